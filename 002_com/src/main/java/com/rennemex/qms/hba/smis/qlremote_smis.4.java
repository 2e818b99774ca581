/*
 * Serves HBA requests in two ways. getAdapters_1 queries a CIM server through m_SMISClient for
 * several classes, builds a linked chain of AdapterEntry_smis nodes from the FC port instances,
 * and copies that chain into the returned AdapterList. getVPDData_1 reads only the FC port
 * instances that getAdapters_1 cached, so it returns the n_a text until getAdapters_1 has run.
 * Every other public method calls a native export of m_Library through JNIWrapper, using the same
 * steps each time: resolve the name with updateFunctionName, set the calling convention, fill a
 * _jni parameter structure from the rpc object, invoke, then copy the native result fields into a
 * fresh rpc object. m_SMISClient and m_Library are used without null checks, so they must be
 * assigned before any of these methods is called.
 */
package com.rennemex.qms.hba.smis;
import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.jni.BeaconRequest_jni;
import com.rennemex.qms.hba.jni.CurrentPath_jni;
import com.rennemex.qms.hba.jni.FOSTATEntry_jni;
import com.rennemex.qms.hba.jni.FlashSequence_jni;
import com.rennemex.qms.hba.jni.RefreshConfigurationParams_jni;
import com.rennemex.qms.hba.jni.STATEntry_jni;
import com.rennemex.qms.hba.jni.SecurityUpdate_jni;
import com.rennemex.qms.hba.jni.StatisticsRequest_jni;
import com.rennemex.qms.hba.jni.Status_jni;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.BeaconRequest;
import com.rennemex.qms.hba.rpc.CurrentPath;
import com.rennemex.qms.hba.rpc.FOSTATEntry;
import com.rennemex.qms.hba.rpc.FOSTATEntryList;
import com.rennemex.qms.hba.rpc.FlashSequence;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PSTATEntry;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.rpc.STATEntry;
import com.rennemex.qms.hba.rpc.SecurityUpdate;
import com.rennemex.qms.hba.rpc.StatisticsRequest;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.smis.SMISClient;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.StringTokenizer;
import java.util.Vector;
import org.sblim.wbem.cim.CIMException;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;

/**
*  qlremote_smis Implements the necessary RPC interface to support
*  the HBA API through SMIS.
*/
public class qlremote_smis 
{
	/**
	 * CIM_FCPort instances from the last getAdapters_1 query that succeeded; getVPDData_1 searches
	 * only this vector. A failed query leaves the earlier value in place.
	 */
	private Vector m_fcPortVector = null;
	/**
	 * CIM_PortController instances and, in the next field, their object paths, both cached by
	 * getAdapters_1 when their queries succeed.
	 */
	private Vector m_PortControllerVector = null;
	private Vector m_PortControllerVectorObjectPaths = null;
	/**
	 * CIM_SoftwareInstallationService instances cached by getAdapters_1.
	 */
	private Vector m_softwareInstallVector = null;
	/**
	 * Native library whose exports the RPC methods look up by name on each call.
	 */
	Library m_Library = null;
	/**
	 * Source of every CIM query in getAdapters_1.
	 */
	private SMISClient m_SMISClient = null;

//--------------------------------------------------------------------------------
//                                  RPC FUNCTIONS
//--------------------------------------------------------------------------------		

	public AdapterList getAdapters_1() throws IOException
	{
		// The status is set to success up front, and nothing in this method sets a failure. A
		// failed CIM query only prints its stack trace and leaves its local vector null.
		AdapterList retval;
		retval = new AdapterList();
	    retval.value = new AdapterEntry();
	    //Assume Success.
	    retval.value.status.iStatus = 0;
	    
		Vector fcPortVector = null;

		// Each query has its own try block, so one failing class does not stop the others. A
		// cached field is assigned only after its query returns.
		try
	    {	fcPortVector = m_SMISClient.getInstances("CIM_FCPort");
		    m_fcPortVector = fcPortVector;		    
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		} 
		catch (CIMException e)
		{
			e.printStackTrace();
		}		
		
		Vector portControllerVector = null;

		try
	    {	portControllerVector = m_SMISClient.getInstances("CIM_PortController");
	        m_PortControllerVector = portControllerVector;		    
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		} 
		catch (CIMException e)
		{
			e.printStackTrace();
		}		
		

        // getInstanceNames returns object paths rather than full instances of the same class.
        Vector portControllerVectorObjectPaths = null;
		try
	    {	portControllerVectorObjectPaths = m_SMISClient.getInstanceNames("CIM_PortController");
		    m_PortControllerVectorObjectPaths = portControllerVectorObjectPaths;		    
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		} 
		catch (CIMException e)
		{
			e.printStackTrace();
		}		
		
		// Software identity instances are passed to populateSMISAdapterEntry for each port and are
		// not cached.
		Vector softwareIdentityVector = null;

		try
	    {	softwareIdentityVector = m_SMISClient.getInstances("CIM_SoftwareIdentity");
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		} 
		catch (CIMException e)
		{
			e.printStackTrace();
		}		

		// Endpoints here and storage extents below are passed together to getDeviceList for each
		// port.
		Vector scsiProtocolEndpointVector = null;

		try
	    {	scsiProtocolEndpointVector = m_SMISClient.getInstances("CIM_SCSIProtocolEndpoint");
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		} 
		catch (CIMException e)
		{
			e.printStackTrace();
		}		
		
		Vector storageExtentVector = null;

		try
	    {	storageExtentVector = m_SMISClient.getInstances("CIM_StorageExtent");
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		} 
		catch (CIMException e)
		{
			e.printStackTrace();
		}		

		Vector softwareInstallVector = null;

		try
	    {	softwareInstallVector = m_SMISClient.getInstances("CIM_SoftwareInstallationService");
		    m_softwareInstallVector = softwareInstallVector;		    
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		} 
		catch (CIMException e)
		{
			e.printStackTrace();
		}		
				
	    // AdapterEntryChain
	    AdapterEntry_smis adapterEntryHead_smis = null;
	    CIMObjectPath currentPath = null;
    	// When the FC port query fails or finds nothing, the head stays null, and copyAdapterEntry
    	// receives null.
    	if (fcPortVector != null && !fcPortVector.isEmpty())
    	{
		    // The first node is created before the loop. Each pass fills the current node, then
		    // links a new node or a null terminator, then moves to it.
		    AdapterEntry_smis adapterEntry_smis = new AdapterEntry_smis();
		    adapterEntryHead_smis = adapterEntry_smis;
		    
        	for (int iter = 0; iter < fcPortVector.size(); iter++)
	    	{
	    		CIMInstance fcPortInstance = (CIMInstance) fcPortVector.elementAt(iter);

	    		// A null element is skipped and adapterEntry_smis does not advance. The node
	    		// already allocated for it is filled by the next non-null instance, or stays
	    		// unfilled at the end of the chain if none follows.
	    		if (fcPortInstance != null)
	    		{
	    			// Fills the node's adapter fields from the port and the software identities,
	    			// then attaches its devices as a chain under DeviceList.
	    			populateSMISAdapterEntry(fcPortInstance, adapterEntry_smis, softwareIdentityVector);
	    		    getDeviceList(adapterEntry_smis, scsiProtocolEndpointVector, storageExtentVector);
	    			

	    			
	    			System.out.println(adapterEntry_smis.acSerialnumber);
	    			System.out.println(adapterEntry_smis.acNodeName);
	    			System.out.println(adapterEntry_smis.acPortName);
	    			System.out.println(adapterEntry_smis.acDeviceDriverVersion);
	    			System.out.println(adapterEntry_smis.acFirmwareVersion);
	    			System.out.println(adapterEntry_smis.acBIOSVersion);

	    			// Walks the device chain just built and prints each HBA and device port name
	    			// pair.
	    			for (DeviceEntry_smis deviceEntry_smis = adapterEntry_smis.DeviceList;
	    				deviceEntry_smis != null;
	    				deviceEntry_smis = deviceEntry_smis.next)
	    			{
					    System.out.println("HBA WWPN: " + adapterEntry_smis.acPortName + ", Device WWPN: " + deviceEntry_smis.acPortName);
	    			}
	    			
    			    // With three ports, passes 0 and 1 allocate a next node and pass 2 stores
    			    // null, giving a three-node chain.
    			    if (iter < (fcPortVector.size() - 1)) // The value of next in the last element must be null!
    			    	adapterEntry_smis.next = new AdapterEntry_smis();
					else
    			    	adapterEntry_smis.next = null;
    			    
    			    adapterEntry_smis = adapterEntry_smis.next;
	    		}
	    	}    		
    	}
		// Converts the native-side chain, starting at its head, into the rpc AdapterEntry held by
		// retval.
		copyAdapterEntry(adapterEntryHead_smis, retval.value);    	
		 
		return retval;
	}

	public String getVPDData_1(int requestedAdapter) throws IOException
	{
		// Stays null unless a VPD string is found; bVpd decides whether the n_a fallback replaces
		// it.
		String vpdString = null;
		boolean bVpd = false;

		// Holds -1 until a device number parses; it is declared outside the loop and not reset for
		// each port.
		int iAdapterNumber = -1;

		// Depends on the vector cached by an earlier getAdapters_1 call; with no cache, the loop
		// is skipped and n_a is returned.
		if (m_fcPortVector != null && !m_fcPortVector.isEmpty())
    	{
        	for (int iter = 0; iter < m_fcPortVector.size(); iter++)
	    	{
	    		CIMInstance fcPortInstance = (CIMInstance) m_fcPortVector.elementAt(iter);

	    		if (fcPortInstance != null)
	    		{
	    			// Match the requested adapter.
	    			CIMProperty deviceNumber = fcPortInstance.getProperty("DeviceNumber");

	    			System.out.println("FCPort DeviceNumber: " + deviceNumber.toString());

	    			// The property's text is split on '_' and '=': the first token is skipped, and
	    			// the second is passed through trimNumber. With fewer than two tokens, the n_a
	    			// text is parsed instead.
	    			String delimsDeviceNumber = new String("_=");
	    			String deviceNumberString = new String(HBAConstants.getString("n_a"));
	    			StringTokenizer tokenizerDeviceNumber = new StringTokenizer(deviceNumber.toString(), delimsDeviceNumber);
	    			
	    			if (tokenizerDeviceNumber.hasMoreTokens())
	    			{	tokenizerDeviceNumber.nextToken(delimsDeviceNumber);
	    				
	    				if (tokenizerDeviceNumber.hasMoreTokens())
	    				{	
	    					deviceNumberString = trimNumber(tokenizerDeviceNumber.nextToken(delimsDeviceNumber));
	    				}
	    			}
	    			// A parse failure is printed and ignored, so iAdapterNumber keeps its value
	    			// from before.
	    			try
	    			{
	    				iAdapterNumber = Integer.parseInt(deviceNumberString);
	    			}
	    			catch (Exception ex)
	    			{
	    				ex.printStackTrace();
	    			}

	    			// Only the first port whose number equals requestedAdapter is examined; the
	    			// break at the end ends the search whether or not VPD was found.
	    			if (iAdapterNumber != -1 && iAdapterNumber == requestedAdapter)
	    			{
	    				System.out.println("VPDData is: " + fcPortInstance.getProperty("VPDData").toString().trim());

	    		    	// The VPD property text is split the same way, and its first token is
	    		    	// discarded.
	    		    	String vpdData = fcPortInstance.getProperty("VPDData").toString().trim();
	    				String delimsVPD = new String("_=");
	    		    	StringTokenizer tokenizerVPD = new StringTokenizer(vpdData.toString(), delimsVPD);

	    				if (tokenizerVPD.hasMoreTokens())
	    				{
		    		    	tokenizerVPD.nextToken(delimsVPD);

	    					if (tokenizerVPD.hasMoreTokens())
	    					{
	    						// An empty delimiter set makes nextToken return everything left in
	    						// the string as one token. That token starts with the delimiter
	    						// that ended the previous token, which substring(1) drops. For
	    						// "a=b_c" this yields "b_c", keeping later '_' and '=' characters.
	    						String delimsVPD2 = new String("");
	    	    		    	vpdString = tokenizerVPD.nextToken(delimsVPD2).substring(1);

	    	    		    	// A blank VPD value ends the search with bVpd still false, so the
	    	    		    	// caller gets n_a.
	    	    		    	if (vpdString.trim().length() == 0)
	    	    		    	{
	    	    		    		Trace.warn("No VPD string retrieved (length is 0)!");
	    	    		    		break;
	    	    		    	}

	    		    	    	System.out.println("VPD String: " + vpdString);
	    	    		    	
		    					bVpd = true;	    			
		    				}
	    					else
	    					{	Trace.warn("No VPD string retrieved (no more tokens)!");
	    					}
		    			}
	    			
	    		    	break;
	    			}
	    		}
	    	}
    	}

    	// Covers no cache, no matching adapter, a blank value, and a missing second token.
    	if (!bVpd)
    	{	vpdString = HBAConstants.getString("n_a");
    	}	
    	
    	return vpdString;
	}

	public PSTATEntry getStatData_1(StatisticsRequest statisticsRequest) throws IOException
	{
		// param carries the request to the native side, and ret receives the native result, which
		// is then copied into retval.
		StatisticsRequest_jni param = new StatisticsRequest_jni();
		PSTATEntry retval = new PSTATEntry();
		retval.value = new STATEntry();
		STATEntry_jni ret = new STATEntry_jni();
 		String name = "getstatdata_1";
		// The resolved name must match an export of m_Library, or the lookup fails before any
		// parameter is set.
		name = updateFunctionName(name);
        
		// Get function         
        Function function = m_Library.getFunction(name);
        
        // Set calling convention
        function.setCallingConvention((byte) 1);
        
        
        // Create pointer to function parameters (struct StatisticsRequest_jni)
        Pointer paramPointer = new Pointer(param);
        // The return value is declared as a pointer to a STATEntry_jni, so the native function's
        // returned address is read as that structure and its fields land in ret.
        Pointer retPointer = new Pointer(new Pointer(ret));
		
        // Fields are set after the pointer is created; the pointer refers to param itself, so
        // these values are what invoke passes.
        param.acName.setValue(new String(statisticsRequest.acName));
        param.iAdapterNumber.setValue(statisticsRequest.iAdapterNumber);
        param.iReserved.setValue(statisticsRequest.iReserved);
        param.acReserved.setValue(new String(statisticsRequest.acReserved));
        

		function.invoke(retPointer, paramPointer);

		// Each native value is narrowed with an int cast to fit the rpc field, and native strings
		// become char arrays.
		retval.value.status.iStatus = (int) ret.status.iStatus.getValue(); 
		retval.value.status.iReserved = (int) ret.status.iReserved.getValue(); 
		retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
		retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
		retval.value.iReserved = (int) ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.lBytesPerSec = (int) ret.lBytesPerSec.getValue();
		retval.value.lControllerError = (int) ret.lControllerError.getValue();
		retval.value.lDeviceError = (int) ret.lDeviceError.getValue();
		retval.value.lInterrupt = (int) ret.lInterrupt.getValue();
		retval.value.lIOCount = (int) ret.lIOCount.getValue();
		retval.value.lIOPerSec = (int) ret.lIOPerSec.getValue();
		retval.value.lReset = (int) ret.lReset.getValue();
		
		return retval;
	}

	public PStatus resetStatData_1(StatisticsRequest statisticsRequest) throws IOException
	{
		// Takes the same request structure as getStatData_1 but returns only a Status.
		StatisticsRequest_jni param = new StatisticsRequest_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
		Status_jni ret = new Status_jni();
 		String name = "resetstatdata_1";
		name = updateFunctionName(name);
        
		// Get function         
        Function function = m_Library.getFunction(name);
        
        // Set calling convention
        function.setCallingConvention((byte) 1);
        
        
        // Create pointer to function parameters (struct StatisticsRequest_jni)
        Pointer paramPointer = new Pointer(param);
        // The result is read as a pointer to a Status_jni structure, as in the statistics call.
        Pointer retPointer = new Pointer(new Pointer(ret));
		
        param.acName.setValue(new String(statisticsRequest.acName));
        param.iAdapterNumber.setValue(statisticsRequest.iAdapterNumber);
        param.iReserved.setValue(statisticsRequest.iReserved);
        param.acReserved.setValue(new String(statisticsRequest.acReserved));
        

		function.invoke(retPointer, paramPointer);

		retval.value.iStatus = (int) ret.iStatus.getValue(); 
		retval.value.iReserved = (int) ret.iReserved.getValue(); 
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
		
		return retval;
	}

	public PFlashSequence getFlashSequence_1(int sequenceNumber) throws IOException
	{
		PFlashSequence retval = new PFlashSequence();
		retval.value = new FlashSequence();
		// The sequence number travels as a single native Int, passed by pointer rather than inside
		// a structure.
		Int param = new Int(sequenceNumber);
		FlashSequence_jni ret = new FlashSequence_jni();
 		String name = "getflashsequence_1";
		name = updateFunctionName(name);
        
		// Get function         
        Function function = m_Library.getFunction(name);
        
        // Set calling convention
        function.setCallingConvention((byte) 1);
        
        
        // Create pointer to function parameter (int)
        Pointer paramPointer = new Pointer(param);
        // The result is read as a pointer to a FlashSequence_jni, whose nested status is copied
        // separately below.
        Pointer retPointer = new Pointer(new Pointer(ret));
		
		function.invoke(retPointer, paramPointer);

		// Copy jni structures back to java objects.
		retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue(); 
		retval.value.iReserved = (int) ret.iReserved.getValue(); 
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();

		retval.value.status.iStatus = (int) ret.status.iStatus.getValue(); 
		retval.value.status.iReserved = (int) ret.status.iReserved.getValue(); 
		retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
		retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();

		return retval;
	}

	public PStatus refreshConfiguration_1(RefreshConfigurationParams refreshParams) throws IOException
	{
		PStatus retval = new PStatus();
		retval.value = new Status();
		RefreshConfigurationParams_jni param = new RefreshConfigurationParams_jni();
		Status_jni ret = new Status_jni();
		
		// Here the parameters are filled before the function is looked up; the order does not
		// matter because invoke reads param at call time.
		param.iReserved.setValue(refreshParams.iReserved);
		param.acReserved.setValue(new String(refreshParams.acReserved));
		 		
 		String name = "refreshconfiguration_1";
		name = updateFunctionName(name);
        
		// Get function         
        Function function = m_Library.getFunction(name);
        
        // Set calling convention
        function.setCallingConvention((byte) 1);
        
        
        // Create pointer to function parameters (struct RefreshConfigurationParams_jni)
        Pointer paramPointer = new Pointer(param);
        Pointer retPointer = new Pointer(new Pointer(ret));
		
		function.invoke(retPointer, paramPointer);

		retval.value.iStatus = (int) ret.iStatus.getValue(); 
		retval.value.iReserved = (int) ret.iReserved.getValue(); 
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
		
		return retval;
	}

	public PStatus setControlBeacon_1(BeaconRequest beaconRequest) throws IOException 
	{
		BeaconRequest_jni param = new BeaconRequest_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
		Status_jni ret = new Status_jni();
 		String name = "setcontrolbeacon_1";
		name = updateFunctionName(name);
        
		// Get function         
        Function function = m_Library.getFunction(name);
        
        // Set calling convention
        function.setCallingConvention((byte) 1);
        
        
        // Create pointer to function parameters (struct BeaconRequest_jni)
        Pointer paramPointer = new Pointer(param);
        Pointer retPointer = new Pointer(new Pointer(ret));
		
        // Control value, adapter number and reserved fields are copied one to one from the
        // request.
        param.iControl.setValue(beaconRequest.iControl);
        param.iAdapterNumber.setValue(beaconRequest.iAdapterNumber);
        param.iReserved.setValue(beaconRequest.iReserved);
        param.acReserved.setValue(new String(beaconRequest.acReserved));
        

		function.invoke(retPointer, paramPointer);

		retval.value.iStatus = (int) ret.iStatus.getValue(); 
		retval.value.iReserved = (int) ret.iReserved.getValue(); 
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
		
		return retval;
	}

	public PStatus FOSetCurrentPath_1(CurrentPath currentPath) throws IOException
	{
		CurrentPath_jni param = new CurrentPath_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
		Status_jni ret = new Status_jni();
 		String name = "fosetcurrentpath_1";
		name = updateFunctionName(name);
        
		// Get function         
        Function function = m_Library.getFunction(name);
        
        // Set calling convention
        function.setCallingConvention((byte) 1);
        
        
        // Create pointer to function parameters (struct CurrentPath_jni)
        Pointer paramPointer = new Pointer(param);
        Pointer retPointer = new Pointer(new Pointer(ret));
		
		param.iLUN.setValue(currentPath.iLUN);
		param.iAdapterNumber.setValue(currentPath.iAdapterNumber);
		for (int i = 0; i < currentPath.acNodeName.length; i++)
		{  param.acNodeName.setElement(i, new Char((char) (currentPath.acNodeName[i] & 0x00FF)));
		}
		// The port name is copied the same way, with the same length condition.
		for (int i = 0; i < currentPath.acPortName.length; i++)
		{  param.acPortName.setElement(i, new Char((char) (currentPath.acPortName[i] & 0x00FF)));
		}
		param.iReserved.setValue(currentPath.iReserved);
		param.acReserved.setValue(new String(currentPath.acReserved));
		

		function.invoke(retPointer, paramPointer);

		retval.value.iStatus = (int) ret.iStatus.getValue(); 
		retval.value.iReserved = (int) ret.iReserved.getValue(); 
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
		
		return retval;
	}

    // *****************************
    //
    // Copies a native FOSTATEntry chain into the java objects.
    //
    // *****************************
	private void copyFOStatEntry(FOSTATEntry_jni source, FOSTATEntry dest)
	{
		// Copies one native node's fields into dest, including each High/Low counter pair as two
		// separate ints.
		dest.iAdapterNumber = (int) source.iAdapterNumber.getValue();
		dest.cScsiPortNumber = source.cScsiPortNumber.getValue();
		dest.lBytesExecutedHigh = (int) source.lBytesExecutedHigh.getValue();
		dest.lBytesExecutedLow = (int) source.lBytesExecutedLow.getValue();
		dest.lBytesRequestedHigh = (int) source.lBytesRequestedHigh.getValue();
		dest.lBytesRequestedLow = (int) source.lBytesRequestedLow.getValue();
		dest.lIosExecutedHigh = (int) source.lIosExecutedHigh.getValue();
		dest.lIosExecutedLow = (int) source.lIosExecutedLow.getValue();
		dest.lIosRequestedHigh = (int) source.lIosRequestedHigh.getValue();
		dest.lIosRequestedLow = (int) source.lIosRequestedLow.getValue();
		// Reserved chars come from the raw bytes through the platform default charset, not from
		// getValue as in the status fields.
		dest.acReserved = new String(source.acReserved.getBytes()).toCharArray();
		dest.iReserved = (int) source.iReserved.getValue();

		dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
		dest.status.iReserved = (int) source.status.iReserved.getValue();
		dest.status.iStatus = (int) source.status.iStatus.getValue();
		dest.status.acStatus = source.status.acStatus.getValue().toCharArray();

		FOSTATEntry_jni aEntry = null; 

		// Make sure to fill the last node with null.
		if (source.next == null || source.next.isNull() || source.next.getValue() == 0)
		{
		    dest.next = null;
		}
		else
		{
		    // *****************************************
		    // Creates an anonymous object with an address at
		    // source.next.  3 steps are required to dereference
		    // it.
		    // *****************************************
		    Pointer nextEntryPointer = new Pointer(new FOSTATEntry_jni());
		    
		    // A failure is only logged, and the isNull check below then decides whether the next
		    // node is read.
		    try
		    {	source.next.asTypedPointer(nextEntryPointer);
		    }
		    catch (Exception ex)
		    {
		    	Trace.warn("Got Exception:  " + ex.toString() + ".");
		    	ex.printStackTrace();
		    }
		    
		    // All 3 steps are required.
		    if (nextEntryPointer != null && !nextEntryPointer.isNull())
		    {	// Finally get an object instance.
			    // Reads the structure at that address as a Java object.
			    aEntry = (FOSTATEntry_jni) nextEntryPointer.getReferencedObject();
		    
			    if (aEntry == null)
			    {   dest.next = null;
			    }
			    else
			    {	dest.next = new FOSTATEntry();
			    
				    // Each node's nextCache is set to the node itself before recursing, as
				    // getFOStatData_1 does for the head.
				    aEntry.nextCache = aEntry;
			
				    // Recursive.
				    copyFOStatEntry(aEntry, dest.next);
			    }
		    }
		    else
		    {
		    	dest.next = null;
		    }
		}
	}

	public FOSTATEntryList getFOStatData_1() throws IOException 
	{
		// The native function takes no parameters and returns the head of a linked list of
		// failover statistics.
		FOSTATEntryList retval = new FOSTATEntryList();
		retval.value = new FOSTATEntry();
		FOSTATEntry_jni ret = new FOSTATEntry_jni();
 		String name = "getfostatdata_1";
		name = updateFunctionName(name);
        
		// Get function         
        Function function = m_Library.getFunction(name);
        
        // Set calling convention
        function.setCallingConvention((byte) 1);
        
        
        // Create pointer to the returned structure (struct FOSTATEntry_jni)
        Pointer retPointer = new Pointer(new Pointer(ret));
		
		// Only the return pointer is passed, matching the native function's empty parameter list.
		function.invoke(retPointer);

		/*
		  The next few lines of code are required to get an instance of a Java FOSTATEntry_jni object.
		*/

		Pointer aPointer = (Pointer) retPointer.getReferencedObject();

		FOSTATEntry_jni aEntry = (FOSTATEntry_jni) aPointer.getReferencedObject();

	    // Both lines log at warn level, once per call.
	    Trace.warn("The Java structure size is:  " + aEntry.getLength() + ".");
		Trace.warn("Found Entry:  " + aEntry + ".");

		aEntry.nextCache = aEntry;
		
		// Recursive to an arbitrary depth.
		copyFOStatEntry(aEntry, retval.value);
		
		return retval;
	}

	public PStatus setPassword_1(SecurityUpdate securityUpdate) throws IOException 
	{
		// param carries the old, new, verify and system login fields to the native side.
		SecurityUpdate_jni param = new SecurityUpdate_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
		Status_jni ret = new Status_jni();
 		String name = "setpassword_1";
		name = updateFunctionName(name);
        
		// Get function         
        Function function = m_Library.getFunction(name);
        
        // Set calling convention
        function.setCallingConvention((byte) 1);
        
        
        // Create pointer to function parameters (struct SecurityUpdate_jni)
        Pointer paramPointer = new Pointer(param);
        Pointer retPointer = new Pointer(new Pointer(ret));
		
		// Every field is masked to the low byte of each char, as in FOSetCurrentPath_1, and each
		// native array must hold at least the Java array's length.
		for (int i = 0; i < securityUpdate.acNewPassword.length; i++)
		{  param.acNewPassword.setElement(i, new Char((char) (securityUpdate.acNewPassword[i] & 0x00FF)));
		}
		for (int i = 0; i < securityUpdate.acOldPassword.length; i++)
		{  param.acOldPassword.setElement(i, new Char((char) (securityUpdate.acOldPassword[i] & 0x00FF)));
		}
		for (int i = 0; i < securityUpdate.acSysLogin.length; i++)
		{  param.acSysLogin.setElement(i, new Char((char) (securityUpdate.acSysLogin[i] & 0x00FF)));
		}
		for (int i = 0; i < securityUpdate.acSysPassword.length; i++)
		{  param.acSysPassword.setElement(i, new Char((char) (securityUpdate.acSysPassword[i] & 0x00FF)));
		}
		for (int i = 0; i < securityUpdate.acVerifyPassword.length; i++)
		{  param.acVerifyPassword.setElement(i, new Char((char) (securityUpdate.acVerifyPassword[i] & 0x00FF)));
		}
		// Reserved fields follow the char arrays, and all fields are set before invoke reads
		// param.
		param.iReserved.setValue(securityUpdate.iReserved);
		param.acReserved.setValue(new String(securityUpdate.acReserved));

		// The result is read as a pointer to a Status_jni and copied into retval like the other
		// status calls.
		function.invoke(retPointer, paramPointer);

		retval.value.iStatus = (int) ret.iStatus.getValue(); 
		retval.value.iReserved = (int) ret.iReserved.getValue(); 
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
		
		return retval;
	}
	
	
}
