/*
 * setUpHost runs before each test: it starts and resets the backend, restores Constants, answers
 * false to every SDK-sandbox flag, drops the database singleton and routes NetDataLoader's work
 * through a counted pool. settle and waitFor then alternate between running the main looper and
 * real sleeps until that pool has no work left. The screen helpers build activities, follow the
 * intents the app started and read the texts of a view tree. Tests call startApp or splash first,
 * because splash points Constants.ACCESS_SERVICE_LINK at the backend.
 */
package cn.evvera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;
import cn.gartenor.StartActivity;
import cn.gartenor.dataaccess.daoimpl.DataBaseHelper;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.util.Constants;
import cn.gartenor.util.NetDataLoader;

/**
 * Test/start harness: the host settings the app needs under Robolectric (real TabHost, TabActivity and
 * ActivityGroup; the SDK-sandbox flag off), the backend stand-in with its seed data for each test, and waiting for
 * the app's background loads.
 */
@RunWith(AppRunner.class)
@Config(shadows = { RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.RealActivity.class,
		RealTabs.RealActivityGroup.class, RealTabs.RealTabActivity.class }, qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
	// A new pool is made in every setUpHost, so work left over from an earlier test stays on the
	// old pool.
	protected static ThreadPoolExecutor pool;
	/** Loads handed to NetDataLoader and not yet finished (the pool may not have taken one up yet). */
	private static final AtomicInteger loads = new AtomicInteger();
	/** Constants' settings as the class first had them: each test starts from them (no login left by another test). */
	private static Map<Field, Object> initialConstants;

	@Before
	public void setUpHost() throws Exception {
		Backend.start();
		Backend.reset();
		// The snapshot is taken only once, on the first test, before any test has changed the
		// values.
		if (initialConstants == null) {
			initialConstants = new HashMap<Field, Object>();
			for (Field c : Constants.class.getDeclaredFields()) {
				if (Modifier.isStatic(c.getModifiers()) && !Modifier.isFinal(c.getModifiers())) {
					c.setAccessible(true);
					// Lists are copied so that later changes the app makes to a list cannot alter
					// the snapshot.
					initialConstants.put(c, c.get(null) instanceof List ? new ArrayList<Object>((List<?>) c.get(null)) : c.get(null));
				}
			}
		}
		for (Map.Entry<Field, Object> c : initialConstants.entrySet()) {
			// A fresh copy is handed out again for the same reason; other values are set back as
			// they were.
			c.getKey().set(null, c.getValue() instanceof List ? new ArrayList<Object>((List<?>) c.getValue()) : c.getValue());
		}
		Class<?> ff = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		// The proxy answers every method of the flags interface with false.
		Object off = java.lang.reflect.Proxy.newProxyInstance(ff.getClassLoader(), new Class<?>[] { ff }, (p, m, a) -> false);
		Field f = Class.forName("com.android.sdksandbox.flags.Flags").getDeclaredField("FEATURE_FLAGS");
		f.setAccessible(true);
		f.set(null, off);
		// The database helper is a static singleton: each test gets a fresh database (no member stored by another test).
		Field db = DataBaseHelper.class.getDeclaredField("dbHelper");
		db.setAccessible(true);
		db.set(null, null);
		pool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
		loads.set(0);
		NetDataLoader.executor = r -> {
			loads.incrementAndGet();
			pool.execute(() -> {
				try {
					r.run();
				} finally {
					// The count goes down in finally, so a load that throws does not keep settle
					// waiting until its deadline.
					loads.decrementAndGet();
				}
			});
		};
	}

	/** Runs the main looper (its clock going on with frames and short delays) until the loads on NetDataLoader's pool are done and nothing more is posted (15 s at most). */
	protected static void settle() {
		// The deadline is in real time; on timeout settle returns without failing, and the test's
		// own assertions report what did not finish.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Advancing the looper clock by 20 ms runs frames and short delays and delivers
			// results posted by finished loads.
			idleFor(20);
			if (loads.get() == 0) {
				// Once the pool is empty the looper is drained, which can start new loads, so the
				// count is checked again before returning.
				shadowOf(Looper.getMainLooper()).idle();
				if (loads.get() == 0) {
					return;
				}
			}
			// A real sleep lets the pool's threads make progress, since idling the looper does not
			// wait for them.
			sleep(20);
		}
	}

	/** Settles until the condition holds (for work on the app's own threads), 15 s at most. */
	protected static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Each round settles first, so pending loads and posts are done before the condition
			// is checked.
			settle();
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(50);
		}
		return false;
	}

	/** Advances the main looper's clock (delayed posts, animations). */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The splash screen: it reads res/raw/config.xml into Constants (the link then names this run's backend port). */
	protected static StartActivity splash() {
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		// This is set after setup, because the splash fills Constants when it reads its config;
		// replaceAll removes only one slash at the very end.
		Constants.ACCESS_SERVICE_LINK = Backend.url("").replaceAll("/$", "");
		return splash;
	}

	/** Starts the app from its launcher: the splash, then after its one second the main screen with its first tab. */
	protected static AppMainActivity startApp() {
		StartActivity splash = splash();
		// Runs the splash's one-second delay, after which the splash has asked for the main
		// screen.
		idleFor(1000);
		// The main screen is built from the intent the splash actually started, so its extras
		// reach it.
		Intent main = shadowOf(splash).getNextStartedActivity();
		AppMainActivity app = Robolectric.buildActivity(AppMainActivity.class, main).setup().get();
		settle();
		return app;
	}

	/** The intent of the next activity the app started (any screen), or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the screen that the app asked for with this intent. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		T a = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return a;
	}

	/** The text of a TextView of the screen. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** All texts shown under a view, one line each (for printing and for asserting what a screen shows). */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Both INVISIBLE and GONE views are skipped, along with everything under them.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so no blank lines appear.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
