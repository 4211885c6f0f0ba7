package com.dalbemex.tyhealthapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the tests: the server stand-in runs in-process on a free port and the app's setting
 * points every host at it; the stand-in's store and the app's process-wide singletons start empty
 * in every test, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static StubServer server;

    /** Singletons that a new process would not have: class name and static field. */
    private static final String[][] SINGLETONS = {
            {"com.dalbemex.tyhealthapp.util.CWGlobal", "_instance"},
            {"com.dalbemex.tyhealthapp.util.SharedPreUtil", "s_SharedPreUtil"},
            {"com.dalbemex.tyhealthapp.util.ToastUtils", "toastUtils"},
            {"com.dalbemex.tyhealthapp.util.ToastUtils", "centerToast"},
            {"com.dalbemex.tyhealthapp.util.ACache", "instance"},
            {"com.dalbemex.tyhealthapp.util.Resolution", "instance"},
            {"com.dalbemex.tyhealthapp.util.NewPermissionsChecker", "instance"},
            {"com.dalbemex.tyhealthapp.util.MyUtils", "instance"},
            {"com.dalbemex.tyhealthapp.util.LoginUtil", "instance"},
            {"com.dalbemex.tyhealthapp.util.RecordManager", "instance"},
            {"com.dalbemex.tyhealthapp.util.window.PopWindowHelper", "windowHelper"},
            {"com.dalbemex.tyhealthapp.util.TaskStatusUtil", "util"},
            {"com.dalbemex.tyhealthapp.util.Download", "instance"},
            {"com.dalbemex.tyhealthapp.util.HWVideoManager", "instance"},
            {"com.dalbemex.tyhealthapp.util.DownLoadUtil", "instance"},
            {"com.dalbemex.tyhealthapp.util.NotifyUtil", "util"},
            {"com.dalbemex.tyhealthapp.dataprovider.DiagnosisGuideRecordDataManager", "_instance"},
            {"com.dalbemex.tyhealthapp.dataprovider.DiagnosisRecordDataManager", "_instance"},
            {"com.dalbemex.tyhealthapp.service.bluetooth.BluetoothStatue", "mBluetoothStatue"},
            {"com.dalbemex.tyhealthapp.view.music.PlayState", "instance"},
            {"com.dalbemex.base.model.PlayState", "instance"},
            {"com.dalbemex.tyhealthapp.net.HttpInterfaceRequest", "domainNameSelect"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
    };

    /** Replies still on their way are dropped and what they posted runs while this test's screens live. */
    @After
    public void dropRepliesOnTheirWay() {
        com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        waitForReplies();
        // This test's windows are taken down, so that what a thread still running (a map's tiles, a
        // picture) hands to one of their views lays out nothing while the next test starts.
        // The newest first: a window taken down takes its popups with it.
        java.util.List<android.view.View> windows = android.view.inspector.WindowInspector.getGlobalWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (android.view.inspector.WindowInspector.getGlobalWindowViews().contains(windows.get(i))) {
                android.view.WindowManagerGlobal.getInstance().removeView(windows.get(i), true);
            }
        }
    }

    @Before
    public void startStandIn() throws Exception {
        if (server == null) server = StubServer.start(0);
        // Each test starts with an empty server, as with a new backend.
        server.reset();
        // Replies still on their way to an earlier test's screens are dropped.
        com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        System.setProperty(HttpInterfaceRequest.LOCAL_SERVER, server.base());
        for (String[] singleton : SINGLETONS) reset(singleton[0], singleton[1]);
        // Resolution reads the screen once per class; it reads this test's screen, as a new process would.
        java.lang.reflect.Method screen = Class.forName("com.dalbemex.tyhealthapp.util.Resolution").getDeclaredMethod("init");
        screen.setAccessible(true);
        screen.invoke(null);
    }

    private static void reset(String className, String fieldName) throws Exception {
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return;
        }
        Field field;
        try {
            field = type.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            return;
        }
        field.setAccessible(true);
        field.set(null, field.getType() == int.class ? (Object) 0 : null);
    }

    /** The text of a text view of the screen. */
    protected static String text(android.app.Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast: in its view's tvTip, else plain, else its view's first text. */
    protected static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        android.view.View found = toast.getView();
        android.view.View tip = found == null ? null : found.findViewById(R.id.tvTip);
        if (tip != null) return ((android.widget.TextView) tip).getText().toString();
        String plain = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (plain != null && !plain.isEmpty()) return plain;
        while (found instanceof android.view.ViewGroup && ((android.view.ViewGroup) found).getChildCount() > 0) {
            found = ((android.view.ViewGroup) found).getChildAt(0);
        }
        return found instanceof android.widget.TextView ? ((android.widget.TextView) found).getText().toString() : plain;
    }

    /** The next screen that the activity starts, once the main looper has run up to it. */
    protected static android.content.Intent started(android.app.Activity activity, String what) {
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(what, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Presses the view as a finger does: a touch at the middle of the part of it that shows on the
     * screen, handed to its window (a view with no width, or hidden under another, is not pressed).
     */
    protected static void press(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(shown) || shown.isEmpty()) fail(view + " does not show on the screen");
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the replies to the requests sent so far are handled (at most 5 s). */
    protected static void waitForReplies() {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 5000;
        // Quiet twice in a row: a reply handled in between may have sent the next request.
        for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = calls.runningCallsCount() + calls.queuedCallsCount() > 0 ? 0 : quiet + 1;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // What the screens show then agrees with what the stand-in holds.
        waitForReplies();
    }

    /**
     * Lets the app bind the services as a device would: each is created and its binder handed to
     * the connection (Robolectric binds to nothing by itself).
     */
    @SafeVarargs
    protected static void bindServices(Class<? extends android.app.Service>... services) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        for (Class<? extends android.app.Service> type : services) {
            android.content.Intent intent = new android.content.Intent(app, type);
            android.app.Service service = org.robolectric.Robolectric.buildService(type, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new android.content.ComponentName(app, type), service.onBind(intent));
        }
    }

    /**
     * Grants every permission the app may ask for (the platform's and the launcher's), as a user
     * who allowed them all.
     */
    protected static void grantAllPermissions() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        java.util.List<String> all = new java.util.ArrayList<>(java.util.Arrays.asList(
                "com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT"));
        for (java.lang.reflect.Field field : android.Manifest.permission.class.getFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) continue;
            try {
                all.add((String) field.get(null));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(app).grantPermissions(all.toArray(new String[0]));
    }

    /**
     * Waits for the screen to start another and starts that one as the system would; returns it.
     */
    protected static <T extends android.app.Activity> T nextScreen(android.app.Activity from, Class<T> expected) {
        android.content.Intent intent;
        do {
            waitFor("a screen after " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
            intent = shadowOf(from).getNextStartedActivity();
        } while (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        org.junit.Assert.assertEquals(expected.getName(), String.valueOf(intent.getComponent() == null ? intent : intent.getComponent().getClassName()));
        return org.robolectric.Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Posts a form to the stand-in, as the app would, and returns the envelope's content. */
    protected static Object call(String path, String... namesAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < namesAndValues.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(server.base() + path).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            JSONObject envelope = JSON.parseObject(body.toString("UTF-8"));
            if (envelope.getIntValue("statusCode") != 0) throw new AssertionError(path + ": " + envelope.getString("message"));
            return envelope.get("content");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Registers the number with the stand-in (once) with a complete profile (张 + the last four
     * digits, man, born 1980-01-01), logs it in there and stores the user in the app as a log-in
     * leaves it: what a test needs to start behind the log-in.
     */
    protected static SYS_USER logIn(String mobile) {
        String password = com.dalbemex.tyhealthapp.util.MD5Util.getMD5String("pw-" + mobile);
        if (!Boolean.TRUE.equals(call("/app/user/account/exists", "mobile", mobile))) {
            call("/app/user/account/sms/send", "mobile", mobile, "type", "1");
            String code = server.sms.lastCode(mobile, "1");
            call("/app/user/account/regist", "mobile", mobile, "password", password, "validateCode", code);
            JSONObject person = server.store.find("persons", "userLoginId", mobile);
            person.put("lastName", "张");
            person.put("firstName", mobile.substring(mobile.length() - 4));
            person.put("gender", "M");
            person.put("birthDate", 315504000000L);
        }
        JSONObject content = (JSONObject) call("/app-login", "userLoginId", mobile, "password", password);
        JSONObject login = content.getJSONObject("userLogin"), person = content.getJSONObject("personInfo");
        SYS_USER user = new SYS_USER();
        user.TOKEN = content.getString("sessionID");
        user.USER_ID = login.getString("partyId");
        user.MOBILE = mobile;
        user.USER_NAME = login.getString("nickname");
        user.setUserPwd("pw-" + mobile);
        user.setFirstName(login.getString("firstName"));
        user.setLastName(login.getString("lastName"));
        user.setSex(person.getString("gender"));
        user.setBirthday(person.getLongValue("birthDate"));
        user.setFamilyId(person.getString("familyId"));
        JSONObject token = (JSONObject) call("/file-cloud/app/upload/token/apply", "sessionID", user.TOKEN);
        user.setUploadFileToken(token.toJavaObject(com.dalbemex.base.model.UploadFileToken.class));
        CWGlobal.instance().setUser(user);
        return user;
    }

    /** A listener that keeps the reply of one request. */
    protected static class Reply implements ResponseListener {
        public volatile Boolean success;
        public volatile String text;
        public volatile int code;

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            text = msg;
            success = false;
        }

        @Override
        public void onSuccess(int code, String response) {
            this.code = code;
            text = response;
            success = true;
        }

        /** Waits for the reply and returns it. */
        public Reply await() {
            waitFor("a reply", () -> success != null);
            return this;
        }
    }
}
