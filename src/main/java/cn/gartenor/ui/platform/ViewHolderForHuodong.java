/*
 * Holds the views of one activity list row, so they can be set without looking them up again.
 */
package cn.gartenor.ui.platform;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderForHuodong {
	public ImageView thumbImage;
	public TextView title;
	public TextView organizer;
	public TextView time;
	public TextView address;
	public TextView interest_num;
	public TextView status;
}
