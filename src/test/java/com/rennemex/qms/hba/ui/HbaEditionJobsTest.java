package com.rennemex.qms.hba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.rpc.Security;
import hbaagent.HbaAgent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The FC HBA jobs that stand behind the Configure dialog's edition check, on the agent stand-in's
 * Windows host (stubs/hbaagent-windows.dat), through the tree control. Each begins behind the
 * check: the test writes the Standard Edition value into the working directory's
 * local.properties and puts the file back byte for byte afterwards.
 */
public class HbaEditionJobsTest
{
    static final File LOCAL = new File("local.properties");
    static byte[] saved;
    static HBATreeControl control;
    static JSplitPane split;
    static HbaAgent agent;
    static Host host;
    static QMSTreeNode hostNode;
    /** The button the open message dialogs are answered with, and the messages they showed. */
    static volatile String answer = "Yes";
    static final Vector<String> messages = new Vector<String>();
    static Timer answerer;

    /** Writes the Standard Edition value into the working directory's local.properties. */
    static void enterEdition() throws Exception
    {
        com.rennemex.util.Utilities.getProperty("control.count"); // writes the shipped file if there is none
        saved = Files.readAllBytes(LOCAL.toPath());
        Files.write(LOCAL.toPath(), (new String(saved, "ISO-8859-1") + "\nnode.application=0000000000000003\n").getBytes("ISO-8859-1"));
    }

    static void leaveEdition() throws Exception
    {
        if (saved != null)
            Files.write(LOCAL.toPath(), saved);
    }

    /** Starts the agent on the data file and the tree as the suite shows it, and connects the host. */
    static void startTree(String dataFile) throws Exception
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
        agent = new HbaAgent(dataFile);
        agent.start();
        SwingUtilities.invokeAndWait(() -> {
            control = HBATreeControl.instance();
            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab(control.getTreeName(), control.getTree());
            control.setTarget(split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, null));
        });
        answerer = new Timer(300, e -> {
            for (Window window : Window.getWindows())
                if (window.isShowing() && window instanceof JDialog && find(window, JOptionPane.class) != null)
                {
                    Object message = ((JOptionPane) find(window, JOptionPane.class)).getMessage();
                    messages.add(String.valueOf(message instanceof Object[] ? ((Object[]) message)[0] : message));
                    AbstractButton button = button(window, answer);
                    (button != null ? button : button(window, "OK")).doClick();
                }
        });
        answerer.start();
        host = HostFactory.createHost("127.0.0.1");
        for (int i = 0; i < 200 && (hostNode == null || hostNode.getChildCount() == 0 || hostNode.getChildAt(0).getChildCount() < 2); i++)
        {
            Thread.sleep(100);
            hostNode = (QMSTreeNode) control.getObjectToNodeHash().get(host);
        }
        assertNotNull(hostNode);
        Security security = new Security();
        security.login(host, "", "config", "");
        host.setSecurityContext(security);
    }

    @BeforeClass
    public static void start() throws Exception
    {
        enterEdition();
        startTree("stubs/hbaagent-windows.dat");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        try
        {
            answerer.stop();
            host.stop();
            agent.Stop(true);
        }
        finally
        {
            leaveEdition();
        }
    }

    static Component find(Component c, Class<?> type)
    {
        if (type.isInstance(c))
            return c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                Component found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    static AbstractButton button(Component c, String text)
    {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
            return (AbstractButton) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                AbstractButton found = button(child, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The showing window of that class, waited for. */
    static <T extends Window> T showing(Class<T> type) throws Exception
    {
        for (int i = 0; i < 100; i++)
        {
            for (Window window : Window.getWindows())
                if (type.isInstance(window) && window.isShowing())
                    return type.cast(window);
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Selects the node and runs the tree control's action of that name later on the event thread (its dialogs are modal). */
    static void run(String actionField, QMSTreeNode node) throws Exception
    {
        java.lang.reflect.Field field = HBATreeControl.class.getDeclaredField(actionField);
        field.setAccessible(true);
        final Action action = (Action) field.get(control);
        final TreePath path = new TreePath(node.getPath());
        SwingUtilities.invokeAndWait(() -> control.getTree().setSelectionPath(path));
        SwingUtilities.invokeLater(() -> action.actionPerformed(null));
    }

    static void onScreen(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    public void connectingTheWindowsHostBuildsTheConfigureDialogForItsAdapters() throws Exception
    {
        // The tree builds (and checks) the configuration of the host's adapters as it connects.
        FibreConfigurationDialog built = null;
        for (Window window : Window.getWindows())
            if (window instanceof FibreConfigurationDialog && window.getOwner() != null && !window.isShowing())
                built = (FibreConfigurationDialog) window;
        assertNotNull(built);
        assertTrue(built.getTitle().endsWith(host.getHostName()));
    }

    @Test
    public void configureDialogBindsATargetAndSavesItToTheAgent() throws Exception
    {
        run("m_ConfigureAction", hostNode);
        final FibreConfigurationDialog dialog = showing(FibreConfigurationDialog.class);
        FibreAdapter port = (FibreAdapter) host.getAdapterList()[0];
        final Device target = port.getDeviceList()[0];
        assertFalse(target.isBound());
        onScreen(() -> {
            target.setBound(true);
            button(dialog, "Save").doClick();
        });
        for (int i = 0; i < 100 && dialog.isShowing(); i++)
            Thread.sleep(100);
        assertFalse(dialog.isShowing());
        // the agent keeps the binding: a refresh reads the device back bound
        assertEquals(1, agent.getAdapters_1().value.DeviceList.iReserved);
        System.out.println("MESSAGES " + messages);
    }
}
