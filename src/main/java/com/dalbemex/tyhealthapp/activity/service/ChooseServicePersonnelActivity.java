/*
 * Shows the time and content of one service order, taken from the launching Intent, then asks the
 * server for the staff matched to that order and lists them. underCreate reads the extras, fills
 * the header, sets up the RecyclerView and adapter, shows a wait dialog and sends the request with
 * code R.id.req_code_first and this activity as listener. onSuccess parses the JSON into
 * ServiceStaffListBean, passes its content to the adapter, and reveals the two count views with
 * the number of staff. onFailure only closes the wait dialog.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.newmyservice.ServiceStaffListBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.ChooseServicePersonelAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.ItemDivider;
import com.dalbemex.tyhealthapp.view.UIAlertViewNew;

public class ChooseServicePersonnelActivity extends BaseActivity implements ResponseListener {

    @Bind(R.id.tv_service_num)
    TextView tvServiceNum;
    @Bind(R.id.choose_service_personnel_recyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.tv_service_time)
    TextView tvServiceTime;

    @Bind(R.id.tv_service_content)
    TextView tvServiceContent;

    @Bind(R.id.tv_personnel_num_1)
    TextView tv_personnel_num_1;

    /**
     * These come from the Intent extras "orderId", "content" and "time". Any extra that was not
     * supplied is null.
     */
    private String orderId,content,time;

    private ChooseServicePersonelAdapter mAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_choose_service_personnel;
    }

    @Override
    public void findView() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.choose_service_personnel));
        orderId=getIntent().getStringExtra("orderId");
        content=getIntent().getStringExtra("content");
        time=getIntent().getStringExtra("time");
        // The time text is followed by a " 服务" suffix.
        tvServiceTime.setText(time+" 服务");
        tvServiceContent.setText(content);
        mAdapter = new ChooseServicePersonelAdapter(this);
        // The divider height is 10dp, converted to pixels by Resolution, and drawn in colour
        // ceaeaea.
        mRecyclerView.addItemDecoration(new ItemDivider().setDividerColor(getResources().getColor(R.color.ceaeaea)).setDividerWith(Resolution.getInstance().dp2px(10)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // The wait dialog is opened before the request. onSuccess closes it for req_code_first,
        // and onFailure closes it for any code.
        showWaitDialog();
        HttpRequest.getServiceOrderMatchTasks(orderId, R.id.req_code_first, this, this);
    }


    private void showDialog() {
        final UIAlertViewNew dialog = new UIAlertViewNew(this, "",
                getString(R.string.choose_service_personnel_failure), "关闭", "重新提交");
        // Touching outside this dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {

            }

            @Override
            public void doLeft() {
            }
        });
    }

    @Override
    public void onSuccess(int code, String result) {
        // Only the staff request code is handled. Other codes fall through with no effect.
        switch (code) {
            case R.id.req_code_first:
                cancelWaitDialog();
                ServiceStaffListBean b = JSON.parseObject(result, ServiceStaffListBean.class);
                // A null parse result or null content leaves the adapter unchanged and the count
                // views at their layout visibility.
                if (b != null && b.getContent() != null) {
                    mAdapter.add(b.getContent());
                    tvServiceNum.setVisibility(View.VISIBLE);
                    tv_personnel_num_1.setVisibility(View.VISIBLE);

                    // Both strings are formatted with the staff count. For example, three staff
                    // give size() 3 as the format argument to each. Only the first goes through
                    // Html.fromHtml, so its resource text may carry markup.
                    tvServiceNum.setText(Html.fromHtml(String.format(getString(R.string.choose_service_personnel_num), b.getContent().size())));
                    tv_personnel_num_1.setText(String.format(getString(R.string.choose_service_personnel_num_1), b.getContent().size()));
                }

                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // On failure the list stays as it was and no message is shown.
        cancelWaitDialog();
    }
}
