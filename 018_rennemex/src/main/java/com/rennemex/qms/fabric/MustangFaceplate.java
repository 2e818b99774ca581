/*
 * Draws a Mustang switch faceplate: port-mapping links are painted under the ports unless hidden,
 * and port positions are computed from fixed pixel origins and spacing. Chassis events for this
 * switch go to the superclass, and event 493 rebuilds the link lists first. Events from any other
 * chassis make this faceplate unregister from that chassis's event handler. A selection change
 * also rebuilds the link lists before the superclass handles it.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Mustang;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.util.ImageLoader;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.ImageIcon;

/**
 * This class is a faceplate for a mustang.
 */

public class MustangFaceplate extends SwitchBlade20_4GbFaceplate
{
    private static final int PORT_0_X = 11;
    private static final int PORT_0_Y = 13;

    private static final int PORT_1_X = 112;
    private static final int PORT_1_Y = 177;

    private static final int PORT_15_X = 11;
    private static final int PORT_15_Y = 36;

    private static final int PORT_OFFSET_X =  30;
    private static final int PORT_OFFSET_Y =  23;

    PortMappingLinkRenderer portMappingRenderer = new PortMappingLinkRenderer(this);

    public MustangFaceplate(Mustang fcSwitch)
    {
	super(fcSwitch, new ImageIcon(ImageLoader.getImage("Faceplate/MustangFaceplate.gif")));
    }

    public MustangFaceplate(Mustang fcSwitch, ImageIcon faceplate)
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
	// Rebuilds the links before the superclass handles the selection change.
	portMappingRenderer.makePortMappingLinkLists();
	super.fireSelectionChanged();
    }

    @Override
    protected Point getPortLocation(FCPort port)
    {
	int portNum = port.getPortNumber();

	// Ports that are not manageable have no position and throw.
	if(!port.isManageable())
	    throw new IllegalArgumentException(port.toString());

	else if(port.isInternalPort())
	{
	    // Internal ports run in a row from port 1; port 3 gives x = 112 + 2*30 = 172 and y = 177.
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
