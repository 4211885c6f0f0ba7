/*
 * Shows parent pairs in a ListView, with the father's photo and name on one side and the mother's
 * on the other, read from each WithFatherAndMotherContent. The list given to the constructor is
 * kept and read directly by getCount and getView. Row views are reused through a ViewHolder stored
 * as the view's tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.WithFatherAndMotherContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.List;

public class SuggestParentsAdapter extends BaseAdapter {
    private Context mContext;
    private List<WithFatherAndMotherContent> parentList;

    public SuggestParentsAdapter(Context mContext, List<WithFatherAndMotherContent> parentList) {
        this.mContext = mContext;
        this.parentList = parentList;
    }

    @Override
    public int getCount() {
        return parentList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh inflate looks up the four child views; reused rows take them from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_suggest_parent, null);
            viewHolder.ivHead1 = (ImageView) convertView.findViewById(R.id.ivHead1);
            viewHolder.ivHead2 = (ImageView) convertView.findViewById(R.id.ivHead2);
            viewHolder.ivName1 = (TextView) convertView.findViewById(R.id.ivName1);
            viewHolder.ivName2 = (TextView) convertView.findViewById(R.id.ivName2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WithFatherAndMotherContent content = parentList.get(position);

        // Either parent may be null, and that side is then cleared.
        if (content.getFather() != null) {
            BitmapUtil.displayImageWithGender(content.getFather().getProfileImgUrl(), viewHolder.ivHead1, 0, false);
            // The name is the last name followed by the first name with no separator. For example,
            // Li and Ming give LiMing.
            viewHolder.ivName1.setText(content.getFather().getLastName() + content.getFather().getFirstName());
        } else {
            // This clearing is needed because a recycled row would otherwise still show the photo
            // and name of the row it showed before.
            viewHolder.ivHead1.setImageDrawable(null);
            viewHolder.ivName1.setText("");
        }
        if (content.getMother() != null) {
            // The mother side passes 1 as the third argument where the father side passes 0. The
            // name is built the same way as above.
            BitmapUtil.displayImageWithGender(content.getMother().getProfileImgUrl(), viewHolder.ivHead2, 1, false);
            viewHolder.ivName2.setText(content.getMother().getLastName() + content.getMother().getFirstName());
        } else {
            viewHolder.ivHead2.setImageDrawable(null);
            viewHolder.ivName2.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead1;
        ImageView ivHead2;
        TextView ivName1;
        TextView ivName2;
    }
}
