package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridImgAdapter extends BaseAdapter {

    private List<String> imgList;

    private DelImageListener listener;

    private Context context;

    /**
     * Stays 0 until refresh1 sets it; refresh leaves it unchanged.
     */
    private int type;

    public GridImgAdapter(Context context) {
        this.context = context;
        imgList = new ArrayList<>();
    }

    public GridImgAdapter(Context context,DelImageListener listener){
        this.context = context;
        this.listener = listener;
        imgList = new ArrayList<>();
    }

    /**
     * Appends to the caller's own list, so refreshing twice with the same list adds two add tiles.
     */
    public void refresh(List<String> urls) {
        this.imgList = urls;
        this.imgList.add(String.valueOf(R.mipmap.add_n));
        notifyDataSetChanged();
    }

    public void refresh1(List<String> urls,int mytype) {
        this.imgList = urls;
        this.type = mytype;
        // Only type 3 gets the trailing add tile here.
        if (mytype==3){
            this.imgList.add(String.valueOf(R.mipmap.add_n));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_img_item,null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.network_img);
            viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Type 2 shows remote images. When a listener exists, the delete icon is made INVISIBLE,
        // which keeps its layout space.
        if (2==type){
            ImageLoader.getInstance().displayImage(imgList.get(position),viewHolder.imageView,ImageLoaderOptions.options_man);
            if (listener != null) {
                viewHolder.ivDelete.setVisibility(View.INVISIBLE);
            }
        }else if (3==type){
            // 最后一项是添加按钮
            if (position == imgList.size() - 1) {
                viewHolder.ivDelete.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("drawable://" + imgList.get(position), viewHolder.imageView,ImageLoaderOptions.options_man);
            } else {
                Glide.with(context).load(imgList.get(position)).into(viewHolder.imageView);
                if (listener != null) {
                    viewHolder.ivDelete.setVisibility(View.VISIBLE);
                    // Reports the bound position only; the adapter itself does not remove the
                    // image.
                    viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDelImage(position);
                        }
                    });
                }
            }
        }else {
            if (position == imgList.size() - 1) {
                viewHolder.ivDelete.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("drawable://" + imgList.get(position), viewHolder.imageView,ImageLoaderOptions.options_man);
            } else {
                // Passes 120 by 120 as the sampling target for the local image path.
                Bitmap bitmap = BitmapUtils.sample(imgList.get(position), 120, 120, false);
                viewHolder.imageView.setImageBitmap(bitmap);
                if (listener != null) {
                    viewHolder.ivDelete.setVisibility(View.VISIBLE);
                    viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDelImage(position);
                        }
                    });
                }
            }
        }


        return convertView;
    }

    static class ViewHolder{
        ImageView imageView;
        ImageView ivDelete;
    }

    /**
     * Receives the grid position of the image whose delete icon was tapped.
     */
    public interface DelImageListener {
        void onDelImage(int position);
    }
}
