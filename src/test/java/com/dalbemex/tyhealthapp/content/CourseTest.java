package com.dalbemex.tyhealthapp.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.AlbumEntity;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.aged.AgedCourseActivity;
import com.dalbemex.tyhealthapp.activity.aged.HistoryRecordActivity;
import com.dalbemex.tyhealthapp.activity.aged.PayForAnotherActivity;
import com.dalbemex.tyhealthapp.activity.aged.SpecialListActivity;
import com.dalbemex.tyhealthapp.activity.aged.VideoPlayActivity;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The courses' categories and albums, a course video played and collected, the watch
 * history, and buying an album oneself or by asking a child to pay.
 */
public class CourseTest extends ElderlyTest {

    /**
     * The list sits inside the PullToRefreshLayout at refresh_view. AbsListView covers both
     * ListView and GridView.
     */
    private static AbsListView list(Activity activity) {
        return (AbsListView) ((PullToRefreshLayout) activity.findViewById(R.id.refresh_view)).getPullableView();
    }

    /**
     * Returns -1 before an adapter is set, so waitFor conditions on the count stay false instead
     * of throwing.
     */
    private static int count(AbsListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /**
     * Builds the row view fresh from the adapter and clicks it with id 0. This works whether or
     * not the list has laid that row out yet.
     */
    private static void tapRow(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /**
     * The album carries only its issueId, and the screen fetches the rest. A non-empty
     * tvSpecialName is taken as the sign that the album's detail reply was handled.
     */
    private static VideoPlayActivity openAlbum(String issueId) {
        AlbumEntity album = new AlbumEntity();
        album.setIssueId(issueId);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("entity", album);
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
        waitFor("the album", () -> text(video, R.id.tvSpecialName).length() > 0);
        return video;
    }

    /** Taps buy once the album's price shows and picks its first offer; the buying dialog. */
    private static Dialog buyTheAlbum(VideoPlayActivity video) {
        // The buy button shows only once the album's price has arrived.
        waitFor("the price", () -> video.findViewById(R.id.btnPay).getVisibility() == View.VISIBLE);
        // Scrolled to, as on a small screen, and pressed.
        video.findViewById(R.id.scrollView_vidio).scrollTo(0, video.findViewById(R.id.btnPay).getTop());
        // press fails the test unless the button shows on the screen, which is why the scroll view
        // is scrolled to the button first.
        press(video.findViewById(R.id.btnPay));
        // The dialog that the buy button opens is the latest one, and its first offer is then
        // chosen.
        Dialog buy = ShadowDialog.getLatestDialog();
        tapRow((ListView) buy.findViewById(R.id.lvGoods), 0);
        return buy;
    }

    @Test
    public void categoryAlbumsThenAVideoPlayedCollectedAndInTheHistory() {
        logIn("13900000071");
        startHall();
        AgedCourseActivity courses = Robolectric.buildActivity(AgedCourseActivity.class).setup().get();
        GridView kinds = courses.findViewById(R.id.gvType);
        // The category grid is expected to hold two kinds once the reply is handled.
        waitFor("the categories", () -> kinds.getAdapter().getCount() == 2);
        waitFor("the top album", () -> courses.findViewById(R.id.ivTop).getVisibility() == View.VISIBLE);
        tapRow(kinds, 0);
        Intent open = shadowOf(courses).getNextStartedActivity();
        // Built from the intent the category tap started, so that tap's extras reach the album
        // list.
        SpecialListActivity albums = Robolectric.buildActivity(SpecialListActivity.class, open).setup().get();
        waitFor("the albums", () -> count(list(albums)) == 2);
        ((EditText) albums.findViewById(R.id.etSearch)).setText("慢病");
        // Typing 慢病 should narrow the two albums to one. waitFor gives the screen the main-looper
        // turns it needs to refilter.
        waitFor("the album found", () -> count(list(albums)) == 1);
        tapRow(list(albums), 0);
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        waitFor("the album", () -> "慢病管理课".equals(text(video, R.id.tvSpecialName)));
        // The price text on the buy button comes from the album's detail.
        assertEquals("购买：¥9.90元", text(video, R.id.btnPay));

        // Not on Wi-Fi the video waits for "play anyway", then asks once more.
        waitFor("the first video", () -> video.findViewById(R.id.layoutTips).getVisibility() == View.VISIBLE);
        video.findViewById(R.id.btnPlay).performClick();
        // The latest dialog here is the one that asks again after "play anyway", and its playBtn
        // confirms.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.playBtn).performClick();
        NiceVideoPlayer player = video.findViewById(R.id.videoPlayer);
        // frames() runs on every poll, before the player is checked for playing.
        waitFor("the video playing", () -> {
            frames();
            return player.isPlaying();
        });

        video.findViewById(R.id.ivCollect).performClick();
        // The collect is confirmed only by the success toast.
        waitFor("the collect", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second video costs: it is refused until the album is bought.
        ListView videos = video.findViewById(R.id.ivSpecial_vedio);
        // Position 1 is the second, paid video.
        tapRow(videos, 1);
        waitFor("the refusal", () -> "购买专辑后才能观看".equals(ShadowToast.getTextOfLatestToast()));

        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        // Only the first video played, so the history is expected to hold exactly one row.
        waitFor("the watched video", () -> count(list(history)) == 1);
    }

    @Test
    public void anAlbumWhoseVideosDoNotComeLeavesCollectAndTheArrowsAsTheyWere() {
        logIn("13900000075");
        startHall();
        // An album taken off since the list was shown: its detail and its videos are refused.
        AlbumEntity album = new AlbumEntity();
        album.setIssueId("A_TAKEN_OFF");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("entity", album);
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
        // The refused replies change no view that a condition could wait on, so the test waits for
        // all calls to finish instead.
        waitForReplies();

        // Each press fails the test unless the view shows on the screen. Together with the check
        // below, the test expects collect and both arrows to stay visible and the screen to stay
        // open after the refusals.
        press(video.findViewById(R.id.ivCollect));
        press(video.findViewById(R.id.ivBefore));
        press(video.findViewById(R.id.ivAfter));
        assertFalse(video.isFinishing());
    }

    @Test
    public void buyingAnAlbumOneself() {
        SYS_USER me = logIn("13900000074");
        startHall();
        VideoPlayActivity video = openAlbum("A_CALLI_1");
        Dialog buy = buyTheAlbum(video);
        ListView offers = buy.findViewById(R.id.lvGoods);
        // The dialog's child count is laid-out rows, so this waits until the single offer is
        // actually laid out before its price is read.
        waitFor("the offer", () -> offers.getChildCount() == 1);
        assertEquals("¥19.90", ((TextView) offers.getChildAt(0).findViewById(R.id.tvGoodPrice)).getText().toString());
        buy.findViewById(R.id.btnAPay).performClick();
        // Alipay pays nothing here: the order waits, at the album's price.
        waitFor("the payment's end", () -> !buy.isShowing());
        // The expected toast is the one the screen shows when Alipay returns without payment.
        assertEquals("取消支付!", toast());
        JSONObject order = server.store.first("orders", o -> me.USER_ID.equals(o.getString("partyId")));
        assertEquals("A_CALLI_1", order.getJSONArray("items").getJSONObject(0).getString("productId"));
        // The order keeps the album's price as a string with two decimals.
        assertEquals("19.90", order.getJSONObject("priceInfo").getString("finalPayPrice"));
        assertEquals("ORDER_CREATED", order.getString("statusId"));
    }

    @Test
    public void buyingAnAlbumAsksAChildToPay() {
        // The child logs in first and the user second. Since logIn sets CWGlobal's user, the app
        // then acts as the user who asks.
        SYS_USER child = logIn("13900000073");
        SYS_USER me = logIn("13900000072");
        // The child is the user's son (as the family part keeps relatives).
        server.store.insert("friends", new JSONObject().fluentPut("partyId", me.USER_ID).fluentPut("friendPartyId", child.USER_ID)
                .fluentPut("relativeId", "1013").fluentPut("familyCallName", "儿子"));
        startHall();
        VideoPlayActivity video = openAlbum("A_CALLI_1");
        Dialog buy = buyTheAlbum(video);
        buy.findViewById(R.id.btnChildPay).performClick();
        // The ask-a-child button starts PayForAnotherActivity instead of a payment.
        Intent open = shadowOf(video).getNextStartedActivity();
        assertEquals(PayForAnotherActivity.class.getName(), open.getComponent().getClassName());

        PayForAnotherActivity pay = Robolectric.buildActivity(PayForAnotherActivity.class, open).setup().get();
        GridView children = pay.findViewById(R.id.gvMembers);
        // The one relative row inserted above is expected to appear as the only child to choose.
        waitFor("the children", () -> children.getAdapter().getCount() == 1);
        pay.findViewById(R.id.btnSure).performClick();
        // Confirming before a child is chosen only shows this toast.
        assertEquals("请选择子女", ShadowToast.getTextOfLatestToast());
        tapRow(children, 0);
        pay.findViewById(R.id.btnSure).performClick();
        waitFor("the request sent", () -> pay.isFinishing());
        assertEquals("代付请求发送成功", ShadowToast.getTextOfLatestToast());
        // The order is found by its beneficiary, the user who asked. Its partyId must be the
        // child's, who is the one to pay.
        JSONObject order = server.store.first("orders", o -> me.USER_ID.equals(o.getString("beneficiaryPartyId")));
        assertEquals(child.USER_ID, order.getString("partyId"));
        assertTrue(order.getJSONArray("items").getJSONObject(0).getString("productId").equals("A_CALLI_1"));
    }
}
