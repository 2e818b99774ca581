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

/**
 * This class is responsible for creating Storage Pools and Storage Volumes through an SMI-S server.
 *
 */
public class SMICom {

	protected String      m_HostName;
	protected String	  m_Username = "";
	protected String      m_Password = "";
	protected String      m_NameSpace = null;
	protected CIMNameSpace m_ClientNameSpace=null;

	protected int portNo;
	protected String hostURL;

	protected CIMClient     myClient = null;

    /**
     * Creates a client for the given host and namespace.
     */
    public SMICom( String hostName, boolean sslEnable, String nameSpace, String username, String password ){
    	this.m_HostName = hostName;
    	m_Username = username;
    	m_NameSpace=nameSpace;
    	m_Password = password;

    	// 5989 is the WBEM port for HTTPS and 5988 the one for plain HTTP; the URL built here is
    	// fixed for the life of this object.
    	if(sslEnable == true)
    	{
    		this.portNo = 5989;
    		this.hostURL = "https://"+m_HostName+":"+this.portNo;
    		// Specifies the URL handler package to use for SSL/TLS connections
    		System.setProperty("java.protocol.handler.pkgs","com.sun.net.ssl.internal.www.protocol");
    		// Registers the JSSE security provider
    		Security.addProvider(new Provider());
    	}
    	else
    	{
    		this.portNo = 5988;
    		this.hostURL = "http://" + m_HostName + ":" + this.portNo;
    	}
    	
        // Built once here and reused by connect, so pointing at another host or namespace needs a
        // new SMICom.
        m_ClientNameSpace=new CIMNameSpace(hostURL, nameSpace);
        
    }
	
	/**
	 * Connects to CMS on SMI-S server.
	 * 
	 * @return false if it cannot connect.
	 */
	public synchronized boolean connect()
	{
		try {
			// Probes the port with a plain TCP socket first, so an unreachable host or closed port
			// fails fast and returns false before any CIM client is built.
			Socket conn = new Socket(InetAddress.getByName(this.m_HostName).getHostAddress(), this.portNo);
			conn.close();
			
			// The client is built once and reused by later calls, but the reachability probe still
			// runs on every call.
			if(myClient == null)
			{
				myClient = new CIMClient(m_ClientNameSpace, m_Username, m_Password);
			}
				
		}	catch(Exception e)
			{
				e.printStackTrace();
				return false;
			}
		
		// Only reached after myClient has been assigned or was already set, so a normal return
		// here is true.
		return (this.myClient != null) ? true : false;
	}

	/**
	 * Disconnect from an SMI-S server.
	 */
	public synchronized void disconnect(){
		// Needs a prior successful connect, since myClient is dereferenced directly. A
		// CIMException from close is swallowed and the fields are then left as they were.
		try {
			myClient.close();
			myClient=null;
			m_HostName = null;
			this.hostURL = null;
		} catch (CIMException e) {
		}
	}
	 
	public Vector getRegisterProfiles() throws CIMException , MalformedURLException {
		Vector profiles = new Vector();
	    Enumeration instances=myClient.enumerateInstances(new CIMObjectPath("CIM_RegisteredProfile",m_NameSpace), true, false, false, false, null);
	    
	    CIMInstance currentInstance;
	    
	    while (instances.hasMoreElements()) {
	      currentInstance = (CIMInstance) instances.nextElement();
	      System.out.println(currentInstance);
	      profiles.add(currentInstance);
	    }
	    return profiles;
	  }
	/**
	 * Get the computer system path to use in the rest of the provider operations.
	 * 
	 * @return topSystemPath The name of System Path associated with the SMI-S Provider.
	 * 
	 * @throws CIMException   if it encounters an error while executing the enumerateInstanceNames.
	 */
	public CIMObjectPath getComputerSystemNames()
	throws CIMException , MalformedURLException {
	    // Returns the first system found to be the GroupComponent of a CIM_ComponentCS link to an
	    // enumerated system, which makes it the containing system. Returns null if no system has a
	    // container, and the result depends on the server's enumeration order.
	    Enumeration instances = myClient.enumerateInstanceNames(new CIMObjectPath("CIM_ComputerSystem", m_NameSpace));
	    while (instances.hasMoreElements()) {
	      CIMObjectPath currentPath = (CIMObjectPath) instances.nextElement();
	      System.out.println("Found "+currentPath.getKey("CreationClassName").getValue());
			Enumeration  e = myClient.associatorNames(
			          currentPath,
			          "CIM_ComponentCS",
			          "CIM_ComputerSystem",
			          "PartComponent",
			          "GroupComponent");
			 if (e.hasMoreElements()) {
				 CIMObjectPath csPath = (CIMObjectPath) e.nextElement();
			     return csPath;
			 }
	    }
	    return null;
	  }

	  
	/**
	 * Get the storage pools.
	 * 
	 * @return storagePoolPaths Names of the Storage Pool Paths associated with the SMI-S Provider.
	 * @throws CIMException   if it encounters an error while executing the associatorNames.
	 */
	public Vector getStoragePools(CIMObjectPath csPath) throws CIMException{
	    
		Vector pools = new Vector();
		// StoragePool's constructor reads ElementName, Primordial, TotalManagedSpace and
		// RemainingManagedSpace, so every one of these must stay in the list.
		String poolProps[] = {"Name", "ElementName", "Primordial", "TotalManagedSpace", "RemainingManagedSpace"};

		// A null path yields an empty vector, so a null from getComputerSystemNames can be passed
		// straight in.
		if(csPath != null)	{
			Enumeration enumeration = myClient.associatorNames(
				csPath,
				"CIM_HostedStoragePool",
				"CIM_StoragePool",
				"",
				"");
			
			while(enumeration.hasMoreElements())	{
				CIMObjectPath poolPath = (CIMObjectPath)enumeration.nextElement();
				if(poolPath != null) {
					// associatorNames returns only paths, so each pool is fetched again to get its
					// properties.
					CIMInstance poolInstance = myClient.getInstance(poolPath, false, true, false, poolProps);
					System.out.println(poolInstance);
					StoragePool storPool = new StoragePool(poolInstance);
					// The path is kept on the pool because later association calls (extents,
					// capabilities) start from it.
					storPool.setCIMObjectPath(poolPath);
					pools.add(storPool);
				}
			}

		}
		return pools;
	}
	
	  
	/**
	 * Get the disk drives associated with the top level computer system path, probably the enclosure management controller.
	 * 
	 * @return driveInstance Names of the disk drive instances associated with the top level computer system path.
	 * @throws CIMException   if it encounters an error while executing the associators.
	 */
	public Vector getDiskDrives(CIMObjectPath csPath)	throws CIMException{
		
		Vector drives = new Vector();
	
		if(csPath != null)	{
			// Unlike getStoragePools, this returns full instances directly and needs no second
			// fetch.
			Enumeration enumeration = myClient.associators(
					csPath,
				"CIM_SystemDevice",
				"CIM_DiskDrive",
				null,
				null,
				true,
				false,
				null);
			
			while(enumeration.hasMoreElements()){
				CIMInstance driveInstance = (CIMInstance)enumeration.nextElement();
				System.out.println(driveInstance);
				drives.add(driveInstance);
			}

				
		}
		return drives;
	}
	
	/**
	 * Walks extent to CIM_MediaPresent to CIM_DiskDrive to CIM_Realizes to CIM_PhysicalPackage. If
	 * several drives match, the last one wins, and null means a null path or no drive.
	 */
	public DiskDrive getDrive(CIMObjectPath extentPath) throws CIMException{
		CIMInstance driveInst = null;
		DiskDrive drive = null;
		
		if(extentPath != null) {
			Enumeration diskDrive = myClient.associatorNames(
					extentPath,
					"CIM_MediaPresent",
					"CIM_DiskDrive",
					null,
					null);
			
			while(diskDrive.hasMoreElements())	{
				CIMInstance extInst =
				myClient.getInstance(extentPath, false, true, false, null);
				CIMObjectPath drivePath = (CIMObjectPath)diskDrive.nextElement();
				Enumeration enumeration = myClient.associators(
						drivePath,
					"CIM_Realizes",
					"CIM_PhysicalPackage",
					null,
					null,
					true,
					false,
					null);
				// Assumes each drive realizes at least one package. Only the first is used, and an
				// empty enumeration makes nextElement throw.
				driveInst = (CIMInstance)enumeration.nextElement();
				System.out.println(driveInst);
				if(driveInst != null)	{
					drive = new DiskDrive(driveInst);
					// Capacity in bytes assumes 512-byte blocks, for example 976773168 blocks
					// times 512 gives 500107862016 bytes.
					drive.setCapacity(CIMUtil.getLong(extInst, "NumberOfBlocks") * 512);
					drive.setCIMObjectPath(drivePath);
					
				}
			}
		}
		return drive;
	}
	  
	public Vector getExtentsInPool(CIMObjectPath poolPath) throws CIMException {
		Vector extents = new Vector();
		
		if(poolPath != null) {
			
			// The pool is the GroupComponent and its extents are the PartComponents. Only paths
			// are returned, and a null pool gives an empty vector.
			Enumeration enumeration = myClient.associatorNames(
					poolPath,
					"CIM_ConcreteComponent",
					"CIM_StorageExtent",
					"GroupComponent",
					"PartComponent");
			
			while(enumeration.hasMoreElements()) {
				CIMObjectPath extInstance = (CIMObjectPath)enumeration.nextElement();
				extents.add(extInstance);	
			}
		}
		
		return extents;
    }
	  
	/**
	 * Get a service instance associated with the top level computer system path
	 * 
	 * @param csPath top level computer system path
	 * @param serviceName name of the service you want returned
	 * @return CIMObjectPath of service
	 * @throws CIMException   if it encounters an error while executing the associators.
	 */
	public CIMObjectPath getCIMServiceInstance(CIMObjectPath csPath, String serviceName)
		throws CIMException	{
		
		CIMObjectPath cim_service = null;
		
		if (csPath == null) {
			cim_service = null;
			return cim_service;
		}
	
		Enumeration services = myClient.associatorNames(
				csPath,
			"CIM_HostedService",
			"CIM_Service",
			"Antecedent",
			"Dependent");
	
		while (services.hasMoreElements())	{
			cim_service = (CIMObjectPath)services.nextElement();
			// Matches by substring of the class name, so any class whose name contains serviceName
			// qualifies and the first match is returned.
			if(cim_service.getObjectName().indexOf(serviceName) >= 0) {
				System.out.println("Found the "+serviceName);
				return cim_service;
			}
		}
		
		return null;
	}
	
	/**
	 * Get the first capabilities instance associated with this service or pool.
	 * 
	 * @param servicePath the CIM Object Path of the service
	 * @return The capabilities instance, or null if there is none
	 * @throws CIMException   if it cannot get capabilities.
	 */
	public CIMInstance getStorageCapabilities(CIMObjectPath servicePath)
		throws CIMException	{
		CIMInstance autoSetting = null;
	
		if(servicePath != null)	{
			Enumeration capabilities = myClient.associators(
				servicePath,
				"CIM_ElementCapabilities",
				"CIM_Capabilities",
				null,
				null,
				true,
				false,
				null);
	
			// Only the first capabilities instance is used. Null means a null path or no
			// capabilities.
			if (capabilities.hasMoreElements()) {
				autoSetting = (CIMInstance)capabilities.nextElement();
				System.out.println("Found the capabilties associate with this service");
			}
	
		}
		return autoSetting;
	}
	  
	/**
	 * Create a setting for a specific pool or service
	 * 
	 * @param capabilityPath the CIM Object Path of the capabilities
	 * @return The CIMValue created from this setting
	 * @throws CIMException   if it cannot create the setting 
	 */
	public CIMValue createSetting(CIMObjectPath capabilityPath) throws CIMException {
	    CIMValue value = null;
	    Vector outParams = new Vector();
	    Vector inParams = new Vector();
	    inParams.addElement(new CIMProperty("SettingType", new CIMValue(new Integer(3), CIMDataType.getPredefinedType(3))));
	    // invokeMethod fills outParams, and the first entry is taken as the reference to the new
	    // setting. A null return leaves value null for the caller.
	    CIMValue retValue = myClient.invokeMethod(capabilityPath, "CreateSetting", inParams, outParams);
	    if (retValue != null && Integer.parseInt(retValue.getValue().toString()) == 0) {
	      // The first output parameter is the new Setting value
	      CIMProperty ret = (CIMProperty) outParams.get(0);
	      value = ret.getValue();
	      System.out.println("New setting "+ret.getValue().toString() );
	    } else {
	      System.out.println("Can not find the setting for this CIM_StoragePool" );
	    }
	    return value;
	  }
	  
	/**
  	 * Get the instance associated with the reference (path)
  	 * 
  	 * @param path the path used as a reference
  	 * @param propertyList the properties to be included in the instance
  	 * @return The instance the path refers to
  	 * @throws CIMException   if it can not get the instance 
  	 */
	public CIMInstance getCIMInstanceFromREF(CIMObjectPath path, String[] propertyList) 
	throws CIMException {
		// A null propertyList asks for all properties.
		CIMInstance retInstance = myClient.getInstance(path, false, true, false, propertyList);
		return retInstance;
	}
	  
   /**
    * Commit the changes of an instance
    * 
    * @param modified The modified instance
    * @throws CIMException   if it can not modify the instance 
    */
	public void modifyInstance(CIMInstance modified) throws CIMException {
		if(modified != null)	{
			// The target path is rebuilt from the instance's class and keys, so the instance must
			// still carry its key properties.
			myClient.modifyInstance(
				new CIMObjectPath(modified.getClassName(), modified.getKeyValuePairs()),
				modified,
				false,
				null);
		}
	}
	  
   /**
    * Obtain the first associated object path of an object path
    * 
    * @param path The object path used to find the association
    * @param assoc The association class to follow
    * @param result The Class result must match in order for the object to be returned
    * @throws CIMException   if it can not get a reference
    */
	public CIMObjectPath getPathFromInstance(CIMObjectPath path, String assoc, String result) throws CIMException	{
		
		// Only for cases where at least one association exists, since an empty result makes
		// nextElement throw. Only the first path is returned.
		return (CIMObjectPath)myClient.associatorNames(
			path,
			assoc,
			result,
			"",
			"").nextElement();
	}
	  
	public int createStoragePool(CIMObjectPath storageConfigService, CIMObjectPath inPool, Vector extents, String poolName, long size) throws CIMException	{
		        
	    Vector inParams = new Vector();
	    inParams.addElement(new CIMProperty("ElementName", new CIMValue(poolName, CIMDataType.getPredefinedType(9))));
	    inParams.addElement(new CIMProperty("Size", new CIMValue(new Long(size), CIMDataType.getPredefinedType(7))));
	    inParams.addElement(new CIMProperty("InExtents", new CIMValue(extents, CIMDataType.getPredefinedType(61))));
	    
	    inParams.addElement(new CIMProperty("InPools", new CIMValue(inPool, CIMDataType.getPredefinedType(41))));
	    
	    // Invoke the CreateOrModifyStoragePool method
	    Vector outParams = new Vector();
	    CIMValue retValue = myClient.invokeMethod(storageConfigService, "CreateOrModifyStoragePool", inParams, outParams);
	    // Parsing via toString accepts any numeric CIM type for the return code. Only 0, 4096 and
	    // 5 are printed, and every code is returned to the caller.
	    int erc = Integer.parseInt(retValue.getValue().toString());
	    if (erc == 0) {
	    	System.out.println("Create volume success");
	    } else if (erc == 4096) {
	    	System.out.println("Create volume success, job started");
	    } else if (erc == 5) {
	    	System.out.println("Invalid parameters");
	    }
	    return erc;
	}
	  
	/**
	 * Create a volume using the storage configuration service.
	 * 
	 * @param storageConfigService The name of the storage configuration service object path
	 * @param pool The storage pool object name.
	 * @param volumeName The name of the volume to be created
	 * @param size The size in bytes of the volume
	 * @param setting The settings of the volume that are to be included
	 * @throws CIMException   if it can not create the volume
	 */
	public int createStorageVolume(CIMObjectPath storageConfigService, CIMObjectPath pool, String volumeName, long size, CIMValue setting)
	throws CIMException {
	    Vector inParams = new Vector();
	    inParams.addElement(new CIMProperty("ElementType", new CIMValue(new Integer(2), CIMDataType.getPredefinedType(3))));
	    inParams.addElement(new CIMProperty("Goal", setting));
	    inParams.addElement(new CIMProperty("Size", new CIMValue(new Long(size),  CIMDataType.getPredefinedType(7))));
	    inParams.addElement(new CIMProperty("InPool", new CIMValue(pool, CIMDataType.getPredefinedType(41))));

	    // Invoke the CreateOrModifyElementFromStoragePool method
	    Vector outParams = new Vector();
	    // Size is in bytes. 4096 means the volume is built by a job that is still running, so
	    // success is not final on return.
	    CIMValue retValue = myClient.invokeMethod(storageConfigService, "CreateOrModifyElementFromStoragePool", inParams, outParams);
	    int erc = Integer.parseInt(retValue.getValue().toString());
	    if (erc == 0) {
	    	System.out.println("Create volume success");
	    } else if (erc == 4096) {
	    	System.out.println("Create volume success, job started");
	    } else if (erc == 4097) {
	    	System.out.println("Size Not Supported");
	    } else if (erc == 5) {
	    	System.out.println("Invalid parameters");
	    }
	    return erc;
	}

	/**
	 * Main method is there so we can do a quick test of this code.
	 * 
	 */
	public static void main(String[] args) 
	throws ServiceLocationException {
		// The CIM client reads its settings from this properties file in the working directory.
		System.setProperty ("org.snia.wbem.cimom.properties", "cim.properties");
	    CIMObjectPath StorageConfigService = null;
	    CIMObjectPath topCSPath = null;
	    CIMInstance capability = null;
	    String server = "172.17.144.60";
	    String namespace = "root/hpmsa";
	    if (args.length >= 1 )
	      server = args[0];
	    if (args.length >= 2 )
	      namespace = args[1];

	    SMICom client = null;
	    try {
	      client = new SMICom(server, true, namespace, "user", "user");
	      if (client.connect()) {
	    	  topCSPath = client.getComputerSystemNames();
	    	  StorageConfigService = client.getCIMServiceInstance(topCSPath, "StorageConfigurationService");
	          System.out.println();
	          capability = client.getStorageCapabilities(StorageConfigService);
	          if(capability != null) {
	        	  try {
	        		  // These checks only print. A missing property throws and is swallowed here
	        		  // so the run continues.
	        		  if(CIMUtil.containsInt(capability.getProperty("SupportedSynchronousActions").getValue(), 5)) {
	        			  System.out.println("This system support element creation 1");
	        		  }
	        		  if(CIMUtil.containsInt(capability.getProperty("SupportedStorageElementFeatures").getValue(), 3)) {
	        			  System.out.println("This system support element creation 2");
	        		  }
	        		  if(CIMUtil.containsInt(capability.getProperty("SupportedSynchronousActions").getValue(), 2) ||
	        				  CIMUtil.containsInt(capability.getProperty("SupportedAsynchronousActions").getValue(), 2)) {
	        			  System.out.println("This system support Pool creation");
	        		  }
					} catch (Exception e)	{	}
	          }
	          Vector pools = client.getStoragePools(topCSPath);
	          StoragePool storPool = null;
	          //Find pools
	          for(int j=0; j < pools.size(); j++) {
	        	  storPool = (StoragePool)pools.get(j);
	        	  Vector extentsInPool = client.getExtentsInPool(storPool.getCIMObjectPath());
	        	  CIMObjectPath extentPath = null;
	        	  DiskDrive drive = null;
	        	  for(int n=0; n < extentsInPool.size(); n++)	{
	        		  extentPath = (CIMObjectPath)extentsInPool.get(n);
	        		  drive = client.getDrive(extentPath);
	        		  
	        		  if(drive != null) {
	        			  storPool.addChild(drive);
	        		  }
	        	  }
	        	  // Only non-primordial pools with remaining space get a volume. getUnusedSpace
	        	  // here is the server's RemainingManagedSpace.
	        	  if(!storPool.isPrimordial() && storPool.getUnusedSpace() > 0) {
	        		  System.out.println("Found the Concrete Storage Pool");
	        		  CIMInstance poolCapability = client.getStorageCapabilities(storPool.getCIMObjectPath());
	        		  
					  // Assumes every such pool has a capabilities instance.
					  System.out.println("This pool support creation of "+poolCapability.getProperty("ElementName").getValue());
					  System.out.println(poolCapability+"\n");
					  
					  // Now create Goal instance
					  CIMValue setting = client.createSetting(
							  new CIMObjectPath(poolCapability.getClassName(), poolCapability.getKeyValuePairs()));
					  // Now set properties in the settings instance
					  CIMInstance modifiedSetting = client.getCIMInstanceFromREF(
							  (CIMObjectPath) setting.getValue(), null);
					  modifiedSetting.setProperty("DataRedundancyGoal", new CIMValue("1", CIMDataType.getPredefinedType(3)));
					  modifiedSetting.setProperty("PackageRedundancyGoal", new CIMValue("1", CIMDataType.getPredefinedType(3)));
					  // The setting is committed before the create call so the Goal passed to
					  // createStorageVolume carries the redundancy values.
					  client.modifyInstance(modifiedSetting);
					  
					  // Now create the element, 2 GiB
					  long size = 2147483648L;
					  // 2 GiB is 2147483648 bytes, one past Integer.MAX_VALUE, so the size must be
					  // a long.
					  client.createStorageVolume(StorageConfigService, storPool.getCIMObjectPath(), "SMI_Created_Volume", size, setting);
	        	  }
	  	      }
	            // Disconnect
	          client.disconnect();
	      }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
}
