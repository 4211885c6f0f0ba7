/*
 * Checks the settings links in turn. The delivery row must start the address screen in settings
 * mode. The cache screen must refuse to clear without storage permission, and must clear a seeded
 * 3 KB file once permission is granted. The notice switches must write a per-user mode into shared
 * preferences, and the about screen must show the package version.
 */
package com.dalbemex.tyhealthapp.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.Aboutqinban_Activity;
import com.dalbemex.tyhealthapp.activity.Clearhuancun_Activity;
import com.dalbemex.tyhealthapp.activity.NoticeSetActivity;
import com.dalbemex.tyhealthapp.activity.SetDeliveryActivity;
import com.dalbemex.tyhealthapp.activity.myManage.SettingActivity;
import com.dalbemex.tyhealthapp.util.NotifyUtil;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Settings: the delivery address, clearing the cache, the sound and vibration of new
 * messages, and about the app.
 */
public class SettingsTest extends StandInTest {

    @Test
    public void theCacheIsClearedAndTheNoticeModeIsStored() throws Exception {
        SYS_USER user = logIn("13800138461");
        // Seeds a file of 3 × 1024 bytes into the app cache directory, so the size label has a
        // known value: 3072 bytes shown as 3.00KB.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.bin"))) {
            out.write(new byte[3 * 1024]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.rlShippingAddress).performClick();
        // The address screen is checked only as the started intent; it is never created.
        Intent delivery = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetDeliveryActivity.class.getName(), delivery.getComponent().getClassName());
        // The boolean "setting" extra must be true; false is only the read fallback.
        assertTrue(delivery.getBooleanExtra("setting", false));

        // Without the storage permission nothing is cleared.
        settings.findViewById(R.id.qingcuhancun).performClick();
        Clearhuancun_Activity refused = nextScreen(settings, Clearhuancun_Activity.class);
        refused.findViewById(R.id.clear_clearnow).performClick();
        assertEquals("请开启应用读取sd卡权限", ShadowToast.getTextOfLatestToast());

        grantAllPermissions();
        // The cache screen is opened a second time, now with permissions granted.
        settings.findViewById(R.id.qingcuhancun).performClick();
        Clearhuancun_Activity clear = nextScreen(settings, Clearhuancun_Activity.class);
        TextView size = clear.findViewById(R.id.clear_NUMBER);
        assertEquals("3.00KB", size.getText().toString());
        clear.findViewById(R.id.clear_clearnow).performClick();
        waitFor("the cache cleared", () -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        // After clearing, the label reads 0K, a different format from the 3.00KB shown before.
        assertEquals("0K", size.getText().toString());

        settings.findViewById(R.id.rlCurrency).performClick();
        NoticeSetActivity notice = nextScreen(settings, NoticeSetActivity.class);
        // The mode key ends with the user id, so each user keeps a separate mode.
        String key = NotifyUtil.NOTIFY_MSG_MODE + "_" + user.USER_ID;
        notice.findViewById(R.id.musicSwitch).performClick();
        // Reads with 2 as the fallback for a missing key; after the sound switch is clicked, the
        // stored mode must be 3.
        assertEquals(3, SharedPreUtil.getInstance().getIntData(key, 2));
        notice.findViewById(R.id.shockSwitch).performClick();
        // Clicking the vibration switch as well changes the stored mode from 3 to 1.
        assertEquals(1, SharedPreUtil.getInstance().getIntData(key, 2));

        Aboutqinban_Activity about = Robolectric.buildActivity(Aboutqinban_Activity.class).setup().get();
        // The version comes from the package manager, so the expected text follows whatever the
        // build declares.
        String version = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;
        assertEquals("版本号" + version, ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }
}
