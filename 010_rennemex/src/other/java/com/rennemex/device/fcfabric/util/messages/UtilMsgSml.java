package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.SmlError;
import com.rennemex.util.StringUtilities;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Carries a batch of SML command strings joined by ';' in one payload of at most MAX_SML_COMMAND
 * bytes. If the reply holds fewer responses than there are requests, unpack sets sendAgain, and
 * the next pack resumes at the first request with no response. Responses therefore line up with
 * requests by position.
 */
public class UtilMsgSml extends UtilMessage
{
    private Object obj = null;
    static public final int SML_OK = 0;
    private int groupKey = -1;
    private int port = -1;

    /* Commands. */
    protected static final int UM_SML_GET_COMMAND = 1024; 
    protected static final int UM_SML_SET_COMMAND = 1025;
    protected static final int UM_SML_NOTIFY_COMMAND = 1026;

    protected static final int UM_STR_DATA_OFFSET = 0;
    protected static final int MAX_SML_COMMAND = 1399;
    /**
     * Initial capacity of the response buffer: 1399 / 4 = 349 characters. The buffer still grows
     * past it.
     */
    protected static final int DEF_SML_SBUFF_ALLOC = MAX_SML_COMMAND / 4;
    private Vector requestStrings = new Vector();
    private StringBuffer responseStr;
    private Vector responses = new Vector();
    private int nextCommandToPack = 0;
    private boolean sendEvenIfUnreachable = false;
    private byte[] requests = new byte[MAX_SML_COMMAND];
    /**
     * First byte of ";" in the platform default charset, used as the separator between packed
     * commands.
     */
    private static byte SEMI = ";".getBytes()[0];

    /**
     * Constructor of the SML message
     * 
     * @param d the UtilDestination object to send the message to
     * @param mem the listener that will receive the asynchronous response
     */
    public UtilMsgSml( UtilDestination d, UtilEventListener mem )
    {
      super(d, UM_SML_GET_COMMAND, mem, UM_STR_DATA_OFFSET);
      clearCommands();// sets up req and resp vector
    }

    public boolean sendEvenIfUnreachable()
    {
      return sendEvenIfUnreachable;
    }

    public void sendEvenIfUnreachable( boolean sendUnreachable )
    {
      sendEvenIfUnreachable = sendUnreachable;
    }


    public ErrorType getErrorType()
    {
      return getErrorType(null);
    }

    /**
     * Returns the base error unless it is in errorsToIgnore. Otherwise returns, as an SmlError,
     * the first response with a nonzero code that is not in the list. Codes that AllResponsesOk
     * tolerates, and -1 from a response without '#', are still reported here. If AllResponsesOk is
     * false only because of the status or missing responses, the loop finds nothing and null is
     * returned.
     */
    public ErrorType getErrorType( Object errorsToIgnore[] )
    {
      ErrorType ret = super.getErrorType();
      if (isErrorInList(ret, errorsToIgnore))
        ret = null;// not a "fatal" error

      if (ret == null && !AllResponsesOk())
      {
        for (int i = 0; i < getNumberOfResponses(); i++)
        {
          if (getResponse(i).getErrorCode() != 0)
          {
            SmlError e = new SmlError(getResponse(i).getErrorCode());
            if (isErrorInList(e, errorsToIgnore))
            {
              ret = null; // ignore the error and keep looking...
              continue;
            }
            return e;
          }
        }
      }

      return ret;
    }

    /**
     * False when either the list or the error is null. Matching relies on ErrorType.equals.
     */
    private boolean isErrorInList( ErrorType e, Object errorsToIgnore[] )
    {
      if (errorsToIgnore != null && e != null)
      {
        for (int i = 0; i < errorsToIgnore.length; i++)
        {
          if (e.equals(errorsToIgnore[i]))
          {
            return true;
          }
        }

      }
      return false;
    }

    /**
     * hexIpStr carries no "0x" prefix. Long.decode lets values above 0x7FFFFFFF parse: "C0A80001"
     * gives 3232235521, and intValue keeps the low 32 bits as -1062731775. Text that is not hex
     * throws NumberFormatException, and an unresolvable address gives null.
     */
    public static InetAddress smlStrToIpAdress( String hexIpStr )
    {
      InetAddress thisIpAddr = null;
      int ip = Long.decode("0x" + hexIpStr).intValue();
      String ipStr1 = UtilMessage.ipConvert(ip);
      try
        {
          thisIpAddr = InetAddress.getByName(ipStr1);
        }
        catch (UnknownHostException e)
        { // don't do anything, leave it null
        }
        return thisIpAddr;
    }

    /********
    /**
     * Set the groupKey for this object.
     * Groups are identified by a key (an int)
     * Only objects with equal groupKey can be 
     * added to a group
     *
     * @param gk the groupKey to assign to this object
     *
     ******/
    public void setGroupKey(int gk){
        groupKey = gk;
    }
    
    /********
    /**
     * Gets the groupKey for this object.
     * Groups are identified by a key (an int)
     * Only objects with equal groupKey can be 
     * added to a group. Groupkey == -1 means
     * no groupkey configured.
     *
     * @return the groupKey used to assign to this object
     *
     ******/
    public int getGroupKey(){
        return groupKey;
    }
    
    
    /********
    /**
     * Get the port to be used on this request
     * Normally not configured, default will be used
     *
     * @return the port to use
     *
     ******/
    public int getPort(){
        return port;
    }
    
    /********
    /**
     * set the port to be used on this request
     * Normally not configured, default will be used
     *
     * @param p the port to use
     *
     ******/
    public void setPort(int p){
        port = p;
    }
    
    /********
     /**
     * clear out the SML commands 
     *
     ******/
    public void clearCommands()
    {
      // The two vectors are replaced, responseStr is cleared and packing restarts at the first command.
      requestStrings = new Vector();
      responses = new Vector();
      responseStr = null;
      nextCommandToPack = 0;
    }

    /******
    /**
     * Add a vector of SML commands to the existing
     * list of commands.
     *
     * @param smlCmds the commands, as a vector of Strings
     *
     ********/
    public void addSmlCommands( java.util.Vector smlCmds )
    {
      for (int i = 0; i < smlCmds.size(); i++)
        addSmlCommand((String) smlCmds.elementAt(i));
    }

    /******
    /**
     * Checks that all responses got a valid return code
     * 
     * @return returns true if all is ok, or false if at least one response had an error
     *
     ********/
    public boolean AllResponsesOk()
      {
        // Status 108 always counts as not OK, whatever the responses say.
        if (getStatus() == 108)
          return false;

        for (int i = 0; i < responses.size(); i++)
        {
          // A response without '#' has code -1, which is not in the list below, so it counts as a
          // failure.
          SmlResponse r = (SmlResponse) responses.elementAt(i);
          // these error codes do not count as failures
          if (r.getErrorCode() != 0 && r.getErrorCode() != 0x1b
              && r.getErrorCode() != 0x4a
              && r.getErrorCode() != 0x67
              && r.getErrorCode() != 0x52
              && r.getErrorCode() != 0x34
              && r.getErrorCode() != 0x36
              && r.getErrorCode() != 0x39
              && r.getErrorCode() != 0x3c
              && r.getErrorCode() != 0x45
              && r.getErrorCode() != 0x4f
              )
            return false;
        }
        if (responses.size() != requestStrings.size())
          return false;// some responses not received, still outstanding requests

        return true;
      }

    /********* 
    /**
     * add a single command to the list of commands to be packed
     * duplicates will be added to the list and sent to the switch
     *
     * @param smlCmd the command, as a string
     *
     ******/
    public void addSmlCommand( String smlCmd )
    {
      requestStrings.add(smlCmd);
    }

    /*************
    /**
     * remove a SML request from the list of commands to be packed
     *
     * @param smlCmd the command
     *
     *******************/
    public void removeSmlCommand( String smlCmd )
    {
      // Vector.remove(Object) drops only the first equal string, so each call removes one copy of
      // a duplicated command.
      if (requestStrings.contains( smlCmd))
        requestStrings.remove( smlCmd);
    }
    
    /******
     /**
     * gets the number of requests in the message
     *
     * @return the number of requests
     *
     ******/
    public int getNumberOfRequests()
    {
       return requestStrings.size();
    }
    
    /***********
     /**
     * get request number i
     *
     * @param i the number of the request, in the range 0..
     *
     ********/
    public SmlRequest getRequest(int i)
    {
       String request = (String)requestStrings.elementAt(i);
       return new SmlRequest(request);
    }
    
    /**************
     /**
     * get response number i
     * if a Notify was sent, no responses !
     *
     * @param i the number of the response, in the range 0..
     *
     ********
     * @return a SmlResponse object containing the response and its response code
     *
     *********/
    public SmlResponse getResponse(int i)
    {
       // After a resend, responses from later packets are appended, so index i still matches
       // request i.
       return (SmlResponse)responses.elementAt(i);
    }

    /*********
     /**
     * get the full response string
     * you need this if you get UtilMsgSml objects back from the monitor when you do a Get
     *
     * @return the response string
     *
     ********/
    public String getResponseStr()
      {
        // Null until the first unpack that receives a non-empty payload. Later packets are
        // appended with ';' between them.
        if (responseStr == null)
          return null;
        return responseStr.toString();
      }

    /*************
     /**
     * get the number of responses in the message
     *
     * @return the number of responses
     *
     ********/
    public int getNumberOfResponses()
    {
       return responses.size();
    }

    public boolean getIsSetCommand() {
        return command == UM_SML_SET_COMMAND;
    }

    public boolean getIsNotifyCommand() {
        return command == UM_SML_NOTIFY_COMMAND;
    }

    public boolean setGetCommand() {
        command = UM_SML_GET_COMMAND;
        return true;
    }

    public boolean setSetCommand() {
        command = UM_SML_SET_COMMAND;
        return true;
    }

    public boolean setNotifyCommand() {
        command = UM_SML_NOTIFY_COMMAND;
        return true;
    }

/*********
      /**
     * pack(), nothing need to be configured
     * will send a get or a set, depending on
     * the configured command
     *
     ******/
    public boolean pack()
    {
      // Packs whole commands starting at nextCommandToPack, as many as fit, and stops at the first
      // one that does not fit, even if later ones are shorter. For example, "a.b" and "c.d.e" give
      // the 9 bytes "a.b;c.d.e" and a data length of 10. A single command longer than 1398 bytes
      // is never packed.
      int dataLength = 0;
      int i = nextCommandToPack;
      int l = requestStrings.size();

      /** Pack data ***/
      for (; i < l; i++)
      {
        // Lengths are counted in bytes of the platform default charset, not in characters.
        byte[] tmp = ((String)requestStrings.get(i)).getBytes();
        // The +1 leaves room for the ';' that precedes every command after the first.
        if (tmp.length + dataLength + 1 > MAX_SML_COMMAND)
          break;// too many bytes
        if (dataLength > 0)
          requests[dataLength++] = SEMI;// first one need no semicolon
        System.arraycopy(tmp, 0, requests, dataLength, tmp.length);
        dataLength = dataLength + tmp.length;
       }
      setDataLength(dataLength + 1); // one extra byte after the last command
      if (!super.pack())
        return false;
      int o = getSendPayloadDataOffset() + UM_STR_DATA_OFFSET;
      // The commands are copied after super.pack(), and the checksum is computed last, once the
      // payload is in place.
      System.arraycopy(requests, 0, dataBuffer, o, dataLength);
      encodeAndCalcCheckSum();
      return true;
    }

    /*************
     * 
     * Sets sendAgain flag if number of requests != number of responses
     * and prepares the packet for sending again - next packet will 
     * continue with the requests that did not get responses
     * 
     *************/
    public boolean unpack() 
    {
      // For notify, the base unpack and its completion check are skipped, and status is set to 103
      // directly.
      if (command != UM_SML_NOTIFY_COMMAND)
      { // for notify packets we allow bad completion codes - but not for others
        if (!super.unpack())
          return false;
      } else
      {
        setStatus(103);
      }
      byte[] tmpd = super.getResponsePayloadData();
      if (tmpd != null && tmpd.length>0)
      {
        // Successive packets of a resend accumulate in responseStr, joined by ';'.
        String responseStrTmp = decodeString(tmpd, 0, tmpd.length);
        if (responseStr != null) // add the response to the total string
          responseStr.append(";");
        else
          responseStr = new StringBuffer(DEF_SML_SBUFF_ALLOC);
        responseStr.append(responseStrTmp);
        boolean done = false;
        int index = 0;
        int ncmds = 0;
        int lastIndex = -1;

        // Add all smlCommands to the response vector
        while (!done)
        {
          // Splits on ';'. "x#0;y#1b" yields two responses. An empty segment between ";;" yields a
          // response with code -1, and a trailing ';' adds nothing. A ';' at position 0 ends
          // parsing with no responses.
          index = responseStrTmp.indexOf(';', lastIndex + 1);
         
          if (index > 0)
          {
            responses.add(new SmlResponse(responseStrTmp.substring(lastIndex + 1, index)));
            ncmds++;
            lastIndex = index;
          }
          else
          {
            if (index == -1 && lastIndex + 1 < responseStrTmp.length())
            {
              responses.add(new SmlResponse(responseStrTmp.substring(lastIndex + 1)));
              ncmds++;
            }
            done = true;
          }
        }
        // If no response was parsed, returns false without changing sendAgain.
        if (ncmds>0)
        {
          // With fewer responses than requests, a fresh sequence number is assigned, and the next
          // pack resumes at the first unanswered request.
          if (requestStrings.size() > responses.size())
          {
            sendAgain = true;
            // make sure that sendPacket gets regenerated
            seqNumber = -1;
            assignSeqNumber();
            // continue with the requests that got no response
            nextCommandToPack = responses.size();
          }
          else
          {
            sendAgain = false;
          }
          return true;
        }
        return false;
      }
      else
      {		
        // An empty or absent payload sets status 105, for notify as well.
        setStatus(105);
        return false;
      }
    }
    
    void setDataLength(int l)
    {
       super.setDataLength(l);
    }

    /**
     * returns the data transfered as a string
     * can be used to test problems/errors
     *
     ******/
    public String getDataTransfered()
      {
        UtilDestination dest = destination;
        StringBuffer str = new StringBuffer(500 + requestStrings.size() * 80);// just a guess...
        str.append( new StringBuffer(" Class=").append(getClass()).append(" status=").append(getStatus()).append( " error code =").append(getErrorCode()).append( " getErrorCodeStr=").append(getErrorCodeStr()).toString());
        if (dest != null)
        {
          str.append(new StringBuffer(" dest.toString=").append(dest.toString()).append(" dest=").append(dest.getClass().getName()).append("@").append(Integer.toHexString(dest.hashCode())).append(" dest.fcaddr=").append(Integer.toHexString(destination.getFcAddress())).append(" dest.isReachable=").append(destination.isReachable()).toString());
        }
        else
          str.append(" dest=null");
        str.append(new StringBuffer(" sendEvenIfUnreachable=").append(sendEvenIfUnreachable()).append(" AllResponsesOk=").append(AllResponsesOk()).append(" getGroupKey=").append(getGroupKey()).append(" getListener=").append(getListener()).append(" getErrorCodeStr=").append(getErrorCodeStr()).append(" getExpectReply=").append(getExpectReply()).append(" getSendAgain=").append(getSendAgain()).append(" getTimeoutValue=").append(getTimeoutValue()).toString());
        for (int i = 0; i < requestStrings.size(); i++)
        {
          str.append(new StringBuffer(" sml").append(i).append("=").append(requestStrings.elementAt(i)).toString());
        }
        if (sendPacket != null)
        {
          str.append(new StringBuffer(" ip addr=").append(sendPacket.getAddress().getHostAddress()).toString());
          byte[] tempb = sendPacket.getData();
          if (tempb != null)
          {
            str.append(new StringBuffer(" data sent= ").append(StringUtilities.byteArrayToString(tempb, 0, tempb.length, ".")).toString());
          }
          else
          {
            str.append(" data sent= null");
          }
          str.append(" sml=");
          for (int i = 0; i < requestStrings.size(); i++)
          {
            str.append((String) requestStrings.elementAt(i));
            if (i != requestStrings.size() - 1)
              str.append(";"); // add ";" in the string between commands...
          }
        }
        else
          str.append(" No data sent ");
        if (receivePacket != null)
        {
          byte[] tempb = getResponseData();
          if (tempb != null)
            str.append(new StringBuffer(" data returned= ").append(StringUtilities.byteArrayToString(tempb, 0, receivePacket.getLength(), ".")).toString());
          else
            str.append(" data returned= null");
          str.append(new StringBuffer(" sml=").append(responseStr).toString());

        }
        else
          str.append(" No data received ");
        return str.toString();

      }

    /*********
     /**
     * only here to make debugging easy ...
     *
     ******/
    public String toString() {
        String s = super.toString();
        for (int i=0; i<requestStrings.size(); i++) {
            s = s + (String)requestStrings.elementAt(i);
            if (i!=requestStrings.size()-1)
               s = s + ";"; // add ";" in the string between commands...
        }
        String responsesStr = "";
        for (int i=0; i<responses.size(); i++) {
        	SmlResponse resp = getResponse(i);
            responsesStr = responsesStr + resp.getResponse() + "#0x" + Integer.toHexString(resp.getErrorCode());
            if (i != responses.size()-1) {
                responsesStr = responsesStr + ";";
            }
        }
        s = "SML "+requestStrings.size()+" requests with "+responses.size()+" responses \n" + s + " resp="+responseStr;
        return s;
    }
    
    //************ INNER CLASSES ****************
    /******
    /** 
     * class SmlRequest
     *
     * To help user with creation of Sml Requests
     *
     ******/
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
       
       /**
        * w is a zero-based index into the '.'-separated words. For "a.b.c", 0 gives "a", 2 gives
        * "c" and 3 gives null. A negative w gives the first word.
        */
       public String getRequestWord(int w)
       {
          int startI = 0;
          int endI = 0;
          for (int i=0; i<w; i++)
          {
             int dot = request.indexOf('.', startI);
             if (dot < 0)
                return null;
             startI = dot+1;
          }
          endI = request.indexOf('.', startI);
          if (endI < 0)
             endI = request.length();
          return request.substring(startI, endI);
       }

    }

    /**************
    /**
     * SmlResponse Class
     *
     * used to separate the error code from the response
     * will "parse" the response and separate the two
     *
     ********/
    public class SmlResponse
    {
       String response;
       int errorCode;

       /**
        * Splits at the first '#' and parses the rest as hex: "port#1b" gives response "port" and
        * code 27. With no '#', the code is -1 and the whole text is the response.
        */
       public SmlResponse(String str)
       {
          int n = str.indexOf('#');
          if (n < 0) // errco not included : NB: this does NOT suggest an error..
          {
             errorCode = -1;
             response = str;
          }
          else // errco is expected !
          {
             response = str.substring(0, n);
             // If nothing or non-hex text follows '#', NumberFormatException is thrown out of the
             // constructor, and so out of unpack.
             errorCode = Integer.parseInt(str.substring(n+1), 16); // base 16 (hex)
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
    }

    /************
     /**
     * method to associate an object with this message
     * you can for instance associate the object that
     * was modified via this message
     * 
     *
     * @param obj the object
     *
     *********/
    public void setObject(Object obj)
    {
        this.obj = obj;
    }

    /**************
     /**
     * get the object associated with this message
     *
     * @return the object
     *
     *******/
    public Object getObject()
    {
        return obj;
    }
}
