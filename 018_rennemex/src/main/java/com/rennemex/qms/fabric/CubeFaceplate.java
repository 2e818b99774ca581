/*
 * Draws the faceplate for a Sanbox2 switch. It loads a faceplate image, gives each FC port a
 * clickable area, and adds status LEDs, a tooltip area and one Ethernet port. initComponents runs
 * these setup steps in order, after the superclass setup. getPortLocation is used both when
 * building port areas and when painting internal ports, so clickable areas and painted icons land
 * at the same spots. Each internal port is painted with one of the shared static icons, chosen
 * from the port's licence and state.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.util.ImageLoader;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class CubeFaceplate extends AbstractFaceplate
{
	
	// Port locations
	private static final int PORT_0_X = 32;
	private static final int PORT_0_Y = 15;
	
    /**
     * Every port other than 0 and 9 sits on one row. The row starts at port 1's point and moves
     * PORT_OFFSET_X pixels to the right for each higher port number.
     */
    private static final int PORT_1_X = 88;
    private static final int PORT_1_Y = 128;
    
	private static final int PORT_9_X = 32;
	private static final int PORT_9_Y = 39;

    private static final int PORT_OFFSET_X = 30;
    
    // LED locations for ports 0 and 9
    private static final Point PORT_0_LOGIN_LED = new Point(41, 6);
	private static final Point PORT_0_ACTIVITY_LED = new Point(34, 6);

	private static final Point PORT_9_LOGIN_LED = new Point(41, 64);
	private static final Point PORT_9_ACTIVITY_LED = new Point(34, 64);

	// Location of LED and heartbeat area
	private static final Rectangle HW_LED_AREA = new Rectangle(27, 106, 30, 15);
	private static final Point PS_LED_POINT = new Point(36, 108);
    private static final Point HW_LED_POINT = new Point(43, 108);
    private static final Point FAULT_LED_POINT = new Point(43, 115);

	// Location for Ethernet port
	private static final int ENET_X = 33;
	private static final int ENET_Y = 81;


    // Port LED icons for internal ports
    static Icon[][] internalPortIcon = {
        	{
             new ImageIcon(ImageLoader.getImage("InternalPorts/Internal-blank-LED.gif")),
             new ImageIcon(ImageLoader.getImage("InternalPorts/Internal-yellow-LED.gif"))
            },
            {
             new ImageIcon(ImageLoader.getImage("InternalPorts/Internal-green-LED.gif")),
             new ImageIcon(ImageLoader.getImage("InternalPorts/Internal-greenyellow-LED.gif"))
            }
        };
    /**
     * This icon replaces the state table for any port that has states but is not licensed. Like
     * the table above, it is loaded once when the class is initialised and shared by every
     * faceplate.
     */
    static Icon unlicensedInternalPortIcon = new ImageIcon(ImageLoader.getImage("InternalPorts/Internal-unlicensed-LED.gif"));
	
	public CubeFaceplate(Sanbox2 fcSwitch) throws IllegalArgumentException
	{
		super(fcSwitch);
	}
	
	/**
	 * @see com.rennemex.qms.fabric.AbstractFaceplate#initComponents()
	 */
	protected void initComponents()
	{
		// The superclass setup runs first. The steps below then add the faceplate image, port
		// areas, status LEDs and Ethernet port on top of it.
		super.initComponents();
		
		setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/CubeFaceplate.gif")));

		initPorts();
		initStatusInfo();
		initEthernet();
	}
	
	protected void initPorts()
	{
		// The port count is set from the switch before the loop below assigns each port's area.
		setPortCount(fcSwitch.getPortCount());
		
        // Every internal port's clickable area takes the size of the [0][0] icon, whichever state
        // icon is later painted there.
        int imageWidth = internalPortIcon[0][0].getIconWidth();
        int imageHeight = internalPortIcon[0][0].getIconHeight();

        // Walks the ports from getFirstPort until getNextPort returns null. External ports get the
        // two-argument area, with no explicit size.
        for (FCPort port = fcSwitch.getFirstPort(); port != null; port = fcSwitch.getNextPort(port))
		{
			Point loc = getPortLocation(port);
            if (port.isInternalPort())// internal ports use the icon size
                setPortArea(port, loc.x, loc.y, imageWidth, imageHeight);
            else
			    setPortArea(port, loc.x, loc.y);
		}
		
        // Add the login and activity LEDs for ports 0 and 9.
		addLedRenderer(new PortLoginLedRenderer(PORT_0_LOGIN_LED, 0));
		addLedRenderer(new PortActivityLedRenderer(PORT_0_ACTIVITY_LED, 0));
		addLedRenderer(new PortLoginLedRenderer(PORT_9_LOGIN_LED, 9));
		addLedRenderer(new PortActivityLedRenderer(PORT_9_ACTIVITY_LED, 9));
	}
	
	 /**
	   * Create the status items for the power supply, heartbeat and
	   * system fault LEDs as well as an area for a tool tip.
	   *
	   */
	  protected void initStatusInfo()
	  {
		  addTooltip(new HeartbeatTooltipArea(HW_LED_AREA.x, HW_LED_AREA.y, 
												HW_LED_AREA.width,  HW_LED_AREA.height));
		
		  addLedRenderer(new CompositePowerSupplyLedRenderer(PS_LED_POINT));
		  addLedRenderer(new HeartbeatLedRenderer(HW_LED_POINT));
          addLedRenderer(new SystemFaultLedRenderer(FAULT_LED_POINT));
	  }
	protected void initEthernet()
	{
		// There is exactly one Ethernet port, index 0, placed at ENET_X, ENET_Y.
		setEnetPortCount(1);
		setEnetPortArea(0, ENET_X, ENET_Y);
	}
	
	/**
	 * @see com.rennemex.qms.fabric.AbstractFaceplate#getPortDirection(int)
	 */
	protected int getPortDirection(int port)
	{
		// Every FC port returns the same direction value, whatever its index.
		return 1;
	}

	/**
	 * @see com.rennemex.qms.fabric.AbstractFaceplate#getEnetPortDirection(int)
	 */
	protected int getEnetPortDirection(int enetPort)
	{
		return 3;
	}

	
	
	protected Point getPortLocation(FCPort port)
	{
        int portNumber = port.getPortNumber();
		if (portNumber == 0)
		{
			return new Point(PORT_0_X, PORT_0_Y);
		}
		else if (portNumber == 9)
		{
			return new Point(PORT_9_X, PORT_9_Y);
		}
		else
		{
			// Example: port 3 gives x = 88 + (3 - 1) * 30 = 148 and y = 128. Port 1 sits at the
			// row start, (88, 128).
			return new Point(PORT_1_X + ((portNumber - 1) * PORT_OFFSET_X), PORT_1_Y);
		}
	}
    /**
     * @see com.rennemex.qms.fabric.AbstractFaceplate#paintInternalFcPort(java.awt.Graphics, com.rennemex.device.fcfabric.FCPort)
     */
    protected void paintInternalFcPort(Graphics g, FCPort port)
    {
        Point loc = getPortLocation(port);
        if (loc == null)
        {
            return;
        }
        Icon portIcon = getInternalIcon(port);
        portIcon.paintIcon(this, g, loc.x, loc.y);
        if (m_SelectionModel.isSelectedIndex(port.getPortNumber()))
        {
            Color oldColor = g.getColor();
            g.setColor(SELECTION_COLOR);
            // Subtracting 1 keeps the outline inside the icon, because drawRect covers width + 1
            // by height + 1 pixels. Restoring the old color keeps later painting from being
            // tinted.
            g.drawRect(loc.x, loc.y, portIcon.getIconWidth()-1, portIcon.getIconHeight()-1);
            g.setColor(oldColor);
        }
    }

    protected static Icon getInternalIcon(FCPort port)
    {
        // If there are no port states, assume nothing is connected
        PortStates states = port.getPortStates();
        if (states == null)
        {
            // This check runs before the licence check, so a port with no states shows the [0][0]
            // icon even if it is unlicensed.
            return internalPortIcon[0][0];
        }
        // If the port is unlicensed return the unlicensed icon.
        if (!port.isLicensed())
        {
            return unlicensedInternalPortIcon;
        }
        // Return the state icon for the port.
        return internalPortIcon[states.getLoggedIn()][states.getPortFaultLED()];
    }
}
