/*
 * Displays a family post's pictures and opens a full-screen viewer on tap. refresh stores the
 * picture list and rebuilds imgUrls, a parallel list of their URLs. getView picks one of two
 * layouts by how many pictures there are, loads each URL through the shared ImageLoader, and
 * attaches a click listener that hands imgUrls and the tapped position to BigPicActivity.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbemex.base.model.New.FamilyImage;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.BigPicActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyImgAdp extends BaseAdapter {

    /**
     * View type for a post holding exactly one picture; VALUE_COMMON covers every other count.
     */
    private final int VALUE_SELF = 0;
    private final int VALUE_COMMON = 1;
    private Context context;

    private List<FamilyImage> imgs;
    /**
     * Kept in the same order as imgs, so the position passed to the viewer indexes the same
     * picture in this list.
     */
    private List<String> imgUrls;

    public FamilyImgAdp(Context context) {
        this.context = context;
        imgs = new ArrayList<>();
        imgUrls = new ArrayList<>();
    }

    /**
     * imgs must be non-null; the list is kept by reference, and imgUrls is refilled so it matches
     * it one to one.
     */
    public void refresh(List<FamilyImage> imgs) {
        this.imgs = imgs;
        imgUrls.clear();
        for (int i=0;i<imgs.size();i++){
            imgUrls.add(imgs.get(i).getUrl());
        }

        Log.e("ntf", "子的adapter refresh: " );
        notifyDataSetChanged();
    }

    /**
     * Behaves like the other refresh; position is only written to the log.
     */
    public void refresh(List<FamilyImage> imgs,int position) {
        this.imgs = imgs;
        imgUrls.clear();
        for (int i=0;i<imgs.size();i++){
            imgUrls.add(imgs.get(i).getUrl());
        }
        Log.e("ntf", "子的adapter refresh: " + position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public FamilyImage getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the adapter view recycle single-picture cells and square cells separately,
        // so a reused convertView always has the layout that matches its type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on the total count: one picture gives VALUE_SELF at position 0, while three
        // pictures give VALUE_COMMON at every position.
        if (imgs.size()==1) {
            return VALUE_SELF;
        } else {
            return VALUE_COMMON;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Log.e("xlc", "getihgjjjuyuew啦"+position);
        Holder holder = null;
        Holder holderSelf = null;
        // Both branches build the same Holder type; the split only decides which layout is
        // inflated, item_img for a single picture and item_square_img otherwise.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case VALUE_SELF:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_img, parent, false);
                    holderSelf = new Holder();
                    holderSelf.img = (ImageView) convertView.findViewById(R.id.img);
                    convertView.setTag(holderSelf);
                    break;
                case VALUE_COMMON:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_square_img, parent, false);
                    holder = new Holder();
                    holder.img = (ImageView) convertView.findViewById(R.id.img);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            switch (getItemViewType(position)) {
                case VALUE_SELF:
                    holderSelf = (Holder) convertView.getTag();
                    break;
                case VALUE_COMMON:
                    holder = (Holder) convertView.getTag();
                    break;
            }
        }
        Log.i("xlc", "显示图片：" + getItem(position).getUrl());
        switch (getItemViewType(position)) {
            case VALUE_SELF:

                // The ImageView's tag holds the URL it last loaded. When it equals this item's
                // URL, the load is skipped and the method returns before attaching a new click
                // listener, leaving the one set when that URL was bound.
                if(holderSelf.img.getTag()!=null&&holderSelf.img.getTag().equals(getItem(position).getUrl())){
                    return convertView;
                }
                ImageLoader.getInstance().displayImage( getItem(position).getUrl(), holderSelf.img);
                holderSelf.img.setTag(getItem(position).getUrl());
                break;
            case VALUE_COMMON:
                if(holder.img.getTag()!=null&&holder.img.getTag().equals(getItem(position).getUrl())){
                    return convertView;
                }
                ImageLoader.getInstance().displayImage(getItem(position).getUrl(),  holder.img);
                holder.img.setTag(getItem(position).getUrl());
                break;
        }
        // Each full bind replaces the listener and captures this position. The viewer receives the
        // whole URL list so it can start from the tapped picture, and the Serializable cast holds
        // because imgUrls is an ArrayList.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BigPicActivity.class);
                intent.putExtra("IMAGEURLS", (Serializable) imgUrls);
                intent.putExtra("POSITION", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class Holder {
        private ImageView img;
    }
}
