package com.rennemex.qms.hba;

/**
 *
 *	This class extends the Host class to be used as a prototype.
 * 
 */
public class ProtoHost extends Host {

	/////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR //
	/////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 *
	 * This is the regular public constructor.  It copies the settings
	 * of the given Host object.
	 *
	 * @param host The host to associate with this ProtoHost
	 * 
	 */
	public ProtoHost(Host host){
		// Takes the address, name, adapter list, OS, agent version, view mode and QLdirect version
		// from the given host.
		m_hostInetAddress = host.getAddress();
		m_hostNameString = host.getHostName();
		m_adapterList = host.getRealAdapterList();
                
		// Listener lists are left null; the listener and fire methods below are empty, so they
		// never touch these fields.
		m_configListeners = null;
		m_currentListeners = null;
		m_OS_Type = host.getOSType();
		m_OS_Version = host.getOSVersion();
                m_Agent_Version = host.getAgentVersion();
		// These values are fixed rather than copied: QLdirect is marked present, no communication
		// thread is kept, and the status is set to 2.
		m_bQLDirectPresent = true;
		comThread = null;
		m_iStatus = 2;
		
                m_bViewByPortName = host.isViewByPortName();
                
                m_QLdirectVersionString = host.getQLdirectVersion();
	}
	

	
	/////////////////////////////////////////////////////////////////////////////////////
	// METHODS //
	/////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * 
	 * This is an overridden method.  However, in the Prototype, no
	 * implementation is required.
	 * 
	 */
	public void addConfigurationListener(ConfigurationListener listener){}
	/**
	 * 
	 * This is an overridden method.  However, in the Prototype, no
	 * implementation is required.
	 * 
	 */	
	public void removeConfigurationListener(ConfigurationListener listener){}
	/**
	 * 
	 * This is an overridden method.  However, in the Prototype, no
	 * implementation is required.
	 * 
	 */
	public void fireConfigurationChange(){}
	/**
	 * 
	 * This is an overridden method.  However, in the Prototype, no
	 * implementation is required.
	 * 
	 */
	public void addCurrentPathListener(CurrentPathListener listener){}
	/**
	 * 
	 * This is an overridden method.  However, in the Prototype, no
	 * implementation is required.
	 * 
	 */	
	public void removeCurrentPathListener(CurrentPathListener listener){}
	/**
	 * 
	 * This is an overridden method.  However, in the Prototype, no
	 * implementation is required.
	 * 
	 */
	public void fireCurrentPathChange(int iAdapter, String NodeName, String PortName, int iLUN){}
	
	
}
