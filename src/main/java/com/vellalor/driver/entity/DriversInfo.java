/*
 * Carries one driver's profile and live state as String properties: account and contact data,
 * experience, order count, saving, status, branch, flags, rating, position and the current order
 * id. Most accessors pass values through untouched, but four getters substitute defaults for
 * missing data. The full-time flag reads "1" when null and stores it, the portrait URL and crown
 * flag read as "" when null, and stars read as "1" when null, empty or the literal text "null".
 * Only the full-time default is written back to the field; the others leave it as set.
 */
package com.vellalor.driver.entity;

/**
 * 司机信息
 * 
 */
public class DriversInfo {

	private String experience;
	private String completed_orders_number;	
	private String id;	
	private  String account; 
	private String name; 
	private String driver_portrait_url;
	private String mobile;	
	private String saving;
	private String status;
	private String branch_id;	
	private  String is_crown; 
	private  String stars;
	private  String is_offline;
	
	/**
	 * Position is held as text like the other fields; parsing and validation are left to callers.
	 */
	private String	latitude;		
	private String	longitude;		

	private  String current_order_id;
	
	private  String order_pay_push;
	
	private  String is_full_time;  //全职司机

	public String getIs_full_time() {
		
		// Writing the default into the field means later reads skip this branch and return "1"
		// until a setter supplies another value.
		if (is_full_time == null) {
			is_full_time = "1";
		}
		
		return is_full_time;
	}

	public void setIs_full_time(String is_full_time) {
		this.is_full_time = is_full_time;
	}

	public String getOrder_pay_push() {
		return order_pay_push;
	}

	public void setOrder_pay_push(String order_pay_push) {
		this.order_pay_push = order_pay_push;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getCompleted_orders_number() {
		return completed_orders_number;
	}

	public void setCompleted_orders_number(String completed_orders_number) {
		this.completed_orders_number = completed_orders_number;
	}

	public String getId() {
		return id;
	}

	
	
	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDriver_portrait_url() {
		// Null maps to an empty string for this call only; the field itself stays null.
		return driver_portrait_url == null ? "" : driver_portrait_url;
	}

	public void setDriver_portrait_url(String driver_portrait_url) {
		this.driver_portrait_url = driver_portrait_url;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSaving() {
		return saving;
	}

	public void setSaving(String saving) {
		this.saving = saving;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	
	public String getIs_crown() {
		return is_crown == null ? "" : is_crown;
	}

	public void setIs_crown(String is_crown) {
		this.is_crown = is_crown;
	}

	public String getStars() {
		// The check catches the literal text "null" as well as a real null or empty value, so a
		// stored "null" reads as "1", while "4" is returned unchanged.
		return stars == null ||  stars.equals("") || stars.equals("null") ? "1" : stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public String getIs_offline() {
		return is_offline;
	}

	public void setIs_offline(String is_offline) {
		this.is_offline = is_offline;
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

	public String getCurrent_order_id() {
		return current_order_id;
	}

	public void setCurrent_order_id(String current_order_id) {
		this.current_order_id = current_order_id;
	}
	
	
	
	
	 
}
