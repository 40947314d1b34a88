/*
 * Robolectric tests for the address-book tab. They cover the synced contact list with letter
 * headers and a fast-scroll bar, filtering by typed text, and the drill-down from categories to
 * member lists. They also cover the collected-cards list with its filter and context-menu delete,
 * row recycling in a member list, and pull-back of that list. Every test starts the app with
 * startApp. Small static helpers open the tab, read a row's text and click a row, returning the
 * Intent it started. councilMembers chains these helpers through three screens to reach one fixed
 * member list, which two of the tests reuse.
 */
package cn.evvera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.service.member.MemFavoCardListServiceImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.info.CardActivity;
import cn.gartenor.ui.maillist.CardListActivity;
import cn.gartenor.ui.maillist.CatActivity;
import cn.gartenor.ui.maillist.CatInfoActivity;
import cn.gartenor.ui.maillist.MailListActivity;
import cn.gartenor.ui.maillist.MailListCatActivity;
import cn.gartenor.ui.member.MemberCenterActivity;

public class MailListTest extends AppTest {

	/** 打开通讯录选项卡（"trade"），等同步完 */
	static MailListActivity bookTab(AppMainActivity app) {
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_trade_id);
		// The tab host swaps in the trade page as its current child, so the cast relies on that
		// tab id showing a MailListActivity.
		MailListActivity book = (MailListActivity) app.getCurrentActivity();
		// Callers read rows right after this returns, so the helper first waits until the list has
		// an adapter.
		waitFor(() -> ((ListView) book.findViewById(R.id.maillist_layout_main_listView)).getAdapter() != null);
		return book;
	}

	/** 列表第 i 行显示的文字 */
	static String row(ListView list, int i) {
		// Passing a null convertView makes the adapter build and bind a fresh row. The text
		// therefore comes from the adapter's binding rather than from whatever is laid out on
		// screen, flattened into the newline-joined string the assertions compare.
		return texts(list.getAdapter().getView(i, null, list));
	}

	/** 点第 i 行，返回打开的页面的 Intent */
	static Intent tap(ListView list, int i) {
		// The freshly built row is passed as the clicked view, and the position doubles as the id.
		// The Intent the click started is then taken with nextStarted.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return nextStarted();
	}

	/** 通讯录 → 分类 → 理事会 → 理事单位：陈静 黄敏 杨洋 赵磊（赵磊没有照片） */
	static MailListCatActivity councilMembers() {
		// The path is fixed by the seed data: the category link on the book tab, then top-level
		// position 0, then sub-category position 2. categoriesToMembers asserts the names at these
		// positions.
		bookTab(startApp()).findViewById(R.id.cat_textview).performClick();
		CatActivity cats = open(CatActivity.class, nextStarted());
		ListView top = (ListView) cats.findViewById(R.id.cat_info_listview);
		waitFor(() -> top.getAdapter() != null);
		CatInfoActivity sub = open(CatInfoActivity.class, tap(top, 0));
		return open(MailListCatActivity.class, tap((ListView) sub.findViewById(R.id.cat_info_listview), 2));
	}

	@Test
	public void bookSyncsSortedAndOpensCard() {
		MailListActivity book = bookTab(startApp());
		ListView list = (ListView) book.findViewById(R.id.maillist_layout_main_listView);
		// Thirty rows means both pages of the sync (20 + 10) were stored; a count of 20 would mean
		// the second page was lost.
		assertEquals(30, list.getCount()); // 两页（20 + 10）都存下了
		// A row starts with its pinyin letter only when it opens a new group. Row 26 has no letter
		// because it shares the Z group with row 25.
		assertEquals("A\n艾琳\n干事\n汉南水产养殖场\n武汉市\n", row(list, 0));
		assertEquals("C\n陈静\n理事\n东湖软件科技有限公司\n长沙市\n", row(list, 1));
		assertEquals("D\n邓超\n干事\n武汉博雅会展公司\n长沙市\n", row(list, 2));
		assertEquals("Z\n张伟\n会长\n华中机电设备有限公司\n武汉市\n", row(list, 25));
		assertEquals("赵磊\n理事\n汉正街服饰批发中心\n武汉市\n", row(list, 26));
		// 字母条：按住 "L"（27 格里的第 13 格），列表跳到 L 组的第一行 李娜
		View bar = book.findViewById(R.id.fast_scroller_view);
		assertEquals(View.VISIBLE, bar.getVisibility());
		long t = SystemClock.uptimeMillis();
		// 12.5/27 of the bar height is the middle of the 13th of 27 equal cells (index 12). Down
		// time and event time are equal, so this is a fresh press.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 12.5f / 27, 0));
		settle();
		// Position 10 is where the L group begins in the sorted 30 rows.
		assertEquals(10, list.getFirstVisiblePosition());
		// 点一行打开名片
		Intent i = tap(list, 25);
		assertEquals(CardActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("华中机电设备有限公司", ((MailListBean) i.getSerializableExtra("mailListBean")).getCompanyname());
		CardActivity card = open(CardActivity.class, i);
		// The decor view's text is both the failure message and the checked value, so a failure
		// shows what the card actually rendered.
		assertTrue(texts(card.getWindow().getDecorView()), texts(card.getWindow().getDecorView()).contains("张伟"));
	}

	@Test
	public void filterByTypedText() {
		MailListActivity book = bookTab(startApp());
		ListView list = (ListView) book.findViewById(R.id.maillist_layout_main_listView);
		EditText edit = (EditText) book.findViewById(R.id.edit);
		// The count is checked right after setText, so the filter must apply synchronously.
		// Matching on the city text leaves five rows.
		edit.setText("长沙");
		assertEquals(5, list.getCount());
		for (int i = 0; i < 5; i++) {
			assertTrue(row(list, i).endsWith("长沙市\n"));
		}
		// Latin input is matched against the pinyin of names, which narrows the list to one row.
		edit.setText("zhang");
		assertEquals(1, list.getCount());
		assertTrue(row(list, 0).contains("张伟"));
		edit.setText("无此人");
		// With no match the list stays visible, and its adapter serves a single hint row in place
		// of contacts.
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("没有找到相关内容", texts(list.getAdapter().getView(0, null, list)).trim());
		edit.setText("");
		// Clearing the text must restore all 30 rows.
		assertEquals(30, list.getCount());
	}

	@Test
	public void categoriesToMembers() {
		MailListActivity book = bookTab(startApp());
		book.findViewById(R.id.cat_textview).performClick();
		CatActivity cats = open(CatActivity.class, nextStarted());
		ListView top = (ListView) cats.findViewById(R.id.cat_info_listview);
		waitFor(() -> top.getAdapter() != null);
		assertEquals(3, top.getCount()); // 只列一级
		assertEquals("理事会\n", row(top, 0));
		assertEquals("秘书处\n", row(top, 2));
		// A category with children opens CatInfoActivity. The leaf category tapped at the end of
		// this test opens the member list directly.
		Intent i = tap(top, 0);
		assertEquals(CatInfoActivity.class.getName(), i.getComponent().getClassName());
		CatInfoActivity sub = open(CatInfoActivity.class, i);
		ListView subs = (ListView) sub.findViewById(R.id.cat_info_listview);
		assertEquals("会长单位\n副会长单位\n理事单位\n", row(subs, 0) + row(subs, 1) + row(subs, 2));
		MailListCatActivity members = open(MailListCatActivity.class, tap(subs, 2));
		assertEquals("理事单位", ((TextView) members.findViewById(R.id.cat_name)).getText().toString());
		ListView list = (ListView) members.findViewById(R.id.listView);
		assertEquals(4, list.getCount()); // 陈静 黄敏 杨洋 赵磊，按拼音
		assertEquals("C\n陈静\n理事\n东湖软件科技有限公司\n长沙市\n", row(list, 0));
		assertTrue(row(list, 3).startsWith("Z\n赵磊"));
		// Tapping the last row checks that the clicked position maps to the same bean that the row
		// displays.
		assertEquals("赵磊", ((MailListBean) tap(list, 3).getSerializableExtra("mailListBean")).getUsername());
		((EditText) members.findViewById(R.id.edit)).setText("无此人"); // 没有结果：列表里显示提示
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("没有找到相关内容", texts(list.getAdapter().getView(0, null, list)).trim());
		// 没有下级的分类直接列会员
		i = tap(top, 2);
		assertEquals(MailListCatActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(4, ((ListView) open(MailListCatActivity.class, i).findViewById(R.id.listView)).getCount());
	}

	@Test
	public void collectedCardsListFilterDelete() {
		AppMainActivity app = startApp();
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_member_id);
		// settle lets the member tab's group attach its login page before it is read.
		settle();
		// The member tab is an ActivityGroup, so the login screen is the group's local current
		// activity, not the app's.
		Activity login = ((ActivityGroup) app.getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
		((EditText) login.findViewById(R.id.username)).setText("艾琳");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.member_login_btn).performClick();
		ActivityGroup tab = (ActivityGroup) app.getCurrentActivity();
		// Login finishes asynchronously. The tab then replaces its child with the member centre.
		assertTrue(waitFor(() -> tab.getLocalActivityManager().getCurrentActivity() instanceof MemberCenterActivity));
		Activity center = tab.getLocalActivityManager().getCurrentActivity();
		center.findViewById(R.id.contact_col).performClick();
		// The Intent is taken before the page is opened, so the version seeded below is in place
		// when CardListActivity first loads.
		Intent i = nextStarted();
		// 收藏的求购先按它自己的版本（1000）同步过
		new SupplyVersionDaoImpl(center).update("wantedFavorVer", 1000);
		CardListActivity cards = open(CardListActivity.class, i);
		ListView list = (ListView) cards.findViewById(R.id.card_listview);
		waitFor(() -> list.getAdapter() != null);
		// Three collected cards, sorted by pinyin with letter headers like the main book.
		assertEquals(3, list.getCount());
		assertEquals("C\n陈静\n理事\n东湖软件科技有限公司\n长沙市\n", row(list, 0));
		assertTrue(row(list, 1).startsWith("G\n郭鹏\n"));
		assertTrue(row(list, 2).startsWith("W\n王芳\n"));
		EditText edit = (EditText) cards.findViewById(R.id.edit);
		edit.setText("wang");
		assertEquals(1, list.getCount());
		assertTrue(row(list, 0).contains("王芳"));
		edit.setText("无此人");
		// When nothing matches, the empty hint row here reads differently from the address book's
		// hint.
		assertEquals("还没有收藏名片", row(list, 0).trim());
		edit.setText("");
		assertEquals(3, list.getCount());
		// 长按郭鹏 → 菜单 "操作"：删除
		idleFor(100);
		list.showContextMenuForChild(list.getChildAt(1));
		// The long-press menu shows up as the latest dialog.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		assertEquals("删除\n", row(items, 0));
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		// Deletion finishes asynchronously, so the test waits for the count to drop to 2.
		waitFor(() -> list.getCount() == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(row(list, 0).contains("陈静") && row(list, 1).contains("王芳"));
		// A new service instance shows that the stored list, not just the adapter, now holds two
		// cards.
		assertEquals(2, new MemFavoCardListServiceImpl(cards).getCardList(30, 0, null).size());
		assertEquals("王芳", ((MailListBean) tap(list, 1).getSerializableExtra("mailListBean")).getUsername());
	}

	@Test
	public void reusedRowWithoutPhotoShowsDefaultIcon() {
		// In this list, row 0 has a photo and row 3 does not.
		ListView list = (ListView) councilMembers().findViewById(R.id.listView);
		View row = list.getAdapter().getView(0, null, list); // 陈静，有照片
		ImageView head = (ImageView) row.findViewById(R.id.head_icon);
		// The photo loads asynchronously. Waiting until the drawable is no longer the default
		// resource proves a photo was applied.
		assertTrue(waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.defaulte_head_icon));
		// Passing the same row as convertView simulates recycling. The adapter must reset the
		// image, or the previous person's photo would stay.
		list.getAdapter().getView(3, row, list); // 赵磊 用同一行
		assertEquals(R.drawable.defaulte_head_icon, shadowOf(head.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void memberListPullsAndReturns() {
		ListView list = (ListView) councilMembers().findViewById(R.id.listView);
		long t = SystemClock.uptimeMillis();
		// Down at y 100, then a move to y 300 while the list is at its top, pulls it 200 px. The
		// list reports that pull as a negative scrollY.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0)); // 在顶部往下拉
		assertTrue(list.getScrollY() < 0);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
		// One second of idle time lets the bounce-back run to the end.
		idleFor(1000);
		assertEquals(0, list.getScrollY()); // 松手后弹回
	}
}
