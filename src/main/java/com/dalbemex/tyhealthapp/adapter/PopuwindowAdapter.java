/*
 * Serves a fixed menu from two parallel arrays given at construction. No method changes them
 * afterwards, so there is no refresh; getView pairs texts[i] with icons[i] by position.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;

/**
 * Rows of a pop-up menu: an icon and a label each, texts[i] with icons[i] (an icon id of 0 shows
 * no icon).
 */
public class PopuwindowAdapter extends BaseAdapter {

    private final Context context;
    private final String[] texts;
    private final int[] icons;

    public PopuwindowAdapter(Context context, String[] texts, int[] icons) {
        this.context = context;
        this.texts = texts;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The row count follows texts alone; icons may be shorter.
        return texts.length;
    }

    @Override
    public String getItem(int position) {
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popuwindow, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.ivPopuIcon);
        TextView text = (TextView) convertView.findViewById(R.id.tvPopuText);
        text.setText(texts[position]);
        // A position past the end of icons, or an icon id of 0, hides the icon, so with three
        // texts and icons {a, b} the third row has only its label.
        if (position < icons.length && icons[position] != 0) {
            // Visibility is set in both branches because a recycled row may have hidden its icon
            // for an earlier position.
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(icons[position]);
        } else {
            icon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
