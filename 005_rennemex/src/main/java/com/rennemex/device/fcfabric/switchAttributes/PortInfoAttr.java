/*
 * Reads and writes the user-port settings of a Sanbox2 switch through SML messages and turns the
 * replies into FCPort and PortStates data. update() expands one template per setting for every
 * viewable port into a single get message, and separately asks for the switch's licensed port
 * counts. The apply methods each build one set message under their own group key. handleResponse
 * routes every reply by that key: the batched read goes to saveResponse, which walks the responses
 * in fixed-size per-port blocks and fires UPDATE_COMPLETE_EVENT, and the other replies fire their
 * own chassis events. Paired translate helpers convert between the switch's words and the numeric
 * codes stored on ports, in both directions.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.BOFMProperties;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;

/**
 * Handles all per-port reads and writes for one Sanbox2. Every outgoing message carries a group
 * key, so the reply can be sent back to the right handling branch in handleResponse.
 */
public class PortInfoAttr extends SwitchAttribute
{
    // update group keys
    static final int SML_PORT_MODE = 1;
    /**
     * Group keys tag each outgoing message, and handleResponse switches on them. Each value must
     * stay distinct, and any key not listed there falls through to the base class handler.
     */
    static final int SML_PORT_STATE = 2;
    static final int SML_SET_PORT_CONFIG = 3;
    static final int SML_TEMP_PORT_MODE = 4;
    static final int SML_TEMP_PORT_STATE = 5;
    /**
     * Used only for the batched per-port read built by update(); handleResponse passes its reply
     * to saveResponse.
     */
    static final int SML_GET_ALL_PORT_STATES = 6;
    static final int SML_MOVE_PORT_LICENSE = 7;
    /**
     * Reply sets the licensed front and back port counts on the switch and fires no event.
     */
    static final int SML_GET_NUMBER_OF_PORT_LICENSES = 8;
    /**
     * Key for applyBOFMSettings; its reply is printed to standard output before event 538 is
     * fired.
     */
    static final int SML_BOFM_EXTENSIONS = 9;
    
    // event sent when ALL port state info has been updated (from sml response)
    public static final int UPDATE_COMPLETE_EVENT = 269;

    /**
     * command strings issued for each port by update(); 'xxx' is replaced by the port number
     */
    private static final String[] updateStrings = new String[] {
        "Config.UserPort.0.xxx.AdminState",                             // 0 -PortStates.setConfigAdminState(translatePortState(adminState))
        "Oper.UserPort.0.xxx.AdminState",                               // 1 -PortStates.setOperAdminState(translatePortState(adminState))
        "Oper.UserPort.0.xxx.OperState",                                // 2 -PortStates.setOperationalState(PortState)
        "Oper.UserPort.0.xxx.RunningType",                              // 3 -setPortType(translatePortType(portType))
        "Oper.UserPort.0.xxx.LoginStatus",                              // 4 -setLoggedIn(translatePortLogin)
        "Oper.UserPort.0.xxx.GBICType",                                 // 5 -TranslateGBICtype
        "Config.UserPort.0.xxx.Type",                                   // 6
        "Oper.UserPort.0.xxx.PortID",                                   // 7 - fc address of the port
        "Oper.UserPort.0.xxx.EpConnState",                              // 8
        "Oper.UserPort.0.xxx.EpIsoReason",                              // 9
        "Config.UserPort.0.xxx.MFSEnable",                              // 10
        "Oper.UserPort.0.xxx.DiagStatus",                               // 11
        "Oper.UserPort.0.xxx.SFPVendor",                                // 12
        "Oper.UserPort.0.xxx.SFPVendorID",                              // 13
        "Oper.UserPort.0.xxx.SFPPartNumber",                            // 14
        "Oper.UserPort.0.xxx.SFPRev",                                   // 15
        "Oper.UserPort.0.xxx.WWN",                                      // 16
        "Oper.UserPort.0.xxx.FaultLed",                                 // 17
        "Oper.UserPort.0.xxx.Licensed",                                 // 18 -setLicensed
        "Oper.UserPort.0.xxx.DiagFaultCode",                            // 19
        "Oper.UserPort.0.xxx.TestStatus",                               // 20
        "Oper.UserPort.0.xxx.TestFaultCode",                            // 21
        "Oper.UserPort.0.xxx.IsDownstreamISL",                          // 22
        "Oper.UserPort.0.xxx.IsUpstreamISL",                            // 23
        "Oper.UserPort.0.xxx.IsoReason",                                // 24
        "Config.UserPort.0.xxx.OfflineRSCN",                            // 25
        "Config.UserPort.0.xxx.ARB_FF",                                 // 26
        "Config.UserPort.0.xxx.FANEnable",                              // 27
        "Config.UserPort.0.xxx.LCFEnable",                              // 28
        "Config.UserPort.0.xxx.VIEnable",                               // 29
        "Config.UserPort.0.xxx.MSEnable",                               // 30
        "Config.UserPort.0.xxx.NoClose",                                // 31
        "Config.UserPort.0.xxx.PDiscEnable",                            // 32
        "Config.UserPort.0.xxx.BBCredit",                               // 33
        "Config.UserPort.0.xxx.ScanEnable",                             // 34
        "Oper.UserPort.0.xxx.EpRemoteSwitch",                           // 35
    };

    /**
     * switch whose ports are handled
     */
    private Sanbox2 sanbox2;
    
    /**
     * Registers this attribute for UPDATE_COMPLETE_EVENT
     */
    public PortInfoAttr( Sanbox2 sanbox )
    {
        // Registers UPDATE_COMPLETE_EVENT with the base attribute. The Sanbox2 reference is kept
        // so that switch-specific calls such as getOperMaxPorts and getFirstViewablePort are
        // available.
        super( sanbox, UPDATE_COMPLETE_EVENT );
        sanbox2 = sanbox;
    }

    @Override
    public boolean update()
    {
        // prepare small gets:
        int numPorts = sanbox2.getOperMaxPorts();
        // Capacity is only a sizing hint: the maximum port count times the 36 templates. The loop
        // visits only viewable ports, so fewer strings may be added, and trimToSize shrinks the
        // list afterwards.
        ArrayList getStrings = new ArrayList( numPorts * updateStrings.length );

        // itterate through ports
        FCPort port = sanbox2.getFirstViewablePort();
        // Strings are grouped per port, with the templates in array order. saveResponse depends on
        // this layout: response i+k belongs to template k of one port. For viewable ports 0 and 1
        // this gives 72 strings, and entry 36 is Config.UserPort.0.1.AdminState.
        while( port != null )
        {
            int portNumber = port.getPortNumber();

            // itterate through update strings
            for( int i = 0; i < updateStrings.length; i++ )
            {
                // Each template has exactly one xxx, which is replaced by the port's number, not
                // by its position in the iteration.
                getStrings.add( insertPortNumber( updateStrings[i], portNumber ) );
            }

            // The loop ends when the switch returns null for the next viewable port.
            port = sanbox2.getNextViewablePort( port );
        }

        getStrings.trimToSize();
        // The expanded strings are also stored as the base attribute's update commands before the
        // message is built from the same list.
        setUpdateCommands( StringUtilities.arrayListToStringArray( getStrings ) );

        // send small
        UtilMsgSml msg = new UtilMsgSml( theSwitch, this );
        // This key makes handleResponse send the reply to saveResponse rather than to one of the
        // single-event branches.
        msg.setGroupKey( SML_GET_ALL_PORT_STATES );
        int strings = getStrings.size();
        for( int i = 0; i < strings; i++ )
        {
            msg.addSmlCommand( (String) getStrings.get( i ) );
        }

        // Sent as its own message under its own key, so its reply is parsed independently. Its
        // return value is ignored and has no effect on what update() returns.
        updateNumberOfPortLicenses(); // this wont respond with event, not doing error check for this one

        // With no viewable ports nothing is queued. Listeners still get the completion event,
        // flagged true, and update() returns false instead of calling sendSml.
        if( msg.getNumberOfRequests() == 0 )
        {
            // fire event stating update is complete
            sanbox2.eventHandler.fireChassisEvent( UPDATE_COMPLETE_EVENT, null, true );
            return false;
        }

        // Returns what sendSml reports. The port data is stored only later, when the reply reaches
        // handleResponse.
        return theSwitch.getUtilAgent().sendSml( msg );
    }
    
    /**
     * do not use get/set parts of base Attribute
     */
    public boolean apply()
    {
        // The single generic apply is rejected, so callers must use the specific applyX methods,
        // each of which names its own target port and settings.
        throw new UnsupportedOperationException();
    }
    
    /**
     * Reads the two switch-level license counts in one get message. handleResponse takes response
     * 0 as the front count and response 1 as the back count, so the two commands must stay in this
     * order.
     */
    public boolean updateNumberOfPortLicenses()
    {
        UtilMsgSml msg = new UtilMsgSml( theSwitch, this );
        msg.setGroupKey( SML_GET_NUMBER_OF_PORT_LICENSES );
        msg.addSmlCommand( "Oper.Switch.LicensedFrontPorts" );
        msg.addSmlCommand( "Oper.Switch.LicensedBackPorts" );

        return theSwitch.getUtilAgent().sendSml( msg );
    }

    /**
     * to move port license from portNumber to otherPort
     */
    public boolean applyMoveLicense( int portNumber, int otherPort )
    {
        // The move is wrapped in an admin session: request admin, start a config edit, issue the
        // move, then save, activate and release. The reply fires event 445 with the message's
        // error type. For example, arguments 3 and 5 produce Cmd.UserPort.0.3.MoveLicense.5.
        UtilMsgSml msg = new UtilMsgSml( sanbox2, this );
        msg.setGroupKey( SML_MOVE_PORT_LICENSE );
        // Marks the message as a set request; the get messages built in update() never call this.
        msg.setSetCommand();
        msg.addSmlCommand( "Cmd.Switch.ReqAdmin" );
        msg.addSmlCommand( "Cmd.Switch.EditConfig" );
        msg.addSmlCommand( "Cmd.UserPort.0." + portNumber + ".MoveLicense." + otherPort );
        msg.addSmlCommand( "Cmd.Switch.SaveConfig" );
        msg.addSmlCommand( "Cmd.Switch.ActConfig" );
        msg.addSmlCommand( "Cmd.Switch.RelAdmin" );

        return sanbox2.getUtilAgent().sendSml( msg );
    }

    /**
     * applies admin state and port type settings to all ports
     */
    public boolean applyPortConfig( int[] endOfPort, int[] portType )
    {
        // Each port gets two commands, admin state and type, all in one set message. The reply
        // fires event 376 carrying only the error type.
        UtilMsgSml msg = new UtilMsgSml( sanbox2, this );
        msg.setGroupKey( SML_SET_PORT_CONFIG );

        int numPorts = sanbox2.getPortCount();
        FCPort port = sanbox2.getFirstPort();
        int index = 0;
        // Array entries are matched to ports by iteration position, not by port number: the nth
        // port returned by getFirstPort and getNextPort takes endOfPort[n] and portType[n]. The
        // loop stops at getPortCount or at the end of the port list, whichever comes first.
        while( port != null && index < numPorts )
        {
            int portNumber = port.getPortNumber();
            // The code is cut to a byte and turned into a state word. For example, 1 gives Online,
            // while 5, 7 and any unmapped code all give Offline.
            msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".AdminState." + translatePortState( (byte) endOfPort[index] ) );
            // For example, 9 gives GL and 12 gives Tap. Codes with no case, including 0, give F.
            msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".Type." + translatePortType( (byte) portType[index] ) );
            
            port = sanbox2.getNextPort( port );
            index++;
        }

        msg.setSetCommand();
        return sanbox2.getUtilAgent().sendSml( msg );
    }

    /**
     * Changes one port's Config type. The reply fires event 273, with the port number read back
     * from the request, so listeners can tell which port changed.
     */
    public boolean applyPortMode( int portNumber, int portType )
    {
        UtilMsgSml msg = new UtilMsgSml( sanbox2, this );
        msg.setGroupKey( SML_PORT_MODE );
        // For example, port 4 with type code 2 produces Config.UserPort.0.4.Type.FL.
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".Type." + translatePortType( (byte) portType ) );
        msg.setSetCommand();
        return sanbox2.getUtilAgent().sendSml( msg );
    }

    /**
     * Changes one port's Config admin state. The reply fires event 317 with only the error type,
     * so the port is not identified in the event.
     */
    public boolean applyPortState( int portNumber, int portState )
    {
        UtilMsgSml msg = new UtilMsgSml( sanbox2, this );
        msg.setGroupKey( SML_PORT_STATE );
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".AdminState." + translatePortState( (byte) portState ) );
        msg.setSetCommand();
        return sanbox2.getUtilAgent().sendSml( msg );
    }

    /**
     * Same shape as applyPortMode, but under the Cmd prefix instead of Config. Its reply fires
     * event 335.
     */
    public boolean applyTempPortMode( int portNumber, int portType )
    {
        UtilMsgSml msg = new UtilMsgSml( sanbox2, this );
        msg.setGroupKey( SML_TEMP_PORT_MODE );
        msg.addSmlCommand( "Cmd.UserPort.0." + portNumber + ".Type." + translatePortType( (byte) portType ) );
        msg.setSetCommand();
        return sanbox2.getUtilAgent().sendSml( msg );
    }

    /**
     * Same shape as applyPortState, but under the Cmd prefix instead of Config. Its reply fires
     * event 334.
     */
    public boolean applyTempPortState( int portNumber, int portState )
    {
        UtilMsgSml msg = new UtilMsgSml( sanbox2, this );
        msg.setGroupKey( SML_TEMP_PORT_STATE );
        msg.addSmlCommand( "Cmd.UserPort.0." + portNumber + ".AdminState." + translatePortState( (byte) portState ) );
        msg.setSetCommand();
        return sanbox2.getUtilAgent().sendSml( msg );
    }
    
    
    /**
     * copies the settings from the passed BOFMProperties to a specific port
     */
    public boolean applyBOFMSettings(int portNumber, BOFMProperties properties){
        // Every setting from the properties object goes into one message, framed by the same admin
        // session commands that applyMoveLicense uses. The reply fires event 538 with the error
        // type.
        UtilMsgSml msg = new UtilMsgSml( sanbox2, this );
        msg.setGroupKey( SML_BOFM_EXTENSIONS );
        
        msg.addSmlCommand( "Cmd.Switch.ReqAdmin" );
        msg.addSmlCommand( "Cmd.Switch.EditConfig" );

        //Adminstate stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".AdminState." + translatePortState( (byte) properties.getAdminState() ) );

        //link speed stuff
        msg.addSmlCommand("Config.UserPort.0." + portNumber + ".LinkSpeed." + translatePortSpeed( (byte) properties.getLinkSpeed() ) );


        //Port type stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".Type." + translatePortType( (byte) properties.getPortType() ) );


        //sym port stuff
        String name = properties.getSymPortName();
        // The name is appended as the properties object returns it, so its text becomes the final
        // part of the command.
        msg.addSmlCommand("Config.UserPort.0."+portNumber+".SymPortName."+name);

        //ALfairness stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".ALFairness." + translateBooleanResponse( properties.getALFairness() ) );

        //Device scan stuff
        boolean scanEnable = properties.getDeviceScanEnable();
        // Scan enable comes from a boolean, so it is written as True or False directly, without a
        // translate helper.
        if( scanEnable == true )
            msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".ScanEnable.True");
        else
            msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".ScanEnable.False");

        //Force offline RSCN stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".OfflineRSCN." + translateBooleanResponse( properties.getForceOfflineRSCN() ) );

        //Arb_ff stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".ARB_FF." + translateBooleanResponse( properties.getArb_ff() ) );

        //BBCredit stuff
        int bbCredit =  properties.getInteropCredits();
        // Credit counts are appended as decimal integers, just as the properties object returns
        // them.
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".BBCredit." + bbCredit );
        
        //Extended credit stuff
        int extCredit = properties.getExtCredit();
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".ExtCredit." + extCredit );

        //Frame Adaptive Nodes stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".FANEnable." + translateBooleanResponse( properties.getFanEnable() ) );

        //Auto performance tuning stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".AutoPerfTuning." + translateBooleanResponse( properties.getAutoPerfTuning() ) );


        //LCF stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".LCFEnable." + translateBooleanResponse( properties.getLcfEnable() ) );


        //MFS stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".MFSEnable." + translateMfsMode( properties.getMfsEnable() ) );

        //VI stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".VIEnable." + translateBooleanResponse( properties.getViEnable() ) );

        //MS stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".MSEnable." + translateBooleanResponse( properties.getMsEnable() ) );


        //No Close stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".NoClose." + translateBooleanResponse( properties.getNoClose() ) );

        //RSCN stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".RSCNEnable." + translateRscn( properties.getRscn()) );

        //PDISC stuff
        msg.addSmlCommand( "Config.UserPort.0." + portNumber + ".PDiscEnable." + translateBooleanResponse( properties.getPdiscPingEnable() ) );


        //Need to save and act settings
        msg.addSmlCommand( "Cmd.Switch.SaveConfig" );
        // Save, then activate, then release the admin session opened at the start of the message.
        // The new values take effect only after all three.
        msg.addSmlCommand( "Cmd.Switch.ActConfig" );
        msg.addSmlCommand( "Cmd.Switch.RelAdmin" );

        // Marked as a set request only after all commands have been added.
        msg.setSetCommand();

        return sanbox2.getUtilAgent().sendSml( msg );
    }

    // stores the answers to update(); the responses come as one block of updateStrings.length entries per port
    @Override
    protected void saveResponse( Object responseObj )
    {
        // expecting a UTIL message in sml form
        UtilMsgSml sml = (UtilMsgSml) responseObj;


        // The count is checked before any data is read. A count that is not a multiple of the
        // block size would make the fixed offsets below read another port's answers.
        int numRecvd = sml.getNumberOfResponses();
        // Any status other than 103 is rejected, as is a count that is zero or not a whole
        // number of per-port blocks, e.g. with 36 strings 72 responses pass and 70 fail.
        if( sml.getStatus() != 103 || 
                ( numRecvd == 0 || (numRecvd % updateStrings.length != 0 ) ) )
        {
            // failed or incomplete reply
            sanbox2.eventHandler.fireChassisEvent( UPDATE_COMPLETE_EVENT, null, sml.getErrorType() );
            return;
        }

        // The block size equals the number of templates, so the offsets i+0 to i+35 line up with
        // the templates in updateStrings.
        int numberOfAttributes = updateStrings.length;
        int totalResponses = sml.getNumberOfResponses();
        // Each pass handles one port's block. For example, 72 responses give two passes, at i=0
        // and i=36.
        for( int i = 0; i < totalResponses; i += numberOfAttributes )
        {
            // the port number is the fourth word of the block's first request
            int portNumber = Integer.parseInt( sml.getRequest(i).getRequestWord(3) );
            // The port is looked up by the number found in the request, so blocks are matched to
            // ports by number, not by their order in the reply.
            FCPort port = sanbox2.getPort( portNumber );
            PortStates portStates = port.getPortStates();
            // A port without PortStates gets a new one here, so the setters below always have an
            // object to write into.
            if( portStates == null )
            {
                portStates = new PortStates();
                port.setPortStates( portStates );
            }

            // 7 PortID
            String portId = sml.getResponse( i + 7 ).getResponse();
            // Every field below is applied only when its own error code is 0; a field that failed
            // keeps its earlier value. PortID is hexadecimal, so 010200 becomes 66048.
            if( sml.getResponse( i + 7 ).getErrorCode() == 0 ){
                port.setFcAddress(Integer.parseInt(portId, 16));//we must parse the hex string
            }
            
            // 0 Config AdminState
            if( sml.getResponse( i + 0 ).getErrorCode() == 0 )
                portStates.setConfigAdminState( translatePortState( sml.getResponse( i + 0 ).getResponse() ) );

            // AdminState
            if( sml.getResponse( i + 1 ).getErrorCode() == 0 )
                portStates.setOperAdminState( translatePortState( sml.getResponse( i + 1 ).getResponse() ) );

            // PortState
            if( sml.getResponse( i + 2 ).getErrorCode() == 0 )
                portStates.setOperationalState( translatePortState( sml.getResponse( i + 2 ).getResponse() ) );

            // PortType
            if( sml.getResponse( i + 3 ).getErrorCode() == 0 )
                portStates.setPortType( translatePortType( sml.getResponse( i + 3 ).getResponse() ) );

            // LoggedIn
            if( sml.getResponse( i + 4 ).getErrorCode() == 0 )
                portStates.setLoggedIn( translatePortLogin( sml.getResponse( i + 4 ).getResponse() ) );

            // 5 GBIC Type
            if( sml.getResponse( i + 5 ).getErrorCode() == 0 )
            {
                // Both the numeric media class and the raw media text are stored on the port.
                port.setGbicType( translateGBICtype( sml.getResponse( i + 5 ).getResponse() ) );
                port.setGBICTypeStr( sml.getResponse( i + 5 ).getResponse() );
            }

            // 6 Config mode
            if( sml.getResponse( i + 6 ).getErrorCode() == 0 )
                portStates.setConfigPortType( translatePortType( sml.getResponse( i + 6 ).getResponse() ) );
            
            // 8 EnableConnState
            if( sml.getResponse( i + 8 ).getErrorCode() == 0 )
                port.setEPortConnState( translateEPortConnState( sml.getResponse( i + 8 ).getResponse() ) );
            // 9 EnableIsoReason is only used as a fallback for 24, see below
            
            // FL, TL and GL ports clear the AL-disabled flag
            switch(portStates.getConfigPortType()){
            // This depends on the config type set from response 6 just above. If that response
            // failed, the type stored earlier decides.
            case 2:
            case 5:
            case 9:
                // Port types 2, 5 and 9 (FL, TL and GL in translatePortType) store 0. Every other
                // type stores 1.
                portStates.setAlDisabled(new Integer(0).byteValue());
                break;
            default:
                portStates.setAlDisabled(new Integer(1).byteValue());
                break;
            }
            
            // 10 MFS
            if( sml.getResponse( i + 10 ).getErrorCode() == 0 )
                portStates.setMfsMode( translateMfsMode( sml.getResponse( i + 10 ).getResponse() ) );
            
            // 11 diag Status
            if( sml.getResponse( i + 11 ).getErrorCode() == 0 )
                portStates.setDiagStatus( Sanbox2.translateDiagStatus( sml.getResponse( i + 11 ).getResponse() ) );
            
            
            // 12 Media Vendor
            if( sml.getResponse( i + 12 ).getErrorCode() == 0 )
                port.setMediaVendor( sml.getResponse( i + 12 ).getResponse() );
            // 13 Media Vendor ID
            if( sml.getResponse( i + 13 ).getErrorCode() == 0 )
                port.setMediaVendorId( sml.getResponse( i + 13 ).getResponse() );
            // 14 Media Part number
            if( sml.getResponse( i + 14 ).getErrorCode() == 0 )
                port.setMediaPartNumber( sml.getResponse( i + 14 ).getResponse() );
            // 15 Media Rev
            if( sml.getResponse( i + 15 ).getErrorCode() == 0 )
                port.setMediaRev( sml.getResponse( i + 15 ).getResponse() );
            // 16 WWN
            String wwn = sml.getResponse( i + 16 ).getResponse();
            // An empty or null WWN leaves the port's stored WWN unchanged instead of clearing it.
            if( sml.getResponse( i + 16 ).getErrorCode() == 0 && wwn != null && wwn.length() > 0 )
            {
                port.setWwn( new WorldWideName( wwn ) );
            }

            // 17 Fault LED
            String faultLed = sml.getResponse( i + 17 ).getResponse();
            // translatePortFaultLEDStatus treats an empty reply as off, so a present but blank LED
            // value stores 0.
            if( sml.getResponse( i + 17 ).getErrorCode() == 0 )
                portStates.setPortFaultLED( translatePortFaultLEDStatus(faultLed) );
            // 18 Licensed
            if( sml.getResponse( i + 18 ).getErrorCode() == 0 )
            {
                // A null reply is treated as licensed. If the response itself failed, the port is
                // also marked licensed.
                String licens = sml.getResponse( i + 18 ).getResponse();
                if( licens == null )
                    licens = "true";

                // The Boolean string constructor gives true only for the text true, in any case;
                // every other text, such as yes, gives false.
                port.setLicensed( new Boolean(licens).booleanValue() );
            }
            else
                port.setLicensed( true );

            //19 Diagnostic Fault Code
            if(sml.getResponse(i+19).getErrorCode() ==0)
                portStates.setDiagFaultCode(sml.getResponse(i+19).getResponse());
            
            //20 Test Status
            if(sml.getResponse(i+20).getErrorCode() == 0)
                portStates.setTestStatus(translateTestStatus(sml.getResponse(i+20).getResponse()));
            
            //21 test fault code
            if(sml.getResponse(i+21).getErrorCode() == 0)
                portStates.setTestFaultCode(sml.getResponse(i+21).getResponse());
            
            //22 Is Downstream ISL
            if(sml.getResponse(i+22).getErrorCode() == 0)
                port.setDownstreamISL(translatePrincipalIslBoolean(sml.getResponse(i+22).getResponse()));
            
            //23 Is Upstream ISL
            if(sml.getResponse(i+23).getErrorCode() == 0)
                port.setUpstreamISL(translatePrincipalIslBoolean(sml.getResponse(i+23).getResponse()));
            

            //24 Isolation reason, falling back to 9 (EpIsoReason)
            if(sml.getResponse(i+24).getErrorCode() == 0){
                // IsoReason is preferred. EpIsoReason is used only when IsoReason failed and
                // EpIsoReason succeeded; if both fail, the old reason stays.
                port.setIsolatedReason(sml.getResponse(i+24).getResponse());
            }
            else{
                if(sml.getResponse(i+9).getErrorCode() == 0 ){
                    port.setIsolatedReason(sml.getResponse(i+9).getResponse());
                }
            }
            
            //Force Offline RSCN
            if(sml.getResponse(i+25).getErrorCode() == 0){
                // translateBooleanResponse(String) stores 1 for True, 2 for False and -1 for
                // anything else; the match is case-sensitive.
                port.setForceOfflineRSCN(translateBooleanResponse(sml.getResponse(i+25).getResponse()));
            }
            
            //ARB_FF
            if(sml.getResponse(i+26).getErrorCode() == 0){
                port.setArb_ff(translateBooleanResponse(sml.getResponse(i+26).getResponse()));
            }

            //FAN ENABLE
            if(sml.getResponse(i+27).getErrorCode() == 0){
                port.setFanEnable(translateBooleanResponse(sml.getResponse(i+27).getResponse()));
            }

            //LCF ENABLE
            if(sml.getResponse(i+28).getErrorCode() == 0){
                port.setLcfEnable(translateBooleanResponse(sml.getResponse(i+28).getResponse()));
            }

            //VI ENABLE
            if(sml.getResponse(i+29).getErrorCode() == 0){
                port.setViEnable(translateBooleanResponse(sml.getResponse(i+29).getResponse()));
            }

            //MS ENABLE
            if(sml.getResponse(i+30).getErrorCode() == 0){
                port.setMsEnable(translateBooleanResponse(sml.getResponse(i+30).getResponse()));
            }

            //No Close
            if(sml.getResponse(i+31).getErrorCode() == 0){
                port.setNoClose(translateBooleanResponse(sml.getResponse(i+31).getResponse()));
            }
            
            //PDISC Enable
            if(sml.getResponse(i+32).getErrorCode() == 0){
                port.setPdiscPingEnable(translateBooleanResponse(sml.getResponse(i+32).getResponse()));
            }
            
            //BB_Credit
            if(sml.getResponse(i+33).getErrorCode() == 0){
                // The credit count is parsed as decimal.
                String bbCredit = sml.getResponse(i+33).getResponse();
                // An unparsable count is skipped, so the port keeps its previous credit value.
                try{
                    port.setBBCredits(Integer.parseInt(bbCredit));
                } catch (NumberFormatException nfe){
                    // unparsable credit count is ignored
                }
            }

            //Get if we are scanning or not
            if( sml.getResponse( i + 34 ).getErrorCode() == 0 )
            {
                // The match is exact and case-sensitive: only True enables scanning, and any other
                // text, such as true, disables it.
                if( sml.getResponse( i + 34 ).getResponse().equals("True") )
                    port.setDeviceScanEnable(true);
                else
                    port.setDeviceScanEnable(false);
            }
            // handle ISL indicator (EpRemoteSwitch response)
            String remoteWwn = sml.getResponse( i + 35 ).getResponse();
            // As with the port's own WWN, an empty remote switch WWN keeps the earlier value.
            if( sml.getResponse( i + 35 ).getErrorCode() == 0 && remoteWwn != null && remoteWwn.length() > 0 )
            {
                port.setRemoteSwitchWwn( new WorldWideName( remoteWwn ) );
            }

            port = sanbox2.getNextPort( port );
        }

        // fire event stating update is complete
        sanbox2.eventHandler.fireChassisEvent( UPDATE_COMPLETE_EVENT, null, true );
        // A second chassis event is fired with an attribute read from the switch. Both events fire
        // only on this success path; the early rejection fires only UPDATE_COMPLETE_EVENT,
        // carrying the error type.
        sanbox2.eventHandler.fireChassisEvent( 379, sanbox2.getAttr( 493 ), true );
    }

    @Override
    public void handleResponse( Object msgObj )
    {
        // Every reply reaching this attribute is cast to UtilMsgSml, and its group key selects the
        // branch.
        UtilMsgSml sml = (UtilMsgSml) msgObj;
        // Most branches only pass the error type on as a chassis event. Only the all-ports read
        // and the license count read change stored data.
        switch( sml.getGroupKey() )
        {
            // Word 3, counting from zero, of a request such as Config.UserPort.0.4.Type.FL is 4,
            // assuming the words are separated by dots as the shown templates are.
            case SML_PORT_MODE:
                // the fourth request word is the port number
                this.sanbox2.eventHandler.fireChassisEvent( 273, sml.getRequest(0).getRequestWord(3), sml.getErrorType() );
                break;
            
            case SML_PORT_STATE:
                this.sanbox2.eventHandler.fireChassisEvent( 317, null, sml.getErrorType() );
                break;
                
            case SML_SET_PORT_CONFIG:
                this.sanbox2.eventHandler.fireChassisEvent( 376, null, sml.getErrorType() );
                break;
            case SML_TEMP_PORT_MODE:
                this.sanbox2.eventHandler.fireChassisEvent( 335, null, sml.getErrorType() );
                break;
            case SML_TEMP_PORT_STATE:
                this.sanbox2.eventHandler.fireChassisEvent( 334, null, sml.getErrorType() );
                break;
            case SML_MOVE_PORT_LICENSE:
                this.sanbox2.eventHandler.fireChassisEvent( 445, null, sml.getErrorType() );
                break;
            // saveResponse also checks the status itself and fires UPDATE_COMPLETE_EVENT on both
            // success and failure.
            case SML_GET_ALL_PORT_STATES:
                // save port info, fires UPDATE_COMPLETE_EVENT when complete
                saveResponse( msgObj );
                break;
            case SML_GET_NUMBER_OF_PORT_LICENSES:
                // save number of licensed front and back ports
                if( sml.getStatus() == 103 )
                {
                    if( sml.getResponse( 0 ).getErrorCode() == 0 )
                    {
                        // Parsed as a decimal int; only a response with error code 0 updates the
                        // count.
                        int licFront = Integer.parseInt( sml.getResponse( 0 ).getResponse() );
                        this.sanbox2.setNumberOfLicensedFrontPorts( licFront );
                    }

                    if( sml.getResponse( 1 ).getErrorCode() == 0 )
                    {
                        // Response 1 is the back-port count, matching the command order in
                        // updateNumberOfPortLicenses.
                        int licBack = Integer.parseInt( sml.getResponse( 1 ).getResponse() );
                        this.sanbox2.setNumberOfLicensedBackPorts( licBack );
                    }
                }

                break;
                
            case SML_BOFM_EXTENSIONS:
                // The raw transferred data is printed to standard output before the event is
                // fired.
                System.out.println("BOFM SML response:\n\t"+sml.getDataTransfered());
                this.sanbox2.eventHandler.fireChassisEvent( 538, null, sml.getErrorType() );
                break;
            // The base attribute's own handling covers every key not listed above.
            default:
                // all other group keys are handled by the base class
                super.handleResponse( msgObj );
                break;
        }
    }

    /**
     * Replaces the 'xxx' placeholder in the string with the port number
     */
    private String insertPortNumber( String string, int portNumber )
    {
        // substitute 'xxx' in string for given property
        StringBuffer buffer = new StringBuffer( string );
        // Only the first xxx is replaced. For example, Oper.UserPort.0.xxx.WWN with port 12
        // becomes Oper.UserPort.0.12.WWN. A template without xxx makes indexOf return -1, and
        // StringBuffer.replace then throws.
        int start = string.indexOf("xxx" );
        // The three placeholder characters are swapped for the decimal port number, whatever its
        // length.
        buffer.replace( start, start + 3, Integer.toString( portNumber ) );

        return buffer.toString();
    }

    /**
     * Matching ignores case: loggedin gives 1 and notloggedin gives 0. Any other text is printed
     * and gives 4.
     */
    private byte translatePortLogin( String state )
    {
        if( state.equalsIgnoreCase( "loggedin" ) )
            return 1;
        else if( state.equalsIgnoreCase( "notloggedin" ) )
            return 0;
        
        System.out.println( "Unrecognized login state: \"" + state + "\"" );
        return 4;
    }
    
    /**
     * Reads the switch's words into codes, case-sensitively: True gives 1, False gives 2 and
     * anything else gives -1.
     */
    private int translateBooleanResponse( String s )
    {
        if(s.equals("True") ){
            return 1;
        } else if(s.equals("False") ){
            return 2;
        }
        return -1;
        
    }
    
    /**
     * The inverse, used when writing: 1 gives True, 2 gives False, and any other code, including
     * -1, returns null.
     */
    private String translateBooleanResponse( int response )
    {
        if(response == 1 ){
            return "True";
        } else if(response == 2 ){
            return "False";
        }
        return null;
        
    }

    /**
     * Substring tests run in order and the first match wins. A text containing both SN and LL
     * gives 0, because SN is tested first. LL and LC4 give 1, EL gives 3, NotApplicable gives 9
     * and NotInstalled gives 99. Anything with a lowercase x gives 0. Unknown and unmatched text
     * give 98, and unmatched text is also printed.
     */
    private int translateGBICtype( String type )
    {
        if( type.indexOf("SN") >= 0 ) 
            return 0;        // SN
        else if( type.indexOf("SL") >= 0 )
            return 0;        // SL
        else if( type.indexOf("LL") >= 0 )
            return 1;        // LL
        else if( type.indexOf("LC4") >= 0 )         // LC
            return 1;        
        else if( type.indexOf( "EL" ) >= 0 )        // EL
            return 3;       
        else if( type.indexOf("LE") >= 0 )          // LE
            return 0;        
        else if( type.indexOf("SM") >= 0 )          // SM
            return 0;        
        else if(type.indexOf("x")>= 0)              //Port Disabled
            return 0;        
        else if( type.indexOf( "NotApplicable" ) >= 0 )    // N/A
            return 9;
        else if( type.indexOf( "NotInstalled" ) >= 0 )
            return 99;
        else if( type.indexOf( "Unknown" ) >= 0 )
            return 98;
        
        System.out.println( "Unrecognized media type: \"" + type + "\"" );
        return 98;
    }

    /**
     * Matching ignores case: None, Connecting, Connected and Isolated give 0 to 3. Anything else
     * is printed and gives -1.
     */
    private int translateEPortConnState( String s )
    {
        if( s.equalsIgnoreCase( "None" ) )
            return 0;
        else if( s.equalsIgnoreCase( "Connecting" ) )
            return 1;
        else if( s.equalsIgnoreCase( "Connected" ) )
            return 2;
        else if( s.equalsIgnoreCase( "Isolated" ) )
            return 3;
        
        System.out.println( "Unrecognized connection state: \"" + s + "\"" );
        return -1;
    }


    /**
     * True, in any case, gives 64; every other text gives 0. The value is stored through
     * setMfsMode in saveResponse.
     */
    public byte translateMfsMode( String mfs )
    {
        if( mfs.equalsIgnoreCase( "true" ) ) 
            return 64;       // On
        else 
            return 0;      // Off
    }

    /**
     * Only 64 is written as True; every other code, including 0, is written as False.
     */
    public String translateMfsMode(int mfs){
        if(mfs == 64){
            return "True";
        } else{
            return "False";
        }
    }
    /**
     * The match is case-sensitive: True gives 1, False gives 2, and every other text gives 3.
     * translateRscn(int) writes 3 back as Auto.
     */
    private byte translateRscn(String rscn){
        if( rscn.equals("True") ){
            return 1;
        } else if( rscn.equals("False") ){
            return 2;
        } else{
            return 3;
        }
            
    }

    /**
     * Codes other than 1 and 2 all become Auto, so 0 and 3 write the same text.
     */
    private String translateRscn(int rscn){
        if( rscn == 1 ){
            return "True";
        } else if( rscn == 2){
            return "False";
        } else{
            return "Auto";
        }
            
    }
    
    /**
     * Matching ignores case, and both Downed and Down give 4. Text with no match gives 0.
     * NotInstalled (5) and PoweredOff (7) can be read but have no word in
     * translatePortState(byte), so writing them back gives Offline.
     */
    private byte translatePortState( String state )
    {
        if( state.equalsIgnoreCase( "Online" ) )
            return 1;
        else if( state.equalsIgnoreCase( "Offline" ) )
            return 2;
        else if( state.equalsIgnoreCase( "Diagnostics" ) )
            return 3;
        else if( state.equalsIgnoreCase( "Downed" ) || state.equalsIgnoreCase( "Down" ) )
            return 4;
        else if( state.equalsIgnoreCase( "NotInstalled" ) )
            return 5;
        else if( state.equalsIgnoreCase( "Isolated" ) )
            return 6;
        else if( state.equalsIgnoreCase( "PoweredOff" ) )
            return 7;
        
        return 0; // not configured
    }
    
    /**
     * Down is written for 4 even when Downed was read. Every code without a case, including 0, 5
     * and 7, gives Offline.
     */
    private String translatePortState( byte  state )
    {
        if( state == 1 )
            return "Online";
        else if( state == 2 )
            return "Offline";
        else if( state == 3 )
            return "Diagnostics";
        else if( state == 4 )
            return "Down";
        else if( state == 6 )
            return "Isolated";

        return "Offline";
    }

    
    /**
     * Given a string returns the corresponding integer value
     * @param type
     *  String corresponding to port type
     * @return port type code
     */
    private byte translatePortType(String type){
        // Matching ignores case. Unknown, N, NL and unmatched text all give 0, so those types
        // cannot be told apart once they are stored.
        if( type.equalsIgnoreCase( "Unknown"  )) return (byte)0;
        else if( type.equalsIgnoreCase( "N"      ))    return (byte)0;
        else if( type.equalsIgnoreCase( "NL"     ))    return (byte)0;
        else if( type.equalsIgnoreCase( "Donor"  )) return (byte)6;
        else if( type.equalsIgnoreCase( "F"      ))    return (byte)1;
        else if( type.equalsIgnoreCase( "FL"     ))    return (byte)2;
        else if( type.equalsIgnoreCase( "E"      ))    return (byte)7;
        else if( type.equalsIgnoreCase( "TL"     ))    return (byte)5;
        else if( type.equalsIgnoreCase( "SL"     ))    return (byte)4;
        else if( type.equalsIgnoreCase( "G"      ))    return (byte)8;
        else if( type.equalsIgnoreCase( "GL"     ))    return (byte)9;
        else if( type.equalsIgnoreCase( "TF"     ))    return (byte)10;
        else if( type.equalsIgnoreCase( "TH"     ))    return (byte)11;
        else if( type.equalsIgnoreCase( "Tap"    ))    return (byte)12;
        else if( type.equalsIgnoreCase( "TR"     ))    return (byte)13;
        else return 0; // not configured
    }
    
    /**
     * Code 0 and every unlisted code give F, so a stored 0 is written back as F.
     */
    private String translatePortType(byte type){
        switch ( type )
        {
        case 1:
            return "F";
        case 2:
            return "FL";
        case 4:
            return "SL";
        case 5: 
            return "TL";
        case 6:
            return "Donor";
        case 7:
            return "G";  
        case 8:
            return "G";
        case 9:
            return "GL";
        case 10:
            return "TF";
        case 11: 
            return "TH";
        case 12:
            return "Tap";
        case 13:
            return "TR";
        default:
            return "F"; // not configured    
        }
    }
    
    /**
     * An empty reply counts as off, together with Off; On gives 1. Any other text is printed and
     * gives 4.
     */
    private byte translatePortFaultLEDStatus( String ledResponse )
    {
        // carefull, state is only present if LED is on
        if( ledResponse.equalsIgnoreCase( "On" ) )
            return 1;
        else if( ledResponse.length() == 0 || ledResponse.equalsIgnoreCase( "Off" ))
            return 0;

        System.out.println( "Unrecognized LED state: \"" + ledResponse + "\"" );

        return 4;
    }
    
    /**
     * Matching is exact and case-sensitive: NeverRun to Aborted give 1 to 9, and anything else,
     * including a differently cased word, gives 0.
     */
    public int translateTestStatus(String test){
        if( test.equals("NeverRun") )           return 1;
        else if(test.equals("Pending"))         return 2;
        else if(test.equals("Running"))         return 3;
        else if(test.equals("Passed"))          return 4;
        else if(test.equals("Failed"))          return 5;
        else if(test.equals("StoppedOnError"))  return 6;
        else if(test.equals("Canceling"))       return 7;
        else if(test.equals("Cancelled"))       return 8;
        else if(test.equals("Aborted"))         return 9;
        else                                    return 0;
    }


    /**
     * Used for both upstream and downstream ISL flags. Matching ignores case: True gives 1 and
     * False gives 2; anything else is printed and gives 0.
     */
    private int translatePrincipalIslBoolean(String state){
        if( state.equalsIgnoreCase( "True" ) ) {
            return 1;
        } else if( state.equalsIgnoreCase("False" ) ){
            return 2;
        } else {
            System.out.println("Unknown upstream/downstream isl status "+state);
            return 0;
        }
    }

    /**
     * Translates port speed enum to WBEM string
     * 
     * @param portSpeed port speed enum
     * @return equivalent WBEM string
     */
    private String translatePortSpeed(int portSpeed) {
        // Codes are not in speed order: 4Gb/s is 6 but 10Gb/s is 5. Codes outside 0 to 8 throw
        // instead of falling back to a default.
        switch (portSpeed) {
        case 3:
            return "Auto";
        case 1:
            return "1Gb/s";
        case 2:
            return "2Gb/s";
        case 6:
            return "4Gb/s";
        case 7:
            return "8Gb/s";
        case 5:
            return "10Gb/s";
        case 8:
            return "20Gb/s";
        case 4:
            return "NotInstalled";
        case 0:
            return "Unknown";
        default:
            throw new IllegalArgumentException("PortSpeed=" + portSpeed);
        }
    }
    
    /**
     * translates WBEM port speed string to enum value
     * 
     * @param speed speed description
     * @return enum speed code
     */
    private int translatePortSpeed(String speed) {
        // Matching ignores case. NotInstalled and NotApplicable both give 4, so writing 4 back
        // always gives NotInstalled. Unmatched text is printed and gives 0, the same as Unknown.
        if (speed.equalsIgnoreCase("Auto")) {
            return 3;
        } else if (speed.equalsIgnoreCase("1Gb/s")) {
            return 1;
        } else if (speed.equalsIgnoreCase("2Gb/s")) {
            return 2;
        } else if (speed.equalsIgnoreCase("4Gb/s")) {
            return 6;
        } else if (speed.equalsIgnoreCase("8Gb/s")) {
            return 7;
        } else if (speed.equalsIgnoreCase("10Gb/s")) {
            return 5;
        } else if (speed.equalsIgnoreCase("20Gb/s")) {
            return 8;
        } else if (speed.equalsIgnoreCase("NotInstalled") ||
                speed.equalsIgnoreCase("NotApplicable")) {
            return 4;
        } else if (speed.equalsIgnoreCase("Unknown")) {
            return 0;
        } else {
            System.out.println("Unrecognized port speed: \"" + speed + "\"");
            return 0;
        }
    }

    @Override
    public String toString()
    {
        // The switch is identified by its chassis name, read through the inherited switch
        // reference.
        return "PortInfoAttr: switch=" + this.theSwitch.getChassisName();
    }
}
