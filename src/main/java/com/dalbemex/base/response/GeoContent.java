package com.dalbemex.base.response;

import com.dalbemex.base.model.address.Province;

import java.util.List;

/**
 * The whole province / city / county tree, with the version the app sends back to ask only for
 * a newer tree.
 */
public class GeoContent {

    private String version;
    private List<Province> provinceList;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Province> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<Province> provinceList) {
        this.provinceList = provinceList;
    }
}
