/*
 * Stands in for the Android-PickerView library's OptionsPickerView (com.bigkoo.pickerview), which
 * no registry serves. Working replacement, written from this app's callers: a dialog with one to
 * three linked NumberPicker columns (the second lists the options under the first pick, the third
 * those under the second); confirm reports the picked indexes.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Option picker over one list, or two or three nested lists. Items show their toString().
 */
public class OptionsPickerView extends BasePickerView {

    /** Receives the picked indexes on confirm; a column that is not shown or empty reads 0. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /** Collects the settings of a picker. */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private boolean[] cyclic = {false, false, false};
        private int[] select = {0, 0, 0};

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Whether each column wraps around from its last item to its first. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
            return this;
        }

        public Builder setSelectOptions(int option1) {
            select = new int[]{option1, 0, 0};
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            select = new int[]{option1, option2, option3};
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final boolean[] cyclic;
    private final int[] select;
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;
    private NumberPicker column1, column2, column3;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        cyclic = builder.cyclic;
        select = builder.select.clone();
        if (builder.title != null) {
            titleView.setText(builder.title);
        }
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        setPicker(options1, options2, null);
    }

    /** Sets the options: the first level, the second under each first, the third under each second. */
    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        clearColumns();
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readColumns();
                fillColumns();
            }
        };
        column1 = options1 != null ? addColumn(onChange) : null;
        column2 = options2 != null ? addColumn(onChange) : null;
        column3 = options3 != null ? addColumn(onChange) : null;
        fillColumns();
    }

    /** Selects the given indexes in the three columns. */
    public void setSelectOptions(int option1, int option2, int option3) {
        select[0] = option1;
        select[1] = option2;
        select[2] = option3;
        fillColumns();
    }

    @Override
    protected void onPrepare() {
        fillColumns();
    }

    @Override
    protected void onSubmit(View v) {
        readColumns();
        if (listener != null) {
            listener.onOptionsSelect(select[0], select[1], select[2], v);
        }
    }

    /** Takes the rows the columns stand on, each kept inside the list under the one before. */
    private void readColumns() {
        if (column1 != null) select[0] = column1.getValue();
        if (column2 != null) select[1] = column2.getValue();
        if (column3 != null) select[2] = column3.getValue();
        boundSelection();
    }

    private void fillColumns() {
        boundSelection();
        if (column1 != null) setItems(column1, labels(options1), select[0], cyclic[0]);
        if (column2 != null) setItems(column2, labels(level2()), select[1], cyclic[1]);
        if (column3 != null) setItems(column3, labels(level3()), select[2], cyclic[2]);
    }

    private void boundSelection() {
        select[0] = bound(select[0], options1);
        select[1] = bound(select[1], level2());
        select[2] = bound(select[2], level3());
    }

    /** The second-level options under the first pick. */
    private List<?> level2() {
        return options2 != null && select[0] < options2.size() ? options2.get(select[0]) : null;
    }

    /** The third-level options under the first and second picks. */
    private List<?> level3() {
        if (options3 == null || select[0] >= options3.size()) {
            return null;
        }
        List<? extends List<?>> under1 = options3.get(select[0]);
        return under1 != null && select[1] < under1.size() ? under1.get(select[1]) : null;
    }

    private static int bound(int index, List<?> items) {
        int size = items == null ? 0 : items.size();
        return Math.max(0, Math.min(index, size - 1));
    }

    private static String[] labels(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        return labels;
    }
}
