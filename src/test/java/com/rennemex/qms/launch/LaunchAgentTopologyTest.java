package com.rennemex.qms.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.rennemex.qms.hba.HBAAgentLinkTest;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.P_Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The launcher's topology (Com 1000) and switch settings (Com 1003, 1007-1009) through a connected
 * host's RPCThread against the FC HBA agent stand-in.
 */
public class LaunchAgentTopologyTest
{
    static Host host;

    @BeforeClass
    public static void connect() throws Exception
    {
        HBAAgentLinkTest.startAgent();
        host = HostFactory.createHost("127.0.0.1");
        assertNotNull(host);
    }

    static Object ask(int request, Object input) throws Exception
    {
        Com com = host.getCOM().postRequestAndWait(new Com(host, request, 2, input), 20000);
        assertEquals(0, com.getErrorCode());
        return com.getOutputObject();
    }

    static Remote_SwitchCommonInput switchInput()
    {
        Remote_SwitchCommonInput rsi = new Remote_SwitchCommonInput();
        "admin".getChars(0, 5, rsi.userName, 0);
        "password".getChars(0, 8, rsi.userPassword, 0);
        "127.0.0.1".getChars(0, 9, rsi.ipAddress, 0);
        return rsi;
    }

    @Test
    public void topologyGivesTheAdapterItsSwitchAndWhatTheSwitchPortsReach() throws Exception
    {
        P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST list = (P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST) ask(1000, Integer.valueOf(0));
        REMOTE_CT_INTERCONNECT_ELEMENT hba = list.value.Elements;
        assertEquals(99, hba.iType);
        assertEquals("21-00-00-24-FF-10-00-01", SwitchInfoDialog.getWWNString(hba.Ports.acPortName));
        REMOTE_CT_INTERCONNECT_ELEMENT sw = hba.next;
        assertEquals("10-00-00-C0-DD-00-A0-01", SwitchInfoDialog.getWWNString(sw.Name));
        assertEquals("http://127.0.0.1", new String(sw.ManagementAddressNames.acName).trim());
        int[] types = new int[4];
        int i = 0;
        for (REMOTE_CT_PORT_DESCRIPTOR pd = sw.Ports; pd != null; pd = pd.next)
            types[i++] = pd.AttachedPorts.iType;
        assertEquals("[99, 99, 8, 1]", java.util.Arrays.toString(types));
        assertNull(sw.next);
        assertNull(((P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST) ask(1000, Integer.valueOf(5))).value.Elements);
    }

    @Test
    public void switchSettingsRefuseAnOutOfRangeDomainIdAndKeepWhatIsSet() throws Exception
    {
        Remote_SwitchCommonInput rsi = switchInput();
        rsi.domainid = 240;
        assertEquals(-1, ((PStatus) ask(1008, rsi)).value.iStatus);
        rsi.domainid = 7;
        assertEquals(0, ((PStatus) ask(1009, rsi)).value.iStatus);
        "Core".getChars(0, 4, rsi.symbolicName, 0);
        assertEquals(0, ((PStatus) ask(1007, rsi)).value.iStatus);
        P_Remote_SwitchAttributes attributes = (P_Remote_SwitchAttributes) ask(1003, switchInput());
        assertEquals(7, attributes.value.domainID);
        assertEquals("Core", new String(attributes.value.symbolicName).trim());
    }
}
