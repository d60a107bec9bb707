/*
 * Signs a club member in through three chained network calls and then stores the result on the
 * device. The activate button checks the username and code, shows a progress dialog and starts
 * loginService1. Each step's success callback starts the next step, passing results through the
 * code_* fields, deviceAuthKey and codeActivationResponse. Every failure path dismisses the dialog
 * and shows a toast. The last step writes club, theme and user data into SessionManager and the
 * local DBAdapter tables, then opens HomeForeteesActivity and finishes. onCreate must run
 * setInitializations before processLoginIfFromDeepLink, because the latter uses the views and
 * input manager that the former assigns.
 */
package com.dalvetra.fortees;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.ActivationFloatingMenu;
import com.dalvetra.pojo.ActivationResponse;
import com.dalvetra.pojo.Code_Activation_Response;
import com.dalvetra.pojo.Code_Activation_Response1;
import com.dalvetra.pojo.TabBarInHome;
import com.dalvetra.utility.Foreground;
import com.dalvetra.utility.OkHttpRequest;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener, so every view registered in setInitializations is
 * routed to the single onClick switch by view id.
 */
public class ActivationActivity_Fortees extends AppCompatActivity implements View.OnClickListener{
    private EditText enterActivation;
    /**
     * Assigned in setInitializations and used to hide the keyboard both before the deep-link login
     * and on every tap of the activate button.
     */
    private InputMethodManager imm;
    private TextView activate_button;
    /**
     * Read from the two fields each time the activate button is tapped, and sent by loginService1
     * as c2 and c1.
     */
    private String activationCode;
    private SessionManager manager;
    /**
     * Shown before step 1 and left open through steps 1 and 2. Each callback dismisses it only
     * when it is non-null and showing and the activity is not finishing.
     */
    private Dialog dialogL;
    private Typeface font;
    private String userName;
    private EditText enterUserName;
    /**
     * Step 1's parsed response is kept in a field because step 3's success path reads the device
     * auth key and member id from it again when it fills the session.
     */
    Code_Activation_Response codeActivationResponse;
    Code_Activation_Response1 codeActivationResponse1;
    /**
     * Analytics payload built in onCreate from the shared Foreground hit list.
     */
    JSONObject hitsJsonObject;
    /**
     * Filled from the step 1 response. loginService2 reads the auth key, member id and club id,
     * and loginService3 reads the names, member number and photo URL.
     */
    String code_MemberId,code_clubID,code_Firstname,code_LastName,code_memberNumber,deviceAuthKey,code_ProfileUrl;
    /**
     * UTC timestamp captured once in setInitializations. It is sent as DateTime in step 3 and
     * written as the notification date in storeInDataBase.
     */
    private String currentDateAndTime;
    /**
     * Request code passed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Parsed step 3 response, read throughout that step's success callback.
     */
    private ActivationResponse activationResponse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        manager = new SessionManager(this);
        font = ThemeUtils.getFontRegular();
        // The null check keeps equals from failing on an unset value. A stored constant of "1"
        // selects the plain layout and sets all six screen flags to "1". Any other value selects
        // the back-button layout, sets the flags to "0" and flushes pending analytics hits.
        if(manager.getActivationConstant()!=null&&manager.getActivationConstant().equals("1"))
        {
            setContentView(R.layout.activation_fortees);
            manager.setForteesContactScreen("1");
            manager.setForteesHomeScreen("1");
            manager.setForteesOfferScreen("1");
            manager.setForteesScreen("1");
            manager.setForteesOrderScreen("1");
            manager.setForteesOrderMenuScreen("1");

        }
        else
        {
            setContentView(R.layout.activation_fortees_back);
            ImageView ivBack = (ImageView)  findViewById(R.id.Iv_back);
            // The back arrow exists only in the second layout, so it is looked up only in this
            // branch.
            ivBack.setOnClickListener(view -> onBackPressed());
            TextView title = (TextView)findViewById(R.id.action_bar_title);
            title.setTypeface(font);
            title.setText(getString(R.string.add_club));
            TextView loginText = (TextView)findViewById(R.id.Login_text_Tv);
            loginText.setTypeface(font);
            manager.setForteesContactScreen("0");
            manager.setForteesHomeScreen("0");
            manager.setForteesOfferScreen("0");
            manager.setForteesScreen("0");
            manager.setForteesOrderScreen("0");
            manager.setForteesOrderMenuScreen("0");
            // Hits are sent only when the network is up and the shared Foreground list is
            // non-empty. Each entry is copied into a JSONArray at the same index.
            if (Utility.isNetworkAvailable(getApplicationContext()) && Foreground.jsonObjectList != null && Foreground.jsonObjectList.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < Foreground.jsonObjectList.size(); i++) {
                    try {
                        array.put(i, Foreground.jsonObjectList.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // The payload wraps the copied hits under "hits", together with a fixed app
                    // version string.
                    hitsJsonObject = new JSONObject();
                    hitsJsonObject.put("hits", array);
                    hitsJsonObject.put("appVersion", "3.3.5");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The send is skipped when the array ended up empty.
                if (array.length() > 0)
                    Foreground.sendJsonRequestforAnalytics(hitsJsonObject);
            }
        }
        // The dialog is obtained before setInitializations, so any click path, including the
        // deep-link auto-click, finds it already assigned.
        dialogL = Progress_dialog.getInstance().getDialog(this);
        setInitializations();

        // When Play services is unavailable, checkPlayServices either shows a dialog or finishes
        // the activity. Only when it is available is the network checked and the registration id
        // logged; a missing network just shows a toast.
        if (checkPlayServices()) {
            if (Utility.isNetworkAvailable(this)) {

                Utility.printLog("registration id in gcm  "+manager.getRegistrationId());
                Utility.printLog("registration id in RegistrationIntentService  "+manager.getRegistrationId());
            }
            else
                showtoast(getString(R.string.networkslow));
        }
        // Runs last because it needs imm, the fields and the activate button from
        // setInitializations. It runs whatever checkPlayServices returned.
        processLoginIfFromDeepLink();
    }

    /**
     * Runs only when the launching intent carries both "username" and "password" extras. It fills
     * the two fields and calls performClick, so the same validation and three-step login run as
     * for a manual tap. If either extra is missing, nothing happens.
     */
    private void processLoginIfFromDeepLink() {
        if(getIntent()!=null&&getIntent().hasExtra("username")&&getIntent().hasExtra("password")){
            imm.hideSoftInputFromWindow(enterActivation.getWindowToken(), 0);
            enterUserName.setText(getIntent().getStringExtra("username"));
            enterActivation.setText(getIntent().getStringExtra("password"));
            activate_button.performClick();
        }
    }

    /* initialize the views */
    void setInitializations() {
        // Both layouts chosen in onCreate are searched with the same ids, so each of these views
        // has to exist in either layout for the calls below to succeed.
        activate_button = (TextView) findViewById(R.id.click_activate);
        TextView emailMe = (TextView) findViewById(R.id.click_email_me);
        TextView enterCodeTxt = (TextView) findViewById(R.id.tvActivationCode);
        TextView enterUserNameTxt = (TextView) findViewById(R.id.login_or);
        enterActivation = (EditText) findViewById(R.id.edit_entercode);
        enterUserName = (EditText) findViewById(R.id.edit_enterusername);
        RelativeLayout getactivationCode=(RelativeLayout)findViewById(R.id.getactivationcode);
        // Plain text input with the caps-characters flag, so the code is entered in upper case.
        enterActivation.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        Typeface fontPrompt = ThemeUtils.getFontRegular();
        enterUserName.setTypeface(fontPrompt);
        enterActivation.setTypeface(fontPrompt);
        activate_button.setTypeface(fontPrompt);
        emailMe.setTypeface(fontPrompt);
        enterCodeTxt.setTypeface(fontPrompt);
        enterUserNameTxt.setTypeface(fontPrompt);

        try {
            // inserts a dash after the fourth character while typing forward
            enterActivation.addTextChangedListener(new TextWatcher() {
                // len holds the text length before each change. Example: with "ABC" typed, adding
                // "D" gives len 3 and a new length of 4, so "-" is appended and the text becomes
                // "ABCD-". The append re-enters the watcher with len 4 and length 5, so no second
                // dash is added. Deleting from "ABCD-" back to "ABCD" gives len 5, which is more
                // than 4, so no dash is added again.
                int len = 0;
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String str = enterActivation.getText().toString();
                    len = str.length();
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String str = enterActivation.getText().toString();
                    if ((str.length() == 4 )&& (len < str.length())) {
                        enterActivation.append("-");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        RelativeLayout relativeEntercode = (RelativeLayout) findViewById(R.id.relative_entercode);

        // The input manager is assigned here, so it is ready before any click or the deep-link
        // path uses it.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Both fields and their surrounding layouts are routed to onClick, which makes the
        // matching field focusable in touch mode when either is tapped.
        enterActivation.setOnClickListener(this);
        activate_button.setOnClickListener(this);
        relativeEntercode.setOnClickListener(this);
        getactivationCode.setOnClickListener(this);
        enterUserName.setOnClickListener(this);
        RelativeLayout relativeEnterUserName = (RelativeLayout) findViewById(R.id.relative_enterusername);
        relativeEnterUserName.setOnClickListener(this);
        emailMe.setOnClickListener(this);
        // The timestamp is taken once per activity creation, so a retried login in the same
        // activity sends the same value.
        currentDateAndTime= Utility.getUtcDateTime();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_entercode:
                enterActivation.setFocusableInTouchMode(true);
                break;
            case R.id.getactivationcode:
                // Opens the in-app web page screen with a fixed link and title, using the same
                // transition animation as the home navigation.
                Intent intr=new Intent(ActivationActivity_Fortees.this,WebDisplay.class);
                intr.putExtra("Link", "http://www.clubsystem.example/clubcentral/activate.html");
                intr.putExtra("Title","Get Username & Password");
                startActivity(intr);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                break;
            case R.id.edit_enterusername:
                enterUserName.setFocusableInTouchMode(true);
                break;
            case R.id.relative_entercode:
                enterActivation.setFocusableInTouchMode(true);
                break;
            case R.id.relative_enterusername:
                enterUserName.setFocusableInTouchMode(true);
                break;
            case R.id.click_activate:
                // Both values are read and the keyboard hidden before validation. The username is
                // checked before the code, so when both are empty only the username toast appears.
                activationCode = enterActivation.getText().toString();
                userName = enterUserName.getText().toString();
                imm.hideSoftInputFromWindow(enterActivation.getWindowToken(), 0);
                if (userName==null||userName.length()<=0)
                    showtoast(getString(R.string.EnterName));
                else if (activationCode==null||activationCode.length()<=0)
                    showtoast(getString(R.string.Enterpass));
                else {
                    if (Utility.isNetworkAvailable(ActivationActivity_Fortees.this)) {
                        // Showing is skipped when the dialog is already up or the activity is
                        // finishing, but loginService1 is still called.
                        if (dialogL != null && ! isFinishing() && ! dialogL.isShowing())
                            dialogL.show();
                        loginService1();
                    } else {
                        showtoast(getString(R.string.networkslow));
                    }
                }
                break;
            case R.id.click_email_me:
                // Tells the credential email screen "yes" when the stored activation constant is
                // "1", and "no" otherwise, including when it is unset.
                if(manager.getActivationConstant()!=null&&manager.getActivationConstant().equals("1")) {
                    Intent in=new Intent(ActivationActivity_Fortees.this,Email_Me_My_Creds_Activity.class);
                    in.putExtra("type","yes");
                    startActivity(in);

                }
                else
                {
                    Intent in=new Intent(ActivationActivity_Fortees.this,Email_Me_My_Creds_Activity.class);
                    in.putExtra("type","no");
                    startActivity(in);
                }

                break;
            default:
                break;
        }
    }
    /**
     * Step 1 sends a form-encoded POST with the username as c1, the code as c2, the device type
     * and the device id. Only a success value equal to the string "1" continues the chain.
     */
    void loginService1() {
        Utility.printLog("json Signin request 1dsfsd");

        RequestBody body = new FormEncodingBuilder().add("type", "authorizeDevice").add("step", "1").add("c1", userName).add("c2", activationCode).add("da", "android").add("du", Utility.getDeviceId(this)).build();
        Utility.printLog("json Signin request 1"+body);

        OkHttpRequest.doJsonRequest("https://ccapp.clubsystem.example/v5/servlet/Mobile_webapi", body, new OkHttpRequest.JsonRequestCallback() {
            @Override
            public void onSuccess(String json) {
                Utility.printLog("json Signin  onSuccess JSON DATA" + json);
                try {
                    // A null or empty body dismisses the dialog and shows no message.
                    if (json != null&&!json.equals("")) {
                        Gson gson = new Gson();
                        codeActivationResponse = gson.fromJson(json, Code_Activation_Response.class);
                        Log.d("codeRs", "onSuccess: "+codeActivationResponse+"  ");
                        Log.d("codeRs", "onSuccess: "+codeActivationResponse.getForeTeesMobileApiResp()+"  ");

                        // On success, the values needed by steps 2 and 3 are captured. The club id
                        // is also saved to the session, where step 3 reads it as FTClubId and
                        // storeInDataBase parses it.
                        if (codeActivationResponse.getForeTeesMobileApiResp().getSuccess() != null && codeActivationResponse.getForeTeesMobileApiResp().getSuccess().equals("1")) {
                            deviceAuthKey=codeActivationResponse.getForeTeesMobileApiResp().getDeviceAuthKey();
                            code_clubID=String.valueOf(codeActivationResponse.getForeTeesMobileApiResp().getClubId());
                            code_MemberId=String.valueOf(codeActivationResponse.getForeTeesMobileApiResp().getMemberId());
                            code_memberNumber=codeActivationResponse.getForeTeesMobileApiResp().getUserData().getMemberNumber();
                            manager.setForteesClubId(String.valueOf(codeActivationResponse.getForeTeesMobileApiResp().getClubId()));
                            code_Firstname=codeActivationResponse.getForeTeesMobileApiResp().getUserData().getNameFirst();
                            code_LastName=codeActivationResponse.getForeTeesMobileApiResp().getUserData().getNameLast();
                            code_ProfileUrl=codeActivationResponse.getForeTeesMobileApiResp().getUserData().getPhoto_url();
                            // The network is checked again before chaining, and the dialog stays
                            // open into step 2.
                            if (Utility.isNetworkAvailable(ActivationActivity_Fortees.this)) {

                                loginService2();
                            } else {
                                if (dialogL != null && ! isFinishing() && dialogL.isShowing()) {
                                    dialogL.dismiss();
                                }
                                showtoast(getString(R.string.networkslow));
                            }

                        } else {
                            // Any success value other than "1" dismisses the dialog and shows the
                            // server's error text.
                            if (dialogL != null && ! isFinishing() && dialogL.isShowing()) {
                                dialogL.dismiss();
                            }
                            if(manager.getActivationConstant()!=null&&manager.getActivationConstant().equals("1")) {
                                Log.e("TAG", "onSuccess: 387  1 toast coming  "+codeActivationResponse.getForeTeesMobileApiResp().getError());
                            }
                            showtoast(codeActivationResponse.getForeTeesMobileApiResp().getError());

                        }
                    } else {
                        if (dialogL != null && ! isFinishing() && dialogL.isShowing()) {
                            dialogL.dismiss();
                        }
                    }

                } catch (Exception e) {
                    // Reached when parsing fails or an expected object, such as the response
                    // wrapper or user data, is missing. The dialog is dismissed and a generic
                    // message shown.
                    if (dialogL != null && ! isFinishing() && dialogL.isShowing()) {
                        dialogL.dismiss();
                    }
                    e.printStackTrace();
                    showtoast(getString(R.string.somethingWentWrong));
                }
            }
            @Override
            public void onError(String error) {
                // Transport failures also end the chain, with a generic message.
                if (dialogL != null && ! isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                showtoast(getString(R.string.somethingWentWrong));
            }
        });
    }
    /**
     * Step 2 sends the auth key, member id and club id captured in step 1. Here success is the
     * string "2", not "1".
     */
    void loginService2(){
        RequestBody body = new FormEncodingBuilder().add("type", "authorizeDevice").add("step", "2").add("dc", deviceAuthKey).add("mid", code_MemberId).add("cid", code_clubID)
                .build();
        Utility.printLog("json Signin request 2"+body);
        OkHttpRequest.doJsonRequest("https://ccapp.clubsystem.example/v5/servlet/Mobile_webapi", body, new OkHttpRequest.JsonRequestCallback() {
            @Override
            public void onSuccess(String json) {
                Utility.printLog("json Signin  2 onSuccess JSON DATA" + json);

                try {
                // Unlike step 1, a null body here shows the generic message.
                if (json != null) {

                    Gson gson = new Gson();
                    codeActivationResponse1 = gson.fromJson(json, Code_Activation_Response1.class);

                    if (codeActivationResponse1.getForeTeesMobileApiResp().getSuccess() != null && codeActivationResponse1.getForeTeesMobileApiResp().getSuccess().equals("2")) {

                        if (Utility.isNetworkAvailable(ActivationActivity_Fortees.this)) {
                            // The dialog stays open into step 3.
                            loginService3();
                        } else {
                            if (dialogL != null && ! isFinishing() && dialogL.isShowing()) {
                                dialogL.dismiss();
                            }
                            showtoast(getString(R.string.networkslow));
                        }
                    } else {
                        if (dialogL != null && ! isFinishing() && dialogL.isShowing()) {
                            dialogL.dismiss();
                        }
                        // Any other success value stops the chain with the server's error text.
                        Log.e("TAG", "onSuccess: 1 toast coming from 468 "+codeActivationResponse1.getForeTeesMobileApiResp().getError());
                        showtoast(codeActivationResponse1.getForeTeesMobileApiResp().getError());
                    }
                } else {
                    if (dialogL != null && ! isFinishing() && dialogL.isShowing()) {
                        dialogL.dismiss();
                    }
                    showtoast(getString(R.string.somethingWentWrong));
                }
                } catch (Exception e) {
                    if (dialogL != null && ! isFinishing() && dialogL.isShowing()) {
                        dialogL.dismiss();
                    }
                    e.printStackTrace();
                    showtoast(getString(R.string.somethingWentWrong));
                }
            }
            @Override
            public void onError(String error) {
                if (dialogL != null && ! isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                showtoast(getString(R.string.somethingWentWrong));
            }
        });
    }
    /**
     * Step 3 builds a JSON body from the step 1 profile fields, device details and the captured
     * timestamp, then posts it to the club service. A JSONException while building is only
     * printed, and the request is still sent with whatever keys were added.
     */
    void loginService3() {
        JSONObject params = new JSONObject();
        try {
            params.put("ActivationCode", "authorizeDevice");
            params.put("PushToken", "ft_member");
            params.put("ClubId", code_clubID);
            params.put("MemberId", code_MemberId);
            params.put("FirstName", code_Firstname);
            params.put("LastName", code_LastName);
            params.put("MemberNumber", code_memberNumber);
            params.put("ProfilePic", code_ProfileUrl);
            params.put("DeviceId", Utility.getDeviceId(this));
            params.put("DateTime", currentDateAndTime);
            params.put("DeviceBrand", "Android");
            params.put("DeviceOs", Build.VERSION.RELEASE);
            params.put("DeviceModel", Build.MANUFACTURER);
            params.put("AppVersion", "3.3.5");
            // Read back from the session value written in step 1.
            params.put("FTClubId", manager.getForteesClubId());
            params.put("Login", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("json final req " + params);
        Utility.postRequest("https://clubcentral.clubsystem.example:9010/club_service/api/v2/Login", params, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess( String json) {
                // The dialog is dismissed first on every success callback, so the branches below
                // never need to dismiss it. The last version is recorded even when the body turns
                // out null, in which case nothing else happens.
                if (dialogL != null && ! isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                manager.setLastVersion("3.3.5");
                Utility.printLog("json final " + json);
                if (json != null) {
                    try {
                        // The timestamp has no separators. For example, a time of 14:05:09 gives a
                        // string ending in "140509". It is stored as the club-showing value for a
                        // new user.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date date = new Date();
                        String dateStr = dateFormat.format(date);
                        Gson gson = new Gson();
                        activationResponse = gson.fromJson(json, ActivationResponse.class);
                        // An errFlag of "0" means success. Any other value, including null, shows
                        // the server's errMsg and stays on this screen.
                        if(activationResponse.getErrFlag()!=null&&activationResponse.getErrFlag().equals("0")) {

                            // Local saving runs only when both data details and club details are
                            // present. Otherwise the code goes straight to navigation.
                            if (activationResponse.getData().getDataDetails()!= null&&activationResponse.getData().getDataDetails().getClubDetails()!=null) {

                                DBAdapter mAdapter = new DBAdapter(ActivationActivity_Fortees.this);
                                mAdapter.open();
                                // Looks up an existing local row for this club id and user id
                                // pair. The cursor and adapter are closed before branching, so
                                // later steps reopen the adapter.
                                Cursor cursor = mAdapter.getContact(activationResponse.getData().getDataDetails().getClubDetails().getClub_id(), activationResponse.getData().getDataDetails().getUserId());
                                boolean userExists = cursor != null && cursor.getCount() > 0;
                                if (cursor != null) {
                                    cursor.close();
                                }
                                mAdapter.close();
                                if (userExists) {

                                    // For a pair already stored, only this toast appears and
                                    // nothing is saved, but the navigation below still runs.
                                    showtoast("This user Already exist");

                                } else {

                                    // These session values are read back by storeInDataBase, so
                                    // all of them must be set before that call at the end of this
                                    // branch. The "" + prefix turns numeric values into strings.
                                    manager.setUserId("" + activationResponse.getData().getDataDetails().getUserId());
                                    manager.setClubId("" + activationResponse.getData().getDataDetails().getClubDetails().getClub_id());
                                    manager.setClubName(activationResponse.getData().getDataDetails().getClubDetails().getClub_name());
                                    manager.setClubLogo(activationResponse.getData().getDataDetails().getClubDetails().getClub_logo());
                                    manager.setClubTimeZone(activationResponse.getData().getDataDetails().getClubDetails().getTime_zone());
                                    manager.setViewType("" + activationResponse.getData().getDataDetails().getClubDetails().getView_type());
                                    manager.setSettingurl(activationResponse.getData().getDataDetails().getClubDetails().getSettingsURL());
                                    manager.setNewsLetterurl(activationResponse.getData().getDataDetails().getClubDetails().getNewsletterURL());
                                    manager.setGuestPolicy(activationResponse.getData().getDataDetails().getClubDetails().getGuestPolicy());
                                    manager.setCustomerFirstname(code_Firstname);
                                    manager.setCustomerLastname(code_LastName);
                                    manager.setClubShowing(dateStr);
                                    // The device auth key and member id come from step 1's
                                    // response, not from step 3's.
                                    manager.setDeviceAuthKey("" + codeActivationResponse.getForeTeesMobileApiResp().getDeviceAuthKey());
                                    manager.setMemberId(String.valueOf(codeActivationResponse.getForeTeesMobileApiResp().getMemberId()));
                                    manager.setBeverageSupport(activationResponse.getData().getDataDetails().getBeverageCartSupport());
                                    manager.setNotificationOn("1");
                                    manager.setNotificationCount("0");
                                    manager.setLastModifiedDate(activationResponse.getData().getDataDetails().getAppSetupLastModifiedDate());

                                    manager.setTestUser(activationResponse.getData().getDataDetails().getTestUser());

                                    // The floating bar and theme objects are dereferenced
                                    // directly. If either is missing, the exception is caught
                                    // below and login stops with a generic message before
                                    // navigation.
                                    manager.setFloatingEnable(activationResponse.getData().getDataDetails().getFloatingBar().getFloatingBarEnabled());
                                    manager.setLastnotificationTimestamp(Utility.getCurrentTimeStamp());
                                    manager.setBGColor(activationResponse.getData().getDataDetails().getAppTheme().getBgColor());
                                    manager.setBGSecondaryColor(activationResponse.getData().getDataDetails().getAppTheme().getBgColorSecondary());
                                    manager.setFontColor(activationResponse.getData().getDataDetails().getAppTheme().getFontColor());
                                    manager.setFontSecondaryColor(activationResponse.getData().getDataDetails().getAppTheme().getFontColorSecondary());
                                    manager.setFontStyle(activationResponse.getData().getDataDetails().getAppTheme().getFontStyle());

                                    // Reopened because the existence check closed the adapter.
                                    mAdapter.open();
                                    Cursor cursorClub = mAdapter.getClubDetail(activationResponse.getData().getDataDetails().getClubDetails().getClub_id());
                                    int countClub = 0;
                                    if (cursorClub != null) {
                                        countClub = cursorClub.getCount();
                                        cursorClub.close();
                                    }

                                    TabBarInHome hamMenu;

                                    // The club row, tab bar and floating buttons are inserted only
                                    // for a club not yet in the local table. For a known club the
                                    // adapter is simply closed and its stored menus are kept.
                                    if (countClub == 0) {
                                        mAdapter.insertClubDetail(activationResponse.getData().getDataDetails().getClubDetails().getClub_id(), "2012-12-12 10:22:33", activationResponse.getData().getDataDetails().getClubDetails().getClub_name(), activationResponse.getData().getDataDetails().getFloatingBar().getFloatingBarEnabled());
                                        int clubMenuSize = 0;
                                        // Existing tab rows for the club are deleted once before
                                        // inserting, and only when the response has at least one
                                        // tab. Each tab is then stored with its feature id,
                                        // position and title.
                                        clubMenuSize = activationResponse.getData().getDataDetails().getTabBar().size();
                                        if (clubMenuSize > 0) {
                                            mAdapter.DeleteTabBar(activationResponse.getData().getDataDetails().getClubDetails().getClub_id());
                                            for (int i = 0; i < clubMenuSize; i++) {
                                                hamMenu = activationResponse.getData().getDataDetails().getTabBar().get(i);
                                                mAdapter.insertClubTabDetail(
                                                        hamMenu.getFeatureId(),//featureId
                                                        activationResponse.getData().getDataDetails().getClubDetails().getClub_id(),
                                                        hamMenu.getPosition(),//position
                                                        hamMenu.getFeatureTitle(),//menuName
                                                        "",
                                                        "0");
                                            }
                                        }

                                        // insert data of floating menu buttons
                                        ActivationFloatingMenu floatingMenu;
                                        // Floating buttons are stored only when the enabled flag
                                        // equals the string "true". Their feature id and position
                                        // go through Integer.parseInt, so a non-numeric value
                                        // throws into the catch below and skips navigation.
                                        if (activationResponse.getData().getDataDetails().getFloatingBar().getFloatingBarEnabled() != null && activationResponse.getData().getDataDetails().getFloatingBar().getFloatingBarEnabled().equals("true")) {
                                            Utility.printLog(" floating buttons are true");
                                            clubMenuSize = activationResponse.getData().getDataDetails().getFloatingBar().getMenu().size();
                                            for (int i = 0; i < clubMenuSize; i++) {
                                                floatingMenu = activationResponse.getData().getDataDetails().getFloatingBar().getMenu().get(i);
                                                mAdapter.insertClubFloatingBtnDetail(
                                                        Integer.parseInt(floatingMenu.getFeatureId()),//featureId
                                                        activationResponse.getData().getDataDetails().getClubDetails().getClub_id(),
                                                        Integer.parseInt(floatingMenu.getPosition()),//position
                                                        floatingMenu.getFeatureTitle(),//menuName
                                                        floatingMenu.getType(),
                                                        floatingMenu.getLink(),
                                                        floatingMenu.getImage()
                                                );

                                            }
                                        }

                                        mAdapter.close();
                                    } else {
                                        mAdapter.close();
                                    }

                                    // Runs for every new user, whether the club was new or already
                                    // stored, and reads back the session values just written.
                                    storeInDataBase();
                                }
                            }

                            // Reached for every errFlag of "0", whether the user already existed,
                            // was newly stored, or club details were absent. It resets the
                            // foreground flags, marks the session as logged in and clears the
                            // activities above home. finish then removes this screen, so Back does
                            // not return to it.
                            VariableConstants_Fortees.isApplicationBecomeForground = true;
                            Foreground.count = 0;
                            Intent intent = new Intent(ActivationActivity_Fortees.this, HomeForeteesActivity.class);
                            manager.setIsLogin(true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                            finish();
                        } else {
                            // Shows the server's message for any failure flag.
                            Log.e("TAG", "onSuccess: 1 toast coming up 697  "+activationResponse.getErrMsg());
                            showtoast(activationResponse.getErrMsg());
                        }
                    } catch (Exception e) {
                        // Exceptions thrown inside the save, including those from storeInDataBase,
                        // end here. The dialog is already dismissed, so only a generic message is
                        // needed.
                        e.printStackTrace();
                        showtoast(getString(R.string.somethingWentWrong));
                    }
                }
            }

            @Override
            public void onError( String error) {
                if (dialogL != null && ! isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                // The error is logged before the generic message is shown.
                Utility.printLog(" error login " + error);
                showtoast(getString(R.string.somethingWentWrong));
            }
        });
    }
    /**
     * Reads back the session values set in step 3 and inserts one contact row, then updates that
     * row's notification dates. The club id, user id and server club id go through
     * Integer.parseInt, so a non-numeric value throws. That exception reaches the catch in
     * loginService3, because this method is called from inside its try block.
     */
    void storeInDataBase(){
        DBAdapter mAdapter = new DBAdapter(ActivationActivity_Fortees.this);
        mAdapter.open();
        // Set only when no date is stored yet, so an earlier value is kept.
        if (manager.getLastNotificationDateTime() == null)
            manager.setLastNotificationDateTime(currentDateAndTime);

        int club_id = Integer.parseInt(manager.getClubId());
        int user_id = Integer.parseInt(manager.getUserId());
        String club_name = manager.getClubName();
        String club_logo = manager.getClubLogo();
        String view_type = manager.getViewType();
        String bgColor = manager.getBGColor();
        String bgTheme = manager.getBGTheme();
        String status = manager.getStatus();
        String settingsURL = manager.getSettingurl();
        String newsletterURL = manager.getNewsLetterurl();
        String guestpolicy = manager.getGuestPolicy();
        String font_color = manager.getFontColor();
        String cust_f_name = manager.getCustomerFirstname();
        String cust_l_name = manager.getCustomerLastname();
        String deviceauthntemp = manager.getDeviceAuthKey();
        String device_auth = deviceauthntemp;
        String temp_m_id = manager.getMemberId();
        String mem_id = temp_m_id;
        String lastnotificationTimestamp = manager.getLastNotificationDateTime();
        String club_showing = manager.getClubShowing();
        int forteesClubId = Integer.parseInt(manager.getForteesClubId());
        String clubbWebsite = manager.getClubWebSite();
        String beveragesupport = manager.getBeverageSupport();
        String notificationOn = manager.getNotificationOn();
        // Both values are turned into strings by concatenation before they are stored.
        String advance_more = manager.getAdvanceMore() + "";
        String caddie_pay = manager.isCaddiePay() + "";

        mAdapter.insertContact(club_id, user_id, club_name, club_logo, view_type, bgColor, bgTheme, font_color, status, settingsURL, newsletterURL, guestpolicy, cust_f_name,
                cust_l_name, device_auth, mem_id, lastnotificationTimestamp, club_showing, forteesClubId, clubbWebsite, beveragesupport, notificationOn, advance_more, caddie_pay);
        // Records the captured activation timestamp and the notification timestamp set during step
        // 3 for the same club and user ids as the row just inserted.
        mAdapter.UpdateLastNotifiactionDate(Integer.parseInt(manager.getClubId()), currentDateAndTime, manager.getLastnotificationTimestamp(), Integer.parseInt(manager.getUserId()));
        mAdapter.close();
    }
    /**
     * Short toast centred on screen, used for both resource strings and server error text.
     */
    private void showtoast(String message) {
        Toast toast= Toast.makeText(ActivationActivity_Fortees.this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * Method to verify google play services on the device
     * */
    private boolean checkPlayServices() {
        // Returns true only when Play services reports SUCCESS. A user-resolvable problem shows
        // the library's error dialog with the request code. Any other problem finishes the
        // activity. Both failure cases return false.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Utility.printLog("This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

}
