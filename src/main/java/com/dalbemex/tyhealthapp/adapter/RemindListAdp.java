/*
 * Shows reminders in a ListView, each row a checkbox plus one styled line that joins a period
 * prefix and time with the reminder text. Selection state is kept in a static map from row index
 * to Boolean, so all instances share one map and each new adapter replaces it. initData resets
 * that map to one false entry per row. The constructor, refresh and hideCheckBox all call it, so
 * loading new data or changing the checkbox mode clears every selection. getSelectCount counts the
 * true entries for the current rows.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalbemex.base.model.RemindBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemindListAdp extends BaseAdapter {
    private Context context;
    private List<RemindBean> remindBeans;
    /**
     * Keys must run from 0 to n-1 with no gaps, as initData writes them. getView and
     * getSelectCount unbox the value for each such key.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private boolean hideCheckBox;

    public RemindListAdp(Context context) {
        this.context = context;
        remindBeans=new ArrayList<>();
        isSelected = new HashMap<Integer, Boolean>();
        // Runs on the empty list, so the map stays empty until refresh supplies rows.
        initData();
        hideCheckBox = true;
    }
    public void refresh( List<RemindBean> remindBeans ){
        this.remindBeans=remindBeans;
        initData();
        notifyDataSetChanged();
    }
    public void hideCheckBox(boolean hide) {
        // Showing or hiding the checkboxes also clears selections, because initData rewrites every
        // entry to false.
        hideCheckBox = hide;
        initData();
        notifyDataSetChanged();
    }

    private void initData() {
        getIsSelected().clear();
        for (int i = 0; i < remindBeans.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        RemindListAdp.isSelected = isSelected;
    }

    @Override
    public int getCount() {
        return remindBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return remindBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // A row is inflated only when no recycled view is given. Its holder is stored as the tag
        // so later calls skip findViewById.
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_remind,null);
            holder=new Holder();
            holder.checkBox=convertView.findViewById(R.id.checkbox);
            holder.remindText=convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        // Setting the checked state on every call stops a recycled row from showing another row's
        // check.
        holder.checkBox.setChecked(getIsSelected().get(position));
        RemindBean bean=remindBeans.get(position);
        String stime= DateUtil.ToHM(bean.getRemindTime());
        // Period 0 adds the 单次 prefix and period 1 adds 每天, each with a trailing space. Any other
        // period leaves only the HM time, with no space before the text.
        if(bean.getRemindPeriod() == 0){
            stime  = "单次 " + stime + " ";
        }else if(bean.getRemindPeriod() == 1){
            stime  = "每天 " + stime + " ";
        }
        String stext=bean.getRemindText();

        // Example: if ToHM gives 08:30 and the period is 1, stime is 每天, a space, 08:30 and a
        // space, 9 chars in all. The prefix span then covers 0 to 9 and the grey text span starts
        // at 9.
        SpannableStringBuilder builder = new SpannableStringBuilder(stime+stext);
        if(bean.getRemindPeriod() == 0){
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.c009dd9));
            builder.setSpan(span, 0, stime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(bean.getRemindPeriod() == 1){
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.cdd00d0));
            builder.setSpan(span, 0, stime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // the remind text itself starts right after the time prefix
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.c666666));
        builder.setSpan(span, stime.length(), (stime+stext).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.remindText.setText(builder);

        if (hideCheckBox) {
            // INVISIBLE keeps the checkbox's space, so the text does not shift when the mode
            // changes.
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    public int getSelectCount() {
        int count = 0;
        // Walks indices 0 to size-1, relying on initData's one entry per row. With 5 rows and rows
        // 1 and 3 checked it returns 2.
        for (int i = 0; i < getIsSelected().size(); i++) {
            if (getIsSelected().get(i)) {
                count++;
            }
        }
        return count;
    }

    public static class Holder{
        public CheckBox checkBox;
        public TextView remindText;
    }
}
