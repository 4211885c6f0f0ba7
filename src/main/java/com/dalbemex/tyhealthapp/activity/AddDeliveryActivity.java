/*
 * Form screen that creates a new shipping address or, when started with isModify, edits an
 * existing one passed as a DeliveryAddress extra. The typed fields and the region picked through
 * SelectAddressUtil are gathered into one PostalAddress bean. On save the bean is sent as fastjson
 * text to addShippingAddr with request code 1, or to updateShippingAddr with code 2. On success
 * the activity returns RESULT_OK, posts an UpdatePosition event so address lists reload, and
 * closes. On failure it only drops the wait dialog and stays open for another try.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.PostalAddress;
import com.dalbemex.base.response.DeliveryAddress;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SelectAddressUtil;
import com.dalbemex.tyhealthapp.util.StringUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增配送地址
 */

public class AddDeliveryActivity extends BaseActivity implements View.OnClickListener, SelectAddressUtil.SelectListener, ResponseListener {

    TextView tvSave;
    EditText etName, etTel, etAddressDetail;
    TextView tvAddress;
    ImageView ivSetDefault;
    SelectAddressUtil util;
    /**
     * Request body built up across the screen: region ids come from underCreate or onSelect, name,
     * phone and detail are copied in only on save, and contactMechId is set only in modify mode.
     */
    PostalAddress bean = new PostalAddress();
    boolean isModify;
    boolean isDefault;

    @Override
    public int setLayout() {
        return R.layout.activity_add_delivery;
    }

    @Override
    public void findView() {
        tvSave = (TextView) findViewById(R.id.tvSave);
        etName = (EditText) findViewById(R.id.etName);
        etTel = (EditText) findViewById(R.id.etTel);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        etAddressDetail = (EditText) findViewById(R.id.etAddressDetail);
        ivSetDefault = (ImageView) findViewById(R.id.ivSetDefault);
        // The tag "1"/"0" mirrors isDefault and is what the toggle in onClick reads, so both must
        // change together; a new address starts out as the default.
        ivSetDefault.setTag("1");
        isDefault = true;
        ivSetDefault.setImageResource(R.mipmap.ic_squre_check);
    }

    @Override
    public void setListener() {
        tvSave.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        ivSetDefault.setOnClickListener(this);
    }

    @Override
    public void underCreate() {

        setTheme(R.style.AppThemeBaby);

        Intent intent = getIntent();
        isModify = intent.getBooleanExtra("isModify", false);
        if (isModify) {
            setAppTitle(getString(R.string.modify_delivery_address));
            // The phone goes in address2 and the street detail in address1, the same mapping the
            // save step uses when it fills the bean.
            DeliveryAddress data = (DeliveryAddress) intent.getSerializableExtra("data");
            etName.setText(data.getToName());
            etTel.setText(data.getAddress2());
            etAddressDetail.setText(data.getAddress1());
            // Prefilling the region text also passes the empty-region check on save, and the
            // matching ids set below keep the old region if the picker is never reopened.
            tvAddress.setText(data.getStateProvinceGeoText() + data.getCityText() + data.getCountyGeoText());
            bean.setStateProvinceGeoId(data.getStateProvinceGeoId());
            bean.setCity(data.getCity());
            bean.setCountyGeoId(data.getCountyGeoId());
            bean.setContactMechId(data.getContactMechId());
            // The toggle shows the saved flag, so saving without touching it keeps the flag.
            isDefault = data.isDefaultShipAddr();
            ivSetDefault.setTag(isDefault ? "1" : "0");
            ivSetDefault.setImageResource(isDefault ? R.mipmap.ic_squre_check : R.mipmap.ic_squre_uncheck);
        } else {
            setAppTitle(getString(R.string.add_delivery_address));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            //保存配送地址
            case R.id.tvSave:

                // Checks run in order and stop at the first failure with a toast, so an empty
                // phone reports the "please input" message before the format check at the end is
                // reached.
                if (TextUtils.isEmpty(etName.getText())) {
                    etName.requestFocus();
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_delivery_name));
                    return;
                } else if (!StringUtil.checkValue(etName.getText().toString())) {
                    ToastUtils.getInstance().showToast(getString(R.string.check_please_input_delivery_name));
                    return;
                } else if (TextUtils.isEmpty(etTel.getText())) {
                    etTel.requestFocus();
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_delivery_number));
                    return;
                } else if (TextUtils.isEmpty(tvAddress.getText())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_address));
                    return;
                } else if (TextUtils.isEmpty(etAddressDetail.getText())) {
                    etAddressDetail.requestFocus();
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_detail_address));
                    return;
                } else if (!MyUtils.getInstance().isMobileNO(etTel.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.phone_is_not_legitimate));
                    etTel.requestFocus();
                    return;
                }
                MyUtils.getInstance().hintKbTwo(AddDeliveryActivity.this);


                bean.setToName(etName.getText().toString().trim());
                bean.setAddress2(etTel.getText().toString().trim());
                bean.setAddress1(etAddressDetail.getText().toString().trim());

                showWaitDialog();

                // The request code chosen here is the one onSuccess switches on; this activity is
                // passed for both listener arguments.
                if (isModify) {
                    HttpRequest.updateShippingAddr(isDefault, JSON.toJSONString(bean), 2, this, this);
                } else {
                    HttpRequest.addShippingAddr(isDefault, JSON.toJSONString(bean), 1, this, this);
                }

                break;

            //选择地区
            case R.id.tvAddress:

                MyUtils.getInstance().hintKbTwo(AddDeliveryActivity.this);
                // The picker is built on the first tap and reused on later taps.
                if (util == null) {
                    util = new SelectAddressUtil(AddDeliveryActivity.this, this, 0);
                }
                util.show();

                break;


            case R.id.ivSetDefault:

                if (ivSetDefault.getTag().equals("0")) {
                    ivSetDefault.setTag("1");
                    isDefault = true;
                    ivSetDefault.setImageResource(R.mipmap.ic_squre_check);
                } else {
                    ivSetDefault.setTag("0");
                    isDefault = false;
                    ivSetDefault.setImageResource(R.mipmap.ic_squre_uncheck);
                }

                break;
        }
    }

    /**
     * 显示或隐藏等待框
     */
    @Override
    public void showWait(boolean isShow) {
        if (isShow)
            showWaitDialog();
        else {
            cancelWaitDialog();
        }
    }

    @Override
    public void onSuccess(int reqCode, String msg) {
        cancelWaitDialog();
        // RESULT_OK is set before finish so a caller waiting in onActivityResult learns of the
        // change, in addition to EventBus subscribers.
        setResult(RESULT_OK);
        switch (reqCode) {
            case 1:
            case 2:
                //如添加、修改成功，刷新列表
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdatePosition));
                break;
        }
        finish();
    }

    @Override
    public void onFailure(int reqCode, String msg) {
        cancelWaitDialog();
    }

    /**
     * 选择地区完成
     */
    @Override
    public void onSelect(String proviceId, String cityId, String countyId, String address) {
        // Replaces both the shown text and all three ids, overriding the values preloaded in
        // modify mode.
        tvAddress.setText(address);
        bean.setStateProvinceGeoId(proviceId);
        bean.setCity(cityId);
        bean.setCountyGeoId(countyId);
    }
}
