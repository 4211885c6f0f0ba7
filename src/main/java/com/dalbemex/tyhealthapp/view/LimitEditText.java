package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Name input: takes only Chinese characters, Latin letters and "·" (the characters a last or first
 * name may hold, see RexCheckUtil.rexCheckFamilyName), at most {@link #MAX_LENGTH} of them. Other
 * typed or pasted characters (digits, spaces, emoji, punctuation) are dropped.
 */
public class LimitEditText extends EditText {

    /** The longest name RexCheckUtil accepts. */
    private static final int MAX_LENGTH = 10;

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Added to the filters of the layout (e.g. android:maxLength), not put in their place.
        InputFilter[] given = getFilters();
        InputFilter[] filters = Arrays.copyOf(given, given.length + 2);
        filters[given.length] = new NameCharFilter();
        filters[given.length + 1] = new InputFilter.LengthFilter(MAX_LENGTH);
        setFilters(filters);
    }

    /** Whether c may stand in a name. */
    private static boolean isNameChar(char c) {
        return (c >= '\u4e00' && c <= '\u9fa5') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '·';
    }

    /** Keeps the name characters of what is typed or pasted and drops the rest. */
    private static class NameCharFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            boolean allKept = true;
            for (int i = start; i < end; i++) {
                if (!isNameChar(source.charAt(i))) {
                    allKept = false;
                    break;
                }
            }
            if (allKept) {
                return null;
            }
            SpannableStringBuilder kept = new SpannableStringBuilder();
            for (int i = start; i < end; i++) {
                if (isNameChar(source.charAt(i))) {
                    kept.append(source.charAt(i));
                }
            }
            return kept;
        }
    }
}
