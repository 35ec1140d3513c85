/*
 * Robolectric tests of the collection over solid PNGs that save writes into the save folder. File
 * names sort into positions, so a, b and c are positions 0, 1 and 2. Their distinct sizes and
 * colours tell which file a cell, a page or the wallpaper came from. Each test starts from the
 * empty folder that AppTestCase's @Before leaves.
 */
package com.LormeTro.baoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.LormeTro.baoche.pager.JazzyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The collection: opening it, its grid, its pager with wallpaper, delete, original and effects. */
public class CollectionTest extends AppTestCase {

	/**
	 * This is the intent the grid sends on a tap (see the grid test); it starts the saved pager at
	 * a given page.
	 */
	private static Intent nativeAt(int position) {
		return new Intent(RuntimeEnvironment.getApplication(), NativeActivity.class)
				.putExtra("position", position);
	}

	private static void saveThree() throws Exception {
		save("a.png", 10, 20, Color.RED);
		// Widths 10, 30 and 50 single out a, b and c below, and red, green and blue do the same
		// for page colours.
		save("b.png", 30, 40, Color.GREEN);
		save("c.png", 50, 60, Color.BLUE);
	}

	/** The colours of the pages the pager holds now. */
	private static List<Integer> pageColors(JazzyViewPager pager) {
		List<Integer> colors = new ArrayList<Integer>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			// The pictures are solid, so the top-left pixel identifies the file. Only the pages
			// the pager holds as children are seen, not every adapter item.
			colors.add(((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(0, 0));
		}
		return colors;
	}

	@Test
	public void collectionOpensOnlyWithSavedImages() throws Exception {
		InfoActivity info = start(InfoActivity.class, null);
		info.findViewById(R.id.layout_collect).performClick();
		// With nothing saved, the collection is refused with a toast and no screen is started.
		assertEquals(string(R.string.no_image), toast());
		assertEquals(null, shadowOf(info).getNextStartedActivity());

		save("a.png", 10, 10, Color.RED);
		info.findViewById(R.id.layout_collect).performClick();
		assertEquals(CollectActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gridShowsTheSavedFilesAndClosesWhenEmpty() throws Exception {
		saveThree();
		ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class).setup();
		CollectActivity collect = controller.get();
		GridView grid = (GridView) collect.findViewById(R.id.grid_view);
		assertEquals(3, grid.getAdapter().getCount());
		ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid);
		assertTrue(cell.getDrawable() instanceof BitmapDrawable);

		// Position and id are both 1; the tapped position is sent as the "position" extra.
		grid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(collect).getNextStartedActivity();
		assertEquals(NativeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("position", -1));

		new File(Constant.SAVE_PATH, "c.png").delete();
		// A pause and resume makes the grid reread the folder. With c.png gone it shows 2 cells,
		// and once the folder is emptied the screen finishes.
		controller.pause().resume();
		assertEquals(2, grid.getAdapter().getCount());
		emptyStorage();
		controller.pause().resume();
		assertTrue(collect.isFinishing());
	}

	@Test
	public void savedPagerMovesAndSetsTheWallpaper() throws Exception {
		saveThree();
		NativeActivity activity = start(NativeActivity.class, nativeAt(1));
		JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.jazzy_pager);
		assertEquals(1, pager.getCurrentItem());
		activity.findViewById(R.id.btn_next).performClick();
		assertEquals(2, pager.getCurrentItem());
		activity.findViewById(R.id.btn_next).performClick();
		assertEquals(string(R.string.last_page), toast());

		activity.findViewById(R.id.layout_paper).performClick();
		assertEquals(string(R.string.paper_setting), toast());
		assertEquals(string(R.string.paper_setting_successful), awaitToast(R.string.paper_setting_successful));
		// The wallpaper is the current page's file: page 2 is c.png, which is 50 pixels wide.
		assertEquals(50, wallpaper().getWidth());

		// Two Previous steps from page 2 reach page 0; a third only toasts.
		activity.findViewById(R.id.btn_pre).performClick();
		activity.findViewById(R.id.btn_pre).performClick();
		assertEquals(0, pager.getCurrentItem());
		activity.findViewById(R.id.btn_pre).performClick();
		assertEquals(string(R.string.first_page), toast());
	}

	@Test
	public void deletingAMiddlePageShowsTheNextImage() throws Exception {
		saveThree();
		NativeActivity activity = start(NativeActivity.class, nativeAt(1));
		JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.jazzy_pager);
		// Delete removes the file at the current page. The pager keeps index 1, which after the
		// removal is c.png, so blue is held and green is not.
		activity.findViewById(R.id.layout_delete).performClick();
		assertFalse(new File(Constant.SAVE_PATH, "b.png").exists());
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertFalse(pageColors(pager).contains(Color.GREEN));
		assertTrue(pageColors(pager).contains(Color.BLUE));
	}

	@Test
	public void deletingTheLastPageReturnsToTheFirstAndTheLastImageCloses() throws Exception {
		save("a.png", 10, 20, Color.RED);
		save("b.png", 30, 40, Color.GREEN);
		NativeActivity activity = start(NativeActivity.class, nativeAt(1));
		JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.jazzy_pager);
		// Deleting the last page, b.png at 1, moves the pager to 0, the remaining a.png.
		activity.findViewById(R.id.layout_delete).performClick();
		assertFalse(new File(Constant.SAVE_PATH, "b.png").exists());
		assertEquals(0, pager.getCurrentItem());
		assertEquals(1, pager.getAdapter().getCount());

		// Deleting the only remaining image finishes the screen.
		activity.findViewById(R.id.layout_delete).performClick();
		assertFalse(new File(Constant.SAVE_PATH, "a.png").exists());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void originalShowsTheSavedImageAtItsOwnSize() throws Exception {
		saveThree();
		NativeActivity activity = start(NativeActivity.class, nativeAt(2));
		// Original starts OptionActivity at the current page. OptionActivity lists the folder
		// sorted, so index 2 names c.png and the image is laid out at 50 by 60.
		activity.findViewById(R.id.layout_orig).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(OptionActivity.class.getName(), intent.getComponent().getClassName());

		OptionActivity option = start(OptionActivity.class, intent);
		View image = ((LinearLayout) option.findViewById(R.id.image_layout)).getChildAt(0);
		assertEquals(50, image.getLayoutParams().width);
		assertEquals(60, image.getLayoutParams().height);
	}

	@Test
	public void menuSwitchesTheTransitionEffectAndFading() throws Exception {
		saveThree();
		NativeActivity activity = start(NativeActivity.class, nativeAt(0));
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// There are three menu items, the first titled Toggle Fade; items 1, 2 and 0 are then
		// chosen by index.
		assertEquals(3, menu.size());
		assertEquals("Toggle Fade", menu.getItem(0).getTitle());

		activity.findViewById(R.id.btn_next).performClick();
		// After Next to page 1 and item 1 alone, a half-page scroll leaves child 0 neither turned
		// nor faded.
		activity.onOptionsItemSelected(menu.getItem(1));
		JazzyViewPager pager = scrollHalfAPage(activity);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0f, pager.getChildAt(0).getRotationY(), 0f);
		assertEquals(1f, pager.getChildAt(0).getAlpha(), 0f);

		// Once items 2 and 0 are chosen, the same scroll turns and fades child 0. At offset 0.5,
		// transform gives the leaving page 30 × 0.5 = 15 degrees and alpha 0.5, and the entering
		// page -15 degrees and alpha 0.5.
		activity.onOptionsItemSelected(menu.getItem(2));
		activity.onOptionsItemSelected(menu.getItem(0));
		pager = scrollHalfAPage(activity);
		assertNotEquals(0f, pager.getChildAt(0).getRotationY(), 0f);
		assertTrue(pager.getChildAt(0).getAlpha() < 1f);
	}

	private static JazzyViewPager scrollHalfAPage(NativeActivity activity) {
		JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.jazzy_pager);
		// The pager is measured and laid out at 300 by 300 by hand, since drag offsets are taken
		// from the page width.
		pager.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 300, 300);
		// beginFakeDrag must come before fakeDragBy. Dragging 150 pixels left on a 300-pixel page
		// scrolls half a page forward, giving offset 0.5 from the current page.
		pager.beginFakeDrag();
		pager.fakeDragBy(-150);
		return pager;
	}
}
