package com.dalbemex.base.model;

/**
 * What the server answers to a new order: the order, whose header holds its id.
 */
public class CreateOrderContent {
    private OrderDetail orderDetail;

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * The created order.
     */
    public static class OrderDetail {
        private OrderHeader orderHeader;

        public OrderHeader getOrderHeader() {
            return orderHeader;
        }

        public void setOrderHeader(OrderHeader orderHeader) {
            this.orderHeader = orderHeader;
        }
    }

    /**
     * The head of an order.
     */
    public static class OrderHeader {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
