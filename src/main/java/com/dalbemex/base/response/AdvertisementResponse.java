/*
 * Response adding an AdvertisementContent payload field to BaseResponse; getContent returns it as
 * stored, null if unset.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.AdvertisementContent;

public class AdvertisementResponse extends BaseResponse {
    private AdvertisementContent content;

    public AdvertisementContent getContent() {
        return content;
    }

    public void setContent(AdvertisementContent content) {
        this.content = content;
    }
}
