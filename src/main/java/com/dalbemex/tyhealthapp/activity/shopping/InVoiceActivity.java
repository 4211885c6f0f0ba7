/*
 * Collects invoice details and saves them, returning the result to the calling screen. The details
 * are media (paper or electronic), holder (person or company), contact fields and one content type
 * from a server list. underCreate reads an optional saved invoice from the "invoice" extra and
 * requests the content types with code 1. When they arrive, onSuccess selects the saved type or
 * the first entry and, if a saved invoice exists, fills the form and picks its holder mode. Clicks
 * update currentType, currentCompanyType and currentPosition, which parse2JSON reads to build the
 * request body. Submit checks the required fields, sends that JSON, and on success returns it plus
 * a short summary with result code 1113.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.shop.InvoiceListModel;
import com.dalbemex.base.model.shop.InvoiceModel;
import com.dalbemex.base.model.shop.InvoiceResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.InvoiceAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.InvoiceTipDialog;
import com.dalbemex.tyhealthapp.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票信息
 *
 */
public class InVoiceActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private TextView computerText;
    private TextView pagerText;

    private EditText tvCompanyName;
    private EditText tvCompanyCode;
    private EditText tvCompanyAddr;
    private EditText tvCompanyNumber;
    private EditText tvCompanyBankCode;

    private EditText tvUserName;
    private EditText tvUserAddr;
    private EditText tvUserNumber;

    private TextView submit;

    /**
     * gou1 picks personal and gou2 picks company; tip5 opens the tip dialog and is visible only in
     * company mode.
     */
    private ImageView gou1, gou2, tip5;

    private RecyclerView typeList;

    private ImageView imgBack;

    private RelativeLayout invoiceTypeLayout;

    private InvoiceAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Content types from the server; onSuccess replaces this list with the response and hands the
     * new list to the adapter, so the item click listener and parse2JSON read the server list from
     * then on.
     */
    private List<InvoiceModel> list;

    private String tag;

    private InvoiceListModel invoiceListModel;

    /**
     * Stays empty unless a saved invoice was passed in; parse2JSON adds "invoiceId" only when it
     * is non-empty.
     */
    private String invoiceId = new String();

    private LinearLayout companyLayout, userLayout;

    //发票零售方式类型,0电子，1纸质
    private int currentType = 1;
    //发票类型,0个人，1单位
    private int currentCompanyType = 0;

    /**
     * Index into list of the chosen content type, read by parse2JSON; it starts at 0.
     */
    private int currentPosition = 0;

    private InvoiceTipDialog invoiceTipDialog;

    private LoadingView loadingView;

    @Override
    public int setLayout() {
        return R.layout.activity_invoice;
    }

    @Override
    public void findView() {
        computerText = (TextView) findViewById(R.id.computerText);
        pagerText = (TextView) findViewById(R.id.pagerText);
        submit = (TextView) findViewById(R.id.submit);


        gou1 = (ImageView) findViewById(R.id.gou1);
        gou2 = (ImageView) findViewById(R.id.gou2);
        tip5 = (ImageView) findViewById(R.id.tip5);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvCompanyName = (EditText) findViewById(R.id.tvCompanyName);
        tvCompanyCode = (EditText) findViewById(R.id.tvCompanyCode);
        tvCompanyAddr = (EditText) findViewById(R.id.tvCompanyAddr);
        tvCompanyNumber = (EditText) findViewById(R.id.tvCompanyNumber);
        tvUserName = (EditText) findViewById(R.id.tvUserName);
        tvUserAddr = (EditText) findViewById(R.id.tvUserAddr);
        tvUserNumber = (EditText) findViewById(R.id.tvUserNumber);

        typeList = (RecyclerView) findViewById(R.id.typeList);
        invoiceTypeLayout = (RelativeLayout) findViewById(R.id.invoiceTypeLayout);
        companyLayout = (LinearLayout) findViewById(R.id.companyLayout);
        userLayout = (LinearLayout) findViewById(R.id.userLayout);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
    }

    @Override
    public void setListener() {

        setTheme(R.style.AppThemeBaby);
        setAppTitle("发票信息");

        computerText.setOnClickListener(this);
        pagerText.setOnClickListener(this);

        gou1.setOnClickListener(this);
        gou2.setOnClickListener(this);
        submit.setOnClickListener(this);
        tip5.setOnClickListener(this);

        // These initial selections match the defaults of currentType 1 (paper) and
        // currentCompanyType 0 (personal).
        pagerText.setSelected(true);
        gou1.setSelected(true);
    }

    @Override
    public void underCreate() {
        tag = getIntent().getStringExtra("tag");
        invoiceListModel = (InvoiceListModel) getIntent().getSerializableExtra("invoice");

        list = new ArrayList<>();

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        typeList.setLayoutManager(layoutManager);
        typeList.addItemDecoration(new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(10), Resolution.getInstance().getRateHeight(0)));

        adapter = new InvoiceAdapter(list, this);
        typeList.setAdapter(adapter);

        loadingView.setVisibility(View.VISIBLE);
        // Uses the literal request code 1 rather than an R.id value, and onSuccess matches on that
        // same literal.
        HttpRequest.findInvoiceContentTypes(this, 1, this);

        adapter.setOnItemClickLinsener(new OnItemClickLinsener() {
            @Override
            public void onItemClick(int position) {
                // Keeps a single selection: the tapped index is recorded and every other item is
                // cleared before the adapter redraws.
                if (list != null) {
                    currentPosition = position;
                    for (int i = 0; i < list.size(); i++) {
                        if (position == i) {
                            list.get(i).setSelected(true);
                        } else {
                            list.get(i).setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.computerText:
                computerText.setSelected(true);
                pagerText.setSelected(false);
                //电子
                currentType = 0;
                break;
            case R.id.pagerText:
                computerText.setSelected(false);
                pagerText.setSelected(true);
                //纸质
                currentType = 1;
                break;
            case R.id.gou1:
                // Personal mode shows only the user fields and hides the tip icon; gou2 does the
                // reverse for company mode.
                companyLayout.setVisibility(View.GONE);
                userLayout.setVisibility(View.VISIBLE);
                tip5.setVisibility(View.GONE);

                gou1.setSelected(true);
                gou2.setSelected(false);
                //个人
                currentCompanyType = 0;


                break;
            case R.id.gou2:
                companyLayout.setVisibility(View.VISIBLE);
                userLayout.setVisibility(View.GONE);
                tip5.setVisibility(View.VISIBLE);

                gou1.setSelected(false);
                gou2.setSelected(true);
                //单位
                currentCompanyType = 1;
                break;
            case R.id.tip5:
                openTipDialog();
                break;
            case R.id.submit:
                // Checks only the fields of the current holder mode, in order; the first empty one
                // shows a toast and stops the submit.
                if (currentCompanyType == 1) {
                    if (TextUtils.isEmpty(tvCompanyName.getText().toString())) {
                        ToastUtils.getInstance().newNormalToast(this, "请输入单位名称");
                        return;
                    } else if (TextUtils.isEmpty(tvCompanyCode.getText().toString())) {
                        ToastUtils.getInstance().newNormalToast(this, "请输入纳税人识别号");
                        return;
                    } else if (TextUtils.isEmpty(tvCompanyAddr.getText().toString())) {
                        ToastUtils.getInstance().newNormalToast(this, "请输入单位地址");
                        return;
                    } else if (TextUtils.isEmpty(tvCompanyNumber.getText().toString())) {
                        ToastUtils.getInstance().newNormalToast(this, "请输入电话号码");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(tvUserName.getText().toString())) {
                        ToastUtils.getInstance().newNormalToast(this, "请输入名称");
                        return;
                    } else if (TextUtils.isEmpty(tvUserAddr.getText().toString())) {
                        ToastUtils.getInstance().newNormalToast(this, "请输入地址");
                        return;
                    } else if (TextUtils.isEmpty(tvUserNumber.getText().toString())) {
                        ToastUtils.getInstance().newNormalToast(this, "请输入电话号码");
                        return;
                    }
                }
                // parse2JSON reads list.get(currentPosition), so a non-empty content-type list is
                // required before the body is built.
                if (list == null || list.isEmpty()) {
                    ToastUtils.getInstance().newNormalToast(this, "请选择发票内容");
                    return;
                }
                loadingView.setVisibility(View.VISIBLE);
                HttpRequest.createOrUpdateOrderInvoice(parse2JSON(), this, R.id.req_code_invoice_crate, this);
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // The loading view is hidden for both request codes, since each request shows it before
        // sending.
        loadingView.setVisibility(View.GONE);
        switch (code) {
            case 1:
                InvoiceResponse response = JSON.parseObject(result, InvoiceResponse.class);
                list = response.getContent();
                if (invoiceListModel != null) {
                    // The match ignores case, and any other invoice type string takes the company
                    // branch.
                    if ("INVOICE_T_PERSON".equalsIgnoreCase(invoiceListModel.getInvoiceType())) {
                        companyLayout.setVisibility(View.GONE);
                        userLayout.setVisibility(View.VISIBLE);
                        tip5.setVisibility(View.GONE);

                        gou1.setSelected(true);
                        gou2.setSelected(false);
                        //个人
                        currentCompanyType = 0;


                        tvUserName.setText(invoiceListModel.getReceiverName());
                        tvUserAddr.setText(invoiceListModel.getPostAddress());
                        tvUserNumber.setText(invoiceListModel.getPhoneNumber());
                    } else {
                        tvCompanyName.setText(invoiceListModel.getCompanyName());
                        tvCompanyCode.setText(invoiceListModel.getTaxNumber());
                        tvCompanyAddr.setText(invoiceListModel.getPostAddress());
                        tvCompanyNumber.setText(invoiceListModel.getPhoneNumber());
                        // 开户行账号输入框未在布局中绑定
                        if (tvCompanyBankCode != null) {
                            tvCompanyBankCode.setText(invoiceListModel.getBankNumber());
                        }

                        companyLayout.setVisibility(View.VISIBLE);
                        userLayout.setVisibility(View.GONE);
                        tip5.setVisibility(View.VISIBLE);

                        gou1.setSelected(false);
                        gou2.setSelected(true);
                        //单位
                        currentCompanyType = 1;
                    }

                    invoiceId = invoiceListModel.getInvoiceId();

                    // Selects the first item whose enumId matches the saved content type, ignoring
                    // case; if none matches, nothing is selected and currentPosition keeps its
                    // value, 0 unless changed.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getEnumId() != null && list.get(i).getEnumId().equalsIgnoreCase(invoiceListModel.getInvoiceContentType())) {
                            list.get(i).setSelected(true);
                            currentPosition = i;
                            break;
                        }
                    }
                } else {
                    // Only index 0 is selected, and an empty list selects nothing.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            list.get(i).setSelected(true);
                        }
                    }
                }
                adapter.refresh(list);
                break;
            case R.id.req_code_invoice_crate:
                ToastUtils.getInstance().newNormalToast(this, "已保存");
                Intent intent = new Intent();
                // The returned JSON is rebuilt from the current form fields and selections with
                // the same parse2JSON used for the request.
                intent.putExtra("invoiceJson", parse2JSON());
                // For example, paper media with personal holder gives "纸质-个人", and electronic with
                // company gives "电子-单位".
                String onvoiceTip = (currentType == 1 ? "纸质" : "电子") + "-" + (currentCompanyType == 0 ? "个人" : "单位");
                intent.putExtra("invoiceTip", onvoiceTip);
                // The caller receives result code 1113 together with the "invoiceJson" and
                // "invoiceTip" extras.
                setResult(1113, intent);
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        loadingView.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the request body from the current mode: company mode sends companyName, taxNumber,
     * postAddress, phoneNumber and an empty bankNumber, while personal mode sends receiverName,
     * postAddress and phoneNumber. Both modes add the media type, content type and invoice type,
     * and the invoiceId only when editing. A JSONException is printed, and whatever was put before
     * it is still returned.
     */
    private String parse2JSON() {
        JSONObject jsObj = new JSONObject();
        try {
            if (currentCompanyType == 1) {
                jsObj.put("companyName", tvCompanyName.getText().toString());
                jsObj.put("taxNumber", tvCompanyCode.getText().toString());
                jsObj.put("postAddress", tvCompanyAddr.getText().toString());
                jsObj.put("phoneNumber", tvCompanyNumber.getText().toString());
                jsObj.put("bankNumber", "");

            } else {
                jsObj.put("receiverName", tvUserName.getText().toString());
                jsObj.put("postAddress", tvUserAddr.getText().toString());
                jsObj.put("phoneNumber", tvUserNumber.getText().toString());
            }

            // currentType 0 maps to the electronic code; any other value maps to paper.
            if (currentType == 0) {
                jsObj.put("invoiceMediaType", "INVOICE_MT_ELEC");

            } else {
                jsObj.put("invoiceMediaType", "INVOICE_MT_PAPER");
            }

            // Requires currentPosition to be a valid index into list.
            jsObj.put("invoiceContentType", list.get(currentPosition).getEnumId());

            if (!TextUtils.isEmpty(invoiceId)) {
                jsObj.put("invoiceId", invoiceId);
            }
            // currentCompanyType 0 is sent as the person type and any other value as the company
            // type, matching the string compared in onSuccess.
            if (currentCompanyType == 0) {
                jsObj.put("invoiceType", "INVOICE_T_PERSON");
            } else {
                jsObj.put("invoiceType", "INVOICE_T_COM");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObj.toString();
    }


    private void openTipDialog() {
        // The dialog is created on first use and reused on later taps.
        if (invoiceTipDialog == null) {
            invoiceTipDialog = new InvoiceTipDialog(this);
        }
        invoiceTipDialog.show();
    }

}
