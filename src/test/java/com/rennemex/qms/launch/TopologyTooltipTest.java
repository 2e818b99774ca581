package com.rennemex.qms.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.loox.jloox.LxGroup;
import com.loox.jloox.LxLink;
import com.loox.jloox.LxRectangle;

import java.awt.Color;

import org.junit.Test;

/**
 * The launcher's tooltip toggle: over a group the main view names it, over a link it tells the
 * link state by colour, and with tooltips off it shows none.
 */
public class TopologyTooltipTest
{
    @Test
    public void tooltipNamesGroupsAndLinkStatesUntilSwitchedOff()
    {
        GraphicComponents comps = new GraphicComponents();
        ExtLxView view = comps.getView();
        LxGroup host = new LxGroup();
        LxRectangle icon = new LxRectangle();
        icon.setSize(50, 50);
        icon.setLocation(0, 0);
        host.add(icon);
        host.setName("fchost1");
        comps.getGraph().add(host);
        LxRectangle port = new LxRectangle();
        port.setLocation(300, 20);
        comps.getGraph().add(port);
        LxLink link = new LxLink(icon.getHandle(4), port.getHandle(8));
        link.setLineColor(Color.green);
        comps.getGraph().add(link);

        // The view starts at zoom 0.8, so graph point (20, 20) is view point (16, 16).
        view.contains(16, 16);
        assertEquals("Name: fchost1", view.getToolTipText());
        view.contains(160, 20);
        assertEquals("On Line", view.getToolTipText());
        view.setToolTip(false);
        view.contains(16, 16);
        assertNull(view.getToolTipText());
    }
}
