/*
 * Robolectric tests for the member tab and the screens reached from it. They cover login, login
 * from a contact card that continues to a chat, silent re-login with the unread badge, the
 * registration guide and both register pages, and the member-centre entries. They also cover
 * profile editing with a three-level area picker, head-image upload, the QR business card,
 * favourites paging and deletion, password change and logout. Helpers drive the tab's
 * ActivityGroup, fill fields, pick dialog items, simulate pull-up and long-press gestures, and
 * decode QR pixels with ZXing. Expected values are cross-checked against the backend's records
 * from Data.list, read as JSON strings. The static Constants.USER_ID and Constants.MSGCOUNT are
 * reset by hand where a test mimics a process restart.
 */
package cn.evvera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Data;
import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.daoimpl.MemberDaoImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.info.CardActivity;
import cn.gartenor.ui.maillist.CardListActivity;
import cn.gartenor.ui.member.MemberAlterPwdActivity;
import cn.gartenor.ui.member.MemberCenterActivity;
import cn.gartenor.ui.member.MemberCrcodeActivity;
import cn.gartenor.ui.member.MemberEditActivity;
import cn.gartenor.ui.member.MemberFavoriteActivity;
import cn.gartenor.ui.member.MemberLoginActivity;
import cn.gartenor.ui.member.MemberMsgCenterActivity;
import cn.gartenor.ui.member.MemberMsgDetailActivity;
import cn.gartenor.ui.member.MemberRegisterActivity;
import cn.gartenor.ui.member.RegisterGuideActivity;
import cn.gartenor.ui.platform.MyAtListActivity;
import cn.gartenor.ui.store.StoreDetailActivity;
import cn.gartenor.util.Constants;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 会员：登录、注册、会员中心、资料、头像、二维码名片、收藏、改密码、退出（消息在 MemberMsgTest） */
public class MemberTest extends AppTest {

	/** 切到会员选项卡，返回它当前显示的页面 */
	static Activity memberTab(AppMainActivity app) {
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_member_id);
		// settle lets the tab's group start its child page before shown reads it.
		settle();
		return shown(app);
	}

	/** 会员选项卡（ActivityGroup）里当前显示的页面 */
	static Activity shown(AppMainActivity app) {
		// The member tab hosts its pages in a LocalActivityManager, so the visible page is that
		// manager's current activity, not the app's.
		return ((ActivityGroup) app.getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 在会员选项卡的登录页登录（种子里的密码），返回随后显示的页面 */
	static Activity logIn(AppMainActivity app, String name) {
		// The login uses the seed password. After settle the tab shows the member centre on
		// success, and the unchanged login page on failure.
		Activity login = memberTab(app);
		type(login, R.id.username, name);
		type(login, R.id.password, "123456");
		login.findViewById(R.id.member_login_btn).performClick();
		settle();
		return shown(app);
	}

	static JSONObject serverMember(String loginName) throws Exception {
		// Every member record is scanned. If no login name matches, the method returns null, and a
		// caller chaining optString on the result would throw NullPointerException.
		for (Object o : Data.list("members")) {
			JSONObject m = new JSONObject(o.toString()); // 后台在沙箱外，用它的字符串
			// A record without login_name is matched on its user_name instead.
			if (loginName.equals(m.optString("login_name", m.optString("user_name"))))
				return m;
		}
		return null;
	}

	/** 选项卡登录：空项与错密码被拒，成功后存下会员并显示会员中心 */
	@Test
	public void logInFromTab() {
		AppMainActivity app = startApp();
		Activity login = memberTab(app);
		assertTrue(login instanceof MemberLoginActivity);
		type(login, R.id.username, "张伟");
		login.findViewById(R.id.member_login_btn).performClick();
		// The password is still empty, so validation stops before any request is made.
		assertEquals("用户名、密码都不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.password, "654321");
		login.findViewById(R.id.member_login_btn).performClick();
		settle();
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// After a rejected password, the same login page object stays current in the tab.
		assertSame(login, shown(app));
		type(login, R.id.password, "123456");
		login.findViewById(R.id.member_login_btn).performClick();
		// This is checked before settle, on a second attempt with the same page, so the loading
		// tip must show again after a failed try.
		assertTrue(texts(login.getWindow().getDecorView()).contains(login.getString(R.string.loading_tip))); // 第二次也转圈
		settle();
		Activity center = shown(app);
		assertTrue(center instanceof MemberCenterActivity);
		assertEquals("张伟\n会长\n华中机电设备有限公司", text(center, R.id.member_name) + "\n" + text(center, R.id.member_post) + "\n"
				+ text(center, R.id.member_level));
		// The local store keeps the login name and password. silentReLoginShowsUnreadBadge depends
		// on them.
		ContactBean stored = new MemberDaoImpl(app).query();
		assertEquals(1, stored.getUserId());
		assertEquals("张伟/123456", stored.getLoginName() + "/" + stored.getPassword());
		assertEquals(1, Constants.USER_ID);
		// Every log line since startup is checked, so any message containing the login path fails
		// the test.
		for (ShadowLog.LogItem l : ShadowLog.getLogs()) // 请求里带着密码，地址不进日志
			assertFalse(l.msg, l.msg.contains("/member/login"));
	}

	/** 在名片上点“留言”先登录：登录成功后名片接着打开与对方的对话 */
	@Test
	public void logInFromCardGoesOnToMessage() throws Exception {
		AppMainActivity app = startApp();
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_trade_id);
		settle();
		ListView people = (ListView) app.getCurrentActivity().findViewById(R.id.maillist_layout_main_listView);
		// The test waits until the adapter holds more than one item before clicking position 0.
		waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() > 1);
		people.performItemClick(null, 0, 0);
		Intent it = nextStarted();
		CardActivity card = open(CardActivity.class, it);
		String name = text(card, R.id.contact_card_name);
		// Tapping the bottom bar while logged out starts the standalone login page with action
		// "message".
		card.findViewById(R.id.contact_card_bottom_layout).performClick();
		Intent toLogin = nextStarted();
		assertEquals("message", toLogin.getStringExtra("action"));
		cn.gartenor.ui.differmember.MemberLoginActivity login = open(cn.gartenor.ui.differmember.MemberLoginActivity.class, toLogin);
		// The member chosen for login is always different from the card's person, so the chat has
		// two distinct users.
		type(login, R.id.username, "王芳".equals(name) ? "张伟" : "王芳");
		type(login, R.id.password, "123456");
		login.findViewById(R.id.member_login_btn).performClick();
		settle();
		// On success the login page finishes and starts the standalone member centre.
		assertTrue(login.isFinishing());
		assertEquals(cn.gartenor.ui.differmember.MemberCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The login result is handed back to the card by hand, and the card then continues to the
		// chat.
		shadowOf(card).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
		settle();
		Intent chat = nextStarted();
		assertEquals(MemberMsgDetailActivity.class.getName(), chat.getComponent().getClassName());
		// The chat runs from the logged-in user (dsn_user_id) to the card's person (src_user_id).
		// The card person's id is looked up in the backend by the name shown on the card.
		assertEquals(Constants.USER_ID, chat.getIntExtra("dsn_user_id", 0));
		assertEquals(serverMember(name).optInt("user_id"), chat.getIntExtra("src_user_id", 0));
	}

	/** 下次启动用存下的会员悄悄登录，底栏红点显示未读数 */
	@Test
	public void silentReLoginShowsUnreadBadge() throws Exception {
		logIn(startApp(), "张伟");
		// The unread count from the first login is kept. Zeroing both statics then mimics a new
		// process in which only the local database remembers the member.
		int first = Constants.MSGCOUNT;
		Constants.USER_ID = Constants.MSGCOUNT = 0; // 进程重启：只留下本机数据库
		// 两次启动之间，王芳（2）在对话页给张伟（1）发来一条
		MemberMsgDetailActivity chat = open(MemberMsgDetailActivity.class,
				new Intent().putExtra("src_user_id", 1).putExtra("dsn_user_id", 2));
		type(chat, R.id.msg_edittext, "理事会的材料收到了吗？");
		chat.findViewById(R.id.send_msg_Button).performClick();
		settle();
		// Unread is counted the way the backend does. It includes messages to user 1 that are
		// unread and not deleted by the receiver. It also includes pushes of any type except 4
		// that are sent to everyone (user_id 0) or to user 1.
		int unread = 0; // 后台记的未读：私信与发给全体或本人的系统消息（张伟没打开过）
		for (Object o : Data.list("messages")) {
			JSONObject m = new JSONObject(o.toString());
			unread += m.optInt("destination") == 1 && m.optInt("read") == 0 && m.optInt("del_dst") == 0 ? 1 : 0;
		}
		for (Object o : Data.list("pushes")) {
			JSONObject p = new JSONObject(o.toString());
			unread += p.optInt("type") != 4 && (p.optInt("user_id") == 0 || p.optInt("user_id") == 1) ? 1 : 0;
		}
		// The new message must be the only change since the first login.
		assertEquals(first + 1, unread);
		// This second startApp logs in silently from the stored member. The statics and the badge
		// must then match the full backend count.
		AppMainActivity app = startApp();
		assertEquals(1, Constants.USER_ID);
		assertEquals(unread, Constants.MSGCOUNT);
		assertEquals(View.VISIBLE, app.redPointImg.getVisibility());
		assertEquals(String.valueOf(unread), app.redPointImg.getText().toString());
		assertTrue(memberTab(app) instanceof MemberCenterActivity);
	}

	/** 登录页“注册”：注册指引拨打后台给的电话 */
	@Test
	public void registerGuideDials() throws Exception {
		AppMainActivity app = startApp();
		// The expected number is the mobile field of the first "about" record.
		String mobile = new JSONObject(((java.util.List<?>) Data.list("about")).get(0).toString()).optString("mobile");
		// 号码由推送服务从 /apns.do 的回复存下
		app.getSharedPreferences("phone", Context.MODE_PRIVATE).edit().putString("mobile", mobile).commit();
		memberTab(app).findViewById(R.id.member_register).performClick();
		RegisterGuideActivity guide = open(RegisterGuideActivity.class, nextStarted());
		guide.findViewById(R.id.apply_by_phone).performClick();
		Intent dial = nextStarted();
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + mobile, dial.getDataString());
	}

	/** 两个注册页（没有页面打开它们，各用自己的 Intent）：手机号与密码检查，注册后会员中心显示新会员 */
	@Test
	public void registerScreens() throws Exception {
		AppMainActivity app = startApp();
		memberTab(app);
		// 选项卡里的注册页：放进会员选项卡的 ActivityGroup，和登录页一样
		ActivityGroup group = (ActivityGroup) app.getCurrentActivity();
		// The register page is started inside the group's LocalActivityManager, and its window's
		// decor view replaces the group's content. This matches how the tab displays its pages,
		// and it lets shown return the new page.
		android.view.Window w = group.getLocalActivityManager().startActivity("register", new Intent(group, MemberRegisterActivity.class));
		((ViewGroup) group.getWindow().getDecorView()).removeAllViews();
		((ViewGroup) group.getWindow().getDecorView()).addView(w.getDecorView());
		Activity reg = shown(app);
		// Adding nanoTime mod 10^9 to 13000000000 gives an 11-digit number starting with 13, e.g.
		// a remainder of 123456789 gives 13123456789. This makes a clash with an already
		// registered number unlikely across runs.
		String phone = String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
		// Each case is phone, password and expected toast. The cases are a 10-digit phone, an
		// empty password, a 5-character password, and a 7-character password containing a space.
		String[][] bad = { { "1380013800", "abcdef", "请正确输入您的手机号" }, { phone, "", "请设置您的密码" }, { phone, "abc12", "请设置密码长度6-20位之间" },
				{ phone, "abc 123", "请设置密码长度6-20位之间" } };
		for (String[] b : bad) {
			type(reg, R.id.reg_name, b[0]);
			type(reg, R.id.reg_pwd, b[1]);
			reg.findViewById(R.id.member_register_btn).performClick();
			assertEquals(b[2], ShadowToast.getTextOfLatestToast());
		}
		// An underscore is accepted, and 7 characters lies within the 6–20 range.
		type(reg, R.id.reg_pwd, "abc_123");
		reg.findViewById(R.id.member_register_btn).performClick();
		settle();
		// The new member is found with the phone as login name, and the stored password must
		// match.
		JSONObject m = serverMember(phone);
		assertEquals("abc_123", m.optString("password"));
		Activity center = shown(app);
		assertTrue(center instanceof MemberCenterActivity);
		assertEquals(phone, text(center, R.id.member_name));
		assertEquals(m.optInt("user_id"), Constants.USER_ID);

		// 独立的注册页：同一号码已注册；换个号码注册后打开（独立的）会员中心
		Activity reg2 = open(cn.gartenor.ui.differmember.MemberRegisterActivity.class,
				new Intent(app, cn.gartenor.ui.differmember.MemberRegisterActivity.class));
		type(reg2, R.id.reg_name, phone);
		type(reg2, R.id.reg_pwd, "abc_123");
		reg2.findViewById(R.id.member_register_btn).performClick();
		settle();
		assertEquals("此号码已注册", ShadowToast.getTextOfLatestToast());
		// Adding one gives an unregistered number, e.g. 13123456789 becomes 13123456790.
		type(reg2, R.id.reg_name, String.valueOf(Long.parseLong(phone) + 1));
		reg2.findViewById(R.id.member_register_btn).performClick();
		settle();
		Intent it = nextStarted();
		assertEquals(cn.gartenor.ui.differmember.MemberCenterActivity.class.getName(), it.getComponent().getClassName());
		Activity center2 = open(cn.gartenor.ui.differmember.MemberCenterActivity.class, it);
		assertEquals(String.valueOf(Long.parseLong(phone) + 1), text(center2, R.id.member_name));
		assertEquals(serverMember(text(center2, R.id.member_name)).optInt("user_id"), Constants.USER_ID);
	}

	/** 会员中心：名字、职务、公司、头像、未读数，各入口打开各自的页面 */
	@Test
	public void memberCentre() {
		AppMainActivity app = startApp();
		Activity center = logIn(app, "张伟");
		// The centre's message badge shows the MSGCOUNT set at login.
		assertEquals(String.valueOf(Constants.MSGCOUNT), text(center, R.id.message_count));
		// Login sets USER_URL to the backend path of this member's head image.
		assertEquals(Backend.url("pic/head_2.png"), Constants.USER_URL);
		ImageView head = (ImageView) center.findViewById(R.id.head_icon);
		assertTrue(waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.defaulte_head_icon));
		// A width of 80 px shows the bitmap came from the backend image and is not the default
		// icon.
		assertEquals(80, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth()); // 后台的 head_2.png
		// Each pair is an entry view on the centre and the page class its click must start.
		Object[][] entries = { { R.id.member_info_layout, MemberEditActivity.class }, { R.id.crcode, MemberCrcodeActivity.class },
				{ R.id.store_col, MemberFavoriteActivity.class }, { R.id.product_col, MemberFavoriteActivity.class },
				{ R.id.info_col, MemberFavoriteActivity.class }, { R.id.contact_col, CardListActivity.class },
				{ R.id.my_at_center, MyAtListActivity.class }, { R.id.message_center, MemberMsgCenterActivity.class },
				{ R.id.alert_pwd, MemberAlterPwdActivity.class } };
		StringBuilder types = new StringBuilder();
		for (Object[] e : entries) {
			center.findViewById((Integer) e[0]).performClick();
			Intent it = nextStarted();
			assertEquals(((Class<?>) e[1]).getName(), it.getComponent().getClassName());
			// Each entry's type extra is appended, 0 when absent. "001230000" means the store,
			// product and info favourites pass types 1, 2 and 3, and the other entries pass none.
			types.append(it.getIntExtra("type", 0));
			if (e[1] == MemberMsgCenterActivity.class)
				assertEquals(1, it.getIntExtra("dsn_user_id", 0));
			if (e[1] == MemberAlterPwdActivity.class)
				assertEquals("张伟", it.getStringExtra("login_name"));
		}
		assertEquals("001230000", types.toString());
	}

	/** 会员中心点一个入口，打开它要求的页面 */
	static <T extends Activity> T enter(Activity center, int entry, Class<T> type) {
		// The entry is clicked and the started Intent is opened as the class the caller names. A
		// wrong class would fail on the cast inside open.
		center.findViewById(entry).performClick();
		return open(type, nextStarted());
	}

	/** 点单选对话框里写着 name 的一项 */
	static void choose(String name) {
		// Items are matched by their toString text, and the first match is clicked. If none
		// matches, the test fails and names the missing item.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < d.getListView().getAdapter().getCount(); i++)
			if (name.equals(d.getListView().getAdapter().getItem(i).toString())) {
				shadowOf(d).clickOnItem(i);
				return;
			}
		fail(name + " not in the dialog");
	}

	/** 修改资料：逐项检查，三级地区选择，保存到后台与本机，会员中心随之更新（冯雷只在本类的资料测试里登录） */
	@Test
	public void editProfile() throws Exception {
		AppMainActivity app = startApp();
		Activity center = logIn(app, "冯雷");
		MemberEditActivity edit = enter(center, R.id.member_info_layout, MemberEditActivity.class);
		// The area field initially shows province, city and district joined together.
		assertEquals("湖北省襄阳市樊城区", text(edit, R.id.contact_edit_area));
		// Each case is field id name, value and expected toast string name. A null toast marks a
		// valid value that is only typed, so each field is valid before the next field's bad value
		// is tried.
		String[][] bad = { { "contact_edit_name", "", "empty_name" }, { "contact_edit_name", "冯雷", null }, { "contact_edit_post", " ", "empty_post" },
				{ "contact_edit_post", "秘书长", null }, { "contact_edit_tel", "123456", "wrong_tel" }, { "contact_edit_tel", "02785550028", null },
				{ "contact_edit_email", "fenglei.example.com", "wrong_email" }, { "contact_edit_email", "fl@example.com", null } };
		for (String[] b : bad) {
			// getIdentifier turns the id name into a resource id at runtime, which lets the table
			// hold names instead of R constants.
			type(edit, edit.getResources().getIdentifier(b[0], "id", edit.getPackageName()), b[1]);
			if (b[2] != null) {
				edit.findViewById(R.id.contact_edit_done).performClick();
				assertEquals(edit.getString(edit.getResources().getIdentifier(b[2], "string", edit.getPackageName())),
						ShadowToast.getTextOfLatestToast());
			}
		}
		edit.findViewById(R.id.contact_edit_area).performClick();
		// The province dialog opens with the member's current province checked.
		assertEquals("湖北省", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter()
				.getItem(ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition()));
		// Each choice opens the next level's dialog, province then city then district, and the
		// three together set the area text.
		choose("湖南省");
		choose("长沙市");
		choose("岳麓区");
		assertEquals("湖南省长沙市岳麓区", text(edit, R.id.contact_edit_area));
		edit.findViewById(R.id.contact_edit_done).performClick();
		settle();
		// A successful save finishes the edit page.
		assertTrue(edit.isFinishing());
		JSONObject m = serverMember("冯雷");
		// The backend keeps the area in three fields. Joined, they must equal the chosen area.
		assertEquals("秘书长/02785550028/fl@example.com/湖南省长沙市岳麓区", m.optString("post") + "/" + m.optString("tel") + "/"
				+ m.optString("email") + "/" + m.optString("province") + m.optString("city") + m.optString("district"));
		ContactBean stored = new MemberDaoImpl(app).query();
		assertEquals("秘书长/湖南省长沙市岳麓区", stored.getPost() + "/" + stored.getProvince() + stored.getCity() + stored.getArea());
		// The centre page already open shows the new post without being reopened.
		assertEquals("秘书长", text(center, R.id.member_post));
	}

	/** 没有登录、本机也没有会员时打开资料页：选地区、保存都不崩，后台答“信息有误” */
	@Test
	public void editProfileWithoutMember() {
		startApp();
		// An empty Intent with no stored member: the page must still accept input without
		// crashing.
		MemberEditActivity edit = open(MemberEditActivity.class, new Intent());
		type(edit, R.id.contact_edit_name, "冯雷");
		type(edit, R.id.contact_edit_post, "秘书长");
		type(edit, R.id.contact_edit_tel, "02785550028");
		type(edit, R.id.contact_edit_email, "fl@example.com");
		type(edit, R.id.contact_edit_web, "http://example.com");
		type(edit, R.id.contact_edit_addr, "中山大道1号");
		edit.findViewById(R.id.contact_edit_area).performClick();
		choose("湖南省");
		choose("长沙市");
		choose("岳麓区");
		edit.findViewById(R.id.contact_edit_done).performClick();
		settle();
		// The backend rejects the save, and the page stays open.
		assertEquals("信息有误!", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	/** 换头像：拍照、裁剪，图片作为请求体上传，本机与后台都换成新地址（冯雷只在本类的资料测试里登录） */
	@Test
	public void changeHeadImage() throws Exception {
		AppMainActivity app = startApp();
		MemberEditActivity edit = enter(logIn(app, "冯雷"), R.id.member_info_layout, MemberEditActivity.class);
		edit.findViewById(R.id.contact_edit_headimg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries no data. The page must start a crop on the same Uri it gave
		// the camera as EXTRA_OUTPUT.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		Bitmap photo = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The crop result returns a solid red 128×128 bitmap in the "data" extra.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		settle();
		assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
		String url = new MemberDaoImpl(app).query().getImgUrl();
		assertEquals(Backend.url("pic/" + serverMember("冯雷").optString("img")), url);
		// The uploaded image is read back from the backend URL and its centre pixel (64,64) is
		// sampled. The loose limits (red above 200, green and blue below 60) allow for re-encoding
		// while still proving the red image was uploaded.
		int c = ImageIO.read(new URL(url)).getRGB(64, 64); // 上传的就是那张红色的图
		assertTrue(Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
	}

	/** 二维码名片：由会员名片生成 MECARD 二维码，保存为 PNG */
	@Test
	public void qrCard() throws Exception {
		AppMainActivity app = startApp();
		MemberCrcodeActivity qr = enter(logIn(app, "张伟"), R.id.crcode, MemberCrcodeActivity.class);
		assertEquals("张伟\n会长\n华中机电设备有限公司", text(qr, R.id.crcode_card_name) + "\n" + text(qr, R.id.crcode_card_post) + "\n"
				+ text(qr, R.id.crcode_card_company));
		// The expected MECARD payload is built from the member's name, company, title, phone,
		// email and address.
		String mecard = "MECARD:N:张伟;ORG:华中机电设备有限公司;TIL:会长;TEL:027-85550001;EMAIL:zhangwei@example.com;ADR:湖北省武汉市武昌区中山大道107号";
		Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.crcode_card_image)).getDrawable()).getBitmap();
		// 350×350 ARGB ints are copied from the shown bitmap with a row stride of 350.
		int[] px = new int[350 * 350];
		shown.getPixels(px, 0, 350, 0, 0, 350, 350);
		assertEquals(mecard, decodeQr(px, 350, 350));
		qr.findViewById(R.id.crcode_card_save).performClick();
		assertEquals("二维码图像已保存", ShadowToast.getTextOfLatestToast());
		// The saved file name carries this member's user id, 1.
		BufferedImage png = ImageIO.read(new File(Constants.SDCARD_PATH + Constants.PATH_APP + "qrcode_1.png"));
		// getRGB returns the same ARGB row layout, so the same decoder checks the saved PNG.
		assertEquals(mecard, decodeQr(png.getRGB(0, 0, 350, 350, null, 0, 350), 350, 350));
	}

	static String decodeQr(int[] argb, int w, int h) throws Exception {
		// HybridBinarizer turns luminance into black and white. The UTF-8 hint lets the Chinese
		// text in the payload decode correctly.
		BinaryBitmap b = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, argb)));
		return new QRCodeReader().decode(b, java.util.Collections.singletonMap(DecodeHintType.CHARACTER_SET, "utf-8")).getText();
	}

	/** 收藏页列表里显示的各行标题 */
	static java.util.List<String> titles(MemberFavoriteActivity f, int titleId) {
		ListView lv = ((PullToRefreshListView) f.findViewById(R.id.favoriteListView)).getRefreshableView();
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter(); // 去掉上拉的头和尾
		java.util.List<String> l = new java.util.ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++)
			l.add(((TextView) a.getView(i, null, lv).findViewById(titleId)).getText().toString());
		return l;
	}

	/** 列表滑到底后往上拉一把再松手 */
	static void pullUp(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		lv.setSelection(lv.getCount() - 2); // 最后一行（尾巴不可选）
		idleFor(100);
		// The press starts 10 px above the bottom, then ten moves of 60 px each drag 600 px
		// upward, with event times stepping 10 ms.
		int x = ptr.getWidth() / 2, y = ptr.getHeight() - 10;
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, y - 600, 0));
		// The idle time lets the release run before settle waits for the load it triggered.
		idleFor(500);
		settle();
	}

	/** 手指按住列表的一行，到长按的时间再松开 */
	static void longPress(ListView lv, View row) {
		// The touch point is the row's centre in the list's coordinates.
		int x = row.getWidth() / 2, y = row.getTop() + row.getHeight() / 2;
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding past the tap and long-press timeouts, plus a 100 ms margin, makes the list fire
		// its long click before the up event.
		idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
		idleFor(100);
	}

	/** 收藏（店铺、产品、资讯）：列表，更多，点一行看详情，长按删除（唐明只在本类的收藏测试里登录） */
	@Test
	public void favourites() throws Exception {
		AppMainActivity app = startApp();
		Activity center = logIn(app, "唐明");
		MemberFavoriteActivity stores = enter(center, R.id.store_col, MemberFavoriteActivity.class);
		assertEquals(stores.getString(R.string.store_collect), text(stores, R.id.favoriteTitle));
		assertEquals("[东湖软件科技有限公司, 长江物流集团]", titles(stores, R.id.storeName).toString());
		ListView lv = ((PullToRefreshListView) stores.findViewById(R.id.favoriteListView)).getRefreshableView();
		// Clicking a store row opens its detail page, with the store's bean passed as the
		// storeinfo extra.
		lv.performItemClick(null, 1, 0);
		Intent detail = nextStarted();
		assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(5, ((StoreInfoBean) detail.getSerializableExtra("storeinfo")).getId());
		MemberFavoriteActivity products = enter(center, R.id.product_col, MemberFavoriteActivity.class);
		assertEquals("[LED面板灯, 恩施富硒绿茶]", titles(products, R.id.supply_name).toString());

		MemberFavoriteActivity infos = enter(center, R.id.info_col, MemberFavoriteActivity.class);
		java.util.List<String> shown = titles(infos, R.id.recommend_list_item_title_textview);
		// The first page of information favourites holds 20 items.
		assertEquals(20, shown.size());
		assertEquals("协会开展安全生产宣传月活动", shown.get(0));
		PullToRefreshListView ptr = (PullToRefreshListView) infos.findViewById(R.id.favoriteListView);
		pullUp(ptr); // 上拉：取更早的
		shown = titles(infos, R.id.recommend_list_item_title_textview);
		// The pull loads two older items, 22 in all. The last long title is cut short with an
		// ellipsis.
		assertEquals(22, shown.size());
		assertEquals("一季度区域社会消费品零售总...", shown.get(21)); // 标题过长时截断
		pullUp(ptr);
		// A second pull finds nothing more, so the page shows the no-more toast.
		assertEquals(infos.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());

		// 长按一行：出“删除”，松手不打开详情
		ListView il = ptr.getRefreshableView();
		// getChildAt counts visible children, so index 1 is the second row on screen.
		View row = il.getChildAt(1);
		String gone = ((TextView) row.findViewById(R.id.recommend_list_item_title_textview)).getText().toString();
		longPress(il, row);
		// Releasing after the long press must not start a detail page.
		assertNull(nextStarted());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		shown = titles(infos, R.id.recommend_list_item_title_textview);
		assertEquals(21, shown.size());
		assertFalse(shown.contains(gone));
		// The backend's favourites with user_id 25 and type 3 must also number 21, matching the
		// list.
		int left = 0;
		for (Object o : Data.list("favorites")) {
			JSONObject f = new JSONObject(o.toString());
			left += f.optInt("user_id") == 25 && f.optInt("type") == 3 ? 1 : 0;
		}
		assertEquals(21, left);
	}

	/** 求购收藏（type 4，会员中心没有入口）：列出收藏的求购，转圈收起，上拉没有更多 */
	@Test
	public void wantedFavourites() {
		logIn(startApp(), "张伟");
		// This page is opened directly with type 4.
		MemberFavoriteActivity wanted = open(MemberFavoriteActivity.class, new Intent().putExtra("type", 4));
		assertEquals("[寻找区域代理商]", titles(wanted, R.id.wanted_title).toString());
		// The loading tip must be gone once the list has loaded.
		assertFalse(texts(wanted.getWindow().getDecorView()).contains(wanted.getString(R.string.loading_tip)));
		pullUp((PullToRefreshListView) wanted.findViewById(R.id.favoriteListView));
		assertEquals(wanted.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
	}

	/** 改密码：原密码错被拒，改好后本机存的也是新密码，下次启动照样自动登录（韩雪只在本类的改密码测试里登录） */
	@Test
	public void changePassword() throws Exception {
		AppMainActivity app = startApp();
		MemberAlterPwdActivity pwd = enter(logIn(app, "韩雪"), R.id.alert_pwd, MemberAlterPwdActivity.class);
		type(pwd, R.id.old_pwd, "654321");
		type(pwd, R.id.new_pwd, "hx_2025");
		pwd.findViewById(R.id.have_done).performClick();
		settle();
		// A wrong old password is refused, and the page stays open for a retry.
		assertEquals(pwd.getString(R.string.old_pwd_error), ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.old_pwd, "123456");
		pwd.findViewById(R.id.have_done).performClick();
		settle();
		assertEquals(pwd.getString(R.string.alter_success), ShadowToast.getTextOfLatestToast());
		assertTrue(pwd.isFinishing());
		assertEquals("hx_2025", serverMember("韩雪").optString("password"));
		assertEquals("hx_2025", new MemberDaoImpl(app).query().getPassword());
		// The statics are reset to mimic a restart. MSGCOUNT is set to −1, so a non-negative value
		// afterwards shows that the silent login with the stored new password got an unread count.
		Constants.USER_ID = 0; // 下次启动
		Constants.MSGCOUNT = -1;
		startApp();
		assertTrue(Constants.MSGCOUNT >= 0); // 用新密码自动登录成功，后台给了未读数
	}

	/** 退出：清掉本机会员，回到登录页 */
	@Test
	public void logOut() {
		AppMainActivity app = startApp();
		Activity center = logIn(app, "张伟");
		center.findViewById(R.id.cancel_btn).performClick();
		settle();
		// Logout clears the stored member and USER_ID, hides the badge, and brings the login page
		// back into the tab.
		assertNull(new MemberDaoImpl(app).query());
		assertEquals(0, Constants.USER_ID);
		assertEquals(View.GONE, app.redPointImg.getVisibility());
		assertTrue(shown(app) instanceof MemberLoginActivity);
	}
}
