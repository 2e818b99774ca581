// Stand-in for the element-manager host's integration API (com.smp.integration; no registry
// serves it): the failures an element manager reports to its host.
package com.smp.integration;

public enum ElementManagerMessage {
    UnsupportedSwitchType, TooManySessions, LoginFailure, ConnectionRefused, SwitchNotResponding,
    SSLConnectionFailed, InvalidSSLCertificate
}
