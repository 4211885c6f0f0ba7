/*
 * Lets the user pick the weekdays a reminder repeats on and hands the choice back to the calling
 * screen. The seven check icons are the whole selection state: a row tap flips its icon between
 * VISIBLE and INVISIBLE, and btnAll's selected flag is kept equal to "all seven visible" by
 * judgeVisible and clickRemindAll. Pressing the right-hand title text reads the icons into a
 * comma-separated list of day numbers and a display string, and returns both with result code 1001
 * before finishing. The stored isAged flag picks both the theme and the title bar color.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import net.tsz.afinal.annotation.view.ViewInject;

public class RemindRepeatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Selected means every day is chosen; getRemindShowData checks this flag before looking at
     * single icons.
     */
    @ViewInject(id = R.id.btnAll)
    Button btnAll;
    @ViewInject(id = R.id.layoutMonday)
    RelativeLayout layoutMonday;
    @ViewInject(id = R.id.layoutTuesday)
    RelativeLayout layoutTuesday;
    @ViewInject(id = R.id.layoutWednesday)
    RelativeLayout layoutWednesday;
    @ViewInject(id = R.id.layoutThursday)
    RelativeLayout layoutThursday;
    @ViewInject(id = R.id.layoutFirday)
    RelativeLayout layoutFirday;
    @ViewInject(id = R.id.layoutSaturday)
    RelativeLayout layoutSaturday;
    @ViewInject(id = R.id.layoutSunday)
    RelativeLayout layoutSunday;
    /**
     * Each ivX icon marks one day: VISIBLE means chosen. The icons' visibility is the only place
     * the selection is kept, and both result builders read it directly.
     */
    @ViewInject(id = R.id.ivMonday)
    ImageView ivMonday;
    @ViewInject(id = R.id.ivTuesday)
    ImageView ivTuesday;
    @ViewInject(id = R.id.ivWednesday)
    ImageView ivWednesday;
    @ViewInject(id = R.id.ivThursday)
    ImageView ivThursday;
    @ViewInject(id = R.id.ivFirday)
    ImageView ivFirday;
    @ViewInject(id = R.id.ivSaturday)
    ImageView ivSaturday;
    @ViewInject(id = R.id.ivSunday)
    ImageView ivSunday;
    @ViewInject(id = R.id.imgBack)
    ImageView imgBack;
    TextView tv_title ;
    TextView titleRight;
    private LinearLayout lyTitleBar;


    @Override
    public int setLayout() {
        // The theme is picked here, next to the layout id, from the same isAged flag that findView
        // uses for the title bar color.
        if (SharedPreUtil.getInstance().getBoolData("isAged")) {
            setTheme(R.style.AppOlderTheme);
        }else {
            setTheme(R.style.AppThemeBaby);
        }
        return R.layout.activity_remind_repeat;
    }

    @Override
    public void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        titleRight = (TextView) findViewById(R.id.titleRight);
        // The right title text is shown and used as the confirm control; onClick sends the result
        // when it is tapped.
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("确定");
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        if (SharedPreUtil.getInstance().getBoolData("isAged")) {
            lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c009694));
        }else {
            lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c00c7e5));
        }
    }

    @Override
    public void setListener() {
        btnAll.setOnClickListener(this);
        layoutMonday.setOnClickListener(this);
        layoutTuesday.setOnClickListener(this);
        layoutWednesday.setOnClickListener(this);
        layoutThursday.setOnClickListener(this);
        layoutFirday.setOnClickListener(this);
        layoutSaturday.setOnClickListener(this);
        layoutSunday.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        tv_title.setText(getString(R.string.repeat));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the screen without calling setResult, so the caller gets no remindDays
            // or remindText.
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnAll:
                clickRemindAll();
                break;
            // Each day row toggles only its own icon; judgeVisible then recomputes btnAll.
            case R.id.layoutMonday:
                judgeVisible(ivMonday);
                break;
            case R.id.layoutTuesday:
                judgeVisible(ivTuesday);
                break;
            case R.id.layoutWednesday:
                judgeVisible(ivWednesday);
                break;
            case R.id.layoutThursday:
                judgeVisible(ivThursday);
                break;
            case R.id.layoutFirday:
                judgeVisible(ivFirday);
                break;
            case R.id.layoutSaturday:
                judgeVisible(ivSaturday);
                break;
            case R.id.layoutSunday:
                judgeVisible(ivSunday);
                break;
            // Builds both result strings from the current icons. For example, with Monday and
            // Wednesday checked, remindDays is "1,3" and remindText is the Monday and Wednesday
            // names, each followed by a space.
            case R.id.titleRight:
                String days = getRemindDays();
                String strShow = getRemindShowData();

                Intent intent = new Intent();
                intent.putExtra("remindDays", days);
                intent.putExtra("remindText", strShow);
                setResult(1001, intent);
                finish();
                break;
        }
    }

    /**
     * Returns the label for the caller. It gives the every-day string when btnAll is selected.
     * Otherwise it joins the chosen day names, each followed by one space, so a trailing space
     * remains. With no day chosen it falls back to the remind-once message.
     */
    private String getRemindShowData() {
        String strShow = "";

        if (btnAll.isSelected()) {
            strShow = getString(R.string.remind_everyday);
        } else {
            if (ivMonday.getVisibility() == View.VISIBLE) {
                strShow += getString(R.string.monday) + " ";
            }
            if (ivTuesday.getVisibility() == View.VISIBLE) {
                strShow += getString(R.string.tuesday) + " ";
            }
            if (ivWednesday.getVisibility() == View.VISIBLE) {
                strShow += getString(R.string.wednesday) + " ";
            }
            if (ivThursday.getVisibility() == View.VISIBLE) {
                strShow += getString(R.string.thursday) + " ";
            }
            if (ivFirday.getVisibility() == View.VISIBLE) {
                strShow += getString(R.string.firday) + " ";
            }
            if (ivSaturday.getVisibility() == View.VISIBLE) {
                strShow += getString(R.string.saturday) + " ";
            }
            if (ivSunday.getVisibility() == View.VISIBLE) {
                strShow += getString(R.string.sunday) + " ";
            }
            if(TextUtils.isEmpty(strShow)){
                strShow = getString(R.string.message_remind_once);
            }

        }
        return strShow;
    }

    /**
     * Encodes the chosen days as numbers 1 (Monday) through 7 (Sunday), separated by commas. It
     * reads only the icons and ignores btnAll, so an all-days choice gives "1,2,3,4,5,6,7".
     */
    private String getRemindDays() {
        String days = "";
        if (ivMonday.getVisibility() == View.VISIBLE) {
            // Monday is written without a leading comma because it is always first; every later
            // day adds ",n".
            days = days + "1";
        }
        if (ivTuesday.getVisibility() == View.VISIBLE) {
            days = days + ",2";
        }
        if (ivWednesday.getVisibility() == View.VISIBLE) {
            days = days + ",3";
        }
        if (ivThursday.getVisibility() == View.VISIBLE) {
            days = days + ",4";
        }
        if (ivFirday.getVisibility() == View.VISIBLE) {
            days = days + ",5";
        }
        if (ivSaturday.getVisibility() == View.VISIBLE) {
            days = days + ",6";
        }
        if (ivSunday.getVisibility() == View.VISIBLE) {
            days = days + ",7";
        }
        // If Monday was not chosen the list starts with a comma. For example, Tuesday plus Sunday
        // builds ",2,7", which is trimmed here to "2,7".
        if(!TextUtils.isEmpty(days) && days.charAt(0) == ',') {
            days = days.substring(1, days.length());
        }
        // No day chosen is encoded as "0", never as an empty string.
        if(TextUtils.isEmpty(days)){
            days = "0";
        }
        return days;
    }

    /**
     * Flips one icon, using INVISIBLE rather than GONE so the row keeps its size. It then sets
     * btnAll from all seven icons, so checking the last missing day selects btnAll and unchecking
     * any day clears it.
     */
    private void judgeVisible(ImageView iv) {
        if (iv.getVisibility() == View.VISIBLE) {
            iv.setVisibility(View.INVISIBLE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
        if (ivMonday.getVisibility() == View.VISIBLE
                && ivTuesday.getVisibility() == View.VISIBLE
                && ivWednesday.getVisibility() == View.VISIBLE
                && ivThursday.getVisibility() == View.VISIBLE
                && ivFirday.getVisibility() == View.VISIBLE
                && ivSaturday.getVisibility() == View.VISIBLE
                && ivSunday.getVisibility() == View.VISIBLE) {
            btnAll.setSelected(true);
        } else {
            btnAll.setSelected(false);
        }
    }

    /**
     * Flips btnAll and forces all seven icons to match it, so individual choices made earlier are
     * overwritten either way.
     */
    private void clickRemindAll() {
        if (btnAll.isSelected()) {
            btnAll.setSelected(false);
            ivMonday.setVisibility(View.INVISIBLE);
            ivTuesday.setVisibility(View.INVISIBLE);
            ivWednesday.setVisibility(View.INVISIBLE);
            ivThursday.setVisibility(View.INVISIBLE);
            ivFirday.setVisibility(View.INVISIBLE);
            ivSaturday.setVisibility(View.INVISIBLE);
            ivSunday.setVisibility(View.INVISIBLE);

        } else {
            btnAll.setSelected(true);
            ivMonday.setVisibility(View.VISIBLE);
            ivTuesday.setVisibility(View.VISIBLE);
            ivWednesday.setVisibility(View.VISIBLE);
            ivThursday.setVisibility(View.VISIBLE);
            ivFirday.setVisibility(View.VISIBLE);
            ivSaturday.setVisibility(View.VISIBLE);
            ivSunday.setVisibility(View.VISIBLE);
        }
    }
}
