/*
 * Carries one weighing record (time, measured value, data type, ids and body status) and can be
 * passed between Android components as a Parcelable. writeToParcel writes the eight fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The two must stay aligned, because a Parcel holds no field names and one mismatch shifts
 * every later value.
 */
package com.dalbemex.base.model.scale;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：秤 称重添加结构体
 */
public class BodyScaleEntity implements Parcelable {
    /**
     * Empty constructor for building a record with setters; fields start at 0, 0f or null.
     */
    public BodyScaleEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: a long, a string, a float, then five
     * strings. A new field has to go in at the same position in both methods, or for example data
     * would take the bits meant for bodyBasicsId.
     */
    protected BodyScaleEntity(Parcel in) {
        beginDate = in.readLong();
        bodyBasicsId = in.readString();
        data = in.readFloat();
        dataType = in.readString();
        measureId = in.readString();
        partyId = in.readString();
        statusData = in.readString();
        statusName = in.readString();
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel and to allocate typed
     * arrays; newArray returns an array of nulls of the requested size.
     */
    public static final Creator<BodyScaleEntity> CREATOR = new Creator<BodyScaleEntity>() {
        @Override
        public BodyScaleEntity createFromParcel(Parcel in) {
            return new BodyScaleEntity(in);
        }

        @Override
        public BodyScaleEntity[] newArray(int size) {
            return new BodyScaleEntity[size];
        }
    };

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public String getBodyBasicsId() {
        return bodyBasicsId;
    }

    public void setBodyBasicsId(String bodyBasicsId) {
        this.bodyBasicsId = bodyBasicsId;
    }

    public float getData() {
        return data;
    }

    public void setData(float data) {
        this.data = data;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getMeasureId() {
        return measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getStatusData() {
        return statusData;
    }

    public void setStatusData(String statusData) {
        this.statusData = statusData;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * 称重时间
     */
    private long beginDate;

    private String bodyBasicsId;

    /**
     * 秤重数值
     */
    private float data;

    private String dataType;
    /**
     * 秤测量 MID
     */
    private String measureId;
    /**
     * 用户 id
     */
    private String partyId;

    /**
     * 身体状态指数
     */
    private String statusData;
    /**
     * 身体状态名称
     */
    private String statusName;

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the contract that the Parcel constructor relies on; null strings are
        // written as null and read back as null.
        dest.writeLong(beginDate);
        dest.writeString(bodyBasicsId);
        dest.writeFloat(data);
        dest.writeString(dataType);
        dest.writeString(measureId);
        dest.writeString(partyId);
        dest.writeString(statusData);
        dest.writeString(statusName);
    }
}
