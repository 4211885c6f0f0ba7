package com.dalbemex.base.response;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.VoiceMsgBody;

/**
 * 语音消息: the content is the JSON of a VoiceMsgBody.
 */
public class VoicePushResponse extends BasePushResponse {
    private VoiceMsgBody voicePush;

    /**
     * Parses content on first use and caches it.
     */
    public VoiceMsgBody getVoicePush() {
        if (voicePush == null) {
            voicePush = JSON.parseObject(content, VoiceMsgBody.class);
        }
        return voicePush;
    }
}
