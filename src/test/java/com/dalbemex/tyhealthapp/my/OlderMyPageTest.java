/*
 * Tests the older my page fragment, the profile screen it opens and the general settings screen.
 * opens taps an entry in the fragment's view and compares the class of the next started intent.
 * The first test runs the entries logged out, then again logged in with a VIP level. The second
 * test changes values through the server, reads them on the profile, saves a weight through the
 * height-and-weight screen, and logs out. The third test plays the gallery and the crop app by
 * hand and checks the new picture is uploaded while the picked file stays unchanged.
 */
package com.dalbemex.tyhealthapp.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.CollectActivity;
import com.dalbemex.tyhealthapp.activity.CurrencyActivity;
import com.dalbemex.tyhealthapp.activity.FeedbackActivity;
import com.dalbemex.tyhealthapp.activity.HeightAndWeightActivity;
import com.dalbemex.tyhealthapp.activity.IntegrationActivity;
import com.dalbemex.tyhealthapp.activity.InviteGiftActivity;
import com.dalbemex.tyhealthapp.activity.LoveMoneyActivity;
import com.dalbemex.tyhealthapp.activity.MyIntegralActivity;
import com.dalbemex.tyhealthapp.activity.NewLoginActivity;
import com.dalbemex.tyhealthapp.activity.NewRemindActivity;
import com.dalbemex.tyhealthapp.activity.NoticeSetActivity;
import com.dalbemex.tyhealthapp.activity.OrderActivity;
import com.dalbemex.tyhealthapp.activity.PersonalActivity;
import com.dalbemex.tyhealthapp.activity.PersonalQrActivity;
import com.dalbemex.tyhealthapp.activity.RechargeActivity;
import com.dalbemex.tyhealthapp.activity.VipInfoActivity;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.activity.aged.ThemeActivity;
import com.dalbemex.tyhealthapp.fragment.NewFrg4;
import com.dalbemex.tyhealthapp.util.CWGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The older my page opens its screens (behind the log-in), its profile screen changes a
 * value and logs out, and its general settings open the notice settings.
 */
public class OlderMyPageTest extends StandInTest {

    private static void opens(NewFrg4 page, int entry, Class<?> screen) {
        page.getView().findViewById(entry).performClick();
        // If the tap started nothing, started is null and the next line throws, so a silent entry
        // fails the test.
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theEntriesOpenTheirScreensAndAskForALogInFirst() {
        // The page is built before any log-in, so the name shows the log-in prompt and the credits
        // entry leads to the log-in screen.
        NewFrg4 page = CreditsTest.olderMyPage();
        assertEquals("登录发现更多精彩", ((TextView) page.getView().findViewById(R.id.userName)).getText().toString());
        opens(page, R.id.lyIntegral, NewLoginActivity.class);

        SYS_USER user = logIn("13800138501");
        // The VIP level is set on the user, which is then put into CWGlobal, and the page is built
        // again so it reads that user.
        user.setVipLevel("VIP1");
        CWGlobal.instance().setUser(user);
        page = CreditsTest.olderMyPage();
        assertEquals("13800138501", ((TextView) page.getView().findViewById(R.id.userName)).getText().toString());
        assertEquals("VIP1", ((TextView) page.getView().findViewById(R.id.tvVip)).getText().toString());
        // Parallel arrays of 16. user_head_img and lySet both open PersonalActivity, and lyAbout
        // opens WebActivity.
        int[] entries = {R.id.user_head_img, R.id.lySet, R.id.lyRecharge, R.id.lyOrders, R.id.lyIntegral, R.id.lyLoveMoney,
                R.id.ly_collection, R.id.lyRemind, R.id.ly_QR_code, R.id.lySignIn, R.id.lyInvite, R.id.lyVip, R.id.ly_currency,
                R.id.lyAbout, R.id.lyFeedback, R.id.lyStyle};
        Class<?>[] screens = {PersonalActivity.class, PersonalActivity.class, RechargeActivity.class, OrderActivity.class,
                MyIntegralActivity.class, LoveMoneyActivity.class, CollectActivity.class, NewRemindActivity.class,
                PersonalQrActivity.class, IntegrationActivity.class, InviteGiftActivity.class, VipInfoActivity.class,
                CurrencyActivity.class, WebActivity.class, FeedbackActivity.class, ThemeActivity.class};
        for (int i = 0; i < entries.length; i++) opens(page, entries[i], screens[i]);

        // The general settings screen is built on its own to check its notice entry.
        CurrencyActivity general = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        general.findViewById(R.id.rlNotice).performClick();
        assertEquals(NoticeSetActivity.class.getName(), shadowOf(general).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOlderProfileShowsTheDetailChangesTheWeightAndLogsOut() {
        SYS_USER user = logIn("13800138502");
        // Later reads of person see the app's saves without a new lookup, as the weight checks
        // below rely on.
        JSONObject person = server.store.find("persons", "partyId", user.USER_ID);
        // The two updates are sent one field at a time, and the profile must show both:
        // MINORITY_MAN as 满族 and 60 as 60.0kg.
        call("/app/person/self/newUpdate", "sessionID", user.TOKEN, "personInfo", "{\"minority\":\"MINORITY_MAN\"}");
        call("/app/person/self/newUpdate", "sessionID", user.TOKEN, "personInfo", "{\"weight\":60}");
        NewFrg4 page = CreditsTest.olderMyPage();
        page.getView().findViewById(R.id.user_head_img).performClick();
        PersonalActivity profile = nextScreen(page.getActivity(), PersonalActivity.class);
        waitFor("the detail", () -> "满族".equals(((TextView) profile.findViewById(R.id.tvnation)).getText().toString()));
        assertEquals("60.0kg", ((TextView) profile.findViewById(R.id.tvweight)).getText().toString());

        profile.findViewById(R.id.rlweight).performClick();
        HeightAndWeightActivity weight = nextScreen(profile, HeightAndWeightActivity.class);
        assertEquals("60.0", ((EditText) weight.findViewById(R.id.etInput)).getText().toString());
        ((EditText) weight.findViewById(R.id.etInput)).setText("800");
        // 800 is refused, so the stored weight stays 60.
        weight.findViewById(R.id.titleRight).performClick();
        assertEquals(60.0, person.getDoubleValue("weight"), 0.001);
        ((EditText) weight.findViewById(R.id.etInput)).setText("62.5");
        weight.findViewById(R.id.titleRight).performClick();
        // A valid weight closes the screen once saved.
        waitFor("the weight saved", weight::isFinishing);
        assertEquals(62.5, person.getDoubleValue("weight"), 0.001);
        // The profile shows the new weight when the screen is back, without being rebuilt.
        waitFor("the weight shown", () -> "62.5kg".equals(((TextView) profile.findViewById(R.id.tvweight)).getText().toString()));

        profile.findViewById(R.id.btnLogout).performClick();
        // The right button of the confirmation dialog confirms the log-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.uiAlertRight).performClick();
        assertTrue(profile.isFinishing());
        // After log-out the global user remains, with an empty token.
        assertEquals("", CWGlobal.instance().getUser().TOKEN);
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedWithoutTouchingThePhoto() throws Exception {
        SYS_USER user = logIn("13800138503");
        PersonalActivity profile = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Pressing the picture row opens a popup, whose gallery button starts the pick.
        press(profile.findViewById(R.id.rlHead));
        press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.selectFromPic));
        File photo = File.createTempFile("photo", ".png");
        Files.copy(Paths.get("stubs/server/data/house1.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The pick is answered with a file uri pointing at a copy of house1.png.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The crop writes its square where it is told, and the picked photo stays as it was.
        Intent crop = shadowOf(profile).getNextStartedActivity();
        // The crop request names its destination in the output extra.
        Uri cropped = crop.getParcelableExtra("output");
        // Acting as the crop app, the test writes house2.png to that destination.
        Files.copy(Paths.get("stubs/server/data/house2.png"), new File(cropped.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The picked file must still hold the bytes of house1.png, so the crop did not write over
        // the picked photo.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/house1.png")), Files.readAllBytes(photo.toPath()));
        JSONObject person = server.store.find("persons", "partyId", user.USER_ID);
        // The new picture counts as saved once the stored profile URL points into the server's
        // /dl/ download path.
        waitFor("the new picture", () -> person.getString("profileImgUrl") != null && person.getString("profileImgUrl").startsWith(server.base() + "/dl/"));
    }
}
