/*
 * Shows the user's saved invoice details in a vertical list and lets them pick, create, edit or
 * delete one. The list is fetched from the server in underCreate. It is fetched again after a
 * delete, or when the create/edit screen returns result code 1113. Each successful fetch replaces
 * the shared model list and refreshes the adapter. Picking a row sends the invoice id and a short
 * label back to the caller and closes this screen. Server replies arrive in onSuccess or
 * onFailure, routed by request id, and both hide the loading view.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.shop.InvoiceListModel;
import com.dalbemex.base.response.InvoicetListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.InvoiceListAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.FullyLinearLayoutManager;
import com.dalbemex.tyhealthapp.view.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//发票信息
public class InvoiceListActivity extends BaseActivity implements ResponseListener {
    LinearLayout linearLayout;
    private TextView titleRight;
    private RecyclerView invoiceList;
    private InvoiceListAdapter invoiceListAdapter;
    private FullyLinearLayoutManager fullyLinearLayoutManager;
    /**
     * Replaced on every successful list fetch; click, edit and delete handlers index into it by
     * adapter position, so it must hold the rows the adapter is showing.
     */
    private List<InvoiceListModel> InvoiceListModels;
    private String invoiceJson;
    private LoadingView loadingView;


    @Override
    public int setLayout() {
        return R.layout.activity_invoice_list;
    }

    @Override
    public void findView() {
        linearLayout = (LinearLayout) findViewById(R.id.lyAdd_invice_list);
        titleRight = (TextView) findViewById(R.id.titleRight);
        invoiceList = (RecyclerView) findViewById(R.id.invoiceList);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceListActivity.this, InVoiceActivity.class);
                intent.putExtra("tag", "create");
                // Request code 1113 is the value onActivityResult checks before reloading; the
                // "create" tag differs from the edit path, which sends "edit" plus the selected
                // model.
                startActivityForResult(intent, 1113);
            }
        });
    }

    @Override
    public void setListener() {
        setAppTitle("发票信息");
        fullyLinearLayoutManager = new FullyLinearLayoutManager(this, FullyLinearLayoutManager.VERTICAL, false);
        InvoiceListModels = new ArrayList<>();
        invoiceListAdapter = new InvoiceListAdapter(this, InvoiceListModels);
        invoiceList.setAdapter(invoiceListAdapter);
        invoiceList.setLayoutManager(fullyLinearLayoutManager);
        // Both spacing arguments are the same screen-scaled height derived from 20 by Resolution.
        invoiceList.addItemDecoration(new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(20), Resolution.getInstance().getRateHeight(20)));
        invoiceListAdapter.setOnItemClickListener(new InvoiceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                InvoiceListModel invoiceListModel = InvoiceListModels.get(position);
                Intent intent = new Intent();
                intent.putExtra("invoiceId", invoiceListModel.getInvoiceId());

                // Builds a two-part label, e.g. paper media with a personal type gives "纸质-个人";
                // any media value other than INVOICE_MT_PAPER yields "电子" and any type other than
                // INVOICE_T_PERSON yields "单位".
                String onvoiceTip = ("INVOICE_MT_PAPER".equalsIgnoreCase(invoiceListModel.getInvoiceMediaType()) ? "纸质" : "电子")
                        + "-" + ("INVOICE_T_PERSON".equalsIgnoreCase(invoiceListModel.getInvoiceType()) ? "个人" : "单位");
                intent.putExtra("invoiceTip", onvoiceTip);
                // Returns to the caller with result code 1113 carrying invoiceId and invoiceTip.
                setResult(1113, intent);
                finish();
            }

            @Override
            public void onItemDelete(final int position) {
                AlertDialog.Builder callPhone = new AlertDialog.Builder(InvoiceListActivity.this);
                callPhone.setTitle("温馨提示");
                callPhone.setMessage("您确定要删除该发票吗？");
                // The neutral button performs the delete and the positive button only dismisses
                // the dialog.
                callPhone.setNeutralButton("立即删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadingView.setVisibility(View.VISIBLE);
                        // Request id 2 routes the server reply to the delete branch of onSuccess;
                        // the invoice is looked up by position when the button is pressed.
                        HttpRequest.deleteInvoice(InvoiceListModels.get(position).getInvoiceId(), InvoiceListActivity.this, 2, InvoiceListActivity.this);
                    }
                });
                callPhone.setPositiveButton("再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                callPhone.show();
            }

            @Override
            public void onItemEdit(int position) {
                Intent intent = new Intent(InvoiceListActivity.this, InVoiceActivity.class);
                intent.putExtra("tag", "edit");
                intent.putExtra("invoice", (Serializable) InvoiceListModels.get(position));
                startActivityForResult(intent, 1113);

            }
        });


    }

    @Override
    public void underCreate() {
        loadingView.setVisibility(View.VISIBLE);
        // R.id.req_code_invoice_list is the id that selects the list branch in onSuccess.
        HttpRequest.findMyOrderInvoice(this, R.id.req_code_invoice_list, this);
    }

    @Override
    public void onSuccess(int id, String jsonObject) {
        loadingView.setVisibility(View.GONE);
        switch (id) {
            case R.id.req_code_invoice_list:
                Log.e("lw", "发票列表: " + jsonObject);
                InvoicetListResponse response = JSON.parseObject(jsonObject, InvoicetListResponse.class);
                InvoiceListModels = response.getContent();
                // Refresh only when content is present, so the adapter is never handed null.
                if (InvoiceListModels != null) {
                    invoiceListAdapter.refresh(InvoiceListModels);
                }
                // A null or empty result hides the list with INVISIBLE, which keeps its layout
                // space.
                if (InvoiceListModels == null || InvoiceListModels.size() < 1){
                    invoiceList.setVisibility(View.INVISIBLE);
                }else {
                    invoiceList.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                Log.e("lw", "删除: " + jsonObject);
                ToastUtils.getInstance().newNormalToast(this, "已删除");
                // The whole list is fetched again instead of removing the row locally; the loading
                // view was already hidden above, so this fetch runs without it.
                HttpRequest.findMyOrderInvoice(this, R.id.req_code_invoice_list, this);
                break;
        }
    }

    @Override
    public void onFailure(int id, String message) {
        // Failures only hide the loading view; the list keeps whatever it showed before.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both codes are 1113; any other return from the form, such as a cancel,
        // leaves the list unchanged.
        if (requestCode == 1113 && resultCode == 1113) {
            HttpRequest.findMyOrderInvoice(this, R.id.req_code_invoice_list, this);
        }
    }
}
