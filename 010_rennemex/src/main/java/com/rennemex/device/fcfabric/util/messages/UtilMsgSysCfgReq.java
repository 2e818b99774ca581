package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

public class UtilMsgSysCfgReq extends UtilMsgConfig
{
	int sysUpTime;
	String sysDesc;
	String sysObjID;
	String connUnitSN;

   /**
    * Response layout is a 4-byte up time followed by three 64-byte string fields, so
    * SCR_CONN_UNIT_SN_OFFSET is 4 + 64 + 64 = 132 and the whole payload is 196 bytes.
    */
   private static final int SCR_SYS_UP_TIME_OFFSET		            = 0;	
   private static final int SCR_SYS_DESC_OFFSET		            	= SCR_SYS_UP_TIME_OFFSET + 4;	
   private static final int SCR_SYS_OBJ_ID_OFFSET		         	= SCR_SYS_DESC_OFFSET + 64;	
   private static final int SCR_CONN_UNIT_SN_OFFSET		         = SCR_SYS_OBJ_ID_OFFSET + 64;

   private static final int SCR_REQ_DATA_LENGTH  = 0;
   private static final int SCR_EXT_COMMAND = 0x0204;

   /**
    * Constructs a new config request message.
    * @param dest the destination node.
    * @param listener the listener to use. 
    */
   public UtilMsgSysCfgReq(UtilDestination dest, UtilEventListener listener)
   {
      super(dest, listener, 0, SCR_EXT_COMMAND);
   }

   /**
    * This request only reads, so switching it to a set command is refused.
    */
   public boolean setSetCommand()
   {
      return false;
   }

   public boolean setGetCommand()
   {
      return true;
   }

   public boolean getIsSetCommand()
   {
      return false;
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

   	// A missing payload gets the same status 105 as a wrongly sized one.
   	if (respData == null) {

   		setStatus(105);

   		return false;
   	}

      // The length must be exactly 196 (4 + 3 * 64). Any other size is rejected with status 105
      // and leaves the previous field values in place.
      if (respData.length == 196) {
      	sysUpTime = decodeInt (respData, SCR_SYS_UP_TIME_OFFSET);
      	sysDesc = decodeString(respData, SCR_SYS_DESC_OFFSET, 64);
      	sysObjID = decodeString(respData, SCR_SYS_OBJ_ID_OFFSET, 64);
      	connUnitSN = decodeString(respData, SCR_CONN_UNIT_SN_OFFSET, 64);
        return true;
      } else {
         setStatus(105);
         return false;
      }
    }

   /**
    * Returns the sysUpTime
    * @return the sysUpTime 
    */
   public int getSysUpTime()
   {
      return sysUpTime;
   }

   /**
    * Returns the sysDesc
    * @return the sysDesc 
    */
   public String getSysDesc()
   {
      return sysDesc;
   }

   /**
    * Returns the sysObjID
    * @return the sysObjID 
    */
   public String getSysObjID()
   {
      return sysObjID;
   }

   /**
    * Returns the connUnitSN
    * @return the connUnitSN 
    */
   public String getConnUnitSN()
   {
      return connUnitSN;
   }

}  // end class UtilMsgSysCfgReq
