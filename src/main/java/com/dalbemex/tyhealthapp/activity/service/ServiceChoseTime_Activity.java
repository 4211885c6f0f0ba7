/*
 * Lets the user pick a day, a time slot and a consult method for one service product, then hands
 * the choice back to the screen that opened it. underCreate reads the intent extras, sends the
 * productTimeList request and sets up three RecyclerViews. onSuccess parses the JSON reply, fills
 * the backing lists and preselects a first entry in each. Tapping a row flips the selection flags
 * in its list, records it in a current field and redraws through replace. clickSubmit checks that
 * a day and a slot are set and returns them as extras with result code 999.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.tuijian.serviceproductlist.DateModel;
import com.dalbemex.base.model.tuijian.serviceproductlist.TimeListModel;
import com.dalbemex.base.model.tuijian.serviceproductlist.TimeModel;
import com.dalbemex.base.model.tuijian.serviceproductlist.TypeModel;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.RecyclerAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.FullyGridLayoutManager;
import com.dalbemex.tyhealthapp.view.RecyclerItemDecoration;
import com.dalbemex.tyhealthapp.view.SpacesItemDecorationtwo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own request listener and click listener, so the productTimeList reply arrives in
 * onSuccess and the next-button tap arrives in onClick.
 */
public class ServiceChoseTime_Activity extends BaseActivity implements ResponseListener, View.OnClickListener {
    private RecyclerView dateList;
    private TimeAdapter timeAdapter;
    private RecyclerView timeList;
    private DateAdapter dateAdapter;
    private TypeAdapter typeAdapter;
    private RecyclerView typeList;
    TextView chosetime_psyTimeNext;
    /**
     * Backing list for the date row; it is passed to replace again each time its flags change.
     */
    private List<DateModel> dateDatas = new ArrayList<>();
    /**
     * Slots shown in the time grid; filled from one day on load and rebuilt from the selected day
     * on every slot tap.
     */
    private List<TimeModel> timeDatas = new ArrayList<>();
    /**
     * Consult methods shown in the type grid; each response adds at most one entry.
     */
    private List<TypeModel> typeDatas = new ArrayList<>();
    //Intent传递数据
    String serviceProductId;
    String timeRangeBegin;
    String serviceDate;
    String consultMethodId;
    //当前全局
    DateModel currentDateModel;
    TimeModel currentTimeModel;
    TypeModel currentTypeModel;
    /**
     * Raw day list from the response, holding the same day objects in the same order as dateDatas,
     * so one adapter position indexes both. It stays null until onSuccess runs.
     */
    List<DateModel> dayList;


    @Override
    public int setLayout() {
        MyUtils.fullScreen(this);
        return R.layout.activity_service_chosetime;
    }

    @Override
    public void findView() {
        chosetime_psyTimeNext = (TextView) findViewById(R.id.chosetime_psyTimeNext);
        dateList = (RecyclerView) findViewById(R.id.chosetime_dateList);
        timeList = (RecyclerView) findViewById(R.id.chosetime_timeList);
        typeList = (RecyclerView) findViewById(R.id.chosetime_typeList);
    }

    @Override
    public void underCreate() {

        setOpenEventBus(true);
        setAppTitle("选择时间");
        serviceProductId = getIntent().getStringExtra("serviceProductId");

        // Each optional extra is copied only when present; otherwise its field stays null.
        if (getIntent().getStringExtra("timeRangeBegin") != null) {
            timeRangeBegin = getIntent().getStringExtra("timeRangeBegin").toString();
        }
        if (getIntent().getStringExtra("serviceDate") != null) {
            serviceDate = getIntent().getStringExtra("serviceDate").toString();
        }
        if (getIntent().getStringExtra("consultMethodId") != null) {
            consultMethodId = getIntent().getStringExtra("consultMethodId").toString();
        }

        // Sends the single schedule request, tagged with req_code_first so onSuccess can pick out
        // its reply. onSuccess uses all three adapters, which are created below.
        HttpRequest.productTimeList(serviceProductId, R.id.req_code_first, this, this);
        dateAdapter = new DateAdapter();
        dateList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dateList.addItemDecoration(new RecyclerItemDecoration(Resolution.getInstance().dp2px(5), 2));
        dateList.setAdapter(dateAdapter);
        dateList.setHasFixedSize(true);
        // Nested scrolling is off, so the list does not scroll on its own inside an enclosing
        // scroll container.
        dateList.setNestedScrollingEnabled(false);
        // A tap on a day marks it as the only selected day, then swaps the time grid to that day's
        // slots. timeAdapter is assigned further down, but taps only arrive after underCreate
        // returns, so it is set by then.
        dateAdapter.setLinsener(new RecyclerAdapter.AdapterListenerImpl<DateModel>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, DateModel dateModel) {
                super.onItemClick(holder, dateModel);
                // A day in the full state cannot be chosen; a toast is shown and nothing else
                // changes.
                if ("full".equals(dateModel.getState())) {
                    ToastUtils.getInstance().showToast("该天已约满");
                } else {
                    // Removing and then adding at the same index puts each element back in place,
                    // so order is kept while flags are set. For example, tapping position 2 of 4
                    // leaves only index 2 flagged.
                    for (int b = 0; b < dateDatas.size(); b++) {
                        if (b == holder.getAdapterPosition()) {
                            dateModel.setSelecter(true);
                            dateDatas.remove(b);
                            dateDatas.add(b, dateModel);
                            currentDateModel = dateModel;
                        } else {
                            DateModel otherDateModel = dateDatas.get(b);
                            otherDateModel.setSelecter(false);
                            dateDatas.remove(b);
                            dateDatas.add(b, otherDateModel);
                        }
                    }
                    // dayList is walked with the same position because it holds the same days as
                    // dateDatas.
                    for (int i = 0; i < dayList.size(); i++) {
                        if (i == holder.getAdapterPosition()) {
                            // The current time becomes the slot already flagged selected in the
                            // tapped day. If that day has no flagged slot, currentTimeModel is
                            // cleared until a time is tapped.
                            currentTimeModel = null;
                            for (int j = 0; j < dateModel.getTimeRangeList().size(); j++) {
                                TimeModel timeModel = dateModel.getTimeRangeList().get(j);
                                if (timeModel.isSelected()) {
                                    currentTimeModel = timeModel;
                                }
                            }
                            timeAdapter.replace(dayList.get(i).getTimeRangeList());
                        }
                    }
                    // Redraws the date row so that the old and the new selection both repaint.
                    dateAdapter.replace(dateDatas);

                }
            }
        });


        timeAdapter = new TimeAdapter();
        timeList.setLayoutManager(new GridLayoutManager(this, 5));
        timeList.removeItemDecoration(new SpacesItemDecorationtwo(5, 30, true));
        timeList.addItemDecoration(new SpacesItemDecorationtwo(5, 30, true));
        timeList.setAdapter(timeAdapter);
        timeList.setHasFixedSize(true);
        timeList.setNestedScrollingEnabled(false);
        // A slot tap works on the day currently flagged in dateDatas; if no day is flagged, the
        // loop finds nothing and the tap has no effect.
        timeAdapter.setLinsener(new RecyclerAdapter.AdapterListenerImpl<TimeModel>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, TimeModel timeModel) {
                super.onItemClick(holder, timeModel);
                for (int i = 0; i < dateDatas.size(); i++) {
                    if (dateDatas.get(i).isSelecter()) {
                        if (timeDatas.size() > 0) {
                            // timeDatas is rebuilt from scratch. The remove then does nothing, and
                            // add at index j appends, because j always equals the current size.
                            timeDatas.clear();
                        }

                        // Only the tapped position is flagged in that day's slot list. For
                        // example, tapping the third of five slots gives false, false, true,
                        // false, false. The flags live on the slot objects, so they persist when
                        // the user switches to another day and back.
                        for (int j = 0; j < dateDatas.get(i).getTimeRangeList().size(); j++) {
                            if (j == holder.getAdapterPosition()) {

                                TimeModel slot = dateDatas.get(i).getTimeRangeList().get(j);
                                slot.setSelected(true);
                                timeDatas.remove(slot);
                                timeDatas.add(j, slot);
                                currentTimeModel = timeModel;

                            } else {
                                TimeModel slot = dateDatas.get(i).getTimeRangeList().get(j);
                                slot.setSelected(false);
                                timeDatas.remove(slot);
                                timeDatas.add(j, slot);
                            }

                        }
                        timeAdapter.replace(timeDatas);
                        // Stops after the first flagged day, since the date tap keeps only one
                        // flagged.
                        break;
                    }
                }
            }


        });

        typeAdapter = new TypeAdapter();
        typeList.addItemDecoration(new RecyclerItemDecoration(Resolution.getInstance().dp2px(15), 2));
        typeList.setLayoutManager(new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));

        typeList.setAdapter(typeAdapter);
        typeList.setHasFixedSize(true);
        typeList.setNestedScrollingEnabled(false);
        // Uses the same single-selection pattern as the date row, but without a full check; the
        // tapped method becomes currentTypeModel.
        typeAdapter.setLinsener(new RecyclerAdapter.AdapterListenerImpl<TypeModel>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, TypeModel typeModel) {
                super.onItemClick(holder, typeModel);
                for (int i = 0; i < typeDatas.size(); i++) {
                    if (i == holder.getAdapterPosition()) {
                        typeModel.setSelected(true);
                        typeDatas.remove(i);
                        typeDatas.add(i, typeModel);
                        currentTypeModel = typeModel;

                    } else {
                        TypeModel otherTypeModel = typeDatas.get(i);
                        otherTypeModel.setSelected(false);
                        typeDatas.remove(i);
                        typeDatas.add(i, otherTypeModel);
                    }
                }
                typeAdapter.replace(typeDatas);
            }
        });

    }

    @Override
    public void setListener() {
        chosetime_psyTimeNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chosetime_psyTimeNext:
                clickSubmit();
                break;
        }
    }


    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        msg.getMsgCode();
    }


    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:

                // Parsed with fastjson into the schedule model; the day list and the method list
                // are both read from its content.
                TimeListModel timeListModel = JSON.parseObject(result, TimeListModel.class);
                dayList = timeListModel.getContent().getDayList();

                if (timeListModel.getContent().getConsultMethodList() != null) {

                    // Only the first method of the consult method list is taken into typeDatas.
                    typeDatas.add(timeListModel.getContent().getConsultMethodList().get(0));
                }

                // dateDatas gets the same day objects as dayList, so a flag set through one list
                // is seen through the other.
                dateDatas.addAll(timeListModel.getContent().getDayList());


                // The first day whose trimmed string form is not "[]" supplies the initial slots.
                // The loop stops there, so the slots of later days are shown only when those days
                // are tapped.
                for (int i = 0; i < timeListModel.getContent().getDayList().size(); i++) {
                    if (!timeListModel.getContent().getDayList().get(i).toString().trim().equals("[]")) {
                        timeDatas.addAll(timeListModel.getContent().getDayList().get(i).getTimeRangeList());
                        break;
                    }
                }
                // A consultMethodId passed in marks the matching method as selected; without it,
                // the first method is marked when there is one.
                if (consultMethodId != null) {
                    for (int b = 0; b < typeDatas.size(); b++) {
                        if (consultMethodId.equals(typeDatas.get(b).getConsultId())) {
                            typeDatas.get(b).setSelected(true);
                            break;
                        }
                    }

                } else if (typeDatas == null || typeDatas.isEmpty()) {
                } else {
                    typeDatas.get(0).setSelected(true);
                }

                // Whenever the list is non-empty, the first method is then flagged and made
                // current. With at most one entry, this is also the one matched above.
                if (typeDatas.size() > 0) {
                    typeDatas.get(0).setSelected(true);
                    currentTypeModel = typeDatas.get(0);
                    typeAdapter.replace(typeDatas);
                }
                // The first day is flagged and made current without checking its state, so a full
                // day can start out selected.
                if (dateDatas.size() > 0) {

                    dateDatas.get(0).setSelecter(true);
                    currentDateModel = dateDatas.get(0);

                    dateAdapter.replace(dateDatas);
                }
                // The first initial slot is flagged and made current, which lets submit succeed
                // without any tap.
                if (timeDatas.size() > 0) {
                    timeDatas.get(0).setSelected(true);
                    currentTimeModel = timeDatas.get(0);
                    timeAdapter.replace(timeDatas);
                }

                break;
        }
    }



    @Override
    public void onFailure(int code, String msg) {

    }

    /**
     * Checks the day before the slot and shows a prompt toast for the first one missing; in that
     * case the screen stays open.
     */
    public void clickSubmit() {
        if (currentDateModel == null){
            ToastUtils.getInstance().showToast("请选择预约的日期");
        }else if (currentTimeModel == null){
            ToastUtils.getInstance().showToast("请选择预约的时间段");
        } else {
            Intent intent = new Intent();
            intent.putExtra("serviceProductId", serviceProductId);
            // Both values go out as text through String.valueOf, so the caller reads strings
            // whatever the model types are.
            intent.putExtra("serviceDate", String.valueOf(currentDateModel.getDate()));
            intent.putExtra("timeRangeBegin", String.valueOf(currentTimeModel.getTimeRangeBegin()));
            // The method id is added only when a method is current and carries an id, so the
            // caller must handle its absence.
            if (currentTypeModel != null && currentTypeModel.getConsultId()!=null ) {
                intent.putExtra("consultMethodId", currentTypeModel.getConsultId());
            }
            // The caller must match result code 999 to read these extras.
            setResult(999, intent);
            finish();

        }


    }

    /**
     * Renders consult methods with the time-slot item layout, putting the method name into its
     * tvTime view.
     */
    class TypeAdapter extends RecyclerAdapter<TypeModel> {

        @Override
        protected int getItemViewType(int position, TypeModel s) {
            return R.layout.item_psy_time;
        }

        @Override
        protected ViewHolder<TypeModel> onCreateViewHolder(View itemView, int viewType) {
            return new TypeHolder(itemView);
        }

        class TypeHolder extends ViewHolder<TypeModel> {
            TextView tvtype;

            TypeHolder(View itemView) {
                super(itemView);
                tvtype = (TextView) itemView.findViewById(R.id.tvTime);
            }

            @Override
            protected void onBind(TypeModel s, int position) {
                // A null item is skipped, which leaves the recycled view's old text and selection.
                if (s != null) {

                    tvtype.setSelected(s.isSelected());
                    tvtype.setText(s.getConsultName());
                }
            }
        }
    }

    /**
     * Renders slots in the grid; the selected state of each cell follows the model flag.
     */
    class TimeAdapter extends RecyclerAdapter<TimeModel> {

        @Override
        protected int getItemViewType(int position, TimeModel timeModel) {
            return R.layout.item_psy_time;
        }

        @Override
        protected ViewHolder<TimeModel> onCreateViewHolder(View itemView, int viewType) {
            return new TimeHolder(itemView);
        }

        class TimeHolder extends ViewHolder<TimeModel> {
            TextView tvTime;

            TimeHolder(View itemView) {
                super(itemView);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            }

            @Override
            protected void onBind(TimeModel timeModel, int position) {
                tvTime.setSelected(timeModel.isSelected());
                // The label is DateUtil.ToHM applied to the slot's begin value.
                String time = DateUtil.ToHM(timeModel.getTimeRangeBegin());
                tvTime.setText(time);
            }
        }
    }


    /**
     * Renders one cell per day, showing the week name, the day name and a status label.
     */
    class DateAdapter extends RecyclerAdapter<DateModel> {

        @Override
        protected int getItemViewType(int position, DateModel dateModel) {
            return R.layout.item_psy_date;
        }

        @Override
        protected ViewHolder<DateModel> onCreateViewHolder(View itemView, int viewType) {
            return new DateHolder(itemView);
        }

        class DateHolder extends ViewHolder<DateModel> {
            TextView tvWeek;
            TextView tvDay;
            TextView tvStatue;

            DateHolder(View itemView) {
                super(itemView);
                tvWeek = (TextView) itemView.findViewById(R.id.tvWeek);
                tvDay = (TextView) itemView.findViewById(R.id.tvDay);
                tvStatue = (TextView) itemView.findViewById(R.id.tvStatue);
            }

            @Override
            protected void onBind(DateModel dateModel, int position) {
                tvWeek.setText(dateModel.getWeekName());
                tvDay.setText(dateModel.getDayName());

                // The selected day also turns its text white and the others turn black, so a
                // recycled cell never keeps the previous day's color.
                tvDay.setSelected(dateModel.isSelecter());
                if (dateModel.isSelecter()) {
                    tvDay.setTextColor(Color.WHITE);
                } else {
                    tvDay.setTextColor(Color.BLACK);
                }
                // The status label is hidden for normal and shown for full; any other state leaves
                // its visibility as the recycled view last had it.
                if ("normal".equals(dateModel.getState())) {
                    tvStatue.setVisibility(View.GONE);
                }
                if ("full".equals(dateModel.getState())) {
                    tvStatue.setVisibility(View.VISIBLE);

                }
            }
        }
    }
}
