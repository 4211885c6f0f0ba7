/*
 * Covers the news screens and the favourites screens; every test logs a user in and reads its
 * lists out of fragments. The helpers find a fragment that has a view, either by its class or by
 * the category in its "arg" argument, reach the ListView inside its PullToRefreshLayout, count the
 * rows with -1 while nothing is ready, and search a row's views for a button by its label.
 * Favourites are either made through the screens and then looked for in the server's store, or
 * made up front with call() and then looked for on the favourites screens.
 */
package com.dalbemex.tyhealthapp.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.AlbumEntity;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.CollectActivity;
import com.dalbemex.tyhealthapp.activity.HealthNewsActivity;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.activity.aged.AgedCollectActivity;
import com.dalbemex.tyhealthapp.activity.aged.VideoPlayActivity;
import com.dalbemex.tyhealthapp.fragment.CourseCollectFragment;
import com.dalbemex.tyhealthapp.fragment.InformationCollectFragment;
import com.dalbemex.tyhealthapp.fragment.MenuCollectFragment;
import com.dalbemex.tyhealthapp.fragment.NewsItemFragment;
import com.dalbemex.tyhealthapp.fragment.ProductCollectFragment;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Health news by category and an article, which the user collects; the favourites
 * (news, recipes, products) and the elderly mode's (courses).
 */
public class NewsAndCollectTest extends StandInTest {

    private static ListView listOf(Fragment fragment) {
        // Null is returned at each step where the fragment or its view does not exist yet, so a
        // wait can check before the pager has built the page.
        View root = fragment == null ? null : fragment.getView();
        return root == null ? null : (ListView) ((PullToRefreshLayout) root.findViewById(R.id.refresh_view)).getPullableView();
    }

    private static int count(ListView list) {
        // -1 for no list or no adapter keeps a wait for a count of 0 from ending before the list
        // exists.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Fragments without a view are passed over; among the rest, the first of the class in the
        // manager's list is returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** The news page of the category. */
    private static NewsItemFragment category(FragmentActivity activity, String categoryId) {
        // Several NewsItemFragment pages can have views at once, so the category id in the "arg"
        // argument tells them apart.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsItemFragment && f.getView() != null && categoryId.equals(f.getArguments().getString("arg"))) return (NewsItemFragment) f;
        }
        return null;
    }

    /** The view of a row's swipe menu button with the text. */
    private static View menuButton(View row, String text) {
        // Searches depth first: the view itself when it is a TextView with exactly that text,
        // otherwise each child in order; null if nothing matches.
        if (row instanceof TextView && text.equals(((TextView) row).getText().toString())) return row;
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                View found = menuButton(((ViewGroup) row).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void newsOfACategoryThenAnArticleThatIsCollected() {
        logIn("13900000031");
        HealthNewsActivity news = Robolectric.buildActivity(HealthNewsActivity.class).setup().get();
        waitFor("the categories", () -> news.findViewById(R.id.indicator).getVisibility() == View.VISIBLE);
        // vp_ad is the headline pager, which must hold two headlines.
        waitFor("the headlines", () -> ((android.support.v4.view.ViewPager) news.findViewById(R.id.vp_ad)).getAdapter().getCount() == 2);
        waitFor("the news of the first category", () -> count(listOf(fragment(news, NewsItemFragment.class))) == 2);
        ListView list = listOf(fragment(news, NewsItemFragment.class));
        // Row 0 is clicked through a fresh view from getView; the click must start WebActivity
        // with the article's url.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        // The url must hold the news page path and newsId=N2, so row 0 of the first category is
        // news N2.
        assertTrue(open.getStringExtra("url").contains("/news/page?") && open.getStringExtra("url").contains("newsId=N2"));

        WebActivity article = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        // lyKeep on the article makes one newsFavs record for N2 in the store.
        article.findViewById(R.id.lyKeep).performClick();
        waitFor("the collect", () -> server.store.where("newsFavs", f -> "N2".equals(f.getString("newsId"))).size() == 1);
    }

    @Test
    public void aCollectedArticleShowsCollectedInItsOwnCategoryOnly() {
        logIn("13900000034");
        HealthNewsActivity news = Robolectric.buildActivity(HealthNewsActivity.class).setup().get();
        // Both category pages are loaded before the article is opened: page 1 is shown so NC_DIET
        // gets a view, then page 0 again.
        waitFor("the news of the first category", () -> count(listOf(category(news, "NC_HEALTH"))) == 2);
        ViewPager pager = news.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        waitFor("the news of the second category", () -> count(listOf(category(news, "NC_DIET"))) == 2);
        pager.setCurrentItem(0);
        // Both lists are kept, to be read again after the collect without switching pages.
        ListView health = listOf(category(news, "NC_HEALTH")), diet = listOf(category(news, "NC_DIET"));
        health.performItemClick(health.getAdapter().getView(0, null, health), 0, 0);
        // Handed over through a parcel, as the system does, so the article holds a copy of the news.
        Parcel parcel = Parcel.obtain();
        shadowOf(news).getNextStartedActivity().writeToParcel(parcel, 0);
        // The read position goes back to 0 before createFromParcel, or the intent would be read
        // from the end of what was written.
        parcel.setDataPosition(0);
        WebActivity article = Robolectric.buildActivity(WebActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        parcel.recycle();
        press(article.findViewById(R.id.lyKeep));
        waitFor("the collect", () -> server.store.where("newsFavs", f -> "N2".equals(f.getString("newsId"))).size() == 1);
        // Row 0 is rebuilt from each adapter: the collected mark shows in NC_HEALTH, where the
        // article was opened, and stays INVISIBLE in NC_DIET.
        assertEquals(View.VISIBLE, health.getAdapter().getView(0, null, health).findViewById(R.id.ivCollect).getVisibility());
        assertEquals(View.INVISIBLE, diet.getAdapter().getView(0, null, diet).findViewById(R.id.ivCollect).getVisibility());
    }

    @Test
    public void favouritesListNewsRecipesAndProductsAndDropANews() {
        SYS_USER me = logIn("13900000032");
        // One news, one recipe and one product favourite are made up front with the session token,
        // so each page of the screen has one row to list.
        call("/apptv/news/favorites/add", "sessionID", me.TOKEN, "newsId", "N3");
        call("/apptv/health/healthFood/createFoodBookFav", "sessionID", me.TOKEN, "wikiId", "C_PORK");
        call("/apptv/product/fav/createFav", "sessionID", me.TOKEN, "productId", "P10001");
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        waitFor("the news", () -> count(listOf(fragment(collect, InformationCollectFragment.class))) == 1);
        waitFor("the recipes", () -> count(listOf(fragment(collect, MenuCollectFragment.class))) == 1);
        ((android.support.v4.view.ViewPager) collect.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The product page is waited for only after the pager has moved to index 2.
        waitFor("the products", () -> count(listOf(fragment(collect, ProductCollectFragment.class))) == 1);

        // The news is dropped with the delete button of its row's swipe menu.
        ListView news = listOf(fragment(collect, InformationCollectFragment.class));
        // The delete button is found by its label in row 0's swipe menu; after the click the list
        // must be empty and the store must hold no newsFavs record for this user.
        View delete = menuButton(news.getAdapter().getView(0, null, news), "删除");
        delete.performClick();
        waitFor("the news dropped", () -> count(listOf(fragment(collect, InformationCollectFragment.class))) == 0);
        assertTrue(server.store.where("newsFavs", f -> me.USER_ID.equals(f.getString("partyId"))).isEmpty());
    }

    @Test
    public void elderlyFavouritesListTheCollectedVideosWhichOpenTheirAlbum() {
        SYS_USER me = logIn("13900000033");
        // The video V_H1_2 is collected in advance through the server.
        call("/apptv/university/video/addCollection", "sessionID", me.TOKEN, "movieId", "V_H1_2");
        AgedCollectActivity collect = Robolectric.buildActivity(AgedCollectActivity.class).setup().get();
        waitFor("the videos", () -> count(listOf(fragment(collect, CourseCollectFragment.class))) == 1);
        ListView videos = listOf(fragment(collect, CourseCollectFragment.class));
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        Intent open = shadowOf(collect).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), open.getComponent().getClassName());
        // The intent opens the video's album, A_HEALTH_1, carried as an AlbumEntity in the
        // "entity" extra.
        assertEquals("A_HEALTH_1", ((AlbumEntity) open.getSerializableExtra("entity")).getIssueId());
    }
}
