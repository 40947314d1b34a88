package cn.evvera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.member.MemberCenterActivity;
import cn.gartenor.ui.member.MemberLoginActivity;

public class MemberTest extends AppTest {

	/** 会员选项卡里当前显示的页面（登录或会员中心） */
	static Activity memberTab(AppMainActivity app) {
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_member_id);
		settle();
		return shown(app);
	}

	/** 会员选项卡里当前显示的页面；Robolectric 的 getParent() 不读 attach 给的 mParent，这里补上 */
	static Activity shown(AppMainActivity app) {
		ActivityGroup group = (ActivityGroup) app.getCurrentActivity();
		Activity a = group.getLocalActivityManager().getCurrentActivity();
		((org.robolectric.shadows.ShadowActivity) org.robolectric.shadow.api.Shadow.extract(group)).setParent(app);
		((org.robolectric.shadows.ShadowActivity) org.robolectric.shadow.api.Shadow.extract(a)).setParent(group);
		return a;
	}

	@Test
	public void logInFromTab() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		AppMainActivity app = startApp();
		Activity login = memberTab(app);
		((EditText) login.findViewById(R.id.username)).setText("张伟");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.member_login_btn).performClick();
		settle();
		Activity center = shown(app);
		System.out.println("== " + center + "\n" + texts(center.getWindow().getDecorView()));
	}
}
