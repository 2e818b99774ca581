package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Host;

import java.awt.Frame;
import java.util.Vector;

/**
 * Configure dialog of a host whose driver is an old miniport (V1) version. Such a host lists its
 * devices the same way whether or not it is viewed by port name, so the dialog is the Fibre
 * Channel configuration dialog of the given adapters.
 */
public class V1FibreConfigurationDialog extends FibreConfigurationDialog
{
    public V1FibreConfigurationDialog(Frame frame, boolean modal, Host host, Vector adapterList,
                                      boolean bViewByPortName)
    {
        super(frame, modal, host, adapterList);
    }
}
