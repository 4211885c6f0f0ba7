/*
 * Shows voters in a RecyclerView, each a round portrait and a nickname taken from the item's
 * PersonVO. refresh swaps the list only when given a non-null one, then redraws.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbemex.base.model.VoteResultInfoData;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.List;

/**
 * The people who voted in an activity, a portrait and a name each.
 */
public class VoteDetailPeopleAdapter extends RecyclerView.Adapter<VoteDetailPeopleAdapter.Holder> {
    private final Context context;
    /**
     * getItemCount has no null check, so the list passed to the constructor must not be null.
     */
    private List<VoteResultInfoData> list;

    public VoteDetailPeopleAdapter(Context context, List<VoteResultInfoData> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<VoteResultInfoData> list) {
        // A null argument is ignored and the current list stays shown.
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_family_member, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VoteResultInfoData.PersonVO person = list.get(position).getPersonVO();
        // An item with no PersonVO passes a null URL to the loader and shows an empty name, so the
        // row still binds.
        BitmapUtil.displayImage(person == null ? null : person.getFullProfileImgUrl(), holder.img, 4);
        holder.name.setText(person == null ? "" : person.getNickname());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the portrait and name views, found once when the holder is created.
     */
    static class Holder extends RecyclerView.ViewHolder {
        CircleImageView img;
        TextView name;

        Holder(View itemView) {
            super(itemView);
            img = (CircleImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
