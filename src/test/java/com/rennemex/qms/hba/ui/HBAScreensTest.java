package com.rennemex.qms.hba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.ui.Event_HBAPanel;
import com.rennemex.ui.ExpandingPanels;
import com.rennemex.util.Event_HBAManager;
import hbaagent.HbaAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FC HBA screens against the agent stand-in: the SAN wizards, the HBA event log panel, the
 * settings dialogs and the scheduled driver check.
 */
public class HBAScreensTest
{
    /**
     * Shared agent: tests call its RPC methods directly to seed and read back NVRAM, properties,
     * driver and link-speed state.
     */
    static HbaAgent agent;
    static Host host;

    @BeforeClass
    public static void connect() throws Exception
    {
        try
        {
            // The portmapper is started before the agent. An RPCError here is taken to mean that
            // one is already listening, and setup goes on.
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // a portmapper of another test or run answers on the same port
        }
        // The data file path is relative to the working directory.
        agent = new HbaAgent("stubs/hbaagent.dat");
        agent.start();
        host = HostFactory.createHost("127.0.0.1");
        // Waits up to about 20 s (200 × 100 ms) for a second adapter whose NVRAM is loaded,
        // because several tests read or change port 1's NVRAM through the host.
        for (int i = 0; i < 200 && (host.getAdapterList().length < 2
            || ((FibreAdapter) host.getAdapterList()[1]).getNVRAM() == null); i++)
            Thread.sleep(100);
        // Registers the host as connected; disconnect removes it again before stopping it.
        ConnectionManager.instance().addConnected(host);
    }

    @AfterClass
    public static void disconnect()
    {
        // Undoes connect in reverse order: the host leaves the connected set, then it is stopped.
        ConnectionManager.instance().removeConnected(host);
        host.stop();
    }

    /**
     * Runs r on the event thread and blocks until it finishes. Anything r throws, an assertion
     * failure included, comes back wrapped in InvocationTargetException, so a check inside r still
     * fails the test.
     */
    static void onScreen(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    public void nvramWizardLoadsTheSettingsConfirmsAndWritesTheChangeToEveryPort() throws Exception
    {
        // Port 1 has target reset on; the wizard below changes tape support only.
        NVRAMRequest port1 = new NVRAMRequest();
        port1.iAdapterNumber = 1;
        // Port 1's stored NVRAM gets target reset on and is written back under the config
        // password, so the final check can show that the wizard left a setting it did not change
        // as it was.
        com.rennemex.qms.hba.rpc.FibreNVRAM stored = agent.getFibreNVRAM_1(port1).value;
        stored.host.iEnableTargetReset = 1;
        stored.security = password("config");
        agent.setFibreNVRAM_1(stored);
        ((FibreAdapter) host.getAdapterList()[1]).getNVRAM().host.iEnableTargetReset = 1;
        // One-element arrays let the anonymous Runnables hand objects back to the test thread,
        // since the locals they capture must be final.
        final SANNVRAMWizardDialog[] dialog = new SANNVRAMWizardDialog[1];
        onScreen(new Runnable()
        {
            public void run()
            {
                SANNVRAMWizardDialog d = dialog[0] = new SANNVRAMWizardDialog(null, "NVRAM", false);
                // the port step: both ports of the host are added
                d.m_SelectedPortListVector.add(host.getAdapterList()[0]);
                d.m_SelectedPortListVector.add(host.getAdapterList()[1]);
                // With both ports added and b_Changed set, the wizard is moved straight to the
                // settings panel without showing the steps before it.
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
                // doClick turns tape support on; it was off, as the assertion above checked.
                d.tapeSupportjCheckBox.doClick();
                // Logs in with an empty user and the config password on the event thread, after
                // the change and before the confirm panel is shown.
                security.login(host, "", "config", "");
                host.setSecurityContext(security);
                wizard(d).getManager().setPanel(d.WIZARD_CONFIRM_PANEL);
            }
        });
        // basicChanged keeps one flag per basic setting: only the tape flag is set, and frame
        // size, which was not touched, stays unset.
        assertTrue(d.basicChanged[d.BASIC_ENABLEFCTAPE]);
        assertTrue(!d.basicChanged[d.BASIC_FRAMESIZE]);
        final String[] confirm = new String[1];
        onScreen(new Runnable()
        {
            public void run()
            {
                // The confirm text is found anywhere in the dialog by its leading words; it is
                // captured before the move to the status panel, which starts the writes.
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
            // For each of the two ports, tape support is polled up to about 10 s (100 × 100 ms),
            // because the writes finish after the status panel is already shown.
            NVRAMRequest request = new NVRAMRequest();
            request.iAdapterNumber = adapter;
            for (int i = 0; i < 100 && agent.getFibreNVRAM_1(request).value.ext.iEnableFCTape != 1; i++)
                Thread.sleep(100);
            assertEquals(1, agent.getFibreNVRAM_1(request).value.ext.iEnableFCTape);
            assertEquals(0x0138, agent.getFibreNVRAM_1(request).value.risc.iReserved);
        }
        // the setting left untouched keeps port 1's own value
        assertEquals(1, agent.getFibreNVRAM_1(port1).value.host.iEnableTargetReset);
        // Clears the login so later tests start without a security context.
        host.setSecurityContext(null);
        onScreen(new Runnable()
        {
            public void run()
            {
                d.dispose();
            }
        });
    }

    /**
     * Returns the first JWizard that is a direct child of the content pane, or null if there is
     * none; unlike allComponents it does not look deeper.
     */
    static JWizard wizard(SANNVRAMWizardDialog d)
    {
        for (java.awt.Component c : d.getContentPane().getComponents())
            if (c instanceof JWizard)
                return (JWizard) c;
        return null;
    }

    /**
     * Lists every descendant of parent depth first, each container followed by its own
     * descendants; parent itself is not included. Every Swing JComponent is a Container, so the
     * walk reaches widgets nested in panels, scroll panes and tables.
     */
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
                // The cast relies on the first component of a new ExpandingPanels being the HBA
                // event panel.
                panel[0] = (Event_HBAPanel) new ExpandingPanels(null).getComponentAtIndex(0);
            }
        });
        // the log in the working directory may already hold events of earlier tests
        int before = panel[0].get_Event_HBAModel().getRowCount();
        // The event is added through the manager, not the panel; the model is then polled up to
        // about 5 s for a new row.
        Event_HBAManager.instance().addEntry(new Date(), "fchost1", "0-QLE2462", 0, "Test event", 1);
        for (int i = 0; i < 50 && panel[0].get_Event_HBAModel().getRowCount() == before; i++)
            Thread.sleep(100);
        // Six columns: column 2 holds the host name, and column 5 holds the entry itself, whose
        // string form contains the description.
        assertEquals(6, panel[0].get_Event_HBAModel().getColumnCount());
        int row = -1;
        // Every row is scanned and the last match is kept, since earlier runs may have left events
        // with the same host and text.
        for (int r = 0; r < panel[0].get_Event_HBAModel().getRowCount(); r++)
            if ("fchost1".equals(panel[0].get_Event_HBAModel().getValueAt(r, 2))
                && String.valueOf(panel[0].get_Event_HBAModel().getValueAt(r, 5)).contains("Test event"))
                row = r;
        assertTrue("the event is listed", row >= 0);
        assertTrue(panel[0].get_Event_HBAModel().getValueAt(row, 5) instanceof com.rennemex.util.Event_HBAEntry);
    }

    @Test
    public void eventFilterRefusesADayWhoseFromTimeIsAfterItsToTime() throws Exception
    {
        final Event_HBAPanel[] panel = new Event_HBAPanel[1];
        onScreen(() -> panel[0] = (Event_HBAPanel) new ExpandingPanels(null).getComponentAtIndex(0));
        // click only queues the press, so the filter dialog it opens is found with answer, which
        // polls for the dialog to show.
        click(panel[0], com.rennemex.QConstants.getString("Filter"));
        final java.awt.Container[] dialog = new java.awt.Container[1];
        // Ticks both the From and To boxes and collects the date and time choosers in tree order;
        // the first of each kind is used as From and the second as To.
        answer(com.rennemex.ui.EventFilterDialog.class, d -> {
            dialog[0] = d.getContentPane();
            java.util.List<Object> days = new java.util.ArrayList<Object>(), times = new java.util.ArrayList<Object>();
            for (java.awt.Component c : allComponents(dialog[0]))
            {
                if (c instanceof javax.swing.JCheckBox && (((javax.swing.JCheckBox) c).getText().equals(com.rennemex.QConstants.getString("From_"))
                    || ((javax.swing.JCheckBox) c).getText().equals(com.rennemex.QConstants.getString("To_"))))
                    ((javax.swing.JCheckBox) c).setSelected(true);
                if (c instanceof com.toedter.calendar.JDateChooser)
                    days.add(c);
                if (c instanceof com.rennemex.ui.QTimeChooser)
                    times.add(c);
            }
            // the same day, picked in the To calendar a moment later
            Date from = ((com.toedter.calendar.JDateChooser) days.get(0)).getDate();
            ((com.toedter.calendar.JDateChooser) days.get(1)).setDate(new Date(from.getTime() + 1000));
            ((com.rennemex.ui.QTimeChooser) times.get(0)).setHours(10);
            ((com.rennemex.ui.QTimeChooser) times.get(1)).setHours(9);
        });
        // At this point From is 10 o'clock and To is 9 o'clock on dates one second apart, the same
        // day, so From falls after To when OK is pressed.
        click(dialog[0], com.rennemex.QConstants.getString("OK"));
        final String[] message = new String[1];
        // The message box is answered with OK after its text is captured; its text must be the
        // From_Time_must_be_before_To_time resource.
        answer(JOptionPane.class, p -> { message[0] = String.valueOf(p.getMessage()); p.setValue(JOptionPane.OK_OPTION); });
        assertEquals(com.rennemex.QConstants.getString("From_Time_must_be_before_To_time"), message[0]);
        // Closes the filter dialog through the window holding its content pane.
        onScreen(() -> SwingUtilities.getWindowAncestor(dialog[0]).dispose());
    }

    @Test
    public void eventLogClearRemovesTheSelectedEventFromTheLog() throws Exception
    {
        final Event_HBAPanel[] panel = new Event_HBAPanel[1];
        onScreen(() -> panel[0] = (Event_HBAPanel) new ExpandingPanels(null).getComponentAtIndex(0));
        int before = panel[0].get_Event_HBAModel().getRowCount();
        // Two entries are added, and the table is polled up to about 5 s until both rows are
        // there.
        Event_HBAManager.instance().addEntry(new Date(), "fchost1", "0-QLE2462", 0, "Kept event", 1);
        Event_HBAManager.instance().addEntry(new Date(), "fchost1", "0-QLE2462", 0, "Cleared event", 1);
        for (int i = 0; i < 50 && panel[0].get_Event_HBAModel().getRowCount() < before + 2; i++)
            Thread.sleep(100);
        // the table lists the newest first and sorted, the log keeps the oldest first
        onScreen(() -> {
            // The row is found by its description rather than by its position, and added to the
            // table's selection on the event thread.
            for (java.awt.Component c : allComponents(panel[0]))
                if (c instanceof javax.swing.JTable)
                    for (int r = 0; r < ((javax.swing.JTable) c).getRowCount(); r++)
                        if (String.valueOf(((javax.swing.JTable) c).getValueAt(r, 5)).contains("Cleared event"))
                            ((javax.swing.JTable) c).addRowSelectionInterval(r, r);
        });
        // Clear is pressed, and its confirmation box is answered with OK.
        click(panel[0], com.rennemex.QConstants.getString("Clear"));
        answer(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        String log = "";
        // Polls up to about 5 s until the log holds the kept event and not the cleared one. The
        // sleep sits in the loop's update step, so the first read happens at once; the empty start
        // string fails the test, so the loop always runs.
        for (int i = 0; i < 50 && (log.contains("Cleared event") || !log.contains("Kept event")); i++, Thread.sleep(100))
            log = java.util.Arrays.toString(Event_HBAManager.instance().getEntries());
        // The assertion message shows the whole log if the check fails.
        assertTrue(log, log.contains("Kept event") && !log.contains("Cleared event"));
    }

    @Test
    public void eventLogKeepsAnEventWithACommaAndTheOthersWhenARemovedEventIsNoLongerThere() throws Exception
    {
        onScreen(() -> new ExpandingPanels(null));
        // nanoTime makes the host name unique, so the entry added here can be told apart from any
        // left by earlier runs.
        String hostName = "fchost" + System.nanoTime();
        // The description holds a comma, and the entry must come back with its host name intact.
        Event_HBAManager.instance().addEntry(new Date(), hostName, "0-QLE2462", 0, "Link down, port 0", 2);
        int before = Event_HBAManager.instance().getEntries().length;
        // The new entry is the last one in the log, at index before − 1.
        assertEquals(hostName, Event_HBAManager.instance().getEntries()[before - 1].getHostName());
        // A filter that passes every entry through and matches every alarm, while its
        // removeEvent_HBAs returns null.
        com.rennemex.util.Event_HBAFilter all = new com.rennemex.util.Event_HBAFilter()
        {
            public com.rennemex.util.Event_HBAEntry[] filterEvent_HBAs(com.rennemex.util.Event_HBAEntry[] in) { return in; }
            public com.rennemex.util.Event_HBAEntry[] removeEvent_HBAs(com.rennemex.util.Event_HBAEntry[] in) { return null; }
            public boolean alarmMatchesFilter(com.rennemex.util.Event_HBAEntry alarm) { return true; }
        };
        // the selected event was already removed from the log, say from another window
        Event_HBAManager.instance().RemoveFilteredEntry(all, new com.rennemex.util.Event_HBAEntry[] {
            new com.rennemex.util.Event_HBAEntry(new Date(0), "gone", "0", 0, "gone", 1) });
        // Removing an entry that is not in the log must leave the count unchanged and keep the
        // last entry, including the one with the comma.
        assertEquals(before, Event_HBAManager.instance().getEntries().length);
        assertEquals(hostName, Event_HBAManager.instance().getEntries()[before - 1].getHostName());
    }

    @Test
    public void securityTabChangesTheAgentPassword() throws Exception
    {
        final HostSecurityTabPanel[] tab = new HostSecurityTabPanel[1];
        onScreen(new Runnable()
        {
            public void run()
            {
                // Fills the form on the event thread: system login root, old password config, the
                // new password secret typed twice, then Apply.
                HostSecurityTabPanel t = tab[0] = new HostSecurityTabPanel(host);
                t.sysLoginjTextField.setText("root");
                t.sysjPasswordField.setText("rootpw");
                t.oldPasswordjPasswordField.setText("config");
                t.newPasswordjPasswordField.setText("secret");
                t.verifyPasswordjPasswordField.setText("secret");
                t.ApplyjButton.doClick();
            }
        });
        // The agent's properties file is read by key through an RPCString: Name carries the key in
        // and the value out. trim drops the trailing spaces and NUL characters of the char array.
        com.rennemex.qms.hba.rpc.RPCString key = new com.rennemex.qms.hba.rpc.RPCString();
        key.Name = "password".toCharArray();
        // Polls up to about 5 s until the agent's stored password reads secret.
        for (int i = 0; i < 50 && !"secret".equals(new String(agent.getStringFromPropertiesFile_1(key).value.Name).trim()); i++)
            Thread.sleep(100);
        assertEquals("secret", new String(agent.getStringFromPropertiesFile_1(key).value.Name).trim());
        // Disposes every window the JVM still holds, including any message box that Apply opened.
        for (java.awt.Window w : java.awt.Window.getWindows())
            w.dispose();
    }

    /** Waits for a shown window holding a component of the type (or being one) and acts on it. */
    static <T> void answer(final Class<T> type, final java.util.function.Consumer<T> action) throws Exception
    {
        // Up to 100 rounds of 100 ms, about 10 s, before giving up with an AssertionError that
        // names the type.
        for (int i = 0; i < 100; i++)
        {
            for (java.awt.Window w : java.awt.Window.getWindows())
            {
                // Windows that are not showing are skipped, so a disposed dialog, or one not yet
                // visible, that still holds a matching component is never picked.
                if (!w.isShowing())
                    continue;
                java.util.List<java.awt.Component> all = allComponents(w);
                // The window itself is added to the list, so a dialog class can be matched as well
                // as a component inside it.
                all.add(w);
                for (final java.awt.Component c : all)
                    if (type.isInstance(c))
                    {
                        // Only the first match is used. The action runs on the event thread, and
                        // answer returns after it finishes.
                        onScreen(new Runnable()
                        {
                            public void run()
                            {
                                action.accept(type.cast(c));
                            }
                        });
                        return;
                    }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Queues a press of every JButton under parent whose text equals text, and returns without
     * waiting; nothing happens when no button matches. invokeLater is used because a press can
     * open a modal dialog that holds the event-thread task, and the test thread must stay free to
     * answer that dialog.
     */
    static void click(final java.awt.Container parent, final String text)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                for (java.awt.Component c : allComponents(parent))
                    if (c instanceof JButton && text.equals(((JButton) c).getText()))
                        ((JButton) c).doClick();
            }
        });
    }

    /**
     * Joins, with no separator, the text of every JTextArea under parent, in tree order.
     */
    static String text(java.awt.Container parent)
    {
        String all = "";
        for (java.awt.Component c : allComponents(parent))
            if (c instanceof JTextArea)
                all += ((JTextArea) c).getText();
        return all;
    }

    /**
     * Polls up to about 15 s (150 × 100 ms) for expected to appear in the text areas under parent;
     * on failure the message shows their last text.
     */
    static void waitFor(java.awt.Container parent, String expected) throws Exception
    {
        for (int i = 0; i < 150 && text(parent).indexOf(expected) == -1; i++)
            Thread.sleep(100);
        assertTrue(text(parent), text(parent).indexOf(expected) != -1);
    }

    /**
     * Returns a Security logged in on the shared host with an empty user and the given password,
     * ready for setSecurityContext or for the security field of an NVRAM write.
     */
    static Security password(String password)
    {
        Security security = new Security();
        security.login(host, "", password, "");
        return security;
    }

    @Test
    public void nvramFileWizardRefusesAnotherCardsFileAndWritesTheFileToEveryPort() throws Exception
    {
        final File file = File.createTempFile("nvram", ".dat"), other = File.createTempFile("other", ".dat");
        // Subsystem vendor ID 4215 is 0x1077. The second file differs only in subsystem device ID,
        // 313 instead of 312, since "312" occurs only on that line.
        String lines = "; HBA parameters\nversion [-65535] = 1\nsubsystem vendor ID [-65535] = 4215\n"
            + "subsystem device ID [-65535] = 312\nserial number [-4294967295] = 0\nchecksum [-255] = 0\n";
        Files.write(file.toPath(), lines.getBytes());
        Files.write(other.toPath(), lines.replace("312", "313").getBytes());
        final SANNVRAMFileWizardDialog[] dialog = new SANNVRAMFileWizardDialog[1];
        onScreen(new Runnable()
        {
            public void run()
            {
                SANNVRAMFileWizardDialog d = dialog[0] = new SANNVRAMFileWizardDialog(null, "NVRAM", false);
                d.m_SelectedHostListVector.add(host);
                // Shown so the panels are laid out; the file table must have a height above zero.
                d.setVisible(true);
                // Searched through the whole tree, because here the wizard is not assumed to be a
                // direct child, as wizard() would require.
                JWizard wizard = (JWizard) allComponents(d.getContentPane()).stream().filter(c -> c instanceof JWizard).findFirst().get();
                wizard.getManager().setPanel(d.WIZARD_FILE_SELECTION_PANEL);
                SANNVRAMFileWizardDialog.ConfigWizardFileSelectionPanel panel = (SANNVRAMFileWizardDialog.ConfigWizardFileSelectionPanel)
                    wizard.getManager().getComponent(d.WIZARD_FILE_SELECTION_PANEL);
                // the table lists both ports of the host
                assertEquals(2, panel.m_FileTable.getRowCount());
                assertTrue(panel.m_FileTable.getHeight() > 0);
                // The file with device ID 313 is refused for port 0, so column 4 of row 0 stays
                // empty.
                panel.updateNvram(other, host.getAdapterList()[0], false);
                assertEquals("", panel.m_FileTable.getValueAt(0, 4));
                // The matching file is given to both ports, and row 1's column 4 then shows its
                // name.
                panel.updateNvram(file, host.getAdapterList()[0], false);
                panel.updateNvram(file, host.getAdapterList()[1], false);
                assertEquals(file.getName(), panel.m_FileTable.getValueAt(1, 4));
                // Logged in before the status panel, which sends the files.
                host.setSecurityContext(password("config"));
                wizard.getManager().setPanel(d.WIZARD_STATUS_PANEL);
            }
        });
        // Waits for the status text to reach HBA ID 1, the second port.
        waitFor(dialog[0].getContentPane(), "HBA ID:  1");
        com.rennemex.qms.hba.rpc.RawAdapterRequest request = new com.rennemex.qms.hba.rpc.RawAdapterRequest();
        // Each port's raw NVRAM is polled up to about 10 s. The vendor ID 4215, which is 0x1077,
        // is stored low byte first after the version: 0x77 at index 2 and 0x10 at index 3.
        for (request.iAdapterNumber = 0; request.iAdapterNumber < 2; request.iAdapterNumber++)
        {
            for (int i = 0; i < 100 && agent.getRawFibreNVRAMEx_1(request).value.data[2] != 0x77; i++)
                Thread.sleep(100);
            // the subsystem vendor ID 0x1077, low byte first after the version
            assertEquals(0x77, agent.getRawFibreNVRAMEx_1(request).value.data[2]);
            assertEquals(0x10, agent.getRawFibreNVRAMEx_1(request).value.data[3]);
        }
        host.setSecurityContext(null);
        onScreen(new Runnable()
        {
            public void run()
            {
                dialog[0].dispose();
            }
        });
    }

    @Test
    public void nvramFileWizardEnablesNextWhenAFileIsGoneBeforeItsUpdateIsSent() throws Exception
    {
        // Both files match the card, so each port takes its file before the second file is
        // deleted.
        final File file = File.createTempFile("nvram", ".dat"), gone = File.createTempFile("gone", ".dat");
        String lines = "; HBA parameters\nversion [-65535] = 1\nsubsystem vendor ID [-65535] = 4215\n"
            + "subsystem device ID [-65535] = 312\nserial number [-4294967295] = 0\nchecksum [-255] = 0\n";
        Files.write(file.toPath(), lines.getBytes());
        Files.write(gone.toPath(), lines.getBytes());
        final SANNVRAMFileWizardDialog[] dialog = new SANNVRAMFileWizardDialog[1];
        final com.rennemex.qms.hba.ui.wizard.WizardPanel[] status = new com.rennemex.qms.hba.ui.wizard.WizardPanel[1];
        onScreen(() -> {
            SANNVRAMFileWizardDialog d = dialog[0] = new SANNVRAMFileWizardDialog(null, "NVRAM", false);
            d.m_SelectedHostListVector.add(host);
            d.setVisible(true);
            JWizard wizard = (JWizard) allComponents(d.getContentPane()).stream().filter(c -> c instanceof JWizard).findFirst().get();
            wizard.getManager().setPanel(d.WIZARD_FILE_SELECTION_PANEL);
            SANNVRAMFileWizardDialog.ConfigWizardFileSelectionPanel panel = (SANNVRAMFileWizardDialog.ConfigWizardFileSelectionPanel)
                wizard.getManager().getComponent(d.WIZARD_FILE_SELECTION_PANEL);
            panel.updateNvram(file, host.getAdapterList()[0], false);
            panel.updateNvram(gone, host.getAdapterList()[1], false);
            // the second port's file is removed before the updates are sent
            gone.delete();
            host.setSecurityContext(password("config"));
            // The status panel is fetched before it is shown, so its canMoveForward can be polled
            // from the test thread.
            status[0] = (com.rennemex.qms.hba.ui.wizard.WizardPanel) wizard.getManager().getComponent(d.WIZARD_STATUS_PANEL);
            wizard.getManager().setPanel(d.WIZARD_STATUS_PANEL);
        });
        // The status text reports the deleted file as unreadable.
        waitFor(dialog[0].getContentPane(), "is unreadable");
        // Polls up to about 10 s: the status step must still allow moving forward after one port's
        // update failed.
        for (int i = 0; i < 100 && !status[0].canMoveForward(); i++)
            Thread.sleep(100);
        assertTrue(status[0].canMoveForward());
        host.setSecurityContext(null);
        onScreen(() -> dialog[0].dispose());
    }

    @Test
    public void driverUpdateWizardRefusesAnEmptyPasswordThenInstallsThePackageOnEveryPort() throws Exception
    {
        // The package is only a gzip stream of the text version=8.03.00 between NUL characters,
        // written under this name in the temp directory; the agent later reports 8.03.00 as
        // installed from it.
        final File tgz = new File(System.getProperty("java.io.tmpdir"), "qla2xxx-8.03.00.tgz");
        java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(new FileOutputStream(tgz));
        out.write("\0version=8.03.00\0".getBytes());
        out.close();
        final SANDriverUpdateWizardDialog[] dialog = new SANDriverUpdateWizardDialog[1];
        final JWizard[] wizard = new JWizard[1];
        onScreen(new Runnable()
        {
            public void run()
            {
                SANDriverUpdateWizardDialog d = dialog[0] = new SANDriverUpdateWizardDialog(null, "Driver", false);
                d.m_SelectedHostListVector.add(host);
                d.setVisible(true);
                wizard[0] = (JWizard) allComponents(d.getContentPane()).stream().filter(c -> c instanceof JWizard).findFirst().get();
                wizard[0].getManager().setPanel(d.WIZARD_FILE_SELECTION_PANEL);
            }
        });
        final SANDriverUpdateWizardDialog d = dialog[0];
        // The button opens a file chooser; answer selects the package and approves it.
        click(d.getContentPane(), HBAConstants.getString("Select_Driver_File"));
        answer(JFileChooser.class, c -> { c.setSelectedFile(tgz); c.approveSelection(); });
        // the package is offered to the other port too
        answer(JOptionPane.class, p -> p.setValue(JOptionPane.YES_OPTION));
        // Logged out, so the status step must ask for the password.
        host.setSecurityContext(null);
        onScreen(() -> wizard[0].getManager().setPanel(d.WIZARD_STATUS_PANEL));
        // An empty password is refused, and the status text says Invalid configuration password.
        answer(PasswordDialog.class, p -> { p.jPasswordField.setText(""); p.okjButton.doClick(); });
        waitFor(d.getContentPane(), "Invalid configuration password");
        // Leaving and re-entering the status panel starts the install again, which shows the
        // password dialog anew.
        onScreen(() -> { wizard[0].getManager().setPanel(d.WIZARD_FILE_SELECTION_PANEL); wizard[0].getManager().setPanel(d.WIZARD_STATUS_PANEL); });
        answer(PasswordDialog.class, p -> { p.jPasswordField.setText("config"); p.okjButton.doClick(); });
        // The status line names the host and the new version, and the agent's adapter record then
        // reports it too.
        waitFor(d.getContentPane(), "localhost/127.0.0.1 8.03.00");
        assertEquals("8.03.00", new String(agent.getAdapters_1().value.acDeviceDriverVersion).trim());
        host.setSecurityContext(null);
        onScreen(() -> d.dispose());
    }

    @Test
    public void driverUpdateWizardGivesTheChosenFileToTheSelectedPort() throws Exception
    {
        final File tgz = new File(System.getProperty("java.io.tmpdir"), "qla2xxx-8.03.00.tgz");
        java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(new FileOutputStream(tgz));
        out.write("\0version=8.03.00\0".getBytes());
        out.close();
        final SANDriverUpdateWizardDialog[] dialog = new SANDriverUpdateWizardDialog[1];
        final javax.swing.JTable[] table = new javax.swing.JTable[1];
        onScreen(() -> {
            SANDriverUpdateWizardDialog d = dialog[0] = new SANDriverUpdateWizardDialog(null, "Driver", false);
            d.m_SelectedHostListVector.add(host);
            d.setVisible(true);
            JWizard wizard = (JWizard) allComponents(d.getContentPane()).stream().filter(c -> c instanceof JWizard).findFirst().get();
            wizard.getManager().setPanel(d.WIZARD_FILE_SELECTION_PANEL);
            table[0] = ((SANDriverUpdateWizardDialog.ConfigWizardFileSelectionPanel) wizard.getManager().getComponent(d.WIZARD_FILE_SELECTION_PANEL)).m_FileTable;
            // Row 1, the second port, is selected before the file is chosen.
            table[0].setRowSelectionInterval(1, 1);
        });
        click(dialog[0].getContentPane(), HBAConstants.getString("Select_Driver_File"));
        answer(JFileChooser.class, c -> { c.setSelectedFile(tgz); c.approveSelection(); });
        // not offered to the other port
        answer(JOptionPane.class, p -> p.setValue(JOptionPane.NO_OPTION));
        // Column 4 holds the file chosen for each row: empty for row 0, since the offer for the
        // other port was declined, and the package name for row 1. It is read on the event thread
        // before the dialog is disposed.
        final Object[] files = new Object[2];
        onScreen(() -> { files[0] = table[0].getValueAt(0, 4); files[1] = table[0].getValueAt(1, 4); dialog[0].dispose(); });
        assertEquals("", files[0]);
        assertEquals(tgz.getName(), files[1]);
    }

    @Test
    public void statisticsPollingCanBeStoppedAfterAReset() throws Exception
    {
        final StatisticsChartPanel[] panel = new StatisticsChartPanel[1];
        onScreen(() -> panel[0] = new StatisticsChartPanel(host, host.getAdapterList()[0]));
        // The three presses are queued in order and run one after another; the onScreen task
        // queues behind them, so start_b is read only after Stop.
        click(panel[0], HBAConstants.getString("Start"));
        click(panel[0], HBAConstants.getString("Reset"));
        click(panel[0], HBAConstants.getString("Stop"));
        onScreen(() -> assertTrue(panel[0].start_b.isEnabled()));
    }

    @Test
    public void windowsAndSolarisDriverChecksStopAtAnOlderMajorVersion()
    {
        // the installed driver is older, though its minor number is higher
        assertTrue(!SupportedVersions.isDriverVersionNewer(true, false, false, "QLE2562", "9.1.8.19", "10.0.1.0"));
        assertTrue(!SupportedVersions.isSolarisDriverVersionNewer(true, "QLE2462", "qla-4.10 Build 1", "qla-5.03 Build 1"));
    }

    @Test
    public void scheduledLinuxDriverCheckReadsTheIndexFileAndComparesVersions() throws Exception
    {
        // 8.02.23 is older than 8.03.00: the check reports the current driver as newer only when it is
        assertTrue(!SupportedVersions.isLinuxDriverVersionNewer(true, "QLE2462", "8.03.00", "8.02.23-k"));
        // Here 8.02.23 is installed and 8.03.00 offered, so the check reports the offered version
        // as newer.
        assertTrue(SupportedVersions.isLinuxDriverVersionNewer(true, "QLE2462", "8.02.23", "8.03.00"));
        // a shorter new version is compared as far as it goes
        assertTrue(!SupportedVersions.isLinuxDriverVersionNewer(true, "QLE2462", "8.03", "8.03.00-k"));
        // The scheduled check reads its adapter index from this property, pointed at
        // stubs/adapters.txt and cleared once the check is done.
        System.setProperty("web.supported.adapters.file.url", "file:stubs/adapters.txt");
        final StringBuffer events = new StringBuffer();
        // Collects every event description; the check reports its result as an HBA event.
        Event_HBAManager.instance().addEvent_HBAListener(e -> events.append(e.getDescription()));
        LinuxDriverVersionCheckSchedulableItem check = new LinuxDriverVersionCheckSchedulableItem();
        // Context is the shared host with a null second argument; action then runs the check.
        check.setContext(host, null);
        check.action();
        // Polls up to about 10 s for the event that names the online version.
        for (int i = 0; i < 100 && events.indexOf("currently online is:  8.03.00") == -1; i++)
            Thread.sleep(100);
        System.clearProperty("web.supported.adapters.file.url");
        // Removes a qla2xxx-8.03.00.tgz that the check may have left in the working directory.
        new File("qla2xxx-8.03.00.tgz").delete();
        assertTrue(events.toString(), events.indexOf("currently online is:  8.03.00") != -1);
    }

    @Test
    public void persistentConfigurationEditorDeletesThePortEntryOnTheHost() throws Exception
    {
        final String wwn = "21-00-00-24-FF-10-00-02";
        // The delete may write config.properties in the working directory; existed decides whether
        // the test removes it afterwards.
        File written = new File("config.properties");
        boolean existed = written.exists();
        final java.util.Vector<String> entries = new java.util.Vector<String>();
        // The entry text is built from the HBA_ and KEY_:_One resources around port number 1 and
        // the WWN.
        entries.add(HBAConstants.getString("HBA_") + 1 + HBAConstants.getString("KEY_:_One") + wwn);
        final PersistentConfigurationEditorDialog[] dialog = new PersistentConfigurationEditorDialog[1];
        onScreen(() -> {
            dialog[0] = new PersistentConfigurationEditorDialog(null, "Persistent", false, host, entries, true);
            dialog[0].m_jList.setSelectedIndex(0);
        });
        // Delete asks for the password first, then shows a message that is answered with OK.
        click(dialog[0].getContentPane(), HBAConstants.getString("Delete"));
        answer(PasswordDialog.class, p -> { p.jPasswordField.setText("config"); p.okjButton.doClick(); });
        answer(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        // Walks the agent's persistence list through next; no entry may still carry the deleted
        // WWN.
        for (com.rennemex.qms.hba.rpc.WWNEntry e = agent.getAdapterPersistenanceList_1().value; e != null; e = e.next)
            assertTrue(!FibreAdapter.getWWNString(e.acWWN).equals(wwn));
        host.setSecurityContext(null);
        if (!existed)
            written.delete();
    }

    @Test
    public void settingsDialogsStoreWhatIsTypedAndRefuseAMissingBrowser() throws Exception
    {
        File properties = new File("local.properties");
        // local.properties is saved before the dialogs run and written back in finally.
        byte[] saved = properties.exists() ? Files.readAllBytes(properties.toPath()) : null;
        try
        {
            onScreen(() -> {
                // The licence text is stored upper-cased: any-text-42 comes back as ANY-TEXT-42.
                LicenseDialog licence = new LicenseDialog(null, "Licence", false);
                licence.m_LicensejTextField.setText("any-text-42");
                licence.m_OKjButton.doClick();
                // The stored email password is emptied before the email dialog is built.
                com.rennemex.util.Utilities.setProperty("node.option.email.password", "");
                EmailSettingsDialog email = new EmailSettingsDialog(null);
                email.m_PasswordjTextField.setText("mailpw");
                // Addresses typed with a space between them are stored comma-separated, as
                // admin@localhost,ops@localhost.
                email.m_EmailAddressjTextArea.setText("admin@localhost ops@localhost");
                email.okPressed();
            });
            assertEquals("ANY-TEXT-42", com.rennemex.util.Utilities.getProperty(com.rennemex.qms.hba.License.LICENSE_KEY));
            // The password is stored encrypted; decrypting it and trimming gives back mailpw.
            assertEquals("mailpw", new com.rennemex.util.Encryption().decrypt(com.rennemex.util.Utilities.getProperty("node.option.email.password")).trim());
            assertEquals("admin@localhost,ops@localhost", com.rennemex.util.Utilities.getProperty("node.option.email.addresses"));

            final BrowserLocationDialog[] browser = new BrowserLocationDialog[1];
            // The browser location from before the dialog; a path that does not exist must leave
            // it unchanged once OK and the error box are dealt with.
            final String location = com.rennemex.util.Utilities.getProperty(com.rennemex.QConstants.BROWSER_LOCATION_KEY);
            onScreen(() -> {
                browser[0] = new BrowserLocationDialog(null, "Browser", false);
                browser[0].m_BrowserLocationjTextField.setText("/no/such/browser");
            });
            click(browser[0].getContentPane(), HBAConstants.getString("OK"));
            answer(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
            assertEquals(location, com.rennemex.util.Utilities.getProperty(com.rennemex.QConstants.BROWSER_LOCATION_KEY));
            onScreen(() -> browser[0].dispose());
        }
        finally
        {
            if (saved != null)
                Files.write(properties.toPath(), saved);
            // These keys are also dropped from the system properties, so later tests do not see
            // the values set here.
            for (String key : new String[] { "license.key", "node.option.email.password", "node.option.email.addresses", "node.option.email.login" })
                System.getProperties().remove(key);
        }
    }

    @Test
    public void flashUpdateWizardTakesAnImageOfTheCardsChipAndWritesIt() throws Exception
    {
        // A fresh 1 MB image with 2432 as text at offset 9.
        final File image = flashImage();
        final SANOptionROMWizardDialog[] dialog = new SANOptionROMWizardDialog[1];
        final JWizard[] wizard = new JWizard[1];
        onScreen(() -> {
            SANOptionROMWizardDialog d = dialog[0] = new SANOptionROMWizardDialog(null, "Flash", false);
            d.m_SelectedHostListVector.add(host);
            d.setVisible(true);
            wizard[0] = (JWizard) allComponents(d.getContentPane()).stream().filter(c -> c instanceof JWizard).findFirst().get();
            wizard[0].getManager().setPanel(d.WIZARD_FILE_SELECTION_PANEL);
        });
        final SANOptionROMWizardDialog d = dialog[0];
        click(d.getContentPane(), HBAConstants.getString("Select_Image_File"));
        answer(JFileChooser.class, c -> { c.setSelectedFile(image); c.approveSelection(); });
        // The question shown after the choice is answered No; the success line expected below
        // names HBA ID 0 only.
        answer(JOptionPane.class, p -> p.setValue(JOptionPane.NO_OPTION));
        // Logged in before the status step, which writes the image.
        host.setSecurityContext(password("config"));
        onScreen(() -> wizard[0].getManager().setPanel(d.WIZARD_STATUS_PANEL));
        waitFor(d.getContentPane(), "Update Successful on Host:  localhost/127.0.0.1 HBA ID:  0.");
        com.rennemex.qms.hba.rpc.OptionROMRequest request = new com.rennemex.qms.hba.rpc.OptionROMRequest();
        // Reads back bytes 9 to 12 of the agent's option ROM, where flashImage put the text 2432.
        assertEquals("2432", new String(agent.getOptionROMEx_1(request).value.OptionROMData.data, 9, 4));
        host.setSecurityContext(null);
        onScreen(() -> d.dispose());
    }

    /** A 1 MB image: a BIOS image for the ISP2432 and, at 512 KB, firmware whose two segments sum to 0. */
    static File flashImage() throws Exception
    {
        final File image = File.createTempFile("flash", ".bin");
        // Zero-filled 1 MB (0x100000) buffer. Each put advances the position and each position
        // call jumps ahead, so every byte not written stays zero.
        java.nio.ByteBuffer flash = java.nio.ByteBuffer.allocate(0x100000);
        // Writes three bytes at the start, then 2432 as text at offset 9.
        flash.put(new byte[] { 0x55, (byte) 0xaa, 1 }).position(9);
        // Two bytes at 0x18, then PCIR directly after them, at 0x1a.
        flash.put("2432".getBytes()).position(0x18);
        flash.put(new byte[] { 0x1c, 0 }).put("PCIR".getBytes()).position(0x2c);
        flash.put(new byte[] { 1, 0, 0, 0, 0, (byte) 0x80 }).position(0x80000);
        // Eight big-endian ints at 0x80000, the 512 KB mark: -4, 0, 0, 4 twice, each group of four
        // summing to 0.
        flash.putInt(-4).putInt(0).putInt(0).putInt(4).putInt(-4).putInt(0).putInt(0).putInt(4);
        Files.write(image.toPath(), flash.array());
        return image;
    }

    @Test
    public void flashUpdateWizardLetsTheUserGoOnWhenTheImageCannotBeSent() throws Exception
    {
        final File image = flashImage();
        final SANOptionROMWizardDialog[] dialog = new SANOptionROMWizardDialog[1];
        final JWizard[] wizard = new JWizard[1];
        onScreen(() -> {
            SANOptionROMWizardDialog d = dialog[0] = new SANOptionROMWizardDialog(null, "Flash", false);
            d.m_SelectedHostListVector.add(host);
            d.setVisible(true);
            wizard[0] = (JWizard) allComponents(d.getContentPane()).stream().filter(c -> c instanceof JWizard).findFirst().get();
            wizard[0].getManager().setPanel(d.WIZARD_FILE_SELECTION_PANEL);
        });
        final SANOptionROMWizardDialog d = dialog[0];
        click(d.getContentPane(), HBAConstants.getString("Select_Image_File"));
        answer(JFileChooser.class, c -> { c.setSelectedFile(image); c.approveSelection(); });
        answer(JOptionPane.class, p -> p.setValue(JOptionPane.NO_OPTION));
        // the image is cut short on disk before the update step reads it again
        Files.write(image.toPath(), new byte[16]);
        // The status step runs after the file on disk has been cut to 16 bytes, and reports that
        // the image is the wrong size.
        onScreen(() -> wizard[0].getManager().setPanel(d.WIZARD_STATUS_PANEL));
        waitFor(d.getContentPane(), "is incorrect size");
        final boolean[] next = new boolean[1];
        // Next counts only if an enabled button with the Next text is found anywhere in the
        // dialog.
        onScreen(() -> next[0] = allComponents(d.getContentPane()).stream().anyMatch(c -> c instanceof JButton
            && HBAConstants.getString("Next").equals(((JButton) c).getText()) && c.isEnabled()));
        assertTrue(next[0]);
        onScreen(() -> d.dispose());
    }

    @Test
    public void iiDMAWizardSetsTheChosenTargetRateOnTheHost() throws Exception
    {
        final SANiiDMAWizardDialog[] dialog = new SANiiDMAWizardDialog[1];
        final JWizard[] wizard = new JWizard[1];
        onScreen(() -> {
            SANiiDMAWizardDialog d = dialog[0] = new SANiiDMAWizardDialog(null, "iiDMA", false);
            d.m_SelectedHostListVector.add(host);
            d.setVisible(true);
            wizard[0] = (JWizard) allComponents(d.getContentPane()).stream().filter(c -> c instanceof JWizard).findFirst().get();
            wizard[0].getManager().setPanel(d.WIZARD_IIDMA_SELECTION_PANEL);
            SANiiDMAWizardDialog.ConfigWizardiiDMASelectionPanel panel = (SANiiDMAWizardDialog.ConfigWizardiiDMASelectionPanel)
                wizard[0].getManager().getComponent(d.WIZARD_IIDMA_SELECTION_PANEL);
            // one row per target of the host's ports
            assertEquals(3, panel.m_iiDMATable.getRowCount());
            // Row 0's column 3 is given the fibre_nvram_3_data_rate text; the agent's link speed
            // for that target must then equal DataRateSpeedMapper's value for 2.
            panel.m_iiDMATable.setValueAt(HBAConstants.getString("fibre_nvram_3_data_rate"), 0, 3);
            host.setSecurityContext(password("config"));
            wizard[0].getManager().setPanel(d.WIZARD_STATUS_PANEL);
        });
        waitFor(dialog[0].getContentPane(), "Update Complete on Host:  localhost/127.0.0.1");
        com.rennemex.qms.hba.rpc.REMOTE_TARGET_PORT_LINK_SPEED speed = new com.rennemex.qms.hba.rpc.REMOTE_TARGET_PORT_LINK_SPEED();
        // The agent's speed query is addressed by the raw port name of the first device in the
        // dialog's device list.
        speed.acPortName = ((com.rennemex.qms.hba.Device) dialog[0].m_DeviceList.elementAt(0)).getRawPortName();
        assertEquals(com.rennemex.qms.hba.DataRateSpeedMapper.getLocationValue(2), agent.getTargetLinkSpeed_1(speed).value.iLink);
        host.setSecurityContext(null);
        onScreen(() -> dialog[0].dispose());
    }

    @Test
    public void configurationWizardSendsTheChosenDataRateAndTheEventsWindowDetailsShowTheSave() throws Exception
    {
        // the wizard marks the ports it saved as configured in the working directory's config.properties
        final File configured = new File("config.properties");
        // config.properties is saved first; finally writes it back, or deletes it if it did not
        // exist.
        final byte[] kept = configured.exists() ? Files.readAllBytes(configured.toPath()) : null;
        try
        {
            // the main window's event pane opens the HBA event log, as at the program's start
            onScreen(() -> new ExpandingPanels(null));
            final java.util.Vector<Object> ports = new java.util.Vector<Object>(java.util.Arrays.asList(host.getAdapterList()));
            // Logged out, so the last Next asks for the password.
            host.setSecurityContext(null);
            // opened as Wizards > General Configuration Wizard opens it
            SwingUtilities.invokeLater(() -> new ConfigWizardDialog(null, HBAConstants.getString("General_Configuration_Wizard_Title"), true, host, ports).show());
            final ConfigWizardDialog[] dialog = new ConfigWizardDialog[1];
            answer(ConfigWizardDialog.class, w -> dialog[0] = w);
            final ConfigWizardDialog d = dialog[0];
            // the port the wizard offers first
            final FibreAdapter[] offered = new FibreAdapter[1];
            // Polls up to about 5 s for the adapter table to have a selected row; column 4 of that
            // row holds the FibreAdapter offered first.
            for (int i = 0; i < 50 && offered[0] == null; i++)
            {
                Thread.sleep(100);
                answer(ConfigWizardDialog.ConfigWizardHBASelectionPanel.class, p -> {
                    if (p.m_AdapterListTable.getSelectedRow() >= 0)
                        offered[0] = (FibreAdapter) p.m_AdapterListTable.getValueAt(p.m_AdapterListTable.getSelectedRow(), 4);
                });
            }
            final FibreAdapter port = offered[0];
            final NVRAMRequest request = new NVRAMRequest();
            request.iAdapterNumber = port.getAdapterNumber();
            // The port's current data rate, so the rate picked below differs from it.
            final int iBefore = agent.getFibreNVRAM_1(request).value.ext.iDataRate;
            // click does not wait, so the pause lets the first Next take effect before the second
            // one.
            click(d.getContentPane(), HBAConstants.getString("Next"));
            Thread.sleep(500);
            click(d.getContentPane(), HBAConstants.getString("Next"));
            // the connection page: a data rate other than the port's own
            final int[] iChosen = new int[1];
            final String[] rate = new String[1];
            // Looks for a showing combo box whose first item is the fibre_nvram_2_data_rate text,
            // then walks its items from the last one down and takes the first whose NVRAM value
            // differs from iBefore. For example, if the last item maps to iBefore, the one before
            // it is chosen.
            for (int i = 0; i < 50 && rate[0] == null; i++)
            {
                Thread.sleep(100);
                onScreen(() -> {
                    for (java.awt.Component c : allComponents(d.getContentPane()))
                        if (c instanceof javax.swing.JComboBox && c.isShowing()
                            && ((javax.swing.JComboBox<?>) c).getItemAt(0).equals(HBAConstants.getString("fibre_nvram_2_data_rate")))
                        {
                            javax.swing.JComboBox<?> combo = (javax.swing.JComboBox<?>) c;
                            for (int item = combo.getItemCount() - 1; rate[0] == null; item--)
                                if (com.rennemex.qms.hba.DataRateMapper.getLocationValue(port, item) != iBefore)
                                {
                                    combo.setSelectedIndex(item);
                                    iChosen[0] = com.rennemex.qms.hba.DataRateMapper.getLocationValue(port, item);
                                    rate[0] = (String) combo.getSelectedItem();
                                }
                        }
                });
            }
            assertNotNull(rate[0]);
            // The summary page must list the chosen rate as "Data Rate:  " followed by its text.
            click(d.getContentPane(), HBAConstants.getString("Next"));
            waitFor(d.getContentPane(), "Data Rate:  " + rate[0]);
            // The last Next asks for the password; once the update succeeds, the agent's data rate
            // must equal iChosen.
            click(d.getContentPane(), HBAConstants.getString("Next"));
            answer(PasswordDialog.class, p -> { p.jPasswordField.setText("config"); p.okjButton.doClick(); });
            waitFor(d.getContentPane(), "Update of connection mode and/or data rate succeeded.");
            assertEquals(iChosen[0], agent.getFibreNVRAM_1(request).value.ext.iDataRate);
            host.setSecurityContext(null);
            onScreen(() -> d.dispose());

            // toolbar Events: the HBA Event Log window; a double-click on the save's row shows its details
            SwingUtilities.invokeLater(() -> new com.rennemex.ui.actions.Event_HBAAction(null).actionPerformed(null));
            final javax.swing.JTable[] table = new javax.swing.JTable[1];
            answer(com.rennemex.ui.Event_HBADialog.class, w -> table[0] = (javax.swing.JTable) allComponents(w).stream().filter(c -> c instanceof javax.swing.JTable).findFirst().get());
            onScreen(() -> {
                // Finds the first row of this port, whose adapter name is in column 3 and whose
                // description reports the save, and builds a click event with a click count of 2
                // two pixels inside the cell in column 1.
                for (int r = 0; r < table[0].getRowCount(); r++)
                    if (port.getAdapterNameString().equals(table[0].getValueAt(r, 3))
                        && String.valueOf(table[0].getValueAt(r, 5)).contains("Setting HBA parameters."))
                    {
                        java.awt.Rectangle cell = table[0].getCellRect(r, 1, true);
                        final java.awt.event.MouseEvent twice = new java.awt.event.MouseEvent(table[0], java.awt.event.MouseEvent.MOUSE_CLICKED,
                            System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false);
                        // Dispatched later through invokeLater, so a details dialog that the
                        // double-click opens cannot block this onScreen task.
                        SwingUtilities.invokeLater(() -> table[0].dispatchEvent(twice));
                        return;
                    }
            });
            final String[] details = new String[1];
            // The details text is captured before its OK is pressed.
            answer(com.rennemex.ui.tools.DetailsDialog.class, dd -> { details[0] = text(dd.getContentPane()); click(dd.getContentPane(), HBAConstants.getString("OK")); });
            assertTrue(details[0], details[0].contains("Adapter: " + port.getAdapterNameString()));
            assertTrue(details[0], details[0].contains("Description\nAudit Log:  Setting HBA parameters."));
            // Every event log window still open is disposed on the event thread.
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof com.rennemex.ui.Event_HBADialog)
                    onScreen(() -> w.dispose());
        }
        finally
        {
            if (kept != null)
                Files.write(configured.toPath(), kept);
            else
                configured.delete();
        }
    }

    @Test
    public void advancedHbaParametersSavedUnderAWrongPasswordAreRefusedAndLeftAsTheyWere() throws Exception
    {
        // A fresh request leaves the adapter number at its default, 0, so it addresses port 0.
        final NVRAMRequest request = new NVRAMRequest();
        final int iThrottle = agent.getFibreNVRAM_1(request).value.risc.iExecutionThrottle;
        final FibreNVRAMTabPanel[] panel = new FibreNVRAMTabPanel[1];
        onScreen(() -> {
            panel[0] = new FibreNVRAMTabPanel(host, host.getAdapterList()[0], null);
            panel[0].throttlejTextField.setText(Integer.toString(iThrottle + 1));
        });
        click(panel[0], HBAConstants.getString("Save"));
        // A wrong password brings the unable-to-save message, and the agent keeps its old
        // throttle.
        answer(PasswordDialog.class, p -> { p.jPasswordField.setText("wrongpw"); p.okjButton.doClick(); });
        final Object[] message = new Object[1];
        answer(JOptionPane.class, p -> { message[0] = p.getMessage(); p.setValue(JOptionPane.OK_OPTION); });
        assertEquals(HBAConstants.getString("fibre_nvram_unable_to_save"), message[0]);
        assertEquals(iThrottle, agent.getFibreNVRAM_1(request).value.risc.iExecutionThrottle);
    }

    @Test
    public void savingAnotherHbaParameterKeepsTheStoredNoLogoOnLinkDownSetting() throws Exception
    {
        final NVRAMRequest request = new NVRAMRequest();
        com.rennemex.qms.hba.rpc.FibreNVRAM stored = agent.getFibreNVRAM_1(request).value;
        final int iThrottle = stored.risc.iExecutionThrottle;
        // Port 0 gets NoLogoOnLinkDwn = 1 at the agent and in the host's cached copy, so the panel
        // opens with it on.
        stored.ext.iNoLogoOnLinkDwn = 1;
        stored.security = password("config");
        agent.setFibreNVRAM_1(stored);
        ((FibreAdapter) host.getAdapterList()[0]).getNVRAM().ext.iNoLogoOnLinkDwn = 1;
        final FibreNVRAMTabPanel[] panel = new FibreNVRAMTabPanel[1];
        onScreen(() -> {
            panel[0] = new FibreNVRAMTabPanel(host, host.getAdapterList()[0], null);
            panel[0].throttlejTextField.setText(Integer.toString(iThrottle + 1));
        });
        // The panel shows that setting ticked in outOfOrderFramejCheckBox.
        assertTrue(panel[0].outOfOrderFramejCheckBox.isSelected());
        host.setSecurityContext(password("config"));
        click(panel[0], HBAConstants.getString("Save"));
        answer(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        host.setSecurityContext(null);
        // The save sends the new throttle and must send NoLogoOnLinkDwn back as 1.
        assertEquals(iThrottle + 1, agent.getFibreNVRAM_1(request).value.risc.iExecutionThrottle);
        assertEquals(1, agent.getFibreNVRAM_1(request).value.ext.iNoLogoOnLinkDwn);
        // Puts the setting back to 0 at the agent; stored still carries the config login from
        // above.
        stored.ext.iNoLogoOnLinkDwn = 0;
        agent.setFibreNVRAM_1(stored);
    }

    @Test
    public void savingTheParametersOfTwoPortsWhereOnlyOneDiffersEnablesThePanelAgain() throws Exception
    {
        final NVRAMRequest request = new NVRAMRequest();
        final int iThrottle = agent.getFibreNVRAM_1(request).value.risc.iExecutionThrottle;
        // port 1 already holds the throttle the screen is given, so only port 0 is sent
        request.iAdapterNumber = 1;
        com.rennemex.qms.hba.rpc.FibreNVRAM stored = agent.getFibreNVRAM_1(request).value;
        final int iStored = stored.risc.iExecutionThrottle;
        // Port 1 is given port 0's throttle + 1 at the agent and in the host's cached copy,
        // matching what the panel is given below.
        stored.risc.iExecutionThrottle = iThrottle + 1;
        stored.security = password("config");
        agent.setFibreNVRAM_1(stored);
        ((FibreAdapter) host.getAdapterList()[1]).getNVRAM().risc.iExecutionThrottle = iThrottle + 1;
        final MultiFibreNVRAMTabPanel[] panel = new MultiFibreNVRAMTabPanel[1];
        onScreen(() -> {
            // HbaEditionJobsTest.find locates the MultiFibreNVRAMTabPanel inside a
            // MultiAdapterTabs built for both ports.
            panel[0] = (MultiFibreNVRAMTabPanel) HbaEditionJobsTest.find(new MultiAdapterTabs(host,
                new java.util.Vector<Object>(java.util.Arrays.asList(host.getAdapterList()))), MultiFibreNVRAMTabPanel.class);
            panel[0].throttlejTextField.setText(Integer.toString(iThrottle + 1));
        });
        host.setSecurityContext(password("config"));
        click(panel[0], HBAConstants.getString("Save"));
        answer(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        host.setSecurityContext(null);
        // Save must be enabled again once the save is done, even though only one of the two ports
        // differed.
        onScreen(() -> assertTrue(panel[0].savejButton.isEnabled()));
        assertEquals(iThrottle + 1, agent.getFibreNVRAM_1(new NVRAMRequest()).value.risc.iExecutionThrottle);
        // Restores port 1's throttle, then port 0's, both written with the same login.
        stored.risc.iExecutionThrottle = iStored;
        agent.setFibreNVRAM_1(stored);
        com.rennemex.qms.hba.rpc.FibreNVRAM port0 = agent.getFibreNVRAM_1(new NVRAMRequest()).value;
        port0.risc.iExecutionThrottle = iThrottle;
        port0.security = stored.security;
        agent.setFibreNVRAM_1(port0);
    }

    @Test
    public void scheduledLinuxDriverCheckTakesTheDriverOfTheAdaptersOwnLineInTheIndexFile() throws Exception
    {
        // the port's own line first, then another adapter's whose driver is not there
        File index = File.createTempFile("adapters", ".txt");
        // Copies stubs/adapters.txt and appends a line for another device whose driver URL names a
        // file missing from stubs; the check must use the port's own line, not the appended one.
        Files.write(index.toPath(), (new String(Files.readAllBytes(new File("stubs/adapters.txt").toPath()))
            + "vendor_id=0x1077,dev_id=0x0139,adapter_name=QLE2460,adapter_series_string=QLE246x,linux_2.6_hidden_drv=file:stubs/none-8.04.00.tgz,linux_2.6_hidden_ver=8.04.00\n").getBytes());
        // The index is read from the temp copy through a file URI.
        System.setProperty("web.supported.adapters.file.url", index.toURI().toString());
        final StringBuffer events = new StringBuffer();
        Event_HBAManager.instance().addEvent_HBAListener(e -> events.append(e.getDescription()));
        LinuxDriverVersionCheckSchedulableItem check = new LinuxDriverVersionCheckSchedulableItem();
        check.setContext(host, null);
        check.action();
        for (int i = 0; i < 100 && events.indexOf("currently online is:  8.03.00") == -1; i++)
            Thread.sleep(100);
        System.clearProperty("web.supported.adapters.file.url");
        new File("qla2xxx-8.03.00.tgz").delete();
        index.delete();
        // No failure event may appear, and the version event must name 8.03.00.
        assertTrue(events.toString(), events.indexOf("Unable to get the Linux driver version") == -1);
        assertTrue(events.toString(), events.indexOf("currently online is:  8.03.00") != -1);
    }

    @Test
    public void solarisWebDriverIsTakenFromTheAdaptersOwnLineInTheIndexFile() throws Exception
    {
        // no stand-in host runs the vendor's Solaris driver: the fetch is asked for this host's port,
        // whose own line comes first
        File index = File.createTempFile("adapters", ".txt");
        // The first line names the stubs package qla2xxx-8.03.00.tgz; the second names another
        // device and a file that does not exist.
        Files.write(index.toPath(), ("vendor_id=0x1077,dev_id=0x0138,adapter_name=QLE2462,solaris_hidden_drv=file:stubs/qla2xxx-8.03.00.tgz,solaris_hidden_ver=5.03\n"
            + "vendor_id=0x1077,dev_id=0x0139,adapter_name=QLE2460,solaris_hidden_drv=file:stubs/none-5.04.tgz,solaris_hidden_ver=5.04\n").getBytes());
        System.setProperty("web.supported.adapters.file.url", index.toURI().toString());
        SolarisDriverUpdate update = SolarisDriverUpdate.getInstance();
        // Asks for port 0's driver with true as the last argument; status 0 is expected, and
        // getFile must name the first line's package.
        int iStatus = update.installNetworkHBADriver(host, host.getAdapterList()[0], true);
        System.clearProperty("web.supported.adapters.file.url");
        index.delete();
        // Removes the package copy the fetch may have left in the working directory.
        new File("qla2xxx-8.03.00.tgz").delete();
        assertEquals(0, iStatus);
        assertEquals("qla2xxx-8.03.00.tgz", update.getFile().getName());
    }
}
