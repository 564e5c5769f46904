/*
 * Checks how JsonParserActivity picks six prayer times. It reads them from a cached file in the
 * app's files directory that matches today's month and day. When that file is missing or empty,
 * the raw resource is copied there and used. A non-default locale must give the same times.
 */
package com.midavo.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonParserActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void write(String name, String text) throws Exception {
		FileOutputStream out = app.openFileOutput(name, 0);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/**
	 * Builds one timetable row in which digit t marks every time, so the result shows which row
	 * was chosen. Example: t 2 gives imsak 04:02 AM and maghrib 06:02 PM, read as 04:02 and 18:02.
	 */
	private static String row(String month, int day, String t) {
		return "{\"month\":\"" + month + "\",\"gregorian_date\":\"" + day + "\",\"imsak\":\"04:0" + t + ":00 AM\",\"fajr\":\"04:1" + t
				+ ":00 AM\",\"dhuhr\":\"12:0" + t + ":00 PM\",\"asr\":\"03:0" + t + ":00 PM\",\"maghrib\":\"06:0" + t
				+ ":00 PM\",\"isha\":\"07:0" + t + ":00 PM\"}";
	}

	@Test
	public void cachedFileRowForTodayIsUsed() throws Exception {
		Calendar now = Calendar.getInstance();
		// Asks the class for this month's name, so the row matches the format it expects, and the
		// name is upper-cased so the match must ignore case.
		String month = new JsonParserActivity(app, "ksa").getCurrentMonth(now.get(Calendar.MONTH) + 1);
		write("uae.json", "[" + row("February", 18, "1") + "," + row(month.toUpperCase(), now.get(Calendar.DAY_OF_MONTH), "2") + "]");
		// The name UAE, in capitals, still reads uae.json, and the other row, marked with digit 1,
		// is passed over for today's.
		assertEquals(Arrays.asList("04:02", "04:12", "12:02", "15:02", "18:02", "19:02"), new JsonParserActivity(app, "UAE").getPrayerTimings());
	}

	@Test
	public void timesParseWhateverTheDefaultLocale() {
		Locale locale = Locale.getDefault();
		// A Chinese default locale would change month names and AM/PM text if parsing used it, yet
		// the same times must come out.
		Locale.setDefault(Locale.CHINESE);
		try {
			assertEquals(Arrays.asList("05:23", "05:33", "12:37", "15:53", "18:22", "20:22"), new JsonParserActivity(app, "ksa").getPrayerTimings());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void missingOrEmptyFileIsSeededFromRawAndFallsBackToFirstRow() throws Exception {
		for (boolean empty : new boolean[] { false, true }) {
			if (empty) {
				// The second pass overwrites the seeded file with an empty one, which must be
				// replaced from raw again.
				write("ksa.json", "");
			}
			assertEquals(Arrays.asList("05:23", "05:33", "12:37", "15:53", "18:22", "20:22"), new JsonParserActivity(app, "ksa").getPrayerTimings());
			// More than 1000 bytes shows the raw timetable was written into the files directory.
			assertTrue(new File(app.getFilesDir(), "ksa.json").length() > 1000);
		}
	}
}
