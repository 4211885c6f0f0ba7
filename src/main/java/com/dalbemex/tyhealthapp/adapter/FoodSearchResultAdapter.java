/*
 * Lists food search hits, each with a picture, a name and a description. refresh either takes the
 * caller's page as the whole list or appends it to the current list. getView recycles rows through
 * a ViewHolder kept in the row's tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.healthFood.FindWikiBasePage;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Food search hits, recipes and ingredients alike: picture, name and description.
 */
public class FoodSearchResultAdapter extends BaseAdapter {
    private Context mContext;
    private List<FindWikiBasePage> list;

    public FoodSearchResultAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**
     * isRefresh replaces the hits shown with the page; otherwise the page is appended.
     */
    public void refresh(List<FindWikiBasePage> page, boolean isRefresh) {
        if (isRefresh) {
            // The page list itself becomes the backing list, so a later append adds to that same
            // list: after a first page of 10 and a second of 10, the first page's list holds 20.
            list = page;
        } else {
            list.addAll(page);
        }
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
            // Inflated without a parent, so the row root's layout attributes are dropped and the
            // list gives the row default parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_food_search_result, null);
            holder.ivFood = (ImageView) convertView.findViewById(R.id.ivFood);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every bind, so a recycled row shows nothing of the earlier
        // hit.
        FindWikiBasePage hit = list.get(position);
        BitmapUtil.displayImage(hit.getImageUrl(), holder.ivFood, 0);
        holder.tvName.setText(hit.getWikiName());
        holder.tvDesc.setText(hit.getWikiDesc());
        return convertView;
    }

    class ViewHolder {
        ImageView ivFood;
        TextView tvName;
        TextView tvDesc;
    }
}
