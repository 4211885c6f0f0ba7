/*
 * Decodes the inherited push content into a VideoChatResp lazily in getResp; a non-null result is
 * cached, while a null one triggers parsing again.
 */
package com.dalbemex.base.response;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.im.VideoChatResp;

public class VideoChatRespPushResponse extends BasePushResponse {

    private VideoChatResp resp;

    public VideoChatResp getResp() {
        if (resp == null) {
            resp = JSON.parseObject(content, VideoChatResp.class);
        }
        return resp;
    }

}
