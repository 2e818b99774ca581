package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.EPortEntry;
import com.rennemex.device.fcfabric.EPortEntryList;
import com.rennemex.device.fcfabric.EPortLink;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Holds the value of the contents of switch's Link State Database.
 */
public class LsdbAttr extends SwitchAttribute {
	public static final int UPDATE_COMPLETE_EVENT = 232;

	// Message group keys
	private static final int READ_TIMESTAMP = 0;
	private static final int READ_DOMAIN_IDS = 1;
	private static final int READ_DOMAINS = 2;
	private static final int READ_LINKS = 3;

	// States
	private static final int IDLE = 0;
	private static final int READING_TIMESTAMP = 1;
	private static final int READING_LSDB = 2;

	private boolean lastUpdateFailed;
	private int state;

	EPortEntryList newLsdb;
	
	public LsdbAttr(final Sanbox2 sw) {
		super(sw, UPDATE_COMPLETE_EVENT);
	}

	/**
	 * We need to build the new LSDB from several switch operations.
	 * First read the Link State DB timestamp to see if anything changed,
	 * if changed, then read the domain IDs in the LSDB.
	 */
	@Override
	public boolean update() {
		// Only one update runs at a time. While any read is in flight this returns false and
		// starts nothing, and state returns to IDLE in abort(), errorExit(), when the new LSDB is
		// published or when the first request cannot be sent.
		if (state == IDLE) {
			state = READING_TIMESTAMP;
			if (readTimeStamp()) {
				return true;
			}
			state = IDLE;
			return false;
		}
		return false;
	}

	/*
	 * The time stamp is an important optimization, we don't need to read the entire database
	 * each time if nothing has changed.
	 */
	private boolean readTimeStamp() {
		final UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
		sml.setGroupKey(READ_TIMESTAMP);
		sml.addSmlCommand("Oper.Eport.ChangedTime");
		return theSwitch.getUtilAgent().sendSml(sml);
	}

	// Compare new time stamp with old. If changed, save and return true.
	private boolean saveTimeStamp(final UtilMsgSml sml) {
		final UtilMsgSml.SmlResponse resp = sml.getResponse(0);
		final String newStamp = resp.getResponse();
		final String oldStamp = theSwitch.getLsdbTs();
		// A null stamp always counts as a change, so a switch that reports no stamp gets a full
		// read every time.
		if (newStamp == null || !newStamp.equals(oldStamp)) {
			theSwitch.setLsdbTs(newStamp);
			return true;
		}
		return false;
	}

	/*
	 * At this point we know that the LSDB contents have changed.
	 * First we read the domain IDs contained in the LSDB. The result
	 * we get from the switch is a comma delimited list which after saving
	 * we can parse to get the domain IDs we can pass to readDomains().
	 */
	private boolean readDomainIds() {
		state =  READING_LSDB;
		newLsdb = new EPortEntryList();
		final UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
		sml.setGroupKey(READ_DOMAIN_IDS);
		sml.addSmlCommand("Oper.Eport.LsdbRecordList.0");
		final boolean sent = theSwitch.getUtilAgent().sendSml(sml);
		if (!sent) {
			errorExit(sml.getErrorType());
		}
		return sent;
	}

	/*
	 * Now that we have the domain list, we are ready to read all the domains
	 * in the LSDB. We send 10 SML commands per domain.
	 */
	private boolean readDomains(final UtilMsgSml resp) {
		if (resp.getStatus() != 103 || !resp.AllResponsesOk()) {
			errorExit(resp.getErrorType());
			return false;
		}

		final String rspStr = resp.getResponse(0).getResponse();
		final UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
		sml.setGroupKey(READ_DOMAINS);
		int start = 0;
		final String reqPfx = "Oper.Eport.LsdbRecord.";
		while (start < rspStr.length()) {
			int end = rspStr.indexOf(',', start);
			if (end == -1) {
				end = rspStr.length();
			}
			final int domainId = Integer.parseInt(rspStr.substring(start, end));
			start = end + 1;
			// saveDomains() reads responses by their offset in each block of ten, so these
			// commands must keep this order and count.
			final String pfx = reqPfx + domainId;
			sml.addSmlCommand(pfx + ".WWN");
			sml.addSmlCommand(pfx + ".Hops");
			sml.addSmlCommand(pfx + ".PortOut");
			sml.addSmlCommand(pfx + ".Cost");
			sml.addSmlCommand(pfx + ".Age");
			sml.addSmlCommand(pfx + ".Incarnation");
			sml.addSmlCommand(pfx + ".NumberOfLinks");
			final String fabricEntryPrefix = "Oper.Fabric.Entry." + domainId;
			sml.addSmlCommand(fabricEntryPrefix + ".NodeIPAddress");
			sml.addSmlCommand(fabricEntryPrefix + ".NodeIPv6Address");
			sml.addSmlCommand(fabricEntryPrefix + ".SymNodeName");
		}
		final boolean sent = theSwitch.getUtilAgent().sendSml(sml);
		if (!sent) {
			errorExit(sml.getErrorType());
		}
		return sent;
	}

	/*
	 * Read in all the domain info into a list of EPortEntry objects.
	 * Don't start adding to the current Lsdb until you have them all
	 * to reduce the risk of a partial information state exposure.
	 */
	private void saveDomains(final UtilMsgSml resp) {
		if (resp.getStatus() != 103) {
			errorExit(resp.getErrorType());
			return;
		}

		for (int index = 0; index < resp.getNumberOfResponses(); index += 10) {
			int errCount;
			// Only the seven LsdbRecord fields must succeed. The IPv6 address and node name are
			// read below only when their own error code is 0.
			for (errCount = 0; errCount < 7; errCount++) {
				final UtilMsgSml.SmlResponse subResp = resp.getResponse(index + errCount);
				if (subResp.getErrorCode() != 0) {
					final UtilMsgSml.SmlRequest req = resp.getRequest(index + errCount);
					FabricUtilities.logMessage(this + " SML error: req = " + req.getReqStr() + " resp = " + subResp.getResponse() + " error = " + subResp.getErrorCode());
					break;
				}
			}
			if (errCount == 7) {// No errors, record the data values
				try {
					// Get the data values from responses
					final String domString = resp.getRequest(index).getRequestWord(3);
					final int domainId = Integer.parseInt(domString);
					final WorldWideName wwn = new WorldWideName(resp.getResponse(index).getResponse());
					final int hops = Integer.parseInt(resp.getResponse(index + 1).getResponse());
					// Entries with 255 hops are dropped before the WWN is checked, so no bad-WWN
					// message is logged for them.
					if (hops == 255) {// Skip entries reporting 255 hops
						continue;
					}

					if (wwn == null || !wwn.isValid()) {
						FabricUtilities.logMessage(this + " Bad WWN [" + wwn + "] for entry " + Integer.toHexString(domainId));
						continue;
					}

					// decode() also accepts a hex "0x" prefix here, unlike parseInt().
					final int portOut = Integer.decode(resp.getResponse(index + 2).getResponse());
					final int cost = Integer.parseInt(resp.getResponse(index + 3).getResponse());
					final int age = Integer.parseInt(resp.getResponse(index + 4).getResponse());
					// The value is parsed as a long and then cast so that hex values up to 32 bits
					// fit. For example, "FFFFFFFF" gives 4294967295L, which casts to -1.
					final int incarnation = (int) Long.parseLong(resp.getResponse(index + 5).getResponse(), 16);
					final int linkCount = Integer.parseInt(resp.getResponse(index + 6).getResponse());
					final String ipString = smlToIP(resp.getResponse(index + 7).getResponse());

					String ipv6IpString = null;
					if (resp.getResponse(index + 8).getErrorCode() == 0) {
						ipv6IpString = smlToIP(resp.getResponse(index + 8).getResponse());
					}

					String nodeName = null;
					if (resp.getResponse(index + 9).getErrorCode() == 0) {
						nodeName = resp.getResponse(index + 9).getResponse();
					}

					// We're ready to add the domain
					newLsdb.add(new EPortEntry(domainId, wwn, hops, portOut, cost, age, incarnation, linkCount, ipString, ipv6IpString, nodeName));
				} catch (final NumberFormatException nfe) {
					final StackTraceElement[] stack = nfe.getStackTrace();
					final String stackEntry = stack.length > 0 ? stack[0].toString() : "";
					FabricUtilities.logMessage("Exception parsing response: " + nfe + " [" + stackEntry + "]");
				}
			}
		}

		// Now read all the link info
		readLinks();
	}

	private InetAddress parseIpAddr(final String ipString, final int domainId) {
		try {
			return smlToInetAddress(ipString);
		} catch (final UnknownHostException uhe) {
			FabricUtilities.logMessage(this + ".parseIpAddr() bad ip addr " + ipString + " for entry "
				+ Integer.toHexString(domainId) + "(" + uhe + ")");
		} catch (final NumberFormatException nfe) {
			FabricUtilities.logMessage(this + ".parseIpAddr() bad ip addr " + ipString + " for entry "
				+ Integer.toHexString(domainId) + "(" + nfe + ")");
		}
		return null;
	}

	/*
	 * Read all the links for all the domains.
	 */
	private boolean readLinks() {
		final UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
		sml.setGroupKey(READ_LINKS);
		// Links are requested only for domains kept in newLsdb, so every link response below has a
		// matching entry.
		for (EPortEntry entry : (List<EPortEntry>) newLsdb) {
			if (entry.getLinkCount() == 0) {
				continue;
			}
			final String reqPfx = "Oper.Eport.LsdbRecord." + entry.getDomainId() + ".Link.";
			for (int i = 0, size = entry.getLinkCount(); i < size; i++) {
				final String pfx = reqPfx + i;
				sml.addSmlCommand(pfx + ".LocalPort");
				sml.addSmlCommand(pfx + ".Neighbor");
				sml.addSmlCommand(pfx + ".RemotePort");
				sml.addSmlCommand(pfx + ".LinkCost");
			}
		}

		// With no links to read, no request is sent, so the update has to finish here.
		if (sml.getNumberOfRequests() == 0) {
			// We're done now, this will kick off the topology refresh process
			theSwitch.setLsdb(newLsdb);
			lastUpdateFailed = false;
			theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, newLsdb, !newLsdb.isEmpty());
			state = IDLE;
			return true;
		}
		final boolean sent = theSwitch.getUtilAgent().sendSml(sml);
		if (!sent) {
			errorExit(sml.getErrorType());
		}
		return sent;
	}

	private void saveLinks(final UtilMsgSml sml) {
		if (sml.getStatus() != 103) {
			errorExit(sml.getErrorType());
			return;
		}

		// Get the data values from responses
		final int numResp = sml.getNumberOfResponses() - 3;
		for (int index = 0; index < numResp; index += 4) {
			if (sml.getResponse(index).getErrorCode() != 0
				|| sml.getResponse(index + 1).getErrorCode() != 0
				|| sml.getResponse(index + 2).getErrorCode() != 0
				|| sml.getResponse(index + 3).getErrorCode() != 0) {// If any responses are bad, skip the set.
				continue;
			}

			try {
				// The domain id is word 3 of "Oper.Eport.LsdbRecord.<id>.Link.<i>.LocalPort".
				final String domString = sml.getRequest(index).getRequestWord(3);
				final int domainId = Integer.parseInt(domString);
				final int localPort = Integer.decode(sml.getResponse(index).getResponse());
				final int neighbor = Integer.parseInt(sml.getResponse(index + 1).getResponse());
				final int rem = Integer.decode(sml.getResponse(index + 2).getResponse());
				final int linkCost = Integer.parseInt(sml.getResponse(index + 3).getResponse());
				final EPortLink el = new EPortLink(domainId, localPort, neighbor, rem, linkCost);
				final EPortEntry lde = newLsdb.getEntryByDomain(domainId);
				lde.addLink(el);
			} catch (final NumberFormatException nfe) {
				final StackTraceElement[] stack = nfe.getStackTrace();
				final String stackEntry = stack.length > 0 ? stack[0].toString() : "";
				FabricUtilities.logMessage("saveLinks - Exception parsing response: " + nfe + " [" + stackEntry + "]");
			}
		}

		// We're done now, this will kick off the topology refresh process
		theSwitch.setLsdb(newLsdb);
		lastUpdateFailed = false;
		theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, newLsdb, !newLsdb.isEmpty());
		state = IDLE;
	}

	// A failed timestamp read ends the update; other groups check their own status
	@Override
	public void handleResponse(final Object message) {
		final UtilMsgSml sml = (UtilMsgSml) message;
		// Partly failed domain and link groups still go to saveResponse(), because their handlers
		// skip only the bad entries.
		if (sml.AllResponsesOk() || sml.getGroupKey() != READ_TIMESTAMP) {
			saveResponse(message);
		}
		else {
			errorExit(sml.getErrorType());
		}
	}

	@Override
	protected void saveResponse(final Object message) {
		final UtilMsgSml sml = (UtilMsgSml) message;
		switch (sml.getGroupKey()) {
			case READ_TIMESTAMP:
				// After a failed update the full read runs even when the stamp is unchanged. The
				// stamp was already saved before the failure, so comparing stamps alone would keep
				// the stale LSDB.
				if (saveTimeStamp(sml) || lastUpdateFailed) {
					readDomainIds();
				} else {
					abort();
				}
				break;
			case READ_DOMAIN_IDS:
				readDomains(sml);
				break;
			case READ_DOMAINS:
				saveDomains(sml);
				break;
			case READ_LINKS:
				saveLinks(sml);
				break;
		}
	}

	/**
	 * Resets state back to idle and fires event.
	 */
	protected void abort() {
		state = IDLE;
		theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, !theSwitch.getLsdb().isEmpty());
	}

	protected void errorExit(final ErrorType errType) {
		// Setting lastUpdateFailed forces a full read on the next update, even if the timestamp
		// then matches.
		state = IDLE;
		lastUpdateFailed = true;
		theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, errType);
	}
}
