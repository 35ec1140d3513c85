/*
 * Main browsing screen: a JazzyViewPager with the Tablet transition pages through thumbnails from
 * assets/small. Each page is named by the array listed from assets/big, so both folders are
 * expected to hold the same file names. Tapping a page opens DetailActivity with its index. The
 * buttons move between pages, open the saved collection, set the current full-size image as
 * wallpaper, or open a store search. currentPage is shared by the page-change listener and the
 * buttons, and both keep it equal to the pager's page.
 */
package com.LormeTro.baoche;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class InfoActivity extends Activity implements View.OnClickListener {

	private JazzyViewPager viewPager;
	private MyPagerAdapter adapter;
	/**
	 * Names listed from assets/big. One index picks both the thumbnail here and the full image in
	 * DetailActivity.
	 */
	private String[] images;

	/** 图片收藏、设置壁纸、更多应用 **/
	private RelativeLayout colLayout, paperLayout, moreLayout;
	/** 前一张、后一张 **/
	private Button preBtn, nextBtn;
	/**
	 * Starts at 0 and is kept in step by onPageSelected and the previous and next buttons.
	 */
	private int currentPage;
	/** AdMob **/
	private AdView adView;
	private LinearLayout adLayout;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		try {
			images = getAssets().list("big");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Must run after images is loaded, because the adapter's getCount reads images.length. It
		// must also run before setCurrentItem, because it is what assigns viewPager.
		setupJazziness(JazzyViewPager.TransitionEffect.Tablet);
		viewPager.setCurrentItem(currentPage);

		initView();

		//广告
		initAd();
	}
	
	private void initAd(){
		if (adView == null) {
			// Create ad
			adView = new AdView(this);
			adView.setAdUnitId(Constant.key);
			adView.setAdSize(AdSize.BANNER);
			
			// Add the AdView to the view hierarchy. The view will have no size
			// until the ad is loaded.
			LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad);
			layout.addView(adView);
			
			AdRequest adRequest = new AdRequest.Builder()
				.build();
			// Start loading the ad.
			adView.loadAd(adRequest);
		}
	}

	private void initView() {

		colLayout = (RelativeLayout) findViewById(R.id.layout_collect);
		paperLayout = (RelativeLayout) findViewById(R.id.layout_paper);
		moreLayout = (RelativeLayout) findViewById(R.id.layout_more);
		adLayout = (LinearLayout) findViewById(R.id.ll_ad);
		preBtn = (Button) findViewById(R.id.btn_pre);
		nextBtn = (Button) findViewById(R.id.btn_next);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				// With only one image, index 0 is also the last index, and the first-page toast
				// wins.
				if (currentPage == 0) {
					Toast.makeText(InfoActivity.this, R.string.first_page,
							Toast.LENGTH_SHORT).show();
				} else if (currentPage == images.length - 1) {
					Toast.makeText(InfoActivity.this, R.string.last_page,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		colLayout.setOnClickListener(this);
		paperLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		preBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}

	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Builds a new view for each page the pager asks for. The thumbnail is read as a
		 * class-path resource under /assets/small with the same name as the big asset.
		 */
		public Object instantiateItem(ViewGroup container, final int position) {

			ImageView imageView = new ImageView(InfoActivity.this);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(InfoActivity.this,
							DetailActivity.class);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			imageView.setPadding(30, 30, 30, 30);
			String path = images[position];

			// The stream can be null when no thumbnail has that name, which is why close is
			// guarded below.
			InputStream inStream = this.getClass().getResourceAsStream("/assets/small/" + path);

			Bitmap bitmap = BitmapFactory.decodeStream(inStream);
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			imageView.setImageBitmap(bitmap);
			container.addView(imageView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			viewPager.setObjectForPosition(imageView, position);

			return imageView;
		}

		/**
		 * Works with isViewFromObject, which compares by identity, because instantiateItem returns
		 * the page view itself as the page key.
		 */
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}
	}

	/**
	 * Tries it's best to set up the ViewPager for jazziness.
	 * 
	 * @param effect
	 */
	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		viewPager = (JazzyViewPager) findViewById(R.id.view_pager);
		viewPager.setTransitionEffect(effect);
		adapter = new MyPagerAdapter();
		// The pager's page count comes from images.length through getCount.
		viewPager.setAdapter(adapter);
		// It's a good idea to set a margin when making views transparent.
		viewPager.setPageMargin(30);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_collect:
			// The collection opens only when the save folder has files. Otherwise a no_image toast
			// is shown.
			List<String> list = new ArrayList<String>();
			list.addAll(Utils.getFilesPath(Constant.SAVE_PATH));
			if (list.size() > 0) {
				Intent detailIntent = new Intent(this,
						CollectActivity.class);
				startActivity(detailIntent);
			} else {
				Toast.makeText(this, R.string.no_image, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.layout_paper:
			Toast.makeText(this, R.string.paper_setting, Toast.LENGTH_SHORT)
					.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					Bitmap bitmap = null;
					try {
						// Decodes the full-size image for the page in view at the moment of the
						// tap, on the worker thread. If decoding fails, bitmap stays null and no
						// result is posted.
						InputStream inStream = getAssets().open("big/" + images[currentPage]);
						bitmap = BitmapFactory.decodeStream(inStream);
						inStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					if (bitmap != null) {
						try {
							setWallpaper(bitmap);
							// This handler uses its own codes: 1 means success, and any other
							// value, here 0, shows the error toast.
							handler.sendEmptyMessage(1);
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);
						}
					}
				}
			}).start();
			break;
		case R.id.layout_more:
			// Tries a store app first. If no app handles the market scheme,
			// ActivityNotFoundException falls back to a web search shown through a chooser.
			String url = "market://search?q=pub:ExamplePublisher";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException anf) {
				Intent webIntent = new Intent(Intent.ACTION_VIEW);
				webIntent.setData(Uri
						.parse("http://market.android.com/search?q=pub:ExamplePublisher"));
				startActivity(Intent.createChooser(webIntent, getString(R.string.more)));
			}
			break;
		case R.id.btn_pre:
			if (currentPage > 0) {
				// Example: currentPage 2 becomes 1 before setCurrentItem, and onPageSelected then
				// sets the same value again.
				viewPager.setCurrentItem(--currentPage);
			} else {
				Toast.makeText(this, R.string.first_page, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.btn_next:
			// With 5 images the last index is 4, so a tap on page 4 shows last_page instead of
			// moving.
			if (currentPage < images.length - 1) {
				viewPager.setCurrentItem(++currentPage);
			} else {
				Toast.makeText(this, R.string.last_page, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(InfoActivity.this,
						R.string.paper_setting_successful, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				Toast.makeText(InfoActivity.this, R.string.paper_setting_error,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen. MainActivity is then started directly, so back
		// always leads there rather than to whatever screen lay beneath.
		super.onBackPressed();
		Intent intent = new Intent(InfoActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
