/*
 * Decides, from the version strings a Host reports for its FC, iSCSI or Ethernet agent, whether
 * that agent is new enough for a given feature. Most checks return true or false; the two dump
 * checks return null when supported and a message naming the minimum otherwise. Each check splits
 * the string with StringTokenizer, parses the parts into static fields that every method shares,
 * and compares them with the per-platform threshold constants below, usually minor part first and
 * patch part only on a tie. The shared fields are overwritten by each call, and isAgentSupported
 * reads the ints left by the latest parse, so a parse of the right string must come first. When a
 * parse fails, a warning or trace is reported, and the ints not yet assigned keep the values from
 * an earlier call.
 */
package com.rennemex.qms.hba.gwt.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.util.StringTokenizer;

/**
 * Every member is static. Each answer depends both on the Host passed in and on the shared parse
 * fields declared after the constants.
 */
public class SupportedAgentVersions
{
    /**
     * Base FC threshold for Windows, read by checkVersion. The delimiters ".- " split
     * "1.00.1277-10" into 1, 00, 1277 and 10, and only the minor (1277) and patch (10) ints below
     * are compared. The string spells the same threshold.
     */
    public final static String WINDOWS_MIN_AGENT_STRING = "1.00.1277-10";
    public final static int WINDOWS_MIN_MINOR_AGENT_VERSION = 1277;
    public final static int WINDOWS_MIN_PATCH_AGENT_VERSION = 10;

    /**
     * Base Linux threshold, which checkVersion also applies to Mac hosts. "1.00.1277-7" gives
     * minor 1277 and patch 7, so a Linux or Mac agent at 1277-7 passes and one at 1277-6 does not.
     */
    public final static String LINUX_MIN_AGENT_STRING = "1.00.1277-7";
    public final static int LINUX_MIN_MINOR_AGENT_VERSION = 1277;
    public final static int LINUX_MIN_PATCH_AGENT_VERSION = 7;

    /**
     * Base Solaris threshold, reached in checkVersion by hosts that passed its platform gate but
     * are not Windows, Linux or Mac. "1.00.1278-2" needs minor 1278, or minor 1278 with a patch of
     * at least 2.
     */
    public final static String SOLARIS_MIN_AGENT_STRING = "1.00.1278-2";
    public final static int SOLARIS_MIN_MINOR_AGENT_VERSION = 1278;
    public final static int SOLARIS_MIN_PATCH_AGENT_VERSION = 2;

    /**
     * NetWare threshold, compared by checkVersionNetware. Tokenizing "1.00x" on ".- " gives "1"
     * and "00x". The last character is split off, so minor is 0 and patch is the letter "x", which
     * is compared as a character code and not as a number.
     */
    public final static String NETWARE_MIN_AGENT_STRING = "1.00x";
    public final static int NETWARE_MIN_MINOR_AGENT_VERSION = 0;
    public final static String NETWARE_MIN_PATCH_AGENT_VERSION = "x";

    /**
     * isVirtualAgent looks for this text as a case-sensitive substring anywhere in the FC agent
     * version.
     */
    public final static String VIRTUAL_AGENT_VERSION_STRING = "Virtual";

    /**
     * Bind thresholds, read by checkBindVersion. A Mac host whose OS type contains "Mac OS X Power
     * Macintosh" is compared against the Linux pair at 1278-18, not against a separate Mac pair.
     */
    public final static String WINDOWS_MIN_BIND_AGENT_STRING = "1.00.1279-3";
    public final static int WINDOWS_MIN_BIND_MINOR_AGENT_VERSION = 1279;
    public final static int WINDOWS_MIN_BIND_PATCH_AGENT_VERSION = 3;

    public final static String LINUX_MIN_BIND_AGENT_STRING = "1.00.1278-18";
    public final static int LINUX_MIN_BIND_MINOR_AGENT_VERSION = 1278;
    public final static int LINUX_MIN_BIND_PATCH_AGENT_VERSION = 18;

    public final static String SOLARIS_MIN_BIND_AGENT_STRING = "1.00.1278-19";
    public final static int SOLARIS_MIN_BIND_MINOR_AGENT_VERSION = 1278;
    public final static int SOLARIS_MIN_BIND_PATCH_AGENT_VERSION = 19;

    /**
     * Basic iSCSI info thresholds in a three-part form with no medium part.
     * checkBasiciSCSIInfoVersion reads "2.00.0027" as major 2, minor 0 and patch 27, because
     * parseInt turns "0027" into 27. All three platforms use the same numbers.
     */
    public final static String WINDOWS_MIN_BASIC_INFO_AGENT_STRING = "2.00.0027";
    public final static int WINDOWS_MIN__BASIC_INFO_MAJOR_AGENT_VERSION = 2;
    public final static int WINDOWS_MIN__BASIC_INFO_MINOR_AGENT_VERSION = 0;
    public final static int WINDOWS_MIN_BASIC_INFO_PATCH_AGENT_VERSION = 27;

    public final static String LINUX_MIN_BASIC_INFO_AGENT_STRING = "2.00.0027";
    public final static int LINUX_MIN__BASIC_INFO_MAJOR_AGENT_VERSION = 2;
    public final static int LINUX_MIN__BASIC_INFO_MINOR_AGENT_VERSION = 0;
    public final static int LINUX_MIN_BASIC_INFO_PATCH_AGENT_VERSION = 27;

    public final static String SOLARIS_MIN_BASIC_INFO_AGENT_STRING = "2.00.0027";
    public final static int SOLARIS_MIN__BASIC_INFO_MAJOR_AGENT_VERSION = 2;
    public final static int SOLARIS_MIN__BASIC_INFO_MINOR_AGENT_VERSION = 0;
    public final static int SOLARIS_MIN_BASIC_INFO_PATCH_AGENT_VERSION = 27;

    /**
     * Reset thresholds, read by checkResetVersion. Windows needs 1283-9, while Linux (1281-22) and
     * Solaris (1281-10) need an older minor.
     */
    public final static String WINDOWS_MIN_RESET_AGENT_STRING = "1.00.1283-9";
    public final static int WINDOWS_MIN_RESET_MINOR_AGENT_VERSION = 1283;
    public final static int WINDOWS_MIN_RESET_PATCH_AGENT_VERSION = 9;

    public final static String LINUX_MIN_RESET_AGENT_STRING = "1.00.1281-22";
    public final static int LINUX_MIN_RESET_MINOR_AGENT_VERSION = 1281;
    public final static int LINUX_MIN_RESET_PATCH_AGENT_VERSION = 22;

    public final static String SOLARIS_MIN_RESET_AGENT_STRING = "1.00.1281-10";
    public final static int SOLARIS_MIN_RESET_MINOR_AGENT_VERSION = 1281;
    public final static int SOLARIS_MIN_RESET_PATCH_AGENT_VERSION = 10;

    /**
     * LR2 thresholds, read by checkLR2Version. Each platform is compared minor first: for example,
     * Windows "1.00.1283-42" fails on patch and "1.00.1284-0" passes on minor.
     */
    public final static String WINDOWS_MIN_LR2_AGENT_STRING = "1.00.1283-43";
    public final static int WINDOWS_MIN_LR2_MINOR_AGENT_VERSION = 1283;
    public final static int WINDOWS_MIN_LR2_PATCH_AGENT_VERSION = 43;

    public final static String LINUX_MIN_LR2_AGENT_STRING = "1.00.1281-50";
    public final static int LINUX_MIN_LR2_MINOR_AGENT_VERSION = 1281;
    public final static int LINUX_MIN_LR2_PATCH_AGENT_VERSION = 50;

    public final static String SOLARIS_MIN_LR2_AGENT_STRING = "1.00.1281-25";
    public final static int SOLARIS_MIN_LR2_MINOR_AGENT_VERSION = 1281;
    public final static int SOLARIS_MIN_LR2_PATCH_AGENT_VERSION = 25;

    /**
     * Ping thresholds, read by checkPingVersion, with the same minor-then-patch comparison as the
     * other FC groups.
     */
    public final static String WINDOWS_MIN_PING_AGENT_STRING = "1.00.1283-56";
    public final static int WINDOWS_MIN_PING_MINOR_AGENT_VERSION = 1283;
    public final static int WINDOWS_MIN_PING_PATCH_AGENT_VERSION = 56;

    public final static String LINUX_MIN_PING_AGENT_STRING = "1.00.1281-57";
    public final static int LINUX_MIN_PING_MINOR_AGENT_VERSION = 1281;
    public final static int LINUX_MIN_PING_PATCH_AGENT_VERSION = 57;

    public final static String SOLARIS_MIN_PING_AGENT_STRING = "1.00.1281-33";
    public final static int SOLARIS_MIN_PING_MINOR_AGENT_VERSION = 1281;
    public final static int SOLARIS_MIN_PING_PATCH_AGENT_VERSION = 33;

    /**
     * PCI thresholds, read by checkPCIVersion. The Solaris pair below, 1281-6, is reached by hosts
     * that pass that method's gate but are neither Windows nor Linux by OS type.
     */
    public final static String WINDOWS_MIN_PCI_AGENT_STRING = "1.00.1282-21";
    public final static int WINDOWS_MIN_PCI_MINOR_AGENT_VERSION = 1282;
    public final static int WINDOWS_MIN_PCI_PATCH_AGENT_VERSION = 21;

    public final static String LINUX_MIN_PCI_AGENT_STRING = "1.00.1281-10";
    public final static int LINUX_MIN_PCI_MINOR_AGENT_VERSION = 1281;
    public final static int LINUX_MIN_PCI_PATCH_AGENT_VERSION = 10;

    public final static String SOLARIS_PCI_BIND_AGENT_STRING = "1.00.1281-6";
    public final static int SOLARIS_MIN_PCI_MINOR_AGENT_VERSION = 1281;
    public final static int SOLARIS_MIN_PCI_PATCH_AGENT_VERSION = 6;

    /**
     * Update thresholds, read by checkAgentUpdateVersion. The Mac pair further down holds the same
     * 1279-28 as Linux, but it is chosen by an OS-type match that is tested before the Linux one.
     */
    public final static String WINDOWS_MIN_UPDATE_AGENT_STRING = "1.00.1279-42";
    public final static int WINDOWS_MIN_UPDATE_MINOR_AGENT_VERSION = 1279;
    public final static int WINDOWS_MIN_UPDATE_PATCH_AGENT_VERSION = 42;

    /**
     * Driver-version thresholds. checkDriverVersionAgentVersion compares only the Windows and
     * Solaris pairs, and checkDriverUpdateAgentVersion compares these and the Linux pair.
     */
    public final static String WINDOWS_MIN_DRIVER_VERSION_AGENT_STRING = "1.00.1280-3";
    public final static int WINDOWS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION = 1280;
    public final static int WINDOWS_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION = 3;

    public final static String SOLARIS_MIN_DRIVER_VERSION_AGENT_STRING = "1.00.1280-11";
    public final static int SOLARIS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION = 1280;
    public final static int SOLARIS_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION = 11;

    public final static String LINUX_MIN_DRIVER_VERSION_AGENT_STRING = "1.00.1280-12";
    public final static int LINUX_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION = 1280;
    public final static int LINUX_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION = 12;

    public final static String LINUX_MIN_UPDATE_AGENT_STRING = "1.00.1279-28";
    public final static int LINUX_MIN_UPDATE_MINOR_AGENT_VERSION = 1279;
    public final static int LINUX_MIN_UPDATE_PATCH_AGENT_VERSION = 28;

    public final static String MAC_MIN_UPDATE_AGENT_STRING = "1.00.1279-28";
    public final static int MAC_MIN_UPDATE_MINOR_AGENT_VERSION = 1279;
    public final static int MAC_MIN_UPDATE_PATCH_AGENT_VERSION = 28;

    public final static String SOLARIS_MIN_UPDATE_AGENT_STRING = "1.00.1279-27";
    public final static int SOLARIS_MIN_UPDATE_MINOR_AGENT_VERSION = 1279;
    public final static int SOLARIS_MIN_UPDATE_PATCH_AGENT_VERSION = 27;

    /**
     * Diagnostics thresholds, read by checkDiagExVersion, which also has a Mac branch using the
     * MAC pair at 1279-30.
     */
    public final static String WINDOWS_MIN_DIAG_VERSION_AGENT_STRING = "1.00.1280-12";
    public final static int WINDOWS_MIN_DIAG_VERSION_MINOR_AGENT_VERSION = 1280;
    public final static int WINDOWS_MIN_DIAG_VERSION_PATCH_AGENT_VERSION = 12;

    public final static String LINUX_MIN_DIAG_AGENT_STRING = "1.00.1280-5";
    public final static int LINUX_MIN_DIAG_MINOR_AGENT_VERSION = 1280;
    public final static int LINUX_MIN_DIAG_PATCH_AGENT_VERSION = 5;

    public final static String MAC_MIN_DIAG_AGENT_STRING = "1.00.1279-30";
    public final static int MAC_MIN_DIAG_MINOR_AGENT_VERSION = 1279;
    public final static int MAC_MIN_DIAG_PATCH_AGENT_VERSION = 30;

    public final static String SOLARIS_MIN_DIAG_AGENT_STRING = "1.00.1280-4";
    public final static int SOLARIS_MIN_DIAG_MINOR_AGENT_VERSION = 1280;
    public final static int SOLARIS_MIN_DIAG_PATCH_AGENT_VERSION = 4;

    /**
     * Fabric thresholds, read by checkFabricVersion, one pair each for Windows, Linux, Solaris and
     * Mac.
     */
    public final static String WINDOWS_MIN_FABRIC_AGENT_STRING = "1.00.1279-29";
    public final static int WINDOWS_MIN_FABRIC_MINOR_AGENT_VERSION = 1279;
    public final static int WINDOWS_MIN_FABRIC_PATCH_AGENT_VERSION = 29;

    public final static String LINUX_MIN_FABRIC_AGENT_STRING = "1.00.1279-22";
    public final static int LINUX_MIN_FABRIC_MINOR_AGENT_VERSION = 1279;
    public final static int LINUX_MIN_FABRIC_PATCH_AGENT_VERSION = 22;

    public final static String SOLARIS_MIN_FABRIC_AGENT_STRING = "1.00.1279-25";
    public final static int SOLARIS_MIN_FABRIC_MINOR_AGENT_VERSION = 1279;
    public final static int SOLARIS_MIN_FABRIC_PATCH_AGENT_VERSION = 25;

    public final static String MAC_MIN_FABRIC_AGENT_STRING = "1.00.1279-23";
    public final static int MAC_MIN_FABRIC_MINOR_AGENT_VERSION = 1279;
    public final static int MAC_MIN_FABRIC_PATCH_AGENT_VERSION = 23;

    /**
     * vSAN thresholds. checkvSANVersion compares only the Windows and Linux pairs; it returns
     * false for a Solaris host without reading the Solaris pair.
     */
    public final static String WINDOWS_MIN_VSAN_AGENT_STRING = "1.00.1280-11";
    public final static int WINDOWS_MIN_VSAN_MINOR_AGENT_VERSION = 1280;
    public final static int WINDOWS_MIN_VSAN_PATCH_AGENT_VERSION = 11;

    public final static String LINUX_MIN_VSAN_AGENT_STRING = "1.00.1280-4";
    public final static int LINUX_MIN_VSAN_MINOR_AGENT_VERSION = 1280;
    public final static int LINUX_MIN_VSAN_PATCH_AGENT_VERSION = 4;

    public final static String SOLARIS_MIN_VSAN_AGENT_STRING = "1.00.1280-19";
    public final static int SOLARIS_MIN_VSAN_MINOR_AGENT_VERSION = 1280;
    public final static int SOLARIS_MIN_VSAN_PATCH_AGENT_VERSION = 19;

    /**
     * Remote-alias thresholds. checkRemoteAliasVersion compares Mac hosts against the Linux pair
     * (1279-29), not against the MAC pair (1279-26).
     */
    public final static String WINDOWS_MIN_REMOTEALIAS_AGENT_STRING = "1.00.1280-2";
    public final static int WINDOWS_MIN_REMOTEALIAS_MINOR_AGENT_VERSION = 1280;
    public final static int WINDOWS_MIN_REMOTEALIAS_PATCH_AGENT_VERSION = 2;

    public final static String LINUX_MIN_REMOTEALIAS_AGENT_STRING = "1.00.1279-29";
    public final static int LINUX_MIN_REMOTEALIAS_MINOR_AGENT_VERSION = 1279;
    public final static int LINUX_MIN_REMOTEALIAS_PATCH_AGENT_VERSION = 29;

    public final static String MAC_MIN_REMOTEALIAS_AGENT_STRING = "1.00.1279-26";
    public final static int MAC_MIN_REMOTEALIAS_MINOR_AGENT_VERSION = 1279;
    public final static int MAC_MIN_REMOTEALIAS_PATCH_AGENT_VERSION = 26;

    public final static String SOLARIS_MIN_REMOTEALIAS_AGENT_STRING = "1.00.1279-30";
    public final static int SOLARIS_MIN_REMOTEALIAS_MINOR_AGENT_VERSION = 1279;
    public final static int SOLARIS_MIN_REMOTEALIAS_PATCH_AGENT_VERSION = 30;

    /**
     * Target link speed thresholds, read by checkTargetLinkSpeedVersion for Windows, Linux and
     * Solaris only.
     */
    public final static String WINDOWS_MIN_TARGET_LINK_SPEED_AGENT_STRING = "1.00.1280-11";
    public final static int WINDOWS_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION = 1280;
    public final static int WINDOWS_MIN_TARGET_LINK_SPEED_PATCH_AGENT_VERSION = 11;

    public final static String LINUX_MIN_TARGET_LINK_SPEED_AGENT_STRING = "1.00.1280-4";
    public final static int LINUX_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION = 1280;
    public final static int LINUX_MIN_TARGET_LINK_SPEED_PATCH_AGENT_VERSION = 4;

    public final static String SOLARIS_MIN_TARGET_LINK_SPEED_AGENT_STRING = "1.00.1280-6";
    public final static int SOLARIS_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION = 1280;
    public final static int SOLARIS_MIN_TARGET_LINK_SPEED_PATCH_AGENT_VERSION = 6;

    /**
     * Agent-update thresholds, read by checkAgentUpdateAgentVersion. They differ from the UPDATE
     * group read by checkAgentUpdateVersion: on Windows 1280-45 here against 1279-42 there.
     */
    public final static String WINDOWS_MIN_AGENT_UPDATE_AGENT_STRING = "1.00.1280-45";
    public final static int WINDOWS_MIN_AGENT_UPDATE_MINOR_AGENT_VERSION = 1280;
    public final static int WINDOWS_MIN_AGENT_UPDATE_PATCH_AGENT_VERSION = 45;

    public final static String LINUX_MIN_AGENT_UPDATE_AGENT_STRING = "1.00.1280-16";
    public final static int LINUX_MIN_AGENT_UPDATE_MINOR_AGENT_VERSION = 1280;
    public final static int LINUX_MIN_AGENT_UPDATE_PATCH_AGENT_VERSION = 16;

    public final static String SOLARIS_MIN_AGENT_UPDATE_AGENT_STRING = "1.00.1280-15";
    public final static int SOLARIS_MIN_AGENT_UPDATE_MINOR_AGENT_VERSION = 1280;
    public final static int SOLARIS_MIN_AGENT_UPDATE_PATCH_AGENT_VERSION = 15;

    /**
     * LR thresholds, read by checkLRVersion.
     */
    public final static String WINDOWS_MIN_LR_AGENT_STRING = "1.00.1282-9";
    public final static int WINDOWS_MIN_LR_MINOR_AGENT_VERSION = 1282;
    public final static int WINDOWS_MIN_LR_PATCH_AGENT_VERSION = 9;

    public final static String LINUX_MIN_LR_AGENT_STRING = "1.00.1280-35";
    public final static int LINUX_MIN_LR_MINOR_AGENT_VERSION = 1280;
    public final static int LINUX_MIN_LR_PATCH_AGENT_VERSION = 35;

    public final static String SOLARIS_MIN_LR_AGENT_STRING = "1.00.1280-33";
    public final static int SOLARIS_MIN_LR_MINOR_AGENT_VERSION = 1280;
    public final static int SOLARIS_MIN_LR_PATCH_AGENT_VERSION = 33;

    /**
     * Ethernet statistics threshold in three dot-separated parts: "1.01.04" is major 1, medium 1,
     * minor 4. checkNICStatsSupportVersion compares all three.
     */
    public static final String STATS_SUPPORT_ETH_AGENT_STRING = "1.01.04";
    public final static int STATS_SUPPORT_MINOR_ETH_AGENT_VERSION = 4;
    public final static int STATS_SUPPORT_MEDIUM_ETH_AGENT_VERSION = 1;
    public final static int STATS_SUPPORT_MAJOR_ETH_AGENT_VERSION = 1;

    //firmware dump for fibre channel
    public final static int WINDOW_SUPPORT_FIRMWARE_DUMP_MINOR_FC_AGENT_VERSION = 1283;
    /**
     * FC firmware dump thresholds per platform. When the agent is older, the matching string is
     * appended to the message that checkFCFirmwareDumpSupportAgentVersion returns; for example,
     * Windows gives "... for Window is 1.00.1283-22".
     */
    public final static int WINDOW_SUPPORT_FIRMWARE_DUMP_PATCH_FC_AGENT_VERSION = 22;
    public static final String WINDOW_SUPPORT_FIRMWARE_DUMP_MINIMUM_FC_AGENT_VERSION_STRING = "1.00.1283-22";
    public final static int LINUX_SUPPORT_FIRMWARE_DUMP_MINOR_FC_AGENT_VERSION = 1281;
    public final static int LINUX_SUPPORT_FIRMWARE_DUMP_PATCH_FC_AGENT_VERSION =31;
    public static final String LINUX_SUPPORT_FIRMWARE_DUMP_MINIMUM_FC_AGENT_VERSION_STRING = "1.00.1281-31";
    public final static int SOLARIS_SUPPORT_FIRMWARE_DUMP_MINOR_FC_AGENT_VERSION = 1281;
    public final static int SOLARIS_SUPPORT_FIRMWARE_DUMP_PATCH_FC_AGENT_VERSION =15;
    public static final String SOLARIS_SUPPORT_FIRMWARE_DUMP_MINIMUM_FC_AGENT_VERSION_STRING = "1.00.1281-15";

    
    
    //Mini dump for ethernet
    public final static int SUPPORT_MINI_DUMP_MAJOR_ETHERNET_AGENT_VERSION = 1;
    /**
     * Ethernet mini dump thresholds. A single major applies to every platform and the minor is set
     * per platform; checkEthernetMiniDumpSupportAgentVersion compares the minor with >= and never
     * the medium. So Windows needs minor 114, and Linux and Solaris need 108.
     */
    public final static int WINDOW_SUPPORT_MINI_DUMP_MINOR_ETHERNET_AGENT_VERSION = 114;
    public static final String WINDOW_SUPPORT_MINI_DUMP_MINIMUM_ETHERNET_AGENT_VERSION_STRING = "1.01.114";
    public final static int LINUX_SUPPORT_MINI_DUMP_MINOR_ETHERNET_AGENT_VERSION = 108;
    public static final String LINUX_SUPPORT_MINI_DUMP_MINIMUM_ETHERNET_AGENT_VERSION_STRING = "1.01.108";
    public final static int SOLARIS_SUPPORT_MINI_DUMP_MINOR_ETHERNET_AGENT_VERSION =108;
    public static final String SOLARIS_SUPPORT_MINI_DUMP_MINIMUM_ETHERNET_AGENT_VERSION_STRING = "1.01.108";
    
    // Ethernet agent update
    public final static int ETHERNET_AGENT_UPDATE_MINOR_VERSION =160;
    /**
     * Two Ethernet agent-update thresholds, 1.1.160 and 2.0.3.
     * checkEthernetAgentUpdateSupportedVersion picks one by the parsed major and passes it to
     * isAgentSupported.
     */
    public final static int ETHERNET_AGENT_UPDATE_MEDIUM_VERSION = 1;
    public final static int ETHERNET_AGENT_UPDATE_MAJOR_VERSION = 1;
    public final static int ETHERNET_AGENT_UPDATE_MINOR_VERSION_2 =3;
    public final static int ETHERNET_AGENT_UPDATE_MEDIUM_VERSION_2 = 0;
    public final static int ETHERNET_AGENT_UPDATE_MAJOR_VERSION_2 = 2;

    
    // Ethernet port alias sync support
    public final static int ETHERNET_PORT_ALIAS_SYNC_MINOR_VERSION =32;
    /**
     * Port alias sync threshold 2.0.32, used by isPortAliasSyncSupported: "2.00.31" fails on minor
     * and "2.01.00" passes on medium.
     */
    public final static int ETHERNET_PORT_ALIAS_SYNC_MEDIUM_VERSION = 0;
    public final static int ETHERNET_PORT_ALIAS_SYNC_MAJOR_VERSION = 2;
    
    //new VFC design support
    public final static int WINDOW_NEW_VFC_DESIGN_SUPPORT_MINOR_FC_AGENT_VERSION = 1283;
    /**
     * Threshold for checkVFCNewDesignSupport, which applies it to every host whatever its
     * platform. The string repeats the major 2, minor 1283 and patch 49 held below.
     */
    public final static int WINDOW_NEW_VFC_DESIGN_SUPPORT_PATCH_FC_AGENT_VERSION = 49;
    public final static int WINDOW_NEW_VFC_DESIGN_SUPPORT_MAJOR_FC_AGENT_VERSION = 2;
    public static final String WINDOW_NEW_VFC_DESIGN_SUPPORT_MINIMUM_FC_AGENT_VERSION_STRING = "2.00.1283-49";
 
    // SRIOV Get Support for ETH HBA
    public final static int ETHERNET_SRIOV_GET_MINOR_VERSION =34;
    /**
     * SR-IOV query thresholds: 2.0.34 for Windows and Linux, and 2.0.36 for Solaris SPARC hosts.
     * Both are read by isSRIOVGetSupported through isAgentSupported.
     */
    public final static int ETHERNET_SRIOV_GET_MEDIUM_VERSION = 0;
    public final static int ETHERNET_SRIOV_GET_MAJOR_VERSION = 2;
    public final static int ETHERNET_SRIOV_GET_MINOR_VERSION_SOLARIS =36;
    
    /**
     * Threshold held as four separate ints for major, medium, minor and patch, with no string
     * form.
     */
    public final static int FCA_8K_CHUNK_SIZE_MIN_PATCH_VERSION = 2;
    public final static int FCA_8K_CHUNK_SIZE_MIN_MINOR_VERSION = 0;
    public final static int FCA_8K_CHUNK_SIZE_MIN_MEDIUM_VERSION = 87;
    public final static int FCA_8K_CHUNK_SIZE_MIN_MAJOR_VERSION = 2;
    
    /**
     * Another four-int threshold, laid out like the one above.
     */
    public final static int FCA_BEACON_BY_PORT_MIN_PATCH_VERSION = 0;
    public final static int FCA_BEACON_BY_PORT_MIN_MINOR_VERSION = 0;
    public final static int FCA_BEACON_BY_PORT_MIN_MEDIUM_VERSION = 83;
    public final static int FCA_BEACON_BY_PORT_MIN_MAJOR_VERSION = 2;
    

    /**
     * Shared parse state. Each check writes its raw tokens and parsed ints here rather than into
     * locals, so values outlive the call. isAgentSupported relies on this, because it reads the
     * ints the caller has just parsed.
     */
    static String majorVersionString = null;
    static int iMajorVersion = 0;
    
    static String mediumVersionString = null;
    static int iMediumVersion = 0;
    
    /**
     * checkVersion is the only method that clears minorVersionString and patchVersionString before
     * tokenizing. In every other check, a version with fewer parts leaves the token from an
     * earlier call in place, and that old token is what gets parsed.
     */
    static String minorVersionString = null;
    static int iMinorVersion = 0;

    static String patchVersionString = null;
    static int iPatchVersion = 0;
    
    /**
     * Callback handed to each warn call on FlashValidator.getService(). It ignores delivery and
     * only prints the stack trace when reporting the warning fails.
     */
    static AsyncCallback callBackTrace = new AsyncCallback() {
        public void onSuccess(Object result) {

        }
        // Failures of the warning call itself are only printed; they do not change any check
        // result.
        public void onFailure(Throwable caught) {
            caught.printStackTrace();
        }
    };

    /**
     * Returns true when "Virtual" appears anywhere in the FC agent version, for example "Virtual
     * 1.0". indexOf is called directly, so the host must report a non-null FC version.
     */
    public static boolean isVirtualAgent(Host host)
    {
        boolean bVirtualAgent = false;
        if (host.getFCAgentVersion().indexOf(VIRTUAL_AGENT_VERSION_STRING) != -1)
        {
            bVirtualAgent = true;
        }
        return bVirtualAgent;
    }

    /**
     * True when the FC agent version contains "SMI-S" anywhere. No number is parsed, so the text
     * is all that matters.
     */
    public static boolean checkSMISVersion(Host host)
    {
        boolean validVersion = false;

        String agentVersionsString = host.getFCAgentVersion();

        if(agentVersionsString.indexOf("SMI-S") != -1)
        {
            validVersion = true;
        }

        return validVersion;
    }

    /**
     * Base FC agent check for Windows, Linux, Solaris and Mac hosts; every other host is judged by
     * the NetWare parser. The result is true when minor is above the platform minimum, or equal to
     * it with patch at or above the patch minimum.
     */
    public static boolean checkVersion(Host host)
    {
        String agentVersionsString = host.getFCAgentVersion();
        // Dots, hyphens and spaces all split, so "1.00.1277-10" gives four tokens. StringTokenizer
        // never returns empty tokens, so "1..00" still gives only "1" and "00".
        String delims = ".- ";
        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);

        boolean bSupported = false;

        // Hosts outside these four skip the whole block and hand the still-unread tokenizer to
        // checkVersionNetware.
        if (host.isWindowsHost() || host.isLinuxHost()
            || host.isSolarisHost() || host.isMacOSXHost())
        {

            // Clearing these first means a short version leaves them null. Integer.parseInt(null)
            // throws NumberFormatException, which the catch below absorbs and leaves the ints at
            // 0.
            minorVersionString = null;
            patchVersionString = null;
            iMinorVersion = 0;
            iPatchVersion = 0;
            // Each part is read only when the one before it was present, so "1.00.1277" fills
            // major, medium and minor and leaves patch null.
            if (tokenizer.hasMoreTokens())
            {
                majorVersionString = tokenizer.nextToken(delims);
                if (tokenizer.hasMoreTokens())
                {
                    mediumVersionString = tokenizer.nextToken(delims);

                    if (tokenizer.hasMoreTokens())
                    {
                        minorVersionString = tokenizer.nextToken(delims);
                        
                        if (tokenizer.hasMoreTokens())
                        {
                            patchVersionString = tokenizer.nextToken(delims);
                        }
                    }
                }
            }

            // On failure the message goes to standard output, not to the warning service used
            // elsewhere. A part that does not parse stays 0, so "1.00.1280" compares as patch 0.
            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception ex)
            {                    
                System.out.println("Unable to parse minor and patch versions.");
            }

            // Windows: a higher minor passes at once, and an equal minor falls through to the
            // patch. "1.00.1277-9" fails because 9 < 10; "1.00.1278-0" passes because 1278 > 1277.
            if (host.isWindowsHost())
            {
                if (iMinorVersion > WINDOWS_MIN_MINOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if (iMinorVersion == WINDOWS_MIN_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= WINDOWS_MIN_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
            else if (host.isLinuxHost())
            {                   
                if (iMinorVersion > LINUX_MIN_MINOR_AGENT_VERSION)
                {                       
                    bSupported = true;
                }
                else if (iMinorVersion == LINUX_MIN_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= LINUX_MIN_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
            else if(host.isMacOSXHost())
            {                   
                if (iMinorVersion > LINUX_MIN_MINOR_AGENT_VERSION)
                {                       
                    bSupported = true;
                }
                else if (iMinorVersion == LINUX_MIN_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= LINUX_MIN_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
            else
            {                   
                if (iMinorVersion > SOLARIS_MIN_MINOR_AGENT_VERSION)
                {                           
                    bSupported = true;
                }
                else if (iMinorVersion == SOLARIS_MIN_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= SOLARIS_MIN_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }

        }
        else
        {
            // checkVersionNetware receives the same tokenizer with nothing consumed yet, plus the
            // delimiter set it must pass to nextToken.
            bSupported = checkVersionNetware(tokenizer, delims);

        }

        return bSupported;

    }

    /**
     * Checks SR-IOV query support from the Ethernet agent version, which is split on dots only
     * into major, medium and minor. SPARC Solaris, Windows and Linux hosts are compared through
     * isAgentSupported; every other host gets false.
     */
    public static boolean isSRIOVGetSupported(Host host)
    {
    	String agentVersionsString = host.getEthAgentVersion();
        // Only dots split here, so a trailing "-n" stays inside the minor token and makes its
        // parse fail.
        String delims = ".";
        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);

        if (tokenizer.hasMoreTokens())
        {
            majorVersionString = tokenizer.nextToken(delims);
            if (tokenizer.hasMoreTokens())
            {
                mediumVersionString = tokenizer.nextToken(delims);

                if (tokenizer.hasMoreTokens())
                {
                    minorVersionString = tokenizer.nextToken(delims);
                }
            }
        }

        try {
        	// Only major and minor go through removeLeadingZeros. Medium is parsed as it stands,
        	// and parseInt already reads "00" as 0.
        	majorVersionString = GeneralUtils.removeLeadingZeros(majorVersionString);
            minorVersionString = GeneralUtils.removeLeadingZeros(minorVersionString);
            
            //parse major, minor and medium versions
            iMajorVersion = Integer.parseInt(majorVersionString);
            iMinorVersion = Integer.parseInt(minorVersionString);
            iMediumVersion = Integer.parseInt(mediumVersionString);
            
        } catch (Exception ex)
        {
        	// On a failed parse the warning is sent and the comparison still runs. Any int not yet
        	// assigned keeps its value from an earlier call.
        	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
        }

        boolean isSupported = false;
        
        // SPARC Solaris is tested first and needs minor 36. With "2.00.35", a SPARC host gets
        // false while a Windows or Linux host gets true, since 35 >= 34.
        if(host.isSolarisSparcHost()) 
        {
        	isSupported = isAgentSupported(SupportedAgentVersions.ETHERNET_SRIOV_GET_MAJOR_VERSION,
    				SupportedAgentVersions.ETHERNET_SRIOV_GET_MEDIUM_VERSION,
    				SupportedAgentVersions.ETHERNET_SRIOV_GET_MINOR_VERSION_SOLARIS);
        }
        else if (host.isWindowsHost() || host.isLinuxHost())
        {
        	isSupported = isAgentSupported(SupportedAgentVersions.ETHERNET_SRIOV_GET_MAJOR_VERSION,
    				SupportedAgentVersions.ETHERNET_SRIOV_GET_MEDIUM_VERSION,
    				SupportedAgentVersions.ETHERNET_SRIOV_GET_MINOR_VERSION);
		}
    	
    	return isSupported;
    }
    
    /**
     * Parses a NetWare-style version whose second token ends in a letter. The remaining digits
     * become the minor and the letter becomes the patch, compared by character code. It is called
     * only from checkVersion, with a tokenizer nothing has read yet.
     */
    private static boolean checkVersionNetware(StringTokenizer tokenizer, String delims)
    {
        boolean bSupported = false;
            
        if (tokenizer.hasMoreTokens())
        {
            // The first token is taken as major and never compared; the second, for example "00x",
            // carries both minor and patch.
            majorVersionString = tokenizer.nextToken(delims);
            if (tokenizer.hasMoreTokens())
            {
                minorVersionString = tokenizer.nextToken(delims);
                // The last character becomes the patch and the rest becomes the minor. A
                // one-character token such as "5" leaves an empty minor, which parseInt rejects.
                patchVersionString =
                    minorVersionString.substring(
                        minorVersionString.length() - 1,
                        minorVersionString.length());
                minorVersionString =
                    minorVersionString.substring(
                        0,
                        minorVersionString.length() - 1);
            }
        }

        try {
            iMinorVersion = Integer.parseInt(minorVersionString);
            // charAt yields a char, which widens to its code, so patches order alphabetically by
            // character code, for example "y" above "x". A null patch string makes charAt throw,
            // and the catch turns that into a warning.
            iPatchVersion = patchVersionString.charAt(0);
        } catch (Exception ex)
        {
            FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
        }

        // "1.00x" passes (minor 0, "x" equals "x"), "1.00w" fails ("w" is below "x"), and "1.01a"
        // passes because minor 1 > 0 makes the letter irrelevant.
        if (iMinorVersion > NETWARE_MIN_MINOR_AGENT_VERSION)
        {
            bSupported = true;
        }
        else if (iMinorVersion == NETWARE_MIN_MINOR_AGENT_VERSION)
        {
            // The threshold letter is widened to its code the same way as the parsed patch, so
            // both sides compare as ints.
            if (iPatchVersion
                >= (int)NETWARE_MIN_PATCH_AGENT_VERSION.charAt(0))
            {
                bSupported = true;
            }
        }
		
		return bSupported;
	}

    /**
     * Checks basic iSCSI info support from the iSCSI agent version, read as major, minor and patch
     * with no medium part. Versions compare lexicographically from major down to patch. Hosts
     * other than Windows, Linux and Solaris get false without parsing.
     */
    public static boolean checkBasiciSCSIInfoVersion(Host host)
    {
        String agentVersionsString = host.getiSCSIAgentVersion();
       
        String delims = ".- ";
        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);

        boolean bSupported = false;
        
        if (host.isWindowsHost() || host.isLinuxHost()
            || host.isSolarisHost())
        {           

            // The three tokens land in the major, minor and patch fields; this format has no
            // medium, so medium is left untouched.
            if (tokenizer.hasMoreTokens())
            {
                majorVersionString = tokenizer.nextToken(delims);
                if (tokenizer.hasMoreTokens())
                {
                    minorVersionString = tokenizer.nextToken(delims);

                    if (tokenizer.hasMoreTokens())
                    {
                        patchVersionString = tokenizer.nextToken(delims);
                    }
                }
            }

            try {
                // All three ints are compared below. A failure part-way, such as a missing patch,
                // leaves the later ints at their earlier values, and only a line on standard
                // output reports it.
                iMajorVersion = Integer.parseInt(majorVersionString);
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception ex)
            {                    
                System.out.println("Unable to parse minor and patch versions.");
            }

            if (host.isWindowsHost())
            {
                // Windows: "2.00.0026" fails (major and minor equal, 26 < 27), "2.01.0000" passes
                // on minor, and "3.00.0000" passes on major.
                if(iMajorVersion > WINDOWS_MIN__BASIC_INFO_MAJOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if(iMajorVersion == WINDOWS_MIN__BASIC_INFO_MAJOR_AGENT_VERSION)
                {                    
                    if (iMinorVersion > WINDOWS_MIN__BASIC_INFO_MINOR_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                    else if (iMinorVersion == WINDOWS_MIN__BASIC_INFO_MINOR_AGENT_VERSION)
                    {
                        if (iPatchVersion >= WINDOWS_MIN_BASIC_INFO_PATCH_AGENT_VERSION)
                        {
                            bSupported = true;
                        }
                    }    
                }                
            }
            else if (host.isLinuxHost())
            {                   

                if(iMajorVersion > LINUX_MIN__BASIC_INFO_MAJOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if(iMajorVersion == LINUX_MIN__BASIC_INFO_MAJOR_AGENT_VERSION)
                {
                    
                    if (iMinorVersion > LINUX_MIN__BASIC_INFO_MINOR_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                    else if (iMinorVersion == LINUX_MIN__BASIC_INFO_MINOR_AGENT_VERSION)
                    {
                        if (iPatchVersion >= LINUX_MIN_BASIC_INFO_PATCH_AGENT_VERSION)
                        {
                            bSupported = true;
                        }
                    }      
                }                   
            }
            else
            {                   
                if(iMajorVersion > SOLARIS_MIN__BASIC_INFO_MAJOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if(iMajorVersion == SOLARIS_MIN__BASIC_INFO_MAJOR_AGENT_VERSION)
                {                    
                    if (iMinorVersion > SOLARIS_MIN__BASIC_INFO_MINOR_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                    else if (iMinorVersion == SOLARIS_MIN__BASIC_INFO_MINOR_AGENT_VERSION)
                    {
                        if (iPatchVersion >= SOLARIS_MIN_BASIC_INFO_PATCH_AGENT_VERSION)
                        {
                            bSupported = true;
                        }
                    }      
                } 
            }
        }

        return bSupported;
    }

    /**
     * Checks fabric support. It tokenizes and parses the FC version before looking at the
     * platform, then compares against Windows, Linux, Solaris or Mac thresholds. Any other host
     * gets false, though the shared fields have already been overwritten.
     */
    public static boolean checkFabricVersion(Host host)
    {
        String agentVersionsString = host.getFCAgentVersion();
        String delims = ".- ";
        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);

        boolean bSupported = false;

        if (tokenizer.hasMoreTokens())
        {
            majorVersionString = tokenizer.nextToken(delims);
            if (tokenizer.hasMoreTokens())
            {
                mediumVersionString = tokenizer.nextToken(delims);

                if (tokenizer.hasMoreTokens())
                {
                    minorVersionString = tokenizer.nextToken(delims);
                    
                    if (tokenizer.hasMoreTokens())
                    {
                        patchVersionString = tokenizer.nextToken(delims);
                    }
                }
            }
        }

        try
        {
            iMinorVersion = Integer.parseInt(minorVersionString);
            iPatchVersion = Integer.parseInt(patchVersionString);
        }
        catch (Exception ex)
        {
        	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
        }

        // Windows needs 1279-29: "1.00.1279-28" fails and "1.00.1280-0" passes.
        if (host.isWindowsHost())
        {
            if (iMinorVersion > WINDOWS_MIN_FABRIC_MINOR_AGENT_VERSION)
            {
                bSupported = true;
            }
            else if (iMinorVersion == WINDOWS_MIN_FABRIC_MINOR_AGENT_VERSION)
            {
                if (iPatchVersion >= WINDOWS_MIN_FABRIC_PATCH_AGENT_VERSION)
                {
                    bSupported = true;
                }
            }
        }
        else if (host.getOSType().indexOf("Linux")!=-1)
        {                   

            if (iMinorVersion > LINUX_MIN_FABRIC_MINOR_AGENT_VERSION)
            {                       
                bSupported = true;
            }
            else if (iMinorVersion == LINUX_MIN_FABRIC_MINOR_AGENT_VERSION)
            {
                if (iPatchVersion >= LINUX_MIN_FABRIC_PATCH_AGENT_VERSION)
                {
                    bSupported = true;
                }
            }
        }
        else if (host.isSolarisHost())
        {                   
            if (iMinorVersion > SOLARIS_MIN_FABRIC_MINOR_AGENT_VERSION)
            {                           
                bSupported = true;
            }
            else if (iMinorVersion == SOLARIS_MIN_FABRIC_MINOR_AGENT_VERSION)
            {
                if (iPatchVersion >= SOLARIS_MIN_FABRIC_PATCH_AGENT_VERSION)
                {
                    bSupported = true;
                }
            }
        }
        else if (host.isMacOSXHost())
        {                   
            if (iMinorVersion > MAC_MIN_FABRIC_MINOR_AGENT_VERSION)
            {                           
                bSupported = true;
            }
            else if (iMinorVersion == MAC_MIN_FABRIC_MINOR_AGENT_VERSION)
            {
                if (iPatchVersion >= MAC_MIN_FABRIC_PATCH_AGENT_VERSION)
                {
                    bSupported = true;
                }
            }
        }
        else
        {
            bSupported = false;
        }


        return bSupported;
    }
    /**
     * Checks reset support on Windows, Linux and Solaris using the minor-then-patch comparison;
     * other hosts get false. Windows needs 1283-9, Linux 1281-22 and Solaris 1281-10.
     */
    public static boolean checkResetVersion(Host host)
    {
        String agentVersionsString = host.getFCAgentVersion();
        String delims = ".- ";
        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);
       
        boolean bSupported = false;

        if (host.isWindowsHost()
            || host.isLinuxHost()
            || host.isSolarisHost())
        {
            if (tokenizer.hasMoreTokens())
            {
                majorVersionString = tokenizer.nextToken(delims);
                if (tokenizer.hasMoreTokens())
                {
                    mediumVersionString = tokenizer.nextToken(delims);

                    if (tokenizer.hasMoreTokens())
                    {
                        minorVersionString = tokenizer.nextToken(delims);

                        if (tokenizer.hasMoreTokens())
                        {
                            patchVersionString = tokenizer.nextToken(delims);
                        }
                    }
                }
            }

            // These parses have no try block. A missing or non-numeric minor or patch throws
            // NumberFormatException to the caller instead of producing a warning.
            iMinorVersion = Integer.parseInt(minorVersionString);
            iPatchVersion = Integer.parseInt(patchVersionString);

            if (host.isWindowsHost())
            {
            	if (iMinorVersion > WINDOWS_MIN_RESET_MINOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if (iMinorVersion == WINDOWS_MIN_RESET_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= WINDOWS_MIN_RESET_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
            else if (host.getOSType().indexOf("Linux")!=-1)
            {                   
            	if (iMinorVersion > LINUX_MIN_RESET_MINOR_AGENT_VERSION)
                {                       
                    bSupported = true;
                }          
            	else if (iMinorVersion == LINUX_MIN_RESET_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= LINUX_MIN_RESET_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
            else
            {                   
            	if (iMinorVersion > SOLARIS_MIN_RESET_MINOR_AGENT_VERSION)
                {                           
                    bSupported = true;
                }
            	else if (iMinorVersion == SOLARIS_MIN_RESET_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= SOLARIS_MIN_RESET_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
        }
        else
        {
            bSupported = false;
        }


        return bSupported;
    }
    
    /**
     * Checks ping support the same way as checkResetVersion: Windows 1283-56, Linux 1281-57 and
     * Solaris 1281-33, with Mac and other hosts false.
     */
    public static boolean checkPingVersion(Host host)
    {
    	String agentVersionsString = host.getFCAgentVersion();
        String delims = ".- ";
        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);
       
        boolean bSupported = false;

        if (host.isWindowsHost()
            || host.isLinuxHost()
            || host.isSolarisHost())
        {
        	if (tokenizer.hasMoreTokens())
            {
                majorVersionString = tokenizer.nextToken(delims);
                if (tokenizer.hasMoreTokens())
                {
                    mediumVersionString = tokenizer.nextToken(delims);

                    if (tokenizer.hasMoreTokens())
                    {
                        minorVersionString = tokenizer.nextToken(delims);

                        if (tokenizer.hasMoreTokens())
                        {
                            patchVersionString = tokenizer.nextToken(delims);
                        }
                    }
                }
            }

            // As in checkResetVersion, these parses are not caught, so a malformed version throws
            // NumberFormatException to the caller.
            iMinorVersion = Integer.parseInt(minorVersionString);
            iPatchVersion = Integer.parseInt(patchVersionString);

            if (host.isWindowsHost())
            {
            	if (iMinorVersion > WINDOWS_MIN_PING_MINOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if (iMinorVersion == WINDOWS_MIN_PING_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= WINDOWS_MIN_PING_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
            else if (host.getOSType().indexOf("Linux")!=-1)
            {                   
            	if (iMinorVersion > LINUX_MIN_PING_MINOR_AGENT_VERSION)
                {                       
                    bSupported = true;
                }          
            	else if (iMinorVersion == LINUX_MIN_PING_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= LINUX_MIN_PING_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
            else
            {                   
            	if (iMinorVersion > SOLARIS_MIN_PING_MINOR_AGENT_VERSION)
                {                           
                    bSupported = true;
                }
            	else if (iMinorVersion == SOLARIS_MIN_PING_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= SOLARIS_MIN_PING_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
        }
        else
        {
            bSupported = false;
        }


        return bSupported;
    }
    
     /**
      * Checks LR support on Windows, Linux and Solaris. Windows needs 1282-9, Linux 1280-35 and
      * Solaris 1280-33; other hosts get false.
      */
     public static boolean checkLRVersion(Host host)
    	    {
    	        String agentVersionsString = host.getFCAgentVersion();
    	        String delims = ".- ";
    	        StringTokenizer tokenizer =
    	            new StringTokenizer(agentVersionsString, delims);
    	       
    	        boolean bSupported = false;

    	        if (host.isWindowsHost() || host.isLinuxHost() || host.isSolarisHost())
    	        {

    	            if (tokenizer.hasMoreTokens())
    	            {
    	                majorVersionString = tokenizer.nextToken(delims);
    	                if (tokenizer.hasMoreTokens())
    	                {
    	                    mediumVersionString = tokenizer.nextToken(delims);
    	                    
    	                    if (tokenizer.hasMoreTokens())
    	                    {
    	                        minorVersionString = tokenizer.nextToken(delims);
    	                                                                                    
    	                        if (tokenizer.hasMoreTokens())
    	                        {
    	                            patchVersionString =  tokenizer.nextToken(delims);
    	                        }
    	                    }
    	                }
    	            }

    	            // A failed parse sends a warning and still compares, using whichever ints the
    	            // earlier calls left.
    	            try {
    	                iMinorVersion = Integer.parseInt(minorVersionString);
    	                iPatchVersion = Integer.parseInt(patchVersionString);
    	            } catch (Exception ex)
    	            {
    	            	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
    	            }

    	            if (host.isWindowsHost())
    	            {
    	                // Windows: "1.00.1282-8" fails on patch and "1.00.1283-0" passes on minor.
    	                if(iMinorVersion > WINDOWS_MIN_LR_MINOR_AGENT_VERSION)
	                    {
	                        bSupported = true;
	                    }
	                    else if(iMinorVersion == WINDOWS_MIN_LR_MINOR_AGENT_VERSION)
	                    {
	                        if (iPatchVersion >= WINDOWS_MIN_LR_PATCH_AGENT_VERSION)
	                        {
	                            bSupported = true;
	                        }
	                    }
    	            }
    	            else if (host.getOSType().indexOf("Linux")!=-1)
    	            {                   
    	                if(iMinorVersion > LINUX_MIN_LR_MINOR_AGENT_VERSION)
	                    {
	                        bSupported = true;
	                    }
	                    else if(iMinorVersion == LINUX_MIN_LR_MINOR_AGENT_VERSION)
	                    {
	                        if (iPatchVersion >= LINUX_MIN_LR_PATCH_AGENT_VERSION)
	                        {
	                            bSupported = true;
	                        }
	                    }
    	            }
    	            else
    	            {                   
    	                if(iMinorVersion > SOLARIS_MIN_LR_MINOR_AGENT_VERSION)
	                    {
	                        bSupported = true;
	                    }
	                    else if(iMinorVersion == SOLARIS_MIN_LR_MINOR_AGENT_VERSION)
	                    {
	                        if (iPatchVersion >= SOLARIS_MIN_LR_PATCH_AGENT_VERSION)
	                        {
	                            bSupported = true;
	                        }
	                    }
    	            }
    	        }
    	        else
    	        {
    	            bSupported = false;
    	        }

    	        return bSupported;
    	    }
    
    /**
     * Checks extended diagnostics support. It parses before testing the platform, then applies
     * Windows, Linux, Solaris or Mac thresholds; any other host gets false.
     */
    public static boolean checkDiagExVersion(Host host)
    {
        String agentVersionsString = host.getFCAgentVersion();
        String delims = ".- ";
        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);
       
        boolean bSupported = false;

        if (tokenizer.hasMoreTokens())
        {
            majorVersionString = tokenizer.nextToken(delims);
            if (tokenizer.hasMoreTokens())
            {
                mediumVersionString = tokenizer.nextToken(delims);

                if (tokenizer.hasMoreTokens())
                {
                    minorVersionString = tokenizer.nextToken(delims);
                    
                    if (tokenizer.hasMoreTokens())
                    {
                        patchVersionString = tokenizer.nextToken(delims);
                    }
                }
            }
        }

        try
        {
            iMinorVersion = Integer.parseInt(minorVersionString);
            iPatchVersion = Integer.parseInt(patchVersionString);
        }
        catch (Exception ex)
        {
        	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
        }
      
        // Windows needs 1280-12: "1.00.1280-11" fails and "1.00.1281-0" passes.
        if (host.isWindowsHost())
        {
            if (iMinorVersion > WINDOWS_MIN_DIAG_VERSION_MINOR_AGENT_VERSION)
            {
                bSupported = true;
            }
            else if (iMinorVersion == WINDOWS_MIN_DIAG_VERSION_MINOR_AGENT_VERSION)
            {
                if (iPatchVersion >= WINDOWS_MIN_DIAG_VERSION_PATCH_AGENT_VERSION)
                {
                    bSupported = true;
                }
            }
        }
        else if (host.getOSType().indexOf("Linux")!=-1)
        {                   

            if (iMinorVersion > LINUX_MIN_DIAG_MINOR_AGENT_VERSION)
            {                       
                bSupported = true;
            }
            else if (iMinorVersion == LINUX_MIN_DIAG_MINOR_AGENT_VERSION)
            {
                if (iPatchVersion >= LINUX_MIN_DIAG_PATCH_AGENT_VERSION)
                {
                    bSupported = true;
                }
            }
        }
        else if (host.isSolarisHost())
        {                   
            if (iMinorVersion > SOLARIS_MIN_DIAG_MINOR_AGENT_VERSION)
            {                           
                bSupported = true;
            }
            else if (iMinorVersion == SOLARIS_MIN_DIAG_MINOR_AGENT_VERSION)
            {
                if (iPatchVersion >= SOLARIS_MIN_DIAG_PATCH_AGENT_VERSION)
                {
                    bSupported = true;
                }
            }
        }
        else if (host.isMacOSXHost())
        {                   
            if (iMinorVersion > MAC_MIN_DIAG_MINOR_AGENT_VERSION)
            {                           
                bSupported = true;
            }
            else if (iMinorVersion == MAC_MIN_DIAG_MINOR_AGENT_VERSION)
            {
                if (iPatchVersion >= MAC_MIN_DIAG_PATCH_AGENT_VERSION)
                {
                    bSupported = true;
                }
            }
        }
        else
        {
            bSupported = false;
        }

        return bSupported;
    }
    
    
    /**
     * Checks vSAN support for Windows (1280-11) and Linux (1280-4) only. Parsing happens inside
     * each branch, so other hosts get false without touching the shared fields.
     */
    public static boolean checkvSANVersion(Host host)
    {
        String agentVersionsString = host.getFCAgentVersion();
        String delims = ".- ";
        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);
       
        boolean bSupported = false;
       
        // The Windows branch tokenizes, parses and compares on its own; the Linux branch repeats
        // the same steps with its own thresholds.
        if (host.isWindowsHost())
        {
        	if (tokenizer.hasMoreTokens())
            {
                majorVersionString = tokenizer.nextToken(delims);
                if (tokenizer.hasMoreTokens())
                {
                    mediumVersionString = tokenizer.nextToken(delims);

                    if (tokenizer.hasMoreTokens())
                    {
                        minorVersionString = tokenizer.nextToken(delims);
                        
                        if (tokenizer.hasMoreTokens())
                        {
                            patchVersionString = tokenizer.nextToken(delims);
                        }
                    }
                }
            }

            try
            {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            }
            catch (Exception ex)
            {
            	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
            }
          
        	// "1.00.1280-10" fails on patch here, while the same string passes in the Linux
        	// branch, where the minimum patch is 4.
        	if (iMinorVersion > WINDOWS_MIN_VSAN_MINOR_AGENT_VERSION)
            {
                bSupported = true;
            }
            else if (iMinorVersion == WINDOWS_MIN_VSAN_MINOR_AGENT_VERSION)
            {
                if (iPatchVersion >= WINDOWS_MIN_VSAN_PATCH_AGENT_VERSION)
                {
                    bSupported = true;
                }
            }
        }
        else if (host.isLinuxHost())
        {                   

        	if (tokenizer.hasMoreTokens())
            {
                majorVersionString = tokenizer.nextToken(delims);
                if (tokenizer.hasMoreTokens())
                {
                    mediumVersionString = tokenizer.nextToken(delims);

                    if (tokenizer.hasMoreTokens())
                    {
                        minorVersionString = tokenizer.nextToken(delims);
                        
                        if (tokenizer.hasMoreTokens())
                        {
                            patchVersionString = tokenizer.nextToken(delims);
                        }
                    }
                }
            }

            try
            {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            }
            catch (Exception ex)
            {
            	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
            }
            
        	if (iMinorVersion > LINUX_MIN_VSAN_MINOR_AGENT_VERSION)
            {                       
                bSupported = true;
            }
            else if (iMinorVersion == LINUX_MIN_VSAN_MINOR_AGENT_VERSION)
            {
                if (iPatchVersion >= LINUX_MIN_VSAN_PATCH_AGENT_VERSION)
                {
                    bSupported = true;
                }
            }
        }
        else
        {
            bSupported = false;
        }

        return bSupported;
    }
    
    /**
     * Checks bind support for Windows, Linux, Solaris and Mac hosts; any other host gets false.
     * Mac hosts are compared against the Linux pair only when their OS type names the Power
     * Macintosh text.
     */
    public static boolean checkBindVersion(Host host)
    {
        String agentVersionsString = host.getFCAgentVersion();
        String delims = ".- ";
        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);
       
        boolean bSupported = false;
        
        if (host.isWindowsHost()
            || host.isLinuxHost()
            || host.isSolarisHost()
            || host.isMacOSXHost())
        {

            if (tokenizer.hasMoreTokens())
            {
                majorVersionString = tokenizer.nextToken(delims);
                if (tokenizer.hasMoreTokens())
                {
                    mediumVersionString = tokenizer.nextToken(delims);

                    if (tokenizer.hasMoreTokens())
                    {
                        minorVersionString = tokenizer.nextToken(delims);
                                                                                    
                        if (tokenizer.hasMoreTokens())
                        {
                            patchVersionString =  tokenizer.nextToken(delims);
                        }
                    }
                }
            }
        
            // A failed parse warns and compares with leftover ints, as in the other FC checks.
            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception ex)
            {
            	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
            }
  
            if (host.isWindowsHost())
            {
                if(iMinorVersion > WINDOWS_MIN_BIND_MINOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if(iMinorVersion == WINDOWS_MIN_BIND_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= WINDOWS_MIN_BIND_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
            else if (host.getOSType().indexOf("Linux")!=-1
                         || (host.getOSType().indexOf("Mac OS X Power Macintosh")!= -1))
            {                   
                if(iMinorVersion > LINUX_MIN_BIND_MINOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if(iMinorVersion == LINUX_MIN_BIND_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= LINUX_MIN_BIND_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
            else
            {                   
                if(iMinorVersion > SOLARIS_MIN_BIND_MINOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if(iMinorVersion == SOLARIS_MIN_BIND_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= SOLARIS_MIN_BIND_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
        
        }
        else
        {
            bSupported = false;
        }

        return bSupported;
    }
    
    /**
     * Checks LR2 support on Windows (1283-43), Linux (1281-50) and Solaris (1281-25); other hosts,
     * including Mac, fail the gate and get false.
     */
    public static boolean checkLR2Version(Host host)
    {
    	 
    	String agentVersionsString = host.getFCAgentVersion();
         String delims = ".- ";
         StringTokenizer tokenizer =
             new StringTokenizer(agentVersionsString, delims);
        
         boolean bSupported = false;
        
         if (host.isWindowsHost()
             || host.isLinuxHost()
             || host.isSolarisHost())
         {

             if (tokenizer.hasMoreTokens())
             {
                 majorVersionString = tokenizer.nextToken(delims);
                 if (tokenizer.hasMoreTokens())
                 {
                     mediumVersionString = tokenizer.nextToken(delims);

                     if (tokenizer.hasMoreTokens())
                     {
                         minorVersionString = tokenizer.nextToken(delims);
                                                                                     
                         if (tokenizer.hasMoreTokens())
                         {
                             patchVersionString =  tokenizer.nextToken(delims);
                         }
                     }
                 }
             }
         
             // Parse failures produce a warning and do not stop the comparison.
             try {
                 iMinorVersion = Integer.parseInt(minorVersionString);
                 iPatchVersion = Integer.parseInt(patchVersionString);
             } catch (Exception ex)
             {
            	 FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
             }
   
             if (host.isWindowsHost())
             {
                 if(iMinorVersion > WINDOWS_MIN_LR2_MINOR_AGENT_VERSION)
                 {
                     bSupported = true;
                 }
                 else if(iMinorVersion == WINDOWS_MIN_LR2_MINOR_AGENT_VERSION)
                 {
                     if (iPatchVersion >= WINDOWS_MIN_LR2_PATCH_AGENT_VERSION)
                     {
                         bSupported = true;
                     }
                 }
             }
             else if (host.getOSType().indexOf("Linux")!=-1
                          || (host.getOSType().indexOf("Mac OS X Power Macintosh")!= -1))
             {                   
                 if(iMinorVersion > LINUX_MIN_LR2_MINOR_AGENT_VERSION)
                 {
                     bSupported = true;
                 }
                 else if(iMinorVersion == LINUX_MIN_LR2_MINOR_AGENT_VERSION)
                 {
                     if (iPatchVersion >= LINUX_MIN_LR2_PATCH_AGENT_VERSION)
                     {
                         bSupported = true;
                     }
                 }
             }
             else
             {                   
                 if(iMinorVersion > SOLARIS_MIN_LR2_MINOR_AGENT_VERSION)
                 {
                     bSupported = true;
                 }
                 else if(iMinorVersion == SOLARIS_MIN_LR2_MINOR_AGENT_VERSION)
                 {
                     if (iPatchVersion >= SOLARIS_MIN_LR2_PATCH_AGENT_VERSION)
                     {
                         bSupported = true;
                     }
                 }
             }
         
         }
         else
         {
             bSupported = false;
         }

         return bSupported;
     }
    
   /**
    * Checks PCI support on Windows (1282-21), Linux (1281-10) and Solaris (1281-6), with the same
    * minor-then-patch comparison; other hosts get false.
    */
   public static boolean checkPCIVersion(Host host)
    {
	   String agentVersionsString = host.getFCAgentVersion();
       String delims = ".- ";
       StringTokenizer tokenizer =
           new StringTokenizer(agentVersionsString, delims);
      
       boolean bSupported = false;
       
       if (host.isWindowsHost()
           || host.isLinuxHost()
           || host.isSolarisHost())
       {
           if (tokenizer.hasMoreTokens())
           {
               majorVersionString = tokenizer.nextToken(delims);
               if (tokenizer.hasMoreTokens())
               {
                   mediumVersionString = tokenizer.nextToken(delims);

                   if (tokenizer.hasMoreTokens())
                   {
                       minorVersionString = tokenizer.nextToken(delims);
                       
                       if (tokenizer.hasMoreTokens())
                       {
                           patchVersionString = tokenizer.nextToken(delims);
                       }
                   }
               }
           }

           try {
               iMinorVersion = Integer.parseInt(minorVersionString);
               iPatchVersion = Integer.parseInt(patchVersionString);
           } catch (Exception ex)
           {
        	   FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
           }

           // Windows: "1.00.1282-20" fails on patch and "1.00.1283-0" passes on minor.
           if (host.isWindowsHost())
           {
               if(iMinorVersion > WINDOWS_MIN_PCI_MINOR_AGENT_VERSION)
               {
                   bSupported = true;
               }
               else if(iMinorVersion == WINDOWS_MIN_PCI_MINOR_AGENT_VERSION)
               {
                   if (iPatchVersion >= WINDOWS_MIN_PCI_PATCH_AGENT_VERSION)
                   {
                       bSupported = true;
                   }
               }
           }
           else if (host.getOSType().indexOf("Linux")!=-1)
           {                   
        	   if(iMinorVersion > LINUX_MIN_PCI_MINOR_AGENT_VERSION)
               {
                   bSupported = true;
               }
               else if(iMinorVersion == LINUX_MIN_PCI_MINOR_AGENT_VERSION)
               {
                   if (iPatchVersion >= LINUX_MIN_PCI_PATCH_AGENT_VERSION)
                   {
                       bSupported = true;
                   }
               }
           }
           else
           { 
        	   if(iMinorVersion > SOLARIS_MIN_PCI_MINOR_AGENT_VERSION)
               {
                   bSupported = true;
               }
               else if(iMinorVersion == SOLARIS_MIN_PCI_MINOR_AGENT_VERSION)
               {
                   if (iPatchVersion >= SOLARIS_MIN_PCI_PATCH_AGENT_VERSION)
                   {
                       bSupported = true;
                   }
               }
           }
       
       }
       else
       {
           bSupported = false;
       }

       return bSupported;
   }
   
   /**
    * Checks update support on Windows, Linux, Solaris and Mac. The Mac text is tested before
    * Linux, and a host matching neither reaches the Solaris pair. Other hosts get false.
    */
   public static boolean checkAgentUpdateVersion(Host host)
    {
      	 String agentVersionsString = host.getFCAgentVersion();        	 
         String delims = ".- ";
         StringTokenizer tokenizer =
             new StringTokenizer(agentVersionsString, delims);
        
         boolean bSupported = false;
         if (host.isWindowsHost() || host.isLinuxHost()
             || host.isSolarisHost() || host.isMacOSXHost())
         {

	         	if (tokenizer.hasMoreTokens())
	         	{
	         		majorVersionString = tokenizer.nextToken(delims);
	             if (tokenizer.hasMoreTokens())
	             {
	                 mediumVersionString = tokenizer.nextToken(delims);

	                 if (tokenizer.hasMoreTokens())
	                 {
	                     minorVersionString = tokenizer.nextToken(delims);
	                     
	                     if (tokenizer.hasMoreTokens())
	                     {
	                         patchVersionString = tokenizer.nextToken(delims);
	                     }
	                 }
	             }
	         }

			 try 
			 {
				 iMinorVersion = Integer.parseInt(minorVersionString);
				 iPatchVersion = Integer.parseInt(patchVersionString);
			 } catch (Exception ex)
			 {
			 	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
			 }
			
				 // Windows needs 1279-42: "1.00.1279-41" fails and "1.00.1280-0" passes.
				 if (host.isWindowsHost())
				 {
				 	if (iMinorVersion > WINDOWS_MIN_UPDATE_MINOR_AGENT_VERSION)
					{
						bSupported = true;
					}
					else if (iMinorVersion == WINDOWS_MIN_UPDATE_MINOR_AGENT_VERSION)
					{
						if (iPatchVersion >= WINDOWS_MIN_UPDATE_PATCH_AGENT_VERSION)
						{
							bSupported = true;
						}
					}
				}
				else if (host.getOSType().indexOf("Mac OS X Power Macintosh") != -1)
				{
					if(iMinorVersion > MAC_MIN_UPDATE_MINOR_AGENT_VERSION)
					{
						bSupported = true;
					}
					else if (iMinorVersion == MAC_MIN_UPDATE_MINOR_AGENT_VERSION)
					{
						if (iPatchVersion >= MAC_MIN_UPDATE_PATCH_AGENT_VERSION)
						{
							bSupported = true;
						}
					}
				}
		   		else if (host.getOSType().indexOf("Linux")!=-1)
				{
					if (iMinorVersion > LINUX_MIN_UPDATE_MINOR_AGENT_VERSION)
					{
						bSupported = true;
					}
					else if(iMinorVersion == LINUX_MIN_UPDATE_MINOR_AGENT_VERSION)
					{
						if(iPatchVersion >= LINUX_MIN_UPDATE_PATCH_AGENT_VERSION)
						{
							bSupported = true;
						}
					}
				}
				else
				{
					if (iMinorVersion > SOLARIS_MIN_UPDATE_MINOR_AGENT_VERSION)
					{
						bSupported = true;
					}
					else if(iMinorVersion == SOLARIS_MIN_UPDATE_MINOR_AGENT_VERSION)
					{
						if(iPatchVersion >= SOLARIS_MIN_UPDATE_PATCH_AGENT_VERSION)
						{
							bSupported = true;
						}
					}
				}
		}
        else
        {
            bSupported = false;
        }

        return bSupported;
    }

    /**
     * Checks driver-version support for Windows (1280-3) and Solaris (1280-11) only. Each branch
     * parses and compares on its own, and any other host gets false without parsing.
     */
    public static boolean checkDriverVersionAgentVersion(Host host)
    {
    	String agentVersionsString = host.getFCAgentVersion();
        String delims = ".- ";
        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);
       
        boolean bSupported = false;
        
        if (host.isWindowsHost())
        {
        	if (tokenizer.hasMoreTokens())
            {
                majorVersionString = tokenizer.nextToken(delims);
                if (tokenizer.hasMoreTokens())
                {
                    mediumVersionString = tokenizer.nextToken(delims);

                    if (tokenizer.hasMoreTokens())
                    {
                        minorVersionString = tokenizer.nextToken(delims);
                        
                        if (tokenizer.hasMoreTokens())
                        {
                            patchVersionString = tokenizer.nextToken(delims);
                        }
                    }
                }
            }

            try
            {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            }
            catch (Exception ex)
            {
            	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
            }
          
        	// Already guaranteed by the branch above, so the comparison always runs once this
        	// branch is entered.
        	if (host.isWindowsHost())
            {
	            if (iMinorVersion > WINDOWS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION)
	            {
	                bSupported = true;
	            }
	            else if (iMinorVersion == WINDOWS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION)
	            {
	                if (iPatchVersion >= WINDOWS_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION)
	                {
	                    bSupported = true;
	                }
	            }
            }
	    }
        else if (host.isSolarisHost())
        {
        	if (tokenizer.hasMoreTokens())
            {
                majorVersionString = tokenizer.nextToken(delims);
                if (tokenizer.hasMoreTokens())
                {
                    mediumVersionString = tokenizer.nextToken(delims);

                    if (tokenizer.hasMoreTokens())
                    {
                        minorVersionString = tokenizer.nextToken(delims);
                        
                        if (tokenizer.hasMoreTokens())
                        {
                            patchVersionString = tokenizer.nextToken(delims);
                        }
                    }
                }
            }

            try
            {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            }
            catch (Exception ex)
            {
            	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
            }
            // As in the Windows branch, this test repeats the branch condition. "1.00.1280-10"
            // fails here because 10 < 11.
            if (host.isSolarisHost())
            {
	            if (iMinorVersion > SOLARIS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION)
	            {
	                bSupported = true;
	            }
	            else if (iMinorVersion == SOLARIS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION)
	            {
	                if (iPatchVersion >= SOLARIS_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION)
	                {
	                    bSupported = true;
	                }
	            }
            }
	    }
        else
        {
            bSupported = false;
        }

        return bSupported;
    }
    
    /**
     * Checks driver-update support. It parses first, then compares Windows (1280-3), Solaris
     * (1280-11) or Linux (1280-12) using the driver-version constants; any other host gets false.
     */
    public static boolean checkDriverUpdateAgentVersion(Host host)
    {
    	String agentVersionsString = host.getFCAgentVersion();
        
        String delims = ".- ";
        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);
       
        boolean bSupported = false;
        // The string is tokenized for every host, so the shared fields change even when the host
        // turns out to be unsupported.
        if (tokenizer.hasMoreTokens())
        {
        	majorVersionString = tokenizer.nextToken(delims);
            if (tokenizer.hasMoreTokens())
            {
                mediumVersionString = tokenizer.nextToken(delims);

                if (tokenizer.hasMoreTokens())
                {
                    minorVersionString = tokenizer.nextToken(delims);
                    
                    if (tokenizer.hasMoreTokens())
                    {
                        patchVersionString = tokenizer.nextToken(delims);
                    }
                }
            }
        }

        try
        {
            iMinorVersion = Integer.parseInt(minorVersionString);
            iPatchVersion = Integer.parseInt(patchVersionString);
        }
        catch (Exception ex)
        {
        	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
        }
      
        if (host.isWindowsHost())
        {
            if (iMinorVersion > WINDOWS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION)
            {
                bSupported = true;
            }
            else if (iMinorVersion == WINDOWS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION)
            {
                if (iPatchVersion >= WINDOWS_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION)
                {
                    bSupported = true;
                }
            }
        }
        else if (host.isSolarisHost())
        {
	         if (iMinorVersion > SOLARIS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION)
	         {
	             bSupported = true;
	         }
	         else if (iMinorVersion == SOLARIS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION)
	         {
	             if (iPatchVersion >= SOLARIS_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION)
	             {
	                 bSupported = true;
	             }
	         }
        }
        else if (host.isLinuxHost())
        {
        	if (iMinorVersion > LINUX_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION)
	        {
	             bSupported = true;
	        }
	        else if (iMinorVersion == LINUX_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION)
	        {
	             if (iPatchVersion >= LINUX_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION)
	             {
	                  bSupported = true;
	             }
	        }
	    }
        else
        {
            bSupported = false;
        }

        return bSupported;
    }    
      
   /**
    * Checks agent-update support. It parses first, then compares Windows (1280-45), Solaris
    * (1280-15) or Linux (1280-16); Mac and other hosts get false.
    */
   public static boolean checkAgentUpdateAgentVersion(Host host)
    {
    	String agentVersionsString = host.getFCAgentVersion();
        
        String delims = ".- ";

        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);
       
        boolean bSupported = false;
	        
	    if (tokenizer.hasMoreTokens())
	    {
	    	majorVersionString = tokenizer.nextToken(delims);
	        if (tokenizer.hasMoreTokens())
	        {
	            mediumVersionString = tokenizer.nextToken(delims);
	
	            if (tokenizer.hasMoreTokens())
	            {
	                minorVersionString = tokenizer.nextToken(delims);
	                
	                if (tokenizer.hasMoreTokens())
	                {
	                    patchVersionString = tokenizer.nextToken(delims);
	                }
	            }
	        }
	    }
	
	    // A failed parse warns and compares with the ints left by an earlier call.
	    try
	    {
	        iMinorVersion = Integer.parseInt(minorVersionString);
	        iPatchVersion = Integer.parseInt(patchVersionString);
	    }
	    catch (Exception ex)
	    {
	    	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
	    }
	  
	    if (host.isWindowsHost())
	    {
	        if (iMinorVersion > WINDOWS_MIN_AGENT_UPDATE_MINOR_AGENT_VERSION)
	        {
	            bSupported = true;
	        }
	        else if (iMinorVersion == WINDOWS_MIN_AGENT_UPDATE_MINOR_AGENT_VERSION)
	        {
	            if (iPatchVersion >= WINDOWS_MIN_AGENT_UPDATE_PATCH_AGENT_VERSION)
	            {
	                bSupported = true;
	            }
	        }
	    }
	    else if (host.isSolarisHost())
	    {
	         if (iMinorVersion > SOLARIS_MIN_AGENT_UPDATE_MINOR_AGENT_VERSION)
	         {
	             bSupported = true;
	         }
	         else if (iMinorVersion == SOLARIS_MIN_AGENT_UPDATE_MINOR_AGENT_VERSION)
	         {
	             if (iPatchVersion >= SOLARIS_MIN_AGENT_UPDATE_PATCH_AGENT_VERSION)
	             {
	                 bSupported = true;
	             }
	         }
	    }
	    else if (host.isLinuxHost())
	    {
	    	if (iMinorVersion > LINUX_MIN_AGENT_UPDATE_MINOR_AGENT_VERSION)
	        {
	             bSupported = true;
	        }
	        else if (iMinorVersion == LINUX_MIN_AGENT_UPDATE_MINOR_AGENT_VERSION)
	        {
	             if (iPatchVersion >= LINUX_MIN_AGENT_UPDATE_PATCH_AGENT_VERSION)
	             {
	                  bSupported = true;
	             }
	        }
	    }
	    else
	    {
	        bSupported = false;
	    }
	
	    return bSupported;
	}

	/**
	 * Checks remote-alias support for Windows, Linux, Solaris and Mac; any other host keeps the
	 * initial false. Mac hosts are compared against the Linux pair.
	 */
	public static boolean checkRemoteAliasVersion(Host host)
    {
        String agentVersionsString = host.getFCAgentVersion();
        String delims = ".- ";
        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);
       
        boolean bSupported = false;

        if (host.isWindowsHost() || host.isLinuxHost()
            || host.isSolarisHost() || host.isMacOSXHost())
        {

            if (tokenizer.hasMoreTokens())
            {
                majorVersionString = tokenizer.nextToken(delims);
                if (tokenizer.hasMoreTokens())
                {
                    mediumVersionString = tokenizer.nextToken(delims);

                    if (tokenizer.hasMoreTokens())
                    {
                        minorVersionString = tokenizer.nextToken(delims);
                                                                                    
                        if (tokenizer.hasMoreTokens())
                        {
                            patchVersionString =  tokenizer.nextToken(delims);
                        }
                    }
                }
            }
        
            // Parse failures warn; comparison continues on whatever ints are set.
            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception ex)
            {
            	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
            }

            // Windows needs 1280-2: "1.00.1280-1" fails and "1.00.1279-99" fails on minor.
            if (host.isWindowsHost())
            {
                if (iMinorVersion > WINDOWS_MIN_REMOTEALIAS_MINOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if (iMinorVersion == WINDOWS_MIN_REMOTEALIAS_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= WINDOWS_MIN_REMOTEALIAS_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
            else if (host.isLinuxHost())
            {
            	if (iMinorVersion > LINUX_MIN_REMOTEALIAS_MINOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if (iMinorVersion == LINUX_MIN_REMOTEALIAS_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= LINUX_MIN_REMOTEALIAS_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
                }
            else if (host.isMacOSXHost())
            {
            	if (iMinorVersion > LINUX_MIN_REMOTEALIAS_MINOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if (iMinorVersion == LINUX_MIN_REMOTEALIAS_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= LINUX_MIN_REMOTEALIAS_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
                }
            else
            {
            	if (iMinorVersion > SOLARIS_MIN_REMOTEALIAS_MINOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if (iMinorVersion == SOLARIS_MIN_REMOTEALIAS_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= SOLARIS_MIN_REMOTEALIAS_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
                }
        } 
        return bSupported;
   }
   
    /**
     * Checks target link speed support for Windows (1280-11), Linux (1280-4) and Solaris (1280-6).
     * Other hosts keep the initial false and are never parsed.
     */
    public static boolean checkTargetLinkSpeedVersion(Host host)
    {
    	String agentVersionsString = host.getFCAgentVersion();
        String delims = ".- ";
        StringTokenizer tokenizer =
            new StringTokenizer(agentVersionsString, delims);
       
        boolean bSupported = false;

        if (host.isWindowsHost() || host.isLinuxHost()
            || host.isSolarisHost())
        {

            if (tokenizer.hasMoreTokens())
            {
                majorVersionString = tokenizer.nextToken(delims);
                if (tokenizer.hasMoreTokens())
                {
                    mediumVersionString = tokenizer.nextToken(delims);

                    if (tokenizer.hasMoreTokens())
                    {
                        minorVersionString = tokenizer.nextToken(delims);
                                                                                    
                        if (tokenizer.hasMoreTokens())
                        {
                            patchVersionString =  tokenizer.nextToken(delims);
                        }
                    }
                }
            }
        
            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception ex)
            {
            	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
            }

            // Windows: "1.00.1280-10" fails on patch and "1.00.1281-0" passes on minor.
            if (host.isWindowsHost())
            {
                if (iMinorVersion > WINDOWS_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if (iMinorVersion == WINDOWS_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= WINDOWS_MIN_TARGET_LINK_SPEED_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
            }
            else if (host.isLinuxHost())
            {
            	if (iMinorVersion > LINUX_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION)
                {
                    bSupported = true;
                }
                else if (iMinorVersion == LINUX_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= LINUX_MIN_TARGET_LINK_SPEED_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
                }
                else if (host.isSolarisHost())
                {
                	if (iMinorVersion > SOLARIS_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION)
                {
                
                    bSupported = true;
                }
                else if (iMinorVersion == SOLARIS_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION)
                {
                    if (iPatchVersion >= SOLARIS_MIN_TARGET_LINK_SPEED_PATCH_AGENT_VERSION)
                    {
                        bSupported = true;
                    }
                }
               }   
           }
        return bSupported;
}

    /**
     * Checks NIC statistics support from the Ethernet agent version, split on dots. The split may
     * fill a fourth part into patchVersionString, which is never read here. The comparison uses
     * major, medium and minor against 1.1.4.
     */
    public static boolean checkNICStatsSupportVersion(Host host)
    {
    	final String agentVersionsString = host.getEthAgentVersion();
        final String delims = ".";
        StringTokenizer tokenizer = new StringTokenizer(agentVersionsString, delims);

        boolean bSupported = false;
        if (tokenizer.hasMoreTokens())
        {
            majorVersionString = tokenizer.nextToken(delims);
            if (tokenizer.hasMoreTokens())
            {
                mediumVersionString = tokenizer.nextToken(delims);

                if (tokenizer.hasMoreTokens())
                {
                    minorVersionString = tokenizer.nextToken(delims);
                   
                    if (tokenizer.hasMoreTokens())
                    {
                        patchVersionString = tokenizer.nextToken(delims);
                    }
                }
            }
        }

        // All three parts go through removeLeadingZeros before parsing. A failure warns, and the
        // comparison below still runs on leftover ints.
        try
        {
        	/*
        	 * strip leading zeros of the major, minor and medium versions before parsing
        	 */
        	majorVersionString = GeneralUtils.removeLeadingZeros(majorVersionString);
        	minorVersionString = GeneralUtils.removeLeadingZeros(minorVersionString);
        	mediumVersionString = GeneralUtils.removeLeadingZeros(mediumVersionString);

            iMajorVersion = Integer.parseInt(majorVersionString);
        	iMinorVersion = Integer.parseInt(minorVersionString);
            iMediumVersion = Integer.parseInt(mediumVersionString);
        }
        catch (Exception ex)
        {
        	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
        }

        // A major above 1 passes at once: "2.00.00" is true.
        if(iMajorVersion > STATS_SUPPORT_MAJOR_ETH_AGENT_VERSION)
        {
            bSupported = true;
        } 
        else if(iMediumVersion >= STATS_SUPPORT_MEDIUM_ETH_AGENT_VERSION)
        {
            if( (iMediumVersion == STATS_SUPPORT_MEDIUM_ETH_AGENT_VERSION) &&
                (iMinorVersion < STATS_SUPPORT_MINOR_ETH_AGENT_VERSION) )
            {
                bSupported = false;
            } 
            else
            {
                bSupported = true;
            }
        }
        return bSupported;    	
    }    

/**
 * Checks FC firmware dump support and returns null when the FC agent is new enough. Otherwise it
 * returns a message naming the platform's minimum version, or the parse error. Progress is traced
 * at level 400 through FlashValidator.
 */
public static String checkFCFirmwareDumpSupportAgentVersion(Host host)
    {  	
    	final String agentVersionsString = host.getFCAgentVersion();
    	String outString = "The minimum agent version for supporting FC Firmware dump for ";
    	String miniAgentVersion = "";
    	FlashValidator.getService().traceAt(400,
	    		"SupportedAgentVersions/checkFCFirmwareDumpSupportAgentVersion agentVersionsString: " +agentVersionsString,
	        	CallBackUtil.callBackTrace);
        final String delims = ".- ";
        StringTokenizer tokenizer = new StringTokenizer(agentVersionsString, delims);

        boolean bSupported = false;
        // The split on ".- " gives major, medium, minor and patch; this trace records all four raw
        // tokens before any parsing.
        if (tokenizer.hasMoreTokens())
        {
            majorVersionString = tokenizer.nextToken(delims);
            if (tokenizer.hasMoreTokens())
            {
                mediumVersionString = tokenizer.nextToken(delims);

                if (tokenizer.hasMoreTokens())
                {
                    minorVersionString = tokenizer.nextToken(delims);
                   
                    if (tokenizer.hasMoreTokens())
                    {
                        patchVersionString = tokenizer.nextToken(delims);
                    }
                }
            }
        }
        
        FlashValidator.getService().traceAt(400,
    		"SupportedAgentVersions/checkFCFirmwareDumpSupportAgentVersion majorVersionString: " + majorVersionString 
    		+ ", mediumVersionString: " + mediumVersionString +
    		", minorVersionString: " + minorVersionString + ", patchVersionString: " + patchVersionString,
        	CallBackUtil.callBackTrace);

        // Only minor and patch are stripped and parsed. Major and medium are traced but never
        // compared, so "2.00.1283-22" and "1.00.1283-22" give the same answer.
        try
        {
		   /*
		    * strip leading zeros of the fibre channel agent minor and patch versions before parsing
		    */
        	minorVersionString = GeneralUtils.removeLeadingZeros(minorVersionString);
        	patchVersionString = GeneralUtils.removeLeadingZeros(patchVersionString);
        	FlashValidator.getService().traceAt(400,
        		"SupportedAgentVersions/checkFCFirmwareDumpSupportAgentVersion after removing leading zeros majorVersionString: " + majorVersionString 
        		+ ", mediumVersionString: " + mediumVersionString +
        		", patchVersionString: " + patchVersionString,
            	CallBackUtil.callBackTrace);
        	iMinorVersion = Integer.parseInt(minorVersionString);
            iPatchVersion = Integer.parseInt(patchVersionString);
        	FlashValidator.getService().traceAt(400,
    			"SupportedAgentVersions/checkFCFirmwareDumpSupportAgentVersion iMinorVersion: " + iMinorVersion
    			+ ", iPatchVersion: " + iPatchVersion,
            	CallBackUtil.callBackTrace);

        }
        catch (final Exception ex)
        {
    	    FlashValidator.getService().traceAt(400,
    			"SupportedAgentVersions/checkFCFirmwareDumpSupportAgentVersion/Unable to parse minor and patch versions.  Exception " + ex.getMessage() + ", caused by: " + ex.getCause(),
            	CallBackUtil.callBackTrace);
        	// Returns the exception text instead of null, so a caller treating non-null as
        	// unsupported sees a parse failure as unsupported.
        	return "Unable to parse minor and patch versions.  Exception " + ex.getMessage() + ", caused by: " + ex.getCause(); 
        } 
        boolean isWindowHost = host.isWindowsHost();
        boolean isLinuxHost = host.isLinuxHost();
        boolean isSolarisHost = host.isSolarisHost();
        // Windows needs 1283-22. With "1.00.1283-21" the patch 21 < 22 sets the message to "Window
        // is 1.00.1283-22"; with "1.00.1284-0" the minor passes.
        if (isWindowHost)
        {
        	if(iMinorVersion > WINDOW_SUPPORT_FIRMWARE_DUMP_MINOR_FC_AGENT_VERSION)
        	{
        		bSupported = true;
        	}
        	else if(iMinorVersion == WINDOW_SUPPORT_FIRMWARE_DUMP_MINOR_FC_AGENT_VERSION)
    		{
        		if(iPatchVersion >= WINDOW_SUPPORT_FIRMWARE_DUMP_PATCH_FC_AGENT_VERSION)
        			bSupported = true;
            	else
            		miniAgentVersion ="Window is " +  WINDOW_SUPPORT_FIRMWARE_DUMP_MINIMUM_FC_AGENT_VERSION_STRING;
        	}
        	else
        		miniAgentVersion ="Window is " +  WINDOW_SUPPORT_FIRMWARE_DUMP_MINIMUM_FC_AGENT_VERSION_STRING;
        }
        	
        else if (isLinuxHost)
        {
        	if(iMinorVersion > LINUX_SUPPORT_FIRMWARE_DUMP_MINOR_FC_AGENT_VERSION)
        	{
        		bSupported = true;
        	}
        	else if(iMinorVersion == LINUX_SUPPORT_FIRMWARE_DUMP_MINOR_FC_AGENT_VERSION)
    		{
        		if(iPatchVersion >= LINUX_SUPPORT_FIRMWARE_DUMP_PATCH_FC_AGENT_VERSION)
                	bSupported = true;
                else
                	miniAgentVersion ="Linux is " + LINUX_SUPPORT_FIRMWARE_DUMP_MINIMUM_FC_AGENT_VERSION_STRING;
        	}
        	else miniAgentVersion ="Linux is " + LINUX_SUPPORT_FIRMWARE_DUMP_MINIMUM_FC_AGENT_VERSION_STRING;
        }  	
        else if (isSolarisHost)
        {
        	if(iMinorVersion > SOLARIS_SUPPORT_FIRMWARE_DUMP_MINOR_FC_AGENT_VERSION)
        	{
        		bSupported = true;
        	}
        	else if(iMinorVersion == SOLARIS_SUPPORT_FIRMWARE_DUMP_MINOR_FC_AGENT_VERSION)
    		{
        		if(iPatchVersion >= SOLARIS_SUPPORT_FIRMWARE_DUMP_PATCH_FC_AGENT_VERSION)
        			bSupported = true;
            	else miniAgentVersion ="Solaris is " + SOLARIS_SUPPORT_FIRMWARE_DUMP_MINIMUM_FC_AGENT_VERSION_STRING;
        	}
        	else miniAgentVersion ="Solaris is " + SOLARIS_SUPPORT_FIRMWARE_DUMP_MINIMUM_FC_AGENT_VERSION_STRING;
        }
        else miniAgentVersion ="unknown platform cannot be supported.";
        // The message is always built and then replaced by null when supported. For example, a
        // Linux host at 1281-30 returns the prefix followed by "Linux is 1.00.1281-31".
        String retString=  "" + outString + miniAgentVersion;
        if(bSupported) 
        	retString = null; 
      	FlashValidator.getService().traceAt(400,
                	"SupportedAgentVersions/checkFCFirmwareDumpSupportAgentVersion ends with bSupported: " + bSupported + ",  retString: " + retString,
                	CallBackUtil.callBackTrace);
        return retString;
    }

/**
 * Checks Ethernet mini dump support and returns null when supported. Otherwise it returns a
 * message with the platform's minimum, or the parse error. Only major and minor are parsed; the
 * medium token is traced but never compared.
 */
public static String checkEthernetMiniDumpSupportAgentVersion(Host host)
    {  	
    	final String agentVersionsString = host.getEthAgentVersion();
    	String outString = "The minimum agent version for supporting Ethernet miin dump for ";
    	String miniAgentVersion = "";
    	FlashValidator.getService().traceAt(400,
	    		"SupportedAgentVersions/checkEthernetMiniDumpSupportAgentVersion agentVersionsString: " +agentVersionsString,
	        	CallBackUtil.callBackTrace);
        final String delims = ".- ";
        StringTokenizer tokenizer = new StringTokenizer(agentVersionsString, delims);

        boolean bSupported = false;
        // Tokenizing on ".- " gives up to four parts, but only the first and third are parsed
        // below.
        if (tokenizer.hasMoreTokens())
        {
            majorVersionString = tokenizer.nextToken(delims);
            if (tokenizer.hasMoreTokens())
            {
                mediumVersionString = tokenizer.nextToken(delims);

                if (tokenizer.hasMoreTokens())
                {
                    minorVersionString = tokenizer.nextToken(delims);
                   
                    if (tokenizer.hasMoreTokens())
                    {
                        patchVersionString = tokenizer.nextToken(delims);
                    }
                }
            }
        }
        
        FlashValidator.getService().traceAt(400,
    		"SupportedAgentVersions/checkEthernetMiniDumpSupportAgentVersion majorVersionString: " + majorVersionString 
    		+ ", mediumVersionString: " + mediumVersionString +
    		", minorVersionString: " + minorVersionString + ", patchVersionString: " + patchVersionString,
        	CallBackUtil.callBackTrace);

        // Major is parsed before minor. A bad major throws before minor is stripped, and the
        // method returns the error text immediately.
        try
        {
		   /*
		    * strip leading zeros of the ethernet agent major and minor versions before parsing
		    */
            majorVersionString = GeneralUtils.removeLeadingZeros(majorVersionString);
            iMajorVersion = Integer.parseInt(majorVersionString);
        	minorVersionString = GeneralUtils.removeLeadingZeros(minorVersionString);
        	FlashValidator.getService().traceAt(400,
        		"SupportedAgentVersions/checkEthernetMiniDumpSupportAgentVersion after removing leading zeros majorVersionString: " + majorVersionString 
        		+ ", mediumVersionString: " + mediumVersionString +
        		", minorVersionString: " + minorVersionString +
        		", patchVersionString: " + patchVersionString,
            	CallBackUtil.callBackTrace);
        	iMinorVersion = Integer.parseInt(minorVersionString);
        	FlashValidator.getService().traceAt(400,
    			"SupportedAgentVersions/checkEthernetMiniDumpSupportAgentVersion iMinorVersion: " + iMinorVersion,  
            	CallBackUtil.callBackTrace);

        }
        catch (final Exception ex)
        {
    	    FlashValidator.getService().traceAt(400,
    			"SupportedAgentVersions/checkEthernetMiniDumpSupportAgentVersion/Unable to parse minor and patch versions.  Exception " + ex.getMessage() + ", caused by: " + ex.getCause(),
            	CallBackUtil.callBackTrace);
        	// As in the FC dump check, a parse failure yields a non-null string rather than null.
        	return "Unable to parse minor and patch versions.  Exception " + ex.getMessage() + ", caused by: " + ex.getCause(); 
        } 
        boolean isWindowHost = host.isWindowsHost();
        boolean isLinuxHost = host.isLinuxHost();
        boolean isSolarisHost = host.isSolarisHost();
        // Any major above 1 passes on every platform without looking at the minor, so "2.00.001"
        // is supported even on a host that is none of the three.
        if(iMajorVersion > SUPPORT_MINI_DUMP_MAJOR_ETHERNET_AGENT_VERSION)
        {
        	bSupported = true;
        }
        else if (isWindowHost)
        {
        	if(iMinorVersion >= WINDOW_SUPPORT_MINI_DUMP_MINOR_ETHERNET_AGENT_VERSION)
        	{
        		bSupported = true;
        	}
        	else miniAgentVersion ="Window is " + WINDOW_SUPPORT_MINI_DUMP_MINIMUM_ETHERNET_AGENT_VERSION_STRING;
        }
        	
        else if (isLinuxHost)
        {
        	if(iMinorVersion >= LINUX_SUPPORT_MINI_DUMP_MINOR_ETHERNET_AGENT_VERSION)
        	{
        		bSupported = true;
        	}
        	else miniAgentVersion ="Linux is " + LINUX_SUPPORT_MINI_DUMP_MINIMUM_ETHERNET_AGENT_VERSION_STRING;
        }  	
        else if (isSolarisHost)
        {
        	if(iMinorVersion >= SOLARIS_SUPPORT_MINI_DUMP_MINOR_ETHERNET_AGENT_VERSION)
        	{
        		bSupported = true;
        	}
        	else miniAgentVersion ="Solaris is " + SOLARIS_SUPPORT_MINI_DUMP_MINIMUM_ETHERNET_AGENT_VERSION_STRING;
        }
        else miniAgentVersion ="unknown platform cannot be supported.";
        
        // Null is returned when supported. The closing trace reuses the FC dump method's label, so
        // trace output from both checks shares that text.
        String retString=  "" + outString + miniAgentVersion;
        if(bSupported) 
        	retString = null; 
      	FlashValidator.getService().traceAt(400,
                	"SupportedAgentVersions/checkFCFirmwareDumpSupportAgentVersion ends with bSupported: " + bSupported + ",  retString: " + retString,
                	CallBackUtil.callBackTrace);
        return retString;
    }


/**
 * Checks Ethernet agent update support from the Ethernet version, split on dots into major, medium
 * and minor. It compares against 1.1.160 or 2.0.3 through isAgentSupported, depending on the
 * parsed major. Unlike most checks here, it returns false as soon as parsing fails.
 */
public static boolean checkEthernetAgentUpdateSupportedVersion(Host host)	
{
	String agentVersionsString = host.getEthAgentVersion();
	String delims = ".";
	StringTokenizer tokenizer =
	new StringTokenizer(agentVersionsString, delims);
	
	// Only three tokens are read; a fourth dot-separated part is ignored.
	if (tokenizer.hasMoreTokens())
	{
		majorVersionString = tokenizer.nextToken(delims);
		if (tokenizer.hasMoreTokens())
		{
			mediumVersionString = tokenizer.nextToken(delims);
	
			if (tokenizer.hasMoreTokens())
			{
				minorVersionString = tokenizer.nextToken(delims);
			}
		}
	}
	
	try {
		majorVersionString = GeneralUtils.removeLeadingZeros(majorVersionString);
	    minorVersionString = GeneralUtils.removeLeadingZeros(minorVersionString);
	    
	    iMajorVersion = Integer.parseInt(majorVersionString);
	    iMinorVersion = Integer.parseInt(minorVersionString);
	    iMediumVersion = Integer.parseInt(mediumVersionString);
	    
	} catch (Exception ex) 
	{
		FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
		// Returning here keeps isAgentSupported from ever comparing leftover ints from an earlier
		// call.
		return false;
	}
	boolean isSupported;
	// This choice reads iMajorVersion as just parsed, since a parse failure returns false above.
	// "1.01.160" passes and "1.01.159" fails, and on major 2 "2.00.03" passes and
	// "2.00.02" fails.
	if(iMajorVersion <2)
	{
		isSupported = isAgentSupported(ETHERNET_AGENT_UPDATE_MAJOR_VERSION,
			  ETHERNET_AGENT_UPDATE_MEDIUM_VERSION,
			  ETHERNET_AGENT_UPDATE_MINOR_VERSION);
	}
	else {
		isSupported = isAgentSupported(ETHERNET_AGENT_UPDATE_MAJOR_VERSION_2,
				  ETHERNET_AGENT_UPDATE_MEDIUM_VERSION_2,
				  ETHERNET_AGENT_UPDATE_MINOR_VERSION_2);
	}
	
    return isSupported;
}

/**
 * Compares the shared iMajorVersion, iMediumVersion and iMinorVersion, as set by the caller's
 * latest parse, against the three arguments in lexicographic order. With 2,0,34: "2.00.34" is
 * true, "2.00.33" is false, "2.01.00" is true, "3.00.00" is true and "1.99.99" is false.
 */
public static boolean isAgentSupported(int majorVersion, int mediumVersion, int minorVersion)
{
    boolean bSupported = false;
    // A higher major passes regardless of medium and minor.
    if (iMajorVersion > majorVersion)
    {
        bSupported = true;
    }
    else if (iMajorVersion == majorVersion && iMediumVersion >= mediumVersion)
    {
        if (iMediumVersion == mediumVersion && iMinorVersion < minorVersion)
        {
            bSupported = false;
        } else
        {
            bSupported = true;
        }
    }
    return bSupported;
}

/**
 * Checks port alias sync support from the Ethernet version against 2.0.32. The major, medium and
 * minor are parsed from the dot-split string and compared through isAgentSupported.
 */
public static boolean isPortAliasSyncSupported(Host host)	
{
	String agentVersionsString = host.getEthAgentVersion();
	String delims = ".";
	StringTokenizer tokenizer =
	new StringTokenizer(agentVersionsString, delims);
	
	if (tokenizer.hasMoreTokens())
	{
		majorVersionString = tokenizer.nextToken(delims);
		if (tokenizer.hasMoreTokens())
		{
			mediumVersionString = tokenizer.nextToken(delims);
	
			if (tokenizer.hasMoreTokens())
			{
				minorVersionString = tokenizer.nextToken(delims);
			}
		}
	}
	
	// A failed parse only warns. isAgentSupported then compares whichever ints this call or an
	// earlier one left.
	try {
		majorVersionString = GeneralUtils.removeLeadingZeros(majorVersionString);
	    minorVersionString = GeneralUtils.removeLeadingZeros(minorVersionString);
	    
	    iMajorVersion = Integer.parseInt(majorVersionString);
	    iMinorVersion = Integer.parseInt(minorVersionString);
	    iMediumVersion = Integer.parseInt(mediumVersionString);
	    
	} catch (Exception ex) 
	{
		FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
	}
	// "2.00.32" passes, "2.00.31" fails on minor, and "1.05.99" fails on major.
	boolean isSupported = isAgentSupported(ETHERNET_PORT_ALIAS_SYNC_MAJOR_VERSION,
										   ETHERNET_PORT_ALIAS_SYNC_MEDIUM_VERSION,
										   ETHERNET_PORT_ALIAS_SYNC_MINOR_VERSION);
	
    return isSupported;
}

/**
 * Checks support for the new VFC design from the FC version, for any host platform. Major, minor
 * and patch are compared against 2, 1283 and 49; the medium token is read but never compared.
 */
public static boolean checkVFCNewDesignSupport(Host host)
{
	String agentVersionsString = host.getFCAgentVersion();
    String delims = ".- ";
    StringTokenizer tokenizer =
        new StringTokenizer(agentVersionsString, delims);

    boolean bSupported = false;
    // The split on ".- " gives major, medium, minor and patch, and medium takes no part in the
    // answer.
    if (tokenizer.hasMoreTokens())
    {
        majorVersionString = tokenizer.nextToken(delims);
        if (tokenizer.hasMoreTokens())
        {
            mediumVersionString = tokenizer.nextToken(delims);

            if (tokenizer.hasMoreTokens())
            {
                minorVersionString = tokenizer.nextToken(delims);
                
                if (tokenizer.hasMoreTokens())
                {
                    patchVersionString = tokenizer.nextToken(delims);
                }
            }
        }
    }

    // All three compared parts are stripped and parsed. A failure warns, and the comparison below
    // runs on leftover ints.
    try
    {
    	minorVersionString = GeneralUtils.removeLeadingZeros(minorVersionString);
    	patchVersionString = GeneralUtils.removeLeadingZeros(patchVersionString);
        majorVersionString = GeneralUtils.removeLeadingZeros(majorVersionString);
    	iMajorVersion = Integer.parseInt(majorVersionString);
    	iMinorVersion = Integer.parseInt(minorVersionString);
        iPatchVersion = Integer.parseInt(patchVersionString);
    }
    catch (Exception ex)
    {
    	FlashValidator.getService().warn("Unable to parse minor and patch versions.", callBackTrace);
    }

    // A major above 2 passes at once, so "3.00.0001-0" is true regardless of minor and patch.
    if(iMajorVersion >WINDOW_NEW_VFC_DESIGN_SUPPORT_MAJOR_FC_AGENT_VERSION) { 
    	
    	bSupported = true;
    }
    else
    {
        // A major below 2 gives false. For major 2, minor is compared before patch. With minor
        // 1283 and patch 49: "2.00.1283-49" gives true and "2.00.1282-49" gives false.
        // "2.00.1200-50" gives false because its minor is below 1283, and "2.00.1300-10" gives
        // true because its minor is above.
        if (iMajorVersion == WINDOW_NEW_VFC_DESIGN_SUPPORT_MAJOR_FC_AGENT_VERSION && iMinorVersion >= WINDOW_NEW_VFC_DESIGN_SUPPORT_MINOR_FC_AGENT_VERSION)
        {
            if (iMinorVersion == WINDOW_NEW_VFC_DESIGN_SUPPORT_MINOR_FC_AGENT_VERSION && iPatchVersion < WINDOW_NEW_VFC_DESIGN_SUPPORT_PATCH_FC_AGENT_VERSION)
            {
                bSupported = false;
            }
            else
            {
                bSupported = true;
            }
        }
    }
    return bSupported;
}

}
