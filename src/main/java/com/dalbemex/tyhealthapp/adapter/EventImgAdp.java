/*
 * Shows event images and opens a full-screen viewer when one is tapped. refresh replaces the items
 * and rebuilds the parallel list of URLs that is handed to the viewer. A single image uses its own
 * layout, while two or more images use a square layout. The choice is made through
 * getItemViewType, so the list recycles each kind separately. Any tap starts BigPicActivity with
 * all URLs and the tapped position.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbemex.base.model.FamilyEventsImg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.BigPicActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventImgAdp extends BaseAdapter{

    private Context context;
    private List<FamilyEventsImg> imgs;
    /**
     * refresh keeps this in step with imgs, so the viewer gets the URLs in the same order as the
     * displayed items.
     */
    private List<String> imgUrls;
    /**
     * View type ids must stay within 0 to getViewTypeCount()-1, which is 0 to 1 here.
     */
    private final int VALUE_SELF = 0;
    private final int VALUE_COMMON = 1;


    public EventImgAdp(Context context) {
        this.context = context;
        imgs = new ArrayList<>();
        imgUrls = new ArrayList<>();
    }

    /**
     * imgs must not be null, because its size is read straight away.
     */
    public void refresh(List<FamilyEventsImg> imgs) {
        this.imgs = imgs;
        imgUrls.clear();
        for (int i = 0; i < imgs.size(); i++) {
            imgUrls.add(imgs.get(i).getImageUrl());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public FamilyEventsImg getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {//item的视图的种类
        return 2;
    }

    @Override
    public int getItemViewType(int position) {//根据条目的位置，得到当前条目所要加载的视图种类
        int value;

        // One image gives VALUE_SELF and two or more give VALUE_COMMON. The middle branch only
        // catches an empty list, where no row is requested anyway.
        if (imgs.size()==1) {
            value = VALUE_SELF;
        } else if (imgs.size()<=1){
            value = super.getItemViewType(position);
        }else {
            value = VALUE_COMMON;
        }
        return value;
    }

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {
        Holder holder;
        Holder2 holder2;
        // A new row inflates the layout for its type and caches the image view in a tag. A reused
        // row comes from the same type, so its tag holds the matching holder class.
        if (convertView == null) {
            switch(getItemViewType(position)) {
                case VALUE_SELF:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_img, parent, false);
                    holder2 = new Holder2();
                    holder2.img = (ImageView) convertView.findViewById(R.id.img);
                    holder2.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    convertView.setTag(holder2);
                    BitmapUtil.displayImage(getItem(position).getImageUrl(), holder2.img, 0);
                    break;
                case VALUE_COMMON:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_square_img, parent, false);
                    holder = new Holder();
                    holder.img = (ImageView) convertView.findViewById(R.id.img);
                    holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    convertView.setTag(holder);
                    BitmapUtil.displayImage(getItem(position).getImageUrl(), holder.img, 0);
                    break;
            }

        } else {
            switch(getItemViewType(position)) {
                case VALUE_SELF:
                    holder2 = (Holder2) convertView.getTag();
                    BitmapUtil.displayImage(getItem(position).getImageUrl(), holder2.img, 0);
                    break;
                case VALUE_COMMON:
                    holder = (Holder) convertView.getTag();
                    BitmapUtil.displayImage(getItem(position).getImageUrl(), holder.img, 0);
                    break;
            }

        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, BigPicActivity.class);
                // Passed as Serializable so the whole URL list goes in one extra, and POSITION
                // tells the viewer which image to open first. For example, tapping the third of
                // five images sends five URLs and position 2.
                intent.putExtra("IMAGEURLS",(Serializable)imgUrls);
                intent.putExtra("POSITION",position);
                context.startActivity(intent);

            }
        });

        return convertView;
    }
    /**
     * Two holder classes record which layout a recycled view came from.
     */
    private static class Holder {
        private ImageView img;
    }

    private static class Holder2 {
        private ImageView img;
    }

}
