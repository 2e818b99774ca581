package com.rennemex.qms.iscsi.model;

import com.rennemex.util.Trace;

import java.io.Serializable;

/**
 * This class deals with the selection of the source addresses.
 */
public class SourceAddress implements Serializable, Comparable {

    /**
     * Hardware HBAs use the fixed IDs 0 for auto, 4 for link local, 8 and 12 for routable 1 and 2,
     * and 0xFF for not set. A SW initiator HBA uses the IDs of its own source address list
     * instead.
     */
    private IPAddr m_SourceIPAddress  = new IPAddr();
    private int    m_SourceIPAddressID;
    private HBA    m_HBA;
	
    // Static Values.
    private final static int NUM_SOURCE_ADDR                   = 4;
    public static final String AUTO_PREFIX                     = "Auto Address";
    public static final String LINK_LOCAL_PREFIX               = "Link Local Address";
    public static final String SOURCE_ADDRESS_1_PREFIX         = "Routable Address 1";
    public static final String SOURCE_ADDRESS_2_PREFIX         = "Routable Address 2";
	public static final String SOURCE_ADDRESS_NA               = "N/A";
	public static final int SOURCE_ADDRESS_ID_NA			   = 0xFF;
    public static final String SWINIT_SRC_STRING_PREFIX        = "Scope ID= ";     // SW Initiator type addresses are based on Scope IDs so these are not hard-coded (see below).


       /**
        *  Creates an empty Source Address.
        */
    public SourceAddress() 
	{
	    super();
    }
	
	
	/**
	 * Creates a Source Address from an ID and a SW initiator IP address, without an HBA.
	 * @param sourceAddrID
	 * @param swInitSourceAddress
	 */
	public SourceAddress(int sourceAddrID, IPAddr swInitSourceAddress)
	{
		this();
		m_HBA = null;

        m_SourceIPAddressID = sourceAddrID;
        m_SourceIPAddress.copy(swInitSourceAddress);
	}

	/**
	 * Stores the HBA and the ID, then fills in the address from them. A null HBA leaves the
	 * address as created.
	 */
	public SourceAddress(int sourceAddrID, HBA thisHBA)
	{
		this();
		m_HBA = thisHBA;
        m_SourceIPAddressID = sourceAddrID;
        setSourceAddressID(sourceAddrID, thisHBA);
	}

    /**
     * Sets the Source Address for the HBA, should make sure this is valid.
     */
    public void setSourceAddressID(int sourceAddrID, HBA thisHBA) 
	{
        m_HBA = thisHBA;
        m_SourceIPAddressID = sourceAddrID;
        setSrcAddrIpFromSrcAddrID(sourceAddrID, thisHBA);
    }


    /**
     * Sets the IP Address based on Source Address ID.
     */
    public void setSrcAddrIpFromSrcAddrID(int sourceAddrID, HBA thisHBA) 
	{
	    // With a null HBA nothing is set. The hardware branch reads m_SourceIPAddressID rather
	    // than the parameter, and setSourceAddressID stores the ID first so the two agree when
	    // called from there.
	    if (thisHBA != null) 
		{
		    m_HBA = thisHBA;
            if (thisHBA.is_SW_INITIATOR() == false) {
                NodeInfo thisNodeInfo = thisHBA.getNodeInfo();
                if (m_SourceIPAddressID == 0) {
                    m_SourceIPAddress.clearAddress();
                } else if (m_SourceIPAddressID == 4) {
                    m_SourceIPAddress.setIPV6Address(thisNodeInfo.getIPV6LinkLocalAddr().toString());
                } else if (m_SourceIPAddressID == 8) {
                    m_SourceIPAddress.setIPV6Address(thisNodeInfo.getIPV6RoutableAddr1().toString());
                } else if (m_SourceIPAddressID == 12) {
                    m_SourceIPAddress.setIPV6Address(thisNodeInfo.getIPV6RoutableAddr2().toString());
				} else if (m_SourceIPAddressID == SOURCE_ADDRESS_ID_NA) {
					// Source Address not set.
					m_SourceIPAddress.setIPV6Address(SOURCE_ADDRESS_NA);
                } else {
                	// An unknown ID only logs a warning, and the previous address stays.
                	Trace.warn("Invalid sourceAddrID specified for setSourceAddressID: " + sourceAddrID);
                }
				
            }
			else { 
                // SW Init types are Scope ID based rather than fixed values, so look the ID up in the list.
				m_SourceIPAddress.setIPV6Address(getSrcIPAddrFromID(sourceAddrID, thisHBA).toString());
			}
       }
    }


    /**
     * Creates a deep copy of the source.  Also need to replicate the HBA.
     */
    public void copy(SourceAddress otherSrcAddr) 
    {
        m_SourceIPAddress.copy(otherSrcAddr.getSourceIPAddress());
        m_SourceIPAddressID = otherSrcAddr.getSourceAddressID();

		HBA otherHBA = otherSrcAddr.getHBA();
		if (otherHBA != null) {
			// An HBA already held is overwritten in place, so anything else referring to it sees
			// the copied values. A new one is only made when none is held.
			if (m_HBA == null) {
				// Create a new HBA, this way we can make full duplications from one tree to another.
				m_HBA = new HBA(otherHBA.getInstanceNumber(), otherHBA.getHost());
			}
			m_HBA.copy(otherHBA);
		} else {
			m_HBA = null;  // Set to NULL
		}
	}

	/**
     * Checks for equality overall.
     */
    public boolean equals(SourceAddress otherSrcAddr) 
    {
		boolean equalIP = m_SourceIPAddress.equals(otherSrcAddr.getSourceIPAddress());
		boolean	equalID = (m_SourceIPAddressID == otherSrcAddr.getSourceAddressID());
		
		// Check for HBAs.  This handles any cases where an HBA is set, but one is null.
		HBA otherHBA = otherSrcAddr.getHBA();
		boolean	equalHBA = (otherHBA != null && m_HBA != null) || (otherHBA == null && m_HBA == null);
		
		// Now detailed check.
		if (equalHBA == true && m_HBA != null) {
			equalHBA = m_HBA.equals(otherHBA);
		}
		
		return (equalIP && equalID && equalHBA);
    }
    
    // Returns the HBA
    public HBA getHBA() {
		return m_HBA;
    }

    // Gets the Source Address ID.
    public int getSourceAddressID() {
		return m_SourceIPAddressID;
    }

    // Gets the Source Address ID given the corresponding HBA.
    public static int getSrcAddrIdFromSrcIP(HBA thisHBA, IPAddr thisIPAddress) {
        // Returns 0, the auto ID, for a null HBA, an uninitialized address or an address that is
        // not found. thisIPAddress must not be null.
        int returnSrcID = 0;
        
		if (thisHBA != null) {
			if (thisHBA.is_SW_INITIATOR() == false) {
				NodeInfo thisNodeInfo = thisHBA.getNodeInfo();
				if (thisIPAddress.isUninitialized()) {
					returnSrcID = 0;
				} else if (thisIPAddress.equals(thisNodeInfo.getIPV6LinkLocalAddr())) {
					returnSrcID = 4;
				} else if (thisIPAddress.equals(thisNodeInfo.getIPV6RoutableAddr1())) {
					returnSrcID = 8;
				} else if (thisIPAddress.equals(thisNodeInfo.getIPV6RoutableAddr2())) {
					returnSrcID = 12;
				} else {
					Trace.warn("Invalid sourceAddrID specified for setSourceAddressID: " + thisIPAddress);
				}

			}
			else { // SwInitiator.
		        // For a SW initiator, the first list entry with an equal address gives the ID.
		        SourceAddress[] SrcAddrList = thisHBA.getSourceAddrList().getSourceAddrArray(1);
				if (SrcAddrList != null && SrcAddrList.length > 0) {
				    for (int ii=0; ii<SrcAddrList.length; ii++) {
				    	if (thisIPAddress.equals(SrcAddrList[ii].getSourceIPAddress())) {
		            		returnSrcID = SrcAddrList[ii].getSourceAddressID();
							break;
				    	}
				    }
				}
			}
		}

		return returnSrcID;
    }


    /**
     * Sets the IP Address and derives the Source Address ID from it.  Only IPv6 addresses are taken.
     */
    public void setSourceIPAddress(IPAddr sourceIPAddress, HBA thisHBA) 
	{
		// Addresses whose getType() is not 1 are ignored and leave both the address and the ID
		// unchanged.
		if (sourceIPAddress.getType() == 1) {
            m_SourceIPAddress.setIPV6Address(sourceIPAddress.toString());
            m_SourceIPAddressID = getSrcAddrIdFromSrcIP(thisHBA, sourceIPAddress);
		}
    }


    /**
     * Returns the IP Address selected in the dialogs.
     */
    public IPAddr getSourceIPAddress() 
	{
		// Returns the held object itself, so changes made by the caller alter this SourceAddress.
		return m_SourceIPAddress;
    }

    /**
     * Returns the JComboBox selection index for the item corresponding to the given source ID.
     */
    public static int getJComboBoxSelectionIndex(HBA hba, int sourceID, String[] stringArray) 
	{
		int index = 0;

		if (hba != null && hba.is_SW_INITIATOR() == true) {
			// For a SW initiator, the result is the index of the first string that parses back to
			// sourceID, or 0 when none does.
			for (int ii = 0; ii <stringArray.length; ii++) {
				if (sourceID == getJComboBoxSourceAddressID(stringArray[ii], hba)) {
					index = ii;
					break;
				}
			}
		} else {
			// Fixed IDs 0, 4, 8 and 12 map to indexes 0..3.
			index = 0;
			// This order must match getJComboBoxStringArray. Any other ID, 0xFF included, selects
			// index 0.
			if (sourceID == 4) {
				index = 1;
			} else if (sourceID == 8) {
				index = 2;
			} else if (sourceID == 12) {
				index = 3;
			}
		}

		return index;
	}

    /**
     * Returns the selection possibilities for the JComboBox selectors which pertain to Source Addresses (for
     * the dialogs). Values can change depending on what type of HBA is being used currently.
	 * plusFullIP is a flag which will add selection IP address as well if true.
	 * Inputs: hba    The current HBA being used.
     */
    public static String[] getJComboBoxStringArray(HBA hba, boolean plusFullIP) 
	{
		String returnList[]=null;

		if (hba != null && hba.is_SW_INITIATOR() == true) {
		     SourceAddressList srcAddrList = hba.getSourceAddrList();
		     SourceAddress[] srcArray = srcAddrList.getSourceAddrArray(1);
			 // One entry per list element, in list order. With plusFullIP an entry reads like
			 // "Scope ID= 2 (address)".
			 returnList = new String[srcArray.length];
			 for (int jj = 0; jj < srcArray.length; jj++) {
				 int thisID = srcArray[jj].getSourceAddressID();
	
				 // Now we get the alias and add the IP Address if needed.
				 returnList[jj] = getSrcAddrAlias(thisID, hba);
	
				 if (plusFullIP == true) {
					 returnList[jj] = returnList[jj] + " (" + getSrcIPAddrFromID(thisID, hba).toString() + ")";
				 }
			}
		}
		else { // Use predefined fixed values.
			// Four fixed entries in ID order 0, 4, 8, 12, which getJComboBoxSelectionIndex relies
			// on. A null HBA also lands here.
			returnList = new String[NUM_SOURCE_ADDR];
			
			// no swinit
	        returnList[0] = getSrcAddrAlias(0, hba);
	        returnList[1] = getSrcAddrAlias(4, hba);
	        returnList[2] = getSrcAddrAlias(8, hba);
	        returnList[3] = getSrcAddrAlias(12, hba);
			
			// Now add the IP Address if needed.
			if (plusFullIP == true) {	
				// The appended address does not disturb getJComboBoxSourceAddressID, which only
				// looks for the prefix inside the string.
				returnList[0] = returnList[0] + " (" + getSrcIPAddrFromID(0, hba).toString() + ")";
				returnList[1] = returnList[1] + " (" + getSrcIPAddrFromID(4, hba).toString() + ")";
				returnList[2] = returnList[2] + " (" + getSrcIPAddrFromID(8, hba).toString() + ")";
				returnList[3] = returnList[3] + " (" + getSrcIPAddrFromID(12, hba).toString() + ")";
			}
		}

		return returnList;
    }

    /**
     * Deconvert the values to their respective strings to be displayed.
     */
    public static String getSrcAddrAlias(int ID, HBA thisHBA) 
	{
		String srcString = AUTO_PREFIX;

		if (thisHBA != null && thisHBA.is_SW_INITIATOR() == true) {
		    // Any ID is accepted for a SW initiator, e.g. 3 gives "Scope ID= 3". Unknown hardware
		    // IDs fall back to AUTO_PREFIX.
		    srcString = SWINIT_SRC_STRING_PREFIX + Integer.toString(ID);
		} else {
			switch (ID) {
			case  0 :
					srcString = AUTO_PREFIX;
					break;
				case  4 :
					srcString = LINK_LOCAL_PREFIX;
					break;
				case  8 :
					srcString = SOURCE_ADDRESS_1_PREFIX;
					break;
				case  12 :
					srcString = SOURCE_ADDRESS_2_PREFIX;
					break;
				default :
					srcString = AUTO_PREFIX;
					break;
			}
		}

		return srcString;
    }

    /**
     * This gets the Source Address ID from a string selection in the string array.
     */
    public static int getJComboBoxSourceAddressID(String selection, HBA hba) 
	{
		// Text that matches nothing yields 0, the auto ID.
		int selectedSourceAddrID = 0;
		
		if (hba != null && hba.is_SW_INITIATOR() == true && hba.getSourceAddrList() != null && hba.getSourceAddrList().size() > 0) {
		    SourceAddress[] SrcAddrList = hba.getSourceAddrList().getSourceAddrArray(1);
			if (SrcAddrList!=null && SrcAddrList.length>0) {
			    for (int ii=0; ii<SrcAddrList.length; ii++) {
			        int id = SrcAddrList[ii].getSourceAddressID();
			    	String testString = SWINIT_SRC_STRING_PREFIX + Integer.toString(id);
			    	// The selection must be exactly the alias, or the alias followed by a space and
			    	// more text, so "Scope ID= 12" does not match "Scope ID= 1".
			    	if (selection.equals(testString) || selection.startsWith(testString + " "))	{
			    		selectedSourceAddrID = id;
			    		break;
			    	}
			    }
			}
		}
		else { // Use predefined fixed values.
			if (selection.indexOf(AUTO_PREFIX) >= 0)	{
				selectedSourceAddrID = 0;
			} else if (selection.indexOf(LINK_LOCAL_PREFIX) >= 0) {
				selectedSourceAddrID = 4;
			} else if (selection.indexOf(SOURCE_ADDRESS_1_PREFIX) >= 0) {
				selectedSourceAddrID = 8;
			} else if (selection.indexOf(SOURCE_ADDRESS_2_PREFIX) >= 0) {
				selectedSourceAddrID = 12;
			}
		}
		return selectedSourceAddrID;
    }

    
    /** 
     * Converts the Source Address as defined by the context of an HBA and the value of ID into
     * a meaningful string representation.
     */
    public static String srcAddrString(int thisSrcAddr, HBA thisHBA) 
	{
	    String outputString = AUTO_PREFIX;  // Default, also Auto.
		NodeInfo thisNodeInfo = null;
		if (thisHBA != null) {
			thisNodeInfo = thisHBA.getNodeInfo();
		}
		
        // A missing HBA or NodeInfo is shown in the SW initiator style, using the raw ID.
        if (thisNodeInfo == null || thisHBA == null || thisHBA.is_SW_INITIATOR() == true) {
		    
        	outputString = SWINIT_SRC_STRING_PREFIX + Integer.toString(thisSrcAddr);
        	
        	// Add the I/O Scope IP Address value if it is valid.
        	if (thisHBA != null && thisSrcAddr>0 && thisHBA.getSourceAddrList().size() > 0) {
        			// The entry whose scope ID equals the ID gets its address appended.
        			SourceAddress[] srcList = thisHBA.getSourceAddrList().getSourceAddrArray(1);
        			for (int ii = 0; srcList != null && ii < srcList.length; ii++) {
        				if (srcList[ii].getSourceAddressID() == thisSrcAddr) {
        					outputString = outputString + " - " + srcList[ii].getSourceIPAddress().toString();
        					break;
        				}
        			}
        	}
		} 
        else if (thisSrcAddr == 0) {
			// Auto Address keeps the default string.
        } else if (thisSrcAddr == 4) {
	        outputString = LINK_LOCAL_PREFIX;
			if (thisNodeInfo != null) {
	        	outputString = outputString + " - " + thisNodeInfo.getIPV6LinkLocalAddr().toString();
			}
			
        } else if (thisSrcAddr == 8) {
	        outputString = SOURCE_ADDRESS_1_PREFIX;
			if (thisNodeInfo != null) {
	        	outputString = outputString + " - " + thisNodeInfo.getIPV6RoutableAddr1().toString();
			}
        } else if (thisSrcAddr == 12) {
	        outputString = SOURCE_ADDRESS_2_PREFIX;
			if (thisNodeInfo != null) {
	        	outputString = outputString + " - " + thisNodeInfo.getIPV6RoutableAddr2().toString();
			}
        } else if (thisSrcAddr == SOURCE_ADDRESS_ID_NA) {
			outputString = SOURCE_ADDRESS_NA;
		}

		return outputString;
    }


    /**
     * Returns the IPAddress for a corresponding Source Address Selection.
     */
    public static IPAddr getSrcIPAddrFromID(int thisSrcAddrID, HBA hba) 
	{
	    // Starts as a blank IPAddr(1), which is what comes back for ID 0, unknown IDs, a null HBA
	    // or a missing NodeInfo.
	    IPAddr outputAddress = new IPAddr(1);
		
		if (hba != null && hba.is_SW_INITIATOR() == true) {
		    SourceAddress[] srcAddrList = hba.getSourceAddrList().getSourceAddrArray(1);
		    
			if (srcAddrList!=null && srcAddrList.length>0) {
		        for (int ii=0; ii<srcAddrList.length; ii++) {
			        // There is no break, so with duplicate IDs the last matching entry wins, and
			        // an ID not in the list leaves the address blank.
			        if (srcAddrList[ii].getSourceAddressID() == thisSrcAddrID)	{
			        	outputAddress.copy(srcAddrList[ii].getSourceIPAddress());	
			        }
		        }
		    }
		}
        else if (hba == null || hba.getNodeInfo() == null) {
			return outputAddress;
		}
		else {
		    NodeInfo thisNodeInfo = hba.getNodeInfo();	
	    
		    if (thisSrcAddrID == 0) {
		    	;  // This is the default address.
		    } else if (thisSrcAddrID == 4) {
		    	outputAddress.copy(thisNodeInfo.getIPV6LinkLocalAddr());
		    } else if (thisSrcAddrID == 8) {
		    	outputAddress.copy(thisNodeInfo.getIPV6RoutableAddr1());
		    } else if (thisSrcAddrID == 12) {
		    	outputAddress.copy(thisNodeInfo.getIPV6RoutableAddr2());
		    }
		}
		
		return outputAddress;
	}

	/**
	 * This forces the display value as the string.
	 */
	public String toString()
	{
		// The text shown in the dialogs comes from srcAddrString, so it depends on the HBA as well
		// as the ID.
		return srcAddrString(m_SourceIPAddressID, m_HBA);
	}

    // Comparable Methods
    public int compareTo(Object entry)
    {
        // Orders by address type, then ID, then the toFullString text. An argument that is not a
        // SourceAddress gives -2.
        int tempCompare = 0;
        if (entry instanceof SourceAddress) {
            SourceAddress otherEntry = (SourceAddress)entry;
	        //  first need to compare on the type fields first.
	        if (this.getSourceIPAddress().getType() < otherEntry.getSourceIPAddress().getType()) {
	        	return -1;
	        } else if (this.getSourceIPAddress().getType() > otherEntry.getSourceIPAddress().getType()) {
	        	return 1;
	        }
	        
	        // Source ID.
	        if (this.getSourceAddressID() < otherEntry.getSourceAddressID()) {
	        	return -1;
	        } else if (this.getSourceAddressID() > otherEntry.getSourceAddressID()) {
	        	return 1;
	        } 
	        
	        // IP Address (Lastly).  Make sure the full strings can be compared in proper order.
	        tempCompare = this.getSourceIPAddress().toFullString().compareTo(otherEntry.getSourceIPAddress().toFullString());
	        if (tempCompare != 0) {
	        	return tempCompare;
	        }
	        
	        // Else they are equal.
	        return(0);
        } else {
            // Not a SourceAddress.
            return -2;
        }
    }

} // End of SourceAddress
