/*
 * Runs the app under Robolectric on a 360x640 dp xhdpi screen with native graphics. It grants
 * every requested permission, binds MusicService and, when start.mobile is set, logs in. It then
 * follows activity starts from the splash screen for at most eight screens and saves a PNG of the
 * last one. Each screen gets 50 steps of 100 ms main-looper time, 5 s simulated, plus 20 ms real
 * sleeps, 1 s real, before its next started intent is read.
 */
package com.dalbemex.tyhealthapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalbemex.tyhealthapp.activity.NewSplashActivity;
import com.dalbemex.tyhealthapp.music.MusicService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see the README): starts the server stand-in, launches NewSplashActivity
 * under Robolectric, runs its main looper and follows the screens it opens, then draws the screen
 * reached into target/start.png. -Dstart.mobile=<number> starts with that number logged in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends StandInTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests, so the app's permission checks pass.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        bindServices(MusicService.class);
        String mobile = System.getProperty("start.mobile");
        // A missing or empty property starts without a login.
        if (mobile != null && !mobile.isEmpty()) logIn(mobile);

        Activity screen = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        for (int step = 0; step < 8; step++) {
            System.out.println("[start] screen: " + screen.getClass().getSimpleName());
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The real sleep lets work on other threads advance between looper steps.
                Thread.sleep(20);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Stops when no activity was started, or when the intent names no component class.
            if (next == null || next.getComponent() == null) break;
            // Builds the next screen from its class name with the same intent, so its extras reach
            // it.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size: 360 by 640 dp at xhdpi (density 2) is
        // 720 by 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target folder must exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] reached " + screen.getClass().getSimpleName() + ", drawn into target/start.png");
    }
}
