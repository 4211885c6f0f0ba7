package com.dalbemex.tyhealthapp.my;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user does in the open picker dialog: turns its columns and confirms. */
final class Pick {
    private Pick() {
    }

    /** Moves each column by the given rows (after the first ones given, the rest stay) and confirms. */
    static void turn(int... rows) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> columns = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), columns);
        for (int i = 0; i < rows.length; i++) {
            int before = columns.get(i).getValue();
            columns.get(i).setValue(before + rows[i]);
            org.robolectric.Shadows.shadowOf(columns.get(i)).getOnValueChangeListener().onValueChange(columns.get(i), before, before + rows[i]);
        }
        button(dialog.getWindow().getDecorView(), "确定").performClick();
    }

    /** Selects rows by their labels, column after column, and confirms. */
    static void choose(String... labels) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> columns = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), columns);
        for (int i = 0; i < labels.length; i++) {
            String[] shown = columns.get(i).getDisplayedValues();
            int row = java.util.Arrays.asList(shown).indexOf(labels[i]);
            if (row < 0) throw new AssertionError(labels[i] + " not in " + java.util.Arrays.toString(shown));
            int before = columns.get(i).getValue();
            columns.get(i).setValue(row);
            // The next column lists what lies under this row once the picker hears of the turn.
            org.robolectric.Shadows.shadowOf(columns.get(i)).getOnValueChangeListener().onValueChange(columns.get(i), before, row);
        }
        button(dialog.getWindow().getDecorView(), "确定").performClick();
    }

    private static void collect(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    private static View button(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
