/*
 * Shows a selected target in two tabs: an information tab wrapped in a scroll pane and a LUN list
 * tab. A skin setting chooses either the graphic TargetInfoTabPanel or the TargetInformationPanel
 * for the information tab. update() forwards new adapter and target data to whichever panel was
 * built and to the LUN list. updateConfigListeners moves this object's registration from one HBA
 * to another, and configurationChanged refreshes the tabs with the stored data when the changed
 * HBA matches the port selected in the tree window.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.ConfigurationListener;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.TargetInformationPanel;
import com.rennemex.qms.iscsi.TargetLUNListPanel;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.util.Trace;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * <code>iTargetTabs</code> maintains the Target GUI elements to display
 * information for the iSCSI agent.
 */

public class iTargetTabs extends JTabbedPane implements ConfigurationListener
{
  private static final String TARGET_INFO_TAB_TITLE =
    iSCSIConstants.getExtString("iscsi.target_info.tab.title", "Target Information");
  private static final String TARGET_LUNLIST_TAB_TITLE =
    iSCSIConstants.getExtString("iscsi.target_lunlist.tab.title", "LUN List");

  /**
   * Read once when the class loads, with "true" as the default argument; any value other than
   * "true", ignoring case, selects the text panel. Because it is constant, exactly one of the two
   * info panel fields below is ever built.
   */
  private static final boolean TARGET_USE_GRAPHIC_PANEL =
      SkinConstants.getString("device.use.graphic.panel", "true").equalsIgnoreCase("true");

  private TargetInformationPanel m_TargetInfoPanel = null;
  private TargetInfoTabPanel m_TargetInfoTab = null;
  private TargetLUNListPanel m_TargetLUNListTab = null;

  private HBA    m_Adapter;
  private Host   m_Host;
  private FullHost m_RHost;
  private Target m_Target;
  private JScrollPane m_InfoPane;

  /**
   * Creates iTargetTabs for the selected target
   * @param target to display information for
   */
  public iTargetTabs(FullHost rhost, HBA adapter, Target target)
  {
    super ();
    Trace.traceAt(Trace.LEVEL_MEM, "in iTargetTabs");

    m_Target = target;
    m_RHost = rhost;
    // Derived from rhost, so rhost must be non-null.
    m_Host = m_RHost.getHost();
    m_Adapter = adapter;

    if (TARGET_USE_GRAPHIC_PANEL) {
        m_TargetInfoTab = new TargetInfoTabPanel(m_Adapter, m_Target);
        m_InfoPane = new JScrollPane(m_TargetInfoTab);
    } else {
        m_TargetInfoPanel = new TargetInformationPanel(false);
        m_InfoPane = new JScrollPane(m_TargetInfoPanel);
    }

    m_TargetLUNListTab = new TargetLUNListPanel(false);

    add (TARGET_INFO_TAB_TITLE, m_InfoPane);
    add (TARGET_LUNLIST_TAB_TITLE, m_TargetLUNListTab);

    Trace.traceAt(Trace.LEVEL_MEM, "out iTargetTabs created");
  }

  /** Updates the GUI with new Target and Adapter data */
  public void update (HBA adapter, Target target, boolean configStatusChangeOnly)
  {
    m_Target = target;
    m_Adapter = adapter;

    // This branch matches the one in the constructor, so the panel it calls is the one that was
    // built and is non-null.
    if (TARGET_USE_GRAPHIC_PANEL) {
        m_TargetInfoTab.setData(m_Adapter, m_Target);
    } else {
        m_TargetInfoPanel.setData(m_Adapter, m_Target, configStatusChangeOnly);
    }
    m_TargetLUNListTab.setData(m_Adapter, m_Target, configStatusChangeOnly);
  }

    /**
     * A non-HBA argument throws ClassCastException, which is caught and logged here along with
     * other errors rather than reaching the notifier. On a match, the stored adapter and target
     * are reused with configStatusChangeOnly set to true.
     */
    public void configurationChanged(Object obj) {
        try {
            HBA hbaWithChange = (HBA)obj;
            HBA hbaSelected = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBAPortInPath();
            if (hbaSelected != null && hbaSelected.basicEquals(hbaWithChange)) {
                boolean configStatusChangeOnly = true;
                update(m_Adapter, m_Target, configStatusChangeOnly);
            }
        } catch (Exception ex) {
            Trace.warn("Error in iTargetTabs.configurationChanged() - " + ex.getMessage());
            ex.printStackTrace();
        }
    }

  /** Removes all the tabs */
  public void removeAll()
  {
    super.removeAll ();
  }

  /** Free the resources */
  protected void finalize() throws Throwable
  {
    removeAll ();

    m_Target = null;
    m_Host = null;
    m_RHost = null;
    m_Adapter = null;

    m_TargetInfoPanel = null;
    m_TargetInfoTab = null;
    m_TargetLUNListTab = null;

    super.finalize ();
  }

    /**
     * Either argument may be null. Pass the previously watched HBA as priorHBA, or this object
     * stays registered on it and keeps receiving its changes.
     */
    public void updateConfigListeners(HBA priorHBA, HBA newHBA) {
        if (priorHBA != null) {
            priorHBA.removeConfigurationListener(this);
        }
        if (newHBA != null) {
            newHBA.addConfigurationListener(this);
        }
    }

}
