package com.dalbemex.base.model.newmyservice;

import com.dalbemex.base.response.BaseResponse;
import java.util.List;

/**
 * The answer to the bids on a service order: the bidding workers under content.
 */
public class ServiceStaffListBean extends BaseResponse {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * A worker who bid on the order, with the bid.
     */
    public static class ContentBean {
        private EntityBean.WorkerVOBean workerVO;
        private OrderMatchTaskBean orderMatchTask;

        public EntityBean.WorkerVOBean getWorkerVO() {
            return workerVO;
        }

        public void setWorkerVO(EntityBean.WorkerVOBean workerVO) {
            this.workerVO = workerVO;
        }

        public OrderMatchTaskBean getOrderMatchTask() {
            return orderMatchTask;
        }

        public void setOrderMatchTask(OrderMatchTaskBean orderMatchTask) {
            this.orderMatchTask = orderMatchTask;
        }

        /**
         * A bid: its id (sent to choose the worker) and amount.
         */
        public static class OrderMatchTaskBean {
            private String orderMatchTaskId;
            private float biddingAmount;

            public String getOrderMatchTaskId() {
                return orderMatchTaskId;
            }

            public void setOrderMatchTaskId(String orderMatchTaskId) {
                this.orderMatchTaskId = orderMatchTaskId;
            }

            public float getBiddingAmount() {
                return biddingAmount;
            }

            public void setBiddingAmount(float biddingAmount) {
                this.biddingAmount = biddingAmount;
            }
        }
    }
}
