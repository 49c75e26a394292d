/*
 * Serializable bean for one career tutor, filled through public fields, with the price kept as a
 * string. getPrice turns that stored price into a number divided by 100.
 */
package com.torvolio.ui.tutoring.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 职业导师对象
 *
 */
public class Tutor implements Serializable {
    public String id;
    public String name;
    public String title;
    public String avatar;
    public String price;
    public String expert_in;
    public String description;
    public int ordering;
    public int status;
    public String detail_url;
    public String order_time;

    @Override
    public String toString() {
        return "Tutor{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", avatar='" + avatar + '\'' +
                ", price=" + price +
                ", expert_in='" + expert_in + '\'' +
                ", description='" + description + '\'' +
                ", ordering=" + ordering +
                ", status=" + status +
                ", detail_url='" + detail_url + '\'' +
                '}';
    }

    /**
     * Divides the price string exactly by 100 and prints the result as a double: "1999" gives
     * "19.99" and "500" gives "5.0". A null price throws NullPointerException and a non-numeric
     * one NumberFormatException.
     */
    public String getPrice() {
        BigDecimal ticket = new BigDecimal(this.price);
        BigDecimal x =new BigDecimal(Double.toString(100));
        BigDecimal result = ticket.divide(x);
        result.setScale(2);
        return String.valueOf(result.doubleValue());
    }

}
