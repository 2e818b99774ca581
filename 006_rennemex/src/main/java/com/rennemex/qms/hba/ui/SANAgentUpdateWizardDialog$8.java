package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.util.Trace;

/**
 * After an agent update, reconnects to a remote host by waiting and then creating the host again
 * from its raw host name; a local host is skipped entirely.
 */
class SANAgentUpdateWizardDialog$8
implements Runnable {
    private final SANAgentUpdateWizardDialog.ConfigWizardStatusPanel panel;
    private final Host host;

    SANAgentUpdateWizardDialog$8(SANAgentUpdateWizardDialog.ConfigWizardStatusPanel configWizardStatusPanel, Host host) {
        this.panel = configWizardStatusPanel;
        this.host = host;
    }

    public void run() {
        try {
            // Give the remote agent time to restart before reconnecting
            if (!this.host.isLocalHost()) {
                // 60000 ms is one minute, and the sleep blocks whatever thread runs this Runnable.
                Thread.sleep(60000L);
                HostFactory.createHost(this.host.getRawHostName());
            }
        }
        catch (Exception ex) {
            // Any failure, an interrupted sleep included, is only logged as a warning and nothing
            // else is reported.
            Trace.warn("Unable to re-connect to existing host after the agent update.");
        }
    }
}
