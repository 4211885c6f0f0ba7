/*
 * Covers the actions offered by a long press on a message in a single chat. longPressAndPick, also
 * used by GroupChatTest, long-presses a view, takes the latest popup and clicks the child showing
 * the action's text; sentTo reads the server's chatMessages addressed to one user. The first test
 * runs copy, forward, picture save and delete in order on one chat, so item positions and counts
 * carry from step to step. The second test checks that deleting a message keeps another message
 * with the same createTime in a different chat.
 */
package com.dalbemex.tyhealthapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.table.TableSingleChat;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddFriendActivity;
import com.dalbemex.tyhealthapp.activity.SingleChatActivity;
import com.dalbemex.tyhealthapp.util.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A long press on a message offers copy, forward to a friend, delete, and for a picture
 * saving it to the family album.
 */
public class MessageActionsTest extends MessagesTest {

    /** Long-presses the view and taps the action of that name in the row that shows. */
    static void longPressAndPick(View view, String action) {
        view.performLongClick();
        // The popup is the application's most recent one, so no other popup may open between the
        // long press and this lookup.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        withText(popup.getContentView(), action).performClick();
    }

    private static List<JSONObject> sentTo(SYS_USER user) {
        // Every message addressed to the user counts, whichever chat it was sent from.
        return server.store.where("chatMessages", row -> user.USER_ID.equals(row.getString("toPartyId")));
    }

    @Test
    public void copiesForwardsDeletesAndSavesAPicture() throws Exception {
        SYS_USER other = user();
        SYS_USER friend = user();
        SYS_USER me = user();
        makeFriends(me, friend);
        makeFriends(me, other);
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, SingleChatTest.chatWith(friend)).setup().get();
        // onSendText is called directly, bypassing the input box.
        chat.onSendText("周末去爬山");
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        waitFor("the text sent", () -> sentTo(friend).size() == 1);

        // Row 0 is the text; its parentLayout takes the long press.
        longPressAndPick(list.getChildAt(0).findViewById(R.id.parentLayout), "复制");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("周末去爬山", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        longPressAndPick(list.getChildAt(0).findViewById(R.id.parentLayout), "发送给亲友");
        AddFriendActivity picker = next(chat, AddFriendActivity.class);
        ListView friends = picker.findViewById(R.id.lvFriend);
        waitFor("the friends", () -> friends.getChildCount() == 2);
        // The picker's order is not fixed, so other's row is found through the adapter: 0 if the
        // first item is other, otherwise 1.
        int row = ((Friend) friends.getAdapter().getItem(0)).getPartyId().equals(other.USER_ID) ? 0 : 1;
        friends.performItemClick(friends.getChildAt(row), row, row);
        picker.findViewById(R.id.titleRight).performClick();
        SingleChatActivity forwarded = next(picker, SingleChatActivity.class);
        // The forwarded text reaches the server as a new message to other with the same content.
        waitFor("the text forwarded", () -> sentTo(other).size() == 1);
        assertEquals("周末去爬山", sentTo(other).get(0).getString("content"));
        forwarded.finish();

        // The camera button starts a picker, whose result is delivered by hand with the picture's
        // path under select_result.
        chat.findViewById(R.id.lyCamera).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(SingleChatTest.picture().getAbsolutePath());
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        waitFor("the picture sent", () -> sentTo(friend).size() == 2);
        // The picture is row 1, after the text; its chatImg takes the long press.
        longPressAndPick(list.getChildAt(1).findViewById(R.id.chatImg), "保存到家庭相册");
        // Saving is finished once the upload toast shows; the server must then hold one family
        // picture for me.
        waitFor("the picture saved", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.where("familyPictures", p -> me.USER_ID.equals(p.getString("partyId"))).size());

        longPressAndPick(list.getChildAt(0).findViewById(R.id.parentLayout), "删除");
        // The main looper is idled so the deletion's list update lands before the count is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the picture remains: one list item, and one local row of contentType 2 for the
        // friend.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(withText(list, "周末去爬山"));
        List<TableSingleChat> rows = DbUtils.findAllByWhere(TableSingleChat.class, "toPartyId = ?", friend.USER_ID);
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getContentType());
    }

    @Test
    public void deletingAMessageKeepsOneSentToAnotherFriendAtTheSameTime() {
        SYS_USER other = user();
        SYS_USER friend = user();
        SYS_USER me = user();
        makeFriends(me, friend);
        makeFriends(me, other);
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, SingleChatTest.chatWith(friend)).setup().get();
        SingleChatActivity otherChat = Robolectric.buildActivity(SingleChatActivity.class, SingleChatTest.chatWith(other)).setup().get();
        chat.onSendText("周末去爬山");
        otherChat.onSendText("马上到");
        waitFor("both sent", () -> sentTo(friend).size() == 1 && sentTo(other).size() == 1);
        // Both sent within the same millisecond.
        TableSingleChat second = DbUtils.<TableSingleChat>findAllByWhere(TableSingleChat.class, "toPartyId = ?", other.USER_ID).get(0);
        // other's message gets the same createTime as friend's, so the two rows differ only in
        // recipient; deleting in chat must still leave other's row.
        second.setCreateTime(DbUtils.<TableSingleChat>findAllByWhere(TableSingleChat.class, "toPartyId = ?", friend.USER_ID).get(0).getCreateTime());
        second.save();

        RecyclerView list = chat.findViewById(R.id.recyclerView);
        longPressAndPick(list.getChildAt(0).findViewById(R.id.parentLayout), "删除");
        // chat's only message is deleted, so its list empties while other's row stays in the
        // table.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(1, DbUtils.findAllByWhere(TableSingleChat.class, "toPartyId = ?", other.USER_ID).size());
    }
}
