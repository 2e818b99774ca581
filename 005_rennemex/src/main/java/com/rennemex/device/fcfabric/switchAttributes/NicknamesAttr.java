/*
 * Keeps a switch's nickname table, a map from world wide names to nicknames, in step with the
 * switch through asynchronous SML requests whose replies return to receiveMessage. A state field
 * serializes the work: update moves from idle to loading, reads checksum and timestamp, and
 * fetches the list in batches only when they changed or a refresh is forced; apply moves to
 * saving, takes admin, clears the stored set, writes every entry and releases admin. A load fills
 * tempNicknames and commits it to nicknames only on success, while a save keeps its edits in
 * tempNicknames until it ends. An update asked for while busy is remembered and started as soon as
 * the state returns to idle.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Enumeration;

public class NicknamesAttr extends SwitchAttribute implements UtilEventListener {

    /**
     * Event fired when a load ends, with true on success or the error on failure; saves end with
     * event 447 instead.
     */
    public static final int UPDATE_COMPLETE_EVENT = 446;

    /**
     * Group keys that tell receiveMessage which step a reply belongs to.
     */
    private final static int SML_GET_NN_CHECKSUM = 1;
    private final static int SML_GET_NICKNAMES = 2;
    private final static int SML_START_SAVING = 3;
    private final static int SML_SAVE_NICKNAMES = 4;
    private final static int SML_FINISH_NICKNAME_APPLY_ABORT = 5;

    /**
     * nicknames is the committed table returned by getNicknames; tempNicknames is the table being
     * loaded, or the edits being saved.
     */
    private Nicknames nicknames = new Nicknames();
    private Nicknames tempNicknames = new Nicknames();

    private Sanbox2 sanbox2;
    private UtilAgent utilAgent;

    /**
     * States of the load and save cycle; only one load or save runs at a time.
     */
    private final static int NICKNAMES_STATE_IDLE = 0;
    private final static int NICKNAMES_STATE_LOADING = 1;
    private final static int NICKNAMES_STATE_SAVING = 3;
    private final static int NICKNAMES_SAVING_CANCELING = 4;

    private int nicknameState = NICKNAMES_STATE_IDLE;

    /**
     * Set when update is called while busy; newNicknamesState consumes it on the next return to
     * idle.
     */
    private boolean updateWhenIdle = false;

    public NicknamesAttr(Sanbox2 sanbox2) {
        super(sanbox2, UPDATE_COMPLETE_EVENT);

        this.sanbox2 = sanbox2;
        utilAgent = (UtilAgent) this.sanbox2.getComAgent();
    }

    /**
     * saveResponse:
     * 
     * not used for nicknames
     * 
     * @param o
     *            response data
     */
    public void saveResponse(Object o) {
    }

    /**
     * Apply new edits to nicknames
     * 
     * @param nn
     *            nicknames to save
     */
    public boolean apply(Nicknames nn) {
        // A running load is cancelled first, firing the load-complete event with error 100; a save
        // already in progress or being cancelled is refused by firing event 447 with false and
        // returning false.
        boolean result = false;

        if (nicknameState != NICKNAMES_STATE_IDLE) {
            if (nicknameState == NICKNAMES_STATE_LOADING) {
                cancelNicknamesLoad(new GuiError(
                                100));
            } else {
                sanbox2.eventHandler.fireChassisEvent(
                                447,
                                null,
                                false);
                return result;
            }
        }
        newNicknamesState(NICKNAMES_STATE_SAVING);
        // The caller's table is held as-is until the save ends, when it is replaced by a new empty
        // one.
        tempNicknames = nn;
        result = startSavingNicknames();
        return result;
    }

    /**
     * Cancel edits to nicknames
     */
    public boolean cancelNicknamesSave() {
        // Returns false and does nothing unless a save is in progress.
        return cancelNicknamesChanges(new GuiError(100));
    }

    /**
     * Only valid while saving. It abandons the edit and then releases admin, in that order. Its
     * reply fires event 447 with the given error.
     */
    private boolean cancelNicknamesChanges(ErrorType errorType) {
        boolean result = false;

        if (nicknameState != NICKNAMES_STATE_SAVING) {
            return result;
        }
        newNicknamesState(NICKNAMES_SAVING_CANCELING);
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_FINISH_NICKNAME_APPLY_ABORT);
        // The error rides on the message so the abort reply can report it.
        msg.setObject(errorType);

        msg.setSetCommand();
        msg.addSmlCommand("Cmd.Nicknames.CancelConfig");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        result = utilAgent.sendSml(msg);
        return result;
    }

    private boolean startSavingNicknames() {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_START_SAVING);
        msg.setSetCommand();
        // Admin is requested before editing, and ClearConfig empties the stored set so
        // saveNicknames can write the full table back.
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Nicknames.EditConfig");
        msg.addSmlCommand("Cmd.Nicknames.ClearConfig");
        return utilAgent.sendSml(msg);
    }

    /**
     * When true, the next checksum reply loads the full list even if nothing changed and skips the
     * first-switch check; every checksum reply resets it.
     */
    private boolean forceUpdate = false;

    public boolean forceUpdate() {
        forceUpdate = true;
        return update();
    }

    /**
     * Start updating this attribute
     */
    public boolean update() {

        // Returns false and defers the work when not idle; otherwise enters loading and returns
        // whether the checksum request was sent.
        boolean result = false;
        if (nicknameState != NICKNAMES_STATE_IDLE) {
            updateWhenIdle = true;
            return result;
        } else {
            newNicknamesState(NICKNAMES_STATE_LOADING);
        }
        result = updateNicknamesChecksum();
        return result;
    }

    private boolean updateNicknamesChecksum() {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_NN_CHECKSUM);
        // Replies arrive as checksum, timestamp and entry limit, at response indexes 0, 1 and 2.
        msg.addSmlCommand("Oper.Nicknames.Checksum");
        msg.addSmlCommand("Oper.Nicknames.Timestamp");
        msg.addSmlCommand("Oper.Nicknames.Limit");
        return utilAgent.sendSml(msg);
    }

    /**
     * Returns true only if this switch is reached before any other switch with the nickname
     * feature; this switch's own feature flag is not checked, and a missing fabric or a walk that
     * never reaches it gives false.
     */
    private boolean isThisTheFirstSwitchThatSupportsNicknames() {
        Fabric fabric = FabricList.getFabric(sanbox2);
        if (fabric != null) {
            Chassis chassis = fabric.getFirstSwitch();
            while (chassis != null) {
                if (chassis == sanbox2) {
                    return true;
                } else if (chassis.getFeatureSet().getNicknameFeature()) {
                    return false;
                }
                chassis = fabric.getNextSwitch(chassis);
            }
        }
        return false;
    }

    /**
     * receiveMessage:
     * 
     * 
     * @param generalMsg
     *            UtilMessage - message received from agent
     */
    public void receiveMessage(UtilMessage generalMsg) {
        // Get-command replies count only while loading and set-command replies only while saving
        // or cancelling; anything else, such as a load reply arriving after apply replaced the
        // load with a save, is dropped.
        String response = null;
        boolean loadingState = !generalMsg.getIsSetCommand()
                        && nicknameState == NICKNAMES_STATE_LOADING;
        boolean setState = generalMsg.getIsSetCommand()
                        && ((nicknameState == NICKNAMES_SAVING_CANCELING) || (nicknameState == NICKNAMES_STATE_SAVING));

        if (!loadingState && !setState) {
            // attempted nicknames load, or apply abort, but no longer in the
            // proper state.
            // assume the load or abort has been completed or cancelled.
            return;
        }

        if (generalMsg instanceof UtilMsgSml) {
            UtilMsgSml msg = (UtilMsgSml) generalMsg;

            switch (msg.getGroupKey()) {

            case SML_GET_NN_CHECKSUM: {

                if (msg.getStatus() == 103) {
                    if (msg.getResponse(0).getErrorCode() == 0) {

                        // An empty value is read as zero.
                        response = msg.getResponse(0).getResponse();
                        if (response.length() == 0) {
                            response = response + "0";
                        }
                        // Checksum and timestamp are hex; intValue keeps the low 32 bits as a
                        // signed int, so 0xFFFFFFFF is stored as -1. The limit has no 0x prefix
                        // and is decoded as decimal unless it carries its own prefix.
                        long nnChecksum = Long.decode("0x" + response)
                                        .intValue();
                        response = msg.getResponse(1).getResponse();
                        if (response.length() == 0) {
                            response = response + "0";
                        }
                        long nnTime = Long.decode("0x" + response).intValue();
                        response = msg.getResponse(2).getResponse();
                        if (response.length() == 0) {
                            response = response + "0";
                        }
                        long nnLimit = Long.decode(response).intValue();
                        tempNicknames.setNicknameChecksum(nnChecksum);
                        tempNicknames.setNicknameTimeStamp(nnTime);
                        tempNicknames.setLimit(nnLimit);
                        // An unforced load with matching timestamp and checksum reuses the
                        // committed table and fetches no list.
                        if (!forceUpdate
                                        && (nicknames.getNicknameTimeStamp() == tempNicknames
                                                        .getNicknameTimeStamp())
                                        && (nicknames.getNicknameChecksum() == tempNicknames
                                                        .getNicknameChecksum())) {
                            // no changes have been made
                            tempNicknames = nicknames;
                            finishNicknameLoad();
                        } else {
                            // A switch not discovered by IP that is not the fabric's first
                            // nickname-capable switch keeps only the checksum, timestamp and
                            // limit, marked as not loaded, unless the refresh is forced.
                            if (!sanbox2.getDiscoveredByIpAddress()
                                            && !forceUpdate
                                            && !isThisTheFirstSwitchThatSupportsNicknames()) {
                                tempNicknames.setLoaded(false);
                                finishNicknameLoad();
                            } else {
                                startNicknameScan();
                            }
                        }
                        forceUpdate = false;
                        return;
                    }
                }
                forceUpdate = false;
                cancelNicknamesLoad(msg.getErrorType());
                break;
            }

            case SML_GET_NICKNAMES: {

                if (msg.getStatus() == 103) {
                    if (msg.getResponse(0).getErrorCode() == 0) {
                        response = msg.getResponse(0).getResponse();

                        // A trailing comma means the batch ended with more to fetch; the last
                        // nickname is then used to ask for the next batch.
                        boolean endsWithComma = response.endsWith(",");
                        int j = 0;
                        boolean donePressed = false;

                        while (!donePressed) {
                            j = response.indexOf(',');
                            if (j == -1) {
                                donePressed = true;
                            }

                            if (response.length() > 0) {
                                // Each record holds three bracketed fields; e.g. for
                                // "[n1][w1][WWN],[n2][w2][WWN]," the first pass reads n1, w1 and
                                // WWN and cuts the response to "[n2][w2][WWN],", the second pass
                                // leaves it empty and the scan continues after n2.
                                String nickname = getData(response, 0);
                                String wwnStr = getData(response, 1);
                                String format = getData(response, 2);
                                // A record missing a bracketed field aborts the load with error
                                // 107.
                                if (nickname == null || wwnStr == null
                                                || format == null) {
                                    cancelNicknamesLoad(new GuiError(
                                                    107));
                                    return;
                                }
                                if (format.equals("WWN")) {
                                    // Once the limit stops further entries, the load ends
                                    // successfully with what was read so far.
                                    if (tempNicknames.moreAllowed()) {
                                        WorldWideName wwn = new WorldWideName(
                                                        wwnStr);
                                        tempNicknames.setNickName(wwn, nickname);
                                        if (!donePressed) {
                                            response = response.substring(j + 1);
                                        }
                                        if (response.length() == 0) {
                                            if (endsWithComma) {
                                                continueNicknamesScan(nickname);
                                                return;
                                            } else {
                                                System.err.println("bad data "
                                                                + msg
                                                                .getResponse(0)
                                                                .getResponse());
                                                tempNicknames.setLoaded(true);
                                                finishNicknameLoad();
                                            }
                                        }
                                    } else {
                                        tempNicknames.setLoaded(true);
                                        finishNicknameLoad();
                                        return;
                                    }
                                } else {
                                    // Records whose format is not WWN are skipped.
                                    if (!donePressed) {
                                        response = response.substring(j + 1);
                                    }
                                }

                            } else
                                donePressed = true;
                        }
                        // Reached when the last record has no trailing comma, so the list is
                        // complete.
                        tempNicknames.setLoaded(true);
                        finishNicknameLoad();

                    } else {
                        cancelNicknamesLoad(msg.getErrorType());
                    }
                } else {
                    cancelNicknamesLoad(msg.getErrorType());
                }
                break;
            }

            case SML_START_SAVING: {

                // Entries are written only when admin, edit and clear all succeeded; otherwise the
                // edit is abandoned and admin released.
                if (msg.AllResponsesOk()) {
                    saveNicknames();
                } else {
                    cancelNicknamesChanges(msg.getErrorType());
                }
                break;
            }

            case SML_SAVE_NICKNAMES: {

                if (!msg.AllResponsesOk()) {
                    // A failed write returns to idle and fires event 447 with the error without
                    // sending CancelConfig.
                    cancelNicknamesSave(msg.getErrorType());
                } else {
                    finishNicknamesSave(msg.getErrorType());
                }
                break;
            }

            case SML_FINISH_NICKNAME_APPLY_ABORT: {

                // The abort reply's own status is not checked; the error stored when the abort was
                // sent is reported.
                finishNicknamesSave((ErrorType) msg.getObject());
                break;
            }

            }
        }
    }

    public Nicknames getNicknames() {
        return nicknames;
    }

    /**
     * Returns to idle only from the saving or canceling state, but always fires event 447 with the
     * given error.
     */
    private void finishNicknamesSave(ErrorType errorType) {
        // The edits are dropped either way; a save never changes the committed table, which only a
        // later load refreshes.
        if (nicknameState == NICKNAMES_STATE_SAVING
                        || nicknameState == NICKNAMES_SAVING_CANCELING) {
            tempNicknames = new Nicknames();
            newNicknamesState(NICKNAMES_STATE_IDLE);
        }
        sanbox2.getEventHandler().fireChassisEvent(
                        447,
                        null,
                        errorType);
    }

    /**
     * Commits the loaded table only while loading; the return to idle can start a deferred update
     * before the completion event below is fired.
     */
    private void finishNicknameLoad() {
        if (nicknameState == NICKNAMES_STATE_LOADING) {
            nicknames = tempNicknames;
            tempNicknames = new Nicknames();
            newNicknamesState(NICKNAMES_STATE_IDLE);
        }
        sanbox2.getEventHandler().fireChassisEvent(
                        UPDATE_COMPLETE_EVENT,
                        null,
                        true);
    }

    private boolean saveNicknames() {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_SAVE_NICKNAMES);
        msg.setSetCommand();
        // Each entry becomes Cmd.Nicknames.AddNickname.<nickname>.<wwn>.WWN; SaveConfig then
        // stores them and RelAdmin releases the admin taken in startSavingNicknames, in that
        // order.
        Enumeration keys = tempNicknames.getNicknameKeys();
        while (keys.hasMoreElements()) {
            WorldWideName wwn = (WorldWideName) keys.nextElement();
            String nn = tempNicknames.getNickname(wwn);
            msg.addSmlCommand("Cmd.Nicknames.AddNickname." + nn + "."
                            + wwn.toString() + "." + "WWN");
        }
        msg.addSmlCommand("Cmd.Nicknames.SaveConfig");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        return utilAgent.sendSml(msg);
    }

    /**
     * Discards the partial table only while loading; the load-complete event fires with the error
     * in every case.
     */
    public void cancelNicknamesLoad(ErrorType errorType) {
        if (nicknameState == NICKNAMES_STATE_LOADING) {
            tempNicknames = new Nicknames();
            newNicknamesState(NICKNAMES_STATE_IDLE);
        }
        sanbox2.getEventHandler().fireChassisEvent(
                        UPDATE_COMPLETE_EVENT,
                        null,
                        errorType);
    }

    private void cancelNicknamesSave(ErrorType errorType) {
        if (nicknameState == NICKNAMES_STATE_SAVING) {
            tempNicknames = new Nicknames();
            newNicknamesState(NICKNAMES_STATE_IDLE);
        }
        sanbox2.getEventHandler().fireChassisEvent(
                        447,
                        null,
                        errorType);
    }

    /**
     * Entering idle with a deferred update starts it at once, so the state may already be loading
     * when this returns.
     */
    private void newNicknamesState(int state) {
        nicknameState = state;

        if (nicknameState == NICKNAMES_STATE_IDLE && updateWhenIdle) {
            updateWhenIdle = false;
            // there was a nicknames update request while we were
            // not in idle state.. perform that operation now
            update();
        }
    }

    /**
     * Returns the text inside the i-th bracket pair, counting from 0, of the record at the start
     * of response; field 0 expects the record to begin with '['. Any failed lookup is logged and
     * gives null.
     */
    private String getData(String response, int i) {
        try {
            int loc = 0;
            while (i > 0) {
                loc = response.indexOf('[', loc + 1);
                i--;
            }
            return response.substring(loc + 1, response.indexOf(']', loc + 1));
        } catch (Exception e) {
            
            FabricUtilities.logMessage("bad nickname data =" + response);
            return null;
        }
    }

    private boolean startNicknameScan() {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_NICKNAMES);
        // First batch request, starting from the beginning of the list.
        msg.addSmlCommand("Oper.Nicknames.List.1500");
        return utilAgent.sendSml(msg);
    }

    private boolean continueNicknamesScan(String lastNickname) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_NICKNAMES);
        // Resumes the list after the last nickname of the previous batch.
        msg.addSmlCommand("Oper.Nicknames.List.1500." + lastNickname);
        return utilAgent.sendSml(msg);
    }

}
