/*
 * Robolectric tests that drive the app's "more" tab and the screens it opens: the category grid,
 * about-us, the picture gallery, feedback, recommended apps, update checks and weibo binding. The
 * static helpers are shared across the tests. moreTab must come before any more-tab interaction,
 * and login must come before screens that depend on a member. Most clicks are checked by reading
 * the intent that nextStarted captures; open is used only where the test keeps working inside the
 * next screen. The backend's Data keeps entries across runs, so texts that stored later looks up
 * carry a System.nanoTime suffix to make them unique.
 */
package cn.evvera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Data;
import cn.gartenor.dataaccess.bean.MsgItemBean;
import cn.gartenor.dataaccess.bean.PicBean;
import cn.gartenor.service.more.MoreCatSerivceImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.more.ExpandListActivity;
import cn.gartenor.ui.more.ForusActivity;
import cn.gartenor.ui.more.MoreBigPicActivity;
import cn.gartenor.ui.more.MoreIndexActivity;
import cn.gartenor.ui.more.OauthActivity;
import cn.gartenor.ui.more.ReactionActicity;
import cn.gartenor.ui.more.RecomSoftActicity;
import cn.gartenor.ui.more.WeiboActivity;
import cn.gartenor.ui.platform.NavigationActivity;
import cn.gartenor.ui.share.ShareListActivity;
import cn.gartenor.util.Constants;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.norvevik.component.LoadingTouchView;
import cn.norvevik.component.PullToRefreshListView;
import cn.norvevik.component.TouchView;

import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

public class MoreTest extends AppTest {

	/** 切到“更多”选项卡（先等启动线程把图标分类存好） */
	static MoreIndexActivity moreTab(AppMainActivity app) {
		// A new service is built on each poll and its stored categories are counted. Switching
		// tabs before all four exist would build the icon grid from an incomplete set.
		assertTrue(waitFor(() -> new MoreCatSerivceImpl(app).getMoreCatBeans().size() == 4));
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_more_id);
		settle();
		// The cast throws ClassCastException if the tab's current activity is anything other than
		// MoreIndexActivity.
		return (MoreIndexActivity) app.getCurrentActivity();
	}

	/** 在会员选项卡登录 */
	static void login(AppMainActivity app, String name) {
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_member_id);
		settle();
		// The member tab hosts the login form as a nested activity, so the form is reached through
		// the group's local activity manager, not through the tab activity itself.
		Activity login = ((ActivityGroup) app.getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.member_login_btn).performClick();
		// Login finishes asynchronously, and the only completion signal checked is the global
		// Constants.USER_ID turning positive.
		assertTrue(waitFor(() -> Constants.USER_ID > 0));
	}

	/** 等后台的回答弹出这条提示 */
	static void toast(String t) {
		// The wait result is ignored on purpose: if it times out, the assertEquals below reports
		// the text that actually appeared, not a bare false.
		waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(t, ShadowToast.getTextOfLatestToast());
	}

	static String dialogTitle() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when there is no dialog or the latest one has been dismissed, so a waitFor
		// poll keeps waiting instead of matching a stale title.
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getTitle());
	}

	/** 更多首页：图标格（关于我们 + 后台分类）与各行入口 */
	@Test
	public void moreHome() {
		MoreIndexActivity more = moreTab(startApp());
		View icons = more.findViewById(R.id.iconBox);
		assertEquals("关于我们\n协会风采\n荣誉资质\n会员风貌\n活动剪影\n", texts(icons));
		// Icon ids equal grid positions. Id 0 is about-us, so id 3 is the fourth label, which is
		// why the extras must be catid 3 with the matching name.
		icons.findViewById(3).performClick();
		Intent cat = nextStarted();
		assertEquals(ExpandListActivity.class.getName(), cat.getComponent().getClassName());
		assertEquals(3, cat.getIntExtra("catid", 0));
		assertEquals("会员风貌", cat.getStringExtra("catname"));
		// The two arrays are parallel: row i must start screen i. The endsWith check on "." plus
		// the simple name avoids spelling out packages.
		int[] rows = { R.id.weibo, R.id.reaction_layout, R.id.recom_soft_new, R.id.share_to_friend };
		String[] screens = { "WeiboActivity", "ReactionActicity", "RecomSoftActicity", "ShareListActivity" };
		for (int i = 0; i < rows.length; i++) {
			more.findViewById(rows[i]).performClick();
			assertTrue(nextStarted().getComponent().getClassName().endsWith("." + screens[i]));
		}
		// 还没有评分地址：评分一行不显示
		assertEquals(View.INVISIBLE, more.findViewById(R.id.grade_online).getVisibility());
	}

	/** 关于我们：电话拨号，微博与网址打开浏览器，地址打开地点页 */
	@Test
	public void aboutUs() {
		// Icon id 0 is the fixed about-us entry that heads the grid.
		moreTab(startApp()).findViewById(R.id.iconBox).findViewById(0).performClick();
		ForusActivity about = open(ForusActivity.class, nextStarted());
		// The content layout is shown only after the backend answer is bound, so reading fields
		// earlier would see empty text.
		assertTrue(waitFor(() -> about.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE));
		assertTrue(text(about, R.id.C_desc).startsWith("中部商贸促进协会成立于2003年"));
		assertEquals("武汉市江汉区建设大道568号协会大楼", text(about, R.id.forus_addr_text));
		about.findViewById(R.id.forus_Cphone_text).performClick();
		Intent dial = nextStarted();
		// The phone row asks for the dialer with a tel: URI rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:027-85550100", dial.getDataString());
		about.findViewById(R.id.forus_weibo_text).performClick();
		Intent weibo = nextStarted();
		assertEquals(BrowserActivity.class.getName(), weibo.getComponent().getClassName());
		assertEquals("http://weibo.com/example", weibo.getStringExtra("url"));
		about.findViewById(R.id.forus_url_text).performClick();
		assertEquals("http://www.example.com", nextStarted().getStringExtra("url"));
		about.findViewById(R.id.forus_addr_text).performClick();
		// The address row opens the navigation screen, which shows the coordinates and repeats the
		// phone number.
		NavigationActivity map = open(NavigationActivity.class, nextStarted());
		assertEquals("纬度 30.5844，经度 114.2986", text(map, R.id.navigation_latlng));
		assertEquals("电话：027-85550100", text(map, R.id.navigation_telephone));
	}

	/** 更多 → 第一个分类 → 画廊里第 2 张的大图（图片下好） */
	static MoreBigPicActivity bigPicture(AppMainActivity app) {
		// Icon 1 is the first backend category, and its name is the prefix of the title checked
		// below.
		moreTab(app).findViewById(R.id.iconBox).findViewById(1).performClick();
		ExpandListActivity list = open(ExpandListActivity.class, nextStarted());
		Gallery gallery = (Gallery) list.findViewById(R.id.image_gallery);
		assertTrue(waitFor(() -> gallery.getCount() == 3));
		// Selection is zero-based, so index 1 shows as (2/3): index plus one over the gallery
		// count of 3.
		gallery.setSelection(1);
		settle();
		assertEquals("协会风采(2/3)", text(list, R.id.pic_top_TextView));
		assertEquals("秘书处全体工作人员", text(list, R.id.pic_desc));
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		MoreBigPicActivity big = open(MoreBigPicActivity.class, nextStarted());
		// Inside img_layout, the view with id 1 is the LoadingTouchView. Once the download ends,
		// the progress indicator is removed and exactly one child remains.
		LoadingTouchView loading = (LoadingTouchView) big.findViewById(R.id.img_layout).findViewById(1);
		assertTrue(waitFor(() -> loading.getChildCount() == 1)); // 进度圈已去掉
		return big;
	}

	/** 分类图片：画廊 → 大图（缩放、存到存储卡）→ 分享 */
	@Test
	public void categoryPictures() {
		MoreBigPicActivity big = bigPicture(startApp());
		PicBean pic = (PicBean) big.getIntent().getSerializableExtra("picBean");
		assertTrue(pic.getImgUrl().endsWith("/pic/more_pic_2.png"));
		// A non-empty file at the bean's local path shows the picture was downloaded to storage,
		// not only displayed.
		assertTrue(new File(pic.getImgPath()).length() > 0);
		TouchView touch = ((LoadingTouchView) big.findViewById(R.id.img_layout).findViewById(1)).getTv();
		assertNotNull(touch.getDrawable());
		touch.setScale(touch.getMaximumScale());
		// Setting the maximum scale and reading it back within 0.01 checks that TouchView accepts
		// its own upper bound.
		assertEquals(touch.getMaximumScale(), touch.getScale(), 0.01f);
		big.findViewById(R.id.more_share_Button).performClick();
		Intent share = nextStarted();
		assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("协会风采", share.getStringExtra("title"));
		assertEquals(pic.getImgUrl(), share.getStringExtra("url"));
		// The share intent carries the category name as title, the remote URL, and the local file
		// path, which must exist as a regular file.
		assertTrue(new File(share.getStringExtra("path")).isFile());
	}

	/** 后台存下了这条反馈（后台在沙箱外，用它自己的 org.json，这里按文本重读） */
	static boolean stored(int uid, String content) throws Exception {
		for (Object o : (List<?>) Data.list("feedback")) {
			JSONObject f = new JSONObject(o.toString());
			// optInt returns 0 when user_id is absent, so entries lacking it count as guest
			// entries (uid 0). Both the id and the exact content must match.
			if (f.optInt("user_id") == uid && f.optString("content").equals(content))
				return true;
		}
		return false;
	}

	/** 会话列表里各条内容（不含下拉表头） */
	static List<String> rows(PullToRefreshListView list) {
		List<String> l = new ArrayList<String>();
		// Starting at the header count skips the pull-to-refresh header, which is not a
		// MsgItemBean and would fail the cast.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
			l.add(((MsgItemBean) list.getAdapter().getItem(i)).getContent());
		return l;
	}

	/** 意见反馈（游客）：填表发送；代码的空内容与 140 字检查 */
	@Test
	public void feedbackForm() throws Exception {
		moreTab(startApp()).findViewById(R.id.reaction_layout).performClick();
		ReactionActicity form = open(ReactionActicity.class, nextStarted());
		EditText box = (EditText) form.findViewById(R.id.msg_content);
		form.findViewById(R.id.reaction_send).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// Validation rejects the empty text synchronously, so the toast can be read without
		// waiting.
		assertFalse(form.isFinishing()); // the form stays for the text
		// A char array starts as 140 NUL characters; replacing them gives exactly 140 copies of
		// one character, the limit.
		box.setText(new String(new char[140]).replace('\0', '字'));
		box.setSelection(140);
		// The 141st character triggers the text watcher, which warns, trims the text back to 140
		// and leaves the remaining counter at 0.
		box.getText().append('字'); // 打第 141 个字
		assertEquals("140个字到了", ShadowToast.getTextOfLatestToast());
		assertEquals(140, box.length());
		assertEquals("0", text(form, R.id.send_number));
		// A fresh form instance is opened instead of clearing the full box.
		form = open(ReactionActicity.class, new Intent(form, ReactionActicity.class));
		String guest = "希望增加展会日程 " + System.nanoTime();
		((EditText) form.findViewById(R.id.msg_content)).setText(guest);
		// The counter shows the characters left: 140 minus the text length, including the nanoTime
		// digits.
		assertEquals(String.valueOf(140 - guest.length()), text(form, R.id.send_number));
		form.findViewById(R.id.reaction_send).performClick();
		toast("提交成功");
		// Guest feedback is stored under user id 0.
		assertTrue(stored(0, guest));
	}

	/** 意见反馈（会员）：红点，会话，下拉取更早的，发送 */
	@Test
	public void feedbackConversation() throws Exception {
		AppMainActivity app = startApp();
		login(app, "钱进");
		MoreIndexActivity more = moreTab(app);
		assertEquals(View.VISIBLE, more.findViewById(R.id.msg_red_point).getVisibility());
		more.findViewById(R.id.reaction_layout).performClick();
		// The red point is hidden by the row click itself, before the feedback screen opens.
		assertEquals(View.GONE, more.findViewById(R.id.msg_red_point).getVisibility());
		ReactionActicity talk = open(ReactionActicity.class, nextStarted());
		PullToRefreshListView list = (PullToRefreshListView) talk.findViewById(R.id.more_forus_list);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		List<String> shown = rows(list);
		assertEquals(20, shown.size());
		// The first page holds the newest 20 messages, numbered 5 through 24 in display order.
		assertTrue(shown.get(0).startsWith("第5条") && shown.get(19).startsWith("第24条"));
		// 从顶端下拉：取更早的 4 条，问候语在最上面
		for (int i = 0; i < 30 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight() / 2);
			idleFor(20);
		}
		// A synthetic down, move and up sequence drags 890 pixels downward, far enough to trigger
		// the refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 900, 0));
		waitFor(() -> rows(list).size() > 20);
		shown = rows(list);
		// The 4 older messages plus the greeting added to the 20 shown make 25, with the greeting
		// first and messages 1 to 24 after it.
		assertEquals(25, shown.size());
		assertEquals(talk.getString(R.string.reaction_default), shown.get(0));
		assertTrue(shown.get(1).startsWith("第1条") && shown.get(24).startsWith("第24条"));
		String mine = "会费记录已看到，谢谢 " + System.nanoTime();
		((EditText) talk.findViewById(R.id.msg_edittext)).setText(mine);
		talk.findViewById(R.id.send_msg_Button).performClick();
		toast("提交成功");
		// The sent message is appended after the 25 existing rows, at index 25, and the input box
		// is cleared.
		assertEquals(mine, rows(list).get(25));
		assertEquals("", text(talk, R.id.msg_edittext));
		assertTrue(stored(26, mine));
	}

	/** 精品推荐：列表、更多、点一行打开应用的地址 */
	@Test
	public void recommendedApps() {
		moreTab(startApp()).findViewById(R.id.recom_soft_new).performClick();
		RecomSoftActicity apps = open(RecomSoftActicity.class, nextStarted());
		ListView list = (ListView) apps.findViewById(R.id.recom_soft_listView);
		waitFor(() -> list.getAdapter() != null);
		// Passing null as the convert view builds a fresh row each time, which is then read and
		// clicked like a real one.
		assertEquals(20 + 1, list.getAdapter().getCount()); // 20 行 + “更多”
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("商务通讯录\n随时查找会员企业联系方式\n", texts(first));
		first.performClick();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com/apps/contacts.apk", view.getDataString());
		View footer = list.getAdapter().getView(20, null, list);
		// The footer sits at position 20. Clicking it loads the next page of 5, giving 25 rows
		// plus the footer.
		list.performItemClick(footer, 20, 0);
		waitFor(() -> list.getAdapter().getCount() > 21);
		assertEquals(25 + 1, list.getAdapter().getCount());
		assertEquals("园区导航\n产业园区地图导航\n", texts(list.getAdapter().getView(24, null, list)));
		// 再点“更多”：没有了，已显示的行不变
		list.performItemClick(list.getAdapter().getView(25, null, list), 25, 0);
		toast("没有更多了");
		assertEquals("园区导航\n产业园区地图导航\n", texts(list.getAdapter().getView(24, null, list)));
	}

	/** 检查更新：有新版本时下载安装包交给安装程序，已是最新时提示；评分打开存下的地址 */
	@Test
	public void checkUpdate() throws Exception {
		AppMainActivity app = startApp();
		MoreIndexActivity more = moreTab(app);
		more.findViewById(R.id.promote_online).performClick();
		assertTrue(waitFor(() -> "软件版本更新".equals(dialogTitle())));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(notice).getMessage().toString().startsWith("1. 协会活动可上传照片"));
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A one-element array lets the lambda store the intent it polls for, since a captured
		// local must be effectively final.
		Intent[] install = new Intent[1];
		assertTrue(waitFor(() -> (install[0] = nextStarted()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// The downloaded package must match the stub server's file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/pics/evvera_2.apk").toPath()), Files.readAllBytes(apk.toPath()));

		// 装上新版本后再查：已是最新
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		more.findViewById(R.id.promote_online).performClick();
		assertTrue(waitFor(() -> "检查更新".equals(dialogTitle())));
		assertEquals("当前已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// 下次启动：评分一行显示，打开后台给的评分地址
		more = moreTab(startApp());
		assertEquals(View.VISIBLE, more.findViewById(R.id.grade_online).getVisibility());
		more.findViewById(R.id.grade_online).performClick();
		Intent rate = nextStarted();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=cn.evvera", rate.getDataString());
	}

	/** 绑定/解除微博：新浪经客户端授权，腾讯没有客户端走网页授权（OauthActivity）；开关显示绑定的名字，关掉清除令牌 */
	@Test
	public void bindWeibo() {
		// Making the SSO service unbindable makes the Tencent client look uninstalled, which
		// forces the web authorization flow.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(AuthHelper.SSO_SERVICE); // 没装腾讯微博客户端
		moreTab(startApp()).findViewById(R.id.weibo).performClick();
		WeiboActivity weibo = open(WeiboActivity.class, nextStarted());
		assertEquals("新浪微博", text(weibo, R.id.sinaText));
		assertEquals("腾讯微博", text(weibo, R.id.tencentTxet));
		weibo.findViewById(R.id.sidebutton).performClick();
		toast("新浪用户  授权成功!");
		assertEquals("新浪用户", text(weibo, R.id.sinaText));

		weibo.findViewById(R.id.tencentsidebutton).performClick();
		Intent web = nextStarted();
		// The starting intent is kept as web because receiveResult below matches the result to it.
		OauthActivity oauth = open(OauthActivity.class, web);
		assertEquals("腾讯微博", text(oauth, R.id.top_text));
		WebView page = (WebView) oauth.findViewById(R.id.oauth_webview);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=801000001"));
		// 授权页跳回回调地址
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/weibo/callback#access_token=t0ken"
				+ "&expires_in=604800&openid=0a1b2c&openkey=k3y&name=" + Uri.encode("腾讯网友") + "&nick=" + Uri.encode("腾讯网友"));
		assertTrue(oauth.isFinishing());
		// Robolectric does not pass a finished activity's result back, so the OAuth screen's code
		// and intent are delivered to the weibo screen by hand.
		shadowOf(weibo).receiveResult(web, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
		toast("腾讯网友  授权成功!");
		assertEquals("腾讯网友", text(weibo, R.id.tencentTxet));
		// Fresh helper instances report valid tokens, showing that both bindings outlive the
		// screen that made them.
		assertTrue(new SinaWeiboHelper(weibo).isAccessTokenValid() && new TencentWeiboHelper(weibo).isAccessTokenValid());

		// 下次打开仍是绑定状态；关掉即解除
		weibo = open(WeiboActivity.class, new Intent(weibo, WeiboActivity.class));
		assertEquals("新浪用户", text(weibo, R.id.sinaText));
		weibo.findViewById(R.id.sidebutton).performClick();
		weibo.findViewById(R.id.tencentsidebutton).performClick();
		assertEquals("新浪微博", text(weibo, R.id.sinaText));
		assertEquals("腾讯微博", text(weibo, R.id.tencentTxet));
		// Toggling each switch again unbinds it: the labels revert to the platform names and
		// neither helper reports a valid token.
		assertFalse(new SinaWeiboHelper(weibo).isAccessTokenValid() || new TencentWeiboHelper(weibo).isAccessTokenValid());
	}
}
