/*
 * Carries one match message: the match, both teams, a message type and status, an agree flag and
 * two long time values. Unlike the other models it has no @JSONField annotations, and its fields
 * are package-private with capitalised names. Any JSON key mapping therefore falls to the
 * serializer's defaults for the getter and setter names.
 */
package com.velsavo.model.match;

import java.io.Serializable;

/**
 * ClassName: MatchMsgClientData
 * 
 * @Description: 约战消息事件模型（客户端数据接口）
 */
public class MatchMsgClientData implements Serializable {

	/**
	 * The class implements Serializable without a serialVersionUID, so the JVM derives one from
	 * the class shape and changing these fields changes it.
	 */
	long MsgId;

	long MatchId;

	long LaunchTeamId;

	String LaunchTeamName;

	String LaunchTeamImageUrl;

	long AcceptTeamId;

	String AcceptTeamName;

	String AcceptTeamImageUrl;

	/**
	 * Both MatchMsgType and MsgStatus are bare ints; this class defines no allowed values.
	 */
	int MatchMsgType;

	String Comment;

	/**
	 * Read through getIsAgree, so bean tools see the property as isAgree.
	 */
	boolean IsAgree;

	int MsgStatus;// 约战消息状态

	/**
	 * Stamp and PlayDate are separate longs; no unit or relation between them is set here.
	 */
	long Stamp;

	long PlayDate;

	public long getPlayDate() {
		return PlayDate;
	}

	public void setPlayDate(long playDate) {
		PlayDate = playDate;
	}

	public int getMsgStatus() {
		return MsgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		MsgStatus = msgStatus;
	}

	public long getMsgId() {
		return MsgId;
	}

	public void setMsgId(long msgId) {
		MsgId = msgId;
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

	public String getLaunchTeamImageUrl() {
		return LaunchTeamImageUrl;
	}

	public void setLaunchTeamImageUrl(String launchTeamImageUrl) {
		LaunchTeamImageUrl = launchTeamImageUrl;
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

	public String getAcceptTeamImageUrl() {
		return AcceptTeamImageUrl;
	}

	public void setAcceptTeamImageUrl(String acceptTeamImageUrl) {
		AcceptTeamImageUrl = acceptTeamImageUrl;
	}

	public int getMatchMsgType() {
		return MatchMsgType;
	}

	public void setMatchMsgType(int matchMsgType) {
		MatchMsgType = matchMsgType;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public boolean getIsAgree() {
		return IsAgree;
	}

	public void setIsAgree(boolean isAgree) {
		IsAgree = isAgree;
	}

	public long getStamp() {
		return Stamp;
	}

	public void setStamp(long stamp) {
		Stamp = stamp;
	}
}
