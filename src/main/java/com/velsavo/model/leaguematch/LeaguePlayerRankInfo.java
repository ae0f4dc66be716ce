/*
 * Gathers seven player ranking lists of PlayerMatchCliData, one per statistic, plus a shareUrl;
 * each list is set and read separately and stays null until set.
 */
package com.velsavo.model.leaguematch;

import com.velsavo.model.team.PlayerMatchCliData;

import java.util.ArrayList;

public class LeaguePlayerRankInfo {
	/**
	 * Each list is exposed by reference: getters return the stored list and setters keep the
	 * caller's list, so later changes on either side are shared.
	 */
	private ArrayList<PlayerMatchCliData> zhuGongRank;// 助攻排行
	private ArrayList<PlayerMatchCliData> sanFenRank;// 三分球排行
	private ArrayList<PlayerMatchCliData> gaiMaoRank;// 盖帽排行
	private ArrayList<PlayerMatchCliData> lanBanRank;// 篮板排行
	private ArrayList<PlayerMatchCliData> touLanRank;// 投篮排行
	private ArrayList<PlayerMatchCliData> scoreRank;// 得分排行
	private ArrayList<PlayerMatchCliData> qiangDuanRank;// 抢断排行
	/**
	 * shareUrl is kept apart from the lists and is null until set.
	 */
	private String shareUrl;

	/**
	 * Accessors are not in field order; qiangDuanRank, shareUrl and scoreRank come first, so check
	 * each pair by name when adding a new ranking.
	 */
	public ArrayList<PlayerMatchCliData> getQiangDuanRank() {
		return qiangDuanRank;
	}

	public void setQiangDuanRank(ArrayList<PlayerMatchCliData> qiangDuanRank) {
		this.qiangDuanRank = qiangDuanRank;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public ArrayList<PlayerMatchCliData> getScoreRank() {
		return scoreRank;
	}

	public void setScoreRank(ArrayList<PlayerMatchCliData> scoreRank) {
		this.scoreRank = scoreRank;
	}

	public ArrayList<PlayerMatchCliData> getZhuGongRank() {
		return zhuGongRank;
	}

	public void setZhuGongRank(ArrayList<PlayerMatchCliData> zhuGongRank) {
		this.zhuGongRank = zhuGongRank;
	}

	public ArrayList<PlayerMatchCliData> getSanFenRank() {
		return sanFenRank;
	}

	public void setSanFenRank(ArrayList<PlayerMatchCliData> sanFenRank) {
		this.sanFenRank = sanFenRank;
	}

	public ArrayList<PlayerMatchCliData> getGaiMaoRank() {
		return gaiMaoRank;
	}

	public void setGaiMaoRank(ArrayList<PlayerMatchCliData> gaiMaoRank) {
		this.gaiMaoRank = gaiMaoRank;
	}

	public ArrayList<PlayerMatchCliData> getLanBanRank() {
		return lanBanRank;
	}

	public void setLanBanRank(ArrayList<PlayerMatchCliData> lanBanRank) {
		this.lanBanRank = lanBanRank;
	}

	public ArrayList<PlayerMatchCliData> getTouLanRank() {
		return touLanRank;
	}

	public void setTouLanRank(ArrayList<PlayerMatchCliData> touLanRank) {
		this.touLanRank = touLanRank;
	}
}
