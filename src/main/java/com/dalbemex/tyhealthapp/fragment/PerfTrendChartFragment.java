/*
 * Shows a summary card for one health measurement: the range or average of its readings, the
 * latest reading with a relative time label, and date labels under a trend chart. The caller hands
 * the data over with setPerfAttribiteInfo. updateChart then recomputes every text and visibility
 * from that data, and it runs again from underCreate once the views exist. The loaded or
 * not-loaded layout is switched by login state. Tapping the chart opens HMCPerfTrendActivity for
 * the current user, but only when the caller has turned that on with setIsJumpToPerfTrendActivity.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.health.PerfAttribiteInfo;
import com.dalbemex.base.model.health.PerfData;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.HMCPerfTrendActivity;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.view.PerfTrendChart;

import java.util.ArrayList;
import java.util.Calendar;

public class PerfTrendChartFragment extends BaseFragment {

    /**
     * The data source for both the summary texts and the axis labels. While it is null,
     * updateChart only switches the login layouts and changes no text.
     */
    private PerfAttribiteInfo perfAttribiteInfo;
    private ImageView imgPerf1;
    private TextView txtLastMeasureTime;
    private TextView txtLastMeasureData;
    private ImageView imgPerf2;
    private TextView txtPerf1;
    private TextView txtPerf2;
    private PerfTrendChart perfTrendChart;
    private TextView tvAvgTitle;
    private RelativeLayout lyLoad;
    private RelativeLayout lyNoLoad;
    /**
     * Holds the seven axis label views in layout order. Positions matter: index 4 is the last
     * visible label for periods 0 and 2, and index 6 is the last for period 1.
     */
    private ArrayList<TextView> chartTimeList = new ArrayList<TextView>();
    /**
     * Read when the chart is tapped, not when views are created, so the setter can be called at
     * any point in the lifecycle.
     */
    private boolean isJumpToPerfTrendActivity = false;

    public void setIsJumpToPerfTrendActivity(boolean isJumpToPerfTrendActivity){
        this.isJumpToPerfTrendActivity = isJumpToPerfTrendActivity;
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_perf_trend_chart, container, false);
    }

    @Override
    public void findView() {
        perfTrendChart = rootView.findViewById(R.id.perfChart);

        imgPerf1 = rootView.findViewById(R.id.imgPerf1);
        txtPerf1 = rootView.findViewById(R.id.txtPerf1);
        imgPerf2 = rootView.findViewById(R.id.imgPerf2);
        txtPerf2 = rootView.findViewById(R.id.txtPerf2);
        tvAvgTitle = rootView.findViewById(R.id.tvAvgTitle);
        txtLastMeasureData = rootView.findViewById(R.id.txtLastMeasureData);
        txtLastMeasureTime = rootView.findViewById(R.id.txtLastMeasureTime);

        // The order of these adds fixes each label's index in chartTimeList, which the period
        // switch in updateChart depends on.
        chartTimeList.add((TextView) rootView.findViewById(R.id.txtChartTime0));
        chartTimeList.add((TextView) rootView.findViewById(R.id.txtChartTime1));
        chartTimeList.add((TextView) rootView.findViewById(R.id.txtChartTime2));
        chartTimeList.add((TextView) rootView.findViewById(R.id.txtChartTime3));
        chartTimeList.add((TextView) rootView.findViewById(R.id.txtChartTime4));
        chartTimeList.add((TextView) rootView.findViewById(R.id.txtChartTime5));
        chartTimeList.add((TextView) rootView.findViewById(R.id.txtChartTime6));

        lyLoad = rootView.findViewById(R.id.lyLoad);
        lyNoLoad = rootView.findViewById(R.id.lyNoLoad);

        // A tap does nothing unless the jump flag is set, the login check passes and data has been
        // set. When all hold, the activity gets the measurement index and a Friend built from the
        // logged-in user's name, avatar and id.
        perfTrendChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isJumpToPerfTrendActivity){
                    if (MyUtils.getInstance().checkIsLogin(getActivity(), true)) {
                        if (perfAttribiteInfo == null) {
                            return;
                        }
                        Intent intent = new Intent(getContext(), HMCPerfTrendActivity.class);
                        intent.putExtra("PERF_INDEX", perfAttribiteInfo.getPerfIndex());
                        Friend selectMan = new Friend();
                        selectMan.setRemarkName(CWGlobal.instance().getUser().USER_NAME);
                        selectMan.setProfileImgUrl(CWGlobal.instance().getUser().HEAD_PORTRAIT);
                        selectMan.setPartyId(CWGlobal.instance().getUser().USER_ID);
                        intent.putExtra("FRIEND", selectMan);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * The chart view receives the data and the texts are redrawn only when findView has already
     * run (perfTrendChart is non-null). Before that, only the field is stored and underCreate
     * draws the texts later. The chart view itself is not given data stored that early.
     */
    public void setPerfAttribiteInfo(PerfAttribiteInfo perfAttribiteInfo) {
        this.perfAttribiteInfo = perfAttribiteInfo;

        if (perfTrendChart != null) {
            perfTrendChart.setPerfAttribiteInfo(perfAttribiteInfo);
            updateChart();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        updateChart();
    }

    /**
     * Works through three groups of views in turn: the login-dependent layouts, the summary texts
     * (which depend on whether perfIndex is 2) and the axis labels (which depend on the period
     * type). Each early return below skips the axis label step.
     */
    private void updateChart() {
        if (MyUtils.getInstance().checkIsLogin(getActivity(), false)) {
            lyLoad.setVisibility(View.VISIBLE);
            lyNoLoad.setVisibility(View.GONE);
        } else {
            lyLoad.setVisibility(View.GONE);
            lyNoLoad.setVisibility(View.VISIBLE);
        }
        if (perfAttribiteInfo != null) {
            Calendar calendar = Calendar.getInstance();
            // Sets the time fields to midnight today. It is the boundary for the today/yesterday
            // labels and the anchor for the day and week steps on the axis.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);

            Calendar calendarMonth = Calendar.getInstance();
            // Midnight on the first of the current month, used only by period type 2 to pick which
            // weekly label also shows the month.
            calendarMonth.set(calendarMonth.get(Calendar.YEAR), calendarMonth.get(Calendar.MONTH), 1, 0, 0, 0);

            // index 2 carries two series (systolic / diastolic)
            if (perfAttribiteInfo.getPerfIndex() == 2) {
                tvAvgTitle.setVisibility(View.GONE);

                imgPerf1.setVisibility(View.VISIBLE);
                txtPerf1.setVisibility(View.VISIBLE);
                imgPerf2.setVisibility(View.VISIBLE);
                txtPerf2.setVisibility(View.VISIBLE);
                // For this index the readings are read at keys 1 and 2, one for each series. Other
                // indexes use key 0.
                ArrayList<PerfData> perfDatas1 = perfAttribiteInfo.getPerfData().get(1);
                ArrayList<PerfData> perfDatas2 = perfAttribiteInfo.getPerfData().get(2);
                if (perfDatas1 == null) {
                    return;
                }
                if (perfDatas1.size() >= 1) {
                    // The max seeds start at 0 and the min seeds at 1000, so only readings inside
                    // that range can replace them.
                    double max1 = 0;
                    double min1 = 1000;
                    double max2 = 0;
                    double min2 = 1000;
                    for (PerfData perfData : perfDatas1) {
                        if (perfData.perfData > max1) {
                            max1 = perfData.perfData;
                        }
                        if (perfData.perfData < min1) {
                            min1 = perfData.perfData;
                        }
                    }

                    for (PerfData perfData : perfDatas2) {
                        if (perfData.perfData > max2) {
                            max2 = perfData.perfData;
                        }
                        if (perfData.perfData < min2) {
                            min2 = perfData.perfData;
                        }
                    }

                    // Example: first-series readings 110 and 125, second-series readings 70 and
                    // 85, unit mmHg. This gives "110.0-125.0/" and "70.0-85.0mmHg", because %s on
                    // a double keeps the ".0". With a single reading, only "110.0/" and "70.0mmHg"
                    // are shown.
                    if (perfDatas1.size() > 1) {
                        txtPerf1.setText(String.format("%s-%s/", min1, max1));
                        txtPerf2.setText(String.format("%s-%s%s", min2, max2, perfAttribiteInfo.getUnit()));
                    } else if (perfDatas1.size() == 1) {
                        txtPerf1.setText(String.format("%s/", min1));
                        txtPerf2.setText(String.format("%s%s", min2, perfAttribiteInfo.getUnit()));
                    }

                    // Takes the last element of each list as the latest reading and truncates it
                    // to int, giving for example "125/85mmHg".
                    txtLastMeasureData.setText((int) perfDatas1.get(perfDatas1.size() - 1).perfData + "/" + (int) perfDatas2.get(perfDatas2.size() - 1).perfData + perfAttribiteInfo.getUnit());
                    long lastTime = perfDatas1.get(perfDatas1.size() - 1).Time;
                    // Example: with midnight today as the boundary, a reading at 08:30 today gets
                    // the "今日" prefix. A reading at 22:00 yesterday falls in the 86400000 ms (one
                    // day) before midnight and gets "昨日". Anything older is shown with ToMDHM.
                    if (lastTime >= calendar.getTimeInMillis()) {
                        txtLastMeasureTime.setText("今日" + DateUtil.ToHM(lastTime));
                    } else if (lastTime >= calendar.getTimeInMillis() - 86400000L) {
                        txtLastMeasureTime.setText("昨日" + DateUtil.ToHM(lastTime));
                    } else {
                        txtLastMeasureTime.setText(DateUtil.ToMDHM(lastTime));
                    }
                } else {
                    txtLastMeasureData.setText("--");
                    txtLastMeasureTime.setText("--");
                    txtPerf1.setText("--");
                    txtPerf2.setText("--");
                }

            } else {
                tvAvgTitle.setVisibility(View.VISIBLE);

                imgPerf1.setVisibility(View.GONE);
                txtPerf1.setVisibility(View.VISIBLE);
                imgPerf2.setVisibility(View.GONE);
                txtPerf2.setVisibility(View.GONE);

                // Returns before reading key 0 when there is no data. This also leaves the axis
                // labels unchanged.
                if (perfAttribiteInfo.getPerfData().size() == 0) {
                    return;
                }
                ArrayList<PerfData> perfDatas = perfAttribiteInfo.getPerfData().get(0);
                if (perfDatas.size() >= 1) {
                    double dbCount = 0;
                    for (PerfData perfData : perfDatas) {
                        dbCount += perfData.perfData;
                    }
                    // Arithmetic mean. For example, readings 5.0, 6.0 and 6.5 sum to 17.5, and
                    // 17.5 / 3 = 5.833…, which is passed to roundByScale with scale 1.
                    dbCount =  dbCount / (perfDatas.size());
                    txtPerf1.setText(MyUtils.getInstance().roundByScale(dbCount, 1) + perfAttribiteInfo.getUnit());

                    // Unlike the two-series branch, this takes element 0 as the latest reading.
                    txtLastMeasureData.setText(String.valueOf(perfDatas.get(0).perfData) + perfAttribiteInfo.getUnit());
                    long lastTime = perfDatas.get(0).Time;
                    if (lastTime >= calendar.getTimeInMillis()) {
                        txtLastMeasureTime.setText("今日" + DateUtil.ToHM(lastTime));
                    } else if (lastTime >= calendar.getTimeInMillis() - 86400000L) {
                        txtLastMeasureTime.setText("昨日" + DateUtil.ToHM(lastTime));
                    } else {
                        txtLastMeasureTime.setText(DateUtil.ToMDHM(lastTime));
                    }
                } else {
                    txtLastMeasureData.setText("--");
                    txtLastMeasureTime.setText("--");
                    txtPerf1.setText("--");
                }
            }
            // Resets every label to an equal share of the row. Without this, a label made
            // wrap-content by an earlier call with another period type would keep that width.
            for (int i = 0; i < chartTimeList.size(); i++) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chartTimeList.get(i).getLayoutParams();
                params.weight = 1;
                params.width = 0;
            }
            switch (perfAttribiteInfo.getPeriodType()) {
                case 0:
                    // Period 0 shows labels 0:00, 6:00, 12:00 and 18:00 at indexes 0 to 3 and
                    // hides indexes 5 and 6. Index 4 first gets "24:00" from i * 6, and the step
                    // below overwrites it.
                    for (int i = 0; i < chartTimeList.size(); i++) {
                        if (i < 5) {
                            chartTimeList.get(i).setText(String.valueOf(i * 6) + ":00");
                            chartTimeList.get(i).setVisibility(View.VISIBLE);
                        } else {
                            chartTimeList.get(i).setVisibility(View.GONE);
                        }
                    }
                    // The closing label becomes "00:00" and is sized to its text rather than given
                    // a share of the weight.
                    if (chartTimeList.size() >= 5) {
                        chartTimeList.get(4).setText("00:00");
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chartTimeList.get(4).getLayoutParams();
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.weight = 0;
                    }
                    break;

                case 1:
                    // start six days before today
                    calendar.setTimeInMillis(calendar.getTimeInMillis() - 518400000L);
                    for (int i = 0; i < chartTimeList.size(); i++) {
                        chartTimeList.get(i).setVisibility(View.VISIBLE);
                        // Only the first label carries month and day. The others show the day
                        // alone.
                        if (i == 0) {
                            chartTimeList.get(i).setText(DateUtil.ToMD(calendar.getTimeInMillis()));
                        } else {
                            chartTimeList.get(i).setText(DateUtil.ToD(calendar.getTimeInMillis()));
                        }
                        calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000L);
                    }
                    // Today's label, at index 6, is sized to its text.
                    if (chartTimeList.size() >= 7) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chartTimeList.get(6).getLayoutParams();
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.weight = 0;
                    }
                    break;
                case 2:
                    // start four weeks before today
                    calendar.setTimeInMillis(calendar.getTimeInMillis() - 2419200000L);
                    boolean currentMonth = false;
                    for (int i = 0; i < chartTimeList.size(); i++) {
                        if (i >= 5) {
                            chartTimeList.get(i).setVisibility(View.GONE);
                        } else {
                            chartTimeList.get(i).setVisibility(View.VISIBLE);
                            // The first label dated on or after the first of the current month
                            // also shows the month. Example: today is the 10th, so the labels fall
                            // 28, 21, 14 and 7 days ago and today. The 3rd comes first in this
                            // month, so index 3 shows month and day while index 4 shows day only.
                            if (!currentMonth && calendar.getTimeInMillis() >= calendarMonth.getTimeInMillis()) {
                                currentMonth = true;
                                chartTimeList.get(i).setText(DateUtil.ToMD(calendar.getTimeInMillis()));
                            } else {
                                if (i == 0) {
                                    chartTimeList.get(i).setText(DateUtil.ToMD(calendar.getTimeInMillis()));
                                } else {
                                    chartTimeList.get(i).setText(DateUtil.ToD(calendar.getTimeInMillis()));
                                }
                            }
                        }
                        // The date keeps advancing for the hidden indexes 5 and 6 too. That has no
                        // visible effect.
                        calendar.setTimeInMillis(calendar.getTimeInMillis() + 604800000L);
                    }
                    // The last visible weekly label, at index 4, is sized to its text.
                    if (chartTimeList.size() >= 5) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chartTimeList.get(4).getLayoutParams();
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.weight = 0;
                    }
                    break;
            }
        }

    }
}
