package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;

/**
 * Information tab of a device node: the device's identity and paths, for
 * the host and adapter the device was found on.
 */
public class DeviceInfoTabPanel extends DeviceInfoStaticTabPanel
{
    public DeviceInfoTabPanel(Device device)
    {
        super(((FibreAdapter) device.getAdapter()).getHost(), device.getAdapter(), device);
    }
}
