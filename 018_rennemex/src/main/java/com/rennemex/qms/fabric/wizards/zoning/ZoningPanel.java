package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.wizards.ButtonPanel;

/**
 * A page of the zoning wizard, as ZoningNavigator steps through them.
 */
public interface ZoningPanel
{
    /**
     * The buttons shown under this page.
     */
    public ButtonPanel getButtonPanel();

    /**
     * On Next: keeps what the page's controls hold; false keeps the wizard on this page.
     */
    public boolean saveData();

    /**
     * On showing the page: fills its controls from the wizard's data.
     */
    public void fillDataControls();
}
