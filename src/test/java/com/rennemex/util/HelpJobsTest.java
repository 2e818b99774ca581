package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bridge.BridgeStandIn;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeFactory;
import com.rennemex.qms.bridge.BridgeTreeControl;
import com.rennemex.qms.bridge.ui.ConfigWizardDialogs;
import com.rennemex.qms.bridge.ui.FWUpdateWizardDialogs;

import JRPC.Portmapper;
import JRPC.RPCError;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The help jobs: what each Help hands the browser set by node.browser.location is a shipped page. */
public class HelpJobsTest
{
    /** The bridge wizards' Help buttons, on a bridge of the stand-in: the configuration wizard's step page, FW update's contents. */
    @Test
    public void bridgeWizardHelpOpensItsPage() throws Exception
    {
        try
        {
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // another portmapper serves this machine's port: register with it
        }
        new BridgeStandIn("stubs/bridge.dat").start();
        java.lang.reflect.Field commandLine = com.rennemex.Application.class.getDeclaredField("m_CommandLine");
        commandLine.setAccessible(true);
        commandLine.set(null, new String[0]);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { BridgeTreeControl.instance(); } });
        Bridge bridge = BridgeFactory.createBridge("127.0.0.1");
        for (int i = 0; i < 100 && !bridge.isReady(); i++)
            Thread.sleep(100);
        File folder = new File("help/iscsi/fc_bridge").getAbsoluteFile();
        File page = help(new ConfigWizardDialogs(null, "", false, bridge, new ArrayList(Arrays.asList(bridge.getIscsiPortList()))));
        assertEquals(new File(folder, "step1_configuring_HBA_ports_using_the_general_configuration_wizard.htm"), page);
        assertTrue(page.isFile());
        assertEquals(new File(folder, "index.html"), help(new FWUpdateWizardDialogs(null, "", false, new Bridge[] { bridge })));
    }

    /** Presses the dialog's Help with a browser that records what it is handed; returns that. */
    private static File help(final JDialog wizard) throws Exception
    {
        File script = new File("target/help-browser.sh").getAbsoluteFile();
        File record = new File("target/help-browser.txt").getAbsoluteFile();
        record.delete();
        Files.write(script.toPath(), ("#!/bin/sh\necho \"$*\" > " + record + "\n").getBytes());
        script.setExecutable(true);
        String browser = Utilities.getProperty("node.browser.location");
        Utilities.setProperty("node.browser.location", script.getPath());
        try
        {
            SwingUtilities.invokeLater(new Runnable() { public void run() { find(wizard.getContentPane(), "Help").doClick(); } });
            for (int i = 0; i < 100 && record.length() == 0; i++)
                Thread.sleep(100);
            return new File(new String(Files.readAllBytes(record.toPath())).trim());
        }
        finally
        {
            Utilities.setProperty("node.browser.location", browser);
            wizard.dispose();
        }
    }

    private static JButton find(Container container, String text)
    {
        for (Component c : container.getComponents())
        {
            if (c instanceof JButton && text.equals(((JButton) c).getText()))
                return (JButton) c;
            if (c instanceof Container && find((Container) c, text) != null)
                return find((Container) c, text);
        }
        return null;
    }
}
