package com.rennemex.qms.hba.jni;

import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.FlashSequence;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PHostInfo;
import com.rennemex.qms.hba.rpc.PPollingInterval;
import com.rennemex.qms.hba.rpc.PSTATEntry;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.PollingInterval;
import com.rennemex.qms.hba.rpc.RegEntry;
import com.rennemex.qms.hba.rpc.STATEntry;
import com.rennemex.qms.hba.rpc.StatisticsRequest;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.util.Trace;

/**
 * JNI bridge for the remote agent calls: registering and deregistering
 * hosts, reading and setting the polling interval, fetching host, adapter,
 * statistics and flash data, and copying native linked entries into the
 * Java result objects.
 */
public class qlremote_jni {
   /**
    * Shared by all instances to guard the one-time deregistration in deregisterHost_1.
    */
   static Object sem = new Object ();
   /**
    * Set once by deregisterHost_1 and never cleared here, so a deregistered instance stays
    * deregistered.
    */
   boolean bCleanup = false;
   /**
    * Must be set before any call. Every method looks up its native function here and throws
    * NullPointerException while this is null.
    */
   Library m_Library = null;

   /**
    * Copies the registration entry into native form, calls the native register function and
    * returns its status.
    */
   public PStatus registerHost_1 (RegEntry arg_ref) throws java.io.IOException 
   {

      PStatus retval = new PStatus ();
      retval.value = new Status ();
      RegEntry_jni param = new RegEntry_jni ();
      Status_jni ret = new Status_jni ();

      param.iCall.setValue (arg_ref.iCall);
      param.iReserved.setValue (arg_ref.iReserved);
      param.iVersion.setValue (arg_ref.iVersion);
      param.lProgram.setValue (arg_ref.lProgram);
      // new String(char[]) throws NullPointerException if acHost or acReserved is null, before any
      // native call is made.
      param.acHost.setValue (new String (arg_ref.acHost));
      param.acReserved.setValue (new String (arg_ref.acReserved));

      String name = "registerhost_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      // Every native call in this class sets the same calling convention. It must match how the
      // native functions were exported, or the stack is mismatched.
      function.setCallingConvention ((byte) 1);

      Pointer p_param = new Pointer (param);

      // The native function receives the address of a pointer to ret. The Java result is read from
      // ret only after invoke returns.
      Pointer pp_ret = new Pointer (new Pointer (ret));

      function.invoke (pp_ret, p_param);

      retval.value.iStatus = (int) ret.iStatus.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      retval.value.acStatus = ret.acStatus.getValue ().toCharArray ();

      return retval;
   }

   /**
    * Returns the native status on the first call only. See the lock below for repeat calls.
    */
   public PStatus deregisterHost_1 (RegEntry arg_ref) throws java.io.IOException 
   {

      PStatus retval = new PStatus ();
      retval.value = new Status ();
      // The lock is static, so deregistration is serialized across every instance, while bCleanup
      // is per instance. Only the first call on an instance reaches the native function and
      // cleanup(). Later calls return iStatus -1 without calling native code.
      synchronized (sem) {
         if (false == bCleanup) {
            bCleanup = true;
      RegEntry_jni param = new RegEntry_jni ();
      Status_jni ret = new Status_jni ();

      param.iCall.setValue (arg_ref.iCall);
      param.iReserved.setValue (arg_ref.iReserved);
      param.iVersion.setValue (arg_ref.iVersion);
      param.lProgram.setValue (arg_ref.lProgram);
      param.acHost.setValue (new String (arg_ref.acHost));
      param.acReserved.setValue (new String (arg_ref.acReserved));

      String name = "deregisterhost_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer p_param = new Pointer (param);

      Pointer pp_ret = new Pointer (new Pointer (ret));

      function.invoke (pp_ret, p_param);

            // cleanup() runs before the result fields are read from ret, so ret must stay readable
            // after cleanup.
            cleanup ();
      retval.value.iStatus = (int) ret.iStatus.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      retval.value.acStatus = ret.acStatus.getValue ().toCharArray ();
         } else {
            retval.value.iStatus = -1;
         }
      }
      return retval;
   }

   /**
    * Reads the polling interval and its status from one native call with no argument.
    */
   public PPollingInterval getPollingInterval_1 () throws java.io.IOException
   {

      PPollingInterval retval = new PPollingInterval ();
      retval.value = new PollingInterval ();
      PollingInterval_jni ret = new PollingInterval_jni ();

      String name = "getpollinginterval_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer pp_ret = new Pointer (new Pointer (ret));

      function.invoke (pp_ret);

      retval.value.status.iStatus = (int) ret.status.iStatus.getValue ();
      retval.value.status.iReserved = (int) ret.status.iReserved.getValue ();
      retval.value.status.acReserved = ret.status.acReserved.getValue ().toCharArray ();
      retval.value.status.acStatus = ret.status.acStatus.getValue ().toCharArray ();
      retval.value.iPollingInterval = (int) ret.iPollingInterval.getValue ();
      retval.value.iPollingInterval = (int) ret.iPollingInterval.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      return retval;
   }

   /**
    * The interval is passed to native code through a pointer to an Int, not by value.
    */
   public PStatus setPollingInterval_1 (int arg) throws java.io.IOException
   {

      Int param = new Int (arg);

      PStatus retval = new PStatus ();
      retval.value = new Status ();
      Status_jni ret = new Status_jni ();

      String name = "setpollinginterval_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer p_param = new Pointer (param);

      Pointer pp_ret = new Pointer (new Pointer (ret));

      function.invoke (pp_ret, p_param);

      retval.value.iStatus = (int) ret.iStatus.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      retval.value.acStatus = ret.acStatus.getValue ().toCharArray ();

      return retval;
   }

   /**
    * Copies the host status, name, type, version strings and flags returned by native code.
    */
   public PHostInfo getHostInfo_1 () throws java.io.IOException
   {

      PHostInfo retval = new PHostInfo ();
      retval.value = new HostInfo ();
      HostInfo_jni ret = new HostInfo_jni ();

      String name = "gethostinfo_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer pp_ret = new Pointer (new Pointer (ret));

      function.invoke (pp_ret);

      retval.value.status.iStatus = (int) ret.status.iStatus.getValue ();
      retval.value.status.iReserved = (int) ret.status.iReserved.getValue ();
      retval.value.status.acReserved = ret.status.acReserved.getValue ().toCharArray ();
      retval.value.status.acStatus = ret.status.acStatus.getValue ().toCharArray ();
      retval.value.acAgentVer = ret.acAgentVer.getValue ().toCharArray ();
      retval.value.acName = ret.acName.getValue ().toCharArray ();
      retval.value.acQLdirectVersion = ret.acQLdirectVersion.getValue ().toCharArray ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      retval.value.acType = ret.acType.getValue ().toCharArray ();
      retval.value.acVersion = ret.acVersion.getValue ().toCharArray ();
      retval.value.iQLdirectPresent = (int) ret.iQLdirectPresent.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.iViewByPortName = (int) ret.iViewByPortName.getValue ();
      return retval;
   }

   /**
    * Copies one native LUN entry and, by recursion, every entry chained through next. Each entry
    * adds a stack frame, so chain length is bounded by stack depth.
    */
   private void copyLUNEntry (LUNEntry_jni source, LUNEntry dest) {
      byte bWWLUNName [] = source.acWWLUNName.getBytes ();
      // Copies byte by byte into the existing dest array, which must be at least as long as the
      // native buffer or ArrayIndexOutOfBoundsException is thrown.
      for (int i = 0; i < bWWLUNName.length; i++) {
         dest.acWWLUNName [i] = (char) bWWLUNName [i];
      }

      dest.acDriveLetterList = source.acDriveLetterList.getValue ().toCharArray ();

      dest.acProductId = source.acProductId.getValue ().toCharArray ();

      dest.acProductRevision = source.acProductRevision.getValue ().toCharArray ();

      dest.acReserved = source.acReserved.getValue ().toCharArray ();

      dest.acVendorId = source.acVendorId.getValue ().toCharArray ();

      // Only a native value of exactly 1 maps to true. Any other value, including 2, gives false.
      if (source.bHasPhysicalPath.getValue () == 1) {
         dest.bHasPhysicalPath = true;
      } else {
         dest.bHasPhysicalPath = false;
      }
      dest.cMultipathControl = source.cMultipathControl.getValue ();
      dest.cNewMultipathControl = source.cNewMultipathControl.getValue ();
      dest.iCurrentPath = (int) source.iCurrentPath.getValue ();
      dest.iDiskNumber = (int) source.iDiskNumber.getValue ();
      dest.iLun = (int) source.iLun.getValue ();
      dest.iRaidLevel = (int) source.iRaidLevel.getValue ();
      dest.iReserved = (int) source.iReserved.getValue ();
      dest.iSize = (int) source.iSize.getValue ();
      // The cast keeps the low 16 bits only, so 0x12345 becomes 0x2345.
      dest.wPhysicalPath = (short) (int) source.wPhysicalPath.getValue ();

      LUNEntry_jni lEntry = null;

      // The chain ends on a null pointer object, a null pointer or a zero address. Each case
      // leaves dest.next null.
      if (source.next != null && !source.next.isNull () &&
           0 != source.next.getValue ()) {
         Pointer nextEntryPointer = new Pointer (new LUNEntry_jni ());

         try {
            source.next.asTypedPointer (nextEntryPointer);
         } catch (Exception ex) {
            Trace.warn ("Got Exception:  " + ex.toString () + ".");
            ex.printStackTrace ();
         }
         if (null != nextEntryPointer && !nextEntryPointer.isNull ()) {
            lEntry = (LUNEntry_jni) nextEntryPointer.getReferencedObject ();
            if (lEntry != null) {
               dest.next = new LUNEntry ();
               copyLUNEntry (lEntry, dest.next);
            }
            else {
               dest.next = null;
            }
         }
         else {
            dest.next = null;
         }

      } else {
         dest.next = null;
      }
   }

   /**
    * Copies one native device entry, its LUN list and, by recursion, every device chained through
    * next.
    */
   private void copyDeviceEntry (DeviceEntry_jni source, DeviceEntry dest) {
      byte bNodeName [] = source.acNodeName.getBytes ();
      // Node name, port name and port ID are copied byte by byte into the existing dest arrays,
      // which must be at least as long as the native buffers.
      for (int i = 0; i < bNodeName.length; i++) {
         dest.acNodeName [i] = (char) bNodeName [i];
      }

      byte bPortName [] = source.acPortName.getBytes ();
      for (int i = 0; i < bPortName.length; i++) {
         dest.acPortName [i] = (char) bPortName [i];
      }

      byte bPortId [] = source.acPortId.getBytes ();
      for (int i = 0; i < bPortId.length; i++) {
         dest.acPortId [i] = (char) bPortId [i];
      }

      dest.acProductId = source.acProductId.getValue ().toCharArray ();

      dest.acProductRevision = source.acProductRevision.getValue ().toCharArray ();

      dest.acReserved = source.acReserved.getValue ().toCharArray ();

      dest.acVendorId = source.acVendorId.getValue ().toCharArray ();

      dest.cMultipathControl = source.cMultipathControl.getValue ();
      dest.cNewMultipathControl = source.cNewMultipathControl.getValue ();
      dest.iBus = (int) source.iBus.getValue ();
      dest.iLoopId = (int) source.iLoopId.getValue ();
      dest.iLun = (int) source.iLun.getValue ();
      dest.iNumberLUNs = (int) source.iNumberLUNs.getValue ();
      dest.iReserved = (int) source.iReserved.getValue ();
      dest.iTarget = (int) source.iTarget.getValue ();
      dest.iType = (int) source.iType.getValue ();
      // Each of these casts keeps only the low 16 bits of the native value.
      dest.lDeviceFlags = (short) (int) source.lDeviceFlags.getValue ();
      dest.wBaseLunNumber = (short) (int) source.wBaseLunNumber.getValue ();
      dest.wFlags = (short) (int) source.wFlags.getValue ();

      DeviceEntry_jni dEntry = null;
      LUNEntry_jni lEntry = null;

      // Unlike next, the LUN list head is tested only for a null pointer, not for a zero address.
      if (source.LUNList != null && !source.LUNList.isNull ()) {
         source.LUNList.asTypedPointer (new Pointer (lEntry = new LUNEntry_jni ()));
         if (lEntry != null) {
            dest.LUNList = new LUNEntry ();
            copyLUNEntry (lEntry, dest.LUNList);
         }
      } else {
         dest.LUNList = null;
      }

      // Same end-of-chain rule as in copyLUNEntry: null, null pointer or zero address ends the
      // list.
      if (source.next != null && !source.next.isNull () &&
           0 != source.next.getValue ()) {
         Pointer nextEntryPointer = new Pointer (new DeviceEntry_jni ());

         try {
            source.next.asTypedPointer (nextEntryPointer);
         } catch (Exception ex) {
            Trace.warn ("Got Exception:  " + ex.toString () + ".");
            ex.printStackTrace ();
         }
         if (null != nextEntryPointer && !nextEntryPointer.isNull ()) {
            dEntry = (DeviceEntry_jni) nextEntryPointer.getReferencedObject ();
            if (dEntry != null) {
               dest.next = new DeviceEntry ();
               copyDeviceEntry (dEntry, dest.next);
            }
            else {
               dest.next = null;
            }
         }
         else {
            dest.next = null;
         }
      } else {
         dest.next = null;
      }
   }

   /**
    * Copies one adapter entry with its device list, then every adapter chained through next. The
    * recursion nests adapters, devices and LUNs, so stack use grows with all three list lengths.
    */
   private void copyAdapterEntry (AdapterEntry_jni source, AdapterEntry dest) {
      byte bNodeName [] = source.acNodeName.getBytes ();
      // These byte-by-byte copies write into the existing dest arrays, which must be at least as
      // long as the native buffers.
      for (int i = 0; i < bNodeName.length; i++) {
         dest.acNodeName [i] = (char) bNodeName [i];
      }

      dest.acBIOSVersion = source.acBIOSVersion.getValue ().toCharArray ();
      dest.acDeviceDriverVersion = source.acDeviceDriverVersion.getValue ().toCharArray ();
      dest.acFirmwareVersion = source.acFirmwareVersion.getValue ().toCharArray ();
      dest.acHardwareType = source.acHardwareType.getValue ().toCharArray ();

      byte bPortName [] = source.acPortName.getBytes ();
      for (int i = 0; i < bPortName.length; i++) {
         dest.acPortName [i] = (char) bPortName [i];
      }

      byte bReserved [] = source.acReserved.getBytes ();
      for (int i = 0; i < bReserved.length; i++) {
         dest.acReserved [i] = (char) bReserved [i];
      }

      byte bSerialnumber [] = source.acSerialnumber.getBytes ();
      for (int i = 0; i < bSerialnumber.length; i++) {
         dest.acSerialnumber [i] = (char) bSerialnumber [i];
      }

      dest.iAdapterNumber = (int) source.iAdapterNumber.getValue ();
      dest.iBusCount = (int) source.iBusCount.getValue ();
      dest.iBusMode = (int) source.iBusMode.getValue ();
      dest.iControl = (int) source.iControl.getValue ();
      dest.iDeviceCount = (int) source.iDeviceCount.getValue ();
      dest.iHANDLE = (int) source.iHANDLE.getValue ();
      dest.InterruptLevel = (int) source.InterruptLevel.getValue ();
      dest.iPortNumber = (int) source.iPortNumber.getValue ();
      dest.iReserved = (int) source.iReserved.getValue ();
      dest.iTarget = (int) source.iTarget.getValue ();

      Trace.warn ("Processing adapter:  " + dest.iAdapterNumber + ".");

      DeviceEntry_jni dEntry = null;

      if (source.DeviceList != null && !source.DeviceList.isNull ()) {
         source.DeviceList.asTypedPointer (new Pointer (dEntry = new DeviceEntry_jni ()));
         if (dEntry != null) {
            dest.DeviceList = new DeviceEntry ();
            copyDeviceEntry (dEntry, dest.DeviceList);
         }
      } else {
         dest.DeviceList = null;
      }

      AdapterEntry_jni aEntry = null;

      if (source.next != null && !source.next.isNull () &&
          0 != source.next.getValue ()) {
         Pointer nextAdapterEntryPointer = new Pointer (new AdapterEntry_jni ());

         try {
            source.next.asTypedPointer (nextAdapterEntryPointer);
         } catch (Exception ex) {
            Trace.warn ("Got Exception:  " + ex.toString () + ".");
            ex.printStackTrace ();
         }
         if (null != nextAdapterEntryPointer && !nextAdapterEntryPointer.isNull ()) {
            aEntry = (AdapterEntry_jni) nextAdapterEntryPointer.getReferencedObject ();
            if (aEntry != null) {
               dest.next = new AdapterEntry ();
               copyAdapterEntry (aEntry, dest.next);
            }
            else {
               dest.next = null;
            }
         }
         else {
            dest.next = null;
         }
      } else {
         dest.next = null;
      }

      // The status is copied after the whole next chain, so the status of the last adapter is set
      // first.
      dest.status.iStatus = (int) source.status.iStatus.getValue ();
      dest.status.iReserved = (int) source.status.iReserved.getValue ();
      dest.status.acReserved = source.status.acReserved.getValue ().toCharArray ();
      dest.status.acStatus = source.status.acStatus.getValue ().toCharArray ();
   }
   /**
    * Returns an AdapterList whose value is null when the first adapter's node name equals the
    * undefined WWN string, and otherwise the full copied adapter chain.
    */
   public AdapterList getAdapters_1 () throws java.io.IOException
   {

      AdapterList retval = new AdapterList ();
      AdapterEntry_jni param = new AdapterEntry_jni ();
      DeviceEntry_jni param1 = new DeviceEntry_jni ();
      LUNEntry_jni param2 = new LUNEntry_jni ();
      AdapterEntry_jni aEntry = null;
      DeviceEntry_jni dEntry = null;
      Pointer paEntry = null;
      Pointer pdEntry = null;
      LUNEntry_jni lEntry = null;
      Pointer plEntry = null;
      AdapterEntry_jni ret = new AdapterEntry_jni ();

      String name = "getadapters_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer pp_ret = new Pointer (new Pointer (ret));

      function.invoke (pp_ret);

      retval.value = new AdapterEntry ();

      // The node name is copied into 8 chars. A native buffer longer than 8 bytes throws
      // ArrayIndexOutOfBoundsException here.
      char cNodeName [] = new char [8];
      byte bNodeName [] = ret.acNodeName.getBytes ();
      for (int i = 0; i < bNodeName.length; i++) {
         cNodeName [i] = (char) bNodeName [i];
      }

      // These sizes are only logged, to compare the Java layouts with the native structures.
      Trace.warn ("The Java size for AdapterEntry_jni is:  " + param.getLength () + ".");
      Trace.warn ("The Java size for DeviceEntry_jni is:  " + param1.getLength () + ".");
      Trace.warn ("The Java size for LUNEntry_jni is:  " + param2.getLength () + ".");

      Trace.warn ("The Found adapter WWNN is:  " + getWWNString (cNodeName) + ".");
 
      // Only the first adapter is checked. Adapters later in the chain are copied whatever their
      // node name.
      if (getWWNString (cNodeName).equalsIgnoreCase (HBAConstants.getString ("undefined_wwn_metric"))) {
         retval.value = null;
      }
      else {
         copyAdapterEntry (ret, retval.value);
      }

      return retval;
   }

   /**
    * Fetches the counters for the adapter named in arg_ref. The native 32-bit values are copied as
    * ints.
    */
   public PSTATEntry getStatData_1 (StatisticsRequest arg_ref) throws java.io.IOException
   {

      StatisticsRequest_jni param = new StatisticsRequest_jni ();

      PSTATEntry retval = new PSTATEntry ();
      retval.value = new STATEntry ();
      STATEntry_jni ret = new STATEntry_jni ();

      String name = "getstatdata_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer p_param = new Pointer (param);

      // The request fields are filled after the pointers are built. They only need to be set
      // before invoke.
      Pointer pp_ret = new Pointer (new Pointer (ret));
      param.acName.setValue (new String (arg_ref.acName));
      param.iAdapterNumber.setValue (arg_ref.iAdapterNumber);
      param.iReserved.setValue (arg_ref.iReserved);
      param.acReserved.setValue (new String (arg_ref.acReserved));

      function.invoke (pp_ret, p_param);

      retval.value.status.iStatus = (int) ret.status.iStatus.getValue ();
      retval.value.status.iReserved = (int) ret.status.iReserved.getValue ();
      retval.value.status.acReserved = ret.status.acReserved.getValue ().toCharArray ();
      retval.value.status.acStatus = ret.status.acStatus.getValue ().toCharArray ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      retval.value.lBytesPerSec = (int) ret.lBytesPerSec.getValue ();
      retval.value.lControllerError = (int) ret.lControllerError.getValue ();
      retval.value.lDeviceError = (int) ret.lDeviceError.getValue ();
      retval.value.lInterrupt = (int) ret.lInterrupt.getValue ();
      retval.value.lIOCount = (int) ret.lIOCount.getValue ();
      retval.value.lIOPerSec = (int) ret.lIOPerSec.getValue ();
      retval.value.lReset = (int) ret.lReset.getValue ();
      return retval;
   }

   /**
    * Resets the counters for the adapter named in arg_ref and returns only the native status.
    */
   public PStatus resetStatData_1 (StatisticsRequest arg_ref) throws java.io.IOException
   {

      StatisticsRequest_jni param = new StatisticsRequest_jni ();

      PStatus retval = new PStatus ();
      retval.value = new Status ();
      Status_jni ret = new Status_jni ();

      String name = "resetstatdata_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer p_param = new Pointer (param);

      // As in getStatData_1, the request must be filled before invoke, not before the pointers are
      // built.
      Pointer pp_ret = new Pointer (new Pointer (ret));
      param.acName.setValue (new String (arg_ref.acName));
      param.iAdapterNumber.setValue (arg_ref.iAdapterNumber);
      param.iReserved.setValue (arg_ref.iReserved);
      param.acReserved.setValue (new String (arg_ref.acReserved));

      function.invoke (pp_ret, p_param);

      retval.value.iStatus = (int) ret.iStatus.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      retval.value.acStatus = ret.acStatus.getValue ().toCharArray ();

      return retval;
   }

   /**
    * Passes arg to native code through a pointer and returns the sequence number with its status.
    */
   public PFlashSequence getFlashSequence_1 (int arg) throws java.io.IOException
   {

      PFlashSequence retval = new PFlashSequence ();
      retval.value = new FlashSequence ();

      Int param = new Int (arg);
      FlashSequence_jni ret = new FlashSequence_jni ();

      String name = "getflashsequence_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer p_param = new Pointer (param);

      Pointer pp_ret = new Pointer (new Pointer (ret));

      function.invoke (pp_ret, p_param);

      retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      retval.value.status.iStatus = (int) ret.status.iStatus.getValue ();
      retval.value.status.iReserved = (int) ret.status.iReserved.getValue ();
      retval.value.status.acReserved = ret.status.acReserved.getValue ().toCharArray ();
      retval.value.status.acStatus = ret.status.acStatus.getValue ().toCharArray ();

      return retval;
   }
}
