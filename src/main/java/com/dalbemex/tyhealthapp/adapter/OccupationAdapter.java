/*
 * Lists occupation entries in a ListView, one row per entry showing its description, with rows
 * recycled through ViewHolder. refresh swaps in a new list by reference and redraws. The list must
 * be non-null, since getCount reads its size.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.OccupationEntity;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

public class OccupationAdapter extends BaseAdapter {

    private Context mContext;
    private List<OccupationEntity> content;

    public OccupationAdapter(Context context) {
        this.mContext = context;
        this.content = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return content.size();
    }

    /**
     * The caller's list is kept, not copied, so later changes to it appear on the next redraw.
     */
    public void refresh(List<OccupationEntity> content) {
        this.content = content;
        this.notifyDataSetChanged();
    }

    @Override
    public OccupationEntity getItem(int i) {
        return content.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_occupation, null);
            viewHolder.tvOccuName = (TextView) view.findViewById(R.id.tvOccuName);
            viewHolder.lvOccuDetail = (ListView) view.findViewById(R.id.lvOccuDetail);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The text comes from the entry at index i, which must be within the current list.
        viewHolder.tvOccuName.setText(content.get(i).getDescription());

        return view;
    }


    /**
     * Kept as the row's tag, so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView tvOccuName;
        ListView lvOccuDetail;
    }
}
