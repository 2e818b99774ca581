/*
 * Presents the per-target iSCSI connection settings of one adapter as a Swing table, with one row
 * for each device database entry. setData wraps each DevDBEntry in a TargetParametersData row.
 * getValueAt and setValueAt translate between those rows and cell values, using hex strings for
 * ISID and flow label, an inverted delayed-ACK flag and formatted IPv6 source-address text.
 * getData writes the rows back into a DDB array of the same length. The HBA picks one of three
 * header arrays (25, 28 or 32 entries) and decides whether delayed ACK is editable, while each
 * row's IPv6 status decides which IP columns it can edit. The expected order is setData, then
 * edits, then getData.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SourceAddress;
import com.rennemex.qms.iscsi.ui.HexNumberField;
import com.rennemex.util.Trace;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Extends AbstractTableModel, so listener handling and change events come from the base class;
 * only counts, headers, column classes, editability and cell values are supplied here.
 */
public class TargetParametersModel extends AbstractTableModel {

    /**
     * Column indices used by every switch below; they equal positions in the header arrays, so 0
     * to 24 exist in all three arrays, 25 to 27 only in the two longer ones, and 28 to 31 only in
     * COLUMN_NAMES_4032.
     */
    public static final int TARGET_COL                  = 0;
    public static final int TARGETID_COL                = 1;
    public static final int TARGET_BIND_COL             = 2;
    public static final int TARGET_ENABLE_COL           = 3;
    public static final int DYNAMIC_COL                 = 4;
    public static final int PORT_COLUMN                 = 5;
    public static final int SNACK_DIS_COL               = 6;
    public static final int INITIAL_R2T_COL             = 7;
    public static final int IMMED_DATA_COL              = 8;
    public static final int EXECUTION_THROTTLE_COL      = 9;
    public static final int MAX_BURST_COL               = 10;
    public static final int FIRST_BURST_COL             = 11;
    public static final int MAX_OUT_R2T_COL             = 12;
    public static final int DEFAULT_TIMEOUT_COL         = 13;
    public static final int ENABLE_LOGOUT_COL           = 14;
    public static final int CONN_KEEP_ALIVE_TO_COL      = 15;
    public static final int HEADER_DIGEST_COL           = 16;
    public static final int DATA_DIGEST_COL             = 17;
    public static final int ERR_RECOVERY_COL            = 18;
    public static final int NAGLE_COL                   = 19;
    public static final int TIMESTAMPS_COL              = 20;
    public static final int STRICT_LOGIN_COL            = 21;
    public static final int DISABLE_WINDOW_SCALE_COL    = 22;
    public static final int RX_TCP_WINDOW_SCALE_FACTOR_COL = 23;
    public static final int ISID_COL                    = 24;

    /**
     * Indices 25 to 27 lie past the end of COLUMN_NAMES, whose 25 entries stop at ISID_COL, so
     * these columns only show when getColumnCount picks a longer array.
     */
    public static final int DELAYED_ACK_ENABLE_COL      = 25;
    public static final int FORCE_ISCSI_KEY_NEGOT_COL   = 26;
    public static final int IPV4_TOS_COL                = 27;
    // IPv6 Columns
    public static final int IPV6_TC_COL                 = 28;
    /**
     * These four IPv6 columns appear only with COLUMN_NAMES_4032, whose 32 entries end exactly at
     * IPV6_FLOW_LABEL_COL.
     */
    public static final int IPV6_SOURCE_ADDR_COL        = 29;
    public static final int IPV6_MAX_SEGM_SIZE_COL      = 30;
    public static final int IPV6_FLOW_LABEL_COL         = 31;

    /**
     * Basic header set of 25 entries, indices 0 to 24; embedded newlines mark where each header
     * text breaks onto a new line.
     */
    public static final String[] COLUMN_NAMES =  {"Target", "TargetID", "Bind",
                                                  "Enable", "Dynamic", 
                                                  "iSCSI\nPort",
                                                  "Snack",
                                                  "Initial R2T",
                                                  "Immediate\nData",
                                                  "Execution\nThrottle",
                                                  "Max\nBurst\nLen",
                                                  "First\nBurst\nLen",
                                                  "Max\nOutstanding\nR2T",
                                                  "Default\n(Task Mgmt)\nTimeout",
                                                  "Logout on\nDiscovery\nSession",
                                                  "Connection\nKeep Alive\nTimeout",
                                                  "Header\nDigest",
                                                  "Data\nDigest",
                                                  "Error\nRecovery\nLevel",
                                                  "Nagle",  //19
                                                  "TCP \nTimestamp",//20
                                                  "Strict iSCSI\nLogin", //21
                                                  "Disable\nWindow\nScale", //22
                                                  "Rx TCP\nWindow\nScale\n(0 .. 14)",//23
                                                  "ISID\n \n \n(Hex)"  //24
                                                  };

    /**
     * Same 25 headers plus three for indices 25 to 27, 28 entries in all; chosen when the HBA is a
     * 4052, or a 4032 without ACB.
     */
    public static final String[] COLUMN_NAMES_4052 =  {"Target", "TargetID", "Bind",
        "Enable", "Dynamic", 
        "iSCSI\nPort",
        "Snack",
        "Initial R2T",
        "Immediate\nData",
        "Execution\nThrottle",
        "Max\nBurst\nLen",
        "First\nBurst\nLen",
        "Max\nOutstanding\nR2T",
        "Default\n(Task Mgmt)\nTimeout",
        "Logout on\nDiscovery\nSession",
        "Connection\nKeep Alive\nTimeout",
        "Header\nDigest",
        "Data\nDigest",
        "Error\nRecovery\nLevel",
        "Nagle",  //19
        "TCP \nTimestamp",//20
        "Strict iSCSI\nLogin", //21
        "Disable\nWindow\nScale", //22
        "Rx TCP\nWindow\nScale\n(0 .. 14)",//23
        "ISID\n \n \n(Hex)" , //24 
        "Delayed\nACK\nEnable\n405x only",
        "Force\nNegotiate\nMain iSCSI\nKeys",
        "IPv4\nType of\nService"
        };

    /**
     * Full 32-entry set covering indices 0 to 31; it keeps a Reserved header at index 25 so the
     * IPv6 headers stay aligned with their constants, and it is chosen for a 4032 with ACB or a
     * software initiator.
     */
    public static final String[] COLUMN_NAMES_4032 =  {"Target", "TargetID", "Bind",
        "Enable", "Dynamic", 
        "iSCSI\nPort",
        "Snack",
        "Initial R2T",
        "Immediate\nData",
        "Execution\nThrottle",
        "Max\nBurst\nLen",
        "First\nBurst\nLen",
        "Max\nOutstanding\nR2T",
        "Default\n(Task Mgmt)\nTimeout",
        "Logout on\nDiscovery\nSession",
        "Connection\nKeep Alive\nTimeout",
        "Header\nDigest",
        "Data\nDigest",
        "Error\nRecovery\nLevel",
        "Nagle",  //19
        "TCP \nTimestamp",//20
        "Strict iSCSI\nLogin", //21
        "Disable\nWindow\nScale", //22
        "Rx TCP\nWindow\nScale\n(0 .. 14)",//23
        "ISID\n \n \n(Hex)" , //24 
        "Reserved",  //Delayed ACK Enable for 4052s only
        "Force\nNegotiate\nMain iSCSI\nKeys",
        "IPv4\nType of\nService",
        "IPv6\nTraffic\nClass",
        "IPv6\nSource\nAddress",
        "Max\nSegment\nSize",
        "IPv6\nFlow\nLabel\n(Hex)"
        };

    /**
     * Holds one TargetParametersData per row, in the order of the DDB array given to setData;
     * getData relies on that order to write each row back to the entry at the same index.
     */
    private ArrayList m_List;    // array list of target parameter data's
    /**
     * Adapter whose type picks the column set and whose board model and address data are handed to
     * rows and source-address formatting; when null, the basic 25-column set is used.
     */
    private HBA       m_HBA;
    /**
     * Model-wide edit flag; the per-row record of edits is kept separately in each row's change
     * state.
     */
    private boolean   m_HasChanged = false;


    /**
     * Starts with no rows; rows appear only after setData.
     */
    public TargetParametersModel( HBA hba) {
        super();
        m_List = new ArrayList();
        m_HBA = hba;
    }

    /**
     * Returns whether the model content has been changed by the user.
     * This is not set by the setData call, and is reset by clearHasChanged.
     */
    public boolean hasChanged() {
        return m_HasChanged;
    }

    /**
     * Resets the model-wide flag only; the change-state bits already ORed into rows by setValueAt
     * stay set.
     */
    public void clearHasChanged() {
        m_HasChanged = false;
    }

    /**
     * Copies the values held in this model back into the given DDB array.
     */
    public void getData( DevDBEntry [] theDDBArray) {     
        // Copies only when the array has exactly one entry per row; a null array or a length
        // mismatch, e.g. 3 entries against 4 rows, makes the call do nothing and reports no error.
        if ( (theDDBArray != null) && (theDDBArray.length == m_List.size()) ) {

            for ( int i = 0; i< theDDBArray.length; i++) {
                TargetParametersData theData = (TargetParametersData) m_List.get(i);
                // Each row writes its values into the entry at the same index it was built from.
                theData.getData( theDDBArray[i]);
            }
        }
    }

    /**
     * Converts data from the DDB array into rows of this Target Parameter Table Model.
     */
    public void setData( DevDBEntry[] theDDBArray) {
    	
        // A null array adds no rows, but listeners are still notified below.
        if ( theDDBArray != null ) {
            // Rows are appended to whatever m_List already holds; nothing is cleared here, so the
            // row count grows by the array length on each call.
            for (int i = 0; i < theDDBArray.length; i++) {
                // put an item at this index
                TargetParametersData theData = new TargetParametersData();
                // m_HBA is dereferenced for each entry, so a non-empty array needs a model built
                // with a non-null HBA.
                theData.setData( theDDBArray[i], m_HBA.getBoardModel(),m_HBA);
                m_List.add( theData);   // update our local list. 
            }
        }

        // Tells listeners that any row may have changed, so the table reads the row count and
        // cells again.
        fireTableDataChanged();
    }

    /**
     * Returns the length of the chosen header array: 28 for a 4052 or a 4032 without ACB support,
     * 32 for a 4032 with ACB or a software initiator, and 25 otherwise. For example, a 4032 with
     * ACB gets 32 columns, so the IPv6 columns appear.
     */
    public int getColumnCount() {
    	if ( (m_HBA != null) && 
    		 (m_HBA.is4052() || (m_HBA.is4032() && (!m_HBA.isACBSupported())))) {
    		return COLUMN_NAMES_4052.length;
    	} else if((m_HBA != null) && (m_HBA.is4032AndACB()
    			|| m_HBA.is_SW_INITIATOR())) {
    		return COLUMN_NAMES_4032.length;
    	} else {
    		return COLUMN_NAMES.length;
    	}    		
    }

    public int getRowCount() {
        return m_List.size();
    }

    /**
     * Chooses the header array by HBA type in the same order as getColumnCount, here testing
     * is4032AndNotACB; col must be below the chosen array's length, or the array access throws.
     */
    public String getColumnName(int col) {
    	if ((m_HBA != null) && (m_HBA.is4052() 
    			|| m_HBA.is4032AndNotACB())) {
    		return COLUMN_NAMES_4052[col];
    	} else if((m_HBA != null) && (m_HBA.is4032AndACB()
    			|| m_HBA.is_SW_INITIATOR())) {
    		return COLUMN_NAMES_4032[col];
    	} else {
    		return COLUMN_NAMES[col];
    	}
    	    	
    }
    
    /**
     * Class objects shared by all instances; each is loaded on first use through classForName and
     * then reused.
     */
    static Class stringClass = null;
    static Class booleanClass = null;
    static Class integerClass = null;

    /**
     * Defaults to String, so TARGET_COL and any unlisted index, such as one outside 0 to 31,
     * report String; the listed numeric columns report Integer and the flag columns Boolean.
     */
    public Class getColumnClass(int col) {
        Class retClass = (stringClass == null)? stringClass = classForName("java.lang.String") : stringClass;
        switch ( col) {
            case TARGET_COL:
                retClass = (stringClass == null)? stringClass = classForName("java.lang.String") : stringClass;
                break;
            case TARGETID_COL:
            case PORT_COLUMN:
            case EXECUTION_THROTTLE_COL:
            case MAX_BURST_COL:
            case FIRST_BURST_COL:
            case MAX_OUT_R2T_COL:
            case DEFAULT_TIMEOUT_COL:
            case CONN_KEEP_ALIVE_TO_COL:
            case ERR_RECOVERY_COL:
            case RX_TCP_WINDOW_SCALE_FACTOR_COL:
            case ISID_COL:
            case IPV4_TOS_COL:
            case IPV6_TC_COL:
            case IPV6_SOURCE_ADDR_COL:
            case IPV6_MAX_SEGM_SIZE_COL:
            case IPV6_FLOW_LABEL_COL:
                retClass = (integerClass == null) ? integerClass = classForName("java.lang.Integer") : integerClass;
                break;
            case TARGET_BIND_COL:
            case TARGET_ENABLE_COL:
            case DYNAMIC_COL:
            case SNACK_DIS_COL:
            case INITIAL_R2T_COL:
            case IMMED_DATA_COL:
            case ENABLE_LOGOUT_COL:
            case HEADER_DIGEST_COL:            
            case DATA_DIGEST_COL: 
            case NAGLE_COL: 
            case TIMESTAMPS_COL:
            case STRICT_LOGIN_COL: 
            case DISABLE_WINDOW_SCALE_COL: 
            case DELAYED_ACK_ENABLE_COL: 
            case FORCE_ISCSI_KEY_NEGOT_COL:
                retClass = (booleanClass == null) ? booleanClass = classForName("java.lang.Boolean") : booleanClass;
                break;
            default:
                break;           
        }

        return retClass;
    }

    /**
     * Only parameter columns can be edited: the identifying columns 0 to 4 stay read-only, delayed
     * ACK depends on the adapter type, and the IP-specific columns depend on whether the row's DDB
     * is IPv6.
     */
    public boolean isCellEditable(int row, int col) {

        boolean retValue = false;
        switch (col) {

            case TARGET_COL:    // leave the target item no editable
            case TARGETID_COL:  // target id is not editable
            case TARGET_BIND_COL:   // target bind is read only
            case TARGET_ENABLE_COL:     // enable status is not editable
            case DYNAMIC_COL:           

                retValue = false;
                break;

            case PORT_COLUMN:
            case SNACK_DIS_COL:
            case INITIAL_R2T_COL:
            case IMMED_DATA_COL:
            case EXECUTION_THROTTLE_COL:
            case MAX_BURST_COL:
            case FIRST_BURST_COL:
            case MAX_OUT_R2T_COL:
            case DEFAULT_TIMEOUT_COL:
            case ENABLE_LOGOUT_COL:
            case CONN_KEEP_ALIVE_TO_COL:
            case HEADER_DIGEST_COL: 
            case DATA_DIGEST_COL: 
            case NAGLE_COL:
            case TIMESTAMPS_COL: 
            case STRICT_LOGIN_COL: 
            case DISABLE_WINDOW_SCALE_COL:
            case RX_TCP_WINDOW_SCALE_FACTOR_COL: 
            case ISID_COL:
            case FORCE_ISCSI_KEY_NEGOT_COL: 
                retValue = true;
                break;
                // These items are only editable for 4052
            case DELAYED_ACK_ENABLE_COL:
            	// On a 4032 this index is shown under the Reserved header, and this test keeps it
            	// read-only there.
            	if ((m_HBA != null) && (m_HBA.is4052())) {              
            		retValue = true;
            	} else {
                    retValue = false;            		
            	}
                break;
            // Decided per row from m_List, so row must be a valid index: an IPv4 row can edit type
            // of service, while an IPv6 row in the same table cannot.
            case IPV4_TOS_COL:
                // Only IPv4 DDBs have an IPv4 TOS.
                TargetParametersData dataRow = (TargetParametersData) m_List.get(row);
                // See if we can set the value.
                if (dataRow.isIPv6DDB() == false) {
                	retValue = true;
                } else {
                    retValue = false;
                }
            	break;
            // The inverse of the IPv4 case: these four columns are editable only on IPv6 rows, so
            // each row exposes only its own address family's settings.
            case IPV6_TC_COL:
            case IPV6_SOURCE_ADDR_COL:
            case IPV6_MAX_SEGM_SIZE_COL:
            case IPV6_FLOW_LABEL_COL:
                // Only IPv6 DDBs have IPv6 TC, Source Address, MSS & Flow Label.
                TargetParametersData dataRow6 = (TargetParametersData) m_List.get(row);
                // See if we can set the value.
                if (dataRow6.isIPv6DDB()) {
                	retValue = true;
                } else {
                    retValue = false;
                }
            	break;
            default:
                // Any other index, e.g. 40, is not editable.
                retValue = false;
                break;         
        }
        return retValue;
    }

    /**
     * Turns a row's stored fields into cell values: most getters pass straight through, a few
     * booleans are rewrapped, and ISID, source address and flow label become strings; an unlisted
     * column returns null.
     */
    public Object getValueAt(int row, int col) {
        TargetParametersData data = (TargetParametersData) m_List.get(row);
        Object retValue=null;

        switch (col) {
            case TARGET_COL:
                retValue = data.getTargetStr();
                break;
            case TARGETID_COL:
                retValue = data.getTargetID();
                break;
            case TARGET_BIND_COL:
                retValue = data.getBind();
                break;
            case TARGET_ENABLE_COL: // display boolean
                if ( data.getEnable()) {
                    retValue = new Boolean( true);
                }
                else {
                    retValue = new Boolean( false);
                }
                break;
            case DYNAMIC_COL:   // display boolean
                if ( data.getDiscovered()) {
                    retValue = new Boolean( true);
                }
                else {
                    retValue = new Boolean( false);
                }
                break;
            case PORT_COLUMN:
                retValue = data.getPort();
                break;
            case SNACK_DIS_COL: // display boolean
                retValue = data.getSnackDisable();
                break;
            case INITIAL_R2T_COL:   // display boolean
                retValue = data.getInitialR2T();
                break;
            case IMMED_DATA_COL:    // display boolean
                retValue = data.getImmediateData();
                break;
            case EXECUTION_THROTTLE_COL:
                retValue = data.getExecThrottle();
                break;
            case MAX_BURST_COL:
                retValue = data.getMaxBurst();
                break;
            case FIRST_BURST_COL:
                retValue = data.getFirstBurst();
                break;
            case MAX_OUT_R2T_COL:
                retValue = data.getMaxOutstandingR2T();
                break;
            case DEFAULT_TIMEOUT_COL:
                retValue = data.getDefaultTimeout();
                break;
            case ENABLE_LOGOUT_COL: // display boolean
                retValue = data.getEnableLogout();
                break;
            case CONN_KEEP_ALIVE_TO_COL:
                retValue = data.getKeepAliveTimeout();
                break;
            case HEADER_DIGEST_COL: // display boolean
                retValue = data.getHeaderDigest();
                break;
            case DATA_DIGEST_COL:   // display boolean
                retValue = data.getDataDigest();
                break;
            case ERR_RECOVERY_COL:
                retValue = data.getErrRecoveryLevel();
                break;
            case NAGLE_COL:         // display boolean
                retValue = data.getNagle();
                break;
            case TIMESTAMPS_COL:    // display boolean
                if ( data.getTimestamps()) {
                    retValue = new Boolean( true);
                }
                else {
                    retValue = new Boolean( false);
                }
                break;
            case STRICT_LOGIN_COL:
                retValue = data.getStrictLogin();
                break;
            case DISABLE_WINDOW_SCALE_COL:  // display boolean
                if ( data.getDisableWindowScale()) {
                    retValue = new Boolean( true);
                }
                else {
                    retValue = new Boolean( false);
                }
                break;
            case RX_TCP_WINDOW_SCALE_FACTOR_COL:
                retValue = data.getRxTCPWindowScale();
                break;
            case ISID_COL:    // display 64 bit hex number
                // The hex string built here is the same form setValueAt parses back with
                // getLongValue for this column.
                long thisISID = data.getISID();
                retValue = HexNumberField.getLong2StringValue( thisISID);
                break;
            case DELAYED_ACK_ENABLE_COL:  // Delayed ACK is reverse of Delo Ack bit
                // The row stores a disable flag, so a stored true shows as an unchecked Enable box
                // and a stored false shows as checked.
                boolean disabled = data.getDelayedACK();
                retValue = new Boolean( !disabled);
                break;
            case FORCE_ISCSI_KEY_NEGOT_COL:
                // Unwraps the stored Boolean and wraps a new one, so the cell gets its own Boolean
                // object rather than the row's instance.
                retValue = new Boolean(data.getForceNegotIscsiKeys().booleanValue());
                break;
            case IPV4_TOS_COL:  
            	retValue = data.getIPv4TOS();
            	break;
            case IPV6_TC_COL:
            	retValue = data.getIPv6TC();
            	break;
            case IPV6_SOURCE_ADDR_COL:	// Displayed as a formatted IP String           
                // Shows text only for IPv6 rows that have a source-address ID; IPv4 rows or a null
                // ID get an empty string, and these are the rows where isCellEditable refuses
                // edits.
                if (data != null && data.isIPv6DDB() && (data.getIPV6SourceAddressID() != null)) {
                    // SourceAddress turns the stored ID into display text using the adapter's
                    // address data; setValueAt maps such text back to an ID.
                    retValue = SourceAddress.srcAddrString(data.getIPV6SourceAddressID(), m_HBA);
                } else {
                    retValue = new String("");           	
                }
            	break;
            case IPV6_MAX_SEGM_SIZE_COL:      
            	retValue = data.getIPV6MaxSegmentSize();            	
            	break;
            case IPV6_FLOW_LABEL_COL:
            	// A missing flow label is shown as the hex form of 0 instead of an empty cell, and
            	// a present Integer label is widened to long before formatting.
            	long thisFlowLabel = 0;            	
                if (data.getIPV6FlowLabel() != null) {
                	thisFlowLabel = data.getIPV6FlowLabel().longValue();
                }
                retValue = HexNumberField.getLong2StringValue(thisFlowLabel);
            	break;
        }       
        return retValue;
    }

    /* Add a data value from the UI model back into our model Entities */
    public void setValueAt(Object value, int row, int col) {
        TargetParametersData data = (TargetParametersData) m_List.get(row);

        switch (col) {

            // Identifying columns take no writes and skip the flag, so a call on them leaves
            // hasChanged unchanged.
            case TARGET_COL:
                break;
            case TARGETID_COL:
                break;
            case TARGET_BIND_COL:
                break;
            case TARGET_ENABLE_COL:
                break;
            case DYNAMIC_COL:
                break;
            case PORT_COLUMN:
                m_HasChanged = true;
                data.setPort((Integer)value);
                // ORing keeps bits that are already set: a change state of 0 becomes 2, 1 becomes
                // 3, and 2 stays 2, so repeated edits to a row leave it at the same value.
                data.setChangeState(new Integer(data.getChangeState().intValue() |
                                              2));
                break;
            case SNACK_DIS_COL: // set boolean
                m_HasChanged = true;
                data.setSnackDisable((Boolean)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case INITIAL_R2T_COL:   // set boolean
                m_HasChanged = true;
                data.setInitialR2T((Boolean)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case IMMED_DATA_COL:    // set boolean
                m_HasChanged = true;
                data.setImmediateData((Boolean)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case EXECUTION_THROTTLE_COL:
                m_HasChanged = true;
                data.setExecThrottle( (Integer)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case MAX_BURST_COL:
                m_HasChanged = true;
                data.setMaxBurst((Integer)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case FIRST_BURST_COL:
                m_HasChanged = true;
                data.setFirstBurst( (Integer)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case MAX_OUT_R2T_COL:
                m_HasChanged = true;
                data.setMaxOutstandingR2T( (Integer)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case DEFAULT_TIMEOUT_COL:
                m_HasChanged = true;
                data.setDefaultTimeout( (Integer)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case ENABLE_LOGOUT_COL: // set boolean
                m_HasChanged = true;
                data.setEnableLogout( (Boolean)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case CONN_KEEP_ALIVE_TO_COL:
                m_HasChanged = true;
                data.setKeepAliveTimeout( (Integer)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case HEADER_DIGEST_COL: // set boolean
                m_HasChanged = true;
                data.setHeaderDigest( (Boolean)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case DATA_DIGEST_COL:   // set boolean
                m_HasChanged = true;
                data.setDataDigest( (Boolean)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case ERR_RECOVERY_COL:
                m_HasChanged = true;
                data.setErrRecoveryLevel( (Integer)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() |
                                              2));
                break;
            case NAGLE_COL:     // set boolean
                m_HasChanged = true;
                data.setNagle( (Boolean)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case TIMESTAMPS_COL:
                m_HasChanged = true;
                data.setTimestamps( (Boolean)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case STRICT_LOGIN_COL:  // set boolean
                m_HasChanged = true;
                data.setStrictLogin( (Boolean)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case DISABLE_WINDOW_SCALE_COL:  // set boolean
                m_HasChanged = true;
                data.setDisableWindowScale( (Boolean)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case RX_TCP_WINDOW_SCALE_FACTOR_COL:
                m_HasChanged = true;
                data.setRxTCPWindowScale( (Integer)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case ISID_COL: // set hex number
                m_HasChanged = true;
                // Parses the hex text returned by the cell editor, the same form getValueAt built
                // from the stored ISID.
                long thisISID = HexNumberField.getLongValue( (String)value);
                data.setISID( new Long(thisISID));
                data.setChangeState(new Integer( data.getChangeState().intValue() | 
                                               2));
                break;
            case DELAYED_ACK_ENABLE_COL:  // set boolean, reverse of Delo Ack
                m_HasChanged = true;
                // Turns the Enable checkbox back into the stored disable flag: checking the box
                // (true) stores false and unchecking it stores true, undoing the inversion in
                // getValueAt.
                Boolean invert = new Boolean(!((Boolean) value).booleanValue());
                data.setDelayedACK( invert);
                data.setChangeState(new Integer( data.getChangeState().intValue() | 
                                               2));
                break;
            case FORCE_ISCSI_KEY_NEGOT_COL: // set boolean
                m_HasChanged = true;
                data.setForceNegotIscsiKeys( (Boolean) value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case IPV4_TOS_COL:
                m_HasChanged = true;
                data.setIPv4TOS((Integer)value);
                data.setChangeState(new Integer(data.getChangeState().intValue() | 
                                              2));
                break;
            case IPV6_TC_COL:
            	m_HasChanged = true;
            	data.setIPv6TC((Integer)value);
            	data.setChangeState(new Integer(data.getChangeState().intValue() | 
					2));
            	break;
            case IPV6_SOURCE_ADDR_COL:
            	m_HasChanged = true;
            	// Maps the chosen display text back to the numeric address ID known to the
            	// adapter; the row keeps the ID, not the text.
            	int addressID = SourceAddress.getJComboBoxSourceAddressID((String) value, m_HBA);
            	data.setIPV6SourceAddressID(new Integer(addressID));
            	// Logs the resolved ID at the COM trace level.
            	Trace.traceAt(Trace.LEVEL_COM, "*** SetValueAT: DDB Source Address ID=" + addressID);       	
            	data.setChangeState(new Integer(data.getChangeState().intValue() | 
            			2));            	
            	break;
            case IPV6_MAX_SEGM_SIZE_COL:
            	m_HasChanged = true;
            	data.setIPV6MaxSegmentSize((Integer)value);
            	data.setChangeState(new Integer(data.getChangeState().intValue() | 
            			2));
            	break;
            case IPV6_FLOW_LABEL_COL:
            	m_HasChanged = true;
            	// Parses the hex text into a long and narrows it to int, so only the low 32 bits
            	// are kept; for example, text for 0x100000005 would be stored as 5.
            	int thisFlowLabel = (int) HexNumberField.getLongValue((String) value);
            	data.setIPV6FlowLabel(new Integer(thisFlowLabel));
            	data.setChangeState(new Integer(data.getChangeState().intValue() | 
            			2));
            	break;
        }
    }

  /**
   * Loads a class by name and rethrows a ClassNotFoundException as a NoClassDefFoundError with the
   * original exception as cause, so callers need no checked-exception handling.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // initCause returns Throwable, which is why the result is cast back to NoClassDefFoundError
      // before it is thrown.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
