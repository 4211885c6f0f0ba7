/*
 * Hosts two child pages in a swipe pager, with a pair of tab labels that switch between them, a
 * post button that opens PubFamilyShowActivity and a search icon that opens SearchActivity.
 * setContentView inflates rootView, and findView then looks up the views inside it. setListener
 * routes each clickable view to onClick, and underCreate fills the page list and attaches the
 * pager adapter. Tab clicks go through select, which moves the pager and swaps the colors of the
 * two labels.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.PubFamilyShowActivity;
import com.dalbemex.tyhealthapp.activity.SearchActivity;
import com.dalbemex.tyhealthapp.activity.SquarePersonfragment;
import com.dalbemex.tyhealthapp.adapter.MyTitleAdapter;
import com.dalbemex.tyhealthapp.adapter.TabFragmentPagerAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 家庭秀的fragment
 */
public class FamilyShowFragMain extends BaseFragment implements View.OnClickListener {

    TextView fatie;
    TextView tv_affiliated_service;
    TextView tv_my_service;
    CustomViewPager viewPager;

    ImageView ivSearch;

    MyTitleAdapter mAdapter;

    /**
     * Page list handed to the pager adapter; its order fixes the page indexes, FamilyShowFrag at 0
     * and SquarePersonfragment at 1.
     */
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    public void onClick(View v) {
        // The two tab labels map to pages 0 and 1 through select; the other two views start
        // activities and leave the pager where it is.
        switch (v.getId()) {
            case R.id.tv_affiliated_service:
                select(0);
                break;
            case R.id.tv_my_service:
                select(1);
                break;
            case R.id.fatie:
                startActivity(new Intent(getActivity(),PubFamilyShowActivity.class));
                break;
            case R.id.ivSearch:
                startActivity(new Intent(getActivity(),SearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.frag_family_showmian, container, false);
    }

    @Override
    public void findView() {
        // These lookups read rootView, so they need setContentView to have inflated the layout
        // first, and setListener needs them to have run.
        fatie=(TextView) rootView.findViewById(R.id.fatie);
        tv_affiliated_service = (TextView) rootView.findViewById(R.id.tv_affiliated_service);
        tv_my_service = (TextView) rootView.findViewById(R.id.tv_my_service);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.choseservice_ViewPagermian);
        ivSearch=(ImageView)rootView.findViewById(R.id.ivSearch);
    }

    @Override
    public void setListener() {
        tv_my_service.setOnClickListener(this);
        tv_affiliated_service.setOnClickListener(this);
        fatie.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switched on in onCreate, which Android runs before the view is built.
        setOpenEventBus(true);
    }

    @Override
    public void underCreate() {
        // Cleared first so that running underCreate again rebuilds the two pages instead of
        // appending two more after the old ones.
        fragments.clear();
        fragments.add(new FamilyShowFrag());
        fragments.add(new SquarePersonfragment());
        // The pager adapter is built on this fragment's child fragment manager and gets the list
        // filled just above.
        viewPager.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager(),
                fragments));
        // Only the pager moves here; select is not called, so the labels keep the colors the
        // layout gives them until a tab is clicked.
        viewPager.setCurrentItem(0);
    }

    /**
     * Any position other than 0 is treated as page 1. For 0 the pager shows the first page,
     * tv_my_service gets the c009dd9 background with white text and tv_affiliated_service the
     * reverse; for any other value the two color sets are swapped.
     */
    private void select(int position) {
        if (position == 0) {
            viewPager.setCurrentItem(0);
            tv_my_service.setBackgroundColor(getResources().getColor(R.color.c009dd9));
            tv_my_service.setTextColor(getResources().getColor(R.color.white));
            tv_affiliated_service.setBackgroundColor(getResources().getColor(R.color.white));
            tv_affiliated_service.setTextColor(getResources().getColor(R.color.c009dd9));

        } else {
            viewPager.setCurrentItem(1);
            tv_affiliated_service.setBackgroundColor(getResources().getColor(R.color.c009dd9));
            tv_affiliated_service.setTextColor(getResources().getColor(R.color.white));
            tv_my_service.setBackgroundColor(getResources().getColor(R.color.white));
            tv_my_service.setTextColor(getResources().getColor(R.color.c009dd9));
        }

    }

}
