package cn.evvera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.RadioGroup;

import org.junit.Test;

import cn.gartenor.service.more.MoreCatSerivceImpl;
import cn.gartenor.ui.AppMainActivity;

public class MoreTest extends AppTest {

	static Activity moreTab(AppMainActivity app) {
		waitFor(() -> new MoreCatSerivceImpl(app).getMoreCatBeans().size() > 0);
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_more_id);
		settle();
		return app.getCurrentActivity();
	}

	@Test
	public void moreHome() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		AppMainActivity app = startApp();
		Activity more = moreTab(app);
		System.out.println("== " + more + "\n" + texts(more.getWindow().getDecorView()));
	}
}
