/*
 * Shows one full-size image from the assets folder "big", chosen by the index passed in the
 * intent, and lets the user drag it, set it as wallpaper or save it as a PNG in the save folder.
 * Wallpaper and save work run on new threads. Those threads report through handler, which shows
 * the toasts on the main thread. The bitmap decoded in onCreate is the one both actions use.
 */
package com.LormeTro.baoche;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DetailActivity extends Activity implements View.OnClickListener {

	private LinearLayout adLayout;
	/** AdMob **/
	private AdView adView;
	private LinearLayout imageLayout;
	private TextView paperText;
	private TextView collectText;
	private Bitmap bitmap;

	private String[] images;
	private ImageView imageView;
	private TouchImageView touchImageView;
	/**
	 * Index into the name array listed from "big", the same listing InfoActivity uses, so an index
	 * from its pager picks the same file here.
	 */
	private int position;// 当前位置

	private boolean saving;
	/**
	 * The asset's file name is reused as the saved file's name, so the existence check in onClick
	 * can spot an image saved earlier.
	 */
	private String fileName;// 大文件名

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);

		position = getIntent().getIntExtra("position", 0);

		try {
			images = getAssets().list("big");
			fileName = images[position];
			InputStream inStream = getAssets().open("big/" + images[position]);
			bitmap = BitmapFactory.decodeStream(inStream);
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		imageLayout = (LinearLayout) findViewById(R.id.image_layout);

		Log.d("debug", bitmap.getWidth() + " " + bitmap.getHeight());

		imageView = new ImageView(this);
		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(movingEventListener);//添加触屏移动事件，将拖动事件赋予该监听器
		// The view takes the bitmap's own pixel size rather than the screen's, so a large image
		// extends past the screen and can be dragged to show other parts.
		imageView.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth(),
				bitmap.getHeight()));
		imageLayout.addView(imageView);
		
		paperText = (TextView) findViewById(R.id.text_paper);
		paperText.setOnClickListener(this);
		collectText = (TextView) findViewById(R.id.text_collect);
		collectText.setOnClickListener(this);
		//广告
		initAd();
	}
	
	/**实现图片的随便移动*/
	 private View.OnTouchListener movingEventListener = new View.OnTouchListener() {
		 	// Raw screen coordinates are kept because the view moves under the finger, and
		 	// coordinates relative to the view would shift with every move.
		 	int lastX;//拖动时的 x轴坐标
		 	int lastY;//拖动时的 y轴坐标
		 	@Override
		 	public boolean onTouch(View v, MotionEvent event) {
		 		switch (event.getAction()) {                //event.getAction()获取触屏动作
		 		case MotionEvent.ACTION_DOWN:            //屏幕接触点
		 			lastX = (int) event.getRawX();        //获取接触点的x坐标
		 			lastY = (int) event.getRawY();           //获取接触点的y坐标
		 			break;

		 		case MotionEvent.ACTION_MOVE:
		 			// Example: down at raw x 100, move to 130 gives dx 30, so all four edges shift
		 			// 30 right. lastX then becomes 130, so the next move adds only the new
		 			// distance.
		 			int dx = (int) event.getRawX() - lastX;       //当前x坐标与前一次x坐标的像素值
		 			int dy = (int) event.getRawY() - lastY;
		 			int left = v.getLeft() + dx;      //对象向左的移动值，相对原始父布局
		 			int top = v.getTop() + dy;
		 			int right = v.getRight() + dx;
		 			int bottom = v.getBottom() + dy;


		 			// The same delta is added to every edge, so the view keeps its size while its
		 			// frame moves.
		 			v.layout(left, top, right, bottom);   //实现对象框架的移动，而内容随框架移动

		 			lastX = (int) event.getRawX();      //获取下一次操作的前一像素x坐标
		 			lastY = (int) event.getRawY();
		 			break;
		 		}
		 		// Returning true claims the gesture, so the move events after ACTION_DOWN keep
		 		// coming to this listener.
		 		return true;
		 	}
	};//movingEventListener end    
	
	private void initAd() {
		// The null check means repeated calls add only one banner to the ll_ad container.
		if (adView == null) {
			// Create ad
			adView = new AdView(this);
			adView.setAdUnitId(Constant.key);
			adView.setAdSize(AdSize.BANNER);

			// Add the AdView to the view hierarchy. The view will have no size
			// until the ad is loaded.
			LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad);
			layout.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();
			// Start loading the ad.
			adView.loadAd(adRequest);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_paper:
			Toast.makeText(this, R.string.paper_setting, Toast.LENGTH_SHORT)
					.show();
			// Setting the wallpaper runs off the main thread. If bitmap is null, no result message
			// is sent and only the first toast appears.
			new Thread(new Runnable() {

				@Override
				public void run() {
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

		case R.id.text_collect:
			saving = true;
			// 如果SD卡不存在或无法使用，则无法保存图片
			if (!sdCardExist()) {
				Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT)
						.show();
				saving = false;
				// 如果图片已经存在，则无需保存；否则，保存该图片
			} else if (Utils.fileExist(Constant.SAVE_PATH + File.separator
					+ fileName)) {
				Toast.makeText(this, R.string.image_exist, Toast.LENGTH_SHORT)
						.show();
				saving = false;
			} else {
				new Thread(new Runnable() {

					@Override
					public void run() {
						handler.sendEmptyMessage(Constant.SAVING);
						File path = new File(Constant.SAVE_PATH);
						// mkdir makes only the last folder level. If a plain file already has this
						// name, mkdir cannot replace it, the FileOutputStream below fails, and the
						// catch reports SAVE_FAILED.
						if (!path.exists()) {
							path.mkdir();
						} else {
							if (!path.isDirectory()) {
								path.mkdir();
							}
						}
						File file = new File(Constant.SAVE_PATH, fileName);
						FileOutputStream outFile;
						try {
							outFile = new FileOutputStream(file);
							// PNG is lossless, so the quality argument 0 has no effect on the
							// output.
							bitmap.compress(Bitmap.CompressFormat.PNG, 0,
									outFile);
							outFile.close();
							handler.sendEmptyMessage(Constant.SAVE_SUCCESSFUL);
							saving = false;
						} catch (Exception e) {
							// Any failure deletes the partly written file, so a later existence
							// check does not report a broken file as already saved.
							file.delete();
							handler.sendEmptyMessage(Constant.SAVE_FAILED);
							saving = false;
						}
					}
				}).start();
			}
			break;
		default:
			break;
		}
	}

	private boolean sdCardExist() {
		// Only a fully mounted state counts. A card mounted read-only is treated like a missing
		// one.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there even though the
	 * messages come from worker threads. Wallpaper results stay on screen longer than save
	 * results.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.SAVING:
				Toast.makeText(DetailActivity.this, R.string.saving,
						Toast.LENGTH_SHORT).show();
				break;
			case Constant.SAVE_SUCCESSFUL:
				Toast.makeText(DetailActivity.this, R.string.save_successful,
						Toast.LENGTH_SHORT).show();
				break;
			case Constant.SAVE_FAILED:
				Toast.makeText(DetailActivity.this, R.string.save_failed,
						Toast.LENGTH_SHORT).show();
				break;
			case Constant.PAPER_SETTING_OK:
				Toast.makeText(DetailActivity.this,
						R.string.paper_setting_successful, Toast.LENGTH_LONG)
						.show();
				break;
			case Constant.PAPER_SETTING_ERROR:
				Toast.makeText(DetailActivity.this, R.string.paper_setting_error,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
}
