/*
 * Checks the launch screen: nothing is started during setup, and once two seconds of main-looper
 * time have passed it opens LoginActivity and finishes itself.
 */
package com.midavo.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class PublisherTrakerTest {

	@Test
	public void opensLoginAfterOneSecondAndFinishes() {
		PublisherTraker launcher = Robolectric.buildActivity(PublisherTraker.class).setup().get();
		assertNull(shadowOf(launcher).getNextStartedActivity());
		// Runs every delayed post due within two seconds of fake time, without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}
}
