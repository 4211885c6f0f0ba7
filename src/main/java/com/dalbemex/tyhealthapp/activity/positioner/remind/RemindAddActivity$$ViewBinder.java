/*
 * Wires the add-reminder screen's layout to RemindAddActivity. bind looks up each view by resource
 * id and stores eleven of them in the activity's fields. It also attaches click listeners to six
 * views, and every one of them calls the activity's single onClick(View), which tells them apart
 * by view id. unbind clears the eleven fields, so it must run after bind. The click listeners stay
 * on the views.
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
 * DESC:添加提醒界面
 */

public class RemindAddActivity$$ViewBinder<T extends RemindAddActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each step reuses the one local view: findRequiredView fetches it from source and castView
     * converts it to the target field's type. The quoted text names the field or method in the
     * error ButterKnife raises when the id is absent from the layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {


        View view;
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");

        view = (View) finder.findRequiredView(source, R.id.tv_type_name, "field 'tvTypeName'");
        target.tvTypeName = finder.castView(view, R.id.tv_type_name, "field 'tvTypeName'");

        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");

        view = (View) finder.findRequiredView(source, R.id.tv_times, "field 'mTvTimes'");
        target.mTvTimes = finder.castView(view, R.id.tv_times, "field 'mTvTimes'");

        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");

        view = (View) finder.findRequiredView(source, R.id.tv_recording, "field 'mTvRecording'");
        target.mTvRecording = finder.castView(view, R.id.tv_recording, "field 'mTvRecording'");

        view = (View) finder.findRequiredView(source, R.id.tv_recording_again, "field 'mTvRecordingAgain' and method 'onClick'");
        target.mTvRecordingAgain = finder.castView(view, R.id.tv_recording_again, "field 'mTvRecordingAgain'");
        // The listener hands the clicked view to target.onClick. Being a
        // DebouncingOnClickListener, it drops a click that arrives before the previous one has
        // been handled, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // The recorded-clip icon, like the record-again text above, is both stored as a field and
        // routed to onClick, because the activity changes its visibility and also reacts to its
        // taps.
        view = (View) finder.findRequiredView(source, R.id.iv_recorded, "field 'mIvRecorded' and method 'onClick'");
        target.mIvRecorded = finder.castView(view, R.id.iv_recorded, "field 'mIvRecorded'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.rl_recording, "field 'rlRecording'");
        target.rlRecording = finder.castView(view, R.id.rl_recording, "field 'rlRecording'");

        view = (View) finder.findRequiredView(source, R.id.tv_recording_name, "field 'tvRecordingName'");
        target.tvRecordingName = finder.castView(view, R.id.tv_recording_name, "field 'tvRecordingName'");

        view = (View) finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
        target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");

        // This view and the next three get only a click listener and no field, so unbind has
        // nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.rl_remind_object, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.rl_remind_time, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.rl_remind_times, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tv_remind_save, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the views keep the listeners set in bind.
        target.mRecyclerView = null;
        target.tvTypeName = null;
        target.mTvTime = null;
        target.mTvTimes = null;
        target.mTvName = null;
        target.mTvRecording = null;
        target.mTvRecordingAgain = null;
        target.mIvRecorded = null;
        target.rlRecording = null;
        target.tvRecordingName = null;
        target.mIvHead = null;
    }
}
