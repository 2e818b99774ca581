package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.JupiterBlade;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.List;

/**
 * The JupiterBladeAttr class represents the I/O modules
 * of the Jupiter chassis.
 *
 */
public class JupiterBladeAttr extends SwitchAttribute {

    /**
     * The update complete event is fired with no event data once the blade attributes have been read.
     */
    public static final int UPDATE_COMPLETE_EVENT = 330;
    private static final int SML_APPLY_CONFIG_ADMIN = 1;
    private static final int SML_APPLY_OPER_ADMIN = 2;
    Jupiter jupiter;

    public JupiterBladeAttr(Jupiter sw) {
        super(sw, UPDATE_COMPLETE_EVENT);
        jupiter = sw;
    }

    /**
     * apply Config Admin states
     *
     * @param bladeList  list of Jupiter blades to apply admin state to
     * @param states     update states for blades based on bladeList
     * @return true if successful
     */
    public boolean applyConfigAdminStates(List bladeList, int[] states) {
        // This overload always activates the saved configuration.
        return applyConfigAdminStates(bladeList, states, true);
    }

    /**
     * apply Config Admin states
     *
     * @param bladeList  list of Jupiter blades to apply admin state to
     * @param states     update states for blades based on bladeList
     * @param isSetCommand activate the saved configuration if this flag is set
     * @return true if successful
     */
    public boolean applyConfigAdminStates(List bladeList, int[] states, boolean isSetCommand) {
        // states[i] is paired with blade i. A length mismatch returns false before anything is
        // sent. Each state indexes Jupiter.bladeStates, so a value outside that array throws.
        int selCount = bladeList.size();
        if (selCount != states.length)
            return false;
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        // The order matters: ReqAdmin, EditConfig, per-blade settings, SaveConfig, optional
        // ActConfig, then RelAdmin last. RelAdmin is added whether or not ActConfig is.
        sml.addSmlCommand("Cmd.Switch.ReqAdmin");
        sml.addSmlCommand("Cmd.Switch.EditConfig");
        for (int i = 0; i < selCount; i++) {
            int slot = ((JupiterBlade) bladeList.get(i)).getSlotNumber();
            sml.addSmlCommand("Config.Blade." + slot + ".AdminState." + Jupiter.bladeStates[states[i]]);
        }
        sml.addSmlCommand("Cmd.Switch.SaveConfig");
        if (isSetCommand) {
            sml.addSmlCommand("Cmd.Switch.ActConfig");
        }
        sml.addSmlCommand("Cmd.Switch.RelAdmin");
        // Marking this as a set command makes handleResponse dispatch on the group key instead of
        // storing it as an update.
        sml.setSetCommand();
        sml.setGroupKey(SML_APPLY_CONFIG_ADMIN);
        return theSwitch.getUtilAgent().sendSml(sml);
    }

    /**
     * apply Oper Admin states
     *
     * @param selectedBlades  list of blades to apply admin state to
     * @param states     update states for blades based on selectedBlades
     * @return true if successful
     */
    public boolean applyOperAdminStates(List selectedBlades, int[] states) {
        int selCount = selectedBlades.size();
        if (selCount != states.length)
            return false;
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        sml.addSmlCommand("Cmd.Switch.ReqAdmin");
        // Unlike the config variant, these are direct blade commands with no edit, save or
        // activate steps.
        for (int i = 0; i < selCount; i++) {
            int slot = ((JupiterBlade) selectedBlades.get(i)).getSlotNumber();
            sml.addSmlCommand("Cmd.Blade." + slot + ".AdminState." +
                    Jupiter.bladeStates[states[i]]);
        }
        sml.addSmlCommand("Cmd.Switch.RelAdmin");
        sml.setGroupKey(SML_APPLY_OPER_ADMIN);
        sml.setSetCommand();
        return theSwitch.getUtilAgent().sendSml(sml);
    }

    /**
     * update the blade attributes
     *
     * @return true if successful
     */
    public boolean update() {
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        FwVersion major = theSwitch.getFirmwareVersion();
        boolean is15 = major.gt(FwVersion.V1_5);
        int i, j;
        int slot;
        j = jupiter.getNumberOfBlades();
        // Each blade gets nine queries in this fixed order. saveResponse reads the replies back by
        // position, nine per blade, so adding, removing or reordering a query here needs the same
        // change there.
        for (i = 0; i < j; i++) {
            slot = JupiterBlade.bladeToSlot(i);
            sml.addSmlCommand("Oper.Blade." + slot + ".State");
            sml.addSmlCommand("Config.Blade." + slot + ".AdminState");
            sml.addSmlCommand("Oper.Blade." + slot + ".OperState");
            sml.addSmlCommand("Oper.Blade." + slot + ".DiagStatus");
            sml.addSmlCommand("Oper.Blade." + slot + ".TempStatus");
            sml.addSmlCommand("Oper.Blade." + slot + ".BoardTemp.0");
            sml.addSmlCommand("Oper.Blade." + slot + ".CreditPool");
            sml.addSmlCommand("Oper.Blade." + slot + ".BoardSerialNum");
            sml.addSmlCommand("Oper.Blade." + slot + ".ZirconVersion");
        }
        return theSwitch.getUtilAgent().sendSml(sml);
    }

    public void handleResponse(Object obj) {
        UtilMsgSml sml = (UtilMsgSml) obj;
        // if not an apply, then it was an update
        if (!sml.getIsSetCommand()) {
            // Replies are stored only when the status is 103. The update event fires either way
            // and carries the message error type.
            if (sml.getStatus() == 103) {
                saveResponse(obj);
            }
            theSwitch.eventHandler.fireChassisEvent(JupiterBladeAttr.UPDATE_COMPLETE_EVENT,
                    null, sml.getErrorType());
        } else {
            // A set command whose group key has no case fires no event.
            switch (sml.getGroupKey()) {
                case SML_APPLY_CONFIG_ADMIN:
                    theSwitch.eventHandler.fireChassisEvent(342,
                            null, sml.getErrorType());
                    break;
                case SML_APPLY_OPER_ADMIN:
                    theSwitch.eventHandler.fireChassisEvent(340,
                            null, sml.getErrorType());
                    break;
            }
        }
    }

    /**
     * save the response after an update
     *
     * @param obj
     */
    protected void saveResponse(Object obj) {
        UtilMsgSml sml = (UtilMsgSml) obj;
        int i, j, sIndex;
        JupiterBlade blade;
        j = jupiter.getNumberOfBlades();
        sIndex = 0;
        // sIndex moves on by nine per blade whether or not a reply failed. For example, blade 2's
        // State reply is at index 18. A failed reply leaves that blade field unchanged.
        for (i = 0; i < j; i++) {
            blade = (JupiterBlade) jupiter.getBlade(i);
            if (sml.getResponse(sIndex).getErrorCode() == 0) {
                blade.setBladeState(Jupiter.translateBladeState(sml.getResponse(sIndex).getResponse()));
            }
            sIndex++;
            if (sml.getResponse(sIndex).getErrorCode() == 0) {
                blade.setBladeConfigState(Jupiter.translateOperState(sml.getResponse(sIndex).getResponse()));
            }
            sIndex++;
            if (sml.getResponse(sIndex).getErrorCode() == 0) {
                blade.setBladeOperState(Jupiter.translateOperState(sml.getResponse(sIndex).getResponse()));
            }
            sIndex++;
            if (sml.getResponse(sIndex).getErrorCode() == 0) {
                blade.setDiagStatus(Sanbox2.translateDiagStatus(sml.getResponse(sIndex).getResponse()));
            }
            sIndex++;
            if (sml.getResponse(sIndex).getErrorCode() == 0) {
                blade.setTempStatus(JupiterBlade.translateTempStatus(sml.getResponse(sIndex).getResponse()));
            }
            sIndex++;
            if (sml.getResponse(sIndex).getErrorCode() == 0) {
                // Integer.parseInt throws NumberFormatException if a successful reply is not a
                // plain integer.
                blade.setBoardTemp(Integer.parseInt(sml.getResponse(sIndex).getResponse()));
            }
            sIndex++;
            if (sml.getResponse(sIndex).getErrorCode() == 0) {
                blade.setUnusedCreditPool(Integer.parseInt(sml.getResponse(sIndex).getResponse()));
            }
            sIndex++;
            if (sml.getResponse(sIndex).getErrorCode() == 0) {
                blade.setSerialNumber(sml.getResponse(sIndex).getResponse());
            }
            sIndex++;
            if (sml.getResponse(sIndex).getErrorCode() == 0) {
                blade.setZirconVersion(sml.getResponse(sIndex).getResponse());
            }
            sIndex++;
        }
    }

}
