package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Updater;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

/**
 * Defines behavior to update and apply a switch attribute. To update the
 * attribute, build an update command with all the Sml operations and then use
 * these methods:
 *
 *  setUpdateCommands, setUpdateCompleteEvent. Similarly for apply
 *  setApplyCommands, setApplyCompleteEvent.
 *
 */
public abstract class SwitchAttribute extends Updater implements UtilEventListener {

    /**
     * The switch that uses this attribute.
     */
    protected Sanbox2Sml theSwitch = null;

    /**
     * The SML string commands used to update the information for the attribute.
     */
    protected String[] updateCommands = null;

    /**
     * The SML string commands used to store the new information for the
     * attribute. If the commands have values, they can be appended by an apply()
     * method in the derived class.
     */
    protected String[] applyCommands = null;

    /**
     * The event thrown by the Sanbox that the client listens for to receive
     * notification that the attribute has been updated.
     */
    protected int updateCompleteEvent;

    /**
     * The event thrown by the Sanbox that the client listens for to receive
     * notification that the attribute has been applied to it.
     */
    protected int applyCompleteEvent;

    /**
     * Empty constructor.
     */
    public SwitchAttribute() {
    }

    /**
     * Constructs a SwitchAttribute for the given switch.
     *
     * @param sanbox2_
     *            The switch using the SwitchAttribute.
     */
    public SwitchAttribute(Sanbox2Sml sanbox2_) {

        theSwitch = sanbox2_;

    }

    /**
     * Constructs a SwitchAttribute for the given switch, associating with the
     * UPDATE complete event.
     *
     * @param sanbox2_
     *            The switch using the SwitchAttribute.
     * @param eventNumber_
     *            The event thrown by the switch.
     */
    public SwitchAttribute(Sanbox2Sml sanbox2_, int eventNumber_) {

        theSwitch = sanbox2_;
        updateCompleteEvent = eventNumber_;

    }

    /**
     * Constructs a SwitchAttribute for the given switch, taking the SML string
     * commands and events for UPDATE and APPLY complete.
     *
     * @param sb2
     *            The switch using the SwitchAttribute.
     * @param updateEventNumber
     *            The event thrown by the switch for UPDATE complete.
     * @param updates
     *            The SML string commands for updating this Attribute.
     * @param applyEventNumber
     *            The event thrown by the switch for APPLY complete.
     * @param applies
     *            The SML string commands for applying data to the switch.
     */
    public SwitchAttribute(Sanbox2Sml sb2, int updateEventNumber,
                           String[] updates, int applyEventNumber,
                           String[] applies) {

        theSwitch = sb2;

        updateCompleteEvent = updateEventNumber;
        // The arrays are copied, so later changes to the caller's array have no effect. A null
        // array leaves the field null: update() then throws NullPointerException and
        // apply(String[]) throws UnsupportedOperationException.
        if (updates != null) {
            updateCommands = new String[updates.length];
            System.arraycopy(updates, 0, updateCommands, 0,
                             updateCommands.length);
        }

        applyCompleteEvent = applyEventNumber;
        if (applies != null) {
            applyCommands = new String[applies.length];
            System.arraycopy(applies, 0, applyCommands, 0,
                             applyCommands.length);
        }
    }

    /**
     * Updates this switch attribute by sending an SML message to the switch.
     *
     * @return True if the message successfully sent. False implies the switch
     *         connection appears down. No event would be given for the update.
     */
    public boolean update() {

        UtilMsgSml utilMsg = new UtilMsgSml(theSwitch, this);

        // Commands are sent in array order, and saveResponse implementations read the responses by
        // that same index.
        for (int i = 0; i < updateCommands.length; i++) {
            utilMsg.addSmlCommand(updateCommands[i]);
        }

        return theSwitch.getUtilAgent().sendSml(utilMsg);

    }

    /**
     * Sets the Attribute with the given values. The length of values should
     * equal the length of SML commands for the Attribute.
     *
     * @param values
     *            The array of values to set the Attribute with.
     * @return True if the values were set.
     */
    public boolean apply(String[] values) {

        // Attributes built without apply commands cannot use this method.
        if (applyCommands == null) {
            throw new UnsupportedOperationException();
        }

        // A length mismatch returns false without sending anything, so no apply event is fired.
        if (values.length != applyCommands.length) {
            return false;
        }

        UtilMsgSml utilMsg = new UtilMsgSml(theSwitch, this);
        // Marks the message as a set, so handleResponse fires applyCompleteEvent and skips
        // saveResponse.
        utilMsg.setSetCommand();

        for (int i = 0; i < applyCommands.length; i++) {
            // A non-null value is appended after a dot, e.g. "Config.Switch.DomainID" with "5"
            // sends "Config.Switch.DomainID.5". A null value sends the key alone.
            if (values[i] != null) {
                utilMsg.addSmlCommand(applyCommands[i] + "." + values[i]);
            } else {
                utilMsg.addSmlCommand(applyCommands[i]);
            }
        }

        return theSwitch.getUtilAgent().sendSml(utilMsg);
    }

    /**
     * Applies multiple values in the newValue object to this attribute.
     *
     * @param applyValue
     *            Object implementing multiple values for this attribute.
     */
    public boolean applyMulti(Object applyValue) {

        throw new UnsupportedOperationException();

    }

    /**
     * Handles response messages sent to this SanboxChassis.
     *
     *  This handler is called indirectly from the update() method.
     *
     * @param msg_
     *            The UtilMessage sent to this SanboxChassis.
     */
    public void handleResponse(Object msg_) {

        UtilMsgSml resp = (UtilMsgSml) msg_;

        // Only a fully successful response is parsed; a partial success is reported as an error
        // and nothing is saved.
        if (resp.AllResponsesOk()) {
            if (resp.getIsSetCommand()) { // if the commands were to set the attributes, just fire an event
                theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, true);

            } else {
                // saveResponse runs before the event, so listeners can read the stored values.
                saveResponse(resp);
                theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);

            }
        } else { // if some were ok, or not ok

            if (resp.getIsSetCommand()) {
                // The event carries the ErrorType instead of true.
                theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, resp.getErrorType());
            } else {
                theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, resp.getErrorType());

            }

        }

    }

    /**
     * Called by handleResponse after a successful update so that the values
     * captured from the SML can be stored.
     *
     * @param msg_
     *            The UtilMessage returned from the CrossTalk server.
     */
    protected abstract void saveResponse(Object msg_);

    /**
     * Sets the switch that this attribute belongs to.
     *
     * @param theSwitch_
     *            Sanbox2Sml switch that this attribute belongs to.
     */
    protected void setTheSwitch(Sanbox2Sml theSwitch_) {
        theSwitch = theSwitch_;
    }

    /**
     * Gets the switch that this attribute belongs to.
     *
     * @returns Sanbox2Sml switch that this attribute belongs to.
     */
    protected SanboxChassis getTheSwitch() {
        return theSwitch;
    }

    /**
     * Sets the SML string commands that can be used to update this attribute.
     *
     * @param updateCommands_
     *            Array of SML string commands used by this attribute.
     */
    protected void setUpdateCommands(String[] updateCommands_) {
        // Stores the caller's array by reference, unlike the constructor, which copies it.
        updateCommands = updateCommands_;
    }

    /**
     * Get the SML string commands that can be used to update this attribute.
     *
     * @returns String[] SML string commands used by this attribute.
     */
    protected String[] getUpdateCommands() {
        return updateCommands;
    }

    /**
     * Sets the SML string commands that can be used to apply data to the switch
     * for this attribute.
     *
     * @param applyCommands_
     *            Array of SML string commands used by this attribute.
     */
    protected void setApplyCommands(String[] applyCommands_) {
        // Stores the caller's array by reference, unlike the constructor, which copies it.
        applyCommands = applyCommands_;
    }

    /**
     * Get the SML string commands that can be used to apply data to the switch
     * for this attribute.
     *
     * @returns String[] SML string commands used by this attribute.
     */
    protected String[] getApplyCommands() {
        return applyCommands;
    }

    /**
     * Sets the event that is thrown when this attribute is updated.
     *
     * @param updateCompleteEvent_
     *            event thrown to indicate attribute is updated.
     */
    protected void setUpdateCompleteEvent(int updateCompleteEvent_) {
        updateCompleteEvent = updateCompleteEvent_;
    }

    /**
     * Get the event that is thrown when this attribute is updated.
     *
     * @returns int event thrown to indicate attribute is updated.
     */
    public int getUpdateCompleteEvent() {
        return updateCompleteEvent;
    }

    /**
     * Sets the event that is thrown when this attribute's data has been applied
     * to the switch.
     *
     * @param applyCompleteEvent_
     *            event thrown to indicate attribute has been applied to switch.
     */
    protected void setApplyCompleteEvent(int applyCompleteEvent_) {
        applyCompleteEvent = applyCompleteEvent_;
    }

    /**
     * Get the event that is thrown when this attribute has been applied to the
     * switch.
     *
     * @returns int event thrown to indicate attribute has been applied to
     *          switch.
     */
    public int getApplyCompleteEvent() {
        return applyCompleteEvent;
    }

    /**
     * Called by the our comm agent when a UTilMsgSml message is recieved.
     *
     * @param msg_
     *            UtilMessage sent by the switch.
     */
    public void receiveMessage(UtilMessage msg_) {
        // Switch status is refreshed from the response before the attribute handles it.
        theSwitch.updateStatusWithMsgResponse(msg_);
        handleResponse(msg_);

    }

    /**
     * Returns a String representation of this SwitchAttribute.
     *
     * @returns String description of this SwitchAttribute.
     */
    public String toString() {

        String full = this.getClass().getName();

        // Strips the package, e.g. "com.rennemex.device.fcfabric.switchAttributes.SnmpInfoAttr"
        // gives "SnmpInfoAttr". With no dot, lastIndexOf returns -1 and the whole name is kept.
        String name = full.substring(full.lastIndexOf('.') + 1);

        return name + ": " + "switch=" + theSwitch + " " + "updateEvent="
                + updateCompleteEvent;


    }

    /**
     * gets the event for this Updater
     */
    public int getEvent() {
        // Reports the update event; the apply event is not exposed through this method.
        return getUpdateCompleteEvent();
    }

}
