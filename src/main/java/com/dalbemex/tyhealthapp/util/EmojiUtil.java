package com.dalbemex.tyhealthapp.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbemex.base.model.Emoji;
import com.dalbemex.tyhealthapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The faces of the chat: a message holds each face as its code "[/N]" and is shown with the
 * code replaced by the face's image.
 */
public class EmojiUtil {

    private static final int[] FACES = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4,
            R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8, R.drawable.emoji_9,
            R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14,
            R.drawable.emoji_15, R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18, R.drawable.emoji_19,
            R.drawable.emoji_20};

    private static final Pattern CODE = Pattern.compile("\\[/(\\d+)\\]");

    /**
     * Every face, in the order of the face panel.
     */
    public static ArrayList<Emoji> getEmojiList() {
        ArrayList<Emoji> list = new ArrayList<>();
        for (int i = 0; i < FACES.length; i++) {
            Emoji emoji = new Emoji();
            emoji.setContent("[/" + (i + 1) + "]");
            emoji.setImageUri(FACES[i]);
            list.add(emoji);
        }
        return list;
    }

    /**
     * Shows the text with its face codes drawn as images of sizeDp; codes of no face stay text.
     */
    public static void displayTextView(TextView textView, String text, int sizeDp, Context context) throws IOException {
        textView.setText(withFaces(text, sizeDp, context));
    }

    /**
     * Sets the text with its faces drawn, keeping the cursor at the end.
     */
    public static void displayEditText(EditText editText, String text, Context context) throws IOException {
        editText.setText(withFaces(text, 24, context));
        editText.setSelection(editText.getText().length());
    }

    private static SpannableString withFaces(String text, int sizeDp, Context context) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, context.getResources().getDisplayMetrics());
        Matcher matcher = CODE.matcher(spannable);
        while (matcher.find()) {
            int index;
            try {
                index = Integer.parseInt(matcher.group(1)) - 1;
            } catch (NumberFormatException e) {
                continue;
            }
            if (index < 0 || index >= FACES.length) continue;
            Drawable face = context.getResources().getDrawable(FACES[index]);
            face.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(face), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
