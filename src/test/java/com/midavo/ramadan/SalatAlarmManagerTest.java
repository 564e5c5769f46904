/*
 * Checks SalatAlarmManager's file and alarm rules. A slot is scheduled only if its status is
 * enabled, its time is not dashed and it is still ahead of the clock. These rules hold whether the
 * alarms come straight from arrays or are read back from alarmstatus.txt.
 */
package com.midavo.ramadan;

import static com.midavo.ramadan.SalatAlarmActivityTest.alarmTimes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SalatAlarmManagerTest {
	/**
	 * Slot 0 holds dashes in place of a time, and statuses 1 and 0 mark slots on and off.
	 */
	String[] times = {"-----", "05:30", "12:30", "15:45", "18:15", "19:30"};
	int[] status = {1, 0, 1, 1, 0, 1};

	@After
	public void tearDown() {
		TestTime.reset();
	}

	@Test
	public void fileHoldsOneTimeAndStatusLinePerSlot() throws Exception {
		SalatAlarmManager sam = new SalatAlarmManager(RuntimeEnvironment.getApplication());
		sam.writeAlarmFile(times, times, status);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "alarmstatus.txt");
		// Each slot becomes one time;status line, joined by CRLF with no break after the last, and
		// the statuses read back unchanged.
		assertEquals("-----;1\r\n05:30;0\r\n12:30;1\r\n15:45;1\r\n18:15;0\r\n19:30;1", new String(Files.readAllBytes(file.toPath())));
		assertArrayEquals(status, sam.getAlarmStatus());
	}

	@Test
	public void missingOrEmptyFileSetsNoAlarm() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "alarmstatus.txt");
		// First pass with no file, second with an empty file; neither may schedule anything.
		for (boolean empty : new boolean[] { false, true }) {
			if (empty) {
				file.createNewFile();
			}
			new SalatAlarmManager(RuntimeEnvironment.getApplication()).readFileSetAlarm();
			assertEquals(List.of(), alarmTimes());
		}
	}

	@Test
	public void dashedAndDisabledSlotsAreNotScheduled() {
		// At 00:30 every listed time is still ahead, so only the dashed slot 0 and the disabled
		// slots 1 and 4 are skipped, leaving 12:30, 15:45 and 19:30.
		TestTime.setLocalTime(0, 30);
		SalatAlarmManager sam = new SalatAlarmManager(RuntimeEnvironment.getApplication());
		sam.setAlarm(times.clone(), new String[] {"1", "0", "1", "1", "0", "1"});
		assertEquals(List.of("12:30", "15:45", "19:30"), alarmTimes());
		// After all alarms are cancelled, the file route must give the same three times.
		sam.resetAllAlarms();
		sam.writeAlarmFile(times, times, status);
		sam.readFileSetAlarm();
		assertEquals(List.of("12:30", "15:45", "19:30"), alarmTimes());
	}
}
