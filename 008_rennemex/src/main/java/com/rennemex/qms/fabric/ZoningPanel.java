/*
 * Puts a ZoneSetTree, built from a Zones database, in the centre of the panel, with a label above
 * it that the tree is also given when it is built. Point selection, replacing the zones and
 * reading the selected zone set are all passed straight to the tree, so the panel keeps no zoning
 * state of its own.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.zoning.ZoneSetTree;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ZoningPanel extends JPanel
{
    private ZoneSetTree zoneDbSetTree;
    private JLabel errorLabel;
    Vector switchList = null;

    public ZoningPanel(Zones zoneDb, boolean singleSelectionOnly,
                       boolean defaultZoneAllowed, MouseListener listener)
    {
        // The label starts as a single space rather than empty text, so it keeps one line of
        // height in the NORTH slot before any other text is set.
        errorLabel = new JLabel(" ");
        zoneDbSetTree = new ZoneSetTree(zoneDb, singleSelectionOnly,
                defaultZoneAllowed, listener, errorLabel);
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            // An exception during layout setup is only printed, which leaves a panel whose
            // children may not have been added.
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        setLayout(new BorderLayout());
        add(errorLabel, BorderLayout.NORTH);
        add(zoneDbSetTree, BorderLayout.CENTER);
    }

    public void selectItemAtPoint(Point point)
    {
        zoneDbSetTree.selectItemAtPoint(point);
    }


    public void setZones(Zones zoneDb)
    {
        zoneDbSetTree.setZones(zoneDb);
    }


    public ZoneSet getSelectedZoneSet()
    {
        return zoneDbSetTree.getSelectedZoneSet();
    }

}
