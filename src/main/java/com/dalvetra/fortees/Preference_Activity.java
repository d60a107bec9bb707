/*
 * Shows the signed-in member's profile and food, drink and allergy preferences, lets the member
 * save edits, and lists family members in a pop-up. The first resume starts a GET whose callback
 * fills the text fields, sets memberNum and sets profileLoaded, and setImage then loads the photo.
 * Later resumes skip the fetch once profileLoaded is true. Saving posts the three edit fields, and
 * the reply's error codes decide between an alert, a toast plus leaving, or a generic error.
 * Opening the family list shows a dialog bound to mAllLists and then posts a request whose reply
 * refills that list in place. One shared progress dialog, pDialog, is dismissed by every request
 * callback.
 */
package com.dalvetra.fortees;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.dalvetra.geofence.PreferencePost;
import com.dalvetra.pojo.preference.FamilyMembers;
import com.dalvetra.pojo.preference.MemberResponse;
import com.dalvetra.pojo.preference.PreferenceResponse;
import com.dalvetra.utility.CircleTransform;
import com.dalvetra.utility.OkHttpClient;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;

import org.json.JSONObject;

public class Preference_Activity extends AppCompatActivity {
    private ImageView profile_Iv;
    ProgressBar profile_ProgressBar;
    SessionManager manager;
    double height, width;
    private EditText et_drink, et_food, et_alergies;
    private TextView tv_email, tv_phone, tv_memberId, tv_name, tv_show_family;
    /**
     * Kept as a field so the cross icon and onPause can both dismiss the family dialog that
     * showCustomList created.
     */
    private AlertDialog alertDialog;
    private ImageView iv_cross;
    private TextView save;
    private MemberAdapter adapter;
    /**
     * This same list instance is handed to every MemberAdapter. getShowFamily clears and refills
     * it in place, so notifyDataSetChanged is enough to refresh the open dialog.
     */
    private ArrayList<FamilyMembers> mAllLists;
    RecyclerView lv;
    /**
     * Stays empty until the profile GET succeeds. It is sent as MemberNumber by getShowFamily, so
     * opening the family list before the profile loads sends an empty value.
     */
    private String memberNum = "";
    /**
     * Becomes true only after the profile reply is parsed and shown. Once it is true, onResume
     * returns early, so coming back to this screen neither refetches nor overwrites what the
     * member typed.
     */
    private boolean profileLoaded = false;
    /**
     * One dialog shared by all requests. Callers show it before the save and profile requests, and
     * the callbacks dismiss it.
     */
    Dialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        // Built once here, so every request and callback below works with the same dialog
        // instance.
        pDialog = Progress_dialog.getInstance().getDialog(Preference_Activity.this);
        mAllLists = new ArrayList<>();
        manager = new SessionManager(Preference_Activity.this);
        initViews();
        ((ImageView) findViewById(R.id.Iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.action_bar_title)).setText(getString(R.string.preference));
    }

    private void initViews() {
        profile_ProgressBar = findViewById(R.id.profile_ProgressBar);
        et_drink = findViewById(R.id.et_drink);
        save = findViewById(R.id.save);
        et_food = findViewById(R.id.et_food);
        et_alergies = findViewById(R.id.et_allergies);
        profile_Iv = findViewById(R.id.profile_Iv);
        tv_email = findViewById(R.id.tv_email);
        tv_phone = findViewById(R.id.tv_phone);
        tv_memberId = findViewById(R.id.tv_memberId);
        tv_show_family = findViewById(R.id.tv_show_family);
        tv_name = findViewById(R.id.tv_name);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read at tap time and sent as typed. Empty fields are posted as
                // empty strings.
                postPreference(et_food.getText().toString(), et_drink.getText().toString(), et_alergies.getText().toString());
            }
        });
        tv_show_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomList();
            }
        });
    }

    /**
     * Posts club id, member id and the three strings. In the reply, errNo 20 is checked first: it
     * shows the server's alert, sets the member status to 1 and copies the title and message into
     * shared static fields. Otherwise errFlag 0 sets the status to 0, toasts the server message
     * and leaves the screen, and anything else shows a generic error.
     */
    private void postPreference(String foodPref, String drinkPref, String allergy) {
        pDialog.show();
        JSONObject

                postdata = new JSONObject();
        // A failing put is swallowed, and the request still goes out with whatever keys were added
        // before the failure.
        try {
            postdata.put("ClubId", manager.getClubId());
            postdata.put("MemberId", manager.getMemberId());
            postdata.put("allergy", allergy);
            postdata.put("foodPref", foodPref);
            postdata.put("drinkPref", drinkPref);
        } catch (Exception e) {
        }
        Utility.printLog("survey list req" + postdata);

        Utility.postRequest("https://api.clubservice.example:9010/club_service/api/preference/", postdata, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String json) {
                // Checking isFinishing and isShowing avoids touching the dialog's window after the
                // activity has started closing.
                if (pDialog != null && !isFinishing() && pDialog.isShowing())
                    pDialog.dismiss();
                manager.setLastVersion("3.3.5");
                Utility.printLog("json final " + json);
                // A null reply only dismisses the dialog and shows nothing to the member.
                if (json != null) {
                    try {
                        PreferencePost data = new Gson().fromJson(json, PreferencePost.class);
                        int errNo = data.getData().getErrNo();
                        // Because errNo 20 is tested first, it takes precedence even when errFlag
                        // is 0 in the same reply.
                        if (errNo == 20) {
                            Utility.showAlert(Preference_Activity.this,
                                    data.getData().getTitle(),
                                    data.getData().getMsg());
                            manager.setForteesClubMemberStatus(1);
                            VariableConstants_Fortees.inActiveTitle = data.getData().getTitle();
                            VariableConstants_Fortees.inActiveMsg = data.getData().getMsg();
                        } else if (data.getErrFlag() == 0) {
                            manager.setForteesClubMemberStatus(0);
                            Toast.makeText(Preference_Activity.this, data.getData().getMessage(), Toast.LENGTH_LONG).show();
                            // After a successful save the screen closes, taking the member back to
                            // the previous screen.
                            onBackPressed();
                        } else {
                            Toast.makeText(Preference_Activity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Preference_Activity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (pDialog != null && !isFinishing() && pDialog.isShowing())
                    pDialog.dismiss();
                Toast.makeText(Preference_Activity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The dialog is shown at once, listing whatever mAllLists already holds from an earlier fetch,
     * or nothing on the first open. getShowFamily is called last, after the adapter field is
     * assigned, because its callback calls notifyDataSetChanged on that adapter.
     */
    public void showCustomList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Preference_Activity.this);

        LayoutInflater inflater = LayoutInflater.from(Preference_Activity.this);
        View dialoglistLayout = inflater.inflate(R.layout.dialoug_member, null);
        builder.setView(dialoglistLayout);
        iv_cross = dialoglistLayout.findViewById(R.id.iv_cross);
        lv = dialoglistLayout.findViewById(R.id.rv_member);
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // A new adapter is created on each open, but it always wraps the same mAllLists, so
        // earlier members stay visible until the new reply arrives.
        adapter = new MemberAdapter(Preference_Activity.this, mAllLists, 0);


        lv.setAdapter(adapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv.setLayoutManager(mLayoutManager);
        Preference_Activity.this.alertDialog = builder.create();
        Preference_Activity.this.alertDialog.show();
        getShowFamily();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the family dialog from outliving the visible activity. The member
        // has to tap again to reopen it.
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    /**
     * Fetches the profile with a GET whose path holds the club id and member id, and sends an
     * empty JSON body. onResume shows pDialog before calling this, and every callback path
     * dismisses it.
     */
    void getPendingSurveyApi() {
        JSONObject

                postdata = new JSONObject();
        Utility.printLog("survey list req" + postdata);
        OkHttpClient.doOkHttp3Connection("https://api.clubservice.example:9010/club_service/api/preference/" + manager.getClubId() + "/" + manager.getMemberId(),
                OkHttpClient.Request_type.GET, postdata, new OkHttpClient.OkHttp3RequestCallback() {

                    @Override
                    public void onSuccess(String result) {
                        pDialog.dismiss();
                        Log.d("hgfgh", "rechargeWalletApi result: " + result);
                        try {

                            Gson mGson = new Gson();

                            // A null or empty reply changes no field and leaves profileLoaded
                            // false, so the next resume tries again.
                            if (result != null && !result.equals("")) {
                                PreferenceResponse data = mGson.fromJson(result, PreferenceResponse.class);
                                tv_email.setVisibility(View.VISIBLE);
                                et_alergies.setText(data.getData().getMember().getAllergy());
                                et_drink.setText(data.getData().getMember().getDrinkPref());
                                et_food.setText(data.getData().getMember().getFoodPref());
                                memberNum = data.getData().getMember().getMemberNum();
                                tv_email.setText(data.getData().getMember().getEmail());
                                tv_name.setText(data.getData().getMember().getName());
                                tv_phone.setText(data.getData().getMember().getPhone());
                                tv_memberId.setText(data.getData().getMember().getMemberNum());
                                setImage(data.getData().getMember().getImage());
                                // This is set only after every field above has been filled. An
                                // exception part-way leaves it false, so the profile is refetched
                                // on the next resume.
                                profileLoaded = true;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        pDialog.dismiss();
                        Toast.makeText(Preference_Activity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Posts the club id, the second club id, the member id and memberNum, then replaces the
     * contents of mAllLists with the returned family members. This method never shows pDialog, but
     * its success callback still dismisses the shared dialog if it is up. On error the toast
     * appears and the list keeps its old entries.
     */
    void getShowFamily() {
        JSONObject

                postdata = new JSONObject();
        try {
            postdata.put("ClubId", manager.getClubId());
            postdata.put("ftClubId", manager.getForteesClubId());
            postdata.put("MemberId", manager.getMemberId());
            postdata.put("MemberNumber", memberNum);
        } catch (Exception e) {
        }
        Utility.printLog("survey list req" + postdata);

        Utility.postRequest("https://api.clubservice.example:9010/club_service/api/v2/LocationManagerGetFamilyMembers", postdata, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String json) {
                if (pDialog != null && !isFinishing() && pDialog.isShowing())
                    pDialog.dismiss();
                manager.setLastVersion("3.3.5");
                Utility.printLog("json final " + json);
                if (json != null) {
                    try {
                        MemberResponse data = new Gson().fromJson(json, MemberResponse.class);


                        // The list is cleared before the new members are added, so an exception at
                        // addAll leaves the dialog showing an empty list.
                        mAllLists.clear();
                        mAllLists.addAll(data.getData().getFamilyMembers());
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                Toast.makeText(Preference_Activity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Hides the spinner whether Picasso succeeds or fails, so it never stays visible once a load
     * has finished.
     */
    private class ImageLoadedCallback implements Callback {
        ProgressBar progressBar;

        ImageLoadedCallback(ProgressBar progBar) {
            progressBar = progBar;
        }

        @Override
        public void onSuccess() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the photo to 120 scaled units, using scaling[0] for width and scaling[1] for height.
     * For example, factors of 1.5 and 2.0 give 180 by 240 pixels. The centre container's params
     * are changed in place. The image view's params are re-applied with setLayoutParams only when
     * smallestScreenWidthDp is at least 600.
     */
    private void setImage(String url) {
        double[] scaling = Scaler.getScalingFactor(this);
        height = scaling[1] * 120;
        width = scaling[0] * 120;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) profile_Iv.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        RelativeLayout.LayoutParams centerLayoutParams = (RelativeLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.center_profile_Rl)).getLayoutParams();
        centerLayoutParams.width = (int) width;
        centerLayoutParams.height = (int) height;
        double displayWidth = scaling[1];
        double displayHard = scaling[0];
        if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            profile_Iv.setLayoutParams(layoutParams);
        }
        // A null or blank URL only hides the spinner, so the view keeps the drawable it already
        // has.
        if (url == null || url.trim().isEmpty()) {
            profile_ProgressBar.setVisibility(View.GONE);
            return;
        }
        // The image is resized to the computed size, centre-cropped, made circular, and uses the
        // default profile drawable as both placeholder and error image. Both memory and network
        // caching are bypassed, so a new photo at an unchanged URL is fetched again.
        Picasso.get().load(url).
                resize((int) width, (int) height).
                centerCrop().
                transform(new CircleTransform()).
                placeholder(R.drawable.more_profile_default_image).
                error(R.drawable.more_profile_default_image).
                memoryPolicy(MemoryPolicy.NO_CACHE).
                networkPolicy(NetworkPolicy.NO_CACHE).into(profile_Iv, new ImageLoadedCallback(profile_ProgressBar));


    }

    /**
     * The profile is fetched on each resume only until one load succeeds. The shared dialog is
     * shown here, and getPendingSurveyApi's callbacks dismiss it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (profileLoaded)
            return;
        if (Utility.isNetworkAvailable(Preference_Activity.this)) {
            if (pDialog != null && !isFinishing() && !pDialog.isShowing())
                pDialog.show();
            getPendingSurveyApi();
        } else {
            // With no network nothing is requested and profileLoaded stays false, so the next
            // resume retries.
            Toast.makeText(Preference_Activity.this, getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }

    }
}
