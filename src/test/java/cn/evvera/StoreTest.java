package cn.evvera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import backend.Data;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.store.StoreListAdapter;
import cn.gartenor.util.Constants;

public class StoreTest extends AppTest {

	/** 店铺选项卡（资讯首页第一次载入完才可点） */
	static Activity storeTab(AppMainActivity app) {
		assertTrue(Constants.storeButton.isClickable());
		Constants.storeButton.performClick();
		assertTrue(waitFor(() -> ((PullToRefreshListView) app.getCurrentActivity().findViewById(R.id.storeListView))
				.getRefreshableView().getAdapter() != null));
		return app.getCurrentActivity();
	}

	/** 手指在列表上下拉（down）或上拉 */
	static void pull(View v, boolean down) {
		float[] ys = down ? new float[] { 200, 260, 300, 1500 } : new float[] { 900, 840, 800, -400 };
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[3], 0));
		settle();
	}

	/** 列表翻到最后一行（再上拉才是取更多） */
	static void toEnd(ListView list) {
		list.setSelection(list.getCount() - 2);
		idleFor(100);
	}

	/** 后台数据里添一条，返回其 id（后台的 org.json 在沙箱外，用它的类加载器建） */
	@SuppressWarnings("unchecked")
	static int addRow(String coll, String json) throws Exception {
		int id = Data.nextId(coll);
		Object row = Data.class.getClassLoader().loadClass("org.json.JSONObject").getConstructor(String.class)
				.newInstance("{id:" + id + ", " + json + "}");
		((List<Object>) (List<?>) Data.list(coll)).add(row);
		Data.bump(coll);
		return id;
	}

	static TextView textIn(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = textIn(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** 列表里显示的店 */
	static List<StoreInfoBean> stores(ListView list) {
		return ((StoreListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getStoreList();
	}

	@Test
	public void storesByCategory() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		AppMainActivity app = startApp();
		Activity store = storeTab(app);
		ViewPager pager = (ViewPager) store.findViewById(R.id.slideMenu);
		assertEquals(2, pager.getAdapter().getCount()); // 全部 + 4 类，每页 3 个
		PullToRefreshListView ptr = (PullToRefreshListView) store.findViewById(R.id.storeListView);
		ListView list = ptr.getRefreshableView();
		assertEquals(20, stores(list).size());
		assertEquals("全部", ((TextView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getText());

		textIn(pager, "制造业").performClick();
		assertTrue(waitFor(() -> stores(list).get(0).getCatId() == 1));
		for (StoreInfoBean s : stores(list)) {
			assertEquals(1, s.getCatId());
		}
		// 后台新添一家制造业的店，下拉刷新后排在最前
		int added = addRow("companies", "uid:1, catid:1, title:'新开张机械厂', updatetime:1900000000");
		try {
			pull(ptr, true);
			assertTrue(waitFor(() -> "新开张机械厂".equals(stores(list).get(0).getTitle())));
		} finally {
			Data.del("companies", added);
		}

		// 全部：首页 20 家，上拉再取其余 4 家，再拉提示没有更多
		textIn(pager, "全部").performClick();
		assertTrue(waitFor(() -> stores(list).get(0).getCatId() == 0));
		toEnd(list);
		pull(ptr, false);
		assertTrue(waitFor(() -> stores(list).size() == 24));
		toEnd(list);
		pull(ptr, false);
		assertTrue(waitFor(() -> store.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast())));
	}
}
