package com.rennemex.device.fcfabric.util.messages;

/**
 * A version request message.
 */
public class UtilMsgVersionReq extends UtilMessage
{
   /**
    * All fields keep these defaults until unpack succeeds.
    */
   int flashRevision = 0;
   int promHardwareVersion = 0;
   int promSoftwareVersion = 0;
   int flashSoftwareVersion = 0;
   int numberOfQuadrants = 0;
   int chassisType = 0;
   int chassisNumber = 0;
   int topology = 0;
   int stageType = 0;
   int fabricId = 0;
   long WWName = 0;
   int moduleAddress = 0;
   int systemConfigRegister = 0;
   byte[] macAddress = null;
   boolean securityOn;

   // Offset for parsing response
   private static final int VR_FLASH_VERSION_OFFSET = 4;
   private static final int VR_PROM_VERSION_OFFSET = 8;
   private static final int VR_PROM_SOFTWARE_VERSION_OFFSET = 12;
   private static final int VR_FLASH_SOFTWARE_VERSION_OFFSET = 16;

   private static final int VR_NUMBER_OF_QUADRANTS_OFFSET = 20;
   private static final int VR_CHASSIS_TYPE_OFFSET = 24;
   private static final int VR_CHASSIS_NUMBER_OFFSET = 28;
   private static final int VR_TOPOLOGY_OFFSET = 32;
   private static final int VR_FABRIC_ID_OFFSET = 36;

   private static final int VR_MODULE_ADDRESS_OFFSET = 40;
   private static final int VR_WW_NAME_OFFSET = 44;
   
   private static final int VR_SYSTEM_CONFIG_REGISTER_OFFSET = 52;
   private static final int VR_MAC_ADDRESS_OFFSET = 56;
   private static final int VR_SECURITY_OFFSET = 62;

   private static final int VR_REQ_DATA_LENGTH = 0;
   private static final int VR_RESP_DATA_LENGTH = 68;

   private static final int VR_REQ_COMMAND = 7;

	/**
	 * Constructs a new version query message.
    * @param dest the destination node.
    * @param listener the listener to use. 
	 */
   public UtilMsgVersionReq(UtilDestination dest, UtilEventListener listener)
   {
      super(dest, VR_REQ_COMMAND, listener, VR_REQ_DATA_LENGTH);
   }

   public UtilMsgVersionReq(UtilDestination dest, UtilEventListener listener, boolean isTask)
   {
      super(dest, VR_REQ_COMMAND, listener, VR_REQ_DATA_LENGTH, isTask);
   }

   public boolean setSetCommand()
   {
      return false;
   }

   /**
    * Only resets the command. The data length stays 0.
    */
   public boolean setGetCommand()
   {
      command = VR_REQ_COMMAND;
      return true;
   }

   public boolean getIsSetCommand()
   {
      return false;
   }

   /**
    * Always true, so this version query opts in to being sent even when the destination is
    * unreachable.
    */
   public boolean sendEvenIfUnreachable()
   {
   	return true;
   }
   /**
    * Interprets the message contents.
    * @return true if the fields were properly decoded, otherwise false.
    */
   public boolean unpack()
   {
      if (!super.unpack()) {
         return false;
      }

      byte[] respData = getResponsePayloadData();

      if (respData == null) {

      	setStatus(105);

      	return false;
      }

      // Any size other than exactly 68 bytes is rejected with status 105.
      if (respData.length == VR_RESP_DATA_LENGTH)	{
   	  
   	  flashRevision = decodeInt (respData, VR_FLASH_VERSION_OFFSET);
   	  promHardwareVersion = decodeInt (respData, VR_PROM_VERSION_OFFSET);
   	  promSoftwareVersion = decodeInt (respData, VR_PROM_SOFTWARE_VERSION_OFFSET);
   	  flashSoftwareVersion = decodeInt (respData, VR_FLASH_SOFTWARE_VERSION_OFFSET);
   	  numberOfQuadrants = decodeInt (respData, VR_NUMBER_OF_QUADRANTS_OFFSET);
   	  chassisType = decodeInt (respData, VR_CHASSIS_TYPE_OFFSET);
   	  chassisNumber = decodeInt (respData, VR_CHASSIS_NUMBER_OFFSET);
   	  stageType = decodeInt (respData, VR_TOPOLOGY_OFFSET);
   	  fabricId = decodeInt (respData, VR_FABRIC_ID_OFFSET);
   	  moduleAddress = decodeInt(respData, VR_MODULE_ADDRESS_OFFSET);
   	  
   	  systemConfigRegister = decodeInt (respData, VR_SYSTEM_CONFIG_REGISTER_OFFSET);
   	        
   	  macAddress = new byte[6];
   	  byteCopy(macAddress, 0, respData, VR_MAC_ADDRESS_OFFSET, 6);
        
   	  // Only the top bit of byte 62 counts. For example, 0x81 and 0x80 both give true, and 0x7F
   	  // gives false.
   	  securityOn = (respData[VR_SECURITY_OFFSET] & 0x80) == 0x80;
        
   	  WWName = decodeLong (respData, VR_WW_NAME_OFFSET);
       
      // A zero WW name counts as an invalid reply. The fields above are already overwritten, but
      // unpack still returns false with status 105.
      if (WWName == 0) {
   	     setStatus(105);
   	     return false;      	
         }
       
   	     return true;
      }
         
      setStatus(105);

      return false;
   }

   // Convert int version to string.
   private String IntToRevString(int rev)
   {
   	return new StringBuffer().
   		append("v").
   		append((rev >> 24) & 0xff).
   		append(".").
   		append((rev >> 16) & 0xff).
   		append(".").
   		append((rev >> 8) & 0xff).
   		append(".").
   		append(rev & 0xff).
   		toString();
   }

   /**
    * Returns the flash revision.
    * @return the flash revision.
    */
   public int getFlashRevision()
   {
      return flashRevision;
   }

   /**
    * Returns the prom hardware version.
    * @return the prom hardware version. 
    */
   public int getPromHardwareVersion()
   {
      return promHardwareVersion;
   }

   /**
    * Returns the prom software version.
    * @return the prom software version. 
    */
   public int getPromSoftwareVersion()
   {
      return promSoftwareVersion;
   }

   /**
    * Returns the flash software version.
    * @return the flash software version. 
    */
   public int getFlashSoftwareVersion()
   {
      return flashSoftwareVersion;
   }

   /**
    * Returns the chassis type.
    * @return the chassis type. 
    */
   public int getChassisType()
   {
      return chassisType;
   }

   /**
    * Returns the chassis number.
    * @return the chasis number. 
    */
   public int getChassisNumber()
   {
      return chassisNumber;
   }


   /**
    * Returns the stage type.
    * @return the stage type. 
    */
   public int getStageType()
   {
      return stageType;
   }

   /**
    * Returns the fabric id.
    * @return the fabric id. 
    */
   public int getFabricId()
   {
      return fabricId;
   }

   /**
    * Returns the node's World Wide Name.
    * @return the World Wide Name. 
    */
   public long getWWName()
   {
      return WWName;
   }

   /**
    * Returns the module address.
    * @return the module address.
    */
   public int getModuleAddress()
   {
      return moduleAddress;
   }

   /**
    * Returns the system configuration register.
    * @return the system configuration register. 
    */
   public int getSystemConfigRegister()
   {
      return systemConfigRegister;
   }

   /**
    * Returns the mac address.
    * @return the mac address.
    */
   public byte[] getMacAddress()
   {
      return macAddress;
   }

   /**
    * Returns the value of security on.
    * @return the value of security on.
    */
   public boolean getSecurityOn()
   {
      return securityOn;
   }

   /**
    * Returns a string representation of the object.
    * @return the string representation of the object.
    */
   public String toString()
   {
      // Version fields are formatted through IntToRevString, while addresses and the register are
      // printed in hex.
      return super.toString() +
      	new StringBuffer().
      	append("VERSION REQUEST\n").
      	append("flashRevision = ").
      	append(IntToRevString(getFlashRevision())).
      	append("\n").
      	append("promHardwareVersion = ").
      	append(IntToRevString(getPromHardwareVersion())).
      	append("\n").
      	append("promSoftwareVersion = ").
      	append(IntToRevString(getPromSoftwareVersion())).
      	append("\n").
      	append("flashSoftwareVersion = ").
      	append(IntToRevString(getFlashSoftwareVersion())).
      	append("\n").
      	append("chassisType = ").
      	append(chassisType).
      	append("\n").
      	append("chassisNumber = ").
      	append(chassisNumber).
      	append("\n").
      	append("stageType = ").
      	append(stageType).
      	append("\n").
      	append("fabricId = ").
      	append(fabricId).
      	append("\n").
      	append("WWName = ").
      	append(Long.toHexString(WWName)).
      	append("\n").
      	append("moduleAddress = ").
      	append(Integer.toHexString(moduleAddress)).
      	append("\n").
      	append("systemConfigRegister = ").
      	append(Integer.toHexString(systemConfigRegister)).
      	append("\n").
      	append("macAddress = ").
      	append(byteToStr(macAddress)).
      	append("\n").
      	toString();
   }
}  // end class UtilMsgVersionReq
