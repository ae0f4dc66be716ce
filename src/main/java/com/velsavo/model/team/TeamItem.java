/*
 * One row in a team list: id, name, image link and area. It is a trimmed view of team data that
 * keeps only the area part of the location.
 */
package com.velsavo.model.team;

/**
 * 球队列表项
 */
public class TeamItem {
	private long teamId;
	private String teamName;
	private String teamImgUrl;
	private String area;

	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getTeamImgUrl() {
		return teamImgUrl;
	}

	public void setTeamImgUrl(String teamImgUrl) {
		this.teamImgUrl = teamImgUrl;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
