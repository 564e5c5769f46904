/*
 * Opens DosageActitivity at a fixed 13:00 and checks the dosage time that is shown, stored under
 * twitterpref and scheduled. It does so both for the computed default and for a time picked in the
 * dialog. Leaving by Back and by the logo are both checked, with the scheduled alarms read after
 * each.
 */
package com.midavo.ramadan;

import static com.midavo.ramadan.TestScreens.next;
import static com.midavo.ramadan.TestScreens.text;
import static com.midavo.ramadan.SalatAlarmActivityTest.alarmTimes;
import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DosageActitivityTest {

	@After
	public void tearDown() {
		TestTime.reset();
	}

	@Test
	public void showsMaghribPlusHourAndSchedulesOrCancelsOnLeaving() {
		TestTime.setLocalTime(13, 0);
		DosageActitivity first = Robolectric.buildActivity(DosageActitivity.class).setup().get();
		assertEquals("19:16", text(first, R.id.midavo_dosage_time1));
		// A second screen shows the same 19:16, so opening the screen again neither shifts nor
		// loses the time.
		DosageActitivity again = Robolectric.buildActivity(DosageActitivity.class).setup().get();
		assertEquals("19:16", text(again, R.id.midavo_dosage_time1));
		again.onBackPressed();
		// Leaving by Back while alarm1 is on leaves one alarm, at 19:16.
		assertEquals(ReminderAlarmActivity.class.getName(), next(again));
		assertEquals(List.of("19:16"), alarmTimes());
		// Clicking the alarm image turns alarm1 off; the default of true in the read makes a
		// missing key fail the check.
		again.findViewById(R.id.alarm_image1).performClick();
		assertEquals(false, RuntimeEnvironment.getApplication().getSharedPreferences("twitterpref", 0).getBoolean("alarm1", true));
		again.findViewById(R.id.dosage_app_logo).performClick();
		assertEquals(MainActivity.class.getName(), next(again));
		// With the flag off, leaving by the logo cancels the alarm, so none is left.
		assertEquals(List.of(), alarmTimes());
	}

	@Test
	public void pickedTimeIsStoredAndScheduledOnlyWhenAhead() {
		TestTime.setLocalTime(13, 0);
		DosageActitivity screen = Robolectric.buildActivity(DosageActitivity.class).setup().get();
		pick(screen, 20, 5);
		assertEquals("20:05", text(screen, R.id.midavo_dosage_time1));
		assertEquals("20:05", RuntimeEnvironment.getApplication().getSharedPreferences("twitterpref", 0).getString("dt1", ""));
		assertEquals(List.of("20:05"), alarmTimes());
		// 10:00 is earlier than 13:00, so picking it clears the 20:05 alarm and schedules nothing.
		pick(screen, 10, 0);
		assertEquals(List.of(), alarmTimes());
	}

	/**
	 * Opens the picker by clicking the time text, sets the hour and minute on the latest dialog
	 * and presses its positive button, as a user would.
	 */
	static void pick(DosageActitivity screen, int hour, int minute) {
		screen.findViewById(R.id.midavo_dosage_time1).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
