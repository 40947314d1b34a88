/*
 * Package-private container with one mutable TextView field and no behavior.
 */
package cn.gartenor.ui.wanted;

import android.widget.TextView;

/**
 * 列表项的ViewHolder，缓存标题控件。
 */
class Holder {
	TextView title;
}
