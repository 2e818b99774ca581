/*
 * Reads the switch binding settings and the binding member list from a switch over SML, and writes
 * the binding state or replaces the list. Each outgoing message carries a group key, and
 * receiveMessage switches on that key to pick the handler for each reply. update sends one query
 * for the limit, the enable flag and the state. If that succeeds, a chain of first/next member
 * requests follows, filling switchBindingMembershipList one WWN per reply. At the end of the chain
 * the list goes to the switch and UPDATE_COMPLETE_EVENT fires. applyState and applyList report
 * their outcome through chassis events 485 and 486.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.StringUtilities;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class fetches and updates the aggregate state of all the switch binding attributes.
 */
public class SwitchBindingAttr extends SwitchAttribute
{

    // Update request types
    static final int SML_GET_SWITCH_BINDING_INFO = 0;
    /**
     * Group keys tag each message so that receiveMessage can tell which request a reply answers,
     * so the values must stay distinct.
     */
    static final int SML_SET_SWITCH_BINDING_STATE = 1;
    static final int SML_SET_SWITCH_BINDING_LIST = 2;
    static final int SML_GET_FIRST_SWITCH_BINDING_MEMBER = 3;
    static final int SML_GET_NEXT_SWITCH_BINDING_MEMBER = 4;

    // SetSwitchBindingInfo commands
    final static int SWITCH_BINDING_LIMIT = 0;
    final static int SWITCH_BINDING_ENABLE = 1;
    final static int SWITCH_BINDING_STATE = 2;

    /**
     * Shared across the chained member replies; it is cleared when the first-member reply arrives
     * and handed to the switch when the last one arrives.
     */
    List switchBindingMembershipList = new Vector();

    public final static int UPDATE_COMPLETE_EVENT = 442;
    public final static int APPLY_COMPLETE_EVENT = 443;

    public SwitchBindingAttr(Sanbox2 theSwitch)
    {
        // Both command arrays are null, so the inherited apply(String[]) throws
        // UnsupportedOperationException; changes go through applyState and applyList instead.
        super(theSwitch, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null);
        this.theSwitch = theSwitch;
    }

    public boolean update()
    {
        // Without the feature, update reports success straight away so that listeners waiting for
        // UPDATE_COMPLETE_EVENT still get it.
        if (!theSwitch.getFeatureSet().getSwitchBindingFeature())
        {
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, 
                    null, true);
            return true;
        }
        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        msg.setGroupKey(SML_GET_SWITCH_BINDING_INFO);

        // The order matters: parseSwitchBindingInfo reads response 0 as the limit, 1 as the enable
        // flag and 2 as the state.
        msg.addSmlCommand("Oper.Security.SwitchBindingLimitWWN");
        msg.addSmlCommand("Config.Security.SwitchBinding.Enable");
        msg.addSmlCommand("Config.Security.SwitchBinding.State");

        return theSwitch.getUtilAgent().sendSml(msg);
    }

    private boolean getFirstSwitchBindingMember()
    {
        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        msg.setGroupKey(SML_GET_FIRST_SWITCH_BINDING_MEMBER);

        // Starts the member walk; its reply is handled under SML_GET_FIRST_SWITCH_BINDING_MEMBER,
        // which clears the old list first.
        msg.addSmlCommand("Oper.Security.SwitchBinding.List.1400");

        return theSwitch.getUtilAgent().sendSml(msg);
    }

    private boolean getNextSwitchBindingMember(String wwn)
    {
        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        msg.setGroupKey(SML_GET_NEXT_SWITCH_BINDING_MEMBER);

        // Each follow-up request is keyed by the WWN from the previous reply, so the switch
        // returns the entry after it.
        msg.addSmlCommand("Oper.Security.SwitchBinding.List.1400." + wwn);

        return theSwitch.getUtilAgent().sendSml(msg);
    }

    /**
     * @param enable boolean true will enable SwitchBinding feature
     * @param state integer for SwitchBinding's target state or list
     *          (1 - Eports, 2 - Fports, 3 - AllPorts)
     * @return boolean true if the operation is successful
     */
    public boolean applyState(boolean enable, int state)
    {
        // Event 485 is also what receiveMessage fires when a state change completes, so listeners
        // see one event for both refusal and completion.
        if (!theSwitch.getFeatureSet().getSwitchBindingFeature())
        {
            theSwitch.eventHandler.fireChassisEvent(485, null, false);
            return false;
        }

        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        msg.setGroupKey(SML_SET_SWITCH_BINDING_STATE);

        // The enable flag and the state go in the same set message, so both are sent together in
        // one request.
        if (!enable)
        {
            msg.addSmlCommand("Config.Security.SwitchBinding.Enable.False");
        }
        else
        {
            msg.addSmlCommand("Config.Security.SwitchBinding.Enable.True");
        }

        // Values outside 1 to 3 fall back to "Eports"; for example, state 5 sends
        // "Config.Security.SwitchBinding.State.Eports".
        msg.addSmlCommand("Config.Security.SwitchBinding.State." + translateSwitchBindingState(state));
        msg.setSetCommand();

        return theSwitch.getUtilAgent().sendSml(msg);
    }

    /**
     * @param list java.util.List containing WorldWideNames
     * @return boolean true if the operation is successful
     */
    public boolean applyList(List list)
    {
        if (!theSwitch.getFeatureSet().getSwitchBindingFeature())
        {
            theSwitch.eventHandler.fireChassisEvent(486, null, false);
            return false;
        }

        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        msg.setGroupKey(SML_SET_SWITCH_BINDING_LIST);

        // Clearing first means the switch's list ends up holding just the WWNs added below; an
        // empty list leaves it cleared.
        msg.addSmlCommand("Cmd.Security.SwitchBinding.Clear");

        WorldWideName wwn;

        for (Iterator i = list.iterator(); i.hasNext();)
        {
            wwn = (WorldWideName)i.next();
            // Each WWN is sent as hex padded to 16 digits.
            String hexWwn = StringUtilities.padHex(wwn.getWWName(), 16).intern();
            msg.addSmlCommand("Cmd.Security.SwitchBinding.AddWWN." + hexWwn);
        }
        msg.setSetCommand();

        return theSwitch.getUtilAgent().sendSml(msg);
    }

    //////////////////////////////////////////////////////
    // Methods that implement the UtilEventListener interface
    //////////////////////////////////////////////////////

    public void receiveMessage(UtilMessage message)
    {

        // Only SML replies carry the group key used below; other messages are ignored.
        if (!(message instanceof UtilMsgSml))
        {
            return;
        }

        UtilMsgSml sml = (UtilMsgSml)message;

        // A failed reply is logged (for set commands) and recorded on the switch, but dispatch
        // still continues so the matching completion event is fired with the error.
        if (message.getStatus() != 103 || !sml.AllResponsesOk())
        {
            if (message.getIsSetCommand())
            {
                FabricUtilities.logMessage("Switch Binding message failed" + message.getDataTransfered());
            }
            theSwitch.updateStatusWithMsgResponse(sml);
        }

        switch (sml.getGroupKey())
        {

            case SML_GET_SWITCH_BINDING_INFO:
                if (sml.AllResponsesOk())
                {
                    // The binding info is stored first, and only then does the member walk begin.
                    parseSwitchBindingInfo(sml);
                    // Go ahead and start fetching the SwitchBinding membership list
                    // now
                    // that we have the limit for the SwitchBinding List.
                    getFirstSwitchBindingMember();
                } else
                {
                    theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, sml.
                            getErrorType());
                }
                break;

            case SML_SET_SWITCH_BINDING_STATE:
                if (sml.AllResponsesOk())
                {
                    theSwitch.eventHandler.fireChassisEvent(485, null, true);
                } else
                {
                    theSwitch.eventHandler.fireChassisEvent(485, null, sml.
                            getErrorType());
                }
                break;

            case SML_SET_SWITCH_BINDING_LIST:
                if (sml.AllResponsesOk())
                {
                    theSwitch.eventHandler.fireChassisEvent(486, null, true);
                } else
                {
                    theSwitch.eventHandler.fireChassisEvent(486, null, sml.
                            getErrorType());
                }
                break;

            // No break here by design: the first reply clears the list and then uses the same
            // handling as the next-member replies.
            case SML_GET_FIRST_SWITCH_BINDING_MEMBER:
                switchBindingMembershipList.clear();
            case SML_GET_NEXT_SWITCH_BINDING_MEMBER:
                if (sml.AllResponsesOk())
                {
                    // The text before the first comma is the member WWN, which is also the key for
                    // the next request; no comma marks the last entry. For example, reply "A,x"
                    // adds A and requests the entry after A, then reply "B" adds B and finishes.
                    String member = sml.getResponse(0).getResponse();
                    int index = member.indexOf(",");
                    try
                    {
                        if (index > -1)
                        {
                            member = member.substring(0, index).trim();
                            addASwitchBindingMember(member);
                            getNextSwitchBindingMember(member);
                        } else
                        { // End of list
                            addASwitchBindingMember(member.trim());
                            theSwitch.setSwitchBindingList(switchBindingMembershipList);
                            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
                        }
                    } catch (Exception e)
                    {
                        // An exception here, for example from building a WorldWideName out of the
                        // text, stops the walk and reports the update as failed.
                        FabricUtilities.logMessage("Exception adding a Switch Binding Member: [" + member + "]");
                        theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
                    }
                } else
                {
                    FabricUtilities.logMessage("Error retrieving switch binding member: " + sml.getDataTransfered());
                    theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, sml.
                            getErrorType());
                }
                break;
            default:
                break;
        }
    }

    public void saveResponse(Object msg)
    {
        throw new UnsupportedOperationException();
    }

    ////////////////////////
    // Private Methods //
    ////////////////////////
    private void parseSwitchBindingInfo(Object obj)
    {
        UtilMsgSml msg = (UtilMsgSml)obj;
        // This runs only after AllResponsesOk, and it reads the three responses by position.
        if (msg.getNumberOfResponses() > 0)
        {
            String member = msg.getResponse(0).getResponse();
            theSwitch.setSwitchBindingMemberLimit(Integer.parseInt(member));
            member = msg.getResponse(1).getResponse();
            // Any enable text other than "true" (case ignored) counts as disabled.
            theSwitch.setSwitchBindingEnabled("true".equalsIgnoreCase(member));
            member = msg.getResponse(2).getResponse();
            theSwitch.setSwitchBindingState(translateSwitchBindingState(member));
        }
    }

    /**
     * Adds a member WWN to the switch binding membership list.
     * 
     * @param member the WWN of the member
     */
    private void addASwitchBindingMember(String member)
    {
        WorldWideName wwn = new WorldWideName(member);
        switchBindingMembershipList.add(wwn);
    }

    /**
     * This maps the switch's state text to 1, 2 or 3; unrecognised text gives 1, matching the
     * Eports default of the int-to-text version below.
     */
    private int translateSwitchBindingState(String resp)
    {
        if (resp.equals("Eports"))
        {
            return 1;
        } else if (resp.equals("Fports"))
        {
            return 2;
        } else if (resp.equals("AllPorts"))
        {
            return 3;
        }

        return 1;
    }

    private String translateSwitchBindingState(int state)
    {
        if (state == 1)
        {
            return "Eports";
        } else if (state == 2)
        {
            return "Fports";
        } else if (state == 3)
        {
            return "AllPorts";
        }

        return "Eports";
    }

    public String toString()
    {
        return "SwitchBindingAttr: switch=" + theSwitch.getChassisName();
    }

}
