/*
 * Runs the launch screens on a fixed 360x640 dp xhdpi screen with native graphics, so button
 * labels are laid out and measured for real. The first test checks that a first splash asks for
 * permissions, then, once they are granted, follows the guide's pages to the log-in screen. The
 * other two let a first splash download the ad's picture to AD, then check that a second splash
 * shows the picture and a skip button, which either is clicked or left to count down to the next
 * screen. assertReadable checks that a button's label fits on one line inside its padding.
 */
package com.dalbemex.tyhealthapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.GuideActivity;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.NewLoginActivity;
import com.dalbemex.tyhealthapp.activity.NewSplashActivity;
import com.dalbemex.tyhealthapp.music.MusicService;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The launch: splash with the stand-in's ad and skip button, the permissions asked, the guide on
 * a first run, the log-in screen; a later run with a stored log-in goes to the main screen.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends StandInTest {

    /**
     * The file's existence marks the end of the first splash's download of the ad picture.
     */
    private static final File AD = new File(Environment.getExternalStorageDirectory(), "qinban/download/AD_Image1.png");

    /** The button's label reads whole at the size the screen gives it: one line, within its padding. */
    private static void assertReadable(TextView button) {
        // The main looper is idled first so that layout has run and getLayout and the view's size
        // are current.
        shadowOf(Looper.getMainLooper()).idle();
        Layout label = button.getLayout();
        // Fits when there is one line and it is no wider or taller than the space inside the
        // padding; e.g. a 300 px wide button with 24 px padding on each side leaves 252 px for the
        // line.
        assertTrue(button.getText() + " at " + button.getWidth() + "x" + button.getHeight(), label.getLineCount() == 1
                && label.getLineWidth(0) <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight()
                && label.getHeight() <= button.getHeight() - button.getTotalPaddingTop() - button.getTotalPaddingBottom());
    }

    @Test
    public void aFirstRunAsksForPermissionsThenShowsTheGuideThenTheLogInScreen() {
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        // Before any grant, the splash must have asked for at least one permission.
        assertTrue(shadowOf(splash).getLastRequestedPermission().requestedPermissions.length > 0);

        grantAllPermissions();
        // Permissions are granted first, then the result is handed to the splash by hand, with
        // request code 1 and one granted permission, to move it on.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        GuideActivity guide = nextScreen(splash, GuideActivity.class);
        // The ad's id, "ad-1", is stored on the way to the guide.
        assertEquals("ad-1", SharedPreUtil.getInstance().getString("advertisementId", ""));

        View enter = guide.findViewById(R.id.btnIntoMainPage);
        // The enter button is hidden on the first page and shown only once page 1 is reached.
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.in_viewpager)).setCurrentItem(1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertReadable((TextView) enter);
        enter.performClick();
        nextScreen(guide, NewLoginActivity.class);
        // Entering the app stores true under "v1.1_isShowGuide".
        assertTrue(SharedPreUtil.getInstance().getBoolData("v1.1_isShowGuide", false));
    }

    @Test
    public void aLaterRunShowsTheSavedAdAndSkipsToTheMainScreen() {
        grantAllPermissions();
        // With the service bound and a user logged in, the first splash goes to the main screen
        // rather than to the guide.
        bindServices(MusicService.class);
        logIn("13800138101");
        // The first run stores the ad and downloads its picture in the background.
        NewSplashActivity first = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        waitFor("the ad's picture", AD::exists);
        nextScreen(first, MainActivity.class);

        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        waitFor("the ad shown", () -> splash.findViewById(R.id.btnSkip).getVisibility() == View.VISIBLE);
        // The second splash must show the saved picture and a skip button; skipping goes to the
        // main screen.
        assertNotNull(((android.widget.ImageView) splash.findViewById(R.id.ivAdvertisement)).getDrawable());
        assertReadable((TextView) splash.findViewById(R.id.btnSkip));
        splash.findViewById(R.id.btnSkip).performClick();
        nextScreen(splash, MainActivity.class);
    }

    @Test
    public void theAdCountsDownToTheNextScreenOnItsOwn() {
        grantAllPermissions();
        NewSplashActivity first = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        waitFor("the ad's picture", AD::exists);
        nextScreen(first, GuideActivity.class);

        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        waitFor("the ad shown", () -> splash.findViewById(R.id.btnSkip).getVisibility() == View.VISIBLE);
        // Nothing may start before the countdown; five seconds of idle time on the main looper
        // then take the splash to the guide.
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        nextScreen(splash, GuideActivity.class);
    }
}
