package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.ICCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.SwitchPort;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.QRadioButtonMenuItem;
import com.rennemex.ui.TooltipArea;
import com.rennemex.util.StringUtilities;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public
abstract class AbstractFaceplate
    extends JPanel
    implements MouseListener, ChassisEventListener, ActionListener {

	/** Stack panel container showing this switch, if any; it then holds the port selection. */
    StackTopPanel stackTopPanel = null;

	/** Selection model for the port list. */
    protected ListSelectionModel m_SelectionModel = new DefaultListSelectionModel();

    Chassis fcSwitch;

    // 0 = modes, 1 = states, 2 = speeds, 3 = media
    protected static int portViewMode;

    protected QRadioButtonMenuItem viewModesItem
    		= new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewModes"));
    protected QRadioButtonMenuItem viewStatesItem
    		= new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewStates"));
    protected QRadioButtonMenuItem viewSpeedsItem
    		= new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewSpeeds"));
    protected QRadioButtonMenuItem viewMediaItem
			= new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewMedia"));

	/** Contains PortTooltipArea objects describing where each port is drawn. */
	protected Set portAreaSet = new HashSet();

    /** Contains power supply tooltip area objects. */
    protected Set powerSupplySet = new HashSet();

    /** Contains EnetRenderer objects defining our e-net port areas. */
    protected Set enetPortSet = new HashSet();

    /** List of LED renderers to paint. */
	protected final List ledRendererList = new ArrayList();

	/** List of TooltipAreas to be checked for the short tooltip description. */
    protected List tooltipList = new ArrayList();

	// Port speed and status strings to be displayed in the port panels.
	private static String ONE_GIG_PORT;
	private static String TWO_GIG_PORT;
	private static String FOUR_GIG_PORT;
	private static String EIGHT_GIG_PORT;
	private static String TEN_GIG_PORT;
	private static String TWENTY_GIG_PORT;
	private static String AUTO_SPEED_PORT;
	private static String NOT_INSTALLED_STR;
    private static String AUTO_SPEED_PORT_LONG;
	private static String UNKNOWN_STR;

    /**
     * Defines the location of the port to be displayed.
     * Default is fixed size ports.
     */
    protected void setPortArea(SwitchPort port, int x, int y) {

        int pt = port.getPortNumber();
        int widthPixels;
        int heightPixels;

        // physical type 2: XPAK media
        if (port.getPhysicalType() == 2)
        {
        	// long ports
	        widthPixels = FcPortRenderer.getXpakIconWidth(0, getPortDirection(pt));
	        heightPixels = FcPortRenderer.getXpakIconHeight(0, getPortDirection(pt));
        }
        else
        {
	        widthPixels = FcPortRenderer.getSfpIconWidth(0, getPortDirection(pt));
	        heightPixels = FcPortRenderer.getSfpIconHeight(0, getPortDirection(pt));
        }
        setPortArea(port, x, y, widthPixels, heightPixels);
    }

    /**
     * Returns the area where the given port is drawn, or null if there is none.
     */
    protected Rectangle getPortArea(SwitchPort port) {
    	if(portAreaSet == null) {
    		// called before set initialized
    		return null;
    	}
    	// If the set changes during iteration, this returns null just as for an unknown port, so
    	// callers must handle null.
    	try {
    		for(Iterator it = portAreaSet.iterator(); it.hasNext();) {
    			PortTooltipArea portTooltipArea = (PortTooltipArea) it.next();
    			// Areas are matched by port equality, not by position. With several equal entries,
    			// the HashSet's iteration order decides which one is returned.
    			if(port.equals(portTooltipArea.port)) {
    				return portTooltipArea;
    			}
    		}
    	}
    	catch(ConcurrentModificationException e) {
    		// Set changed while iterating; just return null
    	}
    	return null;
    }

    /**
     * Returns null when the port has no drawn area.
     */
    public Point getPortLocation(SwitchPort port) {
    	Rectangle r = getPortArea(port);
    	if(r == null) {
    		return null;
    	} else {
    		return r.getLocation();
    	}
    }

    protected int getPowerSupplyCount() {
    	return powerSupplySet.size();
    }

    protected void setPowerSupplyArea(int index, int x, int y) {
        // Every supply area takes its size from supply 0's direction, so all supply icons are the
        // same size.
        int widthPixels = PowerSupplyRenderer.getPowerIconWidth(0, getPowerSupplyDirection(0));
        int heightPixels = PowerSupplyRenderer.getPowerIconHeight(0, getPowerSupplyDirection(0));
    	PowerTooltipArea pta = new PowerTooltipArea(x, y, widthPixels, heightPixels, index);
    	powerSupplySet.add(pta);
   		addTooltip(pta);
    }

    /**
     * Returns null when no supply area has this index.
     */
    protected Point getPowerSupplyLocation(int index) {
    	for(Iterator it = powerSupplySet.iterator(); it.hasNext(); ) {
			PowerTooltipArea pta = (PowerTooltipArea) it.next();
    		if(pta.powerIndex == index) {
    			return pta.getLocation();
    		}
    	}
    	return null;
    }

    /**
     * Subclasses that lay out power supplies must override this, or setPowerSupplyArea throws.
     */
    protected int getPowerSupplyDirection(int index) {
    	throw new UnsupportedOperationException(getClass().getName() +
    			": need to override getPowerSupplyDirection()");
    }

    protected int getEnetPortCount() {
    	if(enetPortSet == null) {
    		// called before set initialized
    		return 0;
    	}
    	return enetPortSet.size();
    }

    /**
     * This does nothing. The count comes from the size of enetPortSet.
     */
    protected void setEnetPortCount(int count) {
    }

    protected void setEnetPortArea(EnetRenderer enetRenderer) {
    	enetPortSet.add(enetRenderer);
    }

    protected void setEnetPortArea(int portNumber, int x, int y) {
    	// The switch must be a Sanbox2 here, or the cast throws ClassCastException.
    	Sanbox2 sanbox2 = (Sanbox2) getSwitch();
    	EnetRenderer enetRenderer = new EnetRenderer(sanbox2, portNumber, x, y, getEnetPortDirection(portNumber));
    	setEnetPortArea(enetRenderer);
    }

    /**
     * Subclasses that lay out ethernet ports must override this, or setEnetPortArea throws.
     */
    protected int getEnetPortDirection(int index) {
    	throw new UnsupportedOperationException(getClass().getName() +
    			": need to override getEthernetDirection()");
    }

    /**
     * Types 1 to 9 have names, 0 is unknown, and any other value reads as inactive.
     */
    protected String getPortTypeString(int portType) {
    	switch(portType) {
    		case 0:
    			return UNKNOWN_STR;
    		case 1:
    			return FabricTreeControl.getResource("AbstractFaceplate.fPort");
    		case 2:
    			return FabricTreeControl.getResource("AbstractFaceplate.flPort");
    		case 3:
    			return FabricTreeControl.getResource("AbstractFaceplate.tPort");
    		case 4:
    			return FabricTreeControl.getResource("AbstractFaceplate.slPort");
    		case 5:
    			return FabricTreeControl.getResource("AbstractFaceplate.tlPort");
    		case 6:
    			return FabricTreeControl.getResource("AbstractFaceplate.donorPort");
    		case 7:
    			return FabricTreeControl.getResource("AbstractFaceplate.ePort");
    		case 8:
    			return FabricTreeControl.getResource("AbstractFaceplate.gPort");
    		case 9:
    			return FabricTreeControl.getResource("AbstractFaceplate.glPort");
    		default:
    			return FabricTreeControl.getResource("AbstractFaceplate.inactivePort");
    	}
    }

    /**
     * Operational types 1 to 9 are shown as they are. Otherwise the configured type is used, and
     * missing port states give the unknown text.
     */
    protected String getPortModeString(FCPort port) {
    	PortStates portStates = port.getPortStates();
    	if(portStates != null) {
    		switch(portStates.getPortType()) {
    			case 1:
    			case 2:
    			case 3:
    			case 4:
    			case 5:
    			case 6:
    			case 7:
    			case 8:
    			case 9:
    				return getPortTypeString(portStates.getPortType());
    			default:
    				// no known operational type; show the configured one
    				return getPortTypeString(portStates.getConfigPortType());
    		}
    	}
    	return getPortTypeString(0);
    }

    /**
     * Same mapping as getPortSpeedString, except code 4 falls to the default and reads as unknown.
     */
    public static String getAdminPortSpeedString(FCPort port) {
    	switch(port.getAdminPortSpeed()) {
    		case 0:
    			return UNKNOWN_STR;
    		case 1:
    			return ONE_GIG_PORT;
    		case 2:
    			return TWO_GIG_PORT;
    		case 3:
    			return AUTO_SPEED_PORT;
    		case 5:
    			return TEN_GIG_PORT;
    		case 6:
    			return FOUR_GIG_PORT;
    		case 7:
    			return EIGHT_GIG_PORT;
    		case 8:
    			return TWENTY_GIG_PORT;
    		default:
    			return UNKNOWN_STR;
    	}
    }

    /**
     * Example: operational speed 4 with admin speed 6 gives FOUR_GIG_PORT. Operational speed 7
     * gives EIGHT_GIG_PORT whatever the admin speed is.
     */
    public static String getPortSpeedString(FCPort port) {
    	int speed = port.getOperationalPortSpeed();
    	if(speed == 4 || speed == 0) {
    		// not installed or unknown: fall back to the admin speed
    		speed = port.getAdminPortSpeed();
    	}
    	return getPortSpeedString(speed);
    }

    public static String getOperPortSpeedString(FCPort port) {
    	return getPortSpeedString(port.getOperationalPortSpeed());
    }

    /**
     * Codes: 0 unknown, 1 one gig, 2 two gig, 3 auto, 4 not installed, 5 ten, 6 four, 7 eight, 8
     * twenty. Anything else is unknown.
     */
    public static String getPortSpeedString(int speed) {
    	switch(speed) {
    		case 0:
    			return UNKNOWN_STR;
    		case 1:
    			return ONE_GIG_PORT;
    		case 2:
    			return TWO_GIG_PORT;
    		case 3:
    			return AUTO_SPEED_PORT;
    		case 4:
    			return NOT_INSTALLED_STR;
    		case 5:
    			return TEN_GIG_PORT;
    		case 6:
    			return FOUR_GIG_PORT;
    		case 7:
    			return EIGHT_GIG_PORT;
    		case 8:
    			return TWENTY_GIG_PORT;
    		default:
    			return UNKNOWN_STR;
    	}
    }

    /**
     * Auto speed (3) gets the long auto text. Other codes use the short strings.
     */
    public static String getLongOperPortSpeedString(FCPort port) {
    	if(port instanceof FCPort && port.getOperationalPortSpeed() == 3) {
    		return AUTO_SPEED_PORT_LONG;
    	}
    	return getOperPortSpeedString(port);
    }

    public static String getLongAdminPortSpeedString(FCPort port) {
    	if(port instanceof FCPort && port.getAdminPortSpeed() == 3) {
    		return AUTO_SPEED_PORT_LONG;
    	}
    	return getAdminPortSpeedString(port);
    }

    /**
     * A null port or missing port states give 0.
     */
    public static int getPortLoginState(FCPort port) {
    	if(port == null) {
    		return 0;
    	}
    	PortStates portStates = port.getPortStates();
    	if(portStates != null) {
    		return portStates.getLoggedIn();
    	}
    	return 0;
    }

    /**
     * A null port or missing port states give 0.
     */
    public static int getPortFaultLEDState(FCPort port) {
    	if(port == null) {
    		return 0;
    	}
    	PortStates portStates = port.getPortStates();
    	if(portStates != null) {
    		return portStates.getPortFaultLED();
    	}
    	return 0;
    }

    // This class using getTooltip to describe the port itself. The return value
    // determines the "display tooltip" string.
    protected class PortTooltipArea extends TooltipArea {
    	SwitchPort port;

    	public PortTooltipArea(int x, int y, int width, int height, SwitchPort port) {
    		super(x, y, width, height);
			this.port = port;
    	}

    	public String getTooltip() {
			// A null tip lets getToolTipText keep looking for another area under the mouse.
			if(!port.isManageable()) {
				return null;
			}

			StringBuffer sb = new StringBuffer();

			// Get the port string (port number and type)
			sb.append(port.toString());

            sb.append(' ');

			if(port instanceof FCPort) {
			    // Get the mode, state, speed, or gbic, if an FCPort.
				if(viewModesItem.isSelected()) {
					getPortModeTooltip(sb);
				} else if(viewStatesItem.isSelected()) {
					getPortStateTooltip(sb);
				} else if(viewSpeedsItem.isSelected()) {
					getPortSpeedTooltip(sb);
				} else if (viewMediaItem.isSelected()){
					getGbicModeTooltip(sb);
				}
			} else if (port instanceof ICCPort && !((ICCPort)port).getBlade().isInstalled()) {
    			// uninstalled
			    return null;
			}

			if(port.getPortStatusString() != null) {
				sb.append(' ');
				sb.append(port.getPortStatusString());
			}

			return sb.toString();
    	}

		/**
		 * A non-zero operational type wins. Otherwise the configured type is shown, followed by
		 * the port speed.
		 */
		protected void getPortModeTooltip(StringBuffer sb) {
			PortStates portStates = ((FCPort)port).getPortStates();
			if(portStates != null) {
				if(portStates.getPortType() != 0) {
					sb.append(SbmUtilities.getPortTypeLongNameString(portStates.getPortType()));
				}
				else {
					sb.append(SbmUtilities.getPortTypeLongNameString(portStates.getConfigPortType()));
				}
				sb.append(' ');
			}

			sb.append(getPortSpeedString((FCPort)port));
		}

		protected void getPortStateTooltip(StringBuffer sb) {
			PortStates portStates = ((FCPort)port).getPortStates();
			if(portStates != null) {
				byte portState = portStates.getOperationalState();
				if(portState == 2 || portState == 5) {
					// for operational states 2 and 5 show the admin state instead
					portState = portStates.getOperAdminState();
				}
				// Code 5 has no case, so an admin state of 5 shows the unknown text.
				switch(portState) {
					case 1:
						sb.append(FabricTreeControl.getResource("AbstractFaceplate.portOn"));
						break;
					case 2:
						sb.append(FabricTreeControl.getResource("AbstractFaceplate.portOff"));
						break;
					case 3:
						sb.append(FabricTreeControl.getResource("AbstractFaceplate.portTest"));
						break;
					case 4:
						sb.append(FabricTreeControl.getResource("AbstractFaceplate.portDown"));
						break;
					case 6:
						sb.append(FabricTreeControl.getResource("AbstractFaceplate.portIsolated"));
						break;
					case 7:
						sb.append(FabricTreeControl.getResource("AbstractFaceplate.portPoweredOff"));
						break;
					default:
						sb.append(DeviceUtilities.getResource("Status.unknown"));
						break;
				}
			} else {
				sb.append(UNKNOWN_STR);
			}

			sb.append(' ');
			sb.append(getPortSpeedString((FCPort)port));
		}

		protected void getPortSpeedTooltip(StringBuffer sb) {
			// The speed view shows the same text as the state view: the state followed by the
			// speed.
			getPortStateTooltip(sb);
		}

		protected void getGbicModeTooltip(StringBuffer sb) {
			sb.append(SbmUtilities.getGbicModeString((FCPort)port));
			sb.append(' ');
			sb.append(getPortSpeedString((FCPort)port));
		}

		public boolean equals(Object o) {
			if(o instanceof PortTooltipArea) {
				return port.equals(((PortTooltipArea)o).port);
			}
			return false;
		}

		public int hashCode() {
			return super.hashCode() + port.hashCode()*3;
		}
    }

    protected class PowerTooltipArea extends TooltipArea {
    	int powerIndex;

    	public PowerTooltipArea(int x, int y, int width, int height, int powerIndex) {
    		super(x, y, width, height);
			this.powerIndex = powerIndex;
    	}

    	public String getTooltip() {
			String powerTooltip;
			int powerStatus = fcSwitch.getPowerSupplyStatus(powerIndex);
			// Status codes 2 and 4 both show the failed text. Any other code outside 0 to 2 throws
			// IllegalArgumentException, and getToolTipText catches only
			// ConcurrentModificationException, so it reaches the caller.
			switch (powerStatus) {
				case 0:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.ok");
					break;
				case 1:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.warning");
					break;
				case 2:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.failed");
					break;
				case 4:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.failed");
					break;
				default:
					throw new IllegalArgumentException("index = " + powerIndex +
							", status = " + powerStatus);
			}

			return powerTooltip;
    	}

    	public boolean equals(Object o) {
    		// Equal only when the index matches and the base areas are equal too.
    		return (o instanceof PowerTooltipArea &&
    				((PowerTooltipArea)o).powerIndex == powerIndex &&
					super.equals(o));
    	}

    	public int hashCode() {
    		return 1 + powerIndex*3 + super.hashCode() * 5;
    	}
    }

    protected class CommAgentTooltipArea extends TooltipArea {
    	int powerIndex;

    	public CommAgentTooltipArea(int x, int y, int width, int height, int powerIndex) {
    		super(x, y, width, height);
			this.powerIndex = powerIndex;
    	}

    	public String getTooltip() {
			String powerTooltip;
			int powerStatus = fcSwitch.getPowerSupplyStatus(powerIndex);
			switch (powerStatus) {
				case 0:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.ok");
					break;
				case 1:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.warning");
					break;
				case 2:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.failed");
					break;
				// Unlike PowerTooltipArea, status 4 here shows the unknown text rather than
				// failed.
				case 4:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.unknown");
					break;
				default:
					throw new IllegalArgumentException("index = " + powerIndex +
							", status = " + powerStatus);
			}

			return powerTooltip;
    	}
    }
	
    protected class HeartbeatTooltipArea extends TooltipArea {
		public HeartbeatTooltipArea(int x, int y, int width, int height) {
    		super(x, y, width, height);
    	}

    	public String getTooltip() {
    		String temperatureStr = "";
    		String fanStatus = "";
    		String powerStatus = "";
    		String blinkReason = "";
            String blinkBeaconStatus = "";
            String reason = "";

    		String tlMsg;
            // put out a different message for this vendor's switches
            if ((fcSwitch instanceof Sanbox2) && (((Sanbox2)fcSwitch).getMfgVendorName().toLowerCase().indexOf("sun") != -1)) {
                tlMsg = DeviceUtilities.getResource("HardwareLED.sanbox2NoTempTooltip.sun");
            } else {
                tlMsg = DeviceUtilities.getResource("HardwareLED.sanbox2NoTempTooltip");
            }

    		// A temperature of zero or below counts as no reading and keeps the no-temperature
    		// message.
    		if (fcSwitch.getTemperature() > 0) {
                // put out a different message for this vendor's switches
                if ((fcSwitch instanceof Sanbox2) && (((Sanbox2)fcSwitch).getMfgVendorName().toLowerCase().indexOf("sun") != -1)) {
                    tlMsg = DeviceUtilities.getResource("HardwareLED.sanbox2Tooltip.sun");
                } else {
    			    tlMsg = DeviceUtilities.getResource("HardwareLED.sanbox2Tooltip");
                }
    			temperatureStr = Integer.toString(fcSwitch.getTemperature());
    		}

    		// first fan status other than 0 (ok), if any
    		int fanStat = 0;
    		int fanCount = fcSwitch.getFanCount();
    		// The loop stops at the first fan whose status is not 0. With no fans, fanStat stays
    		// 0.
    		for (int i=0; i < fanCount && fanStat == 0; i++) {
    			fanStat = fcSwitch.getFanStatus(i);
    		}
    		fanStatus = getFanStatusString(fanStat);

            // This cast is unchecked, so the faceplate's switch must be a Sanbox2 here or the
            // tooltip throws ClassCastException.
            int ledState = ((Sanbox2)fcSwitch).getBlinkCode();
            String reasonId = "";
            // put out a different message for this vendor's switches
            if ( (fcSwitch instanceof Sanbox2) && (((Sanbox2)fcSwitch).getMfgVendorName().toLowerCase().indexOf("sun") != -1) ) {
                // For the vendor-name match, any blink code above 1 reads as the status LED off,
                // and codes 0 and 1 read as on.
                reasonId =  (ledState > 1 ) ? "statusLedOff" : "statusLedOn";
            } else {
                reasonId = Status.getBlinkCodeReason(ledState);
            }
	    blinkReason = Status.toString(reasonId);
    		powerStatus = getPowerSupplyStatus();

            if (((Sanbox2)fcSwitch).getSwitchBeaconStatus() == 1) {
    			blinkBeaconStatus = DeviceUtilities.getResource("Status.beaconOn");
            }

            // Placeholder order is temperature, fan, blink reason, power, beacon. Values not set
            // stay empty strings, and trim drops the spaces they leave at the ends.
            tlMsg = StringUtilities.formatString(tlMsg, new Object[] { temperatureStr, fanStatus, blinkReason, powerStatus, blinkBeaconStatus }).trim();

            // The status reason is appended only when the alert list is non-empty and the reason
            // is non-empty.
            if (!fcSwitch.getAlertList().isEmpty()) {
                reason = fcSwitch.getReasonForStatus();
                if (reason != null && reason.length() > 0) {
                    tlMsg += "; ";
                    tlMsg += reason;
                }
            }

    		return tlMsg;
    	}
    }

    protected String getLedTooltip(int x, int y) {
		throw new UnsupportedOperationException(getClass().getName() +
			": getLedTooltip() is obsoleted");
	}

	protected class ImageLedRenderer extends LedRenderer {
		public ImageLedRenderer(Point p, Image image) {
			super(p);
			setImage(image);
		}
	}

	protected class InactiveLedRenderer extends ImageLedRenderer {
		public InactiveLedRenderer(Point p) {
			super(p, grayLedImage);
		}		
	}

	/**
	 * Each LED renderer goes into both lists, so it is painted and also hit-tested for tooltips.
	 */
	protected void addLedRenderer(LedRenderer r) {
		ledRendererList.add(r);
		tooltipList.add(r);
	}

	protected void clearLedRenderers() {
		// Remove the LED entries from tooltipList before clearing ledRendererList. The other order
		// would leave stale LED tooltips behind.
		tooltipList.removeAll(ledRendererList);
		ledRendererList.clear();
	}

	protected void prepareRenderer(FcPortRenderer renderer, FCPort port) {
		int dir = getPortDirection(port.getPortNumber());
		if(!port.isManageable()) {
			renderer.prepareUnmanageableRenderer(port, dir);
		} else {
			switch(portViewMode) {
				case 0: // modes
					renderer.prepareModeRenderer(port, dir);
					break;
				case 1: // states
					renderer.prepareStateRenderer(port, dir);
					break;
				case 2: // speeds
					renderer.prepareSpeedRenderer(port, dir);
					break;
				case 3: // media
					renderer.prepareMediaRenderer(port, dir);
					break;
				default:
					// With assertions off, an unknown mode leaves the renderer unprepared, but its
					// selection flag is still set below.
					assert false : "Unknown port view mode " + portViewMode;
			}
		}

		renderer.setSelected(isSelected(port));
	}

	public boolean isSelected(SwitchPort port) {
		if (stackTopPanel != null) {
			// the stack panel container keeps the selection
			return stackTopPanel.isPortSelected(port);
		} else {
			// no stack container; keep selection in this component
			return m_SelectionModel.isSelectedIndex(port.getPortNumber());
		}
	}

	protected void addTooltip(TooltipArea t) {
		tooltipList.add(t);
	}

	protected void clearTooltips() {
		tooltipList.clear();
	}

	/*
	 * Find the tooltip associated with the faceplate point under the mouse.
	 */
	public String getToolTipText(MouseEvent e) {
		try {
			// Areas are checked in insertion order. The first one containing the point with a
			// non-null tip wins, so a null tip lets a later overlapping area answer.
			for(Iterator it = tooltipList.iterator(); it.hasNext(); ) {
				TooltipArea t = (TooltipArea) it.next();
				if(t.contains(e.getX(), e.getY())) {
					String tip = (t.getTooltip());
					if(tip != null) {
						return tip;
					}
				}
			}
		}
		catch(ConcurrentModificationException cme) {
			// The list changed while iterating. Ignore.
		}
		return null;
	}
}
