/*
 * Builds each gateway setup screen on its own, with no intent, and checks that it shows its own
 * text. The first screen is looked up by its title view and its next button; the other four are
 * built from their class names in a table and searched for a heading text anywhere in their views.
 */
package com.dalbemex.tyhealthapp.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.wifi_model.BoundGatewayActivity;
import com.dalbemex.tyhealthapp.activity.wifi_model.ChooseTheHomeActivity;
import com.dalbemex.tyhealthapp.activity.wifi_model.ConfigConnectDevicesActivity;
import com.dalbemex.tyhealthapp.activity.wifi_model.ConnectWiFiActivity;
import com.dalbemex.tyhealthapp.activity.wifi_model.MultifunctionGatewayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The gateway screens open from their registered entries. */
public class GatewayTest extends DevicesTestBase {

    @Test
    public void theGatewayScreensOpen() {
        logIn("13900006201");
        MultifunctionGatewayActivity gateway = Robolectric.buildActivity(MultifunctionGatewayActivity.class).setup().get();
        assertEquals("多功能网关", text(gateway, R.id.multication_title));
        assertNotNull(withText(gateway.getWindow().getDecorView(), "下一步"));
        // Each pair holds a screen's class name and a text that must appear somewhere in that
        // screen's views.
        String[][] screens = {{BoundGatewayActivity.class.getName(), "正在绑定网关"}, {ChooseTheHomeActivity.class.getName(), "选择网关所在的家庭"},
                {ConfigConnectDevicesActivity.class.getName(), "正在配置设备联网"}, {ConnectWiFiActivity.class.getName(), "连接网关要用的WiFi"}};
        for (String[] screen : screens) {
            Activity activity;
            try {
                // Class.forName resolves the name at run time and asSubclass fails at once if the
                // class is not an Activity.
                activity = Robolectric.buildActivity(Class.forName(screen[0]).asSubclass(Activity.class)).setup().get();
            } catch (ClassNotFoundException e) {
                // A class that cannot be found fails the test with its cause attached instead of
                // leaving a checked exception to declare.
                throw new AssertionError(e);
            }
            // The class name is the failure message, so a failed check names the screen that lacks
            // its text.
            assertNotNull(screen[0], withText(activity.getWindow().getDecorView(), screen[1]));
        }
    }
}
