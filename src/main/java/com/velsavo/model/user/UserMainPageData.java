/*
 * Gathers what a user's home page shows: whether the page is the signed-in user's own, the
 * profile, the career record, recently joined matches and joined leagues. The getters return the
 * same ArrayList instances that were set, so changes made through a getter reach this object. A
 * list that was never set stays null.
 */
package com.velsavo.model.user;

import com.velsavo.model.leaguematch.LeagueMatchBaseData;
import com.velsavo.model.login.UserClientData;
import com.velsavo.model.team.PlayerMatchCliData;

import java.util.ArrayList;

/**
 * 用户主页
 */
public class UserMainPageData {
	private boolean isYourself;
	private UserClientData userData;
	private PlayerMatchCliData dataRecoed;// 生涯数据
	private ArrayList<UserLastMatchData> lastJoinMatchs;
	private ArrayList<LeagueMatchBaseData> joinLeagueDatas;

	/**
	 * The getter is named getIsYourself, so bean introspection reports the property as isYourself,
	 * matching the field.
	 */
	public boolean getIsYourself() {
		return isYourself;
	}

	public void setIsYourself(boolean isYourself) {
		this.isYourself = isYourself;
	}

	public UserClientData getUserData() {
		return userData;
	}

	public void setUserData(UserClientData userData) {
		this.userData = userData;
	}

	public PlayerMatchCliData getDataRecoed() {
		return dataRecoed;
	}

	public void setDataRecoed(PlayerMatchCliData dataRecoed) {
		this.dataRecoed = dataRecoed;
	}

	public ArrayList<UserLastMatchData> getLastJoinMatchs() {
		return lastJoinMatchs;
	}

	public void setLastJoinMatchs(ArrayList<UserLastMatchData> lastJoinMatchs) {
		this.lastJoinMatchs = lastJoinMatchs;
	}

	public ArrayList<LeagueMatchBaseData> getJoinLeagueDatas() {
		return joinLeagueDatas;
	}

	public void setJoinLeagueDatas(ArrayList<LeagueMatchBaseData> joinLeagueDatas) {
		this.joinLeagueDatas = joinLeagueDatas;
	}
}
