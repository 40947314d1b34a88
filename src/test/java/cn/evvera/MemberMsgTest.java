/*
 * Tests for the member message screens, run after a seeded member logs in through MemberTest's
 * statically imported logIn and enter helpers: the message centre, one chat thread and the
 * system-message list. The helpers msgCentre, list, row and names all read the centre's
 * PullToRefreshListView. row searches only the on-screen children, while names renders every row
 * of the wrapped adapter, so conversations off screen are counted too. Assertions check the UI
 * against the global Constants counters and against the backend's "messages" records read through
 * Data.list.
 */
package cn.evvera;

import static cn.evvera.MemberTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Data;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.member.MemberMinisecActivity;
import cn.gartenor.ui.member.MemberMsgCenterActivity;
import cn.gartenor.ui.member.MemberMsgDetailActivity;
import cn.gartenor.util.Constants;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 会员消息：消息中心、对话、系统消息（艾琳只在本类里登录；种子里她与邓超有 22 条对话，罗刚给她留过言） */
public class MemberMsgTest extends AppTest {

	/** 艾琳登录后打开消息中心 */
	static MemberMsgCenterActivity msgCentre(AppMainActivity app) {
		return enter(logIn(app, "艾琳"), R.id.message_center, MemberMsgCenterActivity.class);
	}

	static ListView list(MemberMsgCenterActivity c) {
		// The pull-to-refresh widget wraps a plain ListView, and every read goes through that
		// inner view.
		return ((PullToRefreshListView) c.findViewById(R.id.msg_person_listview)).getRefreshableView();
	}

	/** 消息中心里名字为 name 的一行（列表第 1 行起是对话，第 0 行是下拉头） */
	static View row(MemberMsgCenterActivity c, String name) {
		ListView lv = list(c);
		// Only laid-out children are searched, so a name that is not on screen gives null.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.msg_person_name);
			if (t != null && name.equals(t.getText().toString()))
				return lv.getChildAt(i);
		}
		return null;
	}

	static List<String> names(MemberMsgCenterActivity c) {
		// The inner list's adapter is a HeaderViewListAdapter; unwrapping it drops the pull
		// header, so index 0 is the first conversation.
		ListAdapter a = ((HeaderViewListAdapter) list(c).getAdapter()).getWrappedAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++)
			l.add(((TextView) a.getView(i, null, list(c)).findViewById(R.id.msg_person_name)).getText().toString());
		return l;
	}

	/** 消息中心：各对话（系统消息在前），点开对话并减掉未读数，长按删除一个对话 */
	@Test
	public void messageCentre() throws Exception {
		AppMainActivity app = startApp();
		MemberMsgCenterActivity c = msgCentre(app);
		List<String> names = names(c);
		assertEquals("系统消息", names.get(0));
		assertTrue(names.containsAll(java.util.Arrays.asList("罗刚", "邓超")));
		View deng = row(c, "邓超");
		TextView unread = (TextView) deng.findViewById(R.id.msg_person_count);
		// The badge is hidden when a conversation has no unread messages, so a hidden badge counts
		// as 0.
		int num = unread.getVisibility() == View.VISIBLE ? Integer.parseInt(unread.getText().toString()) : 0;
		// The global count is captured before the click so that the drop can be measured.
		int before = Constants.MSGCOUNT;
		ListView lv = list(c);
		// The position is looked up from the view itself, so the header offset is already
		// included.
		lv.performItemClick(deng, lv.getPositionForView(deng), 0);
		settle();
		// Opening a conversation subtracts its unread count: for example, a global count of 7 with
		// a badge of 3 must leave 4.
		assertEquals(before - num, Constants.MSGCOUNT);
		assertEquals(View.GONE, unread.getVisibility());
		Intent chat = nextStarted();
		assertEquals(MemberMsgDetailActivity.class.getName(), chat.getComponent().getClassName());
		// Both ids are joined as "src/dsn" so that one assertion checks both extras.
		assertEquals("29/30", chat.getIntExtra("src_user_id", 0) + "/" + chat.getIntExtra("dsn_user_id", 0));

		// longPress holds past the long-press timeout, so the context dialog opens instead of a
		// chat.
		longPress(lv, row(c, "罗刚"));
		assertNull(nextStarted()); // 长按不打开对话
		// Item 0 of the dialog deletes the conversation.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle();
		// The expected list is the earlier names with the deleted one removed, in the same order.
		names.remove("罗刚");
		assertEquals(names, names(c));
		// The pair's messages are still in the backend list, so deleting marks them with del_dst
		// rather than removing the records.
		for (Object o : Data.list("messages")) {
			JSONObject m = new JSONObject(o.toString());
			if (m.optInt("source") == 20 && m.optInt("destination") == 30)
				assertEquals(1, m.optInt("del_dst"));
		}
	}

	/** 对话里显示的各条消息 */
	static List<String> bubbles(MemberMsgDetailActivity d) {
		LinearLayout l = (LinearLayout) d.findViewById(R.id.msg_detail_layout);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < l.getChildCount(); i++) {
			// Each child is one message row holding either a received (left) or a sent (right)
			// body; rows with neither are skipped.
			View b = l.getChildAt(i).findViewById(R.id.msg_detail_left_body);
			b = b != null ? b : l.getChildAt(i).findViewById(R.id.msg_detail_right_body);
			if (b != null)
				out.add(((TextView) b).getText().toString());
		}
		return out;
	}

	/** 对话：对方名字，顶端再拉取更早的，发一条，长按删一条 */
	@Test
	public void chat() throws Exception {
		AppMainActivity app = startApp();
		MemberMsgCenterActivity c = msgCentre(app);
		View deng = row(c, "邓超");
		list(c).performItemClick(deng, list(c).getPositionForView(deng), 0);
		MemberMsgDetailActivity d = open(MemberMsgDetailActivity.class, nextStarted());
		assertEquals("邓超", text(d, R.id.msg_detail_name));
		List<String> shown = bubbles(d);
		// The first load shows 20 of the 22 seeded messages, so the oldest one shown is number 3.
		assertEquals(20, shown.size());
		assertEquals("展会筹备第3条", shown.get(0));
		ScrollView scroll = (ScrollView) d.findViewById(R.id.msg_detail_scroll);
		for (int i = 0; i < 2; i++) { // 滑到顶松手：第一次取到更早的两条，第二次没有了
			scroll.scrollTo(0, 0);
			// The ACTION_UP is sent while the scroll sits at 0; that release triggers fetching
			// older messages.
			scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
			settle();
		}
		// The second pull finds nothing older and only shows this toast.
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		shown = bubbles(d);
		assertEquals(22, shown.size());
		assertEquals("展会筹备第1条", shown.get(0));

		// The nanoTime suffix makes the text unique, so the search of stored records below cannot
		// match some other message.
		String mine = "明天上午布展 " + System.nanoTime();
		type(d, R.id.msg_edittext, mine);
		d.findViewById(R.id.send_msg_Button).performClick();
		settle();
		// The sent message is appended after the 22 loaded ones, at index 22.
		assertEquals(mine, bubbles(d).get(22));
		assertEquals("", text(d, R.id.msg_edittext));
		boolean stored = false;
		// A record counts only if it has both the text and source 30, the sender's id in this
		// thread.
		for (Object o : Data.list("messages"))
			stored |= o.toString().contains(mine) && o.toString().contains("\"source\":30");
		assertTrue(stored);

		LinearLayout l = (LinearLayout) d.findViewById(R.id.msg_detail_layout);
		// Child 0 is the oldest message, and it sits in the left (received) body.
		l.getChildAt(0).findViewById(R.id.msg_detail_left_body).performLongClick(); // 最早的一条，邓超发的
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle();
		// 23 bubbles minus the deleted one leaves 22, so the sent one moves from index 22 to 21.
		shown = bubbles(d); // 发出的一条仍在最后
		assertEquals(22, shown.size());
		assertEquals(mine, shown.get(21));
		assertFalse(shown.contains("展会筹备第1条"));
		// The detail screen must set RESULT_OK once a message has been deleted.
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
	}

	/** 系统消息：列出发给全体与本人的消息，点“阅读原文”在内置浏览器打开 */
	@Test
	public void systemMessages() throws Exception {
		AppMainActivity app = startApp();
		MemberMsgCenterActivity c = msgCentre(app);
		View sys = row(c, "系统消息");
		list(c).performItemClick(sys, list(c).getPositionForView(sys), 0);
		MemberMinisecActivity m = open(MemberMinisecActivity.class, nextStarted());
		ListView lv = (ListView) m.findViewById(R.id.member_msg_minisec_list);
		View site = null, fair = null;
		// Every adapter row is rendered, keeping the rows whose content matches the two messages
		// looked for.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View r = lv.getAdapter().getView(i, null, lv);
			String content = ((TextView) r.findViewById(R.id.minisec_msg_content)).getText().toString();
			site = content.equals("协会官网改版上线，新增会员风采栏目。") ? r : site;
			fair = content.equals("第三届会员产品展销会开始报名啦！") ? r : fair;
			// Each row is also checked against a message addressed to another member, which must
			// never be listed.
			assertNotEquals("您的会员资料已通过审核。", content); // 发给张伟的
		}
		// Which label the link shows depends on the message: here the know_app_title string, and
		// for the other row the read-original string.
		assertEquals(m.getString(R.string.know_app_title), ((TextView) fair.findViewById(R.id.minisec_msg_url)).getText().toString());
		assertEquals(m.getString(R.string.read_original_text), ((TextView) site.findViewById(R.id.minisec_msg_url)).getText().toString());
		// Clicking the link label opens BrowserActivity with the message's address in the "url"
		// extra.
		site.findViewById(R.id.minisec_msg_url).performClick();
		Intent web = nextStarted();
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example.com/", web.getStringExtra("url"));
	}
}
