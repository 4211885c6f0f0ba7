/*
 * Lets the user pick a date, a time range and a consultation method for a service product, then
 * passes the choice on to PsyApplyActivity. underCreate requests the product's schedule, and
 * onSuccess parses it, fills three backing lists and preselects the first entry of each. Three
 * click listeners keep one item flagged per list and record it in currentDateModel,
 * currentTimeModel and currentTypeModel, which clickSubmit checks before starting the next screen.
 * Picking a date swaps the time grid to that date's ranges.
 */
package com.dalbemex.tyhealthapp.activity.psychological;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.FullyGridLayoutManager;
import com.dalbemex.tyhealthapp.view.RecyclerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PsyOrderTimeActivity extends BaseActivity implements ResponseListener {
    private final String TAG = PsyOrderTimeActivity.class.getName();

    private RecyclerView dateList;
    private RecyclerView timeList;
    private RecyclerView typeList;
    private DateAdapter dateAdapter;
    private TimeAdapter timeAdapter;
    private TypeAdapter typeAdapter;
    /**
     * Backing lists for the three grids; each click handler rewrites flags in place and hands the
     * same list back to its adapter.
     */
    private List<DateModel> dateDatas = new ArrayList<>();
    private List<TimeModel> timeDatas = new ArrayList<>();
    private List<TypeModel> typeDatas = new ArrayList<>();

    /**
     * Day list from the response; the date click handler indexes it by adapter position, which
     * lines up with dateDatas because dateDatas is filled from the day list in the same order.
     */
    List<DateModel> dayList;

    /**
     * Current picks read by clickSubmit; each stays null until onSuccess preselects an entry or
     * the user taps one.
     */
    TypeModel currentTypeModel;
    TimeModel currentTimeModel;
    DateModel currentDateModel;
    String serviceProductId;

    @Override
    public int setLayout() {
        return R.layout.activity_psy_order_time;
    }

    @Override
    public void findView() {
        dateList = (RecyclerView) findViewById(R.id.dateList);
        timeList = (RecyclerView) findViewById(R.id.timeList);
        typeList = (RecyclerView) findViewById(R.id.typeList);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setAppTitle("选择时间及方式");
        // Sent with the schedule request and forwarded unchanged on submit.
        serviceProductId = getIntent().getStringExtra("serviceProductId");
        showWaitDialog();
        // The result comes back through onSuccess or onFailure under req_code_first; the wait
        // dialog shown just above is dismissed in both.
        HttpRequest.productTimeList(serviceProductId, R.id.req_code_first, this, this);

        //日期适配器
        dateAdapter = new DateAdapter();
        dateList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dateList.addItemDecoration(new RecyclerItemDecoration(Resolution.getInstance().dp2px(5), 2));
        dateList.setAdapter(dateAdapter);
        dateList.setHasFixedSize(true);
        dateList.setNestedScrollingEnabled(false);

        dateAdapter.setLinsener(new RecyclerAdapter.AdapterListenerImpl<DateModel>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, DateModel dateModel) {
                super.onItemClick(holder, dateModel);
                // A full day is refused here and leaves every selection as it was.
                if ("full".equals(dateModel.getState())){
                    ToastUtils.getInstance().showToast("该天已约满");
                } else {
                    // Setting each flag and putting the same object back at index b keeps the list
                    // order; after the loop only the tapped date is flagged.
                    for (int b = 0; b < dateDatas.size(); b++) {
                        if (b == holder.getAdapterPosition()) {
                            dateModel.setSelecter(true);
                            dateDatas.remove(b);
                            dateDatas.add(b, dateModel);
                            currentDateModel = dateModel;
                        } else {
                            DateModel d = dateDatas.get(b);
                            d.setSelecter(false);
                            dateDatas.remove(b);
                            dateDatas.add(b, d);
                        }
                    }
                    // Example: tapping the third date (position 2) reloads the time grid with the
                    // ranges of dayList.get(2). If several ranges are flagged on that day, the
                    // last one found wins.
                    for (int i = 0; i < dayList.size(); i++) {
                        if (i == holder.getAdapterPosition()) {
                            // Takes over a range already flagged on that day. If none is flagged,
                            // currentTimeModel is cleared.
                            currentTimeModel = null;
                            for (int j = 0; j < dateModel.getTimeRangeList().size(); j++) {
                                TimeModel timeModel = dateModel.getTimeRangeList().get(j);
                                if (timeModel.isSelected()) {
                                    currentTimeModel = timeModel;
                                }
                            }
                            // timeDatas is not touched here; the time click handler rebuilds it
                            // from the selected date when a range is tapped.
                            timeAdapter.replace(dayList.get(i).getTimeRangeList());
                        }
                    }
                    // Rebinding redraws every date cell so the previous highlight clears.
                    dateAdapter.replace(dateDatas);
                }

            }
        });

        //时间适配器
        timeAdapter = new TimeAdapter();
        // Two-column grid of time ranges.
        timeList.setLayoutManager(new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        timeList.addItemDecoration(new RecyclerItemDecoration(Resolution.getInstance().dp2px(15), 2));
        timeList.setAdapter(timeAdapter);
        timeList.setHasFixedSize(true);
        timeList.setNestedScrollingEnabled(false);

        timeAdapter.setLinsener(new RecyclerAdapter.AdapterListenerImpl<TimeModel>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, TimeModel timeModel) {
                super.onItemClick(holder, timeModel);
                // Only the first flagged date is used; if no date is flagged the tap does nothing.
                for (int g = 0; g < dateDatas.size(); g++) {
                    if (dateDatas.get(g).isSelecter()) {
                        if (timeDatas.size() > 0) {
                            // timeDatas is rebuilt from scratch, so after the clear the remove
                            // calls find nothing and add(j, slot) appends the ranges in order.
                            timeDatas.clear();
                        }
                        for (int j = 0; j < dateDatas.get(g).getTimeRangeList().size(); j++) {
                            // Position matches j because the time list shows exactly this date's
                            // range list. Only the tapped range stays flagged.
                            if (j == holder.getAdapterPosition()) {
                                TimeModel slot = dateDatas.get(g).getTimeRangeList().get(j);
                                slot.setSelected(true);
                                timeDatas.remove(slot);
                                timeDatas.add(j, slot);
                                currentTimeModel = timeModel;
                            } else {
                                TimeModel slot = dateDatas.get(g).getTimeRangeList().get(j);
                                slot.setSelected(false);
                                timeDatas.remove(slot);
                                timeDatas.add(j, slot);
                            }
                        }
                        timeAdapter.replace(timeDatas);
                        break;
                    }
                }
            }
        });


        typeAdapter = new TypeAdapter();
        typeList.addItemDecoration(new RecyclerItemDecoration(Resolution.getInstance().dp2px(15), 2));
        // Methods are laid out in two columns like the time ranges.
        typeList.setLayoutManager(new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        typeList.setAdapter(typeAdapter);
        typeList.setHasFixedSize(true);
        typeList.setNestedScrollingEnabled(false);
        typeAdapter.setLinsener(new RecyclerAdapter.AdapterListenerImpl<TypeModel>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, TypeModel typeModel) {
                super.onItemClick(holder, typeModel);
                // Same pattern as the date handler but with no full-state check: only the tapped
                // method ends up flagged.
                for (int i = 0; i < typeDatas.size(); i++) {
                    if (i == holder.getAdapterPosition()) {
                        typeModel.setSelected(true);
                        typeDatas.remove(i);
                        typeDatas.add(i, typeModel);
                        currentTypeModel = typeModel;
                    } else {
                        TypeModel ti = typeDatas.get(i);
                        ti.setSelected(false);
                        typeDatas.remove(i);
                        typeDatas.add(i, ti);
                    }
                }
                typeAdapter.replace(typeDatas);

            }
        });

    }

    public void clickSubmit(View v) {
        // Checks run in the order date, time, method, and only the first missing one is reported.
        if (currentDateModel == null) {
            ToastUtils.getInstance().showToast("请选择预约的日期");
        } else if (currentTimeModel == null) {
            ToastUtils.getInstance().showToast("请选择预约的时间段");
        } else if (currentTypeModel == null) {
            ToastUtils.getInstance().showToast("请选择咨询方式");
        } else {
            Intent intent = new Intent(this, PsyApplyActivity.class);
            // The price comes from the caller under Serviceprice and falls back to 0.00 when
            // absent; it is passed on unchanged.
            double price = getIntent().getDoubleExtra("Serviceprice", 0.00);
            intent.putExtra("Serviceprice",price);
            intent.putExtra("serviceProductId", serviceProductId);
            // Date and range bounds are sent as their String.valueOf forms.
            intent.putExtra("serviceDate", String.valueOf(currentDateModel.getDate()));
            intent.putExtra("timeRangeBegin", String.valueOf(currentTimeModel.getTimeRangeBegin()));
            intent.putExtra("timeRangeEnd", String.valueOf(currentTimeModel.getTimeRangeEnd()));
            intent.putExtra("consultMethodId", currentTypeModel.getConsultId());
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_first:
                // JSON.parseObject maps the response body onto TimeListModel.
                TimeListModel timeListModel = JSON.parseObject(result, TimeListModel.class);
                dayList = timeListModel.getContent().getDayList();
                List<TypeModel> consultMethodList = timeListModel.getContent().getConsultMethodList();
                if (consultMethodList != null && consultMethodList.size() > 0) {
                    // addAll appends to whatever the lists hold; underCreate sends the only
                    // request, so they start empty.
                    typeDatas.addAll(timeListModel.getContent().getConsultMethodList());

                }
                // This local shadows the dayList field set a few lines up; both are read from
                // getDayList.
                List<DateModel> dayList = timeListModel.getContent().getDayList();
                if (dayList != null && dayList.size() > 0) {
                    dateDatas.addAll(dayList);
                    // The time grid starts with the first day's ranges, matching the date
                    // preselected below.
                    timeDatas.addAll(dayList.get(0).getTimeRangeList());
                }
                // Each nonempty list gets its first entry flagged and stored as the current pick,
                // so submit can proceed without any taps; the first date is picked without
                // checking its state.
                if (typeDatas.size() > 0) {
                    typeDatas.get(0).setSelected(true);
                    currentTypeModel = typeDatas.get(0);
                    typeAdapter.replace(typeDatas);
                }
                if (dateDatas.size() > 0) {
                    dateDatas.get(0).setSelecter(true);
                    currentDateModel = dateDatas.get(0);
                    dateAdapter.replace(dateDatas);
                }
                if (timeDatas.size() > 0) {
                    timeDatas.get(0).setSelected(true);
                    currentTimeModel = timeDatas.get(0);
                    timeAdapter.replace(timeDatas);
                }
                // With five or more ranges the two-column grid has at least three rows, and a 15dp
                // bottom margin is added. The cast requires timeList's parent to be a
                // RelativeLayout.
                if (timeDatas != null && timeDatas.size() >=5) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeList.getLayoutParams();
                    params.bottomMargin = Resolution.getInstance().dp2px(15);
                    timeList.setLayoutParams(params);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the dialog is dismissed; the lists stay empty and clickSubmit then asks for a date.
        cancelWaitDialog();
    }

    /**
     * Horizontal strip with one cell per DateModel.
     */
    class DateAdapter extends RecyclerAdapter<DateModel> {

        @Override
        protected int getItemViewType(int position, DateModel dateModel) {
            return R.layout.item_psy_date;
        }

        @Override
        protected ViewHolder<DateModel> onCreateViewHolder(View root, int viewType) {
            return new DateHolder(root);
        }

        class DateHolder extends ViewHolder<DateModel> {
            TextView tvWeek;
            TextView tvDay;
            TextView tvStatue;

            DateHolder(View view) {
                super(view);
                tvWeek = (TextView) itemView.findViewById(R.id.tvWeek);
                tvDay = (TextView) itemView.findViewById(R.id.tvDay);
                tvStatue = (TextView) itemView.findViewById(R.id.tvStatue);
            }

            @Override
            protected void onBind(DateModel dateModel, int position) {
                tvWeek.setText(dateModel.getWeekName());
                tvDay.setText(dateModel.getDayName());
                // Selected dates get white text on the selected background, others black.
                tvDay.setSelected(dateModel.isSelecter());
                if (dateModel.isSelecter()) {
                    tvDay.setTextColor(0xFFFFFFFF);
                }else {
                    tvDay.setTextColor(0xFF000000);
                }
                if ("normal".equals(dateModel.getState())){
                    tvStatue.setVisibility(View.GONE);
                }
                // Checked after the selection colour so a full day always shows grey, unselected
                // text with its status label; states other than normal and full leave the label's
                // visibility as the recycled view had it.
                if ("full".equals(dateModel.getState())){
                    tvStatue.setVisibility(View.VISIBLE);
                    tvDay.setTextColor(0xFF999999);
                    tvDay.setSelected(false);
                }
            }
        }
    }

    class TimeAdapter extends RecyclerAdapter<TimeModel> {

        @Override
        protected int getItemViewType(int position, TimeModel timeModel) {
            return R.layout.item_psy_time;
        }

        @Override
        protected ViewHolder<TimeModel> onCreateViewHolder(View root, int viewType) {
            return new TimeHolder(root);
        }

        class TimeHolder extends ViewHolder<TimeModel> {
            TextView tvTime;

            TimeHolder(View view) {
                super(view);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            }

            @Override
            protected void onBind(TimeModel timeModel, int position) {
                tvTime.setSelected(timeModel.isSelected());
                // The label is the begin and end each formatted by DateUtil.ToHM and joined with a
                // hyphen.
                String time = DateUtil.ToHM(timeModel.getTimeRangeBegin())+"-"+DateUtil.ToHM(timeModel.getTimeRangeEnd());
                tvTime.setText(time);
            }
        }
    }

    /**
     * Reuses the time cell layout, so a method looks like a time range cell.
     */
    class TypeAdapter extends RecyclerAdapter<TypeModel> {

        @Override
        protected int getItemViewType(int position, TypeModel s) {
            return R.layout.item_psy_time;
        }

        @Override
        protected ViewHolder<TypeModel> onCreateViewHolder(View root, int viewType) {
            return new TypeHolder(root);
        }

        class TypeHolder extends ViewHolder<TypeModel> {
            TextView tvtype;

            TypeHolder(View view) {
                super(view);
                // The method name goes into the tvTime view of the shared layout.
                tvtype = (TextView) itemView.findViewById(R.id.tvTime);
            }

            @Override
            protected void onBind(TypeModel s, int position) {
                // A null entry leaves the cell as it was last bound.
                if (s != null) {
                    tvtype.setSelected(s.isSelected());
                    tvtype.setText(s.getConsultName());
                }
            }
        }
    }


}
