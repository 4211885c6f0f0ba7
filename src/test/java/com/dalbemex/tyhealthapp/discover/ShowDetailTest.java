/*
 * Drives the family-show detail screen through Robolectric, one post per test. Each test seeds
 * posts and comments with post and call under one login, then switches to the viewer with logIn
 * before building FamilyShowDetailActivity. open hands the whole fetched post to the screen under
 * "data", while the last test passes only "familyShowId". Results are checked on screen and in
 * stored rows read back with rows. The order is fixed: seed, log in as the viewer, open, act, then
 * wait before asserting.
 */
package com.dalbemex.tyhealthapp.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.New.FamilyShowVO;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.FamilyShowDetailActivity;
import com.dalbemex.tyhealthapp.activity.ReportActivity;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A post with its comments; deleting my own post, reporting another's. */
public class ShowDetailTest extends DiscoverTestBase {

    /** Opens the post as the feed does: the whole post in the intent. */
    private FamilyShowDetailActivity open(String id) {
        // The post is fetched with the token of whoever is logged in at that moment, so callers
        // switch to the viewer first. The JSON answer is mapped onto FamilyShowVO, which is what
        // goes into the intent.
        FamilyShowVO vo = ((JSONObject) call("/pub/familyShow/findById", "sessionID", CWGlobal.instance().getUser().TOKEN,
                "familyShowId", id)).toJavaObject(FamilyShowVO.class);
        Intent intent = new Intent().putExtra("data", vo).putExtra("position", 0);
        FamilyShowDetailActivity detail = Robolectric.buildActivity(FamilyShowDetailActivity.class, intent).setup().get();
        // Either condition ends the wait: a post without comments shows tvNoComment and one with
        // comments fills slvComment, so open serves both kinds.
        waitFor("the comments", () -> detail.findViewById(R.id.tvNoComment).getVisibility() != android.view.View.GONE
                || ((ListView) detail.findViewById(R.id.slvComment)).getAdapter().getCount() > 0);
        return detail;
    }

    /**
     * Fills the comment box and presses submit; an empty text is passed through unchanged, which
     * is how the empty-comment check is reached.
     */
    private static void comment(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.etComment)).setText(text);
        detail.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void readsAPostCommentsAndReplies() {
        SYS_USER poster = logIn("13800000201");
        String id = post(poster, "家里的石榴熟了", "FSCT_LIFE");
        // The poster's own comment is added before the viewer logs in, so the screen opens with
        // exactly one comment.
        call("/app/familyShow/comment/add", "sessionID", poster.TOKEN,
                "familyShowComment", "{\"familyShowId\":\"" + id + "\",\"content\":\"欢迎来摘\"}");
        SYS_USER me = logIn("13800000202");
        FamilyShowDetailActivity detail = open(id);
        ListView comments = detail.findViewById(R.id.slvComment);
        assertEquals("家里的石榴熟了", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(1, comments.getAdapter().getCount());

        // An empty submit only brings the 请输入评论 toast; the later count of 2 shows it added no
        // comment.
        comment(detail, "");
        assertEquals("请输入评论", toast());

        comment(detail, "看着真甜");
        waitFor("my comment", () -> comments.getAdapter().getCount() == 2);
        // The count label follows the list: 1 seeded + 1 mine = 2.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tvCommentNum)).getText().toString());

        // A tap on the poster's comment makes the next one a reply to it.
        comments.performItemClick(row(comments, 0), 0, 0);
        // The box's hint switches to reply mode and carries the tapped comment's author name.
        assertEquals("回复张0201", ((EditText) detail.findViewById(R.id.etComment)).getHint().toString());
        comment(detail, "明天就去");
        waitFor("the reply", () -> comments.getAdapter().getCount() == 3);
        // The reply is the third row and shows the reply prefix before the typed words.
        assertEquals("回复张0201：明天就去", ((TextView) row(comments, 2).findViewById(R.id.msgContent)).getText().toString());
        // Two stored comments for me, the plain one and the reply; the empty submit stored
        // nothing.
        assertEquals(2, rows("familyShowComments", "createUserId", me.USER_ID).size());
    }

    @Test
    public void deletesMyOwnPost() {
        SYS_USER me = logIn("13800000211");
        String id = post(me, "旧照片", "FSCT_LIFE");
        // A second post by the same user lets the final count show that only the chosen post was
        // removed.
        post(me, "新照片", "FSCT_LIFE");
        FamilyShowDetailActivity detail = open(id);
        TextView right = detail.findViewById(R.id.titleRight);
        // On the viewer's own post the title's right text is 删除; on another's it is 举报, as the
        // next test checks.
        assertEquals("删除", right.getText().toString());

        right.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the one that carries out the deletion here; the screen finishing
        // marks the request's return.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the deletion", detail::isFinishing);
        assertTrue(rows("familyShows", "id", id).isEmpty());
        // 1 = 2 posted - 1 deleted.
        assertEquals(1, rows("familyShows", "createUserId", me.USER_ID).size());
    }

    @Test
    public void reportsSomeoneElsesPost() {
        SYS_USER poster = logIn("13800000221");
        String id = post(poster, "快来买保健品", "FSCT_HEALTH");
        logIn("13800000222");
        FamilyShowDetailActivity detail = open(id);
        TextView right = detail.findViewById(R.id.titleRight);
        assertEquals("举报", right.getText().toString());
        right.performClick();
        // The report screen is only recorded as started, so it is built by hand below from the
        // same intent.
        Intent intent = next(detail);
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());

        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ListView reasons = report.findViewById(R.id.lvReport);
        // Five reasons load; index 4 is the last and index 0 the first.
        waitFor("the reasons", () -> reasons.getAdapter().getCount() == 5);
        report.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请选择举报类型", toast());

        reasons.performItemClick(row(reasons, 4), 4, 4);
        report.findViewById(R.id.btnConfirm).performClick();
        // The last reason needs an extra written reason, left blank here, so the confirm is
        // refused again.
        assertEquals("请输入其他举报理由", toast());

        reasons.performItemClick(row(reasons, 0), 0, 0);
        report.findViewById(R.id.btnConfirm).performClick();
        waitFor("the report", report::isFinishing);
        // The first reason needs no text; the stored complaint's enumId shows which reason was
        // sent.
        assertEquals("CPT_AD", rows("complaints", "familyShowId", id).get(0).getString("enumId"));
    }

    @Test
    public void aPostGoneSinceItsMessageLeavesTheScreenStill() {
        SYS_USER poster = logIn("13800000231");
        String id = post(poster, "今天的晚霞", "FSCT_LIFE");
        // The post is deleted before anyone opens it, so the id given below matches no post.
        call("/app/familyShow/delete", "sessionID", poster.TOKEN, "familyShowId", id);
        logIn("13800000232");
        // Opened as a message opens it: by the post's id, which the stand-in no longer has.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyShowDetailActivity.class)
                .putExtra("familyShowId", id);
        // Only the id is passed, so the screen has to fetch the post itself and finds nothing.
        FamilyShowDetailActivity detail = Robolectric.buildActivity(FamilyShowDetailActivity.class, intent).setup().get();
        waitForReplies();

        // Taps on the avatar, the like area and the share icon must neither start a screen nor
        // close this one, as the last two asserts check.
        press(detail.findViewById(R.id.headImg));
        press(detail.findViewById(R.id.lyZan));
        press(detail.findViewById(R.id.ivShare));
        // A pull up on the empty screen, as for more comments.
        PullToRefreshLayout pull = detail.findViewById(R.id.refresh_view);
        long now = android.os.SystemClock.uptimeMillis();
        // Down at y 900, moves to 600 and 100, up at 100: an 800-pixel upward drag at x 300, every
        // event stamped with the same time.
        for (float[] touch : new float[][]{{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 600},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) touch[0], 300, touch[1], 0));
        }
        // Gives any requests set off by the pull their chance to be answered before the final
        // checks.
        waitForReplies();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }
}
