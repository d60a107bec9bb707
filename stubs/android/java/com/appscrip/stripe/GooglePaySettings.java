/*
 * Stand-in for the Google Pay helper of the club's payment library (com.appscrip.stripe), which
 * is not to be had. It charges nothing: payWithGoogle answers the activity as a Google Pay sheet
 * the member closed would, with RESULT_CANCELED for request code 5000. Only a test may make it
 * answer paid, by setting tokenForTests; no main code sets it.
 */
package com.appscrip.stripe;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class GooglePaySettings {

    /**
     * Set by tests only. When not null, payWithGoogle answers RESULT_OK and handleGooglePayResult
     * hands this token on.
     */
    public static String tokenForTests = null;

    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 5000;
    private static final String EXTRA_TOKEN = "token";

    private final Activity activity;

    public GooglePaySettings(Activity activity) {
        this.activity = activity;
    }

    /**
     * The stand-in does not check whether Google Pay is ready, and does not call the delegate.
     */
    public void initialize(AccountsDelegate delegate) {
    }

    /**
     * Delivers the sheet's answer to the activity's onActivityResult on the main thread.
     */
    public void payWithGoogle() {
        final Intent data = new Intent();
        final int resultCode;
        if (tokenForTests == null) {
            resultCode = Activity.RESULT_CANCELED;
        } else {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_TOKEN, tokenForTests);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, LOAD_PAYMENT_DATA_REQUEST_CODE, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void handleGooglePayResult(Intent data, AccountsDelegate delegate) {
        String token = data.getStringExtra(EXTRA_TOKEN);
        if (token != null) {
            delegate.onSuccess(token);
        } else {
            delegate.onFailure("Google Pay returned no payment token");
        }
    }
}
