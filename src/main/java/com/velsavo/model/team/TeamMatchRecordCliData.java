/*
 * One team's side of a match: its identity, the total score, per-section and extra-section scores,
 * and each player's line as PlayerMatchCliData. It is Serializable, so serializing it also
 * serializes every PlayerMatchCliData, which must be serializable too. The Integer lists can hold
 * null elements, and unboxing such an element to int throws NullPointerException.
 */
package com.velsavo.model.team;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一场比赛中一支球队的战绩
 */
public class TeamMatchRecordCliData implements Serializable {
	private long teamId;
	private String teamName;
	private String teamHead;
	private int score;
	private ArrayList<Integer> sectionScores;// 每节得分
	private ArrayList<Integer> addSectionScores;// 加时得分，-1 表示无
	private ArrayList<PlayerMatchCliData> playerRecordDatas;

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

	public String getTeamHead() {
		return teamHead;
	}

	public void setTeamHead(String teamHead) {
		this.teamHead = teamHead;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public ArrayList<Integer> getSectionScores() {
		return sectionScores;
	}

	public void setSectionScores(ArrayList<Integer> sectionScores) {
		this.sectionScores = sectionScores;
	}

	/**
	 * Because -1 marks a missing extra section, skip it before adding: for [3, -1] the extra
	 * points total 3, not 2.
	 */
	public ArrayList<Integer> getAddSectionScores() {
		return addSectionScores;
	}

	public void setAddSectionScores(ArrayList<Integer> addSectionScores) {
		this.addSectionScores = addSectionScores;
	}

	public ArrayList<PlayerMatchCliData> getPlayerRecordDatas() {
		return playerRecordDatas;
	}

	public void setPlayerRecordDatas(ArrayList<PlayerMatchCliData> playerRecordDatas) {
		this.playerRecordDatas = playerRecordDatas;
	}
}
