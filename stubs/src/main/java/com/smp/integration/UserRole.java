// Stand-in for the element-manager host's integration API (com.smp.integration; no registry
// serves it): the role of the host's user.
package com.smp.integration;

public enum UserRole {
    SuperUser, Admin
}
