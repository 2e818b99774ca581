package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.util.Trace;

import java.util.StringTokenizer;
import java.util.Vector;

public class DevDBEntryList
{
	protected Vector m_DevDBEntries;

  	private HBA m_ParentHBA;
	private String m_ArchiveFilename;

  	/**
  	 * These static monitors each guard one group of static helpers, so the groups do not block one
  	 * another.
  	 */
  	private volatile static Object m_UNIQUE_TIDS = new Object();
  	private volatile static Object m_VALID_GROUP_IDS = new Object();
  	private volatile static Object m_IsTargetUniqueISIDSync = new Object();
  	private volatile static Object m_GetTargetUniqueISIDsSync = new Object();
  	private volatile static Object m_SetTargetUniqueISIDsSync = new Object();

	public final static String DELIIMT = ",";
	public final static String NEWLINE = "\n";

    public DevDBEntryList()
    { this(null, null);
    }

    public DevDBEntryList(HBA hba, String filename)
    {	m_DevDBEntries = new Vector();
    	m_ParentHBA = hba;
    	m_ArchiveFilename = filename;
    }

    /**
     * This overloads Object.equals rather than overriding it, so it is used only when the
     * argument's static type is DevDBEntryList.
     */
    public boolean equals(DevDBEntryList dblist)
    {
    	return IUtils.objectArrayEquals(this.getDDBaseEntryArray(), dblist.getDDBaseEntryArray());
    }

    public void copy(DevDBEntryList dbList)
    {
    	// A null argument is ignored. Otherwise the parent HBA and archive filename are taken over
    	// too.
    	if (dbList != null)
    	{
    		this.copy(dbList.getDDBaseEntryArray());
    		this.m_ParentHBA = dbList.getParentHBA();
    		this.m_ArchiveFilename = dbList.getArchiveFilename();
    	}
    }

    /**
     * Returns the list's entries after the copy. They are this list's own objects, distinct from
     * the ones passed in.
     */
    public DevDBEntry[] copy(DevDBEntry dbList[])
    {
    	copyDevDBList(this.m_DevDBEntries, dbList);
    	return getDDBaseEntryArray();
    }

    public String propFileOutputString()
    {
    	/*
    		Each entry is written as
    		<hostname>,<HBA MAC>.<index>=<fields>

			0 - IPType: 0 IPV4 or 1 IPV6
			1 - IPString
			2 - iSCSIName (followed by a space, trimmed on import)
			3 - Port Number
			4 - GroupID
			5 - ISID
			6 - CHAPFlashIndex
			7 - CHAP name (followed by a space, trimmed on import)
			8 - BiDi On
			9 - Discovered Target Persistence
    	*/

    	String outString = "";

    	// Nothing is written unless a non-blank archive filename and a parent HBA are both set.
    	// Otherwise the result is "".
    	if (this.m_ArchiveFilename != null
    			&& this.m_ArchiveFilename.trim().length() > 0
    			&& this.m_ParentHBA != null)
    	{
    		StringBuffer outputBuff = new StringBuffer();

    		String hostname = this.m_ParentHBA.getHost().getHostName();
    		String hbaMAC = this.m_ParentHBA.getMACAddressString().toUpperCase();
    		// Each key is "<hostname>,<MAC in upper case>.<index>". The index is the entry's
    		// position in this snapshot, so keys are always numbered from 0 with no gaps.
    		String prefix = hostname + DELIIMT
    						+ hbaMAC + ".";

    		synchronized(m_DevDBEntries)
    		{
	    		DevDBEntry[] entryList = this.getDDBaseEntryArray();

				for(int i=0; i<entryList.length; i++)
				{
					DevDBEntry thisEntry = entryList[i];
					String iSCSIName = thisEntry.getNodeInfo().getiSCSIName();
					String ipType = Integer.toString(thisEntry.getNodeInfo().getTargetIPAddress().getType());
					String IPString = thisEntry.getNodeInfo().getTargetIPAddress().toString();

					//warn about malformed IPv6 addresses
					if (IPString.startsWith("::"))
       	     		{
       	     			Trace.warn("Bad IPv6 IP Address: " + IPString);
       	     		}

					String groupID = Integer.toString(thisEntry.getTargetPortalGroupID());
					String ISID = thisEntry.getISIDHexString().toUpperCase();
					String chapFlashIndex = Integer.toString(thisEntry.getChapIndex());
					String portNumber = Integer.toString(thisEntry.getDeviceEntry().getPortNumber());
					boolean bidiOn_b = iSCSIConstants.isBitSet(thisEntry.getDeviceEntry().getiSCSIOptions(), 16);
					String bidiOn = Boolean.toString(bidiOn_b);
					String ChapName = thisEntry.getGUIChapName();
					String persist = Boolean.toString(thisEntry.isDiscovTargetPersistSelected());

					outputBuff.append(prefix + Integer.toString(i) + "="
						    	 + ipType + DELIIMT
								+ IPString + DELIIMT
								+ iSCSIName + " " + DELIIMT
								+ portNumber + DELIIMT
								+ groupID + DELIIMT
								+ ISID + DELIIMT
								+ chapFlashIndex + DELIIMT
								+ ChapName + " " + DELIIMT
								+ bidiOn + DELIIMT
								+ persist + NEWLINE
								);
				}
			} // end synch ddb list
			outString = outputBuff.toString();

		} //end if

		return outString;
    }

    public void propFileImportString(String[] entries)
    {
    	/*
    		Reads entries in the field layout written by propFileOutputString():

			0 - IPType: 0 IPV4 or 1 IPV6
			1 - IPString
			2 - iSCSIName (trimmed)
			3 - Port Number
			4 - GroupID
			5 - ISID
			6 - CHAPFlashIndex
			7 - CHAP name (trimmed)
			8 - BiDi On
			9 - Discovered Target Persistence
    	*/

    	this.m_DevDBEntries.clear();

    	if (entries != null && entries.length > 0)
    	{
    		try
    		{
    			for(int i=0; i<entries.length; i++)
    			{
    				StringTokenizer thisEntry = new StringTokenizer(entries[i], DELIIMT);

    				int numFields = thisEntry.countTokens();
     				// A count other than 10 logs a warning. An entry with fewer tokens is skipped
     				// and the import goes on with the next one. Extra tokens are taken as part of
     				// the CHAP name.
     				if ( numFields != 10 ) {
     					Trace.warn("Incorrect Number of Fields for DevDBEntryList File Import");
     					if (numFields < 10) continue;
    				}


    				String ipType = thisEntry.nextToken();
    				String IPString = thisEntry.nextToken();
    				// The trailing space written after the name keeps this token present even when
    				// the name is empty. StringTokenizer skips empty tokens, so without the space
    				// every later field would shift by one.
    				String iSCSIName = thisEntry.nextToken().trim();
    				String portNumber = thisEntry.nextToken();
    				String groupID = thisEntry.nextToken();
    				String ISID = thisEntry.nextToken();
    				String chapFlashIndex = thisEntry.nextToken();
    				String ChapName = thisEntry.nextToken();
    				// A CHAP name holding the delimiter spans several tokens. The last two tokens
    				// are always BiDi and persistence.
    				for (int t = numFields - 10; t > 0; t--)
    					ChapName += DELIIMT + thisEntry.nextToken();
    				ChapName = ChapName.trim();
    				String bidiOn = thisEntry.nextToken();
    				String persist = thisEntry.nextToken();

    				//this validates the inputs
    				int thisIpType = -1;
    				try{
        				thisIpType = Integer.parseInt(ipType);
        			}catch (Exception exi){
        				thisIpType = -1;
        			}

    				IPAddr thisIPAddr = new IPAddr();
    				// Type 0 is stored as IPv4 and any other number as non-IPv4. An unparsable
    				// type lets setAddress work the type out from the string.
    				if (thisIpType != -1)
	    				thisIPAddr.setAddress(IPString, (thisIpType == 0));
	    			else
	    				thisIPAddr.setAddress(IPString);


    				String thisIscsiName = "";
    				if (iSCSIName != null) thisIscsiName = iSCSIName;

    				// 3260, the standard iSCSI port, is used when the port field does not parse.
    				int thisPort = 3260;
    				try{
        				thisPort = Integer.parseInt(portNumber);
        			}catch (Exception exi){
        				thisPort = 3260;
        			}

    				int thisGroupID = 0;
    				try{
        				thisGroupID = Integer.parseInt(groupID);
        			}catch (Exception exi){
        				thisGroupID = 0;
        			}

    				long thisISID = 0xEEFF;
    				try{
        				// The ISID is read as hex, matching the upper-case hex written by
        				// propFileOutputString. A bad value falls back to 0xEEFF.
        				thisISID = Long.parseLong(ISID, 16);
        			}catch (Exception exi){
        				thisISID = 0xEEFF;
        			}

    				int thisFlashIndex = -1;
    				try{
        				thisFlashIndex = Integer.parseInt(chapFlashIndex);
        			}catch (Exception exi){
        				thisFlashIndex = -1;
        			}

        			String thisChapName = "";
    				if (ChapName != null) thisChapName = ChapName;

        			boolean thisBiDi = false;
    				try{
        				thisBiDi = Boolean.valueOf(bidiOn).booleanValue();
        			}catch (Exception exi){
        				thisBiDi = false;
        			}

        			boolean thisPersist = false;
    				try{
        				thisPersist = Boolean.valueOf(persist).booleanValue();
        			}catch (Exception exi){
        				thisPersist = false;
        			}


					DevDBEntry thisDDB = new DevDBEntry();
					thisDDB.getNodeInfo().setTargetIPAddress(thisIPAddr);
					thisDDB.getNodeInfo().setiSCSIName(thisIscsiName);
					thisDDB.getDeviceEntry().setPortNumber(thisPort);
					thisDDB.setTargetPortalGroupID(thisGroupID);
					thisDDB.setISID(thisISID);
					thisDDB.setChapIndex(thisFlashIndex);
					// -1 marks the target ID as unassigned. setUniqueTargetIDs only fills in
					// entries holding -1.
					thisDDB.setTargetID(-1); //default value to the DDB can be updated with valid target IDs later
					// Flash index 0 and the -1 default both leave CHAP disabled.
					if (thisFlashIndex > 0)
						thisDDB.setChapEnable(true);
					thisDDB.setGUIChapName(ChapName);
					if (thisBiDi)
					{
						int options = thisDDB.getDeviceEntry().getiSCSIOptions();
	    				// The BiDi flag is kept in the iSCSI options bits and is only ever set
	    				// here, never cleared.
	    				options |= 0x10;
						thisDDB.getDeviceEntry().setiSCSIOptions(options);
					}
					thisDDB.setDiscovTargetPersistSelected(thisPersist);


   					this.m_DevDBEntries.add(thisDDB);
				}

 			}catch(Exception tokenExcep)
    		{tokenExcep.printStackTrace();}
		}

    }

    public void clear()
    {
        synchronized(m_DevDBEntries)
		{
	        this.m_DevDBEntries.clear();
        }
    }

    public void add(DevDBEntry entry)
    {
        synchronized(m_DevDBEntries)
		{
	        this.m_DevDBEntries.addElement(entry);
	    }
    }

    public void add(DevDBEntry entry, int index)
    {
        synchronized(m_DevDBEntries)
		{
	        this.m_DevDBEntries.add(index, entry);
	    }
    }

    public DevDBEntry get(int index)
    {	  DevDBEntry thisDDB = null;
        synchronized(m_DevDBEntries)
        {
        	// An out-of-range index is traced and returns null instead of throwing.
        	try{
	        	thisDDB = (DevDBEntry)this.m_DevDBEntries.get(index);
	        }catch(Exception ex){
	        	ex.printStackTrace();
	        	Trace.traceAt(Trace.LEVEL_WARN,"Error in DevDBEntryList.get(), index="+index+", Size array="+this.m_DevDBEntries.size());
	        	Trace.traceAt(Trace.LEVEL_WARN,"Error in DevDBEntryList.get():" + ex.getMessage());
	        }
        }

        return thisDDB;
    }

    public void remove(int index)
    {
        synchronized(m_DevDBEntries)
		{
	        this.m_DevDBEntries.remove(index);
	    }
    }

    public void remove(IPAddr ip)
    {
        synchronized(m_DevDBEntries)
		{
		    // Only the first entry with a matching IP address is removed.
		    for(int i=0; i<this.m_DevDBEntries.size(); i++)
			{
	        	if (((DevDBEntry)m_DevDBEntries.get(i)).getNodeInfo().getTargetIPAddress().equals(ip))
	            {   m_DevDBEntries.remove(i);
	            	break;
	            }
        	}
        }
    }

    public void remove(DevDBEntry object)
    {
    	synchronized(m_DevDBEntries)
		{
	        this.m_DevDBEntries.remove(object);
	    }
    }

    private volatile static Object m_CONTAIN_IP = new Object();
    public static boolean containsIP(IPAddr ip, DevDBEntry[] ddbList)
    {
        // Locks a shared static object because the array itself is not owned by any list.
        synchronized(m_CONTAIN_IP)
        {	boolean doesContain = false;
	        for(int i=0; i<ddbList.length; i++)
		    {   if (ddbList[i].getNodeInfo().getTargetIPAddress().equals(ip)) {
		           doesContain = true;
		           break;
		        }
        	}

        	return doesContain;

		}
    }

    public boolean containsIP(IPAddr ip)
    {
        synchronized(m_DevDBEntries)
		{	boolean doesContain = false;
	        for(int i=0; i<this.m_DevDBEntries.size(); i++)
		    {   if (((DevDBEntry)m_DevDBEntries.get(i)).getNodeInfo().getTargetIPAddress().equals(ip)) {
		           doesContain = true;
		           break;
		        }
        	}

        	return doesContain;

		}
    }

    public boolean contains(int row)
    {	boolean doesContain = false;
    	// Reports whether row is a valid index into the list.
    	if ((row >= 0) && (row < m_DevDBEntries.size())) doesContain = true;

        return doesContain;
    }

    public boolean contains(DevDBEntry entry)
    {
        return this.m_DevDBEntries.contains(entry);
    }

    public int size()
    {	int length = 0;
        synchronized(m_DevDBEntries)
	    {	length = this.m_DevDBEntries.size();
        }
        return length;
    }

    /**
     * Lists each entry with its iSCSI name, ISID and IP address.
     *
     * @return  a string representation of the object.
     */
    public String toString()
    {
        String result;
        synchronized(m_DevDBEntries)
        {
            StringBuffer outBuf = new StringBuffer();

            for(int i=0; i<this.m_DevDBEntries.size(); i++)
            {   DevDBEntry thisEntry = get(i);
                outBuf.append(i + ") " +
                              "Name: " + thisEntry.getNodeInfo().getiSCSIName() +
                              ", " +
                              "ISID: " + thisEntry.getISIDHexString().toUpperCase() +
                              ", " +
                              "IP: " + thisEntry.getNodeInfo().getTargetIPAddress().toString() +
                              " " + NEWLINE);

            }
            result = outBuf.toString();
        }

        return result;
    }

    public String toString2()
    {
        String result;
        synchronized(m_DevDBEntries)
        {
            StringBuffer outBuf = new StringBuffer();
            for(int i=0; i<this.m_DevDBEntries.size(); i++)
            {   DevDBEntry thisEntry = get(i);
                outBuf.append(i + ") " +
                              "IP Address: " + thisEntry.getNodeInfo().getTargetIPAddress().toString() + " " + NEWLINE);

            }
            result = outBuf.toString();
        }

        return result;
    }

    //=========================================================================
    // PURPOSE: Return current target database entries
    //   INPUT: void
    //     RET: target database entry array
    //-------------------------------------------------------------------------
    public DevDBEntry[] getDDBaseEntryArray()
    {	DevDBEntry entries[];
        // The returned array is a snapshot of the list, but it holds the same entry objects. It
        // has length 0 when the list is empty.
        synchronized(m_DevDBEntries)
		{	entries = new DevDBEntry[this.m_DevDBEntries.size()];
	        if (entries.length > 0) m_DevDBEntries.copyInto(entries);
	    }

        return entries;
    }


    //=========================================================================
    // PURPOSE: Makes the entries of outputVector copies of the input list
    //   INPUT: Vector outputVector, DevDBEntry[] devDBList
    //
    //-------------------------------------------------------------------------
    public void copyDevDBList(Vector outputVector, DevDBEntry devDBList[])
    {
    	DevDBEntry entry = null;
    	if (devDBList != null)
    	{
    		synchronized(m_DevDBEntries)
			{

   				// Existing DevDBEntry objects in outputVector are reused and overwritten in place.
   				// Extra ones are removed from the end, and new copies are appended for the rest.
   				// For example, with 5 held and 3 given, the last 2 are dropped and the first 3 are
   				// overwritten.
   				if (outputVector == null) { outputVector = new Vector(); }

		    	// remove entries
		    	Object outputArray[] = outputVector.toArray();
				if (outputArray.length > devDBList.length)
				{	for(int ii=devDBList.length; ii<outputArray.length; ii++) outputVector.remove(outputArray[ii]);
				}

				// modify entries
				outputArray = outputVector.toArray();

				for(int ii=0; ii<devDBList.length; ii++)
				{
					if (ii < outputArray.length)
					{	((DevDBEntry)outputArray[ii]).copy(devDBList[ii]);
					} else {
						entry = new DevDBEntry();
						entry.copy(devDBList[ii]);
						outputVector.add(entry);
					}
				}

			} // end synch
		} else {
			// A null input list empties outputVector.
			if (outputVector != null) { outputVector.clear(); }
			outputVector = null;
		}
    }



	public static int[] getExistingTIDs(HBA hba)
	{
		synchronized(m_UNIQUE_TIDS)
		{
			//gather current tids
			int[] existingTIDs = new int[0];
			DevDBEntry[] entries = hba.getFlashDeviceDataBaseEntries();
			if (entries != null && entries.length > 0)
			{
				existingTIDs = new int[entries.length];
				for (int i=0;i<entries.length;i++)
				{
						existingTIDs[i] = entries[i].getTargetID();
				}

			}

			return existingTIDs;
		}
	}

	public static void setValidTargetGroupIDs(DevDBEntry[] entries)
	{
		synchronized(m_VALID_GROUP_IDS)
		{
			if (entries != null && entries.length > 0)
			{
				for (int i=0;i<entries.length;i++)
				{
						// Negative group IDs are replaced with 0. Non-negative ones are left as
						// they are.
						if (entries[i].getTargetPortalGroupID() < 0)
							entries[i].setTargetPortalGroupID(0); //default group id is 0
				}
			}
		}
	}


	public static void setUniqueTargetIDs(HBA hba, DevDBEntry[] entries, int startTIDs)
	{
		synchronized(m_UNIQUE_TIDS)
		{
			int lastPersistentTID = startTIDs;
			int lastNonPersistentTID = 64;

			if (entries != null && entries.length > 0)
			{

				// Nested locking on m_UNIQUE_TIDS in getExistingTIDs and matchExistingTID works
				// because Java monitors are reentrant.
				int[] existingTIDs = getExistingTIDs(hba);

				for (int i=0;i<entries.length;i++)
				{
					//only update the entries whose target id is not set
					if (entries[i].getTargetID() == -1)
					{
						if (entries[i].isDiscovTargetPersistSelected())// persistent target
						{
							boolean foundTID = false;
							// Persistent targets take the lowest free ID from startTIDs upward and
							// non-persistent ones from 64 upward, both below 254. existingTIDs is
							// read once and each ID assigned here is added to it, so IDs stay
							// unique within one call. For example, with existing
							// {0,1,64} and startTIDs 0, two persistent entries get 2 and 3, and
							// two non-persistent entries get 65 and 66.
							for (int ii=lastPersistentTID; ii<254;ii++)
							{
			    					if (!matchExistingTID(ii, existingTIDs))
			    					{
			    						lastPersistentTID = ii+1;
			    						existingTIDs = addTID(existingTIDs, ii);
			    						// If no free ID below 254 exists, the entry keeps -1. Bit
			    						// 0 of the change bitmap marks that the target ID changed.
			    						entries[i].setTargetID(ii);
			    						entries[i].setChangeBitMap(entries[i].getChangeBitMap() | 1);
			    						foundTID = true;
			    						break;
			    					}

			    					//already found a target id, no need to keep this loop going
			        				if (foundTID)
			        					break;
							}

						}else{ // non-persistent target

							boolean foundTID = false;
							for (int ii=lastNonPersistentTID; ii<254;ii++)
							{
			    					if (!matchExistingTID(ii, existingTIDs))
			    					{
			    						lastNonPersistentTID = ii+1;
			    						existingTIDs = addTID(existingTIDs, ii);
			    						entries[i].setTargetID(ii);
			    						entries[i].setChangeBitMap(entries[i].getChangeBitMap() | 1);
			    						foundTID = true;
			    						break;
			    					}
			    					//already found a target id, no need to keep this loop going
			        				if (foundTID)
			        					break;
							}

						}

					}

				} //end for loop

			}
		}//end sync TIDs
	}



	private static int[] addTID(int[] tids, int tid)
	{
		int[] out = new int[tids.length + 1];
		System.arraycopy(tids, 0, out, 0, tids.length);
		out[tids.length] = tid;
		return out;
	}

	public static boolean matchExistingTID(int tidAttempt, int[] existingTIDs)
	{
		synchronized(m_UNIQUE_TIDS)
		{
			boolean match = false;

			if (existingTIDs != null && existingTIDs.length > 0)
			{
				for (int i=0;i<existingTIDs.length;i++)
				{
						if (tidAttempt == existingTIDs[i])
						{
							match = true;
							break;
						}
				}

			}

			return match;
		}
	}

	public static boolean isTargetUniqueISID (DevDBEntry thisTarget, DevDBEntry[] thisList)
  	{
  		//check that the ISID is not already in use by another entry (iSCSI name and ISID uniquely identify a target/entry)
	  	synchronized(m_IsTargetUniqueISIDSync)
	  	{
	  			boolean isUniqueISID = true;

	  			if (thisList != null && thisList.length > 0)
	  			{
			  			String thisiSCSIName = thisTarget.getNodeInfo().getiSCSIName();
			  			long thisISID = thisTarget.getISID();

			  			for(int jj=0; jj < thisList.length ; jj++){
			  				DevDBEntry currentTarget = thisList[jj];
			  				//see if they are the same
			  				if (thisiSCSIName.equals(currentTarget.getNodeInfo().getiSCSIName()))
			  				{
			   					if (thisISID == currentTarget.getISID())
			   					{
			   						isUniqueISID = false;
			   						break;
			   					}
			   				}
			  			}

	  			}

	  			return isUniqueISID;
	  	}
  	}

	public static long[] getISIDsForThisTarget(DevDBEntry thisTarget)
	{
		synchronized(m_GetTargetUniqueISIDsSync)
		{
			long[] targetISIDs = new long[8];
			DevDBEntry tempDDB = new DevDBEntry();

			//get the initiator isid
			short[] ISIDArray = thisTarget.getInitiatorSessionID();

			//keep the low 5 bits of the base value, only the upper 3 bits vary
			short baseValue = (short)(ISIDArray[3] & 0x1F);

			//generate 8 unique ISIDs for this iSCSI Name
			for (int ii=0;ii<targetISIDs.length;ii++)
			{
				// The local array is left holding the last candidate, base | 0xE0.
				ISIDArray[3] = (short)(baseValue | (((short)ii)<<5));
				tempDDB.setInitiatorSessionID(ISIDArray);
				targetISIDs[ii] = tempDDB.getISID();
			}

			return targetISIDs;
		}
	}

	public void importDDBArray(DevDBEntry[] importDDBs)
	{
		synchronized(m_DevDBEntries)
		{
			if (importDDBs != null && importDDBs.length > 0)
			{
				for (int i=0;i<importDDBs.length;i++)
					this.add(importDDBs[i]);
			}
		}
	}



	public static DevDBEntry[] setEntryUniqueISIDMultiList(DevDBEntry[] existingEntryList, DevDBEntry[] toSetEntryList)
	{
		synchronized(m_SetTargetUniqueISIDsSync)
		{
			boolean uniqueISIDsFound = true;

			//this returns a list of the entries from toSet list that don't have unique ISIDs
			DevDBEntryList toSetDDBs = new DevDBEntryList();
			DevDBEntryList failedUniqueDDBs = new DevDBEntryList();


			toSetDDBs.importDDBArray(toSetEntryList);

			if (toSetEntryList == null || toSetEntryList.length == 0)
				return failedUniqueDDBs.getDDBaseEntryArray();

			DevDBEntryList tempDDBs = new DevDBEntryList();
			tempDDBs.importDDBArray(existingEntryList);

			boolean success = false;
			//give each entry an ISID that is unique among the existing and already accepted entries
			for (int i=0;i<toSetEntryList.length;i++)
			{
				success = setEntryUniqueISID(toSetEntryList[i], tempDDBs.getDDBaseEntryArray());
				if (success)
				{
					// Each accepted entry joins tempDDBs, so later entries in toSetEntryList avoid
					// its ISID. Failed entries are left out of it, although their ISID has already
					// been changed.
					tempDDBs.add(toSetEntryList[i]);
				}else{ //no isid found
					//target just doesn't get added
					uniqueISIDsFound = false;

					failedUniqueDDBs.add(toSetEntryList[i]);
				}

			}

			DevDBEntry[] failedSetList = failedUniqueDDBs.getDDBaseEntryArray();
			// Only the entries that got no unique ISID are returned. The array is empty when every
			// entry succeeded or the input was empty.
			return failedSetList;
		}

	}


	//only good for single entries, as will not take into account other's in the list
	public static boolean setEntryUniqueISID(DevDBEntry target, DevDBEntry[] entryList)
	{
		synchronized(m_SetTargetUniqueISIDsSync)
		{
			boolean uniqueISIDFound = true;
			// If the list is empty or the ISID is already unique, this returns true without
			// touching the target's ISID.
			if (entryList == null || entryList.length == 0 ||
				isTargetUniqueISID(target, entryList))
			{
					return uniqueISIDFound;
			}


			String thisiSCSIName = target.getNodeInfo().getiSCSIName();

			long[] possibleISIDs = getISIDsForThisTarget(target);
			long proposedISID = possibleISIDs[0];

			boolean useThisISID = true;


			// Candidates are tried in order, and the first one not used by an entry with the same
			// iSCSI name wins. ISIDs under other iSCSI names never conflict.
			for(int ii=0; ii < possibleISIDs.length ; ii++)
			{
				useThisISID = true;
				proposedISID = possibleISIDs[ii];

				//compare among entryList
				for(int jj=0; jj < entryList.length ; jj++)
				{
	  				DevDBEntry currentTarget = entryList[jj];
	  				//see if they are the same
	  				if (thisiSCSIName.equals(currentTarget.getNodeInfo().getiSCSIName()))
	  				{
	   					if (proposedISID ==  currentTarget.getISID())
	   					{
	   						useThisISID = false;
	   						break;
	   					}
	   				}
	  			}

				if (useThisISID) //it made it through the list with no matches
				{
					target.setISID(proposedISID);
					break;
				}

			}

			if (!useThisISID)
			{
				Trace.warn("No unique ISIDs are Available for this Target! Setting to last valid ISID");
				// When all 8 candidates are taken, the target still gets the last one and the
				// method returns false.
				target.setISID(possibleISIDs[possibleISIDs.length -1]);
			}

			return (uniqueISIDFound = useThisISID);

		}


	}

	public void setParentHBA ( HBA ParentHBA )
	{
		m_ParentHBA = ParentHBA;
	}

	public HBA getParentHBA ()
	{
		return m_ParentHBA;
	}

	public void setArchiveFilename ( String ArchiveFilename )
	{
		m_ArchiveFilename = ArchiveFilename;
	}

	public String getArchiveFilename ()
	{
		return m_ArchiveFilename;
	}

}
