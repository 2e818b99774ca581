package com.rennemex.qms.hba.jni;
import com.jniwrapper.Function;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.rpc.AgentData;
import com.rennemex.qms.hba.rpc.AgentUpdateRequest;
import com.rennemex.qms.hba.rpc.DeviceReplacementRequest;
import com.rennemex.qms.hba.rpc.DriverData;
import com.rennemex.qms.hba.rpc.DriverData_V2;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2;
import com.rennemex.qms.hba.rpc.DriverVersionRequest;
import com.rennemex.qms.hba.rpc.FeatureGetEntry;
import com.rennemex.qms.hba.rpc.FeatureGetList;
import com.rennemex.qms.hba.rpc.FeatureGetRequest;
import com.rennemex.qms.hba.rpc.FeatureSetEntry;
import com.rennemex.qms.hba.rpc.FeatureSetRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.util.Trace;

import java.io.IOException;

/**
 * Marshals RPC request objects into native structs and calls the matching export of m_Library,
 * then copies the native status or feature list back into RPC result objects. Every public call
 * follows the same order: fill the native param, resolve the function by name through
 * updateFunctionName, set calling convention 1, invoke, then read ret.
 */
public class qlremote_jni
{

    /**
     * Kept in a field rather than a local, so the last V2 update request stays reachable after
     * updateDriver_V2_1 returns. Each call replaces it.
     */
    DriverUpdateRequest_V2_jni duparam_v2 = null;

    /**
     * Must be assigned before any public method runs, because every call uses it to look up its
     * function.
     */
    Library m_Library = null;
    
    /**
     * Builds a replacement request with separate native entries for the new and old device. Each
     * entry is linked into param through a void pointer.
     */
    public PStatus replaceDevice_1(DeviceReplacementRequest arg_ref) throws IOException
    {
        DeviceReplacementRequest_jni param = new DeviceReplacementRequest_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

        String name = "replacedevice_1" ;
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param); // get the pointer to param
        Pointer pp_ret = new Pointer(new Pointer(ret)); // get the pointer to the pointer to ret
        param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
        
        DeviceEntry_jni djniEntryNew = null;
		DeviceEntry_jni djniEntryOld = null;
        Pointer ptr = new Pointer( djniEntryNew  = new DeviceEntry_jni());
		ptr.asVoidPointer(param.newDevice);
        ptr = new Pointer( djniEntryOld  = new DeviceEntry_jni());
        ptr.asVoidPointer( param.oldDevice);

		copyDeviceJNIEntryNoList(arg_ref.newDevice, djniEntryNew);
        copyDeviceJNIEntryNoList(arg_ref.oldDevice, djniEntryOld);

        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
           param.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(arg_ref.security.acPassword[i] & 0xFF)));       
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved);
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        function.invoke(pp_ret, p_param);   
        
        // Native integer values are narrowed to int with a plain cast. A value above
        // Integer.MAX_VALUE wraps, so 0x80000000 becomes -2147483648.
        retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();
        return retval;
    }

    /**
     * Like duparam_v2, kept in a field so the last request struct stays referenced between calls.
     */
    DriverUpdateRequest_jni duparam = null;

    /**
     * Sends the driver data in one native call. iControl is always sent as 100, whatever arg_ref
     * holds.
     */
    public PStatus updateDriver_1(DriverUpdateRequest arg_ref) throws IOException
    {
		PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

        duparam = new DriverUpdateRequest_jni();
		duparam.acDriverName.setValue( new String(arg_ref.acDriverName));
        // Uses the same byte masking as the password: only the low 8 bits of each char reach
        // driverData.
        for (int i = 0; i < arg_ref.driverData.length; i++) 
        {
           duparam.driverData.setElement(i, new com.jniwrapper.Char((char)(arg_ref.driverData[i] & 0xFF)));       
        }
        duparam.iControl.setValue(100L);
        duparam.iSize.setValue(arg_ref.iSize);
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
           duparam.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(arg_ref.security.acPassword[i] & 0xFF)));       
        }
        duparam.security.iReserved.setValue(arg_ref.security.iReserved);
        duparam.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        duparam.iReserved.setValue(arg_ref.iReserved);
        duparam.acReserved.setValue(new String(arg_ref.acReserved));
        

        String name = "updatedriver_1" ;
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
		Pointer p_param = new Pointer(duparam); // get the pointer to param
        Pointer pp_ret = new Pointer(new Pointer(ret)); // get the pointer to the pointer to ret
		function.invoke( pp_ret, p_param);

	retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();

        return retval;
    }

    /**
     * The V2 request carries two separate DriverData_V2 chains, one for the driver and one for the
     * script. Each chain starts from its own head entry, linked by a void pointer.
     */
    public PStatus updateDriver_V2_1(DriverUpdateRequest_V2 arg_ref) throws IOException
    {
		PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
		duparam_v2 = new DriverUpdateRequest_V2_jni();
        duparam_v2.acDriverName.setValue( new String(arg_ref.acDriverName));
        duparam_v2.acScriptName.setValue( new String(arg_ref.acScriptName));
		DriverData_V2_jni aEntry = null;
		Pointer ptr = new Pointer( aEntry  = new DriverData_V2_jni() );
		ptr.asVoidPointer(duparam_v2.driverData);
		// arg_ref.DriverData and arg_ref.ScriptData must both be non-null, because the copy reads
		// their fields without a check.
		copyUpdateDriverV2JNIEntry(arg_ref.DriverData, aEntry);
		DriverData_V2_jni sEntry = null;
		Pointer sptr = new Pointer( sEntry  = new DriverData_V2_jni() );
		sptr.asVoidPointer(duparam_v2.scriptData);
		copyUpdateDriverV2JNIEntry(arg_ref.ScriptData, sEntry);
		// As in updateDriver_1, iControl is fixed at 100 and the request's own value is not sent.
		duparam_v2.iControl.setValue(100L);
		duparam_v2.iSize.setValue(arg_ref.iSize);

        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
           duparam_v2.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(arg_ref.security.acPassword[i] & 0xFF)));
        }
        duparam_v2.security.iReserved.setValue(arg_ref.security.iReserved);
        duparam_v2.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        duparam_v2.iReserved.setValue(arg_ref.iReserved);
        duparam_v2.acReserved.setValue(new String(arg_ref.acReserved));
        String name = "updatedriver_v2_1" ;
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(duparam_v2); // get the pointer to param
        Pointer pp_ret = new Pointer(new Pointer(ret)); // get the pointer to the pointer to ret
		function.invoke(pp_ret, p_param);   
        
        retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();
        return retval;
    }

	/**
	 * Copies an AgentData chain into native entries recursively, one AgentData_jni per Java node,
	 * so recursion depth equals chain length. The last native entry's next is written as 0, which
	 * ends the list for the native side.
	 */
	private void copyAgentDataJNIEntry(AgentData source, AgentData_jni dest)
	{
		dest.iType.setValue(source.iType);
		dest.iSize.setValue(source.iSize);
		for (int i = 0; i < source.data.length; i++) 
		{
			dest.data.setElement(i, new com.jniwrapper.Char((char)(source.data[i] & 0xFF)));
		}
		dest.iReserved.setValue(source.iReserved);
		dest.acReserved.setValue(new String(source.acReserved));
			
		AgentData aEntry = null;
		AgentData_jni ajniEntry = null;

		if (source.next != null)
		{
			aEntry = source.next;
			Pointer ptr = new Pointer( ajniEntry  = new AgentData_jni());
			ptr.asVoidPointer(dest.next);
			ajniEntry.pNextAgentDataCache  = ajniEntry; 
			copyAgentDataJNIEntry(aEntry, ajniEntry); 
		}
		else
		{
			dest.next.setValue(0L);
		}
	}

	/**
	 * Sends an agent request together with its AgentData chain. arg_ref.agentData must be
	 * non-null, since the copy reads it without a check.
	 */
	public PStatus getAgentVersion_1(AgentUpdateRequest arg_ref) throws IOException
	{
		PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
		AgentUpdateRequest_jni param= new AgentUpdateRequest_jni();
		String name = "getagentversion_1" ;
		name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		param.iControl.setValue(arg_ref.iControl); //iControl
		param.iSize.setValue(arg_ref.iSize);
		param.iReserved.setValue(arg_ref.iReserved);
		param.acReserved.setValue(new String(arg_ref.acReserved));
		param.acAgentName.setValue( new String(arg_ref.acAgentName));
			

		AgentData_jni ajniEntry = null;
		Pointer ptr = new Pointer( ajniEntry  = new AgentData_jni());
		ptr.asVoidPointer(param.agentData);
		copyAgentDataJNIEntry(arg_ref.agentData, ajniEntry);
		// Keeps the head native entry referenced from param while param.agentData holds only its
		// address.
		param.pNextAgentDataCache  = ajniEntry; 

        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
			param.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(arg_ref.security.acPassword[i] & 0xFF)));
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved);
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret)); 
		function.invoke(pp_ret, p_param);   

		retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();
		return retval;
	}
	
	/**
	 * Same marshalling as getAgentVersion_1, but for updateagent_1. Here the head entry is cached
	 * on param before the chain is copied. The result is the same, because the field only holds a
	 * reference.
	 */
	public PStatus updateAgent_1( AgentUpdateRequest arg_ref) throws IOException
    {
		PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

		AgentUpdateRequest_jni param= new AgentUpdateRequest_jni();
		String name = "updateagent_1" ;
		name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		param.iControl.setValue(arg_ref.iControl); //iControl
		param.iSize.setValue(arg_ref.iSize);
		param.iReserved.setValue(arg_ref.iReserved);
		param.acReserved.setValue(new String(arg_ref.acReserved));
		param.acAgentName.setValue( new String(arg_ref.acAgentName));
			

		AgentData_jni ajniEntry = null;
		Pointer ptr = new Pointer( ajniEntry  = new AgentData_jni());
		ptr.asVoidPointer(param.agentData);
		param.pNextAgentDataCache  = ajniEntry; 
		copyAgentDataJNIEntry(arg_ref.agentData, ajniEntry);

		
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
			param.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(arg_ref.security.acPassword[i] & 0xFF)));
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved);
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret)); 
		function.invoke(pp_ret, p_param);   

		retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();
		return retval;
	}

    /**
     * Walks a native FeatureGetEntry list into Java entries recursively and logs each entry's
     * brief description and current value. The walk ends at a missing, null or zero next pointer,
     * or when the next entry cannot be read.
     */
    private void copyFeatureGetEntry(FeatureGetEntry_jni source, FeatureGetEntry dest)
    {
        dest.iAttribute = (int)(source.iAttribute.getValue());
        dest.iCurrent = (int)(source.iCurrent.getValue());
        dest.iDefault = (int)(source.iDefault.getValue());
        dest.iFeature = (int)(source.iFeature.getValue());
        dest.iGroup = (int)(source.iGroup.getValue());
        dest.iMaximum = (int)(source.iMaximum.getValue());
        dest.iMinimum = (int)(source.iMinimum.getValue());
        dest.iOperation = (int)(source.iOperation.getValue());
        dest.iSize = (int)(source.iSize.getValue());
        dest.iVersion = (int)(source.iVersion.getValue());
        dest.acReserved = (source.acReserved.getValue()).toCharArray();
        dest.iReserved = (int)(source.iReserved.getValue());
		dest.acBriefDesc = (source.acBriefDesc.getValue()).toCharArray();
		Trace.warn("Got entry:  " + new String(dest.acBriefDesc) + ", Value:  " + dest.iCurrent + ".");		

		dest.status.iStatus = (int)(source.status.iStatus.getValue());
		dest.status.iReserved = (int)(source.status.iReserved.getValue());
		dest.status.acReserved = (source.status.acReserved.getValue()).toCharArray();
		dest.status.acStatus = (source.status.acStatus.getValue()).toCharArray();
		
		FeatureGetEntry_jni aEntry = null;

		// All three forms mean end of list: the field may be absent, flagged null, or hold address
		// 0.
		if (source.pNextEntry == null || source.pNextEntry.isNull() || source.pNextEntry.getValue() == 0L )
		{
			dest.pNextEntry = null; 

		}
		else
		{
			// Read the next entry through a typed pointer to a fresh native struct
			Pointer nextEntryPointer = new Pointer(new FeatureGetEntry_jni()) ;
			// A read failure is logged and not rethrown. The checks below then decide whether a
			// next entry is produced.
			try
			{ 
				source.pNextEntry.asTypedPointer(nextEntryPointer); 
			}
			catch (Exception ex)
			{
				Trace.warn("Got Exception:  " + ex.toString() + ".");
				ex.printStackTrace();
			}

			if (nextEntryPointer == null || nextEntryPointer.isNull())
			{
				dest.pNextEntry = null; 
			} 
			else  
			{
				aEntry = (FeatureGetEntry_jni)(nextEntryPointer.getReferencedObject());
				if (aEntry != null)
				{
					dest.pNextEntry = new FeatureGetEntry();
					aEntry.pNextCache = aEntry;
					copyFeatureGetEntry(aEntry, dest.pNextEntry);
				}
				else
				{
					dest.pNextEntry = null; 
				}
			}
		}
	}

    /**
     * Asks one adapter for its feature list. The first entry comes back in ret, and
     * copyFeatureGetEntry follows its chain into retval.value.
     */
    public FeatureGetList getFeatures_1(FeatureGetRequest arg_ref) throws IOException
    {
        FeatureGetRequest_jni param = new FeatureGetRequest_jni();
        FeatureGetList retval = new FeatureGetList();
		retval.value = new FeatureGetEntry();
        FeatureGetEntry_jni ret = new FeatureGetEntry_jni();
        param.iAdapter.setValue(arg_ref.iAdapter);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        String name = "getfeatures_1" ;
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param); // get the pointer to param
        Pointer pp_ret = new Pointer(new Pointer(ret)); // get the pointer to the pointer to ret
        function.invoke(pp_ret, p_param);   
		ret.pNextCache = ret;
        copyFeatureGetEntry(ret, retval.value );

        return retval;
    }

    /**
     * Copies a FeatureSetEntry chain into native entries recursively. Each native entry caches its
     * successor in pNextCache, so the successor stays referenced while pNextEntry holds only its
     * address. The last entry's pNextEntry is written as 0.
     */
    private void copySetFeatureJNIEntry(FeatureSetEntry source, FeatureSetEntry_jni dest)
    {
        dest.iCurrent.setValue(source.iCurrent);
        dest.iFeature.setValue(source.iFeature);
        dest.iOperation.setValue(source.iOperation);
        dest.iReserved.setValue(source.iReserved);
        dest.acReserved.setValue(new String(source.acReserved));

        FeatureSetEntry aEntry = null;
        FeatureSetEntry_jni ajniEntry = null;

        if (source.pNextEntry != null)
        {
            aEntry = source.pNextEntry;
			Pointer ptr  = new Pointer( ajniEntry = new FeatureSetEntry_jni());
			ptr.asVoidPointer( dest.pNextEntry);
            dest.pNextCache = ajniEntry;
            copySetFeatureJNIEntry(aEntry, ajniEntry); 
        }
        else
        {
            dest.pNextEntry.setValue(0L);
        }
    }


    /**
     * Sends feature changes for one adapter. arg_ref.pNextEntry must be non-null: the first entry
     * is always copied, so an empty list cannot be sent.
     */
    public PStatus setFeatures_1( FeatureSetRequest arg_ref) throws IOException
    {
        FeatureSetRequest_jni param = new FeatureSetRequest_jni();
		FeatureSetEntry_jni aEntry = null;
		Pointer ptr = new Pointer(aEntry = new FeatureSetEntry_jni());
		ptr.asVoidPointer(param.pNextEntry);
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

        param.iAdapter.setValue(arg_ref.iAdapter); //iAdapter
	
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
          param.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(arg_ref.security.acPassword[i] & 0xFF)));
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved); //iReserved
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        param.iReserved.setValue(arg_ref.iReserved); //iReserved
        param.acReserved.setValue(new String(arg_ref.acReserved));
		// Keeps the head native entry reachable from param, since pNextEntry stores only its
		// address.
		param.pNextCache = aEntry;

 		copySetFeatureJNIEntry(arg_ref.pNextEntry, aEntry);

        String name = "setfeatures_1" ;
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param); // get the pointer to param
        Pointer pp_ret = new Pointer(new Pointer(ret)); 
		function.invoke(pp_ret, p_param);   
        
        retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();
        return retval;
    }

    /**
     * Copies a DriverData chain into native entries recursively and caches each successor in
     * pNextCache. The last next is written as 0. Both data and acReserved are masked to the low
     * byte of each char.
     */
    private void copyGetDriverVersionJNIEntry(DriverData source, DriverData_jni dest)   
    {
        Trace.warn("Created DriverData.\n");
        dest.iSize.setValue(source.iSize);
        for (int i = 0; i < source.data.length; i++) 
        {
           dest.data.setElement(i, new com.jniwrapper.Char((char)(source.data[i] & 0xFF)));       
        }
        dest.iReserved.setValue(source.iReserved);
        for (int i = 0; i < source.acReserved.length; i++) 
        {
           dest.acReserved.setElement(i, new com.jniwrapper.Char((char)(source.acReserved[i] & 0xFF)));       
        }

        DriverData aEntry = null;
        DriverData_jni ajniEntry = null;
        if (source.next != null)
        {
            aEntry = source.next;
            Pointer ptr = new Pointer(ajniEntry = new DriverData_jni());
            ptr.asVoidPointer(dest.next);
            dest.pNextCache = ajniEntry;
            copyGetDriverVersionJNIEntry(aEntry, ajniEntry);
        }
        else
        {
            dest.next.setValue(0L); 
        }

    }

    /**
     * Requests a driver version. iControl is fixed at 100, and arg_ref.DriverData must be non-null
     * because its fields are copied without a check.
     */
    public PStatus getDriverVersion_1( DriverVersionRequest arg_ref ) throws IOException
    {
        DriverVersionRequest_jni param = new DriverVersionRequest_jni();
		DriverData_jni aEntry = null;
        Pointer ptr = new Pointer(aEntry = new DriverData_jni());
        ptr.asVoidPointer(param.DriverData);

        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

		param.acDriverName.setValue(new String(arg_ref.acDriverName));
		param.pNextCache = aEntry;
		copyGetDriverVersionJNIEntry(arg_ref.DriverData, aEntry);
        param.iControl.setValue(100L);
        param.iSize.setValue(arg_ref.iSize);
        param.iReserved.setValue(arg_ref.iReserved);
		param.acReserved.setValue(new String(arg_ref.acReserved));
        String name = "getdriverversion_1" ;
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);

		Pointer p_param = new Pointer(param); // get the pointer to param
        Pointer pp_ret = new Pointer(new Pointer(ret)); // get the pointer to the pointer to ret
		function.invoke( pp_ret, p_param);   

        retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();
        return retval;
    }

    /**
     * Does the same as copyGetDriverVersionJNIEntry, but for the V2 types, filling
     * DriverDataV2_jni entries.
     */
    private void copyGetDriverVersionJNIEntry_V2(DriverData_V2 source, DriverDataV2_jni dest)   
    {
        Trace.warn("Created DriverData.\n");
        dest.iSize.setValue(source.iSize);
        for (int i = 0; i < source.data.length; i++) 
        {
           dest.data.setElement(i, new com.jniwrapper.Char((char)(source.data[i] & 0xFF)));       
        }
        dest.iReserved.setValue(source.iReserved);
        for (int i = 0; i < source.acReserved.length; i++) 
        {
           dest.acReserved.setElement(i, new com.jniwrapper.Char((char)(source.acReserved[i] & 0xFF)));       
        }

        DriverData_V2 aEntry = null;
        DriverDataV2_jni ajniEntry = null;
        if (source.next != null)
        {
            aEntry = source.next;
            Pointer ptr = new Pointer(ajniEntry = new DriverDataV2_jni());
            ptr.asVoidPointer(dest.next);
            dest.pNextCache = ajniEntry;
            copyGetDriverVersionJNIEntry_V2(aEntry, ajniEntry);
		}
        else
        {
            dest.next.setValue(0L); 
        }

    }

    /**
     * Builds the DriverData_V2_jni chains used by updateDriver_V2_1. It uses the same recursion,
     * successor caching and zero terminator as the other driver copies.
     */
    private void copyUpdateDriverV2JNIEntry(DriverData_V2 source, DriverData_V2_jni dest)   
    {
        Trace.warn("Created DriverData.\n");
        dest.iSize.setValue(source.iSize);
        for (int i = 0; i < source.data.length; i++) 
        {
           dest.data.setElement(i, new com.jniwrapper.Char((char)(source.data[i] & 0xFF)));       
        }
        dest.iReserved.setValue(source.iReserved);
        for (int i = 0; i < source.acReserved.length; i++) 
        {
           dest.acReserved.setElement(i, new com.jniwrapper.Char((char)(source.acReserved[i] & 0xFF)));       
        }

        DriverData_V2 aEntry = null;
        DriverData_V2_jni ajniEntry = null;
        if (source.next != null)
        {
            aEntry = source.next;
            Pointer ptr = new Pointer(ajniEntry = new DriverData_V2_jni());
            ptr.asVoidPointer(dest.next);
            dest.pNextCache = ajniEntry;
            copyUpdateDriverV2JNIEntry(aEntry, ajniEntry);
		}
        else
        {
            dest.next.setValue(0L); 
        }

    }
    

} // qlremote_jni
