/*
 * Carries one agree-or-disagree answer about a target team and user, with each @JSONField fixing
 * the JSON key to a capitalized name such as TargetTeamId while the Java fields stay lowercase.
 */
package com.velsavo.model.msg;

import com.alibaba.fastjson.annotation.JSONField;

public class OpinionData {
	@JSONField(name = "TargetTeamId")
	private long targetTeamId;
	
	@JSONField(name = "TargetUserId")
	private long targetUserId;
	
	@JSONField(name = "IsAgree")
	private boolean isAgree;

	public long getTargetTeamId() {
		return targetTeamId;
	}

	public void setTargetTeamId(long targetTeamId) {
		this.targetTeamId = targetTeamId;
	}

	public long getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(long targetUserId) {
		this.targetUserId = targetUserId;
	}

	public boolean getIsAgree() {
		return isAgree;
	}

	public void setIsAgree(boolean isAgree) {
		this.isAgree = isAgree;
	}
	
}
