/*
 * Makes, changes and deletes the user's reminders through the reminder screens, checking rows in
 * the server's reminders table by creator. The test first sets up the two kinds of target, a
 * confirmed relative and a bound TV box, through direct server calls. Reminders are made on the
 * add screen, with fill and pickWhom choosing from popups; a voice one is recorded on the record
 * screen, handed back and saved, with retries while its upload is pending; changes and deletion go
 * through the detail screen, opened by openDetail from the list.
 */
package com.dalbemex.tyhealthapp.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.NewAddRemindActivity;
import com.dalbemex.tyhealthapp.activity.NewRemindActivity;
import com.dalbemex.tyhealthapp.activity.RecordActivity;
import com.dalbemex.tyhealthapp.activity.RemindDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/** My reminders: text or voice, for a relative or a TV box; changed; deleted. */
public class MyRemindTest extends DevicesTestBase {

    /**
     * Reads the rows afresh on each call, filtered by the creator's user id.
     */
    static List<JSONObject> reminds(String me) {
        return server.store.where("reminds", x -> me.equals(x.getString("createPartyId")));
    }

    /**
     * Choices on these screens come up in popups, so the text is looked up in the latest popup
     * window.
     */
    static void choose(String text) {
        tapText(shadowOf(app()).getLatestPopupWindow().getContentView(), text);
    }

    /** Picks whom the reminder is for, once the people have come. */
    static void pickWhom(NewAddRemindActivity add, String whom) {
        // The people may arrive after the popup is first shown, so each round opens it, and
        // dismisses it again when the name is missing, until the name is listed.
        waitFor("whom to remind", () -> {
            tap(add.findViewById(R.id.layoutReminder));
            boolean listed = withText(shadowOf(app()).getLatestPopupWindow().getContentView(), whom) != null;
            if (!listed) shadowOf(app()).getLatestPopupWindow().dismiss();
            return listed;
        });
        choose(whom);
    }

    /** Fills the add screen: whom, time now, a ring, repeat days; text or none. */
    static void fill(NewAddRemindActivity add, String whom, String ring) {
        // A null whom skips the choice, for a screen where it has already been made.
        if (whom != null) pickWhom(add, whom);
        tap(add.findViewById(R.id.layoutTime));
        // Confirming the time dialog unchanged keeps the time it opened with.
        tapInDialog("确定");
        tap(add.findViewById(R.id.layoutSound));
        choose(ring);
        tap(add.findViewById(R.id.layoutRepeat));
        // Days 6 and 7 are stored as remindDays "6,7".
        DeviceRemindTest.repeatOn(add, 6, 7);
    }

    @Test
    public void remindersForARelativeAndATvAreMadeChangedAndDeleted() {
        SYS_USER father = logIn("13900005902");
        SYS_USER me = logIn("13900005901");
        // A relative (the father took the user's request) and a TV box the user added.
        call("/im-busi/app/friend/apply2", "sessionID", me.TOKEN, "mobile", "13900005902", "relativeId", "1005");
        // The father confirms the user's request, which makes him a relative that can be reminded.
        call("/im-busi/app/friend/confirm", "sessionID", father.TOKEN, "userLoginId", "13900005901");
        // Binding the TV box makes it a second target in the whom popup.
        call("/app/tvadminbind2/appSubmitDatas", "sessionID", me.TOKEN, "qrUrl", "qinban-tv:800001", "type", "REL_TYPE_SELF");
        NewRemindActivity list = Robolectric.buildActivity(NewRemindActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lvRemindList);
        // Lets the list screen load before the first tap.
        pass(500);

        // A text reminder for the father; first without a ring, which the screen asks for.
        tap(list.findViewById(R.id.tvCreateRemind));
        NewAddRemindActivity add = open(list, NewAddRemindActivity.class);
        ((EditText) add.findViewById(R.id.etAddContent)).setText("吃降压药");
        tap(add.findViewById(R.id.layoutTime));
        tapInDialog("确定");
        // Content and time are set but no ring, so save stops at a toast.
        tap(add.findViewById(R.id.btnSave));
        assertEquals("请选择铃声", ShadowToast.getTextOfLatestToast());
        fill(add, "父亲", "铃声二");
        assertEquals("父亲", text(add, R.id.tvReminder));
        tap(add.findViewById(R.id.btnSave));
        waitFor("the reminder", () -> reminds(me.USER_ID).size() == 1);
        assertEquals(father.USER_ID, reminds(me.USER_ID).get(0).getString("remindPartyId"));
        // The second ring in the popup is stored as ringId 0002; the fourth, chosen later, as
        // 0004.
        assertEquals("0002", reminds(me.USER_ID).get(0).getString("ringId"));
        assertEquals("6,7", reminds(me.USER_ID).get(0).getString("remindDays"));
        waitFor("the reminder in the list", () -> rows.getAdapter().getCount() == 1);
        // The row is built through the adapter's getView, so the name is read without the list
        // needing a layout.
        assertEquals("父亲", ((android.widget.TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvPersonName)).getText().toString());

        // A voice reminder for the TV box.
        tap(list.findViewById(R.id.tvCreateRemind));
        NewAddRemindActivity voice = open(list, NewAddRemindActivity.class);
        pickWhom(voice, "客厅电视");
        // The record button on the add screen starts the record screen for a result.
        tap(voice.findViewById(R.id.ivRecord));
        RecordActivity recorder = open(voice, RecordActivity.class);
        holdToRecord(recorder.findViewById(R.id.ivRecord));
        returnTo(voice, recorder);
        // Once the recording is handed back, the add screen shows its record row.
        assertEquals(View.VISIBLE, voice.findViewById(R.id.layoutRecord).getVisibility());
        fill(voice, null, "铃声三");
        // While the voice upload is still pending, save answers with the content toast;
        // saveOnceUploaded taps again until a second row exists.
        saveOnceUploaded(voice.findViewById(R.id.btnSave), "请添加提醒内容", () -> reminds(me.USER_ID).size() == 2);
        JSONObject forTv = reminds(me.USER_ID).get(1);
        // The TV box is stored as the reminded party under its own id, and a voice reminder has
        // empty text.
        assertEquals("70000001", forTv.getString("remindPartyId"));
        assertEquals("", forTv.getString("remindText"));
        waitFor("both in the list", () -> rows.getAdapter().getCount() == 2);

        // Change the ring of the text reminder, then delete it.
        rows.measure(0, 0);
        // Finds the text reminder by its content, since the list also holds the voice one.
        openDetail(list, rows, "吃降压药");
        RemindDetailActivity detail = open(list, RemindDetailActivity.class);
        tap(detail.findViewById(R.id.layoutSound));
        choose("铃声四");
        tap(detail.findViewById(R.id.btnSave));
        // Only the ring changes, so the wait looks for any row with the new ringId.
        waitFor("the changed ring", () -> reminds(me.USER_ID).stream().anyMatch(x -> "0004".equals(x.getString("ringId"))));

        waitFor("the list again", () -> rows.getAdapter().getCount() == 2);
        openDetail(list, rows, "吃降压药");
        RemindDetailActivity toDelete = open(list, RemindDetailActivity.class);
        // Deleting from the detail screen removes the row from the server and, after the list
        // reloads, from the list.
        tap(toDelete.findViewById(R.id.btnDelete));
        waitFor("the reminder deleted", () -> reminds(me.USER_ID).size() == 1);
        waitFor("one in the list", () -> rows.getAdapter().getCount() == 1);
    }

    /**
     * Builds each row through the adapter and taps the view with id main inside it, since the rows
     * are not laid out; fails when no row shows the text.
     */
    static void openDetail(NewRemindActivity list, ListView rows, String text) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (withText(row, text) != null) {
                tap(row.findViewById(R.id.main));
                return;
            }
        }
        throw new AssertionError("no reminder " + text);
    }

    /** Holds the record button of the record screen for two seconds; the test writes the recording. */
    static void holdToRecord(View button) {
        // The file is written where the record screen keeps its recording, before the press, so a
        // recording exists once the button is released.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "audiorecordRemind.3gp"))) {
            out.write("#!AMR\n my voice".getBytes("UTF-8"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        long now = SystemClock.uptimeMillis();
        // Touch down and up are sent with current uptime values so the screen sees one continuous
        // press.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        try {
            // Both the real clock and the main looper's clock move on 2.2 s, so the press lasts
            // over two seconds whichever clock the screen measures.
            Thread.sleep(2200);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping the interruption.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the work the release posts, so the recording is finished before the result is
        // handed back.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
