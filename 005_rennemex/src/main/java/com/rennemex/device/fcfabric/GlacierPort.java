package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

/**
 * Describes an individual Glacier port.
 */
public class GlacierPort
        extends FCPort {

    /**
     * Creates a new GlacierPort instance.
     * 
     * @param iPortType
     *      The type of this port.
     * @param iBox
     *      The {@link Sanbox2} this port belongs to.
     * @param iPortNumber
     *      The number of this port.
     */
    public GlacierPort(int iPortType, Sanbox2 iBox, int iPortNumber) {
        // Nothing beyond the superclass is set up here; only toString differs from FCPort.
        super(iPortType, iBox, iPortNumber);
    }

    /**
     * Returns a string that describes the port.  String can be parsed into a
     * port number.
     */
    public String toString() {
        String formatString;
        Object[] args;
        if (isInternalPort()) {
            formatString = DeviceUtilities.getResource
                ("GlacierPort.internalPort");
            args = new Object[] {
                new Integer(portNumber)
            };
        }
        else {
            formatString = DeviceUtilities.getResource
                ("GlacierPort.externalPort");
            // External ports show two numbers: portNumber minus 10, then the raw number. For
            // example, port 12 is shown with 2 and 12.
            args = new Object[] {
                new Integer(portNumber - 10),
                new Integer(portNumber)
            };
        }
        return StringUtilities.formatString(formatString, args);
    }
}
