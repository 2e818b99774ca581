/*
 * Provides two wizard pages for configuring host bus adapters: a sortable table for picking one
 * adapter from the host's adapter list, and a read-only summary of the picked adapter's name, node
 * and port names, and version strings. The outer dialog's m_Adapter and m_bFibreLite fields are
 * the shared state. The selection page writes them when the table selection changes, or when it
 * auto-selects the first adapter whose stored "configured" property is missing or false. The
 * information page reads them whenever its centre panel is shown. Showing the information page
 * also links the wizard's connection-settings page to the confirm page, either directly or through
 * the persistent-binding page.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * Outer dialog whose package-visible fields carry the host, its adapter list and the current
 * adapter between the nested pages, which reach them through the dialog reference passed to their
 * constructors.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener {
    /**
     * May stay null, in which case the information page skips its next-page routing when shown.
     */
    ConfigWizard m_Wizard = null;
    /**
     * Page keys passed to the wizard manager's setNext calls when the information page is shown.
     */
    final public String WIZARD_HBA_CONNECTION_SETTINGS_PANEL = new String("connection");
    final public String WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL = new String("persistent_binding");
    final public String WIZARD_HBA_CONFIRM_PANEL = new String("confirm");
    /**
     * Dereferenced without a null check by the information page's constructor and componentShown,
     * so it must be set before that page is built.
     */
    Host m_Host = null;
    /**
     * Scanned in index order by findAndSelectNextUnconfig; the table can show the same adapters in
     * a different, sorted order.
     */
    Vector m_AdapterVector = null;
    /**
     * Written by the selection page and read by the information page, which dereferences it in its
     * constructor, so it must be non-null before that page is created.
     */
    Adapter m_Adapter = null;
    ConfigWizardUtilities utilities;
    /**
     * Recomputed through isFibreLiteAdapter wherever the selection page assigns m_Adapter, so the
     * two stay in step.
     */
    boolean m_bFibreLite = false;
    /**
     * Read-only page that shows the dialog's current adapter as caption/value label pairs,
     * refreshes them when shown, and updates the option-ROM value when a fibre adapter reports new
     * VPD.
     */
    public static class ConfigWizardHBAInformationPanel extends WizardPanel implements ComponentListener, UpdatedVPD {
        final private String CLASS_NAME = "ConfigWizardHBAInformationPanel";
        private JLabel m_HBALabel = null;
        private JLabel m_HBANodeNameLabel = null;
        private JLabel m_HBAPortNameLabel = null;
        private JLabel m_HBADriverRevisionLabel = null;
        private JLabel m_HBAOptionROMVisionLabel = null;
        private JLabel m_HBAFirmwareVisionLabel = null;
        private JLabel m_HBATextLabel = null;
        private JLabel m_HBANodeNameTextLabel = null;
        private JLabel m_HBAPortNameTextLabel = null;
        private JLabel m_HBADriverRevisionTextLabel = null;
        private JLabel m_HBAOptionROMVisionTextLabel = null;
        private JLabel m_HBAFirmwareVisionTextLabel = null;
        final private ConfigWizardDialog dialog;
        
        /**
         * Builds six caption/value rows, picks the option-ROM caption from the host platform,
         * fills values from dialog.m_Adapter, and registers for VPD updates on fibre adapters.
         */
        public ConfigWizardHBAInformationPanel(final ConfigWizardDialog dialog) {
            super(HBAConstants.getString("ConfigWizardHBAInformationPanelHeader"), 
                  HBAConstants.getString("ConfigWizardHBAInformationPanelText"));
            this.dialog = dialog;
            m_HBALabel = new JLabel("HBA:  ");
            m_HBANodeNameLabel = new JLabel("Node Name:  ");
            m_HBAPortNameLabel = new JLabel("Port Name:  ");
            m_HBADriverRevisionLabel= new JLabel("Driver Version:  ");
	    
	    
	    // Because && binds tighter than ||, a Mac OS X Intel host gets the EFI caption on its own,
	    // while IA64 hosts get it only for 4G or 8G adapters; other IA64 adapters fall through to
	    // the BIOS caption.
	    if(dialog.m_Host.isSolarisSparcHost() || dialog.m_Host.isLinuxPPCHost() || dialog.m_Host.isMacOSXPPCHost())
	      m_HBAOptionROMVisionLabel = new JLabel(HBAConstants.getString("fcode_label"));
	    else if (dialog.m_Host.isIA64Host() && AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter) || dialog.m_Host.isMacOSXIntelHost()) 
	      {
		m_HBAOptionROMVisionLabel = new JLabel(HBAConstants.getString("efi_label"));
	      }		
	    else if (dialog.m_Host.isIA64Host() && AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter) || dialog.m_Host.isMacOSXIntelHost())
	      {
		m_HBAOptionROMVisionLabel = new JLabel(HBAConstants.getString("efi_label"));
	      }
	    else 
              m_HBAOptionROMVisionLabel= new JLabel(HBAConstants.getString("Bios_Version_"));
	    
            m_HBAFirmwareVisionLabel= new JLabel(HBAConstants.getString("Firmware_Version_"));
            m_HBATextLabel = new JLabel(dialog.m_Adapter.getAdapterNameString());
            // Only fibre adapters expose node and port names; any other adapter shows "N/A" in
            // those rows.
            if (dialog.m_Adapter instanceof FibreAdapter) {
                m_HBANodeNameTextLabel = new JLabel(((FibreAdapter)dialog.m_Adapter).getNodeName());
                m_HBAPortNameTextLabel = new JLabel(((FibreAdapter)dialog.m_Adapter).getPortName());
            } else {
                m_HBANodeNameTextLabel = new JLabel("N/A");
                m_HBAPortNameTextLabel = new JLabel("N/A");
            }
            m_HBADriverRevisionTextLabel = new JLabel(dialog.m_Adapter.getDeviceDriverVersion());
            m_HBAOptionROMVisionTextLabel = new JLabel(dialog.m_Adapter.getBIOSVersion());
            m_HBAFirmwareVisionTextLabel = new JLabel(dialog.m_Adapter.getFirmwareVersion());
            
            JPanel center = new JPanel();
            center.setLayout(new GridBagLayout());
            // Column 0 holds captions and column 1 holds values, rows 0 through 5, with 10-pixel
            // side insets and no stretching, so the values line up left-aligned beside their
            // captions.
            center.add(m_HBALabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                           GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                           new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBATextLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
                                                              GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                              new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBANodeNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                                                                  GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                                  new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBANodeNameTextLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
                                                                      GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                                      new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBAPortNameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                                                                  GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                                  new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBAPortNameTextLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 
                                                                      GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                                      new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBADriverRevisionLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
                                                                        GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                                        new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBADriverRevisionTextLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 
                                                                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                            new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBAOptionROMVisionLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 
                                                                         GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                                         new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBAOptionROMVisionTextLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, 
                                                                             GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                                             new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBAFirmwareVisionLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, 
                                                                        GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                                        new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBAFirmwareVisionTextLabel, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, 
                                                                            GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                                            new Insets(0, 10, 0, 10), 0, 0));
            
            // Show and hide events of the inner centre panel, not of this page, drive VPD
            // registration and the label refresh.
            center.addComponentListener(this);
            
            add("Center", center);
            // Registration also happens in componentShown and is undone in componentHidden.
            if (dialog.m_Adapter instanceof FibreAdapter) {
                ((FibreAdapter)dialog.m_Adapter).registerForVPDUpdates(this);
            }
            // The page only displays data, so moving forward is allowed as soon as it is built.
            enableMoveForward(true);
        }
        /**
         * Only the option-ROM value is refreshed, and only when the reported adapter matches the
         * current one by basicEquals; validate then re-lays out for the new text width.
         */
        public void updatedVPD(Host host, Adapter updatedAdapter) {
            if (updatedAdapter.basicEquals(dialog.m_Adapter) == true) {
                m_HBAOptionROMVisionTextLabel.setText(dialog.m_Adapter.getBIOSVersion());
                validate();
            }
        }
        /**
         * Stops VPD callbacks while the page is hidden; componentShown registers again when it
         * comes back.
         */
        public void componentHidden(ComponentEvent e) {
            if (dialog.m_Adapter instanceof FibreAdapter) {
                ((FibreAdapter)dialog.m_Adapter).deregisterForVPDUpdates(this);
            }
        }
        public void componentMoved(ComponentEvent e) {
        }
        /**
         * Runs each time the centre panel is shown, because the selection page may have changed
         * dialog.m_Adapter since the labels were last filled.
         */
        public void componentShown(ComponentEvent e) {
            if (dialog.m_Adapter instanceof FibreAdapter) {
                ((FibreAdapter)dialog.m_Adapter).registerForVPDUpdates(this);
            }
	    if(dialog.m_Wizard != null) {
		String os = dialog.m_Host.getOSType();
		// these hosts and drivers skip the persistent binding panel
		if(os.indexOf("Novell") != -1
		   || SupportedVersions.isQLCDriverVersion(dialog.m_Host, dialog.m_Adapter)
		   || SupportedVersions.isLinuxIOCTLModuleDriverVersion(dialog.m_Host, dialog.m_Adapter)) {
		  // Links connection settings straight to confirm, so the persistent-binding page is never
		  // reached for these hosts and drivers.
		  dialog.m_Wizard.getManager().setNext(dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, 
                                                       dialog.WIZARD_HBA_CONFIRM_PANEL);
		} else {
		  // Otherwise both links are set, so the order becomes connection settings, then
		  // persistent binding, then confirm.
		  dialog.m_Wizard.getManager().setNext(dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, 
						       dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL);
		  dialog.m_Wizard.getManager().setNext(dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, dialog.WIZARD_HBA_CONFIRM_PANEL);
		}
	    }
            // Repeats the constructor's value lookups so every row reflects the adapter chosen
            // most recently.
            m_HBATextLabel.setText(dialog.m_Adapter.getAdapterNameString());
            if (dialog.m_Adapter instanceof FibreAdapter) {
                m_HBANodeNameTextLabel.setText(((FibreAdapter)dialog.m_Adapter).getNodeName());
                m_HBAPortNameTextLabel.setText(((FibreAdapter)dialog.m_Adapter).getPortName());
            } else {
                m_HBANodeNameTextLabel.setText("N/A");
                m_HBAPortNameTextLabel.setText("N/A");
            }
            m_HBADriverRevisionTextLabel.setText(dialog.m_Adapter.getDeviceDriverVersion());
            m_HBAOptionROMVisionTextLabel.setText(dialog.m_Adapter.getBIOSVersion());
            m_HBAFirmwareVisionTextLabel.setText(dialog.m_Adapter.getFirmwareVersion());
            validate();
        }
        public void componentResized(ComponentEvent e) {
        }
    }
    /**
     * Page that lists the host's adapters in a sortable single-selection table and keeps
     * dialog.m_Adapter equal to the selected row's adapter.
     */
    public static class ConfigWizardHBASelectionPanel extends WizardPanel implements ComponentListener {
        final private String CLASS_NAME = "ConfigWizardHBASelectionPanel";
        public JTable m_AdapterListTable = null;
        public SortModelAdapter m_sma = null;
        boolean m_bInit = false;
	final ConfigWizardDialog dialog;
        /**
         * Wires a table model into a sorting adapter, installs renderers and fixed column widths,
         * and adds a selection listener that copies the chosen adapter into the dialog.
         */
        public ConfigWizardHBASelectionPanel(ConfigWizardDialog dialog) {
            super(HBAConstants.getString("ConfigWizardHBASelectionPanelHeader"), 
		  HBAConstants.getString("ConfigWizardHBASelectionPanelText"));
	    this.dialog = dialog;
            m_AdapterListTable = new JTable();
            // The table's view model is the SortModelAdapter, so getValueAt on the table reads
            // rows in the current sorted order.
            AdapterListTableModel model = new AdapterListTableModel(dialog, m_AdapterListTable);
            m_sma = new SortModelAdapter(model);
            SortControl sc = new SortControl();
            sc.setSortableModel(m_sma);
            addMouseListener(sc);
            sc.install(m_AdapterListTable, 1);
            m_AdapterListTable.setModel(m_sma);
            
            JTableHeader header = m_AdapterListTable.getTableHeader();
            header.setReorderingAllowed(false);
            
            // Columns whose class is JRadioButton get the selection renderer and JLabel columns
            // get the configured-state renderer.
            m_AdapterListTable.setDefaultRenderer(JRadioButton.class, new ConfigWizardSelectCellRenderer());
            m_AdapterListTable.setDefaultRenderer(JLabel.class, new ConfigWizardConfiguredCellRenderer());
            m_AdapterListTable.setBackground(Color.white);
            m_AdapterListTable.setPreferredScrollableViewportSize(
                                          new Dimension(585, 200));
            
            // With single selection the listener's min and max indices are equal, so its loop
            // checks one row at most.
            m_AdapterListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            
            // Adds 5 pixels to the default row height; for example, a 16-pixel row becomes 21
            // pixels.
            int iHeight = m_AdapterListTable.getRowHeight(0);
            iHeight += 5;
            m_AdapterListTable.setRowHeight(iHeight);
            
            // Track the selected adapter as the table selection changes
            ListSelectionModel rowSM = m_AdapterListTable.getSelectionModel();
            rowSM.addListSelectionListener
                (new ListSelectionListener() {
                    // Ignores intermediate events while the selection is still adjusting, then
                    // stores the adapter from column 4 of the selected row together with its
                    // fibre-lite flag.
                    public void valueChanged(ListSelectionEvent evt) {
                        if( evt.getValueIsAdjusting()) {
                            return;
                        }
                        final ListSelectionModel lsm = ((ListSelectionModel)evt.getSource());
                        if (lsm == null) {
                            return;
                        }
                        int min = lsm.getMinSelectionIndex();
                        int max = lsm.getMaxSelectionIndex();
                        // Scans from max down to min and stops at the first selected index; with
                        // nothing selected the single index checked is not selected, so the dialog
                        // is left unchanged.
                        for( int i = max; i >= min; i--) {
                            if( lsm.isSelectedIndex(i)) {
				// Column 4 holds the Adapter object itself, which is why the value can be cast
				// directly.
				ConfigWizardHBASelectionPanel.this.dialog.m_Adapter = (Adapter)m_AdapterListTable.getValueAt(i, 4);
				ConfigWizardHBASelectionPanel.this.dialog.m_bFibreLite = 
				  ConfigWizardHBASelectionPanel.this.dialog.isFibreLiteAdapter(ConfigWizardHBASelectionPanel.this.dialog.m_Adapter);
                                // when we find the first selected go ahead and leave
                                break;
                            }
                        }
                    }
                }
                );
            
            // adjust the column widths of the table
            FontMetrics metrics = getFontMetrics(getFont());
            // Widths are measured in the panel's font so the columns fit their header or sample
            // text in any font size.
            int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
            int iSelectWidth = metrics.stringWidth("Select");
            int iDataRateWidth = metrics.stringWidth("Data Rate");
            // Column 2 is pinned to the sample WWN string width plus 15 pixels by setting min, max
            // and preferred to the same value.
            m_AdapterListTable.getColumnModel().getColumn(2).setWidth(iWWNColumnWidth +
                                                                                              15);
            m_AdapterListTable.getColumnModel().getColumn(2).setMinWidth(iWWNColumnWidth +
                                                                                                 15);
            m_AdapterListTable.getColumnModel().getColumn(2).setMaxWidth(iWWNColumnWidth +
                                                                                                 15);
            m_AdapterListTable.getColumnModel().getColumn(2).setPreferredWidth(iWWNColumnWidth +
                                                                                                        15);
            
            // Column 0 is pinned the same way; if "Select" measures 36 pixels, the column is fixed
            // at 61.
            m_AdapterListTable.getColumnModel().getColumn(0).setWidth(iSelectWidth +
                                                                                               25);
            m_AdapterListTable.getColumnModel().getColumn(0).setMinWidth(iSelectWidth +
                                                                                                  25);
            m_AdapterListTable.getColumnModel().getColumn(0).setMaxWidth(iSelectWidth +
                                                                                                  25);
            m_AdapterListTable.getColumnModel().getColumn(0).setPreferredWidth(iSelectWidth +
                                                                                                         25);
            
            // Column 3 gets a minimum and preferred width of the "Data Rate" text plus 25 but no
            // maximum, so unlike columns 0 and 2 it can still widen.
            m_AdapterListTable.getColumnModel().getColumn(3).setWidth(iDataRateWidth +
                                                                                                 25);
            m_AdapterListTable.getColumnModel().getColumn(3).setMinWidth(iDataRateWidth +
                                                                                                    25);
            m_AdapterListTable.getColumnModel().getColumn(3).setPreferredWidth(iDataRateWidth +
                                                                                                           25);
            
            JScrollPane scrollPane = new JScrollPane(m_AdapterListTable);
            
            JPanel center = new JPanel();
            center.setLayout(new BorderLayout());
            center.add("Center", scrollPane);
            
            center.addComponentListener(this);
            
            add("Center", center);
            // The page, scroll pane and centre panel are all set white to match the table
            // background set earlier.
            setBackground(Color.white);
            scrollPane.setBackground(Color.white);
            center.setBackground(Color.white);
            m_bInit = true;
        }
        public void componentHidden(ComponentEvent e) {
        }
        public void componentMoved(ComponentEvent e) {
        }
        /**
         * Auto-selects the first unconfigured adapter in m_AdapterVector order unless the
         * currently selected row is already unconfigured, in which case that choice is kept.
         * Returns the adapter found, or the last adapter examined if none is unconfigured, or null
         * if the vector is empty.
         */
        public Adapter findAndSelectNextUnconfig() {
            int iIndex = 0;
            boolean bFound = false;
            
            boolean bCurrentSelectedUnConfigured = false;
            Adapter adapter = null;
            Adapter currentSelectedAdapter = null;
            
	    // Step one checks whether the row already selected, if any, points at an adapter that is
	    // still unconfigured.
	    iIndex = m_AdapterListTable.getSelectedRow();
	    if(iIndex >= 0) {
	      int iSelectedRow = m_AdapterListTable.getSelectedRow();
	      currentSelectedAdapter = (Adapter)m_AdapterListTable.getValueAt(iSelectedRow, 4);
	      
	      String searchString = null;
	      String valueString = null;            
	      if(currentSelectedAdapter instanceof FibreAdapter) {
                FibreAdapter fAdapter = (FibreAdapter)currentSelectedAdapter;
                // The property key combines port name, serial number and adapter number; a port
                // "P1", serial "S9" and number 0 gives "adapter.P1.S9.0.configured", and non-fibre
                // adapters use "NA" in place of the port name.
                searchString = "adapter." + fAdapter.getPortName() + "." + 
                  fAdapter.getSerialNumber() + "." + 
                  fAdapter.getAdapterNumber() + ".configured";
	      } else {
                searchString = "adapter.NA." + 
                  currentSelectedAdapter.getSerialNumber() + "." + 
                  currentSelectedAdapter.getAdapterNumber() + ".configured";
              }
	      valueString = ConfigWizardUtilities.getProperty(searchString);
	      System.out.println("Got the value of:  " + valueString + ".");
	      // A missing property counts as unconfigured, as does a value equal, ignoring case, to
	      // the localized "false" string.
	      if((valueString == null) || (valueString.equalsIgnoreCase(HBAConstants.getString("false")))) {
		bCurrentSelectedUnConfigured = true;
	      }
	    }
            
            // find the first unconfigured adapter
            for(int i=0; i < dialog.m_AdapterVector.size(); i++) {
                // Step two walks the adapter vector, not the table rows, so the first match
                // follows vector order regardless of sorting.
                adapter = (Adapter)dialog.m_AdapterVector.elementAt(i);
                
                String searchString = null;
                String valueString = null;            
                if(adapter instanceof FibreAdapter) {
		  FibreAdapter fAdapter = (FibreAdapter)adapter;
                    searchString = "adapter." + fAdapter.getPortName() + "." + 
                       fAdapter.getSerialNumber() + "." + 
                       fAdapter.getAdapterNumber() + ".configured";
                } else {
                    searchString = "adapter.NA." + 
                       adapter.getSerialNumber() + "." + 
                       adapter.getAdapterNumber() + ".configured";
                }
                valueString = ConfigWizardUtilities.getProperty(searchString);
                System.out.println("Got the value of:  " + valueString + ".");
                // This check compares against the literal "false" rather than the localized string
                // used for the current selection.
                if((valueString == null) || (valueString.equalsIgnoreCase("false"))) {
                    bFound = true;
                    iIndex = i;
		    // The dialog is pointed at the match and forward movement enabled; if nothing matches,
		    // neither is touched.
		    dialog.m_Adapter = (Adapter)dialog.m_AdapterVector.elementAt(iIndex);
		    dialog.m_bFibreLite = dialog.isFibreLiteAdapter(dialog.m_Adapter);
		    enableMoveForward(true);
                    break;
                }
            }
            
            if(bFound) {
                // if we found one that hasn't been configured, then go ahead
                // and select it in the table model
                bFound = false;
                // Step three maps the vector match to a table row by comparing port names ignoring
                // case, because sorting can place it at a different row index.
                for(int i=0; i < m_AdapterListTable.getRowCount(); i++) {
                    Adapter selectedAdapter = (Adapter)m_AdapterListTable.getValueAt(i, 4);
                    if(((FibreAdapter)selectedAdapter).getPortName().equalsIgnoreCase(((FibreAdapter)dialog.m_Adapter).getPortName())) {
                        bFound = true;
                        iIndex = i;
                        break;
                    }
                }
                // The table selection moves only when the user's current row is not itself
                // unconfigured; selecting fires the selection listener, which writes the same
                // adapter to the dialog again.
                if(bFound && (bCurrentSelectedUnConfigured == false)) {
                // select the row in the jtable
                    m_AdapterListTable.getSelectionModel().setSelectionInterval(iIndex, iIndex);
                    System.out.println("****Should be selecting Index:  " + iIndex + ".");
                    m_AdapterListTable.changeSelection(iIndex, 0, false, false);
                    m_AdapterListTable.validate();
                }
		// Restores the user's unconfigured selection into the dialog, undoing the assignment made
		// in step two.
		if(bCurrentSelectedUnConfigured) {
		  dialog.m_Adapter = currentSelectedAdapter;
		  dialog.m_bFibreLite = dialog.isFibreLiteAdapter(currentSelectedAdapter);
		}
                return adapter;
            }
            return adapter;
        }
        /**
         * Each time the centre panel is shown, the next unconfigured adapter is preselected, for
         * example after one adapter has been configured and the wizard returns to this page.
         */
        public void componentShown(ComponentEvent e) {
            findAndSelectNextUnconfig();
        }
        /**
         * Re-lays out the page on resize, bracketed by trace messages at level 900.
         */
        public void componentResized(ComponentEvent e) {
            final String strTrace = "ConfigWizardHBASelectionPanel.componentResized";
            
            Trace.traceAt(900,"IN " + strTrace + ".");
            
            validate();
            
            Trace.traceAt(900,"OUT " + strTrace + ".");
        }
    }
}
