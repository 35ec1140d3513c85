/*
 * Stand-in for the Google Mobile Ads SDK's AdView, which no registry here serves. It is a plain,
 * empty View that serves no ad; only the members the app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/** No ad is ever loaded, so the view keeps no size. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/** No ad service here: the request is taken and nothing is loaded. */
	public void loadAd(AdRequest request) {
	}
}
