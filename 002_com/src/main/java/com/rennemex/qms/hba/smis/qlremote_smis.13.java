/*
 * Exposes switch operations and virtual-port and virtual-SAN operations as Java methods that call
 * exported functions of a native library through jniwrapper. Each public method copies its Java
 * argument into a matching _jni structure. It then resolves a function by a lowercase name passed
 * through updateFunctionName and invokes it with two arguments: a pointer to a pointer to a result
 * structure, and a pointer to the parameter structure. Finally it copies the result fields into a
 * fresh Java holder. The m_Library field is the only state the methods share. The private copy
 * helpers convert Java char arrays to and from native byte buffers, and on the result side they
 * follow native linked lists recursively.
 */
package com.rennemex.qms.hba.smis;

import com.jniwrapper.Library;
import com.rennemex.qms.hba.jni.RemoteHBAVSANVPort_jni;
import com.rennemex.qms.hba.jni.RemoteHBAVirtualPortInfo_jni;
import com.rennemex.qms.hba.jni.RemoteHBAVirtualPortNumber_jni;
import com.rennemex.qms.hba.jni.RemoteVSANInfoList_jni;
import com.rennemex.qms.hba.jni.RemoteVirtualSANInfo_jni;
import com.rennemex.qms.hba.jni.RemoteVirtualSANNumber_jni;
import com.rennemex.qms.hba.jni.Remote_SwitchCommonInput_jni;
import com.rennemex.qms.hba.jni.Status_jni;
import com.rennemex.qms.hba.rpc.PRemoteHBAVirtualPortNumber;
import com.rennemex.qms.hba.rpc.PRemoteVSANInfoList;
import com.rennemex.qms.hba.rpc.PRemoteVirtualSANNumber;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort;
import com.rennemex.qms.hba.rpc.RemoteHBAVirtualPortInfo;
import com.rennemex.qms.hba.rpc.RemoteHBAVirtualPortNumber;
import com.rennemex.qms.hba.rpc.RemoteVSANInfoList;
import com.rennemex.qms.hba.rpc.RemoteVirtualSANInfo;
import com.rennemex.qms.hba.rpc.RemoteVirtualSANNumber;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.qms.hba.rpc.Status;

/**
 * Every public method follows the same order of steps: fill the parameter structure, look up the
 * function, invoke it, then read the result structure. The methods differ only in the native name,
 * the input helper and which result fields they read back.
 */
public class qlremote_smis {

	/*
	 * Switch APIs
	 */

	Library m_Library = null;

	/**
	 * Switch Change Password 
	 *
	 * @param arg_ref
	 * @return the status
	 * @exception java.io.IOException
	 */
	public PStatus switchChangePassword_1(Remote_SwitchCommonInput arg_ref) throws java.io.IOException {
			// The native-side structures are created fresh for each call, so separate calls never
			// share parameter or result memory.
			Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
			PStatus retval = new PStatus();
			retval.value = new Status();
			Status_jni ret = new Status_jni();
			// The input must be copied into param before invoke, because the native function
			// receives only the _jni structure and never sees arg_ref.
			copySwitchCommonInputJNIEntry(arg_ref,param);
		

		// The lowercase literal is not resolved directly. It goes through updateFunctionName, and
		// getFunction looks up the string that call returns.
		String name = "switchchangepassword_1";
		name = updateFunctionName(name);
		com.jniwrapper.Function function = m_Library.getFunction(name);
		// Each method sets the same calling-convention byte on the Function it obtained, and does
		// so before invoke.
		function.setCallingConvention((byte) 1);

		// The result structure is wrapped twice, so the native side gets the address of a pointer
		// that refers to ret. The parameter goes as a single pointer, and the result argument
		// comes first.
		com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(new com.jniwrapper.Pointer(ret));
		com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
		// If invoke throws, the exception leaves the method before any result field is copied into
		// retval.
		function.invoke(pp_ret,p_param);

		// Fields are read only after invoke returns. Each native integer is narrowed to int and
		// each native string becomes a new char array, so the returned PStatus holds copies, not
		// references into ret.
		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved =(ret.acReserved.getValue().toCharArray());
		retval.value.acStatus = (ret.acStatus.getValue().toCharArray());
		

		return retval;
	}
	/**
	 * Switch Set Symbolic name 
	 *
	 * @param arg_ref
	 * @return the status
	 * @exception java.io.IOException
	 */
	public PStatus switchSetSymbolicName_1(Remote_SwitchCommonInput arg_ref) throws java.io.IOException {
			Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
			PStatus retval = new PStatus();
			retval.value = new Status();
			Status_jni ret = new Status_jni();
			copySwitchCommonInputJNIEntry(arg_ref,param);
		

		// The flow is the same as switchChangePassword_1, with the same shared input helper and
		// the same four status fields read back; only the resolved native name differs.
		String name = "switchsetsymbolicname_1";
		name = updateFunctionName(name);
		com.jniwrapper.Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(new com.jniwrapper.Pointer(ret));
		com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
		function.invoke(pp_ret,p_param);

		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved =(ret.acReserved.getValue().toCharArray());
		retval.value.acStatus = (ret.acStatus.getValue().toCharArray());
		

		return retval;
	}
	/**
	 * Switch Set Domain ID 
	 *
	 * @param arg_ref
	 * @return the status
	 * @exception java.io.IOException
	 */
	public PStatus switchSetDomainID_1(Remote_SwitchCommonInput arg_ref) throws java.io.IOException {
			Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
			PStatus retval = new PStatus();
			retval.value = new Status();
			Status_jni ret = new Status_jni();
			copySwitchCommonInputJNIEntry(arg_ref,param);
		

		// The flow matches the other switch methods; the domain value, if any, reaches the native
		// side only through the shared input structure.
		String name = "switchsetdomainid_1";
		name = updateFunctionName(name);
		com.jniwrapper.Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(new com.jniwrapper.Pointer(ret));
		com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
		function.invoke(pp_ret,p_param);

		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved =(ret.acReserved.getValue().toCharArray());
		retval.value.acStatus = (ret.acStatus.getValue().toCharArray());
		

		return retval;
	}
		/**
	 * Switch verify Domain ID 
	 *
	 * @param arg_ref
	 * @return the status
	 * @exception java.io.IOException
	 */
	public PStatus switchVerifyDomainID_1(Remote_SwitchCommonInput arg_ref) throws java.io.IOException {
			Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
			PStatus retval = new PStatus();
			retval.value = new Status();
			Status_jni ret = new Status_jni();
			copySwitchCommonInputJNIEntry(arg_ref,param);
		

		// The caller receives only the four Status fields, so any verification outcome must be
		// read from iStatus and acStatus.
		String name = "switchverifydomainid_1";
		name = updateFunctionName(name);
		com.jniwrapper.Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(new com.jniwrapper.Pointer(ret));
		com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
		function.invoke(pp_ret,p_param);

		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved =(ret.acReserved.getValue().toCharArray());
		retval.value.acStatus = (ret.acStatus.getValue().toCharArray());
		

		return retval;
	}

	/**
	 * Switch Add new user 
	 *
	 * @param arg_ref
	 * @return the status
	 * @exception java.io.IOException
	 */
	public PStatus switchAddNewUser_1(Remote_SwitchCommonInput arg_ref) throws java.io.IOException {
			Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
			PStatus retval = new PStatus();
			retval.value = new Status();
			Status_jni ret = new Status_jni();
			copySwitchCommonInputJNIEntry(arg_ref,param);
		

		// This follows the same sequence as the other switch methods and differs only in the name
		// string.
		String name = "switchaddnewuser_1";
		name = updateFunctionName(name);
		com.jniwrapper.Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(new com.jniwrapper.Pointer(ret));
		com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
		function.invoke(pp_ret,p_param);

		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved =(ret.acReserved.getValue().toCharArray());
		retval.value.acStatus = (ret.acStatus.getValue().toCharArray());
		

		return retval;
	}
	
	/**
	 * Switch Set IP address 
	 *
	 * @param arg_ref
	 * @return the status
	 * @exception java.io.IOException
	 */
	public PStatus switchSetIPAddress_1(Remote_SwitchCommonInput arg_ref) throws java.io.IOException {
			Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
			PStatus retval = new PStatus();
			retval.value = new Status();
			Status_jni ret = new Status_jni();
			copySwitchCommonInputJNIEntry(arg_ref,param);
		

		// This is the last switch method of the group and has the same call shape and the same
		// result fields.
		String name = "switchsetipaddress_1";
		name = updateFunctionName(name);
		com.jniwrapper.Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(new com.jniwrapper.Pointer(ret));
		com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
		function.invoke(pp_ret,p_param);

		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved =(ret.acReserved.getValue().toCharArray());
		retval.value.acStatus = (ret.acStatus.getValue().toCharArray());
		

		return retval;
	}
	
	/**
	 * Builds the native structure for createHBAVirtualPort_1 from a Java virtual-port description:
	 * the plain counters and options, the node and port names, the reserved fields and the nested
	 * security block.
	 */
	private void copyRemoteHBAVirtualPortInfoJNIEntry(RemoteHBAVirtualPortInfo source, RemoteHBAVirtualPortInfo_jni dest) {
		dest.iAdapterNumber.setValue(source.iAdapterNumber);
		dest.iAvailableVPorts.setValue(source.iAvailableVPorts);
		dest.iAvailableVSANs.setValue(source.iAvailableVSANs);
		dest.iOptions.setValue(source.iOptions);
		dest.isBound.setValue(source.isBound);
		dest.iUsedVPorts.setValue(source.iUsedVPorts);
		dest.iUsedVSANs.setValue(source.iUsedVSANs);
		dest.iVirtualPort.setValue(source.iVirtualPort);
		// Each loop runs over the Java array's length, so the native buffer must have at least
		// that many elements.
		for (int i = 0; i < source.acNodeName.length; i++) {
			// Masking keeps only the low eight bits of each Java char, so a char 0x01F4 is sent as
			// 0xF4.
			dest.acNodeName.setElement(i, new com.jniwrapper.Char((char)(source.acNodeName[i]&0xff)));
		}
		for (int i = 0; i < source.acPortName.length; i++) {
			dest.acPortName.setElement(i, new com.jniwrapper.Char((char)(source.acPortName[i]&0xff)));
		}
		// Reserved text is set as one string, unlike the names and password, which are written
		// element by element.
		dest.acReserved.setValue(new String(source.acReserved));
		dest.iReserved.setValue(source.iReserved);
		// source.security must be non-null. Its password uses the same low-byte masking as the
		// names.
		for (int i = 0; i < source.security.acPassword.length; i++) {
			dest.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(source.security.acPassword[i]&0xff)));
		}
		dest.security.iReserved.setValue(source.security.iReserved);
		dest.security.acReserved.setValue(new String(source.security.acReserved));
		// The link is set to zero, so the native side receives a single entry with no successor,
		// whatever source.pNextEntry holds.
		dest.pNextEntry.setValue(0L);
	}
	/**
	 * Sends one virtual-port description and returns the port number, the available and used port
	 * counts, the status code and the reserved fields; no status message is read back.
	 */
	public PRemoteHBAVirtualPortNumber createHBAVirtualPort_1(RemoteHBAVirtualPortInfo arg_ref) throws java.io.IOException {
			RemoteHBAVirtualPortInfo_jni param = new RemoteHBAVirtualPortInfo_jni();
			PRemoteHBAVirtualPortNumber retval = new PRemoteHBAVirtualPortNumber();
			retval.value = new RemoteHBAVirtualPortNumber();
			RemoteHBAVirtualPortNumber_jni ret = new RemoteHBAVirtualPortNumber_jni();
			copyRemoteHBAVirtualPortInfoJNIEntry(arg_ref,param);

		String name = "createhbavirtualport_1";
		name = updateFunctionName(name);
		com.jniwrapper.Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(new com.jniwrapper.Pointer(ret));
		com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
		function.invoke(pp_ret,p_param);

		// The result comes from a RemoteHBAVirtualPortNumber_jni, not a Status_jni, so only the
		// fields listed here reach the caller.
		retval.value.iVirtualPort = (int)ret.iVirtualPort.getValue();
		retval.value.iAvailableVPorts = (int)ret.iAvailableVPorts.getValue();
		retval.value.iUsedVPorts = (int)ret.iUsedVPorts.getValue();
		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved =(ret.acReserved.getValue().toCharArray());

		return retval;
	}
	
	/**
	 * Fills the native structure used by all six public methods that take a RemoteHBAVSANVPort:
	 * the adapter, port, SAN and status numbers plus the security block. source.security must be
	 * non-null, and password characters are masked to their low byte.
	 */
	private void copyRemoteHBAVSANVPortJNIEntry(RemoteHBAVSANVPort source, RemoteHBAVSANVPort_jni dest) {
		dest.iAdapterNumber.setValue(source.iAdapterNumber);
		dest.iVirtualPort.setValue(source.iVirtualPort);
		dest.iVirtualSAN.setValue(source.iVirtualSAN);
		dest.iStatus.setValue(source.iStatus);
		for (int i = 0; i < source.security.acPassword.length; i++) {
			dest.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(source.security.acPassword[i]&0xff)));
		}
		dest.security.iReserved.setValue(source.security.iReserved);
		dest.security.acReserved.setValue(new String(source.security.acReserved));
		dest.acReserved.setValue(new String(source.acReserved));
		dest.iReserved.setValue(source.iReserved);
	}
	/**
	 * Reads back the status code and message before the reserved fields; these are the same four
	 * fields the switch methods read, in a different order.
	 */
	public PStatus deleteHBAVirtualPort_1(RemoteHBAVSANVPort arg_ref) throws java.io.IOException {
			RemoteHBAVSANVPort_jni param = new RemoteHBAVSANVPort_jni();
			PStatus retval = new PStatus();
			retval.value = new Status();
			Status_jni ret = new Status_jni();
			copyRemoteHBAVSANVPortJNIEntry(arg_ref,param);
		

		String name = "deletehbavirtualport_1";
		name = updateFunctionName(name);
		com.jniwrapper.Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(new com.jniwrapper.Pointer(ret));
		com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
		function.invoke(pp_ret,p_param);

		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.acStatus =(ret.acStatus.getValue().toCharArray());
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved =(ret.acReserved.getValue().toCharArray());
		

		return retval;
	}
	
	/**
	 * Reads one native virtual-port entry into a Java node, then follows pNextEntry recursively.
	 * For example, a native chain of three entries becomes three linked Java nodes whose last
	 * pNextEntry is null. Each entry adds one stack frame, so the recursion depth equals the chain
	 * length.
	 */
	private void copyRemoteHBAVirtualPortInfo(RemoteHBAVirtualPortInfo_jni source, RemoteHBAVirtualPortInfo dest) {
		dest.iAdapterNumber = (int)source.iAdapterNumber.getValue();
		dest.iAvailableVPorts = (int)source.iAvailableVPorts.getValue();
		dest.iAvailableVSANs = (int)source.iAvailableVSANs.getValue();
		dest.iUsedVPorts = (int)source.iUsedVPorts.getValue();
		dest.iUsedVSANs = (int)source.iUsedVSANs.getValue();
		dest.iVirtualPort = (int)source.iVirtualPort.getValue();
		dest.iOptions = (int)source.iOptions.getValue();
		dest.isBound = (int)source.isBound.getValue();
		// The loop writes into dest's existing acNodeName, so that array must be at least as long
		// as the native buffer. Masking with 0xff turns the byte -12 into char 244 rather than the
		// sign-extended 0xFFF4.
		byte[] bNodeName = source.acNodeName.getBytes();
		for (int i = 0; i < bNodeName.length; i++) {
			dest.acNodeName[i] = (char)(bNodeName[i]&0xff);
		}
		// The port name follows the same length and masking rule as the node name.
		byte[] bPortName = source.acPortName.getBytes();
		for (int i = 0; i < bPortName.length; i++) {
			dest.acPortName[i] = (char)(bPortName[i]&0xff);
		}
		dest.iReserved = (int)source.iReserved.getValue();
		dest.acReserved =(source.acReserved.getValue().toCharArray());

		// Both a null Java link and a native null pointer end the chain with dest.pNextEntry set
		// to null.
		RemoteHBAVirtualPortInfo_jni pEntry = null;
		if(null!=source.pNextEntry && !source.pNextEntry.isNull()) {
			// Once asTypedPointer is given a pointer to the fresh structure, pEntry is read as the
			// next native entry and becomes the source for the next level of recursion.
			source.pNextEntry.asTypedPointer(new com.jniwrapper.Pointer(pEntry = new RemoteHBAVirtualPortInfo_jni()));
			if(null == pEntry)
				return;

			// A Java node is allocated only when a native successor exists.
			dest.pNextEntry = new RemoteHBAVirtualPortInfo();
			pEntry.pNextEntryCache = pEntry;
			copyRemoteHBAVirtualPortInfo(pEntry, dest.pNextEntry);

		}else
		{
			dest.pNextEntry = null;
		}
	
	}
	
	/**
	 * Reads one virtual-SAN entry. The entry may own a chain of virtual ports through
	 * pVirtualPort, copied with copyRemoteHBAVirtualPortInfo, and the next SAN is then reached
	 * through pNextEntry. The result is a list of SANs, each carrying its own port list.
	 */
	private void copyRemoteVirtualSANInfo(RemoteVirtualSANInfo_jni source, RemoteVirtualSANInfo dest) {
		dest.iAdapterNumber = (int)source.iAdapterNumber.getValue();
		dest.iAvailableVPorts = (int)source.iAvailableVPorts.getValue();
		dest.iAvailableVSANs = (int)source.iAvailableVSANs.getValue();
		dest.iUsedVPorts = (int)source.iUsedVPorts.getValue();
		dest.iUsedVSANs = (int)source.iUsedVSANs.getValue();
		dest.iVirtualPort = (int)source.iVirtualPort.getValue();
		dest.iVirtualSAN = (int)source.iVirtualSAN.getValue();
		dest.iReserved = (int)source.iReserved.getValue();
		dest.acReserved =(source.acReserved.getValue().toCharArray());

		// Ports are copied before the SAN successor, so one SAN's whole port chain is built before
		// recursion moves to the next SAN.
		RemoteHBAVirtualPortInfo_jni pEntry = null;
		if(null!=source.pVirtualPort && !source.pVirtualPort.isNull()) {
			source.pVirtualPort.asTypedPointer(new com.jniwrapper.Pointer(pEntry = new RemoteHBAVirtualPortInfo_jni()));
			if(null != pEntry) {
				dest.pVirtualPort = new RemoteHBAVirtualPortInfo();
				pEntry.pNextEntryCache = pEntry;
				copyRemoteHBAVirtualPortInfo(pEntry, dest.pVirtualPort);
			}

		}else
		{
			// When there is no native port chain, the Java node is left with a null port list.
			dest.pVirtualPort = null;
		}
		
		// A separate variable is used here because this link points to a SAN entry, not a port
		// entry.
		RemoteVirtualSANInfo_jni lEntry = null;
		if(null!=source.pNextEntry && !source.pNextEntry.isNull()) {
			source.pNextEntry.asTypedPointer(new com.jniwrapper.Pointer(lEntry = new RemoteVirtualSANInfo_jni()));
			if(null == lEntry)
				return;

			dest.pNextEntry = new RemoteVirtualSANInfo();
			lEntry.pNextEntryCache = lEntry;
			copyRemoteVirtualSANInfo(lEntry, dest.pNextEntry);

		}else
		{
			dest.pNextEntry = null;
		}
	
	}
	
	/**
	 * Copies the list header, meaning the status block and the reserved fields, then passes the
	 * first SAN entry to copyRemoteVirtualSANInfo. dest.status must already exist, because its
	 * fields are assigned directly.
	 */
	private void copyRemoteVSANInfoList(RemoteVSANInfoList_jni source, RemoteVSANInfoList dest) {
		dest.status.iStatus = (int)source.status.iStatus.getValue();
		dest.status.acStatus =(source.status.acStatus.getValue().toCharArray());
		dest.status.iReserved = (int)source.status.iReserved.getValue();
		dest.status.acReserved =(source.status.acReserved.getValue().toCharArray());
		dest.iReserved = (int)source.iReserved.getValue();
		dest.acReserved =(source.acReserved.getValue().toCharArray());
		
		RemoteVirtualSANInfo_jni lEntry = null;
		// A null head link leaves dest.pNextEntry null, so an empty native list gives the caller
		// no SAN nodes rather than an empty placeholder.
		if(null!=source.pNextEntry && !source.pNextEntry.isNull()) {
			source.pNextEntry.asTypedPointer(new com.jniwrapper.Pointer(lEntry = new RemoteVirtualSANInfo_jni()));
			if(null == lEntry)
				return;

			dest.pNextEntry = new RemoteVirtualSANInfo();
			lEntry.pNextEntryCache = lEntry;
			copyRemoteVirtualSANInfo(lEntry, dest.pNextEntry);

		}else
		{
			dest.pNextEntry = null;
		}
	
	}
	
	
	/**
	 * Unlike the other methods, this one returns a tree rebuilt by copyRemoteVSANInfoList instead
	 * of a flat set of fields.
	 */
	public PRemoteVSANInfoList getVirtualSANInfo_1(RemoteHBAVSANVPort arg_ref) throws java.io.IOException {
			RemoteHBAVSANVPort_jni param = new RemoteHBAVSANVPort_jni();
			PRemoteVSANInfoList retval = new PRemoteVSANInfoList();
			retval.value = new RemoteVSANInfoList();
			RemoteVSANInfoList_jni ret = new RemoteVSANInfoList_jni();
			copyRemoteHBAVSANVPortJNIEntry(arg_ref,param);

		String name = "getvirtualsaninfo_1";
		name = updateFunctionName(name);
		com.jniwrapper.Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(new com.jniwrapper.Pointer(ret));
		com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
		function.invoke(pp_ret,p_param);

		// Every structure reachable from ret is copied into new Java objects here, so the returned
		// value holds no reference to ret or its linked entries.
		copyRemoteVSANInfoList(ret,retval.value);

		return retval;
	}
	
	/**
	 * Returns the SAN number, the available and used SAN counts, the status code and the reserved
	 * fields. Like createHBAVirtualPort_1, it reads no status message.
	 */
	public PRemoteVirtualSANNumber createVirtualSAN_1(RemoteHBAVSANVPort arg_ref) throws java.io.IOException {
			RemoteHBAVSANVPort_jni param = new RemoteHBAVSANVPort_jni();
			PRemoteVirtualSANNumber retval = new PRemoteVirtualSANNumber();
			retval.value = new RemoteVirtualSANNumber();
			RemoteVirtualSANNumber_jni ret = new RemoteVirtualSANNumber_jni();
			copyRemoteHBAVSANVPortJNIEntry(arg_ref,param);

		String name = "createvirtualsan_1";
		name = updateFunctionName(name);
		com.jniwrapper.Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(new com.jniwrapper.Pointer(ret));
		com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
		function.invoke(pp_ret,p_param);

		// Each count is narrowed from the native integer to int, the same way as in
		// createHBAVirtualPort_1.
		retval.value.iVirtualSAN = (int)ret.iVirtualSAN.getValue();
		retval.value.iAvailableVSANs = (int)ret.iAvailableVSANs.getValue();
		retval.value.iUsedVSANs = (int)ret.iUsedVSANs.getValue();
		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved =(ret.acReserved.getValue().toCharArray());

		return retval;
	}
	
	
	/**
	 * Uses the same input helper and status read-back as deleteHBAVirtualPort_1; only the resolved
	 * name differs.
	 */
	public PStatus deleteVirtualSAN_1(RemoteHBAVSANVPort arg_ref) throws java.io.IOException {
			RemoteHBAVSANVPort_jni param = new RemoteHBAVSANVPort_jni();
			PStatus retval = new PStatus();
			retval.value = new Status();
			Status_jni ret = new Status_jni();
			copyRemoteHBAVSANVPortJNIEntry(arg_ref,param);
		

		String name = "deletevirtualsan_1";
		name = updateFunctionName(name);
		com.jniwrapper.Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(new com.jniwrapper.Pointer(ret));
		com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
		function.invoke(pp_ret,p_param);

		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.acStatus =(ret.acStatus.getValue().toCharArray());
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved =(ret.acReserved.getValue().toCharArray());
		

		return retval;
	}
	
	/**
	 * The port and SAN numbers both travel in the single RemoteHBAVSANVPort parameter, together
	 * with the security block.
	 */
	public PStatus bindHBAVPortToVSAN_1(RemoteHBAVSANVPort arg_ref) throws java.io.IOException {
			RemoteHBAVSANVPort_jni param = new RemoteHBAVSANVPort_jni();
			PStatus retval = new PStatus();
			retval.value = new Status();
			Status_jni ret = new Status_jni();
			copyRemoteHBAVSANVPortJNIEntry(arg_ref,param);
		

		String name = "bindhbavporttovsan_1";
		name = updateFunctionName(name);
		com.jniwrapper.Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(new com.jniwrapper.Pointer(ret));
		com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
		function.invoke(pp_ret,p_param);

		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.acStatus =(ret.acStatus.getValue().toCharArray());
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved =(ret.acReserved.getValue().toCharArray());
		

		return retval;
	}
	
	/**
	 * Has the same call shape and status read-back as bindHBAVPortToVSAN_1; only the resolved
	 * native name differs.
	 */
	public PStatus unbindHBAVPortFromVSAN_1(RemoteHBAVSANVPort arg_ref) throws java.io.IOException {
			RemoteHBAVSANVPort_jni param = new RemoteHBAVSANVPort_jni();
			PStatus retval = new PStatus();
			retval.value = new Status();
			Status_jni ret = new Status_jni();
			copyRemoteHBAVSANVPortJNIEntry(arg_ref,param);
		

		String name = "unbindhbavportfromvsan_1";
		name = updateFunctionName(name);
		com.jniwrapper.Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		com.jniwrapper.Pointer pp_ret = new com.jniwrapper.Pointer(new com.jniwrapper.Pointer(ret));
		com.jniwrapper.Pointer p_param = new com.jniwrapper.Pointer(param);
		function.invoke(pp_ret,p_param);

		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.acStatus =(ret.acStatus.getValue().toCharArray());
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved =(ret.acReserved.getValue().toCharArray());
		

		return retval;
	}
}
