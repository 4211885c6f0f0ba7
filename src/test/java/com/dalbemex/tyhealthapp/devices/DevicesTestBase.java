package com.dalbemex.tyhealthapp.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.StandInTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * What the tests of part devices share: the trackers of the stand-in's devices data, and doing
 * what a user does on a screen (tapping a text, answering a dialog, coming back from a screen).
 */
public abstract class DevicesTestBase extends StandInTest {
    /** The tracker that is online and has points, Wi-Fi networks and recordings. */
    static final String TRACKER = "868120300000101";
    /** The tracker that is offline and has reported nothing. */
    static final String OFFLINE_TRACKER = "868120300000102";

    /** Each test starts with the devices as new: nothing set on them yet. */
    @Before
    public void newDevices() {
        for (String table : new String[]{"trackers", "tracker_fences", "tracker_numbers", "tracker_alerts", "tracker_voices",
                "reminds", "tv_relations"}) {
            server.store.delete(table, row -> true);
        }
        // The speaker: every sound plays for two seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets time pass (the screens refuse taps that come too fast, and run delayed work). */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first view under root that shows the text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view that shows the text, waiting for it to appear. */
    static void tapText(View root, String text) {
        waitFor("\"" + text + "\"", () -> withText(root, text) != null);
        View view = withText(root, text);
        // A touch on a text that takes no taps goes to the row or tile it is in.
        while (!view.hasOnClickListeners() && view != root && view.getParent() instanceof View) view = (View) view.getParent();
        tap(view);
    }

    /** Taps a text in the dialog on top. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapText(dialog.getWindow().getDecorView(), text);
    }

    /** Taps a view after the fast-tap guard's time. */
    static void tap(View view) {
        pass(1100);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps save until it is taken: while an upload is still on its way the screen answers with the
     * notYet toast, and the tap is made again.
     */
    static void saveOnceUploaded(View save, String notYet, java.util.function.BooleanSupplier saved) {
        ShadowToast.reset();
        tap(save);
        waitFor("the save", () -> {
            if (notYet.equals(ShadowToast.getTextOfLatestToast())) {
                ShadowToast.reset();
                tap(save);
            }
            return saved.getAsBoolean();
        });
    }

    /** Runs the screen the activity started for a result, lets the test act on it, and hands its result back. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        Intent intent = started != null ? started.intent : shadowOf(from).peekNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        if (started != null) shadowOf(from).getNextStartedActivityForResult();
        else shadowOf(from).getNextStartedActivity();
        T opened = Robolectric.buildActivity(type, intent).setup().get();
        // Started for a result, it knows its caller, as on a device.
        if (started != null) shadowOf(opened).setCallingActivity(from.getComponentName());
        return opened;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnTo(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
