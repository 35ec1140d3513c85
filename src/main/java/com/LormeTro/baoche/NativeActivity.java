/*
 * Shows the image files listed under the save directory as a swipeable pager that opens at the
 * "position" extra, with buttons to step through the images, set one as wallpaper, open it in
 * another screen or delete it. The field currentPage is the shared cursor: swipes, the buttons,
 * the menu and the delete logic all read or move it, and it must stay in step with the pager.
 * Image names are read once in onCreate; the adapter draws every page from that list. Wallpaper
 * setting runs on a worker thread and reports back through the handler.
 */
package com.LormeTro.baoche;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.LormeTro.baoche.pager.JazzyViewPager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class NativeActivity extends Activity implements View.OnClickListener {

	/**
	 * Built on the main thread, so messages from the wallpaper thread raise toasts there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.PAPER_SETTING_OK:
				Toast.makeText(NativeActivity.this,
						R.string.paper_setting_successful, Toast.LENGTH_LONG)
						.show();
				break;
			case Constant.PAPER_SETTING_ERROR:
				Toast.makeText(NativeActivity.this,
						R.string.paper_setting_error, Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};
	private Button preBtn;
	private int currentPage;
	private ArrayList<String> nativeImages;
	private JazzyViewPager mJazzy;
	private MainAdapter adapter;
	private Button nextBtn;
	private Bitmap bitmap;
	private RelativeLayout origLayout;
	private RelativeLayout paperLayout;
	private RelativeLayout deleteLayout;
	private AdView adView;
	private LinearLayout adLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.nati);

		// Defaults to the first image when the launching intent carries no position.
		currentPage = getIntent().getIntExtra("position", 0);

		nativeImages = new ArrayList<String>();
		// Entries are used as names relative to SAVE_PATH; the adapter and the click handlers join
		// them back onto that directory.
		nativeImages.addAll(Utils.getFilesPath(Constant.SAVE_PATH));
		initView();
		initAd();
	}

	private void initAd() {
		// The null check means the banner is created and added to the layout only once per
		// activity instance.
		if (adView == null)
		{    adView = new AdView(this);
			 adView.setAdUnitId(Constant.key);
            adView.setAdSize(AdSize.BANNER);
            LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad);
            layout.addView(adView);
            // 创建一个广告请求。
            AdRequest adRequest = new AdRequest.Builder().build();    
        // 加载广告。
            adView.loadAd(adRequest);
		}
	}

	private void initView() {
		preBtn = (Button) findViewById(R.id.btn_pre);
		nextBtn = (Button) findViewById(R.id.btn_next);
		origLayout = (RelativeLayout) findViewById(R.id.layout_orig);
		paperLayout = (RelativeLayout) findViewById(R.id.layout_paper);
		deleteLayout = (RelativeLayout) findViewById(R.id.layout_delete);

		preBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		origLayout.setOnClickListener(this);
		paperLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		mJazzy = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		// Keeps currentPage in step with swipes, so the buttons and actions act on the image
		// actually shown.
		mJazzy.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		setupJazziness(JazzyViewPager.TransitionEffect.Tablet);
		// Must follow setupJazziness, because setting a fresh adapter returns the pager to page 0.
		mJazzy.setCurrentItem(currentPage);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Toggle Fade");
		for (String effect : getResources()
				.getStringArray(R.array.jazzy_effects))
			menu.add(effect);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Titles double as commands: any title other than the toggle is passed to valueOf, so each
		// jazzy_effects entry must match a TransitionEffect constant name exactly.
		if (item.getTitle().toString().equals("Toggle Fade"))
			mJazzy.setFadeEnabled(!mJazzy.getFadeEnabled());
		else {
			JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect
					.valueOf(item.getTitle().toString());
			setupJazziness(effect);
			// The new adapter starts at page 0; return to the page being shown.
			mJazzy.setCurrentItem(currentPage);
		}
		return true;
	}

	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		mJazzy = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		mJazzy.setTransitionEffect(effect);
		// A new adapter is built on every effect change.
		adapter = new MainAdapter();
		mJazzy.setAdapter(adapter);

		// ViewPager takes the margin in pixels, not dp.
		mJazzy.setPageMargin(30);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_paper:

			Toast.makeText(this, R.string.paper_setting, Toast.LENGTH_SHORT)
					.show();
			// The decode runs off the main thread. currentPage is read only when the thread runs,
			// so a page change in between picks the newer image. A null decode sends no message,
			// so only the start toast appears.
			new Thread(new Runnable() {

				@Override
				public void run() {
					// This local bitmap shadows the field that the adapter writes.
					Bitmap bitmap = BitmapFactory
							.decodeFile(Constant.SAVE_PATH
									+ File.separator
									+ nativeImages.get(currentPage));
					if (bitmap != null) {
						try {
							setWallpaper(bitmap);
							handler.sendEmptyMessage(Constant.PAPER_SETTING_OK);
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(Constant.PAPER_SETTING_ERROR);
						}
					}
				}
			}).start();
			break;
		case R.id.btn_pre:
			if (currentPage > 0) {
				currentPage--;
				mJazzy.setCurrentItem(currentPage);
			} else {
				Toast.makeText(this, R.string.first_page, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.btn_next:
			if (currentPage < nativeImages.size() - 1) {
				currentPage++;
				mJazzy.setCurrentItem(currentPage);
			} else {
				Toast.makeText(this, R.string.last_page, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.layout_orig:
			Intent optionIntent = new Intent(this, OptionActivity.class);
			optionIntent.putExtra("position", currentPage);
			startActivity(optionIntent);
			break;
		// Trace with three images: on page 1 the index stays 1 and, after removal, shows the
		// former third image; on page 2, the last, the index resets to 0 before removal.
		case R.id.layout_delete:			
			if (currentPage >= nativeImages.size())
				currentPage = nativeImages.size() - 1;
			String fileName = nativeImages.get(currentPage);
			if (currentPage ==  nativeImages.size() - 1)
				currentPage = 0;
			if (currentPage >= 0)
				mJazzy.setCurrentItem(currentPage);
			File file = new File(Constant.SAVE_PATH, fileName);
			file.delete();
			// Removes by value, so only the first matching name goes.
			nativeImages.remove(fileName);
			// With no images left the screen closes, and the adapter is never asked for a
			// zero-page refresh.
			if (nativeImages.size() == 0) {
				finish();
				return;
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private class MainAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each call decodes the whole file again, so revisited pages are read from disk each
			// time.
			ImageView imageView = new ImageView(NativeActivity.this);
			imageView.setPadding(30, 30, 30, 30);
			String path = nativeImages.get(position);
			bitmap = BitmapFactory.decodeFile(Constant.SAVE_PATH
					+ File.separator + path);
			imageView.setImageBitmap(bitmap);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mJazzy.setObjectForPosition(imageView, position);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);
		}

		@Override
		public int getCount() {
			return nativeImages.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are rebuilt after a delete, so the next image replaces the deleted one.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// The page key returned by instantiateItem is the ImageView itself, so identity
			// comparison suffices.
			return view == obj;
		}
	}
}
