/*
 * One picture in a team album, linked to its team by teamId, identified by photoId, and loaded
 * from url. It is Serializable, so a whole album list can be passed on as one object.
 */
package com.velsavo.model.team;

import java.io.Serializable;

/**
 * 球队相册图片
 */
public class TeamPhotoCliData implements Serializable {
	private long photoId;
	private long teamId;
	private String url;

	public long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
