/*
 * Supplies thumbnail ImageViews from an ArrayList of PictureBean that the adapter owns. The
 * constructor copies the given entries into that list, while getAll hands out the same internal
 * list, so changes made through either one show up in getCount and getView.
 */
package cn.gartenor.ui.platform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.gartenor.dataaccess.bean.PictureBean;
import cn.gartenor.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类<code>PictureAdapter</code>
 * 
 * @description 活动详情里横排的照片缩略图
 */
public class PictureAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<PictureBean> mList = new ArrayList<PictureBean>();

	public PictureAdapter(Context context, List<PictureBean> list) {
		mContext = context;
		// 没有照片时也保留一个空列表，上传后还要往里加
		if (list != null) {
			mList.addAll(list);
		}
	}

	/** 列表本身，调用方会往里追加；可序列化传给大图页 */
	public List<PictureBean> getAll() {
		return mList;
	}

	/** 新照片放在最前面，不刷新，由调用方自己插入View */
	public void add(PictureBean p) {
		mList.add(0, p);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PictureBean pic = mList.get(position);
		// Each call builds a new ImageView, 80 dp square with a left margin of a tenth of that,
		// e.g. 160 px and 16 px at density 2.0.
		int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
		ImageView iv = new ImageView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.leftMargin = size / 10;
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null or empty thumb_pic falls back to the full img_path.
		String url = pic.thumb_pic == null || pic.thumb_pic.length() == 0 ? pic.img_path : pic.thumb_pic;
		ImageLoaderUtil.instance.setImageDrawable("", url, iv, true);
		return iv;
	}
}
