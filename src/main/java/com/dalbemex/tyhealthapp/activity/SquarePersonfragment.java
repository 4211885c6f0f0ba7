/*
 * Shows one person's profile page: the signed-in user when the fragment has no arguments, or the
 * member named by the "categoryId" argument. onActivityCreated picks the id and portrait, decides
 * whether the person is the current user, and sends one info request. onSuccess parses that reply
 * and builds the tab pages: two post pages for the user's own profile, or one page plus a follow
 * button for anyone else. A tap on the follow button changes it at once and sends the request; a
 * failure reverts the button and a success fetches the profile again. The follow and fan counts
 * open a list screen only on the user's own profile.
 */
package com.dalbemex.tyhealthapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.SquarePersonContent;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.base.response.SquarePersonResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MyTitleAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.fragment.SquareBbsFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own network callback and click handler, so every reply and tap goes through the
 * switch statements below, keyed on request codes and view ids.
 */
public class SquarePersonfragment extends BaseFragment implements ResponseListener, View.OnClickListener {

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.activity_square_person_detail, container, false);
    }

    /**
     * Header bar, hidden when there are no arguments and shown when arguments are supplied.
     */
    RelativeLayout RT_TT;
    TabLayout tabs;
    ViewPager viewPager;
    ImageView ivHead;
    TextView tv_title, tvMyName, btnMyAttention, btnMyFans;
    TextView btnOtherAttention;
    String[] childTitle;
    List<Fragment> mFragments;
    MyTitleAdapter mAdapter;
    /**
     * Id of the person shown, used for the info and follow requests and passed to each page
     * fragment; stays null when the arguments lack categoryId.
     */
    String partyId;
    String HEAD_IMG;
    /**
     * Content from the most recent info reply, replaced on each refetch.
     */
    SquarePersonContent mContent;

    /**
     * Reset when the reply for request code 2 arrives.
     */
    boolean isChangeImg = false;
    /**
     * Set before the info request goes out, then read by onSuccess to choose the layout and by
     * onClick to allow the count buttons.
     */
    boolean mIsMe;

    @Override
    public void findView() {

        RT_TT = (RelativeLayout) rootView.findViewById(R.id.RT_TT);
        tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        ivHead = (ImageView) rootView.findViewById(R.id.ivHead);
        tv_title = (TextView) rootView.findViewById(R.id.frtv_title);
        tvMyName = (TextView) rootView.findViewById(R.id.tvMyName);
        btnOtherAttention = (Button) rootView.findViewById(R.id.btnOtherAttention);
        btnMyAttention = (TextView) rootView.findViewById(R.id.btnMyAttention);
        btnMyFans = (TextView) rootView.findViewById(R.id.btnMyFans);


    }

    @Override
    public void setListener() {
        btnOtherAttention.setOnClickListener(this);
        btnMyAttention.setOnClickListener(this);
        btnMyFans.setOnClickListener(this);
    }

    /**
     * True when the fragment has arguments, false for the argument-less own profile.
     */
    boolean isactivity = false;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() == null) {
            //如果是当前用户
            isactivity = false;
            partyId = CWGlobal.instance().getUser().USER_ID;
            HEAD_IMG = CWGlobal.instance().getUser().getHEAD_PORTRAIT();
            RT_TT.setVisibility(View.GONE);

        } else {
            isactivity = true;
            RT_TT.setVisibility(View.VISIBLE);
            // Each argument is read on its own, so a bundle without categoryId leaves partyId null
            // and the info request below is skipped.
            if (getArguments().getString("categoryId") != null) {
                partyId = getArguments().getString("categoryId") + "";
            }
            if (getArguments().getString("HEAD_IMG") != null) {
                HEAD_IMG = getArguments().getString("HEAD_IMG") + "";

            }
        }

        // Shows the chosen portrait first; on the user's own profile the user's portrait replaces
        // it just below.
        BitmapUtil.displayImage(HEAD_IMG, ivHead, 1);

        // Without an id nothing is requested, so the name, counts and pages stay unfilled.
        if (TextUtils.isEmpty(partyId)) {
            Log.i("xlc", "参数遗漏");


        } else {
            // A match means the user's own profile even when reached with arguments, so both ways
            // of opening the page lead to the same layout.
            if (CWGlobal.instance().getUser().getUSER_ID().equals(partyId)) {
                //此时这个人员就是我自己
                tvMyName.setText(CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName());
                BitmapUtil.displayImage(CWGlobal.instance().getUser().getHEAD_PORTRAIT(), ivHead, 1);
                mIsMe = true;
            } else {
                mIsMe = false;

            }

            // onSuccess or onFailure closes this dialog when the reply arrives.
            showWaitDialog();

            // The request code routes the reply to the first case of onSuccess.
            HttpRequest.fansFollowPersonInfo(partyId, R.id.req_code_get_member_info, this, this);
        }


    }

    @Override
    public void underCreate() {


    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Switches on the request code given when each request was sent, and closes the wait dialog
     * first for every code.
     */
    @Override
    public void onSuccess(int code, final String result) {

        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_get_member_info:
                SquarePersonResponse response = JSON.parseObject(result, SquarePersonResponse.class);
                mContent = response.getContent();
                // Each info reply builds a new page list and adapter, so a refetch after a follow
                // change replaces the pages that were there.
                mFragments = new ArrayList<>();
                if (mIsMe) {
                    tvMyName.setText(CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName());
                    tv_title.setText("我的关注");
                    btnMyAttention.setText(String.format("%s", response.getContent().getFamilyShowFollowCount()));
                    btnMyFans.setText(String.format("%s", response.getContent().getFamilyShowFansCount()));
                    // Each tab title is a count, a line break and a label; for example, a
                    // published count of 12 gives "12" above the posts label.
                    childTitle = new String[]{response.getContent().getPublishedFamilyShowCount() + "\n" + "我的帖子", response.getContent().getInvolvementFamilyShowCount() + "\n" +"我的参与"};
                    // Both pages use partyId and differ only in their first argument.
                    mFragments.add(SquareBbsFragment.Instance(0, partyId));
                    mFragments.add(SquareBbsFragment.Instance(1, partyId));
                    // Whether opened with arguments or embedded without them, it uses the child
                    // manager for its nested pages.
                    mAdapter = new MyTitleAdapter(getChildFragmentManager(), childTitle, mFragments);
                    viewPager.setAdapter(mAdapter);
                    tabs.setVisibility(View.VISIBLE);
                    tabs.setupWithViewPager(viewPager);
                    btnOtherAttention.setVisibility(View.GONE);
                } else {
                    btnOtherAttention.setVisibility(View.VISIBLE);
                    btnMyAttention.setText(String.format("%s", response.getContent().getFamilyShowFollowCount()));
                    btnMyFans.setText(String.format("%s", response.getContent().getFamilyShowFansCount()));
                    // The text set here is the follow state that onClick and onFailure later read
                    // back from the button.
                    if (response.getContent().isFollowed()) {
                        btnOtherAttention.setText("已关注");
                        btnOtherAttention.setBackground(getResources().getDrawable(R.drawable.btn_blue));
                        btnOtherAttention.setTextColor(getResources().getColor(R.color.c009dd9));
                    } else {
                        btnOtherAttention.setBackground(getResources().getDrawable(R.drawable.btn_white_hui));
                        btnOtherAttention.setTextColor(getResources().getColor(R.color.dimgrey));
                        btnOtherAttention.setText("关注");
                    }

                    tv_title.setText(response.getContent().getNickname() + "的关注");
                    tvMyName.setText(response.getContent().getNickname());
                    // The single page keeps its tab strip hidden, but setupWithViewPager still
                    // links the two.
                    childTitle = new String[]{"我的帖子"};
                    mFragments.add(SquareBbsFragment.Instance(0, partyId));
                    mAdapter = new MyTitleAdapter(getChildFragmentManager(), childTitle, mFragments);
                    tabs.setVisibility(View.GONE);
                    viewPager.setAdapter(mAdapter);
                    tabs.setupWithViewPager(viewPager);
                }


                break;

            // A follow change succeeded, so the profile is fetched again and the counts and pages
            // are rebuilt.
            case R.id.req_code_update_info:
                HttpRequest.fansFollowPersonInfo(partyId, R.id.req_code_get_member_info, this, this);
                break;

            // Code 2 is the request code that the upload case below gives to setMyBackgroundImg;
            // its success shows a toast and clears the image flag.
            case 2:
                cancelWaitDialog();
                ToastUtils.getInstance().showToast(getString(R.string.modify_success));
                if (isChangeImg) {
                    isChangeImg = false;

                }
                break;

            // The upload reply carries a key, and a non-empty key is sent on as the new background
            // image, whose reply comes back under code 2.
            case R.id.req_code_upload_img:
                PostFileResponse uploadResponse = JSON.parseObject(result, PostFileResponse.class);
                String newImg = uploadResponse.getKey();
                if (!TextUtils.isEmpty(newImg)) {
                    HttpRequest.setMyBackgroundImg(newImg, 2, this, this);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

        // Failures close the dialog and show nothing. A failed follow change puts the follow
        // button back to its previous state.
        cancelWaitDialog();
        if (code == R.id.req_code_update_info) {
            // onClick had already flipped the text before the request failed, so flipping it again
            // restores the state from before the tap.
            if (btnOtherAttention.getText().equals("已关注")) {
                btnOtherAttention.setText("关注");
                btnOtherAttention.setTextColor(getResources().getColor(R.color.dimgrey));
                btnOtherAttention.setBackground(getResources().getDrawable(R.drawable.btn_white_hui));
            } else {
                btnOtherAttention.setText("已关注");
                btnOtherAttention.setTextColor(getResources().getColor(R.color.c009dd9));
                btnOtherAttention.setBackground(getResources().getDrawable(R.drawable.btn_blue));
            }
        }
    }

    /**
     * The follow button changes as soon as it is tapped, without waiting for the server; onFailure
     * undoes the change and onSuccess refetches.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnOtherAttention:
                // The current text picks the direction: the followed label sends false, any other
                // text sends true.
                if (btnOtherAttention.getText().equals("已关注")) {
                    //取消关注
                    HttpRequest.createOrDeleteFollow(partyId, false, R.id.req_code_update_info, this, this);
                    btnOtherAttention.setText("关注");
                    btnOtherAttention.setTextColor(getResources().getColor(R.color.dimgrey));
                    btnOtherAttention.setBackground(getResources().getDrawable(R.drawable.btn_white_hui));

                } else {
                    HttpRequest.createOrDeleteFollow(partyId, true, R.id.req_code_update_info, this, this);
                    btnOtherAttention.setText("已关注");
                    btnOtherAttention.setTextColor(getResources().getColor(R.color.c009dd9));
                    btnOtherAttention.setBackground(getResources().getDrawable(R.drawable.btn_blue));
                }

                break;

            case R.id.btnMyAttention:
                // The count buttons act only on the user's own profile; the extra is 0 from the
                // follow count and 1 from the fan count.
                if (mIsMe) {
                    Intent intent = new Intent(getActivity(), FollowOrFansActivity.class);
                    intent.putExtra("data", 0);
                    startActivity(intent);
                }

                break;
            case R.id.btnMyFans:
                if (mIsMe) {
                    Intent intent = new Intent(getActivity(), FollowOrFansActivity.class);
                    intent.putExtra("data", 1);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Handles only request code 100 with RESULT_OK, which refreshes page 0 once the pages have
     * been built.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    if (mFragments != null && mFragments.size() > 0) {
                        SquareBbsFragment fragment = (SquareBbsFragment) mFragments.get(0);
                        fragment.refresh();
                    }
                    break;
                }
            }
        }
    }
}
