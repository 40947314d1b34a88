/*
 * Holds one TextView reference named title, with no behavior.
 */
package cn.gartenor.ui.supply;

import android.widget.TextView;

class Holder {
	TextView title;
}
