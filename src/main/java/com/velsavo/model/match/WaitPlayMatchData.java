/*
 * Holds one upcoming match with the same keys and field types as MatchItem, and is Serializable.
 * Its one piece of logic is in getLaunchTeamImageUrl. That getter unwraps a logo URL that arrived
 * as a quoted JSON string and writes the unwrapped text back into the field, so a read can change
 * state. The other accessors only store and return, and a few getters use an Is prefix that their
 * setters lack.
 */
package com.velsavo.model.match;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * ClassName: WaitPlayMatchData
 * 
 * @Description: 待进行约战数据模型
 */
public class WaitPlayMatchData implements Serializable {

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

	// 约战地点名称
	@JSONField(name = "PlaceName")
	private String placeName;

	// 选点方式
	@JSONField(name = "SelectPlaceType")
	private long selectPlaceType;

	// 球赛类型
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

	// 是否需要拍摄比赛回放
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

	// 约战分享地址
	@JSONField(name = "ShareUrl")
	private String shareUrl;

	// 约战ID
	public long getMatchId() {
		return matchId;
	}

	/**
	 * Ids default to 0 when absent from the JSON; no check is made.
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

	/**
	 * Normalises the stored value on read: text starting with a double quote is parsed as a JSON
	 * string literal, and the result replaces the field. Example: the five stored characters "a/b"
	 * (quotes included) become the three characters a/b. The next call then sees no leading quote
	 * and returns the text directly. Null is returned as null. Text that starts with a quote but
	 * is not a complete JSON string makes JSON.parse throw, and the field is left unchanged.
	 */
	public String getLaunchTeamImageUrl() {
		// 若为带引号的JSON字符串，则解析出原始地址
		if (launchTeamImageUrl != null && launchTeamImageUrl.startsWith("\""))
			launchTeamImageUrl = (String) JSON.parse(launchTeamImageUrl);
		return launchTeamImageUrl;
	}

	public void setLaunchTeamImageUrl(String launchTeamImageUrl) {
		// The setter stores raw text, so quoted input stays quoted until the getter is first
		// called.
		this.launchTeamImageUrl = launchTeamImageUrl;
	}

	public long getAcceptTeamId() {
		return acceptTeamId;
	}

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
		// Returned as stored; unlike the launching team's logo, no quote unwrapping is done.
		return acceptTeamImageUrl;
	}

	public void setAcceptTeamImageUrl(String acceptTeamImageUrl) {
		this.acceptTeamImageUrl = acceptTeamImageUrl;
	}

	public long getPlayTime() {
		return playTime;
	}

	public void setPlayTime(long playTime) {
		// Stored as received; no unit or time zone is applied.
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

	public void setSelectPlaceType(long selectPlaceType) {
		// A long, matching MatchItem rather than the int sent in BegMatchReqData.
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

	public void setPayDunkSum(long payDunkSum) {
		this.payDunkSum = payDunkSum;
	}

	public long getLauncherPayDunk() {
		return launcherPayDunk;
	}

	public void setLauncherPayDunk(long launcherPayDunk) {
		this.launcherPayDunk = launcherPayDunk;
	}

	public boolean getIsYouLaunch() {
		return isYouLaunch;
	}

	/**
	 * Getter getIsYouLaunch and setter setYouLaunch name different bean properties, isYouLaunch
	 * and youLaunch; the same split holds for the judge and record flags.
	 */
	public void setYouLaunch(boolean isYouLaunch) {
		this.isYouLaunch = isYouLaunch;
	}

	public boolean getIsNeedJudge() {
		return needJudge;
	}

	public void setNeedJudge(boolean needJudge) {
		this.needJudge = needJudge;
	}

	public boolean getIsNeedRecord() {
		return needRecord;
	}

	public void setNeedRecord(boolean needRecord) {
		this.needRecord = needRecord;
	}

	public long getAAPay() {
		return aAPay;
	}

	/**
	 * AAPay is a long value here, not a boolean; the class gives it no meaning.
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

	public void setAreaId(long areaId) {
		// areaId is set apart from area; nothing keeps the two in step.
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

	public void setShareUrl(String shareUrl) {
		// Stores the share link as given, null included.
		this.shareUrl = shareUrl;
	}

}
