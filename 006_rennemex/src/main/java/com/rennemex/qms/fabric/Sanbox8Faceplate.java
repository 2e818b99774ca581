package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.util.ImageLoader;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class generates a faceplate for the FC Switch (this is Sanbox2;which is
 * an icon of the front panel of the SANBox-8 appliance.
 */
public class Sanbox8Faceplate extends AbstractFaceplate {

	// ---- data members and utility functions for displaying unit status ----
	private Rectangle heartbeatLedPoint = null; 
	private Rectangle systemFaultLedPoint = null;
	
	// the image used to display the device's faceplate
	static ImageIcon sanbox8Faceplate = null;
		
	/**
	 * Constructor for Sanbox8Faceplate.
	 * @param fcSwitch The switch for which to create a faceplate
	 */
	public Sanbox8Faceplate(Sanbox fcSwitch) throws IllegalArgumentException {
		super(fcSwitch);
	}

	/*
	 * Loads the image that will be used as the faceplate.
	 */
	protected void loadFaceplate() {
		 // The image is kept in a static field, so it is loaded once and shared by every instance.
		 if (sanbox8Faceplate == null) {
		 	sanbox8Faceplate
		 			= new ImageIcon(ImageLoader.getImage("Sanbox8Faceplate.gif"));
		}		
		setFaceplateIcon(sanbox8Faceplate);
	}

	/*
	 * @see com.rennemex.qms.fabric.AbstractFaceplate#initPortLeds()
	 */
	protected void initPortLeds() {
		// no LEDS for SANbox
	}
	
	/*
	 * Convenience method for getting the rectangle coordinates of the heartbeat LED.
	 */
	protected Rectangle getHeartbeatLedPoint() {
		if (heartbeatLedPoint == null) {
			heartbeatLedPoint = new Rectangle(45, 61, 4, 4);
		}
		return heartbeatLedPoint;
	}

	/*
	 * Convenience method for getting the rectangle coordinates of the system fault LED.
	 */
	protected Rectangle getSystemFaultLedPoint() {
		if (systemFaultLedPoint == null) {
			systemFaultLedPoint = new Rectangle(45, 69, 4, 4);
		}
		return systemFaultLedPoint;
	}

	/*
	 * @see com.rennemex.qms.fabric.AbstractFaceplate#getPowerSupplyCount()
	 */
	protected int getPowerSupplyCount() {
		return 1;
	}

	/*
	 * @see com.rennemex.qms.fabric.AbstractFaceplate#paintPowerSupply(int, Graphics)
	 */
	protected void paintPowerSupply(int side, Graphics g) {
		paintPowerSupply(side, g, 11, 5, 73, 50);
	}

	/*
	 * @see com.rennemex.qms.fabric.AbstractFaceplate#getGbicIcon(com.rennemex.device.fcfabric.FCPort, int)
	 */
	protected Icon getGbicIcon(FCPort port, int image) {
		return getOldGbicIcon(port, image);
	}

	/*
	 * @see com.rennemex.qms.fabric.AbstractFaceplate#getPort(int)
	 */
	public Rectangle getPort(int portIndex) {
		// Nothing is cached here; every call builds a new rectangle.
		Rectangle rect;
		// Even indexes sit in the bottom row at y 33. Odd indexes sit in the top row at y 11,
		// shifted 39 to the right, so each pair spans 79 pixels. For example, port 2 is at (348,
		// 33) and port 3 is at (387, 11).
		if (portIndex % 2 == 0) {
			int height = 15, width = 39, offset=11;
			int x = 269 + 79 * (portIndex / 2);
			int y = 11 + offset * 2;  // bottom row
			rect = new Rectangle(x, y, width, height);
		} else {
			int height = 15, width = 39;
			int x = 308 + 79 * ((portIndex-1) / 2);
			int y = 11;  // top row
			rect = new Rectangle(x, y, width, height);
		}
		return rect;
	}
}
