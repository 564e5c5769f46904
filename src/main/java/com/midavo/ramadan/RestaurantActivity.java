/*
 * Each button builds a geo URI from its search word and starts ACTION_VIEW for it, leaving the
 * search to whichever app handles that URI.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Locator: hands the search for nearby mosques or restaurants to the maps app.
 */
public class RestaurantActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurant);
		findViewById(R.id.restaurant_mosques).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showNearby("mosque");
			}
		});
		findViewById(R.id.restaurant_restaurants).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showNearby("restaurant");
			}
		});
	}

	// geo:0,0?q= searches around the user's own location
	private void showNearby(String place) {
		// Example: the mosques button starts geo:0,0?q=mosque. When no app handles the URI,
		// startActivity throws ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + place)));
	}

	@Override
	public void onBackPressed() {
		// MainActivity finished when it opened this screen, so Back opens it again.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
