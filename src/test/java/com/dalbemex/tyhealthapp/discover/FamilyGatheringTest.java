/*
 * Publishes family gatherings from two screens and checks the familyActivities rows they leave on
 * the server. NewPubCallEventActivity checks the title length and the deadline before it publishes
 * with a vote. FamilyActivity, opened after a memorial-day moment, passes its title and content on
 * to PubCallEventActivity. The last test checks LunarCalendar.solarToLunar on three dates.
 * firstWheel walks the date dialog's views to reach its first NumberPicker.
 */
package com.dalbemex.tyhealthapp.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.FamilyActivity;
import com.dalbemex.tyhealthapp.activity.NewPubCallEventActivity;
import com.dalbemex.tyhealthapp.activity.PubCallEventActivity;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.LunarCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Calling a family gathering, on its own or after a memorial-day moment. */
public class FamilyGatheringTest extends DiscoverTestBase {

    @Test
    public void callsAGatheringWithADeadlineAndAVote() {
        SYS_USER me = logIn("13800000701");
        NewPubCallEventActivity call = Robolectric.buildActivity(NewPubCallEventActivity.class).setup().get();
        ((EditText) call.findViewById(R.id.etTitle)).setText("聚");
        // The soft keyboard's action key comes with no key event.
        ((EditText) call.findViewById(R.id.etTitle)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        ((EditText) call.findViewById(R.id.etContent)).setText("周六中午在奶奶家吃饭");
        // The one-character title breaks the 2-25 length rule, which is checked when publishing.
        call.findViewById(R.id.tvPublish_callevent).performClick();
        assertEquals("标题字数为2-25", toast());

        ((EditText) call.findViewById(R.id.etTitle)).setText("周末聚餐");
        call.findViewById(R.id.tvPublish_callevent).performClick();
        // With a valid title, the next refusal is the missing deadline.
        assertEquals("请选择截止日期！", toast());

        call.findViewById(R.id.lyDate).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = firstWheel(picker.getWindow().getDecorView());
        // The first wheel is taken as the year and set to its largest value, so the deadline lies
        // ahead, which the endDate check below relies on.
        year.setValue(year.getMaxValue());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the main looper so the chosen date reaches the screen before publishing.
        idle();
        // radioBtn2 picks the vote that is stored as voteItem "赞成,不赞成".
        call.findViewById(R.id.radioBtn2).performClick();
        call.findViewById(R.id.tvPublish_callevent).performClick();
        waitFor("the gathering", call::isFinishing);
        assertEquals("发布成功", toast());
        // Each test starts with an empty familyActivities table, so row 0 is the one this publish
        // made.
        JSONObject stored = rows("familyActivities", "partyId", me.USER_ID).get(0);
        assertEquals("周末聚餐", stored.getString("activityName"));
        assertEquals("赞成,不赞成", stored.getString("voteItem"));
        assertTrue(stored.getLongValue("endDate") > System.currentTimeMillis());
    }

    @Test
    public void callsAGatheringForAMemorialDay() {
        SYS_USER me = logIn("13800000711");
        Friend aunt = new Friend();
        aunt.setPartyId("p-aunt");
        aunt.setRemarkName("姑姑");
        DbUtils.save(aunt);
        Intent intent = new Intent().putExtra("title", "爷爷奶奶金婚").putExtra("content", "五十年了").putExtra("tagName", "金婚");
        FamilyActivity ask = Robolectric.buildActivity(FamilyActivity.class, intent).setup().get();
        // The question quotes the moment's tagName from the intent.
        assertEquals("针对本次 “金婚” 事记，您是否需要召集一次家族活动？", ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
        ask.findViewById(R.id.tvRight).performClick();
        assertTrue(ask.isFinishing());

        // Accepting finishes the question, and the intent it started, which carries the title and
        // content, builds PubCallEventActivity.
        PubCallEventActivity call = Robolectric.buildActivity(PubCallEventActivity.class, next(ask)).setup().get();
        assertEquals("爷爷奶奶金婚", ((EditText) call.findViewById(R.id.etTitle)).getText().toString());
        // The deadline label is given in its lunar form, starting with "农历".
        assertTrue(((TextView) call.findViewById(R.id.tvLunar_pub)).getText().toString().startsWith("农历"));
        // ivCheckGroup shows the vote options with radioBtn1 already checked, and confirming with
        // it stores isNeedVote "Y" and voteItem "参加,不参加".
        call.findViewById(R.id.ivCheckGroup).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.radioGroup).getVisibility());
        assertTrue(((RadioButton) call.findViewById(R.id.radioBtn1)).isChecked());
        call.findViewById(R.id.btnConfirm).performClick();
        waitFor("the gathering", call::isFinishing);
        JSONObject stored = rows("familyActivities", "partyId", me.USER_ID).get(0);
        assertEquals("Y", stored.getString("isNeedVote"));
        assertEquals("参加,不参加", stored.getString("voteItem"));
        assertEquals("五十年了", stored.getString("activityContent"));
    }

    /**
     * Depth-first search that returns the first NumberPicker at or below view, or null if there is
     * none.
     */
    private static NumberPicker firstWheel(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void convertsSolarDatesToLunarOnes() {
        // solarToLunar returns four ints, with year, month and day first.
        assertEquals(Arrays.toString(new int[]{2023, 1, 1, 0}), Arrays.toString(LunarCalendar.solarToLunar(2023, 1, 22)));
        // The two solar days a day apart are split by the change of lunar year, from month 12 day
        // 30 to month 1 day 1.
        assertEquals(Arrays.toString(new int[]{2022, 12, 30, 0}), Arrays.toString(LunarCalendar.solarToLunar(2023, 1, 21)));
        // This is the only case whose fourth value is 1; the others have 0.
        assertEquals(Arrays.toString(new int[]{2020, 4, 1, 1}), Arrays.toString(LunarCalendar.solarToLunar(2020, 5, 23)));
    }
}
