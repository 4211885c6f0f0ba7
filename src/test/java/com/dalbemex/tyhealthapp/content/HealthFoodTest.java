/*
 * Logs a user in, opens the healthy food home and checks that its suggestion, its pairs and its
 * hot-recipe grid fill in, then that tapping the suggestion starts the recipe detail screen with a
 * recipe id.
 */
package com.dalbemex.tyhealthapp.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.healthfood.FoodBookDetailActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.HealthFoodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The healthy food home shows today's recipe, a suitable and a restricted pair and the hot
 * recipes, and opens today's recipe.
 */
public class HealthFoodTest extends StandInTest {

    @Test
    public void homeShowsTodaysSuggestionPairsAndHotRecipes() {
        logIn("13900000001");
        HealthFoodActivity activity = Robolectric.buildActivity(HealthFoodActivity.class).setup().get();
        TextView suggest = activity.findViewById(R.id.tvSuggest);
        GridView hot = activity.findViewById(R.id.gvHotMenu);
        // Each view is read inside a lambda, so every check sees its latest text or count rather
        // than the value at the time the wait began.
        waitFor("today's recipe", () -> suggest.getText().length() > 0);
        waitFor("the pairs", () -> ((TextView) activity.findViewById(R.id.tvBadName)).getText().length() > 0);
        waitFor("the hot recipes", () -> hot.getAdapter().getCount() == 4);
        // Only the "+" between the two names of the suitable pair is asserted, not the names
        // themselves.
        assertTrue(((TextView) activity.findViewById(R.id.tvGoodName)).getText().toString().contains("+"));

        activity.findViewById(R.id.layoutSuggest).performClick();
        // The detail screen is never built; only the class and the "C_" prefix of the wikiId extra
        // in the recorded intent are checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoodBookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("wikiId").startsWith("C_"));
    }
}
