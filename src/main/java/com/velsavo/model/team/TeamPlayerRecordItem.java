package com.velsavo.model.team;

/**
 * 球队球员记录
 * 如：得分、篮板、罚球等记录
 *
 */
public class TeamPlayerRecordItem {
	/**
	 * Same counters, in the same order, as score through fg in PlayerMatchCliData.
	 */
	public int Score;//得分
	public int Lb;//篮板
	public int Zg;//助攻
	public int Sfs;
	public int Tls;
	public int Fqs;
	public int Sf;
	public int Tl;
	public int Fq;
	public int Qd;//抢断
	public int Gm;//盖帽
	public int Sw;//失误
	public int Fg;
	
	public int JoinCount;//参与场次数
}
