/*
 * Plain holder for a single Staff object; unlike its neighbours it extends no response base class.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.service.Staff;

public class StaffResponse {

    private Staff content;

    public Staff getContent() {
        return content;
    }

    public void setContent(Staff content) {
        this.content = content;
    }

}
