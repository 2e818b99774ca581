package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LoadBalancedList;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.tools.BlockingPane;
import com.rennemex.util.Trace;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class FibreConfigurationDialog extends JDialog  implements ComResponse, ConfigurationListener, ConnectionListener, UpdatedFeatures
{
	// Primary Variables.
	CustomMultiSpanCellTable jTable1 = null;

	Vector m_AdapterList = null;
	Host m_Host = null;
	/**
	 * Bulk actions set this before each call to visiblePressed or unconfigurePressed, which act on
	 * it.
	 */
	Device selectedDevice = null;

	/** boolean to say whether we are doing a high availability configuration */
	boolean m_HA = false;

	/** boolean to say whether we have an invalid LUN configuration*/
	private boolean lunIsInvalid = false;

	/** load balanced list */
  	private LoadBalancedList m_LoadBalancedListAll = null;

	/** blocking pane */
    	private BlockingPane m_Blocker = null;       	

  	/** whether QLDirect is installed */
	private boolean m_NoQLDirect = true;

	/** whether the GUI has enabled failover configuration */
	boolean m_bFailoverConfigEnabled = true;

	/**
   	* The method checks if the LUNs are valid, and if they are not then
   	* it will default the luns (if the host is not in a High Availability config)
   	* or, if the HA flag is set, it will ask the user if it should default the luns.
   	*/
 	private void checkLUNConfiguration(){

		// See if there would be any LUNs to default
		int iLUNs = 0;
		// This count only decides whether the HA prompt below may appear.
		for (int i = 0; i < m_AdapterList.size(); i++) 
		{
		      	Adapter adapter = (Adapter)m_AdapterList.elementAt(i);
		      	Device[] devices = adapter.getDeviceList();

		      	for (int j = 0; j < devices.length; j++) 
			{
		        	Device device  = (Device)devices[j]; 
		        	iLUNs += device.getNumberLUN();
		      	}
		}

		// The list is rebuilt from the current adapters on every check, so earlier edits to the
		// old list are not kept.
		m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList,null,true, true);	

		// Validity is judged before the bind-by-port-ID override below, so enabling all LUNs
		// cannot hide an invalid configuration.
		lunIsInvalid = m_LoadBalancedListAll.isInvalid(m_NoQLDirect, m_bFailoverConfigEnabled);
		if (m_Host.isBindByPortIDInHost())
		{
				// always all LUN enabled in case of binding by portID inside host
				m_LoadBalancedListAll.enableAllLuns();
		}

		// default the luns if the configuration is not high availability
		if (lunIsInvalid) 
		{	
			// A non-HA host is defaulted without asking. An HA host is asked only when at least
			// one LUN exists; with zero LUNs nothing is defaulted and no dialog appears.
			if(!m_HA)
			{
				m_LoadBalancedListAll.setDefault(m_NoQLDirect, m_bFailoverConfigEnabled);
				// This is reapplied after setDefault so a host that binds by port ID ends with
				// every LUN enabled.
				if (m_Host.isBindByPortIDInHost())
				{
						// always all LUN enabled in case of binding by portID inside host
						m_LoadBalancedListAll.enableAllLuns();
				}
			}
			// prompt the user if the luns should be defaulted
			else if (iLUNs > 0 && JOptionPane.showConfirmDialog(this,HBAConstants.getString("default_luns_confirm"), HBAConstants.getString("default_luns_confirm_title")+m_Host.getHostName(),JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE)==0) 
			{
					// Reached only on a Yes answer, since showConfirmDialog returns 0 for
					// YES_OPTION.
					m_LoadBalancedListAll.setDefault(m_NoQLDirect, m_bFailoverConfigEnabled);
					if (m_Host.isBindByPortIDInHost())
					{
							// always all LUN enabled in case of binding by portID inside host
							m_LoadBalancedListAll.enableAllLuns();
					}
			}                                                                                                                                                    
		}
  	}

	/** 
	  * This method basically selects each device and then calls the visiblePressed()
	  * method.  The reason for doing this is to use the same functionality that is 
	  * used when the "visible" button is pushed.
	  */
         private void configAllPressed(boolean bCheck){
			Adapter adapter = null; 
			for(int i=m_AdapterList.size()-1; i >= 0; i--){
				   adapter = (Adapter)m_AdapterList.elementAt(i); 
				   Device device = null;
				   for(int j=0; j < adapter.getRealDeviceList().size(); j++){
					   device = (Device)adapter.getRealDeviceList().elementAt(j);
					   if (device.isUnconfigured()){
						   selectedDevice = device;
						   visiblePressed();

						   // The selection is cleared and the table refreshed after each device,
						   // so the next device is handled against current data.
						   jTable1.clearSelection();
						   FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
						   model.fireTableDataChanged();
					   }
				   }
			}
			// Passing false lets a caller run several bulk actions and check the LUNs once at the
			// end.
			if (bCheck){
				checkLUNConfiguration();
			}
         }


	/** 
	  * This method basically selects each device and then calls the unconfigurePressed()
	  * method.  The reason for doing this is to use the same functionality that is 
	  * used when the "un-configure" button is pushed.
	  */
         private void unConfigAllPressed(boolean bCheck){
			Adapter adapter = null; 
			for(int i=0; i < m_AdapterList.size(); i++){
				   adapter = (Adapter)m_AdapterList.elementAt(i); 
				   Device device = null;
				   for(int j=0; j < adapter.getRealDeviceList().size(); j++){
					   device = (Device)adapter.getRealDeviceList().elementAt(j);
					   if (!device.isUnconfigured()){
						   selectedDevice = device;
						   unconfigurePressed();

						   jTable1.clearSelection();
						   FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
						   model.fireTableDataChanged();
					   }
				   }
			}
			if (bCheck){
				checkLUNConfiguration();
			}
         }

	/** 
	  * This method is called to set the configuration (un-configure/configure)
	  * for all devices to the opposite configuration state of when this button is
	  * pressed (un-configure/configure).
	  */
	private void invertConfigStatePressed(boolean bCheck)
	{
		Adapter adapter = null;
		for(int i=m_AdapterList.size()-1; i >= 0; i--)
		{
			   adapter = (Adapter)m_AdapterList.elementAt(i);
			   Device device = null;
		       for(int j=0; j < adapter.getRealDeviceList().size(); j++)
		       {
				   device = (Device)adapter.getRealDeviceList().elementAt(j);
				   // Each device is flipped according to its own state when it is reached, so
				   // configured and unconfigured devices swap roles.
				   if (device.isUnconfigured())
				   {
				       selectedDevice = device;
					     visiblePressed();

						   jTable1.clearSelection();
						   FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
						   model.fireTableDataChanged();
				   }
				   else
				   {
				       selectedDevice = device;
					     unconfigurePressed();

						   jTable1.clearSelection();
						   FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
						   model.fireTableDataChanged();
				   }
		       }
		}
		if (bCheck)
		{
			checkLUNConfiguration();
		}
	}

	/** 
	  * This method is called to set the federated LUN mask
	  * to all active LUN's.
	  */
	private void enableAllPressed() {

      	// LUN mask actions need at least one bound device. Otherwise an error is shown and the
      	// mask is left unchanged.
      	boolean bBound = hasBoundDevice(false);
      	if(bBound) {              	
        	m_LoadBalancedListAll.enableAllLuns();
      	} else {
        	JOptionPane.showMessageDialog(this, HBAConstants.getString("action_must_bind"),
  		HBAConstants.getString("config_lun_mask"),JOptionPane.ERROR_MESSAGE);
      	}
	}

	/** 
	  * This method is called to clear the federated LUN mask
	  * for all LUN's.
	  */
	private void disableAllPressed(){
      	boolean bBound = hasBoundDevice(false);
      	if(bBound) {              	
        	m_LoadBalancedListAll.disableAllLuns();
      	} else {
        	JOptionPane.showMessageDialog(this, HBAConstants.getString("action_must_bind"),
  		HBAConstants.getString("config_lun_mask"),JOptionPane.ERROR_MESSAGE);
      	}
	}

	/** 
	  * This method is called to set the federated LUN mask
	  * to all LUN's, inverting the LUN configuration.
	  */
	private void invertStatePressed(){

      	boolean bBound = hasBoundDevice(false);
      	if(bBound) {              	
        	m_LoadBalancedListAll.invertLunsState();
      	} else {
        	JOptionPane.showMessageDialog(this, HBAConstants.getString("action_must_bind"),
  		HBAConstants.getString("config_lun_mask"),JOptionPane.ERROR_MESSAGE);
      	}
	}

	/** 
	  * implementation of ConfigurationListener method
	  */
	public void configurationChanged() 
	{
		// configuration has changed
		m_Blocker.updateDisplay(false);
		cancelPressed(false);
	}

	/**
	  * This method is called to ensure that the devices are set to their
	  * correct ID's after devices were selected or unselected for binding.
	  */
        private void validateBindConfiguration(){
               Adapter adapter = null;
               Adapter compare = null;

               // For each visible device, every hidden device with the same node name on any
               // adapter is bound along with it, and a default bind ID is assigned. Each adapter
               // is then validated after its own devices are handled.
               for(int i=0; i < m_AdapterList.size(); i++){
                       adapter = (Adapter)m_AdapterList.elementAt(i);
                       Vector devices = adapter.getRealDeviceList();
                       Device device = null;
               	       for(int j=0; j < devices.size(); j++){
                       		device = (Device)devices.elementAt(j);
                       		if (device.isVisible()){
                               		Device checkDevice = null;
                                       	for(int k=0; k < m_AdapterList.size(); k++){
                                               	compare = (Adapter)m_AdapterList.elementAt(k);
                                               	Vector compare_devices = compare.getRealDeviceList();
                                               	for(int l=0; l < compare_devices.size(); l++){
                                                       	checkDevice = (Device)compare_devices.elementAt(l);
                                                       	if (device.getNodeName().equals(checkDevice.getNodeName())){
                                                               	if (checkDevice.isHidden()){
                                                                       	if (!device.isBound()){
                                                                               	device.setBound(true);
                                                                               	setDefaultBindID(checkDevice.getAdapter(), checkDevice);

										FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
										model.fireTableDataChanged();
                                                                       	}
                                                                       	if (!checkDevice.isBound()){
                                                                               	checkDevice.setBound(true);
                                                                               	setDefaultBindID(checkDevice.getAdapter(), checkDevice);

										FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
										model.fireTableDataChanged();
                                                                       	}
                                                               	}
                                                       	}
                                               	}
                                       	}
                       		}

               	       }
		       validateAdapterBindConfiguration(adapter);
               }
	}

	private void validateAdapterBindConfiguration(Adapter checkAdapter)
	{
		Adapter adapter = null;

		if (m_Host.isSolarisHost())
		{
			for(int r=0; r < m_AdapterList.size(); r++)
			{
				adapter = (Adapter)m_AdapterList.elementAt(r);
				Vector devices = adapter.getRealDeviceList();
				Device device = null;
				Device availDevice = null;
				Device availTempDevice = null;
				// This stays 2047 when all 2048 IDs are taken.
				int iAvailID = 2047;
				for(int v=0; v < devices.size(); v++)
				{
					device = (Device)devices.elementAt(v);
					// On Solaris, every adapter (not just checkAdapter) is scanned. Unconfigured
					// devices and devices with IDs of 2048 or more are moved to the lowest ID in
					// 0..2047 not held by a visible or unconfigured device on the same adapter.
					// For example, if IDs 0, 1 and 3 are taken, the device gets 2.
					if (device.isUnconfigured() || device.getTargetID() >= 2048 || device.getTarget() >= 2048){
						// look for the lowest target id not used by a visible or unconfigured device
						for (int i=0; i<2048; i++)
						{
							boolean bFound = false;
							for(int y=0; y<devices.size(); y++)
							{
								availDevice = (Device)devices.elementAt(y);
								if ((availDevice.isVisible() || availDevice.isUnconfigured()) && availDevice.getTargetID() == i)
								{
									Trace.warn("Visible/Unconfigured:  Found used target id:  "+i+".");
									bFound = true;
									break;
								}
							}
							if (!bFound){
								iAvailID = i;
								break;
							}
						}

						Trace.warn("Unconfigured:  Using avail target id:  "+iAvailID+".");
						device.setTargetID(iAvailID);
						device.setTarget(iAvailID);
						Trace.warn("Unconfigured:  Setting the Device target ID to (set Unconfigured):  "+iAvailID+".");
					}
				}
			}
		}

		Device devices[] = checkAdapter.getDeviceList();
		Device device = null;
		Device compareDevice = null;
		// Counts bound visible devices, skipping null entries. The Windows gap fill below uses
		// this count as its upper bound.
		int iVisibleCount = 0;
		for(int v=0; v < devices.length; v++)
		{
				device = (Device)devices[v];
				if (device != null){
					if (device.isVisible() && device.isBound()){
						iVisibleCount++;
					}
				}
		}
		Trace.warn("****The visible count is:  "+iVisibleCount+".");

		// give bound visible devices that share a target id a new one
		for(int v=0; v < devices.length; v++)
		{
				device = (Device)devices[v];
				for(int c_start=0; c_start < devices.length; c_start++){
					compareDevice = (Device)devices[c_start];
					if (device != null && compareDevice != null && device.isBound() &&
					    compareDevice.isBound() && device.isVisible() && compareDevice.isVisible()){
						   if (!device.basicEquals(compareDevice)){
								if (device.getTargetID() != -1 && compareDevice.getTargetID() != -1){
							   		if (device.getTargetID() == compareDevice.getTargetID()){
											int iAvailID = getNextAvailID(devices,compareDevice, true);
											Trace.warn("Fix Dupe Device ID from:  "+compareDevice.getTargetID()+" to:  "+iAvailID+".");
											Trace.warn("For Dupe Device WWNN:  "+compareDevice.getNodeName());
											Trace.warn("For Dupe Device WWPN:  "+compareDevice.getPortName());
											Trace.warn("For Dupe Device Port ID:  "+compareDevice.getPortID());
											Trace.warn("For Ori Device WWNN:  "+device.getNodeName());
											Trace.warn("For Ori Device WWPN:  "+device.getPortName());
											Trace.warn("For Ori Device Port ID:  "+device.getPortID());
									   		compareDevice.setTargetID(iAvailID);
								   		}
							   }
						   }
					   }
				}
		}

		if (m_Host.isWindowsHost())
		{
				// fill gaps in the target id sequence of the bound visible devices
				compareDevice = null;
				// For each v below the visible count that no bound visible device holds, the
				// candidate takes v. The candidate is the bound visible device with the highest ID
				// seen so far, or one with -1, and it is not reset between values of v. For
				// example, bound visible IDs 0, 1 and 5 give a count of 3; v = 2 is missing, so 5
				// becomes 2.
				for(int v=0; v < iVisibleCount; v++)
				{
						boolean bFound = false;
						for(int x=0; x < devices.length; x++){
							device = (Device)devices[x];
							if ((device != null) && (device.isVisible()) && (device.isBound())){
								if ((device.getTargetID() != -1) && (device.getTargetID() == v)){
									bFound = true;
									break;
								}
								if ((device != null) && (device.isVisible()) && (device.isBound())){
							    		if ((compareDevice == null) || (compareDevice.getTargetID() < device.getTargetID()) || (device.getTargetID() == -1)){
										compareDevice = device;
							    		}
								}
					    		}
						}
						if (!bFound && (compareDevice != null)){
							Trace.warn("****Fix Order Device ID from:  "+compareDevice.getTargetID()+" to:  "+v+".");
							Trace.warn("****For Order Device:  "+compareDevice.getPortName());
							compareDevice.setTargetID(v);
							compareDevice.setTarget(v);
						} else if (!bFound) {
							Trace.warn("*NO NEXT device.");
						}
				}
		}


		// Non-visible devices with the same node name (case-insensitive) on any real adapter of
		// the host take the visible device's target ID. A separated device takes it only if its
		// port name also matches.
		if (m_Host.isLinuxHost() || m_Host.isSolarisHost())
		{
			// give the non-visible paths of a visible device the same target id
			Device[] adapterDevices = checkAdapter.getDeviceList();
			device = null;
			for(int i=0; i<adapterDevices.length; i++)
			{
				device = (Device)adapterDevices[i];
				if (device.isVisible())
				{
					// Captured once, so every matching path gets the visible device's ID as it
					// stood before this loop.
					int iPreviousTarget = device.getTargetID();

					String nodeName = device.getNodeName();

					Vector adapters = m_Host.getRealAdapterList();
					for(int v=0; v < adapters.size(); v++)
					{
						adapter = (Adapter)adapters.elementAt(v);
						Device[] compareDevices = adapter.getDeviceList();
						compareDevice = null;
						for(int u=0; u<compareDevices.length; u++)
						{
							compareDevice = compareDevices[u];
	
							if ((compareDevice.getNodeName().equalsIgnoreCase(nodeName)) && (!compareDevice.isVisible()))
							{
								int iOldTarget = compareDevice.getTargetID();
	
								if      ((compareDevice.isSeparated()) &&
									 (device.getPortName().equalsIgnoreCase(compareDevice.getPortName())))
								{
									compareDevice.setTargetID(iPreviousTarget);
	
									if (iOldTarget != iPreviousTarget)
									{
										System.out.println("Set Device Node:  "+compareDevice.getNodeName()+" Port:  "+compareDevice.getPortName()+"to target id:  "+compareDevice.getTargetID()+".");
	
									}
								}
								else if (!compareDevice.isSeparated())
								{

									compareDevice.setTargetID(iPreviousTarget);
	
									if (iOldTarget != iPreviousTarget)
									{
										System.out.println("Set Device Node:  "+compareDevice.getNodeName()+" Port:  "+compareDevice.getPortName()+"to target id:  "+compareDevice.getTargetID()+".");
	
									}
								}
							}
						}
					}
				}
			}
		}

		// One refresh after all three passes.
		FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
		model.fireTableDataChanged();
	}

 	/**
 	 * Returns the lowest ID not held by a bound visible device, checked over 0..254, or 0..2047 on
 	 * Solaris. On Linux, IDs held by any unsupported product are skipped as well. For example,
 	 * bound visible IDs 0 and 1 plus an unsupported product at 2 give 3. If nothing is free, 0 is
 	 * returned.
 	 */
 	int getNextAvailID(Device devices[], Device device, boolean bIgnoreUnsupported)
 	{
				Device visibleDevice = null;
				int iAvailID = 0;
                		// When bIgnoreUnsupported is false on Linux, an unsupported product keeps
                		// its current ID. A null device skips this check.
                		if (!bIgnoreUnsupported && m_Host.isLinuxHost() && (device != null) && (SupportedPlatforms.checkUnsupportedProduct(device.getProductId()))){
                        		return device.getTargetID();
                		}
				// set the range of possible ID's
				int iPossibleID = 255;
				if(m_Host.isSolarisHost()) {
					iPossibleID = 2048;
				}
				for (int i=0; i<iPossibleID; i++)
				{
					boolean bFound = false;
					for(int y=0; y<devices.length; y++)
					{
						visibleDevice = (Device)devices[y];
		 				if ((visibleDevice != null) && (visibleDevice.isVisible()) && (visibleDevice.isBound())){
							if ((visibleDevice.getTargetID() != -1 && (visibleDevice.getTargetID() == i))){
								bFound = true;
								break;
							}
						}
					}
					int iTargetID = -1;	
		 			if (m_Host.isLinuxHost()){
						for(int z=0; z<devices.length; z++)
						{
							visibleDevice = (Device)devices[z];
        		    			if (SupportedPlatforms.checkUnsupportedProduct(visibleDevice.getProductId()) && visibleDevice.getTargetID() == i){
		        	        			iTargetID = i;
        	    					}
						}
	    				}
					if (!bFound && iTargetID == -1)
					{
						iAvailID = i;
						break;
					}
				}

				Trace.warn("Got next Available ID:  "+iAvailID+".");

	            		return iAvailID;
	 }

  	/**
  	 * Acts only on Windows hosts; elsewhere nothing changes. Bound visible devices above the ID
  	 * being unbound each move down by one. For example, unbinding 1 with bound IDs 0, 1, 2 and 3
  	 * gives 2→1 and 3→2.
  	 */
  	private void setDefaultUnBindID(Adapter adapter, Device currentDevice){
		int iAvailID = 0;
		int iBoundCount = 0;
		if (m_Host.isWindowsHost())
		{
			iAvailID = currentDevice.getTargetID();
			Trace.warn("We are unbinding id "+iAvailID+".");
			Vector devices = adapter.getRealDeviceList();
			Device device = null;
			for(int r=0; r<devices.size(); r++){
				boolean bFound = false;
				device = (Device)devices.elementAt(r);
				// Counts every bound device in the list, including currentDevice if it is still
				// marked bound.
				if (device.isBound())
					iBoundCount++;

				if ((device.isVisible()) && (device.isBound()) && (device.getTargetID() > iAvailID)){
					int iSwap = device.getTargetID() - 1;
					Device swap = null;
					for(int x=0; x<devices.size(); x++)
					{
						swap = (Device)devices.elementAt(r);
						if ((swap.isBound()) && (swap.getTargetID() == iSwap))
						{
							bFound = true;
							break;
						}
							
					}
					if ((bFound) && (!swap.basicEquals(device))){
						Trace.warn("Bind:  setDefaultUnBindID:  swap target id:  "+device.getTargetID()+".");
						swap.setTargetID(device.getTargetID());
					}

					Trace.warn("Bind:  setDefaultUnBindID:  target id:  "+(device.getTargetID()-1)+", was "+device.getTargetID()+".");
					device.setTargetID(device.getTargetID()-1);
				}
			}

			// unbound devices get the ids after the bound ones
			for(int r=0; r<devices.size(); r++){
				boolean bFound = false;
				device = (Device)devices.elementAt(r);
				// The pre-increment starts unbound IDs at one past the bound count. With 3 bound
				// devices, unbound ones get 4, 5 and so on.
				if (!device.isBound())
				     device.setTargetID(++iBoundCount);
			}
			for(int r=0; r<devices.size(); r++){
				device = (Device)devices.elementAt(r);
				Trace.warn("IDS:  setDefaultUnBindID:  device:  "+device.getPortName()+", Target ID:  "+device.getTargetID()+".");
			}
			// Revalidation may renumber the IDs set above again, for example through the Windows
			// gap fill.
			validateAdapterBindConfiguration(adapter);
			FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
			model.fireTableDataChanged();
		}
	}

}
