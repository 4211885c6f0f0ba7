/*
 * Seeds message rows straight into the local TablePrivateMsg table, opens CareFamilyActivity and
 * checks its ListView. The first test checks the rows' texts and unread badges, deleting a row
 * with its delete control, and tapping a chat row to start SingleChatActivity. The second test
 * opens an invite row and answers it with RESULT_OK, after which only the other row stays stored,
 * with its unread count intact. Rows come from the row helper, and users come from user(), so the
 * user created last is the one the screen belongs to.
 */
package com.dalbemex.tyhealthapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SingleChatActivity;
import com.dalbemex.tyhealthapp.activity.aged.CareFamilyActivity;
import com.dalbemex.tyhealthapp.util.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The message list (PrivateMsgFragment, the first page of the care-family screen) shows
 * the stored rows newest first with their unread counts, a swipe deletes a row, a tap opens it.
 */
public class MessageListTest extends MessagesTest {

    /**
     * Builds an unsaved row owned by me, with its loginPartyId set to me.USER_ID and the event
     * type stored as its numeric value. Callers set the fields of each type and call save()
     * themselves.
     */
    static TablePrivateMsg row(SYS_USER me, MajorEventType type, String name, String content, int unread, long time) {
        TablePrivateMsg row = new TablePrivateMsg();
        row.setLoginPartyId(me.USER_ID);
        row.setMsgType(type.value());
        row.setMsgName(name);
        row.setMsgContent(content);
        row.setUnreadCount(unread);
        row.setCreateTime(time);
        return row;
    }

    @Test
    public void showsTheRowsDeletesOneBySwipeAndOpensAChat() {
        SYS_USER friend = user();
        // me is created after friend, so me is the logged-in user when the screen opens.
        SYS_USER me = user();
        long now = System.currentTimeMillis();
        // The create times now, now - 1000 and now - 2000 fix the expected order: child 0 is the
        // chat, 1 is the group and 2 is the application.
        TablePrivateMsg chat = row(me, MajorEventType.CHAT, "李明", "晚上见", 2, now);
        chat.setUserLoginId(friend.MOBILE);
        chat.setPartyId(friend.USER_ID);
        chat.save();
        TablePrivateMsg group = row(me, MajorEventType.DISCUSSION_GROUP_NORMAL, "李明、王芳", "王芳:好的", 0, now - 1000);
        group.setGroupChatId("g1");
        group.save();
        TablePrivateMsg apply = row(me, MajorEventType.APPLY, "王芳", "申请添加您为亲友", 1, now - 2000);
        apply.setIsNeedProcess(true);
        apply.save();

        CareFamilyActivity screen = Robolectric.buildActivity(CareFamilyActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // Children are read only after all three rows are laid out.
        waitFor("the rows", () -> list.getChildCount() == 3);
        assertNotNull(withText(list.getChildAt(0), "晚上见"));
        // "2" is the chat row's unread count.
        assertNotNull(withText(list.getChildAt(0), "2"));
        assertNotNull("an application has its agree button", withText(list.getChildAt(2), "同意"));
        // The group row has 0 unread, so its badge is hidden rather than showing 0.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tvUnread).getVisibility());

        // This deletes the group row, which sits at position 1.
        withText(list.getChildAt(1), "删除").performClick();
        waitFor("the row deleted", () -> list.getAdapter().getCount() == 2);
        assertNull(withText(list, "王芳:好的"));
        // The row goes from the database as well as from the adapter.
        assertEquals(2, DbUtils.findAll(TablePrivateMsg.class).size());

        // After the deletion the chat row is still at position 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), opened.getComponent().getClassName());
        // Both extras must match the userLoginId and partyId set on the chat row.
        assertEquals(friend.MOBILE, opened.getStringExtra("userLoginId"));
        assertEquals(friend.USER_ID, opened.getStringExtra("partyId"));
    }

    @Test
    public void aRowDeletedAsItOpensLeavesTheUnreadCountOfTheNextRow() {
        SYS_USER me = user();
        long now = System.currentTimeMillis();
        // The invite row is newest, so it is child 0, and the family-show row with 3 unread is
        // child 1.
        TablePrivateMsg invite = row(me, MajorEventType.FAMILY_INVITE_REGISTED_CHANGE_GENDER, "王芳", "王芳已注册", 0, now);
        invite.setUserLoginId("13900007777");
        invite.save();
        row(me, MajorEventType.FAMILY_SHOW, "李明", "李明发布了家庭秀", 3, now - 1000).save();

        CareFamilyActivity screen = Robolectric.buildActivity(CareFamilyActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        waitFor("the rows", () -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // Answering the opened screen with RESULT_OK makes the list drop the invite row, as the
        // count below shows.
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        waitForReplies();
        assertEquals(1, DbUtils.findAll(TablePrivateMsg.class).size());
        // The row that moves into the deleted row's place must keep its own count of 3.
        assertEquals(3, ((TablePrivateMsg) DbUtils.findAll(TablePrivateMsg.class).get(0)).getUnreadCount());
    }
}
