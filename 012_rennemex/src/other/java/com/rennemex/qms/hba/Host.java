/*
 * Models one storage host and its tree of adapters, devices and LUNs, filled from replies that
 * arrive through a communication thread. A constructor resolves the host name and, only when that
 * succeeds, creates an RPC or native ComThread given this host as its ComResponse, and queues
 * request 5; start() then runs the thread, and replies come back through response(). Request 5
 * records OS, agent and feature details, and adapter-list replies build the Adapter, Device and
 * LUN objects and flag LUNs whose world-wide names differ between paths. Listener vectors carry
 * configuration, path, DMA, feature and alias changes to UI parts through the fire methods. The
 * same state can be written as a serialized object or a text report, with file choice and
 * overwrite prompts shown in Swing dialogs.
 */
package com.rennemex.qms.hba;

import JRPC.Pmap;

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
import com.rennemex.qms.hba.ui.UpdateFeatures;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.EventDispatcher;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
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

/**
 * Implements ComResponse so the communication thread can hand replies to response(), and
 * Serializable so saveData can write the whole host with writeObject. Fields marked transient are
 * not written; after reading back, they hold Java defaults (null, false, 0) because their
 * initializers do not run for a deserialized object.
 */
public class Host implements ComResponse, StatusElement, Serializable 
{

/**
 * Kept fixed so files written by saveData can still be read after the class is recompiled, as long
 * as the fields stay compatible.
 */
static final long serialVersionUID = 1148094938962700000L;

    /**
     * Only field initializers take effect here: the name, address, adapter list and listener
     * vectors stay null and no comm thread exists, so adapter and listener methods must not be
     * called on such an instance.
     */
    public Host() {

        Trace.traceAt(600, "In Host");

        Trace.traceAt(600, "Out Host Created");
    }
    
    
    
    /**
     * Creates a remote host that communicates over RPC.
     */
    public Host(String hostNameString) {

        Trace.traceAt(600, "In Host");

        m_hostNameString = hostNameString;

        // Every vector is created before name resolution, so listener and adapter methods work
        // even when the host cannot be reached.
        m_adapterList = new Vector();
        m_configListeners = new Vector();
        m_currentListeners = new Vector();
        m_iiDMAListeners = new Vector();
        
        // A failed lookup leaves the address null, which also leaves comThread null below; start()
        // and addAdapter() then only log a warning.
        try {

            m_hostInetAddress = InetAddress.getByName(m_hostNameString);
            
        } catch(Exception ex) {

            Trace.warn("Unable to get Host IP from Host Name:  " + hostNameString + ".");
            m_hostInetAddress = null;

        }

        if(m_hostInetAddress != null) {

            // The reply to request 5 queued here, before start(), is handled by case 5 of
            // response(), which fills the OS and agent fields.
            comThread = new RPCThread(this, m_hostInetAddress, 4397);
            Com com = new Com(this, 5, 2, null);
            
            comThread.postRequest(com);

        } else {

            comThread = null;

        }
        
        Trace.traceAt(600, "Out Host Created");
    }
    
    
    
    /**
     * Creates a host that communicates through the native interface.
     */
    public Host(String hostNameString, boolean bIsLocalHost) {

        Trace.traceAt(600, "In Host");

        // Only this constructor and the next one set the local flag; the RPC constructor leaves it
        // false.
        m_bIsLocalHost = bIsLocalHost;
        
        m_hostNameString = hostNameString;

        m_adapterList = new Vector();
        m_configListeners = new Vector();
        m_currentListeners = new Vector();
        m_iiDMAListeners = new Vector();

        try {

            m_hostInetAddress = InetAddress.getByName(m_hostNameString);
            
        } catch(Exception ex) {

            Trace.warn("Unable to get Host IP from Host Name:  " + hostNameString + ".");
            m_hostInetAddress = null;

        }

        if(m_hostInetAddress != null) {

            // The native thread takes no address, so the resolved address serves only as the
            // condition for creating the thread at all.
            comThread = new JNIThread(this);
            Com com = new Com(this, 5, 2, null);

            comThread.postRequest(com);

        } else {

            comThread = null;

        }

        Trace.traceAt(600, "Out Host Created");
    }
    
    
    
    /**
     * Creates a host that communicates through the native interface,
     * only if bCreateComm is set.
     */
    public Host(String hostNameString, boolean bIsLocalHost, boolean bCreateComm) {

        Trace.traceAt(600, "In Host");

        m_bIsLocalHost = bIsLocalHost;
        
        m_hostNameString = hostNameString;

        m_adapterList = new Vector();
        m_configListeners = new Vector();
        m_currentListeners = new Vector();
        m_iiDMAListeners = new Vector();

        try {

            m_hostInetAddress = InetAddress.getByName(m_hostNameString);
            
        } catch(Exception ex) {

            Trace.warn("Unable to get Host IP from Host Name:  " + hostNameString + ".");
            m_hostInetAddress = null;

        }

        // With bCreateComm false the host has no comm thread: no request is sent, start() and
        // stop() only warn, and addAdapter() discards every adapter.
        if((m_hostInetAddress != null) && (bCreateComm == true)) {

            comThread = new JNIThread(this);
            Com com = new Com(this, 5, 2, null);

            
            comThread.postRequest(com);

        } else {

            comThread = null;

        }

        Trace.traceAt(600, "Out Host Created");
    }
    
    
    
    public void registerFeatures(UpdateFeatures update) 
    {
        // The null test matters after deserialization, where the transient client vectors come
        // back null; registration is then skipped silently instead of failing. The contains test
        // keeps each client in the list at most once.
        if ((featureClients != null) && !featureClients.contains(update)) 
        {
            featureClients.add(update);
        }
    }

    public void registerAliasFeatures(UpdateAlias update) 
    {
        if ((featureAliasClients != null) && !featureAliasClients.contains(update)) 
        {
            featureAliasClients.add(update);
        }
    }

    public void registerPortAliasFeatures(UpdateAlias update) 
    {
        if ((featurePortAliasClients != null) && !featurePortAliasClients.contains(update)) 
        {
            featurePortAliasClients.add(update);
        }
    }

    public void deregisterFeatures(UpdateFeatures update) 
    {
        // Removing a client that was never registered, or calling this on a deserialized host,
        // does nothing.
        if ((featureClients != null) && (featureClients.contains(update))) 
        {
            featureClients.remove(update);
        }
    }

    public void deregisterAliasFeatures(UpdateAlias update) 
    {
        if ((featureAliasClients != null) && (featureAliasClients.contains(update))) 
        {
            featureAliasClients.remove(update);
        }
    }

    public void deregisterPortAliasFeatures(UpdateAlias update) 
    {
        if ((featurePortAliasClients != null) && (featurePortAliasClients.contains(update))) 
        {
            featurePortAliasClients.remove(update);
        }
    }

    public void fireFeatureChange(int iAdapter) 
    {
        // Every feature client is told about the change, whatever adapter it shows; unlike the
        // alias variants, there is no filter by adapter number.
        for (int i=0; i<featureClients.size(); i++) 
        {
            ((UpdateFeatures)(featureClients.elementAt(i))).updateFeature(iAdapter);
        }
    }

    public void fireAliasChange(int iAdapter) 
    {
        for (int i=0; i<featureAliasClients.size(); i++) 
        {
            // Only alias clients whose getAdapterNumber() equals iAdapter are refreshed, so a
            // client bound to another adapter keeps its state.
            if (((UpdateAlias)(featureAliasClients.elementAt(i))).getAdapterNumber() == iAdapter)
            {
                ((UpdateAlias)(featureAliasClients.elementAt(i))).updateAlias(iAdapter);
            }
        }
    }
    
    public void firePortAliasChange(int iAdapter) 
    {
        // Same adapter filter as fireAliasChange, but over the separate list of port alias
        // clients, so a client registered in only one list hears only that kind of change.
        for (int i=0; i<featurePortAliasClients.size(); i++) 
        {
            if (((UpdateAlias)(featurePortAliasClients.elementAt(i))).getAdapterNumber() == iAdapter)
            {
                ((UpdateAlias)(featurePortAliasClients.elementAt(i))).updateAlias(iAdapter);
            }
        }
    }
    
    /**
    * Returns boolean
    */
    public boolean isLocalHost() {
        
        // True only when a native-interface constructor was given true; hosts built for RPC always
        // report false.
        return(m_bIsLocalHost);
        
    }

    /**
    * Returns boolean
    */
    public boolean isBindByPortIDInHost() {
        // Scans the live adapter list and returns true as soon as one FibreAdapter does not bind
        // by WWN; SCSI adapters are skipped, and an empty list gives false.
        Vector adapterList = getRealAdapterList();
        Adapter adapter = null;
        boolean bBindPID = false;
        // loop through the adapters on the Host
        for (int i = 0; i < adapterList.size(); i++) {
            adapter = (Adapter) adapterList.elementAt(i);
            if (adapter instanceof FibreAdapter) {
                FibreAdapter fAdapter = (FibreAdapter) adapter;
                if (!fAdapter.isBindWWN()) {
                    bBindPID = true;
                    break;
                }
            }
        }
        return bBindPID;
    }

    /**
     * Returns whether this host should be pinged.
     */
    
    public boolean isPing() {
      
        // Set only through setPing; nothing in this class reads it to send pings.
        return m_Ping;
        
    }
    
    /**
     * Returns whether a storage controller is present on this host.
     */
    
    public boolean isStorageCPresent() {
        
        // Set true only by a host-info reply whose reserved field is 1, and never reset to false
        // afterwards.
        return m_StorageCPresent;
        
    }
    
    /**
     * This method is used to update the internal Ping property
     */
    
    public void setPing(boolean bPing) {
        
        m_Ping = bPing;
        
    }
    
    public void setAgentVersion(String newAgentVersion) {
        
        // Replaces the value taken from the host-info reply; later checks that search the agent
        // version, such as the Windows target numbering in response(), see the new text.
        m_Agent_Version = newAgentVersion;
        
    }
    
    public Security getSecurityContext() {
        
        // The security context is transient, so a host read back from a saved file has none until
        // one is set again.
        return(m_Security);
        
    }
    
    public void setSecurityContext(Security security) {
        
        m_Security = security;
        
    }
    
    /**
     * This method to save the security information
     */
    
    public boolean getSaveContext() {
        
        // Transient with initializer true, so a deserialized host reports false here until
        // setSaveContext is called.
        return m_SaveContext;
        
    }
    
    /**
     * This method to set the save security information flag 
     */
    
    public void setSaveContext(boolean saveContext) {
        
        m_SaveContext = saveContext;
        
    }
    
    public int getStatus() {
        
        return(m_iStatus);
    }
    
    
    
    public InetAddress getAddress() {
        
        // Null when the name could not be resolved in a constructor, or after finalize().
        return(m_hostInetAddress);
    }
    
    
    
    /**
     * Hosts compare by getHostName(), which includes the resolved address suffix, so two hosts
     * with the same raw name but different resolved addresses are not equal.
     */
    public boolean equals(Object obj) {
        
        boolean return_value = false;
        
        if(this == obj) {
            
            return_value = true;
            
        } else if(obj instanceof Host) {
            
            return_value = getHostName().equals(((Host)obj).getHostName());
        }
                
        return(return_value);
    }
    
    
    
    public void addConfigurationListener(com.rennemex.qms.hba.ConfigurationListener listener) {
        
        // Vector.addElement does not check for duplicates: a listener added twice is notified
        // twice and must be removed twice, because removeElement drops only the first match.
        m_configListeners.addElement(listener);
        
    }
    
    
    
    public void removeConfigurationListener(com.rennemex.qms.hba.ConfigurationListener listener) {
        
        m_configListeners.removeElement(listener);
        
    }
    
    
    
    public void fireConfigurationChange() {
        
        // Copying the listeners to an array first lets a listener add or remove listeners during
        // configurationChanged() without upsetting this loop.
        Object[] listeners = m_configListeners.toArray();
        
        for (int i=0;i<listeners.length;i++) {
            
            ((ConfigurationListener)listeners[i]).configurationChanged();
            
        }
    }
    
    
    
    public void addCurrentPathListener(CurrentPathListener listener) {
        
        m_currentListeners.addElement(listener);
        
    }
    
    
    
    public void removeCurrentPathListener(CurrentPathListener listener) {
        
        m_currentListeners.removeElement(listener);
        
    }
    
    
    
    public void addiiDMAListener(iiDMAListener listener) {
        
        m_iiDMAListeners.addElement(listener);
        
    }
    
    
    
    public void removeiiDMAListener(iiDMAListener listener) {
        
        m_iiDMAListeners.removeElement(listener);
        
    }
    
    
    
    public void fireCurrentPathChange(int iAdapter, String NodeName, String PortName, int iLUN) {
        
        // Notifies over a snapshot array for the same reason as fireConfigurationChange; every
        // listener gets the adapter, node, port and LUN unchanged.
        Object[] listeners = m_currentListeners.toArray();
        
        for (int i=0;i<listeners.length;i++) {
            
            ((CurrentPathListener)listeners[i]).currentPathChanged(iAdapter, NodeName, PortName, iLUN);
            
        }
    }
    
    
    
    public void fireiiDMAChange(int iAdapter, String NodeName, String PortName, int iLink) {
        
        // The DMA listeners are also called over a snapshot, each receiving the four arguments
        // unchanged.
        Object[] listeners = m_iiDMAListeners.toArray();
        
        for (int i=0;i<listeners.length;i++) {
            
            ((iiDMAListener)listeners[i]).iiDMAChanged(iAdapter, NodeName, PortName, iLink);
            
        }
    }
    
    
    
    /**
     * Finds a free transient RPC program number, starting at 0x40000000,
     * by registering with the port mapper on the local host.
     */
    public int gettransient(int proto, int vers, int portnum) {
        
        // Counts upward from the first transient number until the local port mapper accepts a
        // registration. Example: if 0x40000000 and 0x40000001 are already registered, set() fails
        // twice and the method returns 0x40000002.
        int prognum = 0x40000000;
        boolean bDone = false;
        Pmap pmap = new Pmap(prognum, vers, proto, portnum);
        
        while(!bDone) {
            
            try {
                
                // set() returns false when the mapper refuses the number, which moves the search
                // to the next one.
                bDone = pmap.set(InetAddress.getLocalHost());
                
                if(!bDone) {
                    pmap = new Pmap(++prognum, vers, proto, portnum);
                }
                
            } catch(UnknownHostException ex) {
                
                Trace.warn("Can't Get LocalHost!");
                // If the local host cannot be resolved the search ends at once and returns the
                // number tried last, which was never registered.
                bDone = true;
                
            }
        }
        
        return(prognum);
    }
    
    
    
    /**
     * Returns null when no thread was created or after stop().
     */
    public ComThread getCOM() {
        
        return(comThread);
    }
    
    public boolean isRunning() {
        
        return(m_bIsRunning);
        
    }
    
    public boolean isIA64Host() {
        
        // OS type text comes from the host-info reply; before that reply arrives getOSType() is
        // null and these tests would throw. Both case forms of the IA64 string are checked.
        if ((getOSType().indexOf(HBAConstants.getString("IA64_lower")) == -1) &&
            (getOSType().indexOf(HBAConstants.getString("IA64_upper")) == -1)) {
            
            return(false);
            
        } else {
            
            return(true);
            
        }
        
    }
    
    public boolean isx64Host() {
        
        // Any of four substrings, x64 or AMD64 in lower or upper case, makes the host count as
        // x64.
        if ((getOSType().indexOf(HBAConstants.getString("x64_lower")) == -1) &&
            (getOSType().indexOf(HBAConstants.getString("x64_upper")) == -1) &&
            (getOSType().indexOf(HBAConstants.getString("AMD64_lower")) == -1) &&
            (getOSType().indexOf(HBAConstants.getString("AMD64_upper")) == -1)) {
            
            return(false);
            
        } else {
            
            return(true);
            
        }
        
    }
    
    public boolean isLinuxHost() {
        
        // A plain substring test on the OS type for the Linux name string.
        if (getOSType().indexOf(HBAConstants.getString("Linux_Name")) == -1) {
            
            return(false);
            
        } else {
            
            return(true);
            
        }
        
    }
    
    public boolean isLinux26Host() {
        
        // Any Linux host counts as 2.6 unless its OS version starts with the Linux_Kernel_24
        // string, so versions newer than 2.6 also return true.
        if (getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1) {
            
            if (getOSVersion().startsWith(HBAConstants.getString("Linux_Kernel_24")))
            {
                return(false);
            }
            return(true);
            
        } else {
            
            return(false);
            
        }
        
    }
    
    public boolean isWindowsHost() {
        
        // Either the Windows name or the Microsoft name in the OS type is enough.
        if ((getOSType().indexOf(HBAConstants.getString("Windows_Name")) == -1)
             && (getOSType().indexOf(HBAConstants.getString("Microsoft_Name")) == -1)
            )
        {
            
            return(false);
            
        } else {
            
            return(true);
            
        }
        
    }
    
    public boolean isNovellHost() {
        
        // True when the OS type contains the Novell name string.
        if ((getOSType().indexOf(HBAConstants.getString("Novell_Name")) == -1)) {
            
            return(false);
            
        } else {
            
            return(true);
            
        }
        
    }
    
    public boolean isLinuxPPCHost() {
        
        // Needs both the Linux name and the PPC string in the OS type.
        if ((getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1)) {
            
            if ((getOSType().indexOf(HBAConstants.getString("PPC")) != -1)) {
                
                return(true);
                
            } else {
                
                return(false);
                
            }
            
        } else {
            
            return(false);
            
        }
    }
    
    public boolean isMacOSXHost() {
        
        // True for either Macintosh string, so isMacOSXPPCHost and isMacOSXIntelHost each imply
        // this.
        if ((getOSType().indexOf(HBAConstants.getString("Darwin_Power_Macintosh")) != -1)
            ||
            (getOSType().indexOf(HBAConstants.getString("i386_Macintosh")) != -1)
            ) {
            
            return(true);
            
        } else {
            
            return(false);
            
        }
        
    }
    
    public boolean isMacOSXPPCHost() {
        
        if ((getOSType().indexOf(HBAConstants.getString("Darwin_Power_Macintosh")) != -1)) {
            
            return(true);
            
        } else {
            
            return(false);
            
        }
        
    }
    
    public boolean isMacOSXIntelHost() {
        
        if ((getOSType().indexOf(HBAConstants.getString("i386_Macintosh")) != -1)) {
            
            return(true);
            
        } else {
            
            return(false);
            
        }
        
    }
    
    public boolean isSolarisHost() {
        // True when either the SPARC or the x86 Solaris test holds.
        if (isSolarisSparcHost() || isSolarisx86Host()) {
            return true;
        }
        return false;
    }   
    
    public boolean isSolarisSparcHost() {

		// SunOS or Solaris in the OS type marks Solaris; the absence of "i86" then selects SPARC.
		// Example: "SunOS sparc" gives true, "SunOS i86pc" gives false.
		if ((getOSType().indexOf("SunOS") != -1)
            || (getOSType().indexOf("Solaris") != -1))
        {
            if ((getOSType().indexOf("i86") == -1))
                return true;
            else
                return false;
		} else {		    
            return false;
		}        
    }
    
    public boolean isSolarisx86Host() {

		// The mirror of isSolarisSparcHost: Solaris with "i86" present in the OS type.
		if ((getOSType().indexOf("SunOS") != -1)
            || (getOSType().indexOf("Solaris") != -1))
        {
            if ((getOSType().indexOf("i86") != -1))
                return true;
            else
                return false;
		} else {		    
            return false;
		}        
    }
    
    public void start() {
        
        // The running flag is set only when a thread exists; without one, isRunning() stays false.
        if(comThread != null) {
            
            comThread.start();
            m_bIsRunning = true;
            
        } else {
            
            Trace.warn("Invalid COM Thread!");
            
        }
    }
    
    
    
    public void stop() {
        
        // Dropping the reference means a stopped host cannot be restarted: a later start() only
        // warns, and addAdapter() discards adapters.
        if(comThread != null) {      
                
            comThread.stop();
            comThread = null;
            m_bIsRunning = false;
        
        } else {
            
            Trace.warn("Invalid COM Thread!");
            
        }
    }
    
    
    
    /**
     * Returns the live vector itself, so changes made by callers change this host's adapter list
     * directly.
     */
    public Vector getRealAdapterList() {
        
        return(m_adapterList);
    }
    
    
    
    public Adapter[] getAdapterList() {
        
        // A snapshot array: later additions or removals on the host do not show up in it, and
        // callers can loop over it while the list changes.
        Adapter[] adapters = new Adapter[m_adapterList.size()];
        m_adapterList.copyInto(adapters);
        
        return(adapters);
    }
    
    
    
    public void addAdapter(Adapter adapter) {

        // Adapters are kept only while a comm thread exists, which is how response() fills the
        // list; on a stopped or comm-less host each call only logs a warning.
        if(comThread != null) {
            
            m_adapterList.add(adapter);
            
        } else {
            
            Trace.warn("Invalid COM Thread!");
            
        }
    }
    
    
    
    public String getHostName() {
        
	String hostNameString = m_hostNameString;
	
        // Adds "/" and the resolved address text unless the name already equals or contains it.
        // Example: "node1" resolving to address text A gives "node1/A", while a host created with
        // A itself stays A.
        if ((m_hostInetAddress != null) && 
        	(hostNameString.equalsIgnoreCase(m_hostInetAddress.getHostAddress()) == false) &&
        	(hostNameString.indexOf(m_hostInetAddress.getHostAddress()) == -1)) {
            
            hostNameString = hostNameString + "/" + m_hostInetAddress.getHostAddress();
        
        }
        
        return(hostNameString);
        
    }

    public String getRawHostName() {
    	
	    // The name exactly as given to the constructor, without the address suffix; this is what
	    // the auto-connect step stores in HostManager.
	    String hostNameString = m_hostNameString;
	
        return(hostNameString);
        
    }
    
    
    
    /**
     * Returns the HostVIRegistry of this host.
     */
    public HostVIRegistry getHostReg() {
        
        // Null until a host-info reply arrives on a host for which productSupportsVI() is true.
        System.out.println("The HostVIRegistry is:  " + hostReg + ".");
        
        return(hostReg);
    }
    
    
    
    public String getOSType() {
        
        return(m_OS_Type);
    }
    
    
    
    public String getOSVersion() {
        
        return(m_OS_Version);
    }
    
    
    
    public String getAgentVersion() {
        
        return(m_Agent_Version);
    }
    
    
    
    public String getQLdirectVersion() {
        
        return(m_QLdirectVersionString);
        
    }

    public boolean removeAdapter(Adapter adapter) {
        
        // Returns false when the adapter is not in the list.
        return(m_adapterList.remove(adapter));
    }
    
    
    
    public boolean isQLDirectPresent() {
        
        return(m_bQLDirectPresent);
        
    }
    
    
    
    public boolean isViewByPortName() {
    	
        return(m_bViewByPortName);
    }
    
    
    
    public void response(Com com) {
        
        // Replies are processed only when the error code is 0 and there is output; otherwise the
        // else branch logs what went wrong.
        if((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
            
            switch(com.getRequest()) {
                
                case 0: // ping
                    
                    Trace.traceAt(500, "Got Ping response for Host:  " + getHostName() + ".");
                    
                break;
                
                //Handle the response to a host info request
                
                case 5:
                    
                    // Handles the reply to request 5 posted by the constructors.
                    PHostInfo hostInfo = (PHostInfo) com.getOutputObject();
                    
                    if(hostInfo.value != null) {
                        
                        if(ComUtil.isGoodStatus(hostInfo.value.status)) {
                            
                            // The reply carries fixed-size character arrays, so trimming removes
                            // padding around the text.
                            m_OS_Type = new String(hostInfo.value.acType).trim();
                            m_OS_Version = new String(hostInfo.value.acVersion).trim();
                            m_Agent_Version = new String(hostInfo.value.acAgentVer).trim();

                            // These flags only ever change from false to true; a later reply with
                            // the field at 0 does not clear them.
                            if (hostInfo.value.iQLdirectPresent == 1) {
                                m_bQLDirectPresent = true;
                                m_QLdirectVersionString = new String(
                                hostInfo.value.acQLdirectVersion).trim();
                            } //if (hostInfo.value.iQLdirectPresent == 1)

                            if (hostInfo.value.iViewByPortName == 1) {
                                m_bViewByPortName = true;
                            } //end if (hostInfo.value.iViewByPortName == 1)
                            
                            if (hostInfo.value.iReserved == 1) {
                        	m_StorageCPresent = true;
                            }
                            
                            // Runs after m_OS_Type is assigned because productSupportsVI() tests
                            // isWindowsHost(); the null test makes sure only one registry is
                            // created however many replies arrive.
                            if(hostReg==null && productSupportsVI()) {
                                hostReg = new HostVIRegistry(this);
                            }
                            
                        } else {
                            
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                            
                        }
                        
                    } else {
                        
                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                        
                    }
                    
                break;
                
                //Handle the response to an adapter list request
                
                case 6:
                    
                    // Handles an adapter-list reply: a linked list of adapter entries, each with a
                    // linked list of devices, each with a linked list of LUNs.
                    AdapterList remoteAdapterList = (AdapterList) com.getOutputObject();
                    AdapterEntry tempAdapterEntry = remoteAdapterList.value;
                    Adapter currentAdapter = null;

                    if(remoteAdapterList.value != null) {

                        // Each pass builds one adapter, adds it to this host, builds its devices
                        // and their LUNs, then follows next.
                        while(tempAdapterEntry != null) {
                            
                            DeviceEntry tempDeviceEntry = tempAdapterEntry.DeviceList;
                            
                            // Hardware types starting with either SCSI prefix become SCSIAdapter;
                            // every other type becomes a fibre adapter.
                            if ((new String(tempAdapterEntry.acHardwareType).startsWith(HBAConstants.getString("Host_Adapter_SCSI_HW_1")) == true)
                                ||
                                (new String(tempAdapterEntry.acHardwareType).startsWith(HBAConstants.getString("Host_Adapter_SCSI_HW_QLA1")) == true)) {

                                currentAdapter = new SCSIAdapter(tempAdapterEntry.iHANDLE, tempAdapterEntry.iAdapterNumber, tempAdapterEntry.iPortNumber, tempAdapterEntry.InterruptLevel, tempAdapterEntry.iBusCount, tempAdapterEntry.iDeviceCount, tempAdapterEntry.iTarget, tempAdapterEntry.iBusMode, new String(tempAdapterEntry.acHardwareType), new String(tempAdapterEntry.acSerialnumber), new String(tempAdapterEntry.acFirmwareVersion), new String(tempAdapterEntry.acBIOSVersion), new String(tempAdapterEntry.acDeviceDriverVersion));

                            } else {
                            	
	                      String hwType = new String(tempAdapterEntry.acHardwareType);
	
	                      // Hardware types that VIFibreAdapter accepts get the VI-capable class,
	                      // which takes the same arguments as a plain FibreAdapter.
	                      if (VIFibreAdapter.supportsVI(hwType)) {
			          // create a new VIFibreAdapter
			          currentAdapter  = new VIFibreAdapter(
				      this,
				      tempAdapterEntry.acNodeName,
				      tempAdapterEntry.acPortName,
				      tempAdapterEntry.iHANDLE,
				      tempAdapterEntry.iAdapterNumber,
				      tempAdapterEntry.iPortNumber,
				      tempAdapterEntry.InterruptLevel,
				      tempAdapterEntry.iBusCount,
				      tempAdapterEntry.iDeviceCount,
				      tempAdapterEntry.iTarget,
				      hwType,
				      new String(tempAdapterEntry.acSerialnumber),
				      new String(tempAdapterEntry.acFirmwareVersion),
				      new String(tempAdapterEntry.acBIOSVersion),
				      new String(tempAdapterEntry.acDeviceDriverVersion),
				      tempAdapterEntry.acReserved,
				      tempAdapterEntry.iReserved,
				      tempAdapterEntry.iControl,
				      tempAdapterEntry.iBusMode,
				      tempAdapterEntry.acReserved);

		      } else {

                            currentAdapter = new FibreAdapter(this, tempAdapterEntry.acNodeName, tempAdapterEntry.acPortName, tempAdapterEntry.iHANDLE, tempAdapterEntry.iAdapterNumber, tempAdapterEntry.iPortNumber, tempAdapterEntry.InterruptLevel, tempAdapterEntry.iBusCount, tempAdapterEntry.iDeviceCount, tempAdapterEntry.iTarget, hwType, new String(tempAdapterEntry.acSerialnumber), new String(tempAdapterEntry.acFirmwareVersion), new String(tempAdapterEntry.acBIOSVersion), new String(tempAdapterEntry.acDeviceDriverVersion), tempAdapterEntry.acReserved, tempAdapterEntry.iReserved, tempAdapterEntry.iControl, tempAdapterEntry.iBusMode,tempAdapterEntry.acReserved);
                            }
                            
                            }
                            
                            // Goes through addAdapter, so on a host whose thread was stopped
                            // meanwhile the adapter is dropped while its devices are still built.
                            addAdapter(currentAdapter);
                            
		                    int iCurrentBindTargetID = 0;
		                    // The bound counter starts at 0, while the unbound counter is set from
		                    // the number of entries whose reserved field is 1, counted in a first
		                    // pass over the device list.
		                    int iCurrentTargetID = 0, iBoundCount = 0;
                           
		                    //Count the bound devices

		                    while(tempDeviceEntry != null) 
		                    {
		                        if (tempDeviceEntry.iReserved == 1)
		                            iBoundCount++;
		                      
		                        tempDeviceEntry = tempDeviceEntry.next;
		                    }
		                    
		                    // unbound devices are numbered after the bound ones
		                    iCurrentTargetID = iBoundCount;
		                    // Rewinds to the head of the device list for the second pass, which
		                    // builds the devices.
		                    tempDeviceEntry = tempAdapterEntry.DeviceList;
		                    
                            while(tempDeviceEntry != null) {
                                
           		        // When the agent fails the bind version check, the reserved field passed
           		        // to Device is forced to 1 for every entry; the count above used the
           		        // values as received.
           		        if (SupportedAgentVersions.checkBindVersion(this) == false)
           		        {
                             tempDeviceEntry.iReserved = 1;
           		        }
                                
                                Device device = new Device(tempDeviceEntry.iBus, tempDeviceEntry.iTarget, tempDeviceEntry.iLun, tempDeviceEntry.iLoopId, tempDeviceEntry.iType, new String(tempDeviceEntry.acVendorId), new String(tempDeviceEntry.acProductId), new String(tempDeviceEntry.acProductRevision), tempDeviceEntry.acPortId, tempDeviceEntry.acNodeName, tempDeviceEntry.acPortName, tempDeviceEntry.cMultipathControl, tempDeviceEntry.cNewMultipathControl, tempDeviceEntry.wFlags, tempDeviceEntry.lDeviceFlags, tempDeviceEntry.iReserved,tempDeviceEntry.wBaseLunNumber,tempDeviceEntry.acReserved);

                                /*
    				                On Windows, bound devices get the first target IDs and
    				                unbound devices the following ones; only visible devices
    				                use up a target ID.
			                    */

                                if(isWindowsHost()
                                   && (getAgentVersion().indexOf(HBAConstants.getString("Virtual_Name")) == -1))
                                {

                                        // Example with three entries counted bound: bound visible
                                        // A gets 0, unbound visible B gets 3, bound hidden C gets
                                        // 1 without moving the counter, and bound visible D also
                                        // gets 1. This numbering is used only when the agent
                                        // version lacks the Virtual_Name string.
                                        if(device.isBound()) 
                                        {
                                            device.setTargetID(iCurrentBindTargetID);
                                            device.setTarget(iCurrentBindTargetID);
                                            if(device.isVisible())
                                                 iCurrentBindTargetID ++;
                                        }
                                        else
                                        {
                                             device.setTargetID(iCurrentTargetID);
                                             device.setTarget(iCurrentTargetID);
                                             if(device.isVisible())
                                                iCurrentTargetID ++;
                                        }
                                }
                                else if(isSolarisSparcHost()
                                        && device.isBootDevice()
                                        && (SupportedVersions.isQLCDriverVersion(true, currentAdapter.getDeviceDriverVersion()) == false))
                                {
                                            // On Solaris SPARC, a boot device whose adapter driver
                                            // is not a QLC driver version keeps the target ID
                                            // reported for the boot device instead of the agent's
                                            // target.
                                            device.setTargetID(device.getBootDeviceTargetID());
                                            device.setTarget(device.getBootDeviceTargetID());
                                }
                                else
                                {
                                    // All other hosts use the target number sent by the agent.
                                    device.setTargetID(tempDeviceEntry.iTarget);
                                    device.setTarget(tempDeviceEntry.iTarget);
                                }

                                // The device is added before its LUNs are built, so it is present
                                // in the adapter even if no LUN passes the filter below.
                                currentAdapter.addDevice(device);
                                
                                LUNEntry tempLUNEntry = tempDeviceEntry.LUNList;
                                
                                while(tempLUNEntry != null) {
                                    
                                    // LUNs whose product id contains any of the three pseudo
                                    // strings are left out of the device.
                                    if ((new String(tempLUNEntry.acProductId)).indexOf(HBAConstants.getString("PSEUDO_Upper")) != -1)
                                    {
                                        // Skip pseudo LUN.
                                    } else if ((new String(tempLUNEntry.acProductId)).indexOf(HBAConstants.getString("PSEUDO_Mixed")) != -1)
                                    {
                                        // Skip pseudo LUN.
                                    } else if ((new String(tempLUNEntry.acProductId)).indexOf(HBAConstants.getString("PSEUDO_Lower")) != -1)
                                    {
                                        // Skip pseudo LUN.
                                    } else {
                                        // The multipath control value is changed before the LUN is
                                        // built: the QLC driver check replaces it, and the sysfs
                                        // check then ORs in a further bit, so both can apply to
                                        // one LUN.
                                        if (SupportedVersions.isQLCDriverVersion(this, currentAdapter) == true)
                                        {
                                            tempLUNEntry.cMultipathControl = (char)0xff80;
                                        }
                                        if (SupportedVersions.isLinuxSysfsDriverVersion(this, currentAdapter) == true)
                                        {
                                            tempLUNEntry.cMultipathControl |= (char)0x80;
                                        }
                                        device.addLUN(new LUN(tempLUNEntry.iLun, tempDeviceEntry.iType, new String(tempLUNEntry.acVendorId), new String(tempLUNEntry.acProductId), new String(tempLUNEntry.acProductRevision), tempLUNEntry.cMultipathControl,tempLUNEntry.cNewMultipathControl,tempLUNEntry.iCurrentPath,tempLUNEntry.acWWLUNName,tempLUNEntry.iSize,tempLUNEntry.iDiskNumber,tempLUNEntry.iRaidLevel,tempLUNEntry.iReserved,tempLUNEntry.acDriveLetterList));
                                    }
                                    
                                    tempLUNEntry = tempLUNEntry.next;
                                    
                                }
                                
                                tempDeviceEntry = tempDeviceEntry.next;
                                
                            }
                            
                            tempAdapterEntry = tempAdapterEntry.next;

                        }

                        // check for managed luns
                        Hashtable lunTable = new Hashtable();
                        // After all adapters are built, every LUN instance is grouped by its
                        // device node name followed by its LUN number. Example: node N with LUN 3
                        // on two adapters puts both instances under key "N3".
                        Adapter[] adapters = getAdapterList();

                        for (int i = 0; i < adapters.length; i++) {
                            Device[] devices = adapters[i].getDeviceList();
                            for (int j = 0; j < devices.length; j++) {
                                Device device = devices[j];
                                Object[] luns = device.getLUNList();
                                for (int k = 0; k < luns.length; k++) {
                                    LUN lun = (LUN) luns[k];
                                    String key = device.getNodeName() + lun.getLun();
                                    LUN[] lunInst = (LUN[]) lunTable.get(key);
                                    // The first instance starts a one-element array; each later
                                    // one grows the array by one, keeping the order in which the
                                    // adapters were listed.
                                    if (lunInst == null) {
                                        lunInst = new LUN[] {
                                                             lun
                                        };
                                    } else {
                                        LUN[] temp = new LUN[lunInst.length + 1];
                                        System.arraycopy(lunInst, 0, temp, 0, lunInst.length);
                                        temp[lunInst.length] = lun;
                                        lunInst = temp;
                                    }
                                    lunTable.put(key, lunInst);
                                } // for each lun
                            } // for each device
                        } // for each adapter
                        
                        // iterate through table, look for matching raw WWULNs
                        Enumeration enumer = lunTable.keys();
                        boolean managed = false;
                        // For each key, the instances are checked to decide whether the multipath
                        // override applies.
                        while (enumer.hasMoreElements()) {
                            managed = false;
                            String key = (String) enumer.nextElement();
                            LUN[] luns = (LUN[]) lunTable.get(key);
                            LUN lun = luns[0];
                            // Neighbouring instances are compared pairwise, and one mismatch marks
                            // the whole group managed. Example: WWULNs X, X, Y match for the first
                            // pair and differ for the second, so the group is managed; a key with
                            // one instance is never managed.
                            for (int i = 1; i < luns.length; i++) {
                                if (!lun.hasMatchingWWULN(luns[i])) {
                                    managed = true;
                                    break;
                                }
                                lun = luns[i];
                            }
                            // Every instance in a group gets the same override setting; the host
                            // flag is only raised here and stays set until
                            // setHasNewManagedLUNs(false).
                            for (int i = 0; i < luns.length; i++) {
                            	luns[i].getRawMultiPath();
                                if (managed) {
                                    if (!hasNewManagedLUNs()) {
                                        setHasNewManagedLUNs(true);
                                    }
                                    luns[i].enableOverride(true);
                                } else {
                                    luns[i].enableOverride(false);
                                }
                            } // for each lun, set MP field enablement
                        }
                        
                        // Auto-connect happens only when the property is true and at least one
                        // adapter was kept; the runnable is queued for the Swing event thread.
                        boolean bauto = Utilities.getProperty(HBAConstants.getString("node_config_host_creation_auto_connect")).equalsIgnoreCase("true");
                        if(bauto && getRealAdapterList().size() > 0) {
                            SwingUtilities.invokeLater(new AddConnectedHostRunnable(this));
                        }
                        
                    } else {

                        Trace.warn("No adapters found on the connected host");

                        // Reached when the reply holds no adapter entries at all.
                        boolean autoconnect = Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase(HBAConstants.getString("true"));
                        Trace.warn("The value of Auto connect is:  " + autoconnect + ".");

                        if(
                            (autoconnect == false)
                            &&
                            (Utilities.getProperty(HBAConstants.getString("node_config_no_adapter_message_display")).equalsIgnoreCase(HBAConstants.getString("true"))
                                )
                            ) {

                            // The dialog is shown only when auto-connect is off and the no-adapter
                            // message property is true; invokeLater builds it on the event thread
                            // whatever thread delivers the reply.
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {

                                    JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to Connect to Host:  " + getHostName() + ".\nNo adapters found.", "Connection Information", JOptionPane.ERROR_MESSAGE);

                                }
                            });

                        }
                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    }
                break;
                
                default:
                    
                    Trace.warn("Unhandled Com Response!");
                break;
            }

        } else {
            
            // Both conditions are checked separately, so a reply with an error code and no output
            // logs two warnings.
            if(com.getErrorCode() != 0) {
                
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");

            }

            if(com.getOutputObject() == null) {

                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
        }
    }


    /**
     * No alarms are kept for a host, so acknowledging does nothing and newAlarmsExist() is always
     * false.
     */
    public void acknowledgeAlarms() {}


    public boolean newAlarmsExist() {
        return(false);
    }
    
    
    /**
     * True as soon as one adapter's driver version counts as old in SupportedVersions; false for
     * an empty list.
     */
    public boolean hasOldMiniportVersion() {

        boolean bExists = false;

        Adapter adapter = null;
            
        for(int i = 0; i < m_adapterList.size(); i++) {

            adapter = (Adapter) m_adapterList.elementAt(i);
            
            if(SupportedVersions.isOldMiniportVersion(adapter.getDeviceDriverVersion())) {
                bExists = true;
                break;
            }
        }

        return(bExists);
    }

    /**
     * Stops the comm thread and clears the collections when the object is finalized; the DMA and
     * feature client vectors are left as they are.
     */
    protected void finalize() throws Throwable {

        Trace.traceAt(600, "in Host.finalize()");
        
        if(comThread != null) {
            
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
        
        Trace.traceAt(600, "out Host.finalize()");
    }

    /**
     * Writes two objects in order, a header string and then this host, so a reader must read them
     * back in that order.
     */
    private void saveData(String prefName) throws Exception {

        File file = null;

        file = new File(prefName);

        FileOutputStream outFile = null;
        ObjectOutputStream outObj = null;

        String tmpBuf = null;
        outFile = new FileOutputStream(file);
        try {
    
        Utilities dummy = new Utilities();
        String sLineSep = Utilities.getProperty(HBAConstants.getString("line_separator"));
    
        // The header combines the file path, two line separators, a label and the address object's
        // text form.
        tmpBuf = prefName + sLineSep + sLineSep + HBAConstants.getString("host_name_") + m_hostInetAddress;

        outObj = new ObjectOutputStream(outFile);

        outObj.writeObject(tmpBuf);
        // Serializes the non-transient state: name, address, adapter list with its contents, OS
        // and agent strings, and the flags; listeners, comm thread, registry and security context
        // are not written.
        outObj.writeObject(this);
    
        outObj.flush();
        outFile.flush();

        outObj.close();
        outFile.close();
        } finally {
            outFile.close();
        }

    }


    /**
     * Saves the host configuration, prompting for the file if bPrompt is set.
     */
    public String saveToFile(boolean bPrompt) throws Exception {
        // Returns the path written, or null when the user cancels the chooser or declines to
        // replace a file.
        String prefName = null;
        boolean bValidFile = false;
    
        //Get the time into a GregorianCalendar
        GregorianCalendar calendar = new GregorianCalendar();
    
        //create a simple date format
        SimpleDateFormat date=new SimpleDateFormat(HBAConstants.getString("_MMddyyyy_HHmmss"));
    
        //Get the config filename extension string
        String ext = HBAConstants.getString("host_config_file_ext");
    
        // The default name is the host's raw name followed by the current time in the configured
        // pattern and the config extension, placed in the user's home directory.
        prefName = System.getProperty(HBAConstants.getString("user_home")) + File.separator
                    + m_hostNameString + date.format(calendar.getTime()) + ext;

        // Without prompting, the default file is written at once and the loop below is skipped.
        if (!bPrompt) {
            bValidFile = true;
            saveData(prefName);
        }

        // we prompt
        while (!bValidFile) {
            // Each pass shows a fresh chooser limited to the config extension in both cases; the
            // loop repeats until a file is saved or the user cancels.
            JFileChooser chooser = new JFileChooser( System.getProperty(HBAConstants.getString("user_home")));
            FileFilter[] fileFilters =
            {
                new ExtensionFilter(HBAConstants.getString("Host_Configuration_File_Type"),
                                    new String[] {
                                    HBAConstants.getString("host_config_file_ext_lower"),
                                    HBAConstants.getString("host_config_file_ext_upper") })
            };
            chooser.resetChoosableFileFilters();

            for (int i = 0; i < fileFilters.length; i++) {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
            chooser.setFileFilter(fileFilters[0]);

            chooser.setMultiSelectionEnabled(false);

            int result = chooser.showSaveDialog(MainFrame.instance());
            if (result == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();

                // check file name must has proper suffix
                if (!file.getAbsolutePath().endsWith(ext) &&
                    !file.getAbsolutePath().endsWith(ext.toUpperCase()))
                {
                    // The extension is appended unless the path already ends with it exactly or in
                    // full upper case. Example: "report" becomes "report" plus the extension, so
                    // the replace prompt checks the file actually written.
                    file = new File(file.getAbsolutePath() + ext);
                }
                prefName = file.getAbsolutePath();

                // prompt: file exists, replace?
                if (file.exists()) {
                    // NO_OPTION is the starting value so that a failing dialog counts as a
                    // refusal.
                    int reply = JOptionPane.NO_OPTION;
                    String messageString = new String(HBAConstants.getString("would_you_like_to_replace"));
                    messageString = messageString.concat(file.getName());
                    messageString = messageString.concat(HBAConstants.getString("question"));
                    try {
                        reply =
                            JOptionPane.showConfirmDialog(null,
                                                          messageString,
                                                          HBAConstants.getString("file_exists"),
                                                          JOptionPane.YES_NO_OPTION);
                    } catch (Exception ex) {
                    } // no need to catch anything

                    // A refusal ends the whole save and returns null instead of showing the
                    // chooser again.
                    if (reply != JOptionPane.YES_OPTION) {
                        return null;
                    }
                }

                Trace.traceAt(900, "getSelectedFile returns " + file);
                try {
                    Trace.traceAt(400, "The File Name is: " + file.getName());

                    // The file is rejected when it exists but cannot be written, or when it is a
                    // directory; the user is told and the chooser shows again.
                    if (!((file.exists() == false) || (file.canWrite() == true))
                        || (file.isDirectory() == true)) {
                        bValidFile = false;
                        Trace.warn("Check the selected file:  '" + chooser.getSelectedFile() + "'.");
                        JOptionPane
                            .showMessageDialog(MainFrame.instance(),
                                               "Check the selected file '"
                                               + chooser.getSelectedFile() + "'.",
                                               HBAConstants.getString("host_null_title"),
                                               JOptionPane.ERROR_MESSAGE);
                    } else {

                        saveData(prefName);
                        bValidFile = true;
                    }
                } catch (Exception ex) {
                    // A failure while writing also sends the user back to the chooser instead of
                    // ending the save.
                    bValidFile = false;
                    Trace.warn("Got Exception " + ex.toString() + ".");
                    Trace.warn("Check the selected file '" + chooser.getSelectedFile() + "'.");
                    JOptionPane
                        .showMessageDialog(MainFrame.instance(),
                                           "Check the selected file '"
                                           + chooser.getSelectedFile() + "'.",
                                           HBAConstants.getString("host_null_title"),
                                           JOptionPane.ERROR_MESSAGE);
                }
            } else {
                // Cancelling the chooser ends the loop with a null result.
                bValidFile = true;
                prefName = null;
                break;
            }
        }
    
        return prefName;
    }


    private String parseResourceFieldName(int id) {
        String name = null;
    
        // Masking with 0xff lets a caller pass a raw byte: the sign-extended value of tag 0x82
        // becomes 0x82 again and matches its case.
        switch (id & 0xff) {
        case 0x82: // product identifier
            name = "  Product Identifier:\t\t";break;
        case 0x90: // vital product data
            name = "";break;
    case 0x91: // vital product data
            name = "";break;
        case 0x78: // end tag
            name = "";break;
        default:
            name = "UNKNOWN";break;
        }
    
        return name;
    }
    
    
    private String parseVPDKeywordName(String code) {
        String name = null;
    
        // Keyword codes are matched without regard to case; an empty name suppresses the line and
        // "UNKNOWN" marks a code not in this list, which PrintField also skips.
        if (code.equalsIgnoreCase("PN")) {
            name = "  Part Number:\t\t\t";
        } else if (code.equalsIgnoreCase("EC")) {
            name = "  Engineering Date Code:\t";
        } else if (code.equalsIgnoreCase("SN")) {
            name = "  Serial Number:\t\t";
        } else if (code.equalsIgnoreCase("V0")) {
    	    name =   "  Misc. Information:\t\t";    	     	    	
        } else if (code.equalsIgnoreCase("V2")) {
            name =   "  Manufacturing Date Code:\t";
        } else if (code.equalsIgnoreCase("MN")) {
        	name =   "  Manufacturing Id:\t\t";
    	} else if (code.equalsIgnoreCase("RV")) {
    	    name =   "  Checksum & Reserved:\t\t\t";
    	} else if (code.equalsIgnoreCase("V1")) {
    	    name =   "  EFI Driver Version:\t\t";    		    		
        } else if (code.equalsIgnoreCase("V3")) {
    	    name =   "  Firmware Version:\t\t";    		    		    		    		    		    		    	    	
        } else if (code.equalsIgnoreCase("V4")) {
        	name =   "  BIOS Version:   \t\t";
        } else if (code.equalsIgnoreCase("V5")) {
            name =   "  FCode Version:\t\t";        	
    	} else if (code.equalsIgnoreCase("YA")) {
    	    name =   "";
        } else if (code.equalsIgnoreCase("RW")) {
    	    name =   "  Remaining RW Data:\t\t\t";    		
    	} else {
            name = "UNKNOWN";
        }
    
        return name;
    }

    private void PrintField(byte[] vpd, int opcodeoffset, int offset, int len_value, 
    	    BufferedOutputStream bout) throws IOException
    {        
    	// The two bytes at the record start are read as a keyword, used only when the first byte
    	// is not one of the tags tested below.
    	String rwvalue = new String(vpd, opcodeoffset, 2);        
    	// Tag 0x82 prints its label followed by len_value bytes of text starting at offset.
    	if ((vpd[opcodeoffset]&0xff) == 0x82)
    	{
        	String name = parseResourceFieldName(vpd[opcodeoffset]);
            String value = new String(vpd, offset, len_value);
            String line = "" + name + " " + value;
        	
            if (!name.equalsIgnoreCase("UNKNOWN") && name.length() > 0)
            {
            	bout.write((
            			"\t\t"+line+ System.getProperty(HBAConstants.getString("line_separator"))
            		).getBytes());            	
            } 
        } else 
    	if((vpd[opcodeoffset]&0xff) == 0x90 || (vpd[opcodeoffset]&0xff) == 0x91 || (vpd[opcodeoffset]&0xff) == 0x78)
        { // parse start, end keyword
            // These tags carry no value; their names here are empty, so they print nothing.
            String name = parseResourceFieldName(vpd[opcodeoffset]&0xff);    		
            String line = "" + name;
            
       	     if (!name.equalsIgnoreCase("UNKNOWN") && name.length() > 0)
       	     {
            	bout.write((
            			"\t\t"+line+ System.getProperty(HBAConstants.getString("line_separator"))
            		).getBytes());
       	     }
        } else
    	if (rwvalue.equalsIgnoreCase("RV") || rwvalue.equalsIgnoreCase("RW")) {            
    	        String aRWValue=" 0x" + Integer.toHexString((vpd[offset])&0xff);    	    	
                String line = "" + parseVPDKeywordName(rwvalue) + aRWValue;                
        } else {            
            // Ordinary keywords print their label and the trimmed value text; unknown codes are
            // dropped.
            String name = parseVPDKeywordName(rwvalue);
            String value = new String(vpd, offset, len_value);                                        
            String line = "" + name + " " + value.trim();

            if (!name.equalsIgnoreCase("UNKNOWN") && name.length() > 0)
                bout.write((
                		"\t\t"+line+ System.getProperty(HBAConstants.getString("line_separator"))
                	).getBytes());            	
        }
    }
    
    private void PrintVpd(byte[] vpd, BufferedOutputStream bout) throws IOException
    {
        // Writes a blank line, then walks the VPD bytes record by record, printing each through
        // PrintField.
        bout.write(
	        (System.getProperty(HBAConstants.getString("line_separator"))).getBytes()
	        	);
	        	
		// The condition guarantees the three header bytes of a record exist before any of them is
		// read.
		for (int i=0; i+2<vpd.length;)
		{
			int len_value = 0;
				 			
			// The end tag stops the walk, so bytes after it are never read.
			if ((vpd[i]&0xff) == 0x78)
			{ 
				len_value=0;
				PrintField(vpd, i, i+3, len_value, bout);			                    
				break;
			}else 
			if ((vpd[i]&0xff) == 0x90 || (vpd[i]&0xff)== 0x91 )
			{
				// These tags have no value bytes here, so the next record starts three bytes on.
				len_value=0;
				PrintField(vpd, i, i+3, len_value, bout);			                    
			}else 
			if ((vpd[i]&0xff) == 0x82)
			{
		        // For tag 0x82 the length takes two bytes, low byte first, read from the two bytes
		        // after the tag. Bytes 0x10 0x00 give 16, so the next record starts 19 bytes further on.
		        len_value=(vpd[i+1]&0xff)+(vpd[i+2]&0xff)*256;                    
		        PrintField(vpd, i, i+3, len_value, bout);			                    
			}
			else
			{
				// Keyword records hold the length in their third byte. Example: "SN" followed by
				// length 8 prints the 8 bytes after the header, and the walk moves on 11 bytes.
				len_value=vpd[i+2]&0xff;                			    
				PrintField(vpd, i, i+3, len_value, bout);			                    
			}                
			// Each record takes its three header bytes plus its value length; a length running
			// past the array end makes the String constructor throw, which the caller in
			// saveTextData logs.
			i=i+ 3 +len_value;
		}        	          	        
    }

    /**
     * Saves the host configuration as text, prompting for the file.
     */

    public String saveToTextFile() throws Exception
    {
    	// Always prompts for the target file.
    	return saveToTextFile(true);
    }
        
    /**
     * Writes a text report: a host line, then for each adapter its card details, port details, VPD
     * for 4G adapters, devices and LUNs.
     */
    private void saveTextData(String prefName) throws Exception 
    {
        File file = null;
        BufferedOutputStream bout = null;

        file = new File(prefName);

        FileOutputStream outFile = null;

        outFile = new FileOutputStream(file);
        try {

        bout = new BufferedOutputStream(outFile);
    
        //Write the host information
        bout.write(
           (new String
               (HBAConstants.getString("Host_Save_To_Text_File_Config") + getHostName() + 
                                                       HBAConstants.getString("Host_Save_To_Text_File_Date") + 
                                                       (new Date()).toString() + 
                                                       System.getProperty(HBAConstants.getString("line_separator")))).getBytes());

           // Works on a snapshot, so adapters added while the report is written are not included.
           Adapter[] adapters = getAdapterList();
           Adapter adapter = null;
           Adapter previousAdapter = null;

           //Iterate through the adapterlist

           for (int i=0; i < adapters.length; i++) {
             // The card header is written only when the serial number differs from the previous
             // adapter's, so ports of one card share one header as long as they are adjacent in
             // the list. Example: serials X, X, Y give two card headers and three port blocks.
             adapter = adapters[i];
        
             //Write the adapter header once per physical adapter (serial number)
             if ((previousAdapter == null) || 
                 (!adapter.getSerialNumber().equalsIgnoreCase(previousAdapter.getSerialNumber()))
                ) {
           
                 // Fibre cards show their name with node and port names; other adapters show only
                 // their number.
                 if(adapter instanceof FibreAdapter){
                    bout.write((new String
                                 (HBAConstants.getString("Host_Save_To_Text_File_Adapter") + adapter.getAdapterNameString() 
                                                                       + HBAConstants.getString("Host_Save_To_Text_File_Adapter_Node") + ((FibreAdapter)adapter).getNodeName() 
                                                                       + HBAConstants.getString("Host_Save_To_Text_File_Adapter_Port") + ((FibreAdapter)adapter).getPortName()
                                                                       + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
                }else {
                    bout.write((new String
                                 (HBAConstants.getString("Host_Save_To_Text_File_Adapter") + adapter.getAdapterNumber() 
                                                                       + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
                }
           
                 bout.write((new String
                               (HBAConstants.getString("Host_Save_To_Text_File_Adapter_Serial") + adapter.getSerialNumber()
                                                                     + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());

                 bout.write((new String
                               (HBAConstants.getString("Host_Save_To_Text_File_Adapter_Driver") + adapter.getDeviceDriverVersion() 
                                                                     + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());

                 bout.write((new String
                               (HBAConstants.getString("Host_Save_To_Text_File_Adapter_Firmware") + adapter.getFirmwareVersion() 
                                                                     + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
           
                 // The boot code version is labelled FCode on Solaris SPARC, Linux PPC and Mac
                 // PPC, EFI on IA64 with a 4G adapter except on Intel Mac, and BIOS otherwise.
                 if(isSolarisSparcHost() || isLinuxPPCHost() || isMacOSXPPCHost()) {
              
                   bout.write((new String
                                 (HBAConstants.getString("Host_Save_To_Text_File_Adapter_FCode") + adapter.getBIOSVersion()
                                                                       + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
                 } else if(isIA64Host() && AdapterSubSystemIDUtils.is4GAdapter(adapter) && 
		   !isMacOSXIntelHost() ) {
                   bout.write((new String
                                 (HBAConstants.getString("Host_Save_To_Text_File_Adapter_EFI") + adapter.getBIOSVersion() 
                                                                       + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
                 } else {
                   bout.write((new String
                                 (HBAConstants.getString("Host_Save_To_Text_File_Adapter_Bios") + adapter.getBIOSVersion() 
                                                                       + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());

               }
              
               // The QLdirect version is printed only for fibre adapters on Windows hosts that
               // reported QLdirect with a non-empty version.
               if((isQLDirectPresent() == true) && (isWindowsHost() == true)
                  && adapter.isFibreAdapter()
                  && (getQLdirectVersion() != null)
                  && (getQLdirectVersion().length() > 0))
               {
                   bout.write((new String
                                 (HBAConstants.getString("Host_Save_To_Text_File_Adapter_QLdirect") + getQLdirectVersion() 
                                                                       + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
               }
              
            }
          
           // Remembered so the next adapter can be compared by serial number.
           previousAdapter = adapter;

           // Each port gets its own block whether or not it opened a new card header.
           if (adapter instanceof com.rennemex.qms.hba.FibreAdapter) {
             bout.write((new String
                           (HBAConstants.getString("Host_Save_To_Text_File_Port")  + adapter.getAdapterNumber() 
                                                                    + HBAConstants.getString("Host_Save_To_Text_File_Port_Node") + ((FibreAdapter)adapter).getNodeName() 
                                                                    + HBAConstants.getString("Host_Save_To_Text_File_Port_Port") + ((FibreAdapter)adapter).getPortName()
                                                                    + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
              
            //Add port ID
            bout.write((new String
            (HBAConstants.getString("Host_Save_To_Text_File_Port_PortID")+ ((FibreAdapter)adapter).getPortID()
                                      + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
        } else {
            
            bout.write ((new String
                           (HBAConstants.getString("Host_Save_To_Text_File_Port")  + adapter.getAdapterNumber() 
                                                                    + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
         }
        
         bout.write((new String
                       (HBAConstants.getString("Host_Save_To_Text_File_Port_Serial") + adapter.getSerialNumber() 
                                                                 + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
	
         bout.write((new String
                       (HBAConstants.getString("Host_Save_To_Text_File_Port_Driver") + adapter.getDeviceDriverVersion() 
                                                                 + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());

         bout.write((new String
                       (HBAConstants.getString("Host_Save_To_Text_File_Port_Firmware") + adapter.getFirmwareVersion() 
                                                                 + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());

         // The port-level label uses isMacOSXHost(), so Intel Macs also get FCode here, and the
         // EFI choice has no Mac exclusion.
         if(isSolarisSparcHost() || isLinuxPPCHost() || isMacOSXHost()) {

           bout.write((new String
                         (HBAConstants.getString("Host_Save_To_Text_File_Port_FCode") + adapter.getBIOSVersion() 
                                                                  + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
         } else if(isIA64Host() && AdapterSubSystemIDUtils.is4GAdapter(adapter)) {
           bout.write((new String
                         (HBAConstants.getString("Host_Save_To_Text_File_Port_EFI") + adapter.getBIOSVersion() 
                                                                  + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
         } else {
           bout.write((new String
                         (HBAConstants.getString("Host_Save_To_Text_File_Port_Bios") + adapter.getBIOSVersion() 
                                                                  + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
       }

       if((isQLDirectPresent() == true) && (isWindowsHost() == true)
          && adapter.isFibreAdapter()
          && (getQLdirectVersion() != null)
          && (getQLdirectVersion().length() > 0))
        {
            bout.write((new String
                          (HBAConstants.getString("Host_Save_To_Text_File_Port_QLdirect") + getQLdirectVersion() 
                                                                   + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
        }
        
        // VPD is fetched and printed only for 4G adapters; any exception from fetching or parsing
        // is logged and the report goes on with the devices.
        if(AdapterSubSystemIDUtils.is4GAdapter(adapter)) {
        	
            bout.write((new String(HBAConstants.getString("Host_Save_To_Text_File_Port_VPD"))).getBytes());            	
            StringBuffer vpdBuf = new StringBuffer();            

            // Get VPD Data         
            try {  
              byte [] vpdbytes = ((FibreAdapter)adapter).getVPDData();
              // Dump bytes to file
          		PrintVpd(vpdbytes, bout);
            }catch (Exception e) {	                
                Trace.warn("Unable to output VPD data");                                   
            } 
        }
        
          //Add device information
	
           Device[] devices = adapter.getDeviceList();
           Device device = null;

           for (int j = 0; j < devices.length; j++) {

              device = devices[j];
            
              // A target of -1 is reported as a device that is not present, without a target
              // number.
              if(device.getTarget() == -1) {
                bout.write((new String
                           (HBAConstants.getString("Host_Save_To_Text_File_Device_Not_Present") + 
                                                                     HBAConstants.getString("Host_Save_To_Text_File_Device_Node") + device.getNodeName() + 
                                                                     HBAConstants.getString("Host_Save_To_Text_File_Device_Port") + device.getPortName()
                                                                     + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
              } else {
                bout.write((new String
                          (HBAConstants.getString("Host_Save_To_Text_File_Device") + device.getTarget() + 
                                                                     HBAConstants.getString("Host_Save_To_Text_File_Device_Node") + device.getNodeName() + 
                                                                     HBAConstants.getString("Host_Save_To_Text_File_Device_Port") + device.getPortName()
                                                                     + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
              }
              
              bout.write((new String
                                 (HBAConstants.getString("Host_Save_To_Text_File_Device_Vendor") + device.getVendorId()
                                                                     + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());

              bout.write((new String
                                 (HBAConstants.getString("Host_Save_To_Text_File_Device_Product") + device.getProductId()
                                                                     + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());

              bout.write((new String
                                 (HBAConstants.getString("Host_Save_To_Text_File_Device_Revision") + device.getProductRevision()
                                                                     + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
            
              // Each LUN line shows its number and WWULN, followed by type and size in MB.
              Object[] luns = device.getLUNList();
              LUN lun = null;
              
              for(int k = 0; k < luns.length; k++) {
              
                lun = (LUN) luns[k];

                bout.write((new String
                           (HBAConstants.getString("Host_Save_To_Text_File_LUN")+ lun.getLun() +
                                                                    HBAConstants.getString("Host_Save_To_Text_File_LUN_WWULN") + lun.getWorldWideUniqueLUNName()
                                                                    + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());

                bout.write((new String
                           (HBAConstants.getString("Host_Save_To_Text_File_LUN_Type") + lun.getDeviceTypeString()
                                                                    + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());

                bout.write((new String
                           (HBAConstants.getString("Host_Save_To_Text_File_LUN_Size") + lun.getSize() + HBAConstants.getString("MB")
                                                                    + System.getProperty(HBAConstants.getString("line_separator")))).getBytes());
              } //luns
            } //d
          } //a
    
         //Close the writer so it flushes its buffers
          outFile.flush();
          // bout must be flushed before outFile is closed, or its buffered text would be lost;
          // closing the file stream twice afterwards has no further effect.
          bout.flush();
          outFile.close();
          bout.close();
        } finally {
            outFile.close();
        }
    }


    /**
     * Saves the host configuration as text, prompting for the file if bPrompt is set.
     */
    public String saveToTextFile(boolean bPrompt) throws Exception {
	// Same flow as saveToFile, but with the text extension and filters, and saveTextData to write
	// the report.
	String prefName = null;
	boolean bValidFile = false;
    
	//Get the time into a GregorianCalendar
	GregorianCalendar calendar = new GregorianCalendar();
    
	//create a simple date format
	java.text.SimpleDateFormat date=new java.text.SimpleDateFormat(HBAConstants.getString("_MMddyyyy_HHmmss"));
    
    //Get the config filename extension string
    String ext = HBAConstants.getString("host_config_text_file_ext");

	prefName =
	    System.getProperty(HBAConstants.getString("user_home")) + File.separator +
	    m_hostNameString + date.format(calendar.getTime()) + ext;
    
    // Without prompting, the default file in the home directory is written and its path returned.
    if (!bPrompt) {
        saveTextData(prefName);
		bValidFile = true;
    }
    
    // we prompt
	while (!bValidFile) {
	    JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
	    // The chooser offers only the text extension, in lower and upper case.
	    FileFilter[] fileFilters = { new ExtensionFilter(
						 HBAConstants.getString("HOST_EXT_Name"),
						 new String[] {
						     HBAConstants.getString("_txt"),
						     HBAConstants.getString("upper_txt") }) };
	    chooser.resetChoosableFileFilters();
    
	    for (int i = 0; i < fileFilters.length; i++) {
		chooser.addChoosableFileFilter(fileFilters[i]);
	    }
	    chooser.setFileFilter(fileFilters[0]);
    
	    chooser.setMultiSelectionEnabled(false);
    
	    int result = chooser.showSaveDialog(MainFrame.instance());
	    if (result == JFileChooser.APPROVE_OPTION) {
		File file = chooser.getSelectedFile();
    
		// check file name must has proper suffix
		if (!file.getAbsolutePath().endsWith(ext) &&
		    !file.getAbsolutePath().endsWith(ext.toUpperCase())) {
		    // Same suffix rule as saveToFile: the extension is appended unless the path ends with
		    // it exactly or in full upper case.
		    file = new File(file.getAbsolutePath() + ext);
		}

		// prompt: file exists, replace?
		if (file.exists()) {
		    int reply = JOptionPane.NO_OPTION;
		    String messageString = new String(HBAConstants.getString("would_you_like_to_replace"));
		    messageString = messageString.concat(file.getName());
		    messageString = messageString.concat(HBAConstants.getString("question"));
		    try {
			reply =
			    JOptionPane.showConfirmDialog(null,
						      messageString,
						      HBAConstants.getString("file_exists"),
						      JOptionPane.YES_NO_OPTION);
		    } catch (Exception ex) {
		    } // no need to catch anything
    
            // A refusal to replace ends the save with null.
            if (reply != JOptionPane.YES_OPTION) {
                return null;
		    }
		}
    
		prefName = file.getAbsolutePath();

	    Trace.traceAt(900, "getSelectedFile returns " + file);
	    try {
		Trace.traceAt(400, "The File Name is: " + file.getName());
    
		// Rejects a file that exists but cannot be written, and any directory, then shows the
		// chooser again.
		if (!((file.exists() == false) || (file.canWrite() == true))
		    || (file.isDirectory() == true)) {
		    bValidFile = false;
		    Trace.warn("Check the selected file:  '" + chooser.getSelectedFile() + "'.");
		    JOptionPane
			.showMessageDialog(MainFrame.instance(),
					   "Check the selected file '"
					   + chooser.getSelectedFile() + "'.",
					   HBAConstants.getString("host_text_null_title"),
					   JOptionPane.ERROR_MESSAGE);
		} else {
            saveTextData(prefName);
		    bValidFile = true;
		}
	    } catch (Exception ex) {
		bValidFile = false;
		Trace.warn("Got Exception " + ex.toString() + ".");
		Trace.warn("Check the selected file '" + chooser.getSelectedFile() + "'.");
		JOptionPane
		    .showMessageDialog(MainFrame.instance(),
				       "Check the selected file '"
				       + chooser.getSelectedFile() + "'.",
				       HBAConstants.getString("host_text_null_title"),
				       JOptionPane.ERROR_MESSAGE);
	    }
	    } else {
        // Cancelling ends the loop and returns null.
        bValidFile = true;
		prefName = null;
		break;
	    }
	}
    
	return prefName;
  }
  
  public boolean hasNewManagedLUNs() {
    // Set by response() when a LUN group's WWULNs differ; only setHasNewManagedLUNs clears it.
    return m_HasNewManagedLuns;
  }

  public void setHasNewManagedLUNs(boolean has) {
    m_HasNewManagedLuns = has;
  }
  
  /**
   * Returns the current virtual interface support state of this Host.
   *
   * @return true, if VI Protocol is loaded. false if not.
   *
   */
  public boolean getVISupported() {
  	
  	// The first call asks the VI registry and caches the answer; later calls, or calls after
  	// setVISupported, return the cached value without asking again.
  	if (!m_bVISupportedKnown) {
            m_bVISupportedKnown = true;
            m_bVISupported = hostReg.getProtoSupported(true);
  	}
        
  	return m_bVISupported;
  }

  /**
   * Sets the current virtual interface support state of this Host.
   *
   * @param bIsSupported
   * 		new VI Supported state.
   */
  public void setVISupported(boolean bIsSupported) {
  	// Marks the value as known so getVISupported() no longer asks the registry.
  	m_bVISupportedKnown = true;
  	m_bVISupported = bIsSupported;
  }


  /**
   * Returns flag indicating if this service node supports
   * Virtual Interface or not.
   * @return
   *    true - Node aids in creating VI capable Nodes.
   *    false - Otherwise
   */

  public boolean productSupportsVI() {

    // True only for a Windows host with the VI support property set to true; any exception while
    // reading the property gives false.
    try {
      // Only Windows host supports VI.
      if (isWindowsHost() && Utilities.getProperty(HBAConstants.getString("node_option_vi_support")).equalsIgnoreCase("true")) {

        return true;
      }

    } catch (Exception ex) {
    }

    return false;

  }


    /**
     * Returns true if VI Prototype is supported.
     */
   
    public boolean getDisplayVIProto() {

        // False when the prototype property is not "true" or reading it throws; true otherwise.
        try {
            
            if (!Utilities.getProperty(HBAConstants.getString("node_option_vi_prototype")).equalsIgnoreCase("true")) {

                return(false);

            }
        } catch(Exception ex) {
            return(false);
        }

        return(true);
    }
        

    /**
     * Carries the host to the Swing event thread, where it is registered as connected.
     */
    private class AddConnectedHostRunnable implements Runnable {
        
        private Host m_Host = null;
        
        public AddConnectedHostRunnable(Host host) {
            
            m_Host = host;
            
        }
        
        public void run() {
            
            // 
            // Register the host as connected and remember its name
            // 
            ConnectionManager.instance().addConnected(m_Host);
            // Stores the raw name, without the address suffix that getHostName() adds.
            HostManager.instance().addEntry(m_Host.getRawHostName());
            
        }
        
    }


    /**
     * @return com.rennemex.util.EventDispatcher
     */
    public EventDispatcher getDispatcher() {
        // The dispatcher is transient, so a host read back from a file returns null here.
        return m_eventDispatcher;
    } 
    

    public Adapter getAdapterByNumber(int nNumber) {
        
        // Linear search of the live list that returns the first adapter with that number, skips
        // null entries, and returns null when nothing matches.
        Vector adapters = getRealAdapterList();
        Adapter adapter = null;

        for(int i = 0; i < adapters.size(); i++) {

            adapter = (Adapter) adapters.elementAt(i);
            if(adapter != null && adapter.getAdapterNumber() == nNumber)
                return adapter;
        }
        return null;
    }
    
    // Member Variables - non-transient
    InetAddress m_hostInetAddress = null;
    /**
     * Name as passed to the constructor; it is serialized and used for default file names.
     */
    String m_hostNameString = null;
    /**
     * Filled through addAdapter from adapter-list replies and written with the host by saveData.
     */
    Vector m_adapterList = null;
    
    // Member Variables - transient
    transient Vector m_configListeners = null;
    /**
     * Listener vectors are transient, so a deserialized host has none and its add and fire methods
     * would meet null.
     */
    transient Vector m_currentListeners = null;
    transient Vector m_iiDMAListeners = null;
    
    String m_OS_Type = null;
    String m_OS_Version = null;
    String m_Agent_Version = null;
    boolean m_bQLDirectPresent = false;
    
    /**
     * Transient, so a host read from a file has no thread and cannot be started.
     */
    transient ComThread comThread = null;
    transient int m_iStatus = 2;
    boolean m_bViewByPortName = false;
    
    // QLdirect Version string
    
    String m_QLdirectVersionString = null;
    
    /**
     * Private flag behind hasNewManagedLUNs and setHasNewManagedLUNs.
     */
    private boolean m_HasNewManagedLuns = false;
    
    // Member Variable to determine if we should ping this host
    
    boolean m_Ping = false;
    
    // Flags whether a storage controller is present
    
    boolean m_StorageCPresent = false;
    
    // VI related state

    boolean m_bVISupported = false;
    /**
     * Tells getVISupported() whether m_bVISupported already holds an answer.
     */
    boolean m_bVISupportedKnown = false;
    transient EventDispatcher m_eventDispatcher = new EventDispatcher();
    /**
     * Created lazily in response(); transient, so it is null after deserialization.
     */
    transient HostVIRegistry hostReg = null;
    
    // determines if client runs locally on server
    boolean m_bIsLocalHost = false;

    /**
     * Serialized, so a host read back can report running although its comm thread is gone.
     */
    boolean m_bIsRunning = false;
    
    // Client vectors for Feature Call Backs
    transient Vector featureClients = new Vector();
    transient Vector featureAliasClients = new Vector();
    transient Vector featurePortAliasClients = new Vector();

    /**
     * Fetched from the shared instance when a Host is constructed; as a transient field it is null
     * on a deserialized host.
     */
    private transient AdapterSubSystemIDs m_AdapterSubSystemIDs =
        AdapterSubSystemIDs.instance();

    /**
     * Holds the context set through setSecurityContext; not saved with the host.
     */
    transient Security m_Security = null;
    
    /**
     * Defaults to true for constructed hosts; not restored by deserialization.
     */
    transient boolean m_SaveContext = true;

}
