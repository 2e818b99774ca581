/*
 * Faceplate for a 16-port switch blade. It picks a faceplate image by chassis type and computes a
 * clickable rectangle for each port. Ports 0 and 15 are external; ports 1 to 14 are internal,
 * drawn without GBIC icons and kept out of any selection that mixes them with external ports.
 * Construction fails for a switch that does not report exactly 16 ports.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.SwitchBlade;

import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SwitchBladeFaceplate extends AbstractFaceplate {

	/**
	 * Lazily filled per-instance cache indexed by port number. getPort therefore accepts only 0 to
	 * 15; other numbers throw ArrayIndexOutOfBoundsException.
	 */
	private Rectangle[] portLocations = new Rectangle[16];

	private static final int PORT_0_X = 16;
	private static final int PORT_0_Y = 60;
	private static final int PORT_1_X = 74;
	private static final int PORT_1_Y = 126;
	private static final int PORT_15_X = 16;
	private static final int PORT_15_Y = 36;
    /**
     * Horizontal step between neighbouring internal ports in the bottom row.
     */
    private static final int PORT_OFFSET_X = 30;
	private static final int PORT_WIDTH = 17;
	private static final int PORT_HEIGHT = 22;
	private static final int ROW_COUNT = 2;
	private static final int COLUMN_COUNT = 1;

	/**
	 * Images shared by all instances, each loaded the first time a matching chassis is
	 * constructed.
	 */
	static ImageIcon genericFaceplateIcon;
	static ImageIcon ibmFaceplateIcon;

    public SwitchBladeFaceplate(SwitchBlade aSwitch) throws IllegalArgumentException {
        super(aSwitch);

		// Chassis types 38 and 42 get the generic image and 33 gets the other image. Any other
		// type keeps whatever icon the superclass set.
		if (aSwitch.getChassisType() == 38
			|| aSwitch.getChassisType() == 42)
		{
			if (genericFaceplateIcon == null)
				genericFaceplateIcon = new ImageIcon(SbmUtilities.getImage("SwitchBladeFaceplate.gif"));
			setFaceplateIcon(genericFaceplateIcon);
		} else if (aSwitch.getChassisType() == 33) {
			if (ibmFaceplateIcon == null)
				ibmFaceplateIcon = new ImageIcon(SbmUtilities.getImage("IbmSwitchBladeFaceplate.gif"));
			setFaceplateIcon(ibmFaceplateIcon);
		}

		// Checked after the image is set, so a rejected switch has still triggered the image load.
		if (fcSwitch.getPortCount() != 16) {
			throw new IllegalArgumentException();
		}
	}

	protected Icon getGbicIcon(FCPort fcPort, int i)
	{
		int portNumber = fcPort.getPortNumber();
		// External ports 0 and 15 use getSFPIconV; internal ports use getSFPIcon.
		if (portNumber != 0 && portNumber != 15) {
			return getSFPIcon(fcPort, i);
		} else {
			return getSFPIconV(fcPort, i);
		}
	}

	protected void prepareGbicModeRenderer(JLabel renderedLabel, FCPort port) {
		// Internal ports show neither icon nor text, only the GBIC mode colour as the label
		// background.
		if (isInternalPort(port.getPortNumber()))
		{
			renderedLabel.setIcon(null);
			renderedLabel.setText(null);
			renderedLabel.setBackground(getGbicModeColor(port));
		}
		else
		{
			super.prepareGbicModeRenderer(renderedLabel, port);
		}
	}

	protected int getPowerSupplyCount() {
		return 0;
	}
	protected String getLedTooltip(int i, int j)
	{
		return null;
	}

	public boolean placeFaceplateOnLeft() {
		return false;
	}

	private boolean isInternalPort(int portNumber) {
		// Ports 1 to 14 are internal; 0 and 15 are not.
		return (portNumber > 0 && portNumber < 15);
	}

	/**
	 * Deselects every port whose internal or external kind differs from the anchor. With anchor 0
	 * and ports 3 and 15 selected, 3 is removed and 15 stays. The adjusting flag wraps the
	 * removals so listeners can treat them as one change.
	 */
	protected void verifyPortTypeConsisent(int anchorPort) {
		boolean isInternal = isInternalPort(anchorPort);
		m_SelectionModel.setValueIsAdjusting(true);

		for (int j = 0; j < fcSwitch.getPortCount(); j++) {
			if (m_SelectionModel.isSelectedIndex(j) && isInternal != isInternalPort(j)) {
				m_SelectionModel.removeSelectionInterval(j, j);
			}
		}

		m_SelectionModel.setValueIsAdjusting(false);
	}

	/**
	* Returns the Rectangle for the given port number
	*/
	public Rectangle getPort(int portNumber) {
		if (portLocations[portNumber] == null) {
			if (portNumber == 0) {
				portLocations[0] = new Rectangle(PORT_0_X, PORT_0_Y, PORT_WIDTH,PORT_HEIGHT);
			} else if (portNumber == 15) {
				portLocations[15] = new Rectangle(PORT_15_X, PORT_15_Y, PORT_WIDTH,PORT_HEIGHT);
			} else {
				// Internal ports lie in one horizontal row with width and height swapped. Port 3
				// gives x = 74 + 2*30 = 134, y = 126, 22 wide by 17 tall.
				portLocations[portNumber] = new Rectangle(PORT_1_X + (portNumber-1)*PORT_OFFSET_X, PORT_1_Y, PORT_HEIGHT, PORT_WIDTH);
			}
		}
		return portLocations[portNumber];
	}

	public int getPortCount() {
		return 16;
	}

	protected String getPortModeTooltip(FCPort port) {
		String modeStr = "";
		PortStates curState = port.getPortStates();
		if (curState != null) {
			// Code 6 and any unlisted code leave the empty string.
			switch (curState.getConfigPortType()) {
				case 0:
					modeStr = "Inactive";
					break;
				case 1:
					modeStr = "F-port";
					break;
				case 2:
					modeStr = "FL-port";
					break;
				case 3:
					modeStr = "T-port";
					break;
				case 4:
					modeStr = "SL-port";
					break;
				case 5:
					modeStr = "TL-port";
					break;
				case 7:
					modeStr = "E-port";
					break;
				case 8:
					modeStr = "G-port";
					break;
				case 9:
					modeStr = "GL-port";
					break;
			}
		} else {
			modeStr = "Unknown";
		}

		// Only S16Port ports get the operating speed appended, after a space.
		if (port instanceof S16Port) {
			modeStr += " " + getOperPortSpeedString(port);
		}
		return modeStr;
	}

}
