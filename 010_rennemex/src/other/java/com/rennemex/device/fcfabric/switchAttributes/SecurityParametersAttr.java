/*
 * Reads and writes two switch security settings, auto-save and fabric binding, by sending grouped
 * SML messages through the util agent and handling the replies later in receiveMessage. update
 * sends a query group. applySecurityConfig wraps the two set commands in an admin, edit, save,
 * optional activate and release sequence. applySecurityConfigWithoutGettingAdmin sends only the
 * two set commands. Replies are dispatched on the group key each message was tagged with: a query
 * reply fills the shared securityConfig and pushes the binding flag into both security databases,
 * then fires event 391 with a success flag, while the two apply groups fire 390 or 392 carrying
 * the error type.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.security.SecurityConfig;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class SecurityParametersAttr extends SwitchAttribute implements UtilEventListener
{
    /**
     * Fired when a query finishes, with false on a failed reply and also when update finds
     * security not allowed, so a listener waiting for it always gets an answer.
     */
    public static final int UPDATE_COMPLETE_EVENT = 391;

    /**
     * Group keys tag outgoing messages so that receiveMessage can tell which request a reply
     * belongs to.
     */
    private final static int SML_GET_PARAMS = 1;
    private final static int SML_CONFIG_SAVE = 2;
    private final static int SML_APPLY_CONFIG = 3;

    /**
     * Filled in from query replies; getSecurityConfig hands out this same instance, so callers see
     * values written by later replies.
     */
    SecurityConfig securityConfig = new SecurityConfig();

    Sanbox2 sanbox2;
    UtilAgent utilAgent;
    ChassisEventHandler eventHandler;

    public SecurityParametersAttr(UtilAgent utilAgent, Sanbox2 sanbox2, ChassisEventHandler eventHandler)
    {
        // The cast throws ClassCastException if the given Sanbox2 is not also a Sanbox2Sml.
        super((Sanbox2Sml)sanbox2, UPDATE_COMPLETE_EVENT);
        this.utilAgent = utilAgent;
        this.sanbox2 = sanbox2;
        this.eventHandler = eventHandler;
    }

    public SecurityConfig getSecurityConfig()
    {
        return securityConfig;
    }

    /**
     * Always throws UnsupportedOperationException; replies reach this class through receiveMessage
     * instead.
     */
    public void saveResponse(Object response)
    {
       //Nothing to do yet
       throw new UnsupportedOperationException();
    }


    public void receiveMessage(UtilMessage inMsg)
    {
        // Only SML messages carry the group key and indexed responses used below; any other
        // message is ignored.
        if (!(inMsg instanceof UtilMsgSml))
            return;

        UtilMsgSml outMsg = (UtilMsgSml) inMsg;

        // 103 is the success status of a message
        if (inMsg.getStatus() != 103 || !outMsg.AllResponsesOk())
        {
            // Only failed set commands are logged, but the switch status is updated from any
            // failed reply.
            if (inMsg.getIsSetCommand())
            {
                FabricUtilities.logMessage("SecurityParametersAttr.set failed" +
                        inMsg.getDataTransfered());
            }
            ((Sanbox2Sml) sanbox2).updateStatusWithMsgResponse(outMsg);
        }

        // Runs after the failure handling whatever the status, so a failed query still fires its
        // completion event with false; a group key other than the three fires no event.
        switch (outMsg.getGroupKey())
        {
            case SML_GET_PARAMS:
            {
                boolean success = false;

                if (outMsg.getStatus() == 103 && outMsg.AllResponsesOk())
                {
                    // Responses are read in the order update added the commands: index 0 is
                    // AutoSave and index 1 is FabricBinding. Only the exact text "True" gives
                    // true, so "true" gives false.
                    securityConfig.setAutoSave(outMsg.getResponse(0).
                            getResponse().equals("True"));

                    securityConfig.setFabricBindingEnabled(outMsg.getResponse(1).
                            getResponse().equals("True"));

                    // Both the security database and the active security database get the same
                    // binding display flag.
                    sanbox2.getSecurityDb().setDisplayBinding(securityConfig.getFabricBindingEnabled());
                    sanbox2.getActiveSecurityDb().setDisplayBinding(securityConfig.getFabricBindingEnabled());

                    success = true;
                }
                eventHandler.fireChassisEvent(
                    UPDATE_COMPLETE_EVENT, null,
                    success);
                break;
            }
            case SML_CONFIG_SAVE:
                // Event 390 answers the full admin sequence of applySecurityConfig and carries the
                // error type rather than a boolean.
                eventHandler.fireChassisEvent(
                    390, null,
                   outMsg.getErrorType());
                break;
            case SML_APPLY_CONFIG:
                eventHandler.fireChassisEvent(
                    392, null,
                   outMsg.getErrorType());
                break;
        }
    }

    public boolean update()
    {
        // No message is sent when security is not allowed; the completion event is fired at once
        // with false.
        if (!sanbox2.allowSecurity())
        {
            sanbox2.getEventHandler().fireChassisEvent(
                    SecurityParametersAttr.UPDATE_COMPLETE_EVENT,
                    null,
                    false);
            return false;
        }
        UtilMsgSml outMsg = new UtilMsgSml(sanbox2, this);

        outMsg.setGroupKey(SML_GET_PARAMS);
        outMsg.addSmlCommand("Config.Security.AutoSave");
        outMsg.addSmlCommand("Config.Security.FabricBinding");

        // The return value only tells whether sending started; the settings arrive later through
        // receiveMessage.
        return utilAgent.sendSml(outMsg);
    }


    /**
     * Sends the two set commands without ReqAdmin, EditConfig or SaveConfig; its reply is answered
     * with event 392.
     */
    public boolean applySecurityConfigWithoutGettingAdmin(
            SecurityConfig securityConfig)
    {
        UtilMsgSml outMsg = new UtilMsgSml(sanbox2, this);

        outMsg.setSetCommand();
        outMsg.setGroupKey(SML_APPLY_CONFIG);
        addApplySecurityConfigCommands(securityConfig, outMsg);
        return utilAgent.sendSml(outMsg);
    }

    public boolean applySecurityConfig(SecurityConfig securityConfig)
    {
       return applySecurityConfig(securityConfig, true);
    }

    public boolean applySecurityConfig(SecurityConfig securityConfig,
            boolean activate)
    {
        UtilMsgSml outMsg = new UtilMsgSml(sanbox2, this);

        outMsg.setSetCommand();
        outMsg.setGroupKey(SML_CONFIG_SAVE);
        // The order is request admin, open an edit, set the values, save, optionally activate,
        // then release admin; the set commands sit between EditConfig and SaveConfig.
        outMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
        outMsg.addSmlCommand("Cmd.Switch.EditConfig");

        addApplySecurityConfigCommands(securityConfig, outMsg);

        outMsg.addSmlCommand("Cmd.Switch.SaveConfig");
        // With activate false the ActConfig step is left out of the message.
        if (activate)
        {
            outMsg.addSmlCommand("Cmd.Switch.ActConfig");
        }
        outMsg.addSmlCommand("Cmd.Switch.RelAdmin");

        // Only this longer sequence sets a timeout value of 4000; the other messages here set
        // none.
        outMsg.setTimeoutValue(4000);

        return utilAgent.sendSml(outMsg);
    }

    private void addApplySecurityConfigCommands(
            SecurityConfig securityConfig,
            UtilMsgSml outMsg)
    {
        // Appends the value to the setting path, giving for example
        // "Config.Security.AutoSave.True" or "Config.Security.FabricBinding.False".
        outMsg.addSmlCommand("Config.Security.AutoSave" + "." +
                (securityConfig.getAutoSave() ? "True" : "False"));
        outMsg.addSmlCommand("Config.Security.FabricBinding" + "." +
                (securityConfig.getFabricBindingEnabled() ? "True" : "False"));
    }
}
