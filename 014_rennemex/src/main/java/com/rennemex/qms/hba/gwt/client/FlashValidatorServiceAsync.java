package com.rennemex.qms.hba.gwt.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FCoERequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.NVRAMRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.REMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RPCString;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawAdapterRequest;

/**
 * RPC interface to interact with the server side.
 * NOTE: if you change the methods in this class, you MUST make changes in
 * FlashValidatorService.java also.
 */
public interface FlashValidatorServiceAsync {

    /** encrypt the given string */
    public void encrypt(String str, AsyncCallback callback);

    /** decrypt the given string */
    public void decrypt(String str, AsyncCallback callback);

    /** get a string from the properties file */
    public void getProperty(String key, String defaultValue, AsyncCallback callback);

/** get a string from the properties file */
    public void getPropertyReReadFile(String key, String defaultValue, AsyncCallback callback);
    /** set a string in the properties file */
    public void setProperty(String key, String val, AsyncCallback callback);

    /** indicate what warn message should be displayed */
    public void warn(String str, AsyncCallback callback);

    /** trace at the given level */
    public void traceAt(int level, String str, AsyncCallback callback);

    /** get the size in bytes for the file uploaded */
    public void getFileUploadSize(String fileName, AsyncCallback callback);

    /** get the full path of the flash file */
    public void getFlashFileFullPath(String fileName, AsyncCallback callback);

    /**
     * indicate if the contents of the given flash file is valid.
     * @param fileName the name of the file uploaded.
     * @param callback the callback for the async returned data
     */
    public void isFlashFileValid(String fileName, AsyncCallback callback);

  /** get the bytes for the file uploaded from 0 offset */
    public void getFileUploadBytes(String fileName, AsyncCallback callback);

    /** get the bytes for the file uploaded from given offset */
    public void getFileUploadBytes(String fileName, int offset, AsyncCallback callback);

    /** get host information */
    public void getHostInfo(String hostName, AsyncCallback callback);

    /** get the on-screen hostname */
    public void getHostName(AsyncCallback callback);

    /** get the on-screen host IP address */
    public void getHostIP(AsyncCallback callback);

    /** start up the main flash validation GUI */
    public void startMainGUI(AsyncCallback callback);

    /** finish current work (need to exit app after this call) */
    public void showWorkCompleted(AsyncCallback callback);

    /** display the panels in the flash validator. */
    public void displayPanels(AsyncCallback callback);

    /** get the adapter list for the given host asynchronously */
    public void getAdapterList(String hostName, AsyncCallback callback);

    /**
     * Every call here returns at once and its callback runs later, so code after a call must not
     * expect the result. A raw AsyncCallback receives its result as Object: the String from
     * writeOptionROMToFile must be cast in onSuccess, while decryptFile's typed
     * AsyncCallback<String> needs no cast. The whole byte array is sent in one request.
     */
    public void writeOptionROMToFile(String fileName, byte[] byteData, AsyncCallback callback);

    /** get the NVRAM parameters */
    public void getNVRAM(String hostName, NVRAMRequest request, AsyncCallback callback);

    /** decrypt the file using the given key */
    public void decryptFile(String fileName, String keyStr, AsyncCallback<String> callback);

    /**
     * The service returns an int, which arrives in onSuccess as an Integer. A server exception or
     * transport failure goes to onFailure instead. Parameters must keep the order of
     * FlashValidatorService.deleteAppFile, with the callback last.
     */
    public void deleteAppFile(String hostName, String fileName, int fileType, AsyncCallback callback);

    /** get the raw NVRAM */
    public void getRawNVRAM(String hostName, RawAdapterRequest request, AsyncCallback callback);

    /** get the string from properties file */
    public void getStringFromPropertiesFile(String fileName, RPCString rpcStr, AsyncCallback callback);

    /** get the Target Link Speed value */
    public void getTargetLinkSpeed(String hostName, REMOTE_TARGET_PORT_LINK_SPEED rpcStr, AsyncCallback callback);

    /** get the PCI information for the given HBA */
    public void getPCIInfo(String hostName, Integer adapterIndex, AsyncCallback callback);

    /** get the FCoE Parameters*/
    public void getFCoEParams(String hostName, FCoERequest request, AsyncCallback callback);

    /** get the OptionROM Parameters from the specified host */
    public void getOptionROMEx(String hostName, OptionROMRequest request, AsyncCallback callback);

  /** set the OptionROM Parameters to the specified host */
    public void setOptionROMEx(String hostName, OptionROMRequest optionROMRequest, AsyncCallback callback);

  /** set the OptionROM based on the request for second set of parms */
    public void setOptionROMEx2(String hostName, OptionROMRequest optionROMRequest, AsyncCallback callback);



    /** get the Option Rom Versions  */
    public void getOptionROMVersions( String hostname, Integer adapterIndexIgnore, AsyncCallback callback );

    /** get the DMI data from the specified host */
    public void getDMIData(String hostName, Integer adapterIndex, AsyncCallback callback);

    /** get the Flash Sequence  */
    public void getFlashSequence(String hostName, Integer adapterIndex, AsyncCallback callback);

    /** get the VPD data from the host */
    public void getVPD(String hostName, Integer adapterIndex, AsyncCallback callback);

    /** get the bytes of the given file */
    public void getDefFileBytes(String fileName, AsyncCallback callback);
}
