/*
 * Claims three cards for a fresh user, opens the card screen and checks that each of its two tab
 * fragments lists only its own kind. The tabs and lists fill in asynchronously, so every step
 * waits on a condition before reading views. The lists are measured and laid out by hand so that
 * rows exist to read.
 */
package com.dalbemex.tyhealthapp.shop;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MyCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * My coupons and vouchers, each kind on its tab.
 */
public class MyCardsTest extends ShopTest {

    @Test
    public void myCouponsAndVouchers() {
        SYS_USER user = logIn("13900000801");
        // The claims are made before the activity starts, so its first load sees them; the counts
        // awaited below, 2 and 1, match CP001 and CP002 on the first tab and VC001 on the second.
        call("/apptv/voucher/getVoucherCard", "sessionID", user.TOKEN, "voucherDefineId", "CP001");
        call("/apptv/voucher/getVoucherCard", "sessionID", user.TOKEN, "voucherDefineId", "CP002");
        call("/apptv/voucher/getVoucherCard", "sessionID", user.TOKEN, "voucherDefineId", "VC001");

        MyCardActivity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        // Both fragments must be attached and the second must have its view, because getView() is
        // dereferenced just below and would throw on null.
        waitFor("the tabs", () -> cards.getSupportFragmentManager().getFragments().size() == 2
                && cards.getSupportFragmentManager().getFragments().get(1).getView() != null);
        Fragment coupons = cards.getSupportFragmentManager().getFragments().get(0);
        Fragment vouchers = cards.getSupportFragmentManager().getFragments().get(1);
        RecyclerView couponList = coupons.getView().findViewById(R.id.cardList);
        RecyclerView voucherList = vouchers.getView().findViewById(R.id.cardList);
        waitFor("the cards", () -> couponList.getAdapter().getItemCount() == 2 && voucherList.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass a RecyclerView creates no children, so
        // findViewHolderForAdapterPosition(0) would return null.
        OrderTest.laidOut(couponList);
        View first = couponList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("满100减20", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        OrderTest.laidOut(voucherList);
        // Counts laid-out children, not adapter items, so this checks that the single voucher row
        // is actually drawn.
        assertEquals(1, voucherList.getChildCount());
    }
}
