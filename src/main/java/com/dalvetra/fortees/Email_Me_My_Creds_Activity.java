/*
 * Lets a user ask for their login details to be emailed to an address they type in. onCreate reads
 * the "type" extra first, because initviews uses it to pick between two colour schemes. Tapping
 * the send button starts a GET request with the email in the query string and shows a progress
 * dialog that every outcome dismisses. A response whose success field is "1" opens a success
 * dialog that closes the screen when confirmed. Any other reply, an empty or unparsable body, or a
 * transport error opens an error dialog and leaves the user on the screen.
 */
package com.dalvetra.fortees;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.dalvetra.pojo.GetConfig;
import com.dalvetra.utility.ErrorMailDialog;
import com.dalvetra.utility.OkHttpClient;
import com.dalvetra.utility.SuccessMailDialoge;

import org.json.JSONObject;

public class Email_Me_My_Creds_Activity extends AppCompatActivity {


    private ImageView fortees_image;
    private EditText edit_enter_email;
    private TextView click_send_email;
    private TextView mail_me_text_Tv;
    private AppCompatTextView action_bar_title;
    private ProgressDialog progressBar;
    private ErrorMailDialog errorMailDialog;
    private SuccessMailDialoge successMailDialoge;
    /**
     * Holds the "type" intent extra; initviews compares it with "yes" to choose the colour scheme.
     * The empty initial value is always overwritten in onCreate before it is read.
     */
    String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_email_me_my_creds);

        // Must be read before initviews, which branches on this value.
        type=getIntent().getStringExtra("type");
        initviews ();

    }

    private void initviews () {

        RelativeLayout mail_me_Linear_Layout = findViewById (R.id.rl_mail_me);

        edit_enter_email = findViewById (R.id.edit_enter_email);
        fortees_image = findViewById (R.id.fortees_image);
        click_send_email = findViewById (R.id.click_send_email);
        action_bar_title = findViewById (R.id.action_bar_title);
        mail_me_text_Tv = findViewById (R.id.mail_me_text_Tv);
        action_bar_title.setText(getResources().getString(R.string.add_club));
        progressBar = new ProgressDialog (Email_Me_My_Creds_Activity.this);

        // Selects the email-address variation so the soft keyboard offers email-friendly keys.
        edit_enter_email.setInputType (InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        ImageView Iv_back = findViewById (R.id.Iv_back);

        // "yes" gives white text on the activation_background drawable. Any other value gives
        // colorPrimary text on a solid adclub_background colour.
        if (type.equals("yes")){

            mail_me_text_Tv.setTextColor(getResources().getColor(R.color.white));
            mail_me_Linear_Layout.setBackground(ContextCompat.getDrawable(Email_Me_My_Creds_Activity.this, R.drawable.activation_background));
            // MULTIPLY with white scales every channel by 1, so the image keeps its own colours
            // here. The colorPrimary filter in the else branch tints it toward that colour.
            fortees_image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.MULTIPLY);
        }else {
            mail_me_Linear_Layout.setBackground(null);
            mail_me_Linear_Layout.setBackgroundColor(getResources().getColor(R.color.adclub_background));
            mail_me_text_Tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            fortees_image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }

        Iv_back.setOnClickListener(v -> onBackPressed ());

        click_send_email.setOnClickListener(v ->{

            // The text is sent as typed, with no local format check, so an empty field still goes
            // to the server.
            callSendEmailApi(edit_enter_email.getText().toString ());

        });

    }

    private void callSendEmailApi(String emailId) {


        // Shown before the request. The success branch, the error branch, showSendError and
        // onError each dismiss it before opening their dialog.
        progressBar.setMessage("Please Wait...");
        progressBar.show();
        JSONObject object = new JSONObject();
        OkHttpClient.doOkHttp3Connection("https://ccapp.service.example/v5/servlet/Mobile_webapi?type=sendAuthEmail&email=" + Uri.encode(emailId), OkHttpClient.Request_type.GET, object, new OkHttpClient.OkHttp3RequestCallback () {
            @Override
            public void onSuccess(String result) {

                Log.d ("hgfgh", "rechargeWalletApi result: " + result);

                // A null result falls through to the trailing else, and an empty string reaches
                // the inner else. Both end in showSendError.
                if (result != null)
                    try {

                        if (!result.equals ("")) {
                            Gson gson = new Gson ();
                            GetConfig getConfig = gson.fromJson (result, GetConfig.class);

                            // Only the exact string "1" counts as success. A missing response
                            // object or success field throws here, and the catch block turns that
                            // into the generic error dialog.
                            if (getConfig.getForeTeesMobileApiResp ().getSuccess ().equals ("1")) {

                                progressBar.dismiss ();

                                // Confirming the success dialog dismisses it and calls
                                // onBackPressed, which leaves this screen. The error dialogs below
                                // only dismiss themselves, so the user can correct the address and
                                // retry.
                                successMailDialoge = new SuccessMailDialoge (Email_Me_My_Creds_Activity.this, "receiver", () -> {

                                    successMailDialoge.dismiss ();

                                    onBackPressed ();
                                });

                                successMailDialoge.show ();
                            } else {
                                progressBar.dismiss ();

                                errorMailDialog = new ErrorMailDialog (Email_Me_My_Creds_Activity.this, "receiver", () -> {

                                    errorMailDialog.dismiss ();

                                });

                                errorMailDialog.show ();
                            }

                        } else {
                            showSendError ();
                        }

                    } catch (Exception e) {
                        e.printStackTrace ();
                        showSendError ();
                    }
                else
                    showSendError ();

            }

            // Transport failures show the same error dialog; the error text is not displayed.
            @Override
            public void onError(String error) {
                progressBar.dismiss ();
                errorMailDialog = new ErrorMailDialog (Email_Me_My_Creds_Activity.this, "receiver", () -> {

                    errorMailDialog.dismiss ();

                });

                errorMailDialog.show ();

            }
        });

    }

    /**
     * Shared by the null-result, empty-result and parse-failure paths. The lambda reads the
     * errorMailDialog field, which has just been set to the dialog it closes.
     */
    private void showSendError() {
        progressBar.dismiss ();
        errorMailDialog = new ErrorMailDialog (Email_Me_My_Creds_Activity.this, "receiver", () -> errorMailDialog.dismiss ());
        errorMailDialog.show ();
    }

}
