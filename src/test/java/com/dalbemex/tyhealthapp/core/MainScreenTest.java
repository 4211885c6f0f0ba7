/*
 * Drives MainActivity under Robolectric, with the session that loggedIn sets up before each test.
 * shown() finds the page the ViewPager is displaying by searching the fragment manager, and the
 * tab test pairs each tab row with a pager index and fragment class. The logout tests build
 * SettingActivity beside a live MainActivity, confirm the logout dialog, and then check what the
 * same main screen does. The empty token left on CWGlobal's user is what later taps react to.
 */
package com.dalbemex.tyhealthapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.fragment.FamilyShowFragMain;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.NewLoginActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.NewFamilyHealthMainFragment;
import com.dalbemex.tyhealthapp.activity.myManage.MyMainFragment;
import com.dalbemex.tyhealthapp.activity.myManage.SettingActivity;
import com.dalbemex.tyhealthapp.fragment.FamilyCircleFragment;
import com.dalbemex.tyhealthapp.fragment.NewServicesFragment;
import com.dalbemex.tyhealthapp.music.MusicService;
import com.dalbemex.tyhealthapp.util.CWGlobal;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen (five tabs, back twice exits, the update check) and logging out.
 */
public class MainScreenTest extends StandInTest {

    /**
     * Runs before every test, so each starts with permissions granted, MusicService bound and a
     * session for this number.
     */
    @Before
    public void loggedIn() {
        grantAllPermissions();
        bindServices(MusicService.class);
        logIn("13800138301");
    }

    /**
     * Returns the added fragment whose container id is the pager's and whose user-visible hint is
     * set, or null if none matches; an instanceof check on null is false, so a missing page fails
     * the assertion instead of throwing.
     */
    private static Fragment shown(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getUserVisibleHint() && f.isAdded() && f.getId() == pager.getId())
                .findFirst().orElse(null);
    }

    @Test
    public void theFiveTabsSwitchAndTheUpdateIsOffered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager opens on index 2, the middle of the five pages.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shown(main) instanceof FamilyCircleFragment);

        // tabs and pages share one order, so clicking tabs[i] must give pager item i and a
        // pages[i] instance; for example, i = 1 clicks layoutHealth and expects
        // NewFamilyHealthMainFragment.
        int[] tabs = {R.id.layoutPrivateMsg, R.id.layoutHealth, R.id.layoutMyHome, R.id.layoutDiscover, R.id.layoutMine};
        Class<?>[] pages = {NewServicesFragment.class, NewFamilyHealthMainFragment.class, FamilyCircleFragment.class,
                FamilyShowFragMain.class, MyMainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitFor("tab " + i, () -> true);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(shown(main)));
        }

        // Any shown dialog counts, not only the latest, as long as its uiAlertTitle reads exactly
        // 发现新版本1.1.0; dialogs with no such view are skipped by the null check.
        waitFor("the update offered", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> {
            TextView title = d.findViewById(R.id.uiAlertTitle);
            return title != null && "发现新版本1.1.0".equals(title.getText().toString());
        }));
    }

    @Test
    public void theMainScreenClosesBeforeItsMusicPlayerIsConnected() {
        // A new process: the player's binding has not answered yet when the screen is closed at once.
        MainActivity.ps = null;
        // Only create() then destroy(), with no start or resume and ps cleared first; the test
        // passes if nothing throws.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows the toast and leaves the activity running; the second,
        // sent straight after, finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggingOutClearsTheTokenAndAsksForALogInAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SettingActivity is built separately while main stays alive, so the same main screen is
        // tapped after logout.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btnLogout).performClick();
        // uiAlertRight confirms the logout; afterwards the token reads as an empty string, not
        // null, and the settings screen is finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.uiAlertRight).performClick();
        assertEquals("", CWGlobal.instance().getUser().TOKEN);
        assertTrue(settings.isFinishing());

        // With the token empty, tapping the health tab starts NewLoginActivity.
        main.findViewById(R.id.layoutHealth).performClick();
        nextScreen(main, NewLoginActivity.class);
    }

    @Test
    public void theLovePayEntryAfterLoggingOutAsksForALogInAndStaysUsable() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btnLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uiAlertRight).performClick();

        main.findViewById(R.id.layoutMine).performClick();
        waitFor("the mine tab", () -> true);
        // layoutLovePay is looked up after the mine tab has been shown.
        android.view.View lovePay = main.findViewById(R.id.layoutLovePay);
        lovePay.performClick();
        nextScreen(main, NewLoginActivity.class);
        // After the login screen starts, the entry must still be clickable and the latest dialog
        // closed, so it can be tapped again.
        assertTrue(lovePay.isClickable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
