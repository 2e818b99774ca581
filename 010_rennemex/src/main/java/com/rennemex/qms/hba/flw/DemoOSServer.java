/*
 * Answers the OSServer queries with fixed values instead of reading drivers, the registry or
 * hardware. A single flag links the calls: installHbaDriver sets it, and until then getAdapters
 * and getCurrentDriverVersion return null; afterwards they report two fixed adapters and a fixed
 * version string. Registry writes report success but store nothing, and getWindowsRegistryValue
 * returns null, so demoIsDrvInstalled comes back false here. A second flag holds the
 * management-server role.
 */
package com.rennemex.qms.hba.flw;

import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

public class DemoOSServer extends OSServer
{
    /**
     * Set to true by installHbaDriver; while false, getAdapters and the CURRENT_DRIVER_VERSION
     * lookup return null.
     */
    boolean m_bDriverInstalled = false;

    /**
     * Starts false; setMgmtServer can only store true in it.
     */
    boolean m_MgmtServer = false;

    public DemoOSServer()
    {
        super(null, null);
    }

    public int createWindowsRegistryKey(String acKeyName)
    {
        return 0;
    }

    public int deleteWindowsRegistryKey(String acKeyName)
    {
        throw new java.lang.UnsupportedOperationException(
                "Method deleteWindowsRegistryKey() not yet implemented.");
    }

    public String getCDDriverPath()
    {
        return "D:\\some_path\\driver_file\\driver.inf";
    }

    public String getminiDriverPath()
    {
        return "D:\\some_path\\driver_file\\driver.inf";
    }

    public String getShowSANDriverPath()
    {
        return "D:\\some_path\\driver_file\\driver.inf";
    }

    public String getscsiDriverPath()
    {
        return "D:\\some_path\\driver_file\\driver.inf";
    }

    public String getstorDriverPath()
    {
        return "D:\\some_path\\driver_file\\driver.inf";
    }

    /**
     * Uses the sentinel path that getDriverVersionFromFile ties to the installed flag, so this is
     * null before installHbaDriver runs.
     */
    public String getCurrentDriverVersion()
    {
        return getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
    }

    /**
     * debugLevel is ignored; every message goes to standard output.
     */
    public void logMessage(int debugLevel, String message)
    {
        System.out.println(message);
    }

    public AdapterEntry[] getAdapters()
    {
        // Before installHbaDriver the caller gets null, not an empty array.
        if (m_bDriverInstalled == false)
        {
            return null;
        }
        // Two adapters, each with one device and one LUN. The text is copied into arrays the entry
        // objects must already hold, each at least as long as its source (8 chars for the device
        // port name, 3 for the vendor id), or arraycopy throws.
        AdapterEntry[] retVal = new AdapterEntry[2];
        for (int i = 0; i < retVal.length; i++)
        {
            retVal[i] = new AdapterEntry();
            retVal[i].DeviceList = new DeviceEntry();
            char[] pn1 = { 'd', 'e', 'v', 'i', 'c', 'e', '0', '1' };
            char[] compq = "Lun".toCharArray();
            char[] msa1000 = "0".toCharArray();
            System.arraycopy(pn1, 0, retVal[i].DeviceList.acPortName, 0,
                    pn1.length);
            System.arraycopy(compq, 0, retVal[i].DeviceList.acVendorId, 0,
                    compq.length);
            System.arraycopy(msa1000, 0, retVal[i].DeviceList.acProductId, 0,
                    msa1000.length);
            retVal[i].DeviceList.LUNList = new LUNEntry();
            System.arraycopy(compq, 0, retVal[i].DeviceList.LUNList.acVendorId,
                    0, compq.length);
            System.arraycopy(msa1000, 0,
                    retVal[i].DeviceList.LUNList.acProductId, 0, msa1000.length);
        }
        // Port names replace the whole array instead of being copied into it, giving adapt001 and
        // adapt002 for indexes 0 and 1.
        retVal[0].acPortName = new char[] { 'a', 'd', 'a', 'p', 't', '0', '0',
                '1' };
        retVal[1].acPortName = new char[] { 'a', 'd', 'a', 'p', 't', '0', '0',
                '2' };
        return retVal;

    }

    public WindowsRegistryElement getWindowsRegistryValue(String acKeyName,
            String acValueName)
    {
        // Returns null for every key, so demoIsDrvInstalled stops at its first check.
        return null;
    }

    public String getCDBiosPath()
    {
        throw new java.lang.UnsupportedOperationException(
                "Method getCDBiosPath() not yet implemented.");
    }

    public String getOSNamePrefix()
    {
        return "w2k3";
    }

    public String getOSDriverPrefix()
    {
        return "w2k3";
    }

    public int installHbaDriver(File driverFile)
    {
        // driverFile is ignored; setting the flag is what makes getAdapters and
        // getCurrentDriverVersion start returning data.
        m_bDriverInstalled = true;
        return 0;
    }

    public int installMsiPackage(String packageName, boolean isHiddenInstall)
    {
        return 0;
    }

    public int compareDriverVersions(String version1, String version2)
    {
        throw new java.lang.UnsupportedOperationException(
                "Method compareDriverVersions() not yet implemented.");
    }

    public String[] enumerateRegistrySubkeys(String acKeyName)
    {
        return new String[] {};
    }

    public String parseDriverDate(String driverString)
    {
        throw new java.lang.UnsupportedOperationException(
                "Method parseDriverDate() not yet implemented.");
    }

    public String parseDriverVersion(String driverString)
    {
        throw new java.lang.UnsupportedOperationException(
                "Method parseDriverVersion() not yet implemented.");
    }

    public String getDriverType(String driverString)
    {
        throw new java.lang.UnsupportedOperationException(
                "Method getDriverType() not yet implemented.");
    }

    public String getDriverVersion(File driverFile)
    {
        throw new java.lang.UnsupportedOperationException(
                "Method getDriverVersion() not yet implemented.");
    }

    public int getHostOSType()
    {
        throw new java.lang.UnsupportedOperationException(
                "Method getHostOSType() not yet implemented.");
    }

    public String queryDownloadBiosVersion()
    {
        throw new java.lang.UnsupportedOperationException(
                "Method queryDownloadBiosVersion() not yet implemented.");

    }

    public String queryDownloadDriverVersion()
    {
        throw new java.lang.UnsupportedOperationException(
                "Method queryDownloadDriverVersion() not yet implemented.");
    }

    public boolean demoIsDrvInstalled()
    {
        try
        {
            // Only a value with type code 1 whose trimmed text is exactly "true" counts as
            // installed; a missing value, any other type or text, or any exception gives false.
            WindowsRegistryElement wre = getWindowsRegistryValue(
                    "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation",
                    "DemoDrv");
            if (wre == null)
            {
                return false;
            }
            if (wre.getType() != 1)
            {
                return false;
            }
            if (wre.getValue().toString().trim().equals("true"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public void demoSetDrvInstalled(boolean set)
    {

    }

    public String[] enumerateRegistryValues(String acKeyName)
    {
        throw new java.lang.UnsupportedOperationException(
                "Method enumerateRegistryValues() not yet implemented.");
    }

    public String convertDriverVersionForDriverPORT(String sOrig)
    {
        // Returns the same fixed description whatever sOrig holds, as
        // convertDriverVersionForDisplay1 does.
        return "SCSI Miniport 9.0.0.12, Dated: 03/30/2004";
    }

    public String convertDriverVersionForDisplay1(String sOrig)
    {
        return "SCSI Miniport 9.0.0.12, Dated: 03/30/2004";
    }

    public String convertDriverVersionForDisplay2(String acOrig)
    {
        throw new java.lang.UnsupportedOperationException(
                "Method convertDriverVersionForDisplay2() not yet implemented.");
    }

    public String getDriverVersionFromFile(String filepath)
    {
        // filepath must not be null because equals is called on it. Only the sentinel depends on
        // the installed flag; any other path gets the comma-separated date and version string.
        if (filepath.equals("CURRENT_DRIVER_VERSION"))
        {
            if (!m_bDriverInstalled)
            {
                return null;
            }
        }
        return "03/30/2004,9.0.0.12";
    }

    public int setWindowsRegistryValue(String acKeyName,
            String acValueName, WindowsRegistryElement wre)
    {
        // Nothing is stored, so a later getWindowsRegistryValue still returns null.
        return 0;

    }

    public boolean isW2K3()
    {
        return true;
    }

    public boolean getQlremoteAgentRunning()
    {
        return false;
    }

    public String validateDriverBeforeInstallation(File file)
    {
        return null;
    }

    public void restart()
    {
    }

    public HostInfo getHostInfo()
    {
        HostInfo retVal = new HostInfo();
        char[] name = "My_Host".toCharArray();
        // Copies the 7 chars of the name into the array HostInfo provides, which must be at least
        // that long.
        System.arraycopy(name, 0, retVal.acName, 0, name.length);
        return retVal;
    }

    public boolean isMgmtServer()
    {
        return m_MgmtServer;
    }

    public void setMgmtServer(boolean set)
    {
        // A false argument is replaced by true after a stack trace of the caller is printed.
        if (set == false)
        {
            Exception e = new Exception();
            e.printStackTrace();
            set = true;
        }
        m_MgmtServer = set;
    }

    public SubsystemId getAdapterSubsystemId(AdapterEntry adapter)
    {
        // Every adapter gets the same id, equal to each entry of getMachinePresentSubsystemIds.
        return new SubsystemId(0x1077, 0x119);
    }

    /**
     * The two demo adapters sit in the machine whether or not the driver is installed.
     */
    public SubsystemId[] getMachinePresentSubsystemIds()
    {
        return new SubsystemId[] { new SubsystemId(0x1077, 0x119), new SubsystemId(0x1077, 0x119) };
    }

    public LoopbackTestResult performLoopBackTest(String adapterNumAsString)
    {
        try
        {
            // Blocks the calling thread for five seconds; an interruption ends the wait early, is
            // swallowed, and does not change the result.
            Thread.sleep(5000);
        }
        catch (Exception e)
        {
        }
        LoopbackTestResult retVal = new LoopbackTestResult();
        // Status 0 and the message Success are reported for any adapterNumAsString.
        retVal.status.iStatus = 0;
        char[] successArr = "Success".toCharArray();
        System.arraycopy(successArr, 0, retVal.acLoopbackTestMessage, 0,
                successArr.length);
        return retVal;
    }

    public String[] getFileListFromZip(String productFamilyPath)
    {
        // One empty-string entry, not an empty array, so callers see a length of 1.
        return new String[] { "" };
    }
    
    public String getMsiProductPropertyFromPackage(String packagePath, String propertyName){
        return "";
    }
    
    public int getMsiProductInstalled(String productCode){
        return 0;
    }
}
