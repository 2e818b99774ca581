/*
 * Lays out a Mystic switch faceplate and handles shift-click port selection on it. initComponents
 * first runs the base setup, then picks a background image by port count, and places every FC port
 * in one of three rows: internal, lower external or upper external. External ports also get login
 * and activity LEDs. It then adds one ethernet area, three status LEDs and a heartbeat tooltip.
 * shiftClickPort turns a range that crosses rows into several intervals on m_SelectionModel,
 * following the row order that getPortRow reports.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Mystic;
import com.rennemex.util.ImageLoader;

import java.awt.Point;

import javax.swing.ImageIcon;

/**
 * Render a Mystic Panel.  
 *
 */
public class MysticFaceplate extends AbstractFaceplate {

    /**
     * Ports 0–9, 10–13 and 14–17 form the internal, lower external and upper external rows.
     * getPortRow and the shift-click helpers rely on each range being contiguous.
     */
    public static final int FIRST_LOWER_EXT_PORT     = 10;
    public static final int LAST_LOWER_EXT_PORT      = 13;
    public static final int FIRST_UPPER_EXT_PORT     = 14;
    public static final int LAST_UPPER_EXT_PORT      = 17;
    public static final int FIRST_INT_PORT           = 0;
    public static final int LAST_INT_PORT            = 9;

    /**
     * Row identifiers are only compared with each other in shiftClickPort and its helpers; their
     * values carry no pixel meaning.
     */
    private static final int UPPER_EXT_ROW           = 0;
    private static final int LOWER_EXT_ROW           = 1;
    private static final int INT_ROW                 = 2;

    //
    // Mystic specific constants
    //
    private static final int INT_X                   = 206;
    private static final int INT_Y                   = 122;
    private static final int BOTTOM_ROW_X            = 19;
    private static final int BOTTOM_ROW_Y            = 39;
    /**
     * The six-port upper row starts 18 px further right than the eight-port row, which is half of
     * the 36 px external port pitch.
     */
    private static final int TOP_ROW_X_6P            = 37;
    private static final int TOP_ROW_X_8P            = 19;
    private static final int TOP_ROW_Y               = 14;
    private static final int EXT_PORT_OFFSET_X       = 36;
    private static final int INT_PORT_OFFSET_X       = 30;
    private static final int LED_GAP                 = 7;

    //
    // LED Coordinates for external ports
    //
    private static final int ACTIVITY_LED_OFFSET_X   = -8;
    /**
     * These offsets are relative to a port's origin. The lower port at (19,39) gets its login LED
     * at (11,44), and its activity LED sits LED_GAP lower at (11,51).
     */
    private static final int ACTIVITY_LED_OFFSET_Y   = 5;
    
    private static final int ENET_X                  = 157;
    private static final int ENET_Y                  = 35;

    // 
    // LED Coordinates
    //
    private static final int STATUS_LED_X            = 185;
    private static final int STATUS_LED_1_Y          = 37;
    private static final int FAULT_LED_Y             = 44;
    private static final int STATUS_LED_3_Y          = 51;

    //
    // Heartbeat Coordinates
    //
    private static final int HEARTBEAT_TOOLTIP_X      = 184; 
    private static final int HEARTBEAT_TOOLTIP_Y      = 36;
    private static final int HEARTBEAT_TOOLTIP_W      = 7;
    private static final int HEARTBEAT_TOOLTIP_H      = 57;

    public MysticFaceplate(Mystic mystic) throws IllegalArgumentException
    {
        super(mystic);
    }

    /**
     * Initialize the faceplate with the device specific data
     */
    protected void initComponents() {
        super.initComponents();
        setFaceplate();
        initPorts();
        initEthernet();
        initStatusInfo();
    }


    protected void setFaceplate() {
        // Counts of 14, 16 and 18 leave 4, 6 and 8 ports above the ten internal ones. Any other
        // count sets no icon and trips the assertion when assertions are enabled.
        switch(((Mystic)fcSwitch).getPortCount())
        {
        case 14:
            setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/MysticFaceplate_4p.gif")));
            break;
        case 16:
            setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/MysticFaceplate_6p.gif")));
            break;
        case 18:
            setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/MysticFaceplate_8p.gif")));
            break;
        default:
            assert false;
        }
    }

    protected void initPorts() {  
        // Ports are visited through the switch's own first/next iteration until getNextPort
        // returns null, so only ports the switch reports get an area.
        setPortCount(fcSwitch.getPortCount());
        FCPort port = fcSwitch.getFirstPort();
        for (; port != null; port = fcSwitch.getNextPort(port)) {
            int portNum = port.getPortNumber();            

            // Port 3 (internal) lands at (206+3*30, 122) = (296,122). Port 15 lands at (19+36, 14)
            // = (55,14) on an eight-port panel and at (73,14) on a six-port panel. Port 12 lands
            // at (19+2*36, 39) = (91,39).
            int x; 
            int y;    
            if (port.isInternalPort()) {
                // These are relative to upper left corner of the faceplate
                x = INT_X + portNum * INT_PORT_OFFSET_X;
                y = INT_Y;
                    
            } else if (portNum >= FIRST_UPPER_EXT_PORT) {
                // These are relative to upper left corner of the faceplate
                if (fcSwitch.getPortCount() == 16)
                    x = TOP_ROW_X_6P + (portNum - FIRST_UPPER_EXT_PORT) * 
                                       EXT_PORT_OFFSET_X;
                else 
                    x = TOP_ROW_X_8P + (portNum - FIRST_UPPER_EXT_PORT) * 
                                       EXT_PORT_OFFSET_X;
                y = TOP_ROW_Y;
            } else {                
                // These are relative to upper left corner of the faceplate
                x = BOTTOM_ROW_X + 
                    (Math.max(0, portNum - FIRST_LOWER_EXT_PORT) * 
                     EXT_PORT_OFFSET_X);
                // Math.max clamps an external port numbered below 10 onto the first lower column
                // instead of a negative x.
                y = BOTTOM_ROW_Y;                
            }            
            
            // The area is registered at the computed origin before the LED positions, which are
            // derived from the same x and y.
            setPortArea(port, x, y);   
 
            int ledX;
            int ledY;
            // Internal ports get no LEDs. Each external port gets a login LED and, LED_GAP pixels
            // below it, an activity LED.
            if( !port.isInternalPort() ) {
                ledX = x + ACTIVITY_LED_OFFSET_X;
                ledY = y + ACTIVITY_LED_OFFSET_Y;
                
                addLedRenderer(new PortLoginLedRenderer
                                   (new Point(ledX, ledY), portNum));
                ledY += LED_GAP;
                
                addLedRenderer(new PortActivityLedRenderer
                               (new Point(ledX, ledY), portNum));
            }
        }
    }
    
    protected void initEthernet() {
        // There is exactly one ethernet port, index 0, placed at a fixed faceplate position.
        setEnetPortCount(1);
        setEnetPortArea(0, ENET_X, ENET_Y);
    }
 
    protected void initStatusInfo() {
        addTooltip(new HeartbeatTooltipArea
                   (HEARTBEAT_TOOLTIP_X, 
                    HEARTBEAT_TOOLTIP_Y,
                    HEARTBEAT_TOOLTIP_W,
                    HEARTBEAT_TOOLTIP_H));
        
        // The three status LEDs share x 185 and are spaced 7 px apart at y 37, 44 and 51. The
        // power supply LED reports supply index 0.
        addLedRenderer(new InactiveLedRenderer(new Point(STATUS_LED_X,
                                                        STATUS_LED_1_Y)));
        addLedRenderer(new DiagStatusLedRenderer(new Point(STATUS_LED_X,
                                                          FAULT_LED_Y)));
        addLedRenderer(new PowerSupplyLedRenderer(new Point(STATUS_LED_X,
                                                       STATUS_LED_3_Y),0));
    }
 

    /** Direction code used for all FC ports */
    protected int getPortDirection(int port) {
        // Every FC port gets the same direction code, whatever row it is in.
        return 2;        
    }

    /** Direction code used for the ethernet port */
    protected int getEnetPortDirection(int port) {
        return 0;
    }

    /**
     * Internal ports are recognised through the base class check rather than the 0–9 range. Any
     * other port at 14 or above counts as upper, and everything else counts as lower.
     */
    private int getPortRow(int portNum) {
        if (isInternalPortNumber(portNum))
            return INT_ROW;
        else if (portNum >= FIRST_UPPER_EXT_PORT)
            return UPPER_EXT_ROW;
        else
            return LOWER_EXT_ROW;
    }

    /** Special processing for shift-click clear all and select the range of 
     *  ports between the anchor port and the end or start of the source row 
     *  (the row of the last selected port), corresponding to the direction of 
     *  the destination port. Then select the range from the destination port 
     *  to the beginning or end of the destination row. In the case of 
     *  earlier/later rows, the destination row selection will wrap.
     *  @param anchor the port where the selection range began
     *  @param newPort the port where the selection range ends
     */
    protected void shiftClickPort(int anchor, int newPort) {
        // Anchor and destination in one row select a single contiguous interval. Only cross-row
        // ranges reach the helpers.
        int srcRow = getPortRow(anchor);
        int destRow = getPortRow(newPort);

        // same row? Use standard behavior in this case.
        if (srcRow == destRow) {
            m_SelectionModel.setSelectionInterval(anchor, newPort);
            return;
        }

        // getPortRow returns only the three row values, so the default branch is not reached.
        switch (srcRow) {
        case UPPER_EXT_ROW:
            shiftClickAnchorUpperExtRow(anchor, newPort, destRow);
            break;
        case LOWER_EXT_ROW:
            shiftClickAnchorLowerExtRow(anchor, newPort, destRow);
            break;
        case INT_ROW:
            shiftClickAnchorInternalRow(anchor, newPort, destRow);
            break;
        default:
            break;        
        }                
    }
    
    /**
     * Example: anchor 15 and new port 3 (internal) select 10–13, then 0–3, then 15–17. With new
     * port 11 (lower), the result is 10–11 plus 15–17. The first call uses setSelectionInterval
     * and the later ones add to it.
     */
    private void shiftClickAnchorUpperExtRow(int anchor, int newPort, 
                                             int destRow) {
        if (destRow == INT_ROW) {
            m_SelectionModel.setSelectionInterval(FIRST_LOWER_EXT_PORT, 
                                                  LAST_LOWER_EXT_PORT);
            m_SelectionModel.addSelectionInterval(FIRST_INT_PORT, newPort);
        } else {
            // lower ext ports
            m_SelectionModel.setSelectionInterval(FIRST_LOWER_EXT_PORT, 
                                                  newPort);
        }
        m_SelectionModel.addSelectionInterval(anchor, LAST_UPPER_EXT_PORT);
    }
    
    /**
     * Example: anchor 12 and new port 15 select 15–17 and 10–12. With new port 4 (internal), the
     * result is 0–4 plus 12–13.
     */
    private void shiftClickAnchorLowerExtRow(int anchor, int newPort, 
                                             int destRow) {
        if (destRow == UPPER_EXT_ROW) {
            m_SelectionModel.setSelectionInterval(LAST_UPPER_EXT_PORT, 
                                                  newPort);
            m_SelectionModel.addSelectionInterval(anchor, FIRST_LOWER_EXT_PORT);
        } else {
            // internal ports
            m_SelectionModel.setSelectionInterval(FIRST_INT_PORT, newPort);
            m_SelectionModel.addSelectionInterval(anchor, LAST_LOWER_EXT_PORT);
        }
    }
        
    /**
     * Example: anchor 5 and new port 16 select all of 10–13, then 16–17, then 0–5. With new port
     * 11 (lower), the result is 11–13 plus 0–5.
     */
    private void shiftClickAnchorInternalRow(int anchor, int newPort, 
                                             int destRow) {
        if (destRow == UPPER_EXT_ROW) {
            m_SelectionModel.setSelectionInterval(FIRST_LOWER_EXT_PORT, 
                                                  LAST_LOWER_EXT_PORT);
            m_SelectionModel.addSelectionInterval(LAST_UPPER_EXT_PORT, newPort);            
        } else {
            // lower ext ports
            m_SelectionModel.setSelectionInterval(LAST_LOWER_EXT_PORT, newPort);                
        }
        m_SelectionModel.addSelectionInterval(anchor, FIRST_INT_PORT);
    }
    
}
