/*
 * Represents one bill entry as String properties: time, expense, reason, order references, credit,
 * recharge amount, several participant and order ids, recharge and payment identifiers,
 * confirmation flag, notes and company. Every accessor is a plain pass-through with no conversion
 * or checks. The first six fields start as empty strings, so their getters return "" until a
 * setter stores something else; the rest start as null. Amounts such as expense and recharge stay
 * text, so any arithmetic or formatting must happen where they are read.
 */
package com.vellalor.driver.entity;

/**
 * 我的账单
 * 
 */
public class MyBill {
	
	/**
	 * These empty-string defaults apply only before a setter runs; passing null to a setter
	 * replaces them and the getter then returns null.
	 */
	private String created_at  = "";   //时间
	private String expense  = ""; //支出
	private String reason = ""; //原因
	private String knight_order_id  = ""; //骑士订单id
	private String credit   = ""; //信用
	private String recharge = ""; //充值
	
	/**
	 * Unlike the block above, these identifiers have no initialiser and read back as null when
	 * never set, so callers should check before calling methods on them.
	 */
	private String  id; 
	private String  driver_id; 
	private String  knight_id; 
	private String  cardriver_id;
	private String  user_id; 
	private String  is_recharge; 
	private String  order_id; 
	private String car_order_id; 
	private String  branch_id;
	private String  recharge_type;
	private String  unique_order_serial_no;
	private String  unionpay_transaction_id;
	private String  it_b_pay;
	private String  is_confirmed;
	private String  notes;
	private String  company;
	
	
	
	public String getCreated_at() {
		return created_at;
	}



	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}



	public String getExpense() {
		return expense;
	}



	public void setExpense(String expense) {
		this.expense = expense;
	}



	public String getReason() {
		return reason;
	}



	public void setReason(String reason) {
		this.reason = reason;
	}



	public String getKnight_order_id() {
		return knight_order_id;
	}



	public void setKnight_order_id(String knight_order_id) {
		this.knight_order_id = knight_order_id;
	}



	public String getCredit() {
		return credit;
	}



	public void setCredit(String credit) {
		this.credit = credit;
	}



	/**
	 * Returns the recharge amount exactly as stored, which is "" by default; is_recharge and
	 * recharge_type are separate fields with no link to this one in the accessors.
	 */
	public String getRecharge() {
		return recharge;
	}



	public void setRecharge(String recharge) {
		this.recharge = recharge;
	}



	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public String getDriver_id() {
		return driver_id;
	}



	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}



	public String getKnight_id() {
		return knight_id;
	}



	public void setKnight_id(String knight_id) {
		this.knight_id = knight_id;
	}



	public String getCardriver_id() {
		return cardriver_id;
	}



	public void setCardriver_id(String cardriver_id) {
		this.cardriver_id = cardriver_id;
	}



	public String getUser_id() {
		return user_id;
	}



	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}



	public String getIs_recharge() {
		return is_recharge;
	}



	public void setIs_recharge(String is_recharge) {
		this.is_recharge = is_recharge;
	}



	public String getOrder_id() {
		return order_id;
	}



	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}



	public String getCar_order_id() {
		return car_order_id;
	}



	public void setCar_order_id(String car_order_id) {
		this.car_order_id = car_order_id;
	}



	public String getBranch_id() {
		return branch_id;
	}



	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}



	public String getRecharge_type() {
		return recharge_type;
	}



	public void setRecharge_type(String recharge_type) {
		this.recharge_type = recharge_type;
	}



	/**
	 * Serial number, transaction id and payment fields are stored and returned unchanged; nothing
	 * here checks their format or that they belong to the same bill.
	 */
	public String getUnique_order_serial_no() {
		return unique_order_serial_no;
	}



	public void setUnique_order_serial_no(String unique_order_serial_no) {
		this.unique_order_serial_no = unique_order_serial_no;
	}



	public String getUnionpay_transaction_id() {
		return unionpay_transaction_id;
	}



	public void setUnionpay_transaction_id(String unionpay_transaction_id) {
		this.unionpay_transaction_id = unionpay_transaction_id;
	}



	public String getIt_b_pay() {
		return it_b_pay;
	}



	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}



	public String getIs_confirmed() {
		return is_confirmed;
	}



	public void setIs_confirmed(String is_confirmed) {
		this.is_confirmed = is_confirmed;
	}



	public String getNotes() {
		return notes;
	}



	public void setNotes(String notes) {
		this.notes = notes;
	}



	public String getCompany() {
		return company;
	}



	public void setCompany(String company) {
		this.company = company;
	}






	
	


	


	
}
