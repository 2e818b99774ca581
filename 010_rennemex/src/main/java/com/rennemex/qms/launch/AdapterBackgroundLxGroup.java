/*
 * Builds a rounded, half-transparent background rectangle for one host, sized from its adapter
 * count and labelled with the host's name, OS type and OS version. init resolves the host address,
 * using the dummy address when the demo property is on, and stops early if the address is already
 * keyed in the supplied map. Otherwise it styles and sizes the rectangle, adds it to the graph and
 * to this group on layer 1, and hides every handle. A double-click shows layer 0 and hides layer 1
 * in all three stored views.
 */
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

public class AdapterBackgroundLxGroup extends LxAbstractGroup
{
    /**
     * Appended to the host address to form the key looked up in the adapter map.
     */
    String adapterBackgroundRectName    = "Local Host (HBA)";
    ExtLxView _view;
    LxView _viewSub;
    LxView _viewInner;
    private LxGraph _graph;
    boolean bIsDemoVersion = false;
    boolean m_bIsLaunchEnabled = true;

    /**
     * Same as the other constructor, but it records the launch flag before init runs.
     */
    public AdapterBackgroundLxGroup( Host host, double locX, double locY, int adapterNum, LxGraph graph, ExtLxView view, LxView viewSub, LxView viewInner, LxLayers layers, HashMap adapterHashMap, boolean bLaunch )
    {
        super();
        m_bIsLaunchEnabled = bLaunch;
        init( host, locX, locY, adapterNum, graph, view, viewSub, viewInner, layers, adapterHashMap );
    }

    public AdapterBackgroundLxGroup( Host host, double locX, double locY, int adapterNum, LxGraph graph, ExtLxView view, LxView viewSub, LxView viewInner, LxLayers layers, HashMap adapterHashMap )
    {
        super();
        init( host, locX, locY, adapterNum, graph, view, viewSub, viewInner, layers, adapterHashMap );
    }

    /**
     * Stores the graph and the three views, which the double-click handler reads later. The map is
     * only read here, never written.
     */
    public void init( Host host, double locX, double locY, int adapterNum, LxGraph graph, ExtLxView view, LxView viewSub, LxView viewInner, LxLayers layers, HashMap adapterHashMap )
    {
        this._graph = graph;
        this._view = view;
        this._viewSub = viewSub;
        this._viewInner = viewInner;
        String hostIP= "";
        try {
            // Any exception while reading or comparing the property, such as a missing value, is
            // logged and treated as non-demo mode.
            if ( Utilities.getProperty(HBAConstants.getString("node_demo_enable")).equalsIgnoreCase(HBAConstants.getString("true") ) ) {
                bIsDemoVersion = true;
            }
        }
        catch (Exception e)
        {
            Trace.warn("Unable to create demo version : " + e.getMessage());
            bIsDemoVersion = false;
        }

        // In demo mode the host must be a HostDemo, or this cast throws.
        if ( bIsDemoVersion ) {
            hostIP = ((HostDemo)host).getDummyAddress();
        }
		else {
			hostIP = host.getAddress().getHostAddress();
		}

        // Skip hosts whose background has already been created
        if ( adapterHashMap.get( hostIP + adapterBackgroundRectName ) != null ) {
            return;
        }

        // Add Adapter Background
        final LxRectangle adapterBackgroundRect = new LxRectangle();

        adapterBackgroundRect.setPaint( Color.orange );
        adapterBackgroundRect.setLineColor( new Color( 255, 239, 222) );
        adapterBackgroundRect.setTransparency(0.5f);
        adapterBackgroundRect.setArcHeight(30);
        adapterBackgroundRect.setArcWidth(30);
        adapterBackgroundRect.setRounded(true);

        // Each adapter adds 190 units plus a fixed margin of 45. For example, 2 adapters give
        // 140*2 + 50*2 + 45 = 425, and 0 adapters give 45. The height is fixed at 100.
        int backgroundRectWidth = 140*adapterNum + 50*adapterNum + 45;
        adapterBackgroundRect.setSize(backgroundRectWidth, 100.0);
        adapterBackgroundRect.setLocation( locX, locY );
        // Hiding the handles keeps the rectangle from showing its editing grips.
        LxHandle[] backgroundRectHandles = adapterBackgroundRect.getHandles();

        for( int index = 0; index < backgroundRectHandles.length; index++ )
            backgroundRectHandles[ index ].setVisible( false );

        // Add host name label
        LxLabel localHostLabel = new LxLabel();
        Font localHostLabelFont = new Font( "Ariel", Font.BOLD, 12 );
        localHostLabel.setFont( localHostLabelFont);
        localHostLabel.setForeground( new Color( 255, 128, 0) );
        localHostLabel.setText( (host.getHostName() + ":" + host.getOSType() + ":" + host.getOSVersion()) );

        localHostLabel.setLocation(0.0, -0.5);
        localHostLabel.setVerticalAlignment( (short)2 );
        localHostLabel.setHorizontalAlignment( (short)1 );
        int localHostNameWidth = 0;
        // With no graphics context the width is set equal to the rectangle width, so the check
        // below always falls back to the plain host name.
        Graphics2D graphics = (Graphics2D) _view.getGraphics();

        if ( graphics == null ) {
            localHostNameWidth = backgroundRectWidth;
        }
        else {
            FontMetrics fontMetrics = graphics.getFontMetrics( localHostLabelFont );
            localHostNameWidth = fontMetrics.stringWidth( localHostLabel.getText() );
        }

        // Fall back to the plain host name when the full label does not fit
        if ( localHostNameWidth >= backgroundRectWidth ) {
            localHostLabel.setText( host.getHostName());
        }

        // Changes the caller's layers object in place, so the rectangle and this group are placed
        // on layer 1 only.
        layers.setLayer(0, false);
        layers.setLayer(1, true);

        adapterBackgroundRect.addLabel( localHostLabel );
        adapterBackgroundRect.setLayers( layers );

        // Add the elements of the host to the graph
        _graph.add( adapterBackgroundRect);

        //Add the newly created rectangle to the group
        add( adapterBackgroundRect );
        setLayers(layers);
        // The group's own handles are hidden too, not just the rectangle's.
        LxHandle[] adapterBackgroundGroupHandles = this.getHandles();

        for( int index = 0; index < adapterBackgroundGroupHandles.length; index++ )
        {
            adapterBackgroundGroupHandles[ index ].setVisible( false );
        }

            // A double-click switches every view to show layer 0 and hide layer 1, the layer this
            // background sits on. Press and release do nothing.
            addMouseListener( new LxMouseAdapter(){
                public void mouseDoubleClicked( LxMouseEvent e )
                {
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

                public void mouseReleased( LxMouseEvent e )
                {
                }
            });
    }
}
