/*
 * Polls an HBA's link error counters through the host's COM request queue and recolors a diagram
 * link according to how they changed. A requestLinkStatus call records the HBA index, an optional
 * device loop ID and the link, then posts request 13 naming this object as the receiver; the reply
 * arrives later in response. The first reply only saves the list as a baseline and turns the link
 * pink. Each later reply picks the matching entry from the new and previous lists and compares
 * their six error counters. The link turns yellow when any counter rose, and a yellow link turns
 * cyan when all counters held or fell; the new list then becomes the next baseline.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractLink;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.LinkStatusEntry;
import com.rennemex.qms.hba.rpc.LinkStatusList;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.util.Vector;

/**  
 * The LinkGetStatus class is used to get a new list of link status entries.&nbsp; 
 * The error counts of the link status entry are compared with the previously 
 * saved list and the link is turned to yellow (<tt>Color.<i>yellow</i></tt>) 
 * if any error count is greater than the previous value. If all error counts in a 
 * link status entry are same or become smaller and the link is yellow, then the link 
 * is turned to cyan (<tt>Color.<i>cyan</i></tt>). &nbsp;
 * 
 * @see			ExtLxLink
 */
public class LinkGetStatus implements ComResponse {
    
    // color for error link
    final static Color ERROR_LINK_COLOR = Color.yellow;

    // color for better link
    final static Color BETTER_LINK_COLOR = Color.cyan;
    
    // invalid device loop ID
    final int DEVICE_LOOP_INVALID_ID = 999999;
    
    // Com request
    Host m_Host = null;
    
    // HBA information
    Vector m_HBAList = null;	
    
    /**
     * HBA index sent with every request; the no-argument requestLinkStatus reuses whatever value
     * an earlier call left here, starting from zero.
     */
    int m_HBAIndex;
    /**
     * Loop ID of the device whose entry is compared; the sentinel DEVICE_LOOP_INVALID_ID means the
     * link runs to the HBA itself, so response compares the head entries of both lists instead of
     * searching them by loop ID.
     */
    int m_deviceLoopID = DEVICE_LOOP_INVALID_ID;
    
    /**
     * Diagram link recolored by response; it may stay null, and then the color updates raise
     * NullPointerException, which is caught and only logged.
     */
    LxAbstractLink m_link = null;
    /**
     * List from the previous reply, used as the comparison base; it is null until the first reply
     * and replaced after every reply, so each comparison is against the last poll rather than the
     * first.
     */
    LinkStatusList m_baseLinkStatusList = null;
    /**
     * Base entry found for m_deviceLoopID during the current comparison; it is cleared together
     * with the base list swap, so the base chain is searched again on each reply.
     */
    LinkStatusEntry deviceBase = null;
    
    /**
     * Outcome flags of the last comparison; both are reset at the start of each request-13 reply,
     * and at most one of them is set per reply.
     */
    boolean isStatusChangedToWorse = false;
    boolean isStatusChangedToBetter = false;
    
    /**
    * Constructs LinkGetStatus object.
    * The constructor has no specific role to do with link color.&nbsp;
    * (All link color management are done by this class internally.)
    * 
    */
	public LinkGetStatus() {
		// The no-argument constructor leaves no host, so setHost must be called before any
		// requestLinkStatus call, which dereferences m_Host to post the request.
		m_Host = null;
	}
	
    /**
    * Constructs LinkGetStatus object.
    * The constructor has no specific role to do with link color.&nbsp;
    * (All link color management are done by this class internally.)
    * 
    * @param 		    host - Host object that the HBA is running on.
    * 					
    */
    public LinkGetStatus(Host host) {
    	// Requests made through this object are posted to this host's COM object.
    	m_Host = host;
    }
	
    /**
    * Sets the host to get link status from.
    * 
    * @param 	updatedHost	- The Host object that we are getting link status from.
    */     
    public void setHost(Host updatedHost) {
    	// Later requests go to the new host's COM, while the saved base list is kept, so the next
    	// reply is compared against a list taken from the previous host.
    	m_Host = updatedHost;
    }
    
	/**
	 * Request the Link Status for the current m_Host and HBAIndex variables.
	 */
	public void requestLinkStatus() {

		// These branches only log the host and COM state; the post below still needs both m_Host
		// and its COM to be non-null.
		if(m_Host==null) {
			System.out.println("((((((((((((((((( LinkGetStatus: m_Host is null. ))))))))))))))))");
		} else {
			System.out.println("((((((((((((((((( LinkGetStatus: m_Host exists: "+m_Host.getHostName()+" ))))))))))))))))");
			if(m_Host.getCOM()==null) {
				System.out.println("((((((((((((((((( LinkGetStatus: ComThread is null. ))))))))))))))))");
			} else {
				System.out.println("((((((((((((((((( LinkGetStatus: ComThread exists. ))))))))))))))))");
			}
		}
		
		// The HBA index, loop ID and m_link all come from earlier calls or their defaults, so this
		// form repeats the last request.
		System.out.println("LinkGetStatus: requestLinkStatus(no param): HBA index is "+m_HBAIndex);
		System.out.println("LinkGetStatus: requestLinkStatus(no param): loopID is "+m_deviceLoopID);

		// request 13: get link status
		Com HostCom = new Com(this, 13, 0, new Integer(m_HBAIndex));
		// Request code 13 carries the HBA index as an Integer and names this object as the
		// receiver, so the reply is handled by response under case 13.
		m_Host.getCOM().postRequest(HostCom);

	}
	
    /** 
     * Requests the link status for the given Host and HBA.
     *
	 * @param	HBAIndex - The index of the HBA that is used to obtain link status.
	 * @param	link		 - base link to be hightlighted
	 */	
    public void requestLinkStatus(int HBAIndex, LxAbstractLink link) {
		// This form keeps m_deviceLoopID from any earlier three-argument call, so it compares the
		// HBA entry only while the sentinel loop ID is still set.
		m_link = link;
		m_HBAIndex = HBAIndex;
		Com HostCom = new Com(this, 13, 0, new Integer(HBAIndex));
		m_Host.getCOM().postRequest(HostCom);
	}
	
	/**
	 * Requests link status from host and HBA index, notifies m_link if changed.
	 *
	 * @param	HBAIndex - The index of the HBA that is used to obtain link status.
	 * @param	CurrentDeviceLoopID - The device loop ID that was added to the link attached to it.
	 * @param	link - base link to be hightlighted (the link that is attached the device with the loop ID).
	 */	
	public void requestLinkStatus(int HBAIndex, int CurrentDeviceLoopID, LxAbstractLink link) {
		m_link = link;
		m_HBAIndex = HBAIndex;
		// A loop ID other than the sentinel switches response to searching both lists for the
		// entry with this wLoopID.
		m_deviceLoopID = CurrentDeviceLoopID;
		
		System.out.println("LinkGetStatus: requestLinkStatus(): loopID is "+m_deviceLoopID);
		System.out.println("LinkGetStatus: requestLinkStatus(): HBA index is "+m_HBAIndex);
		
		Com HostCom = new Com(this, 13, 0, new Integer(HBAIndex));
		m_Host.getCOM().postRequest(HostCom);
	}
	
	/** 
	 * Response is from the Host Response queue.  A Com is provided with the Return code. 
	 * 
	 * @param HostCom - requested Host communication to be handled.
	 */	
	public synchronized void response(Com HostCom) {
		// A failed request or an empty reply is logged and leaves the base list, link color and
		// flags unchanged; both warnings are written when both conditions hold.
		if(HostCom.getErrorCode()!=0 || HostCom.getOutputObject()==null) {
			if (HostCom.getErrorCode()!=0)
				Trace.warn("Com request (LS) " + HostCom.getRequest() +
					" Failed with error code:  " + HostCom.getErrorCode() + ".");
			if (HostCom.getOutputObject()==null)
				Trace.warn("Com request (LS) " + HostCom.getRequest() +
					" Failed with no data returned.");
		}
		else {  // errorcode = 0, we got something
			switch (HostCom.getRequest()){

			case 13:
				{
					isStatusChangedToWorse = false;
					isStatusChangedToBetter = false;
					
					// The output object for request 13 is cast to LinkStatusList; its value field
					// is the head of a chain of entries linked through next.
					LinkStatusList linkStatusList = (LinkStatusList) HostCom.getOutputObject();
							
					// With no base list yet, the reply goes to the else branch, which only saves
					// it and marks the link pink.
					if (m_baseLinkStatusList != null) {
						// A reply whose list is empty skips the comparison but is still saved as
						// the base below, so the following reply finds no base entry and changes
						// no color.
						if (linkStatusList.value != null) {
							
							LinkStatusEntry base = m_baseLinkStatusList.value;
							LinkStatusEntry entry = linkStatusList.value;
							System.out.println("New Link Status.");
							
							// For an HBA link, the head entries of the new and base lists are
							// compared directly, without checking their loop IDs.
							if (m_deviceLoopID == DEVICE_LOOP_INVALID_ID) {
								// link attached to HBA
								System.out.println("**********************************************************************************");
								System.out.println("**********************************************************************************");
								System.out.println("****************************************** HBA ***********************************");
								System.out.println("Host name: "+m_Host.getHostName());
								System.out.println("HBA index: "+m_HBAIndex);
								System.out.println();
								System.out.println("Got the link LoopID:  "+entry.wLoopID+".");
								System.out.println("Got the link LinkFailureCount:  "+entry.lLinkFailureCount+".");
								System.out.println("Got the link LossOfSyncCount:  "+entry.lLossOfSyncCount+".");
								System.out.println("Got the link LossOfSignalCount:  "+entry.lLossOfSignalCount+".");
								System.out.println("Got the link PrimitiveSequenceProtocolErrorCount:  "+entry.lPrimitiveSequenceProtocolErrorCount+".");
								System.out.println("Got the link InvalidTransmissionWordCount:  "+entry.lInvalidTransmissionWordCount+".");
								System.out.println("Got the link InvalidCrcCount:  "+entry.lInvalidCrcCount+".");
								System.out.println("Got the link status:  "+entry.status.iStatus+".");
								System.out.println("Got the link acReserved:  "+new String(entry.acReserved).trim()+".");
								System.out.println("Got the link iReserved:  "+entry.iReserved+".");
								System.out.println("***********************************************************************************");
								System.out.println("**********************************************************************************");
								System.out.println("**********************************************************************************");
								
							} else {
								// link attached to device. (traverse list to the entry with requested loopid)
								while (entry != null) {
									// Stops at the first entry whose wLoopID equals the device
									// loop ID; entries skipped before it are printed, and entry
									// ends as null when none matches.
									if (entry.wLoopID == m_deviceLoopID) break;
									
									System.out.println("**********************************************************************************");
									System.out.println("**********************************************************************************");
									System.out.println("************************************** device ************************************");
									System.out.println("Host name: "+m_Host.getHostName());
									System.out.println("HBA index: "+m_HBAIndex);
									System.out.println();
									System.out.println("Got the link LoopID:  "+entry.wLoopID+".");
									System.out.println("Got the link LinkFailureCount:  "+entry.lLinkFailureCount+".");
									System.out.println("Got the link LossOfSyncCount:  "+entry.lLossOfSyncCount+".");
									System.out.println("Got the link LossOfSignalCount:  "+entry.lLossOfSignalCount+".");
									System.out.println("Got the link PrimitiveSequenceProtocolErrorCount:  "+entry.lPrimitiveSequenceProtocolErrorCount+".");
									System.out.println("Got the link InvalidTransmissionWordCount:  "+entry.lInvalidTransmissionWordCount+".");
									System.out.println("Got the link InvalidCrcCount:  "+entry.lInvalidCrcCount+".");
									System.out.println("Got the link status:  "+entry.status.iStatus+".");
									System.out.println("Got the link acReserved:  "+new String(entry.acReserved).trim()+".");
									System.out.println("Got the link iReserved:  "+entry.iReserved+".");
									System.out.println("***********************************************************************************");
									System.out.println("**********************************************************************************");
									System.out.println("**********************************************************************************");
									
									entry = entry.next;
								}

								if (entry != null) {
									if (entry.wLoopID == m_deviceLoopID) {
										System.out.println("----- lse.wLoopID and m_deviceLoopID are same---");
										System.out.println("HBA index: "+m_HBAIndex);
										System.out.println("Device Loop ID: "+m_deviceLoopID);
										System.out.println("Entry Loop ID: "+entry.wLoopID);
										System.out.println("**********************************************************************************");
										System.out.println("**********************************************************************************");
										System.out.println("************************************** Same device entry ************************************");
										System.out.println("S:Host name: "+m_Host.getHostName());
										System.out.println("S:HBA index: "+m_HBAIndex);
										System.out.println();
										System.out.println("S:Got the link LoopID:  "+entry.wLoopID+".");
										System.out.println("S:Got the link LinkFailureCount:  "+entry.lLinkFailureCount+".");
										System.out.println("S:Got the link LossOfSyncCount:  "+entry.lLossOfSyncCount+".");
										System.out.println("S:Got the link LossOfSignalCount:  "+entry.lLossOfSignalCount+".");
										System.out.println("S:Got the link PrimitiveSequenceProtocolErrorCount:  "+entry.lPrimitiveSequenceProtocolErrorCount+".");
										System.out.println("S:Got the link InvalidTransmissionWordCount:  "+entry.lInvalidTransmissionWordCount+".");
										System.out.println("S:Got the link InvalidCrcCount:  "+entry.lInvalidCrcCount+".");
										System.out.println("S:Got the link status:  "+entry.status.iStatus+".");
										System.out.println("S:Got the link acReserved:  "+new String(entry.acReserved).trim()+".");
										System.out.println("S:Got the link iReserved:  "+entry.iReserved+".");
										System.out.println("***********************************************************************************");
										System.out.println("**********************************************************************************");
										System.out.println("**********************************************************************************");
									}	
								}
								// Searches the base chain the same way and keeps the match in
								// deviceBase; base ends as null when the device was absent from
								// the previous reply.
								if (deviceBase == null) {
									while (base != null) { //device loop base 
								
										if (base.wLoopID == m_deviceLoopID) break;
										
										System.out.println("**********************************************************************************");
										System.out.println("**********************************************************************************");
										System.out.println("************************************** device (Base Entry) ************************************");
										System.out.println("Host name: "+m_Host.getHostName());
										System.out.println("HBA index: "+m_HBAIndex);
										System.out.println();
										System.out.println("Base link status entry LoopID:  "+base.wLoopID+".");
										System.out.println("Base link status entry LinkFailureCount:  "+base.lLinkFailureCount+".");
										System.out.println("Base link status entry LossOfSyncCount:  "+base.lLossOfSyncCount+".");
										System.out.println("Base link status entry LossOfSignalCount:  "+base.lLossOfSignalCount+".");
										System.out.println("Base link status entry PrimitiveSequenceProtocolErrorCount:  "+base.lPrimitiveSequenceProtocolErrorCount+".");
										System.out.println("Base link status entry InvalidTransmissionWordCount:  "+base.lInvalidTransmissionWordCount+".");
										System.out.println("Base link status entry InvalidCrcCount:  "+base.lInvalidCrcCount+".");
										System.out.println("Base link status entry status:  "+base.status.iStatus+".");
										System.out.println("Base link status entry acReserved:  "+new String(base.acReserved).trim()+".");
										System.out.println("Base link status entry iReserved:  "+base.iReserved+".");
										System.out.println("***********************************************************************************");
										System.out.println("**********************************************************************************");
										System.out.println("**********************************************************************************");
										
										base = base.next;
									}
									if (base != null) {
										if (base.wLoopID == m_deviceLoopID) {
											deviceBase = base;
										}	
									}
								} else { //deviceBase != null
									base = deviceBase;
								}
								if (base != null) {
									if (base.wLoopID == m_deviceLoopID) {
										System.out.println("----- base.wLoopID and m_deviceLoopID are same---");
										System.out.println("HBA index: "+m_HBAIndex);
										System.out.println("Device Loop ID: "+m_deviceLoopID);
										System.out.println("Entry Loop ID (Base): "+base.wLoopID);
										// the device may be missing from the current list
										System.out.println("Entry Loop ID (Current): "+(entry != null ? String.valueOf(entry.wLoopID) : "null"));
										System.out.println("**********************************************************************************");
										System.out.println("**********************************************************************************");
										System.out.println("************************************** device (Base Entry) ************************************");
										System.out.println("Host name: "+m_Host.getHostName());
										System.out.println("HBA index: "+m_HBAIndex);
										System.out.println();
										System.out.println("B:Base link status entry LoopID:  "+base.wLoopID+".");
										System.out.println("B:Base link status entry LinkFailureCount:  "+base.lLinkFailureCount+".");
										System.out.println("B:Base link status entry LossOfSyncCount:  "+base.lLossOfSyncCount+".");
										System.out.println("B:Base link status entry LossOfSignalCount:  "+base.lLossOfSignalCount+".");
										System.out.println("B:Base link status entry PrimitiveSequenceProtocolErrorCount:  "+base.lPrimitiveSequenceProtocolErrorCount+".");
										System.out.println("B:Base link status entry InvalidTransmissionWordCount:  "+base.lInvalidTransmissionWordCount+".");
										System.out.println("B:Base link status entry InvalidCrcCount:  "+base.lInvalidCrcCount+".");
										System.out.println("B:Base link status entry status:  "+base.status.iStatus+".");
										System.out.println("B:Base link status entry acReserved:  "+new String(base.acReserved).trim()+".");
										System.out.println("B:Base link status entry iReserved:  "+base.iReserved+".");
										System.out.println("***********************************************************************************");
										System.out.println("**********************************************************************************");
										System.out.println("**********************************************************************************");
									}
								}								
							}
								
							// Colors change only when both lists hold an entry for the link; a
							// missing current entry logs a message, while a missing base entry,
							// for a device absent from the previous list, passes with no output.
							if (entry != null) {								
								if (base != null) {
								
									// The link counts as worse as soon as any of the six counters
									// exceeds its base value, for example base InvalidCrcCount 5
									// and current 6 with the rest equal; counters that all stayed
									// equal or dropped count as better.
									if(base.lLinkFailureCount >= entry.lLinkFailureCount && 
											base.lLossOfSyncCount >= entry.lLossOfSyncCount && 
											base.lLossOfSignalCount >= entry.lLossOfSignalCount && 
											base.lPrimitiveSequenceProtocolErrorCount >= entry.lPrimitiveSequenceProtocolErrorCount && 
											base.lInvalidTransmissionWordCount >= entry.lInvalidTransmissionWordCount && 
											base.lInvalidCrcCount >= entry.lInvalidCrcCount ) {
											
										if(base.lLinkFailureCount >= entry.lLinkFailureCount && 
												base.lLossOfSyncCount >= entry.lLossOfSyncCount && 
												base.lLossOfSignalCount >= entry.lLossOfSignalCount && 
												base.lPrimitiveSequenceProtocolErrorCount >= entry.lPrimitiveSequenceProtocolErrorCount && 
												base.lInvalidTransmissionWordCount >= entry.lInvalidTransmissionWordCount && 
												base.lInvalidCrcCount >= entry.lInvalidCrcCount ) { 
											
											isStatusChangedToBetter = true;
											System.out.println("++++ Got Better ... or same +++");
										}
									}
									else {
										isStatusChangedToWorse = true;
										System.out.println("++++ Got Worse +++");
									}
								
									// Catches a null m_link, and a null line color on a better
									// result, so either case only logs a message.
									try{  // NullPointerException trap
										if(isStatusChangedToWorse) {
											m_link.setLineColor(ERROR_LINK_COLOR);
										}
	
										if(isStatusChangedToBetter) {
											// Only a yellow link turns cyan, so pink or other
											// colors stay as they are; for example CRC counts 5,
											// 6, 6 over three polls give yellow after the second
											// reply and cyan after the third, and a fourth reply
											// of 6 leaves it cyan.
											if(m_link.getLineColor().equals(ERROR_LINK_COLOR)) {
												m_link.setLineColor(BETTER_LINK_COLOR);
											}
										}
									} catch (NullPointerException npe) {
										System.out.println("LinkGetStatus: response(): NullPointerException -- link is null.");
									}
							}
							}
							else
								System.out.println("LinkGetStatus: responase(): No loop ID matching Link status entry.");

						} //end of if (linkStatusList.value != null)
						else {
							System.out.println("**********************************************************************************");
							System.out.println("**********************************************************************************");
							System.out.println("**********************************************************************************");
							System.out.println("**** Unable to Get Link Status.");
							System.out.println("**********************************************************************************");
							System.out.println("**********************************************************************************");
							System.out.println("**********************************************************************************");
						}
							
						// The new reply becomes the base for the next comparison, whatever this
						// comparison found.
						m_baseLinkStatusList = linkStatusList;
						deviceBase = null;
					} else {
						if (m_baseLinkStatusList == null) {
							System.out.println("LinkGetStatus: response(): First link status list saved.");	
						}
						
						try{  // NullPointerException trap
							// Pink marks a link whose first list has been saved and that now waits
							// for a second reply to compare against.
							m_link.setLineColor(Color.pink);
						} catch (NullPointerException npe) {
							System.out.println("LinkGetStatus: response(): NullPointerException -- link is null.");
						}
						
						// The first reply is saved unchanged as the base for the next comparison.
						m_baseLinkStatusList = linkStatusList;
					}
				}
			break;

			default:
				// Only request 13 is handled; replies to any other request code are only logged.
				Trace.warn("Unhandled Com Response! (LS)");
			} // end of switch (HostCom.getRequest())
		} // end of if(HostCom.getErrorCode()!=0 || HostCom.getOutputObject()==null){ errorlogging }else { switch }
	}
}
