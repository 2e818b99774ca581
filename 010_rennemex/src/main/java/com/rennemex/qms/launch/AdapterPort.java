package com.rennemex.qms.launch;

/**
   This class represents the adapter port in the SANtrol GUI.

   @see LaunchTreeModel
*/
public class  AdapterPort extends Port
{
	String WWPortName;
	/**
	 * Stays null until setWWNodeName is called.
	 */
	String WWNodeName;
	int    portType;
	int    beaconStatusFlag;
	 
	 /*
	  * Adapter Port Constructor
	  */
	 public AdapterPort(String portName) 
	 {
		 WWPortName=portName;
		 // The beacon starts off. A value of 1 means on, and handlePopup ticks the port's beacon
		 // checkbox only for 1.
		 beaconStatusFlag = 0;
		 	 
	 }
	 
	 /*
	  * Method to get the WWPortName.
	  */
	 String getWWPortName()
	 {
		 return WWPortName;
		 
	 }
	 	
	 /*
	  * Method to set the WWPortName.
	  */
	 void setWWPortName(String portName)
	 {
		 WWPortName=portName;
	 }
	 
	 /*
	  * Method to get Node Name.
	  */
	
	 String getWWNodeName()
	 {
		 return WWNodeName;
	 }
	
	 /*
	  * Method to set Node Name
	  */
	 
	 void setWWNodeName(String WWNName)
	 {
		 WWNodeName = WWNName;
	 }
	 
	 /*
	  * Method to get Port Beacon ON/OFF status flag. 
	  */
	 int getPortBeaconStatusFlag() 
	 {
		return this.beaconStatusFlag;
	 }
	 
	 /*
	  * Method to set the Port Beacon ON/OFF status flag. 
	  */
	
	 void setPortBeaconStatusFlag(int portBeaconStatus) 
	 {
		 this.beaconStatusFlag = portBeaconStatus;
	 }
	 
}
