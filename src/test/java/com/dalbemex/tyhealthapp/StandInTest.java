package com.dalbemex.tyhealthapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the tests: the server stand-in runs in-process on a free port and the app's setting
 * points every host at it; the app's process-wide singletons start empty in every test, as in a
 * new process.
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
            {"com.dalbemex.tyhealthapp.net.HttpInterfaceRequest", "domainNameSelect"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
    };

    @Before
    public void startStandIn() throws Exception {
        if (server == null) server = StubServer.start(0);
        System.setProperty(HttpInterfaceRequest.LOCAL_SERVER, server.base());
        for (String[] singleton : SINGLETONS) reset(singleton[0], singleton[1]);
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
        shadowOf(Looper.getMainLooper()).idle();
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
