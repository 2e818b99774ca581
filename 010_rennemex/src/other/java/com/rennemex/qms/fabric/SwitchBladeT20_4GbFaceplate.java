package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.util.ImageLoader;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 *  An implementation of SwitchFaceplate that represents an IBM
 *  SwitchBladeT20_4Gb Faceplate.
 */
public class SwitchBladeT20_4GbFaceplate extends SwitchBladeT20Faceplate
{	
    static ImageIcon unlicensedIntPortIcon    = new ImageIcon(
    		ImageLoader.getImage("Internal-unlicensed-LED.gif"));
    static ImageIcon unlicensedSFPIconV       = new ImageIcon(
    		ImageLoader.getImage("gbicSanbox2UnlicensedV.gif"));
    
    static final Color DEFAULT_CONTROL_TEXT_COLOR 
    	= new DefaultMetalTheme().getControlTextColor();  

    /**
     *  Class construction.
     *
     *  @param sw    The SwitchBlade that this SwitchBladeFaceplate represents.
     */
    public SwitchBladeT20_4GbFaceplate( SwitchBlade sw )
        throws IllegalArgumentException
    {
    	
        // The superclass constructor runs first; the steps below set this model's LED areas and
        // image.
        super( sw );
            
        //
        // Set up the various LED areas
        HW_OK_LED_AREA   = new Rectangle(14, 3, 5, 5);
        // Assigns the inherited static rectangles, so the heartbeat and fault LEDs use these
        // positions.
        HW_FAULT_LED_AREA   = new Rectangle(29, 3, 5, 5);

        // set up the image, which is the size of the background
        ibmFaceplateIcon         = new ImageIcon(
        ImageLoader.getImage("SwitchBladeT20_4GbFaceplate.gif"));

        // image icon must be set per sub-class
        setFaceplateIcon(ibmFaceplateIcon);

        // point it again to the correctly assigned heartbeat and systemfault points
 	    heartbeatLedPoint = HW_OK_LED_AREA;
	   	// Set directly so the getters return these areas instead of a value cached earlier.
	   	systemFaultLedPoint = HW_FAULT_LED_AREA;
	   	
	   	// Runs again after the image and LED areas are set, replacing portLeds.
	   	initPortLeds();          	
    }

     /**
     *  Returns the appropriate internal port icon.
     *
     *  @param port The port.
     *  @return The unlicensed icon for an unlicensed port, otherwise the
     *          regular internal port icon.
     */
	protected ImageIcon getInternalIcon( FCPort port )
	{
	    // An unlicensed port shows the unlicensed LED whatever its login or fault state.
	    boolean isLicensed = port.isLicensed();
	    if( isLicensed )
	    {
	        return super.getInternalIcon(port);
	    }else{
	        return unlicensedIntPortIcon;
	    }
	}

	  
    /**
     *  Gets the vertical SFP icon.
     *
     *  @param port       The port.
     *  @param iconType   The type of icon.
     */
    protected Icon getSFPIconV( FCPort port, int iconType )
    {            
        // Unlicensed ports ignore iconType and always get the unlicensed SFP image.
        boolean isLicensed = port.isLicensed();
        if ( isLicensed )
        {
            return super.getSFPIconV(port, iconType);
        }else{
            return unlicensedSFPIconV;
        }
    } // end getSFPIconV
     
     
    /**
     *  Prepares the rendering component for the specified port, for the
     *  port mode field.
     *
     *  @param label   The label used for rendering the field.
     *  @param port    The port to be rendered.
     */
	protected void preparePortModeRenderer(JLabel label, FCPort port)
	{
		super.preparePortModeRenderer( label, port );
		// Runs after super so these colors replace any it set. The GBIC mode field is not
		// recolored.
		setPortRendererColors( label, port );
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
		super.preparePortStateRenderer( label, port );
		setPortRendererColors( label, port );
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
		super.preparePortSpeedRenderer( label, port );
		setPortRendererColors( label, port );
	}
		
		/**
		 *  Sets the renderer's foreground and background colors, based
		 *  on the specified port's license status.
		 *
		 *  @param label   The label used for rendering the field.
		 *  @param port    The port to be rendered.
		 */
	private void setPortRendererColors( JLabel label, FCPort port )
	{
		boolean isLicensed = port.isLicensed();

		//  Make sure that label is generic. If a render cell is highlighted 
		//  previous render may have set background and foreground to non-default 
		//  colors. Make sure they are set back to default colors.
		if ( !isLicensed )
		{
			label.setBackground( Status.UNLICENSED_PORT_COLOR );
			label.setForeground( Color.white );		
		} // end if
		else
		{
			// Both branches set background and foreground, so no color from an earlier render
			// remains.
			label.setBackground( getPortStateColor( port ) );
			label.setForeground( DEFAULT_CONTROL_TEXT_COLOR );							
		} // end else
	} // end setPortRendererColors


		/**
		 *  Returns the tooltip text for the current mouse position.
		 *  Handles the unlicensed port case.
		 *
		 *  @param  e   Identifies when and where the event occurred. 
		 */
		public String getToolTipText(MouseEvent e)
		{
			String tooltip = super.getToolTipText( e );
			
			// The two-argument getPort gives the port under the point; when it is null, the text
			// from super is kept.
			FCPort port = getPort(  e.getX(), e.getY() );
					
			if ( port != null && !port.isLicensed() )
			{
				tooltip += " " + FabricTreeControl.getResource( 
						"SwitchBlade20_4Gb_Faceplate.unlicensedTip" );
			}
				
			return tooltip;
		}
	
}
