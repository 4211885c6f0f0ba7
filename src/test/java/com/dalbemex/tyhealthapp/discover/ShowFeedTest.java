/*
 * Exercises the family-show feed on the discover tab of the main screen. openDiscover switches to
 * the tab and finds the FamilyShowFragtwo page tagged FSCT_LIFE. It returns that page's list once
 * it has rows and keeps the hosting activity in main for later lookups. Tests seed posts as one
 * user, log in as another, then act on list rows and check both the row views and stored rows.
 * Posts are listed newest first, and the like and follow tests depend on that order to know which
 * post sits in which row.
 */
package com.dalbemex.tyhealthapp.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.FamilyShowDetailActivity;
import com.dalbemex.tyhealthapp.activity.PubFamilyShowActivity;
import com.dalbemex.tyhealthapp.activity.SearchActivity;
import com.dalbemex.tyhealthapp.fragment.FamilyShowFragtwo;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.PullableListView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The family-show feed of the discover tab. */
public class ShowFeedTest extends DiscoverTestBase {

    /**
     * Set by openDiscover; a test that reads tabs, buttons or started activities from the main
     * screen must call openDiscover first.
     */
    private FragmentActivity main;

    /** Opens the discover tab (tab 3 of the main screen) and waits for its first category page. */
    private ListView openDiscover() {
        main = discoverTab();
        // The category pages appear only after the tab opens, so the tagged lookup is polled
        // before the page is used.
        waitFor("the categories", () -> fragment(main, FamilyShowFragtwo.class, "FSCT_LIFE") != null);
        FamilyShowFragtwo page = fragment(main, FamilyShowFragtwo.class, "FSCT_LIFE");
        // The list sits inside the page's PullToRefreshLayout, which returns its pullable child as
        // the scrolling view.
        ListView list = (ListView) ((PullToRefreshLayout) page.getView().findViewById(R.id.refresh_view)).getPullableView();
        waitFor("the first page", () -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void browsesTheFeedByCategoryAndPages() {
        SYS_USER poster = logIn("13800000101");
        // Twelve life posts, newest last. The first page shows 12 down to 3 (10 rows), and the
        // second adds 2 and 1, making 12 rows.
        for (int i = 1; i <= 12; i++) post(poster, "生活点滴" + i, "FSCT_LIFE");
        post(poster, "健康早餐", "FSCT_HEALTH");
        logIn("13800000102");

        ListView list = openDiscover();
        TabLayout tabs = main.findViewById(R.id.choseservice_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("生活", tabs.getTabAt(0).getText().toString());
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("生活点滴12", ((TextView) row(list, 0).findViewById(R.id.tvContent)).getText().toString());

        // Scrolling to the end of the list asks for the next page.
        ((PullableListView) list).setSelection(9);
        list.scrollListBy(2000);
        idle();
        waitFor("the second page", () -> list.getAdapter().getCount() == 12);
        assertEquals("生活点滴1", ((TextView) row(list, 11).findViewById(R.id.tvContent)).getText().toString());

        // The health page is a separate fragment with its own list, so only the one health post
        // shows there.
        FamilyShowFragtwo health = fragment(main, FamilyShowFragtwo.class, "FSCT_HEALTH");
        ListView healthList = (ListView) ((PullToRefreshLayout) health.getView().findViewById(R.id.refresh_view)).getPullableView();
        waitFor("the health page", () -> healthList.getAdapter().getCount() == 1);
        assertEquals("健康早餐", ((TextView) row(healthList, 0).findViewById(R.id.tvContent)).getText().toString());

        // The tab's own buttons open the search and the new post.
        main.findViewById(R.id.ivSearch).performClick();
        // Each click's started intent is read with next right after it, so each read gets its own
        // screen.
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.fatie).performClick();
        assertEquals(PubFamilyShowActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void likesAPostOnceAndTakesARefusedLikeBack() {
        SYS_USER poster = logIn("13800000111");
        // kept is posted first and gone second, so the feed shows gone in row 0 and kept in row 1.
        String kept = post(poster, "晒晒花园", "FSCT_LIFE");
        String gone = post(poster, "周末爬山", "FSCT_LIFE");
        SYS_USER me = logIn("13800000112");
        ListView list = openDiscover();

        row(list, 1).findViewById(R.id.lyZan).performClick();
        // The row's count rises at once, before the stored like is awaited.
        assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.tvZanNum)).getText().toString());
        waitFor("the like", () -> rows("familyShowLikes", "partyId", me.USER_ID).size() == 1);
        assertEquals(kept, rows("familyShowLikes", "partyId", me.USER_ID).get(0).getString("familyShowId"));

        // A second like on the same row is refused with a toast and the count stays at 1.
        row(list, 1).findViewById(R.id.lyZan).performClick();
        assertEquals("您已经赞过啦", toast());
        assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.tvZanNum)).getText().toString());

        // The other post is deleted meanwhile: the stand-in refuses the like and the row is undone.
        call("/app/familyShow/delete", "sessionID", poster.TOKEN, "familyShowId", gone);
        row(list, 0).findViewById(R.id.lyZan).performClick();
        // Right after the tap the row already shows 1, before the server has answered.
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.tvZanNum)).getText().toString());
        waitFor("the refusal", () -> "操作失败，请稍后再试".equals(toast()));
        // Once the refusal toast appears, the row's count goes back to 0.
        assertEquals("0", ((TextView) row(list, 0).findViewById(R.id.tvZanNum)).getText().toString());
    }

    @Test
    public void followsAndUnfollowsAPoster() {
        SYS_USER poster = logIn("13800000121");
        post(poster, "今天包饺子", "FSCT_LIFE");
        // Both posts have the same author, so following from one row must change the button on the
        // other row too.
        post(poster, "孙子会走路了", "FSCT_LIFE");
        SYS_USER me = logIn("13800000122");
        ListView list = openDiscover();

        Button follow = row(list, 0).findViewById(R.id.btnOtherAttention);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The text flips at once; the stored follow and the other row's update are then awaited
        // separately.
        assertEquals("已关注", follow.getText().toString());
        waitFor("the follow", () -> rows("follows", "partyId", me.USER_ID).size() == 1);
        waitFor("the list to show it", () -> "已关注".equals(((Button) row(list, 1).findViewById(R.id.btnOtherAttention)).getText().toString()));

        Button unfollow = row(list, 1).findViewById(R.id.btnOtherAttention);
        // Unfollowing from row 1 is checked the same way in reverse: the stored follow goes, then
        // row 0 reads 关注 again.
        unfollow.performClick();
        waitFor("the unfollow", () -> rows("follows", "partyId", me.USER_ID).isEmpty());
        waitFor("the list to show it", () -> "关注".equals(((Button) row(list, 0).findViewById(R.id.btnOtherAttention)).getText().toString()));
    }

    @Test
    public void sharesAPostThroughTheShareSheet() {
        SYS_USER poster = logIn("13800000131");
        post(poster, "一起来看日出", "FSCT_LIFE");
        logIn("13800000132");
        ListView list = openDiscover();

        row(list, 0).findViewById(R.id.ivShare).performClick();
        // The share sheet is a PopupWindow, found through the application's shadow rather than
        // through any view.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.lyShareWx).performClick();
        // Choosing a target closes the sheet before the result toast is checked.
        assertFalse(sheet.isShowing());
        assertEquals("未安装微信或者微信版本过低", toast());

        // The earlier sheet reference is used again for the second target, whose failure toast
        // arrives later, hence the wait.
        row(list, 0).findViewById(R.id.ivShare).performClick();
        sheet.getContentView().findViewById(R.id.lyShareQq).performClick();
        waitFor("the sharing service's answer", () -> "分享失败".equals(toast()));
    }

    @Test
    public void aPlainPostInTheRowOfALinkOpensThePostByItsText() {
        SYS_USER me = logIn("13800000141");
        for (int i = 1; i <= 9; i++) post(me, "今天天气很好" + i, "FSCT_LIFE");
        // The link post is posted last, so it is newest and sits in row 0.
        post(me, "https://www.example.com/news", "FSCT_LIFE");
        ListView list = openDiscover();
        // A link post's row shows this fixed label, leading space included, instead of its text.
        assertEquals(" 这是一个网页链接", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());

        // Scrolling down shows the plain posts in rows the list had made for others, the link's too.
        list.scrollListBy(list.getHeight());
        idle();
        while (next(main) != null) idle();
        int pressed = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvContent);
            // Only plain posts that are actually on screen are pressed; rows holding other texts
            // or lying outside the visible area are skipped.
            if (!text.getText().toString().startsWith("今天天气很好") || !text.getGlobalVisibleRect(new android.graphics.Rect())) continue;
            press(text);
            // One second of main-looper time lets delayed click handling run before the started
            // activity is read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Intent opened = next(main);
            // A missing start becomes a null class name, so the assertion fails with a message
            // instead of throwing.
            assertEquals(FamilyShowDetailActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
            pressed++;
        }
        // Fails the test if the loop found no plain post to press.
        assertTrue(pressed > 0);
    }
}
