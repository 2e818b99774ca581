/*
 * Bridges Java request and reply objects to native functions through JNIWrapper. Each public
 * method builds a native-side structure from the Java request, or boxes an adapter number in an
 * Int. It then looks up a named function in m_Library and invokes it with a pointer to that
 * argument and a pointer to a pointer to the reply structure. Afterwards it copies the reply
 * fields into fresh Java objects. Linked lists are copied recursively, one node per call:
 * Java-to-native copies allocate and link a new native entry per node, and native-to-Java copies
 * follow next pointers until one is missing, null or zero.
 */
package com.rennemex.qms.hba.smis;
import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.jni.LBData_jni;
import com.rennemex.qms.hba.jni.LBSequence_jni;
import com.rennemex.qms.hba.jni.REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni;
import com.rennemex.qms.hba.jni.REMOTE_CT_PORT_DESCRIPTOR_jni;
import com.rennemex.qms.hba.jni.REMOTE_PCI_INFO_jni;
import com.rennemex.qms.hba.jni.RawLBReply_jni;
import com.rennemex.qms.hba.jni.RawLBRequest_jni;
import com.rennemex.qms.hba.jni.RawVPDRequest_jni;
import com.rennemex.qms.hba.jni.Status_jni;
import com.rennemex.qms.hba.jni.TargetBeaconRequest_jni;
import com.rennemex.qms.hba.jni.TargetPathRequest_jni;
import com.rennemex.qms.hba.jni.VPDData_jni;
import com.rennemex.qms.hba.jni.VPDSequence_jni;
import com.rennemex.qms.hba.rpc.LBData;
import com.rennemex.qms.hba.rpc.LBSequence;
import com.rennemex.qms.hba.rpc.PLBSequence;
import com.rennemex.qms.hba.rpc.PRawLBReply;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.PVPDSequence;
import com.rennemex.qms.hba.rpc.P_REMOTE_PCI_INFO;
import com.rennemex.qms.hba.rpc.REMOTE_CT_ATTACHED_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.REMOTE_PCI_INFO;
import com.rennemex.qms.hba.rpc.RawLBReply;
import com.rennemex.qms.hba.rpc.RawLBRequest;
import com.rennemex.qms.hba.rpc.RawVPDRequest;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.hba.rpc.TargetBeaconRequest;
import com.rennemex.qms.hba.rpc.TargetPathRequest;
import com.rennemex.qms.hba.rpc.VPDData;
import com.rennemex.qms.hba.rpc.VPDSequence;
import com.rennemex.util.Trace;

import java.io.IOException;

public class qlremote_smis {

    /**
     * Every public method calls getFunction on this library, and it starts out null, so it must be
     * assigned before any public method runs or the lookup throws a NullPointerException.
     */
    Library m_Library = null;

	/** 
	 * Retrieves the PCI information (status, link capability and link state)
	 * of the given adapter through the native library.
	 * 
	 * @param: value [IN] (int):	The adapter number
	 *
	 * @returns: The PCI information of the adapter
	 */
	public P_REMOTE_PCI_INFO getPCIInfo_1(int value) 
		throws IOException  
	{ 
		
		// The adapter number is boxed in a native Int so that its address can be passed to the
		// native function through p_param.
		Int param = new Int( value ); 
		P_REMOTE_PCI_INFO retval = new P_REMOTE_PCI_INFO(); 
		// retval.value must exist before the field-by-field copies after the call.
		retval.value = new REMOTE_PCI_INFO();  
		
		REMOTE_PCI_INFO_jni ret = new REMOTE_PCI_INFO_jni(); 
		
		// The native entry point is looked up by a lower-case name ending in _1, passed through
		// updateFunctionName first, as in every public method here.
		String name = "getpciinfo_1";
		
		name = updateFunctionName(name); 
		Function function = m_Library.getFunction( name ); 
		// Set on each looked-up Function before invoking, with the same value in all six public
		// methods.
		function.setCallingConvention( (byte)1 );   
		
		Pointer p_param = new Pointer( param ); 
		// The reply is passed as a pointer to a pointer to ret, while the argument is passed as a
		// single pointer; the reply is then read back from ret's fields.
		Pointer pp_ret = new Pointer ( new Pointer( ret ) );

		function.invoke( pp_ret, p_param );

		// Integer wrappers are narrowed with (int), and character fields become char[] through
		// their String value, so the returned objects are plain Java data.
		retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
		retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
		retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
		retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
		retval.value.iLinkCap = (int)ret.iLinkCap.getValue();
		retval.value.iLinkStat = (int)ret.iLinkStat.getValue();
		retval.value.iReserved1 = (int)ret.iReserved1.getValue();
		retval.value.iReserved2 = (int)ret.iReserved2.getValue();
		retval.value.iReserved3 = (int)ret.iReserved3.getValue();
		retval.value.iReserved4 = (int)ret.iReserved4.getValue();
		retval.value.iReserved5 = (int)ret.iReserved5.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		
		return retval;	
	} 

  
	/**
	 * Copies one Java VPDData node into a native VPDData_jni and recurses for the rest of the
	 * list. For each non-null next, a new native entry is allocated, dest.next is pointed at it,
	 * and the copy continues there. A list of n nodes therefore gives n native entries and n
	 * nested calls, and the last entry's next is set to 0. source must not be null.
	 */
	private void 
	copyVPDDataJNIEntry (VPDData source, VPDData_jni dest) 
	{
		dest.iType.setValue(source.iType);
		dest.iSize.setValue(source.iSize);
		for (int i=0; i < source.data.length; i++)
		{
			dest.data.setElement(i, (Char)new Char((char)(source.data[i]&0xff)));
		}
		dest.iReserved.setValue(source.iReserved);
		dest.acReserved.setValue(new String(source.acReserved));
		VPDData aEntry = null;
		VPDData_jni ajniEntry = null;
		
		if ((source.next != null))
		{
			aEntry = source.next;
			Pointer ptr = new Pointer (ajniEntry = new VPDData_jni());
			// dest.next is made to refer to the new entry before the recursive call fills it, so
			// the native side reaches that entry only through this link.
			ptr.asVoidPointer(dest.next);
			copyVPDDataJNIEntry (aEntry, ajniEntry);
		}
		else
		{
			// A zero next marks the end of the list for the native side.
			dest.next.setValue(0);
		}
	}
	
	/** 
	 * Sets the VPD information of the request on the adapter.
	 * 
	 * @param: request	The VPD data to set, with the adapter number and security data
	 *
	 * @returns: The resulting sequence number and status
	 */
	public PVPDSequence 
	setVPDData_1(RawVPDRequest request)
		throws IOException  
	{ 
		PVPDSequence retval =  new PVPDSequence();
		retval.value =  new VPDSequence(); 
		
		RawVPDRequest_jni param = new RawVPDRequest_jni();
		VPDSequence_jni ret =  new VPDSequence_jni();
		
		 
		String name = "setvpddata_1";
		
		name = updateFunctionName(name); 
		Function function = m_Library.getFunction( name ); 
		function.setCallingConvention( (byte)1 );   

		// Scalar header fields are copied first; none of them depend on the VPD list that follows.
		param.iAdapterNumber.setValue(request.iAdapterNumber); 
		param.iReserved.setValue(request.iReserved); 
		param.acReserved.setValue (new String(request.acReserved)); 
		param.iSequenceNumber.setValue (request.iSequenceNumber); 
		
		VPDData_jni ajniEntry = null;
		// The head of the VPD list is a fresh native entry, linked into param.VPDData and then
		// filled by copyVPDDataJNIEntry, so request.VPDData must be non-null.
		Pointer ptr = new Pointer (ajniEntry = new VPDData_jni());
		ptr.asVoidPointer(param.VPDData);
		copyVPDDataJNIEntry(request.VPDData, ajniEntry);
		// The password goes in character by character with the same 8-bit mask used for the VPD
		// data.
		for (int i=0; i < request.security.acPassword.length; i++)
		{
			param.security.acPassword.setElement(i, (Char)new Char((char)(request.security.acPassword[i]&0xff)));
		}
		
		param.security.iReserved.setValue(request.security.iReserved);
		param.security.acReserved.setValue(new String (request.security.acReserved)); 

		Pointer p_param = new Pointer( param ); 
		Pointer pp_ret = new Pointer ( new Pointer( ret ) ); 
		
		function.invoke( pp_ret, p_param );

		// Only the sequence number, the reserved fields and the status are read back; the VPD list
		// is not read from the reply.
		retval.value.iSequenceNumber=(int)ret.iSequenceNumber.getValue();
		retval.value.iReserved=(int)ret.iReserved.getValue();
		retval.value.acReserved=ret.acReserved.getValue().toCharArray();
		retval.value.status.iStatus=(int)ret.status.iStatus.getValue();
		retval.value.status.iReserved=(int)ret.status.iReserved.getValue();
		retval.value.status.acReserved=ret.status.acReserved.getValue().toCharArray();
		retval.value.status.acStatus=ret.status.acStatus.getValue().toCharArray();
		
		return retval; 

	}  
	
	/**
	 * Copies a native LB entry into a Java LBData and walks the native next chain recursively. The
	 * node name's raw bytes are masked to 0..255, and dest.acNodeName must be at least as long as
	 * those bytes. A following entry is copied only when next is present, is not a null pointer
	 * and holds a nonzero value; otherwise dest.next ends as null.
	 */
	private void 
	copyLBInfoEntry (LBData_jni source, LBData dest) 
	{
		byte[] bWWNNData = source.acNodeName.getBytes();

		for (int i=0; i<bWWNNData.length; i++) {
			dest.acNodeName[i] = (char)(bWWNNData[i]&0xff);
		}

		dest.iType = (int)source.iType.getValue();
		dest.acReserved = source.acReserved.getValue().toCharArray();
		dest.iReserved =  (int)source.iReserved.getValue(); 
		
		LBData_jni aEntry = null;
		
		if ((source.next != null) &&
			(source.next.isNull() == false) &&
			(source.next.getValue() != 0)) {
			
			// A typed Pointer is built around a fresh LBData_jni so that asTypedPointer can rebind
			// it to the address held in next; getReferencedObject then yields the entry to read.
			Pointer nextEntryPointer = new Pointer(new LBData_jni());
			try {
				 source.next.asTypedPointer( nextEntryPointer );
			}
			catch (Exception ex) {
				Trace.warn("Got Exception:  " + ex.toString() +".");
				ex.printStackTrace();
			}
			if ((nextEntryPointer == null) || 
				(nextEntryPointer.isNull() == true)) {
				dest.next = null;
			}
			else {
				aEntry = (LBData_jni)nextEntryPointer.getReferencedObject();
				
				if (aEntry != null) {
					// dest.next is created before recursing because the recursive call fills that
					// object in place.
					dest.next =  new LBData();
					aEntry.nextCache = aEntry;
					Trace.warn("Copying the next Entry");
					copyLBInfoEntry (aEntry, dest.next);
				}
				else {
					dest.next = null;
				}
			}
		}
		else {
			dest.next = null;
		}
			
	}
	/** 
	 * Reads the LB list of the given adapter and copies it, entry by entry,
	 * from the native structures into the returned reply.
	 * 
	 * @param: value [IN] (int):	The adapter number
	 *
	 * @returns: The status and the LB list, or a null list when there are no entries
	 */
	public PRawLBReply 
	getLBInfo_1(int value)
		throws IOException  
	{ 
		
		Int param = new Int( value ); 
		PRawLBReply retval =  new PRawLBReply();
		retval.value =  new RawLBReply(); 
		RawLBReply_jni ret = new RawLBReply_jni();
		String name = "getlbinfo_1";
		
		name = updateFunctionName(name); 
		Function function = m_Library.getFunction( name ); 
		function.setCallingConvention( (byte)1 );   
		
		Pointer p_param = new Pointer( param ); 
		
		Pointer pp_ret = new Pointer ( new Pointer( ret ) );

		function.invoke( pp_ret, p_param );

		// The status is copied whatever the list holds, so a caller gets it even when no entries
		// come back.
		retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
		retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
		retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
		retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
		
		Trace.warn("Passed Status");
		
		// If the native reply's lbList holds address 0, for example, retval.value.lbList stays
		// null and only the status is meaningful.
		if ((ret.lbList != null) &&
				(ret.lbList.isNull() == false) &&
				(ret.lbList.getValue() != 0)) {
			Pointer nextEntryPointer = new Pointer(new LBData_jni());
			try {
				 ret.lbList.asTypedPointer( nextEntryPointer );
			}
			catch (Exception ex) {
				Trace.warn("Got Exception:  " + ex.toString() +".");
				ex.printStackTrace();
			}
			LBData_jni aEntry = null;
			if ((nextEntryPointer == null) || 
					(nextEntryPointer.isNull() == true)) {
				retval.value.lbList = null;
			}
			else {
				aEntry = (LBData_jni)nextEntryPointer.getReferencedObject();
				if (aEntry != null) {
					retval.value.lbList = new LBData();
					aEntry.nextCache = aEntry;
					Trace.warn("Copying the first Entry");
					// copyLBInfoEntry follows the rest of the chain from this first entry, so the
					// whole list is copied by this one call.
					copyLBInfoEntry (aEntry, retval.value.lbList);
				}
				else {
					retval.value.lbList = null;
				}
			}
				
		}
		else {
			retval.value.lbList = null;
		}
		
		return retval;	
	} 
	
	/**
	 * Builds native LB entries from a Java list in the same way as copyVPDDataJNIEntry. It also
	 * stores each new native entry in dest.nextCache, so every native entry keeps a Java reference
	 * to its successor next to the raw next address.
	 */
	private void 
	copyLBDataJNIEntry (LBData source, LBData_jni dest) 
	{
		dest.iType.setValue(source.iType);
		for (int i=0; i  < source.acNodeName.length; i++)
		{
			dest.acNodeName.setElement(i, (Char)new Char((char)(source.acNodeName[i]&0xff)));
		}
		dest.iReserved.setValue(source.iReserved);
		dest.acReserved.setValue(new String(source.acReserved));
		LBData aEntry = null;
		LBData_jni ajniEntry = null;
		
		if ((source.next != null))
		{
			aEntry = source.next;
			Pointer ptr = new Pointer (ajniEntry = new LBData_jni());
			ptr.asVoidPointer(dest.next);
			// nextCache is set before the recursion, so the link exists even while the new entry
			// is still being filled.
			dest.nextCache = ajniEntry;
			copyLBDataJNIEntry (aEntry, ajniEntry);
		}
		else
		{
			dest.next.setValue(0);
		}
	}
	/** 
	 * Sets the LB list of the request on the adapter.
	 * 
	 * @param: request	The LB list to set, with the adapter number and security data
	 *
	 * @returns: The resulting sequence number and status
	 */
	public PLBSequence 
	setLBInfo_1(RawLBRequest request)
		throws IOException  
	{ 
		PLBSequence retval =  new PLBSequence();
		retval.value =  new LBSequence(); 
		
		RawLBRequest_jni param = new RawLBRequest_jni();
		LBSequence_jni ret =  new LBSequence_jni();
	
		String name = "setlbinfo_1";
	
		name = updateFunctionName(name); 
		Function function = m_Library.getFunction( name ); 
		function.setCallingConvention( (byte)1 );   

		param.iAdapterNumber.setValue(request.iAdapterNumber); 
		param.iReserved.setValue(request.iReserved); 
		param.acReserved.setValue (new String(request.acReserved)); 
		param.iSequenceNumber.setValue (request.iSequenceNumber); 
		LBData_jni ajniEntry = null;
		// request.lbList must be non-null, because copyLBDataJNIEntry reads its fields right away.
		Pointer ptr = new Pointer (ajniEntry = new LBData_jni());
		ptr.asVoidPointer(param.lbList);
		
		copyLBDataJNIEntry(request.lbList, ajniEntry);
		// The password is copied with the same 8-bit mask as the node names.
		for (int i=0; i < request.security.acPassword.length; i++)
		{
			param.security.acPassword.setElement(i, (Char)new Char((char)(request.security.acPassword[i]&0xff)));
		}
		
		param.security.iReserved.setValue(request.security.iReserved);
		param.security.acReserved.setValue(new String (request.security.acReserved)); 

		Pointer p_param = new Pointer( param ); 

		Pointer pp_ret = new Pointer ( new Pointer( ret ) );

		function.invoke( pp_ret, p_param );

		// Only the sequence number, the reserved fields and the status come back; the LB list is
		// not read from the reply.
		retval.value.iSequenceNumber=(int)ret.iSequenceNumber.getValue();
		retval.value.iReserved=(int)ret.iReserved.getValue();
		retval.value.acReserved=ret.acReserved.getValue().toCharArray();
		retval.value.status.iStatus=(int)ret.status.iStatus.getValue();
		retval.value.status.iReserved=(int)ret.status.iReserved.getValue();
		retval.value.status.acReserved=ret.status.acReserved.getValue().toCharArray();
		retval.value.status.acStatus=ret.status.acStatus.getValue().toCharArray();
		
		return retval;	
	} 

	/** 
	 * Sets the beacon control of the target named by node, port and LUN name
	 * in the request.
	 * 
	 * @param: request	The adapter, target names and control value
	 *
	 * @returns: The status of the call
	 */
	public PStatus 
	setTargetControlBeacon_1(TargetBeaconRequest request)
		throws IOException  
	{ 
		TargetBeaconRequest_jni param = new TargetBeaconRequest_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
		Status_jni ret = new Status_jni();

		// The adapter number is copied unchanged into the native request.
		param.iAdapter.setValue(request.iAdapter);
		// Each of the three name arrays is copied over its full Java length with the 8-bit mask,
		// so each native field must hold at least that many elements.
		for (int i=0; i < request.acNodeName.length; i++)
			param.acNodeName.setElement(i, (Char)new Char((char)(request.acNodeName[i]&0xff)));
		for (int i=0; i < request.acPortName.length; i++)
			param.acPortName.setElement(i, (Char)new Char((char)(request.acPortName[i]&0xff)));		
		for (int i=0; i < request.acWWLUNName.length; i++)
			param.acWWLUNName.setElement(i, (Char)new Char((char)(request.acWWLUNName[i]&0xff)));
		
		// iControl is passed through unchanged; the native function interprets it.
		param.iControl.setValue(request.iControl);
		param.iReserved.setValue(request.iReserved);
		param.acReserved.setValue(new String (request.acReserved)); 
		
		// Here the parameter structure is filled before the function lookup; nothing reaches the
		// native side until invoke, so this order has no effect on the call.
		String name = "settargetcontrolbeacon_1";
			
		name = updateFunctionName(name); 
		Function function = m_Library.getFunction( name ); 
		function.setCallingConvention( (byte)1 );   
			
		Pointer p_param = new Pointer( param ); 

		Pointer pp_ret = new Pointer ( new Pointer( ret ) );

		function.invoke( pp_ret, p_param );

		// The reply is a bare Status, copied field by field into retval.value.
		retval.value.iStatus=(int)ret.iStatus.getValue();
		retval.value.iReserved=(int)ret.iReserved.getValue();
		retval.value.acReserved=ret.acReserved.getValue().toCharArray();
		retval.value.acStatus=ret.acStatus.getValue().toCharArray();

		return retval;	
	} 

	/** 
	 * Validates the path to the target named by node, port and LUN name
	 * in the request.
	 * 
	 * @param: request	The adapter and target names
	 *
	 * @returns: The status of the call
	 */
	public PStatus 
	validateTargetPath_1(TargetPathRequest request)
		throws IOException  
	{ 
		// Same shape as setTargetControlBeacon_1, but the request carries no control value.
		TargetPathRequest_jni param = new TargetPathRequest_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
		Status_jni ret = new Status_jni();
		
		param.iAdapter.setValue(request.iAdapter);
		// The node, port and LUN names use the same masked, full-length copy as
		// setTargetControlBeacon_1.
		for (int i=0; i < request.acNodeName.length; i++)
			param.acNodeName.setElement(i, (Char)new Char((char)(request.acNodeName[i]&0xff)));
		for (int i=0; i < request.acPortName.length; i++)
			param.acPortName.setElement(i, (Char)new Char((char)(request.acPortName[i]&0xff)));		
		for (int i=0; i < request.acWWLUNName.length; i++)
			param.acWWLUNName.setElement(i, (Char)new Char((char)(request.acWWLUNName[i]&0xff)));
		
		param.iReserved.setValue(request.iReserved);
		param.acReserved.setValue(new String (request.acReserved)); 
		String name = "validatetargetpath_1";
			
		name = updateFunctionName(name); 
		Function function = m_Library.getFunction( name ); 
		function.setCallingConvention( (byte)1 );   
			
		Pointer p_param = new Pointer( param ); 
		Pointer pp_ret = new Pointer ( new Pointer( ret ) );

		function.invoke( pp_ret, p_param );
		// Only the status fields are returned to the caller.
		retval.value.iStatus=(int)ret.iStatus.getValue();
		retval.value.iReserved=(int)ret.iReserved.getValue();
		retval.value.acReserved=ret.acReserved.getValue().toCharArray();
		retval.value.acStatus=ret.acStatus.getValue().toCharArray();

		return retval;	
	} 

	/**
	 * Copies a native attached-port descriptor, and recursively the rest of its next chain, into
	 * Java objects. The presence, null and zero checks on next are the same as in copyLBInfoEntry.
	 */
	private void 
	copyAttachedPort (REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni source, REMOTE_CT_ATTACHED_PORT_DESCRIPTOR dest) 
	{
		System.out.println ("Copy of AttachedPort");
		
		byte[] bNodeName = source.acNodeName.getBytes();
		
		for (int i=0; i<bNodeName.length; i++)
			dest.acNodeName[i] = (char)bNodeName[i];

		byte[] bPortName = source.acPortName.getBytes();
		
		for (int i=0; i<bPortName.length; i++)
			dest.acPortName[i] = (char)bPortName[i];
		
		// The type fields and the beacon flags are narrowed from the wrapper values with (int).
		dest.iType = (int)source.iType.getValue();
		dest.iTypeMod = (int)source.iTypeMod.getValue();
		dest.iTypeQual = (int)source.iTypeQual.getValue();
		dest.iBeaconControlFlags = (int)source.iBeaconControlFlags.getValue();
	
		byte [] bProduct = source.Product.getBytes();
		
		for (int i=0; i<bProduct.length; i++)
			dest.Product[i] = (char)bProduct[i];

		byte [] bVendor = source.Vendor.getBytes();
		
		for (int i=0; i<bVendor.length; i++)
			dest.Vendor[i] = (char)bVendor[i];

		byte [] bVersion = source.Version.getBytes();
		
		for (int i=0; i<bVersion.length; i++)
			dest.Version[i] = (char)bVersion[i];

		byte [] bSerial = source.Serial.getBytes();
		
		for (int i=0; i<bSerial.length; i++)
			dest.Serial[i] = (char)bSerial[i];
		
		
		REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni aEntry = null;
		
		if ((source.next != null) &&
				(source.next.isNull() == false) &&
				(source.next.getValue() != 0)) {
			
			Pointer nextEntryPointer = new Pointer(new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni());
			try {
				 source.next.asTypedPointer( nextEntryPointer );
			}
			catch (Exception ex) {
				System.out.println("Got Exception:  " + ex.toString() +".");
				ex.printStackTrace();
			}
			if ((nextEntryPointer == null) || 
				(nextEntryPointer.isNull() == true)) {
				dest.next = null;
			}
			else {
				aEntry = (REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni)nextEntryPointer.getReferencedObject();
				
				if (aEntry != null) {
					// A new Java descriptor is created for each native entry found, so the Java
					// list has as many nodes as the native chain walked.
					dest.next = new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
					aEntry.nextCache = aEntry;
					copyAttachedPort (aEntry, dest.next);
				}
				else {
					dest.next = null;
				}
			}
		}
		else {
			dest.next = null;
		}
	}
	
	/**
	 * Copies a native port descriptor, then its attached-port list, then the following ports. Each
	 * port recurses into copyAttachedPort for its own attached list before moving on through next.
	 */
	private void 
	copyPort (REMOTE_CT_PORT_DESCRIPTOR_jni source, REMOTE_CT_PORT_DESCRIPTOR dest) 
	{
		System.out.println ("Copy of Port");
		
		byte[] bNodeName = source.acNodeName.getBytes();
		
		for (int i=0; i<bNodeName.length; i++)
			dest.acNodeName[i] = (char)bNodeName[i];

		byte[] bPortName = source.acPortName.getBytes();
		
		for (int i=0; i<bPortName.length; i++)
			dest.acPortName[i] = (char)bPortName[i];
		
		// The scalar port fields are narrowed with (int), as in the other copies.
		dest.iPhyscalPortNumber = (int)source.iPhyscalPortNumber.getValue();
		dest.iPortState = (int)source.iPortState.getValue();
		dest.iPortTXType = (int)source.iPortTXType.getValue();
		dest.iPortType = (int)source.iPortType.getValue();
		dest.iBeaconControlFlags = (int)source.iBeaconControlFlags.getValue();
	
		REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni pEntry = null;
		
		// The attached list is entered when AttachedPorts is present and not a null pointer; its
		// head is copied, and copyAttachedPort walks the rest; otherwise dest.AttachedPorts is
		// null.
		if ((source.AttachedPorts != null) &&
			(source.AttachedPorts.isNull() == false)) {
			Pointer ptr = new Pointer (pEntry = new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni());
			source.AttachedPorts.asTypedPointer(ptr);
			if (pEntry != null) {
				dest.AttachedPorts =  new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
				pEntry.nextCache = pEntry;
				copyAttachedPort (pEntry, dest.AttachedPorts);
			}
		}
		else {
			dest.AttachedPorts = null;
		}		
		
		REMOTE_CT_PORT_DESCRIPTOR_jni aEntry = null;
		
		// The end-of-list rule for ports is the same three-part check used for the LB and
		// attached-port chains.
		if ((source.next != null) &&
				(source.next.isNull() == false) &&
				(source.next.getValue() != 0)) {
			
			Pointer nextEntryPointer = new Pointer(new REMOTE_CT_PORT_DESCRIPTOR_jni());
			try {
				 source.next.asTypedPointer( nextEntryPointer );
			}
			catch (Exception ex) {
				System.out.println("Got Exception:  " + ex.toString() +".");
				ex.printStackTrace();
			}
			if ((nextEntryPointer == null) || 
				(nextEntryPointer.isNull() == true)) {
				dest.next = null;
			}
			else {
				aEntry = (REMOTE_CT_PORT_DESCRIPTOR_jni)nextEntryPointer.getReferencedObject();
				
				if (aEntry != null) {
					dest.next = new REMOTE_CT_PORT_DESCRIPTOR();
					aEntry.nextCache = aEntry;
					// Recursion depth equals the number of ports in the native chain, plus the
					// attached-port depth reached under each port.
					copyPort (aEntry, dest.next);
				}
				else {
					dest.next = null;
				}
			}
		}
		else {
			dest.next = null;
		}
	}
	
}
