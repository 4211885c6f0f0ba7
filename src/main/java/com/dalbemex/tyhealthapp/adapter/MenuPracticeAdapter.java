/*
 * Read-only list adapter that shows cookbook entries as an image, a name and a description, with
 * no click handling of its own. Data enters through refresh, which either replaces or extends the
 * list, and getView binds one entry to each recycled row.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.healthFood.HealthFoodCookBook;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuPracticeAdapter extends BaseAdapter {
    private Context mContext;
    private List<HealthFoodCookBook> dataList;

    public MenuPracticeAdapter(Context mContext) {
        this.mContext = mContext;
        this.dataList = new ArrayList<HealthFoodCookBook>();
    }

    /**
     * A replacing refresh keeps the given list object, so pages appended later go into the
     * caller's list. pageList must be non-null on both paths.
     */
    public void refresh(List<HealthFoodCookBook> pageList, boolean isRefresh) {
        if(isRefresh){
            this.dataList=pageList;
        }else{
            this.dataList.addAll(pageList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The three views are looked up once per new row and cached in the tag, and reused rows
        // read them back from it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_practice, null);
            viewHolder.ivFood = (ImageView) convertView.findViewById(R.id.ivFood);
            viewHolder.tvFoodName = (TextView) convertView.findViewById(R.id.tvFoodName);
            viewHolder.tvFoodsDesc = (TextView) convertView.findViewById(R.id.tvFoodsDesc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The entry is fetched once per bind, and all three views are set each time because a
        // reused row still holds the previous entry.
        HealthFoodCookBook cookBook=dataList.get(position);
        BitmapUtil.displayImage(cookBook.getCookBookUrl(), viewHolder.ivFood, 0);
        viewHolder.tvFoodName.setText(cookBook.getCookBookName());
        viewHolder.tvFoodsDesc.setText(cookBook.getCookBookDesc());
        return convertView;
    }

    class ViewHolder {
        ImageView ivFood;
        TextView tvFoodName;
        TextView tvFoodsDesc;
    }

}
