package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalbemex.base.model.city.Citys;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.service.location.Location_mian_activity;
import com.dalbemex.tyhealthapp.fragment.NewServicesFragment;
import com.dalbemex.tyhealthapp.service.AlxLocationService;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1: the service city, picked from the services tab: with no known location the app asks for
 * a city by hand; a hot city or one of all cities is saved on the server and shown.
 */
public class ServiceCityTest extends StandInTest {

    static void grantAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /**
     * Opens the services tab (the main screen's first page, here in an activity of its own) and
     * lets the location service that it starts run once.
     */
    static FragmentActivity openServicesTab() throws Exception {
        grantAll();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewServicesFragment()).commitNow();
        Intent service = null;
        long end = System.currentTimeMillis() + 15000;
        while (service == null && System.currentTimeMillis() < end) {
            waitFor("a reply", () -> true);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && next.getComponent().getClassName().equals(AlxLocationService.class.getName())) service = next;
        }
        assertNotNull("the location service is started", service);
        Robolectric.buildService(AlxLocationService.class, service).create().startCommand(0, 1);
        return main;
    }

    /** The next screen that the activity starts, once the main looper has run up to it. */
    static Intent nextStarted(android.app.Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("a screen to open", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static Location_mian_activity openCityPicker(Intent intent) {
        Location_mian_activity picker = Robolectric.buildActivity(Location_mian_activity.class, intent).setup().get();
        RecyclerView all = picker.findViewById(R.id.location_cycView);
        waitFor("all cities", () -> all.getAdapter() != null && all.getAdapter().getItemCount() > 0);
        return picker;
    }

    static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(list.getId() == R.id.location_cycView ? R.id.item_location_name : R.id.item_licaton_TextView);
            if (name.getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static String workCity(String partyId) {
        return server.store.find("serviceWorkLocations", "partyId", partyId).getString("cityId");
    }

    @Test
    public void withoutALocationTheCityIsPickedByHandFromHotCitiesThenFromAllCities() throws Exception {
        String partyId = logIn("13700000101").USER_ID;
        FragmentActivity main = openServicesTab();

        waitFor("the request for a city", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无法获取你的定位必须手动设置", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(main);
        assertEquals(Location_mian_activity.class.getName(), next.getComponent().getClassName());

        Location_mian_activity picker = openCityPicker(next);
        RecyclerView hot = picker.findViewById(R.id.location_hotRecyclerView);
        assertEquals(4, hot.getAdapter().getItemCount());
        clickRow(hot, "广州市");
        waitFor("the city is saved", picker::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("440100", workCity(partyId));
        TextView label = main.findViewById(R.id.service_locationshow);
        waitFor("the label", () -> "广州市".equals(label.getText().toString()));

        // The saved city is shown next time; a city from the list of all cities replaces it.
        label.performClick();
        picker = openCityPicker(nextStarted(main));
        assertEquals("广州市", ((TextView) picker.findViewById(R.id.location_city_showlocation)).getText().toString());
        RecyclerView all = picker.findViewById(R.id.location_cycView);
        clickRow(all, "成都市");
        Location_mian_activity second = picker;
        waitFor("the city is saved", second::isFinishing);
        assertEquals("510100", workCity(partyId));
        Citys saved = (Citys) SharedPreUtil.readObject(main, CWGlobal.instance().getUser().TOKEN + "locatontwo");
        assertEquals("成都市", saved.getName());
        assertTrue(label.getText().toString().equals("成都市"));
    }
}
