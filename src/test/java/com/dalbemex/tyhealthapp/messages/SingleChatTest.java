/*
 * Opens SingleChatActivity with the chatWith intent and sends text, a picture and a voice note.
 * Each one is checked in the local TableSingleChat rows, in the RecyclerView and in the server's
 * chatMessages store, where contentType tells them apart: 1 text, 2 picture, 4 voice. Other tests
 * check that the text field loses focus across a stop and restart, that a stored unsent row goes
 * out when the chat opens, and that a row holder rebound from a link to plain text starts nothing
 * when tapped. Server rows are matched by the sender's party id, which user() makes unique.
 */
package com.dalbemex.tyhealthapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.table.TableSingleChat;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SingleChatActivity;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.RecordManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sending a text, a picture and a voice note to a friend.
 */
public class SingleChatTest extends MessagesTest {

    /**
     * The extras a chat needs: display name, the friend's party id and mobile, and user type APP.
     * ReceiveMessageTest uses it too.
     */
    static Intent chatWith(SYS_USER friend) {
        return new Intent(app(), SingleChatActivity.class).putExtra("userName", "亲友").putExtra("partyId", friend.USER_ID)
                .putExtra("userLoginId", friend.MOBILE).putExtra("userType", "APP");
    }

    @Test
    public void sendsATextThatIsStoredAndShown() {
        SYS_USER friend = user();
        SYS_USER me = user();
        makeFriends(me, friend);
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, chatWith(friend)).setup().get();
        // A tap with the field still empty must store nothing.
        chat.findViewById(R.id.btnSend).performClick();
        assertTrue("an empty text is not sent", DbUtils.findAll(TableSingleChat.class).isEmpty());

        ((EditText) chat.findViewById(R.id.etText)).setText("晚上回家吃饭");
        chat.findViewById(R.id.btnSend).performClick();

        // The row must also be marked as sent, not just exist.
        waitFor("the message sent", () -> {
            List<TableSingleChat> rows = DbUtils.findAll(TableSingleChat.class);
            return rows.size() == 1 && rows.get(0).isSendSuccess();
        });
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // Filtering by sender keeps out messages left by other tests' users.
        List<JSONObject> sent = server.store.where("chatMessages", row -> me.USER_ID.equals(row.getString("fromPartyId")));
        assertEquals(1, sent.size());
        assertEquals("晚上回家吃饭", sent.get(0).getString("content"));
        assertEquals(friend.USER_ID, sent.get(0).getString("toPartyId"));
        assertTrue(withText(list, "晚上回家吃饭") != null);
    }

    @Test
    public void theChatComesBackAfterItsTextFieldWasLeftWithFocus() {
        SYS_USER friend = user();
        SYS_USER me = user();
        makeFriends(me, friend);
        ActivityController<SingleChatActivity> chat = Robolectric.buildActivity(SingleChatActivity.class, chatWith(friend)).setup();
        EditText text = chat.get().findViewById(R.id.etText);
        // press gives the field focus, as the next assertion checks.
        press(text);
        assertTrue(text.isFocused());
        // Away to another screen while typing, and back.
        chat.pause().stop().restart().start().resume();
        // After coming back the field no longer has focus.
        assertFalse(text.isFocused());
    }

    /**
     * Writes a 40x30 PNG filled with one colour to photo.png in the cache dir, replacing it on
     * each call.
     */
    static File picture() throws Exception {
        File file = new File(app().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2e9e44);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Server-side messages of one sender and one content type.
     */
    private static List<JSONObject> sentBy(SYS_USER user, int contentType) {
        return server.store.where("chatMessages", row -> user.USER_ID.equals(row.getString("fromPartyId"))
                && row.getIntValue("contentType") == contentType);
    }

    @Test
    public void sendsAPictureAndAVoiceNote() throws Exception {
        SYS_USER friend = user();
        SYS_USER me = user();
        // No friendship is made: sending a picture and a voice note does not need one here.
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, chatWith(friend)).setup().get();

        chat.findViewById(R.id.lyCamera).performClick();
        // The camera tap starts a picker, whose result is faked below with one path under
        // "select_result".
        Intent picker = shadowOf(chat).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture().getAbsolutePath());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        waitFor("the picture sent", () -> sentBy(me, 2).size() == 1);
        // A picture's content is a JSON string, and its fileUrl must point under the server's /dl/
        // path.
        String url = JSONObject.parseObject(sentBy(me, 2).get(0).getString("content")).getString("fileUrl");
        assertTrue(url.startsWith(server.base() + "/dl/"));

        chat.findViewById(R.id.lyMic).performClick();
        long down = SystemClock.uptimeMillis();
        // The down touch on ivRecord starts recording into the file named by RecordManager.
        chat.findViewById(R.id.ivRecord).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A few bytes starting with the AMR magic header give the recorder's file content to
        // upload.
        try (FileOutputStream out = new FileOutputStream(RecordManager.getInstance().getCurrentFilePath())) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        }
        // Real time passes so the recording lasts at least 1 s, which the durationSeconds check
        // needs. The up event is stamped down + 1500 to match.
        Thread.sleep(1500);
        chat.findViewById(R.id.ivRecord).dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor("the voice note sent", () -> sentBy(me, 4).size() == 1);
        JSONObject voice = JSONObject.parseObject(sentBy(me, 4).get(0).getString("content"));
        assertTrue(voice.getFloatValue("durationSeconds") >= 1);

        List<TableSingleChat> rows = DbUtils.findAll(TableSingleChat.class);
        // Rows are in send order: the picture first, with its uploaded URL, then the voice note.
        assertEquals(2, rows.size());
        assertEquals(url, rows.get(0).getImgUrl());
        assertTrue(rows.get(1).isSendSuccess());
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aMessageLeftUnsentIsSentWhenTheChatOpensAgain() {
        SYS_USER friend = user();
        SYS_USER me = user();
        TableSingleChat unsent = new TableSingleChat();
        unsent.setLoginPartyId(me.USER_ID);
        unsent.setCreateTime(System.currentTimeMillis() - 60000);
        unsent.setContentType(1);
        unsent.setText("上次没发出去");
        // fromMe 0 marks a row the user sent, as in the link test below. Leaving sendSuccess unset
        // keeps the row unsent.
        unsent.setFromMe(0);
        unsent.setToPartyId(friend.USER_ID);
        unsent.setToTel(friend.MOBILE);
        unsent.setUserType("APP");
        unsent.save();

        // Only opening the chat; nothing is typed or tapped.
        Robolectric.buildActivity(SingleChatActivity.class, chatWith(friend)).setup();

        // get(0) is the only row, the one saved above.
        waitFor("the message sent again", () -> DbUtils.<TableSingleChat>findAll(TableSingleChat.class).get(0).isSendSuccess());
        assertEquals("上次没发出去", sentBy(me, 1).get(0).getString("content"));
    }

    @Test
    public void plainTextInARowThatShowedALinkOpensNoPage() {
        SYS_USER friend = user();
        SYS_USER me = user();
        // Links and plain texts alternate, so each link row is followed by the plain text rebound
        // onto it.
        String[] texts = {"http://www.example.com/a", "晚上回家吃饭", "http://www.example.com/b", "好的"};
        for (int i = 0; i < texts.length; i++) {
            TableSingleChat row = new TableSingleChat();
            row.setLoginPartyId(me.USER_ID);
            row.setCreateTime(System.currentTimeMillis() - 60000 + i * 1000);
            row.setContentType(1);
            row.setText(texts[i]);
            // The first two came from the friend, the last two were sent.
            row.setFromMe(i < 2 ? 1 : 0);
            row.setSendSuccess(true);
            row.setToPartyId(friend.USER_ID);
            row.setToTel(friend.MOBILE);
            row.setUserType("APP");
            row.save();
        }
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, chatWith(friend)).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        waitFor("the messages", () -> list.getAdapter().getItemCount() == 4);
        // The rows that showed a link are reused for the plain texts, as the list does on scrolling.
        for (int link : new int[]{0, 2}) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(link);
            // Binds the next position's plain text onto the holder that showed a link. Tapping its
            // text must then start no activity.
            list.getAdapter().onBindViewHolder(holder, link + 1);
            press(holder.itemView.findViewById(R.id.tvText));
            assertNull(shadowOf(chat).getNextStartedActivity());
        }
    }
}
