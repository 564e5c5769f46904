package com.midavo.ramadan;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Sets the default time zone so that the local time is now the given hour and minute. */
final class TestTime {
	private TestTime() {
	}

	static void setLocalTime(int hour, int minute) {
		long now = System.currentTimeMillis();
		long day = 24L * 60 * 60 * 1000;
		long offset = ((hour * 60L + minute) * 60 * 1000 - now % day + 30 * 1000) % day;
		if (offset > 14 * 60 * 60 * 1000L) {
			offset -= day;
		}
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
	}

	static void reset() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}
}
