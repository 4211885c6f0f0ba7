/*
 * Feeds a list view from a list of PersonVO that refresh swaps in whole, and getView recycles rows
 * through a ViewHolder kept in each row's tag. The chosen mark comes from each item's own selected
 * flag, so a caller changes the choice on the items and then calls refresh to redraw.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.New.PersonVO;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's children to choose who pays: head picture and name, the chosen one marked.
 */
public class PayForAnotherAdapter extends BaseAdapter {
    private Context mContext;
    private List<PersonVO> list;

    public PayForAnotherAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**
     * Shows the given items in place of the ones shown; null shows none.
     */
    public void refresh(List<PersonVO> items) {
        // The caller's list is kept, not copied, so later changes to it show after the next
        // notify; a null list becomes an empty one so getCount never fails.
        list = items == null ? new ArrayList<PersonVO>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PersonVO getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The three views are looked up only when a row is first inflated; a recycled row
            // takes them from its tag.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_for_another, parent, false);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonVO item = list.get(position);
        BitmapUtil.displayImage(item.getProfileImgUrl(), holder.ivHead, 0);
        // Last name comes first and the two parts are joined with no space, so "Li" and "Ming"
        // show as "LiMing".
        holder.tvName.setText(item.getLastName() + item.getFirstName());
        // Both branches set an icon, so a recycled row never keeps the mark of the item it showed
        // before.
        holder.ivSelect.setImageResource(item.isSelected() ? R.mipmap.select_radio_selected : R.mipmap.unchecked_icon_remind);
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        ImageView ivSelect;
    }
}
