/*
 * Archives a switch's configuration into an XML tree of JElements and restores such a tree, read
 * as a DOM Document, back onto a Sanbox2. restoreSwitch checks the required tags, the chassis type
 * and the transparent mode, then waits for the com agent queues to drain. It then runs the
 * sections in a fixed order: zoning, security, parameters, switch-specific settings, ports,
 * RADIUS, nicknames, call home, IPsec and network. Between sections it checks isRestoring and
 * reports progress to ArchiverEventListeners as ArchiverEvents. Each switch request is
 * asynchronous and is paired with waitForEvent, which blocks on this object's monitor until
 * receiveEvent hands over the ChassisEvent of the expected type or the wait is cancelled. The
 * gotAdmin and editConfig flags record an open admin session or config edit, so cleanup can cancel
 * and release it when a restore fails.
 */
package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.CallHomeFile;
import com.rennemex.device.fcfabric.CallHomeSetup;
import com.rennemex.device.fcfabric.DNSInfo;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Ipsec;
import com.rennemex.device.fcfabric.IpsecFile;
import com.rennemex.device.fcfabric.IpsecFileException;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.RadiusServer;
import com.rennemex.device.fcfabric.RadiusServerInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.Snmpv3Info;
import com.rennemex.device.fcfabric.Snmpv3User;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.TransparentPortMap;
import com.rennemex.device.fcfabric.UserAccount;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEventListener;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.security.SecurityConfig;
import com.rennemex.device.fcfabric.security.SecurityFile;
import com.rennemex.device.fcfabric.security.SecurityFileException;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.zoning.ZoneFileParser;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.device.fcfabric.zoning.ZoningFile;
import com.rennemex.device.fcfabric.zoning.ZoningFileException;
import com.rennemex.util.IpAddress;
import com.rennemex.util.JDocument;
import com.rennemex.util.JElement;
import com.rennemex.util.Md5Crypt;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Registered as a ChassisEventListener on the switch only while it is waiting on replies. It holds
 * a single pending-event slot (eventWaitingFor and eventReceived), so only one waitForEvent can be
 * outstanding per instance at a time.
 */
public class Sanbox2Archiver implements ChassisEventListener {
	/**
	 * Set true at the start of restoreSwitch and cleared by cancelRestore and doneRestoring.
	 * restoreSwitch checks it between sections and stops with event 9521 once it is false.
	 */
	boolean isRestoring = false;
	/**
	 * Filled by receiveEvent when the awaited event type arrives. waitAndCheckForCancel treats
	 * null as "woken without a reply", meaning the wait was cancelled.
	 */
	ChassisEvent eventReceived = null;
	/**
	 * Event type the current waitForEvent expects, or -1 when no wait is pending. receiveEvent
	 * drops every event whose type does not match.
	 */
	int eventWaitingFor = -1;
	/**
	 * ArchiverEventListeners notified by fireEvent. addListener keeps entries unique, so a
	 * listener added twice is still called once per event.
	 */
	Vector listeners = new Vector();
	
	/**
	 * True while this archiver holds the switch admin session. Success paths set it false only
	 * after release; failure returns leave it true, so cleanup can release the session.
	 */
	boolean gotAdmin = false;
	boolean editConfig = false;
	/**
	 * Records whether startServicesSetup succeeded in applySwitchConfig, and stays true if saving
	 * the services setup then fails.
	 */
	boolean servicesSetup = false;
	/**
	 * Set by applyServicesInfo and consumed by restoreRadiusServerInfo. It tells that method to
	 * judge SSL by isSslEnabledAfterRestore instead of asking the switch.
	 */
	boolean restoringServices = false;
	/**
	 * Holds the SSLService value taken from the archive during the services restore. It is also
	 * forced true when applyServices reports error 255.
	 */
	boolean isSslEnabledAfterRestore = false;

	// data/vars used for wait for ports to calm after a config change
	private boolean returnedToNormal;
	/**
	 * Count used by applyZoningConfigAndWait; that loop ends once it reaches MIN_NONE_PINGS.
	 */
	private int nonePings;
	private static final int MIN_NONE_PINGS = 2;
	/**
	 * 20 * 1000 ms, so the watchdog ends the zoning wait after 20 seconds.
	 */
	private static final int WAIT_FOR_CALM_TIMEOUT = 20 * 1000;
	/**
	 * Created fresh on each applyZoningConfigAndWait call and cancelled on every exit from that
	 * method, which stops its timer thread.
	 */
	private java.util.Timer watchdog;
	/**
	 * Set by WatchdogTask when the timeout fires. While it is true, the zoning wait stops
	 * resetting its count and no longer reads the event value.
	 */
	private boolean stopWaiting;
	/**
	 * The switch used in the running applyZoningConfigAndWait, kept so WatchdogTask can build its
	 * ChassisEvent on that switch.
	 */
	private Sanbox2 theSwitch;
	
    
	/**
	 * Passed to every Md5Crypt.encrypt and decrypt call here (SNMPv3 phrases and RADIUS secrets).
	 * Archive and restore must use the same value together with the same master password, or the
	 * values cannot be read back.
	 */
	private static final String SALT = "$1$pyFWwzTk";

	///////// PUBLIC ///////////////////////////////////////////////////
	
	public void restoreSwitch(Sanbox2 fibreswitch, Document doc, String masterPwd, ZoneFileParser parser, String zoneSetName) 
		throws IOException 
	{
		// Restores every section with commitChanges true. The parameter is already typed Sanbox2,
		// so both instanceof tests are true for any non-null switch. Security and RADIUS are
		// therefore requested, while nicknames follow the switch's feature set.
		restoreSwitch(fibreswitch, doc, true, true, true, true, true, true, true, parser, 
			// Only restore Security and Radius Server for Sanbox2s
			(fibreswitch instanceof Sanbox2), (fibreswitch instanceof Sanbox2),
			fibreswitch.getFeatureSet().getNicknameFeature(),
			true, masterPwd, zoneSetName);
	}
	
	public boolean isRestoring() { return isRestoring; }
	
	/**
	 * Clearing the flag and calling notifyAll wakes a thread blocked in waitAndCheckForCancel.
	 * eventReceived is still null, so that wait returns false and waitForEvent yields
	 * GuiError(100). The restore thread then stops at its next isRestoring check.
	 */
	public void cancelRestore() {
		synchronized(this) {
			isRestoring = false;
			notifyAll();
		}		
	}	

    
	/**
	 * Same as the full overload, with commitChanges true, so every section activates its changes.
	 */
	public void restoreSwitch( Sanbox2 fibreswitch, Document doc, 
		boolean restoreIp,
		boolean restoreIpsec,
		boolean restoreDomainId,
		boolean restorePorts,
		boolean restoreNetwork,
		boolean restoreParameters,
		boolean restoreZoning,
		ZoneFileParser parser,
		boolean restoreSecurity,
		boolean restoreRadius,
		boolean restoreNicknames,
		boolean restoreCallHome,
		String masterPwd, String zoneSetName) throws IOException
	{
		restoreSwitch(fibreswitch, doc, restoreIp, restoreIpsec, restoreDomainId, restorePorts,
			restoreNetwork, restoreParameters, restoreZoning, parser, restoreSecurity,
			restoreRadius, restoreNicknames, restoreCallHome,
			masterPwd, zoneSetName, true);
	}
		
	/**
	 * commitChanges is passed to most sections as doActivate, choosing between
	 * activateConfigAndReleaseAdmin and a plain releaseAdmin. IOExceptions from setup or from
	 * sections are rethrown after doneRestoring. A section that returns an ErrorType only marks
	 * the restore as incomplete and the remaining sections still run.
	 */
	public void restoreSwitch( Sanbox2 fibreswitch, Document doc, 
			boolean restoreIp,
			boolean restoreIpsec,
			boolean restoreDomainId,
			boolean restorePorts,
			boolean restoreNetwork,
			boolean restoreParameters,
			boolean restoreZoning,
			ZoneFileParser parser,
			boolean restoreSecurity,
			boolean restoreRadius,
			boolean restoreNicknames,
			boolean restoreCallHome,
			String masterPwd, String zoneSetName,
			boolean commitChanges) throws IOException

    {
		// Turns false when any section returns a non-null ErrorType. The final doneRestoring
		// receives it, and false there triggers cleanup of any open admin or edit session.
		boolean allRestored = true;
		isRestoring = true;
        // Registering before any request makes sure replies to the following apply calls reach
        // receiveEvent.
        fibreswitch.addChassisEventListener(this);
         
        Fabric fabric = null;

        // Stop polling for this fabric during the restore
        Fabric fab;
        // Polling is paused while the restore runs. The fabric is kept so doneRestoring can turn
        // polling back on; it stays null when the switch is in no fabric.
        if( (fab = FabricList.getFabric(fibreswitch)) != null)
		{
			fab.disablePolling();
			fabric = fab;
		}

		// don't allow in-band restoring
		if( !fibreswitch.getDiscoveredByIpAddress() )
		{
			// Every early exit from here on calls doneRestoring first, so polling, notifications,
			// the address lock and the listener are restored even when the method throws.
			doneRestoring(fabric, fibreswitch, false);
			throw new IOException("Can't restore in-band");
		}
		
		// Switch notifications are ignored for the whole restore; doneRestoring turns this off
		// again.
		setIgnoreNotifcations(fibreswitch, true);
						
		Element rootElement;
		if( (rootElement = doc.getDocumentElement()) == null)
		{
			doneRestoring(fabric, fibreswitch, false);
			throw new IOException("failed parsing <Sanbox> tag");
		}
		
		Element portsElement;
		// Ports and Parameters must be present. PortMapping, Nicknames and CallHome may be absent,
		// and the sections that use them check for null.
		if ((portsElement = DeviceUtilities.getSubElement(rootElement, "Ports")) == null)
		{
			doneRestoring(fabric, fibreswitch, false);
			throw new IOException("failed parsing <Ports> tag");
		}

		Element portMappingElement = null; 
		portMappingElement = 
			DeviceUtilities.getSubElement(rootElement, "PortMapping");

		Element parametersElement;
		if ((parametersElement = 
			DeviceUtilities.getSubElement(rootElement, "Parameters")) == null)
		{
			doneRestoring(fabric, fibreswitch, false);
			throw new IOException("failed parsing <Parameters> tag");
		}
		
		Element nicknamesElement = 
			DeviceUtilities.getSubElement(rootElement, "Nicknames");
		
		Element callHomeElement = 
			DeviceUtilities.getSubElement(rootElement, "CallHome");
		
		// getChassisType repeats the tag checks and parses ChassisType. The archive is accepted
		// only when that value equals the switch's current chassis type exactly.
		if (canRestoreChassisType(fibreswitch, getChassisType(doc)) == false) {
			doneRestoring(fabric, fibreswitch, false);
			throw new IOException(DeviceUtilities.getResource("Archiver.wrongChassisType"));
		}
		
		
		// A missing or non-numeric transparentMode counts as 2 (see getTransparentMode). On a
		// mismatch, the error text is chosen by the switch's own mode: 1 gives the "not for
		// transparent mode" message, anything else the other one.
		if (getTransparentMode(doc) != fibreswitch.getTransparentMode())
		{
			doneRestoring(fabric, fibreswitch, false);
			if (fibreswitch.getTransparentMode() == 1) {
				throw new IOException(DeviceUtilities.getResource("Archiver.notForTransparentMode"));
			} else {
				throw new IOException(DeviceUtilities.getResource("Archiver.forTransparentMode"));
			}				
		}

		//////  commit relevant data ////////////
		int waitCount = 0;
 		// cancel any loading of eport zoning
		fibreswitch.cancelEPortZoningLoad();
		// Each pass sleeps up to one second on this object's monitor, so cancelRestore's notifyAll
		// can cut a pass short. waitCount is raised before the test, so the loop gives up on the
		// 31st pass, about 31 seconds, and ends the restore as failed without an exception.
		while (fibreswitch.getComAgent().
			 getMessagesInSendQueue() > 0 ||
			fibreswitch.getComAgent().
			 getMessagesInResponseQueue() > 0) {
				// pause one second and let the other sends happen
				synchronized(this) { try { wait(1000); } catch(InterruptedException e) { } }
				if (++waitCount > 30) {
					doneRestoring(fabric, fibreswitch, false);
					return;
				}
			}
			

		// Locks the switch address for the restore; doneRestoring's unlockAddress releases it on
		// every exit.
		fibreswitch.setFcAddressAndLock(0x00FFFFFD);
		// restoreZones parses the archive into this same Zones object, and the zone set to
		// activate is then looked up in it.
		Zones currentZones = fibreswitch.getEportZoningDb();

		// The first of the cancellation checkpoints. Each one reports 9521, ends the restore as
		// failed and returns without an exception.
		if( !isRestoring )  
		{
			fireEvent(new ArchiverEvent(this, 9521, true));
			doneRestoring(fabric, fibreswitch, false);
			return;
		}

		// Restore zoning if applicable
		if(restoreZoning) {

			ErrorType result;
			// Both IOException and RuntimeException from zoning end the restore and are rethrown.
			// A returned error only clears allRestored.
			try {
				result = restoreZoning(currentZones, fibreswitch, rootElement, parser, commitChanges);
			} catch (IOException e) {
				doneRestoring(fabric, fibreswitch, false);
				throw e;
			} catch (RuntimeException e) {
				doneRestoring(fabric, fibreswitch, false);
				throw e;
			}

			if(result != null) allRestored = false;

			// A zone set is activated only when the caller named one. The apply call and its wait
			// share one synchronized block, so a reply coming on another thread blocks in
			// receiveEvent until wait() releases the monitor and cannot be missed.
			if(zoneSetName != null) {
				fireEvent(new ArchiverEvent(this, 9522, true));
				synchronized(this) {
					System.currentTimeMillis();
					fibreswitch.applyActivateZoneSet(currentZones.findZoneSet(zoneSetName));
					result = waitForEvent(247);
				}
				fireEvent(new ArchiverEvent(this, 9523, result));
			}
		}

		if( !isRestoring )  
		{
			fireEvent(new ArchiverEvent(this, 9521, true));
			doneRestoring(fabric, fibreswitch, false);
			return;
		}

		// Restore Security
		if (restoreSecurity) {
			// Security is restored only when the switch has the feature and the program is neither
			// the element manager nor quick tools. The connection must also be SSL.
			if (fibreswitch.getFeatureSet().getSecurityFeature() && 
				! DeviceUtilities.isElementManager() && 
				! DeviceUtilities.isQuickTools())
			{
				if (fibreswitch.getComAgent().isSslConnection()) {
					SecurityModel secDb = fibreswitch.getSecurityDb();
					fireEvent(new ArchiverEvent(this, 9514, true));
					try {
						ErrorType result2 = restoreSecurity(secDb, fibreswitch,  
							rootElement,  masterPwd, commitChanges);

						fireEvent(new ArchiverEvent(this, 9515, result2));
						if(result2!= null) allRestored = false;
					}
					catch (java.io.IOException e) {
						// Unlike the other sections, an IOException here aborts the whole restore.
						// It is reported as event 9515 carrying GuiError(109) and then rethrown.
						fireEvent(new ArchiverEvent(this, 9515, 
						new GuiError(109)));

						allRestored = false;
						// Security is required.  If security fails, CANCEL RESTORE
						doneRestoring(fabric, fibreswitch, false);
						throw e;
					}
				}
				else {
					// Without an SSL connection, a Security tag in the archive is only reported
					// with 9524 and does not clear allRestored.
					if (DeviceUtilities.getSubElement(rootElement, "Security") != null) {
						// switch doesn't support SSL but config file has security info
						fireEvent(new ArchiverEvent(this, 9524, true));
					}
				}	
			}
		}
		

		if( !isRestoring )  
		{
			fireEvent(new ArchiverEvent(this, 9521, true));
			doneRestoring(fabric, fibreswitch, false);
			return;
		}
			 	

		////// Edit config restore parameters //////////////
		ErrorType result = null;
		// Only IOException is caught around the remaining sections; each one goes through
		// doneRestoring and is rethrown.
		try {
	       	if(restoreParameters) {
  				fireEvent(new ArchiverEvent(this, 9502, true));
            	result = restoreParameters(fibreswitch, parametersElement, portsElement, restoreDomainId, commitChanges);
            
            	if(result != null) allRestored = false;
            	fireEvent(new ArchiverEvent(this, 9503, result));
            
           		if( !isRestoring ) 
				{
					fireEvent(new ArchiverEvent(this, 9521, true));
					doneRestoring(fabric, fibreswitch, false);
		        	return;
				}
			}
				
			// Switch-specific settings (name and alarm thresholds) are tied to the same
			// restoreParameters flag as the general parameters.
			result = null;
			if (restoreParameters) {
				result = restoreSwitchSpecificParameters(fibreswitch, rootElement, commitChanges);
				if( result != null) allRestored = false;
			}
			
		    if( !isRestoring )          
		    { 
				fireEvent(new ArchiverEvent(this, 9521, true)); 
				doneRestoring(fabric, fibreswitch, false); 
			    return; 
		    } 

			// The ports section reads PortMapping, which is used only when the switch is in
			// transparent mode 1.
			if( restorePorts )
			{
	  			fireEvent(new ArchiverEvent(this, 9500, true));
        		result = restorePortParameters(fibreswitch, portsElement, portMappingElement, commitChanges);

            	fireEvent(new ArchiverEvent(this, 9501, result));
            	if(result != null) allRestored = false;
			}
            
		    if( !isRestoring )          
		    { 
				fireEvent(new ArchiverEvent(this, 9521, true)); 
				doneRestoring(fabric, fibreswitch, false); 
			    return; 
		    } 			
			
			// RADIUS needs an SSL connection. Without one, archived RadiusServer entries are
			// reported with 9525 and the section is skipped without clearing allRestored.
			if (restoreRadius && (fibreswitch instanceof Sanbox2)) {  // This is the Sanbox2 specific portion

				if (fibreswitch.getComAgent().isSslConnection()) {
					Sanbox2 qfx2 = fibreswitch;
					RadiusServerInfo radiusServerInfo = qfx2.getRadiusServerInfo();
					fireEvent(new ArchiverEvent(this, 9519, true));
					ErrorType result2 = restoreRadiusServerInfo(radiusServerInfo, qfx2, rootElement, masterPwd, commitChanges);
					fireEvent(new ArchiverEvent(this, 9520, result2));
					if(result2 != null) allRestored = false;
				}
				else {
					if (isThereRadiusInfoInArchive(rootElement))
						fireEvent(new ArchiverEvent(this, 9525, true));
				}
			}

		    if( !isRestoring )          
		    { 
				fireEvent(new ArchiverEvent(this, 9521, true)); 
				doneRestoring(fabric, fibreswitch, false); 
			    return; 
		    } 					

			// Nicknames need the caller's flag, the switch feature and a Nicknames tag in the
			// archive. If any is missing, the section is skipped silently.
			if( restoreNicknames && fibreswitch.getFeatureSet().getNicknameFeature() && 
				nicknamesElement != null)
			{
				fireEvent(new ArchiverEvent(this, 9526, true));
				result = restoreNicknames(fibreswitch, nicknamesElement);
				fireEvent(new ArchiverEvent(this, 9527, result));
				if (result != null) allRestored = false;
			}
			
			
		    if( !isRestoring )          
		    { 
				fireEvent(new ArchiverEvent(this, 9521, true)); 
				doneRestoring(fabric, fibreswitch, false); 
			    return; 
		    } 					
			// The monitor is held across restoreCallHome so that none of its apply-and-wait pairs
			// can miss a reply.
			if( restoreCallHome && fibreswitch.getFeatureSet().getCallHomeFeature() && 
				callHomeElement != null)
			{
				fireEvent(new ArchiverEvent(this, 9532, true));
				synchronized(this) {
					result = restoreCallHome(fibreswitch, callHomeElement, commitChanges);
				}
				fireEvent(new ArchiverEvent(this, 9533, result));
				if (result != null) allRestored = false;
			}

		    if( !isRestoring )          
		    { 
				fireEvent(new ArchiverEvent(this, 9521, true)); 
				doneRestoring(fabric, fibreswitch, false); 
			    return; 
		    } 					

			// IPsec is gated by enableIpsec and is applied directly; restoreIpsec takes no
			// commitChanges argument.
			if(restoreIpsec && fibreswitch.enableIpsec())
			{
				fireEvent(new ArchiverEvent(this, 9534, true));
				result = restoreIpsec(fibreswitch, rootElement, masterPwd);
				fireEvent(new ArchiverEvent(this, 9535, result));
				if (result != null) allRestored = false;
			}			

		    if( !isRestoring )          
		    { 
				fireEvent(new ArchiverEvent(this, 9521, true)); 
				doneRestoring(fabric, fibreswitch, false); 
			    return; 
		    } 					

		
			// Runs after every other section. On success, applyNetworkParameters points the com
			// agent at the switch's new IP addresses.
			if(restoreNetwork)
			{
				fireEvent(new ArchiverEvent(this, 9507, true));
				result = restoreNetworkParameters(fibreswitch, parametersElement, masterPwd, restoreIp, commitChanges);
				fireEvent(new ArchiverEvent(this, 9508, result));
				if(result != null) allRestored = false;
			}
		}
		catch( IOException e ) {
			doneRestoring(fabric, fibreswitch, false);
			throw e;
		}

		if( !isRestoring )  
		{
			fireEvent(new ArchiverEvent(this, 9521, true));
			doneRestoring(fabric, fibreswitch, false);
			return;
		}
		// Reached only when no cancellation happened. allRestored decides whether cleanup runs and
		// is the value carried by the final 9506 event.
		doneRestoring(fabric, fibreswitch, allRestored);

	}	
	
	/**
	 * Repeats restoreSwitch's setup (listener registration, polling stop) so doneRestoring's
	 * teardown pairs with it. It then reports a cancel and ends as failed, which runs cleanup on
	 * whatever admin or edit session this instance still has open.
	 */
	public void cancelRestoreDuringCommit(Sanbox2 fibreswitch) {

        fibreswitch.addChassisEventListener(this);
        Fabric fabric = null;

        // Stop polling for this fabric during the restore
        Fabric fab;
        if( (fab = FabricList.getFabric(fibreswitch)) != null)
		{
			fab.disablePolling();
			fabric = fab;
		}
		
		fireEvent(new ArchiverEvent(this, 9521, true));
		doneRestoring(fabric, fibreswitch, false);
	}

	/**
	 * A missing tag or a non-numeric value makes the mode 2. For example, "1" gives 1, while an
	 * absent transparentMode element or "x" gives 2.
	 */
	protected int getTransparentMode(Document doc) throws IOException {
		Element rootElement;
		rootElement = doc.getDocumentElement();
		
		Element parametersElement;
		if ((parametersElement = 
			DeviceUtilities.getSubElement(rootElement, "Parameters")) == null)
		{
			throw new IOException("failed parsing <Parameters> tag");
		}
		int arcMode;
		try {
			arcMode = Integer.parseInt(DeviceUtilities.getData(parametersElement, "transparentMode"));
		} catch (Exception e) {
			arcMode = 2;
		}
		return arcMode;
		
	}

	/**
	 * Runs the same root, Ports and Parameters checks as restoreSwitch before parsing, so a caller
	 * can vet an archive without starting a restore. A non-numeric ChassisType throws
	 * NumberFormatException.
	 */
	public int getChassisType(Document doc) throws IOException {
		Element rootElement;
		rootElement = doc.getDocumentElement();
		
		if ((rootElement == null) )
		{
			throw new IOException("failed parsing <Sanbox> tag");
		}

		if (DeviceUtilities.getSubElement(rootElement, "Ports") == null)
		{
			throw new IOException("failed parsing <Ports> tag");
		}

		Element parametersElement;
		if ((parametersElement = 
			DeviceUtilities.getSubElement(rootElement, "Parameters")) == null)
		{
			throw new IOException("failed parsing <Parameters> tag");
		}

		return Integer.parseInt(DeviceUtilities.getData(parametersElement, "ChassisType"));
		 	
	}

	// doneRestoring - cleanup after restoring a switch
	private void doneRestoring(Object obj, Sanbox2 s, boolean allRestored) {
		
		// The instanceof test holds for this class and every subclass, so cleanup runs whenever
		// allRestored is false. After that the flag is cleared, the address unlocked and
		// notifications turned back on.
		if (allRestored == false && this instanceof Sanbox2Archiver) {
			cleanup(s);
		}
		isRestoring = false;
		
		s.unlockAddress();  // unlocks the switch even if it hasn't been locked.
		setIgnoreNotifcations(s, false);
		
		s.updateAll(); // update chassis data

		// make sure fabric exists before assuming polling was disabled				
		if( obj != null && (obj instanceof Fabric)) {
			// obj is the Fabric whose polling restoreSwitch disabled, or null when the switch was
			// in no fabric.
			Fabric fab = (Fabric)obj;
			if( fab != null ) fab.enablePolling();
		}

		// After this, replies from the switch no longer reach receiveEvent.
		s.removeChassisEventListener(this);
			
		// Final event for the whole restore; its flag is allRestored.
		fireEvent(new ArchiverEvent(this,
				9506, allRestored));
	}	

	private ErrorType restorePortParameters(Sanbox2 fibreswitch, Element portsElement, Element portsMappingElement) throws IOException {
		return restorePortParameters(fibreswitch, portsElement, portsMappingElement, true);	
	}
	
	/**
	 * Computes the smaller of the archive's "number" attribute and the switch's port count. For
	 * example, an archive of 20 ports on a 16-port switch gives 16. A non-numeric attribute throws
	 * NumberFormatException.
	 */
	private ErrorType restorePortParameters(Sanbox2 fibreswitch, Element portsElement, Element portsMappingElement, boolean doActivate) throws IOException {
		int backupNumberOfPorts = Integer.parseInt(portsElement.getAttribute("number"));
		int switchNumberOfPorts = fibreswitch.getPortCount();
		int numberOfPortsToRestore = (switchNumberOfPorts < backupNumberOfPorts) ?
			switchNumberOfPorts : backupNumberOfPorts;

		return applyPortInfo(fibreswitch, portsElement, portsMappingElement, numberOfPortsToRestore, doActivate); 
	}


	/**
	 * The archive is accepted only for a switch of exactly the same chassis type.
	 */
	public boolean canRestoreChassisType(Sanbox2 fibreswitch, int configChassisType) {
		int currentChassisType = fibreswitch.getChassisType();
		if (currentChassisType != configChassisType) {
			return false;
		}
		return true;
	}
	
	/**
	 * Builds a fresh Ipsec with the same association and policy limits as the switch's current
	 * one. It fills it from the archive with the master password and applies it, waiting for event
	 * 542. A missing IpsecConfiguration tag gives GuiError(111). A parse failure gives 106. An
	 * IOException whose message contains the bad-password resource text gives 109; any other gives
	 * 106.
	 */
	public ErrorType restoreIpsec(Sanbox2 fibreswitch, Element root, String masterPwd) throws IOException
	{
		try {
			Ipsec origIpsec = fibreswitch.getIpsec();
			Ipsec newipsec = new Ipsec(origIpsec.getMaxAssociations(), origIpsec.getMaxPolicies());
			Element ipsecElement;
			if( (ipsecElement = 
					DeviceUtilities.getSubElement(root, "IpsecConfiguration")) == null) {
				return new GuiError(111);
			}		
			IpsecFile.parseIpsecConfigTag(ipsecElement, newipsec, masterPwd);
	
			// The monitor is held across the apply and its wait so the reply cannot come before
			// waiting starts.
			synchronized(this) {
				fibreswitch.applyIpsec(newipsec);
				ErrorType errorCode = waitForEvent(542);
				if (errorCode != null) return errorCode;
			}
	
		} catch( IpsecFileException e ) {
			return new GuiError(106);
		} catch (IOException io) {
			if (io.getMessage().indexOf(DeviceUtilities.getResource("Md5Crypt.badPassword")) >= 0)
				return new GuiError(109);
			return new GuiError(106);
		}
		
		return null;
	}

	/**
	 * Sets fields on the IPInfo and DNSInfo objects returned by the switch, builds a new
	 * Snmpv3Info and fills SnmpInfo, then hands everything to applyNetworkParameters. Optional
	 * blocks for IPv4 enable, IPv6, DNS, SNMPv3 and proxy are read in try blocks, so archives that
	 * lack them leave the switch's values in place.
	 */
	public ErrorType restoreNetworkParameters(Sanbox2 fibreswitch, Element parameters, 
		String masterPwd, boolean restoreNetworkAdd, boolean doActivate) throws IOException
	{
		// get network parameters
		IPInfo sanboxIpInfo = fibreswitch.getIpInfo();
		FeatureSet fset = fibreswitch.getFeatureSet();
		
		
		// The IPv4 address is changed only when restoreNetworkAdd (the restoreIp flag) is true. A
		// missing ipAddress element is swallowed.
		if( fset.getIpv4Feature()) {
			String backedupAddress;
			try {

				backedupAddress = DeviceUtilities.getData(parameters, "ipAddress");
				if (restoreNetworkAdd) sanboxIpInfo.setIpV4Address(backedupAddress);
			} catch (Exception e) {
				// ipv4 address not in archive, so assume old archive and Ip
				// feature
			}
		}
		
		// add all the parameters to the struct
		sanboxIpInfo.setGateway(DeviceUtilities.getData(parameters, "ipGateway"));
		// arpTimeout, ipBroadcast and bootMethod must be numeric; parseInt throws
		// NumberFormatException otherwise.
		sanboxIpInfo.setArpTimeout(Integer.parseInt((DeviceUtilities.getData(parameters, 
			"arpTimeout")))); 

		String ipaddr = DeviceUtilities.getData(parameters, "ipMask");
		try {
			int mask = Integer.parseInt(ipaddr);
			ipaddr = IpAddress.intToIPv4(mask);
			sanboxIpInfo.setNetMask(ipaddr);
		} catch (NumberFormatException e) {
			sanboxIpInfo.setNetMask(ipaddr);	
		}
		sanboxIpInfo.setBroadcast(Integer.parseInt(DeviceUtilities.getData(parameters, 
			"ipBroadcast")) );   
		sanboxIpInfo.setIpBootProcess(Integer.parseInt(DeviceUtilities.getData(parameters, 
			"bootMethod")));

		// useFrontPort is read only for Thunder switches.
		if (fibreswitch instanceof Thunder) {
			sanboxIpInfo.setUseFrontPort(Integer.parseInt(DeviceUtilities.getData(parameters, "useFrontPort")));
		}

		// ipv4Enable is restored only when the switch allows IPv4 to be disabled. A missing or bad
		// value sets it to 1.
		if( fset.getIpv4Feature() && sanboxIpInfo.getIpv4DisableAllowed() ) {
			try {
				sanboxIpInfo.setIpv4Enabled(Integer.parseInt(DeviceUtilities.getData(parameters, "ipv4Enable")));
			} catch (Exception e) {
				// default to ipv4 enabled
				sanboxIpInfo.setIpv4Enabled(1);
			}
		}

		// One try covers the whole IPv6 block, so the first missing field stops it after the
		// earlier setters have run. For example, an archive with ipv6Enable but without
		// ipv6Gateway sets enable, address and mask length, while gateway and discovery keep their
		// current values.
		if( fset.getIpv6Feature()) {
			try {
				sanboxIpInfo.setIpv6Enabled(Integer.parseInt(DeviceUtilities.getData(parameters, "ipv6Enable")));
				 
				if (restoreNetworkAdd) {
					sanboxIpInfo.setIpv6Address(DeviceUtilities.getData(parameters, "ipv6Address"));
					sanboxIpInfo.setIpv6MaskLength(Integer.parseInt(DeviceUtilities.getData(parameters, "ipv6MaskLength")));
				}
				sanboxIpInfo.setIpv6Gateway(DeviceUtilities.getData(parameters, "ipv6Gateway"));
				sanboxIpInfo.setIpv6Discovery(Integer.parseInt(DeviceUtilities.getData(parameters, "ipv6Discovery")));
			} catch (Exception e) {
				// Ipv6 element doesn't exist - assume older version of firmware
			}
		}

		// add dns parameters
		DNSInfo dnsInfo = fibreswitch.getDnsInfo();
		// As with IPv6, the first missing DNS field ends the block and keeps whatever was already
		// set.
		if( fset.getDnsFeature()) {
			try {
				dnsInfo.setDnsEnabled(Integer.parseInt(DeviceUtilities.getData(parameters, "dnsEnable")));
				dnsInfo.setConfigLocalHostname(DeviceUtilities.getData(parameters, "localHostname"));
				dnsInfo.setServerDiscovery(Integer.parseInt(DeviceUtilities.getData(parameters, "dnsServerDiscovery")));
				dnsInfo.setServerAddress1(DeviceUtilities.getData(parameters, "dnsServerAddr1"));
				dnsInfo.setServerAddress2(DeviceUtilities.getData(parameters, "dnsServerAddr2"));
				dnsInfo.setServerAddress3(DeviceUtilities.getData(parameters, "dnsServerAddr3"));
				dnsInfo.setSearchListDiscovery(Integer.parseInt(DeviceUtilities.getData(parameters, "searchListDiscovery")));
				dnsInfo.setSearchListDomain1(DeviceUtilities.getData(parameters, "searchListDomain1"));
				dnsInfo.setSearchListDomain2(DeviceUtilities.getData(parameters, "searchListDomain2"));
				dnsInfo.setSearchListDomain3(DeviceUtilities.getData(parameters, "searchListDomain3"));
				dnsInfo.setSearchListDomain4(DeviceUtilities.getData(parameters, "searchListDomain4"));
				dnsInfo.setSearchListDomain5(DeviceUtilities.getData(parameters, "searchListDomain5"));
				
			} catch (Exception e) {
				// DNS element doesn't exist - assume older version of firmware
			}
		}
		
		// add SNMPv3 parameters
		Snmpv3Info v3Info = new Snmpv3Info();
		// Only the security flag is set here. The SNMPv3 user list is added later in
		// applyNetworkParameters, and that method applies this new object rather than the switch's
		// own Snmpv3Info.
		if (fset.getSNMPv3Feature()) {
			String v3SecurityVal;
			try {
				v3SecurityVal = DeviceUtilities.getData(parameters, "Snmpv3Security");
			} catch (Exception e) {
				v3SecurityVal = null; // old firmware doesn't care about this
			}
			if (v3SecurityVal != null)
				v3Info.setSnmpv3SecurityEnabled(Integer.parseInt(v3SecurityVal));
		}

		
		// add SNMP parameters
		SnmpInfo snmpInfo = fibreswitch.getSnmpInfo();
		// Falls back to an empty SnmpInfo when the switch has none cached.
		if( snmpInfo == null) snmpInfo = new SnmpInfo();

		String backedupSnmpEnable;
		try {
			backedupSnmpEnable = DeviceUtilities.getData(parameters, "snmpEnable");		
		} catch (Exception e) {
			backedupSnmpEnable = null;	// old firmware doesn't care about this
		}
		// Only the exact text "True" enables SNMP. Any other text disables it, and a missing
		// element leaves the current setting.
		if (backedupSnmpEnable != null) {
			snmpInfo.setSnmpEnabled(backedupSnmpEnable.equals("True") ? true : false);
		}

		snmpInfo.setContact(DeviceUtilities.getData(parameters, "snmpContact"));
		snmpInfo.setLocation(DeviceUtilities.getData(parameters, "snmpLocation"));
		// snmpContact, snmpLocation and snmpAuthTrap are required; getData fails when they are
		// missing, and a non-numeric snmpAuthTrap throws NumberFormatException.
		snmpInfo.setDoAuthTrap(Long.parseLong(DeviceUtilities.getData(parameters, "snmpAuthTrap")));

		String backedupProxyEnable;
		try {
			backedupProxyEnable = DeviceUtilities.getData(parameters, "snmpProxyEnable");		
		} catch (Exception e) {
			backedupProxyEnable = null;	// old firmware doesn't care about this
		}
		if (backedupProxyEnable != null) {
			snmpInfo.setProxyEnabled(backedupProxyEnable.equals("True") ? true : false);
		}
		
		return applyNetworkParameters(fibreswitch, snmpInfo, v3Info, sanboxIpInfo, dnsInfo, parameters, masterPwd, doActivate);
	}
	

	/**
	 * Same as the full overload, with doActivate true.
	 */
	private ErrorType restoreParameters(Sanbox2 fibreswitch, Element parameters, Element ports, 
		boolean restoreDomain) throws IOException {

		return restoreParameters(fibreswitch, parameters, ports, restoreDomain, true);	
	}
		
	// restoreParameters - Parse data from the archive into
	//   an int[] used to update the switch		
	private ErrorType restoreParameters(Sanbox2 fibreswitch, Element parameters, Element ports, 
		boolean restoreDomain, boolean doActivate) throws IOException
	{		
		// ConfiguredDomainId must exist even when the domain is not restored. With restoreDomain
		// false, the switch's current configured domain ID is used instead of the archived one.
		String configuredDomainIDStr = DeviceUtilities.getData(parameters, "ConfiguredDomainId");
		
		int configuredDomainID;
		
		if (restoreDomain)
		{
			configuredDomainID = Integer.parseInt(configuredDomainIDStr);
		} else {
			configuredDomainID = fibreswitch.getConfiguredDomainId();
		}

		// older archives may not contain this parameter
		int domainIdLock;
		// A missing or non-numeric DomainIdLock defaults to 1.
		try {
			domainIdLock = Integer.parseInt(DeviceUtilities.getData(parameters, "DomainIdLock"));
		} catch (Exception e) {
			domainIdLock = 1;
		}

		// older archives may not contain this parameter
		int arcTransparentMode;
		// A missing transparentMode defaults to 2, the same default as getTransparentMode.
		try {
			arcTransparentMode = Integer.parseInt(DeviceUtilities.getData(parameters, "transparentMode"));
		} catch (Exception e) {
			arcTransparentMode = 2;
		}
		

		int adminState = Integer.parseInt(DeviceUtilities.getData(parameters, "AdminState"));

		int mfsTimeout = Integer.parseInt(DeviceUtilities.getData(parameters, "MfsTimeout"));
		
		int numberOfPortsInArchive = Integer.parseInt(ports.getAttribute("number"));
		
		// These arrays are sized by the switch's port count and indexed by position in the walk
		// below, not by port number.
		int[] portStates = new int[fibreswitch.getPortCount()];
		int[] mfsModes = new int[fibreswitch.getPortCount()];
		int[] alDisabled = new int[fibreswitch.getPortCount()];
		int[] portTypes = new int[fibreswitch.getPortCount()];

		// set all port states to the cur states
		Node portNode = ports.getFirstChild();
		int ctr = 0;
		FCPort currentPort = fibreswitch.getFirstPort();
    	// Each switch port is seeded with its current values, and the PortStates values overwrite
    	// the ones read from FCPort. While the position is below the archive's count, the matching
    	// sibling node overrides them if it is a Port element. For example, with children Port,
    	// text, Port and number=2: position 0 takes the first Port, position 1 meets the text node
    	// and keeps current values, and position 2 is past the count. Entries after either list
    	// runs out stay 0.
    	while (portNode != null && currentPort != null)
		{
			portStates[ctr] = currentPort.getAdminState();
			mfsModes[ctr] = currentPort.getMfsMode();
			alDisabled[ctr] = currentPort.getAlDisabled();
			PortStates pState = currentPort.getPortStates();
			portTypes[ctr] = pState.getConfigPortType();
			portStates[ctr] = pState.getOperAdminState();
			mfsModes[ctr] = pState.getMfsMode();
			alDisabled[ctr] = pState.getAlDisabled();
			portTypes[ctr] = pState.getPortType();

			// replace with state in archive
			if (ctr < numberOfPortsInArchive)
			{
				if (portNode.getNodeName().equals("Port"))
				{
					Element portNumber = (Element)portNode;
					portStates[ctr] = Integer.parseInt(DeviceUtilities.getData(portNumber, "AdminState"));
					mfsModes[ctr] = Integer.parseInt(DeviceUtilities.getData(portNumber, "MfsMode"));
					alDisabled[ctr] = Integer.parseInt(DeviceUtilities.getData(portNumber, "ALDisabled"));
					portTypes[ctr] = Integer.parseInt(DeviceUtilities.getData(portNumber, "PortType"));
				}
				// The archive node moves on only while the position is below the archive's port
				// count. Past that, the same node stays current and is no longer read.
				portNode = portNode.getNextSibling();
			}
			currentPort = fibreswitch.getNextPort(currentPort);
			ctr++;
		}

		int ratov = Integer.parseInt(DeviceUtilities.getData(parameters, "Ratov"));

		int edtov = Integer.parseInt(DeviceUtilities.getData(parameters, "Edtov"));
		
		// Passes the switch's own stage type together with the collected values.
		return applySwitchConfig(fibreswitch, configuredDomainID, domainIdLock, fibreswitch.getStageType(),
								adminState, mfsTimeout, portStates, mfsModes, alDisabled, 
								portTypes, arcTransparentMode, ratov , edtov, ports, parameters, doActivate);
	}
	
	// waits for the expected event and returns its error, or a cancel error if the wait was cancelled
	ErrorType waitForEvent(int expectedEvent) {	
		// The slot is reset before waiting, so a stale event from an earlier wait cannot be
		// returned. A null result means the switch reported no error. GuiError(100) means the wait
		// ended without a reply.
		eventReceived = null;
		eventWaitingFor = expectedEvent;
		if (!waitAndCheckForCancel()) {
			return new GuiError(100);
		}
		else {
			return eventReceived.getErrorType();
		}
	}

	/**
	 * Called by the switch for each chassis event. An event is kept only when its type is the one
	 * being awaited. Resetting eventWaitingFor to -1 makes a second event of the same type before
	 * the next waitForEvent be ignored.
	 */
	public void receiveEvent(ChassisEvent evt) {
		synchronized(this) { 
			if (eventWaitingFor == evt.getEventType()) {
				eventWaitingFor = -1;
				eventReceived = evt;
				notifyAll();
			}
		}
	}

	/**
	 * Follows the same Zoning, ConfiguredZoning, ZoningConfiguration path as restoreZones. Each
	 * missing level throws an IOException; all three messages name ConfiguredZoning.
	 */
	public Vector getZoneSetNames(Document doc) throws IOException
	{
		Element rootElement;
		if( (rootElement = doc.getDocumentElement()) == null) {
			throw new IOException("failed parsing <Sanbox> tag");
		}

		// find zoning tag
		Element zoning;
		if( (zoning = DeviceUtilities.getSubElement(rootElement, "Zoning")) == null) {
			throw new IOException("failed parsing <ConfiguredZoning> tag");
		}
		
		Element configZoning;
		if( (configZoning = DeviceUtilities.getSubElement(zoning, "ConfiguredZoning")) == null) {
			throw new IOException("failed parsing <ConfiguredZoning> tag");
		}

		Element zoningConfig;
		if( (zoningConfig = DeviceUtilities.getSubElement(configZoning, "ZoningConfiguration")) == null) {
			throw new IOException("failed parsing <ConfiguredZoning> tag");
		}
		
		// get the zone set names from the config section
		return ZoningFile.getZoneSetNames(zoningConfig);
		
	}

    /**
     * Sets the SMTP, address and throttle fields on the switch's CallHomeSetup and applies them,
     * waiting for 518. It then extracts the profile set and applies it under admin, waiting for
     * 520. The profile set tag is checked before anything is applied, so a missing one returns
     * GuiError(111) with the switch untouched.
     */
    private ErrorType restoreCallHome(Sanbox2 fibreswitch, Element callHome,
		boolean doActivate) throws IOException
    {
    	CallHomeSetup chSetup = fibreswitch.getCallHomeSetup();
    	
    	chSetup.setPrimarySmtpServerAddr(
    		DeviceUtilities.getData(callHome, "PrimarySMTPServerAddress"));
    	chSetup.setPrimarySmtpServerPort(Integer.parseInt(
    		DeviceUtilities.getData(callHome, "PrimarySMTPServerPort")));
    	// Boolean.valueOf gives true only for "true" in any case, which matches the "True"/"False"
    	// written by fillCallHomeTag.
    	chSetup.setPrimaryEnabled(
    		Boolean.valueOf(DeviceUtilities.getData(
    		callHome, "PrimarySMTPServerEnabled")));
    	chSetup.setSecondarySmtpServerAddr(
    		DeviceUtilities.getData(
    		callHome, "SecondarySMTPServerAddress"));
    	chSetup.setSecondarySmtpServerPort(
    		Integer.parseInt(
    		DeviceUtilities.getData(
    		callHome, "SecondarySMTPServerPort")));
    	chSetup.setSecondaryEnabled(
    		Boolean.valueOf(DeviceUtilities.getData(
    		callHome, "SecondarySMTPServerEnabled")));
    	chSetup.setEmailAddress(
    		DeviceUtilities.getData(callHome, "EmailAddress"));
    	
    	// PhoneNumber and StreetAddress are turned into "" when getData returns null; the other
    	// fields are passed on as returned.
    	String phoneNumber = DeviceUtilities.getData(callHome, "PhoneNumber");
    	if (phoneNumber == null) phoneNumber = "";
    	chSetup.setPhoneNumber(phoneNumber);
   	 		
    	String streetAddress = DeviceUtilities.getData(callHome, "StreetAddress");
    	if (streetAddress == null) streetAddress = "";
    	chSetup.setStreetAddress(streetAddress);
     		
    	chSetup.setFromAddress(
     		DeviceUtilities.getData(callHome, "FromAddress"));
    	chSetup.setReplyToAddress(
     		DeviceUtilities.getData(callHome, "ReplyToAddress"));
    	chSetup.setThrottleDupsEnabled(Boolean.valueOf(DeviceUtilities.getData(
    		callHome, "ThrottleDupsEnabled")));
    		
    	// get callhome profile set
    	Element profileSet;
    		
    	if ((profileSet = DeviceUtilities.getSubElement(callHome, "call-home-profile-set")) == null) {
			return new GuiError(111);
		}    
    		
    	fibreswitch.applyCallHomeSetup(chSetup, doActivate);
      		
		// The profile step runs only if the setup was accepted.
		ErrorType errorCode = waitForEvent(518);
		if (errorCode != null) return errorCode;
		
		Set profiles = CallHomeFile.extractProfileSet(profileSet); 
    		
    	 		
		fibreswitch.requestAdmin();  // profile editing requires admin
		fibreswitch.applyCallHomeProfiles(new Vector(profiles));
    		
		errorCode = waitForEvent(520);	
		// Admin is released whatever the profile result was, and that result is returned.
		fibreswitch.releaseAdmin();
		
		return errorCode;

    }
	
	private ErrorType restoreZoning(Zones zs, Sanbox2 fibreswitch, Element rootElement, ZoneFileParser parser) throws IOException {
		return restoreZoning(zs,  fibreswitch, rootElement,  parser, true);	
	}
	
	/**
	 * Any exception while parsing the Nicknames tag gives GuiError(106). The apply and its wait
	 * for 447 run under the monitor.
	 */
	private ErrorType restoreNicknames(Sanbox2 fibreswitch, Element nicknames)
	{
		Nicknames newNicknames = new Nicknames();
		try {
			Nicknames.parseNicknameTag(nicknames, newNicknames.getNicknames());
		}catch (Exception e) {
			return new GuiError(106);
		}
		
		synchronized(this) {
			fibreswitch.applyNicknames(newNicknames);
			return waitForEvent(447);
		}
	}
	
	/**
	 * The admin mode is captured before any change so restoreZoningParameters can put it back.
	 * Under the element manager the zones themselves are skipped, but the zoning parameters are
	 * always applied. An error from the zones takes priority over one from the parameters.
	 */
	private ErrorType restoreZoning(Zones zs, Sanbox2 fibreswitch, Element rootElement, ZoneFileParser parser, boolean doActivate) throws IOException
	{
    	ErrorType result = null;

		int currentAdminMode = fibreswitch.getAdminMode();


		synchronized(this) {
		    // the zones themselves are skipped in element manager,
		    // the zoning parameters are always restored
			if( !DeviceUtilities.isElementManager() ) {

      				fireEvent(new ArchiverEvent(this, 9504, true));
           			result = restoreZones(zs, fibreswitch, rootElement, parser, doActivate);
            
            		fireEvent(new ArchiverEvent(this, 9505, result));
          	}

    		// 9528 and 9529 bracket the parameters step. 9529 is sent with true even when that
    		// step returned an error.
    		fireEvent(new ArchiverEvent(this, 9528, true));
    		ErrorType paramResult = restoreZoningParameters(fibreswitch, rootElement, doActivate, currentAdminMode);
    		if (result == null) result = paramResult;
    		fireEvent(new ArchiverEvent(this, 9529, true));

        }
		return result;
	}

	// restoreZones: restore the actual zones, zoneset, etc. 

	private ErrorType restoreZones(Zones zoneSet, Sanbox2 fibreswitch, Element rootElement, ZoneFileParser parser, boolean doActivate) throws IOException
	{
		// Missing Zoning, ConfiguredZoning or ZoningConfiguration tags throw IOException.
		// restoreSwitch turns that into an aborted restore.
		Element zoning, configZoning, zCfg;
		if( (zoning = DeviceUtilities.getSubElement(rootElement, "Zoning")) == null) {
			throw new IOException("failed parsing <Zoning> tag");
		}
		
		if( (configZoning = DeviceUtilities.getSubElement(zoning, "ConfiguredZoning")) == null) {
			throw new IOException("failed parsing <ConfiguredZoning> tag");
		}

		if( (zCfg = DeviceUtilities.getSubElement(configZoning, "ZoningConfiguration")) == null) {
			throw new IOException("failed parsing <ZoningConfiguration> tag");
		}
				
		// Parses into the Zones object passed in, which restoreSwitch later searches for the zone
		// set to activate. A ZoningFileException gives GuiError(106).
		try {
			ZoningFile.parseZoningConfigTag(zCfg, zoneSet, parser);
		} catch( ZoningFileException e ) {
			return new GuiError(106);
		}
	
		// Applies the parsed zoning with false as the second argument and waits for 242.
		fibreswitch.applyEPortZoning(zoneSet, false);
		return waitForEvent(242);

	}

	// restoreZoningParameters: restore zoning parameters including number of zoning tables
	//   and information about the zoning tables
	//
	private ErrorType restoreZoningParameters(Sanbox2 fibreswitch, Element rootElement, boolean doActivate, int currentAdminMode) throws IOException
	{
		// Edits the switch's ZoningConfig and applies it while the switch is briefly put into
		// admin state 2. With doActivate false, the captured admin mode is put back afterwards.
		// When merge mode is 2, it waits through applyZoningConfigAndWait until zoning activity
		// settles.
		ZoningConfig zoningConfig = null;

		Element parametersElement;
		if( (parametersElement = DeviceUtilities.getSubElement(rootElement, "Parameters")) == null)
		{
			throw new IOException("failed parsing <Parameters> tag");
		}

		// edit zoning config
		zoningConfig = fibreswitch.getZoningConfig();
				
		// zoningConfigAutoSave, DefaultVisibility and MergeMode are required, and only the exact
		// text "True" counts as true.
		boolean b = DeviceUtilities.getData(parametersElement, "zoningConfigAutoSave").equals("True");
		zoningConfig.setAutoSave(b);
				
		String s = DeviceUtilities.getData(parametersElement, "zoningConfigDefaultVisibility");
				
		// "None" maps to 1 and every other text to 0. For example, "Full Zoning" gives 0.
		int defaultVisibility = 0;
		// s.equals("Full Zoning")  -- defaultVisibility default is 0
		if( s.equals("None")) {			
			defaultVisibility = 1;
		} 
		zoningConfig.setDefaultVisibility(defaultVisibility);
				
		// Three of the listed strings map to 1, "Interop_2 Compliant" maps to 2, and any other
		// text to 0. Only 2 selects the wait-for-calm path below.
		s = DeviceUtilities.getData(parametersElement, "zoningConfigMergeMode");
		int mergeMode = 0;				
		if( s.equals("Brocade") || s.equals("Non-FC-SW-2 Compliant") || s.equals("Interop_1 Compliant")) {
				mergeMode = 1;
		} else if( s.equals("Interop_2 Compliant")) {
			mergeMode = 2;
		}	
		zoningConfig.setMergeMode(mergeMode);
				
		// older archives may not contain the address format
		try {
			// getData signals a missing element with IOException. Catching only that leaves the
			// current setting for older archives, while other exceptions still propagate.
			b = DeviceUtilities.getData(parametersElement, "zoningConfigLegacyAddressFormat").equals("True");
			zoningConfig.setNonSw2Legacy(b);
		} catch (IOException e ) {
			// older version archive does not contain zoningConfigLegacyAddressFormat data and thus
			// we don't change anything here
		}
		
		// older archives may not contain discard inactive
		try {
			b = DeviceUtilities.getData(parametersElement, "zoningConfigDiscardInactive").equals("True");
			zoningConfig.setDiscardInactive((b) ? 1 : 0);
		} catch (IOException e ) {
			// older version archive does not contain zoningConfigDiscardInactive data and thus
			// we don't change anything here
		}
		
		
		// older archives may not contain the default zone
		try {
			b = DeviceUtilities.getData(parametersElement, "zoningConfigDefaultZone").equals("True");
			zoningConfig.setDefaultZone((b) ? 1 : 0);
		} catch (IOException e ) {
			// older version archive does not contain zoningConfigDefaultZone data and thus
			// we don't change anything here
		}
		
		// temporarily change the switch admin state while the zoning config is applied
		fibreswitch.requestAdmin();
		// Sequence: requestAdmin and 238, set admin state 2 and 431, releaseAdmin and 239. If the
		// state change fails, admin is released before returning. If the admin request itself
		// fails, there is nothing to release.
		ErrorType errorCode = waitForEvent(238);
		if (errorCode != null) {
			return errorCode;
		}
		fibreswitch.applyTempSwitchAdminState(2);
		errorCode = waitForEvent(431);
		if (errorCode != null) {
			fibreswitch.releaseAdmin();
			return errorCode;
		}
		fibreswitch.releaseAdmin();
		errorCode = waitForEvent(239);
		if (errorCode != null) {
			return errorCode;
		}

		// Merge mode 2 goes through applyZoningConfigAndWait, which always applies with
		// activation. The other modes apply with doActivate and wait for 278 only.
		if (mergeMode == 2) {
			errorCode = applyZoningConfigAndWait(fibreswitch, zoningConfig);
			if (errorCode != null) {
				return errorCode;
			}
		} else {
			fibreswitch.applyZoningConfig(zoningConfig, doActivate);
			errorCode = waitForEvent(278);
			if (errorCode != null) {
				return errorCode;
			}
		}

		// put back the previous admin state
		if (!doActivate) {
			// With doActivate true this block is skipped, and the switch keeps the temporary admin
			// state set above.
			fibreswitch.requestAdmin();
			errorCode = waitForEvent(238);
			if (errorCode != null) {
				return errorCode;
			}
			fibreswitch.applyTempSwitchAdminState(currentAdminMode);
			errorCode = waitForEvent(431);
			if (errorCode != null) {
				fibreswitch.releaseAdmin();
				return errorCode;
			}
			fibreswitch.releaseAdmin();
			errorCode = waitForEvent(239);
			if (errorCode != null) {
				return errorCode;
			}
		}
		// Every error returns earlier, so this point is reached only with a null errorCode.
		return errorCode;
	}

    /**
     *  waits until an event is received or the restore is cancelled
     *
     *  @return false - Archiver was cancelled.    true - ChassisEvent returned back normal
    */
    public synchronized boolean waitAndCheckForCancel() {
            // A single wait() with no timeout. It returns on receiveEvent's notifyAll, on
            // cancelRestore's notifyAll, or, for the zoning wait, when the watchdog delivers its
            // event. An interrupt returns false, which waitForEvent turns into GuiError(100).
            try {
                    wait( );
            }
            catch( InterruptedException e ) {
                    return false;
            }

            // eventReceived gets set in receiveEvent() when specified ChassisEvent is heard
            return (eventReceived != null);
    }


	/**
	 * Builds a Sanbox root with Parameters, NameServer, PortMapping (only in transparent mode 1),
	 * Ports, switch Stats, Zoning, Nicknames, Security, RadiusServerInfo and CallHome, firing a
	 * progress event after several of them. The helpers throw IllegalArgumentException when switch
	 * data is missing or not loaded, and that exception leaves this method. The root is set on the
	 * JDocument only at the end, so a failure leaves the document as it was.
	 */
	public void archiveSwitch(Sanbox2 fibreswitch, JDocument configuration, String masterPwd)
	{

		JElement rootElement = new JElement("Sanbox");
		
		// parameters
		rootElement.addContent(getChassisTag(fibreswitch, masterPwd));

		fireEvent(new ArchiverEvent(this, 9001, true));

		// name server
		rootElement.addContent(getNameServerTag(fibreswitch));
				
		fireEvent(new ArchiverEvent(this, 9002, true));
				
		// ports
		if (fibreswitch.getTransparentMode() == 1) {
			rootElement.addContent(getPortMappingTag(fibreswitch));
		}

		JElement portElement = new JElement("Ports");
		// This count is the "number" attribute that restoreParameters and restorePortParameters
		// read back.
		portElement.setAttribute("number", new Integer(fibreswitch.getPortCount()).toString());
		for (FCPort p = fibreswitch.getFirstPort(); p != null; p = fibreswitch.getNextPort(p)) {
			portElement.addContent(getPortConfigTag(fibreswitch, p));
		}
		rootElement.addContent(portElement);

		fireEvent(new ArchiverEvent(this, 9000, true));
		
		
		FCStatistics stats = fibreswitch.getStats();
		if (stats != null) {
			rootElement.addContent(getStatsTag(stats));
		}
		
		fireEvent(new ArchiverEvent(this, 9003, true));
				
		// zoning is not archived in element manager
		if (!DeviceUtilities.isElementManager()) {
			// The Zoning tag is left out under the element manager. restoreZoning skips the zones
			// there too, but its parameters step still runs.
			rootElement.addContent(fillZoningTag(fibreswitch));
			
			fireEvent(new ArchiverEvent(this, 9004, true));
		
		}

		// nicknames
		if (fibreswitch.getFeatureSet().getNicknameFeature()) {
			rootElement.addContent(fillNicknamesTag(fibreswitch));
		}
		if( this instanceof Sanbox2Archiver ) {
			if(!DeviceUtilities.isElementManager() &&
				fibreswitch.enableSecurity()) 
			{
				rootElement.addContent(fillSecurityTag(fibreswitch, masterPwd));

				fireEvent(new ArchiverEvent(this, 9513, true));
			}

			// RADIUS info is written whenever enableRadius is true, even under the element
			// manager, unlike the Security tag above.
			if( fibreswitch.enableRadius()) {
				rootElement.addContent(fillRadiusServerInfoTag(fibreswitch, masterPwd));
	
				fireEvent(new ArchiverEvent(this, 9518, true));
			}
		}
		
		// CallHome
		if (fibreswitch.getFeatureSet().getCallHomeFeature()) {
			rootElement.addContent(fillCallHomeTag(fibreswitch));
		}

		configuration.setRootElement(rootElement);
	}
	
	/**
	 * Fetches nicknames from the switch when they are not loaded yet, then writes them through
	 * Nicknames.getNicknameTag. Any failure, including a null or still-unloaded result, throws
	 * IllegalArgumentException, which leaves archiveSwitch.
	 */
	public JElement fillNicknamesTag(Sanbox2 fibreswitch)
	{
		Nicknames nicknames = fibreswitch.getNicknames();
		
		if (nicknames == null) {
			throw new IllegalArgumentException();
		}
		
		if (!nicknames.isLoaded()) {
			// The listener is added just for this fetch because archiving runs without
			// restoreSwitch's registration. The monitor is held so the 446 reply cannot come
			// before waiting starts.
			synchronized(this) {
				fibreswitch.addChassisEventListener(this);
				fibreswitch.updateNicknames();
				ErrorType errorCode = waitForEvent(446);	
				fibreswitch.removeChassisEventListener(this);
				if (errorCode != null) {
					throw new IllegalArgumentException();
				}
			}

			nicknames = fibreswitch.getNicknames();	
			if (nicknames == null || !nicknames.isLoaded())  {
				throw new IllegalArgumentException();
			}
		}
		return Nicknames.getNicknameTag(nicknames.getNicknames());
	}
	
	/**
	 * Writes each setup field as text, booleans as "True"/"False" and e-mail fields through
	 * getEmailAddress(). restoreCallHome reads these same tag names back. The profile list is
	 * copied into a HashSet for CallHomeFile.
	 */
	public JElement fillCallHomeTag(Sanbox2 fibreswitch)
	{
		JElement callHomeTag = new JElement("CallHome");
		CallHomeSetup setup = fibreswitch.getCallHomeSetup();
		
		callHomeTag.addContent(new JElement("PrimarySMTPServerAddress").
			addContent(setup.getPrimarySmtpServerAddr()));
		callHomeTag.addContent(new JElement("PrimarySMTPServerPort").
			addContent(Integer.toString(setup.getPrimarySmtpServerPort())));
		callHomeTag.addContent(new JElement("PrimarySMTPServerEnabled").
			addContent(setup.getPrimaryEnabled() ? "True" : "False"));
		callHomeTag.addContent(new JElement("SecondarySMTPServerAddress").
			addContent(setup.getSecondarySmtpServerAddr()));
		callHomeTag.addContent(new JElement("SecondarySMTPServerPort").
			addContent(Integer.toString(setup.getSecondarySmtpServerPort())));
		callHomeTag.addContent(new JElement("SecondarySMTPServerEnabled").
			addContent(setup.getSecondaryEnabled() ? "True" : "False"));
		callHomeTag.addContent(new JElement("EmailAddress").
			addContent(setup.getEmailAddress().getEmailAddress()));
		
		callHomeTag.addContent(new JElement("PhoneNumber").
			addContent(setup.getPhoneNumber()));
		callHomeTag.addContent(new JElement("StreetAddress").
			addContent(setup.getStreetAddress()));
		callHomeTag.addContent(new JElement("FromAddress").
			addContent(setup.getFromAddress().getEmailAddress()));
		callHomeTag.addContent(new JElement("ReplyToAddress").
			addContent(setup.getReplyToAddress().getEmailAddress()));
		callHomeTag.addContent(new JElement("ThrottleDupsEnabled").
			addContent(setup.getThrottleDupsEnabled() ? "True" : "False"));
		
		// call home profiles
		callHomeTag.addContent(CallHomeFile.createProfileSetElement(new HashSet(fibreswitch.getCallHomeProfiles())));

		return callHomeTag;
	}

	/**
	 * Only configurable ports whose configured port type is 11 and whose primary list is non-empty
	 * are written. Each becomes a THPort with PortNumber, a comma-separated Primary list and a
	 * Secondary list only when that one is non-empty. For example, primary [3, 5] is written as
	 * "3,5", and applyPortInfo splits on commas to read it back.
	 */
	public JElement getPortMappingTag(Sanbox2 fibreswitch)
	{
		JElement portsMappingTag = new JElement("PortMapping");
		TransparentPortMap tphm = fibreswitch.getTransparentPortMap();

		// create map of transparent ports
		FCPort p = fibreswitch.getFirstConfigurablePort();
		while (p != null) {

	
				PortStates pstates = p.getPortStates();

				// Create hashmap of transparent mapping
				if (pstates != null) {
					if (pstates.getConfigPortType() == 11) {
						// add this port to my mapping

						List addr1 = tphm.getPrimaryTHMapList(p.getPortNumber());

						String addrlist = new String();
						// A port with an empty primary list is left out even if it has secondary
						// entries.
						if (addr1 != null && addr1.size() > 0) {
							JElement tpElement = new JElement("THPort");
							JElement pElement = new JElement("PortNumber");
							pElement.addContent(Integer.toString(p.getPortNumber()));
							tpElement.addContent(pElement);

							Iterator iter = addr1.iterator();
							while (iter.hasNext()) {
								Integer currentValue = (Integer) iter.next();
								if (addrlist.length() > 0) addrlist+=",";
								addrlist += currentValue.intValue();
							}

							pElement = new JElement("Primary");
							pElement.addContent(addrlist);
							tpElement.addContent(pElement);

							List addr2 = tphm.getSecondaryTHMapList(p.getPortNumber());
							addrlist = new String();
							if (addr2 != null && addr2.size() > 0) {
								iter = addr2.iterator();
								while (iter.hasNext()) {
									Integer currentValue = (Integer) iter.next();
									if (addrlist.length() > 0) addrlist+=",";
									addrlist += currentValue.intValue();
								}
								pElement = new JElement("Secondary");
								pElement.addContent(addrlist);
								tpElement.addContent(pElement);
							}
							portsMappingTag.addContent(tpElement);
						}
					}
				}
			p = fibreswitch.getNextConfigurablePort(p);
		} 
		return portsMappingTag;

	}
	
	/**
	 * Writes the switch-wide settings that the restore methods read back, alongside informational
	 * values such as Status, Vendor, versions, MAC address, temperature, fans and power supplies.
	 * No restore method in this class reads those informational values. A missing IPInfo, DNSInfo,
	 * Snmpv3Info, SnmpInfo, ZoningConfig, inactive firmware string or syslog or NTP address throws
	 * IllegalArgumentException.
	 */
	public JElement getChassisTag(Sanbox2 fibreswitch, String masterPassword)
	{
		JElement parameters = new JElement("Parameters");

		JElement personality;
		personality = new JElement("Name");
	
		parameters.addContent(new JElement("Name").addContent(fibreswitch.getChassisName()));
		parameters.addContent(new JElement("ChassisType").addContent(
			Integer.toString(fibreswitch.getChassisType())));

		parameters.addContent(new JElement("AdminState").addContent(
			Integer.toString(fibreswitch.getAdminMode())));
		parameters.addContent(new JElement("DomainId").addContent(
			Integer.toString(fibreswitch.getDomainId())));
		parameters.addContent(new JElement("ConfiguredDomainId").addContent(
			Integer.toString(fibreswitch.getConfiguredDomainId())));
		parameters.addContent(new JElement("DomainIdLock").addContent(
			Integer.toString(fibreswitch.getDomainIdLock())));
		parameters.addContent(new JElement("Ratov").addContent(
			Integer.toString(fibreswitch.getRaTimeout())));
		parameters.addContent(new JElement("Edtov").addContent(
			Integer.toString(fibreswitch.getEdTimeout())));
		parameters.addContent(new JElement("islSecurity").addContent(						  
			Integer.toString(fibreswitch.getEPortSecurity())));
		parameters.addContent(new JElement("transparentMode").addContent(						  
			Integer.toString(fibreswitch.getTransparentMode())));
		parameters.addContent(new JElement("Wwn").addContent(fibreswitch.getWWName().toString()));

		parameters.addContent(new JElement("Status").addContent(fibreswitch.getReasonForStatus()));

		parameters.addContent(new JElement("Vendor").addContent(fibreswitch.getWWName().getCompanyName()));
		parameters.addContent(new JElement("FlashVersion").addContent(fibreswitch.getFwVersionString()));
		parameters.addContent(new JElement("PromFlasherVersion").addContent(fibreswitch.getSwPromVersionString()));
		parameters.addContent(new JElement("MACAddress").addContent(fibreswitch.delimitMacAddress()));
		
		parameters.addContent(new JElement("NumberOfPorts").addContent(Integer.toString(fibreswitch.getPhysicalPortCount())));
		parameters.addContent(new JElement("MfsTimeout").addContent(
			Integer.toString(fibreswitch.getMfsTimeout())));
		parameters.addContent(new JElement("Temperature").addContent(
			Integer.toString(fibreswitch.getTemperature())));
				
		// Fan and power tags get index-suffixed names. For example, two fans give FanStatus0,
		// FanDirection0, FanStatus1 and FanDirection1.
		for (int i=0; i<fibreswitch.getFanCount(); i++) {
			parameters.addContent(new JElement("FanStatus" + i).addContent(
				Integer.toString(fibreswitch.getFanStatus(i))));
			parameters.addContent(new JElement("FanDirection" + i).addContent(
				Integer.toString(fibreswitch.getFanDirection(i))));
		}
		for (int i=0; i<fibreswitch.getPowerSupplyCount(); i++) {
			parameters.addContent(new JElement("PowerStatus" + i).addContent(
				Integer.toString(fibreswitch.getPowerSupplyStatus(i))));
		}
				
		// get network parameters
		IPInfo ipinfo = fibreswitch.getIpInfo();
		if( ipinfo == null) {
			throw new IllegalArgumentException();
		}
		
		JElement tempElement;
		tempElement = new JElement("ipAddress").addContent(
			ipinfo.getIpV4Address());
		
		parameters.addContent(tempElement);
		// ipMask is written as getNetMask's text. restoreNetworkParameters accepts that text as
		// well as an integer.
		parameters.addContent(new JElement("ipMask").addContent( ipinfo.getNetMask()));
		parameters.addContent(new JElement("ipGateway").addContent(ipinfo.getGateway()));
		parameters.addContent(new JElement("bootMethod").addContent(
			Integer.toString(ipinfo.getIpBootProcess())));
		parameters.addContent(new JElement("arpTimeout").addContent(
			Integer.toString(ipinfo.getArpTimeout())));
		parameters.addContent(new JElement("ipBroadcast").addContent(
			Integer.toString(ipinfo.getBroadcast())));
			
		FeatureSet fset = fibreswitch.getFeatureSet();
        // Handle Ipv6 stuff
		if( fset.getIpv4Feature()) {
			parameters.addContent(new JElement("ipv4Enable").addContent(
				Integer.toString(ipinfo.getIpv4Enabled())));
		}

		if( fset.getIpv6Feature() ) {
			parameters.addContent(new JElement("ipv6Enable").addContent(
				Integer.toString(ipinfo.getIpv6Enabled())));
			parameters.addContent(new JElement("ipv6Address").addContent(
				ipinfo.getIpv6Address()));
			parameters.addContent(new JElement("ipv6MaskLength").addContent(	
				Integer.toString(ipinfo.getIpv6MaskLength())));
			parameters.addContent(new JElement("ipv6Discovery").addContent(
				Integer.toString(ipinfo.getIpv6Discovery())));
			parameters.addContent(new JElement("ipv6Gateway").addContent(
				ipinfo.getIpv6Gateway()));
		}
			
		// get dns parameters			
		if( fset.getDnsFeature()) {
			DNSInfo dnsInfo = fibreswitch.getDnsInfo();
			if( dnsInfo == null) {
				throw new IllegalArgumentException();
			}
			parameters.addContent(new JElement("dnsEnable").addContent(
				Integer.toString(dnsInfo.getDnsEnabled())));
			parameters.addContent(new JElement("localHostname").addContent(
				dnsInfo.getConfigLocalHostname()));
			parameters.addContent(new JElement("dnsServerDiscovery").addContent(
				Integer.toString(dnsInfo.getServerDiscovery())));
			parameters.addContent(new JElement("dnsServerAddr1").addContent(
				dnsInfo.getServerAddress1()));
			parameters.addContent(new JElement("dnsServerAddr2").addContent(
				dnsInfo.getServerAddress2()));
			parameters.addContent(new JElement("dnsServerAddr3").addContent(
				dnsInfo.getServerAddress3()));
			parameters.addContent(new JElement("searchListDiscovery").addContent(
				Integer.toString(dnsInfo.getSearchListDiscovery())));
			parameters.addContent(new JElement("searchListDomain1").addContent(
				dnsInfo.getSearchListDomain1()));
			parameters.addContent(new JElement("searchListDomain2").addContent(
				dnsInfo.getSearchListDomain2()));
			parameters.addContent(new JElement("searchListDomain3").addContent(
				dnsInfo.getSearchListDomain3()));
			parameters.addContent(new JElement("searchListDomain4").addContent(
				dnsInfo.getSearchListDomain4()));
			parameters.addContent(new JElement("searchListDomain5").addContent(
				dnsInfo.getSearchListDomain5()));
		}
			
			// IPSec
		if (fibreswitch.showIpSec()) {
			// The IPsec configuration is written inside Parameters, using the master password.
			tempElement = IpsecFile.getIpsecConfigTag(fibreswitch.getIpsec(), masterPassword);
			parameters.addContent(tempElement);
		}

		
		// set SNMPv3 parameters
		if (fset.getSNMPv3Feature()) {
			
			Snmpv3Info v3Info = fibreswitch.getSnmpv3Info();
			if( v3Info == null) {
				throw new IllegalArgumentException();
			}

			tempElement = new JElement("Snmpv3Security").addContent(
						Integer.toString(v3Info.getSnmpv3SecurityEnabled()));
			parameters.addContent(tempElement);

			JElement usersElement = new JElement("Snmpv3Users");
	
			Vector userVector = v3Info.getSnmpv3UserList();
			
			if (userVector != null) {
				// Number holds the user count, which applyNetworkParameters uses as the limit when
				// reading users back.
				usersElement.setAttribute("Number", Integer.toString(userVector.size()));

				Iterator iter = userVector.iterator();
				while (iter.hasNext()) {
					JElement userElement = new JElement("Snmpv3User");		
					Snmpv3User currentUser = (Snmpv3User) iter.next();
					userElement.addContent(new JElement("UserName",
						currentUser.getUserName()));

					userElement.addContent(new JElement("Group", 
						Integer.toString(currentUser.getGroup())));
					userElement.addContent(new JElement("AuthType", 
						Integer.toString(currentUser.getAuthenticationType())));
					// A phrase is written only when its type is non-zero, encrypted with the
					// master password and SALT. applyNetworkParameters reads a phrase under the
					// same condition.
					if (currentUser.getAuthenticationType() != 0) {
						String authStr = Md5Crypt.encrypt(masterPassword, 
							currentUser.getAuthenticationPhrase(), SALT);
						userElement.addContent(new JElement("AuthPhrase", authStr));
					}
					userElement.addContent(new JElement("PrivType", 
						Integer.toString(currentUser.getPrivacyType())));

					if (currentUser.getPrivacyType() != 0) {
						String privStr = Md5Crypt.encrypt(masterPassword, 
							currentUser.getPrivacyPhrase(), SALT);
						userElement.addContent(new JElement("PrivPhrase", privStr));
					}
					usersElement.addContent(userElement);

				}
				parameters.addContent(usersElement);
			}

		
		}

		// set SNMP parameters
		SnmpInfo snmpInfo = fibreswitch.getSnmpInfo();
		if( snmpInfo == null) {
			throw new IllegalArgumentException();
		}
		tempElement = new JElement("snmpEnable").addContent(
			(snmpInfo.isSnmpEnabled()) ? "True" : "False");
		parameters.addContent(tempElement);

		tempElement = new JElement("snmpContact").addContent(
			snmpInfo.getContact());
		parameters.addContent(tempElement);
		tempElement = new JElement("snmpLocation").addContent(
			snmpInfo.getLocation());
		parameters.addContent(tempElement);
		tempElement = new JElement("snmpAuthTrap").addContent(
			Long.toString(snmpInfo.getDoAuthTrap()));
		parameters.addContent(tempElement);
		
		tempElement = new JElement("snmpProxyEnable").addContent(
			(snmpInfo.getProxyEnabled()) ? "True" : "False");
		parameters.addContent(tempElement);
		
		
		
		// Add zoning configuration items
		ZoningConfig zCfg = fibreswitch.getZoningConfig();
		if( zCfg == null ) {
			throw new IllegalArgumentException();
		}

		parameters.addContent(new JElement("zoningConfigAutoSave").addContent(
			(zCfg.getAutoSave()) ? "True" : "False"));	
		// Visibility and merge mode are written as display strings, which restoreZoningParameters
		// maps back to numbers by exact text.
		parameters.addContent(new JElement("zoningConfigDefaultVisibility").addContent(
			zCfg.getDefaultVisibilityString()));
		parameters.addContent(new JElement("zoningConfigMergeMode").addContent(
			zCfg.getMergeModeLongString()));
		
		parameters.addContent(new JElement("zoningConfigLegacyAddressFormat").addContent(
			(zCfg.getNonSw2Legacy()) ? "True" : "False"));
			
		parameters.addContent(new JElement("zoningConfigDiscardInactive").addContent(
			(zCfg.getDiscardInactive() == 1) ? "True" : "False"));
		parameters.addContent(new JElement("zoningConfigDefaultZone").addContent(
			(zCfg.getDefaultZone() == 1) ? "True" : "False"));
		parameters.addContent(new JElement("zoningConfigImplictHardZoning").addContent(
			(zCfg.getImplicitHardZoning() == 1) ? "True" : "False"));
			
			// Firmware versions
		if (fibreswitch.getInactiveFwVersionString() == null) {
			throw new IllegalArgumentException();
		}
		
		tempElement = new JElement("InactiveFlashVersion",
			fibreswitch.getInactiveFwVersionString());
			
		parameters.addContent(tempElement);
			
		tempElement = new JElement("obSecurityEnable", 
			Integer.toString(fibreswitch.getUserAuthenticationEnabled()));
		parameters.addContent(tempElement);

		tempElement = new JElement("InBandMangement", 
			Integer.toString(fibreswitch.getInbandEnable()));
		parameters.addContent(tempElement);
	
		String timeZone = null;
		
		if ((timeZone = fibreswitch.getTimeZone()) != null) {
			// TimeZone is left out when the switch reports none or reports "0x04".
			// applySwitchConfig applies a stored zone only when the switch's current value also
			// avoids both cases.
			if (!(timeZone.equals("0x04"))) {
				tempElement = new JElement("TimeZone", fibreswitch.getTimeZone());
				parameters.addContent(tempElement);
			}
		}
		
		// DomainID239Support is written only when the value is not -1. On restore, a missing tag
		// reads as -1 and skips the step.
		if (fibreswitch.getFeatureSet().getMcDATA239Feature()) {
			int currentID239Support = fibreswitch.getDomainID239Support();
			if (currentID239Support != -1) {
				tempElement = new JElement("DomainID239Support",Integer.toString(currentID239Support));
				parameters.addContent(tempElement);
			}
		}
			
	
		// Syslog
		String syslogAddr;
		if ((syslogAddr = fibreswitch.getSyslogAddr()) == null)
			throw new IllegalArgumentException();
			
		JElement syslogElement = new JElement("Syslog");
			
		syslogElement.addContent(new JElement("Enabled"). addContent((fibreswitch.isSyslogEnabled()) ? "True" : "False"));
		syslogElement.addContent(new JElement("HostAddress").addContent(fibreswitch.getSyslogAddr()));
	
		parameters.addContent(syslogElement);
		
		// NTP
		if (fibreswitch.getFeatureSet().getNTPFeature()) {
			// Reuses syslogAddr only to test the NTP server address for null.
			if ((syslogAddr = fibreswitch.getNTPServerAddr()) == null)
				throw new IllegalArgumentException();
			
			JElement ntpElement = new JElement("Ntp");
			
			ntpElement.addContent(new JElement("Enabled"). addContent((fibreswitch.getNTPClientEnabled() == 1) ? "True" : "False"));
			ntpElement.addContent(new JElement("NtpAddress").addContent(fibreswitch.getNTPServerAddr()));
			ntpElement.addContent(new JElement("NtpDiscovery").addContent(Integer.toString(fibreswitch.getNTPDiscovery())));
			parameters.addContent(ntpElement);
		}
			
		// Services
		getServicesInfo(fibreswitch, parameters);
		
			
		// Add SNMP Trap Config to the archiver file
		JElement snmpTrapElement = new JElement("SnmpTraps");
		// Always writes five trap slots, 0 to 4. applyNetworkParameters fills trap configs in that
		// order, up to this Number.
		snmpTrapElement.setAttribute("Number", "5");
		for (int i=0; i<5; i++) {
			tempElement = new JElement("SnmpTrap");
			SnmpTrapConfig snmpTrapConfig;

			snmpTrapConfig = snmpInfo.getSnmpTrapConfig(i);

			tempElement.addContent(new JElement("IpAddress").addContent(
							snmpTrapConfig.getAddress()));
			tempElement.addContent(new JElement("Port").addContent(
							Integer.toString(snmpTrapConfig.getPort())));
			tempElement.addContent(new JElement("Severity").addContent(
			  				snmpTrapConfig.getSeverity()));
			tempElement.addContent(new JElement("Enabled").addContent( 
				  			(snmpTrapConfig.isEnabled() ? "True" : "False")));
			tempElement.addContent(new JElement("Version").addContent(
							Integer.toString(snmpTrapConfig.getVersion())));

			snmpTrapElement.addContent(tempElement);
		}
		// add snmp trap element to parameters
		parameters.addContent(snmpTrapElement);
			
		// insert all alarm threshold elements
		JElement alarmElement = new JElement("AlarmThresholds");
		// Each AlarmThreshold carries its index as the Number attribute, and
		// restoreSwitchSpecificParameters uses that as the threshold ID.
		alarmElement.setAttribute("Number", Integer.toString(
							fibreswitch.getNumberOfTraps()));

		alarmElement.setAttribute("AllEnabled", 
							(fibreswitch.getTrapsEnabled() ? "True" : "False"));
			
		for (int i=0; i<fibreswitch.getNumberOfTraps(); i++) {
			tempElement = new JElement("AlarmThreshold");
			tempElement.setAttribute("Number", Integer.toString(i));
			tempElement.addContent(new JElement("Enabled").
								addContent((fibreswitch.getTrapEnable(i)) ? 
								"True" : "False"));
			tempElement.addContent(new JElement("Rising").addContent(Integer.toString(
								fibreswitch.getTrapRisingThreadhold(i))));
			tempElement.addContent(new JElement("Falling").addContent(Integer.toString(
								fibreswitch.getTrapFallingThreadhold(i))));
			tempElement.addContent(new JElement("SampleInterval").addContent(Integer.toString(
								fibreswitch.getTrapSampleInterval(i))));
			// alarm element added
			alarmElement.addContent(tempElement);
		}
		// add fc threshold element to parameters
		parameters.addContent(alarmElement);

		tempElement = new JElement("InactiveVersion", fibreswitch.getInactiveFwVersionString());
		parameters.addContent(tempElement);
		
		tempElement = new JElement("OperationalState", fibreswitch.getOperationalStateString());
		parameters.addContent(tempElement);

		// always write broadcast mode anyway, even if we don't have the feature
		tempElement = new JElement("BroadcastMode", 
					(fibreswitch.isBroadcastSupportEnabled() == 1) ? "True" : "False");
		parameters.addContent(tempElement);

		// The FDMI tags are written only with the feature, and applySwitchConfig reads them only
		// with the feature.
		if (fibreswitch.getFeatureSet().getFDMIFeature()) {
			tempElement = new JElement("FdmiEnable", Integer.toString(fibreswitch.getFdmiEnable()));
			parameters.addContent(tempElement);
				
			tempElement = new JElement("FdmiEntryCountLimit", 
				Integer.toString(fibreswitch.getFdmiHbaEntryLimit()));
				
			parameters.addContent(tempElement);
		}
		
		// Write out the user accounts
		parameters.addContent(getUserAccountInfoTag(fibreswitch));

		// These two tags are read back by restoreSecurity after the security model has been
		// applied.
		SecurityConfig secConfig = fibreswitch.getSecurityConfig();
		tempElement = new JElement("securityConfigAutoSave").addContent(
		(secConfig.getAutoSave()) ? "True" : "False");
		parameters.addContent(tempElement);
		tempElement = new JElement("securityConfigFabricBindingEnabled").addContent(
		(secConfig.getFabricBindingEnabled()) ? "True" : "False");
		parameters.addContent(tempElement);
		return parameters;
	}
	
	/**
	 * Writes one port's settings. applyPortInfo reads Number, AdminState, ConfigPortType, Speed,
	 * RscnEnable, ExtCredits and the optional tuning, device-scan and name tags. restoreParameters
	 * reads AdminState, MfsMode, ALDisabled and PortType. A port without PortStates throws
	 * IllegalArgumentException.
	 */
	public JElement getPortConfigTag(Sanbox2 fibreswitch, FCPort port) {
		JElement portConfig = new JElement("Port");
		
		JElement tempElement = null;
	
		PortStates pS = port.getPortStates();
		if (pS == null)
			throw new IllegalArgumentException();

		
		tempElement = new JElement("Number").addContent(
			Integer.toString(port.getPortNumber()));
		portConfig.addContent(tempElement);
		// AdminState and ActiveAdminState both come from getOperAdminState.
		tempElement = new JElement("AdminState").addContent(
			Integer.toString(pS.getOperAdminState()));
		portConfig.addContent(tempElement);
		tempElement = new JElement("ALDisabled").addContent(
			Integer.toString(port.getAlDisabled()));
		portConfig.addContent(tempElement);
		tempElement = new JElement("EportConnState").addContent(
			Integer.toString(port.getEPortConnState()));
		portConfig.addContent(tempElement);
		tempElement = new JElement("PortType").addContent(
			Integer.toString(pS.getPortType()));
		portConfig.addContent(tempElement);
		
		tempElement = new JElement("ActiveAdminState").addContent(
			Integer.toString(pS.getOperAdminState()));
		portConfig.addContent(tempElement);
		tempElement = new JElement("OperationalAdminState").addContent(
			Integer.toString(pS.getOperationalState()));
		portConfig.addContent(tempElement);
		tempElement = new JElement("LoggedIn").addContent(
			Integer.toString(pS.getLoggedIn()) );
		portConfig.addContent(tempElement);

		tempElement = new JElement("MfsMode").addContent(
			Integer.toString(pS.getMfsMode()));
		portConfig.addContent(tempElement);

		// insert all statistics elements
		JElement statElement= getStatsTag(port.getStats());
		portConfig.addContent( statElement );

		// insert adminPortSpeed
		tempElement= new JElement("Speed").addContent(Integer.toString( port.getAdminPortSpeed() ));
		// Speed is the administrative speed, which applyPortInfo sends back through
		// applyPortSpeed.
		portConfig.addContent( tempElement );

		// insert RSCN enable as True, False or Auto
		int rscnMode;
		rscnMode = port.getRscn();
		// 1 is written as "True", 2 as "False" and any other value as "Auto". applyPortInfo maps
		// them back to 1, 2 and 3, so a stored 0 comes back as 3.
		if (rscnMode == 1) {
			tempElement = new JElement("RscnEnable").addContent("True");
			portConfig.addContent( tempElement );
		}
		else if (rscnMode == 2) {
			tempElement = new JElement("RscnEnable").addContent("False");
			portConfig.addContent( tempElement );					
		}
		else {
			tempElement = new JElement("RscnEnable").addContent("Auto");
			portConfig.addContent( tempElement );					
		}
		
		// Add the Performance Tuning options to the file
		int perfTuning = port.getAutoPerformanceTuning();
		// Only 1 and 2 are written for AutoPerfTuning and ALfairness. For any other value the tag
		// is left out, and applyPortInfo keeps the port's current value.
		if (perfTuning == 1) { 
			tempElement = new JElement("AutoPerfTuning").addContent("True");
			portConfig.addContent( tempElement );
		}
		else if (perfTuning == 2) { 
			tempElement = new JElement("AutoPerfTuning").addContent("False");
			portConfig.addContent( tempElement );
		}
					
		perfTuning = port.getAL_fairness();
		if (perfTuning == 1) {
			tempElement = new JElement("ALfairness").addContent("True");
			portConfig.addContent( tempElement );
		}
		else if (perfTuning == 2) {
			tempElement = new JElement("ALfairness").addContent("False");
			portConfig.addContent( tempElement );					
		}				
		
		// Add extended credits
		tempElement = new JElement("ExtCredits").addContent(
			Integer.toString(port.getExtCredits()));
		portConfig.addContent(tempElement );						

		// device scan flag				    
		tempElement = new JElement("DeviceScanEnable").addContent( 
 		            port.getDeviceScanEnable()? "True" : "False");
		portConfig.addContent(tempElement);

		// symbolic name					    
		tempElement = new JElement("SymbolicName").addContent( 
			port.getPortName() );
		portConfig.addContent(tempElement);


		// port type	    
		tempElement = new JElement("ConfigPortType").addContent(
			Integer.toString(pS.getConfigPortType()));
		portConfig.addContent(tempElement);

		return portConfig;
	}

	/**
	 * Writes the statistic count, three timestamps and, for each statistic, its name, value, rate
	 * and delta. No restore method in this class reads Stats.
	 */
	public JElement getStatsTag(FCStatistics stats) {
		// insert all statistics elements
		JElement statRoot = new JElement("Stats");
		statRoot.setAttribute("Number", new Integer(stats.getNumberOfStatistics()).toString());
		statRoot.setAttribute("TimeStamp", stats.getTimeStamp().toString());
		statRoot.setAttribute("BaseTimeStamp", stats.getBaseTimeStamp().toString());
		statRoot.setAttribute("SecondToLastTimeStamp", stats.getSecondToLastTimeStamp().toString());
		for (int i = 0; i < stats.getNumberOfStatistics(); i++) {
			JElement stat = new JElement("stat");
			JElement temp;
			temp = new JElement("Name").addContent(stats.getStatisticsName(i));
			stat.addContent(temp);
			temp = new JElement("Value").addContent(Long.toString(stats.getStatisticValue(i)));
			stat.addContent(temp);
			temp = new JElement("Rate").addContent(Double.toString(stats.getStatisticRate(i)));
			stat.addContent(temp);
			temp = new JElement("Delta").addContent(Long.toString(stats.getStatisticDelta(i)));
			stat.addContent(temp);
			statRoot.addContent(stat);
		}
		return statRoot;
	}
	
	public JElement getNameServerTag(Sanbox2 fibreswitch) {
		JElement nameServer = new JElement("NameServer");
		FCNode node = fibreswitch.getFirstNode();
		while (node != null) {
			JElement nodeElement = new JElement("Node");
			JElement temp;
			// Integer.toHexString gives lower-case hex without padding. For example, 0x010200 is
			// written as "10200".
			temp = new JElement("FcAddress").addContent(Integer.toHexString(node.getFcAddress()));
			nodeElement.addContent(temp);
			temp = new JElement("NodeWwn").addContent(node.getNodeWWName().toString());
			nodeElement.addContent(temp);
			temp = new JElement("PortWwn").addContent(node.getPortWWName().toString());
			nodeElement.addContent(temp);
			temp = new JElement("Fc4Descriptors").addContent( node.getFC4Descriptors() );
			nodeElement.addContent(temp);
			temp = new JElement("Fc4Types").addContent(node.getFc4TypesText());
			nodeElement.addContent(temp);
			nameServer.addContent(nodeElement);
			node = fibreswitch.getNextNode(node);
		}
		return nameServer;
	}
	
	public JElement fillZoningTag(Sanbox2 fibreswitch) {
        Zones zs = fibreswitch.getEportZoningDb();
        // Zoning is archived only when the zoning database exists, was read without error and is
        // current with the switch; otherwise IllegalArgumentException stops the archive.
        if( zs == null || zs.getErrorReading() || !zs.getCurrentWithSwitch() ) {
			throw new IllegalArgumentException();
        }
        JElement root = new JElement("Zoning");
		// fill configuration section
		JElement configured = new JElement("ConfiguredZoning");		
		configured.addContent( ZoningFile.getZoningConfigTag(zs) );
		root.addContent(configured);
        
        // fill active data section
		JElement active = new JElement("ActiveZoning");
		// The active zoning is written too, but restore reads only ConfiguredZoning.
		Zones az = fibreswitch.getActiveEportZoning();
	   	active.addContent( ZoningFile.getZoningConfigTag(az) );
	   	root.addContent(active);

        return root;
	}

	
	public void removeListener(ArchiverEventListener listener)
	{
		if (listeners.contains(listener))
			listeners.remove(listener);
	}
        
	/**
	 * contains uses equals, so a listener equal to one already registered is not added again.
	 */
	public void addListener(ArchiverEventListener listener)
	{
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
	
	/**
	 * Listeners are called one by one on the calling thread, in registration order, so an
	 * exception from a listener propagates into the archive or restore.
	 */
	protected void fireEvent(ArchiverEvent evt)	{
		if (listeners == null)
			listeners = new Vector();
		
		for (int i = 0; i < listeners.size(); i++) {
			((ArchiverEventListener)listeners.elementAt(i)).receiveEvent(evt);
		}
	}
	
	public void setIgnoreNotifcations(Sanbox2 fibreswitch, boolean ignore) {
		fibreswitch.setIgnoreNotifications(ignore);
	}

    
    ///////// Package Private ////////////////////////////////////////

    ErrorType applySwitchConfig(Sanbox2 fibreswitch, int domainID, int domainIdLock, int stageType,
                                int adminState, int mfsTimeout, int[] portStates, int[] mfsModes,
                                int[] alDisabled, int[] portTypes,
								int arcTransparentMode, int ratov, int edtov,
								Element ports, Element parameters, boolean doActivate
								) throws IOException
	{


		// The whole method holds the monitor so no reply can come before its wait starts. It reads
		// the archive values, saves any edit left open, restores services, applies OB security,
		// then opens an admin edit. In that edit it applies time zone, in-band, broadcast, FDMI,
		// domain lock, switch config, transparent mode and the 239 setting, then saves and
		// activates or releases. Each step waits for its own event and returns its error at once.
		synchronized(this) {
								
			// broadcast enable
			boolean b = DeviceUtilities.getData(parameters, "BroadcastMode").equals("True");

            // TimeZone and DomainID239Support are optional; absence leaves null and -1, which skip
            // their steps below.
            String timeZone = null;
            try {
                  timeZone = DeviceUtilities.getData(parameters, "TimeZone");
            } catch (Exception e) {  // TimeZone element doesn't exist - older archive
            }
			
			int domainID239Support = -1;
			try {
				domainID239Support = Integer.parseInt(DeviceUtilities.getData(parameters, "DomainID239Support"));
			} catch (Exception e) {  // DomainID239Support element doesn't exist - older archive
			}

			// An archive without obSecurityEnable applies the switch's current value.
			int obSecurityEnable;
			try {
				obSecurityEnable = Integer.parseInt(DeviceUtilities.getData(parameters, "obSecurityEnable"));
			}
			catch (Exception e) {
				obSecurityEnable = fibreswitch.getUserAuthenticationEnabled();
			}
			
			// InBandMangement is required; a missing tag or non-numeric text throws and ends the
			// restore.
			int inbandEnable = Integer.parseInt(DeviceUtilities.getData(parameters, "InBandMangement"));

			// FDMI parameters
			int fdmiEnable = 1;
			// The defaults 1 and 1000 are kept only when the switch lacks FDMI, in which case they
			// are never applied.
			int fdmiEntryCountLimit = 1000;
			if (fibreswitch.getFeatureSet().getFDMIFeature()) {
				fdmiEnable = Integer.parseInt(DeviceUtilities.getData(parameters, "FdmiEnable"));
				fdmiEntryCountLimit = Integer.parseInt(DeviceUtilities.getData(parameters, "FdmiEntryCountLimit"));
			}

			// read the configured port type of each archived port
			Integer.parseInt(ports.getAttribute("number"));
			// Here portTypes is indexed by the archived port Number, unlike restoreParameters,
			// which indexes by position. A port number at or beyond the array length is skipped.
			// For example, Number 20 on a 16-port switch is skipped.
			Node portNode = ports.getFirstChild();
			while (portNode != null) {
				if (portNode.getNodeName().equals("Port")) {
					Element portNumber = (Element)portNode;
					int portNum = Integer.parseInt(DeviceUtilities.getData(portNumber, "Number"));
					if (portNum < portTypes.length) {
						portTypes[portNum] = Integer.parseInt(DeviceUtilities.getData(portNumber, "ConfigPortType"));
					}
				}
				portNode = portNode.getNextSibling();
			}	


			// save any pending edit first
			if (editConfig) {
				// gotAdmin and editConfig can still be true from an earlier section that returned
				// mid-edit. That edit is saved first, requesting admin if none is held.
				if (!gotAdmin) {
					fibreswitch.requestAdmin();
					ErrorType errorCode = waitForEvent(238);
					if (errorCode != null) {
						System.err.println("req admin error");
						return errorCode;
					}
					gotAdmin = true;

				}
				fibreswitch.saveConfig();
				ErrorType errorCode = waitForEvent(235);
				if (errorCode != null) { 
					System.err.println("save config error before OBSec");
					return errorCode;
				}
				editConfig = false;
			}


			// apply services change if the archive contains services
			
			String services = null;
			try {
				services = DeviceUtilities.getData(parameters, "EmbeddedGuiService");
			} catch (Exception e) {
				// EmbeddedGuiService not present. assume no services then
			}

			// Services are restored only when the switch has the feature and the archive has
			// EmbeddedGuiService. Order: requestAdmin and 238, startServicesSetup and 428,
			// applyServicesInfo, saveServicesSetup and 429, releaseAdmin and 239. errorCode keeps
			// the first failure, later steps still run, and any failure makes the method return
			// before OB security.
			if( fibreswitch.getFeatureSet().getServicesFeature() && services != null)
			{
				ErrorType errorCode = null;
				fibreswitch.requestAdmin();
				errorCode = waitForEvent(238);
				if (errorCode != null) {
					gotAdmin = false;
					System.err.println("req admin error");
				} 
				else {
					gotAdmin = true;
				}
						
				if (gotAdmin) {
					fibreswitch.startServicesSetup();
					ErrorType error2 = waitForEvent(428);
					if (error2 != null) {
						System.err.println("start services setup error");
						errorCode = error2;
						servicesSetup = false;
					} else { servicesSetup = true; }
							
					if (servicesSetup) {
							
						ErrorType error = applyServicesInfo(fibreswitch, parameters);
						if (error != null) {					  
							System.err.println("services error " + error.getError());
							errorCode = error;
							// Error 255 from the services apply marks SSL as on, so
							// restoreRadiusServerInfo treats SSL as enabled after this restore.
							if (error.getError() == 255)
								isSslEnabledAfterRestore = true;
						}

						fibreswitch.saveServicesSetup();
						ErrorType error3 = waitForEvent(429);
						if (error3 != null) {
							System.err.println("save services setup error");
							if (errorCode == null)
								errorCode = error3;
						} else {
							servicesSetup = false;
						}
					}
	
					fibreswitch.releaseAdmin();
					ErrorType eErrorCode = waitForEvent(239);
					if (eErrorCode != null) {
						System.err.println("release admin error");
						if (errorCode == null)
							errorCode = eErrorCode;
					}
					else gotAdmin = false;
				}	
				
				if (errorCode != null) {
					System.err.println("failed restoring services");
					return errorCode;
				}		
	
			}

			
			// Turn OBSecurity off/on before getting admin and editing the config

			fibreswitch.applyObSecurity(obSecurityEnable, doActivate);
			ErrorType errorCode = waitForEvent(411);
			if (errorCode != null) {
				System.err.println("OBSecurity error");
				return errorCode;
			}

			// Admin is requested after OB security has been applied and before the edit session
			// opens.
			fibreswitch.requestAdmin();
			errorCode = waitForEvent(238);
			if (errorCode != null) {
				System.err.println("req admin error");
				return errorCode;
			}
			gotAdmin = true;


			if (timeZone != null) {
			  // The stored zone is applied only when the switch's current zone is non-null and not
			  // "0x04", the same rule getChassisTag uses when writing it.
			  if( fibreswitch.getTimeZone() != null && !fibreswitch.getTimeZone().equals("0x04")) {
			    fibreswitch.applyTimeZone(timeZone);

				errorCode = waitForEvent(433);
				if (errorCode != null) {
					System.err.println("timezone error");
					return errorCode;
				}
			  }
            }

			// The steps up to saveConfig run inside this edit session. Any early return leaves
			// editConfig and gotAdmin true, so cleanup can cancel the edit and release admin.
			fibreswitch.editConfig();
			errorCode = waitForEvent(237);
			if (errorCode != null) {
				System.err.println("edit config error");
				return errorCode;
			}
			editConfig = true;

	
				// Apply inband mgmt changes
				fibreswitch.applyInbandEnable(inbandEnable);
			
				errorCode = waitForEvent(349);
				if (errorCode != null) {
					System.err.println("inband mgmt error");
					return errorCode;
				}
				
			// apply broadcast support changes
			fibreswitch.applyBroadcastSupport(b);
		
			errorCode = waitForEvent(308);
			if (errorCode != null) {
				System.err.println("broadcast support error");
				return errorCode;
			}
			// apply fdmi info changes
			if (fibreswitch.getFeatureSet().getFDMIFeature() == true) {
				fibreswitch.applyFdmiEnable(fdmiEnable);
			
				errorCode = waitForEvent(383);
				if (errorCode != null) {
					System.err.println("fdmi enable/disable error");
					return errorCode;
				}
	
				fibreswitch.applyFdmiHbaEntryLimit(fdmiEntryCountLimit);
			
				errorCode = waitForEvent(385);
				if (errorCode != null) {
					System.err.println("fdmi hba entry limit error");
					return errorCode;
				}
			}

			fibreswitch.applyDomainIdLock(domainIdLock);

 			errorCode = waitForEvent(331);
			if (errorCode != null) {
				System.err.println("domain id lock error");
				return errorCode;
			}

			// Applies the domain ID, admin state, R_A_TOV and E_D_TOV values read from the
			// archive.
			fibreswitch.applySwitchConfig(domainID, adminState, ratov, edtov);

			errorCode = waitForEvent(231);
			if (errorCode != null) {
				System.err.println("switch config error");
				return errorCode;
			}


			if (fibreswitch.getFeatureSet().getTMLicensedFeature()) {

				// Only archived mode 1 switches transparent mode on. The port states are then
				// re-read (269) after the mode change.
				fibreswitch.applyTransparentMode(arcTransparentMode == 1);
				errorCode = waitForEvent(492);
				if (errorCode != null) {
					System.err.println("transparentMode error");
					return errorCode;
				}
				fibreswitch.updatePortStates();
				errorCode = waitForEvent(269);
				if (errorCode != null) {
					System.err.println("error reading in new port states");
					return errorCode;
				}
			}

			if (fibreswitch.getFeatureSet().getMcDATA239Feature()) {
				if (domainID239Support != -1) {
		
					fibreswitch.applyDomainID239Support(domainID239Support);
			
					errorCode = waitForEvent(452);
					if (errorCode != null) {
						System.err.println("domain id 239 support error");
						return errorCode;
					}
				}
			}

			fibreswitch.saveConfig();
			errorCode = waitForEvent(235);
			if (errorCode != null) {
				System.err.println("save config error");
				return errorCode;
			}
			editConfig = false;

			// doActivate chooses between activating the saved config together with the admin
			// release (264) and a plain release (239).
			if (doActivate) {

				fibreswitch.activateConfigAndReleaseAdmin();
				errorCode = waitForEvent(264);
				if (errorCode != null) {
					System.err.println("activate config & rel admin error");
					return errorCode;
				}
			}
			else {
				fibreswitch.releaseAdmin();
				errorCode = waitForEvent(239);
				if (errorCode != null) {
					System.err.println("rel admin error");
					return errorCode;
				}
			}

			// Reached only on success; every error return above leaves the flags as they were for
			// cleanup.
			gotAdmin = false;

			return null;
		}
	}

	/**
	 * Same as the full overload, with doActivate true.
	 */
	public ErrorType applyPortInfo(Sanbox2 fibreswitch, Element ports, Element portMapping, int numberOfPortsToRestore) throws IOException 
	{
			return applyPortInfo(fibreswitch, ports, portMapping, numberOfPortsToRestore, true);
	}
	
	/**
	 * Runs in one admin session and three edit commits. First it clears the transparent port map
	 * (when there is a mapping in mode 1). Then it applies every archived Port element, skipping
	 * ports the switch lacks or cannot configure. Last it applies the archived port map. Each save
	 * is followed by a new editConfig, so each stage is committed before the next begins. A failed
	 * step returns its error with the flags left set for cleanup.
	 */
	public ErrorType applyPortInfo(Sanbox2 fibreswitch, Element ports, 
			Element portMapping, int numberOfPortsToRestore, boolean doActivate)
		throws IOException 
	{	
		ErrorType errorCode;

		synchronized(this) {
			
			fibreswitch.requestAdmin();
			errorCode = waitForEvent(238);
			if (errorCode != null) {
				return errorCode;
			}
			gotAdmin = true;

			fibreswitch.editConfig();
			errorCode = waitForEvent(237);
			if (errorCode != null) {
				return errorCode;
			}
			editConfig = true;

			// Collects the numbers of ports restored with port type 11; this list goes with the
			// new port map.
			LinkedList tranMapList = new LinkedList();

			// In transparent mode with a port mapping in the archive, clear the
			// current transparent port map first
			if (portMapping != null && fibreswitch.getTransparentMode() == 1) {

				fibreswitch.applyTransparentPortMapWithoutGettingAdmin(new TransparentPortMap(), null);
				errorCode = waitForEvent(494);
				if (errorCode != null) {
					return errorCode;
				}
			}

			// Saving and reopening the edit commits the cleared map before port modes change.
			fibreswitch.saveConfig();
			errorCode = waitForEvent(235);
			if (errorCode != null) { 
				return errorCode;
			}
			editConfig = false;

			fibreswitch.editConfig();
			errorCode = waitForEvent(237);
			if (errorCode != null) {
				return errorCode;
			}
			editConfig = true;


			// change port states before changing port speed
			for (Node portNode = ports.getFirstChild(); portNode != null; portNode = portNode.getNextSibling())
			{		
				if (portNode.getNodeName().equals("Port"))
				{
					Element portNumberE = (Element)portNode;

					int portNum = Integer.parseInt(DeviceUtilities.getData(portNumberE, "Number"));
					// Ports are looked up by their archived Number, so ports missing on this
					// switch are passed over.
					FCPort currentPort = fibreswitch.getPort(portNum);	
					
					// skip inactive ports
					if (currentPort == null || !currentPort.isConfigurable()) {
						continue;
					}
					// Per port, in order: admin state (317), port mode (273), auto tuning (439),
					// speed (227), RSCN (298), extended credits (287), device scan (355) and
					// symbolic name (357). The state is set before the speed, as the comment above
					// asks.
					fibreswitch.applyPortState(portNum, (Integer.parseInt(DeviceUtilities.getData(portNumberE, "AdminState"))) );

							errorCode = waitForEvent(317);
							if (errorCode != null) {
								return errorCode;
							}

						// apply port mode changes
						int portType = Integer.parseInt((DeviceUtilities.getData(portNumberE, "ConfigPortType")));

						
						// transparent ports are collected for the port map
						if (portType == 11) {
							tranMapList.add(new Integer(portNum));
						}

						fibreswitch.applyPortMode(portNum, portType);
						errorCode = waitForEvent(273);
						if (errorCode != null) {
							return errorCode;
						}

						int autoPerfTuning;
						try {
							// "True" maps to 1 and "False" to 2. Any other text, or a missing tag,
							// keeps the port's current setting.
							autoPerfTuning = DeviceUtilities.getData(portNumberE, "AutoPerfTuning").equals("True") ?
								1 : 
								(DeviceUtilities.getData(portNumberE, "AutoPerfTuning").equals("False")) ?
									2 : 
									currentPort.getAutoPerformanceTuning();		
						} catch (Exception e) {
							autoPerfTuning = currentPort.getAutoPerformanceTuning();
						}
						int aLfairness;
						try {
							aLfairness = (DeviceUtilities.getData(portNumberE, "ALfairness").equals("True") ?
								1 :
									(DeviceUtilities.getData(portNumberE, "ALfairness").equals("False")) ?
										2 : 
											currentPort.getAL_fairness());
						} catch (Exception e) {
							aLfairness = currentPort.getAL_fairness();
						}
						fibreswitch.applyAutoPerfTuning(portNum, autoPerfTuning, aLfairness);

						errorCode = waitForEvent(439);
						if (errorCode != null) {
							return errorCode;
						}
	
						// On blade type 2, ports from the fifth FC port of the blade on keep their speed
						boolean speedApplicable = true;
						// The port is fetched again after tuning so the blade check below uses
						// fresh port data.
						currentPort = fibreswitch.getPort(portNum); // do this again in case autoPerfChanged 'auto'
						if( fibreswitch instanceof Thunder )
						{
							Thunder chassis = (Thunder)fibreswitch;
							ThunderBlade tblade = (ThunderBlade)chassis.getBlade(currentPort);

							if( tblade.getConfigFruType() == 2) {
								int index = currentPort.getPortNumber();
								// On blade type 2, ports from the first FC port index plus four
								// onward keep their speed. For example, with a first index of 8,
								// ports 12 and up skip the speed step.
								if(index >= (tblade.getFirstFcPortIndex() + 4))
								{
									speedApplicable = false;
								}
							}
						}

						if(speedApplicable)
						{
							fibreswitch.applyPortSpeed(portNum, 
								Integer.parseInt(DeviceUtilities.getData(portNumberE, "Speed")));

							errorCode = waitForEvent(227);
							if (errorCode != null) {
								return errorCode;
							}
						}
						// RscnEnable is required. "True" gives 1, "False" 2 and anything else,
						// such as "Auto", 3.
						String rscnStr = DeviceUtilities.getData(portNumberE, "RscnEnable");
						int r = (rscnStr.equals("True") ? 
									1 : 
									rscnStr.equals("False") ? 
										2 : 
										3);

						if (fibreswitch.getFeatureSet().getIOSGFeature() == true) {
							// With the IOSG feature, values 1 and 2 are always sent, but 3 is sent
							// only on firmware V4_2 or later.
							if (r != 3 || (fibreswitch.getFirmwareVersion().ge(FwVersion.V4_2))) {	
								fibreswitch.applyRscn(portNum, r);
								errorCode = waitForEvent(298);
								if (errorCode != null) {
									return errorCode;
								}
							}
						}
						// Check extended credits feature
						if (fibreswitch.getFeatureSet().getExtCreditFeature()) {
							// Extended credits are applied only when the port does not support
							// speed 5; otherwise the archived value is ignored.
							if (!(currentPort.isPortSpeedSupported(5)))
							{
								fibreswitch.applyExtCredit(portNum, 
									Integer.parseInt(DeviceUtilities.getData(portNumberE, "ExtCredits")));

								errorCode = waitForEvent(287);
								if (errorCode != null) {
									return errorCode;
								}
							}
						}

						// apply device scan flag
						try {
							// DeviceScanEnable and SymbolicName are optional. A missing tag raises
							// IOException, which is caught, but an error reported by the switch
							// still returns at once.
							boolean deviceScanEnable = DeviceUtilities.getData(portNumberE, "DeviceScanEnable").
							equals("True"); 

							fibreswitch.applyDeviceScan(portNum, deviceScanEnable);
					
							errorCode = waitForEvent(355);
							if (errorCode != null) {
                                  return errorCode;
							}
						} catch (IOException e) {
						// handle earlier versions that don't contain device scan enable's in archive
						}
				
				
						// apply symbolic names						
						try {
							fibreswitch.applyPortName(portNum,
					
							DeviceUtilities.getData(portNumberE, "SymbolicName"));
					
							errorCode = waitForEvent(357);

							if (errorCode != null) {
								return errorCode;
							}
						} catch (IOException e) {            // port element in xml.  handle earlier versions
							// that don't contain portnames
						}
				}
			}

			// commit the basic port info before the transparent port map
			fibreswitch.saveConfig();

			errorCode = waitForEvent(235);
			if (errorCode != null) { 
				return errorCode;
			}
			editConfig = false;

			// A fresh edit session is opened for the transparent port map.
			fibreswitch.editConfig();
			errorCode = waitForEvent(237);
			if (errorCode != null) {
				return errorCode;
			}
			editConfig = true;


			// apply the transparent port map from the archive
			if( portMapping != null && fibreswitch.getTransparentMode() == 1) {

				// Rebuilds the map from THPort elements. Primary is required and split on commas,
				// for example "3,5" gives [3, 5], while an empty Primary text would fail parseInt.
				// A missing Secondary leaves an empty second list.
				TransparentPortMap ptbl = new TransparentPortMap();
				LinkedList addresses = null;
				LinkedList addresses2 = null;
				int portnumber = 0;
				for (Node portNode = portMapping.getFirstChild(); portNode != null; portNode = portNode.getNextSibling())
				{
					if (portNode.getNodeName().equals("THPort"))
					{
						Element thPortElement = (Element)portNode;
						portnumber = Integer.parseInt(DeviceUtilities.getData(thPortElement, "PortNumber"));

						fibreswitch.getPort(portnumber);


						String addressesString = DeviceUtilities.getData(thPortElement,"Primary");
						String[] addressesStringArray = addressesString.split(",");

						addresses = new LinkedList();
						for (int i = 0; i < addressesStringArray.length; i ++) {
							int u = Integer.parseInt(addressesStringArray[i]);
							addresses.add(new Integer(u));
						}

						addresses2 = new LinkedList();
						try {
							addressesString = DeviceUtilities.getData(thPortElement,"Secondary");
						} catch (Exception e) { addressesString = null; }

						if (addressesString != null) {
							addressesStringArray = addressesString.split(",");

							for (int i = 0; i < addressesStringArray.length; i ++) {
								int u = Integer.parseInt(addressesStringArray[i]);
								addresses2.add(new Integer(u));
							}
						}
						ptbl.setTHMapList(portnumber, addresses, addresses2);
					}
				}

				// Applied inside the admin session held here, together with the port-11 list
				// collected above.
				fibreswitch.applyTransparentPortMapWithoutGettingAdmin(ptbl, tranMapList);
				errorCode = waitForEvent(494);
				if (errorCode != null) {
					return errorCode;
				}
			}

			// commit the port info
			fibreswitch.saveConfig();

			errorCode = waitForEvent(235);
			if (errorCode != null) { 
				return errorCode;
			}
			editConfig = false;
			// doActivate chooses activation with admin release (264) or a plain release (239).
			if (doActivate) {
			// activate and release admin
				fibreswitch.activateConfigAndReleaseAdmin();
				errorCode = waitForEvent(264);
				if (errorCode != null){
					return errorCode;
				}
			}
			else {
				fibreswitch.releaseAdmin();
				errorCode = waitForEvent(239);
				if (errorCode != null) {
					return errorCode;
				}		
			}

			gotAdmin = false;
			return null;
		}
	}
	
	/**
	 * This overload takes masterPwd before parameters and swaps the two when delegating, with
	 * doActivate true.
	 */
	public ErrorType applyNetworkParameters(Sanbox2 fibreswitch, SnmpInfo sanboxSnmpInfo, 
		Snmpv3Info sanboxv3Info, 	IPInfo sanboxIpInfo, 
		DNSInfo sanboxDnsInfo,  String masterPwd, Element parameters) throws IOException 
	{
		return applyNetworkParameters(fibreswitch, sanboxSnmpInfo, sanboxv3Info, 	sanboxIpInfo, 
					sanboxDnsInfo, parameters, masterPwd, true);
	}			
				
	/**
	 * Applies syslog and NTP, then opens an admin edit, saves and activates or releases it. It
	 * then fills the trap configs and SNMPv3 users from the archive and applies SNMPv3, SNMP and
	 * IP info in one block. A missing Syslog tag, or a missing Ntp tag when the feature exists,
	 * gives GuiError(106) before anything is sent.
	 */
	public ErrorType applyNetworkParameters(Sanbox2 fibreswitch, SnmpInfo sanboxSnmpInfo, 
		Snmpv3Info sanboxv3Info, 	IPInfo sanboxIpInfo, 
		DNSInfo sanboxDnsInfo, Element parameters,  String masterPwd, boolean doActivate) 
		throws IOException 
	{
		ErrorType errorCode1 = null,errorCode2 = null; 
		
		Element sysElement;
		if((sysElement = DeviceUtilities.getSubElement(parameters, "Syslog")) == null) {
			return new GuiError(106);
		}		
		

		boolean syslogEnabled = DeviceUtilities.getData(sysElement, "Enabled").equals("True");
		
		String syslogHost = DeviceUtilities.getData(sysElement, "HostAddress");
		
		boolean ntpEnabled = false;
		String ntpServerAddr = null;
		int ntpDiscovery = -1;
		
		// Add NTP
		if (fibreswitch.getFeatureSet().getNTPFeature()) {
			Element ntpElement;
			if ((ntpElement = DeviceUtilities.getSubElement(parameters, "Ntp")) == null)
				return new GuiError(106);
	
			ntpEnabled = DeviceUtilities.getData(ntpElement, "Enabled").equals("True");
			ntpServerAddr = DeviceUtilities.getData(ntpElement, "NtpAddress");	
			// NtpDiscovery is read only on IPv6-capable switches, falling back to the current
			// value. Without IPv6, -1 is passed to applyNTP.
			if (fibreswitch.getFeatureSet().getIpv6Feature()) {
				try {
					ntpDiscovery = Integer.parseInt(DeviceUtilities.getData(ntpElement, "NtpDiscovery"));
				} catch (Exception e) {  // NtpDiscovery element doesn't exist - older archive
					ntpDiscovery = fibreswitch.getNTPDiscovery(); // just set it to existing value
				}
			}
		}

		synchronized(this) {
			// now change syslog
			fibreswitch.applySyslogInfo(syslogEnabled, syslogHost, doActivate);
			ErrorType errorCode = waitForEvent(315);
			if (errorCode != null) { 
                  return errorCode;
			}
		
			// now change NTP if supported
			
			if (fibreswitch.getFeatureSet().getNTPFeature()) {
			 	fibreswitch.applyNTP(ntpEnabled, ntpServerAddr, ntpDiscovery, doActivate);
				errorCode = waitForEvent(414);
				if (errorCode != null) { 
					return errorCode;
				}
			}	
			
		
			// get admin, edit and save the config
		
			fibreswitch.requestAdmin();
			// The edit is opened and saved with no changes in between, committing the syslog and
			// NTP changes through the usual save and activate or release path.
			errorCode = waitForEvent(238);
			if (errorCode != null) {
				return errorCode;
			}
			gotAdmin = true;
		
			fibreswitch.editConfig();
			errorCode = waitForEvent(237);
			if (errorCode != null) {
				return errorCode;
			}
			editConfig = true;
			fibreswitch.saveConfig();
			errorCode = waitForEvent(235);
			if (errorCode != null) {
				return errorCode;
			}
			editConfig = false;
		
			if (doActivate) {
				fibreswitch.activateConfigAndReleaseAdmin();
				errorCode = waitForEvent(264);
				if (errorCode != null) {
					return errorCode;
				}
			}
			else {
				fibreswitch.releaseAdmin();
				errorCode = waitForEvent(239);
				if (errorCode != null) {
					return errorCode;
				}
			}

			gotAdmin = false;
		}

		Element traplayer;
		if( (traplayer = DeviceUtilities.getSubElement(parameters, "SnmpTraps")) == null)
		{
			return new GuiError(106);
		}
		
		// The Number attribute caps how many SnmpTrap elements are read. The same variable is
		// later reused for the SNMPv3 user count.
		int numberOfTraps = Integer.parseInt(traplayer.getAttribute("Number"));
		int counter = 0;
		Node node = traplayer.getFirstChild();
		
		while (node != null && counter < numberOfTraps)
		{
			if (node.getNodeName().equals("SnmpTrap"))
			{
				Element trapEle = (Element)node;
				// Trap configs are filled by the order of SnmpTrap elements, not by any index in
				// the archive; counter advances only on SnmpTrap nodes.
				SnmpTrapConfig snmpTrapConfig = sanboxSnmpInfo.getSnmpTrapConfig(counter++);
				snmpTrapConfig.setAddress(DeviceUtilities.getData(trapEle, "IpAddress"));
				snmpTrapConfig.setPort(Integer.parseInt(DeviceUtilities.getData(trapEle, "Port"))); 
				snmpTrapConfig.setSeverity(DeviceUtilities.getData(trapEle, "Severity"));
				// Trap Enabled is compared without regard to case, unlike most flags here, which
				// need the exact text "True".
				snmpTrapConfig.setEnabled("True".equalsIgnoreCase(DeviceUtilities.getData(trapEle, "Enabled")));
				try {
					snmpTrapConfig.setVersion(Integer.parseInt(DeviceUtilities.getData(trapEle, "Version")));
				} catch (Exception e) {  // Version element doesn't exist - keep the current version
				}
			}
			node = node.getNextSibling();
		}

		if (fibreswitch.getFeatureSet().getSNMPv3Feature()) {
			Element v3Layer;
			if ((v3Layer = DeviceUtilities.getSubElement(parameters, "Snmpv3Users")) != null) {
				numberOfTraps = Integer.parseInt(v3Layer.getAttribute("Number"));
				counter = 0;
				node = v3Layer.getFirstChild();

				Vector v3Vector = new Vector();

				while (node != null && counter < numberOfTraps) {
					if (node.getNodeName().equals("Snmpv3User")) {	
						Element userEle = (Element) node;
						Snmpv3User user = new Snmpv3User();
						user.setUserName(DeviceUtilities.getData(userEle, "UserName"));
						user.setGroup(Integer.parseInt( DeviceUtilities.getData(userEle, "Group")));
						user.setAuthenticationType( Integer.parseInt(DeviceUtilities.getData(userEle, "AuthType")));
						// Phrases are decrypted only when their type is non-zero, matching the
						// condition used when archiving.
						if (user.getAuthenticationType() != 0) {
							String psw = DeviceUtilities.getData(userEle, "AuthPhrase");
							psw = Md5Crypt.decrypt(masterPwd, psw, SALT);
							user.setAuthenticationPhrase(psw);
						}
						user.setPrivacyType(Integer.parseInt(DeviceUtilities.getData(userEle, "PrivType")));
						if (user.getPrivacyType() != 0) {
							String psw = DeviceUtilities.getData(userEle, "PrivPhrase");
							psw = Md5Crypt.decrypt(masterPwd, psw, SALT);
							user.setPrivacyPhrase(psw);
						}
						v3Vector.add(user);					
					}
					node = node.getNextSibling();
				}
				// The user list is replaced only when at least one user was parsed; otherwise the
				// new Snmpv3Info keeps no user list from here.
				if (v3Vector.size() > 0) sanboxv3Info.setSnmpv3UserList(v3Vector);
			}
				
		}


		synchronized(this) {
		
			/////// Start configuring network //////////
			fibreswitch.applySnmpv3Info(sanboxv3Info, doActivate, true);
			// SNMPv3, SNMP and IP are always all applied. The error returned is SNMP's if any,
			// else SNMPv3's, else IP's. For example, if only IP fails, its error is returned; if
			// SNMPv3 and IP both fail, SNMPv3's is returned.
			errorCode2 = waitForEvent(545);
		
			fibreswitch.applySnmpInfo(sanboxSnmpInfo, doActivate);
			errorCode1 = waitForEvent(214);
			if( errorCode1 == null ) errorCode1 = errorCode2;
		
			// apply network changes
			fibreswitch.applyIpInfo(sanboxIpInfo, sanboxIpInfo, sanboxIpInfo, 
				sanboxDnsInfo, doActivate);
			errorCode2 = waitForEvent(202);

			if( errorCode1 == null )  
			{
				errorCode1 = errorCode2;
			}
		}

		if( errorCode1 != null) {
			return errorCode1;
		}

		// Done only when all three succeeded, so the com agent keeps its old addresses after any
		// failure.
		fibreswitch.getComAgent().setIpAddresses(sanboxIpInfo.getIpAddresses());
   		return null;
	}
	
	/**
	 * Every service tag except CallHomeService is required; a missing one makes getData fail. Call
	 * home defaults to true and is read only when the switch has the feature.
	 */
	protected ErrorType applyServicesInfo(Sanbox2 fibreswitch, Element parameters) throws IOException {

		boolean b = DeviceUtilities.getData(parameters, "EmbeddedGuiService")
								  .equals("True");
              
		boolean el = DeviceUtilities.getData(parameters, "ExternalGuiService")
								  .equals("True");             
		boolean t = DeviceUtilities.getData(parameters, "TelnetService")
								   .equals("True");

		boolean ssh = DeviceUtilities.getData(parameters, "SSHService")
								   .equals("True");
		
		boolean isSSL = DeviceUtilities.getData(parameters, "SSLService").equals("True");
		// Recorded for restoreRadiusServerInfo, which in this run checks SSL against this value
		// instead of asking the switch.
		isSslEnabledAfterRestore = isSSL;

		boolean isSNMP = DeviceUtilities.getData(parameters, "SNMPService").equals("True");
		boolean isNTP = DeviceUtilities.getData(parameters, "NTPService").equals("True");
		boolean isCIM = DeviceUtilities.getData(parameters, "CIMService").equals("True");
		boolean isFTP = DeviceUtilities.getData(parameters, "FTPService").equals("True");
		boolean sanAppliance = DeviceUtilities.getData(parameters, "MgmtServerService").equals("True");
		boolean callHome = true;
		
		
		if (fibreswitch.getFeatureSet().getCallHomeFeature()) {
			try {
				String ch = DeviceUtilities.getData(parameters, "CallHomeService");
				if (ch != null)
					callHome = ch.equals("True");
			} catch (IOException e) {
				// must be an older archive
			}

		}

		restoringServices = true;

		fibreswitch.applyServices(b, el, t, ssh, isSSL, isSNMP, isNTP,  isCIM,  isFTP,  sanAppliance, callHome); 

		// Waits for 427, the reply to applyServices, and returns its error.
		return waitForEvent(427);
	}
	
	/**
	 * Only the first child node is examined. A whitespace text node before the first RadiusServer
	 * element gives false.
	 */
	boolean isThereRadiusInfoInArchive(Element rootElement) {
		Element radiusInfoTag =  DeviceUtilities.getSubElement(rootElement, "RadiusServerInfo");
		if (radiusInfoTag == null) return false;
			
		Node n = radiusInfoTag.getFirstChild();
		if (n != null && (n.getNodeName().equals("RadiusServer")))
			return true;
		return false;
	}
		
    /**
     * Sets the two auth orders and checks SSL, then replaces the server list with the archived
     * servers, decrypting each secret with the master password. It applies the list and waits for
     * 402. A missing RadiusServerInfo tag gives GuiError(111). A non-Local user auth order without
     * SSL gives GuiError(112).
     */
    ErrorType restoreRadiusServerInfo(RadiusServerInfo rsInfo, 
									  Sanbox2 fibreswitch,
									  Element rootElement,
									  String masterPassword,
								  	  boolean doActivate) throws IOException {

		Element radiusInfoTag;

		if( (radiusInfoTag = 
			DeviceUtilities.getSubElement(rootElement, "RadiusServerInfo")) == null) {
				return new GuiError(111);
		}
		rsInfo.setAuthOrder(DeviceUtilities.getData(radiusInfoTag, "AuthOrder"));
		// A non-local user authorization order needs SSL on the switch,
		// either enabled by the services just restored or already enabled.
		String userAuthOrder = DeviceUtilities.getData(radiusInfoTag, "UserAuthOrder");
		rsInfo.setUserAuthOrder(userAuthOrder);
		// When services were restored in this run, the SSL state comes from
		// isSslEnabledAfterRestore and both flags are cleared. Otherwise the switch is asked
		// directly.
		if( !userAuthOrder.equals("Local") ) {
			if (restoringServices) {
				restoringServices = false;
				if (!isSslEnabledAfterRestore) {
					return new GuiError(112);
				}
				isSslEnabledAfterRestore = false;
			}
			else {
				if( !fibreswitch.isSSLEnabled() ) 
					return new GuiError(112);
			}
		}
				
		Node node;
		Element serverElement;
		node = radiusInfoTag.getFirstChild();
		// The server list is cleared only after the SSL check, so a 112 return leaves the existing
		// servers while the auth orders were already set.
		rsInfo.removeAll();
		while( node != null)
		{
			if (node.getNodeName().equals("RadiusServer"))
			{
				serverElement = (Element)node;
				// get authentication types
				boolean devAuthServer, userAuthServer, dummy, sign;
				devAuthServer = DeviceUtilities.getData(serverElement, "DeviceAuthServer").
							equals("True"); 
			
				userAuthServer = DeviceUtilities.getData(serverElement, "UserAuthServer").
							equals("True"); 
				dummy = DeviceUtilities.getData(serverElement, "AccountingServer").
							equals("True"); 
				String ipAddr = DeviceUtilities.getData(serverElement, "IpAddress");
				int udpPort = Integer.parseInt(DeviceUtilities.getData(serverElement, "UdpPort"));
				int timeOut = Integer.parseInt(DeviceUtilities.getData(serverElement, "Timeout"));
				int retries = Integer.parseInt(DeviceUtilities.getData(serverElement, "Retries"));
				sign = DeviceUtilities.getData(serverElement, "SignPackets").equals("True");
				String secret = DeviceUtilities.getData(serverElement, "Secret");
				String psw = Md5Crypt.decrypt(masterPassword, secret, SALT);
				
				RadiusServer currentServer = new RadiusServer();
				currentServer.setDeviceAuthServer(devAuthServer);
				currentServer.setUserAuthServer(userAuthServer);
				currentServer.setAccountingServer(dummy);
				currentServer.setIpAddress(ipAddr);
				currentServer.setUdpPort(udpPort);
				currentServer.setTimeout(timeOut);
				currentServer.setRetries(retries);
				currentServer.setSignPackets(sign);
				currentServer.setSecret(psw);

				rsInfo.addServer(currentServer);
			}
			node = node.getNextSibling();
		}
		
		synchronized(this) {
			fibreswitch.applyRadiusInfo(rsInfo, doActivate);
			ErrorType errorCode = waitForEvent(402);
			if (errorCode != null) {
				return errorCode;
			}
			return null;
		}
	}

	// checkPassword
	// null if the password is good
	// GuiError 109 if the password is bad
	// GuiError 106 if a parsing error happens
	public GuiError checkPassword(Document doc,
		String masterPassword) {
		
		// Parses the archived security configuration into a throwaway SecurityModel just to test
		// the password, then decrypts the first RADIUS secret found. A missing Security tag is not
		// an error, and a missing RadiusServerInfo tag ends the check with null.
		Element root = doc.getDocumentElement();
		if (root == null) 
			return new GuiError(106);

		try {
		
			Element security;
			if ((security = DeviceUtilities.getSubElement(root, "Security")) != null) 
			{	
					Element configured;
					if ((configured = DeviceUtilities.getSubElement(security, "ConfiguredSecurity")) == null)
					{
						return new GuiError(106);
					}

					Element securityConfig;
					if( (securityConfig = 
						DeviceUtilities.getSubElement(configured, "SecurityConfiguration")) == null) {
						return new GuiError(106);
					}
		
					SecurityFile.parseSecurityConfigTag(securityConfig, new SecurityModel(), masterPassword);	
			}


			Element radiusInfoTag = DeviceUtilities.getSubElement(root, "RadiusServerInfo");
			if (radiusInfoTag == null) return null;

			Node n = radiusInfoTag.getFirstChild();
			while (n != null) {
				if( n.getNodeName().equals("RadiusServer") )  {
					String encrypted = DeviceUtilities.getData((Element)n, "Secret");
					// Only the first RadiusServer's secret is decrypted; the loop stops after it.
					Md5Crypt.decrypt(masterPassword, encrypted, SALT);
					break;
				}
				n = n.getNextSibling();
			}	
		} catch (com.rennemex.device.fcfabric.security.SecurityFileException f) {
			return new GuiError(106);
		} 
		catch (java.io.IOException e) {
			// An IOException is treated as a bad password only when its message contains the
			// Md5Crypt.badPassword resource text; any other IOException maps to 106.
			if (e.getMessage().indexOf(DeviceUtilities.getResource("Md5Crypt.badPassword")) >= 0) 
				return new GuiError(109);
			else
				return new GuiError(106);
		}
		return null;
	}

	public GuiError needsPassword(Sanbox2 fibreswitch, Document doc) {
	
		// Checks run in order and the first decision returns. Security is parsed with an empty
		// password, and a bad-password IOException gives 109. Any RadiusServer entry gives 109. An
		// archive without RadiusServerInfo returns null at that point. Archived SNMPv3 users give
		// 109 when the switch shows that menu. Then IPsec is parsed like security, with a missing
		// tag giving 111.
		Element root = doc.getDocumentElement();
		if (root == null) 
			return new GuiError(106);

		
		Element security, radiusInfoTag;
		// security is not checked in element manager
		if(	!DeviceUtilities.isElementManager()) 
		{	
			if ((security = DeviceUtilities.getSubElement(root, "Security")) != null) 
			{	
					Element configured;
					if ((configured = DeviceUtilities.getSubElement(security, "ConfiguredSecurity")) == null)
					{
						return new GuiError(106);
					}

					Element securityConfig;
					if( (securityConfig = 
						DeviceUtilities.getSubElement(configured, "SecurityConfiguration")) == null) {
						return new GuiError(106);
					}
			
					try {
						SecurityFile.parseSecurityConfigTag(securityConfig, new SecurityModel(), "");	
					
					}
					catch (com.rennemex.device.fcfabric.security.SecurityFileException f) {
						return new GuiError(106);
					}
					catch (java.io.IOException e) {
						if (e.getMessage().indexOf(DeviceUtilities.getResource("Md5Crypt.badPassword")) >= 0) 
							return new GuiError(109);
						else
							return new GuiError(106);
		
					}
			}
		}
		radiusInfoTag = DeviceUtilities.getSubElement(root, "RadiusServerInfo");
		if (radiusInfoTag == null) return null;

		Node n = radiusInfoTag.getFirstChild();
		while (n != null) {
			if( n.getNodeName().equals("RadiusServer") )  return new GuiError(109);
			n = n.getNextSibling();
       	}
		
		
		if( fibreswitch.enableSnmpv3Menu()) {
			try {
				Element snmpv3Root;
				// A missing Parameters tag makes the outer lookup pass null into getSubElement;
				// any exception from that maps to 106.
				snmpv3Root = DeviceUtilities.getSubElement(DeviceUtilities.getSubElement(root, "Parameters"), 
							"Snmpv3Users");
			
				if (snmpv3Root != null) return new GuiError(109);
			} catch (Exception e)
			{
				return new GuiError(106);
			}
		}			

		if( fibreswitch.enableIpsec()) {
			try {
				Ipsec origIpsec = fibreswitch.getIpsec();
				Ipsec newipsec = new Ipsec(origIpsec.getMaxAssociations(), origIpsec.getMaxPolicies());
			
				Element ipsecElement;
				if( (ipsecElement = 
					DeviceUtilities.getSubElement(root, "IpsecConfiguration")) == null) {
					return new GuiError(111);
				}
				IpsecFile.parseIpsecConfigTag(ipsecElement, newipsec, "");
	
			} catch( IpsecFileException e ) {
				return new GuiError(106);
			} catch (IOException io) {
				if (io.getMessage().indexOf(DeviceUtilities.getResource("Md5Crypt.badPassword")) >= 0)
					return new GuiError(109);
				return new GuiError(106);
			}
		}
		
		return null;
	}

	/**
	 * Fills the switch's security model from the archive and applies it (387), then applies the
	 * autosave and fabric-binding settings (390). When the feature exists and a PortBinding tag is
	 * present, it also applies port binding in an admin edit. A missing Security tag returns
	 * GuiError(111). Missing inner tags throw IOException, which restoreSwitch treats as fatal.
	 */
	ErrorType restoreSecurity(SecurityModel secDb, Sanbox2 fibreswitch, Element rootElement, 
								String masterPwd, boolean doActivate)
		throws IOException 
	{
		
		Element security;
		if( (security = 
				DeviceUtilities.getSubElement(rootElement, "Security")) == null) {
			return new GuiError(111);
        }

        Element configured;
		if ((configured = DeviceUtilities.getSubElement(security, "ConfiguredSecurity")) == null)
		{
			throw new IOException("failed parsing <ConfiguredSecurity> tag");
		}

		Element securityConfig;
		if( (securityConfig = 
			DeviceUtilities.getSubElement(configured, "SecurityConfiguration")) == null) {
			throw new IOException("failed parsing <SecurityConfiguration> tag");
		}
		
		Element root;
		if( (root = 
			DeviceUtilities.getSubElement(rootElement, "Parameters")) == null) {
			throw new IOException("failed parsing <Parameters> tag");
		}
		
		// Add all security table info to model
		try {
			// A SecurityFileException gives GuiError(106). Password and other IO failures
			// propagate as IOException.
			SecurityFile.parseSecurityConfigTag(securityConfig, secDb, masterPwd);	
		}
		catch( SecurityFileException e ) {
			return new GuiError(106);
		}

		// Apply model to switch and get response
		synchronized(this) {
			System.currentTimeMillis();
			fibreswitch.applySecurity(secDb);
			
			ErrorType errorCode;
			errorCode = waitForEvent(387);
			if (errorCode != null) { 
				return errorCode;
			}

		
			SecurityConfig secConfig = fibreswitch.getSecurityConfig();

			// Both flags must be present and use the exact text "True"; they are the values
			// written by getChassisTag.
			secConfig.setAutoSave(DeviceUtilities.getData(root, "securityConfigAutoSave").equals("True"));
			secConfig.setFabricBindingEnabled(DeviceUtilities.getData(root, "securityConfigFabricBindingEnabled").equals("True"));

			fibreswitch.applySecurityConfig(secConfig, doActivate);
		
			errorCode = waitForEvent(390);
			if (errorCode != null) { 
				return errorCode;
			}
		
			Element portBinding = DeviceUtilities.getSubElement(configured, "PortBinding");
			if (fibreswitch.getFeatureSet().getPortBindingFeature()) { 
				if( portBinding != null) 
				{
					synchronized(this) {
						fibreswitch.requestAdmin();
						errorCode = waitForEvent(238);
						if (errorCode != null) { 
							return errorCode;
						}

						gotAdmin = true;
						fibreswitch.editConfig();
						errorCode = waitForEvent(237);
						if (errorCode != null) { 
							return errorCode;
						}
						editConfig = true;

						Node node = portBinding.getFirstChild();							   
						while (node != null)
						{
							if (node.getNodeName().equals("Port"))
							{
								Element port = (Element)node;
								// Port numbers come from the Number attribute. Only licensed ports
								// are changed, and others are passed over silently.
								int portNumber = Integer.parseInt(port.getAttribute("Number"));
							
								if( fibreswitch.getPort(portNumber).isLicensed()) {
									// new Boolean(String) accepts "true" in any case, matching the
									// Boolean.toString output of getPortBindingTag.
									boolean bindingEnabled = new Boolean(port.getAttribute("BindingEnabled")).booleanValue();
									List membersList = new Vector();
								
									Node memberNode = port.getFirstChild();
									while (memberNode != null)
									{
							
										if (memberNode.getNodeName().equals("member"))
										{
											Element memberElement = (Element)memberNode;
											String memberWWN = memberElement.getAttribute("wwn");
								
											membersList.add(new WorldWideName(memberWWN));
										}
										memberNode = memberNode.getNextSibling();
									}
									fibreswitch.applyPortBinding(portNumber, bindingEnabled, membersList);
							
									errorCode = waitForEvent(450);
									if (errorCode != null) { 
										// On a port-binding failure the open edit is cancelled and
										// admin released, and both flags are cleared.
										cleanup(fibreswitch);
										editConfig = gotAdmin = false;
										return errorCode;
									}	
								}
							}
							node = node.getNextSibling();
						}
					
						fibreswitch.saveConfig();
						errorCode = waitForEvent(235);
						if (errorCode != null) { 
							// This path reports 9515 itself and releases admin before returning;
							// restoreSwitch then reports 9515 again with the returned error.
							fireEvent(new ArchiverEvent(this, 9515, errorCode));
							fibreswitch.releaseAdmin();
							editConfig = false;
							gotAdmin = false;
							return errorCode;
						} 


						editConfig = false;
						if (doActivate) {
					
							fibreswitch.activateConfigAndReleaseAdmin();
							errorCode = waitForEvent(264);
							if (errorCode != null) { 
								fireEvent(new ArchiverEvent(this, 9515, errorCode));
								return errorCode;
							}
						}
						else {
							fibreswitch.releaseAdmin();
							errorCode = waitForEvent(239);
							if (errorCode != null) {
								System.err.println("rel admin error");
								return errorCode;
							}		
						}

						gotAdmin = false;
						return null;
					}
				}
			}
			return null;
		}
	}
		

	/**
	 * Same as the full overload, with doActivate true.
	 */
	public ErrorType restoreSwitchSpecificParameters(Sanbox2 fibreswitch, Element rootElement) throws IOException {
		return restoreSwitchSpecificParameters(fibreswitch, rootElement, true);
	}

	/**
	 * First restores the switch name in its own admin edit (254). That edit is saved and released
	 * without activation whatever doActivate is. With the threshold feature it then loads each
	 * archived AlarmThreshold into the switch's trap config and applies them all (275), reporting
	 * 9516 and 9517 around that step.
	 */
	public ErrorType restoreSwitchSpecificParameters(Sanbox2 fibreswitch, Element rootElement, boolean doActivate) throws IOException {

		Element parametersElement;
		if( (parametersElement = DeviceUtilities.getSubElement(rootElement, "Parameters")) == null)
		{
			throw new IOException("failed parsing <Parameters> tag");
		}
				
		// name
		String switchName = DeviceUtilities.getData(parametersElement, "Name");
		synchronized(this) {
			fibreswitch.requestAdmin();
			ErrorType errorCode = waitForEvent(238);
			if (errorCode != null) {
				return errorCode;
			}
			gotAdmin = true;

			fibreswitch.editConfig();
			errorCode = waitForEvent(237);
			if (errorCode != null) {
				return errorCode;
			}
			editConfig = true;

			fibreswitch.applyName(switchName);
			errorCode = waitForEvent(254);
			if (errorCode != null) {
				return errorCode;
			}

			fibreswitch.saveConfig();
			errorCode = waitForEvent(235);
			if (errorCode != null) {
				return errorCode;
			}
			editConfig = false;

			fibreswitch.releaseAdmin();
			errorCode = waitForEvent(239);
			if (errorCode != null) {
				return errorCode;
			}		
			gotAdmin = false;
		}

					// alarm threshold parms
		if (fibreswitch.getFeatureSet().getThresholdFeature()) {
			fireEvent(new ArchiverEvent(this,
			9516, true));
			Element thElement;
			// A missing AlarmThresholds tag returns GuiError(106) and still closes the 9516 and
			// 9517 pair.
			if ((thElement = DeviceUtilities.getSubElement(parametersElement, "AlarmThresholds")) == null) {
				GuiError errorCode = new GuiError(106);
				fireEvent(new ArchiverEvent(this,
				9517, errorCode));
				return errorCode;
			}

			Integer.parseInt((thElement.getAttribute("Number")));
			boolean thresholdEnable = ((thElement.getAttribute("AllEnabled")).equals("True")); 

			// The editing flag brackets the setTrapConfig calls, and applyTrapConfig sends them
			// all together afterwards.
			fibreswitch.setEditingTrapConfig(true);
			fibreswitch.setTrapsEnabled(thresholdEnable);

			for (Node node = thElement.getFirstChild(); node != null; node = node.getNextSibling() )
			{
				if (node.getNodeName().equals("AlarmThreshold"))
				{
					Element alarmEle = (Element)node;
					// Each threshold is addressed by its Number attribute, not by its position
					// among the children.
					int threshold = Integer.parseInt(alarmEle.getAttribute("Number"));
					boolean b = DeviceUtilities.getData(alarmEle, "Enabled").equals("True");

					fibreswitch.setTrapConfig(threshold, 
						Integer.parseInt(DeviceUtilities.getData(alarmEle, "Rising")),
						Integer.parseInt(DeviceUtilities.getData(alarmEle, "Falling")),
						Integer.parseInt(DeviceUtilities.getData(alarmEle, "SampleInterval")),
						b);
				}
			}
			fibreswitch.setEditingTrapConfig(false);

			synchronized(this) {
				fibreswitch.applyTrapConfig(doActivate);
				ErrorType error = waitForEvent(275);

				fireEvent(new ArchiverEvent(this,
				9517, error));
				if (error != null) {
					return error;
				}
			}
		}	
		return null;
	}
	
	void cleanup( Sanbox2 fibreswitch) 
	{
		// The edit is cancelled before admin is released, so nothing left half-edited is
		// committed.
		if (editConfig) fibreswitch.cancelConfig();
		if (gotAdmin) fibreswitch.releaseAdmin();
	}

	/**
	 * Writes only the login, admin authority and expiration of each account; no restore method in
	 * this class reads this tag.
	 */
	public JElement getUserAccountInfoTag(Sanbox2 q) {
			
	
		JElement userTag = new JElement("UserAccountInfo");
			
		Vector accountVector = q.getUserAccountList();
			
		int m = accountVector.size();
		JElement userElement;
		for (int i=0; i < m; i++) {
			UserAccount acct = (UserAccount) accountVector.elementAt(i);
			userElement = new JElement("UserAccount");
			userElement.addContent(new JElement("Login", acct.getLogin()));
			userElement.addContent(new JElement("AdminAuthority", Boolean.toString(acct.getAdminAuthority())));
			userElement.addContent(new JElement("Expiration", Integer.toString(acct.getExpiration())));

			userTag.addContent(userElement);
		}
		return userTag;
	}

    
	/**
	 * Writes both auth orders as strings and every server with its flags, address, port, timing
	 * and SignPackets. Each secret is encrypted with the master password and SALT, and
	 * restoreRadiusServerInfo reverses that with the same two values.
	 */
	public JElement fillRadiusServerInfoTag(Sanbox2 fibreswitch, String masterPwd) {
		JElement radius = new JElement("RadiusServerInfo");
		// This configuration object exists
		RadiusServerInfo rsInfo = fibreswitch.getRadiusServerInfo();
		radius.addContent(new JElement("AuthOrder", 
			rsInfo.getAuthOrderStr(rsInfo.getAuthOrder())));

		radius.addContent(new JElement("UserAuthOrder", 
			rsInfo.getAuthOrderStr(rsInfo.getUserAuthOrder())));		

		JElement serverElement;
		int nServers = rsInfo.getNumberOfServers();

		for (int i = 0; i < nServers; i++) {	
			RadiusServer rs = rsInfo.getServer(i);
			serverElement = new JElement("RadiusServer");
				
			serverElement.addContent(new JElement("DeviceAuthServer", (rs.getDeviceAuthServer() ? "True" : "False") ));
			serverElement.addContent(new JElement("UserAuthServer", (rs.getUserAuthServer() ? "True" : "False") ));
			serverElement.addContent(new JElement("AccountingServer", (rs.getAccountingServer() ? "True" : "False") ));		
			serverElement.addContent(new JElement("IpAddress", rs.getIpAddress() ));
			serverElement.addContent(new JElement("UdpPort", Integer.toString(rs.getUdpPort())));
			serverElement.addContent(new JElement("Timeout", Integer.toString(rs.getTimeout())));
			serverElement.addContent(new JElement("Retries", Integer.toString(rs.getRetries())));
			serverElement.addContent(new JElement("SignPackets", (rs.getSignPackets()? "True" : "False")));
			String psw = Md5Crypt.encrypt(masterPwd, rs.getSecret(), SALT);
			
			serverElement.addContent(new JElement("Secret", psw));
			
			radius.addContent(serverElement);
		}			
		return radius;
	}
	
	/**
	 * Writes each service as "True"/"False" under the tag names applyServicesInfo reads.
	 * CallHomeService is always written here, while restore reads it only when the switch has the
	 * call home feature.
	 */
	protected void getServicesInfo(Sanbox2 fibreswitch, JElement parameters)
	{
		// store the state of all services
		
		boolean b = fibreswitch.isEmbeddedGuiEnabled();
		parameters.addContent(new JElement("EmbeddedGuiService",  b ? "True" : "False" ));
		
		b = fibreswitch.isExternalGuiEnabled();
		parameters.addContent(new JElement("ExternalGuiService",  b ? "True" : "False" ));
		
		b = fibreswitch.isTelnetEnabled();
		parameters.addContent(new JElement("TelnetService",  b ? "True" : "False" ));
		
		b = fibreswitch.isSSHEnabled();
		parameters.addContent(new JElement("SSHService", b ? "True" : "False"));
		
		b = fibreswitch.isSSLEnabled();
		parameters.addContent(new JElement("SSLService", b ? "True" : "False"));
		
		b = fibreswitch.getSnmpInfo().isSnmpEnabled();
		parameters.addContent(new JElement("SNMPService", b ? "True" : "False"));
		
		
		b = fibreswitch.isNTPClientEnabled();
		parameters.addContent(new JElement("NTPService", b ? "True" : "False"));
		
		b = fibreswitch.isCIMEnabled();
		parameters.addContent(new JElement("CIMService", b ? "True" : "False"));
		
		b = fibreswitch.isFTPEnabled();
		parameters.addContent(new JElement("FTPService", b ? "True" : "False"));

		b = fibreswitch.isMgmtServerEnabled();
		parameters.addContent(new JElement("MgmtServerService", b ? "True" : "False"));

		b = fibreswitch.isCallHomeEnabled();
		parameters.addContent(new JElement("CallHomeService", b ? "True" : "False"));

	}
	
	
	/**
	 * Uses the same validity rule as fillZoningTag: the security database must exist, be read
	 * without error and be current with the switch, or IllegalArgumentException stops the archive.
	 * PortBinding goes inside ConfiguredSecurity, where restoreSecurity looks for it.
	 */
	public JElement fillSecurityTag(Sanbox2 fibreswitch, String masterPwd) {
		SecurityModel sDb = fibreswitch.getSecurityDb();
        if( sDb == null || sDb.getErrorReading() || !sDb.getCurrentWithSwitch() ) {
			throw new IllegalArgumentException();
        }
        
		JElement root = new JElement("Security");
		// fill configuration section
		JElement configured = new JElement("ConfiguredSecurity");				

		// fill with global security info
		configured.addContent(SecurityFile.getSecurityConfigTag(sDb, masterPwd));

		if (fibreswitch.getFeatureSet().getPortBindingFeature()) {
			// add port binding to security
			configured.addContent(getPortBindingTag(fibreswitch));
		}
		
		root.addContent(configured);
		
        return root;
	}

	/**
	 * Writes every port with its Number, its BindingEnabled flag and one member element per bound
	 * WWN, the shape restoreSecurity parses.
	 */
	public JElement getPortBindingTag(Sanbox2 fibreswitch) {
		JElement portsBinding = new JElement("PortBinding");
		for (FCPort p = fibreswitch.getFirstPort(); p != null; p = fibreswitch.getNextPort(p)) {
			JElement portElement = new JElement("Port");
			portElement.setAttribute("Number", new Integer(p.getPortNumber()).toString());
			portElement.setAttribute("BindingEnabled", Boolean.toString(p.isPortBindingEnabled()));
					
			List bindingList = p.getPortBindingList();
									
			for (Iterator it = bindingList.iterator(); it.hasNext();) {
				JElement memberElement = new JElement("member");
				WorldWideName currentWWN = (WorldWideName) it.next();
				memberElement.setAttribute("wwn", currentWWN.toString());
				portElement.addContent(memberElement);
			}
			portsBinding.addContent(portElement);
		}
		return portsBinding;
	}


	// applies the zoning config, then waits until the switch stops reporting
	// zoning downloads or the watchdog times out

	public ErrorType applyZoningConfigAndWait(Sanbox2 fibreswitch, ZoningConfig zoningConfig)
	{
		// Always applies with activation, waits for 278, then counts 434 events until the count
		// reaches MIN_NONE_PINGS. An event whose value is not 1 resets the count to 0 before the
		// increment. Trace: values 0, 0, 1 give counts 1, 1, 2, so the loop ends on the first 1
		// that follows an earlier event. The 20-second watchdog sets stopWaiting, after which the
		// value is no longer read.
		fibreswitch.applyZoningConfig(zoningConfig, true);

		ErrorType errorCode = waitForEvent(278);
		if (errorCode != null) return errorCode;

		// The switch and counters are set before the timer starts so WatchdogTask finds them ready
		// when it fires.
		theSwitch = fibreswitch;
		nonePings = 0;
		stopWaiting = false;
		watchdog = new java.util.Timer();    // Launch watchdog
		watchdog.schedule( new WatchdogTask(), WAIT_FOR_CALM_TIMEOUT );

		nonePings = 0;
		while (! (nonePings >= MIN_NONE_PINGS)) {

			// An error or a cancelled wait stops the loop, and the watchdog is cancelled before
			// returning.
			errorCode = waitForEvent(434);
			if (errorCode != null) {
				watchdog.cancel();
				return errorCode;
			}

			// restart the count while the switch still reports a zoning download
			if (!stopWaiting && 
			   ((Integer)eventReceived.getValue()).intValue() != 1) {

				nonePings = 0;
			}
			nonePings++;		// count the pings without errors
		}

		// Cancelling the Timer also ends its background thread, whether or not the task already
		// ran.
		watchdog.cancel();  // cancel if not already fired. No nasty timers left behind
		return errorCode;
	}

	    // Watchdog that ends the wait for the zoning status to calm down
    class WatchdogTask extends TimerTask
    { // RUN fires unless task properly cancelled
        /**
         * Runs once on the Timer thread after the timeout. receiveEvent keeps its 434 event only
         * if a wait for 434 is pending; otherwise the event is dropped.
         */
        public void run() {
            stopWaiting = true;

            // Notify any other pending resources that wait timed out
            ChassisEvent cev = new ChassisEvent(theSwitch, 
			 		434 , null, false);

            receiveEvent(cev);
        }
    }

}
