package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxLabel;
import com.loox.jloox.LxLayers;
import com.loox.jloox.LxMouseAdapter;
import com.loox.jloox.LxMouseEvent;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.LxView;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostDemo;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.HashMap;

/**
 * Adapter Background
 * Custom LxAbstractGroup that draws a labelled background behind the
 * adapter(s) of a host.
 */
public class AdapterBackgroundLxGroup extends LxAbstractGroup
{
    String adapterBackgroundRectName = "Local Host (HBA)";

    // _graphParent
    ExtLxView _view; //Parent of this Adapter background

    LxView _viewSub;

    LxView _viewInner;

    private LxGraph _graph;

    // get isDemoVersion
    boolean bIsDemoVersion = false;

    // flag to enable launch
    boolean m_bIsLaunchEnabled = true;

    /**
     * The mouse listener below moves the group through this field.
     */
    AdapterBackgroundLxGroup m_AdapterBackgroundLxGroup = this;

    /**
     * Constructor.
     */    
    public AdapterBackgroundLxGroup( Host host, double locX, double locY, int adapterNum, LxGraph graph, ExtLxView view,
            LxView viewSub, LxView viewInner, LxLayers layers, HashMap adapterHashMap, boolean bLaunch )
    {

        m_bIsLaunchEnabled = bLaunch;
        
        // The launch flag is set before init, so it is already in place while init runs.
        init( host, locX, locY, adapterNum, graph, view, viewSub, viewInner, layers, adapterHashMap );
    }
    
    /**
     * Constructor.
     */   
    public AdapterBackgroundLxGroup( Host host, double locX, double locY, int adapterNum, LxGraph graph, ExtLxView view,
            LxView viewSub, LxView viewInner, LxLayers layers, HashMap adapterHashMap )
    {

        init( host, locX, locY, adapterNum, graph, view, viewSub, viewInner, layers, adapterHashMap );
    }
  
    /**
     * Initializes graph, layers, labels, containers.
     */    
    public void init( Host host, double locX, double locY, int adapterNum, LxGraph graph, ExtLxView view,
            LxView viewSub, LxView viewInner, LxLayers layers, HashMap adapterHashMap )
    {

        // Set the graph and view first
        _graph = graph;
        _view = view;
        _viewSub = viewSub;
        _viewInner = viewInner;

        // determine whether we're running in demo mode...
        String hostIP = "";
        try
        {
            // A missing property or any other exception drops into the catch below and leaves demo
            // mode off.
            if ( Utilities.getProperty( HBAConstants.getString( "node_demo_enable" ) ).equalsIgnoreCase(
                    HBAConstants.getString( "true" ) ) )
            {
                bIsDemoVersion = true;
            }
        }
        catch ( Exception e )
        {
            Trace.warn( "Unable to create demo version : " + e.getMessage() );
            bIsDemoVersion = false;
        }
        if ( bIsDemoVersion )
        {
            // In demo mode the host must be a HostDemo; the cast is outside the try, so a
            // ClassCastException is not caught here.
            hostIP = ( (HostDemo) host ).getDummyAddress();
        }
        else
        {
            hostIP = host.getAddress().getHostAddress();
        }

        // Build the background only if none is registered yet for this host.
        LxRectangle adapterBackgroundRect;

        // The map is only read here. When the key exists, nothing is built and the group stays
        // empty.
        if ( adapterHashMap.get( hostIP + adapterBackgroundRectName ) == null )
        {
            adapterBackgroundRect = new LxRectangle();
            adapterBackgroundRect.setPaint( Color.orange );
            adapterBackgroundRect.setLineColor( new Color( 255, 239, 222 ) );
            adapterBackgroundRect.setTransparency( 0.5f );
            adapterBackgroundRect.setArcHeight( 30 );
            adapterBackgroundRect.setArcWidth( 30 );
            adapterBackgroundRect.setRounded( true );
            // For example, 2 adapters give a width of 250 * 2 + 15 = 515.
            int backgroundRectWidth = ( 250 * adapterNum ) + 15; // adapterNum indicates the number of the adapter or HBA
            adapterBackgroundRect.setSize( backgroundRectWidth, 100 ); // adapterBackgroundRect height set to 100
            adapterBackgroundRect.setLocation( locX, locY );

            // hide the handles of the adapter_background shape
            LxHandle[] backgroundRectHandles = adapterBackgroundRect.getHandles();
            LxHandle aBackgroundRectHandle;
            for ( int index = 0; index < backgroundRectHandles.length; index++ )
            {
                aBackgroundRectHandle = backgroundRectHandles[index];
                aBackgroundRectHandle.setVisible( false );
            }

            LxLabel localHostLabel = new LxLabel();
            Font localHostLabelFont = new Font( "Ariel", Font.BOLD, 12 );            
            localHostLabel.setFont( localHostLabelFont );
            
            // orange label text: R=255, G=128, B=0
            localHostLabel.setForeground( new Color( 255, 128, 0 ) );
            localHostLabel.setText( host.getHostName() + ":" + host.getOSType() + ":" + host.getOSVersion() );
            localHostLabel.setLocation( 0.0D, -0.5D );
            localHostLabel.setVerticalAlignment( (short) 2 );
            localHostLabel.setHorizontalAlignment( (short) 1 );

            // The view can return null graphics when it is not yet displayed.
            Graphics2D graphics = (Graphics2D) _view.getGraphics();

            // get the width of the localhost name for checking...
            int localHostNameWidth = 0;

            // Using the rectangle width forces the comparison below to pick the short title.
            if ( graphics == null )
            {
                // if graphics are not initialized, assume the full title does not fit
                localHostNameWidth = backgroundRectWidth;
            }
            else
            {
                FontMetrics fontMetrics = graphics.getFontMetrics( localHostLabelFont );
                localHostNameWidth = fontMetrics.stringWidth( localHostLabel.getText() );
            }

            // if the full width of the string is longer than the background, use only the
            // host name as the title.
            if ( localHostNameWidth >= backgroundRectWidth )
            {
                localHostLabel.setText( host.getHostName() );
            }

            // show the background on layer 1 only
            layers.setLayer( 0, false );
            // This changes the caller's LxLayers object, which is also handed to the rectangle and
            // the group below.
            layers.setLayer( 1, true );

            adapterBackgroundRect.addLabel( localHostLabel );
            adapterBackgroundRect.setLayers( layers );

            _graph.add( adapterBackgroundRect );

            // The rectangle goes into both the graph and this group; the group's handles exist
            // only after this add.
            add( adapterBackgroundRect );

            setLayers( layers );

            // Hiding the group handles as well stops the group from being resized.
            LxHandle[] adapterBackgroundGroupHandles = getHandles();
            LxHandle aBackgroundGroupHandle;
            for ( int index = 0; index < adapterBackgroundGroupHandles.length; index++ )
            {
                aBackgroundGroupHandle = adapterBackgroundGroupHandles[index];
                aBackgroundGroupHandle.setVisible( false );
            }

            // A MouseListener to detect the clicked mouse event
            this.addMouseListener( new LxMouseAdapter()
            {
                public void mouseReleased( LxMouseEvent e )
                {
                    super.mousePressed( e );

                    // Keep the background from being dropped at a negative position.
                    Trace.warn( "Got X Location:  " + e.getX() + "." );
                    Trace.warn( "Got Y Location:  " + e.getY() + "." );

                    // The check uses the group's own position and only pulls each axis back
                    // to 0.
                    if ( m_AdapterBackgroundLxGroup.getX() < 0 )
                        m_AdapterBackgroundLxGroup.setX( 0 );
                    if ( m_AdapterBackgroundLxGroup.getY() < 0 )
                        m_AdapterBackgroundLxGroup.setY( 0 );
                }

                // Makes all three views show layer 0 again and hide layer 1, where the background
                // was placed.
                public void mouseDoubleClicked( LxMouseEvent e )
                {
                    // switch all views from layer 1 back to layer 0
                    _view.setLayer( 0, true );
                    _view.setLayer( 1, false );
                    _viewSub.setLayer( 0, true );
                    _viewSub.setLayer( 1, false );
                    _viewInner.setLayer( 0, true );
                    _viewInner.setLayer( 1, false );
                }

                public void mousePressed( LxMouseEvent e )
                {
                }
            } );

        }

    } // init
} // end of AdapterBackgroundLxGroup
