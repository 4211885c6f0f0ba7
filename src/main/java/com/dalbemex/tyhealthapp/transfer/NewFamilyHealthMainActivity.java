/*
 * Hosts a NewFamilyHealthMainFragment in this activity's container and, shortly afterward, sends
 * an EventMsg with code updateinmageback and object "1" on the default EventBus. underCreate runs
 * the steps in order. It turns on the base class's event bus option, puts a new fragment into the
 * container, commits the transaction, and then schedules the send for 200 ms later on a Handler.
 */
package com.dalbemex.tyhealthapp.transfer;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.familyhealth.NewFamilyHealthMainFragment;
import com.dalbemex.tyhealthapp.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewFamilyHealthMainActivity extends BaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_newfamilyhealth_mainactivity;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {

    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = new NewFamilyHealthMainFragment();
        ft.replace(R.id.fragment_activity_newfamilyhealth_mainactivity, fragment);
        // commit() only schedules the transaction, so the fragment may not exist yet when this
        // method returns. The delayed post below gives it time to be created before the event
        // arrives.
        ft.commit();

        //有点延迟一下通知
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventMsg eventMsg=new EventMsg();
                eventMsg.setMsgCode(EventBusCode.updateinmageback);
                eventMsg.setObject("1");
                EventBus.getDefault().post(eventMsg);
            }
        },200);
    }
}
