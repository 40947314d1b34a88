/*
 * Holds a pending pair of in/out animation ids; 0 means none, and set overwrites an uncleared
 * pair.
 */
package cn.gartenor.util;

/**
 * 页面切换动画：子页面（Tab中的Activity）不能自己设置切换动画，
 * 先记下进出动画，由AppMainActivity.onPause应用后清除
 */
public class AnimCommon {
	public static int in = 0;
	public static int out = 0;

	public static void set(int inAnim, int outAnim) {
		in = inAnim;
		out = outAnim;
	}

	public static void clear() {
		in = 0;
		out = 0;
	}
}
