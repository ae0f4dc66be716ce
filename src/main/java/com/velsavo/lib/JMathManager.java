package com.velsavo.lib;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数学计算
 */
public class JMathManager {

	/**
	 * 按格式四舍五入, 如 getDouble(2.25, "#.0") = 2.3, getDouble(0.756, "#.00") = 0.76
	 * @param value 数值
	 * @param format DecimalFormat格式
	 */
	public static double getDouble(double value, String format) {
		DecimalFormat df = new DecimalFormat(format);
		df.setRoundingMode(RoundingMode.HALF_UP);
		try {
			return df.parse(df.format(value)).doubleValue();
		} catch (Exception e) {
			return value;
		}
	}
}
