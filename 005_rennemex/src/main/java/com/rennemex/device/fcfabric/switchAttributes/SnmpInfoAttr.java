package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * Defines the operations that are performed on the SNMP Info in the Sanbox2
 * object.  Update, apply, and handleResponse are defined here for the
 * SNMP info item only.
 */
public class SnmpInfoAttr extends SwitchAttribute
{
    private Sanbox2 sanbox2;
	
    // Define the event names.
    final public static int UPDATE_COMPLETE_EVENT = 213;

    final public static int APPLY_COMPLETE_EVENT = 214;

    /**
     * configSnmpStr
     */
    private static final String configSnmpStr = "Config.Snmp.";
    
    /**
     * updateStrings
     */
    private String[] updateStrings = {
	configSnmpStr + "SnmpEnable", 
	configSnmpStr + "ProxyEnable", 
	configSnmpStr + "Contact",
	configSnmpStr + "Location",
	configSnmpStr + "SysDescr",
	configSnmpStr + "SysObjectID",
	configSnmpStr + "ReadComm",
	configSnmpStr + "WriteComm",
	configSnmpStr + "TrapComm",
	configSnmpStr + "TrapAuth",
	configSnmpStr + "TrapAddr",
	configSnmpStr + "TrapPort",
	configSnmpStr + "TrapSeverity",
	configSnmpStr + "TrapEnable",
	configSnmpStr + "TrapVersion",
	configSnmpStr + "TrapAddr1",
	configSnmpStr + "TrapPort1",
	configSnmpStr + "TrapSeverity1",
	configSnmpStr + "TrapEnable1",
	configSnmpStr + "TrapVersion1",
	configSnmpStr + "TrapAddr2",
	configSnmpStr + "TrapPort2",
	configSnmpStr + "TrapSeverity2",
	configSnmpStr + "TrapEnable2",
	configSnmpStr + "TrapVersion2",
	configSnmpStr + "TrapAddr3",
	configSnmpStr + "TrapPort3",
	configSnmpStr + "TrapSeverity3",
	configSnmpStr + "TrapEnable3",
	configSnmpStr + "TrapVersion3",
	configSnmpStr + "TrapAddr4",
	configSnmpStr + "TrapPort4",
	configSnmpStr + "TrapSeverity4",
	configSnmpStr + "TrapEnable4",
	configSnmpStr + "TrapVersion4",
	configSnmpStr + "TrapComm1",
	configSnmpStr + "TrapComm2",
	configSnmpStr + "TrapComm3",
	configSnmpStr + "TrapComm4"
    };

    /**
     * Class Constructor. Adds to the attribute list of this SnmpInfo.
     * @param sanbox2 The switch on which the Snmp Info needs to be set.
     */
    public SnmpInfoAttr(Sanbox2 sanbox2)
    {
	super(sanbox2,
		UPDATE_COMPLETE_EVENT, null,
		APPLY_COMPLETE_EVENT, null);

	this.sanbox2 = sanbox2;
	// The order of updateStrings is a contract with saveResponse, which reads the replies by
	// position. That means 10 basic items, then 5 blocks of Addr, Port, Severity, Enable and
	// Version for trap slots 0 to 4, then TrapComm1 to TrapComm4 at reply indexes 35 to 38. Insert
	// or reorder entries only together with saveResponse.
	setUpdateCommands(updateStrings);
    }

    /**
     * This will reuest the update for this attribute.
     * @return True is the update was successful.
     */
    public boolean update()
    {
	// No set flag is put on this request, so handleResponse takes the update branch, saves the
	// reply and fires UPDATE_COMPLETE_EVENT.
	UtilMsgSml sml = new UtilMsgSml(theSwitch, this);

	for (int i = 0; i < updateCommands.length; i++)
	{
	    sml.addSmlCommand(updateCommands[i]);
	}

	return theSwitch.getUtilAgent().sendSml(sml);
    }
    
    /**
     * This will apply the new attribute settings. The admin, apply addresses
     * and activate values are set to true in this case.
     * @param values2Apply The new values to apply.
     * @return True is the apply was successful.
     */
    public boolean apply(SnmpInfo values2Apply)
    {
	// Defaults to activating the settings, taking and releasing admin, and sending the trap
	// addresses.
	return apply(values2Apply, true, true, true);
    }

    /**
     * This will apply the new attribute settings.  The admin and apply
     * addresses values are set to true in this case.
     * @param values2Apply The new values to apply.
     * @param activateSettings if true the settings will be activated.
     * @return True is the apply was successful.
     */
    public boolean apply(SnmpInfo values2Apply, boolean activateSettings)
    {
	return apply(values2Apply, activateSettings, true, true);
    }

    /**
     * This will apply the new attribute settings.  The apply addresses value
     * is set to true in this case.
     * @param values2Apply The new values to apply.
     * @param activateSettings if true the settings will be activated.
     * @param getAdmin if true the admin password will be acquired then 
     *                 released.
     * @return True is the apply was successful.
     */
    public boolean apply(SnmpInfo values2Apply, boolean activateSettings, 
			 boolean getAdmin)
    {
	return apply(values2Apply, activateSettings, getAdmin, true);
    }

    /**
     * This will apply the new attribute settings.
     * @param values2Apply The new values to apply.
     * @param activateSettings if true the settings will be activated.
     * @param getAdmin if true the admin password will be acquired then 
     *                 released.
     * @param applyAddrs can be set to false to skip applying the IP 
     *                   addresses. Set this to false when not applying
     *                   the trap addresses.
     * @return True is the apply was successful.
     */
    public boolean apply(SnmpInfo values2Apply, boolean activateSettings, 
			 boolean getAdmin, boolean applyAddrs)
    {
	// Command order matters. ReqAdmin must come before StartSetup and RelAdmin after SaveSetup and
	// ActSetup, so the whole setup runs inside the admin session.
	UtilMsgSml sml = new UtilMsgSml(sanbox2, this);

	if (getAdmin == true)
	{
	    sml.addSmlCommand("Cmd.Switch.ReqAdmin");
	}

	sml.addSmlCommand("Cmd.Snmp.StartSetup");

        // Build the packet.
	sml.addSmlCommand("Cmd.Snmp.BypassDuplicates");

	// SNMP Enable
	if (values2Apply.isSnmpEnabled())
	{
	    sml.addSmlCommand(configSnmpStr + "SnmpEnable." + "True");
	}
	else
	{
	    sml.addSmlCommand(configSnmpStr + "SnmpEnable." + "False");
	}

	//SNMP Proxy
	if (sanbox2.getFeatureSet().getSNMPProxyFeature())
	{
	    if (values2Apply.getProxyEnabled())
	    {
		sml.addSmlCommand(configSnmpStr + "ProxyEnable." + "True");
	    }
	    else
	    {
		sml.addSmlCommand(configSnmpStr + "ProxyEnable." + "False");
	    }
	}

	// SNMP Contact
	sml.addSmlCommand(configSnmpStr + "Contact." + 
			  values2Apply.getContact());
	// SNMP Location
	sml.addSmlCommand(configSnmpStr + "Location." + 
			  values2Apply.getLocation());
	// SNMP ReadCommunity
	sml.addSmlCommand(configSnmpStr + "ReadComm." + 
			  values2Apply.getReadComm());
	// SNMP WriteCommuinty
	sml.addSmlCommand(configSnmpStr + "WriteComm." + 
			  values2Apply.getWriteComm());
	// SNMP TrapCommunity
	sml.addSmlCommand(configSnmpStr + "TrapComm." + 
			  values2Apply.getTrapComm());
	// SNMP Authentication
	sml.addSmlCommand(configSnmpStr + "TrapAuth." +
			  translateAuth((int)values2Apply.getDoAuthTrap()));

	// SNMP Traps
	for (int i = 0; i < 5; i++)
	{
	    // A null slot is skipped, so that trap destination keeps whatever the switch already
	    // holds.
	    SnmpTrapConfig config = values2Apply.getSnmpTrapConfig(i);

	    if (config != null)
	    {
		// Slot 0 uses the unsuffixed names and slots 1 to 4 append their index. For example, i = 2
		// with port 162 gives "Config.Snmp.TrapPort2.162".
		String indexStr = "";
		if (i > 0)
		{
		    indexStr = new Integer(i).toString();
		}
		
		// Address
		if (applyAddrs)
		{
		    // When applyAddrs is false, the other trap fields are still sent and only the
		    // addresses are left unchanged.
		    sml.addSmlCommand(configSnmpStr+"TrapAddr"+indexStr+"."+
				ipToSML(config.getAddress()));
		}

		// Port
		String portStr= new Integer(config.getPort()).toString();
		sml.addSmlCommand(configSnmpStr+"TrapPort"+indexStr+"."+
				  portStr);

		// Severity
		sml.addSmlCommand(configSnmpStr+"TrapSeverity"+indexStr+"."+
				  config.getSeverity());

		// Enabled
		if (config.isEnabled())
		{
		    sml.addSmlCommand(configSnmpStr+"TrapEnable"+
				      indexStr+"."+"True");
		}
		else 
		{
		    sml.addSmlCommand(configSnmpStr+"TrapEnable"+
				      indexStr+"."+"False");
		}
		// Version
		sml.addSmlCommand(configSnmpStr+"TrapVersion"+indexStr+"."+
				    config.getVersion());
	    }
	}

	// SNMP trap Community strings if Switch supports it
	Sanbox2 testSwitch = theSwitch;
	// Only slots 1 to 4 get their own community here. Slot 0 shares the single TrapComm sent
	// above, which matches how saveResponse fills slot 0.
	if (testSwitch.getFeatureSet().getSNMPCommPerTrapDestFeature())
	{
	    for (int i = 1; i < 5; i++)
	    {
		SnmpTrapConfig trapConfig = values2Apply.getSnmpTrapConfig(i);
		
		if (trapConfig != null)
		{
		    sml.addSmlCommand(configSnmpStr+"TrapComm"+i+"."+
				      trapConfig.getTrapComm());
		}
	    }
	}


	// End of Packet
	sml.addSmlCommand("Cmd.Snmp.SaveSetup");

	if (activateSettings == true)
	{
	    sml.addSmlCommand("Cmd.Snmp.ActSetup");
	}

	if (getAdmin == true)
	{
	    sml.addSmlCommand("Cmd.Switch.RelAdmin");
	}

	// This flag makes handleResponse fire APPLY_COMPLETE_EVENT instead of saving the reply as
	// update data.
	sml.setSetCommand();

	sml.setTimeoutValue(3000);

	// Use the information created above to send the data.
	return sanbox2.getUtilAgent().sendSml(sml);
    }

    /**
     * This will attempt to apply all the atributes stored in the Object passed
     * in as the parameter
     * @param vals2Apply The container that holds all the data to apply.
     * @return True is the apply was successful.
     */
    public boolean applyMulti(Object vals2Apply)
    {
	// Neither admin commands nor ActSetup are added. The settings are only saved, and the caller
	// must hold admin and activate as needed.
	MultiVal container = (MultiVal)vals2Apply;
	return apply(container.newSnmpInfo, 
		     false, // Do not active settings 
		     false, // Do not get admin.
		     container.applyIpAddrs); // Check addresses.
    }

    /**
     * This is where the actual responses from the request are handled. The
     * data of a successful update is saved, then the matching complete event
     * is sent.
     * @param response The response to the request for this attribute.
     */
    public void handleResponse(Object response)
    {
	// A reply fails when some response is not OK, except that error type 4 is accepted if
	// everythingElseOk also holds. The event carries either true or the error type.
	UtilMsgSml sml = (UtilMsgSml)response;

	// Check for errors or problems
	if (!sml.AllResponsesOk()
	    && (sml.getErrorType().getError() != 4
		|| !everythingElseOk(sml)))
	{
	    if (sml.getIsSetCommand())
	    {
		theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, 
							null, 
							sml.getErrorType());
	    }
	    else
	    {
		theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, 
							null, 
							sml.getErrorType());
	    }
	}
	else 
	{
	    if (sml.getIsSetCommand())
	    { 
		theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, 
							null, 
							true);
	    }
	    else
	    {
		// Only update replies are stored. An apply reply does not refresh the cached SnmpInfo.
		saveResponse(response);

		theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, 
							null, 
							true);
	    }
	}
    }

    /**
     * This will return true if everything except the errorType was ok.
     * @param sml The request that is being checked.
     * @return True if everything except the errorType was ok.  False if there
     * was some other problem.
     */
    public boolean everythingElseOk(UtilMsgSml sml)
    {
	// Check Complete
	if (sml.getStatus() == 108)
	{
	    // Status 108 always counts as a failure, even with every response present.
	    return false;
	}
	else if (sml.getNumberOfResponses() == sml.getNumberOfRequests())
	{
	    // Any other status passes only when every request got a response.
	    return true;
	}
	else
	{
	    return false;
	}
    }

    /**
     * This is called at the end of handle responses for an update.
     * The data is saved here.
     * @param response The SML response packet to the SNMP configuration query.
     */
    protected void saveResponse(Object response)
    {
	UtilMsgSml sml = (UtilMsgSml)response;

	// A fresh SnmpInfo is built and replaces the cached one whole, so fields not read here fall
	// back to SnmpInfo defaults.
	SnmpInfo snmpInfo = new SnmpInfo();
	// snmpIndex must advance once per line in updateStrings order. The basic block consumes
	// indexes 0 to 9.
	int snmpIndex = 0;

	// Basic Info
        // ----------
	// SNMP Enable
	snmpInfo.setSnmpEnabled(sml.getResponse(snmpIndex++).
				getResponse().equals("True"));
	// SNMP Proxy
	snmpInfo.setProxyEnabled((sml.getResponse(snmpIndex++).
				  getResponse().equals("True")));
	// Contact
	snmpInfo.setContact(sml.getResponse(snmpIndex++).getResponse());
	// Location
	snmpInfo.setLocation(sml.getResponse(snmpIndex++).getResponse());
	// Description
	snmpInfo.setDescription(sml.getResponse(snmpIndex++).getResponse());
	// SysWObjectID
	snmpInfo.setSysObjectId(sml.getResponse(snmpIndex++).getResponse());
	// Read Community String
	snmpInfo.setReadComm(sml.getResponse(snmpIndex++).getResponse());
	// Write Community String
	snmpInfo.setWriteComm(sml.getResponse(snmpIndex++).getResponse());
	// Trap Community String
	snmpInfo.setTrapComm(sml.getResponse(snmpIndex++).getResponse());
	// Authentication
	snmpInfo.setDoAuthTrap(
				   translateAuth(sml.getResponse(snmpIndex++).
						       getResponse()));
    
	// Traps
        // ------
	int smlIndex = snmpIndex;
	// Each trap slot takes 5 replies. For example, slot 3 starts at index 10 + 3 × 5 = 25.
	for (int i = 0; i < 5; i++)
	{
	    SnmpTrapConfig snmpTrapConfig = new SnmpTrapConfig();
	    // Address
	    snmpTrapConfig.setAddress(smlToIP(sml.
				 getResponse(smlIndex++).getResponse()));
	    // Port
	    snmpTrapConfig.setPort(Integer.parseInt(sml.
				 getResponse(smlIndex++).getResponse()));
	    // Severity
	    snmpTrapConfig.setSeverity(sml.getResponse(smlIndex++).getResponse());
	    // Enabled
	    if (sml.getResponse(smlIndex++).getResponse().equals("True"))
	    {
		snmpTrapConfig.setEnabled(true);
	    }
	    else
	    {
		snmpTrapConfig.setEnabled(false);
	    }
	    // Version
	    String snmpVersion = sml.getResponse(smlIndex++).getResponse();
	    // An empty or blank version leaves the SnmpTrapConfig default in place instead of failing
	    // to parse.
	    if ((snmpVersion != null) && (snmpVersion.trim().length() > 0))
	    {
		snmpTrapConfig.setVersion(Integer.parseInt(snmpVersion));
	    }
	    snmpInfo.setSnmpTrapConfig(i, snmpTrapConfig);
	}
    
	// Trap Community List
	if (theSwitch.getFeatureSet().getSNMPCommPerTrapDestFeature())
	{
	    // Slot 0 has no own community on the switch, so it copies the global trap community.
	    snmpInfo.getSnmpTrapConfig(0).setTrapComm(snmpInfo.getTrapComm());

	    for (int i = 1; i < 5; i++)
	    {
		SnmpTrapConfig snmpTrapConfig = snmpInfo.getSnmpTrapConfig(i);
		// smlIndex is 35 here, right after the 5 trap blocks. A null reply keeps the slot's
		// existing community.
		String trapComm = sml.getResponse(smlIndex++).getResponse();
		if (trapComm != null)
		{
		    snmpTrapConfig.setTrapComm(trapComm);
		}
	    }
	}

	(sanbox2).setSnmpInfo(snmpInfo);
    }

    /**
     * This will translate the authentication values from the switch to the 
     * gui
     * @param authValue The value to be translated. 1 => True; 0 => False.
     * @return The translated value.
     */
    public String translateAuth(int authValue)
    {
	// 1 maps to "True", and every other value, including 0, maps to "False".
	if (authValue == 1)
	{
	    return "True";
	}
	else if (authValue == 0)
	{
	    return "False";
	}
	else //  never get to this point, but just to be safe ...
	{
	    return "False";
	}
    }

    /**
     * This will translate the authentication values from the gui to the switch
     * @param authVal The value to be translated. "True" => 1; "False" => 0
     * @return The translated value.
     */
    public int translateAuth(String authVal)
    {
	// authVal must not be null. Anything other than "True" maps to 0.
	if (authVal.equals("True"))
	{
	    return 1;
	}
	else if (authVal.equals("False"))
	{
	    return 0;
	}
	else // should never get to this point, but just to be safe ...
	{
	    return 0;
	}
    }

    /**
     * This will return a type value for this SnmpInfoAttribute.
     * @return type value for this SnmpInfoAttribute.
     */
    public String toString()
    {
	return "SnmpInfoAttr: switch=" + theSwitch.getChassisName();
    }

    /**
     * Small class that holds the information for a snmp info apply.
     */
    public static class MultiVal
    {
	public SnmpInfo newSnmpInfo;
	public boolean applyIpAddrs;

	/**
	 * Class constructor
	 * @param newSnmpInfo values to apply
	 * @param applyIpAddrs should the IPs be applied
	 */
	public MultiVal(SnmpInfo newSnmpInfo, boolean applyIpAddrs)
	{
	    this.newSnmpInfo = newSnmpInfo;
	    this.applyIpAddrs = applyIpAddrs;
	}
    }
}
