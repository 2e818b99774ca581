/*
 * Holds one parsed FTP reply: a three-digit code plus its message lines, which FtpClient.getReply
 * fills with each reply line minus its four-character code prefix. FtpClient checks getCode
 * against the code constants and getCodeClass against the class constants.
 */
package com.rennemex.util.ftp;

import java.util.List;

public class FtpReply
{
    // reply class
    public final static int POS_PRELIMINARY = 1;
    public final static int POS_COMPLETION = 2;
    public final static int POS_INTERMEDIATE = 3;
    public final static int TRANS_NEG_COMPLETION = 4;
    public final static int PERM_NEG_COMPLETION = 5;
    
    // reply code    
    public final static int OPENING_DATA_CONNECTION = 150;
    public final static int SVC_READY = 220;
    public final static int FILE_ACT_SUCCESS = 226;
    public final static int PASV_MODE = 227;
    public final static int EPSV_MODE = 229;
    public final static int TRANSFER_ABORTED = 426;
    /**
     * FtpClient also builds replies with this code itself for local failures, so a 451 may never
     * have come from the server.
     */
    public final static int LOCAL_ERROR = 451;
    public final static int NO_SPACE = 452;

    private int code;
    private String msg[];
    
    public FtpReply()
    {
        code = 0;
        msg = new String[0];
    }
    
    public FtpReply(int code, String msg)
    {
        this.code = code;
        this.msg = new String[] { msg };
    }
    
    /**
     * The array is copied, so later changes to the caller's array do not reach this reply.
     */
    public FtpReply(int code, String[] msg)
    {
        this.code = code;
        this.msg = new String[msg.length];
        System.arraycopy(msg,0,this.msg,0,this.msg.length);
    }
    
    /**
     * Every list element must be a String, or toArray throws ArrayStoreException.
     */
    public FtpReply(int code, List msg)
    {
        this.msg = (String[]) msg.toArray(new String[msg.size()]);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
	
    public String[] getMsg()
    {
        String[] data;

        data = new String[msg.length];
        System.arraycopy(msg,0,data,0,data.length);

        return data;
    }
    
    /**
     * No copy is made; an out-of-range index throws, as getMsg(0) does on a reply made by the
     * no-argument constructor.
     */
    public String getMsg(int index)
    {
        return msg[index];
    }
    
    /**
     * Integer division keeps the first digit, e.g. 331/100 = 3 = POS_INTERMEDIATE, which login
     * takes as the cue to send PASS.
     */
    public int getCodeClass()
    {
        return code/100;
    }
    
    /**
     * Prefixes every line with the code; a reply with no lines yields an empty string.
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        
        for (int i = 0; i < msg.length; i++) 
        {
            b.append(getCode() + ": ");
            b.append(msg[i] + "\n");
        }
        
        return b.toString();
    }
}
