/*
 * Robolectric tests of the splash, the browser over the bundled pictures, the full-size view and
 * the main screen, each starting from the empty, mounted storage that AppTestCase's @Before
 * leaves. Screens are started directly, and the intents they send are read back from the shadow,
 * so each screen is checked on its own. Work that ends on a worker thread, such as setting the
 * wallpaper or saving, is awaited with awaitToast, while toasts shown at once are read with toast.
 */
package com.LormeTro.baoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.LormeTro.baoche.pager.JazzyViewPager;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The splash, the browser over the assets, the full-size view and the main screen. */
public class BrowserTest extends AppTestCase {

	/**
	 * A typed null for screens that are started with no extras.
	 */
	private static final Intent NONE = null;

	/**
	 * This is the intent the browser sends when a page is tapped (see the tap test), so the
	 * full-size view can start at any page without paging there first.
	 */
	private static Intent detail(int position) {
		return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
				.putExtra("position", position);
	}

	@Test
	public void splashCountsUpThenOpensTheBrowser() throws Exception {
		Activity splash = start(LoadingActivity.class, NONE);
		StringBuilder shown = new StringBuilder();
		Intent next = runSplash(splash, shown);
		// runSplash records a value only when it changed since the previous tick, so the bar must
		// show 40, then 80, then 100 before the browser starts.
		assertEquals("40 80 100 ", shown.toString());
		assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringTheSplashOpensNothing() throws Exception {
		ActivityController<LoadingActivity> controller =
				Robolectric.buildActivity(LoadingActivity.class).setup();
		// Back and a full teardown come before the clock runs; runSplash then polls its whole five
		// seconds, and nothing may be started.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		assertNull(runSplash(controller.get(), new StringBuilder()));
	}

	@Test
	public void browserPagesOverTheAssetsAndTellsTheEnds() {
		InfoActivity info = start(InfoActivity.class, NONE);
		JazzyViewPager pager = (JazzyViewPager) info.findViewById(R.id.view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());

		// Previous on page 0 only toasts, and the page stays 0, as the next click landing on 1
		// shows.
		info.findViewById(R.id.btn_pre).performClick();
		assertEquals(string(R.string.first_page), toast());
		info.findViewById(R.id.btn_next).performClick();
		assertEquals(1, pager.getCurrentItem());
		info.findViewById(R.id.btn_next).performClick();
		assertEquals(2, pager.getCurrentItem());
		// The last-page toast comes on arriving at page 2, not only on a further Next, which
		// leaves the page at 2.
		assertEquals(string(R.string.last_page), toast());
		info.findViewById(R.id.btn_next).performClick();
		assertEquals(2, pager.getCurrentItem());

		// Moving the pager directly also toasts the first page, so the toast follows the page
		// change rather than the button.
		pager.setCurrentItem(0);
		assertEquals(string(R.string.first_page), toast());
		info.findViewById(R.id.btn_next).performClick();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void tappingAPageShowsItsBigPictureDraggable() {
		InfoActivity info = start(InfoActivity.class, NONE);
		((JazzyViewPager) info.findViewById(R.id.view_pager)).getChildAt(0).performClick();
		Intent intent = shadowOf(info).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("position", -1));

		// The full-size view lays its image out at 720 by 1280, the same size that the saved and
		// wallpaper copies of the pictures have below.
		DetailActivity detail = start(DetailActivity.class, intent);
		View image = ((LinearLayout) detail.findViewById(R.id.image_layout)).getChildAt(0);
		assertEquals(720, image.getLayoutParams().width);
		assertEquals(1280, image.getLayoutParams().height);
		int left = image.getLeft(), top = image.getTop();
		// A drag from (100, 100) to (130, 80) moves the image by the same 30 pixels right and 20
		// pixels up.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 80, 0));
		assertEquals(left + 30, image.getLeft());
		assertEquals(top - 20, image.getTop());
	}

	@Test
	public void browserSetsTheCurrentPictureAsWallpaper() throws Exception {
		InfoActivity info = start(InfoActivity.class, NONE);
		info.findViewById(R.id.btn_next).performClick();
		info.findViewById(R.id.layout_paper).performClick();
		// The setting toast appears at once; the success toast comes from the worker thread, so it
		// is awaited.
		assertEquals(string(R.string.paper_setting), toast());
		assertEquals(string(R.string.paper_setting_successful), awaitToast(R.string.paper_setting_successful));
		// The height and the top-left colour show that the second picture, reached with one Next,
		// is the one applied.
		assertEquals(1280, wallpaper().getHeight());
		assertEquals(Color.rgb(40, 140, 60), wallpaper().getPixel(0, 0));
	}

	@Test
	public void fullSizeViewSetsItsPictureAsWallpaper() throws Exception {
		// detail(2) must apply the third picture, which is told apart by its colour.
		DetailActivity detail = start(DetailActivity.class, detail(2));
		detail.findViewById(R.id.text_paper).performClick();
		assertEquals(string(R.string.paper_setting), toast());
		assertEquals(string(R.string.paper_setting_successful), awaitToast(R.string.paper_setting_successful));
		assertEquals(Color.rgb(40, 70, 200), wallpaper().getPixel(0, 0));
	}

	@Test
	public void fullSizeViewSavesItsPictureOnce() throws Exception {
		DetailActivity detail = start(DetailActivity.class, detail(1));
		detail.findViewById(R.id.text_collect).performClick();
		// Saving keeps the picture's full width and names the file after the picture, here
		// car2.png for position 1.
		assertEquals(string(R.string.save_successful), awaitToast(R.string.save_successful));
		File saved = new File(Constant.SAVE_PATH, "car2.png");
		assertTrue(saved.isFile());
		assertEquals(720, BitmapFactory.decodeFile(saved.getPath()).getWidth());

		// A second save of the same picture is refused at once, with no worker thread, since toast
		// is read directly.
		detail.findViewById(R.id.text_collect).performClick();
		assertEquals(string(R.string.image_exist), toast());
	}

	@Test
	public void savingNeedsStorageAndReportsAFailedWrite() throws Exception {
		DetailActivity detail = start(DetailActivity.class, detail(0));
		// Storage is unmounted after the screen has started, so the check runs on each click.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		detail.findViewById(R.id.text_collect).performClick();
		assertEquals(string(R.string.no_sdcard), toast());

		// A plain file where the folder should be makes the write fail.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Constant.SAVE_PATH);
		// The parent folder is made first so that createNewFile can put a plain file at the
		// folder's path; no file can then be written inside it, and no car1.png is left behind.
		folder.getParentFile().mkdirs();
		folder.createNewFile();
		detail.findViewById(R.id.text_collect).performClick();
		assertEquals(string(R.string.save_failed), awaitToast(R.string.save_failed));
		assertFalse(new File(folder, "car1.png").exists());
	}

	@Test
	public void moreAppsOpensTheMarketOrElseTheWeb() throws Exception {
		InfoActivity info = start(InfoActivity.class, NONE);
		info.findViewById(R.id.layout_more).performClick();
		// By default Robolectric starts any intent, so the market link counts as handled.
		assertEquals("market", shadowOf(info).getNextStartedActivity().getData().getScheme());

		// Now only the system's chooser handles anything.
		ComponentName chooserApp = new ComponentName("android", "Chooser");
		shadowOf(info.getPackageManager()).addActivityIfNotPresent(chooserApp);
		IntentFilter chooserFilter = new IntentFilter(Intent.ACTION_CHOOSER);
		chooserFilter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(info.getPackageManager()).addIntentFilterForActivity(chooserApp, chooserFilter);
		// From here, an intent that no registered activity handles makes startActivity throw. The
		// market link therefore fails, and a chooser titled with R.string.more and wrapping a web
		// link must be started instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		info.findViewById(R.id.layout_more).performClick();
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(string(R.string.more), chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("http", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());
	}

	@Test
	public void backLeadsToTheMainScreenWhichOpensTheBrowser() {
		InfoActivity info = start(InfoActivity.class, NONE);
		info.onBackPressed();
		assertTrue(info.isFinishing());
		// Back finishes the browser and opens the main screen rather than just leaving.
		Intent main = shadowOf(info).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		MainActivity mainScreen = start(MainActivity.class, main);
		mainScreen.findViewById(R.id.btn_browse).performClick();
		assertEquals(InfoActivity.class.getName(),
				shadowOf(mainScreen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void screensWithAnAdSlotHoldTheBanner() throws Exception {
		// A file is saved first, since the collection screens need a saved image to stay open.
		save("a.png", 10, 10, Color.RED);
		Activity[] screens = { start(InfoActivity.class, NONE), start(DetailActivity.class, detail(0)),
				start(CollectActivity.class, NONE), start(NativeActivity.class, NONE) };
		for (Activity screen : screens) {
			assertTrue(((LinearLayout) screen.findViewById(R.id.ll_ad)).getChildAt(0) instanceof AdView);
		}
	}
}
