/*
 * Shows a wanted item's pictures full size in a swipe view: one empty page per picture, with page
 * number equal to picture index. initPicData chooses the picture source from intent flags. initpic
 * then creates the pages, loads the first two and on each page change fills the next page ahead
 * and empties the page left behind. Only the current page and its neighbours hold image views,
 * which keeps memory bounded for long picture lists.
 */
package cn.gartenor.ui.wanted;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.ImageDispose;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.NewestPicDao;
import cn.gartenor.service.member.MemFavoWantedListServiceImpl;
import cn.gartenor.service.supply.WantedPicServiceImpl;
import cn.gartenor.util.ImageLoaderAddLoadingUtil;
import cn.evvera.R;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingView;

import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * 求购的大图（ProductPicActivity 的求购版）：左右翻页，只保留当前页和相邻页的图片。
 */
public class WantedPicActivity extends BaseActivity {
	private List<WantedPicBean> wantedPicBeans;
	private SwipeView mSwipeView;
	private TextView descTextView; // 描述TextView
	private WantedBean wantedBean;
	/**
	 * Placeholder decoded once in initpic and shared by every page's LoadingImageView.
	 */
	private Bitmap bitmap;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.product_pic);
		mSwipeView = (SwipeView) findViewById(R.id.product_pic_swipe_view);
		descTextView = (TextView) this.findViewById(R.id.pic_top_TextView);
		Intent intent = getIntent();
		// The "wantedBean" extra is required; initPicData dereferences it at once.
		wantedBean = (WantedBean) intent.getSerializableExtra("wantedBean");
		initPicData(intent);
		initpic();
	}

	/** 图片来源与详情页相同：收藏、最新、商铺带来的，否则本地求购图片 */
	private void initPicData(Intent intent) {
		int wantedid = wantedBean.getId();
		int catid = wantedBean.getCatid();
		// The flags are checked in this order and the first true one wins; with none set, the
		// wanted-picture service is used.
		if (intent.getBooleanExtra("isfroMember", false)) {
			wantedPicBeans = new MemFavoWantedListServiceImpl(this).getWantedPicList(wantedid, catid);
		} else if (intent.getBooleanExtra("isNewest", false)) {
			wantedPicBeans = new NewestPicDao(this).query(wantedid, catid);
		} else if (intent.getBooleanExtra("isFromStore", false)) {
			wantedPicBeans = wantedBean.getPics();
		} else {
			wantedPicBeans = new WantedPicServiceImpl(this).getPicList(wantedid, catid);
		}
		// A null result becomes an empty list, so the later size() and get() calls need no null
		// checks.
		if (wantedPicBeans == null) {
			wantedPicBeans = new ArrayList<WantedPicBean>();
		}
	}

	private void initpic() {
		setTitleText(0);
		bitmap = ImageDispose.drawableToBitmap(getResources().getDrawable(R.drawable.defaule));
		// 每张图一个空页，页号即图片下标；先载前两张
		for (int i = 0; i < wantedPicBeans.size(); i++) {
			mSwipeView.addView(new FrameLayout(this));
		}
		// loadPage ignores indexes out of range, so one picture or none is fine.
		loadPage(0);
		loadPage(1);
		mSwipeView.setOnPageChangedListener(new SwipeView.OnPageChangedListener() {
			@Override
			public void onPageChanged(int oldPage, int newPage) {
				setTitleText(newPage);
				// 载入前进方向的下一页，清掉另一侧离开的页
				int step = newPage > oldPage ? 1 : -1;
				loadPage(newPage + step);
				int old = oldPage - step;
				if (old >= 0 && old < wantedPicBeans.size()) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(old)).removeAllViews();
				}
			}
		});
	}

	private void setTitleText(int page) {
		// Page 0 of 5 pictures shows "title(1/5)".
		descTextView.setText(wantedBean.getTitle() + "(" + (page + 1) + "/" + wantedPicBeans.size() + ")");
	}

	/** 大图放进该页；已有图片或越界时不动 */
	private void loadPage(int page) {
		if (page < 0 || page >= wantedPicBeans.size()) {
			return;
		}
		FrameLayout pageLayout = (FrameLayout) mSwipeView.getChildContainer().getChildAt(page);
		// A page kept as a neighbour already has content, so it is not loaded twice.
		if (pageLayout.getChildCount() > 0) {
			return;
		}
		LoadingView liv = new LoadingImageView(this, bitmap, false);
		LoadingView livBack = liv;
		try {
			WantedPicBean wantedPicBean = wantedPicBeans.get(page);
			// The bean and its view point at each other through the tag and setLv.
			liv.getChildAt(0).setTag(wantedPicBean);
			wantedPicBean.setLv(liv);
			// The loader may return a different LoadingView than liv; if that one is still
			// attached elsewhere, it is detached first, since an Android view can have only one
			// parent.
			livBack = ImageLoaderAddLoadingUtil.instance.setImageDrawableSaveNoCut(wantedPicBean.getPic2Path(),
					wantedPicBean.getPic2Url(), liv);
			if (livBack != liv && livBack.getParent() != null) {
				((FrameLayout) livBack.getParent()).removeView(livBack);
			}
		} catch (Exception e) {
			Log.e("norvevik", "" + e.getMessage());
		}
		// If loading threw, livBack is still liv, so the page at least shows the placeholder.
		FrameLayout framelayout = new FrameLayout(this);
		framelayout.addView(livBack);
		pageLayout.addView(framelayout);
	}

	public void back(View view) {
		finish();
		// Plays the reverse of the slide-in animation when leaving.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
