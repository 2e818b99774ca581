/*
 * Draws the faceplate of an eight-port switch with its ports in one row. The constructor loads the
 * faceplate image once for the class and rejects any switch that does not report eight ports. Port
 * rectangles are computed on first request and then cached. The tooltip and colour helpers turn
 * numeric status codes from the switch into text and colours. No LEDs are painted here, and only
 * one power supply is drawn.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Used to display a Sanbox2-8C switch.
*/
public class Sanbox2_8C_Faceplate extends AbstractFaceplate{
	/**
	 * An array holding the Rectangles that describe the port boundaries.
	 */
	private Rectangle [] portLocations = new Rectangle[8];
	/**
	 * Each port box is 22 by 17 and starts 23 pixels after the previous one, which leaves a
	 * 1-pixel gap between boxes.
	 */
	private static final int FIRST_PORT_X = 118;
	private static final int FIRST_PORT_Y = 30;
	private static final int PORT_OFFSET_X = 23;
	private static final int PORT_WIDTH = 22;
	private static final int PORT_HEIGHT = 17;
	private static final int ROW_COUNT = 1;
	private static final int COLUMN_COUNT = 8;
    
	/**
	 * Shared by every instance. Only the first construction loads the image, and later instances
	 * reuse it.
	 */
	static ImageIcon faceplateIcon;
	
	public Sanbox2_8C_Faceplate(Sanbox2 fcSwitch) throws IllegalArgumentException {
		super(fcSwitch);

		if (faceplateIcon==null){
		    faceplateIcon = new ImageIcon(SbmUtilities.getImage("Sanbox2_8CFaceplate.gif"));
        }
		setFaceplateIcon(faceplateIcon);
		// This check runs after super and after the image is set, so a switch with any count other
		// than eight still triggers the image load before IllegalArgumentException is thrown.
		if (this.fcSwitch.getPortCount() != 8) {
			throw new IllegalArgumentException ();
		}
	}


	protected Icon getGbicIcon(FCPort port, int portNumber){
	    return getSFPIcon(port, portNumber);
	}

	public Rectangle getPort(int portNumber) {
		// Rectangles are built on first request and cached per instance. Port 3 gives x = 118 +
		// 23*3 = 187 and y = 30. An index outside 0..7 fails on the eight-slot array.
		if (this.portLocations[portNumber] == null) {
			int x = FIRST_PORT_X + PORT_OFFSET_X * portNumber;
			int y = FIRST_PORT_Y;
			this.portLocations[portNumber] = new Rectangle(x, y, PORT_WIDTH, PORT_HEIGHT);
		}
		return this.portLocations[portNumber];
	}
	public int getPortCount(){
		return 8;
	}

	protected void paintLeds(Graphics g){
	}

	/**
	 * Status 0 shows black, 1 orange and 2 red, and any other value falls through to blue.
	 */
	protected Color getFanColor(int fanStatus){
				switch (fanStatus) {
				case 0: 
					return Color.black;
				case 1: 
					return Color.orange;
				case 2:
					return Color.red;
				default:
					return Color.blue;
				}
	}
	/**
	 * Same as the fan and temperature colours except that status 0 is green.
	 */
	protected Color getPowerColor(int status){
		switch (status) {
		case 0:
			return Color.green;
		case 1:
			return Color.orange;
		case 2:
			return Color.red;
		default:
			return Color.blue;
		}
	}
	protected Color getTemperatureColor(int status){
		switch (status) {
		case 0:
			return Color.black;
		case 1:
			return Color.orange;
		case 2:
			return Color.red;
		default:
			return Color.blue;
		}
	}
	protected int getPowerSupplyCount(){
		return 1;
	}
	/**
	 * Draws the single supply at x 11 and y 10, 36 wide and 50 high, passing supplyNumber through
	 * unchanged.
	 */
	protected void paintPowerSupply(int supplyNumber, Graphics g) {
        paintPowerSupply(supplyNumber, g, 11, 10, 36, 50);
	}
	
	/**
	 * Config port types 0 to 5 and 7 to 9 map to mode names. Any other code leaves the text empty,
	 * and missing port states give Unknown. For S16Port instances the operating speed is appended
	 * after a space.
	 */
	protected String getPortModeTooltip(FCPort port) {
		String toolTipText = "";
	PortStates portStates = port.getPortStates();
			if (portStates != null) {
			switch (portStates.getConfigPortType()) {
			case 0:
				toolTipText = "Inactive";
				break;
			case 1:
				toolTipText = "F-port";
				break;
			case 2:
				toolTipText = "FL-port";
				break;
			case 3:
				toolTipText = "T-port";
				break;
			case 4:
				toolTipText = "SL-port";
				break;
			case 5:
				toolTipText = "TL-port";
				break;
			case 7:
				toolTipText = "E-port";
				break;
			case 8:
				toolTipText = "G-port";
				break;
			case 9:
				toolTipText = "GL-port";
				break;
			}
		} else {
		toolTipText = "Unknown";
		}
		if (port instanceof S16Port) {
			toolTipText = toolTipText + " " +
			getOperPortSpeedString(port);
		}
		return toolTipText;
	}
}
