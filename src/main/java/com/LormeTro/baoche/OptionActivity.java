/*
 * Shows one saved image at its own pixel size. The "position" extra indexes the sorted file list
 * of the save folder, that file is decoded whole, and an ImageView sized to the bitmap is added to
 * the layout.
 */
package com.LormeTro.baoche;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/**
 * The saved image at "position" of the collection, at its own pixel size.
 */
public class OptionActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option);

		// Without the extra, the first file in the sorted list is shown.
		int position = getIntent().getIntExtra("position", 0);
		Bitmap bitmap = BitmapFactory.decodeFile(Constant.SAVE_PATH + File.separator
				+ Utils.getFilesPath(Constant.SAVE_PATH).get(position));

		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(bitmap);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth(),
				bitmap.getHeight()));
		((LinearLayout) findViewById(R.id.image_layout)).addView(imageView);
	}
}
