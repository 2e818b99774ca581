/*
 * Faceplate for a switch model that runs the base setup, then sets its own faceplate image and
 * runs its port LED step, all from initComponents.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.util.ImageLoader;

import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class Sanbox2_8Faceplate extends AbstractFaceplate
{
	private Rectangle[] portLocations = new Rectangle[8];

	private static final int FIRST_PORT_X = 173;
	private static final int FIRST_PORT_Y = 19;
	private static final int PORT_OFFSET_X = 32;
	private static final int PORT_OFFSET_Y = 22;
	private static final int POWER_SUPPLY_SIZE_X = 109;
	private static final int POWER_SUPPLY_SIZE_Y = 57;
	private static final Rectangle POWER_LED1_POINT = new Rectangle(11, 10, 
			POWER_SUPPLY_SIZE_X, POWER_SUPPLY_SIZE_Y);
	private static final Rectangle POWER_LED2_POINT = new Rectangle(475, 10, 
			POWER_SUPPLY_SIZE_X, POWER_SUPPLY_SIZE_Y);
	private static final Rectangle LED_AREA = new Rectangle(125, 10, 37, 27);
	private static final int FIRST_PORT_LED_X = 195;
	private static final int FIRST_PORT_LED_Y = 32;
	private static final int PORT_LED_OFFSET_X = 5;
	private static final int PORT_LED_OVERLAY_OFFSET = 32;
	private static final int PORT_LED_OFFSET_Y = 10;

	private Rectangle heartbeatLedPoint = null;
	private Rectangle systemFaultLedPoint = null;

	/**
	 * Only passes the switch to the base constructor; the image and the rest of the layout are set
	 * up in initComponents, not here.
	 */
	public Sanbox2_8Faceplate(Sanbox2 fcSwitch) throws IllegalArgumentException {
		super(fcSwitch);
	}

	protected void initComponents() 
	{
		super.initComponents();
		// Unlike the constructor-time icon of the 8C faceplate, the image here is set only after
		// the base initComponents has run.
		setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/SANbox2_Faceplate.gif")));

		initPortLeds();		
	}

	protected void initPortLeds() 
	{        
	}
}
