/*
 * Builds a panel with two tabs along the bottom, a name-server view and a scrollable switch view,
 * and passes one blade list to both. The constructor calls jbInit and then setSymmetrix with an
 * empty Vector, so both tabs start with an empty list. setSymmetrix hands the panels a fresh copy
 * of the blades, while setBladesSelected passes the caller's Vector itself.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Symmetrix;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class SymmetrixTabPanel extends JPanel {
  public NameServerPanel nameServerPanel = new NameServerPanel();

  public JTabbedPane tabbedPane;
  public SwitchDisplayPanel switchDisplayPanel = null;
  public PortCountersPanel portCountersPanel = new PortCountersPanel();

  /**
   * If jbInit throws, the exception is only printed, and setSymmetrix still runs.
   */
  public SymmetrixTabPanel (Symmetrix symmetrix) {
    try {
      jbInit(symmetrix);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    setSymmetrix(symmetrix, new Vector());
  }

  public NameServerPanel getNameServerPanel() {
    return nameServerPanel;
  }


  private void jbInit(Symmetrix symmetrix) throws Exception {
    Vector swList = new Vector();
    switchDisplayPanel = new SwitchDisplayPanel(swList);


    this.setToolTipText("SymmetrixTabPanel");
    tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
    tabbedPane.addTab(SymmetrixTreeControl.getResource("TopologyTabPanel.nameServer"), null, nameServerPanel, SymmetrixTreeControl.getResource("TopologyTabPanel.nameServerTT"));
    tabbedPane.addTab(SymmetrixTreeControl.getResource("TopologyTabPanel.switch"), null, new JScrollPane(switchDisplayPanel), SymmetrixTreeControl.getResource("TopologyTabPanel.switchTT"));


    tabbedPane.setSelectedIndex(0);
    setLayout(new GridLayout(1,1));
    add(tabbedPane);
  }

  public void setSymmetrix(Symmetrix symmetrix, Vector blades) {
    // Both panels get this one copy, so later edits to the caller's Vector do not reach them.
    Vector selection = new Vector();
    int size = blades.size();
    for (int i=0; i< size; i++)
    {
      selection.add(blades.elementAt(i));
    }

    switchDisplayPanel.setSwitchList(selection);
    nameServerPanel.setSwitchList(selection);
  }

  /**
   * Both panels receive the caller's own Vector instance, with no copy made.
   */
  public void setBladesSelected(Vector blades)
  {
    switchDisplayPanel.setSwitchList(blades);
    nameServerPanel.setSwitchList(blades);
  }
}
