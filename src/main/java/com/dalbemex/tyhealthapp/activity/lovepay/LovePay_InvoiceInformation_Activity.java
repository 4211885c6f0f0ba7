/*
 * Collects invoice details for a recharge amount and stores them locally under a caller-given key.
 * underCreate shows the amount from the "zhemymoney" extra and, when SharedPreUtil already holds
 * an object under savekey, loads it and fills the form. On submit, onClick checks the fields one
 * by one, stops at the first bad one with a toast, and otherwise saves the object under the same
 * key and closes.
 */
package com.dalbemex.tyhealthapp.activity.lovepay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.InvoiceInfomAtion;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

public class LovePay_InvoiceInformation_Activity extends BaseActivity implements View.OnClickListener {
    private TextView kaipiao_jinge_number;
    private ImageView back;
    private TextView Invoice_information_submission;
    /**
     * The object being edited; created in findView and replaced by the saved copy in underCreate
     * when one exists.
     */
    private InvoiceInfomAtion invoiceInfo;
    private EditText fapiao_taiyou_EditText;
    private EditText show_yourname;
    private EditText show_your_phonenumber;
    private EditText quhao_setPhoneNumber;
    private EditText aipay_address;
    private EditText email_aipay;
    /**
     * Storage key from the caller's "savekey" extra, used both to load and to save, so each key
     * keeps its own invoice.
     */
    private String savekey;

    @Override
    public int setLayout() {
        return R.layout.activity_aipay_invoiceinfomation;
    }

    @Override
    public void findView() {
        kaipiao_jinge_number = (TextView) findViewById(R.id.kaipiao_jinge_number);
        Invoice_information_submission = (TextView) findViewById(R.id.Invoice_information_submission);
        fapiao_taiyou_EditText = (EditText) findViewById(R.id.fapiao_taiyou_EditText);
        show_yourname = (EditText) findViewById(R.id.show_yourname);
        show_your_phonenumber = (EditText) findViewById(R.id.show_your_phonenumber);
        quhao_setPhoneNumber = (EditText) findViewById(R.id.quhao_setPhoneNumber);
        aipay_address = (EditText) findViewById(R.id.aipay_address);
        email_aipay = (EditText) findViewById(R.id.email_aipay);
        // underCreate calls setAmount on this object and sets text on the views, so it relies on
        // findView having run first.
        invoiceInfo = new InvoiceInfomAtion();
        back = (ImageView) findViewById(R.id.InvoiceInformation_imgBack);
    }

    @Override
    public void setListener() {

        Invoice_information_submission.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        Intent intent = getIntent();
        String zhemymoney = intent.getStringExtra("zhemymoney");
        savekey = intent.getStringExtra("savekey");
        kaipiao_jinge_number.setText(zhemymoney);
        invoiceInfo.setAmount(zhemymoney);
        // Replacing invoiceInfo with the saved copy also replaces the amount set just above with
        // the saved one, while the amount label still shows the extra.
        if (SharedPreUtil.readObject(this,
                savekey) != null) {
            invoiceInfo = (InvoiceInfomAtion) SharedPreUtil
                    .readObject(this, savekey);
            fapiao_taiyou_EditText.setText(invoiceInfo
                    .getInvoiceHeader());
            show_yourname.setText(invoiceInfo.getReceiverName());
            show_your_phonenumber.setText(invoiceInfo
                    .getPhoneNumber());
            quhao_setPhoneNumber.setText(invoiceInfo
                    .getFixPhoneNumber());
            aipay_address.setText(invoiceInfo.getPostAddress());
            // The email_aipay field holds the postcode, both here and on submit.
            email_aipay.setText(invoiceInfo.getPostCode());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.InvoiceInformation_imgBack:
                finish();
                break;
            case R.id.Invoice_information_submission:     // 发票信息提交按钮

                // Post method and invoice content are fixed values, set on every submit before any
                // field is checked.
                invoiceInfo.setPostMethodStr("快递到付");
                invoiceInfo.setInvoiceContentStr("预付账户充值");

                // Each failed check breaks out of the switch, so later checks, the save and finish
                // are skipped; values set before the failure stay on invoiceInfo but are not
                // stored.
                if (!TextUtils.isEmpty(fapiao_taiyou_EditText.getText())) {
                    invoiceInfo.setInvoiceHeader(fapiao_taiyou_EditText.getText() + "");
                } else {
                    ToastUtils.getInstance().newNormalToast(this,
                            "发票抬头不能为空！");
                    break;
                }
                // getText() plus "" converts the editable to a String; the emptiness test is the
                // same as for the other fields.
                if (!TextUtils.isEmpty(show_yourname.getText() + "")) {
                    invoiceInfo.setReceiverName(show_yourname.getText() + "");
                } else {
                    ToastUtils.getInstance().newNormalToast(this,
                            "收件人不能为空！");
                    break;
                }
                if (!TextUtils.isEmpty(show_your_phonenumber.getText())) {
                    // A mobile number is required and must pass MyUtils.isMobileNum.
                    if (MyUtils.isMobileNum(show_your_phonenumber.getText()
                            + "")) {
                        invoiceInfo.setPhoneNumber(show_your_phonenumber
                                .getText() + "");
                    } else {
                        ToastUtils.getInstance()
                                .newNormalToast(this, "手机号码不正确！");
                        break;

                    }
                } else {
                    ToastUtils.getInstance().newNormalToast(this,
                            "手机号码不能为空！");
                    break;

                }
                // The fixed phone is optional; empty input is stored as "". When filled it must
                // be a landline with its area code (010-12345678) or pass the mobile check.
                if (!TextUtils.isEmpty(quhao_setPhoneNumber
                        .getText())) {
                    // The regex is tried on the trimmed text, but the untrimmed text is stored, so
                    // " 010-12345678 " passes and is saved with its spaces.
                    if (MyUtils.isMobileNum(quhao_setPhoneNumber
                            .getText() + "") || quhao_setPhoneNumber.getText().toString().trim()
                            .matches("0\\d{2,3}-?\\d{7,8}")) {
                        invoiceInfo.setFixPhoneNumber(quhao_setPhoneNumber
                                .getText()
                                + "");

                    } else {
                        ToastUtils.getInstance()
                                .newNormalToast(this, "固定电话格式错误！");
                        break;
                    }
                } else {
                    invoiceInfo.setFixPhoneNumber("");
                }
                if (!TextUtils.isEmpty(aipay_address.getText())) {
                    // Trailing whitespace is removed and one space appended, so "No. 5 Road  " is
                    // stored as "No. 5 Road "; an address of only spaces passes the empty check
                    // and is stored as a single space.
                    invoiceInfo.setPostAddress(aipay_address
                            .getText().toString().replaceAll("\\s+$", "") + " ");
                } else {
                    ToastUtils.getInstance().newNormalToast(this,
                            "收件地址不能为空！");
                    break;
                }
                if (!TextUtils.isEmpty(email_aipay
                        .getText())) {
                    invoiceInfo
                            .setPostCode(email_aipay
                                    .getText()
                                    + "");
                } else {
                    ToastUtils.getInstance().newNormalToast(this,
                            "邮编不能为空！");
                    break;
                }
                // Saved under savekey, so the next open with the same key fills the form from this
                // object.
                SharedPreUtil.saveObject(this, invoiceInfo,
                        savekey);
                ToastUtils.getInstance().newNormalToast(this,
                        "提交成功！");
                finish();
        }
    }
}
