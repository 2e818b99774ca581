/*
 * Holds a zone-set tree under an error label inside a tab, and decides when new zoning data must
 * be pushed into the tree. setZones compares the checksum and timestamp of the last zoning read,
 * and the nickname timestamp, against the current values. It rebuilds the tree only when something
 * changed or the last read failed, and repaints it either way. The other public methods pass
 * straight through to the tree.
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
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class embodies the functionality associated with a fabric zoning tabpanel.
 */

public class ZoningTabPanel extends JPanel implements OrderedTab
{
  private ZoneSetTree zoneDbSetTree;
  private JLabel errorLabel;
  Vector switchList = null;
  String timeStamp;
  /**
   * Starts true, so the first setZones call always rebuilds the tree.
   */
  boolean errorReading = true;
  long nicknameTimeStamp = 0;
  String checksum;
  int tabOrder;


  public ZoningTabPanel(Fabric fabric, Zones zones,
                        boolean enableEdit, boolean showNicknames, boolean showWwns,
                        MouseListener treeListener, int tabOrder)
  {
    this.tabOrder = tabOrder;

    errorLabel = new JLabel(" ");

    // The same label object is handed to the tree and placed above it in jbInit.
    zoneDbSetTree = new ZoneSetTree(null, fabric, zones,
                                    showNicknames, showWwns,
                                    treeListener, errorLabel, enableEdit);
    try
    {
      // If layout fails, the stack trace is printed and construction still completes.
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }


  public void setOutOfSync(boolean set) {
    zoneDbSetTree.setOutOfSync(set);
  }

  public int getScrollPos() {
    return zoneDbSetTree.getScrollPos();
  }

  public int getTabOrder()
  {
    return tabOrder;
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

  public void setZones(Fabric fabric, Zones zones, boolean inProgress)
  {
    boolean forceReread = true;

    if (zones!=null) {
      if (zones instanceof Sanbox2Zones) {
        Sanbox2Zones sanboxZones = (Sanbox2Zones)zones;
        // Skipping the reread needs all of these: a clean previous read, a stored checksum and
        // timestamp, a recorded nickname timestamp, and no change in any of the three.
        if (!errorReading && timeStamp!=null && checksum!=null &&
            nicknameTimeStamp != 0 &&
            sanboxZones.isChecksumTheSame(checksum) &&
            sanboxZones.isTimeStampTheSame(timeStamp) &&
            nicknameTimeStamp == Nicknames.getCurrentNicknameTimeStamp()) {
          forceReread = false;
        }

        // These values are stored after the comparison, so they become the baseline for the next
        // call.
        errorReading = sanboxZones.getErrorReading();

        //
        // The timeStamp is assumed to be valid -
        // even if there was an errorReading on it.
        //
        timeStamp = sanboxZones.getTimeStamp();
        checksum = sanboxZones.getChecksum();
      } else {
        // Zones of any other type, or null zones, clear the baseline and leave forceReread true,
        // so the next Sanbox2 call also rebuilds.
        checksum = null;
        timeStamp = null;
      }
    } else {
      checksum = null;
      timeStamp = null;
      forceReread = true;
    }

    if (forceReread) {
      // Recording the nickname timestamp here ties it to the data the tree was last built from.
      nicknameTimeStamp = Nicknames.getCurrentNicknameTimeStamp();
      zoneDbSetTree.setZones(fabric, zones, inProgress);
    }
    zoneDbSetTree.repaint();
  }

  public ZoneSet getSelectedZoneSet()
  {
    return zoneDbSetTree.getSelectedZoneSet();
  }

} // end ZoningTabPanel
