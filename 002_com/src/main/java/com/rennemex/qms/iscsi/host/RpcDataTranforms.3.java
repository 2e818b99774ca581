package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.DevEntry;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
import com.rennemex.qms.iscsi.model.SecurityTransform;
import com.rennemex.qms.iscsi.rpc.CHAPEntry;
import com.rennemex.qms.iscsi.rpc.DeviceEntry;
import com.rennemex.qms.iscsi.rpc.ISCSIDevice;
import com.rennemex.qms.iscsi.rpc.ISCSIDeviceV3;
import com.rennemex.qms.iscsi.rpc.SecPolicyEntry;
import com.rennemex.qms.iscsi.rpc.SecTransform;
import com.rennemex.qms.iscsi.rpc.Status;
import com.rennemex.qms.iscsi.util.Encryption;
import com.rennemex.util.Trace;

import javax.swing.JOptionPane;

/*
 * Conversion routines that translate between RPC structures and model objects
 * for security policies, transforms, devices, and CHAP entries.
 */
public class RpcDataTranforms {
    private Encryption m_Encryption = null;

    /**
     * This copies a model policy into the RPC structure, encrypting the pre-shared key and
     * chaining the transforms. The RPC entry's arrays and address objects must already exist.
     */
    public void RPC_SecurityPolicyEntry2SecPolicyEntry(int adapterNumber, SecurityPolicyEntry secPolicyEntry,
                                                       SecPolicyEntry rpc_secPolicyEntry) {
        //-- Set various flag bits for SecPolicyEntry
        rpc_secPolicyEntry.iAdapterNumber = adapterNumber;
        rpc_secPolicyEntry.iPolicyKind = (int) secPolicyEntry.getKind();
        rpc_secPolicyEntry.iPriority = (int) secPolicyEntry.getPriority();

        rpc_secPolicyEntry.SourceAddr.wIPAddress         = secPolicyEntry.getSourceAddr().getAddress(rpc_secPolicyEntry.SourceAddr.wIPAddress);
        rpc_secPolicyEntry.DestStartAddr.wIPAddress      = secPolicyEntry.getDestStartAddr().getAddress(rpc_secPolicyEntry.DestStartAddr.wIPAddress);
        rpc_secPolicyEntry.DestEndAddr.wIPAddress        = secPolicyEntry.getDestEndAddr().getAddress(rpc_secPolicyEntry.DestEndAddr.wIPAddress);

        rpc_secPolicyEntry.iAction                       = secPolicyEntry.getAction();
        rpc_secPolicyEntry.iProtocol                     = (int) secPolicyEntry.getProtocol();
        rpc_secPolicyEntry.iDestPort                     = (int) secPolicyEntry.getPort();
        rpc_secPolicyEntry.iDestType                     = (int) secPolicyEntry.getDestType();
        rpc_secPolicyEntry.iNumberOfTransforms           = (int) secPolicyEntry.getNumTransforms();

        rpc_secPolicyEntry.iIKEMode                      = (int) secPolicyEntry.getIKEMode();
        // Booleans travel as 1 or 0 in a short. On the way back only 1 reads as true.
        rpc_secPolicyEntry.wIKEPFS                       = (short)(((secPolicyEntry.getIKEPFS()) ? 1 : 0));
        rpc_secPolicyEntry.wIKEDirection                 = (short)secPolicyEntry.getIKEDirection();

        int preSharedKeyNonEncryptedLength = 0;
        int preSharedKeyEncryptedLength = 0;
        int rpcPreSharedKeyNonEncryptedLength = 0;

        String encryptedKey = m_Encryption.encrypt(secPolicyEntry.getPreSharedKey());

        String decryptedKey = m_Encryption.decrypt(encryptedKey);
        decryptedKey = extractString(decryptedKey);

        //-- Pre-shared key is sent in encrypted form
        rpc_secPolicyEntry.iEncryptedPreSharedKeyLen = encryptedKey.length();

        rpc_secPolicyEntry.iPreSharedKeyLen = (int) secPolicyEntry.getPreSharedKeyLen();
        // acPreSharedKey must hold at least encryptedKey.length() characters, or arraycopy throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(encryptedKey.toCharArray(), 0, rpc_secPolicyEntry.acPreSharedKey, 0, encryptedKey.length());

        rpc_secPolicyEntry.wAutoIPSec                    = (short)((secPolicyEntry.getAutoIPSec()) ? 1 : 0);
        rpc_secPolicyEntry.iSourcePort                   = (int) secPolicyEntry.getSourcePort();

        rpc_secPolicyEntry.iEncryptKeyLen                = (int) secPolicyEntry.getEncryptKeyLen();
        // The key string must be at least getEncryptKeyLen() long and the target array must be
        // large enough. The same holds for the IV and auth key copies below.
        System.arraycopy(secPolicyEntry.getEncryptKey().toCharArray(), 0, rpc_secPolicyEntry.acEncryptKey, 0,
                secPolicyEntry.getEncryptKeyLen());

        rpc_secPolicyEntry.iEncryptIVLen                 = (int) secPolicyEntry.getEncryptIVLen();
        System.arraycopy(secPolicyEntry.getEncryptIV().toCharArray(), 0, rpc_secPolicyEntry.acEncryptIV, 0,
                secPolicyEntry.getEncryptIVLen());

        rpc_secPolicyEntry.iAuthKeyLen                   = (int) secPolicyEntry.getAuthKeyLen();
        System.arraycopy(secPolicyEntry.getAuthKey().toCharArray(), 0, rpc_secPolicyEntry.acAuthKey, 0,
                secPolicyEntry.getAuthKeyLen());

        rpc_secPolicyEntry.iSPI                          = (int) secPolicyEntry.getSPI();
        rpc_secPolicyEntry.iAssociatedIKEPolicy          = (int) secPolicyEntry.getAssociatedIke();
        rpc_secPolicyEntry.iChangeBitMap                 = (int) secPolicyEntry.getStatusChangeBitMap();
        rpc_secPolicyEntry.TunnelIPAddr.wIPAddress       = secPolicyEntry.getTunnelIPAddr().getAddress(rpc_secPolicyEntry.TunnelIPAddr.wIPAddress);


        //-- Initialize and set status Field
        rpc_secPolicyEntry.status    = new Status();

        //-- Process Transform records
        SecTransform lastTransform   = null;
        SecTransform currentTransform   = null;
        // This builds a singly linked list. The first transform becomes TransformEntry, each later
        // one hangs off the previous next, and the last one's next is set to null. With zero
        // transforms TransformEntry is left as it was.
        for (int z = 0; z < secPolicyEntry.getNumTransforms(); z++)   {
            currentTransform = new SecTransform();

            if (lastTransform == null)   {
                rpc_secPolicyEntry.TransformEntry = currentTransform;
            }
            else    {
                lastTransform.next = currentTransform;
            }

            //-- This will set attributes in the transform entry
            RPC_SecurityTransform2SecTransform( (SecurityTransform) secPolicyEntry.getTransform(z),
                    (SecTransform) currentTransform);

            lastTransform = currentTransform;
        }
        if (currentTransform != null) // If have at least one transform
        {
            currentTransform.next = null;
        }
    }


    /**
     * This fills a model policy from the RPC structure. The pre-shared key is decrypted, key
     * fields are cut to their reported lengths, and one transform is added for each list node.
     */
    public void RPC_SecPolicyEntry2SecurityPolicyEntry(SecurityPolicyEntry secPolicyEntry,
                                                       SecPolicyEntry rpc_secPolicyEntry) {
        //-- Take rpc data structure and build SecPolicy data
        //-- Set various flag bits for SecurityPolicyEntry
        secPolicyEntry.setKind(rpc_secPolicyEntry.iPolicyKind);
        secPolicyEntry.setPriority(rpc_secPolicyEntry.iPriority);
        //-- Set address values
        secPolicyEntry.getSourceAddr().setAddress(rpc_secPolicyEntry.SourceAddr.wIPAddress);
        secPolicyEntry.getDestStartAddr().setAddress(rpc_secPolicyEntry.DestStartAddr.wIPAddress);
        secPolicyEntry.getDestEndAddr().setAddress(rpc_secPolicyEntry.DestEndAddr.wIPAddress);

        //-- Fill out rest of Data Structure
        secPolicyEntry.setAction(rpc_secPolicyEntry.iAction);
        secPolicyEntry.setProtocol(rpc_secPolicyEntry.iProtocol);
        secPolicyEntry.setPort(rpc_secPolicyEntry.iDestPort);
        secPolicyEntry.setDestType(rpc_secPolicyEntry.iDestType);

        secPolicyEntry.setIKEMode(rpc_secPolicyEntry.iIKEMode);
        // Any value other than 1, not just 0, reads as false.
        secPolicyEntry.setIKEPFS((rpc_secPolicyEntry.wIKEPFS == 1) ? true : false);
        secPolicyEntry.setIKEDirection(rpc_secPolicyEntry.wIKEDirection);

        // The whole char array becomes a string and is then cut to the encrypted length the RPC
        // reports. substring throws if that length is negative or larger than the array.
        String encryptedKeyString = new String(rpc_secPolicyEntry.acPreSharedKey);
        encryptedKeyString = encryptedKeyString.substring(0, rpc_secPolicyEntry.iEncryptedPreSharedKeyLen);

        String decryptedKey = m_Encryption.decrypt(encryptedKeyString);

        // When iPreSharedKeyLen is positive and fits, the decrypted text is kept unchanged and is
        // not cut to that length. Otherwise it is cut at its first NUL.
        if ((rpc_secPolicyEntry.iPreSharedKeyLen > 0) && (rpc_secPolicyEntry.iPreSharedKeyLen <= decryptedKey.length())) {
            //-- Use iPreSharedKeyLen if available...
        } else {
            decryptedKey = extractString(decryptedKey);
        }

        secPolicyEntry.setPreSharedKey(decryptedKey);
        secPolicyEntry.setAutoIPSec((rpc_secPolicyEntry.wAutoIPSec == 1) ? true : false);
        secPolicyEntry.setSourcePort(rpc_secPolicyEntry.iSourcePort);

        //-- Encryption and Authentication Keys
        String encryptString = new String(rpc_secPolicyEntry.acEncryptKey);

        // Each key and IV is cut to its reported length. A length larger than the array makes
        // substring throw.
        encryptString = encryptString.substring(0, rpc_secPolicyEntry.iEncryptKeyLen);
        secPolicyEntry.setEncryptKey(encryptString);

        String encryptIVString = new String(rpc_secPolicyEntry.acEncryptIV);
        encryptIVString = encryptIVString.substring(0, rpc_secPolicyEntry.iEncryptIVLen);
        secPolicyEntry.setEncryptIV(encryptIVString);

        String authKeyString = new String(rpc_secPolicyEntry.acAuthKey);
        authKeyString = authKeyString.substring(0, rpc_secPolicyEntry.iAuthKeyLen);

        secPolicyEntry.setSPI(rpc_secPolicyEntry.iSPI);
        secPolicyEntry.setAssociatedIke(rpc_secPolicyEntry.iAssociatedIKEPolicy);
        // The change bitmap is cleared on read, so a freshly loaded entry reports no pending
        // changes.
        secPolicyEntry.setStatusChangeBitMap(0);
        secPolicyEntry.getTunnelIPAddr().setAddress(rpc_secPolicyEntry.TunnelIPAddr.wIPAddress);

        //-- Now process SecurityTransform
        SecTransform currentRpcTransformEntry = rpc_secPolicyEntry.TransformEntry;
        SecurityTransform secTransformEntry   = null;

        // The list's next links, not iNumberOfTransforms, decide how many transforms are read.
        while (currentRpcTransformEntry != null) {
            secTransformEntry = new SecurityTransform();
            //-- Transfrom Rpc List to transform data
            RPC_SecTransform2SecutiryTransform(secTransformEntry, currentRpcTransformEntry);
            secPolicyEntry.addTransform(secTransformEntry);
            currentRpcTransformEntry = currentRpcTransformEntry.next;
        }
    }


    /**
     * Each value is narrowed by a cast. Values outside the short or int range wrap instead of
     * failing, for example 40000 becomes -25536 as a short.
     */
    public void RPC_SecurityTransform2SecTransform(SecurityTransform secTransform,
                                                   SecTransform rpc_secTransform) {
        // Transform data structure to RPC data structure
        rpc_secTransform.wType = (short)secTransform.getType();
        rpc_secTransform.wEncryptAlgo = (short)secTransform.getEncryptAlgo();
        rpc_secTransform.wIPSecMode = (short)secTransform.getIPSecMode();
        rpc_secTransform.wAuthAlgo = (short)secTransform.getAuthAlgo();
        rpc_secTransform.iKBytesLife = (int)secTransform.getKBytesLife();
        rpc_secTransform.iSecondsLife = (int)secTransform.getSecondsLife();
        rpc_secTransform.wGroup = (short)secTransform.getGroup();
        rpc_secTransform.wIKEAuthMethod = (short)secTransform.getIKEAuthMethod();
    }

    public void RPC_SecTransform2SecutiryTransform(SecurityTransform secTransform,
                                                   SecTransform rpc_secTransform) {
        //-- Transform one RPC record of data into one SecurityTransform

        //-- Fill out the Data Fields of the SecurityTransform
        secTransform.setType(rpc_secTransform.wType);
        secTransform.setEncryptAlgo(rpc_secTransform.wEncryptAlgo);
        secTransform.setIPSecMode(rpc_secTransform.wIPSecMode);
        secTransform.setAuthAlgo(rpc_secTransform.wAuthAlgo);
        secTransform.setKBytesLife(rpc_secTransform.iKBytesLife);
        secTransform.setSecondsLife(rpc_secTransform.iSecondsLife);
        secTransform.setGroup(rpc_secTransform.wGroup);
        secTransform.setIKEAuthMethod(rpc_secTransform.wIKEAuthMethod);
    }

    //-------------------------------------------------------------------------

    public DevEntry RPC_iSCSIDevice2DevEntry(ISCSIDevice rpc_iSCSIDevice) {
        // This convenience overload fills a new DevEntry through the two-argument form. The
        // overloads for the V3 device and DeviceEntry follow the same pattern.
        DevEntry devEntry  = new DevEntry();
        RPC_iSCSIDevice2DevEntry(rpc_iSCSIDevice, devEntry);
        return devEntry;
    }

    public void RPC_iSCSIDevice2DevEntry(ISCSIDevice rpc_iSCSIDevice, DevEntry devEntry) {
        //-- Translate from RPC data structure to DevEntry data structure
        devEntry.setDeviceType(rpc_iSCSIDevice.iDeviceType);                                // General Info
        devEntry.setExecutionThrottle(rpc_iSCSIDevice.iExeThrottle);                        // General Info
        devEntry.setReserved(rpc_iSCSIDevice.wReserved);                                    // General Info
        devEntry.setZIOCount(rpc_iSCSIDevice.wZIOCount);                                    // General Info
        devEntry.setRetryDelay(rpc_iSCSIDevice.wRetryDelay);                                // General Info
        devEntry.setiSCSIOptions(rpc_iSCSIDevice.wISCSIOptions);                            // iSCSI Info
        devEntry.setTCPOptions(rpc_iSCSIDevice.iTCPOptions);                                // TCP Parameters
        devEntry.setIPOptions(rpc_iSCSIDevice.iIPOptions);                                  // IP  Parameters
        devEntry.setMaxRxDataSegmentLen(rpc_iSCSIDevice.iMaxRxDataSegmentLen);              // iSCSI Information
        devEntry.setFirstBurstSize(rpc_iSCSIDevice.iFirstBurstSize);                        // iSCSI Information
        devEntry.setDefaultTime2Wait(rpc_iSCSIDevice.iDefaultTime2Wait);                    // iSCSI Information
        devEntry.setDefaultTime2Retain(rpc_iSCSIDevice.iDefaultTime2Retain);                // iSCSI Information

        devEntry.setMaxOutstandingR2T(rpc_iSCSIDevice.iMaxOutstandingR2T);                  // iSCSI Information
        devEntry.setKeepAliveTO(rpc_iSCSIDevice.iKeepAliveTimeout);                         // iSCSI Information

        // Unlike the other short fields, the burst size is widened through ushort2int.
        devEntry.setMaxBurstSize(ushort2int(rpc_iSCSIDevice.wMaxBurstSize));                // iSCSI Information

        devEntry.setTaskManagementTimeout(rpc_iSCSIDevice.wTaskMngmntTimeout);              // iSCSI Information
        // This structure has a single port field, so the IPv4 and IPv6 ports both get the same
        // value.
        devEntry.setIPv4PortNumber(rpc_iSCSIDevice.iPortNumber);

        devEntry.setIPv6PortNumber(rpc_iSCSIDevice.iPortNumber);
        trace_iSCSIDevice(rpc_iSCSIDevice);
    }

    //-------------------------------------------------------------------------

    public DevEntry RPC_iSCSIDeviceV32DevEntry(ISCSIDeviceV3 rpc_ISCSIDeviceV3) {
        DevEntry devEntry  = new DevEntry();
        RPC_iSCSIDeviceV32DevEntry(rpc_ISCSIDeviceV3, devEntry);
        return devEntry;
    }

    /**
     * The V3 layout carries separate IPv4 and IPv6 ports and settings, plus the retry count and
     * target address that the older layout lacks.
     */
    public void RPC_iSCSIDeviceV32DevEntry(ISCSIDeviceV3 rpc_ISCSIDeviceV3, DevEntry devEntry) {
        //-- Translate from RPC data structure to DevEntry data structure
        devEntry.setDeviceType(rpc_ISCSIDeviceV3.iDeviceType);                                // General Info
        devEntry.setExecutionThrottle(rpc_ISCSIDeviceV3.iExeThrottle);                      // General Info
        devEntry.setReserved(rpc_ISCSIDeviceV3.wReserved);                                    // General Info
        devEntry.setZIOCount(rpc_ISCSIDeviceV3.wZIOCount);                                  // General Info
        devEntry.setRetryDelay(rpc_ISCSIDeviceV3.wRetryDelay);                                // General Info
        devEntry.setRetryCount(rpc_ISCSIDeviceV3.wRetryCount);

        devEntry.setiSCSIOptions(rpc_ISCSIDeviceV3.wISCSIOptions);                          // iSCSI Info
        devEntry.setTCPOptions(rpc_ISCSIDeviceV3.iTCPOptions);                              // TCP Parameters
        devEntry.setIPOptions(rpc_ISCSIDeviceV3.iIPOptions);                                // IP  Parameters
        devEntry.setMaxRxDataSegmentLen(rpc_ISCSIDeviceV3.iMaxRxDataSegmentLen);            // iSCSI Information
        devEntry.setFirstBurstSize(rpc_ISCSIDeviceV3.iFirstBurstSize);                      // iSCSI Information
        devEntry.setDefaultTime2Wait(rpc_ISCSIDeviceV3.iDefaultTime2Wait);                    // iSCSI Information
        devEntry.setDefaultTime2Retain(rpc_ISCSIDeviceV3.iDefaultTime2Retain);                // iSCSI Information

        devEntry.setMaxOutstandingR2T(rpc_ISCSIDeviceV3.iMaxOutstandingR2T);                  // iSCSI Information
        devEntry.setKeepAliveTO(rpc_ISCSIDeviceV3.iKeepAliveTimeout);                         // iSCSI Information
        devEntry.setIPv4PortNumber(rpc_ISCSIDeviceV3.iIPv4PortNumber);
        devEntry.setIPv6PortNumber(rpc_ISCSIDeviceV3.iIPv6PortNumber);

        devEntry.setMaxBurstSize(ushort2int(rpc_ISCSIDeviceV3.wMaxBurstSize));                // iSCSI Information

        devEntry.setTaskManagementTimeout(rpc_ISCSIDeviceV3.wTaskMngmntTimeout);              // iSCSI Information
        // The whole array becomes the address. Trailing NUL characters are not stripped here,
        // unlike the CHAP name.
        devEntry.setTargetAddress(new String(rpc_ISCSIDeviceV3.acTargetAddr));
        devEntry.setMaxSegmentSize(rpc_ISCSIDeviceV3.iMaxSegmentSize);

        devEntry.setIPv4TypeOfService(rpc_ISCSIDeviceV3.wIPv4TypeOfService);
        devEntry.setIPv4TTL(rpc_ISCSIDeviceV3.wIPv4TTL);
        devEntry.setIPv6TC(rpc_ISCSIDeviceV3.wIPv6TC);
        devEntry.setCacheID(rpc_ISCSIDeviceV3.wCacheID);

        // The three entries form one 24-bit value, with entry 0 as the high byte and entry 2 as
        // the low byte. Masking each with 0xFF keeps only its low 8 bits before shifting. For
        // example, entries 0x01, 0x02, 0x03 give 0x010203.
        int IPv6FlowLabel = 0x000000FF & rpc_ISCSIDeviceV3.acIPv6FlowLabel[2] |
                (0x000000FF & rpc_ISCSIDeviceV3.acIPv6FlowLabel[1]) << 8 |
                (0x000000FF & rpc_ISCSIDeviceV3.acIPv6FlowLabel[0]) << 16 ;

        devEntry.setIPv6FlowLabel(IPv6FlowLabel);
        devEntry.setIPv6TCPOptions(rpc_ISCSIDeviceV3.iIPv6TCPOptions);
        devEntry.setIPv6IPOptions(rpc_ISCSIDeviceV3.iIPv6IPOptions);

        devEntry.setTxTCPWindowScale(rpc_ISCSIDeviceV3.wTCPTxWindowScaleFactor);
        devEntry.setRxTCPWindowScale(rpc_ISCSIDeviceV3.wTCPRxWindowScaleFactor);
        devEntry.setIPv6TxTCPWindowScale(rpc_ISCSIDeviceV3.wIPv6TCPTxWindowScale);
        devEntry.setIPv6RxTCPWindowScale(rpc_ISCSIDeviceV3.wIPv6TCPRxWindowScale);

        trace_iSCSIDeviceV3(rpc_ISCSIDeviceV3);
    }

    //============================================================================
    public String extractString(String formStr) {
        // This returns the characters before the first NUL. For example, "abc\0xyz" gives "abc". A
        // null or empty input gives an empty string.
        StringBuffer sb = new StringBuffer();
        try {
            if (formStr != null && formStr.length() > 0) {
                char[] charArray = formStr.toCharArray();
                for (int i = 0; i < charArray.length; i++) {
                    if (charArray[i] == 0)
                        break;
                    sb.append(charArray[i]);
                }
            }
        } catch (Exception e) {
            Trace.warn("Error extracting String - " + e.getMessage() +
                    "\n   ... Returning Original String: " + formStr);
            // If scanning fails, the input comes back unchanged instead of a partial result.
            return formStr;
        }
        return sb.toString();
    }

    /**
     * This fills a CHAP table entry from the RPC structure. The secret is decrypted, then bounded
     * first by the reported plain length and then by 100 characters.
     */
    public void RPC_CHAPEntry2CHAPTableEntry(CHAPEntry rpc_ChapEntry, CHAPTableEntry chapEntry) {
        int chapSecretNonEncryptedLength = 0;
        int chapSecretEncryptedLength = 0;
        int rpcChapSecretNonEncryptedLength = 0;
        String decryptedSecret = "";
        int rpcChapIndex = 0;

        chapSecretEncryptedLength       = rpc_ChapEntry.iChapSecretLength;
        rpcChapSecretNonEncryptedLength = rpc_ChapEntry.iChapUnEncryptSecretLength;
        rpcChapIndex                    = rpc_ChapEntry.iCHAPIndex;

        // 208 is the warning's "2*Max + 8" with Max at 100, the same cap applied to the decrypted
        // secret below. A longer reported length is cut to 208 so the substring below stays within
        // that bound.
        if (chapSecretEncryptedLength > 208) {
            Trace.warn("\n\n**** ERROR Encrypted (2*Max + 8) Chap Secret length too long " +
                    chapSecretEncryptedLength + ", truncating to - " +
                    208  );
            chapSecretEncryptedLength = 208;
        }

        String CHAPSecret = new String(rpc_ChapEntry.acChapSecretStr);
        // This throws StringIndexOutOfBoundsException if acChapSecretStr holds fewer characters
        // than chapSecretEncryptedLength, or if that length is negative.
        CHAPSecret = CHAPSecret.substring(0, chapSecretEncryptedLength);

        if (CHAPSecret.length() > 0)  {
            try {
                //decrypt CHAP secret
                if (m_Encryption.isReady()) {
                    decryptedSecret = m_Encryption.decrypt(CHAPSecret);

                } else {
                    //warn that encryption is not ready
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),
                            iSCSIConstants.getMsgString("iscsi.encrypt.not_ready"),
                            iSCSIConstants.getMsgString("iscsi.internal_error"),
                            JOptionPane.ERROR_MESSAGE);
                }
                if (rpcChapSecretNonEncryptedLength > 0 && rpcChapSecretNonEncryptedLength <= decryptedSecret.length()) {
                    //-- Use rpcChapSecretNonEncryptedLength if available...
                } else {
                    decryptedSecret = extractString(decryptedSecret);
                }
            } catch (Exception e) {
                Trace.warn("Error decrypting CHAP Secret \n  Error: " +
                        e.getMessage()  );
            }
        }

        // The reported plain length is trusted only when it is positive and fits the decrypted
        // text. Otherwise the whole decrypted string counts. For example, a reported 12 against 20
        // decrypted characters keeps 12, and a reported 30 keeps 20.
        if (rpcChapSecretNonEncryptedLength > 0 && rpcChapSecretNonEncryptedLength <= decryptedSecret.length()) {
            chapSecretNonEncryptedLength = rpcChapSecretNonEncryptedLength;
        } else {
            chapSecretNonEncryptedLength = decryptedSecret.length();
        }

        // The stored secret is never longer than 100 characters.
        if (chapSecretNonEncryptedLength > 100 ) {
            Trace.warn("\n\n**** ERROR Chap Secret length too long " +  chapSecretNonEncryptedLength +
                    ", truncating to - " + 100 );
            decryptedSecret = decryptedSecret.substring(0, 100);
            chapSecretNonEncryptedLength = 100;
        }

        // The name is cut at its first NUL because the char array may carry padding.
        chapEntry.setChapName(extractString(new String(rpc_ChapEntry.acChapName)));
        chapEntry.setChapSecretStr(decryptedSecret.substring(0, chapSecretNonEncryptedLength));

        chapEntry.setFlags(rpc_ChapEntry.iFlags);
        chapEntry.setLink(rpc_ChapEntry.iLink);
        // The flash index is taken straight from the RPC CHAP index.
        chapEntry.setFlashIndex(rpc_ChapEntry.iCHAPIndex);
    }


    //-------------------------------------------------------------------------


    public DevDBEntry RPC_DeviceEntry2DevDBEntry(DeviceEntry rpc_deviceEntry) {
        DevDBEntry devDBEntry = new DevDBEntry();
        RPC_DeviceEntry2DevDBEntry(rpc_deviceEntry, devDBEntry);
        return devDBEntry;
    }

}
