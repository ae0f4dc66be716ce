/*
 * Holds one match as read from the service, each field under a @JSONField key. It covers the
 * launching and accepting team ids, names and logos, plus the time, place, options and counts.
 * Several keys match BegMatchReqData but use wider types, such as AAPay and SelectPlaceType as
 * long instead of int. Accessors only store and return values; no field is derived from another,
 * and WaitPlayMatchData repeats the same shape.
 */
package com.velsavo.model.match;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * ClassName: MatchItem
 * 
 * @Description: 约战主数据模型
 */
public class MatchItem {

	// 约战ID
	@JSONField(name = "MatchId")
	private long matchId;

	// 发起队伍ID
	@JSONField(name = "LaunchTeamId")
	private long launchTeamId;

	// 发起队伍名称
	@JSONField(name = "LaunchTeamName")
	private String launchTeamName;

	// 发起队伍Logo
	@JSONField(name = "LaunchTeamImageUrl")
	private String launchTeamImageUrl;

	// 接收队伍ID
	@JSONField(name = "AcceptTeamId")
	private long acceptTeamId;

	// 接受队伍名称
	@JSONField(name = "AcceptTeamName")
	private String acceptTeamName;

	// 接受队伍Logo
	@JSONField(name = "AcceptTeamImageUrl")
	private String acceptTeamImageUrl;

	// 约战时间
	@JSONField(name = "PlayTime")
	private long playTime;

	// 约战地点
	@JSONField(name = "PlaceName")
	private String placeName;

	// 选点方式
	@JSONField(name = "SelectPlaceType")
	private long selectPlaceType;

	// 对战类型
	@JSONField(name = "PlayTypeName")
	private String playTypeName;

	// 支持该场比赛赞助球队数量
	@JSONField(name = "PayDunkSum")
	private long payDunkSum;

	// 发起球队赞助球队数量
	@JSONField(name = "LauncherPayDunk")
	private long launcherPayDunk;

	// 是否是你发起的约战
	@JSONField(name = "IsYouLaunch")
	private boolean isYouLaunch;

	// 是否需要第三方裁判
	@JSONField(name = "NeedJudge")
	private boolean needJudge;

	// 是否需要拍摄比赛
	@JSONField(name = "NeedRecord")
	private boolean needRecord;

	// 是否AA制
	@JSONField(name = "AAPay")
	private long aAPay;

	// 约战区域
	@JSONField(name = "Area")
	private String area;

	// 约战区域ID
	@JSONField(name = "AreaId")
	private long areaId;

	// 留言
	@JSONField(name = "Comment")
	private String comment;

	// 发起队伍队长电话号码
	@JSONField(name = "LauncherPhone")
	private String launcherPhone;

	// 分享链接地址
	@JSONField(name = "ShareUrl")
	private String shareUrl;

	// 约战ID
	public long getMatchId() {
		return matchId;
	}

	/**
	 * No check is made on ids; an object built from JSON that lacks the key keeps the Java default
	 * of 0.
	 */
	public void setMatchId(long matchId) {
		this.matchId = matchId;
	}

	public long getLaunchTeamId() {
		return launchTeamId;
	}

	public void setLaunchTeamId(long launchTeamId) {
		this.launchTeamId = launchTeamId;
	}

	public String getLaunchTeamName() {
		return launchTeamName;
	}

	public void setLaunchTeamName(String launchTeamName) {
		this.launchTeamName = launchTeamName;
	}

	public String getLaunchTeamImageUrl() {
		return launchTeamImageUrl;
	}

	public void setLaunchTeamImageUrl(String launchTeamImageUrl) {
		this.launchTeamImageUrl = launchTeamImageUrl;
	}

	public long getAcceptTeamId() {
		return acceptTeamId;
	}

	/**
	 * If the JSON has no accepting-team keys, this id stays 0 and the name and logo stay null;
	 * callers must handle both.
	 */
	public void setAcceptTeamId(long acceptTeamId) {
		this.acceptTeamId = acceptTeamId;
	}

	public String getAcceptTeamName() {
		return acceptTeamName;
	}

	public void setAcceptTeamName(String acceptTeamName) {
		this.acceptTeamName = acceptTeamName;
	}

	public String getAcceptTeamImageUrl() {
		return acceptTeamImageUrl;
	}

	public void setAcceptTeamImageUrl(String acceptTeamImageUrl) {
		this.acceptTeamImageUrl = acceptTeamImageUrl;
	}

	public long getPlayTime() {
		return playTime;
	}

	/**
	 * Stored as received with no unit conversion; the class attaches no time zone or format to the
	 * number.
	 */
	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public long getSelectPlaceType() {
		return selectPlaceType;
	}

	/**
	 * A long here, although BegMatchReqData sends the same key as an int.
	 */
	public void setSelectPlaceType(long selectPlaceType) {
		this.selectPlaceType = selectPlaceType;
	}

	public String getPlayTypeName() {
		return playTypeName;
	}

	public void setPlayTypeName(String playTypeName) {
		this.playTypeName = playTypeName;
	}

	public long getPayDunkSum() {
		return payDunkSum;
	}

	/**
	 * payDunkSum and launcherPayDunk are set independently; nothing keeps one within the other.
	 */
	public void setPayDunkSum(long payDunkSum) {
		this.payDunkSum = payDunkSum;
	}

	public long getLauncherPayDunk() {
		return launcherPayDunk;
	}

	public void setLauncherPayDunk(long launcherPayDunk) {
		this.launcherPayDunk = launcherPayDunk;
	}

	public boolean isYouLaunch() {
		return isYouLaunch;
	}

	/**
	 * The accessor pair is named for a property youLaunch, while the field and its JSON key keep
	 * the Is prefix.
	 */
	public void setYouLaunch(boolean isYouLaunch) {
		this.isYouLaunch = isYouLaunch;
	}

	public boolean isNeedJudge() {
		return needJudge;
	}

	public void setNeedJudge(boolean needJudge) {
		this.needJudge = needJudge;
	}

	public boolean isNeedRecord() {
		return needRecord;
	}

	public void setNeedRecord(boolean needRecord) {
		this.needRecord = needRecord;
	}

	public long getAAPay() {
		return aAPay;
	}

	/**
	 * AAPay is a number here rather than a boolean; the class gives its values no meaning.
	 */
	public void setAAPay(long aAPay) {
		this.aAPay = aAPay;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public long getAreaId() {
		return areaId;
	}

	/**
	 * area and areaId are independent fields; setting one does not update the other.
	 */
	public void setAreaId(long areaId) {
		this.areaId = areaId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getLauncherPhone() {
		return launcherPhone;
	}

	public void setLauncherPhone(String launcherPhone) {
		this.launcherPhone = launcherPhone;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	/**
	 * Holds the share link as received; no format is checked.
	 */
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
}
