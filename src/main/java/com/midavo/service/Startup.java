/*
 * Starts OmniService with an explicit intent for every broadcast this receiver gets, whatever its
 * action.
 */
package com.midavo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Startup extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, OmniService.class);
		
		context.startService(serviceIntent);
	}

}
