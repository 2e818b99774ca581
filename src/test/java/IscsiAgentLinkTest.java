import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iHostFactory;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.rpc.Security;
import com.rennemex.util.Encryption;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assume;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The iSCSI tree's connect path (iHostFactory, RpcHost, ixRPCThread, the iqlremote client)
 * against the virtual agent iqlremoteMain, started here as a program with its shipped data.
 */
public class IscsiAgentLinkTest
{
    static Process agent;
    static FullHost connected;

    @BeforeClass
    public static void startAgent() throws Exception
    {
        try {
            new Portmapper();
        } catch (RPCError alreadyRunning) {
            // a portmapper of another test answers on the same port
        }
        String[][] settings = { { "iscsi.broadcast.sleep", "90000" }, { "iscsi.broadcast.enable", "false" },
            { "iscsi.broadcast.auto.connect", "false" }, { "iscsi.refresh.button.enable", "true" },
            { "iscsi.onreset.noupdate", "false" }, { "iscsi.agent_adapterv3.num_entries", "1" },
            { "iscsi.adapterv3.AgentVersion.1", "1.0 all_os" } };
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + "/bin/java");
        for (int i = 0; i < settings.length; i++) {
            if (System.getProperty(settings[i][0]) == null)
                System.setProperty(settings[i][0], settings[i][1]);
            command.add("-D" + settings[i][0] + "=" + System.getProperty(settings[i][0]));
        }
        command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), "iqlremoteMain", "001_part/src/main/resources"));
        // the virtual agent runs as the program of its own that it is
        agent = new ProcessBuilder(command).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 60 && connected == null; i++) {
            Thread.sleep(500);
            connected = iHostFactory.createHost(thisMachine(), false);
        }
    }

    @AfterClass
    public static void stopAgent()
    {
        agent.destroy();
    }

    /** The host factory takes a host's non-loopback address, so the test uses this machine's. */
    static String thisMachine() throws Exception
    {
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces()))
            for (InetAddress address : Collections.list(nif.getInetAddresses()))
                if (address instanceof Inet4Address && !address.isLoopbackAddress())
                    return address.getHostAddress();
        Assume.assumeTrue("no non-loopback IPv4 address", false);
        return null;
    }

    @Test
    public void connectReadsTheAgentsHostAdaptersAndTargets() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        assertEquals("Linux", host.getHost().getOSType());
        HBA[] hbas = host.getHost().getHBAList();
        assertEquals(2, hbas.length);
        assertEquals("QLA4052C", hbas[0].getBoardModel());
        assertEquals(2, hbas[0].getTargetList().length);
        assertEquals(2, hbas[0].getTargetList()[0].getLUNList().length);
        // the network tab's view of the port
        assertEquals("10.9.24.110", hbas[0].getNodeInfo().getIPV4IPAddress().toString());
        assertEquals("10.9.24.1", hbas[0].getNodeInfo().getIPV4Gateway().toString());
    }

    /** Restore defaults reads the adapter's default firmware settings (the V3 record). */
    @Test
    public void defaultFirmwareSettingsComeFromTheAgent() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA hba = host.getHost().getHBAList()[0];
        InitFW defaults = new InitFW();
        assertFalse(host.getRpcHost().RPC_getISCSIFWDefaultsCmd(hba, defaults));
        assertEquals(hba.getInitFW().getFWOptions(), defaults.getFWOptions());
    }

    /** The diagnostics logs come from the agent: the ARP table here. */
    @Test
    public void arpLogIsReadFromTheAgent() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA hba = host.getHost().getHBAList()[0];
        assertFalse(host.getRpcHost().RPC_getARPLogCmd(hba));
        assertEquals(3, hba.getARPLog().getARPLogEntries().length);
    }

    static Security password(String password)
    {
        Security security = new Security();
        String encrypted = new Encryption().encrypt(password);
        System.arraycopy(encrypted.toCharArray(), 0, security.acPassword, 0, encrypted.length());
        return security;
    }

    /** Saving a port's settings needs the configuration password; what is saved reads back. */
    @Test
    public void savedPortAliasReadsBackAndAWrongPasswordIsRefused() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA port = host.getHost().getHBAList()[1];
        // the tree joins each port to its card, as MainWindow does when it shows the host
        port.setSuperHBA(new SuperHBA(host.getHost(), port, 0));
        port.getNodeInfo().setAlias("Wrong");
        host.setSecurity(password("not the password"));
        assertTrue(host.getRpcHost().RPC_SaveAllHBAOperationCmd(port, false));
        port.getNodeInfo().setAlias("Renamed");
        host.setSecurity(password("config"));
        assertFalse(host.getRpcHost().RPC_SaveAllHBAOperationCmd(port, false));

        FullHost again = iHostFactory.createHost(thisMachine(), false);
        assertEquals("Renamed", again.getHost().getHBAList()[1].getNodeInfo().getAlias());
    }

    @Test
    public void noAgentOnTheAddressGivesNoHost()
    {
        assertNull(iHostFactory.createHost("127.0.0.2", false));
    }
}
