package com.rennemex.device.fcfabric;

/**
 * Holds the FDMI attributes reported for one port. Only wwn takes part in equality.
 */
public class FdmiPortNode
{
    /**
     * Constructor for FdmiPortNode.
     * @param wwn
     */
    public FdmiPortNode(WorldWideName wwn)
    {
        this.wwn = wwn;
    }
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o)
    {
        // Null and non-FdmiPortNode arguments are never equal.
        if (!(o instanceof FdmiPortNode))
        {
            return false;
        }
        
        FdmiPortNode node = (FdmiPortNode) o;
        
        // Only the WWN is compared. This throws NullPointerException if this port's wwn is null.
        if(this.wwn.equals(node.getWorldWideName()))
        {
            return true;
        }
       
        
        
        return false;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Only the WWN contributes, matching equals.
        return (wwn == null) ? 0 : wwn.hashCode();
    }



    
    protected WorldWideName wwn;
    protected String fc4Bitmap;
    protected String supportedSpeed;
    protected String currentSpeed;
    protected int maxFrameSize;
    protected String osDeviceName;
    protected String hostName;
    /**
     * Stored as given, with no range check.
     */
    protected int fcAddress;
    
    
    /**
     * Returns the fc4Bitmap.
     * @return String
     */
    public String getFc4Bitmap()
    {
        return fc4Bitmap;
    }

    /**
     * Sets the fc4Bitmap.
     * @param fc4Bitmap The fc4Bitmap to set
     */
    public void setFc4Bitmap(String fc4Bitmap)
    {
        this.fc4Bitmap = fc4Bitmap;
    }

    /**
     * Returns the supportedSpeed.
     * @return String
     */
    public String getSupportedSpeed()
    {
        return supportedSpeed;
    }

    /**
     * Sets the supportedSpeed.
     * @param supportedSpeed The supportedSpeed to set
     */
    public void setSupportedSpeed(String supportedSpeed)
    {
        this.supportedSpeed = supportedSpeed;
    }

    /**
     * Returns the currentSpeed.
     * @return String
     */
    public String getCurrentSpeed()
    {
        return currentSpeed;
    }

    /**
     * Sets the currentSpeed.
     * @param currentSpeed The currentSpeed to set
     */
    public void setCurrentSpeed(String currentSpeed)
    {
        this.currentSpeed = currentSpeed;
    }

    /**
     * Returns the maxFrameSize.
     * @return int
     */
    public int getMaxFrameSize()
    {
        return maxFrameSize;
    }

    /**
     * Sets the maxFrameSize.
     * @param maxFrameSize The maxFrameSize to set
     */
    public void setMaxFrameSize(int maxFrameSize)
    {
        this.maxFrameSize = maxFrameSize;
    }

    /**
     * Returns the fcAddress.
     * @return int
     */
    public int getFcAddress()
    {
        return fcAddress;
    }

    /**
     * Sets the fcAddress.
     * @param fcAddress The fcAddress to set
     */
    public void setFcAddress(int fcAddress)
    {
        this.fcAddress = fcAddress;
    }

    /**
     * Returns the oSDeviceName.
     * @return String
     */
    public String getOSDeviceName()
    {
        return osDeviceName;
    }

    /**
     * Sets the oSDeviceName.
     * @param oSDeviceName The oSDeviceName to set
     */
    public void setOSDeviceName(String oSDeviceName)
    {
        this.osDeviceName = oSDeviceName;
    }

    /**
     * Returns the hostName.
     * @return String
     */
    public String getHostName()
    {
        return hostName;
    }

    /**
     * Sets the hostName.
     * @param hostName The hostName to set
     */
    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }

    /**
     * Returns the wwn.
     * @return WorldWideName
     */
    public WorldWideName getWorldWideName()
    {
        return wwn;
    }

    /**
     * Sets the wwn.
     * @param wwn The wwn to set
     */
    public void setWorldWideName(WorldWideName wwn)
    {
        // Changing the WWN changes which ports this one equals.
        this.wwn = wwn;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // Requires a non-null wwn.
        return "FdmiPortNode = " + wwn.toString();
    }

}
