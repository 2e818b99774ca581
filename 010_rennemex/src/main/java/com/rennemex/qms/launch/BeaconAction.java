/*
 * Swing action that turns the identification beacon of an adapter port or a switch on or off, and
 * the callback that shows the result on screen. actionPerformed reads the current flag from the
 * model behind the clicked group and builds a REMOTE_CT_INTERCONNECT_ELEMENT asking for the
 * opposite state. It posts that element as request 1001 on the host's ComThread, with this object
 * as the ComResponse. When the thread calls response, the requested flag is written back to the
 * model and the matching rectangles start or stop blinking. getPackedWWN and getWWNString convert
 * between dash-separated hex names and eight packed values.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxRectangle;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;

public class BeaconAction extends AbstractAction implements ComResponse
{
	
		/**
		 * Graphic group the action works on; the model object is reached through its
		 * BeaconSupport.getObject.
		 */
		Object m_Obj = null;
		/**
		 * Port whose beacon is toggled on an adapter; only the four-argument constructor sets it,
		 * so adapter actions need that constructor.
		 */
		String portName;
		/**
		 * The host's request queue; it carries the beacon request and later calls response on this
		 * object.
		 */
		ComThread m_Thread = null;
		Host m_Host;

	/**
	 * Builds an action labelled "Toggle <Type> Beacon" with no port name.
	 */
	public BeaconAction(Host host, String Type, Object obj)
	{
		super("Toggle " + Type + " Beacon");
		this.m_Host = host;
		this.m_Obj = obj;
		this.m_Thread = host.getCOM();
	}
	
	public BeaconAction(Host host, String Type, Object obj, String WWPortName)
	{
		super("Flash " + Type + " Beacon");
		this.m_Obj = obj;
		this.portName = WWPortName;
		this.m_Host = host;
		this.m_Thread = host.getCOM();
		
	}
		
	
	
	


	/**
	 * Method:  actionPerformed(ActionEvent e)
	 */
	public void actionPerformed(ActionEvent e)
{
		Object obj = null;
		System.out.println("Got object:  " + this.m_Obj + ".");
		// Only groups are unwrapped, and they must also implement BeaconSupport or the cast throws
		// ClassCastException; any other m_Obj leaves obj null and ends in the warning branch.
		if(this.m_Obj instanceof LxAbstractGroup)
		{ 
	 		obj = ((BeaconSupport)this.m_Obj).getObject();				
		}
		
		if(obj instanceof Adapter)
		{
			Adapter adapter;
			int adapterPortStatus;
			adapter = (Adapter)obj;
			// The stored flag decides the request: 1 means the beacon is on, so 0 is sent, and any
			// other value sends 1.
			adapterPortStatus = (adapter.getPortBeaconControlFlags(this.portName));
			REMOTE_CT_INTERCONNECT_ELEMENT ieBeacon = new REMOTE_CT_INTERCONNECT_ELEMENT();
			if(adapterPortStatus == 1)
			{
				System.out.println("----Posting Beacon Request for HBA Setting the Beacon OFF.");
				ieBeacon.iBeaconControlFlags = 0;
			}
			else
			{
				System.out.println("----Posting Beacon Request for HBA Setting the Beacon ON.");
				ieBeacon.iBeaconControlFlags = 1;
			}	
			System.out.println("----Posting Beacon Request ORI Name " + adapter.getAdapterName() + ".");
			ieBeacon.iType = 99;
			// The port name is packed into the element's Name; getPackedWWN always returns eight
			// values, so the eight-value copy always has enough source data.
			System.arraycopy(getPackedWWN(this.portName), 0, ieBeacon.Name, 0, 8);
			System.out.println("----Posting Beacon Request Copied Name " + BeaconAction.getWWNString(ieBeacon.Name) + ".");
			// This action is its own callback, so the reply arrives in response, which reads the
			// sent element back through getInputObject.
			Com beaconCom = new Com(this, 1001, 2, ieBeacon );
			m_Thread.postRequest( beaconCom );								
			System.out.println("----Posting Beacon Request for Adapter " + BeaconAction.getWWNString(ieBeacon.Name) + "'---" + ".");
		}
			
		else if(obj instanceof Switch)
		{
			Switch fcswitch;
			fcswitch = (Switch) obj;
			REMOTE_CT_INTERCONNECT_ELEMENT ieBeacon = new REMOTE_CT_INTERCONNECT_ELEMENT();
			SwitchGetPasswordDialog dlg 
			 				= new SwitchGetPasswordDialog(MainFrame.instance(), "Enter Switch Admin Password", true,
			 											  this.m_Host, (Switch) obj);
		 	dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.setVisible(true);
            // The password is read after setVisible returns and before dispose; a null password
            // would make toCharArray throw NullPointerException.
            String passwordString = dlg.getPassword();	   
            //Dispose of the password dialog...
            dlg.dispose();	
            // The password characters fill acReserved from index 0; a password longer than that
            // array throws ArrayIndexOutOfBoundsException.
            System.arraycopy(passwordString.toCharArray(), 
					    	 0,	ieBeacon.acReserved, 
					    	 0, 
					    	 passwordString.toCharArray().length);
			// Same toggle rule as for adapters, but the switch keeps a single flag with no port
			// name.
			if(fcswitch.getBeaconControlFlags() == 1)
			{
				System.out.println("----Posting Beacon Request for Switch Setting the Beacon OFF.");
				ieBeacon.iBeaconControlFlags = 0;
			}
			else
			{
				System.out.println("----Posting Beacon Request for Switch Setting the Beacon ON.");
				ieBeacon.iBeaconControlFlags = 1;
			}	
			System.out.println("----Posting Beacon Request ORI Name " + fcswitch.getSwitchName() + ".");
			ieBeacon.iType = 1;
			// The switch is addressed by its name, which must therefore be dash-separated hex for
			// getPackedWWN to parse it.
			System.arraycopy(getPackedWWN(fcswitch.getSwitchName()), 0, ieBeacon.Name, 0, 8);
			System.out.println("----Posting Beacon Request Copied Name " + BeaconAction.getWWNString(ieBeacon.Name) + ".");
			Com beaconCom = new Com(this, 1001, 2, ieBeacon );
			m_Thread.postRequest( beaconCom );								
			System.out.println("----Posting Beacon Request for Switch " + BeaconAction.getWWNString(ieBeacon.Name) + ".");
		}
		else
		{
			Trace.warn("Invalid Beacon Component Type Selected.");
		}
	}
	
	/**
	 * Splits on "-", parses each token as hex and stores at most eight values; missing tokens stay
	 * 0 and extra ones are ignored. Example: "1-a-ff" gives {0x01, 0x0A, 0xFF, 0, 0, 0, 0, 0}. A
	 * token that is not hex throws NumberFormatException.
	 */
	public static char[] getPackedWWN(String WWNString)
	{	
		char[] packedWWN = new char[8];
		
		String delims = "-";
		StringTokenizer tokenizer = new StringTokenizer(WWNString, delims );
		String digit = null;
		int iLength = 0;	
		
		// Copy tokens into the packedWWN.	
		while (tokenizer.hasMoreTokens() && iLength < 8) {
			digit = tokenizer.nextToken(delims);
			packedWWN[iLength] = (char)Integer.parseInt(digit,16);
					
			iLength++;
		} 
		
		return packedWWN;
	}
	
	/**
	 * Reverses getPackedWWN: each of the first eight values is masked to its low byte, written as
	 * hex, and the values are joined with "-" and upper-cased. The example {0x01, 0x0A, 0xFF, 0,
	 * 0, 0, 0, 0} becomes "01-0A-FF-00-00-00-00-00". An array shorter than eight throws.
	 */
	public static String getWWNString(char[] packedWWN)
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
		
		index0 = Integer.toHexString(packedWWN[0] & 0x000000ff);
		index1 = Integer.toHexString(packedWWN[1] & 0x000000ff);
		index2 = Integer.toHexString(packedWWN[2] & 0x000000ff);
		index3 = Integer.toHexString(packedWWN[3] & 0x000000ff);
		index4 = Integer.toHexString(packedWWN[4] & 0x000000ff);
		index5 = Integer.toHexString(packedWWN[5] & 0x000000ff);
		index6 = Integer.toHexString(packedWWN[6] & 0x000000ff);
		index7 = Integer.toHexString(packedWWN[7] & 0x000000ff);
								
		// Pads single-digit bytes to two digits so every group has the same width.
		if(index0.length() == 1)
		{
			index0 = ("0" + index0);
		}
		if(index1.length() == 1)
		{
			index1 = ("0" + index1);
		}
		if(index2.length() == 1)
		{
			index2 = ("0" + index2);
		}
		if(index3.length() == 1)
		{
			index3 = ("0" + index3);
		}
		if(index4.length() == 1)
		{
			index4 = ("0" + index4);
		}
		if(index5.length() == 1)
		{
			index5 = ("0" + index5);
		}
		if(index6.length() == 1)
		{
			index6 = ("0" + index6);
		}
		if(index7.length() == 1)
		{
			index7 = ("0" + index7);
		}
		
		formattedString = (index0 + "-" +
						  index1 + "-" +
						  index2 + "-" +
						  index3 + "-" +
						  index4 + "-" +
						  index5 + "-" +
						  index6 + "-" +
						  index7);	
		
		formattedString = formattedString.toUpperCase();
		return formattedString;
	
	}

	///*******************************************************************************
	//* Method Name: response  
    //*
	//* Description:
	//*	    Called back when there is a response to a beacon control request
	//*
	//* Input Parameters: Com pCom:  Handle to the data object being passed back
	//							     from the COM agent
	//********************************************************************************/
  	public void response( Com com )
  	{
  		// The display changes only when the error code is zero and data came back; otherwise each
  		// failure cause is logged on its own and the model is left unchanged.
  		if( ( com.getErrorCode() == 0 ) &&
    	  ( com.getOutputObject() != null ) )
  		{   		
  			switch( com.getRequest() )
            {
                case 1001:
                {
                 	System.out.println("----Set Beacon Control complete.----");
					Object obj = null;
					System.out.println("Got object:  " + this.m_Obj + ".");
					if(this.m_Obj instanceof LxAbstractGroup)
					{ 
				 		obj = ((BeaconSupport)this.m_Obj).getObject();				
					}
					
					// The flag written to the model comes from the input element, so the model
					// records the state that was requested.
					if(obj instanceof Adapter)
					{
						int portCompIndex;
						((Adapter) obj).
							setPortBeaconControlFlags(this.portName,
							((REMOTE_CT_INTERCONNECT_ELEMENT) com.getInputObject()).iBeaconControlFlags);
						LxAbstractGroup adapterGroup = (LxAbstractGroup) this.m_Obj;
						// Only the rectangle for this port blinks; the adapter group maps the port
						// name to its component index.
						portCompIndex = ((AdapterLxGroup) adapterGroup).getPortCompIndex(this.portName);
						if(((REMOTE_CT_INTERCONNECT_ELEMENT) com.getInputObject()).iBeaconControlFlags == 1)
						{
							((LxRectangle) ((LxAbstractGroup) (this.m_Obj)).getComponent(portCompIndex)).setBlinkingEnabled(true);
						}
						else
						{
							((LxRectangle) ((LxAbstractGroup) (this.m_Obj)).getComponent(portCompIndex)).setBlinkingEnabled(false);
							// Once blinking stops, a rectangle that was left hidden is made
							// visible again so the port is still drawn.
							if(((LxRectangle) ((LxAbstractGroup) (this.m_Obj)).getComponent(portCompIndex)).isVisible() == false)
							{
						 		((LxRectangle) ((LxAbstractGroup) (this.m_Obj)).getComponent(portCompIndex)).setVisible(true);
							} 							
						}
						
					}
						
					else if(obj instanceof Switch)
					{
						((Switch) obj).
							setBeaconControlFlags(
							((REMOTE_CT_INTERCONNECT_ELEMENT) com.getInputObject()).iBeaconControlFlags);
						Trace.warn("Start update of switch port flashing");
						// A switch makes every rectangle in its group blink, not one port.
						if(((REMOTE_CT_INTERCONNECT_ELEMENT) com.getInputObject()).iBeaconControlFlags == 1)
						{
							for(int i = 0; i < ((LxAbstractGroup) (this.m_Obj)).getComponentCount(); i++)
							{
								if(((LxAbstractGroup) this.m_Obj).getComponent(i) instanceof LxRectangle)
								{
									((LxRectangle) ((LxAbstractGroup) (this.m_Obj)).getComponent(i)).setBlinkingEnabled(true);
								}
							}
						}
						else
						{
							for(int i = 0; i < ((LxAbstractGroup) (this.m_Obj)).getComponentCount(); i++)
							{
								if(((LxAbstractGroup) this.m_Obj).getComponent(i) instanceof LxRectangle)
								{
									((LxRectangle) ((LxAbstractGroup) (this.m_Obj)).getComponent(i)).setBlinkingEnabled(false);
									if(((LxRectangle) ((LxAbstractGroup) (this.m_Obj)).getComponent(i)).isVisible() == false)
									{
								 		((LxRectangle) ((LxAbstractGroup) (this.m_Obj)).getComponent(i)).setVisible(true);
									}
								}
							}
						}
						Trace.warn("Finish update of switch port flashing");
						
					}
                    break;
                }               
                
                // Any request code other than 1001 is only logged.
                default:
                    Trace.warn( "Unhandled Com Response!" );
                    break;
            }       
  		}
  		else
  		{
  			if( com.getErrorCode() != 0 )
  			{
  				Trace.warn( "Com request " + com.getRequest() 
  						    + " Failed with error code:  " + com.getErrorCode() + "." );
  			}
  			if( com.getOutputObject() == null )
  			{
  				Trace.warn( "Com request " + com.getRequest() 
					    + " Failed with no data returned." );	
  			}
  		}
  		
  	}
}
