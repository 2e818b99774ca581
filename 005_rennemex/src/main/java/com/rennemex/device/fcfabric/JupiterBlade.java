/*
 * Models one blade of a Jupiter chassis. It holds values given to it through its setters, such as
 * state, diagnostic status, temperature, credit pool, serial number, version text and test status.
 * It maps its blade number to a chassis slot and to a block of eight FC ports.
 * calculateOverallBladeStatus turns the current blade state, the inherited oper state and the
 * diagnostic status into alert entries and merges them into the inherited alert list. It then
 * takes the overall status from that list's first entry and fires a chassis event when the merge
 * reports a change. The setters need to run before that calculation for the alerts to reflect
 * fresh values.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

import java.util.ArrayList;
import java.util.Date;

public class JupiterBlade extends Blade {

    public static final int JUPITER_BLADE_STATE_UNKNOWN = 0;
    public static final int JUPITER_BLADE_STATE_GOOD = 1;
    public static final int JUPITER_BLADE_STATE_BAD = 2;
    public static final int JUPITER_BLADE_STATE_NOT_INSTALLED = 3;

    public static final int TEST_STATUS_READY = 1;
    public static final int TEST_STATUS_WORKING = 2;
    public static final int TEST_STATUS_PASSED = 3;
    public static final int TEST_STATUS_FAILED = 4;
    public static final int TEST_STATUS_READING = 5;

    /**
     * Starts at 7, which matches none of the JUPITER_BLADE_STATE constants, so until it is set the
     * blade reports as installed and adds no state alert in calculateOverallBladeStatus.
     */
    private int bladeState = 7; // csHBladeState
    /**
     * Starts at 5, which matches neither diag case (0 or 1) in calculateOverallBladeStatus, so no
     * diagnostic alert is raised until a real value is set.
     */
    private int diagStatus = 5; // csHBladeDiagStatus
    private int boardTemp; // csHBladeBoardTemperature
    private int unusedCreditPool; // csHBladeCreditPool
    private String serialNumber;
    private String zirconVersion;
    /**
     * The same object is passed to the superclass; it is kept here with its concrete type so its
     * event handler can be reached when the overall status changes.
     */
    private Jupiter jupiterSw;
    /**
     * Starts as TEST_STATUS_READY; the setter stores any int without checking it against the
     * TEST_STATUS constants.
     */
    private int testStatus = TEST_STATUS_READY;

    public JupiterBlade(Jupiter jupiterSw, int number) {
        super(jupiterSw, number);
        this.jupiterSw = jupiterSw;
    }
    
    public Jupiter getChassis() {
    	return jupiterSw;
    }

    public int getSlotNumber() {
        // Derived from the blade number on each call, so it returns -1 whenever the blade number
        // lies outside 0..7.
        return bladeToSlot(getBladeNumber());
    }

    public boolean isInstalled() {
        return bladeState != JUPITER_BLADE_STATE_NOT_INSTALLED;
    }

    public int getBladeState() {
        return bladeState;
    }

    public void setBladeState(int v) {
        bladeState = v;
    }

    public int getDiagStatus() {
        return diagStatus;
    }

    public void setDiagStatus(int v) {
        diagStatus = v;
    }

    public int getBoardTemp() {
        return boardTemp;
    }

    public void setBoardTemp(int v) {
        boardTemp = v;
    }

    public int getUnusedCreditPool() {
        return unusedCreditPool;
    }

    public void setUnusedCreditPool(int v) {
        unusedCreditPool = v;
    }
    
    public int getBladeTestStatus(){
        return testStatus;
    }
    
    public void setBladeTestStatus(int testStatus) {
        this.testStatus = testStatus;
    }
    
    public void setZirconVersion(String zirconVersion){
        this.zirconVersion = zirconVersion;
    }
    
    public String getZirconVersion(){
        return zirconVersion;
    }
    
    public void setSerialNumber(String serNum){
        serialNumber = serNum;
    }
    
    public String getSerialNumber(){
        return serialNumber;
    }

    /**
     * Converts from a Jupiter blade number [0..7] to a chassis slot number.
     * Slot 5 is skipped.
     * 
     * @param bladeNumber
     *            blade number [0..7]
     * @return slot number, or -1 for invalid blade number
     */
    public static int bladeToSlot(int bladeNumber) {
        // Worked example: blade 2 gives slot 3, blade 4 gives slot 6 and blade 7 gives slot 9,
        // while negative or larger numbers give -1.
        switch (bladeNumber) {
        case 0:
        case 1:
        case 2:
        case 3:
            return 1 + bladeNumber;
        case 4:
        case 5:
        case 6:
        case 7:
            return 2 + bladeNumber;
        default:
            return -1;
        }
    }

    /*
     * Return the number of FC ports on this Blade
     * 
     * @see com.rennemex.device.fcfabric.Blade#getFcPortCount()
     */
    public int getFcPortCount() {
        return 8;
    }

    /*
     * Return the sequential index of the first FC port on this Blade.
     * 
     * @see com.rennemex.device.fcfabric.Blade#getFirstFcPortIndex()
     */
    public int getFirstFcPortIndex() {
        // Blades own consecutive blocks of eight port indexes, matching getFcPortCount; for
        // example, blade 3 starts at 24 and covers 24..31.
        return this.getBladeNumber() * 8;
    }

    /*
     * Creates a human readable string that represents this Blade.
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        Object args[] = { Integer.toString(getBladeNumber()), Integer.toString(getSlotNumber()) };
        // The resource pattern receives the blade number as its first argument and the slot number
        // as its second, both already converted to strings.
        return StringUtilities.formatString(DeviceUtilities.getResource("JupiterBlade.toString"), args);
    }

    public boolean calculateOverallBladeStatus(Date timeStamp) {

        // Captured before any change so the fired event can carry both the previous and the new
        // overall status.
        int oldStatus = overallStatus;

        // Rebuilt from scratch on every call, so mergeAllReasons receives only the conditions that
        // hold right now.
        ArrayList<AlertEntry> reasonList = new ArrayList<AlertEntry>();

        switch (getBladeState()) {
        case JUPITER_BLADE_STATE_BAD:
            reasonList.add(new AlertEntry(2, getSlotNumber(), timeStamp,
                    "bladeStateBad"));
            break;
        case JUPITER_BLADE_STATE_UNKNOWN:
            reasonList.add(new AlertEntry(1, getSlotNumber(), timeStamp,
                    "unknown"));
            break;
        }

        // create status entries for each blade's oper state and diag status
        switch (getBladeOperState()) {
        // Oper state 2 is recorded as a blade test, 3 as the blade being downed and 1 as offline;
        // any other value adds nothing.
        case 2:
            reasonList.add(new AlertEntry(1, getSlotNumber(), timeStamp,
                    "bladeTest"));
            break;
        case 3:
            reasonList.add(new AlertEntry(2, getSlotNumber(), timeStamp,
                    "bladeDowned"));
            break;
        case 1:
            reasonList.add(new AlertEntry(1, getSlotNumber(), timeStamp,
                    "bladeOffline"));
            break;
        }
        switch (getDiagStatus()) {
        // Both diag values share the key bladeDiagError but differ in the first AlertEntry
        // argument: 1 for status 1 and 2 for status 0.
        case 1:
            reasonList.add(new AlertEntry(1, getSlotNumber(), timeStamp,
                    "bladeDiagError"));
            break;
        case 0:
            reasonList.add(new AlertEntry(2, getSlotNumber(), timeStamp,
                    "bladeDiagError"));
            break;
        }
        boolean changed = alertList.mergeAllReasons(reasonList); // changed == true if status change occured in
                                                                 // alertList

        // select the highest severity among the status entries
        if (alertList.isEmpty())
            this.overallStatus = 0; // All the errors are cleared.
        else
            this.overallStatus = alertList.getEntry(0).getSeverity(); // remember alerts are sorted according to
                                                                      // severity

        if (changed) {
            // Fired only when the merge reported a change, with the old and the new overall status
            // as the two event values.
            this.jupiterSw.eventHandler.fireChassisEvent(482, new int[] { oldStatus,
                    overallStatus }, true);
        }
        // The return value tells callers whether the alert list changed, not whether overallStatus
        // differs from its earlier value.
        return changed;
    }
}
