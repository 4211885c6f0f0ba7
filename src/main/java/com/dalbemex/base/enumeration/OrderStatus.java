/*
 * Pairs eight order states with a stored code and a Chinese label, and every code equals its
 * constant name except ORDER_ALL, whose code is "ALL".
 */
package com.dalbemex.base.enumeration;

/**
 * 订单状态
 */
public enum OrderStatus {

    /**
     * 待付款
     */
    ORDER_CREATED("ORDER_CREATED", "待付款"),
    /**
     * 已支付
     */
    ORDER_SETTLED("ORDER_SETTLED", "已支付"),
    /**
     * 已取消
     */
    ORDER_DISCARDED("ORDER_DISCARDED", "已取消"),
    /**
     * 未知状态
     */
    ORDER_UNKNOWN("ORDER_UNKNOWN", "未知状态"),

    /**
     * 全部
     */
    ORDER_ALL("ALL", "全部"),
    /**
     * 待发货
     */
    ORDER_PRE_SHIPPING("ORDER_PRE_SHIPPING", "待发货"),

    /**
     * 待收货
     */
    ORDER_SHIPPING("ORDER_SHIPPING", "待收货"),


    ORDER_COMPLETE("ORDER_COMPLETE", "已完成");

    private String status;

    private String desc;

    OrderStatus(String status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Compares against the stored code rather than the constant name, so ORDER_ALL is found by
     * passing "ALL" while "ORDER_ALL" misses. Null and any unmatched code return the ORDER_UNKNOWN
     * label.
     */
    public static String getDesc(String status) {
        for (OrderStatus orderStatus : OrderStatus.values()) {
            if (orderStatus.getStatus().equals(status)) {
                return orderStatus.getDesc();
            }
        }
        return OrderStatus.ORDER_UNKNOWN.getDesc();
    }


}
