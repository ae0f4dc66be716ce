/*
 * Groups two TeamBaseData lists, createTeams and joinTeams. Each list stays null until its setter
 * runs, and each getter returns the stored list itself.
 */
package com.velsavo.model.team;

import java.util.ArrayList;

public class UserTeamDatas {
	private ArrayList<TeamBaseData> createTeams;
	public ArrayList<TeamBaseData> getCreateTeams() {
		return createTeams;
	}

	public void setCreateTeams(ArrayList<TeamBaseData> createTeams) {
		this.createTeams = createTeams;
	}

	public ArrayList<TeamBaseData> getJoinTeams() {
		return joinTeams;
	}

	public void setJoinTeams(ArrayList<TeamBaseData> joinTeams) {
		this.joinTeams = joinTeams;
	}

	private ArrayList<TeamBaseData> joinTeams;
}
