/*
 * Wraps a reminder payload in a response that extends BaseResponse, with the reminder held in the
 * nested Content. Content has fewer fields than RemindBean, and several of its types differ:
 * createTime is a String and voiceLenSeconds is an int.
 */
package com.dalbemex.base.model;

import com.dalbemex.base.response.BaseResponse;

public class RemindMsgResponse extends BaseResponse {

    /**
     * Null until setContent is called; getContent returns it without a fallback.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Static, so a Content can be created without an outer response instance.
     */
    public static class Content {

        private String createPartyId;
        private String createPartyImg;
        private String createPartyPersonName;
        /**
         * Text here, where RemindBean uses a long for the same name.
         */
        private String createTime;
        private int msgType;
        private String remindDays;
        private String remindId;
        private String remindPartyId;
        private String remindPartyImg;
        private String remindPartyPersonName;
        private int remindPeriod;
        private String remindText;
        private long remindTime;
        private String ringId;
        /**
         * An int, so it reads 0 when absent.
         */
        private int voiceLenSeconds;

        public String getCreatePartyId() {
            // Unlike RemindBean, the id and name getters here return null for unset values.
            return createPartyId;
        }

        public void setCreatePartyId(String createPartyId) {
            this.createPartyId = createPartyId;
        }

        public String getCreatePartyImg() {
            return createPartyImg;
        }

        public void setCreatePartyImg(String createPartyImg) {
            this.createPartyImg = createPartyImg;
        }

        public String getCreatePartyPersonName() {
            return createPartyPersonName;
        }

        public void setCreatePartyPersonName(String createPartyPersonName) {
            this.createPartyPersonName = createPartyPersonName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getRemindDays() {
            return remindDays;
        }

        public void setRemindDays(String remindDays) {
            this.remindDays = remindDays;
        }

        public String getRemindId() {
            return remindId;
        }

        public void setRemindId(String remindId) {
            this.remindId = remindId;
        }

        public String getRemindPartyId() {
            return remindPartyId;
        }

        public void setRemindPartyId(String remindPartyId) {
            this.remindPartyId = remindPartyId;
        }

        public String getRemindPartyImg() {
            return remindPartyImg;
        }

        public void setRemindPartyImg(String remindPartyImg) {
            this.remindPartyImg = remindPartyImg;
        }

        public String getRemindPartyPersonName() {
            return remindPartyPersonName;
        }

        public void setRemindPartyPersonName(String remindPartyPersonName) {
            this.remindPartyPersonName = remindPartyPersonName;
        }

        public int getRemindPeriod() {
            return remindPeriod;
        }

        public void setRemindPeriod(int remindPeriod) {
            this.remindPeriod = remindPeriod;
        }

        public String getRemindText() {
            // Only this getter and getRingId replace null with "". Every other String getter in
            // Content returns null as stored.
            return remindText==null?"": remindText;
        }

        public void setRemindText(String remindText) {
            this.remindText = remindText;
        }

        public long getRemindTime() {
            return remindTime;
        }

        public void setRemindTime(long remindTime) {
            this.remindTime = remindTime;
        }

        public String getRingId() {
            return ringId==null?"":ringId;
        }

        public void setRingId(String ringId) {
            this.ringId = ringId;
        }

        public int getVoiceLenSeconds() {
            return voiceLenSeconds;
        }

        public void setVoiceLenSeconds(int voiceLenSeconds) {
            this.voiceLenSeconds = voiceLenSeconds;
        }
    }
}
