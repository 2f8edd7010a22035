package com.vellalor.driver.entity;

/**
 * 我的奖励（皇冠）
 *
 */
public class MyAward {

	/**
	 * None of the fields has an initial value, so every getter returns null until its setter runs.
	 * That matters for credits, whose null has the meaning noted beside it.
	 */
	private String id;
	private String credits; //天数，null 表示使用中的皇冠
	private String created_at;
	private String expired_at; //yyyy-MM-dd HH:mm:ss
	/**
	 * from and to are stored and returned unchanged; nothing here interprets them.
	 */
	private String from;
	private String to;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getExpired_at() {
		return expired_at;
	}

	public void setExpired_at(String expired_at) {
		this.expired_at = expired_at;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
