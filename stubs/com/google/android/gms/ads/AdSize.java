/*
 * Stand-in for the Google Mobile Ads SDK's AdSize (no registry here serves it): the banner size
 * the app asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * Carries no width or height, unlike the SDK's 320 x 50 banner.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
