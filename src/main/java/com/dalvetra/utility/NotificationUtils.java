/*
 * Posts a message as a high-priority notification that opens a given Intent when tapped, and
 * clears the app's notifications. showNotificationMessage creates the channel on Android 8 and
 * later and wraps the intent in an immutable PendingIntent. It stamps the notification with the
 * message's UTC time, parsed by getTimeMilliSec, which falls back to the current time.
 */
package com.dalvetra.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalvetra.fortees.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the club's messages as notifications and clears them.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "FORTEES_CHANNEL";
    /**
     * Every message uses this one id, so a new message replaces the one still shown instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 100;

    private Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /**
     * Posts the message; tapping it opens the intent. timeStamp is the UTC "yyyy-MM-dd HH:mm:ss"
     * time the message came.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves its importance as it was, so doing
            // this on every message is allowed.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // This changes the caller's Intent. NEW_TASK is needed because mContext need not be an
        // activity, and CLEAR_TOP brings an existing instance of the target to the top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for intents that differ
        // only in extras, and overwrites those extras with the newest ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.fortees_status_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setWhen(getTimeMilliSec(timeStamp))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Removes every notification of the app from the status bar.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private static long getTimeMilliSec(String timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Reading the text as UTC gives epoch milliseconds that do not depend on the device's time
        // zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(timeStamp).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A malformed timestamp shows the current time instead; a null one throws from parse
            // and never reaches this catch.
            return System.currentTimeMillis();
        }
    }
}
