/*
 * Sends raw byte arrays as single UDP datagrams to one destination address and port, reporting the
 * outcome as an int code rather than an exception. The constructor opens the socket once and every
 * send reuses it, while setIp redirects later sends.
 */
package com.rennemex.device.fcfabric.util.messages;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPAgent 
{
    public static final int UDP_AGENT_SEND_OK = 100;
    public static final int UDP_AGENT_SEND_ERROR_SENDING = 102;
    
    public static final int UM_MAX_RCV_SIZE = 3000;
    public static final int UM_SOCKET_TMO = 500; 

    private DatagramSocket  utilSocket = null;
    private InetAddress currentIpAddress;
    private int port;

    /**
     * Constructor for UDPAgent.
     */
    
    public UDPAgent(InetAddress currentIpAddress, int port)
    {
        this.currentIpAddress = currentIpAddress;
        this.port = port;
        // If opening the socket fails, the error is only printed and the field stays null, so each
        // later send ends in the catch-all branch and returns UDP_AGENT_SEND_ERROR_SENDING.
        createUDPSocket();
    }
    
    public void setIp (InetAddress currentIpAddress) {
    	this.currentIpAddress = currentIpAddress;
    }
    
    /**
     * Sends the whole array as one packet. Returns UDP_AGENT_SEND_OK (100) once the socket accepts
     * it, and 102 for any exception.
     */
    public int sendMessage(byte[] data)
    {
        DatagramPacket packet = new DatagramPacket(data, data.length);
        
        packet.setPort(port);
        packet.setAddress(currentIpAddress);
        
        try {
            utilSocket.send(packet);
        } catch (SecurityException se) {
            return UDP_AGENT_SEND_ERROR_SENDING; 
        } catch (IOException ie) {
            return UDP_AGENT_SEND_ERROR_SENDING; 
        } catch (Exception e) { 
            return UDP_AGENT_SEND_ERROR_SENDING; 
        }
        return UDP_AGENT_SEND_OK;
    }
    
    private void createUDPSocket () 
    {
        try {
            utilSocket = new DatagramSocket();
            utilSocket.setSoTimeout(UM_SOCKET_TMO);
        } catch (Exception e) { 
            System.out.print("Exception while creating UDP socket: " + e.toString() + "\n");
        }
     }

     void setTimeout (int timeout) { 
        try { 
            utilSocket.setSoTimeout(timeout);
        } catch (Exception e) { }

     }
}
