/*
 * Reads and sets each port's link speed. update() queries the configured and operational speed of
 * every port, plus its supported speed list on firmware V4_0 and later. saveResponse() walks the
 * replies in that same order and stores them on each S16Port. apply() sends one set command, and
 * paired translators convert speed codes to and from the switch's words.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class PortSpeedAttr extends SwitchAttribute{
	private Sanbox2Sml sanbox2;
	public final static int UPDATE_COMPLETE_EVENT = 225;
	public final static int APPLY_COMPLETE_EVENT = 227;
	private final static String configPortStr = "Config.UserPort.0.";
	private final static String operPortStr = "Oper.UserPort.0.";
	private final static String linkSpeedStr = ".LinkSpeed";
	private final static String speedSupportedStr = ".SpeedsSupported";
	String[] updateStrings;
	
	// number of update strings per port
	int multiplier;
	
	public PortSpeedAttr(Sanbox2Sml s) {
		super(s, UPDATE_COMPLETE_EVENT, 
				null, APPLY_COMPLETE_EVENT, null);
		sanbox2 = s;
	}
	
	public boolean update() {
		// build the update command
		S16Port port;
		int i = 0;
		int portCount = sanbox2.getPortCount();
		
		if(sanbox2.getFirmwareVersion().ge(FwVersion.V4_0)){
			multiplier = 3;
		}
		else
			multiplier = 2;
		
		updateStrings = new String[multiplier * portCount];
		port = (S16Port) sanbox2.getFirstPort();
		// Builds 2 or 3 commands per port, matching multiplier, so 16 ports give 32 or 48
		// commands.
		while (port != null) {
			int portNo = port.getPortNumber();
			updateStrings[i++] = configPortStr + Integer.toString(portNo) +
					linkSpeedStr;
			updateStrings[i++] = operPortStr + Integer.toString(portNo) +
					linkSpeedStr;

			if(sanbox2.getFirmwareVersion().ge(FwVersion.V4_0))				
				updateStrings[i++] = operPortStr + Integer.toString(portNo) +
				speedSupportedStr;				
			
			port = (S16Port) sanbox2.getNextPort(port);
		}
		setUpdateCommands(updateStrings);
		// call the parent update
		return super.update();
	}
	
	public boolean apply(int portNo, int linkSpeed) {
		// build the apply command
		String applyCmd = configPortStr + Integer.toString(portNo) +
			linkSpeedStr + "." + translatePortSpeed(linkSpeed);
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.addSmlCommand(applyCmd);
		sml.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(sml);	
	}
		
	protected void saveResponse(Object obj) {
		UtilMsgSml sml = (UtilMsgSml) obj;
		sanbox2.getPortCount();
		//default supported speeds when none are reported
		int[] tmpArr = new int[2];		
		// Used whenever no supported list is reported, either on older firmware or when the reply
		// ends after a port's operational speed.
		tmpArr[0] = 1; //1GB/s
		tmpArr[1] = 2; //2 GB/s		
		
		int i=0;
		// Consumes responses in command order: admin speed, then operational speed, then the
		// supported list when multiplier is 3. With multiplier 2 the index is not advanced a third
		// time, so the next port starts correctly.
		while(i < sml.getNumberOfResponses()) {
			int portNum = Integer.parseInt(sml.getRequest(i).getRequestWord(3));
			S16Port port = (S16Port) sanbox2.getPort(portNum);					
			port.setAdminPortSpeed(translatePortSpeed(sml.getResponse(i).getResponse()));
			i++;
			if(i < sml.getNumberOfResponses())				
				port.setOperationalPortSpeed(translatePortSpeed(sml.getResponse(i).getResponse()));
			i++;
			if(i < sml.getNumberOfResponses())
			{
				if(multiplier == 3){				
					port.setPortSpeedsSupported(translatePortSpeeds(sml.getResponse(i).getResponse()));	
					i++;
				}
				else{
					port.setPortSpeedsSupported(tmpArr);
				}
			}
			else			
			{
				port.setPortSpeedsSupported(tmpArr);				
			}
		}		
	}

	private String translatePortSpeed(int portSpeed) {
		if (portSpeed == 3) {
			return "Auto";
		}
		if (portSpeed == 1) {
			return "1Gb/s";
		}
		if (portSpeed == 2) {
			return "2Gb/s";
		}
		if (portSpeed == 5) {
			return "10Gb/s";
		}
		if (portSpeed == 6) {
			return "4Gb/s";
		}
		return "Auto";
	}
	
	private int translatePortSpeed(String speed) {
		if (speed.equals("Auto")) return 3;			
		else if(speed.equals("1Gb/s"))
			return 1;
		else if(speed.equals("2Gb/s"))
			return 2;		
		else if(speed.equals("10Gb/s"))
			return 5;
		else if(speed.equals("4Gb/s"))
			return 6;
		
		// An unrecognised speed word gives 0, which is not a code that apply uses.
		return 0;
	}
	
	private int[] translatePortSpeeds(String speedList) {
	
		int[] speeds;
		int nSpeeds = 0;
		// to count the number of speeds in the list
		for (int nPos = 0; nPos < speedList.length(); ) {
			if ((nPos = speedList.indexOf(",", nPos)) < 0) {
				nPos = speedList.length();
				nSpeeds++;
				break;
			}
			
			nSpeeds++;
			nPos++;
		}

		speeds = new int[nSpeeds];
		
		for (int nPosStart = 0, nPosEnd = 0, nPos = 0;
			 nPos < speedList.length();
			 nPos = nPosEnd + 1) {
			
			if ((nPosEnd = speedList.indexOf(",", nPos)) < 0) {
				nPosEnd = speedList.length();
			}

			// Each comma-separated token is translated on its own, so the example list becomes [1,
			// 2, 6], and unknown tokens become 0.
			int speed = translatePortSpeed(speedList.substring(nPos, nPosEnd));
			
			speeds[nPosStart++] = speed;
		}
		
		return speeds;
	}
}
