/*
 * Serializable holder for a single free-text remark attached to an order.
 */
package com.torvolio.ui.tutoring.bean;

import java.io.Serializable;

/**
 * 订单附加数据
 *
 */
public class OptionalData implements Serializable {
    public String remark;
}
