package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.OccupationEntity;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of occupations to pick from: each row shows the name and whether it is the selected one.
 * The selection is the occupations' own selected flag, so a list shared with other adapters
 * shows the same choice.
 */
public class OccupationDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<OccupationEntity> occupations;

    public OccupationDetailAdapter(Context context) {
        this.mContext = context;
        this.occupations = new ArrayList<>();
    }

    /**
     * Shows the given list, kept by reference; null shows nothing.
     */
    public void refresh(List<OccupationEntity> occupations) {
        this.occupations = occupations == null ? new ArrayList<OccupationEntity>() : occupations;
        notifyDataSetChanged();
    }

    /**
     * Makes the occupation at position the only selected one of this list.
     */
    public void setSelectedPos(int position) {
        for (int i = 0; i < occupations.size(); i++) {
            occupations.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    /**
     * The skill type id of the selected occupation, or null when none is selected.
     */
    public String getSelectedSkillTypeId() {
        for (OccupationEntity occupation : occupations) {
            if (occupation.isSelected()) {
                return occupation.getSkillTypeId();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return occupations.size();
    }

    @Override
    public OccupationEntity getItem(int position) {
        return occupations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_occupation_detail, parent, false);
            holder = new Holder();
            holder.tvOccuDetailName = (TextView) convertView.findViewById(R.id.tvOccuDetailName);
            holder.ivOccuDetailCheck = (ImageView) convertView.findViewById(R.id.ivOccuDetailCheck);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        OccupationEntity occupation = occupations.get(position);
        holder.tvOccuDetailName.setText(occupation.getDescription());
        holder.ivOccuDetailCheck.setImageResource(occupation.isSelected() ? R.mipmap.ic_squre_check : R.mipmap.ic_squre_uncheck);
        return convertView;
    }

    private static class Holder {
        TextView tvOccuDetailName;
        ImageView ivOccuDetailCheck;
    }
}
