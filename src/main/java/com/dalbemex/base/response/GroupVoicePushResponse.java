package com.dalbemex.base.response;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.VoiceMsgBody;

/**
 * 群聊语音消息: the content is the JSON of a VoiceMsgBody.
 */
public class GroupVoicePushResponse extends GroupTextPushResponse {
    private VoiceMsgBody voicePush;

    public VoiceMsgBody getVoicePush() {
        if (voicePush == null) {
            voicePush = JSON.parseObject(content, VoiceMsgBody.class);
        }
        return voicePush;
    }
}
