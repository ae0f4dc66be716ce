package com.velsavo.model.team;

/**
 * 球队中球员类型
 * 
 *
 */
public class TeamPlayerEnum {
	/**
	 * 球队创建者
	 */
	public static final int Leader = 1;
	/**
	 * 球队成员
	 */
	public static final int PrimaryPlayer = 2;
	/**
	 * 客串球员
	 */
	public static final int PasserBy = 3;
}
