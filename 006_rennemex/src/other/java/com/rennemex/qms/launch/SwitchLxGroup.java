/*
 * Draws one switch on a shared graph as a group made of an image, a grid of small white port
 * rectangles and a text label, and attaches mouse handling to the group. Each child is added both
 * to the graph and to this group, so it is drawn and moves with the group. init lays out ports
 * from the switch's port count. setSwitchType then swaps the image and moves the existing
 * rectangles to a model-specific layout, and setSwitchOpName rewrites the label. The launch path
 * field is shared by init, handlePopup and the double-click handler, so a popup changes what a
 * later double-click runs.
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
import com.rennemex.qms.hba.HBAConstants;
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
 * Children keep the order image, port rectangles, label. setSwitchType and setSwitchOpName find
 * children by index, so that order must not change.
 */
public class SwitchLxGroup extends LxAbstractGroup implements BeaconSupport
{
	/**
	 * Taken from the graphic components in init; every child is added here as well as to the
	 * group.
	 */
	LxGraph _graph;
	Switch m_FCSwitch			= null;
	/**
	 * Port count read from the switch in init; it drives the layout and the index where
	 * setSwitchOpName looks for the label.
	 */
	int switchPortNum   	    = 0;
	/**
	 * Created lazily in handlePopup; once it exists, a double-click takes its path instead of the
	 * one built in init.
	 */
	EditLaunchAction edtLnchActn = null;
	InfoAction infoActn = null;
	AdminPasswordAction passwordActn = null;
	SwitchSettingsAction switchSettingsActn = null;

	/**
	 * Appended by init to the configured folder to form the full executable path.
	 */
	final String SwitchManagerFileName="SANsurfer_Performance_Viewer.exe";
	/**
	 * Starts as the folder from LaunchTreeControl.HBApathValue. init turns it into the full
	 * executable path, or null if no such file exists, and handlePopup and the double-click
	 * handler later overwrite it.
	 */
	String fabricViewPath = LaunchTreeControl.HBApathValue;
	GraphicComponents _graphicComps = null;
	Host m_Host = null;

	/**
	 * When false, a double-click does nothing and the edit-launch item is left out of the popup
	 * menu.
	 */
	boolean m_bIsLaunchEnabled = true;

	LxImage m_SwitchImage = null;
	/**
	 * Inside the anonymous mouse adapter, this refers to the adapter, so the listener reaches the
	 * group through this field.
	 */
	SwitchLxGroup  m_SwitchLxGroup = this;

	public SwitchLxGroup(GraphicComponents graphicComps,
						 Host _Host,
						 double locX,
						 double locY,
						 Switch fcswitch,
						 boolean bLaunch)
	{
	    // The graphic components must be set before init, because init reads the graph from them.
	    _graphicComps = graphicComps;
	    m_bIsLaunchEnabled = bLaunch;
	    init(_Host, locX, locY, fcswitch);
	}

	/**
	 * Launch stays enabled here, through the field's default of true.
	 */
	public SwitchLxGroup(GraphicComponents graphicComps,
						 Host _Host,
						 double locX,
						 double locY,
						 Switch fcswitch)
	{
		_graphicComps = graphicComps;
		init(_Host, locX, locY, fcswitch);
	}

	public void init(Host _Host, double locX, double locY, Switch fcswitch)
	{
		m_Host = _Host;
		double locXPort = locX;
		double locYPort = locY;

		switchPortNum = fcswitch.getSwitchPort();
		String switchName = fcswitch.getSwitchName();
		fcswitch.getSwitchModel();
		fcswitch.getSwitchSymbolicName();
		fcswitch.getSwitchSerialNumber();

		// Adds a backslash only when the folder lacks one, so a folder of "D:\apps" becomes
		// "D:\apps\" followed by the executable name.
		if (fabricViewPath != null)
		{
			fabricViewPath +=
				fabricViewPath.endsWith("\\") ? SwitchManagerFileName :
				"\\" + SwitchManagerFileName;
			File filePath = new File(fabricViewPath);
			if (!filePath.exists())
				fabricViewPath = null;
			else
				System.out.println(
					"***************** SANsurfer Switch Manager exe file exists.");
		}

		LxImage switchImage = new LxImage(((ImageIcon) SkinConstants.TOPO_SWITCH_ICON).getImage());
		m_SwitchImage = switchImage;

		// A null fcswitch or graphic components would throw before anything is added.
		_graph = _graphicComps.getGraph();
		m_FCSwitch = fcswitch;

		System.out.println("switch image: locX is: " + locX);
		System.out.println("switch image: locY is: " + locY);
		switchImage.setLocation(locX, locY);
		System.out.println("switchImage.getX: " + switchImage.getX());
		System.out.println("switchImage.getY: " + switchImage.getY());
		System.out.println("switchImage.getWidth()" + switchImage.getWidth());
		_graph.add(switchImage);
		// Adding the image first puts it at child index 0, ahead of the port rectangles.
		add(switchImage);

		int portWidth = 2;
		int portHeight = 3;
		int betweenPortSpace = 2;
		int switchRowNum = 2;
		double switchPortOffset = 32;
		double centerOfSwitchImage = 50;  // need to get it programmatically later

		// TODO: improve these data to be get dynamically.
		double switchImagePortDisplayOffset = 7;

		// A switch with 64 or more ports gets the larger image, 8 rows and a wider display offset.
		if(switchPortNum >= 64)
		{
		    // sanbox_2_64 offset update.
		    m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_SANBOX2_64_ICON).getImage());
		    switchRowNum = 8;
		    switchImagePortDisplayOffset = 20;
		}
		// Half the width of one row, in int arithmetic before conversion to double. For 16 ports
		// in 2 rows: (32 + 30) / 2 / 2 = 15.
		switchPortOffset = (
			portWidth*switchPortNum +
			betweenPortSpace*(switchPortNum-1)) /
			switchRowNum/2;

		System.out.println("switchPortOffset is: " + switchPortOffset);

		double switchInitPortLocX = locXPort + switchPortOffset;
		// For 2 rows this is the top plus half the image height, because 3*2-6 is 0.
		double switchInitPortLocY = locYPort + m_SwitchImage.getHeight() / switchRowNum +
			(portHeight * switchRowNum - 6);

		double switchPortLocX = switchInitPortLocX;
		double switchPortLocY = switchInitPortLocY;

		// Centres the rows on a point 57 units right of the image's left edge; for 16 ports the
		// first port sits at locX + 50 + 7 - 15 = locX + 42.
		switchInitPortLocX = locXPort + centerOfSwitchImage +
			switchImagePortDisplayOffset - switchPortOffset;
		switchPortLocX = switchInitPortLocX;
		for (int i = 0;i < switchRowNum;i++)
		{
			// Each row gets switchPortNum / switchRowNum ports, stepping 4 units (width 2 plus gap
			// 2) per port.
			for (int j = 0;j < switchPortNum / switchRowNum;j++)
			{
				LxRectangle switchPort = new LxRectangle();

				switchPort.setSize(portWidth, portHeight);
				switchPort.setPaint(Color.white);
				switchPort.setLocation(switchPortLocX, switchPortLocY);
				switchPort.setSelectable(false);
				_graph.add(switchPort);
				add(switchPort);

				switchPortLocX += portWidth + betweenPortSpace;
			}

			// Integer division drops the odd port, so one extra rectangle is added at the end of
			// the last row; 17 ports in 2 rows give 8 and 9.
			if ( (i == switchRowNum - 1) && (switchPortNum % 2 != 0) )
			{
				LxRectangle switchPort = new LxRectangle();

				switchPort.setSize(portWidth, portHeight);
				switchPort.setPaint(Color.white);
				switchPort.setLocation(switchPortLocX, switchPortLocY);
				switchPort.setSelectable(false);
				_graph.add(switchPort);
				add(switchPort);

				switchPortLocX += portWidth + betweenPortSpace;

			}

			switchPortLocX = switchInitPortLocX;
			// The next row starts back at the left edge, 5 units lower.
			switchPortLocY += portHeight + betweenPortSpace;
		}

		LxText switchTypeText = new LxText();
		switchTypeText.setText("Switch (WWN:" + switchName + ")");
		// Placed 35 units right of the image and 10 below its bottom; it becomes the child after
		// the last port rectangle.
		switchTypeText.setLocation(locX + 35, locY + m_SwitchImage.getHeight() + 10);
		switchTypeText.setFont(new Font("Arial",Font.PLAIN,12));

		add(switchTypeText);
		setName(switchName);
		LxHandle handles[] = getHandles();
		// Hides every handle the group returns, so a selected switch shows none.
		for (int index = 0; index < handles.length; index++)
		{
			handles[index].setVisible(false);
		}

		Trace.warn("The FC switch:  " + fcswitch.getSwitchName() +
				   " has beacon control flags of:  " +
				   fcswitch.getBeaconControlFlags() + ".");

		// A flag value of 1 makes every port rectangle blink; the image and label are not
		// rectangles and are left alone.
		if (fcswitch.getBeaconControlFlags() == 1)
		{
			for(int i = 0; i < this.getComponentCount(); i++)
			{
				if (this.getComponent(i) instanceof LxRectangle)
					((LxRectangle) this.getComponent(i)).setBlinkingEnabled(true);
			}
		}
		else
		{
			for(int i = 0; i < this.getComponentCount(); i++)
			{
				if (this.getComponent(i) instanceof LxRectangle)
				{
					((LxRectangle) this.getComponent(i)).setBlinkingEnabled(false);

					// With blinking off, any port rectangle that is hidden is made visible again.
					if(((LxRectangle) this.getComponent(i)).isVisible() == false)
					{
						((LxRectangle) this.getComponent(i)).setVisible(true);
					}
				}
			}
		}

		this.addMouseListener(new LxMouseAdapter()
		{
			public void mouseDoubleClicked(LxMouseEvent e)
			{
				boolean isWarningDisplayed = false;

				// With launching disabled the double-click is ignored entirely.
				if(m_bIsLaunchEnabled == false)
				{
					return;
				}

				// Once the edit-launch action exists, its path replaces the folder-derived one. An
				// empty path warns here and sets the flag so the warning below is not shown as
				// well.
				if (edtLnchActn != null)
				{
					fabricViewPath = edtLnchActn.getAbsolutePathFileName();
					if (fabricViewPath.equals(""))
					{
						JOptionPane.showMessageDialog(
							MainFrame.instance(),
							"Specified SANsurfer application could not be found.",
							"Application Not Found",JOptionPane.WARNING_MESSAGE);
						isWarningDisplayed = true;
					}
				}
				System.out.println(
					"@@@@@@@@@@ SwitchLxGroup: mouseDoubleClicked: " +
					"fabricViewPath set: " + fabricViewPath);
				if (
					fabricViewPath != null &&
					!fabricViewPath.equals(""))
				{
					// Passes the path through the separator helpers and wraps it in quotes so
					// spaces survive, then appends the admin login option before running it.
					String cmdPath = fabricViewPath;
					cmdPath =
						Utilities.removePathSeperator(cmdPath);
					cmdPath =
						Utilities.addPathSeperator(cmdPath);
					cmdPath = "\"" + cmdPath + "\"";

					// by default we want to login as administrator
					cmdPath = cmdPath + " -Dlogin=admin";
					Utilities.run(cmdPath);
				} // fabricViewPath
				else if (isWarningDisplayed == false)
				{
					JOptionPane.showMessageDialog(
						MainFrame.instance(),
						"SANsurfer Switch Manager could not be found.",
						"Application Not Found",JOptionPane.WARNING_MESSAGE);
				}
			} //mouseDoubleClicked

			public void mousePopup(LxMouseEvent e)
			{
				handlePopup(e.getLxComponent(), e.getX(), e.getY());
			}

			public void mousePressed(LxMouseEvent e)
			{
				// Assumes the event source is this group and that every child is an LxElement;
				// otherwise the casts throw.
				LxAbstractGroup switchGroup = (LxAbstractGroup) e.getLxComponent();

				LxComponent[] groupedComps = switchGroup.getComponents();

				for(int j = 0; j < groupedComps.length; j++)
				{
					LxElement groupedElement = (LxElement) groupedComps[j];
					// Dims every child to 0.8 transparency while the button is held.
					groupedElement.setTransparency((float) .8);
				}
			}

			public void mouseReleased(LxMouseEvent e)
			{
				// Deselects the group and restores full opacity on release.
				e.getLxComponent().setSelected(false);
				LxAbstractGroup switchGroup = (LxAbstractGroup) e.getLxComponent();

				LxComponent[] groupedComps = switchGroup.getComponents();

				for(int j = 0; j < groupedComps.length; j++)
				{
					LxElement groupedElement = (LxElement) groupedComps[j];
					groupedElement.setTransparency(1);
				}
				super.mousePressed(e);
				Trace.warn("Got X Location:  " + e.getX() + ".");
				Trace.warn("Got Y Location:  " + e.getY() + ".");

				// A negative group position moves the group back to 0 on that axis, so it
				// cannot be left off the top or left edge.
				if (m_SwitchLxGroup.getX() < 0)
					m_SwitchLxGroup.setX(0);
				if (m_SwitchLxGroup.getY() < 0)
					m_SwitchLxGroup.setY(0);
			}
		});
	} // init

	/**
	 * Tests the type string case-sensitively in the order shown and takes the first match.
	 * "sanbox2-64" matches the first branch, not the "-64" one, and an unmatched type falls back
	 * to the same layout as "sanbox2".
	 */
	public void setSwitchType(String type)
	{
		double locX = m_SwitchImage.getLocation().getX();
		double locY = m_SwitchImage.getLocation().getY();

		double locXPort = locX;
		double locYPort = locY;

		double switchPortOffset = 32;
		int firstRowLength = 16;
		int heightFactorLength = 7;
		boolean bHas10GPorts = false;

		// TODO: add all FC switches type verbiage.
		int switchRowNum = 2;
		if (type.indexOf("sanbox2") != -1)
		{
			m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_SANBOX2_ICON).getImage());
			switchRowNum = 2;
			switchPortOffset = 32;
			firstRowLength = 10;
			heightFactorLength = 7;
		}
		else if (type.indexOf("3200") != -1)
		{
			m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_3200_ICON).getImage());
			switchRowNum = 1;
			switchPortOffset = 25;
			firstRowLength = 10;
			heightFactorLength = 4;
		}
		else if (type.indexOf("5200") != -1)
		{
			m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_5200_ICON).getImage());
			switchRowNum = 2;
			switchPortOffset = 25;
			firstRowLength = 18;
			bHas10GPorts = true;
			heightFactorLength = 4;
		}
		else if (type.indexOf("5600") != -1 || type.indexOf("5602") != -1)
		{
			m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_5600_ICON).getImage());
			switchRowNum = 2;
			switchPortOffset = 25;
			firstRowLength = 18;
			bHas10GPorts = true;
			heightFactorLength = 4;
		}
		else if (type.indexOf("5800") != -1 || type.indexOf("5802") != -1)
		{
			m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_5600_ICON).getImage());
			switchRowNum = 2;
			switchPortOffset = 25;
			firstRowLength = 12;
			bHas10GPorts = true;
			heightFactorLength = 4;
		}
		else if (type.indexOf("1400") != -1)
		{
			m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_1400_ICON).getImage());
			switchRowNum = 1;
			switchPortOffset = 20;
			firstRowLength = 10;
			heightFactorLength = 3;
		}
		else if (type.indexOf("-64") != -1)
		{
		    m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_SANBOX2_64_ICON).getImage());
		    switchRowNum = 8;
		    switchPortOffset = 5;
		    firstRowLength = 8;
			heightFactorLength = 7;
		}
		else
		{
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
		System.out.println("switchImage.getWidth()" + m_SwitchImage.getWidth());

		int portWidth = 2;
		int portHeight = 3;
		int betweenPortSpace = 2;

		// Centre taken from the width of the image just swapped in, unlike init's fixed 50.
		double centerOfSwitchImage = m_SwitchImage.getWidth() / 2;  // need to get it programmatically later
		System.out.println("switchPortOffset is: " + switchPortOffset);

		double switchInitPortLocX = locXPort + switchPortOffset;
		// Rows start below the vertical middle by 3*rows minus heightFactorLength; for 2 rows and
		// 7 that is 6-7 = -1, so one unit above the middle.
		double switchInitPortLocY = locYPort + m_SwitchImage.getHeight() / 2 +
									(portHeight * switchRowNum - heightFactorLength);

		double switchPortLocX = switchInitPortLocX;
		double switchPortLocY = switchInitPortLocY;

		// TODO: improve these data to be get dynamically.
		double switchImagePortDisplayOffset = 7;
		switchInitPortLocX = locXPort + centerOfSwitchImage +
							 switchImagePortDisplayOffset - switchPortOffset;
		switchPortLocX = switchInitPortLocX;
		int iTotalPort = 0;
		for (int i = 0;i < switchRowNum;i++)
		{
			int iPorts = 0;
			// Two-row models split the ports as firstRowLength and the remainder, so 20 ports with
			// 18 give 18 and 2. When the ports number fewer than firstRowLength, the second count
			// is negative and that row is skipped.
			if(switchRowNum == 2)
			{
				if(i == 0)
				{
					iPorts = Math.min(firstRowLength, switchPortNum);
				}
				else
				{
					iPorts = switchPortNum - firstRowLength;
				}
			}
			else
			{
				iPorts = switchPortNum / switchRowNum;
			}
			for (int j = 0; j < iPorts;j++)
			{
				// Only moves existing rectangles and never creates new ones; index iTotalPort+1
				// skips the image at 0, and non-rectangle children such as the label are passed
				// over.
				if (iTotalPort + 1 < getComponentCount())
				{
					if (getComponent(iTotalPort + 1) instanceof LxRectangle)
					{

						LxRectangle switchPort = (LxRectangle) getComponent(iTotalPort + 1);

						switchPort.setSize(portWidth, portHeight);
						switchPort.setLocation(switchPortLocX, switchPortLocY);
						switchPort.setSelectable(false);

						// On models with 10G ports, the second row runs right to left.
						if(bHas10GPorts == true && i > 0)
						{
							switchPortLocX -= (portWidth + betweenPortSpace);
						}
						else
						{
							switchPortLocX += portWidth + betweenPortSpace;
						}
					}
				}
				iTotalPort++;
			}

			// For 10G models the X is not reset. After 18 ports X is start+72, and stepping back 4
			// puts the second row's first port under the first row's last port.
			if(bHas10GPorts == false)
			{
				switchPortLocX = switchInitPortLocX;
			}
			else
			{

				switchPortLocX -= (portWidth + betweenPortSpace);

			}

			switchPortLocY += portHeight + betweenPortSpace;
		}

	} // setSwitchType


	public void setSwitchMode(boolean bSwitchConnected)
	{
	    m_FCSwitch.setSwitchMode(bSwitchConnected);
	}

	/**
	 * Updates the switch fields first. The label is expected at child index switchPortNum+1 and is
	 * touched only when the group has that many children. A null model or symbolic name throws at
	 * equals.
	 */
	public void setSwitchOpName(String switchModel, String switchSerialNumber, String switchSymbolicName)
	{
		m_FCSwitch.setSwitchModel(switchModel);
		m_FCSwitch.setSwitchSerialNumber(switchSerialNumber);
		m_FCSwitch.setSwitchSymbolicName(switchSymbolicName);
		if(getComponentCount() > switchPortNum + 1)
		{
			LxText switchImageGroupText = (LxText)getComponent(switchPortNum + 1);
		    if(switchSymbolicName.equals("") == false && switchModel.equals("") == false)
		    {
		    	// With model M, name N, serial S and 16 ports the label reads "M (N) ID:S
		    	// Port#:16".
		    	switchImageGroupText.setText(
		    		switchModel + " (" +
		    		switchSymbolicName + ") " +
		    		"ID:" + switchSerialNumber + " Port#:" + switchPortNum);
		    }
		    else
		    {
		    	switchImageGroupText.setText("SwitchModel(No Alias)");
		    }
		}
	}

	/**
	 * Builds a fresh menu on every popup and installs it on the clicked component. The actions are
	 * created once and reused, except the IP address and beacon items, which are new each time.
	 */
	public void handlePopup(LxComponent comp, int iX, int iY)
	{
		JPopupMenu popup = new JPopupMenu();

		// Property missing or "false": the menu holds only the info item, and on a Mac host it is
		// empty.
		if (Utilities.getProperty(
			HBAConstants.getString("node_option_new_topology_switch_enable"),
			"false").
			equalsIgnoreCase("false"))
		{
			if (infoActn == null)
				infoActn = new InfoAction(m_Host, "Switch",m_FCSwitch);

			if(m_Host.isMacOSXHost() == false)
				popup.add(infoActn);
			comp.setPopupMenu(popup);
			return;
		}

		else
		{
			if (infoActn == null)
				infoActn = new InfoAction(m_Host,"Switch",m_FCSwitch);

			if(m_Host.isMacOSXHost() == false)
			{
				popup.add(infoActn);
			}

			// First popup in this mode: creates the edit-launch action bound to the switch; later
			// popups take the else branch and reuse it.
			if(edtLnchActn == null)
			{
				edtLnchActn = new EditLaunchAction();
				edtLnchActn.setComponent(m_FCSwitch);

				if(m_bIsLaunchEnabled == true)
				{
				    popup.add(edtLnchActn);
				}

				if(m_Host.isMacOSXHost() == false)
				{
					popup.add(new IPAddressAction(m_Host,"Switch", comp));
				}

				if(passwordActn == null)
				{
					passwordActn = new AdminPasswordAction(m_Host, "Switch", comp);
				}

				if(m_Host.isMacOSXHost() == false)
				{
					popup.add(passwordActn);
				}

				if(switchSettingsActn == null)
				{
					// The settings action is created only once the switch reports connected, and
					// is kept afterwards.
					if(m_FCSwitch.isSwitchConnected() == true)
					{
						switchSettingsActn = new SwitchSettingsAction(m_Host, "Switch", comp);
					}
				}

				if (switchSettingsActn != null && m_Host.isMacOSXHost() == false)
				{
					popup.add(switchSettingsActn);
				}

				// On this first build, the beacon item needs a non-Mac host, a connected switch
				// and beacon flags other than 100.
				if ((m_Host.isMacOSXHost() == false) &&
					(m_FCSwitch.getBeaconControlFlags() != 100) &&
					(m_FCSwitch.isSwitchConnected() == true) )
				{
					 popup.add(new BeaconAction(m_Host, "Switch", comp));
				}

				comp.setPopupMenu(popup);

				// Refreshes the shared path from the edit-launch action so the next double-click
				// runs it.
				fabricViewPath = edtLnchActn.getAbsolutePathFileName();
				System.out.println(
					"@@@@@@@@@@ SwitchLxGroup: handlePopup(NEW): " +
					"fabricViewPath set: " + fabricViewPath);
			} //if(edtLnchActn == null)

			else
			{
				if(m_bIsLaunchEnabled == true)
				{
				    popup.add(edtLnchActn);
				}

				if(m_Host.isMacOSXHost() == false)
				{
					popup.add(new IPAddressAction(m_Host,"Switch", comp));
				}

				if(passwordActn == null)
				{
					passwordActn = new AdminPasswordAction(m_Host, "Switch", comp);
				}

				if(m_Host.isMacOSXHost() == false)
				{
					popup.add(passwordActn);
				}

				if(switchSettingsActn == null)
				{
					if(m_FCSwitch.isSwitchConnected() == true)
					{
						switchSettingsActn = new SwitchSettingsAction(m_Host, "Switch", comp);
					}
				}

				if (switchSettingsActn != null && m_Host.isMacOSXHost() == false)
				{
					popup.add(switchSettingsActn);
				}

				// Here the beacon item needs only a non-Mac host and a connected switch.
				if(m_Host.isMacOSXHost() == false && m_FCSwitch.isSwitchConnected() == true)
                {
				    popup.add(new BeaconAction(m_Host, "Switch", comp));
                }

				comp.setPopupMenu(popup);

				fabricViewPath = edtLnchActn.getAbsolutePathFileName();
				System.out.println(
					"@@@@@@@@@@ SwitchLxGroup: handlePopup(ELSE): " +
					"fabricViewPath set: " + fabricViewPath);
			} //else
			return;
		}
	}// handlePopup

	/**
	 * Gives beacon support the switch model behind this group.
	 */
	public Object getObject()
	{
		return m_FCSwitch;
	}

}
