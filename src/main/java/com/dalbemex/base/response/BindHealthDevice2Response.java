/*
 * Response whose payload is a list of BindHealthDeviceModel, with an explicit no-argument
 * constructor; getContent returns the stored list, possibly null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.BindHealthDeviceModel;

import java.util.List;

public class BindHealthDevice2Response extends BaseResponse {
    private List<BindHealthDeviceModel> content;

    public BindHealthDevice2Response() {
    }

    public List<BindHealthDeviceModel> getContent() {
        return content;
    }

    public void setContent(List<BindHealthDeviceModel> content) {
        this.content = content;
    }


}
