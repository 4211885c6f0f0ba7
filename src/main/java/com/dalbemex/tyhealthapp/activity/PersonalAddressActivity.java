/*
 * Lets the user pick a province, city and county from a three-level wheel picker, type a street
 * detail, and save both to the server and to the global user. Region data comes from a JSON cache
 * first. A request then sends the cached version, or "0" when nothing is cached. Each new set of
 * region data rebuilds the picker through initSelectCity. Picker choices change only the id fields
 * and the display text. onSuccess copies these into the global user once the save request returns,
 * then closes the screen with RESULT_OK.
 */
package com.dalbemex.tyhealthapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.model.address.City;
import com.dalbemex.base.model.address.County;
import com.dalbemex.base.model.address.Province;
import com.dalbemex.base.response.GeoContent;
import com.dalbemex.base.response.GeoResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ACache;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class PersonalAddressActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    @ViewInject(id = R.id.txtSelect)
    TextView txtSelect;
    @ViewInject(id = R.id.rlSelect)
    RelativeLayout rlSelect;
    @ViewInject(id = R.id.etAddressDetail)
    EditText etAddressDetail;

    /**
     * Province, city and county ids sent by the save request. They start as the user's stored ids
     * and are overwritten by each picker selection, so saving without picking resends the stored
     * ids.
     */
    String proviceId;
    String cityId;
    String countyId;
    private String selectAddress;//省+市+区
    /**
     * Parsed region tree. The picker callback indexes into it with the same positions used for the
     * name lists, so it must be the tree those lists were built from; onSuccess assigns it before
     * calling initSelectCity.
     */
    private GeoContent content;

    //上下滚轮选择地址控件
    private OptionsPickerView pvOptions;
    /**
     * Parallel name lists for the picker: options2Items.get(i) holds the city names of province i,
     * and options3Items.get(i).get(j) holds the county names of city j in province i.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private ACache mCache;

    @Override
    public int setLayout() {
        return R.layout.activity_personal_address;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        rlSelect.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        mCache = ACache.get(this);
        setAppTitle(getString(R.string.my_address));
        setRightBtnText(R.id.title_bar_right_txt, getString(R.string.all_save), this, true);

        //获取省市区三级联动所有数据
        GeoResponse response = JSON.parseObject(mCache.getAsString("geoList"), GeoResponse.class);
        if (response != null) {
            content = response.getContent();
        }
        // With cached data the picker is usable at once and the request only sends the cached
        // version. Without it, the request uses version "0" and a wait dialog covers the missing
        // picker until onSuccess or onFailure.
        if (content != null) {
            initSelectCity(content);
            HttpRequest.getGeoAll(content.getVersion(), R.id.req_code_get_geo_all, this, this);
        } else {
            HttpRequest.getGeoAll("0", R.id.req_code_get_geo_all, this, this);
            showWaitDialog();
        }

        // Display text and ids start from the stored user, so the screen shows the current address
        // and a save without picking keeps it.
        selectAddress = CWGlobal.instance().getUser().getUserAddress();
        proviceId = CWGlobal.instance().getUser().getProvinceId();
        cityId = CWGlobal.instance().getUser().getCityId();
        countyId = CWGlobal.instance().getUser().getGeoId();
        txtSelect.setText(selectAddress);
        String address1 = CWGlobal.instance().getUser().getAddress1();
        etAddressDetail.setText(address1);
        // Places the cursor after the existing detail text.
        etAddressDetail.setSelection(address1.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_txt:
                // The display text is the only check. It is empty when the user has no stored
                // address and has not picked one yet.
                if (TextUtils.isEmpty(txtSelect.getText())) {
                    ToastUtils.getInstance().showToast(getString(R.string.select_address));
                } else {
                    showWaitDialog();
                    // Only the three region ids and the detail text are sent; every other profile
                    // field is passed as null.
                    HttpRequest.modifyPersonInfo(null, null, null, null, null, proviceId, cityId, countyId, etAddressDetail.getText().toString(), null, null, R.id.req_code_modify_user_info, this, this);
                }
                break;
            case R.id.rlSelect:
                // 弹出上下选择控件
                if (pvOptions != null) {
                    MyUtils.getInstance().hintKbTwo(this);
                    pvOptions.show();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKey = false;
        // A first back press while the picker is open only dismisses it and returns false without
        // reaching the superclass. Other keys, repeated presses and back with the picker closed go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (pvOptions != null && pvOptions.isShowing()) {
                pvOptions.dismiss();
            } else {
                onKey = super.onKeyDown(keyCode, event);
            }
        } else {
            onKey = super.onKeyDown(keyCode, event);
        }
        return onKey;
    }

    /**
     * Rebuilds the three name lists and a new picker from geoContent, then preselects the user's
     * stored region. It runs once for cached data and again whenever a download returns content,
     * which is why the lists are cleared first.
     */
    public void initSelectCity(GeoContent geoContent) {
        // 重新加载时清空旧数据，避免重复
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        List<Province> provinces = geoContent.getProvinceList();
        for (int i = 0; i < provinces.size(); i++) {
            Province proBean = provinces.get(i);
            options1Items.add(proBean.getName());//区域一级数据(省)，添加一级数据

            List<City> cityBeanList = proBean.getChildList();
            ArrayList<String> options2Items_01 = new ArrayList<>();
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
            for (int j = 0; j < cityBeanList.size(); j++) {
                options2Items_01.add(cityBeanList.get(j).getName());
                ArrayList<String> options3Items_01_01 = new ArrayList<>();
                for (int k = 0; k < cityBeanList.get(j).getChildList().size(); k++) {
                    options3Items_01_01.add(cityBeanList.get(j).getChildList().get(k).getName());
                }
                options3Items_01.add(options3Items_01_01);
            }
            //添加第二级数据
            options2Items.add(options2Items_01);
            //添加第三级数据
            options3Items.add(options3Items_01);
        }

        // 条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                if (options2Items.get(options1).get(options2).contains(options1Items.get(options1))) {
                    selectAddress = options2Items.get(options1).get(options2)
                            + options3Items.get(options1).get(options2).get(options3);
                } else {
                    selectAddress = options1Items.get(options1)
                            + "省"
                            + options2Items.get(options1).get(options2)
                            + options3Items.get(options1).get(options2).get(options3);
                }
                // Ids are read from content at the same indexes as the names. This holds because
                // the lists were built from this tree in order.
                proviceId = content.getProvinceList().get(options1).getId();
                cityId = content.getProvinceList().get(options1).getChildList().get(options2).getId();
                countyId = content.getProvinceList().get(options1).getChildList().get(options2).getChildList().get(options3).getId();

                // The ids, display text and detail go to the global user only after the save
                // succeeds.
                txtSelect.setText(selectAddress);

            }
        }).setTitleText(getString(R.string.select_city))
                .setCyclic(false, false, false)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        // The picker is moved only when province, city and county ids all match the stored ones;
        // otherwise it keeps its default position.
        for (int i = 0; i < geoContent.getProvinceList().size(); i++) {
            if (geoContent.getProvinceList().get(i).getId().equals(CWGlobal.instance().getUser().getProvinceId())) {
                for (int j = 0; j < geoContent.getProvinceList().get(i).getChildList().size(); j++) {
                    if (geoContent.getProvinceList().get(i).getChildList().get(j).getId().equals(CWGlobal.instance().getUser().getCityId())) {
                        for (int k = 0; k < geoContent.getProvinceList().get(i).getChildList().get(j).getChildList().size(); k++) {
                            if (geoContent.getProvinceList().get(i).getChildList().get(j).getChildList().get(k).getId().equals(CWGlobal.instance().getUser().getGeoId())) {
                                pvOptions.setSelectOptions(i, j, k);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_get_geo_all://获取省市区数据，有新数据时更新本地缓存
                GeoResponse response = JSON.parseObject(result, GeoResponse.class);
                // Content is replaced and cached only when the response carries it; otherwise the
                // existing tree and picker stay. The raw result string is cached so that
                // underCreate parses it the same way next time.
                if (response.getContent() != null) {
                    content = response.getContent();
                    mCache.put("geoList", result, 2592000);
                    initSelectCity(content);
                }
                break;
            case R.id.req_code_modify_user_info:
                // The global user changes only here, after the server accepted the change, and the
                // caller then gets RESULT_OK.
                SYS_USER user = CWGlobal.instance().getUser();
                user.setUserAddress(selectAddress);
                user.setProvinceId(proviceId);
                user.setCityId(cityId);
                user.setGeoId(countyId);
                user.setAddress1(etAddressDetail.getText().toString());
                CWGlobal.instance().setUser(user);
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
        // Runs for both request codes, closing the dialog shown by either the first download or
        // the save.
        cancelWaitDialog();
    }

    @Override
    public void onFailure(int code, String msg) {
        // On failure only the dialog closes. The screen stays open, and the picker keeps any data
        // it already had.
        cancelWaitDialog();
    }

}
