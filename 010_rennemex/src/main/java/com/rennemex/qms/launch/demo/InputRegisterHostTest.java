/*
 * Returns a fixed host registration result for the demo without reading any file. Each call builds
 * a new PStatus around a Status with code 0 and empty status and reserved text; instance() lazily
 * creates one shared object.
 */
package com.rennemex.qms.launch.demo;

import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.Status;

import java.io.IOException;

public class InputRegisterHostTest {

    public static InputRegisterHostTest inputRegisterHostTest = null;
    private static int hostIndex = 0;

    public static InputRegisterHostTest instance() {
        if (inputRegisterHostTest == null) {
           inputRegisterHostTest = new InputRegisterHostTest();
        }

        return inputRegisterHostTest;
    }

    public PStatus createRegisterHostInformation() throws IOException {
        // Prepare to compile the register host status.
        PStatus p_status = new PStatus();

        // Generate a Status object.
        Status hostInfoStatus = new Status();

        // Initialize the Status object.
        hostInfoStatus.iStatus = 0;
        hostInfoStatus.acStatus = "".toCharArray();
        hostInfoStatus.acReserved = "".toCharArray();
        hostInfoStatus.iReserved = 0;

        // Built anew on every call, so each caller gets its own Status.
        p_status.value = hostInfoStatus;

        return p_status;
    }
}
