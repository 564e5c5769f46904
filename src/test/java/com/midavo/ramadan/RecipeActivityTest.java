/*
 * Exercises the recipe list. open builds the screen and waits for the adapter, names reads each
 * row's title, and filter opens the filter popup and clicks one of its buttons. Both open and
 * names are package-visible, so RecipeDetailActivityTest reuses them to check the list order after
 * liking recipes.
 */
package com.midavo.ramadan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecipeActivityTest {

	static RecipeActivity open() throws InterruptedException {
		RecipeActivity recipes = Robolectric.buildActivity(RecipeActivity.class).setup().get();
		ListView list = (ListView) recipes.findViewById(R.id.recipe_listview);
		// Polls for up to 30 seconds, idling the main looper each time so that a result posted
		// from background work can set the adapter.
		for (int i = 0; i < 600 && list.getAdapter() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return recipes;
	}

	static String names(RecipeActivity recipes) {
		ListAdapter adapter = ((ListView) recipes.findViewById(R.id.recipe_listview)).getAdapter();
		List<CharSequence> names = new ArrayList<CharSequence>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row, so the title comes from
			// the adapter's data and not from rows already laid out.
			names.add(((TextView) adapter.getView(i, null, null).findViewById(R.id.title)).getText());
		}
		return names.toString();
	}

	private static String filter(RecipeActivity recipes, int button) {
		recipes.findViewById(R.id.recipe_filter).performClick();
		// The filter buttons live in the popup window's content view, not in the activity, so they
		// are found through the latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		return names(recipes);
	}

	@Test
	public void listsFiltersAndOpensRecipes() throws Exception {
		RecipeActivity recipes = open();
		String all = "[Lentil Soup, Fattoush, Hummus, Luqaimat, Umm Ali, Mahalabia, Chicken Machboos, Harees, Lamb Kabsa]";
		assertEquals(all, names(recipes));
		assertEquals("[Lentil Soup, Fattoush, Hummus]", filter(recipes, R.id.recipe_flt_appetizers));
		assertEquals("[Luqaimat, Umm Ali, Mahalabia]", filter(recipes, R.id.recipe_flt_desserts));
		assertEquals("[Chicken Machboos, Harees, Lamb Kabsa]", filter(recipes, R.id.recipe_flt_maindishes));
		assertEquals(all, filter(recipes, R.id.recipe_flt_all));
		ListView list = (ListView) recipes.findViewById(R.id.recipe_listview);
		// Position 1 is Fattoush, the second item. The detail intent carries recipe_number 2, one
		// more than the position in the unfiltered list.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(recipes).getNextStartedActivity();
		assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("recipe_number", 0));
		assertEquals("Fattoush", detail.getStringExtra("recipe_title"));
	}

	@Test
	public void arabicShowsArabicNames() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("twitterpref", 0).edit().putString("dialect", "Arabic").commit();
		RecipeActivity recipes = open();
		// substring(1, 12) skips the opening bracket and takes the eleven characters of the first
		// recipe's Arabic name.
		assertEquals("شوربة العدس", names(recipes).substring(1, 12));
		assertEquals("[لقيمات, أم علي, مهلبية]", filter(recipes, R.id.recipe_flt_desserts));
	}
}
