/*
 * Fills adapter, target and LUN records from CIM instances by splitting each property's text on
 * '_' and '=' and keeping tokens by position. populateSMISAdapterEntry copies model, adapter
 * number, serial number and WWNs from an FCPort instance. It then scans SoftwareIdentity instances
 * whose serial number and WWPN match the port to fill driver, firmware and BIOS versions.
 * getDeviceList must run after the adapter's acPortName is set: it picks protocol endpoints with
 * role 3 whose Name carries that port name and links a DeviceEntry_smis for each. For every such
 * target it calls getLUNList, which links one LUNEntry_smis per matching storage extent, filled by
 * populateSMISLUNEntry.
 */
package com.rennemex.qms.hba.smis;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import java.util.StringTokenizer;
import java.util.Vector;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMProperty;

/**
 * Declares no fields, so calls share state only through the AdapterEntry_smis, DeviceEntry_smis
 * and LUNEntry_smis records passed in.
 */
public class qlremote_smis {

	/**
	 * Writes into adapterEntry_smis only when the matching token is found; fields whose token is
	 * missing keep their earlier value, except acHardwareType, which gets a default. A null
	 * softwareIdentityVector means no versions are set.
	 */
	public void populateSMISAdapterEntry(CIMInstance fcPortInstance,
			AdapterEntry_smis adapterEntry_smis,
			Vector softwareIdentityVector)
	{
		String serialNumberString = null;
		String wwnnString = null; 
		String wwpnString = null; 
		String hostNameString = null;
		
		// These four hold the last parsed SoftwareIdentity values and are declared outside the
		// loop, so an instance whose InstanceID or Name has fewer tokens is compared using values
		// left from an earlier instance.
		String serialNumberString2 = null;
		String wwpnString2 = null;
		String softwareIdentityString = null;
		String softwareIdentityVersion = null; 
		
		CIMProperty Model;		
		Model = fcPortInstance.getProperty("Model");
		System.out.println("FCPort Model: " + Model.toString());
		
		String modelString = new String(HBAConstants.getString("Unknown"));
		String delimsModel = new String("_=");   		
   		// StringTokenizer treats both '_' and '=' as separators and drops empty tokens, so text
   		// such as "Model=abc" yields "Model" then "abc"; the first token is discarded and the
   		// second is the value.
   		StringTokenizer tokenizerModel = new StringTokenizer(Model.toString(),delimsModel);
		if (tokenizerModel.hasMoreTokens())
		{
			tokenizerModel.nextToken(delimsModel);
			
	   			if (tokenizerModel.hasMoreTokens())
	   			{
	   			    modelString = trimString(tokenizerModel.nextToken(delimsModel));
	   			    System.out.println("Model String: "+modelString);
	   			}
		}		
		// Always assigned, receiving the string looked up for "Unknown" when the Model text has
		// fewer than two tokens.
		adapterEntry_smis.acHardwareType = modelString;
		
		//get adapter number
		CIMProperty DeviceNumber;
		DeviceNumber = fcPortInstance.getProperty("DeviceNumber");
		System.out.println("FCPort DeviceNumber: " + DeviceNumber.toString());
        // Default used when DeviceNumber yields no second token; it is then handed to
        // Integer.parseInt below like any parsed value.
        String deviceNumberString = new String(HBAConstants.getString("n_a")); 
		String delimsDeviceNumber = new String("_=");   		
   		StringTokenizer tokenizerDeviceNumber = new StringTokenizer(DeviceNumber.toString(),delimsDeviceNumber);
		if (tokenizerDeviceNumber.hasMoreTokens())
		{
			   tokenizerDeviceNumber.nextToken(delimsDeviceNumber);
										       
			   if (tokenizerDeviceNumber.hasMoreTokens())
			   {
				   deviceNumberString = trimNumber(tokenizerDeviceNumber.nextToken(delimsDeviceNumber).trim());
				   System.out.println("deviceNumberString: "+deviceNumberString);
			   }
		}		
		
		// If the parse fails, the stack trace is printed and iAdapterNumber keeps its previous
		// value.
		try {
			 adapterEntry_smis.iAdapterNumber = Integer.parseInt(deviceNumberString);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		CIMProperty name;		
		name = fcPortInstance.getProperty("DeviceID");
		System.out.println("FCPort DeviceID: " + name.toString() + "\n");
		String delims = new String("_=");
		String initialString;  
		
		// DeviceID is read by position: label, serial number, WWNN, WWPN. For "ID=s1_n1_p1" the
		// tokens s1, n1 and p1 feed acSerialnumber, acNodeName and acPortName; a missing later
		// token leaves its field untouched.
		StringTokenizer tokenizer = new StringTokenizer(name.toString(),delims);
		
		
		        //strip-off prefix for device ID
		        if (tokenizer.hasMoreTokens())
		        { 
		           initialString = tokenizer.nextToken(delims);
		           System.out.println("Initial String: "+initialString);
		        }
				
						
				if (tokenizer.hasMoreTokens())
				{
					serialNumberString = trimString(tokenizer.nextToken(delims));
					System.out.println("Serial Number: "+serialNumberString);
					if(serialNumberString != null)
					{
					adapterEntry_smis.acSerialnumber = serialNumberString;
					}

					if (tokenizer.hasMoreTokens())
					{
						// Unlike the serial number and WWPN, the WWNN token is stored without
						// passing through trimString.
						wwnnString = tokenizer.nextToken(delims);
						System.out.println("WWNN: "+wwnnString);
						if(wwnnString != null)
						{
						adapterEntry_smis.acNodeName = wwnnString;
						}
						
					if (tokenizer.hasMoreTokens())
						{
							wwpnString = trimString(tokenizer.nextToken(delims));
							System.out.println("WWPN: "+wwpnString);
							if(wwpnString != null)
							{
							adapterEntry_smis.acPortName = wwpnString;
							}
						}					
					}					
					
				}
				
				//get the SoftwareIdentity values for this FCPort
				if (softwareIdentityVector != null)			
				
				{
					
					// Only instances whose InstanceID carries this port's serial number and WWPN
					// change the entry, and a later match of the same software kind overwrites an
					// earlier one.
					for (int iter2 = 0; iter2 < softwareIdentityVector.size(); iter2++)
					{
						CIMInstance softwareIdentityInstance = (CIMInstance) softwareIdentityVector.elementAt(iter2);
						CIMProperty instanceId= softwareIdentityInstance.getProperty("InstanceID");
						String delims2 = new String("_=");
						
						// InstanceID positions: label, host name, serial number, WWPN, then the
						// software kind compared below. The host name is parsed but only printed.
						StringTokenizer tokenizer2 = new StringTokenizer(instanceId.toString(),delims2);
								
								
								        //strip-off prefix for instance ID
								        if (tokenizer2.hasMoreTokens())
								        {
								           String initialString2 = tokenizer2.nextToken(delims2);
								           System.out.println("Initial String: "+initialString2);
								        }
								
										if (tokenizer2.hasMoreTokens())
										{
											hostNameString = trimString(tokenizer2.nextToken(delims2));
											System.out.println("Host Name: "+hostNameString);
											if (tokenizer2.hasMoreTokens())
											{
												serialNumberString2 = tokenizer2.nextToken(delims2);
												System.out.println("Serial Number (Softwareidentity): "+serialNumberString2);
												if (tokenizer2.hasMoreTokens())
												{
													wwpnString2 = tokenizer2.nextToken(delims2);
												System.out.println("WWPN (SoftwareIdentity): "+wwpnString2);
												if (tokenizer2.hasMoreTokens())
												{
													softwareIdentityString = trimString(tokenizer2.nextToken(delims2));
													System.out.println("SoftwareIdentity string "+"(driver/firmware/BIOS): "+softwareIdentityString);
												}
											}
										}
									}
								
							        CIMProperty nameSoftwareIdentity;		
							        nameSoftwareIdentity = softwareIdentityInstance.getProperty("Name");
							        System.out.println("SoftwareIdentity Name: " + nameSoftwareIdentity.toString());
							        
							        String delims3 = new String (" ");
							        String initialString31;
							        String initialString32;
							        String initialString33;
							        String delims4 = new String(";");
							        
							        // The substring starts after the first double quote and ends
							        // before the character preceding the first ';'. Example: for
							        // text Name="a b c 1.0"; it gives a b c 1.0.
							        StringTokenizer tokenizer3 = new StringTokenizer(nameSoftwareIdentity.toString().substring(
												               nameSoftwareIdentity.toString().indexOf("\"")+1,
												               nameSoftwareIdentity.toString().indexOf(";")-1),delims4);
											        
											        // Although tokenizer3 was built with ';', each
											        // nextToken(delims3) call switches its separator set
											        // to a space for that and later calls, so the
											        // version is the fourth space-separated word, "1.0"
											        // in the example above.
											        if (tokenizer3.hasMoreTokens())
											           {
											        	initialString31 = tokenizer3.nextToken(delims3);
											        	System.out.println("Initial String31: "+initialString31);
											            if (tokenizer3.hasMoreTokens())
											            {
											                initialString32 = tokenizer3.nextToken(delims3);
											                System.out.println("initialString32: " + initialString32);
											      
											       
											                if (tokenizer3.hasMoreTokens())
													          {
													            initialString33 = tokenizer3.nextToken(delims3);
													            System.out.println("initialString33: " + initialString33);
													            
											               
														        if (tokenizer3.hasMoreTokens())
													               {
														        	softwareIdentityVersion = tokenizer3.nextToken(delims3); 
															System.out.println("SoftwareIdentity Version: " + softwareIdentityVersion);
												               }
													           }
											           }
											           }
										    
									
							         //put info into adapterEntry_smis if the serial numbers and WWN's match. 
											        if (serialNumberString != null && serialNumberString2 !=null && wwpnString != null && wwpnString2 !=null)										
										        	{
										        		// Serial number and WWPN must both match, ignoring
										        		// case; a software kind other than Driver, Firmware
										        		// or BIOS changes nothing.
										        		if (serialNumberString.equalsIgnoreCase(serialNumberString2) && 
										        		wwpnString.equalsIgnoreCase(wwpnString2))
										        		{													     
											        		if (softwareIdentityString.equalsIgnoreCase("Driver"))
											        		{
											        			adapterEntry_smis.acDeviceDriverVersion = softwareIdentityVersion;
												        	}
											        		
												        	else if(softwareIdentityString.equalsIgnoreCase("Firmware"))
												        	{
												        		adapterEntry_smis.acFirmwareVersion = softwareIdentityVersion;
												        	}
												        	
												        	else if(softwareIdentityString.equalsIgnoreCase("BIOS"))
												        	{
												        		adapterEntry_smis.acBIOSVersion = softwareIdentityVersion;
												        	}
										        		}
										        	}
					}									
				}
	}
	
	/**
	 * Empty body; its arguments are not touched.
	 */
	public void populateSMISDeviceEntry(CIMInstance endpointInstance, DeviceEntry_smis deviceEntry_smis)
	{
	}
	
	/**
	 * Rebuilds adapterEntry_smis.DeviceList. It stays null when scsiProtocolEndpointVector is
	 * null, when no endpoint has role 3, or when no role-3 endpoint names this adapter's port.
	 * storageExtentVector is only passed on to getLUNList for each target kept.
	 */
	public void getDeviceList (AdapterEntry_smis adapterEntry_smis, Vector scsiProtocolEndpointVector, Vector storageExtentVector)
	{
		DeviceEntry_smis deviceEntry_smis = null;	
		adapterEntry_smis.DeviceList = null;
		Vector targetVector = new Vector();
		targetVector.removeAllElements();
		
		if (scsiProtocolEndpointVector != null)
		{
			for (int iter = 0; iter < scsiProtocolEndpointVector.size(); iter++)
			{
				CIMInstance endpointInstance = (CIMInstance) scsiProtocolEndpointVector.elementAt(iter);
				CIMProperty role= endpointInstance.getProperty("Role");
				String delims2 = new String("_=");
				
				StringTokenizer tokenizer2 = new StringTokenizer(role.toString(),delims2);
						
						
						        //strip-off prefix for role of protocol end point
						        if (tokenizer2.hasMoreTokens())
						        {
						           String initialString2 = tokenizer2.nextToken(delims2);
						           System.out.println("Initial String: "+initialString2);
						           
						           if (tokenizer2.hasMoreTokens())
								  	{
								  		String roleString = trimNumber(tokenizer2.nextToken(delims2));
								  		System.out.println("role String: "+roleString);
								  		
								  		try {
								  			// Only endpoints whose Role value parses to 3 become
								  			// targets; a non-numeric role prints a stack trace and
								  			// that endpoint is skipped.
								  			if(Integer.parseInt(roleString) == 3) {
							    				//add to target vector
							    				targetVector.add(endpointInstance);
							    			}
								  		}
								  		catch(Exception ex) {
								  			ex.printStackTrace();
								  		}
							  		  }
						        }
			}								//targetVector holds all the matching role 3 target ports	    
				    
				    // bFirst marks that the list head has not been set yet.
				    boolean bFirst = true;
					    if (targetVector.size() == 0) {
						  	adapterEntry_smis.DeviceList = null;
						  	return;
					    }
				  		// Target Name positions: label, HBA WWPN, target WWPN. Example:
				  		// "Name=h1_t1" links target t1 under the adapter only if acPortName equals
				  		// h1 ignoring case.
				  		for (int iter = 0; iter < targetVector.size(); iter++)		  			
				  		{
				  			CIMInstance targetInstance = (CIMInstance) targetVector.elementAt(iter);
						  	CIMProperty targetName= targetInstance.getProperty("Name");
						  	System.out.println("Target Name: "+ targetName.toString());
						  	String delims3 = new String("_=");
						  	String hbaWWPNString;
						  	String targetWWPNString;
						  	StringTokenizer tokenizer3 = new StringTokenizer(targetName.toString(),delims3);
								
								
				        //strip-off prefix for  device(target) name
						        if (tokenizer3.hasMoreTokens())
						        {
						           String initialString3 = tokenizer3.nextToken(delims3);
						           System.out.println("Initial String: "+initialString3);
						           
						           if (tokenizer3.hasMoreTokens())
								  	 {
								  		hbaWWPNString = trimString(tokenizer3.nextToken(delims3));
								  		System.out.println("hbaWWPNString String: "+hbaWWPNString);
								  		if (tokenizer3.hasMoreTokens())
								  	 	{
								  			targetWWPNString = trimString(tokenizer3.nextToken(delims3));
									  		System.out.println("targetWWPNString String: "+targetWWPNString);
										  		// equalsIgnoreCase returns false for a null
										  		// argument, so an adapter with no acPortName gets no
										  		// targets.
										  		if (hbaWWPNString.equalsIgnoreCase(adapterEntry_smis.acPortName)) //HBA's match
											  	{
											  		System.out.println("HBA port names match, adding target to HBA target list...");
											  		
											  		
											  			// deviceEntry_smis is the list tail: the first match
											  			// becomes the head of DeviceList and each later one
											  			// is appended after the tail, keeping endpoint
											  			// order. Example: matches t1 then t2 give DeviceList
											  			// t1 -> t2.
											  			if(bFirst)//first device
											  			{
											  				bFirst = false;
											  				deviceEntry_smis = new DeviceEntry_smis();
											  				deviceEntry_smis.acPortName = targetWWPNString;
											  				deviceEntry_smis.next = null;
											  				adapterEntry_smis.DeviceList = deviceEntry_smis;
											  			}
											  			else
											  			{
											  				DeviceEntry_smis tempDeviceEntry = new DeviceEntry_smis();
											  				tempDeviceEntry.acPortName = targetWWPNString;									  				
											  				tempDeviceEntry.next = null;
											  				deviceEntry_smis.next = tempDeviceEntry;
											  				deviceEntry_smis = tempDeviceEntry;
											  			}
										  			 // Called only after the new entry's acPortName is
										  			 // set, because getLUNList matches extents against
										  			 // it; the loop below just prints the resulting LUN
										  			 // list.
										  			 getLUNList(adapterEntry_smis, deviceEntry_smis, storageExtentVector);
										  			 //print the LUNs found behind this target port
										  			 LUNEntry_smis lunEntry_smis = deviceEntry_smis.LUNList;
										  			
										  			 while (lunEntry_smis != null)
										  			 {
										  			 System.out.println("Lun ID: "+lunEntry_smis.iLun);
										  			 System.out.println("Vendor ID: "+lunEntry_smis.acVendorId);
										  			 System.out.println("Product ID: "+lunEntry_smis.acProductId);
										  			 System.out.println("Product Revision: "+lunEntry_smis.acProductRevision);
										  			 System.out.println("RAID level: "+lunEntry_smis.iRaidLevel);
										  			 System.out.println("Block Size: "+lunEntry_smis.iBlockSize);
										  			 System.out.println();
										  			 lunEntry_smis = lunEntry_smis.next;
										  			 }
											    }
							        	}
						        	}
				}
			}
		}
	}
	
	/**
	 * Rebuilds deviceEntry_smis.LUNList; with a null storageExtentVector it logs a warning and
	 * leaves the list null. Both adapterEntry_smis.acPortName and deviceEntry_smis.acPortName are
	 * compared against each extent's DeviceID, so they must be set first.
	 */
	public void getLUNList (AdapterEntry_smis adapterEntry_smis, DeviceEntry_smis deviceEntry_smis, Vector storageExtentVector)
	{
		LUNEntry_smis lunEntry_smis = null;
		
		deviceEntry_smis.LUNList = null;
		Vector lunVector = new Vector();
		lunVector.removeAllElements();
		
		
		if (storageExtentVector != null)
		{
		// bFirst and lunEntry_smis track the list tail as in getDeviceList, so LUNs appear in
		// storageExtentVector order.
		boolean bFirst = true;	
			for (int iter = 0; iter < storageExtentVector.size(); iter++)
			{
				CIMInstance storageExtentInstance = (CIMInstance) storageExtentVector.elementAt(iter);
				
				CIMProperty deviceid= storageExtentInstance.getProperty("DeviceID");
				System.out.println("DeviceID: "+ deviceid.toString());
				String delims = new String("_=");
				StringTokenizer tokenizer = new StringTokenizer(deviceid.toString(),delims);
											
								        
							        if (tokenizer.hasMoreTokens())
							        {
							           String initialString = tokenizer.nextToken(delims);
							           System.out.println("Initial String: "+initialString);
							           
							           if (tokenizer.hasMoreTokens())
									  	 {
									  		String hbaWWPNString = trimString(tokenizer.nextToken(delims));
									  		if (tokenizer.hasMoreTokens())
									  	 	{
									  			String targetWWPNString = trimString(tokenizer.nextToken(delims));
											  		// An extent belongs to this target only when its
											  		// second DeviceID token equals the adapter port and
											  		// its third equals the target port, both ignoring
											  		// case. Example: "ID=h1_t1_w1" under adapter h1 and
											  		// target t1 yields one LUN entry.
											  		if (hbaWWPNString.equalsIgnoreCase(adapterEntry_smis.acPortName) 
											  		&& targetWWPNString.equalsIgnoreCase(deviceEntry_smis.acPortName)) //HBA and target ports match
												  	{
													if(bFirst)//first LUN
									  				{
									  					bFirst = false;
									  					lunEntry_smis = new LUNEntry_smis();
								  					// The entry is filled from the same extent instance
								  					// that matched, before it is linked into the list.
								  					populateSMISLUNEntry(storageExtentInstance,lunEntry_smis);
								  					lunEntry_smis.next = null;
								  					deviceEntry_smis.LUNList= lunEntry_smis;
									  			     }
									  			     else
									  			     {
									  				LUNEntry_smis tempLUNEntry = new LUNEntry_smis();
								  				populateSMISLUNEntry(storageExtentInstance,tempLUNEntry);
									  				tempLUNEntry.next = null;
									  				lunEntry_smis.next = tempLUNEntry;
									  				lunEntry_smis = tempLUNEntry;
									  			      }
												  
											  }
											} // end HBA-Target match 						  			
								} //end target-device WWPN matching LUN check								        
							}
			}
		}
		else
		{
			Trace.warn("No LUNs detected; storageExtentVector is null!");
			return;
		}
	}
	
	
	/**
	 * Copies one storage extent's identifiers and attributes into lunEntry_smis; each field is set
	 * only when its value token is present, and numeric fields only when the token parses.
	 */
	public void populateSMISLUNEntry(CIMInstance storageExtentInstance,LUNEntry_smis lunEntry_smis)
	{
		String WWULNString = null; 
		
		//get LUN WWULN from the device ID
		CIMProperty deviceid= storageExtentInstance.getProperty("DeviceID");
		System.out.println("DeviceID: "+deviceid.toString());
		String delims = new String("_=");
		// Same DeviceID layout that getLUNList matches on; the fourth token, after the two WWPNs,
		// is the LUN's world-wide name. With "ID=h1_t1_w1", acWWLUNName comes from w1.
		StringTokenizer tokenizer = new StringTokenizer(deviceid.toString(),delims);
		
		//strip-off prefix for  device(target) name
		if (tokenizer.hasMoreTokens())
		{
		   String initialString = tokenizer.nextToken(delims);
		   System.out.println("Initial String: "+initialString);
		   
		   if (tokenizer.hasMoreTokens())
		  	 {
		  		String hbaWWPNString = trimString(tokenizer.nextToken(delims));
		  		
		  		if (tokenizer.hasMoreTokens())
		  	 	{
		  			String targetWWPNString = trimString(tokenizer.nextToken(delims));
					  		
		  			if (tokenizer.hasMoreTokens())
		  			{
					WWULNString = trimString(tokenizer.nextToken(delims));
		  			}
				}
		  	}
		}
		
		// acWWLUNName is left as it was when DeviceID has fewer than four tokens.
		if(WWULNString != null) {
			lunEntry_smis.acWWLUNName = WWULNString;
			System.out.println("LUN WWULN: "+lunEntry_smis.acWWLUNName);
		}
		
		
		CIMProperty lunid= storageExtentInstance.getProperty("LunID");
		// From here on only '=' separates tokens, so a value containing '_' is kept whole, and
		// every later property reuses this delimiter. Example: "VendorID=a_b" gives the value
		// token "a_b".
		delims = new String("=");   		
   		tokenizer = new StringTokenizer(lunid.toString(),delims);
		if (tokenizer.hasMoreTokens())
		{
			   tokenizer.nextToken(delims);
										       
			   if (tokenizer.hasMoreTokens())
			   {
				   String lunIDString = trimNumber(tokenizer.nextToken(delims));
				   // A LunID that does not parse prints a stack trace and leaves iLun as it was.
				   try {
					   lunEntry_smis.iLun =  Integer.parseInt(lunIDString);
					   System.out.println("LUN ID: "+lunEntry_smis.iLun);
				   }
				   catch(Exception ex) {
					   ex.printStackTrace();
				   }
			   }
		}	 
		
		
		CIMProperty vendorid= storageExtentInstance.getProperty("VendorID");
		
		tokenizer = new StringTokenizer(vendorid.toString(),delims);
		
		if (tokenizer.hasMoreTokens())
		{
		   tokenizer.nextToken(delims);
		   
		   if (tokenizer.hasMoreTokens())
		   {
			   String vendorIDString = trimString(tokenizer.nextToken(delims));
			   lunEntry_smis.acVendorId = vendorIDString;
			   System.out.println("Vendor ID: "+lunEntry_smis.acVendorId);
		   }
		}
		
		
		CIMProperty productid= storageExtentInstance.getProperty("ProductID");
		
		tokenizer = new StringTokenizer(productid.toString(),delims);
		
		if (tokenizer.hasMoreTokens())
		{
		   tokenizer.nextToken(delims);
		   
		   if (tokenizer.hasMoreTokens())
		   {
			   String productIDString = trimString(tokenizer.nextToken(delims));
			   lunEntry_smis.acProductId = productIDString;
			   System.out.println("Product ID: "+lunEntry_smis.acProductId);
		   }
		}
		
		CIMProperty revision= storageExtentInstance.getProperty("Revision");
		
		tokenizer = new StringTokenizer(revision.toString(),delims);
		
		if (tokenizer.hasMoreTokens())
		{
		   tokenizer.nextToken(delims);
		   
		   if (tokenizer.hasMoreTokens())
		   {
			   String revisionString = trimString(tokenizer.nextToken(delims));
			   lunEntry_smis.acProductRevision = revisionString;
			   System.out.println("Product Revision: "+lunEntry_smis.acProductRevision);
		   }
		}
		
		CIMProperty raidtype= storageExtentInstance.getProperty("RaidType");
		
		tokenizer = new StringTokenizer(raidtype.toString(),delims);
		
		if (tokenizer.hasMoreTokens())
		{
		   tokenizer.nextToken(delims);
		   
		   if (tokenizer.hasMoreTokens())
		   {
			   String raidtypeString = trimNumber(tokenizer.nextToken(delims));
			   try {
				   lunEntry_smis.iRaidLevel = Integer.parseInt(raidtypeString);
				   System.out.println("RAID Level: "+lunEntry_smis.iRaidLevel);
			   }
			   catch(Exception ex) {
				   // A RaidType that does not parse is recorded as 0 rather than left unchanged.
				   lunEntry_smis.iRaidLevel = 0;
			   }
		   }
		}
		
		CIMProperty blocksize= storageExtentInstance.getProperty("BlockSize");
		
		tokenizer = new StringTokenizer(blocksize.toString(),delims);
		
		if (tokenizer.hasMoreTokens())
		{
		   tokenizer.nextToken(delims);
		   
		   if (tokenizer.hasMoreTokens())
		   {
			   String blocksizeString = trimNumber(tokenizer.nextToken(delims));
			   try {
				   // A BlockSize that does not parse is ignored silently, leaving iBlockSize as it
				   // was.
				   lunEntry_smis.iBlockSize = Integer.parseInt(blocksizeString);
				   System.out.println("Block Size: "+lunEntry_smis.iBlockSize);
			   }
			   catch(Exception ex) {
			   }
		   }
		}
	}
}
