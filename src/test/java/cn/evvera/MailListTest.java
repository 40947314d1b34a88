package cn.evvera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;

import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.info.CardActivity;
import cn.gartenor.ui.maillist.CardListActivity;
import cn.gartenor.ui.maillist.CatActivity;
import cn.gartenor.ui.maillist.CatInfoActivity;
import cn.gartenor.ui.maillist.MailListActivity;
import cn.gartenor.ui.maillist.MailListCatActivity;

public class MailListTest extends AppTest {

	/** 打开通讯录选项卡（"trade"），等同步完 */
	static MailListActivity bookTab(AppMainActivity app) {
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_trade_id);
		settle();
		return (MailListActivity) app.getCurrentActivity();
	}

	/** 列表第 i 行显示的文字 */
	static String row(ListView list, int i) {
		return texts(list.getAdapter().getView(i, null, list));
	}

	/** 点第 i 行，返回打开的页面的 Intent */
	static Intent tap(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return nextStarted();
	}

	@Test
	public void bookSyncsSortedAndOpensCard() {
		MailListActivity book = bookTab(startApp());
		ListView list = (ListView) book.findViewById(R.id.maillist_layout_main_listView);
		assertEquals(30, list.getCount()); // 两页（20 + 10）都存下了
		assertEquals("A\n艾琳\n干事\n汉南水产养殖场\n武汉市\n", row(list, 0));
		assertEquals("C\n陈静\n理事\n东湖软件科技有限公司\n长沙市\n", row(list, 1));
		assertEquals("邓超\n干事\n武汉博雅会展公司\n长沙市\n", row(list, 2).replaceFirst("^D\n", "")); // D 组
		assertEquals("Z\n张伟\n会长\n华中机电设备有限公司\n武汉市\n", row(list, 25));
		assertEquals("赵磊\n理事\n汉正街服饰批发中心\n武汉市\n", row(list, 26));
		// 字母条：按住 "L"（27 格里的第 13 格），列表跳到 L 组的第一行 李娜
		View bar = book.findViewById(R.id.fast_scroller_view);
		assertEquals(View.VISIBLE, bar.getVisibility());
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 12.5f / 27, 0));
		settle();
		assertEquals(10, list.getFirstVisiblePosition());
		// 点一行打开名片
		Intent i = tap(list, 25);
		assertEquals(CardActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("华中机电设备有限公司", ((MailListBean) i.getSerializableExtra("mailListBean")).getCompanyname());
		CardActivity card = open(CardActivity.class, i);
		assertTrue(texts(card.getWindow().getDecorView()), texts(card.getWindow().getDecorView()).contains("张伟"));
	}

	@Test
	public void filterByTypedText() {
		MailListActivity book = bookTab(startApp());
		ListView list = (ListView) book.findViewById(R.id.maillist_layout_main_listView);
		EditText edit = (EditText) book.findViewById(R.id.edit);
		edit.setText("长沙");
		assertEquals(5, list.getCount());
		for (int i = 0; i < 5; i++) {
			assertTrue(row(list, i).endsWith("长沙市\n"));
		}
		edit.setText("zhang");
		assertEquals(1, list.getCount());
		assertTrue(row(list, 0).contains("张伟"));
		edit.setText("无此人");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("没有找到相关内容", texts(list.getAdapter().getView(0, null, list)).trim());
		edit.setText("");
		assertEquals(30, list.getCount());
	}

	@Test
	public void categoriesToMembers() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		MailListActivity book = bookTab(startApp());
		book.findViewById(R.id.cat_textview).performClick();
		CatActivity cats = open(CatActivity.class, nextStarted());
		ListView top = (ListView) cats.findViewById(R.id.cat_info_listview);
		assertEquals(3, top.getCount()); // 只列一级
		assertEquals("理事会\n", row(top, 0));
		assertEquals("秘书处\n", row(top, 2));
		Intent i = tap(top, 0);
		assertEquals(CatInfoActivity.class.getName(), i.getComponent().getClassName());
		CatInfoActivity sub = open(CatInfoActivity.class, i);
		ListView subs = (ListView) sub.findViewById(R.id.cat_info_listview);
		assertEquals("会长单位\n副会长单位\n理事单位\n", row(subs, 0) + row(subs, 1) + row(subs, 2));
		MailListCatActivity members = open(MailListCatActivity.class, tap(subs, 2));
		assertEquals("理事单位", ((android.widget.TextView) members.findViewById(R.id.cat_name)).getText().toString());
		ListView list = (ListView) members.findViewById(R.id.listView);
		assertEquals(4, list.getCount()); // 陈静 黄敏 杨洋 赵磊，按拼音
		assertEquals("C\n陈静\n理事\n东湖软件科技有限公司\n长沙市\n", row(list, 0));
		assertTrue(row(list, 3).startsWith("Z\n赵磊"));
		assertEquals("赵磊", ((MailListBean) tap(list, 3).getSerializableExtra("mailListBean")).getUsername());
		// 没有下级的分类直接列会员
		i = tap(top, 2);
		assertEquals(MailListCatActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(4, ((ListView) open(MailListCatActivity.class, i).findViewById(R.id.listView)).getCount());
	}
}
