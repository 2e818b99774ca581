/*
 * Reads and writes the on/off state of a switch's management services over SML. The query commands
 * are the updateStrings handed to the superclass; handleResponse() stores their results through
 * saveResponse() and fires UPDATE_COMPLETE_EVENT. Writes go through the eleven-flag apply(), which
 * sends one set command per service, skips services the switch's FeatureSet reports as
 * unsupported, and whose reply fires APPLY_COMPLETE_EVENT. Values are stored as
 * translateResponse() codes, except SNMP, which is a boolean on the switch's SNMP info.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class ServicesAttr extends SwitchAttribute {

    private Sanbox2 sanbox2;
    public static final int UPDATE_COMPLETE_EVENT = 0x01AA;
    public static final int APPLY_COMPLETE_EVENT = 0x01AB;
   
    /**
     * Order matters: each index constant below is the position of its command here, and therefore
     * of its response in saveResponse().
     */
    private static final String[] updateStrings = { "Config.Services.EmbeddedGUIEnable",
                                                    "Config.Services.ExternalGUIEnable",
						    "Config.Services.TelnetEnable",
                                                    "Config.Services.SSHEnable",
                                                    "Config.Services.SSLEnable",
                                                    "Config.Services.SNMPEnable",
                                                    "Config.Services.NTPEnable",
                                                    "Config.Services.CIMEnable",
                                                    "Config.Services.FTPEnable",
                                                    "Config.Services.MSEnable",
                                                    "Config.Services.CallhomeEnable" };
    private static final int EMBEDDED_GUI = 0;
    private static final int EXTERNAL_GUI = 1;
    private static final int TELNET = 2;
    private static final int SSH = 3;
    private static final int SSL = 4;
    private static final int SNMP = 5;
    private static final int NTP = 6;
    private static final int CIM = 7;
    private static final int FTP = 8;
    private static final int MGMT_SERVER = 9;
    private static final int CALL_HOME = 10;

    private static final String configStr = "Config.Services.";

    public ServicesAttr(Sanbox2 pSanbox2) {
        super(pSanbox2, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, null);
        sanbox2 = pSanbox2;
    }

    public boolean apply(String[] parms) {
	throw new UnsupportedOperationException();
    }

    /**
     * Flags for services whose FeatureSet check fails are ignored, while external GUI, Telnet and
     * FTP are always sent. For example, on a switch whose only optional feature is SSH, this sends
     * ExternalGUIEnable, TelnetEnable, SSHEnable and FTPEnable, each suffixed .True or .False.
     */
    public boolean apply(boolean embeddedGUI, boolean externalGUI, boolean telnet,
			 boolean ssh, boolean ssl, boolean snmp, boolean ntp,
			 boolean cim, boolean ftp, boolean mgmtServer, boolean callHome) 
    {
	   String tmpStr;
	   UtilMsgSml sml = new UtilMsgSml(sanbox2, this);

           FeatureSet featureSet = sanbox2.getFeatureSet();

	   if (featureSet.getEmbeddedGUIFeature()) {
	       tmpStr = embeddedGUI ? "True" : "False";
	       sml.addSmlCommand(configStr + "EmbeddedGUIEnable." + tmpStr);
	   }

	   tmpStr = externalGUI ? "True" : "False";
	   sml.addSmlCommand(configStr + "ExternalGUIEnable." + tmpStr);

	   tmpStr = telnet ? "True" : "False";
	   sml.addSmlCommand(configStr + "TelnetEnable." + tmpStr);

   	   if (featureSet.getSSHFeature()) {
	       tmpStr = ssh ? "True" : "False";
	       sml.addSmlCommand(configStr + "SSHEnable." + tmpStr);
	   }

	   if (featureSet.getSSLFeature()) {
	       tmpStr = ssl ? "True" : "False";
	       sml.addSmlCommand(configStr + "SSLEnable." + tmpStr);
	   }

	   if (featureSet.getSNMPFeature()) {
	       tmpStr = snmp ? "True" : "False";
	       sml.addSmlCommand(configStr + "SNMPEnable." + tmpStr);
	   }

	   if (featureSet.getNTPFeature()) {
	       tmpStr = ntp ? "True" : "False";
	       sml.addSmlCommand(configStr + "NTPEnable." + tmpStr);
	   }

	   if (featureSet.getCIMFeature()) {
	       tmpStr = cim ? "True" : "False";
	       sml.addSmlCommand(configStr + "CIMEnable." + tmpStr);
	   }

	   tmpStr = ftp ? "True" : "False";
	   sml.addSmlCommand(configStr + "FTPEnable." + tmpStr);

   	   if (featureSet.getMSFeature()) {
	       tmpStr = mgmtServer ? "True" : "False";
	       sml.addSmlCommand(configStr + "MSEnable." + tmpStr);
	   }

	   if (featureSet.getCallHomeFeature()) {
	       tmpStr = callHome ? "True" : "False";
	       sml.addSmlCommand(configStr + "CallhomeEnable." + tmpStr);
	   }

	   // Marks the batch as a set, so handleResponse() routes its reply to APPLY_COMPLETE_EVENT
	   // instead of saving it as read data.
	   sml.setSetCommand();

	   return sanbox2.getUtilAgent().sendSml(sml);
    }

    /**
     * On failure, the matching event is fired with the error type. On success it is fired with
     * true, and only a read reply is stored first, so saveResponse() never sees an apply reply.
     */
    public void handleResponse(Object obj) {

	UtilMsgSml sml = (UtilMsgSml) obj;
	
	/* Error types 3 and 4 are treated as success */
	if (!sml.AllResponsesOk() &&
	    sml.getErrorType().getError() != 3 &&
	    sml.getErrorType().getError() != 4)
        {
	    if (sml.getIsSetCommand()) {
		theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, sml.getErrorType());
	    } else {
		theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, sml.getErrorType());
	    }
	} else {
	    if (sml.getIsSetCommand()) {
		theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, true);
	    } else {
		// Also reached for error types 3 and 4, where some responses may have failed;
		// saveResponse() checks each response's own error code before using it.
		saveResponse(obj);
		theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
	    }
	}

    }

    protected void saveResponse(Object obj) {

        UtilMsgSml sml = (UtilMsgSml) obj;

        String retStr;

        // Each value is applied only when its own response has error code 0, so a service that
        // failed to read keeps its previous state.
        if (sml.getResponse(EMBEDDED_GUI).getErrorCode() == 0) {
	    retStr = sml.getResponse(EMBEDDED_GUI).getResponse();
	    sanbox2.setEmbeddedGuiEnabled(translateResponse(retStr));
	}

        if (sml.getResponse(EXTERNAL_GUI).getErrorCode() == 0) {
	    retStr = sml.getResponse(EXTERNAL_GUI).getResponse();
	    sanbox2.setExternalGuiEnabled(translateResponse(retStr));
	}

        if (sml.getResponse(TELNET).getErrorCode() == 0) {
	    retStr = sml.getResponse(TELNET).getResponse();
	    sanbox2.setTelnetEnabled(translateResponse(retStr));
	}

        if (sml.getResponse(SSH).getErrorCode() == 0) {
	    retStr = sml.getResponse(SSH).getResponse();
	    sanbox2.setSSHEnabled(translateResponse(retStr));
	}

        if (sml.getResponse(SSL).getErrorCode() == 0) {
	    retStr = sml.getResponse(SSL).getResponse();
	    sanbox2.setSSLEnabled(translateResponse(retStr));
	}

        if (sml.getResponse(SNMP).getErrorCode() == 0) {
	    retStr = sml.getResponse(SNMP).getResponse();
            // SNMP is stored as a boolean on the SNMP info rather than as a code. Anything other
            // than "True", including "False" or an unknown string, disables it, and nothing is
            // stored when the switch has no SNMP info object.
            if (retStr.equals("True")) {
                if (sanbox2.getSnmpInfo() != null) {
                    sanbox2.getSnmpInfo().setSnmpEnabled(true);
                }
            } else {
                if (sanbox2.getSnmpInfo() != null) {
                    sanbox2.getSnmpInfo().setSnmpEnabled(false);                
                }
            }
        }

        if (sml.getResponse(NTP).getErrorCode() == 0) {
	    retStr = sml.getResponse(NTP).getResponse();
	    sanbox2.setNTPClientEnabled(translateResponse(retStr));
	}

        if (sml.getResponse(CIM).getErrorCode() == 0) {
	    retStr = sml.getResponse(CIM).getResponse();
	    sanbox2.setCIMEnabled(translateResponse(retStr));
	}

        if (sml.getResponse(FTP).getErrorCode() == 0) {
	    retStr = sml.getResponse(FTP).getResponse();
	    sanbox2.setFTPEnabled(translateResponse(retStr));
	}

        if ((sml.getResponse(MGMT_SERVER).getErrorCode() == 0)) {
	    retStr = sml.getResponse(MGMT_SERVER).getResponse();
	    sanbox2.setMgmtServerEnabled(translateResponse(retStr));
	}

        if ((sml.getResponse(CALL_HOME).getErrorCode() == 0)) {
	    retStr = sml.getResponse(CALL_HOME).getResponse();
	    sanbox2.setCallHomeEnabled(translateResponse(retStr));
	}
    
    }

    /* 1 = enabled, 2 = disabled, 0 = unknown */
    protected int translateResponse(String res) {
	if (res.equals("True")) return 1;
	if (res.equals("False")) return 2;
	return 0;
    }

    public String toString() {
        return "ServicesAttr: switch=" + theSwitch.getChassisName();
    }
}
