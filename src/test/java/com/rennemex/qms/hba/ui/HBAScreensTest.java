package com.rennemex.qms.hba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.ui.Event_HBAPanel;
import com.rennemex.ui.ExpandingPanels;
import com.rennemex.util.Event_HBAManager;
import hbaagent.HbaAgent;

import java.util.Date;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FC HBA screens against the agent stand-in: the SAN NVRAM wizard and the HBA event log panel.
 */
public class HBAScreensTest
{
    static HbaAgent agent;
    static Host host;

    @BeforeClass
    public static void connect() throws Exception
    {
        try
        {
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // a portmapper of another test or run answers on the same port
        }
        agent = new HbaAgent("stubs/hbaagent.dat");
        agent.start();
        host = HostFactory.createHost("127.0.0.1");
        for (int i = 0; i < 200 && (host.getAdapterList().length < 2
            || ((FibreAdapter) host.getAdapterList()[1]).getNVRAM() == null); i++)
            Thread.sleep(100);
        ConnectionManager.instance().addConnected(host);
    }

    @AfterClass
    public static void disconnect()
    {
        ConnectionManager.instance().removeConnected(host);
        host.stop();
    }

    static void onScreen(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    public void nvramWizardLoadsTheSettingsConfirmsAndWritesTheChangeToEveryPort() throws Exception
    {
        final SANNVRAMWizardDialog[] dialog = new SANNVRAMWizardDialog[1];
        onScreen(new Runnable()
        {
            public void run()
            {
                SANNVRAMWizardDialog d = dialog[0] = new SANNVRAMWizardDialog(null, "NVRAM", false);
                // the port step: both ports of the host are added
                d.m_SelectedPortListVector.add(host.getAdapterList()[0]);
                d.m_SelectedPortListVector.add(host.getAdapterList()[1]);
                d.b_Changed = true;
                wizard(d).getManager().setPanel(d.WIZARD_NVRAM_SETTING_SELECTION_PANEL);
            }
        });
        final SANNVRAMWizardDialog d = dialog[0];
        // The settings step shows the ports' stored values.
        assertEquals(2, d.connectionOptionsjComboBox.getSelectedIndex());
        assertEquals("2048", d.frameSizejComboBox.getSelectedItem());
        assertEquals("5", d.loopResetjTextField.getText());
        assertTrue(!d.tapeSupportjCheckBox.isSelected());

        final Security security = new Security();
        onScreen(new Runnable()
        {
            public void run()
            {
                d.tapeSupportjCheckBox.doClick();
                security.login(host, "", "config", "");
                host.setSecurityContext(security);
                wizard(d).getManager().setPanel(d.WIZARD_CONFIRM_PANEL);
            }
        });
        assertTrue(d.basicChanged[d.BASIC_ENABLEFCTAPE]);
        assertTrue(!d.basicChanged[d.BASIC_FRAMESIZE]);
        final String[] confirm = new String[1];
        onScreen(new Runnable()
        {
            public void run()
            {
                for (java.awt.Component c : allComponents(d.getContentPane()))
                    if (c instanceof JTextArea && ((JTextArea) c).getText().startsWith("HBA Parameters Updates"))
                        confirm[0] = ((JTextArea) c).getText();
                wizard(d).getManager().setPanel(d.WIZARD_STATUS_PANEL);
            }
        });
        assertNotNull(confirm[0]);
        assertTrue(confirm[0].indexOf("Enable FC Tape = true") != -1);

        // What the status step wrote is what the agent reads back, for both ports, and the
        // card's subsystem IDs stay.
        for (int adapter = 0; adapter < 2; adapter++)
        {
            NVRAMRequest request = new NVRAMRequest();
            request.iAdapterNumber = adapter;
            for (int i = 0; i < 100 && agent.getFibreNVRAM_1(request).value.ext.iEnableFCTape != 1; i++)
                Thread.sleep(100);
            assertEquals(1, agent.getFibreNVRAM_1(request).value.ext.iEnableFCTape);
            assertEquals(0x0138, agent.getFibreNVRAM_1(request).value.risc.iReserved);
        }
        host.setSecurityContext(null);
        onScreen(new Runnable()
        {
            public void run()
            {
                d.dispose();
            }
        });
    }

    static JWizard wizard(SANNVRAMWizardDialog d)
    {
        for (java.awt.Component c : d.getContentPane().getComponents())
            if (c instanceof JWizard)
                return (JWizard) c;
        return null;
    }

    static java.util.List<java.awt.Component> allComponents(java.awt.Container parent)
    {
        java.util.List<java.awt.Component> all = new java.util.ArrayList<java.awt.Component>();
        for (java.awt.Component c : parent.getComponents())
        {
            all.add(c);
            if (c instanceof java.awt.Container)
                all.addAll(allComponents((java.awt.Container) c));
        }
        return all;
    }

    @Test
    public void eventLogPanelListsHbaEventsWithTheirSeverity() throws Exception
    {
        final Event_HBAPanel[] panel = new Event_HBAPanel[1];
        onScreen(new Runnable()
        {
            public void run()
            {
                panel[0] = (Event_HBAPanel) new ExpandingPanels(null).getComponentAtIndex(0);
            }
        });
        Event_HBAManager.instance().addEntry(new Date(), "fchost1", "0-QLE2462", 0, "Test event", 1);
        for (int i = 0; i < 50 && panel[0].get_Event_HBAModel().getRowCount() == 0; i++)
            Thread.sleep(100);
        assertEquals(6, panel[0].get_Event_HBAModel().getColumnCount());
        assertEquals("fchost1", panel[0].get_Event_HBAModel().getValueAt(0, 2));
        assertTrue(panel[0].get_Event_HBAModel().getValueAt(0, 5) instanceof com.rennemex.util.Event_HBAEntry);
    }

    @Test
    public void securityTabChangesTheAgentPassword() throws Exception
    {
        final HostSecurityTabPanel[] tab = new HostSecurityTabPanel[1];
        onScreen(new Runnable()
        {
            public void run()
            {
                HostSecurityTabPanel t = tab[0] = new HostSecurityTabPanel(host);
                t.sysLoginjTextField.setText("root");
                t.sysjPasswordField.setText("rootpw");
                t.oldPasswordjPasswordField.setText("config");
                t.newPasswordjPasswordField.setText("secret");
                t.verifyPasswordjPasswordField.setText("secret");
                t.ApplyjButton.doClick();
            }
        });
        com.rennemex.qms.hba.rpc.RPCString key = new com.rennemex.qms.hba.rpc.RPCString();
        key.Name = "password".toCharArray();
        for (int i = 0; i < 50 && !"secret".equals(new String(agent.getStringFromPropertiesFile_1(key).value.Name).trim()); i++)
            Thread.sleep(100);
        assertEquals("secret", new String(agent.getStringFromPropertiesFile_1(key).value.Name).trim());
        for (java.awt.Window w : java.awt.Window.getWindows())
            w.dispose();
    }
}
