/*
 * Holds a long LeagueId with HTML content text and an HTML URL.
 */
package com.velsavo.model.leaguematch;

public class LeagueMatchConstitutionCliData {
	private long LeagueId;
	private String HtmlContent;
	/**
	 * HtmlUrl is public, so it can be read or written directly as well as through its accessors.
	 */
	public String HtmlUrl;

	public long getLeagueId() {
		return LeagueId;
	}

	public void setLeagueId(long LeagueId) {
		this.LeagueId = LeagueId;
	}

	public String getHtmlContent() {
		return HtmlContent;
	}

	public void setHtmlContent(String HtmlContent) {
		this.HtmlContent = HtmlContent;
	}

	public String getHtmlUrl() {
		return HtmlUrl;
	}

	public void setHtmlUrl(String HtmlUrl) {
		this.HtmlUrl = HtmlUrl;
	}

}
