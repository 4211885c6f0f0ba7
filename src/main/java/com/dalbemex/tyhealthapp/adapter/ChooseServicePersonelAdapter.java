/*
 * Lists service staff bids and lets the user pick one. Tapping a row's choose button marks that
 * row through defaultSelection and sends an assignment request for the row's order match task. The
 * adapter is also the ResponseListener for that request, so onSuccess and onFailure decide whether
 * the mark stays. On success the hosting page closes and an EventMsg with code
 * UpdataMyServiceOrderDetails is posted; when the request fails the mark is cleared.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.newmyservice.SelectServiceStaffRequestBean;
import com.dalbemex.base.model.newmyservice.ServiceStaffListBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.ChooseServicePersonnelActivity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ChooseServicePersonelAdapter extends RecyclerAdapter<ServiceStaffListBean.ContentBean> implements ResponseListener {
    private final Context mContext;
    /**
     * Only one row can be marked at a time, because onBind compares every position against this
     * single value.
     */
    private int defaultSelection = -1;//上次选择位置，默认-1

    public ChooseServicePersonelAdapter(Context context) {
        mContext = context;
    }


    @Override
    protected int getItemViewType(int position, ServiceStaffListBean.ContentBean workerBean) {
        return R.layout.item_choose_service_personnel;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View view, int viewType) {
        return new ChooseServicePersonelHolder(view);
    }

    class ChooseServicePersonelHolder extends ViewHolder<ServiceStaffListBean.ContentBean> {
        ImageView ivPic;
        TextView tvName, tvAmount, tvJobs, tvDetails, tvChoose;

        public ChooseServicePersonelHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tvName = (TextView) itemView.findViewById(R.id.tv_service_name);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_service_amount);
            tvJobs = (TextView) itemView.findViewById(R.id.tv_service_jobs);
            tvDetails = (TextView) itemView.findViewById(R.id.tv_service_details);
            tvChoose = (TextView) itemView.findViewById(R.id.tv_choose);
        }

        @Override
        protected void onBind(final ServiceStaffListBean.ContentBean bean, final int position) {
            // A non-null certName is shown as is. Otherwise the last name and first name are
            // joined with no separator; for example, last name Z and first name Q give ZQ.
            if (bean.getWorkerVO().getCertName() != null) {
                tvName.setText(bean.getWorkerVO().getCertName());
            } else {
                tvName.setText(bean.getWorkerVO().getLastName() + bean.getWorkerVO().getFirstName());
            }
            // Concatenating with an empty string turns the bid amount into its text form, whatever
            // its type.
            tvAmount.setText(bean.getOrderMatchTask().getBiddingAmount()+"");// 出价

            BitmapUtil.displayImage(HttpInterfaceRequest.getFileDomain("https://dl.tyhealth.net/") + bean.getWorkerVO().getPhotoKey(), ivPic, 5);
            // The selected state is set both ways because a recycled holder could otherwise keep
            // the mark of a different position.
            if(defaultSelection == position){//上一次点击选中的按钮
                tvChoose.setSelected(true);
            }else{
                tvChoose.setSelected(false);
            }
            tvChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is marked before the request is sent. onFailure clears the mark if
                    // the request fails.
                    setSelectPosition(position);
                    request(bean.getOrderMatchTask().getOrderMatchTaskId());
                }
            });
        }
    }

    /**
     * The request body is the bean serialized by fastjson. The adapter is passed as the response
     * listener, so the reply arrives in onSuccess or onFailure below.
     */
    private void request(String orderMatchTaskId) {
        SelectServiceStaffRequestBean bean = new SelectServiceStaffRequestBean();
        bean.setOrderMatchTaskId(orderMatchTaskId);
        HttpRequest.assignServiceOrderMatchTask(JSON.toJSONString(bean), R.id.req_code_first, this, this);
    }

    //选择
    public void setSelectPosition(int position) {
        // Negative positions are ignored, so this method cannot clear the mark; onFailure resets
        // the field directly instead.
        if (position >= 0) {
            defaultSelection = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(int reqCode, String result) {
        // statusCode must be a number, and 0 means success. mContext must be a
        // ChooseServicePersonnelActivity, or the cast throws. The page closes before event
        // UpdataMyServiceOrderDetails is posted.
        if (((Integer) JSON.parseObject(result).get("statusCode")) == 0) {
            ToastUtils.getInstance().showToast("选择成功");
            ((ChooseServicePersonnelActivity)mContext).finish();//确定结束本页面
            EventBus.getDefault().post(new EventMsg(EventBusCode.UpdataMyServiceOrderDetails));
        } else {
            // A non-zero status only shows a toast, and the row marked on click stays marked.
            ToastUtils.getInstance().showToast("选择失败");
        }
    }

    @Override
    public void onFailure(int reqCode, String msg) {
        // A value of -1 matches no position, so the redraw unselects every row.
        defaultSelection = -1;
        notifyDataSetChanged();
    }
}
