/*
 * Full-screen activity whose only content is a PrivateMsgFragment, placed into its container when
 * underCreate runs. It also turns on the base class's event bus option and keeps an empty
 * @Subscribe handler so that EventBus will accept it as a subscriber.
 */
package com.dalbemex.tyhealthapp.transfer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.PrivateMsgFragment;
import com.dalbemex.tyhealthapp.util.MyUtils;

import org.greenrobot.eventbus.Subscribe;

public class NewPrivatemMsgActivity extends BaseActivity {

    @Override
    public int setLayout() {
        // The full-screen window setup is requested here, before the layout id is handed back to
        // the base class.
        MyUtils.fullScreen(this);
        return R.layout.activity_newprivatemmsg;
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

        Fragment fragment = new PrivateMsgFragment();
        ft.replace(R.id.fragment_activity_NewPrivatemMsgActivity, fragment);
        ft.commit();
    }
}
