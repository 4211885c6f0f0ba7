/*
 * Parses the inherited push content into a VideoChatReq with fastjson on the first getReq call,
 * then reuses the cached object.
 */
package com.dalbemex.base.response;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.im.VideoChatReq;

public class VideoChatReqPushResponse extends BasePushResponse {

    private VideoChatReq req;

    public VideoChatReq getReq() {
        if (req == null) {
            req = JSON.parseObject(content, VideoChatReq.class);
        }
        return req;
    }
}
