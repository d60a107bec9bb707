/*
 * Launch screen that decides where the app goes next, after an optional device re-authorization.
 * onCreate opens the local database, ensures two columns exist, and reads a version status for the
 * logged-in user. It then closes the database. If that status is "false" and the network is up,
 * callLoginAPi posts device and member data and stores the returned club, theme, tab and
 * floating-bar details in the database and SessionManager. It then starts the same four-second
 * countdown the other path uses, which opens the home or activation screen. A background
 * device-info clear runs whenever the stored data-clear flag is false, and dynamic-link
 * credentials are forwarded to whichever screen opens.
 */
package com.dalvetra.fortees;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.gson.Gson;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.ActivationResponse;
import com.dalvetra.utility.Foreground;
import com.dalvetra.utility.NotificationUtils;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import org.json.JSONException;
import org.json.JSONObject;

public class Fortees_Splash extends AppCompatActivity {
    private SessionManager manager;
    private Activity mactivity;
    private static final String TAG = "FORTEES_SPLASH";
    private String password;
    private String username;
    private boolean isFromDeepLink;
    /**
     * Filled from getVersionStatus; only the exact string "false" triggers the re-login call.
     * Null, when the user is not logged in or the lookup threw, goes straight to the countdown.
     */
    String status = null;
    /**
     * Kept in a field so onBackPressed can cancel it before it opens the next screen.
     */
    private CountDownTimer countDownTimer = null;

    private DBAdapter dbAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fotees_splash);
        manager = new SessionManager(this);
        dbAdapter = new DBAdapter(this);
        // The dynamic-link lookup finishes asynchronously; its listener sets isFromDeepLink,
        // username and password later. StartIntent reads them only after the countdown, so a link
        // resolved within that time is forwarded.
        checkIfFromDeepLink();
        dbAdapter.open();
        dbAdapter.checkColumn("profile_pic");
        dbAdapter.checkCaddieColumn("caddie_pay");
        if(manager.isLoggedIn()){
            try {
                // Both ids are parsed as ints; a non-numeric id throws, is caught here, and leaves
                // status null, so the countdown path is taken.
                status=dbAdapter.getVersionStatus(Integer.parseInt(manager.getClubId()), Integer.parseInt(manager.getUserId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dbAdapter.close();
        DeviceId = Utility.getDeviceId(this);
        if (Utility.isNetworkAvailable(Fortees_Splash.this)) {
            // Created only when the network is available; onResume and onPause work with it
            // through this field.
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    Log.e(TAG, "onReceive: "+ context);

                    // "registrationComplete" only logs the stored push registration id;
                    // "pushNotification" only logs the message extra.
                    if (intent.getAction()!=null && intent.getAction().equals("registrationComplete")) {

                        displayFirebaseRegId();
                    } else if (intent.getAction().equals("pushNotification")) {

                        String message = intent.getStringExtra("message");
                        Log.e(TAG, "onReceive: " + message);

                    }
                }
            };
        } else {
            Toast.makeText(Fortees_Splash.this, getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }
        mactivity = this;
        // The data-clear flag is reset to false when no last version is stored or it differs from
        // the version string also sent as AppVersion. A false flag then starts ClearInfo; only a
        // successful clear request sets it back to true.
        if(manager.getLastVersion()!=null){
            if(!manager.getLastVersion().equals("3.3.5")){
                manager.setIsDataClear(false);
            }
        }else{
            manager.setIsDataClear(false);
        }
        if (!manager.isDataClear()){
            new ClearInfo().execute();
        }

        // The re-login needs the network, so without it the screen shows a toast and closes
        // instead of continuing.
        if(status !=null && status.equals("false")){
            if (Utility.isNetworkAvailable(Fortees_Splash.this)){

                callLoginAPi();
            }else {
                Toast.makeText(Fortees_Splash.this, getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
                finish();
            }

        }else{
            startCounter();
        }

    }

    private void checkIfFromDeepLink() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    if (pendingDynamicLinkData != null) {
                        try {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            if (deepLink != null) {
                                isFromDeepLink = true;
                                // Both parameters are kept separately; StartIntent forwards them
                                // only when both are non-empty.
                                username = deepLink.getQueryParameter("username");
                                password = deepLink.getQueryParameter("password");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .addOnFailureListener(this, e -> {
                    // Nothing to do. Ignore
                });
    }

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private String Sendresponse;
    private Dialog progressDialog;
    private String DeviceId ;

    /**
     * Only logs whether a registration id is stored yet; it changes no state.
     */
    private void displayFirebaseRegId() {
        String regId = manager.getRegistrationId();
        Log.e(TAG, "Firebase reg id: " + regId);
        if (!TextUtils.isEmpty(regId)) {
            Log.e(TAG, "Firebase reg id: " + regId);
        } else {
            Log.e(TAG, "Firebase Reg Id is not received yet!");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Re-register receivers on resume
        if (mRegistrationBroadcastReceiver != null) {
            // The same receiver is registered under two filters so one onReceive handles both
            // actions.
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));

            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("pushNotification"));
        }
        NotificationUtils.clearNotifications(getApplicationContext());
    }





    void callLoginAPi(){
        // The dialog is shown only if it is not already showing and the activity is not finishing;
        // any exception from show is swallowed so the request still goes out.
        progressDialog= Progress_dialog.getInstance().getDialog(mactivity);

        if (progressDialog != null) {
            try {
                if (!progressDialog.isShowing()) {
                    if (!isFinishing()) {
                        progressDialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String url = "https://api.clubapp.example:9010/club_service/api/v2/Login";
        JSONObject jsonObj = new JSONObject();
        // ClubId and FTClubId are both filled from getForteesClubId.
        try {
            jsonObj.put("ActivationCode", "authorizeDevice");
            jsonObj.put("PushToken",  manager.getRegistrationId());
            jsonObj.put("ClubId", manager.getForteesClubId());
            jsonObj.put("MemberId", manager.getMemberId());
            jsonObj.put("FirstName",  manager.getCustomerFirstname());
            jsonObj.put("LastName", manager.getCustomerLastname());
            jsonObj.put("DeviceId", DeviceId);
            jsonObj.put("DateTime", Utility.getUtcDateTime());
            jsonObj.put("DeviceBrand", "Android");
            jsonObj.put("DeviceOs", Build.VERSION.RELEASE);
            jsonObj.put("DeviceModel", Build.MANUFACTURER);
            jsonObj.put("AppVersion", "3.3.5");
            jsonObj.put("FTClubId",  manager.getForteesClubId());



        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("status login req "+ jsonObj);
        Utility.postRequest(url, jsonObj, new Utility.JsonRequestCallback() {
                    @Override
                    public void onSuccess(String response) {

                        Utility.printLog("status login respon "+ response);
                        try {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    if (!isFinishing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any exception while parsing or saving, such as a missing nested object
                        // or a non-numeric id, lands in the catch below, which shows a toast and
                        // closes the screen.
                        try {
                            ActivationResponse activationResponse = new Gson().fromJson(response, ActivationResponse.class);
                            // Only errFlag "0" counts as success; a null or other flag shows a
                            // toast and closes.
                            if (activationResponse.getErrFlag() != null && activationResponse.getErrFlag().equals("0")) {
                                // When details or club details are missing, the database and
                                // session updates are skipped, but the login flags below are still
                                // set and the countdown still starts.
                                if (activationResponse.getData().getDataDetails() != null && activationResponse.getData().getDataDetails().getClubDetails() != null) {
                                    // Insert data into local database
                                    dbAdapter.open();
                                    // The try/finally closes the database even when a later step
                                    // throws.
                                    try {
                                    // The row is found by the session's current club and user ids;
                                    // it is updated with the status "true" and the club and user
                                    // values returned by the server.
                                    boolean status =dbAdapter.UpdateContactVersionChangeDetail(Integer.parseInt(manager.getClubId()), Integer.parseInt(manager
                                            .getUserId()),Integer.parseInt(manager.getForteesClubId()),"true",activationResponse.getData().getDataDetails().getClubDetails().getClub_id(),
                                            activationResponse.getData().getDataDetails().getUserId(),activationResponse.getData().getDataDetails().getClubDetails().getClub_name(),
                                            activationResponse.getData().getDataDetails().getClubDetails().getClub_logo(),String.valueOf(activationResponse.getData().getDataDetails().getClubDetails().getView_type()),
                                            "",String.valueOf(activationResponse.getData().getDataDetails().isAdvanceMore()),activationResponse.getData().getDataDetails().getTestUser());

                                    // The session ids are replaced only after the update above,
                                    // which needs the old ids as its key.
                                    manager.setUserId(activationResponse.getData().getDataDetails().getUserId() + "");
                                    manager.setClubId(activationResponse.getData().getDataDetails().getClubDetails().getClub_id() + "");
                                    manager.setForteesClubId(activationResponse.getData().getDataDetails().getClubDetails().getFt_club_id() + "");
                                    manager.setFloatingEnable(activationResponse.getData().getDataDetails().getFloatingBar().getFloatingBarEnabled());
                                    manager.setClubLogo(activationResponse.getData().getDataDetails().getClubDetails().getClub_logo());
                                    manager.setAdvanceMore(activationResponse.getData().getDataDetails().isAdvanceMore());
                                    manager.setTestUser(activationResponse.getData().getDataDetails().getTestUser());
                                    manager.setBGColor(activationResponse.getData().getDataDetails().getAppTheme().getBgColor());
                                    manager.setBGSecondaryColor(activationResponse.getData().getDataDetails().getAppTheme().getBgColorSecondary());
                                    manager.setFontColor(activationResponse.getData().getDataDetails().getAppTheme().getFontColor());
                                    manager.setFontSecondaryColor(activationResponse.getData().getDataDetails().getAppTheme().getFontColorSecondary());
                                    manager.setFontStyle(activationResponse.getData().getDataDetails().getAppTheme().getFontStyle());
                                    Utility.printLog("status update 2012-12-12 10:22:33" + status);
                                    // The cursor is only counted and closed. With zero rows, the
                                    // club, its tabs and its floating buttons are inserted;
                                    // otherwise only the last-modified value is updated.
                                    Cursor cursor=dbAdapter.getClubDetail(activationResponse.getData().getDataDetails().getClubDetails().getClub_id());
                                    int testCount=0;
                                    if (cursor!=null){
                                        testCount=cursor.getCount();
                                        cursor.close();
                                    }
                                    if (testCount==0){
                                        dbAdapter.insertClubDetail(activationResponse.getData().getDataDetails().getClubDetails().getClub_id(),
                                                "2012-12-12 10:22:33",activationResponse.getData().getDataDetails().getClubDetails().getClub_name(),activationResponse.getData().getDataDetails().getFloatingBar().getFloatingBarEnabled());
                                        // Existing tabs for the club are deleted first, so each
                                        // login leaves exactly the tab set from this response.
                                        int size = activationResponse.getData().getDataDetails().getTabBar().size();
                                        if (size > 0) {
                                            dbAdapter.DeleteTabBar(activationResponse.getData().getDataDetails().getClubDetails().getClub_id());
                                            for (int k = 0; k < size; k++) {
                                                dbAdapter.insertClubTabDetail(activationResponse.getData().getDataDetails().getTabBar().get(k).getFeatureId(),
                                                        activationResponse.getData().getDataDetails().getClubDetails().getClub_id(),
                                                        activationResponse.getData().getDataDetails().getTabBar().get(k).getPosition(),
                                                        activationResponse.getData().getDataDetails().getTabBar().get(k).getFeatureTitle(),
                                                        "",
                                                        "0");
                                            }
                                        }
                                        // Floating buttons are stored only when the flag is the
                                        // string "true". Their feature id and position are parsed
                                        // as ints, so a non-numeric value throws into the outer
                                        // catch.
                                        if (activationResponse.getData().getDataDetails().getFloatingBar().getFloatingBarEnabled() != null && activationResponse.getData().getDataDetails().getFloatingBar().getFloatingBarEnabled().equals("true")) {
                                            Utility.printLog(" floating buttons are true");
                                            int menusize = activationResponse.getData().getDataDetails().getFloatingBar().getMenu().size();
                                            for (int i = 0; i < menusize; i++) {

                                                dbAdapter.insertClubFloatingBtnDetail(Integer.parseInt(activationResponse.getData().getDataDetails().getFloatingBar().getMenu().get(i).getFeatureId()),
                                                        activationResponse.getData().getDataDetails().getClubDetails().getClub_id(), Integer.parseInt(activationResponse.getData().getDataDetails().getFloatingBar().getMenu().get(i).getPosition()), activationResponse.getData().getDataDetails().getFloatingBar().getMenu().get(i).getFeatureTitle(), activationResponse.getData().getDataDetails().getFloatingBar().getMenu().get(i).getType(), activationResponse.getData().getDataDetails().getFloatingBar().getMenu().get(i).getLink(), activationResponse.getData().getDataDetails().getFloatingBar().getMenu().get(i).getImage());
                                            }
                                        }
                                    }else {
                                        // manager.getClubId() here already returns the server club
                                        // id stored a few lines above.
                                        dbAdapter.UpdateLastmodified( Integer.parseInt(manager.getClubId()),"2012-12-12 10:22:33");
                                    }
                                    } finally {
                                        dbAdapter.close();
                                    }
                                }
                                // These flags and setIsLogin run for any errFlag "0" response,
                                // even when no details were stored.
                                manager.setForteesOrderScreen("1");
                                manager.setForteesOrderMenuScreen("1");
                                manager.setIsLogin(true);

                                // The countdown starts only after a successful response; every
                                // failure path closes the screen instead.
                                startCounter();
                            }else {
                                Toast.makeText(Fortees_Splash.this, getString( R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                                finish();

                            }
                        } catch (Exception e) {
                            Toast.makeText(Fortees_Splash.this, getString( R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                            finish();

                        }

                    }

                    @Override
                    public void onError(String error) {

                        try {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    if (!isFinishing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A failed request closes the splash rather than falling back to the
                        // countdown.
                        Toast.makeText(Fortees_Splash.this, getString( R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        finish();
                    }


                }
        );

    }

    @Override
    protected void onPause() {
        // Unregistering happens before super.onPause, mirroring the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();

        // The dialog is released here only when the activity is finishing; a plain pause keeps it.
        if (isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void startCounter() {
        // It runs 4000 ms with 1000 ms ticks that do nothing; only onFinish acts, and it skips
        // navigation if the activity is already finishing.
        countDownTimer = new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if(!isFinishing()) {
                    StartIntent();
                }
            }
        };
        countDownTimer.start();
    }

    void StartIntent() {
        // These globals and Foreground.count are reset the same way on both branches before the
        // next screen starts.
        VariableConstants_Fortees.isAppkilled = true;
        if (manager.isLoggedIn()) {
            Intent intent = new Intent(Fortees_Splash.this, HomeForeteesActivity.class);
            VariableConstants_Fortees.isApplicationBecomeForground = true;
            Foreground.count = 0;
            if (isFromDeepLink) {
                // Credentials from a dynamic link are attached only when both username and
                // password are non-empty.
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    intent.putExtra("username", username);
                    intent.putExtra("password", password);
                }
            }
            startActivity(intent);
            finish();
        } else {
            Intent intent1 = new Intent(Fortees_Splash.this,ActivationActivity_Fortees.class);
            VariableConstants_Fortees.isApplicationBecomeForground = true;
            Foreground.count = 0;
            if (isFromDeepLink) {
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    intent1.putExtra("username", username);
                    intent1.putExtra("password", password);
                }

            }
            startActivity(intent1);
            // The activation constant is set only on the not-logged-in branch, after the
            // activation screen is started.
            manager.setActivationConstant("1");
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; cancelling the timer as well stops onFinish
        // from opening the next screen.
        super.onBackPressed();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Runs mClearDeviceInfo off the main thread, since that method also opens the database.
     */
    private class ClearInfo extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... urls) {
            String status = mClearDeviceInfo();
            return status;
        }
    }

    /**
     * Resets the notification timestamp in the session and every user row in the database to the
     * current time, then posts the device id to the clean endpoint. Success marks data as cleared
     * so later launches skip this. An error leaves the flag false, so the next launch tries again.
     * The return value is whatever Sendresponse holds when the method returns.
     */
    String mClearDeviceInfo(){
        String url = "https://api.clubapp.example:9010/club_service/api/v2/CleanDeviceInfo";
        JSONObject jsonObj = new JSONObject();
        String timestamp = Utility.getCurrentTimeStamp();
        try {
            jsonObj.put("DeviceId", Utility.getDeviceId(this));
            jsonObj.put("App", "user");
            jsonObj.put("DateTime",Utility.getUtcDateTime());
            manager.setLastnotificationTimestamp(Utility.getCurrentTimeStamp());
            DBAdapter adapter = new DBAdapter(this);
            adapter.open();
            adapter.UpdateAllUserTimeStamp(timestamp);
            adapter.close();
        }catch (Exception e) {
            e.printStackTrace();
        }

        Utility.postRequest(url, jsonObj, new Utility.JsonRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Sendresponse = response;
                        manager.setIsDataClear(true);
                    }

                    @Override
                    public void onError(String error) {
                        Sendresponse = error;
                    }
                }
        );
        return Sendresponse;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still attached so it is not left bound to a destroyed activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
