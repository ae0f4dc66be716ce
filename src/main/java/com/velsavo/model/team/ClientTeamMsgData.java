/*
 * Carries one team message or activity entry linking a launching user, an accepting user and a
 * target team, with each @JSONField fixing the JSON key to a capitalized name. getDynamicTypeInfo
 * turns dynamicType into display text: it joins fixed phrases with targetTeamName and, in two
 * cases, acceptUserName, each passed through StringManager.getColorStr with #5E95BF as the second
 * argument. The other members are plain data moved through their accessors.
 */
package com.velsavo.model.team;

import com.alibaba.fastjson.annotation.JSONField;
import com.velsavo.core.StringManager;

public class ClientTeamMsgData {
	@JSONField(name = "TargetTeamId")
	private long targetTeamId;//目标球队Id
	
	@JSONField(name = "TargetTeamName")
	private String targetTeamName;
	
	@JSONField(name = "TargetTeamImageUrl")
	private String targetTeamImageUrl;
	
	@JSONField(name = "LaunchUserId")
	private long launchUserId;
	
	@JSONField(name = "LaunchUserName")
	private String launchUserName;
	
	@JSONField(name = "LaunchUserImageUrl")
	private String launchUserImageUrl;
	
	@JSONField(name = "Duty")
	private String duty; //职务
	
	@JSONField(name = "AcceptUserId")
	private long acceptUserId;
	
	@JSONField(name = "AcceptUserName")
	private String acceptUserName;
	
	@JSONField(name = "AcceptUserImageUrl")
	private String acceptUserImageUrl;
	
	@JSONField(name = "Comment")
	private String comment;
	
	@JSONField(name = "DealStatus")
	private int dealStatus;
	
	@JSONField(name = "Stamp")
	private long stamp;
	
	@JSONField(name = "Type")
	private int type;
	
	/**
	 * Unlike the other fields, dynamicType is public, so it can be changed without going through
	 * setDynamicType; its annotation still fixes the key as DynamicType.
	 */
	@JSONField(name = "DynamicType")
	public int dynamicType;

	public int getDynamicType() {
		return dynamicType;
	}

	public void setDynamicType(int dynamicType) {
		this.dynamicType = dynamicType;
	}

	public long getTargetTeamId() {
		return targetTeamId;
	}

	public void setTargetTeamId(long targetTeamId) {
		this.targetTeamId = targetTeamId;
	}

	public String getTargetTeamName() {
		return targetTeamName;
	}

	public void setTargetTeamName(String targetTeamName) {
		this.targetTeamName = targetTeamName;
	}

	public String getTargetTeamImageUrl() {
		return targetTeamImageUrl;
	}

	public void setTargetTeamImageUrl(String targetTeamImageUrl) {
		this.targetTeamImageUrl = targetTeamImageUrl;
	}

	public long getLaunchUserId() {
		return launchUserId;
	}

	public void setLaunchUserId(long launchUserId) {
		this.launchUserId = launchUserId;
	}

	public String getLaunchUserName() {
		return launchUserName;
	}

	public void setLaunchUserName(String launchUserName) {
		this.launchUserName = launchUserName;
	}

	public String getLaunchUserImageUrl() {
		return launchUserImageUrl;
	}

	public void setLaunchUserImageUrl(String launchUserImageUrl) {
		this.launchUserImageUrl = launchUserImageUrl;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public long getAcceptUserId() {
		return acceptUserId;
	}

	public void setAcceptUserId(long acceptUserId) {
		this.acceptUserId = acceptUserId;
	}

	public String getAcceptUserName() {
		return acceptUserName;
	}

	public void setAcceptUserName(String acceptUserName) {
		this.acceptUserName = acceptUserName;
	}

	public String getAcceptUserImageUrl() {
		return acceptUserImageUrl;
	}

	public void setAcceptUserImageUrl(String acceptUserImageUrl) {
		this.acceptUserImageUrl = acceptUserImageUrl;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(int dealStatus) {
		this.dealStatus = dealStatus;
	}

	public long getStamp() {
		return stamp;
	}

	public void setStamp(long stamp) {
		this.stamp = stamp;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Tests dynamicType against 0 to 5, 20 and 21 in that order. Any other value, such as 6, 19 or
	 * 22, matches no branch and returns the empty string. For example, 4 yields the apply-to-join
	 * phrase, then the passed team name, then 被, then the passed acceptUserName, then 拒绝.
	 */
	public String getDynamicTypeInfo(){
		// Starting from the empty string means unlisted types give "" rather than null, so callers
		// can concatenate the result without a null check.
		String info = "";
		if(dynamicType == 0) {
			info = "加入队伍"+StringManager.getColorStr(targetTeamName,"#5E95BF");
		}
		else if(dynamicType == 1) {
			info = "退出队伍"+StringManager.getColorStr(targetTeamName,"#5E95BF");
		}
		else if(dynamicType == 2) {
			
			info = "解散队伍"+StringManager.getColorStr(targetTeamName,"#5E95BF");
		}
		else if(dynamicType == 3) {
			info = "被踢出队伍"+StringManager.getColorStr(targetTeamName,"#5E95BF");
		}
		else if(dynamicType == 4) {
			// Cases 4 and 5 are the only ones that read acceptUserName, so it has to be filled for
			// these types as well as targetTeamName.
			info = "申请加入"+StringManager.getColorStr(targetTeamName,"#5E95BF")+"被"+StringManager.getColorStr(acceptUserName,"#5E95BF")+"拒绝";; //加入某队被拒绝
		}
		else if(dynamicType == 5) {
			// Built like case 4, but the accepting user's name comes before the team name, so the
			// two passed names appear in the opposite order.
			info = "邀请"+StringManager.getColorStr(acceptUserName,"#5E95BF")+"加入"+StringManager.getColorStr(targetTeamName,"#5E95BF")+"被拒绝"; 
		}
		else if(dynamicType == 20) {
			// Values 6 through 19 have no branch of their own; the chain jumps from 5 straight to
			// 20 and 21, which use only targetTeamName.
			info = "被任命为球队"+StringManager.getColorStr(targetTeamName,"#5E95BF")+"数据管理员";
		}
		else if(dynamicType == 21) {
			info = "被球队"+StringManager.getColorStr(targetTeamName,"#5E95BF")+"解除数据管理员身份";
		}
		return info;
	}
}
