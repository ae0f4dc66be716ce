/*
 * Holds one league's id and name and two image links, a poster and a logo. The getters return
 * exactly what was set, and an unset id reads as 0.
 */
package com.velsavo.model.leaguematch;

/**
 * 联赛基本信息
 */
public class LeagueMatchBaseData {
	private long leagueMatchId;
	private String name;
	private String posterUrl;
	private String logoUrl;

	public long getLeagueMatchId() {
		return leagueMatchId;
	}

	public void setLeagueMatchId(long leagueMatchId) {
		this.leagueMatchId = leagueMatchId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
