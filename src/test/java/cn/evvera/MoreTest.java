package cn.evvera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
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
import cn.gartenor.ui.more.ReactionActicity;
import cn.gartenor.ui.platform.NavigationActivity;
import cn.gartenor.ui.share.ShareListActivity;
import cn.gartenor.util.Constants;
import cn.norvevik.component.LoadingTouchView;
import cn.norvevik.component.PullToRefreshListView;
import cn.norvevik.component.TouchView;

public class MoreTest extends AppTest {

	@Before
	public void freshProcess() {
		// 每个测试如同新启动的进程：没有登录的会员
		Constants.USER_ID = 0;
		Constants.FEEDBACK_NUM = 0;
		org.robolectric.shadows.ShadowLog.stream = System.out;
	}

	/** 切到“更多”选项卡（先等启动线程把图标分类存好） */
	static MoreIndexActivity moreTab(AppMainActivity app) {
		assertTrue(waitFor(() -> new MoreCatSerivceImpl(app).getMoreCatBeans().size() == 4));
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_more_id);
		settle();
		return (MoreIndexActivity) app.getCurrentActivity();
	}

	/** 在会员选项卡登录 */
	static void login(AppMainActivity app, String name) {
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_member_id);
		settle();
		Activity login = ((ActivityGroup) app.getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.member_login_btn).performClick();
		settle();
		assertTrue(Constants.USER_ID > 0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 1. 更多首页：图标格（关于我们 + 后台分类）与各行入口 */
	@Test
	public void moreHome() {
		MoreIndexActivity more = moreTab(startApp());
		String shown = texts(more.findViewById(R.id.iconBox));
		assertEquals("关于我们\n协会风采\n荣誉资质\n会员风貌\n活动剪影\n", shown);
		more.findViewById(3).performClick();
		Intent cat = nextStarted();
		assertEquals(ExpandListActivity.class.getName(), cat.getComponent().getClassName());
		assertEquals(3, cat.getIntExtra("catid", 0));
		assertEquals("会员风貌", cat.getStringExtra("catname"));
		int[] rows = { R.id.weibo, R.id.reaction_layout, R.id.recom_soft_new, R.id.share_to_friend };
		String[] screens = { "WeiboActivity", "ReactionActicity", "RecomSoftActicity", "ShareListActivity" };
		for (int i = 0; i < rows.length; i++) {
			more.findViewById(rows[i]).performClick();
			assertTrue(nextStarted().getComponent().getClassName().endsWith("." + screens[i]));
		}
		// 还没有评分地址：评分一行不显示
		assertEquals(View.INVISIBLE, more.findViewById(R.id.grade_online).getVisibility());
	}

	/** 2. 关于我们：电话拨号，微博与网址打开浏览器，地址打开地点页 */
	@Test
	public void aboutUs() {
		moreTab(startApp()).findViewById(0).performClick();
		ForusActivity about = open(ForusActivity.class, nextStarted());
		assertTrue(text(about, R.id.C_desc).startsWith("中部商贸促进协会成立于2003年"));
		assertEquals("武汉市江汉区建设大道568号协会大楼", text(about, R.id.forus_addr_text));
		about.findViewById(R.id.forus_Cphone_text).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:027-85550100", dial.getDataString());
		about.findViewById(R.id.forus_weibo_text).performClick();
		Intent weibo = nextStarted();
		assertEquals(BrowserActivity.class.getName(), weibo.getComponent().getClassName());
		assertEquals("http://weibo.com/example", weibo.getStringExtra("url"));
		about.findViewById(R.id.forus_url_text).performClick();
		assertEquals("http://www.example.com", nextStarted().getStringExtra("url"));
		about.findViewById(R.id.forus_addr_text).performClick();
		NavigationActivity map = open(NavigationActivity.class, nextStarted());
		assertEquals("纬度 30.5844，经度 114.2986", text(map, R.id.navigation_latlng));
		assertEquals("电话：027-85550100", text(map, R.id.navigation_telephone));
	}

	/** 3. 分类图片：画廊 → 大图（缩放、存到存储卡）→ 分享 */
	@Test
	public void categoryPictures() {
		moreTab(startApp()).findViewById(1).performClick();
		ExpandListActivity list = open(ExpandListActivity.class, nextStarted());
		Gallery gallery = (Gallery) list.findViewById(R.id.image_gallery);
		assertEquals(3, gallery.getCount());
		gallery.setSelection(1);
		settle();
		assertEquals("协会风采(2/3)", text(list, R.id.pic_top_TextView));
		assertEquals("秘书处全体工作人员", text(list, R.id.pic_desc));
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		Intent big = nextStarted();
		PicBean pic = (PicBean) big.getSerializableExtra("picBean");
		assertTrue(pic.getImgUrl().endsWith("/pic/more_pic_2.png"));
		MoreBigPicActivity bigPic = open(MoreBigPicActivity.class, big);
		LoadingTouchView loading = (LoadingTouchView) bigPic.findViewById(R.id.img_layout).findViewById(1);
		assertTrue(waitFor(() -> new File(pic.getImgPath()).length() > 0 && loading.getChildCount() == 1));
		TouchView touch = loading.getTv();
		assertNotNull(touch.getDrawable());
		touch.setScale(touch.getMaximumScale());
		assertEquals(touch.getMaximumScale(), touch.getScale(), 0.01f);
		bigPic.findViewById(R.id.more_share_Button).performClick();
		Intent share = nextStarted();
		assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("协会风采", share.getStringExtra("title"));
		assertEquals(pic.getImgUrl(), share.getStringExtra("url"));
		assertTrue(new File(share.getStringExtra("path")).isFile());
	}

	/** 后台存下了这条反馈（后台在沙箱外，用它自己的 org.json，这里按文本重读） */
	static boolean stored(int uid, String content) throws Exception {
		for (Object o : (List<?>) Data.list("feedback")) {
			JSONObject f = new JSONObject(o.toString());
			if (f.optInt("user_id") == uid && f.optString("content").equals(content))
				return true;
		}
		return false;
	}

	/** 会话列表里各条内容（不含下拉表头） */
	static List<String> rows(PullToRefreshListView list) {
		List<String> l = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
			l.add(((MsgItemBean) list.getAdapter().getItem(i)).getContent());
		return l;
	}

	/** 4. 意见反馈（游客）：填表发送；代码的空内容与 140 字检查 */
	@Test
	public void feedbackForm() throws Exception {
		moreTab(startApp()).findViewById(R.id.reaction_layout).performClick();
		ReactionActicity form = open(ReactionActicity.class, nextStarted());
		EditText box = (EditText) form.findViewById(R.id.msg_content);
		form.findViewById(R.id.reaction_send).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		box.setText(new String(new char[140]).replace('\0', '字'));
		box.setSelection(140);
		box.getText().append('字'); // 打第 141 个字
		assertEquals("140个字到了", ShadowToast.getTextOfLatestToast());
		assertEquals(140, box.length());
		assertEquals("0", text(form, R.id.send_number));
		form = open(ReactionActicity.class, new Intent(form, ReactionActicity.class));
		String guest = "希望增加展会日程 " + System.nanoTime();
		((EditText) form.findViewById(R.id.msg_content)).setText(guest);
		assertEquals(String.valueOf(140 - guest.length()), text(form, R.id.send_number));
		form.findViewById(R.id.reaction_send).performClick();
		settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(stored(0, guest));
	}

	/** 4. 意见反馈（会员）：红点，会话，下拉取更早的，发送 */
	@Test
	public void feedbackConversation() throws Exception {
		AppMainActivity app = startApp();
		login(app, "钱进");
		MoreIndexActivity more = moreTab(app);
		assertEquals(View.VISIBLE, more.findViewById(R.id.msg_red_point).getVisibility());
		more.findViewById(R.id.reaction_layout).performClick();
		assertEquals(View.GONE, more.findViewById(R.id.msg_red_point).getVisibility());
		ReactionActicity talk = open(ReactionActicity.class, nextStarted());
		PullToRefreshListView list = (PullToRefreshListView) talk.findViewById(R.id.more_forus_list);
		List<String> shown = rows(list);
		assertEquals(20, shown.size());
		assertTrue(shown.get(0).startsWith("第5条") && shown.get(19).startsWith("第24条"));
		// 从顶端下拉：取更早的 4 条，问候语在最上面
		for (int i = 0; i < 30 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight() / 2);
			idleFor(20);
		}
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 900, 0));
		settle();
		shown = rows(list);
		assertEquals(25, shown.size());
		assertEquals(talk.getString(R.string.reaction_default), shown.get(0));
		assertTrue(shown.get(1).startsWith("第1条") && shown.get(24).startsWith("第24条"));
		String mine = "会费记录已看到，谢谢 " + System.nanoTime();
		((EditText) talk.findViewById(R.id.msg_edittext)).setText(mine);
		talk.findViewById(R.id.send_msg_Button).performClick();
		settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(mine, rows(list).get(25));
		assertEquals("", text(talk, R.id.msg_edittext));
		assertTrue(stored(26, mine));
	}
}
