package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/**
 * One class serves both directions. SET writes one port-type byte per port, and GET reads the
 * count and types back. extCommand decides which, and setSetCommand/setGetCommand switch it
 * together with the data length.
 */
public class UtilMsgAllActiveAdminPortTypes extends UtilMsgConfig {
	byte portCount;
	byte[] portTypes;

	private static final int PORT_TYPES_SET_OFFSET = 0;          
	private static final int PORT_TYPES_GET_OFFSET = 4; 
	private static final int PORT_COUNT_GET_OFFSET = 0;          

	private static final int GET_REQ_DATA_LENGTH = 0 ;
	private static final int GET_RESP_DATA_LENGTH = GET_REQ_DATA_LENGTH + 
	4 +
	16;
    
	public static final int GET_COMMAND = 0x64;
	public static final int SET_COMMAND = 0x62;

	private static final int SET_REQ_DATA_LENGTH = 16;    
	private static final int SET_RESP_DATA_LENGTH = 0;

	/**
	 * UtilMsgAllActiveAdminPortTypes for Set Command
	 * @param destination
	 * @param listener
	 * @param portTypes: at most SET_REQ_DATA_LENGTH entries.
	 */
	public UtilMsgAllActiveAdminPortTypes(
			UtilDestination destination,
			UtilEventListener listener, 
			byte[] portTypes) {
		super(destination, listener, SET_REQ_DATA_LENGTH, SET_COMMAND);
		this.portTypes = portTypes ;        
	}


	/**
	 * Builds a SET message with no destination, listener or port types. setPortTypes must be
	 * called before pack().
	 */
	public UtilMsgAllActiveAdminPortTypes() {
		super(null, null, SET_REQ_DATA_LENGTH, SET_COMMAND);        
	}


	/**
	 * Constructs UtilMsgAllActiveAdminPortTypes for Get Command
	 * @param destination
	 * @param listener
	 */
	public UtilMsgAllActiveAdminPortTypes(
			UtilDestination destination,
			UtilEventListener listener) {
		super(destination, listener, GET_REQ_DATA_LENGTH, GET_COMMAND) ;
	}

	public boolean setSetCommand(){
		extCommand = SET_COMMAND;        
		setDataLength(SET_REQ_DATA_LENGTH);
		return true;
	}

	public boolean setGetCommand(){
		extCommand = GET_COMMAND;
		setDataLength(GET_REQ_DATA_LENGTH);
		return true;
	}

	public boolean getIsSetCommand(){
		if(extCommand == SET_COMMAND){
			return true;
		}else{
			return false;
		}
	}    

	public boolean pack() {
		int i;

		if(!super.pack()) return false;        
		if(extCommand == SET_COMMAND){
			// At most 16 types fit. A shorter array leaves the remaining payload bytes as they
			// are.
			if(portTypes.length > SET_REQ_DATA_LENGTH) 
				return false;

			int index = getSendPayloadDataOffset();
			for(i = 0; i < portTypes.length; i++)
				dataBuffer[index + PORT_TYPES_SET_OFFSET + i] = portTypes[i] ;

			encodeAndCalcCheckSum(); 
		}
		return true;
	}

	public boolean unpack(){    
		int i;
		if(!super.unpack()) return false;
		byte[] buf = getResponsePayloadData(); 
		if (buf != null && extCommand == GET_COMMAND){
			portCount = buf[PORT_COUNT_GET_OFFSET];
			// The count is at byte 0 and the types start at byte 4, so 16 ports need a reply of
			// exactly 20 bytes.
			if(buf.length != PORT_TYPES_GET_OFFSET + portCount){

				setStatus(105);
				return false;
			}
            //else got right length so now decode it;
			portTypes = new byte[portCount];
			for(i = 0; i < portCount; i++){
				portTypes[i] = buf[PORT_TYPES_GET_OFFSET+i];
			}
		} else {
			// A SET succeeds whether or not reply data came back. A GET without data fails with
			// 105.
			if(!getIsSetCommand()){
				setStatus(105);
				return false;
			}
		}
		return true;
	}

	/**
	 * @return port count
	 */
	public int getPortCount(){
		return portCount;
	}

	/**
	 * set port Count;
	 * @pre This function will  only be called if message object is being
	 * used to construct a resposnce to be sent to a client.
	 */
	public void setPortCount(int number){
		portCount = (byte)number;
	}
	/**
	 * set the portTypes field
	 * @pre This function will  only be called if message object is being
	 * used to construct a set request which will be sent to the target.
	 */
	public void setPortTypes(byte[] pTypes){
		portTypes = pTypes;
	}
	/**
	 * @return portTypes array
	 * @pre This function only be used if this message owner is being used to
	 * answer the request from the client.
	 */
	public byte[] getPortTypes(){
		return portTypes;
	}
	/**
	 * @param portIndex
	 * @return portTypes[portIndex] or -1 if not set or portIndex is too large
	 */
	public int getPortType(int portIndex){
		if(portTypes != null && portTypes.length > portIndex){
			return (int)portTypes[portIndex];
		}else{
			return -1;
		}
	}                    

	public String toString(){
		String s = null;        
		if(extCommand == SET_COMMAND){
			s = super.toString();
			s += new String("SET ALL ACTIVE PORT TYPES " + portTypes);
		}else{
			s = super.toString();
			s += new String("GET ALL ACTIVE PORT TYPES " + portTypes);         
		}
		return s;
	}
}
