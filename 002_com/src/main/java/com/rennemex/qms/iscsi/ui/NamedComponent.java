/*
 * Contract for components that keep names, stored and read back by key.
 */
package com.rennemex.qms.iscsi.ui;

public interface NamedComponent {
   public String getComponentName(String key);
   public void setComponentName(String key, String value);
}
