/*
 * Wraps a native fabric library through JNIWrapper and turns its results into plain Java objects.
 * Construction loads the library and calls its init entry with an argument array made of a program
 * path and any options. Each later call looks up a native function by name (with "_svc" appended
 * on Linux), sets calling convention 1 and invokes it. getTopology receives a native list of
 * linked structures and copies it recursively: interconnect elements, each with a
 * management-address chain and a port chain, and each port with an attached-port chain.
 * ControlBeacon copies an element the other way, Java to native. init and cleanup are serialized
 * on one static lock shared by all instances, while the other calls take no lock.
 */
package com.rennemex.qms.hba.jnifabric;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.ComplexArray;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.rennemex.util.Trace;

import java.io.IOException;

public class qlremote_jni_fabric 
{
    boolean bInit = false;

    //Global Definitions
    static public final int STATUS_GOOD = 0;
    static public final int STATUS_BAD = -1;

    static public final int REMOTE_IOCTL_NODE_NAME_SIZE = 8;
    static public final int REMOTE_BEACON_OFF = 0;
    static public final int REMOTE_BEACON_ON = 1;
    static public final int REMOTE_BEACON_UNSUPPORTED = 100;

    // Maximum
    static public final int MAX_PORT = 32;                   // maximum number of ports
    static public final int MAX_ATTACHED_PORT = 32;          // maximum number of attached port
    static public final int MAX_INFORMATION_DESCRIPTOR = 32; // maximum number of information descriptors
    static public final int MAX_INTERCONNECT_ELEMENT = 32;   // maximum number of interconnect elements
    static public final int MAX_MANAGEMENT_ADDRESSES = 32;

    // port types
    static public final int HBA_PORTTYPE_UNKNOWN = 1;
    static public final int HBA_PORTTYPE_OTHER = 2;
    static public final int HBA_PORTTYPE_NOTPRESENT = 3;
    static public final int HBA_PORTTYPE_NPORT = 5;
    static public final int HBA_PORTTYPE_NLPORT = 6;
    static public final int HBA_PORTTYPE_FLPORT = 7;
    static public final int HBA_PORTTYPE_FPORT = 8;
    static public final int HBA_PORTTYPE_LPORT = 20;
    static public final int HBA_PORTTYPE_PTP = 21;

    // port states
    static public final int HBA_PORTSTATE_UNKNOWN = 1;
    static public final int HBA_PORTSTATE_ONLINE = 2;
    static public final int HBA_PORTSTATE_OFFLINE = 3;
    static public final int HBA_PORTSTATE_BYPASSED = 4;
    static public final int HBA_PORTSTATE_DIAGNOSTICS = 5;
    static public final int HBA_PORTSTATE_LINKDOWN = 6;
    static public final int HBA_PORTSTATE_ERROR = 7;
    static public final int HBA_PORTSTATE_LOOPBACK = 8;

    // Port Physical Layer Capabilities (bit mask)
    static public final int INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_1GBS = 0x8000;
    /**
     * Capability values are single bits, so one mask can hold several speeds: 1 and 2 Gbit/s
     * together give 0x8000 | 0x4000 = 0xC000.
     */
    static public final int INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_2GBS = 0x4000;
    static public final int INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_4GBS = 0x2000;
    static public final int INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_10GBS = 0x1000;

    // Port Physical Layer Operational Speed
    static public final int INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_1GBS = 0x8000;  // 1 Gbit/s
    /**
     * These use the same bit values as the capability constants above, so an operational speed can
     * be tested against a capability mask with a bitwise AND.
     */
    static public final int INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_2GBS = 0x4000;  // 2 Gbit/s
    static public final int INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_4GBS = 0x2000;  // 4 Gbit/s
    static public final int INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_10GBS = 0x1000; // 10 Gbit/s


    // the vendor neutral interconnect element type override
    static public final int INTERCONNECT_ELEMENT_TYPE_UNKNOWN = 0;
    static public final int INTERCONNECT_ELEMENT_TYPE_SWITCH = 1;
    static public final int INTERCONNECT_ELEMENT_TYPE_HUB = 2;
    static public final int INTERCONNECT_ELEMENT_TYPE_BRIDGE = 3;
    static public final int INTERCONNECT_ELEMENT_TYPE_HBA = 99;

    // the vendor neutral interconnect element port module types
    static public final int INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_UNKNOWN = 1;
    static public final int INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_OTHER = 2;
    static public final int INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_GBIC = 3;
    static public final int INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_EMBEDDED = 4;
    static public final int INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_GLM = 5;
    static public final int INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_GBIC_WITH_SERIAL = 6;
    static public final int INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_GBIC_WITHOUT_SERIAL = 7;
    static public final int INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_SFP_WITH_SERIAL = 8;
    static public final int INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_SFP_WITHOUT_SERIAL = 9;

    // the vendor neutral interconnect element transmit port types
    static public final int INTERCONNECT_ELEMENT_TX_PORT_TYPE_UNKNOWN = 1;
    static public final int INTERCONNECT_ELEMENT_TX_PORT_TYPE_LWL = 2;
    static public final int INTERCONNECT_ELEMENT_TX_PORT_TYPE_SWL = 3;
    static public final int INTERCONNECT_ELEMENT_TX_PORT_TYPE_LC = 4;
    static public final int INTERCONNECT_ELEMENT_TX_PORT_TYPE_EL = 5;

    // the vendor neutral interconnect element port types
    static public final int INTERCONNECT_ELEMENT_PORT_TYPE_UNKNOWN = 0;
    static public final int INTERCONNECT_ELEMENT_PORT_TYPE_N_PORT = 1;
    static public final int INTERCONNECT_ELEMENT_PORT_TYPE_NL_PORT = 2;
    static public final int INTERCONNECT_ELEMENT_PORT_TYPE_F_NL_PORT = 3;
    static public final int INTERCONNECT_ELEMENT_PORT_TYPE_NX_PORT = 127;
    static public final int INTERCONNECT_ELEMENT_PORT_TYPE_F_PORT = 129;
    static public final int INTERCONNECT_ELEMENT_PORT_TYPE_FL_PORT = 130;
    static public final int INTERCONNECT_ELEMENT_PORT_TYPE_E_PORT = 132;
    static public final int INTERCONNECT_ELEMENT_PORT_TYPE_B_PORT = 133;

    // the vendor neutral port states
    static public final int INTERCONNECT_ELEMENT_PORT_STATE_UNKNOWN = 0;
    static public final int INTERCONNECT_ELEMENT_PORT_STATE_ONLINE = 1;
    static public final int INTERCONNECT_ELEMENT_PORT_STATE_OFFLINE = 2;
    static public final int INTERCONNECT_ELEMENT_PORT_STATE_TESTING = 3;
    static public final int INTERCONNECT_ELEMENT_PORT_STATE_FAULT = 4;

    // Function Tags
    static public final int getTopology = 0;
    static public final int Refresh = 1;
    static public final int ControlBeacon = 2;
    static public final int ConfigurationChanged = 3;

    /**
     * Set by init and cleared by finalize; every native call dereferences it, so it must be
     * non-null when those calls run.
     */
    Library m_Library = null;
    int m_Timeout = 60000;
    /**
     * Extra arguments that go after the program path in the array passed to native init; they must
     * be set before init runs, which the options constructor does.
     */
    String [] m_Options = null;

    /**
     * Static, so one lock covers init and cleanup across every instance of this class.
     */
    static Object sem = new Object();

    public void init()
    {
        // Created outside the lock, so each init call replaces m_Library with a fresh handle
        // before entering the critical section.
        m_Library = new Library("fabric_library");
        synchronized(sem) {
	    System.out.println("***Init Start");
	    Function function = m_Library.getFunction("init");
	    // Every native lookup in this class uses the same calling-convention byte, 1.
	    function.setCallingConvention((byte) 1);

	    // One slot for the program path plus one per option; for example, two options give 3,
	    // which is passed as the count alongside the array.
	    int NumberEntries = 1;
	    if( m_Options != null )
                NumberEntries += m_Options.length;


	    Parameter [] parameters = new Parameter[(NumberEntries)];
	    Pointer p_ret = null;

	    // Slot 0 holds the current working directory joined with qlremote.exe, built the same way
	    // as the message printed below.
	    parameters[0] = new Pointer(new  AnsiString(System.getProperty("user.dir")+System.getProperty("file.separator")+"qlremote.exe"));
	    // inherit options
	    for (int idx = 1; idx < parameters.length; idx++) {
		// Options are shifted by one because slot 0 holds the path, and each gets an explicit "\0"
		// appended.
		parameters[idx] = new Pointer(new  AnsiString(m_Options[idx-1]+"\0"));
	    }

	    // Wrapping the pointers in a ComplexArray and then a Pointer hands the native side a
	    // pointer to an array of string pointers.
	    ComplexArray array = new ComplexArray(parameters);
	    Pointer pp_path = new Pointer(array);

	    System.out.println( "the passed working directory is:  "+
				System.getProperty("user.dir")+
				System.getProperty("file.separator") +
				"qlremote.exe"+".");

	    // p_ret is null, so no return value from native init is read.
	    function.invoke(p_ret, new Int(NumberEntries), pp_path);
	    System.out.println("***Init Finished");
        }
    }

    /**
     * Without options, only the path entry is passed; the library is loaded and initialized during
     * construction.
     */
    public qlremote_jni_fabric()
    {
        init();
    }

    public qlremote_jni_fabric(String[] options)
    {
        // Stored before init because init reads m_Options to size and fill the argument array.
        m_Options = options;
        init();
    }

    public void SetTimeout(int iTimeout)
    {
        // Only stores the value; none of the native calls in this class pass it on.
        m_Timeout = iTimeout;
    }

    /**
     * On Linux the suffix is added, so "Refresh" becomes "Refresh_svc"; elsewhere the name is
     * unchanged. Every lookup except init goes through here.
     */
    public String updateFunctionName(String name) {
	//Run on Linux we need to append _svc 
	//to any function name 
	if(System.getProperty("os.name").startsWith("Linux")) {
            name = name + "_svc";
	}

	return name;
  }


    /**
     * Copies one native attached-port entry into dest, then follows next recursively. Text fields
     * are copied byte by byte with an 0xff mask, so a byte of -1 becomes char 255 rather than
     * 0xFFFF; dest arrays must be at least as long as the source bytes or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private void copyAttachedPort(
        CT_ATTACHED_PORT_DESCRIPTOR_jni source, 
	CT_ATTACHED_PORT_DESCRIPTOR dest) {
        
	System.out.println("Copy of AttachedPort");

	int i;
	byte [] bNodeName = source.acNodeName.getBytes();
	for(i=0; i< bNodeName.length; i++) {
		dest.acNodeName[i] = (char)(bNodeName[i] & 0xff);
	}

	byte [] bPortName = source.acPortName.getBytes();
	for(i=0; i< bPortName.length; i++) {
		dest.acPortName[i] = (char)(bPortName[i] & 0xff);
	}

	dest.iType = (int)source.iType.getValue();
	dest.iTypeMod = (int)source.iTypeMod.getValue();
	dest.iTypeQual = (int)source.iTypeQual.getValue();
	dest.iBeaconControlFlags = (int)source.iBeaconControlFlags.getValue();

	byte [] bProduct = source.Product.getBytes();
	for(i=0; i< bProduct.length; i++) {
		dest.Product[i] = (char)(bProduct[i] & 0xff);
	}

	byte [] bVendor = source.Vendor.getBytes();
	for(i=0; i< bVendor.length; i++) {
		dest.Vendor[i] = (char)(bVendor[i] & 0xff);
	}

	byte [] bVersion = source.Version.getBytes();
	for(i=0; i< bVersion.length; i++) {
		dest.Version[i] = (char)(bVersion[i] & 0xff);
	}


	byte [] bSerial = source.Serial.getBytes();
	for(i=0; i< bSerial.length; i++) {
		dest.Serial[i] = (char)(bSerial[i] & 0xff);
	}



	CT_ATTACHED_PORT_DESCRIPTOR_jni aEntry = null;
	// next is followed only when the pointer object exists, is not null and its raw value is
	// non-zero; otherwise dest.next is set to null, ending the Java chain.
	if(source.next != null && !source.next.isNull() 
		&& source.next.getValue() != 0) {
	  Pointer nextEntryPointer = new Pointer(new CT_ATTACHED_PORT_DESCRIPTOR_jni());

	  // A failed typed conversion is logged only, and the code falls through to the pointer check
	  // below.
	  try {
              source.next.asTypedPointer(nextEntryPointer);
	  } catch (Exception ex) {
              System.out.println( "Got Exception:  "+ex.toString()+".");
              ex.printStackTrace();
          }
	  if(nextEntryPointer != null && !nextEntryPointer.isNull()) {
	          aEntry = (CT_ATTACHED_PORT_DESCRIPTOR_jni)
	           nextEntryPointer.getReferencedObject();
	          if(aEntry != null) {
	               // Each list entry adds one level of recursion, so stack depth grows with the
	               // length of the native list.
	               dest.next = new CT_ATTACHED_PORT_DESCRIPTOR();
	               copyAttachedPort(aEntry,dest.next);
		  } else {
	               dest.next = null;
		  }
	  } else {
		  dest.next = null;
	  }
	} else {
		  dest.next = null;
	}
    }


    /**
     * Same pattern as copyAttachedPort for a port entry, plus a copy of the port's attached-port
     * chain before following next.
     */
    private void copyPort(
        CT_PORT_DESCRIPTOR_jni source, 
	CT_PORT_DESCRIPTOR dest) {
	int i;
        
	System.out.println("Copy of Port");

	byte [] bNodeName = source.acNodeName.getBytes();
	for(i=0; i< bNodeName.length; i++) {
		dest.acNodeName[i] = (char)(bNodeName[i] & 0xff);
	}

	byte [] bPortName = source.acPortName.getBytes();
	for(i=0; i< bPortName.length; i++) {
		dest.acPortName[i] = (char)(bPortName[i] & 0xff);
	}

	dest.iPhyscalPortNumber = (int)source.iPhyscalPortNumber.getValue();
	dest.iPortState = (int) source.iPortState.getValue();
	dest.iPortTXType= (int) source.iPortTXType.getValue();
	dest.iPortType = (int) source.iPortType.getValue();
	dest.iBeaconControlFlags = (int)source.iBeaconControlFlags.getValue();



	CT_ATTACHED_PORT_DESCRIPTOR_jni pEntry = null;
	// Unlike next, this pointer gets no raw-value check and no try block; pEntry is assigned
	// inside the call argument, so the check that follows always passes once the pointer is
	// present.
	if( source.AttachedPorts != null && !source.AttachedPorts.isNull() ) {
          source.AttachedPorts.asTypedPointer(new Pointer(pEntry = new CT_ATTACHED_PORT_DESCRIPTOR_jni())); 
          if(pEntry != null) {
               dest.AttachedPorts = new CT_ATTACHED_PORT_DESCRIPTOR();
               copyAttachedPort(pEntry,dest.AttachedPorts);
	  }
	} else {
		dest.AttachedPorts = null;
	}


	CT_PORT_DESCRIPTOR_jni aEntry = null;
	// Same three-part test as in copyAttachedPort before following the native next pointer.
	if(source.next != null && !source.next.isNull() 
		&& source.next.getValue() != 0) {
	  Pointer nextEntryPointer = new Pointer(new CT_PORT_DESCRIPTOR_jni());

	  try {
              source.next.asTypedPointer(nextEntryPointer);
	  } catch (Exception ex) {
              System.out.println( "Got Exception:  "+
	        	ex.toString()+".");
              ex.printStackTrace();
          }
	  if(nextEntryPointer != null && !nextEntryPointer.isNull()) {
	          aEntry = (CT_PORT_DESCRIPTOR_jni)
	           nextEntryPointer.getReferencedObject();
	          if(aEntry != null) {
	               dest.next = new CT_PORT_DESCRIPTOR();
	               copyPort(aEntry,dest.next);
		  } else {
	               dest.next = null;
		  }
	  } else {
		  dest.next = null;
	  }
	} else {
		  dest.next = null;
	}
    }

    /**
     * Copies a management address name and its iLength, then follows next; iLength is taken from
     * the native field, not computed from the copied name.
     */
    private void copyManagementAddress(
        CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni source, 
	CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS dest) {

	System.out.println("Copy of ManagementAddress");

	int i;
	byte [] bName = source.acName.getBytes();
	System.out.println("Copy of Name of Length "+bName.length);

	for(i=0; i< bName.length; i++) {
		dest.acName[i] = (char)(bName[i] & 0xff);
	}

	dest.iLength = (int)source.iLength.getValue();

	// Chain traversal ends with dest.next set to null under the same conditions as the other copy
	// helpers.
	CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni aEntry = null;
	if(source.next != null && !source.next.isNull() 
		&& source.next.getValue() != 0) {
	  Pointer nextEntryPointer = new Pointer(new CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni());

	  try {
              source.next.asTypedPointer(nextEntryPointer);
	  } catch (Exception ex) {
              System.out.println( "Got Exception:  "+
	        	ex.toString()+".");
              ex.printStackTrace();
          }
	  if(nextEntryPointer != null && !nextEntryPointer.isNull()) {
	          aEntry = (CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni)
	           nextEntryPointer.getReferencedObject();
	          if(aEntry != null) {
	               dest.next = new CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
	               copyManagementAddress(aEntry,dest.next);
		  } else {
	               dest.next = null;
		  }
	  } else {
		  dest.next = null;
	  }
	} else {
		  dest.next = null;
	}
    }

    /**
     * Copies one interconnect element's text and scalar fields, then its management-address chain,
     * its port chain, and finally the next element, so one call on the list head copies the whole
     * native graph.
     */
    private void copyInterconnectElement(
        CT_INTERCONNECT_ELEMENT_jni source, 
	CT_INTERCONNECT_ELEMENT dest) {
	int i;

	System.out.println("Copy of InterconnectElement");

	byte [] bFabricName = source.FabricName.getBytes();
	for(i=0; i< bFabricName.length; i++) {
		dest.FabricName[i] = (char)(bFabricName[i] & 0xff);
	}
	dest.iDomainID = (int)source.iDomainID.getValue();
	dest.iManagementID = (int)source.iManagementID.getValue();
	dest.iType = (int)source.iType.getValue();
	byte [] bName = source.Name.getBytes();
	for(i=0; i< bName.length; i++) {
		dest.Name[i] = (char)(bName[i] & 0xff);
	}
	dest.NumberPorts = (int)source.NumberPorts.getValue();
	byte [] bSerial = source.Serial.getBytes();
	for(i=0; i< bSerial.length; i++) {
		dest.Serial[i] = (char)(bSerial[i] & 0xff);
	}


	dest.iBeaconControlFlags = (int)source.iBeaconControlFlags.getValue();

	// The head of the management-address chain is copied whenever the native pointer is present;
	// the rest of the chain is followed inside copyManagementAddress.
	CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni dEntry = null;
	if( source.ManagementAddressName != null && !source.ManagementAddressName.isNull() ) {
          source.ManagementAddressName.asTypedPointer(new Pointer(dEntry = new  CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni())); 
          if(dEntry != null) {
               dest.ManagementAddressNames = new CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
               copyManagementAddress(dEntry,dest.ManagementAddressNames);
	  }
	} else {
		dest.ManagementAddressNames = null;
	}


	// The port chain head is copied the same way, and copyPort then brings along each port's
	// attached ports.
	CT_PORT_DESCRIPTOR_jni pEntry = null;
	if( source.Ports != null && !source.Ports.isNull() ) {
          source.Ports.asTypedPointer(new Pointer(pEntry = new CT_PORT_DESCRIPTOR_jni())); 
          if(pEntry != null) {
               dest.Ports = new CT_PORT_DESCRIPTOR();
               copyPort(pEntry,dest.Ports);
	  }
	} else {
		dest.Ports = null;
	}


	CT_INTERCONNECT_ELEMENT_jni aEntry = null;
	if(source.next != null && !source.next.isNull() 
		&& source.next.getValue() != 0) {
	  Pointer nextEntryPointer = new Pointer(new CT_INTERCONNECT_ELEMENT_jni());

	  // Here a failed conversion ends the element list at once (dest.next null and return),
	  // whereas the port and address helpers go on to the pointer check.
	  try {
              source.next.asTypedPointer(nextEntryPointer);
	  } catch (Exception ex) {
              System.out.println( "Got Exception:  "+
	        	ex.toString()+".");
              ex.printStackTrace();
              dest.next = null;
              return;
          }
	  if(nextEntryPointer != null && !nextEntryPointer.isNull()) {
	          aEntry = (CT_INTERCONNECT_ELEMENT_jni)
	           nextEntryPointer.getReferencedObject();
	          if(aEntry != null) {
	               dest.next = new CT_INTERCONNECT_ELEMENT();
	               copyInterconnectElement(aEntry,dest.next);
		  } else {
	               dest.next = null;
		  }
	  } else {
		  dest.next = null;
	  }
	} else {
		  dest.next = null;
	}
    }

    /**
     * Calls the native topology function with arg and copies the returned list into Java objects.
     * If the native Elements pointer is absent or zero, retval is returned without Elements
     * assigned here. A conversion failure on the head pointer is rethrown as IOException, and a
     * null arg throws NullPointerException at intValue.
     */
    public CT_INTERCONNECT_ELEMENT_LIST getTopology(Integer arg) throws IOException
    {
        Int param = new Int(arg.intValue());
        CT_INTERCONNECT_ELEMENT_LIST retval = new CT_INTERCONNECT_ELEMENT_LIST();
        CT_INTERCONNECT_ELEMENT_LIST_jni ret = new CT_INTERCONNECT_ELEMENT_LIST_jni();
        String name = "GetTopology";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);

        // p_ret wraps ret, so the native result is written into ret.
        Pointer p_ret = new Pointer(ret);
        function.invoke(p_ret, param);

	CT_INTERCONNECT_ELEMENT_jni aEntry = null;
	if(ret.Elements != null && !ret.Elements.isNull() 
		&& ret.Elements.getValue() != 0) {
	  // aEntry is the object wrapped by the typed pointer and is passed straight to the copy,
	  // whereas the copy helpers fetch the next entry with getReferencedObject.
	  Pointer nextEntryPointer = new Pointer(aEntry = new CT_INTERCONNECT_ELEMENT_jni());

	  try {
              ret.Elements.asTypedPointer(nextEntryPointer);
	  } catch (Exception ex) {
              System.out.println( "Got Exception:  "+
	        	ex.toString()+".");
              ex.printStackTrace();
              throw new IOException(ex.toString());
          }
	  if(nextEntryPointer != null && !nextEntryPointer.isNull()) {
                       retval.Elements = new CT_INTERCONNECT_ELEMENT();
                       copyInterconnectElement(aEntry,retval.Elements);
		}
	}


	return retval;
    }

    /**
     * Calls the native refresh entry without arguments and returns its int result boxed.
     */
    public Integer Refresh() throws IOException
    {
        String name = "Refresh";
        Int ret = new Int();
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);

        function.invoke(ret);

        return new Integer((int)ret.getValue());
    }

    private void copyIEJNIEntry(CT_INTERCONNECT_ELEMENT source, CT_INTERCONNECT_ELEMENT_jni dest)
    {
        int i;
        for(i=0;i<source.Serial.length;i++){
            dest.Serial.setElement(i, new Char((char)(source.Serial[i]&0xff)));
        }

        for(i=0;i<source.Name.length;i++){
            dest.Name.setElement(i, new Char((char)(source.Name[i]&0xff)));
        }

        for(i=0;i<source.FabricName.length;i++){
            dest.FabricName.setElement(i, new Char((char)(source.FabricName[i]&0xff)));
        }

	dest.iBeaconControlFlags.setValue(source.iBeaconControlFlags);
        // The casts to char keep only the low 16 bits; for example 70000 becomes 70000 - 65536 =
        // 4464.
        dest.iDomainID.setValue((char)source.iDomainID);
        dest.iManagementID.setValue((char)source.iManagementID);
        dest.iType.setValue((char)source.iType);
	dest.NumberPorts.setValue(source.NumberPorts);

	CT_INTERCONNECT_ELEMENT aEntry = null;
	CT_INTERCONNECT_ELEMENT_jni ajniEntry = null;
	// When a next element exists, a fresh native element is created, linked to dest.next through
	// asVoidPointer and filled by the recursive call; otherwise dest.next is set to 0 to end the
	// native list.
	if(source.next != null) {
		aEntry = source.next;
                Pointer ptr = new Pointer(ajniEntry = new CT_INTERCONNECT_ELEMENT_jni());
		ptr.asVoidPointer(dest.next);
		copyIEJNIEntry(aEntry,ajniEntry);
	} else {
		dest.next.setValue(0L);
	}

    }

    /**
     * Converts the element with copyIEJNIEntry and passes it to the native beacon function; only
     * the fields that helper covers reach native code. Returns the native int result boxed.
     */
    public Integer ControlBeacon(CT_INTERCONNECT_ELEMENT ie) throws IOException
    {
        CT_INTERCONNECT_ELEMENT_jni param = new CT_INTERCONNECT_ELEMENT_jni();
        Int ret = new Int();

        copyIEJNIEntry(ie, param);

        String name = "ControlBeacon";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        
        function.invoke(ret, param);
        return new Integer((int)ret.getValue());
    }


    /**
     * Calls the native configuration-changed entry without arguments and returns its int result
     * boxed.
     */
    public Integer ConfigurationChanged() throws IOException
    {
        Int ret = new Int();
        String name = "ConfigurationChanged";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        
        function.invoke(ret);
        return new Integer((int)ret.getValue());
    }

    /**
     * Only drops the library reference; it does not call cleanup, so native teardown happens only
     * when a caller invokes cleanup explicitly.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM,"In qlremote_jni.finalize");
	m_Library = null;
        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM,"Out qlremote_jni.finalize");
    }
    
    /**
     * Runs under the same lock as init, so teardown cannot interleave with another instance's
     * init. Any exception, including a NullPointerException when m_Library is null, is logged and
     * swallowed, so the caller gets no failure signal.
     */
    public void cleanup()
    {
	try {
            synchronized(sem) {
                System.out.println("***Cleanup Start");

                String name = "cleanup";
                name = updateFunctionName(name);
                Function function = m_Library.getFunction(name);
                function.setCallingConvention((byte) 1);
                
                // Passing null as the return holder means no native result is read.
                function.invoke(null);
                System.out.println("***Cleanup Finished");
            }
	} catch (Exception ex) {
          System.out.println( "Got Exception:  "+ex.toString()+".");
          ex.printStackTrace();
        }
    }
}
