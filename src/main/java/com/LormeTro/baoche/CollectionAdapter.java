package com.LormeTro.baoche;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * One thumbnail cell per saved file name; the list is shared with CollectActivity, which refills
 * it and calls notifyDataSetChanged.
 */
public class CollectionAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> images;

	public CollectionAdapter(Context context, ArrayList<String> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds and decodes a new cell and leaves convertView unused, so every cell
		// shown reads its file from storage again.
		ImageView imageView = new ImageView(context);
		// Cells are the column's full width and 150 pixels high, and CENTER_CROP fills that box.
		imageView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 150));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A cell needs only a fraction of the saved picture's pixels.
		options.inSampleSize = 4;
		// A sample size of 4 keeps every fourth pixel each way, so a 720 x 1280 file decodes to
		// 180 x 320.
		imageView.setImageBitmap(BitmapFactory.decodeFile(Constant.SAVE_PATH
				+ File.separator + images.get(position), options));
		return imageView;
	}
}
