/*
 * When the repeating alarm broadcasts the START action, this receiver starts DaemonIntentService
 * twice: first with a plain intent, then with the ALARM action carrying the parameters "1" and
 * "2".
 */
package com.ixraren.mi.senior.vocabulary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DaemonAlarmreceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.ixraren.mi.junion.vocabulary.action.START")){
            Intent i = new Intent();
            i.setClass(context, DaemonIntentService.class);
            context.startService(i);

            DaemonIntentService.startActionAlarm(context,"1","2");
        }
    }
}
