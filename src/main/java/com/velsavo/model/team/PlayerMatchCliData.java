/*
 * Holds one player's per-team record as a plain serializable bean. It carries the player's
 * identity and in-team nickname and avatar, the team they belong to, a helper flag, match stat
 * counters and rank fields. There is no logic: each getter returns its field and each setter
 * overwrites it, so anything never set reads as 0, null or false. Some fields are reachable
 * through two accessor spellings, so callers using either naming style read and write one shared
 * value.
 */
package com.velsavo.model.team;

import java.io.Serializable;

/**
 * 球员比赛数据
 */
public class PlayerMatchCliData implements Serializable{
	private double fqp;
	private String tName;
	public double getFqp() {
		return fqp;
	}

	public void setFqp(double fqp) {
		this.fqp = fqp;
	}

	public String getTName() {
		return tName;
	}

	public void setTName(String tName) {
		this.tName = tName;
	}

	/**
	 * userId is declared further down the class, which Java allows because method bodies may refer
	 * to fields declared later.
	 */
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * getrName/setrName and getRName/setRName both read and write the same rName field. Under
	 * JavaBeans naming they form two properties, rName and RName, so a value set through either
	 * one is visible through the other.
	 */
	public String getrName() {
		return rName;
	}

	public void setrName(String rName) {
		this.rName = rName;
	}

	/**
	 * As with rName, this pair and getRHead/setRHead share the single rHead field.
	 */
	public String getrHead() {
		return rHead;
	}

	public void setrHead(String rHead) {
		this.rHead = rHead;
	}

	public double getTlp() {
		return tlp;
	}

	public void setTlp(double tlp) {
		this.tlp = tlp;
	}

	public double getSfp() {
		return sfp;
	}

	public void setSfp(double sfp) {
		this.sfp = sfp;
	}

	public int getJc() {
		return jc;
	}

	public void setJc(int jc) {
		this.jc = jc;
	}

	private long teamId;//现所属球队的编号
	private String teamHead;
	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public String getTeamHead() {
		return teamHead;
	}

	public void setTeamHead(String teamHead) {
		this.teamHead = teamHead;
	}

	/**
	 * Both setHelper and setIsHelper write this field, and getIsHelper is its only reader. It
	 * stays false unless one of those setters runs.
	 */
	private boolean isHelper;
	/**
	 * Has the same effect as setIsHelper. Under JavaBeans naming this method forms a write-only
	 * property named helper, while getIsHelper and setIsHelper form isHelper.
	 */
	public void setHelper(boolean isHelper) {
		this.isHelper = isHelper;
	}

	public boolean getIsHelper() {
		return isHelper;
	}
	public void setIsHelper(boolean isHelper) {
		this.isHelper = isHelper;
	}

	private long userId;
	//--------getter/setter#S--------------------------------------------------------
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRName() {
		return rName;
	}
	public void setRName(String rName) {
		this.rName = rName;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getRHead() {
		return rHead;
	}
	public void setRHead(String rHead) {
		this.rHead = rHead;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getLb() {
		return lb;
	}
	public void setLb(int lb) {
		this.lb = lb;
	}
	public int getZg() {
		return zg;
	}
	public void setZg(int zg) {
		this.zg = zg;
	}
	public int getSfs() {
		return sfs;
	}
	public void setSfs(int sfs) {
		this.sfs = sfs;
	}
	public int getTls() {
		return tls;
	}
	public void setTls(int tls) {
		this.tls = tls;
	}
	public int getFqs() {
		return fqs;
	}
	public void setFqs(int fqs) {
		this.fqs = fqs;
	}
	public int getSf() {
		return sf;
	}
	public void setSf(int sf) {
		this.sf = sf;
	}
	public int getTl() {
		return tl;
	}
	public void setTl(int tl) {
		this.tl = tl;
	}
	public int getFq() {
		return fq;
	}
	public void setFq(int fq) {
		this.fq = fq;
	}
	public int getQd() {
		return qd;
	}
	public void setQd(int qd) {
		this.qd = qd;
	}
	public int getGm() {
		return gm;
	}
	public void setGm(int gm) {
		this.gm = gm;
	}
	public int getSw() {
		return sw;
	}
	public void setSw(int sw) {
		this.sw = sw;
	}
	public int getFg() {
		return fg;
	}
	public void setFg(int fg) {
		this.fg = fg;
	}
	//--------getter/setter#E--------------------------------------------------------
	
	
	

	/**
	 * 球员编号
	 */
	private long id;

	private String name;
	private String rName;//球队中的昵称
	private String head;
	private String rHead;//球队中的备注头像
	private int num;

	/**
	 * 以下为比赛数据
	 */
	private int score;//得分
	private int lb;//篮板
	private int zg;//助攻
	private int sfs;
	private int tls;
	private int fqs;

	private int sf;
	private int tl;
	private int fq;
	private int qd;//抢断
	private int gm;//盖帽
	private int sw;//失误
	private int fg;
	
	
	//--------rank信息#S----------------------
	/**
	 * 球员排名
	 */
	private int rank;//排名
	
	private double tlp;
	
	private double sfp;
	
	private int jc;
	//--------rank信息#E----------------------
	
}
