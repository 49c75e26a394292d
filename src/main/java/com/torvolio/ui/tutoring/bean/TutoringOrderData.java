/*
 * Wraps an order detail in a nested content object, so callers reach it as content.order_detail.
 */
package com.torvolio.ui.tutoring.bean;

import java.io.Serializable;

/**
 * 订单数据
 *
 */
public class TutoringOrderData implements Serializable {
    public TutoringOrderContent content;

    public class TutoringOrderContent {
        public TutoringOrderDetail order_detail;
    }
}
