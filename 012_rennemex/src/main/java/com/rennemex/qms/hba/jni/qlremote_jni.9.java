package com.rennemex.qms.hba.jni;
import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.rpc.LBData;
import com.rennemex.qms.hba.rpc.LBSequence;
import com.rennemex.qms.hba.rpc.PLBSequence;
import com.rennemex.qms.hba.rpc.PRawLBReply;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.PVPDSequence;
import com.rennemex.qms.hba.rpc.REMOTE_CT_ATTACHED_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.RawLBReply;
import com.rennemex.qms.hba.rpc.RawLBRequest;
import com.rennemex.qms.hba.rpc.RawVPDRequest;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.hba.rpc.TargetBeaconRequest;
import com.rennemex.qms.hba.rpc.TargetPathRequest;
import com.rennemex.qms.hba.rpc.VPDData;
import com.rennemex.qms.hba.rpc.VPDSequence;
import com.rennemex.util.Trace;

/**
 * Bridges the RPC request and reply objects to native entry points through JNIWrapper. Each call
 * copies the request into a _jni struct, invokes the native function, then copies the reply back
 * into plain Java objects.
 */
public class qlremote_jni
{
/**
 * Must be set before any public method is called. Every call does m_Library.getFunction, so a null
 * library throws NullPointerException.
 */
Library m_Library = null;

/**
 * Copies one VPD node into its native struct, then recurses along next. Each list node adds one
 * level of recursion.
 */
private void copyVPDDataJNIEntry(VPDData source, VPDData_jni dest)
{
  dest.iType.setValue(source.iType);
  dest.iSize.setValue(source.iSize);
  for(int i = 0; i < source.data.length; i++)
  {
    dest.data.setElement(i, new Char((char) (source.data[i] & 0xFF)));
  }
  dest.iReserved.setValue(source.iReserved);
  dest.acReserved.setValue(new String(source.acReserved));
  VPDData aEntry = null;
  VPDData_jni ajniEntry = null;


  if(source.next != null)
  {
    aEntry = source.next;
    // The new struct is bound to dest.next before it is filled, so the native list is linked front
    // to back.
    Pointer ptr = new Pointer(ajniEntry = new VPDData_jni());
    ptr.asVoidPointer(dest.next);
    copyVPDDataJNIEntry(aEntry, ajniEntry);
  } else {
    // A zero address ends the native list.
    dest.next.setValue(0L);
  }
}

/**
 * source.VPDData must not be null, because the copy reads its fields straight away.
 */
public PVPDSequence setVPDData_1(RawVPDRequest arg_ref)
       throws java.io.IOException
{
    PVPDSequence retval = new PVPDSequence();
    retval.value = new VPDSequence();
    RawVPDRequest_jni param = new RawVPDRequest_jni();
    VPDSequence_jni ret = new VPDSequence_jni();

    String name = "setvpddata_1";

    // The name is always passed through updateFunctionName before the library lookup.
    name = updateFunctionName(name);

    Function function = m_Library.getFunction(name);
    function.setCallingConvention((byte) 1);

    param.iAdapterNumber.setValue( arg_ref.iAdapterNumber );
    param.iReserved.setValue( arg_ref.iReserved );
    param.acReserved.setValue( new String(arg_ref.acReserved) );
    param.iSequenceNumber.setValue( arg_ref.iSequenceNumber );
    VPDData_jni ajniEntry = null;
    // param.VPDData is set to point at the head struct, which copyVPDDataJNIEntry then fills.
    Pointer ptr = new Pointer(ajniEntry = new VPDData_jni());
    ptr.asVoidPointer(param.VPDData);
    copyVPDDataJNIEntry(arg_ref.VPDData, ajniEntry );
    // Password chars are also cut to their low 8 bits.
    for ( int i = 0; i < (int) arg_ref.security.acPassword.length; i++ )
            param.security.acPassword.setElement(i, new Char((char) (arg_ref.security.acPassword[i] & 0xFF)));
    param.security.iReserved.setValue( arg_ref.security.iReserved );
    param.security.acReserved.setValue( new String(arg_ref.security.acReserved) );


    Pointer p_param = new Pointer(param);
    // The return slot is a pointer wrapping a pointer to ret. ret's fields are therefore only
    // valid after invoke, so all reads below must stay after the call.
    Pointer pp_ret = new Pointer(new Pointer(ret));
    function.invoke(pp_ret, p_param);

    retval.value.iSequenceNumber =  (int)ret.iSequenceNumber.getValue();

    retval.value.iReserved =  (int)ret.iReserved.getValue();

    retval.value.acReserved = ret.acReserved.getValue().toCharArray();

    retval.value.status.iStatus =  (int)ret.status.iStatus.getValue();

    retval.value.status.iReserved =  (int)ret.status.iReserved.getValue();

    retval.value.status.acReserved =
        ret.status.acReserved.getValue().toCharArray();

    retval.value.status.acStatus =
        ret.status.acStatus.getValue().toCharArray();

    return retval;
}

/**
 * Rebuilds one Java LBData node from a native node, then follows next recursively. The list stops
 * at a null wrapper, a null pointer or a zero address.
 */
private void copyLBInfoEntry(LBData_jni source, LBData dest)
{
    // dest.acNodeName must be at least as long as the returned bytes, or the loop throws
    // ArrayIndexOutOfBoundsException.
    byte[] bWWNNData = source.acNodeName.getBytes();

    for (int i = 0; i < bWWNNData.length ; i++)  {
        dest.acNodeName[i] = (char)bWWNNData[i];
    }
    dest.iType =  (int)source.iType.getValue();


    dest.acReserved =
           source.acReserved.getValue().toCharArray();
    dest.iReserved =  (int)source.iReserved.getValue();
    LBData_jni aEntry = null;

    if(  (source.next != null) && ( !source.next.isNull() ) && (source.next.getValue() != 0) )
    {
        Pointer nextEntryPointer = new Pointer(new LBData_jni());

        // A failure here is only logged. The isNull check below then decides whether the tail is
        // copied, so the list is cut short rather than the call failing.
        try{
            source.next.asTypedPointer(nextEntryPointer);
        } catch (java.lang.Exception ex) {
           Trace.warn("Got Exception:  " + ex.toString() + ".");
           ex.printStackTrace();
        }

       if(nextEntryPointer != null && ( !nextEntryPointer.isNull() ) ) {
           aEntry = (LBData_jni)nextEntryPointer.getReferencedObject();

          if(aEntry != null) {
            dest.next = new LBData();
            aEntry.nextCache = aEntry;
            Trace.warn("Copying the next Entry");
            copyLBInfoEntry(aEntry, dest.next);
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
 * The adapter number is passed to native code by pointer as an Int. lbList comes back null when
 * native code returns no list, so callers must check it.
 */
public PRawLBReply getLBInfo_1(
                int arg
                )
       throws java.io.IOException
{
    Int param = new Int();
    param.setValue(arg);
    PRawLBReply retval = new PRawLBReply();
    retval.value = new RawLBReply();
    RawLBReply_jni ret = new RawLBReply_jni();

    String name = "getlbinfo_1";

    name = updateFunctionName(name);

    Function function = m_Library.getFunction(name);
    function.setCallingConvention((byte) 1);

    Pointer p_param = new Pointer(param);
    Pointer pp_ret = new Pointer(new Pointer(ret));
    function.invoke(pp_ret, p_param);

    // Status is copied before the list, so it is filled in even when the list is empty.
    retval.value.status.iStatus =  (int)ret.status.iStatus.getValue();

    retval.value.status.iReserved =  (int)ret.status.iReserved.getValue();

    retval.value.status.acReserved =
        ret.status.acReserved.getValue().toCharArray();

    retval.value.status.acStatus =
        ret.status.acStatus.getValue().toCharArray();

    Trace.warn("Passed Status");

    if(  (ret.lbList != null) && ( !ret.lbList.isNull() ) && (ret.lbList.getValue() != 0))
    {
        Pointer nextEntryPointer = new Pointer(new LBData_jni());

        try{
            ret.lbList.asTypedPointer(nextEntryPointer);
        } catch (java.lang.Exception ex) {
           Trace.warn("Got Exception:  " + ex.toString() + ".");
           ex.printStackTrace();
        }

       LBData_jni aEntry = null;

       if(nextEntryPointer != null && ( !nextEntryPointer.isNull() ) ) {
           aEntry = (LBData_jni)nextEntryPointer.getReferencedObject();

          if(aEntry != null) {
            retval.value.lbList = new LBData();
            aEntry.nextCache = aEntry;
            Trace.warn("Copying the first Entry");
            copyLBInfoEntry(aEntry, retval.value.lbList);
          } else {
            retval.value.lbList = null;
          }
       } else {
            retval.value.lbList = null;
       }
    } else {
           retval.value.lbList = null;
    }

    return retval;
}

/**
 * Copies one LBData node and its successors into native structs. source must not be null.
 */
private void copyLBDataJNIEntry(LBData source, LBData_jni dest)
{
  dest.iType.setValue(source.iType);

  for(int i = 0; i < source.acNodeName.length; i++)
  {
    dest.acNodeName.setElement(i, new Char((char) (source.acNodeName[i] & 0xFF)));
  }
  dest.iReserved.setValue(source.iReserved);
  dest.acReserved.setValue(new String(source.acReserved));
  LBData aEntry = null;
  LBData_jni ajniEntry = null;


  if(source.next != null)
  {
    aEntry = source.next;
    Pointer ptr = new Pointer(ajniEntry = new LBData_jni());
    ptr.asVoidPointer(dest.next);
    // Keeps a Java reference to the next node's wrapper. dest.next holds only a raw address, which
    // does not stop the garbage collector from reclaiming that object.
    dest.nextCache = ajniEntry;
    copyLBDataJNIEntry(aEntry, ajniEntry);
  } else {
    // A zero address ends the native list.
    dest.next.setValue(0L);
  }
}



/**
 * arg_ref.lbList must not be null, since its head is copied unconditionally.
 */
public PLBSequence setLBInfo_1(RawLBRequest arg_ref)
       throws java.io.IOException
{
    PLBSequence retval = new PLBSequence();
    retval.value = new LBSequence();
    RawLBRequest_jni param = new RawLBRequest_jni();
    LBSequence_jni ret = new LBSequence_jni();

    String name = "setlbinfo_1";

    name = updateFunctionName(name);

    Function function = m_Library.getFunction(name);

    function.setCallingConvention((byte) 1);

    param.iAdapterNumber.setValue( arg_ref.iAdapterNumber );
    param.iReserved.setValue( arg_ref.iReserved );
    param.acReserved.setValue( new String(arg_ref.acReserved) );
    param.iSequenceNumber.setValue( arg_ref.iSequenceNumber );
    LBData_jni ajniEntry = null;
    Pointer ptr = new Pointer(ajniEntry = new LBData_jni());
    // Binds param.lbList to the head struct before the list is copied into it.
    ptr.asVoidPointer(param.lbList);
    copyLBDataJNIEntry(arg_ref.lbList, ajniEntry );
    for ( int i = 0; i < (int) arg_ref.security.acPassword.length; i++ )
            param.security.acPassword.setElement(i, new Char((char) (arg_ref.security.acPassword[i] & 0xFF)));
    param.security.iReserved.setValue( arg_ref.security.iReserved );
    param.security.acReserved.setValue( new String(arg_ref.security.acReserved) );

    Pointer p_param = new Pointer(param);
    Pointer pp_ret = new Pointer(new Pointer(ret));
    function.invoke(pp_ret, p_param);

    retval.value.iSequenceNumber =  (int)ret.iSequenceNumber.getValue();

    retval.value.iReserved =  (int)ret.iReserved.getValue();

    retval.value.acReserved = ret.acReserved.getValue().toCharArray();

    retval.value.status.iStatus =  (int)ret.status.iStatus.getValue();

    retval.value.status.iReserved =  (int)ret.status.iReserved.getValue();

    retval.value.status.acReserved =
        ret.status.acReserved.getValue().toCharArray();

    retval.value.status.acStatus =
        ret.status.acStatus.getValue().toCharArray();

    return retval;
}

/**
 * The name fields are copied element by element with each char cut to 8 bits. The result is read
 * from ret only after invoke returns.
 */
public PStatus setTargetControlBeacon_1(
                TargetBeaconRequest arg_ref
                )
       throws java.io.IOException
{

    TargetBeaconRequest_jni param = new TargetBeaconRequest_jni();
    PStatus retval = new PStatus();
    retval.value = new Status();
    Status_jni ret = new Status_jni();

    param.iAdapter.setValue( arg_ref.iAdapter );

    for ( int i = 0; i < arg_ref.acNodeName.length; i++ )
            param.acNodeName.setElement(i, new Char((char) (arg_ref.acNodeName[i] & 0xFF)));
    for ( int i = 0; i < arg_ref.acPortName.length; i++ )
            param.acPortName.setElement(i, new Char((char) (arg_ref.acPortName[i] & 0xFF)));
    for ( int i = 0; i < arg_ref.acWWLUNName.length; i++ )
            param.acWWLUNName.setElement(i, new Char((char) (arg_ref.acWWLUNName[i] & 0xFF)));
    param.iControl.setValue( arg_ref.iControl );
    param.iReserved.setValue( arg_ref.iReserved );
    param.acReserved.setValue( new String(arg_ref.acReserved) );

    String name = "settargetcontrolbeacon_1";

    name = updateFunctionName(name);

    Function function = m_Library.getFunction(name);
    function.setCallingConvention((byte) 1);
    Pointer p_param = new Pointer(param);
    Pointer pp_ret = new Pointer(new Pointer(ret));
    function.invoke(pp_ret, p_param);

    retval.value.iStatus =  (int)ret.iStatus.getValue();

    retval.value.iReserved =  (int)ret.iReserved.getValue();

    retval.value.acReserved =
        ret.acReserved.getValue().toCharArray();

    retval.value.acStatus =
        ret.acStatus.getValue().toCharArray();

    return retval;
}

/**
 * Uses the same marshalling as setTargetControlBeacon_1, without iControl.
 */
public PStatus validateTargetPath_1(
                TargetPathRequest arg_ref
                )
       throws java.io.IOException
{

    TargetPathRequest_jni param = new TargetPathRequest_jni();
    PStatus retval = new PStatus();
    retval.value = new Status();
    Status_jni ret = new Status_jni();

    param.iAdapter.setValue( arg_ref.iAdapter );
    for ( int i = 0; i < arg_ref.acNodeName.length; i++ )
            param.acNodeName.setElement(i, new Char((char) (arg_ref.acNodeName[i] & 0xFF)));
    for ( int i = 0; i < arg_ref.acPortName.length; i++ )
            param.acPortName.setElement(i, new Char((char) (arg_ref.acPortName[i] & 0xFF)));
    for ( int i = 0; i < arg_ref.acWWLUNName.length; i++ )
            param.acWWLUNName.setElement(i, new Char((char) (arg_ref.acWWLUNName[i] & 0xFF)));
    param.iReserved.setValue( arg_ref.iReserved );
    param.acReserved.setValue( new String(arg_ref.acReserved) );



    String name = "validatetargetpath_1";

    name = updateFunctionName(name);

    Function function = m_Library.getFunction(name);
    function.setCallingConvention((byte) 1);
    Pointer p_param = new Pointer(param);
    Pointer pp_ret = new Pointer(new Pointer(ret));
    function.invoke(pp_ret, p_param);

    retval.value.iStatus =  (int)ret.iStatus.getValue();

    retval.value.iReserved =  (int)ret.iReserved.getValue();

    retval.value.acReserved =
        ret.acReserved.getValue().toCharArray();

    retval.value.acStatus =
        ret.acStatus.getValue().toCharArray();

    return retval;
}

/**
 * Copies one attached-port node and its successors. Every char array in dest must be at least as
 * long as its byte source.
 */
private void copyAttachedPort(REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni source, REMOTE_CT_ATTACHED_PORT_DESCRIPTOR dest)
{
    System.out.println("Copy of AttachedPort");
    byte[] bNodeName = source.acNodeName.getBytes();
    for (int i = 0; i < bNodeName.length ; i++)  {
       dest.acNodeName[i] = (char)bNodeName[i];
    }

    byte[] bPortName = source.acPortName.getBytes();
    for (int i = 0; i < bPortName.length ; i++)  {
       dest.acPortName[i] = (char)bPortName[i];
    }

    dest.iType =  (int)source.iType.getValue();
    dest.iTypeMod =  (int)source.iTypeMod.getValue();
    dest.iTypeQual =  (int)source.iTypeQual.getValue();
    dest.iBeaconControlFlags = (int)source.iBeaconControlFlags.getValue();

    byte[] bProduct = source.Product.getBytes();
    for (int i = 0; i < bProduct.length ; i++)  {
       dest.Product[i] = (char)bProduct[i];
    }

    byte[] bVendor = source.Vendor.getBytes();
    for (int i = 0; i < bVendor.length ; i++)  {
       dest.Vendor[i] = (char)bVendor[i];
    }

    byte[] bVersion = source.Version.getBytes();
    for (int i = 0; i < bVersion.length ; i++)  {
       dest.Version[i] = (char)bVersion[i];
    }

    byte[] bSerial = source.Serial.getBytes();
    for (int i = 0; i < bSerial.length ; i++)  {
       dest.Serial[i] = (char)bSerial[i];
    }

    REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni aEntry = null;

    // The tail is followed only when next is a non-null wrapper holding a non-zero address.
    if(  (source.next!=null) && ( !source.next.isNull() ) && (source.next.getValue() != 0L))
    {
	Pointer nextEntryPointer = new Pointer(new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni());

        try{
	        source.next.asTypedPointer(nextEntryPointer);
        } catch (java.lang.Exception ex) {
           System.out.println("Got Exception:  " + ex.toString() + ".");
           ex.printStackTrace();
        }

	if(nextEntryPointer != null && ( !nextEntryPointer.isNull() ) ) {
	    aEntry = (REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni)nextEntryPointer.getReferencedObject();

	    if(aEntry != null) {
	      dest.next = new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
              aEntry.nextCache = aEntry;
	      copyAttachedPort(aEntry, dest.next);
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
 * For each port, copies the attached-port sublist first, then recurses to the next port. Depth
 * grows with both list lengths.
 */
private void copyPort(REMOTE_CT_PORT_DESCRIPTOR_jni source, REMOTE_CT_PORT_DESCRIPTOR dest)
{
    System.out.println("Copy of Port");
    byte[] bNodeName = source.acNodeName.getBytes();
    for (int i = 0; i < bNodeName.length ; i++)  {
       dest.acNodeName[i] = (char)bNodeName[i];
    }

    byte[] bPortName = source.acPortName.getBytes();
    for (int i = 0; i < bPortName.length ; i++)  {
       dest.acPortName[i] = (char)bPortName[i];
    }

    dest.iPhyscalPortNumber =  (int)source.iPhyscalPortNumber.getValue();
    dest.iPortState =  (int)source.iPortState.getValue();
    dest.iPortTXType =  (int)source.iPortTXType.getValue();
    dest.iPortType =  (int)source.iPortType.getValue();
    dest.iBeaconControlFlags = (int)source.iBeaconControlFlags.getValue();


    REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni pEntry = null;

    // Unlike next, this sublist is entered without checking for a zero address.
    if(  (source.AttachedPorts != null) && ( !source.AttachedPorts.isNull() ) )
    {
      Pointer nextEntryPointer = new Pointer(pEntry = new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni());

      source.AttachedPorts.asTypedPointer(nextEntryPointer);

      if(pEntry != null)
      {
        dest.AttachedPorts = new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
        pEntry.nextCache = pEntry;
        copyAttachedPort(pEntry, dest.AttachedPorts);
      }
    } else {
        dest.AttachedPorts = null;
    }

    REMOTE_CT_PORT_DESCRIPTOR_jni aEntry = null;

    if(  (source.next!=null) && ( !source.next.isNull() ) && (source.next.getValue() != 0L))
    {
	Pointer nextEntryPointer = new Pointer(new REMOTE_CT_PORT_DESCRIPTOR_jni());

        try{
	        source.next.asTypedPointer(nextEntryPointer);
        } catch (java.lang.Exception ex) {
           System.out.println("Got Exception:  " + ex.toString() + ".");
           ex.printStackTrace();
        }

	if(nextEntryPointer != null && ( !nextEntryPointer.isNull() ) ) {
	    aEntry = (REMOTE_CT_PORT_DESCRIPTOR_jni)nextEntryPointer.getReferencedObject();

	    if(aEntry != null) {
	      dest.next = new REMOTE_CT_PORT_DESCRIPTOR();
              aEntry.nextCache = aEntry;
	      copyPort(aEntry, dest.next);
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
 * acName is copied from its full byte array, and iLength is copied as a separate field.
 */
private void copyManagementAddress(REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni source,
          REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS dest)
{
    System.out.println("Copy of ManagementAddress");
    byte[] bName = source.acName.getBytes();
    System.out.println("Copy of Name of Length " + bName.length);
    for (int i = 0; i < bName.length ; i++)  {
       dest.acName[i] = (char)bName[i];
    }

    dest.iLength =  (int)source.iLength.getValue();

    REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni aEntry = null;

    // Follows next with the same null and zero-address checks as the other lists.
    if(  (source.next!=null) && ( !source.next.isNull() ) && (source.next.getValue() != 0L))
    {
	Pointer nextEntryPointer = new Pointer(new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni());

        try{
	        source.next.asTypedPointer(nextEntryPointer);
        } catch (java.lang.Exception ex) {
           System.out.println("Got Exception:  " + ex.toString() + ".");
           ex.printStackTrace();
        }

	if(nextEntryPointer != null && ( !nextEntryPointer.isNull() ) ) {
	    aEntry = (REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni)nextEntryPointer.getReferencedObject();

	    if(aEntry != null) {
	      dest.next = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
              aEntry.nextCache = aEntry;
	      copyManagementAddress(aEntry, dest.next);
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

}
