package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;

/**
 * A check that the schedule dialog can enable, describe and run for a host
 * and adapter.
 */
public interface Schedulable {
    public void action();

    public boolean isEnabled();

    public void setEnabled(boolean bEnabled);

    public void setContext(Host host, Adapter adapter);

    public String getBriefDescription();

    public String getDetailedDescription();
}
