/*
 * Draws one switch in the topology graph as a single group made of the switch image, a grid of
 * small white port rectangles and a text label, and attaches mouse handling to it. init builds the
 * parts in a fixed order: the image, then the ports, then the label. setSwitchType and
 * setSwitchOpName later find those parts again by that index order, so the order must be kept.
 * Double-click runs an external manager executable whose path comes either from the launch-tree
 * setting or from the edit-launch action that the popup creates. Popup actions are created on
 * demand and kept in fields between calls, and the switch's beacon flags decide whether the ports
 * blink.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxElement;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxMouseAdapter;
import com.loox.jloox.LxMouseEvent;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Topology group drawing an FC switch image with its ports and label.
 */

public class SwitchLxGroup extends LxAbstractGroup implements BeaconSupport {
	/**
	 * Graph taken from the shared singleton; the image and every port are added both to it and to
	 * this group.
	 */
	LxGraph _graph;
	Switch m_FCSwitch = null;
	/**
	 * Port count read in init; it sizes the port grid, caps the relayout in setSwitchType and
	 * gives the label's position.
	 */
	int switchPortNum = 0;
	/**
	 * Null until the first popup; after that, double-click and each popup take the launch path
	 * from this action instead of the init result.
	 */
	EditLaunchAction edtLnchActn = null;
	InfoAction infoActn = null;
	AdminPasswordAction passwordActn = null;
	SwitchSettingsAction switchSettingsActn = null;
	final String SwitchManagerFileName = "SANsurfer_Performance_Viewer.exe";
	/**
	 * Copied from the launch-tree setting when the object is built; init turns it into the full
	 * executable path or null.
	 */
	String fabricViewPath = LaunchTreeControl.HBApathValue;

	GraphicComponentsSingleton _graphicComps = GraphicComponentsSingleton.instance();
	Host m_Host = null;

	/**
	 * Stays true for the four-argument constructor; when false, double-click does nothing and the
	 * popup leaves out the edit-launch entry.
	 */
	boolean m_bIsLaunchEnabled = true;

	LxImage m_SwitchImage = null;

	public SwitchLxGroup(Host host, double locX, double locY, Switch fcswitch, boolean bLaunch)
	{
		m_bIsLaunchEnabled = bLaunch;
		init(host, locX, locY, fcswitch);
	}

	public SwitchLxGroup(Host host, double locX, double locY, Switch fcswitch) {
		init(host, locX, locY, fcswitch);
	}
	
	/**
	 * Both constructors end here; the five-argument one sets the launch flag first.
	 */
	public void init(Host host, double locX, double locY, Switch fcswitch) {
		m_Host = host;
		double locXPort = locX;
		double locYPort = locY;
		switchPortNum = fcswitch.getSwitchPort();

		String switchName = fcswitch.getSwitchName();
		String equipmentType = fcswitch.getSwitchModel();
		String alias = fcswitch.getSwitchSymbolicName();
		String serialNumber = fcswitch.getSwitchSerialNumber();

		if (fabricViewPath != null) {
			// Adds a backslash only when needed, e.g. "dir" becomes
			// "dir\SANsurfer_Performance_Viewer.exe" and "dir\" gets just the file name; a missing
			// file leaves the path null so double-click warns.
			fabricViewPath += ((fabricViewPath.endsWith("\\")) ? SwitchManagerFileName : ("\\" + SwitchManagerFileName));
			if (!new File(fabricViewPath).exists()) {
				fabricViewPath = null;
			} else {
				System.out.println("***************** SANsurfer Switch Manager exe file exists.");
			}
		}

		LxImage switchImage = new LxImage(((ImageIcon) SkinConstants.TOPO_SWITCH_ICON).getImage());
		m_SwitchImage = switchImage;
		_graph = _graphicComps.getGraph();
		m_FCSwitch = fcswitch;
		System.out.println("switch image: locX is: " + locX);
		System.out.println("switch image: locY is: " + locY);
		switchImage.setLocation(locX, locY);
		System.out.println("switchImage.getX: " + switchImage.getX());
		System.out.println("switchImage.getY: " + switchImage.getY());
		System.out.println("switchImage.getWidth()" + switchImage.getWidth());
		_graph.add(switchImage);
		// Component 0 of the group is this image; later code depends on that index.
		add(switchImage);

		int portWidth = 2, portHeight = 3, betweenPortSpace = 2, switchRowNum = 2;
		double switchPortOffset = 32, centerOfSwitchImage = 50;

		// All operands are int, so the value is truncated before becoming double: 16 ports give
		// (32 + 30) / 2 / 2 = 15.
		switchPortOffset = (switchPortNum * portWidth + (switchPortNum - 1) * betweenPortSpace) / switchRowNum / 2;
		System.out.println("switchPortOffset is: " + switchPortOffset);
		double switchInitPortLocX = locXPort + switchPortOffset;
		double switchInitPortLocY = locYPort + m_SwitchImage.getHeight() / 2d + (portHeight * switchRowNum - 6);
		double switchPortLocX = switchInitPortLocX;
		double switchPortLocY = switchInitPortLocY;

		double switchImagePortDisplayOffset = 7;
		// Replaces the start X from above, centring the grid on a fixed 50-pixel image centre:
		// with 16 ports the first port sits at locX + 50 + 7 - 15 = locX + 42.
		switchInitPortLocX = locXPort + centerOfSwitchImage + switchImagePortDisplayOffset - switchPortOffset;
		switchPortLocX = switchInitPortLocX;

		// Two rows of switchPortNum / 2 ports each, so an odd count creates one port fewer;
		// components 1 to that total are these rectangles.
		for (int i = 0; i < switchRowNum; i++) {
			for (int j = 0; j < (switchPortNum / 2); j++) {
				LxRectangle switchPort = new LxRectangle();
				switchPort.setSize(portWidth, portHeight);
				switchPort.setPaint(Color.white);
				switchPort.setLocation(switchPortLocX, switchPortLocY);
				switchPort.setSelectable(false);
				_graph.add(switchPort);
				add(switchPort);
				switchPortLocX += portWidth + betweenPortSpace;
			}

			// Each row restarts at the same X and moves down by the port height plus the gap, 5
			// pixels.
			switchPortLocX = switchInitPortLocX;
			switchPortLocY += portHeight + betweenPortSpace;
		}

		// Added to the group after the ports, but not to the graph, so it follows the ports in the
		// component order.
		LxText switchTypeText = new LxText();
		switchTypeText.setText("Switch (WWN:" + switchName + ")");
		switchTypeText.setLocation(locX + 35, locY + 50);
		switchTypeText.setFont(new Font("Arial", Font.PLAIN, 12));
		add(switchTypeText);

		this.setName(switchName);
		LxHandle[] groupHandles = this.getHandles();
		// Hiding the handles stops the group from showing resize or selection handles in the
		// graph.
		for (int index = 0; index < groupHandles.length; index++) {
			groupHandles[index].setVisible(false);
		}

		// Blink the port rectangles while the beacon is on
		Trace.warn(
			"The FC switch:  "
				+ fcswitch.getSwitchName()
				+ " has beacon control flags of:  "
				+ fcswitch.getBeaconControlFlags() + ".");
		// A flag value of exactly 1 makes every port rectangle blink; any other value stops
		// blinking and makes each port visible again, so none is left hidden.
		if (fcswitch.getBeaconControlFlags() == 1) {
			for (int i = 0; i < this.getComponentCount(); i++) {
				if (this.getComponent(i) instanceof LxRectangle)
					((LxRectangle) this.getComponent(i)).setBlinkingEnabled(true);
			}
		} else {
			for (int i = 0; i < this.getComponentCount(); i++) {
				if (this.getComponent(i) instanceof LxRectangle) {
					((LxRectangle) this
							.getComponent(i))
							.setBlinkingEnabled(false);
					if (!((LxRectangle) this.getComponent(i))
							.isVisible()) {
						((LxRectangle) this.getComponent(i))
								.setVisible(true);
					}
				}
			}
		}

		// Double-click launches the manager, right-click builds the popup, and press and release
		// dim and restore the whole group.
		addMouseListener(new LxMouseAdapter() {
			public void mouseDoubleClicked(LxMouseEvent e) {
				boolean isWarningDisplayed = false;

				// NOTE: Check for LaunchEnabled required
				if (m_bIsLaunchEnabled) {
					// Once the popup has created the edit-launch action, its path replaces the
					// init result; an empty path shows a warning here and marks it shown.
					if (edtLnchActn != null) {
						fabricViewPath = edtLnchActn.getAbsolutePathFileName();
						if (fabricViewPath.equals("")) {
							JOptionPane.showMessageDialog(
								MainFrame.instance(),
								"Specified SANsurfer application could not be found.",
								"Application Not Found",
								JOptionPane.WARNING_MESSAGE);
							isWarningDisplayed = true;
						}

					}
					System.out.println("@@@@@@@@@@ SwitchLxGroup: mouseDoubleClicked: fabricViewPath set: " + fabricViewPath);

					// The path is run in quotes with a login argument appended; null or empty
					// paths fall through to the not-found warning.
					if (fabricViewPath != null && !fabricViewPath.equals("")) {
						String fabricViewCommand = Utilities.removePathSeperator(fabricViewPath);
						fabricViewCommand =
							"\""
								+ Utilities.addPathSeperator(fabricViewCommand)
								+"\" -Dlogin=admin";
						Utilities.run(fabricViewCommand);
					} else {
						// Prevents a second warning when the empty-path dialog above was already
						// shown.
						if (!isWarningDisplayed) {
							String strFabricViewNotFound = "SANsurfer Switch Manager could not be found.";
							JOptionPane.showMessageDialog(
								MainFrame.instance(),
								strFabricViewNotFound,
								"Application Not Found",
								JOptionPane.WARNING_MESSAGE);
						}
					}
			}
			}

			public void mousePopup(LxMouseEvent e) {
				handlePopup(e.getLxComponent(), e.getX(), e.getY());
			}

			// Every member of the group is cast to LxElement and set to 0.8 transparency while the
			// button is held.
			public void mousePressed(LxMouseEvent e) {
				LxAbstractGroup switchGroup = (LxAbstractGroup) e.getLxComponent();
				LxComponent[] groupedComps = switchGroup.getComponents();
				for (int j = 0; j < groupedComps.length; j++) {
					LxElement groupedElement = (LxElement) groupedComps[j];
					groupedElement.setTransparency(0.8f);
				}
			}

			// Clears the selection and restores full opacity, undoing mousePressed.
			public void mouseReleased(LxMouseEvent e) {
				e.getLxComponent().setSelected(false);
				LxAbstractGroup switchGroup = (LxAbstractGroup) e.getLxComponent();
				LxComponent[] groupedComps = switchGroup.getComponents();
				for (int j = 0; j < groupedComps.length; j++) {
					LxElement groupedElement = (LxElement) groupedComps[j];
					groupedElement.setTransparency(1.0f);
				}
			}

		});
	}

	/**
	 * Swaps in a model-specific image and moves the port rectangles made by init into a model
	 * layout; no rectangles are added or removed.
	 */
	public void setSwitchType(String type) {
		double locX = m_SwitchImage.getLocation().getX();
		double locY = m_SwitchImage.getLocation().getY();
		double locXPort = locX;
		double locYPort = locY;
		double switchPortOffset = 32;
		int firstRowLength = 16;
		int heightFactorLength = 7;
		boolean bHas10GPorts = false;

		int switchRowNum = 2;

		// The tests run in order and the first substring match wins, so a type containing
		// "sanbox2" never reaches the later checks; any unmatched type uses the generic layout.
		if (type.indexOf("sanbox2") != -1) {
			m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_SANBOX2_ICON).getImage());
			switchRowNum = 2;
			switchPortOffset = 32;
			firstRowLength = 10;
			heightFactorLength = 7;
		} else if (type.indexOf("3200") != -1) {
			m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_3200_ICON).getImage());
			switchRowNum = 1;
			switchPortOffset = 25;
			firstRowLength = 10;
			heightFactorLength = 4;
		} else if (type.indexOf("5200") != -1) {
			m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_5200_ICON).getImage());
			switchRowNum = 2;
			switchPortOffset = 25;
			firstRowLength = 18;
			bHas10GPorts = true;
			heightFactorLength = 4;
		} else if (type.indexOf("5600") != -1) {
			m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_5600_ICON).getImage());
			switchRowNum = 1;
			switchPortOffset = 25;
			firstRowLength = 18;
			bHas10GPorts = true;
			heightFactorLength = 4;
		} else if (type.indexOf("1400") != -1) {
			m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_1400_ICON).getImage());
			switchRowNum = 1;
			switchPortOffset = 20;
			firstRowLength = 10;
			heightFactorLength = 3;
		} else if (type.indexOf("-64") != -1) {
			m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_SANBOX2_64_ICON).getImage());
			switchRowNum = 8;
			switchPortOffset = 5;
			firstRowLength = 8;
			heightFactorLength = 7;
		} else { // generic
			m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_SANBOX2_ICON).getImage());
			switchRowNum = 2;
			switchPortOffset = 32;
			firstRowLength = 10;
			heightFactorLength = 7;
		}

		System.out.println("switch image: locX is: " + locX);
		System.out.println("switch image: locY is: " + locY);
		System.out.println("switchImage.getX: " + m_SwitchImage.getX());
		System.out.println("switchImage.getY: " + m_SwitchImage.getY());
		System.out.println("switchImage.getWidth()" +m_SwitchImage.getWidth());

		int portWidth = 2, portHeight = 3, betweenPortSpace = 2;
		// The centre now comes from the chosen image's real width instead of init's fixed 50.
		double centerOfSwitchImage = m_SwitchImage.getWidth() / 2d;
		System.out.println("switchPortOffset is: " + switchPortOffset);

		double switchInitPortLocX = locXPort + switchPortOffset;
		// The vertical start depends on row count and model: a 3200 gives locY + height / 2 + (3 *
		// 1 - 4), one pixel above the middle.
		double switchInitPortLocY = locYPort + m_SwitchImage.getHeight() / 2d + (portHeight * switchRowNum - heightFactorLength);
		double switchPortLocX = switchInitPortLocX;
		double switchPortLocY = switchInitPortLocY;

		double switchImagePortDisplayOffset = 7;
		switchInitPortLocX = locXPort + centerOfSwitchImage + switchImagePortDisplayOffset - switchPortOffset;
		switchPortLocX = switchInitPortLocX;

		int iTotalPort = 0;
		for (int i = 0; i < switchRowNum; i++) {
			int iPorts = 0;

			// Two-row models fill the first row up to firstRowLength and put the rest in the
			// second; other models split the ports evenly.
			if (switchRowNum == 2) {
				if (i == 0) {
					iPorts = Math.min(firstRowLength, switchPortNum);
				} else {
					// Becomes zero or negative when there are no more ports than firstRowLength,
					// which leaves the second row empty.
					iPorts = switchPortNum - firstRowLength;
				}
			} else {
				iPorts = switchPortNum / switchRowNum;
			}

			// The cap equals the number of rectangles init created, so getComponent never reaches
			// the label.
			for (int j = 0; j < iPorts && iTotalPort < (switchPortNum / 2) * 2; j++) {

				// Ports are not created here; the rectangles built by init are moved in place,
				// found by position (index 0 is the image), so the loop stops at the last of
				// them.
				LxRectangle switchPort = (LxRectangle) this.getComponent((iTotalPort) + 1);
				switchPort.setSize(portWidth, portHeight);
				switchPort.setLocation(switchPortLocX, switchPortLocY);
				switchPort.setSelectable(false);
				// On 10G models the second row runs leftward under the first: with 20 ports on a
				// 5200, row one ends with X at start + 72, the step back below moves it to start +
				// 68 (the last first-row port), and row two fills start + 68, then start + 64.
				if (bHas10GPorts && i > 0) {
					switchPortLocX -= portWidth + betweenPortSpace;
				} else {
					switchPortLocX += portWidth + betweenPortSpace;
				}
				iTotalPort++;
			} // end of for loop

			// Other models start each row again at the left edge.
			if (!bHas10GPorts) {
				switchPortLocX = switchInitPortLocX;
			} else {
				switchPortLocX -= portWidth + betweenPortSpace;
			}
			switchPortLocY += portHeight + betweenPortSpace;
		} // end of the for loop

	}

	/**
	 * Passes the connected state to the switch model, which the popup reads when deciding to add
	 * settings and beacon entries.
	 */
	public void setSwitchMode(boolean bSwitchConnected) {
		m_FCSwitch.setSwitchMode(bSwitchConnected);
	}

	public void setSwitchOpName(String switchModel, String switchSerialNumber, String switchSymbolicName) {
		m_FCSwitch.setSwitchModel(switchModel);
		m_FCSwitch.setSwitchSerialNumber(switchSerialNumber);
		m_FCSwitch.setSwitchSymbolicName(switchSymbolicName);

		// Finds the label by position, directly after the image and the port rectangles.
		LxText switchImageGroupText = (LxText) this.getComponent(switchPortNum + 1);

		// Uses the full description only when both the symbolic name and the model are non-empty;
		// otherwise it shows a fixed placeholder.
		if (!(switchSymbolicName.equals("")) && !(switchModel.equals(""))) {
			switchImageGroupText.setText(
				switchModel
					+ " ("
					+ switchSymbolicName
					+ ") ID:"
					+ switchSerialNumber
					+ " Port#:"
					+ switchPortNum);
		}
		// Set to some default
		else {
			switchImageGroupText.setText("SwitchModel(No Alias)");
		}
	}

	/**
	 * Builds a new menu on every right-click and attaches it to the clicked component; the first
	 * call, while the edit-launch action is still null, creates that action.
	 */
	public void handlePopup(LxComponent comp, int iX, int iY) {
		JPopupMenu popup = new JPopupMenu();

		if (infoActn == null) {
			infoActn = new InfoAction(m_Host, "Switch", m_FCSwitch);
		}
		// Mac OS X hosts get no info, IP address, password, settings or beacon entries.
		if (!m_Host.isMacOSXHost()) {
			popup.add(infoActn);
		}

		if (edtLnchActn == null) {
			edtLnchActn = new EditLaunchAction();
			edtLnchActn.setComponent(m_FCSwitch);
			
			if (m_bIsLaunchEnabled) {
				popup.add(edtLnchActn);
			}

			if (!m_Host.isMacOSXHost()) {
				popup.add(new IPAddressAction(m_Host, "Switch", comp));
			}

			if (passwordActn == null) {
				passwordActn = new AdminPasswordAction(m_Host, "Switch", comp);
			}
			if (!m_Host.isMacOSXHost()) {
				popup.add(passwordActn);
			}

			// The settings action is created only once the switch reports connected; after that it
			// is reused even if the switch goes offline.
			if (switchSettingsActn == null && m_FCSwitch.isSwitchConnected()) {
				switchSettingsActn = new SwitchSettingsAction(m_Host, "Switch", comp);
			}
			if (switchSettingsActn != null && !m_Host.isMacOSXHost()) {
				popup.add(switchSettingsActn);
			}

			// Add Beacon Action
			// Only when the beacon flags are set and the switch is connected.
			if (!m_Host.isMacOSXHost() && m_FCSwitch.getBeaconControlFlags() != 100 && m_FCSwitch.isSwitchConnected())
				popup.add(new BeaconAction(m_Host, "Switch", comp));

			// On this first pass the beacon entry also needs flags other than 100; later popups
			// check only the connection.
			comp.setPopupMenu(popup);

			// Refreshes the launch path from the new action so a later double-click uses it.
			fabricViewPath = edtLnchActn.getAbsolutePathFileName();
			System.out.println("@@@@@@@@@@ SwitchLxGroup: handlePopup(NEW): fabricViewPath set: " + fabricViewPath);
		} else {
			// Later popups reuse the existing edit-launch action, so its settings persist between
			// menus.
			if (m_bIsLaunchEnabled) {
				popup.add(edtLnchActn);
			}

			if (!m_Host.isMacOSXHost()) {
				popup.add(new IPAddressAction(m_Host, "Switch", comp));
			}

			if (passwordActn == null) {
				passwordActn = new AdminPasswordAction(m_Host, "Switch", comp);
			}
			if (!m_Host.isMacOSXHost()) {
				popup.add(passwordActn);
			}

			if (switchSettingsActn == null && m_FCSwitch.isSwitchConnected()) {
				switchSettingsActn = new SwitchSettingsAction(m_Host, "Switch", comp);
			}
			if (switchSettingsActn != null && !m_Host.isMacOSXHost()) {
				popup.add(switchSettingsActn);
			}

			// Only add beacon if the switch is connected.  We can't beacon for an offline switch.
			if (!m_Host.isMacOSXHost() && m_FCSwitch.isSwitchConnected())
				popup.add(new BeaconAction(m_Host, "Switch", comp));

			comp.setPopupMenu(popup);

			fabricViewPath = edtLnchActn.getAbsolutePathFileName();
			System.out.println("@@@@@@@@@@ SwitchLxGroup: handlePopup(ELSE): fabricViewPath set: " + fabricViewPath);
		}
	}

	/**
	 * Returns the switch model this group draws, for callers that use the BeaconSupport interface.
	 */
	public Object getObject() {
		return (m_FCSwitch);
	}
}
