/*
 * Lists related people for picking, in single-select or multi-select mode, and keeps each pick on
 * the person's checked flag. The owner calls refresh with the people and the mode and forwards
 * taps to setSelected, which changes the flags and redraws. The result is read back through
 * getSelectList.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.AddRelationPerson;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class MatterWithFriendsAdapter extends BaseAdapter {

    private Context mContext;

    private List<AddRelationPerson> list;
    /**
     * Set only by refresh; it decides whether setSelected toggles freely or keeps at most one
     * person checked.
     */
    private boolean multiSelect;


    public MatterWithFriendsAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * The list is kept by reference, so the checked flags that setSelected changes are also
     * changed on the caller's objects.
     */
    public void refresh(List<AddRelationPerson> list , boolean multiSelect) {
        this.list = list;
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    /**
     * In multi-select mode the tapped person is toggled. In single mode, tapping the checked
     * person unchecks it and leaves none checked, while tapping another person unchecks everyone
     * and checks only that one. Example: with person 1 checked, a tap on person 3 leaves just
     * person 3 checked.
     */
    public void setSelected(int position){
        if (multiSelect){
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

    /**
     * Returns the checked people in a new list; the adapter's own list stays whole, so after a
     * confirm that fails every person can still be tapped. The loop runs backwards so each removal
     * does not shift indices still to be visited.
     */
    public List<AddRelationPerson> getSelectList(){
        List<AddRelationPerson> selected = new ArrayList<>(list);
        for (int i = selected.size() - 1; i > -1; i--){
            if (selected.get(i).isChecked() == false){
                selected.remove(i);
            }
        }
        return selected;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_administor, parent, false);
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            viewHolder.tvFamilyCallName = (TextView) convertView.findViewById(R.id.tvFamilyCallName);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (list.get(position).isChecked()){
            viewHolder.ivSelect.setImageResource(R.mipmap.selected_adminitor_icon);
        }else {
            viewHolder.ivSelect.setImageResource(R.mipmap.unselected_adminitor_icon);
        }
        // A gender equal to the man value picks default 0 and any other value picks 1; getGender
        // must not return null here.
        BitmapUtil.displayImageWithGender(list.get(position).getProfileImgUrl(), viewHolder.ivHead, list.get(position).getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
        viewHolder.tvFamilyCallName.setText(list.get(position).getFamilyCallName());
        // Shown as last name then first name, with no separator.
        viewHolder.tvName.setText(list.get(position).getLastName() + list.get(position).getFirstName());

        return convertView;
    }

    private static class ViewHolder {
        ImageView ivHead,ivSelect;
        TextView tvFamilyCallName,tvName;
    }
}
