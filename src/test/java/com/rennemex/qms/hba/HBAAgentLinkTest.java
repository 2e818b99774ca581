/*
 * Connects hosts over loopback to an FC HBA agent and exercises what the client reads and sends
 * through it. A portmapper, default system settings and the agent, loaded from a data file, are
 * started once for the whole class. Each test then creates a host with HostFactory, polls until
 * the host's background connection has filled its adapter list, and checks host information,
 * beacon control, an NVRAM write with the alarm it raises, and broadcast discovery into the host
 * list. Because the agent and portmapper are shared, tests must not depend on one another's order.
 */
package com.rennemex.qms.hba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.qms.hba.rpc.BeaconRequest;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.util.Event_HBAEntry;
import com.rennemex.util.Event_HBAListener;
import com.rennemex.util.Event_HBAManager;
import com.rennemex.util.HostManager;
import com.rennemex.util.Utilities;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import hbaagent.HbaAgent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Connects hosts through HostFactory and RPCThread to the FC HBA agent stand-in on loopback.
 */
public class HBAAgentLinkTest
{
    /**
     * Shared by every test and started once in startAgent.
     */
    static HbaAgent agent;

    @BeforeClass
    public static void startAgent() throws Exception
    {
        try
        {
            // Construction fails with RPCError when the port is already taken; the existing
            // portmapper is then used.
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // a portmapper of another test or run answers on the same port
        }
        // Settings the connect path reads, where the local.properties in use lacks them.
        String[][] settings = { { "node.config.lb.enable", "false" }, { "node.config.sfp.dmi.enabled", "true" },
            { "node.config.sfp.dmi.cna.enabled", "false" }, { "node.config.host.creation.auto.connect", "false" },
            { "node.config.no.adapter.message.display", "false" }, { "node.menlo.npiv", "false" },
            { "node.option.vi.support", "false" }, { "node.option.vi.prototype", "false" },
            { "node.config.vsan.enabled", "true" }, { "node.option.email.notifications", "false" },
            { "node.broadcast.sleep", "60000" }, { "node.auto.connect", "false" },
            { "node.broadcast.fire.all.hosts", "true" } };
        // A system property is set only when no value is found for the key, so values already
        // configured are not overridden.
        for (int i = 0; i < settings.length; i++)
            if (Utilities.getProperty(settings[i][0]) == null)
                System.setProperty(settings[i][0], settings[i][1]);
        // The data file path is relative, so the tests must run from the project root.
        agent = new HbaAgent("stubs/hbaagent.dat");
        agent.start();
    }

    static Adapter[] waitForAdapters(Host host, int count) throws InterruptedException
    {
        // Polls for up to 200 × 100 ms = 20 s and then returns whatever list exists, which may be
        // shorter than count. The caller's assertEquals then reports the actual length.
        for (int i = 0; i < 200 && host.getAdapterList().length < count; i++)
            Thread.sleep(100);
        return host.getAdapterList();
    }

    @Test
    public void connectReadsHostInfoAdaptersDevicesAndLuns() throws Exception
    {
        Host host = HostFactory.createHost("127.0.0.1");
        assertNotNull(host);
        Adapter[] adapters = waitForAdapters(host, 2);
        assertEquals(2, adapters.length);
        assertEquals("Linux", host.getOSType());
        assertEquals("1.00.1280-18", host.getAgentVersion());
        // The version the agent reports must pass the supported-version check.
        assertTrue(SupportedAgentVersions.checkVersion(host));
        Adapter first = host.getAdapterByNumber(0);
        assertEquals("RFC0901A1234", first.getSerialNumber());
        Device[] devices = first.getDeviceList();
        assertEquals(1, devices.length);
        assertEquals(2, devices[0].getLUNList().length);
        // a LUN, and so its device, takes the SCSI device type the agent reports: the library is a tape
        for (Device device : host.getAdapterByNumber(1).getDeviceList())
            assertEquals(device.getProductId(), device.getProductId().startsWith("TapeLib") ? 1 : 0,
                         ((LUN) device.getLUNList()[0]).getDeviceType());
        // Each test stops its host so its connection threads do not carry into the next test.
        host.stop();
    }

    @Test
    public void macAgentMeetsTheMacRemoteAliasMinimum()
    {
        Host host = new Host("machost", false, false);
        // The OS type is assigned to the field directly because this host never connects.
        host.m_OS_Type = "Mac OS X i386";
        host.setAgentVersion("1.00.1279-27");
        // "1.00.1279-27" passes and "1.00.1279-25" fails, so for this OS type the minimum lies at
        // build 26 or 27.
        assertTrue(SupportedAgentVersions.checkRemoteAliasVersion(host));
        host.setAgentVersion("1.00.1279-25");
        assertTrue(!SupportedAgentVersions.checkRemoteAliasVersion(host));
    }

    @Test
    public void beaconTurnsOnAndOffThroughTheAgent() throws Exception
    {
        Host host = HostFactory.createHost("127.0.0.1");
        waitForAdapters(host, 2);
        Adapter adapter = host.getAdapterByNumber(1);
        // First turns the beacon on (1), then off (0), checking the adapter's state after each
        // request.
        for (int iControl = 1; iControl >= 0; iControl--)
        {
            BeaconRequest request = new BeaconRequest();
            request.iAdapterNumber = 1;
            request.iControl = iControl;
            // postRequest does not wait for an answer, so the loop below polls for up to 10 s for
            // the flashing state to change.
            host.getCOM().postRequest(new Com((FibreAdapter) adapter, 35, 1, request, 3));
            for (int i = 0; i < 100 && adapter.isBeaconFlashing() != (iControl == 1); i++)
                Thread.sleep(100);
            assertEquals(iControl == 1, adapter.isBeaconFlashing());
        }
        host.stop();
    }

    @Test
    public void nvramChangeAlarmReachesTheEventLog() throws Exception
    {
        // The alarm server is created before the NVRAM write so the change alarm has somewhere to
        // go.
        AlarmServer.instance();
        final Vector events = new Vector();
        Event_HBAManager.instance().addEvent_HBAListener(new Event_HBAListener()
        {
            public void alarmDetected(Event_HBAEntry entry)
            {
                events.addElement(entry.getDescription());
            }
        });
        Host host = HostFactory.createHost("127.0.0.1");
        waitForAdapters(host, 2);
        // The host is registered as connected for the rest of the test and removed before it
        // stops.
        ConnectionManager.instance().addConnected(host);
        NVRAMRequest request = new NVRAMRequest();
        request.iAdapterNumber = 0;
        Com read = host.getCOM().postRequestAndWait(new Com(host, 14, 1, request), 20000);
        // The answer arrives wrapped; value holds the NVRAM structure that is changed and written
        // back.
        FibreNVRAM nvram = ((PFibreNVRAM) read.getOutputObject()).value;
        nvram.risc.iExecutionThrottle = 32;
        // A login is made on the NVRAM's security before the write request is posted.
        nvram.security.login(host, "", "config", "");
        host.getCOM().postRequestAndWait(new Com(host, 15, 1, nvram), 20000);

        for (int i = 0; i < 100 && !events.contains(AlarmServer.NVRAM_CHANGE_STR); i++)
            Thread.sleep(100);
        assertTrue(events.contains(AlarmServer.NVRAM_CHANGE_STR));
        read = host.getCOM().postRequestAndWait(new Com(host, 14, 1, request), 20000);
        // A fresh read shows the throttle of 32 was stored by the agent, not only sent to it.
        assertEquals(32, ((PFibreNVRAM) read.getOutputObject()).value.risc.iExecutionThrottle);
        ConnectionManager.instance().removeConnected(host);
        host.stop();
    }

    @Test
    public void broadcastFindsTheAgentHost() throws Exception
    {
        // a host list whose last line has no line separator
        File hosts = File.createTempFile("hosts", ".txt");
        hosts.deleteOnExit();
        // No line separator at the end, so a found host must not be appended onto the "oldhost"
        // line.
        Files.write(hosts.toPath(), "oldhost".getBytes());
        assertTrue(HostManager.instance().open(hosts.getPath()));
        final Vector found = new Vector();
        HostBroadcast broadcast = new HostBroadcast();
        broadcast.addHostListener(new HostListener()
        {
            public void hostFound(String hostName)
            {
                found.addElement(hostName);
            }
        });
        // A daemon thread, so the still-running broadcast does not keep the JVM alive after the
        // tests.
        broadcast.setDaemon(true);
        broadcast.start();
        // Waits up to 150 × 100 ms = 15 s for the first hostFound callback.
        for (int i = 0; i < 150 && found.isEmpty(); i++)
            Thread.sleep(100);
        assertTrue(!found.isEmpty());
        // the found host is listed on a line of its own, beside the old one
        assertTrue(HostManager.instance().exists("oldhost"));
        assertTrue(HostManager.instance().exists((String) found.elementAt(0)));
        // Closes the host list opened at the start of the test.
        HostManager.instance().close();
    }
}
