/*
 * Lists the dishes users posted for a recipe, each row showing the post's first picture and its
 * maker's nickname. refresh replaces the list, treating null as empty. getView recycles rows
 * through a ViewHolder kept in the row's tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.healthFood.CookBookShowDetail;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * "Everyone made it": the dishes users posted for a recipe, each with its first picture and its
 * maker's name.
 */
public class EveryoneMakeFoodAdapter extends BaseAdapter {
    private Context mContext;
    private List<CookBookShowDetail> list;

    public EveryoneMakeFoodAdapter(Context context) {
        this.mContext = context;
        // Empty at first, so getCount is zero before any refresh.
        list = new ArrayList<>();
    }

    /**
     * Shows the given dishes in place of the ones shown; null shows none.
     */
    public void refresh(List<CookBookShowDetail> list) {
        this.list = list == null ? new ArrayList<CookBookShowDetail>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row root's layout attributes are dropped and the
            // list gives the row default parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_everyone_make_food, null);
            holder.ivFood = (ImageView) convertView.findViewById(R.id.ivFood);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CookBookShowDetail show = list.get(position);
        // A post with a null or empty picture list passes null to BitmapUtil instead of indexing
        // into it, since get(0) on an empty list would throw.
        String image = show.getImgList() == null || show.getImgList().isEmpty() ? null
                : show.getImgList().get(0).getImgUrl();
        BitmapUtil.displayImage(image, holder.ivFood, 0);
        // Set on every bind, so a recycled row never keeps an earlier maker's name.
        holder.tvName.setText(show.getCreatedUserNickname());
        return convertView;
    }

    class ViewHolder {
        ImageView ivFood;
        TextView tvName;
    }
}
