package com.midavo.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToastNotificationTest {
	Application app = RuntimeEnvironment.getApplication();
	AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	ToastNotification ring(int mode) {
		audio.setRingerMode(mode);
		app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("Msg", "Fajr!"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(ToastNotification.class.getName(), shown.getComponent().getClassName());
		assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return Robolectric.buildActivity(ToastNotification.class, shown).setup().get();
	}

	@Test
	public void alarmShowsMessageRingsAndButtonRestoresSilence() {
		ToastNotification screen = ring(AudioManager.RINGER_MODE_SILENT);
		assertEquals("Fajr!", TestScreens.text(screen, R.id.toast_message));
		assertEquals(1, shadowOf(nm).size());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), audio.getStreamVolume(AudioManager.STREAM_RING));
		screen.findViewById(R.id.Button01).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(0, shadowOf(nm).size());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void buttonRestoresTheRingVolumeInNormalMode() {
		audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		ring(AudioManager.RINGER_MODE_NORMAL).findViewById(R.id.Button01).performClick();
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void buttonRestoresVibrate() {
		ring(AudioManager.RINGER_MODE_VIBRATE).findViewById(R.id.Button01).performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}
}
