/*
 * Shows the family images of an EMR record, loading each one by URL through Universal Image
 * Loader. Tapping an image opens BigPicActivity with the whole current URL list and the tapped
 * index. The click listener is created once per inflated view, so it reads the position from the
 * view tag set at every bind rather than from a captured position.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbemex.base.model.health.EMRBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.BigPicActivity;
import com.dalbemex.tyhealthapp.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HMCElcCareAlbumAdapter extends BaseAdapter {
    private Context context;
    private List<EMRBean.ContentBean.DataListBean.FamilyImagesBean> groupOfPicture;

    static class ViewHolder {
        ImageView view;
    }

    /**
     * Starts with an empty list so getCount works before refresh is called.
     */
    public HMCElcCareAlbumAdapter(Context context) {
        this.context = context;
        groupOfPicture = new ArrayList<>();
    }

    /**
     * Replaces the list reference instead of merging. A null argument would make the next getCount
     * call throw.
     */
    public void refresh(List<EMRBean.ContentBean.DataListBean.FamilyImagesBean> images){
        this.groupOfPicture = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groupOfPicture.size();
    }

    @Override
    public Object getItem(int position) {
        return groupOfPicture.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hmc_elc_care_image, parent, false);
            holder = new ViewHolder();
            holder.view = (ImageView) convertView.findViewById(R.id.imgPicture);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built at click time from groupOfPicture, so it reflects the latest refresh
                    // rather than the list present when the row was inflated.
                    ArrayList<String> pictureList = new ArrayList<>();
                    for (EMRBean.ContentBean.DataListBean.FamilyImagesBean imgPath : groupOfPicture) {
                        pictureList.add(imgPath.getFullUrl());
                    }
                    Intent intent = new Intent(context, BigPicActivity.class);
                    intent.putExtra("IMAGEURLS", pictureList);
                    // The tag is the Integer set in getView on every bind, and it is unboxed here
                    // as the index into pictureList.
                    intent.putExtra("POSITION", (int) v.getTag());
                    context.startActivity(intent);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Must be set on every bind, because the listener is attached only once and recycled rows
        // move to new positions.
        holder.view.setTag(position);
        EMRBean.ContentBean.DataListBean.FamilyImagesBean imgPath = groupOfPicture.get(position);
        // Uses the shared ImageLoader singleton with the app's common display options.
        ImageLoader.getInstance().displayImage(imgPath.getFullUrl(), holder.view, ImageLoaderOptions.options);
        return convertView;
    }


}
