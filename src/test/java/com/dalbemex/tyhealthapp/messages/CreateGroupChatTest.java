/*
 * Checks group-chat creation from the message list: the more menu's first item opens the friend
 * picker, and confirming with nothing picked only shows a prompt. Picking both friends and
 * confirming creates the group on the server, opens its chat, stores a list row and caches the
 * group's name. The assertions compare the server's group with the chat intent, the local
 * TablePrivateMsg row and GroupChatInfoProvider, so all four must carry the same familyGroupId.
 */
package com.dalbemex.tyhealthapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddFriendActivity;
import com.dalbemex.tyhealthapp.activity.GroupChatActivity;
import com.dalbemex.tyhealthapp.activity.PrivateMsgActivity;
import com.dalbemex.tyhealthapp.dataprovider.GroupChatInfoProvider;
import com.dalbemex.tyhealthapp.util.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A group chat made from two friends picked on the address book.
 */
public class CreateGroupChatTest extends MessagesTest {

    @Test
    public void twoPickedFriendsMakeAGroupChat() {
        SYS_USER first = user();
        SYS_USER second = user();
        SYS_USER me = user();
        makeFriends(me, first);
        makeFriends(me, second);
        PrivateMsgActivity messages = Robolectric.buildActivity(PrivateMsgActivity.class).setup().get();
        messages.findViewById(R.id.ivMore).performClick();
        // The more button opens a PopupWindow; the first item of its list leads to the friend
        // picker.
        PopupWindow more = shadowOf(app()).getLatestPopupWindow();
        ListView items = more.getContentView().findViewById(R.id.list);
        items.performItemClick(items.getChildAt(0), 0, 0);
        AddFriendActivity picker = next(messages, AddFriendActivity.class);
        ListView friends = picker.findViewById(R.id.lvFriend);
        waitFor("the friends", () -> friends.getChildCount() == 2);

        // Confirming before any friend is picked must not create a group; the only result is the
        // toast asking the user to pick relatives.
        picker.findViewById(R.id.titleRight).performClick();
        assertEquals("请选择聊天的亲友", ShadowToast.getTextOfLatestToast());

        friends.performItemClick(friends.getChildAt(0), 0, 0);
        // Both rows are picked, so the group should hold the two friends plus me as creator.
        friends.performItemClick(friends.getChildAt(1), 1, 1);
        picker.findViewById(R.id.titleRight).performClick();
        // The chat screen starts only once the create call has answered; peekNextStartedActivity
        // looks without consuming the intent, which next() then takes.
        waitFor("the group chat opened", () -> shadowOf(picker).peekNextStartedActivity() != null);
        GroupChatActivity chat = next(picker, GroupChatActivity.class);

        // The new group is found on the server store by its owner; a single match shows that one
        // group was created for me.
        List<JSONObject> groups = server.store.where("groupChats", g -> me.USER_ID.equals(g.getString("ownerPartyId")));
        assertEquals(1, groups.size());
        String groupId = groups.get(0).getString("familyGroupId");
        // Three members: the two picked friends and the owner.
        assertEquals(3, groups.get(0).getJSONArray("members").size());
        assertEquals(groupId, chat.getIntent().getStringExtra("familyGroupId"));
        assertTrue(chat.getIntent().getBooleanExtra("isGroupChatNormal", false));
        // The message list keeps a row of type DISCUSSION_GROUP_NORMAL for the new group, linked
        // to it through groupChatId.
        TablePrivateMsg row = DbUtils.<TablePrivateMsg>findAllByWhere(TablePrivateMsg.class, "msgType = ?",
                MajorEventType.DISCUSSION_GROUP_NORMAL.value()).get(0);
        assertEquals(groupId, row.getGroupChatId());
        // The first entry of the array from queryGroupChatInfo must be the name the server gave
        // the group.
        assertEquals(groups.get(0).getString("familyGroupName"), GroupChatInfoProvider.queryGroupChatInfo(groupId)[0]);
    }
}
