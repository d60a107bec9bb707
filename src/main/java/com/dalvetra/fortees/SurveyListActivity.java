/*
 * Lists the member's pending surveys and runs a chosen one in a modal popup. onCreate themes the
 * bar, shows the progress dialog and posts a pending-surveys request, and the response fills
 * sList, which the adapter shares by reference. Tapping a row stores its index in positionForDel
 * and posts a detail request for that survey id. The detail response opens Survey_Popup with a
 * question pager. When the popup is dismissed while the static suceess flag is true, that stored
 * row is removed and the empty view is updated.
 */
package com.dalvetra.fortees;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.dalvetra.pojo.PendingSurveyDataDetail_Pojo;
import com.dalvetra.pojo.PendingSurvey_Pojo;
import com.dalvetra.pojo.ServeyQuestions;
import com.dalvetra.pojo.SurveyDetail_pojo;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.RecyclerItemClickListener;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyListActivity extends AppCompatActivity {

    RecyclerView surveylistview;
    Survery_list_Adapter adapter;
    SessionManager manager;
    /**
     * Shared with the adapter, so edits here become visible after a notify call; it is cleared
     * before each list load and then filled by addAll.
     */
    ArrayList<PendingSurveyDataDetail_Pojo> sList = new ArrayList<>();
    Dialog pDialog;
    LinearLayout survey_not_available_ll;
    /**
     * Index of the last tapped row, read by the popup's dismiss listener to pick the row to
     * remove.
     */
    int positionForDel = 0;

    /**
     * Static fields, shared by every instance of this activity; openDialog resets suceess to false
     * each time, so only a true value set while the current popup is open removes a row.
     */
    static Survey_Popup surveyPopup;
    static boolean suceess;
    ViewPager myPager;
    Button buttonSkip;
    Button button_next;
    Button finish_Btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_list_activity);
        // Window.setStatusBarColor exists from API 21, so older devices keep the default status
        // bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ThemeUtils.getAppThemeColor());
        }
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        RelativeLayout appBar = findViewById(R.id.appBar);
        ImageView ivBack = findViewById(R.id.Iv_back);
        ivBack.setOnClickListener(view -> onBackPressed());
        TextView titleView = findViewById(R.id.action_bar_title);
        titleView.setText(getString(R.string.surveys));
        appBar.setBackgroundColor(ThemeUtils.getAppThemeColor());
        titleView.setTextColor(ThemeUtils.getAppFontColor());
        ivBack.getDrawable().setTint(ThemeUtils.getAppFontColor());

        manager = new SessionManager(this);
        // The same progress dialog is shown before each request and dismissed in both callbacks of
        // that request.
        pDialog = Progress_dialog.getInstance().getDialog(this);

        surveylistview = findViewById(R.id.surveylistview);
        survey_not_available_ll = findViewById(R.id.survey_not_available_ll);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        surveylistview.setLayoutManager(linearLayoutManager);
        surveylistview.setItemAnimator(new DefaultItemAnimator());
        adapter = new Survery_list_Adapter(this, sList);
        surveylistview.setAdapter(adapter);
        surveylistview.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Utility.isNetworkAvailable(SurveyListActivity.this)) {
                    // The isFinishing check keeps the dialog from being shown on a window that is
                    // going away, and isShowing stops a second show call when a request is already
                    // running.
                    if (pDialog != null && !isFinishing()) {
                        if (!pDialog.isShowing()) {
                            pDialog.show();
                        }
                    }
                    GetPendingSurveyDetailApi(sList.get(position).getSId());
                    positionForDel = position;
                } else {
                    Toast.makeText(SurveyListActivity.this, getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
                }
            }
        }));

        if (Utility.isNetworkAvailable(this)) {
            if ((pDialog != null) && !isFinishing()) {
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }
            // Clearing first means the addAll in the response replaces the rows instead of
            // appending duplicates.
            sList.clear();
            getPendingSurveyApi();
        } else {
            Toast.makeText(this, getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (surveyPopup != null) {
            if (surveyPopup.isShowing()) {
                surveyPopup.dismiss();
            }
            surveyPopup = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    /**
     * Sends club, member and a UTC time and fills sList from the reply, or shows the empty view; a
     * null response only dismisses the progress dialog.
     */
    void getPendingSurveyApi() {
        JSONObject js = new JSONObject();
        try {
            js.put("ClubId", manager.getClubId());
            js.put("ftClubId", manager.getForteesClubId());
            js.put("MemberId", manager.getMemberId());
            js.put("DateTime", Utility.getUtcDateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("survey list req" + js);
        Utility.postRequest("https://api.example:9010/survey_service/api/v2/getPendingSurveys", js, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String responseData) {
                Utility.printLog("pending survey list " + responseData);
                if ((pDialog != null) && !(SurveyListActivity.this).isFinishing()) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                Gson gson = new Gson();
                if (responseData != null) {
                    PendingSurvey_Pojo pojo = null;
                    try {
                        // Malformed JSON is caught and leaves pojo null, which leads to the empty
                        // view below.
                        pojo = gson.fromJson(responseData, PendingSurvey_Pojo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (pojo != null) {
                        // Only errFlag "0" counts as success; any other flag, a null data block,
                        // or a null pojo makes the list view GONE and the empty layout VISIBLE.
                        if ((pojo.getErrFlag() != null) && pojo.getErrFlag().equals("0")) {
                            if (pojo.getData() != null) {
                                // errNo 20 shows the server's title and message and stores member
                                // status 1, leaving the list empty and the empty layout untouched;
                                // any other errNo stores 0 and shows the surveys. For example,
                                // errFlag "0" with errNo 5 and two surveys adds both rows.
                                if (pojo.getData().getErrNo()==20) {
                                    Utility.showAlert(SurveyListActivity.this,pojo.getData().getTitle(),pojo.getData().getMsg());
                                    manager.setForteesClubMemberStatus(1);
                                } else {
                                    manager.setForteesClubMemberStatus(0);
                                    if (pojo.getData().getSurveys() != null && pojo.getData().getSurveys().size() > 0) {
                                        sList.addAll(pojo.getData().getSurveys());
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        surveylistview.setVisibility(View.GONE);
                                        survey_not_available_ll.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                surveylistview.setVisibility(View.GONE);
                                survey_not_available_ll.setVisibility(View.VISIBLE);
                            }
                        } else {
                            surveylistview.setVisibility(View.GONE);
                            survey_not_available_ll.setVisibility(View.VISIBLE);
                        }
                    } else {
                        surveylistview.setVisibility(View.GONE);
                        survey_not_available_ll.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if ((pDialog != null) && !(SurveyListActivity.this).isFinishing()) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                // Only a toast is shown; the list and empty views keep their current visibility.
                Toast.makeText(SurveyListActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one survey's questions by id; parsing and the popup are handled in
     * PendingSurveyDetailResponse.
     */
    void GetPendingSurveyDetailApi(String id) {
        JSONObject js = new JSONObject();
        try {
            js.put("ClubId", manager.getClubId());
            js.put("ftClubId", manager.getForteesClubId());
            js.put("MemberId", manager.getMemberId());
            js.put("SurveyId", id);
            js.put("DateTime", Utility.getUtcDateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.postRequest("https://api.example:9010/survey_service/api/v2/getSurveyData", js, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String responseData) {
                if ((pDialog != null) && !(SurveyListActivity.this).isFinishing()) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                PendingSurveyDetailResponse(responseData);
            }

            @Override
            public void onError(String error) {
                if ((pDialog != null) && !(SurveyListActivity.this).isFinishing()) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                Toast.makeText(SurveyListActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A null or empty response is ignored without a toast. A flag other than "0", or any exception
     * during parsing, shows the generic error toast. A null data block or null questions list
     * throws inside the try and so also ends in that toast.
     */
    void PendingSurveyDetailResponse(String response) {
        Gson gson = new Gson();
        if (response != null) {
            if (!response.equals("")) {
                try {
                    SurveyDetail_pojo pojo = gson.fromJson(response, SurveyDetail_pojo.class);
                    if ((pojo.getErrFlag() != null) && pojo.getErrFlag().equals("0")) {
                        // Zero questions opens no popup and shows no message.
                        if (pojo.getData().getQuestions().size() > 0) {
                            openDialog(pojo.getData().getQuestions(), pojo.getData().getSurveyId(), this);
                        }
                    } else {
                        Toast.makeText(SurveyListActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SurveyListActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Builds and shows Survey_Popup, wires its buttons and pager, and arranges for the tapped row
     * to be removed on a successful dismiss.
     */
    void openDialog(ArrayList<ServeyQuestions> surveyQuestionsList, String surveyId, Context context) {
        suceess = false;
        surveyPopup = new Survey_Popup(context);
        // Must run before show(), because show() runs Survey_Popup.onCreate, which calls
        // setContentView, and window features cannot be requested after content is set.
        surveyPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        surveyPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        surveyPopup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back press and outside taps do not close the popup, so it closes only through the finish
        // and close buttons.
        surveyPopup.setCancelable(false);
        // The findViewById calls below need the views that Survey_Popup.onCreate inflates during
        // show().
        surveyPopup.show();
        surveyPopup.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        surveyPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (suceess) {
                    if (context instanceof SurveyListActivity) {
                        // For example, if row 1 of three was tapped and suceess is true, two rows
                        // remain and the empty layout is hidden; removing the only row leaves zero
                        // rows and shows the empty layout.
                        sList.remove(positionForDel);
                        adapter.notifyDataSetChanged();
                        if (sList.size() == 0) {
                            survey_not_available_ll.setVisibility(View.VISIBLE);
                        } else {
                            survey_not_available_ll.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        myPager = surveyPopup.findViewById(R.id.dialoguepager);
        // This local adapter shadows the list adapter field, which stays unchanged.
        Survey_pagerAdapter adapter = new Survey_pagerAdapter(context, surveyQuestionsList, surveyId);

        buttonSkip = surveyPopup.findViewById(R.id.goto_skip_Btn);
        // btnListener handles only the finish_Btn and close_popup ids, so other ids fall through
        // its switch.
        buttonSkip.setOnClickListener(btnListener);
        button_next = surveyPopup.findViewById(R.id.goto_next_Btn);
        button_next.setOnClickListener(btnListener);
        finish_Btn = surveyPopup.findViewById(R.id.finish_Btn);
        finish_Btn.setOnClickListener(btnListener);
        ImageView close_popup = surveyPopup.findViewById(R.id.close_popup);
        close_popup.setOnClickListener(btnListener);
        myPager.setAdapter(adapter);

        // With exactly one question, skip and next are hidden and finish is shown, because there
        // is no further page to move to.
        if (myPager.getAdapter().getCount() == 1) {
            buttonSkip.setVisibility(View.GONE);
            button_next.setVisibility(View.GONE);
            finish_Btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both handled buttons dismiss the popup, which runs the dismiss listener set in openDialog.
     */
    private final View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.finish_Btn:
                    surveyPopup.dismiss();
                    break;
                case R.id.close_popup:
                    surveyPopup.dismiss();
                    break;
            }
        }
    };
}
