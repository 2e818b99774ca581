package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.TimeZoneItem;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.util.Vector;

public class TimeZoneAttr extends SwitchAttribute {
    private Sanbox2Sml sanbox2;

    public static final int UPDATE_COMPLETE_EVENT = 432;

    public static final int APPLY_COMPLETE_EVENT = 433;

    protected static final int FIRST_QUERY = 1;
    protected static final int NEXT_QUERY = 2;

    private final static String[] updateStrings = new String[] {
            "Oper.Switch.TimeZone",
            "Oper.Switch.TZList.1000"
    };

    /**
     * Stores the time zones list.  It is partially filled during
     * the update process.  It will be transferred to Sanbox2Sml when
     * the update is complete.
     */
    Vector timeZoneList;

    /**
     * Stores the current time zone read during the update.
     */
    String timeZone;

    /**
     * Constructs an instance of TimeZoneAttr.
     *
     * @param theSwitch Sanbox2Sml
     */
    public TimeZoneAttr(Sanbox2Sml theSwitch) {
        // updateStrings holds two queries, the current zone and the first chunk of the zone list.
        // saveResponse reads them at indexes 0 and 1 only for FIRST_QUERY.
        super (theSwitch, UPDATE_COMPLETE_EVENT, updateStrings,
                APPLY_COMPLETE_EVENT, null);
        this.sanbox2 = theSwitch;
    }

    /**
     * Initializes the timeZoneList.  This overloaded method is needed because
     * unlike other SwitchAttributes, this one needs to do several updates of
     * the same query_sml object.  So, the timeZoneList contents must be
     * initialized.
     */
    public boolean update() {
        // The list is recreated on each update so names from an earlier update are not kept.
        timeZoneList = new Vector();
        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        // FIRST_QUERY tells saveResponse that index 0 holds the current zone. Continuation queries
        // carry only a list chunk.
        msg.setGroupKey(FIRST_QUERY);
        for (int i = 0; i < this.updateCommands.length; i++)
            msg.addSmlCommand(this.updateCommands[i]);
        return theSwitch.getUtilAgent().sendSml(msg);
    }

    /**
     * Delegates the work to the UtilAgent.sendSml() method. Makes the
     * appropriate individual sml commands and executes them on the
     * switch via the UtilAgent.sendSml() method.
     *
     * The implementation of this method is trivial and is a bit of a
     * cheat for this class because there is only one action to perform
     * for this attribute.
     */
    public boolean apply(String timeZone) {
        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        // The zone text is appended as given, with no check.
        msg.addSmlCommand("Cmd.Switch.TimeZone" + "." + timeZone);
        msg.setSetCommand();
        return theSwitch.getUtilAgent().sendSml(msg);
    }

    /**
     * Class used with the applyMulti() method.
     */
    static public class MultiVal {
        public String newTimeZone;

        /**
         * Constructs an instance of MultiVal.
         *
         * @param newTimeZone The time zone to be set by the
         * apply method.
         */
        public MultiVal(String newTimeZone) {
            this.newTimeZone = newTimeZone;
        }
    }


    /**
     * Applies several settings as individual sml commands.  See
     * UtilAgent.sendSml() for details.
     */
    public boolean applyMulti(Object multiVal) {
        MultiVal mv = (MultiVal) multiVal;
        return apply(mv.newTimeZone);
    }

    /**
     * Overloaded implementation of default handleResponse().
     * Needed since unlike some other SwitchAttribute objects, this is not
     * the only time saveResponse() can be called.  Instead, saveResponse()
     * may be called until all time zones have been received.
     *
     * @param response Object The response to the query_sml request
     */
    public void handleResponse(Object response) {
        // Error 3 on a query is not treated as failure. On the first query it stores the "0x04"
        // zone, on a later page the zones collected so far, and reports the update complete. On a
        // set command, error 3 is reported as failure.
        UtilMsgSml switchMsg = (UtilMsgSml) response;

        // Sml did not complete (error 3 on a query is treated separately below)
        if (!switchMsg.AllResponsesOk() &&
                (switchMsg.getErrorType().getError() != 3 || switchMsg.getIsSetCommand())) {
            if (switchMsg.getIsSetCommand()) {
                // A failed continuation query ends the chain here, and the partial timeZoneList is
                // not stored in the switch.
                theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent,
                        null, switchMsg.getErrorType());
            } else {
                theSwitch.eventHandler.fireChassisEvent(
                        updateCompleteEvent, null, switchMsg.getErrorType());
            }

            // Set Command handling
        } else if (switchMsg.getIsSetCommand()) {
            theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent,
                    null, true);

        } else if (switchMsg.AllResponsesOk()) {
            // Continue Query handling
            saveResponse(response);

        } else if (switchMsg.getErrorType().getError() == 3)
        {
            if (switchMsg.getGroupKey() == NEXT_QUERY) {
                // A later page ended the table: the zones collected so far are stored.
                TimeZoneItem[] timeZoneArray = new TimeZoneItem[timeZoneList.size()];
                for (int i = 0; i < timeZoneArray.length; i++) {
                    timeZoneArray[i] = new TimeZoneItem(
                        (String) timeZoneList.elementAt(i));
                }
                sanbox2.setTimeZoneArray(timeZoneArray);
            } else {
                // Fall back to the default time zone value.
                sanbox2.setTimeZone("0x04");
            }

            theSwitch.eventHandler.fireChassisEvent(
                    updateCompleteEvent, null, true);
        }
    }

    /**
     * The Sml update and message objects are passed to this method,
     * because they contain the response data.
     *
     * @param responses Object Response to update request.
     */
    protected void saveResponse(Object responses) {
        UtilMsgSml switchMsg = (UtilMsgSml) responses;
        int startResponse = 0;

        // Initial timezone query
        if (switchMsg.getGroupKey() == FIRST_QUERY) {
            // Get the timezone
            timeZone = switchMsg.getResponse(startResponse).getResponse();
            sanbox2.setTimeZone(timeZone);
            startResponse++;
        }

        // Use the value of the last time zone to create the next query
        String returnedthList =
                switchMsg.getResponse(startResponse).getResponse();

        String tempTimeZone;

        // Splits the comma-separated names. For "A,B,C," i takes 0, 2, 4 and 6: each name is read
        // from i, then i moves to its comma and past it. At 6 the empty remainder ends the loop.
        // Without a trailing comma the last name runs to the end, and indexOf returns -1, which
        // breaks out.
        for (int i = 0; (tempTimeZone =
                getNextTimeZone(returnedthList, i)) != null; i++){

            // Add to the time zones vector.
            timeZoneList.add(tempTimeZone);

            // Skip past the ',' so that it is not re-read.
            i = returnedthList.indexOf(',', i);

            // This is so that we don't go past the end of the string.
            if (i == -1) {
                break;
            }
        }

        // Do not complete update if additional strings can be read.
        // Creates a new query in order to get additional time zones
        // information.
        if (returnedthList.endsWith(",")) {
            // A trailing comma means the switch has more names. The next query continues after the
            // last name received, and its reply returns here as NEXT_QUERY. The update-complete
            // event fires only when a chunk without a trailing comma arrives. An empty chunk also
            // completes the update.
            UtilMsgSml nametable2_sml = new UtilMsgSml(theSwitch, this);
            nametable2_sml.setGroupKey(NEXT_QUERY);
            nametable2_sml.addSmlCommand("Oper.Switch.TZList.1000"
                    + "." + (String) timeZoneList.lastElement());
            theSwitch.getUtilAgent().sendSml(nametable2_sml);

        } else {    // Complete the update by filling the array
            // Names keep the order in which they were received across all chunks.
            TimeZoneItem[] timeZoneArray = new TimeZoneItem[timeZoneList.size()];
            for (int i = 0; i < timeZoneArray.length; i++) {
                timeZoneArray[i] = new TimeZoneItem(
                    (String) timeZoneList.elementAt(i));
            }
            sanbox2.setTimeZoneArray(timeZoneArray);

            // Update is complete also
            theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
        }
    }

    /**
     * Used by the saveResponse() method to tokenize the list of time zones.
     *
     * @param timeZoneArray String The time zones list.
     * @param startIndex int The character from which the search will begin.
     * @return The next time zone name or null if no next can be found.
     */
    protected String getNextTimeZone(String timeZoneArray, int startIndex) {
        // Searching from startIndex+1 means a comma at startIndex is never taken as the end of the
        // name.
        int nextIndex = timeZoneArray.indexOf(",", startIndex+1);
        String nextTimeZone;

        // Without a further ',' the rest of the string is taken.
        if (nextIndex == -1)
            nextTimeZone = timeZoneArray.substring(startIndex);
        else
            nextTimeZone = timeZoneArray.substring(startIndex, nextIndex);

        // Entries of only whitespace trim to empty and so end the splitting.
        nextTimeZone = nextTimeZone.trim();

        // An empty entry means there is no further time zone; this is the exit point.
        if (nextTimeZone.length() == 0) return null;

        // Return next valid time zone name.
        return nextTimeZone;
    }

    public String toString() {
        return "TimeZoneAttr: switch=" + theSwitch.getChassisName();
    }
}
