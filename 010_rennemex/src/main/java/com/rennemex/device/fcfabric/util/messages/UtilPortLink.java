package com.rennemex.device.fcfabric.util.messages;

/**
 * An application level class for storing port link data.
 */
public class UtilPortLink
{
   /** Chassis number that the link is attached to. */
   private byte linkChassisNumber;
   
   /** Stage type of the link. */
   private byte linkStageType;
   
   /** Status of the link. */
   private byte linkStatus;
   
   /** Address of the port. */
   private int reportingPortAddress;
   
   /** Address attached to the port. */
   private int linkPortAddress;
   
   /**
    * Gets the link chassis number. 
    * @return The link chassis number.
    */
   public byte getLinkChassisNumber() { return linkChassisNumber; }

   /**
    * Gets the link stage type.
    * @return The link stage type.
    */
   public byte getLinkStageType() { return linkStageType; }
   
   /**
    * Gets the link status.
    * @return The link status.
    */
   public byte getLinkStatus() { return linkStatus; }
   
   /**
    * Gets the Reporting port address.
    * @return The reporting port address.
    */
   public int getReportingPortAddress() { return reportingPortAddress; }
   
   /**
    * Gets the link port address.
    * @return The link port address.
    */
   public int getLinkPortAddress() { return linkPortAddress; }
   
   /**
    * Sets the link chassis number.
    * @param linkChassisNumber The link chassis number to set.
    */
   public void setLinkChassisNumber(byte linkChassisNumber) {
      // No range check is made. Every setter stores the value as given.
      this.linkChassisNumber = linkChassisNumber;
   }
   
   /**
    * Sets the link stage type.
    * @param linkStageType The link stage type to set.
    */
   public void setLinkStageType(byte linkStageType) {
      this.linkStageType = linkStageType;
   }
   
   /**
    * Sets the link status.
    * @param linkStatus The link status to set.
    */
   public void setLinkStatus(byte linkStatus) {
      this.linkStatus = linkStatus;
   }
   
   /**
    * Sets the reporting port address.
    * @param reportingPortAddress The reporting port address to set.
    */
   public void setReportingPortAddress(int reportingPortAddress) {
      this.reportingPortAddress = reportingPortAddress;
   }
   
   /**
    * Sets the link port address.
    * @param linkPortAddress The link port address to set.
    */
   public void setLinkPortAddress(int linkPortAddress) {
      this.linkPortAddress = linkPortAddress;
   }
   
   /**
    * Returns the string representation of the port.
    * @return The string representation of the port.
    */
    public String toString()
    {
       // super is Object.toString, so the text begins with the class name, '@' and a hex hash
       // code, followed by the tab-indented lines.
       String retStr = super.toString();
       
       // Chassis number, stage type and status print as signed decimals, so a byte of 0x80 shows
       // as -128. Addresses print in hex without leading zeros, so 0x010200 shows as "10200".
       retStr = retStr + new String("\tlinkChassisNumber=" + linkChassisNumber + "\n")
                       + new String("\tlinkStageType=" + linkStageType + "\n")
                       + new String("\tlinkStatus=" + linkStatus +  "\n")
                       + new String("\treportingPortAddress=" + Integer.toHexString(reportingPortAddress) + "\n")
                       + new String("\tlinkPortAddress=" + Integer.toHexString(linkPortAddress) + "\n");
       return retStr;
    }
}
