/*
 * Holds one fixed-price route: its id, its end address and its price, each a string that starts
 * empty.
 */
package com.vellalor.driver.entity;

/**
 * 一口价路线
 *
 */
public class Routelines {

	private String id = ""; //路线id
	private String end_address = ""; //终点
	/**
	 * The price stays a string; any numeric parsing is left to the caller.
	 */
	private String price = ""; //一口价

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEnd_address() {
		return end_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
