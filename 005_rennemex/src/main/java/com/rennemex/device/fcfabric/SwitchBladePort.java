/*
 * Port of a switch blade that builds its display name and description from resource text.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

public class SwitchBladePort extends FCPort {
    public SwitchBladePort(int portNumber, Sanbox2 sanbox, int state) {
        super(portNumber, sanbox, state);
    }

    public String toString() {
        String result;

        // Internal ports share one key while others use a key per number, e.g.
        // "SwitchBladePort.port7"; either text is formatted with the port number as argument.
        if (isInternalPort())
            result = DeviceUtilities.getResource("SwitchBladePort.internalPort");
        else
            result = DeviceUtilities.getResource("SwitchBladePort.port" + portNumber);


        return StringUtilities.formatString(result, new Object[] { new Integer(portNumber) });
    }

    public String getDescription() {
        int domainId = getDomainId();
        String type = toString();
        String desc = new String(StringUtilities.formatString(DeviceUtilities.getResource("SwitchBladePort.domain"),
                                                      new Object[] { Integer.toString(domainId),type }));

        return desc;
    }
}
