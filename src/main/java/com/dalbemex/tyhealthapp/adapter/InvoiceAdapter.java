/*
 * Shows invoice content types in a RecyclerView, one name per row, and each row's selected state
 * and background follow the model's selected flag. The adapter never changes the flags itself. A
 * tap only reports the bound position to the listener. A new or changed list shows after refresh.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbemex.base.model.shop.InvoiceModel;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;

import java.util.List;

/**
 * The invoice content types to choose from; the chosen one is marked. A tap goes to the
 * OnItemClickLinsener with its position.
 */
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.Holder> {
    private List<InvoiceModel> list;
    private final Context context;
    private OnItemClickLinsener onItemClickLinsener;

    public InvoiceAdapter(List<InvoiceModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * The listener is read at tap time, so it may be set after binding; while it is null, taps do
     * nothing.
     */
    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }

    /**
     * Replaces the list reference and redraws all rows; a null list gives an item count of zero.
     */
    public void refresh(List<InvoiceModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_invoice_type, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        InvoiceModel model = list.get(position);
        holder.name.setText(model.getInvoiceTypeName());
        // The same flag sets the view's selected state and picks the blue or grey background, so
        // the two always agree.
        holder.name.setSelected(model.isSelected());
        holder.name.setBackgroundResource(model.isSelected() ? R.drawable.shape_l_u_r_d_blue : R.drawable.shape_l_u_r_d_grey);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLinsener != null) onItemClickLinsener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
