/*
 * Response carrying a DeviceUserBean payload; getContent returns the stored object, null if never
 * set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.DeviceUserBean;

public class DeviceUsersResponse extends BaseResponse {
    private DeviceUserBean content;

    public DeviceUserBean getContent() {
        return content;
    }

    public void setContent(DeviceUserBean content) {
        this.content = content;
    }
}
