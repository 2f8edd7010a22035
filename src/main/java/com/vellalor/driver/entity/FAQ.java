/*
 * Holds a title and a detail-page address for one help entry; both start empty.
 */
package com.vellalor.driver.entity;

/**
 * 常见问题 / 使用手册
 *
 */
public class FAQ {

	private String title = "";
	private String content_url = ""; //详情网页地址

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}
}
