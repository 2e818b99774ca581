/*
 * A panel that shows a zone-set tree below a one-line error label; the label is passed to the
 * tree. setZones forwards new zoning data to the tree. For Sanbox2Zones it keeps the last time
 * stamp and only repaints, without rebuilding, when the new data carries the same stamp. The other
 * public methods pass straight to the tree.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.zoning.Sanbox2Zones;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.zoning.ZoneSetTree;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ZoningPanel extends JPanel {
    private ZoneSetTree zoneDbSetTree;
    private JLabel errorLabel;
    Vector switchList = null;
    Fabric fabric;
    String timeStamp;

    public ZoningPanel( final Fabric fabric,
			final Zones usedZoneSet,
			final boolean nineteenDotTwoEightEnabled,
			final boolean sanbox2,
			MouseListener mouseListener) 
    {
        this.fabric = fabric;
	// Starting the label with a single space rather than empty text keeps the NORTH row one text
	// line tall.
	errorLabel = new JLabel(" ");
	zoneDbSetTree = new ZoneSetTree( this.fabric, 
					 usedZoneSet, 
					 nineteenDotTwoEightEnabled, 
					 sanbox2, 
					 mouseListener,
					 errorLabel);
	try 
	{
	    jbInit();
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    } // ZoningPanel

    private void jbInit() throws Exception {
	setLayout( new BorderLayout());

	add( errorLabel, BorderLayout.NORTH);
	add( zoneDbSetTree, BorderLayout.CENTER);
    }

    public void selectItemAtPoint( Point point)
    {
	zoneDbSetTree.selectItemAtPoint( point);
    }

    /**
     * Cases: null zones always rebuild and keep the old stamp. Zones that are not Sanbox2Zones
     * rebuild and clear the stamp. Sanbox2Zones rebuild on first sight, when the stored stamp is
     * null. A matching stamp only repaints. The stamp is always replaced by the new one.
     */
    public void setZones( final Fabric fabric, Zones unusedZoneSet)
    {
        // rebuild the tree only when the zoning time stamp changed
        boolean needRefresh = true;
        if (unusedZoneSet != null) {
            if (unusedZoneSet instanceof Sanbox2Zones) {
                Sanbox2Zones s2Zones = (Sanbox2Zones) unusedZoneSet;
                if (timeStamp != null) { // have some zones
                    if (s2Zones.isTimeStampTheSame( timeStamp)) {
                        needRefresh = false;
                    }
                }
                timeStamp = s2Zones.getTimeStamp();
            } else {
                timeStamp = null;
            }
        }
        
        if (needRefresh)
            zoneDbSetTree.setZones( fabric, unusedZoneSet);
        else
            zoneDbSetTree.repaint();
    }

    public ZoneSet getSelectedZoneSet()
    {
       return( zoneDbSetTree.getSelectedZoneSet());
    }
    
}
