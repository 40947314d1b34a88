/*
 * Serves a ViewPager from a caller-supplied list of Views: each page is the View at that index,
 * added to the container when created and removed when destroyed.
 */
package cn.gartenor.ui.store;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 分类菜单分页：每页是列表里的一个View，列表在设置后还会追加页面。
 */
public class SlideMenuAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public SlideMenuAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the View itself as the page key, so an identity check is enough
		// here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
