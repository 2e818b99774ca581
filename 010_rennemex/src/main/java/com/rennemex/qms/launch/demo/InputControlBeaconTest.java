/*
 * Supplies a fixed control beacon result for the demo without reading any file. Each call returns
 * a new PStatus wrapping a Status with code 0 and empty status and reserved text; instance()
 * lazily creates one shared object.
 */
package com.rennemex.qms.launch.demo;

import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.Status;

import java.io.IOException;

public class InputControlBeaconTest {
    public static InputControlBeaconTest inputControlBeaconTest = null;
    private static int hostIndex = 0;

    public static InputControlBeaconTest instance() {
        if (inputControlBeaconTest == null) {
           inputControlBeaconTest = new InputControlBeaconTest();
        }

        return inputControlBeaconTest;
    }

    public PStatus createControlBeaconInformation() throws IOException {
        System.out.println("InputControlBeaconTest: createControlBeaconInformation() called.");


        // Prepare to compile the control beacon data.
        PStatus p_status = new PStatus();

        // Generate a Status object.
        Status controlBeaconStatus = new Status();

        // Initialize the Status object.
        controlBeaconStatus.iStatus = 0;
        controlBeaconStatus.acStatus = "".toCharArray();
        controlBeaconStatus.acReserved = "".toCharArray();
        controlBeaconStatus.iReserved = 0;

        // A fresh Status and PStatus are built on every call, so no two callers receive the same
        // objects.
        p_status.value = controlBeaconStatus;

        return p_status;
    }
}
