/*
 * Takes a newly registered account through SMS log-in onto the profile screen and fills in name,
 * gender, birthday and address. It then checks that confirming opens the main screen and stores
 * each field in the person row. Birthday and address are set through the shared picker dialog
 * helpers, which choose rows by label. The profile is then opened a second time to check the
 * province column after the cached and server place lists are both loaded.
 */
package com.dalbemex.tyhealthapp.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.NewLoginActivity;
import com.dalbemex.tyhealthapp.activity.PersonalProfileActivity;
import com.dalbemex.tyhealthapp.music.MusicService;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * After the first log-in the user completes the profile and reaches the main screen.
 */
public class ProfileTest extends StandInTest {

    @Test
    public void aFirstLogInCompletesTheProfileAndOpensTheMainScreen() {
        grantAllPermissions();
        // Permissions and the music service are set up before any screen opens.
        bindServices(MusicService.class);
        String mobile = "13800138411";
        call("/app/user/account/sms/send", "mobile", mobile, "type", "1");
        // Registration goes through the API with the type "1" code from the server's SMS log;
        // log-in later uses a separate type "100" code for the same mobile.
        call("/app/user/account/regist", "mobile", mobile, "password", "x", "validateCode", server.sms.lastCode(mobile, "1"));

        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etTel)).setText(mobile);
        login.findViewById(R.id.btnGetCode).performClick();
        // The code request is asynchronous, so reading it before it exists would give null.
        waitFor("the code", () -> server.sms.lastCode(mobile, "100") != null);
        ((EditText) login.findViewById(R.id.etAuth)).setText(server.sms.lastCode(mobile, "100"));
        login.findViewById(R.id.btnLogin).performClick();
        // A user with an empty profile is sent to the profile screen after log-in.
        PersonalProfileActivity profile = nextScreen(login, PersonalProfileActivity.class);

        // Nothing typed yet: the surname is asked for and nothing is sent.
        profile.findViewById(R.id.btnConfirm).performClick();
        // The surname is the first field checked.
        assertEquals("请输入姓", ShadowToast.getTextOfLatestToast());

        ((EditText) profile.findViewById(R.id.editFamilyName)).setText("李");
        ((EditText) profile.findViewById(R.id.editName)).setText("明");
        // Tapping the female icon is what later stores gender "F".
        profile.findViewById(R.id.ivFemale).performClick();
        profile.findViewById(R.id.layoutBirthday).performClick();
        // The birthday reaches the global user as soon as the picker confirms, before any save.
        Pick.choose("1985年", "3月", "10日");
        assertEquals("1985-03-10", DateUtil.ToYMD_bySymbolDivide(CWGlobal.instance().getUser().getBirthday()));
        // The place list stored under geoList in the cache signals that the address picker has
        // data.
        waitFor("the places", () -> com.dalbemex.tyhealthapp.util.ACache.get(profile).getAsString("geoList") != null);
        profile.findViewById(R.id.layoutAddress).performClick();
        Pick.choose("北京", "北京市", "朝阳区");
        // A municipality's province label is not repeated, giving 北京市朝阳区; a province such as 四川 is
        // shown with a suffix, giving 四川省成都市锦江区 below.
        assertEquals("北京市朝阳区", ((TextView) profile.findViewById(R.id.tvAddress)).getText().toString());
        // The device reports the app's front task, with the profile on top (the host has no tasks).
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = profile.getComponentName();
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) profile.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        profile.findViewById(R.id.btnConfirm).performClick();

        // Confirming must reach the main screen and finish the profile screen.
        nextScreen(profile, MainActivity.class);
        assertTrue(profile.isFinishing());
        JSONObject person = server.store.find("persons", "userLoginId", mobile);
        assertEquals("李", person.getString("lastName"));
        assertEquals("明", person.getString("firstName"));
        assertEquals("F", person.getString("gender"));
        // The birth date is stored as epoch milliseconds and converted back to the same day.
        assertEquals("1985-03-10", DateUtil.ToYMD_bySymbolDivide(person.getLongValue("birthDate")));
        assertEquals("朝阳区", person.getJSONObject("address").getString("countyGeoText"));

        // Opened again, the places come from the cache and then once more from the server: each
        // province is offered once, and the last one can be picked.
        PersonalProfileActivity again = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        // Lets both the cached and the fetched place lists arrive before the picker opens.
        waitForReplies();
        again.findViewById(R.id.layoutAddress).performClick();
        // Exactly these four, in this order, show the two loads merged rather than appended.
        assertEquals(java.util.Arrays.asList("北京", "上海", "广东", "四川"), provincesOffered());
        Pick.choose("四川", "成都市", "锦江区");
        assertEquals("四川省成都市锦江区", ((TextView) again.findViewById(R.id.tvAddress)).getText().toString());
    }

    /** The rows of the first column of the open picker. */
    private static java.util.List<String> provincesOffered() {
        // Searches the dialog's views breadth-first, so the first picker found is the outermost
        // one, taken as the first column.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof android.widget.NumberPicker) {
                return java.util.Arrays.asList(((android.widget.NumberPicker) view).getDisplayedValues());
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        // Reaching here means the latest dialog holds no picker.
        throw new AssertionError("no picker open");
    }
}
