/*
 * Stand-in for the Flurry analytics SDK. The served versions of the SDK have no
 * onStartSession(Context, String), which the app calls, so this plain class takes its place:
 * it keeps only the members the app calls and records the session and events in the log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "session started");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session ended");
	}

	public static void logEvent(String eventId, boolean timed) {
		Log.d(TAG, "event " + eventId);
	}
}
