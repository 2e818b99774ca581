/*
 * Reads and writes a switch's NTP client settings using SML messages. update asks for the client
 * enable flag and the server address, plus the discovery mode when the switch reports
 * supportsIpv6OrDns, and saveResponse stores the replies on the switch. Every apply overload
 * funnels into the six-argument form, which wraps the changes in a setup session; applyMulti takes
 * the same path from a MultiVal bundle. translateDiscovery converts the discovery mode between its
 * number and its SML string in both directions.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class NTPAttr extends SwitchAttribute
{
	public static final int UPDATE_COMPLETE_EVENT = 413;	
	public static final int APPLY_COMPLETE_EVENT = 414;

	public NTPAttr(Sanbox2 sw)
	{
		super(sw, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null);
	}
	
	public boolean update()
	{
		UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
		sml.addSmlCommand("Config.System.NTPClientEnable");
		sml.addSmlCommand("Config.System.NTPServerIP");
		if (theSwitch.supportsIpv6OrDns()) {
			// The reply therefore carries two or three responses in this order; saveResponse
			// depends on that order.
			sml.addSmlCommand("Config.System.NTPServerDiscovery");
		}
		return theSwitch.getUtilAgent().sendSml(sml);
	}
	
	public boolean apply(String[] args)
	{
		throw new UnsupportedOperationException();
	}
	
	public boolean apply(boolean _4ipv4, int discovery, String ntpAddr) {
		// Fills activate, adminRights and _4ntpAddr with true. This overload takes discovery
		// before ntpAddr, while the others take it after.
		return apply(_4ipv4, ntpAddr, discovery,
                     true /* activate */, true /* adminRights */, true /* _4ntpAddr */);
	}
	public boolean apply( boolean                 _4ipv4          ,
                          String                  ntpAddr         ,
                          int                     discovery       ,
                          boolean                 activate
                        )
 {
	return apply(_4ipv4, ntpAddr, discovery,
				 activate , true /* adminRights */, true /* _4ntpAddr */);
 }

  public boolean apply( boolean                 _4ipv4          ,
                        String                  ntpAddr         ,
                        int                     discovery       ,
                        boolean                 activate        ,
                        boolean                 adminRights 
                      )
 {
	return apply(_4ipv4, ntpAddr, discovery,
                 activate , adminRights, true /* _4ntpAddr */);
 }

    public boolean apply( boolean                 _4ipv4          ,
                          String                  ntpAddr         ,
                          int                     discovery       ,
                          boolean                 activate        ,
                          boolean                 adminRights     ,
                          boolean                 _4ntpAddr 
		                )
	{
		UtilMsgSml sml = new UtilMsgSml(theSwitch, this);

		// Admin request and release are controlled by the same flag, so they are always added as a
		// pair around StartSetup, the setting commands, SaveSetup and the optional ActSetup.
		if (adminRights) {
			sml.addSmlCommand("Cmd.Switch.ReqAdmin");
		}
		sml.addSmlCommand("Cmd.System.StartSetup");
		// The first boolean alone decides the NTPClientEnable value, True or False.
		sml.addSmlCommand("Config.System.NTPClientEnable." + 
			(_4ipv4 ? "True" : "False"));
		// When _4ntpAddr is false, neither the server address nor the discovery mode is sent, so
		// the discovery argument is ignored.
		if (_4ntpAddr) {
			sml.addSmlCommand("Config.System.NTPServerIP." + 
				ipToSML(ntpAddr));
					
			if (theSwitch.supportsIpv6OrDns()) {
				sml.addSmlCommand("Config.System.NTPServerDiscovery." +
					translateDiscovery(discovery));
			}
		}
		sml.addSmlCommand("Cmd.System.SaveSetup");

		if (activate) {
			sml.addSmlCommand("Cmd.System.ActSetup");
		}

		if (adminRights) {
			sml.addSmlCommand("Cmd.Switch.RelAdmin");
		}
	    sml.setSetCommand();
	    
		return theSwitch.getUtilAgent().sendSml(sml);
	}

	public boolean applyMulti(Object arg)
	{
		MultiVal multiVal = (MultiVal) arg;
		// Passes activate and adminRights as false, so the settings are saved but no ActSetup is
		// sent and no admin request or release is added.
		return apply(multiVal.enable, multiVal.addr, multiVal.discovery, false, false, multiVal.applyIpAddr);
	}
	
	public void saveResponse(Object data)
	{
		UtilMsgSml sml = (UtilMsgSml) data;

    	// Records 1 for an exact "True" and 2 for any other reply.
    	if (sml.getResponse(0).getResponse().equals("True")) {
    		theSwitch.setNTPClientEnabled(1);
    	} else {
    		theSwitch.setNTPClientEnabled(2);	
    	}

		theSwitch.setNTPServerAddr(smlToIP(sml.getResponse(1).getResponse()));
		// Both checks are needed because the discovery query is only sent when the switch supports
		// it, so the third response may be absent.
		if (theSwitch.supportsIpv6OrDns() && (sml.getNumberOfResponses() >= 3)) {
			theSwitch.setNTPDiscovery(
				translateDiscovery(sml.getResponse(2).getResponse())
			);
		}

	}

	public String translateDiscovery(int discovery)
	{
		// 0 maps to Static, 1 to Dhcp and 2 to Dhcpv6; any other number gives "Unknown".
		switch (discovery) { 
			case 0:
				return "Static";

			case 1:
				return "Dhcp";

			case 2:
				return "Dhcpv6";

			default:
				return "Unknown";
		}
	}

	public int translateDiscovery(String discovery)
	{
		// Inverse of the int form: unrecognised text gives -1, and a null argument throws.
		if (discovery.equals("Static")) {
			return 0;
		} else if (discovery.equals("Dhcp")) {
			return 1;
		} else if (discovery.equals("Dhcpv6")) {
			return 2;
		} 

		return -1;
	}

	/**
	 * Bundles the enable flag, address, discovery mode and address-apply flag into one argument
	 * for applyMulti.
	 */
	public static class MultiVal
	{
		public boolean enable;
		public String addr;
		public int discovery;
		public boolean applyIpAddr;
		
		public MultiVal(boolean enable, String addr, int discovery, boolean applyIpAddr)
		{
			this.enable=enable;
			this.addr=addr;
			this.discovery=discovery;
			this.applyIpAddr = applyIpAddr;
		}
	}
}
