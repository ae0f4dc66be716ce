/*
 * Flat record of one league match's display data: an id, poster, logo and sponsor URLs, two long
 * times, a province, city and area, two names, an introduction, a host and a match site.
 */
package com.velsavo.model.leaguematch;

import java.util.ArrayList;

public class LeagueMatchCliData {
	/**
	 * LeagueMatchId is a long, unlike the int Id and GrounpId held in LeagueUnitMatchData.
	 */
	private long LeagueMatchId;
	private String PosterUrl;
	/**
	 * BTime and ETime are plain longs; nothing here checks that one comes before the other or what
	 * unit they use.
	 */
	private long BTime;
	private long ETime;
	private String Province;
	private String City;
	private String Area;
	private String SName;
	private String FName;
	private String LogoUrl;
	/**
	 * The getter returns this stored list itself, so callers that add URLs change this object; it
	 * is null until set.
	 */
	private ArrayList<String> SponsorsUrls;
	private String Introduction;
	private String Host;
	private String MatchSite;

	/**
	 * Every accessor below only reads or writes its field, with no defaults, copies or checks.
	 */
	public long getLeagueMatchId() {
		return LeagueMatchId;
	}

	public void setLeagueMatchId(long LeagueMatchId) {
		this.LeagueMatchId = LeagueMatchId;
	}

	public String getPosterUrl() {
		return PosterUrl;
	}

	public void setPosterUrl(String PosterUrl) {
		this.PosterUrl = PosterUrl;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String Province) {
		this.Province = Province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String City) {
		this.City = City;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String Area) {
		this.Area = Area;
	}

	public String getSName() {
		return SName;
	}

	public void setSName(String SName) {
		this.SName = SName;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String FName) {
		this.FName = FName;
	}

	public long getBTime() {
		return BTime;
	}

	public void setBTime(long BTime) {
		this.BTime = BTime;
	}

	public long getETime() {
		return ETime;
	}

	public void setETime(long ETime) {
		this.ETime = ETime;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public void setLogoUrl(String LogoUrl) {
		this.LogoUrl = LogoUrl;
	}

	public ArrayList<String> getSponsorsUrls() {
		return SponsorsUrls;
	}

	public void setSponsorsUrls(ArrayList<String> SponsorsUrls) {
		this.SponsorsUrls = SponsorsUrls;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String Introduction) {
		this.Introduction = Introduction;
	}

	public String getHost() {
		return Host;
	}

	public void setHost(String Host) {
		this.Host = Host;
	}

	public String getMatchSite() {
		return MatchSite;
	}

	public void setMatchSite(String MatchSite) {
		this.MatchSite = MatchSite;
	}

}
