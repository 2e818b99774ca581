/*
 * Bridges RPC-style management requests to a native library through JNIWrapper. Each public call
 * copies the RPC request into a JNI structure, looks up a native function by name in m_Library,
 * invokes it with a pointer to that structure, and copies the native response structure into a
 * freshly built RPC response. Every call reads the shared m_Library field, so it must hold a
 * loaded library before any request. cleanup and finalize set it to null, after which the request
 * methods fail with a NullPointerException. The DCBX path also follows an optional nested pointer
 * and yields a null DCBXData when that pointer is empty or unreadable.
 */
package com.rennemex.qms.hba.smis;
import com.jniwrapper.Function;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.jni.DCBXData_jni;
import com.rennemex.qms.hba.jni.DCBXRequest_jni;
import com.rennemex.qms.hba.jni.DCBXResponse_jni;
import com.rennemex.qms.hba.jni.FCoERequest_jni;
import com.rennemex.qms.hba.jni.FCoEResponse_jni;
import com.rennemex.qms.hba.jni.REMOTE_MENLO_MGT_jni;
import com.rennemex.qms.hba.rpc.DCBXData;
import com.rennemex.qms.hba.rpc.DCBXRequest;
import com.rennemex.qms.hba.rpc.DCBXResponse;
import com.rennemex.qms.hba.rpc.FCoERequest;
import com.rennemex.qms.hba.rpc.FCoEResponse;
import com.rennemex.qms.hba.rpc.PDCBXResponse;
import com.rennemex.qms.hba.rpc.PFCoEResponse;
import com.rennemex.qms.hba.rpc.P_REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MGT;
import com.rennemex.util.Trace;

import java.io.IOException;

/*
 * Wrappers around the native remote management library. The remote
 * management and DCBX/FCoE calls copy request and response data between the
 * RPC types and their JNI counterparts, invoke the native library functions,
 * and release the library on cleanup.
 */
public class qlremote_smis {

    /**
     * Handle to the loaded native library shared by every call; null until assigned, and null
     * again after cleanup or finalize.
     */
    Library m_Library = null;

    /**
     * Copies the native management structure field by field into the RPC form, narrowing each JNI
     * integer with a cast. The DataBytes and config_param.acReserved arrays in dest must already
     * exist and be at least as long as their native buffers, since the loops index them by the
     * source length.
     */
    private void copyREMOTE_MENLO_MGT (REMOTE_MENLO_MGT_jni source, REMOTE_MENLO_MGT dest)
    {
	int i;
	byte [] bData = null;

	dest.iAdapter = (int)source.iAdapter.getValue();
	dest.iParam = (int)source.iParam.getValue();
	dest.iReserved = (int)source.iReserved.getValue();
	dest.acReserved =source.acReserved.getValue().toCharArray();
	dest.MenloManageInfo.iReserved = (int)source.MenloManageInfo.iReserved.getValue();
	// Operation, Reserved and TotalByteCount go through int and then short, so values above 32767
	// wrap: a TotalByteCount of 40000 arrives as -25536.
	dest.MenloManageInfo.Operation = (short)((int)source.MenloManageInfo.Operation.getValue());
	dest.MenloManageInfo.Reserved = (short)((int)source.MenloManageInfo.Reserved.getValue());
	dest.MenloManageInfo.TotalByteCount = (short)((int)source.MenloManageInfo.TotalByteCount.getValue());
	dest.MenloManageInfo.acReserved =source.MenloManageInfo.acReserved.getValue().toCharArray();

	bData = source.MenloManageInfo.DataBytes.getBytes();
	for (i = 0; i < bData.length; i++) {
	    dest.MenloManageInfo.DataBytes[i] = bData[i];
	}

	dest.MenloManageInfo.Parameters.iParam = (int)source.MenloManageInfo.Parameters.iParam.getValue();
	dest.MenloManageInfo.Parameters.iReserved = (int)source.MenloManageInfo.Parameters.iReserved.getValue();
	dest.MenloManageInfo.Parameters.acReserved =source.MenloManageInfo.Parameters.acReserved.getValue().toCharArray();

	dest.MenloManageInfo.Parameters.config_param.ConfigParamData0 = (int)source.MenloManageInfo.Parameters.config_param.ConfigParamData0.getValue();
	dest.MenloManageInfo.Parameters.config_param.ConfigParamData1 = (int)source.MenloManageInfo.Parameters.config_param.ConfigParamData1.getValue();
	dest.MenloManageInfo.Parameters.config_param.ConfigParamID = (int)source.MenloManageInfo.Parameters.config_param.ConfigParamID.getValue();
	dest.MenloManageInfo.Parameters.config_param.iReserved = (int)source.MenloManageInfo.Parameters.config_param.iReserved.getValue();

	bData = source.MenloManageInfo.Parameters.config_param.acReserved.getBytes();
	for (i = 0; i < bData.length; i++) {
	    // Masking with 0xff keeps each byte in 0..255, so a byte of -56 becomes char 200 instead
	    // of the sign-extended 0xFFC8.
	    dest.MenloManageInfo.Parameters.config_param.acReserved[i] = (char)(bData[i] & 0xff);
	}

	dest.MenloManageInfo.Parameters.info_param.InfoContext= (int)source.MenloManageInfo.Parameters.info_param.InfoContext.getValue();
	dest.MenloManageInfo.Parameters.info_param.InfoDataType= (int)source.MenloManageInfo.Parameters.info_param.InfoDataType.getValue();
	dest.MenloManageInfo.Parameters.info_param.Reserved= (int)source.MenloManageInfo.Parameters.info_param.Reserved.getValue();
	dest.MenloManageInfo.Parameters.info_param.iReserved= (int)source.MenloManageInfo.Parameters.info_param.iReserved.getValue();
	dest.MenloManageInfo.Parameters.info_param.acReserved=source.MenloManageInfo.Parameters.info_param.acReserved.getValue().toCharArray();

	dest.MenloManageInfo.Parameters.memory_param.Reserved2= (int)source.MenloManageInfo.Parameters.memory_param.Reserved2.getValue();
	dest.MenloManageInfo.Parameters.memory_param.Reserved3= (int)source.MenloManageInfo.Parameters.memory_param.Reserved3.getValue();
	dest.MenloManageInfo.Parameters.memory_param.StartingAddr= (int)source.MenloManageInfo.Parameters.memory_param.StartingAddr.getValue();
	dest.MenloManageInfo.Parameters.memory_param.iReserved= (int)source.MenloManageInfo.Parameters.memory_param.iReserved.getValue();
	dest.MenloManageInfo.Parameters.memory_param.acReserved=source.MenloManageInfo.Parameters.memory_param.acReserved.getValue().toCharArray();
    }

    /**
     * Sends one management request. The argument is copied into a JNI structure, the name is
     * passed through updateFunctionName before lookup, and the native reply is copied into a new
     * P_REMOTE_MENLO_MGT whose value is allocated up front so the copy has a target.
     */
    public com.rennemex.qms.hba.rpc.P_REMOTE_MENLO_MGT mgtMenlo_1( com.rennemex.qms.hba.rpc.REMOTE_MENLO_MGT  arg_ref)
            throws java.io.IOException {

	REMOTE_MENLO_MGT_jni param = new REMOTE_MENLO_MGT_jni();
	P_REMOTE_MENLO_MGT retval = new P_REMOTE_MENLO_MGT();
	retval.value = new REMOTE_MENLO_MGT ();
	REMOTE_MENLO_MGT_jni ret = new REMOTE_MENLO_MGT_jni();

	String name = "mgtmenlo_1";

	name = updateFunctionName (name);

	copyREMOTE_MENLO_MGTJNIEntry (arg_ref, param);

	Function function = m_Library.getFunction(name);
	function.setCallingConvention((byte) 1);
	Pointer p_param = new Pointer(param);
	// The return slot is a pointer wrapping a pointer to ret, so the address the native function
	// returns is read as the response structure and its fields land in ret.
	Pointer pp_ret = new Pointer(new Pointer(ret));
	function.invoke(pp_ret, p_param);
	copyREMOTE_MENLO_MGT (ret, retval.value);

	return retval;
    }

    /**
     * Copies the scalar request fields, and the reserved characters turned into a String, into the
     * JNI request; no nested data is carried.
     */
    private void copyREMOTEDCBXRequestJNIEntry (DCBXRequest source, DCBXRequest_jni dest)
    {
	dest.iAdapter.setValue(source.iAdapter);
	dest.iSize.setValue(source.iSize);
	dest.iSequenceNumber.setValue(source.iSequenceNumber);
	dest.iReserved.setValue(source.iReserved);
	dest.acReserved.setValue(new String(source.acReserved));
    }


    /**
     * Fetches DCBX parameters for the adapter in the request. The response's DCBXData is
     * preallocated so the byte copy below has a target, and is replaced with null whenever the
     * native reply carries no readable data block.
     */
    public com.rennemex.qms.hba.rpc.PDCBXResponse getDCBXParameters_1(com.rennemex.qms.hba.rpc.DCBXRequest  arg_ref)
            throws java.io.IOException {
	int i;
	byte [] bData = null;

	DCBXRequest_jni param = new DCBXRequest_jni();
	PDCBXResponse retval = new PDCBXResponse();
	retval.value = new DCBXResponse();
	retval.value.DCBXData = new DCBXData();
	DCBXResponse_jni ret = new DCBXResponse_jni();

	String name = "getdcbxparameters_1";

	name = updateFunctionName (name);

	copyREMOTEDCBXRequestJNIEntry (arg_ref, param);

	Function function = m_Library.getFunction(name);
	function.setCallingConvention((byte) 1);
	Pointer p_param = new Pointer(param);
	// Same double-pointer return slot as in mgtMenlo_1, so the returned response structure is read
	// into ret.
	Pointer pp_ret = new Pointer(new Pointer(ret));
	function.invoke(pp_ret, p_param);

	retval.value.iSize = (int)ret.iSize.getValue();
	DCBXData_jni aEntry = null;
	// The nested data is read only when the native pointer field exists, is not null and holds a
	// nonzero address; otherwise DCBXData becomes null, so callers must check it before use.
	if ((ret.DCBXData != null) && !ret.DCBXData.isNull() &&
	    (ret.DCBXData.getValue() != 0)) {
	    Pointer nextEntryPointer = new Pointer(new DCBXData_jni());
	    // A failed conversion to the typed pointer is logged and not rethrown; the null checks
	    // that follow then decide whether any data is copied.
	    try {
		ret.DCBXData.asTypedPointer(nextEntryPointer);
	    } catch (Exception ex) {
		Trace.warn("Got Exception:  "+ex.toString()+".");
		ex.printStackTrace();
	    }
	    if ((nextEntryPointer != null) && !nextEntryPointer.isNull()) {
		aEntry = (DCBXData_jni)nextEntryPointer.getReferencedObject();
		
		if (aEntry != null) {
		    // The target data array must be at least as long as the native buffer, since the loop
		    // runs over the source length.
		    bData = aEntry.data.getBytes();
		    for (i = 0; i < bData.length; i++) {
			retval.value.DCBXData.data[i] = bData[i];
		    }
		    retval.value.DCBXData.iSize = (int)aEntry.iSize.getValue();
		} else {
		    retval.value.DCBXData = null;
		}
	    } else {
		retval.value.DCBXData = null;
	    }
	} else {
	    retval.value.DCBXData = null;
	}

	// Reserved and status fields are copied whatever happened to DCBXData, so the status is
	// available even when no data block came back.
	retval.value.iReserved = (int)ret.iReserved.getValue();
	retval.value.acReserved = ret.acReserved.getValue().toCharArray();
	retval.value.status.iStatus= (int)ret.status.iStatus.getValue();
	retval.value.status.iReserved= (int)ret.status.iReserved.getValue();
	retval.value.status.acReserved=ret.status.acReserved.getValue().toCharArray();
	retval.value.status.acStatus=ret.status.acStatus.getValue().toCharArray();

	return retval;
    }

    /**
     * Same field mapping as the DCBX request copy, applied to the FCoE request type.
     */
    private void copyREMOTEFCoERequestJNIEntry (FCoERequest source, FCoERequest_jni dest)
    {
	dest.iAdapter.setValue(source.iAdapter);
	dest.iSize.setValue(source.iSize);
	dest.iSequenceNumber.setValue(source.iSequenceNumber);
	dest.iReserved.setValue(source.iReserved);
	dest.acReserved.setValue(new String(source.acReserved));
    }


    /**
     * Fetches FCoE parameters with the same lookup and invoke sequence as the DCBX call. It then
     * copies the fcoeData block, which is read directly from ret rather than through a nested
     * pointer, so no null handling is done here.
     */
    public com.rennemex.qms.hba.rpc.PFCoEResponse getFCoEParameters_1(com.rennemex.qms.hba.rpc.FCoERequest  arg_ref)
	throws java.io.IOException {
	int i;
	byte [] bData = null;

	FCoERequest_jni param = new FCoERequest_jni();
	PFCoEResponse retval = new PFCoEResponse();
	retval.value = new FCoEResponse();
	FCoEResponse_jni ret = new FCoEResponse_jni();

	String name = "getfcoeparameters_1";

	name = updateFunctionName (name);

	copyREMOTEFCoERequestJNIEntry (arg_ref, param);

	Function function = m_Library.getFunction(name);
	function.setCallingConvention((byte) 1);
	Pointer p_param = new Pointer(param);
	Pointer pp_ret = new Pointer(new Pointer(ret));
	function.invoke(pp_ret, p_param);

	retval.value.iSize = (int)ret.iSize.getValue();

	// The MAC bytes are masked to 0..255 so each char holds the raw octet value; a byte of -1
	// gives 255.
	bData = ret.fcoeData.acVNPortMAC.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acVNPortMAC[i] = (char)(bData[i] & 0xff);
	}

	retval.value.fcoeData.iAddressType= (int)ret.fcoeData.iAddressType.getValue();
	retval.value.fcoeData.iVLANID= (int)ret.fcoeData.iVLANID.getValue();

	retval.value.iReserved= (int)ret.iReserved.getValue();
	retval.value.acReserved=ret.acReserved.getValue().toCharArray();
	retval.value.fcoeData.iReserved= (int)ret.fcoeData.iReserved.getValue();
	retval.value.fcoeData.iReserved1= (int)ret.fcoeData.iReserved1.getValue();
	retval.value.fcoeData.iReserved2= (int)ret.fcoeData.iReserved2.getValue();
	retval.value.fcoeData.iReserved3= (int)ret.fcoeData.iReserved3.getValue();
	retval.value.fcoeData.iReserved4= (int)ret.fcoeData.iReserved4.getValue();
	retval.value.fcoeData.iReserved5= (int)ret.fcoeData.iReserved5.getValue();

	// These reserved arrays are cast without a mask, so a byte of -1 becomes char 0xFFFF. Each
	// target array must be at least as long as its native buffer.
	bData = ret.fcoeData.acReserved.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acReserved[i] = (char)bData[i];
	}

	bData = ret.fcoeData.acReserved1.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acReserved1[i] = (char)bData[i];
	}

	bData = ret.fcoeData.acReserved2.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acReserved2[i] = (char)bData[i];
	}

	bData = ret.fcoeData.acReserved3.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acReserved3[i] = (char)bData[i];
	}

	bData = ret.fcoeData.acReserved4.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acReserved4[i] = (char)bData[i];
	}

	bData = ret.fcoeData.acReserved5.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acReserved5[i] = (char)bData[i];
	}

	// Status fields come last and are copied the same way as in the DCBX response.
	retval.value.status.iStatus= (int)ret.status.iStatus.getValue();
	retval.value.status.iReserved= (int)ret.status.iReserved.getValue();
	retval.value.status.acReserved=ret.status.acReserved.getValue().toCharArray();
	retval.value.status.acStatus=ret.status.acStatus.getValue().toCharArray();

	return retval;
    }


    /**
     * Drops the library reference and requests a collection when this object is finalized. It
     * never invokes the native cleanup function; only cleanup does that.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(600, "In qlremote_jni.finalize");
        if (m_Library != null) {
            m_Library = null;
            System.gc();
        }
        super.finalize();
        Trace.traceAt(600, "Out qlremote_jni.finalize");
    }

    /**
     * Calls the native cleanup function with no arguments and no return slot, then drops the
     * library reference. Any exception is logged and swallowed. A second call finds m_Library
     * null, so getFunction throws a NullPointerException that is logged here rather than reaching
     * the caller.
     */
    public void cleanup() {
        try {
            String name;
            Trace.warn("***Cleanup Start");
            name = "cleanup";
            Function function = m_Library.getFunction(name);
            function.setCallingConvention((byte) 1);
            function.invoke(null);
            // Reached only after the native call returns, so an invoke that throws leaves
            // m_Library still set.
            if (m_Library != null) {
                m_Library = null;
                System.gc();
            }
            Trace.warn("***Cleanup Finished");            
        } catch (Exception ex) {
            Trace.warn("Got Exception:  "+ex.toString()+".");
            ex.printStackTrace();
        }
    }

}
