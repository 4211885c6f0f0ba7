/*
 * Hosts a two-page pager, a market page and a service page, with tab labels, a sliding indicator
 * and a header action that swaps between a shop cart and a feedback icon as the page changes.
 * Friend notifications arrive as TableFriendNotify events and are handed through a Handler to show
 * a tip bar. A CloseAddFriendNotify event hides that bar again. setListener relies on adapter,
 * which underCreate builds, for its page-change logic, and onResume refreshes the cart badge.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.table.TableFriendNotify;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.PrivateMsgActivity;
import com.dalbemex.tyhealthapp.activity.ServiceDemandActivity;
import com.dalbemex.tyhealthapp.adapter.MainFragAdapter;
import com.dalbemex.tyhealthapp.base.BaseLazyFragment;
import com.dalbemex.tyhealthapp.shopcart.ShopCartActivity;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.view.TriangleIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BoutiqueFragment extends BaseLazyFragment implements View.OnTouchListener, View.OnClickListener {


    @ViewInject(id = R.id.indicator)
    TriangleIndicator indicator;
    @ViewInject(id = R.id.tvShop)
    TextView tvShop;
    @ViewInject(id = R.id.tvService)
    TextView tvService;
    @ViewInject(id = R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(id = R.id.rlShopCart)
    RelativeLayout rlShopCart;
    @ViewInject(id = R.id.cartNum)
    TextView cartNum;

    @ViewInject(id = R.id.ivFeedbackIcon)
    ImageView ivFeedbackIcon;
    private Fragment mCurrentFragment;
    private MainFragAdapter adapter;
    @ViewInject(id = R.id.tvAddFriendTips)
    TextView tvAddFriendTips;
    @ViewInject(id = R.id.rlAddFriendNotify)
    RelativeLayout rlAddFriendNotify;
    @ViewInject(id = R.id.ivCloseNotify)
    ImageView ivCloseNotify;
    /**
     * This Handler has no Looper argument, so it binds to the thread that builds the fragment and
     * runs its view updates there. It reads the nickname under the key "name", which must match
     * the key written in the TableFriendNotify subscriber. If the key is missing, getString gives
     * null and the tip reads "null" before the request text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            rlAddFriendNotify.setVisibility(View.VISIBLE);
            tvAddFriendTips.setText(String.format("%s申请加您为亲友", data.getString("name")));
        }
    };

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_boutique, container, false);
    }

    @Override
    public void findView() {
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Code CloseAddFriendNotify is posted by both the bar tap and the close icon below. The bar
        // is hidden only when that event comes back, not directly in onClick.
        switch (msg.getMsgCode()) {
            // Any other message code falls through and is ignored.
            case EventBusCode.CloseAddFriendNotify:
                rlAddFriendNotify.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Without a threadMode, EventBus delivers on the poster's thread, so the view work goes
     * through mHandler instead of touching views here.
     */
    @Subscribe
    public void onEventMainThread(TableFriendNotify tableFriendNotify) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("name", tableFriendNotify.getNickName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event delivery is switched on in onCreate, before the views are inflated.
        setOpenEventBus(true);
    }

    @Override
    public void setListener() {
        tvShop.setOnTouchListener(this);
        tvService.setOnTouchListener(this);
        rlAddFriendNotify.setOnClickListener(this);
        ivCloseNotify.setOnClickListener(this);
        // Each page change updates the indicator and the header action. The same adapter instance
        // must already be set by underCreate, or onPageSelected fails on a null adapter.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The position and fraction move the indicator smoothly. Halfway from page 0 to
                // page 1 passes position 0 and offset 0.5.
                indicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 (market) shows the cart and hides feedback, and page 1 (service) does the
                // reverse. INVISIBLE keeps the hidden view's space, so the header does not shift.
                mCurrentFragment = adapter.getItem(position);
                if (mCurrentFragment instanceof BoutiqueMarketFragment) {
                    rlShopCart.setVisibility(View.VISIBLE);
                    ivFeedbackIcon.setVisibility(View.INVISIBLE);
                } else {
                    rlShopCart.setVisibility(View.INVISIBLE);
                    ivFeedbackIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        rlShopCart.setOnClickListener(this);
        ivFeedbackIcon.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        // The list order fixes the page indexes that onTouch uses: 0 is the market page and 1 is
        // the service page.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BoutiqueMarketFragment());
        fragments.add(new BoutiqueServiceFragment());
        adapter = new MainFragAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pages switch on touch-down rather than on click. Returning false leaves the event
        // unconsumed, so normal touch handling on the label continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.tvShop:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tvService:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is refreshed on every resume, so a count changed in ShopCartActivity shows
        // when the user returns.
        MyUtils.getInstance().setShopCart(getContext(), cartNum);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivFeedbackIcon:
                // The feedback and cart screens open only when checkIsLogin returns true.
                // Otherwise nothing starts from here.
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), ServiceDemandActivity.class));
                }
                break;
            case R.id.rlShopCart:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), ShopCartActivity.class));
                }
                break;
            // Opening private messages also dismisses the notify bar through the same code
            // CloseAddFriendNotify event.
            case R.id.rlAddFriendNotify: {
                Intent intent = new Intent(getActivity(), PrivateMsgActivity.class);
                startActivity(intent);
                EventBus.getDefault().post(new EventMsg(EventBusCode.CloseAddFriendNotify));
            }
            break;
            case R.id.ivCloseNotify:
                // The close icon only posts the event, and the subscriber above does the hiding.
                EventBus.getDefault().post(new EventMsg(EventBusCode.CloseAddFriendNotify));
                break;
            default:
                break;
        }
    }
}
