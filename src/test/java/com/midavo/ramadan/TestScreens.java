package com.midavo.ramadan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

/** What a screen shows and opens. */
final class TestScreens {
	private TestScreens() {
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}
}
