package cn.evvera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gartenor.ui.store.StoreLatestActivity;
import cn.gartenor.ui.supply.RecomProductActivity;
import cn.gartenor.ui.supply.SupplyIndexActivity;
import cn.gartenor.ui.wanted.NewestWantedActivity;

public class SupplyTest extends AppTest {

	static <T extends Activity> T screen(Class<T> c) {
		splash();
		return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	@Test
	public void explore() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		SupplyIndexActivity idx = screen(SupplyIndexActivity.class);
		Activity list = idx.getLocalActivityManager().getCurrentActivity();
		System.out.println("== SUPPLY " + list + "\n" + texts(list.getWindow().getDecorView()));
		((RadioGroup) idx.findViewById(R.id.trade_radiogroup)).check(1);
		settle();
		list = idx.getLocalActivityManager().getCurrentActivity();
		System.out.println("== WANTED " + list + "\n" + texts(list.getWindow().getDecorView()));
		Activity a = open(NewestWantedActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewestWantedActivity.class));
		System.out.println("== NEWEST \n" + texts(a.getWindow().getDecorView()));
		a = open(RecomProductActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecomProductActivity.class));
		System.out.println("== RECOM \n" + texts(a.getWindow().getDecorView()));
		a = open(StoreLatestActivity.class, new Intent(RuntimeEnvironment.getApplication(), StoreLatestActivity.class));
		System.out.println("== LATEST \n" + texts(a.getWindow().getDecorView()));
	}
}
