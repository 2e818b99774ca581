/*
 * Supplies splash screen settings that ask for no custom painting: paintSplash returns false, the
 * version text and both colours are null, and both version coordinates are 0.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.SplashInfo;

import java.awt.Color;

public class FabricSplashInfo implements SplashInfo {

	public FabricSplashInfo() {
		int i = 0;
	}

	public String getVersionText() {
		return null;
	}

	public boolean paintSplash() {
		return false;
	}

	public Color getTextColor() {
		return null;
	}

	public Color getBackgroundColor() {
		return null;
	}

	public int getVersionXLocation() {
		return 0;
	}

	public int getVersionYLocation() {
		return 0;
	}
}
