/*
 * Shows security statistics in a two-column Swing table model, one labelled counter per row.
 * setData rebuilds two parallel vectors, localized labels from iSCSIConstants.getExtString and
 * values from the SecurityStats getters, then fires a data-changed event so attached tables query
 * it again. getRowCount and getValueAt read both vectors by the same row index, so the i-th label
 * must stay aligned with the i-th value. getColumnClass reports BigInteger for the value column
 * and String otherwise, loading each Class object on first use and caching it in a static field.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.SecurityStats;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/*@(#  This class is the tableModel for the 
*                        "Security->General" tab. 
*/

public class SecurityStatsTableModel extends AbstractTableModel {

    /**
     * Column indexes; getValueAt treats any column other than PARAMETER_COLUMN as the value
     * column.
     */
    public static final int PARAMETER_COLUMN = 0;
    public static final int VALUE_COLUMN = 1;

    /**
     * Header order must match the column index constants; the array length, 2, is the column
     * count.
     */
    public static final String[] COLUMNS =
    {
        "Parameter",
        "Value"
    };
    
    /**
     * Parallel lists: row i is the pair (m_ParamVector[i], m_ValueVector[i]), so both must always
     * hold the same number of elements.
     */
    private Vector m_ParamVector = new Vector();
    private Vector m_ValueVector = new Vector();

    /**
    * Public constructor
    */

    public SecurityStatsTableModel ()
    {
        // Both vectors start empty, so the table shows zero rows until setData is called.
        super();
    }

    /**
     * data must be non-null, because its getters are called directly. Each call replaces the
     * previous rows rather than adding to them.
     */
    public void setData(SecurityStats data)
    {
        // Clearing both lists first stops a repeated refresh from appending a second set of 40
        // rows under the first.
        m_ParamVector.clear();
        m_ValueVector.clear();

        // Labels are added in a fixed order that the value block below mirrors one for one; for
        // example, row 0 pairs this total-out-packets label with getTotalOutIPsecPkts. A row added
        // in only one list shifts every later label onto the wrong value.
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.total_out_pkts"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.total_in_pkts"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.out_discard_pkts"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.in_discard_pkts"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.out_bypass_pkts"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.in_bypass_pkts"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.total_create_sas"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.total_match_sas"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.total_mismatch_sas"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.total_sa_bundles"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.out_encrypt_fail"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.out_auth_fail"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.in_unknown_proto"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.in_unknown_algo"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.current_in_sas"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.current_out_sas"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.total_in_sas"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.total_out_sas"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.current_sas"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.current_init_sas"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.current_resp_sas"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.total_init_sas"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.total_resp_sas"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.total_attempts"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.total_init_attempts"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.total_resp_attempts"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.total_in_packets"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.total_out_packets"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.total_in_bytes"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.total_out_bytes"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.decrypt_errors"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.auth_errors"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.replay_errors"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.policy_errors"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.other_rx_errors"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.tx_errors"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ipsec.unknown_spi_errors"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.total_no_responses"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.total_resp_failures"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.general.ike.invalid_cookies"));

        // Values are stored exactly as the getters return them, in the same order as the labels
        // above. getColumnClass declares BigInteger for this column, and JTable uses that to
        // choose a renderer.
        m_ValueVector.addElement(data.getTotalOutIPsecPkts());
        m_ValueVector.addElement(data.getTotalInIPsecPkts());
        m_ValueVector.addElement(data.getOutDiscardIPsecPkts());
        m_ValueVector.addElement(data.getInDiscardIPsecPkts());
        m_ValueVector.addElement(data.getOutBypassIPsecPkts());
        m_ValueVector.addElement(data.getInBypassIPsecPkts());
        m_ValueVector.addElement(data.getTotalCreatedIPsecSAs());
        m_ValueVector.addElement(data.getTotalMatchIPsecSAs());
        m_ValueVector.addElement(data.getTotalMisMatchIPsecSAs());
        m_ValueVector.addElement(data.getTotalIPsecSABundles());
        m_ValueVector.addElement(data.getOutEncryptFailIPsecCount());
        m_ValueVector.addElement(data.getOutAuthFailIPsecCount());
        m_ValueVector.addElement(data.getInUnknownProtocolIPsec());
        m_ValueVector.addElement(data.getInUnknownAlgorithmIPsec());
        m_ValueVector.addElement(data.getCurrentInESPSAs());
        m_ValueVector.addElement(data.getCurrentOutESPSAs());
        m_ValueVector.addElement(data.getTotalInESPSAs());
        m_ValueVector.addElement(data.getTotalOutESPSAs());
        m_ValueVector.addElement(data.getCurrentIKESAs());
        m_ValueVector.addElement(data.getCurrentInitIKESAs());
        m_ValueVector.addElement(data.getCurrentRespIKESAs());
        m_ValueVector.addElement(data.getTotalInitIKESAs());
        m_ValueVector.addElement(data.getTotalRespIKESAs());
        m_ValueVector.addElement(data.getTotalAttemptedIKESAs());
        m_ValueVector.addElement(data.getTotalAttemptedInitIKESAs());
        m_ValueVector.addElement(data.getTotalAttemptedRespIKESAs());
        m_ValueVector.addElement(data.getTotalInIKEPkts());
        m_ValueVector.addElement(data.getTotalOutIKEPkts());
        m_ValueVector.addElement(data.getTotalInIKEBytes());
        m_ValueVector.addElement(data.getTotalOutIKEBytes());
        m_ValueVector.addElement(data.getIPsecDecryptionErrors());
        m_ValueVector.addElement(data.getIPsecAuthErrors());
        m_ValueVector.addElement(data.getIPsecReplayErrors());
        m_ValueVector.addElement(data.getIPsecPolicyErrors());
        m_ValueVector.addElement(data.getIPsecOtherRxErrors());
        m_ValueVector.addElement(data.getIPsecTxErrors());
        m_ValueVector.addElement(data.getIPsecUknownSPIErrors());
        m_ValueVector.addElement(data.getTotalNoIKEResponses());
        m_ValueVector.addElement(data.getTotalIKEResponseErrors());
        m_ValueVector.addElement(data.getTotalInvalidIKECookies());

        // Notify listeners of the new data
        fireTableDataChanged();
        
    }
    /**
     * Get number of columns
     */
    public int getColumnCount() 
    { 
        // Always 2, from the length of COLUMNS.
        return COLUMNS.length; 
    } 

    /**
     * Get the column's name
     */
    public String getColumnName(int col) 
    { 
        // A col outside 0..1 throws ArrayIndexOutOfBoundsException.
        return COLUMNS[col]; 
    }

    /**
     * Get the column's Class
     */
    public Class getColumnClass(int col) 
    { 
        // A nested conditional: VALUE_COLUMN returns the BigInteger class and any other column,
        // including an out-of-range one, returns String. On the first call for each branch, the
        // class is loaded through loadClass and stored, and later calls reuse the stored value.
        return col == VALUE_COLUMN ? 
               bigIntegerClass  == null ?  (bigIntegerClass = loadClass("java.math.BigInteger")) : bigIntegerClass : 
               stringClass      == null ?  (stringClass =     loadClass("java.lang.String")) : stringClass; 
    }
    
    /**
     * Get the number of rows in the table
     */
    public int getRowCount() 
    {
        // Rows are counted from the label list: 0 before setData and 40 afterwards.
        return m_ParamVector.size();
    }

    /**
     * Get the the value for a cell in the table
     */
    public Object getValueAt(int row, int col) 
    {
        // A row index at or beyond the vector size makes Vector.elementAt throw
        // ArrayIndexOutOfBoundsException, not return null.
        Object value = null;
        if (col == PARAMETER_COLUMN) 
            value = m_ParamVector.elementAt(row);
        else
            value = m_ValueVector.elementAt(row);
        
        return value;
    }
    
    /**
     * Lazily filled caches for getColumnClass; they stay null until that column type is first
     * requested.
     */
    static private Class bigIntegerClass;
    static private Class stringClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
     * the cause, so getColumnClass needs no throws clause.
     */
    static Class loadClass(String s)
    {
        Class cls;
        try {
            cls = Class.forName(s);
        } 
        catch (ClassNotFoundException e) {
            // initCause returns Throwable, so the cast is needed to throw it as an Error without
            // declaring it.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
        return cls;
    } 
}
