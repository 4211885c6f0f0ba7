/*
 * Checks the show search screen against shows posted through the test server. search types into
 * the box and fires the IME search action, and every query here is sent that way. The first test
 * covers the hot-word tags, the length limit, matching results, an empty result, a hot-word tap
 * and the next batch of hot words, then reopens the screen to read the saved history. The second
 * posts a show with a song through the add endpoint and finds it by the song's title.
 */
package com.dalbemex.tyhealthapp.discover;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SearchActivity;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Searching shows: hot searches, my history, results. */
public class SearchShowsTest extends DiscoverTestBase {

    private static void search(SearchActivity activity, String text) {
        EditText box = activity.findViewById(R.id.etSearch);
        box.setText(text);
        // Firing IME_ACTION_SEARCH runs the box's editor action listener, as the keyboard's search
        // key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchesWithHotWordsAndHistory() {
        SYS_USER poster = logIn("13800000401");
        // Three posts, two of which contain '广场舞', set up the result counts checked below.
        post(poster, "广场舞比赛拿了第一", "FSCT_FUN");
        post(poster, "晚饭后跳广场舞", "FSCT_LIFE");
        post(poster, "学做养生粥", "FSCT_HEALTH");
        // The search is done as a different user from the poster.
        logIn("13800000402");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TagFlowLayout hot = search.findViewById(R.id.tagGroup);
        // Six hot-search tags are expected, with '广场舞' first.
        waitFor("the hot searches", () -> hot.getChildCount() == 6);
        assertEquals("广场舞", ((TextView) hot.getChildAt(0)).getText().toString());

        ListView results = (ListView) ((PullToRefreshLayout) search.findViewById(R.id.refresh_view)).getPullableView();
        // The over-long query is refused with the search_tip toast, and no results are loaded.
        search(search, "这是一个超过二十个字的很长很长很长很长的搜索词");
        assertEquals(getString(R.string.search_tip), toast());

        search(search, "广场舞");
        waitFor("the results", () -> results.getAdapter().getCount() == 2);
        // Once results show, layoutSearch, which holds the hot and history tags, is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.layoutSearch).getVisibility());
        // The later of the two matching posts is expected at row 0.
        assertEquals("晚饭后跳广场舞", ((TextView) row(results, 0).findViewById(R.id.tvContent)).getText().toString());

        search(search, "钓鱼");
        waitFor("no results", () -> results.getAdapter().getCount() == 0);
        // A search with no match empties the list and shows the search_no_result toast.
        assertEquals(getString(R.string.search_no_result), toast());

        // A tap on a hot word searches it; the next batch of hot words comes on request.
        hot.getChildAt(1).performClick();
        // Tapping the second hot word searches it and finds exactly one post.
        waitFor("the results", () -> results.getAdapter().getCount() == 1);
        search.findViewById(R.id.tvChangeHot).performClick();
        // A new batch counts as loaded once the first tag is no longer '广场舞'.
        waitFor("the next hot words", () -> !"广场舞".equals(((TextView) hot.getChildAt(0)).getText().toString()));

        // Searches that found something are kept as history for the next visit.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A fresh screen reads the saved history; '广场舞' is expected first and '养生' second.
        TagFlowLayout history = again.findViewById(R.id.flowLayoutHistory);
        assertEquals("广场舞", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("养生", ((TextView) history.getChildAt(1)).getText().toString());
    }

    @Test
    public void findsAShowWithASongNamedPlainly() {
        SYS_USER poster = logIn("13800000403");
        // The show and its music list are sent as one JSON string. The search must match the
        // song's title '茉莉花'.
        call("/app/familyShow/add", "sessionID", poster.TOKEN, "familyShow", new com.alibaba.fastjson.JSONObject()
                .fluentPut("familyShow", new com.alibaba.fastjson.JSONObject().fluentPut("title", "唱一首茉莉花").fluentPut("categoryType", "FSCT_FUN"))
                .fluentPut("familyMusics", new com.alibaba.fastjson.JSONArray().fluentAdd(new com.alibaba.fastjson.JSONObject()
                        .fluentPut("url", "content_song.wav").fluentPut("title", "茉莉花")))
                .toJSONString());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView results = (ListView) ((PullToRefreshLayout) search.findViewById(R.id.refresh_view)).getPullableView();
        search(search, "茉莉花");
        waitFor("the result", () -> results.getAdapter().getCount() == 1);
        // The matching row shows the song's title in tvAudioName.
        assertEquals("茉莉花", ((TextView) row(results, 0).findViewById(R.id.tvAudioName)).getText().toString());
    }

    /**
     * Reads a string resource from the running test application, for comparing toasts.
     */
    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
