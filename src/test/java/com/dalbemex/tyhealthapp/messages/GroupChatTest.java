/*
 * Tests group-chat and family-chat messaging through GroupChatActivity, run in one mode or the
 * other by the isGroupChatNormal extra. createGroup creates a group on the server, groupChat
 * builds the launch intent, and say types a text and presses send. invitedGroup sets up a group
 * whose invitation has reached me, and familyMessaged puts me into first's family and waits for a
 * family message to land locally. The tests then cover sending and receiving, finding a sender
 * after a deletion shifts the list, deleting when two chats hold rows with equal timestamps, and
 * how a family picture is summed up on the message list.
 */
package com.dalbemex.tyhealthapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.table.TableGroupChat;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.GroupChatActivity;
import com.dalbemex.tyhealthapp.util.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Sending to and receiving from a group chat and a family.
 */
public class GroupChatTest extends MessagesTest {

    /**
     * The owner is the caller, identified by his token, and is not in partyIds; only the invited
     * friends are listed.
     */
    static JSONObject createGroup(SYS_USER owner, SYS_USER... friends) {
        StringBuilder ids = new StringBuilder();
        // A comma is added only once ids already holds something, so there is no leading comma:
        // friends with ids 7 and 9 give "7,9", and a single friend gives "7".
        for (SYS_USER friend : friends) ids.append(ids.length() == 0 ? "" : ",").append(friend.USER_ID);
        return (JSONObject) call("/apptv/fg/create2", "sessionID", owner.TOKEN, "partyIds", ids.toString());
    }

    /**
     * Both family-activity extras are sent empty; normal is true for a group chat and false when
     * the tests open a family.
     */
    static Intent groupChat(String id, String name, boolean normal) {
        return new Intent(app(), GroupChatActivity.class).putExtra("familyGroupId", id).putExtra("familyGroupName", name)
                .putExtra("familyActivityId", "").putExtra("familyActivityName", "").putExtra("isGroupChatNormal", normal);
    }

    /**
     * The text goes through the screen's own input field and send button, so the UI send path is
     * exercised rather than a direct method call.
     */
    private static void say(GroupChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.etText)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
    }

    /** first, me and second become friends through first; first makes a group of the three, whose invitation me receives. */
    private JSONObject invitedGroup(SYS_USER first, SYS_USER me, SYS_USER second) {
        // first links the others: me and second are each friends with first but not with one
        // another.
        makeFriends(first, me);
        makeFriends(first, second);
        // Push is connected before the group is created so the invitation reaches the device; the
        // wait then looks for a row carrying the new group's id.
        connectPush();
        JSONObject group = createGroup(first, me, second);
        String groupId = group.getString("familyGroupId");
        waitFor("the invitation", () -> !DbUtils.findAllByWhere(TablePrivateMsg.class, "groupChatId = ?", groupId).isEmpty());
        return group;
    }

    /** me joins first's family, which first tells "家里开饭了"; gives the family's id once me has stored it. */
    private static String familyMessaged(SYS_USER first, SYS_USER me) {
        // first's familyId is read from the server's persons store only after his family list has
        // been requested.
        call("/apptv/family/getFamilyList", "sessionID", first.TOKEN);
        String familyId = server.store.find("persons", "partyId", first.USER_ID).getString("familyId");
        // me is added to the family by writing straight into the server store, without any app
        // call.
        server.store.insert("familyMembers", new JSONObject().fluentPut("familyId", familyId).fluentPut("partyId", me.USER_ID));
        // The family message is sent from first's session, so me receives it.
        call("/im-busi/app/im/send/fg/text", "sessionID", first.TOKEN, "familyGroupId", familyId, "familyActivityId", "", "text", "家里开饭了");
        // Family messages are stored with type DISCUSSION_GROUP, while group chats use
        // DISCUSSION_GROUP_NORMAL.
        waitFor("the family message stored", () -> !DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ?",
                MajorEventType.DISCUSSION_GROUP.value(), familyId).isEmpty());
        return familyId;
    }

    @Test
    public void sendsToAndReceivesFromAGroupChatAndAFamily() {
        SYS_USER second = user();
        SYS_USER first = user();
        SYS_USER me = user();
        JSONObject group = invitedGroup(first, me, second);
        String groupId = group.getString("familyGroupId");

        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, groupChat(groupId, group.getString("familyGroupName"), true)).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        say(chat, "大家好");
        waitFor("the message sent", () -> server.store.first("chatMessages", m -> groupId.equals(m.getString("familyGroupId"))) != null);
        // reqseq is a distinct value for each send within a test.
        call("/im-busi/app/im/send/fg2/text", "sessionID", second.TOKEN, "familyGroupId", groupId, "text", "你好呀", "reqseq", "1");
        // Two items: my own message plus second's reply.
        waitFor("the reply shown", () -> list.getAdapter().getItemCount() == 2);
        assertNotNull(withText(list, "你好呀"));
        // second's message is found locally by msgPartyId; it must be stored under the group's id
        // with fromMe set to 1.
        TableGroupChat received = DbUtils.<TableGroupChat>findAllByWhere(TableGroupChat.class, "msgPartyId = ?", second.USER_ID).get(0);
        assertEquals(1, received.getFromMe());
        assertEquals(groupId, received.getFamilyGroupId());

        String familyId = familyMessaged(first, me);
        // The same activity is opened in family mode (false); its history must already show
        // first's message.
        GroupChatActivity family = Robolectric.buildActivity(GroupChatActivity.class, groupChat(familyId, "家庭", false)).setup().get();
        RecyclerView familyList = family.findViewById(R.id.recyclerView);
        assertNotNull(withText(familyList, "家里开饭了"));
        say(family, "马上到");
        // The sender is matched as well, because first's earlier message carries the same
        // familyGroupId.
        waitFor("the family message sent", () -> server.store.first("chatMessages", m -> familyId.equals(m.getString("familyGroupId"))
                && me.USER_ID.equals(m.getString("fromPartyId"))) != null);
    }

    @Test
    public void opensTheSenderOfAMessageAfterAnEarlierOneIsDeleted() {
        SYS_USER second = user();
        SYS_USER first = user();
        SYS_USER me = user();
        JSONObject group = invitedGroup(first, me, second);
        String groupId = group.getString("familyGroupId");
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, groupChat(groupId, group.getString("familyGroupName"), true)).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // The three messages alternate senders: a text by first, a voice by second, then another
        // text by first, at positions 0, 1 and 2.
        call("/im-busi/app/im/send/fg2/text", "sessionID", first.TOKEN, "familyGroupId", groupId, "text", "早上好", "reqseq", "1");
        waitFor("the first text", () -> list.getAdapter().getItemCount() == 1);
        // The voice message's fileUrl points at a file placed on the server and served under /dl/.
        server.store.putFile("group-voice.amr", new byte[]{'#', '!'});
        call("/im-busi/app/im/send/fg2/voice", "sessionID", second.TOKEN, "familyGroupId", groupId, "reqseq", "2",
                "content", new JSONObject().fluentPut("fileUrl", server.base() + "/dl/group-voice.amr").fluentPut("durationSeconds", 2).toJSONString());
        waitFor("the voice", () -> list.getAdapter().getItemCount() == 2);
        call("/im-busi/app/im/send/fg2/text", "sessionID", first.TOKEN, "familyGroupId", groupId, "text", "吃了吗", "reqseq", "3");
        waitFor("the second text", () -> list.getAdapter().getItemCount() == 3);
        // The item views are captured before the deletion; afterwards they still show the voice
        // and the last text, which move to positions 0 and 1.
        android.view.View voice = list.findViewHolderForAdapterPosition(1).itemView;
        android.view.View last = list.findViewHolderForAdapterPosition(2).itemView;

        // The long press is made on the text view's parent, the view that opens the popup.
        MessageActionsTest.longPressAndPick((android.view.View) withText(list, "早上好").getParent(), "删除");
        waitFor("the text deleted", () -> list.getAdapter().getItemCount() == 2);
        // After the deletion, the old position 1 holds first's text, so tapping the voice's avatar
        // must resolve second from the current data, not from the old position.
        press(voice.findViewById(R.id.headImg));
        assertEquals(second.USER_ID, started(chat, "the voice sender").getStringExtra("PARTY_ID"));
        // Likewise, the last text moved from 2 to 1 and its avatar must still open first.
        press(last.findViewById(R.id.headImg));
        assertEquals(first.USER_ID, started(chat, "the text sender").getStringExtra("PARTY_ID"));
    }

    @Test
    public void deletingAMessageKeepsOneSentToAnotherChatAtTheSameTime() {
        SYS_USER second = user();
        SYS_USER first = user();
        SYS_USER me = user();
        JSONObject group = invitedGroup(first, me, second);
        String groupId = group.getString("familyGroupId");
        String familyId = familyMessaged(first, me);
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, groupChat(groupId, group.getString("familyGroupName"), true)).setup().get();
        GroupChatActivity family = Robolectric.buildActivity(GroupChatActivity.class, groupChat(familyId, "家庭", false)).setup().get();
        say(chat, "大家好");
        say(family, "马上到");
        // Both sends must complete before their local rows are read and edited.
        waitForReplies();
        // Both sent within the same millisecond.
        TableGroupChat other = DbUtils.<TableGroupChat>findAllByWhere(TableGroupChat.class, "text = ?", "马上到").get(0);
        // Gives the family message the group message's createTime, so the two rows share a
        // timestamp; the delete in the group chat must then tell them apart by more than time.
        other.setCreateTime(DbUtils.<TableGroupChat>findAllByWhere(TableGroupChat.class, "text = ?", "大家好").get(0).getCreateTime());
        other.save();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        waitFor("the message shown", () -> withText(list, "大家好") != null);

        MessageActionsTest.longPressAndPick((android.view.View) withText(list, "大家好").getParent(), "删除");
        // Deleting the group chat's only message empties its list.
        assertEquals(0, list.getAdapter().getItemCount());
        // A new family screen loads from the database, so finding the text there shows that the
        // row survived the delete in the other chat.
        GroupChatActivity again = Robolectric.buildActivity(GroupChatActivity.class, groupChat(familyId, "家庭", false)).setup().get();
        assertNotNull(withText(again.findViewById(R.id.recyclerView), "马上到"));
    }

    @Test
    public void aPictureToAFamilyIsListedUnderTheFamily() {
        SYS_USER first = user();
        SYS_USER me = user();
        makeFriends(first, me);
        connectPush();
        String familyId = familyMessaged(first, me);
        // The picture's content is JSON carrying only a fileUrl.
        call("/im-busi/app/im/send/fg/image", "sessionID", first.TOKEN, "familyGroupId", familyId, "familyActivityId", "",
                "content", "{\"fileUrl\":\"" + server.base() + "/dl/photo.png\"}");
        // A row with contentType 2 is the picture; MessageActionsTest also expects 2 for a sent
        // picture.
        waitFor("the picture stored", () -> !DbUtils.findAllByWhere(TableGroupChat.class, "contentType = ?", 2).isEmpty());
        TablePrivateMsg family = DbUtils.<TablePrivateMsg>findAllByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ?",
                MajorEventType.DISCUSSION_GROUP.value(), familyId).get(0);
        // The family's list row must end with ":[图片]" after the sender part; the row's content is
        // also the failure message.
        assertTrue(family.getMsgContent(), family.getMsgContent().endsWith(":[图片]"));
        // A picture to a family must not create a DISCUSSION_GROUP_NORMAL row under the family's
        // id.
        assertTrue(DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ?",
                MajorEventType.DISCUSSION_GROUP_NORMAL.value(), familyId).isEmpty());
    }
}
