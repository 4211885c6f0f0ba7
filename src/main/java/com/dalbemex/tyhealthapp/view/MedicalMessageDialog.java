/*
 * Shows a dialog with three tappable texts and also serves as a ResponseListener. The left text
 * hands off to the caller's OnMeasureListener and closes the dialog. The right text closes it and
 * shows a toast. The detail text opens HealthShoppingActivity with a fixed categoryIds extra and
 * leaves the dialog open. When a response with request code 1 arrives, the JSON is parsed into
 * QinbanBoxProductIdResponse and used to open ServiceDetailActivity for the returned product id,
 * or a failure toast is shown. The window width and image size come from Resolution, using 540 and
 * 370 by 370.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.QinbanBoxProductIdResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.ServiceDetailActivity;
import com.dalbemex.tyhealthapp.activity.shopping.HealthShoppingActivity;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;

public class MedicalMessageDialog extends Dialog implements View.OnClickListener,ResponseListener {

    /**
     * Kept separately from getContext() and used only to start ServiceDetailActivity in onSuccess.
     */
    private Context mContext;
    private ImageView ivMedical;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvDetail;

    /**
     * May be null; onClick checks it before calling, and the dialog closes either way.
     */
    private OnMeasureListener listener;

    public MedicalMessageDialog(Context context,OnMeasureListener listener) {
        super(context, R.style.UIAlertViewStyle);
        this.mContext=context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_medical_message);
        ivMedical= (ImageView) findViewById(R.id.ivMedical);
        tvLeft= (TextView) findViewById(R.id.tvLeft);
        tvRight= (TextView) findViewById(R.id.tvRight);
        tvDetail= (TextView) findViewById(R.id.tvDetail);


        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Resolution.getInstance().getRateWidth(540);
        dialogWindow.setAttributes(lp);
        Resolution.getInstance().setViewParms(ivMedical,370,370);

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvDetail.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvLeft:
                if(listener!= null){
                   listener.onOpenMeasure();
                }
                // Dismissed after notifying the listener, whether or not a listener was supplied.
                dismiss();
                break;
            case R.id.tvRight:
                dismiss();
                ToastUtils.getInstance().showToast("敬请期待~");
                break;
            case R.id.tvDetail:
                // Uses the dialog's own context and does not dismiss, so the dialog remains
                // showing behind the shopping screen.
                Intent intent = new Intent(getContext(), HealthShoppingActivity.class);
                intent.putExtra("categoryIds", "CL000039");
                getContext().startActivity(intent);
        }
    }

    public interface OnMeasureListener{
        void onOpenMeasure();
    }

    @Override
    public void onSuccess(int requestCode, String responseInfo) {
        // The dialog is closed first, before the request code is even checked, so it goes away for
        // every successful response.
        dismiss();
        switch (requestCode){
            case 1:
                QinbanBoxProductIdResponse response= JSON.parseObject(responseInfo,QinbanBoxProductIdResponse.class);
                // The detail screen opens only for non-null content with a non-empty
                // getQinbanHealthBoxProductId; otherwise the failure toast is shown.
                if(response.getContent()!= null && !TextUtils.isEmpty(response.getContent().getQinbanHealthBoxProductId())) {
                    Intent intent = new Intent(mContext, ServiceDetailActivity.class);
                    // TYPE 5 is sent with the product id under the workOrderId key, and the
                    // logged-in user's USER_ID from CWGlobal under customerId.
                    intent.putExtra("TYPE", 5);
                    intent.putExtra("workOrderId", response.getContent().getQinbanHealthBoxProductId());
                    intent.putExtra("customerId", CWGlobal.instance().getUser().USER_ID);
                    mContext.startActivity(intent);
                    dismiss();
                }else{
                    ToastUtils.getInstance().showToast("获取产品信息失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Failures are ignored: no toast is shown and the dialog state is left unchanged.
     */
    @Override
    public void onFailure(int requestCode, String errorInfo) {

    }
}
