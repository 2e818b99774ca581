/*
 * Refreshes per-port optical media diagnostic (DDM) data for a switch in two rounds of SML
 * requests. update() sends one DDM.Supported query per viewable port, or for just the single port,
 * and saveResponse routes each reply by its group key. saveDDMSupported records the support flags,
 * marks unsupported ports not applicable and, when at least one port supports DDM, sends a second
 * batch of 41 queries per supported port. saveDDMInfo parses that batch in fixed 41-entry blocks
 * into each port's MediaInfo, and completion or failure is reported by firing
 * UPDATE_COMPLETE_EVENT. saveDDMRefreshSml separately parses a single-port refresh message.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.MediaInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.SmlError;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Iterator;
import java.util.Vector;

public class MediaInfoAttr extends SwitchAttribute
{
	// EVENT TYPES ***************************************************************************
	public final static int UPDATE_COMPLETE_EVENT = 451;

	// CONSTANTS *****************************************************************************
	final static int SML_GET_DDM_SUPPORTED = 0;
	/**
	 * Group key of the second round; saveResponse sends replies tagged with it to saveDDMInfo.
	 */
	final static int SML_GET_ALL_PORT_MEDIA_DDM_INFO = 1;
	
	/**
	 * The same switch that is passed to the superclass; lookups here use both this field and the
	 * inherited theSwitch.
	 */
	private Sanbox2 sanbox2;
	/**
	 * Null means all viewable ports are refreshed; only the two-argument constructor sets it.
	 */
	private FCPort singlePort;
	/**
	 * Query templates sent for each DDM-capable port, with "xxx" replaced by the port number.
	 * saveDDMInfo reads response i+k as the k-th entry and uses the array length (41) as the block
	 * size, so adding, removing or reordering entries must be mirrored there.
	 */
	private String[] updateStrings = new String[] {
		"Oper.UserPort.0.xxx.DDM.TempValid", 
		"Oper.UserPort.0.xxx.DDM.Temp", 
		"Oper.UserPort.0.xxx.DDM.TempHighAlarm",
		"Oper.UserPort.0.xxx.DDM.TempLowAlarm",
		"Oper.UserPort.0.xxx.DDM.TempHighWarn",
		"Oper.UserPort.0.xxx.DDM.TempLowWarn",
		"Oper.UserPort.0.xxx.DDM.TempFlags",
		"Oper.UserPort.0.xxx.DDM.VccValid",
		"Oper.UserPort.0.xxx.DDM.Vcc",
		"Oper.UserPort.0.xxx.DDM.VccHighAlarm",
		"Oper.UserPort.0.xxx.DDM.VccLowAlarm",
		"Oper.UserPort.0.xxx.DDM.VccHighWarn",
		"Oper.UserPort.0.xxx.DDM.VccLowWarn",
		"Oper.UserPort.0.xxx.DDM.VccFlags",

		"Oper.UserPort.0.xxx.DDM.TxBiasValid",
		"Oper.UserPort.0.xxx.DDM.TxBias",
		"Oper.UserPort.0.xxx.DDM.TxBiasHighAlarm",
		"Oper.UserPort.0.xxx.DDM.TxBiasLowAlarm",
		"Oper.UserPort.0.xxx.DDM.TxBiasHighWarn",
		"Oper.UserPort.0.xxx.DDM.TxBiasLowWarn",
		"Oper.UserPort.0.xxx.DDM.TxBiasFlags",

		"Oper.UserPort.0.xxx.DDM.TxPowerValid",
		"Oper.UserPort.0.xxx.DDM.TxPower",
		"Oper.UserPort.0.xxx.DDM.TxPowerHighAlarm",
		"Oper.UserPort.0.xxx.DDM.TxPowerLowAlarm",
		"Oper.UserPort.0.xxx.DDM.TxPowerHighWarn",
		"Oper.UserPort.0.xxx.DDM.TxPowerLowWarn",
		"Oper.UserPort.0.xxx.DDM.TxPowerFlags",

		"Oper.UserPort.0.xxx.DDM.RxPowerValid",
		"Oper.UserPort.0.xxx.DDM.RxPower",
		"Oper.UserPort.0.xxx.DDM.RxPowerHighAlarm",
		"Oper.UserPort.0.xxx.DDM.RxPowerLowAlarm",
		"Oper.UserPort.0.xxx.DDM.RxPowerHighWarn",
		"Oper.UserPort.0.xxx.DDM.RxPowerLowWarn",
		"Oper.UserPort.0.xxx.DDM.RxPowerFlags",

		"Oper.UserPort.0.xxx.DDM.Calibration",
		"Oper.UserPort.0.xxx.DDM.PowerMeasurementType",
		"Oper.UserPort.0.xxx.DDM.SFPTxFault",
		"Oper.UserPort.0.xxx.DDM.SFPRxLOS",
		"Oper.UserPort.0.xxx.SFPSerialNumber",
		"Oper.UserPort.0.xxx.MediaSpeeds"
	};

	/**
	 * When this constructor is used, all viewable ports are refreshed.
	 * @param sb2 The switch to use.
	 */	
	public MediaInfoAttr(Sanbox2 sb2)
	{
		// The event id given here is what equals compares through getEvent.
		super(sb2, UPDATE_COMPLETE_EVENT);
		this.sanbox2 = sb2;
	}
	
	/**
	 * When this constructor is used, then only one port is refreshed.
	 * @param sb2 The switch to use.
	 * @param portNumber The port number of the port to update.
	 */	
	public MediaInfoAttr(Sanbox2 sb2, int portNumber)
	{
		super(sb2, UPDATE_COMPLETE_EVENT);
		sanbox2 = sb2;
		// If getPort returns null for this number, singlePort stays null and update() falls back
		// to all viewable ports.
		this.singlePort = sanbox2.getPort(portNumber);
	}
	
	/**
     * Retrieve media info for all ports, or for the single port if one was given.
     * @return the result of sending the request, or false if there was nothing to request
     */
    public boolean update() {
    	// Only the first round is sent here; the second is sent from saveDDMSupported once the
    	// support flags come back.
    	return readDDMSupportedFlag();
    }
    /**
     * Read the DDM supported flag for all ports, or for the single port.
     * @return the result of sending the request, or false if there was nothing to request
     */
    private boolean readDDMSupportedFlag() {
        // The message carries this attribute and the group key that saveResponse later switches
        // on.
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        sml.setGroupKey(SML_GET_DDM_SUPPORTED);
        // One request per port.
        FCPort port;
        if (singlePort == null) {
        	// One query per viewable port; for example, ports 0 and 5 produce
        	// "Oper.UserPort.0.0.DDM.Supported" and "Oper.UserPort.0.5.DDM.Supported".
        	for (port = theSwitch.getFirstViewablePort(); port != null;
    							 port = theSwitch.getNextViewablePort(port))
    		{
        		String sml1 = insertPortNumber("Oper.UserPort.0.xxx.DDM.Supported",
    						port.getPortNumber());
    			sml.addSmlCommand(sml1);
    		}
        } else {
        	String sml1 = insertPortNumber("Oper.UserPort.0.xxx.DDM.Supported",
   								singlePort.getPortNumber());
			sml.addSmlCommand(sml1);
        }
        // With no viewable ports nothing is sent, so completion is fired at once with true and
        // false is returned to show no request went out.
        if (sml.getNumberOfRequests() == 0) {
        	sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
        	return false;
        }
	    return theSwitch.getUtilAgent().sendSml(sml);    
	} 
	/**
     * Read the DDM info for the ports listed in the featureExists parameter.
     * @param featureExists the ports that support DDM
     * @return the result of sending the request, or true if there was nothing to request
     */
    private boolean readDDMInfo(Vector featureExists) {
        // For two supported ports this builds 2 × 41 = 82 commands, all under the second group
        // key.
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        sml.setGroupKey(SML_GET_ALL_PORT_MEDIA_DDM_INFO);
        Iterator i = featureExists.iterator();
        while (i.hasNext()) {
        	FCPort port = (FCPort) i.next();
        	int portNumber = port.getPortNumber();
        	for (int j = 0; j < updateStrings.length; j++) {
        		String next = updateStrings[j];
	    		String sml1 = insertPortNumber(next, portNumber);
				sml.addSmlCommand(sml1);
        	}
        }
        // Only reachable with an empty vector; this path returns true, unlike
        // readDDMSupportedFlag, which returns false when nothing is sent.
        if (sml.getNumberOfRequests() == 0) {
        	theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
        	return true;
        }
	    return theSwitch.getUtilAgent().sendSml(sml);    
	}   
    
	/**
	 * This method is not needed since there is no apply data.
	 */
	public boolean apply() {
		// MediaInfoAttr only reads data, so apply() always throws.
		throw new UnsupportedOperationException();
	}
	
	// Save the response to update()
	protected void saveResponse(Object data)
	{
		UtilMsgSml sml = (UtilMsgSml) data;
		int groupKey = sml.getGroupKey();
		
		// Replies with any other group key are ignored.
		switch (groupKey) {
			case SML_GET_DDM_SUPPORTED:
				saveDDMSupported(sml);
				break;
			case SML_GET_ALL_PORT_MEDIA_DDM_INFO:
				saveDDMInfo(sml);
				break;
		}
	}
	private void saveDDMSupported(UtilMsgSml sml) {
		// first check for an error.
    	int errorCode = sml.getResponse(0).getErrorCode();
    	if ((errorCode != 0) && (errorCode != 4)) {
    		theSwitch.eventHandler.fireChassisEvent(
    			UPDATE_COMPLETE_EVENT, null, new SmlError(errorCode));
    		return;
    	}
    	// If all DDM supported is false, then don't send the next sml message to
    	// get the DDM info.
    	boolean featureExists = false;
    	FCPort port;
    	Vector featureExistsVector = new Vector();
    	for (int i = 0; i < sml.getNumberOfResponses(); i++) {
        	// The port number is parsed from word 3 of the request rather than inferred from
        	// response order; a non-numeric word throws NumberFormatException.
        	int portNum = Integer.parseInt(sml.getRequest(i).getRequestWord(3));
        	String ddmSupported = sml.getResponse(i).getResponse();
        	port = sanbox2.getPort(portNum);
        	// The comparison is exact and case-sensitive, so only "True" marks a port as
        	// supported.
        	port.setDDMSupported(ddmSupported.equals("True"));
    		if (ddmSupported.equals("True")) {
    			featureExistsVector.add(port);
    			featureExists = true;
    		} else {
    			// Ports without DDM get their media info set to not applicable instead of being
    			// queried.
    			MediaInfo mediaInfo = port.getMediaInfo();
    			mediaInfo.setToNotApplicable();
    		}
    	} // end for
		// Only perform the request if DDM is supported by at least one port.
		if (featureExists) {
			// The return value is discarded, so if sending fails no completion event fires from
			// this method.
			readDDMInfo(featureExistsVector);
		} else {
	    	// No port supports DDM; fire the completion event anyway.
    		theSwitch.eventHandler.fireChassisEvent(
    			UPDATE_COMPLETE_EVENT, null, true);
		}
	}
	
	private void saveDDMInfo(UtilMsgSml sml) {
		int numberOfResponses = sml.getNumberOfResponses();
		// The count must be a positive multiple of 41; for example, 82 passes for two ports, while
		// 80 rejects the whole batch and reports sml.getErrorType().
		if (numberOfResponses == 0 || numberOfResponses % updateStrings.length != 0) {
    		theSwitch.eventHandler.fireChassisEvent(
    			UPDATE_COMPLETE_EVENT, null, sml.getErrorType());
    		return;
        }
		// first check for an error.
        for (int i = 0; i < numberOfResponses; i++) {
	    	int errorCode = sml.getResponse(i).getErrorCode();
	    	if ((errorCode != 0) && (errorCode != 4)) {
	    		theSwitch.eventHandler.fireChassisEvent(
	    			UPDATE_COMPLETE_EVENT, null, new SmlError(errorCode));
	    		return;
	    	}
		}
        
        // There are numberOfMsgsPerPort messages per port, so increment 
        // range loop index accordingly
        int numberOfMsgsPerPort = updateStrings.length;
        // i steps 0, 41, 82…, and each block's first request supplies the port number for that
        // block.
        for (int i = 0; i < numberOfResponses; i += numberOfMsgsPerPort) {
        	int portNum = Integer.parseInt(sml.getRequest(i).getRequestWord(3));
        	FCPort port = sanbox2.getPort(portNum);
        	MediaInfo mediaInfo = port.getMediaInfo();
        	// Within a block, offsets 0, 7, 14, 21 and 28 are the valid flags and 6, 13, 20, 27
        	// and 34 are threshold statuses, matching the 7-entry groups in updateStrings.
        	mediaInfo.setTemperatureMonitor(
        		"True".equals(sml.getResponse(i+0).getResponse()));
        	mediaInfo.setTemperature(sml.getResponse(i+1).getResponse());
        	mediaInfo.setTemperatureHighAlarm(sml.getResponse(i+2).getResponse());
        	mediaInfo.setTemperatureLowAlarm(sml.getResponse(i+3).getResponse());
        	mediaInfo.setTemperatureHighWarning(sml.getResponse(i+4).getResponse());
        	mediaInfo.setTemperatureLowWarning(sml.getResponse(i+5).getResponse());
        	mediaInfo.setTemperatureStatus(translateThresholdStatus(sml.getResponse(i+6).getResponse()));
        	mediaInfo.setVoltageMonitor(
        		"True".equals(sml.getResponse(i+7).getResponse()));
        	mediaInfo.setVoltage(sml.getResponse(i+8).getResponse());
        	mediaInfo.setVoltageHighAlarm(sml.getResponse(i+9).getResponse());
        	mediaInfo.setVoltageLowAlarm(sml.getResponse(i+10).getResponse());
        	mediaInfo.setVoltageHighWarning(sml.getResponse(i+11).getResponse());
        	mediaInfo.setVoltageLowWarning(sml.getResponse(i+12).getResponse());
        	mediaInfo.setVoltageStatus(translateThresholdStatus(sml.getResponse(i+13).getResponse()));
        	mediaInfo.setTxBiasMonitor(
        		"True".equals(sml.getResponse(i+14).getResponse()));
        	mediaInfo.setTxBias(sml.getResponse(i+15).getResponse());
        	mediaInfo.setTxBiasHighAlarm(sml.getResponse(i+16).getResponse());
        	mediaInfo.setTxBiasLowAlarm(sml.getResponse(i+17).getResponse());
        	mediaInfo.setTxBiasHighWarning(sml.getResponse(i+18).getResponse());
        	mediaInfo.setTxBiasLowWarning(sml.getResponse(i+19).getResponse());
        	mediaInfo.setTxBiasStatus(translateThresholdStatus(sml.getResponse(i+20).getResponse()));
        	mediaInfo.setTxPowerMonitor(
        		"True".equals(sml.getResponse(i+21).getResponse()));
        	mediaInfo.setTxPower(sml.getResponse(i+22).getResponse());
        	mediaInfo.setTxPowerHighAlarm(sml.getResponse(i+23).getResponse());
        	mediaInfo.setTxPowerLowAlarm(sml.getResponse(i+24).getResponse());
        	mediaInfo.setTxPowerHighWarning(sml.getResponse(i+25).getResponse());
        	mediaInfo.setTxPowerLowWarning(sml.getResponse(i+26).getResponse());
        	mediaInfo.setTxPowerStatus(translateThresholdStatus(sml.getResponse(i+27).getResponse()));
        	mediaInfo.setRxPowerMonitor(
        		"True".equals(sml.getResponse(i+28).getResponse()));
        	mediaInfo.setRxPower(sml.getResponse(i+29).getResponse());
        	mediaInfo.setRxPowerHighAlarm(sml.getResponse(i+30).getResponse());
        	mediaInfo.setRxPowerLowAlarm(sml.getResponse(i+31).getResponse());
        	mediaInfo.setRxPowerHighWarning(sml.getResponse(i+32).getResponse());
        	mediaInfo.setRxPowerLowWarning(sml.getResponse(i+33).getResponse());
        	mediaInfo.setRxPowerStatus(translateThresholdStatus(sml.getResponse(i+34).getResponse()));
        	// Offsets 35 and 36 are translated to codes; unrecognized words become 0.
        	mediaInfo.setCalibration(translateCalibration(sml.getResponse(i+35).getResponse()));
        	mediaInfo.setPowerMeasurementType(translatePowerMeasurementType(sml.getResponse(i+36).getResponse()));
        	mediaInfo.setSFPTxFault(
        		"True".equals(sml.getResponse(i+37).getResponse()));
        	mediaInfo.setSFPRxLossOfSignal(
        		"True".equals(sml.getResponse(i+38).getResponse()));
        	// Serial number and supported speeds are stored on the port itself rather than in its
        	// MediaInfo.
        	port.setMediaSerialNumber(sml.getResponse(i+39).getResponse());
        	port.setMediaSpeedsSupported(sml.getResponse(i+40).getResponse());
        		
        	// The result is discarded; the port for each block always comes from the request
        	// words.
        	sanbox2.getNextPort(port);
        }
    	// Success is reported only after every block has been parsed.
    	theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
	}
	
	/**
	 * Replaces the first "xxx" with the number; for example, ("Oper.UserPort.0.xxx.DDM.Temp", 12)
	 * gives "Oper.UserPort.0.12.DDM.Temp". A template without "xxx" makes indexOf return -1 and
	 * replace throw StringIndexOutOfBoundsException.
	 */
	private String insertPortNumber(String baseMsg, int portNumber) {
		StringBuffer sb = new StringBuffer(baseMsg);
		int index = baseMsg.indexOf("xxx");
		sb.replace(index, index + 3, Integer.toString(portNumber));
		return sb.toString();
	}

	/**
	 * Maps threshold words to codes 1–6 (for example, "LowWarning" gives 4); any other word gives
	 * 0, and a null argument throws NullPointerException.
	 */
	private int translateThresholdStatus(String ddmStatus) {
		if (ddmStatus.equals("HighAlarm")) return 1;
		else if (ddmStatus.equals("HighWarning")) return 2;
		else if (ddmStatus.equals("Normal")) return 3;
		else if (ddmStatus.equals("LowWarning")) return 4;
		else if (ddmStatus.equals("LowAlarm")) return 5;
		else if (ddmStatus.equals("N/A")) return 6;
		return 0;
	}

    /**
     * Parse the data from the SML message used to refresh the DDM data
     * of a single port.
     * @param rsp the refresh message; response 4 holds the port number
     */
    public void saveDDMRefreshSml(UtilMsgSml rsp) {
        // Response 4 holds the port number, and responses 5–14 alternate a reading and its
        // threshold status for temperature, voltage, TX bias, TX power and RX power. Thresholds,
        // valid flags and SFP flags are left unchanged.
        String portNumStr   = rsp.getResponse(4).getResponse();
		FCPort port;
       	port = theSwitch.getPort(Integer.parseInt(portNumStr));
    	MediaInfo mediaInfo = port.getMediaInfo();
    	mediaInfo.setTemperature(rsp.getResponse(5).getResponse());
		mediaInfo.setTemperatureStatus(translateThresholdStatus(rsp.getResponse(6).getResponse()));
		mediaInfo.setVoltage(rsp.getResponse(7).getResponse());
		mediaInfo.setVoltageStatus(translateThresholdStatus(rsp.getResponse(8).getResponse()));
		mediaInfo.setTxBias(rsp.getResponse(9).getResponse());
		mediaInfo.setTxBiasStatus(translateThresholdStatus(rsp.getResponse(10).getResponse()));
		mediaInfo.setTxPower(rsp.getResponse(11).getResponse());
		mediaInfo.setTxPowerStatus(translateThresholdStatus(rsp.getResponse(12).getResponse()));
		mediaInfo.setRxPower(rsp.getResponse(13).getResponse());
        mediaInfo.setRxPowerStatus(translateThresholdStatus(rsp.getResponse(14).getResponse()));
    }

    /**
     * "Internal" gives 1, "External" gives 2, and any other word gives 0.
     */
    private int translateCalibration(String ddmStatus) {
		if (ddmStatus.equals("Internal")) return 1;
		else if (ddmStatus.equals("External")) return 2;
		return 0;
	}

	/**
	 * "OMA" gives 1, "Average" gives 2, and any other word gives 0.
	 */
	private int translatePowerMeasurementType(String ddmStatus) {
		if (ddmStatus.equals("OMA")) return 1;
		else if (ddmStatus.equals("Average")) return 2;
		return 0;
	}

	public String toString()
	{
		// Only the chassis name is shown, not the single port.
		return ("MediaInfoAttr: switch=" + theSwitch.getChassisName());
	}

	public FCPort getSinglePort() {
		return singlePort;
	}

	/**
	 * Equality uses only the event id and the single port, not the switch, so two all-port
	 * instances for different switches compare equal.
	 */
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (obj instanceof MediaInfoAttr) {
			MediaInfoAttr that = (MediaInfoAttr) obj;
			// When the other instance covers all ports, this one must too; otherwise the
			// comparison uses FCPort.equals.
			if (that.getSinglePort() == null) {
				return (this.getEvent() == that.getEvent()) && 
				   (singlePort == null);
			} else {
				return (this.getEvent() == that.getEvent()) && 
				   (that.getSinglePort().equals(singlePort));
			}
		}
		return false;
	}
}
