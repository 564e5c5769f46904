package com.midavo.ramadan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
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

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsNextPrayerAndOpensEachReminder() {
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
		TestTime.setLocalTime(19, 0);
		RuntimeEnvironment.getApplication().getSharedPreferences("twitterpref", 0).edit().putString("dialect", "Arabic").commit();
		ReminderAlarmActivity hub = Robolectric.buildActivity(ReminderAlarmActivity.class).setup().get();
		assertEquals("العشاء", text(hub, R.id.reminder_salat_desc));
		assertEquals("مواعيد الصلاة", text(hub, R.id.reminder_prayer));
		assertEquals("", text(hub, R.id.reminder_tips));
	}
}
