/*
 * Shows one member's profile header and their food, drink and allergy preferences, lets the user
 * save edits, and lists the member's family in a dialog. onCreate fills the header from intent
 * extras. onResume then loads the stored preference record once, guarded by profileLoaded, and
 * overwrites the fields and header with it. Save posts the three texts together with the club and
 * member ids; the reply either flags an inactive membership or shows a message and closes the
 * screen. The family button builds a dialog with a new adapter over the shared mAllLists and then
 * fetches members into that list. All calls share one progress dialog, pDialog.
 */
package com.dalvetra.fortees;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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

public class FamilyMemberFinalActivity extends AppCompatActivity {

    private EditText et_alergies, et_drink, et_food;
    private String email;
    private String image;
    /**
     * name, member, image and memberNum come from intent extras. member is the id used in request
     * bodies and in the path of the preference GET.
     */
    private String name;
    private String member;
    private TextView tv_email, tv_memberId;
    RecyclerView lv;
    private TextView tv_show_family;
    private TextView tv_phone;
    private TextView tv_name;
    private String phone;
    /**
     * Comes from the Progress_dialog singleton. Callbacks dismiss it only when it exists, the
     * activity is not finishing and it is showing.
     */
    Dialog pDialog;
    private AlertDialog alertDialog;
    SessionManager manager;
    ProgressBar profile_ProgressBar;
    private TextView save;
    /**
     * One list instance reused by every FamilyMemberAdapter this screen creates. getShowFamily
     * clears and refills it, so a reopened dialog shows the previous members until the new
     * response arrives.
     */
    private ArrayList<FamilyMembers> mAllLists;
    private ImageView iv_cross;
    private FamilyMemberAdapter adapter;
    double width;
    double height;
    private ImageView profile_Iv;
    /**
     * Starts as the "memberNum" extra and is replaced by the value in the preference response;
     * getShowFamily sends it as MemberNumber.
     */
    private String memberNum="";
    /**
     * Set only after getPendingSurveyApi has filled the screen. onResume then skips refetching,
     * which would otherwise overwrite the user's unsaved edits with server values each time the
     * screen returns to the foreground.
     */
    private boolean profileLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);

        final Progress_dialog dialog = Progress_dialog.getInstance();
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        member = intent.getStringExtra("member");
        image = intent.getStringExtra("image");
        memberNum=intent.getStringExtra("memberNum");

        pDialog = dialog.getDialog(this);
        mAllLists = new ArrayList<>();
        manager = new SessionManager(this);
        // Runs after the extras are read, because initViews displays name, memberNum and image.
        initViews();
        ImageView Iv_back = findViewById (R.id.Iv_back);

        Iv_back.setOnClickListener (new View.OnClickListener () {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView textView=findViewById (R.id.action_bar_title);
        textView.setText(getString(R.string.preference));


    }

    private void initViews() {

        profile_ProgressBar = findViewById (R.id.profile_ProgressBar);
        et_alergies = findViewById(R.id.et_allergies);
        et_drink = findViewById(R.id.et_drink);
        et_food = findViewById(R.id.et_food);
        et_food.setEnabled(true);
        profile_Iv = findViewById(R.id.profile_Iv);
        tv_email = findViewById(R.id.tv_email);
        tv_phone = findViewById(R.id.tv_phone);
        save = findViewById(R.id.save);
        tv_memberId=findViewById(R.id.tv_memberId);
        tv_show_family = findViewById(R.id.tv_show_family);
        tv_name = findViewById(R.id.tv_name);

        // Offline, the header stays empty and only a toast appears, but the click listeners below
        // are still registered.
        if (Utility.isNetworkAvailable(this)) {

         tv_email.setText(email);
         tv_name.setText(name);
         tv_phone.setText(phone);

            // Both rows are hidden at first. getPendingSurveyApi later makes the email row visible
            // but leaves phone hidden.
            tv_phone.setVisibility(View.GONE);
            tv_email.setVisibility(View.GONE);

         tv_memberId.setText(memberNum);
         setImage(image);

        } else {
            Toast.makeText(this, getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
     * Builds a new dialog and adapter on every tap. adapter must be assigned before getShowFamily
     * runs, because its success callback calls adapter.notifyDataSetChanged.
     */
    public void showCustomList() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder (this);
        LayoutInflater inflater =  LayoutInflater.from(this);

        View dialogView = inflater.inflate(R.layout.dialoug_member, null);
        dialogBuilder.setView(dialogView);
        iv_cross = dialogView.findViewById(R.id.iv_cross);
        lv = dialogView.findViewById(R.id.rv_member);

        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // alertDialog is assigned below before the dialog is shown, so it is set by the
                // time this close icon can be tapped.
                alertDialog.dismiss();

            }
        });

        adapter = new FamilyMemberAdapter(this, mAllLists,0);

        lv.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        lv.setLayoutManager(layoutManager);


         alertDialog = dialogBuilder.create();
         alertDialog.show();

        getShowFamily();
    }

    /**
     * Closes the family dialog whenever the activity leaves the foreground, so it is not on screen
     * when the user returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (alertDialog!=null){
            alertDialog.dismiss();
        }
    }

    /**
     * Parameter order is food, drink, allergies, matching the call in the save listener.
     */
    private void postPreference(String Food, String Drink, String Allergies) {
        pDialog.show();


        JSONObject send = new JSONObject();

        // Any exception from put is swallowed, and the request is still sent with whatever keys
        // were added.
        try {
            send.put("ClubId", manager.getClubId());
            send.put("MemberId", member);
            send.put("allergy", Allergies);
            send.put("foodPref", Food);
            send.put("drinkPref", Drink);


        } catch (Exception e) {
        }

         Utility.printLog("survey list req" + send);

        Utility.postRequest("https://clubcentral.service.example:9010/club_service/api/preference/", send, new Utility.JsonRequestCallback () {
            @Override
            public void onSuccess(String response) {
                if (pDialog != null && !FamilyMemberFinalActivity.this.isFinishing () && pDialog.isShowing ())
                    pDialog.dismiss ();
                // Records the same fixed version string after every successful response, as
                // getShowFamily does.
                manager.setLastVersion ("3.3.5");
                Utility.printLog("json final " + response);
                if (response != null) {
                    try {
                        Gson gson = new Gson ();
                        PreferencePost preference = gson.fromJson (response, PreferencePost.class);

                        // errNo 20 shows the server's title and message, sets the member status to
                        // 1 and copies the title and message into static fields for other screens.
                        // Any other errNo sets status 0; only errFlag 0 then toasts the message
                        // and closes the screen, and a nonzero errFlag leaves the screen without
                        // feedback.
                        if (preference.getData().getErrNo() == 20)
                        {
                            Utility.showAlert (FamilyMemberFinalActivity.this, preference.getData().getTitle(), preference.getData().getMsg());
                            manager.setForteesClubMemberStatus(1);
                            VariableConstants_Fortees.inActiveTitle = preference.getData().getTitle();
                            VariableConstants_Fortees.inActiveMsg = preference.getData().getMsg();

                        } else {

                            manager.setForteesClubMemberStatus(0);
                            if (preference.getErrFlag() == 0) {
                                Toast.makeText(FamilyMemberFinalActivity.this, preference.getData().getMessage(), Toast.LENGTH_LONG).show();
                               onBackPressed();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace ();
                        Toast.makeText(FamilyMemberFinalActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (pDialog != null && !FamilyMemberFinalActivity.this.isFinishing () && pDialog.isShowing ())
                    pDialog.dismiss ();
                Toast.makeText(FamilyMemberFinalActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Does not show pDialog itself, but its success path dismisses pDialog if it is still showing
     * from another call.
     */
    void getShowFamily() {


        JSONObject send = new JSONObject();

        try {
            send.put("ClubId", manager.getClubId());
            send.put("ftClubId", manager.getForteesClubId());
            send.put("MemberId", member);
            send.put("MemberNumber", memberNum);


        } catch (Exception e) {
        }

         Utility.printLog("survey list req" + send);

        Utility.postRequest("https://clubcentral.service.example:9010/club_service/api/v2/LocationManagerGetFamilyMembers", send, new Utility.JsonRequestCallback () {
            @Override
            public void onSuccess(String response) {
                if (pDialog != null && !FamilyMemberFinalActivity.this.isFinishing () && pDialog.isShowing ())
                    pDialog.dismiss ();
                manager.setLastVersion ("3.3.5");
                Utility.printLog("json final " + response);
                if (response != null) {
                    try {
                        Gson gson = new Gson ();
                        MemberResponse familyMembers = gson.fromJson (response, MemberResponse.class);

                        // Clearing happens before reading the response. If getFamilyMembers
                        // returns null, addAll throws into the catch block and the dialog is left
                        // empty.
                        mAllLists.clear();
                        mAllLists.addAll(familyMembers.getData().getFamilyMembers());
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
            }

            @Override
            public void onError(String error) {
                // Only a toast is shown; the error text and pDialog are left alone.
                Toast.makeText(FamilyMemberFinalActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sizes the profile image and its container to scaling factor × 120; factors {2.0, 2.0} give
     * 240×240 px. The params are changed in place and take effect on the view's next layout. Only
     * screens whose smallest width is 600 dp or more also call setLayoutParams, which requests a
     * new layout at once.
     */
    private void setImage(String image) {

        double[] toastScalingFactor1 = Scaler.getScalingFactor (this);

        height = toastScalingFactor1[1] * 120;
        width = toastScalingFactor1[0] * 120;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) profile_Iv.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;

        RelativeLayout center_profile_Rl = findViewById (R.id.center_profile_Rl);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) center_profile_Rl.getLayoutParams ();
        relativeLayoutParams.width = (int) width;
        relativeLayoutParams.height = (int) height;

        double height1 = toastScalingFactor1[1];
        double width1 = toastScalingFactor1[0];

        int swd = this.getResources ().getConfiguration ().smallestScreenWidthDp;

        if (swd >= 600) {

            profile_Iv.setLayoutParams (layoutParams);
        }

        // A null or empty URL leaves the image view as it was, showing the layout's default or an
        // earlier load.
        if (image != null && !image.equals("") && !image.isEmpty()) {
            Picasso.get()
                    .load(image)
                    .resize((int) width, (int) height)
                    .centerCrop()
                    .transform(new CircleTransform()).placeholder(R.drawable.more_profile_default_image)
                    .error(R.drawable.more_profile_default_image)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(profile_Iv);
        }

    }


    /**
     * Fetches the saved preference record with the club id and member id in the URL path; the
     * JSONObject is an empty placeholder for this GET. A null or empty result changes nothing and
     * leaves profileLoaded false, so the next onResume fetches again.
     */
    void getPendingSurveyApi() {

        JSONObject send = new JSONObject();
        Utility.printLog("survey list req" + send);

        OkHttpClient.doOkHttp3Connection("https://clubcentral.service.example:9010/club_service/api/preference/" + manager.getClubId() + "/" + member, OkHttpClient.Request_type.GET, send, new OkHttpClient.OkHttp3RequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (pDialog != null && !FamilyMemberFinalActivity.this.isFinishing () && pDialog.isShowing ())
                    pDialog.dismiss();
        Log.d ("hgfgh", "rechargeWalletApi result: " + result);

                try {
                    Gson gson = new Gson();

                    if (result != null){

                        if (!result.equals ("")) {

                            // A missing data or member object throws into the catch block, which
                            // shows a toast and dismisses pDialog.
                            PreferenceResponse member1 = gson.fromJson (result, PreferenceResponse.class);

                            tv_email.setVisibility(View.VISIBLE);

                            et_alergies.setText (member1.getData ().getMember ().getAllergy ());
                            et_drink.setText (member1.getData ().getMember ().getDrinkPref ());
                            et_food.setText (member1.getData ().getMember ().getFoodPref ());
                            // The server's member number replaces the intent value, so a later
                            // family lookup sends it.
                            memberNum =member1.getData ().getMember ().getMemberNum ();

                            tv_email.setText(member1.getData().getMember().getEmail());
                            tv_name.setText(member1.getData().getMember().getName());
                            tv_phone.setText(member1.getData().getMember().getPhone());
                            tv_memberId.setText(member1.getData().getMember().getMemberNum());

                            setImage(member1.getData().getMember().getImage());
                            profileLoaded = true;
                        }

                    }


                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(FamilyMemberFinalActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();

                    pDialog.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                if (pDialog != null && !FamilyMemberFinalActivity.this.isFinishing () && pDialog.isShowing ())
                    pDialog.dismiss();
                Toast.makeText(FamilyMemberFinalActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Also runs right after onCreate, so this is where the first load starts. pDialog is shown
     * only when it is not already showing, so it is not shown twice.
     */
    protected void onResume() {
        super.onResume();
        if (profileLoaded)
            return;
        if (Utility.isNetworkAvailable(this)) {

            if (pDialog != null &&
                    !FamilyMemberFinalActivity.this.isFinishing () &&
                    !pDialog.isShowing ()) {
                pDialog.show();
            }

            getPendingSurveyApi();
        } else {
            Toast.makeText(this, getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the given progress bar once a Picasso load succeeds; a failed load leaves the bar
     * unchanged.
     */
    private class ImageLoadedCallback implements Callback {
        ProgressBar progressBar;

        public ImageLoadedCallback(ProgressBar progBar) {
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

        }
    }
}
