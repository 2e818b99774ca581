package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.DataRateMapper;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.util.Trace;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfigWizardDialog extends JDialog implements ConnectionListener {
	
	ConfigWizard m_Wizard = null;
	
	/**
	 * These keys name the wizard panels, and the information panel links them when it is shown.
	 */
	public final String WIZARD_HBA_CONNECTION_SETTINGS_PANEL = new String("connection");
	public final String WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL = new String("persistent_binding");
	public final String WIZARD_HBA_CONFIRM_PANEL = new String("confirm");
	
	Host m_Host = null;
	
	Adapter m_Adapter = null;

	
	/*****************************************************************************************************************
	* The WIZARD panel for Configuring HBA Connection Settings
	*****************************************************************************************************************/
	public static class ConfigWizardHBAConnectionSettingsPanel extends WizardPanel implements ComponentListener {

		private JLabel m_HBAConnectionOptionsLabel;
		private JComboBox m_HBAConnectionOptionsComboBox;
		private JLabel m_HBADataRateLabel;
		private JComboBox m_HBADataRateComboBox;
		
		private AdapterInfoTopPanel m_HeaderPanel;
		
		JPanel south;
		JPanel north;

		private final ConfigWizardDialog dialog;
		
		
		/**
		 * All panel state is derived again from the current adapter and its NVRAM each time the
		 * panel is shown.
		 */
		public void componentShown(ComponentEvent e) {

			String strTrace = "ConfigWizardHBAConnectionSettingsDevicePanel.componentShown";
			Trace.traceAt(900, "IN " + strTrace + ".");	

			Trace.warn("The value for FibreLite is:  " + dialog.m_bFibreLite + ".");
			
			// The header is rebuilt rather than updated because its constructor takes the SCSI,
			// virtual and FCoE flags of the current adapter. Removing the old one first keeps
			// north from holding two headers.
			north.remove(m_HeaderPanel);
			// Every access in this method casts m_Adapter to FibreAdapter, even on the SCSI path.
			// A dialog shown with another adapter type throws ClassCastException here.
			m_HeaderPanel = new AdapterInfoTopPanel(dialog.m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter(), ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter());
			north.add(m_HeaderPanel);
			
			m_HeaderPanel.setHostName(dialog.m_Host.getHostName());
			if (dialog.m_Adapter.isSCSIAdapter()) {
				m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber() + "", ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
				m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
			}
			else {
				m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
				m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber() + "", ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
				m_HeaderPanel.setPortName(((FibreAdapter)dialog.m_Adapter).getPortName());
				m_HeaderPanel.setNodeName(((FibreAdapter)dialog.m_Adapter).getNodeName());
				m_HeaderPanel.setPortID(((FibreAdapter)dialog.m_Adapter).getPortID());
				if (((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter()) {
					m_HeaderPanel.setMAC(((FibreAdapter)dialog.m_Adapter).getFCoEMAC());
				}
			}
			
			// The data rate row is always removed first and re-added only when the adapter
			// qualifies. This keeps repeated shows from adding it twice and hides it for other
			// adapters.
			south.remove(m_HBADataRateLabel);
			south.remove(m_HBADataRateComboBox);
			
			if (	dialog.m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1 || 
					AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter) ||
					AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter) ||
					dialog.m_bFibreLite
			) {
				// The label and combo share row 1, in columns 0 and 1, under the connection option
				// row.
				south.add(
						m_HBADataRateLabel,
						new GridBagConstraints(
								0, 						// x
								1, 						// y
								1, 						// width
								1, 						// height
								0.0, 					// weightx
								0.0, 					// weighty
								GridBagConstraints.WEST,// anchor (if component doesn't fill entire cell)
								GridBagConstraints.NONE,// fill (when cell is larger than component)
								new Insets(
										0,0,0,0),		// insets:  external padding (specified around component)
								0, 						// ipadx:  internal padding horizontally
								0 						// ipady:  internal padding vertically
							)
					);
				south.add(
						m_HBADataRateComboBox,
						new GridBagConstraints(
								1, 						// x
								1, 						// y
								1, 						// width
								1, 						// height
								0.0, 					// weightx
								0.0, 					// weighty
								GridBagConstraints.WEST,// anchor (if component doesn't fill entire cell)
								GridBagConstraints.NONE,// fill (when cell is larger than component)
								new Insets(
										0,0,0,0),		// insets:  external padding
								0,						// ipadx:  internal padding horizontally
								0 						// ipady:  internal padding vertically
							)
					);
			}
			
			// Both combos are cleared and rebuilt on every show, so nothing from a previous
			// adapter survives. Typhoon adapters get only the "fibre_nvram_0_loop" entry, so any
			// stored value of 1 or more selects entry 0.
			m_HBAConnectionOptionsComboBox.removeAllItems();
			m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_0_loop"));
            if (!dialog.isTyphoonAdapter(dialog.m_Adapter)) {
                m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_1_point"));
			m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_2_loop"));
            }
			
			// The "fibre_nvram_3_point" entry is added only for non-23xx, non-4G, non-8G adapters,
			// or for FibreLite. Otherwise the list stops at three entries, and a stored 3 falls
			// back to entry 0.
			if (
					(dialog.m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1 && !AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter) && !AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)) ||
					dialog.m_bFibreLite
				
				) {

                if (!dialog.isTyphoonAdapter(dialog.m_Adapter)) {
			m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_3_point"));
            }
            }
			
			// Connection options are editable only when the adapter is neither FibreLite, FCoE nor
			// Typhoon.
			m_HBAConnectionOptionsLabel.setEnabled(
					!dialog.m_bFibreLite && !dialog.m_bFCoE && !dialog.isTyphoonAdapter(dialog.m_Adapter)
				);
			m_HBAConnectionOptionsComboBox.setEnabled(
					!dialog.m_bFibreLite && !dialog.m_bFCoE && !dialog.isTyphoonAdapter(dialog.m_Adapter)
				);
			// Data rate stays editable under FibreLite only on adapters flagged as
			// FibreLite-selectable. It is never editable under FCoE.
			m_HBADataRateLabel.setEnabled(
					(!dialog.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)) && 
					!dialog.m_bFCoE
				);
			m_HBADataRateComboBox.setEnabled(
					(!dialog.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)) && 
					!dialog.m_bFCoE
				);
			
			FibreNVRAM nvram = ((FibreAdapter)dialog.m_Adapter).getNVRAM();
			// iP2P is used directly as a combo index, so entry order must match each key's numeric
			// suffix. A value past the end falls back to entry 0, and this also bypasses the
			// FibreLite and FCoE overrides below. Only the upper bound is checked, so the stored
			// value must be non-negative.
			if (nvram.ext.iP2P >= m_HBAConnectionOptionsComboBox.getItemCount()) {
				m_HBAConnectionOptionsComboBox.setSelectedIndex(0);
			}
			else {
				if (!dialog.m_bFibreLite && !dialog.m_bFCoE) {
					m_HBAConnectionOptionsComboBox.setSelectedIndex(nvram.ext.iP2P);
				}
				else if (dialog.m_bFibreLite) {
					// FibreLite ignores the stored value and pins the third entry,
					// "fibre_nvram_2_loop" on non-Typhoon adapters. The combo is disabled above,
					// so the user cannot change it.
					m_HBAConnectionOptionsComboBox.setSelectedIndex(2);
				}
				else if (dialog.m_bFCoE) {
					// FCoE pins the second entry, "fibre_nvram_1_point" on non-Typhoon adapters.
					// The combo is disabled above.
					m_HBAConnectionOptionsComboBox.setSelectedIndex(1);
				}
			}
			
			// Entry order decides what each fixed index selects below. Without the 4G extra the
			// list is 2,0,1. A selectable 4G adds 3, giving 2,0,1,3. An 8G gives 2,1,3,4, and
			// 2,1,3,4,5 when it is also a CNA.
			m_HBADataRateComboBox.removeAllItems();
			m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_2_data_rate"));
			if (!AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)) {
				m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
			}
			m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));
			
			if (	AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter) && 
					!AdapterSubSystemIDUtils.isDellQEM4GNonSelecableDataRateAdapter(dialog.m_Adapter)
				) {
				m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
			}
			if (AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)) {
				m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
				m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_4_data_rate"));
				if (AdapterSubSystemIDUtils.isSchultzCNAAdapter(dialog.m_Adapter)) {
					m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_5_data_rate"));
				}
			}
			// Unlike the connection check, a value equal to the item count is not caught here and
			// goes on to DataRateMapper.
			if (nvram.ext.iDataRate > m_HBADataRateComboBox.getItemCount()) {
				m_HBADataRateComboBox.setSelectedIndex(0);
			}
			else if (	(dialog.m_bFibreLite && !AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)) ||
						dialog.m_bFCoE
					) {
				if (dialog.m_bFCoE && AdapterSubSystemIDUtils.isSchultzCNAAdapter(dialog.m_Adapter)) {
					// This index is the "fibre_nvram_5_data_rate" entry only when the CNA is also
					// an 8G adapter, since that entry is added only inside the 8G block.
					m_HBADataRateComboBox.setSelectedIndex(4);
				}
				else if (dialog.m_bFCoE) {
					// On an 8G list, index 3 is "fibre_nvram_4_data_rate". On a selectable 4G
					// list, it is "fibre_nvram_3_data_rate".
					m_HBADataRateComboBox.setSelectedIndex(3);
				}
				else {
					if (	dialog.m_bFibreLite && 
							AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)
							) {
						// On both 4G and 8G, position 0 is always the "fibre_nvram_2_data_rate"
						// entry.
						m_HBADataRateComboBox.setSelectedIndex(0);
					}
					else if (
							dialog.m_bFibreLite && 
							AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)
							) {
						m_HBADataRateComboBox.setSelectedIndex(0);
					}
					else {
						// On a non-8G list, 2,0,1, index 2 is the "fibre_nvram_1_data_rate" entry.
						m_HBADataRateComboBox.setSelectedIndex(2);
					}
				}
			}
			else {
				// Combo positions differ from stored data rate values, and the list varies by
				// adapter, so DataRateMapper translates the value. For example, on an 8G adapter
				// the list is 2,1,3,4, so a stored 3 sits at position 2.
				m_HBADataRateComboBox.setSelectedIndex(DataRateMapper.getValueLocation(dialog.m_Adapter, nvram.ext.iDataRate));
			}//end else
			
			Trace.traceAt(900, "OUT " + strTrace + ".");	
			
		}//end componentShown()
		
	}//end class ConfigWizardHBAConnectionSettingsPanel
	/*****************************************************************************************************************/
	

	

	/*****************************************************************************************************************
	* The WIZARD panel for displaying HBA Information (NON-Configurable)
	*****************************************************************************************************************/
	public static class ConfigWizardHBAInformationPanel extends WizardPanel implements ComponentListener, UpdatedVPD {
		
		private final String CLASS_NAME = "ConfigWizardHBAInformationPanel";
		
		private JLabel m_HBALabel = null;
		private JLabel m_HBANodeNameLabel = null;
		private JLabel m_HBAPortNameLabel = null;
		private JLabel m_HBAMACLabel = null;
		private JLabel m_HBADriverRevisionLabel = null;
		private JLabel m_HBAOptionROMVisionLabel = null;
		private JLabel m_HBAFirmwareVisionLabel = null;
	
		private JLabel m_HBATextLabel = null;
		private JLabel m_HBANodeNameTextLabel = null;
		private JLabel m_HBAPortNameTextLabel = null;
		private JLabel m_HBAMACTextLabel = null;
		private JLabel m_HBADriverRevisionTextLabel = null;
		private JLabel m_HBAOptionROMVisionTextLabel = null;
		private JLabel m_HBAFirmwareVisionTextLabel = null;
	
		private final ConfigWizardDialog dialog;
		
		public ConfigWizardHBAInformationPanel(ConfigWizardDialog dialog) {
			super(
					HBAConstants.getString("ConfigWizardHBAInformationPanelHeader"),
					HBAConstants.getString("ConfigWizardHBAInformationPanelText")
				);
			this.dialog = dialog;
			
			m_HBALabel = new JLabel("HBA:  ");
			m_HBANodeNameLabel = new JLabel("Node Name:  ");
			m_HBAPortNameLabel = new JLabel("Port Name:  ");
			m_HBAMACLabel = new JLabel("ENode MAC Address:  ");
			m_HBADriverRevisionLabel = new JLabel("Driver Version:  ");
			// The option ROM row label follows the host platform. It reads fcode on SPARC and PPC
			// hosts, EFI on IA64 with 4G or 8G adapters and on Mac Intel hosts, and BIOS
			// otherwise.
			if (
					dialog.m_Host.isSolarisSparcHost() ||
					dialog.m_Host.isLinuxPPCHost() ||
					dialog.m_Host.isMacOSXPPCHost()
				) {
					m_HBAOptionROMVisionLabel = new JLabel(HBAConstants.getString("fcode_label"));
			}
			else if (
					(
						dialog.m_Host.isIA64Host() && 
						AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)
					) ||
					dialog.m_Host.isMacOSXIntelHost()
			) {
				m_HBAOptionROMVisionLabel = new JLabel(HBAConstants.getString("efi_label"));
			}
			else if (dialog.m_Host.isIA64Host() &&
					AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter) ||
					dialog.m_Host.isMacOSXIntelHost()) {
				m_HBAOptionROMVisionLabel = new JLabel(HBAConstants.getString("efi_label"));
			}
			else {
				m_HBAOptionROMVisionLabel = new JLabel(HBAConstants.getString("Bios_Version_"));
			}
			m_HBAFirmwareVisionLabel = new JLabel(HBAConstants.getString("Firmware_Version_"));
	
			//set the text labels....
			m_HBATextLabel = new JLabel(dialog.m_Adapter.getAdapterNameString());
			// Node name, port name and MAC exist only for Fibre adapters; other adapters show
			// "N/A". MAC is shown only for FCoE adapters.
			if (dialog.m_Adapter instanceof FibreAdapter) {
				m_HBANodeNameTextLabel = new JLabel(((FibreAdapter)dialog.m_Adapter).getNodeName());
				m_HBAPortNameTextLabel = new JLabel(((FibreAdapter)dialog.m_Adapter).getPortName());
				if (((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter()) {
					m_HBAMACTextLabel = new JLabel(((FibreAdapter)dialog.m_Adapter).getFCoEMAC());
				}
				else {
					m_HBAMACTextLabel = new JLabel("N/A");
				}
			}
			else {
				m_HBANodeNameTextLabel = new JLabel("N/A");
				m_HBAPortNameTextLabel = new JLabel("N/A");
				m_HBAMACTextLabel = new JLabel("N/A");
			}
			m_HBADriverRevisionTextLabel = new JLabel(dialog.m_Adapter.getDeviceDriverVersion());
			m_HBAOptionROMVisionTextLabel = new JLabel(dialog.m_Adapter.getBIOSVersion());
			m_HBAFirmwareVisionTextLabel = new JLabel(dialog.m_Adapter.getFirmwareVersion());
			//finished setting the text labels...
	
			JPanel center = new JPanel();
			center.setLayout(new GridBagLayout());
			center.add(
					m_HBALabel,
					new GridBagConstraints(
							0, 							// x
							0, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBATextLabel,
					new GridBagConstraints(
							1, 							// x
							0, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			
			center.add(
					m_HBANodeNameLabel,
					new GridBagConstraints(
							0, 							// x
							1, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBANodeNameTextLabel,
					new GridBagConstraints(
							1, 							// x
							1, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBAPortNameLabel,
					new GridBagConstraints(
							0, 							// x
							2, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBAPortNameTextLabel,
					new GridBagConstraints(
							1, 							// x
							2, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			
			// Rows 0 to 2 are fixed. The remaining rows count up from 3, so a row inserted here
			// shifts everything below it.
			int iX = 3;
			center.add(
					m_HBAMACLabel,
					new GridBagConstraints(
							0, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBAMACTextLabel,
					new GridBagConstraints(
							1, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			
			iX++;
			center.add(
					m_HBADriverRevisionLabel,
					new GridBagConstraints(
							0, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBADriverRevisionTextLabel,
					new GridBagConstraints(
							1, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
	
			iX++;
			center.add(
					m_HBAOptionROMVisionLabel,
					new GridBagConstraints(
							0, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBAOptionROMVisionTextLabel,
					new GridBagConstraints(
							1, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			iX++;
			center.add(
					m_HBAFirmwareVisionLabel,
					new GridBagConstraints(
							0, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBAFirmwareVisionTextLabel,
					new GridBagConstraints(
							1, 							// x
							iX, 						// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
	
			// Show and hide events come from the center panel, not from this panel itself.
			center.addComponentListener(this);
			add("Center", center);

			// The panel registers here and again on each show, and deregisters on each hide. Only
			// Fibre adapters deliver VPD updates.
			if (dialog.m_Adapter instanceof FibreAdapter) {
				((FibreAdapter)dialog.m_Adapter).registerForVPDUpdates(this);
			}
			
			// This page only displays information, so moving forward is allowed at once.
			enableMoveForward(true);
        
		}
        
		/**
		 * Only the option ROM version is refreshed, and only for the adapter this panel shows. The
		 * host argument is not used.
		 */
		public void updatedVPD(Host host, Adapter adapter) {
			if (adapter.basicEquals(dialog.m_Adapter)) {
				m_HBAOptionROMVisionTextLabel.setText(dialog.m_Adapter.getBIOSVersion());
				// Relayout is needed because the new version text may change the label width.
				validate();
			}
		}
		
		/**
		 * Deregistering on hide stops VPD callbacks from reaching a panel that is no longer
		 * visible.
		 */
		public void componentHidden(ComponentEvent e) {
			if (dialog.m_Adapter instanceof FibreAdapter) {
				((FibreAdapter)dialog.m_Adapter).deregisterForVPDUpdates(this);
			}
		}
	
		public void componentMoved(ComponentEvent e) {}
	
		public void componentResized(ComponentEvent e) {}

		public void componentShown(ComponentEvent e) {

			if (dialog.m_Adapter instanceof FibreAdapter) {
				((FibreAdapter)dialog.m_Adapter).registerForVPDUpdates(this);
			}

			// Routing is set on each show, so it follows the current host and adapter. Novell
			// hosts, matched by substring of the OS type, and QLC or Linux IOCTL module driver
			// versions skip the persistent binding panel.
			if (dialog.m_Wizard != null) {
				if (	dialog.m_Host.getOSType().indexOf("Novell") == -1 && 
						!SupportedVersions.isQLCDriverVersion(dialog.m_Host, dialog.m_Adapter) &&
						!SupportedVersions.isLinuxIOCTLModuleDriverVersion(dialog.m_Host, dialog.m_Adapter)
						) {
					// Both links are set so the binding panel sits between the connection and
					// confirm panels. The else branch links connection straight to confirm.
					dialog.m_Wizard.getManager().setNext(dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL);
					dialog.m_Wizard.getManager().setNext(dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, dialog.WIZARD_HBA_CONFIRM_PANEL);
				}
				else {
					dialog.m_Wizard.getManager().setNext(dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, dialog.WIZARD_HBA_CONFIRM_PANEL);
				}
			}
			
			// Values are read again on show because the adapter's data may have changed since the
			// constructor ran.
			m_HBATextLabel.setText(dialog.m_Adapter.getAdapterNameString());
			if (dialog.m_Adapter instanceof FibreAdapter) {
				m_HBANodeNameTextLabel.setText(((FibreAdapter)dialog.m_Adapter).getNodeName());
				m_HBAPortNameTextLabel.setText(((FibreAdapter)dialog.m_Adapter).getPortName());
			}
			else {
				m_HBANodeNameTextLabel.setText("N/A");
				m_HBAPortNameTextLabel.setText("N/A");
			}
			
			m_HBADriverRevisionTextLabel.setText(dialog.m_Adapter.getDeviceDriverVersion());
			m_HBAOptionROMVisionTextLabel.setText(dialog.m_Adapter.getBIOSVersion());
			m_HBAFirmwareVisionTextLabel.setText(dialog.m_Adapter.getFirmwareVersion());
			if (((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter()) {
				m_HBAMACTextLabel.setText(((FibreAdapter)dialog.m_Adapter).getFCoEMAC());
			}
			else {
				m_HBAMACTextLabel.setText("N/A");
			}
			// Relayout after the text changes, since label widths may have grown or shrunk.
			validate();
		}

	}//end class ConfigWizardHBAInformationPanel
	/*****************************************************************************************************************/
	
}
