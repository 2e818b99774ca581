/*
 * Shows one HBA port's firmware initialization parameters as a labelled table, with a read-only
 * title field and an Edit button that opens an editor. setData stores the port, its InitFW and
 * board model, enables Edit only when the selected host is not an iProtoHost, and fills the table
 * from createModel. createModel splits the option registers into one row per bit or field, and
 * each row carries a flag that is true when the value equals a comparison InitFW. On OK, Edit
 * copies the edited values back into the stored InitFW, can push them to the flash DDBs and
 * refresh the port tabs, then rebuilds the table. The resize listener is attached to the parent's
 * parent once, on the first setData call that finds one.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.DevEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.ui.PortTabs;
import com.rennemex.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/** Configured parameters class for the left hand side under the tree
 */
public class ConfiguredParameterWindow extends JPanel
implements ActionListener, ComponentListener {

	/** return value of NO_CHANGE indicates no changes to HBA parameters */
	public final static int NO_CHANGE = 0;

	/** return value of INIT_FW_CHANGED indicates changes to HBA parameters */
	public final static int INIT_FW_CHANGED = 1;

	/** table used to hold displayed data */
	private JTable m_Table;

	/** button to call up parameters window */
	private JButton m_EditButton;

	/** determines whether the parameters were changed or not */
	private boolean m_HasChanged = false;

	/** the parameters object being displayed and edited */
	private InitFW m_InitFW = null;

	/** stores the board model we are working with at the time */
	private String m_HBAModel;

	/** the title of the window */
	private String m_Title = "";

	/** HBA port we are working with */
	private HBA m_HbaPort;

	// defaults
	/** Default width for the window */
	public static final int WINDOW_WIDTH = 200;

	/** Default height for the window */
	public static final int WINDOW_HEIGHT = 80;

	/** title lable for the tree */
	private JTextField m_TitleLabel = new JTextField();

	/** parent JPanel of this window, used as a component for dynamic resizing */
	JPanel m_parent;

	/** ensures the resize listener is hooked up only once */
	boolean m_ifirst = true;

	/** Used to post events to the right hand pane for target updates **/
    private PortTabs    m_PortTabs;
	
	/** Creates a top-level window used to display HBA information
	 * @param parent for the parameter window
	 * @param portTabs port tabs for the right hand side of the UI
	 * */
	public ConfiguredParameterWindow(JPanel parent, PortTabs portTabs) {

		// store the parent panel, we use it for dynamic resizing
		m_parent = parent;
		
        // May be null; actionPerformed checks for null before refreshing the right hand pane.
        m_PortTabs = portTabs;

		// The title goes north, the table center and the button south; the 10-pixel side margins
		// frame all three.
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(10, 10, 3, 10));

		// create the edit button
		m_EditButton = new JButton("Edit");
		// Lets the keyboard trigger Edit with Alt+E as well as with a click.
		m_EditButton.setMnemonic(KeyEvent.VK_E);

		JPanel btnPanel = new JPanel();
		btnPanel.add(m_EditButton);

		// table w/ scrollbars
		m_Table = new JTable();
		JScrollPane scrollPane = new JScrollPane(m_Table);
		// The space the table takes on screen is later set through its preferred viewport size in
		// resizePanel, not by this size.
		scrollPane.setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
		// Uses the look-and-feel "control" colour so the read-only table blends with the panel
		// instead of looking editable.
		m_Table.setBackground(UIManager.getColor("control"));

		// put up the label
		m_TitleLabel.setColumns(52);
		// Read-only, so the title can be selected and copied but not changed; 52 columns sets its
		// preferred width.
		m_TitleLabel.setEditable(false);

		panel.add(m_TitleLabel, "North");
		panel.add(scrollPane, "Center");
		panel.add(btnPanel, "South");

		// The wrapper panel is the only child of this panel.
		add(panel);

		// watch for edit button
		m_EditButton.addActionListener(this);

	}

	/**
	 * Creates the HBATargetParamModel given a FwInit, a board model and
	 * a HBA
	 * @param fwInit the fw parameters associated with the display
	 * @param modelIn the board model of the HBA
	 * @param hbaPort the HBA associated with the display
	 * @return  HBA model for the table
	 */
	public static HBATargetParamModel createModel (InitFW fwInit, String modelIn, HBA hbaPort) {
		// A null comparison object makes the other overload compare every row against zeroed
		// values.
		return createModel(fwInit, null, modelIn, hbaPort);
	}

	/**
	 * Creates the HBATargetParamModel given a FwInit, a second FwInit and a board model,
	 * then compares against the config to determine if
	 * values are defaulted or different.
	 * @param initfw the fw parameters associated with the display
	 * @param config initfw to compare against
	 * @param modelIn board model, to allow us to know what type of components we are dealing with
	 * @param hbaPort the HBA associated with the display
	 * @return  HBA model for the table
	 */
	public static HBATargetParamModel createModel (InitFW initfw, InitFW config, String modelIn, HBA hbaPort) {

		// initfw and its DevEntry are dereferenced straight away, so a null initfw throws
		// NullPointerException.
		DevEntry devEntry;
		// how many rows
		HBATargetParamModel model = new HBATargetParamModel(30);

		int tmpValue1, tmpValue2;
		// One buffer is reused for every hex row; it is cleared before each value is written.
		StringBuffer buffText = new StringBuffer();

		// get values
		devEntry = initfw.getDevEntry();
		int ipOptions = devEntry.getIPOptions();
		int tcpOptions = devEntry.getTCPOptions();
		int iSCSIOptions = devEntry.getiSCSIOptions();

		int FWOptions = initfw.getFWOptions();
		int AddFWOptions = initfw.getAddFWOptions();

		int IPv6ipOptions = devEntry.getIPv6IPOptions();
		int IPv6TcpOptions = devEntry.getIPv6TCPOptions();
		int IPv6AddFWOptions = initfw.getIPv6AddFWOptions();

		// With no port this stays true, so a 4032 board still gets the IPv6 rows.
		boolean ACBSupported = true;
		if (hbaPort != null)  {

			ACBSupported = hbaPort.isACBSupported();
		}

		// initialize default values
		int IPv6TimerScale;
		int timerScale;
		DevEntry configDevEntry;
		int config_ipOptions, config_IPOptionsReserved;
		int config_tcpOptions, config_tcpOptionsReserved, config_timerScale;
		int config_FWOptions;
		int config_AddFWOptions;
		int config_iSCSIOptions;
		int config_IPv6ipOptions;
		int config_IPv6tcpOptions, config_IPv6timerScale;
		int config_IPv6AddFWOptions;


		// The same masks and shifts as for initfw are applied below, so the Reserved and Timer
		// Scale rows compare like with like.
		if (config != null) {
			configDevEntry = config.getDevEntry();
			config_ipOptions = configDevEntry.getIPOptions();
			config_tcpOptions = configDevEntry.getTCPOptions();
			config_iSCSIOptions = configDevEntry.getiSCSIOptions();

			config_FWOptions = config.getFWOptions();
			config_AddFWOptions = config.getAddFWOptions();

			config_IPv6ipOptions = configDevEntry.getIPv6IPOptions();
			config_IPv6tcpOptions = configDevEntry.getIPv6TCPOptions();
			config_IPv6AddFWOptions = config.getIPv6AddFWOptions();

			// Timer scale is bits 1-3 of the TCP options; for example 0x000A & 0x000E = 0x000A,
			// shifted right 1 gives 5.
			config_timerScale = (config_tcpOptions & 0x000E) >>1;
			// Clears bit 2 and shifts right by 2, which also drops bits 0-1; for example 0x9014 &
			// 0xFFFB = 0x9010, and >>2 gives 0x2404.
			config_IPOptionsReserved = (config_ipOptions & 0xFFFB) >>2;
			// Keeps bits 7-15 and shifts them down; for example 0x2280 >> 7 gives 0x45.
			config_tcpOptionsReserved = (config_tcpOptions & 0xFF80) >>7;
			config_IPv6timerScale = (config_IPv6tcpOptions & 0x000E) >>1;
		} else {
			// Without a comparison object every register compares against 0, and a fresh DevEntry
			// and InitFW stand in so the later getter comparisons need no null checks; only this
			// local variable changes, not the caller's reference.
			config_iSCSIOptions = 0;
			config_FWOptions = 0;
			config_AddFWOptions = 0;
			config_ipOptions = 0;
			config_IPv6ipOptions = 0;
			config_IPv6tcpOptions = 0;
			config_IPv6AddFWOptions = 0;
			configDevEntry = new DevEntry();
			config = new InitFW();
			config_timerScale = 0;
			config_IPOptionsReserved = 0;
			config_tcpOptionsReserved = 0;
			config_IPv6timerScale = 0;
			config_tcpOptions = 0;
		}

		// masking values
		tmpValue1 = (ipOptions & 0xFFFB) >>2;
		tmpValue2 = (tcpOptions & 0xFF80) >>7;
		timerScale = (tcpOptions & 0x000E) >>1;
		IPv6TimerScale = (IPv6TcpOptions & 0x000E) >>1;

		// firmware options
		buffText.delete(0, buffText.length());
		buffText.append("0x");
		buffText.append((Integer.toHexString(FWOptions)).toUpperCase());
		// The whole-register row is flagged only when every bit matches, while each sub-row below
		// compares just its own mask through areBitsEqual.
		boolean testHighlight = FWOptions == config_FWOptions;
		model.addRow("FWOptions", buffText.toString(), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(FWOptions, config_FWOptions, 0x0400);
		// Marker uses isBitNotEnabled rather than isBitEnabled, as do the Delayed ACK, Device
		// Timeouts, AutoConnect, Fragmentation and Nagle rows.
		model.addRow("    -Marker", iSCSIUtil.isBitNotEnabled(FWOptions, 0x0400), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(FWOptions, config_FWOptions, 0x0200);
		model.addRow("    -Stat Alarm", iSCSIUtil.isBitEnabled(FWOptions, 0x0200), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(FWOptions, config_FWOptions, 0x0100);
		model.addRow("    -Accept AEN", iSCSIUtil.isBitEnabled(FWOptions, 0x0100), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(FWOptions, config_FWOptions, 0x0080);
		model.addRow("    -Access Control", iSCSIUtil.isBitEnabled(FWOptions, 0x0080), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(FWOptions, config_FWOptions, 0x0040);
		model.addRow("    -Session Mode", iSCSIUtil.isBitEnabled(FWOptions, 0x0040), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(FWOptions, config_FWOptions, 0x0020);
		model.addRow("    -Initiator Mode", iSCSIUtil.isBitEnabled(FWOptions, 0x0020), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(FWOptions, config_FWOptions, 0x0010);
		model.addRow("    -Target Mode", iSCSIUtil.isBitEnabled(FWOptions, 0x0010), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(FWOptions, config_FWOptions, 0x0008);
		model.addRow("    -Fast Posting", iSCSIUtil.isBitEnabled(FWOptions, 0x0008), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(FWOptions, config_FWOptions, 0x0002);
		model.addRow("    -Sense Buffer Desc", iSCSIUtil.isBitEnabled(FWOptions, 0x0002), testHighlight);

		// A blank row separates each group of related rows.
		model.addRow(" ", " ");

		// AddFWOptions
		buffText.delete(0, buffText.length());
		buffText.append("0x");
		buffText.append((Integer.toHexString(AddFWOptions)).toUpperCase());
		testHighlight = AddFWOptions == config_AddFWOptions;
		model.addRow("IPv4 AddFWOptions", buffText.toString(), testHighlight);

		// there are differencs between 4010 and the other bords
		if (HBA.is4010(modelIn)) {
			testHighlight = iSCSIUtil.areBitsEqual(AddFWOptions, config_AddFWOptions, 0x0400);
			model.addRow("    -Delayed ACK", iSCSIUtil.isBitNotEnabled(AddFWOptions, 0x0400), testHighlight);
		} else {

			if (hbaPort != null && hbaPort.isSerialTaskMgmtSupported()) {

				// expose the task serialization field
				testHighlight = iSCSIUtil.areBitsEqual(AddFWOptions, config_AddFWOptions, 0x0400);
				model.addRow("    -Serialize Task Mgmt Cmds", iSCSIUtil.isBitEnabled(AddFWOptions, 0x0400), testHighlight);
			}
		}
		testHighlight = iSCSIUtil.areBitsEqual(AddFWOptions, config_AddFWOptions, 0x0008);
		model.addRow("    -Device Timeouts", iSCSIUtil.isBitNotEnabled(AddFWOptions, 0x0008), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(AddFWOptions, config_AddFWOptions, 0x0002);
		model.addRow("    -AutoConnect", iSCSIUtil.isBitNotEnabled(AddFWOptions, 0x0002), testHighlight);

		model.addRow(" ", " ");

		// When no comparison was passed, config is the fresh InitFW created above.
		testHighlight = initfw.getReserved1() == config.getReserved1();        
		// The cast keeps the low 16 bits before formatting them as hex.
		model.addRow("Reserved1", iSCSIUtil.shortToHex((short) initfw.getReserved1()), testHighlight);

		// ZIO rows appear only for 4052 and 4032 boards; the enable flag is bit 0x4000 of
		// FWOptions, while the count comes from the DevEntry.
		if (HBA.is4052(modelIn) || HBA.is4032(modelIn)) {
			testHighlight = iSCSIUtil.areBitsEqual(FWOptions, config_FWOptions, 0x4000);        
			model.addRow("ZIO Enabled", iSCSIUtil.isBitEnabled(FWOptions, 0x4000), testHighlight);

			testHighlight = devEntry.getZIOCount() == configDevEntry.getZIOCount();        
			model.addRow("ZIOCount", Integer.toString(devEntry.getZIOCount()), testHighlight);
		}

		testHighlight = devEntry.getDeviceType() == configDevEntry.getDeviceType();        
		model.addRow("DevType", Integer.toString(devEntry.getDeviceType()), testHighlight);

		testHighlight = devEntry.getExecutionThrottle() == configDevEntry.getExecutionThrottle();        
		model.addRow("ExeThrottle", Integer.toString(devEntry.getExecutionThrottle()), testHighlight);

		testHighlight = devEntry.getFirstBurstSize() == configDevEntry.getFirstBurstSize();               
		model.addRow("FirstBurstLen", Integer.toString(devEntry.getFirstBurstSize()), testHighlight);

		// retrieve jumbo details
		model.addRow("JumboPackets", initfw.getJumboPacketSize() == 9000 ?
		"Enabled" : "Disabled");
		model.addRow("    - Size", "" + initfw.getJumboPacketSize());

		model.addRow(" ", " ");

		// IPOptions
		buffText.delete(0, buffText.length());
		buffText.append("0x");
		buffText.append((Integer.toHexString(ipOptions)).toUpperCase());
		testHighlight = ipOptions == config_ipOptions;        
		model.addRow("IPv4 IPOptions", buffText.toString(), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(ipOptions, config_ipOptions,  0x8000);
		model.addRow("    -IPv4 Protocol", iSCSIUtil.isBitEnabled(ipOptions, 0x8000), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(ipOptions, config_ipOptions, 0x1000);
		model.addRow("    -Gratuitous ARP", iSCSIUtil.isBitEnabled(ipOptions, 0x1000), testHighlight);

		buffText.delete(0, buffText.length());
		buffText.append("0x");
		buffText.append((Integer.toHexString(tmpValue1)).toUpperCase());
		testHighlight = tmpValue1 == config_IPOptionsReserved;                  
		// The Reserved value is the shifted field computed in tmpValue1, not a single bit.
		model.addRow("    -Reserved", buffText.toString(), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(ipOptions, config_ipOptions, 0x0010);
		model.addRow("    -Fragmentation", iSCSIUtil.isBitNotEnabled(ipOptions, 0x0010), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(ipOptions, config_ipOptions, 0x0004);
		model.addRow("    -ARP Redirect", iSCSIUtil.isBitEnabled(ipOptions, 0x0004), testHighlight);

		model.addRow(" ", " ");

		// There are differencs between 4052 and the other borders, check the current model and bypass
		// getting the VLAN details
		if (HBA.is4052(modelIn) || HBA.is4032(modelIn)) {
			// initfw
			testHighlight = initfw.getVLAN_Priority() == config.getVLAN_Priority();                  
			model.addRow("IPv4 802.1p Priority", Integer.toString(initfw.getVLAN_Priority()), testHighlight);

			// ipOptions
			testHighlight = iSCSIUtil.areBitsEqual(ipOptions, config_ipOptions, 0x2000);
			model.addRow("IPv4 VLAN Enabled", iSCSIUtil.isBitEnabled(ipOptions, 0x2000), testHighlight);

			// initfw
			testHighlight = initfw.getVLAN_CanonicalFormatIndicator() == config.getVLAN_CanonicalFormatIndicator();                  
			model.addRow("    -IPv4 VLAN CFI", Integer.toString(initfw.getVLAN_CanonicalFormatIndicator()), testHighlight);

			testHighlight = initfw.getVLAN_ID() == config.getVLAN_ID();                  
			model.addRow("    -IPv4 VLAN ID", Integer.toString(initfw.getVLAN_ID()), testHighlight);
		}

		// Added on every board, so when the VLAN block is skipped two blank rows appear one after
		// the other.
		model.addRow(" ", " ");

		// iSCSIOptions
		buffText.delete(0, buffText.length());
		buffText.append("0x");
		buffText.append((Integer.toHexString(iSCSIOptions)).toUpperCase());
		testHighlight = iSCSIOptions == config_iSCSIOptions;
		model.addRow("iSCSIOptions", buffText.toString(), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x8000);
		model.addRow("    -Force Negotiate Main iSCSI Keys", iSCSIUtil.isBitEnabled(iSCSIOptions, 0x8000), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x4000);
		model.addRow("    -Send Markers", iSCSIUtil.isBitEnabled(iSCSIOptions, 0x4000), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x2000);
		model.addRow("    -Header Digests", iSCSIUtil.isBitEnabled(iSCSIOptions, 0x2000), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x1000);
		model.addRow("    -Data Digests", iSCSIUtil.isBitEnabled(iSCSIOptions, 0x1000), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x0800);
		model.addRow("    -Immediate Data", iSCSIUtil.isBitEnabled(iSCSIOptions, 0x0800), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x0400);
		model.addRow("    -Initial R2T", iSCSIUtil.isBitEnabled(iSCSIOptions, 0x0400), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x0200);
		model.addRow("    -Data Sequence In Order", iSCSIUtil.isBitEnabled(iSCSIOptions, 0x0200), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x0100);
		model.addRow("    -Data PDU In Order", iSCSIUtil.isBitEnabled(iSCSIOptions, 0x0100), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x0080);
		model.addRow("    -CHAP Authentication", iSCSIUtil.isBitEnabled(iSCSIOptions, 0x0080), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x0010);
		model.addRow("    -Bidi CHAP Authentication", iSCSIUtil.isBitEnabled(iSCSIOptions, 0x0010), testHighlight);

		// Rows follow display order, not bit order, so 0x0040 comes after 0x0010.
		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x0040);
		model.addRow("    -Snack", iSCSIUtil.isBitEnabled(iSCSIOptions, 0x0040), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x0020);
		model.addRow("    -Discovery Logout", iSCSIUtil.isBitEnabled(iSCSIOptions, 0x0020), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x0004);
		model.addRow("    -Strict iSCSI Login", iSCSIUtil.isBitEnabled(iSCSIOptions, 0x0004), testHighlight);

		// Error recovery level is the two-bit field 0x0003, shown as a number from 0 to 3; for
		// example iSCSIOptions 0x2C02 shows 2, and both bits must match for the flag to be true.
		testHighlight = iSCSIUtil.areBitsEqual(iSCSIOptions, config_iSCSIOptions, 0x0003);
		model.addRow("    -Error Recovery Level", Integer.toString(devEntry.getiSCSIOptions() & 0x0003), testHighlight);

		model.addRow(" ", " ");

		//simple ints

		testHighlight = devEntry.getKeepAliveTO() == configDevEntry.getKeepAliveTO();
		// Plain integer fields compare directly between the two DevEntry objects.
		model.addRow("KeepAliveTO", Integer.toString(devEntry.getKeepAliveTO()), testHighlight);

		testHighlight = devEntry.getDefaultTime2Retain() == configDevEntry.getDefaultTime2Retain();
		model.addRow("DefaultTime2Retain", Integer.toString(devEntry.getDefaultTime2Retain()), testHighlight);

		testHighlight = devEntry.getDefaultTime2Wait() == configDevEntry.getDefaultTime2Wait();
		model.addRow("DefaultTime2Wait", Integer.toString(devEntry.getDefaultTime2Wait()), testHighlight);

		testHighlight = devEntry.getIntMaxBurstSize() == configDevEntry.getIntMaxBurstSize();
		model.addRow("MaxBurstLen", Integer.toString(devEntry.getIntMaxBurstSize()), testHighlight);

		testHighlight = devEntry.getMaxOutstandingR2T() == configDevEntry.getMaxOutstandingR2T();
		model.addRow("MaxOutstandingR2T", Integer.toString(devEntry.getMaxOutstandingR2T()), testHighlight);

		testHighlight = devEntry.getMaxRxDataSegmentLen() == configDevEntry.getMaxRxDataSegmentLen();
		model.addRow("MaxRxDataSegmentLen", Integer.toString(devEntry.getMaxRxDataSegmentLen()), testHighlight);

		testHighlight = devEntry.getPortNumber() == configDevEntry.getPortNumber();
		model.addRow("IPv4 iSCSI Target Port", Integer.toString(devEntry.getPortNumber()), testHighlight);

		model.addRow(" ", " ");

		// the iscsi tcp default
		buffText.delete(0, buffText.length());
		buffText.append("0x");
		buffText.append((Integer.toHexString(tcpOptions)).toUpperCase());
		testHighlight = tcpOptions == config_tcpOptions;
		model.addRow("IPv4 TCPOptions", buffText.toString(), testHighlight);

		// used mask above to get tmpValue to determine reserved
		buffText.delete(0, buffText.length());
		buffText.append("0x");
		buffText.append((Integer.toHexString(tmpValue2)).toUpperCase());
		testHighlight = tmpValue2 == config_tcpOptionsReserved;
		// The value holds bits 7-15 of the TCP options, which also covers the bits shown below as
		// their own rows, so a change to any of them changes this row too.
		model.addRow("    -Reserved", buffText.toString(), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(tcpOptions, config_tcpOptions, 0x2000);
		model.addRow("    -SLP Use DA", iSCSIUtil.isBitEnabled(tcpOptions, 0x2000), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(tcpOptions, config_tcpOptions, 0x1000);
		model.addRow("    -Auto Discovery", iSCSIUtil.isBitEnabled(tcpOptions, 0x1000), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(tcpOptions, config_tcpOptions, 0x0800);
		model.addRow("    -SLP UA", iSCSIUtil.isBitEnabled(tcpOptions, 0x0800), testHighlight);

		// SLP SA appears only when FWOptions bit 0x0010, shown above as Target Mode, is set.
		if ((initfw.getFWOptions() & 0x0010) != 0) {

			testHighlight = iSCSIUtil.areBitsEqual(tcpOptions, config_tcpOptions, 0x0400);
			model.addRow("    -SLP SA", iSCSIUtil.isBitEnabled(tcpOptions, 0x0400), testHighlight);
		}

		testHighlight = iSCSIUtil.areBitsEqual(tcpOptions, config_tcpOptions, 0x0200);
		model.addRow("    -DHCP", iSCSIUtil.isBitEnabled(tcpOptions, 0x0200), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(tcpOptions, config_tcpOptions, 0x0100);
		model.addRow("    -DNS Via DHCP", iSCSIUtil.isBitEnabled(tcpOptions, 0x0100), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(tcpOptions, config_tcpOptions, 0x0080);
		model.addRow("    -SLP DA Via DHCP", iSCSIUtil.isBitEnabled(tcpOptions, 0x0080), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(tcpOptions, config_tcpOptions, 0x0020);
		model.addRow("    -Nagle", iSCSIUtil.isBitNotEnabled(tcpOptions, 0x0020), testHighlight);

		// True only for boards that pass the 4052 test and not the 4032 test; the bit is read from
		// the IPv4 TCP options.
		if (HBA.is4052(modelIn) && !HBA.is4032(modelIn)) {

			testHighlight = iSCSIUtil.areBitsEqual(tcpOptions, config_tcpOptions, 0x8000);
			model.addRow("    -Delayed ACK", iSCSIUtil.isBitNotEnabled(tcpOptions, 0x8000), testHighlight);
		}

		// timer scale value
		buffText.delete(0, buffText.length());
		buffText.append("0x");
		buffText.append((Integer.toHexString(timerScale)).toUpperCase());
		testHighlight = timerScale == config_timerScale;
		model.addRow("    -Timer Scale", buffText.toString(), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(tcpOptions, config_tcpOptions, 0x0001);
		model.addRow("    -TCP Timestamp", iSCSIUtil.isBitEnabled(tcpOptions, 0x0001), testHighlight);

		testHighlight = iSCSIUtil.areBitsEqual(tcpOptions, config_tcpOptions, 0x0010);
		// Uses isBitOn rather than isBitEnabled for this row.
		model.addRow("    -Disable TCP Window Scale", iSCSIUtil.isBitOn(tcpOptions, 0x0010), testHighlight);

		model.addRow(" ", " ");

		// additional

		testHighlight = devEntry.getTaskManagementTimeout() == configDevEntry.getTaskManagementTimeout();
		model.addRow("Default (Task Mgmt) Timeout", Integer.toString(devEntry.getTaskManagementTimeout()), testHighlight);

		testHighlight = devEntry.getRxTCPWindowScale() == configDevEntry.getRxTCPWindowScale();
		model.addRow("IPv4 Rx TCP Window Scale Factor", Integer.toString(devEntry.getRxTCPWindowScale()), testHighlight);

		testHighlight = devEntry.getIPv4TTL() == configDevEntry.getIPv4TTL();
		model.addRow("IPv4 Time To Live", Integer.toString(devEntry.getIPv4TTL()), testHighlight);

		testHighlight = devEntry.getIPv4TypeOfService() == configDevEntry.getIPv4TypeOfService();
		model.addRow("IPv4 Type Of Service", Integer.toString(devEntry.getIPv4TypeOfService()), testHighlight);

		testHighlight = devEntry.getMaxSegmentSize() == configDevEntry.getMaxSegmentSize();
		model.addRow("Maximum Segment Size", Integer.toString(devEntry.getMaxSegmentSize()), testHighlight);

		// The IPv6 rows, including the IPv6 IP, AddFW and TCP option groups, appear only on 4032
		// boards whose port supports ACB, or when no port was given.
		if (HBA.is4032(modelIn) && ACBSupported) {

			testHighlight = devEntry.getIPv6TC() == configDevEntry.getIPv6TC();
			model.addRow("IPv6 Traffic Class", Integer.toString(devEntry.getIPv6TC()), testHighlight);

			testHighlight = initfw.getIPv6HopLimit() == config.getIPv6HopLimit();
			model.addRow("IPv6 Hop Limit", Integer.toString(initfw.getIPv6HopLimit()), testHighlight);

			testHighlight = initfw.getIPv6VLAN_Priority() == config.getIPv6VLAN_Priority();
			model.addRow("IPv6 802.1p Priority", Integer.toString(initfw.getIPv6VLAN_Priority()), testHighlight);

			testHighlight = iSCSIUtil.areBitsEqual(IPv6ipOptions, config_IPv6ipOptions, 0x2000);
			model.addRow("IPv6 VLAN Enabled", iSCSIUtil.isBitEnabled(IPv6ipOptions, 0x2000), testHighlight);

			testHighlight = initfw.getIPv6VLAN_CanonicalFormatIndicator() == config.getIPv6VLAN_CanonicalFormatIndicator();
			model.addRow("    -IPv6 VLAN CFI", Integer.toString(initfw.getIPv6VLAN_CanonicalFormatIndicator()), testHighlight);

			testHighlight = initfw.getIPv6VLAN_ID() == config.getIPv6VLAN_ID();
			model.addRow("    -IPv6 VLAN ID", Integer.toString(initfw.getIPv6VLAN_ID()), testHighlight);

			testHighlight = devEntry.getIPv6RxTCPWindowScale() == configDevEntry.getIPv6RxTCPWindowScale();
			model.addRow("IPv6 Rx TCP Window Scale Factor", Integer.toString(devEntry.getIPv6RxTCPWindowScale()), testHighlight);

			testHighlight = devEntry.getIPv6PortNumber() == configDevEntry.getIPv6PortNumber();
			model.addRow("IPv6 iSCSI Target Port", Integer.toString(devEntry.getIPv6PortNumber()), testHighlight);

			testHighlight = initfw.getIPv6NDReachableTime() == config.getIPv6NDReachableTime();
			// These neighbor discovery values are formatted with Long.toString.
			model.addRow("IPv6 Neighbor Discovery Reachable Time", Long.toString(initfw.getIPv6NDReachableTime()), testHighlight);

			testHighlight = initfw.getIPv6NDReXmitTime() == config.getIPv6NDReXmitTime();
			model.addRow("IPv6 Neighbor Discovery Re-Transmit Time", Long.toString(initfw.getIPv6NDReXmitTime()), testHighlight);

			testHighlight = initfw.getIPv6NDStaleTimeout() == config.getIPv6NDStaleTimeout();
			model.addRow("IPv6 Neighbor Discovery Stale Timeout", Long.toString(initfw.getIPv6NDStaleTimeout()), testHighlight);

			testHighlight = initfw.getIPv6DADCount() == config.getIPv6DADCount();
			model.addRow("IPv6 Duplicate Address Detection Count", Integer.toString(initfw.getIPv6DADCount()), testHighlight);

			model.addRow(" ", " ");

			// IPOptions
			buffText.delete(0, buffText.length());
			buffText.append("0x");
			buffText.append((Integer.toHexString(IPv6ipOptions)).toUpperCase());
			testHighlight = IPv6ipOptions == config_IPv6ipOptions;        
			model.addRow("IPv6 IPOptions", buffText.toString(), testHighlight);

			testHighlight = iSCSIUtil.areBitsEqual(IPv6ipOptions, config_IPv6ipOptions, 0x8000);
			model.addRow("    -IPv6 Protocol", iSCSIUtil.isBitEnabled(IPv6ipOptions, 0x8000), testHighlight);

			testHighlight = iSCSIUtil.areBitsEqual(IPv6ipOptions, config_IPv6ipOptions, 0x2000);
			model.addRow("    -VLAN", iSCSIUtil.isBitEnabled(IPv6ipOptions, 0x2000), testHighlight);

			testHighlight = iSCSIUtil.areBitsEqual(IPv6ipOptions, config_IPv6ipOptions, 0x1000);
			model.addRow("    -Gratuitous Neighbor", iSCSIUtil.isBitEnabled(IPv6ipOptions, 0x1000), testHighlight);

			testHighlight = iSCSIUtil.areBitsEqual(IPv6ipOptions, config_IPv6ipOptions, 0x0004);
			model.addRow("    -Redirect", iSCSIUtil.isBitEnabled(IPv6ipOptions, 0x0004), testHighlight);

			model.addRow(" ", " ");

			// AddFWOptions
			buffText.delete(0, buffText.length());
			buffText.append("0x");
			buffText.append((Integer.toHexString(IPv6AddFWOptions)).toUpperCase());
			testHighlight = IPv6AddFWOptions == config_IPv6AddFWOptions;        
			model.addRow("IPv6 AddFWOptions", buffText.toString(), testHighlight);

			testHighlight = iSCSIUtil.areBitsEqual(IPv6AddFWOptions, config_IPv6AddFWOptions, 0x0004);
			model.addRow("    -IPv6 Multicast Listener Discovery", iSCSIUtil.isBitEnabled(IPv6AddFWOptions, 0x0004), testHighlight);

			model.addRow(" ", " ");

			// IPTCPOptions
			buffText.delete(0, buffText.length());
			buffText.append("0x");
			buffText.append((Integer.toHexString(IPv6TcpOptions)).toUpperCase());
			testHighlight = IPv6TcpOptions == config_IPv6tcpOptions;        
			model.addRow("IPv6 TCPOptions", buffText.toString(), testHighlight);

			testHighlight = iSCSIUtil.areBitsEqual(IPv6TcpOptions, config_IPv6tcpOptions, 0x0020);
			model.addRow("    -Nagle", iSCSIUtil.isBitNotEnabled(IPv6TcpOptions, 0x0020), testHighlight);

			buffText.delete(0, buffText.length());
			buffText.append("0x");
			buffText.append((Integer.toHexString(IPv6TimerScale)).toUpperCase());
			testHighlight = IPv6TimerScale == config_IPv6timerScale;
			model.addRow("    -Timer Scale", buffText.toString(), testHighlight);

			testHighlight = iSCSIUtil.areBitsEqual(IPv6TcpOptions, config_IPv6tcpOptions, 0x0001);
			model.addRow("    -TCP Timestamp", iSCSIUtil.isBitEnabled(IPv6TcpOptions, 0x0001), testHighlight);

		}

		// Port-specific rows need a real HBA, so createModel called without a port ends after the
		// IPv6 block.
		if (hbaPort != null) {

			model.addRow(" ", " ");

			buffText.delete(0, buffText.length());
			buffText.append(hbaPort.getHbaResetTimeString());
			// The start time has no counterpart in the comparison object, so its flag is always
			// true.
			testHighlight =true;        
			model.addRow("FW Start Time", buffText.toString(), testHighlight);

			buffText.delete(0, buffText.length());
			buffText.append("0x");
			buffText.append((Integer.toHexString(initfw.getVersion())).toUpperCase());
			testHighlight = initfw.getVersion() == config.getVersion();
			model.addRow("FW IFCB Version", buffText.toString(), testHighlight);

			testHighlight = initfw. getACBVersion() == config. getACBVersion();       
			// Formatted the same way as the other hex rows, with "0x" followed by uppercased hex
			// digits.
			model.addRow("FW ACB Version", new StringBuffer("0x").append((Integer.toHexString(initfw.getACBVersion())).toUpperCase()).toString(), testHighlight);

			testHighlight = iSCSIUtil.areBitsEqual(IPv6TcpOptions, config_IPv6tcpOptions, 0x8000);
			model.addRow("ACB Supported", booleanString(hbaPort.isACBSupported()), testHighlight);
		}

		// done
		return model;
	}

	/** used define either True or False
	 * @param test result of a lohical test
	 * @return string, is True or False
	 */
	public static String booleanString(boolean test) {

		// Returns capitalised words for display, not Java's "true" and "false".
		if (test) {
			return "True";
		} 
		return "False";
	}


	/** sets all possible data to be displayed
	 * @param hbaPort HBA we will display
	 * @param title to display in the tree
	 * @param multiMode display mode flag, not used here
	 */
	public void setData(HBA hbaPort, String title, boolean multiMode) {

		// then we have to hook up our one time resize action listener
		if (m_parent != null && m_parent.getParent() != null && m_ifirst ==true) {
			// hook up the resize listener
			m_parent.getParent().addComponentListener(this);
			// Cleared only once the listener is attached; if the parent has no parent yet, later
			// setData calls try again.
			m_ifirst = false;
		}

		m_Title = title;
		// hbaPort must not be null, since it is dereferenced right after being stored.
		m_HbaPort = hbaPort;
		// keep the parameters for editing
		m_InitFW = hbaPort.getInitFW();

		// save my model
		m_HBAModel = hbaPort.getBoardModel();

		// check to see if this is a iproto host
		FullHost host = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
		// Only an iProtoHost disables editing; a null selected host fails instanceof, so Edit
		// stays enabled.
		boolean isLiveHost =  !(host instanceof iProtoHost);

		m_EditButton.setEnabled(isLiveHost);

		// Sizes the viewport from the current container size before the new model is set.
		resizePanel();


		// set global title
		m_TitleLabel.setText(m_Title);            

		// create the table data
		m_Table.setModel(createModel(m_InitFW, m_HBAModel, hbaPort));

		// clear change flag
		m_HasChanged = false;
	}

	/**
	 * Retreives the data and updates the fw parameters
	 * @param initFW needs to have the values of the current parameters
	 * 
	 */
	public void getData(InitFW initFW) {
		// Calls copy on the caller's object with the stored parameters; before the first setData
		// the stored value is null.
		initFW.copy(m_InitFW);
	}

	/**
	 * when resized, we need to adjust the table's viewport size;
	 * this handles it
	 */
	public void resizePanel() {

		// Does nothing until the parent panel sits inside a container whose size can be read.
		if(m_parent != null && m_parent.getParent()!= null) {

			Container viewPane = m_parent.getParent();
			Dimension parentSize = viewPane.getSize();
			// this is bogus, seems to be off so make sure we have sane
			// defaults
			int deltaWidth = 100;
			int deltaHeight = 100;
			// Dimension.getWidth returns a double, so the result is cast to int only after the
			// comparison.
			int width = (parentSize.getWidth() - deltaWidth) > WINDOW_WIDTH ? (int)(parentSize.getWidth() - deltaWidth) : WINDOW_WIDTH;
			int height = (parentSize.getHeight() - deltaHeight) > WINDOW_HEIGHT ? (int)(parentSize.getHeight() - deltaHeight) : WINDOW_HEIGHT;
			Dimension thisSize = new Dimension (width, height);
			m_Table.setPreferredScrollableViewportSize(thisSize);
		}
	}

	/**
	 * Action listener, we listen for the button
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		IscsiTreeControl.instance();

		if (src == m_EditButton) {
			// put up the parameters in edit mode
			HBAParametersWindow hpw = new HBAParametersWindow(MainFrame.instance(),  m_Title);
			// center on this window
			hpw.setLocationRelativeTo(this);
			// edit them
			hpw.setData(m_Title, m_HbaPort, m_InitFW, m_HBAModel);
			// Called after setData, so the column header reflects the data just passed in.
			hpw.updateColHeader();

			// getState is read as soon as setVisible returns, so the user's choice is seen only if
			// setVisible blocks until the dialog closes.
			hpw.setVisible(true);
			// Any other state leaves m_InitFW and the table exactly as they were.
			if (hpw.getState() == JOptionPane.OK_OPTION) {
				// Only ever set to true here; a later OK with no changes does not clear it, so it
				// stays true until the next setData.
				if (hpw.hasChanged()) { 
					m_HasChanged = true;                    
				}

				// save changes
				hpw.getData(m_InitFW);

				// The flash DDBs are updated only when the editor asks for all targets and a
				// change has been recorded, which may come from an earlier edit of this port.
				if (hpw.getAllTargetUpdateOption() && m_HasChanged) {
					m_HbaPort.updateFlashDDBsInitFW(m_InitFW);
					// update the entire right hand side
					if (m_PortTabs != null) {
						boolean updateTargets = true;                // update the target settings display
	                    boolean stateStatDisplayOnly = false; 
						// Asks the tabs to refresh the target settings, not only the state and
						// statistics display.
						m_PortTabs.updateTargetSettingsTab(m_HbaPort,updateTargets,stateStatDisplayOnly);
					}

				}

				// set new table                
				m_Table.setModel(createModel(m_InitFW, m_HBAModel, m_HbaPort));
			}
		}
	}

	/**
	 * has the HBA parameter set changed
	 * @param hba port to remember
	 * @return boolean
	 */
	public boolean hasChanged(HBA hba) {
		// save the hbaport
		m_HbaPort = hba;
		// Replaces the stored port as a side effect, so the next Edit and flash update act on the
		// port passed here.
		return m_HasChanged;
	}

	public void componentResized(ComponentEvent e) {

		// Called when the parent's parent is resized; recomputes the viewport size, then
		// invalidate marks the table for layout again.
		resizePanel();
		// then invalidate the table
		m_Table.invalidate();
	}    

	// nothing
	public void componentMoved(ComponentEvent e) {
	}
	/**
	 * Only resize events matter here; move, show and hide events are ignored.
	 */
	public void componentShown(ComponentEvent e) {
	}
	public void componentHidden(ComponentEvent e) {
	}
}
