/*
 * Lays out the faceplate panel of a Vermillion, which sits either in embedded slot 0 (layout A) or
 * in another slot (layout B). initComponents reads the slot once and sets the background image by
 * it. It then registers port areas, login and activity LEDs, heartbeat and fault LEDs with a
 * tooltip, one Ethernet port area and one power-supply area, all at fixed pixel coordinates.
 * getPortLocation and the direction methods also read slot, so their results depend on
 * initComponents having set it.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Vermillion;
import com.rennemex.util.ImageLoader;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * This class provides a graphic API for a Vermillion panel
 *
 */
public class VermillionFaceplate extends AbstractFaceplate
{
    /**
     * Internal ports share one row at y 182: ports 0 and 1 start at x 372 and ports 2 and 3 at x
     * 430, each port PORT_OFFSET (22) pixels right of the previous one.
     */
    private static final int  IN_PORT_0_X  = 372 ;
    private static final int  IN_PORT_2_X  = 430 ;
    private static final int  IN_PORT_Y    = 182 ;

    /**
     * Layout A gives the x of the highest port in each group; lower-numbered ports step right by
     * PORT_OFFSET, so each group runs right to left.
     */
    private static final int  EX_PORT_7_X_A  = 579 ;
    private static final int  EX_PORT_9_X_A  = 525 ;
    private static final int  EX_PORT_13_X_A = 414 ;
    private static final int  EX_PORT_15_X_A = 360 ;
    private static final int  EX_PORT_19_X_A = 262 ;
    private static final int  EX_PORT_Y_A    = 91 ;

    /**
     * Layout B gives the x of the lowest port in each group; higher-numbered ports step right by
     * PORT_OFFSET.
     */
    private static final int  EX_PORT_4_X_B  = 98 ;
    private static final int  EX_PORT_8_X_B  = 196 ;
    private static final int  EX_PORT_10_X_B = 263 ;
    private static final int  EX_PORT_14_X_B = 361 ;
    private static final int  EX_PORT_16_X_B = 415 ;
    private static final int  EX_PORT_Y_B    = 73 ;

    /**
     * Login LED offsets from a port's corner; in layout B the negative y puts the LED above the
     * port.
     */
    private static final int LOGIN_LED_X_A = 13;
    private static final int LOGIN_LED_Y_A = 26;

    private static final int LOGIN_LED_X_B = 3;
    private static final int LOGIN_LED_Y_B = -14;

    /**
     * The activity LED is this far left of the login LED in layout A and this far right of it in
     * layout B.
     */
    private static final int ACTIVITY_OFFSET_X = 11;

    private static final int ENET_X_A = 223 ;
    private static final int ENET_Y_A = 92 ;
    private static final int ENET_X_B = 518 ;
    private static final int ENET_Y_B = 73 ;

    private static final int PS_X_A  = 53 ;
    private static final int PS_Y_A  = 40 ;
    private static final int PS_X_B  = 680 ;
    private static final int PS_Y_B  = 100 ;

    private static final int PORT_OFFSET   = 22 ;

    /**
     * Tooltip areas around the heartbeat and fault LEDs: A spans x 673 to 703 and y 90 to 110,
     * holding both (695, 92) and (679, 92); B spans x 57 to 87 and y 70 to 90, holding (62, 84)
     * and (78, 84).
     */
    protected static final Rectangle HW_LED_AREA_A
        = new Rectangle(673, 90, 30, 20);
    protected static final Rectangle HW_LED_AREA_B
        = new Rectangle(57, 70, 30, 20);

    private static final int HW_LED_X_A  = 695;
    private static final int HW_LED_Y_A  = 92;

    private static final int HW_LED_X_B  = 62;
    private static final int HW_LED_Y_B  = 84;

    private static final int FAULT_LED_X_A = 679;
    private static final int FAULT_LED_Y_A = 92;

    private static final int FAULT_LED_X_B = 78;
    private static final int FAULT_LED_Y_B = 84;

    private static ImageIcon faceplateA;
    private static ImageIcon faceplateB;
    /**
     * Embedded slot number read in initComponents; 0 selects layout A, any other value selects B.
     */
    private int slot;
    
    /**
     * Class constructor specifying the Vermillion.
     */
    public VermillionFaceplate(Vermillion s)
        throws IllegalArgumentException {
        super(s);
    }

    protected void initComponents() {
        super.initComponents();
	slot = ((Vermillion) fcSwitch).getEmbeddedSlotNumber();

        // Each branch sets the image and runs the four init steps of one layout, so A and B
        // coordinates are never mixed.
        if (slot == 0) {
            setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/VermillionFaceplateA.gif")));
            initPortsA();
            initStatusInfoA();
            initEthernetA();
            initPowerSuppliesA();
        }
	else {
            setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/VermillionFaceplateB.gif")));
            initPortsB();
            initStatusInfoB();
            initEthernetB();
            initPowerSuppliesB();
        }
    }

    /**
     * Initialize the port areas and the port LEDs for controller A.
     */
    protected void initPortsA() {
        // The port count is set before the loop registers an area for each port.
        setPortCount(fcSwitch.getPortCount());

        // Every port, internal or external, gets an area; only external ports also get login and
        // activity LEDs.
        for (FCPort port = fcSwitch.getFirstPort();
             port != null; port = fcSwitch.getNextPort(port)) {
            Point p = getPortLocation(port);
            setPortArea(port, p.x, p.y);

            if (!port.isInternalPort()) {
                int portNo = port.getPortNumber();
                // Example: external port 7 sits at (579, 91), so its login LED is at (592, 117)
                // and its activity LED at (581, 117).
                int x = p.x + LOGIN_LED_X_A;
                int y = p.y + LOGIN_LED_Y_A;
                addLedRenderer(new PortLoginLedRenderer(new Point(x, y), 
                                                        portNo));

                x = x - ACTIVITY_OFFSET_X;
                addLedRenderer(new PortActivityLedRenderer(new Point(x,y),
                                                           portNo));
            }                    
        }
    }

    /**
     * Initialize the port areas and the port LEDs for controller B.
     */
    protected void initPortsB() {
        setPortCount(fcSwitch.getPortCount());

        for (FCPort port = fcSwitch.getFirstPort();
             port != null; port = fcSwitch.getNextPort(port)) {
            Point p = getPortLocation(port);
            setPortArea(port, p.x, p.y);

            if (!port.isInternalPort()) {
                int portNo = port.getPortNumber();
                // Example: external port 4 sits at (98, 73), so its login LED is at (101, 59) and
                // its activity LED at (112, 59).
                int x = p.x + LOGIN_LED_X_B;
                int y = p.y + LOGIN_LED_Y_B;
                addLedRenderer(new PortLoginLedRenderer(new Point(x, y), 
                                                        portNo));

                x = x + ACTIVITY_OFFSET_X ;
                addLedRenderer(new PortActivityLedRenderer(new Point(x,y),
                                                           portNo));
            }
        }
    }

    /**
     * Initialize the status info area and icons for controller A.
     */
    protected void initStatusInfoA() {
        addTooltip(new HeartbeatTooltipArea(HW_LED_AREA_A.x,
                                            HW_LED_AREA_A.y,
                                            HW_LED_AREA_A.width,
                                            HW_LED_AREA_A.height));
        addLedRenderer(new HeartbeatLedRenderer(new Point(HW_LED_X_A,
                                                          HW_LED_Y_A)));

        addLedRenderer(new DiagStatusLedRenderer(new Point(FAULT_LED_X_A,
                                                           FAULT_LED_Y_A)));
    }

    /**
     * Initialize the status info area and icons for controller B.
     */
    protected void initStatusInfoB() {
        addTooltip(new HeartbeatTooltipArea(HW_LED_AREA_B.x,
                                            HW_LED_AREA_B.y,
                                            HW_LED_AREA_B.width,
                                            HW_LED_AREA_B.height));

        addLedRenderer(new HeartbeatLedRenderer(new Point(HW_LED_X_B,
                                                          HW_LED_Y_B))); 
        addLedRenderer(new DiagStatusLedRenderer(new Point(FAULT_LED_X_B,
                                                           FAULT_LED_Y_B)));

    }

    /**
     * Initialize the ENET port area for controller A.
     */
    protected void initEthernetA() {
        // Exactly one Ethernet port, at index 0.
        setEnetPortCount(1);
        setEnetPortArea(0, ENET_X_A, ENET_Y_A);
    }

    /**
     * Initialize the ENET port area for controller B.
     */
    protected void initEthernetB() {
        setEnetPortCount(1);
        setEnetPortArea(0, ENET_X_B, ENET_Y_B);
    }

    /**
     * Initialize the power supply icons in controller A.
     */
    protected void initPowerSuppliesA() {
        // One power-supply area at index 0; getPowerSupplyDirection likewise depends only on slot.
        setPowerSupplyArea(0, PS_X_A, PS_Y_A);
    }

    /**
     * Initialize the power supply icons in controller B.
     */
    protected void initPowerSuppliesB() {
        setPowerSupplyArea(0, PS_X_B, PS_Y_B);
    }

    /**
     * Internal ports use the shared row whatever the slot; any internal number of 2 or more goes
     * in the second group. Example: internal port 3 is at 430 + 1 * 22 = 452, y 182.
     */
    public Point getPortLocation(FCPort port)
    {
        int p = port.getPortNumber();
        if (port.isInternalPort()) {
            if (p < 2)
                return new Point(IN_PORT_0_X + p * PORT_OFFSET,
                                 IN_PORT_Y);
            else 
                return new Point(IN_PORT_2_X + (p-2) * PORT_OFFSET,
                                 IN_PORT_Y);            
        }
        else {
            // External ports use the layout for the current slot.
            if (slot == 0)
                return getPortSlotA(port);
            else
                return getPortSlotB(port);
        }
    }

    /**
     * Returns the location of the faceplate GUI object for the
     * specified port.  The location is relative to the top left
     * corner of the faceplate panel.
     *
     * @param port The external port
     * @return The Point relative to the top left corner of the faceplate
     */
    private Point getPortSlotA(FCPort port) {
        // Example: port 5 is at x 579 + (7 - 5) * 22 = 623, and port 7 at 579, all at y 91. A port
        // number outside 4 to 19 throws IllegalArgumentException carrying the port's string form.
        int p = port.getPortNumber();   // the external port number
        // port ordering is reversed (4,5,6,7,8,9,....)
        switch (p) {
        case  4: case  5: case  6: case  7:
            return new Point(EX_PORT_7_X_A + (7-p)*PORT_OFFSET,
                             EX_PORT_Y_A);
        case 8: case 9:
            return new Point(EX_PORT_9_X_A + (9-p)*PORT_OFFSET, 
                             EX_PORT_Y_A);
        case 10: case 11: case 12: case 13:
            return new Point(EX_PORT_13_X_A+ (13-p)*PORT_OFFSET, 
                             EX_PORT_Y_A);
        case 14: case 15:
            return new Point(EX_PORT_15_X_A+ (15-p)*PORT_OFFSET, 
                             EX_PORT_Y_A);
        case 16: case 17: case 18: case 19:
            return new Point(EX_PORT_19_X_A+ (19-p)*PORT_OFFSET, 
                             EX_PORT_Y_A);
        default: throw new IllegalArgumentException(port.toString());
        }
    }

    /**
     * Returns a location relative to the top left corner of the faceplate. Example: port 9 is at x
     * 196 + (9 - 8) * 22 = 218, y 73. A number outside 4 to 19 throws IllegalArgumentException.
     */
    private Point getPortSlotB(FCPort port) {
        int p = port.getPortNumber();   // the external port number
        // port ordering is (4,5,6,7,8,9,....)
        switch (p) {
        case  4: case  5: case  6: case  7:
            return new Point(EX_PORT_4_X_B + (p-4)*PORT_OFFSET,
                             EX_PORT_Y_B);
        case 8: case 9:
            return new Point(EX_PORT_8_X_B + (p-8)*PORT_OFFSET, 
                             EX_PORT_Y_B);
        case 10: case 11: case 12: case 13:
            return new Point(EX_PORT_10_X_B + (p-10)*PORT_OFFSET, 
                             EX_PORT_Y_B);
        case 14: case 15:
            return new Point(EX_PORT_14_X_B + (p-14)*PORT_OFFSET, 
                             EX_PORT_Y_B);
        case 16: case 17: case 18: case 19:
            return new Point(EX_PORT_16_X_B + (p-16)*PORT_OFFSET, 
                             EX_PORT_Y_B);
        default: throw new IllegalArgumentException(port.toString());
        }
    }

    /**
     * The index is ignored; the result depends only on slot: 2 for layout A, 0 for B. The same
     * holds for the Ethernet and power-supply direction methods below.
     */
    protected int getPortDirection(int i) {
        return (slot == 0) ? 2 : 0;
    }

    protected int getEnetPortDirection(int i) {
        return (slot == 0) ? 2 : 0;
    }

    protected int getPowerSupplyDirection(int i) {
      return (slot == 0) ? 1 : 3;
    }

}
