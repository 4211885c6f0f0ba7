/*
 * Shows a two-tab screen of cards: a ViewPager holds a coupon fragment and a voucher fragment, a
 * TabPageIndicator draws their titles, and two image selectors both follow and drive the current
 * page. findView must run before underCreate, because underCreate attaches the adapter and the
 * indicator to the views that findView looks up. Each fragment reports its loaded item count
 * through a callback, which rewrites the matching TITLES entry and has the indicator redraw. The
 * title-bar button opens a web page with the usage rules.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.MyCouponFragment;
import com.dalbemex.tyhealthapp.fragment.MyVoucherFragment;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券包主界面
 */
public class MyCardActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Page order is fixed: index 0 is the coupon fragment and index 1 the voucher fragment,
     * matching TITLES and the two selector clicks.
     */
    private List<Fragment> fragments;
    private MyPageAdapter pagerAdapter;

    private MyCouponFragment myCouponFragment;
    private MyVoucherFragment myVoucherFragment;

    private ViewPager cardPage;
    private TabPageIndicator pageIndicator;
    private ImageView couponSelector;
    private ImageView voucherSelector;


    /**
     * The array reference is final but its entries are not: the count callbacks overwrite them,
     * and getPageTitle reads them again on each redraw.
     */
    private final String[] TITLES = {"优惠券", "代金券"};

    @Override
    public int setLayout() {
        return R.layout.activity_coupon_card;
    }

    @Override
    public void findView() {

        cardPage = (ViewPager) findViewById(R.id.cardPage);
        pageIndicator = (TabPageIndicator) findViewById(R.id.pageIndicator);
        couponSelector = (ImageView) findViewById(R.id.couponSelector);
        voucherSelector = (ImageView) findViewById(R.id.voucherSelector);

        // Passing this makes onClick receive the right-button click under R.id.titleRight.
        setRightBtnText(R.id.titleRight, "使用规则", this, true);

        pageIndicator.setPadding(0, 0, 0, Resolution.getInstance().dp2px(15));
        // The coupon page is the first one shown, so its selector starts highlighted, and
        // onPageSelected keeps the two selectors in step afterwards.
        couponSelector.setSelected(true);

    }

    @Override
    public void setListener() {

        couponSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selector tap only moves the pager; the highlight then changes through
                // onPageSelected.
                cardPage.setCurrentItem(0);
            }
        });
        voucherSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardPage.setCurrentItem(1);
            }
        });


    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("卡券包");

        fragments = new ArrayList<>();
        myCouponFragment = new MyCouponFragment();
        myVoucherFragment = new MyVoucherFragment();
        fragments.add(myCouponFragment);
        fragments.add(myVoucherFragment);
        pagerAdapter = new MyPageAdapter(getSupportFragmentManager());
        cardPage.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(cardPage);

        myCouponFragment.setOnRequestDataLinstsner(new MyCouponFragment.OnRequestDataLinstsner() {
            @Override
            public void onSuccess(int count) {
                // With a count of 5 the tab reads "优惠券  （5）", but the indicator shows it only
                // after notifyDataSetChanged makes it read the titles again.
                TITLES[0] = "优惠券  （" + count + "）";
                pageIndicator.notifyDataSetChanged();
            }
        });

        myVoucherFragment.setOnRequestDataLinstsner(new MyVoucherFragment.OnRequestDataLinstsner() {
            @Override
            public void onSuccess(int count) {
                TITLES[1] = "代金券  （" + count + "）";
                pageIndicator.notifyDataSetChanged();
            }
        });

        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the voucher page, which holds while the
                // pager has only two fragments.
                if (position == 0) {
                    couponSelector.setSelected(true);
                    voucherSelector.setSelected(false);
                } else {
                    couponSelector.setSelected(false);
                    voucherSelector.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * getItem hands back the instances built in underCreate instead of creating new ones, so the
     * count listeners set on those fragments stay attached.
     */
    class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLES; with two fragments and two titles,
            // position 1 maps to entry 1.
            return TITLES[position % TITLES.length].toUpperCase();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the title-bar button is handled, and any other id passes through the switch without
        // effect.
        switch (v.getId()) {

            case R.id.titleRight:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "使用规则");
                // The address of the rules page is the API domain returned by HttpInterfaceRequest
                // followed by a fixed path.
                intent.putExtra("url", HttpInterfaceRequest.getApiDomain() + "/pub/sys/voucherabout");
                startActivity(intent);
                break;
        }
    }
}
