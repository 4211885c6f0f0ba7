/*
 * Wraps a list of UploadFoodImg keys under the property name imgListJson; the list is null until
 * set and is stored as given.
 */
package com.dalbemex.base.model.healthFood;

import java.util.List;

/**
 * @ClassName: UploadFoodImgListJson
 * @Description: 上传的图片集合
 */
public class UploadFoodImgListJson {

    private List<UploadFoodImg> imgListJson;

    public List<UploadFoodImg> getImgListJson() {
        return imgListJson;
    }

    public void setImgListJson(List<UploadFoodImg> imgListJson) {
        this.imgListJson = imgListJson;
    }
}
