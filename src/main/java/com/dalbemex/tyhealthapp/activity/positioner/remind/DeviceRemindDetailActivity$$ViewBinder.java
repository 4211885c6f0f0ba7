/*
 * Wires the reminder detail screen's views into its activity. bind looks up each of 18 views by
 * resource id in the given source, casts each one to its field's declared type and stores it on
 * the target. For six of those views it also installs a click listener that forwards to the
 * target's single onClick method. unbind clears the same 18 fields. bind must run before the
 * activity touches any bound field, and after unbind those fields read null.
 */
package com.dalbemex.tyhealthapp.activity.positioner.remind;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.view.VideoControlView;

/**
 * Generic over the activity type, so a subclass of DeviceRemindDetailActivity can be bound with
 * the same code.
 */
public class DeviceRemindDetailActivity$$ViewBinder<T extends DeviceRemindDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails rather than returning null when the id is absent from the source,
        // and the quoted text names the field in that error. castView then checks that the view is
        // of the field's type, so a layout whose view has another class fails here instead of at
        // first use.
        View view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        View view2 = (View) finder.findRequiredView(source, R.id.tv_type_name, "field 'tvTypeName'");
        target.tvTypeName = (TextView) finder.castView(view2, R.id.tv_type_name, "field 'tvTypeName'");
        View view3 = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = (TextView) finder.castView(view3, R.id.tv_time, "field 'mTvTime'");
        View view4 = (View) finder.findRequiredView(source, R.id.tv_times, "field 'mTvTimes'");
        target.mTvTimes = (TextView) finder.castView(view4, R.id.tv_times, "field 'mTvTimes'");
        View view5 = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (TextView) finder.castView(view5, R.id.tv_name, "field 'mTvName'");
        View view6 = (View) finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
        target.mIvHead = (ImageView) finder.castView(view6, R.id.iv_head, "field 'mIvHead'");
        // The description names both the field and the onClick method because this view serves
        // both, and a missing view breaks both.
        View view7 = (View) finder.findRequiredView(source, R.id.tv_recording_again, "field 'mTvRecordingAgain' and method 'onClick'");
        target.mTvRecordingAgain = (TextView) finder.castView(view7, R.id.tv_recording_again, "field 'mTvRecordingAgain'");
        // DebouncingOnClickListener ignores repeat clicks that land before the main thread's next
        // turn, so a burst of taps reaches onClick once.
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view8 = (View) finder.findRequiredView(source, R.id.iv_recorded, "field 'mIvRecorded' and method 'onClick'");
        target.mIvRecorded = (ImageView) finder.castView(view8, R.id.iv_recorded, "field 'mIvRecorded'");
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view9 = (View) finder.findRequiredView(source, R.id.tv_recording, "field 'mTvRecording'");
        // The recording control is a custom VideoControlView, and the activity attaches its record
        // listener to this field, so binding has to happen first.
        target.mTvRecording = (VideoControlView) finder.castView(view9, R.id.tv_recording, "field 'mTvRecording'");
        View view10 = (View) finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
        target.iv2 = (ImageView) finder.castView(view10, R.id.iv2, "field 'iv2'");
        View view11 = (View) finder.findRequiredView(source, R.id.iv3, "field 'iv3'");
        target.iv3 = (ImageView) finder.castView(view11, R.id.iv3, "field 'iv3'");
        View view12 = (View) finder.findRequiredView(source, R.id.titleRight, "field 'mTitleRight'");
        target.mTitleRight = (TextView) finder.castView(view12, R.id.titleRight, "field 'mTitleRight'");
        // The three settings rows and the save button follow the same pattern, and all six
        // handlers go to one onClick that switches on the view id.
        View view13 = (View) finder.findRequiredView(source, R.id.rl_remind_times, "field 'mRlTimes' and method 'onClick'");
        target.mRlTimes = (RelativeLayout) finder.castView(view13, R.id.rl_remind_times, "field 'mRlTimes'");
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view14 = (View) finder.findRequiredView(source, R.id.rl_remind_time, "field 'mRlTime' and method 'onClick'");
        target.mRlTime = (RelativeLayout) finder.castView(view14, R.id.rl_remind_time, "field 'mRlTime'");
        view14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view15 = (View) finder.findRequiredView(source, R.id.rl_remind_object, "field 'mRlObject' and method 'onClick'");
        target.mRlObject = (RelativeLayout) finder.castView(view15, R.id.rl_remind_object, "field 'mRlObject'");
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view16 = (View) finder.findRequiredView(source, R.id.tv_remind_save, "field 'mTvRemindSave' and method 'onClick'");
        target.mTvRemindSave = (TextView) finder.castView(view16, R.id.tv_remind_save, "field 'mTvRemindSave'");
        view16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view17 = (View) finder.findRequiredView(source, R.id.rl_recording, "field 'rlRecording'");
        target.rlRecording = (RelativeLayout) finder.castView(view17, R.id.rl_recording, "field 'rlRecording'");
        View view18 = (View) finder.findRequiredView(source, R.id.tv_recording_name, "field 'tvRecordingName'");
        target.tvRecordingName = (TextView) finder.castView(view18, R.id.tv_recording_name, "field 'tvRecordingName'");
    }

    /**
     * Only the field references are cleared, and the listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.tvTypeName = null;
        target.mTvTime = null;
        target.mTvTimes = null;
        target.mTvName = null;
        target.mIvHead = null;
        target.mTvRecordingAgain = null;
        target.mIvRecorded = null;
        target.mTvRecording = null;
        target.iv2 = null;
        target.iv3 = null;
        target.mTitleRight = null;
        target.mRlTimes = null;
        target.mRlTime = null;
        target.mRlObject = null;
        target.mTvRemindSave = null;
        target.rlRecording = null;
        target.tvRecordingName = null;
    }
}
