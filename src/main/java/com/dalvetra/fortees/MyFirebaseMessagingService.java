/*
 * Handles push-service callbacks. A new token is saved in SessionManager and announced through a
 * local broadcast. Each incoming message is passed on three ways: a local "pushNotification"
 * broadcast with the text, a system broadcast carrying the raw payload, and, for payload type 5,
 * an order-update broadcast. After that, a non-empty message is shown as a notification that opens
 * HomeForeteesActivity.
 */
package com.dalvetra.fortees;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalvetra.utility.NotificationUtils;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Receives the club's push messages: keeps the token, hands each message on to the screens
 * (Fortees_Splash, HomeForeteesActivity, MyOrders) and shows it as a notification.
 * The message data carries "title", "message" and "payload", a JSON text {"data":{"type":N,...}}.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Utility.printLog("push token " + token);
        new SessionManager(getApplicationContext()).setRegistrationId(token);

        // The local broadcast reaches only receivers registered with LocalBroadcastManager inside
        // this app's process.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Utility.printLog("push message " + remoteMessage.getData());

        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        // When the message has a notification part, its title and body replace the data values,
        // even if they are null.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
        }
        String payload = remoteMessage.getData().get("payload");

        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

        // The payload is wrapped in a Bundle under "extras", so a receiver must read it back
        // through that Bundle.
        Bundle extras = new Bundle();
        extras.putString("payload", payload);
        Intent homeIntent = new Intent("com.dalvetra.fortees.HomeActivityFortees");
        homeIntent.putExtra("extras", extras);
        // This goes through the context's sendBroadcast, not LocalBroadcastManager, so receivers
        // registered on the context with this action get it.
        sendBroadcast(homeIntent);

        if (payload != null) {
            try {
                // A payload that is not JSON, or lacks "data" or "type", throws JSONException.
                // That is only logged; the notification below is still shown.
                if (new JSONObject(payload).getJSONObject("data").getInt("type") == 5) {
                    sendBroadcast(new Intent(VariableConstants_Fortees.ACTION_ORDER_UPDATE));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A null or empty message shows no notification, but the broadcasts above have already
        // been sent.
        if (message != null && !message.equals("")) {
            Intent intent = HomeForeteesActivity.makeNotificationIntent(getApplicationContext(), message);
            new NotificationUtils(getApplicationContext()).showNotificationMessage(title, message, Utility.getUtcDateTime(), intent);
        }
    }
}
