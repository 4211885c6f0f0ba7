/*
 * Backs a picker of family relations in which the chosen entry is drawn in a highlight colour. The
 * list is either built from RelationType and filtered by the sex passed in, or supplied by the
 * caller. Either refresh then marks the entry whose relative ID matches the given selection, and
 * otherwise falls back to the first entry. getSelect reads back the first marked entry, and
 * getView colours rows from each RelationProperty's selected flag, so the selection state lives on
 * the model objects themselves.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.enumeration.RelationType;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.RelationProperty;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

public class SelectRelationAdapter extends BaseAdapter {
    private Context mContext;
    private List<RelationProperty> relationProperties;

    public SelectRelationAdapter(Context _Context) {
        mContext = _Context;
        relationProperties = new ArrayList<>();
    }

    /**
     * Builds one RelationProperty for each RelationType whose target gender fits the sex: gender 1
     * for MAN and gender 0 for WOMAN. Any other SexType leaves the list empty. For example, with
     * MAN only the types whose getToGender() is 1 are kept, and each is stamped with toGender 1.
     */
    public void refresh(RelationProperty select, SexType sexType) {
        relationProperties.clear();
        for (RelationType relationType : RelationType.values()) {
            if (sexType == SexType.MAN) {
                if (relationType.getToGender() == 1) {
                    RelationProperty relationProperty = new RelationProperty();
                    relationProperty.setRelatvieId(relationType.getRelativeId());
                    relationProperty.setFromCallName(relationType.getFromCallName());
                    relationProperty.setToGender(1);
                    relationProperties.add(relationProperty);
                }
            } else if (sexType == SexType.WOMAN) {
                if (relationType.getToGender() == 0) {
                    RelationProperty relationProperty = new RelationProperty();
                    relationProperty.setRelatvieId(relationType.getRelativeId());
                    relationProperty.setFromCallName(relationType.getFromCallName());
                    relationProperty.setToGender(0);
                    relationProperties.add(relationProperty);
                }
            }
        }
        // A previous selection is honoured only when its gender matches the current sex. A null or
        // mismatched selection falls back to the first row. If the gender matches but no relative
        // ID is equal, no row ends up selected and getSelect returns null.
        if (select == null) {
            setSelect(0);
        } else if ((select.getToGender() == 1 && sexType == SexType.MAN) || (select.getToGender() == 0 && sexType == SexType.WOMAN)) {
            for (RelationProperty relationProperty : relationProperties) {
                if (relationProperty.getRelatvieId().equals(select.getRelatvieId())) {
                    relationProperty.setIsSelected(true);
                } else {
                    relationProperty.setIsSelected(false);
                }
            }
            notifyDataSetChanged();
        } else {
            setSelect(0);
        }
    }

    /**
     * Makes the caller's list the backing list and writes selection flags into its objects,
     * replacing any list built by the other refresh. Matching follows the same rules as the
     * two-argument version.
     */
    public void refresh(List<RelationProperty> list, RelationProperty select, SexType sexType) {
        relationProperties = list;
        if (select == null) {
            setSelect(0);
        } else if ((select.getToGender() == 1 && sexType == SexType.MAN) || (select.getToGender() == 0 && sexType == SexType.WOMAN)) {
            for (RelationProperty relationProperty : list) {
                if (relationProperty.getRelatvieId().equals(select.getRelatvieId())) {
                    relationProperty.setIsSelected(true);
                } else {
                    relationProperty.setIsSelected(false);
                }
            }
            notifyDataSetChanged();
        } else {
            setSelect(0);
        }
    }

    /**
     * Clears every flag before setting one, so a single row stays selected. The list must have an
     * entry at position, so the fallbacks in both refresh methods need a non-empty list.
     */
    public void setSelect(int position) {
        for (RelationProperty relationProperty : relationProperties) {
            relationProperty.setIsSelected(false);
        }
        relationProperties.get(position).setIsSelected(true);
        notifyDataSetChanged();
    }

    /**
     * Returns the first flagged entry in list order, or null when none is flagged.
     */
    public RelationProperty getSelect() {
        for (RelationProperty property : relationProperties
                ) {
            if (property.isSelected()) {
                return property;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return relationProperties.size();
    }

    @Override
    public RelationProperty getItem(int position) {
        return relationProperties.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_select_relation, viewGroup, false);
            holder = new Holder();
            holder.tvRelation = view.findViewById(R.id.tvRelation);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        RelationProperty relationProperty = getItem(i);
        holder.tvRelation.setText(relationProperty.getFromCallName());
        // Rows are recoloured on every bind, because a reused view may still carry the colour of
        // its previous row.
        if (relationProperty.isSelected()) {
            holder.tvRelation.setTextColor(ContextCompat.getColor(mContext, R.color.c00c7e5));
        } else {
            holder.tvRelation.setTextColor(ContextCompat.getColor(mContext, R.color.c454545));
        }

        return view;
    }

    private static class Holder {
        TextView tvRelation;
    }
}
