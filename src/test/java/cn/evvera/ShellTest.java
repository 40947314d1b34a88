/*
 * Drives the app shell under Robolectric: the push service's notifications and dialogs, the boot
 * receiver, the in-app browser, the WeChat entry screen and the exit confirmation. The static
 * helpers read shared platform state through shadows: the single notification posted with id 1,
 * the service Intent the app queued, the running-task list the push service consults, and the
 * dialogs being shown. Each test acts on the app and then inspects that state. Constants fields
 * are static and outlive a test, which is why guest() clears the member number after each one.
 * startPush only works after startApp has queued the push service Intent, because it consumes that
 * Intent.
 */
package cn.evvera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.evvera.wechatentry.WXEntryActivity;
import cn.gartenor.EvveraPushService;
import cn.gartenor.StartActivity;
import cn.gartenor.protocol.requestBean.ReqBodyMemberBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberSendMsgBean;
import cn.gartenor.service.member.MemberSendMsgServiceImpl;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.member.MemberMsgCenterActivity;
import cn.gartenor.ui.platform.IndexListActivity;
import cn.gartenor.ui.search.SearchIndexActivity;
import cn.gartenor.ui.share.ShareListActivity;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.LocationKeeper;

public class ShellTest extends AppTest {

	@After
	public void guest() {
		Constants.USER_ID = 0; // 登录留下的会员号不带进别的测试
	}

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** 通知栏里的通知（各类推送共用 id 1） */
	static Notification notification() {
		// getNotification returns null when nothing with id 1 is posted; opens() and the waitFor
		// conditions rely on that null rather than an exception.
		return shadowOf((NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	/** 点开通知要进的页面 */
	static String opens() {
		// The PendingIntent's shadow gives back the Intent it was built from. A missing
		// notification yields null, which never equals a class name in the callers' checks.
		return notification() == null ? null : shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName();
	}

	/** 按 AppMainActivity 发出的 Intent 开推送服务；1 秒后定位，定到后即轮询、报到 */
	static ServiceController<EvveraPushService> startPush() {
		// getNextStartedService removes the Intent from the queue, so the assertion on its action
		// also checks that the app had already asked for the push service.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("cn.norvevik.push", start.getAction());
		// The service is built from the app's own Intent so it keeps that action. startId is 1
		// here; deviceReportPrompts later sends startIds 2 and 3 to the same controller to make it
		// report again.
		ServiceController<EvveraPushService> c = Robolectric.buildService(EvveraPushService.class, start).create().startCommand(0, 1);
		// Advancing the scheduler by 1000 ms covers the one-second delay before locating, so that
		// step is already due when callers get the controller.
		idleFor(1000);
		return c;
	}

	/** 应用在前台与否（推送服务看 getRunningTasks） */
	static void inFront(boolean front) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = task.topActivity = new ComponentName(ctx(), AppMainActivity.class);
		shadowOf((ActivityManager) ctx().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(front ? Collections.singletonList(task) : Collections.emptyList());
	}

	/** 正显示的、标题为 title 的对话框（title 为 null：带评分文字的那个） */
	static AlertDialog dialog(String title) {
		AlertDialog found = null;
		// All dialogs ever shown are scanned, and the last one that is still showing and matches
		// wins, so a dialog shown again later is the one returned. Null means none matched, which
		// the waitFor conditions and assertNull depend on. With title null, the rating dialog is
		// recognised by its R.id.mark_string view instead of by title.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof AlertDialog && (title == null ? d.findViewById(R.id.mark_string) != null
					: title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))))
				found = (AlertDialog) d;
		return found;
	}

	static String key() {
		// MD5 of SITE_ID concatenated with SECKEY, set as keyValue on the login and send-message
		// request beans below.
		return Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
	}

	@Test
	public void pushMessages() throws Exception {
		AppMainActivity app = startApp();
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_trade_id);
		settle(); // 通讯录同步下来，私信通知用得上发信人的名字
		// 游客、应用在前台：图文消息进通知栏（点开是活动列表），其他资讯弹对话框（确定打开浏览器）
		inFront(true);
		ServiceController<EvveraPushService> push = startPush();
		assertTrue(waitFor(() -> dialog("软件版本更新") != null)); // 设备报到排在这次轮询之后
		LocationKeeper keeper = new LocationKeeper(app);
		assertEquals(39915119, keeper.getLatitude());
		assertEquals("北京市", keeper.getCity());
		assertEquals(IndexListActivity.class.getName(), opens());
		assertEquals("第三届会员产品展销会开始报名啦！", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Confirming the news dialog starts BrowserActivity with the message's url extra. settle
		// lets the click's work finish before the started Intent is taken.
		dialog("新资讯").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent browse = nextStarted();
		assertEquals(BrowserActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals("http://www.example.com/", browse.getStringExtra("url"));

		// 会员邓超登录、应用退到后台：发给他的资讯进通知栏，经启动页打开浏览器
		MemberServiceImpl member = new MemberServiceImpl(app);
		// Login goes straight through MemberServiceImpl with a hand-built request bean, skipping
		// the login screen; updateData performs it.
		ReqBodyMemberBean login = new ReqBodyMemberBean();
		login.setKeyValue(key());
		login.setSiteId(Constants.SITE_ID);
		login.setEdition(1);
		login.setLoginName("邓超");
		login.setLoginPwd("123456");
		member.setReqBodyMemberBean(login);
		member.updateData();
		inFront(false);
		// Sixty seconds of idle time lets the service poll again, now with a member and the app in
		// the background. waitFor then watches the notification's target switch to StartActivity.
		idleFor(60000);
		assertTrue(waitFor(() -> StartActivity.class.getName().equals(opens())));
		Intent splash = shadowOf(notification().contentIntent).getSavedIntent();
		assertTrue(splash.getBooleanExtra("comeFrom", false));
		assertEquals("www.example.com/expo/notice.html", splash.getStringExtra("url"));

		// 艾琳给他发了两条私信：一条通知，标题是发信人，点开是消息中心
		for (String text : new String[] { "邓总，展位图已发您邮箱。", "请查收。" }) {
			// Each message uses its own service and request bean. Source 30 and destination 29 are
			// member ids, and 29 comes back below as the notification's dsn_user_id.
			MemberSendMsgServiceImpl send = new MemberSendMsgServiceImpl(app);
			ReqBodyMemberSendMsgBean msg = new ReqBodyMemberSendMsgBean();
			msg.setKeyValue(key());
			msg.setSiteId(Constants.SITE_ID);
			msg.setSource(30);
			msg.setDestination(29);
			msg.setContent(text);
			send.setReqBodyMemberSendMsgBean(msg);
			send.updateData();
		}
		idleFor(60000);
		assertTrue(waitFor(() -> MemberMsgCenterActivity.class.getName().equals(opens())));
		assertEquals("艾琳", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// All pushes share notification id 1, so both messages end up in a single notification
		// whose text counts one contact and two messages.
		assertEquals("1个联系人帮您发来了2消息", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(29, shadowOf(notification().contentIntent).getSavedIntent().getIntExtra("dsn_user_id", 0));
		push.destroy();
	}

	@Test
	public void bootStartsPushService() {
		ctx().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		settle();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("cn.norvevik.push", start.getAction());
		// Resolving the queued Intent through the package manager checks that the manifest maps it
		// to EvveraPushService, whatever fields the boot receiver set on it.
		assertEquals(EvveraPushService.class.getName(), ctx().getPackageManager().resolveService(start, 0).serviceInfo.name);
	}

	@Test
	public void deviceReportPrompts() {
		AppMainActivity app = startApp();
		ServiceController<EvveraPushService> push = startPush();
		// 服务器有新版本（2，本机 1）：主页面弹出更新提示，说明取自答复
		assertTrue(waitFor(() -> dialog("软件版本更新") != null));
		assertEquals("1. 协会活动可上传照片\n2. 消息中心改版\n3. 修复若干问题", shadowOf(dialog("软件版本更新")).getMessage().toString());
		SharedPreferences sp = app.getSharedPreferences("promote_grade", Context.MODE_PRIVATE);
		assertEquals(Backend.url("pic/evvera_2.apk"), sp.getString("promote_url", ""));
		assertEquals("13800138000", app.getSharedPreferences("phone", Context.MODE_PRIVATE).getString("mobile", ""));
		// 不再提醒：再报到时只剩评分提示（从没评过）
		dialog("软件版本更新").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		settle();
		// A second start command, startId 2, makes the service report again. With version prompts
		// turned off, only the rating dialog, found by dialog(null), can appear.
		push.startCommand(0, 2);
		idleFor(1000);
		assertTrue(waitFor(() -> dialog(null) != null));
		assertEquals("如果您喜欢evvera，请给我们打个分吧！",
				((TextView) dialog(null).findViewById(R.id.mark_string)).getText().toString());
		// 以后再说：7 天内不再提示
		dialog(null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		// No dialog is expected after the third report, so a growth in the broadcast intents
		// counted here is the sign that the report has run before assertNull is checked.
		int reports = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
		push.startCommand(0, 3);
		idleFor(1000);
		assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > reports));
		settle();
		assertNull(dialog(null));
		push.destroy();
	}

	@Test
	public void browser() {
		// 推送通知经启动页打开的网页（地址没写 http://）
		Intent fromPush = new Intent(ctx(), StartActivity.class).putExtra("comeFrom", true).putExtra("url", " www.example.com/expo/notice.html ");
		Robolectric.buildActivity(StartActivity.class, fromPush).setup();
		Constants.ACCESS_SERVICE_LINK = Backend.url("").replaceAll("/$", ""); // 同 splash()
		idleFor(1000);
		Intent page = nextStarted(); // 最后开的先取到：浏览器在主页面之上
		assertEquals(AppMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		BrowserActivity b = open(BrowserActivity.class, page);
		WebView web = (WebView) b.findViewById(R.id.webview);
		String url = "http://www.example.com/expo/notice.html";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// 载完：标题取自页面（长的截成 5 个字加 ...）
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		// The header keeps the first five characters of the page title and appends "...". The
		// assertion assumes the title is longer than five characters, or substring would throw.
		assertEquals(web.getTitle().substring(0, 5) + "...", ((TextView) b.findViewById(R.id.browse_top_TextView)).getText().toString());
		// tel: 链接交给拨号
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:02785550100");
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals(Uri.parse("tel:02785550100"), dial.getData());
		b.findViewById(R.id.share_ll).performClick();
		Intent share = nextStarted();
		assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(web.getTitle(), share.getStringExtra("title"));
		assertEquals(url, share.getStringExtra("url"));
		b.findViewById(R.id.refresh_ll).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		b.findViewById(R.id.brwose_top_return_Button).performClick();
		assertTrue(b.isFinishing());
	}

	@Test
	public void weChatEntry() {
		// 微信来要内容：记下会话号，经启动页进主页面
		Intent req = new Intent(ctx(), WXEntryActivity.class).putExtra("wx_command", "req").putExtra("wx_transaction", "wx-1");
		// The entry screen finishes during setup, leaving behind only the static Constants flags
		// and the transaction id that the assertions read.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, req).setup().get();
		assertTrue(entry.isFinishing());
		assertTrue(Constants.isFromWX && Constants.isreq);
		assertEquals("wx-1", Constants.tra);
		Robolectric.buildActivity(StartActivity.class, nextStarted()).setup();
		Constants.ACCESS_SERVICE_LINK = Backend.url("").replaceAll("/$", ""); // 同 splash()
		idleFor(1000);
		assertEquals(AppMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// 微信回了分享结果
		Intent resp = new Intent(ctx(), WXEntryActivity.class).putExtra("wx_command", "resp").putExtra("wx_transaction", "wx-1");
		entry = Robolectric.buildActivity(WXEntryActivity.class, resp).setup().get();
		assertTrue(entry.isFinishing());
		assertFalse(Constants.isFromWX || Constants.isreq);
	}

	@Test
	public void exitClosesEveryScreen() {
		AppMainActivity app = startApp();
		android.app.Activity info = app.getCurrentActivity();
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_member_id);
		settle();
		android.app.Activity member = app.getCurrentActivity();
		// The search screen is a separate activity opened from the info tab, not a tab child, so
		// the exit must reach it too.
		info.findViewById(R.id.search_relativelayout).performClick();
		SearchIndexActivity search = open(SearchIndexActivity.class, nextStarted());
		// 主页面按返回：确认框，取消则不退出
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = dialog("提示");
		assertEquals("确定要退出吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(app.isFinishing());
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog("提示").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(app.isFinishing() && info.isFinishing() && member.isFinishing() && search.isFinishing());
	}
}
