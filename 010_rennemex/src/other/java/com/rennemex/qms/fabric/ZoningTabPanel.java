/*
 * A tab panel that shows a ZoneSetTree with an error label above it and passes selection, scroll,
 * sync and selected-zone-set requests through to the tree. setZones hands new zoning data to the
 * tree. For Sanbox2 zones it skips the rebuild when the last read had no error and the checksum,
 * timestamp and nickname timestamp all match the values saved on the previous call. The tree is
 * repainted in either case.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.zoning.Sanbox2Zones;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.zoning.ZoneSetTree;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ZoningTabPanel extends JPanel implements OrderedTab
{
  private ZoneSetTree zoneDbSetTree;
  private JLabel errorLabel;
  Vector switchList = null;
  String timeStamp;
  boolean errorReading = true;
  Date nicknameTimeStamp;
  String checksum;
  int tabOrder;
  
  public ZoningTabPanel(Fabric fabric, Zones zones, boolean allowEdit, boolean showCommit, MouseListener mouseListener, int tabOrder )
  {
    this.tabOrder = tabOrder;
    errorLabel = new JLabel(" ");
    // The tree gets the same label that this panel shows at the top.
    zoneDbSetTree = new ZoneSetTree(null, fabric, zones, allowEdit, showCommit, mouseListener, errorLabel);
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setOutOfSync(boolean inSync) {
  	zoneDbSetTree.setOutOfSync(inSync);
  }
  
  public int getScrollPos() {
  	return zoneDbSetTree.getScrollPos();
  }
  
  public int getTabOrder() {
  	return tabOrder;
  }
  
  private void jbInit()
  throws Exception
  {
    this.setLayout( new BorderLayout() );
    this.add( errorLabel, BorderLayout.NORTH );
    this.add( zoneDbSetTree, BorderLayout.CENTER );
  }
  
  public void selectItemAtPoint(Point p)
  {
  	zoneDbSetTree.selectItemAtPoint(p);	
  }
  
  public void setZones( Fabric fabric, Zones zones )
  {
	// Rebuilding is the default and only the Sanbox2 branch can turn it off, so null zones or
	// other zone types are always rebuilt.
	boolean updatedDisplay = true;
	if( zones!=null ) {
	  if( zones instanceof Sanbox2Zones ) {
		// Skip the rebuild only when nothing has changed since the last read
  		if( errorReading || timeStamp==null || checksum==null || nicknameTimeStamp==null
  			|| !((Sanbox2Zones)zones).isChecksumTheSame(checksum)
			|| !((Sanbox2Zones)zones).isTimeStampTheSame(timeStamp)
  			|| !Nicknames.getNicknameTimeStamp().equals(nicknameTimeStamp) )
  				updatedDisplay=true;  			
  		
		else
			updatedDisplay=false;
  		

  		// These values are saved after the comparison, so the next call compares against this
  		// read; a read that had an error forces the next call to rebuild.
  		errorReading = ((Sanbox2Zones)zones).getErrorReading();


  		timeStamp = ((Sanbox2Zones)zones).getTimeStamp();
  		checksum = ((Sanbox2Zones)zones).getChecksum();
	
	  } else {
		// Clearing timeStamp makes the next Sanbox2 call rebuild.
		timeStamp = null;
	  }
	} else {
	  timeStamp = null;
	}

    if( updatedDisplay ) {
  	  // The nickname time is recorded only on a rebuild, so any nickname change since the last
  	  // rebuild triggers the next one.
  	  nicknameTimeStamp = Nicknames.getNicknameTimeStamp();
  	  zoneDbSetTree.setZones( fabric, zones );
    }
    zoneDbSetTree.repaint();
  }
  
  public ZoneSet getSelectedZoneSet() {
  	return zoneDbSetTree.getSelectedZoneSet();
  }
  
}
