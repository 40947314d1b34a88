/*
 * Robolectric tests for the store tab: browsing stores by category with pull-to-refresh paging, a
 * store's detail page, its app download page, and a product's detail and enlarged-picture pages.
 * Static helpers synthesize touch gestures, find views by their text, add rows to the backend Data
 * collections and look rows up by their JSON text, and drive the login screen. SupplyTest reuses
 * pull, addRow, logIn, type and serverHas. Each test starts the app with startApp, walks the UI to
 * a screen, then checks what is displayed and what the backend recorded. A login-gated action is
 * tapped once to reach the login page, logIn completes it, and the action is tapped again.
 */
package cn.evvera;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uk.co.jasonfry.android.tools.ui.SwipeView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import backend.Data;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.service.member.MemFavoStoreListServiceImpl;
import cn.gartenor.service.member.MemFavoSupplyListServiceImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.member.MemberMsgDetailActivity;
import cn.gartenor.ui.platform.NavigationActivity;
import cn.gartenor.ui.share.ShareListActivity;
import cn.gartenor.ui.store.DownloadAppActivity;
import cn.gartenor.ui.store.StoreDetailActivity;
import cn.gartenor.ui.store.StoreListAdapter;
import cn.gartenor.ui.supply.ProductPicActivity;
import cn.gartenor.ui.supply.SupplyDetailActivity;
import cn.gartenor.util.Constants;

/** 店铺选项卡：分类店铺、店铺详情、店铺应用、产品详情与大图 */
public class StoreTest extends AppTest {

	/** 店铺选项卡（资讯首页第一次载入完才可点） */
	static Activity storeTab(AppMainActivity app) {
		// The button must already be clickable before the click is sent. The tab counts as loaded
		// once the store list's adapter has been set.
		assertTrue(Constants.storeButton.isClickable());
		Constants.storeButton.performClick();
		assertTrue(waitFor(() -> ((PullToRefreshListView) app.getCurrentActivity().findViewById(R.id.storeListView))
				.getRefreshableView().getAdapter() != null));
		return app.getCurrentActivity();
	}

	/** 手指在列表上下拉（down）或上拉 */
	static void pull(View v, boolean down) {
		// There are four y positions. Pulling down drags from 200 to 1500, a 1300px pull; pulling
		// up drags from 900 to -400. The first value is the press point and the last is where the
		// finger lifts.
		float[] ys = down ? new float[] { 200, 260, 300, 1500 } : new float[] { 900, 840, 800, -400 };
		// All events share one down time t. The moves follow at t+20, t+40 and t+60, and the
		// release comes at t+100, so the gesture reads as one fast continuous drag.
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
		// Selecting the second-to-last position scrolls the list to its bottom, so that the next
		// upward pull starts from the end.
		list.setSelection(list.getCount() - 2);
		idleFor(100);
	}

	/** 后台数据里添一条（后台的 org.json 在沙箱外，用它的类加载器建；每个测试都从种子数据开始） */
	@SuppressWarnings("unchecked")
	static void addRow(String coll, String json) throws Exception {
		// The id comes from Data.nextId so the new row does not reuse an existing id. It is placed
		// in the JSON text ahead of the caller's fields.
		int id = Data.nextId(coll);
		// JSONObject is loaded through Data's class loader, so the row is the same org.json class
		// the backend list holds. The caller's json may use unquoted keys and single-quoted
		// strings, which org.json accepts.
		Object row = Data.class.getClassLoader().loadClass("org.json.JSONObject").getConstructor(String.class)
				.newInstance("{id:" + id + ", " + json + "}");
		((List<Object>) (List<?>) Data.list(coll)).add(row);
		Data.bump(coll);
	}

	/**
	 * Searches depth-first in child order and returns the first TextView, or a subclass such as a
	 * Button, whose entire text equals text. It returns null when none matches, so a missing label
	 * fails as a NullPointerException at the caller's performClick.
	 */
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
		// The list's adapter is a HeaderViewListAdapter wrapping the StoreListAdapter. The cast
		// fails while the list shows something else, such as the empty-category notice.
		return ((StoreListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getStoreList();
	}

	@Test
	public void storesByCategory() throws Exception {
		AppMainActivity app = startApp();
		Activity store = storeTab(app);
		ViewPager pager = (ViewPager) store.findViewById(R.id.slideMenu);
		// Six labels (All plus five categories) at three per page give 2 pages.
		assertEquals(2, pager.getAdapter().getCount()); // 全部 + 5 类，每页 3 个
		PullToRefreshListView ptr = (PullToRefreshListView) store.findViewById(R.id.storeListView);
		ListView list = ptr.getRefreshableView();
		// The first page of All holds 20 stores.
		assertEquals(20, stores(list).size());
		assertEquals("全部", ((TextView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getText());

		textIn(pager, "制造业").performClick();
		// The condition becomes true once category 1's stores have replaced the All list.
		assertTrue(waitFor(() -> stores(list).get(0).getCatId() == 1));
		for (StoreInfoBean s : stores(list)) {
			assertEquals(1, s.getCatId());
		}
		// 后台新添一家制造业的店，下拉刷新后排在最前
		addRow("companies", "uid:1, catid:1, title:'新开张机械厂', updatetime:1900000000");
		pull(ptr, true);
		assertTrue(waitFor(() -> "新开张机械厂".equals(stores(list).get(0).getTitle())));

		// 没有店的类：只显示提示，只能下拉
		textIn(pager, "文化创意").performClick();
		assertTrue(waitFor(() -> !(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof StoreListAdapter)));
		// With no stores, only pull-down is allowed.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

		// 全部（连新开的共 25 家）：首页 20 家，上拉再取其余 5 家，再拉提示没有更多
		textIn(pager, "全部").performClick();
		// Stores loaded under All report catId 0, which tells the reloaded list apart from the
		// category 1 list.
		assertTrue(waitFor(() -> stores(list).get(0).getCatId() == 0));
		toEnd(list);
		pull(ptr, false);
		// The first page of 20 plus the other 5 makes 25: the seeded stores plus the one added
		// above.
		assertTrue(waitFor(() -> stores(list).size() == 25));
		toEnd(list);
		pull(ptr, false);
		// A third pull past the end shows the no_more toast instead of adding rows.
		assertTrue(waitFor(() -> store.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast())));
	}

	/** 店铺选项卡里点开名为 title 的店 */
	static StoreDetailActivity openStore(AppMainActivity app, String title) {
		Activity store = storeTab(app);
		ListView list = ((PullToRefreshListView) store.findViewById(R.id.storeListView)).getRefreshableView();
		List<StoreInfoBean> l = stores(list);
		int i = 0;
		// This is a linear search over the displayed stores. An absent title runs off the list
		// with an IndexOutOfBoundsException.
		while (!l.get(i).getTitle().equals(title)) {
			i++;
		}
		// The adapter position is the store index plus 2. For example, the first store is at 2,
		// after the pull header (0) and the search bar (1).
		int pos = i + 2; // 下拉头 + 搜索栏
		// The row view is built from the adapter so the click carries a real view. The position is
		// passed as the id too.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		return open(StoreDetailActivity.class, nextStarted());
	}

	/** 应用刚打开的登录页：以种子会员登录，有要结果的页面时把结果交回 */
	static void logIn(Activity from, String action, String name) {
		// The login intent is kept because receiveResult must be given this same intent to deliver
		// the result to from.
		Intent i = nextStarted();
		assertEquals(MemberLoginActivity.class.getName(), i.getComponent().getClassName());
		// The action names what the caller was doing (message, comment or collect).
		assertEquals(action, i.getStringExtra("action"));
		MemberLoginActivity login = open(MemberLoginActivity.class, i);
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.member_login_btn).performClick();
		settle();
		// A successful login finishes the login page.
		assertTrue(login.isFinishing());
		nextStarted(); // 带 action 登录后应用还开会员中心
		// from is null when the opener does not wait for a result, as in SupplyTest's collect
		// flow.
		if (from != null) {
			shadowOf(from).receiveResult(i, Activity.RESULT_OK, null);
		}
	}

	/** 一个字一个字地输入（输入框的字数限制按键入时的光标处理） */
	static void type(EditText edit, String words) {
		// Appending one character at a time makes the edit's length limit apply at each keystroke,
		// as it would during real typing.
		for (int i = 0; i < words.length(); i++) {
			edit.append(words.substring(i, i + 1));
		}
	}

	@Test
	public void storeDetail() {
		StoreDetailActivity d = openStore(startApp(), "汉正街服饰批发中心");
		String page = texts(d.getWindow().getDecorView());
		// The page text is newline-separated, so contains checks adjacent labels in order. The
		// page itself is the failure message.
		assertTrue(page, page.contains("汉正街服饰批发中心\n电话\n027-85550007\n地址\n武汉市武昌区中山大道149号"));
		assertTrue(page, page.contains("关于我们\n产品展示\n汉正街服饰批发中心是协会会员单位"));

		// 产品：首页 20 条加“更多”，再点取其余 2 条，再点提示没有更多
		d.findViewById(R.id.my_product_btn).performClick();
		settle();
		ViewGroup products = (ViewGroup) d.findViewById(R.id.productListView);
		// The list holds 20 product rows plus the More row.
		assertEquals(21, products.getChildCount());
		assertEquals("羊毛围巾", ((TextView) products.getChildAt(0).findViewById(R.id.supply_name)).getText());
		products.getChildAt(20).performClick();
		settle();
		// It now holds 22 products plus More, because the remaining 2 arrived.
		assertEquals(23, products.getChildCount());
		products.getChildAt(22).performClick();
		settle();
		// The More row is gone, leaving the 22 products, and the no_more toast is shown.
		assertEquals(22, products.getChildCount());
		assertEquals(d.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());

		d.findViewById(R.id.ivShare).performClick();
		Intent share = nextStarted();
		assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(3, share.getIntExtra("infoType", 0));
		assertEquals(7, share.getIntExtra("id", 0));
		d.findViewById(R.id.store_call_phone_layout).performClick();
		// Calling the store dials its number through a tel: URI.
		assertEquals("tel:027-85550007", nextStarted().getDataString());
		d.findViewById(R.id.store_map_layout).performClick();
		Intent map = nextStarted();
		// The map opens navigation with the store's coordinates as latitude,longitude text.
		assertEquals("30.562,114.277", map.getStringExtra("latlng"));
		open(NavigationActivity.class, map);

		// 店主名片：游客看到打码的电话与邮箱；发消息先登录，回来后名片显示全
		assertEquals("027-****-****", text(d, R.id.contact_card_tel));
		assertEquals("****@example.com", text(d, R.id.contact_card_email));
		d.findViewById(R.id.contact_card_bottom_layout).performClick();
		logIn(d, "message", "谢婷");
		// After login the card is read again and is now unmasked.
		assertEquals("027-85550007", text(d, R.id.contact_card_tel));
		assertEquals("zhaolei@example.com", text(d, R.id.contact_card_email));
		d.findViewById(R.id.contact_card_bottom_layout).performClick();
		Intent msg = nextStarted();
		assertEquals(MemberMsgDetailActivity.class.getName(), msg.getComponent().getClassName());
		assertEquals(7, msg.getIntExtra("src_user_id", 0));
		// dsn_user_id 23 is the member logged in above, the same user_id the favourite check uses
		// below.
		assertEquals(23, msg.getIntExtra("dsn_user_id", 0));

		// 收藏店铺（已登录）：服务器记下，本机收藏表里有了
		d.findViewById(R.id.ivCollection).performClick();
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The favourite is checked both in the server rows and in the local favourite table, for
		// user 23 and store 7.
		assertTrue(serverHas("favorites", "\"user_id\":23", "\"type\":1", "\"info_id\":7"));
		assertNotNull(new MemFavoStoreListServiceImpl(d).getStoreInfoList(23, 7));
	}

	/** 服务器的集合里有没有含这些片段的一条（按 JSON 文本比，数字后不能再接数字） */
	static boolean serverHas(String coll, String... parts) {
		// Each row is matched through its toString, which is its JSON text. A row qualifies only
		// if every part is found in it.
		for (Object row : Data.list(coll)) {
			String t = row.toString();
			boolean all = true;
			for (String part : parts) {
				// Each part is quoted literally and must not be followed by a digit, so
				// "user_id":2 does not match "user_id":23.
				all &= Pattern.compile(Pattern.quote(part) + "(?!\\d)").matcher(t).find();
			}
			if (all) {
				return true;
			}
		}
		// No matching row, or an empty collection, gives false.
		return false;
	}

	@Test
	public void storeApp() {
		AppMainActivity app = startApp();
		// 有自己应用的店：显示应用，点下载开浏览器到其地址
		StoreDetailActivity d = openStore(app, "东湖软件科技有限公司");
		d.findViewById(R.id.store_app_dowload).performClick();
		DownloadAppActivity a = open(DownloadAppActivity.class, nextStarted());
		assertEquals("东湖软件客户端", text(a, R.id.app_name));
		a.findViewById(R.id.app_dowload_text).performClick();
		Intent web = nextStarted();
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		// The store's own app page opens in the in-app browser.
		assertEquals("http://www.example.com/app/5.html", web.getStringExtra("url"));

		// 没有应用的店：通知店主（服务器给他一条系统消息），点按钮看“了解店铺应用”页
		int pushes = Data.list("pushes").size();
		d = openStore(app, "汉正街服饰批发中心");
		d.findViewById(R.id.store_app_dowload).performClick();
		a = open(DownloadAppActivity.class, nextStarted());
		// Opening the download page for a store that has no app adds one push for the store owner.
		assertEquals(pushes + 1, Data.list("pushes").size());
		assertTrue(serverHas("pushes", "\"user_id\":7", "下载贵店的手机客户端"));
		a.findViewById(R.id.app_dowload_text).performClick();
		web = nextStarted();
		assertEquals(a.getString(R.string.know_app_url), web.getStringExtra("url"));
		// isfromcard is set to true for the know-app page.
		assertTrue(web.getBooleanExtra("isfromcard", false));
	}

	/** 汉正街服饰批发中心的产品页里点开第一件（羊毛围巾，三张图） */
	static SupplyDetailActivity openProduct() {
		StoreDetailActivity d = openStore(startApp(), "汉正街服饰批发中心");
		d.findViewById(R.id.my_product_btn).performClick();
		settle();
		((ViewGroup) d.findViewById(R.id.productListView)).getChildAt(0).performClick();
		return open(SupplyDetailActivity.class, nextStarted());
	}

	@Test
	public void productDetail() {
		SupplyDetailActivity p = openProduct();
		String page = texts(p.getWindow().getDecorView());
		// The spaces inside the labels are part of the expected text.
		assertTrue(page, page.contains("羊毛围巾\n价        格:411.5\n收        藏:4\n"));
		assertEquals(3, ((SwipeView) p.findViewById(R.id.product_detail_swipe_view)).getPageCount());
		assertEquals("汉正街服饰批发中心", text(p, R.id.supply_companyname));

		// 公司名 → 取公司资料后开店铺详情
		p.findViewById(R.id.supply_companyname).performClick();
		settle();
		Intent store = nextStarted();
		// Tapping the company name fetches the company, then starts the store detail with the
		// company as storeinfo.
		assertEquals("汉正街服饰批发中心", ((StoreInfoBean) store.getSerializableExtra("storeinfo")).getTitle());
		p.findViewById(R.id.supply_company_tel).performClick();
		assertEquals("tel:027-85550007", nextStarted().getDataString());
		p.findViewById(R.id.supply_share_Button).performClick();
		Intent share = nextStarted();
		assertEquals(2, share.getIntExtra("infoType", 0));
		assertEquals(29, share.getIntExtra("id", 0));

		// 评论：游客先登录；空的不发，超过 140 字截到 140，发出后服务器记下
		EditText edit = (EditText) p.findViewById(R.id.submit_edittext);
		edit.performClick();
		logIn(p, "comment", "宋军");
		// Tapping the edit again after login makes the send button visible.
		edit.performClick();
		View send = p.findViewById(R.id.send_comment_Button);
		assertEquals(View.VISIBLE, send.getVisibility());
		// Sending empty text only shows the pls_input_comment toast.
		send.performClick();
		assertEquals(p.getString(R.string.pls_input_comment), ShadowToast.getTextOfLatestToast());
		// 11 characters repeated 15 times gives 165, which is over the limit.
		String words = "围巾很暖和，做工精细。".repeat(15);
		type(edit, words);
		// Typing clipped the text to 140 characters.
		assertEquals(140, edit.getText().length());
		send.performClick();
		settle();
		// The server comment holds exactly the first 140 characters, and the edit is cleared after
		// sending.
		assertTrue(serverHas("comments", "\"info_id\":29", "\"type\":1", words.substring(0, 140)));
		assertEquals("", edit.getText().toString());

		// 收藏（已登录）：服务器记下，本机收藏表里有了
		p.findViewById(R.id.supply_collection_Button).performClick();
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// User 24 is the member logged in above.
		assertTrue(serverHas("favorites", "\"user_id\":24", "\"type\":2", "\"info_id\":29"));
		assertNotNull(new MemFavoSupplyListServiceImpl(p).getSupplyList(24, 29));
	}

	/** 手指在翻页图上向左划一页 */
	static void swipeLeft(SwipeView v) {
		long t = SystemClock.uptimeMillis();
		// The swipe starts 20px in from the right edge at y 50. With a width of 600, the finger
		// moves through 580, 480, 380, 280 and 180 and lifts at 180, a leftward drag of 4/6 of the
		// width.
		float y = 50, x0 = v.getWidth() - 20;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 - i * v.getWidth() / 6, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x0 - 4 * v.getWidth() / 6, y, 0));
		// The 300ms idle lets the swipe finish before the page label is read.
		idleFor(300);
	}

	@Test
	public void productPictures() {
		SupplyDetailActivity p = openProduct();
		SwipeView header = (SwipeView) p.findViewById(R.id.product_detail_swipe_view);
		// Page 0's container holds the page layout, and the first row of that layout holds the
		// first image.
		ViewGroup firstPage = (ViewGroup) ((ViewGroup) header.getChildContainer().getChildAt(0)).getChildAt(0);
		((ViewGroup) firstPage.getChildAt(0)).getChildAt(0).performClick(); // 第一张图
		ProductPicActivity pics = open(ProductPicActivity.class, nextStarted());
		assertEquals("羊毛围巾(1/3)", text(pics, R.id.pic_top_TextView));
		SwipeView big = (SwipeView) pics.findViewById(R.id.product_pic_swipe_view);
		assertEquals(3, big.getPageCount());
		swipeLeft(big);
		assertEquals("羊毛围巾(2/3)", text(pics, R.id.pic_top_TextView));
		assertEquals(1, ((ViewGroup) big.getChildContainer().getChildAt(2)).getChildCount()); // 下一张已放好

		// 没有图片的产品：大图页照样打开，一页也没有
		SupplyBean bare = new SupplyBean();
		bare.setName("手工竹编果篮");
		ProductPicActivity none = open(ProductPicActivity.class,
				new Intent(p, ProductPicActivity.class).putExtra("supplyList", bare).putExtra("isFromStore", true));
		// The counter reads 1/0, meaning position 1 of 0 pictures.
		assertEquals("手工竹编果篮(1/0)", text(none, R.id.pic_top_TextView));
	}
}
