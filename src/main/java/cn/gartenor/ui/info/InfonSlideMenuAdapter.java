/*
 * Reuses SlideMenuAdapter unchanged: the constructor hands the View list to the superclass, which
 * keeps that same list object.
 */
package cn.gartenor.ui.info;

import android.view.View;

import cn.gartenor.ui.store.SlideMenuAdapter;

import java.util.ArrayList;

/**
 * 首页资讯分类菜单分页，与商铺的SlideMenuAdapter相同。
 */
public class InfonSlideMenuAdapter extends SlideMenuAdapter {

	public InfonSlideMenuAdapter(ArrayList<View> views) {
		super(views);
	}
}
