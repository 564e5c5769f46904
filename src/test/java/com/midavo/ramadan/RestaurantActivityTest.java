/*
 * Checks that both locator buttons hand an ACTION_VIEW intent with a geo: query to a maps app, one
 * searching for mosque and one for restaurant.
 */
package com.midavo.ramadan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestaurantActivityTest {

	@Test
	public void handsBothSearchesToMaps() {
		RestaurantActivity locator = Robolectric.buildActivity(RestaurantActivity.class).setup().get();
		locator.findViewById(R.id.restaurant_mosques).performClick();
		Intent mosques = shadowOf(locator).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mosques.getAction());
		assertEquals("geo:0,0?q=mosque", mosques.getDataString());
		locator.findViewById(R.id.restaurant_restaurants).performClick();
		assertEquals("geo:0,0?q=restaurant", shadowOf(locator).getNextStartedActivity().getDataString());
	}
}
