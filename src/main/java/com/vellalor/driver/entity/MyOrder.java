/*
 * Describes one order as String properties: charges, subtotal, commission, distance, waiting time,
 * addresses, vehicle, contact phone, source, timestamps and cancellation reason. Three getters
 * normalise missing data and store the result: reason falls back to a fixed message, and
 * driver_time and is_time_order fall back to "0". All other accessors are plain pass-throughs, so
 * unset values read as null.
 */
package com.vellalor.driver.entity;

/**
 * 我的订单
 * 
 */
public class MyOrder {
	
	private  String driving_charge;
	private  String created_at; 
	private  String vehicle_type; 
	private  String end_address; 
	private  String subtotal; 
	private  String customer_contact_phone; 
	private  String order_id; 
	private  String waiting_charge;
	private  String distance; 
	private  String source; 
	private  String saving; 
	private  String waiting_time; 
	private  String registration_number; 
	private  String commission_fee;
	private  String start_address; 
	/**
	 * Starts as "" rather than null, but the getter treats both the same way.
	 */
	private String is_time_order = ""; //是否预约单
	private String reason;
	private String id;
	private String driver_time;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getReason() {
		
		// Null, empty and the literal text "null" all count as missing, and the message 消单原因未填写 is
		// stored so later reads return it directly.
		if (reason == null || reason.equals("")  || reason.equals("null")) {
			reason = "消单原因未填写";
		}
		
		return reason;
	}
	public String getDriver_time() {
		// A null value is first set to "0", which the parse below accepts.
		if (driver_time == null) {
			driver_time = "0";
		}
		
		// The parse result is discarded; the call only checks that the text is a whole number in
		// int range. For example "15" is kept, while "1.5", "abc" or "3000000000" throws, prints a
		// stack trace and is replaced by "0", so the trace appears only on the first bad read.
		try {
			Integer.parseInt(driver_time);
		} catch (Exception e) {
			e.printStackTrace();
			driver_time = "0";
		}
		
		return driver_time;
	}
	public void setDriver_time(String driver_time) {
		this.driver_time = driver_time;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getIs_time_order() {
		
		// An empty or null flag becomes "0" and is written back.
		if (is_time_order == null || is_time_order.equals("")) {
			is_time_order = "0";
		}
		
		return is_time_order;
	}
	public void setIs_time_order(String is_time_order) {
		this.is_time_order = is_time_order;
	}
	public String getStart_address() {
		return start_address;
	}
	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}
	public String getVehicle_type() {
		return vehicle_type;
	}
	public void setVehicle_type(String vehicle_type) {
		this.vehicle_type = vehicle_type;
	}
	public String getEnd_address() {
		return end_address;
	}
	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}
	public String getSubtotal() {
		return subtotal;
	}
	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
	public String getCustomer_contact_phone() {
		return customer_contact_phone;
	}
	public void setCustomer_contact_phone(String customer_contact_phone) {
		this.customer_contact_phone = customer_contact_phone;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getWaiting_charge() {
		return waiting_charge;
	}
	public void setWaiting_charge(String waiting_charge) {
		this.waiting_charge = waiting_charge;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSaving() {
		return saving;
	}
	public void setSaving(String saving) {
		this.saving = saving;
	}
	public String getWaiting_time() {
		return waiting_time;
	}
	public void setWaiting_time(String waiting_time) {
		this.waiting_time = waiting_time;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public String getCommission_fee() {
		return commission_fee;
	}
	public void setCommission_fee(String commission_fee) {
		this.commission_fee = commission_fee;
	}
	public String getRegistration_number() {
		return registration_number;
	}
	public void setRegistration_number(String registration_number) {
		this.registration_number = registration_number;
	}
	public String getDriving_charge() {
		return driving_charge;
	}
	public void setDriving_charge(String driving_charge) {
		this.driving_charge = driving_charge;
	}
	
	
}
