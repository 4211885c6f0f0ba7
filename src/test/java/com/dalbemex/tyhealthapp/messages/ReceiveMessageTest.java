/*
 * Sends texts from a friend to the logged-in user through the server's p2p text endpoint, with the
 * user's push connection open. It checks that the app stores the message, keeps a CHAT row with
 * one unread and the text, and shows one notification with that text. Opening SingleChatActivity
 * lists the message and clears the unread count, and a later push is added to the open list. The
 * second test has two friends send one message each and checks that firing the first friend's
 * notification still opens his chat.
 */
package com.dalbemex.tyhealthapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.base.table.TableSingleChat;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SingleChatActivity;
import com.dalbemex.tyhealthapp.util.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * A message that arrives by push is stored, counts as unread, shows a notification and is
 * added to the open chat.
 */
public class ReceiveMessageTest extends MessagesTest {

    /**
     * The sender's token acts as the session and the recipient is addressed by mobile number, so
     * the push reaches whoever is logged in with that number.
     */
    private static void send(SYS_USER from, SYS_USER to, String text) {
        call("/im-busi/app/im/send/p2p/text", "sessionID", from.TOKEN, "toTel", to.MOBILE, "text", text, "userType", "APP");
    }

    @Test
    public void aPushedMessageIsStoredCountedNotifiedAndShownInTheOpenChat() {
        SYS_USER friend = user();
        SYS_USER me = user();
        // The friendship comes before connectPush, which connects the logged-in user: me, created
        // last.
        makeFriends(friend, me);
        connectPush();

        send(friend, me, "到家了吗");
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reading the store only after the notification shows means the push has been handled.
        waitFor("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals(1, DbUtils.findAll(TableSingleChat.class).size());
        TablePrivateMsg row = DbUtils.<TablePrivateMsg>findAllByWhere(TablePrivateMsg.class, "msgType = ?", MajorEventType.CHAT.value()).get(0);
        assertEquals(1, row.getUnreadCount());
        assertEquals("到家了吗", row.getMsgContent());
        assertEquals(friend.MOBILE, row.getUserLoginId());
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("到家了吗", shadowOf(shown.get(0)).getContentText().toString());

        // Opens the chat with the same extras a list tap would pass, built by
        // SingleChatTest.chatWith.
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, SingleChatTest.chatWith(friend)).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // Opening the chat resets the unread count of the list row.
        assertEquals(0, DbUtils.<TablePrivateMsg>findAll(TablePrivateMsg.class).get(0).getUnreadCount());

        send(friend, me, "刚到");
        // This message arrives while the chat is open and must be appended without reopening.
        waitFor("the message added to the chat", () -> list.getAdapter().getItemCount() == 2);
        assertNotNull(withText(list, "刚到"));
    }

    @Test
    public void theNoticeOfTheFirstOfTwoFriendsStillOpensHisChat() throws Exception {
        SYS_USER first = user();
        SYS_USER second = user();
        SYS_USER me = user();
        makeFriends(first, me);
        makeFriends(second, me);
        connectPush();

        send(first, me, "到家了吗");
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notice must exist before the second message comes, so the check below shows
        // that the later notice does not change where the earlier one leads.
        waitFor("the first notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        send(second, me, "在吗");
        waitFor("both notifications", () -> shadowOf(notifications).getAllNotifications().size() == 2);
        for (Notification notice : shadowOf(notifications).getAllNotifications()) {
            // Only the notice whose text is the first friend's message is fired.
            if ("到家了吗".equals(shadowOf(notice).getContentText().toString())) notice.contentIntent.send();
        }
        // A notice's intent starts from the application, not from an activity, so it is read
        // there.
        android.content.Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.USER_ID, opened.getStringExtra("partyId"));
    }
}
