/*
 * Holds one system notice: its content text and a long stamp, both stored as given with no checks.
 */
package com.velsavo.model;

/**
 * 系统通知
 */
public class NotifyClientData {
	private String content;
	private long stamp;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getStamp() {
		return stamp;
	}

	public void setStamp(long stamp) {
		this.stamp = stamp;
	}
}
