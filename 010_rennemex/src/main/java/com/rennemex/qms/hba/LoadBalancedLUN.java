package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.Vector;

/**
 *
 * This class gives the information based on the LoadBalanced list for the LUN.
 *
 */
public class LoadBalancedLUN {

	/////////////////////////////////////////////////////////////////////////////////////
	// DATA //
	/////////////////////////////////////////////////////////////////////////////////////
	
	/** This data member holds the any instance of the LUN. */
	private LUN m_lun;
	
	/** This field has the list of devices that this LUN belongs to. */
	private Vector m_deviceList = null;
        
	/** This field has the count of prefered paths. */
	private int preferenceCount = 0;
        
	/** This field has the count of non-prefered paths. */
	private int altCount = 0;
        
	/** This field has the count of enabled paths. */
	private int enabledCount = 0;
		

	/////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR //
	/////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 *
	 * This is the regular public constructor.
	 *
	 * @param lun The LUN object to be associated with the Load Balancer
	 * 
	 */
	public LoadBalancedLUN(LUN lun) {		
		// The LUN given here represents the entry; its LUN number is used to find the matching LUN
		// object on every device added later.
		m_lun = lun;		
                // Devices are appended by addDevice, so index 0 is always the first device added,
                // and the defaulting and balancing code treats that one specially.
                m_deviceList = new Vector();
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// METHODS //
	/////////////////////////////////////////////////////////////////////////////////////
	
	/** This method adds to the enabled and prefered counts. */
	private void updateStat(LUN lun){
            // Counts change only when a new device is accepted, so a device offered twice is
            // counted once.
            if (lun.isEnabled()) {
                enabledCount = enabledCount + 1;
            }
            
            if (lun.isPreferred()) {
                preferenceCount = preferenceCount + 1;
            }
        }
        
	/** This method updates the enabled and prefered counts. */
	public void correctStat(){
            // When the representative LUN is enabled, every path is taken as enabled; for example,
            // 3 devices give an enabled count of 3. The preferred count is set to exactly one,
            // which is the count isInvalid requires under failover config.
            if (m_lun.isEnabled()) {
                enabledCount = getCount();
            }
            else {
                enabledCount = 0;
            }
            
            preferenceCount = 1;
        }
        
	/**
	 *
	 * This method returns if the path configuration of this LUN is invalid. If
	 * so a check might be performed to fix the condition.
	 *
	 * @param checkMaskOnly boolean to check only the lun masking.
         * @param bFailoverConfigEnabled boolean failover config enabled state 
         * 
	 * 
	 * @return boolean True if LUN is invalid.
	 * 
	 */
	 public boolean isInvalid(boolean checkMaskOnly, boolean bFailoverConfigEnabled){
             
            //A managed LUN is never invalid
            if (getLunObject().isManaged()) {
                return false;
            }
            
            // listSize includes null and unconfigured entries, which the loops skip. Any such
            // entry keeps enabledCount below listSize whenever some path is enabled.
            int listSize = m_deviceList.size();
            int curLun = m_lun.getLun();

            Device device = null;
            LUN lun = null;

            // Counts are rebuilt from scratch here, replacing whatever addDevice or correctStat
            // left.
            enabledCount = 0;
            preferenceCount = 0;
            altCount = 0;
            
            // The first device decides which rule set applies, so the list must hold at least one
            // device.
            if (bFailoverConfigEnabled && ((Device)m_deviceList.elementAt(0)).isEnableFailoverConfig() ) {
                //Failover Config enabled                                                                                                     
                for (int i = 0; i < listSize; i++) {                                    
                    device = (Device) m_deviceList.elementAt(i);
                    
                    if (device != null) {
                        if (!device.isUnconfigured()) {
                            // The result is used without a null check, so every configured device
                            // must carry this LUN number.
                            lun = device.getLunObject(curLun);

                            if (lun.isEnabled()) {
                                enabledCount = enabledCount + 1;
                            }            

                            if (lun.isPreferred()) {
                                preferenceCount = preferenceCount + 1;
                            }
                        }
                    }
                }
                
                // With failover config, exactly one path must be preferred; zero and two both
                // fail. A mask-only check skips this rule and tests enablement alone.
                if ((preferenceCount != 1) && !checkMaskOnly) {
                    Trace.warn("Invalid Lun Configuration due to invalid prefered path count, should have one");
                    Trace.warn("The current prefered path count is:  "+preferenceCount+".");
                    return true;
                }
                                
                // Enablement must be all or nothing. For example, 0 of 3 paths enabled passes, 3
                // of 3 passes, and 2 of 3 is invalid.
                if ((enabledCount > 0) && (enabledCount != listSize)) {
                    Trace.warn("Invalid Lun Configuration due to lun enabled count does no match path count");
                    Trace.warn("The current lun enabled path count is:  "+enabledCount+".");
                    return true;
                }

            }
            else {
                //Failover Config disabled                                                                                                    

                for (int i = 0; i < listSize; i++) {                                    
                    device = (Device) m_deviceList.elementAt(i);

                    if (device != null) {
                        if (!device.isUnconfigured()) {
                            lun = device.getLunObject(curLun);

                            if (lun.isEnabled()) {
                                enabledCount = enabledCount + 1;
                            }            

                            if (!lun.isPreferred()) {
                                altCount = altCount + 1;
                            }
                        }
                    }
                }
                
                // Without failover config every path must be preferred, so a single non-preferred
                // path makes the LUN invalid.
                if ((altCount > 0) && !checkMaskOnly) {
                    Trace.warn("Invalid Lun Configuration due to invalid alternate path count in non failover configuration, should not have one");
                    Trace.warn("The current alternate path count is:  "+altCount+".");
                    return true;
                }
                
                if ((enabledCount > 0) && (enabledCount != listSize)) {
                    Trace.warn("Invalid Lun Configuration due to lun enabled count does no match path count");
                    Trace.warn("The current lun enabled path count is:  "+enabledCount+".");
                    return true;
                }

            }
            
            
            
                
            return false;
             		
	  }
	  
         /**
	 *
	 * This method returns the LUN object for this Load Balancer.
	 *
	 * @return LUN LUN that the Load Balancer is based on
	 * 
	 */
	 
	 public LUN getLunObject(){
	 	return m_lun;
	 }
	 
	 /**
	 *
	 * This method returns the LUN number for this Load Balancer.
	 *
	 * @return int The lun number of the LUN object.
	 * 
	 */
	 
	 public int getLun(){
	 	return m_lun.getLun();
	 }
	 
	 /**
	 *
	 * This method returns the count for this Load Balancer.
	 *
	 * @return int The number of devices this LUN is associated to.
	 * 
	 */
	 
	 public int getCount(){
	 	return m_deviceList.size();
	 }
	 
	 /**
	 *
	 * This method returns the list of Device objects for this particular LUN.
	 *
	 * @return Device[] The list of devices found for this LUN.
	 * 
	 */
	 
	 public Device[] getDeviceList(){	 
                Device[] devices = new Device[m_deviceList.size()];
                // The caller gets a new array, so changing its slots does not touch the internal
                // list.
                m_deviceList.copyInto(devices);
                return devices;
	 }
         
         /**
	 *
	 * This method returns the list object that contains the list of Device objects for this particular LUN.
	 *
	 * @return Vector The list of devices found for this LUN.
	 * 
	 */
	 
	 public Vector getRealDeviceList(){	 
             // This returns the internal Vector itself; adding or removing through it bypasses the
             // duplicate check and the counts.
             return m_deviceList;
	 }

	 /**
	 *
	 * This method adds a device to the list associated with the LUN.
	 * 
	 * @param device The device to add to the list
	 * @param lun The LUN of the device, used to update the counts
	 * 
	 */

	 public void addDevice(Device device, LUN lun){
             Device tmpDevice = null;
             boolean found = false;

             // Duplicates are found by reference identity, so only the very same Device object is
             // rejected.
             for (int i = 0; i < m_deviceList.size(); i++) {
                 tmpDevice = (Device) m_deviceList.elementAt(i);

                 if (device == tmpDevice) {
                     found = true;
                     break;
                 }   
             }            

             if (!found) {
                 m_deviceList.add(device);
                 // The counts are taken from the lun argument, not from the representative LUN.
                 updateStat(lun);
             }
                
	 }
         
         /**
	 *
	 * This method removes a device from the list associated the LUN.
	 * 
	 * @param device The device to remove from the list
         * 
         * @return boolean Returns true is device was found and removed
	 * 
	 */

	 public boolean removeDevice(Device device){
	 	// Vector.remove matches by equals, not by identity as addDevice does, and the counts are
	 	// left as they were.
	 	return m_deviceList.remove(device);
	 }
	 

}
