/*
 * Bridges Java RPC objects to functions of a native library through JNIWrapper. Each public call
 * looks up a function by a name passed through updateFunctionName, sets calling convention 1,
 * invokes it with pointer arguments and converts the native structures into
 * com.rennemex.qms.hba.rpc objects. Native linked lists are copied node by node through the
 * recursive copy helpers, and outgoing WWN lists are built as chains of WWNEntry_jni joined by
 * their next pointers. Every call except getWWNString dereferences m_Library, so it must be set
 * before use. getWWNString also decides when a returned WWN list counts as empty.
 */
package com.rennemex.qms.hba.smis;
import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.jni.LinkStatusEntry_jni;
import com.rennemex.qms.hba.jni.Status_jni;
import com.rennemex.qms.hba.jni.WWNEntry_jni;
import com.rennemex.qms.hba.rpc.LinkStatusEntry;
import com.rennemex.qms.hba.rpc.LinkStatusList;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.qms.hba.rpc.WWNList;
import com.rennemex.util.Trace;

public class qlremote_smis {

	

    /**
     * Library used to resolve every native function by name; it starts null, so getFunction throws
     * NullPointerException until it is assigned.
     */
    Library              m_Library         = null;

    /**
     * Fills dest from one native node, narrowing the counters with casts (wLoopID to short) and
     * turning string fields into char arrays, then recurses along next so dest gets one new
     * LinkStatusEntry per native node; recursion depth equals list length.
     */
    private void copyLinkStatusEntry(LinkStatusEntry_jni source,
    		LinkStatusEntry dest) {
    	dest.lInvalidCrcCount = (int)source.lInvalidCrcCount.getValue();
    	dest.lInvalidTransmissionWordCount = (int)source.lInvalidTransmissionWordCount.getValue();
    	dest.lLinkFailureCount = (int)source.lLinkFailureCount.getValue();
    	dest.lLossOfSignalCount = (int)source.lLossOfSignalCount.getValue();
    	dest.lLossOfSyncCount = (int)source.lLossOfSyncCount.getValue();
    	dest.lPrimitiveSequenceProtocolErrorCount = (int)source.lPrimitiveSequenceProtocolErrorCount.getValue();
    	dest.wLoopID = (short)source.wLoopID.getValue();
    	dest.acReserved  = source.acReserved.getValue().toCharArray();
    	dest.iReserved  = (int)source.iReserved.getValue();
    	
    	dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
    	dest.status.iReserved =(int) source.status.iReserved.getValue();
    	dest.status.iStatus =(int) source.status.iStatus.getValue();
    	dest.status.acStatus =source.status.acStatus.getValue().toCharArray();
    	
    	LinkStatusEntry_jni aEntry = null;
    	// Both a missing Java pointer object and a native null address end the chain here.
    	if (source.next == null || source.next.isNull()) {
    		dest.next = null;
    	} else {
	        // The fresh LinkStatusEntry_jni gives the typed pointer a structure to read the next
	        // node into.
	        com.jniwrapper.Pointer nextEntryPointer = new com.jniwrapper.Pointer(
	                new LinkStatusEntry_jni());
	        try {
				// A failed conversion is only logged; the null check below then decides whether
				// the chain continues.
				source.next.asTypedPointer(nextEntryPointer);
			} catch (Exception ex) {
				Trace.warn("Got Exception:  "+ex.toString()+".");
				ex.printStackTrace();
			}
	        if (nextEntryPointer == null || nextEntryPointer.isNull()) {
	        	dest.next = null;
	        } else {
		        aEntry = (LinkStatusEntry_jni) nextEntryPointer
		                .getReferencedObject();
		            if (aEntry != null) {
		            	dest.next = new LinkStatusEntry();
		            	aEntry.nextCache = aEntry;
		            	copyLinkStatusEntry(aEntry,dest.next);
		            } else {
		            	dest.next = null;
		            }
	        }
    	}
    	
    }

    /**
     * Passes arg to the native function by pointer and returns the whole link status chain;
     * retval.value is always a new entry filled by copyLinkStatusEntry.
     */
    public LinkStatusList getLinkStatus_1(int arg)
            throws java.io.IOException {

    	Int param = new Int((int) arg);
        LinkStatusList retval = new LinkStatusList();
        retval.value = new LinkStatusEntry();
        LinkStatusEntry_jni ret =new LinkStatusEntry_jni();

        String name = "getlinkstatus_1";
	    name = updateFunctionName(name);
	    
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);

        com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
        // A pointer to a pointer lets the native side store the address of its result list, which
        // is why the result is read back through two dereferences.
        com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(
                                 new com.jniwrapper.Pointer(ret));
        function.invoke(pp_ret,p_param);
        // The outer referent is the inner Pointer; its referent is the first LinkStatusEntry_jni
        // of the returned chain.
        LinkStatusEntry_jni aEntry = (LinkStatusEntry_jni)(((com.jniwrapper.Pointer)pp_ret.getReferencedObject()).getReferencedObject());
        aEntry.nextCache = aEntry;
        
        copyLinkStatusEntry(aEntry,retval.value);
        return retval;
    }

    /**
     * Formats the first eight chars as two-digit hex fields joined by the Dash constant and
     * upper-cased. Each char is masked to its low byte, so 0x0B gives "b", padded to Zero plus
     * "b", and 0xFFE0 gives "e0"; a null array throws at the length check.
     */
    public static String getWWNString (char[] packedWWN) {
    	String formattedString = null;
    	
		String index0 = HBAConstants.getString("Zero");
		String index1 = HBAConstants.getString("Zero");
		String index2 = HBAConstants.getString("Zero");
		String index3 = HBAConstants.getString("Zero");
		String index4 = HBAConstants.getString("Zero");
		String index5 = HBAConstants.getString("Zero");
		String index6 = HBAConstants.getString("Zero");
		String index7 = HBAConstants.getString("Zero");

		// Arrays shorter than eight leave every field as the Zero constant; longer arrays use only
		// the first eight chars.
		if (packedWWN.length >= (8)) {
			index0 = Integer.toHexString((int)(packedWWN[0] & 0xFF));
			index1 = Integer.toHexString((int)(packedWWN[1] & 0xFF));
			index2 = Integer.toHexString((int)(packedWWN[2] & 0xFF));
			index3 = Integer.toHexString((int)(packedWWN[3] & 0xFF));
			index4 = Integer.toHexString((int)(packedWWN[4] & 0xFF));
			index5 = Integer.toHexString((int)(packedWWN[5] & 0xFF));
			index6 = Integer.toHexString((int)(packedWWN[6] & 0xFF));
			index7 = Integer.toHexString((int)(packedWWN[7] & 0xFF));
		}
		
		// Pad single hex digits to two characters.
		if (index0.length() == 1) index0 = HBAConstants.getString("Zero")+index0;
		if (index1.length() == 1) index1 = HBAConstants.getString("Zero")+index1;
		if (index2.length() == 1) index2 = HBAConstants.getString("Zero")+index2;
		if (index3.length() == 1) index3 = HBAConstants.getString("Zero")+index3;
		if (index4.length() == 1) index4 = HBAConstants.getString("Zero")+index4;
		if (index5.length() == 1) index5 = HBAConstants.getString("Zero")+index5;
		if (index6.length() == 1) index6 = HBAConstants.getString("Zero")+index6;
		if (index7.length() == 1) index7 = HBAConstants.getString("Zero")+index7;
		
		formattedString = index0+HBAConstants.getString("Dash")
							+index1+HBAConstants.getString("Dash")
							+index2+HBAConstants.getString("Dash")
							+index3+HBAConstants.getString("Dash")
							+index4+HBAConstants.getString("Dash")
							+index5+HBAConstants.getString("Dash")
							+index6+HBAConstants.getString("Dash")
							+index7;

		// Integer.toHexString emits lowercase digits, so "e0" becomes "E0" here.
		formattedString = formattedString.toUpperCase();
		
		return formattedString;
    }

    /**
     * Copies a native WWN node into dest and recurses along next like copyLinkStatusEntry.
     * dest.acWWN must already hold at least as many chars as acWWN has bytes, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private void copyWWNEntry(WWNEntry_jni  source,
    		WWNEntry dest) {
    	
    	byte[] bWWN=source.acWWN.getBytes();
    	// Bytes are signed, so byte -32 becomes char 0xFFE0; getWWNString masks it back to 0xE0.
    	for(int i=0;i<bWWN.length;i++)
    		dest.acWWN[i]= (char)bWWN[i];
    	dest.iNumber=(int)source.iNumber.getValue();
    	dest.acReserved=source.acReserved.getValue().toCharArray();
    	dest.iReserved=(int)source.iReserved.getValue();
    	dest.status.acReserved=source.status.acReserved.getValue().toCharArray();
    	dest.status.iReserved=(int)source.status.iReserved.getValue();
    	dest.status.iStatus=(int)source.status.iStatus.getValue();
    	dest.status.acStatus=source.status.acStatus.getValue().toCharArray();
    	
    	
    	WWNEntry_jni aEntry = null;
    	// Unlike the link status copy, a zero address value also ends the chain.
    	if (source.next == null || source.next.isNull() || source.next.getValue() == 0) {
    		dest.next = null;
    	} else {
	        com.jniwrapper.Pointer nextEntryPointer = new com.jniwrapper.Pointer(
	                new WWNEntry_jni());
	        try {
				source.next.asTypedPointer(nextEntryPointer);
			} catch (Exception ex) {
				Trace.warn("Got Exception:  "+ex.toString()+".");
				ex.printStackTrace();
			}
	        if (nextEntryPointer == null || nextEntryPointer.isNull()) {
	        	dest.next = null;
	        } else {
		        aEntry = (WWNEntry_jni) nextEntryPointer
		                .getReferencedObject();
		            if (aEntry != null) {
		            	dest.next = new WWNEntry();
		            	aEntry.nextCache = aEntry;
		            	copyWWNEntry(aEntry,dest.next);
		            } else {
		            	dest.next = null;
		            }
	        }    	
    	}

    }

    /**
     * Calls the native function with only the result pointer and returns its WWN chain, or a list
     * whose value is null when the first entry carries the undefined WWN.
     */
    public WWNList getAdapterPersistenanceList_1() throws java.io.IOException {
        WWNList retval = new WWNList();
        // The entry we get from JNI
        WWNEntry_jni aEntry = null;
        Pointer paEntry = null;
        
        WWNEntry_jni ret = new WWNEntry_jni();        
        	        
        String name = "getadapterpersistenancelist_1";
	    name = updateFunctionName(name);
	    
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);

        com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(
                                 new com.jniwrapper.Pointer(ret));
        function.invoke(pp_ret);
        aEntry = (WWNEntry_jni)(((com.jniwrapper.Pointer)pp_ret.getReferencedObject()).getReferencedObject());
        retval.value = new WWNEntry();
        byte[] bNodeName = aEntry.acWWN.getBytes();
    	// Exactly eight chars are checked: fewer bytes leave trailing chars at zero, and more than
    	// eight throw ArrayIndexOutOfBoundsException.
    	char[] cNodeName = new char[8];
    	
    	for(int i=0;i<bNodeName.length;i++)
    		cNodeName[i]= (char)bNodeName[i];
    	
        // A first entry whose formatted WWN matches the undefined_wwn_metric constant, compared
        // ignoring case, means the native list is empty, so value is set to null rather than
        // copied.
        if (getWWNString(cNodeName).equalsIgnoreCase(HBAConstants.getString("undefined_wwn_metric"))) {
        	retval.value = null;
        } else {
        	copyWWNEntry(aEntry,retval.value);
        }
        return retval;
    }

    
    /**
     * Rebuilds the Java WWNEntry chain as a native chain starting at param, invokes the function
     * with a pointer to it and returns the native Status. A null arg_ref sends param with its
     * default field values.
     */
    public com.rennemex.qms.hba.rpc.PStatus deleteAdapterFromPersistenanceList_1(
    	 	com.rennemex.qms.hba.rpc.WWNEntry arg_ref)
           throws java.io.IOException {
     	WWNEntry_jni param = new WWNEntry_jni();
       com.rennemex.qms.hba.rpc.PStatus retval = new com.rennemex.qms.hba.rpc.PStatus();
       retval.value = new com.rennemex.qms.hba.rpc.Status();
       Status_jni ret = new Status_jni();

       
       String name = "deleteadapterfrompersistenancelist_1";
	    name = updateFunctionName(name);
	    
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);

       com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
       com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(
                                new com.jniwrapper.Pointer(ret));
	    // tparam is the native node being filled; tmpparam receives each newly allocated
	    // successor.
	    WWNEntry_jni tparam = param;
	    WWNEntry_jni tmpparam = null;
	    while (arg_ref != null) {
	        for(int i=0;i<arg_ref.acWWN.length;i++)
	        	tparam.acWWN.setElement(i, new Char((char)(arg_ref.acWWN[i] & 0xFF)));
	        tparam.iNumber.setValue(arg_ref.iNumber);
	        for(int i=0;i<arg_ref.security.acPassword.length;i++)
	        	tparam.security.acPassword.setElement(i, new Char((char)(arg_ref.security.acPassword[i] & 0xFF)));
	        tparam.security.iReserved.setValue(arg_ref.security.iReserved);
	        tparam.security.acReserved.setValue(new String(arg_ref.security.acReserved));
	        tparam.iReserved.setValue(arg_ref.iReserved);
	        tparam.acReserved.setValue(new String(arg_ref.acReserved));
	        // Advancing first tells whether the node just filled is the last one, which decides
	        // its next field.
	        arg_ref = arg_ref.next;
	        if(arg_ref == null)
	        {
	        	// The last native node ends the chain with a zero address.
	        	tparam.next.setValue(0L);//a null target is a 0 pointer
	        }
	        else
	        {
	            // The new structure's address goes into the current node's next field, and filling
	            // continues in that new node.
	            Pointer ptr = new com.jniwrapper.Pointer(tmpparam = new WWNEntry_jni());
	        	ptr.asVoidPointer(tparam.next);
	        	tparam = tmpparam;
	        }
	    }	   
       // The status values are read straight from ret, the structure pp_ret was built around.
       function.invoke(pp_ret,p_param);
       retval.value.iStatus = (int)ret.iStatus.getValue();
       retval.value.iReserved =(int)ret.iReserved.getValue();
       retval.value.acReserved = ret.acReserved.getValue().toCharArray();
       retval.value.acStatus = ret.acStatus.getValue().toCharArray();
       return retval;
    }
    
    
    
    /**
     * Works like getAdapterPersistenanceList_1 against the device function, with the same
     * eight-char check and undefined-WWN rule for an empty list.
     */
    public WWNList getDevicePersistenanceList_1() throws java.io.IOException {
    	WWNList retval = new WWNList();
        // The entry we get from JNI
        WWNEntry_jni aEntry = null;
        Pointer paEntry = null;
        
        WWNEntry_jni ret = new WWNEntry_jni();        
        	        
        String name = "getdevicepersistenancelist_1";
	    name = updateFunctionName(name);
	    
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);

        com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(
                                 new com.jniwrapper.Pointer(ret));
        function.invoke(pp_ret);
        aEntry = (WWNEntry_jni)(((com.jniwrapper.Pointer)pp_ret.getReferencedObject()).getReferencedObject());
        retval.value = new WWNEntry();
        byte[] bNodeName = aEntry.acWWN.getBytes();
    	char[] cNodeName = new char[8];
    	for(int i=0;i<bNodeName.length;i++)
    		cNodeName[i]= (char)bNodeName[i];
    	
        if (getWWNString(cNodeName).equalsIgnoreCase(HBAConstants.getString("undefined_wwn_metric"))) {
        	retval.value = null;
        } else {
        	// Sets nextCache on the first node before the chain is copied, as copyWWNEntry does
        	// for each later node.
        	aEntry.nextCache = aEntry;
        	copyWWNEntry(aEntry,retval.value);
        }
        return retval;
    }

    
    /**
     * Works like deleteAdapterFromPersistenanceList_1 against the device function: it converts
     * arg_ref into a native chain and returns the native status.
     */
    public PStatus deleteDeviceFromPersistenanceList_1(WWNEntry arg_ref)
           throws java.io.IOException {
    	WWNEntry_jni param = new WWNEntry_jni();
    	// Logs the byte length of WWNEntry_jni as JNIWrapper lays it out, at warning level on
    	// every call.
    	Trace.warn("The Java size for WWNEntry_jni is:  "+param.getLength()+".");
       PStatus retval = new PStatus();
       retval.value = new Status();
       Status_jni ret = new Status_jni();
       
       
       String name = "deletedevicefrompersistenancelist_1";
	    name = updateFunctionName(name);
	    
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);
           
       com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
       com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(
                                new com.jniwrapper.Pointer(ret));
	    WWNEntry_jni tparam = param;
	    WWNEntry_jni tmpparam = null;
	    // Same conversion as the adapter delete: fields are copied per node, chars are cut to
	    // their low byte, and the last node gets a zero next address.
	    while (arg_ref != null) {
	        for(int i=0;i<arg_ref.acWWN.length;i++)
	        	tparam.acWWN.setElement(i, new Char((char)(arg_ref.acWWN[i] & 0xFF)));
	        tparam.iNumber.setValue(arg_ref.iNumber);
	        for(int i=0;i<arg_ref.security.acPassword.length;i++)
	        	tparam.security.acPassword.setElement(i, new Char((char)(arg_ref.security.acPassword[i] & 0xFF)));
	        tparam.security.iReserved.setValue(arg_ref.security.iReserved);
	        tparam.security.acReserved.setValue(new String(arg_ref.security.acReserved));
	        tparam.iReserved.setValue(arg_ref.iReserved);
	        tparam.acReserved.setValue(new String(arg_ref.acReserved));
	        arg_ref = arg_ref.next;
	        if(arg_ref == null)
	        {
	        	tparam.next.setValue(0L);//a null target is a 0 pointer
	        }
	        else
	        {
	        	Pointer ptr = new com.jniwrapper.Pointer(tmpparam = new WWNEntry_jni());
	        	ptr.asVoidPointer(tparam.next);
	        	tparam = tmpparam;
	        }
	    }	   
       // The native function reads the chain through p_param and writes its status into ret.
       function.invoke(pp_ret,p_param);
       retval.value.iStatus = (int)ret.iStatus.getValue();
       retval.value.iReserved =(int)ret.iReserved.getValue();
       retval.value.acReserved = ret.acReserved.getValue().toCharArray();
       retval.value.acStatus = ret.acStatus.getValue().toCharArray();
       return retval;

    }
}
