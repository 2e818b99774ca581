package com.rennemex.qms.fabric;

import static org.junit.Assert.*;

import com.rennemex.ElementManagerFrame;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.UserPreferences;
import com.smp.integration.ElementManagerHost;

import java.awt.Component;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Help of the switch screens, with the preferences' browser pointed at a script that records what
 * it is handed: the tree's Help topics and a dialog's Help (no page of its own, the question to open
 * the general help answered Yes) hand on pages of the switch help folder; the element manager's Help
 * topics hands on the switch's help address, which the switch stand-in answers with the page. Its
 * View menu shows the switch's backplate and faceplate in its own frame.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the element manager's cases, last, put the help in its own mode
public class FabricHelpTest {

    static final File RECORD = new File("target/browser-arg").getAbsoluteFile();

    @BeforeClass
    public static void start() throws Exception {
        FabricScreensTest.startSuiteAndAddFabric();
        File browser = new File("target/browser.sh").getAbsoluteFile();
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + RECORD + "\n").getBytes());
        browser.setExecutable(true);
        UserPreferences.getInstance().getUserProperties().setProperty(UserPreferences.BROWSER_PATH, browser.getPath());
    }

    @AfterClass
    public static void stop() throws Exception {
        FabricScreensTest.stop();
    }

    /** The menu item of that text in the frame's menu bar, waited for up to 60 s (the switch connecting). */
    static AbstractButton item(JFrame frame, String text) throws Exception {
        for (int t = 0; t < 600; t++) {
            FabricScreensTest.allowPlainConnection();
            JMenuBar bar = frame.getJMenuBar();
            for (int m = 0; bar != null && m < bar.getMenuCount(); m++)
                for (Component c : bar.getMenu(m).getMenuComponents())
                    if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                        return (AbstractButton) c;
            Thread.sleep(100);
        }
        return null;
    }

    /** Clicks the button and returns what the browser is handed. */
    static String browse(AbstractButton button, String question) throws Exception {
        RECORD.delete();
        FabricScreensTest.click(button);
        if (question != null)
            assertNotNull("the question to open the general help", FabricScreensTest.answer("Yes", question, null));
        for (int t = 0; t < 100 && RECORD.length() == 0; t++)
            Thread.sleep(100);
        return new String(Files.readAllBytes(RECORD.toPath())).trim();
    }

    @Test
    public void helpOfTheSwitchTreeAndADialogHandsOnPagesThatExist() throws Exception {
        String help = FabricTreeControl.getResource("menu.help.helpTopics");
        File page = new File(new URI(browse(item(MainFrame.instance(), help), null)));
        assertTrue(page + " exists", page.isFile());

        FabricScreensTest.click(item(MainFrame.instance(), FabricTreeControl.getResource("menu.fabric.add")));
        String helpButton = QHelpUtilities.getResource("QDialog.helpContextButton");
        JDialog dialog = FabricScreensTest.dialogWith(helpButton);
        page = new File(new URI(browse(FabricScreensTest.button(dialog, helpButton), QHelpUtilities.getResource("QDialog.openDefaultHelp"))));
        assertEquals(QHelpUtilities.getResource("QDialog.defaultHelpFile"), page.getName());
        assertTrue(page + " exists", page.isFile());
        dialog.dispose();
    }

    @Test
    public void helpTopicsOfTheElementManagerAreAnsweredByTheSwitch() throws Exception {
        ElementManagerFrame frame = new ElementManagerFrame(new ElementManagerHost(InetAddress.getLoopbackAddress().getAddress(), "admin", "password"));
        frame.setVisible(true);
        String url = browse(item(frame, FabricTreeControl.getResource("menu.help.helpTopics")), null);
        assertEquals("http://127.0.0.1/help/frame_em.htm", url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes()).contains("<h1>Element Manager</h1>"));
        frame.dispose();
    }

    @Test
    public void viewBackplateAndFaceplateOfTheElementManagerShowThePlateInItsFrame() throws Exception {
        ElementManagerFrame frame = new ElementManagerFrame(new ElementManagerHost(InetAddress.getLoopbackAddress().getAddress(), "admin", "password"));
        frame.setVisible(true);
        for (String view : new String[] {"AbstractFaceplate.viewBackplate", "AbstractFaceplate.viewFaceplate"}) {
            final AbstractButton item = item(frame, FabricTreeControl.getResource(view));
            // as the user's click, on the event thread: what the handler throws fails the test
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    item.doClick();
                }
            });
            List<AbstractFaceplate> plates = FabricSecurityTest.all(frame, AbstractFaceplate.class, new Vector<AbstractFaceplate>());
            assertEquals(1, plates.size());
            assertTrue(plates.get(0).isShowing());
            assertEquals(view, view.endsWith("Backplate"), plates.get(0) instanceof AmazonBackplate);
        }
        frame.dispose();
    }
}
