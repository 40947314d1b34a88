/*
 * Declares a callback that receives a boolean checked state when it changes.
 */
package cn.gartenor.ui.more;

public interface TencentListener {
	public void OnChanged(boolean CheckState);
}
