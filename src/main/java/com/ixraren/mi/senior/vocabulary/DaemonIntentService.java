package com.ixraren.mi.senior.vocabulary;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * IntentService runs onHandleIntent on one worker thread, one intent at a time, and stops itself
 * when the queue is empty.
 */
public class DaemonIntentService extends IntentService {
    private static final String ACTION_BAZ = "com.ixraren.mi.junion.vocabulary.action.BAZ";
    private static final String ACTION_ALARM = "com.ixraren.mi.junion.vocabulary.action.ALARM";

    private static final String EXTRA_PARAM1 = "com.ixraren.mi.junion.vocabulary.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.ixraren.mi.junion.vocabulary.extra.PARAM2";

    public DaemonIntentService() {
        super("DaemonIntentService");
    }

    /**
     * Starts this service to perform action Alarm with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionAlarm(Context context, String param1, String param2) {
        Intent intent = new Intent(context, DaemonIntentService.class);
        intent.setAction(ACTION_ALARM);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Baz with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, DaemonIntentService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A restarted service can be handed a null intent, so there is nothing to dispatch then.
        if (intent != null) {
            final String action = intent.getAction();
            // Unknown actions fall through silently. Both actions read the same two string extras,
            // which are null when they are missing.
            if (ACTION_ALARM.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleActionAlarm(param1, param2);
            } else if (ACTION_BAZ.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleActionBaz(param1, param2);
            }
        }
    }

    /**
     * Handles action Alarm; currently does nothing.
     */
    private void handleActionAlarm(String param1, String param2) {
    }

    /**
     * Handle action Baz in the provided background thread with the provided
     * parameters.
     */
    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
