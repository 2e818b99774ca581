package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * <p>
 * Enhanced diagnostics status retrieval
 * <P>
 * The update() method will issue an SML request for the diagnostics and test
 * status and fault codes of the switch, and stores the results on the switch.
 */

public class EnhancedDiagStatusAttr extends SwitchAttribute {
    public static final int UPDATE_COMPLETE_EVENT = 487;

    /**
     * saveResponse reads responses 0 to 3 by position against these four commands, so their order
     * must not change.
     */
    private String[] updateStrings = { "Oper.Switch.DiagStatus", "Oper.Switch.DiagFaultCode", "Oper.Switch.TestStatus",
            "Oper.Switch.TestFaultCode" };
    private Sanbox2 sb2;

    /**
     * Constructs a diagnostics status attribute
     *
     * @param initSwitch
     *            the switch that this attribute is a part of
     */
    public EnhancedDiagStatusAttr(Sanbox2 initSwitch) {
        super(initSwitch, UPDATE_COMPLETE_EVENT);
        setUpdateCommands(updateStrings);
        sb2 = initSwitch;
    }

    /**
     * Issues an SML request to update the diagnostics status of the switch.
     * If enhanced diagnostics are not supported, the update complete event is
     * fired right away.
     *
     * @return true if the SML could be sent to the switch
     */
    @Override
    public boolean update() {

        UtilMsgSml util = new UtilMsgSml(theSwitch, this);

        // Without enhanced diagnostics, no SML is sent. The update-complete event still fires at
        // once with a null payload and success.
        boolean diagSupported = sb2.getFeatureSet().getEnhancedDiagsFeature();
        if (!diagSupported) {
            theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
            return true;
        }

        // updateCommands is the array set in the constructor from updateStrings.
        for (int i = 0; i < updateCommands.length; i++)
            util.addSmlCommand(updateCommands[i]);

        return theSwitch.getUtilAgent().sendSml(util);
    }

    /**
     * Base class method.
     */
    @Override
    public boolean apply(String[] diagsStatus) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void saveResponse(Object inObject) {
        UtilMsgSml util = (UtilMsgSml) inObject;
        // Each of the four values is stored independently. A response with a nonzero error code
        // leaves that value unchanged on the switch, while the others are still updated. Exactly
        // four responses are expected.
        if (util.getResponse(0).getErrorCode() == 0) {
            String status = util.getResponse(0).getResponse();
            sb2.setDiagStatus(Sanbox2.translateDiagStatus(status));
        }

        if (util.getResponse(1).getErrorCode() == 0) {
            String faultCode = util.getResponse(1).getResponse();
            sb2.setDiagFaultCode(faultCode);
        }

        if (util.getResponse(2).getErrorCode() == 0) {
            String status = util.getResponse(2).getResponse();
            sb2.setTestStatus(Sanbox2.translateTestStatus(status));
        }

        if (util.getResponse(3).getErrorCode() == 0) {
            String faultCode = util.getResponse(3).getResponse();
            sb2.setTestFaultCode(faultCode);
        }

    }

}
