/*
 * Bridges RPC-style request objects to functions in a native library reached through JNIWrapper.
 * Each public method converts its Java argument into a matching _jni structure, looks up a named
 * function in m_Library, invokes it with a pointer to that structure plus a pointer-to-pointer for
 * the result, then copies the result fields into a fresh Java holder. Private helpers do the
 * conversions, walking linked chains recursively (QoS entries, firmware data chunks, LUN name
 * lists). m_Library is shared by every call and must be assigned before any public method runs.
 * Every native name first passes through updateFunctionName, and every function gets the same
 * calling convention value.
 */
package com.rennemex.qms.hba.smis;

import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.jni.LUN_PERSISTENT_NAME_LIST_jni;
import com.rennemex.qms.hba.jni.OptionROMData_jni;
import com.rennemex.qms.hba.jni.REMOTE_FW_TABLE_jni;
import com.rennemex.qms.hba.jni.REMOTE_MENLO_FW_DATA_jni;
import com.rennemex.qms.hba.jni.REMOTE_MENLO_MGT_jni;
import com.rennemex.qms.hba.jni.REMOTE_SERDES_TABLE_jni;
import com.rennemex.qms.hba.jni.RPCString_jni;
import com.rennemex.qms.hba.jni.RemoteQoS_jni;
import com.rennemex.qms.hba.jni.Status_jni;
import com.rennemex.qms.hba.rpc.LUN_PERSISTENT_NAME_LIST;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.PRPCString;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.P_REMOTE_FW_TABLE;
import com.rennemex.qms.hba.rpc.P_REMOTE_SERDES_TABLE;
import com.rennemex.qms.hba.rpc.REMOTE_FW_TABLE;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_FW_DATA;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.REMOTE_SERDES_TABLE;
import com.rennemex.qms.hba.rpc.RPCString;
import com.rennemex.qms.hba.rpc.RemoteQoS;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.util.Trace;

import java.io.IOException;

public class qlremote_smis 
{
    /**
     * Library that every public method resolves its native function from; it starts as null, so
     * calling any public method before it is assigned throws NullPointerException at getFunction.
     */
    Library m_Library = null;
    
    /**
     * Copies a Java RemoteQoS into its native-layout twin, field by field, including the nested
     * security and status blocks. A non-null pQoS link is followed by recursion, so a chain of any
     * length is rebuilt as a chain of _jni structs; a chain that loops back on itself would
     * recurse without end.
     */
    private void copyRemoteQoSJNIEntry(RemoteQoS source_qos,RemoteQoS_jni remote_qos_jni)
    {
        RemoteQoS aEntry = null;
        RemoteQoS_jni ajniEntry = null;
        
        remote_qos_jni.iAdapterNumber.setValue(source_qos.iAdapterNumber);
        remote_qos_jni.iType.setValue(source_qos.iType);
        remote_qos_jni.iTypeValue.setValue(source_qos.iTypeValue);
        remote_qos_jni.iQoSValue.setValue(source_qos.iQoSValue);
        remote_qos_jni.iQoSTypeValue.setValue(source_qos.iQoSTypeValue);
        remote_qos_jni.iReserved.setValue(source_qos.iReserved);
        remote_qos_jni.acReserved.setValue((new String(source_qos.acReserved)));
        if(source_qos.pQoS != null)
        {
            // For a linked entry, a new _jni struct is allocated and its address is written into
            // the parent's pQoS slot before the recursive fill. The struct's fields are reached
            // through the same object afterwards, so filling it after linking is fine.
            aEntry = source_qos.pQoS;
            ajniEntry = new RemoteQoS_jni();
            Pointer ptr = new Pointer(ajniEntry);
            ptr.asVoidPointer(remote_qos_jni.pQoS);
            // The raw address in pQoS holds no Java reference, so the child struct is also kept in
            // pQoSCache to stay reachable for as long as the parent is.
            remote_qos_jni.pQoSCache = ajniEntry;
            copyRemoteQoSJNIEntry(aEntry , ajniEntry);            
        }
        else
        {
            // A zero address marks the end of the chain for the native side.
            remote_qos_jni.pQoS.setValue(0L);
        }
                
        // the password bytes are passed element by element through the array
        for (int i = 0; i < source_qos.security.acPassword.length; i++) 
        {
            // Masking keeps only the low eight bits of each element. For example, a byte -1
            // becomes char 255 rather than 0xFFFF.
            remote_qos_jni.security.acPassword.setElement(i,new Char((char)(source_qos.security.acPassword[i]&0xff)));
        }
        remote_qos_jni.security.iReserved.setValue(source_qos.security.iReserved);
        remote_qos_jni.security.acReserved.setValue((new String(source_qos.security.acReserved)));
        
        remote_qos_jni.status.iStatus.setValue(source_qos.status.iStatus);
        remote_qos_jni.status.iReserved.setValue(source_qos.status.iReserved);
        remote_qos_jni.status.acReserved.setValue((new String(source_qos.status.acReserved)));
        remote_qos_jni.status.acStatus.setValue((new String(source_qos.status.acStatus)));        
    }

    
    /**
     * Sends one QoS update request and returns only the status the native function reports. The
     * whole pQoS chain is converted before the call, so the native side sees every linked entry.
     */
    public PStatus updateQoS_1(RemoteQoS arg_ref) throws IOException {           
            RemoteQoS_jni param = new RemoteQoS_jni();
            PStatus retval  = new PStatus();
            retval.value = new Status();
            Status_jni ret = new Status_jni();
            copyRemoteQoSJNIEntry(arg_ref,param); //get the param in proper format.
            
            String name = "updateqos_1";

            name = updateFunctionName(name);

            Function function = m_Library.getFunction(name);
 	    // The same convention value is used for every native call in this class.
 	    function.setCallingConvention((byte) 1);

            // The result argument is a pointer to a pointer to ret. After invoke, the status is
            // read straight from ret's fields.
            Pointer pp_ret = new Pointer(new Pointer(ret));
            Pointer p_param = new Pointer(param);

            function.invoke(pp_ret, p_param);
            
            // The status is copied back field by field into a new Status, so the returned object
            // does not share state with the native struct.
            retval.value.iStatus = (int)ret.iStatus.getValue();
            retval.value.acStatus = ret.acStatus.getValue().toCharArray();
            retval.value.iReserved = (int)ret.iReserved.getValue();
            retval.value.acReserved = ret.acReserved.getValue().toCharArray();
            
            return retval;
        }

    /**
     * Asks the native side for a properties-file string keyed by arg_ref.Name. It returns the
     * string it gets back in Name, together with the nested status and the reserved fields.
     */
    public PRPCString getStringFromPropertiesFile_1(RPCString arg_ref) throws IOException {
            RPCString_jni param = new RPCString_jni();
            PRPCString retval  = new PRPCString();
            retval.value = new RPCString();
            RPCString_jni ret = new RPCString_jni();
            
            String name = "getstringfrompropertiesfile_1";

            name = updateFunctionName(name);

            Function function = m_Library.getFunction(name);

            function.setCallingConvention((byte) 1);

            Pointer p_param = new Pointer(param);
            Pointer pp_ret = new Pointer(new Pointer(ret));

            // trim drops leading and trailing characters at or below a space, which includes NUL
            // padding. A Name of "key\0\0" is therefore sent as "key".
            param.acName.setValue((new String(arg_ref.Name)).trim());
            param.iReserved.setValue(arg_ref.iReserved);
            param.acReserved.setValue((new String(arg_ref.acReserved)));            
            
            // The pointers were built before the fields were set. They wrap the param object
            // itself, so the values written afterwards are what the native function reads.
            function.invoke(pp_ret, p_param);
            
            retval.value.Name = ret.acName.getValue().toCharArray();
            
            retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
            retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
            retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
            retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
            
            retval.value.iReserved = (int)ret.iReserved.getValue();
            retval.value.acReserved = ret.acReserved.getValue().toCharArray();

            return retval;
        }

    /**
     * Sends the same name/reserved triple as the getter, but through a different native function,
     * and returns only a Status. Nothing from the request is read back.
     */
    public PStatus setStringIntoPropertiesFile_1(RPCString arg_ref) throws IOException {

            System.out.println("The string passed as parameter to setter method is: " + arg_ref.Name);
            
            RPCString_jni param = new RPCString_jni();
            PStatus retval  = new PStatus();
            retval.value = new Status();
            Status_jni ret = new Status_jni();
            
            String name = "setstringintopropertiesfile_1";

            name = updateFunctionName(name);

            Function function = m_Library.getFunction(name);

            function.setCallingConvention((byte) 1);

            Pointer p_param = new Pointer(param);
            Pointer pp_ret = new Pointer(new Pointer(ret));

            // The name is trimmed the same way as in getStringFromPropertiesFile_1, so surrounding
            // padding never reaches the native side.
            param.acName.setValue((new String(arg_ref.Name)).trim());
            param.iReserved.setValue(arg_ref.iReserved);
            param.acReserved.setValue((new String(arg_ref.acReserved)));            
            
            function.invoke(pp_ret, p_param);            
            
            retval.value.iStatus = (int)ret.iStatus.getValue();
            retval.value.iReserved = (int)ret.iReserved.getValue();
            retval.value.acReserved = ret.acReserved.getValue().toCharArray();
            retval.value.acStatus = ret.acStatus.getValue().toCharArray();

            return retval;
        }

    /**
     * Fetches the firmware table for the adapter number arg. It copies the status and iSize, then
     * follows the OptionROMData pointer when one is present. OptionROMData ends up null on every
     * path where the pointer is absent, zero or cannot be resolved.
     */
    public P_REMOTE_FW_TABLE getFWTable_1(int arg) throws IOException {
            Int param = new Int();
            P_REMOTE_FW_TABLE retval  = new P_REMOTE_FW_TABLE();
            retval.value = new REMOTE_FW_TABLE();
            REMOTE_FW_TABLE_jni ret = new REMOTE_FW_TABLE_jni();
            
            String name = "getfwtable_1";

            name = updateFunctionName(name);

            Function function = m_Library.getFunction(name);

            function.setCallingConvention((byte) 1);

            Pointer p_param = new Pointer(param);
            Pointer pp_ret = new Pointer(new Pointer(ret));

            // The int is wrapped in a native Int and passed by address, like every other argument
            // here.
            param.setValue(arg);
            
            function.invoke(pp_ret, p_param);
            
            retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
            retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
            retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
            retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
            
            retval.value.iSize = (int)ret.iSize.getValue();
            
            OptionROMData_jni aEntry = null;
            // Three guards must all pass: the pointer field exists, it is not flagged null, and
            // its raw address is nonzero. A zero address skips straight to the final else.
            if(ret.OptionROMData != null && !ret.OptionROMData.isNull() && (long)ret.OptionROMData.getValue() != 0)
            {                
                Pointer initNode = new Pointer(new OptionROMData_jni() );
                
                try
                {
                    // asTypedPointer retypes the untyped address as a pointer to
                    // OptionROMData_jni, so initNode's referenced object reads the native data at
                    // that address.
                    ret.OptionROMData.asTypedPointer(initNode);                    
                }
                catch(Exception ex)
                {                
                    // On a conversion failure, initNode is cleared so the check below falls
                    // through to the null branch. No exception escapes to the caller.
                    retval.value.OptionROMData = null;
                    initNode = null;
                }
                
                if(initNode != null && !initNode.isNull())
    {
    	aEntry = (OptionROMData_jni)initNode.getReferencedObject();                
    
                    if(aEntry != null)
                    {
                        retval.value.OptionROMData = new OptionROMData();
                        // Only a successfully read struct produces a Java OptionROMData;
                        // copyOptionROMDataEntry fills it from the native entry.
                        copyOptionROMDataEntry(aEntry,retval.value.OptionROMData);
                    }                
                }
                else
    {
                    retval.value.OptionROMData = null;
                }
}   
            else
{
                retval.value.OptionROMData = null;                
}   

            return retval;
    }
    
    /**
     * Same shape as getFWTable_1 but calls the serdes-table function. It copies status and iSize,
     * then resolves the table's OptionROMData pointer with the same three guards and the same null
     * fallback on any failure.
     */
    public P_REMOTE_SERDES_TABLE getSerdesTable_1(int arg) throws IOException {
            Int param = new Int();
            P_REMOTE_SERDES_TABLE retval  = new P_REMOTE_SERDES_TABLE();
            retval.value = new REMOTE_SERDES_TABLE();
            REMOTE_SERDES_TABLE_jni ret = new REMOTE_SERDES_TABLE_jni();
            
            String name = "getserdestable_1";

            name = updateFunctionName(name);

            Function function = m_Library.getFunction(name);

            function.setCallingConvention((byte) 1);

            Pointer p_param = new Pointer(param);
            Pointer pp_ret = new Pointer(new Pointer(ret));

            param.setValue(arg);
            
            function.invoke(pp_ret, p_param);
            
            retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
            retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
            retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
            retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
            
            retval.value.iSize = (int)ret.iSize.getValue();
            
            OptionROMData_jni aEntry = null;
            // A zero or null address leaves OptionROMData null without any native read.
            if(ret.OptionROMData != null && !ret.OptionROMData.isNull() && (long)ret.OptionROMData.getValue() != 0)
            {                
                Pointer initNode = new Pointer(new OptionROMData_jni() );
                
                try
                {
                    ret.OptionROMData.asTypedPointer(initNode);                    
                }
                catch(Exception ex)
                {                
                    retval.value.OptionROMData = null;
                    // A failed retyping clears initNode and yields a null OptionROMData rather
                    // than an exception.
                    initNode = null;
                }
                
                if(initNode != null && !initNode.isNull())
    {
                    aEntry = (OptionROMData_jni)initNode.getReferencedObject();                
                    
                    if(aEntry != null)
                    {
                        retval.value.OptionROMData = new OptionROMData();
                        copyOptionROMDataEntry(aEntry,retval.value.OptionROMData);
                    }                
                }
                else
    				{
                    retval.value.OptionROMData = null;
				}
                
            }   
            else
    {
                retval.value.OptionROMData = null;                
    }   
            
            return retval;
        }

    /**
     * Copies a native LUN persistent-name list into Java objects, in the opposite direction from
     * the other copy helpers. It follows next pointers recursively, so the Java chain gets one
     * node per native node and the recursion depth equals the list length.
     */
    private void copyLUN_PERSISTENT_NAME_LIST(LUN_PERSISTENT_NAME_LIST_jni listInfo_jni, LUN_PERSISTENT_NAME_LIST listInfo)
    {
        // The name arrives as raw bytes, and each byte is stored as a char.
        byte[] bData = listInfo_jni.acLunName.getBytes();

        for (int i = 0; i < bData.length; i++)
            {
            listInfo.acLunName[i] = (char)bData[i];

            }
        
        LUN_PERSISTENT_NAME_LIST_jni aEntry = null;
        
        // The same three-part guard as the option ROM pointer. A missing, null-flagged or zero
        // next address ends the Java chain with next set to null.
        if(listInfo_jni.next != null && !listInfo_jni.next.isNull() && (long)listInfo_jni.next.getValue() != 0) 
            {
                            
            Pointer nextEntryPointer = new Pointer(new LUN_PERSISTENT_NAME_LIST_jni());
            
            try
                    {
                listInfo_jni.next.asTypedPointer(nextEntryPointer);
                    }
                    catch (Exception ex)
                    {
            // A failed retyping is logged, and the chain is cut at this node instead of aborting
            // the whole copy.
            Trace.warn("Got Exception:  " + ex.toString() + ".");
            ex.printStackTrace();
            nextEntryPointer = null;
        }
            
            if(nextEntryPointer != null && !nextEntryPointer.isNull())
        {
                aEntry = (LUN_PERSISTENT_NAME_LIST_jni)nextEntryPointer.getReferencedObject();                
                
                if(aEntry != null)
        {
                    listInfo.next = new LUN_PERSISTENT_NAME_LIST();
                    // A new Java node is created only when the native node was read, then filled
                    // by the same method.
                    copyLUN_PERSISTENT_NAME_LIST(aEntry, listInfo.next);
                }
                else
        {
                    listInfo.next = null;
        }
            }
            else
            {
                listInfo.next = null;
            }
        }
        else
        {
            listInfo.next = null;
        }
    }
    
    /**
     * Builds the native form of a firmware-data chain. Each node's type, size, data bytes and
     * reserved fields are copied, then a non-null next is followed recursively; the last node gets
     * a zero next address. arg_ref must not be null, since its fields are read first.
     */
    private void copyREMOTE_MENLO_FW_DATA_JNIEntry(REMOTE_MENLO_FW_DATA arg_ref,REMOTE_MENLO_FW_DATA_jni remote_Menlo_Fw_Data_jni)
    {
        REMOTE_MENLO_FW_DATA aEntry = null;
        REMOTE_MENLO_FW_DATA_jni ajniEntry = null;
        
        remote_Menlo_Fw_Data_jni.iType.setValue(arg_ref.iType);
        remote_Menlo_Fw_Data_jni.iSize.setValue(arg_ref.iSize);
        
        for (int i = 0; i < arg_ref.data.length; i++)
        {
            // Each data element keeps only its low eight bits, the same masking used for
            // passwords.
            remote_Menlo_Fw_Data_jni.data.setElement(i, new Char((char)(arg_ref.data[i] & 0x00FF)) );
        }
        
        remote_Menlo_Fw_Data_jni.iReserved.setValue(arg_ref.iReserved);
        remote_Menlo_Fw_Data_jni.acReserved.setValue((new String(arg_ref.acReserved)));
        
        if(arg_ref.next != null)
        {
            aEntry = arg_ref.next;
            ajniEntry = new REMOTE_MENLO_FW_DATA_jni();
            Pointer ptr = new Pointer(ajniEntry);
            // The new node's address goes into the parent's next slot. pNextCache holds the Java
            // object, because the raw address does not keep it reachable.
            ptr.asVoidPointer(remote_Menlo_Fw_Data_jni.next);
            remote_Menlo_Fw_Data_jni.pNextCache = ajniEntry;
            copyREMOTE_MENLO_FW_DATA_JNIEntry(aEntry , ajniEntry);
        }
        else
        {
            // Zero terminates the chain on the native side.
            remote_Menlo_Fw_Data_jni.next.setValue(0L);
        }        
    }
    
    /**
     * Converts a Menlo management request. The adapter, iParam, reserved fields and password are
     * always copied. The public Menlo methods never set iParam themselves, so the caller's value
     * decides which request block reaches the native side.
     */
    private void copyREMOTE_MENLO_MGTJNIEntry(REMOTE_MENLO_MGT arg_ref,REMOTE_MENLO_MGT_jni remote_Menlo_Mgt_jni)
    {
        remote_Menlo_Mgt_jni.iAdapter.setValue(arg_ref.iAdapter);
        remote_Menlo_Mgt_jni.iParam.setValue(arg_ref.iParam);
        remote_Menlo_Mgt_jni.iReserved.setValue(arg_ref.iReserved);
        remote_Menlo_Mgt_jni.acReserved.setValue((new String(arg_ref.acReserved)));
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
            remote_Menlo_Mgt_jni.security.acPassword.setElement(i,new Char((char)(arg_ref.security.acPassword[i]&0xff)));
        }
        remote_Menlo_Mgt_jni.security.iReserved.setValue(arg_ref.security.iReserved);
        remote_Menlo_Mgt_jni.security.acReserved.setValue((new String(arg_ref.security.acReserved)));

        // which block is copied depends on the iParam value
        if (arg_ref.iParam == 1)
             {
                // With iParam 1 only the reset block is filled. A value outside 1 to 4 copies none
                // of the four blocks, leaving them as the new _jni object holds them.
                remote_Menlo_Mgt_jni.MenloReset.Flags.setValue(arg_ref.MenloReset.Flags);
                remote_Menlo_Mgt_jni.MenloReset.Reserved.setValue(arg_ref.MenloReset.Reserved);
                remote_Menlo_Mgt_jni.MenloReset.iReserved.setValue(arg_ref.MenloReset.iReserved);
                remote_Menlo_Mgt_jni.MenloReset.acReserved.setValue((new String(arg_ref.MenloReset.acReserved)));            
        }        
        else if(arg_ref.iParam == 2)
                    {                    
            remote_Menlo_Mgt_jni.MenloGetFwVer.FwVersion.setValue(arg_ref.MenloGetFwVer.FwVersion);
            remote_Menlo_Mgt_jni.MenloGetFwVer.iReserved.setValue(arg_ref.MenloGetFwVer.iReserved);
            remote_Menlo_Mgt_jni.MenloGetFwVer.acReserved.setValue((new String(arg_ref.MenloGetFwVer.acReserved)));
                    }
        else if(arg_ref.iParam == 3)
                        {                        
            remote_Menlo_Mgt_jni.MenloUpdateFw.ExchgAddr.setValue(arg_ref.MenloUpdateFw.ExchgAddr);
            remote_Menlo_Mgt_jni.MenloUpdateFw.Flags.setValue(arg_ref.MenloUpdateFw.Flags);
            remote_Menlo_Mgt_jni.MenloUpdateFw.FwVersion.setValue(arg_ref.MenloUpdateFw.FwVersion);
            remote_Menlo_Mgt_jni.MenloUpdateFw.RelOffset.setValue(arg_ref.MenloUpdateFw.RelOffset);
            remote_Menlo_Mgt_jni.MenloUpdateFw.Reserved.setValue(arg_ref.MenloUpdateFw.Reserved);
            remote_Menlo_Mgt_jni.MenloUpdateFw.SegCount.setValue(arg_ref.MenloUpdateFw.SegCount);
            remote_Menlo_Mgt_jni.MenloUpdateFw.SeqSize.setValue(arg_ref.MenloUpdateFw.SeqSize);
            remote_Menlo_Mgt_jni.MenloUpdateFw.TotalSize.setValue(arg_ref.MenloUpdateFw.TotalSize);
            // The embedded FwImage struct is cached before it is filled, mirroring how chained
            // nodes are kept referenced.
            remote_Menlo_Mgt_jni.MenloUpdateFw.pNextCache = remote_Menlo_Mgt_jni.MenloUpdateFw.FwImage;
            // The firmware chain is converted in place into the embedded FwImage struct, with
            // later chunks hanging off its next pointers. arg_ref.MenloUpdateFw.FwImage must be
            // non-null, since the copy reads its fields at once.
            copyREMOTE_MENLO_FW_DATA_JNIEntry(arg_ref.MenloUpdateFw.FwImage, remote_Menlo_Mgt_jni.MenloUpdateFw.FwImage);
            remote_Menlo_Mgt_jni.MenloUpdateFw.iReserved.setValue(arg_ref.MenloUpdateFw.iReserved);
            remote_Menlo_Mgt_jni.MenloUpdateFw.acReserved.setValue((new String(arg_ref.MenloUpdateFw.acReserved)));            
                        }
        else if(arg_ref.iParam == 4)
                            {
            remote_Menlo_Mgt_jni.MenloManageInfo.Operation.setValue(arg_ref.MenloManageInfo.Operation);
            remote_Menlo_Mgt_jni.MenloManageInfo.Reserved.setValue(arg_ref.MenloManageInfo.Reserved);
            remote_Menlo_Mgt_jni.MenloManageInfo.TotalByteCount.setValue(arg_ref.MenloManageInfo.TotalByteCount);
            
            // The data bytes are masked to eight bits, the same way as firmware chunks.
            for (int i = 0; i < arg_ref.MenloManageInfo.DataBytes.length; i++)
            {
                remote_Menlo_Mgt_jni.MenloManageInfo.DataBytes.setElement(i, new Char((char)(arg_ref.MenloManageInfo.DataBytes[i] & 0x00FF)) );
            }
            
            // All three parameter sub-blocks (config, info, memory) are copied unconditionally,
            // whatever Parameters.iParam holds, so the native side receives every one of them.
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.iParam.setValue(arg_ref.MenloManageInfo.Parameters.iParam);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.iReserved.setValue(arg_ref.MenloManageInfo.Parameters.iReserved);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.acReserved.setValue((new String(arg_ref.MenloManageInfo.Parameters.acReserved)));
            
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.config_param.ConfigParamData0.setValue(arg_ref.MenloManageInfo.Parameters.config_param.ConfigParamData0);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.config_param.ConfigParamData1.setValue(arg_ref.MenloManageInfo.Parameters.config_param.ConfigParamData1);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.config_param.ConfigParamID.setValue(arg_ref.MenloManageInfo.Parameters.config_param.ConfigParamID);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.config_param.iReserved.setValue(arg_ref.MenloManageInfo.Parameters.config_param.iReserved);

            for (int i = 0; i < arg_ref.MenloManageInfo.Parameters.config_param.acReserved.length; i++)
            {
                remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.config_param.acReserved.setElement(i, new Char((char)(arg_ref.MenloManageInfo.Parameters.config_param.acReserved[i] & 0x00FF)) );
            }

            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.info_param.InfoContext.setValue(arg_ref.MenloManageInfo.Parameters.info_param.InfoContext);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.info_param.InfoDataType.setValue(arg_ref.MenloManageInfo.Parameters.info_param.InfoDataType);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.info_param.iReserved.setValue(arg_ref.MenloManageInfo.Parameters.info_param.iReserved);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.info_param.Reserved.setValue(arg_ref.MenloManageInfo.Parameters.info_param.Reserved);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.info_param.acReserved.setValue((new String(arg_ref.MenloManageInfo.Parameters.info_param.acReserved)));
            
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.memory_param.iReserved.setValue(arg_ref.MenloManageInfo.Parameters.memory_param.iReserved);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.memory_param.Reserved2.setValue(arg_ref.MenloManageInfo.Parameters.memory_param.Reserved2);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.memory_param.Reserved3.setValue(arg_ref.MenloManageInfo.Parameters.memory_param.Reserved3);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.memory_param.StartingAddr.setValue(arg_ref.MenloManageInfo.Parameters.memory_param.StartingAddr);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.memory_param.acReserved.setValue((new String(arg_ref.MenloManageInfo.Parameters.memory_param.acReserved)));
            
            remote_Menlo_Mgt_jni.MenloManageInfo.iReserved.setValue(arg_ref.MenloManageInfo.iReserved);
            remote_Menlo_Mgt_jni.MenloManageInfo.acReserved.setValue((new String(arg_ref.MenloManageInfo.acReserved)));
                            }
    }            
    
    /**
     * Sends a Menlo management request to the reset function and returns the reported status.
     * Which request block is filled depends on arg_ref.iParam, as set by the caller.
     */
    public PStatus resetMenlo_1(REMOTE_MENLO_MGT arg_ref) throws IOException {
            REMOTE_MENLO_MGT_jni param = new REMOTE_MENLO_MGT_jni();
            PStatus retval  = new PStatus();
            retval.value = new Status();
            Status_jni ret = new Status_jni();

            String name = "resetmenlo_1";

            name = updateFunctionName(name);
            
            // The request is converted after the name lookup string is prepared but before the
            // call. Only the invoke needs the converted struct.
            copyREMOTE_MENLO_MGTJNIEntry(arg_ref,param);

            Function function = m_Library.getFunction(name);

            function.setCallingConvention((byte) 1);

            Pointer p_param = new Pointer(param);
            Pointer pp_ret = new Pointer(new Pointer(ret));

            function.invoke(pp_ret, p_param);
            
            retval.value.iStatus = (int)ret.iStatus.getValue();
            retval.value.iReserved = (int)ret.iReserved.getValue();
            retval.value.acReserved = ret.acReserved.getValue().toCharArray();
            retval.value.acStatus = ret.acStatus.getValue().toCharArray();
            
            return retval;
    }

    /**
     * Sends a Menlo request to the firmware-version function and returns only the status. Nothing
     * is read back from param, so any version information has to travel in the status fields.
     */
    public PStatus getMenloFWVersion_1(REMOTE_MENLO_MGT arg_ref) throws IOException {
            REMOTE_MENLO_MGT_jni param = new REMOTE_MENLO_MGT_jni();
            PStatus retval  = new PStatus();
            retval.value = new Status();
            Status_jni ret = new Status_jni();

            String name = "getmenlofwversion_1";

            name = updateFunctionName(name);

            copyREMOTE_MENLO_MGTJNIEntry(arg_ref,param);
            
            Function function = m_Library.getFunction(name);

            function.setCallingConvention((byte) 1);

            Pointer p_param = new Pointer(param);
            Pointer pp_ret = new Pointer(new Pointer(ret));

            function.invoke(pp_ret, p_param);
            
            retval.value.iStatus = (int)ret.iStatus.getValue();
            retval.value.iReserved = (int)ret.iReserved.getValue();
            
            // Unlike the other methods, acReserved is copied byte by byte into the existing array.
            // This relies on new Status() supplying an acReserved at least as long as the returned
            // bytes; a shorter or missing array throws.
            byte[] bData = ret.acReserved.getValue().getBytes();

            for (int i = 0; i < bData.length; i++)
                {
                retval.value.acReserved[i] = (char)bData[i];
                }

            retval.value.acStatus = ret.acStatus.getValue().toCharArray();
            
            return retval;
    }

    /**
     * Sends a Menlo request to the firmware-update function. With iParam 3 the whole FwImage chain
     * is converted first, then the status is copied back as in the other calls.
     */
    public PStatus updateMenloFW_1(REMOTE_MENLO_MGT arg_ref) throws IOException {
            REMOTE_MENLO_MGT_jni param = new REMOTE_MENLO_MGT_jni();
            PStatus retval  = new PStatus();
            retval.value = new Status();
            Status_jni ret = new Status_jni();

            String name = "updatemenlofw_1";

            name = updateFunctionName(name);

            // The copy must finish before invoke, since the native function reads the firmware
            // chain through the addresses written during conversion.
            copyREMOTE_MENLO_MGTJNIEntry(arg_ref,param);
            
            Function function = m_Library.getFunction(name);

            function.setCallingConvention((byte) 1);

            Pointer p_param = new Pointer(param);
            Pointer pp_ret = new Pointer(new Pointer(ret));

            function.invoke(pp_ret, p_param);
            
            retval.value.iStatus = (int)ret.iStatus.getValue();
            retval.value.iReserved = (int)ret.iReserved.getValue();
            retval.value.acReserved = ret.acReserved.getValue().toCharArray();
            retval.value.acStatus = ret.acStatus.getValue().toCharArray();
            
            return retval;
    }

};
