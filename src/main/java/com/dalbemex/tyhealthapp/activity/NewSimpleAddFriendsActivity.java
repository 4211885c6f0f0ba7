/*
 * Lets the user choose between two sibling-entry forms, one per sex, shown as pages of a ViewPager
 * and mirrored by two tab buttons. Button clicks and page swipes both go through the two style
 * methods, so the highlighted button follows the visible page. When the launching intent carries a
 * mobile number, the activity asks the server for that person's basic info. The reply decides
 * which page is shown and which fragment receives the number.
 */
package com.dalbemex.tyhealthapp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.SimplePerson;
import com.dalbemex.base.response.SimplePersonResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MainFragAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.SimpleManFragment;
import com.dalbemex.tyhealthapp.fragment.SimpleWomanFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**新的快速添加亲友界面
 */
public class NewSimpleAddFriendsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private ViewPager vpFriends;
    private Button btnMan, btnWoman;
    private MainFragAdapter adapter;
    /**fragments集合*/
    public List<Fragment> fragments;
    /**
     * Held in fields, besides the list, so that onSuccess can hand the mobile number to the right
     * page.
     */
    SimpleManFragment simpleManFragment;
    SimpleWomanFragment simpleWomanFragment;
    /**
     * Mobile number from the launching intent. It is null or empty when none was passed, and then
     * no lookup is sent.
     */
    String mobile;
    @Override
    public int setLayout() {
        return R.layout.activity_new_simple_add_friends;
    }

    @Override
    public void findView() {
        vpFriends = (ViewPager) findViewById(R.id.vpFriends);
        btnMan = (Button) findViewById(R.id.btnMan);
        btnWoman = (Button) findViewById(R.id.btnWoman);
    }

    @Override
    public void setListener() {
        btnMan.setOnClickListener(this);
        btnWoman.setOnClickListener(this);
        vpFriends.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the man fragment and any other index is the woman fragment, matching
                // the order in which underCreate added them.
                if (position == 0) {
                    setSelectManView();
                } else {
                    setSelectWomanView();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void underCreate() {
        fragments = new ArrayList<>();
        simpleManFragment = new SimpleManFragment();
        simpleWomanFragment = new SimpleWomanFragment();
        // The order of these adds fixes the page indexes used by onClick, onPageSelected and
        // onSuccess: 0 for man, 1 for woman.
        fragments.add(simpleManFragment);
        fragments.add(simpleWomanFragment);
        adapter = new MainFragAdapter(getSupportFragmentManager(), fragments);
        // vpFriends must already have been looked up by findView, or this call fails on a null
        // view.
        vpFriends.setAdapter(adapter);
        mobile = getIntent().getStringExtra("mobile");
        if(!TextUtils.isEmpty(mobile)){
            // The wait dialog is closed again in onSuccess for this request code, or in onFailure.
            showWaitDialog();
            HttpRequest.personSimpleInfo(mobile, R.id.req_code_first, this, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMan:
                setSelectManView();
                // The button style is applied first and then the page switches. setCurrentItem may
                // then fire onPageSelected, which applies the same style again.
                vpFriends.setCurrentItem(0);
                break;
            case R.id.btnWoman:
                setSelectWomanView();
                vpFriends.setCurrentItem(1);
                break;
            default:break;
        }
    }

    /**
     * 设置按钮选中样式
     */
    private void setSelectWomanView() {
        btnMan.setBackground(getResources().getDrawable(R.drawable.select_woman_left_bg));
        btnWoman.setBackground(getResources().getDrawable(R.drawable.select_woman_right_bg));
        btnMan.setTextColor(getResources().getColor(R.color.c454545));
        btnWoman.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 设置按钮选中样式
     */
    private void setSelectManView() {
        btnMan.setBackground(getResources().getDrawable(R.drawable.select_man_left_bg));
        btnWoman.setBackground(getResources().getDrawable(R.drawable.select_man_right_bg));
        btnMan.setTextColor(getResources().getColor(R.color.white));
        btnWoman.setTextColor(getResources().getColor(R.color.c454545));
    }
    @Override
    public void onSuccess(int code, String result) {
        switch (code){
            case R.id.req_code_first:
                cancelWaitDialog();
                SimplePersonResponse response = JSON.parseObject(result,SimplePersonResponse.class);
                SimplePerson person = response.getContent();
                // Compares the person's gender with SexType's woman value. A match moves to page 1
                // and gives the number to the woman fragment. Anything else, including a null
                // gender, stays on page 0 and gives the number to the man fragment.
                if(SexType.WOMAN.getSex().equals(person.getGender())){
                    setSelectWomanView();
                    vpFriends.setCurrentItem(1);
                    simpleWomanFragment.setMobile(mobile);
                }else{
                    simpleManFragment.setMobile(mobile);
                }
            break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the dialog is closed here; the pager stays on page 0 and neither fragment gets the
        // number.
        cancelWaitDialog();
    }
}
