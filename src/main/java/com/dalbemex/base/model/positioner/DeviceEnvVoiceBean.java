/*
 * Wraps a server reply listing recordings, with the same request sequence, status code and success
 * flag as the other reply beans here; getters and setters pass values through unchanged. Each
 * recording pairs a play address with a nested time holder, so reading a time takes two steps:
 * getVoice_time() and then get$date().
 */
package com.dalbemex.base.model.positioner;

import java.util.List;

/**
 * The recordings a tracker made of its surroundings, newest first.
 */
public class DeviceEnvVoiceBean {
    /**
     * Null until set; getContent returns this same list, so changes made through it show in the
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
     * One recording of the device's surroundings: where to play it and when it was made.
     */
    public static class ContentBean {
        private String url;
        /**
         * Null when not set, in which case getVoice_time().get$date() throws NullPointerException.
         */
        private VoiceTimeBean voice_time;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public VoiceTimeBean getVoice_time() {
            return voice_time;
        }

        public void setVoice_time(VoiceTimeBean voice_time) {
            this.voice_time = voice_time;
        }

        /**
         * When the clip was recorded, in milliseconds.
         */
        public static class VoiceTimeBean {
            /**
             * A primitive long, so it reads 0 rather than null when never set.
             */
            private long $date;

            public long get$date() {
                return $date;
            }

            public void set$date(long $date) {
                this.$date = $date;
            }
        }
    }
}
