package com.google.ads;

/**
 * Stand-in for the old ad SDK's AdSize, which no registry serves: the banner size only.
 */
public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
