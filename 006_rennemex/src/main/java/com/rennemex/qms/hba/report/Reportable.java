package com.rennemex.qms.hba.report;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;

/**
 * A report that the reports dialog can enable, describe and run for a host
 * and adapter.
 */
public interface Reportable
{
    public void action();

    public String getBriefDescription();

    public String getDetailedDescription();

    public boolean isEnabled();

    public void setEnabled(boolean bEnabled);

    public void setContext(Host host, Adapter adapter);
}
