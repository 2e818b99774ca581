/*
 * Attaches a one-item Diagnostics popup menu to the link passed in at construction whenever a
 * popup is requested on that link.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxLink;
import com.loox.jloox.LxMouseAdapter;
import com.loox.jloox.LxMouseEvent;

import javax.swing.JPopupMenu;

class TopologyDiagnosticsLinkAdapterB extends LxMouseAdapter {
  private final Topology topology;

  private final LxLink switchPortAndDeviceTopLink;

  TopologyDiagnosticsLinkAdapterB(Topology topology, LxLink switchPortAndDeviceTopLink) {
    this.topology = topology;
    this.switchPortAndDeviceTopLink = switchPortAndDeviceTopLink;
  }

  public void mousePopup(LxMouseEvent e) {
    // A new menu is built on every popup request, so no menu state carries over from one request
    // to the next.
    JPopupMenu linePopUp = new JPopupMenu();
    linePopUp.add("Diagnostics");
    switchPortAndDeviceTopLink.setPopupMenu(linePopUp);
  }

}
