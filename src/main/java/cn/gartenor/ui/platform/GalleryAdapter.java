/*
 * Shows recent activities in a gallery, one row per HuoDongBean, with each row sized to a fixed
 * fraction of the screen. The constructor decodes a single placeholder bitmap once and keeps it in
 * bm. Every inflated row and every item without a picture URL shows that bitmap. Rows with a URL
 * load their picture through ImageLoaderUtil. When the list is null, the adapter reports one row,
 * and getView returns a "no data" tip view for it.
 */
package cn.gartenor.ui.platform;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.HuoDongBean;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

import java.util.List;

/**
 * 类<code>GalleryAdapter</code>
 * 
 * @description 协会活动（最近）列表的适配器
 */
public class GalleryAdapter extends BaseAdapter {

	/**
	 * Each row's clickable area uses these fractions of the screen size. For example, on a
	 * 1080x1920 screen the item layout becomes 810x1344 pixels. SCALE_X also sets the width of the
	 * placeholder bitmap.
	 */
	private final float SCALE_X = 0.75f;
	private final float SCALE_Y = 0.70f;
	// 协会活动列表项相对于整个屏幕的宽、高的比例

	private LayoutInflater inflater;
	public List<HuoDongBean> mList;
	/**
	 * IndexListActivity.onDestroy recycles this bitmap and sets it to null, so no row may use it
	 * after the activity is destroyed.
	 */
	public Bitmap bm;

	public GalleryAdapter(Activity at, List<HuoDongBean> list) {
		inflater = at.getLayoutInflater();
		mList = list;

		bm = getBitmap(at.getResources(), R.drawable.default_at_medium);

	}

	@Override
	public int getCount() {
		// A null list still reports one row so that getView can return the tip view at position 0.
		// An empty list reports zero rows and shows nothing.
		return mList == null ? 1 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so the click handler reads mList by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = inflater.getContext();
		// The tip view is inflated fresh on each call, and convertView is not reused in this case.
		if (mList == null)
			return getTipView(context.getString(R.string.no_data_tip));

		// 新建convertView时需要按屏幕尺寸设置列表项的大小
		ViewHolderForHuodong viewHolder = null;
		// Sizing and view lookup happen only when a row is inflated. A recycled row already has
		// its size and carries its holder in its tag.
		if (convertView == null) {
			// 获取Resources资源
			Resources resources = context.getResources();
			// 如果contentView未加载，则需要加载contentView资源
			convertView = inflater.inflate(R.layout.activity_list_item, null);
			// 获取屏幕的宽、高
			int width = resources.getDisplayMetrics().widthPixels;
			int height = resources.getDisplayMetrics().heightPixels;

			// 根据获取到屏幕宽、高信息设置点击框的大小
			View item_layout = convertView.findViewById(R.id.item_layout);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * SCALE_X),
					(int) (height * SCALE_Y));
			item_layout.setLayoutParams(params);

			// 设置ViewHolder
			viewHolder = new ViewHolderForHuodong();
			viewHolder.title = (TextView) convertView.findViewById(R.id.at_title);
			viewHolder.organizer = (TextView) convertView.findViewById(R.id.at_organizer);
			viewHolder.address = (TextView) convertView.findViewById(R.id.at_address);
			viewHolder.time = (TextView) convertView.findViewById(R.id.at_time);
			viewHolder.interest_num = (TextView) convertView.findViewById(R.id.interesting_num);
			viewHolder.status = (TextView) convertView.findViewById(R.id.at_status);
			viewHolder.thumbImage = (ImageView) convertView.findViewById(R.id.at_thumb_image);
			// The placeholder is set when the view is inflated, and again below for items with no picture.
			viewHolder.thumbImage.setImageBitmap(bm);

			// Fake bold makes the status text heavier through its Paint, without changing the
			// view's typeface.
			viewHolder.status.getPaint().setFakeBoldText(true);

			// 向convertView设置viewHolder作为标签
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderForHuodong) convertView.getTag();
		}

		// The position is used directly as an index, so mList must hold at least getCount() items.
		HuoDongBean bean = mList.get(position);

		viewHolder.title.setText(bean.title);
		viewHolder.organizer.setText(bean.organizer);
		viewHolder.address.setText(bean.address);

		// Two AppUtil.compareTime checks pick one of three formats. When both checks pass, begin
		// 03/05 09:00 and end 03/05 11:00 show as "03/05 09:00 至 11:00". When only the first
		// passes, both ends use "MM/dd HH:mm". When it fails, both ends include the year.
		boolean isCompareYear = AppUtil.compareTime(bean.begin_time,
				bean.end_time, 1);
		if (isCompareYear) {
			boolean isCompareDay = AppUtil.compareTime(bean.begin_time,
					bean.end_time, 6);
			if (isCompareDay) {
				String format = "MM/dd HH:mm";
				String ss = AppUtil.getDataString(bean.begin_time, format);
				String ee = AppUtil.getDataString(bean.end_time, "HH:mm");

				viewHolder.time.setText(ss + " 至 " + ee);
			} else {
				String format = "MM/dd HH:mm";
				String ss = AppUtil.getDataString(bean.begin_time, format);
				String ee = AppUtil.getDataString(bean.end_time, format);

				viewHolder.time.setText(ss + " 至 " + ee);
			}
		} else {
			String format = "yyyy/MM/dd HH:mm";
			String ss = AppUtil.getDataString(bean.begin_time, format);
			String ee = AppUtil.getDataString(bean.end_time, format);

			viewHolder.time.setText(ss + " 至 " + ee);
		}

		viewHolder.interest_num.setText(bean.interests + "");

		// 根据当前时间显示出活动状态
		int tempTime = (int) (System.currentTimeMillis() / 1000);
		// tempTime is the current time in whole seconds, so reg_end_time and begin_time are
		// compared as second counts. Before the registration deadline the status reads "报名中...".
		// Between the deadline and the start it reads "即将开始". From begin_time onward it reads
		// "活动中...", with no end check.
		if (tempTime < bean.reg_end_time)
			viewHolder.status.setText("报名中...");
		else if (tempTime < bean.begin_time)
			viewHolder.status.setText("即将开始");
		else
			viewHolder.status.setText("活动中...");

		// With no picture URL the placeholder is shown.
		if (bean.pic != null && !bean.pic.equals(""))
			ImageLoaderUtil.instance.setImageDrawable("", bean.pic,
					viewHolder.thumbImage, true);
		else
			viewHolder.thumbImage.setImageBitmap(bm);

		return convertView;
	}

	/**
	 * Decodes the resource as RGB_565, which uses two bytes per pixel and no alpha. It then scales
	 * the image to SCALE_X of the screen width and keeps the aspect ratio. For example, a 400x300
	 * source on a 1080-wide screen becomes 810 wide and 300*810/400 = 607.5, truncated to 607,
	 * high.
	 */
	private Bitmap getBitmap(Resources resources, int resID) {
		// 获取屏幕的宽
		int width = resources.getDisplayMetrics().widthPixels;
		BitmapFactory.Options opt2 = new BitmapFactory.Options();
		opt2.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap temp = BitmapFactory.decodeStream(
				resources.openRawResource(resID), null, opt2);

		float w = width * SCALE_X;// 目标宽度
		return Bitmap.createScaledBitmap(temp, (int) w,
				(int) (temp.getHeight() * w / temp.getWidth()), true);
	}

	/**
	 * Inflates the shared no-message layout and fills its tip text. The view has no parent and is
	 * not cached.
	 */
	private View getTipView(String tip) {
		View rootView = inflater.inflate(R.layout.nomsg_layout, null);

		TextView tipView = (TextView) rootView.findViewById(R.id.tip_view);
		tipView.setText(tip);

		return rootView;
	}

}
