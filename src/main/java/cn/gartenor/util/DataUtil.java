/*
 * Converts a seconds timestamp into elapsed days, rounding any partial day up.
 */
package cn.gartenor.util;

/**
 * 日期计算
 */
public class DataUtil {

	/**
	 * created（秒）到现在经过的天数，不满一天按一天算：今天注册为1，七天前为7
	 */
	public static long dateDiff(int created) {
		long diff = System.currentTimeMillis() / 1000 - created;
		long day = 24 * 60 * 60;
		return (diff + day - 1) / day;
	}
}
