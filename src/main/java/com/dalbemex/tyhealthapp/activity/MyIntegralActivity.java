/*
 * Shows the user's credit balance above three pages of credit records (all, income and used), each
 * an IntegralFragment that gets its filter from the "arg" bundle entry. The buttons list and the
 * fragments list run parallel by index, so button i opens page i and selecting page i highlights
 * only button i. The balance is fetched with queryCredits on creation and again whenever an
 * UpdateSignInfo event arrives. onSuccess and onFailure both close the wait dialog that is opened
 * before each request. Tapping the sign-in area opens IntegrationActivity.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.CreditBean;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.CreditResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MainFragAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.IntegralFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.UnderLineBtn;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseActivity implements ResponseListener, View.OnClickListener {


    private List<Fragment> fragments;
    /**
     * Holds the same three buttons in page order. It is filled in underCreate, so onPageSelected
     * relies on underCreate having run first.
     */
    private List<UnderLineBtn> buttons;
    private MainFragAdapter adapter;

    @ViewInject(id = R.id.btnAll)
    UnderLineBtn btnAll;

    @ViewInject(id = R.id.btnHave)
    UnderLineBtn btnHave;

    @ViewInject(id = R.id.btnUse)
    UnderLineBtn btnUse;

    @ViewInject(id = R.id.tvTotal)
    TextView tvTotal;

    @ViewInject(id = R.id.viewPager)
    ViewPager viewPager;

    @ViewInject(id = R.id.layout_sign)
    LinearLayout layoutSign;

    @Override
    public int setLayout() {
        return R.layout.activity_my_integral;
    }

    @Override
    public void findView() {

    }

    /**
     * A message with code UpdateSignInfo reloads the credit total. Any other code is ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        if (msg.getMsgCode() == EventBusCode.UpdateSignInfo) {
            showWaitDialog();
            // Sends the same query as underCreate, "CT_ALL" and page 1, so the shown total is
            // refreshed the same way.
            HttpRequest.queryCredits("CT_ALL", 1, this, this);
        }
    }

    @Override
    public void setListener() {

        btnAll.setOnClickListener(this);
        btnHave.setOnClickListener(this);
        btnUse.setOnClickListener(this);
        layoutSign.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Walks every button rather than toggling a pair, so after each page change
                // exactly one of the three stays selected.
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

        setTheme(R.style.AppThemeBaby);
        setAppTitle("积分");
        setOpenEventBus(true);
        fragments = new ArrayList<Fragment>();
        buttons = new ArrayList<>();
        // This order must match the fragment order below (all, income, used), because indexes are
        // shared between the two lists.
        buttons.add(btnAll);
        buttons.add(btnHave);
        buttons.add(btnUse);

        IntegralFragment fragmentAll = new IntegralFragment();
        Bundle argsAll = new Bundle();
        // All three fragments get the same title and differ only in the "arg" filter value.
        argsAll.putString("arg", "all");
        argsAll.putString("title", "积分明细");
        fragmentAll.setArguments(argsAll);

        IntegralFragment fragmentInCome = new IntegralFragment();
        Bundle argsInCome = new Bundle();
        argsInCome.putString("arg", "income");
        argsInCome.putString("title", "积分明细");
        fragmentInCome.setArguments(argsInCome);

        IntegralFragment fragmentUse = new IntegralFragment();
        Bundle argsUse = new Bundle();
        argsUse.putString("arg", "used");
        argsUse.putString("title", "积分明细");
        fragmentUse.setArguments(argsUse);

        fragments.add(fragmentAll);
        fragments.add(fragmentInCome);
        fragments.add(fragmentUse);

        adapter = new MainFragAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Setting page 0 on a freshly adapted pager reports no page change, so btnAll is
        // highlighted directly below.
        viewPager.setCurrentItem(0);
        //积分明细
        btnAll.setIsSelect(true);

        showWaitDialog();
        HttpRequest.queryCredits("CT_ALL", 1, this, this);
    }

    @Override
    public void onSuccess(int reqCode, String result) {
        // reqCode is ignored because the only request issued here is queryCredits, and the content
        // of the parsed response supplies availableCredits, which is shown as a decimal string.
        CreditResponse response = JSON.parseObject(result, CreditResponse.class);
        CreditBean bean = response.getContent();
        tvTotal.setText(String.valueOf(bean.getAvailableCredits()));
        cancelWaitDialog();
    }

    @Override
    public void onFailure(int reqCode, String result) {
        // On failure the previous total stays on screen, and only the dialog is closed.
        cancelWaitDialog();
    }

    @Override
    public void onClick(View v) {
        // The button ids map to page indexes 0, 1 and 2 in the same order as the fragments list,
        // while the sign-in layout opens IntegrationActivity instead of changing the page.
        switch (v.getId()) {
            case R.id.btnAll:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btnHave:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btnUse:
                viewPager.setCurrentItem(2);
                break;
            case R.id.layout_sign:
                Intent intent = new Intent(MyIntegralActivity.this, IntegrationActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

}
