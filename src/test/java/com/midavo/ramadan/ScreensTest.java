/*
 * Checks several small screens in English and Arabic: the five-page tutorial, the NGO and About Us
 * texts and logos, TempActivity's text extra, and ReminderActitvity. The reminder screen test
 * covers its buttons, side menu, touch-to-close and language switch. lang stores the dialect
 * before each screen is built, since the screens read it when they are created.
 */
package com.midavo.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import com.mdnt.midavo.layout.MainLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static void lang(String lang) {
		SideMenuTest.prefs().edit().putString("dialect", lang).commit();
	}

	@Test
	public void tutorialShowsFivePagesInLangAndCloseFinishes() throws Exception {
		for (String lang : new String[] {"English", "Arabic"}) {
			lang(lang);
			InstructionActivity a = Robolectric.buildActivity(InstructionActivity.class).setup().get();
			ViewPager pager = (ViewPager) a.findViewById(R.id.inst_view_pager);
			PagerAdapter pages = pager.getAdapter();
			assertEquals(5, pages.getCount());
			for (int i = 0; i < 5; i++) {
				View page = (View) pages.instantiateItem(pager, i);
				// Page i uses drawable instruction followed by i in English and the arabic_ prefix
				// in Arabic; the name also serves as the assertion message.
				String name = (lang.equals("English") ? "" : "arabic_") + "instruction" + i;
				assertEquals(name, HomeTest.drawable(name), HomeTest.res(page.findViewById(R.id.inst_desc)));
			}
			a.findViewById(R.id.inst_close).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void aboutScreensShowLangTextAndLogoOpensHome() {
		// Indexed first by screen, then by language: row 0 is NGOActivity, row 1 AboutUsActivity.
		String[][] starts = {{"On your behalf", "سيقوم جافيسكون"}, {"Midavo has a soothing", "جافيسكون له"}};
		Class<?>[] screens = {NGOActivity.class, AboutUsActivity.class};
		int[] logos = {R.id.ngo_app_logo, R.id.abt_app_logo};
		for (int s = 0; s < 2; s++) {
			for (int l = 0; l < 2; l++) {
				lang(l == 0 ? "English" : "Arabic");
				// asSubclass turns the Class<?> entry into a Class of an Activity type, which
				// buildActivity requires.
				Activity a = (Activity) Robolectric.buildActivity(screens[s].asSubclass(Activity.class)).setup().get();
				assertTrue(TestScreens.text(a, R.id.title1).startsWith(starts[s][l]));
				a.findViewById(logos[s]).performClick();
				assertEquals("MainActivity", HomeTest.next(a));
				assertTrue(a.isFinishing());
			}
		}
	}

	@Test
	public void tempShowsTextExtra() {
		Intent i = new Intent().putExtra("text", "About US");
		assertEquals("About US", TestScreens.text(Robolectric.buildActivity(TempActivity.class, i).setup().get(), R.id.temp_textView));
		// Without the extra the text view stays empty.
		assertEquals("", TestScreens.text(Robolectric.buildActivity(TempActivity.class).setup().get(), R.id.temp_textView));
	}

	@Test
	public void reminderScreenButtonsAndMenu() {
		ReminderActitvity a = Robolectric.buildActivity(ReminderActitvity.class).setup().get();
		int[] ids = {R.id.fastingBtn, R.id.reminderBtn, R.id.receipeBtn, R.id.app_logo};
		String[] targets = {"MainActivity", "ReminderAlarmActivity", "RecipeActivity", "MainActivity"};
		for (int b = 0; b < 4; b++) {
			a.findViewById(ids[b]).performClick();
			assertEquals(targets[b], HomeTest.next(a));
		}
		// The reminder content's parent is the MainLayout; its child 0 is the side menu and child
		// 1 the content.
		MainLayout layout = (MainLayout) a.findViewById(R.id.reminderRL).getParent();
		View menu = layout.getChildAt(0);
		a.findViewById(R.id.app_menu).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		for (int touch = 0; touch < 2; touch++) {
			// A touch near the top-right corner while the menu is open closes it. The second pass
			// touches with the menu already closed, and it must stay closed with the content back
			// at left 0.
			layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, layout.getWidth() - 2, 2, 0));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.INVISIBLE, menu.getVisibility());
			assertEquals(0, layout.getChildAt(1).getLeft());
		}
		SideMenuTest.click(a, "About Us");
		assertEquals("AboutUsActivity", HomeTest.next(a));
		a.onBackPressed();
		assertEquals("MainActivity", HomeTest.next(a));
		lang("Arabic");
		// Rebuilt after the dialect change so the menu shows Arabic labels; choosing English
		// stores the dialect and restarts ReminderActitvity.
		a = Robolectric.buildActivity(ReminderActitvity.class).setup().get();
		SideMenuTest.click(a, "نبذة عنا");
		assertEquals("AboutUsActivity", HomeTest.next(a));
		SideMenuTest.click(a, "English");
		assertEquals("English", SideMenuTest.prefs().getString("dialect", ""));
		assertEquals("ReminderActitvity", HomeTest.next(a));
	}
}
