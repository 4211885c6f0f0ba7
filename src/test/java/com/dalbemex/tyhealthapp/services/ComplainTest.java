/*
 * Opens the complaint screen from an order's detail, checks the group name, and taps the first
 * complaint type once the types have loaded. A first submit with a five-digit phone number must
 * stop at the format toast. Two PNG files written by picture are then handed back as the image
 * selector's result, and the form is submitted again. The feedback stored on the server must carry
 * the type, group, text and phone, plus two image keys that each resolve to a stored file.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.myService.ComplainBusinessActivity;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A complaint about the service group of an order, with its type, words, a phone number
 * that is checked, and two pictures that are uploaded with it.
 */
public class ComplainTest extends ServicesTestBase {

    /**
     * Writes a 40 by 40 bitmap filled with one color as a PNG temp file and returns its absolute
     * path, so the selector result holds real files that can be decoded. PNG is lossless, so the
     * quality argument of 100 has no effect.
     */
    static String picture(String name, int color) throws Exception {
        File file = File.createTempFile(name, ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aComplaintWithPicturesReachesTheServiceGroup() throws Exception {
        SYS_USER user = logIn("13700000901");
        book(user.TOKEN, "S1001", 1);
        ServiceDetails_Activity detail = MyServiceOrdersTest.openFromList(user, 1);
        detail.findViewById(R.id.rlComplain).performClick();
        ComplainBusinessActivity complain = open(detail, ComplainBusinessActivity.class);
        assertEquals("安心家政服务中心", ((TextView) complain.findViewById(R.id.tvGroupName)).getText().toString());
        Button quality = complain.findViewById(R.id.btnExperience);
        // Waiting for the button label shows that the complaint types have loaded before the type
        // is tapped.
        waitFor("the complaint types", () -> "服务质量".equals(quality.getText().toString()));

        quality.performClick();
        ((EditText) complain.findViewById(R.id.etContent)).setText("保洁人员迟到一小时");
        ((EditText) complain.findViewById(R.id.etPhoneNum)).setText("12345");
        // A five-digit phone number fails the check, so this submit ends at the toast and the
        // screen stays open for the retry below.
        complain.findViewById(R.id.btnConfirm).performClick();
        assertEquals(complain.getString(R.string.please_input_your_correct_phone_num), toast());
        ((EditText) complain.findViewById(R.id.etPhoneNum)).setText("13700000901");

        complain.findViewById(R.id.ivUpload).performClick();
        // The upload tap has to start the image selector, and its intent is passed back with the
        // result so the reply matches the request.
        Intent pick = nextStarted(complain);
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture("first", 0xff2e9e44));
        chosen.add(picture("second", 0xff009dd9));
        // The two paths come back under the select_result key with RESULT_OK, in the form the
        // selector's reply takes.
        shadowOf(complain).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        complain.findViewById(R.id.btnConfirm).performClick();
        waitFor("the complaint", complain::isFinishing);
        JSONObject stored = server.store.find("feedbacks", "partyId", user.USER_ID);
        assertEquals("SERVICE_QUALITY", stored.getString("enumId"));
        assertEquals("G100", stored.getString("targetPartyGroupId"));
        assertEquals("保洁人员迟到一小时", stored.getString("backDetail"));
        assertEquals("13700000901", stored.getString("phone"));
        assertEquals(2, stored.getJSONArray("backImgList").size());
        // Each stored image key must resolve to a file the server kept, which shows that both
        // pictures were uploaded and not only named.
        for (Object key : stored.getJSONArray("backImgList")) assertEquals(true, server.store.file(key.toString()) != null);
    }
}
