package com.dalbemex.base.response;

import com.dalbemex.base.model.New.PersonVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's children, who can be asked to pay for something.
 */
public class FindMyChildrenResponse extends BaseResponse {

    private List<PersonVO> content;

    /**
     * An empty list when the user has no children.
     */
    public List<PersonVO> getContent() {
        return content == null ? new ArrayList<PersonVO>() : content;
    }

    public void setContent(List<PersonVO> content) {
        this.content = content;
    }
}
