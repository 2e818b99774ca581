/*
 * Holds one port's state as raw byte codes written by callers, plus diagnostic and test status
 * with text fault codes. Setters and getters copy values in and out with no checks. isLoopPort
 * reads only the port type code, while equals and toString cover the seven byte state fields from
 * operAdminState to mfsMode and leave out the diagnostic, test, LED and configured port type
 * values.
 */
package com.rennemex.device.fcfabric;

public class PortStates {
    private byte operAdminState;
    private byte configAdminState;
    private byte operationalState;
    private byte portType;
    private byte loggedIn;
    private byte alDisabled;
    private byte mfsMode;
    /**
     * Starts at 5, while testStatus starts at 0.
     */
    private int diagStatus = 5;
    /**
     * Both fault-code strings start as the resource text looked up under the key Status.unknown,
     * fetched once per new instance.
     */
    private String diagFaultCode = DeviceUtilities.getResource("Status.unknown");
    private int testStatus = 0;
    private String testFaultCode = DeviceUtilities.getResource("Status.unknown");
    private byte portFaultLED;
    /**
     * Configured port type, kept apart from the reported portType and ignored by equals and
     * toString.
     */
    private byte configPortType = 0;

    // configuration port type
    public byte getConfigPortType() {
        return configPortType;
    }

    public void setConfigPortType(byte confPortType) {
        this.configPortType = confPortType;
    }

    public byte getOperAdminState() {
        return operAdminState;
    }

    public byte getConfigAdminState() {
        return configAdminState;
    }

    public byte getOperationalState() {
        return operationalState;
    }

    public byte getPortType() {
        return portType;
    }

    public int getDiagStatus() {
        return diagStatus;
    }

    public String getDiagFaultCode() {
        return diagFaultCode;
    }

    public int getTestStatus() {
        return testStatus;
    }

    public String getTestFaultCode() {
        return testFaultCode;
    }

    public byte getPortFaultLED() {
        return portFaultLED;
    }

    /**
     * True only for portType codes 2, 4, 5 and 9; any other value, including the default 0, gives
     * false.
     */
    public boolean isLoopPort() {
        switch (portType) {
            case 2:     // fall-thru
            case 4:     // fall-thru
            case 5:     // fall-thru
            case 9:     return true;
        }
        return false;
    }

    public byte getLoggedIn() {
        return loggedIn;
    }

    public byte getAlDisabled() {
        return alDisabled;
    }

    public byte getMfsMode() {
        return mfsMode;
    }

    public void setOperAdminState(byte operAdminState) {
        this.operAdminState = operAdminState;
    }

    public void setConfigAdminState(byte configAdminState) {
        this.configAdminState = configAdminState;
    }

    public void setOperationalState(byte operationalState) {
        this.operationalState = operationalState;
    }

    public void setPortType(byte portType) {
        this.portType = portType;
    }

    public void setDiagStatus(int diagStatus) {
        this.diagStatus = diagStatus;
    }

    public void setDiagFaultCode(String diagFaultCode) {
        this.diagFaultCode = diagFaultCode;
    }

    public void setTestStatus(int testStatus) {
        this.testStatus = testStatus;
    }

    public void setTestFaultCode(String testFaultCode) {
        this.testFaultCode = testFaultCode;
    }

    public void setPortFaultLED(byte portFaultLED) {
        this.portFaultLED = portFaultLED;
    }

    public void setLoggedIn(byte loginState) {
        loggedIn = loginState;
    }

    public void setAlDisabled(byte alDisabled) {
        this.alDisabled = alDisabled;
    }

    public void setMfsMode(byte mfsMode) {
        this.mfsMode = mfsMode;
    }

    /**
     * One tab-indented name=value line per byte field, each ending in a newline.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\toperAdminState=" + operAdminState + "\n");
        sb.append("\tconfigAdminState=" + configAdminState + "\n");
        sb.append("\toperationalState=" + operationalState + "\n");
        sb.append("\tportType=" + portType + "\n");
        sb.append("\tloggedIn=" + loggedIn + "\n");
        sb.append("\talDisabled=" + alDisabled + "\n");
        sb.append("\tmfsMode=" + mfsMode + "\n");
        return sb.toString();
    }

    /**
     * Equal when all seven byte fields match, so instances differing only in diag or test status,
     * fault codes, fault LED or configured port type still compare equal; null or any other type
     * gives false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof PortStates))
            return false;

        PortStates ps = (PortStates) obj;

        if (operAdminState == ps.getOperAdminState() &&
            configAdminState == ps.getConfigAdminState() &&
            operationalState == ps.getOperationalState() &&
            portType == ps.getPortType() &&
            loggedIn == ps.getLoggedIn() &&
            alDisabled == ps.getAlDisabled() &&
            mfsMode == ps.getMfsMode())
            return true;

        return false;
    }
}
