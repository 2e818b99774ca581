package com.rennemex.qms.hba;

import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.launch.demo.JNIThreadDemo;
import com.rennemex.qms.launch.demo.RPCThreadDemo;
import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.Vector;

/**
 *   This is the Host Demo object.  This extends the Host.
 */
public class HostDemo extends Host {
    String dummyAddress = "10.00.00.0";
    /**
     * Shared by all instances. Only constructors (1) and (2) advance it; the default constructor
     * and constructor (3) leave it unchanged.
     */
    static int dummyAddressEnd = 0;
    InetAddress m_hostDemoInetAddress = null;
    String m_hostDemoNameString = null;

    /**
     * Sets nothing beyond what Host itself sets, and gets no comm thread here.
     */
    public HostDemo() {
        Trace.traceAt(Trace.LEVEL_MEM, "In HostDemo (0)");

        Trace.traceAt(Trace.LEVEL_MEM, "Out HostDemo (0) Created");
    }

    /**
     *   This is used to construct a new example host that works with the demo
     *   rpc comms.
     *
     *   @param hostNameString <CODE>String</CODE> - The name of the host.
     */
    public HostDemo(String hostNameString) {
        Trace.traceAt(Trace.LEVEL_MEM, "In HostDemo (1)");
        // The name is kept as given even though the addresses below come from the local host.
        m_hostNameString = hostNameString;

        m_adapterList = new Vector();
        m_configListeners = new Vector();
        m_currentListeners = new Vector();

        dummyAddress = dummyAddress + dummyAddressEnd++;

        try {
            // Constructor (1) always talks to the local machine, whatever name was passed.
            m_hostDemoInetAddress = InetAddress.getLocalHost();
        } catch (Exception ex) {
            Trace.warn("Unable to get Host IP from Host Name! (HostDemo (1a))");
            m_hostDemoInetAddress = null;
        }

        if (m_hostDemoInetAddress != null) {
            // RPC Com
            comThread = new RPCThreadDemo(this, m_hostDemoInetAddress, 4397);
            Com com = new Com(this, 5, 2, null);
            // Com(this, 5, 2, null) is queued as the first request as soon as the thread exists.
            comThread.postRequest(com);
        } else {
            // If the local host cannot be resolved, comThread stays null; callers must allow for a
            // host with no comm thread.
            comThread = null;
        }

        try {
            m_hostInetAddress = InetAddress.getLocalHost();
        } catch (Exception ex) {
            Trace.warn("Unable to get Host IP from Host Name! (HostDemo (1b))");
            m_hostInetAddress = null;
        }

        if (m_hostInetAddress != null) {
            // RPC Com
            comThread = new RPCThreadDemo(this, m_hostInetAddress, 4397);
            Com com = new Com(this, 5, 2, null);
            comThread.postRequest(com);
        } else {
            comThread = null;
        }

        Trace.traceAt(Trace.LEVEL_MEM, "Out HostDemo (1) Created");
    }

    /**
     *   This constructs a demo host with the given name that uses the demo
     *   JNI comms.
     *
     *   @param hostNameString <CODE>String</CODE> - The name of the host.
     *   @param bIsLocalHost boolean - True if the host is a local host.
     */
    public HostDemo(String hostNameString, boolean bIsLocalHost) {
        Trace.traceAt(Trace.LEVEL_MEM, "In HostDemo (2)");
        m_bIsLocalHost = bIsLocalHost;
        m_hostNameString = hostNameString;

        m_adapterList = new Vector();
        m_configListeners = new Vector();
        m_currentListeners = new Vector();

        dummyAddress = dummyAddress + dummyAddressEnd++;

        try {
            // Constructor (2) resolves the given name, so an unknown name leaves comThread null.
            m_hostDemoInetAddress = InetAddress.getByName(hostNameString);
        } catch (Exception ex) {
            Trace.warn("Unable to get Host IP from Host Name! (HostDemo (2a))");
            m_hostDemoInetAddress = null;
        }

        if (m_hostDemoInetAddress != null) {
            // JNI Com
            comThread = new JNIThreadDemo(this);
            Com com = new Com(this, 5, 2, null);
            comThread.postRequest(com);
        } else {
            comThread = null;
        }

        try {
            m_hostInetAddress = InetAddress.getByName(m_hostNameString);
        } catch (Exception ex) {
            Trace.warn("Unable to get Host IP from Host Name! (HostDemo (2b))");
            m_hostInetAddress = null;
        }

        if (m_hostInetAddress != null) {
            // JNI Com
            comThread = new JNIThreadDemo(this);
            Com com = new Com(this, 5, 2, null);
            comThread.postRequest(com);
        } else {
            comThread = null;
        }

        Trace.traceAt(Trace.LEVEL_MEM, "Out HostDemo (2) Created");
    }

    /**
     *   This constructs a demo host with the given name, optionally creating
     *   the demo JNI comms.
     *
     *   @param hostNameString <CODE>String</CODE> - The name of the host.
     *   @param bIsLocalHost boolean - True if the host is a local host.
     *   @param bCreateComm boolean - True if the comm needs to be created.
     */
    public HostDemo(String hostNameString, boolean bIsLocalHost, boolean bCreateComm) {
        Trace.traceAt(Trace.LEVEL_MEM, "In HostDemo (3)");
        // Only constructor (3) sets m_hostDemoNameString; the other constructors leave it null.
        m_hostDemoNameString = hostNameString;
        m_bIsLocalHost = bIsLocalHost;
        m_hostNameString = hostNameString;

        m_adapterList = new Vector();
        m_configListeners = new Vector();
        m_currentListeners = new Vector();

        try {
            m_hostInetAddress = InetAddress.getByName(m_hostNameString);
        } catch (Exception ex) {
            Trace.warn("Unable to get Host IP from Host Name! (HostDemo (3a))");
            m_hostInetAddress = null;
        }

        // When bCreateComm is false, comThread stays null even if the name resolves.
        if ((m_hostInetAddress != null) && bCreateComm) {
            // JNI Com
            comThread = new JNIThreadDemo(this);
            Com com = new Com(this, 5, 2, null);
            comThread.postRequest(com);
        } else {
            comThread = null;
        }

        Trace.traceAt(Trace.LEVEL_MEM, "Out HostDemo (3) Created");
    }

    /**
     *   This gets the dummy address for the example.
     *   @return <CODE>String</CODE> - The ipaddress for the example.
     */
    public String getDummyAddress() {
        return dummyAddress;
    }
}
