/*
 * Describes one team label with its praise count and a youPraise flag, as a serializable bean
 * exchanged as JSON through fastjson.
 */
package com.velsavo.model.team;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TeamLabelCliData implements Serializable{
	
	@JSONField(name="LabelId")
	private long labelId;
	
	@JSONField(name="TeamId")
	private long teamId;
	
	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	@JSONField(name="Label")
	private String label;
	
	@JSONField(name="PraiseCount")
	private int praiseCount;
	
	@JSONField(name="YouPraise")
	private boolean youPraise;

	public long getLabelId() {
		return labelId;
	}
	
	public void setLabelId(long labelId) {
		this.labelId = labelId;
	}

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	
	public boolean getYouPraise() {
		return youPraise;
	}
	public void setYouPraise(boolean youPraise) {
		this.youPraise = youPraise;
	}
}
