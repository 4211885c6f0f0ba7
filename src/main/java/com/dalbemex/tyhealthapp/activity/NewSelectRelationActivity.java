/*
 * Lets the user pick a relation from two pages in a ViewPager: page 0 holds
 * SelectRelationManFragment and page 1 SelectRelationWomanFragment. Both fragments are built from
 * the relation_id and mobile intent extras. The sex extra picks the starting page, and tapping
 * ivIconMan or ivIconWoman switches page and icon highlight together through setManSelect. The
 * screen finishes on a closeAddFriends event. underCreate uses the views and list that setListener
 * creates, so setListener must have run first.
 */
package com.dalbemex.tyhealthapp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MainFragAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.SelectRelationManFragment;
import com.dalbemex.tyhealthapp.fragment.SelectRelationWomanFragment;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择关系
 */

public class NewSelectRelationActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lyTitleBar;

    /**
     * Finishes this screen when closeAddFriends is posted; other event codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.closeAddFriends:
                finish();
                break;
        }
    }

    @Override
    public int setLayout() {
        setTheme(R.style.AppThemeBaby);
        return R.layout.activity_new_select_relation;
    }

    @Override
    public void findView() {

        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c00c7e5));

    }

    @Override
    public void setListener() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ivIconMan = (ImageView) findViewById(R.id.ivIconMan);
        ivIconWoman = (ImageView) findViewById(R.id.ivIconWoman);
        // Both icons are sized 80 by 80 through Resolution.setViewParms.
        Resolution.getInstance().setViewParms(ivIconMan, 80, 80);
        Resolution.getInstance().setViewParms(ivIconWoman, 80, 80);
        ivIconMan.setOnClickListener(this);
        ivIconWoman.setOnClickListener(this);
        fragments = new ArrayList<>();

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);

        setAppTitle("选择关系");
        setOpenEventBus(true);

        sex = getIntent().getStringExtra("sex");
        selectRelationId = getIntent().getStringExtra("relation_id");
        mobile = getIntent().getStringExtra("mobile");

        // The order of additions sets the page indices that setManSelect relies on: the man
        // fragment is 0, the woman fragment 1.
        fragments.add(SelectRelationManFragment.Instance(selectRelationId, mobile));
        fragments.add(SelectRelationWomanFragment.Instance(selectRelationId, mobile));
        adapter = new MainFragAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A null or empty sex, or one equal to SexType.MAN.getSex(), opens the man page. Any other
        // value opens the woman page.
        if (!TextUtils.isEmpty(sex) && !sex.equals(SexType.MAN.getSex())) {
            setManSelect(false);
        } else {
            setManSelect(true);
        }
    }

    /**
     * Keeps the two icons' selected states and the pager's current page in step.
     */
    private void setManSelect(boolean isMan) {
        if (isMan) {
            ivIconMan.setSelected(true);
            ivIconWoman.setSelected(false);
            viewPager.setCurrentItem(0);
        } else {
            ivIconMan.setSelected(false);
            ivIconWoman.setSelected(true);
            viewPager.setCurrentItem(1);
        }
    }

    private String sex;
    private String selectRelationId;
    private String mobile;
    private List<Fragment> fragments;
    private MainFragAdapter adapter;
    private ViewPager viewPager;
    private ImageView ivIconMan, ivIconWoman;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivIconMan:
                setManSelect(true);
                break;
            case R.id.ivIconWoman:
                setManSelect(false);
                break;
        }
    }
}
