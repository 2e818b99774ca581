package com.rennemex.qms.hba;

import java.util.Collections;
import java.util.Vector;

/**
 *
 * This class contains a list of LoadBalancedLUN objects based on the adapters that were selected.
 * 
 */
public class LoadBalancedList {
	/////////////////////////////////////////////////////////////////////////////////////
	// DATA //
	/////////////////////////////////////////////////////////////////////////////////////

	/** This vector holds the list of Load balanced LUNs.
	 * @see com.rennemex.qms.hba.LoadBalancedLUN
	 */
	private Vector m_list = null;
	
	/** This data member holds the comparator used to order the list.
	 * @see com.rennemex.qms.hba.LoadBalancedLUNComparator
	 */
	private LoadBalancedLUNComparator m_LoadBalancedLUNComparator = new LoadBalancedLUNComparator();

	
	/////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR //
	/////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * This method is the public constructor.  It requires a list of Adapter objects
	 * to be included in the list.
	 * 
	 * @param adapterList The list of Adapter objects to be included in the list.
	 * @param device The Device which will be used for reference if the ignoreDevice
	 * flag is set to false.
	 * @param ignoreEnabled A flag that is set to true if LUNs are to be included in
	 * the list regardless of their enabled state.
	 * @param ignoreDevice A flag that is set to true if all visible devices are to be included
	 * in the list.
	 * 
	 */
	public LoadBalancedList(Vector adapterList, Device device, boolean ignoreEnabled, boolean ignoreDevice){
            Adapter adapter = null;
            
            // Holds one entry per LUN number and matching device, gathered across all adapters;
            // paths to the same target join a single entry.
            m_list = new Vector();
	
            for(int i = 0; i < adapterList.size(); i++){
                adapter = (Adapter) adapterList.elementAt(i);
                
                createList(adapter, device, ignoreEnabled, ignoreDevice);
            }
            

            // The sort is ascending by device count, so entries with the fewest paths are
            // defaulted and balanced first and claim adapter capacity before the others.
            Collections.sort(m_list, m_LoadBalancedLUNComparator);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	// METHODS //
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 *
	 * This method is used to check if two devices are the same device.
	 * The node names must match; when devices are separated, the node
	 * name can be the same, but the port names would be different, so
	 * the port names are compared too.
	 *
	 * @param d1 The device to compare from.
	 * @param d2 The device to compare to.
	 * 
	 */
	private boolean isSameDevice(Device d1, Device d2){
		// A null device never matches. createList relies on this when no reference device is set
		// and admits devices only through ignoreDevice.
		if((d1 == null) || (d2 == null)){
			return false;
		}
		
		if(!d1.getNodeName().equalsIgnoreCase(d2.getNodeName()))
			return false;
		
                //Only compare port names if we are separated
		if(d1.isSeparated()){
			// Only d1's separated flag decides whether port names are compared, so swapping the
			// arguments can change the result.
			if(!d1.getPortName().equalsIgnoreCase(d2.getPortName())){
				return false;
			}
		}
		
		
		return true;
	}
	
	/**
	 *
	 * This method will add the LUNs of the given adapter to the list.
	 * 
	 * @param adapter The Adapter object whose LUNs are 
	 * included in the list.
         * @param selectedDevice The primary device to be used; 
	 * if null and ignoreDevice is false nothing is added.
         * @param ignoreEnabled Include the paths regardless of their enabled state
         * @param ignoreDevice Ignore the primary device variable and include the paths of all devices for this
         * adapter
	 * 
	 */
	
	private void createList(Adapter adapter, Device selectedDevice, boolean ignoreEnabled, boolean ignoreDevice){
            Device[] deviceList = null;
            Device device = null;
            Device compareDevice = null;
            Object[] lunList = null;
            LUN lun = null;
            LUN tmpLun = null;

            LoadBalancedLUN tmpObj = null;

            // Adapter path counts restart at zero on every build. Available counts are summed
            // below, and used counts are raised later by defaultLun and balanceList.
            adapter.setAvailablePathCount(0);
            adapter.setUsedPathCount(0);        

            deviceList = adapter.getDeviceList();


            if (!ignoreDevice) {
                if (selectedDevice != null) {
                    compareDevice = selectedDevice;
                }
                else {
                    // With no reference device and ignoreDevice false, this adapter adds nothing,
                    // but its path counts have already been zeroed.
                    return;
                }
            }

            for (int j = 0; j < deviceList.length; j++) {
                device = deviceList[j];

                // Only hidden or visible devices contribute paths.
                if(device.isHidden() || device.isVisible()){

                    if (isSameDevice(compareDevice, device) || ignoreDevice) {

                        lunList = device.getLUNList();

                        int lunCount = lunList.length;

                        // Every LUN on the device counts as an available path whether enabled or
                        // not, and the device's used count restarts at zero.
                        device.setAvailablePathCount(lunCount);
                        device.setUsedPathCount(0);

                        adapter.setAvailablePathCount(adapter.getAvailablePathCount() + lunCount);

                        for (int k = 0; k < lunCount; k++) {
                            lun = (LUN) lunList[k];

                            if (ignoreEnabled || lun.isEnabled()) {
                                boolean found = false;

                                for (int l = 0; l < m_list.size(); l++) {
                                    tmpObj = (LoadBalancedLUN) m_list.elementAt(l);

                                    tmpLun = tmpObj.getLunObject();

                                    // An existing entry matches on LUN number plus isSameDevice,
                                    // so the same target seen through another adapter becomes an
                                    // extra path of that entry.
                                    if (tmpLun.getLun() == lun.getLun()) {
                                        if (isSameDevice(tmpLun.getDevice(), device)) {
                                            found = true;
                                            break;	

                                        }
                                    }

                                }    

                                if (!found) {
                                    // The first LUN seen becomes the representative; its device
                                    // fixes the entry's sort position and its managed flag
                                    // short-circuits isInvalid.
                                    tmpObj = new LoadBalancedLUN(lun);

                                    tmpObj.addDevice(device,lun);

                                    m_list.add(tmpObj);
                                }
                                else {
                                    // tmpObj still holds the matched entry, because the search
                                    // loop broke on it.
                                    found = false;

                                    tmpObj.addDevice(device,lun);

                                }                               
                            }
                        }
                    }
                }
            }
                		
	}
	
	/**
	 *
	 * This method check if the entire list contains any invalid entries.
	 *
         * @param lunMaskOnly Only checks for the Lun Masking state and nothing else
         * @param bFailoverConfigEnabled Failover config enabled
	 * @return boolean Returns true if any LUNs contain in invalid list state.
	 * 
	 */
	
	public boolean isInvalid(boolean lunMaskOnly, boolean bFailoverConfigEnabled){
		LoadBalancedLUN tmpObj = null;
		
		for(int i = 0; i < m_list.size(); i++){
			tmpObj = (LoadBalancedLUN)m_list.elementAt(i);
			
			if(tmpObj.isInvalid(lunMaskOnly, bFailoverConfigEnabled)){
				return true;
			}
			
		}
		return false;
	}
	
	/**
	 *
	 * This method check if the entire list contains any invalid entries.
	 * If an invalid entry is found, then the configuration for this LUN
	 * is defaulted.
	 *
         * @param lunMaskOnly Only checks for the Lun Masking state and nothing else
         * @param bFailoverConfigEnabled Failover config enabled
	 * 
	 */
	
	public void defaultInvalids(boolean lunMaskOnly, boolean bFailoverConfigEnabled){

            boolean invalid = false;
            LoadBalancedLUN tmpObj = null;

            for(int i = 0; i < m_list.size(); i++){
                tmpObj = (LoadBalancedLUN)m_list.elementAt(i);

                if (tmpObj.isInvalid(lunMaskOnly,bFailoverConfigEnabled)) {
                    // Mask-only mode copies only the enabled state; otherwise the preferred path
                    // and the enabled state are both reset.
                    if (lunMaskOnly) {
                        defaultLunMask(tmpObj);
                    }
                    else {
                        defaultLun(tmpObj,bFailoverConfigEnabled);
                    }
                }       

            }

            
	}
        
	/**
	 *
	 * This method forcibly defaults all LUNs to the default configuration.
	 *
         * @param lunMaskOnly Only masks the Lun and nothing else
         * @param bFailoverConfigEnabled  Failover Config enabled.
	 * 
	 */
	
	public void setDefault(boolean lunMaskOnly, boolean bFailoverConfigEnabled){

            LoadBalancedLUN tmpObj = null;

            for(int i = 0; i < m_list.size(); i++){
                tmpObj = (LoadBalancedLUN)m_list.elementAt(i);

                if (lunMaskOnly) {
                    defaultLunMask(tmpObj);
                }
                else {
                    defaultLun(tmpObj,bFailoverConfigEnabled);
                }

            }
            
	  }

	/**
	 *
	 * This method enables all LUNs and paths.
	 *
	 */
	public void enableAllLuns(){

            LoadBalancedLUN tmpObj = null;
            Device[] deviceList = null;
            int curLun = -1;

            for(int i = 0; i < m_list.size(); i++){
                tmpObj = (LoadBalancedLUN)m_list.elementAt(i);

                curLun = tmpObj.getLun();

                deviceList = tmpObj.getDeviceList();

                LUN tmpLun = null;

                for (int j = 0; j < deviceList.length; j++) {
                    // Each path is reached by looking up the entry's LUN number on every device in
                    // the entry.
                    tmpLun = deviceList[j].getLunObject(curLun);

                    tmpLun.setEnabled(true);
                }                 

            }

	}
	
	/**
	 *
	 * This method disables all LUNs and paths.
	 *
	 */
	public void disableAllLuns(){

            LoadBalancedLUN tmpObj = null;
            Device[] deviceList = null;
            int curLun = -1;

            for(int i = 0; i < m_list.size(); i++){
                tmpObj = (LoadBalancedLUN)m_list.elementAt(i);

                curLun = tmpObj.getLun();

                deviceList = tmpObj.getDeviceList();

                LUN tmpLun = null;

                for (int j = 0; j < deviceList.length; j++) {
                    tmpLun = deviceList[j].getLunObject(curLun);

                    tmpLun.setEnabled(false);
                }                 

            }

	}
	
	/**
	 *
	 * This method inverts the enabled state of all LUNs and paths,
	 * based on the state of the first path of each LUN.
	 *
	 */
	public void invertLunsState(){

            LoadBalancedLUN tmpObj = null;
            Device[] deviceList = null;
            int curLun = -1;
            boolean newState = false;

            for(int i = 0; i < m_list.size(); i++){
                tmpObj = (LoadBalancedLUN)m_list.elementAt(i);

                curLun = tmpObj.getLun();

                deviceList = tmpObj.getDeviceList();

                // The whole entry takes the inverse of the first path's state. For example, if the
                // first path is enabled and the second disabled, both end up disabled.
                LUN tmpLun = deviceList[0].getLunObject(curLun);

                newState = !tmpLun.isEnabled();

                for (int j = 0; j < deviceList.length; j++) {
                    tmpLun = deviceList[j].getLunObject(curLun);

                    tmpLun.setEnabled(newState);
                }                 

            }

	}
	/**
	 *
	 * This method defaults a LoadBalancedLUN object by following
	 * the proper enabling of the this LUN and its paths.
	 *
         * @param lunObject LoadBalanced lun object
         * @param bFailoverConfigEnabled Failover Config enabled        
	 * 
	 */
	private void defaultLun(LoadBalancedLUN lunObject, boolean bFailoverConfigEnabled){

            // The first device becomes the preferred path and keeps its enabled state, which is
            // copied to every other path. The device list must not be empty.
            Device[] deviceList = lunObject.getDeviceList();
            Device device = deviceList[0];
            LUN tmpLUN = device.getLunObject(lunObject.getLun());
            boolean enabled = tmpLUN.isEnabled();
            tmpLUN.setNewMultiPathControl('@', true);

            // The preferred path is charged to both its device and its adapter; balanceList reads
            // these used counts.
            device.setUsedPathCount(device.getUsedPathCount() + 1);

            Adapter tmpAdapter = device.getAdapter();

            tmpAdapter.setUsedPathCount(tmpAdapter.getUsedPathCount() + 1);

            for (int j = 1; j < deviceList.length; j++) {
                device = deviceList[j];
                tmpLUN = device.getLunObject(lunObject.getLun());

                // Other paths become non-preferred only when failover config is on both for the
                // call and for the device. Otherwise they are also marked preferred, which is what
                // isInvalid expects without failover.
                if (bFailoverConfigEnabled && device.isEnableFailoverConfig()) {
                    tmpLUN.setNewMultiPathControl('@', false);                     
                }
                else {
                    tmpLUN.setNewMultiPathControl('@', true);
                }

                tmpLUN.setEnabled(enabled);
            }                
	}

	/**
	 *
	 * This method defaults the LUNMasking state of a LoadBalancedLUN object by following
	 * the proper enabling of the this LUN.
	 *
	 * 
	 */
	private void defaultLunMask(LoadBalancedLUN lunObject){

            Device[] deviceList = lunObject.getDeviceList();
            Device device = deviceList[0];
            LUN tmpLUN = device.getLunObject(lunObject.getLun());
            // Only the first path's enabled state is spread to the other paths; preferred flags
            // are not touched.
            boolean enabled = tmpLUN.isEnabled();

            for (int j = 1; j < deviceList.length; j++) {
                device = deviceList[j];
                tmpLUN = device.getLunObject(lunObject.getLun());

                tmpLUN.setEnabled(enabled);
            }                
	}
	
	/**
	 *
	 * This method defaults the list by following
	 * the proper enabling of all the paths.
	 *
         * @param lunMaskOnly Only checks for the Lun Masking state and nothing else
         * @param bFailoverConfigEnabled failover config enabled
	 * 
	 */
	
	public void balanceList(boolean lunMaskOnly, boolean bFailoverConfigEnabled){		
                // Balances every entry, not just the invalid ones.
                balanceList(false,lunMaskOnly,bFailoverConfigEnabled);
	}

	/**
	 *
	 * This method gets the list size.
	 * 
	 */
	
	public int getSize(){
		return m_list.size();
	}	
        
	/**
	 *
	 * This method defaults the list by following
	 * the proper enabling of all the paths.
	 *
         * @param invalids Only set the invalids elments
         * @param lunMaskOnly Only checks for the Lun Masking state and nothing else
         * @param bFailoverConfigEnabled Failover config enabled
	 * 
	 */
	
	public void balanceList(boolean invalids,boolean lunMaskOnly, boolean bFailoverConfigEnabled){

            LoadBalancedLUN tmpObj = null;
            Device[] deviceList = null;
            Device device = null;
            Device tmpDevice = null;
            LUN tmpLUN = null;

            for (int i = 0; i < m_list.size(); i++) {
                tmpObj = (LoadBalancedLUN) m_list.elementAt(i);

                deviceList = tmpObj.getDeviceList();
                device = deviceList[0];

                // The first path's enabled state is applied to each path that loses in the
                // comparison below.
                boolean enable = device.getLunObject(tmpObj.getLun()).isEnabled();
                int deviceListLength = deviceList.length;

                if (invalids) {
                    //If this tmpObj does not have invalids then don't balance it, go the next one
                    if (!tmpObj.isInvalid(lunMaskOnly,bFailoverConfigEnabled)) {
                        // A zero length skips the comparison loop, but the final step below still
                        // runs for this entry.
                        deviceListLength = 0;
                    }
                }

                // device holds the current candidate for preferred path, and each failover path is
                // compared against it. The loser is marked non-preferred. The winner has the
                // fewest adapter used paths, then the fewest adapter available paths, then the
                // fewest device used paths, then the fewest device available paths; a full tie
                // keeps the current candidate. For example, against adapters with 3 and 1 used
                // paths, the path on the adapter with 1 wins.
                for (int j = 1; j < deviceListLength; j++) {
                    tmpDevice = deviceList[j];

                    //Only balance failover entries
                    if (tmpDevice.isEnableFailoverConfig() ) {
                        if (device.getAdapter().getUsedPathCount() < tmpDevice.getAdapter().getUsedPathCount()) {
                            tmpLUN = tmpDevice.getLunObject(tmpObj.getLun());
                            tmpLUN.setNewMultiPathControl('@', false);
                            tmpLUN.setEnabled(enable);
                        }
                        else if (device.getAdapter().getUsedPathCount() > tmpDevice.getAdapter().getUsedPathCount()) {
                            tmpLUN = device.getLunObject(tmpObj.getLun());
                            tmpLUN.setNewMultiPathControl('@', false);
                            tmpLUN.setEnabled(enable);
                            device = tmpDevice;
                        }
                        else if (device.getAdapter().getAvailablePathCount() < tmpDevice.getAdapter().getAvailablePathCount()) {
                            tmpLUN = tmpDevice.getLunObject(tmpObj.getLun());
                            tmpLUN.setNewMultiPathControl('@', false);
                            tmpLUN.setEnabled(enable);
                        }
                        else if (device.getAdapter().getAvailablePathCount() > tmpDevice.getAdapter().getAvailablePathCount()) {
                            tmpLUN = device.getLunObject(tmpObj.getLun());
                            tmpLUN.setNewMultiPathControl('@', false);
                            tmpLUN.setEnabled(enable);
                            device = tmpDevice;
                        }
                        else if (device.getUsedPathCount() < tmpDevice.getUsedPathCount()) {
                            tmpLUN = tmpDevice.getLunObject(tmpObj.getLun());
                            tmpLUN.setNewMultiPathControl('@', false);
                            tmpLUN.setEnabled(enable);
                        }
                        else if (device.getUsedPathCount() > tmpDevice.getUsedPathCount()) {
                            tmpLUN = device.getLunObject(tmpObj.getLun());
                            tmpLUN.setNewMultiPathControl('@', false);
                            
                            tmpLUN.setEnabled(enable);
                            device = tmpDevice;
                        }
                        else if (device.getAvailablePathCount() <= tmpDevice.getAvailablePathCount()) {
                            tmpLUN = tmpDevice.getLunObject(tmpObj.getLun());
                            tmpLUN.setNewMultiPathControl('@', false);
                            tmpLUN.setEnabled(enable);
                        }
                        else if (device.getAvailablePathCount() > tmpDevice.getAvailablePathCount()) {
                            tmpLUN = device.getLunObject(tmpObj.getLun());
                            tmpLUN.setNewMultiPathControl('@', false);
                            tmpLUN.setEnabled(enable);
                            device = tmpDevice;
                        }
                    }
                }

                //Check to see if device is failover config enabled
                if (device.isEnableFailoverConfig() ) {
                    tmpLUN = device.getLunObject(tmpObj.getLun());

                    tmpLUN.setNewMultiPathControl('@', true);
                    tmpLUN.setEnabled(enable);

                    device.setUsedPathCount(device.getUsedPathCount() + 1);

                    Adapter tmpAdapter = device.getAdapter();

                    tmpAdapter.setUsedPathCount(tmpAdapter.getUsedPathCount() + 1);
                }

            }
	}
}
