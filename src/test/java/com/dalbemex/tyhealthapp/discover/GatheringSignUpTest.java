/*
 * Runs a family gathering from start to finish against the test server. homeOfTwo builds a
 * two-person home through the family endpoints and connects push. callGathering has the caller
 * create a gathering that asks for a vote. detail opens the gathering's detail screen and waits
 * for its two vote items. The first test follows the gathering from the member's stored messages
 * through the message list, the group chat and the detail screen, signs up once, and checks that a
 * second sign-up, by button or by direct request, leaves a single enrollment. The second test
 * moves the end date into the past and checks that nothing is enrolled.
 */
package com.dalbemex.tyhealthapp.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.ActiveDetailActivity2;
import com.dalbemex.tyhealthapp.activity.ActiveHistoryActivity;
import com.dalbemex.tyhealthapp.activity.GroupChatActivity;
import com.dalbemex.tyhealthapp.activity.aged.CareFamilyActivity;
import com.dalbemex.tyhealthapp.messages.MessagesTest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.util.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A family gathering, the members' side: a gathering called for a home reaches its members'
 * messages, opens as the home's group chat, and each member signs up once for one of its vote
 * items.
 */
public class GatheringSignUpTest extends MessagesTest {

    /** The caller and a member of his home, the member logged in with his push connected. */
    private SYS_USER[] homeOfTwo() {
        SYS_USER caller = user();
        SYS_USER member = user();
        makeFriends(caller, member);
        call("/apptv/family/manualMember/add", "sessionID", caller.TOKEN, "partyId", member.USER_ID);
        // The family id exists only after the add call, so it is read from the caller's stored
        // person record at this point; the member's acceptance must name it.
        String familyId = server.store.find("persons", "partyId", caller.USER_ID).getString("familyId");
        call("/apptv/family/manualMember/reply", "sessionID", member.TOKEN, "familyId", familyId, "accept", "true");
        // The notices' helper is readied at the program's start (the splash screen), as here.
        com.dalbemex.tyhealthapp.util.NotifyUtil.with().init();
        // Push is connected last, after the home exists and the notice helper is initialised, so
        // the gathering pushed later in each test arrives on a ready connection.
        connectPush();
        return new SYS_USER[]{caller, member};
    }

    /**
     * The end date is set 86400000 ms (one day) ahead, so the gathering is still open. Voting is
     * switched on, and voteItem holds the two items '参加' and '不参加' split at the comma. The test
     * uses the id returned by the create call as the familyActivityId.
     */
    private static String callGathering(SYS_USER caller, String name) {
        JSONObject gathering = new JSONObject().fluentPut("activityName", name).fluentPut("activityContent", "周六中午在奶奶家吃饭")
                .fluentPut("endDate", System.currentTimeMillis() + 86400000L).fluentPut("isNeedVote", "Y").fluentPut("voteItem", "参加,不参加");
        return (String) call("/app/familyActivity/creatFamilyActivity", "sessionID", caller.TOKEN, "familyActivity", gathering.toJSONString());
    }

    /**
     * The screen is built from the given intent. The wait needs both the adapter count and the
     * RecyclerView child count to reach 2, so later getChildAt(0) and getChildAt(1) calls find
     * real rows.
     */
    private static ActiveDetailActivity2 detail(android.content.Intent intent) {
        ActiveDetailActivity2 detail = Robolectric.buildActivity(ActiveDetailActivity2.class, intent).setup().get();
        RecyclerView items = detail.findViewById(R.id.voteList);
        waitFor("the vote items", () -> items.getAdapter().getItemCount() == 2 && items.getChildCount() == 2);
        return detail;
    }

    /**
     * Counts the stored enrollments whose familyActivityId matches; the tests expect 1 after a
     * sign-up and 0 once the gathering has ended.
     */
    private static int enrolls(String activityId) {
        return server.store.where("activityEnrolls", x -> activityId.equals(x.getString("familyActivityId"))).size();
    }

    @Test
    public void aMemberOpensTheGatheringFromTheGroupChatAndSignsUpOnce() {
        SYS_USER[] home = homeOfTwo();
        String id = callGathering(home[0], "周末聚餐");
        // The message list is opened only after an ACTIVITY private message with this id is stored
        // locally; otherwise the list could still be empty.
        waitFor("the gathering in the messages", () -> !DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and activityId = ?",
                MajorEventType.ACTIVITY.value(), id).isEmpty());

        CareFamilyActivity messages = Robolectric.buildActivity(CareFamilyActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.list);
        // Exactly one row is expected because this home has only one gathering.
        waitFor("the row", () -> list.getChildCount() == 1);
        assertNotNull(withText(list.getChildAt(0), "周末聚餐"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        GroupChatActivity chat = next(messages, GroupChatActivity.class);
        assertEquals("周六中午在奶奶家吃饭", ((TextView) chat.findViewById(R.id.tvContent)).getText().toString());
        // The status reads '正在进行中' because the end date set by callGathering is a day in the
        // future.
        assertEquals("正在进行中", ((TextView) chat.findViewById(R.id.tvActiveStatue)).getText().toString());

        chat.findViewById(R.id.lyActivity).performClick();
        // The intent the chat started is read from its shadow and built by detail, which waits for
        // the vote items.
        ActiveDetailActivity2 detail = detail(org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity());
        // The shown name is '张' followed by the caller's mobile from the eighth character on; for
        // an 11-digit number that is the last four digits.
        assertEquals("张" + home[0].MOBILE.substring(7), ((TextView) detail.findViewById(R.id.tvUserName)).getText().toString());
        RecyclerView items = detail.findViewById(R.id.voteList);
        // Item 0 is '参加'. The wait covers both the count text '参加 1票' and the people list becoming
        // visible, since both appear only after the sign-up reply.
        items.getChildAt(0).performClick();
        detail.findViewById(R.id.voteBtn).performClick();
        waitFor("the sign-up shown", () -> items.getChildCount() == 2
                && withText(items, "参加 1票") != null && detail.findViewById(R.id.peopleList).getVisibility() == android.view.View.VISIBLE);
        // The stored enrollment records the chosen item under the vodeItem field.
        assertEquals("参加", server.store.first("activityEnrolls", x -> id.equals(x.getString("familyActivityId"))).getString("vodeItem"));

        // Signed up: the button sends nothing more, and the stand-in refuses a second sign-up.
        items.getChildAt(1).performClick();
        // Choosing the other item and pressing the button again must not create a second
        // enrollment; the count check below confirms this.
        detail.findViewById(R.id.voteBtn).performClick();
        // An empty subclass is enough, because await, success and text are all used straight from
        // Reply.
        Reply again = new Reply() {
        };
        // The request goes through HttpRequest directly, skipping the screen, so the check is on
        // the server's own refusal: the reply must fail with text containing '您已经投过票了'.
        HttpRequest.ActivityEnroll(id, "不参加", 3, again, this);
        assertTrue(again.await().text, !again.success && again.text.contains("您已经投过票了"));
        // One enrollment remains after both the second button press and the direct request.
        assertEquals(1, enrolls(id));

        // The history screen must list this single gathering, found by its content text.
        detail.findViewById(R.id.imgHistory).performClick();
        ActiveHistoryActivity history = next(detail, ActiveHistoryActivity.class);
        RecyclerView gatherings = history.findViewById(R.id.historyList);
        waitFor("the gatherings", () -> gatherings.getChildCount() == 1);
        assertNotNull(withText(gatherings, "周六中午在奶奶家吃饭"));
    }

    @Test
    public void anEndedGatheringTakesNoSignUp() {
        SYS_USER[] home = homeOfTwo();
        String id = callGathering(home[0], "春节团圆");
        // The stored endDate is moved one second into the past before the detail screen loads, so
        // the screen shows the ended status.
        server.store.find("familyActivities", "activityId", id).put("endDate", System.currentTimeMillis() - 1000);
        // The screen is opened directly with the familyActivityId extra, not through the messages.
        ActiveDetailActivity2 detail = detail(new android.content.Intent().putExtra("familyActivityId", id));
        assertEquals("活动已结束", ((TextView) detail.findViewById(R.id.tvActiveStatue)).getText().toString());
        RecyclerView items = detail.findViewById(R.id.voteList);
        // Pressing the button for an ended gathering must store nothing. The direct request below
        // is refused with the ended text, and the enrollment count stays 0.
        items.getChildAt(0).performClick();
        detail.findViewById(R.id.voteBtn).performClick();
        Reply late = new Reply() {
        };
        HttpRequest.ActivityEnroll(id, "参加", 3, late, this);
        assertTrue(late.await().text, !late.success && late.text.contains("活动已结束"));
        assertEquals(0, enrolls(id));
    }
}
