/*
 * Checks one recipe's detail screen, chosen by the recipe_number extra. It covers the image and
 * texts in English and Arabic, the like button and the order it gives the recipe list, going back
 * to the list, and sharing. Sharing leads to the Facebook store page, a send intent with a saved
 * picture, or the network prompt, depending on what is installed and connected.
 */
package com.midavo.ramadan;

import static com.midavo.ramadan.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RecipeDetailActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * The number picks the recipe: 5 shows the rec5 image, and in the list order it is Umm Ali,
	 * while 8 is Harees.
	 */
	private RecipeDetailActivity open(int number) {
		Intent intent = new Intent(app, RecipeDetailActivity.class).putExtra("recipe_number", number);
		return Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();
	}

	/**
	 * Returns the resource id the background was created from, so it can be compared with
	 * R.drawable values.
	 */
	private static int background(RecipeDetailActivity detail, int id) {
		return shadowOf(detail.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsRecipeLikesItAndGoesBack() throws Exception {
		RecipeDetailActivity detail = open(5);
		assertEquals(R.drawable.rec5, background(detail, R.id.recipe_image));
		assertEquals("Ingredients", text(detail, R.id.ingredients));
		assertTrue(text(detail, R.id.ingredients_list).startsWith("4 croissants"));
		assertTrue(text(detail, R.id.cooking_method).length() > 0);
		assertEquals(R.drawable.like, background(detail, R.id.favbtn));
		detail.findViewById(R.id.favbtn).performClick();
		// One click turns the like image from like to like2.
		assertEquals(R.drawable.like2, background(detail, R.id.favbtn));
		open(8).findViewById(R.id.favbtn).performClick();
		// After liking 5 and then 8, the list starts with Harees, Umm Ali, then the rest from
		// Lentil Soup, so liked recipes come first with the latest like at the top; 29 characters
		// cover the bracket and those three names.
		assertEquals("[Harees, Umm Ali, Lentil Soup", RecipeActivityTest.names(RecipeActivityTest.open()).substring(0, 29));
		detail.onBackPressed();
		assertEquals(RecipeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showsArabicRecipe() {
		app.getSharedPreferences("twitterpref", 0).edit().putString("dialect", "Arabic").commit();
		RecipeDetailActivity detail = open(5);
		assertEquals("المكونات", text(detail, R.id.ingredients));
		assertTrue(text(detail, R.id.ingredients_list).startsWith("٤ حبات كرواسون"));
	}

	@Test
	public void sharesPictureToFacebookOrStoreOrAsksForNetwork() {
		RecipeDetailActivity detail = open(5);
		detail.findViewById(R.id.sharebtn).performClick();
		// With the Facebook app not installed, share opens its store page instead of sending.
		assertEquals("market://details?id=com.facebook.katana", shadowOf(detail).getNextStartedActivity().getDataString());
		TipsActitivityTest.install("com.facebook.katana");
		// With the package installed, share sends the picture straight to that package.
		detail.findViewById(R.id.sharebtn).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.facebook.katana", share.getPackage());
		File picture = new File(Environment.getExternalStorageDirectory(), "receipe.png");
		// The picture is first written to receipe.png on external storage and passed as a file
		// URI; it must not be empty.
		assertEquals("file://" + picture, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertTrue(picture.length() > 0);
		// Offline, share must ask to switch on the network instead of opening anything.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		detail.findViewById(R.id.sharebtn).performClick();
		assertEquals("Do you want to switch on the Network?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
