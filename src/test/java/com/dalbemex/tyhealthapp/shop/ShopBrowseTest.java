/*
 * Robolectric tests of the health shop screens, each logging in as a different phone number and
 * first setting up server data through call where a test needs it. Each test builds its activity
 * with Robolectric and uses waitFor until the views have filled before asserting. The tests check
 * what is on screen: list rows, the cart badge, started intents, the coupon dialog and toasts. For
 * the favourite and the coupon claim, they also check the user's rows in the server tables through
 * row, so a tap that changed only the screen would fail.
 */
package com.dalbemex.tyhealthapp.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.shopping.HealthShoppingActivity;
import com.dalbemex.tyhealthapp.activity.shopping.ShopDetailActivity;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Browse the health shop with its cart badge, open a product, favour it and
 * claim a coupon.
 */
public class ShopBrowseTest extends ShopTest {

    @Test
    public void browseTheShopWithTheCartBadge() {
        SYS_USER user = logIn("13900000101");
        // The cart's shoppingListId is read first because buyProduct needs it; buying P10002
        // before the screen is built gives the cart one item, which the badge must then show as 1.
        JSONObject cart = (JSONObject) call("/app/shopping/findShoppingCarts", "sessionID", user.TOKEN);
        call("/app/shopping/buyProduct", "sessionID", user.TOKEN, "productId", "P10002", "partyId", user.USER_ID,
                "shoppingListId", cart.getString("shoppingListId"));

        HealthShoppingActivity activity = Robolectric.buildActivity(HealthShoppingActivity.class).setup().get();
        ListView list = (ListView) ((PullToRefreshLayout) activity.findViewById(R.id.refresh_view)).getPullableView();
        waitFor("the products", () -> list.getAdapter().getCount() > 0);
        TextView badge = activity.findViewById(R.id.caredOnNum);
        waitFor("the badge", () -> "1".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // These values are set by the product data the server returns: eight items, the first
        // named 电子血压计, the same name the other tests expect for P10001.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("电子血压计", ((ProductBean) list.getAdapter().getItem(0)).getProductName());

        // A product opens its detail.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // getNextStartedActivity gives the intent that the click on row 1 started; its infos extra
        // must be that row's ProductBean, P10002, the product bought above.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P10002", ((ProductBean) next.getSerializableExtra("infos")).getProductId());
    }

    @Test
    public void aProductIsOpenedWhileTheRefreshResultShows() {
        logIn("13900000106");
        HealthShoppingActivity activity = Robolectric.buildActivity(HealthShoppingActivity.class).setup().get();
        PullToRefreshLayout pull = activity.findViewById(R.id.refresh_view);
        ListView list = (ListView) pull.getPullableView();
        waitFor("the products", () -> list.getAdapter().getCount() > 0);
        long now = android.os.SystemClock.uptimeMillis();
        // The gesture, all at x 200 with one timestamp, goes down at y 100, moves to 300 and then
        // 500, and lifts at 500: a 400-pixel pull on the list that starts a refresh before the row
        // is tapped.
        for (float[] touch : new float[][]{{android.view.MotionEvent.ACTION_DOWN, 100}, {android.view.MotionEvent.ACTION_MOVE, 300},
                {android.view.MotionEvent.ACTION_MOVE, 500}, {android.view.MotionEvent.ACTION_UP, 500}}) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, (int) touch[0], 200, touch[1], 0));
        }
        // The pull refreshes; the header still shows its result when the row is tapped.
        waitForReplies();
        press(list.getChildAt(0));
        assertEquals(ShopDetailActivity.class.getName(), started(activity, "the product").getComponent().getClassName());
    }

    @Test
    public void productDetailFavouriteAndCoupon() {
        SYS_USER user = logIn("13900000102");
        ShopDetailActivity activity = detail("P10001", "电子血压计");

        press(activity.findViewById(R.id.collectLayout));
        waitFor("the favourite", () -> row(user, "shop_favs", "productId", "P10001") != null);

        // The scroll view is moved so that the coupon block's top sits at its top, which brings
        // the claim button into view before it is pressed.
        activity.findViewById(R.id.mScrollView).scrollTo(0, activity.findViewById(R.id.couponLayout).getTop());
        press(activity.findViewById(R.id.couponGet));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView coupons = dialog.findViewById(R.id.couponList);
        waitFor("the coupons", () -> coupons.getAdapter().getItemCount() == 2);
        // A RecyclerView in a dialog has no child views until it is measured and laid out; laying
        // it out at 720 by 1280 binds its rows, so the holder for position 0 exists.
        coupons.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        coupons.layout(0, 0, 720, 1280);
        coupons.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("the claim", () -> "领取成功".equals(toast()));
        // The first coupon in the dialog is expected to be CP001; besides the toast, the claim
        // must leave a voucher_cards row for this user.
        assertTrue(row(user, "voucher_cards", "voucherDefineId", "CP001") != null);
    }

    @Test
    public void aProductOpenedByItsIdShowsItsOriginalPrice() {
        logIn("13900000105");
        // Opened as the device and ad screens do, with the id alone; the detail brings the prices.
        ShopDetailActivity detail = detail("P10001", "电子血压计");
        // detail gave the screen a bean with only the product id set, so both checks fail unless
        // the screen fills in the prices itself.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvShopOldPrice).getVisibility());
        assertEquals("原价：259.00", ((TextView) detail.findViewById(R.id.tvShopOldPrice)).getText().toString());
    }
}
