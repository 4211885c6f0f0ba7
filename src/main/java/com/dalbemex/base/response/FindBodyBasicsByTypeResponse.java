package com.dalbemex.base.response;

import com.dalbemex.base.model.scale.RulerDataEntity;
import java.util.List;

/**
 * The answer to findBodyBasicsByType: the ranges of one body-composition item.
 */
public class FindBodyBasicsByTypeResponse extends BaseResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * The ranges of one body-composition item.
     */
    public static class Content {
        private List<RulerDataEntity> rulerDataList;

        public List<RulerDataEntity> getRulerDataList() {
            return rulerDataList;
        }

        public void setRulerDataList(List<RulerDataEntity> rulerDataList) {
            this.rulerDataList = rulerDataList;
        }
    }
}
