/*
 * Backs a row of service categories from a list fixed at construction, with one position marked as
 * picked. setSelectPosition stores that position and redraws, and getView compares each row's
 * position with it to set the selected state and the text colour.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.positioner.map.ServiceCategoryBean;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

/**
 * The kinds of service around a tracker, in a row; the picked one is highlighted.
 */
public class ServiceCategoryAdapter extends BaseAdapter {

    private final List<ServiceCategoryBean.ContentBean> datas;
    private final Context context;
    /**
     * -1 matches no row, so nothing is highlighted until setSelectPosition is called; a position
     * past the end also highlights nothing.
     */
    private int selectPosition = -1;

    public ServiceCategoryAdapter(List<ServiceCategoryBean.ContentBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the view asks for no items.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ServiceCategoryBean.ContentBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_category, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_category_name);
        name.setText(datas.get(position).getName());
        // The selected state and the colour are both set on every call because rows are reused; a
        // recycled row that was highlighted is reset when it shows another position.
        name.setSelected(position == selectPosition);
        name.setTextColor(context.getResources().getColor(position == selectPosition ? R.color.c009dd9 : R.color.c333333));
        return convertView;
    }
}
