/*
 * Feeds an ExpandableListView for an order summary, where each group is a ShoppingCartBean with a
 * merchant address block and each child is one of that group's goods. refresh swaps in the list
 * and redraws. getGroupView shows either the address block or an add-address prompt. getChildView
 * fills one goods row and, on a group's last child, also adds up that group's subtotal. Rows are
 * recycled through holders kept in the view tag, so every bind resets visibility and listeners,
 * and setGropViewGone hides the header's main layout for all groups from the next bind on.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.debug.ShoppingCartBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddDeliveryActivity;
import com.dalbemex.tyhealthapp.activity.SetDeliveryActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DecimalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组
 */

public class OrderDetailAdp extends BaseExpandableListAdapter{
    /**
     * Used to inflate rows and to start the delivery-address activities from the click listeners.
     */
    private Context mContext;
    /**
     * Groups in display order; group and child positions index straight into this list and into
     * each group's getGoods().
     */
    private List<ShoppingCartBean> mListGoods;
    /**
     * When true, the main layout of every group header is set to GONE.
     */
    private boolean mIsGone;
    public OrderDetailAdp(Context context)
    {
        this.mContext = context;
        mListGoods = new ArrayList<ShoppingCartBean>();
    }


    public void refresh(List<ShoppingCartBean> groupBeans)
    {
        // Keeps the caller's list itself, not a copy, so later changes to it show on the next
        // redraw.
        mListGoods = groupBeans;
        notifyDataSetChanged();
    }
    /**
     * Only stores the flag and triggers no redraw, so it takes effect when rows are next bound,
     * for example after refresh.
     */
    public void setGropViewGone(boolean groupViewGone) {
        this.mIsGone=groupViewGone;
    }
    @Override
    public int getGroupCount() {
        return mListGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mListGoods.get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListGoods.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // On first use of a row, inflate it, look up its child views once and keep them in the
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_group, parent, false);
            holder.layoutMain = (RelativeLayout) convertView.findViewById(R.id.layoutMain);
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            holder.tvGroupTel = (TextView) convertView.findViewById(R.id.tvGroupTel);
            holder.tvGroupAdr = (TextView) convertView.findViewById(R.id.tvGroupAdr);
            holder.ivSetDelivery = (ImageView) convertView.findViewById(R.id.ivSetDelivery);
            holder.colorLine= (ImageView) convertView.findViewById(R.id.colorLine);
            holder.addPositionLayout= (RelativeLayout) convertView.findViewById(R.id.addPositionLayout);
            holder.llPosition= (LinearLayout) convertView.findViewById(R.id.llPosition);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ShoppingCartBean group = mListGoods.get(groupPosition);
        // The address block shows only when the group exists and has both a merchant address and a
        // merchant name; otherwise the add-address prompt shows instead.
        if (group!=null&&!TextUtils.isEmpty(group.getMerAddrss())&&!TextUtils.isEmpty(group.getMerchantName())){
            holder.llPosition.setVisibility(View.VISIBLE);
            holder.addPositionLayout.setVisibility(View.GONE);
            holder.tvGroupName.setText(group.getMerchantName());
            holder.tvGroupTel.setText(group.getMerPhone());
            holder.tvGroupAdr.setText(group.getMerAddrss());
            holder.colorLine.setVisibility(View.VISIBLE);
            // Listeners are set on each bind because a recycled row may have served the other
            // branch; tapping a filled address opens SetDeliveryActivity.
            holder.llPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, SetDeliveryActivity.class));
                }
            });

        }else {
            holder.colorLine.setVisibility(View.GONE);
            holder.addPositionLayout.setVisibility(View.VISIBLE);
            holder.llPosition.setVisibility(View.GONE);
            // Tapping the empty-address prompt opens AddDeliveryActivity.
            holder.addPositionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, AddDeliveryActivity.class);
                    mContext.startActivity(intent);
                }
            });

        }
        // Both branches are needed, since a recycled row may still carry the other visibility.
        if (mIsGone){
            holder.layoutMain.setVisibility(View.GONE);
        }else {
            holder.layoutMain.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_child, parent, false);
            holder.ivGoods = (ImageView) convertView.findViewById(R.id.ivGoods);
            holder.tvChild = (TextView) convertView.findViewById(R.id.tvItemChild);
            holder.tvGoodsParam = (TextView) convertView.findViewById(R.id.tvGoodsParam);
            holder.tvPriceNew = (TextView) convertView.findViewById(R.id.tvPriceNew);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            holder.lyGroupMoney = (LinearLayout) convertView.findViewById(R.id.lyGroupMoney);
            holder.tvGroupMoney = (TextView) convertView.findViewById(R.id.tvGroupMoney);
            holder.tvPriceOld = (TextView) convertView.findViewById(R.id.tvPriceOld);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        ShoppingCartBean.Goods content = mListGoods.get(groupPosition).getGoods().get(childPosition);

        BitmapUtil.displayImage(content.getProductImagUrl(),holder.ivGoods,0);
        holder.tvChild.setText(content.getGoodsName());
        // getPrice is a string that is parsed to float and shown with two decimals, so "12.5"
        // displays as ￥12.50.
        holder.tvPriceNew.setText("￥"+String.format("%.2f", Float.parseFloat(content.getPrice())));
        holder.tvPriceOld.setText("原价:￥"+String.format("%.2f", content.getOriginalPrice()));

        // setFlags replaces the paint flags with anti-aliasing plus a strike-through line on the
        // original price.
        holder.tvPriceOld.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        // The original price is hidden when it equals the current price or is zero, and INVISIBLE
        // keeps its space. With price "30" and original 30 it is hidden; with original 45 it shows
        // struck through.
        if (Float.parseFloat(content.getPrice()) == content.getOriginalPrice() || content.getOriginalPrice() == 0) {
            holder.tvPriceOld.setVisibility(View.INVISIBLE);
        } else {
            holder.tvPriceOld.setVisibility(View.VISIBLE);
        }
        holder.tvNum.setText(String.format("x%s", content.getNumber()));
        holder.tvGoodsParam.setText(content.getPdtDesc());
        // Only a group's last child shows the subtotal strip; other children hide it so recycled
        // rows do not keep a stale total.
        if(childPosition == mListGoods.get(groupPosition).getGoods().size() - 1){
            holder.lyGroupMoney.setVisibility(View.VISIBLE);
            String groupMoney = "0";
            // Walks every goods in the group and adds price × number, at scale 2, to a running
            // string total through DecimalUtil. For 12.50 × 2 and 3 × 1 the sum is 25 + 3 = 28.
            for (int k = 0;k < mListGoods.get(groupPosition).getGoods().size();k++){
                ShoppingCartBean.Goods contentChild = mListGoods.get(groupPosition).getGoods().get(k);
                groupMoney = DecimalUtil.add(groupMoney,DecimalUtil.multiplyWithScale(contentChild.getPrice(),contentChild.getNumber(),2));
            }
            holder.tvGroupMoney.setText(String.format("￥%s",groupMoney));
        }else{
            holder.lyGroupMoney.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so the list does not treat taps on them as selections.
        return false;
    }

    private  static class ChildViewHolder{
        ImageView ivGoods;
        TextView tvChild,tvGoodsParam,tvPriceNew,tvNum,tvGroupMoney,tvPriceOld;
        LinearLayout lyGroupMoney;

    }
    private static   class GroupViewHolder{
        RelativeLayout layoutMain,addPositionLayout;

        TextView tvGroupName,tvGroupTel,tvGroupAdr;
        ImageView ivSetDelivery,colorLine;
        LinearLayout llPosition;


    }
}
