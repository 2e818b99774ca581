package com.rennemex.util.ftp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Minimal FTP client: one control connection per instance, uploads through passive data
 * connections, and progress reported to registered listeners.
 */
public class FtpClient
{
    public static final int BUFSIZ = 8192;
    public static final int FTP_CTRL_SOCKET = 21;
    
    /**
     * Field indexes after splitting the text between "(|" and "|)" of an EPSV reply on '|'. Only
     * the TCP port index is read.
     */
    public final static int EPSV_NET_PRT = 0;
    public final static int EPSV_NET_ADDR = 1;
    public final static int EPSV_TCP_PORT = 2;
    
    /**
     * Field indexes of the port bytes in a PASV reply's six comma-separated numbers.
     */
    public final static int PASV_PORT_HIGH_BYTE = 4;
    public final static int PASV_PORT_LOW_BYTE = 5;
    
    public static final Charset US_ASCII = Charset.forName("US-ASCII"); 
    Socket ctrlSocket;
    BufferedReader iStream;
    BufferedWriter oStream;
    /**
     * Set by cancel and read before each block an upload sends.
     */
    volatile boolean aborting;
    
    List eventListeners = new ArrayList();
    
    /*-------------------------------------------------------- Constructors--*/
    /**
     * Create an FtpClient by doing an open and login.
     * 
     * @param host The name of host to connect with.
     * @param user The user name.
     * @param pass The user password.
     * @throws IOException If the host cannot be found or any file I/O error
     *   occurs.
     * @throws SecurityException If the FTP server denies the connection.
     */
    public FtpClient(String host, String user, String pass)
        throws IOException
    {
        this(InetAddress.getByName(host),user,pass);
    }
    
    /**
     * Create an FtpClient by doing an open and login.
     * 
     * @param host The InetAddress to connect with.
     * @param user The user name.
     * @param pass The user password.
     * @throws IOException If the host cannot be found or any file I/O error
     *   occurs.
     * @throws SecurityException If the FTP server denies the connection.
     */
    public FtpClient(InetAddress host, String user, String pass)
        throws IOException
    {
        FtpReply reply;
        
        // Connects to the standard FTP control port on the given host.
        // the control port is set by the system property fcfabric.ftpPort (21 by default)
        ctrlSocket = new Socket(host, Integer.getInteger("fcfabric.ftpPort", FTP_CTRL_SOCKET).intValue());
        iStream = 
            new BufferedReader(
                new InputStreamReader(
                    ctrlSocket.getInputStream(),
                    US_ASCII));
        oStream = 
            new BufferedWriter(
                new OutputStreamWriter(
                    ctrlSocket.getOutputStream(),
                    US_ASCII));
        
        /* read reply */
        if ((reply = getReply()).getCode() != FtpReply.SVC_READY)
        {
            // Only the exact 220 greeting is accepted. Any other code, including a 451 from a
            // failed read, ends construction here.
            ctrlSocket.close();
            throw new ConnectException(reply.toString());
        }
        
        /* log in */
        if ((reply = login(user,pass)).getCodeClass() != FtpReply.POS_COMPLETION)
        {
            // On a refused login the streams and socket are closed and nulled before the
            // exception, so no half-open client is left behind.
            iStream.close();
            oStream.close();
            ctrlSocket.close();
            iStream = null;
            oStream = null;
            ctrlSocket = null;
            throw new SecurityException(reply.toString());
        }
    }
    
    /*------------------------------------------------------------- Methods --*/
    /**
     * Send an FTP command.
     * 
     * @param cmd A single FTP command.
     * 
     * @return Returns the reply to the command. The return value is not raw
     *  data from the line, it has been parsed. A "451 Local Error" FtpReply 
     *  will be returned if an IOException occurs or if the command contains
     *  a line break.
     */     
    private FtpReply sendCmd(String cmd)
    {
        // A CR or LF would let the argument end this command and start another on the control
        // stream, so such commands are never sent.
        if (cmd.indexOf('\r') != -1 || cmd.indexOf('\n') != -1)
        {
            return new FtpReply(
                FtpReply.LOCAL_ERROR,
                "Line break not allowed in command");
        }
        
        try
        {
            oStream.write(cmd,0,cmd.length());
            oStream.newLine();
            // Flushing is needed before waiting for the reply, or the command can sit in the
            // buffer while getReply blocks.
            oStream.flush();
            return getReply();
        }
        catch (IOException ioe)
        {
            return new FtpReply(
                FtpReply.LOCAL_ERROR,
                ioe.toString());
        }
    }
    
    /**
     * With an already opened connection, log into the FTP server.
     * 
     * @param user The user name.
     * @param pass The user password.
     * 
     * @return Returns the reply to the login command. The return value is not raw
     *  data from the line, it has been parsed.
     */
    private FtpReply login(String user, String pass)
    {
        FtpReply reply;
        
        // PASS is sent only when USER asks for more (a 3xx reply). A 2xx to USER is returned as
        // the completed login.
        if ((reply = sendCmd("USER "+user)).getCodeClass() == FtpReply.POS_INTERMEDIATE)
        {
            reply = sendCmd("PASS "+pass);
        }
        
        return reply;
    }
    
    /**
     * Change the file transfer type.
     * 
     * @param TYPE A character representing the file transfer type.
     * 
     * @return Returns the reply to the TYPE command. The return value is not raw
     *  data from the line, it has been parsed.
     */
    public FtpReply setType(char TYPE)
    {
        return sendCmd("TYPE "+Character.toUpperCase(TYPE));
    }
    
    /**
     * Change the file transfer type.
     * 
     * @param type A String representing the file transfer type. The type should
     *   be ASC, BIN, or any other FTP 'TYPE' that the client advertises it 
     *   supports. Case does not matter.
     * 
     * @return Returns the reply to the TYPE command. The return value is not raw
     *  data from the line, it has been parsed.
     */
    public FtpReply setType(String type)
    {
        final String TYPE;
        
        // "ASC" and "BIN" map to the FTP codes A and I. Any other value is sent uppercased, e.g.
        // "e" becomes "TYPE E".
        TYPE = type.toUpperCase();
        if (TYPE.equals("ASC"))
        {
            return sendCmd("TYPE A");
        }
        else if (TYPE.equals("BIN"))
        {
            return sendCmd("TYPE I");
        }
        else
        {
            return sendCmd("TYPE "+TYPE);
        }
    }
    
    /**
     * Change the connection mode to extended passive.
     * @return Returns the reply to the EPSV command. The return value is not raw
     *  data from the line, it has been parsed.
     */
    public FtpReply setEpsvMode()
    {
        return sendCmd("EPSV");
    }
    
    /**
     * Change the connection mode to passive.
     * @return Returns the reply to the PASV command. The return value is not raw
     *  data from the line, it has been parsed.
     */
    public FtpReply setPasvMode()
    {
        return sendCmd("PASV");
    }
    
    /**
     * Upload a file to the server.
     * 
     * @param fileName The name of the file to transfer.
     * 
     * @return Returns the last reply from the FTP server. If a local error
     *   occurs, a "451 Local Error" FtpReply is returned containing an
     *   exception message. The return value is not raw data from the line,
     *   it has been parsed.
     * @throws NullPointerException If fileName is null.
     */
    public FtpReply put(String fileName)
    {
        try
        {
            // new File throws NullPointerException for a null name, which is not caught here.
            return put(new File(fileName));
        }
        catch (FileNotFoundException fnfe) // FileNotFoundException is an IOException
        {
            return new FtpReply(
                FtpReply.LOCAL_ERROR,
                fnfe.toString());
        }
        catch (IOException ioe)
        {
            return new FtpReply(
                FtpReply.LOCAL_ERROR,
                ioe.toString());
        }
    }
    /**
     * Upload a file to the server.
     * 
     * @param f The file to transfer.
     * @return Returns the last reply from the FTP server. A "451 Local Error"
     *   FtpReply is returned if the file cannot be opened or the data
     *   connection fails.
     * @throws IOException If closing the local file fails.
     * @throws NullPointerException If <code>f</code> is null.
     */
    public FtpReply put(File f)
        throws IOException
    {
        FtpReply reply;
        InetSocketAddress sa;
        Socket s;
        int readRet;
        int total;
        byte[] buffer;
        FileInputStream iStream;
        
        iStream = null; 
        try
        {
            try
            {
                // The local file is opened before any command is sent, so a missing file gives a
                // 451 without talking to the server.
                aborting = false;
                iStream = new FileInputStream(f);
            }
            catch (FileNotFoundException fnfe)
            {
                return new FtpReply(FtpReply.LOCAL_ERROR,fnfe.toString());
            }
            // EPSV is tried first. PASV is sent only when the EPSV reply is not exactly 229.
            if ((reply = setEpsvMode()).getCode() == FtpReply.EPSV_MODE)
            {
                sa = parseEpsvReply(reply.getMsg(0));
            }
            else if ((reply = setPasvMode()).getCode() == FtpReply.PASV_MODE)
            {
                sa = parsePasvReply(reply.getMsg(0));
            }
            else
            {
                // Neither passive mode was accepted, so the server's reply to PASV is returned.
                return reply;
            }
            
            s = new Socket();
            try
            {
                // The data connection is opened before STOR is sent. Any failure here is returned
                // as a 451 holding the exception text.
                s.connect(sa);
            }
            catch (Exception e)
            {
                return new FtpReply(FtpReply.LOCAL_ERROR,e.toString());
            }
            
            reply = sendCmd("STOR "+f.getName());
            final int code = reply.getCode();
            // Only 150 starts the transfer. Any other reply to STOR closes the data socket and is
            // returned.
            if (code == FtpReply.OPENING_DATA_CONNECTION)
            {
                buffer = new byte[BUFSIZ];
                total = 0;
                
                try
                {
                    // The cancel flag is checked before each read, so a cancel takes effect at the
                    // next buffer boundary.
                    while (!aborting && (readRet = iStream.read(buffer)) != -1)
                    {
                        s.getOutputStream().write(buffer,0,readRet);
                        total += readRet;
                        // The event value is the running byte count. For a 20000-byte file read in
                        // full buffers the values are 8192, 16384 and 20000.
                        fireEvent(FtpClientEvent.PROGRESS, new Long(total));
                    }
                }
                catch (IOException ioe)
                {
                    /* Catch I/O error while transfer is in progress. Get 
                     * the final reply from the server if we can after
                     * closing the socket. The final reply from the server
                     * will give use insight into why the transfer had to
                     * be stopped.
                     * 
                     * Even if the transfer didn't fail, we want to record
                     * that an exception occurred. Failures to close the 
                     * socket below will be recorded here.
                     */
                    String exceptionMessage = ioe.toString();
                    
                    if (!s.isClosed())
                    {
                        try 
                        { 
                            s.close();
                        }
                        catch (IOException ioe2)
                        {
                            exceptionMessage += "\n" + ioe2.toString();
                        }
                    }
                    
                    reply = getReply();
                    if (reply.getCode() == FtpReply.LOCAL_ERROR)
                    {
                        reply = new FtpReply(
                            FtpReply.LOCAL_ERROR,
                            exceptionMessage);
                    }

                    return reply;
                }

                /* Close socket. Exception ignored; the final reply is
                 * still expected from the server.
                 */
                try 
                { 
                    // Closing the data socket marks the end of the file for the server, which then
                    // sends its final reply on the control connection.
                    s.close();
                }
                catch (IOException ioe2) {}
                
                // The server's final reply is always read. A canceled upload then returns a
                // local 426.
                reply = getReply();
                return aborting
                    ? new FtpReply(FtpReply.TRANSFER_ABORTED, "Canceled")
                    : reply;
            }
            else
            {
                try 
                { 
                    s.close();
                }
                catch (IOException ioe2) {}
                
                return reply;
            }
        }
        finally
        {
            // The local file is closed on every path. An error from that close leaves as the
            // IOException this method declares.
            if (iStream != null)
            {
                iStream.close();
            }
        }
    }
    
    public void cancel()
    {
        // Takes effect only while put is in its send loop.
        aborting = true;
    }
    
    /**
     * @return Returns the reply to the "QUIT" command. The return value is not raw
     *  data from the line, it has been parsed.
     */
    public FtpReply close()
    {
        FtpReply reply;
        
        // QUIT is sent first and the control socket is closed whatever the reply. A close failure
        // is ignored.
        reply = sendCmd("QUIT");
        
        try
        {
            ctrlSocket.close();
        }
        catch (IOException ioe) {}
        
        return reply;
    }
    
    /**
     * Get FTP response. There may be several FTP lines to read but a FTP
     * response always ends with the response code followed by a space.
     * The response line also notes if we are done or if there are more 
     * lines left to read.
     * 
     * @return The parsed FTP reply, or a "451 Local Error" FtpReply if the
     *   reply could not be read.
     */
    private FtpReply getReply()
    {
        return getReply(true);
    }
        
    /**
     * With blocking false, returns null when no reply data is buffered or ready, instead of
     * waiting.
     */
    private FtpReply getReply(boolean blocking)
    {
        int code;
        ArrayList lines = new ArrayList();
        String line = null;         // last line read
        
        try
        {
            if ((!blocking) && (!iStream.ready()))
            {
                return null;
            }

            do
            {                    
                // At end of stream readLine gives null, and the resulting exception becomes a 451
                // reply below.
                line = iStream.readLine();
                // a bare reply code without message text ends the reply
                if (line.length() == 3 || (line.length() == 4 && line.charAt(3) == ' '))
                {
                    break;
                }
                // Keeps the text after the 3-digit code and its separator, e.g. "230-Welcome"
                // gives "Welcome". A shorter continuation line adds an empty line.
                lines.add(line.length() < 5 ? "" : line.substring(4,line.length()));
            } while (line.length() < 4 || line.charAt(3) != ' ');
            
            // The code comes from the last line read. A line without a numeric code makes this
            // throw, which becomes a 451.
            code = Integer.parseInt(line.substring(0,3));

            return new FtpReply(code, lines);
        }
        catch (Exception e) // probably a NumberFormatException, but protect against anything
        {
            // The offending line is quoted in the message so a malformed reply can be seen.
            return new FtpReply(
                FtpReply.LOCAL_ERROR,
                e.toString() + " \"" + line + "\"");
        }
    }

    /**
     * Null and already registered listeners are ignored, so each listener receives an event at
     * most once.
     */
    public void addEventListener(FtpClientEventListener l)
    {
        if (l == null)
        {
            return;
        }
        
        synchronized (eventListeners)
        {
            if (!eventListeners.contains(l))
            {
                eventListeners.add(l);
            }
        }
    }
    
    public void removeEventListener(FtpClientEventListener l)
    {
        if (l == null)
        {
            return;
        }
        
        synchronized (eventListeners)
        {
            if (eventListeners.contains(l))
            {
                eventListeners.remove(l);
            }
        }
    }
    
    public void fireEvent(int eventType, Object value)
    {
        fireEvent(new FtpClientEvent(this, eventType, value));
    }
    
    /**
     * Listeners run on the firing thread, in registration order, with the list lock held for the
     * whole loop.
     */
    public void fireEvent(FtpClientEvent e)
    {
        FtpClientEventListener l;

        synchronized (eventListeners)
        {
            for (Iterator iter = eventListeners.iterator(); iter.hasNext();)
            {
                l = (FtpClientEventListener) iter.next();
                l.receiveEvent(e);
            }
        }
    }
    
    /**
     * Only the port bytes are used. The data connection always goes to the control connection's
     * host.
     */
    private InetSocketAddress parsePasvReply(String msg)
    {
        String pasv;
        String[] split;
        int port;
        
        pasv = msg.substring(msg.indexOf("(")+1,msg.indexOf(")"));
        split = pasv.split(",");
        
        // Port is high byte times 256 plus low byte, e.g. "(10,0,0,5,4,1)" gives 4*256+1 = 1025.
        port = Integer.parseInt(split[PASV_PORT_HIGH_BYTE])*256 + 
               Integer.parseInt(split[PASV_PORT_LOW_BYTE])*1;
        
        return new InetSocketAddress(
            ctrlSocket.getInetAddress(),
            port);       
    }
    
    private InetSocketAddress parseEpsvReply(String msg)
    {
        String epsv;
        String[] split;
        int port;
        
        // For "(|||6446|)" the text between the markers is "||6446". Splitting gives "", "",
        // "6446", and index 2 is the port.
        epsv = msg.substring(msg.indexOf("(|")+2,msg.indexOf("|)"));
        split = epsv.split("\\|");
        
        port = Integer.parseInt(split[EPSV_TCP_PORT]);
        
        return new InetSocketAddress(
            ctrlSocket.getInetAddress(),
            port);           
    }
}
