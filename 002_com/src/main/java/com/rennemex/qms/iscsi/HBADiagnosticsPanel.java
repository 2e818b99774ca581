/*
 * Lays out a diagnostics view for one HBA: the node info panel on top, a tabbed pane of ping, logs
 * and advanced tabs in the middle, and start and stop buttons below. Tab changes and setData
 * record the selected tab and switch the buttons, which act only on the ping or advanced tab and
 * are enabled only when the HBA is configured and the logs tab is not selected. setData pushes a
 * new HBA into each tab while holding the lock of the HBA's host, and getData pulls entries from
 * the ping and advanced tabs back into an HBA.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HBADiagnosticsPanel
    extends HBAPortBasePanel implements ActionListener, ChangeListener {

  public static final String PING = "Ping";
  public static final String ADVANCED = "Advance";
  /**
   * Card name for the tabbed pane, the only card added to the card panel.
   */
  public static final String DIAG_TABS = "DIAG";

  //Start Button
  private JButton m_StartButton;
  //Stop Button
  private JButton m_StopButton;

  //Card Layout manager of the card panel.
  private CardLayout m_CardLayout;
  //Panel that contains the card panel swapped out.
  private JPanel m_CardPanel;
  private JTabbedPane m_DiagTabs;

  private PingPanel m_PingTab;
  private JScrollPane m_PingScrollPane;
  private LogsPanel m_LogsTab;
  private JScrollPane m_LogsScrollPane;
  private AdvancedDiagnosticsPanel m_AdvancedTab;

  /**
   * Holds the tab component the buttons act on; the ping and logs tabs are their scroll panes
   * while the advanced tab is the panel itself, so comparisons must use these same objects.
   */
  private Component m_SelectedDiagTab = null;
  private HBA m_HBA = null;

  private static final String PING_TAB_LABEL = iSCSIConstants.getExtString("iscsi.hba.diagnostics.ping.tab.label");

  private static final String LOGS_TAB_LABEL = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.tab.label");

  private static final String ADVANCED_TAB_LABEL = iSCSIConstants.getExtString("iscsi.hba.diagnostics.advanced.tab.label");

  public HBADiagnosticsPanel(HBA hba) {
    super( new BorderLayout());

    // Stored before createDiagTabs runs, since that hands it to the new PingPanel.
    m_HBA = hba;

    JPanel panel = new JPanel(new BorderLayout(10, 10));
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));

    panel.add(createNodeInfoPanel(), BorderLayout.NORTH);

    //Create a CardLayout layout and the panel that all the cards used will load into.
    m_CardLayout = new CardLayout();
    m_CardPanel = new JPanel( m_CardLayout, true);
    m_CardPanel.setMinimumSize(m_CardPanel.getMinimumSize());

    //Diag Tabs
    m_DiagTabs = createDiagTabs();
    m_DiagTabs.addChangeListener( this);
    m_CardPanel.add( m_DiagTabs, DIAG_TABS);

    m_CardPanel.setMinimumSize(m_CardPanel.getMinimumSize());
    panel.add( m_CardPanel, BorderLayout.CENTER);

    panel.add(createButtonPanel(), BorderLayout.SOUTH);

    add( panel, BorderLayout.CENTER);

    //Default diag tabs started with is the ping tab.
    m_SelectedDiagTab = m_PingScrollPane;
  }

  private JPanel createButtonPanel() {
    JPanel panel = new JPanel();

    m_StartButton =
        new JButton(
            iSCSIConstants.
            getExtString(
                "iscsi.hba.diagnostics.start.button.label"
                ));

    // Alt+G and Alt+P trigger start and stop.
    m_StartButton.setMnemonic(KeyEvent.VK_G);

    m_StopButton =
        new JButton(
            iSCSIConstants.getExtString(
                "iscsi.hba.diagnostics.stop.button.label"));

    m_StopButton.setMnemonic(KeyEvent.VK_P);

    m_StartButton.addActionListener(this);
    m_StopButton.addActionListener(this);

    panel.add(m_StartButton);
    panel.add(m_StopButton);

    // Both start enabled; setData and stateChanged later tie them to the HBA's configured state.
    m_StartButton.setEnabled(true);
    m_StopButton.setEnabled(true);

    return panel;
  }

  private JTabbedPane createDiagTabs() {
    JTabbedPane tabbedPane = new JTabbedPane();

    //Ping Tab
    m_PingTab = new PingPanel(m_HBA);
    m_PingScrollPane = new JScrollPane(m_PingTab);
    tabbedPane.add(PING_TAB_LABEL, m_PingScrollPane);

    //Logs Tab
    m_LogsTab = new LogsPanel();
    m_LogsScrollPane = new JScrollPane(m_LogsTab);
    tabbedPane.add(LOGS_TAB_LABEL, m_LogsScrollPane);

    //Advanced Tab
    m_AdvancedTab = new AdvancedDiagnosticsPanel();
    tabbedPane.add(ADVANCED_TAB_LABEL, m_AdvancedTab);

    //Start out with Ping as the default tab
    m_SelectedDiagTab = tabbedPane.getSelectedComponent();

    return tabbedPane;
  }

  public void stateChanged( ChangeEvent e) {
    if( e.getSource() == m_DiagTabs) {
      m_DiagTabs.getSelectedComponent();
    }

    m_SelectedDiagTab = m_DiagTabs.getSelectedComponent();

    // Saves the ping and advanced tabs' entries into the HBA on every tab switch, before focus
    // moves.
    getData( m_HBA);

    if (m_SelectedDiagTab == m_PingScrollPane) {
      m_PingTab.setFieldFocus();
    }

    if (m_SelectedDiagTab == m_LogsScrollPane) {
      m_StartButton.setEnabled( false);
      m_StopButton.setEnabled( false);
    }
    else {
      m_StartButton.setEnabled( m_HBA.isConfigured());
      m_StopButton.setEnabled( m_HBA.isConfigured());
    }
  }

  public void setData( HBA hba) {
    m_HBA = hba;

    // Synchronizes on the HBA's host so this refresh does not interleave with other code locking
    // the same host.
    synchronized( hba.getHost())
    {
      super.setData( hba, false);

      m_LogsTab.setData( hba);
      m_PingTab.setData( hba);
      m_AdvancedTab.setData( hba);

      //Adv Diag supported, then make adv diag tab enabled
      int diagIndex = m_DiagTabs.indexOfTab( ADVANCED_TAB_LABEL);
      if (diagIndex >= 0 && diagIndex < m_DiagTabs.getTabCount()) {
        m_DiagTabs.setEnabledAt( diagIndex, hba.isAdvDiag_Supported());
        Trace.traceAt(Trace.LEVEL_TRACE, "setEnabledAt = " + hba.isAdvDiag_Supported());

        if ( !hba.isAdvDiag_Supported() && m_DiagTabs.getSelectedIndex() == diagIndex) {
          m_DiagTabs.setSelectedIndex(0);
        }
      }

      if (hba != null) {
        boolean hbaConfigured = hba.isConfigured();

        m_StartButton.setEnabled( hbaConfigured);
        m_StopButton.setEnabled( hbaConfigured);
      }

      // The logs tab rule is applied last so it overrides the configured-state enable above.
      if (m_SelectedDiagTab == m_LogsScrollPane) {
        m_StartButton.setEnabled( false);
        m_StopButton.setEnabled( false);
      }
      else {
        m_StartButton.setEnabled( hba.isConfigured());
        m_StopButton.setEnabled( hba.isConfigured());
      }
    }
  }

  public void getData( HBA hba) {
    m_PingTab.getData( hba);
    m_AdvancedTab.getData( hba);
  }

  public void actionPerformed( ActionEvent e) {
    Object src = e.getSource();

    if( src == m_StartButton) {
      // On the logs tab neither button does anything.
      if( m_SelectedDiagTab == m_PingScrollPane) {
        m_PingTab.performPing();
      }
      else if( m_SelectedDiagTab == m_AdvancedTab) {
        m_AdvancedTab.performTest();
      }
    }
    else if( src == m_StopButton) {
      if( m_SelectedDiagTab == m_PingScrollPane) {
        m_PingTab.stopPing( m_HBA);
      }
      else if( m_SelectedDiagTab == m_AdvancedTab) {
        m_AdvancedTab.stopTest( m_HBA);
      }
    }
  }
}
