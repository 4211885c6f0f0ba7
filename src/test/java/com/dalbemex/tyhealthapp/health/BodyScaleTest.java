package com.dalbemex.tyhealthapp.health;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.HeightAndWeightActivity;
import com.dalbemex.tyhealthapp.activity.healthScale.DevicesListActivity;
import com.dalbemex.tyhealthapp.activity.healthScale.GirthMeasureActivity;
import com.dalbemex.tyhealthapp.activity.healthScale.HealthScaleMainActivity;
import com.dalbemex.tyhealthapp.activity.healthScale.MeasureScaleReportActivity;
import com.dalbemex.tyhealthapp.activity.healthScale.SingleElementsActivity;
import com.dalbemex.tyhealthapp.service.BluetoothLeService;
import com.dalbemex.tyhealthapp.transfer.NewFamilyHealthMainActivity;
import com.dalbemex.tyhealthapp.view.ObservableScrollView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubdevices.BleDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scale asks for the user's height first (entered, a wrong one refused); then the body
 * scale (the stand-in of stubs/devices/scale.txt) is found and connected from the scale's device
 * list, weighs, and its readings are saved and shown; girths are set on the ruler and saved.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BodyScaleTest extends StandInTest {
    private BleDevice scale;

    /** Scrolls the view onto the screen, as the user would; whether all of it is shown there. */
    private static boolean onScreen(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /** The screen that shows the view, drawn as the user sees it. */
    static Bitmap shot(View view) {
        View screen = view.getRootView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        return shot;
    }

    /** Pixels of the view's place on the drawn screen that stand out from the colour most of it has (its background). */
    static int standingOut(View view) {
        Bitmap shot = shot(view);
        Rect area = new Rect();
        view.getGlobalVisibleRect(area);
        Map<Integer, Integer> colours = new HashMap<>();
        for (int x = area.left; x < area.right; x++) {
            for (int y = area.top; y < area.bottom; y++) colours.merge(shot.getPixel(x, y), 1, Integer::sum);
        }
        int background = brightness(Collections.max(colours.entrySet(), Map.Entry.comparingByValue()).getKey());
        int out = 0;
        for (Map.Entry<Integer, Integer> colour : colours.entrySet()) {
            if (Math.abs(brightness(colour.getKey()) - background) > 85) out += colour.getValue();
        }
        return out;
    }

    /** Whether each pixel just around the view on the drawn screen differs in brightness from the view's edge beside it. */
    private static boolean setApart(View view) {
        Bitmap shot = shot(view);
        Rect in = new Rect();
        view.getGlobalVisibleRect(in);
        for (int x = in.left - 1; x <= in.right; x++) {
            for (int y = in.top - 1; y <= in.bottom; y++) {
                if (in.contains(x, y) || x < 0 || y < 0 || x >= shot.getWidth() || y >= shot.getHeight()) continue;
                int edge = shot.getPixel(Math.max(in.left, Math.min(x, in.right - 1)), Math.max(in.top, Math.min(y, in.bottom - 1)));
                if (Math.abs(brightness(edge) - brightness(shot.getPixel(x, y))) < 30) return false;
            }
        }
        return true;
    }

    static int brightness(int colour) {
        return (3 * Color.red(colour) + 6 * Color.green(colour) + Color.blue(colour)) / 10;
    }

    @After
    public void switchOff() {
        if (scale != null) scale.stop();
    }

    @Test
    public void entersTheHeightThenWeighsOnTheScale() throws Exception {
        SYS_USER user = logIn("13900000701");
        grantAllPermissions();
        bindServices(BluetoothLeService.class);
        scale = BleDevice.start("scale");
        NewFamilyHealthMainActivity home = Robolectric.buildActivity(NewFamilyHealthMainActivity.class).setup().get();
        home.findViewById(R.id.rlScale).performClick();
        waitFor("the height question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HeightAndWeightActivity height = nextScreen(home, HeightAndWeightActivity.class);
        EditText input = height.findViewById(R.id.etInput);
        input.setText("350");
        height.findViewById(R.id.titleRight).performClick();
        assertEquals(height.getString(R.string.please_input_right_height), ShadowToast.getTextOfLatestToast());
        input.setText("172");
        height.findViewById(R.id.titleRight).performClick();
        waitFor("the height to be saved", height::isFinishing);
        assertEquals(172, server.store.find("persons", "partyId", user.USER_ID).getIntValue("height"));

        home.findViewById(R.id.rlScale).performClick();
        HealthScaleMainActivity main = nextScreen(home, HealthScaleMainActivity.class);
        assertTrue(onScreen(main.findViewById(R.id.btnDevices)));
        main.findViewById(R.id.btnDevices).performClick();
        DevicesListActivity devices = nextScreen(main, DevicesListActivity.class);
        ListView found = devices.findViewById(R.id.lvDevices);
        waitFor("the scale to be found", () -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        waitFor("the weighing to be saved", () -> server.store.first("health_measures", row -> "Scale".equals(row.getString("type"))) != null);
        JSONObject weighing = server.store.first("health_measures", row -> "Scale".equals(row.getString("type")));
        assertEquals(user.USER_ID, weighing.getString("partyId"));
        assertEquals(65.0, weighing.getDoubleValue("weight"), 0.01);
        assertEquals(17.5, weighing.getDoubleValue("protein"), 0.01);
        TextView bmi = main.findViewById(R.id.tvBMI);
        waitFor("the BMI shown", () -> "22.5".equals(bmi.getText().toString()));
        // Weight, fat, muscle and water are drawn so that they stand out from what lies behind them.
        for (int reading : new int[]{R.id.scaleArcView, R.id.scvBodyFat, R.id.scvMuscle, R.id.scvWet}) {
            View view = main.findViewById(reading);
            assertTrue(view.getResources().getResourceEntryName(reading), onScreen(view) && standingOut(view) > 50);
        }
        // The report and the single readings: buttons with their word, set apart from what lies around them.
        for (int button : new int[]{R.id.ivMeasureReport, R.id.ivSingleElevment}) {
            View view = main.findViewById(button);
            assertTrue(view.getResources().getResourceEntryName(button), onScreen(view) && standingOut(view) > 50 && setApart(view));
        }
        press(main.findViewById(R.id.ivMeasureReport));
        nextScreen(main, MeasureScaleReportActivity.class);
        press(main.findViewById(R.id.ivSingleElevment));
        nextScreen(main, SingleElementsActivity.class);
    }

    @Test
    public void measuresTheGirthsByHand() {
        SYS_USER user = logIn("13900000702");
        bindServices(BluetoothLeService.class);
        HealthScaleMainActivity main = Robolectric.buildActivity(HealthScaleMainActivity.class).setup().get();
        main.findViewById(R.id.btnGirth).performClick();
        GirthMeasureActivity girth = nextScreen(main, GirthMeasureActivity.class);
        girth.findViewById(R.id.btnYaowei).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        TextView waist = girth.findViewById(R.id.tvYaowei);
        assertEquals("60.0", waist.getText().toString());
        ObservableScrollView ruler = girth.findViewById(R.id.scrollView);
        ruler.scrollTo(ruler.getScrollX() + 200, 0);
        float value = Float.parseFloat(waist.getText().toString());
        assertTrue("waist " + value, value > 60);
        girth.findViewById(R.id.btnSubmit).performClick();
        waitFor("the girths to be saved", () -> server.store.first("health_measures", row -> "Girth".equals(row.getString("type"))) != null);
        JSONObject girths = server.store.first("health_measures", row -> "Girth".equals(row.getString("type")));
        assertEquals(user.USER_ID, girths.getString("partyId"));
        assertEquals(value, girths.getFloatValue("waist"), 0.01);

        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        TextView shown = main.findViewById(R.id.tvYaowei);
        waitFor("the waist on the scale's screen", () -> waist.getText().toString().equals(shown.getText().toString()));
    }

    /** Where a comma separates decimals, girths set on the ruler are saved, and once stored set and saved again. */
    @Test
    public void measuresTheGirthsByHandWhereACommaSeparatesDecimals() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            logIn("13900000704");
            bindServices(BluetoothLeService.class);
            HealthScaleMainActivity main = Robolectric.buildActivity(HealthScaleMainActivity.class).setup().get();
            for (int saved = 1; saved <= 2; saved++) {
                main.findViewById(R.id.btnGirth).performClick();
                GirthMeasureActivity girth = nextScreen(main, GirthMeasureActivity.class);
                waitForReplies();
                girth.findViewById(R.id.btnYaowei).performClick();
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
                ObservableScrollView ruler = girth.findViewById(R.id.scrollView);
                ruler.scrollTo(ruler.getScrollX() + 200, 0);
                girth.findViewById(R.id.btnBiwei).performClick();
                girth.findViewById(R.id.btnSubmit).performClick();
                int count = saved;
                waitFor("the girths to be saved", () -> server.store.where("health_measures", row -> "Girth".equals(row.getString("type"))).size() == count);
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Once their animation has run, the weight's dot and the body fat's arc are drawn where the last weighing put them. */
    @Test
    public void showsTheLastWeighingOnTheGaugesOnceTheyHaveMoved() {
        SYS_USER user = logIn("13900000705");
        HealthHomeTest.save(user, "{\"healthBodyScale\":{\"weight\":100,\"bodyFat\":25}}");
        bindServices(BluetoothLeService.class);
        HealthScaleMainActivity main = Robolectric.buildActivity(HealthScaleMainActivity.class).setup().get();
        waitForReplies();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        float dp = main.getResources().getDisplayMetrics().density;
        Rect at = new Rect();

        // 100 of the gauge's 200 kg puts the dot (10 dp across) at the top of the arc, whose 3 dp
        // line runs 5 dp below the gauge's top: 3.5 dp under that line only the dot is drawn.
        View weight = main.findViewById(R.id.scaleArcView);
        assertTrue(onScreen(weight));
        Bitmap shown = shot(weight);
        weight.getGlobalVisibleRect(at);
        assertTrue("the weight's dot at the top", brightness(shown.getPixel(at.centerX(), at.top + Math.round(8.5f * dp))) > 200);

        // 25 % of body fat is a quarter of the ring: its 6 dp arc runs from the top to the right,
        // on the oval 6 dp inside the view, and passes halfway at 45 degrees.
        View bodyFat = main.findViewById(R.id.scvBodyFat);
        assertTrue(onScreen(bodyFat));
        shown = shot(bodyFat);
        bodyFat.getGlobalVisibleRect(at);
        double across = at.width() / 2.0 - 6 * dp, down = at.height() / 2.0 - 6 * dp;
        int x = (int) Math.round(at.exactCenterX() + across * Math.cos(Math.PI / 4));
        int y = (int) Math.round(at.exactCenterY() - down * Math.sin(Math.PI / 4));
        assertTrue("the body fat's arc halfway", brightness(shown.getPixel(x, y)) > 200);
    }
}
