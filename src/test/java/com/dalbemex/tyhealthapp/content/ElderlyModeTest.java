/*
 * Drives one round trip through the elderly theme with Robolectric. The theme screen stores the
 * isAged flag on submit and starts the hall. The hall built by startHall lists six tiles: the
 * first shows the hall's song and opens the music hall, and the last opens the personal centre.
 * The centre's theme entry leads back to a theme screen whose home choice clears the flag and
 * starts the main screen. Each screen after the first is built from the intent the previous one
 * started, so the steps are linked only through those intents and the shared preference flag.
 */
package com.dalbemex.tyhealthapp.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.aged.AgedPersonalActivity;
import com.dalbemex.tyhealthapp.activity.aged.ThemeActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.MusicHallActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Switching to the elderly mode, its hall with the song it offers, and back.
 */
public class ElderlyModeTest extends ElderlyTest {

    @Test
    public void switchToTheElderlyHallAndBack() {
        logIn("13900000041");
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // Picking the elderly layout must update the name label before submit is pressed.
        theme.findViewById(R.id.layoutAged).performClick();
        assertEquals("老年版", text(theme, R.id.tvName));
        theme.findViewById(R.id.btnSubmit).performClick();
        assertTrue(SharedPreUtil.getInstance().getBoolData("isAged"));
        assertEquals(OlderHallActivity.class.getName(), shadowOf(theme).getNextStartedActivity().getComponent().getClassName());

        // startHall binds the music service and sets isAged itself before building the hall, so
        // the hall is not built from the intent the theme started.
        OlderHallActivity hall = startHall();
        RecyclerView tiles = hall.findViewById(R.id.olderList);
        assertEquals(6, tiles.getAdapter().getItemCount());
        // Tile 0's holder may not exist yet after setup, so the condition accepts a null holder
        // and checks the title only once there is one.
        waitFor("the hall's song", () -> {
            RecyclerView.ViewHolder first = tiles.findViewHolderForAdapterPosition(0);
            return first != null && "亲伴之歌".equals(((TextView) first.itemView.findViewById(R.id.tvMusicName)).getText().toString());
        });
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MusicHallActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
        // Position 5 may lie outside the laid-out rows, so the list is scrolled there and the
        // holder awaited before it is clicked.
        tiles.scrollToPosition(5);
        waitFor("the last tile", () -> tiles.findViewHolderForAdapterPosition(5) != null);
        tiles.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent personal = shadowOf(hall).getNextStartedActivity();
        assertEquals(AgedPersonalActivity.class.getName(), personal.getComponent().getClassName());

        AgedPersonalActivity centre = Robolectric.buildActivity(AgedPersonalActivity.class, personal).setup().get();
        centre.findViewById(R.id.layoutTheme).performClick();
        // The second theme screen is built from the intent the centre started, so it gets whatever
        // extras the centre put there.
        ThemeActivity back = Robolectric.buildActivity(ThemeActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        back.findViewById(R.id.layoutHome).performClick();
        back.findViewById(R.id.btnSubmit).performClick();
        // Choosing home on the same kind of screen reverses the flag set at the start, so the run
        // ends with isAged false.
        assertFalse(SharedPreUtil.getInstance().getBoolData("isAged"));
        assertEquals(MainActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }
}
