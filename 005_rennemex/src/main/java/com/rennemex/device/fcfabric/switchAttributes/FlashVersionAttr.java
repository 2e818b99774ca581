package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Note: FlashVersionAttr is an SwitchAttribute

public class FlashVersionAttr extends SwitchAttribute {

    public static final int UPDATE_COMPLETE_EVENT = 240;
    /**
     * Order is fixed: saveResponse and responsesOk read by index, 0-3 image versions and
     * timestamps, 4-7 active and pending, 8-9 boot prom, 10-11 flasher.
     */
    private static final String[] updateCmds = {"Oper.Switch.SwVersion.0", //Request string for image0 version
        "Oper.Switch.SwTimestamp.0", //Request string for image0 time stamp
        "Oper.Switch.SwVersion.1", //Request string for image1 version
        "Oper.Switch.SwTimestamp.1", //Request string for image1 time stamp
        "Oper.Switch.ActiveVer", //Request string for active firmware version
        "Oper.Switch.ActiveTimestamp", //Request string for active firmware time stamp (Release Date)
        "Oper.Switch.PendingVer", //Reqeust string for pending firmware version
        "Oper.Switch.PendingTimestamp", //Request string for pending firmware time stamp (Release Date)
        "Oper.Blade.0.BootVersion", //Request string for boot prom version
        "Oper.Blade.0.BootTimestamp", //Reqeust string for boot prom time stamp
        "Oper.Blade.0.FlasherVersion", //Request string for flasher version
        "Oper.Blade.0.FlasherTimestamp"};

    private SimpleDateFormat dateFormat;

    public FlashVersionAttr(Sanbox2 theSwitch) {
        super(theSwitch, UPDATE_COMPLETE_EVENT);
        // Locale.US so day and month names parse in English whatever the default locale is.
        dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US);

    }

    @Override
    public boolean apply(String[] newValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean update() {
        UtilMsgSml smlMessage = new UtilMsgSml(theSwitch, this);

        // add all the commands to the message
        for (String command : updateCmds) {
            smlMessage.addSmlCommand(command);
        }
        return (theSwitch.getUtilAgent().sendSml(smlMessage));
    } // update()

    // this method receives the UtilMessage from the UtilAgent
    // Each extending subclass should handle errors and responses
    @Override
    public void handleResponse(Object utilMessage) {
        // handle responses
        UtilMsgSml tempUtilMsgSml = (UtilMsgSml) utilMessage;

        if (responsesOk((UtilMsgSml) utilMessage)) {
            saveResponse(utilMessage);
        } else {
            // fire the event and pass GuiError in the event data
            theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, tempUtilMsgSml.getErrorType());
        }
    }

    /**
     * Passes when status is 103 and either all responses are OK, or responses 0-7 are OK and, for
     * both version and timestamp, the boot prom or the flasher answered. E.g. a failed boot
     * version with a good flasher version still passes.
     */
    public boolean responsesOk(UtilMsgSml tempUtilMsgSml) {
        if (tempUtilMsgSml.getStatus() != 103) {
            return false;
        }
        if (tempUtilMsgSml.AllResponsesOk()) {
            return true;
        } else {
            for (int i = 0; i < 8; i++) {
                if (tempUtilMsgSml.getResponse(i).getErrorCode() != 0) {
                    return false; // not a boot prom or flash rom error
                } //if
            } // for
        } // else
        if (((tempUtilMsgSml.getResponse(8).getErrorCode() != 0)
                && (tempUtilMsgSml.getResponse(10).getErrorCode() != 0))
                || ((tempUtilMsgSml.getResponse(9).getErrorCode() != 0)
                && (tempUtilMsgSml.getResponse(11).getErrorCode() != 0))) {
            return false;
        } else {
            return true;
        }
    } // responsesOk()

    @Override
    protected void saveResponse(Object utilMessage) {
        // Note: there is no set method for this property
        // test for correct number of responses
        String[] versions = new String[2];
        Date[] dates = new Date[2];
        String activeVersion;
        Date activeTimestamp;
        String bootVersion;
        String bootTimestamp;
        String pendVersion;
        Date pendDate;

        UtilMsgSml tempUtilMsg = (UtilMsgSml) utilMessage;
        // Checked before any indexed read so a short reply cannot be read past its end.
        if (tempUtilMsg.getNumberOfResponses() != updateCmds.length) {
            fireParseError(DeviceUtilities.getResource("FlashVersionAttr.wrongRspCnt"));
            return;
        }

        try {
            versions[0] = tempUtilMsg.getResponse(0).getResponse();

            dates[0] = dateFormat.parse(tempUtilMsg.getResponse(1).getResponse());

            versions[1] = tempUtilMsg.getResponse(2).getResponse();

            dates[1] = dateFormat.parse(tempUtilMsg.getResponse(3).getResponse());

            activeVersion = tempUtilMsg.getResponse(4).getResponse();

            activeTimestamp = dateFormat.parse(tempUtilMsg.getResponse(5).getResponse());

            pendVersion = tempUtilMsg.getResponse(6).getResponse();

            pendDate = dateFormat.parse(tempUtilMsg.getResponse(7).getResponse());

            // fall back to the flasher values when the boot prom values are unavailable
            if (tempUtilMsg.getResponse(8).getErrorCode() == 0) {
                bootVersion = tempUtilMsg.getResponse(8).getResponse();
            } else {
                bootVersion = tempUtilMsg.getResponse(10).getResponse();
            }

            if (tempUtilMsg.getResponse(9).getErrorCode() == 0) {
                bootTimestamp = tempUtilMsg.getResponse(9).getResponse();
            } else {
                bootTimestamp = tempUtilMsg.getResponse(11).getResponse();
            }

        } catch (ParseException e) {
            fireParseError(e.toString());
            return;
        } catch (java.lang.NumberFormatException e) {
            fireParseError(e.toString());
            return;
        }

        // The switch is only written after every value parsed, so a bad reply never leaves it
        // partly updated.
        theSwitch.setFwImageTimestamp(0, dates[0]);
        theSwitch.setFwImageVersion(0, new FwVersion(versions[0]));
        theSwitch.setFwImageTimestamp(1, dates[1]);
        theSwitch.setFwImageVersion(1, new FwVersion(versions[1]));
        theSwitch.setFirmwareTimestamp(activeTimestamp);
        theSwitch.setFirmwareVersion(new FwVersion(activeVersion));
        theSwitch.setPendingFwVersion(new FwVersion(pendVersion));
        theSwitch.setPendingFwTimestamp(pendDate);

        // the following code guarantees that if the image versions are the same, then the inactive firmware version
        //is different than the active firmware version
        if (versions[0].equals(activeVersion) && dates[0].equals(activeTimestamp)) {
            // the active firmware was loaded from image0
            theSwitch.setInactiveFwVersion(new FwVersion(versions[1]));
            theSwitch.setInactiveFwTimeStamp(dates[1]);
        } else {
            // the active firmware was loaded from image1
            theSwitch.setInactiveFwVersion(new FwVersion(versions[0]));
            theSwitch.setInactiveFwTimeStamp(dates[0]);
        }

        theSwitch.setSwPromVersionString(bootVersion + "  " + bootTimestamp);

        theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
    }

    /**
     * This routine fires a parsing error to GUI
     */
    private void fireParseError(String errorString) {
        // Parse failures reach listeners as a GuiError with code 107 on the update-complete event,
        // not as a false flag.
        GuiError tempGuiError = new GuiError(107,
                errorString);
        theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, tempGuiError);
    }
} // class FlashVersionAttr
