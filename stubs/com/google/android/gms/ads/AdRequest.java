/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (no registry here serves it): an empty
 * request built the way the app builds it.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
