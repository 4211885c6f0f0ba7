/*
 * Shows a sport summary card inflated from layout_sport_chart, with a SportView circle sized and
 * placed through Resolution outside edit-mode previews. Tapping tvData calls updateData, which
 * passes the fixed value 12000 to sportView.showSportData.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

public class MySportChart  extends LinearLayout{

    private SportView sportView;
    private TextView tvResult1;
    private TextView tvResult2;
    private TextView tvResult3;
    private TextView tvResult4;
    private TextView tvData;

    /**
     * Delegates with null attributes, so instances created from code and from XML share the same
     * setup.
     */
    public MySportChart(Context context) {
        this(context, null);
    }

    public MySportChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_sport_chart,this,true);

        sportView = (SportView) findViewById(R.id.sportView);
        tvResult1 = (TextView) findViewById(R.id.tvResult1);
        tvResult2 = (TextView) findViewById(R.id.tvResult2);
        tvResult3 = (TextView) findViewById(R.id.tvResult3);
        tvResult4 = (TextView) findViewById(R.id.tvResult4);
        tvData = (TextView) findViewById(R.id.tvData);

        if(!isInEditMode()){
            Resolution.getInstance().setCircle(sportView,150);
            Resolution.getInstance().setViewMargin(sportView,46,0,0,0);
        }


        tvData.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });

    }


    /**
     * Public, so callers can trigger the same display as a tap on tvData.
     */
    public void updateData(){
        sportView.showSportData(12000);

    }
}
