/*
 * Shows and edits how new-message notices alert the user. The setting is kept as a per-user bit
 * mask in shared preferences, where bit 1 drives musicSwitch and bit 2 drives shockSwitch.
 * underCreate reads the mask into mode and sets both toggles. Each toggle change rewrites the
 * stored mask and reads it back into mode.
 */
package com.dalbemex.tyhealthapp.activity;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.NotifyUtil;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.ToggleButton;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 新消息的通知设置
 */
public class NoticeSetActivity extends BaseActivity {
    @ViewInject(id = R.id.musicSwitch)
    ToggleButton musicSwitch;
    @ViewInject(id = R.id.shockSwitch)
    ToggleButton shockSwitch;

    /**
     * Cached copy of the stored mask. setDisturbMode builds each new value from it, so it is
     * reloaded after every write.
     */
    private int mode;

    @Override
    public int setLayout() {
        return R.layout.activity_notice_set;
    }

    @Override
    public void findView() {}

    @Override
    public void setListener() {
        musicSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    setDisturbMode(1, true);
                } else {
                    setDisturbMode(1, false);
                }
            }
        });

        shockSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    setDisturbMode(2, true);
                } else {
                    setDisturbMode(2, false);
                }
            }
        });
    }

    /**
     * 设置消息提醒模式
     * @param num
     * @param isOpen
     */
    private void setDisturbMode(int num, boolean isOpen) {
        if (isOpen) {
            // The key carries the user id as a suffix, so each account keeps its own mask.
            // Switching on ORs the bit in: mode 2 with num 1 stores 3.
            SharedPreUtil.getInstance().putData(NotifyUtil.NOTIFY_MSG_MODE + "_" + CWGlobal.instance().getUser().USER_ID, mode | num);
        }else {
            // Switching off stores mode XOR num, which flips that bit: mode 3 with num 1 stores 2.
            SharedPreUtil.getInstance().putData(NotifyUtil.NOTIFY_MSG_MODE + "_" + CWGlobal.instance().getUser().USER_ID, mode ^ num);
        }
        // Reads the value back, falling back to 2 (only the second switch on) when nothing is
        // stored.
        mode = SharedPreUtil.getInstance().getIntData(NotifyUtil.NOTIFY_MSG_MODE + "_" + CWGlobal.instance().getUser().USER_ID, 2);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("新消息通知");
        mode = SharedPreUtil.getInstance().getIntData(NotifyUtil.NOTIFY_MSG_MODE + "_" + CWGlobal.instance().getUser().USER_ID, 2);
        // A value outside 0 to 3 matches no branch and leaves both toggles as the layout set them.
        if (mode == 0) {
            musicSwitch.setToggleOff();
            shockSwitch.setToggleOff();
        }else if (mode == 1) {
            musicSwitch.setToggleOn();
            shockSwitch.setToggleOff();
        }else if (mode == 2) {
            musicSwitch.setToggleOff();
            shockSwitch.setToggleOn();
        }else if (mode == 3) {
            musicSwitch.setToggleOn();
            shockSwitch.setToggleOn();
        }
    }
}
