/*
 * Acts as a client for a CIM object manager over WBEM: it lists registered profiles and computer
 * systems, follows associations to storage pools and capabilities, and invokes methods to create
 * settings and storage volumes. The constructor only picks the URL and namespace. connect()
 * creates the shared CIMClient in myClient, which every query and method call uses, so it must
 * succeed first. disconnect() closes the client and clears it. main chains these steps: for each
 * computer system and each pool whose path lacks "Unassigned", it reads the pool, creates a
 * setting from the capability and requests a 10 GiB volume.
 */
package com.rennemex.qms.smis;

import com.solers.slp.ServiceLocationException;
import com.sun.net.ssl.internal.ssl.Provider;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.security.Security;
import java.util.Enumeration;
import java.util.Vector;

import org.snia.wbem.cim.CIMDataType;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMClient;

public class SMICom
{
    /**
     * Host name used both to build hostURL and for the TCP probe in connect().
     */
    protected String m_HostName;

    protected String m_Username = "";

    protected String m_Password = "";

    protected String m_NameSpace = null;

    protected CIMNameSpace m_ClientNameSpace = null;

    /**
     * Port number, 5989 with SSL and 5988 without, matching the standard WBEM HTTPS and HTTP
     * ports.
     */
    protected int portNo;

    protected String hostURL;

    /**
     * Null until connect() succeeds, and reset to null by disconnect().
     */
    protected CIMClient myClient = null;

    /**
     * No network activity happens here; only the URL and the CIMNameSpace are prepared.
     */
    public SMICom(String hostName,
                  boolean sslEnable,
                  String nameSpace,
                  String username,
                  String password)
    {

        m_HostName = hostName;

        m_Username = username;

        m_NameSpace = nameSpace;

        m_Password = password;

        if (sslEnable)
        {

            portNo = 5989;

            hostURL = "https://" + m_HostName + ":" + portNo;

            // This system property and security provider apply to the whole JVM, not just this
            // instance. Adding the same provider again is ignored by Security.addProvider.
            System.setProperty("java.protocol.handler.pkgs",
                    "com.sun.net.ssl.internal.www.protocol");
            Security.addProvider(new Provider());
        }
        else
        {

            portNo = 5988;

            hostURL = "http://" + m_HostName + ":" + portNo;
        }

        m_ClientNameSpace = new CIMNameSpace(hostURL, nameSpace);

    }

    /**
     * Opens and immediately closes a plain socket so an unreachable host or port fails fast with
     * false. Any exception, including an unknown host, is printed and reported as false. An
     * existing client is reused rather than recreated.
     */
    synchronized public boolean connect()
    {

        try
        {

            // Probe the port before creating the client
            Socket conn = new Socket(InetAddress.getByName(m_HostName)
                    .getHostAddress(), portNo);

            conn.close();

            if (myClient == null)
            {

                myClient = new CIMClient(m_ClientNameSpace, m_Username,
                        m_Password);
            }

        }
        catch (Exception e)
        {

            e.printStackTrace();

            return false;
        }

        return myClient != null ? true : false;
    }

    /**
     * Expects a prior successful connect(), because a null myClient throws a NullPointerException
     * that is not caught. If close() throws CIMException, the exception is swallowed and the
     * fields after it are left unchanged.
     */
    synchronized public void disconnect()
    {

        try
        {

            myClient.close();

            myClient = null;

            m_HostName = null;

            hostURL = null;

        }
        catch (CIMException e)
        {
        }
    }

    /**
     * Fetches full CIM_RegisteredProfile instances in the configured namespace. It prints each one
     * and returns them in enumeration order.
     */
    public Vector getRegisterProfiles() throws CIMException,
            MalformedURLException
    {

        Vector profiles = new Vector();

        Enumeration instances = myClient
                .enumerateInstances(new CIMObjectPath("CIM_RegisteredProfile",
                        m_NameSpace), true, false, false, false, null);

        while (instances.hasMoreElements())
        {
            CIMInstance currentInstance = (CIMInstance) instances
                    .nextElement();

            System.out.println(currentInstance);

            profiles.add(currentInstance);

        }

        return profiles;
    }

    /**
     * Returns object paths only, not full instances, for each CIM_ComputerSystem. These paths feed
     * the pool and capability lookups in main.
     */
    public Vector getComputerSystemNames() throws CIMException,
            MalformedURLException
    {

        Vector computers = new Vector();

        Enumeration instances = myClient
                .enumerateInstanceNames(new CIMObjectPath("CIM_ComputerSystem",
                        m_NameSpace));

        while (instances.hasMoreElements())
        {

            CIMObjectPath currentPath = (CIMObjectPath) instances.nextElement();

            System.out.println(currentPath);

            computers.add(currentPath);
        }

        return computers;
    }

    /**
     * Follows the CIM_HostedStoragePool association from the given system. The empty strings leave
     * result class and roles unrestricted. A null path gives an empty vector without any call to
     * the server.
     */
    public Vector getStoragePools(CIMObjectPath csPath) throws CIMException
    {

        Vector pools = new Vector();

        if (csPath != null)
        {

            Enumeration enumeration = myClient.associatorNames(csPath,
                    "CIM_HostedStoragePool", "", "", "");

            while (enumeration.hasMoreElements())
            {

                CIMObjectPath poolInstance = (CIMObjectPath) enumeration
                        .nextElement();

                pools.add(poolInstance);

                System.out.println(poolInstance);

            }

            return pools;

        }

        return pools;
    }

    /**
     * Prints every instance enumerated at csPath, and skips the query when csPath is null.
     * serviceName is not passed to the server.
     */
    public CIMObjectPath getCIMServiceInstance(CIMObjectPath csPath,
                                               String serviceName)
            throws CIMException
    {
        CIMObjectPath cim_service = null;
        if (csPath != null)
        {

            Enumeration instances = myClient.enumerateInstances(csPath, true,
                    false, false, false, null);

            while (instances.hasMoreElements())
            {
                CIMInstance currentInstance = (CIMInstance) instances
                        .nextElement();

                System.out.println(currentInstance);

            }

            return null;

        }
        else
        {
            return null;
        }
    }

    /**
     * Takes only the first element reached through CIM_ElementCapabilities. It returns null when
     * there is none or when servicePath is null.
     */
    public CIMObjectPath getStorageCapabilities(CIMObjectPath servicePath)
            throws CIMException
    {
        CIMObjectPath autoSetting = null;
        if (servicePath != null)
        {

            Enumeration capabilities = myClient.associatorNames(servicePath,
                    "CIM_ElementCapabilities", "", "", "");

            if (capabilities.hasMoreElements())
            {
                autoSetting = (CIMObjectPath) capabilities.nextElement();
                System.out.println(autoSetting);
            }
        }

        return autoSetting;
    }

    /**
     * Calls CreateSetting with CreateDefault set to "false". Only a return code of 0 reads the
     * first out parameter; any other code, or a null return, yields null. A non-numeric return
     * code throws NumberFormatException, and an empty out list after code 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public CIMValue createSetting(CIMObjectPath capabilityPath)
            throws CIMException
    {
        CIMValue value = null;
        Vector outParams = new Vector();

        Vector inParams = new Vector();
        inParams.addElement(new CIMProperty("CreateDefault", new CIMValue(
                "false", CIMDataType.getPredefinedType(10))));
        CIMValue retValue = myClient.invokeMethod(capabilityPath,
                "CreateSetting", inParams, outParams);

        if (retValue != null
                && Integer.parseInt(retValue.getValue().toString()) == 0)
        {
            CIMProperty ret = (CIMProperty) outParams.get(0);
            value = ret.getValue();
            System.out.println("New setting " + ret.getValue().toString());

        }
        else
        {
            System.out.println("Can not find the setting for this CIM_StoragePool");
        }

        return value;
    }

    /**
     * propertyList is passed straight to getInstance. main passes a single empty string.
     */
    public CIMInstance getCIMInstanceFromREF(CIMObjectPath path,
                                             String[] propertyList)
            throws CIMException
    {
        CIMInstance retInstance = myClient.getInstance(path, true, false,
                false, propertyList);

        return retInstance;
    }

    /**
     * Rebuilds the target path from the instance's class name and key values, so the instance must
     * carry its keys. A null argument does nothing.
     */
    public void modifyInstance(CIMInstance modified) throws CIMException
    {
        if (modified != null)
        {

            myClient.modifyInstance(new CIMObjectPath(
                    modified.getClassName(), modified
                    .getKeyValuePairs()), modified, false,
                    null);
        }
        return;
    }

    /**
     * Returns the server's raw return code. 0 prints success and 0x1000 (4096) prints that a job
     * was started; any other code is returned without a message. A null return value throws
     * NullPointerException at the parse.
     */
    public int createStorageVolume(CIMObjectPath storageConfigService,
                                   CIMObjectPath pool,
                                   String volumeName,
                                   long size,
                                   CIMValue setting) throws CIMException
    {
        Vector inParams = new Vector();
        int erc;

        inParams.addElement(new CIMProperty("ElementName", new CIMValue(
                volumeName, CIMDataType.getPredefinedType(9))));
        inParams.addElement(new CIMProperty("Goal", setting));
        inParams.addElement(new CIMProperty("InPool", new CIMValue(pool,
                CIMDataType.getPredefinedType(41))));
        inParams.addElement(new CIMProperty("Size", new CIMValue(new Long(size),
                CIMDataType.getPredefinedType(7))));
        Vector outParams = new Vector();
        CIMValue retValue = myClient.invokeMethod(storageConfigService,
                "CreateOrModifyElementFromStoragePool", inParams, outParams);

        erc = Integer.parseInt(retValue.getValue().toString());

        if (erc == 0)
        {
            System.out.println("Create volume success");
        }
        else if (erc == 0x1000)
        {
            System.out.println("Create volume success, job started");
        }

        return erc;
    }

    /**
     * The first argument overrides the host and the second overrides the namespace. Missing
     * arguments keep the built-in defaults.
     */
    public static void main(String[] args) throws ServiceLocationException
    {

        // Tells the CIM client library which properties file to load.
        System.setProperty("org.snia.wbem.cimom.properties", "cim.properties");
        String hostName = "172.17.144.60";
        String namespace = "root/hpmsa";
        if (args.length >= 1)
        {
            hostName = args[0];
        }
        if (args.length >= 2)
        {
            namespace = args[1];
        }
        SMICom client = null;
        try
        {

            client = new SMICom(hostName, true, namespace, "user", "user");

            if (client.connect())
            {

                client.getRegisterProfiles();

                Vector computers = client.getComputerSystemNames();

                for (int i = 0; i < computers.size(); i++)
                {

                    CIMObjectPath com = (CIMObjectPath) computers.get(i);

                    CIMObjectPath storageConfigService = client
                            .getCIMServiceInstance(com,
                                    "StorageConfigurationService");
                    System.out.println(storageConfigService);
                    CIMObjectPath capability = client.getStorageCapabilities(com);
                    System.out.println(capability);
                    Vector pools = client.getStoragePools(com);

                    for (int j = 0; j < pools.size(); j++)
                    {

                        CIMObjectPath poolREF = (CIMObjectPath) pools.get(j);
                        System.out.println();
                        System.out.println(poolREF);// debug

                        // Skips any pool whose path text contains "Unassigned".
                        if (poolREF.toString().indexOf("Unassigned") < 0)
                        {

                            // A failure to read the pool instance is only printed, and the setting
                            // and volume creation below still run.
                            try
                            {
                                String[] poolProps =
                                        {""};

                                CIMInstance poolInst = client.getCIMInstanceFromREF(
                                        poolREF, poolProps);

                                System.out.println(poolInst);
                            }
                            catch (Exception x)
                            {
                                x.printStackTrace();
                            }

                            CIMValue setting = client.createSetting(capability);
                            // 10L * 1024 * 1024 * 1024 = 10,737,418,240 bytes. The L suffix keeps
                            // the product in long, because the int product would overflow past
                            // 2,147,483,647.
                            client.createStorageVolume(storageConfigService,
                                    poolREF, "Test Volume", 10L * 1024 * 1024
                            * 1024, setting);

                        }

                    }

                }

                // Reached only when connect() succeeded and no exception occurred. Any exception
                // in the loops ends all remaining work in the catch below, and disconnect is
                // skipped.
                client.disconnect();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

    }
}
