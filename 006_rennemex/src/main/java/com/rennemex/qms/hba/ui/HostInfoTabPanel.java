package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Host;

/**
 * Information tab of a host node: the host's name, OS and agent details.
 */
public class HostInfoTabPanel extends HostInfoStaticTabPanel
{
    public HostInfoTabPanel(Host host)
    {
        super(host);
    }
}
