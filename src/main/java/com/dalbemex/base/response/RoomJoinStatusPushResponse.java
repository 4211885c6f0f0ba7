/*
 * Decodes the inherited push content into a RoomJoinStatus through fastjson on the first getter
 * call and caches it; a null result is parsed again on the next call.
 */
package com.dalbemex.base.response;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.im.RoomJoinStatus;

public class RoomJoinStatusPushResponse extends BasePushResponse {

    private RoomJoinStatus roomJoinStatus;

    public RoomJoinStatus getRoomJoinStatus() {
        if (roomJoinStatus == null) {
            roomJoinStatus = JSON.parseObject(content, RoomJoinStatus.class);
        }
        return roomJoinStatus;
    }
}
