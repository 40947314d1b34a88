package cn.evvera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.member.MemberCenterActivity;
import cn.gartenor.ui.member.MemberLoginActivity;

@Config(shadows = { MemberTest.RealParent.class, MemberTest.RealParentGroup.class, MemberTest.RealParentTabs.class })
public class MemberTest extends AppTest {

	/** 会员选项卡里当前显示的页面（登录或会员中心） */
	static Activity memberTab(AppMainActivity app) {
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_member_id);
		settle();
		return shown(app);
	}

	/** 会员选项卡里当前显示的页面 */
	static Activity shown(AppMainActivity app) {
		return ((ActivityGroup) app.getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
	}

	/** Robolectric 的 getParent() 只读它自己的字段；这里读 attach 给的 mParent（ActivityGroup 里的页面靠它找宿主） */
	@Implements(Activity.class)
	public static class RealParent extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealParentGroup extends RealParent {
	}

	@Implements(TabActivity.class)
	public static class RealParentTabs extends RealParentGroup {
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
