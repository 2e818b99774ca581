package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 
 * <p>
 * Extended credit attribute of a switch. Reads the extended credit settings
 * of each port and the donor group information of the switch, and sets the
 * extended credits of a port.
 * 
 * <p>
 * Firmware before 4.0 is queried with five requests per port. Newer firmware
 * is queried with eight requests per port plus the donor group count, after
 * which the donor groups themselves are queried.
 */
public class ExtCreditAttr extends SwitchAttribute{
    private Sanbox2 sanbox2;
    // define the events that denote a complete update or apply
    public static final int UPDATE_COMPLETE_EVENT = 288;
    public static final int APPLY_COMPLETE_EVENT = 287;
    // group keys of the different messages
    public static final int SML_EXT_CREDITS_3_0 = 1; // 3.0 compatible
    // message
    public static final int SML_EXT_CREDITS_4_0 = 2; // 4.0 compatible message
    public static final int SML_DONOR_GROUPS = 3; // donor group message
    // data members
    String[] updateStrings;
    public int requestsPerPort;
    
    /**
     * The constructor sets up the superclass with the update and apply
     * events.
     * 
     * @param sanbox2
     *            the switch this attribute belongs to
     */
    public ExtCreditAttr(Sanbox2 sanbox2){
        // call super class for update and apply
        super(sanbox2, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT,
                null);
        this.sanbox2 = sanbox2;
    }
    
    /**
     * Requests the extended credit settings of every viewable port and the
     * donor group count of the switch. Firmware older than 4.0 is handled by
     * update3_0().
     * 
     * @return true if the update request was sent, false otherwise or if
     *         there was nothing to request
     */
    @Override
    public boolean update(){
        // The firmware version picks the layout: 5 fields per port before 4.0, 8 from 4.0 on. The
        // group key set below tells handleResponse which parser to use.
        if(sanbox2.getFirmwareVersion().lt(FwVersion.V4_0))
            return update3_0();
        else{
            int portCount;
            FCPort p;
            int ndx;
            ArrayList smlCommands;
            // SML Message 1, ports
            UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
            sml.setGroupKey(SML_EXT_CREDITS_4_0); // 4.0, gets all port
            // extended credit
            // configuration settings
            // build list of commands
            portCount = sanbox2.getOperMaxPorts();
            // This must stay equal to numFields (8) in saveResponse, which walks the responses in
            // blocks of that size.
            requestsPerPort = 8; //fw4.0
            // The extra slot is for the donor group count request added after the port requests.
            smlCommands = new ArrayList(portCount*requestsPerPort + 1);
            p = sanbox2.getFirstViewablePort();
            // Only viewable ports are queried. That is why saveResponse maps blocks back to ports
            // by port number rather than by position.
            while(p != null){
                ndx = p.getPortNumber();
                // The fourth dot-separated word (word 3) is the port number. For example,
                // "UpperRange.UserPort.0.7.ExtCredit" gives 7, which saveResponse reads back with
                // getRequestWord(3). These eight commands must keep the order of cases 0 to 7
                // there.
                smlCommands.add("UpperRange.UserPort.0." + ndx + ".ExtCredit");
                smlCommands.add("LowerRange.UserPort.0." + ndx + ".ExtCredit");
                smlCommands.add("Oper.UserPort.0." + ndx + ".MaxCredit");   
                smlCommands.add("Oper.UserPort.0." + ndx + ".DonatedToPort");
                smlCommands.add("Config.UserPort.0." + ndx + ".ExtCredit");
                smlCommands.add("Oper.UserPort.0." + ndx + ".CreditsToDonate");
                smlCommands.add("Oper.UserPort.0." + ndx + ".DonorGroup");
                smlCommands.add("Oper.UserPort.0." + ndx + ".ValidDonorGroups");
                p = sanbox2.getNextViewablePort(p);
            }
            smlCommands.trimToSize();
            int smlMax = smlCommands.size();
            for(int i = 0; i < smlMax; i++){
                sml.addSmlCommand((String)smlCommands.get(i));
            }
            // end the sml commands with the donor group count, needed to
            // query the donor groups afterwards
            sml.addSmlCommand("Oper.Switch.DonorGroups");
            // determine if sml is empty
            if(sml.getNumberOfRequests() == 0){
                // no sml commands, no ext credits, throw event to
                // indicate update complete
                theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                        null, true);
                return false;
            }
            return theSwitch.getUtilAgent().sendSml(sml);
        }
    }
    
    
    /**
     * Requests the extended credit settings of every port from firmware
     * older than 4.0: upper range, lower range, max credit, donated-to port
     * and configured extended credits.
     * 
     * @return true if the update request was sent, false otherwise or if
     *         there was nothing to request
     */
    public boolean update3_0(){
        int max;
        FCPort p;
        int ndx;
        // SML Message 1, ports
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_EXT_CREDITS_3_0); // 3.0, gets info on ports only
        // build list of commands
        max = sanbox2.getPortCount();
        requestsPerPort = 5; //fw3.0
        updateStrings = new String[max * requestsPerPort];
        p = sanbox2.getFirstPort();
        for(int i = 0; p != null && i < max; p = sanbox2.getNextPort(p), i++){
            ndx = p.getPortNumber();
            // Port block i starts at i*5. For example, the third port (i=2) has its Config
            // ExtCredit field at index 14.
            updateStrings[i * requestsPerPort + 0] =
                "UpperRange.UserPort.0." + ndx + ".ExtCredit";
            updateStrings[i * requestsPerPort + 1] =
                "LowerRange.UserPort.0." + ndx + ".ExtCredit";
            updateStrings[i * requestsPerPort + 2] =
                "Oper.UserPort.0." + ndx + ".MaxCredit";
            updateStrings[i * requestsPerPort + 3] =
                "Oper.UserPort.0." + ndx + ".DonatedToPort";
            updateStrings[i * requestsPerPort + 4] =
                "Config.UserPort.0." + ndx + ".ExtCredit";
        }
        for(int i = 0; i < updateStrings.length; i++){
            sml.addSmlCommand(updateStrings[i]);
        }
        // With no ports there is nothing to send. The complete event is fired at once and false is
        // returned.
        if(sml.getNumberOfRequests() == 0){
            // no sml commands, no ext credits, throw event to
            // indicate update complete
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, true);
            return false;
        }
        return theSwitch.getUtilAgent().sendSml(sml);
    }
    
    // requests the credits, blade and internal credits of each donor group
    public boolean updateDonorGroups(){
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        sml.setGroupKey(SML_DONOR_GROUPS);
        // The count stored by saveResponse must already be set before this is called.
        int dGrpCount = sanbox2.getDonorGroupCount();
        // Three requests per group. For example, group 2 uses indices 6, 7 and 8. The group number
        // is word 3 of each request, which saveDonorGroupsResponse reads back.
        updateStrings = new String[dGrpCount*3];
        for(int i = 0; i < dGrpCount; i++){
            updateStrings[i * 3 + 0] =
                "Oper.Switch.DonorGroupCredits." + Integer.toString(i);
            updateStrings[i * 3 + 1] =
                "Oper.Switch.DonorGroupBlade." + Integer.toString(i);
            updateStrings[i * 3 + 2] =
                "Oper.Switch.DonorGroupInternalCredits." + Integer.toString(i);
        }
        for(int i = 0; i < updateStrings.length; i++){
            sml.addSmlCommand(updateStrings[i]);
        }
        // With zero donor groups, the update completes right here and returns true.
        if(sml.getNumberOfRequests() == 0){ 
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, true);
            return true;
        }
        return theSwitch.getUtilAgent().sendSml(sml);
    }
    
    /**
     * sends a message for a particular port in the firmware to change the
     * extended credits associated with it.
     * 
     * @param portIndex
     *            the index of the port
     * @param extCred
     *            the new number of extended credits
     * @return true if the request was sent
     * 
     */
    public boolean apply(int portIndex, int extCred){
        // No group key is set. handleResponse routes set commands by getIsSetCommand before it
        // looks at the group key.
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        
        // The new credit count goes last, for example "Config.UserPort.0.5.ExtCredit.20".
        sml.addSmlCommand("Config.UserPort.0."+Integer.toString(portIndex)+
                         ".ExtCredit."+extCred);
        sml.setSetCommand();
        return sanbox2.getUtilAgent().sendSml(sml);
    }
    
    /**
     * generic response handler, which checks the group ID to figure out which
     * method to call. Set commands fire the apply complete event.
     * 
     * @param response
     *            response from the switch for handleing as an SML message
     */
    @Override
    public void handleResponse(Object response){
        UtilMsgSml sml = (UtilMsgSml)response;
        if(sml.getIsSetCommand() == false){
            switch(sml.getGroupKey()){
            case SML_EXT_CREDITS_3_0:
                saveResponse3_0(response);
                break;
            case SML_EXT_CREDITS_4_0:
                saveResponse(response);
                break;
            case SML_DONOR_GROUPS:
                saveDonorGroupsResponse(response);
                break;
            }
        }else if(sml.getIsSetCommand() == true){
            // Every set reply fires the apply event, passing the message's error type whether or
            // not it succeeded.
            theSwitch.eventHandler.fireChassisEvent(APPLY_COMPLETE_EVENT, null, sml
                       .getErrorType());
        }
    }
    
    /**
     * Processes the response from getting extended credits information from the
     * switch. Passes information to the port objects and then requests the
     * donor groups.
     * 
     * @param obj
     *            a UtilMsgSml object with eight responses per port followed
     *            by the donor group count
     */
    @Override
    protected void saveResponse(Object obj){
        UtilMsgSml sml = (UtilMsgSml)obj;
        int i, j, numFields;
        String resp;
        FCPort p;
        if(sml.getStatus() != 103){ // not all responses ok
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, sml.getErrorType());
            return;
        }
        numFields = 8;
        // get the last index before the series of donor groups
        i = sml.getNumberOfResponses() - 1;
        p = sanbox2.getFirstPort();
        int portNbr;
        for(j = 0; j < i; j += numFields){
             // The port comes from the request's port number, not from the block's position.
             portNbr = Integer.parseInt(sml.getRequest(j).getRequestWord(3));
             p = sanbox2.getPort(portNbr);
             for(int k = j; k < (j+numFields); k++){
                 // A field with a nonzero error code is skipped and the port keeps its earlier
                 // value.
                 if(sml.getResponse(k).getErrorCode() == 0){
                     resp = sml.getResponse(k).getResponse(); //value
                     // A bad value is logged and only that field is skipped. The remaining fields
                     // and ports are still processed.
                     try{
                         switch(k - j){
                             case 0:
                                 p.setMaxExtCredits(Integer.parseInt(resp));
                                 break;
                             case 1:
                                 p.setMinExtCredits(Integer.parseInt(resp));
                                 break;
                             case 2:
                                 p.setMaxCredits(Integer.parseInt(resp));
                                 break;
                             case 3:
                                 p.setPortDonatedTo(decodeCreditResp(resp));
                                 break;    
                             case 4:
                                 p.setExtCredits(Integer.parseInt(resp));
                                 break;
                             case 5:
                                 p.setCreditsToDonate(Integer.parseInt(resp));
                                 break;
                             case 6:
                                 // "None" is stored as -1.
                                 if(resp.equals("None")){
                                    p.setDonorGroup(-1);
                                 }else{
                                    p.setDonorGroup(Integer.parseInt(resp));
                                 }
                                 break;
                             case 7:
                                 // "None" leaves the port's valid donor groups unchanged.
                                 if(!resp.equals("None"))
                                    p.setValidDonorGroups(saveDonorGroups(resp));
                                 break;
                             default:
                         }
                          
                     }catch(Exception ex){
                         FabricUtilities.logMessage("ExtCreditAttr: saveResponse()"+
                            " sml=" +  sml.toString());
                         FabricUtilities.logMessage("resp=" +  resp); 
                     }
                 }
             }
        }
        // fetch out the total number of donor groups from the last response
        resp = sml.getResponse(i).getResponse();
        // This must be stored before updateDonorGroups, which sizes its request from it.
        sanbox2.setDonorGroupCount(Integer.parseInt(resp));
        // For 4.0 firmware the update complete event is fired by the donor group reply, not here.
        // A full update is therefore two round trips.
        updateDonorGroups();
    }
    
    /**
     * Processes the response from getting extended credits information from the
     * switch. Passes information to the port objects.
     * 
     * @param obj
     *            a UtilMsgSml object with five responses per port, in port
     *            order
     * 
     * 
     */
    protected void saveResponse3_0(Object obj){
        String resp;
        UtilMsgSml sml;
        int j, k, max, numFields;
        FCPort p;
        sml = (UtilMsgSml)obj;
        numFields = 5; //fw3.0
        max = sanbox2.getPortCount() * numFields; // five responses per port
        // The reply must hold exactly five responses for every port, or the update is reported as
        // failed.
        if(sml.getStatus() != 103 ||
                sml.getNumberOfResponses() != max){
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, sml.getErrorType());
            return;
        }
        p = sanbox2.getFirstPort();
        int portNbr;
        portNbr = p.getPortNumber();
        for(j = 0; j < max; j += numFields){
            // Moves to the next port once the block index passes the current port number. With
            // ports numbered 0, 1, 2, block n goes to port n.
            if(j/numFields > portNbr){
                 p = sanbox2.getNextPort(p);
                 portNbr = p.getPortNumber();                 
            }
            // Process the parameters for a single port
            for(k = j; k < (j+numFields) && k<sml.getNumberOfResponses(); k++){
                if(sml.getResponse(k).getErrorCode() == 0){
                    resp = sml.getResponse(k).getResponse(); //value
                    try{            
                        switch(k - j){
                            case 0:
                                p.setMaxExtCredits(Integer.parseInt(resp));
                                break;
                            case 1:
                                p.setMinExtCredits(Integer.parseInt(resp));
                                break;
                            case 2:
                                p.setMaxCredits(Integer.parseInt(resp));
                                break;
                            case 3:
                                p.setPortDonatedTo(decodeCreditResp(resp));
                                break;
                            case 4:
                                p.setExtCredits(Integer.parseInt(resp));
                                break;
                        }
                    }catch(Exception ex){
                        System.err.println("ExtCreditAttr: saveResponse3_0() sml=" + sml.toString());
                        System.err.println("resp=" + resp);
                        ex.printStackTrace();
                    }
                }
            }
        }
        // Fired after all ports are stored. It carries the message's error type.
        theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                null, sml.getErrorType());        
    }
    
    /**
     * Processes the response from getting donor group information from the
     * switch. Passes information to the switch object.
     * 
     * @param obj
     *            a UtilMsgSml object with three responses per donor group:
     *            credits, blade and internal credits
     */
    protected void saveDonorGroupsResponse(Object obj){
        int j, k, dGrpCnt, errorCode;
        boolean error;
        UtilMsgSml sml = (UtilMsgSml)obj;
        if(sml.getStatus() != 103){ // not all responses ok
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, sml.getErrorType());
            return;
        }
        error = false;
        dGrpCnt = sanbox2.getDonorGroupCount();
        // Bounded by both the expected three-per-group count and the responses actually received.
        for(j = 0; j < dGrpCnt * 3 && j < sml.getNumberOfResponses(); j++){
            // the donor group ID is the last word of the request
            k = Integer.parseInt(sml.getRequest(j).getRequestWord(3));
            String response = null;
            Object nonOk = null;
            if(sml.getResponse(j) != null){
                response = sml.getResponse(j).getResponse(); // String donorCredits
                errorCode = sml.getResponse(j).getErrorCode();
                // Error codes 0 and 4 don't mark the update as failed, but only 0 stores a value.
                if(errorCode != 0 && errorCode != 4)
                    error = true;
                if(errorCode == 0){ // no error
                     // j % 3 picks the field in the order updateDonorGroups sent it: credits,
                     // blade, then internal credits.
                     if(j % 3 == 0){
                         sanbox2.setDonorGroupCredits(k, Integer.parseInt(response));
                     }else if(j % 3 == 1){
                         sanbox2.setDonorGroupBlade(k, Integer.parseInt(response));
                     }else{
                         sanbox2.setInternalDonorGroupCredits(k, Integer.parseInt(response));
                     }
                }
            }
        }
        if(error == true){
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, sml.getErrorType());
        }else{
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, true);
        }
    }
    
    /**
     * Parses a comma-separated list, so "1, 3,5" gives [1, 3, 5]. A blank remainder ends the list.
     * A non-numeric item throws, which the caller catches.
     */
    private Vector saveDonorGroups(String s){
        Vector dGroup = new Vector();
        int start = 0;
        Integer IntObj;
        String s2;
        while((s2 = getNextNumber(s,start))!=null){
            IntObj = new Integer(s2);
            dGroup.addElement(IntObj);
            // find the next comma
            start = s.indexOf(',',start);
            if(start == -1) 
                break;
            start++;
        }
        return dGroup;
    }
    
    /**
     * Returns the trimmed text from start up to the next comma, or to the end. Returns null if
     * that text is blank, which ends the caller's loop.
     */
    protected String getNextNumber(String str, int start){
        int i = str.indexOf(",",start+1);
        String substr;
        if(i==-1){
          substr=str.substring(start);
        }else{
          substr=str.substring(start, i);
        }
        str = substr.trim();
        if (str.length()==0) {
           return null;
        }else{
           return str;
        }
    }
    
    /**
     * "None" means no donor port and becomes -1. Any other value is parsed as a port number.
     */
    private int decodeCreditResp(String s){
        if(s.equals("None"))
            return -1; // unused donor port
        else
            return Integer.parseInt(s);
    }
    
    
    
    
    @Override
    public String toString(){
        return "ExtCreditAttr: switch=" + theSwitch.getChassisName();
    }
}//end of ExtCreditAttr
