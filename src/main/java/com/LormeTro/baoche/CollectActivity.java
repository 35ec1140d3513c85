/*
 * Lists the images saved in the save folder as a grid and opens NativeActivity with the tapped
 * item's index. The grid adapter holds the same list that onResume empties and refills, so the
 * grid picks up files added or removed while this screen was in the background.
 */
package com.LormeTro.baoche;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class CollectActivity extends Activity {

	private ArrayList<String> nativeImages;
	
	private GridView gridView;
	private CollectionAdapter collectionAdapter;
	private LinearLayout adLayout;
	/** AdMob **/
	private AdView adView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection);
		
		nativeImages = new ArrayList<String>();
		// Fills the list once before the adapter is built, so the first layout already shows the
		// saved files.
		nativeImages.addAll(Utils.getFilesPath(Constant.SAVE_PATH));
		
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

			AdRequest adRequest = new AdRequest.Builder().build();
			// Start loading the ad.
			adView.loadAd(adRequest);
		}
	}
	
	private void initView(){
		gridView = (GridView) findViewById(R.id.grid_view);
		// The adapter gets this list object itself, which is why onResume changes it in place
		// instead of assigning a new list.
		collectionAdapter = new CollectionAdapter(this, nativeImages);
		gridView.setAdapter(collectionAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CollectActivity.this,
						NativeActivity.class);
				// The index points into the saved-file list as it was last loaded in onResume.
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		nativeImages.clear();
		nativeImages.addAll(Utils.getFilesPath(Constant.SAVE_PATH));
		// If the folder is now empty, for example because every saved image was deleted elsewhere,
		// the screen closes instead of showing an empty grid.
		if (nativeImages.size() > 0) {
			collectionAdapter.notifyDataSetChanged();
		}else{
			finish();
		}
	}

}
