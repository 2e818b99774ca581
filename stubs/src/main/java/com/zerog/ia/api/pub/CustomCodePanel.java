/* Stand-in for the installer API (com.zerog.ia.api.pub): a wizard page that the installer host stand-in shows between Next / Back / Exit. */
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

public class CustomCodePanel extends JPanel
{
    /** Set by the host before setupUI. */
    protected CustomCodePanelProxy customCodePanelProxy;

    public boolean setupUI(CustomCodePanelProxy proxy) { return true; }
    public void panelIsDisplayed() {}
    public boolean okToContinue() { return true; }
    public String getTitle() { return ""; }
}
