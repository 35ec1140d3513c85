/*
 * Starts the app as a launcher would, under Robolectric. The first MAIN/LAUNCHER activity in this
 * package is found through the package manager, its clock is run with AppTestCase.runSplash, and
 * the screen it starts is opened next. open builds each screen, prints its view tree through
 * describe, and draws the window into a PNG under target/.
 */
package com.LormeTro.baoche;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start under Robolectric, its host here (run by `mvn -q test -Dtest=StartApp`):
 * launches the manifest's launcher activity, runs its clock until it opens the next screen, opens
 * that one, and prints each screen and writes its screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// setPackage limits the query to this app's own activities.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		Activity splash = open(new Intent().setClassName(main.getPackage(),
				launchers.get(0).activityInfo.name));

		StringBuilder shown = new StringBuilder();
		Intent next = AppTestCase.runSplash(splash, shown);
		System.out.println("  progress shown: " + shown);
		// If nothing is started within runSplash's five seconds, next is null and this line fails
		// the run.
		System.out.println("  finished: " + splash.isFinishing() + ", started " + next.getComponent().getShortClassName());
		open(next);
	}

	private static Activity open(Intent intent) throws Exception {
		// The screen's class comes from the intent's component; asSubclass rejects a class that is
		// not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("showing " + type.getSimpleName() + ":");
		describe(activity.findViewById(android.R.id.content), "  ");
		View root = activity.getWindow().getDecorView();
		// setup has laid the window out, which gives the decor view the size the bitmap takes; a
		// zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target/ must already exist for the
		// stream to open.
		String file = "target/" + type.getSimpleName() + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  screenshot: " + file);
		return activity;
	}

	private static void describe(View view, String indent) {
		String line = view.getClass().getSimpleName();
		// App resource ids carry 0x7f in their top byte, so only the app's own ids are named;
		// framework ids such as the content frame, and NO_ID, are left unnamed.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
			line += " " + view.getResources().getResourceEntryName(view.getId());
		}
		// Buttons are TextViews, so they print their label too.
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		} else if (view instanceof ProgressBar) {
			line += " at " + ((ProgressBar) view).getProgress();
		} else if (view instanceof ViewPager) {
			ViewPager pager = (ViewPager) view;
			line += ": " + pager.getAdapter().getCount() + " pages, showing page " + pager.getCurrentItem();
		}
		System.out.println(indent + line);
		// A pager's pages are not listed, since its own line already gives their count and the
		// current page.
		if (view instanceof ViewGroup && !(view instanceof ViewPager)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
