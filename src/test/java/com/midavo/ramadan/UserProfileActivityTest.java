package com.midavo.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserProfileActivityTest {

	@After
	public void tearDown() {
		TestTime.reset();
	}

	@Test
	public void showsStoredProfileNextPrayerInArabicAndPictureOpensMain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestTime.setLocalTime(17, 0);
		app.getSharedPreferences("twitterpref", 0).edit().putString("dialect", "Arabic").commit();
		FileOutputStream out = app.openFileOutput("userprofile.txt", 0);
		out.write("Test User;Dubai".getBytes());
		out.close();
		UserProfileActivity a = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		assertEquals("Test User", ((TextView) a.findViewById(R.id.profile_name)).getText().toString());
		// no picture saved: the default user image, cropped round
		assertEquals(96, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.profile_img)).getDrawable()).getBitmap().getWidth());
		assertEquals("المغرب", ((TextView) a.findViewById(R.id.profile_salat_desc)).getText().toString());
		assertEquals("18:16", ((TextView) a.findViewById(R.id.profile_salat_time)).getText().toString());
		assertEquals(R.drawable.moon, shadowOf(a.findViewById(R.id.profile_salat_img).getBackground()).getCreatedFromResId());
		assertEquals("لراحة كاملة من حرقة المعدة وعسر الهضم", ((TextView) a.findViewById(R.id.textdesc)).getText().toString());
		// the screen stays until the picture is tapped
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.profile_img).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
