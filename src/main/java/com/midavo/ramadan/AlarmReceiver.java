/*
 * Forwards each alarm broadcast to a new ToastNotification screen and copies only the "Msg" extra,
 * so a broadcast without it passes null along.
 */
package com.midavo.ramadan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the prayer and dosage alarms and opens the alarm screen, ToastNotification, with the
 * alarm's "Msg" text.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent alarmIntent = new Intent(context, ToastNotification.class);
		alarmIntent.putExtra("Msg", intent.getStringExtra("Msg"));
		// A receiver has no task of its own to start the screen in.
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alarmIntent);
	}
}
