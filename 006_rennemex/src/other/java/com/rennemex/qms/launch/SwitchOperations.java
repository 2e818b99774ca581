/*
 * Looks up a switch's attributes over the host's Com channel and passes the result to a
 * SwitchLxGroup. The constructor builds the request input: a fixed user name, the password stored
 * for the switch's WWN (decrypted when possible), the WWN itself and an IP address parsed from the
 * management address. It then posts request 1003 with this object as the callback. When the answer
 * reaches response, the model, serial number and symbolic name are stored and forwarded to the
 * group, and the group's switch mode is set to match the outcome. Until a successful answer
 * arrives, the three getters return null.
 */
package com.rennemex.qms.launch;

import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.P_Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.util.Encryption;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

public class SwitchOperations implements ComResponse {

    Host m_Host = null;
    /**
     * Filled only by a successful 1003 response; stays null if the request fails or is never
     * posted.
     */
    String m_switchModel = null;
    String m_switchSymbolicName = null;
    String m_switchSerialNumber = null;
    /**
     * Receives the switch names and mode from response, so it must be non-null or response throws.
     */
    SwitchLxGroup m_switchImageGroup = null;

    public SwitchOperations(Host host, SwitchLxGroup switchImgGp,
            char[] elementName,
            REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS mgmtAddress) {
        // Initialize the host.
        m_Host = host;
        m_switchImageGroup = switchImgGp;
        REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS mgmtAddr = mgmtAddress;
        Remote_SwitchCommonInput commonInput = new Remote_SwitchCommonInput();
        // The property key is built from LaunchTreeControl's WWN string, not from this class's
        // getWWNString.
        String pwd = getSwitchPassword(LaunchTreeControl.getWWNString(elementName));
        Encryption qmsjEncryption = new Encryption();

        // If the encryption subsystem is not ready, a stored password is kept as read, still
        // encrypted, and used as is; a missing password with a ready subsystem logs nothing.
        if ((pwd != null) && (qmsjEncryption.isReady())) {
            pwd = qmsjEncryption.decrypt(pwd);
        } else if (!qmsjEncryption.isReady()) {
            Trace.warn("Encryption subsystem is not ready!");
        }

        // Copies into the existing userName array, so that array must be at least as long as the
        // name.
        System.arraycopy(new String("admin").toCharArray(), 0, commonInput.userName, 0, new String(
                "admin").toCharArray().length);
        // Both a missing property and an empty string fall back to a fixed default password.
        if (pwd != null && pwd.length() != 0) {
            System.arraycopy(pwd.toCharArray(), 0, commonInput.userPassword, 0, pwd.toCharArray().length);
        } else {
            System.arraycopy(new String("password").toCharArray(), 0, commonInput.userPassword, 0,
                    new String("password").toCharArray().length);
        }
        commonInput.worldWideName = elementName;

        // Copy the Enet IPAddress.
        char[] ipAddress = GetSwitchIPFromMA(mgmtAddr).toCharArray();
        // The parsed string keeps any trailing characters from acName, such as padding, so its
        // length is that of the tail of acName and must fit in commonInput.ipAddress.
        System.arraycopy(ipAddress, 0, commonInput.ipAddress, 0, ipAddress.length);
        // Setup the command object (1003 requests the switch attributes).
        Com comRequest = new Com(this, 1003, 2, commonInput);
        // On a Mac OS X host no request is posted, so response is never called and the switch
        // group is left untouched.
        if (!m_Host.isMacOSXHost()) {
            m_Host.getCOM().postRequest(comRequest);
        }
    }

    /**
     * Returns the raw stored value, which may be null or encrypted; for WWN text W the key is
     * node.switch.name.W.password.
     */
    String getSwitchPassword(String wwpn) {

        String key = "node.switch.name." + wwpn + ".password";
        return Utilities.getProperty(key);
    }

    public String getSwitchModel() {
        return m_switchModel;
    }

    public String getSwitchSerialNumber() {
        return m_switchSerialNumber;
    }

    public String getSwitchSymbolicName() {
        return m_switchSymbolicName;
    }

    /**
     * Needs at least eight elements, or it throws ArrayIndexOutOfBoundsException; only the low
     * eight bits of each char are used. For example, chars 0x10,0x00,0x00,0x05,0x1e,0x01,0x02,0xab
     * give 10-00-00-05-1E-01-02-AB.
     */
    public static String getWWNString(char[] packedWWN) {
        String formattedString = null;

        String Index0 = null;
        String Index1 = null;
        String Index2 = null;
        String Index3 = null;
        String Index4 = null;
        String Index5 = null;
        String Index6 = null;
        String Index7 = null;

        Index0 = Integer.toHexString(packedWWN[0] & 0xff);
        Index1 = Integer.toHexString(packedWWN[1] & 0xff);
        Index2 = Integer.toHexString(packedWWN[2] & 0xff);
        Index3 = Integer.toHexString(packedWWN[3] & 0xff);
        Index4 = Integer.toHexString(packedWWN[4] & 0xff);
        Index5 = Integer.toHexString(packedWWN[5] & 0xff);
        Index6 = Integer.toHexString(packedWWN[6] & 0xff);
        Index7 = Integer.toHexString(packedWWN[7] & 0xff);

        // Pads single-digit values so every group is two hex digits, as in 5 becoming 05.
        if (Index0.length() == 1)
            Index0 = "0" + Index0;
        if (Index1.length() == 1)
            Index1 = "0" + Index1;
        if (Index2.length() == 1)
            Index2 = "0" + Index2;
        if (Index3.length() == 1)
            Index3 = "0" + Index3;
        if (Index4.length() == 1)
            Index4 = "0" + Index4;
        if (Index5.length() == 1)
            Index5 = "0" + Index5;
        if (Index6.length() == 1)
            Index6 = "0" + Index6;
        if (Index7.length() == 1)
            Index7 = "0" + Index7;

        formattedString = Index0 + "-" + Index1 + "-" + Index2 + "-" + Index3 + "-" + Index4 + "-" + Index5
                + "-" + Index6 + "-" + Index7;
        formattedString = formattedString.toUpperCase();
        return formattedString;
    }

    String GetSwitchIPFromMA(REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS mgmtAddress) {
        String switchIP = new String("");
        int count = 0;
        int start = 0;

        // check whether the management address is NULL.
        if (mgmtAddress != null) {
            // The scan stops at the first '/' (or the end of acName), and the next loop
            // skips it and the character after it.
            for (start = 0; start < mgmtAddress.acName.length && mgmtAddress.acName[start] != '/'; start++)
                ;

            for (start = start + 2, count = 0; start < mgmtAddress.acName.length; start++, count++) {
                if (mgmtAddress.acName[start] != '/') {
                    switchIP += mgmtAddress.acName[start];
                }
            }
            // Only the printed value is trimmed; the returned string keeps any trailing
            // characters.
            System.out.println("  Parsed Switch IP address: " + switchIP.trim() + ".");

            return switchIP;
        }

        return switchIP;

    }

    /**
     * Synchronized so that updates to the three fields and to the switch group do not interleave
     * if callbacks arrive on different threads.
     */
    public synchronized void response(Com com) {
        Com hostCom = com;

        // Success needs both a zero error code and an output object; anything else goes to the
        // failure branch.
        if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
            switch (com.getRequest()) {
                case 1003:
                    P_Remote_SwitchAttributes pattrib = (P_Remote_SwitchAttributes) com.getOutputObject();
                    // A null value means the call returned no attributes, and the group is told
                    // there is no switch.
                    if (pattrib.value != null) {
                        System.out
                                .println("**********************************************************************************");
                        System.out
                                .println("**********************************************************************************");
                        System.out
                                .println("**********************************************************************************");
                        System.out.println("Switch Test Got the switch Model:  " + new String(pattrib.value.model).trim() + ".");
                        System.out.println("Switch Test Got the switch SymbolicName:  " + new String(pattrib.value.symbolicName).trim() + ".");
                        System.out.println("Switch Test Got the switch serialNo:  " + new String(pattrib.value.serialNo).trim() + ".");
                        System.out.println("Switch Test Got the switch portCount:  " + pattrib.value.portCount + ".");
                        System.out.println("Switch Test Got the switch WWN:  " + getWWNString(pattrib.value.worldWideName) + ".");
                        System.out.println("Switch Test Got the switch DomainID:  " + pattrib.value.domainID + ".");

                        System.out.println("Switch Test Got the switch FW version:  " + new String(pattrib.value.firmwareVersion).trim() + ".");
                        System.out
                                .println("***********************************************************************************");
                        System.out
                                .println("**********************************************************************************");
                        System.out
                                .println("**********************************************************************************");
                        // Trims the fixed-size char fields so that padding does not reach the
                        // getters or the group.
                        m_switchModel = new String(pattrib.value.model).trim();
                        m_switchSerialNumber = new String(pattrib.value.serialNo).trim();
                        m_switchSymbolicName = new String(pattrib.value.symbolicName).trim();
                        m_switchImageGroup.setSwitchOpName(m_switchModel, m_switchSerialNumber,
                                m_switchSymbolicName);
                        // With an empty model, the names are still passed on, but the switch mode
                        // and type are left as they were.
                        if (m_switchModel.length() > 0) {
                            m_switchImageGroup.setSwitchMode(true);
                            m_switchImageGroup.setSwitchType(m_switchModel);

                        }
                    } else {
                        System.out
                                .println("***********************************************************************************");
                        System.out
                                .println("**********************************************************************************");
                        System.out
                                .println("**********************************************************************************");
                        System.out.println("****Unable to Get Switch Attributed.");
                        m_switchImageGroup.setSwitchMode(false);
                        System.out
                                .println("***********************************************************************************");
                        System.out
                                .println("**********************************************************************************");
                        System.out
                                .println("**********************************************************************************");
                    }
                    break;
                // Any other request code only logs a warning and leaves the switch mode unchanged.
                default:
                    Trace.warn("Unhandled Com Response!");
            }
        } else {
            // Both warnings can fire for one response when it has an error code and no data.
            if (com.getErrorCode() != 0) {
                Trace
                        .warn("Com request " + com.getRequest() + " Failed with error code:  "
                                + com.getErrorCode() + ".");
            }

            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }

            // Every failure ends with the switch mode cleared.
            m_switchImageGroup.setSwitchMode(false);
        }
    }

}
