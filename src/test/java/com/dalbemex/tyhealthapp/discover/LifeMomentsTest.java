/*
 * Tests life moments through the screens and the test server's store. inFamily logs a person in,
 * writes a family id onto his stored person, and logs him in again. event creates a moment through
 * the create endpoint, and tags and fill drive the publish screen's tag pages and text boxes. The
 * first test lists a family-tree moment, publishes another with a tag and two pictures, comments
 * on it, likes it once and deletes it, then hands the detail's result back to the list. The second
 * publishes a family moment with a typed tag and checks that a gathering screen is offered with
 * that tag. The third opens a deleted moment by id and checks that a like stores nothing.
 */
package com.dalbemex.tyhealthapp.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.BigEventDeatilActivity;
import com.dalbemex.tyhealthapp.activity.DynamicActivity;
import com.dalbemex.tyhealthapp.activity.FamilyActivity;
import com.dalbemex.tyhealthapp.activity.PubBigEventActivity;
import com.dalbemex.tyhealthapp.activity.aged.CareFamilyActivity;
import com.dalbemex.tyhealthapp.fragment.MomentsOfLifeFragment;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Life moments: the lists, publishing one, its detail with comments, likes and deletion. */
public class LifeMomentsTest extends DiscoverTestBase {

    /** Puts the person into the family, as the family part does when he joins it. */
    private static SYS_USER inFamily(String mobile, String familyId) {
        // The first login creates the person record that the next line edits. The second login
        // returns the user read after the family id has been set.
        logIn(mobile);
        server.store.find("persons", "userLoginId", mobile).put("familyId", familyId);
        return logIn(mobile);
    }

    /**
     * The content is the name followed by '的经过', and the happen date is now. memberId carries the
     * family id, and dataType is 'tree' or 'family' as the tests use it. Returns the new event's
     * id.
     */
    private static String event(SYS_USER user, String name, String familyId, String dataType) {
        JSONObject event = new JSONObject().fluentPut("eventsName", name).fluentPut("eventsContent", name + "的经过")
                .fluentPut("memberId", familyId).fluentPut("dataType", dataType).fluentPut("happenDate", System.currentTimeMillis());
        return (String) call("/app/familyMemberEvent/createMemberEvent", "sessionID", user.TOKEN, "memberEvent", event.toJSONString());
    }

    /** The tag page's tags: each a LinearLayout of input, name and icon. */
    private static TagFlowLayout tags(PubBigEventActivity pub, int page) {
        // The pager is switched to the requested page and the main looper is run, so that page's
        // view exists before its tag group is looked up. Pages 0 and 1 are the two pages the tests
        // wait for.
        ViewPager pager = pub.findViewById(R.id.viewPager);
        pager.setCurrentItem(page);
        idle();
        return pager.getChildAt(page).findViewById(R.id.tagGroup);
    }

    private static void fill(PubBigEventActivity pub, String title, String content) {
        ((EditText) pub.findViewById(R.id.etTitle)).setText(title);
        ((EditText) pub.findViewById(R.id.etContent)).setText(content);
    }

    @Test
    public void showsTheFamilyTreesMomentsAndPublishesOneWithPictures() throws Exception {
        // The cousin's moment is created before the second person joins, so the list has exactly
        // one row when it first loads.
        SYS_USER cousin = inFamily("13800000601", "FT1");
        event(cousin, "表哥订婚", "FT1", "tree");
        SYS_USER me = inFamily("13800000602", "FT1");

        ActivityController<CareFamilyActivity> care = Robolectric.buildActivity(CareFamilyActivity.class).setup();
        // Opening the album tab creates MomentsOfLifeFragment, which is then looked up in the
        // activity.
        care.get().findViewById(R.id.layoutAlbum).performClick();
        idle();
        MomentsOfLifeFragment page = fragment(care.get(), MomentsOfLifeFragment.class, null);
        // The pull-to-refresh layout wraps the ListView; getPullableView returns it for counting
        // rows.
        ListView moments = (ListView) ((PullToRefreshLayout) page.getView().findViewById(R.id.refresh_view)).getPullableView();
        waitFor("the moments", () -> moments.getAdapter().getCount() == 1);
        assertEquals("表哥订婚", ((TextView) row(moments, 0).findViewById(R.id.tvDTitle)).getText().toString());

        care.get().findViewById(R.id.ivAdd).performClick();
        // The add button starts the publish screen. Its intent is captured and then built by hand,
        // after checking which class it targets.
        Intent publish = next(care.get());
        assertEquals(PubBigEventActivity.class.getName(), publish.getComponent().getClassName());
        PubBigEventActivity pub = Robolectric.buildActivity(PubBigEventActivity.class, publish).setup().get();
        waitFor("the tags", () -> pub.findViewById(R.id.viewPager) != null && ((ViewPager) pub.findViewById(R.id.viewPager)).getAdapter().getCount() == 2);
        // When the screen is opened from the care screen's album, this layout stays hidden.
        assertEquals(View.GONE, pub.findViewById(R.id.pub_big_evetRelativeLayout).getVisibility());

        // Confirming with an empty title only shows the toast '请输入标题'. Nothing is published, and
        // the screen stays open for the steps below.
        pub.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入标题", toast());
        fill(pub, "奶奶过生日", "全家一起吃了长寿面");
        // The first tag on page 0 is picked; the list row later shows it as '生日'.
        tags(pub, 0).getChildAt(0).performClick();
        GridView grid = pub.findViewById(R.id.gvBigEvent);
        // The grid's last cell is the add cell. Clicking it opens a dialog whose local-image
        // button starts the picker.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLocalImage).performClick();
        Intent pick = next(pub);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("cake.png").getPath());
        paths.add(picture("noodles.png").getPath());
        // The picker's result is fed back by hand, with the two file paths under select_result.
        shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        pub.findViewById(R.id.tvConfirm).performClick();
        // The publish counts as done once the screen is finishing; the toast and the stored row
        // are checked only after that.
        waitFor("the publishing", pub::isFinishing);
        assertEquals("发布成功", toast());
        // The stored moment keeps the tree dataType it was opened with, and one image entry per
        // picked path (2 here).
        JSONObject stored = rows("memberEvents", "createPartyId", me.USER_ID).get(0);
        assertEquals("tree", stored.getString("dataType"));
        assertEquals(2, stored.getJSONArray("imagList").size());

        // The list reloads to two rows, and the new moment is expected at row 0.
        waitFor("the list to show it", () -> moments.getAdapter().getCount() == 2);
        View mine = row(moments, 0);
        assertEquals("生日", ((TextView) mine.findViewById(R.id.tvTagName)).getText().toString());

        // Its detail: a comment, a like (once), then the author deletes it.
        moments.performItemClick(mine, 0, 0);
        // The list starts the detail for a result, so the detail's result can be handed back to
        // the list after deletion.
        Intent open = shadowOf(care.get()).getNextStartedActivityForResult().intent;
        ActivityController<BigEventDeatilActivity> detailController = Robolectric.buildActivity(BigEventDeatilActivity.class, open).setup();
        BigEventDeatilActivity detail = detailController.get();
        ((EditText) detail.findViewById(R.id.etComment)).setText("生日快乐");
        detail.findViewById(R.id.btnSubmit).performClick();
        // The comment count is read from the screen and must reach '1' once the submit reply
        // arrives.
        waitFor("the comment", () -> "1".equals(((TextView) detail.findViewById(R.id.tvCommentNum)).getText().toString()));
        detail.findViewById(R.id.lyZan).performClick();
        // The like count changes on screen at once, before the server has stored the like; the
        // store is waited for next.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tvZanNum)).getText().toString());
        waitFor("the like", () -> rows("memberEventLikes", "partyId", me.USER_ID).size() == 1);
        // All pending replies are processed before the second press, so that press is handled
        // after the first like's reply.
        waitForReplies();
        detail.findViewById(R.id.lyZan).performClick();
        // The second like is refused with the you_already_praised toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.you_already_praised), toast());

        detail.findViewById(R.id.tvDel).performClick();
        // The delete asks for confirmation; the dialog's right button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.uiAlertRight).performClick();
        waitFor("the deletion", detail::isFinishing);
        ShadowActivity result = shadowOf(detail);
        // The detail's result code and intent are handed to the list by hand. After that the list
        // is expected to drop back to one row.
        shadowOf(care.get()).receiveResult(open, result.getResultCode(), result.getResultIntent());
        waitFor("the list without it", () -> moments.getAdapter().getCount() == 1);
        // The author's moment is also gone from the store.
        assertTrue(rows("memberEvents", "createPartyId", me.USER_ID).isEmpty());
    }

    @Test
    public void showsAFamilysMomentsAndOffersAGatheringForAMemorialDay() throws Exception {
        // HOME1 is given only through the intent, with IsMyFamily true. The list starts empty,
        // which shows the add layout.
        SYS_USER me = logIn("13800000611");
        Intent intent = new Intent().putExtra("familyId", "HOME1").putExtra("IsMyFamily", true);
        DynamicActivity family = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        ListView list = (ListView) ((PullToRefreshLayout) family.findViewById(R.id.refresh_view)).getPullableView();
        waitFor("the empty list", () -> family.findViewById(R.id.dynamic_add_RelativeLayout).getVisibility() == View.VISIBLE);

        family.findViewById(R.id.ivAdd).performClick();
        // The publish screen is built from the intent the family screen started.
        PubBigEventActivity pub = Robolectric.buildActivity(PubBigEventActivity.class, next(family)).setup().get();
        waitFor("the tags", () -> ((ViewPager) pub.findViewById(R.id.viewPager)).getAdapter().getCount() == 2);
        ((CheckBox) pub.findViewById(R.id.pub_big_evetCheckBox)).setChecked(false);
        // With no friends yet there is no one to pick as the person: the row does nothing.
        View people = pub.findViewById(R.id.lyPeople);
        // The people row is brought into its scroll container's view before press is called on it.
        people.requestRectangleOnScreen(new android.graphics.Rect(0, 0, people.getWidth(), people.getHeight()), true);
        press(people);
        // The person text stays empty after the press.
        assertEquals("", ((TextView) pub.findViewById(R.id.tvPeople)).getText().toString());
        fill(pub, "爷爷奶奶金婚", "五十年了");
        TagFlowLayout memorial = tags(pub, 1);
        // The last tag on page 1 is the one the user types. It is clicked, and its first child, an
        // EditText, is set to '金婚'.
        LinearLayout own = (LinearLayout) memorial.getChildAt(memorial.getChildCount() - 1);
        own.performClick();
        ((EditText) own.getChildAt(0)).setText("金婚");
        pub.findViewById(R.id.tvConfirm).performClick();
        waitFor("the publishing", pub::isFinishing);
        // After publishing, the screen starts FamilyActivity and passes the typed tag under
        // tagName.
        Intent ask = next(pub);
        assertEquals(FamilyActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("金婚", ask.getStringExtra("tagName"));

        JSONObject stored = rows("memberEvents", "createPartyId", me.USER_ID).get(0);
        // A moment published from a family screen is stored with dataType 'family' and the
        // intent's family id as memberId.
        assertEquals("family", stored.getString("dataType"));
        assertEquals("HOME1", stored.getString("memberId"));
        waitFor("the list to show it", () -> list.getAdapter().getCount() == 1);
        assertEquals("金婚", ((TextView) row(list, 0).findViewById(R.id.tvTagName)).getText().toString());
        // Once a moment exists, the add layout that showed for the empty list is hidden.
        assertEquals(View.GONE, family.findViewById(R.id.dynamic_add_RelativeLayout).getVisibility());
    }

    @Test
    public void aMomentDeletedBeforeItsMessageIsOpenedCannotBeLiked() {
        SYS_USER cousin = inFamily("13800000621", "FT2");
        String id = event(cousin, "表哥搬家", "FT2", "tree");
        // The moment is deleted before the second person joins or opens anything.
        call("/app/familyMemberEvent/deleteFamilyMemberEvent", "sessionID", cousin.TOKEN, "eventsId", id);
        SYS_USER me = inFamily("13800000622", "FT2");

        // A message names the moment by its id only, as the private messages do.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BigEventDeatilActivity.class).putExtra("EVENT_ID", id);
        // visible() attaches the window so the press can reach the like area. waitForReplies lets
        // the detail's loading finish before the press.
        BigEventDeatilActivity detail = Robolectric.buildActivity(BigEventDeatilActivity.class, open).setup().visible().get();
        waitForReplies();
        press(detail.findViewById(R.id.lyZan));
        // A deleted moment gets no stored like from this user.
        assertTrue(rows("memberEventLikes", "partyId", me.USER_ID).isEmpty());
    }

}
