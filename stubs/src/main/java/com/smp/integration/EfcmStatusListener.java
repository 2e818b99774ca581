// Stand-in for the element-manager host's integration API (com.smp.integration; no registry
// serves it): told by the host when it shuts down or its settings change.
package com.smp.integration;

public interface EfcmStatusListener {
    void shutdown();

    void stateChanged();
}
