/*
 * Reads and writes a switch's IPv4, IPv6, Thunder front-port and DNS settings through SML messages
 * sent by the switch's utility agent. update() queues read requests for each group the feature set
 * supports. apply() wraps set requests for the supplied groups between admin and setup commands.
 * When the reply arrives, handleResponse() fires the matching completion event. For reads,
 * saveResponse() walks the responses in the same order update() queued them and stores an IPInfo
 * and a DNSInfo on the switch. Responses are matched by position, so the key arrays must keep
 * their order and update() and saveResponse() must stay in step.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.DNSInfo;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Vector;

public class IpInfoAttr extends SwitchAttribute{

    /**
     * Completion event ids, fired with null data and either true or the message's error type as
     * the result.
     */
    public static final int UPDATE_COMPLETE_EVENT = 201;
    public static final int APPLY_COMPLETE_EVENT = 202;

    private static final String configSystem     = "Config.System.";

    /**
     * Read keys for the IPv4 group on switches other than Thunder; apply() and saveResponse()
     * address them by index 0 to 4, so the entries must not be reordered.
     */
    private String[] updateStrings =
    {
        configSystem + "IPAddress",
        configSystem + "IPMask",
        configSystem + "GatewayAddr",
        configSystem + "Discovery",
        configSystem + "IPv4Enable"
    };

    // Thunder IP Configuration is only applied to the Eth.0 port.
    private String[] updateStringsThunder =
    {
        configSystem + "Eth.0.IPAddress",
        configSystem + "Eth.0.IPMask",
        configSystem + "Eth.0.GatewayAddr",
        configSystem + "Eth.0.Discovery",
        configSystem + "IPv4Enable"
    };

    /**
     * Queued on every Thunder read even when IPv4 is not supported, so each Thunder reply carries
     * exactly one front-port response.
     */
    private String updateStringThunderEthPort = configSystem + "Eth.0.UseFrontPort";

    /**
     * Five config keys plus one Oper key that is only read; apply() sets indexes 0 to 4, while
     * saveResponse() reads all six and treats the last as a list of addresses.
     */
    private String[] updateStringsIPv6 =
    {
            configSystem + "Eth.0.IPv6IPAddress",
            configSystem + "Eth.0.IPv6IPMaskLength",
            configSystem + "Eth.0.IPv6GatewayAddr",
            configSystem + "Eth.0.IPv6Discovery",
            configSystem + "IPv6Enable",
            "Oper.System.Eth.0.IPv6AddressList"
    };

    /**
     * Twelve config keys plus one Oper key; apply() writes indexes 0 to 11, and saveResponse()
     * reads all thirteen, the last as the assigned hostname.
     */
    private String[] updateStringsDNS =
    {
            configSystem + "DNSServerDiscovery",
            configSystem + "DNSServer.0.IPAddress",
            configSystem + "DNSServer.1.IPAddress",
            configSystem + "DNSServer.2.IPAddress",
            configSystem + "DNSSearchListDiscovery",
            configSystem + "DNSSearchList.0.DomainName",
            configSystem + "DNSSearchList.1.DomainName",
            configSystem + "DNSSearchList.2.DomainName",
            configSystem + "DNSSearchList.3.DomainName",
            configSystem + "DNSSearchList.4.DomainName",
            configSystem + "DNSClientEnable",
            configSystem + "DNSLocalHostname",
            "Oper.System.Eth.0.AssignedHostname"
    };

    public IpInfoAttr(Sanbox2 sb)
    {
        super( sb, UPDATE_COMPLETE_EVENT, null,
               APPLY_COMPLETE_EVENT, null  );
    }

    @Override
    public boolean update()
    {

        // A fresh message per call; groups are appended in the order IPv4, front port, IPv6, DNS,
        // and saveResponse() consumes responses in that same order.
        UtilMsgSml sml = new UtilMsgSml(theSwitch,this);
        FeatureSet featureSet = theSwitch.getFeatureSet();

        /*
         * IPv4 update requests, if supported
         */
        if (featureSet.getIpv4Feature()){
        	// Thunder uses the Eth.0 keys, so saveResponse() must check the same array to
        	// recognise the IPv4 group.
        	if ( theSwitch instanceof Thunder ){
        		for ( int i=0; i<updateStringsThunder.length; i++)
        			sml.addSmlCommand(updateStringsThunder[i]);
        	} else {
        		for ( int i=0; i<updateStrings.length; i++)
        			sml.addSmlCommand(updateStrings[i]);
        	}
        }

    	/*
    	 * For Thunder systems, only config for the Eth.0 port is supported.
    	 */
        if ( theSwitch instanceof Thunder ) {
        	// For example, a Thunder with only IPv6 support queues the front port at position 0
        	// and the IPv6 keys at positions 1 to 6.
        	sml.addSmlCommand(updateStringThunderEthPort);
        }

        /*
         * IPv6 update requests, if supported
         */
        if (featureSet.getIpv6Feature()){
            for ( int i=0; i<updateStringsIPv6.length; i++)
                sml.addSmlCommand(updateStringsIPv6[i]);
        }

        /*
         * DNS update requests, if supported
         */
        if (featureSet.getDnsFeature()){
            for ( int i=0; i<updateStringsDNS.length; i++)
                sml.addSmlCommand(updateStringsDNS[i]);
        }
        /*
         * Report back either a success with no update or send off an SML command to perform the update.
         * Note that if nothing was requested, an update event is immediately fired with data null
         * and "true" as result.
         */
        if( sml.getNumberOfRequests() == 0 ) {
            // The event reports success, but the method returns false without sending anything, so
            // a false return alone does not mean failure.
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true );
            return false;
        } else {
            // Otherwise the result is whatever sendSml reports, and the outcome arrives later
            // through handleResponse().
            return theSwitch.getUtilAgent().sendSml(sml);
        }
    }

    /*
     * sets the IPv4, IPv6, front port and DNS configuration
     */
    public boolean apply(IPInfo ipv4Info,
    	                 IPInfo ipv6Info,
                         IPInfo frontPortInfo,
                         DNSInfo dnsInfo,
                         boolean activate)
    {
        UtilMsgSml sml = new UtilMsgSml(theSwitch,this);
        FeatureSet featureSet = theSwitch.getFeatureSet();

        // Every apply message starts with these two requests, so one with nothing to set holds
        // exactly two, and validateIPv4Responses() shifts its positions by 2 for set commands.
        sml.addSmlCommand( "Cmd.Switch.ReqAdmin");
        sml.addSmlCommand( "Cmd.System.StartSetup" );

        /*
         * Add the commands to set the values.
         */
        if (featureSet.getIpv4Feature() && ipv4Info != null) {
        	if ( theSwitch instanceof Thunder ){
        		// Each value is appended after a dot to the same key update() reads, for example
        		// Config.System.Eth.0.IPAddress, a dot, then the converted address.
        		sml.addSmlCommand(updateStringsThunder[0] + "." + ipToSML( ipv4Info.getIpV4Address() ));
        		sml.addSmlCommand(updateStringsThunder[1] + "." + maskToSML( ipv4Info.getNetMask() ) );
        		sml.addSmlCommand(updateStringsThunder[2] + "." + ipToSML( ipv4Info.getGateway() ));
        		// Boot process codes are 0 Static, 1 Bootp, 2 Rarp and 3 Dhcp; any other code is
        		// sent as Static.
        		sml.addSmlCommand(updateStringsThunder[3] + "." + translateNetworkDiscovery(ipv4Info.getIpBootProcess()));

                // IPv4Enable is only sent when the switch's IPInfo allows disabling;
                // validateIPv4Responses() clears that flag after a read in which IPv4Enable was
                // refused with error 4. An enabled value of 1 sends True, and any other value
                // sends False.
                IPInfo ipInfo = theSwitch.getIpInfo();
                if ( ipInfo!=null && ipInfo.getIpv4DisableAllowed() )
                    sml.addSmlCommand(updateStringsThunder[4]+"."+
                                      (ipv4Info.getIpv4Enabled()==1 ? "True":"False"));
        	} else {
        		sml.addSmlCommand(updateStrings[0] + "." + ipToSML( ipv4Info.getIpV4Address() ));
        		sml.addSmlCommand(updateStrings[1] + "." + maskToSML( ipv4Info.getNetMask() ) );
        		sml.addSmlCommand(updateStrings[2] + "." + ipToSML( ipv4Info.getGateway() ));
        		sml.addSmlCommand(updateStrings[3] + "." + translateNetworkDiscovery(ipv4Info.getIpBootProcess()));

                IPInfo ipInfo = theSwitch.getIpInfo();
                if ( ipInfo!=null && ipInfo.getIpv4DisableAllowed() )
                    sml.addSmlCommand(updateStrings[4]+"."+
                                      (ipv4Info.getIpv4Enabled()==1 ? "True":"False"));
        	}

        }

    	/*
    	 * For Thunder systems, only config for the Eth.0 port is supported.
    	 */
        if ( theSwitch instanceof Thunder && frontPortInfo != null ) {
        	// A value of 1 sends True; any other value, including the 2 that saveResponse() stores
        	// for False, sends False.
        	sml.addSmlCommand(updateStringThunderEthPort + "." + (frontPortInfo.getUseFrontPort()==1 ? "True" : "False"));
        }

        if (featureSet.getIpv6Feature() && ipv6Info != null) {
            sml.addSmlCommand(updateStringsIPv6[0] + "." + ipToSML( ipv6Info.getIpv6Address() ));
            // The mask length is appended as a plain number with no conversion.
            sml.addSmlCommand(updateStringsIPv6[1] + "." + ipv6Info.getIpv6MaskLength());
            sml.addSmlCommand(updateStringsIPv6[2] + "." + ipToSML( ipv6Info.getIpv6Gateway() ));
            // IPv6 discovery codes are 0 Static, 2 Dhcpv6 and 3 Ndp; any other code becomes
            // Static.
            sml.addSmlCommand(updateStringsIPv6[3] + "." + translateIPv6Discovery(ipv6Info.getIpv6Discovery()));
            sml.addSmlCommand(updateStringsIPv6[4] + "." +
                    (ipv6Info.getIpv6Enabled()==1?"True":"False"));
        }

        if (featureSet.getDnsFeature() && dnsInfo != null) {
            // DNS discovery codes are 0 Static, 1 Dhcp and 2 Dhcpv6; any other code becomes
            // Static. Index 12, the Oper hostname, is read-only and never set.
            sml.addSmlCommand(updateStringsDNS[0] + "." + translateDNSDiscovery(dnsInfo.getServerDiscovery()));
            sml.addSmlCommand(updateStringsDNS[1] + "." + ipToSML( dnsInfo.getServerAddress1() ));
            sml.addSmlCommand(updateStringsDNS[2] + "." + ipToSML( dnsInfo.getServerAddress2() ));
            sml.addSmlCommand(updateStringsDNS[3] + "." + ipToSML( dnsInfo.getServerAddress3() ));
            sml.addSmlCommand(updateStringsDNS[4] + "." + translateDNSDiscovery(dnsInfo.getSearchListDiscovery()));
            // Search-list domain names and, below, the local hostname pass through ipToSML just as
            // the server addresses do.
            sml.addSmlCommand(updateStringsDNS[5] + "." + ipToSML( dnsInfo.getSearchListDomain1() ));
            sml.addSmlCommand(updateStringsDNS[6] + "." + ipToSML( dnsInfo.getSearchListDomain2() ));
            sml.addSmlCommand(updateStringsDNS[7] + "." + ipToSML( dnsInfo.getSearchListDomain3() ));
            sml.addSmlCommand(updateStringsDNS[8] + "." + ipToSML( dnsInfo.getSearchListDomain4() ));
            sml.addSmlCommand(updateStringsDNS[9] + "." + ipToSML( dnsInfo.getSearchListDomain5() ));
            sml.addSmlCommand(updateStringsDNS[10] +"."+
                    (dnsInfo.getDnsEnabled()==1?"True":"False"));
            sml.addSmlCommand(updateStringsDNS[11] + "." + ipToSML(dnsInfo.getConfigLocalHostname()));
        }

        // only the admin and setup commands were added, nothing to apply
        if( sml.getNumberOfRequests() == 2 ) {
            // Mirrors the empty case in update(): the apply event reports success and false is
            // returned without sending.
            theSwitch.eventHandler.fireChassisEvent(APPLY_COMPLETE_EVENT, null, true );
            return false;
        }

        // Save, the optional activate and the admin release are queued only after all the values,
        // so they follow every set; activate alone decides whether ActSetup is included.
        sml.addSmlCommand( "Cmd.System.SaveSetup" );
        if( activate )
            sml.addSmlCommand( "Cmd.System.ActSetup" );
        sml.addSmlCommand( "Cmd.Switch.RelAdmin");

        // mark this a set request and let it send across the wire
        sml.setSetCommand();
        // Set requests get an explicit timeout of 3000, while reads from update() keep the
        // message's default.
        sml.setTimeoutValue( 3000 );

        return theSwitch.getUtilAgent().sendSml(sml);
    }

    @Override
    public void handleResponse( Object data )
    {
        // Apply and update replies share this handler, and getIsSetCommand() tells them apart.
        UtilMsgSml sml = (UtilMsgSml)data;
        // Determine if everything was fine
        if( sml.AllResponsesOk() ) {
            if( sml.getIsSetCommand() ) {
                theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, true );
            } else {
                // Save the response and report back to the user
                saveResponse( data );
                theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true );
            }
        } else { // not all responses ok, but may still be acceptable
        	// A reply with failures still counts as a success when validateIPv4Responses() accepts
        	// it; otherwise the event carries the message's error type instead of true.
        	if ( sml.getIsSetCommand() )	{ // if apply
        		if( validateIPv4Responses( data, false ) )
        			theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, true );
        		else
        			theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, sml.getErrorType() );
        	} else {	// if update
        		// check if responses ok
		        if( validateIPv4Responses( data, true ) )
		            theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
		        else
		            theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, sml.getErrorType());
        	}
        }
    }

    @Override
    protected void saveResponse( Object data )
    {
        UtilMsgSml sml = (UtilMsgSml)data;
        // The switch receives this new IPInfo at the end even if no group was read.
        IPInfo info = new IPInfo();
        theSwitch.getFeatureSet();
        // cur walks the responses in request order; a group is read only when the request at cur
        // has that group's first key, so groups the feature set left out are skipped.
        int cur = 0;

        // The check uses whichever IPv4 key array update() used for this kind of switch.
        if (   (theSwitch instanceof Thunder && wasInfoRequested( updateStringsThunder[0], sml, cur ))
            || (!(theSwitch instanceof Thunder) && wasInfoRequested( updateStrings[0], sml, cur )) ) {
            info.setIpV4Address( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            info.setNetMask( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            info.setGateway( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            info.setIpBootProcess( translateNetworkDiscovery( sml.getResponse( cur++ ).getResponse() ) );
            // Enabled flags are stored as 1 for True and 2 for any other reply.
            info.setIpv4Enabled(sml.getResponse(cur++).getResponse().equals("True")?1:2);
        }

        // No key check is needed because update() always queues the front-port key on Thunder,
        // right after the IPv4 group when that group is present.
        if( theSwitch instanceof Thunder ) {
            info.setUseFrontPort(sml.getResponse( cur++ ).getResponse().equals("True")?1:2); }

        if (wasInfoRequested(updateStringsIPv6[0], sml, cur )) {
            info.setIpv6Address( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            // Integer.parseInt throws NumberFormatException if the mask-length reply is not a
            // plain integer.
            info.setIpv6MaskLength(Integer.parseInt(sml.getResponse(cur++).getResponse()));
            info.setIpv6Gateway( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            info.setIpv6Discovery( translateIPv6Discovery( sml.getResponse( cur++ ).getResponse() ) );
            info.setIpv6Enabled(sml.getResponse(cur++).getResponse().equals("True")?1:2);
            // The sixth IPv6 response is the Oper address list; it is split into elements and each
            // element is converted before being stored.
            Vector v = getResponseElementList( sml.getResponse( cur++ ).getResponse() );
            Vector ipV6Addrs = new Vector();
            for( int i = 0; i < v.size(); i++ )
                ipV6Addrs.addElement( smlToIP( (String)v.elementAt( i ) ) );
            info.setAssignedIpv6Addrs( ipV6Addrs );
        }

        // All thirteen DNS responses are consumed, and a new DNSInfo replaces the switch's one
        // only when the DNS group was read.
        if (wasInfoRequested(updateStringsDNS[0], sml, cur )) {
            DNSInfo dnsInfo = new DNSInfo();
            dnsInfo.setServerDiscovery( translateDNSDiscovery( sml.getResponse( cur++ ).getResponse() ) );
            dnsInfo.setServerAddress1( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            dnsInfo.setServerAddress2( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            dnsInfo.setServerAddress3( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            dnsInfo.setSearchListDiscovery( translateDNSDiscovery( sml.getResponse( cur++ ).getResponse() ) );
            dnsInfo.setSearchListDomain1( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            dnsInfo.setSearchListDomain2( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            dnsInfo.setSearchListDomain3( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            dnsInfo.setSearchListDomain4( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            dnsInfo.setSearchListDomain5( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            dnsInfo.setDnsEnabled(sml.getResponse(cur++).getResponse().equals("True")?1:2);
            dnsInfo.setConfigLocalHostname( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
            dnsInfo.setAssignedHostname( smlToIP(sml.getResponse(cur++).getResponse() ) );
            theSwitch.setDnsInfo(dnsInfo);
        }
        // This is set even when no group was read, leaving the switch with a fresh IPInfo that
        // holds only default values.
        theSwitch.setIpInfo( info );
    }

    /**
     * Returns true only when the request at position cur has exactly the key s; any exception
     * while reading it, such as cur past the last request, gives false instead of ending the
     * parse.
     */
    protected boolean wasInfoRequested( String s, UtilMsgSml sml, int cur )
    {
        try {
            if( !sml.getRequest(cur).getReqStr().equals(s) )
                return false;
        } catch (Exception e) {
            // cannot access
            return false;
        }
        return true;
    }

    /**
     * Responses are checked by fixed position 0 to 4, or 2 to 6 in an apply where the admin and
     * setup commands come first. These are the four IPv4 settings followed by IPv4Enable. Too few
     * responses to reach the last position is always rejected.
     */
    protected boolean validateIPv4Responses( Object data, boolean store )
    {
        UtilMsgSml sml = (UtilMsgSml)data;
        // For example, an apply reply with 6 responses is rejected, because base 2 plus 5 needs at
        // least 7.
        int base = sml.getIsSetCommand() ? 2 : 0;
        if( sml.getNumberOfResponses() < base + 5 )
            return false;

        IPInfo info = new IPInfo();
        FeatureSet featureSet = theSwitch.getFeatureSet();
        int cur = 0;
        boolean ok = false;

        // acceptable if only the ipv4 disable failed and at least one of the
        // other ipv4 items succeeded
        if (featureSet.getIpv4Feature() && sml.getResponse(base + 4).getErrorCode()==4
                && (  sml.getResponse(base).getErrorCode() == 0 ||
                      sml.getResponse(base + 1).getErrorCode() == 0 ||
                      sml.getResponse(base + 2).getErrorCode() == 0 ||
                      sml.getResponse(base + 3).getErrorCode() == 0 )
              ){
            ok = true;
            // Values are read from position 0 rather than from base; handleResponse() passes store
            // as true only for update replies, where base is 0.
            if( store ) {
                // apply() checks this flag on the switch's IPInfo before it sends IPv4Enable.
                info.setIpv4DisableAllowed(false);
                info.setIpV4Address( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
                info.setNetMask( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
                info.setGateway( smlToIP( sml.getResponse( cur++ ).getResponse() ) );
                info.setIpBootProcess( translateNetworkDiscovery( sml.getResponse( cur++ ).getResponse() ) );
                // The stored IPInfo is new, so it replaces any IPv6 or front-port values the
                // switch held before.
                theSwitch.setIpInfo( info );
            }
        }

        return ok;
    }


    /**
     * Unknown names give -1, and a null str throws NullPointerException; for example, Dhcp gives 3
     * and the int version turns 3 back into Dhcp.
     */
    private int translateNetworkDiscovery( String str )
    {
        if (str.equals( "Static" ))
            return 0;
        else if (str.equals( "Bootp" ))
            return 1;
        else if (str.equals( "Dhcp" ))
            return 3;
        else if (str.equals( "Rarp" ))
            return 2;
        else
        	 return -1;
    }

    /**
     * Unknown codes, including the -1 from an unknown name, map to Static, so a read followed by
     * an apply turns an unrecognised mode into Static.
     */
    private String translateNetworkDiscovery( int i )
    {
        if (i == 0)
            return "Static";
        else if (i == 1)
            return "Bootp";
        else if (i == 3)
            return "Dhcp";
        else if (i == 2)
            return "Rarp";
        else
            return "Static";
    }

    /**
     * Names other than the three listed give -1.
     */
    private int translateIPv6Discovery( String str )
    {
        if (str.equals( "Static" ))
            return 0;
        else if (str.equals( "Ndp" ))
            return 3;
        else if (str.equals( "Dhcpv6" ))
            return 2;
        else
        	 return -1;
    }

    /**
     * Codes 1 and -1 both fall through to Static.
     */
    private String translateIPv6Discovery( int i )
    {
        if (i == 0)
            return "Static";
        else if (i == 3)
            return "Ndp";
        else if (i == 2)
            return "Dhcpv6";
        else
            return "Static";
    }

    /**
     * The name-to-code mapping here differs from the IPv4 one: Dhcp is 1 here but 3 in
     * translateNetworkDiscovery.
     */
    private int translateDNSDiscovery( String str )
    {
        if (str.equals( "Static" ))
            return 0;
        else if (str.equals( "Dhcp" ))
            return 1;
        else if (str.equals( "Dhcpv6" ))
            return 2;
        else
        	 return -1;
    }

    /**
     * Any code outside 0 to 2 is sent as Static.
     */
    private String translateDNSDiscovery( int i )
    {
        if (i == 0)
            return "Static";
        else if (i == 1)
            return "Dhcp";
        else if (i == 2)
            return "Dhcpv6";
        else
            return "Static";
    }
}
