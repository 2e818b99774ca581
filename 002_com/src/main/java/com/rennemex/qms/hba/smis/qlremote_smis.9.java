/*
 * Wraps a set of native remote calls (agent version and update, feature get and set, driver
 * version, option ROM). Each public method follows the same order: copy the Java request into a
 * JNI structure, look up the native function by name in m_Library, invoke it, then copy the
 * returned structure back into Java objects. Linked lists go both ways. Java lists are copied into
 * newly allocated native entries chained through void pointers. Native lists are followed pointer
 * by pointer until a null or zero link, and turned into Java entries.
 */
package com.rennemex.qms.hba.smis;

import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.jni.AgentData_jni;
import com.rennemex.qms.hba.jni.AgentUpdateRequest_jni;
import com.rennemex.qms.hba.jni.DriverDataV2_jni;
import com.rennemex.qms.hba.jni.DriverData_V2_jni;
import com.rennemex.qms.hba.jni.DriverData_jni;
import com.rennemex.qms.hba.jni.DriverVersionRequestV2_jni;
import com.rennemex.qms.hba.jni.DriverVersionRequest_jni;
import com.rennemex.qms.hba.jni.FeatureGetEntry_jni;
import com.rennemex.qms.hba.jni.FeatureGetRequest_jni;
import com.rennemex.qms.hba.jni.FeatureSetEntry_jni;
import com.rennemex.qms.hba.jni.FeatureSetRequest_jni;
import com.rennemex.qms.hba.jni.OptionROMData_jni;
import com.rennemex.qms.hba.jni.OptionROMRequest_jni;
import com.rennemex.qms.hba.jni.OptionROMResponse_jni;
import com.rennemex.qms.hba.jni.Status_jni;
import com.rennemex.qms.hba.rpc.AgentUpdateRequest;
import com.rennemex.qms.hba.rpc.DriverData;
import com.rennemex.qms.hba.rpc.DriverData_V2;
import com.rennemex.qms.hba.rpc.DriverVersionRequest;
import com.rennemex.qms.hba.rpc.DriverVersionRequest_V2;
import com.rennemex.qms.hba.rpc.FeatureGetEntry;
import com.rennemex.qms.hba.rpc.FeatureGetList;
import com.rennemex.qms.hba.rpc.FeatureGetRequest;
import com.rennemex.qms.hba.rpc.FeatureSetEntry;
import com.rennemex.qms.hba.rpc.FeatureSetRequest;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.OptionROMResponse;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.util.Trace;

/**
 * Remote procedure wrappers that marshal agent, feature, driver version and
 * option ROM requests to native functions and copy the results back.
 */
public class qlremote_smis {
	
/**
 * The native library that every public method looks its function up in. It starts null and must be
 * assigned before any call, because each method calls getFunction on it without a check.
 */
Library m_Library = null;

/**
 * Sends an agent request and returns the status the native side reports. The request's agentData
 * goes into a separately allocated AgentData_jni that param.agentData points to, and the password
 * bytes are masked into the security block. The native return value is read through a double
 * pointer into a Status_jni, whose fields are copied into a new Status.
 */
public PStatus getAgentVersion_1(AgentUpdateRequest arg_ref ) throws java.io.IOException {
	        PStatus retval = new PStatus ();
		        retval.value = new Status();
			Status_jni ret = new Status_jni();
			AgentUpdateRequest_jni param = new AgentUpdateRequest_jni();
			String name = "getagentversion_1";
			// The lookup uses the name returned by updateFunctionName, not the literal above.
			name=updateFunctionName(name);
			Function function = m_Library.getFunction( name );
			function.setCallingConvention( (byte) 1 );
			param.iControl.setValue(arg_ref.iControl);
			param.iSize.setValue ( arg_ref.iSize );
			param.iReserved.setValue (arg_ref.iReserved);
			param.acReserved.setValue( new String( arg_ref.acReserved ));
			param.acAgentName.setValue(new String (arg_ref.acAgentName));
			AgentData_jni ajniEntry = null;
			// ptr wraps the new AgentData_jni, and asVoidPointer makes param.agentData refer to
			// it; pNextAgentDataCache also keeps a Java reference to that same structure.
			Pointer ptr=new Pointer( ajniEntry=new AgentData_jni() );
			ptr.asVoidPointer(param.agentData);
			copyAgentDataJNIEntry( arg_ref.agentData, ajniEntry);
			param.pNextAgentDataCache = ajniEntry;
			// Each password char is truncated to its low byte before being stored. For example
			// 0x0141 & 0x0ff gives 0x41. The loop writes one element per source char, so the
			// source array must not be longer than the native array.
			for (int i=0;i<arg_ref.security.acPassword.length;i++)
			{
				param.security.acPassword.setElement(i, new Char((char)(arg_ref.security.acPassword[i]&0x0ff)));
			}
			param.security.iReserved.setValue (arg_ref.security.iReserved);
			param.security.acReserved.setValue( new String( arg_ref.security.acReserved ));
			Pointer p_param = new Pointer(param);
			// The return slot is a pointer to a pointer to ret, so the structure the native
			// function returns is read into ret.
			Pointer pp_ret = new Pointer(new Pointer(ret));
			function.invoke(pp_ret,p_param);
			// The values are cast down to int. The reserved and status text come back as Strings
			// and are stored as char arrays.
			retval.value.iStatus = (int)ret.iStatus.getValue();
			retval.value.iReserved = (int)ret.iReserved.getValue();
			retval.value.acReserved = ret.acReserved.getValue().toCharArray();
			retval.value.acStatus = ret.acStatus.getValue().toCharArray();
			return retval;
}
/**
 * Builds the same request layout as getAgentVersion_1 but calls the update function. Here the
 * cache field is set before agentData is copied into the linked structure.
 */
public PStatus updateAgent_1( AgentUpdateRequest arg_ref) throws java.io.IOException
{
	PStatus retval = new PStatus();
	retval.value = new Status();
	Status_jni ret = new Status_jni();
	AgentUpdateRequest_jni param = new AgentUpdateRequest_jni();
	String name = "updateagent_1";
	name=updateFunctionName(name);
	Function function = m_Library.getFunction( name );
	function.setCallingConvention( (byte) 1 );
	param.iControl.setValue(arg_ref.iControl);
	param.iSize.setValue ( arg_ref.iSize );
	param.iReserved.setValue( arg_ref.iReserved );
	param.acReserved.setValue ( new String( arg_ref.acReserved ));
	param.acAgentName.setValue ( new String( arg_ref.acAgentName ));
	AgentData_jni ajniEntry = null;
	Pointer ptr = new Pointer ( ajniEntry = new AgentData_jni() ) ;
	ptr.asVoidPointer(param.agentData);
	param.pNextAgentDataCache=ajniEntry;
	copyAgentDataJNIEntry( arg_ref.agentData, ajniEntry );
	for ( int i=0; i < arg_ref.security.acPassword.length ; i++)
	{
		param.security.acPassword.setElement( i , new Char( (char)(arg_ref.security.acPassword[i]&0x0ff) ) );
	}
	param.security.iReserved.setValue ( arg_ref.security.iReserved );
	param.security.acReserved.setValue( new String( arg_ref.security.acReserved ));
	Pointer p_param=new Pointer( param );
	Pointer pp_ret=new Pointer(new Pointer(ret));
	function.invoke(pp_ret,p_param);
	retval.value.iStatus = (int)ret.iStatus.getValue();
	retval.value.iReserved = (int)ret.iReserved.getValue();
	retval.value.acReserved= ret.acReserved.getValue().toCharArray();
	retval.value.acStatus=ret.acStatus.getValue().toCharArray();
	return retval;
}
/**
 * Copies one native feature entry into dest and then follows pNextEntry recursively, so a native
 * list of three entries gives three chained Java entries. Recursion depth grows with the list
 * length. The nested status block is copied field by field.
 */
private void copyFeatureGetEntry(FeatureGetEntry_jni source, FeatureGetEntry dest)
	{
		dest.iAttribute = (int)source.iAttribute.getValue();
		dest.iCurrent = (int)source.iCurrent.getValue();
		dest.iDefault = (int)source.iDefault.getValue();
		dest.iFeature = (int)source.iFeature.getValue();
		dest.iGroup = (int)source.iGroup.getValue();
		dest.iMaximum= (int)source.iMaximum.getValue();
		dest.iMinimum=(int)source.iMinimum.getValue();
		dest.iOperation=(int)source.iOperation.getValue();
		dest.iSize=(int)source.iSize.getValue();
		dest.iVersion=(int)source.iVersion.getValue();
		dest.acReserved=source.acReserved.getValue().toCharArray();
		dest.iReserved=(int)source.iReserved.getValue();
		dest.acBriefDesc = source.acBriefDesc.getValue().toCharArray();
		// Logs each entry's brief description and current value as it is converted.
		Trace.warn( "Got entry:  " + new String( dest.acBriefDesc ) + ", Value:  " + dest.iCurrent + "." );
		dest.status.iStatus=(int)source.status.iStatus.getValue();
		dest.status.iReserved=(int)source.status.iReserved.getValue();
		dest.status.acReserved=source.status.acReserved.getValue().toCharArray();
		dest.status.acStatus=source.status.acStatus.getValue().toCharArray();
		FeatureGetEntry_jni aEntry = null;
		// Any of three conditions ends the list: a missing pointer field, a null pointer, or a
		// zero address. dest.pNextEntry is then left null.
		if ( (source.pNextEntry == null) || (source.pNextEntry.isNull() ) || (source.pNextEntry.getValue() == 0))
		{
			dest.pNextEntry = null;
		}
		else
		{
			Pointer nextEntryPointer = new Pointer( new FeatureGetEntry_jni() );
			try
			{
				// Reads the native address into a typed FeatureGetEntry_jni. If that fails, the
				// exception is logged and printed, and the Java list ends at this entry instead of
				// propagating.
				source.pNextEntry.asTypedPointer( nextEntryPointer );
			}
			catch ( Exception ex )
			{
				Trace.warn( "Got Exception:  " + ex.toString() + "." );
				ex.printStackTrace();
				dest.pNextEntry = null;
				return;
			}
			if ( ( nextEntryPointer != null ) && ( !nextEntryPointer.isNull() ) )
			{
				aEntry = (FeatureGetEntry_jni)nextEntryPointer.getReferencedObject();
				if ( aEntry != null )
				{
					dest.pNextEntry = new FeatureGetEntry();
					// The entry keeps a reference to itself in pNextCache before it is copied, the
					// same as the head entry in getFeatures_1.
					aEntry.pNextCache = aEntry;
					copyFeatureGetEntry( aEntry, dest.pNextEntry );
				}
				else
				{
					dest.pNextEntry = null;
				}

			}
			else
			{
				dest.pNextEntry = null;
			}
		}
	}
/**
 * Queries the features of one adapter. It returns the head of a Java linked list built from the
 * native entry list returned by the call. iAdapter and the reserved fields are the only inputs
 * taken from the request.
 */
public FeatureGetList getFeatures_1(FeatureGetRequest arg_ref) throws java.io.IOException
{
	FeatureGetRequest_jni param = new FeatureGetRequest_jni();
	FeatureGetList retval = new FeatureGetList();
	retval.value = new FeatureGetEntry();
	FeatureGetEntry_jni ret = new FeatureGetEntry_jni();
	param.iAdapter.setValue( arg_ref.iAdapter );
	param.iReserved.setValue( arg_ref.iReserved );
	param.acReserved.setValue( new String( arg_ref.acReserved ) );
	String name = "getfeatures_1";
  name=updateFunctionName(name);
	Function function = m_Library.getFunction( name );
	function.setCallingConvention( (byte) 1 );
	Pointer p_param = new Pointer( param );
	Pointer pp_ret = new Pointer( new Pointer( ret ) );
	function.invoke( pp_ret, p_param );
	// The head entry holds itself in pNextCache, then copyFeatureGetEntry walks the native chain
	// from it.
	ret.pNextCache = ret;
	copyFeatureGetEntry( ret, retval.value );
	return retval;
}
 /**
  * Copies a Java feature-set list into native entries, one node per call. For each non-null next
  * node, a new FeatureSetEntry_jni is created, dest.pNextEntry is pointed at it, pNextCache holds
  * it, and the call recurses. The last entry gets a zero link. source must not be null.
  */
 private void copySetFeatureJNIEntry( FeatureSetEntry source, FeatureSetEntry_jni dest )
	{
		dest.iCurrent.setValue( source.iCurrent );
		dest.iFeature.setValue( source.iFeature );
		dest.iOperation.setValue( source.iOperation );
		dest.iReserved.setValue( source.iReserved );
		dest.acReserved.setValue( new String( source.acReserved ));
		FeatureSetEntry aEntry = null;
		FeatureSetEntry_jni ajniEntry = null;
		if ( source.pNextEntry != null )
		{
			aEntry = source.pNextEntry;
			Pointer ptr = new Pointer( ajniEntry = new FeatureSetEntry_jni() );
			ptr.asVoidPointer( dest.pNextEntry );
			dest.pNextCache = ajniEntry;
			copySetFeatureJNIEntry( aEntry, ajniEntry );
		}
		else dest.pNextEntry.setValue( 0 );
	}
/**
 * Sends a feature-set request for one adapter. The first list entry is allocated up front and
 * linked through param.pNextEntry before the password, reserved fields and the rest of the list
 * are filled in. It returns the native status in the same way as the agent calls.
 */
public PStatus setFeatures_1(FeatureSetRequest arg_ref) throws java.io.IOException
{
		FeatureSetRequest_jni param = new FeatureSetRequest_jni();
		FeatureSetEntry_jni aEntry = null;
		Pointer ptr = new Pointer( aEntry = new FeatureSetEntry_jni() );
		ptr.asVoidPointer( param.pNextEntry );
		PStatus retval = new PStatus();
		retval.value = new Status();
		Status_jni ret = new Status_jni();
		param.iAdapter.setValue( arg_ref.iAdapter );
		for ( int i = 0; i < arg_ref.security.acPassword.length; i++ )
			param.security.acPassword.setElement( i, new Char( (char)(arg_ref.security.acPassword[i]&0x0ff) ) );
		param.security.iReserved.setValue( arg_ref.security.iReserved );
		param.security.acReserved.setValue( new String( arg_ref.security.acReserved ) );
		param.iReserved.setValue( arg_ref.iReserved );
		param.acReserved.setValue( new String( arg_ref.acReserved ) );
		param.pNextCache = aEntry;
		// arg_ref.pNextEntry is dereferenced by the copy, so the request must carry at least one
		// entry.
		copySetFeatureJNIEntry( arg_ref.pNextEntry, aEntry );
		String name = "setfeatures_1";
		name=updateFunctionName(name);
		Function function = m_Library.getFunction( name );
		function.setCallingConvention( (byte) 1 );
		Pointer p_param = new Pointer( param );
		Pointer pp_ret = new Pointer( new Pointer( ret ) );
		function.invoke( pp_ret, p_param );
		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
		return retval;
}
/**
 * Converts a Java DriverData chain into linked DriverData_jni nodes. Each node's data and
 * acReserved bytes are masked to their low byte. Each non-null next gets a new native node,
 * referenced by both dest.next and pNextCache. The final node's next is set to zero.
 */
private void copyGetDriverVersionJNIEntry( DriverData source, DriverData_jni dest )
	{
		Trace.warn( "Created DriverData.\n" );
		dest.iSize.setValue ( source.iSize );
		for ( int i = 0; i < source.data.length; i++ )
		{
			dest.data.setElement( i, new Char( (char)(source.data[i]&0x0ff) ) );
		}
		dest.iReserved.setValue( source.iReserved );
		for ( int i = 0; i < source.acReserved.length; i++ )
		{
			dest.acReserved.setElement( i, new Char( (char)(source.acReserved[i]&0x0ff) ) );
		}
		DriverData aEntry = null;
		DriverData_jni ajniEntry = null;
		if ( source.next != null )
		{
			aEntry = source.next;
			Pointer ptr = new Pointer( ajniEntry = new DriverData_jni() );
			ptr.asVoidPointer( dest.next );
			dest.pNextCache = ajniEntry;
			copyGetDriverVersionJNIEntry( aEntry, ajniEntry );
		}
		else dest.next.setValue( 0 );
	}
/**
 * Requests a driver version by driver name. The caller's DriverData chain is copied into native
 * nodes hung off param.DriverData, and only the returned status is copied back into Java.
 */
public PStatus getDriverVersion_1(DriverVersionRequest arg_ref) throws java.io.IOException
{
		DriverVersionRequest_jni param = new DriverVersionRequest_jni();
		DriverData_jni aEntry = null;
		Pointer ptr = new Pointer( aEntry = new DriverData_jni() );
		ptr.asVoidPointer( param.DriverData );
		PStatus retval = new PStatus();
		retval.value = new Status();
		Status_jni ret = new Status_jni();
		param.acDriverName.setValue( new String( arg_ref.acDriverName ) );
		param.pNextCache = aEntry;
		copyGetDriverVersionJNIEntry( arg_ref.DriverData, aEntry );
		// iControl is always sent as 0x064, whatever value the request object holds.
		param.iControl.setValue( 0x064);
		param.iSize.setValue( arg_ref.iSize );
		param.iReserved.setValue( arg_ref.iReserved );
		param.acReserved.setValue( new String( arg_ref.acReserved ) );
		String name = "getdriverversion_1";
		name=updateFunctionName(name);
		Function function = m_Library.getFunction( name );
		function.setCallingConvention( (byte) 1 );
		Pointer p_param = new Pointer( param );
		Pointer pp_ret = new Pointer( new Pointer( ret ) );
		function.invoke( pp_ret, p_param );
		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
		return retval;
}
/**
 * Same conversion as copyGetDriverVersionJNIEntry, applied to DriverData_V2 and DriverDataV2_jni
 * nodes. It also recurses once per following node and zeroes the last link.
 */
private void copyGetDriverVersionJNIEntry_V2( DriverData_V2 source, DriverDataV2_jni dest )
	{
		Trace.warn( "Created DriverData.\n" );
		dest.iSize.setValue ( source.iSize );
		for ( int i = 0; i < source.data.length; i++ )
		{
			dest.data.setElement( i, new Char( (char)(source.data[i]&0x0ff) ) );
		}
		dest.iReserved.setValue( source.iReserved );
		for ( int i = 0; i < source.acReserved.length; i++ )
		{
			dest.acReserved.setElement( i, new Char( (char)(source.acReserved[i]&0x0ff) ) );
		}
		DriverData_V2 aEntry = null;
		DriverDataV2_jni ajniEntry = null;
		if ( source.next != null )
		{
			aEntry = source.next;
			Pointer ptr = new Pointer( ajniEntry = new DriverDataV2_jni() );
			ptr.asVoidPointer( dest.next );
			dest.pNextCache = ajniEntry;
			copyGetDriverVersionJNIEntry_V2( aEntry, ajniEntry );
		}
		else dest.next.setValue( 0 );
	}
/**
 * Converts a DriverData_V2 chain into DriverData_V2_jni nodes. Unlike the other copiers, a null
 * source returns right after the log line and leaves dest unchanged. A non-null source is copied
 * byte-masked, and the next nodes are linked recursively.
 */
private void copyUpdateDriverV2JNIEntry( DriverData_V2 source, DriverData_V2_jni dest )
	{
		Trace.warn( "Created DriverData.\n" );
		if (source == null)return;
		dest.iSize.setValue ( source.iSize );
		for ( int i = 0; i < source.data.length; i++ )
		{
			dest.data.setElement( i, new Char( (char)((source.data[i]) & 0x0ff ))  );
		}
		dest.iReserved.setValue( source.iReserved );
		for ( int i = 0; i < source.acReserved.length; i++ )
		{
			dest.acReserved.setElement( i, new Char( (char)((source.acReserved[i])&0x0ff) ) );
		}
		DriverData_V2 aEntry = null;
		DriverData_V2_jni ajniEntry = null;
		if ( source.next != null )
		{
			aEntry = source.next;
			Pointer ptr = new Pointer( ajniEntry = new DriverData_V2_jni() );
			ptr.asVoidPointer( dest.next );
			dest.pNextCache = ajniEntry;
			copyUpdateDriverV2JNIEntry( aEntry, ajniEntry );
		}
		else dest.next.setValue( 0 );
	}
/**
 * Version 2 of the driver version query. It fills a DriverVersionRequestV2_jni with a
 * DriverDataV2_jni chain, calls the v2 native function, and returns only the status.
 */
public PStatus getDriverVersion_V2_1(DriverVersionRequest_V2 arg_ref) throws java.io.IOException
{
		DriverVersionRequestV2_jni param = new DriverVersionRequestV2_jni();
		DriverDataV2_jni aEntry = null;
		Pointer ptr = new Pointer( aEntry = new DriverDataV2_jni() );
		ptr.asVoidPointer( param.DriverData );
		PStatus retval = new PStatus();
		retval.value = new Status();
		Status_jni ret = new Status_jni();
		param.acDriverName.setValue( new String( arg_ref.acDriverName ) );
		param.pNextCache = aEntry;
		copyGetDriverVersionJNIEntry_V2( arg_ref.DriverData, aEntry );
		param.iControl.setValue( 0x064);
		param.iSize.setValue( arg_ref.iSize );
		param.iReserved.setValue( arg_ref.iReserved );
		param.acReserved.setValue( new String( arg_ref.acReserved ) );
		String name = "getdriverversion_v2_1";
		name=updateFunctionName(name);
		Function function = m_Library.getFunction( name );
		function.setCallingConvention( (byte) 1 );
		Pointer p_param = new Pointer( param );
		Pointer pp_ret = new Pointer( new Pointer( ret ) );
		function.invoke( pp_ret, p_param );
		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
		return retval;
	}
/**
 * Copies a Java option ROM chain into native nodes. Type, size, the masked data bytes and the
 * reserved fields are set, then a new node is linked through dest.next and pNextOptionROMDataCache
 * for each following entry, with zero marking the end.
 */
private void copyOptionROMDataJNIEntry( OptionROMData source, OptionROMData_jni dest )
	{
		dest.iType.setValue (source.iType );
		dest.iSize.setValue (source.iSize );
		for(int i=0;i<source.data.length;i++)
		{
			dest.data.setElement(i,new Char((char)(source.data[i]&0x0ff)));
		}
		dest.iReserved.setValue (source.iReserved );
		dest.acReserved.setValue(new String(source.acReserved ));
		OptionROMData aEntry = null;
		OptionROMData_jni ajniEntry = null;
		if (source.next != null )
		{
			aEntry = source.next;
			Pointer ptr = new Pointer( ajniEntry = new OptionROMData_jni() );
			ptr.asVoidPointer( dest.next);
			dest.pNextOptionROMDataCache=ajniEntry;
			copyOptionROMDataJNIEntry( aEntry, ajniEntry );
		}
		else dest.next.setValue( 0 );
	}
/**
 * Converts a native option ROM chain into Java nodes, one recursive call per node. The end tests
 * and the exception handling match copyFeatureGetEntry: a null, null-valued or zero next pointer
 * ends the list, and a failed typed read ends it after logging.
 */
private void copyOptionROMDataEntry( OptionROMData_jni source, OptionROMData dest )
	{
		// The data bytes are copied by index into the existing dest.data array, so that array must
		// be at least as long as the native buffer.
		byte bData[] = source.data.getBytes();
		for ( int i = 0; i < bData.length; i++ )
			dest.data[i] = bData[i];
		dest.iType = (int)source.iType.getValue();
		dest.iSize = (int)source.iSize.getValue();
		dest.acReserved = source.acReserved.getValue().toCharArray();
		dest.iReserved= (int)source.iReserved.getValue();
		OptionROMData_jni aEntry = null;

		if ( (source.next == null) || (source.next.isNull() ) || (source.next.getValue() == 0))
		{
			dest.next = null;
		}
		else
		{
			Pointer nextEntryPointer = new Pointer( new OptionROMData_jni() );
			try
			{
				source.next.asTypedPointer( nextEntryPointer );
			}
			catch ( Exception ex )
			{
				Trace.warn( "Got Exception:  " + ex.toString() + "." );
				ex.printStackTrace();
				dest.next = null;
				return;
			}

			if ( ( nextEntryPointer != null ) && ( !nextEntryPointer.isNull() ) )
			{
				aEntry = (OptionROMData_jni) nextEntryPointer.getReferencedObject();
				if ( aEntry != null )
				{
					dest.next = new OptionROMData();
					copyOptionROMDataEntry(aEntry, dest.next);
				}
				else dest.next = null;
			}
			else dest.next = null;
		}
	}
/**
 * Requests option ROM data for one adapter. It returns the native status, size and control values,
 * plus a Java copy of the option ROM list the response points to.
 */
public POptionROMResponse getOptionROMEx_1(OptionROMRequest arg_ref) throws java.io.IOException
	{
		OptionROMRequest_jni param = new OptionROMRequest_jni();
		POptionROMResponse retval = new POptionROMResponse();
		retval.value = new OptionROMResponse(); 
		OptionROMResponse_jni ret = new OptionROMResponse_jni();
		String name = "getoptionromex_1";
		name=updateFunctionName(name);
		Function function = m_Library.getFunction( name );
		function.setCallingConvention( (byte) 1 );
		Pointer p_param = new Pointer( param );
		Pointer pp_ret = new Pointer( new Pointer( ret ) );
		// These fields are filled after p_param is built. p_param wraps this same param object,
		// and the values are in place before invoke.
		param.iAdapter.setValue(arg_ref.iAdapter);
		param.iReserved.setValue(arg_ref.iReserved);
		param.acReserved.setValue(new String(arg_ref.acReserved));
		function.invoke( pp_ret, p_param );
		retval.value.status.iStatus=(int)ret.status.iStatus.getValue();
		retval.value.status.iReserved=(int)ret.status.iReserved.getValue();
		retval.value.status.acReserved=ret.status.acReserved.getValue().toCharArray();
		retval.value.status.acStatus=ret.status.acStatus.getValue().toCharArray();
		retval.value.iSize=(int)ret.iSize.getValue();
		retval.value.iControl=(int)ret.iControl.getValue();
		// The same three end tests as the list copiers decide whether the response carries any
		// option ROM data at all. If it does not, OptionROMData stays null.
		if ( ( ret.OptionROMData == null ) || ( ret.OptionROMData.isNull() ) || ( ret.OptionROMData.getValue() == 0 ) ) retval.value.OptionROMData = null;
		else
		{
			Pointer initNode = new Pointer( new OptionROMData_jni() );
			// A failed typed read sets OptionROMData to null, and the code then goes on to check
			// initNode.
			try { ret.OptionROMData.asTypedPointer( initNode ); }
			catch ( Exception e ) { retval.value.OptionROMData = null; }
			OptionROMData_jni aEntry = null;
			if ( ( initNode == null ) || ( initNode.isNull() ) ) retval.value.OptionROMData = null;
			else
			{
				aEntry = (OptionROMData_jni) initNode.getReferencedObject();
				if ( aEntry != null )
				{
					retval.value.OptionROMData = new OptionROMData();
					copyOptionROMDataEntry( aEntry, retval.value.OptionROMData );
				}
			}
		}
		// If the referenced object is null, OptionROMData keeps the null it had from construction,
		// or from the catch above.
		return retval;
	}
  
}
