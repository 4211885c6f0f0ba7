package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.fragment.NewServicesFragment;
import com.dalbemex.tyhealthapp.service.AlxLocationService;
import com.dalbemex.tyhealthapp.service.IMService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests of the services part share: the services tab, the screens it opens, the push
 * connection, and the set-up a user has made before (a work city, an order).
 */
public abstract class ServicesTestBase extends StandInTest {

    /**
     * The payment screens release the process-wide payment helper when they are destroyed; the
     * tests leave them open, so it is released here for the tests that follow.
     */
    @org.junit.After
    public void releasePayment() {
        com.dalbemex.tyhealthapp.util.PayTools.getInstance().clear();
    }

    /**
     * Opens the services tab (the main screen's first page, here in an activity of its own) and
     * lets the location service that it starts run once.
     */
    static FragmentActivity openServicesTab() throws Exception {
        grantAllPermissions();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewServicesFragment()).commitNow();
        Intent[] service = new Intent[1];
        waitFor("the location service", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && next.getComponent().getClassName().equals(AlxLocationService.class.getName())) service[0] = next;
            return service[0] != null;
        });
        Robolectric.buildService(AlxLocationService.class, service[0]).create().startCommand(0, 1);
        return main;
    }

    /** The next screen that the activity starts, once the main looper has run up to it. */
    static Intent nextStarted(Activity activity) {
        return started(activity, "a screen to open");
    }

    /** Opens the screen that the activity starts next. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertNotNull(intent);
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName() + " instead of " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Pays in the love-pay window: confirms, then types the password on its pad. */
    static void payWithLoveMoney(View payWindow, String password) {
        payWindow.findViewById(R.id.lyLovePay).performClick();
        PopupWindow[] confirm = new PopupWindow[1];
        waitFor("the confirmation", () -> (confirm[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && confirm[0].getContentView().findViewById(R.id.queren_Immediate_payment) != null);
        confirm[0].getContentView().findViewById(R.id.queren_Immediate_payment).performClick();
        View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (char digit : password.toCharArray()) withText(pad, String.valueOf(digit)).performClick();
    }

    /** The first view under root that shows the text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The work city a user chose before. */
    static void chooseCity(String token, String cityId) {
        call("/apptv/psyservice/account/createMyWorkLocation", "sessionID", token, "cityId", cityId);
    }

    /** A booking made before, tomorrow at the address; returns its order id. */
    static String book(String token, String serviceId, int quantity) {
        String order = "{\"serviceId\":\"" + serviceId + "\",\"appointmentDate\":\"" + (System.currentTimeMillis() + 86400000L)
                + "\",\"address1\":\"北京市朝阳区建国路88号\",\"contactsName\":\"张三\",\"contactsPhone\":\"13700000000\",\"quantity\":\"" + quantity + "\"}";
        return (String) call("/apptv/service/order/createSimpleServiceOrder", "sessionID", token, "serviceOrder", order);
    }

    /** Starts the push service, as the log-in does, and waits until the stand-in can reach the user. */
    static void connectPush(String partyId) {
        Robolectric.buildService(IMService.class).create().startCommand(0, 1);
        waitFor("the push connection", () -> server.push.send(partyId, "hb~0"));
    }

    /**
     * In the open time picker, moves the day column by days and the hour column to hour, then
     * confirms.
     */
    static void pickTime(int days, int hour) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        java.util.List<android.widget.NumberPicker> columns = new java.util.ArrayList<>();
        collect(root, columns);
        android.widget.NumberPicker month = columns.get(0), day = columns.get(1), hours = columns.get(2);
        if (day.getValue() + days <= day.getMaxValue()) {
            day.setValue(day.getValue() + days);
        } else {
            month.setValue(month.getValue() + 1);
            day.setValue(day.getValue() + days - day.getMaxValue() - 1);
        }
        hours.setValue(hour);
        withText(root, "确定").performClick();
        waitFor("the picker to close", () -> !dialog.isShowing());
    }

    private static void collect(View view, java.util.List<android.widget.NumberPicker> found) {
        if (view instanceof android.widget.NumberPicker) found.add((android.widget.NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Registers and logs a number in on its own phone: the session, the app's user left as it is. */
    static String tokenOf(String mobile) {
        if (!Boolean.TRUE.equals(call("/app/user/account/exists", "mobile", mobile))) {
            call("/app/user/account/sms/send", "mobile", mobile, "type", "1");
            call("/app/user/account/regist", "mobile", mobile, "password", "pw-" + mobile, "validateCode", server.sms.lastCode(mobile, "1"));
        }
        return ((JSONObject) call("/app-login", "userLoginId", mobile, "password", "pw-" + mobile)).getString("sessionID");
    }

    /**
     * What a staff member does on his own phone: becomes a service worker, grabs the work order
     * of the customer's order and, with started, starts it by the customer's QR code.
     */
    static String staffTakes(String staffMobile, String orderId, boolean started) {
        String token = tokenOf(staffMobile);
        String partyId = server.store.session(token).getString("partyId");
        if (server.store.find("serviceWorkerApplies", "partyid", partyId) == null) {
            call("/apptv/service/worker/serviceWorkerApply", "sessionID", token, "partyId", "");
        }
        String work = server.store.find("serviceWorkOrders", "orderId", orderId).getString("workOrderId");
        call("/app/work_effort/grabWorkEffort", "sessionID", token, "workOrderId", work);
        if (started) {
            String qr = ((JSONObject) call("/app/work_effort/getQRCode", "sessionID", token, "workOrderId", work)).getString("qrCode");
            call("/app/work_effort/startWorkEffort", "sessionID", token, "workOrderId", work, "qrCode", qr);
        }
        return work;
    }

    /** Answers the latest dialog of the app's own kind with its right button (the confirmation). */
    static void confirm() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(com.dalbemex.tyhealthapp.R.id.uiAlertRight).performClick();
    }

    /** Types the amount into the open amount window and submits it. */
    static void enterAmount(String amount) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        com.dalbemex.tyhealthapp.view.PriceInputView input = window.getContentView().findViewById(com.dalbemex.tyhealthapp.R.id.passwordInputView);
        input.getinput_value().setText(amount);
        input.getSubmit().performClick();
    }

    /** A stored order of the stand-in. */
    static JSONObject order(String orderId) {
        return server.store.find("serviceOrders", "orderId", orderId);
    }
}
