/*
 * Reads and sets the enable state of ten management services on a switch. The query strings go to
 * the base class in the order of updateStrings, and saveResponse reads the replies by index
 * constants matching that order, storing each "True"/"False" as 1/2/0 on the switch, except SNMP,
 * which goes as a boolean to the SNMP info object. apply builds one set command per service,
 * skipping services whose feature the switch's feature set lacks. handleResponse fires event 427
 * for set replies, or stores the values and fires 426 for query replies.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class ServicesAttr extends SwitchAttribute
{
    private Sanbox2Sml sanbox2;

    public static final int UPDATE_COMPLETE_EVENT = 426;
    public static final int APPLY_COMPLETE_EVENT = 427;

    /**
     * The positions here must match the index constants below; reordering either one makes
     * saveResponse store a reply on the wrong service.
     */
    private static final String [] updateStrings =
    {
        "Config.Services.EmbeddedGUIEnable",   // 0
        "Config.Services.ExternalGUIEnable",   // 1
        "Config.Services.TelnetEnable",  // 2
        "Config.Services.SSHEnable",     // 3
        "Config.Services.SSLEnable",    // 4
        "Config.Services.SNMPEnable",    // 5
        "Config.Services.NTPEnable",     // 6
        "Config.Services.CIMEnable",     // 7
        "Config.Services.FTPEnable",     // 8
        "Config.Services.MSEnable", // 9
    };

    private static final int    EMBEDDED_GUI    = 0;
    private static final int    EXTERNAL_GUI    = 1;
    private static final int    TELNET          = 2;
    private static final int    SSH             = 3;
    private static final int    SSL             = 4;
    private static final int    SNMP            = 5;
    private static final int    NTP             = 6;
    private static final int    CIM             = 7;
    private static final int    FTP             = 8;
    private static final int    MGMT_SERVER     = 9;

    private static final String configStr       = "Config.Services.";

    public ServicesAttr(Sanbox2Sml theSwitch)
    {
        // No apply strings are given; settings are sent only through the boolean apply overload.
        super(theSwitch, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, null);
        sanbox2 = theSwitch;
    }


    public boolean apply(String [] value)
    {
        throw new UnsupportedOperationException();
    }


    /**
     * One flag per service in the order of updateStrings; the flag of a service whose feature is
     * absent is ignored.
     */
    public boolean apply(boolean embeddedEnabled, boolean externalGUIEnabled,
                         boolean telnetEnabled, boolean sshEnabled,
                         boolean sslEnabled, boolean snmpEnabled,
                         boolean ntpEnabled, boolean cimEnabled,
                         boolean ftpEnabled, boolean mgmtServerEnabled)
    {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        FeatureSet featureSet = sanbox2.getFeatureSet();
        String enabled;

        // External GUI, telnet and FTP are always sent; the other services are sent only when the
        // feature set reports them, so a switch without SSH gets no SSH command.
        if(featureSet.getEmbeddedGUIFeature()    )
        {
            enabled = (embeddedEnabled ? "True" : "False");
            msg.addSmlCommand("Config.Services.EmbeddedGUIEnable" + "." + enabled);
        }
        enabled = (externalGUIEnabled ? "True" : "False");
        msg.addSmlCommand("Config.Services.ExternalGUIEnable" + "." + enabled );
        enabled = (telnetEnabled ? "True" : "False");
        msg.addSmlCommand("Config.Services.TelnetEnable" + "." + enabled);

        if(featureSet.getSSHFeature()       )
        {
            enabled = (sshEnabled ? "True" : "False");
            msg.addSmlCommand("Config.Services.SSHEnable" + "." + enabled);
        }
        if(featureSet.getSSLFeature()       )
        {
            enabled = (sslEnabled ? "True" : "False");
            msg.addSmlCommand("Config.Services.SSLEnable" + "." + enabled);
        }
        if(featureSet.getSNMPFeature()      )
        {
            enabled = (snmpEnabled ? "True" : "False");
            msg.addSmlCommand("Config.Services.SNMPEnable" + "." + enabled);
        }
        if(featureSet.getNTPFeature()       )
        {
            enabled = (ntpEnabled ? "True" : "False");
            msg.addSmlCommand("Config.Services.NTPEnable" + "." + enabled);
        }
        if(featureSet.getCIMFeature()       )
        {
            enabled = (cimEnabled ? "True" : "False");
            msg.addSmlCommand("Config.Services.CIMEnable" + "." + enabled);
        }
        enabled = (ftpEnabled ? "True" : "False");
        msg.addSmlCommand("Config.Services.FTPEnable" + "." + enabled);

        if(featureSet.getMSFeature()        )
        {
            enabled = (mgmtServerEnabled ? "True" : "False");
            msg.addSmlCommand("Config.Services.MSEnable" + "." +  enabled);
        }

        // Marking the message as a set command makes handleResponse answer it with the apply event
        // instead of storing values.
        msg.setSetCommand();
        return sanbox2.getUtilAgent().sendSml(msg);

    }

    /*
     *  Handle response objects from SmlMsgs.
     *  An error of type 3 is treated like a success.
     */

        public void handleResponse(Object response)
    {
            UtilMsgSml msg = (UtilMsgSml)response;

        // For a query, saveResponse runs before the event is fired so listeners read updated
        // values; on failure nothing is stored and the event carries the error type instead of
        // true.
        if(msg.AllResponsesOk() || (msg.getErrorType().getError() == 3) )
        {
            if(msg.getIsSetCommand())
                theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent,
                                        null,
                                        true);
            else
            {
                saveResponse(response);
                theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent,
                                        null,
                                        true);
            }

        }
        else // Message failed
        {
            if(msg.getIsSetCommand())
                theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent,
                                        null,
                                        msg.getErrorType()      );
            else
                theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent,
                                        null,
                                        msg.getErrorType());
        }
    }


    protected void saveResponse(Object response)
    {
        UtilMsgSml msg = (UtilMsgSml)response;
        String resp;
        // Each service is updated only when its own response has error code 0, so one failed entry
        // leaves that service's previous value while the others are still stored.
        if(msg.getResponse(EMBEDDED_GUI).getErrorCode() == 0)
        {
            resp = msg.getResponse(EMBEDDED_GUI).getResponse();
            sanbox2.setEmbeddedGuiEnabled( translateResponse(resp) );
        }
        if(msg.getResponse(EXTERNAL_GUI).getErrorCode() == 0)
        {
            resp = msg.getResponse(EXTERNAL_GUI).getResponse();
            sanbox2.setExternalGuiEnabled(translateResponse(resp));
        }
        if(msg.getResponse(TELNET).getErrorCode() == 0)
        {
            resp = msg.getResponse(TELNET).getResponse();
            sanbox2.setTelnetEnabled(translateResponse(resp)    );
        }
        if(msg.getResponse(SSH).getErrorCode() == 0)
        {
            resp = msg.getResponse(SSH).getResponse();
            sanbox2.setSSHEnabled(translateResponse(resp)       );
        }
        if(msg.getResponse(SSL).getErrorCode() == 0)
        {
            resp = msg.getResponse(SSL).getResponse();
            sanbox2.setSSLEnabled( translateResponse(resp));
        }
        if(msg.getResponse(SNMP).getErrorCode() == 0)
        {
            resp = msg.getResponse(SNMP).getResponse();
            // SNMP is stored as a boolean where any text other than "True" means disabled, unlike
            // translateResponse; nothing is stored when the switch has no SNMP info object.
            if(resp.equals("True")){
                if (sanbox2.getSnmpInfo() != null) {
                    sanbox2.getSnmpInfo().setSnmpEnabled(true);
                }
            }
            else{
                if (sanbox2.getSnmpInfo() != null) {
                    sanbox2.getSnmpInfo().setSnmpEnabled( (false)  );
                }
            }
        }
        if(msg.getResponse(NTP).getErrorCode() == 0)
        {
            resp = msg.getResponse(NTP).getResponse();
            sanbox2.setNTPClientEnabled(translateResponse(resp));
        }
        if(msg.getResponse(CIM).getErrorCode() == 0)
        {
            resp = msg.getResponse(CIM).getResponse();
            sanbox2.setCIMEnabled(translateResponse(resp)   );
        }
        if(msg.getResponse(FTP).getErrorCode() == 0)
        {
            resp = msg.getResponse(FTP).getResponse();
            sanbox2.setFTPEnabled(translateResponse(resp)   );
        }
        if(msg.getResponse(MGMT_SERVER).getErrorCode() == 0)
        {
            resp = msg.getResponse(MGMT_SERVER).getResponse();
            sanbox2.setMgmtServerEnabled(translateResponse(resp));
        }
    }

    // 1 = enabled, 2 = disabled, 0 = not available
    protected int translateResponse(String resp)
    {
        // The comparisons are case-sensitive: "True" gives 1, "False" gives 2, and "true" or an
        // empty string gives 0.
        if(resp.equals("True"))
            return 1;
        if(resp.equals("False"))
            return 2;
        return 0;
    }

    public String toString()
    {
        // Shows only the chassis name, for example "ServicesAttr: switch=" followed by the name.
        return ("ServicesAttr: " +
                "switch=" + theSwitch.getChassisName());
    }
}
