/*
 * Starts LoginActivity at a fixed local time, with the language and the stored login flag set in
 * twitterpref. It then checks the prayer bar, the midnight refresh alarm, the started service and
 * where the login and skip buttons lead. Started activities and services are read from the
 * application's shadow.
 */
package com.midavo.ramadan;

import static com.midavo.ramadan.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.midavo.service.OmniService;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		TestTime.reset();
	}

	/**
	 * The twitter flag sets isTwitterLogedIn, which sends the screen straight on to MainActivity.
	 */
	private LoginActivity start(String lang, boolean twitter) {
		app.getSharedPreferences("twitterpref", 0).edit().putString("dialect", lang)
				.putBoolean("isTwitterLogedIn", twitter).commit();
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private String next() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Checks the prayer name, its time and the picture behind it, which is sun or moon.
	 */
	private static void assertBar(LoginActivity a, String name, String time, int img) {
		assertEquals(name, text(a, R.id.salat_desc));
		assertEquals(time, text(a, R.id.salat_time));
		assertEquals(img, shadowOf(a.findViewById(R.id.salat_img).getBackground()).getCreatedFromResId());
	}

	@Test
	public void startScreenShowsNextPrayerSchedulesAndHandsOn() {
		TestTime.setLocalTime(13, 0);
		LoginActivity a = start("English", false);
		// At 13:00 the next prayer is Asr at 15:49, shown with the sun.
		assertBar(a, "Asr", "15:49", R.drawable.sun);
		// Starting the screen also stores the English description text under MyPref.
		assertTrue(app.getSharedPreferences("MyPref", 0).getString("english", "").startsWith("Many thanks to Allah"));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AppInvokeService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		Calendar tomorrow = Calendar.getInstance(), at = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// The refresh alarm targets AppInvokeService at hour 0 of the next day.
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
		assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
		// The screen also starts OmniService.
		assertEquals(OmniService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		a.findViewById(R.id.login).performClick();
		assertEquals(Midavo.class.getName(), next());
		a.findViewById(R.id.skip).performClick();
		assertEquals(MainActivity.class.getName(), next());
	}

	@Test
	public void storedTwitterLoginGoesToMain() {
		LoginActivity a = start("English", true);
		// A stored login moves on to MainActivity at start, and the login button then also opens
		// MainActivity instead of Midavo.
		assertEquals(MainActivity.class.getName(), next());
		a.findViewById(R.id.login).performClick();
		assertEquals(MainActivity.class.getName(), next());
	}

	@Test
	public void arabicShowsArabicLabelsAndPrayerName() {
		TestTime.setLocalTime(19, 0);
		LoginActivity a = start("Arabic", false);
		// At 19:00 Maghrib at 18:16 is past, so the next prayer is Isha at 19:32, named in Arabic
		// and shown with the moon.
		assertBar(a, "العشاء", "19:32", R.drawable.moon);
		assertEquals(" تسجيل الدخول  ", text(a, R.id.login));
		assertEquals("لراحة كاملة من حرقة المعدة وعسر الهضم", text(a, R.id.textdesc));
	}

	@Test
	public void nextPrayerChoice() {
		// Cases: 04:00 is before Imsak at 05:24; 18:16 equals Maghrib and still picks it, so a
		// prayer at the current minute counts as next; 22:00 is after Isha, so the bar wraps to
		// Imsak.
		Object[][] cases = { { 4, 0, "Imsak", "05:24", R.drawable.sun }, { 18, 16, "Maghrib", "18:16", R.drawable.moon }, { 22, 0, "Imsak", "05:24", R.drawable.sun } };
		for (Object[] c : cases) {
			TestTime.setLocalTime((Integer) c[0], (Integer) c[1]);
			assertBar(start("English", false), (String) c[2], (String) c[3], (Integer) c[4]);
		}
	}

	@Test
	public void languagePopupStoresArabicAndRestarts() {
		LoginActivity a = start("English", false);
		a.findViewById(R.id.dialect).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The list is child 0 of the popup's content; row 1 is taken from the adapter and clicked
		// at position and id 1, which selects Arabic.
		ListView list = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 1);
		assertEquals("Arabic", app.getSharedPreferences("twitterpref", 0).getString("dialect", ""));
		// Choosing a language finishes the screen and starts LoginActivity again, and the test
		// rebuilds that intent to check the Arabic skip label.
		assertTrue(a.isFinishing());
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, restart).setup().get();
		assertEquals("تخطى |", text(again, R.id.skip));
	}
}
