/*
 * Wraps a single HealthDashboard object as the content of a BaseResponse, returned exactly as
 * stored.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.HealthDashboard;

/*健康仪表盘响应Model
 */
public class HealthDashboardResponse extends BaseResponse {
    private HealthDashboard content;

    public HealthDashboard getContent() {
        return content;
    }

    public void setContent(HealthDashboard content) {
        this.content = content;
    }
}
