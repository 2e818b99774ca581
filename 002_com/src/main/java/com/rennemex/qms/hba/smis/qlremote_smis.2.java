/*
 * Wraps a native agent library, loaded through JNIWrapper, and an SMIS client behind RPC-style
 * methods that return PStatus, PPollingInterval and PHostInfo holders. The String[] constructor
 * stores its options and calls init(), which loads the library and passes it the executable path
 * plus the options. Every later native call looks its function up on m_Library, so init() must
 * have run first. Native calls fill *_jni structs passed by pointer, and their fields are then
 * copied into the RPC objects. The static sem lock serializes init() and deregistration across
 * instances, and the private copy methods walk linked LUN, device and adapter lists recursively,
 * turning hex text into byte-valued chars.
 */
package com.rennemex.qms.hba.smis;

import com.jniwrapper.AnsiString;
import com.jniwrapper.ComplexArray;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.jni.LUNEntry_jni;
import com.rennemex.qms.hba.jni.PollingInterval_jni;
import com.rennemex.qms.hba.jni.RegEntry_jni;
import com.rennemex.qms.hba.jni.Status_jni;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.rpc.PHostInfo;
import com.rennemex.qms.hba.rpc.PPollingInterval;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.PollingInterval;
import com.rennemex.qms.hba.rpc.RegEntry;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.smis.SMISClient;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.StringTokenizer;
import java.util.Vector;
import org.sblim.wbem.cim.CIMException;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMProperty;

/**
 * Drives the remote HBA agent through its native library and the SMIS client,
 * and copies LUN, device and adapter entries into their RPC forms.
 */
public class qlremote_smis {

	//Library for remote call
	Library m_Library = null;
	
	//Timeout value for remote call
	int	   m_Timeout = 60000;
	
	//Options passed to the agent library's init call
	String m_Options[] = null;
	
	/**
	 * Static, so one lock is shared by every instance; init() and deregisterHost_1 both hold it,
	 * so a library init can never overlap a deregistration in another instance.
	 */
	static Object sem = new Object();
	
	/**
	 * Set by the first deregisterHost_1 call on this instance; every later call skips the native
	 * library and reports status -1.
	 */
	boolean bCleanup = false;

	/**
	 * Builds a native argument array under the lock: slot 0 is user_dir + file_separator +
	 * JNI_EXE_PATH, and each option follows in order. It then passes the slot count and a pointer
	 * to that array to the library's "init"; for example, two options give par_size 3.
	 */
	public void init() {
		m_Library = new Library("agent_library");
		Function initFunc;
		synchronized(sem) {
			Trace.warn("***Init Start");
			initFunc = m_Library.getFunction("init");
			// Every native function fetched in this class is set to calling convention 1 before it
			// is invoked.
			initFunc.setCallingConvention((byte) 1);

		Parameter params[];
		int i;
		// One slot is always reserved for the path, so with m_Options null only the path is passed
		// and the count is 1.
		int par_size = 1;

		if (m_Options != null)
			par_size += m_Options.length;

		params = new Parameter[par_size];

		params[0] = new Pointer(new AnsiString( System.getProperty(HBAConstants.getString("user_dir")) + System.getProperty(HBAConstants.getString("file_separator")) + HBAConstants.getString("JNI_EXE_PATH") ));
		for (i=1; i<params.length; i++)
		{
			// Options are offset by one because slot 0 holds the path, and each gets an explicit
			// '\0' terminator appended before wrapping.
			params[i] = new Pointer(new AnsiString(m_Options[i-1] + '\0'));
		}

		// The Pointer array becomes a ComplexArray, and a Pointer to that array gives the native
		// side a list of string pointers alongside the count.
		ComplexArray arrOfppParams = new ComplexArray(params);

		Pointer ppParams = new Pointer(arrOfppParams);
		
		// The traced text is built separately from params[0] and does not use JNI_EXE_PATH.
		Trace.warn("the passed working directory is:  "  + System.getProperty(HBAConstants.getString("user_dir")) + System.getProperty(HBAConstants.getString("file_separator")) + "qlremote.exe" + ".");
		// execute the call
		initFunc.invoke(null, new Int(par_size), ppParams);
		
		Trace.warn("***Init Finished");
		}
	} 
	
	/**
	 * Leaves m_Library null; init() must be called before any method that uses m_Library, or
	 * getFunction is called on null.
	 */
	public qlremote_smis(){
	}

	/**
	 * Keeps the caller's array as m_Options, then initializes the library at once, so this
	 * instance is ready for native calls after construction.
	 */
	public qlremote_smis(String args[]){
		m_Options = args;
		init();
	}	

	/**
	 * Method:   SetTimeout()
	 * Desc: Timeout function
	 */
	public void SetTimeout( int iTimeout ) {
		m_Timeout = iTimeout;
	}
	
    /**
  	 * Method:   updateFunctionName()
  	 * Desc: Update the function name to add _svc suffix when running on Linux.
  	 */	
	public String updateFunctionName(String inputFunctionName) {
		// The OS name and the Linux prefix both come from HBAConstants keys. On a match,
		// "getpollinginterval_1" becomes "getpollinginterval_1_svc"; elsewhere the name is
		// returned unchanged. Every native lookup except init goes through here.
		if (System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("Linux_Name"))) {
			inputFunctionName+= "_svc";
		}
		return inputFunctionName;
	}
	
    /**
   	 * Method:   trimString()
   	 * Desc: Remove double quotes arround the string, returning its first quoted token
   	 *       
   	 */		
	public String trimString(String inputStr) {
		//If doublequote isn't found, return the inputString as it is.
		if(inputStr.indexOf("\"")==-1)
			return inputStr;
		// Example: "x\"abc\"" trims to the same text, and its first token is "x", so text before
		// the first quote wins over the quoted part.
		String strToken = "\"";
		String returnStr = null;
		String returnStr2 = inputStr.trim();
		returnStr = returnStr2;
		// Consecutive quotes are skipped as delimiters, so "\"abc\" y" yields "abc". "\"\"" has no
		// tokens and comes back as the trimmed input.
		StringTokenizer tokenizer = new StringTokenizer(returnStr2.toString(), strToken);
		if (tokenizer.hasMoreTokens()) {
			returnStr = tokenizer.nextToken(strToken);
			System.out.println("returnStr2 String (trim method): " + returnStr);
		}
		return returnStr;
	}
	
    /**
  	 * Method:   trimNumber()
  	 * Desc: Remove the ";" character and what follows it from the string
  	 *       
  	 */		
	public String trimNumber(String inputStr) {
		//If ";" isn't found, return the inputString as it is
		if(inputStr.indexOf(";")==-1)
			return inputStr;
		// Example: "12;34" returns "12". Because leading delimiters are skipped, ";5" returns "5"
		// rather than an empty string.
		String strToken = ";";
		String returnStr = null;
		String returnStr2 = inputStr.trim();
		returnStr = returnStr2;
		StringTokenizer tokenizer = new StringTokenizer(returnStr2.toString(), strToken);
		if (tokenizer.hasMoreTokens()) {
			returnStr = tokenizer.nextToken(strToken);
			System.out.println("returnStr2 String (trim method): " + returnStr);
		}
		return returnStr;
	}
	
	
	/**
	 * These codes run from 6 to 27. The REMOTE_QTARGET codes below run from 0 to 7, so 6 and 7
	 * appear in both sets and a value only has meaning together with the set it came from.
	 */
	public static final int REMOTE_QFL_ERR_INVALID_IPADDRESS = 6;
	public static final int REMOTE_QFL_ERR_INVALID_WWN = 7;
	public static final int REMOTE_QFL_ERR_INVALID_LOGIN = 8;
	public static final int REMOTE_QFL_ERR_INVALID_TARGET = 9;
	public static final int REMOTE_QFL_ERR_INVALID_CONNDATA = 10;
	public static final int REMOTE_QFL_ERR_NO_RESPONSE = 11;
	public static final int REMOTE_QFL_ERR_INVALID_RESPONSE = 12;
	public static final int REMOTE_QFL_ERR_NO_SWITCH_AT_ADDR = 13;
	public static final int REMOTE_QFL_ERR_CONNECTION_LOST = 14;
	public static final int REMOTE_QFL_CREATE_NEW_USER_FAILED = 15;
	public static final int REMOTE_QFL_CHANGE_PASSWORD_FAILED = 16;
	public static final int REMOTE_QFL_GETADAPTERNAME_FAILED = 17;
	public static final int REMOTE_QFL_OPENADAPTER_FAILED = 18;
	public static final int REMOTE_QFL_GETADAPTERPORTATTRIBUTES_FAILED	= 19;
	public static final int REMOTE_QFL_MEMORY_ALLOC_ERROR = 20;
	public static final int REMOTE_QFL_CTPASSTHRU_FAILED = 21;
	public static final int REMOTE_QFL_HBAAPICALL_FAILED = 22;
	public static final int REMOTE_QFL_SWITCH_GET_CONFIG_FAILED	= 23;
	public static final int REMOTE_QFL_SWITCH_SET_CONFIG_FAILED	= 24;
	public static final int REMOTE_QFL_SWITCH_NOT_DIRECTLY_ATTACHED= 25;
	public static final int REMOTE_QFL_SWITCH_LSDB_RETRIEVAL_FAILED= 26;
	public static final int REMOTE_QFL_SWITCH_DUPLICATE_DOMAINID_FOUND= 27;
	
	public static final int REMOTE_QTARGET_SUCCESS				= 0;
	public static final int REMOTE_QTARGET_UNKNOWN_ERROR		= 1;
	public static final int REMOTE_QTARGET_HBA_DISCOVERY_FAILED= 2;
	public static final int REMOTE_QTARGET_INVALID_FIELD_IN_CDB= 3;
	public static final int REMOTE_QTARGET_INVALID_FIELD_IN_PARAMETER_LIST = 4;
	public static final int REMOTE_QTARGET_INTERNAL_TARGET_FAILURE	= 5;
	public static final int REMOTE_QTARGET_MISCOMPARE_DURING_VERIFY= 6;
	public static final int REMOTE_QTARGET_RESERVATION_CONFLICT	= 7;

	public static final int REMOTE_QFL_DEFAULT_IP_ADDRESS_SIZE = 256;
	public static final int REMOTE_QFL_DEFAULT_MODEL_SIZE = 256;
	public static final int REMOTE_QFL_DEFAULT_SERIAL_NO_SIZE = 256;
	public static final int REMOTE_QFL_DEFAULT_IMAGE_PENDING_SIZE = 256;
	public static final int REMOTE_QFL_DEFAULT_SYMBOLIC_NAME_SIZE = 256;
	public static final int REMOTE_QFL_USER_NAME_SIZE = 16; 
	public static final int REMOTE_QFL_PASSWORD_SIZE = 21; 
	public static final int REMOTE_QFL_PORT_ID_SIZE = 3;
	
	/**
	 * Returned by reference from the getter, so callers share and can change this vector; it is
	 * null until assigned.
	 */
	private Vector m_fcPortVector = null;
	
	private Vector m_PortControllerVector = null;
	
	private Vector m_PortControllerVectorObjectPaths = null;	
	
	private Vector m_softwareInstallVector = null;
	
	/**
	 * Replaced with the host's client on every getHostInfo_1 call, so it always reflects the last
	 * host queried.
	 */
	private SMISClient m_SMISClient = null;

	public Vector getFCPortVector() {
		return m_fcPortVector;
	}

	public Vector getPortControllerVector() {
		return m_PortControllerVector;
	}

	/**
	 * Makes no native call and ignores arg1; it always reports status 0.
	 */
	public PStatus registerHost_1(RegEntry arg1) throws IOException {
		PStatus _result = new PStatus();
		
		_result.value = new Status ();
		_result.value.iStatus = 0;
		return _result;

	} 


	
	
	/**
	 * Under sem, the first call copies arg1 into a RegEntry_jni and invokes the platform-named
	 * deregisterhost_1. It then runs cleanup() and copies the returned status. Once bCleanup is
	 * set, later calls return -1 without calling the library.
	 */
	public PStatus deregisterHost_1(RegEntry arg1) throws IOException {
		PStatus _result = new PStatus();
		
		_result.value = new Status ();
		synchronized(sem) {
			if(!bCleanup) {
				bCleanup = true;
		
				RegEntry_jni    jregentry   = new RegEntry_jni();
				Status_jni      jstatus     = new Status_jni();

				//Set the correct values in the RegEntry
				jregentry.iCall.setValue(arg1.iCall);
				jregentry.iReserved.setValue(arg1.iReserved);
				jregentry.iVersion.setValue(arg1.iVersion);
				jregentry.lProgram.setValue(arg1.lProgram);
				// acHost and acReserved are char arrays on the RPC side and are wrapped as Strings
				// for the native struct.
				jregentry.acHost.setValue(new String(arg1.acHost));
				jregentry.acReserved.setValue(new String(arg1.acReserved));			
			
				// get the library
				String	sFuncName = "deregisterhost_1";
				sFuncName = updateFunctionName(sFuncName);
				Function deregisterhost_1 = m_Library.getFunction(sFuncName);
				deregisterhost_1.setCallingConvention((byte) 1);
			
				Pointer p_jregentry = new Pointer(jregentry);
				// Status is passed as a pointer to a pointer; every output struct in this class is
				// passed in this same shape.
				Pointer pp_jstatus = new Pointer(new Pointer(jstatus));
							
				//Call the remote deregisterHost method
				deregisterhost_1.invoke(pp_jstatus, p_jregentry);
				
				// cleanup() runs after the native call and before the status is translated, still
				// inside the lock.
				cleanup();
				// translate result
				_result.value.iStatus       = (int)jstatus.iStatus.getValue();
				_result.value.iReserved     = (int)jstatus.iReserved.getValue();
				_result.value.acReserved    = jstatus.acReserved.getValue().toCharArray();
				_result.value.acStatus      = jstatus.acStatus.getValue().toCharArray();			
			}
			else
				_result.value.iStatus = -1;
		}
		return _result;
	} // deregisterHost_1

	/**
	 * Takes no lock. It resolves the platform-specific name, lets the native call fill a
	 * PollingInterval_jni, then copies its nested status, the interval and the reserved fields
	 * into a new PollingInterval.
	 */
	public PPollingInterval getPollingInterval_1() throws IOException {
		
		PPollingInterval _result = new PPollingInterval();
		
		_result.value       = new PollingInterval ();
		PollingInterval_jni jpollinginterval = new PollingInterval_jni();
		
		// get the library
		String sFuncName = "getpollinginterval_1";
		sFuncName = updateFunctionName(sFuncName);
		Function getpollinginterval_1 = m_Library.getFunction( sFuncName );
		getpollinginterval_1.setCallingConvention((byte) 1);

		Pointer pp_jpollinginterval = new Pointer( new Pointer(jpollinginterval));

		//Call the remote getPollingInterval method
		getpollinginterval_1.invoke(pp_jpollinginterval);
			
		// translate result
		_result.value.status.iStatus    = (int)jpollinginterval.status.iStatus.getValue();
		_result.value.status.iReserved  = (int)jpollinginterval.status.iReserved.getValue();
		_result.value.status.acReserved = jpollinginterval.status.acReserved.getValue().toCharArray();
		_result.value.status.acStatus   = jpollinginterval.status.acStatus.getValue().toCharArray();
		_result.value.iPollingInterval  = (int)jpollinginterval.iPollingInterval.getValue();
		_result.value.iPollingInterval  = (int)jpollinginterval.iPollingInterval.getValue();
		_result.value.iReserved         = (int)jpollinginterval.iReserved.getValue();
		_result.value.acReserved     	= jpollinginterval.acReserved.getValue().toCharArray();
		return _result;
	} // getPollingInterval_1

	//*********************************************************************************************************
	// Method   : setPollingInterval_1
	// Parameters:
	//          No        Name        Data Type                   Description
	//          --- -----         -----------               ---------------------------------
	//          1.  arg1          int                         New polling interval
	//
	// Description :
	//          This method sets the polling interval using the polling interval passed.
	//*********************************************************************************************************
	
	public PStatus setPollingInterval_1(int arg1) throws IOException {

		// The new interval is wrapped in a native Int and passed by pointer, and status returns
		// through a pointer to a pointer. Unlike deregistration, this call does not hold sem.
		Int             jint = new Int( arg1 );
		PStatus         _result = new PStatus();
		_result.value       = new Status ();
		Status_jni      jstatus = new Status_jni();
		
		// get the library
		String sFuncName = "setpollinginterval_1";
		sFuncName = updateFunctionName(sFuncName);
		Function setpollinginterval_1 = m_Library.getFunction(sFuncName);
		setpollinginterval_1.setCallingConvention((byte) 1);

		Pointer p_jint                 	= new Pointer(jint);
		Pointer pp_jstatus              = new Pointer(new Pointer(jstatus));

		//Call the remote setPollingInterval method
		setpollinginterval_1.invoke(pp_jstatus, p_jint);
			
		// translate result
		_result.value.iStatus       = (int)jstatus.iStatus.getValue();
		_result.value.iReserved     = (int)jstatus.iReserved.getValue();
		_result.value.acReserved    = jstatus.acReserved.getValue().toCharArray();
		_result.value.acStatus      = jstatus.acStatus.getValue().toCharArray();
		return _result;	
	} // setPollingInterval_1

	//*********************************************************************************************************
	// Method   : getHostInfo_1
	// Parameters:
	//          No        Name        Data Type                   Description
	//          --- -----         -----------               ---------------------------------
	//          1.  host          Host                     Object of the Host domain object
	//
	// Description :
	//          This method queries the host's computer system through its SMIS client
	//          and reports whether one was found
	//*********************************************************************************************************
	
	public PHostInfo getHostInfo_1(Host host) throws IOException {
		
		// Queries run through the host's own SMIS client, which is also kept in m_SMISClient for
		// this instance.
		this.m_SMISClient = host.getSMISClient();
		
		PHostInfo   _result = new PHostInfo();
		_result.value       = new HostInfo();
		
		try
		{

			// A null or empty result sets status -1, and either caught exception also gives -1.
			// Otherwise status is 0 and only the first instance is looked at.
			Vector computerSystemVector = this.m_SMISClient.getInstances("CIM_ComputerSystem");
						
			if(computerSystemVector!=null && !computerSystemVector.isEmpty()){
				_result.value.status.iStatus = 0;
				CIMInstance computerInstance = (CIMInstance)computerSystemVector.firstElement();
		
				if(computerInstance!=null) {
					//Get computer name
					CIMProperty computerName = computerInstance.getProperty("Name");
					System.out.println("Computer Name: "+computerName.toString());
				}							
			} else 
				_result.value.status.iStatus = -1;
			
		} catch (MalformedURLException mexc){
			// On either exception the status is set to -1.
			mexc.printStackTrace();
			_result.value.status.iStatus = -1;
		} catch (CIMException cexc) {
			cexc.printStackTrace();
			_result.value.status.iStatus = -1;
		}
	
		return _result;

	} // getHostInfo_1

	/**
	 * Recurses once per native list node, so the RPC list mirrors the native one node for node;
	 * recursion depth grows with the list length.
	 */
	private void copyLUNEntry(LUNEntry_jni source, LUNEntry dest) {
		// Each byte is masked to its low 8 bits before the cast to char, so 0x80 stays 0x80.
		// dest.acWWLUNName must be at least as long as this byte array.
		byte[] bWWLUNName = source.acWWLUNName.getBytes();
		for (int i = 0; i < bWWLUNName.length; i++)
			dest.acWWLUNName[i] = (char) (bWWLUNName[i] & 0xff);
		dest.acDriveLetterList  = source.acDriveLetterList.getValue().toCharArray();
		dest.acProductId        = source.acProductId.getValue().toCharArray();
		dest.acProductRevision  = source.acProductRevision.getValue().toCharArray();
		dest.acReserved         = source.acReserved.getValue().toCharArray();
		dest.acVendorId         = source.acVendorId.getValue().toCharArray();
		// Only an exact value of 1 maps to true; any other value, including other nonzero ones,
		// maps to false.
		if (source.bHasPhysicalPath.getValue() == 1L)
			dest.bHasPhysicalPath = true;
		else
			dest.bHasPhysicalPath = false;
		dest.cMultipathControl    = source.cMultipathControl.getValue();
		dest.cNewMultipathControl = source.cNewMultipathControl.getValue();
		dest.iCurrentPath   = (int)source.iCurrentPath.getValue();
		dest.iDiskNumber    = (int)source.iDiskNumber.getValue();
		dest.iLun           = (int)source.iLun.getValue();
		dest.iRaidLevel     = (int)source.iRaidLevel.getValue();
		dest.iReserved      = (int)source.iReserved.getValue();
		dest.iSize          = (int)source.iSize.getValue();
		// The long is narrowed to int and then to short, keeping the low 16 bits; 0x12345 becomes
		// 0x2345.
		dest.wPhysicalPath  = (short)(int)source.wPhysicalPath.getValue();
		LUNEntry_jni nextEntry = null;
		//Follow the native list to the next LUN entry
		if (source.next != null && !source.next.isNull() && source.next.getValue() != 0L) {
			// A fresh LUNEntry_jni is the target type for asTypedPointer. A failure there is only
			// traced and printed, and the checks below still run.
			Pointer nextEntryPointer = new Pointer(new LUNEntry_jni());
			try {
				source.next.asTypedPointer(nextEntryPointer);
			} catch (Exception ex) {
				Trace.warn("Got Exception:  " + ex.toString() + ".");
				ex.printStackTrace();
			}
			if (nextEntryPointer != null && !nextEntryPointer.isNull()) {
				nextEntry = (LUNEntry_jni) nextEntryPointer.getReferencedObject();
				if (nextEntry != null) {
					dest.next = new LUNEntry();
					copyLUNEntry(nextEntry, dest.next);
				}
				else
					dest.next = null;
			}
			else
				dest.next = null;
		}
		else
			dest.next = null;
	}

	/**
	 * Each two hex digits become one char: the first digit is shifted left 4 and ORed with the
	 * second, so "1A" gives 0x10 | 0xA = 0x1A. The name length is halved, so with an odd length
	 * the last digit is ignored. dest.acWWLUNName needs at least length/2 slots, and a non-hex
	 * digit throws NumberFormatException.
	 */
	private void copyLUNEntry(LUNEntry_smis source, LUNEntry dest) {
		String tempStr = null;
		String str1 = null;
		String str2 = null;
		int lunWWULNlength = source.acWWLUNName.length() / 2;
		//Convert the hex string into bytes, two digits per byte
		for (int i = 0; i < lunWWULNlength; i++) {
			str1 = source.acWWLUNName.substring(i * 2, i * 2 + 1);
			dest.acWWLUNName[i] = (char) (Byte.valueOf(str1, 16).byteValue() & 0xff);
			dest.acWWLUNName[i] = (char) (dest.acWWLUNName[i] << 4);
			str2 = source.acWWLUNName.substring(i * 2 + 1, i * 2 + 2);
			char tempchar = (char) (Byte.valueOf(str2, 16).byteValue() & 0xff);
			dest.acWWLUNName[i] |= tempchar;
			if (Integer.toHexString(dest.acWWLUNName[i] & 0xff).length() == 2)
				tempStr = tempStr + Integer.toHexString(dest.acWWLUNName[i] & 0xff);
			else
				tempStr = tempStr + "0" + Integer.toHexString(dest.acWWLUNName[i] & 0xff);
			str1 = null;
			str2 = null;
			if (i < lunWWULNlength - 1)
				tempStr = tempStr + "-";
		}
		// Only vendor, product, revision, LUN, RAID level and size are copied here; the other dest
		// fields keep whatever values they had.
		dest.acVendorId         = source.acVendorId.toCharArray();
		dest.acProductId        = source.acProductId.toCharArray();
		dest.acProductRevision  = source.acProductRevision.toCharArray();
		dest.iLun       = source.iLun;
		dest.iRaidLevel = source.iRaidLevel;
		dest.iSize      = source.iSize;
		// Recurses down the SMIS list and builds one new LUNEntry per source node.
		if (source.next != null) {
			dest.next = new LUNEntry();
			if (dest.next != null)
				copyLUNEntry(source.next, dest.next);
		}
		else
			dest.next = null;
	}

	/**
	 * The port name is always read as 16 hex digits giving 8 bytes. A shorter acPortName throws
	 * StringIndexOutOfBoundsException, and dest.acPortName needs 8 slots.
	 */
	private void copyDeviceEntry(DeviceEntry_smis source, DeviceEntry dest) {
		String tempStr = null;
		String str1 = null;
		String str2 = null;
		//Convert the port name hex string into 8 bytes
		for (int i = 0; i < 8; i++) {
			str1 = source.acPortName.substring(i * 2, i * 2 + 1);
			dest.acPortName[i] = (char) (Byte.valueOf(str1, 16).byteValue() & 0xff);
			dest.acPortName[i] = (char) (dest.acPortName[i] << 4);
			str2 = source.acPortName.substring(i * 2 + 1, i * 2 + 2);
			char tempchar = (char) (Byte.valueOf(str2, 16).byteValue() & 0xff);
			dest.acPortName[i] |= tempchar;
			if (Integer.toHexString(dest.acPortName[i] & 0xff).length() == 2)
				tempStr = tempStr + Integer.toHexString(dest.acPortName[i] & 0xff);
			else
				tempStr = tempStr + "0" + Integer.toHexString(dest.acPortName[i] & 0xff);
			System.out.println(tempStr);
			if (i < 7)
				tempStr = tempStr + "-";
		}
		// The device's LUN list is copied through the SMIS overload of copyLUNEntry before moving
		// on to the next device.
		if (source.LUNList != null) {
			dest.LUNList = new LUNEntry();
			copyLUNEntry(source.LUNList, dest.LUNList);
		}
		else
			dest.LUNList = null;
		if (source.next != null) {
			dest.next = new DeviceEntry();
			if (dest.next != null)
				copyDeviceEntry(source.next, dest.next);
		}
		else
			dest.next = null;
	}

	/**
	 * Copies in order: serial number, 8-byte node name, 8-byte port name, the guarded fields, the
	 * device list, the rest of the adapter chain, and finally status. acSerialnumber is read
	 * outside the try, so a null there throws before anything else is copied.
	 */
	private void copyAdapterEntry(AdapterEntry_smis source, AdapterEntry dest) {
		String tempStr = null;
		String str1 = null;
		String str2 = null;
		dest.acSerialnumber = source.acSerialnumber.toCharArray();
		char tempchar;
		//Convert the node name hex string into 8 bytes
		for (int i = 0; i < 8; i++) {
			// Same two-digits-per-byte packing as the port name; acNodeName must hold at least 16
			// hex digits.
			str1 = source.acNodeName.substring(i * 2, i * 2 + 1);
			dest.acNodeName[i] = (char) (Byte.valueOf(str1, 16).byteValue() & 0xff);
			dest.acNodeName[i] = (char) (dest.acNodeName[i] << 4);
			str2 = source.acNodeName.substring(i * 2 + 1, i * 2 + 2);
			tempchar = (char) (Byte.valueOf(str2, 16).byteValue() & 0xff);
			dest.acNodeName[i] |= tempchar;
			if (Integer.toHexString(dest.acNodeName[i] & 0xff).length() == 2)
				tempStr = tempStr + Integer.toHexString(dest.acNodeName[i] & 0xff);
			else
				tempStr = tempStr + "0" + Integer.toHexString(dest.acNodeName[i] & 0xff);
			str1 = null;
			str2 = null;
			if (i < 7)
				tempStr = tempStr + "-";
		}
		tempStr = "";
		//Convert the port name hex string into 8 bytes
		for (int i = 0; i < 8; i++) {
			str1 = source.acPortName.substring(i * 2, i * 2 + 1);
			dest.acPortName[i] = (char) (Byte.valueOf(str1, 16).byteValue() & 0xff);
			dest.acPortName[i] = (char) (dest.acPortName[i] << 4);
			str2 = source.acPortName.substring(i * 2 + 1, i * 2 + 2);
			tempchar = (char) (Byte.valueOf(str2, 16).byteValue() & 0xff);
			dest.acPortName[i] |= tempchar;
			if (Integer.toHexString(dest.acPortName[i] & 0xff).length() == 2)
				tempStr = tempStr + Integer.toHexString(dest.acPortName[i] & 0xff);
			else
				tempStr = tempStr + "0" + Integer.toHexString(dest.acPortName[i] & 0xff);
			if (i < 7)
				tempStr = tempStr + "-";
		}
		// A null string field is skipped and left unset; an exception here stops the remaining
		// field copies but not the device list, next adapter or status copy below.
		try {
			if (source.acBIOSVersion != null) dest.acBIOSVersion = source.acBIOSVersion.toCharArray();
			if (source.acDeviceDriverVersion != null) dest.acDeviceDriverVersion = source.acDeviceDriverVersion.toCharArray();
			if (source.acFirmwareVersion != null) dest.acFirmwareVersion = source.acFirmwareVersion.toCharArray();
			if (source.acHardwareType != null) dest.acHardwareType = source.acHardwareType.toCharArray();
			dest.iAdapterNumber = source.iAdapterNumber;
			dest.iBusCount      = source.iBusCount;
			dest.iBusMode       = source.iBusMode;
			dest.iControl       = source.iControl;
			dest.iDeviceCount   = source.iDeviceCount;
			dest.iHANDLE        = source.iHANDLE;
			dest.InterruptLevel = source.InterruptLevel;
			dest.iPortNumber    = source.iPortNumber;
			dest.iReserved      = source.iReserved;
			dest.iTarget        = source.iTarget;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// If the try block failed before iAdapterNumber was set, this traces whatever value dest
		// already held.
		Trace.warn("Processing adapter:  " + dest.iAdapterNumber + ".");
		if (source.DeviceList != null) {
			dest.DeviceList = new DeviceEntry();
			copyDeviceEntry(source.DeviceList, dest.DeviceList);
		}
		else
			dest.DeviceList = null;
		// The recursion into the next adapter finishes before this adapter's status is copied, so
		// the whole remaining chain is built first.
		if (source.next != null) {
			dest.next = new AdapterEntry();
			if (dest.next != null)
				copyAdapterEntry(source.next, dest.next);
		}
		else
			dest.next = null;
		// source.status must be non-null. acReserved and acStatus are assigned directly, without
		// the toCharArray conversion used for the other fields.
		dest.status.iStatus     = source.status.iStatus;
		dest.status.iReserved   = source.status.iReserved;
		dest.status.acReserved  = source.status.acReserved;
		dest.status.acStatus    = source.status.acStatus;
	}
	
}
