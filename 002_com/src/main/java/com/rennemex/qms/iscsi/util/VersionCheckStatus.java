/*
 * Mutable holder pairing a feature-supported flag, false by default, with a minimum-requirement
 * string, empty by default; both are set and read through plain accessors without validation.
 */
package com.rennemex.qms.iscsi.util;

public class VersionCheckStatus
{
    private boolean featureSupported = false;
    private String minRequirement = "";

    public void setFeatureSupported(boolean featureSupported)
    {
        this.featureSupported = featureSupported;
    }

    public boolean isFeatureSupported()
    {
        return featureSupported;
    }

    public void setMinRequirement(String minRequirement)
    {
        this.minRequirement = minRequirement;
    }

    public String getMinRequirement()
    {
        return minRequirement;
    }


}
