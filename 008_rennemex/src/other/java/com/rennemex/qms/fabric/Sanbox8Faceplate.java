package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The SANbox8Faceplate class displays a picture representing the switch's
 * faceplate.
 * The eight ports are arrayed in two rows of four ports.  Even numbered
 * ports are in the bottom row and odd numbered ports in the top row, with
 * the port numbers increasing from left to right.
 */
public class Sanbox8Faceplate extends AbstractFaceplate{
	static ImageIcon faceplateIcon;
	
	public Sanbox8Faceplate(Sanbox fcSwitch) throws IllegalArgumentException {
		super(fcSwitch);

		if (faceplateIcon==null){
		    faceplateIcon = new ImageIcon(SbmUtilities.getImage("Sanbox8Faceplate.gif"));
        }
		setFaceplateIcon(faceplateIcon);
		// Runs after the icon is set. A switch without exactly eight ports is rejected with no
		// message.
		if (this.fcSwitch.getPortCount() != 8) {
			throw new IllegalArgumentException ();
		}
	}


	protected int getPowerSupplyCount(){
		return 1;
	}
	protected void paintPowerSupply(int supplyNumber, Graphics g) {
        paintPowerSupply(supplyNumber, g, 11, 5, 73, 50);
	}
	
	protected Icon getGbicIcon(FCPort port, int portNumber){
	    return getGBICIcon(port, portNumber);
	}
		/* (non-Javadoc)
	 * @see com.rennemex.qms.fabric.AbstractFaceplate#getPort(int)
	 */
	public Rectangle getPort(int portNumber) {
		// A new Rectangle is built on every call, with no range check. Odd ports sit 39 px right
		// of and 22 px above their even partner, and pairs step 79 px. Port 3 is at (387, 11).
		if (portNumber%2 == 0) {
			return new Rectangle(269+79*(portNumber/2), 33, 39, 15);
		} else {
			return new Rectangle(308+79*((portNumber-1)/2), 11, 39, 15);
		}
	}
	public int getPortCount(){
		return 8;
	}
}
