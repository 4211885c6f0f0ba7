package com.dalbemex.base.response;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.ImageMsgBody;

/**
 * 图片消息: the content is the JSON of an ImageMsgBody.
 */
public class ImagePushResponse extends BasePushResponse {
    private ImageMsgBody imagePush;

    /**
     * Parses content on first use and caches it.
     */
    public ImageMsgBody getImagePush() {
        if (imagePush == null) {
            imagePush = JSON.parseObject(content, ImageMsgBody.class);
        }
        return imagePush;
    }
}
