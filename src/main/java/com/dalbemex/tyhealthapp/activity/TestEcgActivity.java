/*
 * Draws saved ECG samples from StaticReceive.SaveEcgWaveEndData on an EcgResultView laid over a
 * BackGround view. findView fixes the background height, and underCreate copies each entry's data
 * value into an int array, logs every value and the count, then passes the array to the view.
 */
package com.dalbemex.tyhealthapp.activity;

import android.util.Log;
import android.widget.RelativeLayout;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.health.draw.BackGround;
import com.dalbemex.tyhealthapp.health.recvdata.StaticReceive;
import com.dalbemex.tyhealthapp.view.EcgResultView;

public class TestEcgActivity extends BaseActivity {

    private EcgResultView ecgResultView;
    private BackGround backGround;
    @Override
    public int setLayout() {
        return R.layout.activity_test_data;
    }

    @Override
    public void findView() {
        ecgResultView = (EcgResultView)findViewById(R.id.ecgResultView);
        backGround = (BackGround) findViewById(R.id.backGround);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backGround.getLayoutParams();
        // Layout height is in pixels, so this is 255 px whatever the screen density.
        layoutParams.height = 255;
        backGround.setLayoutParams(layoutParams);
    }

    @Override
    public void setListener() {

    }

    /**
     * Copies entries from StaticReceive.SaveEcgWaveEndData; fewer than 4500 gives a shorter array.
     * Only the first 4500 are copied and drawn.
     */
    @Override
    public void underCreate() {
        // An empty list gives a zero-length array, which is still passed to setData.
        int[] arrEcg = new int[Math.min(4500, StaticReceive.SaveEcgWaveEndData.size())];
        for (int i = 0; i < arrEcg.length; i++) {
            arrEcg[i] = StaticReceive.SaveEcgWaveEndData.get(i).data;
            Log.e("lw", "测量心电数据: " + arrEcg[i]);
        }
        Log.e("lw", "测量心电数据长度: " + arrEcg.length);
        ecgResultView.setData(arrEcg);
    }
}
