package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.ui.SANOptionROMWizardDialog;
import com.rennemex.ui.tools.RenneMexLogo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Each help job hands the browser set by node.browser.location a page that exists: the browser is
 * a script that records what it is handed. Reached through the screens' own menu items and buttons.
 */
public class HelpJobsTest
{
    static final File RECORD = new File("target/help-browser.out").getAbsoluteFile();

    /** Points node.browser.location at a script that writes its arguments to RECORD, runs the job, and returns what it recorded. */
    static String recordBrowser(Runnable job) throws Exception
    {
        File script = new File("target/help-browser.sh").getAbsoluteFile();
        Files.write(script.toPath(), ("#!/bin/sh\necho \"$@\" > " + RECORD + ".tmp && mv " + RECORD + ".tmp " + RECORD + "\n").getBytes());
        script.setExecutable(true);
        RECORD.delete();
        String browser = Utilities.getProperty("node.browser.location");
        try
        {
            Utilities.setProperty("node.browser.location", script.getPath());
            job.run();
            for (int i = 0; i < 100 && !RECORD.exists(); i++)
                Thread.sleep(100);
            return new String(Files.readAllBytes(RECORD.toPath())).trim();
        }
        finally
        {
            Utilities.setProperty("node.browser.location", browser);
        }
    }

    /** The HBA tree as the desktop suite creates it, with no host. */
    static HBATreeControl hbaTree() throws Exception
    {
        try
        {
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // a portmapper of another test or run answers on the same port
        }
        java.lang.reflect.Field commandLine = com.rennemex.Application.class.getDeclaredField("m_CommandLine");
        commandLine.setAccessible(true);
        commandLine.set(null, new String[0]);
        final HBATreeControl[] control = new HBATreeControl[1];
        SwingUtilities.invokeAndWait(() -> control[0] = HBATreeControl.instance());
        return control[0];
    }

    static JMenuItem hbaMenuItem(HBATreeControl control, String menu, String item)
    {
        for (int m = 0; m < control.getMenuBar().getMenuCount(); m++)
        {
            JMenu jMenu = control.getMenuBar().getMenu(m);
            if (jMenu.getText().equals(HBAConstants.getString(menu)))
                for (Component c : jMenu.getMenuComponents())
                    if (c instanceof JMenuItem && HBAConstants.getString(item).equals(((JMenuItem) c).getText()))
                        return (JMenuItem) c;
        }
        return null;
    }

    /** The page under help/fc/cna_hba/ of the working directory, the HBA tree's help folder. */
    static void assertHbaPage(String recorded, String page)
    {
        File expected = new File(System.getProperty("user.dir"), "help/fc/cna_hba/" + page);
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

    @Test
    public void hbaHelpBrowseContentsOpensTheHbaIndexPage() throws Exception
    {
        final JMenuItem contents = hbaMenuItem(hbaTree(), "Help", "Contents_");
        assertHbaPage(recordBrowser(() -> SwingUtilities.invokeLater(() -> contents.doClick())), "index.html");
    }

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
        final AbstractButton help = button(dialog, HBAConstants.getString("Help"));
        String recorded = recordBrowser(() -> SwingUtilities.invokeLater(() -> help.doClick()));
        assertHbaPage(recorded, "Update_the_OptionROM_using_the_san_optionrom_update_wizard_-_step_1.htm");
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
        final AbstractButton logo = (AbstractButton) java.util.Arrays.stream(hbaTree().getToolBar().getComponents())
            .filter(c -> c instanceof RenneMexLogo).findFirst().get();
        assertEquals("http://www.vendor.example", recordBrowser(() -> SwingUtilities.invokeLater(() -> logo.doClick())));
    }
}
