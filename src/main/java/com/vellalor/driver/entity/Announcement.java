/*
 * Holds one announcement record. Some getters turn a null field into an empty string, so callers
 * can compare those values without null checks.
 */
package com.vellalor.driver.entity;

/**
 * 公告
 *
 */
public class Announcement {

	/**
	 * Every field starts as an empty string. A field stays empty unless a setter is called, but it
	 * can become null if a setter is passed null.
	 */
	private String id = "";
	private String title = "";
	private String content = "";
	private String content_url = ""; //为空时显示原生详情页
	private String is_readed = ""; //"0" 未读
	private String created_at = ""; //yyyy-MM-dd HH:mm:ss

	public String getId() {
		// Returns an empty string instead of null. The same applies to the content_url and
		// is_readed getters below; the other getters return the field as it is.
		return id == null ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent_url() {
		return content_url == null ? "" : content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public String getIs_readed() {
		return is_readed == null ? "" : is_readed;
	}

	public void setIs_readed(String is_readed) {
		this.is_readed = is_readed;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
