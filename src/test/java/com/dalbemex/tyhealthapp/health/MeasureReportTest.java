/*
 * Checks that the report screen reached from the charts' head and the health record's first page
 * load the same HTML, holding the person's saved blood pressure and glucose. page() reads the URL
 * that the shadowed WebView last loaded through a plain java.net stream, so the checks see the
 * served HTML, not rendered content.
 */
package com.dalbemex.tyhealthapp.health;

import android.content.Intent;
import android.webkit.WebView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.familyhealth.FamilyHealthActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.HealthRecordActivity;
import com.dalbemex.tyhealthapp.activity.niaoDoctor.MeasureReportActivity;
import com.dalbemex.tyhealthapp.transfer.NewFamilyHealthMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The measurement report of a person (from the charts' head, and as the first page of the
 * health record) is the stand-in's page of that person's readings, read as the web view would.
 */
public class MeasureReportTest extends StandInTest {

    /** The page the web view loaded, fetched as the web view fetches it. */
    static String page(WebView view) throws Exception {
        // If nothing has been loaded yet this is null, and new URL then fails.
        String url = shadowOf(view).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void showsThePersonsReadings() throws Exception {
        SYS_USER user = logIn("13900000901");
        // Two separate saves, one pressure reading and one glucose reading, so the report must
        // gather both.
        HealthHomeTest.save(user, "{\"healthMeaNibp\":{\"sysRate\":118,\"diaRate\":76}}");
        HealthHomeTest.save(user, "{\"healthMeaGlu\":{\"gluValue\":8.2}}");
        NewFamilyHealthMainActivity home = Robolectric.buildActivity(NewFamilyHealthMainActivity.class).setup().get();
        // circleBar is enabled only once the newest readings arrive; a click before that would go
        // nowhere.
        waitFor("the newest readings", () -> home.findViewById(R.id.circleBar).isEnabled());
        home.findViewById(R.id.circleBar).performClick();
        FamilyHealthActivity charts = nextScreen(home, FamilyHealthActivity.class);
        charts.findViewById(R.id.ivHead).performClick();
        MeasureReportActivity report = nextScreen(charts, MeasureReportActivity.class);
        String html = page(report.findViewById(R.id.webView_measure));
        // The pressure appears as sys/dia, with 118 and 76 joined as "118/76". The page text
        // doubles as the failure message.
        assertTrue(html, html.contains("118/76") && html.contains("8.2"));

        // Built directly with the partyId extra instead of through navigation.
        HealthRecordActivity record = Robolectric.buildActivity(HealthRecordActivity.class,
                new Intent().putExtra("partyId", user.USER_ID)).setup().get();
        // Compares page text, not URLs, so both screens must serve the same content.
        assertEquals(html, page(record.findViewById(R.id.webView_measure)));
    }
}
