package com.velsavo.core;

/**
 * 字符串管理器
 */
public class StringManager {

	/**
	 * 字符串是否为null或空串
	 * @param str
	 * @return
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 生成带颜色的HTML文字（供 Html.fromHtml 使用）
	 * @param str 文字
	 * @param color 颜色, 如 "#5E95BF"
	 * @return 如 &lt;font color="#5E95BF"&gt;文字&lt;/font&gt;
	 */
	public static String getColorStr(String str, String color) {
		return "<font color=\"" + color + "\">" + str + "</font>";
	}
}
