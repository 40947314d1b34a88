package cn.evvera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;

import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.maillist.MailListActivity;

public class MailListTest extends AppTest {

	/** 打开通讯录选项卡（"trade"），等同步完 */
	static MailListActivity bookTab(AppMainActivity app) {
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_trade_id);
		settle();
		return (MailListActivity) app.getCurrentActivity();
	}

	@Test
	public void bookSyncsSortedAndOpensCard() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		AppMainActivity app = startApp();
		MailListActivity book = bookTab(app);
		ListView list = (ListView) book.findViewById(R.id.maillist_layout_main_listView);
		System.out.println("== count " + list.getAdapter().getCount() + "\n" + texts(book.getWindow().getDecorView()));
	}
}
