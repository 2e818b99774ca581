/*
 * Provides the Swing panel for one HBA port's Send Targets discovery list, with the iSNS discovery
 * settings below it and Refresh/Save buttons at the bottom. setData binds an HBA and loads it into
 * the table model and the iSNS sub-panel, and getData writes both back. The add, remove and select
 * buttons edit the model in place and export the send-target list to the host. "Discover Selected
 * Now" sorts the selected rows into persistent and interactive groups, warns about rows it cannot
 * use, and queues save or interactive operations on the host. operationComplete then reports each
 * result and refreshes the discovered-targets window, and HBA and host access is done while
 * holding the lock of hba.getHost().
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.AutoDiscoverPanel;
import com.rennemex.qms.iscsi.CompareDetailsDialog;
import com.rennemex.qms.iscsi.HBAPortBasePanel;
import com.rennemex.qms.iscsi.IPEditorDialog;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.DevDBEntryList;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.ops.InteractiveSendTargetOperation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.SaveTargetSettingsOperation;
import com.rennemex.qms.iscsi.ui.images.ImageResource;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Listens to its own table buttons and to completion events of the discovery operations it queues.
 * It also implements table-model and mouse callbacks.
 */
public class TargetDiscoveryConfigWindow extends HBAPortBasePanel
  implements ActionListener, TableModelListener, OperationListener, MouseListener
{
  JScrollPane m_TargetScrollPane;
  /**
   * Table view over m_TargetModel; stopEditing commits any open cell edit before the model is read
   * or changed.
   */
  private ScrollingTable m_TargetTable;
  /**
   * Holds the DevDBEntry rows shown in the table; row indexes used throughout this class are
   * indexes into its getDevDBEntries array.
   */
  private SendTargetConfigModel m_TargetModel;
  /**
   * iSNS settings sub-panel; its own haveSettingsChanged is the only input to this panel's
   * haveSettingsChanged.
   */
  private AutoDiscoverPanel m_AutoDiscoverTab;
  private JButton m_AddButton;
  private JButton m_RemoveButton;
  private JButton m_DiscovNowButton;
  private JButton m_SelectAllButton;
  private JButton m_UnSelectAllButton;
  private JButton m_SaveButton;
  private JButton m_RefreshButton;
  /**
   * Pixel widths applied by setColumnWidths: column 0 takes the IP width, 1 persist, 2 persist ID,
   * 3 CHAP index, 4 CHAP bidi, and 5 the select width when the model has more than five columns.
   */
  public static final int IP_ADDRESS_COLUMN_WIDTH = 77;
  public static final int PERSIST_COLUMN_WIDTH = 55;
  public static final int PERSIST_ID_COLUMN_WIDTH = 26;
  public static final int CHAP_INDEX_COLUMN_WIDTH = 55;
  public static final int CHAP_BIDI_COLUMN_WIDTH = 26;
  public static final int SELECT_COLUMN_WIDTH = 26;
  public static final int COLUMN_MIN_WIDTH = 20;
  /**
   * createTargetPanel writes the same 540 x 175 size as literals, so a change here has to be
   * repeated there.
   */
  private static final int TARGET_WINDOW_MIN_HORIZONTAL_SIZE = 540;
  private static final int TARGET_WINDOW_MIN_VERTICAL_SIZE = 175;

  /**
   * HBA port currently shown, set by setData and null until then; setActions treats null as the
   * network-settings case.
   */
  HBA m_HBA = null;

  /**
   * Only false in this class, so createTargetPanel always adds the add, remove and selection
   * buttons.
   */
  private boolean m_CompareDialog = false;
  private CompareDetailsDialog m_CompareDetailsDialog;

  /**
   * Window refreshed after an interactive discovery; it stays null until
   * setDiscoveredTargetsWindow is called, and the refresh is skipped while it is null.
   */
  private DiscoveredTargetsWindow m_DiscoveredTargetsWindow = null;

  /**
   * The constructor and createTargetPanel use these same texts as literals rather than these
   * constants.
   */
  private static final String TARGET_TABLE_TITLE = "  Send Targets Discovery Configuration  ";

  private static final String ISNS_TITLE = "  iSNS Automatic Discovery Configuration  ";
  /**
   * Message texts are looked up through iSCSIConstants once, when the class is initialised.
   */
  private static final String STANDARD_LOGIN_FAIL_MESSAGE = iSCSIConstants.getMsgString("iscsi.interactive.st.basic_loginfailure.message");
  private static final String UNKNOWN_LOGIN_FAIL_MESSAGE = iSCSIConstants.getMsgString("iscsi.interactive.st.unknown_loginfailure.message");
 
  private static final String LOGIN_FAIL_TITLE = iSCSIConstants.getMsgString("iscsi.interactive.loginfailure.title");
  private static final String DUP_ENTRY_MESSAGE = iSCSIConstants.getMsgString("iscsi.interactive.dup_entry.message");
  private static final String DUP_ENTRY_TITLE = iSCSIConstants.getMsgString("iscsi.interactive.dup_entry.title");

  private static final String NON_VALID_INTERACTIVE_MESSAGE1 = iSCSIConstants.getMsgString("iscsi.interactive.nonvalid.interactive.message1");
  private static final String NON_VALID_INTERACTIVE_MESSAGE2 = iSCSIConstants.getMsgString("iscsi.interactive.nonvalid.interactive.message2");
  private static final String NON_VALID_INTERACTIVE_TITLE = iSCSIConstants.getMsgString("iscsi.interactive.nonvalid.interactive.title");

  private static final String NON_VALID_IPV4_MESSAGE1 = iSCSIConstants.getMsgString("iscsi.interactive.nonvalid.ipv4.message1");
  private static final String NON_VALID_IPV4_MESSAGE2 = iSCSIConstants.getMsgString("iscsi.interactive.nonvalid.ipv4.message2");
  private static final String NON_VALID_IPV4_TITLE = iSCSIConstants.getMsgString("iscsi.interactive.nonvalid.ipv4.title");
  private static final String NON_VALID_IPV6_MESSAGE1 = iSCSIConstants.getMsgString("iscsi.interactive.nonvalid.ipv6.message1");
  private static final String NON_VALID_IPV6_MESSAGE2 = iSCSIConstants.getMsgString("iscsi.interactive.nonvalid.ipv6.message2");
  private static final String NON_VALID_IPV6_TITLE = iSCSIConstants.getMsgString("iscsi.interactive.nonvalid.ipv6.title");

  /**
   * setActions puts one of these two labels on the Save button, depending on the bound HBA.
   */
  private static final String SAVE_ISNS_AND_PORT_BUTTON_LABEL = iSCSIConstants.getMsgString("iscsi.discoverconfig.save.isns_and_port.button.label", "Save iSNS & Port Settings");
  private static final String SAVE_ISNS_AND_NETWORK_BUTTON_LABEL = iSCSIConstants.getMsgString("iscsi.discoverconfig.save.isns_and_network.button.label", "Save iSNS & Network Settings");


  /**
   * An extended status equal to this value gets the standard login-failure text; any other
   * positive status gets the unknown-failure text.
   */
  private static final int SDMGT_DEVICE_NOT_READY = 0x20000079;

  /**
   * Builds the whole layout once: Send Targets table in the centre, iSNS panel below it, and
   * Refresh/Save at the bottom. No HBA is bound until setData.
   */
  public TargetDiscoveryConfigWindow()
  {
    
    super(new BorderLayout());

    // The model must exist before createTargetPanel runs, because the table is built on it there.
    m_TargetModel = new SendTargetConfigModel(false);
    JPanel tabPanel = new JPanel(new BorderLayout(5, 5));
    // These buttons stay blank and inert until setActions gives them actions.
    JPanel buttonPanel = createButtonPanel();

    tabPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

    boolean wizardMode = false;

    m_AutoDiscoverTab = new AutoDiscoverPanel(wizardMode, null);
    tabPanel.add(createTargetPanel(), "Center");

    JPanel iSNSPanel = new JPanel(new BorderLayout(5, 5));
    iSNSPanel.setBorder(new EtchedBorder());
    // This border replaces the plain etched border set on the previous line.
    iSNSPanel.setBorder(new TitledBorder(new EtchedBorder(), "  iSNS Automatic Discovery Configuration  "));
    JPanel iSNSPanelInner = new JPanel(new BorderLayout(5, 5));
    iSNSPanelInner.setBorder(new EtchedBorder());
    iSNSPanelInner.add(m_AutoDiscoverTab, "Center");
    iSNSPanel.add(iSNSPanelInner, "Center");

    tabPanel.add(iSNSPanel, "South");

    add(tabPanel, "Center");

    add(buttonPanel, "South");
  }

  /**
   * Creates the Refresh and Save buttons without text or behaviour; setActions supplies both
   * later.
   */
  private JPanel createButtonPanel()
  {
    JPanel buttonPanel = new JPanel();

    this.m_SaveButton = new JButton();
    this.m_RefreshButton = new JButton();

    buttonPanel.add(this.m_RefreshButton);
    buttonPanel.add(this.m_SaveButton);

    return buttonPanel;
  }

  /**
   * Binds Refresh, then picks the Save action from m_HBA. With no HBA, or an HBA whose iSNS config
   * reports immediate iSNS config support, Save uses saveNetworkAction and the network label;
   * otherwise it uses saveAction and the port label. Because m_HBA is read only here, the choice
   * reflects whatever HBA was bound when this is called.
   */
  public void setActions(Action refreshAction, Action saveAction, Action saveNetworkAction)
  {
    this.m_RefreshButton.setAction(refreshAction);

    if (m_HBA == null) {
      this.m_SaveButton.setAction(saveNetworkAction);
      this.m_SaveButton.setText(SAVE_ISNS_AND_NETWORK_BUTTON_LABEL);
    }
    else if ((m_HBA != null) && ((m_HBA.getiSNSDiscoveryConfig().isImmediateISNSConfigSupport()))) {
      this.m_SaveButton.setAction(saveNetworkAction);
      this.m_SaveButton.setText(SAVE_ISNS_AND_NETWORK_BUTTON_LABEL);
    }
    else {
      this.m_SaveButton.setAction(saveAction);
      this.m_SaveButton.setText(SAVE_ISNS_AND_PORT_BUTTON_LABEL);
    }
    // Both buttons get the larger width and the larger height of the two; for example 120x25 and
    // 90x27 give both buttons 120x27.
    Dimension saveSize = this.m_SaveButton.getPreferredSize();
    Dimension refreshSize = this.m_RefreshButton.getPreferredSize();

    int width = Math.max(saveSize.width, refreshSize.width);
    int height = Math.max(saveSize.height, refreshSize.height);

    Dimension size = new Dimension(width, height);

    this.m_RefreshButton.setPreferredSize(size);
    this.m_SaveButton.setPreferredSize(size);
  }

  /**
   * Dispatches on the source button. Any cell edit in progress is committed first, so the model
   * holds the typed value before rows are added, removed or read.
   */
  public void actionPerformed(ActionEvent evt)
  {
    Object src = evt.getSource();

    stopEditing();

    // Add inserts a blank IPv4 row and asks for an address in an IPEditorDialog. It then keeps the
    // row, replaces it with an IPv6 entry, or drops it.
    if (src == this.m_AddButton) {
      boolean isIPv6Target = false;
      // Taken before the new row is inserted, so the duplicate test compares only with entries
      // that already existed.
      DevDBEntry[] initialList = this.m_TargetModel.getDevDBEntries();
      DevDBEntry ipv4Entry = this.m_TargetModel.createEntry(m_HBA, isIPv6Target); // should always be ipv4
      int row = this.m_TargetModel.addEntry(ipv4Entry);
      int col = 0;
      // The dialog opens only if the table starts editing column 0 of the new row; otherwise a
      // warning is traced instead.
      if (this.m_TargetTable.editCellAt(row, col))
      {
        Component c = this.m_TargetTable.getEditorComponent();
        if (c != null)
        {
          IPEditorDialog editor = new IPEditorDialog(m_HBA);
          editor.setLocationRelativeTo(this);

          editor.setValue(null);
          editor.setVisible(true);
          IPAddr ipValue = (IPAddr)editor.getValue();

          // The chosen address is written into the new row before it is checked.
          this.m_TargetTable.setValueAt(ipValue, row, col);
          editor.dispose();

		  // Make sure this entry is not a duplicate
          if ((ipValue.isUninitialized()) || (DevDBEntryList.containsIP(ipValue, initialList) == true)) {

            stopEditing();
            int[] removedRows = new int[1];
            removedRows[0] = row;
            this.m_TargetModel.removeEntry(row);
            if (DevDBEntryList.containsIP(ipValue, initialList) == true)
            {

              IscsiTreeControl.instance().showMessageDialogWithSyncWait(IscsiTreeControl.instance().getMainWindow(), DUP_ENTRY_MESSAGE + ipValue.toString(), DUP_ENTRY_TITLE, JOptionPane.WARNING_MESSAGE);
            }
          }
          else {
            // loginToSendTargets treats type 0 as IPv4, and here type 1 needs an IPv6 entry. The
            // IPv4 row is replaced by a freshly created IPv6 entry carrying the same address, and
            // addEntry returns that entry's row.
            if (ipValue.getType() == 1) {             
              this.m_TargetModel.removeEntry(row);
              this.m_TargetModel.fireTableDataChanged();              
              isIPv6Target = true;
              DevDBEntry ipv6Entry = this.m_TargetModel.createEntry(m_HBA, isIPv6Target); // should always be ipv6
              ipv6Entry.getNodeInfo().setTargetIPAddress(ipValue);                
              if (m_HBA != null) {
                  // Take the default iSCSI port from the HBA's IPv6 settings
                  ipv6Entry.getDeviceEntry().setIPv6PortNumber(m_HBA.getInitFW().getDevEntry().getIPv6PortNumber());
                  // The generic port is set as well, so readers of getPortNumber see the IPv6
                  // port.
                  ipv6Entry.getDeviceEntry().setPortNumber(m_HBA.getInitFW().getDevEntry().getIPv6PortNumber());
                  // This should not happen
                  if (ipv6Entry.getDeviceEntry().getPortNumber() <= 0) {
                      // Falls back to 3260, the standard iSCSI TCP port; the trace runs after this
                      // reset, so it prints 3260.
                      ipv6Entry.getDeviceEntry().setIPv6PortNumber(3260);
                      ipv6Entry.getDeviceEntry().setPortNumber(3260);
                      Trace.warn("While adding IPv6 iSNS target, Detected Target TCP Port (iSCSI) <= 0: " +
                              ipv6Entry.getDeviceEntry().getPortNumber());
                  }
              }
              else {
                  // With no HBA bound there is no firmware setting to copy, so 3260 is used
                  // directly.
                  ipv6Entry.getDeviceEntry().setIPv6PortNumber(3260);
                  ipv6Entry.getDeviceEntry().setPortNumber(3260);
              }
              row = this.m_TargetModel.addEntry(ipv6Entry); 
            }
          }

          stopEditing();

          // Sorting may move the new row, so the whole table is refreshed rather than one row.
          this.m_TargetModel.sortEntries();
          this.m_TargetModel.fireTableDataChanged();
          if (m_HBA != null) {
            // The export runs under the host's lock, the same lock setData and getData hold.
            synchronized(m_HBA.getHost()) {
              this.m_HBA.getHost().getFullHost().exportSendTargets();
            }
          }
        }
      } else {
        Trace.warn("Failed to start editing.");
      }
      // Runs whether or not the edit could start, so the HBA list follows the model either way.
      this.m_TargetModel.updateHBADiscoveredList();
    } else if (src == this.m_RemoveButton) {
      int[] row = this.m_TargetTable.getSelectedRows();
      this.m_TargetModel.removeEntry(row);
      this.m_TargetModel.updateHBADiscoveredList();
      this.m_TargetModel.fireTableDataChanged();
      if (m_HBA != null) {
          synchronized(m_HBA.getHost()) {
             this.m_HBA.getHost().getFullHost().exportSendTargets();
          }
      }
    }
    else if (src == this.m_SelectAllButton)
    {
      // Sets the discovery flag on every entry, then selects every table row; loginToSendTargets
      // works from the table's row selection.
      DevDBEntry[] entries = this.m_TargetModel.getDevDBEntries();
      if (entries != null) {
        for (int i = 0; i < entries.length; i++)
        {

          entries[i].setDiscovTargetSelected(true);
        }

        this.m_TargetModel.fireTableDataChanged();
      }

      this.m_TargetTable.selectAll();
    }
    else if (src == this.m_UnSelectAllButton)
    {
      unSelectAllEntries();
    }
    else if (src == this.m_DiscovNowButton) {
      stopEditing();
      int[] row = this.m_TargetTable.getSelectedRows();
      loginToSendTargets(row);
      unSelectAllEntries();
    }
  }

  /**
   * Clears the discovery flag on every entry and refreshes the table; the table's row selection is
   * left as it is. A null entry array does nothing.
   */
  public void unSelectAllEntries()
  {
    DevDBEntry[] entries = this.m_TargetModel.getDevDBEntries();
    if (entries != null) {
      for (int i = 0; i < entries.length; i++)
      {

        entries[i].setDiscovTargetSelected(false);
      }

      this.m_TargetModel.fireTableDataChanged();
    }
  }

  /**
   * Sorts the chosen rows into groups, shows a notice for each problem group, and then, unless the
   * security prompt is cancelled, queues persistent and interactive logins. rows must be model row
   * indexes matching getDevDBEntries, and setData must have bound an HBA first, since m_HBA is
   * dereferenced below.
   */
  public void loginToSendTargets(int[] rows)
  {
    DevDBEntry[] entries = this.m_TargetModel.getDevDBEntries();

    // Returns early without clearing flags or refreshing the table.
    if ((rows == null) || (rows.length == 0) || (entries == null) || (entries.length == 0))
    {
      return;
    }

    boolean isIPv4Enabled = HBA.isIPv4ProtocolEnabled(m_HBA);
    // A software initiator counts as IPv6-capable whatever its IPv6 protocol setting is.
    boolean isIPv6Enabled = HBA.isIPv6ProtocolEnabled(m_HBA) || m_HBA.is_SW_INITIATOR();

    DevDBEntryList nonValidInteractiveSTEntries = new DevDBEntryList();

    DevDBEntryList nonValidIPv4Entries = new DevDBEntryList();
    DevDBEntryList nonValidIPv6Entries = new DevDBEntryList();

    DevDBEntryList persistEntries = new DevDBEntryList();
    DevDBEntryList transientEntries = new DevDBEntryList();

    // First match wins for each selected entry: IPv4 on a port without IPv4 goes to nonValidIPv4;
    // other types on a port without IPv6 go to nonValidIPv6; persist-flagged entries go to
    // persistent; interactive-capable HBAs take the rest as transient. Otherwise the entry is
    // forced to persistent and also listed for a notice. For example, a non-persistent IPv4 entry
    // on an IPv4-enabled HBA without interactive support ends up in both persistEntries and
    // nonValidInteractiveSTEntries.
    for (int i = 0; i < entries.length; i++) {
      boolean thisDDBSelected = isSelectedRow(i, rows); // Only operate on one's selected when button pushed
      if (thisDDBSelected) {
          DevDBEntry thisDDB = entries[i];
          boolean isIPv4 = thisDDB.getNodeInfo().getTargetIPAddress().getType() == 0;  
          if ((isIPv4) && (!isIPv4Enabled)) {
              nonValidIPv4Entries.add(thisDDB);
          } else if ((!isIPv4) && (!isIPv6Enabled)) {
              nonValidIPv6Entries.add(thisDDB);
          } else if (thisDDB.isDiscovTargetPersistSelected())
              persistEntries.add(thisDDB);
          else if (this.m_HBA.isInteractiveSendTargetsSupported()) {
              transientEntries.add(thisDDB);
          }
          else {
              thisDDB.setDiscovTargetPersistSelected(true);
              persistEntries.add(thisDDB);
              nonValidInteractiveSTEntries.add(thisDDB);
          }
      }
      // The flag is cleared on every entry, selected or not.
      entries[i].setDiscovTargetSelected(false);
    }

    // Tells the user which entries were switched to persistent; the dialog's result is not used,
    // so the login still goes ahead.
    if (nonValidInteractiveSTEntries.size() > 0)
    {
      String TargetsToLoginMessage = "";
      IscsiTreeControl.instance().showConfirmDialogWithSyncWait(
              IscsiTreeControl.instance().getMainWindow(),
              TargetsToLoginMessage + TargetDiscoveryConfigWindow.NON_VALID_INTERACTIVE_MESSAGE1 + 
              nonValidInteractiveSTEntries.toString2() +  TargetDiscoveryConfigWindow.NON_VALID_INTERACTIVE_MESSAGE2, 
              TargetDiscoveryConfigWindow.NON_VALID_INTERACTIVE_TITLE, 
              2);
    }

    if (nonValidIPv4Entries.size() > 0)
    {
      String TargetsToLoginMessage = "";

      // The prefix is added only when some entries of a usable IP type will still be logged into.
      if ((persistEntries.size() > 0) || (transientEntries.size() > 0))
      {
        TargetsToLoginMessage = "Send Targets Of Correct IP Type Configured for this HBA Port Will Be Logged Into.\n\n";
      }

      IscsiTreeControl.instance().showConfirmDialogWithSyncWait(
              IscsiTreeControl.instance().getMainWindow(),
              TargetsToLoginMessage + TargetDiscoveryConfigWindow.NON_VALID_IPV4_MESSAGE1 + 
              nonValidIPv4Entries.toString2() + TargetDiscoveryConfigWindow.NON_VALID_IPV4_MESSAGE2, 
              TargetDiscoveryConfigWindow.NON_VALID_IPV4_TITLE, 2);
    }

    if (nonValidIPv6Entries.size() > 0)
    {
      String TargetsToLoginMessage = "";

      if ((persistEntries.size() > 0) || (transientEntries.size() > 0))
      {
          TargetsToLoginMessage = "Send Targets Of Correct IP Type Configured for this HBA Port Will Be Logged Into.\n\n";
      }

      IscsiTreeControl.instance().showConfirmDialogWithSyncWait(
              IscsiTreeControl.instance().getMainWindow(),
              TargetsToLoginMessage + TargetDiscoveryConfigWindow.NON_VALID_IPV6_MESSAGE1 + 
              nonValidIPv6Entries.toString2() + TargetDiscoveryConfigWindow.NON_VALID_IPV6_MESSAGE2, 
              TargetDiscoveryConfigWindow.NON_VALID_IPV6_TITLE, 2);
    }

    // Proceeds only when at least one entry landed in a login group.
    if ((entries != null) && (entries.length > 0) && ((
      (persistEntries.size() > 0) || 
      (transientEntries.size() > 0)))) {
      // A true result skips both logins and shows the cancel or bad-password message instead.
      boolean passwordCancel = IscsiTreeControl.instance().getIscsiWindow().setSecurityPrompting(m_HBA.getHost().getFullHost());

      if (!passwordCancel) {
        int sizeArray = 0;

        sizeArray = persistEntries.size();
        if (sizeArray > 0) {
          Trace.traceAt(Trace.LEVEL_COM, "TargetDiscoveryConfigWindow: Attempt Persistent Target Discovery to IP Addresses:\n" +
            persistEntries.toString2());
          // The persistent group is queued before the transient one; both run as host operations,
          // and their results arrive in operationComplete.
          loginToPersist(persistEntries.getDDBaseEntryArray());
        }
        sizeArray = transientEntries.size();
        if (sizeArray > 0) {
          Trace.traceAt(Trace.LEVEL_COM, "TargetDiscoveryConfigWindow: Attempt Transient/Interactive Send Target Discovery to IP Addresses:\n" +
            transientEntries.toString2());
          loginToTransient(transientEntries.getDDBaseEntryArray());
        }
      }
      else {
        IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(m_HBA.getHost().getFullHost());
      }

    }

    // Refreshes the table so the cleared flags are shown.
    this.m_TargetModel.fireTableDataChanged();
  }

  /**
   * Assigns target IDs to the entries starting from 2 via DevDBEntryList.setUniqueTargetIDs. It
   * then queues one SaveTargetSettingsOperation for all of them on the host, and its outcome is
   * reported in operationComplete. A null or empty array does nothing.
   */
  public void loginToPersist(DevDBEntry[] entries)
  {
    if ((entries != null) && (entries.length > 0)) {
      int startTID = 2;
      DevDBEntryList.setUniqueTargetIDs(m_HBA, entries, startTID); 

      boolean waitForSave = false;
      boolean doRefreshAfter = true;
      boolean exitAfter = true;
      boolean ignoreNonSTargetErrors = false;
      boolean ignoreSendTargetErrors = true;
      boolean discovTargetSave = true;
      SaveTargetSettingsOperation op = new SaveTargetSettingsOperation(this.m_HBA, waitForSave, doRefreshAfter, exitAfter, ignoreNonSTargetErrors, ignoreSendTargetErrors, discovTargetSave, entries);
      // The listener is registered before the operation is queued, so it is in place whenever the
      // operation completes.
      op.addListener(this);
      this.m_HBA.getHost().getFullHost().addOperation(op);
      this.m_TargetModel.fireTableDataChanged();
    }
  }

  /**
   * Same flags as loginToPersist, but queues an InteractiveSendTargetOperation and assigns no
   * target IDs; null or empty input does nothing.
   */
  public void loginToTransient(DevDBEntry[] entries) {
    if ((entries != null) && (entries.length > 0)) {
        boolean waitForSave = false;
        boolean doRefreshAfter = true;
        boolean exitAfter = true;
        boolean ignoreNonSTargetErrors = false;
        boolean ignoreSendTargetErrors = true;
        boolean discovTargetSave = true;
 
        InteractiveSendTargetOperation op = new InteractiveSendTargetOperation(this.m_HBA, waitForSave, doRefreshAfter, exitAfter, ignoreNonSTargetErrors, ignoreSendTargetErrors, discovTargetSave, entries);
        op.addListener(this);
        this.m_HBA.getHost().getFullHost().addOperation(op);
        this.m_TargetModel.fireTableDataChanged();
    }
  }

  /**
   * Linear search of rows for thisRow; null or empty rows give false. For example, rows {1, 4}
   * with thisRow 4 gives true, and with thisRow 2 gives false.
   */
  public boolean isSelectedRow(int thisRow, int[] rows)
  {
    boolean isSelected = false;

    if ((rows != null) && (rows.length > 0)) {
      for (int i = 0; i < rows.length; i++) {
        if (rows[i] == thisRow) {
          isSelected = true;
          break;
        }
      }
    }

    return isSelected;
  }

  /**
   * Builds the titled table panel: the scrolling table, the add/remove column on the right, and
   * the selection/discover row below. It also installs renderers, editors and column widths, and
   * registers this panel as the buttons' listener.
   */
  private JPanel createTargetPanel()
  {
    JPanel tablePanel = new JPanel(new BorderLayout(5, 5));

    JPanel vButtonPanel = new JPanel(new GridBagLayout());
    JPanel hButtonPanel = new JPanel(new BorderLayout());
    JPanel hButtonPanelInner1 = new JPanel(new GridBagLayout());
    JPanel hButtonPanelInner2 = new JPanel(new GridBagLayout());

    tablePanel.setBorder(new TitledBorder(new EtchedBorder(), "  Send Targets Discovery Configuration  "));

    this.m_TargetTable = new ScrollingTable(this.m_TargetModel);
    this.m_TargetScrollPane = new JScrollPane(this.m_TargetTable);

    this.m_AddButton = new JButton(ImageResource.ADD_IMAGE);
    this.m_RemoveButton = new JButton(ImageResource.REMOVE_IMAGE);
    this.m_SelectAllButton = new JButton("Select All");
    this.m_UnSelectAllButton = new JButton("UnSelect All");
    this.m_DiscovNowButton = new JButton("Discover Selected Now");

    this.m_SelectAllButton.setMnemonic('L');
    this.m_UnSelectAllButton.setMnemonic('U');
    this.m_DiscovNowButton.setMnemonic('D');

    this.m_AddButton.setMargin(new Insets(0, 0, 0, 0));
    this.m_RemoveButton.setMargin(new Insets(0, 0, 0, 0));
    this.m_SelectAllButton.setMargin(new Insets(2, 6, 2, 6));
    this.m_UnSelectAllButton.setMargin(new Insets(2, 6, 2, 6));
    this.m_DiscovNowButton.setMargin(new Insets(2, 6, 2, 6));

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(0, 10, 10, 10);

    // The button panels are filled only when m_CompareDialog is false; otherwise they stay empty.
    if (!this.m_CompareDialog) {
      vButtonPanel.add(this.m_AddButton, gbc);
      gbc.gridy = 1;
      vButtonPanel.add(this.m_RemoveButton, gbc);

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = 17;
      hButtonPanelInner1.add(this.m_SelectAllButton, gbc);
      gbc.gridx = 1;
      hButtonPanelInner1.add(this.m_UnSelectAllButton, gbc);
      hButtonPanel.add(hButtonPanelInner1, "West");

      hButtonPanelInner2.add(this.m_DiscovNowButton, gbc);
      hButtonPanel.add(hButtonPanelInner2, "East");

      // The three text buttons get one common size, the largest minimum width and height among
      // them; for example widths 70, 85 and 140 make all three 140 wide.
      Dimension selectAllSize = this.m_SelectAllButton.getMinimumSize();
      Dimension unselectAllSize = this.m_UnSelectAllButton.getMinimumSize();
      Dimension discovNowSize = this.m_DiscovNowButton.getMinimumSize();

      int width0 = Math.max(selectAllSize.width, unselectAllSize.width);
      int width = Math.max(width0, discovNowSize.width);
      int height0 = Math.max(selectAllSize.height, unselectAllSize.height);
      int height = Math.max(height0, discovNowSize.height);

      Dimension size = new Dimension(width, height);

      this.m_SelectAllButton.setPreferredSize(size);
      this.m_UnSelectAllButton.setPreferredSize(size);
      this.m_DiscovNowButton.setPreferredSize(size);

      this.m_SelectAllButton.setMaximumSize(size);
      this.m_UnSelectAllButton.setMaximumSize(size);
      this.m_DiscovNowButton.setMaximumSize(size);
    }

    JLabel label = new JLabel("  Send Targets Discovery Configuration  ");

    this.m_TargetModel.setupRenderers(this.m_TargetTable);
    this.m_TargetModel.setupEditors(this.m_TargetTable);
    // Widths are set after the table exists, since they go through its column model.
    setColumnWidths();

    tablePanel.add(this.m_TargetScrollPane, "Center");

    tablePanel.add(vButtonPanel, "East");
    tablePanel.add(hButtonPanel, "South");

    this.m_AddButton.addActionListener(this);
    this.m_RemoveButton.addActionListener(this);
    this.m_DiscovNowButton.addActionListener(this);
    this.m_SelectAllButton.addActionListener(this);
    this.m_UnSelectAllButton.addActionListener(this);
    this.m_TargetModel.setTableEnabled(true);

    // Same size as TARGET_WINDOW_MIN_HORIZONTAL_SIZE by TARGET_WINDOW_MIN_VERTICAL_SIZE.
    Dimension d = new Dimension(540, 175);
    this.m_TargetTable.setPreferredScrollableViewportSize(d);
    tablePanel.setPreferredSize(d);

    return tablePanel;
  }

  /**
   * Only the iSNS panel is consulted; edits to the Send Targets table do not count as changes
   * here.
   */
  public boolean haveSettingsChanged(HBA hba)
  {
    boolean haveChanged = false;
    boolean autoDiscovChanged = this.m_AutoDiscoverTab.haveSettingsChanged(hba);

    haveChanged = autoDiscovChanged;

    Trace.traceAt(Trace.LEVEL_TRACE, "PortTabs.haveSettingsChanged:" + haveChanged + ", autoDiscovChanged-" + autoDiscovChanged);

    return haveChanged;
  }

  /**
   * Under the host lock, binds the HBA, loads it into the table model and the iSNS panel, and
   * rebuilds the CHAP editor for it. hba must not be null, because its host is locked before
   * anything else is done.
   */
  public void setData(HBA hba)
  {
      synchronized(hba.getHost()) {      
          this.m_HBA = hba;
       
          this.m_TargetModel.setData(hba);
          m_AutoDiscoverTab.setData(hba);     
          this.m_TargetModel.setupCHAPEditor(m_TargetTable);
          if(hba != null)
          {
              // The editing and discovery buttons are enabled only when the HBA's full host is not
              // an iProtoHost.
              boolean isLiveHost = (!(hba.getHost().getFullHost() instanceof iProtoHost));
              m_AddButton.setEnabled(isLiveHost);
              m_DiscovNowButton.setEnabled(isLiveHost);
              m_RemoveButton.setEnabled(isLiveHost);
              m_SelectAllButton.setEnabled(isLiveHost);
              m_UnSelectAllButton.setEnabled(isLiveHost);
          }
      }
  }

  /**
   * Commits any open cell edit so the typed value is included, then writes the iSNS panel and
   * table contents into hba under the host lock.
   */
  public void getData(HBA hba)
  {
      synchronized(hba.getHost()) {
          stopEditing();
          this.m_AutoDiscoverTab.getData(hba);
          this.m_TargetModel.getData(hba);       
      }   
  }

  /**
   * Commits an active cell edit into the model and does nothing when no cell is being edited; the
   * cast requires the table's editors to extend AbstractCellEditor.
   */
  public void stopEditing()
  {
    int row = 0;

    if (this.m_TargetTable.isEditing()) {
      row = this.m_TargetTable.getEditingRow();
      int column = this.m_TargetTable.getEditingColumn();

      AbstractCellEditor ed = (AbstractCellEditor)this.m_TargetTable.getCellEditor();

      ed.stopCellEditing();
    }
  }

  private void removeEntry()
  {
    int[] rows = this.m_TargetTable.getSelectedRows();

    this.m_TargetModel.removeEntry(rows);
  }

  public void tableChanged(TableModelEvent event)
  {
    if (this.m_TargetModel != null);
    if (event.getType() == 0)
    {
      int row = event.getFirstRow();
      int column = event.getColumn();
      Object ddbEntryValue = this.m_TargetModel.getValueAt(row, column);

      if ((ddbEntryValue != null) && (row >= 0) && (column >= 0))
      {
        DevDBEntry[] currentDevDBEntries = this.m_TargetModel.getDevDBEntries();
        Object newValue = currentDevDBEntries[row];
      }
    }
  }

  /**
   * Columns are addressed by fixed index. Column 0 keeps resizing, columns 1 to 4 are locked, and
   * column 5 is sized and locked only when the model has more than five columns.
   */
  private void setColumnWidths()
  {
    TableColumnModel tcm = this.m_TargetTable.getColumnModel();

   TableColumn column = tcm.getColumn(0);
   column.setPreferredWidth(IP_ADDRESS_COLUMN_WIDTH);
   column.setWidth(IP_ADDRESS_COLUMN_WIDTH);
   column.setMinWidth(COLUMN_MIN_WIDTH);

   column = tcm.getColumn(3);
   column.setPreferredWidth(CHAP_INDEX_COLUMN_WIDTH);
   column.setWidth(CHAP_INDEX_COLUMN_WIDTH);
   column.setMinWidth(COLUMN_MIN_WIDTH);
   column.setResizable(false);

   column = tcm.getColumn(4);
   column.setPreferredWidth(CHAP_BIDI_COLUMN_WIDTH);
   column.setWidth(CHAP_BIDI_COLUMN_WIDTH);
   column.setMinWidth(COLUMN_MIN_WIDTH);
   column.setResizable(false);

   column = tcm.getColumn(1);
   column.setPreferredWidth(PERSIST_COLUMN_WIDTH);
   column.setWidth(PERSIST_COLUMN_WIDTH);
   column.setMinWidth(COLUMN_MIN_WIDTH);
   column.setResizable(false);

   column = tcm.getColumn(2);
   column.setPreferredWidth(PERSIST_ID_COLUMN_WIDTH);
   column.setWidth(PERSIST_ID_COLUMN_WIDTH);
   column.setMinWidth(COLUMN_MIN_WIDTH);
   column.setResizable(false);

   if (this.m_TargetModel.getColumnCount() > 5) {
      column = tcm.getColumn(5);
      column.setPreferredWidth(SELECT_COLUMN_WIDTH);
      column.setWidth(SELECT_COLUMN_WIDTH);
      column.setMinWidth(COLUMN_MIN_WIDTH);
      column.setResizable(false);
   }
  }

  /**
   * Runs the discovered-targets refresh on the Swing event thread: directly when already on it,
   * otherwise queued with invokeLater, in which case this returns before the refresh happens.
   */
  public void updateDisplayAndModel(HBA thisHBA, DiscoveredTargetsWindow theWindow)
  {
    if (SwingUtilities.isEventDispatchThread()) {
      updateDiscoveredDisplayRunnable thisOp = new updateDiscoveredDisplayRunnable(thisHBA, theWindow);
      thisOp.run();
    }
    else {
      SwingUtilities.invokeLater(new updateDiscoveredDisplayRunnable(thisHBA, theWindow));
    }
  }

  public void setDiscoveredTargetsWindow(DiscoveredTargetsWindow window)
  {
    m_DiscoveredTargetsWindow = window;
  }

  /**
   * Handles completion by the exact class of the source, so a subclass of either operation would
   * match neither branch. A positive status shows a failure dialog with the code in upper-case
   * hex, zero shows success, and a negative status shows nothing. For example, status 31 appends
   * "(0x1F)" to the unknown-failure text.
   */
  public void operationComplete(OperationEvent opEvt)
  {
    Object src = opEvt.getSource();

    if (src.getClass() == SaveTargetSettingsOperation.class)
    {
      SaveTargetSettingsOperation op = (SaveTargetSettingsOperation)src;
      int status = op.getExtendedResult();

      if (status > 0) {
        String message = "";

        if (status == SDMGT_DEVICE_NOT_READY)
        {
          message = STANDARD_LOGIN_FAIL_MESSAGE + "(0x" + Integer.toHexString(status).toUpperCase() + ")";
        }
        else {
          message = UNKNOWN_LOGIN_FAIL_MESSAGE + "(0x" + Integer.toHexString(status).toUpperCase() + ")";
        }
        IscsiTreeControl.instance().showConfirmDialogWithSyncWait(IscsiTreeControl.instance().getMainWindow(), message, LOGIN_FAIL_TITLE, 2);
      }
      else if (status == 0)
      {
        IscsiTreeControl.instance().showConfirmDialogWithSyncWait(IscsiTreeControl.instance().getMainWindow(), 
          "Persistent Send Target discovery has completed, the discovered targets \nare available in the \"Discovered Targets\" and \"Target Settings\" tabs", 
          "Target Discovery", 2);
      }

      // The listener is removed so this operation sends no further events to this window.
      op.removeListener(this);
      op = null;
    }
    
    else if (src.getClass() == InteractiveSendTargetOperation.class)
    {
      // The discovered display is refreshed and the targets exported before the status is checked,
      // so both happen even when discovery failed.
      InteractiveSendTargetOperation op = (InteractiveSendTargetOperation)src;
      HBA thisHBA = op.getHBA();

      updateDisplayAndModel(thisHBA, m_DiscoveredTargetsWindow);                
              
       if (thisHBA != null)
       {
           synchronized(thisHBA.getHost()) {
             thisHBA.getHost().getFullHost().exporttDiscoveredTargets();
              
           }
       }

      // The interactive operation reports through getStatus, while the save operation above uses
      // getExtendedResult.
      int status = op.getStatus();

      if (status > 0) {
        String message = "";

        if (status == SDMGT_DEVICE_NOT_READY)
        {
          message = STANDARD_LOGIN_FAIL_MESSAGE + "(0x" + Integer.toHexString(status).toUpperCase() + ")";
        }
        else {
          message = UNKNOWN_LOGIN_FAIL_MESSAGE + "(0x" + Integer.toHexString(status).toUpperCase() + ")";
        }
        // Failures use the message-dialog call with a warning icon, while success uses the
        // confirm-dialog call.
        IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), message, LOGIN_FAIL_TITLE, JOptionPane.WARNING_MESSAGE);
      }
      else if (status == 0)
      {
        IscsiTreeControl.instance().showConfirmDialogWithSyncWait(IscsiTreeControl.instance().getMainWindow(), 
          "Interactive Send Target discovery has completed, the discovered targets \nare available in the \"Discovered Targets\" tab", 
          "Target Discovery", 2);
      }

      op.removeListener(this);
      op = null;
    }
  }

  public void operationStarted(OperationEvent opEvt)
  {
  }

  public void operationUpdate(OperationEvent event)
  {
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
  }

  /**
   * Pushes the table's current row selection into the model after each mouse release.
   */
  public void mouseReleased(MouseEvent e)
  {
    int[] selectedRows = this.m_TargetTable.getSelectedRows();

    if ((selectedRows != null) && (selectedRows.length > 0)) {
    }

    this.m_TargetModel.setSelectedEntries(selectedRows);
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  /**
   * Holds the HBA and window captured when the refresh is requested, so run uses those values even
   * if the panel is bound to another HBA by then.
   */
  private class updateDiscoveredDisplayRunnable
    implements Runnable
  {
    private HBA m_ThreadHBA = null;
    private DiscoveredTargetsWindow m_DiscovTgtWindow = null;

    public updateDiscoveredDisplayRunnable(HBA thisHBA, DiscoveredTargetsWindow theWindow)
    {
      m_ThreadHBA = thisHBA;
      m_DiscovTgtWindow = theWindow;
    }

    public void run()
    {
      Trace.traceAt(Trace.LEVEL_COM, "Start Update Discovered Targets Display with Thread Sync");

      // m_ThreadHBA must not be null here. The window is updated only if the in-process discovered
      // list is non-empty, the window exists, and the HBA equals the port currently selected in
      // the tree, so results for a port the user has left are not shown.
      DevDBEntry[] discoveredDDBs = m_ThreadHBA.getInProcessDiscoveredTargetList().getDDBaseEntryArray();

      if ((discoveredDDBs != null) && (discoveredDDBs.length > 0))
      {
        HBA selectedHBA = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBAPortInPath();

        if ((selectedHBA != null) && (m_DiscovTgtWindow != null) && (m_ThreadHBA.equals(selectedHBA))) {
          m_DiscovTgtWindow.setData(m_ThreadHBA);
        }
      }

      Trace.traceAt(Trace.LEVEL_COM, "Finished  Update Discovered Targets Display with Thread Sync");
    }
  }
}
