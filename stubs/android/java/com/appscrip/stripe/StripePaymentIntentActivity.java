/*
 * Stand-in for the card-entry screen of the club's payment library (com.appscrip.stripe), which
 * is not to be had. It takes no card: it finishes at once with RESULT_CANCELED. Only a test may
 * make it return a card, by setting resultForTests (e.g. an Intent with the "customer" extra the
 * cards screen reads); no main code sets it. Extras "userId" and "lan" are not used.
 */
package com.appscrip.stripe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StripePaymentIntentActivity extends Activity {

    /**
     * Set by tests only. When not null, the activity finishes with RESULT_OK and this data.
     */
    public static Intent resultForTests = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (resultForTests == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, resultForTests);
        }
        finish();
    }
}
