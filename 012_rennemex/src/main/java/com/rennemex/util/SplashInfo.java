package com.rennemex.util;

import java.awt.Color;

/**
 * Splash screen settings, named by the splash.info property.
 */
public interface SplashInfo
{
	public String getVersionText();
	public boolean paintSplash();
	public Color getTextColor();
	public Color getBackgroundColor();
	public int getVersionXLocation();
	public int getVersionYLocation();
}
