package com.LormeTro.baoche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** What the tests share: mounted, empty storage, toasts, saved files, the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

	/**
	 * This runs before every test. When SAVE_PATH is a plain file, as one test leaves it,
	 * listFiles gives null, the loop is skipped, and the delete below removes that file.
	 */
	@Before
	public void emptyStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Constant.SAVE_PATH);
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		folder.delete();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Runs the splash's clock (a real Timer thread) until it starts the next screen, for at most
	 * five seconds; each progress value it shows is appended to shown.
	 */
	static Intent runSplash(Activity splash, StringBuilder shown) throws InterruptedException {
		ProgressBar bar = (ProgressBar) splash.findViewById(R.id.prgress);
		Intent next = null;
		// 50 rounds of 100 ms give the five seconds.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			// Progress is read before and after idling, so each change is recorded once. A value
			// that is set and then replaced within one round is missed.
			int before = bar.getProgress();
			shadowOf(Looper.getMainLooper()).idle();
			if (bar.getProgress() != before) {
				shown.append(bar.getProgress()).append(' ');
			}
			next = shadowOf(splash).getNextStartedActivity();
		}
		return next;
	}

	/** Idles the main looper until a worker thread's toast arrives, for at most two seconds. */
	static String awaitToast(int id) throws InterruptedException {
		// 200 rounds of 10 ms give two seconds. Only the wanted text ends the wait, so an earlier,
		// different toast does not.
		for (int i = 0; i < 200 && !string(id).equals(toast()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return toast();
	}

	/** Writes a solid PNG of that size and colour into the collection folder. */
	static void save(String name, int width, int height, int color) throws Exception {
		new File(Constant.SAVE_PATH).mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(new File(Constant.SAVE_PATH, name))) {
			// PNG is lossless, so pixels read back with exactly the colour written; the quality
			// argument does not affect PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static Bitmap wallpaper() {
		return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
	}
}
