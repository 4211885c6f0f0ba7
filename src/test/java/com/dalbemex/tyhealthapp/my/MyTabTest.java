/*
 * Checks the my tab of the main screen against rows placed in the server store. row inserts
 * orders, reminders and voucher cards for the logged-in user and for another party. The tab's
 * badges and card count must reflect only the user's matching rows. Each entry is then scrolled
 * into view with seen and tapped, and the activity it starts is read from Robolectric's queue of
 * started intents. A second test checks that, without a log-in, the tab shows the log-in prompt
 * and its entries open the log-in screen.
 */
package com.dalbemex.tyhealthapp.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.Aboutqinban_Activity;
import com.dalbemex.tyhealthapp.activity.CollectActivity;
import com.dalbemex.tyhealthapp.activity.FeedbackActivity;
import com.dalbemex.tyhealthapp.activity.InviteGiftActivity;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.activity.MyCardActivity;
import com.dalbemex.tyhealthapp.activity.NewLoginActivity;
import com.dalbemex.tyhealthapp.activity.NewRemindActivity;
import com.dalbemex.tyhealthapp.activity.aged.ThemeActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.MyEquipmentActivity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_VerificationCode_Activity;
import com.dalbemex.tyhealthapp.activity.myManage.PersonalInfoActivity;
import com.dalbemex.tyhealthapp.activity.myManage.SettingActivity;
import com.dalbemex.tyhealthapp.activity.shopping.OrderMainActivity;
import com.dalbemex.tyhealthapp.activity.shopping.PreShippingActivity;
import com.dalbemex.tyhealthapp.activity.shopping.WaitForPayActivity;
import com.dalbemex.tyhealthapp.music.MusicService;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The my tab shows the badges the stand-in counts and opens each entry's screen.
 */
public class MyTabTest extends StandInTest {

    /** Rows that the shop and reminder parts keep for the user. */
    private static void row(String table, String... namesAndValues) {
        // Values are stored as strings, and pairs alternate as name, value; an odd count throws.
        JSONObject row = new JSONObject();
        for (int i = 0; i < namesAndValues.length; i += 2) row.put(namesAndValues[i], namesAndValues[i + 1]);
        server.store.insert(table, row);
    }

    /** The user scrolls the page to the entry and sees it, to tap it. */
    private static void seen(View entry) {
        // immediate=true asks the scrolling parents to bring the whole view rectangle on screen at
        // once. getGlobalVisibleRect then returns false if no part of the view is visible, and the
        // message names the view's resource entry.
        entry.requestRectangleOnScreen(new Rect(0, 0, entry.getWidth(), entry.getHeight()), true);
        assertTrue(entry.getResources().getResourceEntryName(entry.getId()) + " on the screen", entry.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void theBadgesCountWhatIsStoredAndTheEntriesOpenTheirScreens() {
        grantAllPermissions();
        bindServices(MusicService.class);
        SYS_USER user = logIn("13800138401");
        // later is now plus 86400000 ms, one day ahead, so reminders and cards with that time lie
        // in the future.
        String me = user.USER_ID, later = String.valueOf(System.currentTimeMillis() + 86400000L);
        // Two ORDER_CREATED orders give the payment badge 2, and one ORDER_PRE_SHIPPING gives the
        // shipment badge 1. The completed order and o5, which belongs to another party, must not
        // count.
        row("orders", "partyId", me, "orderId", "o1", "statusId", "ORDER_CREATED");
        row("orders", "partyId", me, "orderId", "o2", "statusId", "ORDER_CREATED");
        row("orders", "partyId", me, "orderId", "o3", "statusId", "ORDER_PRE_SHIPPING");
        row("orders", "partyId", me, "orderId", "o4", "statusId", "ORDER_COMPLETE");
        row("orders", "partyId", "other", "orderId", "o5", "statusId", "ORDER_CREATED");
        // r1 fires tomorrow and r2 has nextFire 0, in the past, so the reminder badge is 1.
        row("reminds", "createPartyId", me, "remindId", "r1", "nextFire", later);
        row("reminds", "createPartyId", me, "remindId", "r2", "nextFire", "0");
        // v1 and v2 are unused and unexpired; v3 is used, so the card count reads (2张).
        row("voucher_cards", "partyId", me, "voucherCardId", "v1", "used", "false", "thruTime", later);
        row("voucher_cards", "partyId", me, "voucherCardId", "v2", "used", "false", "thruTime", later);
        row("voucher_cards", "partyId", me, "voucherCardId", "v3", "used", "true", "thruTime", later);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layoutMine).performClick();
        // The badges fill in after a server answer, so the test waits for the payment badge to
        // show.
        waitFor("the badges", () -> main.findViewById(R.id.unreadPayment).getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) main.findViewById(R.id.unreadPayment)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.unreadShipment)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.unreadRemind)).getText().toString());
        assertEquals("(2张)", ((TextView) main.findViewById(R.id.tvCardNum)).getText().toString());
        // The expected name is the character 张 followed by the last four digits of 13800138401.
        assertEquals("张" + "8401", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        for (int badge : new int[]{R.id.unreadPayment, R.id.unreadShipment, R.id.unreadRemind}) seen(main.findViewById(badge));

        // entries and screens are parallel arrays of 14: index i of one must match index i of the
        // other.
        int[] entries = {R.id.ivHead_RelativeLayout, R.id.lySet, R.id.layoutPendingPayment, R.id.layoutPendingShipment,
                R.id.layoutOrders, R.id.layoutCards, R.id.layoutRemind, R.id.layoutMyCollect, R.id.layoutMyEquip,
                R.id.layoutSuggest, R.id.layoutTheme, R.id.rlFeedBack, R.id.rlAbout, R.id.lyScan};
        Class<?>[] screens = {PersonalInfoActivity.class, SettingActivity.class, WaitForPayActivity.class,
                PreShippingActivity.class, OrderMainActivity.class, MyCardActivity.class, NewRemindActivity.class,
                CollectActivity.class, MyEquipmentActivity.class, InviteGiftActivity.class, ThemeActivity.class,
                FeedbackActivity.class, Aboutqinban_Activity.class, MipcaActivityCapture.class};
        for (int i = 0; i < entries.length; i++) {
            seen(main.findViewById(entries[i]));
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the oldest queued intent. Each assertion therefore
            // sees the intent from this tap only if every earlier tap started exactly one
            // activity.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The love-pay balance decides the screen: with no pay password yet, setting one.
        seen(main.findViewById(R.id.layoutLovePay));
        // The love-pay entry starts its screen only after the balance comes back, so the check
        // polls for it.
        main.findViewById(R.id.layoutLovePay).performClick();
        waitFor("the love-pay screen", () -> {
            // Each poll consumes one queued intent; a null or different one just leads to another
            // poll.
            android.content.Intent started = shadowOf(main).getNextStartedActivity();
            return started != null && started.getComponent() != null
                    && LovePay_VerificationCode_Activity.class.getName().equals(started.getComponent().getClassName());
        });
    }

    @Test
    public void loggedOutTheTabAsksForALogIn() {
        grantAllPermissions();
        bindServices(MusicService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layoutMine).performClick();
        assertEquals("登录发现更多精彩", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        // Intents queued by the setup are dropped, so the next intent is the one from the orders
        // tap.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.layoutOrders).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
