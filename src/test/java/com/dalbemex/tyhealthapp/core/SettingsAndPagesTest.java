/*
 * Checks two settings flows against the test server. Choosing an environment on EnvSetActivity,
 * reached from CurrencyActivity, must change HttpInterfaceRequest's domain index and the label on
 * the login screen it opens. The service terms, privacy terms and about pages must load server
 * URLs, and fetch() reads those URLs over real HTTP to check the text they serve.
 */
package com.dalbemex.tyhealthapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.CurrencyActivity;
import com.dalbemex.tyhealthapp.activity.EnvSetActivity;
import com.dalbemex.tyhealthapp.activity.NewLoginActivity;
import com.dalbemex.tyhealthapp.activity.NewRegisterActivity;
import com.dalbemex.tyhealthapp.activity.TermsActivity;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Switching the server environment and reading the terms and privacy pages.
 */
public class SettingsAndPagesTest extends StandInTest {

    /**
     * Reads the whole response as one UTF-8 string: the \A delimiter matches only at the start of
     * input, so next() returns everything; both streams close on return, and an empty body makes
     * next() throw NoSuchElementException.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return text.next();
        }
    }

    @Test
    public void theEnvironmentChosenIsKeptAndTheLogInScreenShowsIt() {
        CurrencyActivity settings = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        settings.findViewById(R.id.rlEnvironment).performClick();
        EnvSetActivity env = nextScreen(settings, EnvSetActivity.class);
        // radioBtn0 is the one checked when the screen opens.
        assertTrue(((RadioButton) env.findViewById(R.id.radioBtn0)).isChecked());

        RadioButton develop = env.findViewById(R.id.radioBtn1);
        develop.setPressed(true);
        develop.performClick();
        NewLoginActivity login = nextScreen(env, NewLoginActivity.class);
        // Choosing radioBtn1 gives domain index 2, not 1, and the login screen's environment
        // button reads 开发环境.
        assertEquals(2, HttpInterfaceRequest.getCurrentDomainSelectIndex());
        assertEquals("开发环境", ((Button) login.findViewById(R.id.btnElevment)).getText().toString());
    }

    @Test
    public void theTermsAndPrivacyPagesComeFromTheServer() throws Exception {
        NewRegisterActivity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        register.findViewById(R.id.tvServiceTerms).performClick();
        TermsActivity terms = nextScreen(register, TermsActivity.class);
        String url = shadowOf((WebView) terms.findViewById(R.id.wvWeb)).getLastLoadedUrl();
        // Only this first URL is compared exactly, base plus /pub/agreement/service; the privacy
        // and about pages are checked by their served text.
        assertEquals(server.base() + "/pub/agreement/service", url);
        assertTrue(fetch(url).contains("服务条款"));

        register.findViewById(R.id.tvPrivacyTerms).performClick();
        // The second click starts a new TermsActivity, taken again from register with nextScreen,
        // so terms is reassigned.
        terms = nextScreen(register, TermsActivity.class);
        assertTrue(fetch(shadowOf((WebView) terms.findViewById(R.id.wvWeb)).getLastLoadedUrl()).contains("隐私条款"));

        CurrencyActivity settings = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        settings.findViewById(R.id.rlAbout).performClick();
        WebActivity about = nextScreen(settings, WebActivity.class);
        assertTrue(fetch(shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl()).contains("关于亲伴"));
    }
}
