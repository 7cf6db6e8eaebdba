/*
 * Stand-in for Google's ads library, which no registry here serves: the banner size constant
 * that the activities pass to AdView.
 */
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * BANNER carries no width or height here, while the library's BANNER is 320x50 dp.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
