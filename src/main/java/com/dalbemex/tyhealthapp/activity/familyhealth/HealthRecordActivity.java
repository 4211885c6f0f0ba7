/*
 * Shows a two-page health record screen: a ViewPager holds a measurement-report fragment at
 * position 0 and an EMR fragment at position 1, and both receive the partyId from the launching
 * intent. Two tab rows switch pages on click, and a page-change listener flips which of two
 * indicator views is visible. Tapping a tab and swiping therefore end in the same indicator
 * update. ButterKnife fills the annotated view fields in onCreate.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.EMRFragment;
import com.dalbemex.tyhealthapp.fragment.MeasurementReportFragment;

import java.util.ArrayList;
import java.util.List;

public class HealthRecordActivity extends BaseActivity {
    @Bind(R.id.view_measurement_report)
    View viewMeasurementReport;
    @Bind(R.id.rl_measurement_report)
    RelativeLayout rlMeasurementReport;
    @Bind(R.id.view_emr)
    View viewEmr;
    @Bind(R.id.rl_emr)
    RelativeLayout rlEmr;
    @Bind(R.id.health_record_viewPager)
    ViewPager viewPager;

    /**
     * Backs the pager adapter, and its order defines page positions, so indexes 0 and 1 must match
     * the cases in onPageSelected and onClick.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_health_record;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("健康档案");
        String partyId = getIntent().getStringExtra("partyId");
        MeasurementReportFragment measurementReportFragment = new MeasurementReportFragment();
        EMRFragment emrFragment = new EMRFragment();

        // One Bundle instance is given to both fragments, so each reads the same partyId key; a
        // missing intent extra leaves that value null.
        Bundle bundle = new Bundle();
        bundle.putString("partyId", partyId);
        measurementReportFragment.setArguments(bundle);
        emrFragment.setArguments(bundle);

        fragmentList.add(measurementReportFragment);
        fragmentList.add(emrFragment);
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        viewPager.setAdapter(mAdapter);
        // Runs before the listener below is attached, so the starting indicator visibility comes
        // from the layout rather than from onPageSelected.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave both indicators unchanged.
                switch (position) {
                    case 0:
                        viewMeasurementReport.setVisibility(View.VISIBLE);
                        viewEmr.setVisibility(View.GONE);
                        break;
                        case 1:
                            viewMeasurementReport.setVisibility(View.GONE);
                        viewEmr.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.rl_measurement_report, R.id.rl_emr})
    public void onClick(View view) {
        // setCurrentItem fires onPageSelected when the page actually changes, which updates the
        // indicators; tapping the tab already shown changes nothing.
        switch (view.getId()){
            case R.id.rl_measurement_report:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rl_emr:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
