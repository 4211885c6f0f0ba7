/*
 * Binds TableSuggestPeople rows into a RecyclerView: each holder shows a default head chosen by
 * gender, the name and the relationship name. Taps go to the listener set with
 * setItemOnClickListener, along with the position the row was bound to. refresh swaps in a new
 * list and redraws the whole strip.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.table.TableSuggestPeople;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

/**
 * The horizontal strip of phone contacts suggested as relatives on the family circle: head, name
 * and the relation guessed from the name.
 */
public class SuggestFriendsRecyclerViewAdapter extends RecyclerView.Adapter<SuggestFriendsRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private List<TableSuggestPeople> list;
    /**
     * May be null; taps are dropped until a listener is set, and it can be set or changed at any
     * time because the click handler reads this field when the tap happens.
     */
    private MyItemOnClickListener mMyItemOnClickListener;

    public SuggestFriendsRecyclerViewAdapter(Context context, List<TableSuggestPeople> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * Shows the given list (kept, not copied).
     */
    public void refresh(List<TableSuggestPeople> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_suggest_person, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TableSuggestPeople bean = list.get(position);
        // Only a gender equal to the MAN value gets the man picture; any other value gets the
        // woman picture. Calling equals on the MAN value rather than on the gender means a null
        // gender gives false instead of throwing.
        holder.ivHead.setImageResource(SexType.MAN.getSex().equals(bean.getGender()) ? R.mipmap.default_man : R.mipmap.default_woman);
        holder.tvName.setText(bean.getName());
        holder.tvRelationShipName.setText(bean.getRelationshipName());
        // A new listener is made on each bind and captures the position at bind time, so it
        // reports the position as of the row's last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyItemOnClickListener != null) mMyItemOnClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no items.
        return list == null ? 0 : list.size();
    }

    public void setItemOnClickListener(MyItemOnClickListener listener) {
        mMyItemOnClickListener = listener;
    }

    /**
     * Told when a suggested person is tapped.
     */
    public interface MyItemOnClickListener {
        /**
         * postion is the adapter position the tapped row was last bound to.
         */
        void onItemClick(View view, int postion);
    }

    /**
     * Looks up the three child views once per created holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvRelationShipName;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.ivHead);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvRelationShipName = (TextView) itemView.findViewById(R.id.tvRelationShipName);
        }
    }
}
