/*
 * Lazily parses the inherited content into an IntegralPush using fastjson.
 */
package com.dalbemex.base.response;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.IntegralPush;

public class IntegralPushResponse extends BasePushResponse {
  private IntegralPush integralPush;

  public IntegralPush getIntegralPush() {
    // The result is cached after the first non-null parse, so later changes to content are not
    // reflected.
    if (integralPush == null) {
      integralPush = JSON.parseObject(content, IntegralPush.class);
    }
    return integralPush;
  }
}
