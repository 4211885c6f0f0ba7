/*
 * Pages through a list of image URLs by building one PhotoView page per URL up front in initViews
 * and keeping them in viewList; the pager then only attaches and detaches those prebuilt views.
 * refresh swaps the URL list, rebuilds every page and notifies the pager. A click on any page is
 * passed to the registered listener with that page's index.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbemex.base.model.New.Album;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.photoview.PhotoView;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class BigPicAdapterTwo extends PagerAdapter {
    private MyItemOnClickListener mMyItemOnClickListener;
    List<Album> albums;
    private List<View> viewList = new ArrayList<>();
    private Context context;
    private List<String> imgs;
    public int i;

    public BigPicAdapterTwo(Context context) {
        this.context = context;
        this.imgs = new ArrayList<>();
        initViews();
    }

    public void refresh(List<String> imgs) {
        this.imgs = imgs;
        viewList.clear();
        initViews();
        notifyDataSetChanged();
    }

    /**
     * 为每张图片创建页面
     */
    private void initViews() {
        // The loop counter is the field i, which ends equal to imgs.size(), so each listener
        // copies the index into the final local position rather than reading i at click time.
        for (i = 0; i < imgs.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_big_pictwo, null);

            final PhotoView webView = (PhotoView) view.findViewById(R.id.PhotoView);
            final int position = i;

            webView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after refresh still receives
                    // clicks.
                    if (mMyItemOnClickListener != null) {
                        mMyItemOnClickListener.onItemClick(v, position);
                    }
                }
            });
            BitmapUtil.displayImage(imgs.get(i), webView, 1);
            viewList.add(view);
        }

    }


    /**
     * 图片点击方法
     */
    public interface MyItemOnClickListener {
        void onItemClick(View v, int position);
    }

    public void setItemOnClickListener(MyItemOnClickListener listener) {
        mMyItemOnClickListener = listener;
    }


    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison matches
        // a page to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page leaves the container but stays in viewList, so instantiateItem can add it again
        // later.
        container.removeView(viewList.get(position));
    }
}
