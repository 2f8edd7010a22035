/*
 * Holds one rating entry: its creation time, its text and its star level, all as strings.
 */
package com.vellalor.driver.entity;

/**
 * 我的评价
 *
 */
public class MyEvaluation {

	private String created_at = "";
	private String content = "";
	private String stars = ""; //星级

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStars() {
		// Only the star value is converted from null to an empty string; created_at and content
		// are returned as stored.
		return stars == null ? "" : stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}
}
