/*
 * Loads the user's children from the server and shows one vaccine page per child in a swipeable
 * pager, choosing which page to open. The starting page comes from a partyId extra matched against
 * the list, from a position carried by an event, or is the last page when an event asks for it.
 * Every fetch result goes through onSuccess, which rebuilds all fragments and sets a fresh
 * adapter. A failed fetch closes this screen and opens the add-baby screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.baby.BabyEntity;
import com.dalbemex.base.model.baby.BabyInfo;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.BabyVaccineFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one BabyVaccineFragment per child in a ViewPager. The child list is fetched on create and
 * fetched again on event updateVaccineStatus.
 */
public class BabyVaccineActivity extends BaseActivity implements View.OnClickListener , ResponseListener {

    private ViewPager vpContent;
    /**
     * Children from the last successful fetch; page index i shows the child at list index i.
     */
    private List<BabyEntity> mBabyList;
    private List<BabyVaccineFragment> mFragmentList;
    FragmentStatePagerAdapter adapter;
    /**
     * mPosition is the page to select after the next fetch or changeBaby event; mCurrentChild is
     * read from the pager only when btnExamine is pressed.
     */
    private int mCurrentChild = 0,mPosition=0;
    private String mPartyId;
    /**
     * When true, the next successful fetch selects the last child instead of mPosition.
     */
    private boolean isEndPosition = false;


    /**
     * Event updateVaccineStatus only stores the target position and refetches. onSuccess applies
     * the position once the new list arrives.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg){
        switch (msg.getMsgCode()){
            case EventBusCode.updateVaccineStatus:        //获取请求eventBus  -再次修改孩子信息时调用
                HttpRequest.getChildList(R.id.req_code_get_child_list,this,this);   //重新获取孩子列表
                // These values are stored so that onSuccess can apply them once the refetched list
                // arrives.
                mPosition= msg.getBundle().getInt("position",0);
                isEndPosition = msg.getBundle().getBoolean("endPosition",false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            // Event changeBaby jumps straight to a page without refetching the list.
            case EventBusCode.changeBaby:      //指定当前显示的孩子
                // A missing position reads as 0 here, and the pager moves at once without a
                // refetch.
                mPosition=msg.getBundle().getInt("position");
                vpContent.setCurrentItem(mPosition);
                break;
        }
    }

    @Override
    public int setLayout() {
        MyUtils.fullScreen(this);
        setTheme(R.style.AppThemeBabyTWO);
        return R.layout.activity_baby_vaccine;
    }

    @Override
    public void findView() {
        vpContent = ((ViewPager) findViewById(R.id.vpContent));
    }

    @Override
    public void setListener() {
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);
        mFragmentList = new ArrayList<>();
        HttpRequest.getChildList(R.id.req_code_get_child_list,this,this);  //孩子列表获取请求
        showWaitDialog();
        // judgePartyId uses mPartyId on each successful fetch, not only the first.
        mPartyId = getIntent().getStringExtra("partyId");            //获取partyId
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.ivAddBaby:   //添加孩子
                startActivity(new Intent(this, AddBabyActivity.class));
                break;
            case R.id.btnExamine:   //预约体检

                // The pager index maps straight into mBabyList because the fragments were built in
                // list order.
                mCurrentChild = vpContent.getCurrentItem();
                Intent intent = new Intent(this,InoculateBookActivity.class);
                intent.putExtra("childPartyId",mBabyList.get(mCurrentChild).getPartyId());
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_get_child_list:
                BabyInfo info = JSON.parseObject(result, BabyInfo.class);              //根据返回的数据填充viewpage,循环填充fragment
                mBabyList = info.getContent();
                // An empty list builds no pages and leaves the pager as it was; only the wait
                // dialog is closed.
                if (mBabyList.size() != 0) {
                    // judgePartyId can override a position taken from an event: with three
                    // children and mPartyId matching index 2, mPosition becomes 2 on every fetch.
                    judgePartyId();                            //比较传入的partyId在返回列表位置
                    mFragmentList.clear();
                    for (int i = 0; i < mBabyList.size(); i++) {
                        // Each fragment gets its child, the total child count and its own index.
                        mFragmentList.add(new BabyVaccineFragment(mBabyList.get(i), mBabyList.size(),i));
                    }
                    setAdapter();
                    vpContent.setCurrentItem(mPosition);
                    // This is applied after mPosition, so it wins: with three children the pager
                    // ends on index 2.
                    if(isEndPosition){
                      vpContent.setCurrentItem(mBabyList.size()-1);
                    }
                }
                cancelWaitDialog();
                break;

        }
    }

    /**
     * Scans the whole list without stopping, so the last matching index wins; with an empty
     * mPartyId or no match, mPosition keeps its value.
     */
    private void judgePartyId() {
        if (!TextUtils.isEmpty(mPartyId)) {
            for (int i = 0; i < mBabyList.size(); i++) {
                if (mBabyList.get(i).getPartyId().equals(mPartyId))
                    mPosition = i;
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        switch (code) {
            // Only a failed child-list fetch closes this screen and opens AddBabyActivity; other
            // codes just close the dialog.
            case R.id.req_code_get_child_list:
                finish();
                startActivity(new Intent(this, AddBabyActivity.class));
                break;
        }
    }


    /**
     * A new adapter is built on each fetch; getItem hands out the prebuilt fragments from
     * mFragmentList instead of creating new ones.
     */
    public void setAdapter() {
        adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        };
        vpContent.setAdapter(adapter);
    }

}
