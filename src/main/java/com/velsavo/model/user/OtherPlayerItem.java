/*
 * A row of a team's other-players list. The constructor makes either a title row, from its flag
 * and header text, or the shell of a player row, whose PlayerItem and flags are then set through
 * setters. The four flags are independent booleans, all false until set; nothing here keeps them
 * consistent, so the code that builds the list decides which combinations it shows.
 */
package com.velsavo.model.user;

/**
 * 球队其他队员列表项: 标题行(isTitle, header)或队员行(playerItem 及操作标记)
 */
public class OtherPlayerItem {
	private boolean isTitle;
	private String header;
	/**
	 * Stays null on a title row, since the constructor never sets it.
	 */
	private PlayerItem playerItem;
	private boolean isManager;// 是否数据管理员
	private boolean isExpel;// 是否标记踢出
	private boolean isOperateExpel;// 操作为踢人(否则为设置管理员)
	private boolean isShowOperate;// 是否显示操作图标

	public OtherPlayerItem(boolean isTitle, String header) {
		this.isTitle = isTitle;
		this.header = header;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public String getHeader() {
		return header;
	}

	public PlayerItem getPlayerItem() {
		return playerItem;
	}

	public void setPlayerItem(PlayerItem playerItem) {
		this.playerItem = playerItem;
	}

	public boolean isManager() {
		return isManager;
	}

	public void setManager(boolean isManager) {
		this.isManager = isManager;
	}

	public boolean isExpel() {
		return isExpel;
	}

	public void setExpel(boolean isExpel) {
		this.isExpel = isExpel;
	}

	public boolean isOperateExpel() {
		return isOperateExpel;
	}

	public void setOperateExpel(boolean isOperateExpel) {
		this.isOperateExpel = isOperateExpel;
	}

	public boolean isShowOperate() {
		return isShowOperate;
	}

	public void setShowOperate(boolean isShowOperate) {
		this.isShowOperate = isShowOperate;
	}
}
