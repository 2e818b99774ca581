/*
 * Gives a do-nothing report item: its action does nothing, both descriptions are empty, and it
 * always reports itself disabled.
 */
package com.rennemex.qms.hba.report;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;

/**
 *
 * <p>Title: ReportableItem</p>
 *
 * <p>Description: This class is used to define a reportable item.</p>
 *
 *
 */
public class ReportableItem implements Reportable
{

	public ReportableItem()
	{
	}


	public void action()
    {}

    public String getBriefDescription()
    {
        return "";
    }

    public String getDetailedDescription()
    {
        return "";
    }

    public boolean isEnabled()
    {
        return false;
    }

    /**
     * Discards the flag, so isEnabled stays false even after the dialog marks this item enabled.
     */
    public void setEnabled(boolean bEnabled)
    {}
    public void setContext(Host host, Adapter adapter)
	{}

}
