/*
 * Saves a Sanbox chassis's parameters, name server, ports, statistics and zoning into an XML tree,
 * and writes such an archive back onto a switch. archiveSwitch builds a Sanbox element from
 * getChassisTag, getNameServerTag, getPortConfigTag, getStatsTag and fillZoningTag, using the tag
 * names the restore methods later read. restoreSwitch checks the document, drains the chassis
 * message queues and locks the address. It then runs zoning, security, port, switch, RADIUS and
 * network stages in that order. Each stage is bracketed by start and done ArchiverEvents and
 * preceded by an isRestoring check, so cancelRestore stops it between stages. Chassis commands are
 * asynchronous: a stage issues an apply call inside synchronized(this), and waitForEvent blocks on
 * this monitor until receiveEvent delivers the matching event type.
 */
package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.RadiusServerInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEventListener;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.zoning.ZoneFileParser;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.device.fcfabric.zoning.ZoningFile;
import com.rennemex.device.fcfabric.zoning.ZoningFileException;
import com.rennemex.util.JDocument;
import com.rennemex.util.JElement;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Subclasses supply the chassis-specific pieces: notification muting, port and switch config
 * application and switch-specific parameters. For Sanbox2Archiver they also supply security and
 * RADIUS handling, which this class reaches by casting this.
 */
public abstract class SanboxChassisArchiver implements ChassisEventListener

{
	/**
	 * Set at the start of a restore and cleared by cancelRestore or doneRestoring. restoreSwitch
	 * polls it between stages, so clearing it stops a restore at the next stage boundary, not in
	 * the middle of a command.
	 */
	boolean isRestoring = false;
	/**
	 * Event handed from receiveEvent to the thread blocked in waitForEvent. A null value after a
	 * wake-up means no matching event arrived, which waitAndCheckForCancel reports as
	 * cancellation.
	 */
	ChassisEvent eventReceived = null;
	/**
	 * Chassis event type that waitForEvent is blocked on, or -1 when none. receiveEvent resets it
	 * to -1 on a match, so a second event of the same type is ignored.
	 */
	int eventWatingFor = -1;
	/**
	 * ArchiverEventListener objects that fireEvent notifies synchronously; addListener keeps the
	 * list free of duplicates.
	 */
	Vector listeners = new Vector();

	/**
	 * restore all target properties
	 * @param sc the chassis to restore
	 * @param archiveDoc the source for the archive
	 * @param zsParser a class that parses the binary zoning file
	 * @throws IOException when parsing errors occur.
	 */
	public void restoreSwitch(
			SanboxChassis sc,
			Document archiveDoc,
			String secret,
			ZoneFileParser zsParser,
			String zoneSetName
		) throws IOException {

		// Restores every area, but security and RADIUS only when the target is a Sanbox2. Those
		// two stages also cast this to Sanbox2Archiver, so a Sanbox2 must be paired with that
		// archiver.
		restoreSwitch(
			sc,						// SanboxChassis sc
			archiveDoc,				// Document archiveDoc,
			true,					// boolean applyIpInfo,
			true,					// boolean applyDomainId,
			true,					// boolean applyPortConfig,
			true,					// boolean applyNetworkParms,
			true,					// boolean applySwitchParms,
			true,					// boolean applyZoning,
			zsParser,				// ZoneFileParser,
			(sc instanceof Sanbox2),// boolean applySecurity,
			(sc instanceof Sanbox2),// boolean applyRadius,
			secret,					// String secret,
			zoneSetName				// String zoneSetName
		);

	}

	public boolean isRestoring(){
		return isRestoring;
	}

	public void cancelRestore(){
		// Clearing the flag and notifying under the monitor wakes any waitForEvent in progress,
		// which then returns GuiError 100. The restore then stops at its next isRestoring check.
		synchronized(this){
			isRestoring = false;
			notifyAll();
		}
	}


	/**
	 * Restore target properties
	 */
	public void restoreSwitch(
			SanboxChassis sc,
			Document archiveDoc,
			boolean applyIpInfo,
			boolean applyDomainId,
			boolean applyPortConfig,
			boolean applyNetworkParms,
			boolean applySwitchParms,
			boolean applyZoning,
			ZoneFileParser zsParser,
			boolean applySecurity,
			boolean applyRadius,
			String secret,
			String zoneSetName
		) throws IOException
	{
		// Delegates with activate set to true.
		restoreSwitch(
			sc,						// SanboxChassis sc
			archiveDoc,				// Document archiveDoc,
			applyIpInfo,			// boolean applyIpInfo,
			applyDomainId,			// boolean applyDomainId,
			applyPortConfig,		// boolean applyPortConfig,
			applyNetworkParms,		// boolean applyNetworkParms,
			applySwitchParms,		// boolean applySwitchParms,
			applyZoning,			// boolean applyZoning,
			zsParser,				// ZoneFileParser,
			applySecurity,			// boolean applySecurity,
			applyRadius,			// boolean applyRadius,
			secret,					// String secret,
			zoneSetName,			// String zoneSetName
			true 					// boolean activate
		);

	}

	/**
	 * Restore target properties
	 * check for isRestoring and fire done events
	 */
	public void restoreSwitch(
			SanboxChassis sc,
			Document archiveDoc,
			boolean applyIpInfo,
			boolean applyDomainId,
			boolean applyPortConfig,
			boolean applyNetworkParms,
			boolean applySwitchParms,
			boolean applyZoning,
			ZoneFileParser zsParser,
			boolean applySecurity,
			boolean applyRadius,
			String secret,
			String zoneSetName,
			boolean activate
		) throws IOException
	{
		// Set before any check so that the cancel checks below see a running restore;
		// doneRestoring clears it again.
		isRestoring = true;
		// Becomes 1 when any stage reports an ErrorType. Only the final doneRestoring call turns
		// it into the success flag, so a stage error lets later stages run but marks the whole
		// restore failed.
		int errorFlag = 0;

		// Registers for chassis events before any command is sent, so receiveEvent can release
		// waitForEvent; doneRestoring removes the listener.
		sc.addChassisEventListener(this);
		Fabric f = null;
		// Polling of the owning fabric, if there is one, is paused for the whole restore and
		// resumed by doneRestoring through f. A null fabric leaves f null and polling untouched.
		Fabric target = FabricList.getFabric(sc);
		if (target != null){
			target.disablePolling();
			f = target;
		}



		// Chassis not reached by IP address are rejected before notifications are muted.
		// doneRestoring still runs, to undo the listener and polling changes.
		if (!sc.getDiscoveredByIpAddress())
		{
			doneRestoring(f, sc, false);
			throw new IOException ("Can't restore in-band");
		}
		// Muting starts here and ends in doneRestoring via setIgnoreNotifcations(sc, false).
		setIgnoreNotifcations(sc, true);







		// The archive must have Ports and Parameters under its root element, the same layout
		// archiveSwitch writes and getChassisType checks.
		Element root = archiveDoc.getDocumentElement();

		if (root == null)
		{
			doneRestoring(f, sc, false);
			throw new IOException("failed parsing <Sanbox> tag");
		}

		Element portsNode = DeviceUtilities.getSubElement(root, "Ports");
		if (portsNode == null)
		{
			doneRestoring(f, sc, false);
			throw new IOException("failed parsing <Ports> tag");
		}

		Element paramsNode = DeviceUtilities.getSubElement(root, "Parameters");
		if (paramsNode == null)
		{
			doneRestoring(f, sc, false);
			throw new IOException("failed parsing <Parameters> tag");
		}

		// Reads ChassisType from Parameters and compares it with the target chassis; the default
		// canRestoreChassisType passes only an exact match.
		if (canRestoreChassisType(sc, getChassisType(archiveDoc)) == false){
			doneRestoring(f, sc, false);
			throw new IOException("Archive file is for a different chassis type.");
			}



		//Make sure there are no pending ePort zone actions and wait for all commands to be sent,
		//and all responses received.
		int count = 0;
		// first wait for messages in the send queue to go to zero
		sc.cancelEPortZoningLoad();
		// Wait slice in milliseconds for each drain pass below. With the pass limit of 30, queues
		// that never empty end the restore after 31 waits, roughly 31 s, as a failure that returns
		// without an exception.
		long timeout = 1000l;
		// Loops while either queue is non-empty. Each pass waits up to 1 s, or less if
		// notified on this monitor.
		while((sc.getComAgent().getMessagesInSendQueue() > 0) || (sc.getComAgent().getMessagesInResponseQueue() > 0)) {
			synchronized(this){

				try
				{
					// A notifyAll from cancelRestore can cut a slice short but does not end this
					// loop; only empty queues or the pass limit do.
					wait(timeout);
				}
				catch(InterruptedException ioe)
				{
				}
			}
			if(++count > 30)
			{
				doneRestoring(f, sc, false);
				// Returns without throwing, so the caller learns of the failure only through the
				// 9506 event carrying false.
				return;
			}
		}

		// lock the address for the duration of the restore
		sc.setFcAddressAndLock(0xFFFFFD);

		// This ePort zoning database object is filled from the archive by restoreZoning and then
		// searched for the zone set to activate.
		Zones eportZoningDB = sc.getEportZoningDb();



		//------------------Apply the zoning-----------------------------


		if (!isRestoring){
			// 9521 is fired at each cancel check that finds isRestoring cleared, and is always
			// followed by doneRestoring with false.
			fireEvent(
				new ArchiverEvent(
					this,
					9521,
					true
				)
			);
			doneRestoring(f, sc, false);
			return;
		}
		if(applyZoning == true) {

			// 9504 and 9505 bracket the zoning stage; the done event carries the stage's
			// ErrorType, which is null on success.
			fireEvent(
				new ArchiverEvent(
					this,
					9504,
					true
				)
			);
			ErrorType zoningError;
			try{
				// An IOException here comes from missing zoning or parameter tags. Other zoning
				// failures come back as an ErrorType, and the restore goes on after them.
				zoningError = restoreZoning(eportZoningDB, sc, root, zsParser, activate);
			} catch (IOException ioe){
				doneRestoring(f, sc, false);
				throw ioe;
			}
			fireEvent(
				new ArchiverEvent(
					this,
					9505,
					zoningError
				)
			);
			errorFlag |= (zoningError != null) ? 1 : 0;
			// now activate a zoneSet
			if (zoneSetName != null){
				// Activation runs only after zoning was applied and only for a named set; 9522 and
				// 9523 bracket it.
				fireEvent(
					new ArchiverEvent(
						this,
						9522,
						true
					)
				);
				ErrorType actionError = null;
				synchronized (this)
				{
					// The set is looked up by name in the database just loaded from the archive.
					// The apply and the wait for event 247 share one monitor hold, so receiveEvent
					// on another thread cannot take the completion event before waitForEvent
					// records what it awaits.
					sc.applyActivateZoneSet(eportZoningDB.findZoneSet(zoneSetName));
					actionError = waitForEvent(247);
				}
				// actionError is reported only in 9523; errorFlag is not changed by it.
				fireEvent(
					new ArchiverEvent(
						this,
						9523,
						actionError
					)
				);
			}
		}

		if (!isRestoring){
			fireEvent(
				new ArchiverEvent(
					this,
					9521,
					true
				)
			);
			doneRestoring(f, sc, false);
			return;
		}


		// first check security restore
		if (applySecurity && sc instanceof Sanbox2){
			// Security is restored only over an SSL connection; otherwise 9524 is fired and the
			// stage is skipped without touching errorFlag.
			if (sc.getComAgent().isSslConnection()){
				Sanbox2 sc2 = (Sanbox2)sc;
				SecurityModel model = sc2.getSecurityDb();
				fireEvent(
					new ArchiverEvent(
						this,
						9514,
						true
					)
				);
				try{
					// restoreSecurity belongs to Sanbox2Archiver, so this cast relies on the
					// Sanbox2 pairing described above.
					ErrorType err = ((Sanbox2Archiver) this).restoreSecurity(model, sc2, root, secret, activate);
					fireEvent(
						new ArchiverEvent(
							this,
							9515,
							err
						)
					);

					errorFlag |= (err != null) ? 1 : 0;
				} catch (IOException e){
					// On an IOException the done event still fires, carrying GuiError 109.
					// doneRestoring then runs the Sanbox2Archiver cleanup, and the exception is
					// rethrown.
					fireEvent(
						new ArchiverEvent(
							this,
							9515,
							new GuiError(109)
						)
					);
					errorFlag = 1;
					doneRestoring(f, sc, false);
					throw e;
				}

			}else{
				fireEvent(
					new ArchiverEvent(
						this,
						9524,
						true
					)
				);

			}
		}


		//--------------------Port Configuration--------------------------
		if (!isRestoring){
			fireEvent(
				new ArchiverEvent(
					this,
					9521,
					true
				)
			);
			doneRestoring(f, sc, false);
			return;
		}

		// An IOException from the port, switch, switch-specific, RADIUS or network stages lands in
		// the catch below. That catch ends the restore as failed and rethrows.
		try{
			if(applyPortConfig == true) {
				fireEvent(
					new ArchiverEvent(
						this,
						9500,
						true
					)
				);
				// Applies at most as many archived ports as the chassis has; see
				// restorePortParameters.
				ErrorType portParamError = restorePortParameters(sc, portsNode, activate);
				fireEvent(
					new ArchiverEvent(
						this,
						9501,
						portParamError
					)
				);
				errorFlag |= (portParamError != null) ? 1 : 0;
			}



			//-------------------Apply switch parameter---------------------------

			if (!isRestoring){
				fireEvent(
					new ArchiverEvent(
						this,
						9521,
						true
					)
				);
				doneRestoring(f, sc, false);
				return;
			}
			if(applySwitchParms == true) {

				fireEvent(
					new ArchiverEvent(
						this,
						9502,
						true
					)
				);
				// With applyDomainId false the chassis keeps its current configured domain ID,
				// while the other switch and per-port values still come from the archive.
				ErrorType swParamError = restoreParameters(sc, paramsNode, portsNode, applyDomainId, activate);
				errorFlag |= (swParamError != null) ? 1 : 0;

				fireEvent(
					new ArchiverEvent(
						this,
						9503,
						swParamError
					)
				);
				if (!isRestoring){
					fireEvent(
						new ArchiverEvent(
							this,
							9521,
							true
						)
					);
					doneRestoring(f, sc, false);
					return;
				}
				// Switch-specific parameters are restored only together with the switch
				// parameters. Their error fires no start or done events of its own; it only sets
				// errorFlag.
				ErrorType chassisSpecificError = restoreSwitchSpecificParameters(sc, root, activate);
				errorFlag |= (chassisSpecificError != null) ? 1 : 0;
			}

			if (!isRestoring){
				fireEvent(
					new ArchiverEvent(
						this,
						9521,
						true
					)
				);
				doneRestoring(f, sc, false);
				return;
			}

			if (applyRadius && sc instanceof Sanbox2){
				// As with security, RADIUS is restored only over SSL; otherwise 9525 is fired and
				// the stage is skipped.
				if (sc.getComAgent().isSslConnection()){
					Sanbox2Archiver sa2a = (Sanbox2Archiver)this;
					Sanbox2 sc2 = (Sanbox2)sc;
					RadiusServerInfo rm = sc2.getRadiusServerInfo();
					fireEvent(
						new ArchiverEvent(
							this,
							9519,
							true
						)
					);

					// The same secret passed to restoreSwitch is handed to the Sanbox2Archiver
					// RADIUS restore.
					ErrorType err = sa2a.restoreRadiusServerInfo(rm, sc2, root, secret, activate);
					fireEvent(
						new ArchiverEvent(
							this,
							9520,
							err
						)
					);
					errorFlag |= (err != null) ? 1 : 0;
				}else{
					fireEvent(
						new ArchiverEvent(
							this,
							9525,
							true
						)
					);
				}

			}
			if (!isRestoring){
				fireEvent(
					new ArchiverEvent(
						this,
						9521,
						true
					)
				);
				doneRestoring(f, sc, false);
				return;
			}
			// do this last


			//-------------------------Apply IP Info--------------------------


			if(applyNetworkParms == true) {
				fireEvent(
					new ArchiverEvent(
						this,
						9507,
						true
					)
				);
				// applyIpInfo only decides whether the archived IP address is written. The
				// gateway, mask, broadcast, ARP timeout, boot method and SNMP settings are applied
				// whenever this stage runs.
				ErrorType ipInfoError = restoreNetworkParameters(sc, paramsNode, applyIpInfo, activate);
				errorFlag |= (ipInfoError != null) ? 1 : 0;
				fireEvent(
					new ArchiverEvent(
						this,
						9508,
						ipInfoError
					)
				);

			}


		}
		catch (IOException ioe)
		{
			doneRestoring(f, sc, false);
			throw ioe;
		}

		if (!isRestoring){
			fireEvent(
				new ArchiverEvent(
					this,
					9521,
					true
				)
			);
			doneRestoring(f, sc, false);
			return;
		}


		// Success requires a null ErrorType from every stage that ran; the cancelled and failed
		// paths above have already reported false.
		doneRestoring(f, sc, errorFlag == 0);
	}


	/**
	 * Ends a restore from outside its stages. It repeats restoreSwitch's listener and polling
	 * setup so that doneRestoring's teardown stays balanced. That teardown removes the listener,
	 * re-enables polling, unlocks the address and, for Sanbox2Archiver, runs cleanup. It then
	 * reports cancellation with 9521 and failure with 9506.
	 */
	public void cancelRestoreDuringCommit(SanboxChassis sc){
		sc.addChassisEventListener(this);
		Fabric f = null;
		Fabric target = FabricList.getFabric(sc);
		if (target != null){
			target.disablePolling();
			f = target;
		}
		fireEvent(
			new ArchiverEvent(
				this,
				9521,
				true
			)
		);
		doneRestoring(f, sc, false);
	}



	/**
	 * Find the chassis type in the archive
	 *
	 */
	public int getChassisType(Document archiveDoc) throws IOException {

		// Checks the same root, Ports and Parameters layout as restoreSwitch.
		Element node = archiveDoc.getDocumentElement();

		if (node == null) throw new IOException("failed parsing <Sanbox> tag");


		Element portsNode = DeviceUtilities.getSubElement(node, "Ports");
		if (portsNode == null) throw new IOException("failed parsing <Ports> tag");


		Element paramsNode = DeviceUtilities.getSubElement(node, "Parameters");
		if (paramsNode == null) throw new IOException("failed parsing <Parameters> tag");


		node = paramsNode;

		String s = DeviceUtilities.getData(node, "ChassisType");
		// ChassisType is the integer written by getChassisTag; non-numeric text throws
		// NumberFormatException, which is not an IOException.
		return Integer.parseInt(s);
	}


	/* utility methods to restore properties */

	private void doneRestoring(Object f, SanboxChassis sc, boolean success){
		// On failure a Sanbox2Archiver first gets to undo partial changes through cleanup, before
		// the address lock and notification muting are lifted.
		if (!success && this instanceof Sanbox2Archiver){
			((Sanbox2Archiver)this).cleanup((Sanbox2)sc);
		}
		// Cleared before the chassis is refreshed, so isRestoring() already reports false to code
		// run during updateAll and to the 9506 listeners.
		isRestoring = false;
		// Releases the lock taken with setFcAddressAndLock before the restore stages.
		sc.unlockAddress();
		setIgnoreNotifcations(sc, false);


		// update all devices to trigger events
		sc.updateAll();

		//Enable polling
		if (f!= null){
			// f is typed as Object, so only a Fabric instance gets polling re-enabled.
			if(f instanceof Fabric){
				Fabric fab = (Fabric)f;
				if (fab != null) fab.enablePolling();
			}
		}

		// The listener is removed before 9506 fires, so chassis events caused by listeners
		// reacting to the done event no longer reach receiveEvent.
		sc.removeChassisEventListener(this);
		fireEvent(
				new ArchiverEvent(
					this,
					9506,
					success
				)
			);


	}


	/**
	 * Restore port params from the given node.
	 */
	private ErrorType restorePortParameters(SanboxChassis sc, Element portsNode) throws IOException {
		// Delegates with activate set to true.
		return restorePortParameters(sc, portsNode, true);
	}

	private ErrorType restorePortParameters(
		SanboxChassis sc, Element portsNode, boolean activate)
		throws IOException
	{

		// The archived port count comes from the number attribute of the Ports element. For
		// example, an archive with number="16" restored onto an 8-port chassis applies only 8
		// ports.
		int count = Integer.parseInt(portsNode.getAttribute("number"));
		// never apply more ports than the chassis has
		if(sc.getPortCount() < count) {
			count = sc.getPortCount();
		}
		//Walk through the ports element and apply each one.
		return applyPortInfo(sc, portsNode, count, activate);
	}


	/**
	 * Called with true before the restore work begins and with false from doneRestoring.
	 */
	public abstract void setIgnoreNotifcations(SanboxChassis sc, boolean ignore);

	public abstract ErrorType restoreSwitchSpecificParameters(SanboxChassis sc, Element root) throws IOException;
	public abstract ErrorType restoreSwitchSpecificParameters(SanboxChassis sc, Element root, boolean activate) throws IOException;
	public abstract ErrorType applyPortInfo(SanboxChassis sc, Element portsNode, int count) throws IOException;
	/**
	 * count has already been capped at the chassis port count by restorePortParameters.
	 */
	public abstract ErrorType applyPortInfo(SanboxChassis sc, Element portsNode, int count, boolean activate) throws IOException;

	/**
	 * Accepts only an exact type match; the method is public and non-final, so a subclass can
	 * widen the rule.
	 */
	public boolean canRestoreChassisType(SanboxChassis sc, int currentChassisType){
		if (sc.getChassisType() == currentChassisType ) return true;
		return false;
	}



	public ErrorType restoreNetworkParameters(SanboxChassis sc, Element paramsNode, boolean applyIpInfo) throws IOException
	{
		// Delegates with activate set to true.
		return restoreNetworkParameters(sc, paramsNode, applyIpInfo, true);
	}

	/**
	 * Restore the IP and SNMP settings from the parameters node.
	 */
	public ErrorType restoreNetworkParameters(SanboxChassis sc, Element paramsNode, boolean applyIpInfo, boolean activate) throws IOException
	{


		String s;

			// Edits the IPInfo object obtained from the chassis and passes it to
			// applyNetworkParameters. Non-numeric values make parseInt throw
			// NumberFormatException.
			IPInfo ipInfo = sc.getIpInfo();

			// The address tag is read even when applyIpInfo is false, but it is used only when
			// applyIpInfo is true.
			s = DeviceUtilities.getData(paramsNode, "ipAddress");
			if (applyIpInfo) {
				// InetAddress.getByName accepts a literal address or a host name. An unresolvable
				// name throws UnknownHostException, an IOException, which restoreSwitch's catch
				// turns into a failed restore.
				ipInfo.setIpAddress(InetAddress.getByName(s));
			}

			s = DeviceUtilities.getData(paramsNode, "ipGateway");
			ipInfo.setGateway(InetAddress.getByName(s));

			s = DeviceUtilities.getData(paramsNode, "arpTimeout");
			ipInfo.setArpTimeout(Integer.parseInt(s));

			s = DeviceUtilities.getData(paramsNode, "ipMask");
			ipInfo.setNetMask(Integer.parseInt(s));


			s = DeviceUtilities.getData(paramsNode, "ipBroadcast");
			ipInfo.setBroadcast(Integer.parseInt(s));

			s = DeviceUtilities.getData(paramsNode, "bootMethod");
			ipInfo.setIpBootProcess(Integer.parseInt(s));

			SnmpInfo snmpInfo = sc.getSnmpInfo();


			// With no SNMP data on the chassis, a fresh SnmpInfo is filled instead, so the fields
			// below are always set on some object.
			if (snmpInfo == null) snmpInfo = new SnmpInfo();

			// snmpEnable is optional: any failure reading it leaves the enabled flag as it was.
			// Present text other than exactly "True" disables SNMP.
			try
			{
				s = DeviceUtilities.getData(paramsNode, "snmpEnable");
			}catch(Exception e){
				s = null;
			}

			if (s != null) {
				if (s.equals("True")) {
					snmpInfo.setSnmpEnabled(true);
				}else{
					snmpInfo.setSnmpEnabled(false);
				}
			}

			// The chassis name that getChassisTag writes under Name is restored here as the SNMP
			// name.
			s = DeviceUtilities.getData(paramsNode, "Name");
			snmpInfo.setName(s);

			s = DeviceUtilities.getData(paramsNode, "snmpContact");
			snmpInfo.setContact(s);

			s = DeviceUtilities.getData(paramsNode, "snmpLocation");
			snmpInfo.setLocation(s);

			s = DeviceUtilities.getData(paramsNode, "snmpAuthTrap");
			// snmpAuthTrap is parsed as a long, matching the Long.toString used in getChassisTag.
			long l = Long.parseLong(s);
			snmpInfo.setDoAuthTrap(l);
			// snmpProxyEnable is optional in the same way as snmpEnable.
			try
			{
				s = DeviceUtilities.getData(paramsNode, "snmpProxyEnable");

			}catch(Exception e){
				s = null;
			}
			if (s != null) {
				if (s.equals("True")) {
					snmpInfo.setProxyEnabled(true);
				}else{
					snmpInfo.setProxyEnabled(false);
				}
			}

			return applyNetworkParameters(sc, snmpInfo, ipInfo, paramsNode, activate);

	}

	public ErrorType applyNetworkParameters(SanboxChassis sc, SnmpInfo snmpInfo, IPInfo ipInfo, Element paramsNode) throws IOException
	{
		return applyNetworkParameters(sc, snmpInfo, ipInfo, paramsNode, true);
	}


	public ErrorType applyNetworkParameters(SanboxChassis sc, SnmpInfo snmpInfo, IPInfo ipInfo, Element paramsNode, boolean activate) throws IOException
	{
		ErrorType errorType = null;

		// Both applies and their waits share one monitor hold: SNMP goes first (event 214), then
		// IP (event 202).
		synchronized(this){
			sc.applySnmpInfo(snmpInfo, activate);
			errorType = waitForEvent(214);

			// IP is applied even when the SNMP step reported an error.
			sc.applyIpInfo(ipInfo, activate);
			ErrorType err = waitForEvent(202);
			// The SNMP error wins when both steps fail; the IP error is returned only when SNMP
			// succeeded.
			if(errorType == null){
				errorType = err;
			}
		}
		return errorType;
	}


	private ErrorType restoreParameters(SanboxChassis sc, Element paramsNode, Element portsNode, boolean applyDomainId) throws IOException
	{
		// Delegates with activate set to true.
		return restoreParameters(sc, paramsNode, portsNode, applyDomainId, true);
	}

	/**
	 * Restore the switch and per-port settings from the archive.
	 */
	private ErrorType restoreParameters(
		SanboxChassis sc,
		Element paramsNode,
		Element portsNode,
		boolean applyDomainId,
		boolean activate
	) throws IOException
	{

		Node node;
		String t;
		int stageType;


			// ConfiguredDomainId is read even when applyDomainId is false, in which case it is
			// then ignored.
			t = DeviceUtilities.getData(paramsNode, "ConfiguredDomainId");

			int domainId;
			if (applyDomainId){
				domainId = Integer.parseInt(t);
			} else {
				domainId = sc.getConfiguredDomainId();
			}


			int domainIdLock;

			// A missing or unparsable DomainIdLock falls back to 1.
			try
			{
				t = DeviceUtilities.getData(paramsNode, "DomainIdLock");
				domainIdLock = Integer.parseInt(t);
			} catch (Exception e)
			{
				domainIdLock = 1;
			}

			int chassisAdminMode;

			t = DeviceUtilities.getData(paramsNode, "AdminState");
			chassisAdminMode = Integer.parseInt(t);


			int mfsTimeout;
			t = DeviceUtilities.getData(paramsNode, "MfsTimeout");
			mfsTimeout = Integer.parseInt(t);


			int[] portAdminMode;
			int[] portMfsMode;
			int[] portAlDisabled;
			int[] portType;

			// Number of Port entries the archive claims; slots at or past this index are never
			// read from the XML.
			int portsInElement = Integer.parseInt(portsNode.getAttribute("number"));

			// Arrays are sized by the chassis, not the archive, and indexed in chassis port order
			// from getFirstPort and getNextPort.
			portAdminMode = new int[sc.getPortCount()];
			portMfsMode = new int[sc.getPortCount()];
			portAlDisabled = new int[sc.getPortCount()];
			portType = new int[sc.getPortCount()];


			//
			// copy the old value in so that this port won't get changed
			// if it is not updated in a later step
			//
			int i = 0;
			// The walk pairs the i-th child node of Ports with the i-th chassis port. Every child,
			// including non-Port nodes such as whitespace text, consumes one index and leaves that
			// port at its current values.
			node = portsNode.getFirstChild();
			// for each one of the elements that we got back
			for(FCPort port = sc.getFirstPort(); node != null && port != null; port = sc.getNextPort(port)) {

				// Current values are copied first. The PortStates values then overwrite those from
				// the port's own getters, so the PortStates view is what remains for ports the
				// archive does not cover.
				portAdminMode[i] = port.getAdminState();
				portMfsMode[i] = port.getMfsMode();
				portAlDisabled[i] = port.getAlDisabled();
				PortStates states = port.getPortStates();
				portType[i] = states.getConfigPortType();
				portAdminMode[i] = states.getActiveAdminState();
				portMfsMode[i] = states.getMfsMode();
				portAlDisabled[i] = states.getAlDisabled();
				portType[i] = states.getPortType();

				// Once i reaches portsInElement, node stops advancing and the loop carries current
				// values to the last chassis port. When the child list runs out first, later slots
				// keep Java's default 0. For example, number="8" with eight Port children and no
				// text nodes on a 16-port chassis leaves slots 8 to 15 at 0.
				if (i < portsInElement) {

					if (node.getNodeName().equals("Port"))
					{

						Element pNode = (Element)node;


						// get the administrative state of the port
						t = DeviceUtilities.getData(pNode, "AdminState");
						portAdminMode[i] = Integer.parseInt(t);

						// get the fabric management mode of the port
						t = DeviceUtilities.getData(pNode, "MfsMode");
						portMfsMode[i] = Integer.parseInt(t);

						t = DeviceUtilities.getData(pNode, "ALDisabled");
						portAlDisabled[i] = Integer.parseInt(t);

						t = DeviceUtilities.getData(pNode, "PortType");
						portType[i] = Integer.parseInt(t);
					}
					node = node.getNextSibling();
				}

				i++;
			}




		// Ratov and Edtov come from the values getChassisTag wrote via getRaTimeout and
		// getEdTimeout.
		t = DeviceUtilities.getData(paramsNode, "Ratov");
		int ratov = Integer.parseInt(t);

		t = DeviceUtilities.getData(paramsNode, "Edtov");
		int edtov = Integer.parseInt(t);




		// The stage type is not in the archive; the chassis's current value is passed through.
		stageType = sc.getStageType();





		//Apply the settings on the chassis.
		return applySwitchConfig(
			sc,
			domainId,
			domainIdLock,
			stageType,
			chassisAdminMode, mfsTimeout,
			portAdminMode,
			portMfsMode,
			portAlDisabled,
			portType,
			ratov,
			edtov,
			portsNode,
			paramsNode,
			activate
		);


	}

	/**
	 * Receives per-port arrays indexed in chassis port order, each of length getPortCount().
	 */
	abstract ErrorType applySwitchConfig(
		SanboxChassis sc,
		int domainId,
		int domainIdLock,
		int stageType,
		int chassisAdminMode,
		int mfsTimeout,
		int portAdminMode[],
		int portMfsMode[],
		int portAlDisabled[],
		int portType[],
		int ratov,
		int edtov,
		Element portsNode,
		Element paramsNode
	) throws IOException;

	abstract ErrorType applySwitchConfig(
		SanboxChassis sc,
		int domainId,
		int domainIdLock,
		int stageType,
		int chassisAdminMode,
		int mfsTimeout,
		int portAdminMode[],
		int portMfsMode[],
		int portAlDisabled[],
		int portType[],
		int ratov,
		int edtov,
		Element portsNode,
		Element paramsNode,
		boolean activate
	) throws IOException;








	/**
	 * Waits for the given event type from the chassis.
	 * Returns an error when the wait was cancelled or interrupted.
	 */
	ErrorType waitForEvent(int event){
		// Reset before waiting, so a stale event from an earlier wait cannot be returned.
		eventReceived = null;
		eventWatingFor = event;
		// Callers in this class hold this object's monitor around the apply call and this wait;
		// wait() inside releases the monitor so receiveEvent can run.
		boolean keepWaiting = waitAndCheckForCancel();

		if (!keepWaiting){
			return new GuiError(
				100
			);
		}
		// Returns the delivered event's ErrorType unchanged; callers treat null as success.
		return eventReceived.getErrorType();
	}


	public void receiveEvent(ChassisEvent event) {
		synchronized(this)
		{
			// Only the awaited event type is taken. Every other event is dropped, and so is any
			// event while nothing is awaited (-1).
			if (eventWatingFor == event.getEventType() ) {
				eventWatingFor = -1;
				eventReceived = event;
				notifyAll();
			}
		}
	}



	/**
	 * get the zone set names in a zone file
	 */
	public Vector getZoneSetNames(Document archiveDoc)throws IOException {
		// Follows the Zoning, ConfiguredZoning, ZoningConfiguration path that restoreZoning also
		// reads; each missing level throws an IOException.
		Element root = archiveDoc.getDocumentElement();

		if (root == null) {
			throw new IOException( "failed parsing <Sanbox> tag");
		}
		Element zoningNode = DeviceUtilities.getSubElement(root, "Zoning");
		if(zoningNode == null) {
			throw new IOException( "failed parsing <ConfiguredZoning> tag");
		}
		Element configZoningNode = DeviceUtilities.getSubElement(zoningNode, "ConfiguredZoning");
		if(configZoningNode == null) {
			throw new IOException( "failed parsing <ConfiguredZoning> tag");
		}
		Element setsRoot = DeviceUtilities.getSubElement(configZoningNode, "ZoningConfiguration");
		if(setsRoot == null) {
			throw new IOException( "failed parsing <ConfiguredZoning> tag");
		}
		return ZoningFile.getZoneSetNames(setsRoot);
	}



	/**
	 *
	 * Gets zone info from the archive and applies it to the
	 * given chassis's ePort zoning database.
	 */
	private ErrorType restoreZoning(
		Zones db,
		SanboxChassis sc,
		Element root,
		ZoneFileParser zsParser )throws IOException
	{
		// Delegates with activate set to true.
		return restoreZoning(db, sc, root, zsParser, true);
	}


	private ErrorType restoreZoning(
		Zones db,
		SanboxChassis sc,
		Element root,
		ZoneFileParser zsParser,
		boolean activate
	) throws IOException
	{
		Element zoningNode = DeviceUtilities.getSubElement(root, "Zoning");
		if(zoningNode == null) {
			throw new IOException( "failed parsing <ConfiguredZoning> tag");
		}
		Element configZoningNode = DeviceUtilities.getSubElement(zoningNode, "ConfiguredZoning");
		if(configZoningNode == null) {
			throw new IOException( "failed parsing <ConfiguredZoning> tag");
		}
		Element setsRoot = DeviceUtilities.getSubElement(configZoningNode, "ZoningConfiguration");
		if(setsRoot == null) {
			throw new IOException( "failed parsing <ConfiguredZoning> tag");
		}
		// Parameters is required as well, since the zoning configuration flags are read from it.
		Element paramsNode = DeviceUtilities.getSubElement(root, "Parameters");
		if (paramsNode == null) {
			throw new IOException( "failed parsing <Parameters> tag");
		}

		try{
			// Loads the archived zone sets into db. A malformed zoning section is returned as
			// GuiError 106 instead of being thrown, so restoreSwitch records it and goes on.
			ZoningFile.parseZoningConfigTag(setsRoot, db, zsParser);
		} catch (ZoningFileException zfe){
			return new GuiError(106);
		}
		// Captured before the switch is taken offline, so the original admin state can be put back
		// when activate is false.
		int adminMode = sc.getAdminMode();


		ErrorType errorType = null;
		synchronized(this){

			// Each apply and its event wait run in sequence under the monitor. The first step
			// reporting an error returns at once and skips the rest, including the admin-state
			// restore below.
			sc.applyEPortZoning(db);
			errorType = waitForEvent(242);
			if (errorType != null) return errorType;

			ZoningConfig zc = sc.getZoningConfig();


			// AutoSave, DefaultVisibility and MergeMode are read without a fallback, so an
			// IOException from getData goes out to restoreSwitch. The last three flags are
			// optional.
			String autoSave = DeviceUtilities.getData(paramsNode, "zoningConfigAutoSave");
			zc.setAutoSave(autoSave.equals("True"));

			String defVis = DeviceUtilities.getData(paramsNode, "zoningConfigDefaultVisibility");
			// Only the text None selects 1; Exchange and any unknown text select 0.
			if(defVis.equals("Exchange")) {
				zc.setDefaultVisibility(0);
			}else if(defVis.equals("None")) {
				zc.setDefaultVisibility(1);
			}else {
				zc.setDefaultVisibility(0);
			}



			String mergeMode;
			mergeMode = DeviceUtilities.getData(paramsNode, "zoningConfigMergeMode");
			// Maps the merge-mode text back to a number: any of these three strings gives 1,
			// Interop_2 Compliant gives 2, and anything else gives 0.
			if (mergeMode.equals("Brocade") || mergeMode.equals("Non-FC-SW-2 Compliant") || mergeMode.equals("Interop_1 Compliant")){
				zc.setMergeMode(1);


			} else if(mergeMode.equals("Interop_2 Compliant")) {
				zc.setMergeMode(2);
			} else {
				zc.setMergeMode(0);
			}
			// An optional flag whose read throws IOException keeps the config's current value.
			try{
				String legacyAddressMode = DeviceUtilities.getData(paramsNode, "zoningConfigLegacyAddressFormat");
				zc.setNonSw2Legacy(legacyAddressMode.equals("True"));
			} catch (IOException ex){
			}
			try{
				String discardInactive = DeviceUtilities.getData(paramsNode, "zoningConfigDiscardInactive");
				zc.setDiscardInactive(discardInactive.equals("True") ? 1 : 0);
			} catch (IOException ex){
			}
			try{
				String defaultZone = DeviceUtilities.getData(paramsNode, "zoningConfigDefaultZone");
				zc.setDefaultZone(defaultZone.equals("True") ? 1 : 0);
			} catch (IOException ex){
			}


			// take the switch offline while the zoning config is applied
			if (sc instanceof Sanbox2){
				/* First, disable */
				((Sanbox2)sc).requestAdmin();
				// Each step of the request, temporary-state and release sequence waits for its own
				// completion event (238, 431, 239) before the next step is sent.
				errorType = waitForEvent(238);
				if (errorType != null) return errorType;

				((Sanbox2)sc).applyTempSwitchAdminState (2);
				errorType = waitForEvent(431);
				if (errorType != null) return errorType;

				((Sanbox2)sc).releaseAdmin();
				errorType = waitForEvent(239);
				if (errorType != null) return errorType;
			}
			// Interop_2 merge mode on a Sanbox2 goes through applyZoningConfigAndWait, which in
			// this class sends nothing and returns null. Every other case uses applyZoningConfig
			// and waits for event 278.
			if (mergeMode.equals("Interop_2 Compliant") && sc instanceof Sanbox2){
				errorType = applyZoningConfigAndWait(sc, zc);
				if (errorType != null) return errorType;
			}
			else {
				sc.applyZoningConfig(zc, activate);
				errorType = waitForEvent(278);
				if (errorType != null) return errorType;
			}

			// With activate true, this method leaves the switch in the temporary admin state set
			// above; only a non-activating restore puts adminMode back.
			if(!activate && sc instanceof Sanbox2) {
				// restore the previous admin state
				((Sanbox2)sc).requestAdmin();
				errorType = waitForEvent(238);
				if (errorType != null) return errorType;

				((Sanbox2)sc).applyTempSwitchAdminState (adminMode);
				errorType = waitForEvent(431);
				if (errorType != null) return errorType;

				((Sanbox2)sc).releaseAdmin();
				errorType = waitForEvent(239);
				if (errorType != null) return errorType;

			}
		}
		// null tells restoreSwitch the zoning stage succeeded.
		return null;
	}



	/**
	 * Hook for subclasses; the base version reports success without sending anything.
	 */
	public ErrorType applyZoningConfigAndWait(SanboxChassis sc, ZoningConfig config){
		//nothing to do by default
		return null;
	}



	public synchronized boolean waitAndCheckForCancel(){
		try
		{
			// Waits with no timeout and returns only after a notifyAll from receiveEvent or
			// cancelRestore, or after an interrupt.
			wait();
		} catch (InterruptedException e)
		{
			return false;
		}
		// A wake-up from cancelRestore leaves eventReceived null, so this returns false and
		// waitForEvent yields GuiError 100.
		return (eventReceived != null);
	}



	/**
	 * Archive properties of target
	 */
	public void archiveSwitch(SanboxChassis sc, JDocument archiveDoc, String secret){

		// Make the root element
		JElement sanboxNode = new JElement("Sanbox");
		// Sections are added in the order Parameters, NameServer, Ports, Stats and Zoning, then
		// optional Security and RADIUS. Each is followed by its own progress event, and the root
		// is set on archiveDoc only at the end.
		sanboxNode.addContent(getChassisTag(sc));
		fireEvent(
			new ArchiverEvent(
				this,
				9001,
				true
			)
		);




		// Name Server Contents
		sanboxNode.addContent(getNameServerTag(sc));
		fireEvent(
			new ArchiverEvent(
				this,
				9002,
				true
			)
		);

		//Ports
		JElement portsNode = new JElement("Ports");
		// number holds the chassis port count, which restorePortParameters and restoreParameters
		// read back to bound the ports they apply.
		portsNode.setAttribute("number", new Integer(sc.getPortCount()).toString());
		for(FCPort port = sc.getFirstPort(); port != null; port = sc.getNextPort(port)){
			portsNode.addContent(getPortConfigTag(sc, port));
		}
		sanboxNode.addContent(portsNode);
		fireEvent(
			new ArchiverEvent(
				this,
				9000,
				true
			)
		);

		//Stats (chassis)
		FCStatistics stats = sc.getStats();
		// Chassis statistics are optional; without them no Stats element is written.
		if(stats != null) {
			sanboxNode.addContent(getStatsTag(stats));
		}
		fireEvent(
			new ArchiverEvent(
				this,
				9003,
				true
			)
		);


		// - zoning
		sanboxNode.addContent(fillZoningTag(sc));
		// fillZoningTag above throws IllegalArgumentException when the zoning database is
		// unreadable or not current, which ends archiving before the root is set.
		fireEvent(
			new ArchiverEvent(
				this,
				9004,
				true
			)
		);

		// chassis specific



		if(this instanceof Sanbox2Archiver) {
			// The cast assumes a Sanbox2Archiver is used only with Sanbox2 chassis.
			Sanbox2 sc2 = (Sanbox2)sc;

			// Security and RADIUS sections are written only when the chassis allows them, and they
			// receive the same secret that restoreSwitch later takes.
			if (sc2.allowSecurity()){
				sanboxNode.addContent(((Sanbox2Archiver) this).fillSecurityTag(sc, secret));
				fireEvent(
					new ArchiverEvent(
						this,
						9513,
						true
					)
				);
			}

			if (sc2.allowRadius()){
				sanboxNode.addContent(((Sanbox2Archiver) this).fillRadiusServerInfoTag((Sanbox2)sc, secret));
				fireEvent(
					new ArchiverEvent(
						this,
						9518,
						true
					)
				);
			}

		}
		// set the root element of the document tree

		archiveDoc.setRootElement(sanboxNode);
	}




	/* general methods to store properties */


	/**
	 * creates a chassis node
	 */
	public JElement getChassisTag(SanboxChassis sc){

		// Make the root element
		JElement paramsNode = new JElement("Parameters");

		JElement tempNode;

		// Name holds the chassis name, which restoreNetworkParameters reads back as the SNMP name.
		tempNode = new JElement("Name");
		tempNode.addContent(sc.getChassisName());
		paramsNode.addContent(tempNode);

		JElement el;

		// ChassisType is the value that getChassisType and canRestoreChassisType compare on
		// restore.
		el = new JElement("ChassisType");
		el.addContent(Integer.toString(sc.getChassisType()));
		paramsNode.addContent(el);

		el = new JElement("AdminState");
		el.addContent(Integer.toString(sc.getAdminMode()));
		paramsNode.addContent(el);


		// DomainId records the current ID for reference; restore reads ConfiguredDomainId instead.
		el = new JElement("DomainId");
		el.addContent(Integer.toString(sc.getDomainId()));
		paramsNode.addContent(el);

		el = new JElement("ConfiguredDomainId");
		el.addContent(Integer.toString(sc.getConfiguredDomainId()));
		paramsNode.addContent(el);


		el = new JElement("DomainIdLock");
		el.addContent(Integer.toString(sc.getDomainIdLock()));
		paramsNode.addContent(el);

		el = new JElement("Ratov");
		el.addContent(Integer.toString(sc.getRaTimeout()));
		paramsNode.addContent(el);

		el = new JElement("Edtov");
		el.addContent(Integer.toString(sc.getEdTimeout()));
		paramsNode.addContent(el);

		// The entries from islSecurity through NumberOfPorts, plus Temperature and the fan and
		// power entries, are not read back by this class.
		el = new JElement("islSecurity");
		el.addContent(Integer.toString(sc.getEPortSecurity()));
		paramsNode.addContent(el);

		el = new JElement("Wwn");
		el.addContent(sc.getWWName().toString());
		paramsNode.addContent(el);

		el = new JElement("Status");
		el.addContent(FabricUtilities.reasonToString(sc.getReasonForStatus()));
		paramsNode.addContent(el);

		el = new JElement("Vendor");
		el.addContent(sc.getWWName().getCompanyName());
		paramsNode.addContent(el);

		el = new JElement("FlashVersion");
		el.addContent(sc.getFwVersionString());
		paramsNode.addContent(el);

		el = new JElement("PromFlasherVersion");
		el.addContent(sc.getSwPromVersionString());
		paramsNode.addContent(el);

		el = new JElement("MACAddress");
		el.addContent(sc.delimitMacAddress());
		paramsNode.addContent(el);

		el = new JElement("NumberOfPorts");
		el.addContent(Integer.toString(sc.getPortCount()));
		paramsNode.addContent(el);

		el = new JElement("MfsTimeout");
		el.addContent(Integer.toString(sc.getMfsTimeout()));
		paramsNode.addContent(el);

		el = new JElement("Temperature");
		el.addContent(Integer.toString(sc.getTemperature()));
		paramsNode.addContent(el);

		// Fan and power entries get indexed names: a two-fan chassis yields FanStatus0,
		// FanDirection0, FanStatus1 and FanDirection1, followed by PowerStatus0 onward.
		for (int i=0; i<sc.getFanCount(); i++) {
			el = new JElement("FanStatus"+i);
			el.addContent(Integer.toString(sc.getFanStatus(i)));
			paramsNode.addContent(el);

			el = new JElement("FanDirection"+i);
			el.addContent(Integer.toString(sc.getFanDirection(i)));
			paramsNode.addContent(el);
		}

		for (int i=0; i<sc.getPowerSupplyCount(); i++) {
			el = new JElement("PowerStatus"+i);
			el.addContent(Integer.toString(sc.getPowerSupplyStatus(i)));
			paramsNode.addContent(el);
		}

		IPInfo ipInfo = sc.getIpInfo();
		// Missing IP, SNMP or zoning config data aborts archiving with IllegalArgumentException.
		if(ipInfo == null)
			throw new IllegalArgumentException();

		el = new JElement("ipAddress");
		el.addContent(ipInfo.getIpAddress().getHostAddress());
		paramsNode.addContent(el);

		el = new JElement("ipMask");
		el.addContent(Integer.toString(ipInfo.getNetMask()));
		paramsNode.addContent(el);

		el = new JElement("ipGateway");
		el.addContent(ipInfo.getGateway().getHostAddress());
		paramsNode.addContent(el);

		el = new JElement("bootMethod");
		el.addContent(Integer.toString(ipInfo.getIpBootProcess()));
		paramsNode.addContent(el);

		el = new JElement("arpTimeout");
		el.addContent(Integer.toString(ipInfo.getArpTimeout()));
		paramsNode.addContent(el);


		el = new JElement("ipBroadcast");
		el.addContent(Integer.toString(ipInfo.getBroadcast()));
		paramsNode.addContent(el);

		SnmpInfo snmpInfo = sc.getSnmpInfo();
		if(snmpInfo == null)
			throw new IllegalArgumentException();


		el = new JElement("snmpEnable");
		// Booleans are written as True or False, the exact text that the restore methods compare
		// against True.
		el.addContent(snmpInfo.isSnmpEnabled()?"True":"False");
		paramsNode.addContent(el);

		el = new JElement("snmpContact");
		el.addContent(snmpInfo.getContact());
		paramsNode.addContent(el);

		el = new JElement("snmpLocation");
		el.addContent(snmpInfo.getLocation());
		paramsNode.addContent(el);

		el = new JElement("snmpAuthTrap");
		el.addContent(Long.toString(snmpInfo.getDoAuthTrap()));
		paramsNode.addContent(el);

		el = new JElement("snmpProxyEnable");
		el.addContent(snmpInfo.getProxyEnabled()?"True":"False");
		paramsNode.addContent(el);

		ZoningConfig zc = sc.getZoningConfig();
		if(zc == null)
			throw new IllegalArgumentException();

		el = new JElement("zoningConfigAutoSave");
		el.addContent(zc.getAutoSave()?"True":"False");
		paramsNode.addContent(el);

		el = new JElement("zoningConfigDefaultVisibility");
		// Visibility and merge mode are written as text; restoreZoning maps the known strings back
		// to numbers and treats unknown ones as 0.
		el.addContent(zc.getDefaultVisibilityString());
		paramsNode.addContent(el);

		el = new JElement("zoningConfigMergeMode");
		el.addContent(zc.getMergeModeLongString());
		paramsNode.addContent(el);


		el = new JElement("zoningConfigLegacyAddressFormat");
		el.addContent(zc.getNonSw2Legacy()?"True":"False");
		paramsNode.addContent(el);

		el = new JElement("zoningConfigDiscardInactive");
		el.addContent((zc.getDiscardInactive() == 1) ? "True" : "False");
		paramsNode.addContent(el);

		el = new JElement("zoningConfigDefaultZone");
		el.addContent((zc.getDefaultZone() == 1) ? "True" : "False");
		paramsNode.addContent(el);


		return paramsNode;

	}

	public JElement getPortConfigTag(SanboxChassis sc, FCPort port) {

		JElement mainTag = new JElement("Port");
		JElement tagChild;

		PortStates states = port.getPortStates();
		// Port states are required; a port without them aborts archiving.
		if(states == null)
			throw new IllegalArgumentException();

		// Fill in the values for this port
		tagChild = new JElement("Number", Integer.toString(port.getPortNumber()));
		mainTag.addContent(tagChild);

		// AdminState and ActiveAdminState both hold the active admin state. restoreParameters
		// reads AdminState, MfsMode, ALDisabled and PortType; the other port entries are not read
		// back here.
		tagChild = new JElement("AdminState", Integer.toString(states.getActiveAdminState()));
		mainTag.addContent(tagChild);

		tagChild = new JElement("ALDisabled", Integer.toString(port.getAlDisabled()));
		mainTag.addContent(tagChild);

		tagChild = new JElement("EportConnState", Integer.toString(port.getEPortConnState()));
		mainTag.addContent(tagChild);

		tagChild = new JElement("PortType", Integer.toString(states.getPortType()));
		mainTag.addContent(tagChild);

		tagChild = new JElement("ActiveAdminState", Integer.toString(states.getActiveAdminState()));
		mainTag.addContent(tagChild);

		tagChild = new JElement("OperationalAdminState", Integer.toString(states.getOperationalAdminState()));
		mainTag.addContent(tagChild);

		tagChild = new JElement("LoggedIn", Integer.toString(states.getLoggedIn()));
		mainTag.addContent(tagChild);

		tagChild = new JElement("MfsMode", Integer.toString(states.getMfsMode()));
		mainTag.addContent(tagChild);

		// Each port carries its own Stats element, built the same way as the chassis one.
		mainTag.addContent(getStatsTag(port.getStats()));



		return mainTag;
	}


	/**
	 * creates a stats node
	 */
	public JElement getStatsTag(FCStatistics stats){
		// Make a single Node
		JElement mainTag = new JElement("Stats");

		JElement tagChild;


		// Number repeats the count of stat children; the timestamps are written in their toString
		// form.
		mainTag.setAttribute("Number", new Integer(stats.getNumberOfStatistics()).toString());
		mainTag.setAttribute("TimeStamp", stats.getTimeStamp().toString());
		mainTag.setAttribute("BaseTimeStamp", stats.getBaseTimeStamp().toString());
		mainTag.setAttribute("SecondToLastTimeStamp", stats.getSecondToLastTimeStamp().toString());


		// One stat element per index, holding the name, raw value, rate and delta.
		for(int i=0; i<stats.getNumberOfStatistics(); i++) {
			JElement statNode = new JElement("stat");

			tagChild = new JElement("Name", stats.getStatisticsName(i));
			statNode.addContent(tagChild);

			tagChild = new JElement("Value", Long.toString(stats.getStatisticValue(i)));
			statNode.addContent(tagChild);

			tagChild = new JElement("Rate", Double.toString(stats.getStatisticRate(i)));
			statNode.addContent(tagChild);

			tagChild = new JElement("Delta", Long.toString(stats.getStatisticDelta(i)));
			statNode.addContent(tagChild);

			mainTag.addContent(statNode);
		}
		return mainTag;
	}



	/**
	 * make the name server element for the doc
	 *
	 */
	public JElement getNameServerTag(SanboxChassis sc){

		JElement mainTag = new JElement("NameServer");
		for (FCNode node = sc.getFirstNode(); node != null; node = sc.getNextNode(node)){

			JElement dtoNode = new JElement("Node");

			// give the node its children
			JElement tagChild;

			// The FC address is written as lowercase hex without padding; for example, 0x010200
			// becomes 10200.
			tagChild = new JElement("FcAddress", Integer.toHexString(node.getFcAddress()));
			dtoNode.addContent(tagChild);

			tagChild = new JElement("NodeWwn", node.getNodeWWName().toString());
			dtoNode.addContent(tagChild);

			tagChild = new JElement("PortWwn", node.getPortWWName().toString());
			dtoNode.addContent(tagChild);

			tagChild = new JElement("Fc4Descriptors", node.getFC4Descriptors());
			dtoNode.addContent(tagChild);

			tagChild = new JElement("Fc4Types", node.getFc4TypesText());
			dtoNode.addContent(tagChild);


			mainTag.addContent(dtoNode);
		}
		return mainTag;
	}


	/**
	 * gets zone info from the given chassis's ePort zoning database
	 * and fills in a zoning file tag.
	 */
	public JElement fillZoningTag(SanboxChassis sc){
		Zones db = sc.getEportZoningDb();

		// Archiving needs a database that was read without error and is current with the switch;
		// otherwise IllegalArgumentException stops archiveSwitch.
		if((db == null) || db.getErrorReading() || (!db.getCurrentWithSwitch())) {
			throw new IllegalArgumentException();
		}
		JElement zoningNode = new JElement("Zoning");
		JElement configZoningNode = new JElement("ConfiguredZoning");
		// Zoning and ConfiguredZoning wrap the tag from ZoningFile.getZoningConfigTag; restore
		// looks for a ZoningConfiguration element inside them.
		configZoningNode.addContent(ZoningFile.getZoningConfigTag(db));
		zoningNode.addContent(configZoningNode);
		return zoningNode;
	}



	public void removeListener(ArchiverEventListener l){
		// Removing a listener that was never registered does nothing.
		if (listeners.contains(l)){
			listeners.remove(l);
		}
	}

	public void addListener(ArchiverEventListener l){
		if (!listeners.contains(l)){
			listeners.add(l);
		}
	}

	/**
	 * Listeners are called in registration order on the calling thread, so a slow listener delays
	 * the restore or archive step that fired the event.
	 */
	protected void fireEvent(ArchiverEvent event) {
		if (listeners == null) {
			listeners = new Vector();
		}
		for (int i = 0; i < listeners.size(); i++){
			((ArchiverEventListener)listeners.elementAt(i)).receiveEvent(event);
		}
	}
}
