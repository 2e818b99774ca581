/*
 * Models one managed host: it resolves the host name, creates a communication thread to the host's
 * agent (an RPCThread built with the resolved address, or a JNIThread) and queues a host-info
 * request. Results come back through response(). Host-info answers fill the OS, version and option
 * fields. Adapter-list answers rebuild the adapter, device and LUN tree, assign target IDs, flag
 * LUNs reached over several paths with differing WWULNs, and may register the host as connected on
 * the Swing event thread. UI panels register as feature clients or listeners and are notified
 * through the fire methods, and the host can be written to a serialized file or to a plain-text
 * report.
 */
package com.rennemex.qms.hba;

import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.com.JNIThread;
import com.rennemex.qms.hba.com.RPCThread;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.rpc.PHostInfo;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.ui.HostVIRegistry;
import com.rennemex.qms.hba.ui.UpdateAlias;
import com.rennemex.qms.hba.ui.UpdateCNAConfigParams;
import com.rennemex.qms.hba.ui.UpdateFeatures;
import com.rennemex.qms.hba.ui.UpdateLUN;
import com.rennemex.qms.hba.ui.VPD;
import com.rennemex.qms.hba.ui.menlo.UpdateMenlo;
import com.rennemex.qms.hba.ui.menlo.UpdateMenloFW;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.EventDispatcher;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class Host implements ComResponse, StatusElement, Serializable {

   /**
    * Also governs the files written by saveData: Java serialization refuses to read a saved Host
    * back when this value differs from the one recorded in the stream.
    */
   static final long serialVersionUID = 1148094938962700000L;

   /**
    * Resolved once in each name-taking constructor and null when resolution fails, in which case
    * no comThread is created; getHostName appends its textual address to the name.
    */
   InetAddress m_hostInetAddress = null;
   String m_hostNameString = null;
   /**
    * Adapters reported by the agent, cleared and refilled by each non-empty adapter-list response
    * and serialized with the host; getRealAdapterList hands out this live vector, getAdapterList a
    * copy.
    */
   Vector		m_adapterList  = null;
   /**
    * The three listener vectors are created only by the name-taking constructors; being transient,
    * they are null on a deserialized Host and on one built with the no-argument constructor.
    */
   transient Vector m_configListeners = null;
   transient	Vector m_currentListeners = null;
   transient Vector m_iiDMAListeners = null;
   /**
    * The three version strings are filled, trimmed, from a good host-info response and are null
    * until it arrives; every is...Host test reads m_OS_Type through getOSType.
    */
   String m_OS_Type = null;
   String m_OS_Version = null;
   String m_Agent_Version = null;
   /**
    * Set true only when the host-info response reports the flag as 1 and never cleared by later
    * responses; m_QLdirectVersionString is filled at the same moment.
    */
   boolean m_bQLDirectPresent = false;

   /**
    * Created by the constructors only when the name resolved, and null otherwise or after stop();
    * every request path checks it first, so a null thread makes rescan and resetCOM do nothing and
    * makes start, stop and addAdapter only log a warning.
    */
   transient ComThread comThread = null;
   transient int m_iStatus = 2;
   /**
    * Set from the host-info response when its view-by-port-name flag is 1; like the other option
    * flags it is never reset to false.
    */
   boolean m_bViewByPortName = false;
   String m_QLdirectVersionString = null;
   private boolean m_HasNewManagedLuns = false;  // used to indicate whether any new managed LUNS were detected

   /**
    * Only isPing and setPing touch this flag in this class.
    */
   boolean m_Ping = false;
   /**
    * Set when the host-info response carries 1 in its iReserved field and read back through
    * isStorageCPresent.
    */
   boolean m_StorageCPresent = false;

   // Keeps track of whether the host supports VI.
   // Always check host.productSupportsVI().

   //VI booleans
   boolean m_bVISupported = false;
   /**
    * True once the VI answer is fixed, either by setVISupported or by the first getVISupported
    * call made while hostReg exists.
    */
   boolean m_bVISupportedKnown = false;
   /**
    * Although it has an initializer, as a transient field of a Serializable class it is null after
    * deserialization, because Java does not run this class's field initializers when reading an
    * object from a stream.
    */
   transient EventDispatcher m_eventDispatcher = new EventDispatcher();

   //VI Additions
   transient HostVIRegistry hostReg = null;

   /**
    * Set only by the two- and three-argument constructors; the single-argument constructor, which
    * builds an RPCThread, leaves it false.
    */
   boolean m_bIsLocalHost = false;
   /**
    * True between start() and stop(); start sets it only when a comThread exists.
    */
   boolean m_bIsRunning = false;

   /**
    * One vector per kind of UI feature client; registration skips duplicates and deregistration
    * ignores absent entries, and both do nothing when the vector is null, as it is after
    * deserialization since these initializers do not run then.
    */
   transient Vector featureClients = new Vector();
   transient Vector featureMenloClients = new Vector();
   transient Vector featureMenloFWClients = new Vector();
   transient Vector featureAliasClients = new Vector();
   transient Vector featurePortAliasClients = new Vector();
   transient Vector featureLunClients = new Vector();
   transient Vector featureCNAParametersClients = new Vector();


   private transient AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
   /**
    * Held for callers through getSecurityContext and setSecurityContext; nothing else in this
    * class reads it.
    */
   transient Security m_Security = null;
   /**
    * Starts true for a constructed Host; as a transient field it reads false on a deserialized
    * one.
    */
   transient boolean m_SaveContext = true;

   /**
    * Vector.contains compares with equals, so a second registration of an equal client is ignored
    * and fireFeatureChange calls each registered client once per change.
    */
   public void registerFeatures(UpdateFeatures update) {
	  if( featureClients != null) {
		 if( !featureClients.contains( update ) )
			featureClients.add( update );
	  }
   }

   /**
    * Clients added here are reached by fireAliasChange, and only when their adapter number
    * matches; port-alias clients are kept in a separate vector.
    */
   public void registerAliasFeatures(UpdateAlias update) {
	  if( featureAliasClients != null) {
		 if( !featureAliasClients.contains( update ) )
			featureAliasClients.add( update );
	  }
   }


   /**
    * Takes the same UpdateAlias type as registerAliasFeatures but stores it apart, so one object
    * may be registered in both and is then called by both fire methods.
    */
   public void registerPortAliasFeatures(UpdateAlias update) {
	  if( featurePortAliasClients != null) {
		 if( !featurePortAliasClients.contains( update ) )
			featurePortAliasClients.add( update );
	  }
   }


   /**
    * Clients added here receive every Menlo configuration change, whatever adapter they show.
    */
   public void registerMenloConfigParamsFeatures(UpdateMenlo update) {
	  if( featureMenloClients != null) {
		 if( !featureMenloClients.contains( update ) )
			featureMenloClients.add( update );
	  }
   }

   /**
    * Clients added here are filtered by adapter number in fireMenloFWChange.
    */
   public void registerMenloFWUpdateFeatures(UpdateMenloFW update) {
	  if( featureMenloFWClients != null) {
		 if( !featureMenloFWClients.contains( update ) )
			featureMenloFWClients.add( update );
	  }
   }

   /**
    * Clients added here are reached by fireLunPersistentNameChange only when adapter, target and
    * LUN all match.
    */
   public void registerLunFeatures(UpdateLUN update) {
	  if( featureLunClients != null) {
		 if( !featureLunClients.contains( update ) )
			featureLunClients.add( update );
	  }
   }

   /**
    * Clients added here receive every CNA parameter change, with no filtering by adapter.
    */
   public void registerCNAConfigParamsFeatures(UpdateCNAConfigParams update) {
	  if( featureCNAParametersClients != null) {
		 if( !featureCNAParametersClients.contains( update ) )
			featureCNAParametersClients.add( update );
	  }
   }

   /**
    * Vector.remove drops the first entry equal to update; since registration avoids duplicates,
    * there is at most one such entry.
    */
   public void deregisterFeatures(UpdateFeatures update) {
	  if( featureClients != null) {
		 if( featureClients.contains( update ) )
			featureClients.remove( update );
	  }
   }

   public void deregisterAliasFeatures(UpdateAlias update) {
	  if( featureAliasClients != null) {
		 if( featureAliasClients.contains( update ) )
			featureAliasClients.remove( update );
	  }
   }

   public void deregisterPortAliasFeatures(UpdateAlias update) {
	  if( featurePortAliasClients != null) {
		 if( featurePortAliasClients.contains( update ) )
			featurePortAliasClients.remove( update );
	  }
   }


   public void deregisterMenloConfigParamsFeatures(UpdateMenlo update) {
	  if( featureMenloClients != null) {
		 if( featureMenloClients.contains( update ) )
			featureMenloClients.remove( update );
	  }
   }

   public void deregisterMenloFWUpdateFeatures(UpdateMenloFW update) {
	  if( featureMenloFWClients != null) {
		 if( featureMenloFWClients.contains( update ) )
			featureMenloFWClients.remove( update );
	  }
   }

   public void deregisterLunFeatures(UpdateLUN update) {
	  if( featureLunClients != null) {
		 if( featureLunClients.contains( update ) )
			featureLunClients.remove( update );
	  }
   }


   public void deregisterCNAConfigParamsFeatures(UpdateCNAConfigParams update) {
	  if( featureCNAParametersClients != null) {
		 if( featureCNAParametersClients.contains( update ) )
			featureCNAParametersClients.remove( update );
	  }
   }


   /**
    * Calls every registered client with the adapter number; unlike the alias and firmware
    * variants, no client is skipped because of its adapter.
    */
   public void fireFeatureChange(int iAdapter) {
	  for (int i = 0; i < featureClients.size(); i++) {
		 ((UpdateFeatures)featureClients.elementAt(i)).updateFeature(iAdapter);
	  }
   }

   public void fireMenloConfigChange(int iAdapter) {
	  for (int i = 0; i < featureMenloClients.size(); i++) {
		 ((UpdateMenlo)featureMenloClients.elementAt(i)).updateMenloConfigParams(iAdapter);
	  }
   }


   /**
    * Only clients whose getAdapterNumber equals iAdapter are updated: with clients on adapters 0
    * and 1, fireMenloFWChange(1) reaches just the second.
    */
   public void fireMenloFWChange(int iAdapter) {
	  for (int i = 0; i < featureMenloFWClients.size(); i++) {
		 if (((UpdateMenloFW)featureMenloFWClients.elementAt(i)).getAdapterNumber() == iAdapter )
			((UpdateMenloFW)featureMenloFWClients.elementAt(i)).updateMenloFWVersion(iAdapter);
	  }
   }


   public void fireAliasChange(int iAdapter) {
	  for (int i = 0; i < featureAliasClients.size(); i++) {
		 if (((UpdateAlias)featureAliasClients.elementAt(i)).getAdapterNumber() == iAdapter )
			((UpdateAlias)featureAliasClients.elementAt(i)).updateAlias(iAdapter);
	  }
   }


   public void firePortAliasChange(int iAdapter) {
	  for (int i = 0; i < featurePortAliasClients.size(); i++) {
		 if (((UpdateAlias)featurePortAliasClients.elementAt(i)).getAdapterNumber() == iAdapter )
			((UpdateAlias)featurePortAliasClients.elementAt(i)).updateAlias(iAdapter);
	  }
   }

   /**
    * A client is updated only when adapter, target ID and LUN all match, so a client on adapter 0,
    * target 2, LUN 5 ignores a change for target 2, LUN 6 on the same adapter.
    */
   public void fireLunPersistentNameChange(int iAdapter, int iTarget, int iLUN) {
	  for (int i = 0; i < featureLunClients.size(); i++) {
		 UpdateLUN updateLUN = (UpdateLUN)featureLunClients.elementAt(i);
		 if( (updateLUN.getAdapterNumber()  == iAdapter) &&
		     (updateLUN.getTargetID()       == iTarget ) &&
		 	 (updateLUN.getLun()           == iLUN) )
			updateLUN.updatePersistentNames(iAdapter, iTarget, iLUN);
	  }
   }


   public void fireCNAConfigChange(int iAdapter) {
	  for (int i = 0; i < featureCNAParametersClients.size(); i++) {
		 ((UpdateCNAConfigParams)featureCNAParametersClients.elementAt(i)).updateCNAConfigParams(iAdapter);
	  }
   }

   public boolean isLocalHost() { return(m_bIsLocalHost);}

   /**
    * Returns true as soon as one FibreAdapter does not bind by WWN; adapters of other types are
    * ignored, so an empty list or one without fibre adapters gives false.
    */
   public boolean isBindByPortIDInHost(){
	 Vector adapters = getRealAdapterList();
	 Adapter adapter = null;
	 boolean bBindPID = false;

	 for(int i=0; i<adapters.size(); i++) {
		adapter = (Adapter) adapters.elementAt(i);
		if( adapter instanceof FibreAdapter ) {
		  FibreAdapter fAdapter = (FibreAdapter)adapter;
		  if(!fAdapter.isBindWWN()){
			 bBindPID = true;
			 break;
		  }
		}
	  }//for

	 return bBindPID;
  }

  public boolean isPing()
  {
	   return m_Ping;
   }
   
  public boolean isStorageCPresent()
  {
	  return m_StorageCPresent;
  }

  public void setPing(boolean bPing)
  {
	  m_Ping = bPing;
  }

  /**
   * Replaces the version taken from host info; the target-ID padding in response() reads it
   * through getAgentVersion.
   */
  public void setAgentVersion(String newAgentVersion)
  {
	  m_Agent_Version = newAgentVersion;
  }

  public Security getSecurityContext() { return(m_Security); }
  public void setSecurityContext(Security security) { m_Security = security; }

  public boolean getSaveContext() { return(m_SaveContext); }
  public void setSaveContext(boolean saveContext) { m_SaveContext = saveContext; }

  /**
   * m_iStatus is transient, so a deserialized host reports 0 here rather than its initial value.
   */
  public int getStatus() {  return m_iStatus; }
  public InetAddress getAddress() { return m_hostInetAddress; }

   /**
    * Two hosts are equal when getHostName gives the same text, which includes the resolved address
    * when there is one, so the decorated name is compared, not the raw one.
    */
   public boolean equals(Object obj) {
      if (this == obj)
        return true;

      if (obj instanceof Host)
         return getHostName().equals(((Host)obj).getHostName());

      return false;
   }
   
   /**
    * Builds an empty host with no name, adapter list, listener vectors or communication thread;
    * only fields with initializers get values.
    */
   public Host()
   {
      Trace.traceAt(Trace.LEVEL_MEM, "In Host");
      Trace.traceAt(Trace.LEVEL_MEM, "Out Host Created");      
   }
    
   /**
    * Resolves the name, then builds an RPCThread for the resolved address and queues request 5,
    * whose answer response() turns into OS type, versions and option flags; if resolution fails no
    * thread is made and start() will only warn.
    */
   public Host(String hostNameString)
   {
      Trace.traceAt(Trace.LEVEL_MEM, "In Host");

      m_hostNameString = hostNameString;

      m_adapterList  = new Vector();
      m_configListeners = new Vector();
      m_currentListeners = new Vector();
      m_iiDMAListeners = new Vector();

      try
      {
         m_hostInetAddress = InetAddress.getByName(m_hostNameString);
      }
      catch(Exception ex)
      {
         Trace.warn("Unable to get Host IP from Host Name:  "+hostNameString+".");
         m_hostInetAddress = null;
      }

      if (m_hostInetAddress != null)     
      {
         comThread = new RPCThread(this, m_hostInetAddress, 4397);
         Com com = new Com(this, 5, 2, null);
         comThread.postRequest(com);
      }
      else
      {
         comThread = null;
      }

      Trace.traceAt(Trace.LEVEL_MEM, "Out Host Created");
   }
   
   // bIsLocalHost indicates whether the host is the local host
   public Host(String hostNameString, boolean bIsLocalHost)
   {
      // Unlike the single-argument constructor this builds a JNIThread, which is given only the
      // host and not the address; a failed resolution still leaves comThread null.
      Trace.traceAt(Trace.LEVEL_MEM, "In Host");

      m_bIsLocalHost = bIsLocalHost;

      m_hostNameString = hostNameString;

      m_adapterList  = new Vector();
      m_configListeners = new Vector();
      m_currentListeners = new Vector();
      m_iiDMAListeners = new Vector();

      try
      {
         m_hostInetAddress = InetAddress.getByName(m_hostNameString);
      }
      catch(Exception ex)
      {
         Trace.warn("Unable to get Host IP from Host Name:  "+hostNameString+".");
         m_hostInetAddress = null;
      }

      if (m_hostInetAddress != null)      
      {
         comThread = new JNIThread(this);
         Com com = new Com(this, 5, 2, null);
         comThread.postRequest(com);
         
      }
      else
      {
         comThread = null;
      }
      
      Trace.traceAt(Trace.LEVEL_MEM, "Out Host Created");
   }

   // bIsLocalHost indicates whether the host is the local host
   public Host(String hostNameString, boolean bIsLocalHost, boolean bCreateComm)
   {
     // Same as the two-argument constructor, except that bCreateComm false leaves comThread null
     // even when the name resolves, so such a host cannot be started and addAdapter refuses
     // adapters.
     Trace.traceAt(Trace.LEVEL_MEM, "In Host");

     m_bIsLocalHost = bIsLocalHost;

     m_hostNameString = hostNameString;

     m_adapterList  = new Vector();
     m_configListeners = new Vector();
     m_currentListeners = new Vector();
     m_iiDMAListeners = new Vector();

     try
     {
       m_hostInetAddress = InetAddress.getByName(m_hostNameString);
     }
     catch(Exception ex)
     {
       Trace.warn("Unable to get Host IP from Host Name:  "+hostNameString+".");
       m_hostInetAddress = null;
     }

     if ((m_hostInetAddress != null) && bCreateComm)
     {
       comThread = new JNIThread(this);
       Com com = new Com(this, 5, 2, null);
       comThread.postRequest(com);
     }
     else
     {
       comThread = null;
     }

     Trace.traceAt(Trace.LEVEL_MEM, "Out Host Created");
   }


  /**
   * addElement keeps duplicates, so a listener added twice is called twice by
   * fireConfigurationChange.
   */
  public void addConfigurationListener(ConfigurationListener listener)
  {
    m_configListeners.addElement(listener);
  }

  /**
   * Removes only the first occurrence, so a listener added twice stays registered once.
   */
  public void removeConfigurationListener(ConfigurationListener listener)
  {
    m_configListeners.removeElement(listener);
  }

  public void fireConfigurationChange()
  {
    // make a copy of the listener list in case
    // anyone adds/removes listeners
    Object[] listeners = m_configListeners.toArray();

    // walk through the listener list and
    // call the configurationChanged method in each
    for (int i = 0; i < listeners.length; i++)
    {
      ((ConfigurationListener)listeners[i]).configurationChanged();
    }
  }

  /**
   * Duplicates are kept here as well, and each copy is called by fireCurrentPathChange.
   */
  public void addCurrentPathListener(CurrentPathListener listener)
  {
    m_currentListeners.addElement(listener);
  }
  
  public void removeCurrentPathListener(CurrentPathListener listener)
  {
    m_currentListeners.removeElement(listener);
  }

  public void addiiDMAListener(iiDMAListener listener)
  {
    m_iiDMAListeners.addElement(listener);
  }
  
  public void removeiiDMAListener(iiDMAListener listener)
  {
    m_iiDMAListeners.removeElement(listener);
  }

  /**
   * Passes the path change unfiltered; each listener decides whether the adapter, node, port and
   * LUN concern it.
   */
  public void fireCurrentPathChange(int iAdapter, String NodeName, String PortName, int iLUN)
  {
    // make a copy of the listener list in case
    // anyone adds/removes listeners
    Object[] listeners = m_currentListeners.toArray();

    // walk through the listener list and
    // call the currentPathChanged method in each
    for (int i = 0; i < listeners.length; i++)
    {
      ((CurrentPathListener)listeners[i]).currentPathChanged(iAdapter, NodeName, PortName, iLUN);
    }
  }

  public void fireiiDMAChange(int iAdapter, String NodeName, String PortName, int iLink)
  {
    // make a copy of the listener list in case
    // anyone adds/removes listeners
    Object[] listeners = m_iiDMAListeners.toArray();

    // walk through the listener list and
    // call the iiDMAChanged method in each
    for (int i = 0; i < listeners.length; i++)
    {
      ((iiDMAListener)listeners[i]).iiDMAChanged(iAdapter, NodeName, PortName, iLink);
    }
  }
  
  /**
   * Returns null after stop() or when no thread was created.
   */
  public ComThread getCOM() { return comThread; }
  public boolean isRunning() {return (m_bIsRunning); }

   // true while the host's link to its agent runs and the host is among the connected hosts
   public boolean isConnected()
   {
      return m_bIsRunning && ConnectionManager.instance().isHostAlreadyConnected(getRawHostName());
   }
   
   /** A host whose OS type names VMware. */
   public boolean isVMWareHost()
   {
      // Case-insensitive match, unlike the other OS tests, which compare case exactly against
      // their resource strings.
      return getOSType().toLowerCase().indexOf("vmware") != -1;
   }

   /**
    * Each OS test here is a substring search in getOSType() for strings looked up by key in
    * HBAConstants, so the result depends on the agent's OS type text and on those resource
    * strings.
    */
   public boolean isIA64Host()
   {
      if (getOSType().indexOf(HBAConstants.getString("IA64_lower")) != -1 ||
          getOSType().indexOf(HBAConstants.getString("IA64_upper")) != -1 ||
          getOSType().indexOf(HBAConstants.getString("Itanium_based")) != -1) return(true);

      return(false);
   }

   public boolean isx64Host()
   {
	      if (getOSType().indexOf(HBAConstants.getString("x64_lower")) != -1 ||
	          getOSType().indexOf(HBAConstants.getString("x64_upper")) != -1 ||
	          getOSType().indexOf(HBAConstants.getString("AMD64_lower")) != -1 ||
	          getOSType().indexOf(HBAConstants.getString("AMD64_upper")) != -1) return(true);

	      return(false);
   }
   
   public boolean isLinuxHost()
   {
      if (getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1) return(true);

      return(false);
   }
   
   /**
    * Any Linux host counts as 2.6 unless its OS version starts with the string under
    * Linux_Kernel_24; a non-Linux host gives false.
    */
   public boolean isLinux26Host()
   {
      if (getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1) 
      {
         if (getOSVersion().startsWith(HBAConstants.getString("Linux_Kernel_24"))) return(false);
         else return(true);
      }
      
      return(false);
   }
   
   /**
    * Requires both the Linux name and the SLES 11 string to appear in the OS type.
    */
   public boolean isSLES11Host()
   {
      if (getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1) 
      {
         if (getOSType().indexOf(HBAConstants.getString("Linux_Name_SLES_11")) != -1) return(true);
         else return(false);
      }
      
      return(false);
   }
   
   /**
    * Decides from the driver version of the first adapter only, looking for either failover
    * string; other adapters are not examined.
    */
   public boolean isLinuxFOHost()
   {
      if (getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1) 
      {
         Adapter fibreAdapterList[] = (getAdapterList());
         if (fibreAdapterList[0].getDeviceDriverVersion().indexOf(HBAConstants.getString("Linux_FO")) != -1 || 
             fibreAdapterList[0].getDeviceDriverVersion().indexOf(HBAConstants.getString("Linux_FO_lower")) != -1)
            return(true);
         else return(false);
      }
      
      return(false);
   }

	/**
	 * Windows is recognised by either of two strings; productSupportsVI and the target-ID padding
	 * in response() both depend on this test.
	 */
	public boolean isWindowsHost()
	{
		if (getOSType().indexOf(HBAConstants.getString("Windows_Name")) != -1 ||
	       getOSType().indexOf(HBAConstants.getString("Microsoft_Name")) != -1) return(true);

		return(false);
	}

   public boolean isNovellHost()
   {
      if (getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1) return(true);

      return(false);
   }

   public boolean isLinuxPPCHost()
   {
      if (getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1) 
      {
         if (getOSType().indexOf(HBAConstants.getString("PPC")) != -1) return(true);
         else return(false);
      }
            
      return(false);
   }

   /**
    * Covers both the PowerPC and the Intel string; each of the two narrower tests below matches
    * one of them.
    */
   public boolean isMacOSXHost()
   {
      if (getOSType().indexOf(HBAConstants.getString("Darwin_Power_Macintosh")) != -1 ||
          getOSType().indexOf(HBAConstants.getString("i386_Macintosh")) != -1) return(true);

      return(false);
   }

   public boolean isMacOSXPPCHost()
   {
      if (getOSType().indexOf(HBAConstants.getString("Darwin_Power_Macintosh")) != -1) return(true);

      return(false);
   }

   public boolean isMacOSXIntelHost()
   {
      if (getOSType().indexOf(HBAConstants.getString("i386_Macintosh")) != -1) return(true);

      return(false);
   }

   /**
    * The SPARC and x86 tests split Solaris hosts on whether i86 appears, so a host is at most one
    * of them: an OS type with SunOS and i86pc is x86, while SunOS alone is SPARC.
    */
   public boolean isSolarisHost()
   {
      if (isSolarisSparcHost() || isSolarisx86Host()) return(true);
      else return(false);
   }
    
   public boolean isSolarisSparcHost()
   {
      if (getOSType().indexOf("SunOS") != -1 ||
          getOSType().indexOf("Solaris") != -1)
      {
         if (getOSType().indexOf("i86") == -1)
            return(true);
         else
            return(false);
      }

      return(false);
   }

   public boolean isSolarisx86Host()
   {
      if (getOSType().indexOf("SunOS") != -1 ||
          getOSType().indexOf("Solaris") != -1)
      {
         if (getOSType().indexOf("i86") != -1)
            return(true);
         else
            return(false);
      }

      return(false);
   }

   // starts the host
   public void start()
   {
      //Start the Thread
      if( comThread != null ) 
      {
         // m_bIsRunning becomes true only after the thread start call returns without throwing.
         comThread.start();
         m_bIsRunning = true;
      }
      else Trace.warn("Invalid COM Thread!");
   }

   // stops the host
   public void stop()
   {
      //Stop the Thread    
      if (comThread != null)
      {
         // comThread is dropped after stopping and nothing in this class recreates it, so a later
         // start() only logs a warning.
         comThread.stop();
         comThread = null;
         m_bIsRunning = false;
      }
      else Trace.warn("Invalid COM Thread!");
   }

   // asks the agent again for the adapters, devices and LUNs; the answer rebuilds them in response()
   public void rescan()
   {
      // The request carries this host as its callback; when the agent returns no adapter list the
      // old adapters are kept, because only a non-null list clears m_adapterList.
      if (comThread != null)
         comThread.postRequest(new Com(this, 6, 2, null));
   }

   // drops the link to the agent and connects again
   public void resetCOM()
   {
      // Does nothing when comThread is null, for example after stop().
      if (comThread != null)
         comThread.reconnect();
   }
   
   /**
    * Live vector: callers that add or remove through it bypass the duplicate check in addAdapter.
    */
   public Vector getRealAdapterList() { return m_adapterList; }

   /**
    * Snapshot copy: the array can be changed freely, but the Adapter objects in it are the same
    * ones the host holds.
    */
   public Adapter[] getAdapterList() 
   {
      Adapter[] retValue = new Adapter[m_adapterList.size()];
      m_adapterList.copyInto(retValue);
      return retValue;
   }
   
   /**
    * Adds only while a communication thread exists, and skips an adapter for which basicEquals
    * matches one already held; the earlier entry stays and the duplicate is only logged.
    */
   public void addAdapter(Adapter adapter)
   {
      if( comThread != null ) {
         Adapter checkAdapter = null;
         boolean bFound = false;
          
         for(int i=0; i<m_adapterList.size(); i++) {
            checkAdapter = (Adapter) m_adapterList.elementAt(i);
            boolean bVirtual = false;
            if( checkAdapter.basicEquals( adapter ) ) {
               bFound = true;
               break;
            }
         }

         if( !bFound )
             m_adapterList.add(adapter);
         else	Trace.warn("Got a duplicate HBA port, not adding!  "+adapter.getAdapterNameString());         
      }
      else Trace.warn("Invalid COM Thread!");   
   }
   
   public String getHostName()
   {
      String hostNameString = m_hostNameString;

      if (m_hostInetAddress != null)
      {
         if (!hostNameString.equalsIgnoreCase(m_hostInetAddress.getHostAddress()))
         {
            if (hostNameString.indexOf(m_hostInetAddress.getHostAddress()) == -1)
               hostNameString = hostNameString + "/" + m_hostInetAddress.getHostAddress();
         }
      }
      
      return(hostNameString);        
   }
   
   /**
    * Returns the name exactly as given to the constructor; isConnected and
    * AddConnectedHostRunnable pass this form to ConnectionManager and HostManager.
    */
   public String getRawHostName()
   {
      String hostNameString = m_hostNameString;
      
      return(hostNameString);        
   }

   public HostVIRegistry getHostReg()
   
   {
      System.out.println("The HostVIRegistry is:  " +hostReg+".");

      return(hostReg);
   }

   public String getOSType()
   {
      return(m_OS_Type);
   }
       
   public String getOSVersion()
   {
      return(m_OS_Version);
   }

   public String getAgentVersion()
   {
      return(m_Agent_Version);
   }
   
   public String getQLdirectVersion()
   {
      return(m_QLdirectVersionString);
   }

   /**
    * Vector.remove uses equals, so this removes the first equal adapter and returns false when
    * none is found.
    */
   public boolean removeAdapter(Adapter adapter)
   {
      return m_adapterList.remove(adapter);    
   }
   
   public boolean isQLDirectPresent()
   {
      return(m_bQLDirectPresent);
   }

   public boolean isViewByPortName()
   {
      return(m_bViewByPortName);
   }
   
   /**
    * Handles each completed Com request by its code: 0 is only logged, 5 fills host details and 6
    * rebuilds the adapter tree; a response with a non-zero error code or no output object is only
    * logged and leaves all state as it was.
    */
   public void response(Com com)
   {
      if( (com.getErrorCode() == 0) && (com.getOutputObject() != null) ) {

         switch( com.getRequest() ) {
         
            case 0: {
                Trace.traceAt(Trace.LEVEL_COM, "Got Ping response for Host:  "+getHostName()+".");                
            } break;

            case 5: {
               // Host details are applied only when the agent's status is good; flags are only
               // ever switched on, so a later response reporting 0 leaves an earlier true in
               // place.
               PHostInfo hostInfo = (PHostInfo)com.getOutputObject();
         
               if (hostInfo.value != null)
               {
                  if (ComUtil.isGoodStatus(hostInfo.value.status))
                  {
                     m_OS_Type = (new String(hostInfo.value.acType)).trim();
                     m_OS_Version = (new String(hostInfo.value.acVersion)).trim();
                     m_Agent_Version = (new String(hostInfo.value.acAgentVer)).trim();
                     
                     if (hostInfo.value.iQLdirectPresent == 1)
                     {
                        m_bQLDirectPresent = true;
                        m_QLdirectVersionString = (new String(hostInfo.value.acQLdirectVersion)).trim();
                     }
                         
                     if (hostInfo.value.iViewByPortName == 1)
                     {
                        m_bViewByPortName = true;
                     }
                     
                     if (hostInfo.value.iReserved == 1)
                     {
                    	 m_StorageCPresent = true;
                     }
                     
                     // The VI registry is created at most once and only where productSupportsVI
                     // holds; that test needs the m_OS_Type set just above, since it checks for
                     // Windows.
                     if (hostReg == null && productSupportsVI())
                     	hostReg = new HostVIRegistry(this);
                  }
                  else
                  {
                     Trace.warn("Com request "+com.getRequest()+" Failed.");                     
                  }
               }
               else
               {
                  Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");                     
               }
         
            } break;
         
            case 6: {
               // The agent returns adapters as a linked list of entries, each holding its own
               // linked list of devices, each device its own list of LUNs; the nested loops below
               // walk all three.
               AdapterList remoteAdapterList = (AdapterList) com.getOutputObject();
               AdapterEntry tempAdapterEntry = remoteAdapterList.value;

               if (remoteAdapterList.value != null) 
               {
                  // Cleared only when a list arrived, so every adapter, device and LUN below is
                  // newly built and nothing from the previous scan is reused.
                  m_adapterList.removeAllElements();
                  while (tempAdapterEntry != null) 
                  {
                     DeviceEntry tempDeviceEntry = tempAdapterEntry.DeviceList;

                     Adapter currentAdapter;
                     // Entries whose hardware type starts with neither SCSI string are fibre
                     // ports, built as VIFibreAdapter when the hardware type supports VI and as
                     // FibreAdapter otherwise; the rest become SCSIAdapter objects without node or
                     // port names.
                     if(!((new String(tempAdapterEntry.acHardwareType)).startsWith( HBAConstants.getString("Host_Adapter_SCSI_HW_1") ) ||
                        (new String(tempAdapterEntry.acHardwareType)).startsWith( HBAConstants.getString("Host_Adapter_SCSI_HW_QLA1") ))) 
                     {
                        String hwType = (new String(tempAdapterEntry.acHardwareType));
                        if( VIFibreAdapter.supportsVI(hwType) ) {
                           // VI Adapter
                           currentAdapter = new VIFibreAdapter(this, tempAdapterEntry.acNodeName,
                                                               tempAdapterEntry.acPortName, tempAdapterEntry.iHANDLE,
                                                               tempAdapterEntry.iAdapterNumber, tempAdapterEntry.iPortNumber, tempAdapterEntry.InterruptLevel,
                                                               tempAdapterEntry.iBusCount, tempAdapterEntry.iDeviceCount, tempAdapterEntry.iTarget,
                                                               hwType, (new String(tempAdapterEntry.acSerialnumber)),
                                                               (new String(tempAdapterEntry.acFirmwareVersion)), (new String(tempAdapterEntry.acBIOSVersion)),
                                                               (new String(tempAdapterEntry.acDeviceDriverVersion)), tempAdapterEntry.acReserved, tempAdapterEntry.iReserved,
                                                               tempAdapterEntry.iControl, tempAdapterEntry.iBusMode, tempAdapterEntry.acReserved );
                        }
                        else {
                           // Normal Adapter
                           currentAdapter = new FibreAdapter(this, tempAdapterEntry.acNodeName,
                                                             tempAdapterEntry.acPortName, tempAdapterEntry.iHANDLE,
                                                             tempAdapterEntry.iAdapterNumber, tempAdapterEntry.iPortNumber, tempAdapterEntry.InterruptLevel,
                                                             tempAdapterEntry.iBusCount, tempAdapterEntry.iDeviceCount, tempAdapterEntry.iTarget,
                                                             hwType, (new String(tempAdapterEntry.acSerialnumber)),
                                                             (new String(tempAdapterEntry.acFirmwareVersion)), (new String(tempAdapterEntry.acBIOSVersion)),
                                                             (new String(tempAdapterEntry.acDeviceDriverVersion)), tempAdapterEntry.acReserved, tempAdapterEntry.iReserved,
                                                             tempAdapterEntry.iControl, tempAdapterEntry.iBusMode, tempAdapterEntry.acReserved );
                           // Only this plain FibreAdapter branch turns the agent's status into the
                           // adapter's own status.
                           int iNewStatus = currentAdapter.translateStatus( tempAdapterEntry.status.iStatus );
                              currentAdapter.setStatus(iNewStatus);
                        }
                     } else {
                        currentAdapter = new SCSIAdapter( tempAdapterEntry.iHANDLE, tempAdapterEntry.iAdapterNumber, tempAdapterEntry.iPortNumber,
                                                          tempAdapterEntry.InterruptLevel, tempAdapterEntry.iBusCount, tempAdapterEntry.iDeviceCount, tempAdapterEntry.iTarget,
                                                          tempAdapterEntry.iBusMode, (new String(tempAdapterEntry.acHardwareType)),
                                                          (new String(tempAdapterEntry.acSerialnumber)), (new String(tempAdapterEntry.acFirmwareVersion)),
                                                          (new String(tempAdapterEntry.acBIOSVersion)), (new String(tempAdapterEntry.acDeviceDriverVersion)) );
                     }
                     addAdapter(currentAdapter);

                     // Target-ID counters are local to each adapter entry and start fresh for
                     // every adapter.
                     int iCurrentBindTargetID = 0;
                     int iCurrentTargetID = 0;
                     int iBoundCount = 0;

                     // First pass counts devices the agent reports as bound, iReserved equal to 1;
                     // it runs before the override in the second pass, so the count reflects the
                     // agent's own flags.
                     while (tempDeviceEntry != null)
                     {
                        // store set bound count
                        if ( tempDeviceEntry.iReserved ==1 ) {
                           iBoundCount++;
                        }
                        tempDeviceEntry = tempDeviceEntry.next ;
                     }//iBoundCount. First count how many Persistent targetID bind devices.

                     // Windows padding for unbound devices
                     iCurrentTargetID = iBoundCount;
                     // Unbound devices are numbered after the bound ones, starting at the bound
                     // count; the device list is rewound for the second pass.
                     tempDeviceEntry = tempAdapterEntry.DeviceList;//recover
                        
                     // Second pass builds each Device, assigns its target ID and then attaches its
                     // LUNs.
                     while (tempDeviceEntry != null) 
                     {
                        // First time the agent is installed then override the bind field for all devices
                        // if old agent installed then don't supersede or override the bind value.
                        if(! SupportedAgentVersions.checkBindVersion( this )){
                           // When SupportedAgentVersions.checkBindVersion fails for this host,
                           // every device entry is marked bound before its Device is built.
                           tempDeviceEntry.iReserved = 1;
                        }
                        
                        Device device = new Device(tempDeviceEntry.iBus, tempDeviceEntry.iTarget, tempDeviceEntry.iLun,
                                                   tempDeviceEntry.iLoopId, tempDeviceEntry.iType, (new String(tempDeviceEntry.acVendorId)),
                                                   (new String(tempDeviceEntry.acProductId)), (new String(tempDeviceEntry.acProductRevision)),
                                                   tempDeviceEntry.acPortId, tempDeviceEntry.acNodeName, tempDeviceEntry.acPortName,
                                                   tempDeviceEntry.cMultipathControl, tempDeviceEntry.cNewMultipathControl,
                                                   tempDeviceEntry.wFlags, tempDeviceEntry.lDeviceFlags, tempDeviceEntry.iReserved,
                                                   tempDeviceEntry.wBaseLunNumber, tempDeviceEntry.acReserved );
                        // To avoid space between bound devices
                        if(isWindowsHost() && (getAgentVersion().indexOf(HBAConstants.getString("Virtual_Name"))==-1)){
                           //Not virtual agent then do the padding else don't padding in virtual environment
                           if(device.isBound()){
	                          // Set bind target id.
	                          device.setTargetID(iCurrentBindTargetID);
	                          // This renumbering runs only on Windows hosts whose agent version
	                          // lacks the Virtual_Name string; other hosts keep the agent's target
	                          // ID, except Solaris SPARC boot devices.
	                          device.setTarget(iCurrentBindTargetID);
	                          // Only visible bound devices advance the bound target ID
	                          if(device.isVisible()) {
	                             // Worked example: two bound and three unbound devices, all
	                             // visible, get bound IDs 0 and 1 and unbound IDs 2, 3 and 4; an
	                             // invisible device takes the current number without advancing it,
	                             // so the next device of its kind receives the same number.
	                             iCurrentBindTargetID++;
	                          }
                           }
                           else {
	                          // Unbound Targets can be managed on Windows!
	                          device.setTargetID(iCurrentTargetID);
	                          device.setTarget(iCurrentTargetID);
						
	                          if( device.isVisible() ) {
	                             iCurrentTargetID++;
	                          }						
                           }
                         }else if (isSolarisSparcHost()                  &&
                                   device.isBootDevice()                 &&
                                   !SupportedVersions.isQLCDriverVersion(true, currentAdapter.getDeviceDriverVersion()) ) {
                           // Boot devices on Solaris SPARC take the boot device target ID.
                           device.setTargetID(device.getBootDeviceTargetID());
                           // Applies only on Solaris SPARC to boot devices whose driver is not a
                           // QLC version per SupportedVersions; for them the boot device target ID
                           // replaces the agent's.
                           device.setTarget(device.getBootDeviceTargetID());
                        }else {
                           // Every other device keeps the target ID reported by the agent.
                           device.setTargetID(tempDeviceEntry.iTarget);
                           device.setTarget(tempDeviceEntry.iTarget);
                            
                        }

                        // The device is attached before its LUNs are read, so it stays on the
                        // adapter even when every LUN is filtered out as pseudo.
                        currentAdapter.addDevice(device);

                        LUNEntry tempLUNEntry = tempDeviceEntry.LUNList;
                        // LUNs whose product ID contains any of the three pseudo strings are
                        // skipped; all others become LUN objects on this device.
                        while (tempLUNEntry != null) 
                        {
                           // filter out pseudo devices
                           if ( (new String(tempLUNEntry.acProductId)).indexOf( HBAConstants.getString("PSEUDO_Upper") ) == -1 &&
                                (new String(tempLUNEntry.acProductId)).indexOf( HBAConstants.getString("PSEUDO_Mixed") ) == -1 &&
                                (new String(tempLUNEntry.acProductId)).indexOf( HBAConstants.getString("PSEUDO_Lower") ) == -1 ){
	                           //Setting the high order bit of the MultiPathControl byte for those multipath-enabled drivers that
	                           //set different MultiPathControl values.
	                           if( SupportedVersions.isQLCDriverVersion( this, currentAdapter ) ) {
	                              // Assigns 0xff80 outright, which sets bits 7 to 15 and clears
	                              // bits 0 to 6 of the agent's value; the sysfs check below
	                              // instead ORs in bit 7 and keeps the low bits, and if both
	                              // checks hold the result is still 0xff80.
	                              tempLUNEntry.cMultipathControl = (char) 0xff80;
	                           }
	                           
	                           if( SupportedVersions.isLinuxSysfsDriverVersion( this, currentAdapter ) ) {
                                    tempLUNEntry.cMultipathControl |= 0x80;			        
                               }
	                           
	                           // The device type comes from the parent device entry, not from the
	                           // LUN entry.
	                           LUN newLUN = new LUN(tempLUNEntry.iLun, tempDeviceEntry.iType, (new String(tempLUNEntry.acVendorId)),
	                                                (new String(tempLUNEntry.acProductId)), (new String(tempLUNEntry.acProductRevision)),
	                                                tempLUNEntry.cMultipathControl, tempLUNEntry.cNewMultipathControl,
	                                                tempLUNEntry.iCurrentPath, tempLUNEntry.acWWLUNName, tempLUNEntry.iSize,
	                                                tempLUNEntry.iDiskNumber, tempLUNEntry.iRaidLevel, tempLUNEntry.iReserved,
	                                                tempLUNEntry.acDriveLetterList );

                                    device.addLUN(newLUN);
                           }
                           tempLUNEntry = tempLUNEntry.next ;
                        }// while lunlist

                        tempDeviceEntry = tempDeviceEntry.next;
                        
                     }// while devicelist

                     tempAdapterEntry = tempAdapterEntry.next;
                     
                  }// while adapterlist
                     
                     
                  // see if we have new multi path managed drives
                  Hashtable lunTable = new Hashtable();
                  // Groups every LUN of the rebuilt tree by target node name plus LUN number, so
                  // one LUN seen through several adapters lands under a single key; for node N and
                  // LUN 3 the key is the string N3.
                  Adapter[] adapters = getAdapterList();
                  
                  for( int i = 0; i < adapters.length; i++ ) {
                     Device[] devices = adapters[i].getDeviceList();
                     for( int j = 0; j < devices.length; j++ ) {
                       Device device = devices[j];
                          Object luns[] = device.getLUNList();
                          for( int k = 0; k < luns.length; k++ ) {
                             LUN lun = (LUN) luns[k];
                             String key = device.getNodeName() + lun.getLun();
                             LUN[] lunInst = (LUN[]) lunTable.get( key );
                             if( lunInst == null )
                               lunInst = new LUN[] { lun };
                             else {
                                LUN[] temp = new LUN[ lunInst.length + 1 ];
                                System.arraycopy( lunInst, 0, temp, 0, lunInst.length );
                                temp[ lunInst.length ] = lun;
                                lunInst = temp;
                             }
                             lunTable.put( key, lunInst );
                          }
                       }
                    }
                    
                    // A group is managed when any two neighbouring entries have different WWULNs:
                    // with WWULNs A, A, B the check stops at the second pair; a group of one entry
                    // is never managed.
                    Enumeration enumer = lunTable.keys();
                    boolean managed = false;
                    while( enumer.hasMoreElements() ) {
                       managed = false;
                       String key = (String) enumer.nextElement();
                       LUN[] luns = (LUN[]) lunTable.get( key );
                       LUN lun = luns[0];
                       for( int i = 1; i < luns.length; i++ ) {
                          if( !(lun.hasMatchingWWULN( luns[i] ) ) ) {
                                   managed = true;
                                break;
                          }
                          lun = luns[i];
                       }

                       // Every member of a group gets the same override: on for a managed group,
                       // which also sets the host's new-managed flag, and off otherwise, so a
                       // rescan can switch an override back off; the flag itself is never cleared
                       // here.
                       for( int i = 0; i < luns.length; i++ ) {
                          luns[i].getRawMultiPath();
                          if( managed )
                            {
                              if (!hasNewManagedLUNs())
                            setHasNewManagedLUNs(true);
                              luns[i].enableOverride( true );
                            }
                          else 
                            luns[i].enableOverride( false );
                       }
                    }


					//Add the host object to the ConnectionManager , then to HostManager
					if( Utilities.getProperty( HBAConstants.getString( "node_config_host_creation_auto_connect")).equalsIgnoreCase("true")) {

					    // Runs only when at least one adapter survived the duplicate check; a host
					    // whose agent sent entries but kept no adapter is not auto-connected.
					    if (getRealAdapterList().size() > 0)
					    {
        					//this needs to happen on the event dispatch thread
						  SwingUtilities.invokeLater(new AddConnectedHostRunnable(this));
					}
					}
               }
               else
               {
                  // Reached when the agent answered with no adapter list; m_adapterList is not
                  // cleared on this path, so adapters from an earlier scan remain.
                  Trace.warn("No adapters found on the connected host");

                  boolean autoconnect = Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase(HBAConstants.getString("true"));
                  Trace.warn("The value of Auto connect is:  "+(autoconnect)+".");
                  
                  // The error dialog appears only when auto-connect is off and the no-adapter
                  // message property is true; invokeLater builds it on the Swing event thread.
                  if ( (autoconnect != true) &&
                       ( Utilities.getProperty( HBAConstants.getString("node_config_no_adapter_message_display") ).equalsIgnoreCase(HBAConstants.getString("true") )))
                  {
						SwingUtilities.invokeLater(
							new Runnable()
							{
								public void run()
								{
									JOptionPane.showMessageDialog( MainFrame.instance(), "Unable to Connect to Host:  "+ Host.this.getHostName()+".\nNo adapters found.", "Connection Information", JOptionPane.ERROR_MESSAGE );
								}
						    }
						);
                  
				  }
                  Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
               }
    
            } break;
         
            // Any other request code, even a successful one, is only logged.
            default: Trace.warn("Unhandled Com Response!");  break;
         }//switch
       }//if
       else {
          // Both warnings can appear for one response: a failed request with no output object logs
          // twice.
          if( com.getErrorCode() != 0 ) {     		
             Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+com.getErrorCode()+".");		
          }
          if( com.getOutputObject() == null ) {
             Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
          }		
       }
   }// response
   
   /**
    * Hosts keep no alarms here: acknowledging does nothing and newAlarmsExist always returns
    * false.
    */
   public void acknowledgeAlarms()
   {

   }

   public boolean newAlarmsExist()
   {
      return(false);
   }

   /**
    * True if any adapter's driver version is an old miniport according to SupportedVersions; stops
    * at the first one and gives false for an empty list.
    */
   public boolean hasOldMiniportVersion()
   {
      boolean bExists = false;
      Adapter adapter = null;

      for(int i=0; i<m_adapterList.size(); i++) {
         adapter = (Adapter) m_adapterList.elementAt(i);
         if( SupportedVersions.isOldMiniportVersion( adapter.getDeviceDriverVersion() ) ) {
            bExists = true;
            break;
         }
      }

      return bExists;
   }

   /**
    * Stops the communication thread if it still exists and drops lists and strings when the
    * collector finalizes the host.
    */
   protected void finalize() throws Throwable
   {
      Trace.traceAt(Trace.LEVEL_MEM,"in Host.finalize()");
      if( comThread != null )
      {
         comThread.stop();
         comThread = null;
      }
      m_adapterList.removeAllElements();
      m_currentListeners.removeAllElements();
      m_configListeners.removeAllElements();
      m_configListeners = null;
      m_currentListeners = null;
      m_hostInetAddress = null;
      m_hostNameString = null;
      m_adapterList = null;
      m_OS_Type = null;
      m_OS_Version = null;
      m_Agent_Version = null;
      m_QLdirectVersionString = null;

      super.finalize();
      
      Trace.traceAt(Trace.LEVEL_MEM,"out Host.finalize()");
   }


	/**
	 * Writes two objects in order, a header string and then this Host, so a reader must read them
	 * in that order; transient fields such as comThread, listeners and feature clients are left
	 * out of the stream.
	 */
	private void saveData( String prefName ) throws Exception {

          File file = new File( prefName );
		FileOutputStream outFile = new FileOutputStream( file );
		try {

		new Utilities();

		String sLineSep = Utilities.getProperty( HBAConstants.getString("line_separator") );

		// Header text: the file path, two line separators, the host-name label and the InetAddress
		// text.
		String tmpBuf = prefName + sLineSep + sLineSep + HBAConstants.getString("host_name_") + m_hostInetAddress;
		ObjectOutputStream outObj = new ObjectOutputStream( outFile );

		outObj.writeObject( tmpBuf );
		// Serializes the whole non-transient graph, including m_adapterList with every Adapter,
		// Device and LUN in it, so each of them must be serializable for the write to succeed.
		outObj.writeObject( this );

		outObj.flush();
		outFile.flush();

		outObj.close();
		outFile.close();
		} finally {
			outFile.close();
		}
	}

   /**
    * Returns the path written, or null when the user cancels or declines to overwrite; without a
    * prompt it writes straight to the default file and a write error propagates, while with a
    * prompt it reopens the chooser until a save succeeds or the user gives up.
    */
   public String saveToFile( boolean bPrompt ) throws Exception {
  
      String prefName = null;
      boolean bValidFile = false;
      
      GregorianCalendar calendar = new GregorianCalendar();
	SimpleDateFormat date =  new SimpleDateFormat( HBAConstants.getString("_MMddyyyy_HHmmss") );
                   
      String ext = HBAConstants.getString("host_config_file_ext");
      // Default name: user home, separator, raw host name, a timestamp in the HBAConstants date
      // pattern, then the configuration extension.
      prefName = System.getProperty(HBAConstants.getString("user_home")) + File.separator + m_hostNameString
                 + date.format(calendar.getTime()) + ext;
      
	if( !bPrompt ) {
		// Just save it to the default file!
		bValidFile = true;
                   
          saveData( prefName );
	}

      while( !bValidFile)
      {
         JFileChooser chooser = new JFileChooser (System.getProperty(HBAConstants.getString("user_home")) );
	    FileFilter[] fileFilters = { 
			new ExtensionFilter( HBAConstants.getString("Host_Configuration_File_Type"), new String[] { HBAConstants.getString("host_config_file_ext_lower"), HBAConstants.getString("host_config_file_ext_upper") } )
		};
		
	    chooser.resetChoosableFileFilters();
	    for( int i = 0; i < fileFilters.length; i++ )
		   chooser.addChoosableFileFilter( fileFilters[i] );

	    chooser.setFileFilter( fileFilters[0] );
	    chooser.setMultiSelectionEnabled( false );

         int result = chooser.showSaveDialog (MainFrame.instance());
         if (result == JFileChooser.APPROVE_OPTION)
           {
	      // get the filename the user entered and convert to abs path
	      File file = chooser.getSelectedFile();
           // A chosen name lacking the extension gets it appended, while one ending in the
           // extension or its upper-case form is kept as typed.
           if (!file.getAbsolutePath().endsWith(ext) &&
               !file.getAbsolutePath().endsWith(ext.toUpperCase()))
              {
               file = new File(file.getAbsolutePath() + ext);
              }
           prefName = file.getAbsolutePath();

           if (file.exists())
              {
               int reply = 1; // no
               String messageString = new String( HBAConstants.getString("would_you_like_to_replace") );
               messageString = messageString.concat( file.getName() );
               messageString = messageString.concat( HBAConstants.getString("question") );
               try
                  {
                  // JOptionPane returns 0 for Yes; any other answer, closing the dialog or an
                  // exception while showing it leaves reply non-zero and ends the save with null.
                  reply = JOptionPane.showConfirmDialog( null
                                                        ,messageString
                                                        ,HBAConstants.getString("file_exists")
                                                        ,JOptionPane.YES_NO_OPTION);
                  }
               catch(java.lang.Exception e)
                  {
                  }
               if(reply != 0)
                  {

                  return null;
                  }
              }

              Trace.traceAt(Trace.LEVEL_LOW,"getSelectedFile returns "+ file);
              try {
                 Trace.traceAt(Trace.LEVEL_TRACE,"The File Name is: " +file.getName());
                 // An existing read-only file or a directory is rejected with an error dialog, and
                 // the loop shows the chooser again.
                 if( (file.exists() && !file.canWrite()) || file.isDirectory()) {
                     bValidFile = false;
                     Trace.warn("Check the selected file:  '"+chooser.getSelectedFile()+"'.");
                     JOptionPane.showMessageDialog(MainFrame.instance(),"Check the selected file '"+chooser.getSelectedFile()+"'.", HBAConstants.getString("host_null_title"), JOptionPane.ERROR_MESSAGE );
                 }
                 else {
                    saveData( prefName );
			     bValidFile = true;
                 }
              }//try block
              catch(Exception ex) {
                 // A write failure is reported and the chooser reopens so another file can be
                 // picked; in this prompted path the exception never reaches the caller.
                 bValidFile = false;
                 Trace.warn("Got Exception "+ex.toString()+".");
                 Trace.warn("Check the selected file '"+chooser.getSelectedFile()+"'.");
                 JOptionPane.showMessageDialog( MainFrame.instance(), "Check the selected file '"+chooser.getSelectedFile()+"'.", HBAConstants.getString("host_null_title"), JOptionPane.ERROR_MESSAGE );
              }// catch Exception
        }
            else {
               // Cancelling the chooser ends the loop with a null result.
               bValidFile = true;
               prefName = null;
            }//else
      }//while(!bValidFile)
      return prefName;
   }// function

   /**
    * Always prompts for the text file location.
    */
   public String saveToTextFile() throws Exception {
      return saveToTextFile( true );
   }

   /**
    * Writes a readable report: a header with host name and date, then for each port an adapter
    * block, a port block, optional VPD and each device with its LUNs; String.getBytes encodes the
    * text with the platform default charset.
    */
   private void saveTextData( String prefName ) throws Exception {


       File file = new File( prefName );

       FileOutputStream outFile = new FileOutputStream( file );
       BufferedOutputStream bout = new BufferedOutputStream( outFile );
       try {

       bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Config") + getHostName() +
                               HBAConstants.getString("Host_Save_To_Text_File_Date") + new Date().toString()+
                               System.getProperty(HBAConstants.getString("line_separator")) ).getBytes() );

             // Get the adapter List
       Adapter[] adapters = getAdapterList();
       Adapter adapter = null;
       Adapter previousAdapter = null;

          
       for( int i = 0; i < adapters.length; i++ ) {
          adapter = adapters[i];
          // The adapter block is written only when the serial number differs from the previous
          // port's, so consecutive ports of one card share one block, while a card listed again
          // after another card gets a second block.
          if( (previousAdapter == null) || !(adapter.getSerialNumber().equalsIgnoreCase(previousAdapter.getSerialNumber())) ){
              if( adapter instanceof FibreAdapter ) {
                 bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Adapter") +
                                         ((FibreAdapter)adapter).getAdapterNameString() +
                                         HBAConstants.getString("Host_Save_To_Text_File_Adapter_Node") +
                                         ((FibreAdapter)adapter).getNodeName() +
                                         HBAConstants.getString("Host_Save_To_Text_File_Adapter_Port") +
                                         ((FibreAdapter)adapter).getPortName() + 
                                         System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );
              }
              else
                 bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Adapter") +
                                         adapter.getAdapterNumber() +
                                         System.getProperty(HBAConstants.getString("line_separator")) ).getBytes() );
       
              bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Adapter_Serial") +
                                      adapter.getSerialNumber() +
                                      System.getProperty(HBAConstants.getString("line_separator")) ).getBytes() );
       
              bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Adapter_Driver") +
                                      adapter.getDeviceDriverVersion() +
                                      System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );
         
              bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Adapter_Firmware") +
                                      adapter.getFirmwareVersion() +
                                      System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );
    
              // The BIOS line is labelled FCode on Solaris SPARC, Linux PPC and PowerPC Mac hosts,
              // EFI on IA64 and Intel Mac hosts and BIOS elsewhere; the value is always
              // getBIOSVersion.
              if( isSolarisSparcHost() || 
                  isLinuxPPCHost()    ||
                  isMacOSXPPCHost() )  {
                 bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Adapter_FCode") +
                                         adapter.getBIOSVersion() +
                                         System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );
              }
              else if ((isIA64Host())|| (isMacOSXIntelHost())) {

                 bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Adapter_EFI") +
                                         adapter.getBIOSVersion() +
                                         System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );

              }              else
                 bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Adapter_Bios") +
                                         adapter.getBIOSVersion() +
                                         System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );

              //Check if the QLDirect present on the Native MS-Windows Host
              if( isQLDirectPresent() && isWindowsHost() && adapter.isFibreAdapter() && getQLdirectVersion() != null && getQLdirectVersion().length() > 0) {
                 // The QLdirect line needs the QLdirect flag, a Windows host, a fibre adapter and
                 // a non-empty version string.
                 bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Adapter_QLdirect") +
                                         getQLdirectVersion() +
                                         System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );
              }
         }
         // Updated for every port, so the serial comparison above always looks at the port just
         // before.
         previousAdapter = adapter;
                          
         // The port block is written for every port; fibre ports add node and port names and the
         // port ID, and Schultz FCoE ports also add their MAC.
         if( adapter instanceof FibreAdapter ) {
         if (((FibreAdapter)adapter).isSchultzFCoEAdapter()){
            bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Port") +
                                      adapter.getAdapterNumber() +
                                      HBAConstants.getString("Host_Save_To_Text_File_Port_Node") +
                                      ((FibreAdapter)adapter).getNodeName() +
                                      HBAConstants.getString("Host_Save_To_Text_File_Port_Port") +
                                      ((FibreAdapter)adapter).getPortName() +
                                      HBAConstants.getString("Host_Save_To_Text_File_Port_MAC") + ((FibreAdapter)adapter).getFCoEMAC() + 
                                      System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );
         }
         else                              
            bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Port") +
                                    adapter.getAdapterNumber() +
                                    HBAConstants.getString("Host_Save_To_Text_File_Port_Node") +
                                    ((FibreAdapter)adapter).getNodeName() +
                                    HBAConstants.getString("Host_Save_To_Text_File_Port_Port") +
                                    ((FibreAdapter)adapter).getPortName() + 
                                    System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );
          
          bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Port_PortID") +
                                  ((FibreAdapter)adapter).getPortID() +
                                  System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );
       }
       else 
          bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Port") +
                                  adapter.getAdapterNumber() +
                                  System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );

          bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Port_Serial")+
                                  adapter.getSerialNumber() +
                                  System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );
       
          bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Port_Driver") +
                                  adapter.getDeviceDriverVersion() +
                                  System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );
                                      
          bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Port_Firmware") +
                                  adapter.getFirmwareVersion() +
                                  System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );

          if( isSolarisSparcHost() || 
              isLinuxPPCHost()    ||
              isMacOSXPPCHost() )  {
             bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Port_FCode") +
                                     adapter.getBIOSVersion() +
                                     System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );
          }
          else if((isIA64Host()) || (isMacOSXIntelHost())) {

             bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Port_EFI") +
                                     adapter.getBIOSVersion() +
                                     System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );

          }          else
             bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Port_Bios") +
                                     adapter.getBIOSVersion() +
                                     System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );

         //Check if the QLDirect present on the Native MS-Windows Host
         if( isQLDirectPresent() && isWindowsHost() && adapter.isFibreAdapter() && getQLdirectVersion() != null && getQLdirectVersion().length() > 0) {
            bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Port_QLdirect") +
                                    getQLdirectVersion() +
                                    System.getProperty(HBAConstants.getString("line_separator")) ).getBytes()  );
         }
      
      // VPD data for 4G and 8G adapters
      if ( AdapterSubSystemIDUtils.is4GAdapter(adapter) || (AdapterSubSystemIDUtils.is8GAdapter(adapter)) ) {
          // VPD is written only for adapters AdapterSubSystemIDUtils classes as 4G or 8G; any
          // exception while reading or printing it is logged and the report goes on without it.
          bout.write( new String(HBAConstants.getString("Host_Save_To_Text_File_Port_VPD") ).getBytes() );
          StringBuffer sb = new StringBuffer();
          try {
             VPD vpd = new VPD(((FibreAdapter)adapter).getVPDData(),2);
             sb = vpd.PrintVpd();
             bout.write( sb.toString().getBytes() );
         } catch(Exception ex) { Trace.warn("Unable to output VPD data"); }
      }

      Device[] devices = adapter.getDeviceList();
      Device device = null;

      for( int j = 0; j < devices.length; j++ ) {
         device = devices[j];

         // A device with target -1 is written as not present, with only its node and port names;
         // others show their target number.
         if( device.getTarget() == -1 )
            bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Device_Not_Present") +
                                    HBAConstants.getString("Host_Save_To_Text_File_Device_Node") +
                                    device.getNodeName() +
                                    HBAConstants.getString("Host_Save_To_Text_File_Device_Port") +
                                    device.getPortName() +
                                    System.getProperty(HBAConstants.getString("line_separator")) ).getBytes() );
         else
            bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Device") +
                                    device.getTarget() +
                                    HBAConstants.getString("Host_Save_To_Text_File_Device_Node") +
                                    device.getNodeName() +
                                    HBAConstants.getString("Host_Save_To_Text_File_Device_Port") +
                                    device.getPortName() +
                                    System.getProperty(HBAConstants.getString("line_separator")) ).getBytes() );

         bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Device_Vendor") +
                                 device.getVendorId() +
                                 System.getProperty(HBAConstants.getString("line_separator")) ).getBytes() );

         bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Device_Product") +
                                 device.getProductId() +
                                 System.getProperty(HBAConstants.getString("line_separator")) ).getBytes() );

         bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_Device_Revision") +
                                 device.getProductRevision() +
                                 System.getProperty(HBAConstants.getString("line_separator")) ).getBytes() );

         Object luns[] = device.getLUNList();
         LUN lun = null;

         // Each LUN gives a line with number and WWULN, then its type, then its size followed by
         // the MB label.
         for( int k = 0; k < luns.length; k++ ) {
            lun = (LUN) luns[k];
            bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_LUN") +
                                    lun.getLun() +
                                    HBAConstants.getString("Host_Save_To_Text_File_LUN_WWULN") +
                                    lun.getWorldWideUniqueLUNName() +
                                    System.getProperty(HBAConstants.getString("line_separator")) ).getBytes() );

            bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_LUN_Type") +
                                    lun.getDeviceTypeString() +
                                    System.getProperty(HBAConstants.getString("line_separator")) ).getBytes() );

            bout.write( new String( HBAConstants.getString("Host_Save_To_Text_File_LUN_Size") +
                                    lun.getSize() +
                                    HBAConstants.getString("MB") +
                                    System.getProperty(HBAConstants.getString("line_separator")) ).getBytes() );
         }
      }
      
   }

      outFile.flush();
      bout.flush();
      outFile.close();
      bout.close();
       } finally {
          outFile.close();
       }
      
   }

   /**
    * Works like saveToFile with the same default naming, prompting loop and null results, but uses
    * the text extension, the .txt filters, saveTextData and the text error title.
    */
   public String saveToTextFile( boolean bPrompt ) throws Exception {
      String prefName = null;
      boolean bValidFile = false;
      GregorianCalendar calendar = new GregorianCalendar();
      SimpleDateFormat date =  new SimpleDateFormat( HBAConstants.getString("_MMddyyyy_HHmmss") );
            
      String ext = HBAConstants.getString("host_config_text_file_ext");
      
      prefName = System.getProperty(HBAConstants.getString("user_home"))
                 + File.separator + m_hostNameString + date.format(calendar.getTime()) + ext;
      if( !bPrompt ) {
          // Just save it to the default file!
            saveTextData( prefName );
            bValidFile = true;
      }

        while( !bValidFile) {

            JFileChooser chooser = new JFileChooser (System.getProperty(HBAConstants.getString("user_home")) );
            FileFilter[] fileFilters = { 
		    new ExtensionFilter( HBAConstants.getString("HOST_EXT_Name"), new String[] { HBAConstants.getString("_txt"), HBAConstants.getString("upper_txt") } )
		        };
            chooser.resetChoosableFileFilters();
            for( int i = 0; i < fileFilters.length; i++ )
                chooser.addChoosableFileFilter( fileFilters[i] );
            chooser.setFileFilter( fileFilters[0] );
            chooser.setMultiSelectionEnabled( false );

            int result = chooser.showSaveDialog (MainFrame.instance());
            if (result == JFileChooser.APPROVE_OPTION) { 
			   // get the filename the user entered and convert to abs path
			   File file = chooser.getSelectedFile();
               if (!file.getAbsolutePath().endsWith(ext) &&
                   !file.getAbsolutePath().endsWith(ext.toUpperCase())) {
                   file = new File(file.getAbsolutePath() + ext);
               }
   
               if (file.exists()) {
                   int reply = 1; // no
                   String messageString = new String( HBAConstants.getString("would_you_like_to_replace") );
                   messageString = messageString.concat( file.getName() );
                   messageString = messageString.concat( HBAConstants.getString("question") );
                   try {
                       reply = JOptionPane.showConfirmDialog( null
                                                              ,messageString
                                                              ,HBAConstants.getString("file_exists")
                                                              ,JOptionPane.YES_NO_OPTION);
                   }
                   catch(java.lang.Exception e) {
                   }
                   if( reply != 0 )
                       return null;
              }
              // Unlike saveToFile, prefName is taken only after the overwrite question; the result
              // is the same, because a declined overwrite returns null before this point.
              prefName = file.getAbsolutePath();
              Trace.traceAt(Trace.LEVEL_LOW,"getSelectedFile returns "+ file);
              try {
                 Trace.traceAt(Trace.LEVEL_TRACE,"The File Name is: " +file.getName());
                if( (file.exists() && !file.canWrite()) || file.isDirectory()) {
                   bValidFile = false;
                   Trace.warn("Check the selected file:  '"+chooser.getSelectedFile()+"'.");
                   JOptionPane.showMessageDialog(MainFrame.instance(),"Check the selected file '"+chooser.getSelectedFile()+"'.", HBAConstants.getString("host_text_null_title"), JOptionPane.ERROR_MESSAGE );
                }
                else  {
                   saveTextData( prefName );
                   bValidFile = true;
                }            
              }//try block
              catch(Exception ex) {
                 bValidFile = false;
                 Trace.warn("Got Exception "+ex.toString()+".");
                 Trace.warn("Check the selected file '"+chooser.getSelectedFile()+"'.");
                 JOptionPane.showMessageDialog( MainFrame.instance(), "Check the selected file '"+chooser.getSelectedFile()+"'.", HBAConstants.getString("host_text_null_title"), JOptionPane.ERROR_MESSAGE );
              }// catch Exception
           }//if
           else {
              bValidFile = true;
              prefName = null;
           }
        }//while(!bValidFile)
        return prefName;
    }// function


/**
 * Set during the adapter-list response when a managed multipath group is found; only
 * setHasNewManagedLUNs can clear it.
 */
public boolean hasNewManagedLUNs() { return m_HasNewManagedLuns; }
public void setHasNewManagedLUNs( boolean has ) { m_HasNewManagedLuns = has; }     

   public boolean getVISupported() {
      // The first call made while hostReg exists asks it and caches the answer. hostReg is null
      // unless productSupportsVI was true when host info arrived; until then the answer is false.
      // The known flag is not transient, so a deserialized Host keeps the cached answer.
      if(!m_bVISupportedKnown && hostReg != null) {
	 m_bVISupportedKnown = true;
	 m_bVISupported = hostReg.getProtoSupported(true);
      }
	        
      return m_bVISupported;      
   }

   /**
    * Fixes the answer and marks it known, so later getVISupported calls return it without asking
    * hostReg.
    */
   public void setVISupported(boolean bIsSupported) {
      m_bVISupportedKnown = true;
      m_bVISupported = bIsSupported;
   }
   
   /**
    * True only for Windows hosts whose VI-support property equals true ignoring case; any
    * exception during either check gives false.
    */
   public boolean productSupportsVI() {
      try {
	 if( !isWindowsHost() )
	    return false;
	 if( !(Utilities.getProperty(HBAConstants.getString("node_option_vi_support"))).equalsIgnoreCase("true") )
	  return false;
      }
      catch(Exception ex) {
	 return false;
      }
      return true;
   }
   
   /**
    * Reads only the VI prototype property: true when it equals true ignoring case, false otherwise
    * or on any exception; the host's OS is not checked.
    */
   public boolean getDisplayVIProto() {
      try {
	 if( !(Utilities.getProperty(HBAConstants.getString("node_option_vi_prototype"))).equalsIgnoreCase("true") )
	    return false;
      }
      catch(Exception ex) {
	 return false;
      }
      return true;
   }
   
   /**
    * Carries the host onto the event thread; run adds it to ConnectionManager's connected hosts
    * first and then records its raw name in HostManager.
    */
   private class AddConnectedHostRunnable implements Runnable
   {
      private Host m_Host = null;
      
      public AddConnectedHostRunnable(Host host)
      {
         m_Host = host;
      }
      
      public void run()
      {
         ConnectionManager.instance().addConnected(m_Host);
	 HostManager.instance().addEntry(m_Host.getRawHostName());
      }
   }
   
   /**
    * Transient like the other listener state, so a deserialized host returns null here.
    */
   public com.rennemex.util.EventDispatcher getDispatcher() {
      return m_eventDispatcher;
   }
   
   /**
    * Linear search of the live list that returns the first adapter with that number, skipping null
    * entries, or null when none matches.
    */
   public com.rennemex.qms.hba.Adapter getAdapterByNumber(int nNumber) {
      
      
      Vector adapters = getRealAdapterList();
      
      Adapter adapter = null;
      
      for (int i = 0; i < adapters.size(); i++){
	 adapter = (Adapter) adapters.elementAt(i);
	 
	 if ( adapter != null)
	    if ( adapter.getAdapterNumber() == nNumber)
	       return adapter;
      }
	   return null;
   }
}
