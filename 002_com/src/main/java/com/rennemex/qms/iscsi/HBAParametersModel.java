/*
 * Backs a Swing table that shows and edits iSCSI HBA firmware parameters, one row per
 * HBAParametersData, with columns addressed by the index constants below. setData copies an InitFW
 * into a new row, the table then reads cells through getValueAt, getColumnClass and isCellEditable
 * and writes edits through setValueAt, which marks the model as changed. validateFWParameters
 * checks and optionally corrects burst, ZIO and IPv6 ND values before getData writes the single
 * row back into an InitFW. The header array is picked once, when the object is built, from the HBA
 * selected in the iSCSI window. m_HBA is shared state: setData and isCellEditable overwrite it,
 * and setValueAt reads it.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.model.SuperHBA;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Table model whose column indexes are fixed across every header array, so a constant such as
 * MAX_BURST_COL always means the same row field even when the visible header text differs by
 * model.
 */
public class HBAParametersModel extends AbstractTableModel {
	/**
	 * Column indexes used by getColumnClass, isCellEditable, getValueAt and setValueAt; they must
	 * match the position of the matching label in each header array below.
	 */
	public final static int HBA_COL = 0;
	public final static int SNACK_COL = 1;
	public final static int INITIAL_R2T_COL = 2;
	public final static int IMMEDIATE_DATA_COL = 3;
	public final static int EXECUTION_THROTTLE_COL = 4;
	public final static int DEV_TIMEOUT_COL = 5;
	public final static int MAX_BURST_COL = 6;
	public final static int FIRST_BURST_COL = 7;
	public final static int ADD_FW_OPTIONS_COL = 8;
	public final static int SERIAL_TM_COL = 9;
	public final static int JUMBO_PACK_ENABLE_COL = 10;
	public final static int DELAYED_ACK_COL = 11;
	public final static int AUTOCONNECT_COL = 12;
	public final static int MAX_OUT_R2T_COL = 13;
	public final static int ENABLE_LOGOUT_COL = 14;
	public final static int CONN_KEEP_ALIVE_TO_COL = 15;
	public final static int ETH_PAUSE_COL = 16;
	public final static int HEADER_DIGEST_COL = 17;
	public final static int DATA_DIGEST_COL = 18;
	public final static int ARP_REDIRECT_COL = 19;
	public final static int ERR_RECOVERY_LEVEL_COL = 20;
	public final static int NAGLE_HBA_COL = 21;
	public final static int TIMESTAMPS_HBA_COL = 22;
	public final static int STRICT_LOGIN_HBA_COL = 23;
	public final static int ENABLE_VLAN_COL = 24;
	public final static int VLAN_ID_HBA_COL = 25;
	public final static int IPV4_8021P_PRIORITY = 26;
	public final static int ENABLE_ZIO_COL = 27;
	public final static int ZIO_COUNT_COL = 28;
	public final static int GRAT_ARP_COL = 29;
	public final static int DISABLE_WINDOW_SCALE_COL = 30;
	public final static int RX_TCP_WINDOW_SCALE_FACTOR_COL = 31;
	public final static int DEFAULT_TIMEOUT_COL = 32;
	public final static int IPV4_TOS_COL=  33;
	public final static int FORCE_NEGOTIATE_ISCSI_COL=  34;
	public final static int IPV6_NAGLE_COL=  35;
	public final static int IPV6_TIME_STAMP_COL=  36;
	public final static int IPV6_TC_COL=  37;
	public final static int IPV6_HOP_LIMIT_COL=  38;
	public final static int IPV6_REDIRECT_COL=  39;
	public final static int IPV6_GRAT_NEIGH_ADV_COL=  40;
	public final static int IPV6_ENABLE_VLAN_COL=  41;
	public final static int IPV6_VLAN_ID_COL=  42;
	public final static int IPV6_8021P_PRIORITY_COL=  43;
	public final static int IPV6_RX_TCP_WINDOW_SCALE_COL=  44;
	public final static int IPV6_TGT_PORT_COL=  45;
	public final static int IPV6_ND_REACH_TIME_COL=  46;
	public final static int IPV6_ND_REXMIT_TIME_COL=  47;
	public final static int IPV6_ND_STALE_TIMEOUT_COL=  48;
	public final static int IPV6_ND_DAD_COUNT_COL=  49;
	public final static int IPV6_MULTI_LISTN_DISC_COL=  50;
	/**
	 * Index 51 lies one past the last label of the 51-entry header arrays, so getColumnCount does
	 * not report it.
	 */
	public final static int FW_OPTION_INITIATOR_COL = 51;
	
	/**
	 * Starting text of the additional firmware options header; getAddFwColHeader rebuilds this
	 * same prefix with a binary view appended.
	 */
	public final static String BASE_COLNAME_ADD_FW_OPTIONS =
		"RSVD\nAddFWOp";

	/**
	 * Header labels for 51 columns (indexes 0 to 50), returned by getColumnNameModel for 4010
	 * adapters; embedded newlines split each label over several lines.
	 */
	public String[] m_ColumnNames4010 = {
			"HBA",
			"Snack ",
			"Initial R2T",
			"Immediate\nData",
			"Execution\nThrottle",
			"Device\nTimeout",
			"Max\nBurst\nLen",
			"First\nBurst\nLen",
			BASE_COLNAME_ADD_FW_OPTIONS,
			"Serialize\nTask\nMgmt\nCmds",
			"Jumbo\nPackets\nEnable\nOn=9000\nOff=1500",
			"Delayed\nACK\n(4010 and\n405x only)",
			"Autoconnect",
			"Max\nOutstanding\nR2T",
			"Logout on\nDiscovery\nSession",
			"Connection\nKeep Alive \nTimeout",
			"Ethernet\nPause",
			"Header\nDigest",
			"Data\nDigest",
			"ARP\nRedirect",
			"Error\nRecovery\nLevel",
			"IPv4\nNagle",
			"IPv4\nTCP\nTimestamp",
			"Strict iSCSI\nLogin",
			"IPv4 \nEnable \nVLAN",
			"IPv4 \nVLAN ID\n \n \n(0 .. 4095)",
			"IPv4 \n802.1p\nPriority\n(0 .. 7)",
			"Enable \nZIO",
			"ZIO \nCount \n \n \n(2 .. 16)",
			"Gratuitous\n ARP",
			"Disable\nTCP\nWindow\nScale",
			"IPv4 Rx TCP\nWindow\nScale\n \n(0 .. 14)",
			"Default\n(Task Mgmt)\nTimeout",
			"IPv4\nType of\nService",
			"Force\nNegotiate\nMain iSCSI\nKeys",
			"IPv6\nNagle",
			"IPv6\nTCP\nTimestamp",
			"IPv6\nTraffic\nClass",
			"IPv6\nHop\nLimit\n(router may\noverride)",
			"IPv6\nRedirect",
			"IPv6\nGratuitous\nNeighbor\nAdvertise",
			"IPv6\nEnable\nVLAN",
			"IPv6 \nVLAN ID\n \n \n(0 .. 4095)",
			"IPv6\n802.1p\nPriority\n \n(0 .. 7)",
			"IPv6 Rx TCP\nWindow\nScale\n \n(0 .. 14)",
			"IPv6\nTarget\nPort",
			"IPv6 ND\nReachable\nTime\n(router may\noverride)",
			"IPv6 ND\nRe-Xmit\nTime\n(router may\noverride)",
			"IPv6 ND\nStale\nTimeout",
			"IPv6 ND\nDAD\nCount",
			"IPv6\nMulticast\nListener\nDiscovery",
            };

	/**
	 * Same 51 labels as the 4010 set, returned for 4052 adapters and for 4032 adapters without
	 * ACB.
	 */
	public String[] m_ColumnNames4022 = {
			"HBA",
			"Snack ",
			"Initial R2T",
			"Immediate\nData",
			"Execution\nThrottle",
			"Device\nTimeout",
			"Max\nBurst\nLen",
			"First\nBurst\nLen",
			BASE_COLNAME_ADD_FW_OPTIONS,
			"Serialize\nTask\nMgmt\nCmds",
			"Jumbo\nPackets\nEnable\nOn=9000\nOff=1500",
			"Delayed\nACK\n(4010 and\n405x only)",
			"Autoconnect",
			"Max\nOutstanding\nR2T",
			"Logout on\nDiscovery\nSession",
			"Connection\nKeep Alive \nTimeout",
			"Ethernet\nPause",
			"Header\nDigest",
			"Data\nDigest",
			"ARP\nRedirect",
			"Error\nRecovery\nLevel",
			"IPv4\nNagle",
			"IPv4\nTCP\nTimestamp",
			"Strict iSCSI\nLogin",
			"IPv4 \nEnable \nVLAN",
			"IPv4 \nVLAN ID\n \n \n(0 .. 4095)",
			"IPv4 \n802.1p\nPriority\n(0 .. 7)",
			"Enable \nZIO",
			"ZIO \nCount \n \n \n(2 .. 16)",
			"Gratuitous\n ARP",
			"Disable\nTCP\nWindow\nScale",
			"IPv4 Rx TCP\nWindow\nScale\n \n(0 .. 14)",
			"Default\n(Task Mgmt)\nTimeout",
			"IPv4\nType of\nService",
			"Force\nNegotiate\nMain iSCSI\nKeys",
			"IPv6\nNagle",
			"IPv6\nTCP\nTimestamp",
			"IPv6\nTraffic\nClass",
			"IPv6\nHop\nLimit\n(router may\noverride)",
			"IPv6\nRedirect",
			"IPv6\nGratuitous\nNeighbor\nAdvertise",
			"IPv6\nEnable\nVLAN",
			"IPv6 \nVLAN ID\n \n \n(0 .. 4095)",
			"IPv6\n802.1p\nPriority\n \n(0 .. 7)",
			"IPv6 Rx TCP\nWindow\nScale\n \n(0 .. 14)",
			"IPv6\nTarget\nPort",
			"IPv6 ND\nReachable\nTime\n(router may\noverride)",
			"IPv6 ND\nRe-Xmit\nTime\n(router may\noverride)",
			"IPv6 ND\nStale\nTimeout",
			"IPv6 ND\nDAD\nCount",
			"IPv6\nMulticast\nListener\nDiscovery",
            };

	
	/**
	 * 51 labels that differ from the 4010 set only at index 11, where the delayed ACK label reads
	 * Reserved; this is also the fallback set.
	 */
	public String[] m_ColumnNames4032 = {
			"HBA",
			"Snack ",
			"Initial R2T",
			"Immediate\nData",
			"Execution\nThrottle",
			"Device\nTimeout",
			"Max\nBurst\nLen",
			"First\nBurst\nLen",
			BASE_COLNAME_ADD_FW_OPTIONS,
			"Serialize\nTask\nMgmt\nCmds",
			"Jumbo\nPackets\nEnable\nOn=9000\nOff=1500",
			"Reserved",
			"Autoconnect",
			"Max\nOutstanding\nR2T",
			"Logout on\nDiscovery\nSession",
			"Connection\nKeep Alive \nTimeout",
			"Ethernet\nPause",
			"Header\nDigest",
			"Data\nDigest",
			"ARP\nRedirect",
			"Error\nRecovery\nLevel",
			"IPv4\nNagle",
			"IPv4\nTCP\nTimestamp",
			"Strict iSCSI\nLogin",
			"IPv4 \nEnable \nVLAN",
			"IPv4 \nVLAN ID\n \n \n(0 .. 4095)",
			"IPv4 \n802.1p\nPriority\n(0 .. 7)",
			"Enable \nZIO",
			"ZIO \nCount \n \n \n(2 .. 16)",
			"Gratuitous\n ARP",
			"Disable\nTCP\nWindow\nScale",
			"IPv4 Rx TCP\nWindow\nScale\n \n(0 .. 14)",
			"Default\n(Task Mgmt)\nTimeout",
			"IPv4\nType of\nService",
			"Force\nNegotiate\nMain iSCSI\nKeys",
			"IPv6\nNagle",
			"IPv6\nTCP\nTimestamp",
			"IPv6\nTraffic\nClass",
			"IPv6\nHop\nLimit\n(router may\noverride)",
			"IPv6\nRedirect",
			"IPv6\nGratuitous\nNeighbor\nAdvertise",
			"IPv6\nEnable\nVLAN",
			"IPv6 \nVLAN ID\n \n \n(0 .. 4095)",
			"IPv6\n802.1p\nPriority\n \n(0 .. 7)",
			"IPv6 Rx TCP\nWindow\nScale\n \n(0 .. 14)",
			"IPv6\nTarget\nPort",
			"IPv6 ND\nReachable\nTime\n(router may\noverride)",
			"IPv6 ND\nRe-Xmit\nTime\n(router may\noverride)",
			"IPv6 ND\nStale\nTimeout",
			"IPv6 ND\nDAD\nCount",
			"IPv6\nMulticast\nListener\nDiscovery",
	   };
	   
	/**
	 * Shorter set of 28 labels covering columns 0 to 27 (HBA through Enable ZIO), used when bit
	 * 0x10 of the primary HBA's firmware options is set; getColumnCount then reports 28.
	 */
	public String[] m_ColumnNames2 = {
			"HBA",
			"Snack ",
			"Initial R2T",
			"Immediate\nData",
			"Execution\nThrottle",
			"Device\nTimeout",
			"Max\nBurst\nLen",
			"First\nBurst\nLen",
			BASE_COLNAME_ADD_FW_OPTIONS,
			"Serialize\nTask\nMgmt",
			"Jumbo\nPackets\nEnable",
			"Delayed\nACK\nDisable",
			"Autoconnect",
			"Max\nOutstanding\nR2T",
			"Logout on\nDiscovery\nSession",
			"Connection\nKeep Alive \nTimeout",
			"Ethernet\nPause",
			"Header\nDigest",
			"Data\nDigest",
			"ARP\nRedirect",
			"Error\nRecovery\nLevel",
			"Nagle",
			"TCP\nTimestamp",
			"Strict iSCSI\nLogin",
			"Enable \nVLAN",
			"VLAN ID\n \n \n(0 .. 4095)",
			"802.1p\nPriority\n(0 .. 7)",
			"Enable \nZIO",
			};		   

	/**
	 * Field initializers run in declaration order, so the four arrays above already exist when
	 * this call runs; moving this line above them would make getColumnNameModel return null. The
	 * chosen array is used directly, so setColumnName writes into that array.
	 */
	public String[] m_ColumnNames = getColumnNameModel();
	
	/**
	 * Raw list of HBAParametersData rows; row index in the table equals list index.
	 */
	private ArrayList m_List;

	/**
	 * Set by every setValueAt call, including corrections made by validateFWParameters, and reset
	 * only through clearHasChanged.
	 */
	private boolean m_HasChanged = false;

	/**
	 * HBA consulted for capability checks; replaced by setData and by each isCellEditable call.
	 */
	private HBA m_HBA;

    /**
     * Starts with no rows; rows arrive only through setData.
     */
    public HBAParametersModel() {
		m_List = new ArrayList();
		// Initial HBA comes from the window's current selection and is overwritten by the next
		// setData.
		m_HBA = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
    }

	/**
	 * True after any cell write since construction or the last clearHasChanged.
	 */
	public boolean hasChanged() {
		return m_HasChanged;
	}

	/**
	 * Callers reset the flag, for example after saving, so later edits can be detected again.
	 */
	public void clearHasChanged() {
		m_HasChanged = false;
	}

	/**
	 * Appends one row per call and never clears the list, so calling it twice gives two rows. The
	 * HBA is replaced even when init is null, in which case no row is added but listeners are
	 * still told the data changed.
	 */
	public void setData(String name, InitFW init, String model, HBA hba) {
		m_HBA = hba;
		if (init != null) {
			// The new row copies its values out of init, using name, model and hba alongside it.
			HBAParametersData row = new HBAParametersData();
			row.setData(init, name, model, hba);
			m_List.add(row);
		}
		fireTableDataChanged();
	}

	/**
	 * Writes the edited row back into init only when there is exactly one row; with zero or
	 * several rows, or a null init, init is left untouched.
	 */
	public void getData(InitFW init) {
		if (init != null && this.m_List.size() == 1) {
			HBAParametersData row = (HBAParametersData) m_List.get(0);
			row.getData(init);
		}
	}

	/**
	 * 51 for the model-specific arrays and 28 for m_ColumnNames2.
	 */
	public int getColumnCount() {
		return m_ColumnNames.length;
	}

	public int getRowCount() {
		return m_List.size();
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for a column past the chosen array, such as index 28
	 * or more with m_ColumnNames2.
	 */
	public String getColumnName(int col) {
		return m_ColumnNames[col];
	}
	
	/**
	 * Replaces one label in the current header array and fires a structure change, so the table
	 * rebuilds its columns and picks up the new header text.
	 */
	public void setColumnName(int col, String columnName) {
		m_ColumnNames[col] = columnName;
		fireTableStructureChanged();
	} 

	/**
	 * Picks the header array from the primary HBA of the selected super HBA. If no super HBA or
	 * primary HBA is available, the 4032 labels are used.
	 */
	public String[] getColumnNameModel() {
		
		SuperHBA superHBA = IscsiTreeControl.instance().getIscsiWindow().getSelectedSuperHBAinPath(); 
		if (superHBA == null)
			return m_ColumnNames4032;

		HBA hba = superHBA.getPrimaryHBA();
		if (hba == null)
			return m_ColumnNames4032;

		
		// When bit 0x10 of the firmware options is clear, the adapter model decides among the
		// 51-label arrays; when it is set, the short 28-label array is used.
		if((hba.getInitFW().getFWOptions() & 0x10) == 0)
		{
			// Checks run in order and the first match wins: 4010 gives the 4010 labels, 4052 or
			// 4032 without ACB give the 4022 labels, and everything else, including 4032 with ACB,
			// gives the 4032 labels.
			if(hba.is4010())
			{
				return m_ColumnNames4010;
			}
			if (hba.is4052())
				return m_ColumnNames4022;			
			
			if(hba.is4032AndNotACB())
			{
				return m_ColumnNames4022;
			}
			if(hba.is4032AndACB())
			{
				return m_ColumnNames4032;
			}

			return m_ColumnNames4032;
		}
		
		// Reached only when bit 0x10 is set.
		return m_ColumnNames2;
	}

	/**
	 * Builds the additional firmware options header, showing the value as bits. A null value means
	 * the current value of the given row is read instead.
	 */
	public String  getAddFwColHeader(Object value, int row) { 
		if (value == null) { 
			HBAParametersData data = (HBAParametersData) m_List.get(row); 
			value =  data.getAddFWOpts();
		} 
		// shortValue keeps only the low 16 bits (sign-extended), and the shift moves them up 5
		// places.
		int tmpInt = ((Integer) value).shortValue() ;
		tmpInt= tmpInt << 5;
		// The two masks together equal tmpInt & 0xFFFF; setting bit 16 makes the binary string
		// exactly 17 characters long, so the fixed substring offsets below always fall on the same
		// bits, even for negative shorts.
		int tmpValue = ((tmpInt & 0xFF00) | (tmpInt & 0x00FF)) | 0x10000;  
		String tmpbinaryStringValue  = Integer.toBinaryString(tmpValue); 
		// Character 0 is the marker bit and is skipped; groups show shifted bits 15-12, 11-8 and
		// 7-5, then fixed dashes for bits 4-0. Example: value 0x20 becomes 0x400 after the shift,
		// 0x10400 with the marker, binary 10000010000000000, so the text reads 0000 0100 then 000-
		// ----B.
		String binaryStringValue = "Binary:\n" + (tmpbinaryStringValue.substring(1, 5)) + " " +  tmpbinaryStringValue.substring(5, 9) + "\n" + tmpbinaryStringValue.substring(9, 12) + "- ----B"; 
		return "RSVD\nAddFWOp\n"+ binaryStringValue;
	} 

	/**
	 * JTable uses the class to choose a renderer and editor, so Boolean columns show as check
	 * boxes; setValueAt casts incoming values to these same types.
	 */
	public Class getColumnClass(int col) {
		Class retClass = String.class;
		
		switch (col) {
		case HBA_COL:
			retClass = String.class;
			break;
			
		case SNACK_COL:
		case INITIAL_R2T_COL:
		case IMMEDIATE_DATA_COL:
		case DEV_TIMEOUT_COL:
		case SERIAL_TM_COL:
		case JUMBO_PACK_ENABLE_COL:
		case DELAYED_ACK_COL:
		case AUTOCONNECT_COL:
		case ENABLE_LOGOUT_COL:
		case ETH_PAUSE_COL:
		case HEADER_DIGEST_COL:
		case DATA_DIGEST_COL:
		case ARP_REDIRECT_COL:
		case NAGLE_HBA_COL:
		case TIMESTAMPS_HBA_COL:
		case STRICT_LOGIN_HBA_COL:
		case ENABLE_VLAN_COL:
		case ENABLE_ZIO_COL:
		case GRAT_ARP_COL:
		case DISABLE_WINDOW_SCALE_COL:
		case FORCE_NEGOTIATE_ISCSI_COL:
		case IPV6_NAGLE_COL:
		case IPV6_TIME_STAMP_COL:
		case IPV6_REDIRECT_COL:
		case IPV6_GRAT_NEIGH_ADV_COL:
		case IPV6_ENABLE_VLAN_COL:
		case IPV6_MULTI_LISTN_DISC_COL:
		case FW_OPTION_INITIATOR_COL:
			retClass = Boolean.class;
			break;

		case EXECUTION_THROTTLE_COL:
		case MAX_BURST_COL:
		case FIRST_BURST_COL:
		case ADD_FW_OPTIONS_COL:
		case MAX_OUT_R2T_COL:
		case CONN_KEEP_ALIVE_TO_COL:
		case ERR_RECOVERY_LEVEL_COL:
		case VLAN_ID_HBA_COL:
		case IPV4_8021P_PRIORITY:
		case ZIO_COUNT_COL:
		case RX_TCP_WINDOW_SCALE_FACTOR_COL:
		case DEFAULT_TIMEOUT_COL:
		case IPV4_TOS_COL:
		case IPV6_HOP_LIMIT_COL:
		case IPV6_TC_COL:
		case IPV6_VLAN_ID_COL:
		case IPV6_8021P_PRIORITY_COL:
		case IPV6_RX_TCP_WINDOW_SCALE_COL:
		case IPV6_TGT_PORT_COL:
		case IPV6_ND_DAD_COUNT_COL:
			retClass = Integer.class;
			break;

		case IPV6_ND_REACH_TIME_COL:
		case IPV6_ND_REXMIT_TIME_COL:
		case IPV6_ND_STALE_TIMEOUT_COL:
			retClass = Long.class;
			break;
			
		// Any column not listed, including index 51 and out-of-range indexes, is treated as
		// String.
		default:
			break;
		}

		return retClass;
	}

	/**
	 * Decides editability from the currently selected HBA and, for dependent columns, from the
	 * row's own values.
	 */
	public boolean isCellEditable(int row, int col) {
		boolean retValue = false;
		
		HBAParametersData data = (HBAParametersData) m_List.get(row);
		// Reads the selection again on every call and stores it in m_HBA, so setValueAt later
		// checks capabilities against the HBA that was selected when the cell was last checked.
		HBA hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
		m_HBA=hba;
		// A software initiator makes every cell read-only, whatever the column.
		if (m_HBA.is_SW_INITIATOR()) {
			return false;
		}
		
		switch (col) {
		case HBA_COL:
			retValue = false;
			break;
		case SNACK_COL:
		case INITIAL_R2T_COL:
		case IMMEDIATE_DATA_COL:
		case EXECUTION_THROTTLE_COL:
		case DEV_TIMEOUT_COL:
		case MAX_BURST_COL:
		case FIRST_BURST_COL:
		case ADD_FW_OPTIONS_COL:
		case AUTOCONNECT_COL:
		case MAX_OUT_R2T_COL:
		case ENABLE_LOGOUT_COL:
		case CONN_KEEP_ALIVE_TO_COL:
		case HEADER_DIGEST_COL:
		case DATA_DIGEST_COL:
		case ARP_REDIRECT_COL:
		case NAGLE_HBA_COL:
		case TIMESTAMPS_HBA_COL:
		case STRICT_LOGIN_HBA_COL:
		case IPV4_8021P_PRIORITY:
		case GRAT_ARP_COL:
		case DISABLE_WINDOW_SCALE_COL:
		case RX_TCP_WINDOW_SCALE_FACTOR_COL:
		case DEFAULT_TIMEOUT_COL:
			retValue = true;
			break;
		// TOS and force-negotiate are editable only on ACB-capable HBAs.
		case IPV4_TOS_COL:
		case FORCE_NEGOTIATE_ISCSI_COL:
			if(m_HBA.isACBSupported()){
				retValue = true;
			}
			else{
				retValue = false;
			}
			break;
			
			
		case SERIAL_TM_COL:
			retValue = m_HBA.isSerialTaskMgmtSupported();
			break;
		case JUMBO_PACK_ENABLE_COL: 
			retValue = m_HBA.isJumboFrameSupported();
			break;
		// Delayed ACK is never editable on a 4032, matching the Reserved label in the 4032 header
		// set.
		case DELAYED_ACK_COL:
			if(m_HBA.is4032())
				retValue = false;
			else
				retValue = m_HBA.isDelayedAckSupported();
			break;
		case ENABLE_VLAN_COL:
			retValue = m_HBA.isVLanSupported();
			break;
		case VLAN_ID_HBA_COL:
			// Dependent cells: VLAN ID opens only while VLAN is enabled in this row, and ZIO count
			// only while ZIO is enabled, each also needing HBA support.
			retValue = m_HBA.isVLanSupported() && data.getVLanEnabled();
			break;
		case ENABLE_ZIO_COL:
			retValue = m_HBA.isZIOSupported();
			break;
		case ZIO_COUNT_COL:
			retValue = m_HBA.isZIOSupported() && data.getZIOEnabled();
			break;
		case IPV6_NAGLE_COL:
		case IPV6_TIME_STAMP_COL:
		case IPV6_TC_COL:
		case IPV6_HOP_LIMIT_COL:
		case IPV6_REDIRECT_COL:
		case IPV6_GRAT_NEIGH_ADV_COL:
		case IPV6_ENABLE_VLAN_COL:
		case IPV6_8021P_PRIORITY_COL:
		case IPV6_RX_TCP_WINDOW_SCALE_COL:
		case IPV6_TGT_PORT_COL:
		case IPV6_ND_REACH_TIME_COL:
		case IPV6_ND_REXMIT_TIME_COL:
		case IPV6_ND_STALE_TIMEOUT_COL:
		case IPV6_ND_DAD_COUNT_COL:
		case IPV6_MULTI_LISTN_DISC_COL:
			if(m_HBA.getNodeInfo().isIPV6SupportedAndACB()) 
				retValue = true;
			else
				retValue = false;				
			break;
		// Depends only on the row's IPv6 VLAN enable flag, with no HBA capability check.
		case IPV6_VLAN_ID_COL:
			retValue = data.getIPV6EnableVLAN();
			break;
		// Editable only when bit 0x10 of the HBA's firmware options is set, the same bit
		// getColumnNameModel uses to pick the short header set.
		case FW_OPTION_INITIATOR_COL:
			if((hba.getInitFW().getFWOptions() & 0x10) == 0)
			{
				retValue = false;
			}
			else
			{
				retValue = true;
			}
			break;
		// Unlisted columns, such as Ethernet pause and error recovery level, stay read-only.
		default:
			break;
		}

		return retValue;
	}
	
	/**
	 * Maps a column index to the matching getter on the row; unknown columns return null.
	 */
	public Object getValueAt(int row, int col) {
		Object retValue;
		
		HBAParametersData data = (HBAParametersData) m_List.get(row);
		switch (col) {
		case HBA_COL:
			retValue = data.getiSCSIName();
			break;
		case SNACK_COL:
			retValue = data.getSnack();
			break;
		case INITIAL_R2T_COL:
			retValue = data.getInitialR2T();
			break;
		case IMMEDIATE_DATA_COL:
			retValue = data.getImmediateData();
			break;
		case EXECUTION_THROTTLE_COL:
			retValue = data.getExecThrottle();
			break;
		case DEV_TIMEOUT_COL:
			retValue = data.getDeviceTO();
			break;
		case MAX_BURST_COL:
			retValue = data.getMaxBurst();
			break;
		case FIRST_BURST_COL:
			retValue = data.getFirstBurst();
			break;

		case ADD_FW_OPTIONS_COL:
			retValue = data.getAddFWOpts();
			break;

		case SERIAL_TM_COL:
			retValue = data.getSerializeTMEnabled();
			break;

		case JUMBO_PACK_ENABLE_COL: 
			retValue = data.getJumboPacketEnable();
			break;
		// The row stores the opposite sense of what the column shows: a stored true is displayed
		// as an unchecked box. setValueAt inverts again, so a round trip leaves the stored value
		// unchanged.
		case DELAYED_ACK_COL: 
			boolean disabled = data.getDelayedACK();
			retValue = new Boolean(!disabled);
			break;
		case AUTOCONNECT_COL:
			retValue = data.getAutoconn();
			break;
		case MAX_OUT_R2T_COL:
			retValue = data.getMaxOutstandingR2T();
			break;
		case ENABLE_LOGOUT_COL:
			retValue = data.getEnableLogout();
			break;
		case CONN_KEEP_ALIVE_TO_COL:
			retValue = data.getKeepAliveTimeout();
			break;
		case ETH_PAUSE_COL:
			retValue = data.getEtherPause();
			break;
		case HEADER_DIGEST_COL:
			retValue = data.getHeaderDigest();
			break;
		case DATA_DIGEST_COL:
			retValue = data.getDataDigest();
			break;
		case ARP_REDIRECT_COL:
			retValue = data.getArpRedirect();
			break;
		case ERR_RECOVERY_LEVEL_COL:
			retValue = data.getErrRecoveryLevel();
			break;
		case NAGLE_HBA_COL:
			retValue = data.getNagle();
			break;
		case TIMESTAMPS_HBA_COL:
			retValue = data.getTimestamps();
			break;
		case STRICT_LOGIN_HBA_COL:
			retValue = data.getStrictLogin();
			break;
		case ENABLE_VLAN_COL:
			retValue = data.getVLanEnabled();
			break;
		case VLAN_ID_HBA_COL:
			retValue = data.getVLanID();
			break;
		case IPV4_8021P_PRIORITY:
			retValue = data.getVLanPriority();
			break;
		case ENABLE_ZIO_COL:
			retValue = data.getZIOEnabled();
			break;
		case ZIO_COUNT_COL:
			retValue = data.getZIOCount();
			break;
		case GRAT_ARP_COL:
			retValue = data.getGratARP();
			break;
		// Wraps the row's flag in a Boolean so the checkbox renderer gets the type getColumnClass
		// declares.
		case DISABLE_WINDOW_SCALE_COL:
			if (data.getDisableWindowScale())
		retValue = new Boolean(true);
			else
		retValue = new Boolean(false);
			break;
		case RX_TCP_WINDOW_SCALE_FACTOR_COL:
			retValue = data.getRxTCPWindowScale();
			break;
		case DEFAULT_TIMEOUT_COL:
			retValue = data.getDefaultTimeout();
			break;
		case IPV4_TOS_COL: 
			retValue = data.getIPv4TOS();
			break;
		case FORCE_NEGOTIATE_ISCSI_COL:
			retValue = data.getNegotKeyIscsi();
			break;
		case IPV6_NAGLE_COL:
			retValue = data.getIPv6Nagle();
			break;
		case IPV6_TIME_STAMP_COL:
			retValue = data.getIPv6Timestamps();
			break;
		case IPV6_TC_COL:
			retValue = data.getIPv6TC();
			break;
		case IPV6_HOP_LIMIT_COL:
			retValue = data.getIPv6HopLimit();
			break;
		case IPV6_REDIRECT_COL:
			retValue = data.getIPv6Redirect();
			break;
		case IPV6_GRAT_NEIGH_ADV_COL:
			retValue = data.getIPv6GratNeighborAdvertise();
			break;
		case IPV6_ENABLE_VLAN_COL:
			retValue = data.getIPV6EnableVLAN();
			break;
		case IPV6_VLAN_ID_COL:
			retValue = data.getIPv6VLAN_ID();
			break;
		case IPV6_8021P_PRIORITY_COL:
			retValue = data.getIPv6_8021p_Priority();
			break;
		case IPV6_RX_TCP_WINDOW_SCALE_COL:
			retValue = data.getIPv6_RX_TCP_WindowScale();
			break;
		case IPV6_TGT_PORT_COL:
			retValue = data.getIPv6TargetPort();			
			break;
		case IPV6_ND_REACH_TIME_COL:
			retValue = data.getIPv6NDReachableTime();
			break;
		case IPV6_ND_REXMIT_TIME_COL:
			retValue = data.getIPv6NDReXmitTime();
			break;
		case IPV6_ND_STALE_TIMEOUT_COL:
			retValue = data.getIPv6NDStaleTimeout();
			break;
		case IPV6_ND_DAD_COUNT_COL:
			retValue = data.getIPv6NDDADCount();
			break;
		case IPV6_MULTI_LISTN_DISC_COL:
			retValue = data.getIPv6MulticastListenerDiscoveryEnabled();
			break;
		case FW_OPTION_INITIATOR_COL:
			retValue = data.getInitiatorMode();
			break;
		default:
			retValue = null;
			break;
		}
		
		return retValue;
	}

	/**
	 * Casts value to the column's declared class, so a value of another type throws
	 * ClassCastException before anything is stored. The HBA name column has no case and cannot be
	 * written.
	 */
	public void setValueAt(Object value, int row, int col) {
		HBAParametersData data = (HBAParametersData) m_List.get(row);
		switch (col) {
		case SNACK_COL:
			data.setSnack((Boolean) value);
			break;
		case INITIAL_R2T_COL:
			data.setInitialR2T((Boolean) value);
			break;
		case IMMEDIATE_DATA_COL:
			data.setImmediateData((Boolean) value);
			break;
		case EXECUTION_THROTTLE_COL:
			data.setExecThrottle((Integer) value);
			break;
		case DEV_TIMEOUT_COL:
			data.setDeviceTO((Boolean) value);
			break;
		case MAX_BURST_COL:
			data.setMaxBurst((Integer) value);
			break;
		case FIRST_BURST_COL:
			data.setFirstBurst((Integer) value);
			break;

		// The additional options value and the serialize task management flag share bit 0x20, so
		// each of the two columns updates the other.
		case ADD_FW_OPTIONS_COL:
			data.setAddFWOpts((Integer) value);
			// Rebuilds the header from the new value, firing a structure change before the data
			// change fired at the end.
			setColumnName(ADD_FW_OPTIONS_COL,
					getAddFwColHeader(value, row)); 
			 
			
			// Only HBAs that support serialized task management copy bit 0x20 into the flag; for
			// others the flag is left as it was.
			if (m_HBA.isSerialTaskMgmtSupported()) {
				int tmp = ((Integer) value).intValue();
				
				boolean flag;
				
				if ((tmp & 0x00000020) != 0)
					flag = true;
				else
					flag = false;

				data.setSerializeTMEnabled(new Boolean(flag));
			}
			break;
		// Sets or clears bit 0x20 of the additional options to match the checkbox, for example
		// 0x05 becomes 0x25 when turned on and 0x25 returns to 0x05 when turned off, then
		// refreshes that column's header.
		case SERIAL_TM_COL:
			Boolean bool = (Boolean) value;
			data.setSerializeTMEnabled((Boolean) value);
			int currentAddFWOpts = data.getAddFWOpts();
			if (bool.booleanValue()) {
				currentAddFWOpts |= 0x00000020;
			}
			else {
				currentAddFWOpts &= ~0x00000020;
			}
			Integer newValue = new Integer(currentAddFWOpts);
			data.setAddFWOpts(newValue);
			setColumnName(ADD_FW_OPTIONS_COL,
					getAddFwColHeader(newValue, row)); 
			break;

		case JUMBO_PACK_ENABLE_COL: 
			data.setJumboPacketEnable((Boolean) value);
			break;
		// Stores the inverse of the checkbox value; see the matching note in getValueAt.
		case DELAYED_ACK_COL: 
			Boolean disabled = (Boolean) value;
			data.setDelayedACK(new Boolean(! disabled.booleanValue()));
			break;
		case AUTOCONNECT_COL:
			data.setAutoconn((Boolean) value);
			break;
		case MAX_OUT_R2T_COL:
			data.setMaxOutstandingR2T((Integer) value);
			break;
		case ENABLE_LOGOUT_COL:
			data.setEnableLogout((Boolean) value);
			break;
		case CONN_KEEP_ALIVE_TO_COL:
			data.setKeepAliveTimeout((Integer) value);
			break;
		case ETH_PAUSE_COL:
			data.setEtherPause((Boolean) value);
			break;
		case HEADER_DIGEST_COL:
			data.setHeaderDigest((Boolean) value);
			break;
		case DATA_DIGEST_COL:
			data.setDataDigest((Boolean) value);
			break;
		case ARP_REDIRECT_COL:
			data.setArpRedirect((Boolean) value);
			break;
		case ERR_RECOVERY_LEVEL_COL:
			data.setErrRecoveryLevel((Integer) value);
			break;
		case NAGLE_HBA_COL:
			data.setNagle((Boolean) value);
			break;
		case TIMESTAMPS_HBA_COL:
			data.setTimestamps((Boolean) value);
			break;
		case STRICT_LOGIN_HBA_COL:
			data.setStrictLogin((Boolean) value);
			break;
		case ENABLE_VLAN_COL:
			data.setVLanEnabled((Boolean) value);
			break;
		case VLAN_ID_HBA_COL:
			data.setVLanID((Integer) value);
			break;
		case IPV4_8021P_PRIORITY:
			data.setVLanPriority((Integer) value);
			break;
		case ENABLE_ZIO_COL:
			data.setZIOEnabled((Boolean) value);
			break;
		case ZIO_COUNT_COL:
			data.setZIOCount((Integer) value);
			break;
		case GRAT_ARP_COL:
			data.setGratARP((Boolean) value);
			break;
		case DISABLE_WINDOW_SCALE_COL:
			data.setDisableWindowScale((Boolean) value);
			break;
		case RX_TCP_WINDOW_SCALE_FACTOR_COL:
			data.setRxTCPWindowScale((Integer) value);
			break;
		case DEFAULT_TIMEOUT_COL:
			data.setDefaultTimeout((Integer) value);
			break;
		case IPV4_TOS_COL: 
			data.setIPv4TOS((Integer) value);
			break;
		case FORCE_NEGOTIATE_ISCSI_COL:
			data.setNegotKeyIscsi((Boolean) value);
			break;
		case IPV6_NAGLE_COL:
			data.setIPv6Nagle((Boolean) value);
			break;
		case IPV6_TIME_STAMP_COL:
			data.setIPv6Timestamps((Boolean) value);
			break;
		case IPV6_TC_COL:
			data.setIPv6TC((Integer) value);
			break;
		case IPV6_HOP_LIMIT_COL:
			data.setIPv6HopLimit((Integer) value);
			break;
		case IPV6_REDIRECT_COL:
			data.setIPv6Redirect((Boolean) value);
			break;
		case IPV6_GRAT_NEIGH_ADV_COL:
			data.setIPv6GratNeighborAdvertise((Boolean) value);
			break;
		case IPV6_ENABLE_VLAN_COL:
			data.setIPV6EnableVLAN((Boolean) value);
			break;
		case IPV6_VLAN_ID_COL:
			data.setIPv6VLAN_ID((Integer) value);
			break;
		case IPV6_8021P_PRIORITY_COL:
			data.setIPv6_8021p_Priority((Integer) value);
			break;
		case IPV6_RX_TCP_WINDOW_SCALE_COL:
			data.setIPv6_RX_TCP_WindowScale((Integer) value);
			break;
		case IPV6_TGT_PORT_COL:
			data.setIPv6TargetPort((Integer) value);
			break;
		case IPV6_ND_REACH_TIME_COL:
			data.setIPv6NDReachableTime((Long) value);
			break;
		case IPV6_ND_REXMIT_TIME_COL:
			data.setIPv6NDReXmitTime((Long) value);
			break;
		case IPV6_ND_STALE_TIMEOUT_COL:
			data.setIPv6NDStaleTimeout((Long) value);
			break;
		case IPV6_ND_DAD_COUNT_COL:
			data.setIPv6NDDADCount((Integer) value);
			break;
		case IPV6_MULTI_LISTN_DISC_COL:
			data.setIPv6MulticastListenerDiscoveryEnabled((Boolean) value);
			break;
		case FW_OPTION_INITIATOR_COL:
			data.setInitiatorMode((Boolean) value);
			break;
		default:
			break;
		}
		// Reached for every column, including the name column and unknown indexes that store
		// nothing, so any call marks the model as changed and refreshes the table.
		m_HasChanged = true;
		fireTableDataChanged();
	}

	/**
	 * Checks each row for four rules and, for each failure, asks the user through a confirm dialog
	 * parented on classInstPtr. Returns false if the user answered No to any dialog; any other
	 * answer applies a corrected value through setValueAt. Checking continues through all rows
	 * after a No.
	 */
	public boolean validateFWParameters(Component classInstPtr) {
		boolean continueAnyway = true;

		try {
			int numFWParameterRows = getRowCount();
			// Every row runs the same checks in order: burst lengths, ZIO count, ND reachable time
			// and then ND stale timeout.
			for (int iRow = 0; iRow < numFWParameterRows; iRow++) {
				int maxBurstCol = 0, firstBurstCol = 0;

				maxBurstCol = ((Integer) getValueAt(iRow, MAX_BURST_COL) )
						.intValue();

				
				firstBurstCol = ((Integer) getValueAt(iRow, FIRST_BURST_COL) )
						.intValue();				

				// First burst larger than max burst is a failure. Example: max 256 and first 512
				// prompts, and accepting sets first burst to 256.
				if (maxBurstCol < firstBurstCol) {
					String hbaName = (String) getValueAt(iRow, HBA_COL);
					String message = iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.maxbusrtlength.message1")
							+ iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.maxbusrtlength.message2")
							+ hbaName
							+ "\n"
							+ iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.maxbusrtlength.message3")
							+ Integer.toString(maxBurstCol)
							+ "\n"
							+ iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.maxbusrtlength.message4")
							+ Integer.toString(firstBurstCol)
							+ "\n\n"
							+ iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.maxbusrtlength.message5")
							+ iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.maxbusrtlength.message6");

					int yesNoOption = IscsiTreeControl.instance().showConfirmDialogWithSyncWait(classInstPtr,
							message, iSCSIConstants
									.getMsgString("iscsi.fwparameter.invalid.title"));
					// Only an explicit No withholds the correction; a Yes or any other return
					// value applies it.
					if (yesNoOption == JOptionPane.NO_OPTION) {
						continueAnyway = false;
					} else {
						setValueAt(new Integer(maxBurstCol), iRow,
								FIRST_BURST_COL);
					}
				}

				// The ZIO count is read even when ZIO is disabled, but it is only checked when ZIO
				// is enabled.
				int zioValue = ((Integer) getValueAt(iRow, ZIO_COUNT_COL) )
				.intValue();
				
								
				boolean zioEnabled = ((Boolean) getValueAt(iRow, ENABLE_ZIO_COL) )		
				.booleanValue();				

				// Valid range is 2 to 16 inclusive; accepting the correction sets the count to 8.
				if (zioEnabled && (zioValue < 2 || zioValue > 16)) {
					String hbaName = (String) getValueAt(iRow, HBA_COL);
					String message = iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.zio.message1")
					+ iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.zio.message2")
							+ hbaName
							+ "\n"
					+ iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.zio.message3")
							+ Integer.toString(2)
							+ "\n"
					+ iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.zio.message4")
							+ Integer.toString(16)
							+ "\n"
					+ iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.zio.message5")
							+ Integer.toString(zioValue)
				    + iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.zio.message6")
				    + iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.zio.message7")
							+ Integer.toString(8)
				    + iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.zio.message8");
					
					int yesNoOption = IscsiTreeControl.instance().showConfirmDialogWithSyncWait(classInstPtr,
							message, iSCSIConstants
									.getMsgString("iscsi.fwparameter.invalid.title"));
					if (yesNoOption == JOptionPane.NO_OPTION) {
						continueAnyway = false;
					} else {
						setValueAt(new Integer(8), iRow,
								ZIO_COUNT_COL);
					}
				}
				
				// ND reachable time is a Long cell; zero is allowed, and nonzero values must lie
				// from 30000 to 4294967295 (the largest unsigned 32-bit value).
				long currentNDReachableTO = ((Long) getValueAt(iRow, IPV6_ND_REACH_TIME_COL) )
				.longValue();

				// Example: 5000 is nonzero and below 30000, so it prompts, and accepting sets it
				// to 30000.
				if ((currentNDReachableTO < 30000L && currentNDReachableTO != 0L) || (currentNDReachableTO > 4294967295L)) {
					String hbaName = (String) getValueAt(iRow, HBA_COL);
					String message = iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.ipv6reachableto.message1")
					+ iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.ipv6reachableto.message2")
							+ hbaName
							+ "\n"
					+ iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.ipv6reachableto.message3")
							+ Long.toString(30*1000L)
							+ "\n"
					+ iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.ipv6reachableto.message4")
							+ Long.toString(4294967295L)
							+ "\n"
					+ iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.ipv6reachableto.message5")
							+ Long.toString(currentNDReachableTO)
				    + iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.ipv6reachableto.message6")
				    + iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.ipv6reachableto.message7")
							+ Long.toString(30*1000L)
				    + iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.ipv6reachableto.message8");
					
					int yesNoOption = IscsiTreeControl.instance().showConfirmDialogWithSyncWait(classInstPtr,
							message, iSCSIConstants
									.getMsgString("iscsi.fwparameter.invalid.title"));
					if (yesNoOption == JOptionPane.NO_OPTION) {
						continueAnyway = false;
					} else {
						setValueAt(new Long(30*1000L), iRow, IPV6_ND_REACH_TIME_COL);
					}
				}
				
				// Same pattern for the stale timeout, with a lower bound of 60000; a correction
				// sets 600000 instead of the lower bound.
				long currentNDStaleTO = ((Long) getValueAt(iRow, IPV6_ND_STALE_TIMEOUT_COL) )
				.longValue();
				
                if ((currentNDStaleTO < (60*1000L) && currentNDStaleTO  != 0L) || (currentNDStaleTO > (4294967295L))) { 
					String hbaName = (String) getValueAt(iRow, HBA_COL); 
					String message = iSCSIConstants .getMsgString("iscsi.fwparameter.invalid.ipv6staleto.message1") 
					+ iSCSIConstants .getMsgString("iscsi.fwparameter.invalid.ipv6staleto.message2") 
					+ hbaName 
					+ "\n" 
					+ iSCSIConstants
                     .getMsgString("iscsi.fwparameter.invalid.ipv6staleto.message3") 
                     + Long.toString(60*1000L) 
                     + "\n" 
                     + iSCSIConstants 
                     .getMsgString("iscsi.fwparameter.invalid.ipv6staleto.message4") 
                     + Long.toString(4294967295L) 
                     + "\n" 
                     + iSCSIConstants 
                     .getMsgString("iscsi.fwparameter.invalid.ipv6staleto.message5") 
					+ Long.toString(currentNDStaleTO) 
					+ iSCSIConstants 
					.getMsgString("iscsi.fwparameter.invalid.ipv6staleto.message6") 
					+ iSCSIConstants 
					.getMsgString("iscsi.fwparameter.invalid.ipv6staleto.message7") 
					+ Long.toString(600000L)
					+ iSCSIConstants 
					.getMsgString("iscsi.fwparameter.invalid.ipv6staleto.message8"); 
                     
					int yesNoOption = IscsiTreeControl.instance().showConfirmDialogWithSyncWait(classInstPtr,
				   message, iSCSIConstants
							.getMsgString("iscsi.fwparameter.invalid.title"));
					if (yesNoOption == JOptionPane.NO_OPTION) {
						continueAnyway = false;
					} else {
						setValueAt(new Long(600000L), iRow, IPV6_ND_STALE_TIMEOUT_COL);
					}
				}

			} // for loop
		} catch (Exception ex) {
			// A failing cast or null cell stops checking the remaining rows; the exception is only
			// printed.
			ex.printStackTrace();
		}
		// Reflects only the No answers given before any exception.
		return continueAnyway;

	}
}
