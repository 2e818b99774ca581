/*
 * Abstract UI base for Sanbox-type chassis that turns on the view menu, reset items, zoning wizard
 * and the devices, switch display, port counters, port info and zoning tabs.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Chassis;

abstract class SanboxChassisUI extends ChassisUI {
    public SanboxChassisUI( Chassis chassis ) {
        super(chassis);
    }

    protected void setHaves() {
        setHas(ViewMenu, true);
        setHas(ResetMenuItems, true);
        setHas(DevicesTab, true);
        setHas(SwitchDisplayTab, true);
        setHas(PortCountersTab, true);
        setHas(PortInfoTab, true);
        setHas(ZoningConfigTab, true);
        setHas(ZoningWizardMenuItem, true);

    }

}
