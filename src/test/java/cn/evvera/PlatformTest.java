/*
 * Drives the association-activity screens through Robolectric, from the info tab down to the list,
 * detail, photo, upload, "my activities" and location pages. Helpers walk the same path a user
 * would: open the list, pick an activity from the recent gallery or the past tab, and log in on
 * the separate login screen when a detail page asks for it. Tests then compare what each screen
 * shows with the backend records read through Data, and follow the intents each click starts.
 * Every helper consumes intents through nextStarted(), so calls must run in the order the UI
 * starts activities. settle() and waitFor() let queued loads finish before anything is asserted.
 */
package cn.evvera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Data;
import cn.gartenor.dataaccess.bean.AdvBean;
import cn.gartenor.dataaccess.bean.HuoDongBean;
import cn.gartenor.dataaccess.bean.PictureBean;
import cn.gartenor.dataaccess.daoimpl.DataBaseHelper;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.platform.AtBigPicActivity;
import cn.gartenor.ui.platform.AtDetailActivity;
import cn.gartenor.ui.platform.GalleryAdapter;
import cn.gartenor.ui.platform.IndexListActivity;
import cn.gartenor.ui.platform.ListViewAdapter;
import cn.gartenor.ui.platform.MyAtListActivity;
import cn.gartenor.ui.platform.NavigationActivity;
import cn.gartenor.ui.platform.UpLoadAndShareActivity;
import cn.gartenor.ui.share.ShareListActivity;
import cn.gartenor.util.NetDataLoader;
import cn.norvevik.component.LinearLayoutForListView;
import cn.norvevik.component.MyGallery;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.utils.StorageUtils;

/** 协会活动：列表、详情、照片、上传、我的活动、地点页 */
public class PlatformTest extends AppTest {

	/** 首页列表里的一行（包装掉下拉头） */
	static View infoRow(AppMainActivity app, int fromEnd) {
		// The refreshable ListView carries a HeaderViewListAdapter for the pull header, so the
		// wrapped adapter is taken to index data rows without counting that header.
		ListView lv = ((PullToRefreshListView) app.getCurrentActivity().findViewById(R.id.recommend_listview)).getRefreshableView();
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// A negative fromEnd counts back from the end. With 5 rows, -2 gives position 3, the
		// second-to-last row. A non-negative value indexes from the start.
		return a.getView(fromEnd < 0 ? a.getCount() + fromEnd : fromEnd, null, lv);
	}

	/** 资讯页“新鲜动态”打开活动列表 */
	static IndexListActivity list(AppMainActivity app) {
		// The entry that opens the activity list lives in the second-to-last row of the home list,
		// hence -2.
		infoRow(app, -2).findViewById(R.id.newest_info).performClick();
		return open(IndexListActivity.class, nextStarted());
	}

	static ListView past(IndexListActivity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.past_ats)).getRefreshableView();
	}

	static List<HuoDongBean> pastRows(IndexListActivity list) {
		// Reads the adapter's mList directly, so the test sees every row the adapter holds, not
		// only those laid out on screen.
		return ((ListViewAdapter) ((HeaderViewListAdapter) past(list).getAdapter()).getWrappedAdapter()).mList;
	}

	/** 在列表里点开活动：近期在画廊里，否则切到往期点那一行 */
	static AtDetailActivity detail(IndexListActivity list, int id) {
		MyGallery g = (MyGallery) list.findViewById(R.id.recent_ats);
		List<HuoDongBean> recent = ((GalleryAdapter) g.getAdapter()).mList;
		// Clicks the gallery item only when the id is among the recent activities. If nothing
		// matches, no intent is started and the next step falls through to the past tab.
		for (int i = 0; i < recent.size(); i++)
			if (recent.get(i).id == id)
				g.performItemClick(null, i, i);
		// A null intent means the gallery click never happened, so the activity must be a past
		// one.
		Intent it = nextStarted();
		if (it == null) {
			((RadioButton) list.findViewById(1)).setChecked(true);
			// View id 1 is the past-tab radio button. settle lets its first page load before its
			// rows are scanned.
			settle();
			// List position is i + 1 because position 0 of the refreshable ListView is the pull
			// header.
			for (int i = 0; i < pastRows(list).size(); i++)
				if (pastRows(list).get(i).id == id)
					past(list).performItemClick(null, i + 1, 0);
			it = nextStarted();
		}
		return open(AtDetailActivity.class, it);
	}

	/** 刚打开的登录页（独立的那个）：填账号登录，回到打开它的页面 */
	static MemberLoginActivity logIn(Intent it, String name) {
		MemberLoginActivity login = open(MemberLoginActivity.class, it);
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.member_login_btn).performClick();
		// The login screen finishes itself only after a successful login, so this wait also proves
		// the credentials were accepted before callers read its result code.
		assertTrue(waitFor(login::isFinishing));
		return login;
	}

	/** 详情页要求登录：登录后把结果交回详情页，它接着做原来的操作 */
	static void login(Activity screen, String name) {
		Intent it = nextStarted();
		// Hands the login screen's result code back to the screen that asked for login, as
		// onActivityResult would, so that screen resumes the action that needed login. It must run
		// right after that click, because nextStarted() has to return the login intent.
		shadowOf(screen).receiveResult(it, shadowOf(logIn(it, name)).getResultCode(), null);
		settle();
	}

	/** 滚到列表底部，手指从下往上拖，松开 */
	static void pullUp(PullToRefreshListView ptr) {
		// Scrolling far past the end guarantees the list sits at its bottom, the only place a pull
		// from the end is recognised.
		ptr.getRefreshableView().scrollListBy(100000);
		settle();
		// The drag starts 10 px above the bottom edge and rises 60 px per step for ten steps, 600
		// px in all, before ACTION_UP releases it.
		int x = ptr.getWidth() / 2, y = ptr.getHeight() - 10;
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, y - 600, 0));
	}

	/** 后台里的活动（后台在沙箱外，用它自己的 org.json：按文本重读） */
	static JSONObject activity(int id) throws Exception {
		// Returns the first record whose id matches, or null when none does. optInt yields 0 for a
		// missing id, so a lookup of 0 would match a record without one.
		for (Object o : (List<?>) Data.list("activities"))
			if (new JSONObject(o.toString()).optInt("id") == id)
				return new JSONObject(o.toString());
		return null;
	}

	static boolean joined(int uid, int id) throws Exception {
		for (Object o : (List<?>) Data.list("activityJoins")) {
			JSONObject j = new JSONObject(o.toString());
			// True as soon as any join row pairs this user with this activity. Duplicate rows
			// don't change the answer.
			if (j.optInt("user_id") == uid && j.optInt("activity_id") == id)
				return true;
		}
		return false;
	}

	/** 活动列表：类型 3 的广告按 id 打开活动；“新鲜动态”进列表，近期画廊、往期列表上拉翻页 */
	@Test
	public void activityList() {
		AppMainActivity app = startApp();
		// 顶部广告第二张是类型 3，指向近期的“跨境电商实务讲座”（id 4）
		ViewGroup banner = (ViewGroup) infoRow(app, 1);
		View ad = null;
		// Scans the banner's touchable views for an AdvBean tag of type 3. If several match, the
		// last one is kept. If none matches, ad stays null and the click below throws.
		for (View v : banner.getTouchables())
			if (v.getTag() instanceof AdvBean && ((AdvBean) v.getTag()).getType() == 3)
				ad = v;
		ad.performClick();
		Intent it = nextStarted();
		// A type-3 ad carries only the activity id as "id". Opening the list with that intent
		// makes the list start the detail page itself, passing the bean as "at_data".
		assertEquals(4, it.getIntExtra("id", 0));
		open(IndexListActivity.class, it);
		assertEquals("跨境电商实务讲座", ((HuoDongBean) nextStarted().getSerializableExtra("at_data")).title);

		IndexListActivity list = list(app);
		String recent = texts(list.findViewById(R.id.recent_ats));
		assertTrue(recent, recent.contains("第三届会员产品展销会") && recent.contains("跨境电商实务讲座") && recent.contains("报名中..."));
		((RadioButton) list.findViewById(1)).setChecked(true);
		settle();
		assertEquals(4, pastRows(list).size()); // 第一页，按结束时间从近到远
		assertEquals("春季会员联谊登山活动", pastRows(list).get(0).title);
		assertTrue(texts(past(list)).contains("已结束"));
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.past_ats);
		pullUp(ptr); // 上拉加载更多
		// One pull-up brings the second page, which adds one row: 4 + 1 = 5.
		assertTrue(waitFor(() -> pastRows(list).size() == 5));
		assertEquals("中小企业融资对接会", pastRows(list).get(4).title);
		pullUp(ptr); // 没有更多：停止上拉
		// When a page comes back with nothing more, the list turns pulling off, so Mode.DISABLED
		// is the sign that paging has ended.
		assertTrue(waitFor(() -> ptr.getMode() == Mode.DISABLED));
		// Position 5 is data row index 4, because the header occupies position 0.
		past(list).performItemClick(null, 5, 0);
		assertEquals(7, ((HuoDongBean) nextStarted().getSerializableExtra("at_data")).id);
	}

	/** 活动详情：图片与指示器、资料、感兴趣（每台设备一次）、报名与取消（要登录）、电话、分享、截止后的报道 */
	@Test
	public void activityDetail() throws Exception {
		IndexListActivity list = list(startApp());
		AtDetailActivity d = detail(list, 5);
		// Three pictures fill the pager. The indicator is shown because there is more than one
		// page to mark.
		assertEquals(3, ((ViewPager) d.findViewById(R.id.pic_pager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, d.findViewById(R.id.pic_indicator).getVisibility());
		String shown = texts(d.getWindow().getDecorView());
		for (String s : new String[] { "第三届会员产品展销会", "协会秘书处", "027-85550105", "市会展中心A馆", "活动照片(0)", "还没有照片，赶紧拍一张" })
			assertTrue(s, shown.contains(s));

		d.findViewById(R.id.at_interest).performClick();
		settle();
		// The shown count must equal the backend's stored "interests", proving the increment was
		// saved. RESULT_OK is set so the opener knows to refresh.
		assertEquals(activity(5).optInt("interests") + "", text(d, R.id.at_interest_num));
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		// A second detail page for the same activity leaves the button without a listener, because
		// the device's earlier mark is remembered.
		assertFalse(detail(list, 5).findViewById(R.id.at_interest).hasOnClickListeners()); // 本机已标记过

		d.findViewById(R.id.join_layout).performClick(); // 未登录：先登录，回来后报名
		login(d, "杨洋");
		assertEquals("已参加", text(d, R.id.at_join));
		// The join row must now exist in the backend for the account just logged in.
		assertTrue(joined(6, 5));
		d.findViewById(R.id.join_layout).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The positive button of the confirmation withdraws the signup. Both the label and the
		// backend row must revert.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // “不去了”
		settle();
		assertEquals("要参加", text(d, R.id.at_join));
		assertFalse(joined(6, 5));

		d.findViewById(R.id.at_telephone).performClick();
		assertEquals("tel:027-85550105", nextStarted().getDataString());
		d.findViewById(R.id.share_button_id).performClick();
		assertEquals(ShareListActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Activity 3 has passed its deadline, so detail() finds it under the past tab rather than
		// in the gallery.
		AtDetailActivity p = detail(list, 3); // 报名已截止，有报道
		assertEquals("春季会员联谊登山活动(报名已截止)", text(p, R.id.at_title));
		assertEquals("参加数", text(p, R.id.at_join));
		// For a closed activity the counter shows the backend's total "sum" instead of offering to
		// join.
		assertEquals(activity(3).optInt("sum") + "", text(p, R.id.at_join_num));
		p.findViewById(R.id.at_report).performClick();
		Intent report = nextStarted();
		assertEquals(BrowserActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("http://www.example.com/activity/3/report.html", report.getStringExtra("url"));
	}

	/** 看大图；照片条滑到最右端加载更多照片 */
	@Test
	public void photos() {
		AtDetailActivity d = detail(list(startApp()), 3);
		LinearLayoutForListView strip = (LinearLayoutForListView) d.findViewById(R.id.picture_display);
		assertEquals(6, strip.getChildCount());
		// Clicking a thumbnail opens the big-picture screen at that photo, whose description is
		// checked below.
		strip.getChildAt(4).performClick(); // id 倒序：7 6 5 4 3 2
		AtBigPicActivity big = open(AtBigPicActivity.class, nextStarted());
		assertEquals("登顶合影", text(big, R.id.platform_big_pic_desc));

		HorizontalScrollView scroll = (HorizontalScrollView) d.findViewById(R.id.horizontal_scroll);
		// Scrolling by the strip's full measured width pins the view at its right end. The
		// ACTION_UP then triggers the check for whether to load more, which runs on release.
		scroll.scrollTo(strip.getMeasuredWidth(), 0);
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// The second page adds one photo (6 to 7). The next attempt finds nothing and only shows a
		// toast.
		assertTrue(waitFor(() -> strip.getChildCount() == 7));
		assertEquals("山脚集合", ((PictureBean) strip.getAdapter().getItem(6)).desc);
		scroll.scrollTo(strip.getMeasuredWidth(), 0);
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** 登录后拍照上传：后台存图、做缩略图，新照片排在最前；同时分享到新浪微博（替身） */
	@Test
	public void uploadPhoto() throws Exception {
		AtDetailActivity d = detail(list(startApp()), 4);
		// Adding a picture needs login first. Once logged in, the detail page shows the choice
		// dialog whose item 0 is the camera.
		d.findViewById(R.id.add_picture).performClick();
		login(d, "王芳");
		AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(choose).clickOnItem(0); // 拍照
		Intent camera = nextStarted();
		// 相机把照片写到 EXTRA_OUTPUT 所指的文件
		File shot = new File(StorageUtils.getCacheDirectory(d), "temp_pic.png");
		// The detail page reads temp_pic.png from the image cache directory once the camera result
		// arrives, so the file must be in place before receiveResult.
		Files.copy(new File("stubs/server/pics/at_img_3.png").toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(d).receiveResult(camera, Activity.RESULT_OK, null);
		Intent upIntent = nextStarted();
		// "info_id" tells the upload screen which activity the photo belongs to.
		assertEquals(4, upIntent.getIntExtra("info_id", 0));
		UpLoadAndShareActivity up = open(UpLoadAndShareActivity.class, upIntent);
		((EditText) up.findViewById(R.id.desc_for_pic)).setText("讲座现场 " + System.nanoTime());
		// Binding the account for sync runs asynchronously. The check mark appears only once it
		// finishes, hence the wait.
		up.findViewById(R.id.synchro_sina).performClick();
		assertTrue(waitFor(() -> up.findViewById(R.id.checked_sina).getVisibility() == View.VISIBLE));
		up.findViewById(R.id.upload_button).performClick();
		settle();
		// A successful upload finishes the screen and returns both image URLs in its result
		// intent.
		assertTrue(up.isFinishing());
		Intent result = shadowOf(up).getResultIntent();
		assertEquals(getString(R.string.submit_succ), ShadowToast.getTextOfLatestToast());
		// The backend stores two scaled copies, a 160 px wide thumbnail and a 640 px wide image.
		// Both are fetched over their URLs to confirm.
		assertEquals(160, ImageIO.read(new URL(result.getStringExtra("lessen_url"))).getWidth());
		assertEquals(640, ImageIO.read(new URL(result.getStringExtra("url"))).getWidth());

		// Handing the upload result back to the detail page puts the new photo first, so item 0
		// holds it and the count goes from 0 to 1.
		shadowOf(d).receiveResult(upIntent, Activity.RESULT_OK, result);
		LinearLayoutForListView strip = (LinearLayoutForListView) d.findViewById(R.id.picture_display);
		assertEquals(result.getStringExtra("lessen_url"), ((PictureBean) strip.getAdapter().getItem(0)).thumb_pic);
		assertEquals("活动照片(1)", text(d, R.id.at_pic_num));
		strip.getChildAt(0).performClick();
		// Clicking a thumbnail passes the whole photo list as "pics". Its first entry must be the
		// full-size path of the new photo.
		assertEquals(result.getStringExtra("url"), ((List<PictureBean>) nextStarted().getSerializableExtra("pics")).get(0).img_path);
	}

	/** 登录后从会员中心打开“我的活动” */
	static MyAtListActivity myActivities(String name) {
		AppMainActivity app = startApp();
		app.getCurrentActivity().findViewById(R.id.top_login_ImageView).performClick(); // 资讯页顶上的登录
		// Logging in from the info tab's top bar makes the member tab show the member center
		// instead of its login page.
		logIn(nextStarted(), name);
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_member_id); // 已登录：会员中心
		settle();
		// The member tab hosts its page in an ActivityGroup, so the button is looked up on the
		// inner page that shown() returns with its parent links set.
		shown(app).findViewById(R.id.my_at_center).performClick();
		return open(MyAtListActivity.class, nextStarted());
	}

	/** 会员中心“我的活动”：列表与下一页 */
	@Test
	public void myActivities() {
		MyAtListActivity my = myActivities("张伟");
		PullToRefreshListView ptr = (PullToRefreshListView) my.findViewById(R.id.my_at_list);
		ListView lv = ptr.getRefreshableView();
		// Adapter count minus headers and footers leaves data rows only: 4 on the first page.
		assertEquals(4, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		String rows = texts(lv);
		assertTrue(rows, rows.contains("春季会员联谊登山活动") && rows.contains("年度会员大会"));
		pullUp(ptr); // 上拉下一页
		// The next page adds one row, 4 + 1 = 5.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 5));
		// Position 5 is the fifth data row, after the header at 0.
		lv.performItemClick(null, 5, 0);
		Intent detail = nextStarted();
		assertEquals("中小企业融资对接会", ((HuoDongBean) detail.getSerializableExtra("at_data")).title);
		pullUp(ptr); // 没有再下一页：停止上拉
		assertTrue(waitFor(() -> ptr.getMode() == Mode.DISABLED));
		shadowOf(my).receiveResult(detail, Activity.RESULT_OK, null); // 详情里有改动：重取第一页，又能上拉翻页
		settle();
		// The refetch resets paging, so pulling from the end is allowed again.
		assertEquals(Mode.PULL_FROM_END, ptr.getMode());
	}

	/** 没参加过活动：上拉立即结束；之后报了名、列表重新取到，上拉照常翻页 */
	@Test
	public void myActivitiesEmptyPullUp() throws Exception {
		MyAtListActivity my = myActivities("高峰");
		PullToRefreshListView ptr = (PullToRefreshListView) my.findViewById(R.id.my_at_list);
		ListView lv = ptr.getRefreshableView();
		assertTrue(texts(my.getWindow().getDecorView()).contains(getString(R.string.no_my_at_tip)));
		pullUp(ptr);
		settle();
		// With no rows, a pull-up must not leave the list stuck refreshing.
		assertFalse(ptr.isRefreshing());
		my.findViewById(R.id.tip_button).performClick(); // 去看近期活动，报了名回来
		Intent index = nextStarted();
		// Writes a join row for user 18 straight into the backend before the result is delivered.
		// The refetch triggered by receiveResult then finds exactly one activity.
		StoreTest.addRow("activityJoins", "activity_id:4, user_id:18, join_time:" + System.currentTimeMillis() / 1000);
		shadowOf(my).receiveResult(index, Activity.RESULT_OK, null);
		settle();
		assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		pullUp(ptr); // 没有下一页：停止上拉
		assertTrue(waitFor(() -> ptr.getMode() == Mode.DISABLED));
	}

	/** 近期列表还没到就点往期：两个标签各得各的列表 */
	@Test
	public void pastTabBeforeRecentArrives() {
		AppMainActivity app = startApp();
		Executor loader = NetDataLoader.executor;
		List<Runnable> held = new ArrayList<Runnable>();
		// Loader tasks started while the list opens are only queued in held, which holds back the
		// recent list's reply. Restoring the executor before the past tab lets that tab load at
		// once.
		NetDataLoader.executor = held::add; // 近期列表的答复压后
		IndexListActivity list = list(app);
		NetDataLoader.executor = loader;
		((RadioButton) list.findViewById(1)).setChecked(true);
		settle();
		assertEquals(4, pastRows(list).size());
		// Releasing the held tasks delivers the late recent reply. The past list must still hold
		// its 4 rows, showing the late reply went to the gallery and not the past tab.
		held.forEach(loader::execute);
		settle();
		List<HuoDongBean> recent = ((GalleryAdapter) ((MyGallery) list.findViewById(R.id.recent_ats)).getAdapter()).mList;
		assertEquals("第三届会员产品展销会", recent.get(0).title);
		assertEquals(4, pastRows(list).size());
	}

	/** 详情里点地址：地点页显示名称、地址、坐标，点电话拨打 */
	@Test
	public void navigation() {
		AtDetailActivity d = detail(list(startApp()), 4);
		d.findViewById(R.id.at_address).performClick();
		NavigationActivity nav = open(NavigationActivity.class, nextStarted());
		String shown = texts(nav.getWindow().getDecorView());
		for (String s : new String[] { getString(R.string.navigation_title), "协会大楼二楼培训室", "30.5844", "114.2986", "027-85550104" })
			assertTrue(s, shown.contains(s));
		nav.findViewById(R.id.navigation_telephone).performClick();
		assertEquals("tel:027-85550104", nextStarted().getDataString());
	}

	static String getString(int id) {
		// Resolves strings from the application resources, so checks follow the same text the app
		// shows.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** 会员选项卡当前显示的页面；Robolectric 的 getParent() 不读 attach 给的 mParent，这里补上 */
	static Activity shown(AppMainActivity app) {
		// The member tab's current activity is an ActivityGroup whose LocalActivityManager holds
		// the visible page. Both parent links are set on every call, before the page is used.
		ActivityGroup group = (ActivityGroup) app.getCurrentActivity();
		Activity a = group.getLocalActivityManager().getCurrentActivity();
		((ShadowActivity) Shadow.extract(group)).setParent(app);
		((ShadowActivity) Shadow.extract(a)).setParent(group);
		return a;
	}
}
