package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.util.SwitchBlade20Sml;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 *  An implementation of SwitchFaceplate that represents an SMIS IBM
 *  SwitchBlade20 Faceplate.
 */
public class SwitchBlade20Faceplate extends SwitchBladeFaceplate 
{
	/**
	 * Lazy cache filled by getPort(int); indexes must stay in 0..19 or getPort throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Rectangle[] portLocations = new Rectangle[20];


	//
	// Defines the port locations on the faceplate
	private static final int PORT_0_X = 11;
	/**
	 * Port 15 sits one PORT_LED_OFFSET_Y below port 0: 13 + 23 = 36.
	 */
	private static final int PORT_0_Y = 13;
    /**
     * Ports 1 to 14 lie in one row at y 127, spaced PORT_OFFSET_X apart: port 14 is at x = 80 + 13
     * * 30 = 470.
     */
    private static final int PORT_1_X = 80;
    private static final int PORT_1_Y = 127;
	/**
	 * Ports 15 to 19 stack down from here in steps of PORT_LED_OFFSET_Y, so port 19 is at y = 36 +
	 * 4 * 23 = 128.
	 */
	private static final int PORT_15_X = 11;
	private static final int PORT_15_Y = 36;
	private static final int PORT_OFFSET_X = 30;



	//
	// Defines the bounds of the LED indicators
    private static final int ROW_COUNT = 2;
    private static final int COLUMN_COUNT = 1;

    /**
     * Spans x 10 to 40 and holds both the OK and the fault LED, so one tooltip covers both. These
     * rectangles are not final, and the subclass constructors assign new ones.
     */
    protected static Rectangle HW_LED_AREA         = new Rectangle(10, 3, 30, 5);
    protected static Rectangle HW_OK_LED_AREA      = new Rectangle(10, 3, 5, 5);
    protected static Rectangle HW_FAULT_LED_AREA   = new Rectangle(31, 3, 5, 5);

    /**
     * Row n (0 to 5) sits 23 * n below the first row: logged-in at y 20, activity 5 lower, fault
     * 10 lower. Row 0 is port 0, rows 1 to 5 are ports 15 to 19.
     */
    protected static final Rectangle PORT_LOGGED_IN_LED_AREA1 = new Rectangle(31, 20, 4, 4);
    protected static final Rectangle PORT_LOGGED_IN_LED_AREA2 = new Rectangle(31, 43, 4, 4);
    protected static final Rectangle PORT_LOGGED_IN_LED_AREA3 = new Rectangle(31, 66, 4, 4);
    protected static final Rectangle PORT_LOGGED_IN_LED_AREA4 = new Rectangle(31, 89, 4, 4);
    protected static final Rectangle PORT_LOGGED_IN_LED_AREA5 = new Rectangle(31, 112,4, 4);
    protected static final Rectangle PORT_LOGGED_IN_LED_AREA6 = new Rectangle(31, 135,4, 4);

    protected static final Rectangle PORT_ACTIVITY_LED_AREA1 = new Rectangle(31, 25, 4, 4);
    protected static final Rectangle PORT_ACTIVITY_LED_AREA2 = new Rectangle(31, 48, 4, 4);
    protected static final Rectangle PORT_ACTIVITY_LED_AREA3 = new Rectangle(31, 71, 4, 4);
    protected static final Rectangle PORT_ACTIVITY_LED_AREA4 = new Rectangle(31, 94, 4, 4);
    protected static final Rectangle PORT_ACTIVITY_LED_AREA5 = new Rectangle(31, 117,4, 4);
    protected static final Rectangle PORT_ACTIVITY_LED_AREA6 = new Rectangle(31, 140,4, 4);        

    protected static final Rectangle PORT_FAULT_LED_AREA1 = new Rectangle(31, 30, 4, 4);
    protected static final Rectangle PORT_FAULT_LED_AREA2 = new Rectangle(31, 53, 4, 4);
    protected static final Rectangle PORT_FAULT_LED_AREA3 = new Rectangle(31, 76, 4, 4);
    protected static final Rectangle PORT_FAULT_LED_AREA4 = new Rectangle(31, 99, 4, 4);
    protected static final Rectangle PORT_FAULT_LED_AREA5 = new Rectangle(31, 122,4, 4);
    protected static final Rectangle PORT_FAULT_LED_AREA6 = new Rectangle(31, 145,4, 4);

    /**
     * Spacing shared by the LED rows and the vertical run of ports 15 and up.
     */
    protected static final int PORT_LED_OFFSET_Y	= 23;

    /**
     * Null until first asked for; the getters then fill them from the static areas.
     */
    protected Rectangle heartbeatLedPoint = null;
    protected Rectangle systemFaultLedPoint = null;

    /**
     * Static and not final; the subclass constructors assign their own image here.
     */
    static ImageIcon ibmFaceplateIcon         = new ImageIcon(
    ImageLoader.getImage("IbmSwitchBlade20Faceplate.gif"));    
    static ImageIcon blankInternalPortIcon    = new ImageIcon(
    ImageLoader.getImage("Internal-blank-LED.gif"));
    static ImageIcon loggedInternalPortIcon   = new ImageIcon(
    ImageLoader.getImage("Internal-green-LED.gif"));
    static ImageIcon loggedFaultInternalPortIcon = new ImageIcon(
    ImageLoader.getImage("Internal-greenyellow-LED.gif"));
    static ImageIcon faultInternalPortIcon    = new ImageIcon(
    ImageLoader.getImage("Internal-yellow-LED.gif"));


    /**
     *  Class construction.
     *
     *  @param sw    The SwitchBlade that this SwitchBladeFaceplate represents.
     */
    public SwitchBlade20Faceplate( SwitchBlade sw )
        throws IllegalArgumentException
    {
        // The superclass constructor runs first, and initPortLeds below reads fcSwitch.
        super( sw );

        setFaceplateIcon(ibmFaceplateIcon);
        initPortLeds();
    }


    /**
     *  Called by the constructor, this method initializes the LED
     *  information for port 0 and ports 15 and above.
     */
    protected void initPortLeds() 
    {
    	FCPort port;
    	// Counts only ports 0 and 15 and up, so it is the LED row, not the port number. Rows
    	// follow the switch's port order; getLedTooltip assumes row 0 is port 0 and rows 1 to 5
    	// are ports 15 to 19.
    	int iLedIndex = 0;
        Vector vPortLedInfo = new Vector();
        PortLedInfo portLedInfo;
        
        for( port = fcSwitch.getFirstPort();
			 port != null;
			 port = fcSwitch.getNextPort( port ) )
		{
			if(port.getPortNumber() == 0 || port.getPortNumber() >= 15)
			{
				// The points are passed in the order logged-in, fault, activity. Row 2: logged-in
				// (31, 66), fault (31, 76), activity (31, 71).
				portLedInfo = new PortLedInfo( port, new Point(PORT_LOGGED_IN_LED_AREA1.x, 
																PORT_LOGGED_IN_LED_AREA1.y + iLedIndex * PORT_LED_OFFSET_Y),
												      new Point(PORT_FAULT_LED_AREA1.x,
												                PORT_FAULT_LED_AREA1.y + iLedIndex * PORT_LED_OFFSET_Y ),
	                                            		 new Point(PORT_ACTIVITY_LED_AREA1.x,
												                  PORT_ACTIVITY_LED_AREA1.y + iLedIndex * PORT_LED_OFFSET_Y ),
												                  4 );
				// The index always equals the Vector's size here, so this appends.
				vPortLedInfo.add( iLedIndex, portLedInfo );
				iLedIndex++;
			}
		}

        // The array is exactly as long as the number of LED rows, and empty if no port qualifies.
        portLeds = (PortLedInfo[] )vPortLedInfo.toArray( new PortLedInfo[iLedIndex] );
    }

    /**
     *  Gets the port icon.
     *
     *  @param port       The port.
     *  @param iconType   The type of icon.
     */
    protected Icon getGbicIcon( FCPort port, int iconType )
    {
    	int portNumber = port.getPortNumber();
    	// Internal ports get the LED icon and ignore iconType.
    	if ( isInternalPort( portNumber ) )
		{
			return getInternalIcon(port);
		}
        else return getSFPIconV(port, iconType);
    }


    /**
     *  Gets the heartbeat LED area.
     *
     *  @return   The heartbeat LED area.
     */
    protected Rectangle getHeartbeatLedPoint()
    {
    	// The first call keeps whatever HW_OK_LED_AREA holds then; later calls return that cached
    	// value.
    	if ( heartbeatLedPoint == null ) heartbeatLedPoint = HW_OK_LED_AREA;
    	return heartbeatLedPoint;
    }

    
    /**
     *  Gets the system fault LED area.
     *
     *  @return   The system fault LED area.
     */
    protected Rectangle getSystemFaultLedPoint()
    {
    	if ( systemFaultLedPoint == null ) systemFaultLedPoint = HW_FAULT_LED_AREA;
    	return systemFaultLedPoint;
    }

   
    /**
     *  Prepares the rendering component for the specified port, for the
     *  port mode field.
     *
     *  @param label   The label used for rendering the field.
     *  @param port    The port to be rendered.
     */
    protected void preparePortModeRenderer( JLabel label, FCPort port )
    {
    	if ( isInternalPort( port.getPortNumber() ) )
		{
    		label.setIcon( getInternalIcon( port ) );
			// Internal ports show only the LED icon; clearing the text keeps text left by an
			// earlier render out of the cell.
			label.setText( null );
		}
		else super.preparePortModeRenderer(label, port);
    }

   
    /**
     *  Prepares the rendering component for the specified port, for the
     *  port state field.
     *
     *  @param label   The label used for rendering the field.
     *  @param port    The port to be rendered.
     */
    protected void preparePortStateRenderer( JLabel label, FCPort port )
    {
    	if ( isInternalPort( port.getPortNumber() ) )
		{
    		label.setIcon( getInternalIcon( port ) );
			label.setText( null );
		}
		else super.preparePortStateRenderer(label, port);
    }

    /**
     *  Prepares the rendering component for the specified port, for the
     *  port speed field.
     *
     *  @param label   The label used for rendering the field.
     *  @param port    The port to be rendered.
     */
    protected void preparePortSpeedRenderer( JLabel label, FCPort port )
    {
    	if ( isInternalPort( port.getPortNumber() ) )
		{
    		label.setIcon( getInternalIcon( port ) );
			label.setText( null );
		}
		else super.preparePortSpeedRenderer(label, port);
    }    


    /**
     *  Prepares the rendering component for the specified port, for the
     *  GBIC mode field.
     *
     *  @param label   The label used for rendering the field.
     *  @param port    The port to be rendered.
     */
    protected void prepareGbicModeRenderer(JLabel label, FCPort port)
    {
    	if ( isInternalPort( port.getPortNumber() ) )
		{
    		label.setIcon( getInternalIcon( port ) );
			label.setText( null );
		}
		else super.prepareGbicModeRenderer(label, port);
    }



    /**
     *  Returns the appropriate internal port icon.
     *
     *  @param port The port.
     *  @return The icon matching the port's login and fault states.
     */
    protected ImageIcon getInternalIcon( FCPort port )
    {
        // Without PortStates the defaults (0, -1) choose the blank icon. Only a value of exactly 1
        // counts as logged in or faulted.
        byte iLoggedState = 0;
        byte iFaultState = -1;

        PortStates portStates = port.getPortStates();

        if( portStates != null )
        {
            iLoggedState = portStates.getLoggedIn();
            iFaultState = portStates.getPortFaultLED();

        }

        // Both 1 gives green-yellow, login only gives green, fault only gives yellow, and anything
        // else gives blank.
        if(iLoggedState == 1 && iFaultState == 1)
        {
            return loggedFaultInternalPortIcon;
        }
        else if(iLoggedState== 1 && iFaultState != 1)
        {
            return loggedInternalPortIcon;
        }
        else if(iLoggedState!= 1 && iFaultState == 1)
        {
            return faultInternalPortIcon;
        }
        else
        {
            return blankInternalPortIcon;
        }
    }


    /**
     *  Gets the port's location as a rectangle within the faceplate
     *  image.
     *
     *  @param i  The port index for the port that is being sought.
     *
     *  @return  The port's location.
     */
    public Rectangle getPort( int i )
    {
    	// Built once per index; the width and height come from getPortWidth and getPortHeight on
    	// that first call.
    	if(portLocations[i] == null)
        {           
            if ( i == 0 ) 
            {
            	portLocations[0] = new Rectangle(PORT_0_X, PORT_0_Y,
				        getPortWidth( i ), getPortHeight( i ) );
            } 
            else if(i >= 15) 
            {
            	
            	// Port 17: (11, 36 + 2 * 23) = (11, 82).
            	portLocations[i] = new Rectangle(PORT_15_X, PORT_15_Y + (i - 15) * PORT_LED_OFFSET_Y,
				        getPortWidth( i ), getPortHeight( i ) );
            } //end if
            else
            {
            	// Port 5: (80 + 4 * 30, 127) = (200, 127).
            	portLocations[i] = new Rectangle(PORT_1_X + (i - 1) * PORT_OFFSET_X, PORT_1_Y,
				        getPortWidth( i ), getPortHeight( i ) );
            } 
        } //end if

        return portLocations[i];
    }

    // ********************** Drawing Methods ****************************

    /**
     *  Gets the appropriate tooltip string for the specified point
     *  within the faceplate image.
     *
     *  @param  x   The faceplate image's X coordinate.
     *  @param  y   The faceplate image's Y coordinate.
     *
     *  @return The LED tooltip, or null if the specified point is not
     *          over an LED.
     */
    protected String getLedTooltip( int x, int y )
    {
        String sTip = null;

        // The first matching area wins. Activity LEDs have no entry, so a point over one yields
        // null. Rectangle.contains leaves out the right and bottom edges, so the 4-pixel areas do
        // not overlap.
        if ( HW_LED_AREA.contains(x, y) ) 
        {
        	String sTemplate = DeviceUtilities.getResource( "HardwareLED.switchblade20Tooltip" );
        	// fcSwitch must be a SwitchBlade20Sml or this cast throws; paintLeds makes the same
        	// cast.
        	String sStatus = ((SwitchBlade20Sml)fcSwitch).getDiagStatusString();
            sTip = StringUtilities.formatString( sTemplate, new Object[] { sStatus } );
        }	//end if
        else if ( PORT_LOGGED_IN_LED_AREA1.contains(x, y) )
        {
        	// Area 1 is port 0, and areas 2 to 6 are ports 15 to 19, in the row order built by
        	// initPortLeds.
        	sTip = getPortLoginLedTooltip( 0 );
        } //end if
        else if ( PORT_LOGGED_IN_LED_AREA2.contains(x, y) )
        {
        	sTip = getPortLoginLedTooltip( 15 );
        } //end if
        else if ( PORT_LOGGED_IN_LED_AREA3.contains(x, y) )
        {
        	sTip = getPortLoginLedTooltip( 16 );
        } //end if
        else if ( PORT_LOGGED_IN_LED_AREA4.contains(x, y) )
        {
        	sTip = getPortLoginLedTooltip( 17 );
        } //end if
        else if ( PORT_LOGGED_IN_LED_AREA5.contains(x, y) )
        {
        	sTip = getPortLoginLedTooltip( 18 );
        } //end if
        else if ( PORT_LOGGED_IN_LED_AREA6.contains(x, y) )
        {
        	sTip = getPortLoginLedTooltip( 19 );
        } //end if
		else if ( PORT_FAULT_LED_AREA1.contains(x, y) )
		{
			sTip = getPortFaultLedTooltip( 0 );
		} //end if
        else if ( PORT_FAULT_LED_AREA2.contains(x, y) )
        {
            sTip = getPortFaultLedTooltip( 15 );
        } //end if
        else if ( PORT_FAULT_LED_AREA3.contains(x, y) )
        {
            sTip = getPortFaultLedTooltip( 16 );
        } //end if
        else if ( PORT_FAULT_LED_AREA4.contains(x, y) )
        {
            sTip = getPortFaultLedTooltip( 17 );
        } //end if
        else if ( PORT_FAULT_LED_AREA5.contains(x, y) )
        {
            sTip = getPortFaultLedTooltip( 18 );
        } //end if
        else if ( PORT_FAULT_LED_AREA6.contains(x, y) )
        {
            sTip = getPortFaultLedTooltip( 19 );
        } //end if

        return sTip;
    }

	/**
	 *  Gets the tooltip for the specified port's login LED.
	 *
	 *  @param  portNumber   The number of the selected port.
	 *
	 *  @return The LED tooltip.
	 */
	protected String getPortLoginLedTooltip( int portNumber )
	{
		String sTemplate = DeviceUtilities.getResource( "PortLED.portLoginTooltip" );
		// Stays "no" when the port is missing, has no PortStates, or its login value is anything
		// but 1.
		String sValue = DeviceUtilities.getResource( "PortLED.no" );
		FCPort port = null;

		// Linear search with an empty body; port ends as null if no port has this number.
		for( port = fcSwitch.getFirstPort();
			 port != null && port.getPortNumber() != portNumber;
			 port = fcSwitch.getNextPort( port ) )
		{
		}

		if ( port != null )
		{
			PortStates portStates = port.getPortStates();
			if ( portStates != null )
			{
				switch ( portStates.getLoggedIn() )
				{
					case 1:
						sValue = DeviceUtilities.getResource( "PortLED.yes" );
						break;

					default:
						break;
				}
			}
		}

		return StringUtilities.formatString( sTemplate, new Object[] { sValue } );
	}	// end getPortLoginLedTooltip


	/**
	 *  Gets the tooltip for the specified port's fault LED.
	 *
	 *  @param  portNumber   The number of the selected port.
	 *
	 *  @return The LED tooltip.
	 */
	protected String getPortFaultLedTooltip( int portNumber )
	{
		String sTemplate = DeviceUtilities.getResource( "PortLED.portFaultTooltip" );
		// "unknown" is kept only when the port or its PortStates is missing; any fault value but 1
		// reads as "none".
		String sValue = DeviceUtilities.getResource( "PortLED.unknown" );
		FCPort port = null;

		for( port = fcSwitch.getFirstPort();
			 port != null && port.getPortNumber() != portNumber;
			 port = fcSwitch.getNextPort( port ) )
		{
		}

		if ( port != null )
		{
			PortStates portStates = port.getPortStates();
			if ( portStates != null )
			{
				switch ( portStates.getPortFaultLED() )
				{
					case 0:
						sValue = DeviceUtilities.getResource( "PortLED.none" );
						break;

					case 1:
						sValue = DeviceUtilities.getResource( "PortLED.failed" );
						break;

					default:
						sValue = DeviceUtilities.getResource( "PortLED.none" );
						break;
				}
			}
		}

		return StringUtilities.formatString( sTemplate, new Object[] { sValue } );
	}	// end getPortFaultLedTooltip
	
	
	protected void paintLeds( Graphics g )
	{
		// Status 2 or 3 lights the fault LED bad. Status 0 or 3 paints the heartbeat in
		// systemFaultLedColorGood, and every other status paints it in heartbeatLedColorGood.
		int status = ((SwitchBlade20Sml)fcSwitch).getDiagStatus();
		
		Rectangle pt = getSystemFaultLedPoint();
		if ( pt != null )
		{
			switch ( status )
			{
				case 2:
				case 3:
					// m_LedRenderer is shared by both LEDs, so its color is set right before each
					// paint.
					m_LedRenderer.setColor( systemFaultLedColorBad );
					break;
				
				default:
					m_LedRenderer.setColor( systemFaultLedColorGood);
					break;
			}			
			
	        m_RendererPane.paintComponent( g, m_LedRenderer, this,
	            pt.x, pt.y, pt.width, pt.height );  
		}

		pt = getHeartbeatLedPoint();
		if ( pt != null )
		{
			switch ( status )
			{
				case 0:
				case 3:
					m_LedRenderer.setColor( systemFaultLedColorGood );
					break;
				
				default:
					m_LedRenderer.setColor( heartbeatLedColorGood );
					break;
			}			
			
	        m_RendererPane.paintComponent( g, m_LedRenderer, this,
	            pt.x, pt.y, pt.width, pt.height );  
		}

		// paint the port LEDs for regular and internal ports
		paintPortLeds( g );		
	}
}
