/*
 * Drives the share menu, reached from the More tab or from a big-picture page, and the Weibo
 * posting screen it leads to. tap() finds a menu row by its rendered text and clicks it. The tests
 * then follow started intents and toasts. What each Weibo service received is read back from
 * ShadowLog under the tags "SinaWeibo" and "TencentWeibo" through lastPost. MoreTest supplies the
 * More tab, the big-picture screen and the toast checks.
 */
package cn.evvera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.share.ShareListActivity;
import cn.gartenor.ui.share.ShareToWeiboActivity;

public class ShareTest extends AppTest {

	/** 更多 → 分享给好友 */
	static ShareListActivity shareApp(AppMainActivity app) {
		MoreTest.moreTab(app).findViewById(R.id.share_to_friend).performClick();
		return open(ShareListActivity.class, nextStarted());
	}

	/** 点分享菜单里标题为 title 的一行 */
	static void tap(ShareListActivity menu, String title) {
		ListView list = (ListView) menu.findViewById(R.id.share_listview);
		// Each row is rendered fresh and compared with the title plus a trailing newline, the form
		// texts() returns for a single line.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).equals(title + "\n")) {
				list.performItemClick(row, i, 0);
				return;
			}
		}
		// Reaching here means no row matched, which fails the test.
		fail("no row " + title);
	}

	/** 分享菜单：各行；微信未安装只提示；短信的文字与地址来自调用者的 infoType 或 url */
	@Test
	public void shareMenu() {
		AppMainActivity app = startApp();
		ShareListActivity menu = shareApp(app);
		assertEquals("分享到微信朋友圈\n分享给微信好友\n分享到新浪微博\n分享到腾讯微博\n短信分享\n取消\n",
				texts(menu.findViewById(R.id.share_listview)));
		tap(menu, "短信分享");
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// With no url from the caller, the message body is the app-download recommendation.
		assertEquals("推荐您使用evvera客户端，下载地址：http://www.example.com/app", sms.getStringExtra("sms_body"));
		tap(menu, "分享到微信朋友圈");
		// Without WeChat installed, the menu only toasts and closes itself.
		MoreTest.toast("您未安装微信");
		assertTrue(menu.isFinishing());

		MoreTest.bigPicture(app).findViewById(R.id.more_share_Button).performClick();
		Intent picShare = nextStarted();
		menu = open(ShareListActivity.class, picShare);
		tap(menu, "短信分享");
		// Opened from a big picture, the menu wraps the caller's url in the message body.
		assertEquals("[协会风采]" + picShare.getStringExtra("url") + "（来自evvera客户端）", nextStarted().getStringExtra("sms_body"));
		tap(menu, "取消");
		assertTrue(menu.isFinishing());
	}

	/** 发到微博：新浪带图（先授权），腾讯只发文字；成功后提示并关闭 */
	@Test
	public void postToWeibo() {
		AppMainActivity app = startApp();
		ShareListActivity menu = shareApp(app);
		tap(menu, "分享到新浪微博");
		Intent[] next = new Intent[1];
		// The Sina row authorises first and starts the post screen asynchronously, so the intent
		// is polled. The array lets the lambda store it.
		assertTrue(waitFor(() -> (next[0] = nextStarted()) != null)); // 替身客户端授权后打开
		assertEquals("sina", next[0].getStringExtra("type"));
		// "path" is the image attached when the picture box is checked, compared later with the
		// logged post.
		String icon = next[0].getStringExtra("path");
		ShareToWeiboActivity post = open(ShareToWeiboActivity.class, next[0]);
		EditText edit = (EditText) post.findViewById(R.id.comment_edit);
		assertTrue(edit.getText().toString().startsWith("推荐您使用evvera客户端"));
		edit.setText("协会客户端很实用 " + System.nanoTime());
		((CheckBox) post.findViewById(R.id.share_pic_check)).setChecked(true);
		assertEquals(View.VISIBLE, post.findViewById(R.id.small_image).getVisibility());
		post.findViewById(R.id.share_send).performClick();
		MoreTest.toast("发送成功");
		assertTrue(post.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		// The regex strips the leading call name and the trailing " at ..." part of the log line,
		// leaving the text and the picture path.
		assertEquals(edit.getText() + " pic=" + icon, lastPost("SinaWeibo").replaceAll("^statuses: | at .*$", ""));

		menu = shareApp(app);
		tap(menu, "分享到腾讯微博");
		assertTrue(waitFor(() -> (next[0] = nextStarted()) != null));
		assertEquals("tencent", next[0].getStringExtra("type"));
		post = open(ShareToWeiboActivity.class, next[0]);
		String text = ((EditText) post.findViewById(R.id.comment_edit)).getText().toString();
		post.findViewById(R.id.comment_send).performClick();
		MoreTest.toast("发送成功");
		assertTrue(post.isFinishing());
		// The Tencent screen posts text only, so the logged picture is null.
		assertEquals(text + " pic=null", lastPost("TencentWeibo").replaceAll("^t/add: | at .*$", ""));
	}

	/** 发微博的检查：空内容、超过 140 字、重复发送（替身服务答 20019，去掉加载层） */
	@Test
	public void postChecks() {
		AppMainActivity app = startApp();
		tap(shareApp(app), "分享到新浪微博");
		Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = nextStarted()) != null));
		ShareToWeiboActivity post = open(ShareToWeiboActivity.class, next[0]);
		EditText edit = (EditText) post.findViewById(R.id.comment_edit);
		edit.setText("");
		post.findViewById(R.id.share_send).performClick();
		MoreTest.toast("内容不能为空");
		// Fills the box with exactly 140 characters. Appending a 141st is rejected with a toast,
		// and the length stays 140.
		edit.setText(new String(new char[140]).replace('\0', '微'));
		edit.setSelection(140);
		edit.getText().append('博'); // 打第 141 个字
		MoreTest.toast("内容不能超过140字");
		assertEquals(140, edit.length());
		// The nanoTime suffix keeps the text unique, so the first send succeeds and the identical
		// second send hits the duplicate check.
		String text = "同一条微博 " + System.nanoTime();
		edit.setText(text);
		post.findViewById(R.id.share_send).performClick();
		MoreTest.toast("发送成功");

		tap(shareApp(app), "分享到新浪微博");
		post = open(ShareToWeiboActivity.class, nextStarted());
		((EditText) post.findViewById(R.id.comment_edit)).setText(text);
		ViewGroup layout = (ViewGroup) post.findViewById(R.id.share_to_weibo_layout);
		// The child count is taken before sending. An equal count after the error shows the
		// loading layer was removed.
		int views = layout.getChildCount();
		post.findViewById(R.id.share_send).performClick();
		MoreTest.toast("请不要重复发送相同的内容");
		assertFalse(post.isFinishing());
		assertEquals(views, layout.getChildCount());

		// 腾讯微博未授权（替身服务答授权过期）：提示重新绑定，去掉加载层
		post = open(ShareToWeiboActivity.class, new Intent(app, ShareToWeiboActivity.class).putExtra("type", "tencent"));
		((EditText) post.findViewById(R.id.comment_edit)).setText(text);
		// Opening the post screen directly with type "tencent" lets the expired-authorisation
		// reply be checked the same way.
		layout = (ViewGroup) post.findViewById(R.id.share_to_weibo_layout);
		post.findViewById(R.id.comment_send).performClick();
		MoreTest.toast(post.getString(R.string.submit_fail_expired));
		assertFalse(post.isFinishing());
		assertEquals(views, layout.getChildCount());
	}

	/** 替身微博服务收到的最后一条 */
	static String lastPost(String tag) {
		// Returns the newest message for the tag. It throws if nothing was logged under that tag.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}
}
