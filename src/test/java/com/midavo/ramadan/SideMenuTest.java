package com.midavo.ramadan;

import static com.midavo.ramadan.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.mdnt.midavo.layout.MainLayout;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("twitterpref", 0);
	}

	static void click(Activity a, String item) {
		shadowOf((ListView) a.findViewById(R.id.menu_listview)).clickFirstItemContainingText(item);
	}

	@After
	public void clearSession() {
		Session.setActiveSession(null);
	}

	@Test
	public void menuImageTogglesAndContentTouchHides() {
		MainActivity a = HomeTest.home("English", false);
		MainLayout layout = (MainLayout) a.findViewById(R.id.feed_mainRL).getParent();
		View menu = layout.getChildAt(0), content = layout.getChildAt(1);
		assertEquals(View.INVISIBLE, menu.getVisibility());
		a.findViewById(R.id.app_menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(menu.getWidth(), content.getLeft());
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, layout.getWidth() - 2, 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, menu.getVisibility());
		assertEquals(0, content.getLeft());
	}

	@Test
	public void signOutClearsLoginsAndShowsGuest() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		prefs().edit().putString("oauth_token", "t").putString("oauth_token_secret", "s").putBoolean("isTwitterLogedIn", true).commit();
		try (FileOutputStream out = c.openFileOutput("userprofile.txt", 0)) {
			out.write("Test User;Dubai".getBytes());
		}
		Session.openActiveSessionWithAccessToken(c, AccessToken.createFromExistingAccessToken("fb", null, null, AccessTokenSource.WEB_VIEW, null), null);
		MainActivity a = HomeTest.home("English", true);
		assertEquals("Test User", text(a, R.id.menu_profile_name));
		assertEquals("Dubai", text(a, R.id.menu_profile_loc));
		assertNotNull(((ImageView) a.findViewById(R.id.menu_profile_img)).getDrawable());
		click(a, "Sign Out");
		assertEquals("null", prefs().getString("oauth_token", ""));
		assertEquals("null", prefs().getString("oauth_token_secret", ""));
		assertFalse(prefs().getBoolean("isTwitterLogedIn", true));
		assertFalse(prefs().getBoolean("midavo_login", true));
		assertTrue(Session.getActiveSession().isClosed());
		assertEquals("", Session.getActiveSession().getAccessToken());
		assertEquals("Guest", text(a, R.id.menu_profile_name));
		assertEquals("Midavo", HomeTest.next(a));
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Guest", text(a, R.id.menu_profile_name));
		assertNull(((ImageView) a.findViewById(R.id.menu_profile_img)).getDrawable());
	}

	@Test
	public void languageItemSwitchesLangAndRestarts() {
		MainActivity a = HomeTest.home("English", false);
		click(a, "العربية");
		assertEquals("Arabic", prefs().getString("dialect", ""));
		assertTrue(a.isFinishing());
		assertEquals("MainActivity", HomeTest.next(a));
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(a, "English");
		assertEquals("English", prefs().getString("dialect", ""));
		assertTrue(a.isFinishing());
		assertEquals("MainActivity", HomeTest.next(a));
	}

	@Test
	public void menuItemsDispatchByTextInBothLanguages() {
		String[][] items = {{"Sign In", "About the NGO", "About Us"}, {"تسجيل الدخول", "عن الجمعية الخيرية", "نبذة عنا"}};
		String[] langs = {"English", "Arabic"}, targets = {"Midavo", "NGOActivity", "AboutUsActivity"};
		for (int l = 0; l < 2; l++) {
			for (int i = 0; i < 3; i++) {
				MainActivity a = HomeTest.home(langs[l], false);
				click(a, items[l][i]);
				assertEquals(items[l][i], targets[i], HomeTest.next(a));
			}
		}
		MainActivity a = HomeTest.home("Arabic", true);
		click(a, "تسجيل الخروج");
		assertFalse(prefs().getBoolean("midavo_login", true));
		assertEquals("Midavo", HomeTest.next(a));
	}

	@Test
	public void tipsMenuPositionOneTogglesLocation() {
		TipsActitivity t = Robolectric.buildActivity(TipsActitivity.class).setup().get();
		ListView menu = (ListView) t.findViewById(R.id.menu_listview);
		shadowOf(menu).performItemClick(1);
		assertEquals("ksa", prefs().getString("location", ""));
		shadowOf(menu).performItemClick(1);
		assertEquals("uae", prefs().getString("location", ""));
	}
}
