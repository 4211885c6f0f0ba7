/*
 * Walks the health food screens: dishes and ingredients by type, an ingredient's detail with its
 * manual, pairs and recipes, food search, nutrients, and suitable and restricted pairs. It reads
 * their lists through the fragments that a ViewPager holds. listOf searches every fragment, nested
 * ones included, for the one whose root is a direct child of the pager and whose menu is visible,
 * then returns the list under the given id. count turns a missing list or adapter into -1, so the
 * waits compare a number without null checks. Most tests wait for expected counts, click a row and
 * build the next activity from the started intent; two recreate the activity and check the lists
 * load again.
 */
package com.dalbemex.tyhealthapp.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.healthFood.HealthFoodPageQuery;
import com.dalbemex.base.model.healthFood.NutrientElementFood;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.healthfood.DishesAndIngredientsActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.FoodBookDetailActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.FoodSearchActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.FoodSearchResultActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.IngredientsDetailActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.NutrientElementActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.NutrientElementListActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.RestrictionDetailActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.SuitableAndRestrictionActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.SuitableDetailActivity;
import com.dalbemex.tyhealthapp.fragment.EffectAndTabooFragment;
import com.dalbemex.tyhealthapp.fragment.FoodManualFragment;
import com.dalbemex.tyhealthapp.fragment.MenuPracticeFragment;
import com.dalbemex.tyhealthapp.view.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Dishes and ingredients by type, an ingredient's manual, pairs and recipes; food
 * search; nutrients; suitable and restricted foods.
 */
public class FoodWikiTest extends StandInTest {

    /** The list or grid of the fragment shown by a pager. */
    private static AbsListView listOf(ViewPager pager, int id) {
        if (pager == null) return null; // the pager is added only once the tabs come back
        // The pager's context is cast to FragmentActivity to reach its fragment manager, and the
        // cast fails for any other context.
        FragmentActivity activity = (FragmentActivity) pager.getContext();
        for (Fragment f : allFragments(activity.getSupportFragmentManager().getFragments())) {
            View root = f.getView();
            // A root whose parent is the pager is one of its pages. isMenuVisible separates the
            // page in front from its neighbours, since the support library's pager adapters set
            // menu visibility only on the primary item.
            if (root != null && root.getParent() == pager && f.isMenuVisible()) {
                View list = root.findViewById(id);
                if (list instanceof AbsListView) return (AbsListView) list;
                // When the id names a PullToRefreshLayout instead of a list, its pullable view is
                // returned; any other view type fails the cast.
                if (list != null) return (AbsListView) ((com.dalbemex.tyhealthapp.view.PullToRefreshLayout) list).getPullableView();
            }
        }
        // This is also null when no page is in front yet or the shown page lacks the id.
        return null;
    }

    /**
     * This flattens the fragments depth-first: each fragment is followed by everything in its
     * child manager, so pages nested in other fragments are found too.
     */
    private static List<Fragment> allFragments(List<Fragment> fragments) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : fragments) {
            all.add(f);
            all.addAll(allFragments(f.getChildFragmentManager().getFragments()));
        }
        return all;
    }

    /**
     * Returns the first fragment of the type in that depth-first order, or null when none is
     * attached.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : allFragments(activity.getSupportFragmentManager().getFragments())) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * -1 marks a missing list or adapter, so a wait for a count of 0 or more is not met before the
     * list exists.
     */
    private static int count(AbsListView list) {
        ListAdapter adapter = list == null ? null : list.getAdapter();
        return adapter == null ? -1 : adapter.getCount();
    }

    @Test
    public void dishesAndIngredientsByTypeThenAnIngredient() {
        logIn("13900000021");
        DishesAndIngredientsActivity activity = Robolectric.buildActivity(DishesAndIngredientsActivity.class).setup().get();
        // Two tabs show that the recipe types have come back.
        waitFor("the recipe types", () -> ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount() == 2);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The pager's front page holds the home recipes, and two rows are expected.
        waitFor("the home recipes", () -> count(listOf(pager, R.id.refresh_view)) == 2);

        // Switching to ingredients rebuilds the tabs and pages, so the pager is looked up again
        // below.
        activity.findViewById(R.id.tvIngredients).performClick();
        waitFor("the ingredient types", () -> ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount() == 3);
        ViewPager foods = activity.findViewById(R.id.viewpager);
        waitFor("the vegetables", () -> count(listOf(foods, R.id.refresh_view)) == 2);
        AbsListView grid = listOf(foods, R.id.refresh_view);
        // The grid's items are HealthFoodPageQuery objects. The first one's name is checked before
        // that item is clicked.
        assertEquals("番茄", ((HealthFoodPageQuery) grid.getAdapter().getItem(0)).getFoodName());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(IngredientsDetailActivity.class.getName(), open.getComponent().getClassName());

        IngredientsDetailActivity detail = Robolectric.buildActivity(IngredientsDetailActivity.class, open).setup().get();
        // The manual fragment is found among all fragments, nested or not, and its text views fill
        // in only after the reply.
        FoodManualFragment manual = fragment(detail, FoodManualFragment.class);
        waitFor("the manual", () -> ((TextView) manual.getView().findViewById(R.id.tvEffectPeople)).getText().length() > 0);
        assertEquals("急性肠炎患者不宜多吃", ((TextView) manual.getView().findViewById(R.id.tvTaboo)).getText().toString());
        EffectAndTabooFragment pairs = fragment(detail, EffectAndTabooFragment.class);
        // The wait needs both one effect row and the taboo ingredient view gone.
        waitFor("the pairs", () -> count(pairs.getView().findViewById(R.id.lvEffect)) == 1
                && pairs.getView().findViewById(R.id.tvTabooIngredient).getVisibility() == View.GONE);
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The third page's fragment may not exist until the pager has moved to it, so the wait is
        // for the fragment itself.
        waitFor("the recipes", () -> fragment(detail, MenuPracticeFragment.class) != null);
        MenuPracticeFragment recipes = fragment(detail, MenuPracticeFragment.class);
        // The recipe list here sits under refreshLayout rather than refresh_view, so listOf is not
        // used.
        waitFor("the recipes with tomato", () -> count((AbsListView) ((com.dalbemex.tyhealthapp.view.PullToRefreshLayout)
                recipes.getView().findViewById(R.id.refreshLayout)).getPullableView()) == 2);
    }

    @Test
    public void recipesShowAgainWhenOneIsCollectedAfterAPullUp() {
        logIn("13900000027");
        DishesAndIngredientsActivity activity = Robolectric.buildActivity(DishesAndIngredientsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        waitFor("the home recipes", () -> count(listOf(pager, R.id.refresh_view)) == 2);
        AbsListView grid = listOf(pager, R.id.refresh_view);
        // A pull up at the end of the grid asks for the next page, which holds nothing more.
        com.dalbemex.tyhealthapp.view.PullToRefreshLayout pull = (com.dalbemex.tyhealthapp.view.PullToRefreshLayout) grid.getParent();
        // All four events share one down time and event time; only the action and y change, with x
        // fixed at 300.
        long now = android.os.SystemClock.uptimeMillis();
        // Each row is {action, y}: down at 1200, moves to 800 and then 200, and up at 200, which
        // makes an upward drag of 1000 pixels.
        for (float[] touch : new float[][]{{android.view.MotionEvent.ACTION_DOWN, 1200}, {android.view.MotionEvent.ACTION_MOVE, 800},
                {android.view.MotionEvent.ACTION_MOVE, 200}, {android.view.MotionEvent.ACTION_UP, 200}}) {
            // The action is cast back to int because the rows are float arrays, and the last
            // argument is the meta state 0.
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, (int) touch[0], 300, touch[1], 0));
        }
        waitForReplies();
        // The next page added nothing, so the grid still holds 2 rows.
        assertEquals(2, count(grid));

        press(grid.getChildAt(0));
        // The recipe screen is built from the intent that pressing the grid's first child started.
        FoodBookDetailActivity recipe = Robolectric.buildActivity(FoodBookDetailActivity.class, started(activity, "the recipe")).setup().get();
        waitFor("the recipe", () -> ((TextView) recipe.findViewById(R.id.tvFoodName)).getText().length() > 0);
        press(recipe.findViewById(R.id.ivCollect));
        waitFor("the collect", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The grid is loaded again from its first page.
        waitForReplies();
        // The grid is looked up afresh through listOf, and after the reload it holds the two
        // first-page rows and no more.
        assertEquals(2, count(listOf(pager, R.id.refresh_view)));
    }

    @Test
    public void searchByHotTagAndByWordsTooLongOrFound() {
        logIn("13900000022");
        FoodSearchActivity search = Robolectric.buildActivity(FoodSearchActivity.class).setup().get();
        TagFlowLayout hot = search.findViewById(R.id.tagGroup);
        // Four hot tags must be laid out before the first is read; the change button then replaces
        // them.
        waitFor("the hot searches", () -> hot.getChildCount() == 4);
        assertEquals("番茄", ((TextView) hot.getChildAt(0)).getText().toString());
        search.findViewById(R.id.tvChangeHot).performClick();
        waitFor("other hot searches", () -> "菠菜".equals(((TextView) hot.getChildAt(0)).getText().toString()));

        EditText words = search.findViewById(R.id.etSearch);
        // This word has 21 characters and is refused with a toast.
        words.setText("一二三四五六七八九十一二三四五六七八九十一");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        words.setText("番茄");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(FoodSearchResultActivity.class.getName(), open.getComponent().getClassName());

        FoodSearchResultActivity result = Robolectric.buildActivity(FoodSearchResultActivity.class, open).setup().get();
        AbsListView hits = (AbsListView) ((com.dalbemex.tyhealthapp.view.PullToRefreshLayout) result.findViewById(R.id.refresh_view)).getPullableView();
        // Three hits must come back for the word before the first is clicked.
        waitFor("the hits", () -> count(hits) == 3);
        hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);
        assertEquals(FoodBookDetailActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        // The search found something, so it is among the history searches now.
        FoodSearchActivity again = Robolectric.buildActivity(FoodSearchActivity.class).setup().get();
        // A freshly built search screen shows the found word first in its history, so the history
        // outlives the earlier activity.
        TagFlowLayout history = again.findViewById(R.id.flowLayoutHistory);
        assertEquals("番茄", ((TextView) history.getChildAt(0)).getText().toString());
    }

    @Test
    public void nutrientsThenTheFoodsRichInOne() {
        logIn("13900000023");
        NutrientElementActivity elements = Robolectric.buildActivity(NutrientElementActivity.class).setup().get();
        TagFlowLayout tags = elements.findViewById(R.id.flowLayoutElement);
        waitFor("the nutrients", () -> tags.getChildCount() == 4);
        // The tag at index 1 opens the list for NE_CALCIUM, the id carried in the intent's extra.
        tags.getChildAt(1).performClick();
        Intent open = shadowOf(elements).getNextStartedActivity();
        assertEquals("NE_CALCIUM", open.getStringExtra("nutrientElementId"));

        NutrientElementListActivity list = Robolectric.buildActivity(NutrientElementListActivity.class, open).setup().get();
        waitFor("the food types", () -> ((TabLayout) list.findViewById(R.id.tabs)).getTabCount() == 3);
        ViewPager pager = list.findViewById(R.id.viewpager);
        waitFor("the vegetables with calcium", () -> count(listOf(pager, R.id.refresh_view)) == 2);
        // The items are NutrientElementFood objects. The first one is checked for its name and for
        // its value string with the unit.
        NutrientElementFood richest = (NutrientElementFood) listOf(pager, R.id.refresh_view).getAdapter().getItem(0);
        assertEquals("菠菜", richest.getWikiName());
        assertEquals("66mg", richest.getElementValue());
    }

    @Test
    public void suitableAndRestrictedPairsOfAGroup() {
        logIn("13900000024");
        SuitableAndRestrictionActivity activity = Robolectric.buildActivity(SuitableAndRestrictionActivity.class).setup().get();
        // The tab text is awaited first, and the tabs view may not exist at first, hence the null
        // check in the next wait.
        waitFor("the tabs", () -> "宜吃".equals(((TextView) activity.findViewById(R.id.tvSuitable)).getText().toString()));
        waitFor("the groups", () -> activity.findViewById(R.id.tabs) != null && ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount() == 3);
        ViewPager groups = activity.findViewById(R.id.viewpager);
        waitFor("the suitable pairs for the old", () -> count(listOf(groups, R.id.refresh_view)) == 2);
        AbsListView pairs = listOf(groups, R.id.refresh_view);
        pairs.performItemClick(pairs.getAdapter().getView(0, null, pairs), 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        SuitableDetailActivity suitable = Robolectric.buildActivity(SuitableDetailActivity.class, open).setup().get();
        assertEquals("番茄", ((TextView) suitable.findViewById(R.id.tvFood1)).getText().toString());

        // Switching to restricted pairs may rebuild the pager, so the condition looks the pager up
        // on each check rather than keeping the old one.
        activity.findViewById(R.id.tvRestriction).performClick();
        waitFor("the restricted pairs for the old", () -> {
            AbsListView list = listOf((ViewPager) activity.findViewById(R.id.viewpager), R.id.refresh_view);
            return count(list) == 1;
        });
        AbsListView restricted = listOf((ViewPager) activity.findViewById(R.id.viewpager), R.id.refresh_view);
        restricted.performItemClick(restricted.getAdapter().getView(0, null, restricted), 0, 0);
        Intent bad = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestrictionDetailActivity.class.getName(), bad.getComponent().getClassName());
        RestrictionDetailActivity detail = Robolectric.buildActivity(RestrictionDetailActivity.class, bad).setup().get();
        assertEquals("菠菜的草酸会妨碍豆腐中钙的吸收", ((TextView) detail.findViewById(R.id.tvRestrictionDesc)).getText().toString());
    }

    @Test
    public void suitablePairsShowAgainAfterTheScreenTurns() {
        logIn("13900000025");
        ActivityController<SuitableAndRestrictionActivity> screen = Robolectric.buildActivity(SuitableAndRestrictionActivity.class).setup();
        waitFor("the suitable pairs", () -> count(listOf((ViewPager) screen.get().findViewById(R.id.viewpager), R.id.refresh_view)) == 2);
        // recreate destroys and rebuilds the activity, and screen.get() then returns the new
        // instance, so each check looks the pager up through it.
        screen.recreate();
        waitFor("the suitable pairs again", () -> count(listOf((ViewPager) screen.get().findViewById(R.id.viewpager), R.id.refresh_view)) == 2);
    }

    @Test
    public void anIngredientShowsAgainAfterTheScreenTurns() {
        logIn("13900000026");
        Intent open = new Intent().putExtra("wikiName", "番茄").putExtra("nickName", "番茄").putExtra("wikiId", "F_TOMATO");
        ActivityController<IngredientsDetailActivity> screen = Robolectric.buildActivity(IngredientsDetailActivity.class, open).setup();
        // A non-empty taboo text marks the first load of the manual.
        waitFor("the manual", () -> ((TextView) fragment(screen.get(), FoodManualFragment.class).getView().findViewById(R.id.tvTaboo)).getText().length() > 0);
        screen.recreate();
        // After recreate, the manual fragment is taken from the new activity, and that reference
        // is then used in the wait and the assertion.
        FoodManualFragment manual = fragment(screen.get(), FoodManualFragment.class);
        waitFor("the manual again", () -> ((TextView) manual.getView().findViewById(R.id.tvTaboo)).getText().length() > 0);
        assertEquals("急性肠炎患者不宜多吃", ((TextView) manual.getView().findViewById(R.id.tvTaboo)).getText().toString());
        EffectAndTabooFragment pairs = fragment(screen.get(), EffectAndTabooFragment.class);
        // The pairs fragment also comes from the recreated activity and must show its one effect
        // row again.
        waitFor("the pairs again", () -> count(pairs.getView().findViewById(R.id.lvEffect)) == 1);
    }
}
