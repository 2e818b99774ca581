/*
 * Stands in for a real operating-system server by subclassing OSServer and returning fixed host,
 * adapter, driver and registry answers instead of querying the machine. The one piece of shared
 * state that changes results is m_bDriverInstalled: until installHbaDriver runs, getAdapters and
 * getCurrentDriverVersion return null, and afterwards they return canned data. Callers must
 * therefore install a driver before adapter or current-version lookups return anything. Registry
 * writes and installs report 0 without doing work, and many queries throw
 * UnsupportedOperationException.
 */
package com.rennemex.qms.hba.flw;

import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

public class DemoOSServer extends OSServer{
    
    /**
     * Starts false and is set to true only by installHbaDriver; nothing here resets it. It gates
     * both getAdapters and getDriverVersionFromFile for the name "CURRENT_DRIVER_VERSION".
     */
    boolean m_bDriverInstalled = false;
    public DemoOSServer(){
        
        // Both constructor arguments of OSServer are passed as null.
        super(null,null);
    }
    public String convertDriverVersionForDisplay2(String sOrig){
        throw new UnsupportedOperationException("Method convertDriverVersionForDisplay2() not yet implemented.");
    }
    public String[] enumerateRegistrySubkeys(String key){
        return new String[0];
    }
    /**
     * Always null, so any caller that reads a registry value here, demoIsDrvInstalled included,
     * sees the value as absent.
     */
    public WindowsRegistryElement getWindowsRegistryValue(String key, String value){
        return null;
    }
    public int setWindowsRegistryValue(String key,String value, WindowsRegistryElement element){
        return 0;
    }
    public String[] enumerateRegistryValues(String key){
        throw new UnsupportedOperationException("Method enumerateRegistryValues() not yet implemented.");
    }
    public String getCDBiosPath(){
        throw new UnsupportedOperationException("Method getCDBiosPath() not yet implemented.");
    }
    public String getOSNamePrefix(){
        return "w2k3";
    }
    public String getOSDriverPrefix(){
        return "w2k3";
    }
    public String getSmbwDriverPath(){
        return "w2k3";
    }
    public int compareDriverVersions(String ver1,String ver2){
        throw new UnsupportedOperationException("Method compareDriverVersions() not yet implemented.");
    }
    public String parseDriverDate(String drvString){
        throw new UnsupportedOperationException("Method parseDriverDate() not yet implemented.");
    }
    public String getDriverType(String drvString){
        throw new UnsupportedOperationException("Method getDriverType() not yet implemented.");
    }
    public String queryDownloadBiosVersion(){
        throw new UnsupportedOperationException("Method queryDownloadBiosVersion() not yet implemented.");
    }
    
    /**
     * Returns true only when the element exists, its type is 1 and its trimmed value equals
     * "true". Any exception is printed and yields false. With this class's getWindowsRegistryValue
     * returning null, the result is false unless that method is overridden.
     */
    public boolean demoIsDrvInstalled(){
        boolean bRet = false;
        try{
            WindowsRegistryElement wre = this.getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation","DemoDrv");
            if((wre != null) && (wre.getType() == 1) && (wre.getValue().toString().trim().equals("true"))){
                bRet = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return bRet;
    }
    public void demoSetDrvInstalled(boolean set){
    
    }
    public boolean isW2K3(){
        return true;
    }
    public String validateDriverBeforeInstallation(File installFile){
        return null;
    }
    public String queryDownloadDriverVersion(){
        throw new UnsupportedOperationException("Method queryDownloadDriverVersion() not yet implemented.");
    }
    public int getHostOSType(){
        throw new UnsupportedOperationException("Method getHostOSType() not yet implemented.");
    }
    public String parseDriverVersion(String drvString){
        throw new UnsupportedOperationException("Method parseDriverVersion() not yet implemented.");
    }
    /**
     * The file is ignored. Setting the flag is what makes getAdapters and getCurrentDriverVersion
     * start returning data, and 0 is returned unconditionally.
     */
    public int installHbaDriver(File file){
        
        m_bDriverInstalled = true;
        
        return 0;
    }
    public int createWindowsRegistryKey(String key){
        return 0;
    }
    public String getCDDriverPath(){
        return "D:\\some_path\\driver_file\\driver.inf";
    }
    
    public String getminiDriverPath(){
        return "D:\\some_path\\driver_file\\driver.inf";
    }
    
    public String getShowSANDriverPath(){
        return "D:\\some_path\\driver_file\\driver.inf";
    }
    
    public String getIscsiDriverPath(){
        return "D:\\some_path\\driver_file\\driver.inf";
    }
    
    public String getscsiDriverPath(){
        return "D:\\some_path\\driver_file\\driver.inf";
    }
    public String getstorDriverPath(){
        return "D:\\some_path\\driver_file\\driver.inf";
    }
    
    /**
     * Passing the sentinel name means this returns null until installHbaDriver has run, then the
     * fixed version string.
     */
    public String getCurrentDriverVersion(){
        return getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
    }
    
    public String getDriverVersion(File file){
        throw new UnsupportedOperationException("Method getDriverVersion() not yet implemented.");
    }
    public int deleteWindowsRegistryKey(String key){
        throw new UnsupportedOperationException("Method deleteWindowsRegistryKey() not yet implemented.");
    }
    public void logMessage(int debugLevel, String message){
        System.out.println(message);
    }
    /**
     * Returns null before a driver install. Afterwards it builds two adapters, each with one
     * device holding one LUN.
     */
    public AdapterEntry[] getAdapters(){
        if(!m_bDriverInstalled){
            return null;
        }
        
        AdapterEntry[] retVal;
        retVal = new AdapterEntry[2];
        for(int i=0; i< retVal.length; i++){
            retVal[i] = new AdapterEntry();
            retVal[i].DeviceList = new DeviceEntry();
            
            // The device and LUN fields are filled by System.arraycopy into arrays that the entry
            // constructors must already allocate, at least 8 chars for the port name. A shorter or
            // missing array makes arraycopy throw. Both adapters get identical device data.
            char[] pn1 = {'d', 'e', 'v', 'i', 'c', 'e', '0', '1'};
            char[] compq = "Lun".toCharArray();
            char[] msa1000 = "0".toCharArray();
            
            System.arraycopy(pn1, 0, retVal[i].DeviceList.acPortName, 0, pn1.length);
            System.arraycopy(compq, 0, retVal[i].DeviceList.acVendorId, 0, compq.length);
            System.arraycopy(msa1000, 0, retVal[i].DeviceList.acProductId, 0, msa1000.length);
            
            // Poplulate the LUN list
            retVal[i].DeviceList.LUNList = new LUNEntry();
                
            System.arraycopy(compq, 0, retVal[i].DeviceList.LUNList.acVendorId, 0, compq.length);
            System.arraycopy(msa1000, 0, retVal[i].DeviceList.LUNList.acProductId, 0, msa1000.length);
        }
            
        
        // Unlike the device fields, the adapter port names replace the arrays outright, so their
        // length does not depend on the AdapterEntry constructor.
        retVal[0].acPortName = new char[] {'a', 'd', 'a', 'p', 't', '0', '4', '5'};
        retVal[1].acPortName = new char[] {'a', 'd', 'a', 'p', 't', 'e', 'r', '5'};
        return retVal;
    }
    /**
     * Only the current-version lookup honours the install flag. Any other file name gets the fixed
     * version string even before installation, and a null fileName throws NullPointerException
     * from equals.
     */
    public String getDriverVersionFromFile(String fileName){
        if(fileName.equals("CURRENT_DRIVER_VERSION") && !m_bDriverInstalled){
            return null;
        }
        return "03/30/2004,9.0.0.12";
    }
    public String convertDriverVersionForDriverPORT(String sOrig){
        return "SCSI Miniport 9.0.0.12, Dated: 03/30/2004";
    }
    public String convertDriverVersionForDisplay1(String sOrig){
        return "SCSI Miniport 9.0.0.12, Dated: 03/30/2004";
    }
    public boolean getQlremoteAgentRunning(){
        return false;
    }
    public void restart(){
        
    }
    /**
     * The name is copied into the preallocated acName, which must hold at least 7 chars. The rest
     * of the array keeps whatever HostInfo initialised it with.
     */
    public HostInfo getHostInfo(){
        HostInfo retVal = new HostInfo();
        
        char[] name = "My_Host".toCharArray();
        
        System.arraycopy(name, 0, retVal.acName, 0, name.length);
        return retVal;
    }
    boolean m_MgmtServer = false;
    public boolean isMgmtServer(){
        return m_MgmtServer;
    }
    /**
     * A false argument prints a stack trace and is replaced with true. So after any call
     * isMgmtServer returns true, and the flag can only move from its initial false to true.
     */
    public void setMgmtServer(boolean set){
        if(!set){
            Exception e = new Exception();
            e.printStackTrace();
            set = true;
        }
        m_MgmtServer = set;
    }
    public SubsystemId getAdapterSubsystemId(AdapterEntry adapter){
        return new SubsystemId(0x1077, 0x119);
    }
    /**
     * Blocks the calling thread for five seconds and swallows an interruption. It then reports
     * status 0 with the message "Success", whatever adapterPortId is given.
     */
    public LoopbackTestResult performLoopBackTest(String adapterPortId){
        try{
            Thread.sleep(5000);
        }catch(Exception e){}
        LoopbackTestResult retVal = new LoopbackTestResult();
        // Assumes LoopbackTestResult creates its status object and message array; otherwise these
        // writes fail with an exception.
        retVal.status.iStatus=0;
        char[] successArr = "Success".toCharArray();
        System.arraycopy(successArr,0,retVal.acLoopbackTestMessage,0,successArr.length);
        return retVal;
    }
    public String[] getFileListFromZip(String zipFileName){
        return new String[] {""};
    }
    public String getMsiProductPropertyFromPackage(String path, String property){
        return "";
    }
    public int getMsiProductInstalled(String productCode){
        return 0;
    }
    public int installMsiPackage(String packagePath, boolean bSilent){
        return 0;
    }
}
