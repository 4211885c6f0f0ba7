/*
 * Picks the tag icon for a big-event entry. Each of nine fixed Chinese tag names maps to its own
 * big_event_*_tag_icon mipmap, and any other name hides the icon.
 */
package com.dalbemex.tyhealthapp.util;

import android.view.View;
import android.widget.ImageView;

import com.dalbemex.tyhealthapp.R;

public class BigEventTagIconSetUtils {

    public static void setTagIcon(ImageView ivTagIcon, String tagName) {
        // A null name is treated as empty, so the equals chain cannot throw, and it falls through
        // to the hidden case.
        if (tagName == null)
            tagName = "";
        // The view is made visible first because an earlier call on the same view may have left it
        // INVISIBLE. Only the final else hides it again.
        ivTagIcon.setVisibility(View.VISIBLE);
        if (tagName.equals("订亲纪念日")) {
            ivTagIcon.setImageResource(R.mipmap.big_event_engagement_tag_icon);
        } else if (tagName.equals("忌日")) {
            ivTagIcon.setImageResource(R.mipmap.big_event_anniversary_tag_icon);
        } else if (tagName.equals("生子")) {
            ivTagIcon.setImageResource(R.mipmap.big_event_child_tag_icon);
        } else if (tagName.equals("相识纪念日")) {
            ivTagIcon.setImageResource(R.mipmap.big_event_acquaintance_tag_icon);
        } else if (tagName.equals("升迁")) {
            ivTagIcon.setImageResource(R.mipmap.big_event_promotion_tag_icon);
        } else if (tagName.equals("高中")) {
            ivTagIcon.setImageResource(R.mipmap.big_event_champion_tag_icon);
        } else if (tagName.equals("结婚纪念日")) {
            ivTagIcon.setImageResource(R.mipmap.big_event_marry_tag_icon);
        } else if (tagName.equals("乔迁")) {
            ivTagIcon.setImageResource(R.mipmap.big_event_move_tag_icon);
        } else if (tagName.equals("生日")) {
            ivTagIcon.setImageResource(R.mipmap.big_event_birthday_tag_icon);
        } else {
            // INVISIBLE rather than GONE, so the layout keeps the icon's space for unknown tags.
            ivTagIcon.setVisibility(View.INVISIBLE);
        }
    }

}
