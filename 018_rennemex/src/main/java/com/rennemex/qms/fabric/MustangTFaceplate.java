/*
 * Draws the Mustang-T faceplate and the variants that subclass it, which pass their own images
 * through the protected constructor. Port-mapping links are painted under the ports unless hidden,
 * and port positions are computed from fixed origins and spacing. Events for this switch go to the
 * superclass, with event 493 rebuilding the links first, and events from another chassis
 * unregister this listener there. Selection changes also rebuild the links.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.MustangTelco;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.util.ImageLoader;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.ImageIcon;

/**
 * This class is a faceplate for a mustang-t and the switches derived from it, e.g.:
 * <p>
 * 	MustangTelco<br>
 *	MustangHT<br>
 *	<br>
 */

public class MustangTFaceplate extends SwitchBladeT20_4GbFaceplate
{
    private static final int PORT_0_X = 11;
    private static final int PORT_0_Y = 13;

    private static final int PORT_1_X = 105;
    private static final int PORT_1_Y = 181;

    private static final int PORT_15_X = 11;
    private static final int PORT_15_Y = 36;

    private static final int PORT_OFFSET_X =  32;
    private static final int PORT_OFFSET_Y =  23;

    /**
     * Assigned by a field initializer, which runs after the superclass constructor, so an
     * overridden method called before then sees null; the null checks below cover that case.
     */
    PortMappingLinkRenderer portMappingRenderer = new PortMappingLinkRenderer(this);

    public MustangTFaceplate(MustangTelco fcSwitch)
    {
	super(fcSwitch, new ImageIcon(ImageLoader.getImage("Faceplate/MustangTFaceplate.gif")));
    }

    protected MustangTFaceplate(MustangTelco fcSwitch, ImageIcon faceplate)
    {
	super(fcSwitch,faceplate);
    }

    @Override
    protected void paintFcPorts(Graphics g)
    {
    // Links are drawn before the ports, so the ports paint over them.
    if(!isTHMapHidden())
        portMappingRenderer.paintMappingLinks(g);
	super.paintFcPorts(g);
    }

    @Override
    public void receiveEvent(ChassisEvent theEvent)
    {
	// An event from another chassis unregisters this listener there and is not passed to the
	// superclass.
	if(theEvent.getChassis() != fcSwitch)
	{
	    theEvent.getChassis().getEventHandler().removeChassisEventListener(this);
	}
	else
	{
            // event type 493 triggers a rebuild of the port mapping links
            if(theEvent.getEventType() == 493 && portMappingRenderer != null)
		portMappingRenderer.makePortMappingLinkLists();
	    super.receiveEvent(theEvent);
	}
    }

    @Override
    public void fireSelectionChanged()
    {
	if(portMappingRenderer != null)
	    portMappingRenderer.makePortMappingLinkLists();
	super.fireSelectionChanged();
    }

    @Override
    public Point getPortLocation(FCPort port)
    {
	int portNum = port.getPortNumber();

	// Ports that are not manageable have no position and throw.
	if(!port.isManageable())
	    throw new IllegalArgumentException(port.toString());

	else if(port.isInternalPort())
	{
	    // Internal ports run in a row from port 1; port 3 gives x = 105 + 2*32 = 169 and y = 181.
	    return new Point(PORT_1_X + (portNum - 1) * PORT_OFFSET_X, PORT_1_Y);
	}
	//external
	else if(portNum == 0)
	{
	    return new Point(PORT_0_X, PORT_0_Y);
	}
	else
	{
	    // Other external ports form a column starting at port 15, at (11, 36); port 17 gives y =
	    // 36 + 2*23 = 82.
	    return new Point(PORT_15_X, PORT_15_Y + (portNum - 15) * PORT_OFFSET_Y);
	}
    }
}
