/*
 * Sets up FeedThanksActivity and checks in one pass the text and button highlight of its four-page
 * pager, the screens the four buttons open, and the side menu opened by the app menu button.
 */
package com.midavo.ramadan;

import static com.midavo.ramadan.TestScreens.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedThanksActivityTest {

	@Test
	public void showsPagerButtonsAndMenu() {
		FeedThanksActivity thanks = Robolectric.buildActivity(FeedThanksActivity.class).setup().get();
		TextView text = (TextView) thanks.findViewById(R.id.textdesc);
		assertEquals("Thank you for contributing to the Midavo 'Feed the Fasting' initiative.", text.getText().toString());
		ViewPager pager = (ViewPager) thanks.findViewById(R.id.thanks_view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		// Page 2 must show the recipes text and give receipeBtn the highlighted drawable recipes2.
		pager.setCurrentItem(2, false);
		assertEquals("Delicious Ramdan recipes at your fingertips! Bon appetite!", text.getText().toString());
		assertEquals(R.drawable.recipes2, shadowOf(thanks.findViewById(R.id.receipeBtn).getBackground()).getCreatedFromResId());
		int[] buttons = { R.id.fastingBtn, R.id.reminderBtn, R.id.receipeBtn, R.id.resturantBtn };
		Class<?>[] screens = { FeedPhotoActivity.class, ReminderAlarmActivity.class, RecipeActivity.class, RestaurantActivity.class };
		for (int i = 0; i < 4; i++) {
			thanks.findViewById(buttons[i]).performClick();
			// next reads the screen started by each click in turn, so the order of the two arrays
			// must match.
			assertEquals(screens[i].getName(), next(thanks));
		}
		// The menu is read as child 0 of the parent that holds feed_fastRL, and after this click
		// it must be visible.
		thanks.findViewById(R.id.feed_app_menu).performClick();
		View menu = ((ViewGroup) thanks.findViewById(R.id.feed_fastRL).getParent()).getChildAt(0);
		assertEquals(View.VISIBLE, menu.getVisibility());
		((ListView) thanks.findViewById(R.id.menu_listview)).performItemClick(null, 4, 4);
		// Clicking menu_listview at position and id 4, with no row view, must open
		// AboutUsActivity.
		assertEquals(AboutUsActivity.class.getName(), next(thanks));
	}
}
