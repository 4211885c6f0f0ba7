/*
 * Holds one explained item as seven strings with plain get/set pairs and no checks; being
 * Serializable, it can be written whole with Java serialization.
 */
package com.dalbemex.base.model.scale;

import java.io.Serializable;

/**
 * One body-composition item explained: its type id and code, name, picture, a default value and the explaining text (otherData).
 */
public class BodyBasicsEntity implements Serializable {
    private String bodyBasicsTypeId;
    private String code;
    private String name;
    private String image;
    /**
     * data1 is text, so a numeric default must be parsed before use, for example
     * Double.parseDouble("21.5") gives 21.5.
     */
    private String data1;
    private String otherData;
    /**
     * unit is kept apart from data1, so showing a value with its unit means joining the two, such
     * as "21.5" + "%" giving "21.5%".
     */
    private String unit;

    public String getBodyBasicsTypeId() {
        return bodyBasicsTypeId;
    }

    public void setBodyBasicsTypeId(String bodyBasicsTypeId) {
        this.bodyBasicsTypeId = bodyBasicsTypeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getOtherData() {
        return otherData;
    }

    public void setOtherData(String otherData) {
        this.otherData = otherData;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
