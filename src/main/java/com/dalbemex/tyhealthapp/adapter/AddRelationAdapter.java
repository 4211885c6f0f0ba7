/*
 * Lists relation candidates with avatar, name and a check icon, in either single- or multi-select
 * mode as chosen by refresh. setSelected changes each person's checked flag in place and redraws,
 * and getView shows that flag through the icon's selected state. getSelectList then removes
 * unchecked people from the adapter's own list and returns that same list, so from then on the
 * view shows only the chosen ones.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.AddRelationPerson;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class AddRelationAdapter extends BaseAdapter{
    private Context mContext;
    private List<AddRelationPerson> list;
    private boolean multiSelect;  //true:可多选 false：单选

    public AddRelationAdapter(Context mContext){
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    /**
     * 更新列表
     * @param datas  列表数据
     * @param multiSelect   true:可多选 false：单选
     */
    public void refresh(List<AddRelationPerson> datas, boolean multiSelect){
        this.list = datas;
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    /**
     * 清空列表
     */
    public void clearList(){
        // Clears the very list passed to refresh, so the caller's list is emptied too.
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置选中
     */
    public void setSelected(int position){
        // In multi-select mode only this row flips. In single-select mode, tapping the checked row
        // unchecks it and leaves none checked, while tapping another row clears every row first,
        // so at most one stays checked; e.g. row 0 checked, tap row 2: row 0 is cleared and row 2
        // is checked.
        if (multiSelect){   //可多选
            list.get(position).setChecked(!list.get(position).isChecked());
        }else {
            if (list.get(position).isChecked()){
                list.get(position).setChecked(false);
            }else {
                for (AddRelationPerson bean : list){
                    bean.setChecked(false);
                }
                list.get(position).setChecked(true);
            }
        }
        notifyDataSetChanged();
    }

    public List<AddRelationPerson> getSelectList(){
        // Walks backwards so removing index i does not shift the indices still to visit; e.g.
        // checked flags [true, false, true] remove index 1 and return two people.
        for (int i = list.size() - 1; i > -1; i--){
            if (!list.get(i).isChecked()){
                list.remove(i);
            }
        }
        notifyDataSetChanged();
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AddRelationPerson getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_relation, parent, false);
            holder = new Holder();
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        AddRelationPerson bean = getItem(position);
        BitmapUtil.displayImage(bean.getProfileImgUrl(), holder.ivHead, 1);
        // Joins call name, a dash, then last and first name with no space between them. When both
        // names are empty, the check below replaces this text with the call name alone.
        holder.tvName.setText(bean.getFamilyCallName() + "-" + bean.getLastName() + bean.getFirstName());

        if (TextUtils.isEmpty(bean.getFirstName()) && TextUtils.isEmpty(bean.getLastName())){
            holder.tvName.setText(bean.getFamilyCallName());
        }

        if (bean.isChecked()){
            holder.ivCheck.setSelected(true);
        }else {
            holder.ivCheck.setSelected(false);
        }
        return convertView;
    }

    private static class Holder{
        ImageView ivHead;
        TextView tvName;
        ImageView ivCheck;
    }
}
