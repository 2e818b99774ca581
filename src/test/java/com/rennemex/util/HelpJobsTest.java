package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import bridge.BridgeStandIn;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeFactory;
import com.rennemex.qms.bridge.BridgeTreeControl;
import com.rennemex.qms.bridge.ui.ConfigWizardDialogs;
import com.rennemex.qms.bridge.ui.FWUpdateWizardDialogs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.ui.SANOptionROMWizardDialog;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.ui.tools.RenneMexLogo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Each help job hands the set browser a page that exists: the browser is a script that records
 * what it is handed. Reached through the screens' own menu items and buttons.
 */
public class HelpJobsTest
{
    static final File RECORD = new File("target/help-browser.out").getAbsoluteFile();

    /** Points the browser setting at a script that writes its arguments to RECORD, runs the job, and returns what it recorded. */
    static String recordBrowser(String browserKey, Runnable job) throws Exception
    {
        File script = new File("target/help-browser.sh").getAbsoluteFile();
        Files.write(script.toPath(), ("#!/bin/sh\necho \"$@\" > " + RECORD + ".tmp && mv " + RECORD + ".tmp " + RECORD + "\n").getBytes());
        script.setExecutable(true);
        RECORD.delete();
        String browser = Utilities.getProperty(browserKey);
        try
        {
            Utilities.setProperty(browserKey, script.getPath());
            job.run();
            for (int i = 0; i < 100 && !RECORD.exists(); i++)
                Thread.sleep(100);
            assertTrue("the browser was not started", RECORD.exists());
            return new String(Files.readAllBytes(RECORD.toPath())).trim();
        }
        finally
        {
            Utilities.setProperty(browserKey, browser);
        }
    }

    /** Clicks the button later on the event thread (a failure shows a modal box) and returns what the browser got. */
    static String clickRecorded(String browserKey, AbstractButton button) throws Exception
    {
        return recordBrowser(browserKey, () -> SwingUtilities.invokeLater(button::doClick));
    }

    /** The portmapper, and the suite's command line as a start with no arguments leaves it. */
    static void startSuite() throws Exception
    {
        java.lang.reflect.Field commandLine = com.rennemex.Application.class.getDeclaredField("m_CommandLine");
        commandLine.setAccessible(true);
        commandLine.set(null, new String[0]);
        try
        {
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // a portmapper of another test or run answers on the same port
        }
    }

    /** The HBA tree as the desktop suite creates it, with no host. */
    static HBATreeControl hbaTree() throws Exception
    {
        startSuite();
        final HBATreeControl[] control = new HBATreeControl[1];
        SwingUtilities.invokeAndWait(() -> control[0] = HBATreeControl.instance());
        return control[0];
    }

    static JMenuItem menuItem(JMenuBar bar, String menu, String item)
    {
        for (int m = 0; m < bar.getMenuCount(); m++)
        {
            JMenu jMenu = bar.getMenu(m);
            if (jMenu.getText().equals(menu))
                for (Component c : jMenu.getMenuComponents())
                    if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
                        return (JMenuItem) c;
        }
        throw new AssertionError(menu + " > " + item + " not found");
    }

    static JMenuItem hbaMenuItem(HBATreeControl control, String menu, String item)
    {
        return menuItem(control.getMenuBar(), HBAConstants.getString(menu), HBAConstants.getString(item));
    }

    /** The page under the help folder of the working directory. */
    static void assertPage(String recorded, String page)
    {
        File expected = new File(System.getProperty("user.dir"), "help/" + page);
        assertEquals(expected.getPath(), recorded);
        assertTrue(recorded, expected.isFile());
    }

    static AbstractButton button(Container parent, String text)
    {
        for (Component c : parent.getComponents())
        {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                return (AbstractButton) c;
            AbstractButton inner = c instanceof Container ? button((Container) c, text) : null;
            if (inner != null)
                return inner;
        }
        return null;
    }

    /** QMSJHelp: the HBA tree's Help > Browse Contents. */
    @Test
    public void hbaHelpBrowseContentsOpensTheHbaIndexPage() throws Exception
    {
        JMenuItem contents = hbaMenuItem(hbaTree(), "Help", "Contents_");
        assertPage(clickRecorded("node.browser.location", contents), "fc/cna_hba/index.html");
    }

    /** QMSJHelp: a topic that is a web address opens that address, not a file under the tree's help folder. */
    @Test
    public void helpTopicThatIsAWebAddressOpensIt() throws Exception
    {
        com.rennemex.ClassLoaderUtilities.instance(); // as the suite's start makes it
        String recorded = recordBrowser("node.browser.location",
            () -> new QMSJHelp().displayTopic(HBAConstants.getString("HBATreeName"), "http://www.vendor.example/help.html"));
        assertEquals("http://www.vendor.example/help.html", recorded);
    }

    /** QMSJHelp: a SAN wizard's Help button opens the page of its step. */
    @Test
    public void sanFlashWizardHelpOpensItsStepPage() throws Exception
    {
        final JMenuItem wizard = hbaMenuItem(hbaTree(), "Wizard", "san_optionrom_update_wizard");
        SwingUtilities.invokeLater(() -> wizard.doClick());
        Window dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof SANOptionROMWizardDialog && w.isShowing())
                    dialog = w;
        assertNotNull(dialog);
        String recorded = clickRecorded("node.browser.location", button(dialog, HBAConstants.getString("Help")));
        assertPage(recorded, "fc/cna_hba/Update_the_OptionROM_using_the_san_optionrom_update_wizard_-_step_1.htm");
        final Window shown = dialog;
        SwingUtilities.invokeAndWait(() -> shown.dispose());
    }

    @Test
    public void hbaToolbarLogoOpensTheVendorHomePageWithTheShippedSettings() throws Exception
    {
        Properties shipped = new Properties();
        shipped.load(getClass().getClassLoader().getResourceAsStream("local.properties"));
        // the working directory's copy may be older than the shipped file: the shipped value is put there (absent: "null")
        Utilities.setProperty("node.browse.company.website", String.valueOf(shipped.getProperty("node.browse.company.website")));
        final AbstractButton logo = (AbstractButton) Arrays.stream(hbaTree().getToolBar().getComponents())
            .filter(c -> c instanceof RenneMexLogo).findFirst().get();
        assertEquals("http://www.vendor.example", clickRecorded("node.browser.location", logo));
    }

    /** iSCSIHelp: Help > Help Contents on the iSCSI tree opens a page of the iSCSI help folder. */
    @Test
    public void iscsiHelpContentsOpensAPageOfTheIscsiHelpFolder() throws Exception
    {
        JMenuItem contents = menuItem(IscsiTreeControl.instance().getMenuBar(), "Help", "Help Contents");
        assertPage(clickRecorded(iSCSIConstants.BROWSER_LOCATION_KEY, contents), "iscsi/hba/index.html");
    }

    /** The bridge wizards' help maps, on a bridge of the stand-in: the configuration wizard's step page, FW update's contents. */
    @Test
    public void bridgeWizardHelpOpensItsPage() throws Exception
    {
        startSuite();
        new BridgeStandIn("stubs/bridge.dat").start();
        SwingUtilities.invokeAndWait(() -> BridgeTreeControl.instance());
        Bridge bridge = BridgeFactory.createBridge("127.0.0.1");
        for (int i = 0; i < 100 && !bridge.isReady(); i++)
            Thread.sleep(100);
        assertPage(wizardHelp(new ConfigWizardDialogs(null, "", false, bridge, new ArrayList(Arrays.asList(bridge.getIscsiPortList())))),
            "iscsi/fc_bridge/step1_configuring_HBA_ports_using_the_general_configuration_wizard.htm");
        assertPage(wizardHelp(new FWUpdateWizardDialogs(null, "", false, new Bridge[] { bridge })), "iscsi/fc_bridge/index.html");
    }

    /** Presses the wizard's Help and returns what the browser got. */
    static String wizardHelp(JDialog wizard) throws Exception
    {
        try
        {
            return clickRecorded("node.browser.location", button(wizard.getContentPane(), "Help"));
        }
        finally
        {
            wizard.dispose();
        }
    }
}
