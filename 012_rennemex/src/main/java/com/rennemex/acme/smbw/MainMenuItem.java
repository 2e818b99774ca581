/*
 * Contract for a main menu entry: label, IA string, selection handler and enable check.
 */
package com.rennemex.acme.smbw;

public interface MainMenuItem {
    public String getItemDescription();
    public String getItemIAString();
    public void handleItemSelected(boolean bRun);
    public boolean enableItem();
}
