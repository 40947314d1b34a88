/*
 * Launches the app once and reports what it shows. Tab labels are printed with the checked tab in
 * brackets, then the text of the first tab's view is printed. Finally, the decor view is drawn
 * into a bitmap and written out as a PNG.
 */
package cn.evvera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import cn.gartenor.ui.AppMainActivity;

/**
 * The start command (README): the app from its launcher with the backend stand-in running; prints what the
 * main screen shows and saves a screenshot to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
	@Test
	public void start() throws Exception {
		AppMainActivity app = startApp();
		RadioGroup tabs = (RadioGroup) app.findViewById(R.id.app_main_tab_rg);
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			// Only the checked RadioButton gets brackets, and every label is followed by two
			// spaces, e.g. "[A]  B  C  ".
			labels.append(tab.isChecked() ? "[" + tab.getText() + "]" : tab.getText()).append("  ");
		}
		System.out.println("== Tabs: " + labels);
		System.out.println("== First tab shows:\n" + texts(app.getTabHost().getCurrentView()));
		View screen = app.getWindow().getDecorView();
		// NATIVE graphics mode is what makes draw() put real pixels into the ARGB_8888 bitmap; its
		// size is the laid-out decor view's.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File file = new File("target/start.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== Screenshot: " + file.getAbsolutePath());
	}
}
