/*
 * Lists service order status messages. Each row gets a fixed title, a text chosen by the message
 * type, and the appointment date formatted by DateUtil. refresh copies the given messages into the
 * adapter's own list, so later changes to the caller's list do not reach the adapter. The rectTv
 * and unread views are hidden on every bind.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.table.TableServiceOrderStatusMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.view.UnreadView;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceOrderAdapter extends BaseAdapter{
    private Context context;
    private List<TableServiceOrderStatusMsg> list;

    public MsgServiceOrderAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<TableServiceOrderStatusMsg>();
    }

    /**
     * Clearing and then copying means the adapter's list is never the caller's object. msgList
     * must be non-null.
     */
    public void refresh(List<TableServiceOrderStatusMsg> msgList) {
        this.list.clear();
        this.list.addAll(msgList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TableServiceOrderStatusMsg getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableServiceOrderStatusMsg msg=list.get(position);
        ViewHolder viewHolder;
        // A new row inflates the layout and caches its six views in the tag, and a reused row
        // takes them back from it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_qban, null);
            viewHolder = new ViewHolder();
            viewHolder.msgImg = (ImageView) convertView.findViewById(R.id.msgImg);
            viewHolder.msgTitle=(TextView) convertView.findViewById(R.id.msgTitle);
            viewHolder.msgContent = (TextView) convertView.findViewById(R.id.msgContent);
            viewHolder.msgTime = (TextView) convertView.findViewById(R.id.msgTime);
            viewHolder.rectTv = (TextView) convertView.findViewById(R.id.rectTv);
            viewHolder.tvUnread = (UnreadView) convertView.findViewById(R.id.tvUnread);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both views are hidden on every bind, so a recycled row never keeps one visible.
        viewHolder.rectTv.setVisibility(View.INVISIBLE);
        viewHolder.tvUnread.setVisibility(View.INVISIBLE);
        viewHolder.msgTitle.setText("订单消息");
        // A type outside the listed cases leaves content empty, so the row shows no body text. A
        // switch on a String throws NullPointerException if the type is null.
        String content="";
        switch (msg.getMessageType()){
            case "User_Trade_Nobody":
                content="您有一个订单暂时无人竞价，您可以修改金额重新预约哦";
                break;
            case "User_Trade_New":
                // %d is filled with the bid count; for example, a count of 3 puts 3 into the
                // sentence.
                content=String.format("您有一个订单正在竞价，已有%d人出价", msg.getServiceOrderMatchTaskCount());
                break;
            case "User_Trade_Expired":
                content="您有一个订单已经失效，您可以修改金额重新预约哦";
                break;
            case "User_Order_Worker":
                content="您有一个订单已经被服务人员接单，请等待服务人员联系";
                break;
            case "User_Order_Refuse":
                content="您有一个订单已被拒单，请重新提交服务";
                break;
            case "User_Order_Start":
                content="您的订单正在服务，请您及时付款";
                break;
            case "User_Order_Finished":
                content="您有一个订单已完成，感谢您的支持";
                break;
            case "User_Trade_Expire":
                content="您有一个订单即将失效，请及时选择服务人员";
                break;
        }
        viewHolder.msgContent.setText(content);
        // The time view shows the order's appointment date, formatted by DateUtil.
        viewHolder.msgTime.setText(DateUtil.ToYMDHm_bySymbolDivide(msg.getAppointmentDate()));
        return convertView;
    }

    class ViewHolder{
        TextView msgTitle;
        TextView msgContent;
        TextView msgTime;
        TextView rectTv;
        ImageView msgImg;
        UnreadView tvUnread;
    }
}
