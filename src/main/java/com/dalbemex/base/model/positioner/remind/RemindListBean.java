/*
 * Wraps a server reply listing reminders with request sequence, status code and success flag. Each
 * entry carries the device it belongs to, what to remind, when, which voice file and two switches,
 * all stored exactly as received with no parsing or checks. Entries are Serializable, so one can
 * be written with Java serialization on its own, while the wrapper cannot.
 */
package com.dalbemex.base.model.positioner.remind;

import java.io.Serializable;
import java.util.List;

/**
 * The voice reminders set on a tracker.
 */
public class RemindListBean {
    /**
     * Null until set; getContent returns this list itself, so edits made through it change the
     * bean.
     */
    private List<ContentBean> content;
    private int reqseq;
    private int statusCode;
    private boolean successStatusCode;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public int getReqseq() {
        return reqseq;
    }

    public void setReqseq(int reqseq) {
        this.reqseq = reqseq;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccessStatusCode() {
        return successStatusCode;
    }

    public void setSuccessStatusCode(boolean successStatusCode) {
        this.successStatusCode = successStatusCode;
    }

    /**
     * One voice reminder of a device: what (name, category, subCategory), when (remindTime in
     * milliseconds, remindDays "0" once or the weekdays 1-7), the voice (upfile key), on or off
     * (enable 1/0) and whether the user may edit it (editInfo Y/N).
     */
    public static class ContentBean implements Serializable {
        /**
         * Two separate string ids with no format check; nothing here ties them together or keeps
         * them non-null.
         */
        private String infoId;
        private String deviceid;
        private String deviceName;
        private String deviceImg;
        private String name;
        private String category;
        private String subCategory;
        /**
         * Kept as one string; code that reads it must split or compare it itself, since nothing
         * here parses the day list.
         */
        private String remindDays;
        /**
         * Text although it holds a time value; to compute with it, parse it, for example
         * Long.parseLong("3600000") gives 3600000, which is one hour in milliseconds.
         */
        private String remindTime;
        private String upfile;
        /**
         * A primitive int, so an entry built without it reads 0, the same as switched off.
         */
        private int enable;
        /**
         * Compared as text; a check such as "Y".equals(getEditInfo()) is false for null as well as
         * for "N", so an absent value counts as not editable.
         */
        private String editInfo;

        public String getInfoId() {
            return infoId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceImg() {
            return deviceImg;
        }

        public void setDeviceImg(String deviceImg) {
            this.deviceImg = deviceImg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getSubCategory() {
            return subCategory;
        }

        public void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }

        public String getRemindDays() {
            return remindDays;
        }

        public void setRemindDays(String remindDays) {
            this.remindDays = remindDays;
        }

        public String getRemindTime() {
            return remindTime;
        }

        public void setRemindTime(String remindTime) {
            this.remindTime = remindTime;
        }

        public String getUpfile() {
            return upfile;
        }

        public void setUpfile(String upfile) {
            this.upfile = upfile;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public String getEditInfo() {
            return editInfo;
        }

        public void setEditInfo(String editInfo) {
            this.editInfo = editInfo;
        }
    }
}
