/*
 * Variant faceplate with its own image and port layout. External ports 0 and 15 sit at the left,
 * and ports 1 to 8 stack in a vertical column. The port count and internal/external behaviour come
 * from SwitchBladeFaceplate.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.SwitchBlade;

import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class SwitchBladeTFaceplate extends SwitchBladeFaceplate {
	/**
	 * A separate cache from the superclass's private array, so this class's getPort results never
	 * mix with the parent layout.
	 */
	private Rectangle[] portLocations = new Rectangle[16];

	private static final int PORT_0_X = 17;
	private static final int PORT_0_Y = 61;
	private static final int PORT_1_X = 221;
	private static final int PORT_1_Y = 4;
	private static final int PORT_15_X = 17;
	private static final int PORT_15_Y = 37;
    private static final int PORT_OFFSET_Y = 18;
	private static final int PORT_WIDTH = 17;
	private static final int PORT_HEIGHT = 22;
	static ImageIcon ibmTelcoFaceplateIcon;

    public SwitchBladeTFaceplate(SwitchBlade aSwitch) throws IllegalArgumentException {
        super(aSwitch);
		// Runs after the superclass constructor, so it replaces the image chosen there. The shared
		// static field is reassigned on every construction.
		ibmTelcoFaceplateIcon = new ImageIcon(SbmUtilities.getImage("SwitchBladeT_Faceplate.gif"));
		setFaceplateIcon(ibmTelcoFaceplateIcon);

		if (fcSwitch.getPortCount() != 16) {
			throw new IllegalArgumentException();
		}
	}

	public Rectangle getPort(int portNumber) {
		if (portLocations[portNumber] == null) {
			if (portNumber == 0) {
				portLocations[0] = new Rectangle(PORT_0_X, PORT_0_Y, PORT_WIDTH,PORT_HEIGHT);
			} else if (portNumber == 15) {
				portLocations[15] = new Rectangle(PORT_15_X, PORT_15_Y, PORT_WIDTH,PORT_HEIGHT);
			} else if (portNumber <= 8) {
				// Port 3 gives x = 221, y = 4 + 2*18 = 40, 22 wide by 17 tall.
				portLocations[portNumber] = new Rectangle(PORT_1_X, PORT_1_Y + (portNumber-1)*PORT_OFFSET_Y, PORT_HEIGHT, PORT_WIDTH);
			}
		}
		return portLocations[portNumber];
	}


}
