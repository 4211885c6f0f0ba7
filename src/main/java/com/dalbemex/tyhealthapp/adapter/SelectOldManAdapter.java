/*
 * Backs a list of GeraMembers: refresh swaps in the list and asks the view to redraw, and getView
 * fills each row from the member at that position. Rows are reused when the list hands one back,
 * so each call resets both the picture and the name.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.GeraMembers;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The elders of a care home: head picture and full name (last name then first name).
 */
public class SelectOldManAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Starts empty, and refresh never leaves it null, so getCount can call size() without a check.
     */
    private List<GeraMembers> dataList = new ArrayList<>();

    public SelectOldManAdapter(Context context) {
        this.mContext = context;
    }

    public void refresh(List<GeraMembers> list) {
        // The given list is kept by reference, not copied, so later changes to it show once
        // notifyDataSetChanged runs again.
        dataList = list == null ? new ArrayList<GeraMembers>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public GeraMembers getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when there is no recycled row; passing false leaves attaching the row to
        // the list.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_man, parent, false);
        }
        GeraMembers member = dataList.get(position);
        // Loads the head picture, then sets the name, which joins last and first name with no
        // space between and treats a null part as empty: last "Li" with a null first name gives
        // "Li".
        BitmapUtil.displayImageWithGender(member.getProfileImgUrl(), (ImageView) view.findViewById(R.id.imgHead), 0, false);
        ((TextView) view.findViewById(R.id.txtFirstName)).setText(
                (member.getLastName() == null ? "" : member.getLastName()) + (member.getFirstName() == null ? "" : member.getFirstName()));
        return view;
    }
}
