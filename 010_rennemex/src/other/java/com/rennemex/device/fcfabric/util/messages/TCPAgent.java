/*
 * Maintains one client TCP connection to a device and exchanges UtilMessage buffers over it. It
 * tries SSL on port 5002 first and falls back to plain TCP on port 5000 only if the certificate
 * checker approves. sendMessage packs and writes a message; receiveMessage reads a 20-byte header,
 * validates it, then reads the body into a shared buffer and hands a copy to the message.
 * socketLock guards connect, receive and close, while sendMessage reads local snapshots of the
 * volatile socket and stream. An inner trust manager judges server certificates against a keystore
 * file in the working directory, the checker and a per-agent rejection list.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.QSocketFactory;
import com.rennemex.util.UserPreferences;
import com.rennemex.util.UtilAgentOwner;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Vector;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TCPAgent {
    /**
     * getKeyStore writes these bytes verbatim to the keystore file when loading it fails, so the
     * reload that follows has a file to read.
     */
    private final static byte[] emptyKeyStoreBuffer = {(byte) 0xfe, (byte) 0xed, (byte) 0xfe, (byte) 0xed, 
                               0x00, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00,
                               (byte) 0xa7, 0x0c, (byte) 0x87, 0x0d, 0x7e, (byte) 0x86, 0x16, (byte) 0x9b, 
                               (byte) 0x95, 0x2d, (byte) 0xea, 0x2a, (byte) 0xc0, 0x02, (byte) 0xb9, (byte) 0xd1, 
                               0x17, 0x24, (byte) 0xdd, (byte) 0xce};
	
    /**
     * Used both to load and store the keystore file and to initialise the KeyManagerFactory, so
     * all three must agree.
     */
    private static String PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";
    /**
     * Resolved against UserPreferences' working directory by getKeyStore and saveKeyStore.
     */
    private static String KEYSTORE_FILE = "client_keystore";
    private static String EMPTY_KEYSTORE_FILE = "empty_keystore";
    /**
     * Used by both the KeyManagerFactory in connect and the TrustManagerFactory in MyTrustManager.
     */
    private static String ALGORITHM = KeyManagerFactory.getDefaultAlgorithm(); 
    /**
     * The only suite enabled on the SSL socket, so the handshake fails unless the server offers
     * it.
     */
    private static String [] CIPHER_SUITES = new String []{"SSL_RSA_WITH_RC4_128_MD5"};
    /**
     * The trust manager puts these texts into CertificateException messages, and connect matches
     * them by substring to choose connectionErrorCode.
     */
    private static String INVALID_CERT = "Invalid Certificate";
    private static String REJECTED_CERT = "Rejected Certificate";
        
    /**
     * Results of receiveMessage. connect also reuses these numbers, plus a literal 4, as
     * connectionErrorCode values.
     */
    public static final int  TCP_AGENT_REC_OK = 0;
    public static final int  TCP_AGENT_REC_TIMEOUT = 1;
    public static final int  TCP_AGENT_REC_ERROR = 2;
    public static final int  TCP_AGENT_REC_ERROR_SOCKET_CLOSED = 3;
    
    public static final int  TCP_AGENT_SEND_OK = 4;
    public static final int  TCP_AGENT_SEND_ERROR_SOCKET_ERROR = 5;
    public static final int  TCP_AGENT_SEND_ERROR_UNPACK_ERROR = 6;
    public static final int  TCP_AGENT_SEND_ERROR_PACK_ERROR = 7;
    
    /**
     * Size of recvData; a header plus its body must fit in it, and receiveMessage rejects any
     * header whose length would exceed it.
     */
    public static final int  UM_MAX_RCV_SIZE = 3000;
    public static final int  UM_PORT = 5000;
    public static final int  UM_SSL_PORT = 5002;
    /**
     * Read timeout in milliseconds set on every new socket, and the connect timeout of the SSL
     * reconnect path.
     */
    public static final int  UM_SOCKET_TMO = 2000; 
    /**
     * Connect timeout for the plain-socket fallback only.
     */
    public static final int  UM_CONNECT_TMO = 5000; 

    /**
     * Volatile so sendMessage can read it without taking socketLock. closeTheSocket nulls it, and
     * this is what marks the agent as disconnected.
     */
    private volatile Socket    utilSocket    = null;
    /**
     * When non-null, each sent buffer is also forwarded through this UDPAgent, and each received
     * buffer through debugIn.
     */
    private UDPAgent debugOut = null;
    private UDPAgent debugIn = null;

    private Object    socketLock    = new Object();
    private BufferedInputStream inData;
    private volatile DataOutputStream    outData;
    private InetAddress         currentIpAddress;
    private boolean lastConnectionWasSSL = false;

    private static final int NUMBER_OF_STATUS_MESSAGES = 10;
    private int goodMessages = NUMBER_OF_STATUS_MESSAGES;

    /**
     * Reused by every receive under socketLock; callers only ever get a trimmed copy of it.
     */
    private byte[]    recvData = new byte[UM_MAX_RCV_SIZE];
    private CertificateChecker certificateChecker;
    private UtilAgentOwner utilAgentOwner;
    /**
     * Stays 0 until the first connect, becomes -1 after a successful connect, and otherwise holds
     * the code of the last failed connect.
     */
    private int connectionErrorCode = 0;
    /**
     * Certificates refused once are cached here, so later handshakes throw REJECTED_CERT without
     * asking the checker again. Vector.contains matches by Certificate.equals, which compares
     * encoded forms.
     */
    private Vector rejectedCerts = new Vector();
    /**
     * The user is asked about a plain connection at most once per agent, and allowNonSSL keeps
     * that answer for later reconnects.
     */
    boolean askedNonSSlAlready = false;
    boolean allowNonSSL = false;

    
    /**
     * Constructor for TCPAgent.
     * @param currentIpAddress InetAddress.
     * @param utilAgentOwner UtilAgentOwner.
     * @param certificateChecker CertificateChecker.
     */
    public TCPAgent(InetAddress currentIpAddress, UtilAgentOwner utilAgentOwner, CertificateChecker certificateChecker) 
    {
        this.utilAgentOwner = utilAgentOwner;
        this.certificateChecker = certificateChecker;
        this.currentIpAddress = currentIpAddress;
    }
    
    /**
     * Method isConnected.
     * @return boolean.
     */
    public boolean isConnected() {
    	// Socket.isConnected stays true after close, so the null set by closeTheSocket is what
    	// makes this return false.
    	if (utilSocket != null)
    		return utilSocket.isConnected();
        return false;
    }
    
    /**
     * Method setCertificateChecker.
     * @param certificateChecker CertificateChecker.
     */
    public void setCertificateChecker (CertificateChecker certificateChecker) {
        this.certificateChecker = certificateChecker;
    }

    public void setIp (InetAddress currentIpAddress)
    {
        this.currentIpAddress = currentIpAddress;
    }

    public InetAddress getIp() {
    	return this.currentIpAddress;
    }
    
    /**
     * Method sendMessage.
     * @param uMessage UtilMessage.
     * @return int.
     */
    public int sendMessage(UtilMessage uMessage) {
    	// Local snapshots keep a concurrent closeTheSocket, which nulls the field, from causing a
    	// NullPointerException partway through the send.
    	Socket socket = utilSocket;
    	DataOutputStream out = outData;
    	if ((socket != null) && (out != null) && socket.isConnected()) {
    		try {
	            if (!uMessage.pack())
	            	return TCP_AGENT_SEND_ERROR_UNPACK_ERROR;
    		} catch (Throwable t) {
                t.printStackTrace();
            	// Status 108 marks a pack exception, 102 a successful write and 109 an unconnected
            	// socket; only the exception path logs.
            	uMessage.setStatus(108);
 		   		String st = FabricUtilities.stackTraceToString(t.getStackTrace());
 		   		FabricUtilities.logMessage(this.toString() + " :"  + t.toString() + "\n" + st);
 		   		return TCP_AGENT_SEND_ERROR_PACK_ERROR;
             }
        	
	        final byte[]    data = uMessage.getBuffer();
	        
	    	try {
	    		out.write(data);
	    		if (debugOut != null)
	    			debugOut.sendMessage(data);
	        } catch (SocketException se) {
	        	// Only a SocketException closes the socket; security and other I/O errors leave it
	        	// open for the next attempt.
	        	closeTheSocket();
	        	return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
	        } catch (SecurityException se) {
	        	se.printStackTrace();
	        	return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
	        } catch (IOException ie) {
	        	ie.printStackTrace();
	        	return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
	        }
	        uMessage.setStatus(102);
	        // Records the written bytes with the peer address so the message keeps what was
	        // actually sent.
	        uMessage.setSendPacket(new UtilPacket(socket.getInetAddress(), data));
	        return TCP_AGENT_SEND_OK;
        } 
		uMessage.setStatus(109);
        return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
    }
    
    /**
     * Method receiveMessage.
     * @param uMessage UtilMessage.
     * @param timeout int.
     * @return int.
     */
    public int receiveMessage(UtilMessage uMessage, final int timeout) {
    	
    	// If the socket is missing or points at a different address than currentIpAddress, this
    	// sleeps about a second and reconnects, but the call still returns SOCKET_CLOSED, so the
    	// caller must retry.
    	if (!verifyRightAddress())
    		return TCP_AGENT_REC_ERROR_SOCKET_CLOSED;
    	
    	synchronized (socketLock) {
    	
    		if (utilSocket == null || utilSocket.isConnected() == false) {
    			uMessage.setStatus(109);
    			return TCP_AGENT_REC_ERROR_SOCKET_CLOSED;
    		}
    		
    		try {
	    		int bytesReceived = 0;
	    		int dataLength = 0;

	    		// The caller's timeout applies only to waiting for the first header bytes; zero
	    		// blocks indefinitely under Socket.setSoTimeout.
	    		setTimeout(timeout);

	    		// the message header is 20 bytes long
	    		bytesReceived = inData.read(recvData, 0, 20);
	    		if (bytesReceived > 0) {
	    			// Once a message has begun, the rest of the header and the body are read with
	    			// no timeout.
	    			setTimeout(0);
	    			while(bytesReceived < 20)
	    	        {
	    	            int int1 = inData.read(recvData, bytesReceived, 20 - bytesReceived);
	    	            if(int1 < 0)
	    	            {
	    	                FabricUtilities.logMessage("TCP AGENT ERROR: RECEVIED less then 20 bytes reading HEADER bytesRead=" + bytesReceived + 
	    	                			" closing socket " + UtilMessage.byteToStr(recvData, bytesReceived));
	    	                closeTheSocket();
	    	                return TCP_AGENT_REC_TIMEOUT;
	    	            }
	    	            bytesReceived += int1;
	    	        }	    			
	    		}	
	    		// A read of -1 at end of stream arrives here and closes the socket without
	    		// logging. Both short headers and closed streams are reported as TIMEOUT.
	    		if (bytesReceived != 20) {
	    			if (bytesReceived != -1)
	    				FabricUtilities.logMessage("TCP AGENT ERROR: RECEVIED less then 20 bytes reading HEADER bytesRead=" + bytesReceived + 
	    						" closing socket " + UtilMessage.byteToStr(recvData, bytesReceived));
	    			closeTheSocket();
	    			return TCP_AGENT_REC_TIMEOUT;
	    		}
	    		
	    		boolean badHeader = true; 
	    		
	    		// The header is accepted only if byte 0 is 17, byte 1 is 0 and byte 3 is 17 or 16,
	    		// and the decoded body length fits. For example, 2980 gives 2980 + 20 = 3000 and
	    		// passes, but 2981 fails.
	    		if (recvData[0] == 17 && recvData[1] == 0 && 
	    			(recvData[3] == 17 || recvData[3] == 16)) {
	    			dataLength = UtilMessage.getResponseDataLength(recvData);
	    			if (dataLength >= 0 && dataLength + 20 <= UM_MAX_RCV_SIZE)
	    				badHeader = false;	    				
	    		}
	    		
	    		if (badHeader == true) {
	    			FabricUtilities.logMessage("TCP AGENT ERROR: RECEVIED BAD HEADER closing socket" + UtilMessage.byteToStr(recvData, 20));
	    			closeTheSocket();
	    			return TCP_AGENT_REC_TIMEOUT;
	    		}
	    		
	    		// Each read appends at bytesReceived and asks for only the remaining length, so
	    		// the total never passes 20 + dataLength.
	    		while(dataLength > 0)
		        {
		            int int1 = inData.read(recvData, bytesReceived, dataLength);
		            if(int1 < 0) {
		                FabricUtilities.logMessage("TCP AGENT ERROR: Tried to read " + dataLength + " bytes and only got " + int1 + " bytes");
		                closeTheSocket();
		                return TCP_AGENT_REC_TIMEOUT;
		            }
		            bytesReceived += int1;
		            dataLength -= int1;
		        }
		        
	    		// Copies exactly header plus body, so the message is unaffected when recvData is
	    		// reused by the next receive.
	    		final byte[] data = new byte[bytesReceived];
	    		for (int i = 0; i < bytesReceived; i++)
	    			data[i] = recvData[i];
	    		
	            // On success the message status is left untouched; only the receive packet is set.
	            uMessage.setReceivePacket(new UtilPacket(utilSocket.getInetAddress(), data));
	            if (debugIn != null)
	            	debugIn.sendMessage(data);	            
	    		
        	} catch (SocketException e) { 
        		closeTheSocket();
        		
        		// Resets and aborts are routine disconnects, so only other socket errors print a
        		// stack trace.
        		if (e.toString().indexOf("Connection reset") < 0 && e.toString().indexOf("Software caused connection abort") < 0)
        			e.printStackTrace();
        		
        		uMessage.setStatus(109);
        		return TCP_AGENT_REC_ERROR_SOCKET_CLOSED;
        		
           } catch (IOException e) {
        	   // Timeouts are recognised by message text. The socket stays open and status 107 is
        	   // set, while any other I/O error closes it and sets status 109.
        	   if (e.getMessage().indexOf("timed out") >= 0) {
        		   uMessage.setStatus(107);
        		   return TCP_AGENT_REC_TIMEOUT;
        	   }
        	   closeTheSocket();
        	   
			   uMessage.setStatus(109);
 			   return TCP_AGENT_REC_ERROR_SOCKET_CLOSED;
           }
    	}
       
        return TCP_AGENT_REC_OK;
    }
    
    /**
     * Method closeTheSocket.
     */
    public void closeTheSocket() {
        // connect and receiveMessage call this while already holding socketLock, which works
        // because Java monitors are reentrant.
        synchronized (socketLock) {
            if (utilSocket != null) {
                try {
                    utilSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Cleared even if close throws; the stream fields are not cleared here.
                utilSocket = null;
            }
        }
    }
    
    /**
     * Tries SSL first and falls back to plain TCP only when SSL fails before its socket connects.
     * It returns true on a usable connection and otherwise records the reason in
     * connectionErrorCode.
     */
    boolean connect() {
    	synchronized (socketLock) {
	    	// With no address it closes and clears the streams but leaves connectionErrorCode
	    	// unchanged.
	    	if (this.currentIpAddress == null) {
		        closeTheSocket();
		        outData = null;
		        inData = null;
		        return false;
	    	}
	    	
	    	boolean tryingSLL = false;
	    	boolean socketOpen = false;
	        try {
	            if (isConnected())
	                closeTheSocket();
	
	            lastConnectionWasSSL = false;
	            SSLSocket sslSocket = null;
	            // try SSL connection 
	            try {        
	                // Loads, or recreates, the keystore that supplies both the client keys and
	                // MyTrustManager's trust anchors.
	                KeyStore keyStore = getKeyStore();
	                KeyManagerFactory kmf = KeyManagerFactory.getInstance(ALGORITHM);
	                kmf.init(keyStore, PASSWORD.toCharArray());
	                KeyManager[] km = kmf.getKeyManagers();
	            
	                // Initialize the SSL context
	                SSLContext sslc = SSLContext.getInstance("SSLv3");
	                TrustManager[] tm = new TrustManager [1];
	                tm[0] = new MyTrustManager (keyStore);
	                sslc.init (km, tm, new SecureRandom());
                    // createSocket already connects, so tryingSLL turns true only after TCP
                    // reaches port 5002. An earlier failure, such as a refused port or a keystore
                    // error, leaves it false and allows the plain fallback.
                    sslSocket = (SSLSocket) sslc.getSocketFactory ().createSocket (currentIpAddress, UM_SSL_PORT);
                    tryingSLL = true;
                    sslSocket.setEnabledCipherSuites (CIPHER_SUITES);
                    sslSocket.setUseClientMode (true);
                    // The handshake invokes MyTrustManager.checkServerTrusted, whose exceptions
                    // may arrive directly or wrapped as the cause.
                    sslSocket.startHandshake ();
                    if (!sslSocket.isConnected())
                        sslSocket.connect(new InetSocketAddress (currentIpAddress, UM_SSL_PORT), UM_SOCKET_TMO);
	                
                    utilSocket = sslSocket;
                    utilSocket.setSoTimeout(UM_SOCKET_TMO);
                    this.outData = new DataOutputStream(utilSocket.getOutputStream());
                    this.inData = new BufferedInputStream(utilSocket.getInputStream());
                    lastConnectionWasSSL = true;
                    connectionErrorCode = -1;
                    return true;
                } catch (Exception e) { 
                    // Closes a half-open SSL socket that was never published to utilSocket.
                    if (sslSocket != null && sslSocket != utilSocket)
                        try { sslSocket.close(); } catch (IOException ioe) {}
                    // Certificate failures never fall back to plain TCP. An INVALID_CERT text
                    // gives code 3, REJECTED_CERT gives 2, and any other text, such as an expiry
                    // from checkValidity, gives 4.
                    if (e instanceof CertificateException || e.getCause() instanceof CertificateException)
                    {
                          Throwable cause = (e instanceof CertificateException) ? e : e.getCause();
                          String msg = String.valueOf(cause.getMessage());
                          if (msg.indexOf(INVALID_CERT) >= 0)
                              connectionErrorCode = TCP_AGENT_REC_ERROR_SOCKET_CLOSED;
                          else if (msg.indexOf(REJECTED_CERT) >= 0)
                              connectionErrorCode = TCP_AGENT_REC_ERROR;
                          else
                              connectionErrorCode = 4;
                          closeTheSocket();
                          return false;
                    }
                    // Plain TCP is tried only when the SSL socket never connected, and the user
                    // has either approved plain connections or not yet been asked.
                    if (!tryingSLL && (allowNonSSL || !askedNonSSlAlready)) {
                        // fall back to a plain connection
                        utilSocket = QSocketFactory.getInstance().createSocket(currentIpAddress, UM_PORT, UM_CONNECT_TMO);
                        utilSocket.setSoTimeout(UM_SOCKET_TMO);
                        socketOpen = true;
                        this.outData = new DataOutputStream(utilSocket.getOutputStream());
                        this.inData = new BufferedInputStream(utilSocket.getInputStream());
                        
                        // The socket is opened before asking, so the question is posed only when
                        // port 5000 actually answers.
                        if (!askedNonSSlAlready) {
                            String issuer = null;
                            if (utilAgentOwner != null)
                                issuer = utilAgentOwner.getName();
                            
                            askedNonSSlAlready = true;
                            if (!certificateChecker.nonSSLConnectionOK(issuer, currentIpAddress))
                                allowNonSSL = false;
                            else
                                allowNonSSL = true;
                        }
                        
                        // A refused plain connection is closed at once and reported as code 7.
                        if (!allowNonSSL) {
                            utilSocket.close();
                            utilSocket = null;
                            outData = null;
                            inData = null;
                            connectionErrorCode = TCP_AGENT_SEND_ERROR_PACK_ERROR;
                            return false;
                        }
                        allowNonSSL = true;
                    } else {
                        // Code 6 covers SSL failures after the socket connected, and cases where
                        // plain TCP was already refused.
                        connectionErrorCode = TCP_AGENT_SEND_ERROR_UNPACK_ERROR;
                        closeTheSocket();
                        return false;
                    }
                }
	        } catch (Throwable e3) {
                if (e3 instanceof CertificateExpiredException)
                    connectionErrorCode = 4;
                else if (String.valueOf(e3.getMessage ()).indexOf (INVALID_CERT) >= 0)
    					connectionErrorCode = TCP_AGENT_REC_ERROR_SOCKET_CLOSED;
	            else if (String.valueOf(e3.getMessage ()).indexOf (REJECTED_CERT) >= 0)
					connectionErrorCode = TCP_AGENT_REC_ERROR;
	            else if (e3 instanceof ConnectException || e3 instanceof SocketTimeoutException) {
	            	// A refused or timed-out connect with no socket yet open and no SSL socket
	            	// gives code 5, an SSL-stage one gives code 6, and otherwise only the trace is
	            	// printed.
	            	if (!socketOpen && !(tryingSLL))
	            		connectionErrorCode = TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
	            	else if (tryingSLL)
                        connectionErrorCode = TCP_AGENT_SEND_ERROR_UNPACK_ERROR;
                    else
                    	e3.printStackTrace();
	            }
	            else {
	                connectionErrorCode = TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
	                e3.printStackTrace();
	            }
	            closeTheSocket();
	            return false;
	        }
    	}
        // Reached only after a successful, approved plain fallback; the SSL path returns earlier.
        connectionErrorCode = -1;
        return true;
    }
    
    private KeyStore getKeyStore() throws Exception {
        String workingDir = UserPreferences.getInstance().getWorkingDirectory();
        String keystoreFullName = workingDir + File.separator + KEYSTORE_FILE;
            
        KeyStore ks;
        
        // Any load failure, whether a missing file, a corrupt file or a wrong password, overwrites
        // the file with emptyKeyStoreBuffer, discarding its entries, and reloads. A second failure
        // propagates to the caller.
        try {
            ks = KeyStore.getInstance("JKS");
            loadKeyStore(ks, keystoreFullName);
        } catch (Exception e) {
            // A missing file is expected on first use, so only other failures print a trace.
            if (!(e instanceof FileNotFoundException))
                e.printStackTrace();
            createKeyStore(keystoreFullName);
            ks = KeyStore.getInstance("JKS");
            loadKeyStore(ks, keystoreFullName);
        }
        
        return ks;
    }

    private static void loadKeyStore(KeyStore ks, String fileName) throws Exception {
        FileInputStream fis = new FileInputStream(fileName);
        // The finally block closes the stream even when load throws.
        try {
            ks.load(fis, PASSWORD.toCharArray());
        } finally {
            fis.close();
        }
    }

    /**
     * Errors are only printed; the reload in getKeyStore then fails and throws.
     */
    private void createKeyStore(String fileName) {
        try {
            File f = new File(fileName);
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(emptyKeyStoreBuffer);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    
    private void addCertToKeyStore (KeyStore keyStore, X509Certificate acceptedCert) throws Exception {
        // The alias is the current time in milliseconds, and the whole keystore is rewritten to
        // disk immediately.
        keyStore.setCertificateEntry(Long.toString(System.currentTimeMillis()), acceptedCert);
        saveKeyStore (keyStore);
    }
    
    private void saveKeyStore (KeyStore keyStore) throws Exception {
        String workingDir = UserPreferences.getInstance().getWorkingDirectory();
        String keystoreFullName = workingDir + File.separator + KEYSTORE_FILE;
        
        File f = new File (keystoreFullName);
        // Overwrites the keystore file in place with the full contents of the given store.
        FileOutputStream fos = new FileOutputStream(f);
        try {
            keyStore.store (fos, PASSWORD.toCharArray());
        } finally {
            fos.close();
        }
    }
    
    /**
     * Used only as the client's trust manager. A chain with exactly one certificate gets custom
     * checks and user approval, and other chains go to the default manager built from the same
     * keystore.
     */
    private class MyTrustManager implements X509TrustManager {
        private X509TrustManager standardTrustManager = null; // Default trust manager
        X509Certificate[] goodCerts = new X509Certificate[0];

        public MyTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(ALGORITHM);
            factory.init(keyStore);
            TrustManager[] trustmanagers = factory.getTrustManagers();
            // Without a default manager there is nothing to delegate multi-certificate chains or
            // accepted issuers to.
            if (trustmanagers.length == 0) {
                throw new NoSuchAlgorithmException(ALGORITHM + " trust manager not supported");
            }
            standardTrustManager = (X509TrustManager)trustmanagers[0];
        }
        
        /**
         * This agent acts only as a client, so any client-side check is refused.
         */
        public void checkClientTrusted(X509Certificate[] certsin, String authType) throws CertificateException {
            throw new CertificateException("no client auth allowed");
        }
        
        public void checkServerTrusted(X509Certificate[] certsin, String authType) throws CertificateException
        {
            // Chains of zero or several certificates are validated by the standard manager against
            // keystore entries.
            if (certsin.length != 1)
            {
                standardTrustManager.checkServerTrusted (certsin, authType);
                return;
            };

            X509Certificate cert = certsin [0];

            // checks the validity period
            cert.checkValidity(new Date(System.currentTimeMillis()));
            
            // our checks for the new certs
            if (!cert.getSigAlgName ().equals ("MD5withRSA"))
                throw new CertificateException (INVALID_CERT);
            // Only version 3 certificates signed with MD5withRSA pass; anything else is
            // INVALID_CERT, code 3.
            if (cert.getVersion () != 3)
                throw new CertificateException (INVALID_CERT);

            if (rejectedCerts.contains(cert))
                throw new CertificateException(REJECTED_CERT);
            
            // With no checker to ask, a new certificate is rejected and cached.
            if (TCPAgent.this.certificateChecker == null) {
                rejectedCerts.add(cert);
                throw new CertificateException(REJECTED_CERT);
            }
            
            // if not in the keystore - ask the checker and add it to the keystore
            boolean exists = false;
            KeyStore keyFile = null;
            try {
                // Reloads the keystore from disk, so a certificate approved during an earlier
                // connection is recognised without asking again.
                keyFile = getKeyStore();
                exists = (keyFile.getCertificateAlias (cert) != null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String issuer = null;
            int curSessionNumber = -1;

            if (utilAgentOwner != null) {
                issuer = utilAgentOwner.getName();
                // With no owner, the checker gets a null issuer and session number -1.
                curSessionNumber = utilAgentOwner.getSessionNumber();
            }

            if (exists == false) {
                // Approved certificates are saved to the keystore; save errors are only printed
                // and do not fail the handshake.
                if (!certificateChecker.checkCert(curSessionNumber, cert, issuer, currentIpAddress)) {
                    rejectedCerts.add(cert);
                    throw new CertificateException(REJECTED_CERT);
                }
                else
                    try { addCertToKeyStore (keyFile, cert);} catch (Exception e) { e.printStackTrace(); };
            }
            
            // One week ahead in milliseconds: 24 * 7 * 60 * 60 * 1000 = 604,800,000, which still
            // fits in an int.
            Date WeekLater = new Date(System.currentTimeMillis() + ((24 * 7) * (60 * 60 * 1000)));

            // A compareTo result below 1 means the certificate expires on or before that moment.
            // It triggers only a warning, and the handshake still succeeds.
            if (cert.getNotAfter ().compareTo(WeekLater) < 1)  // will expire in less than a week
                certificateChecker.warnCertIsAboutToExpire(curSessionNumber, currentIpAddress);
        }
        
        /**
         * Delegates to the default manager, which lists the keystore's trusted certificates.
         */
        public X509Certificate[] getAcceptedIssuers() {
            return standardTrustManager.getAcceptedIssuers();
        }
    }
    
    private boolean verifyRightAddress() {
    	boolean saneSocket = false;
    	
    	// The socket is valid only if it is connected to the address currently set, which setIp
    	// may have changed.
    	if (utilSocket != null && isConnected() && (utilSocket.getInetAddress().equals(currentIpAddress)))
    			return true;
    	try {
    		// The pause spaces out reconnect attempts when receiveMessage is called in a loop.
    		Thread.sleep(1000);
    	} catch (Throwable t) {}
    	
    	connect();
		
    	return false;
    }	
    
    /**
     * Exceptions are swallowed; receiveMessage calls this only under socketLock after checking the
     * socket is non-null.
     */
    void setTimeout(int timeout) {
    	try {
    		utilSocket.setSoTimeout(timeout);
    	}
    	catch (Exception e) { }
    	
    }

    /**
     * Returns -1 after a successful connect and 0 before any; any other value is a reason chosen
     * in connect.
     */
    public int getConnectionErrorCode() {
        return connectionErrorCode;
    }

    /**
     * While a socket is open its type decides; after a close, the flag from the last connect is
     * reported.
     */
    public boolean isSslConnection() {
        if (utilSocket != null)
            return (utilSocket instanceof SSLSocket);
        return lastConnectionWasSSL;
    }

}
