package com.midavo.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class TipsActitivityTest {

	static void install(String pkg) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	@Test
	public void showsStoredDuaSharesCardAndGoesBackToHub() {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("MyPref", 0).edit().putString("english", DauOfTheDay.dau8am_english)
				.putString("arbic", DauOfTheDay.dau8am_arbic).commit();
		LoginActivity.notification(app, DauOfTheDay.dau8am_english);
		TipsActitivity tips = Robolectric.buildActivity(TipsActitivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService("notification")).size());
		assertEquals(DauOfTheDay.dau8am_english + "\n\n" + DauOfTheDay.dau8am_arbic,
				((TextView) tips.findViewById(R.id.tip_of_the_day)).getText().toString());
		assertEquals(R.drawable.dua_2, shadowOf(((ImageView) tips.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		File card = new File(Environment.getExternalStorageDirectory(), "gavison.png");
		assertTrue(card.length() > 0);
		int[] buttons = { R.id.instragram_share, R.id.facebook_share };
		String[] apps = { "com.instagram.android", "com.facebook.katana" };
		for (int i = 0; i < 2; i++) {
			tips.findViewById(buttons[i]).performClick();
			assertEquals("market://details?id=" + apps[i], shadowOf(tips).getNextStartedActivity().getDataString());
			install(apps[i]);
			tips.findViewById(buttons[i]).performClick();
			Intent share = shadowOf(tips).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals(apps[i], share.getPackage());
			assertEquals("file://" + card, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		}
		tips.onBackPressed();
		assertEquals(ReminderAlarmActivity.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
	}
}
