package com.LormeTro.baoche.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that transforms the two pages on either side of a scroll: Tablet turns them about
 * the vertical axis, and with fading on their alpha follows the scroll.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet
	}

	/** The largest turn, in degrees, of a page leaving the screen. */
	private static final float MAX_ANGLE = 30f;

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private boolean mFadeEnabled = false;
	/**
	 * Maps each position to its page object. Entries are never removed here, so a position keeps
	 * its last registered object until another replaces it.
	 */
	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public boolean getFadeEnabled() {
		return mFadeEnabled;
	}

	/** Registers the page object the adapter made for a position. */
	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		// A page at rest (offset 0) is shown untransformed; otherwise the left page leaves by
		// offset and the right page comes in by 1 - offset.
		if (left != null) {
			transform(left, offset);
		}
		if (right != null) {
			// At offset 0.25 the left page gets 0.25 and the right page gets -0.75. Tablet turns
			// them 7.5 and -22.5 degrees, and fading gives alpha 0.75 and 0.25.
			transform(right, offset == 0 ? 0 : offset - 1);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	/** part: 0 at rest, towards 1 when leaving to the left, towards -1 to the right. */
	private void transform(View view, float part) {
		if (mEffect == TransitionEffect.Tablet) {
			view.setRotationY(MAX_ANGLE * part);
		}
		if (mFadeEnabled) {
			view.setAlpha(1 - Math.abs(part));
		}
	}

	/**
	 * A position that was never registered, or whose page is not a child yet, gives null, and that
	 * page is left untransformed.
	 */
	private View findViewFromObject(int position) {
		Object obj = mObjs.get(position);
		if (obj == null || getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getAdapter().isViewFromObject(child, obj)) {
				return child;
			}
		}
		return null;
	}
}
