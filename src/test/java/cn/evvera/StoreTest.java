package cn.evvera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.RadioGroup;

import org.junit.Test;

import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.util.Constants;

public class StoreTest extends AppTest {

	static Activity storeTab(AppMainActivity app) {
		assertTrue(Constants.storeButton.isClickable());
		Constants.storeButton.performClick();
		settle();
		return app.getCurrentActivity();
	}

	@Test
	public void storesByCategory() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		AppMainActivity app = startApp();
		Activity store = storeTab(app);
		System.out.println("== " + store + "\n" + texts(store.getWindow().getDecorView()));
	}
}
