/*
 * Lists shop products in a ListView with name, first image and sale price, reusing row views
 * through a ViewHolder kept in the view's tag. refreshData swaps in the caller's list and tells
 * the view to rebind.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：商品列表
 */
public class ShopListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductBean> serviceBeans;

    public ShopListAdapter(Context context){
        this.mContext=context;
        serviceBeans=new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself; a null list makes getCount throw once the view asks
     * for the count.
     */
    public void refreshData(List<ProductBean> beans){
        this.serviceBeans=beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return serviceBeans.size();
    }

    @Override
    public ProductBean getItem(int position) {
        return serviceBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_shop_list,null);
            viewHolder.shopImg= (ImageView) convertView.findViewById(R.id.shopImg);
            viewHolder.name= (TextView) convertView.findViewById(R.id.name);
            viewHolder.price= (TextView) convertView.findViewById(R.id.price);
            viewHolder.favImg= (ImageView) convertView.findViewById(R.id.favImg);
            viewHolder.favNum= (TextView) convertView.findViewById(R.id.favNum);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        ProductBean bean=serviceBeans.get(position);
        viewHolder.name.setText(bean.getProductName());
        // Shows only the first image URL and falls back to the launcher icon when the product has
        // none; a null image list throws here.
        if(bean.getImgUrl().size()>0){
            BitmapUtil.displayImage(bean.getImgUrl().get(0),viewHolder.shopImg,0);
        }else {
            viewHolder.shopImg.setImageResource(R.mipmap.ic_launcher);
        }
        // The sale price goes to roundByScale as a double with scale 2, and the result is
        // formatted after "¥"; a null sale price throws.
        viewHolder.price.setText(String.format("¥%s", MyUtils.getInstance().roundByScale(bean.getSalePrice().doubleValue(), 2)));
        return convertView;
    }

    static class ViewHolder{
        ImageView shopImg;
        TextView name;
        TextView price;
        ImageView favImg;
        TextView favNum;
    }
}
