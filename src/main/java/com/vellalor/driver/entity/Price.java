/*
 * Carries one order's pricing rule as strings: base time and base distance, per-unit time,
 * distance and waiting prices, the starting price and the base charge. Getters return their fields
 * unchanged except getFree_waiting_time, which reads null as "0". setPrice also fills basic_charge
 * while that field is null, so the order of the setPrice and setBasic_charge calls decides which
 * value basic_charge ends with.
 */
package com.vellalor.driver.entity;

import java.io.Serializable;

/**
 * 计价规则
 *
 */

public class Price implements Serializable {
    /**
     * 等待费用规则
     * 免费等待时间
     */
    private String free_waiting_time = "";

    /**
     * 订单创建时间
     */
    private String order_created_at = "";

    /**
     * 订单的第一个计费时间
     */
    private String basic_time = "0";

    /**
     * basic_time is the only rule field that starts at "0". The others start as "", except price,
     * which starts as null.
     */
    public String getBasic_time() {
        return basic_time;
    }

    public void setBasic_time(String basic_time) {
        this.basic_time = basic_time;
    }

    /**
     * 订单的超出第一时间的单位时间
     */
    private String unit_out_of_basic_time = "";

    public String getUnit_out_of_basic_time() {
        return unit_out_of_basic_time;
    }

    public void setUnit_out_of_basic_time(String unit_out_of_basic_time) {
        this.unit_out_of_basic_time = unit_out_of_basic_time;
    }

    /**
     * 订单超出第一时间的后的单位费用
     */
    private String unit_price_basic_time = "";

    public String getUnit_price_basic_time() {
        return unit_price_basic_time;
    }

    public void setUnit_price_basic_time(String unit_price_basic_time) {
        this.unit_price_basic_time = unit_price_basic_time;
    }

    /**
     * 起步价
     */
    private String price;

    /**
     * Returns null until setPrice is called, because price has no initializer.
     */
    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        // Copies the starting price into basic_charge only while basic_charge is null.
        // basic_charge starts as "", so the copy happens only after setBasic_charge(null), and a
        // later setBasic_charge call overwrites the copied value.
        this.price = price;
        if (this.basic_charge == null)
            this.basic_charge = price;
    }

    private String is_current_price = "";

    public String getIs_current_price() {
        return is_current_price;
    }

    public void setIs_current_price(String is_current_price) {
        this.is_current_price = is_current_price;
    }

    private String is_time_order = "";

    public String getIs_time_order() {
        return is_time_order;
    }

    public void setIs_time_order(String is_time_order) {
        this.is_time_order = is_time_order;
    }

    /**
     * 订单的超出基本价格之外的价格
     */
    private String unit_price_out_of_basic = "";

    public String getUnit_price_out_of_basic() {
        return unit_price_out_of_basic;
    }

    public void setUnit_price_out_of_basic(String unit_price_out_of_basic) {
        this.unit_price_out_of_basic = unit_price_out_of_basic;
    }

    /**
     * 基本里程
     */
    private String basic_distance = "";

    public String getBasic_distance() {
        return basic_distance;
    }

    public void setBasic_distance(String basic_distance) {
        this.basic_distance = basic_distance;
    }

    /**
     * 等待费用单价
     */
    private String unit_price_waiting = "";

    public String getUnit_price_waiting() {
        return unit_price_waiting;
    }

    public void setUnit_price_waiting(String unit_price_waiting) {
        this.unit_price_waiting = unit_price_waiting;
    }

    /**
     * 订单超出基本费用之外的一段距离单价
     */
    private String unit_distance_out_of_basic = "";

    public String getUnit_distance_out_of_basic() {
        return unit_distance_out_of_basic;
    }

    public void setUnit_distance_out_of_basic(String unit_distance_out_of_basic) {
        this.unit_distance_out_of_basic = unit_distance_out_of_basic;
    }


    public String getOrder_created_at() {
        return order_created_at;
    }

    public void setOrder_created_at(String order_created_at) {
        this.order_created_at = order_created_at;
    }

    public String getBasic_charge() {
        return basic_charge;
    }

    /**
     * Accepts null, which is the only way to let a later setPrice copy its price into this field.
     */
    public void setBasic_charge(String basic_charge) {
        this.basic_charge = basic_charge;
    }

    /**
     * 订单的基本费用
     */
    private String basic_charge = "";

    public String getFree_waiting_time() {
        // A null value reads as "0" without being stored. The initial "" is returned unchanged, so
        // callers that parse the result must allow an empty string.
        return free_waiting_time == null ? "0" : free_waiting_time;
    }

    public void setFree_waiting_time(String free_waiting_time) {
        this.free_waiting_time = free_waiting_time;
    }

    public String getUnit_time_out_of_basic() {
        return unit_time_out_of_basic;
    }

    public void setUnit_time_out_of_basic(String unit_time_out_of_basic) {
        this.unit_time_out_of_basic = unit_time_out_of_basic;
    }

    /**
     * 订单超出基本费用之外的一段时间单价
     */
    private String unit_time_out_of_basic = "";

}
