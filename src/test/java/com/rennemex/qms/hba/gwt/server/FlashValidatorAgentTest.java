package com.rennemex.qms.hba.gwt.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.RPCThread;
import com.rennemex.qms.hba.rpc.PHostInfo;
import hbaagent.HbaAgent;
import java.net.InetAddress;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web server's link to the FC HBA agent stand-in on loopback: an RPCThread made from an
 * address alone, asked the way FlashValidatorServiceImpl asks it.
 */
public class FlashValidatorAgentTest
{
    @BeforeClass
    public static void startAgent() throws Exception
    {
        try
        {
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // a portmapper of another test or run answers on the same port
        }
        new HbaAgent("stubs/hbaagent.dat").start();
    }

    @Test(timeout = 60000)
    public void hostInfoComesFromTheAgent() throws Exception
    {
        InetAddress address = InetAddress.getByName("127.0.0.1");
        RPCThread rpct = new RPCThread(address, 4397);
        rpct.start();
        Com comCall = new Com(null, 5, 2, null);
        rpct.postRequestAndWait(comCall, 20000);
        PHostInfo info = (PHostInfo) comCall.getOutputObject();
        assertNotNull(info);
        assertEquals("fchost1", new String(info.value.acName).trim());
        assertEquals(address, rpct.getAddress());
        rpct.stop();
    }
}
