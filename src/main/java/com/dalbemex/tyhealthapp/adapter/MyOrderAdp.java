/*
 * Maps a list of orders onto an expandable list: each order is a group row, and each item of its
 * service list is a child row. Only the last item's child row shows the order footer, with its
 * total text and six action buttons whose visibility comes from the order's status and flags. A
 * tap on a visible button reports the group and child position to the PayDelListener given at
 * construction, which must not be null. refresh either replaces the orders or appends a page.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.enumeration.OrderStatus;
import com.dalbemex.base.model.OrderItemVO;
import com.dalbemex.base.model.shop.OrderBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders: each order a group (number and status), its products the children; under
 * the last product the order's total and the buttons its state allows, which go to the
 * PayDelListener.
 */
public class MyOrderAdp extends BaseExpandableListAdapter {

    /** What the buttons of an order ask for. */
    public interface PayDelListener {
        void onDel(int groupPosition, int childPosition);

        void onPay(int groupPosition, int childPosition);

        void onCancel(int groupPosition, int childPosition);

        void onLogistic(int groupPosition, int childPosition);

        void onReceive(int groupPosition, int childPosition);

        void onPayAgain(int groupPosition, int childPosition);
    }

    private final Context mContext;
    private final PayDelListener mListener;
    private List<OrderBean> mOrders = new ArrayList<>();

    public MyOrderAdp(Context context, PayDelListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** Replaces the orders (isRefresh) or adds a further page of them. */
    public void refresh(List<OrderBean> orders, boolean isRefresh) {
        // A replace starts a new list owned by the adapter, and the orders are copied into it, so
        // the caller's list is never kept. Null orders add nothing, so refresh(null, true) empties
        // the list.
        if (isRefresh) mOrders = new ArrayList<>();
        if (orders != null) mOrders.addAll(orders);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mOrders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An order with an empty service list has no child rows, so its footer and buttons do not
        // appear.
        return mOrders.get(groupPosition).getServiceList().size();
    }

    @Override
    public OrderBean getGroup(int groupPosition) {
        return mOrders.get(groupPosition);
    }

    @Override
    public OrderItemVO getChild(int groupPosition, int childPosition) {
        return mOrders.get(groupPosition).getServiceList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that change when orders shift, and returning false tells the
        // list not to rely on them.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_order_group, parent, false);
        }
        OrderBean order = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tvOrderNum)).setText("订单号：" + order.getOrderNo());
        ((TextView) convertView.findViewById(R.id.tvOrderStatus)).setText(order.getStatuDescription());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_order_child, parent, false);
        }
        OrderBean order = getGroup(groupPosition);
        OrderItemVO item = getChild(groupPosition, childPosition);
        List<String> images = item.getImageUrl();
        // Uses the first image address, or an empty string when the item has none, so the loader
        // is called for every row, recycled ones included.
        BitmapUtil.displayImage(images == null || images.isEmpty() ? "" : images.get(0),
                (ImageView) convertView.findViewById(R.id.ivProduct), 0);
        ((TextView) convertView.findViewById(R.id.tvProductName)).setText(item.getProductName());
        ((TextView) convertView.findViewById(R.id.tvProductPrice)).setText("¥" + item.getProductPrice());
        ((TextView) convertView.findViewById(R.id.tvProductCount)).setText("x" + item.getProductCount());
        // The footer text gives the order's item count and total, so a count of 3 and a price of
        // 59.00 read as 3 items with a total of ¥59.00. The count fills %d, so it must be an
        // integer type.
        View bottom = convertView.findViewById(R.id.lyOrderBottom);
        // The footer is bound on every child but shown only under the last one; GONE keeps hidden
        // footers from taking space.
        bottom.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tvTotal)).setText(
                String.format("共%d件商品 合计：¥%s", order.getTotalCount(), order.getTotalPrice()));
        String status = order.getStatusId();
        // Pay shows only for a created order, and logistics only while shipping or once complete.
        // Cancel, receive and delete follow the order's own flags, and pay-again shows for a
        // status of ORDER_CANCELLED.
        boolean created = OrderStatus.ORDER_CREATED.getStatus().equals(status);
        button(convertView, R.id.tvCancel, order.isCanCancel(), groupPosition, childPosition);
        button(convertView, R.id.tvPay, created, groupPosition, childPosition);
        button(convertView, R.id.tvLogistic, OrderStatus.ORDER_SHIPPING.getStatus().equals(status)
                || OrderStatus.ORDER_COMPLETE.getStatus().equals(status), groupPosition, childPosition);
        button(convertView, R.id.tvReceive, order.isCanComplete(), groupPosition, childPosition);
        button(convertView, R.id.tvDelete, order.isCanDelete(), groupPosition, childPosition);
        button(convertView, R.id.tvPayAgain, "ORDER_CANCELLED".equals(status), groupPosition, childPosition);
        return convertView;
    }

    /**
     * Sets one button's visibility and a new click listener on every bind, so a recycled row
     * reports the positions it now shows; a GONE button keeps its listener but cannot be tapped.
     */
    private void button(View row, final int id, boolean show, final int groupPosition, final int childPosition) {
        View button = row.findViewById(id);
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches by button id, and any id other than the first five goes to
                // onPayAgain.
                if (id == R.id.tvCancel) mListener.onCancel(groupPosition, childPosition);
                else if (id == R.id.tvPay) mListener.onPay(groupPosition, childPosition);
                else if (id == R.id.tvLogistic) mListener.onLogistic(groupPosition, childPosition);
                else if (id == R.id.tvReceive) mListener.onReceive(groupPosition, childPosition);
                else if (id == R.id.tvDelete) mListener.onDel(groupPosition, childPosition);
                else mListener.onPayAgain(groupPosition, childPosition);
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and reach the list's child-click listener.
        return true;
    }
}
