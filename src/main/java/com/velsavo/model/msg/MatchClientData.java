/*
 * Holds one match's details as a mutable bean: a play date and match id, a Launch side and an
 * Accept side with parallel id, name, Lv, score and image url fields, then play time and place,
 * pay type, judge and record flags, place type, names and phones for both sides, AAPay and an
 * area. Every field is private and is read or written only through its own getter and setter, with
 * no checks, so unset numbers read 0, flags false and strings null.
 */
package com.velsavo.model.msg;

/**
 * No JSON annotations appear here, unlike OpinionData, so any bean-based serializer sees these
 * values under the names taken from the accessors below rather than the capitalized field
 * spellings.
 */
public class MatchClientData {
	/**
	 * Fields start with a capital letter and setter parameters do not; that case difference is the
	 * only thing that lets each setter assign without this., so renaming a parameter to the
	 * field's exact spelling would make it assign to itself and leave the field unchanged.
	 */
	private long PlayDate;
	
	private long MatchId;
	
	/**
	 * Each Launch field has an Accept counterpart of the same type, and the class never relates
	 * the two sides, so filling one side says nothing about the other.
	 */
	private long LaunchTeamId;
	
	private String LaunchTeamName;
	
	private int LaunchTeamLv;
	
	private int LaunchTeamScore;
	
	private long AcceptTeamId;
	
	private String AcceptTeamName;
	
	private int AcceptTeamLv;
	
	private int AcceptTeamScore;
	
	private String LaunchTeamImageUrl;
	
	private String AcceptTeamImageUrl;
	
	/**
	 * PlayTime is a String while PlayDate is a long; they are stored and read separately and
	 * nothing here converts one into the other or keeps them in step.
	 */
	private String PlayTime;
	
	private String PlayPlace;
	
	private int PayType;
	
	private boolean NeedJudge;
	
	private boolean NeedRecord;
	
	private int SelectPlaceType;
	
	private String LauncherName;
	
	private String LauncherPhone;
	
	private String AccepterName;
	
	private String AccepterPhone;
	
	private int AAPay;
	
	private String Area;
	
	public long getPlayDate() {
		return PlayDate;
	}

	public void setPlayDate(long playDate) {
		PlayDate = playDate;
	}

	public long getMatchId() {
		return MatchId;
	}

	public void setMatchId(long matchId) {
		MatchId = matchId;
	}

	public long getLaunchTeamId() {
		return LaunchTeamId;
	}

	public void setLaunchTeamId(long launchTeamId) {
		LaunchTeamId = launchTeamId;
	}

	public String getLaunchTeamName() {
		return LaunchTeamName;
	}

	public void setLaunchTeamName(String launchTeamName) {
		LaunchTeamName = launchTeamName;
	}

	public int getLaunchTeamLv() {
		return LaunchTeamLv;
	}

	public void setLaunchTeamLv(int launchTeamLv) {
		LaunchTeamLv = launchTeamLv;
	}

	public int getLaunchTeamScore() {
		return LaunchTeamScore;
	}

	public void setLaunchTeamScore(int launchTeamScore) {
		LaunchTeamScore = launchTeamScore;
	}

	public long getAcceptTeamId() {
		return AcceptTeamId;
	}

	public void setAcceptTeamId(long acceptTeamId) {
		AcceptTeamId = acceptTeamId;
	}

	public String getAcceptTeamName() {
		return AcceptTeamName;
	}

	public void setAcceptTeamName(String acceptTeamName) {
		AcceptTeamName = acceptTeamName;
	}

	public int getAcceptTeamLv() {
		return AcceptTeamLv;
	}

	public void setAcceptTeamLv(int acceptTeamLv) {
		AcceptTeamLv = acceptTeamLv;
	}

	public int getAcceptTeamScore() {
		return AcceptTeamScore;
	}

	public void setAcceptTeamScore(int acceptTeamScore) {
		AcceptTeamScore = acceptTeamScore;
	}

	public String getLaunchTeamImageUrl() {
		return LaunchTeamImageUrl;
	}

	public void setLaunchTeamImageUrl(String launchTeamImageUrl) {
		LaunchTeamImageUrl = launchTeamImageUrl;
	}

	public String getAcceptTeamImageUrl() {
		return AcceptTeamImageUrl;
	}

	public void setAcceptTeamImageUrl(String acceptTeamImageUrl) {
		AcceptTeamImageUrl = acceptTeamImageUrl;
	}

	public String getPlayTime() {
		return PlayTime;
	}

	public void setPlayTime(String playTime) {
		PlayTime = playTime;
	}

	public String getPlayPlace() {
		return PlayPlace;
	}

	public void setPlayPlace(String playPlace) {
		PlayPlace = playPlace;
	}

	public int getPayType() {
		return PayType;
	}

	public void setPayType(int payType) {
		PayType = payType;
	}

	/**
	 * Boolean flags are read through get-prefixed methods such as getNeedJudge rather than
	 * isNeedJudge, so code looking for an is-prefixed reader will not find one.
	 */
	public boolean getNeedJudge() {
		return NeedJudge;
	}

	public void setNeedJudge(boolean needJudge) {
		NeedJudge = needJudge;
	}
	
	public boolean getNeedRecord() {
		return NeedRecord;
	}

	public void setNeedRecord(boolean needRecord) {
		NeedRecord = needRecord;
	}

	public int getSelectPlaceType() {
		return SelectPlaceType;
	}

	public void setSelectPlaceType(int selectPlaceType) {
		SelectPlaceType = selectPlaceType;
	}

	public String getLauncherName() {
		return LauncherName;
	}

	public void setLauncherName(String launcherName) {
		LauncherName = launcherName;
	}

	public String getLauncherPhone() {
		return LauncherPhone;
	}

	public void setLauncherPhone(String launcherPhone) {
		LauncherPhone = launcherPhone;
	}

	public String getAccepterName() {
		return AccepterName;
	}

	public void setAccepterName(String accepterName) {
		AccepterName = accepterName;
	}

	public String getAccepterPhone() {
		return AccepterPhone;
	}

	public void setAccepterPhone(String accepterPhone) {
		AccepterPhone = accepterPhone;
	}

	public int getAAPay() {
		return AAPay;
	}

	public void setAAPay(int aAPay) {
		AAPay = aAPay;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}



}
