/*
 * Builds a two-page pager under two text tabs. A tab click moves the pager, and each page change
 * recolours both tabs through select, so the tabs follow the pager rather than the click. The
 * pages are created once in underCreate and handed to the pager adapter with the child fragment
 * manager. The views are looked up in findView, which therefore has to run before setListener and
 * underCreate. The only EventBus work is passing updateFamilyList on as updateBooksKeys.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MainFragAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 亲伴 tab of the main screen (the start page): the family circles (FamilyCircleListFragment) and
 * the messages (PrivateMsgFragment), one page each under two tabs. When the family list has
 * loaded (event updateFamilyList) it starts the match of the phone's contacts against relation
 * names (updateBooksKeys).
 */
public class FamilyCircleFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView tvFamilyCircle;
    private TextView tvPrivateMsg;
    private ViewPager viewPager;
    /**
     * Page 0 the family circles, page 1 the messages.
     */
    private List<Fragment> fragments;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        // Asks the base fragment for EventBus use, which onEventMainThread relies on to hear
        // updateFamilyList.
        setOpenEventBus(true);
        rootView = inflater.inflate(R.layout.frag_family_circle, container, false);
    }

    @Override
    public void findView() {
        tvFamilyCircle = (TextView) rootView.findViewById(R.id.tvFamilyCircle);
        tvPrivateMsg = (TextView) rootView.findViewById(R.id.tvPrivateMsg);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
    }

    @Override
    public void setListener() {
        tvFamilyCircle.setOnClickListener(this);
        tvPrivateMsg.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void underCreate() {
        fragments = new ArrayList<>();
        fragments.add(new FamilyCircleListFragment());
        fragments.add(new PrivateMsgFragment());
        // The child fragment manager keeps the two pages owned by this fragment rather than by the
        // activity.
        viewPager.setAdapter(new MainFragAdapter(getChildFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // The tabs are coloured here directly, since selecting the page the pager already shows
        // need not raise onPageSelected.
        select(0);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.updateFamilyList:
                // Any other code is ignored; this case only passes the signal on and loads nothing
                // itself.
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateBooksKeys));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicks only move the pager; the tab colours change when onPageSelected follows.
            case R.id.tvFamilyCircle:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tvPrivateMsg:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Marks the tab of the page shown.
     */
    private void select(int position) {
        // The shown tab swaps the two colours. For position 0 the family tab gets c009dd9 text on
        // white, while the message tab gets white text on c009dd9. A position other than 0 or 1
        // leaves both tabs unmarked.
        int focus = ContextCompat.getColor(getActivity(), R.color.white);
        int other = ContextCompat.getColor(getActivity(), R.color.c009dd9);
        tvFamilyCircle.setTextColor(position == 0 ? other : focus);
        tvFamilyCircle.setBackgroundColor(position == 0 ? focus : other);
        tvPrivateMsg.setTextColor(position == 1 ? other : focus);
        tvPrivateMsg.setBackgroundColor(position == 1 ? focus : other);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
