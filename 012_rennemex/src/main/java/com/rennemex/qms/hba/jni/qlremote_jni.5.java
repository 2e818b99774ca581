package com.rennemex.qms.hba.jni;
import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int8;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.FlashSequence;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;
import com.rennemex.qms.hba.rpc.LoopbackTestResultList;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PRawFCodeReply;
import com.rennemex.qms.hba.rpc.PRawFlashReply;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFCodeReply;
import com.rennemex.qms.hba.rpc.RawFlashReply;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResultList;
import com.rennemex.util.Trace;

import java.io.IOException;

/**
 * Wraps remote native calls and copies their results into RPC objects.
 */
public class qlremote_jni 
{
    /**
     * Must be set before any method here is called; each call looks up its native function through
     * it, and a null library fails at getFunction.
     */
    Library m_Library = null ;
	    
	    /**
	 * RawFCode(input), FlashSequence(output)
	 */  
public PFlashSequence setRawFCode_1(RawFCode arg_ref)     throws IOException
	    {
        // retval.value is filled field by field after invoke, so it has to exist before the call.
        PFlashSequence retval = new PFlashSequence() ;
	    retval.value = new FlashSequence() ;
	    RawFCode_jni param = new RawFCode_jni();
        FlashSequence_jni ret = new FlashSequence_jni();
	    // find our function
	    String name = "setrawfcode_1" ;
        name = updateFunctionName(name);
	  
	    Function function = m_Library.getFunction(name);
	    // Every native call in this class is set to the same calling convention value before it is
	    // invoked.
	    function.setCallingConvention((byte) 1);
	    
	    param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
	    param.iReserved.setValue(arg_ref.iReserved);
	    param.acReserved.setValue(new String(arg_ref.acReserved));
	    // The native data array must have at least as many elements as arg_ref.data.
	    for (int i=0;i<arg_ref.data.length;i++) {
	        param.data.setElement(i, new Int8(arg_ref.data[i]) );
	    }	    
	    for (int i=0;i<arg_ref.security.acPassword.length;i++) {
	        // Masking keeps only the low byte, so each element fits one native char; for example
	        // (char) 0x141 is sent as 0x41.
	        param.security.acPassword.setElement(i, new Char((char)(arg_ref.security.acPassword[i] & 0xFF)) );
	    }	    
	    param.security.iReserved.setValue(arg_ref.security.iReserved);
	    param.security.acReserved.setValue(new String(arg_ref.security.acReserved));

	     Pointer p_param = new Pointer(param);
    	// The native function returns the address of its result struct. The outer pointer receives
    	// that address and the inner one makes ret the referenced struct, so the returned fields
    	// are read into ret.
    	Pointer pp_ret = new Pointer(new Pointer(ret));
	    // The return slot comes first and the argument pointer second.
	    function.invoke(pp_ret, p_param);
		    
	      retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
	      retval.value.iReserved = (int) ret.iReserved.getValue();
	      retval.value.acReserved = ret.acReserved.getValue().toCharArray() ;
	      retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
	      retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
	      retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray() ;
	      retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray() ;
	    return retval;
	    }
	    
	    /**
	 * RawAdapterRequest(input), RawFCodeReply(output)
	 */  
public PRawFCodeReply getRawFCode_1(RawAdapterRequest arg_ref)     throws IOException
	    {
	    RawAdapterRequest_jni param = new RawAdapterRequest_jni();
        PRawFCodeReply retval = new PRawFCodeReply() ;
	    retval.value = new RawFCodeReply() ;
        RawFCodeReply_jni ret = new RawFCodeReply_jni();
	    // find our function
	    String name = "getrawfcode_1" ;
        name = updateFunctionName(name);
	  
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);
	    
        // The pointers are built before the request fields are filled; all fields must be set
        // before invoke.
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
        param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));

	    function.invoke(pp_ret, p_param);

	      retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
	      retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
	      retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray() ;
	      retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray() ;
	      retval.value.data = ret.data.getBytes();
	      retval.value.iAdapterNumber = (int) ret.iAdapterNumber.getValue();
	      retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
	    return retval;
	    }
	    
	    /**
	 * RawAdapterRequest(input), RawFlashReply(output)
	 */  
public PRawFlashReply getRawFlash_1(RawAdapterRequest arg_ref)     throws IOException
	    {
	    RawAdapterRequest_jni param = new RawAdapterRequest_jni();
        PRawFlashReply retval = new PRawFlashReply() ;
	    retval.value = new RawFlashReply() ;
        RawFlashReply_jni ret = new RawFlashReply_jni();
	    // find our function
	    String name = "getrawflash_1" ;
        name = updateFunctionName(name);
	  
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);
	    
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
        param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));

	    function.invoke(pp_ret, p_param);

	      retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
	      retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
	      retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray() ;
	      retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray() ;
          Int8 tI = null;
	      // The loop runs over the native element count, so RawFlashReply.data must hold at least
	      // that many bytes.
	      for (int i = 0; i < (int)ret.data.getElementCount(); i++) {
	          tI = (Int8)ret.data.getElement(i);
	          retval.value.data[i] = (byte) tI.getValue();
          }
	      retval.value.iAdapterNumber = (int) ret.iAdapterNumber.getValue();
	      retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
	    return retval;
	    }
	    
	    /**
	 * DiagnosticsParameter(input), LoopbackTestResult(output)
	 */  
public LoopbackTestResultList diagnosticsLoopbackTest_1(DiagnosticsParameter arg_ref)    throws IOException
	    {
      DiagnosticsParameter_jni param = new DiagnosticsParameter_jni();
       LoopbackTestResultList retval = new LoopbackTestResultList() ;
	      retval.value = new LoopbackTestResult() ;
      LoopbackTestResult_jni ret = new LoopbackTestResult_jni();
	    // find our function
	    String name = "diagnosticsloopbacktest_1" ;
        name = updateFunctionName(name);
	  
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);
            
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
	    param.acHost.setValue(new String(arg_ref.acHost));
	    // Each pattern char is masked to its low byte before being passed to native code.
	    for (int i=0;i<arg_ref.acTestPattern.length;i++) {
	        param.acTestPattern.setElement(i, new Char((char)(arg_ref.acTestPattern[i] & 0xFF)) );
	      }	    
	    param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
	    param.iNumberOfTest.setValue(arg_ref.iNumberOfTest);
	    param.iSeconds.setValue(arg_ref.iSeconds);
	    param.iStart.setValue(arg_ref.iStart);
	    param.iStopOnError.setValue(arg_ref.iStopOnError);
	    param.iTestContinuous.setValue(arg_ref.iTestContinuous);
	    param.iReserved.setValue(arg_ref.iReserved);
	    for (int i=0;i<arg_ref.acReserved.length;i++) {
	        param.acReserved.setElement(i, new Char((char)(arg_ref.acReserved[i] & 0xFF)) );
	    }	    

	    function.invoke(pp_ret, p_param);

	      retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
	      retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
	      retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray() ;
	      retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray() ;
	      // The message bytes are decoded with the platform default charset.
	      retval.value.acLoopbackTestMessage = (new String(ret.acLoopbackTestMessage.getBytes())).toCharArray();
	      retval.value.iLoopbackTestStatus = (int) ret.iLoopbackTestStatus.getValue();
	      retval.value.lCRCError = (int) ret.lCRCError.getValue();
	      retval.value.lDisparityError = (int) ret.lDisparityError.getValue();
	      retval.value.lFrameLengthError = (int) ret.lFrameLengthError.getValue();
                return retval;
	    }	
  /**
   * Recursive function for inline copying of the ReadWriteBufferTestResult_jni
   * linked list into the standard ReadWriteBufferTestResult linked list.
   */
  private void copyReadWriteBufferTestResult(ReadWriteBufferTestResult_jni source,
                                             ReadWriteBufferTestResult dest) {
      Char tC = null;
      try {
          // If copying throws, the chars copied before the failure stay and the first char is set
          // to zero.
          for (int i=0;i<source.acReserved.getElementCount();i++) {
              tC = (Char)source.acReserved.getElement(i);
              dest.acReserved[i] = (char) tC.getValue();
          }
      }
      catch (Exception ex) {
          // A zero-length acReserved would make this fallback throw as well.
          dest.acReserved[0] = 0;
      }
      dest.iReserved = (int) source.iReserved.getValue();
      dest.status.iStatus = (int) source.status.iStatus.getValue();
      dest.status.iReserved = (int) source.status.iReserved.getValue();
      dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
      dest.status.acStatus = source.status.acStatus.getValue().toCharArray();
      dest.acReadWriteBufferTestMessage = (new String(source.acReadWriteBufferTestMessage.getBytes())).toCharArray();
      dest.iLoopID = (int) source.iLoopID.getValue();
      dest.iReadWriteBufferTestStatus = (int) source.iReadWriteBufferTestStatus.getValue();
      dest.lDataMiscompare = (int) source.lDataMiscompare.getValue();
      dest.lInvalidCRC = (int) source.lInvalidCRC.getValue();
      dest.lLinkFailure = (int) source.lLinkFailure.getValue();
      dest.lSignalLoss = (int) source.lSignalLoss.getValue();
      dest.lSyncLoss = (int) source.lSyncLoss.getValue();   
      ReadWriteBufferTestResult_jni aEntry = null;
      // The list ends when any of these holds: no pointer object, a null pointer, or a zero
      // address. In each case dest.next is set to null.
      if (source.next != null && !source.next.isNull() && source.next.getValue() != 0) {
          // Get a typed pointer to the next linked entry
          Pointer nextEntryPointer = new Pointer(new ReadWriteBufferTestResult_jni());
          // A failure here is only logged; the null check below then decides whether the list goes
          // on.
          try {
              source.next.asTypedPointer(nextEntryPointer);
          }
          catch (Exception ex) {
              Trace.warn(new StringBuffer().append("Got Exception:  ")
                                           .append(ex.toString()).append(".").toString());
              ex.printStackTrace();
          }
          if (nextEntryPointer != null && !nextEntryPointer.isNull()) {
              aEntry = (ReadWriteBufferTestResult_jni) nextEntryPointer.getReferencedObject();
              if (aEntry != null) {
                  dest.next = new ReadWriteBufferTestResult();
                  // Each followed node gets its nextCache set to itself before it is copied, as
                  // the head node does in diagnosticsReadWriteBufferTest_1.
                  aEntry.nextCache = aEntry;
                  // This recursion uses one stack frame per list node, so the stack depth grows
                  // with the length of the native list.
                  copyReadWriteBufferTestResult(aEntry, dest.next);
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
   * Copies a single ReadWriteBufferTestResult_jni node into the standard
   * ReadWriteBufferTestResult node, without following the linked list.
   */
  private void copyMinReadWriteBufferTestResult(ReadWriteBufferTestResult_jni source,
      ReadWriteBufferTestResult dest) {
      Char tC = null;
      try {
          for (int i=0;i<source.acReserved.getElementCount();i++) {
              tC = (Char)source.acReserved.getElement(i);
              dest.acReserved[i] = (char) tC.getValue();
          }
      }
      catch (Exception ex) {
          dest.acReserved[0] = 0;
      }
      dest.iReserved = (int) source.iReserved.getValue();
      dest.status.iStatus = (int) source.status.iStatus.getValue();
      dest.status.iReserved = (int) source.status.iReserved.getValue();
      dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
      dest.status.acStatus = source.status.acStatus.getValue().toCharArray();
      dest.acReadWriteBufferTestMessage = (new String(source.acReadWriteBufferTestMessage.getBytes())).toCharArray();
      dest.iLoopID = (int) source.iLoopID.getValue();
      dest.iReadWriteBufferTestStatus = (int) source.iReadWriteBufferTestStatus.getValue();
      dest.lDataMiscompare = (int) source.lDataMiscompare.getValue();
      dest.lInvalidCRC = (int) source.lInvalidCRC.getValue();
      dest.lLinkFailure = (int) source.lLinkFailure.getValue();
      dest.lSignalLoss = (int) source.lSignalLoss.getValue();
      dest.lSyncLoss = (int) source.lSyncLoss.getValue();                
      // Only this node is copied, so the result list always has exactly one entry.
      dest.next = null;
  }
	    
	    /**
	 * DiagnosticsParameter(input), ReadWriteBufferTestResult(output)
	 */  
public ReadWriteBufferTestResultList diagnosticsReadWriteBufferTest_1(DiagnosticsParameter arg_ref)    throws IOException
	    {
        DiagnosticsParameter_jni param = new DiagnosticsParameter_jni();
        ReadWriteBufferTestResultList retval = new ReadWriteBufferTestResultList() ;
   	    retval.value = new ReadWriteBufferTestResult() ;
        ReadWriteBufferTestResult_jni ret = new ReadWriteBufferTestResult_jni();
	    // find our function
	    String name = "diagnosticsreadwritebuffertest_1" ;
        name = updateFunctionName(name);
	  
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);
	    
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
	    param.acHost.setValue(new String(arg_ref.acHost));
	    for (int i=0;i<arg_ref.acTestPattern.length;i++) {
	        param.acTestPattern.setElement(i, new Char((char)(arg_ref.acTestPattern[i] & 0xFF)) );
	      }	    
	    param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
	    param.iNumberOfTest.setValue(arg_ref.iNumberOfTest);
	    param.iSeconds.setValue(arg_ref.iSeconds);
	    param.iStart.setValue(arg_ref.iStart);
	    param.iStopOnError.setValue(arg_ref.iStopOnError);
	    param.iTestContinuous.setValue(arg_ref.iTestContinuous);
	    param.iReserved.setValue(arg_ref.iReserved);
	    for (int i=0;i<arg_ref.acReserved.length;i++) {
	        param.acReserved.setElement(i, new Char((char)(arg_ref.acReserved[i] & 0xFF)) );
	    }	    

	    function.invoke(pp_ret, p_param);

      // A nonzero iStart copies the whole native result list. Zero copies only the head node and
      // leaves next null.
      if (arg_ref.iStart != 0) {
          ret.nextCache = ret;
          copyReadWriteBufferTestResult(ret, retval.value);
      } else {
          copyMinReadWriteBufferTestResult(ret, retval.value);
      }

	    return retval;
	    }
	    
}
