/*
 * Checks that a boot broadcast starts OmniService and that the service stores and posts the dua
 * that matches the current time. duaAt sets the clock, sends ACTION_BOOT_COMPLETED to Startup, and
 * starts the service that Startup requested. It then waits for the "time set" log, destroys the
 * service and joins its timer threads before reading the stored English dua from MyPref. The other
 * tests use the same flow to check the notification, the match at several times, and that repeated
 * starts leave no timer running.
 */
package com.midavo.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import java.util.HashSet;
import java.util.Set;
import com.midavo.service.OmniService;
import com.midavo.service.Startup;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OmniServiceTest {
	Application app = RuntimeEnvironment.getApplication();

	@After
	public void resetTime() {
		TestTime.reset();
	}

	private String duaAt(int hour, int minute) throws Exception {
		TestTime.setLocalTime(hour, minute);
		// Clears old logs so the wait below sees only this run's "time set" entry.
		ShadowLog.clear();
		new Startup().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(OmniService.class.getName(), started.getComponent().getClassName());
		ServiceController<OmniService> service = Robolectric.buildService(OmniService.class, started).create().startCommand(0, 1);
		// 600 polls of 50 ms give an upper bound of 30 seconds; the loop stops as soon as the
		// service logs "time set".
		for (int i = 0; i < 600 && ShadowLog.getLogsForTag("time set").isEmpty(); i++) {
			Thread.sleep(50);
		}
		service.destroy();
		// java.util.Timer threads are named "Timer-" plus a number by default. They are joined so
		// their writes to the preferences finish before the value is read.
		for (Thread timer : Thread.getAllStackTraces().keySet()) {
			if (timer.getName().startsWith("Timer-")) {
				timer.join(30000);
			}
		}
		return app.getSharedPreferences("MyPref", 0).getString("english", null);
	}

	@Test
	public void postsTheDuaAtItsTime() throws Exception {
		assertEquals(DauOfTheDay.dau5am_english, duaAt(5, 0));
		assertEquals(DauOfTheDay.dau5am_arbic, app.getSharedPreferences("MyPref", 0).getString("arbic", null));
		// The dua notification is posted under id 0, and tapping it opens TipsActitivity.
		Notification note = shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(0);
		assertEquals("Dua'a of the day", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(TipsActitivity.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aSecondStartReplacesTheTimers() throws Exception {
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		// Two starts followed by destroy: every timer thread created in that span must end, so the
		// second start must replace the first start's timers rather than add to them.
		Robolectric.buildService(OmniService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
		for (Thread timer : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(timer) && timer.getName().startsWith("Timer-")) {
				timer.join(5000);
				assertFalse(timer.isAlive());
			}
		}
	}

	@Test
	public void matchesNoonAsZeroPmAndPaddedMinutes() throws Exception {
		// Midnight matches no dua, so the key stays unset, while 12:00 and 20:00 each select their
		// own dua.
		assertNull(duaAt(0, 0));
		assertEquals(DauOfTheDay.dua12pm_english, duaAt(12, 0));
		assertEquals(DauOfTheDay.dau8pm_english, duaAt(20, 0));
	}
}
