/*
 * Shows the details of one security association as a two-column Parameter/Value table, in either
 * an IKE layout of 13 rows or an IPsec layout of 21 rows. Each setter first rebuilds the list of
 * localized parameter labels, then fills a parallel list of display values in the same order, and
 * then notifies the table. The two lists are matched by index, so the label order and the value
 * order must stay the same. When no details are given, only the labels are kept, and the Value
 * cells read as null.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.IPSecTransform;
import com.rennemex.qms.iscsi.model.SecurityAssociationDetails;

import java.math.BigInteger;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class SecuritySATableModel extends AbstractTableModel
{
    public static final int PARAMETER_COLUMN = 0;
    public static final int VALUE_COLUMN = 1;
    public static final String[] COLUMNS = {
            "Parameter", "Value"
    };
    /**
     * Localized row labels from iSCSIConstants.getExtString; its size is the row count.
     */
    private Vector m_ParamVector;
    /**
     * Display values, where index i belongs to the label at index i; this list is empty when the
     * last setter got null details.
     */
    private Vector m_ValueVector;
    /**
     * True after setIKEData and false after setIPSecData; it starts as true.
     */
    private boolean m_IkeData = true;

    public SecuritySATableModel()
    {
        m_ParamVector = new Vector();
        m_ValueVector = new Vector();
    }

    /**
     * Replaces the table contents with the IKE layout of 13 rows, replacing any layout that was
     * loaded before.
     */
    public void setIKEData(SecurityAssociationDetails saDetails)
    {
        m_IkeData = true;
        // Both lists are cleared before refilling, so rows from an earlier IPsec load of 21 rows
        // do not remain past the 13 IKE rows.
        m_ParamVector.clear();
        m_ValueVector.clear();
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ike.init_cookie"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ike.resp_cookie"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ike.local_udp_port"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ike.remote_udp_port"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ike.peer_major_version"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ike.peer_minor_version"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ike.sadoi"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ike.local_init"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ike.exchange_type"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ike.in_packets"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ike.out_packets"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ike.in_bytes"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ike.out_bytes"));
        // With no details, the 13 labels stay and the values list is left empty, so getValueAt
        // returns null for every Value cell instead of failing on a missing index.
        if(saDetails == null) {
            m_ValueVector.clear();
            fireTableDataChanged();
            return;
        }
        // The cookies are shown in base 16 with a 0x prefix; for example, a cookie of 255 is shown
        // as 0xff.
        m_ValueVector.addElement("0x" + saDetails.getInitatorCookie().toString(16));
        m_ValueVector.addElement("0x" + saDetails.getResponderCookie().toString(16));
        m_ValueVector.addElement(Integer.toString(saDetails.getLocalPort()));
        m_ValueVector.addElement(Integer.toString(saDetails.getRemotePort()));
        m_ValueVector.addElement(Integer.toString(saDetails.getPeerMajorVersion()));
        m_ValueVector.addElement(Integer.toString(saDetails.getPeerMinorVersion()));
        m_ValueVector.addElement(saDetails.getSADOI().toString());
        // Only 0 maps to False, and any other value, such as 1 or 2, is shown as True.
        String locallyInit = new String("True");
        if(saDetails.getLocallyInitiated() == 0)
            locallyInit = "False";
        m_ValueVector.addElement(locallyInit);
        m_ValueVector.addElement(Integer.toString(saDetails.getExchangeType()));
        // The four traffic counters are added as their getters return them, without a toString
        // call, in the order in, out, in bytes, out bytes to match the last four labels.
        m_ValueVector.addElement(saDetails.getInPkts());
        m_ValueVector.addElement(saDetails.getOutPkts());
        m_ValueVector.addElement(saDetails.getInBytes());
        m_ValueVector.addElement(saDetails.getOutBytes());
        fireTableDataChanged();
    }

    /**
     * Replaces the table contents with the IPsec layout of 21 rows: algorithms, soft and hard
     * limits for each direction, SPI, replay window, traffic counters and error counters.
     */
    public void setIPSecData(SecurityAssociationDetails saDetails)
    {
        m_IkeData = false;
        m_ParamVector.clear();
        m_ValueVector.clear();
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.encrypt_algo_in"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.encrypt_algo_out"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.auth_algo_in"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.auth_algo_out"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.soft_byte_limit_in"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.soft_byte_limit_out"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.soft_time_limit_in"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.soft_time_limit_out"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.hard_byte_limit_in"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.hard_byte_limit_out"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.hard_time_limit_in"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.hard_time_limit_out"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.spi"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.replay_window_size"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.in_packets"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.out_packets"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.in_bytes"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.out_bytes"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.auth_errors"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.replay_errors"));
        m_ParamVector.addElement(iSCSIConstants.getExtString("iscsi.hba.security.statistics.sa.ipsec.pad_errors"));
        // As in the IKE case, null details leave 21 labels with no values, so the table shows
        // empty Value cells.
        if(saDetails == null) {
            m_ValueVector.clear();
            fireTableDataChanged();
            return;
        }
        // IPSecTransform turns the numeric algorithm codes into display names; inbound comes
        // before outbound, matching the label order.
        m_ValueVector.addElement(IPSecTransform.getEncAlgString(saDetails
                .getInEncryptionAlg()));
        m_ValueVector.addElement(IPSecTransform.getEncAlgString(saDetails
                .getOutEncryptionAlg()));
        m_ValueVector.addElement(IPSecTransform.getAuthAlgString(saDetails
                .getInAuthAlg()));
        m_ValueVector.addElement(IPSecTransform.getAuthAlgString(saDetails
                .getOutAuthAlg()));
        m_ValueVector.addElement(saDetails.getInSoftKByteLimit().toString());
        m_ValueVector.addElement(saDetails.getOutSoftKByteLimit().toString());
        m_ValueVector.addElement(saDetails.getInSoftTimeLimit().toString());
        m_ValueVector.addElement(saDetails.getOutSoftTimeLimit().toString());
        m_ValueVector.addElement(saDetails.getInHardKByteLimit().toString());
        m_ValueVector.addElement(saDetails.getOutHardKByteLimit().toString());
        m_ValueVector.addElement(saDetails.getInHardTimeLimit().toString());
        m_ValueVector.addElement(saDetails.getOutHardTimeLimit().toString());
        m_ValueVector.addElement(saDetails.getSPI().toString());
        m_ValueVector.addElement(saDetails.getReplayWindowSize().toString());
        m_ValueVector.addElement(saDetails.getInPkts());
        m_ValueVector.addElement(saDetails.getOutPkts());
        m_ValueVector.addElement(saDetails.getInBytes());
        m_ValueVector.addElement(saDetails.getOutBytes());
        m_ValueVector.addElement(saDetails.getAuthErrors().toString());
        m_ValueVector.addElement(saDetails.getReplayErrors().toString());
        m_ValueVector.addElement(saDetails.getPadErrors().toString());
        fireTableDataChanged();
    }

    public int getColumnCount()
    {
        return COLUMNS.length;
    }

    public String getColumnName(int col)
    {
        return COLUMNS[col];
    }

    /**
     * Reports BigInteger for the Value column and String for any other column; JTable uses this
     * class to choose the cell renderer.
     */
    public Class getColumnClass(int col)
    {
        if(col == VALUE_COLUMN)
            return BigInteger.class;
        return String.class;
    }

    /**
     * The count follows the labels, so the rows still appear when the details were null.
     */
    public int getRowCount()
    {
        return m_ParamVector.size();
    }

    /**
     * Expects row to be less than getRowCount; row -1, an empty list or an unknown column all give
     * null.
     */
    public Object getValueAt(int row, int col)
    {
        Object value = null;
        if(row == -1)
            return null;
        if(col == PARAMETER_COLUMN)
        {
            if(m_ParamVector.size() > 0)
                value = m_ParamVector.elementAt(row);
        } else
        if(col == VALUE_COLUMN && m_ValueVector.size() > 0)
            value = m_ValueVector.elementAt(row);
        return value;
    }
}
