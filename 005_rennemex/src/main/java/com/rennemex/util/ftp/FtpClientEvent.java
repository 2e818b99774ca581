/*
 * Carries one notification from an FtpClient to its listeners: the source client, an integer event
 * type and an arbitrary value. FtpClient.put fires PROGRESS events whose value is a Long running
 * total of bytes written to the data connection.
 */
package com.rennemex.util.ftp;

import java.util.EventObject;

public class FtpClientEvent
    extends EventObject
{
    public static final int PROGRESS = 0;
    protected FtpClient client;
    protected int type;
    protected Object value;
    
    public FtpClientEvent(FtpClient source, int eventType, Object value)
    {
        super(source);
        
        // Kept alongside the EventObject source so getClient returns an FtpClient without a cast.
        client = source;
        this.type = eventType;
        this.value = value;
    }
    
    public FtpClient getClient()
    {
        return client;
    }
    
    public int getType()
    {
        return type;
    }
    
    public Object getValue()
    {
        return value;
    }
    
    public String toString()
    {
        return "FtpClientEvent " +
               "source=" + client + " " + 
               "eventType=" + type + " " +
               "value=" + value;
    }
}
