package com.dalbemex.base.model.newmyservice;

import com.dalbemex.base.response.BaseResponse;

/**
 * The answer to a service order's detail: the order under content.
 */
public class ServiceOrderDetailsBean extends BaseResponse {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * The order, with its address, services, visits, worker and service group.
     */
    public static class ContentBean extends EntityBean {
    }
}
