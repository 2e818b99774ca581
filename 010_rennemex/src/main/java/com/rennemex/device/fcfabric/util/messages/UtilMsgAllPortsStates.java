/*
 * Requests the states of all ports through a get command with no request data, and decodes the
 * reply into one PortStates object per port. Unpack runs the inherited unpack first, then reads
 * the port count and seven per-field blocks from the response payload.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

import com.rennemex.device.fcfabric.PortStates;

public class UtilMsgAllPortsStates extends UtilMsgConfig {	
	int numberOfPorts;
	PortStates[] portStates;	
	
	private static final int GAP_NUMBER_OF_PORTS_OFFSET = 0 ;        
	private static final int GAP_DATA_OFFSET = 4 ;        

	private static final int GAP_REQ_DATA_LENGTH = 0 ;  
	private static final int GAP_EXT_COMMAND = 0x50;

	public UtilMsgAllPortsStates(
			UtilDestination destination,
			UtilEventListener listener) {
		// No request payload (length 0) and extended command 0x50 are handed to the base message.
		super(destination, listener, GAP_REQ_DATA_LENGTH, GAP_EXT_COMMAND) ;
	}    
    
	   public boolean setSetCommand(){return false;}
    
	   public boolean setGetCommand(){ return true;}

	public boolean getIsSetCommand(){return false;}

	public boolean pack(){
		if(!super.pack()) return false;               
		return true;
	}
	public boolean unpack(){    
		int i;        
		if(!super.unpack()) return false;               
		byte[] buf = getResponsePayloadData(); 
		if(buf != null  && buf.length > 0){
			// The count byte is signed, so a value above 127 turns negative and then fails the
			// length check.
			numberOfPorts = buf[GAP_NUMBER_OF_PORTS_OFFSET];
			// The payload must be a 4-byte header plus seven blocks of count bytes; 16 ports need
			// 7*16+4 = 116 bytes. A count of 0 with a 4-byte payload passes and yields no ports.
			if( ( numberOfPorts % 8 != 0 ) || 
				( buf.length != 7*numberOfPorts +4 )) {				
				numberOfPorts = 0;
				setStatus(105);
				return false;
			}
			// seven blocks of numberOfPorts bytes, one per state field
			portStates = new PortStates[numberOfPorts];
			for(i = 0; i < numberOfPorts; i++){                
				portStates[i]=new PortStates();
				// Field k of port i sits at 4 + k*count + i; with 16 ports, port 3's logged-in
				// byte is at 4+64+3 = 71.
				portStates[i].setOperAdminState(buf[GAP_DATA_OFFSET+i]);				
				portStates[i].setConfigAdminState(buf[GAP_DATA_OFFSET+(numberOfPorts*1)+i]);				
				portStates[i].setOperationalState(buf[GAP_DATA_OFFSET+(numberOfPorts*2)+i]);
				portStates[i].setPortType(buf[GAP_DATA_OFFSET+(numberOfPorts*3)+i]);				
				portStates[i].setLoggedIn(buf[GAP_DATA_OFFSET+(numberOfPorts*4)+i]);				
				portStates[i].setAlDisabled(buf[GAP_DATA_OFFSET+(numberOfPorts*5)+i]);				
				portStates[i].setMfsMode(buf[GAP_DATA_OFFSET+(numberOfPorts*6)+i]);				       
			}
		} else {
			setStatus(105);
			return false;
		}            
		return true;
	}
    
	   public int getNumberOfPorts(){return numberOfPorts;}

	   public PortStates getPortState(int pNum){		
		// Until unpack succeeds the count stays 0, so every request returns null.
		if(pNum <0 || pNum >= numberOfPorts) {
			return null;
		}
			
		return portStates[pNum];
	}

	public String toString(){
		int i;     
		String s = super.toString();
        s += new String("GET ALL PORTS STATES\n" +
                "numberOfPorts = "+numberOfPorts + "\n");       
		for(i = 0; i < numberOfPorts; i++){
			s += new String("Port " + i + "=");
			s += portStates[i].toString();
		}        
		s += "\n";               
		return s;
	}
}
