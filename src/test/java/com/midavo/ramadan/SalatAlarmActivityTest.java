/*
 * Checks the prayer alarm screen against alarmstatus.txt and the scheduled alarms. alarmTimes
 * reads the shadow AlarmManager as sorted HH:mm strings, statusFile reads the file, and row idles
 * the looper so the list has rows before it returns one. The first visit writes six time;status
 * lines, all enabled, and schedules only the times still ahead. Toggling a row rewrites its status
 * and cancels or restores its alarm, and a later visit keeps what the file says.
 */
package com.midavo.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class SalatAlarmActivityTest {
	Context app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		TestTime.reset();
	}

	static List<String> alarmTimes() {
		List<String> times = new ArrayList<>();
		for (ScheduledAlarm a : shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			times.add(new SimpleDateFormat("HH:mm").format(new Date(a.triggerAtTime)));
		}
		// A null comparator means natural order; zero-padded HH:mm strings then sort in time
		// order.
		times.sort(null);
		return times;
	}

	String statusFile() throws Exception {
		return new String(Files.readAllBytes(new File(app.getFilesDir(), "alarmstatus.txt").toPath()));
	}

	static View row(SalatAlarmActivity a, int i) {
		// Idling lets the list lay out its rows; without it getChildAt can return null.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) a.findViewById(R.id.salat_prayer_time)).getChildAt(i);
	}

	@Test
	public void firstVisitArmsAllAndToggleRewritesAndResets() throws Exception {
		TestTime.setLocalTime(13, 0);
		SalatAlarmActivity screen = Robolectric.buildActivity(SalatAlarmActivity.class).setup().get();
		View asr = row(screen, 3);
		assertEquals("Asr", ((TextView) asr.findViewById(R.id.title)).getText().toString());
		// The hours and minutes of a row are separate text views at child positions 1 and 3.
		assertEquals("15", ((TextView) ((ViewGroup) asr).getChildAt(1)).getText().toString());
		assertEquals("49", ((TextView) ((ViewGroup) asr).getChildAt(3)).getText().toString());
		// Six lines joined by CRLF with no trailing break, all enabled on the first visit. At
		// 13:00 only 15:49, 18:16 and 19:32 are still ahead, so only those are scheduled.
		assertEquals("05:24;1\r\n05:34;1\r\n12:35;1\r\n15:49;1\r\n18:16;1\r\n19:32;1", statusFile());
		assertEquals(List.of("15:49", "18:16", "19:32"), alarmTimes());
		// Tapping Asr's alarm image sets its status to 0 and cancels only its alarm.
		asr.findViewById(R.id.alarm_image).performClick();
		assertEquals("05:24;1\r\n05:34;1\r\n12:35;1\r\n15:49;0\r\n18:16;1\r\n19:32;1", statusFile());
		assertEquals(List.of("18:16", "19:32"), alarmTimes());
		// A second visit reads the saved statuses instead of arming everything, so Asr stays off.
		SalatAlarmActivity later = Robolectric.buildActivity(SalatAlarmActivity.class).setup().get();
		assertEquals(List.of("18:16", "19:32"), alarmTimes());
		// Tapping again re-enables Asr and schedules it again.
		row(later, 3).findViewById(R.id.alarm_image).performClick();
		assertEquals(List.of("15:49", "18:16", "19:32"), alarmTimes());
	}

	@Test
	public void recycledRowShowsItsNewPrayer() {
		ListView list = (ListView) Robolectric.buildActivity(SalatAlarmActivity.class).setup().get().findViewById(R.id.salat_prayer_time);
		// Passing the row built for position 0 as convertView for position 4 must rewrite every
		// field, giving Maghrib and hour 18.
		View row = list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(4, row, list);
		assertEquals("Maghrib", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("18", ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
	}

	@Test
	public void arabicSignOutSignsOut() {
		SharedPreferences prefs = app.getSharedPreferences("twitterpref", 0);
		// Both login flags are set first so the test can see the first menu item clear them and
		// return to Midavo.
		prefs.edit().putString("dialect", "Arabic").putBoolean("midavo_login", true).putBoolean("isTwitterLogedIn", true).commit();
		SalatAlarmActivity screen = Robolectric.buildActivity(SalatAlarmActivity.class).setup().get();
		ListView menu = (ListView) screen.findViewById(R.id.menu_listview);
		menu.performItemClick(null, 0, 0);
		assertFalse(prefs.getBoolean("midavo_login", true));
		assertFalse(prefs.getBoolean("isTwitterLogedIn", true));
		assertEquals(Midavo.class.getName(), TestScreens.next(screen));
	}
}
