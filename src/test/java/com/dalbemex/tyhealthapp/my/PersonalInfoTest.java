/*
 * Tests the profile screen: its picture, names, birthday, address and completeness bar. photo
 * copies a sample picture into a new temp file, pictureBy taps the picture row and then a button
 * of the popup, and person looks the user's row up in the server store. The picture test takes a
 * photo through the camera screen, then picks from the gallery and plays the system crop, passing
 * each result back by hand. The second test edits each value, delivers each editor's result to the
 * profile, and checks both the shown text and the stored row. A fresh profile screen must then
 * report higher completeness.
 */
package com.dalbemex.tyhealthapp.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.ModifyGNameActivity;
import com.dalbemex.tyhealthapp.activity.ModifyNameActivity;
import com.dalbemex.tyhealthapp.activity.PersonalAddressActivity;
import com.dalbemex.tyhealthapp.activity.myManage.PersonalInfoActivity;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.camerademo.CameraHelper;
import com.dalbemex.tyhealthapp.util.camerademo.TakePhoteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * My profile and its completeness: the picture (camera, or gallery and crop), nickname,
 * real name, birthday and address.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInfoTest extends StandInTest {

    private static File photo() throws Exception {
        // Each call makes a new temp file, so two calls never share a path.
        File file = File.createTempFile("photo", ".png");
        Files.copy(Paths.get("stubs/server/data/product.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Taps the picture row and then the popup's button. */
    private static void pictureBy(PersonalInfoActivity info, int button) {
        info.findViewById(R.id.rlHead).performClick();
        // The popup read is the one the app showed last, which is the one opened by the row tap.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    private static JSONObject person(SYS_USER user) {
        return server.store.find("persons", "partyId", user.USER_ID);
    }

    @Test
    public void thePictureIsTakenOrPickedCroppedAndUploaded() throws Exception {
        grantAllPermissions();
        SYS_USER user = logIn("13800138421");
        // The property is set before the camera screen opens so that its value is in place when
        // the shutter is pressed.
        System.setProperty(CameraHelper.STILL_IMAGE_PROPERTY, photo().getPath());
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();

        pictureBy(info, R.id.takePhoto);
        TakePhoteActivity camera = nextScreen(info, TakePhoteActivity.class);
        camera.findViewById(R.id.btnTakePhoto).performClick();
        // Pressing the shutter finishes the camera screen with a result.
        assertTrue(camera.isFinishing());
        shadowOf(info).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitFor("the new picture", () -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String first = person(user).getString("profileImgUrl");
        assertTrue(first, first.startsWith(server.base() + "/dl/"));
        // The global user's HEAD_PORTRAIT must equal the stored URL, so the app updates both.
        assertEquals(first, CWGlobal.instance().getUser().HEAD_PORTRAIT);

        // From the gallery: the picked picture goes to the system's crop, whose square comes back.
        ShadowToast.reset();
        pictureBy(info, R.id.selectFromPic);
        Intent pick = shadowOf(info).getNextStartedActivity();
        // The gallery is reached through ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = photo();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri cropped = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The square goes to a file of the app's own: the picked picture stays in the gallery as it was.
        assertNotEquals(picked.getAbsolutePath(), new File(cropped.getPath()).getAbsolutePath());
        // The test plays the crop app, writing the square to the output file before answering the
        // request.
        Files.copy(Paths.get("stubs/server/data/product.png"), new File(cropped.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor("the cropped picture", () -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String second = person(user).getString("profileImgUrl");
        // The second URL must differ from the first, and its last path segment must name a file
        // held by the store.
        assertTrue(second, !second.equals(first) && server.store.file(second.substring(second.lastIndexOf('/') + 1)) != null);
    }

    @Test
    public void namesBirthdayAndAddressAreChangedAndTheProfileFillsUp() {
        SYS_USER user = logIn("13800138422");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The completeness bar is filled after the profile loads, so the test waits for a non-zero
        // value and keeps it as the baseline.
        ProgressBar completeness = info.findViewById(R.id.progressBar1);
        waitFor("the profile", () -> completeness.getProgress() > 0);
        int before = completeness.getProgress();

        info.findViewById(R.id.rlNickName).performClick();
        ModifyGNameActivity nickname = nextScreen(info, ModifyGNameActivity.class);
        ((EditText) nickname.findViewById(R.id.editName)).setText("");
        nickname.findViewById(R.id.title_bar_right_txt).performClick();
        // An empty nickname is refused with a toast and the editor stays open.
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) nickname.findViewById(R.id.editName)).setText("小张");
        nickname.findViewById(R.id.title_bar_right_txt).performClick();
        waitFor("the nickname saved", nickname::isFinishing);
        // Each editor's result is delivered with no data intent; the profile then shows the saved
        // value.
        shadowOf(info).receiveResult(nickname.getIntent(), shadowOf(nickname).getResultCode(), null);
        assertEquals("小张", ((TextView) info.findViewById(R.id.tvNickName)).getText().toString());
        assertEquals("小张", person(user).getString("nickname"));

        info.findViewById(R.id.rlUserName).performClick();
        ModifyNameActivity name = nextScreen(info, ModifyNameActivity.class);
        ((EditText) name.findViewById(R.id.etLastName)).setText("王");
        ((EditText) name.findViewById(R.id.etFirstName)).setText("芳");
        name.findViewById(R.id.title_bar_right_txt).performClick();
        waitFor("the name saved", name::isFinishing);
        shadowOf(info).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), null);
        assertEquals("王芳", ((TextView) info.findViewById(R.id.txtUserName)).getText().toString());
        // The name is stored in two parts; lastName holds the family name alone.
        assertEquals("王", person(user).getString("lastName"));

        info.findViewById(R.id.rlBirthday).performClick();
        Pick.choose("1975年", "6月", "15日");
        // birthDate is stored as a long and turned into yyyy-MM-dd by DateUtil for comparison, so
        // 15 June 1975 gives 1975-06-15.
        waitFor("the birthday saved", () -> "1975-06-15".equals(com.dalbemex.tyhealthapp.util.DateUtil.ToYMD_bySymbolDivide(person(user).getLongValue("birthDate"))));

        info.findViewById(R.id.rlMyAddress).performClick();
        PersonalAddressActivity address = nextScreen(info, PersonalAddressActivity.class);
        // The place list is cached under geoList in ACache; the picker is opened only after it is
        // present.
        waitFor("the places", () -> com.dalbemex.tyhealthapp.util.ACache.get(address).getAsString("geoList") != null);
        address.findViewById(R.id.rlSelect).performClick();
        // The third province (广东), its first city (广州市), its second district (天河区).
        Pick.turn(2, 0, 1);
        ((EditText) address.findViewById(R.id.etAddressDetail)).setText("世纪大道100号幸福花园小区东门8栋2单元1501室靠近地铁站西B出口");
        address.findViewById(R.id.title_bar_right_txt).performClick();
        waitFor("the address saved", address::isFinishing);
        shadowOf(info).receiveResult(address.getIntent(), shadowOf(address).getResultCode(), null);
        TextView shown = info.findViewById(R.id.tvAddress);
        // The shown address is province, city, district and the detail text joined with no
        // separator.
        assertEquals("广东省广州市天河区世纪大道100号幸福花园小区东门8栋2单元1501室靠近地铁站西B出口", shown.getText().toString());
        // The long address stays to the right of its label.
        ShadowLooper.idleMainLooper();
        View label = ((ViewGroup) shown.getParent()).getChildAt(0);
        // The address's left edge must not be left of the label's right edge, so the two do not
        // overlap.
        assertTrue(shown.getLeft() + " over the label to " + label.getRight(), shown.getLeft() >= label.getRight());
        // Its row grows with it: all three lines show.
        assertTrue(shown.getLineCount() + " lines", shown.getLineCount() >= 3);
        // The view must be at least as tall as its text layout and end inside its parent, so no
        // line is clipped.
        assertTrue("the address cut at " + shown.getHeight(), shown.getHeight() >= shown.getLayout().getHeight()
                && shown.getBottom() <= ((View) shown.getParent()).getHeight());
        JSONObject stored = person(user).getJSONObject("address");
        // The district picked above must be stored as county id 440106.
        assertEquals("440106", stored.getString("countyGeoId"));
        assertEquals("世纪大道100号幸福花园小区东门8栋2单元1501室靠近地铁站西B出口", stored.getString("address1"));

        // The profile is read again and is now more complete.
        Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        ProgressBar now = again.findViewById(R.id.progressBar1);
        // The new screen reads the profile again, and its bar must pass the earlier baseline.
        waitFor("the profile read again", () -> now.getProgress() > before);
        assertNotNull(again);
    }
}
