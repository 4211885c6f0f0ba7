/*
 * Holds its own copy of the choices and a set of picked positions. The caller sends each tap to
 * singleSelctClick or multiSelectClick, as the attribute needs, and then reads the result as enum
 * ids. Picks are kept as positions, not items, so they only point into the current list. getView
 * ticks the rows whose position is in the set.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.ZodiacOrStar;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The choices of one profile attribute (zodiac, constellation, nation, hobbies) with the ones
 * picked ticked: one at a time, or several for hobbies.
 */
public class PersonalPropertyAdapter extends BaseAdapter {
    private final Context context;
    private final List<ZodiacOrStar> items = new ArrayList<>();
    /**
     * A LinkedHashSet keeps the order the positions were picked in, which is the order
     * getMultiSelectedEnumId returns ids in; it also drops a repeated position.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();

    public PersonalPropertyAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<ZodiacOrStar> list) {
        items.clear();
        // Old positions would index into the new list, so the picks are cleared along with the
        // items.
        selected.clear();
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    public void singleSelctClick(int position) {
        selected.clear();
        selected.add(position);
        notifyDataSetChanged();
    }

    public void multiSelectClick(int position) {
        // Toggles: remove returns false when the position was not picked, and then it is added, so
        // tapping 3 twice leaves the set as it was.
        if (!selected.remove(position)) selected.add(position);
        notifyDataSetChanged();
    }

    /**
     * The enum id of the single choice, or null when none is picked.
     */
    public String getSingleSelectedEnumId() {
        // With several picks this takes the earliest-picked one, since the set iterates in
        // insertion order.
        return selected.isEmpty() ? null : items.get(selected.iterator().next()).getEnumId();
    }

    public List<String> getMultiSelectedEnumId() {
        List<String> ids = new ArrayList<>();
        for (int position : selected) ids.add(items.get(position).getEnumId());
        return ids;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ZodiacOrStar getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_property, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvName)).setText(items.get(position).getDescription());
        ((ImageView) convertView.findViewById(R.id.ivCheck)).setImageResource(
                selected.contains(position) ? R.mipmap.radio_icon : R.mipmap.no_radio_icon);
        return convertView;
    }
}
