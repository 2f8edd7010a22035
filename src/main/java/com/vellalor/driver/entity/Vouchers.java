package com.vellalor.driver.entity;

/**
 * 优惠券（提交订单页仅声明列表，未使用）
 *
 */
public class Vouchers {
}
