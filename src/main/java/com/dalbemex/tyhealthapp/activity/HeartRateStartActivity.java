/*
 * Starts a heart rate test once the camera capture permissions are granted, and offers a purchase
 * path. The start button checks PERMISSIONS_CAMERACAPTURE, asks for any missing ones with request
 * code 1, and onRequestPermissionsResult opens the test only when every one is granted. The buy
 * link shows a wait dialog and asks the server for the Qinban health box product id; onSuccess
 * opens ServiceDetailActivity with that id, and both server callbacks close the dialog.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.QinbanBoxProductIdResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.ToastUtils;

/**
 * 心率测试开始界面
 *
 */
public class HeartRateStartActivity extends BaseActivity implements ResponseListener {


    Button btnStart;
    TextView tvBuy;

    @Override
    public int setLayout() {
        return R.layout.activity_hg_heart_rate_start;
    }

    @Override
    public void findView() {
        tvBuy = (TextView) findViewById(R.id.tvBuy);
        btnStart = (Button) findViewById(R.id.btnStart);
    }

    @Override
    public void setListener() {
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //检測是否獲取權限
                String[] deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(HeartRateStartActivity.this,
                        PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                // An empty array means every permission is already held, so the test opens
                // directly without a prompt.
                if(deniedPermissions.length>0) {
                    //請求動態權限
                    ActivityCompat.requestPermissions(HeartRateStartActivity.this, deniedPermissions, 1);
                }else{
                    //进入心率测试
                    intoHeartRate();
                }
            }
        });
        //点击购买
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitDialog();
                // Request code 1 here is an HTTP code handled in onSuccess, separate from the
                // permission request code 1.
                HttpRequest.getQinbanBoxProductId(1,HeartRateStartActivity.this,HeartRateStartActivity.this);
            }
        });
    }

    private void intoHeartRate(){
        Intent intent = new Intent(HeartRateStartActivity.this, HeartRateActivity.class);
        startActivity(intent);
        // finish() removes this start screen, so Back from the test does not return to it.
        finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        switch (requestCode) {
            //如果是检测权限，判断是否有权限选择回调
            case 1:
                //有返回结果
                if (grantResult.length > 0) {
                    //循環結果<<<只要有一個結果不是PERMISSION_GRANTED，就提示用戶
                    for (int result : grantResult) {
                        //如果結果不是PERMISSION_GRANTED
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            //提示用戶
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(this,getString(R.string.camera_pemisstion_tips));
                            // Returning here skips intoHeartRate, so the test opens only when no
                            // result was a denial.
                            return;
                        }
                    }
                    //进入心率测试
                    intoHeartRate();
                    //没有返回结果
                } else {
                    // An empty grant array gets a generic error toast and no test.
                    Toast.makeText(this,getString(R.string.unknown_error_occurred),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.heart_rate_test));
    }





    @Override
    public void onSuccess(int requestCode, String result) {
        cancelWaitDialog();
        switch (requestCode) {
            case 1:
                QinbanBoxProductIdResponse response = JSON.parseObject(result,QinbanBoxProductIdResponse.class);
                // A null content or an empty product id both lead to the failure toast instead of
                // navigation.
                if(response.getContent()!=null&&!TextUtils.isEmpty(response.getContent().getQinbanHealthBoxProductId())){
                    //跳转到服务详情,需要传值到服务详情
                    Intent intent = new Intent(this,ServiceDetailActivity.class);
                    // ServiceDetailActivity receives type 5, the product id under the key
                    // "workOrderId" and the current user's id as "customerId".
                    intent.putExtra("TYPE",5);
                    intent.putExtra("workOrderId",response.getContent().getQinbanHealthBoxProductId());
                    intent.putExtra("customerId",CWGlobal.instance().getUser().USER_ID);
                    startActivity(intent);
                }else{
                    //获取心率检测产品ID失败
                    ToastUtils.getInstance().showToast(getString(R.string.get_product_failed));
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String result) {
        // A failed request only closes the wait dialog; no message is shown here.
        cancelWaitDialog();
    }
}
