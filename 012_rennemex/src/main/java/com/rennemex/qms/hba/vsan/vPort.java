/*
 * Models one virtual port on an adapter and answers Com callbacks for it. The node and port names
 * are kept as packed char arrays and turned into dash-separated uppercase hex text on demand.
 * `getNodeName`, `getPortName` and the static `getWWNString` all use the same unpacking steps.
 * Bound vSANs sit in a `Vector` used like a stack: the newest binding is at index 0, and both
 * `getBoundvSAN` and `unbindvSAN` work only on that slot. Two vPorts are equal when their virtual
 * port number and both name arrays match. `response` handles no request codes on the success path,
 * so every reply it receives is logged as a warning.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.StatusElement;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.util.Trace;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

public class vPort implements StatusElement, Serializable, ComResponse {
    static final long serialVersionUID = 1148094938962700207L;

    Adapter m_Adapter;
    int m_iVirtualPort = 0;
    int m_iOptions = 0;
    char[] m_NodeName = null;
    char[] m_PortName = null;
    int m_iStatus = 0;
    int m_iAvailableVPorts;
    int m_iUsedVPorts;
    /**
     * Index 0 always holds the most recently bound vSAN. Older bindings move toward the end and
     * come back into view only as the front entries are removed.
     */
    Vector m_BoundvSAN = new Vector();

    /**
     * The name arrays are stored by reference, not copied, so later changes the caller makes to
     * them show up in the formatted names and in `equals`.
     */
    public vPort(Adapter adapter, char[] NodeName, char[] PortName, int iVirtualPort, int iOptions, int iAvailableVPorts, int iUsedVPorts) {
        super();

        Trace.traceAt(Trace.LEVEL_MEM, "In vPort");
        m_Adapter = adapter;
        m_NodeName = NodeName;
        m_PortName = PortName;

        m_iVirtualPort = iVirtualPort;
        m_iOptions = iOptions;

        m_iAvailableVPorts = iAvailableVPorts;
        m_iUsedVPorts = iUsedVPorts;

        Trace.traceAt(Trace.LEVEL_MEM, "Out vPort Created");
    }

    /**
     * Returns the count handed to the constructor; nothing in this class updates it afterwards.
     */
    int getAvailablevPorts() {
        return m_iAvailableVPorts;
    }

    /**
     * Inserting at index 0 makes this vsan the one `getBoundvSAN` returns, even if older bindings
     * are still in the list.
     */
    public void bindvSAN(vSAN vsan) {
        m_BoundvSAN.add(0, vsan);
    }

    public boolean isBound() {
        return (m_BoundvSAN.size() > 0);
    }

    /**
     * Returns the most recent binding, or null when nothing is bound, so callers can use it in
     * place of `isBound`.
     */
    public vSAN getBoundvSAN() {
        if (m_BoundvSAN.size() > 0) {
            return (vSAN) m_BoundvSAN.elementAt(0);
        } else {
            return null;
        }

    }

    /**
     * Removes whatever sits at index 0; the vsan argument is not consulted. On an empty list
     * `Vector.remove` throws `ArrayIndexOutOfBoundsException`.
     */
    public void unbindvSAN(vSAN vsan) {
        m_BoundvSAN.remove(0);
    }

    //=============================================================
    //getNodeName : Returns the WWNN of this vPort
    //=============================================================
    public String getNodeName() {
        // Reads exactly elements 0 to 7 of m_NodeName, so the array must hold at least eight
        // elements or an `ArrayIndexOutOfBoundsException` is thrown; any further elements are
        // ignored, and a null array throws `NullPointerException`.
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;
        String index3 = null;
        String index4 = null;
        String index5 = null;
        String index6 = null;
        String index7 = null;

        // Unpack WWN
        index0 = Integer.toHexString(m_NodeName[0] & 0xff);
        // Each char is masked with 0xff, so only its low byte counts: a char of 0x01FF yields
        // "ff", and each part is one or two hex digits.
        index1 = Integer.toHexString(m_NodeName[1] & 0xff);
        index2 = Integer.toHexString(m_NodeName[2] & 0xff);
        index3 = Integer.toHexString(m_NodeName[3] & 0xff);
        index4 = Integer.toHexString(m_NodeName[4] & 0xff);
        index5 = Integer.toHexString(m_NodeName[5] & 0xff);
        index6 = Integer.toHexString(m_NodeName[6] & 0xff);
        index7 = Integer.toHexString(m_NodeName[7] & 0xff);

        // Single-digit parts are padded with the Zero string so that every byte spans two
        // positions. For example, 0x0A yields "a" and gets the prefix, while 0x1F yields "1f" and
        // is left as is.
        if (index0.length() == 1)
            index0 = HBAConstants.getString("Zero") + index0;
        if (index1.length() == 1)
            index1 = HBAConstants.getString("Zero") + index1;
        if (index2.length() == 1)
            index2 = HBAConstants.getString("Zero") + index2;
        if (index3.length() == 1)
            index3 = HBAConstants.getString("Zero") + index3;
        if (index4.length() == 1)
            index4 = HBAConstants.getString("Zero") + index4;
        if (index5.length() == 1)
            index5 = HBAConstants.getString("Zero") + index5;
        if (index6.length() == 1)
            index6 = HBAConstants.getString("Zero") + index6;
        if (index7.length() == 1)
            index7 = HBAConstants.getString("Zero") + index7;

        // The eight parts are joined by seven Dash strings, in array order from index 0 to 7.
        formattedString = index0 + HBAConstants.getString("Dash") + index1 + HBAConstants.getString("Dash") + index2 + HBAConstants.getString("Dash") + index3 + HBAConstants.getString("Dash") + index4 + HBAConstants.getString("Dash") + index5 + HBAConstants.getString("Dash") + index6 + HBAConstants.getString("Dash") + index7;
        // Uppercasing runs over the whole joined string, including the Zero and Dash strings, so
        // 0x1F becomes "1F".
        formattedString = formattedString.toUpperCase();
        return formattedString;
    }

    //=============================================================
    //getPortName : Returns the WWPN of this vPort
    //=============================================================
    public String getPortName() {
        // Same unpacking as `getNodeName`, applied to m_PortName, with the same eight-element and
        // null requirements.
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;
        String index3 = null;
        String index4 = null;
        String index5 = null;
        String index6 = null;
        String index7 = null;

        // Unpack WWN
        index0 = Integer.toHexString(m_PortName[0] & 0xff);
        index1 = Integer.toHexString(m_PortName[1] & 0xff);
        index2 = Integer.toHexString(m_PortName[2] & 0xff);
        index3 = Integer.toHexString(m_PortName[3] & 0xff);
        index4 = Integer.toHexString(m_PortName[4] & 0xff);
        index5 = Integer.toHexString(m_PortName[5] & 0xff);
        index6 = Integer.toHexString(m_PortName[6] & 0xff);
        index7 = Integer.toHexString(m_PortName[7] & 0xff);

        if (index0.length() == 1)
            index0 = HBAConstants.getString("Zero") + index0;
        if (index1.length() == 1)
            index1 = HBAConstants.getString("Zero") + index1;
        if (index2.length() == 1)
            index2 = HBAConstants.getString("Zero") + index2;
        if (index3.length() == 1)
            index3 = HBAConstants.getString("Zero") + index3;
        if (index4.length() == 1)
            index4 = HBAConstants.getString("Zero") + index4;
        if (index5.length() == 1)
            index5 = HBAConstants.getString("Zero") + index5;
        if (index6.length() == 1)
            index6 = HBAConstants.getString("Zero") + index6;
        if (index7.length() == 1)
            index7 = HBAConstants.getString("Zero") + index7;

        formattedString = index0 + HBAConstants.getString("Dash") + index1 + HBAConstants.getString("Dash") + index2 + HBAConstants.getString("Dash") + index3 + HBAConstants.getString("Dash") + index4 + HBAConstants.getString("Dash") + index5 + HBAConstants.getString("Dash") + index6 + HBAConstants.getString("Dash") + index7;
        formattedString = formattedString.toUpperCase();
        return formattedString;
    }

    public void setNodeName(char[] nodeName) {
        // Replaces the stored reference without copying; the next `getNodeName` or `equals` call
        // uses the new array.
        m_NodeName = nodeName;
    }

    public void setPortName(char[] portName) {
        m_PortName = portName;
    }

    public int getVirtualPort() {
        return m_iVirtualPort;
    }

    public int getOptions() {
        return m_iOptions;
    }

    //=============================================================
    //getWWNString : unpacks specified byte array to a string
    //id
    //=============================================================
    public static String getWWNString(char[] packedWWN) {
        // Static form of the same unpacking, for any packed array. Only the first eight elements
        // are read, masked to their low byte, padded to two digits, joined with Dash and
        // uppercased.
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;
        String index3 = null;
        String index4 = null;
        String index5 = null;
        String index6 = null;
        String index7 = null;

        // Unpack WWN
        index0 = Integer.toHexString(packedWWN[0] & 0xff);
        index1 = Integer.toHexString(packedWWN[1] & 0xff);
        index2 = Integer.toHexString(packedWWN[2] & 0xff);
        index3 = Integer.toHexString(packedWWN[3] & 0xff);
        index4 = Integer.toHexString(packedWWN[4] & 0xff);
        index5 = Integer.toHexString(packedWWN[5] & 0xff);
        index6 = Integer.toHexString(packedWWN[6] & 0xff);
        index7 = Integer.toHexString(packedWWN[7] & 0xff);

        if (index0.length() == 1)
            index0 = HBAConstants.getString("Zero") + index0;
        if (index1.length() == 1)
            index1 = HBAConstants.getString("Zero") + index1;
        if (index2.length() == 1)
            index2 = HBAConstants.getString("Zero") + index2;
        if (index3.length() == 1)
            index3 = HBAConstants.getString("Zero") + index3;
        if (index4.length() == 1)
            index4 = HBAConstants.getString("Zero") + index4;
        if (index5.length() == 1)
            index5 = HBAConstants.getString("Zero") + index5;
        if (index6.length() == 1)
            index6 = HBAConstants.getString("Zero") + index6;
        if (index7.length() == 1)
            index7 = HBAConstants.getString("Zero") + index7;

        formattedString = index0 + HBAConstants.getString("Dash") + index1 + HBAConstants.getString("Dash") + index2 + HBAConstants.getString("Dash") + index3 + HBAConstants.getString("Dash") + index4 + HBAConstants.getString("Dash") + index5 + HBAConstants.getString("Dash") + index6 + HBAConstants.getString("Dash") + index7;
        formattedString = formattedString.toUpperCase();
        return formattedString;
    }

    /**
     * Drops the adapter and name references before handing off to `Object.finalize`, with trace
     * lines at `LEVEL_MEM` around the work.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "in vPort.finalize()");

        m_Adapter = null;
        m_NodeName = null;
        m_PortName = null;

        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM, "out vPort.finalize()");
    }

    public int getStatus() {
        return m_iStatus;
    }

    /**
     * Returns true for any argument, null included, without comparing any fields.
     */
    public boolean basicEquals(vPort vport) {
        return true;
    }

    public boolean equals(Object obj) {
        // A String argument is only logged as a warning; it then falls through to the final return
        // false.
        if (obj instanceof String) {
            String objString = (String) obj;
            Trace.warn("Got String:  '" + objString + "'.");
        }
        if (obj instanceof vPort) {
            vPort vport = (vPort) obj;

            if (vport != null) {
                // `Arrays.equals` compares contents, so separately allocated arrays with the same
                // chars match, and two null arrays also count as equal.
                return m_iVirtualPort == vport.m_iVirtualPort && Arrays.equals(m_NodeName, vport.m_NodeName) && Arrays.equals(m_PortName, vport.m_PortName);
            }
        }
        return false;
    }

    public boolean newAlarmsExist() {
        return false;
    }

    public void acknowledgeAlarms() {
    }

    //===================================================
// response : a Response to a Com request
//===================================================
    public void response(Com com) {
        // Success needs both a zero error code and a non-null output. The switch has only a
        // default case, so each successful reply logs "Unhandled".
        if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
            switch (com.getRequest()) {
                default:
                    Trace.warn("Unhandled Com Response!");
                    break;
            }
        } else {
            // These two checks are independent: a reply with a nonzero error code and no output
            // logs both warnings.
            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
        }
    }

}
