package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.LUN;

/**
 * Information tab of a LUN node, for the device, adapter and host the LUN
 * was found on.
 */
public class LUNInfoTabPanel extends LUNInfoStaticTabPanel
{
    public LUNInfoTabPanel(LUN lun)
    {
        this(lun, lun.getDevice());
    }

    private LUNInfoTabPanel(LUN lun, Device device)
    {
        super(((FibreAdapter) device.getAdapter()).getHost(), device.getAdapter(), device, lun);
    }
}
