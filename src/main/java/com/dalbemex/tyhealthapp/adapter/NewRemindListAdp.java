/*
 * Shows a list of reminders. Each row has the other party's avatar and name, the reminder time,
 * its repeat days, and either its text or the length of a voice note. Tapping a row opens a detail
 * screen carrying the reminder's fields. refresh replaces or appends to the backing list and then
 * asks the list to redraw. getView builds one row view per position the first time it is asked and
 * rebinds it on every call. getShowText turns the comma-separated day string into the repeat label
 * used in both the row and the detail screen, and changeNumToTime formats the voice length.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.RemindBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.RemindDetailActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewRemindListAdp extends BaseAdapter {
    // item views are cached per position instead of being recycled
    Map<Integer, View> map = new HashMap<>();
    private Context context;
    private List<RemindBean> remindBeans;
    private boolean hideCheckBox;

    private static HashMap<Integer, Boolean> isSelected;

    public NewRemindListAdp(Context context) {
        this.context = context;
        remindBeans = new ArrayList<>();
    }

    /**
     * With isRefresh true, a null list keeps the current items and a non-null one is kept by
     * reference, not copied. With isRefresh false, the given list is appended and must be
     * non-null.
     */
    public void refresh(List<RemindBean> remindBeans, boolean isRefresh) {
        if (isRefresh) {
            if (remindBeans != null) {
                this.remindBeans = remindBeans;
            }
        } else {
            this.remindBeans.addAll(remindBeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return remindBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return remindBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder mHolder;
        // The view the list passes in is replaced. Each position's view is inflated once, stored
        // in map and handed back on later calls, so every field below is set again on each call to
        // show the item now at that position.
        if (map.get(position) == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_remind, null);
            mHolder = new Holder();
            mHolder.msgImg = (ImageView) view.findViewById(R.id.msgImg);
            mHolder.tvPersonName = (TextView) view.findViewById(R.id.tvPersonName);
            mHolder.tvRemindTime = (TextView) view.findViewById(R.id.tvRemindTime);
            mHolder.tvRemindText = (TextView) view.findViewById(R.id.tvRemindText);
            mHolder.tvRemindType = (TextView) view.findViewById(R.id.tvRemindType);
            mHolder.layoutRecord = (LinearLayout) view.findViewById(R.id.layoutRecord);
            mHolder.main = (RelativeLayout) view.findViewById(R.id.main);
            mHolder.ivStart = (ImageView) view.findViewById(R.id.ivStart);
            mHolder.tvRecordTime = (TextView) view.findViewById(R.id.tvRecordTime);
            view.setTag(mHolder);
            map.put(position, view);
        } else {
            view = map.get(position);
            mHolder = (Holder) view.getTag();
        }


        final RemindBean remind = remindBeans.get(position);
        if (remind != null) {
            BitmapUtil.displayImage(remind.getRemindPartyImg(), mHolder.msgImg, 1);

            // A non-empty remark name is shown in place of the party's own name. The click handler
            // makes the same choice for the detail screen's name extra.
            if (!TextUtils.isEmpty(remind.getTvRemarkName())) {
                mHolder.tvPersonName.setText(remind.getTvRemarkName());
            } else {
                mHolder.tvPersonName.setText(remind.getRemindPartyPersonName());
            }

            String remindTime = DateUtil.ToHM(remind.getRemindTime());
            mHolder.tvRemindTime.setText(String.format("提醒时间:%s", remindTime));
            mHolder.tvRemindText.setText(remind.getRemindText());
            mHolder.tvRemindType.setText(getShowText(remind.getRemindDays()));

            // A reminder with a voice URL shows the record bar with its length and hides the text.
            // voiceLenSeconds must then hold a decimal integer, or parseInt throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(remind.getVoiceFullUrl())) {
                mHolder.layoutRecord.setVisibility(View.VISIBLE);
                mHolder.tvRemindText.setVisibility(View.GONE);
                mHolder.tvRecordTime.setText(changeNumToTime(Integer.parseInt(remind.getVoiceLenSeconds())));
            } else {
                mHolder.layoutRecord.setVisibility(View.GONE);
                mHolder.tvRemindText.setVisibility(View.VISIBLE);
            }
        } else {
            // For a null item only this toast is shown. None of the row's views are rebound, and
            // no click listener is set below.
            ToastUtils.getInstance().showToast("请求数据失败");
        }

        if (remind != null) {
            // A new listener is set on every bind, so the captured remind is always the item
            // currently at this position.
            mHolder.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, RemindDetailActivity.class);
                    intent.putExtra("remindPartyImg", remind.getRemindPartyImg());
                    intent.putExtra("remindPartyPersonName", TextUtils.isEmpty(remind.getTvRemarkName()) ?
                            remind.getRemindPartyPersonName() : remind.getTvRemarkName());
                    intent.putExtra("remindText", remind.getRemindText());
                    intent.putExtra("remindTime", remind.getRemindTime());
                    intent.putExtra("remindDaysText", getShowText(remind.getRemindDays()));
                    intent.putExtra("remindDays", remind.getRemindDays());
                    intent.putExtra("remindId", remind.getRemindId());
                    intent.putExtra("ringId", remind.getRingId());
                    intent.putExtra("remindPartyId", remind.getRemindPartyId());
                    intent.putExtra("voiceUrl", remind.getVoiceFullUrl());
                    intent.putExtra("voiceLenSeconds", remind.getVoiceLenSeconds());
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * From 1 up to 3599 seconds this gives mm:ss, e.g. 125 gives "02:05". Anything else gives
     * h:mm:ss with unpadded hours, e.g. 3725 gives 1, 2 and 5, so "1:02:05", and 0 gives
     * "0:00:00".
     */
    private String changeNumToTime(int seconds) {
        String duration;
        if (seconds < 3600 && seconds > 0) {
            duration = String.format("%1$02d:%2$02d", seconds / 60, seconds % 60);
        } else {
            duration = String.format("%1$d:%2$02d:%3$02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        }
        return duration;
    }

    /**
     * remindDays must be non-null. The checks match the raw string, workdays only exactly, and
     * their order matters.
     */
    private String getShowText(String remindDays) {
        String result;
        // Any 0 in the string means never, whatever other days are listed. The everyday check is a
        // substring match, so "7,1,2,3,4,5,6" skips it and lists all seven day names instead.
        if (remindDays.contains("0")) {
            result = context.getString(R.string.never);
        } else if (remindDays.contains("1,2,3,4,5,6,7")) {
            result = context.getString(R.string.remind_everyday);
        } else if (remindDays.equals("1,2,3,4,5")) {
            result = context.getString(R.string.workday);
        } else {
            result = "";
            // Each digit that is present appends its day name and a space, so "1,3" gives the
            // Monday and Wednesday strings with a trailing space. Sunday is checked last and gets
            // no space.
            if (remindDays.contains("1")) {
                result += context.getString(R.string.monday) + " ";
            }
            if (remindDays.contains("2")) {
                result += context.getString(R.string.tuesday) + " ";
            }
            if (remindDays.contains("3")) {
                result += context.getString(R.string.wednesday) + " ";
            }
            if (remindDays.contains("4")) {
                result += context.getString(R.string.thursday) + " ";
            }
            if (remindDays.contains("5")) {
                result += context.getString(R.string.firday) + " ";
            }
            if (remindDays.contains("6")) {
                result += context.getString(R.string.saturday) + " ";
            }
            if (remindDays.contains("7")) {
                result += context.getString(R.string.sunday);
            }
        }
        return result;
    }

    /**
     * Holds a row's child views as the row view's tag, so a cached row can be rebound without
     * looking them up again.
     */
    public static class Holder {
        public ImageView msgImg;
        public TextView tvPersonName;
        public TextView tvRemindTime;
        public TextView tvRemindText;
        public TextView tvRemindType;
        public LinearLayout layoutRecord;
        public RelativeLayout main;
        public ImageView ivStart;
        public TextView tvRecordTime;
    }
}
