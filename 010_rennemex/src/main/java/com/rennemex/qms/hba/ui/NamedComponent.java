/*
 * Declares reading and assigning a name string for a given component id.
 */
package com.rennemex.qms.hba.ui;

public interface NamedComponent {

    public String getComponentName(String component_id);
    public void setComponentName(String component_id, String name);
    
}
