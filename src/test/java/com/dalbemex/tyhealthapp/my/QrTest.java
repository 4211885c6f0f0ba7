package com.dalbemex.tyhealthapp.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.NewAddRelationActivity;
import com.dalbemex.tyhealthapp.activity.PersonalQrActivity;
import com.dalbemex.tyhealthapp.activity.myManage.PersonalInfoActivity;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * My QR code holds my card, which another user's scan turns into adding me.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrTest extends StandInTest {

    @Test
    public void theCodeHoldsMyCardAndAnotherUserScansIt() throws Exception {
        SYS_USER user = logIn("13800138451");
        // As a log-in leaves it: the download page that cards point at.
        user.APP_DOWN_PAGE_URL = server.base() + "/pub/app/download";
        CWGlobal.instance().setUser(user);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.rlMyQCode).performClick();
        PersonalQrActivity qr = nextScreen(info, PersonalQrActivity.class);
        assertEquals("张8451", ((TextView) qr.findViewById(R.id.userName)).getText().toString());

        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imgQc)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // Read as the pure code picture it is: ZXing's finder misses a few in a hundred such codes
        // (by the stand-in's port in them).
        String card = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(server.base() + "/pub/app/download?t=2&c=13800138451&p=" + user.USER_ID, card);

        // Scanning my own card only says so; another user's scan offers to add me.
        MyUtils.getInstance().actionScan(qr, card);
        assertEquals("这是您自己的二维码", ShadowToast.getTextOfLatestToast());
        logIn("13800138452");
        MyUtils.getInstance().actionScan(qr, card);
        Intent add = shadowOf(qr).getNextStartedActivity();
        assertEquals(NewAddRelationActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("13800138451", add.getStringExtra("mobile"));
    }
}
