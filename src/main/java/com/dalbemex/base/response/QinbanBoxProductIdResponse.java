/*
 * Response whose content holds two product id strings, read through QinbanProduct getters; either
 * id may be null.
 */
package com.dalbemex.base.response;

/**
 * 获取亲伴宝和亲伴健康箱的產品id
 *
 */
public class QinbanBoxProductIdResponse extends BaseResponse{

    private QinbanProduct content;

    public QinbanProduct getContent() {
        return content;
    }


    public void setContent(QinbanProduct content) {
        this.content = content;
    }



    /**
     * Declared as a non-static inner class, so every instance is tied to an enclosing
     * QinbanBoxProductIdResponse and plain construction needs one. It does not implement
     * Serializable.
     */
    public class QinbanProduct {

        private String qinbanBoxProductId;//亲伴宝的产品id
        private String qinbanHealthBoxProductId;//亲伴健康箱的产品ID

        public String getQinbanBoxProductId() {
            return qinbanBoxProductId;
        }

        public void setQinbanBoxProductId(String qinbanBoxProductId) {
            this.qinbanBoxProductId = qinbanBoxProductId;
        }

        public String getQinbanHealthBoxProductId() {
            return qinbanHealthBoxProductId;
        }

        public void setQinbanHealthBoxProductId(String qinbanHealthBoxProductId) {
            this.qinbanHealthBoxProductId = qinbanHealthBoxProductId;
        }
    }
}
