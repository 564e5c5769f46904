/*
 * Drives AppInvokeService by a broadcast at a fixed local time while TimesServer serves files from
 * src/main/res/raw. Each test then checks what the refresh wrote: the downloaded uae.json,
 * alarmstatus.txt, the stored dosage time and the scheduled alarms read through
 * SalatAlarmActivityTest.alarmTimes. TestTime is reset after each test, so the fixed clock does
 * not carry over into other tests.
 */
package com.midavo.ramadan;

import static com.midavo.ramadan.SalatAlarmActivityTest.alarmTimes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import stubs.TimesServer;

@RunWith(RobolectricTestRunner.class)
public class AppInvokeServiceTest {

	@After
	public void tearDown() {
		TestTime.reset();
	}

	private final Application app = RuntimeEnvironment.getApplication();

	private String refreshAt(int hour, int minute) throws Exception {
		// Runs AsyncTask work on the calling thread, so the download finishes while the broadcast
		// is handled and the main looper idles, not on a background thread the assertions would
		// race.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestTime.setLocalTime(hour, minute);
		TimesServer server = TimesServer.start(new File("src/main/res/raw"), 80);
		try {
			app.sendBroadcast(new Intent(app, AppInvokeService.class));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// The server is stopped in finally, even when the refresh throws.
			server.stop();
		}
		return alarmTimes().toString();
	}

	@Test
	public void midnightRefreshDownloadsTheTimetableAndResetsTheAlarms() throws Exception {
		String alarms = refreshAt(10, 0);
		File files = app.getFilesDir();
		// readAllLines drops line breaks, so the saved file must equal the served file with its
		// line breaks removed.
		String served = String.join("", Files.readAllLines(new File("src/main/res/raw/uae.json").toPath()));
		assertEquals(served, new String(Files.readAllBytes(new File(files, "uae.json").toPath()), "UTF-8"));
		// Six entries of the form time;1, joined by CRLF with no trailing break.
		assertEquals("05:24;1\r\n05:34;1\r\n12:35;1\r\n15:49;1\r\n18:16;1\r\n19:32;1",
				new String(Files.readAllBytes(new File(files, "alarmstatus.txt").toPath()), "UTF-8"));
		SharedPreferences prefs = app.getSharedPreferences("twitterpref", 0);
		assertEquals("19:16", prefs.getString("dt1", null));
		assertTrue(prefs.getBoolean("alarm1", false));
		// At 10:00 the times before it (05:24 and 05:34) are left out, and the dosage time 19:16
		// appears between 18:16 and 19:32.
		assertEquals("[12:35, 15:49, 18:16, 19:16, 19:32]", alarms);
	}

	@Test
	public void lateRefreshStoresTheDosageTimeButSetsNoPastAlarm() throws Exception {
		// At 21:00 every time, dosage included, is past, so nothing is scheduled, yet dt1 is still
		// stored.
		assertEquals("[]", refreshAt(21, 0));
		assertEquals("19:16", app.getSharedPreferences("twitterpref", 0).getString("dt1", null));
	}
}
