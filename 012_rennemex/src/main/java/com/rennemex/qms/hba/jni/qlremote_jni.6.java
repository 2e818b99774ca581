package com.rennemex.qms.hba.jni;
import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.rpc.NVRAMSequence;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.util.Trace;

import java.io.IOException;

/**
 * Marshals the RPC structures into their JNIWrapper counterparts and calls the matching exported
 * functions of m_Library by name. Each call builds fresh native structures, so nothing is shared
 * between calls.
 */
public class qlremote_jni
{

	/**
	 * Starts out null; it must be assigned before any call, or getFunction throws
	 * NullPointerException.
	 */
	Library m_Library = null;
	
	// Adapter specific calls
    
	public PNVRAMSequence setFibreNVRAM_1(FibreNVRAM nvram) throws IOException
	{
		// Filled field by field below; every field must be set before function.invoke, because the
		// native side reads the structure only at that point.
		FibreNVRAM_jni param = new FibreNVRAM_jni();
		
		PNVRAMSequence retval = new PNVRAMSequence();
		retval.value = new NVRAMSequence();
		NVRAMSequence_jni ret = new NVRAMSequence_jni();
        
        String name = "setfibrenvram_1";
        // The exported symbol is looked up under the name updateFunctionName returns, not the
        // literal above.
        name = updateFunctionName(name);
        
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
    	
        Pointer p_param = new Pointer(param);
        // The result is passed as a pointer to a pointer to ret, while the argument is a single
        // pointer to param. The status fields are read back from ret after the call.
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
        param.iAdapterNumber.setValue(nvram.iAdapterNumber);
        param.iSequenceNumber.setValue(nvram.iSequenceNumber);
        param.iReserved.setValue(nvram.iReserved);
        param.acReserved.setValue(new String(nvram.acReserved));

        // Byte arrays are copied one element at a time. The 0xff mask keeps bytes unsigned: byte
        // -1 becomes char 255, not 0xFFFF. The loop runs to the source length, so the JNI array
        // must hold at least that many elements.
        for(int i = 0; i < nvram.security.acPassword.length; i++)
        {
        	param.security.acPassword.setElement(i, new Char((char)(nvram.security.acPassword[i]&0xff)));
        }
        param.security.iReserved.setValue(nvram.security.iReserved);
        param.security.acReserved.setValue(new String(nvram.security.acReserved));
        
        param.host.iReserved.setValue(nvram.host.iReserved);
        for(int i = 0; i < nvram.host.acReserved.length; i++)
        {
        	param.host.acReserved.setElement(i, new Char((char)(nvram.host.acReserved[i]&0xff)));
        }
        for(int i = 0; i < nvram.host.acBootNodeName.length; i++)
        {
        	param.host.acBootNodeName.setElement(i, new Char((char)(nvram.host.acBootNodeName[i]&0xff)));
        }
        param.host.iAltWWN.setValue(nvram.host.iAltWWN);
        param.host.iBootLunNumber.setValue(nvram.host.iBootLunNumber);
        param.host.iDisableBios.setValue(nvram.host.iDisableBios);
        param.host.iDisableDatabaseLoad.setValue(nvram.host.iDisableDatabaseLoad);
        param.host.iDisableLuns.setValue(nvram.host.iDisableLuns);
        param.host.iDisableLuns.setValue(nvram.host.iDisableLuns);
        param.host.iDisableRiscCodeLoad.setValue(nvram.host.iDisableRiscCodeLoad);
        param.host.iEnable64BitAddressing.setValue(nvram.host.iEnable64BitAddressing);
        param.host.iEnableClearPciSysErr.setValue(nvram.host.iEnableClearPciSysErr);
        param.host.iEnableDatabaseUpdates.setValue(nvram.host.iEnableDatabaseUpdates);
        param.host.iEnableExtendedLogging.setValue(nvram.host.iEnableExtendedLogging);
        param.host.iEnableLipFullLogin.setValue(nvram.host.iEnableLipFullLogin);
        param.host.iEnableLipReset.setValue(nvram.host.iEnableLipReset);
        param.host.iEnableReadFlushCache.setValue(nvram.host.iEnableReadFlushCache);
        param.host.iEnableSelectableBoot.setValue(nvram.host.iEnableSelectableBoot);
        param.host.iEnableTargetReset.setValue(nvram.host.iEnableTargetReset);
        param.host.iMaxLunsPerTarget.setValue(nvram.host.iMaxLunsPerTarget);
        param.host.iPortDownRetryCount.setValue(nvram.host.iPortDownRetryCount);
        param.host.iResetDelay.setValue(nvram.host.iResetDelay);
        param.host.iSetCacheLineSizeOne.setValue(nvram.host.iSetCacheLineSizeOne);
        
        param.risc.iReserved.setValue(nvram.risc.iReserved);
        param.risc.acReserved.setValue(new String(nvram.risc.acReserved));

        for(int i = 0; i < nvram.risc.acNodeName.length; i++)
        {
        	param.risc.acNodeName.setElement(i, new Char((char)(nvram.risc.acNodeName[i]&0xff)));
        }
        
        for(int i = 0; i < nvram.risc.acVersion.length; i++)
        {
        	param.risc.acVersion.setElement(i, new Char((char)(nvram.risc.acVersion[i]&0xff)));
        }
        param.risc.iAdapterHardLoopID.setValue(nvram.risc.iAdapterHardLoopID);
        param.risc.iDisableInitiatorMode.setValue(nvram.risc.iDisableInitiatorMode);
        param.risc.iEnableAddressDiscovery.setValue(nvram.risc.iEnableAddressDiscovery);
        param.risc.iEnableFairness.setValue(nvram.risc.iEnableFairness);
        param.risc.iEnableFastPosting.setValue(nvram.risc.iEnableFastPosting);
        param.risc.iEnableFullDuplex.setValue(nvram.risc.iEnableFullDuplex);
        param.risc.iEnableFullLoginOnLip.setValue(nvram.risc.iEnableFullLoginOnLip);
        param.risc.iEnableHardLoopID.setValue(nvram.risc.iEnableHardLoopID);
        param.risc.iEnableLunResponse.setValue(nvram.risc.iEnableLunResponse);
        param.risc.iEnablePortUpdateEvent.setValue(nvram.risc.iEnablePortUpdateEvent);
        param.risc.iEnableTargetMode.setValue(nvram.risc.iEnableTargetMode);
        param.risc.iExecutionThrottle.setValue(nvram.risc.iExecutionThrottle);
        param.risc.iExpandedIFWCB.setValue(nvram.risc.iExpandedIFWCB);
        param.risc.iLoginTimeout.setValue(nvram.risc.iLoginTimeout);
        param.risc.iLunNotPresentResponse.setValue(nvram.risc.iLunNotPresentResponse);
        param.risc.iMaxFrameLength.setValue(nvram.risc.iMaxFrameLength);
        param.risc.iMaxIocbAllocation.setValue(nvram.risc.iMaxIocbAllocation);
        param.risc.iRetryCount.setValue(nvram.risc.iRetryCount);
        param.risc.iRetryDelay.setValue(nvram.risc.iRetryDelay);
        
        param.ext.iReserved.setValue(nvram.ext.iReserved);
        for(int i = 0; i < nvram.ext.acReserved.length; i++)
        {
        	param.ext.acReserved.setElement(i, new Char((char)(nvram.ext.acReserved[i]&0xff)));
        }
        param.ext.cIntrDelayTimer.setValue(nvram.ext.cIntrDelayTimer);
        param.ext.cRespAccumulationTimer.setValue(nvram.ext.cRespAccumulationTimer);
        param.ext.iDataRate.setValue(nvram.ext.iDataRate);
        param.ext.iEnableACK0.setValue(nvram.ext.iEnableACK0);
        param.ext.iEnableClass2.setValue(nvram.ext.iEnableClass2);
        param.ext.iEnableCRN.setValue(nvram.ext.iEnableCRN);
        param.ext.iEnableFCConfirm.setValue(nvram.ext.iEnableFCConfirm);
        param.ext.iEnableFCTape.setValue(nvram.ext.iEnableFCTape);
        param.ext.iEnableReadXferRdy.setValue(nvram.ext.iEnableReadXferRdy);
        param.ext.iFcpRspPayload.setValue(nvram.ext.iFcpRspPayload);
        param.ext.iLIHAFailGoNonPart.setValue(nvram.ext.iLIHAFailGoNonPart);
        param.ext.iNoLogoOnLinkDwn.setValue(nvram.ext.iNoLogoOnLinkDwn);
        param.ext.iP2P.setValue(nvram.ext.iP2P);
        param.ext.iTimerOperationMode.setValue(nvram.ext.iTimerOperationMode);
        
        
        // Blocks until the native function returns; ret is only meaningful after this line.
        function.invoke(pp_ret, p_param);
		
        
        // getValue returns a long, and the cast keeps only the low 32 bits.
        retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        // The sequence number comes from the native reply, not from the value that was sent.
        retval.value.iSequenceNumber = (int)ret.iSequenceNumber.getValue();
            
		return retval;
	}
    
	// LUN specific calls
	
	private void copyLUNJNIEntry(LUNEntry source, LUNEntry_jni dest)
	{
	    Trace.warn("Copying LUN:  " + source.iLun + ".");            
	    dest.acDriveLetterList.setValue(new String(source.acDriveLetterList));
	    dest.acProductId.setValue(new String(source.acProductId));
	    dest.acProductRevision.setValue(new String(source.acProductRevision));
	    dest.acReserved.setValue(new String(source.acReserved));
	    dest.acVendorId.setValue(new String(source.acVendorId));

	    for(int i = 0; i < source.acWWLUNName.length; i++)
	    {
	       dest.acWWLUNName.setElement(i, new Char((char)(source.acWWLUNName[i]&0xff)));
	    }
	    
	    // The native field takes an integer flag, so the boolean is written as 1 or 0.
	    if(source.bHasPhysicalPath)
	    {
	    	dest.bHasPhysicalPath.setValue(1L);
	    }
	    else
	    {
	    	dest.bHasPhysicalPath.setValue(0L);
	    }
	    
	    dest.cMultipathControl.setValue(source.cMultipathControl);
	    dest.cNewMultipathControl.setValue(source.cNewMultipathControl);
	    dest.iCurrentPath.setValue(source.iCurrentPath);
	    dest.iDiskNumber.setValue(source.iDiskNumber);
	    dest.iLun.setValue(source.iLun);
	    dest.iRaidLevel.setValue(source.iRaidLevel);
	    dest.iReserved.setValue(source.iReserved);
	    dest.iSize.setValue(source.iSize);
	    dest.wPhysicalPath.setValue(source.wPhysicalPath);
	    
	    // Handle the next link.
	    LUNEntry lEntry = null;
	    LUNEntry_jni ljniEntry = null;
	    
	    // A non-null next gets a newly allocated LUNEntry_jni whose address is written into
	    // dest.next. That entry is then filled by the recursive call.
	    if(source.next != null)
	    {
	        lEntry = source.next;
	        Pointer ptr = new Pointer(ljniEntry = new LUNEntry_jni());
	        ((Pointer)ptr).asVoidPointer(dest.next);
	        // Holding the linked entry in pNextCache keeps the Java object behind dest.next
	        // reachable from dest.
	        dest.pNextCache = ljniEntry;
	        copyLUNJNIEntry(lEntry, ljniEntry);
	    }
	    else
	    {
	       // A zero pointer marks the end of the chain for the native side.
	       dest.next.setValue(0L);
	    }
	}
	
	
	// Device specific calls    
	
	private void copyDeviceJNIEntry(DeviceEntry source, DeviceEntry_jni dest)
	{
	    // Logs both world-wide names before copying, so a failure part way through can be traced
	    // to a device.
	    Trace.warn("Copying Device Node Name:  " + getWWNString(source.acNodeName) + ".");            
	    Trace.warn("Copying Device Port Name:  " + getWWNString(source.acPortName) + ".");
	    
	    for(int i = 0; i < source.acNodeName.length; i++)
	    {
	       dest.acNodeName.setElement(i, new Char((char)(source.acNodeName[i]&0xff)));
	    }

	    for(int i = 0; i < source.acPortName.length; i++)
	    {
	       dest.acPortName.setElement(i, new Char((char)(source.acPortName[i]&0xff)));
	    }
	    
	    for(int i = 0; i < source.acPortId.length; i++)
	    {
	       dest.acPortId.setElement(i, new Char((char)(source.acPortId[i]&0xff)));
	    }
	    
	    dest.acProductId.setValue(new String(source.acProductId));
	    dest.acProductRevision.setValue(new String(source.acProductRevision));
	    dest.acReserved.setValue(new String(source.acReserved));
	    dest.acVendorId.setValue(new String(source.acVendorId));
	    
	    dest.cMultipathControl.setValue(source.cMultipathControl);
	    dest.cNewMultipathControl.setValue(source.cNewMultipathControl);
	    dest.iBus.setValue(source.iBus);
	    dest.iLoopId.setValue(source.iLoopId);
	    dest.iLun.setValue(source.iLun);
	    dest.iNumberLUNs.setValue(source.iNumberLUNs);
	    dest.iReserved.setValue(source.iReserved);
	    dest.iTarget.setValue(source.iTarget);
	    dest.iType.setValue(source.iType);
	    dest.lDeviceFlags.setValue(source.lDeviceFlags);
	    dest.wBaseLunNumber.setValue(source.wBaseLunNumber);
	    dest.wFlags.setValue(source.wFlags);
	    
	    // Handle the next link.
	    DeviceEntry dEntry = null;
	    DeviceEntry_jni djniEntry = null;
	    
	    if(source.next != null)
	    {
	        dEntry = source.next;
	        Pointer ptr = new Pointer(djniEntry = new DeviceEntry_jni());
	        ((Pointer)ptr).asVoidPointer(dest.next);
	        dest.pNextCache = djniEntry;
	        copyDeviceJNIEntry(dEntry, djniEntry);
	    }
	    else
	    {
	       dest.next.setValue(0L);
	    }

	    // Handle the LUNList link.
	    LUNEntry lEntry = null;
	    LUNEntry_jni ljniEntry = null;
	    
	    if(source.LUNList != null)
	    {
	        lEntry = source.LUNList;
	        Pointer ptr = new Pointer(ljniEntry = new LUNEntry_jni());
	        ((Pointer)ptr).asVoidPointer(dest.LUNList);
	        // The head of the LUN list is kept reachable through pNextLUNCache, the same way
	        // pNextCache holds next.
	        dest.pNextLUNCache = ljniEntry;
	        copyLUNJNIEntry(lEntry, ljniEntry);
	    }
	    else
	    {
	       // No LUNs: the native side sees a null LUN list.
	       dest.LUNList.setValue(0L);
	    }
	}    

	/**
	 * Copies one adapter and recursively its next adapters and device lists, producing the whole
	 * tree as linked JNI structures. Source must be non-null; the log line dereferences it first.
	 */
	private void copyAdapterJNIEntry(AdapterEntry source, AdapterEntry_jni dest)
	{
		Trace.warn("Copying Adapter:  " + source.iAdapterNumber + ".");
		dest.acBIOSVersion.setValue(new String(source.acBIOSVersion));
		dest.acDeviceDriverVersion.setValue(new String(source.acDeviceDriverVersion));
		dest.acFirmwareVersion.setValue(new String(source.acFirmwareVersion));
		dest.acHardwareType.setValue(new String(source.acHardwareType));
			
		for(int i = 0; i < source.acNodeName.length; i++)
		{
			dest.acNodeName.setElement(i, new Char((char)(source.acNodeName[i]&0xff)));
		}
    
		for(int i = 0; i < source.acPortName.length; i++)
		{
			dest.acPortName.setElement(i, new Char((char)(source.acPortName[i]&0xff)));
		}
    
		for(int i = 0; i < source.acReserved.length; i++)
		{
	       dest.acReserved.setElement(i, new Char((char)(source.acReserved[i]&0xff)));
		}

	   for(int i = 0; i < source.acSerialnumber.length; i++)
	   {
          dest.acSerialnumber.setElement(i, new Char((char)(source.acSerialnumber[i]&0xff)));
	   }
	   
	   dest.iAdapterNumber.setValue(source.iAdapterNumber);
	   dest.iBusCount.setValue(source.iBusCount);
	   dest.iBusMode.setValue(source.iBusMode);
	   dest.iControl.setValue(source.iControl);
	   dest.iDeviceCount.setValue(source.iDeviceCount);
	   dest.iHANDLE.setValue(source.iHANDLE);
	   dest.InterruptLevel.setValue(source.InterruptLevel);
	   dest.iPortNumber.setValue(source.iPortNumber);
	   dest.iReserved.setValue(source.iReserved);
	   dest.iTarget.setValue(source.iTarget);
	   
		// Handle the next link.
		AdapterEntry aEntry = null;
		AdapterEntry_jni ajniEntry = null;
    
		if(source.next != null)
		{
			aEntry = source.next;
			Pointer ptr = new Pointer(ajniEntry = new AdapterEntry_jni());
			((Pointer)ptr).asVoidPointer(dest.next);
			dest.pNextCache = ajniEntry;
			copyAdapterJNIEntry(aEntry, ajniEntry);
		}
		else
		{
			dest.next.setValue(0L);
		}

		// Handle the DeviceList link.
		DeviceEntry dEntry = null;
		DeviceEntry_jni djniEntry = null;
    
		if(source.DeviceList != null)
		{
			dEntry = source.DeviceList;
			Pointer ptr = new Pointer(djniEntry = new DeviceEntry_jni());
			((Pointer)ptr).asVoidPointer(dest.DeviceList);
			// Device lists hang off each adapter; pNextDeviceCache keeps the first device entry
			// reachable.
			dest.pNextDeviceCache = djniEntry;
			copyDeviceJNIEntry(dEntry, djniEntry);
		}
		else
		{
			dest.DeviceList.setValue(0L);
		}
    
		for(int i = 0; i < source.security.acPassword.length; i++)
		{
			dest.security.acPassword.setElement(i, new Char((char)(source.security.acPassword[i]&0xff)));
		}
		dest.security.iReserved.setValue(source.security.iReserved);
		dest.security.acReserved.setValue(new String(source.security.acReserved));
    
		// The adapter's status block is sent along with the configuration.
		dest.status.iStatus.setValue(source.status.iStatus);
		dest.status.iReserved.setValue(source.status.iReserved);
		dest.status.acReserved.setValue(new String(source.status.acReserved));
		dest.status.acStatus.setValue(new String(source.status.acStatus));
    
	}
    
	/**
	 * Sends the full adapter tree to the native saveconfiguration_1 and returns its status. A null
	 * adapters.value throws NullPointerException in copyAdapterJNIEntry.
	 */
	public PStatus saveConfiguration_1(AdapterList adapters) throws IOException
	{
        
		AdapterEntry_jni param = new AdapterEntry_jni();
		AdapterEntry_jni param0 = new AdapterEntry_jni();
		DeviceEntry_jni param1 = new DeviceEntry_jni();
		LUNEntry_jni  param2 = new LUNEntry_jni();
		
		AdapterEntry rparam0 = null;
		DeviceEntry rparam1 = null;
		LUNEntry rparam2 = null;
	   
	   // Logs the Java-side structure sizes, which helps spot a layout mismatch with the native
	   // structures.
	   Trace.warn("The Java size for AdapterEntry_jni is:  " + param.getLength() + ".");
	   Trace.warn("The Java size for DeviceEntry_jni is:  " + param1.getLength() + ".");
	   Trace.warn("The Java size for LUNEntry_jni is:  " + param2.getLength() + ".");
	   param0 = null;
	   param1 = null;
	   param2 = null;
	   
		PStatus retval = new PStatus();
		retval.value = new Status();
		Status_jni ret = new Status_jni();
        
		String name = "saveconfiguration_1";
		name = updateFunctionName(name);
        
		Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);
    	
		// Unlike setFibreNVRAM_1, the argument here is a pointer to a pointer to the adapter head.
		Pointer pp_param = new Pointer(new Pointer(param));
		Pointer pp_ret = new Pointer(new Pointer(ret));

		// The tree is copied after the pointers are created but before invoke; the pointers wrap
		// param itself, so the filled contents are what the native code sees.
		copyAdapterJNIEntry(adapters.value,param);
		function.invoke(pp_ret, pp_param);
		
		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
		
		return retval;     
	}

	/**
	 * Same marshalling as saveConfiguration_1, but it calls the native applyconfiguration_1.
	 */
	public PStatus applyConfiguration_1(AdapterList adapters) throws IOException
	{
		AdapterEntry_jni param = new AdapterEntry_jni();

		PStatus retval = new PStatus();
		retval.value = new Status();
		Status_jni ret = new Status_jni();
    
		String name = "applyconfiguration_1";
		name = updateFunctionName(name);
        
		Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);
    	
		Pointer pp_param = new Pointer(new Pointer(param));
		Pointer pp_ret = new Pointer(new Pointer(ret));

		copyAdapterJNIEntry(adapters.value,param);
		function.invoke(pp_ret, pp_param);
		
		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
			
		return retval;    
	}
	
	/**
	 * Copies a single device without following next or LUNList. Only this entry's own fields reach
	 * the native side.
	 */
	private void copyDeviceJNIEntryNoList(DeviceEntry source, DeviceEntry_jni dest)
	{
	    for(int i = 0; i < source.acNodeName.length; i++)
	    {
	       dest.acNodeName.setElement(i, new Char((char)(source.acNodeName[i]&0xff)));
	    }

	    for(int i = 0; i < source.acPortName.length; i++)
	    {
	       dest.acPortName.setElement(i, new Char((char)(source.acPortName[i]&0xff)));
	    }
	    
	    for(int i = 0; i < source.acPortId.length; i++)
	    {
	       dest.acPortId.setElement(i, new Char((char)(source.acPortId[i]&0xff)));
	    }
	    
	    dest.acProductId.setValue(new String(source.acProductId));
	    dest.acProductRevision.setValue(new String(source.acProductRevision));
	    dest.acReserved.setValue(new String(source.acReserved));
	    dest.acVendorId.setValue(new String(source.acVendorId));
	    
	    dest.cMultipathControl.setValue(source.cMultipathControl);
	    dest.cNewMultipathControl.setValue(source.cNewMultipathControl);
	    dest.iBus.setValue(source.iBus);
	    dest.iLoopId.setValue(source.iLoopId);
	    dest.iLun.setValue(source.iLun);
	    dest.iNumberLUNs.setValue(source.iNumberLUNs);
	    dest.iReserved.setValue(source.iReserved);
	    dest.iTarget.setValue(source.iTarget);
	    dest.iType.setValue(source.iType);
	    dest.lDeviceFlags.setValue(source.lDeviceFlags);
	    dest.wBaseLunNumber.setValue(source.wBaseLunNumber);
	    dest.wFlags.setValue(source.wFlags);
	    
	    // Leave both list links empty.
	    dest.next.setValue(0L);
	    // Both links are zeroed, so the native side sees one device with no LUNs whatever the
	    // source lists hold.
	    dest.LUNList.setValue(0L);
	}
	
}
