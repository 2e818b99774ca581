/*
 * Builds a Swing panel for one iSCSI HBA port: its MAC address and connection type and, outside
 * compare mode, an active-settings block beside a configured-settings block for auto negotiation,
 * flow control and link speed. setData fills the controls from an HBA while holding the lock of
 * its host. getData writes the configured choices back, and haveSettingsChanged compares the
 * controls with the HBA last stored in m_Hba. In compare mode the settings blocks are replaced by
 * bold headings; comparePortInfo recolors a heading when two HBAs differ, and double-clicking a
 * recolored heading opens a details dialog. The m_processComboBoxActions flag keeps listener
 * callbacks quiet while the link speed list is rebuilt.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Registers itself as the listener of the configured-settings controls, so actionPerformed tells
 * their events apart by source identity.
 */
public class PortInformationPanel extends HBAPortBasePanel implements
		ActionListener {

	/*
	 * Static String's from the properties file
	 */

	private static final String GENERAL_INFO = iSCSIConstants
			.getExtString("iscsi.tabs.general_information");//$NON-NLS-1$

	/**
	 * Text that getDashedString returns when it is given a null array.
	 */
	private static final String MAC_ADDR_UNKNOWN = iSCSIConstants
			.getExtString("iscsi.hbainfopanel.value.mac_addr.unknown",
					"Unknown");

	private static final String MAC_ADDRESS_LABEL = iSCSIConstants
			.getExtString("iscsi.portinfopanel.label.mac_addr", "MAC Address:");
	private static final String CONNECTION_TYPE_LABEL = iSCSIConstants
			.getExtString("iscsi.portinfopanel.label.conn_type",
					"Connection Type:");

	/**
	 * Item texts for m_CfgLinkSpeedComboBox. getData and translateLinkSpeedValueToPortInfoString
	 * map them to the codes 4, 2 and 1, so the texts must match exactly on both sides.
	 */
	private static final String LINK_SPEED_1GBS = "1 Gbs";
	private static final String LINK_SPEED_100MBS = "100 Mbs";
	private static final String LINK_SPEED_10MBS = "10 Mbs";

	// not for i18n - eng only
	private static final String LINK_SPEED_LABEL_STRING = "Link Speed:";
	private static final String FLOW_CONTROL_LABEL_STRING = "Flow Control";
	private static final String DUPLEX_LABEL_STRING = "Duplex Setting:";

	private static final String AUTO_NEGOTIATE_LABEL_STRING = "Auto Negotiate Port Settings";
	private static final String CFG_SETTINGS_LABEL_STRING = "Configured Settings (OS Reboot To Activate)";
	private static final String ACTIVE_SETTINGS_LABEL_STRING = "Active Settings";

	private static final String CMP_TARGET_SETTINGS_LABEL_STRING = "Target Settings";
	private static final String CMP_NETWORK_SETTINGS_LABEL_STRING = "Network Settings";
	private static final String CMP_FW_SETTINGS_LABEL_STRING = "Firmware Settings";
	private static final String CMP_CHAP_SETTINGS_LABEL_STRING = "CHAP Table Settings";
	private static final String CMP_BIOS_INFO_LABEL_STRING = "BIOS Info";
	private static final String CMP_ISNS_INFO_LABEL_STRING = "iSNS Info";

	/**
	 * Read-only, borderless text fields used as value labels; in compare mode comparePortInfo
	 * recolors the MAC and connection type fields.
	 */
	private JTextField m_MACAddressLabel;
	private JTextField m_ConnectionTypeLabel;
	/**
	 * Compare-mode headings, created only when m_CompareDialog is true and otherwise left null;
	 * each one gets its own CompareDialogMouseListener.
	 */
	private JTextField m_NetworkSettingsLabel;
	private JTextField m_CHAPSettingsLabel;
	private JTextField m_TargetSettingsLabel;
	private JTextField m_iSNSSettingsLabel;
	private JTextField m_BootInfoLabel;
	private JTextField m_FirmwareSettingsLabel;

	private JLabel m_TextLinkSpeedLabel;
	private JTextField m_LinkSpeedLabel;
	private JLabel m_TextFlowControlLabel;
	private JTextField m_FlowControlLabel;

	private JLabel m_TextCfgLinkSpeedLabel;
	/**
	 * Rebuilt by adjustLinkSpeedComboBox so that it holds exactly one item; getData and
	 * haveSettingsChanged read its selection.
	 */
	private JComboBox m_CfgLinkSpeedComboBox;
	private JLabel m_CfgLinSpeedValue;
	private JCheckBox m_CfgFlowControlCheckBox;
	private JCheckBox m_CfgPortAutoNegotiateCheckBox;

	private JLabel m_TextDuplexLabel;
	private JTextField m_DuplexLabel;

	private JLabel m_TextActiveSettingsLabel;
	private JLabel m_TextConfiguredSettingsLabel;

	private BorderLayout m_MainLayout;

	private BorderLayout m_GraphicLayout;

	JPanel m_HeaderPanel;
	JLabel m_ImageLabel;

	private JPanel m_ActivePortSettingsPanel;
	private JPanel m_CfgPortSettingsPanel;
	/**
	 * Shown only for a card where is4010 is true, filling the space of the hidden settings blocks.
	 */
	private JPanel m_filler2;
	private JPanel m_filler3;

	private JButton m_RefreshButton;

	/**
	 * Fixed at construction. It decides whether the settings blocks or the compare headings are
	 * built, so the fields of the other group stay null.
	 */
	private boolean m_CompareDialog;
	/**
	 * HBA last passed to a full setData or to getData; haveSettingsChanged,
	 * adjustLinkSpeedComboBox and the compare logic all read it.
	 */
	private HBA m_Hba;
	/**
	 * Second HBA given to comparePortInfo; it is paired with m_Hba when a details dialog opens.
	 */
	private HBA m_OtherHba;

	/**
	 * Cleared by adjustLinkSpeedComboBox while it removes and adds items, because those calls can
	 * fire action events on the combo box; actionPerformed ignores every event while this is
	 * false.
	 */
	private volatile boolean m_processComboBoxActions = true;

	/**
	 * Builds the panel with the node information header and, outside compare mode, the graphics
	 * and button panels.
	 */
	public PortInformationPanel(boolean compareDialog) {
		this(compareDialog, true);
	}

	public PortInformationPanel(boolean compareDialog, boolean topAndBottomPanels) {
		super(new BorderLayout());

		m_MainLayout = new BorderLayout();
		m_GraphicLayout = new BorderLayout();
		m_HeaderPanel = new JPanel();
		m_ImageLabel = new JLabel();

		m_CompareDialog = compareDialog;

		// Inner panel with 10-pixel gaps and margins: the header goes north, general information
		// in the centre, the image south.
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));

		// When this is false, no node info header, graphics panel or button panel is made, which
		// leaves m_RefreshButton null.
		if(topAndBottomPanels) {
			panel.add(createNodeInfoPanel(), BorderLayout.NORTH);
		}
		panel.add(createGeneralInfoPanel(), BorderLayout.CENTER); // $NON-NLS-1$

		// add image to the bottom panel
		if (!m_CompareDialog && topAndBottomPanels) {
			panel.add(createGraphicsPanel(), BorderLayout.SOUTH);
			// The button panel sits at the south of this panel itself, outside the margins of the
			// inner panel.
			add(createButtonPanel(), BorderLayout.SOUTH);
		}

		add(panel, BorderLayout.CENTER);
	}

	/**
	 * Handles events from the auto negotiate check box, the flow control
	 * check box and the link speed combo box.
	 * 
	 * @param e
	 *            the action event
	 */
	public void actionPerformed(ActionEvent e) {
		// Events that arrive while the link speed list is being rebuilt are dropped entirely,
		// whatever their source.
		if (m_processComboBoxActions) {
			Object src = e.getSource();

			if (src == m_CfgPortAutoNegotiateCheckBox) {
				// Unticking auto negotiate enables manual flow control and rebuilds the link speed
				// list; e.g. clearing the box on a type 1 HBA leaves only 100 Mbs as the choice.
				boolean manualSettings = !m_CfgPortAutoNegotiateCheckBox
						.isSelected();
				m_CfgFlowControlCheckBox.setEnabled(manualSettings);
				adjustLinkSpeedComboBox();

			} else if (src == m_CfgFlowControlCheckBox) {
				// nothing to do for flow control changes
			} else if (src == m_CfgLinkSpeedComboBox) {
				// Link speed changes are only traced here; getData reads the choice later.
				if (m_processComboBoxActions) {
					JComboBox thisSrc = (JComboBox) src;
					Trace
							.warn("Link Speed Combo Box Action: "
									+ thisSrc.getSelectedItem() + " : "
									+ thisSrc.getActionCommand());

				}
			}
		}
	}

	/**
	 * Places the skin's port image in a bordered panel. The skin string port.app.image.location is
	 * used as the BorderLayout constraint, so it has to name a BorderLayout region.
	 */
	private JPanel createGraphicsPanel() {

		JPanel graphicjPanel = new JPanel();
		graphicjPanel.setLayout(m_GraphicLayout);
		Border border = new TitledBorder(new EtchedBorder());
		graphicjPanel.setBorder(border);

		m_ImageLabel.setIcon(SkinConstants.PORT_INFO_IMAGE);
		Color color = SkinConstants.getColor("port.background.color",
				SkinConstants.DEFAULT_COLOR);
		String location = SkinConstants.getString("port.app.image.location");

		Trace
				.traceAt(400, "Got PORT Info Image Location:  " + location
						+ ".");//$NON-NLS-1$
		Trace.traceAt(Trace.LEVEL_TRACE, "Got PORT Info Color:  " + color + ".");//$NON-NLS-1$

		// A missing or empty location falls back to the centre region.
		if (location == null || location.equalsIgnoreCase("")) {
			location = BorderLayout.CENTER;
		}
		m_ImageLabel.setBackground(color);

		graphicjPanel.setBackground(color);
		graphicjPanel.add(m_ImageLabel, location);

		return graphicjPanel;
	}
	
	/**
	 * Builds a two-column grid: labels for duplex, flow control and link speed in column 0, rows 0
	 * to 2, and matching read-only text fields in column 1 that setData fills.
	 */
	private JPanel createActivePanel(){
		JPanel activePortSettingsPanel = new JPanel(new GridBagLayout());
		Border bordercfg = new TitledBorder(new EtchedBorder(),
				ACTIVE_SETTINGS_LABEL_STRING);
		activePortSettingsPanel.setBorder(bordercfg);

		GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.anchor = GridBagConstraints.WEST;
		gbc3.gridheight = 1;
		gbc3.gridwidth = 1;
		gbc3.gridx = 0;
		gbc3.gridy = 0;
		gbc3.insets.right = 5;
		gbc3.insets.left = 5;
		gbc3.insets.top = 10;
		gbc3.insets.bottom = 5;
		gbc3.weightx = .5;
		gbc3.weighty = .7;
		gbc3.gridwidth = 1;

		m_TextDuplexLabel = new JLabel(DUPLEX_LABEL_STRING);
		activePortSettingsPanel.add(m_TextDuplexLabel, gbc3);

		m_TextFlowControlLabel = new JLabel(FLOW_CONTROL_LABEL_STRING);
		// Only the first row keeps the 10-pixel top inset, so the block starts below its titled
		// border.
		gbc3.insets.top = 0;
		gbc3.gridy++;
		activePortSettingsPanel.add(m_TextFlowControlLabel, gbc3);

		m_TextLinkSpeedLabel = new JLabel(LINK_SPEED_LABEL_STRING);
		gbc3.gridy++;
		activePortSettingsPanel.add(m_TextLinkSpeedLabel, gbc3);

		// State info - 2nd column
		gbc3.insets.right = 5;
		gbc3.insets.left = 0;
		gbc3.insets.top = 10;
		gbc3.insets.bottom = 5;
		// Returns to row 0 in the next column so each value lines up with its label.
		gbc3.gridy = 0;
		gbc3.gridx++;
		m_DuplexLabel = new JTextField();
		m_DuplexLabel.setEditable(false);
		m_DuplexLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		activePortSettingsPanel.add(m_DuplexLabel, gbc3);

		gbc3.gridy++;
		gbc3.insets.top = 0;
		m_FlowControlLabel = new JTextField();
		m_FlowControlLabel.setEditable(false);
		m_FlowControlLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		activePortSettingsPanel.add(m_FlowControlLabel, gbc3);

		gbc3.gridy++;
		m_LinkSpeedLabel = new JTextField();
		m_LinkSpeedLabel.setEditable(false);
		m_LinkSpeedLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		activePortSettingsPanel.add(m_LinkSpeedLabel, gbc3);

		// Pinning the minimum to the preferred size stops GridBagLayout from shrinking the block
		// below its content when space is short.
		activePortSettingsPanel.setMinimumSize(activePortSettingsPanel
				.getPreferredSize());
		
		return activePortSettingsPanel;
	}

	/**
	 * Builds the configured-settings grid: the auto negotiate check box spans two columns in row
	 * 0, the flow control check box is indented 20 pixels in row 1, and row 2 holds the link speed
	 * label and its value text. It also registers the listeners that actionPerformed depends on.
	 */
	public JPanel createCfgSettingsPanel() {

		JPanel cfgPortSettingsPanel = new JPanel(new GridBagLayout());
		Border bordercfg = new TitledBorder(new EtchedBorder(),
				CFG_SETTINGS_LABEL_STRING);
		cfgPortSettingsPanel.setBorder(bordercfg);

		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.anchor = GridBagConstraints.WEST;
		gbc2.gridheight = 1;
		gbc2.gridwidth = 2;
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		gbc2.insets.top = 5;
		gbc2.insets.right = 5;
		gbc2.insets.left = 5;
		gbc2.insets.bottom = 0;
		gbc2.weightx = .5;
		gbc2.weighty = .7;
		gbc2.gridwidth = 2; // span 2 columns

		m_CfgPortAutoNegotiateCheckBox = new JCheckBox(
				AUTO_NEGOTIATE_LABEL_STRING);
		cfgPortSettingsPanel.add(m_CfgPortAutoNegotiateCheckBox, gbc2);

		gbc2.gridy++;
		gbc2.insets.top = 0;
		gbc2.insets.right = 5;
		gbc2.insets.left = 20;
		gbc2.insets.bottom = 0;
		m_CfgFlowControlCheckBox = new JCheckBox(FLOW_CONTROL_LABEL_STRING);
		cfgPortSettingsPanel.add(m_CfgFlowControlCheckBox, gbc2);

		gbc2.gridy++;
		// Row saved so that the value in column 1 shares the label's row.
		int linkSpeedRow = gbc2.gridy;
		// Back to one column so that the label and the value sit side by side.
		gbc2.gridwidth = 1;// reset
		gbc2.insets.bottom = 5;
		m_TextCfgLinkSpeedLabel = new JLabel(LINK_SPEED_LABEL_STRING);
		cfgPortSettingsPanel.add(m_TextCfgLinkSpeedLabel, gbc2);

		gbc2.gridx = 1;
		gbc2.gridy = linkSpeedRow;
		gbc2.insets.top = 0;
		gbc2.insets.right = 35;
		gbc2.insets.left = 20;
		gbc2.insets.bottom = 5;
		// the combo box is not shown; only its value label is
		m_CfgLinkSpeedComboBox = new JComboBox<>();
		// A single space gives the label text height before adjustLinkSpeedComboBox sets its real
		// text.
		m_CfgLinSpeedValue = new JLabel(" ");
		cfgPortSettingsPanel.add(m_CfgLinSpeedValue, gbc2);

		// As in createActivePanel, the minimum size is pinned to the preferred size.
		cfgPortSettingsPanel.setMinimumSize(cfgPortSettingsPanel
				.getPreferredSize());

		// want the combo box and check boxes to only update according to what
		// is in this class
		m_CfgPortAutoNegotiateCheckBox.addActionListener(this);
		// Listeners are added only after all three controls exist, since actionPerformed touches
		// more than the source control.
		m_CfgFlowControlCheckBox.addActionListener(this);
		m_CfgLinkSpeedComboBox.addActionListener(this);
		
		return cfgPortSettingsPanel;
	}

	/**
	 * Builds the general information grid: MAC address and connection type rows, then either the
	 * active and configured settings side by side or, in compare mode, six bold headings in two
	 * columns of three.
	 */
	private JPanel createGeneralInfoPanel() {

		JPanel centerPanel = new JPanel(new GridBagLayout());
		Border border = new TitledBorder(new EtchedBorder(), GENERAL_INFO);
		centerPanel.setBorder(border);

		// set layout Constraints Variables
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets.top = 5;
		gbc.weightx = .5;
		gbc.weighty = .7;
		gbc.fill = GridBagConstraints.NONE;

		// add properties labels to generalTab
		JLabel label = new JLabel(MAC_ADDRESS_LABEL);
		gbc.insets.left = 5;
		centerPanel.add(label, gbc);

		label = new JLabel(CONNECTION_TYPE_LABEL);
		gbc.gridy++;
		centerPanel.add(label, gbc);

		// State info - 2nd column
		gbc.insets.left = 0;
		gbc.gridx = 1;
		gbc.gridy = 0;

		m_MACAddressLabel = new JTextField();
		m_MACAddressLabel.setEditable(false);
		m_MACAddressLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		Font boldFont = m_MACAddressLabel.getFont().deriveFont(Font.BOLD);
		centerPanel.add(m_MACAddressLabel, gbc);

		gbc.gridy++;

		m_ConnectionTypeLabel = new JTextField();
		m_ConnectionTypeLabel.setEditable(false);
		m_ConnectionTypeLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		centerPanel.add(m_ConnectionTypeLabel, gbc);

		// Row 2 is the next free row, and both branches below place their content from there.
		++gbc.gridy;

		// Configuration for Flow Control and Link Speed
		if (!m_CompareDialog) {
			// One row with two equal cells: active settings on the left, configured settings on
			// the right.
			JPanel portSettingsPanel = new JPanel(new GridLayout(1, 2));

			m_ActivePortSettingsPanel = createActivePanel();
			portSettingsPanel.add(m_ActivePortSettingsPanel, 0);
			
			m_CfgPortSettingsPanel = createCfgSettingsPanel();
			portSettingsPanel.add(m_CfgPortSettingsPanel, 1);

			gbc.gridx = 0;
			// Spans four columns so the settings row stretches under the label column, the value
			// column and the filler.
			gbc.gridwidth = 4;
			gbc.insets.top = 15;
			gbc.fill = GridBagConstraints.BOTH;
			centerPanel.add(portSettingsPanel, gbc);
			
			// An empty panel in columns 2 and 3 of row 0 takes up spare width to the right of the
			// MAC address value.
			JPanel filler = new JPanel();
			gbc.gridwidth = 2;
			gbc.gridx = 2;
			gbc.gridy = 0;
			centerPanel.add(filler, gbc);
		}

		if (m_CompareDialog) {

			// Headings go in rows 2 to 4 of column 0 and rows 2 to 4 of column 2. comparePortInfo
			// changes their color, and double-clicks on them open the details dialog.
			m_TargetSettingsLabel = new JTextField(CMP_TARGET_SETTINGS_LABEL_STRING);
			m_TargetSettingsLabel.setEditable(false);
			boldFont = m_TargetSettingsLabel.getFont().deriveFont(Font.BOLD);
			m_TargetSettingsLabel.setFont(boldFont);
			m_TargetSettingsLabel.addMouseListener(new CompareDialogMouseListener());
			gbc.gridx = 0;
			gbc.gridy = 2;
			centerPanel.add(m_TargetSettingsLabel, gbc);

			m_NetworkSettingsLabel = new JTextField(CMP_NETWORK_SETTINGS_LABEL_STRING);
			m_NetworkSettingsLabel.setEditable(false);
			m_NetworkSettingsLabel.setFont(boldFont);
			m_NetworkSettingsLabel.addMouseListener(new CompareDialogMouseListener());
			gbc.gridy++;
			centerPanel.add(m_NetworkSettingsLabel, gbc);

			m_FirmwareSettingsLabel = new JTextField(CMP_FW_SETTINGS_LABEL_STRING);
			boldFont = m_FirmwareSettingsLabel.getFont().deriveFont(Font.BOLD);
			m_FirmwareSettingsLabel.setEditable(false);
			m_FirmwareSettingsLabel.setFont(boldFont);
			m_FirmwareSettingsLabel.addMouseListener(new CompareDialogMouseListener());
			gbc.gridy++;
			centerPanel.add(m_FirmwareSettingsLabel, gbc);

			m_CHAPSettingsLabel = new JTextField(CMP_CHAP_SETTINGS_LABEL_STRING);
			m_CHAPSettingsLabel.setEditable(false);
			m_CHAPSettingsLabel.setFont(boldFont);
			m_CHAPSettingsLabel.addMouseListener(new CompareDialogMouseListener());
			gbc.gridx = 2;
			gbc.gridy = 2;
			centerPanel.add(m_CHAPSettingsLabel, gbc);

			m_BootInfoLabel = new JTextField(CMP_BIOS_INFO_LABEL_STRING);
			boldFont = m_BootInfoLabel.getFont().deriveFont(Font.BOLD);
			m_BootInfoLabel.setEditable(false);
			m_BootInfoLabel.setFont(boldFont);
			m_BootInfoLabel.addMouseListener(new CompareDialogMouseListener());
			gbc.gridy++;
			centerPanel.add(m_BootInfoLabel, gbc);

			m_iSNSSettingsLabel = new JTextField(CMP_ISNS_INFO_LABEL_STRING);
			boldFont = m_iSNSSettingsLabel.getFont().deriveFont(Font.BOLD);
			m_iSNSSettingsLabel.setEditable(false);
			m_iSNSSettingsLabel.setFont(boldFont);
			m_iSNSSettingsLabel.addMouseListener(new CompareDialogMouseListener());
			gbc.gridy++;
			centerPanel.add(m_iSNSSettingsLabel, gbc);

		} else {

			// filling space with a new panel
			gbc.gridy++;
			gbc.fill = GridBagConstraints.BOTH;
			m_filler2 = new JPanel();
			gbc.gridwidth = 4;
			gbc.insets.top = 50;
			centerPanel.add(m_filler2, gbc);
			
			m_filler3 = new JPanel(new BorderLayout());
			gbc.gridwidth = 4;
			gbc.gridy++;
			centerPanel.add(m_filler3, gbc);
		}
		// Ties the preferred size to the layout's minimum size, so the enclosing BorderLayout
		// gives this grid its compact size.
		centerPanel.setPreferredSize(centerPanel.getMinimumSize());
		return centerPanel;
	}

	/**
	 * Holds the refresh button, which has no text or action until setRefreshAction supplies one.
	 */
	private JPanel createButtonPanel() {

		JPanel panel = new JPanel();
		m_RefreshButton = new JButton();
		panel.add(m_RefreshButton);

		return panel;
	}

	/**
	 * Depends on the button panel from the constructor; in compare mode, or without top and bottom
	 * panels, m_RefreshButton is null.
	 */
	public void setRefreshAction(Action action) {
		m_RefreshButton.setAction(action);
	}

	/**
	 * Formats the values as upper-case hexadecimal pairs joined by dashes and pads single digits
	 * with a leading zero; e.g. {0x00, 0x1A, 0x5} gives 00-1A-05. The loop stops one short so the
	 * last pair gets no trailing dash.
	 */
	private String getDashedString(short[] data) {
		StringBuffer buffer = new StringBuffer();
		String hex;

		if (data != null) {

			for (int i = 0; i < data.length - 1; i++) {
				hex = Integer.toHexString(data[i]).toUpperCase();
				if (hex.length() == 1) {
					buffer.append(Integer.toString(0));
				}
				buffer.append(hex);
				buffer.append('-');
			}

			hex = Integer.toHexString(data[data.length - 1]).toUpperCase();
			if (hex.length() == 1) {
				buffer.append(Integer.toString(0));
			}

			buffer.append(hex);
		} else {
			buffer.append(MAC_ADDR_UNKNOWN);
		}

		return buffer.toString();

	}

	/**
	 * Writes the configured port settings from the panel into the given HBA.
	 * 
	 * @param hba
	 *            The HBA to update.
	 */
	public void getData(HBA hba) {
		// Storing the HBA here also makes it the base for later haveSettingsChanged calls.
		m_Hba = hba;
		// Locks the same host object as setData, so a write and a refresh of one host do not
		// interleave.
		synchronized (hba.getHost()) {
			// The null checks cover compare mode, where the configured-settings controls are never
			// built.
			if (m_CfgPortAutoNegotiateCheckBox != null)
				m_Hba.setAutoNegotiate(m_CfgPortAutoNegotiateCheckBox
						.isSelected());
			if (m_CfgFlowControlCheckBox != null)
				m_Hba.setCfgFlowControl(m_CfgFlowControlCheckBox.isSelected());
			if (m_CfgLinkSpeedComboBox != null) {
				String linkSpeed = (String) m_CfgLinkSpeedComboBox
						.getSelectedItem();
				// Maps the selection to a code: 1 Gbs gives 4, 100 Mbs gives 2, 10 Mbs gives 1,
				// and anything else gives 0. adjustLinkSpeedComboBox only adds 1 Gbs or 100 Mbs,
				// so only 4 and 2 come from the list it builds.
				if (linkSpeed.equals(LINK_SPEED_1GBS))
					m_Hba.setCfgLinkSpeed(4);
				else if (linkSpeed.equals(LINK_SPEED_100MBS))
					m_Hba.setCfgLinkSpeed(2);
				else if (linkSpeed.equals(LINK_SPEED_10MBS))
					m_Hba.setCfgLinkSpeed(1);
				else
					m_Hba.setCfgLinkSpeed(0);

			}
		}

	}

	/**
	 * True only when all three configured controls exist and the link speed list holds an item.
	 * That first happens after setData has run adjustLinkSpeedComboBox; in compare mode the result
	 * is always false.
	 */
	public boolean hasValidData() {
		boolean returnValid = false;
		if (m_CfgPortAutoNegotiateCheckBox != null
				&& m_CfgFlowControlCheckBox != null
				&& m_CfgLinkSpeedComboBox != null
				&& m_CfgLinkSpeedComboBox.getItemCount() > 0) {
			returnValid = true;
		}
		return returnValid;
	}

	/**
	 * Returns true when any one of auto negotiate, flow control or link speed in the controls
	 * differs from m_Hba, the HBA last given to setData or getData. Returns false when
	 * hasValidData fails.
	 */
	public boolean haveSettingsChanged(HBA hba) {
		boolean same = false;
		
		if (!hasValidData()) {
			return false;
		}
		boolean sameAutoNegotiate = false;
		
		//Compare the HBA settings with the UI values

		// Handle Auto Negotiate check box		
		sameAutoNegotiate = ( m_Hba.isAutoNegotiateEnabled() == m_CfgPortAutoNegotiateCheckBox.isSelected() );

		//Handle Flow Control check box
		boolean sameFlowControl = false;

		sameFlowControl = (m_Hba.getCfgFlowControlValue() == m_CfgFlowControlCheckBox.isSelected());		

		//Handle Link Speed combo box
		boolean sameLinkSpeed = false;
		// Turns the stored code back into combo text; e.g. code 2 becomes 100 Mbs, which equals a
		// 100 Mbs selection. An unlisted code becomes an empty string that matches no item, so it
		// counts as changed.
		String hbaLinkSpeedValue = translateLinkSpeedValueToPortInfoString(m_Hba.getCfgLinkSpeedValue());

		sameLinkSpeed = ((String)m_CfgLinkSpeedComboBox.getSelectedItem()).equals(hbaLinkSpeedValue);

		// return true if one or more are different
		same = sameAutoNegotiate && sameFlowControl && sameLinkSpeed;
		
		Trace.traceAt(Trace.LEVEL_TRACE,
				"All Port Parameters equal =" + same + ", sameAutoNegotiate=" + sameAutoNegotiate
				+ ", sameFlowControl=" + sameFlowControl + ", sameLinkSpeed=" + sameLinkSpeed);

		// Inverted so that a true result means something differs.
		return !same;
	}

	/**
	 * Updates the panel from the given HBA.
	 * 
	 * @param hba
	 *            The HBA to get data from.
	 * @param stateStatusDisplayUpdateOnly
	 *            If true, only the state and status display is updated.
	 */
	public void setData(HBA hba, boolean stateStatusDisplayUpdateOnly) {
		synchronized (hba.getHost()) {
			// A status-only refresh leaves m_Hba and every control of this class untouched and
			// lets the base class redraw its own part.
			if(stateStatusDisplayUpdateOnly){
				super.setData(hba, false);
				super.repaint();
				return;
			}
			
			m_Hba = hba;

			// Only a live host's configured settings can be edited
			boolean isLiveHost = !(hba.getHost().getFullHost() instanceof iProtoHost);

			super.setData(hba, false);

			// Set MAC address.
			m_MACAddressLabel.setText(" " + hba.getMACAddressString());

			// Set connection type.
			m_ConnectionTypeLabel.setText(" " + hba.getMediaTypeAdjusted());

			// Compare mode has no settings blocks, so only the MAC address and connection type are
			// refreshed.
			if (!m_CompareDialog) {
				// When is4010 is true, every active and configured setting control is hidden and
				// the two fillers are shown in their place; otherwise the reverse holds.
				boolean isNot4010Card = !m_Hba.is4010();

				m_TextFlowControlLabel.setVisible(isNot4010Card);
				m_TextDuplexLabel.setVisible(isNot4010Card);
				m_TextLinkSpeedLabel.setVisible(isNot4010Card);
				m_CfgFlowControlCheckBox.setVisible(isNot4010Card);

				m_CfgLinkSpeedComboBox.setVisible(isNot4010Card);
				m_CfgLinSpeedValue.setVisible(isNot4010Card);
				m_CfgPortAutoNegotiateCheckBox.setVisible(isNot4010Card);
				m_TextCfgLinkSpeedLabel.setVisible(isNot4010Card);

				m_ActivePortSettingsPanel.setVisible(isNot4010Card);
				m_CfgPortSettingsPanel.setVisible(isNot4010Card);
				
				m_FlowControlLabel.setVisible(isNot4010Card);
				m_LinkSpeedLabel.setVisible(isNot4010Card);
				m_DuplexLabel.setVisible(isNot4010Card);
				
				m_filler2.setVisible(!isNot4010Card);
				m_filler3.setVisible(!isNot4010Card);
				
				// Values are loaded only into controls that are shown.
				if (isNot4010Card) {
					m_FlowControlLabel.setText(hba.getFlowControl());
					m_LinkSpeedLabel.setText(hba.getLinkSpeed());
					m_DuplexLabel.setText(hba.getDuplex());

					m_CfgPortAutoNegotiateCheckBox.setSelected(m_Hba
							.isAutoNegotiateEnabled());
					// Auto negotiate is editable only for a live host.
					m_CfgPortAutoNegotiateCheckBox.setEnabled(isLiveHost);

					m_CfgFlowControlCheckBox.setSelected(m_Hba.getCfgFlowControlValue());
					// Flow control is editable only with auto negotiate off on a live host; e.g. a
					// live host with auto negotiate on shows this box greyed out.
					m_CfgFlowControlCheckBox
							.setEnabled(!m_CfgPortAutoNegotiateCheckBox
									.isSelected() && isLiveHost);

					// The link speed list is rebuilt last because it reads the auto negotiate box
					// that was just set.
					adjustLinkSpeedComboBox();
				}
			}
		}
	}

	
	/**
	 * Rebuilds the one-item link speed list from the auto negotiate box and the HBA type, and sets
	 * the shown text to match. It reads m_Hba.getType() without a null check, so it relies on
	 * setData having stored an HBA first.
	 */
	private void adjustLinkSpeedComboBox()
	{
		//Only a live host's configured settings can be edited
		boolean isLiveHost = true; 
		
		if(m_Hba != null)
		{
			isLiveHost = !( m_Hba.getHost().getFullHost() instanceof iProtoHost );
		}
		
		// suppress combo box events while the items are rebuilt
		m_processComboBoxActions = false;
		// removeAllItems and the add and select calls that follow can fire action events, which
		// the cleared flag makes actionPerformed ignore.
		m_CfgLinkSpeedComboBox.removeAllItems();

		boolean manualSettings = !m_CfgPortAutoNegotiateCheckBox.isSelected();
		
		// A manual choice is allowed only with auto negotiate off on a live host; the same rule
		// greys out the label and the value text.
		m_CfgLinkSpeedComboBox.setEnabled(manualSettings && isLiveHost);
		m_TextCfgLinkSpeedLabel.setEnabled(manualSettings && isLiveHost);
		m_CfgLinSpeedValue.setEnabled(manualSettings && isLiveHost);
		
		// Type 1 offers 100 Mbs when manual, and 1 Gbs shown as 1000/100/10 Mbs when auto
		// negotiating. Any other type always gets 1 Gbs, shown as 1000 Mbs.
		if (m_Hba.getType() == 1)
		{			
			if (manualSettings)
			{
				m_CfgLinkSpeedComboBox.addItem(LINK_SPEED_100MBS);
				m_CfgLinkSpeedComboBox.setSelectedItem(LINK_SPEED_100MBS);
				m_CfgLinSpeedValue.setText(LINK_SPEED_100MBS);
			}
			else 
			{
				m_CfgLinkSpeedComboBox.addItem(LINK_SPEED_1GBS);
				m_CfgLinkSpeedComboBox.setSelectedItem(LINK_SPEED_1GBS);
				m_CfgLinSpeedValue.setText("1000/100/10 Mbs");
	        }
		}
		else
		{	
			m_CfgLinkSpeedComboBox.addItem(LINK_SPEED_1GBS);
			m_CfgLinkSpeedComboBox.setSelectedItem(LINK_SPEED_1GBS);
			m_CfgLinSpeedValue.setText("1000 Mbs");			
		}

		// Re-enabled only at the end, after the new selection is in place.
		m_processComboBoxActions = true;
	}

	/**
	 * The inverse of the mapping in getData: 4, 2 and 1 give the 1 Gbs, 100 Mbs and 10 Mbs texts,
	 * and any other code, 0 included, gives an empty string.
	 */
	private String translateLinkSpeedValueToPortInfoString(int value)
	{
		String outvalue = "";
		
		switch(value)
		{							
		case 4:
			outvalue = PortInformationPanel.LINK_SPEED_1GBS;
			break;
		case 2:
			outvalue = PortInformationPanel.LINK_SPEED_100MBS;
			break;
		case 1:
			outvalue = PortInformationPanel.LINK_SPEED_10MBS;
			break;
		default:
			outvalue = "";
		}
		return outvalue;
	}
	
	/**
	 * compares the two HBAs. HBAs cannot be null.
	 */
	public void comparePortInfo( HBA hba )
	{
		// Marks differences between hba and m_Hba. MAC address and connection type differences
		// only get the change color, while target, network, CHAP, firmware, boot and iSNS
		// differences also get the comparison tooltip.
		try
		{
			// let the tab panel do the basic compares
			super.comparePortInfo( hba);
			// Stored so that the mouse listener can later open details dialogs for this pair.
			m_OtherHba = hba;

			Vector changedListWithToolTip = new Vector();
			Vector changedList = new Vector();

		  if( !m_OtherHba.getMACAddress().equals( m_Hba.getMACAddress() ) )
		  {
			  changedList.add( m_MACAddressLabel );
		  }
		  if( !m_OtherHba.getMediaTypeAdjusted().equals( m_Hba.getMediaTypeAdjusted() ) )
		  {
			  changedList.add( m_ConnectionTypeLabel );
		  }
		  // Both the target list and the device database entries mark the target heading; when
		  // both differ it is added twice and simply gets the same color and tooltip again.
		  if( !IUtils.objectArrayEquals( hba.getTargetList(), m_Hba.getTargetList(), true  ) )
		  {
			  changedListWithToolTip.add( m_TargetSettingsLabel );
		  }
		  if( !IUtils.objectArrayEquals( hba.getDeviceDataBaseEntries(), m_Hba.getDeviceDataBaseEntries(), true  ) )
		  {
			  changedListWithToolTip.add( m_TargetSettingsLabel );
		  }
		  // Network settings are compared by the HBA itself, not field by field here.
		  if( !hba.compareNetworkSettings( m_Hba ) )
		  {
			  changedListWithToolTip.add( m_NetworkSettingsLabel );
		  }
		  if( !IUtils.objectArrayEquals( hba.getCHAPEntries(), m_Hba.getCHAPEntries(), true  ) )
		  {
			  changedListWithToolTip.add( m_CHAPSettingsLabel );
		  }
		  if( !m_OtherHba.getInitFW().equals( m_Hba.getInitFW() ) )
		  {
			  changedListWithToolTip.add( m_FirmwareSettingsLabel );
		  }
		  if( !m_OtherHba.getBootInfo().equals( m_Hba.getBootInfo() ) )
		  {
			  changedListWithToolTip.add( m_BootInfoLabel );
		  }
		  if( !m_OtherHba.getiSNSDiscoveryConfig().equals( m_Hba.getiSNSDiscoveryConfig() ) )
		  {
			  changedListWithToolTip.add(m_iSNSSettingsLabel);
		  }

		  //for changes, just change color
		  for( int i=0; i<changedList.size(); i++ )
		  {
				// An exact class test: a JTextField is handled as such, and anything else is cast
				// to JLabel. Both entries this method adds are text fields.
				if (changedList.get( i ).getClass() == JTextField.class)
				{
						JTextField changedTextBox =	(JTextField) changedList.get( i );
						changedTextBox.setForeground( CompareHostChangeStatus.CHANGE_COLOR );
				}else{
						JLabel changedBox =	(JLabel) changedList.get( i );
						changedBox.setForeground( CompareHostChangeStatus.CHANGE_COLOR );
				}
		  }

		  //for changes, change color and set tool tip
		  for( int i=0; i<changedListWithToolTip.size(); i++ )
		  {
				// Every entry in this list is a compare heading text field.
				JTextField changedBoxWithTip =	(JTextField) changedListWithToolTip.get( i );
				changedBoxWithTip.setForeground( CompareHostChangeStatus.CHANGE_COLOR );
				changedBoxWithTip.setToolTipText(iSCSIConstants.getExtString("iscsi.hba.comparehost.tooltip"));
		  }

		} catch( Exception excep )
		{
			// The exception is printed and not passed on, so the caller sees no failure; marks
			// already applied stay, and the rest are skipped.
			excep.printStackTrace();
		}
	}


	/**
	 * Drops the references to the layouts, refresh button, header panel and image label before the
	 * superclass finalizer runs; trace messages at the memory level mark entry and exit.
	 */
	protected void finalize() throws Throwable {

		Trace.traceAt(Trace.LEVEL_MEM, "in HostInfoStaticTabPanel.finalize()");

		m_MainLayout = null;
		m_GraphicLayout = null;
		m_RefreshButton = null;
		m_HeaderPanel = null;
		m_ImageLabel = null;
		
		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "out HostInfoStaticTabPanel.finalize()");
		return;
	}

	/**
	 * Opens a CompareDetailsDialog when a compare heading that shows the change color is
	 * double-clicked.
	 */
	private class CompareDialogMouseListener extends MouseAdapter
	{
		public void mouseReleased(MouseEvent event)
		{
			// Only mouse release is handled; the click count then decides what happens.
			checkForTriggerEvent(event);
		}

		private void checkForTriggerEvent(MouseEvent event)
		{
			// determine which HBA holds the offline data
			HBA oldHba, newHba;

			// The HBA whose host is an iProtoHost becomes the old side and the other the new side.
			// When m_Hba's host is not an iProtoHost, m_Hba is the new side.
			if( m_Hba.getHost().getFullHost() instanceof iProtoHost )
			{
				oldHba = m_Hba;
				newHba = m_OtherHba;
			}
			else
			{
				oldHba = m_OtherHba;
				newHba = m_Hba;
			}

			// Single clicks do nothing.
			if( event.getClickCount()==2 )
			{
				Object source = event.getSource();
				// bring up appropriate details based on source.
				if (source == m_BootInfoLabel)
				{
					// ignore if settings have not changed
					if( m_BootInfoLabel.getForeground() != CompareHostChangeStatus.CHANGE_COLOR)
						return;

					// The last argument selects which comparison the dialog shows; each heading
					// passes its own number.
					CompareDetailsDialog detailsDialog = new CompareDetailsDialog(
						IscsiTreeControl.instance().getMainWindow(),
						"Compare BootInfo Settings", oldHba,
						newHba, 1 );
					detailsDialog.setLocationRelativeTo( m_BootInfoLabel );
					detailsDialog.setVisible(true);
				} else if (source == m_NetworkSettingsLabel)
				{
					// ignore if settings have not changed
					if( m_NetworkSettingsLabel.getForeground() != CompareHostChangeStatus.CHANGE_COLOR)
						return;

					CompareDetailsDialog detailsDialog = new CompareDetailsDialog(
						IscsiTreeControl.instance().getMainWindow(),
						"Compare Network Settings", oldHba,
						newHba, 2 );
					detailsDialog.setLocationRelativeTo( m_NetworkSettingsLabel );
					detailsDialog.setVisible(true);
				} else if (source == m_iSNSSettingsLabel)
				{
					// ignore if settings have not changed
					if( m_iSNSSettingsLabel.getForeground() != CompareHostChangeStatus.CHANGE_COLOR)
						return;

					CompareDetailsDialog detailsDialog = new CompareDetailsDialog(
						IscsiTreeControl.instance().getMainWindow(),
						"Compare iSNS Settings", oldHba,
						newHba, 6 );
					detailsDialog.setLocationRelativeTo( m_iSNSSettingsLabel );
					detailsDialog.setVisible(true);
				} else if (source == m_TargetSettingsLabel)
				{
					// ignore if settings have not changed
					if( m_TargetSettingsLabel.getForeground() != CompareHostChangeStatus.CHANGE_COLOR)
						return;

					CompareDetailsDialog detailsDialog = new CompareDetailsDialog(
						IscsiTreeControl.instance().getMainWindow(),
						"Compare Target Settings", oldHba,
						newHba, 3 );
					detailsDialog.setLocationRelativeTo( m_TargetSettingsLabel );
					detailsDialog.setVisible(true);
				}  else if (source == m_FirmwareSettingsLabel)
				{
					// ignore if settings have not changed
					if( m_FirmwareSettingsLabel.getForeground() != CompareHostChangeStatus.CHANGE_COLOR)
						return;

					CompareDetailsDialog detailsDialog = new CompareDetailsDialog(
						IscsiTreeControl.instance().getMainWindow(),
						"Compare Firmware Settings", oldHba,
						newHba, 0 );
					detailsDialog.setLocationRelativeTo( m_FirmwareSettingsLabel );
					detailsDialog.setVisible(true);
				}  else if (source == m_CHAPSettingsLabel)
				{

					// ignore if settings have not changed
					if( m_CHAPSettingsLabel.getForeground() != CompareHostChangeStatus.CHANGE_COLOR)
						return;

					// check/set authenticate valid
					boolean passwordBadOrCancel = false;
					// The security check runs against the host of the new side.
					FullHost rhost = newHba.getHost().getFullHost();

					// A true result means the password was bad or the prompt was cancelled, and in
					// that case the dialog is not opened.
					passwordBadOrCancel = IscsiTreeControl.instance().getIscsiWindow().setSecurityPrompting( rhost );
					if ( !passwordBadOrCancel )
					{
						// check to see if authenticated (only for online)
						boolean passed = true;
						// The password is verified only when the active interface is 1; otherwise
						// passed stays true.
						if ( rhost.getActiveInterface() == 1 )
							passed = HostInfoAPI.getInstance().verifyPassword(
									rhost);

						if (passed)
						{
							CompareDetailsDialog detailsDialog = new CompareDetailsDialog(
								IscsiTreeControl.instance().getMainWindow(),
								"Compare CHAP Settings", oldHba,
								newHba, 4 );
							detailsDialog.setLocationRelativeTo( m_NetworkSettingsLabel );
							detailsDialog.setVisible(true);
						} else
						{
							// A failed verification shows the security failure message instead of
							// the dialog.
							IscsiTreeControl.instance().getIscsiWindow()
								.SecurityFailureMessage(rhost);
						}
					}else
					{
						IscsiTreeControl.instance().getIscsiWindow()
							.displayPasswordCancelOrLocalBadMessage( rhost );
					}
				}
			}
		}
	}
}
