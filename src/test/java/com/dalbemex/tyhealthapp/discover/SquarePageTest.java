/*
 * Checks a person's square page, my own page on the discover tab, and the follow and fan lists
 * reached from it. Data is seeded under several logins, mostly through call and once straight into
 * server.store. The viewer logs in last, and the person page is built from an intent carrying
 * PARTY_ID. A person's posts are in a SquareBbsFragment inside SquarePersonfragment's child
 * manager, and list reaches it through refreshView. The counts asserted come from the follows,
 * likes and comments seeded at the start, so changing the seed changes the expected numbers.
 */
package com.dalbemex.tyhealthapp.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddBabyActivity;
import com.dalbemex.tyhealthapp.activity.FollowOrFansActivity;
import com.dalbemex.tyhealthapp.activity.SquarePersonDetailActivity;
import com.dalbemex.tyhealthapp.activity.SquarePersonfragment;
import com.dalbemex.tyhealthapp.fragment.SquareBbsFragment;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A person's square page with his posts, my page with my posts and participations, my follows and fans. */
public class SquarePageTest extends DiscoverTestBase {

    /**
     * Relies on the fragment's view already existing, so it is only called once the page has been
     * set up.
     */
    private static ListView list(SquareBbsFragment page) {
        return (ListView) ((PullToRefreshLayout) page.getView().findViewById(R.id.refreshView)).getPullableView();
    }

    @Test
    public void aSongNamedPlainlyShowsOnHisPage() {
        SYS_USER grandpa = logIn("13800000504");
        // A post with a song attached; the row is expected to show the song's title, not the
        // post's.
        call("/app/familyShow/add", "sessionID", grandpa.TOKEN, "familyShow", new JSONObject()
                .fluentPut("familyShow", new JSONObject().fluentPut("title", "唱歌").fluentPut("categoryType", "FSCT_FUN"))
                .fluentPut("familyMusics", new JSONArray().fluentAdd(new JSONObject().fluentPut("url", "content_song.wav").fluentPut("title", "茉莉花")))
                .toJSONString());
        logIn("13800000505");
        SquarePersonDetailActivity his = Robolectric.buildActivity(SquarePersonDetailActivity.class,
                new Intent().putExtra("PARTY_ID", grandpa.USER_ID)).setup().get();
        waitFor("his page", () -> "张0504".equals(((TextView) his.findViewById(R.id.tvMyName)).getText().toString()));
        // The first child fragment of the person page is taken as the posts page.
        SquareBbsFragment posts = (SquareBbsFragment) fragment(his, SquarePersonfragment.class, null)
                .getChildFragmentManager().getFragments().get(0);
        waitFor("his song", () -> list(posts).getAdapter().getCount() == 1);
        assertEquals("茉莉花", ((TextView) row(list(posts), 0).findViewById(R.id.tvAudioName)).getText().toString());
    }

    @Test
    public void showsAPersonsPageAndMyOwn() {
        SYS_USER grandpa = logIn("13800000501");
        String walk = post(grandpa, "公园散步", "FSCT_LIFE");
        // Grandpa's second post carries a song whose title contains | characters; it must still
        // count as one of his two posts.
        call("/app/familyShow/add", "sessionID", grandpa.TOKEN, "familyShow", new JSONObject()
                .fluentPut("familyShow", new JSONObject().fluentPut("title", "下象棋").fluentPut("categoryType", "FSCT_FUN"))
                .fluentPut("familyMusics", new JSONArray().fluentAdd(new JSONObject().fluentPut("url", "content_song.wav").fluentPut("title", "歌|象棋|爷爷")))
                .toJSONString());
        SYS_USER aunt = logIn("13800000502");
        String cake = post(aunt, "做了蛋糕", "FSCT_LIFE");
        SYS_USER me = logIn("13800000503");
        post(me, "我的第一帖", "FSCT_LIFE");
        // One like on grandpa's walk and one comment on the aunt's cake: the two posts behind the
        // 2 on my second tab.
        call("/app/familyShow/likes/add", "sessionID", me.TOKEN, "familyShowComment", "{\"familyShowId\":\"" + walk + "\"}");
        call("/app/familyShow/comment/add", "sessionID", me.TOKEN, "familyShowComment", "{\"familyShowId\":\"" + cake + "\",\"content\":\"好吃\"}");
        call("/apptv/familyShow/createOrDeleteFollow", "sessionID", me.TOKEN, "partyId", aunt.USER_ID, "follow", "true");
        call("/apptv/familyShow/createOrDeleteFollow", "sessionID", grandpa.TOKEN, "partyId", me.USER_ID, "follow", "true");

        // Grandpa's page, as a tap on his picture opens it: his posts; I follow him from there.
        Intent intent = new Intent().putExtra("PARTY_ID", grandpa.USER_ID);
        SquarePersonDetailActivity his = Robolectric.buildActivity(SquarePersonDetailActivity.class, intent).setup().get();
        Button follow = his.findViewById(R.id.btnOtherAttention);
        waitFor("his page", () -> "张0501".equals(((TextView) his.findViewById(R.id.tvMyName)).getText().toString()));
        assertEquals("关注", follow.getText().toString());
        assertEquals("1", ((TextView) his.findViewById(R.id.btnMyAttention)).getText().toString());
        assertEquals("0", ((TextView) his.findViewById(R.id.btnMyFans)).getText().toString());
        // His posts sit in the page fragment's own (child) manager, not in the activity's.
        SquareBbsFragment posts = (SquareBbsFragment) fragment(his, SquarePersonfragment.class, null)
                .getChildFragmentManager().getFragments().get(0);
        // Two rows: the walk and the song post.
        waitFor("his posts", () -> list(posts).getAdapter().getCount() == 2);
        // His posts, a text and a song, show no 关注 button that does nothing (the page's own follows him).
        for (int i = 0; i < 2; i++) {
            View rowFollow = row(list(posts), i).findViewById(R.id.btnOtherAttention);
            // A row's button passes if it is absent, not visible, or has a click listener.
            assertTrue("row " + i, rowFollow == null || rowFollow.getVisibility() != View.VISIBLE || rowFollow.hasOnClickListeners());
        }
        follow.performClick();
        // His fan count reaching 1 shows the follow was stored.
        waitFor("the follow", () -> "1".equals(((TextView) his.findViewById(R.id.btnMyFans)).getText().toString()));
        assertEquals("已关注", follow.getText().toString());

        // My page, the discover tab's second page: my counts, my posts and the posts I took part in.
        FragmentActivity main = discoverTab();
        // tv_my_service switches the discover tab to my own page.
        main.findViewById(R.id.tv_my_service).performClick();
        TabLayout tabs = main.findViewById(R.id.tabs);
        waitFor("my page", () -> tabs.getTabCount() == 2);
        assertEquals("1\n我的帖子", tabs.getTabAt(0).getText().toString());
        assertEquals("2\n我的参与", tabs.getTabAt(1).getText().toString());
        // 2 follows (aunt, grandpa) and 1 fan (grandpa).
        assertEquals("2", ((TextView) main.findViewById(R.id.btnMyAttention)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.btnMyFans)).getText().toString());

        main.findViewById(R.id.btnMyAttention).performClick();
        Intent follows = next(main);
        assertEquals(FollowOrFansActivity.class.getName(), follows.getComponent().getClassName());
        // The recorded intent is replayed into a freshly built FollowOrFansActivity.
        FollowOrFansActivity followList = Robolectric.buildActivity(FollowOrFansActivity.class, follows).setup().get();
        ListView people = (ListView) ((PullToRefreshLayout) followList.findViewById(R.id.refreshView)).getPullableView();
        waitFor("my follows", () -> people.getAdapter().getCount() == 2);
        assertEquals("关注 (2)", ((TextView) followList.findViewById(R.id.tvTitle)).getText().toString());

        main.findViewById(R.id.btnMyFans).performClick();
        FollowOrFansActivity fans = Robolectric.buildActivity(FollowOrFansActivity.class, next(main)).setup().get();
        ListView fanList = (ListView) ((PullToRefreshLayout) fans.findViewById(R.id.refreshView)).getPullableView();
        waitFor("my fans", () -> fanList.getAdapter().getCount() == 1);
        assertEquals("张0501", ((TextView) row(fanList, 0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("已关注", ((Button) row(fanList, 0).findViewById(R.id.btn)).getText().toString());
        row(fanList, 0).findViewById(R.id.btn).performClick();
        // Pressing his button unfollows him, leaving no follow of grandpa by anyone.
        waitFor("the unfollow", () -> rows("follows", "followPartyId", grandpa.USER_ID).isEmpty());
    }

    @Test
    public void aVaccinePostOnAPersonsPageOpensTheBabyScreens() {
        SYS_USER nurse = logIn("13800000504");
        // Written straight into the store, not through the API, with an id from newId and the
        // current time as its creation time.
        server.store.insert("familyShows", new JSONObject().fluentPut("id", server.store.newId()).fluentPut("title", "宝宝该打疫苗了")
                .fluentPut("moduleId", "FSMD_0001").fluentPut("contentType", "FSCT_TEXT").fluentPut("createUserId", nurse.USER_ID)
                .fluentPut("createDateTime", System.currentTimeMillis()));
        logIn("13800000505");
        SquarePersonDetailActivity his = Robolectric.buildActivity(SquarePersonDetailActivity.class,
                new Intent().putExtra("PARTY_ID", nurse.USER_ID)).setup().get();
        SquareBbsFragment posts = (SquareBbsFragment) fragment(his, SquarePersonfragment.class, null)
                .getChildFragmentManager().getFragments().get(0);
        waitFor("his post", () -> list(posts).getAdapter().getCount() == 1);
        list(posts).performItemClick(row(list(posts), 0), 0, 0);
        // I have no child yet, so the add-baby screen opens.
        assertEquals(AddBabyActivity.class.getName(), started(his, "the baby screen").getComponent().getClassName());
    }
}
