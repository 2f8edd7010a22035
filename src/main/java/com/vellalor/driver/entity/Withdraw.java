/*
 * Holds one withdrawal or recharge record. status and reason have null-safe getters, so callers
 * can compare status against the codes noted on the field without guarding against null.
 */
package com.vellalor.driver.entity;

/**
 * 提现 / 充值记录
 *
 */
public class Withdraw {

	/**
	 * The status is compared as text. Any value other than "2" or "3", including the empty
	 * default, falls into the in-review case.
	 */
	private String status = ""; //"2" 已通过，"3" 已驳回，其他 审核中
	private String withdraw_amount = ""; //提现金额
	private String recharge = ""; //充值金额
	private String reason = ""; //原因
	private String created_at = ""; //yyyy-MM-dd HH:mm:ss

	public String getStatus() {
		return status == null ? "" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWithdraw_amount() {
		return withdraw_amount;
	}

	public void setWithdraw_amount(String withdraw_amount) {
		this.withdraw_amount = withdraw_amount;
	}

	public String getRecharge() {
		return recharge;
	}

	public void setRecharge(String recharge) {
		this.recharge = recharge;
	}

	public String getReason() {
		// Returns an empty string for a missing reason, so displaying it never prints null.
		return reason == null ? "" : reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
