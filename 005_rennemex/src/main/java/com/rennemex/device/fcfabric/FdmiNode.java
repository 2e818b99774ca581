package com.rennemex.device.fcfabric;

import java.util.Vector;

/**
 * Holds the FDMI attributes reported for one node. Only wwn takes part in equality.
 */
public class FdmiNode
{
   
    /**
     * Constructor for FdmiNode.
     * @param wwn - WWN or this entry
     */
    public FdmiNode(WorldWideName wwn)
    {
        this.wwn = wwn;
    }
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o)
    {
        // Null and non-FdmiNode arguments are never equal.
        if (!(o instanceof FdmiNode))
        {
            return false;
        }
        
        FdmiNode node = (FdmiNode) o;
        
        // Only the WWN is compared, and none of the other attributes are. This throws
        // NullPointerException if this node's wwn is null.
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
        // Based on the WWN only, matching equals.
        return (wwn == null) ? 0 : wwn.hashCode();
    }

    protected WorldWideName wwn;
    protected String manufacturer;
    protected String serialNumber;
    protected String model;
    protected String modelDescription;
    protected WorldWideName nodeWwn;    
    protected String hardwareVersion;
    protected String driverVersion;
    protected String optionROMVersion;
    protected String firmwareVersion;
    protected String osSystemName;
    protected long maxCTPayload;
    /**
     * Set independently of portEntryList. Nothing here keeps the count and the list size in step.
     */
    protected int portEntryCount;
    /**
     * Each node starts with its own empty Vector.
     */
    protected Vector portEntryList = new Vector();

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
        // Changing the WWN changes which nodes this one equals.
        this.wwn = wwn;
    }

    /**
     * Returns the manufacturer.
     * @return String
     */
    public String getManufacturer()
    {
        return manufacturer;
    }

    /**
     * Sets the manufacturer.
     * @param manufacturer The manufacturer to set
     */
    public void setManufacturer(String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    /**
     * Returns the serialNumber.
     * @return String
     */
    public String getSerialNumber()
    {
        return serialNumber;
    }

    /**
     * Sets the serialNumber.
     * @param serialNumber The serialNumber to set
     */
    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    /**
     * Returns the model.
     * @return String
     */
    public String getModel()
    {
        return model;
    }

    /**
     * Sets the model.
     * @param model The model to set
     */
    public void setModel(String model)
    {
        this.model = model;
    }

    /**
     * Returns the modelDescription.
     * @return String
     */
    public String getModelDescription()
    {
        return modelDescription;
    }

    /**
     * Sets the modelDescription.
     * @param modelDescription The modelDescription to set
     */
    public void setModelDescription(String modelDescription)
    {
        this.modelDescription = modelDescription;
    }

    /**
     * Returns the nodeWwn.
     * @return WorldWideName
     */
    public WorldWideName getNodeWwn()
    {
        return nodeWwn;
    }

    /**
     * Sets the nodeWwn.
     * @param nodeWwn The nodeWwn to set
     */
    public void setNodeWwn(WorldWideName nodeWwn)
    {
        this.nodeWwn = nodeWwn;
    }

    /**
     * Returns the hardwareVersion.
     * @return String
     */
    public String getHardwareVersion()
    {
        return hardwareVersion;
    }

    /**
     * Sets the hardwareVersion.
     * @param hardwareVersion The hardwareVersion to set
     */
    public void setHardwareVersion(String hardwareVersion)
    {
        this.hardwareVersion = hardwareVersion;
    }

    /**
     * Returns the driverVersion.
     * @return String
     */
    public String getDriverVersion()
    {
        return driverVersion;
    }

    /**
     * Sets the driverVersion.
     * @param driverVersion The driverVersion to set
     */
    public void setDriverVersion(String driverVersion)
    {
        this.driverVersion = driverVersion;
    }

    /**
     * Returns the optionROMVersion.
     * @return String
     */
    public String getOptionROMVersion()
    {
        return optionROMVersion;
    }

    /**
     * Sets the optionROMVersion.
     * @param optionROMVersion The optionROMVersion to set
     */
    public void setOptionROMVersion(String optionROMVersion)
    {
        this.optionROMVersion = optionROMVersion;
    }

    /**
     * Returns the firmwareVersion.
     * @return String
     */
    public String getFirmwareVersion()
    {
        return firmwareVersion;
    }

    /**
     * Sets the firmwareVersion.
     * @param firmwareVersion The firmwareVersion to set
     */
    public void setFirmwareVersion(String firmwareVersion)
    {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Returns the oSSystemName.
     * @return String
     */
    public String getOSSystemName()
    {
        return osSystemName;
    }

    /**
     * Sets the oSSystemName.
     * @param oSSystemName The oSSystemName to set
     */
    public void setOSSystemName(String oSSystemName)
    {
        this.osSystemName = oSSystemName;
    }

    /**
     * Returns the maxCTPayload.
     * @return long
     */
    public long getMaxCTPayload()
    {
        return maxCTPayload;
    }

    /**
     * Sets the maxCTPayload.
     * @param maxCTPayload The maxCTPayload to set
     */
    public void setMaxCTPayload(long maxCTPayload)
    {
        this.maxCTPayload = maxCTPayload;
    }

    /**
     * Returns the portEntryCount.
     * @return int
     */
    public int getPortEntryCount()
    {
        return portEntryCount;
    }

    /**
     * Sets the portEntryCount.
     * @param portEntryCount The portEntryCount to set
     */
    public void setPortEntryCount(int portEntryCount)
    {
        this.portEntryCount = portEntryCount;
    }

    /**
     * Returns the portEntryList.
     * @return Vector
     */
    public Vector getPortEntryList()
    {
        // Returns the live Vector, so changes made by the caller alter this node.
        return portEntryList;
    }

    /**
     * Sets the portEntryList.
     * @param portEntryList The portEntryList to set
     */
    public void setPortEntryList(Vector portEntryList)
    {
        // Stores the caller's Vector itself. Later changes by either side are shared, and a null
        // makes getPortEntryList return null.
        this.portEntryList = portEntryList;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
       // Requires a non-null wwn.
       return "FdmiNode = " + wwn.toString();
    }

}
