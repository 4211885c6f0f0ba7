/*
 * Lists cancel-order reasons as one text row per CancelOrderEntity showing its description,
 * reusing rows through a tagged ViewHolder.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.CancelOrderEntity;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so the list shows no rows until refresh receives reasons.
     */
    private List<CancelOrderEntity> content;

    public CancelOrderAdapter(Context context) {
        this.mContext = context;
        content = new ArrayList<>();
    }

    /**
     * A null list is ignored, leaving the current reasons shown and skipping the redraw; any other
     * list, even an empty one, replaces them.
     */
    public void refresh(List<CancelOrderEntity> cancelOrderReason) {
        if (cancelOrderReason != null) {
            content = cancelOrderReason;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public CancelOrderEntity getItem(int position) {
        return content.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cancel_order, parent, false);
            // Tagging the holder before its field is filled still works, since the tag holds the
            // same object that is filled on the next line.
            convertView.setTag(viewHolder);
            viewHolder.tvReason = (TextView) convertView.findViewById(R.id.tvReason);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvReason.setText(content.get(position).getDescription());

        return convertView;
    }

    private static class ViewHolder {
        TextView tvReason;
    }
}
