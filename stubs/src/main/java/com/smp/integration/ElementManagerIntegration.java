// Stand-in for the element-manager host's integration API (com.smp.integration; no registry
// serves it): the callback through which the host hands one switch to com.rennemex.ElementManagerFrame.
package com.smp.integration;

import java.util.Collection;

public interface ElementManagerIntegration {
    /** The switch's IP address, 4 or 16 bytes. */
    byte[] getIpAddress();

    String getUserName();

    char[] getPassword();

    UserRole getUserRole();

    /** The host's nicknames, as com.mdsmp.alta.client.productmanager.WwnNickname objects. */
    Collection getAllNicknames();

    void addEfcmStatusListener(EfcmStatusListener listener);

    void removeEfcmStatusListener(EfcmStatusListener listener);

    boolean getCallHomeState();

    /** Returns false when the host refuses the change. */
    boolean setCallHomeState(boolean state);

    boolean getEmailState();

    boolean setEmailState(boolean state);

    /** Tells the host what went wrong with its switch. */
    void elementManagerNotify(ElementManagerMessage message);
}
