package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.SwitchBlade;

import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * An fcSwitch hardware (faceplate) view of a Switch Blade.
 */
public class SwitchBladeFaceplate extends AbstractFaceplate
{

  // Contains bounding rectangles of ports in faceplate graphic.
  private Rectangle[]    portLocations = new Rectangle[16];




  // Position and size information for port display. Static since all Switch
  // Blades
  // have the same port layout.
  private static final int PORT_0_X      = 16;
  /**
   * Ports 0 and 15 share one x (16) and are stacked, 15 above 0; ports 1 to 14 form one row that
   * starts at PORT_1_X.
   */
  private static final int PORT_0_Y      = 60;
  private static final int PORT_1_X      = 74;
  private static final int PORT_1_Y      = 126;
  private static final int PORT_15_X     = 16;
  private static final int PORT_15_Y     = 36;
  /**
   * Spacing between ports 1 to 14: port n starts at 74 + (n - 1) * 30, so port 14 is at x = 464.
   */
  private static final int PORT_OFFSET_X = 30;
  private static final int PORT_WIDTH    = 17;
  private static final int PORT_HEIGHT   = 22;

  /**
   * These counts are not used by the methods here.
   */
  private static final int ROW_COUNT     = 2;
  private static final int COLUMN_COUNT  = 1;


  // The switch faceplate icon image is stored as static. All instances of this
  // panel
  // will share the image. The image is lazily assigned.
  static ImageIcon genericFaceplateIcon;
  static ImageIcon ibmFaceplateIcon;

  /**
   * The sole constructor.
   *
   * @exception IllegalArgumentException
   *              The argument describes the wrong sort of switch
   *              for the panel.
   */
  public SwitchBladeFaceplate( SwitchBlade sw ) throws IllegalArgumentException
  {
    super( sw );

    // Only these two chassis types get a faceplate image here; any other type leaves the icon
    // unset.
    if ( sw.getChassisType() == 38 )
    {
      if ( genericFaceplateIcon == null )
      { // create icon and resource on-demand
        // The icons are static, so the first panel of each chassis type loads the image and later
        // panels reuse it.
        genericFaceplateIcon = new ImageIcon( SbmUtilities.getImage
            ( "SwitchBladeFaceplate.gif" ));
      }
      setFaceplateIcon( genericFaceplateIcon );
    }
    else if ( sw.getChassisType() == 33 )
    {
      if ( ibmFaceplateIcon == null )
      { // create icon and resource on-demand
        ibmFaceplateIcon = new ImageIcon( SbmUtilities.getImage
            ( "IbmSwitchBladeFaceplate.gif" ));
      }

      setFaceplateIcon( ibmFaceplateIcon );
    }

    // This check runs after super(), so the superclass has already been built from the switch
    // before a wrong port count is rejected.
    if ( fcSwitch.getPortCount() != 16 )
      throw new IllegalArgumentException();
  }


  // Implements abstract
  protected Icon getGbicIcon( FCPort port, int mode )
  {
    int    p = port.getPortNumber();
    Icon   icon;

    // Ports 0 and 15 use the vertical icon because their rectangles stand upright; the other ports
    // lie sideways.
    if ( p == 0 || p == 15 )
    {
      icon = getSFPIconV( port, mode );
    }
    else
    {
      icon = getSFPIcon( port, mode );
    }

    return icon;
  }



  /**
   * Overrides superclass {@link AbstractFaceplate#prepareGbicModeRenderer}.
   * No GBICs are displayed for the internal ports of the switch blade.
   */
  protected void prepareGbicModeRenderer( JLabel label, FCPort port )
  {
    // Internal ports show only the mode colour, with no icon and no text.
    if ( isInternalPort( port.getPortNumber() ))
    {
      label.setIcon( null );
      label.setText( null );

      label.setBackground( getGbicModeColor( port ));
    }
    else
      super.prepareGbicModeRenderer( label, port );
  }  


  // Implements abstract
  public boolean placeFaceplateOnLeft()
  {
    return false;
  }

  
  /**
   * Ports 1 to 14 are internal; 0 and 15 are external.
   */
  private boolean isInternalPort( int portNumber )
  {
    return ( portNumber > 0 && portNumber < 15 );
  }
  
  /**
   * Removes from the selection every port whose internal or external kind differs from the port at
   * index, so a selection never mixes the two kinds.
   */
  protected void verifyPortTypeConsisent( int index )
  {
    boolean internalPort = isInternalPort( index );
    
  	
  	// Marks the removals as one batch, so listeners can act once when adjusting is set back to
  	// false.
  	m_SelectionModel.setValueIsAdjusting( true );
  	for ( int i = 0; i < fcSwitch.getPortCount(); i++ )
  	{
  		if ( m_SelectionModel.isSelectedIndex( i ) && 
  				 internalPort != isInternalPort( i ))
  		{
  	  	m_SelectionModel.removeSelectionInterval( i,i );
  		}
  	}
  	
  	m_SelectionModel.setValueIsAdjusting( false );		
  }

  // Implements abstract
  public Rectangle getPort( int portNumber )
  {
    // Rectangles are built on first request and cached. A port number outside 0 to 15 throws
    // ArrayIndexOutOfBoundsException.
    if ( portLocations[portNumber] == null )
    {
      if ( portNumber == 0 )
        portLocations[0] = new Rectangle( PORT_0_X, PORT_0_Y,
            PORT_WIDTH, PORT_HEIGHT );
      else if ( portNumber == 15 )
        portLocations[15] = new Rectangle( PORT_15_X, PORT_15_Y,
            PORT_WIDTH, PORT_HEIGHT );
      else
        portLocations[portNumber] = new Rectangle(
            PORT_1_X + ((portNumber -1) * PORT_OFFSET_X), PORT_1_Y,
            PORT_HEIGHT, PORT_WIDTH );
    }

    return portLocations[portNumber];
  }



  // Implements abstract
  public int getPortCount()
  {
    return 16;
  }


  // Implements abstract
  protected int getPowerSupplyCount()
  {
    /* Power supplies are not drawn for this chassis.
    */
    return 0;
  }




  // Implements abstract
  protected String getLedTooltip( int ledType, int portNumber )
  {
    /* This faceplate currently draws no LEDs. This method should not be
     * called.
     */
    return null;
  }


  protected String getPortModeTooltip( FCPort port )
  {        
    String portModeStr = "";
    PortStates portStates = port.getPortStates();
    if ( portStates != null )
    {          
      // A config type not listed here leaves the text empty.
      switch ( portStates.getConfigPortType() )
      {       
        case 2:
          portModeStr = "FL-port";
          break;
        case 1:
          portModeStr = "F-port";
          break;
        case 7:
          portModeStr = "E-port";
          break;
        case 3:
          portModeStr = "T-port";
          break;
        case 4:
          portModeStr = "SL-port";
          break;
        case 5:
          portModeStr = "TL-port";
          break;
        case 9:
          portModeStr = "GL-port";
          break;
        case 8:
          portModeStr = "G-port";
          break;
        case 0:
          portModeStr = "Inactive";
          break;
      }
    }
    else
      portModeStr = "Unknown";
    
    // Only S16Port tooltips include the operating speed.
    if ( port instanceof S16Port )
    	portModeStr += " " + getOperPortSpeedString( port );

     return portModeStr;
  }
}
