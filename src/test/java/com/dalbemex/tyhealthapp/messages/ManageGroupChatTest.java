/*
 * Drives the group-chat detail screen, first as the owner and then as a plain member. createdGroup
 * creates the group on the server and saves its name and members through GroupChatInfoProvider;
 * serverGroup reads the server's copy back. pickOn taps a tile in the member grid, picks one
 * person on the select screen and confirms. The owner test renames, adds, removes, clears and
 * dismisses in that order on one detail screen, so each step's tile positions and counts depend on
 * the step before.
 */
package com.dalbemex.tyhealthapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.model.family.MemberInfo;
import com.dalbemex.base.table.TableGroupChat;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.GroupChatActivity;
import com.dalbemex.tyhealthapp.activity.GroupChatDetailActivity;
import com.dalbemex.tyhealthapp.activity.GroupChatNameActivity;
import com.dalbemex.tyhealthapp.activity.GroupChatSelectFriendActivity;
import com.dalbemex.tyhealthapp.dataprovider.GroupChatInfoProvider;
import com.dalbemex.tyhealthapp.util.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The owner of a group chat renames it, adds and removes members, clears its history and
 * dismisses it; a member may only leave it.
 */
public class ManageGroupChatTest extends MessagesTest {

    /** The group as the device knows it after creating it or being invited (its members). */
    private static String createdGroup(SYS_USER owner, SYS_USER... friends) {
        JSONObject group = GroupChatTest.createGroup(owner, friends);
        // The create reply's memberList is turned into MemberInfo objects and saved locally with
        // the group's id and name.
        GroupChatInfoProvider.saveGroupChatInfo(group.getString("familyGroupId"), group.getString("familyGroupName"),
                group.getJSONArray("memberList").toJavaList(MemberInfo.class));
        return group.getString("familyGroupId");
    }

    private static JSONObject serverGroup(String id) {
        return server.store.find("groupChats", "familyGroupId", id);
    }

    private static GroupChatSelectFriendActivity pickOn(GroupChatDetailActivity detail, int tile, String partyId) {
        GridView members = detail.findViewById(R.id.gvMembers);
        // Tiles are clicked by position with a null view, so callers must pass the position of the
        // add or remove tile for the current member count.
        members.performItemClick(null, tile, tile);
        GroupChatSelectFriendActivity select = next(detail, GroupChatSelectFriendActivity.class);
        ListView list = select.findViewById(R.id.lvFriend);
        waitFor("the people to pick", () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row whose partyId matches is clicked; if the party is not listed, nothing is
            // picked before confirming.
            if (partyId.equals(((com.dalbemex.base.model.Friend) list.getAdapter().getItem(i)).getPartyId())) list.performItemClick(null, i, i);
        }
        // The main looper is run two seconds ahead before confirming, so delayed work on the
        // select screen has finished.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        select.findViewById(R.id.titleRight).performClick();
        return select;
    }

    @Test
    public void theOwnerRenamesAddsRemovesClearsAndDismisses() {
        SYS_USER a = user(), b = user(), c = user();
        SYS_USER me = user();
        makeFriends(me, a);
        makeFriends(me, b);
        makeFriends(me, c);
        // me owns the group with a and b; c is a friend kept out of it for the add step.
        String id = createdGroup(me, a, b);
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, GroupChatTest.groupChat(id, "群聊", true)).setup().get();
        chat.findViewById(R.id.imgRight).performClick();
        GroupChatDetailActivity detail = next(chat, GroupChatDetailActivity.class);

        detail.findViewById(R.id.rlGroupChat).performClick();
        GroupChatNameActivity name = next(detail, GroupChatNameActivity.class);
        ((EditText) name.findViewById(R.id.etInput)).setText("周末爬山群");
        name.findViewById(R.id.titleRight).performClick();
        // The name screen was started for a result, which Robolectric does not hand back on its
        // own, so its result code and intent are passed to detail by hand before tvName is
        // checked.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("周末爬山群", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        // The server's rename is awaited separately from the local label.
        waitFor("the group renamed", () -> "周末爬山群".equals(serverGroup(id).getString("familyGroupName")));
        // Opened again, the rename screen starts from the new name (saving it as is keeps it).
        press(detail.findViewById(R.id.rlGroupChat));
        GroupChatNameActivity again = next(detail, GroupChatNameActivity.class);
        assertEquals("周末爬山群", ((EditText) again.findViewById(R.id.etInput)).getText().toString());

        // The grid holds the members plus two tiles: with 3 members, tiles 0 to 2 are people, 3
        // adds and 4 removes. Once c joins, 4 members give 6 tiles, and tile 5 is the remove tile
        // used next.
        GroupChatSelectFriendActivity adding = pickOn(detail, 3, c.USER_ID);
        waitFor("the member added", () -> adding.isFinishing());
        assertTrue(serverGroup(id).getJSONArray("members").contains(c.USER_ID));
        GridView members = detail.findViewById(R.id.gvMembers);
        waitFor("the grid updated", () -> members.getAdapter().getCount() == 6);

        GroupChatSelectFriendActivity removing = pickOn(detail, 5, a.USER_ID);
        waitFor("the member removed", () -> removing.isFinishing());
        // Back to three members: me, b and c.
        assertEquals(3, serverGroup(id).getJSONArray("members").size());

        // A local message is stored for the group so that clearing has a row to remove.
        TableGroupChat old = new TableGroupChat();
        old.setLoginPartyId(me.USER_ID);
        old.setFamilyGroupId(id);
        old.setContentType(1);
        old.setText("以前的消息");
        old.setCreateTime(System.currentTimeMillis() - 1000);
        old.save();
        detail.findViewById(R.id.rlClearChat).performClick();
        assertEquals("已清空聊天记录", ShadowToast.getTextOfLatestToast());
        // The whole TableGroupChat table must be empty, because it held only this group's row.
        assertTrue(DbUtils.findAll(TableGroupChat.class).isEmpty());

        // For the owner, btnOut dismisses the group: the server record goes, and so does the local
        // list row for it.
        detail.findViewById(R.id.btnOut).performClick();
        waitFor("the group dismissed", () -> detail.isFinishing());
        assertNull(serverGroup(id));
        assertTrue(DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ?",
                MajorEventType.DISCUSSION_GROUP_NORMAL.value(), id).isEmpty());
    }

    @Test
    public void aMemberMayNotRenameButMayLeave() {
        SYS_USER owner = user(), other = user();
        SYS_USER me = user();
        makeFriends(owner, me);
        makeFriends(owner, other);
        String id = createdGroup(owner, me, other);
        // The detail screen is started straight from a chat intent, without the chat screen in
        // front of it.
        GroupChatDetailActivity detail = Robolectric.buildActivity(GroupChatDetailActivity.class,
                GroupChatTest.groupChat(id, "群聊", true)).setup().get();

        detail.findViewById(R.id.rlGroupChat).performClick();
        // A non-owner who tries to rename gets only a toast.
        assertEquals("只有群主才能修改群聊名称", ShadowToast.getTextOfLatestToast());
        // A member's button is labelled for deleting and leaving, which is the only exit open to a
        // member.
        assertEquals("删除并退出", ((TextView) detail.findViewById(R.id.btnOut)).getText().toString());
        detail.findViewById(R.id.btnOut).performClick();
        waitFor("left the group", () -> detail.isFinishing());
        // Leaving removes only me: three members become two, and the group itself stays on the
        // server.
        assertEquals(2, serverGroup(id).getJSONArray("members").size());
        assertTrue(!serverGroup(id).getJSONArray("members").contains(me.USER_ID));
    }
}
