/*
 * Shows a tabbed health summary card. Five tab rows (Nibp, Ecg, Glu, Spo2, Tmp) pick which reading
 * from a HealthDashboard is drawn in a HealthBlockView and written out as a date, a value with its
 * unit, and a normal-range text. Callers push data through updateHealthChart, which stores the
 * dashboard and simulates a click on the first tab so that onClick renders it. Every click first
 * passes a login check. The detail row and the add button then open FamilyHealthActivity or
 * HealthInputActivity for the selected tab, passing an index under "PERF_INDEX". The selected
 * state of the tab rows is the only state these paths share.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.HealthDashboard;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.familyhealth.FamilyHealthActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.HealthInputActivity;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor registers this as the click listener for the five tab rows, the detail row and
 * the add button, so one onClick dispatches on the view id.
 */
public class MyHealthChart extends FrameLayout implements View.OnClickListener {

    private Context mContext;

    private ImageView ivAddHealthData;

    private RelativeLayout lyNibp;
    private RelativeLayout lyEcg;
    private RelativeLayout lyGlu;
    private RelativeLayout lySpo2;
    private RelativeLayout lyTmp;
    /**
     * The lists lys, tvs and views are filled in the same order (Nibp, Ecg, Glu, Spo2, Tmp). The
     * reset loops in onClick use one index i across all three lists, so any new tab must be added
     * at the same position in each.
     */
    private List<RelativeLayout> lys;

    private LinearLayout lyDetail;

    private TextView tvNibp;
    private TextView tvEcg;
    private TextView tvGlu;
    private TextView tvSpo2;
    private TextView tvTmp;
    private List<TextView> tvs;

    private View vNibp;
    private View vEcg;
    private View vGlu;
    private View vSpo2;
    private View vTmp;
    private List<View> views;

    private HealthBlockView healthBlockView;

    private LinearLayout lyResult;


    private TextView tvDate;
    private TextView tvResult;
    private TextView tvRange;


    /**
     * Kept non-null: both the initializer and updateHealthChart replace null with a new
     * HealthDashboard.
     */
    private HealthDashboard healthDashboard = new HealthDashboard();



    /**
     * Delegates with null attributes, for creation from code.
     */
    public MyHealthChart(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout with this view as the attached parent (true), so every findViewById
     * below searches the inflated children; the lookups must come after the inflate call.
     */
    public MyHealthChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_my_health_chart, this, true);
        ivAddHealthData = (ImageView) findViewById(R.id.ivAddHealthData);
        lyNibp = (RelativeLayout) findViewById(R.id.lyNibp);
        lyEcg = (RelativeLayout) findViewById(R.id.lyEcg);
        lyGlu = (RelativeLayout) findViewById(R.id.lyGlu);
        lySpo2 = (RelativeLayout) findViewById(R.id.lySpo2);
        lyTmp = (RelativeLayout) findViewById(R.id.lyTmp);
        lyDetail = (LinearLayout) findViewById(R.id.lyDetail);
        lys = new ArrayList<>();
        lys.add(lyNibp);
        lys.add(lyEcg);
        lys.add(lyGlu);
        lys.add(lySpo2);
        lys.add(lyTmp);
        tvNibp = (TextView) findViewById(R.id.tvNibp);
        tvEcg = (TextView) findViewById(R.id.tvEcg);
        tvGlu = (TextView) findViewById(R.id.tvGlu);
        tvSpo2 = (TextView) findViewById(R.id.tvSpo2);
        tvTmp = (TextView) findViewById(R.id.tvTmp);
        tvs = new ArrayList<>();
        tvs.add(tvNibp);
        tvs.add(tvEcg);
        tvs.add(tvGlu);
        tvs.add(tvSpo2);
        tvs.add(tvTmp);
        vNibp = findViewById(R.id.vNibp);
        vEcg = findViewById(R.id.vEcg);
        vGlu = findViewById(R.id.vGlu);
        vSpo2 = findViewById(R.id.vSpo2);
        vTmp = findViewById(R.id.vTmp);
        views = new ArrayList<>();
        views.add(vNibp);
        views.add(vEcg);
        views.add(vGlu);
        views.add(vSpo2);
        views.add(vTmp);
        healthBlockView = (HealthBlockView) findViewById(R.id.healthBlockView);
        lyResult = (LinearLayout) findViewById(R.id.lyResult);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvResult = (TextView) findViewById(R.id.tvResult);
        tvRange = (TextView) findViewById(R.id.tvRange);

        for (int i = 0; i < lys.size(); i++) {
            lys.get(i).setOnClickListener(this);
        }
        ivAddHealthData.setOnClickListener(this);
        // The detail row and the add button act on whichever tab row is currently selected, so
        // they depend on a tab having been clicked first.
        lyDetail.setOnClickListener(this);

        // Scaling through the Resolution singleton is skipped when isInEditMode() is true, as in a
        // layout preview, so the XML sizes apply there.
        if (!isInEditMode()) {
            Resolution.getInstance().setCircle(healthBlockView, 150);
            Resolution.getInstance().setViewMargin(healthBlockView, 46, 30, 0, 30);
            Resolution.getInstance().setViewMargin(lyResult, 122, 30, 0, 0);
            Resolution.getInstance().setViewMargin(tvRange, 0, 15, 0, 0);
            Resolution.getInstance().setViewMargin(tvResult, 0, 15, 0, 0);
            // With COMPLEX_UNIT_PX, whatever getRateHeight returns is applied as raw pixels, with
            // no further font-scale adjustment.
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Resolution.getInstance().getRateHeight(24));
            tvResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, Resolution.getInstance().getRateHeight(36));
            tvRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, Resolution.getInstance().getRateHeight(24));
        }
    }



    /**
     * Adds nothing to the base behavior; all view lookups already happen in the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onClick(View view) {
        // Every click, tab switches included, is ignored unless checkIsLogin returns true. Because
        // updateHealthChart renders through performClick, a refresh has no visible effect in that
        // case either.
        if(MyUtils.getInstance().checkIsLogin(getContext(),false)){
            Intent intent;
            switch (view.getId()) {
                // Starts FamilyHealthActivity once for each selected tab row; the tab cases leave
                // exactly one row selected, and if no row is selected nothing starts. The index
                // here follows list order: Nibp 0, Ecg 1, Glu 2, Spo2 3, Tmp 4.
                case R.id.lyDetail:
                    for (RelativeLayout linearLayout : lys) {
                        if (linearLayout.isSelected()) {
                            intent = new Intent(getContext(), FamilyHealthActivity.class);
                            switch (linearLayout.getId()) {
                                case R.id.lyNibp:
                                    intent.putExtra("PERF_INDEX", 0);
                                    break;
                                case R.id.lyEcg:
                                    intent.putExtra("PERF_INDEX", 1);
                                    break;
                                case R.id.lyGlu:
                                    intent.putExtra("PERF_INDEX", 2);
                                    break;
                                case R.id.lySpo2:
                                    intent.putExtra("PERF_INDEX", 3);
                                    break;
                                case R.id.lyTmp:
                                    intent.putExtra("PERF_INDEX", 4);
                                    break;
                            }
                            getContext().startActivity(intent);
                        }
                    }
                    break;

                // Same search as the detail case, but for HealthInputActivity and with a different
                // index scheme: Nibp 2, Ecg 1, Glu 3, Spo2 4, Tmp 5. For example, with the Glu tab
                // selected, the detail row sends PERF_INDEX 2 and this button sends 3.
                case R.id.ivAddHealthData:
                    for (RelativeLayout linearLayout : lys) {
                        if (linearLayout.isSelected()) {
                            intent = new Intent(getContext(), HealthInputActivity.class);
                            // The id is read from CWGlobal's current user, and only after the
                            // login check above has passed.
                            intent.putExtra("partyId",  CWGlobal.instance().getUser().USER_ID);
                            switch (linearLayout.getId()) {
                                case R.id.lyNibp:
                                    intent.putExtra("PERF_INDEX", 2);
                                    break;
                                case R.id.lyEcg:
                                    intent.putExtra("PERF_INDEX", 1);
                                    break;
                                case R.id.lyGlu:
                                    intent.putExtra("PERF_INDEX", 3);
                                    break;
                                case R.id.lySpo2:
                                    intent.putExtra("PERF_INDEX", 4);
                                    break;
                                case R.id.lyTmp:
                                    intent.putExtra("PERF_INDEX", 5);
                                    break;
                            }
                            getContext().startActivity(intent);
                        }
                    }
                    break;
                // Each tab case follows the same steps. It resets all rows to unselected, with
                // #999999 text and a white underline view. It then marks this row and colors its
                // text and underline #ff4e00. Last, it feeds this tab's reading to healthBlockView
                // and to the three text views.
                case R.id.lyNibp:
                    for (int i = 0; i < lys.size(); i++) {
                        lys.get(i).setSelected(false);
                        tvs.get(i).setTextColor(Color.parseColor("#999999"));
                        views.get(i).setBackgroundColor(Color.WHITE);
                    }
                    lyNibp.setSelected(true);
                    tvNibp.setTextColor(Color.parseColor("#ff4e00"));
                    vNibp.setBackgroundColor(Color.parseColor("#ff4e00"));
                    // The tab cases read healthDashboard directly. It holds an empty dashboard until
                    // updateHealthChart runs.
                    healthBlockView.showHealthData(healthDashboard.getNibp());

                    // With no stored date string, today's date from DateUtil.ToYMD is shown, so an
                    // empty dashboard still shows a date.
                    if(TextUtils.isEmpty(healthDashboard.getNibp().getDateStr())){
                        tvDate.setText(DateUtil.ToYMD(System.currentTimeMillis()));
                    }else {
                        tvDate.setText(healthDashboard.getNibp().getDateStr());
                    }
                    // The unit is appended to the result value as is; the other tab cases append
                    // their own units (次/分, mmol/L, %, ℃).
                    tvResult.setText(healthDashboard.getNibp().getResultValue()+"mmHg");
                    // An empty range description falls back to a fixed default text, and each tab
                    // case has its own default.
                    if(TextUtils.isEmpty(healthDashboard.getNibp().getNormalRangeDesc())){
                        tvRange.setText("正常范围：60-90/90-140");
                    }else {
                        tvRange.setText(healthDashboard.getNibp().getNormalRangeDesc());
                    }
                    break;
                case R.id.lyEcg:
                    for (int i = 0; i < lys.size(); i++) {
                        lys.get(i).setSelected(false);
                        tvs.get(i).setTextColor(Color.parseColor("#999999"));
                        views.get(i).setBackgroundColor(Color.WHITE);
                    }
                    lyEcg.setSelected(true);
                    tvEcg.setTextColor(Color.parseColor("#ff4e00"));
                    vEcg.setBackgroundColor(Color.parseColor("#ff4e00"));
                    healthBlockView.showHealthData(healthDashboard.getEcg());
                    if(TextUtils.isEmpty(healthDashboard.getEcg().getDateStr())){
                        tvDate.setText(DateUtil.ToYMD(System.currentTimeMillis()));
                    }else {
                        tvDate.setText(healthDashboard.getEcg().getDateStr());
                    }
                    tvResult.setText(healthDashboard.getEcg().getResultValue()+"次/分");
                    if(TextUtils.isEmpty(healthDashboard.getEcg().getNormalRangeDesc())){
                        tvRange.setText("正常范围：60-100次/分");
                    }else {
                        tvRange.setText(healthDashboard.getEcg().getNormalRangeDesc());
                    }
                    break;
                case R.id.lyGlu:
                    for (int i = 0; i < lys.size(); i++) {
                        lys.get(i).setSelected(false);
                        tvs.get(i).setTextColor(Color.parseColor("#999999"));
                        views.get(i).setBackgroundColor(Color.WHITE);
                    }
                    lyGlu.setSelected(true);
                    tvGlu.setTextColor(Color.parseColor("#ff4e00"));
                    vGlu.setBackgroundColor(Color.parseColor("#ff4e00"));
                    healthBlockView.showHealthData(healthDashboard.getGlu());
                    if(TextUtils.isEmpty(healthDashboard.getGlu().getDateStr())){
                        tvDate.setText(DateUtil.ToYMD(System.currentTimeMillis()));
                    }else {
                        tvDate.setText(healthDashboard.getGlu().getDateStr());
                    }
                    tvResult.setText(healthDashboard.getGlu().getResultValue()+"mmol/L");
                    if(TextUtils.isEmpty(healthDashboard.getGlu().getNormalRangeDesc())){
                        tvRange.setText("正常范围：2.9-7.78mmol/L");
                    }else {
                        tvRange.setText(healthDashboard.getGlu().getNormalRangeDesc());
                    }
                    break;
                case R.id.lySpo2:
                    for (int i = 0; i < lys.size(); i++) {
                        lys.get(i).setSelected(false);
                        tvs.get(i).setTextColor(Color.parseColor("#999999"));
                        views.get(i).setBackgroundColor(Color.WHITE);
                    }
                    lySpo2.setSelected(true);
                    tvSpo2.setTextColor(Color.parseColor("#ff4e00"));
                    vSpo2.setBackgroundColor(Color.parseColor("#ff4e00"));
                    healthBlockView.showHealthData(healthDashboard.getSpo2());
                    if(TextUtils.isEmpty(healthDashboard.getSpo2().getDateStr())){
                        tvDate.setText(DateUtil.ToYMD(System.currentTimeMillis()));
                    }else {
                        tvDate.setText(healthDashboard.getSpo2().getDateStr());
                    }
                    tvResult.setText(healthDashboard.getSpo2().getResultValue()+"%");
                    if(TextUtils.isEmpty(healthDashboard.getSpo2().getNormalRangeDesc())){
                        tvRange.setText("正常范围：90-100%");
                    }else {
                        tvRange.setText(healthDashboard.getSpo2().getNormalRangeDesc());
                    }
                    break;
                case R.id.lyTmp:
                    for (int i = 0; i < lys.size(); i++) {
                        lys.get(i).setSelected(false);
                        tvs.get(i).setTextColor(Color.parseColor("#999999"));
                        views.get(i).setBackgroundColor(Color.WHITE);
                    }
                    lyTmp.setSelected(true);
                    tvTmp.setTextColor(Color.parseColor("#ff4e00"));
                    vTmp.setBackgroundColor(Color.parseColor("#ff4e00"));
                    healthBlockView.showHealthData(healthDashboard.getTmp());
                    if(TextUtils.isEmpty(healthDashboard.getTmp().getDateStr())){
                        tvDate.setText(DateUtil.ToYMD(System.currentTimeMillis()));
                    }else {
                        tvDate.setText(healthDashboard.getTmp().getDateStr());
                    }
                    tvResult.setText(healthDashboard.getTmp().getResultValue()+"℃");
                    if(TextUtils.isEmpty(healthDashboard.getTmp().getNormalRangeDesc())){
                        tvRange.setText("正常范围：36-37.3℃");
                    }else {
                        tvRange.setText(healthDashboard.getTmp().getNormalRangeDesc());
                    }
                    break;
            }
        }

    }

    /**
     * Accepts null, which resets the card to an empty HealthDashboard. It then clicks the first
     * row (Nibp) through performClick, which runs onClick: that selects the tab and redraws from
     * the new data. After an update that passes the login check, the display is back on the Nibp
     * tab.
     */
    public void updateHealthChart(HealthDashboard result) {
        if(result == null){
            healthDashboard = new HealthDashboard();
        }else {
            healthDashboard = result;
        }
        lys.get(0).performClick();
        // Only requests a redraw of this frame; the text and block updates come from the onClick
        // call above.
        invalidate();
    }
}
