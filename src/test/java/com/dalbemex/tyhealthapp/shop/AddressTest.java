/*
 * Drives the address list and the add and edit screen against the server's stored shipping
 * addresses. The first test adds an address through the form, which is refused until a region is
 * picked. It then adds a second by a direct call, edits the first, deletes the second, and picks
 * the remaining one from a list opened without the setting extra, catching the event that the pick
 * posts. The second test checks that editing an address that is not the default leaves the default
 * where it was. Stored rows are read back with row after each step.
 */
package com.dalbemex.tyhealthapp.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddDeliveryActivity;
import com.dalbemex.tyhealthapp.activity.SetDeliveryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Delivery addresses: add (a missing region is refused), edit, delete and pick.
 */
public class AddressTest extends ShopTest {

    /**
     * Depth-first search that returns the first Button whose text matches, or null; the region
     * dialog's confirm button is found by its text alone.
     */
    private static View button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The list is looked up on each call, so later checks always see the screen's current view.
     */
    private static ListView rows(SetDeliveryActivity screen) {
        return screen.findViewById(R.id.slvDelivery);
    }

    /** Whatever the address list announces to the order screen. */
    public static class Picked {
        /**
         * Keeps only the last message received; it stays null until something is posted.
         */
        EventMsg msg;

        @Subscribe
        public void onEventMainThread(EventMsg msg) {
            this.msg = msg;
        }
    }

    @Test
    public void addEditDeleteAndPickAddresses() {
        SYS_USER user = logIn("13900000701");
        // The setting extra set to true opens the list for managing addresses; the pick at the end
        // opens it without the extra.
        SetDeliveryActivity list = Robolectric.buildActivity(SetDeliveryActivity.class,
                new Intent().putExtra("setting", true)).setup().get();
        list.findViewById(R.id.lyAdd).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddDeliveryActivity add = Robolectric.buildActivity(AddDeliveryActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.etName)).setText("李四");
        ((EditText) add.findViewById(R.id.etTel)).setText("13900000701");
        ((EditText) add.findViewById(R.id.etAddressDetail)).setText("长安街8号");
        add.findViewById(R.id.tvSave).performClick();
        // Name, phone and street are filled, yet saving is refused because no region is set; the
        // region is checked on save.
        assertEquals("请选择所在地区", toast());

        add.findViewById(R.id.tvAddress).performClick();
        // The picker dialog appears after the click, so the wait needs both a dialog and its
        // confirm button.
        waitFor("the region picker", () -> ShadowDialog.getLatestDialog() != null
                && button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        button(picker.getWindow().getDecorView(), "确定").performClick();
        // Confirming without moving the picker fills the region text with 北京市东城区.
        assertEquals("北京市东城区", ((TextView) add.findViewById(R.id.tvAddress)).getText().toString());
        add.findViewById(R.id.ivSetDefault).performClick();
        add.findViewById(R.id.tvSave).performClick();
        waitFor("the saved address", add::isFinishing);
        JSONObject saved = row(user, "shipping_addrs", "toName", "李四");
        // The stored description joins the province, the region text and the street with no
        // separators: 北京 + 北京市东城区 + 长安街8号.
        assertEquals("北京北京市东城区长安街8号", saved.getString("addressDesc"));
        assertTrue(saved.getBooleanValue("defaultShipAddr"));

        // A second, non-default address is stored directly by the server call.
        call("/app/shopping/addShippingAddr", "sessionID", user.TOKEN, "isDefault", "false", "address", OrderTest.ADDRESS);
        // Returning RESULT_OK for the add intent makes the list reload, which picks up both the
        // form's address and the one added by call.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor("both addresses", () -> rows(list).getAdapter().getCount() == 2);

        // Edit the first: a new receiver name.
        rows(list).getAdapter().getView(0, null, rows(list)).findViewById(R.id.imgEdit).performClick();
        // The edit intent prefills the form, which the check on the name field below confirms.
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        AddDeliveryActivity edit = Robolectric.buildActivity(AddDeliveryActivity.class, editIntent).setup().get();
        assertEquals("李四", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
        ((EditText) edit.findViewById(R.id.etName)).setText("李小四");
        edit.findViewById(R.id.tvSave).performClick();
        waitFor("the edit", () -> row(user, "shipping_addrs", "toName", "李小四") != null);

        // Delete the second.
        rows(list).getAdapter().getView(1, null, rows(list)).findViewById(R.id.ivDelete).performClick();
        // The second row is the one added from OrderTest.ADDRESS; its deletion shows as no stored
        // row with that receiver name, and then the list shrinks to one row.
        waitFor("the deletion", () -> row(user, "shipping_addrs", "toName", "张三") == null);
        waitFor("the list without it", () -> rows(list).getAdapter().getCount() == 1);

        // Picking one for an order hands it on and closes the list.
        Picked picked = new Picked();
        // Registered before the pick list opens so that the event posted on the row click is
        // caught; it is unregistered at the end.
        EventBus.getDefault().register(picked);
        SetDeliveryActivity pick = Robolectric.buildActivity(SetDeliveryActivity.class).setup().get();
        waitFor("the address", () -> rows(pick).getAdapter().getCount() == 1);
        rows(pick).performItemClick(rows(pick).getAdapter().getView(0, null, rows(pick)), 0, 0);
        // The list finishes right after the click, so no wait is needed.
        assertTrue(pick.isFinishing());
        assertEquals(EventBusCode.UpdateGreaInfo, picked.msg.getMsgCode());
        EventBus.getDefault().unregister(picked);
    }

    @Test
    public void editingAnAddressThatIsNotTheDefaultKeepsItSo() {
        SYS_USER user = logIn("13900000702");
        call("/app/shopping/addShippingAddr", "sessionID", user.TOKEN, "isDefault", "false", "address", OrderTest.ADDRESS);
        // The second address, with its receiver name replaced, is stored as the default.
        call("/app/shopping/addShippingAddr", "sessionID", user.TOKEN, "isDefault", "true", "address", OrderTest.ADDRESS.replace("张三", "王五"));
        SetDeliveryActivity list = Robolectric.buildActivity(SetDeliveryActivity.class,
                new Intent().putExtra("setting", true)).setup().get();
        // getChildCount counts laid-out rows, which press on getChildAt below needs.
        waitFor("both addresses", () -> rows(list).getChildCount() == 2);
        press(rows(list).getChildAt(0).findViewById(R.id.imgEdit));
        AddDeliveryActivity edit = nextScreen(list, AddDeliveryActivity.class);
        ((EditText) edit.findViewById(R.id.etName)).setText("张小三");
        press(edit.findViewById(R.id.tvSave));
        waitFor("the edit", () -> row(user, "shipping_addrs", "toName", "张小三") != null);
        assertTrue(row(user, "shipping_addrs", "toName", "王五").getBooleanValue("defaultShipAddr"));
        // After the edit, the default stays on the other address and the edited one is still not
        // the default.
        assertFalse(row(user, "shipping_addrs", "toName", "张小三").getBooleanValue("defaultShipAddr"));
    }
}
