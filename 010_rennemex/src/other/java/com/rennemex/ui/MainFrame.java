package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.InactivityTimeoutClient;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is responsible for displaying a top level UI and its sub components
 * which are navigation panels and content panel.
 *
 */
public class MainFrame extends JFrame implements ChangeListener,WindowListener {
    public static final int TREE_PANE_WIDTH = 175;
    public static final int TREE_PANE_HEIGHT = 100;
    private static MainFrame INSTANCE = null;
    private JPanel m_ContentPanel = new JPanel(new BorderLayout());
    private JSplitPane m_SplitPane = new JSplitPane();
    private JTabbedPane m_Tabs = new JTabbedPane();
    private JToolBar m_ToolBar = null;
    private JComponent m_StatusBar = null;
    private TreeControl[] m_Controls = null;
    private InactivityTask[] timerTasks;
    private Timer timer;

    /**
     * Per-control inactivity check run by the shared daemon Timer every 10 seconds. timeout is an
     * absolute deadline in milliseconds; zero or less means disabled. It is volatile because
     * resetTimeout and run may be called on different threads.
     */
    public class InactivityTask extends java.util.TimerTask {
        InactivityTimeoutClient client;

        volatile long timeout;
        /**
         * Timeout length in milliseconds, loaded by setTOV; while it is 0, resetTimeout arms
         * nothing.
         */
        long TOV;

        public InactivityTask(InactivityTimeoutClient client) {
            this.client = client;
        }

        public void setTOV() {
            TOV = client.getInactivityTimeout();
        }

        // called after user activity to reset the inactivity timeout
        public void resetTimeout() {
            // Example: TOV 300000 at time T sets the deadline to T + 300000, five minutes later.
            if (TOV > 0)
                timeout = System.currentTimeMillis() + TOV;
        }

        // called periodically
        public void run() {
            if (timeout <= 0) return; // timeouts not enabled

            long timeLeft = timeout - System.currentTimeMillis();
            // When the deadline passes, the frame may veto; a veto retries 3 seconds later.
            // Setting timeout to 0 makes the client fire only once until the next reset.
            if (timeLeft <= 0) {
                if (MainFrame.this.inactivityTimeout()) {
                    client.inactivityTimeout();
                    timeout = 0; // timer no longer active
                } else
                    // ask if the timeout is still OK in 3 seconds
                    timeout = System.currentTimeMillis() + 3 * 1000;
            }
        }
    }

    /** Creates a new instance of MainFrame */
    private MainFrame() {
        m_SplitPane.setRightComponent(new Panel(new BorderLayout()));
        m_SplitPane.setLeftComponent(m_Tabs);
        m_ContentPanel.add(m_SplitPane, BorderLayout.CENTER);
        getContentPane().add(m_ContentPanel, BorderLayout.CENTER);
        setSize(840, 600);
        // Closing goes through windowClosing and requestShutdown, which can refuse, so the default
        // close action is off.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
    }

    /**
     * sets the visible frame width and height.
     * @param wStr Width String to set
     * @param hStr Height String to set
     */
    private void setWindowSize(String wStr, String hStr) {

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        int height = 0, width = 0;

        // Saved sizes are clamped to the screen less 64 pixels of height and 20 of width; a
        // missing or non-positive value falls back to 820 by 600. Example: saved height 2000 on a
        // 1080-high screen gives 1016. A non-numeric string throws NumberFormatException.
        if (hStr != null)
            height = Math.min(screenSize.height - 64, (Integer.parseInt(hStr)));
        if (height <= 0)
            height = Integer.parseInt("600");

        if (wStr != null)
            width = Math.min(screenSize.width - 20, (Integer.parseInt(wStr)));
        if (width <= 0)
            width = Integer.parseInt("820");

        setSize(width, height);
    }

    /**
     * Sets the position of the visible frame.
     * @param xStr The origin x coordinate.
     * @param yStr The origin y coordinate
     */
    private void setWindowPos(String xStr, String yStr) {

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        Dimension appSize = getSize();
        // A missing coordinate defaults to one past the screen edge so the range check below
        // centres it. Example: screen width 1920 and frame width 840 give x = 540.
        int x = (xStr != null) ? Integer.parseInt(xStr) : screenSize.width + 1;
        int y = (yStr != null) ? Integer.parseInt(yStr) : screenSize.height + 1;

        if (x < 0 || x > screenSize.width)
            x = (screenSize.width - appSize.width) / 2; // center horizontally

        if (y < 0 || y > screenSize.height)
            y = (screenSize.height - appSize.height) / 2; // center vertically

        setLocation(x, y);
    }

    /**
     * This method always returns the instance of MainFrame singleton.
     * @return Returns an instance of the MainFrame.
     */
    public static MainFrame instance() {
        // An InternalError during construction ends the process with status 1. After an applet
        // shutdown INSTANCE is null, so the next call builds a new frame.
        if (INSTANCE == null) {
            try {
                INSTANCE = new MainFrame();
            } catch (InternalError er) {
                System.exit(1);
            }
        }

        return INSTANCE;
    }

    /**
     * Calling this method will add an array of TreeControls to the MainFrame
     * instance-controller array.
     * @param controls An array of TreeControl controllers
     */
    public void addControls(TreeControl[] controls) {
        // Each call replaces the tabs and the timer tasks; the first control's tree name keys the
        // saved window geometry.
        m_Tabs.removeAll();
        m_Controls = controls;
        // The tasks an earlier call scheduled stop before their array is replaced.
        if (timerTasks != null)
            for (int i = 0; i < timerTasks.length; i++)
                if (timerTasks[i] != null) timerTasks[i].cancel();
        timerTasks = new InactivityTask[m_Controls.length];
        restoreLastFramePosition(m_Controls); //set the mainframe height and width

        for (int i = 0; i < m_Controls.length; i++) {
            m_Controls[i].setTarget(m_SplitPane);

            JScrollPane pane = new JScrollPane(m_Controls[i].getTree());
            // Page Up and Page Down, plain and with Shift or Ctrl, are unbound so the scroll pane
            // no longer handles those keys.
            pane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
            pane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.SHIFT_MASK));
            pane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_MASK));
            pane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
            pane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.SHIFT_MASK));
            pane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_MASK));
            // set preferred width and height for the control tree scroll pane
            pane.setPreferredSize(new Dimension(TREE_PANE_WIDTH, TREE_PANE_HEIGHT));
            m_Tabs.add(pane, m_Controls[i].getTreeName());
            // remove the control pane if the tree is null
            if (m_Controls[i].getTree() == null) {
                m_SplitPane.setLeftComponent(null);
                break;
            }
            if (m_Controls[i] instanceof InactivityTimeoutClient) {
                timerTasks[i] = new InactivityTask((InactivityTimeoutClient) m_Controls[i]);
                // One daemon Timer serves all tasks and is created only when a control is an
                // InactivityTimeoutClient; each task runs at once, then every 10 seconds.
                if (timer == null) {
                    timer = new Timer(true);
                }
                timer.scheduleAtFixedRate(timerTasks[i], 0, 10*1000);
            }
        }

        // The listener is registered after the tabs are added, so adding them does not call
        // stateChanged; the initial tab is shown explicitly here.
        updateDisplay(m_Tabs.getSelectedIndex());
        m_Tabs.addChangeListener(this);
    }

    private void restoreLastFramePosition(TreeControl[] controls) {
        if (controls == null || controls.length == 0)
            return;
        // Geometry is keyed by the lower-cased name of the first control's tree, the same key
        // saveLastFramePosition writes.
        String appKind = controls[0].getTreeName().toLowerCase();

        String winPosX = Utilities.getProperty("node.option." + appKind + ".window.lastpositionX");
        String winPosY = Utilities.getProperty("node.option." + appKind + ".window.lastpositionY");
        String winHeight = Utilities.getProperty("node.option." + appKind + ".window.height");
        String winWidth = Utilities.getProperty("node.option." + appKind + ".window.width");
        setWindowSize(winWidth, winHeight);
        // Size must be set before position, because centring uses the current size.
        setWindowPos(winPosX, winPosY);
    }

    /**
     * Called when the selected control tab changes; refreshes the display.
     * @param e The change event.
     */
    public void stateChanged(ChangeEvent e) {
        // Outside an applet TOV is not reloaded here, so resetTimeout arms no deadline until
        // setTOV is called elsewhere.
        if (Utilities.isApplet() && timerTasks != null)
            // refresh each timer's timeout value from its client
            for (int i = 0; i < timerTasks.length; i++)
                if (timerTasks[i] != null)
                    timerTasks[i].setTOV();

        updateDisplay(m_Tabs.getSelectedIndex());
    }

    /**
     * Display button elements for the panel specified by index.
     * @param index Index of panel to display
     */
    public void updateDisplay(int index) {
        // A negative index means no tab is selected and leaves the display unchanged.
        if (index >= 0) {
            setJMenuBar(m_Controls[index].getMenuBar());

            // A toolbar dragged into its own floating window has that window disposed; one still
            // docked is detached and reset to horizontal.
            if (m_ToolBar != null) {
                Window window = SwingUtilities.windowForComponent(m_ToolBar);
                if (window == this) {
                    getContentPane().remove(m_ToolBar);
                    m_ToolBar.setOrientation(JToolBar.HORIZONTAL);
                } else if (window != null) {
                    window.dispose();
                }
            }

            if (m_StatusBar != null) {
                m_ContentPanel.remove(m_StatusBar);                
            }

            m_ToolBar = m_Controls[index].getToolBar();
            m_StatusBar = m_Controls[index].getStatusBar();

            // The tool bar goes on the frame's content pane, the status bar inside the content
            // panel below the split pane.
            getContentPane().add(m_ToolBar, BorderLayout.NORTH);
            m_ContentPanel.add(m_StatusBar, BorderLayout.SOUTH);
            setTitle(QConstants.getString("Application_Title_SANsurfer") +
                m_Controls[index].getApplicationTitle());

            m_StatusBar.updateUI(); // refresh the status bar's look
            m_Controls[index].updateTarget();
            validate();
        }
    }

    /**
     * This method saves the last frame position and tells each of the
     * controllers to shutdown once all of them are ready. As an application
     * it then exits; as an applet it stops the timers and hides the frame.
     */
    public void requestShutdown() {
        // Geometry is saved before the readiness check, so it is written even when shutdown is
        // refused. One control that is not ready cancels the whole shutdown and is reported by
        // index.
        boolean proceed = true;

        int i = 0;
        if (m_Controls != null) {
            saveLastFramePosition(m_Controls[0].getTreeName().toLowerCase());
            for (i = 0; i < m_Controls.length && proceed; i++) {
                if (!m_Controls[i].isShutdownReady()) {
                    proceed = false;
                    break;
                }
            }
            if (proceed) {
                setVisible(false);

                for (i = 0; i < m_Controls.length; i++)
                    m_Controls[i].shutdown();

                Trace.warn("Exiting Application");
                // As an applet the process keeps running, so the timer is stopped and INSTANCE
                // cleared for instance() to build a fresh frame.
                if (!Utilities.isApplet()) {
                    System.exit(0);
                } else {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    setVisible(false);
                    INSTANCE = null;
                }
            } else {
                Trace.warn("Unable to shutdown at this time, Control:  " + i + " is not ready!");
            }
        } else {
            if (!Utilities.isApplet()) {
                Trace.warn("No Control(s) to shutdown!");
                System.exit(0);
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                setVisible(false);
                INSTANCE = null;
            }
        }
    }

    private void saveLastFramePosition(String applicationName) {
        if (INSTANCE != null) {
            Point winLocation = INSTANCE.getLocation();
            Dimension winDimension = INSTANCE.getSize();

            Utilities.setProperty("node.option." + applicationName + ".window.lastpositionX", Integer.toString(winLocation.x));
            Utilities.setProperty("node.option." + applicationName + ".window.lastpositionY", Integer.toString(winLocation.y));
            Utilities.setProperty("node.option." + applicationName + ".window.height", Integer.toString(winDimension.height));
            Utilities.setProperty("node.option." + applicationName + ".window.width", Integer.toString(winDimension.width));
        }
    }

    /**
     * Returns true when the timeout may fire; outside an applet it always may. In an applet, owned
     * windows get a closing event, then after a 3-second wait any still visible vetoes. The
     * calling thread blocks for those 3 seconds.
     */
    protected boolean inactivityTimeout() {
        if (m_Controls == null || m_Controls.length == 0 || !Utilities.isApplet())
            return true;

        Window[] children = this.getOwnedWindows();
        InactivityWindowEvent evt = new InactivityWindowEvent(this, WindowEvent.WINDOW_CLOSING);
        for (int i = 0; i < children.length; i++)
            children[i].dispatchEvent(evt);
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        } // takes a few millis to respond to the event, so wait
        children = this.getOwnedWindows();
        for (int i = 0; i < children.length; i++)
            if (children[i].isVisible()) return false; // dialog(s)
        return true;
    }

    // implementation of WindowListener interface
    public void windowClosing(java.awt.event.WindowEvent windowEvent) {
        // The frame stays open if requestShutdown finds a control not ready.
        requestShutdown();
    }

    public void windowOpened(java.awt.event.WindowEvent windowEvent) {
    }

    public void windowClosed(java.awt.event.WindowEvent windowEvent) {
    }

    public void windowActivated(java.awt.event.WindowEvent windowEvent) {
    }

    public void windowDeactivated(java.awt.event.WindowEvent windowEvent) {
    }

    public void windowIconified(java.awt.event.WindowEvent windowEvent) {
    }

    public void windowDeiconified(java.awt.event.WindowEvent windowEvent) {
    }

    /**
     * Resets every inactivity timer to a new timeout.
     */
    public void resetInactivityTimers() {
        // Does nothing before addControls. Null slots belong to controls that are not
        // InactivityTimeoutClients or come after a control with a null tree.
        if (timerTasks == null)
            return;
        for (int i = 0; i < timerTasks.length; i++)
            if (timerTasks[i] != null)
                timerTasks[i].resetTimeout();
    }
}
