/*
 * Describes one league banner: its picture, its title, the link to open and what to share. It is
 * Serializable, so it can be passed as a single object. All five fields are Strings that may be
 * null.
 */
package com.velsavo.model.other;

import java.io.Serializable;

/**
 * 联赛广告(横幅)，点击打开 AdWebActivity
 */
public class LeagueMatchNotifyData implements Serializable {
	private String imageUrl;
	private String title;
	private String gotoUrl;
	private String tipStr;// 分享文字
	private String shareIconUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The link is returned as given; no URL check happens here.
	 */
	public String getGotoUrl() {
		return gotoUrl;
	}

	public void setGotoUrl(String gotoUrl) {
		this.gotoUrl = gotoUrl;
	}

	public String getTipStr() {
		return tipStr;
	}

	public void setTipStr(String tipStr) {
		this.tipStr = tipStr;
	}

	public String getShareIconUrl() {
		return shareIconUrl;
	}

	public void setShareIconUrl(String shareIconUrl) {
		this.shareIconUrl = shareIconUrl;
	}
}
