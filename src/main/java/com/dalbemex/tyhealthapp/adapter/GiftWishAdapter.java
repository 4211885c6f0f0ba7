/*
 * Shows wish gifts as tappable images with a single selection. The selection is kept twice: as
 * each bean's selected flag, which drives the background, and as selectedPosition, which callers
 * read. refresh marks the first gift selected. A tap on an image selects that gift, clears the
 * others and redraws.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbemex.base.model.family.WishGiftBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 愿望适配器
 */
public class GiftWishAdapter extends BaseAdapter {

    private List<WishGiftBean> wishGifts;
    private Context context;
    /**
     * Starts at -1 until the first refresh. refresh sets it to 0 even for an empty list.
     */
    private int selectedPosition = -1;
    public GiftWishAdapter(Context context){
        this.context = context;
        wishGifts = new ArrayList<>();
    }

    public void refresh(List<WishGiftBean> wishGifts){
        this.wishGifts = wishGifts;
        if (wishGifts.size() > 0) {
            // Only the first item is set; flags on the other items are left as delivered.
            wishGifts.get(0).setSelected(true);
        }
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return wishGifts.size();
    }

    @Override
    public Object getItem(int position) {
        return wishGifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_wish_gift_item, null);
            viewHolder.ivWishImage = (ImageView) convertView.findViewById(R.id.ivWishImage);
            viewHolder.rlWishGiftBg = (RelativeLayout) convertView.findViewById(R.id.rlWishGiftBg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WishGiftBean wishGiftBeen = wishGifts.get(position);
        // The background follows the bean's flag, not selectedPosition.
        if (wishGiftBeen.isSelected()) {
            viewHolder.rlWishGiftBg.setBackgroundResource(R.drawable.wish_gift_selected_bg);
        } else {
            viewHolder.rlWishGiftBg.setBackgroundResource(R.drawable.wish_gift_normal_bg);
        }
        BitmapUtil.displayImage(wishGiftBeen.getImg(), viewHolder.ivWishImage,1);
        // Re-set on every bind so that the listener captures this row's current position.
        viewHolder.ivWishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves exactly one flag true. For example, tapping index 2 of 4 gives F,F,T,F
                // and selectedPosition 2.
                for (int i = 0; i < wishGifts.size(); i++) {
                    if (i == position) {
                        wishGifts.get(i).setSelected(true);
                        selectedPosition = i;
                    } else {
                        wishGifts.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivWishImage;
        RelativeLayout rlWishGiftBg;

    }

}
