package com.dalbemex.base.response;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.ImageMsgBody;

/**
 * 群聊图片消息: the content is the JSON of an ImageMsgBody.
 */
public class GroupImagePushResponse extends GroupTextPushResponse {
    private ImageMsgBody imagePush;

    public ImageMsgBody getImagePush() {
        if (imagePush == null) {
            imagePush = JSON.parseObject(content, ImageMsgBody.class);
        }
        return imagePush;
    }
}
