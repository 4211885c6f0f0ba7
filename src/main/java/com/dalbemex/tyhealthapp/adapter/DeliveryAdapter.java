/*
 * Shows a list of delivery addresses, one row each, and forwards the edit and delete icon taps of
 * a row to an EditListener as that row's position. The list starts empty; refresh swaps in the
 * caller's list and removeItem drops one entry, and both redraw through notifyDataSetChanged. Rows
 * are recycled through a Holder kept in the view's tag, so each getView call resets every view and
 * listener it uses.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.response.DeliveryAddress;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAdapter extends BaseAdapter {
    Context context;
    /**
     * After refresh this is the caller's own list object, so removeItem removes from that same
     * list.
     */
    List<DeliveryAddress> deliverys;
    EditListener listener;

    public interface EditListener {
        void onEdit(int position);

        void onDelete(int position);
    }

    public DeliveryAdapter(Context context, EditListener listener) {
        this.context = context;
        this.listener = listener;
        deliverys = new ArrayList<>();
    }

    public void refresh(List<DeliveryAddress> deliverys) {
        this.deliverys = deliverys;
        notifyDataSetChanged();
    }

    /**
     * position must lie in 0..getCount()-1, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        deliverys.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deliverys.size();
    }

    @Override
    public DeliveryAddress getItem(int position) {
        return deliverys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_delivery, parent, false);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTel = (TextView) convertView.findViewById(R.id.tvTel);
            holder.tvDefault = (TextView) convertView.findViewById(R.id.tvDefault);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.ivEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
            // The Holder stored in the tag lets a recycled view skip the findViewById lookups on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        DeliveryAddress bean = getItem(position);
        // GONE takes the label out of the layout for non-default addresses, and both branches are
        // needed because a recycled row may still show the label from its previous address.
        if (bean.isDefaultShipAddr()) {
            holder.tvDefault.setVisibility(View.VISIBLE);
        } else {
            holder.tvDefault.setVisibility(View.GONE);
        }
        holder.tvName.setText(bean.getToName());
        // The tvTel view is filled from getAddress2.
        holder.tvTel.setText(bean.getAddress2());
        holder.tvAddress.setText(bean.getAddressDesc());
        // Listeners are set again on each bind, so a recycled row reports its current position
        // rather than the one it was created for; a null listener makes both taps do nothing.
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(position);
                }
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
        return convertView;
    }

    private static class Holder {
        ImageView ivEdit, ivDelete;
        TextView tvName, tvTel, tvDefault, tvAddress;
    }
}
