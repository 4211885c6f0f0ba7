/*
 * Shows two tabbed card lists in a ViewPager: coupons or vouchers, chosen by the pageType Intent
 * extra, where 1, the default, means coupons. setListener creates two fragments of the chosen kind
 * and asks the first for the usable set and the second for the unusable set, passing the
 * selected-products JSON. It then installs a FragmentPagerAdapter over them. Each fragment's
 * success callback refreshes the TabPageIndicator, and the adapter rebuilds the tab titles from
 * each fragment's current size, so the tab counts update once data arrives. The title bar's right
 * button opens a web page about the cards.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.ShopCouponCardFragment;
import com.dalbemex.tyhealthapp.fragment.ShopVoucherCardFragment;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ShopCouponCardActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager cardPage;
    private TabPageIndicator pageIndicator;
    private LinearLayout iconLayout;
    private List<Fragment> fragments;
    private MyPageAdapter pagerAdapter;
    /**
     * 1 selects coupons and any other value selects vouchers; setListener overwrites this from the
     * pageType extra.
     */
    private int currentType = 1; //默认为加载优惠券
    /**
     * Only the pair that matches currentType is created, and the other pair stays null;
     * getPageTitle reads only the matching pair.
     */
    private ShopCouponCardFragment shopCouponCardFragment1, shopCouponCardFragment2;
    private ShopVoucherCardFragment shopVoucherCardFragment1, shopVoucherCardFragment2;

    /**
     * The array references are final, but getPageTitle rewrites both elements on every call to add
     * the counts, so these starting texts are replaced at the first title lookup.
     */
    private final String[] TITLES_1 = { "可用优惠券", "不可用优惠券" };
    private final String[] TITLES_2 = { "可用代金券", "不可用代金券" };
    /**
     * Passed unchanged to each fragment's requestData; it is null if the extra is absent.
     */
    private String selectedProductsJson;

    @Override
    public int setLayout() {
        return R.layout.activity_coupon_card;
    }

    @Override
    public void findView() {
        cardPage = (ViewPager) findViewById(R.id.cardPage);
        pageIndicator = (TabPageIndicator) findViewById(R.id.pageIndicator);
        iconLayout = (LinearLayout) findViewById(R.id.iconLayout);
        iconLayout.setVisibility(View.GONE);
        setRightBtnText(R.id.titleRight, "使用说明", this, true);

        // The cast needs the indicator's parent in activity_coupon_card to be a LinearLayout;
        // Resolution converts the 15dp top margin to pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pageIndicator.getLayoutParams();
        params.topMargin = Resolution.getInstance().dp2px(15);
        pageIndicator.setLayoutParams(params);
    }

    @Override
    public void setListener() {
        currentType = getIntent().getIntExtra("pageType",1);
        selectedProductsJson = getIntent().getStringExtra("selectedProductsJson");
        // MyPageAdapter reads this list by position, so index 0 is always the usable list and
        // index 1 the unusable list.
        fragments = new ArrayList<Fragment>();
        if(currentType == 1) {
            setAppTitle("优惠券");
            shopCouponCardFragment1 = new ShopCouponCardFragment();
            shopCouponCardFragment2 = new ShopCouponCardFragment();
            fragments.add(shopCouponCardFragment1);
            fragments.add(shopCouponCardFragment2);
            // Refreshing the indicator makes it ask getPageTitle again, which picks up the loaded
            // fragment's new size.
            shopCouponCardFragment1.setOnRequestDataLinstsner(new ShopCouponCardFragment.OnRequestDataLinstsner() {
                @Override
                public void onSuccess() {
                    pageIndicator.notifyDataSetChanged();
                }
            });

            shopCouponCardFragment2.setOnRequestDataLinstsner(new ShopCouponCardFragment.OnRequestDataLinstsner() {
                @Override
                public void onSuccess() {
                    pageIndicator.notifyDataSetChanged();
                }
            });

            shopCouponCardFragment1.requestData(ShopCouponCardFragment.TYPE_USABLE,selectedProductsJson);
            shopCouponCardFragment2.requestData(ShopCouponCardFragment.TYPE_UNUSABLE,selectedProductsJson);
        }else {
            setAppTitle("代金券");
            shopVoucherCardFragment1 = new ShopVoucherCardFragment();
            shopVoucherCardFragment2 = new ShopVoucherCardFragment();
            fragments.add(shopVoucherCardFragment1);
            fragments.add(shopVoucherCardFragment2);
            shopVoucherCardFragment1.setOnRequestDataLinstsner(new ShopVoucherCardFragment.OnRequestDataLinstsner() {
                @Override
                public void onSuccess() {
                    pageIndicator.notifyDataSetChanged();
                }
            });

            shopVoucherCardFragment2.setOnRequestDataLinstsner(new ShopVoucherCardFragment.OnRequestDataLinstsner() {
                @Override
                public void onSuccess() {
                    pageIndicator.notifyDataSetChanged();
                }
            });

            shopVoucherCardFragment1.requestData(ShopVoucherCardFragment.TYPE_USABLE,selectedProductsJson);
            shopVoucherCardFragment2.requestData(ShopVoucherCardFragment.TYPE_UNUSABLE,selectedProductsJson);
        }
        // The adapter is created only after fragments is filled, because getCount returns its
        // size.
        pagerAdapter = new MyPageAdapter(getSupportFragmentManager());

        cardPage.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(cardPage);
    }

    private void setPage() {

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.titleRight:
                //关于卡券
                intent = new Intent(ShopCouponCardActivity.this, WebActivity.class);
                intent.putExtra("title","关于卡券");
                // The page address is the API domain from HttpInterfaceRequest followed by a fixed
                // path.
                intent.putExtra("url", HttpInterfaceRequest.getApiDomain() + "/pub/sys/voucherabout");
                ShopCouponCardActivity.this.startActivity(intent);
                break;
        }

    }

    /**
     * As an inner class it reads the activity's fragments list, currentType and card-fragment
     * fields directly, and serves the fragments in list order.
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
            // Example: with 3 usable and 5 unusable coupons, position 0 returns the usable title
            // ending in (3) and position 1 the unusable title ending in (5); position % length
            // keeps the index at 0 or 1, and toUpperCase leaves the Chinese text and digits
            // unchanged.
            if(currentType == 1) {
                TITLES_1[0] = "可用优惠券（" + shopCouponCardFragment1.getSize() + "）";
                TITLES_1[1] = "不可用优惠券（" + shopCouponCardFragment2.getSize() + "）";
                return TITLES_1[position % TITLES_1.length].toUpperCase();
            }else {
                TITLES_2[0] = "可用代金券（" + shopVoucherCardFragment1.getSize() + "）";
                TITLES_2[1] = "不可用代金券（" + shopVoucherCardFragment2.getSize() + "）";
                return TITLES_2[position % TITLES_2.length].toUpperCase();
            }
        }
    }

    public void setTypePage() {

    }
}
