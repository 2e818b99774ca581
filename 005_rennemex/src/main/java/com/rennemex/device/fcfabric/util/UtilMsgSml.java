package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.SmlError;
import com.rennemex.util.StringUtilities;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Carries a batch of SML command strings. pack() joins them with ';' into one payload of at most
 * MAX_SML_COMMAND bytes. If they do not all fit, unpack() re-arms the message to send the rest.
 * Responses from every send build up in one list.
 */
public class UtilMsgSml extends UtilMessage
{
    private Object obj = null;
    public static final int SML_OK = 0;
    private int groupKey = -1;
    private int port = -1;

    protected static final int UM_SML_GET_COMMAND = 1024;
    protected static final int UM_SML_SET_COMMAND = 1025;
    protected static final int UM_SML_NOTIFY_COMMAND = 1026;

    protected static final int UM_STR_DATA_OFFSET = 0;

    // max length of the packed sml commands
    protected static final int MAX_SML_COMMAND = 1399;

    // default size for sml response string buffer allocation
    protected static final int DEF_SML_SBUFF_ALLOC = (MAX_SML_COMMAND/4);
    
    private Vector requestStrings = new Vector();

    private StringBuffer responseStr;

    private Vector responses = new Vector();

    /**
     * Index of the first request not yet sent. unpack() sets it to the number of responses so far,
     * and pack() starts from it.
     */
    private int nextCommandToPack = 0;
    private boolean sendEvenIfUnreachable = false;
    
    /**
     * Scratch buffer reused by every pack() call. Only the first totalLen bytes of the current
     * pack are meaningful.
     */
    private byte[] requests = new byte[MAX_SML_COMMAND];

    private static byte SEMI = ";".getBytes()[0];
    // this is to quote out ',' or ';'
    private static String ENCODING_STR = new String("\u00c2\u00a7");
    /**
     * The alternatives are tried in order, so marker-comma-marker is matched before marker-comma
     * or a lone marker. With M for ENCODING_STR, "aM,MbM" splits to "a" and "b".
     */
    private static String REGEX = ENCODING_STR+","+ENCODING_STR+"|"+ENCODING_STR+","+"|"+ENCODING_STR; 
    
    public UtilMsgSml(UtilDestination dest, UtilEventListener l)
    {
        // Every message starts as a GET command with empty request and response lists.
        super(dest, UM_SML_GET_COMMAND, l, 0);
        clearCommands();
    }
    
    public boolean sendEvenIfUnreachable(){
        return sendEvenIfUnreachable;
    }
    
    public void sendEvenIfUnreachable(boolean flag){
        sendEvenIfUnreachable = flag;
    }
    
    public ErrorType getErrorType()
    {
    	return getErrorType(null);
    }

    // remove any errors that are listed
	public ErrorType getErrorType(Object[] errorsToIgnore) {
		// A transport error from the superclass wins unless it is in the ignore list. Otherwise
		// the first failing SML response becomes an SmlError carrying its index.
		ErrorType et = super.getErrorType();

		// check if it is on the list of errors to ignore
		if (isErrorInList(et, errorsToIgnore)) {
			et = null;
		}

		// if no errors from super and some SML responses are not ok..
		if (et == null && !AllResponsesOk()) {
			// Once AllResponsesOk() is false, every nonzero code counts here, including the
			// tolerated ones and -1. The result is null only if all of them are ignored.
			for (int i = 0; i < getNumberOfResponses(); i++) {
				SmlError sErr;
				if ((getResponse(i).getErrorCode() != 0)) {
					sErr = new SmlError(this, i);
					if (!isErrorInList(sErr, errorsToIgnore)) {
						et = sErr;
						break;
					} else {
						et = null;
					}
				}
			}
		}
		return et;
	}
    
    private boolean isErrorInList(ErrorType et, Object[] errorsToIgnore){
        // A null list or a null error means nothing is ignored. Matching relies on
        // ErrorType.equals.
        if( (errorsToIgnore == null) || (et == null))return false;
        for(int i=0; i<errorsToIgnore.length;i++){
            if(et.equals(errorsToIgnore[i])){
                return true;
            }
        }
        return false;
    }
    
    public void setGroupKey(int keyGroupNum)
    {
        groupKey = keyGroupNum;
    }

    public int getGroupKey()
    {
        return groupKey;
    }
    
    public int getPort()
    {
        return port;
    }    
    
    public void setPort(int portNum)
    {
        port = portNum;
    }
    
    
    /**
     * The two lists are replaced, responseStr is cleared and packing restarts at the first command.
     */
    public void clearCommands() {
    	requestStrings = new Vector();
    	responses = new Vector();    	
    	responseStr = null;
    	nextCommandToPack = 0;
    }
    
    public void addSmlCommands(Vector commands){
    	for (int i=0; i< commands.size(); i++){
    		addSmlCommand( (String) commands.elementAt(i));
    	}
    } 
    
    /**
     * Check each of the SML commands. If any responses are not OK return false.
     */
    public boolean AllResponsesOk() {
    	// Status 108 fails the batch whatever the responses say.
    	if (getStatus() == 108)
    		return false;
        // A response without '#' has code -1, which is not tolerated and so fails the batch.
        for (int i = 0; i < responses.size(); i++) {
        	SmlResponse resp = getResponse( i);
            if ( resp.getErrorCode() != 0) {
                // error codes in this list are tolerated
                if (resp.getErrorCode() != 27
                    && resp.getErrorCode() != 74
                    && resp.getErrorCode() != 103
                    && resp.getErrorCode() != 82
                    && resp.getErrorCode() != 52
                    && resp.getErrorCode() != 54
                    && resp.getErrorCode() != 57
                    && resp.getErrorCode() != 60
                    && resp.getErrorCode() != 69
                    && resp.getErrorCode() != 287
                    && resp.getErrorCode() != 79) {
                    return false; // unknown error
                }
            }
        }

        // A batch still part way through its sends has fewer responses than requests and reports
        // false.
        if (responses.size() != requestStrings.size()) {
            return false;
        }
        
        return true;
    }

    public void addSmlCommand(String smlCommand)
    {
        // pack() adds a ';' only when totalLen > 0. An empty command would leave no trace in the
        // payload, and the response count could never match the request count.
        if (smlCommand == null || smlCommand.length() == 0)
            throw new IllegalArgumentException();
        requestStrings.add(smlCommand);
    }
    
	/**
	 * Wraps the data in the encoding chars so it is sent as special encoded
	 * data.
	 * 
	 * @return encoded data
	 */
    public static String encodeSpecialData( String data){
    	// unpack() does not split on a ';' between the two markers. getDecodedResponse() removes
    	// them again.
    	return ENCODING_STR+data+ENCODING_STR;
    }
    
    public void removeSmlCommand(String smlCommand)
    {
    	// Only the first equal string is removed. Duplicates stay.
    	if ( requestStrings.contains( smlCommand)){
    		requestStrings.remove( smlCommand);
    	}
    }

    public int getNumberOfRequests()
    {
        return requestStrings.size();
    }

    public SmlRequest getRequest(int i)
    {
        // Builds a new wrapper on each call. An index out of range throws
        // ArrayIndexOutOfBoundsException.
        String smlCommand = (String) requestStrings.elementAt(i);
        return new SmlRequest(smlCommand);
    }

    public SmlResponse getResponse(int i)
    {
        return (SmlResponse) responses.elementAt(i);
    }

    public String getResponseStr()
    {
        // Null until the first payload is unpacked. After that it holds every send's raw payload
        // joined by ';'.
        return (responseStr != null ? responseStr.toString() : null);
    }

    public int getNumberOfResponses()
    {
        return responses.size();
    }

    public boolean getIsSetCommand()
    {
        return (command == UM_SML_SET_COMMAND);
    }

    public boolean getIsNotifyCommand()
    {
        return (command == UM_SML_NOTIFY_COMMAND);
    }

    public boolean setGetCommand()
    {
        command = UM_SML_GET_COMMAND;
        return true;
    }

    public boolean setSetCommand()
    {
        command = UM_SML_SET_COMMAND;
        return true;
    }

    public boolean setNotifyCommand()
    {
        command = UM_SML_NOTIFY_COMMAND;
        return true;
    }

    public boolean pack()
    {
        int len = 0;
        byte[] request = null;
        // A resend resumes after the commands that already have responses.
        int total = nextCommandToPack;
        int totalLen = 0;

        for (; total < requestStrings.size(); total++)
        {
        	// by default the platform encoding is used when getting bytes but we
            // always want iso-8859-1 encoding
            String s = (String) requestStrings.get(total);
            try {
            	request = s.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
            	e.printStackTrace();
            	// ISO-8859-1 is a charset every Java platform must support. If it failed, the
            	// command would be packed as zero bytes.
            	request = new byte[0];
            }
            len = request.length;
            // The +1 covers the ';' before each command after the first. Example: totalLen 1000
            // and a 398-byte command give 1399, which still fits. A single command over 1398 bytes
            // never fits, so packing stops at it.
            if ((totalLen + len + 1) > MAX_SML_COMMAND)
            {
                // we will pack what we have and remember to do the rest
                // later
                break;
            }

            // seperate each command with a semi-colon
            if (totalLen > 0)
            {
                requests[totalLen++] = SEMI;
            }

            System.arraycopy(request, 0, requests, totalLen, len);
            totalLen += len;
        }

        // +1 for the ending null
        setDataLength(totalLen + 1);

        // The data length is set before super.pack() so the base packing sees the final size.
        if (super.pack())
        {
            int off = getSendPayloadDataOffset() + UM_STR_DATA_OFFSET;
            System.arraycopy(requests, 0, dataBuffer, off, totalLen);
            // Runs after the copy so it sees the packed command bytes.
            encodeAndCalcCheckSum();
        }
        else
        {
            return false;
        }
        return true;
    }

    public boolean unpack()
    {
        // A notify gets no acknowledgement, so the header is not unpacked and the status is set
        // directly.
        if (command != UtilMsgSml.UM_SML_NOTIFY_COMMAND)
        {
            if (!super.unpack())
            {
                return false;
            }
        }
        else
        {
            // since there is no acknowledgement of a notify we can create the
            // status
            setStatus(103);
        }

        byte[] rspData = super.getResponsePayloadData();

        if (rspData != null && rspData.length > 0)
        {
            String rsp = decodeString(rspData, UM_STR_DATA_OFFSET, rspData.length);

            // A later send's payload is joined to the earlier ones with ';'.
            if (responseStr != null)
            {
                responseStr.append(";");
            }
            else
            {
                responseStr = new StringBuffer(DEF_SML_SBUFF_ALLOC);
            }

            responseStr.append(rsp);
            
            boolean gotLastTokenSep = false;
            boolean added = false;
            int fromIdx = -1;
            
            // Splits on ';' outside marker-quoted text. Each piece is "text#hexcode". Example:
            // "a#0;b#1b" gives "a" with code 0 and "b" with code 27.
            while (!gotLastTokenSep) {
            	int colonIdx = rsp.indexOf(';', fromIdx+1);
            	int quoteIdx=rsp.indexOf( ENCODING_STR, fromIdx+1);
            	// When no ';' remains (colonIdx -1), the quote check is skipped and the remainder
            	// is taken whole.
            	while( (quoteIdx>=0) && (quoteIdx<colonIdx)) {
            		// there is some quoted ';' or ',' in this response
            		// so look for the terminating ';' after the closing quote
            		int endQuotedIdx = rsp.indexOf( ENCODING_STR, quoteIdx+1);
            		if( endQuotedIdx < 0){
            			// an unterminated quote is reported as a parse error
            			setStatus(105);
            			return false;
            		}
            		colonIdx = rsp.indexOf(';', endQuotedIdx+1);
            		quoteIdx = rsp.indexOf( ENCODING_STR, endQuotedIdx+ENCODING_STR.length());
            	}
            	
            	// A payload that starts with ';' ends parsing with nothing added. Adjacent ";;"
            	// later on yield an empty response with code -1.
            	if (colonIdx > 0) {
                    // we have a response with the terminating char
                    responses.add(new SmlResponse(rsp.substring(fromIdx+1, colonIdx)));
                    added = true;
                    fromIdx = colonIdx;
                }
            	else {
                	gotLastTokenSep = true;
                	// Text after the last ';' is the final response. A payload ending in ';' adds
                	// nothing more.
                	if (colonIdx == -1 && fromIdx + 1 < rsp.length()) {
                        responses.add(new SmlResponse(rsp.substring(fromIdx+1)));
                        added = true;
                    }                	
                }
            }
            
            // Example: 10 requests where the first send packs 6. After 6 responses,
            // nextCommandToPack is 6 and the resend packs the remaining 4.
            if (added) {
	            if (requestStrings.size() > responses.size())
	            {
	                // we have more requests to make
	                // get fresh seq number and return the command
	                sendAgain = true;
	                // seqNumber is cleared first so the resend gets a fresh number instead of the
	                // answered one.
	                seqNumber = -1;
	                assignSeqNumber();
	                nextCommandToPack = responses.size();
	            }
	            else
	            {
	                sendAgain = false;
	            }
	        }
            
            // Returns false without setting a status when the payload parsed to nothing.
            return added;
        }
        // A null or empty payload sets status 105.
        setStatus(105);
        return false;
    }

    // overridden here to change protection
    protected void setDataLength(int len)
    {
        super.setDataLength(len);
    }

    public String getDataTransfered()
    {
        UtilDestination fcd = destination;        
        // Initial capacity is only a hint. Example: 10 requests give 1300.
        StringBuffer sbuf = new StringBuffer(500 + requestStrings.size()*80);

        sbuf.append(" Class=" + this.getClass()+" status="+getStatus()+" error code ="+getErrorCode() +
        				" getErrorCodeStr="+getErrorCodeStr() );

        if (fcd != null)
        {
            sbuf.append(" dest.toString=" + fcd.toString() + " dest=" + fcd.getClass().getName() + "@" + Integer.toHexString(fcd.hashCode())
                    + " dest.fcaddr=" + Integer.toHexString(destination.getFcAddress()) + " dest.isReachable="
                    + destination.isReachable());
        }
        else
        {
            sbuf.append(" dest=null");
        }

        sbuf
        .append(" sendEvenIfUnreachable=" + sendEvenIfUnreachable() 
                + " AllResponsesOk="+ AllResponsesOk() 
                + " getGroupKey="+ getGroupKey() 
                + " getListener="+ getListener() 
                + " getErrorCodeStr="+ getErrorCodeStr() 
                + " getExpectReply="+ getExpectReply() 
                + " getSendAgain="+ getSendAgain()
                + " getTimeoutValue="+ getTimeoutValue()                 
                );
        
        for (int i = 0; i < requestStrings.size(); i++)
        {
            sbuf.append(" sml" + i + "=" + (requestStrings.elementAt(i)));
        }

        if (sendPacket != null)
        {
            sbuf.append(" ip addr=" + sendPacket.getAddress().getHostAddress());
            byte[] bb = sendPacket.getData();
            if (bb != null)
            {
                sbuf.append(" data sent= " + StringUtilities.byteArrayToString(bb, 0, bb.length, "."));
            }
            else
            {
                sbuf.append(" data sent= null");
            }

            sbuf.append(" sml=");
            for (int i = 0; i < requestStrings.size(); i++)
            {
                sbuf.append((String) requestStrings.elementAt(i));
                if (i != (requestStrings.size() - 1))
                {
                    sbuf.append(";");
                }
            }
        }
        else
        {
            sbuf.append(" No data sent ");
        }

        if (receivePacket != null)
        {
            byte[] bb = getResponseData();
            if (bb != null)
            {
                sbuf.append(" data returned= " + StringUtilities.byteArrayToString(bb, 0, receivePacket.getLength(), "."));
            }
            else
            {
                sbuf.append(" data returned= null");
            }

            sbuf.append(" sml=" + responseStr);
        }
        else
        {
            sbuf.append(" No data received ");
        }
        return sbuf.toString();
    }

    public String toString()
    {
        String s;
        String s1 = "";

        s = super.toString();

        for (int i = 0; i < requestStrings.size(); i++)
        {
            s += (String) requestStrings.elementAt(i);
            if (i != (requestStrings.size() - 1))
                s += ";";
        }

        for (int i = 0; i < responses.size(); i++)
        {
        	SmlResponse resp = getResponse( i);
            s1 += resp.getResponse() + "#0x" + Integer.toHexString(resp.getErrorCode());
            if (i != (responses.size() - 1))
                s1 += ";";
        }

        return "SML " + requestStrings.size() + " requests with " + responses.size() + " responses \n" + s
                + " resp=" + responseStr;
    }

    /**
     * Wraps one command string and splits it into '.' separated words.
     */
    public class SmlRequest
    {
        String request;

        public SmlRequest(String req)
        {
            request = req;
        }

        public String getReqStr()
        {
            return request;
        }

        // returns the '.' separated word at the given index, or null if there
        // are not enough words
        public String getRequestWord(int wordNum)
        {
            // Words are counted from zero. For "a.b.c", word 0 is "a", word 2 is "c" and word 3 is
            // null. Adjacent dots give "".
            int startIdx = 0;
            for (int i = 0; i < wordNum; i++)
            {
                int dotIdx = request.indexOf('.', startIdx);
                if (dotIdx < 0)
                {
                    return null;
                }
                startIdx = dotIdx + 1;
            }
            int stopIdx = request.indexOf('.', startIdx);
            if (stopIdx < 0)
            {
                stopIdx = request.length();
            }
            return request.substring(startIdx, stopIdx);
        }
    }

    public class SmlResponse
    {
        String response = "";

        int errorCode = -1;

        public SmlResponse(String resp)
        {
            // The last '#' separates the text from the code, so an earlier '#' stays in the text.
            // Example: "x#y#1f" gives "x#y" with code 31.
            int i = resp.lastIndexOf('#');

            if (i < 0)
            {
                // The -1 code makes AllResponsesOk() fail.
                errorCode = -1;
                response = resp;
            }
            else
            {
                response = resp.substring(0, i);
                // A missing or non-hex code, as in "abc#", throws NumberFormatException out of the
                // constructor and so out of unpack().
                errorCode = Integer.parseInt(resp.substring(i + 1), 16);
            }
        }

        public int getErrorCode()
        {
            return errorCode;
        }

        public String getResponse()
        {
            return response;
        }
        
        public String getDecodedResponse(){
        	return stripEncodingChars(response);
        }
        
        /**
         * The method will take the response string and check that it starts
         * with the encoding chars. It removes the leading encoding chars and
         * splits the rest at the encoding chars (optionally combined with ',').
         * If the response is empty null will be returned; if it does not start
         * with the encoding chars an IllegalArgumentException is thrown.
         */
        public String[] getDecodedListResponse(){        	
        	// A blank or whitespace-only response returns null.
        	if( response.trim().length() == 0){
        		return null;
        	}
        	if( response.startsWith( ENCODING_STR)){
        		// String.split drops trailing empty strings, so the closing marker leaves no empty
        		// last element.
        		return response.substring( ENCODING_STR.length()).split(REGEX);
        	}
        	throw new IllegalArgumentException( "getDecodedListResponse called on non encoded response ="+response);
        }
        
        private String stripEncodingChars( String str){
        	// Returns only the text between the first two markers. With M for ENCODING_STR,
        	// "MabcM,x" gives "abc". Without a closing marker the string comes back unchanged.
        	int startIdx=str.indexOf( ENCODING_STR);
        	if( startIdx < 0){
        		return str; // no encoding chars
        	}else{
            	int stopIdx=str.indexOf( ENCODING_STR, startIdx+1);
            	if( stopIdx < 0){
            		return str; // no stop char so just leave
            	}else{
            		return str.substring( startIdx+ENCODING_STR.length(), stopIdx);
            	}
        	}
        }
       
    }
    
    // associates an arbitrary object with the request so that it is still
    // available when the response is received
    public void setObject(Object o)
    {
        obj = o;
    }

    public Object getObject()
    {
        return obj;
    }
    
    /**
     * Returns a flag to indicate there was a trailing ',' to answer the
     * question "do the responses go all the way to the end of the command". 
     * The response is broken at each ',' into its list of elements which are
     * added to the element list.
     * Example: if response is "str1,str2,str3" then this method will add
     * "str1", "str2" and "str3" to the elementList and return false
     * Example: If the response is "str1,str2,str3," then this method will
     * add "str1", "str2" and "str3" to the elementList and return true
     * Example: If the response is "" then this will return false and not add
     * any items to elementList
     * 
     * @param respNum index of the response
     * @param elementList list the elements are added to
     * @return boolean if there was a trailing "," or not
     */
    public boolean getResponseElementList( int respNum, Vector elementList){
    	return getResponseElementList( getResponse( respNum).getResponse(), elementList);
    }
    
    public static boolean getResponseElementList( String resp, Vector elementList) {
    	// Empty elements are kept: "a,,b" gives "a", "" and "b", and ",a" gives "" and "a". A null
    	// resp throws NullPointerException.
    	boolean wasTrailingComma = resp.endsWith(",");
    	int elementStartIdx = 0;
        boolean finished = (resp.length() == 0);
        while (!finished) {
        	int elementStopIdx = resp.indexOf(',', elementStartIdx);
            if (elementStopIdx >= 0) {
            	String cmdStr = resp.substring( elementStartIdx, elementStopIdx); 
               	elementList.add( cmdStr);                
               	elementStartIdx = elementStopIdx+1;
            }
            else{
            	if(elementStartIdx < resp.length()){
                	String cmdStr = resp.substring( elementStartIdx); 
            		elementList.add( cmdStr);                
            	}
            	finished=true;
            }        	
        }
        return wasTrailingComma ;
    }
    
    
}
