/*
 * Runs the Info tab's screens under the harness and checks what they show, what the local store
 * and the server data hold, and which intents they start. Tests begin from home() or splash() and
 * reach further screens by taking the next started intent and opening it. Results are handed back
 * with receiveResult where the first screen waits for one. The helpers read list rows through the
 * adapter wrapped by HeaderViewListAdapter, search view trees by type, text or ad tag, and fire
 * the pull-to-refresh listeners by reflection. Tests that add server rows remove them in finally.
 */
package cn.evvera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Data;
import cn.gartenor.dataaccess.bean.AdvBean;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.service.info.InfoServiceImpl;
import cn.gartenor.service.info.NewestMemberServiceImpl;
import cn.gartenor.service.member.MemFavoInfoListServiceImpl;
import cn.gartenor.service.supply.SupplyInfoServiceImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.comment.CommentListActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.info.CardActivity;
import cn.gartenor.ui.info.IndexActivity;
import cn.gartenor.ui.info.InfoDetailActivity;
import cn.gartenor.ui.share.ShareListActivity;
import cn.gartenor.ui.info.NewestInfoActivity;
import cn.gartenor.ui.info.NewestMemberActivity;
import cn.gartenor.ui.member.MemberMsgDetailActivity;
import cn.gartenor.ui.platform.IndexListActivity;
import cn.gartenor.util.Constants;

import cn.norvevik.component.MyGallery;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Info tab: home, categories, news detail, comments, favourites, ads, newest members, business card. */
public class InfoTest extends AppTest {

	/**
	 * Reads the whole window from its decor view, so bars outside the content area are included.
	 */
	static String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static ListView list(Activity a, int id) {
		// The layout holds the library's pull-to-refresh wrapper; getRefreshableView returns the
		// inner ListView that holds the rows.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Number of rows the list's own adapter holds (without the pull header). */
	static int rows(ListView lv) {
		// The cast holds because ListView wraps its adapter in a HeaderViewListAdapter once header
		// views are added, as the pull header is.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** What the list's adapter shows in row i (counted without the pull header). */
	static String row(ListView lv, int i) {
		// A new row view is built with no convertView, so any row can be read, even one scrolled
		// off the screen.
		return texts(((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv));
	}

	/** Taps the shown row that contains the text. */
	static void tapRow(ListView lv, String text) {
		// Only laid-out children are searched, so the row must be on screen; the first row whose
		// texts contain the text is used.
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			if (texts(row).contains(text)) {
				// getPositionForView gives the list position with the header counted, which is
				// what item listeners receive.
				lv.performItemClick(row, lv.getPositionForView(row), 0);
				return;
			}
		}
		fail("no row " + text);
	}

	static void tap(View v) {
		v.performClick();
		// Settling after the click lets the loads the click started finish and post their results.
		settle();
	}

	/** A pull gesture let go: the list's own refresh listener runs, as at the end of the touch. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pull(Activity a, int id, boolean up) {
		PullToRefreshBase v = (PullToRefreshBase) a.findViewById(id);
		try {
			// The listeners are private to the library and are read by field name; a missing field
			// ends in a RuntimeException.
			java.lang.reflect.Field f1 = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			java.lang.reflect.Field f2 = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f1.setAccessible(true);
			f2.setAccessible(true);
			// A list with a single OnRefreshListener ignores up; one with OnRefreshListener2 gets
			// the callback for the given direction.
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
		settle();
	}

	/** The login screen the app has just asked for: logs in a seeded member and hands the result back to the screen that asked for one. */
	static void logIn(Activity from, String name) {
		// The next started activity must be the login screen, so this is called right after the
		// action that asked for a login.
		Intent i = nextStarted();
		assertEquals(MemberLoginActivity.class.getName(), i.getComponent().getClassName());
		MemberLoginActivity login = open(MemberLoginActivity.class, i);
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText("123456");
		// Every member is logged in here with the same password; tap settles, so the login reply
		// is in before the checks.
		tap(login.findViewById(R.id.member_login_btn));
		assertTrue(login.isFinishing());
		// A finished login leaves the user's id in Constants.USER_ID, which later checks of server
		// rows use.
		assertNotEquals(0, Constants.USER_ID);
		if (from != null) {
			// receiveResult calls the asking screen's onActivityResult with the original intent,
			// as the system would; with from null, no result is delivered.
			shadowOf(from).receiveResult(i, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		}
	}

	static IndexActivity home() {
		// The first tab's current activity, reached through the main screen that startApp returns.
		return (IndexActivity) startApp().getCurrentActivity();
	}

	/** Whether the server holds a row (as JSON text) with all these parts. */
	static boolean server(String coll, String... parts) {
		for (Object row : Data.list(coll)) {
			// Putting a comma before each closing brace makes every pair end in a comma, so a part
			// such as "info_id":43, cannot match a longer value such as 430; {"type":3} becomes
			// {"type":3,}, which contains "type":3,.
			String r = row.toString().replace("}", ",}");
			// A row matches only when it contains every part; the first matching row ends the
			// search.
			if (java.util.Arrays.stream(parts).allMatch(r::contains)) {
				return true;
			}
		}
		return false;
	}

	/** Adds a row (JSON text) to the server's data and raises the collection's version. */
	@SuppressWarnings("unchecked")
	static void add(String coll, String json) throws Exception {
		// The row is built with the class loader that loaded Data, so it is of the JSONObject
		// class the server's lists hold rather than the one inside the test sandbox.
		Object row = Data.class.getClassLoader().loadClass("org.json.JSONObject").getConstructor(String.class).newInstance(json);
		((List<Object>) (List<?>) Data.list(coll)).add(row);
		// Raising the version is what lets the app's next update see the collection as newer.
		Data.bump(coll);
	}

	/** Finds the first view of a type under v. */
	static <T extends View> T find(View v, Class<T> type) {
		// The search is depth-first, parent before children; v itself is returned when it already
		// has the type.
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

	/** The view under v that shows exactly this text. */
	static View text(View v, String t) {
		// Matches the whole text exactly and, unlike texts, also finds views that are hidden.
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

	static InfoBean stored(Activity a, int type, int cat, int id) {
		// Reads through the app's own service, so it sees the local store rather than the server;
		// returns null when that id is not stored.
		for (InfoBean b : new InfoServiceImpl(a).getInfoBeanList(type, cat)) {
			if (b.getId() == id) {
				return b;
			}
		}
		return null;
	}

	/** The news detail of a cover news on the home list. */
	static InfoDetailActivity detail(String title) {
		// The title must be on one of the home list's rows shown on screen, as tapRow requires.
		tapRow(list(home(), R.id.recommend_listview), title);
		return open(InfoDetailActivity.class, nextStarted());
	}

	/** The ad picture (tagged with its AdvBean) of this ad id under v. */
	static View ad(View v, int id) {
		// Ad pictures carry their AdvBean as the view tag, which is how an ad id is found.
		if (v.getTag() instanceof AdvBean && ((AdvBean) v.getTag()).getId() == id) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = ad(((ViewGroup) v).getChildAt(i), id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** A value of a server row (JSON object of the backend), "" when absent. */
	static String value(Object row, String key) throws Exception {
		// Called by reflection because the row's class comes from the backend's class loader;
		// optString returns an empty string for a missing key.
		return (String) row.getClass().getMethod("optString", String.class).invoke(row, key);
	}

	/** The card of the first recommended company on the home list. */
	static CardActivity card(IndexActivity home) {
		// The first gallery under the home list holds the recommended companies; position 0 is
		// clicked with a freshly built item view.
		MyGallery g = find(list(home, R.id.recommend_listview), MyGallery.class);
		g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
		return open(CardActivity.class, nextStarted());
	}

	@Test
	public void startShowsTabsAndInfoHome() {
		AppMainActivity app = startApp();
		RadioGroup tabs = (RadioGroup) app.findViewById(R.id.app_main_tab_rg);
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Each label is followed by a space, hence the trailing space in the expected string.
			labels.append(((RadioButton) tabs.getChildAt(i)).getText()).append(' ');
		}
		assertEquals("资讯 商圈 会员店 会员 更多 ", labels.toString());
		// The first tab is the one checked at start.
		assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
		// Only the current tab's view is read, so text from other tabs cannot match.
		String home = texts(app.getTabHost().getCurrentView());
		assertTrue(home.contains("首页\n协会动态\n行业资讯\n政策法规\n"));
		assertTrue(home.contains("协会与高校共建人才实训基地\n"));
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
		// Rows are read from the wrapped adapter; its last row holds the flipper of foot ads, two
		// of them in the seed data.
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		assertEquals(2, find(a.getView(a.getCount() - 1, null, lv), ViewFlipper.class).getChildCount()); // foot ads
		// the server gets a new cover news and a new top ad; pull down shows them
		add("news", "{id:901,catid:1,title:'协会换届选举大会召开',desc:'大会选出新一届理事会。',created:1735700000,"
				+ "updatetime:1735700000,companyname:'协会秘书处',recommend:1,push_time:0}");
		// Both rows raise their collections' versions through add, so the pull below loads them.
		add("ads", "{id:901,pos:'top',img:'ad_top_1.png',desc:'换届大会专题',url:'http://www.example.com/v.html',order:0,type:1}");
		try {
			// up is false because the home list refreshes by pulling down.
			pull(home, R.id.recommend_listview, false);
			s = shown(home);
			assertTrue(s.contains("换届大会专题\n"));
			// The new cover news comes first, ahead of the older ones.
			assertTrue(s.contains("协会换届选举大会召开\n大会选出新一届理事会。\n协会与高校共建人才实训基地\n"));
			assertFalse(s.contains("快递业务量同比增长两成")); // three cover news at most
			// The toast confirms that the app found newer data.
			assertEquals(home.getString(R.string.has_new_data), ShadowToast.getTextOfLatestToast());
		} finally {
			// The rows are removed in finally so the shared server data stay as seeded even if a
			// check fails.
			Data.del("news", 901);
			Data.del("ads", 901);
		}
	}

	@Test
	public void categoryTabAndPullUpForMore() throws Exception {
		IndexActivity home = home();
		// Tapping a category name switches the home screen from its recommended part to that
		// category's list.
		tap(text(home.findViewById(R.id.info_cat), "协会动态"));
		ListView lv = list(home, R.id.infocat_listview);
		// The recommended part is hidden once a category is chosen.
		assertEquals(View.GONE, home.findViewById(R.id.index_recommend_relativelayout).getVisibility());
		assertEquals(20, rows(lv)); // 25 news in the category, newest first
		String s = shown(home);
		// Newest first: the newer item's title appears earlier in the shown text.
		assertTrue(s.indexOf("协会与高校共建人才实训基地") < s.indexOf("协会举办新春团拜会"));
		assertFalse(s.contains("最低工资标准调整通知")); // another category
		// Pulling up loads the next page, bringing the list to all 25 rows.
		pull(home, R.id.infocat_listview, true);
		assertEquals(25, rows(lv));
		assertTrue(row(lv, 24).startsWith("协会召开第五届理事会第三次")); // the oldest of the category
		// With every row loaded, a further pull up adds nothing and shows the no_more toast.
		pull(home, R.id.infocat_listview, true);
		assertEquals(home.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
		// a category without news keeps its no-content row when pulled up; a category with news pages again
		tap(text(home.findViewById(R.id.info_cat), "会员风采"));
		// An empty category shows a single no-content row.
		assertTrue(row(lv, 0).contains(home.getString(R.string.no_content_now)));
		StoreTest.pull(home.findViewById(R.id.infocat_listview), false);
		assertEquals(1, rows(lv));
		assertTrue(row(lv, 0).contains(home.getString(R.string.no_content_now)));
		tap(text(home.findViewById(R.id.info_cat), "行业资讯"));
		// Earlier toasts are cleared so the check below sees only one raised after this point.
		ShadowToast.reset();
		StoreTest.toEnd(lv);
		StoreTest.pull(home.findViewById(R.id.infocat_listview), false);
		// All 10 news of this category fit on the first page, so the pull at the end finds no
		// more.
		assertEquals(10, rows(lv));
		assertEquals(home.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newsDetailOpensFromRowAndMarksItRead() {
		IndexActivity home = home();
		ListView lv = list(home, R.id.recommend_listview);
		// The stored copy of item 43 starts unread.
		assertFalse(stored(home, 1, 0, 43).isRead());
		tapRow(lv, "最低工资标准调整通知");
		Intent i = nextStarted();
		InfoDetailActivity detail = open(InfoDetailActivity.class, i);
		String s = shown(detail);
		// The date uses the same yyyy-MM-dd pattern on the item's time, followed by the come_from
		// label and the source name, then the body.
		assertTrue(s.contains("最低工资标准调整通知\n" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1735513600000L)) + " " + detail.getString(R.string.come_from) + "协会研究室\n"
				+ "最低工资标准调整通知。本网讯：文件自发布之日起施行"));
		// Opening the detail alone marks the stored item read.
		assertTrue(stored(home, 1, 0, 43).isRead());
		detail.findViewById(R.id.top_return_Button).performClick();
		assertTrue(detail.isFinishing());
		// Handing the detail's result back is what makes home recolour the row.
		shadowOf(home).receiveResult(i, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		settle();
		TextView title = (TextView) text(lv, "最低工资标准调整通知");
		// The title now uses the has-read colour.
		assertEquals(home.getResources().getColor(R.color.info_list_item_has_read_title), title.getCurrentTextColor());
	}

	@Test
	public void shareNewsItemWithoutPicture() {
		IndexActivity home = home();
		tap(text(home.findViewById(R.id.info_cat), "政策法规"));
		ListView lv = list(home, R.id.infocat_listview);
		// Positions here are those of the full adapter with the header counted, so i is passed
		// straight to performItemClick.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) { // the oldest row of the category, below the screen
			View row = lv.getAdapter().getView(i, null, lv);
			if (texts(row).contains("关于进一步优化营商环境的若干措施")) {
				lv.performItemClick(row, i, 0);
			}
		}
		InfoDetailActivity detail = open(InfoDetailActivity.class, nextStarted());
		detail.findViewById(R.id.info_share_Button).performClick();
		Intent share = nextStarted();
		// The share screen receives the item's title and id as extras.
		assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("关于进一步优化营商环境的若干措施", share.getStringExtra("title"));
		assertEquals(3, share.getIntExtra("id", 0));
	}

	@Test
	public void commentsFromDetailAndListWithNextPage() {
		InfoDetailActivity detail = detail("协会与高校共建人才实训基地");
		TextView count = (TextView) detail.findViewById(R.id.comment_edit);
		// The count is the number after the comment label; the label followed by 5 gives 5.
		int n = Integer.parseInt(count.getText().toString().replace(detail.getString(R.string.comment), ""));
		EditText box = (EditText) detail.findViewById(R.id.submit_edittext);
		box.performClick(); // a guest is sent to log in first
		logIn(detail, "李娜");
		// After login, the same tap opens the box and shows the publish button.
		box.performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.publish_comment_Button).getVisibility());
		box.setText("实训基地建得好，从详情页评论。");
		detail.findViewById(R.id.publish_comment_Button).performClick();
		tap(detail.findViewById(R.id.publish_comment_Button)); // tapped twice before the reply: sent once
		// The shown count rises by one.
		assertEquals(detail.getString(R.string.comment) + (n + 1), count.getText().toString());
		// The publish button is hidden again once the comment is sent.
		assertEquals(View.GONE, detail.findViewById(R.id.publish_comment_Button).getVisibility());

		count.performClick();
		CommentListActivity comments = open(CommentListActivity.class, nextStarted());
		ListView lv = list(comments, R.id.commentListView);
		// The comment list's first page shows 20 rows.
		assertEquals(20, rows(lv));
		assertTrue(shown(comments).contains("李娜\n"));
		assertTrue(shown(comments).contains("实训基地建得好，从详情页评论。"));
		pull(comments, R.id.commentListView, true); // next page: the older ones, each once
		// The n earlier comments plus the new one, with no row repeated.
		assertEquals(n + 1, rows(lv));
		// The last row is the oldest comment.
		assertTrue(row(lv, n).endsWith("这个消息很及时，谢谢分享。\n"));

		EditText input = (EditText) comments.findViewById(R.id.submit_edittext);
		input.performClick();
		input.setText("列表页也能评论。");
		comments.findViewById(R.id.send_comment_Button).performClick();
		tap(comments.findViewById(R.id.send_comment_Button)); // twice before the reply: sent once
		assertEquals(20, rows(lv)); // reloaded from the first page
		// The new comment comes first, followed by the one sent from the detail screen.
		assertTrue(row(lv, 0).endsWith("列表页也能评论。\n"));
		assertTrue(row(lv, 1).endsWith("实训基地建得好，从详情页评论。\n"));
	}

	@Test
	public void commentRefusedWhenEmptyTooLongOrClosed() {
		IndexActivity home = home();
		tap(text(home.findViewById(R.id.info_cat), "协会动态"));
		ListView lv = list(home, R.id.infocat_listview);
		// Pulling up first loads all 25 rows, including the oldest.
		pull(home, R.id.infocat_listview, true);
		// Index 24 of the wrapped adapter is list position 25, one more because of the pull
		// header.
		lv.performItemClick(((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(24, null, lv), 25, 0);
		Intent asked = nextStarted();
		InfoDetailActivity detail = open(InfoDetailActivity.class, asked); // its comments are closed
		EditText box = (EditText) detail.findViewById(R.id.submit_edittext);
		box.performClick();
		logIn(detail, "刘强");
		box.performClick();
		// Publishing an empty box is refused with a toast.
		detail.findViewById(R.id.publish_comment_Button).performClick();
		assertEquals(detail.getString(R.string.pls_input_comment), ShadowToast.getTextOfLatestToast());
		// 140 copies of one character, built from a char array of that length.
		String t140 = new String(new char[140]).replace('\0', '长');
		box.getText().insert(0, t140 + "多"); // typed or pasted at the cursor: cut back to 140
		assertEquals(t140, box.getText().toString());

		detail.findViewById(R.id.comment_edit).performClick();
		CommentListActivity comments = open(CommentListActivity.class, nextStarted());
		EditText input = (EditText) comments.findViewById(R.id.submit_edittext);
		input.performClick();
		comments.findViewById(R.id.send_comment_Button).performClick();
		assertEquals(comments.getString(R.string.pls_input_comment), ShadowToast.getTextOfLatestToast());
		input.setText(t140 + "多");
		comments.findViewById(R.id.send_comment_Button).performClick();
		// The list screen does not cut the text: 141 characters are refused with the
		// input_count_out toast.
		assertEquals(comments.getString(R.string.input_count_out), ShadowToast.getTextOfLatestToast());

		tap(detail.findViewById(R.id.publish_comment_Button)); // 140 characters, but the item takes no comments
		assertEquals(detail.getString(R.string.can_not_publish_comment), ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		shadowOf(home).receiveResult(asked, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(25, rows(lv)); // the tab lives on
		// No comment row for this item reached the server.
		assertFalse(server("comments", "\"info_id\":2,", "\"type\":2,"));
	}

	@Test
	public void favouriteNewsItem() {
		InfoDetailActivity detail = detail("最低工资标准调整通知");
		ImageView collect = (ImageView) detail.findViewById(R.id.info_collection_Button);
		collect.performClick(); // a guest logs in first
		// from is null, so the detail screen is handed no result, and the next tap is tried on the
		// same screen.
		logIn(null, "郭鹏");
		tap(collect);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The collect icon now comes from the collect_ok drawable.
		assertEquals(R.drawable.collect_ok, shadowOf(collect.getDrawable()).getCreatedFromResId());
		// The favourite is stored locally for the logged-in user.
		assertEquals("最低工资标准调整通知", new MemFavoInfoListServiceImpl(detail).getInfoBeanList(Constants.USER_ID, 43).get(0).getTitle());
		// The server also holds a favourite row of type 3 for this user and item 43.
		assertTrue(server("favorites", "\"user_id\":" + Constants.USER_ID + ",", "\"type\":3,", "\"info_id\":43,"));
		tap(collect);
		// A second tap reports that the item is already a favourite.
		assertEquals("已经收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adTapCountsPageViewAndOpensBrowserOrActivities() {
		IndexActivity home = home();
		ListView lv = list(home, R.id.recommend_listview);
		// Page-view rows are counted before the taps; each of the three ad taps below adds one.
		int pvs = Data.list("pvs").size();
		tap(ad(lv, 1)); // top ad, a web page
		Intent i = nextStarted();
		assertEquals(BrowserActivity.class.getName(), i.getComponent().getClassName());
		// A web ad opens the in-app browser with the ad's url.
		assertEquals("http://www.example.com/expo.html", i.getStringExtra("url"));
		tap(ad(lv, 2)); // top ad of type 3: an activity of the association
		i = nextStarted();
		assertEquals(IndexListActivity.class.getName(), i.getComponent().getClassName());
		// The activity screen receives its id from the ad.
		assertEquals(4, i.getIntExtra("id", 0));
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// Foot ads are in the last wrapped row, built fresh here.
		tap(ad(a.getView(a.getCount() - 1, null, lv), 5)); // foot ad
		assertEquals("http://www.example.com/service.html", nextStarted().getStringExtra("url"));
		assertEquals(pvs + 3, Data.list("pvs").size());
	}

	@Test
	public void newestMembersListAndCard() throws Exception {
		IndexActivity home = home();
		new SupplyInfoServiceImpl(home, 2, 0).updateData(); // products with their pictures stored first: no member is trimmed for them
		home.findViewById(R.id.newest_member).performClick();
		Intent i = nextStarted();
		assertEquals(NewestMemberActivity.class.getName(), i.getComponent().getClassName());
		NewestMemberActivity newest = open(NewestMemberActivity.class, i);
		ListView lv = list(newest, R.id.recommend_listview);
		// The newest-member list's first page holds 20 rows.
		assertEquals(20, rows(lv));
		Object last = null; // the member who joined last
		// Finds the member with the largest created value in the server data.
		for (Object m : Data.list("members")) {
			if (last == null || Long.parseLong(value(m, "created")) > Long.parseLong(value(last, "created"))) {
				last = m;
			}
		}
		String name = value(last, "user_name");
		// Rows show at most the first four characters of a name, so a six-character name is
		// checked by its first four.
		assertTrue(row(lv, 0).startsWith(name.length() > 4 ? name.substring(0, 4) : name));
		// created is the current time in seconds, which makes this member the newest.
		add("members", "{id:901,user_id:901,user_name:'新会员',password:'123456',company_name:'新会员公司',created:" + (System.currentTimeMillis() / 1000) + "}");
		try {
			pull(newest, R.id.recommend_listview, false); // a member joined: the list moves on, nobody twice
			assertTrue(row(lv, 0).startsWith("新会员"));
			assertTrue(row(lv, 1).startsWith(name.length() > 4 ? name.substring(0, 4) : name));
			// The list stays at 20 rows after the new member pushes in.
			assertEquals(20, rows(lv));
			// The stored newest members are 20 distinct ids, none stored twice.
			assertEquals(20, new NewestMemberServiceImpl(newest).getNewestMemberList().stream().map(MailListBean::getId).distinct().count());
		} finally {
			Data.del("members", 901);
		}
		// The row's first line, the shown name, is used to find and tap it.
		tapRow(lv, row(lv, 1).split("\n")[0]);
		// The card screen receives the member as a serialized MailListBean, whose company and
		// category must match the server row.
		MailListBean card = (MailListBean) nextStarted().getSerializableExtra("mailListBean");
		assertEquals(value(last, "company_name"), card.getCompanyname());
		assertEquals(value(last, "cat_name"), card.getCatname());
	}

	@Test
	public void businessCardMaskedForGuestActionsWhenLoggedIn() {
		IndexActivity home = home();
		CardActivity card = card(home);
		assertTrue(shown(card).contains("张伟\n会长\n华中机电设备有限公司\n"));
		// As a guest, the card masks parts of the phone number, email and web address.
		assertTrue(shown(card).contains("027-****-****\n邮箱：\n****@example.com\n网址：\nhttp://****\n地址：\n湖北省武汉市武昌区中山大道107号\n"));
		// The phone, email and favourite buttons are hidden from a guest.
		for (int id : new int[] { R.id.contact_card_mobile_btn, R.id.contact_card_email_icon, R.id.contact_card_favo_btn }) {
			assertEquals(View.GONE, card.findViewById(id).getVisibility());
		}
		card.findViewById(R.id.contact_card_bottom_layout).performClick(); // message: a guest logs in first
		// The login result is handed to the card, which then shows the buttons.
		logIn(card, "高峰");
		for (int id : new int[] { R.id.contact_card_mobile_btn, R.id.contact_card_email_icon, R.id.contact_card_favo_btn }) {
			assertEquals(View.VISIBLE, card.findViewById(id).getVisibility()); // shown again on the same card
		}
		card.findViewById(R.id.contact_card_bottom_layout).performClick();
		Intent i = nextStarted();
		assertEquals(MemberMsgDetailActivity.class.getName(), i.getComponent().getClassName());
		// The message screen gets the sender and receiver ids from the card.
		assertEquals(1, i.getIntExtra("src_user_id", 0));
		assertEquals(18, i.getIntExtra("dsn_user_id", 0));
		// Closing finishes the card.
		card.findViewById(R.id.contact_card_close).performClick();
		assertTrue(card.isFinishing());

		card = card(home); // opened again, logged in
		// Reopened while logged in, the card shows the contact details in full.
		assertTrue(shown(card).contains("027-85550001\n邮箱：\nzhangwei@example.com\n网址：\nhttp://weibo.com/zhangwei\n"));
		card.findViewById(R.id.contact_card_mobile_btn).performClick();
		// The phone button starts a tel: intent for the shown number.
		assertEquals(Uri.parse("tel:027-85550001"), nextStarted().getData());
		card.findViewById(R.id.contact_card_email_icon).performClick();
		// The email icon starts a mailto: intent for the shown address.
		assertEquals(Uri.parse("mailto:zhangwei@example.com"), nextStarted().getData());
		ImageView favo = (ImageView) card.findViewById(R.id.contact_card_favo_btn);
		assertEquals(View.VISIBLE, favo.getVisibility());
		tap(favo);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// A type 5 favourite row for this user and card reaches the server.
		assertTrue(server("favorites", "\"user_id\":18,", "\"type\":5,", "\"info_id\":1,"));
	}

	@Test
	public void newestInfoScreenFromItsIntent() {
		// Only the splash runs, to point Constants at the backend; the screen is then opened from
		// its own intent.
		splash();
		NewestInfoActivity newest = open(NewestInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewestInfoActivity.class));
		// The view is cast straight to ListView, not unwrapped with getRefreshableView as in
		// list().
		ListView lv = (ListView) newest.findViewById(R.id.recommend_listview);
		assertEquals(20, rows(lv)); // newest of all categories
		// Long titles are cut in the row, hence the shorter prefix.
		assertTrue(row(lv, 0).startsWith("协会与高校共建人才实"));
		assertTrue(row(lv, 1).startsWith("协会举办新春团拜会"));
		tapRow(lv, "协会举办新春团拜会");
		Intent asked = nextStarted();
		// The detail screen receives the tapped item as a serialized InfoBean.
		assertEquals("协会举办新春团拜会", ((InfoBean) asked.getSerializableExtra("infoBean")).getTitle());
		InfoDetailActivity detail = open(InfoDetailActivity.class, asked); // its comments are closed
		EditText box = (EditText) detail.findViewById(R.id.submit_edittext);
		box.performClick();
		logIn(detail, "刘强");
		box.performClick();
		box.setText("新春快乐");
		tap(detail.findViewById(R.id.publish_comment_Button));
		assertTrue(detail.isFinishing()); // closed with no data: the list lives on
		shadowOf(newest).receiveResult(asked, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// Back on the list, the 20 rows are kept.
		assertEquals(20, rows(lv));
	}
}
