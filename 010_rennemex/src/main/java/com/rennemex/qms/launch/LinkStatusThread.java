package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractLink;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**  
 * 
 * Thread class extracts Links from the topology hashmap and calls getCurrentLinkStatus
 * on all ExtLxLink links whose link status base has been obtained.  
 * 
 * @see			ExtLxLink
 */
public class LinkStatusThread extends Thread {
	
	private HashMap m_currentLinkHashMap = null;
	private Topology m_topology = null;
	
	/**
	* Constructs LinkStatusThread object.  
	*/	
	public LinkStatusThread(Topology topo){
		System.out.println("LinkStatusThread is called.");
		m_topology = topo;

		// Overwritten on every poll cycle in run(), so this first read only fills the field before
		// the thread starts.
		m_currentLinkHashMap = topo.getLinkHashMap();

	}


	/*
	 * Thread.run() is called to start the thread using the start() method 
	 */
	public void run() {	
		while (true) { // loop forever
			try {
				// Polls every 45 seconds. An interruption only logs and the loop continues, so
				// this thread never ends on its own.
				Thread.sleep(45000);  // Sleep for 45 seconds (idle state)
   			} catch (Exception ex) {
				System.out.println("LinkStatusThread: run(): sleep failed.");
			}

			// Re-read each cycle so that links added to or removed from the topology are picked
			// up.
			m_currentLinkHashMap = m_topology.getLinkHashMap();

			Set s = m_currentLinkHashMap.entrySet();
			Iterator i = s.iterator();
			while(i.hasNext()){
				Map.Entry mee = (Map.Entry)i.next();
				LxAbstractLink aLink = (LxAbstractLink)mee.getValue();

				if(aLink instanceof ExtLxLink) {
					// Caught per link, so one failing link does not stop polling of the others in
					// this cycle.
					try {
						if(((ExtLxLink)aLink).isLinkStatusBaseObtained() ) {
							((ExtLxLink)aLink).getCurrentLinkStatus();							
						}
					} 
					catch (Exception e) {
						System.out.println("LinkStatusThread: Exception...");
						System.out.println("    Exception.getMessage(): "+e.getMessage());
						System.out.println("    Exception.printStackTrace(): ");
						e.printStackTrace();
	 				}
				}
			}
		}
	}

}
