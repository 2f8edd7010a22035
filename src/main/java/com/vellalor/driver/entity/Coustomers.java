/*
 * Holds one customer record as plain String properties: car details, type, usual address, pricing
 * values, credit, contact numbers, branch, coordinates, name and id, each read and written through
 * its own accessor pair. Five getters (car information, credit, car number, type and name) replace
 * a null field with the placeholder 未知 and write it back, so the first read changes the stored
 * state. The remaining getters return whatever was set, null included.
 */
package com.vellalor.driver.entity;

/**
 *客户信息
 */
public class Coustomers {

	/**
	 * Fields start as null; only the five placeholder getters hide that from callers, and an empty
	 * string passes through them unchanged.
	 */
	private  String   car_information;
	
	private  String  customer_car_number;
	
	private  String  customer_type;
	
	private  String  customer_used_address;
	
	private  String  customer_price_time;
	
	private  String  customer_price_distance;
	
	private  String  credit;
	
	private  String  emergent_mobile;
	
	private  String  mobile;
	
	private  String  branch_id;
	
	/**
	 * Coordinates are kept as text, so callers must parse them before any numeric use; an unset
	 * value reads back as null.
	 */
	private  String  latitude;
	private  String  longitude;
	
	private  String  name;
	
	private  String id;

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getCar_information() {
		// The placeholder is stored, not just returned, so once read the field stays 未知 until a
		// setter overwrites it.
		if (car_information == null) {
			car_information = "未知";
		}
		return car_information;
	}

	public void setCar_information(String car_information) {
		this.car_information = car_information;
	}

	public String getCredit() {
		if (credit == null) {
			credit = "未知";
		}
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getCustomer_car_number() {
		if (customer_car_number == null) {
			customer_car_number = "未知";
		}
		return customer_car_number;
	}

	public void setCustomer_car_number(String customer_car_number) {
		this.customer_car_number = customer_car_number;
	}

	public String getCustomer_price_distance() {
		return customer_price_distance;
	}

	public void setCustomer_price_distance(String customer_price_distance) {
		this.customer_price_distance = customer_price_distance;
	}

	public String getCustomer_price_time() {
		return customer_price_time;
	}

	public void setCustomer_price_time(String customer_price_time) {
		this.customer_price_time = customer_price_time;
	}

	public String getCustomer_type() {
		if (customer_type == null) {
			customer_type = "未知";
		}
		return customer_type;
	}

	public void setCustomer_type(String customer_type) {
		this.customer_type = customer_type;
	}

	public String getCustomer_used_address() {
		return customer_used_address;
	}

	public void setCustomer_used_address(String customer_used_address) {
		this.customer_used_address = customer_used_address;
	}

	public String getEmergent_mobile() {
		return emergent_mobile;
	}

	public void setEmergent_mobile(String emergent_mobile) {
		this.emergent_mobile = emergent_mobile;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		
		// Same null-to-未知 rule as the other four defaulting getters; an empty name is returned as
		// empty.
		if (name == null) {
			name = "未知";
		}
		
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	
	
	
}
