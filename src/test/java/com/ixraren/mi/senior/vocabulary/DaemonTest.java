/*
 * Robolectric tests for the wake-up chain: a broadcast receiver arms a repeating alarm, and that
 * alarm starts an intent service. The application's AlarmManager is read through its Robolectric
 * shadow, which records the scheduled alarms so the tests can count them and fire them.
 */
package com.ixraren.mi.senior.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DaemonTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final ShadowAlarmManager alarms =
      shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

  @Test
  public void eachWakeBroadcastArmsOneRepeatingAlarmThatStartsTheService() {
    // The count is checked after each of the three actions. Repeated wake broadcasts must
    // therefore leave a single alarm, not add one each time; duplicates would make the size 2,
    // then 3.
    for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT}) {
      app.sendBroadcast(new Intent(action).setClass(app, DaemonBootBroadcast.class));
      // Idling the main looper delivers the queued broadcast before the alarm list is read.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(action, 1, alarms.getScheduledAlarms().size());
      ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
      assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
      assertEquals(20000, alarm.getIntervalMs());
    }

    // Firing the alarm sends its pending intent. Two service starts are then expected in order:
    // one aimed at DaemonIntentService, then one carrying the ALARM action, which is passed
    // directly to onHandleIntent.
    alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(DaemonIntentService.class.getName(), started.getComponent().getClassName());
    Intent alarm = shadowOf(app).getNextStartedService();
    assertEquals("com.ixraren.mi.junion.vocabulary.action.ALARM", alarm.getAction());
    new DaemonIntentService().onHandleIntent(alarm);
  }

  @Test
  public void otherActionsStartNothing() {
    // SCREEN_OFF is not one of the wake actions, so no alarm may be armed. A STOP action sent to
    // the alarm receiver must start no service.
    new DaemonBootBroadcast().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
    assertEquals(0, alarms.getScheduledAlarms().size());
    new DaemonAlarmreceiver().onReceive(app, new Intent("com.ixraren.mi.junion.vocabulary.action.STOP"));
    assertNull(shadowOf(app).getNextStartedService());
  }
}
