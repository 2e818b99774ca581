/*
 * Converts Java RPC structures for adapters, devices, LUNs, agent data and driver updates into
 * JNIWrapper structures and passes them to named functions in the native library held in
 * m_Library, returning the native status as a PStatus. Each public method builds a JNI request
 * struct and fills it through the private copy helpers, which follow linked Java lists recursively
 * and rebuild them as native pointer chains. It then looks up the function by its base name run
 * through updateFunctionName, invokes it with a pointer for the status struct and a pointer for
 * the request, and copies the four status fields back into a new Status. Every public method
 * depends on m_Library, and the driver update methods also keep their last request in instance
 * fields.
 */
package com.rennemex.qms.hba.smis;
import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.jni.AdapterEntry_jni;
import com.rennemex.qms.hba.jni.AgentData_jni;
import com.rennemex.qms.hba.jni.DeviceEntry_jni;
import com.rennemex.qms.hba.jni.DeviceReplacementRequest_jni;
import com.rennemex.qms.hba.jni.DriverData_V2_jni;
import com.rennemex.qms.hba.jni.DriverUpdateRequest_V2_jni;
import com.rennemex.qms.hba.jni.DriverUpdateRequest_jni;
import com.rennemex.qms.hba.jni.LUNEntry_jni;
import com.rennemex.qms.hba.jni.Status_jni;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.AgentData;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.DeviceReplacementRequest;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.util.Trace;

import java.io.IOException;

/**
 * Instances hold no lock, so two calls on one instance can overwrite duparam or duparam_v2 while
 * the other is running.
 */
public class qlremote_smis {
    
    /**
     * Last request built by updateDriver_1; each call replaces it with a new struct, and it stays
     * referenced after the call returns.
     */
    DriverUpdateRequest_jni duparam = null;
    /**
     * Last request built by updateDriver_V2_1, replaced on each call in the same way as duparam.
     */
    DriverUpdateRequest_V2_jni duparam_v2 = null;
    
    /**
     * Native library in which every public method looks up its entry point; it must refer to a
     * loaded library before any of them runs, because while it is null getFunction throws a
     * NullPointerException.
     */
    Library m_Library = null;
    
    //**************************************************************
    //**************************************************************
    //
    // COPY THE JAVA VALUES FROM SOURCE INTO DEST (JNI DATA)
    //
    //**************************************************************
    //**************************************************************
	
	//**************************************************************
	// Copy the JNI LUN Entry data
	//**************************************************************
	private void copyLUNJNIEntry(LUNEntry source, LUNEntry_jni dest) {
	    
	    // Logged at warn level once per node, so a list of three LUNs writes three lines as the
	    // recursion walks it.
	    Trace.warn("Copying LUN:  "+source.iLun+".");
	        
			// Each char array field becomes a String and is stored whole in the matching native
			// string field.
			dest.acDriveLetterList.setValue(new String(source.acDriveLetterList));
			dest.acProductId.setValue( new String(source.acProductId));
			dest.acProductRevision.setValue(new String(source.acProductRevision));
			dest.acReserved.setValue(new String(source.acReserved));
			dest.acVendorId.setValue(new String(source.acVendorId));
			// The mask keeps only the low 8 bits of each element, so a value with bits 0x1A5 is
			// stored as 0xA5; dest.acWWLUNName must have at least source.acWWLUNName.length
			// elements.
			for (int i = 0; i < source.acWWLUNName.length; i++) {
		 	    dest.acWWLUNName.setElement(i, new Char((char)(source.acWWLUNName[i]&0xFF)));
	        }
	        
			// The native side takes an integer flag, so true is written as 1 and false as 0.
			if (source.bHasPhysicalPath == true) {
			    dest.bHasPhysicalPath.setValue(1);
			} else {
			    dest.bHasPhysicalPath.setValue(0);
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
			
		
			LUNEntry lEntry = null;
			LUNEntry_jni ljniEntry = null;
			// A non-null next yields a new native entry, and dest.next is pointed at it before
			// that entry is filled. The pointer refers to the entry object itself, so the values
			// written by the recursive call are the ones the native side sees. Recursion depth
			// equals the list length, so a very long list uses a deep stack.
			if (source.next != null) {
				lEntry = source.next;
				ljniEntry = new LUNEntry_jni();
				new Pointer(ljniEntry).asVoidPointer(dest.next);
				// keep the native copy of the next entry reachable from dest
				dest.pNextCache = ljniEntry;
				copyLUNJNIEntry(lEntry, ljniEntry);
			}
			else {
				// A null next is written as a zero pointer, which ends the native chain at the
				// last LUN.
				dest.next.setValue(0);
			}
	}
	
	
	//**************************************************************
	// Copy the JNI device Entry data
	//**************************************************************
	private void copyDeviceJNIEntry(DeviceEntry source, DeviceEntry_jni dest) {
	    
	    // getWWNString is used here only to put the node and port names into the log text.
	    Trace.warn("Copying Device Node Name:  "+ getWWNString(source.acNodeName) +".");
	    Trace.warn("Copying Device Port Name:  "+getWWNString(source.acPortName)+".");
	        
	        // These three fixed-size identifiers are copied element by element with the same
	        // low-8-bit mask, so each dest array must be at least as long as its source.
	        for (int i = 0; i < source.acNodeName.length; i++) {
		 	    dest.acNodeName.setElement(i, new Char((char)(source.acNodeName[i]&0xFF)));
	        }
	        for (int i = 0; i < source.acPortName.length; i++) {
		 	    dest.acPortName.setElement(i, new Char((char)(source.acPortName[i]&0xFF)));
	        }
	        for (int i = 0; i < source.acPortId.length; i++) {
		 	    dest.acPortId.setElement(i, new Char((char)(source.acPortId[i]&0xFF)));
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
			
	        DeviceEntry dEntry = null;
			DeviceEntry_jni djniEntry = null;
			// Sibling devices are linked through dest.next, and pNextCache keeps the new native
			// entry reachable from dest, as in the LUN copy.
			if (source.next != null) {
			    dEntry = source.next;
				djniEntry = new DeviceEntry_jni();
				new Pointer(djniEntry).asVoidPointer(dest.next);
				dest.pNextCache = djniEntry;
				copyDeviceJNIEntry(dEntry, djniEntry);
			}
			else {
                dest.next.setValue(0);
            }
			
			
			LUNEntry lEntry = null;
			LUNEntry_jni ljniEntry = null;
			// A device also owns its own LUN list, which copyLUNJNIEntry copies as a separate
			// chain hung from dest.LUNList and cached in pNextLUNCache. A device with two LUNs and
			// one sibling device therefore creates three new native entries: two LUNs and one
			// device.
			if (source.LUNList != null) {
			    lEntry = source.LUNList;
				ljniEntry = new LUNEntry_jni();
				new Pointer(ljniEntry).asVoidPointer(dest.LUNList);
				dest.pNextLUNCache = ljniEntry;
				copyLUNJNIEntry(lEntry, ljniEntry);
			}
			else {
                // With no LUNs, a zero pointer tells the native side that the device has an empty
                // LUN list.
                dest.LUNList.setValue(0);
            }
		
	}
	
	
	//**************************************************************
	// Copy the JNI adapter entry data
	//**************************************************************
	private void copyAdapterJNIEntry(AdapterEntry source, AdapterEntry_jni dest) {
	    
	    Trace.warn("Copying Adapter:  "+source.iAdapterNumber+".");
	    
	        // Version and hardware strings become Strings, but the node name, port name, reserved
	        // bytes and serial number below are copied as masked byte arrays.
	        dest.acBIOSVersion.setValue(new String(source.acBIOSVersion));
	        dest.acDeviceDriverVersion.setValue(new String(source.acDeviceDriverVersion));
	        dest.acFirmwareVersion.setValue(new String(source.acFirmwareVersion));
	        dest.acHardwareType.setValue(new String(source.acHardwareType));
	        
	        for (int i = 0; i < source.acNodeName.length; i++) {
		 	    dest.acNodeName.setElement(i, new Char((char)(source.acNodeName[i]&0xFF)));
	        }
	        
	        for (int i = 0; i < source.acPortName.length; i++) {
		 	    dest.acPortName.setElement(i, new Char((char)(source.acPortName[i]&0xFF)));
	        }
	        for (int i = 0; i < source.acReserved.length; i++) {
		 	    dest.acReserved.setElement(i, new Char((char)(source.acReserved[i]&0xFF)));
	        }
	        for (int i = 0; i < source.acSerialnumber.length; i++) {
		 	    dest.acSerialnumber.setElement(i, new Char((char)(source.acSerialnumber[i]&0xFF)));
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
	        
	        AdapterEntry aEntry = null;
	        AdapterEntry_jni ajniEntry  = null;
			  
			  // The adapter chain is built first, and the recursive call for the next adapter
			  // builds that adapter's device and LUN lists before this level continues to its own
			  // DeviceList.
			  if ( source.next != null ) {
    		    aEntry = source.next;
    			ajniEntry = new AdapterEntry_jni();
    		    new Pointer(ajniEntry).asVoidPointer(dest.next);
    		    dest.pNextCache = ajniEntry;
				copyAdapterJNIEntry(aEntry, ajniEntry); 
    		}
	        else {
	            dest.next.setValue(0);
            }
	        
	        DeviceEntry dEntry = null;
	        DeviceEntry_jni djniEntry  = null;
			  
			  // The device list head is cached in pNextDeviceCache. From there copyDeviceJNIEntry
			  // builds both the device chain and each device's LUN chain.
			  if ( source.DeviceList != null ) {
    		    dEntry = source.DeviceList;
			    djniEntry = new DeviceEntry_jni();
    		    new Pointer(djniEntry).asVoidPointer(dest.DeviceList);
				dest.pNextDeviceCache = djniEntry;
				copyDeviceJNIEntry(dEntry, djniEntry);
    		}
			  else {
                dest.DeviceList.setValue(0);
            }
			
	        // The nested security and status structs are dereferenced without a null check, so
	        // source.security and source.status must be non-null for every adapter in the list.
	        for (int i = 0; i < source.security.acPassword.length; i++) {
		 	    dest.security.acPassword.setElement(i, new Char((char)(source.security.acPassword[i]&0xFF)));
	        }
	        dest.security.iReserved.setValue(source.security.iReserved);
	        dest.security.acReserved.setValue(new String(source.security.acReserved));
	        
	        dest.status.iStatus.setValue(source.status.iStatus);
	        dest.status.iReserved.setValue(source.status.iReserved);
	        dest.status.acReserved.setValue(new String(source.status.acReserved));
	        dest.status.acStatus.setValue(new String(source.status.acStatus));
           
	}
	
	
    /**
     * saveConfiguration_1
     * Passes the adapter list to the native saveconfiguration_1 call.
     *
     * @param arg_ref AdapterList, ref
     * @return PStatus
     */
    public PStatus saveConfiguration_1(AdapterList arg_ref) throws IOException
    {
        // Only param is passed to the native call. The other JNI locals are used for the size log
        // lines below and are then cleared.
        AdapterEntry_jni param = new AdapterEntry_jni();
        AdapterEntry_jni param0 = new AdapterEntry_jni();;
        DeviceEntry_jni param1 = new DeviceEntry_jni();;
        LUNEntry_jni param2 = new LUNEntry_jni();;
        AdapterEntry rparam0 = null;
        DeviceEntry rparam1 = null;
        LUNEntry rparam2 = null;
         
        // Logs the Java-side byte lengths of the three entry structs, which can be compared
        // against the native struct sizes.
        Trace.warn("The Java size for AdapterEntry_jni is:  "+param.getLength()+".");
        Trace.warn("The Java size for DeviceEntry_jni is:  "+param1.getLength()+".");
        Trace.warn("The Java size for LUNEntry_jni is:  "+param2.getLength()+".");
        
        param0 = null;
        param1 = null;
        param2 = null;
        PStatus retval=new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        
        // The base name is passed through updateFunctionName, and the returned name is what
        // m_Library is asked to resolve.
        String name = "saveconfiguration_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        // Both arguments are pointers to pointers, so the native function receives the address of
        // a pointer to the adapter struct and of a pointer to the status struct.
        Pointer pp_param = new Pointer(new Pointer(param));
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
        // The copy runs after the pointers are built. They refer to param itself, so the adapter
        // data filled in here is what invoke passes. arg_ref.value must be non-null.
        copyAdapterJNIEntry(arg_ref.value, param);
        
        // The status pointer comes first and the request pointer second, matching the order in the
        // other public methods.
        function.invoke(pp_ret, pp_param);
        
        // The native call fills ret, and its four fields are copied into the new Status, turning
        // the string fields back into char arrays.
        retval.value.iStatus = (int) ret.iStatus.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.acStatus = ret.acStatus.getValue().toCharArray();
        
        return retval;
    }
    
    
    /**
     * applyConfiguration_1
     * Passes the adapter list to the native applyconfiguration_1 call.
     *
     * @param arg_ref AdapterList, ref
     * @return PStatus
     */
    public PStatus applyConfiguration_1(AdapterList arg_ref) throws IOException
    {
        // Built the same way as saveConfiguration_1. Only the native function name differs, so the
        // two calls get identical argument layouts.
        AdapterEntry_jni param = new AdapterEntry_jni();
        PStatus retval=new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        
        String name = "applyconfiguration_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        
        Pointer pp_param = new Pointer(new Pointer(param));
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
        copyAdapterJNIEntry(arg_ref.value, param);
        
        function.invoke(pp_ret, pp_param);
        
        retval.value.iStatus = (int) ret.iStatus.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.acStatus = ret.acStatus.getValue().toCharArray();
        
        return retval;
    }
    
  
    // Copies a single device entry without its next and LUN lists
    private void copyDeviceJNIEntryNoList(DeviceEntry source, DeviceEntry_jni dest) {
        
        for (int i = 0; i < source.acNodeName.length; i++) {
		 	    dest.acNodeName.setElement(i, new Char((char)(source.acNodeName[i]&0xFF)));
        }
        for (int i = 0; i < source.acPortName.length; i++) {
		 	    dest.acPortName.setElement(i, new Char((char)(source.acPortName[i]&0xFF)));
        }
        for (int i = 0; i < source.acPortId.length; i++) {
		 	    dest.acPortId.setElement(i, new Char((char)(source.acPortId[i]&0xFF)));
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
		
        // Zeroing both links makes each device reach the native side as a one-element list with no
        // LUNs, even when the Java source still has links.
        dest.next.setValue(0);			
        dest.LUNList.setValue(0);
		
	}
    
    
    /**
     * replaceDevice_1
     * This function replaces the attributes of a configured device with
     * the attributes of another.  The oldDevice parameter is the
     * device's attributes as currently configured.  The newDevice
     * parameter contains the attributes to update the oldDevice with.
     *
     * @param arg_ref DeviceReplacementRequest, ref
     * @return PStatus
     */
    public PStatus replaceDevice_1(DeviceReplacementRequest arg_ref) throws IOException
    {
        DeviceReplacementRequest_jni param = new DeviceReplacementRequest_jni();		
        PStatus retval=new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        
        String name = "replacedevice_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        // Build the pointer to the DeviceReplacementRequest struct
        Pointer p_param = new Pointer(param);
        // The request goes as a single pointer to the struct, while the status still goes as a
        // pointer to a pointer, unlike the double pointer used for the request in
        // saveConfiguration_1.
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
        // Now copy the data and invoke the function
        param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
        
        DeviceEntry_jni djniEntryNew = null;
        DeviceEntry_jni djniEntryOld = null;
        // Each assignment creates the device struct and then writes its address into the request's
        // newDevice or oldDevice field. The structs are filled on the next lines through the same
        // object references.
        new Pointer(djniEntryNew = new DeviceEntry_jni()).asVoidPointer(param.newDevice);
        new Pointer(djniEntryOld = new DeviceEntry_jni()).asVoidPointer(param.oldDevice);
        
        copyDeviceJNIEntryNoList(arg_ref.newDevice,djniEntryNew);
        copyDeviceJNIEntryNoList(arg_ref.oldDevice,djniEntryOld);
        
        // The password is copied with the low-8-bit mask, so param.security.acPassword must hold
        // at least as many elements as the source password.
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) {
	 	    param.security.acPassword.setElement(i, new Char((char)(arg_ref.security.acPassword[i]&0xFF)));
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved);
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        
        // The native function receives the adapter number, both device snapshots and the security
        // block in one struct, and the result is read back from ret below.
        function.invoke(pp_ret, p_param);
        
        retval.value.iStatus = (int) ret.iStatus.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.acStatus = ret.acStatus.getValue().toCharArray();
        
        return retval;
    }

    /**
     * updateDriver_1
     * This function installs a driver.
     * It accepts as parameters a driver update request. 
     *
     * @param arg_ref DriverUpdateRequest, ref
     * @return PStatus
     */
    public PStatus updateDriver_1(DriverUpdateRequest arg_ref) throws IOException
    {
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        // The request is kept in the duparam field, not in a local, so it stays referenced after
        // the method returns until the next call replaces it.
        duparam = new DriverUpdateRequest_jni();
        duparam.acDriverName.setValue(new String(arg_ref.acDriverName));
        
        // Driver bytes are copied one element at a time with the low-8-bit mask. The loop uses the
        // Java array length, while iSize below is taken separately from arg_ref.iSize, so the two
        // are not checked against each other.
        for (int i = 0; i < arg_ref.driverData.length; i++) {
	 	    duparam.driverData.setElement(i, new Char((char)(arg_ref.driverData[i]&0xFF)));
        }
       
        // A fixed 100 is written here instead of any control value carried by arg_ref.
        duparam.iControl.setValue(100);
        
        duparam.iSize.setValue(arg_ref.iSize);
        
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) {
	 	    duparam.security.acPassword.setElement(i, new Char((char)(arg_ref.security.acPassword[i]&0xFF)));
        }
        duparam.security.iReserved.setValue(arg_ref.security.iReserved);
        
        duparam.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        
        duparam.iReserved.setValue(arg_ref.iReserved);
        
        duparam.acReserved.setValue(new String(arg_ref.acReserved));
        
        String name = "updatedriver_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        // Build the pointer to the DriverUpdateRequest struct
        Pointer p_param = new Pointer(duparam);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
        function.invoke(pp_ret, p_param);
        
        retval.value.iStatus = (int) ret.iStatus.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.acStatus = ret.acStatus.getValue().toCharArray();
        
        return retval;
    }
    
    
    /**
     * updateDriver_V2_1
     * This function installs a driver (with script option)
     * It accepts as parameters a driver update request. 
     *
     * @param arg_ref DriverUpdateRequest_V2, ref
     * @return PStatus
     */
    public PStatus updateDriver_V2_1(DriverUpdateRequest_V2 arg_ref) throws IOException
    {
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        // The request is kept in duparam_v2, and each call replaces the struct from the previous
        // call.
        duparam_v2 = new DriverUpdateRequest_V2_jni();
        
        duparam_v2.acDriverName.setValue(new String(arg_ref.acDriverName));
        duparam_v2.acScriptName.setValue(new String(arg_ref.acScriptName));
        
        
        DriverData_V2_jni aEntry = null;
        // The driver payload goes in its own struct, linked by address into duparam_v2.driverData,
        // and copyUpdateDriverV2JNIEntry then fills it from arg_ref.DriverData.
        new Pointer(aEntry = new DriverData_V2_jni()).asVoidPointer(duparam_v2.driverData);
        copyUpdateDriverV2JNIEntry(arg_ref.DriverData, aEntry);
        
        
        DriverData_V2_jni sEntry = null;
        // The script payload is handled the same way in a second struct linked from scriptData, so
        // the request carries two separate payload pointers.
        new Pointer(sEntry = new DriverData_V2_jni()).asVoidPointer(duparam_v2.scriptData);
        copyUpdateDriverV2JNIEntry(arg_ref.ScriptData, sEntry);
        
        
        // As in updateDriver_1, a fixed 100 is sent whatever arg_ref holds.
        duparam_v2.iControl.setValue(100);
        
        duparam_v2.iSize.setValue(arg_ref.iSize);
        
        // Only the security and reserved fields remain; they are copied exactly as in
        // updateDriver_1.
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) {
        
	 	    duparam_v2.security.acPassword.setElement(i, new Char((char)(arg_ref.security.acPassword[i]&0xFF)));
        }
       
        duparam_v2.security.iReserved.setValue(arg_ref.security.iReserved);
        
        duparam_v2.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        
        duparam_v2.iReserved.setValue(arg_ref.iReserved);
        
        duparam_v2.acReserved.setValue(new String(arg_ref.acReserved));
                
        // Uses a separate native entry point from updateDriver_1, so the two request layouts never
        // go to the same function.
        String name = "updatedriver_v2_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        // Build the pointer to the DriverUpdateRequest_V2 struct
        Pointer p_param = new Pointer(duparam_v2);
        Pointer pp_ret = new Pointer(new Pointer(ret));
                
        function.invoke(pp_ret, p_param);
        
        retval.value.iStatus = (int) ret.iStatus.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.acStatus = ret.acStatus.getValue().toCharArray();
        
        return retval;
    }

    
    
	//**************************************************************
	// Copy the AgentData data
	//**************************************************************
	private void copyAgentDataJNIEntry(AgentData source, AgentData_jni dest) {
	
	    
	    // Copies one agent data node and then follows next recursively, with the same structure as
	    // the adapter, device and LUN copies.
	    dest.iType.setValue(source.iType);
		dest.iSize.setValue(source.iSize);
		
		// Payload bytes get the low-8-bit mask, and dest.data must have at least
		// source.data.length elements; iSize is copied as given and is not derived from the array
		// length.
		for (int i = 0; i < source.data.length; i++) {
	 	    dest.data.setElement(i, new Char((char)(source.data[i]&0xFF)));
        }
        
		dest.iReserved.setValue(source.iReserved);
		dest.acReserved.setValue(new String(source.acReserved));
		AgentData aEntry = null;
		AgentData_jni ajniEntry = null;
		// Each further node gets a new native struct, linked through dest.next and cached in
		// pNextAgentDataCache, so a chain of n nodes creates n - 1 extra structs beyond dest.
		if(source.next != null) {
				aEntry = source.next;
				ajniEntry = new AgentData_jni();
				new Pointer(ajniEntry).asVoidPointer(dest.next);
				dest.pNextAgentDataCache = ajniEntry;
				copyAgentDataJNIEntry(aEntry, ajniEntry);
		}
		else {
            // The last node gets a zero next pointer, which ends the native chain.
            dest.next.setValue(0);
        }
    
    }
    
}
