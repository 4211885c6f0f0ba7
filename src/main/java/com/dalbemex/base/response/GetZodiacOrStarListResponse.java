/*
 * Holds a list of ZodiacOrStar records as the content of a BaseResponse, passed through plain
 * accessors without copying.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.ZodiacOrStar;

import java.util.List;

public class GetZodiacOrStarListResponse extends BaseResponse{

    private List<ZodiacOrStar> content;


    public List<ZodiacOrStar> getContent() {
        return content;
    }

    public void setContent(List<ZodiacOrStar> content) {
        this.content = content;
    }
}
