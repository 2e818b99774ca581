/*
 * Backplate view of a Sanbox2 that reuses AmazonBackplate, swapping in its own faceplate image,
 * zeroing both port counts and placing the power supply area at fixed offsets.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.util.ImageLoader;

import javax.swing.ImageIcon;

public class StingrayBackplate
 extends AmazonBackplate
{
	protected static final int POWER_Y_OFFSET = 12;
	protected static final int POWER_X_OFFSET = 480;

	public StingrayBackplate(Sanbox2 sanbox)
	{
		super(sanbox);
		setFaceplateIcon(new ImageIcon(
		 ImageLoader.getImage("Faceplate/Stingray_Backplate.gif")));
	}

	@Override
	protected void initComponents()
	{
		// The parent setup runs first, so the zero counts and power supply area set below replace
		// whatever it configured.
		super.initComponents();

		setPortCount(0);
		setEnetPortCount(0);

		setPowerSupplyArea(0, POWER_X_OFFSET, POWER_Y_OFFSET);
	}

	@Override
	protected int getPowerSupplyDirection(int indexIn)
	{
		// Gives the same direction, 2, for every index.
		return 2;
	}
}
