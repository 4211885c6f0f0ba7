/*
 * Lists members as rows of head picture and full name, and stays empty until refresh supplies a
 * list. refresh swaps in the given list, or an empty one for null, so getCount and getView never
 * see null. It then tells the list to redraw.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.GeraMember;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The care-home members a carer can measure for: head picture and name.
 */
public class HelpMeasureAdapter extends BaseAdapter {
    private final Context mContext;
    private List<GeraMember> dataList = new ArrayList<>();

    public HelpMeasureAdapter(Context context) {
        this.mContext = context;
    }

    public void refresh(List<GeraMember> list) {
        dataList = list == null ? new ArrayList<GeraMember>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public GeraMember getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are reused without a holder, so both views are looked up on each bind;
        // both are set every time, so nothing from the earlier member remains.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_man, parent, false);
        }
        GeraMember member = dataList.get(position);
        // The name shown is last name then first name with no space between, and each null part
        // becomes empty: a null last name and a first name of "Ming" show as "Ming".
        BitmapUtil.displayImageWithGender(member.getProfileImgUrl(), (ImageView) view.findViewById(R.id.imgHead), 0, false);
        ((TextView) view.findViewById(R.id.txtFirstName)).setText(
                (member.getLastName() == null ? "" : member.getLastName()) + (member.getFirstName() == null ? "" : member.getFirstName()));
        return view;
    }
}
