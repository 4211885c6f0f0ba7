package com.dalbemex.base.response;

/**
 * 文字消息
 */
public class TextPushResponse extends BasePushResponse {

}
