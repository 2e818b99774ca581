/*
 * Asks a host's COM channel for one switch's attributes and pushes the answer into that switch's
 * drawing. The constructor fills a Remote_SwitchCommonInput with admin credentials, the switch's
 * world wide name and the IP parsed from its management address, then posts request 1003. The
 * reply reaches response, which stores the trimmed model, serial number and symbolic name and
 * passes them to SwitchLxGroup.setSwitchOpName. The getters return null until a successful reply
 * has been handled. getWWNString is a static formatter used when logging the reply.
 */
package com.rennemex.qms.launch;

import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.P_Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

public class SwitchOperations implements ComResponse {
    Host m_Host = null;
    String m_switchModel = null;
    String m_switchSymbolicName = null;
    String m_switchSerialNumber = null;
	/**
	 * The group whose label is rewritten when the attributes arrive.
	 */
	SwitchLxGroup m_switchImageGroup = null;
    
    public SwitchOperations (Host host, SwitchLxGroup switchImgGp, char[] elementName, REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS mng ) {
        m_Host = host;	
        m_switchImageGroup = switchImgGp;
                
		REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma = mng;
		
		Remote_SwitchCommonInput rsi = new Remote_SwitchCommonInput();
			

	    // the switch's admin password is the setting node.switch.admin.password, "password" when unset
	    String password = Utilities.getProperty("node.switch.admin.password", "password");
	    // The credentials are copied into fixed-size char arrays of the input. A value longer than
	    // its target array makes arraycopy throw, and any slots past the copied text are left as
	    // they were.
	    System.arraycopy(new String("admin").toCharArray(), 0, rsi.userName, 0, (new String("admin").toCharArray()).length);
	    System.arraycopy(password.toCharArray(), 0, rsi.userPassword, 0, (password.toCharArray()).length);

	    
		// The name array is assigned by reference, not copied.
		rsi.worldWideName = elementName;

		// want to get only the IP derived from the MA
		char[] ipAddress = GetSwitchIPFromMA(ma).toCharArray();

		// An IP string longer than rsi.ipAddress makes arraycopy throw; a null management address
		// gives an empty string, so nothing is copied.
		System.arraycopy(ipAddress, 0, rsi.ipAddress, 0, ipAddress.length);
		
		// request 1003: get the remote switch attributes
	    Com com = new Com(this, 1003, 2, rsi); 
	    // This object is passed to the Com as its ComResponse, so the answer to this request is
	    // handled in response.
	    m_Host.getCOM().postRequest( com );        
    }

	public String getSwitchModel() {
        return m_switchModel;
    }
    
 	public String getSwitchSerialNumber() {
        return m_switchSerialNumber;
    }
    
    public String getSwitchSymbolicName() {
        return m_switchSymbolicName;
    }

    /**
     * Formats the first eight chars as an upper-case, dash-separated hex WWN. Each char is masked
     * to its low byte and padded to two digits, so {0x1A, 0x5, 0xFF, 0x0, 0x3C, 0x7, 0x10, 0xB2}
     * yields 1A-05-FF-00-3C-07-10-B2. An array shorter than eight throws
     * ArrayIndexOutOfBoundsException.
     */
    public static  String getWWNString(char[] packedWWN)
	{
		String formattedString = null;
		String index0 = null;
		String index1 = null;
		String index2 = null;
		String index3 = null;
		String index4 = null;
		String index5 = null;
		String index6 = null;
		String index7 = null;
		
		// parse into individual bytes and to hex
		index0 = java.lang.Integer.toHexString(packedWWN[0]&0xff);
		index1 = java.lang.Integer.toHexString(packedWWN[1]&0xff);
		index2 = java.lang.Integer.toHexString(packedWWN[2]&0xff);
		index3 = java.lang.Integer.toHexString(packedWWN[3]&0xff);
		index4 = java.lang.Integer.toHexString(packedWWN[4]&0xff);
		index5 = java.lang.Integer.toHexString(packedWWN[5]&0xff);
		index6 = java.lang.Integer.toHexString(packedWWN[6]&0xff);
		index7 = java.lang.Integer.toHexString(packedWWN[7]&0xff);

	   // toHexString drops leading zeros, so one-digit values get a "0" prefix to keep every group
	   // two characters wide.
	   if(index0.length() == 1)
	   {
		 index0 = "0" + index0;
	   }

	   if(index1.length() == 1)
	   {
		 index1 = "0" + index1;
	   }

   	   if(index2.length() == 1)
	   {
		 index2 = "0" + index2;
	   }

	   if(index3.length() == 1)
	   {
		 index3 = "0" + index3;
	   }

	   if(index4.length() == 1)
	   {
		 index4 = "0" + index4;
	   }

	   if(index5.length() == 1)
	   {
		 index5 = "0" + index5;
	   }

	   if(index6.length() == 1)
	   {
		 index6 = "0" + index6;
	   }

	   if(index7.length() == 1)
	   {
		 index7 = "0" + index7;
	   }

	   // construct string
		formattedString =	index0+"-"+
							index1+"-"+
							index2+"-"+
							index3+"-"+
							index4+"-"+
							index5+"-"+
							index6+"-"+
							index7;

		formattedString = formattedString.toUpperCase();
  	  
	    return formattedString;
	}
	
	String GetSwitchIPFromMA(REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma)
	{
		String swIP = new String("");
		
		if (ma != null)
		{
			// find the '/'
			int i = 0;

			for (i = 0;i < ma.acName.length && ma.acName[i] != '/'; i++);

			// Steps past the slash found and the character after it.
			i++;i++;

			int start = i;
			int count = 0;

			for (i = start; i < ma.acName.length; i++)
			{
				swIP = swIP + ma.acName[i];
				count++;
			}

			System.out.println("  Parsed Switch IP address: " + swIP.trim() + ".");
			return swIP;
		}
		else
		{
			return swIP;
		}
	}


    /*******************************************************************************
     *                                                                             *
     *                  COM related implementation                                 *
     *                                                                             *
     ******************************************************************************/
         
    public synchronized void response(Com com) 
	{
        // The method is synchronized on this object, so replies are handled one at a time. Only a
        // reply with error code 0 and output data is parsed; otherwise the else branch logs the
        // error code and the missing data as separate warnings, and one reply can trigger both.
        if((com.getErrorCode() == 0) && (com.getOutputObject() != null)) 
		{
        	int requestType = com.getRequest();    
            switch (requestType) 
			{             	  
 		    	// 1003 is the request the constructor posts; its output is a
 		    	// P_Remote_SwitchAttributes holder whose value may be null.
 		    	case 1003:
				{
					P_Remote_SwitchAttributes pattrib = (P_Remote_SwitchAttributes)com.getOutputObject();

					if( pattrib.value != null)
					{
						System.out.println("**********************************************************************************");
						System.out.println("**********************************************************************************");
						System.out.println("**********************************************************************************");
						System.out.println("Switch Test Got the switch Model:  " + new String(pattrib.value.model).trim() + ".");
						System.out.println("Switch Test Got the switch SymbolicName:  " + new String(pattrib.value.symbolicName).trim() + ".");
						System.out.println("Switch Test Got the switch serialNo:  " + new String(pattrib.value.serialNo).trim() + ".");
						System.out.println("Switch Test Got the switch portCount:  " + pattrib.value.portCount + ".");
						System.out.println("Switch Test Got the switch WWN:  " + getWWNString(pattrib.value.worldWideName) + ".");
						System.out.println("Switch Test Got the switch DomainID:  " + pattrib.value.domainID + ".");
						System.out.println("Switch Test Got the switch FW version:  " + pattrib.value.firmwareVersion + ".");
						System.out.println("***********************************************************************************");
						System.out.println("**********************************************************************************");
						System.out.println("**********************************************************************************");
                        // trim strips spaces and NUL padding (every char up to U+0020) from the
                        // fixed-size fields before they are stored and shown.
                        m_switchModel = new String(pattrib.value.model).trim();
                        m_switchSerialNumber = new String(pattrib.value.serialNo).trim();
                        m_switchSymbolicName = new String(pattrib.value.symbolicName).trim();
						// The label changes only here, so a reply with a null value leaves both
						// the label and these fields untouched.
						m_switchImageGroup.setSwitchOpName(m_switchModel, m_switchSerialNumber, m_switchSymbolicName);
					}
					else
					{
						System.out.println("***********************************************************************************");
						System.out.println("**********************************************************************************");
						System.out.println("**********************************************************************************");
						System.out.println("****Unable to Get Switch Attributed.");
						System.out.println("***********************************************************************************");
						System.out.println("**********************************************************************************");
						System.out.println("**********************************************************************************");
				    }
					
					break;
				}                          	           
                      
                // Any other request number only logs a warning.
                default:
                	Trace.warn("Unhandled Com Response!");
                	break;
             }
        } 
		else 
		{                               
            if(com.getErrorCode() != 0) 
			{
				Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+com.getErrorCode()+".");
            }
            if(com.getOutputObject() == null) 
			{
				Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
            }        
       }//if.else.. 
    }  //response  
}    //class
