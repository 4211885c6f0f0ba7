/*
 * Shows the user's love-coin balance above two swipeable lists of deposits and withdrawals. The
 * isAged flag in shared preferences picks both the theme and the title-bar colour, and both checks
 * must agree. underCreate builds two IntegralFragment instances that differ only in their arg
 * value, hands them to the pager through MainFragAdapter, and requests the balance, which fills
 * tvTotal. Tab buttons and pages stay in step both ways: a button click moves the pager, and a
 * page change resets which button is selected.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.VirtureBalance;
import com.dalbemex.base.response.VirBalanceResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MainFragAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.IntegralFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.UnderLineBtn;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class LoveMoneyActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    @Override
    public int setLayout() {
        // The theme is chosen from isAged before the layout id is returned. True selects the
        // older-user theme, and false or unset selects the default.
        if (SharedPreUtil.getInstance().getBoolData("isAged")) {
            setTheme(R.style.AppOlderTheme);
        } else {
            setTheme(R.style.AppTheme);
        }

        return R.layout.activity_love_money;
    }

    private LinearLayout lyTitleBar;

    @Override
    public void findView() {
        lyTitleBar = ((LinearLayout) findViewById(R.id.lyTitleBar));
        // This reads the same isAged flag as setLayout, so the title-bar colour matches the theme
        // chosen there.
        if (SharedPreUtil.getInstance().getBoolData("isAged")) {
            lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c009694));
        } else {
            lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c00c7e5));
        }
    }

    @ViewInject(id = R.id.tvRule)
    TextView tvRule;

    @ViewInject(id = R.id.tvTotal)
    TextView tvTotal;

    @ViewInject(id = R.id.btnRecharge)
    Button btnRecharge;

    @ViewInject(id = R.id.btnHave)
    UnderLineBtn btnHave;

    @ViewInject(id = R.id.btnUse)
    UnderLineBtn btnUse;

    @ViewInject(id = R.id.viewPager)
    ViewPager viewPager;

    private List<Fragment> fragments;

    private List<UnderLineBtn> buttons;

    private MainFragAdapter adapter;


    @Override
    public void setListener() {
        btnHave.setOnClickListener(this);

        btnUse.setOnClickListener(this);

        tvRule.setOnClickListener(this);

        btnRecharge.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // A button's index must equal its page position. That holds because btnHave and
                // the deposit fragment are both added first and btnUse and the withdrawal fragment
                // second.
                for (int i = 0; i < buttons.size(); i++) {
                    if (i == position) {
                        buttons.get(i).setIsSelect(true);
                    } else {
                        buttons.get(i).setIsSelect(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle("爱心币");

        fragments = new ArrayList<>();

        buttons = new ArrayList<>();

        buttons.add(btnHave);

        buttons.add(btnUse);

        IntegralFragment depositFragment = new IntegralFragment();
        Bundle depositArgs = new Bundle();
        // The arg value is what separates the deposit list from the withdrawal list, since both
        // fragments get the same title.
        depositArgs.putString("arg", "DEPOSIT");
        depositArgs.putString("title", "爱心币明细");
        depositFragment.setArguments(depositArgs);

        IntegralFragment withdrawalFragment = new IntegralFragment();
        Bundle withdrawalArgs = new Bundle();
        withdrawalArgs.putString("arg", "WITHDRAWAL");
        withdrawalArgs.putString("title", "爱心币明细");
        withdrawalFragment.setArguments(withdrawalArgs);

        fragments.add(depositFragment);
        fragments.add(withdrawalFragment);

        adapter = new MainFragAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(adapter);

        // On a new pager, setCurrentItem(0) targets the page already shown and does not fire
        // onPageSelected, so btnHave is marked selected by hand on the next line.
        viewPager.setCurrentItem(0);

        btnHave.setIsSelect(true);

        showWaitDialog();
        // Request code 1 is the only request here, so onSuccess parses every reply as a balance
        // without checking resultCode.
        HttpRequest.queryPaymentBalance(1, this, this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvRule:
                // The rule link only shows a toast and opens no page.
                ToastUtils.getInstance().showToast("爱心币使用规则页面无");

                break;
            case R.id.btnRecharge:
                startActivity(new Intent(LoveMoneyActivity.this, RechargeActivity.class));
                break;
            case R.id.btnHave:
                // Moving the pager fires onPageSelected, which updates the button highlight, so
                // the click does not set it directly.
                viewPager.setCurrentItem(0);
                break;
            case R.id.btnUse:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onSuccess(int resultCode, String result) {
        cancelWaitDialog();

        VirBalanceResponse r = JSON.parseObject(result, VirBalanceResponse.class);

        VirtureBalance bean = r.getContent();

        // intValue drops any fractional part, so a balance of 12.8 shows as 12.
        tvTotal.setText(String.valueOf(bean.getLovingCashAvailable().intValue()));
    }

    @Override
    public void onFailure(int resultCode, String result) {
        // On failure tvTotal keeps whatever text it already had and only the wait dialog is
        // closed.
        cancelWaitDialog();

    }
}
