/*
 * Shows people sorted into letter groups, one row each, with a letter header, head picture,
 * display name and a check box. The check marks live on the models: setSelectedPosition rewrites
 * every model's flag and getView reads it. Each row's tap area carries its position as a tag and
 * passes the view to the Callback, which reads the tag to know the row.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.UseSwtchingModel;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.List;

/**
 * The people a recharge can be for, by letter: head, name (the remark name when there is one)
 * and a check on the one chosen. A tap on a row goes to the Callback with the row's position as
 * the view's tag.
 */
public class UserSwitchingAdapter extends BaseAdapter {

    /**
     * Receives the tapped lyUser view; its tag is the row position as an Integer.
     */
    public interface Callback {
        void click(View v);
    }

    /**
     * Kept by reference; the models' check flags are changed in place.
     */
    private final List<UseSwtchingModel> list;
    private final Context context;
    private final Callback callback;

    public UserSwitchingAdapter(List<UseSwtchingModel> list, Context context, Callback callback) {
        this.list = list;
        this.context = context;
        this.callback = callback;
    }

    /** Checks the row at position and clears the others. */
    public void setSelectedPosition(Integer position) {
        // The Integer is unboxed for i == position, so a null position throws. No redraw happens
        // here, so the caller must call notifyDataSetChanged. Position 2 in a list of four sets
        // the flags to false, false, true, false.
        for (int i = 0; i < list.size(); i++) list.get(i).setIscheck(i == position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UseSwtchingModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_switching, parent, false);
        }
        UseSwtchingModel model = getItem(position);
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
        // A header shows only on the first row of each letter group: row 0, or a row whose letter
        // differs from the row above. With letters A, A, B the headers show on rows 0 and 2, which
        // relies on the list being sorted by letter.
        boolean first = position == 0 || !model.getSortLetters().equals(getItem(position - 1).getSortLetters());
        // Visibility is set both ways so a reused row does not keep a header.
        tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        tvLetter.setText(model.getSortLetters());
        // Loads the head picture; the name below prefers the remark name and falls back to the
        // name when the remark is null or empty.
        BitmapUtil.displayImage(model.getInmageurl(), (ImageView) convertView.findViewById(R.id.ivHead), 7);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(
                TextUtils.isEmpty(model.getTvRemarkName()) ? model.getName() : model.getTvRemarkName());
        ((ImageView) convertView.findViewById(R.id.iconSelect)).setImageResource(
                model.isIscheck() ? R.mipmap.ic_squre_check : R.mipmap.ic_squre_uncheck);
        View row = convertView.findViewById(R.id.lyUser);
        // The tag is the int position boxed as an Integer, set on every bind so a reused row
        // reports its new position.
        row.setTag(position);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.click(v);
            }
        });
        return convertView;
    }
}
