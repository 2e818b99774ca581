package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Ipsec;
import com.rennemex.device.fcfabric.IpsecAssociation;
import com.rennemex.device.fcfabric.IpsecPolicy;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Vector;

/**
 *  Class used to update or apply the ipsec information on the switch.
 */
public class IpsecAttr extends SwitchAttribute implements UtilEventListener {
    /**
     * Prefixes for the per-entry detail reads; saveDetails takes the entry name from the word
     * after SA or SP.
     */
    private static String OPER_SA = "Oper.IPsec.SA.";
    private static String OPER_SP = "Oper.IPsec.SP.";
    //whether ipsec is currently being loaded
    boolean loading = false;

    //the Ipsec object that was just loaded or applied
    Ipsec ipSec = new Ipsec(0, 0);
    //the Ipsec object currently being loaded
    Ipsec tempIpSec = new Ipsec(0, 0);
    //some useful constants
    public final static int UPDATE_COMPLETE_EVENT = 541;
    
    //GroupKey's for sml messages
    public static final int SML_GET_CHECKSUM = 0;
    public static final int SML_GET_LISTS = 1;
    public static final int SML_GET_DETAILS = 2;
    public static final int SML_APPLY_IPSEC = 3;
    
    UtilAgent utilAgent; 
    Sanbox2 sanbox2;
    
    /**
     *  Constructor for Ipsec attribute.
     *  @param sanbox2 sanbox2 object
     */
    public IpsecAttr(Sanbox2 sanbox2) {
        // The event code passed to the superclass is the same one doneLoading fires.
        super(sanbox2, UPDATE_COMPLETE_EVENT);
        this.sanbox2 = sanbox2;
        this.utilAgent = sanbox2.getUtilAgent();
    }

    /** 
     * Not supported; always throws UnsupportedOperationException.
     * @param o Object to save.
     */
    @Override
    public void saveResponse(Object o) {
        throw new UnsupportedOperationException();
    }    
        
    /**
     * Invoked when a utilAgent communication is completed.
     * @param (UtilMessage) message UtilMessage that was successfully received.
     */
    @Override
    public void receiveMessage(UtilMessage message) {
        // Only SML replies are handled. The group key set on each request tells which step of a
        // load or apply a reply belongs to.
        if (!(message instanceof UtilMsgSml)) return;
        UtilMsgSml newMessage = (UtilMsgSml)message;
        switch (newMessage.getGroupKey()) {
            case SML_GET_CHECKSUM:
                if (newMessage.AllResponsesOk()) {
                    // The checksum joins the active and inactive checksums, e.g. "A1:B2". It is
                    // kept on the loaded Ipsec so that the next update can skip reloading when
                    // neither has changed.
                    String checksum = newMessage.getResponse(0).getResponse() + ":" + newMessage.getResponse(1).getResponse();
                    if (ipSec.getChecksum().equals(checksum)) {
                        //No update necessary.
                        tempIpSec = ipSec;
                        // doneLoading copies tempIpSec back into ipSec, so the current object is
                        // kept and a fresh empty tempIpSec is created.
                        doneLoading(null);
                    }
                    else {
                        //Checksums don't match. Start loading IPSec.
                        int maxSAs = Integer.parseInt(newMessage.getResponse(2).getResponse());
                        int maxSPs = Integer.parseInt(newMessage.getResponse(3).getResponse());
                        // Responses 2 and 3 give the maximum SA and SP counts used to size the new
                        // Ipsec.
                        tempIpSec = new Ipsec(maxSAs, maxSPs);
                        //store the current checksum while loading.
                        tempIpSec.setChecksum(checksum);
                        if (!getLists()) loading = false;
                    }
                } else {
                    // A failed step ends the load with that step's error, and no later step is
                    // sent.
                    doneLoading(newMessage.getErrorType());
                }
                break;
            case SML_GET_LISTS:
                if (newMessage.AllResponsesOk()) {
                    createLists(newMessage);
                } else {
                    doneLoading(newMessage.getErrorType());
                }
                break;
            case SML_GET_DETAILS:
                if (newMessage.AllResponsesOk()) {
                    saveDetails(newMessage);
                } else {
                    doneLoading(newMessage.getErrorType());
                }
                break;
            case SML_APPLY_IPSEC:
                // The apply reply is not checked with AllResponsesOk; its error type, or null, is
                // passed straight on. An apply does not change ipSec, so getIpsec shows the result
                // only after the next update.
                doneApplying(newMessage.getErrorType());
                break;
        }
    }
    
    /**
     * Sends a sml message to update the ipsec attribute.
     * @return Boolean whether the command succeeded
     */
    @Override
    public boolean update() {
        // With IPsec disabled no SML is sent. The completion event fires at once with no error,
        // and ipSec becomes the current tempIpSec.
        if (!sanbox2.enableIpsec()) {
            doneLoading(null);            
            return true;
        }        
        
        // A call made while a load is running sends nothing and returns true; the running load's
        // completion event serves both callers.
        if (loading) return true;
        loading = true;
        UtilMsgSml updateMessage = new UtilMsgSml(sanbox2, this);
        updateMessage.setGroupKey(SML_GET_CHECKSUM);
        updateMessage.addSmlCommand("Oper.IPsec.ActiveChecksum");
        updateMessage.addSmlCommand("Oper.IPsec.InactiveChecksum");
        updateMessage.addSmlCommand("Oper.IPsec.MaxConfiguredSAs");
        updateMessage.addSmlCommand("Oper.IPsec.MaxConfiguredSPs");
        if (!utilAgent.sendSml(updateMessage)) {
            loading = false;
            return false;
        }
        return true;
    }
    
    public boolean apply(Ipsec ipsec) {
        UtilMsgSml message = new UtilMsgSml(sanbox2, this);
        message.setGroupKey(SML_APPLY_IPSEC);
        message.setSetCommand();
        // Admin is requested first and released last, so every command between runs with it held.
        message.addSmlCommand("Cmd.Switch.ReqAdmin");

        message.addSmlCommand("Cmd.IPsec.Context.Running");
        message.addSmlCommand("Cmd.IPsec.EditConfig");
        // The running configuration is cleared before the entries are sent, so this message
        // recreates every non-read-only SA and SP from scratch. Each entry's Create command comes
        // before its attribute commands.
        message.addSmlCommand("Cmd.IPsec.ClearConfig");
        //add all known SA's
        for (int i = 0; i < ipsec.getAssociationCount(); i++) {
            IpsecAssociation sa = ipsec.getAssociation(i);
            // Read-only entries are not sent.
            if (!sa.isReadOnly()) {
                message.addSmlCommand("Cmd.IPsec.SA." + sa.getName() + ".Create");
                message.addSmlCommand("Cmd.IPsec.SA." + sa.getName() + ".Desc." + sa.getDescription());
                message.addSmlCommand("Cmd.IPsec.SA." + sa.getName() + ".Dst." + ipToSML(sa.getDestinationAddress()));
                message.addSmlCommand("Cmd.IPsec.SA." + sa.getName() + ".Src." + ipToSML(sa.getSourceAddress()));
                message.addSmlCommand("Cmd.IPsec.SA." + sa.getName() + ".Protocol." + sa.getProtocolStr());
                message.addSmlCommand("Cmd.IPsec.SA." + sa.getName() + ".SPI." + sa.getSpi());
                message.addSmlCommand("Cmd.IPsec.SA." + sa.getName() + ".AuthAlgorithm." + sa.getAuthenticationStr());
                message.addSmlCommand("Cmd.IPsec.SA." + sa.getName() + ".AuthKey." + convertQuotedStr(sa.getAuthenticationKey()));
                // The encryption algorithm and key are sent only when the association requires
                // encryption.
                if (sa.encryptionRequired()) {
                    message.addSmlCommand("Cmd.IPsec.SA." + sa.getName() + ".EncryptionAlgorithm." + sa.getEncryptionStr());
                    message.addSmlCommand("Cmd.IPsec.SA." + sa.getName() + ".EncryptionKey." + convertQuotedStr(sa.getEncryptionKey()));
                }
            }
        }
        //add all known SP's
        for (int i = 0; i < ipsec.getPolicyCount(); i++) {
            IpsecPolicy sp = ipsec.getPolicy(i);  
            if (!sp.isReadOnly()) { 
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".Create");
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".Desc." + sp.getDescription());
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".Dst." + ipToSML(sp.getDestinationAddress()));
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".DstPrefixLen." + sp.getDestinationPrefixLen());
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".DstPort." + sp.getDestinationPort());
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".Src." + ipToSML(sp.getSourceAddress()));
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".SrcPort." + sp.getSourcePort());
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".SrcPrefixLen." + sp.getSourcePrefixLen());
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".Protocol." + sp.getProtocolStr());
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".ICMPType." + sp.getIcmpV6Type());
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".Direction." + sp.getDirectionStr());
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".Priority." + sp.getPriority());
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".Action." + sp.getActionStr());
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".Protection." + sp.getProtectionDesiredStr());
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".Level.ah." + sp.getAhLevelRuleStr());
                message.addSmlCommand("Cmd.IPsec.SP." + sp.getName() + ".Level.esp." + sp.getEspLevelRuleStr());
            }
        }
        // SaveConfig follows all entries and precedes RelAdmin.
        message.addSmlCommand("Cmd.IPsec.SaveConfig");
        message.addSmlCommand("Cmd.Switch.RelAdmin");
        return utilAgent.sendSml(message);
    }
        
    /**
     * Converts a quoted string to a hex value with no quotation marks.
     * @param (String) string The string to be converted.
     * @return (String) hex string, or the input unchanged if it is not quoted
     */
    private String convertQuotedStr(String string) {
        // Only a string of at least two characters that starts and ends with a double quote is
        // converted. Null, unquoted or single-character input is returned unchanged.
        if (string != null && string.length() > 1 &&  string.charAt(0) == '\"' && string.charAt(string.length() - 1) == '\"') {
            char[] chars = string.substring(1,string.length() - 1).toCharArray();
            string = "";
            for (int i = 0; i < chars.length; i++) {
                // Each character becomes hex, keeping only its last two digits, e.g. "\"ab\""
                // becomes "6162". The input "\"\"" becomes the empty string.
                String hex = Integer.toHexString((int)chars[i]);
                if (hex.length() > 2) hex = hex.substring(hex.length() - 2, hex.length());
                string += hex;
            }
        }
        return string;
    }
    
    
    /**
     * Saves the information received from the full update of IPsec.
     * @param (UtilMsgSml) newMessage UtilMessage that was successfully received.
     */
    private void saveDetails(UtilMsgSml newMessage) {
        IpsecAssociation currentSa = null;
        IpsecPolicy currentSp = null;    
        String temp = "";
        int i = 0;    
        // Each entry in the details request is one ContextSet command followed by its fields. That
        // makes 10 requests for an SA (1 + 9) and 16 for an SP (1 + 15). This loop reads the
        // responses in that same order, so the field reads below must match createLists command
        // for command.
        while (i < newMessage.getNumberOfResponses()) {
            //skip the context set command preceding each entry
            i++;
            // After the skip, request i is the entry's first field command (OPER_SA or OPER_SP +
            // name + ".Desc"). Word 2 of it selects SA or SP, and word 3 is the entry name.
            if (newMessage.getRequest(i).getRequestWord(2).equals("SA")) {
                temp = newMessage.getRequest(i).getRequestWord(3);
                currentSa = tempIpSec.getAssociation(temp);                    
                currentSa.setDescription(newMessage.getResponse(i++).getResponse());
                currentSa.setDestinationAddress(smlToIP(newMessage.getResponse(i++).getResponse()));
                currentSa.setSourceAddress(smlToIP(newMessage.getResponse(i++).getResponse()));
                currentSa.setProtocol(translateAssociationProtocol(newMessage.getResponse(i++).getResponse()));
                currentSa.setSpi(newMessage.getResponse(i++).getResponse());
                currentSa.setAuthentication(translateAuthentication(newMessage.getResponse(i++).getResponse()));
                temp = newMessage.getResponse(i++).getResponse();
                // A key reported starting with "**" is not stored, so the key field keeps whatever
                // the new entry already holds.
                if (!temp.startsWith("**")) currentSa.setAuthenticationKey(temp);
                currentSa.setEncryption(translateEncryption(newMessage.getResponse(i++).getResponse()));
                temp = newMessage.getResponse(i++).getResponse();
                if (!temp.startsWith("**")) currentSa.setEncryptionKey(temp);
            }
            else if (newMessage.getRequest(i).getRequestWord(2).equals("SP")) {
                temp = newMessage.getRequest(i).getRequestWord(3);
                currentSp = tempIpSec.getPolicy(temp);     

                currentSp.setDescription(newMessage.getResponse(i++).getResponse());
                currentSp.setDestinationAddress(smlToIP(newMessage.getResponse(i++).getResponse()));
                currentSp.setDestinationPrefixLen(newMessage.getResponse(i++).getResponse());
                currentSp.setDestinationPort(newMessage.getResponse(i++).getResponse());
                currentSp.setSourceAddress(smlToIP(newMessage.getResponse(i++).getResponse()));
                currentSp.setSourcePrefixLen(newMessage.getResponse(i++).getResponse());
                currentSp.setSourcePort(newMessage.getResponse(i++).getResponse());
                currentSp.setProtocol(translatePolicyProtocol(newMessage.getResponse(i++).getResponse()));
                currentSp.setIcmpV6Type(newMessage.getResponse(i++).getResponse());
                // Any direction other than "in" is stored as 1.
                currentSp.setDirection(newMessage.getResponse(i++).getResponse().equals("in") ? 0 : 1);
                currentSp.setPriority(newMessage.getResponse(i++).getResponse());
                currentSp.setAction(translateAction(newMessage.getResponse(i++).getResponse()));
                currentSp.setProtectionDesired(translateProtection(newMessage.getResponse(i++).getResponse()));
                currentSp.setAhLevelRule(translateRule(newMessage.getResponse(i++).getResponse()));
                currentSp.setEspLevelRule(translateRule(newMessage.getResponse(i++).getResponse()));
            }
        }        
        doneLoading(null);            
    }
    
    
    /**
     * Parses the lists of configured and running SA's and SP's and then
     * gets details of the association or policy.     
     * @param (UtilMsgSml) message UtilMessage that was successfully received.
     */
    private void createLists(UtilMsgSml message) {
        // Responses 0 and 3 are the ContextSet commands. The configured lists therefore sit at 1
        // and 2 and the running lists at 4 and 5, and the continuation request below keeps those
        // positions.
        Vector configuredSas = getResponseElementList(message.getResponse(1).getResponse());
        Vector configuredSps = getResponseElementList(message.getResponse(2).getResponse());
        Vector runningSas = getResponseElementList(message.getResponse(4).getResponse());
        Vector runningSps = getResponseElementList(message.getResponse(5).getResponse());    
        
        //Populate arrays of SA's and SP's with new objects.
        IpsecAssociation aSa = null;
        IpsecPolicy aSp = null;
        for (int i = 0; i < configuredSas.size(); i++) {
            String sa = (String)configuredSas.get(i);
            aSa = new IpsecAssociation(true);
            aSa.setName(sa);
            tempIpSec.addAssociation(aSa);
        }
        for (int i = 0; i < configuredSps.size(); i++) {
            String sp = (String)configuredSps.get(i);
            aSp = new IpsecPolicy(true);
            aSp.setName(sp);
            tempIpSec.addPolicy(aSp);
        }
        // A running name already present from the configured lists is not added again, so the
        // configured entry is the one kept.
        for (int i = 0; i < runningSas.size(); i++) {
            String sa = (String)runningSas.get(i);
            if (tempIpSec.getAssociation(sa) == null) {
                aSa = new IpsecAssociation(false);
                aSa.setName(sa);
                tempIpSec.addAssociation(aSa);
            }
        }
        for (int i = 0; i < runningSps.size(); i++) {
            String sp = (String)runningSps.get(i);
            if (tempIpSec.getPolicy(sp) == null) {
                aSp = new IpsecPolicy(false);
                aSp.setName(sp);
                tempIpSec.addPolicy(aSp);
            }
        }
        //If all show correctly we are done or need to get details.  Else run a partial get list.
        if (!(message.getResponse(1).getResponse().endsWith(",")) && !(message.getResponse(2).getResponse().endsWith(",")) && !(message.getResponse(4).getResponse().endsWith(",")) && !(message.getResponse(5).getResponse().endsWith(","))) {
            // With nothing configured or running, no details request is sent and loading finishes
            // with the empty set.
            if (tempIpSec.getAssociationCount() == 0 && tempIpSec.getPolicyCount() == 0) {
                doneLoading(null);            
                return;
            }
            String name;
            UtilMsgSml detailMessage = new UtilMsgSml(sanbox2, this);
            detailMessage.setGroupKey(SML_GET_DETAILS);
            for (int i = 0; i < tempIpSec.getAssociationCount(); i++) {
                aSa = tempIpSec.getAssociation(i);
                name = aSa.getName();                
                // Each entry's fields are read under the context its name was listed in;
                // saveDetails skips this command by position.
                if (aSa.isConfigured()) detailMessage.addSmlCommand("Oper.IPsec.ContextSet.Configured");
                else detailMessage.addSmlCommand("Oper.IPsec.ContextSet.Running");
                detailMessage.addSmlCommand(OPER_SA + name + ".Desc");                
                detailMessage.addSmlCommand(OPER_SA + name + ".Dst");
                detailMessage.addSmlCommand(OPER_SA + name + ".Src");
                detailMessage.addSmlCommand(OPER_SA + name + ".Protocol");
                detailMessage.addSmlCommand(OPER_SA + name + ".SPI");
                detailMessage.addSmlCommand(OPER_SA + name + ".AuthAlgorithm");
                detailMessage.addSmlCommand(OPER_SA + name + ".AuthKey");
                detailMessage.addSmlCommand(OPER_SA + name + ".EncryptionAlgorithm");
                detailMessage.addSmlCommand(OPER_SA + name + ".EncryptionKey");
            }
            for (int i = 0; i < tempIpSec.getPolicyCount(); i++) {
                aSp = tempIpSec.getPolicy(i);
                name = aSp.getName();
                if (aSp.isConfigured()) detailMessage.addSmlCommand("Oper.IPsec.ContextSet.Configured");
                else detailMessage.addSmlCommand("Oper.IPsec.ContextSet.Running");
                detailMessage.addSmlCommand(OPER_SP + name + ".Desc");                 
                detailMessage.addSmlCommand(OPER_SP + name + ".Dst");                
                detailMessage.addSmlCommand(OPER_SP + name + ".DstPrefixLen");
                detailMessage.addSmlCommand(OPER_SP + name + ".DstPort");
                detailMessage.addSmlCommand(OPER_SP + name + ".Src");
                detailMessage.addSmlCommand(OPER_SP + name + ".SrcPrefixLen");
                detailMessage.addSmlCommand(OPER_SP + name + ".SrcPort");
                detailMessage.addSmlCommand(OPER_SP + name + ".Protocol");
                detailMessage.addSmlCommand(OPER_SP + name + ".ICMPType");
                detailMessage.addSmlCommand(OPER_SP + name + ".Direction");
                detailMessage.addSmlCommand(OPER_SP + name + ".Priority");
                detailMessage.addSmlCommand(OPER_SP + name + ".Action");
                detailMessage.addSmlCommand(OPER_SP + name + ".Protection");
                detailMessage.addSmlCommand(OPER_SP + name + ".Level.ah");
                detailMessage.addSmlCommand(OPER_SP + name + ".Level.esp");
            }
            if (!utilAgent.sendSml(detailMessage)) loading = false;
        }
        else {
            UtilMsgSml listMessage = new UtilMsgSml(sanbox2, this);
            listMessage.setGroupKey(SML_GET_LISTS);
            listMessage.addSmlCommand("Oper.IPsec.ContextSet.Configured");
            // A continuation list starts after the last name received. Oper.Switch.Nop fills the
            // slot of a list that is already complete, so the replies still land at 1, 2, 4 and 5.
            if (message.getResponse(1).getResponse().endsWith(","))                
                listMessage.addSmlCommand("Oper.IPsec.SAList.1400." + (String)configuredSas.get(configuredSas.size() - 1));
            else
                listMessage.addSmlCommand("Oper.Switch.Nop");
            if (message.getResponse(2).getResponse().endsWith(","))                
                listMessage.addSmlCommand("Oper.IPsec.SPList.1400." + (String)configuredSps.get(configuredSps.size() - 1));
            else
                listMessage.addSmlCommand("Oper.Switch.Nop");
            listMessage.addSmlCommand("Oper.IPsec.ContextSet.Running");
            if (message.getResponse(4).getResponse().endsWith(","))                
                listMessage.addSmlCommand("Oper.IPsec.SAList.1400." + (String)runningSas.get(runningSas.size() - 1));
            else
                listMessage.addSmlCommand("Oper.Switch.Nop");
            if (message.getResponse(5).getResponse().endsWith(","))                
                listMessage.addSmlCommand("Oper.IPsec.SPList.1400." + (String)runningSps.get(runningSps.size() - 1));
            else
                listMessage.addSmlCommand("Oper.Switch.Nop");
            if (!utilAgent.sendSml(listMessage)) loading = false;
        }
    }
    
    /* 
     * Returns the ipsec object with information about current ipsec in switch.
     * @return Ipsec Object with current Ipsec info.
     */
    public Ipsec getIpsec() {
        // Returns the object itself, which is replaced after each successful load rather than
        // changed in place.
        return ipSec;
    }
    
    
    /**
     * Fires a finished loading ipsec event.
     */
    private void doneLoading(ErrorType errorType) {
        if (errorType == null) {
            // Only a successful load replaces ipSec; after an error ipSec keeps the previous
            // result. The object is replaced rather than updated, so a reference taken from
            // getIpsec stays the older snapshot.
            ipSec = tempIpSec;  
            tempIpSec = new Ipsec(0, 0);
        }
        sanbox2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null, errorType);   
        // loading is cleared on both success and error, after the event has fired.
        loading = false;
    }    
    
    /**
     * Fires a finished applying ipsec event.
     */
    private void doneApplying(ErrorType errorType) {
        // Applying fires its own event code, separate from UPDATE_COMPLETE_EVENT.
        sanbox2.getEventHandler().fireChassisEvent(542, null, errorType);                
    }
    
    /**
     * Sends a sml to update all of the SA and SP names from current ipsec policy.
     * @return Boolean whether the command was successful
     */
    public boolean getLists() {
        // These six commands sit at fixed positions that createLists reads by index. Positions 0
        // and 3 set the context, 1 and 4 list SAs, and 2 and 5 list SPs.
        UtilMsgSml message = new UtilMsgSml(sanbox2, this);
        message.setGroupKey(SML_GET_LISTS);
        message.addSmlCommand("Oper.IPsec.ContextSet.Configured");
        message.addSmlCommand("Oper.IPsec.SAList.1400");
        message.addSmlCommand("Oper.IPsec.SPList.1400");
        message.addSmlCommand("Oper.IPsec.ContextSet.Running");
        message.addSmlCommand("Oper.IPsec.SAList.1400");
        message.addSmlCommand("Oper.IPsec.SPList.1400");
        return utilAgent.sendSml(message);
    }
    
    /**
     * Converts a level rule string to the constant value recognized in the Ipsec class.
     * @param (String) string The string to be converted
     * @return (int) string converted to the constant value from IpsecPolicy
     */
    private int translateRule(String string) {
        // Returns the index into IpsecPolicy.ruleOptions, or -1 when no option matches.
        for (int i = 0; i < IpsecPolicy.ruleOptions.length; i++) 
            if (string.equals(IpsecPolicy.ruleOptions[i]))
                return i;
        return -1;
    }  
    
    /**
     * Converts a protection string to the constant value recognized in the Ipsec class.
     * @param (String) string The string to be converted
     * @return (int) string converted to the constant value from IpsecPolicy
     */
    private int translateProtection(String string) {
        // Returns the index into IpsecPolicy.protectionOptions, or -1 when no option matches.
        for (int i = 0; i < IpsecPolicy.protectionOptions.length; i++) 
            if (string.equals(IpsecPolicy.protectionOptions[i]))
                return i;
        return -1;
    }    
    
        
    /**
     * Converts a encryption string to the constant value recognized in the Ipsec class.
     * @param (String) string The string to be converted
     * @return (int) string converted to the constant value from IpsecAssociation
     */
    private int translateEncryption(String string) {
        // Returns the index into IpsecAssociation.encryptionOptions, or -1 when no option matches.
        for (int i = 0; i < IpsecAssociation.encryptionOptions.length; i++) 
            if (string.equals(IpsecAssociation.encryptionOptions[i]))
                return i;
        return -1;
    }    
    
    /**
     * Converts a authentication string to the constant value recognized in the Ipsec class.
     * @param (String) string The string to be converted
     * @return (int) string converted to the constant value from IpsecAssociation
     */
    private int translateAuthentication(String string) {
        // Returns the index into IpsecAssociation.authenticationOptions, or -1 when no option
        // matches.
        for (int i = 0; i < IpsecAssociation.authenticationOptions.length; i++)
            if (string.equals(IpsecAssociation.authenticationOptions[i]))
                return i;
        return -1;
    }  
    
    /**
     * Converts a protocol string to the constant value recognized in the Ipsec class.
     * @param (String) string The string to be converted
     * @return (int) string converted to the constant value from IpsecAssociation
     */
    private int translateAssociationProtocol(String string) {
        // Returns the index into IpsecAssociation.protocolOptions, or -1 when no option matches.
        for (int i = 0; i < IpsecAssociation.protocolOptions.length; i++) 
            if (string.equals(IpsecAssociation.protocolOptions[i]))
                return i;
        return -1;
    }
    
    /**
     * Converts a protocol string to the constant value recognized in the Ipsec class.
     * Named protocols map to negative values; anything else is parsed as a number.
     * @param (String) string The string to be converted
     * @return (int) string converted to the constant value from IpsecPolicy
     */
    private int translatePolicyProtocol(String string) {
        for (int i = 0; i < IpsecPolicy.protocolOptions.length; i++) 
            if (string.equals(IpsecPolicy.protocolOptions[i]))
                return -2 - i;
        return Integer.parseInt(string);
    }  
    
    /**
     * Converts a action string to the constant value recognized in the Ipsec class.
     * @param (String) string The string to be converted
     * @return (int) string converted to the constant value from IpsecPolicy
     */
    private int translateAction(String string) {
        // Returns the index into IpsecPolicy.actionOptions, or -1 when no option matches.
        for (int i = 0; i < IpsecPolicy.actionOptions.length; i++)
            if (string.equals(IpsecPolicy.actionOptions[i]))
                return i;
        return -1;
    }      
}
