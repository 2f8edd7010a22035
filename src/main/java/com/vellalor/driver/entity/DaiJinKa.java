/*
 * Holds a voucher card's number, password and amount as strings. It is Serializable, so a card can
 * be written with Java serialization, for example into an Intent extra.
 */
package com.vellalor.driver.entity;

import java.io.Serializable;

/**
 * 代金卡
 *
 */
public class DaiJinKa implements Serializable {

	/**
	 * The fields start as empty strings. No getter here converts null, so a null passed to a
	 * setter is returned as is.
	 */
	private String cardNo = ""; //卡号
	private String cardPass = ""; //密码
	private String credits = ""; //金额

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardPass(String cardPass) {
		this.cardPass = cardPass;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}
}
