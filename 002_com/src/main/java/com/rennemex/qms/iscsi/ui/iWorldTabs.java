package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Trace;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * <code>iWorldTabs</code> maintains the GUI elements to display information
 * about the world
 */

public class iWorldTabs extends JTabbedPane
{
  private WorldInfoTabPanel m_WorldInfoTab;
  private JScrollPane m_InfoPane;

  /** Creates iWorldTabs with the world information tab */
  public iWorldTabs()
  {
    super();
    Trace.traceAt(Trace.LEVEL_MEM, "In WorldTabs");

    // The world view has a single tab whose panel is wrapped in a scroll pane.
    m_WorldInfoTab = new WorldInfoTabPanel ();
    m_InfoPane = new JScrollPane(m_WorldInfoTab);

    add (iSCSIConstants.getExtString("iscsi.main.application.world.tabname"), m_InfoPane);

    Trace.traceAt(Trace.LEVEL_MEM, "Out WorldTabs");
  }

  /** Removes all the tabs */

  public void removeAll()
  {
    Trace.traceAt(Trace.LEVEL_LOW, "In WorldTabs.removeAll");

    super.removeAll ();

    Trace.traceAt(Trace.LEVEL_LOW, "Out WorldTabs.removeAll");
  }

  /** Free the resources */
  protected void finalize() throws Throwable
  {
    Trace.traceAt(Trace.LEVEL_MEM, "In WorldTabs.finalize");

    // Removes the tab before the panel and scroll pane references are cleared.
    removeAll ();

    m_WorldInfoTab = null;
    m_InfoPane = null;

    super.finalize ();

    Trace.traceAt(Trace.LEVEL_MEM, "Out WorldTabs.finalize");
  }
}
