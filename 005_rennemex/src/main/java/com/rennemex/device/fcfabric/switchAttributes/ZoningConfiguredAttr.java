/*
 * Keeps an in-memory copy of a switch's zoning database in step with the switch. update() loads it
 * through a chain of asynchronous SML queries, and applyEPortZoningAndActivateSet() writes an
 * edited database back through a chain of SML set commands. Every request names this object as its
 * listener. receiveMessage dispatches each reply on its group key to the step that sends the next
 * request, so each chain advances one message at a time. The shared eportZoningState field decides
 * which replies are accepted and refuses overlapping loads and saves. A second instance, linked
 * through savedAttr and parentAttr, can load another zoning context after the first one finishes,
 * and its return to idle also returns its parent to idle.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.zoning.Sanbox2Zones;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;

import java.util.Vector;

/**
 * Loads the configured zoning database from the switch and saves edited zoning back to it,
 * driven by asynchronous SML responses.
 */
public class ZoningConfiguredAttr extends SwitchAttribute implements UtilEventListener {

    /**
     * Event id fired through the chassis event handler when a load ends: the third argument is
     * true after a completed load and false when update() is refused or a load is canceled. The
     * same id is also handed to the superclass constructor.
     */
    public static final int UPDATE_COMPLETE_EVENT = 378;

	//Zoning Messages
	private static final int SML_GET_FIRST_ZONE_SET = 12;
	/**
	 * Group keys: each outgoing message is tagged with one, and receiveMessage switches on the key
	 * echoed in the reply to pick the next step. Keys 12–19, 58–61 and 68–71 belong to the load
	 * chain; keys 25–31, 56 and 57 belong to the save chain.
	 */
	private static final int SML_GET_NEXT_ZONE_SET = 13;
	private static final int SML_GET_FIRST_ZONE = 14;
	private static final int SML_GET_NEXT_ZONE = 15;
	private static final int SML_GET_FIRST_ZONE_IN_SET = 16;
	private static final int SML_GET_NEXT_ZONE_IN_SET = 17;
	private static final int SML_GET_FIRST_MEMBER_IN_ZONE = 18;
	private static final int SML_GET_NEXT_MEMBER_IN_ZONE = 19;
	private static final int SML_START_ZONE_SAVE = 25;
	private static final int SML_CREATE_ZONE_SETS = 26;
	private static final int SML_CREATE_ZONES = 27;
	private static final int SML_FILL_ZONE_SET = 28;
	private static final int SML_FILL_ZONE = 29;
	private static final int SML_FINISH_ZONE_SAVE = 30;
	private static final int SML_FINISH_ZONE_APPLY_ABORT = 31;
	private static final int SML_FILL_ZONE_ALIAS = 57;
	private static final int SML_CREATE_ZONE_ALIASES = 56;
	private static final int SML_GET_FIRST_ZONE_ALIAS = 58;
	private static final int SML_GET_NEXT_ZONE_ALIAS = 59;
	private static final int SML_GET_FIRST_MEMBER_IN_ALIAS = 60;
	private static final int SML_GET_NEXT_MEMBER_IN_ALIAS = 61;
	private static final int SML_GET_ZONE_TYPE = 68;
	private static final int SML_GET_ZONING_MERGE_DIFF = 69;
	private static final int SML_SET_CONTEXT = 70;
	private static final int SML_GET_ZONING_INACTIVE_TIMESTAMP = 71;

    /**
     * Switch the messages are built for. It also supplies the feature set and firmware version,
     * takes status updates from failed replies, and activates or deactivates a set after a save.
     */
    Sanbox2 sanbox2;

    //Defaults used until the switch reports its limits
    int maxSets = 256;
    int maxAlias = 256;
    int maxZones = 256;
    int maxMembers = 2000;
    int maxMembersPerZone = 2000;
    int maxMembersPerAlias = 2000;
    /**
     * These limits are fields, so values reported by one reload stay in effect for later ones.
     * saveInactiveTimeStamp replaces the first four only when all four queries succeed, and each
     * of the last three on its own.
     */
    int maxZonesInSets = 1000;

    /**
     * Sends every SML message. The boolean from sendSml is passed straight back as the result of
     * each chain step.
     */
    UtilAgent utilAgent;
    ChassisEventHandler eventHandler;
    /**
     * First error recorded during the current save. It is cleared when a save starts and is
     * reported as the result when the save is aborted.
     */
    ErrorType applyErrorType = null;
    /**
     * Working database. During a load it collects what the switch reports and only replaces
     * eportZoningDB once every stage has finished. During a save it is the caller's Zones object
     * being written out. It is replaced by an empty instance after each finished save and after
     * each swap.
     */
    Sanbox2Zones tempEportZoningDB = new Sanbox2Zones();
    /**
     * Last fully loaded database, returned by getZones. Besides the swap at the end of a load, a
     * canceled load only changes its flags, which marks it for a full reload next time.
     */
    Sanbox2Zones eportZoningDB = new Sanbox2Zones();
    /**
     * Set to activate once the save chain ends, or, if it holds no zones, the trigger for a
     * deactivation instead. It is cleared after use.
     */
    ZoneSet setToActivateWhenSaveIsComplete = null;
    /**
     * Child instance that loads the configured context while this instance loads the merged one.
     * It exists only on a top-level instance whose switch reported a merge difference and supports
     * zoning contexts.
     */
    private ZoningConfiguredAttr savedAttr;
    /**
     * Set only on the child. It makes the child read the configured context, keeps the child from
     * creating a child of its own, and lets the child move this parent to idle.
     */
    private ZoningConfiguredAttr parentAttr;

    /**
     * Creates a top-level instance with no parent, idle and holding empty databases.
     */
    public ZoningConfiguredAttr(UtilAgent utilAgent, Sanbox2 sanbox2, ChassisEventHandler eventHandler) {
        super(sanbox2, UPDATE_COMPLETE_EVENT);
        this.utilAgent = utilAgent;
        this.sanbox2 = sanbox2;
        this.eventHandler = eventHandler;
    }

    /**
     * Creates the child stored in savedAttr. It shares the agent, switch and event handler with
     * its parent, so its completion events reach the same listeners.
     */
    private ZoningConfiguredAttr(UtilAgent utilAgent, Sanbox2 sanbox2, ChassisEventHandler eventHandler, ZoningConfiguredAttr parentAttr) {
        super(sanbox2, UPDATE_COMPLETE_EVENT);
        this.utilAgent = utilAgent;
        this.sanbox2 = sanbox2;
        this.eventHandler = eventHandler;
        this.parentAttr = parentAttr;
    }

    /**
     * Always throws UnsupportedOperationException; replies handled by this class come through
     * receiveMessage.
     */
    public void saveResponse(Object resp) {
        throw new UnsupportedOperationException();
    }

    public Sanbox2Zones getZones() {
        return eportZoningDB;
    }

    /**
     * Returns the child's loaded database. It throws IllegalArgumentException when there is no
     * child. A child exists only after a merge-difference answer of exactly "True" on a top-level
     * instance with the zoning context feature, and it is dropped when a later answer is anything
     * else.
     */
    public Sanbox2Zones getSavedZones() {
        if(savedAttr == null) {
            throw new IllegalArgumentException("Inproper getSavedZones() call");
        }
        return savedAttr.getZones();
    }

    /**
     * Interface to get asynchronous response messages.
     */
    public void receiveMessage(UtilMessage utilMsg) {
        // Only SML replies are handled; other message types from the agent are ignored.
        if (!(utilMsg instanceof UtilMsgSml)) {
            return;    // only want sml messages
        }

        UtilMsgSml sml = (UtilMsgSml) utilMsg;
        // This flag decides below which zoning states may accept the reply.
        boolean isSetCmd = utilMsg.getIsSetCommand();

        // ignore Cmd.Zoning.Context sets done as part of a GET.
        if(isSetCmd) {
            // The context command is sent as a set command during a load (see setZoningContext).
            // Without this reclassification, the state check below would drop its reply while
            // loading.
            String req = sml.getRequest(0).getReqStr();
            if(req.indexOf("Cmd.Zoning.Context") >= 0) {
                isSetCmd = false;
            }
        }

        // Replies to reads are accepted only while loading, and replies to sets only while saving
        // or canceling a save. This also drops late replies that arrive after a load or save was
        // canceled and the state went back to idle.
        if (!isSetCmd && eportZoningState != E_PORT_ZONING_STATE_LOADING) {
            return;
        } else if (isSetCmd && eportZoningState != E_PORT_ZONING_STATE_SAVING_CANCELING
                && eportZoningState != E_PORT_ZONING_STATE_SAVING) {
            return;
        }

        // Only status 103 with every response OK counts as success. A failed reply is still
        // dispatched below, where each case decides whether to continue or cancel. Here a failed
        // set only records the first apply error, and the switch status is updated from the reply.
        if (utilMsg.getStatus() != 103 || sml.AllResponsesOk() == false) {
            if(utilMsg.getIsSetCommand()) {
                setApplyError(sml.getErrorType());
                FabricUtilities.logMessage("Zoning set message failed" + utilMsg.getDataTransfered());
            }
            sanbox2.updateStatusWithMsgResponse(sml);
        }

        Vector elementList;
        String lastElement;
        int completePrevious;
        int cnt;

        // handle E_Port Zone database loading messages

        switch (sml.getGroupKey()) {

            // Pages of zone set names. Each valid name becomes a set in the working database. An
            // invalid name is logged and skipped, and it flags the database as read with errors,
            // which forces a full reload next time. A reply ending in a comma has more pages;
            // otherwise the chain moves on to the zone list.
            case SML_GET_FIRST_ZONE_SET:
            case SML_GET_NEXT_ZONE_SET:

                if (sml.AllResponsesOk() == true) {

                    // Lists can be very large so the commands are limited and it can return
                    // multiple values
                    String responseStr = sml.getResponse(0).getResponse();
                    completePrevious = 0;
                    cnt = 0;
                    elementList = getResponseElementList(responseStr);
                    lastElement = null;
                    for (cnt = 0; cnt < elementList.size(); cnt++) {
                        lastElement = (String) elementList.elementAt(cnt);

                        // verify the name is ok
                        if (Sanbox2Zones.verifyName(lastElement) == false) {
                            FabricUtilities.logMessage("received a bad set name from the switch set->" + lastElement + " util=" + utilMsg.getDataTransfered());
                            tempEportZoningDB.setErrorReading(true);
                        } else {
                            if (addZoneSet(lastElement) == false) {
                                FabricUtilities.logMessage("Failed addZoneSet name=" + lastElement);
                                cancelEPortZoningLoad();
                            }
                        }
                    }

                    // Example: if the element list holds s1 and s2 and the text ends with ",",
                    // getNextZoneSet("s2") asks for "Oper.Zoning.ZoneSetList.1400.s2", so the
                    // switch resumes after s2.
                    if (responseStr.endsWith(",") == true) {
                        getNextZoneSet(lastElement);
                    } else {
                        if (finishedGettingSets() == false) {
                            FabricUtilities.logMessage("Failed finishedGettingSets");
                            cancelEPortZoningLoad();
                        }
                    }
                } else if (sml.getNumberOfResponses() > 0
                        && sml.getResponse(0).getErrorCode() == 24) {
                    // Error code 24 on the first reply is treated like a final page rather than a
                    // failure, so the chain continues to the next stage. Any other failure cancels
                    // the load.
                    if (finishedGettingSets() == false) {
                        FabricUtilities.logMessage("Failed finishedGettingSets");
                        cancelEPortZoningLoad();
                    }
                } else {
                    FabricUtilities.logMessage("canceled zoning load sml=" + sml.getDataTransfered());
                    cancelEPortZoningLoad();
                }
                break;

            // Same paging as the set list, for zone names. The same name check and error flag
            // apply. When the last page arrives, the zone types are fetched next.
            case SML_GET_FIRST_ZONE:
            case SML_GET_NEXT_ZONE:

                if (sml.AllResponsesOk() == true) {

                    // Lists can be very large so the commands are limited and it can return
                    // multiple values
                    String responseStr = sml.getResponse(0).getResponse();
                    completePrevious = 0;
                    cnt = 0;
                    elementList = getResponseElementList(responseStr);
                    lastElement = null;
                    for (cnt = 0; cnt < elementList.size(); cnt++) {
                        lastElement = (String) elementList.elementAt(cnt);

                        // verify the name is ok
                        if (Sanbox2Zones.verifyName(lastElement) == false) {
                            FabricUtilities.logMessage("received a bad zone name from the switch zone->" + lastElement + " util=" + utilMsg.getDataTransfered());
                            tempEportZoningDB.setErrorReading(true);
                        } else {
                            if (addZone(lastElement) == false) {
                                FabricUtilities.logMessage("Failed addZone name=" + lastElement);
                                cancelEPortZoningLoad();
                            }
                        }
                    }

                    if (responseStr.endsWith(",") == true) {
                        getNextZone(lastElement);
                    } else {
                        // A false here means the type query could not be sent or a later step
                        // failed, so the load is abandoned.
                        if (getZoneTypes() == false) {
                            FabricUtilities.logMessage("Failed getZoneTypes");
                            cancelEPortZoningLoad();
                        }
                    }
                } else if (sml.getNumberOfResponses() > 0
                        && sml.getResponse(0).getErrorCode() == 24) {
                    if (getZoneTypes() == false) {
                        FabricUtilities.logMessage("Failed getZoneTypes");
                        cancelEPortZoningLoad();
                    }
                } else {
                    FabricUtilities.logMessage("canceled zoning load sml=" + sml.getDataTransfered());
                    cancelEPortZoningLoad();
                }
                break;

            // Pages of zone names within one set. The set is recovered from word 3 of the request,
            // where getFirstZoneInSet and getNextZoneInSet place the set name. A reply whose set
            // is not in the working database cancels the load.
            case SML_GET_FIRST_ZONE_IN_SET:
            case SML_GET_NEXT_ZONE_IN_SET:

                completePrevious = 0;

                String reqName = sml.getRequest(0).getRequestWord(3);
                ZoneSet set = tempEportZoningDB.findZoneSet(reqName);

                if (set == null) {

                    FabricUtilities.logMessage("Failed set=null SML_GET_NEXT_ZONE_IN_SET canceled zoning load sml=" + sml.getDataTransfered());
                    cancelEPortZoningLoad();

                } else {
                    if (sml.AllResponsesOk() == true) {

                        // Lists can be very large so the commands are limited and it can return
                        // multiple values
                        String responseStr = sml.getResponse(0).getResponse();
                        completePrevious = 0;
                        cnt = 0;
                        elementList = getResponseElementList(responseStr);
                        lastElement = null;
                        for (cnt = 0; cnt < elementList.size(); cnt++) {
                            lastElement = (String) elementList.elementAt(cnt);
                            if (addZoneToSet(set, lastElement) == false) {
                                FabricUtilities.logMessage("Failed addZoneToSet set=" + set + " name=" + lastElement);
                                cancelEPortZoningLoad();
                            }
                        }

                        if (responseStr.endsWith(",") == true) {
                            getNextZoneInSet(set, lastElement);
                        } else {
                            completePrevious = 1;
                        }
                    } else if (sml.getNumberOfResponses() > 0
                            && sml.getResponse(0).getErrorCode() == 24) {
                        completePrevious = 1;
                    } else {
                        FabricUtilities.logMessage("canceled zoning load sml=" + sml.getDataTransfered());
                        cancelEPortZoningLoad();
                    }

                    // completePrevious marks the current set as done. Sets are walked in database
                    // order, one request at a time. After the last set, the loaded database is
                    // swapped in and the load ends.
                    if (completePrevious == 1) {
                        ZoneSet nextSet = tempEportZoningDB.getNextZoneSet(set);
                        if (nextSet != null) {
                            if (getFirstZoneInSet(nextSet) == false) {
                                FabricUtilities.logMessage("Failed getFirstZoneInSet set=" + nextSet);
                                cancelEPortZoningLoad();
                            }
                        } else {
                            if (finishedLoadingZoneSetMembers() == false) {
                                FabricUtilities.logMessage("Failed finishedLoadingZoneSetMembers");
                                cancelEPortZoningLoad();
                            }
                        }
                    }
                }
                break;

            // Pages of members for one zone, found again by the name in word 3 of the request, as
            // for sets. All elements of a page are added in one call, and a failure cancels the
            // load.
            case SML_GET_FIRST_MEMBER_IN_ZONE:
            case SML_GET_NEXT_MEMBER_IN_ZONE:
                completePrevious = 0;

                reqName = sml.getRequest(0).getRequestWord(3);
                Zone zone = tempEportZoningDB.findZone(reqName);

                if (zone == null) {

                    FabricUtilities.logMessage("Failed zone=null SML_GET_NEXT_MEMBER_IN_ZONE sml=" + sml.getDataTransfered());

                    cancelEPortZoningLoad();

                } else {
                    if (sml.AllResponsesOk() == true) {

                        // Lists can be very large so the commands are limited and it can return
                        // multiple values
                        String responseStr = sml.getResponse(0).getResponse();
                        completePrevious = 0;
                        cnt = 0;
                        elementList = getResponseElementList(responseStr);
                        if (addZoneMembers(zone, elementList) == false) {
                            FabricUtilities.logMessage("Failed addZoneMembers zone=" + zone + " member=" + responseStr);
                            cancelEPortZoningLoad();
                        }

                        if (responseStr.endsWith(",") == true) {
                            if(elementList.size() > 0) {
                                lastElement = (String) elementList.elementAt(elementList.size() - 1);
                                // looks for eg "0-2"  after the last "," and use the part after the "-" as the next members
                                int index = lastElement.indexOf('-');
                                // Example: a last element "1-abc" gives index 1, and the next
                                // request resumes from "abc". An element with no '-' after its
                                // first character ends this zone, even if the page ended with a
                                // comma.
                                if (index > 0) {
                                    getNextMemberInZone(zone, lastElement.substring(index + 1));
                                } else {
                                    completePrevious = 1;
                                }
                            } else {
                                completePrevious = 1;
                            }
                        } else {
                            completePrevious = 1;
                        }
                    } else if (sml.getNumberOfResponses() > 0
                            && sml.getResponse(0).getErrorCode() == 24) {
                        completePrevious = 1;
                    } else {
                        FabricUtilities.logMessage("canceled zoning load sml=" + sml.getDataTransfered());
                        cancelEPortZoningLoad();
                    }

                    // When a zone is done, the next zone in the working database is asked for its
                    // members. After the last zone, loading moves on to the zones inside each set.
                    if (completePrevious == 1) {
                        Zone nextzone = tempEportZoningDB.getNextZone(zone);
                        if (nextzone != null) {
                            getFirstMemberInZone(nextzone);
                        } else {
                            finishedLoadingZoneMembers();
                        }
                    }
                }
                break;

            // First save reply: the admin request, edit session and ClearConfig succeeded. Aliases
            // are created next. A failed reply, or a false from the rest of the chain, cancels the
            // save.
            case SML_START_ZONE_SAVE:

                if (sml.AllResponsesOk() == true) {
                    if (createZoneAliases() == false) {
                        FabricUtilities.logMessage("Failed SML_START_ZONE_SAVE msg ok");
                        cancelEPortZoningSave();
                    }
                } else {
                    setApplyError(sml.getErrorType());
                    FabricUtilities.logMessage("Failed SML_START_ZONE_SAVE");
                    cancelEPortZoningSave();
                }
                break;

            // Every set was created in one message. The zones are created next.
            case SML_CREATE_ZONE_SETS:

                if (sml.AllResponsesOk() == true) {
                    if (finishedCreatingZoneSets() == false) {
                        FabricUtilities.logMessage("Failed SML_CREATE_ZONE_SETS msg ok");
                        cancelEPortZoningSave();
                    }
                } else {
                    setApplyError(sml.getErrorType());
                    FabricUtilities.logMessage("Failed SML_CREATE_ZONE_SETS");
                    cancelEPortZoningSave();
                }
                break;

            // Every zone was created. Filling the sets with their zones starts at the first set.
            case SML_CREATE_ZONES:

                if (sml.AllResponsesOk() == true) {
                    if (finishedCreatingZones() == false) {
                        FabricUtilities.logMessage("Failed SML_CREATE_ZONES msg ok");
                        cancelEPortZoningSave();
                    }
                } else {
                    setApplyError(sml.getErrorType());
                    FabricUtilities.logMessage("Failed SML_CREATE_ZONES");
                    cancelEPortZoningSave();
                }
                break;

            // One set's AddZone commands succeeded. The set is found again by the name in word 3
            // of the request, and the chain continues with the set after it. When getNextZoneSet
            // runs out, filling the zones begins.
            case SML_FILL_ZONE_SET:

                reqName = sml.getRequest(0).getRequestWord(3);
                ZoneSet currentSet = tempEportZoningDB.findZoneSet(reqName);
                if (sml.AllResponsesOk() == true) {
                    if (fillZoneSet(tempEportZoningDB.getNextZoneSet(currentSet)) == false) {
                        FabricUtilities.logMessage("Failed SML_FILL_ZONE_SET msg ok");
                        cancelEPortZoningSave();
                    }
                } else {
                    setApplyError(sml.getErrorType());
                    FabricUtilities.logMessage("Failed SML_FILL_ZONE_SET");
                    cancelEPortZoningSave();
                }
                break;

            // Same continuation for zone members. After the last zone, the configuration is
            // committed.
            case SML_FILL_ZONE:

                reqName = sml.getRequest(0).getRequestWord(3);
                Zone currentZone = tempEportZoningDB.findZone(reqName);
                if (sml.AllResponsesOk() == true) {
                    if (fillZone(tempEportZoningDB.getNextZone(currentZone)) == false) {
                        FabricUtilities.logMessage("Failed SML_FILL_ZONE msg ok");
                        cancelEPortZoningSave();
                    }
                } else {
                    setApplyError(sml.getErrorType());
                    FabricUtilities.logMessage("Failed SML_FILL_ZONE");
                    cancelEPortZoningSave();
                }
                break;

            // Final reply of a normal save; this reply's own error type is reported as the save's
            // result.
            case SML_FINISH_ZONE_SAVE:

                finishedSavingZones(sml.getErrorType());
                break;

            // Reply to the abort message. The first error recorded during the save, not this
            // reply's, is reported.
            case SML_FINISH_ZONE_APPLY_ABORT:

                finishedSavingZones(applyErrorType);
                break;

			//Zoning Alias
			//zone alias messages

            case SML_CREATE_ZONE_ALIASES:

                // In a save, aliases are created and filled before sets and zones, so zones filled
                // later can list them as members.
                if (sml.AllResponsesOk() == true) {
                    if (finishedCreatingZoneAliases() == false) {
                        FabricUtilities.logMessage("Failed SML_CREATE_ZONE_ALIASES msg ok");
                        cancelEPortZoningSave();
                    }
                } else {
                    setApplyError(sml.getErrorType());
                    FabricUtilities.logMessage("Failed SML_CREATE_ZONE_ALIASES");
                    cancelEPortZoningSave();
                }
                break;

            case SML_FILL_ZONE_ALIAS:

                // Same pattern as the set fill: the alias named in word 3 is looked up and the
                // next alias is filled. After the last alias, the zone sets are created.
                reqName = sml.getRequest(0).getRequestWord(3);
                ZoneAlias currentAlias = tempEportZoningDB.findZoneAlias(reqName);
                if (sml.AllResponsesOk() == true) {
                    if (fillZoneAlias(tempEportZoningDB.getNextZoneAlias(currentAlias)) == false) {
                        FabricUtilities.logMessage("Failed SML_FILL_ZONE_ALIAS msg ok");
                        cancelEPortZoningSave();
                    }
                } else {
                    setApplyError(sml.getErrorType());
                    FabricUtilities.logMessage("Failed SML_FILL_ZONE_ALIAS");
                    cancelEPortZoningSave();
                }
                break;

            // Alias names are the first list loaded, and unlike set and zone names they are not
            // passed through verifyName. When the last page arrives, the members of each alias are
            // loaded.
            case SML_GET_FIRST_ZONE_ALIAS:
            case SML_GET_NEXT_ZONE_ALIAS:

                if (sml.AllResponsesOk() == true) {

                    // Lists can be very large so the commands are limited and it can return
                    // multiple values
                    String responseStr = sml.getResponse(0).getResponse();
                    completePrevious = 0;
                    cnt = 0;
                    elementList = getResponseElementList(responseStr);
                    lastElement = null;
                    for (cnt = 0; cnt < elementList.size(); cnt++) {
                        lastElement = (String) elementList.elementAt(cnt);
                        if (addZoneAlias(lastElement) == false) {
                            FabricUtilities.logMessage("Failed addZoneAlias name=" + lastElement);
                            cancelEPortZoningLoad();
                        }
                    }

                    if (responseStr.endsWith(",") == true) {
                        getNextZoneAlias(lastElement);
                    } else {
                        if (finishedGettingAliases() == false) {
                            FabricUtilities.logMessage("Failed finishedGettingAliases");
                            cancelEPortZoningLoad();
                        }
                    }
                } else if (sml.getNumberOfResponses() > 0 &&
                        sml.getResponse(0).getErrorCode() == 24) {
                    if (finishedGettingAliases() == false) {
                        FabricUtilities.logMessage("Failed finishedGettingAliases");
                        cancelEPortZoningLoad();
                    }
                } else {
                    FabricUtilities.logMessage("canceled zoning load sml=" + sml.getDataTransfered());
                    cancelEPortZoningLoad();
                }
                break;

            // Pages of members for one alias, resumed from the part after the '-' in the last
            // element, as for zones. After the last alias, loading moves on to the zone set list.
            case SML_GET_FIRST_MEMBER_IN_ALIAS:
            case SML_GET_NEXT_MEMBER_IN_ALIAS:
                completePrevious = 0;

                reqName = sml.getRequest(0).getRequestWord(3);
                ZoneAlias za = tempEportZoningDB.findZoneAlias(reqName);

                if (za == null) {

                    FabricUtilities.logMessage("Failed zoneAlias=null SML_GET_NEXT_MEMBER_IN_ALIAS sml=" + sml.getDataTransfered());

                    cancelEPortZoningLoad();

                } else {
                    if (sml.AllResponsesOk() == true) {

                        // Lists can be very large so the commands are limited and it can return
                        // multiple values
                        String responseStr = sml.getResponse(0).getResponse();
                        completePrevious = 0;
                        cnt = 0;
                        elementList = getResponseElementList(responseStr);
                        if (addZoneMembersToAlias(za, elementList) == false) {
                            FabricUtilities.logMessage("Failed addZoneMembersToAlias alias=" + za + " member=" + responseStr);
                            cancelEPortZoningLoad();
                        }

                        if (responseStr.endsWith(",") == true) {
                            if(elementList.size() > 0) {
                                lastElement = (String) elementList.elementAt(elementList.size() - 1);
                                // looks for eg "0-2"  after the last "," and use the part after the "-" as the next members
                                int index = lastElement.indexOf('-');
                                if (index > 0) {
                                    getNextMemberInAlias(za, lastElement.substring(index + 1));
                                } else {
                                    completePrevious = 1;
                                }
                            } else {
                                completePrevious = 1;
                            }
                        } else {
                            completePrevious = 1;
                        }
                    } else if (sml.getNumberOfResponses() > 0
                            && sml.getResponse(0).getErrorCode() == 24) {
                        completePrevious = 1;
                    } else {
                        FabricUtilities.logMessage("canceled zoning load sml=" + sml.getDataTransfered());
                        cancelEPortZoningLoad();
                    }

                    // Aliases are walked in database order. finishedLoadingZoneAliases starts the
                    // zone set list.
                    if (completePrevious == 1) {
                        ZoneAlias nextAlias = tempEportZoningDB.getNextZoneAlias(za);
                        if (nextAlias != null) {
                            if (getFirstMemberInAlias(nextAlias) == false) {
                                FabricUtilities.logMessage("Failed getFirstMemberInAlias name=" + nextAlias);
                                cancelEPortZoningLoad();
                            }
                        } else {
                            if (finishedLoadingZoneAliases() == false) {
                                FabricUtilities.logMessage("Failed finishedLoadingZoneAliases");
                                cancelEPortZoningLoad();
                            }
                        }
                    }
                }
                break;

            case SML_GET_ZONE_TYPE:

                // One reply arrives per zone, in the order getZoneTypes added the commands, so
                // reply i is matched with the zone named in request i. "Soft", "HardVPF" and
                // "HardACL" map to types 0, 1 and 2; any other text leaves the zone's type
                // unchanged.
                if (sml.AllResponsesOk() == true) {
                    for (int i = 0; i < sml.getNumberOfResponses(); i++) {
                        String response = sml.getResponse(i).getResponse();
                        reqName = sml.getRequest(i).getRequestWord(3);
                        Zone currizone = tempEportZoningDB.findZone(reqName);
                        if (currizone != null) {
                            if (response.equals("Soft")) {
                                currizone.setZoneType(0);
                            }
                            if (response.equals("HardVPF")) {
                                currizone.setZoneType(1);
                            }
                            if (response.equals("HardACL")) {
                                currizone.setZoneType(2);
                            }
                        }
                    }

                    if (finishedGettingZoneTypes() == false) {
                        FabricUtilities.logMessage("Failed finishedGettingZoneTypes");
                        cancelEPortZoningLoad();
                    }

                } else {
                    FabricUtilities.logMessage("canceled zoning load sml=" + sml.getDataTransfered());
                    cancelEPortZoningLoad();
                }
                break;

            case SML_GET_ZONING_MERGE_DIFF:
                // Reply to the first query sent by update(). It decides whether a child instance
                // is needed before the zoning context is chosen.
                if(sml.getStatus() == 103) {
                    saveMergeDiff(sml);
                } else {
                    FabricUtilities.logMessage("canceled zoning load sml=" + sml.getDataTransfered());
                    cancelEPortZoningLoad();
                }
                break;

            case SML_SET_CONTEXT:
                // Once the context is set, the timestamp, checksum and limits are read.
                if(sml.AllResponsesOk()) {
                    getInactiveTimeStamp();
                } else {
                    FabricUtilities.logMessage("canceled zoning load sml=" + sml.getDataTransfered());
                    cancelEPortZoningLoad();
                }
                break;

            case SML_GET_ZONING_INACTIVE_TIMESTAMP:
                // Decides between keeping the current database and a full reload.
                if(sml.getStatus() == 103) {
                    saveInactiveTimeStamp(sml);
                } else {
                    FabricUtilities.logMessage("canceled zoning load sml=" + sml.getDataTransfered());
                    cancelEPortZoningLoad();
                }
                break;
        }
    }

    /**
     * Keeps only the first error of a save, so later failures, including the abort reply, cannot
     * overwrite the cause that started the cancel.
     */
    public void setApplyError(ErrorType errorType) {
        if(applyErrorType == null) {
            applyErrorType = errorType;
        }
    }

    /**
     * Called at the start of each save so an error from an earlier save is not reported again.
     */
    public void resetApplyError() {
        applyErrorType = null;
    }

    /**
     * Starts a load. If a load or save is already running, the completion event fires at once with
     * false and nothing is sent. Otherwise the state moves to loading before the first message,
     * because receiveMessage drops read replies in any other state. Returns whether the first
     * query was sent.
     */
    public boolean update() {
        if (eportZoningState != E_PORT_ZONING_STATE_IDLE) {
            eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
            return false;
        }
        newZoningState(E_PORT_ZONING_STATE_LOADING);

        return getMergeDiff();
    }

    /**
     * First step of a load; its reply goes to saveMergeDiff.
     */
    private boolean getMergeDiff() {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_ZONING_MERGE_DIFF);
        msg.addSmlCommand("Oper.Zoning.MergeDifference");
        return utilAgent.sendSml(msg);
    }

    /**
     * Chooses the zoning context to read. The child reads the configured context, a parent with a
     * child reads the merged one, and otherwise a switch with the context feature reads the
     * running one. A switch without the feature skips the context step and goes straight to the
     * timestamp query.
     */
    private boolean setZoningContext() {
        String ctx = null;
        if(parentAttr != null) {
            ctx = "Cmd.Zoning.Context.Configured";
        } else if(savedAttr != null) {
            ctx = "Cmd.Zoning.Context.Merged";
        } else if(sanbox2.getFeatureSet().getZoningContextFeature()) {
            ctx = "Cmd.Zoning.Context.Running";
        } else {
            return getInactiveTimeStamp();
        }

        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.addSmlCommand(ctx);
        msg.setSetCommand();
        msg.setGroupKey(SML_SET_CONTEXT);
        return utilAgent.sendSml(msg);
    }

    /**
     * Asks in one message for the inactive time and checksum, the seven limits and the
     * merge-difference flag. saveInactiveTimeStamp reads the replies by position 0 to 9, so the
     * order of these commands must not change.
     */
    private boolean getInactiveTimeStamp() {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_ZONING_INACTIVE_TIMESTAMP);
        msg.addSmlCommand("Oper.Zoning.InactiveTime");
        msg.addSmlCommand("Oper.Zoning.InactiveChecksum");
        msg.addSmlCommand("Oper.Zoning.MaxZoneSets");
        msg.addSmlCommand("Oper.Zoning.MaxZones");
        msg.addSmlCommand("Oper.Zoning.MaxAliases");
        msg.addSmlCommand("Oper.Zoning.MaxTotalMem");
        msg.addSmlCommand("Oper.Zoning.MaxMemPerZone");
        msg.addSmlCommand("Oper.Zoning.MaxMemPerAlias");
        msg.addSmlCommand("Oper.Zoning.MaxLinkedZones");
        msg.addSmlCommand("Oper.Zoning.MergeDifference");
        return utilAgent.sendSml(msg);
    }

    /**
     * A child is created only for a top-level instance whose reply is exactly "True" and whose
     * switch has the context feature, and an existing child is kept. Any other reply, and any
     * reply on the child itself, clears savedAttr, so a child never gets a child of its own. The
     * result then steers setZoningContext.
     */
    private boolean saveMergeDiff(UtilMsgSml sml) {
        if(sml.getResponse(0).getResponse().equals("True") && parentAttr == null) {
            if(sanbox2.getFeatureSet().getZoningContextFeature()) {
                if(savedAttr == null) {
                    savedAttr = new ZoningConfiguredAttr(utilAgent, sanbox2, eventHandler, this);
                }
            }
        } else {
            savedAttr = null;
        }
        return setZoningContext();
    }

    private void saveInactiveTimeStamp(UtilMsgSml sml) {
        String time = sml.getResponse(0).getResponse();
        String checksum = sml.getResponse(1).getResponse();
        // When time and checksum are non-empty, both match the database already held, and that
        // database was read without errors, the switch contents are taken as unchanged. The load
        // then ends without reading the lists again.
        if(time.length() > 0 && eportZoningDB.isTimeStampTheSame(time)
            && checksum.length() > 0 && eportZoningDB.isChecksumTheSame(checksum)
            && !eportZoningDB.getErrorReading()) {
            finishedLoadingZoning();
        } else {
            // Otherwise the limits come from replies 2 to 8. Replies 2 to 5 are applied only if
            // all four succeeded, and the rest one at a time; a failed query keeps the previous
            // value.
            if(sml.getResponse(2).getErrorCode() == 0 && sml.getResponse(3).getErrorCode() == 0 &&
                sml.getResponse(4).getErrorCode() == 0 && sml.getResponse(5).getErrorCode() == 0
                ) {
                maxSets = Integer.parseInt(sml.getResponse(2).getResponse());
                maxZones = Integer.parseInt(sml.getResponse(3).getResponse());
                maxAlias = Integer.parseInt(sml.getResponse(4).getResponse());
                maxMembers = Integer.parseInt(sml.getResponse(5).getResponse());
            }
            if(sml.getResponse(6).getErrorCode() == 0) {
                maxMembersPerZone = Integer.parseInt(sml.getResponse(6).getResponse());
            }
            if(sml.getResponse(7).getErrorCode() == 0) {
                maxMembersPerAlias = Integer.parseInt(sml.getResponse(7).getResponse());
            }
            if(sml.getResponse(8).getErrorCode() == 0) {
                maxZonesInSets = Integer.parseInt(sml.getResponse(8).getResponse());
            }
            // A fresh working database is built with those limits. Limits are switched off while
            // loading so contents already on the switch are read even when they exceed them;
            // finishedLoadingZoneSetMembers switches them on again.
            tempEportZoningDB = new Sanbox2Zones(maxSets, maxAlias, maxZones, maxMembers, maxMembersPerZone,
                                                maxMembersPerAlias, maxZonesInSets);
            if(sml.getResponse(9).getErrorCode() == 0) {
                tempEportZoningDB.setZoningMergeDiff(sml.getResponse(9).getResponse().equals("True"));
            }

            tempEportZoningDB.setLimitsEnforced(false);
            // Time and checksum are stored so the next update can compare against them. The load
            // chain then starts with the alias list, because zone members may refer to aliases by
            // name.
            tempEportZoningDB.setTimeStamp(time);
            tempEportZoningDB.setChecksum(checksum);
            getFirstZoneAlias();
        }
    }

    /**
     * Abandons a load. Only in the loading state are the current database's flags changed and the
     * working database discarded. The error-reading flag makes the next timestamp comparison fail
     * and so forces a full reload. The completion event fires with false in every case, even when
     * no load was running.
     */
    public void cancelEPortZoningLoad() {
        if (eportZoningState == E_PORT_ZONING_STATE_LOADING) {
            eportZoningDB.setLimitsEnforced(true);
            eportZoningDB.setCurrentWithSwitch(true);
            eportZoningDB.setErrorReading(true);
            tempEportZoningDB = new Sanbox2Zones();
            newZoningState(E_PORT_ZONING_STATE_IDLE);
        }
        eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
    }

    /**
     * Returns false if loading has ended or if the name is null, empty or refused by the database;
     * the caller then cancels the load.
     */
    private boolean addZoneAlias(String name) {
        if (eportZoningState != E_PORT_ZONING_STATE_LOADING) {
            return false;
        }

        ZoneAlias za;
        if (name != null && name.length() > 0) {
            za = tempEportZoningDB.createZoneAlias(name);
            if (za == null) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Unlike addZone and addZoneAlias, this refuses only a null name.
     */
    private boolean addZoneSet(String name) {
        if (eportZoningState != E_PORT_ZONING_STATE_LOADING) {
            return false;
        }

        ZoneSet zs;
        if (name != null) {
            zs = tempEportZoningDB.createZoneSet(name);
            if (zs == null) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Starts the per-alias member walk at the first alias, or goes straight to the set list when
     * no aliases were reported.
     */
    private boolean finishedGettingAliases() {
        ZoneAlias alias = tempEportZoningDB.getFirstZoneAlias();
        if (alias != null) {
            return getFirstMemberInAlias(alias);
        } else {
            return finishedLoadingZoneAliases();
        }
    }

    /**
     * Set names are complete; zone names are fetched next.
     */
    private boolean finishedGettingSets() {
        return getFirstZone();
    }

    private boolean addZone(String name) {
        if (eportZoningState != E_PORT_ZONING_STATE_LOADING) {
            return false;
        }

        Zone z;
        if (name != null && name.length() > 0) {
            z = tempEportZoningDB.createZone(name);
            if (z == null) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean finishedGettingZoneTypes() {
        Zone z = tempEportZoningDB.getFirstZone();
        if (z != null) {
            return getFirstMemberInZone(z);
        } else {
            return finishedLoadingZoneMembers();
        }
    }

    /**
     * Alias members are complete; the zone set list is fetched next.
     */
    private boolean finishedLoadingZoneAliases() {
        return getFirstZoneSet();
    }

    /**
     * Starts the per-set zone walk at the first set, or ends the load at once when there are no
     * sets.
     */
    private boolean finishedLoadingZoneMembers() {
        ZoneSet set = tempEportZoningDB.getFirstZoneSet();
        if (set != null) {
            return getFirstZoneInSet(set);
        } else {
            return finishedLoadingZoneSetMembers();
        }
    }

    /**
     * Each element is a type character, a '-' and a value; elements without a '-' after the first
     * character are ignored. Members the database cannot create are dropped silently here, whereas
     * addZoneMembers fails on them. Returns true when nothing was added, and otherwise only when
     * addZoneMembersToZone returns 0.
     */
    private boolean addZoneMembersToAlias(ZoneAlias za, Vector elementList) {
        if (eportZoningState != E_PORT_ZONING_STATE_LOADING) {
            return false;
        }
        Vector toAdd = new Vector();
        for (int s = 0; s < elementList.size(); s++) {
            String element = (String) elementList.elementAt(s);
            if (element != null) {
                int index = element.indexOf('-');
                if (index > 0) {
                    String wwn = element.substring(index + 1);
                    char type = element.charAt(0);

                    // aliases nested in an alias are skipped
                    if (type != '4') {
                        ZoneMember zm = tempEportZoningDB.createZoneMember(wwn);
                        if (zm != null) {
                            toAdd.add(zm);
                        }
                    }
                }
            }
        }

        if (toAdd.size() > 0) {
            return tempEportZoningDB.addZoneMembersToZone(za, toAdd) == 0;
        } else {
            return true;
        }
    }

    private boolean addZoneMembers(Zone z, Vector elementList) {
        if (eportZoningState != E_PORT_ZONING_STATE_LOADING) {
            return false;
        }

        Vector toAdd = new Vector();
        for (int s = 0; s < elementList.size(); s++) {
            String element = (String) elementList.elementAt(s);
            if (element != null) {
                int index = element.indexOf('-');
                if (index > 0) {
                    String wwn = element.substring(index + 1);
                    char type = element.charAt(0);
                    // Type '4' names an alias, which resolves only because aliases are loaded
                    // before zones. An unknown alias name fails the whole page, and the caller
                    // cancels the load.
                    if (type == '4') {
                        ZoneAlias aliasToAdd = tempEportZoningDB.findZoneAlias(wwn);
                        if (aliasToAdd == null) {
                            return false;
                        } else {
                            toAdd.add(aliasToAdd);
                        }
                    } else {
                        ZoneMember zm = tempEportZoningDB.createZoneMember(wwn);
                        if (zm == null) {
                            return false;
                        }
                        toAdd.add(zm);
                    }
                }
            }
        }
        if (toAdd.size() > 0) {
            return tempEportZoningDB.addZoneMembersToZone(z, toAdd) == 0;
        } else {
            return true;
        }
    }

    /**
     * The zone is obtained through createZone with the name the set lists, then linked to the set.
     * Any nonzero result from addZoneToSet counts as failure.
     */
    private boolean addZoneToSet(ZoneSet set, String name) {
        if (eportZoningState != E_PORT_ZONING_STATE_LOADING) {
            return false;
        }

        Zone z;
        if (name != null) {
            z = tempEportZoningDB.createZone(name);
            if (z == null) {
                return false;
            }
        } else {
            return false;
        }
        return tempEportZoningDB.addZoneToSet(z, set) == 0;
    }

    /**
     * End of a successful load. Limits are enforced again, and the working database becomes the
     * current one in one assignment, so getZones never returns a half-loaded database. An empty
     * working database takes its place.
     */
    private boolean finishedLoadingZoneSetMembers() {
        tempEportZoningDB.setLimitsEnforced(true);
        eportZoningDB = tempEportZoningDB;
        tempEportZoningDB = new Sanbox2Zones();
        eportZoningDB.setCurrentWithSwitch(true);
        return finishedLoadingZoning();
    }

    /**
     * On a top-level instance whose current database reports a merge difference and which has a
     * child, the child's load starts and this instance stays in the loading state. The child's
     * move to idle in newZoningState later frees this instance, and the completion event comes
     * from the child. Otherwise the success event fires and the state returns to idle.
     */
    public boolean finishedLoadingZoning() {
        if(eportZoningDB.getZoningMergeDiff() && savedAttr != null && parentAttr == null) {
            savedAttr.update();
            // stay loading until the saved attribute has finished too
            return true;
        }
        eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
        newZoningState(E_PORT_ZONING_STATE_IDLE);
        return true;
    }

    /**
     * The list requests below differ only in group key and path. Each Next variant appends the
     * last name already received so the switch resumes after it.
     */
    private boolean getFirstZoneAlias() {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_FIRST_ZONE_ALIAS);
        msg.addSmlCommand("Oper.Zoning.AliasList.1400");
        return utilAgent.sendSml(msg);
    }

    private boolean getFirstZoneSet() {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_FIRST_ZONE_SET);
        msg.addSmlCommand("Oper.Zoning.ZoneSetList.1400");
        return utilAgent.sendSml(msg);
    }

    private boolean getNextZoneAlias(String prev) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_NEXT_ZONE_ALIAS);
        msg.addSmlCommand("Oper.Zoning.AliasList.1400." + prev);
        return utilAgent.sendSml(msg);
    }

    private boolean getNextZoneSet(String name) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_NEXT_ZONE_SET);
        msg.addSmlCommand("Oper.Zoning.ZoneSetList.1400." + name);
        return utilAgent.sendSml(msg);
    }

    /**
     * The set name is embedded in the path; the reply handler reads it back to find the set.
     */
    private boolean getFirstZoneInSet(ZoneSet zs) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_FIRST_ZONE_IN_SET);
        msg.addSmlCommand("Oper.Zoning.ZoneSet." + zs.getName() + ".ZoneList.1400");
        return utilAgent.sendSml(msg);
    }

    private boolean getNextZoneInSet(ZoneSet zs, String lastZone) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_NEXT_ZONE_IN_SET);
        msg.addSmlCommand("Oper.Zoning.ZoneSet." + zs.getName() + ".ZoneList.1400." + lastZone);
        return utilAgent.sendSml(msg);
    }

    private boolean getFirstZone() {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_FIRST_ZONE);
        msg.addSmlCommand("Oper.Zoning.ZoneList.1400");
        return utilAgent.sendSml(msg);
    }

    private boolean getNextZone(String prev) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_NEXT_ZONE);
        msg.addSmlCommand("Oper.Zoning.ZoneList.1400." + prev);
        return utilAgent.sendSml(msg);
    }

    /**
     * Sends one ZoneType query per zone in a single message, in database order. With no zones, the
     * member walk starts directly without a message.
     */
    private boolean getZoneTypes() {
        if (tempEportZoningDB.getNumberOfZones() > 0) {
            UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
            msg.setGroupKey(SML_GET_ZONE_TYPE);
            Zone one = tempEportZoningDB.getFirstZone();
            while (one != null) {
                msg.addSmlCommand("Oper.Zoning.Zone." + one.getName() + ".ZoneType");
                one = tempEportZoningDB.getNextZone(one);
            }
            return utilAgent.sendSml(msg);
        }
        return finishedGettingZoneTypes();
    }

    private boolean getFirstMemberInAlias(ZoneAlias za) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_FIRST_MEMBER_IN_ALIAS);
        msg.addSmlCommand("Oper.Zoning.Alias." + za.getName() + ".ZoneMemberList.1400");
        return utilAgent.sendSml(msg);
    }

    private boolean getFirstMemberInZone(Zone z) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_FIRST_MEMBER_IN_ZONE);
        msg.addSmlCommand("Oper.Zoning.Zone." + z.getName() + ".ZoneMemberList.1400");
        return utilAgent.sendSml(msg);
    }

    private boolean getNextMemberInAlias(ZoneAlias za, String lastMember) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_NEXT_MEMBER_IN_ALIAS);
        msg.addSmlCommand("Oper.Zoning.Alias." + za.getName() + ".ZoneMemberList.1400." + lastMember);
        return utilAgent.sendSml(msg);
    }

    private boolean getNextMemberInZone(Zone z, String lastMember) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_NEXT_MEMBER_IN_ZONE);
        msg.addSmlCommand("Oper.Zoning.Zone." + z.getName() + ".ZoneMemberList.1400." + lastMember);
        return utilAgent.sendSml(msg);
    }

    /**
     * Apply the EPort ZoneSet to the switch and activate the given set once the save is complete.
     */
    public boolean applyEPortZoningAndActivateSet(Zones zones, boolean isConfigured, ZoneSet zoneSet) {
        // A running save is refused, while a running load is canceled later by applyEPortZoning.
        // The set is stored before the save starts so finishedSavingZones can activate it.
        if (eportZoningState == E_PORT_ZONING_STATE_SAVING
                || eportZoningState == E_PORT_ZONING_STATE_SAVING_CANCELING) {
            return false;
        }
        setToActivateWhenSaveIsComplete = zoneSet;
        return applyEPortZoning(zones, isConfigured);
    }

    /**
     * Apply the EPort ZoneSet to the switch.
     */
    private boolean applyEPortZoning(Zones zones, boolean isConfigured) {
        // Only a Sanbox2Zones can be written, since every save step walks it as the working
        // database.
        if (!(zones instanceof Sanbox2Zones)) {
            return false;
        }
        switch (eportZoningState) {
            case E_PORT_ZONING_STATE_IDLE:
                newZoningState(E_PORT_ZONING_STATE_SAVING);
                break;
            case E_PORT_ZONING_STATE_LOADING:
                // A load in progress is abandoned first, and its completion event fires with
                // false. Its late read replies are then dropped by receiveMessage because the
                // state is no longer loading.
                cancelEPortZoningLoad();
                newZoningState(E_PORT_ZONING_STATE_SAVING);
                break;
            default:
                return false;
        }
        resetApplyError();
        // The caller's object itself becomes the working database and is read by each later step,
        // so changes made to it before the save ends are what get written.
        tempEportZoningDB = (Sanbox2Zones) zones;
        return startZoneSave(isConfigured);
    }

    /**
     * Public entry for aborting a save; it has an effect only in the saving state.
     */
    public void cancelEPortZoningSave() {
        cancelZoningChanges();
    }

    /**
     * Opens the edit session: admin request, edit command, firmware-dependent bypass options, then
     * ClearConfig. The following steps therefore rebuild the whole configuration from empty. With
     * the context feature and isConfigured set, the edit targets the configured context.
     */
    private boolean startZoneSave(boolean isConfigured) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setSetCommand();
        msg.setGroupKey(SML_START_ZONE_SAVE);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        String startCmd = "Cmd.Zoning.EditConfig";
        if(sanbox2.getFeatureSet().getZoningContextFeature() && isConfigured) {
            startCmd += ".Configured";
        }
        msg.addSmlCommand(startCmd);

        // options for firmware newer than 4.0
        if (sanbox2.getFirmwareVersion().gt(FwVersion.V4_0)) {
            msg.addSmlCommand("Cmd.Zoning.BypassOrdering");
            msg.addSmlCommand("Cmd.Zoning.BypassDuplicates");
        }
        msg.addSmlCommand("Cmd.Zoning.ClearConfig");
        return utilAgent.sendSml(msg);
    }

    /**
     * Creates every set in one message. With no sets, it goes straight on to zone creation.
     */
    private boolean createZoneSets() {
        if (eportZoningState != E_PORT_ZONING_STATE_SAVING) {
            return false;
        }

        ZoneSet zs = tempEportZoningDB.getFirstZoneSet();
        if (zs != null) {
            UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
            msg.setSetCommand();
            msg.setGroupKey(SML_CREATE_ZONE_SETS);
            while (zs != null) {
                msg.addSmlCommand("Cmd.Zoning.ZoneSet." + zs.getName() + ".Create");
                zs = tempEportZoningDB.getNextZoneSet(zs);
            }
            return utilAgent.sendSml(msg);
        }
        return finishedCreatingZoneSets();
    }

    /**
     * First step after the edit session opens. It creates every alias in one message, or with no
     * aliases goes straight to filling, which finds none and moves on to the sets.
     */
    private boolean createZoneAliases() {
        if (eportZoningState != E_PORT_ZONING_STATE_SAVING) {
            return false;
        }

        ZoneAlias alias = tempEportZoningDB.getFirstZoneAlias();
        if (alias != null) {
            UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
            msg.setSetCommand();
            msg.setGroupKey(SML_CREATE_ZONE_ALIASES);
            while (alias != null) {
                msg.addSmlCommand("Cmd.Zoning.Alias." + alias.getName() + ".Create");
                alias = tempEportZoningDB.getNextZoneAlias(alias);
            }
            return utilAgent.sendSml(msg);
        }
        return finishedCreatingZoneAliases();
    }

    private boolean finishedCreatingZoneAliases() {
        return fillZoneAlias(tempEportZoningDB.getFirstZoneAlias());
    }

    private boolean finishedCreatingZoneSets() {
        return createZones();
    }

    private boolean createZones() {
        if (eportZoningState != E_PORT_ZONING_STATE_SAVING) {
            return false;
        }

        Zone z = tempEportZoningDB.getFirstZone();
        if (z != null) {
            UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
            msg.setSetCommand();
            msg.setGroupKey(SML_CREATE_ZONES);
            while (z != null) {
                msg.addSmlCommand("Cmd.Zoning.Zone." + z.getName() + ".Create");

                // set the zone type along with the create
                String zoneTypeString = null;
                // Type 0 is sent as Soft and type 2 as HardACL. Type 1 ends the method with false
                // before anything is sent, which the calling reply handler turns into a canceled
                // save. Any other value creates the zone without a type command.
                switch (z.getZoneType()) {
                    case 0:
                        zoneTypeString = "Soft";
                        break;
                    case 1:
                        return false;
                    case 2:
                        zoneTypeString = "HardACL";
                        break;
                }

                if (zoneTypeString != null) {
                    msg.addSmlCommand("Cmd.Zoning.Zone." + z.getName() + ".ZoneType." + zoneTypeString);
                }
                z = tempEportZoningDB.getNextZone(z);
            }
            return utilAgent.sendSml(msg);
        }
        return finishedCreatingZones();
    }

    private boolean finishedCreatingZones() {
        return fillZoneSet(tempEportZoningDB.getFirstZoneSet());
    }

    /**
     * Sends all members of one alias in one message and waits for the reply. Aliases with no
     * members are skipped by recursing to the next one, so they cost no messages. After the last
     * alias, the sets are created.
     */
    private boolean fillZoneAlias(ZoneAlias alias) {
        if (eportZoningState != E_PORT_ZONING_STATE_SAVING) {
            return false;
        }

        if (alias != null) {
            ZoneMember zm = alias.getFirstMember();
            if (zm != null) {
                UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
                msg.setGroupKey(SML_FILL_ZONE_ALIAS);
                msg.setSetCommand();
                while (zm != null) {
                    msg.addSmlCommand("Cmd.Zoning.Alias." + alias.getName() + ".AddZoneMember." + zm.getMemberStorageString());
                    zm = alias.getNextMember(zm);
                }
                return utilAgent.sendSml(msg);
            }
            return fillZoneAlias(tempEportZoningDB.getNextZoneAlias(alias));
        }
        return finishedFillingZoneAliases();
    }

    /**
     * Same walk for sets: one AddZone message per non-empty set. After the last set, the zones are
     * filled.
     */
    private boolean fillZoneSet(ZoneSet zs) {
        if (eportZoningState != E_PORT_ZONING_STATE_SAVING) {
            return false;
        }

        if (zs != null) {
            Zone z = zs.getFirstZone();
            if (z != null) {
                UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
                msg.setGroupKey(SML_FILL_ZONE_SET);
                msg.setSetCommand();
                while (z != null) {
                    msg.addSmlCommand("Cmd.Zoning.ZoneSet." + zs.getName() + ".AddZone." + z.getName());
                    z = zs.getNextZone(z);
                }
                return utilAgent.sendSml(msg);
            }
            return fillZoneSet(tempEportZoningDB.getNextZoneSet(zs));
        }
        return finishedFillingZoneSets();
    }

    private boolean finishedFillingZoneAliases() {
        return createZoneSets();
    }

    private boolean finishedFillingZoneSets() {
        return fillZone(tempEportZoningDB.getFirstZone());
    }

    /**
     * Same walk for zone members; after the last zone the configuration is committed. Example: z1
     * with no members and z2 with two members give a single message with two AddZoneMember
     * commands for z2.
     */
    private boolean fillZone(Zone z) {
        if (eportZoningState != E_PORT_ZONING_STATE_SAVING) {
            return false;
        }

        if (z != null) {
            ZoneMember zm = z.getFirstMember();
            if (zm != null) {
                UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
                msg.setGroupKey(SML_FILL_ZONE);
                msg.setSetCommand();
                while (zm != null) {
                    msg.addSmlCommand("Cmd.Zoning.Zone." + z.getName() + ".AddZoneMember." + zm.getMemberStorageString());
                    zm = z.getNextMember(zm);
                }
                return utilAgent.sendSml(msg);
            }
            return fillZone(tempEportZoningDB.getNextZone(z));
        }
        return finishedFillingZones();
    }

    private boolean finishedFillingZones() {
        return saveZoningChanges();
    }

    /**
     * Moves to the canceling state first, so a second cancel is refused. Replies still in flight
     * are accepted but send nothing more, since every save step requires the saving state. Then
     * the edit session is abandoned and admin is released.
     */
    private boolean cancelZoningChanges() {
        if (eportZoningState != E_PORT_ZONING_STATE_SAVING) {
            return false;
        }

        newZoningState(E_PORT_ZONING_STATE_SAVING_CANCELING);

        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_FINISH_ZONE_APPLY_ABORT);
        msg.setSetCommand();
		msg.addSmlCommand("Cmd.Zoning.CancelConfig");
		msg.addSmlCommand("Cmd.Switch.RelAdmin");
        return utilAgent.sendSml(msg);
    }

    /**
     * Fires chassis event 394 before the final message. That message commits the edited
     * configuration and releases admin, and its reply ends the save.
     */
    private boolean saveZoningChanges() {
        if (eportZoningState != E_PORT_ZONING_STATE_SAVING) {
            return false;
        }

        eventHandler.fireChassisEvent(394, null, null);

        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_FINISH_ZONE_SAVE);
        msg.setSetCommand();
      	msg.addSmlCommand("Cmd.Zoning.SaveConfig");
		msg.addSmlCommand("Cmd.Switch.RelAdmin");
        return utilAgent.sendSml(msg);
    }

    /**
     * Ends a save or an abort. The working database is discarded and the state returns to idle
     * before event 242 fires with the error type; for an abort that is null if no error was
     * recorded. A pending set is activated if it has at least one zone, otherwise a deactivation
     * is requested. It is then cleared so it applies to this save only.
     */
    private void finishedSavingZones(ErrorType et) {
        tempEportZoningDB = new Sanbox2Zones();
        newZoningState(E_PORT_ZONING_STATE_IDLE);
        eventHandler.fireChassisEvent(242, null, et);

        if (setToActivateWhenSaveIsComplete != null) {
            if (setToActivateWhenSaveIsComplete.getFirstZone() != null) {
                sanbox2.applyActivateZoneSet(setToActivateWhenSaveIsComplete);
            } else {
                sanbox2.applyDeactivateZoneSet();
            }
            setToActivateWhenSaveIsComplete = null;
        }
    }

    /**
     * Every state change goes through here. When the child returns to idle, by finishing or by
     * canceling, the parent is moved to idle too, which ends the parent's wait in
     * finishedLoadingZoning.
     */
    private void newZoningState(int state) {
        eportZoningState = state;
        if(parentAttr != null && state == E_PORT_ZONING_STATE_IDLE) {
            parentAttr.newZoningState(E_PORT_ZONING_STATE_IDLE);
        }
    }

    /**
     * Values for eportZoningState; each instance runs at most one load or save at a time.
     */
    private static final int E_PORT_ZONING_STATE_IDLE = 0;
    private static final int E_PORT_ZONING_STATE_LOADING = 1;
    private static final int E_PORT_ZONING_STATE_SAVING = 3;
    private static final int E_PORT_ZONING_STATE_SAVING_CANCELING = 4;
    /**
     * Read by receiveMessage and by every chain step. Each step checks it, so a chain stops
     * sending once the state has changed.
     */
    private int eportZoningState = E_PORT_ZONING_STATE_IDLE;
}
