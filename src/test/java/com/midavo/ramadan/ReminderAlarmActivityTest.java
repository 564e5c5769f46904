/*
 * Checks the reminder hub: at a fixed time it names the next prayer and its time, and each button
 * opens its own screen, with back going to MainActivity. The second test repeats the prayer and
 * labels with the Arabic dialect.
 */
package com.midavo.ramadan;

import static com.midavo.ramadan.TestScreens.next;
import static com.midavo.ramadan.TestScreens.text;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmActivityTest {

	@After
	public void tearDown() {
		TestTime.reset();
	}

	@Test
	public void showsNextPrayerAndOpensEachReminder() {
		// At 13:00 the next prayer is Asr at 15:49.
		TestTime.setLocalTime(13, 0);
		ReminderAlarmActivity hub = Robolectric.buildActivity(ReminderAlarmActivity.class).setup().get();
		assertEquals("Asr", text(hub, R.id.reminder_salat_desc));
		assertEquals("15:49", text(hub, R.id.reminder_salat_time));
		assertEquals("Prayer Reminder", text(hub, R.id.reminder_prayer));
		assertEquals("Dua'a of the Day", text(hub, R.id.reminder_tips));
		hub.findViewById(R.id.reminder_prayer).performClick();
		assertEquals(SalatAlarmActivity.class.getName(), next(hub));
		hub.findViewById(R.id.reminder_dosage).performClick();
		assertEquals(DosageActitivity.class.getName(), next(hub));
		hub.findViewById(R.id.reminder_tips).performClick();
		assertEquals(TipsActitivity.class.getName(), next(hub));
		hub.onBackPressed();
		assertEquals(MainActivity.class.getName(), next(hub));
	}

	@Test
	public void arabicShowsArabicPrayerAndLabels() {
		// At 19:00 the next prayer is the last of the day, due at 19:32.
		TestTime.setLocalTime(19, 0);
		RuntimeEnvironment.getApplication().getSharedPreferences("twitterpref", 0).edit().putString("dialect", "Arabic").commit();
		ReminderAlarmActivity hub = Robolectric.buildActivity(ReminderAlarmActivity.class).setup().get();
		assertEquals("العشاء", text(hub, R.id.reminder_salat_desc));
		assertEquals("مواعيد الصلاة", text(hub, R.id.reminder_prayer));
		assertEquals("", text(hub, R.id.reminder_tips));
	}
}
