/*
 * Backs a list view of colleagues, showing each one's name and a radio icon that reflects the
 * selection flag stored on the Colleague itself. Callers change that flag on the objects and call
 * refresh or notifyDataSetChanged to redraw.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.task.Colleague;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

public class ManListAdp extends BaseAdapter {

    private Context mContext;
    private List<Colleague> manInfoList = new ArrayList<>();

    public ManListAdp(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the given list by reference, not as a copy. It must not be null, because getCount
     * calls size on it.
     */
    public void refresh(List<Colleague> manInfos) {
        manInfoList = manInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return manInfoList.size();
    }

    @Override
    public Colleague getItem(int position) {
        return manInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are reused through the holder kept in the view's tag, so only a new row inflates the
     * layout and looks up its children.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_manlist, parent, false);
            viewHolder.userhead = (ImageView) convertView.findViewById(R.id.userhead);
            viewHolder.username = (TextView) convertView.findViewById(R.id.username);
            viewHolder.imgSelect = (ImageView) convertView.findViewById(R.id.imgSelect);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Colleague colleague = getItem(position);
        viewHolder.username.setText(colleague.getColleaguesName());
        // Both branches set the icon, so a reused row never keeps another colleague's selection.
        if (colleague.isSelect()) {
            viewHolder.imgSelect.setImageResource(R.mipmap.select_radio_selected);
        } else {
            viewHolder.imgSelect.setImageResource(R.mipmap.radio_claret_icon);
        }
        return convertView;
    }

    private static class ViewHolder {

        private ImageView userhead;

        private TextView username;

        private ImageView imgSelect;
    }
}
