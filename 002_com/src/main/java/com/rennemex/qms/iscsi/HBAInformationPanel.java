/*
 * Builds a Swing panel that shows one adapter's general details: serial number, driver, firmware,
 * option ROM, chip, iSCSI and boot-code versions, plus security rows and, in compare mode, TCP
 * settings rows. The constructor lays out all widgets once, and the compare flag it receives
 * decides which rows, the picture and the buttons appear. setData then fills the value fields from
 * the primary HBA of a SuperHBA while holding that HBA's host as a lock, and records that HBA in
 * m_Hba. compareSuperHBAInfo needs that recorded HBA: it checks another SuperHBA's primary HBA
 * against it and turns differing fields bold in the change color. setActions must run after
 * construction because it uses the buttons the constructor creates.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class HBAInformationPanel extends HBABasePanel
{
	public static final int SERIAL_NUMBER_FORMAT_LENGTH = 10;

	/**
	 * The value widgets are non-editable JTextFields with an empty border, so they look like
	 * labels but their text can still be selected.
	 */
	private JTextField m_SerialNumberLabel;
	private JTextField m_DriverLabel;
	private JTextField m_FirmwareLabel;
	private JTextField m_SecFirmwareLabel;
	private JTextField m_IKEFirmwareLabel;	
	private JTextField m_iSCSILabel;
	private JTextField m_OptRomLabel;
	private JTextField m_ChipModelLabel;
	private JTextField m_ChipVersionLabel;
	private JTextField m_BIOSVersionLabel;
	/**
	 * Captions kept as fields so setData can reset their text and the error path in setData can
	 * blank them.
	 */
	private JLabel m_TextOptRomLabel;
	private JLabel m_TextiSCSILabel;
	private JLabel m_TextChipModelLabel;
	private JLabel m_TextChipVersionLabel;
	private JLabel m_TextBIOSLabel;
	
	/**
	 * These three captions start as empty labels, so setData can call setText on them even when
	 * they were never added to the layout outside compare mode.
	 */
	private JLabel m_TCPMaxWindowSizeLabel = new JLabel("");
	private JLabel m_FragmentReasseblyTOLabel = new JLabel("");
	private JLabel m_ReservedTCPConfigLabel = new JLabel("");
	
	private JLabel m_SecTextFirmwareLabel;	
	private JLabel m_IKETextFirmwareLabel;
	/**
	 * Fixed at construction; it decides whether the TCP rows are added and whether the picture and
	 * the buttons are shown.
	 */
	private boolean m_CompareDialog;									
	/**
	 * Set only by a full setData call; compareSuperHBAInfo reads it, so comparing before that hits
	 * a null and ends in its catch block.
	 */
	private HBA m_Hba;
	private HBA m_OtherHba;

	private BorderLayout m_MainLayout = new BorderLayout();
	private BorderLayout m_GraphicLayout = new BorderLayout();
	JPanel m_HeaderPanel = new JPanel();
	JLabel m_ImageLabel = new JLabel();
	
	/**
	 * Placeholders that let setData write TCP values outside compare mode; in compare mode
	 * createGeneralInfoPanel replaces them with visible "0" labels.
	 */
	private JLabel m_TCPMaxWindowSizeValue = new JLabel("");
	private JLabel m_HBAFragmentReassembTO = new JLabel("");
	private JLabel m_ReservedTCPConfig = new JLabel("");

	private static final String GENERAL_INFO =
		iSCSIConstants.getExtString("iscsi.tabs.general_information");

	private static final String SERIAL_NUMBER_LABEL =
		iSCSIConstants.getExtString("iscsi.hbainfopanel.label.sn", "Serial Number:");
	private static final String DRIVER_VERSION_LABEL =
		iSCSIConstants.getExtString("iscsi.hbainfopanel.label.driver_version", "Driver Version:");
	private static final String FIRMWARE_VERSION_LABEL =
		iSCSIConstants.getExtString("iscsi.hbainfopanel.label.fw_version", "Firmware Version:");
	private static final String SEC_FIRMWARE_VERSION_LABEL =
		iSCSIConstants.getExtString("iscsi.hbainfopanel.label.sec_fw_version", "Security Firmware Version:");		
	private static final String IKE_FIRMWARE_VERSION_LABEL =
		iSCSIConstants.getExtString("iscsi.hbainfopanel.label.ike_fw_version", "IKE Firmware Version:");				
	private static final String ROM_VERSION_LABEL =
		iSCSIConstants.getExtString("iscsi.hbainfopanel.label.rom_version", "ROM Version:");
	private static final String CHIP_MODEL_LABEL =
		iSCSIConstants.getExtString("iscsi.hbainfopanel.label.chip_model", "Chip Model:");
	private static final String CHIP_VERSION_LABEL =
		iSCSIConstants.getExtString("iscsi.hbainfopanel.label.chip_version", "Chip Version:");
	private static final String ISCSI_VERSION_LABEL =
		iSCSIConstants.getExtString("iscsi.hbainfopanel.label.iscsi_version", "iSCSI Version:");
	private static final String BIOS_VERSION_LABEL =
		iSCSIConstants.getExtString("iscsi.hbainfopanel.label.bios_version", "BIOS Version:");
	private static final String FCODE_VERSION_LABEL =
		iSCSIConstants.getExtString("iscsi.hbainfopanel.label.fcode_version", "FCODE Version:");
	private static final String MAC_ADDR_UNKNOWN =
		iSCSIConstants.getExtString("iscsi.hbainfopanel.value.mac_addr.unknown", "Unknown");
	private static final String MAC_ADDRESS_LABEL =
		iSCSIConstants.getExtString("iscsi.portinfopanel.label.mac_addr", "MAC Address:");
	private static final String CONNECTION_TYPE_LABEL =
		iSCSIConstants.getExtString("iscsi.portinfopanel.label.conn_type", "Connection Type:");
		
	private static final String HBA_TCPMaxWindowSize_LABEL =
		iSCSIConstants.getExtString("iscsi.hbasettingspanel.label.tcpmaxwindowsize", "HBA TCP Max Window Size:");
	private static final String HBA_FraqReassemblyTO_LABEL =
		iSCSIConstants.getExtString("iscsi.hbasettingspanel.label.fragmentreassemblyto", "HBA Default Fragment Reassembly TO:");	
	private static final String HBA_ReservedTCPConfig_LABEL =
		iSCSIConstants.getExtString("iscsi.hbasettingspanel.label.reservedtcpconfig", "HBA Reserved TCP Config:");				

	private JButton m_RefreshButton;
	private JButton m_SaveButton;

	public HBAInformationPanel(boolean compareDialog)
	{
		super(new BorderLayout());
		m_CompareDialog = compareDialog;

		// The 10-pixel gaps and the empty border space the node info, general info and picture
		// sections apart.
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));

		JPanel hbaBaseInfo = createNodeInfoPanel(); 
		panel.add(hbaBaseInfo, BorderLayout.NORTH);
		panel.add(createGeneralInfoPanel(), BorderLayout.CENTER);
		// The compare view leaves out the adapter picture to save room.
		if (!m_CompareDialog)
		{
			panel.add(createGraphicsPanel(), BorderLayout.SOUTH);
		}
		add(panel, BorderLayout.CENTER);

		// The button panel is always added, but in compare mode it holds no buttons.
		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * The skin string names the BorderLayout position for the picture; if it is null or empty, the
	 * picture goes to CENTER.
	 */
	private JPanel createGraphicsPanel()
	{
		JPanel graphicjPanel = new JPanel();
		graphicjPanel.setLayout(m_GraphicLayout);
		Border border = new TitledBorder(new EtchedBorder());
		graphicjPanel.setBorder(border);

		m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
		Color color =
			SkinConstants.getColor("adapter.background.color", SkinConstants.DEFAULT_COLOR);
		String location = SkinConstants.getString("adapter.app.image.location");
		Trace.traceAt(
			Trace.LEVEL_TRACE,
			new StringBuffer().append("Got HBA Info Image Location:  ").append(
				location).append(
				".").toString());
		Trace.traceAt(
			Trace.LEVEL_TRACE,
			new StringBuffer().append("Got HBA Info Color:  ").append(color).append(".").toString());
		if (location == null || location.equalsIgnoreCase(""))
		{
			location = BorderLayout.CENTER;
		}
		m_ImageLabel.setBackground(color);
		graphicjPanel.setBackground(color);
		graphicjPanel.add(m_ImageLabel, location);
		return graphicjPanel;
	}

	/**
	 * Lays out a four-column grid: captions in column 0 and values in column 1, then captions in
	 * column 2 and values in column 3. Each column fills its rows by incrementing gridy from 0, so
	 * every optional row has to be added to both the caption column and its value column, or the
	 * captions and values shift out of line. Example: with security info on and compare mode off,
	 * column 0 runs serial 0, driver 1, firmware 2, security firmware 3, ROM 4, and column 1 puts
	 * its values in the same rows.
	 */
	private JPanel createGeneralInfoPanel()
	{
		JPanel centerPanel = new JPanel(new GridBagLayout());
		Border border = new TitledBorder(new EtchedBorder(), GENERAL_INFO);
		centerPanel.setBorder(border);

		GridBagConstraints gbc = new GridBagConstraints();

		// display the information labels
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets.top = 5;
		JLabel label = new JLabel(SERIAL_NUMBER_LABEL);
		gbc.insets.left = 5;
		gbc.weightx = 0.5;
		centerPanel.add(label, gbc);

		label = new JLabel(DRIVER_VERSION_LABEL);
		gbc.gridy++;
		centerPanel.add(label, gbc);

		label = new JLabel(FIRMWARE_VERSION_LABEL);
		gbc.gridy++;
		centerPanel.add(label, gbc);

		// The property is read again here; when it is not "true" the security widgets stay null,
		// so every later use checks the same property first.
		if (Utilities.getProperty("iscsi.securityPolicy.display_securityInfo", "false").equals("true"))
		{
			m_SecTextFirmwareLabel = new JLabel(SEC_FIRMWARE_VERSION_LABEL);
			gbc.gridy++;
			centerPanel.add(m_SecTextFirmwareLabel, gbc);
		}
		
		
		m_TextOptRomLabel = new JLabel(ROM_VERSION_LABEL);
		gbc.gridy++;
		centerPanel.add(m_TextOptRomLabel, gbc);

		if (m_CompareDialog)
		{
			m_TCPMaxWindowSizeLabel.setText(HBA_TCPMaxWindowSize_LABEL);
			gbc.gridy++;
			centerPanel.add(m_TCPMaxWindowSizeLabel, gbc);

			m_FragmentReasseblyTOLabel.setText(HBA_FraqReassemblyTO_LABEL);
			gbc.gridy++;
			centerPanel.add(m_FragmentReasseblyTOLabel, gbc);
		}


		// Switches to the value column and starts over at row 0 so each value sits beside its
		// caption.
		m_SerialNumberLabel = new JTextField("Unknown");
		m_SerialNumberLabel.setEditable(false);
		m_SerialNumberLabel.setBorder(new EmptyBorder(0,0,0,0));		
		// The value column gets more extra width than the caption column (0.9 against 0.5).
		gbc.weightx = 0.9;
		gbc.insets.left = 0;
		gbc.gridx = 1;
		gbc.gridy = 0;
		centerPanel.add(m_SerialNumberLabel, gbc);

		m_DriverLabel = new JTextField("Unknown");
		m_DriverLabel.setEditable(false);
		m_DriverLabel.setBorder(new EmptyBorder(0,0,0,0));
		gbc.gridy++;
		centerPanel.add(m_DriverLabel, gbc);

		m_FirmwareLabel = new JTextField("Unknown");
		m_FirmwareLabel.setEditable(false);
		m_FirmwareLabel.setBorder(new EmptyBorder(0,0,0,0));
		gbc.gridy++;
		centerPanel.add(m_FirmwareLabel, gbc);

		if (Utilities.getProperty("iscsi.securityPolicy.display_securityInfo", "false").equals("true"))
		{
			m_SecFirmwareLabel = new JTextField();
			m_SecFirmwareLabel.setEditable(false);
			m_SecFirmwareLabel.setBorder(new EmptyBorder(0,0,0,0));			
			gbc.gridy++;
			centerPanel.add(m_SecFirmwareLabel, gbc);
		}
				
		
		m_OptRomLabel = new JTextField("Unknown");
		m_OptRomLabel.setEditable(false);
		m_OptRomLabel.setBorder(new EmptyBorder(0,0,0,0));
		gbc.gridy++;
		centerPanel.add(m_OptRomLabel, gbc);
		
		if (m_CompareDialog)
		{
			m_TCPMaxWindowSizeValue = new JLabel("0");
			gbc.gridy++;
			centerPanel.add(m_TCPMaxWindowSizeValue, gbc);
			// Value labels are set to a plain font, which also gives compareSuperHBAInfo a plain
			// baseline before it applies bold.
			m_TCPMaxWindowSizeValue.setFont(
				m_TCPMaxWindowSizeValue.getFont().deriveFont(
					m_TCPMaxWindowSizeValue.getFont().PLAIN));		

			m_HBAFragmentReassembTO = new JLabel("0");
			gbc.gridy++;
			centerPanel.add(m_HBAFragmentReassembTO, gbc);
			m_HBAFragmentReassembTO.setFont(
				m_HBAFragmentReassembTO.getFont().deriveFont(
					m_HBAFragmentReassembTO.getFont().PLAIN));
					
		}


		// The second caption column starts again at row 0; weighty 0.1 spreads any spare height
		// across the rows from here on.
		gbc.weightx = 0.5;
		gbc.weighty = 0.1;
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		m_TextChipModelLabel = new JLabel(CHIP_MODEL_LABEL);
		centerPanel.add(m_TextChipModelLabel, gbc);

		m_TextChipVersionLabel = new JLabel(CHIP_VERSION_LABEL);
		gbc.gridy++;
		centerPanel.add(m_TextChipVersionLabel, gbc);

		m_TextiSCSILabel = new JLabel(ISCSI_VERSION_LABEL);
		gbc.gridy++;
		centerPanel.add(m_TextiSCSILabel, gbc);

		if (Utilities.getProperty("iscsi.securityPolicy.display_securityInfo", "false").equals("true"))
		{
			m_IKETextFirmwareLabel = new JLabel(IKE_FIRMWARE_VERSION_LABEL);
			gbc.gridy++;
			centerPanel.add(m_IKETextFirmwareLabel, gbc);
		}
		
		m_TextBIOSLabel = new JLabel(BIOS_VERSION_LABEL);
		gbc.gridy++;
		centerPanel.add(m_TextBIOSLabel, gbc);
		
		if (m_CompareDialog)
		{
			m_ReservedTCPConfigLabel.setText(HBA_ReservedTCPConfig_LABEL);
			gbc.gridy++;
			centerPanel.add(m_ReservedTCPConfigLabel, gbc);
		}


		// The right inset keeps the last column away from the titled border.
		gbc.insets.right = 5;
		gbc.weightx = 0.1;
		gbc.gridx = 3;
		gbc.gridy = 0;
		m_ChipModelLabel = new JTextField("Unknown");
		m_ChipModelLabel.setEditable(false);
		m_ChipModelLabel.setBorder(new EmptyBorder(0,0,0,0));		
		centerPanel.add(m_ChipModelLabel, gbc);

		m_ChipVersionLabel = new JTextField("Unknown");
		m_ChipVersionLabel.setEditable(false);
		m_ChipVersionLabel.setBorder(new EmptyBorder(0,0,0,0));
		gbc.gridy++;
		centerPanel.add(m_ChipVersionLabel, gbc);

		m_iSCSILabel = new JTextField("Unknown");
		m_iSCSILabel.setEditable(false);
		m_iSCSILabel.setBorder(new EmptyBorder(0,0,0,0));
		gbc.gridy++;
		centerPanel.add(m_iSCSILabel, gbc);
		
		if (Utilities.getProperty("iscsi.securityPolicy.display_securityInfo", "false").equals("true"))
		{
			m_IKEFirmwareLabel = new JTextField();
			m_IKEFirmwareLabel.setEditable(false);
			m_IKEFirmwareLabel.setBorder(new EmptyBorder(0,0,0,0));			
			gbc.gridy++;
			centerPanel.add(m_IKEFirmwareLabel, gbc);
		}		

		m_BIOSVersionLabel = new JTextField("Unknown");
		m_BIOSVersionLabel.setEditable(false);
		m_BIOSVersionLabel.setBorder(new EmptyBorder(0,0,0,0));
		gbc.gridy++;
		// Lets the BIOS value span three cells so a long version string has room; the width goes
		// back to 1 straight after, so the compare row below does not take the wider span.
		gbc.gridwidth = 3;
		centerPanel.add(m_BIOSVersionLabel, gbc);
		
		gbc.gridwidth = 1;
		
		if (m_CompareDialog)
		{	
			m_ReservedTCPConfig = new JLabel("0");
			gbc.gridy++;
			centerPanel.add(m_ReservedTCPConfig, gbc);
			m_ReservedTCPConfig.setFont(
				m_ReservedTCPConfig.getFont().deriveFont(
					m_ReservedTCPConfig.getFont().PLAIN));			
		}

		// The fixed 90x120 size applies only in the normal view, where the picture panel shares
		// the space.
		if (!m_CompareDialog)
		{		
			centerPanel.setPreferredSize(new Dimension(90, 120));
			centerPanel.setMinimumSize(new Dimension(90, 120));
		}
		return centerPanel;
	}

	/**
	 * Both buttons are always created so setActions can use them in either mode, but they are only
	 * shown outside compare mode.
	 */
	private JPanel createButtonPanel()
	{
		JPanel panel = new JPanel();
		m_RefreshButton = new JButton();
		m_SaveButton = new JButton();

		if (!m_CompareDialog)
		{
			panel.add(m_RefreshButton);
			panel.add(m_SaveButton);
		}
		return panel;
	}

	/**
	 * Gives both buttons the same preferred size, taking the larger width and the larger height
	 * separately; for example, save at 80x25 and refresh at 95x23 both become 95x25.
	 */
	public void setActions(Action action, Action hbaLevelSave)
	{
		m_RefreshButton.setAction(action);
		m_SaveButton.setAction(hbaLevelSave);

		Dimension saveSize = m_SaveButton.getPreferredSize();
		Dimension refreshSize = m_RefreshButton.getPreferredSize();

		int width = Math.max(saveSize.width, refreshSize.width);
		int height = Math.max(saveSize.height, refreshSize.height);
		Dimension size = new Dimension(width, height);

		m_RefreshButton.setPreferredSize(size);
		m_SaveButton.setPreferredSize(size);
	}

	/**
	 * Formats each short as uppercase hex, joined by dashes, and pads single digits with a leading
	 * zero, e.g. {0, 14, 30, 171} gives "00-0E-1E-AB". Values above 0xFF give more digits, and
	 * negative values give eight. A null array gives the unknown text; an empty array reaches
	 * data[-1] and throws ArrayIndexOutOfBoundsException.
	 */
	private String getDashedString(short[] data)
	{
		StringBuffer buffer = new StringBuffer();
		if (data != null)
		{
			// The loop stops one element early so the last value is appended without a trailing
			// dash.
			for (int i = 0; i < data.length - 1; i++)
			{
				String hex = Integer.toHexString(data[i]).toUpperCase();
				if (hex.length() == 1)
					buffer.append(Integer.toString(0));
				buffer.append(hex);
				buffer.append('-');
			}
			String hex = Integer.toHexString(data[data.length - 1]).toUpperCase();
			if (hex.length() == 1)
				buffer.append(Integer.toString(0));
			buffer.append(hex);
		}
		else
		{
			buffer.append(MAC_ADDR_UNKNOWN);
		}
		return buffer.toString();
	}

	/**
	 * Fills every value field from superHBA's primary HBA. The work runs while holding a lock on
	 * that HBA's host object, so it does not overlap other code that locks the same host. In
	 * update-only mode, only the base class refreshes and the panel repaints; the fields and m_Hba
	 * stay as they were.
	 */
	public void setData(SuperHBA superHBA, boolean stateStatusDisplayUpdateOnly)
	{
		try
		{
			HBA hba = superHBA.getPrimaryHBA();
			synchronized (hba.getHost())
			{
				if (stateStatusDisplayUpdateOnly)
				{
					super.setData(superHBA, false);
					super.repaint();
					return;
				}
				// m_Hba is stored before the fields are filled, so a later comparison works
				// against the HBA this call shows.
				m_Hba = hba;
				super.setData(superHBA, false);
				StringBuffer buffer = new StringBuffer();
				String serial = hba.getSerialNumberStr();
				
				buffer.append(serial);
				// Each value gets a leading space, which separates it from its caption because the
				// field has no border.
				m_SerialNumberLabel.setText(new StringBuffer().append(" ").append(buffer.toString()).toString());
				m_DriverLabel.setText(new StringBuffer().append(" ").append(hba.getDriverVersion()).toString());

				m_FirmwareLabel.setText(new StringBuffer().append(" ").append(hba.getFirmwareVersion()).toString());
				
				// This is the same property check used at construction, so the security widgets it
				// touches are not null here.
				if (Utilities.getProperty("iscsi.securityPolicy.display_securityInfo", "false").equals("true"))
				{
					if (hba.is4040())
					{
						m_SecFirmwareLabel.setVisible(true);
						m_SecTextFirmwareLabel.setVisible(true);
						m_IKETextFirmwareLabel.setVisible(true);
						m_IKEFirmwareLabel.setVisible(true);
						m_SecFirmwareLabel.setText(new StringBuffer().append(" ").append(hba.getSecurityFWVersion()).toString());
						m_IKEFirmwareLabel.setText(new StringBuffer().append(" ").append(hba.getSecurityIKEVersion()).toString());
					}
					else
					{
						m_SecFirmwareLabel.setVisible(false);
						m_SecTextFirmwareLabel.setVisible(false);
						m_IKETextFirmwareLabel.setVisible(false);	
						m_IKEFirmwareLabel.setVisible(false);											
					}
				}
				

				hba.getChipModel();

				m_OptRomLabel.setText(new StringBuffer().append(" ").append(hba.getOptRomVersion()).toString());
				// TCP values are written in both modes; outside compare mode they go to the
				// placeholder labels that were never added to the layout.
				m_TCPMaxWindowSizeValue.setText(
					new StringBuffer().append(" ").append(
						hba.getHBA_Level_TCPMaxWindowSize()).toString());				
				m_HBAFragmentReassembTO.setText(
					new StringBuffer().append(" ").append(
						hba.getHBA_Level_FragmentReassemblyTimeout()).toString());
				// The reserved TCP config is shown as uppercase hex, e.g. 255 becomes " FF".
				m_ReservedTCPConfig.setText(
					new StringBuffer().append(" ").append(
						Long.toHexString(hba.getHBA_Level_ReservedTCPConfig()).toUpperCase()).toString());
				
				

				// trim drops padding from the iSCSI version; a null version throws here, and the
				// catch block then blanks the chip and version fields.
				m_iSCSILabel.setText(new StringBuffer().append(" ").append(hba.getiSCSIVersion().trim()).toString());				
				m_ChipModelLabel.setText(new StringBuffer().append(" ").append(hba.getChipModel()).toString());
				m_ChipVersionLabel.setText(new StringBuffer().append(" ").append(hba.getChipVersionString()).toString());
				
				// Resetting the captions undoes the blanking left by an earlier failed call.
				m_TextOptRomLabel.setText(ROM_VERSION_LABEL);
				m_TextiSCSILabel.setText(ISCSI_VERSION_LABEL);
				m_TextChipModelLabel.setText(CHIP_MODEL_LABEL);
				m_TextChipVersionLabel.setText(CHIP_VERSION_LABEL);
				m_TCPMaxWindowSizeLabel.setText(HBA_TCPMaxWindowSize_LABEL);
				
				// The BIOS value comes from the boot info only when boot code is supported, but
				// the caption picks FCode or BIOS from the boot info either way, so a null boot
				// info always ends in the catch block.
				BootInfo binfo = hba.getBootInfo();
				if (hba.isBootcodeSupported())
					m_BIOSVersionLabel.setText(binfo.getVersionString());
				else
					m_BIOSVersionLabel.setText(iSCSIConstants.
							getExtString("iscsi.hba.information.bios.firmware.notsupported"));
				final String boot_label_text = binfo.isFCode() ? FCODE_VERSION_LABEL:BIOS_VERSION_LABEL;
				m_TextBIOSLabel.setText(boot_label_text);
				

				// setting values for software initiator HBA
				if (hba.is_SW_INITIATOR())
				{
					m_SerialNumberLabel.setText(" N/A - SW Initiator");
					m_DriverLabel.setText(" N/A");
					m_iSCSILabel.setText(" N/A");
					m_ChipModelLabel.setText(" N/A");
					m_ChipVersionLabel.setText(" N/A");
					m_OptRomLabel.setText(" N/A");
					m_TCPMaxWindowSizeValue.setText(" N/A");
					m_HBAFragmentReassembTO.setText(" N/A");
					m_ReservedTCPConfig.setText(" N/A");

					m_DriverLabel.setText(new StringBuffer().append(" SW Initiator ").
						append(hba.getFirmwareVersion()).toString());
					m_FirmwareLabel.setText(" N/A");					
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including a null superHBA, is logged. Then only the ROM, TCP window,
			// iSCSI and chip fields and their captions are blanked; the serial, driver, firmware
			// and BIOS fields keep their earlier text.
			Trace.warn(new StringBuffer().append("Error in HBAInformationPanel.setData - ").append(
				e.getMessage()).toString());
			e.printStackTrace();

			m_OptRomLabel.setText("");
			m_TCPMaxWindowSizeValue.setText("");
			
			m_iSCSILabel.setText("");
			m_ChipModelLabel.setText("");
			m_ChipVersionLabel.setText("");

			m_TextiSCSILabel.setText("");
			m_TextOptRomLabel.setText("");
			m_TextChipModelLabel.setText("");
			m_TextChipVersionLabel.setText("");
		}
	}

	/**
	 * Compares shba's primary HBA with m_Hba field by field and collects the widgets whose values
	 * differ. Only after every check has passed does it apply highlighting, so an exception
	 * partway through leaves nothing highlighted. This method only adds the change color and bold
	 * font; nothing in this class sets them back.
	 */
	public void compareSuperHBAInfo(SuperHBA shba)
	{
		try
		{
			super.compareSuperHBAInfo(shba);
			m_OtherHba = shba.getPrimaryHBA();

			Vector changedList = new Vector();
			Vector changedListWithToolTip = new Vector();

			if (!m_OtherHba.getChipModel().equals(m_Hba.getChipModel()))
				changedList.add(m_ChipModelLabel);

			if (m_OtherHba.getChipVersion() != m_Hba.getChipVersion())
				changedList.add(m_ChipVersionLabel);

			if (!m_OtherHba.getDriverVersion().equals(m_Hba.getDriverVersion()))
				changedList.add(m_DriverLabel);

			if (!m_OtherHba.getFirmwareVersion().equals(m_Hba.getFirmwareVersion()))
				changedList.add(m_FirmwareLabel);

			if (Utilities.getProperty("iscsi.securityPolicy.display_securityInfo", "false").equals("true"))
			{
				// The security widgets exist only when the property is "true", which is why the
				// same guard wraps these comparisons.
				if (shba.getPrimaryHBA().is4040())
				{
					if(!m_OtherHba.getSecurityIKEVersion().equals(m_Hba.getSecurityIKEVersion()))
						changedList.add(m_IKEFirmwareLabel);

					if(!m_OtherHba.getSecurityFWVersion().equals(m_Hba.getSecurityFWVersion()))
						changedList.add(m_SecFirmwareLabel);	
				}
			}
			
			if (!m_OtherHba.getiSCSIVersion().equals(m_Hba.getiSCSIVersion()))
				changedList.add(m_iSCSILabel);

			if (!m_OtherHba.getSerialNumberStr().equals(m_Hba.getSerialNumberStr()))
				changedList.add(m_SerialNumberLabel);

			if (!m_OtherHba.getOptRomVersion().equals(m_Hba.getOptRomVersion()))
				changedList.add(m_OptRomLabel);
				
			if (m_OtherHba.getHBA_Level_TCPMaxWindowSize() != m_Hba.getHBA_Level_TCPMaxWindowSize())
				changedList.add(m_TCPMaxWindowSizeValue);				
			
			// The fragment reassembly and reserved TCP comparisons run only when
			// m_Hba.is4032AndACB() is true, while the TCP window size is always compared.
			if (m_Hba.is4032AndACB())
			{
				if(m_OtherHba.getHBA_Level_FragmentReassemblyTimeout() != m_Hba.getHBA_Level_FragmentReassemblyTimeout())
					changedList.add(m_HBAFragmentReassembTO);
			
				if(m_OtherHba.getHBA_Level_ReservedTCPConfig() != m_Hba.getHBA_Level_ReservedTCPConfig())
					changedList.add(m_ReservedTCPConfig);
			}
			
			final String version1 = m_OtherHba.getBootInfo().getVersionString();
			final String version2 = m_Hba.getBootInfo().getVersionString();	

			// Boot-code versions are compared as strings from each HBA's boot info; a null boot
			// info or version string throws and ends in the catch block.
			if (!(version1.equals(version2)))
				changedList.add(m_BIOSVersionLabel);

			for (int i = 0; i < changedList.size(); i++)
			{
				// An exact class check picks the cast: value JTextFields take one branch, and
				// everything else is treated as a JLabel, such as the TCP value labels in compare
				// mode.
				if (changedList.get(i).getClass() == JTextField.class)
				{
					JTextField changedTextBox = (JTextField) changedList.get(i);
					changedTextBox.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
					changedTextBox.setFont(changedTextBox.getFont().deriveFont(changedTextBox.getFont().BOLD));
				}
				else
				{
					JLabel changedBox = (JLabel) changedList.get(i);
					changedBox.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
					changedBox.setFont(changedBox.getFont().deriveFont(changedBox.getFont().BOLD));
				}
			}

			// Entries in the tooltip list get the same color and bold font plus the compare-host
			// tooltip text.
			for (int i = 0; i < changedListWithToolTip.size(); i++)
			{
				JTextField changedBoxWithTip = (JTextField) changedListWithToolTip.get(i);
				changedBoxWithTip.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
				changedBoxWithTip.setFont(changedBoxWithTip.getFont().deriveFont(changedBoxWithTip.getFont().BOLD));
				changedBoxWithTip.setToolTipText(iSCSIConstants.getExtString("iscsi.hba.comparehost.tooltip"));
			}
		}
		catch (Exception excep)
		{
			excep.printStackTrace();
		}
	}

	/**
	 * Drops references to layouts, buttons, the header panel and the image label before the
	 * superclass finalizer runs, with memory-level trace messages around the work.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "in HostInfoStaticTabPanel.finalize()");

		m_MainLayout = null;
		m_GraphicLayout = null;
		m_RefreshButton = null;
		m_SaveButton = null;

		m_HeaderPanel = null;
		m_ImageLabel = null;		
		
		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "out HostInfoStaticTabPanel.finalize()");
	}
}
