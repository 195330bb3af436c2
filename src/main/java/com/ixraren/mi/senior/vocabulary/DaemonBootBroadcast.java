/*
 * After boot, screen-on or unlock, arms a repeating alarm that broadcasts the START action to
 * DaemonAlarmreceiver, which then starts DaemonIntentService.
 */
package com.ixraren.mi.senior.vocabulary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class DaemonBootBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent mintent) {

        if (Intent.ACTION_BOOT_COMPLETED.equals(mintent.getAction())||
                Intent.ACTION_SCREEN_ON.equals(mintent.getAction())
                ||Intent.ACTION_USER_PRESENT.equals(mintent.getAction())) {
            // Schedule a repeating alarm that wakes DaemonAlarmreceiver every 20 seconds
            Intent intent = new Intent(context, DaemonAlarmreceiver.class);
            intent.setAction("com.ixraren.mi.junion.vocabulary.action.START");
            // Request code 0 with the same intent yields the same PendingIntent on every call, so
            // each screen-on re-arms the one alarm instead of adding another.
            PendingIntent sender= PendingIntent.getBroadcast(context, 0, intent, 0);
            long firstTime= SystemClock.elapsedRealtime();
            AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device; since firstTime
            // is now, the first broadcast fires at once.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 20*1000, sender);
        }
    }
}
