/*
 * Exercises a tracker's voice reminders in MessageRemindActivity, RemindAddActivity and
 * DeviceRemindDetailActivity, checking the server's tracker_alerts records. Reminders are added in
 * two ways: through the app, where record() writes the voice file and holds the record button, or
 * directly through addOnDevice or call(). The direct way names a voice file the test first stores
 * as test-voice.amr. playsFrom swaps ShadowMediaPlayer's media info provider to catch what the
 * player is given, and repeatOn drives the repeat screen. The tests cover the limit of four, day
 * labels, too-short recordings, replay after pause and resume, medicine kinds, and the full add,
 * switch, change and delete path.
 */
package com.dalbemex.tyhealthapp.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.RemindRepeatActivity;
import com.dalbemex.tyhealthapp.activity.positioner.remind.DeviceRemindDetailActivity;
import com.dalbemex.tyhealthapp.activity.positioner.remind.MessageRemindActivity;
import com.dalbemex.tyhealthapp.activity.positioner.remind.RemindAddActivity;
import com.dalbemex.tyhealthapp.activity.positioner.remind.RemindObjectAddActivity;
import com.dalbemex.tyhealthapp.activity.positioner.remind.SettingUser_Acitivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A tracker's voice reminders: add with a recorded voice, switch off, change, delete. */
public class DeviceRemindTest extends DevicesTestBase {

    /**
     * Queries the store on each call, so waits that call it see saves made since.
     */
    static List<JSONObject> alerts() {
        return server.store.where("tracker_alerts", a -> TRACKER.equals(a.getString("deviceid")));
    }

    /** Holds the record button for the time; the microphone's recording is the file the test writes. */
    static void record(View button, long millis) {
        // Written before the press, so the file already exists under the recording name when the
        // button is released.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "audiorecordRemind.3gp"))) {
            out.write("#!AMR\n recorded voice".getBytes("UTF-8"));
        } catch (IOException e) {
            // A failed write fails the test at once, before any touch is sent.
            throw new AssertionError(e);
        }
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The order matters: 300 ms of main-looper time after the press, a real 300 ms sleep, then
        // millis more looper time, then the release; with millis 2000, down and up are 2300 ms
        // apart in looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        try {
            Thread.sleep(300); // the recorder starts on its own thread
        } catch (InterruptedException e) {
            // Restores the interrupt flag and goes on to the release.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs what the release queued, so the caller's checks see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks repeat days in the repeat screen: the weekdays given (1 Monday ... 7 Sunday). */
    static void repeatOn(android.app.Activity from, int... days) {
        // day is 1-based, so day 3 taps rows[2], Wednesday; a day outside 1 to 7 throws
        // ArrayIndexOutOfBoundsException, and a repeated day is tapped twice, which toggles it
        // back.
        RemindRepeatActivity repeat = open(from, RemindRepeatActivity.class);
        int[] rows = {R.id.layoutMonday, R.id.layoutTuesday, R.id.layoutWednesday, R.id.layoutThursday, R.id.layoutFirday,
                R.id.layoutSaturday, R.id.layoutSunday};
        for (int day : days) tap(repeat.findViewById(rows[day - 1]));
        tap(repeat.findViewById(R.id.titleRight));
        returnTo(from, repeat);
    }

    /** Taps the play button and waits for the speaker to be given the file at the address. */
    static void playsFrom(View play, String address) {
        // A list that stays safe to read while the provider adds to it.
        List<DataSource> played = new CopyOnWriteArrayList<>();
        // Replaces the provider for every later player, recording each source and reporting 2000
        // ms; the wait ends when the address, as a DataSource, is among them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        tap(play);
        waitFor("the voice from " + address, () -> played.contains(DataSource.toDataSource(address)));
    }

    @Test
    public void aDeviceHoldsFourRemindersAtMost() {
        // Three reminders are put straight on the server, so the list opens with one place left of
        // four.
        com.dalbemex.base.model.SYS_USER me = logIn("13900005802");
        // Stored first, because every direct addition names test-voice.amr as its upfile.
        server.store.putFile("test-voice.amr", new byte[]{'#', '!'});
        String[] kinds = {"AC2", "AC3", "AC4", "AC5"};
        for (int i = 0; i < 3; i++) addOnDevice(me, kinds[i]);
        android.content.Intent intent = new android.content.Intent(app(), MessageRemindActivity.class).putExtra("deviceId", TRACKER);
        MessageRemindActivity list = org.robolectric.Robolectric.buildActivity(MessageRemindActivity.class, intent).setup().get();
        RecyclerView reminders = list.findViewById(R.id.remind_recyclerview);
        // Counts adapter items, whether or not their rows are laid out.
        waitFor("three reminders", () -> reminders.getAdapter().getItemCount() == 3);
        assertEquals("还可以添加1条提醒", text(list, R.id.tv_nodata_text));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());

        // A fourth, added elsewhere: the list reloads on the added-reminder event and offers no more.
        addOnDevice(me, kinds[3]);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.dalbemex.base.model.EventMsg(com.dalbemex.base.constant.EventBusCode.UpdataDeviceRemind));
        // At four, the no-data row, which is the entry for adding, is hidden.
        waitFor("four reminders", () -> reminders.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, list.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void aReminderFromMondayToSaturdayListsTheSixDays() {
        com.dalbemex.base.model.SYS_USER me = logIn("13900005803");
        server.store.putFile("test-voice.amr", new byte[]{'#', '!'});
        // remindDays 1 to 6 is shown as six day labels from 周一 to 周六, each followed by a space.
        call("/apptv/device/aiqiangua/setAiqianguaAlert", "sessionID", me.TOKEN, "deviceId", TRACKER, "name", "AC2",
                "category", "AC2", "upfile", "test-voice.amr", "remindDays", "1,2,3,4,5,6", "remindTime",
                String.valueOf(System.currentTimeMillis()), "type", "1", "enable", "1");
        android.content.Intent intent = new android.content.Intent(app(), MessageRemindActivity.class).putExtra("deviceId", TRACKER);
        MessageRemindActivity list = org.robolectric.Robolectric.buildActivity(MessageRemindActivity.class, intent).setup().get();
        RecyclerView reminders = list.findViewById(R.id.remind_recyclerview);
        // getChildCount counts laid-out rows, so one row means the reminder is on screen.
        waitFor("the reminder", () -> reminders.getChildCount() == 1);
        assertEquals("周一 周二 周三 周四 周五 周六 ", ((android.widget.TextView) reminders.getChildAt(0)
                .findViewById(R.id.tv_times)).getText().toString());
    }

    /** Holds the record button and lets go at once, with no time for the recorder's own thread. */
    static void letGoAtOnce(View button) {
        // Unlike record(), no file is written and there is no real sleep: only 500 ms of looper
        // time passes between down and up, which the screen reports as too short.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVoiceLetGoRightAwayIsTooShortToAdd() {
        logIn("13900005804");
        android.content.Intent intent = new android.content.Intent(app(), MessageRemindActivity.class).putExtra("deviceId", TRACKER);
        MessageRemindActivity list = org.robolectric.Robolectric.buildActivity(MessageRemindActivity.class, intent).setup().get();
        // A device with no reminders offers four places.
        waitFor("the free places", () -> "还可以添加4条提醒".equals(text(list, R.id.tv_nodata_text)));
        tap(list.findViewById(R.id.ll_no_data));
        RemindAddActivity add = open(list, RemindAddActivity.class);
        letGoAtOnce(add.findViewById(R.id.tv_recording));
        // The too-short toast is the latest, and the recording row stays visible for another try.
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_recording).getVisibility());
    }

    @Test
    public void aVoiceLetGoRightAwayIsTooShortToChange() {
        com.dalbemex.base.model.SYS_USER me = logIn("13900005805");
        server.store.putFile("test-voice.amr", new byte[]{'#', '!'});
        addOnDevice(me, "AC2");
        android.content.Intent intent = new android.content.Intent(app(), MessageRemindActivity.class).putExtra("deviceId", TRACKER);
        MessageRemindActivity list = org.robolectric.Robolectric.buildActivity(MessageRemindActivity.class, intent).setup().get();
        RecyclerView reminders = list.findViewById(R.id.remind_recyclerview);
        waitFor("the reminder", () -> reminders.getChildCount() == 1);
        tap(reminders.getChildAt(0));
        DeviceRemindDetailActivity detail = open(list, DeviceRemindDetailActivity.class);
        // The old voice is played first and comes slowly from the server.
        java.util.concurrent.CountDownLatch loaded = new java.util.concurrent.CountDownLatch(1);
        // Each load blocks for up to 5 seconds until loaded is counted down, so the old voice is
        // still loading while the new recording is tried.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                loaded.await(5, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        // Play the old voice, ask to record again and let go at once, all while the player's load
        // is held back.
        tap(detail.findViewById(R.id.iv_recorded));
        tap(detail.findViewById(R.id.tv_recording_again));
        letGoAtOnce(detail.findViewById(R.id.tv_recording));
        // Releases the held load before the checks; the too-short toast must still be the latest
        // one.
        loaded.countDown();
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_recording).getVisibility());
    }

    @Test
    public void aVoicePlaysAgainAfterTheAddScreenWasAway() {
        logIn("13900005806");
        android.content.Intent intent = new android.content.Intent(app(), MessageRemindActivity.class).putExtra("deviceId", TRACKER);
        MessageRemindActivity list = org.robolectric.Robolectric.buildActivity(MessageRemindActivity.class, intent).setup().get();
        waitFor("the free places", () -> "还可以添加4条提醒".equals(text(list, R.id.tv_nodata_text)));
        tap(list.findViewById(R.id.ll_no_data));
        // Built through its own controller from the intent the list started, so the test can pause
        // and resume this screen later.
        org.robolectric.android.controller.ActivityController<RemindAddActivity> screen =
                org.robolectric.Robolectric.buildActivity(RemindAddActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        RemindAddActivity add = screen.get();
        record(add.findViewById(R.id.tv_recording), 2000);
        // The path record() wrote, which the add screen plays before anything is uploaded.
        String clip = new File(Environment.getExternalStorageDirectory(), "audiorecordRemind.3gp").getAbsolutePath();
        playsFrom(add.findViewById(R.id.iv_recorded), clip);
        // Away while it plays (a call comes in), then back: the clip plays again on the next tap.
        screen.pause().resume();
        playsFrom(add.findViewById(R.id.iv_recorded), clip);
    }

    @Test
    public void aVoicePlaysAgainAfterTheDetailScreenWasAway() {
        com.dalbemex.base.model.SYS_USER me = logIn("13900005807");
        server.store.putFile("test-voice.amr", new byte[]{'#', '!'});
        addOnDevice(me, "AC2");
        android.content.Intent intent = new android.content.Intent(app(), MessageRemindActivity.class).putExtra("deviceId", TRACKER);
        MessageRemindActivity list = org.robolectric.Robolectric.buildActivity(MessageRemindActivity.class, intent).setup().get();
        RecyclerView reminders = list.findViewById(R.id.remind_recyclerview);
        waitFor("the reminder", () -> reminders.getChildCount() == 1);
        tap(reminders.getChildAt(0));
        org.robolectric.android.controller.ActivityController<DeviceRemindDetailActivity> screen =
                org.robolectric.Robolectric.buildActivity(DeviceRemindDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        DeviceRemindDetailActivity detail = screen.get();
        // A saved voice plays from the server's /dl/ path plus its file name.
        String voice = server.base() + "/dl/test-voice.amr";
        playsFrom(detail.findViewById(R.id.iv_recorded), voice);
        screen.pause().resume();
        playsFrom(detail.findViewById(R.id.iv_recorded), voice);
    }

    /** The window of medicines that a kind with medicines opens. */
    static View medicines() {
        // The application's latest popup window, so call it right after the tap that opens one.
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aKindTakenAgainWithNoMedicineIsAddedWithNone() {
        logIn("13900005808");
        android.content.Intent intent = new android.content.Intent(app(), MessageRemindActivity.class).putExtra("deviceId", TRACKER);
        MessageRemindActivity list = org.robolectric.Robolectric.buildActivity(MessageRemindActivity.class, intent).setup().get();
        waitFor("the free places", () -> "还可以添加4条提醒".equals(text(list, R.id.tv_nodata_text)));
        tap(list.findViewById(R.id.ll_no_data));
        RemindAddActivity add = open(list, RemindAddActivity.class);
        RecyclerView kinds = add.findViewById(R.id.recyclerView);
        // Six kinds are listed, and the first one opens the medicine window.
        waitFor("the kinds of reminder", () -> kinds.getChildCount() == 6);
        tap(kinds.getChildAt(0));
        tapText(medicines(), "降压药");
        tapText(medicines(), "确定");
        // Picking 降压药 and confirming shows that medicine as the kind label.
        assertEquals("降压药", text(add, R.id.tv_type_name));
        // The kind again, and its window closed with no medicine picked.
        tap(kinds.getChildAt(0));
        // Reopened and cancelled with nothing picked, the label returns to the kind's own name,
        // 吃药.
        tapText(medicines(), "取消");
        assertEquals("吃药", text(add, R.id.tv_type_name));
        tap(add.findViewById(R.id.rl_remind_times));
        repeatOn(add, 1, 3, 5);
        tap(add.findViewById(R.id.rl_remind_time));
        // Confirms the time dialog with the time it shows.
        tapInDialog("确定");
        record(add.findViewById(R.id.tv_recording), 2000);
        // Without the recorded voice on the server the save is refused; it succeeds once uploaded,
        // giving exactly one alert.
        saveOnceUploaded(add.findViewById(R.id.tv_remind_save), "请录制提醒语音", () -> alerts().size() == 1);
        assertEquals("吃药", alerts().get(0).getString("name"));
        // With no medicine, name is the kind's and subCategory is an empty string.
        assertEquals("", alerts().get(0).getString("subCategory"));
    }

    @Test
    public void aKindTakenAgainWithNoMedicineIsChangedToNone() {
        com.dalbemex.base.model.SYS_USER me = logIn("13900005809");
        server.store.putFile("test-voice.amr", new byte[]{'#', '!'});
        // Starts from a medicine reminder: category AC1, subCategory AS1, named after the
        // medicine.
        call("/apptv/device/aiqiangua/setAiqianguaAlert", "sessionID", me.TOKEN, "deviceId", TRACKER, "name", "降压药",
                "category", "AC1", "subCategory", "AS1", "upfile", "test-voice.amr", "remindDays", "1,2,3,4,5", "remindTime",
                String.valueOf(System.currentTimeMillis()), "type", "1", "enable", "1");
        android.content.Intent intent = new android.content.Intent(app(), MessageRemindActivity.class).putExtra("deviceId", TRACKER);
        MessageRemindActivity list = org.robolectric.Robolectric.buildActivity(MessageRemindActivity.class, intent).setup().get();
        RecyclerView reminders = list.findViewById(R.id.remind_recyclerview);
        waitFor("the reminder", () -> reminders.getChildCount() == 1);
        tap(reminders.getChildAt(0));
        DeviceRemindDetailActivity detail = open(list, DeviceRemindDetailActivity.class);
        RecyclerView kinds = detail.findViewById(R.id.recyclerView);
        waitFor("the kinds of reminder", () -> kinds.getChildCount() == 6);
        tap(kinds.getChildAt(0));
        tapText(medicines(), "取消");
        assertEquals("吃药", text(detail, R.id.tv_type_name));
        tap(detail.findViewById(R.id.tv_remind_save));
        // Saving after the cancelled pick changes the stored name to the kind's and empties
        // subCategory.
        waitFor("the changed reminder", () -> "吃药".equals(alerts().get(0).getString("name")));
        assertEquals("", alerts().get(0).getString("subCategory"));
    }

    /**
     * Stores an enabled reminder for TRACKER directly over the server API with the user's token:
     * kind is both name and category, days 1 to 5, the current time, and test-voice.amr, which
     * must be stored beforehand.
     */
    static void addOnDevice(com.dalbemex.base.model.SYS_USER me, String kind) {
        call("/apptv/device/aiqiangua/setAiqianguaAlert", "sessionID", me.TOKEN, "deviceId", TRACKER, "name", kind,
                "category", kind, "upfile", "test-voice.amr", "remindDays", "1,2,3,4,5", "remindTime",
                String.valueOf(System.currentTimeMillis()), "type", "1", "enable", "1");
    }

    @Test
    public void aVoiceReminderIsAddedSwitchedChangedAndDeleted() {
        logIn("13900005801");
        SettingUser_Acitivity panel = TrackerPanelTest.openPanel(TRACKER);
        TrackerPanelTest.waitForDevice(panel, TRACKER);
        // The panel row is found by its label, and the list screen is opened from the panel.
        tapText(panel.findViewById(R.id.settinguser_RecyclerView), "消息提醒");
        pass(700);
        MessageRemindActivity list = open(panel, MessageRemindActivity.class);
        waitFor("the free places", () -> "还可以添加4条提醒".equals(text(list, R.id.tv_nodata_text)));

        tap(list.findViewById(R.id.ll_no_data));
        RemindAddActivity add = open(list, RemindAddActivity.class);
        RecyclerView kinds = add.findViewById(R.id.recyclerView);
        waitFor("the kinds of reminder", () -> kinds.getChildCount() == 6);
        // The second kind is the one labelled 喝水.
        tap(kinds.getChildAt(1));
        assertEquals("喝水", text(add, R.id.tv_type_name));
        tap(add.findViewById(R.id.rl_remind_times));
        repeatOn(add, 1, 3, 5);
        // Days 1, 3 and 5 show as 周一 周三 周五, each followed by a space.
        assertEquals("周一 周三 周五 ", text(add, R.id.tv_times));
        tap(add.findViewById(R.id.rl_remind_time));
        tapInDialog("确定");
        // Saving before any recording is refused with a toast.
        tap(add.findViewById(R.id.tv_remind_save));
        assertEquals("请录制提醒语音", ShadowToast.getTextOfLatestToast());

        record(add.findViewById(R.id.tv_recording), 2000);
        // After recording, the play icon shows.
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_recorded).getVisibility());
        // Saving works once the voice is up on the server.
        saveOnceUploaded(add.findViewById(R.id.tv_remind_save), "请录制提醒语音", () -> alerts().size() == 1);
        assertEquals("喝水", alerts().get(0).getString("name"));
        // The chosen days are stored as 1,3,5.
        assertEquals("1,3,5", alerts().get(0).getString("remindDays"));

        RecyclerView reminders = list.findViewById(R.id.remind_recyclerview);
        waitFor("the reminder in the list", () -> reminders.getChildCount() == 1);
        // With one saved, three places are left.
        assertEquals("还可以添加3条提醒", text(list, R.id.tv_nodata_text));
        // The recorded voice plays from the stand-in's file of it, in the list and in the detail.
        String voice = server.base() + "/dl/" + alerts().get(0).getString("upfile");
        playsFrom(reminders.getChildAt(0).findViewById(R.id.iv_pause), voice);
        // The row's switch sets enable to 0 on the server.
        tap(reminders.getChildAt(0).findViewById(R.id.remind_Switch));
        waitFor("the reminder off", () -> alerts().get(0).getIntValue("enable") == 0);

        tap(reminders.getChildAt(0));
        DeviceRemindDetailActivity detail = open(list, DeviceRemindDetailActivity.class);
        RecyclerView detailKinds = detail.findViewById(R.id.recyclerView);
        waitFor("the kinds of reminder", () -> detailKinds.getChildCount() == 6);
        playsFrom(detail.findViewById(R.id.iv_recorded), voice);
        // One person is listed to remind, and choosing it shows (自己) in the detail.
        tap(detail.findViewById(R.id.rl_remind_object));
        RemindObjectAddActivity who = open(detail, RemindObjectAddActivity.class);
        RecyclerView people = who.findViewById(R.id.object_add_recyclerView);
        waitFor("whom to remind", () -> people.getChildCount() == 1);
        tap(people.getChildAt(0));
        tap(who.findViewById(R.id.titleRight));
        returnTo(detail, who);
        assertEquals("(自己)", text(detail, R.id.tv_name));
        // The third kind, 起床, is stored as category AC3.
        tap(detailKinds.getChildAt(2));
        assertEquals("起床", text(detail, R.id.tv_type_name));
        tap(detail.findViewById(R.id.tv_remind_save));
        waitFor("the changed reminder", () -> "起床".equals(alerts().get(0).getString("name")));
        assertEquals("AC3", alerts().get(0).getString("category"));

        // The list row's text changes too, without the list being reopened.
        waitFor("the changed reminder in the list", () -> "起床".equals(((android.widget.TextView) reminders.getChildAt(0)
                .findViewById(R.id.tv_remind_things)).getText().toString()));
        tap(reminders.getChildAt(0));
        DeviceRemindDetailActivity again = open(list, DeviceRemindDetailActivity.class);
        // titleRight deletes after the confirm dialog, which empties the server's records and then
        // the list.
        tap(again.findViewById(R.id.titleRight));
        tapInDialog(again.getString(R.string.confirm));
        waitFor("the reminder deleted", () -> alerts().isEmpty());
        waitFor("the empty list", () -> reminders.getChildCount() == 0);
    }
}
