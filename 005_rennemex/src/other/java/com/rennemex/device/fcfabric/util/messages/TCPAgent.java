/*
 * Keeps one TCP connection to a single host on port UM_PORT and exchanges framed messages over it.
 * sendMessage packs a message and writes its buffer, while receiveMessage first reconnects if
 * needed through verifyRightAddress and connect, then reads a 20-byte header, checks it, reads the
 * data length it declares, and hands the message a trimmed copy. The socket and its streams are
 * shared state: receive, connect and close hold socketLock, and sendMessage works from snapshots
 * of the volatile fields instead. Only receiveMessage reconnects, so a socket closed after a
 * failure is rebuilt on the next receive.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.util.QSocketFactory;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public class TCPAgent {

	/**
	 * Receive calls return codes 0 to 3 and send calls return 4 to 7; receive failures such as a
	 * bad header or early end of stream come back as TIMEOUT after the socket is closed.
	 */
	public static final int TCP_AGENT_REC_OK                   = 0;
	public static final int TCP_AGENT_REC_TIMEOUT              = 1;
	public static final int TCP_AGENT_REC_ERROR                = 2;
	public static final int TCP_AGENT_REC_ERROR_SOCKET_CLOSED  = 3;
	public static final int TCP_AGENT_SEND_OK                  = 4;
	public static final int TCP_AGENT_SEND_ERROR_SOCKET_ERROR  = 5;
	public static final int TCP_AGENT_SEND_ERROR_UNPACK_ERROR  = 6;
	public static final int TCP_AGENT_SEND_ERROR_PACK_ERROR    = 7;
	
	/**
	 * Caps header plus data for one received message, and is also the size of recvData.
	 */
	public static final int UM_MAX_RCV_SIZE =  3000;
	public static final int UM_PORT = 5000;
    public static final int UM_SOCKET_TMO = 2000; //2 Seconds   
    public static final int UM_CONNECT_TMO = 5000; //5 Seconds   


	private volatile Socket     utilSocket = null;
	/**
	 * Guards replacing and closing utilSocket and its streams; closeTheSocket takes it again while
	 * receiveMessage or connect already hold it, which works because Java monitors are reentrant.
	 */
	private Object     socketLock = new Object();
	
    private BufferedInputStream inData;
    private volatile DataOutputStream outData;
    private InetAddress currentIpAddress;

    private static final int NUMBER_OF_STATUS_MESSAGES = 10;
	private int goodMessages = NUMBER_OF_STATUS_MESSAGES;

    
    /**
     * Reused by every receive; receiveMessage copies out only the bytes it used before returning.
     */
    private byte []recvData = new byte[UM_MAX_RCV_SIZE];

    public TCPAgent(InetAddress ip) {
        super();
    	currentIpAddress = ip;
   }

	public boolean isConnected()
	{
        // Socket.isConnected stays true after a close, so this turns false only because
        // closeTheSocket sets the field to null.
        if (utilSocket != null)
		    return utilSocket.isConnected();
        return false;
	}
	
	/**
	 * Does not reconnect; the next receiveMessage sees the address mismatch in verifyRightAddress
	 * and reconnects.
	 */
	public void setIp(InetAddress ip) {
		
		currentIpAddress = ip;
	}
    public InetAddress getIp() {
    	return currentIpAddress;
    } 
	/**
	 * Used to send msu packets.
	 */

    public int sendMessage(UtilMessage message)
    {
		// Local copies keep a concurrent close from nulling the fields between the check and the
		// write; a socket closed meanwhile makes the write fail instead.
		Socket sock = utilSocket;
		DataOutputStream out = outData;
		if (sock != null && out != null && sock.isConnected())
		{
	        //	send the data
			try {
				// A false result maps to the UNPACK code, while an exception from pack maps to
				// PACK_ERROR with status 108.
				if (!message.pack())
                {
					return TCP_AGENT_SEND_ERROR_UNPACK_ERROR;
                }
			} catch (Throwable // implies a programming error
					t)
			{
				t.printStackTrace();
				message.setStatus(108); // pack error
				String trace = FabricUtilities.stackTraceToString(t.getStackTrace());
				FabricUtilities.logMessage(this.toString() +" :" +t.toString()+"\n"+trace);
				return TCP_AGENT_SEND_ERROR_PACK_ERROR;
			}
			byte []sMsu = message.getBuffer();
			try {
				out.write(sMsu);
			}
			catch (SocketException e)
			{
				// Only a SocketException closes the socket; other write failures leave it open.
				closeTheSocket();
				return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
				return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
			}

			message.setStatus(102); // sent
			message.setSendPacket(new UtilPacket(sock.getInetAddress(), sMsu));
			return TCP_AGENT_SEND_OK;
		}
		else
		{
			// No connection attempt is made here.
			message.setStatus(109); // socket closed
			return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
	
		}
	}

	/**
	 * 
	 * Use only to receive packets sent by a host
	 */
	public int receiveMessage(UtilMessage message, int receiveTimeout)
	{
		int retval = TCP_AGENT_REC_TIMEOUT;
		// Runs before taking socketLock and may sleep one second and reconnect.
		verifyRightAddress();
		synchronized (socketLock)
		{
			if (utilSocket != null &&  utilSocket.isConnected())
			{		
				try
				{
					//set read time out
					setTimeout(receiveTimeout);
					// The first read waits up to receiveTimeout ms and may return part of the
					// header, for example 8 bytes; blocking mode then reads the other 12. A
					// timeout on that first read consumes nothing, so the catch below keeps the
					// socket open.
					int msuLengthReceived = 0;
					// the header is 20 bytes long
					int totalBytesRecevied = inData.read(recvData, msuLengthReceived, 20);
					if (totalBytesRecevied > 0)
					{
						//set behavior to blocking for rest of read
						setTimeout(0);
						//read the rest of the header
						while (totalBytesRecevied < 20)
						{
							msuLengthReceived = inData.read(recvData, totalBytesRecevied, 20 - totalBytesRecevied);
							// A negative count means the peer closed partway through the header.
							if (msuLengthReceived < 0) {
								FabricUtilities.logMessage("TCP AGENT ERROR: RECEVIED less then 20 bytes reading HEADER bytesRead="+totalBytesRecevied+" closing socket "+UtilMessage.byteToStr(recvData, totalBytesRecevied));
								closeTheSocket();
								return TCP_AGENT_REC_TIMEOUT;
							}
							totalBytesRecevied	+= msuLengthReceived;
						}    
					}
					
					// Reached with -1 or 0 when the first read ended the stream or got nothing.
					if (totalBytesRecevied == 20)
					{
						// validate the header before reading the data
						int dataSize = 0;
						boolean valid=false;
						// Byte 0 must be 17, byte 1 must be 0 and byte 3 must be 17 or 16; byte 2
						// is not checked.
						if (recvData[0] == 17 &&
								recvData[1] ==0x00 &&
							((recvData[3] == 17) ||
							 (recvData[3] == 16))
						) {
							dataSize = UtilMessage.getResponseDataLength(recvData);
							// With the 3000-byte buffer, a data length of 2980 fills it exactly
							// and 2981 is rejected.
							if (dataSize >= 0 && (dataSize + 20) <= UM_MAX_RCV_SIZE)
								valid = true;
						}
						if (!valid) {
							FabricUtilities.logMessage("TCP AGENT ERROR: RECEVIED BAD HEADER closing socket"+UtilMessage.byteToStr(recvData, 20));
							closeTheSocket();
							return TCP_AGENT_REC_TIMEOUT;
						}
						while (dataSize > 0)
						{
							// Each read asks only for the bytes still missing, so it never writes
							// past 20 plus the data length.
							msuLengthReceived = inData.read(recvData, totalBytesRecevied, dataSize);
							if ( msuLengthReceived < 0)
							{
								FabricUtilities.logMessage("TCP AGENT ERROR: Tried to read "+dataSize+
														   " bytes and only got "+msuLengthReceived+" bytes");
								closeTheSocket();
								return TCP_AGENT_REC_TIMEOUT;
							}

							totalBytesRecevied += msuLengthReceived;
							dataSize -= msuLengthReceived;
						}
						//	set buffer to real receive size(header plus data), and return it.
						byte []newRecData = new byte[totalBytesRecevied];
						// Copies header and data, for example 20 + 100 = 120 bytes, so the message
						// never shares recvData.
						for(int i=0; i < totalBytesRecevied; ++i)	{
							newRecData[i] = recvData[i];
						}
						message.setReceivePacket(new UtilPacket(utilSocket.getInetAddress(), newRecData));
						retval = TCP_AGENT_REC_OK;
					}
					else
					{
						// -1 means the stream ended before any byte arrived, so the socket is
						// closed without a log line.
						if (totalBytesRecevied != -1)
						{
							FabricUtilities.logMessage("TCP AGENT ERROR: RECEVIED less then 20 bytes reading HEADER bytesRead="+totalBytesRecevied+" closing socket "+UtilMessage.byteToStr(recvData, totalBytesRecevied));
						}
						closeTheSocket();
						return TCP_AGENT_REC_TIMEOUT;
					}
				}
				catch (SocketException e)
				{
					closeTheSocket();
					// Reset and abort are normal peer disconnects and are not printed.
					if ( e.toString().indexOf("Connection reset") < 0 && 
							e.toString().indexOf("Software caused connection abort") < 0  )
					e.printStackTrace();
					message.setStatus(109); // socket closed
					retval = TCP_AGENT_REC_ERROR_SOCKET_CLOSED;
				}
				catch (IOException e)
				{
					// Timeouts keep the socket, so the next call simply reads again.
					if (e.getMessage().indexOf("timed out") >= 0)
					{
						message.setStatus(107); // timeout
						retval = TCP_AGENT_REC_TIMEOUT;
					}
					else
					{
						closeTheSocket();
						message.setStatus(109); // socket closed
						retval = TCP_AGENT_REC_ERROR_SOCKET_CLOSED;
					}
				}
			}
			else
			{
				message.setStatus(109); // socket closed
				retval = TCP_AGENT_REC_ERROR_SOCKET_CLOSED;
			}
			
		}

		return retval;
	}

	public void closeTheSocket() {
		synchronized (socketLock) {
			if (utilSocket != null) {
				try {
					utilSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Setting null makes isConnected false, which makes verifyRightAddress reconnect.
				utilSocket = null;
			}
		}
	}
	
	/**
	 * A null address clears the socket and streams; otherwise any open socket is replaced. Every
	 * failure is swallowed and reported as false.
	 */
	boolean connect() {
		synchronized (socketLock) {
			//	no address to connect to
            if (currentIpAddress == null) {
                closeTheSocket();
                outData = null;
                inData = null;
                return false;
            }
            try {
            	if (isConnected())
            		closeTheSocket();
            	utilSocket = QSocketFactory.getInstance().createSocket(currentIpAddress, UM_PORT, UM_CONNECT_TMO);
            	outData = new DataOutputStream(utilSocket.getOutputStream());
				inData = new BufferedInputStream(utilSocket.getInputStream());
				// Sets a default read timeout; receiveMessage replaces it on each call.
				utilSocket.setSoTimeout(UM_SOCKET_TMO);
				return true;
			} catch (Throwable t) {
			}
			return false;
		}
	
	}
	
	private void verifyRightAddress() {
		boolean connectGood = false;
		// reconnect when there is no connection or it goes to another address
		if (utilSocket == null || !isConnected() || !utilSocket.getInetAddress().equals(currentIpAddress)) {
			try {
				Thread.sleep(1000);
			} catch (Throwable e1) {}
			connect();
		}
		
	}
	void setTimeout(int newTime) {
		// A null utilSocket throws here too, and that exception is ignored the same way.
		try	{ // failures setting the timeout are ignored
			utilSocket.setSoTimeout(newTime);
		} catch (Exception ie) {}
	}
	
}
