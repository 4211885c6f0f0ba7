/*
 * Checks picking the service city from the services tab when no location is known. Opening the tab
 * raises a dialog asking for a city by hand, which leads to the picker screen. A city picked there
 * is written to the server's work location for the user and shown on the tab's label. The second
 * pick, from the full list, also checks the copy saved locally under the user's token.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalbemex.base.model.city.Citys;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.location.Location_mian_activity;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The service city, picked from the services tab: with no known location the app asks for
 * a city by hand; a hot city or one of all cities is saved on the server and shown.
 */
public class ServiceCityTest extends ServicesTestBase {

    /**
     * Opens the picker from the given activity. It returns once the list of all cities has an
     * adapter with at least one item.
     */
    static Location_mian_activity openCityPicker(FragmentActivity from) {
        Location_mian_activity picker = open(from, Location_mian_activity.class);
        RecyclerView all = picker.findViewById(R.id.location_cycView);
        waitFor("all cities", () -> all.getAdapter() != null && all.getAdapter().getItemCount() > 0);
        return picker;
    }

    /**
     * Searches only rows that are attached to the list and clicks the first whose subtree holds
     * the text. Unlike a scrolling search, a city must already be laid out to be found. If none
     * matches, an AssertionError names the text.
     */
    static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Reads the city id from the user's row in serviceWorkLocations, which the save step writes.
     */
    static String workCity(String partyId) {
        return server.store.find("serviceWorkLocations", "partyId", partyId).getString("cityId");
    }

    @Test
    public void withoutALocationTheCityIsPickedByHandFromHotCitiesThenFromAllCities() throws Exception {
        String partyId = logIn("13700000101").USER_ID;
        FragmentActivity main = openServicesTab();

        // With no known location, opening the tab must raise this alert. Its positive button is
        // what starts the picker.
        waitFor("the request for a city", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无法获取你的定位必须手动设置", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Location_mian_activity picker = openCityPicker(main);
        RecyclerView hot = picker.findViewById(R.id.location_hotRecyclerView);
        // Four hot cities are offered. Picking one saves it, finishes the picker and stores 440100
        // as the city id.
        assertEquals(4, hot.getAdapter().getItemCount());
        clickRow(hot, "广州市");
        waitFor("the city is saved", picker::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("440100", workCity(partyId));
        TextView label = main.findViewById(R.id.service_locationshow);
        // The tab's label is polled because it updates only after the picker closes.
        waitFor("the label", () -> "广州市".equals(label.getText().toString()));

        // The saved city is shown next time; a city from the list of all cities replaces it.
        label.performClick();
        Location_mian_activity again = openCityPicker(main);
        // The picker shows the previously saved city at its top before a new one is chosen.
        assertEquals("广州市", ((TextView) again.findViewById(R.id.location_city_showlocation)).getText().toString());
        clickRow(again.findViewById(R.id.location_cycView), "成都市");
        waitFor("the city is saved", again::isFinishing);
        assertEquals("510100", workCity(partyId));
        // The picked city is also stored locally under the user's token followed by "locatontwo".
        // It is read back here as a Citys object.
        Citys saved = (Citys) SharedPreUtil.readObject(main, CWGlobal.instance().getUser().TOKEN + "locatontwo");
        assertEquals("成都市", saved.getName());
        // The label is read directly, with no polling: by the time the picker has finished, it
        // must already show the new city.
        assertEquals("成都市", label.getText().toString());
    }
}
