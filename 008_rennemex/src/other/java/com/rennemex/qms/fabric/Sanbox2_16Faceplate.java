/*
 * Draws the faceplate of a 16-port Sanbox2 switch through the AbstractFaceplate hooks. One
 * faceplate image is loaded once into a static field shared by all instances, and the constructor
 * rejects switches that do not report 16 ports. Port rectangles are computed on first request and
 * cached per port. The temperature, fan, heartbeat, power and per-supply LEDs are painted through
 * one reused LedRenderer from the switch's status values. Tooltips are built from the same values,
 * chosen by which LED area contains the mouse point.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Sanbox2_16Faceplate extends AbstractFaceplate {

    /**
     * Cache of port rectangles indexed by port number and filled lazily by getPort; its length of
     * 16 means port numbers must be 0 to 15.
     */
    private Rectangle[] portLocations = new Rectangle[16];
    private static final int FIRST_PORT_X = 173;
    private static final int FIRST_PORT_Y = 19;
    private static final int PORT_OFFSET_X = 32;
    private static final int PORT_OFFSET_Y = 22;
    private static final int PORT_WIDTH = 22;
    private static final int PORT_HEIGHT = 17;

    private static final int ROW_COUNT = 2;
    private static final int COLUMN_COUNT = 8;

    private static final int BOTTOM_RIGHT_X = 246;
    private static final int BOTTOM_RIGHT_Y = 39;

    private static final int MINI_LED_SIZE = 6;
    private static final int LARGE_LED_SIZE = 9;

    private static final Point TEMP_LED_POINT = new Point(129,13);
    private static final Point FAN_LED_POINT = new Point(137,13);
    private static final Point HEART_LED_POINT = new Point(145,13);
    private static final Point MINI_POWER_LED_POINT = new Point(153,13);

    private static final Rectangle POWER_LED1_POINT = new Rectangle(95,25,LARGE_LED_SIZE,LARGE_LED_SIZE);
    private static final Rectangle POWER_LED2_POINT = new Rectangle(558,25,LARGE_LED_SIZE,LARGE_LED_SIZE);

    /**
     * Hit area for the combined LED tooltip: 160 by 20 pixels starting at the temperature LED, so
     * it covers the four mini LEDs at x 129 to 153.
     */
    private static final Rectangle  LED_AREA = new Rectangle(TEMP_LED_POINT.x, TEMP_LED_POINT.y, 160, 20);

    /**
     * One renderer serves every LED; each paint sets its color just before stamping it through
     * m_RendererPane.
     */
    private LedRenderer m_LedRenderer = new LedRenderer(MINI_LED_SIZE);

    static ImageIcon faceplateIcon;

    public Sanbox2_16Faceplate( Sanbox2 sanbox )
            throws java.lang.IllegalArgumentException {

        super( sanbox );

        // Only the first construction loads the image; later instances reuse the static icon.
        if ( faceplateIcon == null ) {
            faceplateIcon = new ImageIcon( SbmUtilities.getImage( "Itasca16Faceplate.gif" ) );
        }
        setFaceplateIcon( faceplateIcon );

        if ( fcSwitch.getPortCount() != 16 ) {
            throw new IllegalArgumentException();
        }
    }

    protected Icon getGbicIcon( FCPort port, int portNum )
    {
        return getSFPIcon( port, portNum );
    }

    public Rectangle getPort( int portNum )
    {
        // Even ports are in the top row at y 19 and odd ports 22 pixels lower. Port 5 gives x 173
        // + 32*2 = 237, y 19 + 22 = 41, and the same Rectangle object is returned on every later
        // call.
        if ( portLocations[portNum] == null ) {
            final int COL_OFFSET = PORT_OFFSET_X; // Diff between ports in different columns
            final int ROW_OFFSET = PORT_OFFSET_Y; // Diff between top row and bottom row

            final int PORT_Y_POS = FIRST_PORT_Y + ( ( portNum % 2) * ROW_OFFSET);
            final int PORT_X_POS = FIRST_PORT_X + (COL_OFFSET * (portNum / 2));
            final int PORT_WIDTH = Sanbox2_16Faceplate.PORT_WIDTH;
            final int PORT_HEIGHT = Sanbox2_16Faceplate.PORT_HEIGHT;

            portLocations[portNum] = new Rectangle( PORT_X_POS,
                PORT_Y_POS, PORT_WIDTH, PORT_HEIGHT );

        }
        return portLocations[portNum];
    }

    public int getPortCount()
    {
        return( 16 );
    }

    protected void paintLeds( Graphics g ) {

        // Take the status of the first fan whose status is not 0
        int statusWorst = 0;
        int fanCount = fcSwitch.getFanCount();
        int i = 0;
        // The first nonzero status wins, not the worst: fan statuses 0, 1, 2 stop at 1 and paint
        // orange. With no fans the status stays 0 and the LED is black.
        while ( i < fanCount && statusWorst == 0 ) {
            statusWorst = fcSwitch.getFanStatus( i );
            i++;
        }
        m_LedRenderer.setColor(getFanColor( statusWorst));
        m_RendererPane.paintComponent( g, m_LedRenderer, this, FAN_LED_POINT.x, FAN_LED_POINT.y, MINI_LED_SIZE, MINI_LED_SIZE );

        m_LedRenderer.setColor(getTemperatureColor( fcSwitch.getTemperatureStatus() ));
        m_RendererPane.paintComponent( g, m_LedRenderer, this, TEMP_LED_POINT.x, TEMP_LED_POINT.y, MINI_LED_SIZE, MINI_LED_SIZE );

        // The heartbeat and mini power LEDs always get fixed colors, orange and green, whatever
        // the switch reports.
        m_LedRenderer.setColor(Color.orange);
        m_RendererPane.paintComponent( g, m_LedRenderer, this, HEART_LED_POINT.x, HEART_LED_POINT.y, MINI_LED_SIZE, MINI_LED_SIZE );

        m_LedRenderer.setColor(Color.green);
        m_RendererPane.paintComponent( g, m_LedRenderer, this, MINI_POWER_LED_POINT.x, MINI_POWER_LED_POINT.y, MINI_LED_SIZE, MINI_LED_SIZE );

        // The power LEDs follow the count the switch reports: one LED for 1 supply, both for 2,
        // none for any other count.
        switch ( fcSwitch.getPowerSupplyCount() ) {
            case 1:
                m_LedRenderer.setColor( getPowerColor(fcSwitch.getPowerSupplyStatus(0)));
                m_RendererPane.paintComponent( g, m_LedRenderer, this, POWER_LED1_POINT.x, POWER_LED1_POINT.y, LARGE_LED_SIZE, LARGE_LED_SIZE );
                break;
            case 2:
                m_LedRenderer.setColor( getPowerColor(fcSwitch.getPowerSupplyStatus(0)));
                m_RendererPane.paintComponent( g, m_LedRenderer, this, POWER_LED1_POINT.x, POWER_LED1_POINT.y, LARGE_LED_SIZE, LARGE_LED_SIZE );
                m_LedRenderer.setColor( getPowerColor(fcSwitch.getPowerSupplyStatus(1)));
                m_RendererPane.paintComponent( g, m_LedRenderer, this, POWER_LED2_POINT.x, POWER_LED2_POINT.y, LARGE_LED_SIZE, LARGE_LED_SIZE );
                break;
            default:
                break;
        }
    }


    /**
     * Status 0 maps to black, so a healthy fan shows as an unlit LED.
     */
    protected Color getFanColor( int status ) {

        switch ( status ) {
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
     * Same status scale as the fans, except that status 0 shows green.
     */
    protected Color getPowerColor( int status ) {

        switch ( status ) {
            case 2:
                return Color.red;
            case 1:
                return Color.orange;
            case 0:
                return Color.green;
            default:
                return Color.blue;
        }
    }


    protected Color getTemperatureColor( int status ) {

        switch ( status ) {
            case 2:
                return Color.red;
            case 1:
                return Color.orange;
            case 0:
                return Color.black;
            default:
                return Color.blue;
        }
    }

    protected String getPortModeTooltip( FCPort port ) {

        // Starts empty, so a config port type not listed below yields an empty mode; a null
        // PortStates yields Unknown instead.
        String mode = "";

        PortStates portStates = port.getPortStates();
        if ( portStates != null ) {
            switch ( portStates.getConfigPortType() ) {
                case 1:
                    mode = "F-port";
                    break;
                case 2:
                    mode = "FL-port";
                    break;
                case 3:
                    mode = "T-port";
                    break;
                case 4:
                    mode = "SL-port";
                    break;
                case 5:
                    mode = "TL-port";
                    break;
                case 7:
                    mode = "E-port";
                    break;
                case 8:
                    mode = "G-port";
                    break;
                case 9:
                    mode = "GL-port";
                    break;
                case 0:
                    mode = "Inactive";
                    break;
                default:
                    break;
            }

        } else {
            mode = "Unknown";
        }

        // The operating speed is appended after a space, so an empty mode still produces a leading
        // space before the speed.
        if ( port instanceof S16Port ) {
            mode = mode +" " + AbstractFaceplate.getOperPortSpeedString( port );
        }

        return mode;
    }

    /**
     * Fixed at two bays, unlike the supply count the switch reports and paintLeds uses.
     */
    protected int getPowerSupplyCount()
    {
        return( 2 );
    }

    protected void paintPowerSupply( int psn, Graphics g )
    {
        final int POWER_SUPPLY_YLOC = 10;
        final int POWER_SUPPLY_X0LOC = 10;
        final int POWER_SUPPLY_X1LOC = 475;
        final int POWER_SUPPLY_WIDTH = 109;
        final int POWER_SUPPLY_HEIGHT = 56;
        int xloc;
        // psn 0 is the left bay at x 10 and psn 1 the right bay at x 475; other indexes paint
        // nothing.
        switch ( psn ) {
            case 0:
                xloc = POWER_SUPPLY_X0LOC;
                break;
            case 1:
                xloc = POWER_SUPPLY_X1LOC;
                break;
            default:
                return;
        }
        paintPowerSupply( psn, g, xloc, POWER_SUPPLY_YLOC, POWER_SUPPLY_WIDTH, POWER_SUPPLY_HEIGHT );
    }

    protected String getLedTooltip(int x, int y){
        // Regions are tested in order, the LED strip first and then each large power LED; a point
        // outside all three returns null.
        if(LED_AREA.contains(x,y)){
            StringBuffer tip;
            // The tip starts with the temperature reading, a degree sign and C.
            tip=new StringBuffer(Integer.toString(fcSwitch.getTemperature()));
            tip.append("\u00b0 C ");
            int fanStatus = 0;
            int fanCount = fcSwitch.getFanCount();
            int i = 0;
            // Same first-nonzero fan scan as paintLeds, so tooltip and LED agree; statuses 1 and 2
            // both read as Not Present.
            while ( i < fanCount && fanStatus == 0 ) {
                fanStatus = fcSwitch.getFanStatus( i );
                i++;
            }
            switch (fanStatus){
                case 1:
                case 2:
                    tip.append("Fan: Not Present  ");
                    break;
                case 0:
                    tip.append("Fan: OK  ");
                    break;
                default:
                    tip.append("Fan: Unknown ");
                    break;
            }
           tip.append("Heartbeat: OK  ");
           String tmp = getPowerSupplyStatus();
           tip.append(new StringBuffer().append("Power: ").append(tmp).toString());
           return(tip.toString());
        }
         else if(POWER_LED1_POINT.contains(x,y)){
            // Supply status maps as 0 OK, 1 Warning, 2 Failed, anything else Unknown; the second
            // LED reads supply 1.
            switch (fcSwitch.getPowerSupplyStatus(0)){
                case 2:
                    return("Power: Failed");
                case 0:
                    return("Power: OK");
                case 1:
                    return("Power: Warning");
                default:
                    return("Power: Unknown");
            }
        }
        else if(POWER_LED2_POINT.contains(x,y)){
            switch (fcSwitch.getPowerSupplyStatus(1)){
                case 2:
                    return("Power: Failed");
                case 0:
                    return("Power: OK");
                case 1:
                    return("Power: Warning");
                default:
                    return("Power: Unknown");
            }
        }
    return null;
 }
}
