/*
 * Loads the switch's active zoning into a Sanbox2Zones model through a chain of asynchronous SML
 * requests, and sends zone set activate and deactivate commands. Each request method tags a
 * UtilMsgSml with a group key and sends it through utilAgent. receiveMessage switches on that key
 * and issues the next request, so a load runs: timestamp and limits, active zone set name, zone
 * names in pages, zone types, then members of each zone in pages. Results build up in
 * tempEportActiveZoning and are swapped into eportActiveZoning only when complete, after which the
 * translative map list is rebuilt and UPDATE_COMPLETE_EVENT fires. eportZoningState keeps loading,
 * activation and deactivation apart, and an update asked for while busy is started by
 * newZoningState once the state returns to idle.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TRMap;
import com.rennemex.device.fcfabric.TRMapList;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.zoning.Sanbox2Zones;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/** Active Zoning info for FC Fabric Administrator
 * 
 */
public class ZoningActiveAttr extends SwitchAttribute implements UtilEventListener 
{
	/**
	 * Event id given to the superclass; fired with the loaded zoning when a load completes, or
	 * with null and false when a load is cancelled or refused.
	 */
	public static final int UPDATE_COMPLETE_EVENT = 0x179 ;

	/**
	 * Group keys set on each outgoing message; receiveMessage switches on them to decide which
	 * step of the load or activation a reply belongs to.
	 */
	private static final int SML_GET_ACTIVE_ZONE_SET = 20 ;
	private static final int SML_GET_FIRST_ACTIVE_ZONE = 21 ;
	private static final int SML_GET_NEXT_ACTIVE_ZONE = 22 ;
	private static final int SML_GET_FIRST_MEMBER_IN_ACTIVE_ZONE = 23 ;
	private static final int SML_GET_NEXT_MEMBER_IN_ACTIVE_ZONE = 24 ;
	private static final int SML_ACTIVATE_ZONE_SET = 36 ;
	private static final int SML_DEACTIVATE_ZONE_SET = 45 ;
	private static final int SML_GET_ACTIVE_ZONE_TYPE = 69 ;
	private static final int SML_POLL_ACTIVE_ZONE_SET = 71 ;
	private static final int SML_GET_ZONING_ACTIVE_TIMESTAMP = 93 ;

	Sanbox2 sanbox2 ;
	/**
	 * Set by update when a request arrives while not idle; newZoningState consumes it by starting
	 * a load as soon as the state becomes idle.
	 */
	private boolean updateNeeded = false ;
	
	/**
	 * Default capacity limits; saveActiveTimeStamp overwrites them with values read from the
	 * switch before sizing tempEportActiveZoning.
	 */
	int maxSets = 256 ;
	int maxAlias = 256 ;
	int maxZones = 256 ;
	int maxMembers = 2000 ;
	int maxMembersPerZone = 2000 ;
	int maxMembersPerAlias = 2000 ;
	int maxZonesInSets = 1000 ;
	
	
	UtilAgent utilAgent ;
	ChassisEventHandler eventHandler ;
	/**
	 * Zoning being assembled during a load; replaced by a fresh empty instance after every commit
	 * or cancel, so a later load never starts from stale zones.
	 */
	Sanbox2Zones tempEportActiveZoning = new Sanbox2Zones() ;
	/**
	 * Last complete zoning, returned by getZones; its timestamp, checksum and error flag decide
	 * whether the next load can be skipped.
	 */
	Sanbox2Zones eportActiveZoning = new Sanbox2Zones() ;
	TRMapList trMapList = null ;
	Timer pollingTimer ;
	/**
	 * Name of the zone set being activated and the wall-clock deadline in milliseconds; poll
	 * replies are matched against setActivated, and activation fails once the deadline passes.
	 * Both are reset on finish or send failure.
	 */
	String setActivated = null;
	long activateTimeOut = 0;
	
	/**
	 * Only IDLE lets update start a load at once; activation and deactivation may start from IDLE
	 * or LOADING, and are refused while either is already running.
	 */
	private static final int E_PORT_ZONING_STATE_IDLE = 0 ;
	private static final int E_PORT_ZONING_STATE_LOADING = 1 ;
	private static final int E_PORT_ZONING_STATE_ACTIVATION = 2 ;
	private static final int E_PORT_ZONING_STATE_DEACTIVATION = 3 ;
	/**
	 * Number of poll ticks after which PollActiveSet cancels its timer; at one tick per second
	 * this matches the 60 second deadline set in applyActivateZoneSet.
	 */
	private static final int E_PORT_ZONING_ACTIVATION_TIME_OUT_SECONDS = 60 ;
	private int eportZoningState = E_PORT_ZONING_STATE_IDLE ;
	
	public ZoningActiveAttr(UtilAgent ua,Sanbox2 ds, ChassisEventHandler eh)
	{
		super(ds,UPDATE_COMPLETE_EVENT) ;
		utilAgent = ua ;
		sanbox2 = ds ;
		eventHandler = eh ;
	}

	@Override
	public void saveResponse(Object obj)
	{
		// Replies for this attribute arrive through receiveMessage, so this path throws instead of
		// saving anything.
		throw new UnsupportedOperationException();
	}
	
	public Sanbox2Zones getZones()
	{
		return eportActiveZoning ;
	}
	
	public TRMapList getTRMapList()
	{
		return trMapList ;
	}
	public TRMapList getTrMapList()
	{
		return trMapList ;
	}

	/** Build the translative map list from the zones of the active zone set
	 */
	private void createTRMapList()
	{
		// The list is rebuilt from scratch on each call, so maps from a previous zoning never
		// survive a reload or cancel.
		trMapList = new TRMapList(100) ;
		TRMap trMap ;

		for( ZoneSet activeZoneSet = eportActiveZoning.getFirstZoneSet(); 
			activeZoneSet != null;
			activeZoneSet = eportActiveZoning.getNextZoneSet(activeZoneSet) )
		{
			// only check active zoneset
			if( activeZoneSet.isActive() )
			{
				for( Zone zone = activeZoneSet.getFirstZone() ; zone != null ; zone = activeZoneSet.getNextZone(zone))
				{
					// Only zones whose name TRMap recognises are checked; the two WWNs parsed from
					// the name are lowercased before being compared with member storage strings.
					if( TRMap.isTRMapZone( zone.getName() ) )
					{
						String sourceWWN = TRMap.parseFirstWWN(zone.getName()).toLowerCase() ;
						String targetWWN = TRMap.parseSecondWWN(zone.getName()).toLowerCase() ;
						String targetPortWWN = null ;
						
						boolean foundSourceWWN = false ;
						boolean foundTargetWWN = false ;
						boolean moreThanThreeWWN = false ;
						
						// the only way this is a translative mapping is if there are exactly three wwn's
						// the first two are known, check for the third
						for(ZoneMember zm = zone.getFirstMember(); zm != null ; zm = zone.getNextMember(zm))
						{
							// Members of type 2 are sorted: one equal to the source, one equal to
							// the target, the first other one becomes the target port, and any
							// further one disqualifies the zone; a member of any other type
							// disqualifies it too. Example: name yields A and B, members A, B, C
							// gives map (A, B, C); members A, B, C, D gives none.
							if( zm.getType() == 2 )
							{
								if( zm.getMemberStorageString().equals(sourceWWN) )
									foundSourceWWN = true ;
								else if( zm.getMemberStorageString().equals(targetWWN) )
									foundTargetWWN = true ;
								else if( targetPortWWN == null )
									targetPortWWN = zm.getMemberStorageString() ;
								else
									moreThanThreeWWN = true ;
							}
							else
								moreThanThreeWWN = true ;
						}
						// Together these require the source, the target and exactly one other WWN;
						// a repeated source or target member only sets its flag again and does not
						// disqualify the zone.
						if( !moreThanThreeWWN && foundSourceWWN && foundTargetWWN && targetPortWWN != null )
						{
							trMap = new TRMap(sourceWWN,targetWWN,targetPortWWN) ;
							trMapList.addMap(trMap) ;
						}
					}
				}
			}
		}

	}
	
	/**
	 * Single callback for every reply this class sends. A reply with status other than 103 or any
	 * failed response is logged if it was a set command and reported to sanbox2, but is still
	 * dispatched below so each case decides whether to cancel or continue.
	 */
	public void receiveMessage(UtilMessage msg)
	{
		if( !(msg instanceof UtilMsgSml) )
			return ;
		UtilMsgSml smlMsg = (UtilMsgSml)msg ;
		if( msg.getStatus() != 103 || !smlMsg.AllResponsesOk() )
		{
			if( msg.getIsSetCommand() )
				FabricUtilities.logMessage("Zoning set message failed" +  msg.getDataTransfered());
			sanbox2.updateStatusWithMsgResponse(smlMsg);
		}
		String name = null ;
		
		switch( smlMsg.getGroupKey() )
		{
			case SML_GET_ACTIVE_ZONE_SET:
				// Replies that arrive after a load was cancelled or replaced by activation are
				// ignored here and in the other loading cases.
				if( eportZoningState != E_PORT_ZONING_STATE_LOADING )
					break ;
				if( smlMsg.AllResponsesOk() )
				{
					// Response 0 holds the active zone set name; an empty name means no active
					// set, and setActiveZoneSet then skips straight to the member stage with no
					// zones.
					name = smlMsg.getResponse(0).getResponse() ;
					if( !setActiveZoneSet(name) )
					{
						FabricUtilities.logMessage("Failed setActiveZoneSet name=" + name);
						cancelEPortZoningLoad() ;	// set error status	
					}
				}
				else
				{
					FabricUtilities.logMessage("canceled zoning load sml=" + smlMsg.getDataTransfered());
					cancelEPortZoningLoad() ;	// set error status
				}
				break ;

			case SML_GET_FIRST_ACTIVE_ZONE:
			case SML_GET_NEXT_ACTIVE_ZONE:
				if( eportZoningState != E_PORT_ZONING_STATE_LOADING )
					break ;
				if( smlMsg.AllResponsesOk() )
				{
					Vector zoneNames ;
					String zoneName = null ;
					name = smlMsg.getResponse(0).getResponse() ;
					int i = 0;
					// The page is split by getResponseElementList; when the raw text ends with a
					// comma more names remain, and the last name added becomes the cursor for the
					// next page request.
					zoneNames = getResponseElementList(name) ;
					for(i=0; i<zoneNames.size(); i++)
					{
						zoneName = (String)zoneNames.elementAt(i) ; 
						if( !addActiveZone(zoneName) )
						{
							FabricUtilities.logMessage("Failed addActiveZone name=" + zoneName);
							cancelEPortZoningLoad() ;	// set error status
							 return ;
						}
					}
					if( name.endsWith(",") )  // more names to be read
					{
						getNextActiveZone(zoneName) ;
					}
					else  // all names read, go on to zone type
					{
						if( !getActiveZoneTypes() )
						{
							FabricUtilities.logMessage("Failed getActiveZoneTypes");
							cancelEPortZoningLoad() ;	// set error status
							return ;
						}
					}
				}
				else
				{
					// Error code 24 on a failed page is handled as the end of the list, so the
					// load moves on to zone types instead of cancelling.
					if( smlMsg.getNumberOfResponses() > 0 &&
						smlMsg.getResponse(0).getErrorCode() == 24 )
					{
						// nothing more to read
						if( !getActiveZoneTypes() )
						{
							FabricUtilities.logMessage("Failed getActiveZoneTypes");
							cancelEPortZoningLoad() ;	// set error status
							return ;
						}
					}
					else
					{
						FabricUtilities.logMessage("canceled zoning load sml=" + smlMsg.getDataTransfered());
						cancelEPortZoningLoad() ;	// set error status
					}
				}
				break ;

			case SML_GET_FIRST_MEMBER_IN_ACTIVE_ZONE:
			case SML_GET_NEXT_MEMBER_IN_ACTIVE_ZONE:
			{
				if( eportZoningState != E_PORT_ZONING_STATE_LOADING )
					break ;
				Zone zone = null ;
				boolean getNextZoneMembers = false ;
				
				// Request word 3 is used as the zone name, the position where
				// getFirstMemberInActiveZone and getNextMemberInActiveZone put it in the command
				// path, since this is how a member page is tied back to its zone.
				String zoneName = smlMsg.getRequest(0).getRequestWord(3) ;
				zone = tempEportActiveZoning.findZone(zoneName) ;
				if( zone == null )
				{
					FabricUtilities.logMessage("Active zone=null SML_GET_NEXT_MEMBER_IN_ACTIVE_ZONE sml=" + smlMsg.getDataTransfered());
					cancelEPortZoningLoad() ;	// set error status
					 return ;
				}
				if( smlMsg.AllResponsesOk() )
				{
					Vector member ;
					String lastMember ;
					name = smlMsg.getResponse(0).getResponse() ;
					member = getResponseElementList(name) ;
					if( !addActiveZoneMembers(zone,member) )
					{
						FabricUtilities.logMessage("Failed addActiveZoneMembers zone=" +  zone + " member=" + name);
						cancelEPortZoningLoad() ;	// set error status
						 return ;
					}
					if( name.endsWith(",") )  // more names to be read
					{
						if( member.size() > 0 )
						{
							// The next-page cursor is the text after the first '-' of the last
							// entry, as addActiveZoneMembers does for each entry; example
							// "abc-def" gives "def". Without a '-' paging for this zone stops and
							// the next zone starts.
							lastMember = (String)member.elementAt(member.size()-1) ;
							char ID = '-' ;
							int index = lastMember.indexOf(ID) ;
							if( index > 0 )
								getNextMemberInActiveZone(zone,lastMember.substring(index+1)) ;  // start from after first -
							else
								getNextZoneMembers = true ;
						}
						else
							getNextZoneMembers = true ;
					}
					else  // all members read
						getNextZoneMembers = true ;
				}
				else
				{
					if( smlMsg.getNumberOfResponses() > 0 &&
						smlMsg.getResponse(0).getErrorCode() == 24 )
					{
						getNextZoneMembers = true ;
					}
					else
					{
						FabricUtilities.logMessage("canceled zoning load sml=" + smlMsg.getDataTransfered());
						cancelEPortZoningLoad() ;	// set error status
						return ;
					}
				}
				// Zones are fetched one at a time in tempEportActiveZoning order; after the last
				// zone the load is committed.
				if( getNextZoneMembers )
				{
					Zone nextZone = tempEportActiveZoning.getNextZone(zone) ;
					if( nextZone != null )
						getFirstMemberInActiveZone(nextZone) ;
					else
						finishedLoadingActiveZoneMembers() ;

				}
			}
			break ;
			
			case SML_ACTIVATE_ZONE_SET:  // activation is confirmed by polling with SML_POLL_ACTIVE_ZONE_SET
				// No state change here, so the state stays ACTIVATION until a poll reply matches,
				// the deadline passes, or this reply reports failure.
				if( smlMsg.AllResponsesOk() )
				{
					this.pollActiveZoneSet() ;
				}
				else  // activate failed
					finishedActivation(smlMsg.getErrorType()) ;
				break ;
			case SML_DEACTIVATE_ZONE_SET:
				// The deactivation reply ends deactivation whether it succeeded or not; its error
				// type, possibly null, is passed on to listeners.
				finishedDeactivation(smlMsg.getErrorType()) ;
				break ;
			case SML_GET_ACTIVE_ZONE_TYPE:
			{
				if( eportZoningState != E_PORT_ZONING_STATE_LOADING )
					break ;
				String zoneName ;
				String zoneType ;
				if( smlMsg.AllResponsesOk() )
				{
					Zone zone ;
					// Responses are paired with requests by index; zones whose name is not found
					// are skipped, and a type string other than Soft, HardVPF or HardACL leaves
					// the zone's type unchanged.
					for(int i=0; i<smlMsg.getNumberOfResponses(); i++)
					{
						zoneName = smlMsg.getRequest(i).getRequestWord(3) ;
						zoneType = smlMsg.getResponse(i).getResponse() ;
						zone = tempEportActiveZoning.findZone(zoneName) ;
						if( zone != null )
						{
							if( zoneType.equals("Soft") )
								zone.setZoneType(0) ;
							if( zoneType.equals("HardVPF") )
								zone.setZoneType(1) ;
							if( zoneType.equals("HardACL") )
								zone.setZoneType(2) ;
						}
					}
					finishedGettingActiveZoneTypes() ;
				}
				else
				{
					FabricUtilities.logMessage("canceled zoning load sml=" + smlMsg.getDataTransfered());
					cancelEPortZoningLoad() ;	// set error status
				}
			}
			break ;
			
			case SML_POLL_ACTIVE_ZONE_SET:
				boolean zoneSetFound = false ;	// true if we find the zoneset we activated, means its in the switch
				// Success needs an OK reply, the state still ACTIVATION, and the reported active
				// set equal to the one sent; any other reply is ignored until activateTimeOut has
				// passed, so later ticks can still succeed.
				if( smlMsg.AllResponsesOk() && eportZoningState == E_PORT_ZONING_STATE_ACTIVATION &&
					smlMsg.getResponse(0).getResponse().equals(setActivated) )
				{
					
					// zone set was activated
					zoneSetFound = true ;
					finishedActivation(null) ;
					return ;
				}
				
				if( !zoneSetFound && System.currentTimeMillis() > activateTimeOut )
				{
					// finishedActivation returns early once the state has left ACTIVATION, so poll
					// replies arriving after completion change nothing.
					finishedActivation(new GuiError(102) ) ;
				}
				break ;
			case SML_GET_ZONING_ACTIVE_TIMESTAMP:
				if( eportZoningState != E_PORT_ZONING_STATE_LOADING )
					break ;
				// Only the overall status is checked here; per-response error codes for the limits
				// are examined inside saveActiveTimeStamp.
				if( smlMsg.getStatus() == 103 )
					saveActiveTimeStamp(smlMsg);
				else
				{
					FabricUtilities.logMessage("canceled zoning load sml=" + smlMsg.getDataTransfered());
					cancelEPortZoningLoad() ;	// set error status
				}
				break ;
		}
	}

	/** Start the process of loading active zones
	 */
	public boolean update()
	{
		// When the load is refused, cancelEPortZoningLoad still fires UPDATE_COMPLETE_EVENT so
		// listeners are told the update ended.
		if( !sanbox2.getDiscoveredByIpAddress() && !DeviceUtilities.isQuickTools())
		{
			cancelEPortZoningLoad() ;	// set error status
			return false;
		}
		
		// The request is deferred rather than lost and reported as accepted; it starts when
		// newZoningState next reaches idle.
		if( eportZoningState != E_PORT_ZONING_STATE_IDLE )
		{
			updateNeeded = true ;
			return true ;
		}

		return updateActive() ;
	}
	/**
	 * The pending flag is cleared before entering LOADING so it records only requests made after
	 * this load started.
	 */
	private boolean updateActive()
	{
		updateNeeded = false ;
		newZoningState(E_PORT_ZONING_STATE_LOADING) ;
				
		return getActiveTimeStamp() ;
	}

	/** Get the active timestamp
	 */
	private boolean getActiveTimeStamp()
	{
		// Nine reads go in one message; saveActiveTimeStamp reads responses by position 0 to 8, so
		// this order must match it.
		UtilMsgSml msg = new UtilMsgSml(sanbox2,this) ;
		msg.setGroupKey(SML_GET_ZONING_ACTIVE_TIMESTAMP) ;
		msg.addSmlCommand("Oper.Zoning.ActiveTime") ;
		msg.addSmlCommand("Oper.Zoning.ActiveChecksum") ;
		msg.addSmlCommand("Oper.Zoning.MaxZoneSets") ;
		msg.addSmlCommand("Oper.Zoning.MaxZones") ;
		msg.addSmlCommand("Oper.Zoning.MaxAliases") ;
		msg.addSmlCommand("Oper.Zoning.MaxTotalMem") ;
		msg.addSmlCommand("Oper.Zoning.MaxMemPerZone") ;
		msg.addSmlCommand("Oper.Zoning.MaxMemPerAlias") ;
		msg.addSmlCommand("Oper.Zoning.MaxLinkedZones") ;
		
		return utilAgent.sendSml(msg) ;

	}

	/** Save active timestamp
	 *  If it is new do full load 
	 */
	private void saveActiveTimeStamp(UtilMsgSml msg)
	{
		String newTimeStamp = msg.getResponse(0).getResponse() ;
		String newChecksum = msg.getResponse(1).getResponse() ;

		// The reload is skipped only when timestamp and checksum are both non-empty and unchanged
		// and the last load had no error; the completion event then fires with the existing model.
		if( newTimeStamp.length() > 0 && eportActiveZoning.isTimeStampTheSame(newTimeStamp) && 
			newChecksum.length() > 0 && eportActiveZoning.isChecksumTheSame(newChecksum) && 
			!eportActiveZoning.getErrorReading() )
		{
			finishedLoadingZoning() ;
		}
		else
		{
			// get max values
			if( msg.getResponse(2).getErrorCode() == 0 &&
				msg.getResponse(3).getErrorCode() == 0 &&
				msg.getResponse(4).getErrorCode() == 0 &&
				msg.getResponse(5).getErrorCode() == 0 )
			{
				
				// Reached only when responses 2 to 5 all read without error; otherwise all four
				// keep their previous values.
				maxSets = Integer.parseInt(msg.getResponse(2).getResponse()) ;
				maxZones = Integer.parseInt(msg.getResponse(3).getResponse()) ;
				maxAlias = Integer.parseInt(msg.getResponse(4).getResponse()) ;
				maxMembers = Integer.parseInt(msg.getResponse(5).getResponse()) ;
			}
			// Each of these three limits is updated on its own, so one failed read leaves only
			// that limit at its previous value.
			if( msg.getResponse(6).getErrorCode() == 0 )
				maxMembersPerZone = Integer.parseInt(msg.getResponse(6).getResponse()) ;
			if( msg.getResponse(7).getErrorCode() == 0 )
				maxMembersPerAlias = Integer.parseInt(msg.getResponse(7).getResponse()) ;
			if( msg.getResponse(8).getErrorCode() == 0 )
				maxZonesInSets = Integer.parseInt(msg.getResponse(8).getResponse()) ;

			// Limits are not enforced while loading so the switch's contents load even when over
			// the limits; enforcement is turned on again at commit or cancel.
			tempEportActiveZoning = new Sanbox2Zones(maxSets,maxAlias,
				maxZones,maxMembers,maxMembersPerZone,maxMembersPerAlias,maxZonesInSets)  ;
			
			tempEportActiveZoning.setLimitsEnforced(false) ;
			tempEportActiveZoning.setTimeStamp(newTimeStamp) ;
			tempEportActiveZoning.setChecksum(newChecksum) ;
			
			// time stamp different start loading new one
			getActiveZoneSet() ;
		}
		
	}
	
	/** Abandon the active zone load and mark the current zoning as read with errors
	 */
	public void cancelEPortZoningLoad()
	{
		// Only a load in progress is abandoned: the previous complete model is kept but flagged as
		// read with errors, which stops saveActiveTimeStamp from skipping the next reload.
		if( eportZoningState == E_PORT_ZONING_STATE_LOADING )
		{
			eportActiveZoning.setErrorReading(true) ;
			eportActiveZoning.setLimitsEnforced(true) ;
			eportActiveZoning.setCurrentWithSwitch(true) ;
			createTRMapList() ;
			tempEportActiveZoning = new Sanbox2Zones() ;	
			newZoningState(E_PORT_ZONING_STATE_IDLE) ;
		}
		// Fired in every case, even when no load was running, with null and false.
		eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null,false);
	}
	
	/** Create empty active zone set with passed in name
	 */
	private boolean setActiveZoneSet(String name)
	{
		// A null result from createZoneSet counts as failure and makes the caller cancel the load.
		if( eportZoningState != E_PORT_ZONING_STATE_LOADING )
			return false ;
		
		ZoneSet activeZoneSet ;
		
		if( name != null && name.length() > 0 )
		{

			activeZoneSet = tempEportActiveZoning.createZoneSet(name) ;
			if( activeZoneSet != null )
			{
				tempEportActiveZoning.setActiveZoneSet(activeZoneSet) ;
				return getFirstActiveZone() ;
			}
			else
				return false ;
		}
		else
			return this.finishedGettingActiveZoneTypes() ;
			
	}
	
	/** Add a zone with this name to the active zone set
	 */
	private boolean addActiveZone(String zoneName)
	{
		if( eportZoningState != E_PORT_ZONING_STATE_LOADING )
			return false ;
		
		Zone newZone ;
		ZoneSet activeZoneSet ;

		// Succeeds only when the zone is created, an active set exists and addZoneToSet returns 0;
		// any false makes receiveMessage cancel the load.
		if( zoneName != null )
		{
			newZone = tempEportActiveZoning.createZone(zoneName) ;
			if( newZone != null )
			{
				activeZoneSet = tempEportActiveZoning.getActiveZoneSet() ;
				if( activeZoneSet != null )
					return tempEportActiveZoning.addZoneToSet(newZone, activeZoneSet) == 0 ;
				else
					return false ;
			}
			else
				return false ;
		}
		else
			return false ;
	}
	/** Start getting the member list of each active zone
	 */
	private boolean finishedGettingActiveZoneTypes()
	{
		// Starts the member stage with the first zone, or commits at once when the set holds no
		// zones.
		Zone zone ;
		
		zone = tempEportActiveZoning.getFirstZone() ;
		if( zone != null )
			return getFirstMemberInActiveZone(zone) ;
		else
			return this.finishedLoadingActiveZoneMembers() ;  // no zones
	}
	/** Add these active zone members to the active zone
	 */
	private boolean addActiveZoneMembers(Zone zone, Vector mList)
	{
		// Entries with no '-' after the first character, or whose member cannot be created, are
		// dropped; a page left with no members counts as failure, otherwise success needs
		// addZoneMembersToZone to return 0.
		if( eportZoningState != E_PORT_ZONING_STATE_LOADING )
			return false ;
		
		ZoneMember member ;
		Vector memberList = new Vector() ;
		
		int i = 0 ;
		for(i=0; i<mList.size(); i++)
		{
			String nameAndId = (String)mList.elementAt(i) ;
			if( nameAndId != null )
			{
				// the member follows the first '-', make sure there is one
				char ID = '-' ;
				int index = nameAndId.indexOf(ID) ;
				if( index > 0 )
				{
					String name = nameAndId.substring(index+1);
					member = tempEportActiveZoning.createZoneMember(name) ;
					if( member != null )
						memberList.add(member) ;
				}
			}
		}
		if( memberList.size() > 0 )
		{
			int numberAdded = tempEportActiveZoning.addZoneMembersToZone(zone,memberList) ;
			return numberAdded == 0 ;
		}
		else
			return false ;
	}

	/**
	 * Commits a finished load: limits are enforced again, the new model replaces the old one, and
	 * the map list is rebuilt from it.
	 */
	private boolean finishedLoadingActiveZoneMembers()
	{
		// finished reading zoning, add it to zoning set for display
		tempEportActiveZoning.setLimitsEnforced(true) ;
		tempEportActiveZoning.setCurrentWithSwitch(true) ;
		
		eportActiveZoning = tempEportActiveZoning ;
		createTRMapList() ;
		tempEportActiveZoning = new Sanbox2Zones() ;
		
		return finishedLoadingZoning() ;
		
	}
	
	/**
	 * Fires the completion event with the current model before going idle, so a pending update
	 * started by newZoningState runs after listeners have the result.
	 */
	public boolean finishedLoadingZoning()
	{
		eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, eportActiveZoning,true);
		newZoningState(E_PORT_ZONING_STATE_IDLE) ;
		return true ;
	}

	/** Start the timer that polls for the activated zone set
	 */
	private boolean pollActiveZoneSet()
	{
		// A new timer per activation; finishedActivation cancels it when activation ends.
		pollingTimer = new Timer() ;
		PollActiveSet activePoll = new PollActiveSet() ;
		// poll every second, starting immediately
		pollingTimer.schedule(activePoll,0,1000);
		return true ;
	}
	
	/** Timer task to wait for and get active zone set after we activate one
	 */
	class PollActiveSet extends TimerTask
	{
		int polled = 0 ;
		
		public void run()
		{
			polled++ ;
			// Past 60 ticks the timer is cancelled but this tick still sends; the failure itself
			// comes from the activateTimeOut check in receiveMessage.
			if( polled > E_PORT_ZONING_ACTIVATION_TIME_OUT_SECONDS )
			{
				pollingTimer.cancel() ;
			}
			// The outer instance is the listener, so poll replies reach receiveMessage with the
			// poll group key.
			UtilMsgSml smlMsg = new UtilMsgSml(sanbox2,ZoningActiveAttr.this) ;
			smlMsg.setGroupKey(SML_POLL_ACTIVE_ZONE_SET) ;
			smlMsg.addSmlCommand("Oper.Zoning.ActiveZoneSet") ;
			utilAgent.sendSml(smlMsg) ;
		}
	}
	
	private boolean getActiveZoneSet()
	{
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2,this) ;
		smlMsg.setGroupKey(SML_GET_ACTIVE_ZONE_SET) ;
		smlMsg.addSmlCommand("Oper.Zoning.ActiveZoneSet") ;
		
		return utilAgent.sendSml(smlMsg) ;

	}
	private boolean getFirstActiveZone()
	{
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2,this) ;
		smlMsg.setGroupKey(SML_GET_FIRST_ACTIVE_ZONE) ;
		// getNextActiveZone sends this same path with the last zone name appended to continue the
		// listing.
		smlMsg.addSmlCommand("Oper.Zoning.ActiveZoneSet.ZoneList.1400") ;
		
		return utilAgent.sendSml(smlMsg) ;
	}

	private boolean getActiveZoneTypes()
	{
		Zone zone ;
		
		zone = this.tempEportActiveZoning.getFirstZone() ;
		if( zone == null )
			return finishedGettingActiveZoneTypes() ;
		else
		{
			UtilMsgSml smlMsg = new UtilMsgSml(sanbox2,this) ;
			smlMsg.setGroupKey(SML_GET_ACTIVE_ZONE_TYPE) ;
			for(; zone != null; zone = this.tempEportActiveZoning.getNextZone(zone) )
				smlMsg.addSmlCommand("Oper.Zoning.ActiveZone." + zone.getName() + ".ZoneType") ;
			return utilAgent.sendSml(smlMsg) ;
		}
	}

	private boolean getNextActiveZone(String lastZone)
	{
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2,this) ;
		smlMsg.setGroupKey(SML_GET_NEXT_ACTIVE_ZONE) ;
		smlMsg.addSmlCommand("Oper.Zoning.ActiveZoneSet.ZoneList.1400." + lastZone) ;
		
		return utilAgent.sendSml(smlMsg) ;
	}

	private boolean getFirstMemberInActiveZone(Zone zone)
	{
		
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2,this) ;
		smlMsg.setGroupKey(SML_GET_FIRST_MEMBER_IN_ACTIVE_ZONE) ;
		smlMsg.addSmlCommand("Oper.Zoning.ActiveZone." + zone.getName() + ".ZoneMemberList.1400") ;
		
		return utilAgent.sendSml(smlMsg) ;
	}
	
	private boolean getNextMemberInActiveZone(Zone zone, String member)
	{
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2,this) ;
		smlMsg.setGroupKey(SML_GET_NEXT_MEMBER_IN_ACTIVE_ZONE) ;
		smlMsg.addSmlCommand("Oper.Zoning.ActiveZone." + zone.getName() + ".ZoneMemberList.1400." + member) ;
		
		return utilAgent.sendSml(smlMsg) ;
	}
	
	
	/** Apply active zone set to the e port, part of the activation process
	 */
	public boolean applyActivateZoneSet(ZoneSet zoneSet)
	{
		// A null set returns false without touching the state; a running load is cancelled before
		// activation begins.
		if( zoneSet != null )
		{

			switch(eportZoningState)
			{
				case E_PORT_ZONING_STATE_IDLE:
					newZoningState(E_PORT_ZONING_STATE_ACTIVATION) ;
					break ;
				case E_PORT_ZONING_STATE_LOADING:
					cancelEPortZoningLoad() ;
					newZoningState(E_PORT_ZONING_STATE_ACTIVATION) ;
					break ;
				default:
					return false ;
			}
			UtilMsgSml smlMsg = new UtilMsgSml(sanbox2,this) ;
			smlMsg.setGroupKey(SML_ACTIVATE_ZONE_SET) ;
			smlMsg.setSetCommand() ;

			smlMsg.addSmlCommand("Cmd.Switch.ReqAdmin") ;
			smlMsg.addSmlCommand("Cmd.Zoning.ZoneSet." + zoneSet.getName() + ".Activate") ;
			smlMsg.addSmlCommand("Cmd.Switch.RelAdmin") ;
			 
			this.setActivated = zoneSet.getName();
			// Deadline of 60 seconds from now, checked against poll replies in receiveMessage.
			this.activateTimeOut = System.currentTimeMillis() + 60 * 1000;
			
			// On send failure the name and deadline are cleared and the state returns to idle,
			// which may start a pending update.
			if( utilAgent.sendSml(smlMsg) )
				return true ;
			else
			{
				this.setActivated = null;
				this.activateTimeOut = 0;
				newZoningState(E_PORT_ZONING_STATE_IDLE) ;
			}
		}
		return false ;

		
	}

	/** Public method to know we saw a zoning merge alarm,
	 * only recognized if we are in activate state
	 */
	public void receivedZoningMergeAlarm(String alarmMessage)
	{
		// Only acts during activation and does not change state; the text after the last '[' is
		// kept minus its final two characters, e.g. "x [abc]." gives "abc".
		if( eportZoningState != E_PORT_ZONING_STATE_ACTIVATION )
			return ;  // we were not activating zoning this has nothing to do with us
		int index ;
		// get the bracketed text out of the alarm
		for(index = alarmMessage.length()-1; index >= 0; index--)
		{
			if( alarmMessage.charAt(index) == '[' )
				break ;
		}
		if( index >= 0 )
			alarmMessage = alarmMessage.substring(index+1,alarmMessage.length()-2) ;
 		eventHandler.fireChassisEvent(363,null,new GuiError(104,alarmMessage));

	}

	
	public boolean applyDeactivateZoneSet()
	{
		// Same state rules as activation: from idle or loading only, with a running load cancelled
		// first.
		switch(eportZoningState)
		{
			case E_PORT_ZONING_STATE_IDLE:
				newZoningState(E_PORT_ZONING_STATE_DEACTIVATION) ;
				break ;
			case E_PORT_ZONING_STATE_LOADING:
				cancelEPortZoningLoad() ;
				newZoningState(E_PORT_ZONING_STATE_DEACTIVATION) ;
				break ;
			default:
				return false ;
		}

		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2,this) ;
		smlMsg.setGroupKey(SML_DEACTIVATE_ZONE_SET) ;
		smlMsg.setSetCommand() ;

		smlMsg.addSmlCommand("Cmd.Switch.ReqAdmin") ;
		smlMsg.addSmlCommand("Cmd.Zoning.ZoneSet.Deactivate") ;
		smlMsg.addSmlCommand("Cmd.Switch.RelAdmin") ;
		 
		if( utilAgent.sendSml(smlMsg) )
			return true ;
		// Send failed, so the state returns to idle at once, which may start a pending update.
		newZoningState(E_PORT_ZONING_STATE_IDLE) ;
			
		return false ;

		
	}
	/** Finish activation of the new zone set and report the result
	 */
	void finishedActivation(ErrorType returnValue)
	{
		// The timer is stopped before the state check so polling ends even if activation already
		// finished.
		if( pollingTimer != null )
			pollingTimer.cancel() ;
		if( eportZoningState != E_PORT_ZONING_STATE_ACTIVATION )
			return ;
		this.newZoningState(E_PORT_ZONING_STATE_IDLE) ;
		this.setActivated = null;
		this.activateTimeOut = 0;
		eventHandler.fireChassisEvent(247,null,returnValue) ;
	}

	/** Tell the gui we deactivated
	 */
	private void finishedDeactivation(ErrorType returnValue)
	{
		newZoningState(E_PORT_ZONING_STATE_IDLE) ;
		eventHandler.fireChassisEvent(260,null,returnValue) ;
	}

	
	/** Set new state and start a pending update once idle
	 */
	private void newZoningState(int newState)
	{
		eportZoningState = newState ;
		// Reaching idle with a pending update starts the load at once; this is the only place
		// deferred update calls are run.
		if( eportZoningState == E_PORT_ZONING_STATE_IDLE && updateNeeded )
			updateActive() ;
	}
}
