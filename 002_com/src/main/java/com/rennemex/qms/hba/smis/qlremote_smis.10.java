/*
 * Bridges RPC-style HBA requests to two back ends. One option ROM flash goes through a CIM client:
 * it matches an FC port instance to a PortController path and invokes InstallFromByteStream. The
 * other calls go to native functions in m_Library. Each native call follows the same order: build
 * a _jni struct from the request, resolve the function name through updateFunctionName, set the
 * same calling convention, invoke with a result holder and a parameter pointer, then copy fields
 * and status from the _jni result into a new RPC reply. DMI and VPD lists returned by native code
 * are walked recursively by copy helpers until a next pointer is missing, null or zero. The port
 * vectors, library and client start as null and must be set before the methods that use them run.
 */
package com.rennemex.qms.hba.smis;
import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.jni.DMIData_jni;
import com.rennemex.qms.hba.jni.FlashSequence_jni;
import com.rennemex.qms.hba.jni.OptionROMData_jni;
import com.rennemex.qms.hba.jni.OptionROMRequest_jni;
import com.rennemex.qms.hba.jni.OptionROMVersionData_jni;
import com.rennemex.qms.hba.jni.REMOTE_TARGET_PORT_LINK_SPEED_jni;
import com.rennemex.qms.hba.jni.RawDMIReply_jni;
import com.rennemex.qms.hba.jni.VPDData_jni;
import com.rennemex.qms.hba.rpc.DMIData;
import com.rennemex.qms.hba.rpc.FlashSequence;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.OptionROMVersionData;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.POptionROMVersionData;
import com.rennemex.qms.hba.rpc.PREMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.PRawDMIReply;
import com.rennemex.qms.hba.rpc.REMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.RawDMIReply;
import com.rennemex.qms.hba.rpc.VPDData;
import com.rennemex.qms.smis.SMISClient;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.sblim.wbem.cim.CIMArgument;
import org.sblim.wbem.cim.CIMDataType;
import org.sblim.wbem.cim.CIMException;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.CIMValue;

public class qlremote_smis
{
    /**
     * Holds FC port CIMInstance entries that setOptionROMEx_1 scans for a DeviceNumber matching
     * the requested adapter. Each element is cast to CIMInstance, so entries must be of that type
     * or null, and the vector itself must be non-null before that call.
     */
    private Vector  m_fcPortVector = null;
    /**
     * Holds PortController CIMObjectPath entries, compared by their DeviceID key against the
     * serial token taken from the matched FC port.
     */
    private Vector  m_PortControllerVectorObjectPaths = null;
    /**
     * Native library from which every non-CIM method here looks up its function by name, so it
     * must be loaded before any of those methods run.
     */
    Library m_Library = null;
    /**
     * Supplies the CIM client that setOptionROMEx_1 uses to enumerate
     * CIM_SoftwareInstallationService and invoke the flash.
     */
    private SMISClient m_SMISClient = null;

    /**
     * Flashes an option ROM image through the CIM SoftwareInstallationService. It finds the FC
     * port whose DeviceNumber matches iAdapter, then the PortController whose DeviceID matches
     * that port's serial token. The returned status is set to 0 here; when no port matches or the
     * provider call throws CIMException, an IOException is thrown instead.
     */
    public PFlashSequence setOptionROMEx_1 ( OptionROMRequest_smis optionROMRequest )
    throws IOException
    {
        PFlashSequence retval = new PFlashSequence();
        retval.value = new FlashSequence();

        retval.value.status.iStatus = 0;
        
        Vector inputVec = new Vector  ();
        Vector outputVec = new Vector  ();
        CIMArgument imageArg = new CIMArgument();
        CIMArgument targetArg = new CIMArgument();
    
        imageArg.setName("Image");
        System.out.println("Array length: " + optionROMRequest.OptionROMData.length);
        // CIMValue takes an object array, so each element of the request image is boxed into a
        // Byte; the cast to byte keeps only the low eight bits of each element.
        Byte[] BigByteArray = new Byte[optionROMRequest.OptionROMData.length];
        
        for(int i=0; i<optionROMRequest.OptionROMData.length; i++)
        {
            BigByteArray[i] = (new Byte((byte)(optionROMRequest.OptionROMData[i])));
        }
        imageArg.setValue(new CIMValue(BigByteArray, CIMDataType.getPredefinedType(16)));
        
        boolean bAdapterFound = false;
        String serialNumberStringFCPort = null;
        
        // Linear scan in which the first port whose parsed adapter number equals iAdapter wins and
        // breaks the loop, so a duplicate number later in the vector is never reached.
        for (int iter = 0; iter < m_fcPortVector.size(); iter++)
        {
            CIMInstance fcPortInstance = (CIMInstance)m_fcPortVector.elementAt(iter);
            if (fcPortInstance != null)
            {
                CIMProperty deviceNumber = null;
                deviceNumber = fcPortInstance.getProperty("DeviceNumber");
                System.out.println("FCPort DeviceNumber: " + deviceNumber.toString());
                

                String deviceNumberString = new String(HBAConstants.getString("n_a"));
            
                String delimsDeviceNumber = new String("_=");
                // Splits on either underscore or equals sign. For a string such as DeviceNumber=3
                // the tokens are DeviceNumber and 3, and the second token, trimmed and passed
                // through trimNumber, becomes the adapter number.
                StringTokenizer tokenizerDeviceNumber = new StringTokenizer( deviceNumber.toString(), delimsDeviceNumber );
                if( tokenizerDeviceNumber.hasMoreTokens() )
                {
                    // Skip the leading token; the adapter number follows it
                    tokenizerDeviceNumber.nextToken( delimsDeviceNumber );
                    if( tokenizerDeviceNumber.hasMoreTokens() )
                    {
                        deviceNumberString = trimNumber(tokenizerDeviceNumber.nextToken( delimsDeviceNumber ).trim());
                        System.out.println("deviceNumberString: " + deviceNumberString);
                    }
                }

                // If the token, or the default kept when fewer than two tokens exist, is not a
                // valid int, parseInt throws; the exception is printed and the scan moves on to
                // the next port.
                try
                {
                    int iAdapterNumber = Integer.parseInt(deviceNumberString);
                    if ( iAdapterNumber == optionROMRequest.iAdapter )
                    {
                        System.out.println("Matching FCPort instance found using iAdapterNumber...");
                        bAdapterFound = true;
                        CIMProperty name = fcPortInstance.getProperty("DeviceID");
                        System.out.println ( "FCPort DeviceID: " + name.toString() + "\n" );

                        String delims = new String("_=");
                        // DeviceID is split the same way. The first token is only logged, and the
                        // second, passed through trimString, is the serial token. With a single
                        // token the serial stays null and no controller search runs.
                        StringTokenizer tokenizer = new StringTokenizer( name.toString(), delims );
                        if( tokenizer.hasMoreTokens() )
                        {
                            String initialString = tokenizer.nextToken( delims );
                            System.out.println ( "Initial String: " + initialString );
                        }

                        if( tokenizer.hasMoreTokens() )
                        {
                            serialNumberStringFCPort = trimString(tokenizer.nextToken( delims ));
                    
                            System.out.println ( "Serial Number (FCPort): " + serialNumberStringFCPort );
                        }

                        break;
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        // After the search this holds the last path examined even when nothing matched, which is
        // why the match flag, not this variable alone, decides whether Target is set.
        CIMObjectPath  portControllerPath = null;
        
        // Determine which PortController corresponds to the instance in question.
        boolean bFCPortPortControllerMatchFound = false;
        if( bAdapterFound && serialNumberStringFCPort != null )
        {
            for (int iter = 0; iter < m_PortControllerVectorObjectPaths.size(); iter++)
            {
                portControllerPath = (CIMObjectPath)m_PortControllerVectorObjectPaths.elementAt(iter);
                if(portControllerPath!= null)
                {
                    System.out.println("Found " + portControllerPath.getKey("DeviceID").getValue());

                    String str = portControllerPath.getKey("DeviceID").getValue().toString();
                    System.out.println("str: "+trimString(str));
                    // Both sides go through trimString, and case is ignored, so DeviceID values
                    // that differ only in case still match.
                    if( serialNumberStringFCPort.equalsIgnoreCase(trimString(portControllerPath.getKey("DeviceID").getValue().toString())) )
                    {
                        System.out.println ( "FCPort and PortController match found." );
                        bFCPortPortControllerMatchFound = true;
                        break;
                    }
                }
            }
            
        }
        
        if(portControllerPath!=null && bFCPortPortControllerMatchFound)
        {
            targetArg.setName("Target");
            targetArg.setValue(new CIMValue(portControllerPath));
        
        }
        else
        {
            // Thrown before any CIM call, so no flash is attempted when either the port lookup or
            // the controller lookup fails.
            throw new IOException("No matching FCPort and PortController found for adapter " + optionROMRequest.iAdapter);
        }

        inputVec.add(imageArg);
        inputVec.add(targetArg);
        
        CIMObjectPath softwareInstallClassCOP = new CIMObjectPath("CIM_SoftwareInstallationService");

        // Only the first instance name returned is used; when the enumeration is empty,
        // softwareInstallCOP stays null and that null path is what reaches invokeMethod.
        Enumeration softwareInstallEnum = m_SMISClient.getClient().enumerateInstanceNames(softwareInstallClassCOP);
        CIMObjectPath softwareInstallCOP = null;
            
        if(softwareInstallEnum.hasMoreElements())
        {
            softwareInstallCOP = (CIMObjectPath) softwareInstallEnum.nextElement();
        }

        // Invoke the method with the above arguments below
        try {
            System.out.println("Calling invokeMethod on the provider...");
            // The image and target built above are the only input arguments. Only CIMException is
            // converted, into an IOException carrying its text; other runtime exceptions pass
            // through unchanged.
            m_SMISClient.getClient().invokeMethod(softwareInstallCOP,"InstallFromByteStream", inputVec, outputVec);
            } 
        catch (CIMException ex) {
            ex.printStackTrace();
            throw new IOException(ex.toString());
            }                       
        
        return retval;
    }

    /**
     * Flashes option ROM data through a native function instead of CIM. Request scalars, the data
     * block and the security password are copied into an OptionROMRequest_jni, the function is
     * invoked, and sequence number, reserved fields and status come back from a FlashSequence_jni.
     */
    public PFlashSequence setOptionROMEx_2 ( OptionROMRequest optionROMRequest )
    throws IOException
    {
        PFlashSequence retval = new PFlashSequence();
        retval.value = new FlashSequence();

        OptionROMRequest_jni param = new OptionROMRequest_jni();
        FlashSequence_jni   ret = new FlashSequence_jni();
        
        String name = "setoptionromex2_1";
        // The base name is passed through updateFunctionName, and only the result is looked up
        // with getFunction; every native method here resolves its name this way.
        name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
        function.setCallingConvention( (byte)1 );

        param.iAdapter.setValue(optionROMRequest.iAdapter);
        param.iReserved.setValue(optionROMRequest.iReserved);
        param.iSize.setValue(optionROMRequest.iSize);
        param.acReserved.setValue(new String(optionROMRequest.acReserved));
        param.iSequenceNumber.setValue(optionROMRequest.iSequenceNumber);

        OptionROMData_jni ajniEntry = null;
        // A fresh OptionROMData_jni is created, and param.OptionROMData is made to refer to it as
        // a void pointer, so the native side reaches the data block through param.
        Pointer ptr = new Pointer(ajniEntry = new OptionROMData_jni());
        ptr.asVoidPointer(param.OptionROMData);

        // param also keeps a direct Java reference to the same struct, so the struct behind the
        // void pointer stays referenced from param for the duration of the call.
        param.pNextOptionROMDataCache = ajniEntry;
        
        // Runs only after the pointer is wired, so the struct handed over with the request's
        // OptionROMData is the same one param refers to.
        copyOptionROMDataJNIEntry(optionROMRequest.OptionROMData, ajniEntry);
        
        // The loop runs over the request's password length, and the mask keeps the low eight bits
        // of each char, so a char of value 0x141 is sent as 0x41.
        for (int i=0; i<optionROMRequest.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i, new Char((char)(optionROMRequest.security.acPassword[i] & 0xff)));
        }
        param.security.iReserved.setValue(optionROMRequest.security.iReserved);
        param.security.acReserved.setValue(new String(optionROMRequest.security.acReserved));

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        // The first argument receives the native return value through two pointer levels wrapped
        // around ret, so reply fields are read from ret only after this call.
        function.invoke(pp_ret, p_param);
        
        // Each jniwrapper numeric value is narrowed with an int cast, and each character field is
        // turned into a char array from its string value.
        retval.value.iSequenceNumber = (int)ret.iSequenceNumber.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        
        retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Reads the option ROM component versions of one adapter from native code. The adapter number
     * goes in by pointer, and each version field plus the status is copied from the
     * OptionROMVersionData_jni result into a new RPC reply.
     */
    public POptionROMVersionData getOptionROMVersions_1 ( int iAdapterNumber )
    throws IOException
    {
        Int param = new Int(iAdapterNumber);
        POptionROMVersionData retval = new POptionROMVersionData();
        retval.value = new OptionROMVersionData();
        
        String name = "getoptionromversions_1";
        name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
        function.setCallingConvention( (byte)1 );

        OptionROMVersionData_jni ret = new OptionROMVersionData_jni();
        // The adapter number is passed as a pointer to an Int rather than by value.
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);

        retval.value.acBIOSVersion = ret.acBIOSVersion.getValue().toCharArray();

        retval.value.acEFIVersion = ret.acEFIVersion.getValue().toCharArray();

        retval.value.acFCodeVersion = ret.acFCodeVersion.getValue().toCharArray();

        retval.value.acFirmwareVersion = ret.acFirmwareVersion.getValue().toCharArray();
        
        retval.value.acOptionROMReserved0Version = ret.acOptionROMReserved0Version.getValue().toCharArray();
        retval.value.acOptionROMReserved1Version = ret.acOptionROMReserved1Version.getValue().toCharArray();
        retval.value.acOptionROMReserved2Version = ret.acOptionROMReserved2Version.getValue().toCharArray();
        retval.value.acOptionROMReserved3Version = ret.acOptionROMReserved3Version.getValue().toCharArray();
        retval.value.acOptionROMReserved4Version = ret.acOptionROMReserved4Version.getValue().toCharArray();
        retval.value.acOptionROMReserved5Version = ret.acOptionROMReserved5Version.getValue().toCharArray();

        retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        
        return retval;

    }

    /**
     * Copies one native DMI entry into dest, then follows its next pointer, creating a new DMIData
     * for each further entry and recursing. A native list A, B, C yields three linked DMIData
     * objects whose last next is null, and recursion depth equals the list length.
     */
    private void copyDMIDataEntry (
                    DMIData_jni    source,
        DMIData        dest)
    {
        // Bytes are copied element by element into dest's existing arrays, so dest.dataA0 and
        // dest.dataA2 must be at least as long as the native buffers or an
        // ArrayIndexOutOfBoundsException is thrown.
        byte[] bDataA0 = source.dataA0.getBytes();
        for(int i = 0; i < bDataA0.length; i++)
            dest.dataA0[i] = bDataA0[i];

        byte[] bDataA2 = source.dataA2.getBytes();
        for(int i = 0; i < bDataA2.length; i++)
        {
            dest.dataA2[i] = bDataA2[i];
        }
        dest.iSize              = (int)source.iSize.getValue();
        dest.acReserved                = source.acReserved.getValue().toCharArray();
        dest.iReserved            = (int)source.iReserved.getValue();

        DMIData_jni aEntry = null;

        // The list ends on any of three conditions: no Java pointer object, a null native pointer,
        // or an address of zero.
        if (source.next == null || source.next.isNull() || source.next.getValue()==0)
        {
            dest.next = null;
        }
        else
        {
            // A pointer typed to DMIData_jni is prepared so that the untyped next address can be
            // read as that struct.
            Pointer nextEntryPointer = new Pointer(new DMIData_jni());
            try
            {
                /* Tries to set nextEntryPointer to point to the actual object */
                source.next.asTypedPointer(nextEntryPointer);
            }
            catch (Exception ex)
            {
                // A failed conversion is logged and swallowed, and the isNull check below then
                // decides whether the list continues.
                Trace.warn("Got Exception:  " + ex.toString() + ".");
                ex.printStackTrace();
            }

            if (nextEntryPointer == null || nextEntryPointer.isNull())
            {
                dest.next = null;
            }
            else
            {
                // getReferencedObject yields the struct read at the next address; a null result
                // also ends the list.
                aEntry = (DMIData_jni)nextEntryPointer.getReferencedObject();
                if ( aEntry != null )
                {
                    dest.next = new DMIData();
                
                    copyDMIDataEntry( aEntry, dest.next );
                }
                else
                {
                    dest.next = null;
                }
            }
        }
    }

    /**
     * Fetches raw DMI data for one adapter from native code, then copies status, size and the DMI
     * entry list into a new RawDMIReply.
     */
    public PRawDMIReply getDMIData_1 ( int iAdapterNumber )
    throws IOException
    {
        Int param = new Int(iAdapterNumber);
        PRawDMIReply retval = new PRawDMIReply();
        retval.value = new RawDMIReply();
        RawDMIReply_jni ret = new RawDMIReply_jni();

        String name = "getdmidata_1";
        name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
        function.setCallingConvention( (byte)1 );

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);

        retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iSize = (int)ret.iSize.getValue();
        // The list is copied into the DMIData object the reply already holds, not a newly created
        // one, so that object must be non-null; any further entries are allocated by
        // copyDMIDataEntry.
        copyDMIDataEntry(ret.DMIData, retval.value.DMIData);

        return retval;
    }


    /**
     * Copies a native link speed struct into an RPC one. Node and port name bytes are cast to
     * chars one by one into dest's existing arrays, which must be at least as long as the native
     * buffers. Status is left for the caller to copy.
     */
    private void copyTargetLinkSpeedDataEntry (
                    REMOTE_TARGET_PORT_LINK_SPEED_jni  source,
        REMOTE_TARGET_PORT_LINK_SPEED      dest)
    {
        byte[] bNodeName = source.acNodeName.getBytes();
        for(int i = 0; i < bNodeName.length; i++)
            dest.acNodeName[i] = (char)bNodeName[i];
        byte[] bPortName = source.acPortName.getBytes();
        for(int i = 0; i < bPortName.length; i++)
            dest.acPortName[i] = (char)bPortName[i];
        dest.iLink        = (int)source.iLink.getValue();
        dest.iAdapter     = (int)source.iAdapter.getValue();
        dest.acReserved = source.acReserved.getValue().toCharArray();
        dest.iReserved    = (int)source.iReserved.getValue();
    }
    
    /**
     * Reads the link speed of a remote target port. The request's adapter, link, reserved fields,
     * node and port names and password go into a native struct, and the reply is built from the
     * struct the native function returns, using the same RPC type as the request.
     */
    public PREMOTE_TARGET_PORT_LINK_SPEED getTargetLinkSpeed_1 ( 
                        REMOTE_TARGET_PORT_LINK_SPEED   rpcTargetLinkSpeedRequest)
    throws IOException
    {
        REMOTE_TARGET_PORT_LINK_SPEED_jni param = new REMOTE_TARGET_PORT_LINK_SPEED_jni();
        PREMOTE_TARGET_PORT_LINK_SPEED retval = new PREMOTE_TARGET_PORT_LINK_SPEED();
        retval.value = new REMOTE_TARGET_PORT_LINK_SPEED(); 
        REMOTE_TARGET_PORT_LINK_SPEED_jni ret = new REMOTE_TARGET_PORT_LINK_SPEED_jni();
        
        param.iAdapter.setValue(rpcTargetLinkSpeedRequest.iAdapter);
        param.iLink.setValue(rpcTargetLinkSpeedRequest.iLink);
        param.iReserved.setValue(rpcTargetLinkSpeedRequest.iReserved);
        param.acReserved.setValue(new String(rpcTargetLinkSpeedRequest.acReserved));
        // Exactly the first eight node and port name elements are copied, so a request array
        // shorter than eight throws ArrayIndexOutOfBoundsException; the mask keeps the low eight
        // bits of each char.
        for (int i=0; i<8; i++) {
            param.acNodeName.setElement(i, new Char((char)(rpcTargetLinkSpeedRequest.acNodeName[i] & 0xff)));
        }

        for (int i=0; i<8; i++) {
            param.acPortName.setElement(i, new Char((char)(rpcTargetLinkSpeedRequest.acPortName[i] & 0xff)));
        }

        for (int i=0; i<rpcTargetLinkSpeedRequest.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i, new Char((char)(rpcTargetLinkSpeedRequest.security.acPassword[i] & 0xff)));
        }
        param.security.iReserved.setValue(rpcTargetLinkSpeedRequest.security.iReserved);
        param.security.acReserved.setValue(new String(rpcTargetLinkSpeedRequest.security.acReserved));

        String name = "gettargetlinkspeed_1";
        name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
        function.setCallingConvention( (byte)1 );

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);

        // Entry fields are copied first and status afterwards, because
        // copyTargetLinkSpeedDataEntry does not touch status.
        copyTargetLinkSpeedDataEntry(ret, retval.value);
        retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        
        return retval;
    }

    /**
     * Builds its native struct exactly as getTargetLinkSpeed_1 does and differs only in the native
     * function name it resolves. The returned struct is copied back the same way, so the reply
     * holds whatever the native side writes into ret.
     */
    public PREMOTE_TARGET_PORT_LINK_SPEED setTargetLinkSpeed_1 (
                        REMOTE_TARGET_PORT_LINK_SPEED   rpcTargetLinkSpeedRequest)
    throws IOException
    {
        REMOTE_TARGET_PORT_LINK_SPEED_jni param = new REMOTE_TARGET_PORT_LINK_SPEED_jni();
        PREMOTE_TARGET_PORT_LINK_SPEED retval = new PREMOTE_TARGET_PORT_LINK_SPEED();
        retval.value = new REMOTE_TARGET_PORT_LINK_SPEED(); 
        
        param.iAdapter.setValue(rpcTargetLinkSpeedRequest.iAdapter);
        param.iLink.setValue(rpcTargetLinkSpeedRequest.iLink);
        param.iReserved.setValue(rpcTargetLinkSpeedRequest.iReserved);
        param.acReserved.setValue(new String(rpcTargetLinkSpeedRequest.acReserved));
        for (int i=0; i<8; i++) {
            param.acNodeName.setElement(i, new Char((char)(rpcTargetLinkSpeedRequest.acNodeName[i] & 0xff)));
        }

        for (int i=0; i<8; i++) {
            param.acPortName.setElement(i, new Char((char)(rpcTargetLinkSpeedRequest.acPortName[i] & 0xff)));
        }

        for (int i=0; i<rpcTargetLinkSpeedRequest.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i, new Char((char)(rpcTargetLinkSpeedRequest.security.acPassword[i] & 0xff)));
        }
        param.security.iReserved.setValue(rpcTargetLinkSpeedRequest.security.iReserved);
        param.security.acReserved.setValue(new String(rpcTargetLinkSpeedRequest.security.acReserved));

        String name = "settargetlinkspeed_1";
        name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
        function.setCallingConvention( (byte)1 );

        REMOTE_TARGET_PORT_LINK_SPEED_jni ret = new REMOTE_TARGET_PORT_LINK_SPEED_jni();
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);

        copyTargetLinkSpeedDataEntry(ret, retval.value);
        retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        
        return retval;
    }

    /**
     * Copies a native VPD entry list into RPC VPDData objects under the same rules as
     * copyDMIDataEntry. Data bytes go into dest's existing array, which must be long enough. The
     * list ends on a missing, null or zero next pointer, or when the typed read yields a null
     * pointer or no object.
     */
    private void copyVPDDataEntry (
                    VPDData_jni    source,
        VPDData        dest)
    {
        byte[] bData = source.data.getBytes();
        for(int i = 0; i < bData.length; i++)
            dest.data[i] = bData[i];

        dest.iSize = (int)source.iSize.getValue();
        dest.acReserved = source.acReserved.getValue().toCharArray();
        dest.iReserved = (int)source.iReserved.getValue();

        VPDData_jni aEntry = null;

        if (source.next == null || source.next.isNull() || source.next.getValue()==0)
        {
            dest.next = null;
        }
        else
        {
            Pointer nextEntryPointer = new Pointer(new VPDData_jni());
            try
            {
                // Same typed conversion as in the DMI copy; an exception here is logged and
                // swallowed, and the isNull check below decides whether the list continues.
                source.next.asTypedPointer(nextEntryPointer);
            }
            catch (Exception ex)
            {
                Trace.warn("Got Exception:  " + ex.toString() + ".");
                ex.printStackTrace();
            }

            if (nextEntryPointer == null || nextEntryPointer.isNull())
            {
                dest.next = null;
            }
            else
            {
                // Each further entry gets a new VPDData before the recursive call, so the RPC list
                // mirrors the native one entry for entry.
                aEntry = (VPDData_jni)nextEntryPointer.getReferencedObject();
                if ( aEntry != null )
                {
                    dest.next = new VPDData();
                                    
                    copyVPDDataEntry( aEntry, dest.next );
                }
                else
                {
                    dest.next = null;
                }
            }
        }
    }
}
