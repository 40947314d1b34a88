package cn.evvera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Data;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.service.info.InfoServiceImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.info.IndexActivity;
import cn.gartenor.util.Constants;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Info tab: home, categories, news detail, comments, favourites, ads, newest members, business card. */
public class InfoTest extends AppTest {

	@Before
	public void guest() {
		Constants.USER_ID = 0; // static: a login of an earlier test must not carry over
	}

	static String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Number of rows the list's own adapter holds (without the pull header). */
	static int rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps the shown row that contains the text. */
	static void tapRow(ListView lv, String text) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			if (texts(row).contains(text)) {
				lv.performItemClick(row, lv.getPositionForView(row), 0);
				return;
			}
		}
		fail("no row " + text);
	}

	/** Runs a user action that starts a load and waits until the load has run (settle() alone may look before the pool took it). */
	static void loads(Runnable action) {
		long done = pool.getCompletedTaskCount();
		action.run();
		assertTrue(waitFor(() -> pool.getCompletedTaskCount() > done));
	}

	static void tap(View v) {
		loads(v::performClick);
	}

	/** A pull gesture let go: the list's own refresh listener runs, as at the end of the touch. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pull(Activity a, int id, boolean up) {
		PullToRefreshBase v = (PullToRefreshBase) a.findViewById(id);
		loads(() -> {
			try {
				java.lang.reflect.Field f1 = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
				java.lang.reflect.Field f2 = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
				f1.setAccessible(true);
				f2.setAccessible(true);
				if (f1.get(v) != null) {
					((PullToRefreshBase.OnRefreshListener) f1.get(v)).onRefresh(v);
				} else if (up) {
					((PullToRefreshBase.OnRefreshListener2) f2.get(v)).onPullUpToRefresh(v);
				} else {
					((PullToRefreshBase.OnRefreshListener2) f2.get(v)).onPullDownToRefresh(v);
				}
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** The login screen the app has just asked for: logs in a seeded member. */
	static void logIn(String name) {
		Intent i = nextStarted();
		assertEquals(MemberLoginActivity.class.getName(), i.getComponent().getClassName());
		MemberLoginActivity login = open(MemberLoginActivity.class, i);
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText("123456");
		tap(login.findViewById(R.id.member_login_btn));
		assertTrue(login.isFinishing());
		assertNotEquals(0, Constants.USER_ID);
	}

	static IndexActivity home() {
		return (IndexActivity) startApp().getCurrentActivity();
	}

	/** Adds a row (JSON text) to the server's data and raises the collection's version. */
	@SuppressWarnings("unchecked")
	static void add(String coll, String json) throws Exception {
		Object row = Data.class.getClassLoader().loadClass("org.json.JSONObject").getConstructor(String.class).newInstance(json);
		((List<Object>) (List<?>) Data.list(coll)).add(row);
		Data.bump(coll);
	}

	@Test
	public void startShowsTabsAndInfoHome() {
		AppMainActivity app = startApp();
		RadioGroup tabs = (RadioGroup) app.findViewById(R.id.app_main_tab_rg);
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			labels.append(((RadioButton) tabs.getChildAt(i)).getText()).append(' ');
		}
		assertEquals("资讯 商圈 会员店 会员 更多 ", labels.toString());
		assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
		String home = texts(app.getTabHost().getCurrentView());
		System.out.println(home);
		assertTrue(home.contains("首页\n协会动态\n行业资讯\n政策法规\n"));
		assertTrue(home.contains("协会与高校共建人才实训基地\n"));
	}

	/** Finds the first view of a type under v. */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void homeShowsAllPartsAndPullDownRefreshes() throws Exception {
		IndexActivity home = home();
		ListView lv = list(home, R.id.recommend_listview);
		String s = shown(home);
		assertTrue(s.contains("首页\n协会动态\n行业资讯\n政策法规\n"));
		assertTrue(s.contains("第三届会员产品展销会火热报名中\n")); // top ad caption
		assertTrue(s.contains("协会与高校共建人才实训基地\n协会与高校共建人才实训基地。本网讯"));
		assertTrue(s.contains("最低工资标准调整通知\n"));
		assertTrue(s.contains("张伟\n会长\n")); // recommended companies
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		assertEquals(2, find(a.getView(a.getCount() - 1, null, lv), ViewFlipper.class).getChildCount()); // foot ads
		// the server gets a new cover news and a new top ad; pull down shows them
		add("news", "{id:901,catid:1,title:'协会换届选举大会召开',desc:'大会选出新一届理事会。',created:1735700000,"
				+ "updatetime:1735700000,companyname:'协会秘书处',recommend:1,push_time:0}");
		add("ads", "{id:901,pos:'top',img:'ad_top_1.png',desc:'换届大会专题',url:'http://www.example.com/v.html',order:0,type:1}");
		try {
			pull(home, R.id.recommend_listview, false);
			s = shown(home);
			assertTrue(s.contains("换届大会专题\n"));
			assertTrue(s.contains("协会换届选举大会召开\n大会选出新一届理事会。\n协会与高校共建人才实训基地\n"));
			assertFalse(s.contains("快递业务量同比增长两成")); // three cover news at most
			assertEquals(home.getString(R.string.has_new_data), ShadowToast.getTextOfLatestToast());
		} finally {
			Data.del("news", 901);
			Data.del("ads", 901);
		}
	}

	/** The view under v that shows exactly this text. */
	static View text(View v, String t) {
		if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = text(((ViewGroup) v).getChildAt(i), t);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void categoryTabAndPullUpForMore() throws Exception {
		IndexActivity home = home();
		System.out.println("T1 " + System.currentTimeMillis());
		tap(text(home.findViewById(R.id.info_cat), "协会动态"));
		System.out.println("T2 " + System.currentTimeMillis());
		ListView lv = list(home, R.id.infocat_listview);
		System.out.println("T3 " + System.currentTimeMillis());
		assertEquals(View.GONE, home.findViewById(R.id.index_recommend_relativelayout).getVisibility());
		System.out.println("T4 " + System.currentTimeMillis());
		assertEquals(20, rows(lv)); // 25 news in the category, newest first
		String s = shown(home);
		System.out.println("T6 " + System.currentTimeMillis());
		assertTrue(s.indexOf("协会与高校共建人才实训基地") < s.indexOf("协会举办新春团拜会"));
		System.out.println("T7 " + System.currentTimeMillis());
		assertFalse(s.contains("最低工资标准调整通知")); // another category
		pull(home, R.id.infocat_listview, true);
		System.out.println("T9 " + System.currentTimeMillis());
		assertEquals(25, rows(lv));
		System.out.println("T10 " + System.currentTimeMillis());
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		System.out.println("T11 " + System.currentTimeMillis());
		assertTrue(texts(a.getView(24, null, lv)).startsWith("协会召开第五届理事会第三次")); // the oldest of the category
		pull(home, R.id.infocat_listview, true);
		System.out.println("T13 " + System.currentTimeMillis());
		assertEquals(home.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
		System.out.println("T14 " + System.currentTimeMillis());
	}
}
