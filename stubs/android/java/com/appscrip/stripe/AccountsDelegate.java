/*
 * Stand-in for the callback interface of the club's payment library (com.appscrip.stripe),
 * which is not to be had. See GooglePaySettings and StripePaymentIntentActivity.
 */
package com.appscrip.stripe;

public interface AccountsDelegate {

    /**
     * data is the payment token; callers use data.toString().
     */
    void onSuccess(Object data);

    void onFailure(String message);
}
