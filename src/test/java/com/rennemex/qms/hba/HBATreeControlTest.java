package com.rennemex.qms.hba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import hbaagent.HbaAgent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The FC HBA tab's tree, built from a host of the agent stand-in as the desktop suite builds it.
 */
public class HBATreeControlTest
{
    @Test
    public void connectedHostShowsItsAdaptersAndPorts() throws Exception
    {
        try
        {
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // a portmapper of another test or run answers on the same port
        }
        // The tree reads its node.* settings (node.config.host.creation.auto.connect=true among
        // them) from the shipped local.properties.
        // Application.main hands the tree its command line; here the line is empty.
        java.lang.reflect.Field commandLine = com.rennemex.Application.class.getDeclaredField("m_CommandLine");
        commandLine.setAccessible(true);
        commandLine.set(null, new String[0]);
        new HbaAgent("stubs/hbaagent.dat").start();

        final HBATreeControl[] control = new HBATreeControl[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                control[0] = HBATreeControl.instance();
            }
        });
        Host host = HostFactory.createHost("127.0.0.1");
        assertNotNull(host);
        QMSTreeNode hostNode = null;
        for (int i = 0; i < 200 && (hostNode == null || hostNode.getChildCount() == 0
            || hostNode.getChildAt(0).getChildCount() < 2); i++)
        {
            Thread.sleep(100);
            hostNode = (QMSTreeNode) control[0].getObjectToNodeHash().get(host);
        }
        assertNotNull(hostNode);
        assertTrue(hostNode.toString().indexOf("127.0.0.1") != -1);
        assertEquals(1, hostNode.getChildCount());
        QMSTreeNode adapterNode = (QMSTreeNode) hostNode.getChildAt(0);
        assertTrue(adapterNode.toString().indexOf("QLE2462") != -1);
        assertEquals(2, adapterNode.getChildCount());
        assertTrue(adapterNode.getChildAt(0).toString().startsWith("Port 1"));
        assertTrue(adapterNode.getChildAt(1).toString().startsWith("Port 2"));
        ConnectionManager.instance().removeConnected(host);
        host.stop();
    }
}
