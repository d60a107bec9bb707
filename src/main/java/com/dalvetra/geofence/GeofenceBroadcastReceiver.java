/*
 * Receives geofence broadcasts and hands each intent unchanged to GeofenceTrasitionService's work
 * queue, keeping onReceive short.
 */
package com.dalvetra.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        GeofenceTrasitionService.enqueueWork(context,intent);
    }
}
