/*
 * Drives both quiz screens under Robolectric by clicking views found by id, then checks the texts
 * and visibility that follow. Answers and tiles are chosen by the tag each view carries, so the
 * tests need no knowledge of which plate or colour is shown. Each click is handled at once, so no
 * waiting between steps is needed.
 */
package com.dalbemex.tyhealthapp.health;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.ColorBlindnessActivity;
import com.dalbemex.tyhealthapp.activity.ColorSensitiveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The colour-blindness quiz counts right and wrong answers over its ten plates; the
 * colour-sensitivity quiz grows its grid each round and ends with the count of odd tiles found.
 */
public class ColourQuizTest extends StandInTest {

    /** The option of the current plate whose tag marks it right (1) or wrong (0). */
    static View option(ColorBlindnessActivity quiz, int tag) {
        // Only these three ids are searched. A hidden option is skipped even when its tag matches,
        // so a plate showing fewer options never yields an invisible view.
        for (int id : new int[]{R.id.radio0, R.id.radio1, R.id.radio2}) {
            View option = quiz.findViewById(id);
            // The tag is compared through Integer.valueOf(tag).equals, so a null or non-Integer
            // tag never matches.
            if (option.getVisibility() == View.VISIBLE && Integer.valueOf(tag).equals(option.getTag())) return option;
        }
        // Fails the test instead of returning null when no visible option on the current plate
        // carries the tag.
        throw new AssertionError("no option tagged " + tag);
    }

    @Test
    public void colourBlindnessQuizCountsAnswers() {
        ColorBlindnessActivity quiz = Robolectric.buildActivity(ColorBlindnessActivity.class).setup().get();
        TextView result = quiz.findViewById(R.id.txtResult);
        // One wrong answer on plate 1, then nine right ones on plates 2 to 10, which gives the
        // nine right and one wrong checked below.
        option(quiz, 0).performClick();
        for (int plate = 2; plate <= 10; plate++) option(quiz, 1).performClick();
        assertEquals("答对:9,答错:1", result.getText().toString());
        // After the tenth answer the plate's picture is hidden.
        assertEquals(View.GONE, quiz.findViewById(R.id.imgPicture).getVisibility());
        // Restart zeroes both counts and sends the title back to plate 1.
        quiz.findViewById(R.id.btnRestart).performClick();
        assertEquals("答对:0,答错:0", result.getText().toString());
        assertEquals("1", ((TextView) quiz.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void colourSensitivityQuizGrowsItsGrid() {
        ColorSensitiveActivity quiz = Robolectric.buildActivity(ColorSensitiveActivity.class).setup().get();
        TableLayout panel = quiz.findViewById(R.id.lyPanel);
        for (int round = 1; round <= 10; round++) {
            // Round n shows an (n + 1) by (n + 1) grid: 2 by 2 in round 1, up to 11 by 11 in round
            // 10.
            int side = round + 1;
            assertEquals(side, panel.getChildCount());
            View odd = null, other = null;
            for (int row = 0; row < side; row++) {
                ViewGroup tiles = (ViewGroup) panel.getChildAt(row);
                for (int i = 0; i < side; i++) {
                    View tile = tiles.getChildAt(i);
                    // Each tile must have been given a width, or it could not be seen or clicked.
                    assertTrue(tile.getLayoutParams().width > 0);
                    // The odd tile is tagged 1; other keeps the last tile that is not odd, which
                    // serves as the miss in round 1.
                    if (Integer.valueOf(1).equals(tile.getTag())) odd = tile;
                    else other = tile;
                }
            }
            // The first round is missed, the others found.
            (round == 1 ? other : odd).performClick();
        }
        // After the tenth round the grid is hidden, and the result opens with 9: ten rounds less
        // the one miss.
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(((TextView) quiz.findViewById(R.id.txtResult)).getText().toString().startsWith("答对题数:9\n你的颜色视觉敏感度非常高"));
    }
}
