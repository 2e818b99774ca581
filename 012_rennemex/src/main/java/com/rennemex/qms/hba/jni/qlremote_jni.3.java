package com.rennemex.qms.hba.jni;

import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.BeaconRequest;
import com.rennemex.qms.hba.rpc.CurrentPath;
import com.rennemex.qms.hba.rpc.FOSTATEntry;
import com.rennemex.qms.hba.rpc.FOSTATEntryList;
import com.rennemex.qms.hba.rpc.LinkStatusEntry;
import com.rennemex.qms.hba.rpc.LinkStatusList;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.rpc.SecurityUpdate;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.qms.hba.rpc.WWNList;
import com.rennemex.util.Trace;

import java.io.IOException;

/**
 * Calls native functions through JNIWrapper. Each call looks up a function by a name passed
 * through updateFunctionName, uses calling convention 1, and passes a pointer to a pointer that
 * the native side fills with its result. m_Library must be set before any call, or getFunction
 * throws NullPointerException.
 */
public class qlremote_jni {

	Library m_Library = null;
	
	public PStatus refreshConfiguration_1(RefreshConfigurationParams arg_ref) throws IOException
	{
		PStatus retval = new PStatus();
		retval.value = new Status();
		RefreshConfigurationParams_jni param = new RefreshConfigurationParams_jni();
        Status_jni ret = new Status_jni();

        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));

        String name = "refreshconfiguration_1";
        name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer p_param = new Pointer(param);
        // The native function gets the address of a pointer slot; status results are read from
        // ret's fields after the call.
        Pointer pp_ret = new Pointer( new Pointer(ret) );

        function.invoke( pp_ret, p_param );

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
        
        return retval;
	}
	
	public PStatus setControlBeacon_1(BeaconRequest arg_ref) throws IOException
	{
		BeaconRequest_jni param = new BeaconRequest_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
        Status_jni ret = new Status_jni();

		String name = "setcontrolbeacon_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer( new Pointer(ret) );

        // param is filled after it is wrapped in p_param; the values set before invoke are the
        // ones sent.
        param.iControl.setValue(arg_ref.iControl);
        param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));

        function.invoke( pp_ret, p_param );

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();

		return retval;
	}
	
	public PStatus FOSetCurrentPath_1(CurrentPath arg_ref) throws IOException
	{
		CurrentPath_jni param = new CurrentPath_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
        Status_jni ret = new Status_jni();

		String name = "fosetcurrentpath_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer( new Pointer(ret) );

        param.iLUN.setValue(arg_ref.iLUN);
        param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
        for(int i=0; i<arg_ref.acNodeName.length; i++)
        	param.acNodeName.setElement(i, new Char((char)(arg_ref.acNodeName[i]&0xFF)) );
        for(int i=0; i<arg_ref.acPortName.length; i++)
        	param.acPortName.setElement(i, new Char((char)(arg_ref.acPortName[i]&0xFF)) );
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));

        function.invoke( pp_ret, p_param );

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();

		return retval;
	}
	
	private void copyFOStatEntry(FOSTATEntry_jni source, FOSTATEntry dest) {
		dest.iAdapterNumber = (int)source.iAdapterNumber.getValue();
		dest.cScsiPortNumber = source.cScsiPortNumber.getValue();
		// getValue returns a long, and the int cast keeps only its low 32 bits, so each half is
		// stored on its own.
		dest.lBytesExecutedHigh = (int)source.lBytesExecutedHigh.getValue();
		dest.lBytesExecutedLow = (int)source.lBytesExecutedLow.getValue();
		dest.lBytesRequestedHigh = (int)source.lBytesRequestedHigh.getValue();
		dest.lBytesRequestedLow = (int)source.lBytesRequestedLow.getValue();
		dest.lIosExecutedHigh = (int)source.lIosExecutedHigh.getValue();
		dest.lIosExecutedLow = (int)source.lIosExecutedLow.getValue();
		dest.lIosRequestedHigh = (int)source.lIosRequestedHigh.getValue();
		dest.lIosRequestedLow = (int)source.lIosRequestedLow.getValue();
		// These reserved bytes are decoded with the platform default charset, unlike the other
		// string fields, which are read through getValue.
		dest.acReserved = new String(source.acReserved.getBytes()).toCharArray();
		dest.iReserved = (int)source.iReserved.getValue();
		dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
		dest.status.iReserved = (int)source.status.iReserved.getValue();
		dest.status.iStatus = (int)source.status.iStatus.getValue();
		dest.status.acStatus = source.status.acStatus.getValue().toCharArray();

		FOSTATEntry_jni aEntry=null;
		
		// A native list ends at a null wrapper, a null pointer or an address of 0. Each further
		// entry is copied by recursion, so the call depth grows with the list length.
		if (source.next == null || source.next.isNull() || source.next.getValue() == 0) {
			dest.next = null;
		}
		else {
			Pointer nextEntryPointer = new Pointer(new FOSTATEntry_jni());

			// Read the next native entry through a typed pointer.
			try {
			  source.next.asTypedPointer( nextEntryPointer );
			}
			catch (Exception ex) {
				Trace.warn("Got Exception:  "+ex.toString()+".");
				ex.printStackTrace();
			}

			if (nextEntryPointer == null || nextEntryPointer.isNull()) {
				dest.next = null;
			}
			else {
				aEntry = (FOSTATEntry_jni)nextEntryPointer.getReferencedObject();

				if (aEntry != null) {
					dest.next = new FOSTATEntry();
					// Every entry, head included, gets nextCache set to itself before its fields
					// are copied.
					aEntry.nextCache = aEntry;
					copyFOStatEntry(aEntry, dest.next);
				}
				else {
					dest.next = null;
				}
			}
		}
	}
	
	public FOSTATEntryList getFOStatData_1() throws IOException
	{
		FOSTATEntryList retval = new FOSTATEntryList();
		FOSTATEntry_jni aEntry=null;
        FOSTATEntry_jni ret = new FOSTATEntry_jni();

		retval.value = new FOSTATEntry();
		
		String name = "getfostatdata_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer pp_ret = new Pointer( new Pointer(ret) );

        function.invoke( pp_ret );

		// The native side replaces the pointer in pp_ret, so the result is reached through two
		// levels of getReferencedObject.
		Pointer my_ptr = (Pointer)pp_ret.getReferencedObject();
		
		aEntry = (FOSTATEntry_jni)my_ptr.getReferencedObject();

		// Structure size and head entry are logged at warn level on every call.
		Trace.warn("The Java structure size is:  "+aEntry.getLength()+".");

		Trace.warn("Found Entry:  "+aEntry+".");
		aEntry.nextCache = aEntry;

		copyFOStatEntry( aEntry, retval.value );
		
		return retval;
	}
	
	public PStatus setPassword_1(SecurityUpdate arg_ref) throws IOException
	{
		SecurityUpdate_jni param = new SecurityUpdate_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
        Status_jni ret = new Status_jni();

		String name = "setpassword_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer( new Pointer(ret) );

        for(int i=0; i<arg_ref.acNewPassword.length; i++)
        	param.acNewPassword.setElement(i, new Char((char)(arg_ref.acNewPassword[i]&0xFF)) );
        for(int i=0; i<arg_ref.acOldPassword.length; i++)
        	param.acOldPassword.setElement(i, new Char((char)(arg_ref.acOldPassword[i]&0xFF)) );
        for(int i=0; i<arg_ref.acSysLogin.length; i++)
        	param.acSysLogin.setElement(i, new Char((char)(arg_ref.acSysLogin[i]&0xFF)) );
        for(int i=0; i<arg_ref.acSysPassword.length; i++)
        	param.acSysPassword.setElement(i, new Char((char)(arg_ref.acSysPassword[i]&0xFF)) );
        for(int i=0; i<arg_ref.acVerifyPassword.length; i++)
        	param.acVerifyPassword.setElement(i, new Char((char)(arg_ref.acVerifyPassword[i]&0xFF)) );
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved) );

        function.invoke( pp_ret, p_param );

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();

		return retval;
	}
	
	private void copyLinkStatusEntry(LinkStatusEntry_jni source, LinkStatusEntry dest) {
		dest.lInvalidCrcCount = (int)source.lInvalidCrcCount.getValue();
		dest.lInvalidTransmissionWordCount = (int)source.lInvalidTransmissionWordCount.getValue();
		dest.lLinkFailureCount = (int)source.lLinkFailureCount.getValue();
		dest.lLossOfSignalCount = (int)source.lLossOfSignalCount.getValue();
		dest.lLossOfSyncCount = (int)source.lLossOfSyncCount.getValue();
		dest.lPrimitiveSequenceProtocolErrorCount = (int)source.lPrimitiveSequenceProtocolErrorCount.getValue();
		// The short cast keeps the low 16 bits; 0x12345 becomes 0x2345.
		dest.wLoopID = (short)(int)source.wLoopID.getValue();
		dest.acReserved = source.acReserved.getValue().toCharArray();
		dest.iReserved = (int)source.iReserved.getValue();
		dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
		dest.status.iReserved = (int)source.status.iReserved.getValue();
		dest.status.iStatus = (int)source.status.iStatus.getValue();
		dest.status.acStatus = source.status.acStatus.getValue().toCharArray();

		LinkStatusEntry_jni aEntry=null;

		// Unlike the FOSTAT and WWN copies, this end-of-list check does not compare the address
		// with 0.
		if (source.next == null || source.next.isNull()) {
			dest.next = null;
		}
		else {
			Pointer nextEntryPointer = new Pointer(new LinkStatusEntry_jni());

			// Read the next native entry through a typed pointer.
			try {
			  source.next.asTypedPointer( nextEntryPointer );
			}
			catch (Exception ex) {
				Trace.warn("Got Exception:  "+ex.toString()+".");
				ex.printStackTrace();
			}

			if (nextEntryPointer == null || nextEntryPointer.isNull()) {
				dest.next = null;
			}
			else {
				aEntry = (LinkStatusEntry_jni)nextEntryPointer.getReferencedObject();

				if (aEntry != null) {
					dest.next = new LinkStatusEntry();
					aEntry.nextCache = aEntry;
					copyLinkStatusEntry(aEntry, dest.next);
				}
				else {
					dest.next = null;
				}
			}
		}
	}
	
	/**
	 * arg is passed to the native function by pointer as an Int.
	 */
	public LinkStatusList getLinkStatus_1(int arg) throws IOException
	{
		Int param = new Int(arg);
		LinkStatusList retval = new LinkStatusList();
		retval.value = new LinkStatusEntry();
        LinkStatusEntry_jni ret = new LinkStatusEntry_jni();

		String name = "getlinkstatus_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer( new Pointer(ret) );

        function.invoke( pp_ret, p_param );
        
		// The head entry is read through the pointer the native side wrote into pp_ret.
		LinkStatusEntry_jni aEntry = (LinkStatusEntry_jni)( (Pointer)pp_ret.getReferencedObject() ).getReferencedObject();

        aEntry.nextCache = aEntry;
        
		copyLinkStatusEntry(aEntry, retval.value);
        
        return retval;
	}

	/**
	 * Formats the first 8 elements as two-digit upper-case hex bytes joined by the "Dash" string;
	 * elements past index 7 are ignored. Byte 0x0A becomes "a", is padded with "Zero", then
	 * upper-cased. With fewer than 8 elements every field keeps the "Zero" default. A null array
	 * throws NullPointerException.
	 */
	public static String getWWNString(char[] packedWWN) {
		 // dashed string representation of the wwn 
		String formattedString = null;
		
		String index0 = HBAConstants.getString("Zero");
		String index1 = HBAConstants.getString("Zero");
		String index2 = HBAConstants.getString("Zero");
		String index3 = HBAConstants.getString("Zero");
		String index4 = HBAConstants.getString("Zero");
		String index5 = HBAConstants.getString("Zero");
		String index6 = HBAConstants.getString("Zero");
		String index7 = HBAConstants.getString("Zero");
		
		if (packedWWN.length >= 8) {
			index0 = Integer.toHexString((int)packedWWN[0] & 0xFF);
			index1 = Integer.toHexString((int)packedWWN[1] & 0xFF);
			index2 = Integer.toHexString((int)packedWWN[2] & 0xFF);
			index3 = Integer.toHexString((int)packedWWN[3] & 0xFF);
			index4 = Integer.toHexString((int)packedWWN[4] & 0xFF);
			index5 = Integer.toHexString((int)packedWWN[5] & 0xFF);
			index6 = Integer.toHexString((int)packedWWN[6] & 0xFF);
			index7 = Integer.toHexString((int)packedWWN[7] & 0xFF);
		}

		// the hex representation drops the leading zero of single digit
		// bytes, so add it back
		if (index0.length() == 1)
			index0 = HBAConstants.getString("Zero") + index0;
		
		if (index1.length() == 1)
			index1 = HBAConstants.getString("Zero") + index1;
			
		if (index2.length() == 1)
			index2 = HBAConstants.getString("Zero") + index2;
		
		if (index3.length() == 1)
			index3 = HBAConstants.getString("Zero") + index3;
		
		if (index4.length() == 1)
			index4 = HBAConstants.getString("Zero") + index4;
		
		if (index5.length() == 1)
			index5 = HBAConstants.getString("Zero") + index5;
		
		if (index6.length() == 1)
			index6 = HBAConstants.getString("Zero") + index6;
		
		if (index7.length() == 1)
			index7 = HBAConstants.getString("Zero") + index7;

		// put the wwn together
		formattedString = index0 + HBAConstants.getString("Dash") +
		index1 + HBAConstants.getString("Dash") + index2 + HBAConstants.getString("Dash") +	
		index3 + HBAConstants.getString("Dash") + index4 + HBAConstants.getString("Dash") + 
		index5 + HBAConstants.getString("Dash") + index6 + HBAConstants.getString("Dash") + index7;
		
		// all hex chars in wwn should be upper case.
		formattedString = formattedString.toUpperCase();
				
		return formattedString;		
	}

	private void copyWWNEntry(WWNEntry_jni source, WWNEntry dest) {
		byte[] bWWN = source.acWWN.getBytes();
		for(int i=0; i<bWWN.length; i++)
       		dest.acWWN[i] = (char)bWWN[i];

		dest.iNumber = (int)source.iNumber.getValue();
		dest.acReserved = source.acReserved.getValue().toCharArray();
		dest.iReserved = (int)source.iReserved.getValue();
		dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
		dest.status.iReserved = (int)source.status.iReserved.getValue();
		dest.status.iStatus = (int)source.status.iStatus.getValue();
		dest.status.acStatus = source.status.acStatus.getValue().toCharArray();

		WWNEntry_jni aEntry=null;

		if (source.next == null || source.next.isNull() || source.next.getValue() == 0) {
			dest.next = null;
		}
		else {
			Pointer nextEntryPointer = new Pointer(new WWNEntry_jni());

			// Read the next native entry through a typed pointer.
			try {
			  source.next.asTypedPointer( nextEntryPointer );
			}
			catch (Exception ex) {
				Trace.warn("Got Exception:  "+ex.toString()+".");
				ex.printStackTrace();
			}

			if (nextEntryPointer == null || nextEntryPointer.isNull()) {
				dest.next = null;
			}
			else {
				aEntry = (WWNEntry_jni)nextEntryPointer.getReferencedObject();

				if (aEntry != null) {
					dest.next = new WWNEntry();
					aEntry.nextCache = aEntry;
					copyWWNEntry(aEntry, dest.next);
				}
				else {
					dest.next = null;
				}
			}
		}
	}
	public WWNList getAdapterPersistenanceList_1() throws IOException
	{
		WWNList retval = new WWNList();
		WWNEntry_jni aEntry=null;
		Pointer paEntry=null;
        WWNEntry_jni ret = new WWNEntry_jni();

		String name = "getadapterpersistenancelist_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer pp_ret = new Pointer( new Pointer(ret) );

        function.invoke( pp_ret );
        
		aEntry = (WWNEntry_jni)( (Pointer)pp_ret.getReferencedObject() ).getReferencedObject();

		retval.value = new WWNEntry(); 
       
		// Check it for having a proper value.
        byte[] bNodeName = aEntry.acWWN.getBytes();
        char[] cNodeName = new char[8];
        for(int i=0; i<bNodeName.length; i++)
        	cNodeName[i] = (char)bNodeName[i];
        // A head whose formatted WWN equals the "undefined_wwn_metric" string means no entries,
        // and the list value is returned as null.
        if( getWWNString(cNodeName).equalsIgnoreCase(HBAConstants.getString("undefined_wwn_metric")) ) {
        	retval.value = null;
        }
        else {
        	copyWWNEntry(aEntry, retval.value);
        }
        
		return retval;
	}
	
	public PStatus deleteAdapterFromPersistenanceList_1(WWNEntry arg_ref) throws IOException
	{
		WWNEntry_jni param = new WWNEntry_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
        Status_jni ret = new Status_jni();

		String name = "deleteadapterfrompersistenancelist_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer( new Pointer(ret) );

        WWNEntry_jni tparam = param;
        WWNEntry_jni tmpparam = null;

        // Walks the Java list and builds a native list of the same length: the first node is param
        // itself, each later node is a fresh WWNEntry_jni whose address goes into the previous
        // node's next, and the last node's next is set to 0. If arg_ref is null on entry, the loop
        // never runs and param is sent with its default fields.
        while( arg_ref != null ) {
	        for(int i=0; i<arg_ref.acWWN.length; i++)
	        	tparam.acWWN.setElement(i, new Char((char)(arg_ref.acWWN[i]&0xFF)) );
	        tparam.iNumber.setValue(arg_ref.iNumber);
	        for(int i=0; i<arg_ref.security.acPassword.length; i++)
	        	tparam.security.acPassword.setElement(i, new Char((char)(arg_ref.security.acPassword[i]&0xFF)) );
	        tparam.security.iReserved.setValue(arg_ref.security.iReserved);
	        tparam.security.acReserved.setValue(new String(arg_ref.security.acReserved));
	        tparam.iReserved.setValue(arg_ref.iReserved);
	        tparam.acReserved.setValue(new String(arg_ref.acReserved));
	        
	        // arg_ref is advanced before the check below, so the link is made only when another
	        // Java entry follows.
	        arg_ref = arg_ref.next;
	        
	        if( arg_ref != null ) {
	            Pointer ptr = new Pointer(tmpparam = new WWNEntry_jni() );
	            // Writes the new node's address into the previous node's next field.
	            ptr.asVoidPointer( tparam.next );
	            tparam = tmpparam;
	        }
	        else {
	        	// A next of 0 marks the end of the list for the native side.
	        	tparam.next.setValue(0L);
	        }
        }
        function.invoke( pp_ret, p_param );

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();

		return retval;
	}

	public WWNList getDevicePersistenanceList_1() throws IOException
	{
		WWNList retval = new WWNList();
		WWNEntry_jni aEntry=null;
		Pointer paEntry=null;
        WWNEntry_jni ret = new WWNEntry_jni();

		String name = "getdevicepersistenancelist_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer pp_ret = new Pointer( new Pointer(ret) );

        function.invoke( pp_ret );

		aEntry = (WWNEntry_jni)( (Pointer)pp_ret.getReferencedObject() ).getReferencedObject();

		retval.value = new WWNEntry(); 

		// Check it for having a proper value.
        byte[] bNodeName = aEntry.acWWN.getBytes();
        char[] cNodeName = new char[8];
        for(int i=0; i<bNodeName.length; i++)
        	cNodeName[i] = (char)bNodeName[i];
        // Same empty-list check as the adapter list; only here is nextCache set on the head before
        // copying.
        if( getWWNString(cNodeName).equalsIgnoreCase(HBAConstants.getString("undefined_wwn_metric")) ) {
        	retval.value = null;
        }
        else {
        	aEntry.nextCache = aEntry;
        	copyWWNEntry(aEntry, retval.value);
        }
        
		return retval;
	}
}
