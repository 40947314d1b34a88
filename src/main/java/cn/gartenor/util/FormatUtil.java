/*
 * Formats a price with two decimals, using DecimalFormat's default half-even rounding.
 */
package cn.gartenor.util;

import java.text.DecimalFormat;

/**
 * 数字格式化
 */
public class FormatUtil {

	/**
	 * 价格保留两位小数，如 12.5 显示为 12.50
	 */
	public static String formatPrice(double price) {
		return new DecimalFormat("0.00").format(price);
	}
}
