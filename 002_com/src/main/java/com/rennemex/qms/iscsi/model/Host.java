/*
 * Models one managed host: its name, OS description, identity, and the HBAs and grouped super HBAs
 * attached to it. Each change to OS type, version or architecture recomputes a set of boolean OS
 * flags, which callers read instead of parsing strings. copy() brings this object in line with
 * another Host, updating existing HBA entries in place and trimming or extending the lists.
 * equals() and equalsSimple() compare hosts and write any differences to the trace log. The class
 * also caches whether the host's agent supports chunked files, and keeps the local Linux driver
 * version and boot time, reading and writing them through the local properties store.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostID;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.qms.iscsi.util.VersionCheckStatus;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

/////////////////////////////////////////////////////// Host
public class Host implements Serializable {
   /**
    * Fixed stream identity for serialization; changing it makes previously serialized Host objects
    * fail to deserialize.
    */
   static final long serialVersionUID = -910854434194975413L;

   //---------------------------------------------------------------
   // Instance Variables
   //---------------------------------------------------------------
   protected String m_HostName = "";
   /**
    * Holds the hashCode of m_HostName and is only written by setHostName, so any code that assigns
    * m_HostName directly leaves this value stale.
    */
   protected int    m_HostHashCodeID;
   protected String m_OSType  = "";
   protected String m_OSVersion = "";
   protected String m_Platform  = "";
   protected boolean m_IsPPCSystem = false;
   protected boolean m_IsSparcSystem = false;
   protected HostID m_HostUniqueID = null;
   /**
    * Raw list that getHBAList casts element by element to HBA, so it must contain only HBA
    * objects.
    */
   protected ArrayList m_HBAList;
   protected ArrayList m_SuperHBAList;
   protected FullHost m_rpcHost = null;
   /**
    * The current driver version and boot time come from the setters below, which trace them as set
    * by JNI; the last values are loaded from the properties store by getSavedAutoUpdateIOCTLInfo.
    */
   protected String   m_CurrentLinuxLocalHostDriverVersion = "";
   protected long     m_CurrentLinuxLocalHostOSBootTime = 0;
   protected String   m_LastLinuxLocalHostDriverVersion = "";
   protected long     m_LastLinuxLocalHostOSBootTime = 0;
   protected boolean  m_UnconfiguredPortsCheckNeeded = true;
   protected String   m_OSArchitecture = "";

   /**
    * Transient fields are skipped by serialization, and their initializers do not run on
    * deserialization, so a deserialized Host reads false, null or 0 here until a setter or copy()
    * assigns them.
    */
   protected transient boolean  m_isWindows = false;
   protected transient boolean  m_isLinux = false;
   protected transient boolean  m_isSolaris = false;
   protected transient boolean  m_isAIX   = false;
   protected transient boolean  m_isNetware = false;
   protected transient boolean  m_isSupportedOS = true;
   protected transient boolean  m_NoHBAsAvailable = false;
   protected transient boolean  m_isAtLeastOneValidBootcode = false;

   /**
    * Chip ID strings, kept free of duplicates by addValidBootcodeChipID.
    */
   protected transient ArrayList m_ValidBootcodeChipIDList = new ArrayList();

   /**
    * Read once when the class loads, defaulting to "HOST"; getTreeName prepends it to the host
    * name.
    */
   private static final String ISCSI_HOST_TREE_PREFIX =
                iSCSIConstants.getExtString("iscsi.tree.prefix.host", "HOST");

   private final String PROPERTY_FILE_OS_WINDOWS_RQMT  = "windows";
   private final String PROPERTY_FILE_OS_WINDOWS_STOR_RQMT  = "windows_stor";
   private final String PROPERTY_FILE_OS_LINUX_RQMT    = "linux";
   private final String PROPERTY_FILE_OS_LINUX_RQMT_26 = "linux26";
   private final String PROPERTY_FILE_OS_SOLARIS_RQMT  = "solaris";
   private final String PROPERTY_FILE_ALL_OS_RQMT      = "all_os";

   /**
    * Three-state cache values for chunked file support, where FEATURE_NOT_VERIFIED means no result
    * has been computed yet.
    */
   private final int FEATURE_NOT_SUPPORTED = -1;
   private final int FEATURE_NOT_VERIFIED  = 0;
   private final int FEATURE_SUPPORTED     = 1;

   private static final String LAST_LINUX_LOCAL_HOST_DRIVER_VERSION_KEY = "iscsi.locallinuxhost.last.driverversion";
   private static final String LAST_LINUX_LOCAL_HOST_LAST_BOOT_TIME_KEY = "iscsi.locallinuxhost.last.boottime";

   private static final String agentVersionChunkedFileRqmtString = "iscsi.ChunkedFile.AgentVersion.";
   /**
    * Read once when the class loads with a default of 0, which gives an empty requirements array
    * and a static loop that runs zero times.
    */
   private static int NUM_CHUNKEDFILE_AGENT_VER_ENTRY  = iSCSIConstants.getIntProperty(
                                                "iscsi.agent_chunckedfile.num_entries", 0);
   private static String[] CHUNKEDFILE_AGENT_RQMTS_IN_PROPERTY_FILE =
                                  new String[NUM_CHUNKEDFILE_AGENT_VER_ENTRY];

   //***These Variables do not need to be part of copy***//
   private transient int m_V2ChunkedFileAgentSupport = FEATURE_NOT_VERIFIED;

   static {
      // Keys are numbered from 1 but array slots from 0; with 2 entries, the key ending in "1"
      // fills slot 0 and the key ending in "2" fills slot 1.
      for ( int ii = 1; ii <= NUM_CHUNKEDFILE_AGENT_VER_ENTRY; ii++) {
          CHUNKEDFILE_AGENT_RQMTS_IN_PROPERTY_FILE[ii-1] =
           Utilities.getProperty(agentVersionChunkedFileRqmtString.
                                         concat(Integer.toString(ii)));
      }
   }

/**
 * All OS flags start false except m_isSupportedOS, which stays true until setOSType, setOSVersion
 * or setArchitecture runs setOSFlags.
 */
public Host() {
   m_HBAList = new ArrayList();
   m_SuperHBAList  = new ArrayList();
   m_HostUniqueID = new HostID();
   m_UnconfiguredPortsCheckNeeded = true;
}
public HostID getHostID() {
    return m_HostUniqueID;
}
public void addSuperHBA(SuperHBA superHBA) {
    m_SuperHBAList.add(superHBA);
}
public void setHostID(HostID hostid) {
    // Keeps the existing HostID object and calls its copy method, so the m_HostUniqueID reference
    // is never replaced.
    m_HostUniqueID.copy(hostid);
}
public int getHBACount() {
    return m_HBAList.size();
}
// Return the number of non software initiator HBAs in the HBA List
public int getHwHBACount() {
    HBA[] HbaList = getHBAList();
    int count = 0;
    for (int ii = 0; ii < HbaList.length; ii++) {
        if (!HbaList[ii].is_SW_INITIATOR()) {
            count++;
        }
    }
    return count;
}
/**
 * Checking before adding keeps the list free of duplicates, using String equality.
 */
public void addValidBootcodeChipID (String stringID) {
    if(!containsValidBootcodeChipID(stringID)) m_ValidBootcodeChipIDList.add(stringID);
}
public boolean containsValidBootcodeChipID (String stringID) {
   boolean doesContain = false;
   if(m_ValidBootcodeChipIDList.contains(stringID)) doesContain = true;
   return doesContain;
}
public void setAtLeastOneValidBootcode (boolean validBootcode) {
   m_isAtLeastOneValidBootcode = validBootcode;
}
public boolean getAtLeastOneValidBootcode() {
   return m_isAtLeastOneValidBootcode;
}
/**
 * Sets the HBA's back reference to this host; removeHBA removes the entry but does not clear that
 * reference.
 */
public void addHBA(HBA hba) {
    m_HBAList.add(hba);
    hba.setHost(this);
}
public void removeHBA(HBA hba){
    m_HBAList.remove(hba);
}
/**
 * Returns null for an out-of-range index instead of throwing.
 */
public HBA getHBA(int index) {
   HBA hba = null;
    if (index >= 0 && index < m_HBAList.size()) {
       hba = (HBA)m_HBAList.get(index);
    }
    return hba;
}
/**
 * The host counts as busy when any HBA reports a non-empty operation state string; an empty HBA
 * list gives false.
 */
public boolean isHostBusyWithOperation() {
boolean operationInProgress = false;

   HBA[] hbaList = getHBAList();
   if(hbaList != null && hbaList.length > 0) {
       for (int ii = 0 ; ii < hbaList.length ; ii++) {
         if (hbaList[ii].getOperationStateStr().length() > 0) {
            operationInProgress = true;
         }
      }
   }
    return operationInProgress;
}
/**
 * Builds a new array on each call, so reordering the array does not touch the list, but the HBA
 * objects in it are shared.
 */
public HBA[] getHBAList() {
    HBA[] hbas = new HBA[m_HBAList.size()];
    for (int i = 0; i < hbas.length; i++){
        hbas[i] = (HBA)m_HBAList.get(i);
    }
    return hbas;
}
public SuperHBA[] getSuperHBAList() {
    Object[] list = m_SuperHBAList.toArray();
    SuperHBA[] superHBAList = new SuperHBA[m_SuperHBAList.size()];
    for (int i = 0; i < superHBAList.length; i++) {
        superHBAList[i] = (SuperHBA)list[i];
    }
   return superHBAList;
}
public void clearHBAList() {
    m_HBAList.clear();
}
public void clearSuperHBAList() {
    m_SuperHBAList.clear();
}
/**
 * Sets the name through setHostName so the hash ID follows it. The OS strings are assigned
 * directly, so setOSFlags does not run; the PPC, Sparc and supported flags are copied from the
 * source instead. The Windows, Linux, Solaris, AIX and Netware flags, the FullHost, the driver
 * data and the bootcode data are not assigned here.
 */
public void copy(Host host) {
    setHostName(host.getHostName());
    m_OSType = host.getOSType();
    m_OSVersion = host.getOSVersion();
    m_Platform = host.getPlatform();
    m_HostUniqueID.copy(host.getHostID());
    HBA[] hbalist = host.getHBAList();
    copyHBAList(m_HBAList, hbalist);
    SuperHBA[] superList = host.getSuperHBAList();
    copySuperHBAList(m_SuperHBAList, superList);
    m_IsPPCSystem = host.isPPCSystem();
    m_IsSparcSystem = host.isSparcSystem();
    m_isSupportedOS = host.isSupportedOS();
    m_UnconfiguredPortsCheckNeeded = host.isUnconfigCheckNeeded();
    m_NoHBAsAvailable = host.noHBAsAvailable();
    m_OSArchitecture = host.getArchitecture();
}
/**
 * An overload, not an override of Object.equals(Object), so collections and other callers that
 * pass an Object do not use it. True needs the equalsSimple fields and the HBA arrays, compared by
 * IUtils with false as the third argument, to match.
 */
public boolean equals(Host otherHost) {
    boolean returnValue = false;
    if (otherHost != null && equalsSimple(otherHost) &&
        IUtils.objectArrayEqualsHBA(
          getHBAList(), otherHost.getHBAList(),false))
    {
        returnValue = true;
    }
    if ( returnValue == false && otherHost != null) {
        traceUnEqualValues(otherHost);
    } else if ( otherHost == null) {
        Trace.warn("Other Host Equals null in Host.equals()");
    }
    return returnValue;
}
/**
 * Compares name, OS type, OS version, platform and architecture with String.equals; on a mismatch
 * it traces the differences, and a null argument gives false with a warning.
 */
public boolean equalsSimple(Host otherHost){
    boolean returnValue = false;
    //Do not bother to compare HBA and HBA ports as this check only
    //addresses top level Host inconsistencies
    if (
        otherHost != null  &&
        m_HostName.equals(otherHost.getHostName()) &&
        m_OSType.equals(otherHost.getOSType()) &&
        m_OSVersion.equals(otherHost.getOSVersion()) &&
        m_Platform.equals(otherHost.getPlatform()) &&
        m_OSArchitecture.equals(otherHost.getArchitecture())
       )
    {
       returnValue = true;
    }
    if ( returnValue == false && otherHost != null) {
      traceUnEqualValues(otherHost);
    } else if ( otherHost == null) {
      Trace.warn("Other Host Equals null in Host.equals()");
    }
    return returnValue;
}
/**
 * Writes one warning per differing field among name, OS type, version and platform, then checks
 * the HBA lists whether or not those fields matched.
 */
public void traceUnEqualValues(Host otherHost) {
    Trace.warn("******************************************");
    Trace.warn("Un-Equal Objects At Host Level: ");

    if ( !(m_HostName.equals(otherHost.getHostName()))) {
       Trace.warn("\"" +m_HostName+ " NOT EQUAL TO \"" +otherHost.getHostName()+ "\"");
    }
    if (!(m_OSType.equals(otherHost.getOSType()))) {
       Trace.warn("\"" +m_OSType+ " NOT EQUAL TO \"" +otherHost.getOSType()+ "\"");
    }
    if (!(m_OSVersion.equals(otherHost.getOSVersion()))) {
       Trace.warn("\"" +m_OSVersion+ " NOT EQUAL TO \"" +otherHost.getOSVersion()+ "\"");
    }
    if (!(m_Platform.equals(otherHost.getPlatform()))) {
       Trace.warn("\"" +m_Platform+ " NOT EQUAL TO \"" +otherHost.getPlatform()+ "\"");
    }
    if (!(IUtils.objectArrayEqualsHBA(getHBAList(), otherHost.getHBAList(),false))) {
       Trace.warn("\"" +"HBA List NOT EQUAL TO \"" +"OtherHost HBA List\"");
    }
    Trace.warn("******************************************");
    Trace.warn("\n ");
}
/**
 * Changes the given list in place so it matches the source array's length and contents. With 3
 * existing entries and 1 source entry, entries 1 and 2 are removed and entry 0 copies the source.
 * With 1 existing and 3 source entries, entry 0 is updated and new HBAs with index 1 and 2 are
 * added. A new list made for a null argument only lives in the local parameter, and a null source
 * clears the list.
 */
public void copyHBAList(ArrayList outputArrayList, HBA[] hbalist) {
    HBA entry = null;
    if (hbalist != null) {
        if (outputArrayList == null) outputArrayList = new ArrayList();
        // The snapshot gives stable positions to remove by while the list itself shrinks.
        Object[] outputArray = outputArrayList.toArray();
        if (outputArray.length > hbalist.length) {
           for (int ii=hbalist.length; ii < outputArray.length; ii++) {
               outputArrayList.remove(outputArray[ii]);
            }
        }
        // A fresh snapshot after the removals, so the index check below sees the trimmed length.
        outputArray = outputArrayList.toArray();
        for (int ii=0; ii < hbalist.length; ii++) {
           if (ii < outputArray.length) {
              ((HBA)outputArray[ii]).copy(hbalist[ii]);
           } else {
              entry = new HBA(ii, this);
              entry.copy(hbalist[ii]);
              outputArrayList.add(entry);
           }
        }
    } else {
      if(outputArrayList != null) outputArrayList.clear();
      outputArrayList = null;
    }
}
/**
 * Follows the same trim, update and append steps as copyHBAList, for super HBAs.
 */
public void copySuperHBAList(ArrayList outputArrayList, SuperHBA[] shbalist) {
    SuperHBA entry = null;
    if (shbalist != null){
        if (outputArrayList == null) outputArrayList = new ArrayList();
        Object[] outputArray = outputArrayList.toArray();
        if (outputArray.length > shbalist.length){
           for (int ii=shbalist.length; ii < outputArray.length; ii++) {
               outputArrayList.remove(outputArray[ii]);
            }
        }
        outputArray = outputArrayList.toArray();
        for(int ii=0; ii < shbalist.length; ii++) {
           if (ii < outputArray.length){
              ((SuperHBA)outputArray[ii]).copy(shbalist[ii]);
           } else {
              // A new entry is built from the source's primary HBA and instance before copy()
              // fills in the rest.
              entry = new SuperHBA(shbalist[ii].getPrimaryHBA(), shbalist[ii].getInstance());
              entry.copy(shbalist[ii]);
              outputArrayList.add(entry);
           }
        }
    } else {
      if (outputArrayList != null) outputArrayList.clear();
      outputArrayList = null;
   }
}
public String getHostName() {
   return m_HostName;
   }
/**
 * Recomputes the cached hash ID at once, so a null name throws NullPointerException here.
 */
public void setHostName(String name) {
    m_HostName = name;
    m_HostHashCodeID = m_HostName.hashCode();
}
public String getOSType() {
   return m_OSType;
}
/**
 * Changing the OS type recomputes every OS flag from the current type, version and architecture.
 */
public void setOSType(String osType) {
   m_OSType = osType;
   setOSFlags();
}
/**
 * Runs after each change to OS type, version or architecture because PPC detection reads all
 * three. Whichever setter runs last decides the final flags. Branches are tested in order and the
 * first match wins, so a type naming both Linux and Windows counts as Linux. All OS, supported,
 * PPC and Sparc flags are reset on each run.
 */
private void  setOSFlags() {
// Set Boolean OS flags specific to OS Type - Used to make logic easier to read.
//Default state
   m_isSupportedOS = false;
   m_IsSparcSystem = false;
   m_IsPPCSystem = false;
   m_isWindows = false;
   m_isLinux = false;
   m_isSolaris = false;
   m_isAIX = false;
   m_isNetware = false;
// Set supported OS flags
   if (  m_OSType.indexOf("Linux") != -1   ||
         m_OSType.indexOf("LINUX") != -1   ||
         m_OSType.indexOf("linux") != -1
      ) {
      // Only the spellings "Linux", "LINUX" and "linux" match; other letter cases fall through to
      // the later branches.
      m_isLinux     = true;
      m_isSupportedOS = true;
      if (  m_OSType.indexOf("ppc") != -1   ||
            m_OSType.indexOf("PPC") != -1   ||
            m_OSVersion.indexOf("ppc") != -1||
            m_OSVersion.indexOf("PPC") != -1||
            m_OSArchitecture.indexOf("ppc")!=-1||
            m_OSArchitecture.indexOf("PPC")!=-1
         ) {
         // PPC is searched for in all three strings, so "ppc" in the architecture alone marks a
         // Linux host as PPC.
         m_IsPPCSystem = true;
      }
   } else if ( (m_OSType.indexOf("SunOS") != -1 ) ||
               (m_OSType.indexOf("Solaris") != -1 ) ||
               (m_OSType.indexOf("Sun") != -1 )
            ) {
            // The plain "Sun" test also matches any type containing "SunOS", so it alone decides
            // this branch.
            m_isSolaris = true;
            m_isSupportedOS = true;
            if ( m_OSType.indexOf("Sparc") != -1 ||
                 m_OSType.indexOf("SPARC") != -1
               ) {
               // Sparc is looked for only in the OS type, not in the version or architecture.
               m_IsSparcSystem = true;
           }
     } else if (m_OSType.startsWith("AIX")) {
               // AIX and Netware set only their own flag and are not marked supported, and they
               // must appear at the start of the type string.
               m_isAIX = true;
     } else if (m_OSType.startsWith("Netware")) {
               m_isNetware = true;
            } else if (  (m_OSType.indexOf("Windows") != -1) ||
                         (m_OSType.indexOf("Microsoft") != -1)
                      ) {
                     // A type matching none of the branches leaves every flag false, including the
                     // supported flag.
                     m_isWindows = true;
                     m_isSupportedOS = true;
   }


}
public boolean isWindows() {
   return m_isWindows;
}
public boolean isLinux() {
   return m_isLinux;
}
public boolean isPPCSystem() {
   return m_IsPPCSystem;
}
public boolean isSparcSystem() {
   return m_IsSparcSystem;
}
/**
 * Matches "2.6" anywhere in the version where it starts a version number, e.g. "2.6.18-8.el5".
 */
private static boolean containsK26(String version) {
   int idx = version.indexOf("2.6");
   while (idx != -1) {
      // Accepts a match at the start or after any character that is not a digit or a dot: "Linux
      // 2.6.9" matches, while "12.6" and "1.2.6" do not. The character after the match is not
      // checked.
      if (idx == 0 || !(Character.isDigit(version.charAt(idx - 1)) || version.charAt(idx - 1) == '.')) {
         return true;
      }
      // Moves one character past the rejected position so a later occurrence can still qualify.
      idx = version.indexOf("2.6", idx + 1);
   }
   return false;
}
/**
 * Needs both the Linux flag and a 2.6 version, so a Solaris host with "2.6" in its version returns
 * false.
 */
public boolean isLinuxK26() {
   boolean isLinuxK26 = false;
	if (isLinux() && containsK26(m_OSVersion)) {
      isLinuxK26 = true;
   }
 	return isLinuxK26;
}
public boolean isSolaris() {
   return m_isSolaris;
}
public boolean isAIX(){
   return m_isAIX;
}
public boolean isNetware(){
   return m_isNetware;
}
public String getOSVersion() {
   return m_OSVersion;
}
public void setOSVersion(String osVersion) {
   m_OSVersion = osVersion;
   setOSFlags();
}
public FullHost getFullHost() {
   return m_rpcHost;
}
/**
 * determineChunkedFileAgentSupport calls getFullHost() outside its try block, so this must be set
 * before isChunckFileSupported runs, or that call throws NullPointerException.
 */
public void setFullHost(FullHost rhost) {
   m_rpcHost = rhost;
}
public String getPlatform() {
   return m_Platform;
}
public void setPlatform(String plat) {
   m_Platform = plat;
}
public void setArchitecture(String st){
   m_OSArchitecture = st;
   setOSFlags();
}
public String getArchitecture(){
   return m_OSArchitecture;
}
public String getTreeName(){
   return  ISCSI_HOST_TREE_PREFIX + getHostName();
}
public int getHostHashCodeID(){
   return m_HostHashCodeID;
}
public boolean isSupportedOS(){
   return m_isSupportedOS;
}
public boolean isChunckFileSupported() {
   boolean supported = false;
   // Computes support only while the cache still holds FEATURE_NOT_VERIFIED; after that the stored
   // result is returned. The field is transient and is not reset by setFullHost.
   m_V2ChunkedFileAgentSupport =
          (m_V2ChunkedFileAgentSupport == FEATURE_NOT_VERIFIED) ?
          determineChunkedFileAgentSupport() : m_V2ChunkedFileAgentSupport;
   if (m_V2ChunkedFileAgentSupport == FEATURE_SUPPORTED) {
       supported = true;
    }
   return supported;
 }
 public int determineChunkedFileAgentSupport() {
   int isSupported = FEATURE_NOT_VERIFIED;
   // Active interface 0 is always treated as supported
   if ( getFullHost().getActiveInterface() == 0 ) {
      isSupported = FEATURE_SUPPORTED;
      return isSupported;
   }
   String minRqmt = "";
   // The agent version comes from the FullHost and is compared against the requirement strings
   // loaded when the class was built.
   String agentVersion = getFullHost().getAgentVersion();
   try {
      String OS_RQMT_STRING = "";
       OS_RQMT_STRING = PROPERTY_FILE_ALL_OS_RQMT;
       String boardModel = "all";
       // Always uses the all_os requirement key and the board model "all", so the OS type does not
       // affect the result.
       VersionCheckStatus versionStatus =
            IUtils.genericVersionSupportCheckPlusRqmt(
               agentVersion,CHUNKEDFILE_AGENT_RQMTS_IN_PROPERTY_FILE,
               OS_RQMT_STRING,boardModel);
       minRqmt = versionStatus.getMinRequirement();
       isSupported = (versionStatus.isFeatureSupported()) ?
                                 FEATURE_SUPPORTED : FEATURE_NOT_SUPPORTED;
   } catch (Exception e) {
       // A failure leaves FEATURE_NOT_VERIFIED, so isChunckFileSupported reports false and tries
       // again on its next call.
       Trace.traceAt(Trace.LEVEL_WARN, "Failed to Determine Chunked File Agent Support!\n"+
                          "Host: "+getHostName() +"\n"+
                          "OS Type: "+getOSType() + ", "+
                          "Min Rqmt: "+minRqmt + "\n");
   }
    return isSupported;
}
 public boolean isUnconfigCheckNeeded() {
   return m_UnconfiguredPortsCheckNeeded;
}
public void setUnconfigCheckNeeded(boolean checkNeeded) {
   m_UnconfiguredPortsCheckNeeded = checkNeeded;
}

/**
 * True as soon as any HBA reports isConfigured() false; an empty list gives false.
 */
public boolean hasUnconfiguredHbas() {
   boolean hasUnconfigured = false;
   HBA[] hbaPorts = getHBAList();
   if (hbaPorts != null) {
      for(int ii=0;ii < hbaPorts.length; ii++) {
         if ( hbaPorts[ii].isConfigured() == false) {
            hasUnconfigured = true;
         }
      }
   }
    return hasUnconfigured;
}
 public void setNoHBAsAvailable(boolean NoHBAsAvailable){
    m_NoHBAsAvailable = NoHBAsAvailable;
}

public boolean noHBAsAvailable(){
    return m_NoHBAsAvailable;
}
/**
 * Returns null when the software initiator preference is off or no HBA qualifies; otherwise it
 * returns the first software initiator in list order.
 */
public HBA getSwInitiatorHBA() {
   HBA returnHBA = null;
   if (IscsiTreeControl.instance().getPreferences().getSWInitiatorSupportEnable()) {
       HBA[] hbaList = getHBAList();
       if(hbaList != null && hbaList.length > 0) {
          for(int ii=0; ii < hbaList.length; ii++) {
               if (hbaList[ii].is_SW_INITIATOR()) {
                  returnHBA = hbaList[ii];
                  break;
                }
           }
       }
    }
   return returnHBA;

}
 public void  getSavedAutoUpdateIOCTLInfo() {
    // A missing property yields an empty string.
    m_LastLinuxLocalHostDriverVersion =(Utilities.getProperty(LAST_LINUX_LOCAL_HOST_DRIVER_VERSION_KEY, ""));
    Trace.traceAt(Trace.LEVEL_COM,"From Local Properties File: m_LastLinuxLocalHostDriverVersion="+
       m_LastLinuxLocalHostDriverVersion);
   try {
      // Default to no boot time
      String strLastBootTime = "0";
      // A missing key yields the "0" default, and an unparsable value such as "abc" makes
      // parseLong throw, which the catch turns into 0.
      strLastBootTime =(Utilities.getProperty(
         LAST_LINUX_LOCAL_HOST_LAST_BOOT_TIME_KEY, strLastBootTime));
      m_LastLinuxLocalHostOSBootTime = Long.parseLong(strLastBootTime);
    } catch (Exception ebt) {
     // force invalid time
     m_LastLinuxLocalHostOSBootTime = 0;
      ebt.printStackTrace();
      Trace.warn("Error getting Last Linux Boot Time(Host class): "+ebt.getMessage());
   }
    Trace.traceAt(Trace.LEVEL_COM,"From Local Properties File: m_LastLinuxLocalHostOSBootTime="+
          m_LastLinuxLocalHostOSBootTime);
 }
 public void setCurrentLinuxLocalHostDriverVersion (
                         String CurrentLinuxLocalHostDriverVersion) {
   Trace.traceAt(Trace.LEVEL_COM,"Set by JNI: CurrentLinuxLocalHostDriverVersion="+
          CurrentLinuxLocalHostDriverVersion);
   //Trim version string returned from jni
   StringTokenizer token =
        new StringTokenizer( CurrentLinuxLocalHostDriverVersion," ");
   // Keeps only the first space-separated token, so "5.0.1 build" becomes "5.0.1"; an empty or
   // all-space string makes nextToken throw NoSuchElementException.
   m_CurrentLinuxLocalHostDriverVersion = token.nextToken();
   Trace.traceAt(Trace.LEVEL_COM,"Set by JNI and trimmed: m_CurrentLinuxLocalHostDriverVersion="+
          m_CurrentLinuxLocalHostDriverVersion);
 }
 public void SaveLinuxLocalHostDriverVersion(String linuxLocalHostDriverVersion) {
   // Writes only to the properties store; m_LastLinuxLocalHostDriverVersion changes only when
   // getSavedAutoUpdateIOCTLInfo reloads it.
   Utilities.setProperty(LAST_LINUX_LOCAL_HOST_DRIVER_VERSION_KEY,
                         linuxLocalHostDriverVersion);
 }
 public String getCurrentLinuxLocalHostDriverVersion() {
   return m_CurrentLinuxLocalHostDriverVersion;
 }
 public void setCurrentLinuxLocalHostOSBootTime (
                               long CurrentLinuxLocalHostOSBootTime){
   Trace.traceAt(Trace.LEVEL_COM,"Set by JNI: CurrentLinuxLocalHostOSBootTime="+
         CurrentLinuxLocalHostOSBootTime);
   m_CurrentLinuxLocalHostOSBootTime = CurrentLinuxLocalHostOSBootTime;
 }
public void saveLinuxLocalHostOSBootTime(long linuxLocalHostOSBootTime) {
   // Stored as a decimal string so getSavedAutoUpdateIOCTLInfo can read it back with
   // Long.parseLong.
   String longString = Long.toString(linuxLocalHostOSBootTime);
   Utilities.setProperty(LAST_LINUX_LOCAL_HOST_LAST_BOOT_TIME_KEY, longString);
 }
public long getCurrentLinuxLocalHostOSBootTime() {
   return m_CurrentLinuxLocalHostOSBootTime;
}
public String getLastLinuxLocalHostDriverVersion() {
   return m_LastLinuxLocalHostDriverVersion;
}
public long getLastLinuxLocalHostOSBootTime() {
   return m_LastLinuxLocalHostOSBootTime;
}
} /////////////////////////////////////////////// End Of Host
