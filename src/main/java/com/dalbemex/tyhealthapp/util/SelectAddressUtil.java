/*
 * Shows a three-level province, city and district picker and reports the chosen ids plus a text
 * label to a SelectListener. show() first tries the geo tree cached under "geoList". On a cache
 * miss it requests the tree over HTTP and calls showWait(true); onSuccess then caches the raw
 * reply and builds the picker. initSelectCity flattens the tree into three parallel name lists
 * that the picker displays. The select callback reads names from those lists and ids from content
 * at the same indices.
 */
package com.dalbemex.tyhealthapp.util;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.dalbemex.base.model.address.City;
import com.dalbemex.base.model.address.Province;
import com.dalbemex.base.response.GeoContent;
import com.dalbemex.base.response.GeoResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressUtil implements ResponseListener {

    private OptionsPickerView pvOptions;
    /**
     * options1Items.get(p) is a province name, options2Items.get(p).get(c) a city of that
     * province, and options3Items.get(p).get(c).get(d) a district of that city; the indices must
     * line up with content's province list.
     */
    private ArrayList<String> options1Items = new ArrayList<String>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private Context mContext;
    private GeoContent content;
    private String selectAddress;
    /**
     * Ids of the most recent selection, filled in by the select callback.
     */
    String proviceId;
    String cityId;
    String countyId;
    private SelectListener listener;
    /**
     * 1 reports the province name as the address, 2 reports the city name, and any other value
     * reports the joined full label.
     */
    int selectType;

    public SelectAddressUtil(Context mContext,
                             SelectListener listener, int selectType) {
        this.mContext = mContext;
        // mCache must be set here because show() reads it before anything else touches the
        // instance.
        mCache = ACache.get(mContext);
        this.listener = listener;
        this.selectType = selectType;
    }

    /**
     * The picker is built at most once per instance and then reused. While a network fetch is
     * pending, pvOptions is still null, so nothing is shown until onSuccess builds it.
     */
    public void show() {
        if (pvOptions == null) {

            GeoResponse response = JSON.parseObject(mCache.getAsString("geoList"), GeoResponse.class);
            if (response != null) {
                content = response.getContent();
            }
            if (content != null) {
                initSelectCity(content, mContext);
            } else {
                // This instance is passed for both listener arguments, so the reply arrives in
                // onSuccess or onFailure tagged with req_code_get_geo_all.
                HttpRequest.getGeoAll("0", R.id.req_code_get_geo_all, this, this);
                if (listener != null) {
                    listener.showWait(true);
                }
            }
        }
        if (pvOptions != null && !pvOptions.isShowing()) {
            pvOptions.show();
        }
    }

    /**
     * Appends to the three lists without clearing them, so it relies on show() and onSuccess
     * calling it only while pvOptions is still null.
     */
    public void initSelectCity(GeoContent geoContent, Context context) {
        List<Province> provinces = geoContent.getProvinceList();

        for (int i = 0; i < provinces.size(); i++) {// 遍历省份
            Province proBean = provinces.get(i);
            options1Items.add(proBean.getName());
            List<City> cityBeanList = proBean.getChildList();
            ArrayList<String> cityNames = new ArrayList<String>();
            ArrayList<ArrayList<String>> districtLists = new ArrayList<ArrayList<String>>();
            for (int j = 0; j < cityBeanList.size(); j++) {// 遍历该省份的所有城市
                cityNames.add(cityBeanList.get(j).getName());
                ArrayList<String> districtNames = new ArrayList<String>();
                // A city with no districts still gets an empty list, which keeps the third level
                // aligned with the second.
                for (int k = 0; k < cityBeanList.get(j).getChildList().size(); k++) {
                    districtNames.add(cityBeanList.get(j).getChildList()
                            .get(k).getName());
                }
                districtLists.add(districtNames);

            }
            options2Items.add(cityNames);
            options3Items.add(districtLists);

        }
        pvOptions = new OptionsPickerView.Builder(context,
                new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2,
                                                int options3, View v) {
                        // Bounds-checks all three indices, so an out-of-range selection reports
                        // nothing.
                        if (options1 < options1Items.size() && option2 < options2Items.get(options1).size() && options3
                                < options3Items.get(options1).get(option2).size()) {
                            // If the city name already contains the province name, the label is
                            // city plus district; otherwise it is province + "省" + city +
                            // district. For example, province "河北", city "石家庄市" and district "长安区"
                            // give "河北省石家庄市长安区".
                            if (options2Items.get(options1).get(option2).contains(options1Items.get(options1))) {
                                selectAddress = options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3);
                            } else {
                                selectAddress = options1Items.get(options1) + "省" + options2Items.get(options1).get(option2)
                                        + options3Items.get(options1).get(option2).get(options3);
                            }
                            // Ids come from content rather than from the name lists, which is only
                            // correct while both keep the same order.
                            proviceId = content.getProvinceList().get(options1).getId();
                            cityId = content.getProvinceList().get(options1).getChildList().get(option2).getId();
                            countyId = content.getProvinceList().get(options1).getChildList().get(option2)
                                    .getChildList().get(options3).getId();
                            if (listener != null) {

                                if (selectType == 1) {
                                    listener.onSelect(proviceId, cityId, countyId, options1Items.get(options1));
                                } else if (selectType == 2) {
                                    listener.onSelect(proviceId, cityId, countyId, options2Items.get(options1).get(option2));
                                } else {
                                    listener.onSelect(proviceId, cityId, countyId, selectAddress);
                                }

                            }
                        }

                    }
                }).setTitleText(context.getString(R.string.select_city))
                .setCyclic(false, false, false).setSelectOptions(0, 0, 0)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_get_geo_all:
                if (listener != null) {
                    listener.showWait(false);
                }
                // If the picker was already built by the time the reply arrives, the reply is
                // ignored and nothing is cached.
                if (pvOptions != null) {
                    break;
                }
                GeoResponse response = JSON.parseObject(result, GeoResponse.class);
                content = response.getContent();
                if (content != null) {
                    // 缓存30天
                    mCache.put("geoList", result, 2592000);
                    initSelectCity(content, mContext);
                    // Shown right away because the user has already asked for the picker.
                    pvOptions.show();
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only hides the wait indicator; pvOptions stays null, so the next show() starts a new
        // fetch.
        if (code == R.id.req_code_get_geo_all && listener != null) {
            listener.showWait(false);
        }
    }

    ACache mCache;

    /**
     * showWait(true) is called when a fetch starts and showWait(false) when it finishes.
     */
    public interface SelectListener {
        void showWait(boolean show);

        /**
         * address holds the province name, the city name or the full label, depending on
         * selectType.
         */
        void onSelect(String provinceId, String cityId, String countyId, String address);
    }
}
