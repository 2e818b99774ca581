/*
 * Copies the shipped demo Data files from the resources folder into the working directory, where
 * demo mode reads them. It then builds a demo host and checks its adapter, agent version and
 * fabric version, the switch's attached ports and its port count, all read from those copies. The
 * copies are deleted whatever the outcome.
 */
package com.rennemex.qms.launch.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rennemex.QConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import com.rennemex.qms.launch.LaunchTreeControl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * Demo mode reads its hosts, adapters, fabric and switch from the shipped Data*.dat files in the
 * working directory.
 */
public class LaunchDemoDataTest
{
    @Test
    public void demoHostAdaptersFabricAndSwitchComeFromTheShippedDataFiles() throws Exception
    {
        // The path is relative to the working directory, so the test needs to run from the folder
        // that contains this module.
        File[] data = new File("010_rennemex/src/main/resources/com/rennemex/qms/launch/demo").listFiles();
        try
        {
            // Each file is copied under its own name, and any file already there is replaced.
            for (File f : data)
                Files.copy(f.toPath(), new File(f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            Host host = HostFactoryDemo.createHostDemo("demohost1");
            // Adapters appear after createHostDemo returns, so this waits up to ten seconds for
            // the first one.
            for (int i = 0; i < 100 && host.getAdapterList().length < 1; i++)
                Thread.sleep(100);
            assertEquals("A00000", host.getAdapterList()[0].getSerialNumber().trim());
            assertEquals("1.00.1280-18", host.getAgentVersion());
            assertTrue(SupportedAgentVersionsDemo.checkFabricVersion(host));

            REMOTE_CT_INTERCONNECT_ELEMENT sw = InputIEListTest.instance().createIEListsFromFile().value.Elements;
            assertEquals("10-00-00-C0-DD-03-D0-7E", LaunchTreeControl.getWWNString(sw.Name));
            StringBuffer attached = new StringBuffer();
            // Each port's attached ports form a linked list too, which is why port 4 yields four
            // entries.
            for (REMOTE_CT_PORT_DESCRIPTOR pd = sw.Ports; pd != null; pd = pd.next)
                for (com.rennemex.qms.hba.rpc.REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd = pd.AttachedPorts; apd != null; apd = apd.next)
                    attached.append(pd.iPhyscalPortNumber + ":" + new String(apd.Serial).trim() + " ");
            assertEquals("0:A00000 4:DSK0 4:DSK1 4:DSK2 4:DSK3 ", attached.toString());
            assertEquals(20, SwitchGetAttributesTest.instance().createSwitchAttributeFromFile().value.portCount);
            host.stop();
            // the demo window's title: the launcher's vendor bundle is one the shipped settings name
            assertNotNull(QConstants.getVendorString("LauncherAppNameDemo"));
        }
        finally
        {
            // Only the copies in the working directory are deleted, by bare file name; the
            // resource files stay.
            for (File f : data)
                new File(f.getName()).delete();
        }
    }
}
