package com.rennemex.qms.hba.gwt.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.rennemex.qms.hba.gwt.client.rpc.fc.AdapterList;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FCoERequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FCoEResponse;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FibreNVRAM;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FlashSequence;
import com.rennemex.qms.hba.gwt.client.rpc.fc.HostInfo;
import com.rennemex.qms.hba.gwt.client.rpc.fc.NVRAMRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMResponse;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMVersionData;
import com.rennemex.qms.hba.gwt.client.rpc.fc.REMOTE_PCI_INFO;
import com.rennemex.qms.hba.gwt.client.rpc.fc.REMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RPCString;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawAdapterRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawDMIReply;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawFibreNVRAMExReply;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawVPDReply;

/**
 * RPC interfacde to interact with server side.
 * NOTE: if you change the methods in this class, you MUST make changes in
 * FlashValidatorServiceAsync.java also.
 */
@RemoteServiceRelativePath("FlashValidatorService")
public interface FlashValidatorService extends RemoteService 
{

    /** encrypt the given string */
    public String encrypt(String str);

 /** decrypt the given string */
    public String decrypt(String str);

    /** get a string from the properties file */
    public String getProperty(String key, String defaultValue);

    /** get a string from the properties file */
    
    public String getPropertyReReadFile(String key, String defaultValue);

    /** set a string in the properties file */
    public void setProperty(String key, String val);

    /** indicate what warn message should be displayed */
    public void warn(String str);

    /** trace at the given level */
    public void traceAt(int level, String str);

    /** get the size in bytes for the file uploaded */
    public int getFileUploadSize(String fileName);

    /** get the full path of the flash file */
    public String getFlashFileFullPath(String fileName);

    /** get the bytes for the file uploaded from given offset */
    public byte[] getFileUploadBytes(String fileName, int offset);

    /** get the bytes for the file uploaded from 0 offset */
    public byte[] getFileUploadBytes(String fileName);

    /** get host information */
    public HostInfo getHostInfo(String hostName);

    /** get the on-screen hostname */
    public String getHostName();

    /** get the on-screen host ip address */
    public String getHostIP();

    /** start up the main flash validation GUI */
    public void startMainGUI();

    /** finish current work (need to exit app after this call) */
    public void showWorkCompleted();

    /** display the panels in the flash validator. */
    public void displayPanels();

    /** get the adapter list for the given host */
    public AdapterList getAdapterList(String hostName);

    /** decrypt the given file using the given key */
    public String decryptFile(String fileName, String keyName);

    /** get the NVRAM parameters */
    public FibreNVRAM getNVRAM(String hostName, NVRAMRequest params);

    /**
     * Like every method in this interface, this one has a twin in FlashValidatorServiceAsync. The
     * twin takes the same parameters in the same order plus a trailing AsyncCallback, and returns
     * void. GWT builds the client proxy from the pair, so changing one signature without the other
     * breaks that step. The int result reaches the client callback boxed as an Integer. All
     * parameter and result types, including the request and reply classes imported above, must
     * stay serializable by GWT RPC. Calls go to the servlet mapped at FlashValidatorService
     * relative to the module base URL, as set by the annotation on this interface.
     */
    public int deleteAppFile(String hostName, String fileName, int fileType);

    /** write the option rom data to the file with the given name */
    public String writeOptionROMToFile(String fileName, byte[] byteData);
    /**
     * indicate if the contents of the given flash file is valid.
     * @param fileName absolute path of the file.
     */
    public int isFlashFileValid(String fileName);

    /** get the raw NVRAM */ 
    public RawFibreNVRAMExReply getRawNVRAM(String hostName, RawAdapterRequest request);

    /** get the string from properties file */
    public RPCString getStringFromPropertiesFile(String fileName, RPCString rpcStr);

   /** get the PCI information */
    public REMOTE_PCI_INFO getPCIInfo(String hostName, Integer adapterIndex);

    /** get the FCoE Params */
    public FCoEResponse getFCoEParams(String hostName, FCoERequest request);

    /** get the Opion Rom Ex */
    public OptionROMResponse getOptionROMEx(String hostName, OptionROMRequest request);

  /** set and commit the Opion Rom Ex */
    public FlashSequence setOptionROMEx(String hostName, OptionROMRequest request); 
  /** Second set of set function */
    public FlashSequence setOptionROMEx2(String hostName, OptionROMRequest request);


   /** get the option rom versions  */
    public OptionROMVersionData getOptionROMVersions( String hostname, Integer adapterIndexIgnore );

    /** get the target link speed */  
    public REMOTE_TARGET_PORT_LINK_SPEED getTargetLinkSpeed(String hostName, REMOTE_TARGET_PORT_LINK_SPEED params);

    /**  get the DMI data  */
    public RawDMIReply getDMIData(String hostName, Integer adapterIndex);

    /** get the flash sequence  */
    public FlashSequence getFlashSequence(String hostName, Integer adapterIndex);  
  
    /** get the VPD information for the given HBA */
    public RawVPDReply getVPD(String hostName, Integer adapterIndex);

    /** get the bytes of the given file */
    public byte[] getDefFileBytes(String fileName);
}
