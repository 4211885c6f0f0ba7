/*
 * Tests inviting friends by mixing the invite screens with plain HTTP form posts to the test
 * server, which play the invited friend's browser. post encodes name/value pairs, posts them and
 * returns the page. signUp asks for an SMS code, reads that code back from the server's SMS
 * record, and registers with the invite code. The test waits for the share toasts, reads the
 * user's invite code from the store and checks the landing page. It then checks that an unknown
 * code is refused, signs up two friends, and finally opens the record screen to wait for the
 * credit total and the rows.
 */
package com.dalbemex.tyhealthapp.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.InviteGiftActivity;
import com.dalbemex.tyhealthapp.activity.InviteRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.api.CoreApi;

/**
 * Inviting friends: the link is shared (sharing is a stand-in that reports failure), the
 * friends sign up on its page, and the invitation record shows the credits earned.
 */
public class InviteTest extends StandInTest {

    /** What the invited friend's browser does on the shared page: a form post; the page returned. */
    private static String post(String path, String... namesAndValues) throws Exception {
        // namesAndValues alternates names and values, so an odd length throws
        // ArrayIndexOutOfBoundsException, and only the values are URL-encoded. For example,
        // ("mobile","139","type","1") gives mobile=139&type=1. With no pairs the body is empty.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.base() + path).openConnection();
        // setDoOutput makes the connection send the form as a POST body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws on an error status, so a failing page fails the test instead of
        // returning its body.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    private static void signUp(String code, String mobile) throws Exception {
        // The code has to be requested first so that lastCode has a code to return for this mobile
        // and type.
        post("/app/user/account/sms/send", "mobile", mobile, "type", "1");
        String page = post("/rg/regist", "mobile", mobile, "validateCode", server.sms.lastCode(mobile, "1"), "password", "secret1", "ic", code);
        // The page is passed as the assertion message so a failure shows what the server answered.
        assertTrue(page, page.contains("注册成功"));
    }

    @Test
    public void twoFriendsSignUpByTheLinkAndTheRecordShowsTheirCredits() throws Exception {
        SYS_USER user = logIn("13800138481");
        InviteGiftActivity invite = Robolectric.buildActivity(InviteGiftActivity.class).setup().get();
        // The WeChat entry is tapped again on each poll until the toast about the missing or
        // outdated app appears, so the test goes on only once a tap has been handled.
        waitFor("the invitation", () -> {
            invite.findViewById(R.id.lyWx).performClick();
            return "未安装微信或者微信版本过低".equals(ShadowToast.getTextOfLatestToast());
        });
        invite.findViewById(R.id.lyDx).performClick();
        assertEquals("分享操作正在后台进行...", ShadowToast.getTextOfLatestToast());
        // The SMS share first shows the in-progress toast; the failure toast replaces it later.
        waitFor("the sharing stand-in's answer", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        String code = server.store.find("persons", "partyId", user.USER_ID).getString("inviteCode");
        // With no fields the post has an empty body, and the mobile and code travel in the query
        // string. The page must name the inviter's number and show the code.
        String page = post("/rg?m=" + user.MOBILE + "&ic=" + code);
        assertTrue(page, page.contains("13800138481 邀请您加入亲伴家庭圈") && page.contains(code));
        // A code nobody has signs nobody up.
        post("/app/user/account/sms/send", "mobile", "13900139480", "type", "1");
        // The unknown code NOCODE must be refused with the invalid-code page even though the SMS
        // code is right.
        assertTrue(post("/rg/regist", "mobile", "13900139480", "validateCode", server.sms.lastCode("13900139480", "1"),
                "password", "secret1", "ic", "NOCODE").contains("邀请码无效"));
        signUp(code, "13900139481");
        signUp(code, "13900139482");
        // The server keeps the MD5 of the plain password, not the password itself.
        assertEquals(CoreApi.md5("secret1"), CoreApi.account(server, "13900139482").getString("password"));

        invite.findViewById(R.id.tvRecord).performClick();
        InviteRecordActivity record = nextScreen(invite, InviteRecordActivity.class);
        // Two sign-ups are expected to bring 40 credits, matching the 20.0 each row shows below.
        waitFor("the record", () -> "40".equals(((TextView) record.findViewById(R.id.tvCredit)).getText().toString()));
        ListView rows = (ListView) ((com.dalbemex.tyhealthapp.view.PullToRefreshLayout) record.findViewById(R.id.refresh_view)).getPullableView();
        waitFor("the rows", () -> rows.getAdapter().getCount() == 2);
        // Under Robolectric the list has no size, so it is laid out at 480x2000 and the main
        // looper idled. Without this the rows are not built and getChildAt(0) returns null.
        rows.layout(0, 0, 480, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        // The first row is the later sign-up, 13900139482.
        assertEquals("邀请好友13900139482注册", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("获得20.0积分", ((TextView) rows.getChildAt(0).findViewById(R.id.tvCredit)).getText().toString());
    }
}
