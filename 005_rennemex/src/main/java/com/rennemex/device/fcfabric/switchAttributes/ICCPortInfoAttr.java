package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.ICCPort;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;

/**
 * Refreshes the state of each ICC port on a Thunder and the ISL direction flags of its ICL ports.
 */
public class ICCPortInfoAttr extends SwitchAttribute {

    // constants ======================================================
    public static final int UPDATE_COMPLETE_EVENT = 515;
    /**
     * xxx is replaced by the blade number and yyy by the ICC port number; saveResponse reads the
     * three results in this order.
     */
    private String updateStrings[] = {
        "Oper.Blade.xxx.ICC.yyy.State", // 0
        "Oper.Blade.xxx.ICC.yyy.LSDBID", // 1
        "Oper.Blade.xxx.ICC.yyy.IsoReason" // 2
    };

    // constructors ===================================================
    /**
     * Creates a new instance of ICCPortInfoAttr
     */
    public ICCPortInfoAttr(Thunder theThunder) {
        super(theThunder, UPDATE_COMPLETE_EVENT);

    }	// ICCPortInfoAttr()

    // Public functions==================================================
    /**
     * Gets the Thunder
     *
     * @return the value of the Thunder
     */
    public Thunder getThunder() {
        return ((Thunder) getTheSwitch());
    }	// getThunder()

    @Override
    public boolean update() {
        //==================================================================
        // build the list of commands to retrieve the info about the ICC ports
        //==================================================================
        boolean successful = true;
        Thunder localThunder = getThunder();
        ICCPort tempICCPort;

        if (localThunder.getFeatureSet().getICCFeature()) {
            // create a list in which to hold the commands
            ArrayList commandList = new ArrayList(localThunder.getICCPortCount() * updateStrings.length);
            int iclPortCount;
            int tempPortNumber;
            // start with the first port and loop through all of them
            tempICCPort = localThunder.getFirstICCPort();
            while (tempICCPort != null) {
                //  add the listed Updates
                for (int i = 0; i < updateStrings.length; i++) {
                    // add a command to get the information in updateStrings
                    commandList.add(updateStrings[i].replaceFirst("xxx",
                            Integer.toString(tempICCPort.getBladeNumber())).replaceFirst(
                            "yyy", Integer.toString(tempICCPort.getICCPortNumber())));
                } // for

                // add 2 commands for each ICL port of this ICC port
                iclPortCount = tempICCPort.getICLPortCount();
                for (int i = 0; i < iclPortCount; i++) {
                    tempPortNumber = tempICCPort.getICLPortNumber(i);
                    commandList.add("Oper.UserPort.0.xxx.IsDownstreamISL".replaceFirst(
                            "xxx", Integer.toString(tempPortNumber)));
                    commandList.add("Oper.UserPort.0.xxx.IsUpstreamISL".replaceFirst(
                            "xxx", Integer.toString(tempPortNumber)));
                } // for

                // increment the temp
                tempICCPort = localThunder.getNextICCPort(tempICCPort);
            } // while

            commandList.trimToSize();

            // set the updateCommands array
            setUpdateCommands(StringUtilities.arrayListToStringArray(commandList));

            // create a UtilMsgSml object
            UtilMsgSml tempMsgSml = new UtilMsgSml(theSwitch, this);
            int numCmds = commandList.size();
            for (int i = 0; i < numCmds; i++) {
                tempMsgSml.addSmlCommand((String) commandList.get(i));
            } // for
            // With no ports the complete event still fires with true, yet update returns false
            // because nothing was sent.
            if (tempMsgSml.getNumberOfRequests() == 0) {
                localThunder.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
                successful = false;
            } else {
                // call the Util Agent's update method
                successful = localThunder.getUtilAgent().sendSml(tempMsgSml);
            } // if else
        } else {
            // set all the ICC ports to NotInstalled
            tempICCPort = localThunder.getFirstICCPort();
            while (tempICCPort != null) {
                tempICCPort.setPortStatusString("NotInstalled");
                tempICCPort = localThunder.getNextICCPort(tempICCPort);
            } // while

            localThunder.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
            successful = false;
        } // if else
        return (successful);
    } // update()

    @Override
    protected void saveResponse(Object utilMessage) {
        // typecast it to a UtilMsgSml
        UtilMsgSml responseMsg = (UtilMsgSml) utilMessage;
        Thunder localThunder = getThunder();
        ICCPort tempICCPort;
        int responseNumber = 0;
        // check that we have some responses to process
        if (responseMsg.getNumberOfResponses() == 0) {
            return;
        } // if

        // start with the first port and loop through all of them
        tempICCPort = localThunder.getFirstICCPort();
        while (tempICCPort != null) {
            // ICC Port attributes
            if (responseMsg.getResponse(responseNumber).getErrorCode() == 0) {
                tempICCPort.setPortStatusString(responseMsg.getResponse(responseNumber).getResponse());
            } // if
            responseNumber++;
            if (responseMsg.getResponse(responseNumber).getErrorCode() == 0) {
                // LSDBID is hex, e.g. "1f" gives 31; a non-hex reply throws NumberFormatException.
                tempICCPort.setPortNumber(Integer.parseInt(responseMsg.getResponse(responseNumber).getResponse(),16));
            } // if
            responseNumber++;
            if (responseMsg.getResponse(responseNumber).getErrorCode() == 0) {
                tempICCPort.setIsolationReason(translateIsolationReason(responseMsg.getResponse(responseNumber).getResponse()));
            } // if
            responseNumber++;
            int iclPortCount = tempICCPort.getICLPortCount();
            for (int iclPort = 0; iclPort < iclPortCount; iclPort++) {

                // Is Downstream ISL
                if (responseMsg.getResponse(responseNumber).getErrorCode() == 0) {
                    // Boolean.valueOf is true only for "true" in any case; every other reply sets
                    // false.
                    tempICCPort.setICLPortIsDownstreamISL(iclPort, Boolean.valueOf(responseMsg.getResponse(responseNumber).getResponse()));
                } // if
                responseNumber++;
                // Is Upstream ISL
                if (responseMsg.getResponse(responseNumber).getErrorCode() == 0) {
                    tempICCPort.setICLPortIsUpstreamISL(iclPort, Boolean.valueOf(responseMsg.getResponse(responseNumber).getResponse()));
                } // if
                responseNumber++;
            } // for

            tempICCPort = localThunder.getNextICCPort(tempICCPort);
        } // while

        return;
    } // saveResponse()

    // this method receives the UtilMessage from the UtilAgent
    // Each extending subclass should handle errors and responses
    @Override
    public void handleResponse(Object utilMessage) {
        // handle responses
        UtilMsgSml tempUtilMsgSml = (UtilMsgSml) utilMessage;

        if (tempUtilMsgSml.getStatus() == 103) {
            // no errors
            saveResponse(utilMessage);
        } // if
        // Fires on success and failure alike, carrying the message error type.
        theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, tempUtilMsgSml.getErrorType());
    }	// handleResponse()

    /*
     * translateIsolationReason converts the string isolation code from the switch to an
     * int isolation code used by the ICC port class.
     */
    private int translateIsolationReason(String reason) {

        if ("ElpIncompatibility".equalsIgnoreCase(reason)) {
            return 1;
        } else if ("EscIncompatibility".equalsIgnoreCase(reason)) {
            return 2;
        } else if ("EfpDomainOverlap".equalsIgnoreCase(reason)) {
            return 3;
        } else if ("AdminOffline".equalsIgnoreCase(reason)) {
            return 4;
        } else if ("DomainLocked".equalsIgnoreCase(reason)) {
            return 5;
        } else if ("RdiReject".equalsIgnoreCase(reason)) {
            return 6;
        } else if ("RdiBadDomain".equalsIgnoreCase(reason)) {
            return 7;
        } else if ("ZoneMergeFailure".equalsIgnoreCase(reason)) {
            return 8;
        } else if ("NotApplicable".equalsIgnoreCase(reason)) {
            return 9;
        } else if ("DomainOverlap".equalsIgnoreCase(reason)) {
            return 10;
        } else if ("RemoteIsolated".equalsIgnoreCase(reason)) {
            return 11;
        } else if ("IslSecurity".equalsIgnoreCase(reason)) {
            return 12;
        } else if ("NoPrincipalSwitch".equalsIgnoreCase(reason)) {
            return 13;
        } else if ("ElpTovMismatch".equalsIgnoreCase(reason)) {
            return 14;
        } else if ("InvalidAttach".equalsIgnoreCase(reason)) {
            return 15;
        } else if ("EportRestricted".equalsIgnoreCase(reason)) {
            return 16;
        } else if ("IntervalMismatch".equalsIgnoreCase(reason)) {
            return 17;
        } else if ("MediaMismatch".equalsIgnoreCase(reason)) {
            return 18;
        } else if ("LicenseExceeded".equalsIgnoreCase(reason)) {
            return 19;
        } else if ("PortBindingFailure".equalsIgnoreCase(reason)) {
            return 20;
        } else if ("VfMismatch".equalsIgnoreCase(reason)) {
            return 21;
        } else if ("LinkToSelf".equalsIgnoreCase(reason)) {
            return 22;
        } else if ("Unknown".equalsIgnoreCase(reason)) {
            return 0;
        } else {
            System.err.println("ICCPortInfoAttr.translateIsolationReason(\"" + reason + "\") - Don't know what \"" + reason + "\" is!");
            return 0;
        } // if else
    } // translateIsolationReason()

    @Override
    public String toString() {
        return "ICCPortInfoAttr: switch=" + getThunder().getChassisName();
    }
}
