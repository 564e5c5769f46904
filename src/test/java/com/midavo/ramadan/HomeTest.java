/*
 * Tests MainActivity with its stored state set directly: home writes count 1 to the default
 * preferences and the language and sign-in flag to twitterpref before starting it. The helpers
 * turn the next started activity into its bare class name and a view's background into the
 * drawable resource it came from, so the assertions compare names and ids.
 */
package com.midavo.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Writing count 1 marks the screen as already launched, so the tutorial seen on a fresh start
	 * is not opened and getNextStartedActivity reflects clicks only.
	 */
	static MainActivity home(String lang, boolean signedIn) {
		Context C = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(C).edit().putInt("count", 1).commit();
		C.getSharedPreferences("twitterpref", 0).edit().putString("dialect", lang).putBoolean("midavo_login", signedIn).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static String next(Activity a) {
		// Example: the short name .FeedPhotoActivity, relative to the package, becomes
		// FeedPhotoActivity once the dot is removed.
		return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().replace(".", "");
	}

	static int res(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Looks up the R.drawable field by name with reflection, so names built at run time such as
	 * feed2_a can be compared.
	 */
	static int drawable(String name) throws Exception {
		return R.drawable.class.getField(name).getInt(null);
	}

	@Test
	public void firstLaunchOpensTutorialOnce() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("InstructionActivity", next(first));
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void pagerPageHighlightsItsButton() throws Exception {
		String[] buttons = {"feed", "reminder", "recipes", "restaurent"};
		int[] ids = {R.id.fastingBtn, R.id.reminderBtn, R.id.receipeBtn, R.id.resturantBtn};
		for (String lang : new String[] {"English", "Arabic"}) {
			MainActivity a = home(lang, false);
			ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
			// Page 0 comes last, so the return from page 3 to the first page is also checked;
			// setting page 0 first would select nothing new.
			for (int page : new int[] {1, 2, 3, 0}) {
				pager.setCurrentItem(page);
				for (int b = 0; b < 4; b++) {
					// Example: English, page 2, button 0 expects feed1; Arabic, page 2, button 2
					// expects recipes2_a.
					String name = buttons[b] + (b == page ? "2" : "1") + (lang.equals("English") ? "" : "_a");
					assertEquals(lang + page + name, drawable(name), res(a.findViewById(ids[b])));
				}
			}
		}
	}

	@Test
	public void buttonsOpenTheirScreensAndRestaurantsNeedNetwork() {
		MainActivity a = home("English", false);
		String[] targets = {"FeedPhotoActivity", "ReminderAlarmActivity", "RecipeActivity", "RestaurantActivity"};
		int[] ids = {R.id.fastingBtn, R.id.reminderBtn, R.id.receipeBtn, R.id.resturantBtn};
		for (int b = 0; b < 4; b++) {
			a.findViewById(ids[b]).performClick();
			assertEquals(targets[b], next(a));
		}
		// Opening a screen from a button finishes the home screen.
		assertTrue(a.isFinishing());
		// Clearing the active network makes ConnectionDetector report offline for the next home
		// screen.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		a = home("English", false);
		a.findViewById(R.id.resturantBtn).performClick();
		// When offline, the restaurants button starts nothing and asks to switch the network on
		// instead.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Do you want to switch on the Network?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
