/*
 * Runs a single-switch management window on behalf of an integration callback that supplies the
 * switch address, login and user role. The constructor and init build a "connecting" view and
 * queue Connect on the event dispatch thread, which registers and starts a Fabric for that
 * address. Fabric-list and fabric events then drive the outcome: a connection switch replaces the
 * progress view with a faceplate panel and menus, while an error code shows a dialog, notifies the
 * callback and tears the frame down. Teardown in terminate is shared by window closing, the Exit
 * item, integration shutdown and every error path.
 */
package com.rennemex;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.FeatureLog;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;
import com.rennemex.qms.fabric.CertChecker;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.FaceplatePanel;
import com.rennemex.qms.fabric.HelpAboutDialog;
import com.rennemex.qms.fabric.NewElementDialog;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SANsurferEventListener;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.qms.fabric.nicknames.NicknamesDialog;
import com.rennemex.qms.fabric.propertyDialogs.UserPreferencesDialog;
import com.rennemex.qms.fabric.wizards.config.ConfigWizard;
import com.rennemex.ui.QCheckBoxMenuItem;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.WorkaroundCheckBoxMenuItemUI;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.UserPreferences;
import com.rennemex.util.Utilities;
import com.smp.integration.EfcmStatusListener;
import com.smp.integration.ElementManagerIntegration;
import com.smp.integration.ElementManagerMessage;
import com.smp.integration.UserRole;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Listens on three channels: chassis events refresh the licence watermark, fabric-list events
 * adopt the fabric, and fabric events decide whether the connection succeeded or failed.
 */
public class ElementManagerFrame extends JFrame implements
                             ChassisEventListener, FabricListEventListener,
                             FabricEventListener
{

    /**
     * Size of the connecting view; centerWindow caps each dimension at the screen size.
     */
    public static final int INITAL_HEIGHT = 200;
    public static final int INITAL_WIDTH = 400;
    /**
     * Size used once the faceplate is shown, capped at the screen size in the same way.
     */
    public static final int DEFAULT_HEIGHT = 800;
    public static final int DEFAULT_WIDTH = 800;

    /**
     * Help topic opened by showHelp.
     */
    public static String HELP_MAIN_FILE = "frame_em.htm";

    /**
     * Used when the callback gives a null or empty user name; the password is replaced at the same
     * time, so any password from the callback is dropped in that case.
     */
    public static String DEFAULT_USER = "admin";
    public static String DEFAULT_PASSWORD = "password";

    /**
     * Created in jbInit but attached to the frame only in setSwitch, once a switch is available.
     */
    private JMenuBar menuBar;
    private NewElementDialog newElementDialog;
    private HelpAboutDialog helpAboutDialog;
    /**
     * Set by Connect or setFabric and cleared by terminate; refresh and perfmon actions use it.
     */
    private Fabric fabric;
    private FaceplatePanel faceplatePanel;
    /**
     * Chassis shown in the faceplate; this frame is registered as its chassis listener while it is
     * held here.
     */
    private SanboxChassis sw;
    private InetAddress addr;

    private String user;
    private String password;
    private CertChecker certChecker;

    /**
     * Rebuilt on each setupMenuBar call, so setEventBrowserEnabled may be called only after the
     * menus have been built.
     */
    private QMenuItem ebItem;
    private JPanel connectingPanel;
    /**
     * Reused for each component added to the GridBagLayout content pane.
     */
    private GridBagConstraints gbc;
    private JProgressBar progressBar;

    private String applicationTitle;

    private ElementManagerIntegration efcmCallback = null;

    private UserRole userRole;

    /**
     * Both stay null until setupMenuBar runs, which is why stateChanged checks them before use.
     */
    QCheckBoxMenuItem callHomeSupportMenuItem;
    QCheckBoxMenuItem emailSupportMenuItem;

    private EfcmStatusListener efcmStatusListener;

    /**
     * Substring looked for in each feature log entry; a match means no watermark is shown.
     */
    private static String EM_LICENSE_STR = "Switch Licensed for EFCM capability";

    /**
     * Fails fast on a null callback; InetAddress.getByAddress throws UnknownHostException when the
     * raw address has an illegal length.
     */
    public ElementManagerFrame(ElementManagerIntegration efcmCallback)
        throws UnknownHostException, IllegalArgumentException
    {
        if (efcmCallback == null)
          throw new IllegalArgumentException();

        this.efcmCallback = efcmCallback;

        this.addr = InetAddress.getByAddress(efcmCallback.getIpAddress());

        this.user = efcmCallback.getUserName();
        this.password = new String(efcmCallback.getPassword());

        // Example: a user name of "" gives user "admin" and password "password", whatever the
        // callback returned as password.
        if(this.user == null || this.user.equals(""))
        {
          this.user     = DEFAULT_USER;
          this.password = DEFAULT_PASSWORD;
        }

        // SuperUser maps to level 3, Admin to 2, and any other role to 1.
        userRole = efcmCallback.getUserRole();

        // map the integration role to the device role level
        if(userRole.equals(UserRole.SuperUser))
          DeviceUtilities.setElementManagerUserRole(3);
        else if(userRole.equals(UserRole.Admin))
          DeviceUtilities.setElementManagerUserRole(2);
        else
          DeviceUtilities.setElementManagerUserRole(1);

        // The status listener is registered only after init has built the window, so shutdown and
        // stateChanged callbacks always find the frame constructed.
        init();
        efcmStatusListener = new EfcmStatusListenerImpl();
        this.efcmCallback.addEfcmStatusListener(efcmStatusListener);
    }

    /**
     * The invoker is started and the FabricList listener is registered before jbInit queues
     * Connect, so the fabric-added event can reach this frame. Exceptions from jbInit are printed
     * and swallowed, leaving the frame possibly partly built.
     */
    private void init()
    {
        DeviceUtilities.setElementManager(true);

        Utilities.getProperty("node");

        String helpCSName = "EmCSHelp";

        QHelpUtilities.initHelpResources(helpCSName, addr);

        FabricUtilities.startInvoker();
        this.certChecker = CertChecker.getInstance(this);

        FabricList.getInstance().addEventListener(this);
        // Enables window events so processWindowEvent sees WINDOW_CLOSING even though no
        // WindowListener is added.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        applicationTitle = VendorProperties.getFrameTitle();
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Updates both the global event-browser flag and the View menu item; ebItem must already
     * exist.
     */
    public void setEventBrowserEnabled(boolean value)
    {
        SANsurferEventListener.setEventBrowserEnabled(value);
        ebItem.setEnabled(value);
    }

    /**
     * Builds the connecting view: a status label in row 0 and an indeterminate progress bar in row
     * 1, both padded by 300-pixel insets. The menu bar is created here but not yet attached.
     * Connect is queued rather than run directly, so the connecting view can be shown before the
     * fabric starts.
     */
    private void jbInit()
        throws Exception
    {
        TimeZone t = TimeZone.getDefault();
        QConstants.DATE_FORMAT.setTimeZone(t);
        getContentPane().setLayout(new GridBagLayout());
        setSize(new Dimension(640, 480));
        setTitle(applicationTitle);
        String titleBarIconFile = VendorProperties.getTitleBarIconFile();
        if(titleBarIconFile != null)
            setIconImage(ImageLoader.getImage(titleBarIconFile));

        menuBar = new JMenuBar();

        gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                     GridBagConstraints.CENTER,
                                     GridBagConstraints.BOTH,
                                     new Insets(300, 300, 0, 300), 0, 0);

        JLabel label = new JLabel(FabricTreeControl.getResource("NewFabricDialog.statusInfoLabelConnecting"));

        connectingPanel = new JPanel();
        connectingPanel.add(label);

        getContentPane().add(connectingPanel, gbc);

        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);

        gbc = new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                     GridBagConstraints.CENTER,
                                     GridBagConstraints.BOTH,
                                     new Insets(0, 300, 300, 300), 0, 0);

        getContentPane().add(progressBar, gbc);

        // Replaces the 640x480 size set above with the smaller connecting size.
        centerWindow(INITAL_WIDTH, INITAL_HEIGHT);
        SwingUtilities.invokeLater(new Connect());
    }

    /**
     * Takes the smaller of the requested size and the screen size in each dimension, then centres
     * the frame. Example: on a 1024x768 screen, a request of 800x800 gives 800x768.
     */
    private void centerWindow(int defaultWidth, int defaultHeight)
    {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = (dim.getWidth() > defaultWidth) ? defaultWidth : (int) dim.getWidth();
        int h = (dim.getHeight() > defaultHeight) ? defaultHeight : (int) dim.getHeight();
        setSize(new Dimension(w, h));
        Dimension size = this.getSize();

        if(size.height > dim.height)
            size.height = dim.height;
        if(size.width > dim.width)
            size.width = dim.width;

        QUIUtils.center(this);
        validate();
    }

    /**
     * Reached from window closing, Exit, integration shutdown and handleError. The status listener
     * is removed first, so the integration stops calling back during teardown; the fabric is
     * unregistered before the invoker is shut down, and the frame is hidden and disposed last.
     */
    private void terminate()
    {
        efcmCallback.removeEfcmStatusListener(efcmStatusListener);
        FabricList.getInstance().removeFabric(fabric);

        if(fabric != null)
            fabric.removeEventListener(this);
        getContentPane().removeAll();
        FabricUtilities.shutdownInvoker();
        fabric = null;
        faceplatePanel = null;
        efcmStatusListener = null;
        setVisible(false);
        dispose();
    }

    /**
     * The superclass handles the event first, then closing triggers the full teardown instead of
     * only hiding the frame.
     */
    protected void processWindowEvent(WindowEvent e)
    {
       super.processWindowEvent(e);
       // unregister from FabricList and fabric
       if(e.getID() == WindowEvent.WINDOW_CLOSING)
       {
         terminate();
       }
    }

    /**
     * Connects integration callbacks to the frame: shutdown runs the same teardown as Exit, and
     * stateChanged re-syncs both check boxes with the states the integration reports.
     */
    class EfcmStatusListenerImpl implements EfcmStatusListener
    {
        public void shutdown()
        {
            terminate();
        }

        public void stateChanged()
        {
            if (callHomeSupportMenuItem != null)
                callHomeSupportMenuItem.setSelected(efcmCallback.getCallHomeState());

            if (emailSupportMenuItem != null)
                emailSupportMenuItem.setSelected(efcmCallback.getEmailState());
        }
    }

    /**
     * Run on the event dispatch thread by jbInit to create and start the fabric for the configured
     * address.
     */
    class Connect
      implements Runnable
    {
      public Connect()
      {
      };

    public void run()
    {
        SANsurferEventListener.getEventBrowserEnabled();
        int ctr = 0;
        String name = addr.toString();

        // find a fabric name that is not in use yet
        while (FabricList.getInstance().getFabric(name) != null)
        {
            name = addr.toString() + "(" + (++ctr) + ")";
        }
        fabric = FabricList.getInstance().addFabric(addr, name, user,
                                      password, certChecker);
        // The listener is added before start, so events fired once the fabric starts reach this
        // frame.
        fabric.addEventListener(ElementManagerFrame.this);
        fabric.start();
        }
    }

    /**
     * Casts the current chassis to Sanbox2, so sw must be of that type. The feature log is scanned
     * in order: the first entry containing EM_LICENSE_STR clears the watermark and ends the scan;
     * with no match, or an empty log, the localized watermark is set. Example: if the second of
     * three entries matches, the third is never read.
     */
    private void setWatermarkIfUnlicensed()
    {
        Sanbox2 sanbox = (Sanbox2) sw;
        FeatureLog licenseLog = sanbox.getFeatureLog();

        int nEntries = licenseLog.getNumberOfEntries();

        for(int i = 0; i < nEntries; i++)
        {
            String entry = licenseLog.getEntry(i);
            int index = entry.indexOf(EM_LICENSE_STR);
            if(index != -1)
            {
                faceplatePanel.faceplateTopPanel.clearWatermark();
                return;
            }
        }

        String watermarkText = FabricTreeControl.getResource("ElementMgr.watermark");

        faceplatePanel.faceplateTopPanel.setWatermark(watermarkText);
    }

    /**
     * Identity comparison limits the reaction to the chassis currently shown.
     */
    public void receiveEvent(ChassisEvent e)
    {
        // license information of the managed switch changed
        if(e.getEventType() == 405 &&
          (e.getChassis() == sw))
        {
            setWatermarkIfUnlicensed();
        }
    }

    /**
     * Once the fabric is adopted, the frame stops listening to FabricList, so fabrics added later
     * are not taken over. If setFabric throws, the listener stays registered because both calls
     * share one try block.
     */
    public void receiveEvent(FabricListEvent e)
    {
        switch (e.getEventType())
        {
            // fabric added
            case 5001:
                try
                {
                    setFabric((Fabric) e.getValue());
                    FabricList.getInstance().removeEventListener(this);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
        }
    }

    /**
     * Handling is moved to the event dispatch thread because it creates dialogs and changes Swing
     * components.
     */
    public void receiveEvent(final FabricEvent e)
    {
        SwingUtilities.invokeLater(new ReceiveFabricEventRunnable(e));
    }

    /**
     * Maps one fabric event code to an action: code 2002 may show the switch, and each error code
     * selects a localized title and message plus the ElementManagerMessage passed back to the
     * integration.
     */
    public class ReceiveFabricEventRunnable
      implements Runnable
    {
      FabricEvent evt;

      ReceiveFabricEventRunnable( FabricEvent e)
      {
        evt = e;
      }

      public void run()
      {
        switch (evt.getEventType())
        {
            // connection switch available
            case 2002:
                // Only the fabric's own connection switch is shown; values for other switches are
                // ignored.
                if (evt.getFabric().getConnectionSwitch().equals(evt.getValue()))
                    setSwitch((SanboxChassis) evt.getValue());
                break;
            case 2015:
            {
                String title = FabricTreeControl.getResource("NewFabricDialog.unsupportedSwitchType");
                String msg   = FabricTreeControl.getResource("NewFabricDialog.unsupportedSwitchTypeMsg");

                handleError(title, msg, evt.getFabric(),
                    ElementManagerMessage.UnsupportedSwitchType);
                break;
            }
            case 2016:
            {
                String title = FabricTreeControl.getResource("NewFabricDialog.tooManySessions");
                String msg   = FabricTreeControl.getResource("NewFabricDialog.tooManySessionsMsg");

                handleError(title, msg, evt.getFabric(),
                    ElementManagerMessage.TooManySessions);
                break;
            }
            case 2017:
            {
                String title = FabricTreeControl.getResource("NewFabricDialog.loginFailure");
                String msg   = FabricTreeControl.getResource("NewFabricDialog.loginFailureMsg");

                handleError(title, msg, evt.getFabric(),
                    ElementManagerMessage.LoginFailure);
                break;
            }
            // This case and the next three share the connection-failure title and differ only in
            // message and integration code.
            case 2021:
            {
                String title = FabricTreeControl.getResource("NewFabricDialog.connectionFailure");
                String msg   = FabricTreeControl.getResource("NewFabricDialog.unableToEstablishConnectionMsg");

                handleError(title, msg, evt.getFabric(),
                    ElementManagerMessage.ConnectionRefused);
                break;
            }
            case 2022:
            {
                String title = FabricTreeControl.getResource("NewFabricDialog.connectionFailure");
                String msg   = FabricTreeControl.getResource("NewFabricDialog.noResponseMsg");

                handleError(title, msg, evt.getFabric(),
                    ElementManagerMessage.SwitchNotResponding);
                break;
            }
            case 2024:
            {
                String title = FabricTreeControl.getResource("NewFabricDialog.connectionFailure");
                String msg   = FabricTreeControl.getResource("NewFabricDialog.unableToEstablishSslConnectionMsg");

                handleError(title, msg, evt.getFabric(),
                    ElementManagerMessage.SSLConnectionFailed);
                break;
            }
            case 2033:
            {
                String title = FabricTreeControl.getResource("NewFabricDialog.connectionFailure");
                String msg   = FabricTreeControl.getResource("NewFabricDialog.unableToEstablishSslConnectionInvalidCertMsg");

                handleError(title, msg, evt.getFabric(),
                    ElementManagerMessage.InvalidSSLCertificate);
                break;
            }
        }
      }
    }

    /**
     * The fabric listener is removed first so no more events are handled for this connection. The
     * modal dialog blocks until the user dismisses it; the integration is then notified on a
     * separate thread, so the callback does not run on the event dispatch thread, and the frame is
     * torn down while that thread may still be running.
     */
    private void handleError(String title, String msg, Fabric fabric,
        ElementManagerMessage emMsg)
    {
        fabric.removeEventListener(this);
        JOptionPane.showMessageDialog(this, msg, title,
            JOptionPane.ERROR_MESSAGE);

        ElementManagerNotifyRunnable emnr = new ElementManagerNotifyRunnable(emMsg);

        new Thread(emnr).start();

        terminate();
    }

    /**
     * Carries one message to the integration's elementManagerNotify off the UI thread.
     */
    public class ElementManagerNotifyRunnable
      implements Runnable
    {
        ElementManagerMessage emMsg;

        ElementManagerNotifyRunnable(ElementManagerMessage emMsg)
        {
            this.emMsg = emMsg;
        }

        public void run()
        {
            efcmCallback.elementManagerNotify(this.emMsg);
        }
    }

    /**
     * Requires that no fabric is held yet and throws otherwise. If the fabric already knows its
     * connection switch, the faceplate is shown at once instead of waiting for the matching fabric
     * event.
     */
    private void setFabric(Fabric fabric)
        throws Exception
    {
        if (this.fabric != null)
            throw new Exception("Fabric object should be null");

        this.fabric = fabric;

        if (this.fabric != null)
        {
            this.fabric.addEventListener(this);
            if (this.fabric.getConnectionSwitch() != null)
                setSwitch(this.fabric.getConnectionSwitch());
        }
        else
            setSwitch(null);
    }

    /**
     * For a non-null switch: the chassis listener moves to the new switch, fabric events stop (so
     * later connection errors are no longer handled here), the faceplate is created or retargeted,
     * the watermark is applied, the progress view is swapped for the faceplate with menus, and the
     * frame is resized to the default size. For null, the current switch and faceplate are
     * dropped.
     */
    public void setSwitch(SanboxChassis sw)
    {
        if (sw != null)
        {
            if(this.sw != null)
                this.sw.removeChassisEventListener(this);

            fabric.removeEventListener(this);

            if (faceplatePanel == null)
            {
                faceplatePanel = new FaceplatePanel(sw);
            }
            else
            {
                faceplatePanel.setSelectedSwitch(sw);
            }

            this.sw = sw;
            this.sw.addChassisEventListener(this);

            setWatermarkIfUnlicensed();

            progressBar.setIndeterminate(false);
            // Cleared after stopping its animation, since removeAll below takes it out of the
            // content pane.
            progressBar = null;

            getContentPane().removeAll();

            setJMenuBar(menuBar);

            gbc = new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                         GridBagConstraints.NORTH,
                                         GridBagConstraints.BOTH,
                                         new Insets(0, 0, 0, 0), 0, 0);
            getContentPane().add(faceplatePanel, gbc);

            // Menus are built after the faceplate exists because its menu extensions are merged
            // into the bar.
            setupMenuBar(faceplatePanel.getMenuBarExtension(), sw);

            centerWindow(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }
        else
        {
            this.sw.removeChassisEventListener(this);
            this.sw = null;

            if(faceplatePanel != null)
                getContentPane().remove(faceplatePanel);

            faceplatePanel = null;

            this.getContentPane().repaint();
        }

        this.repaint();
    }

    /**
     * Rebuilds every menu except the component at index 0, then adds File, Wizard, View and Help
     * in that order. Each faceplate extension menu is merged into an existing menu whose text
     * matches exactly; otherwise it is inserted from index 1 on. Example: extensions "View" and
     * "Switch" give File, Switch, Wizard, View, Help, with the extension's View items appended to
     * the built-in View menu.
     */
    private void setupMenuBar(Vector fplMenuExtensions, SanboxChassis sw)
    {
        // remove old menu extensions
        while (menuBar.getComponentCount() > 1)
        {
            menuBar.remove(1);
        }

        QMenu miFile = new QMenu(FabricTreeControl.getResource("menu.file"));
        menuBar.add(miFile);

        miFile.add(new QMenuItem(new UserPreferencesAction()));
        miFile.add(new QMenuItem(new NicknamesAction()));
        miFile.addSeparator();

        QMenu efcmSettings = new QMenu(FabricTreeControl.getResource(
            "menu.file.efcmSettings"));
        miFile.add(efcmSettings);

        callHomeSupportMenuItem = new QCheckBoxMenuItem(
            new CallHomeSupportAction());
        // Starts from the integration's current state, not from a stored preference.
        callHomeSupportMenuItem.setSelected(efcmCallback.getCallHomeState());

        // replace the check box menu item UI with the workaround UI
        WorkaroundCheckBoxMenuItemUI workaround =
            new WorkaroundCheckBoxMenuItemUI();
        callHomeSupportMenuItem.setUI(workaround);    // applied workaround

        efcmSettings.add(callHomeSupportMenuItem);

        emailSupportMenuItem = new QCheckBoxMenuItem(new EmailSupportAction());
        emailSupportMenuItem.setSelected(efcmCallback.getEmailState());

        // replace the check box menu item UI with the workaround UI
        WorkaroundCheckBoxMenuItemUI workaround2 =
            new WorkaroundCheckBoxMenuItemUI();
        emailSupportMenuItem.setUI(workaround2);    // applied workaround

        efcmSettings.add(emailSupportMenuItem);

        // A read-only switch keeps both integration settings visible but disabled.
        if (sw.isReadOnly())
        {
            callHomeSupportMenuItem.setEnabled(false);
            emailSupportMenuItem.setEnabled(false);
        }

        miFile.addSeparator();
        miFile.add(new QMenuItem(new ExitAction()));

        boolean perfmonOption = false;
        // Perfmon is offered only outside an applet and only when the property is exactly "true".
        if (!Utilities.isApplet())
        {
            String opt = Utilities.getProperty("perfmon.option");
            if((opt != null) && (opt.equals("true")))
            {
                perfmonOption = true;
            }
        }

        QMenu miHelp = new QMenu( FabricTreeControl.getResource("menu.help") );
        QMenu miView = new QMenu( FabricTreeControl.getResource("menu.view") );

        miView.add(new QMenuItem(new RefreshAction()));

        ebItem = new QMenuItem(new ShowEventsAction());
        // Initial enablement comes from the global flag; the saved preference below can override
        // it.
        ebItem.setEnabled(SANsurferEventListener.getEventBrowserEnabled());
        miView.add(ebItem);

        if (perfmonOption)
        {
            miView.addSeparator();
            miView.add(new QMenuItem(new PerfmonAction()));
        }

        QMenu miWizard = new QMenu(FabricTreeControl.getResource("menu.wizard"));

        QMenuItem cfgWizard = new QMenuItem(new ConfigWizardAction());
        miWizard.add(cfgWizard);

        // The configuration wizard stays listed but disabled when the vendor property equals this
        // string, ignoring case.
        if (VendorProperties.getVendor().equalsIgnoreCase("ibm"))
        {
            cfgWizard.setEnabled( false);
        }

        menuBar.add(miWizard);
        menuBar.add(miView);
        menuBar.add(miHelp);

        miHelp.add(new QMenuItem(new HelpAction()));
        miHelp.add(new QMenuItem(new HelpAboutAction()));

        // add faceplate menu extensions
        if (fplMenuExtensions != null)
        {
            int menuIndex = 1;
            for (int i = 0; i < fplMenuExtensions.size(); i++)
            {
                boolean created = false;
                QMenu qm = (QMenu) fplMenuExtensions.elementAt(i);

                String name = qm.getText();

                // see if it already exists
                for (int idx = 0; idx < menuBar.getMenuCount(); idx++)
                {
                    // Every existing menu is cast to QMenu, so all menus on the bar must be of
                    // that type.
                    QMenu ibm = (QMenu) menuBar.getMenu(idx);

                    if (ibm.getText().equals(name) == false)
                        continue;

                    created = true;

                    // move the items into the existing menu
                    while (qm.getItemCount() > 0)
                    {
                        ibm.add(qm.getItem(0));
                    }

                    break;
                }

                if (created == false)
                    menuBar.add(qm, menuIndex++);
            }
        }

        // A stored "true" enables the event browser, any other stored value disables it, and a
        // missing property leaves the setting from the menu build.
        String logging = UserPreferences.getInstance().getUserProperties().getProperty("eventBrowser");

        if(logging != null) {
            if (logging.equals("true"))
                    setEventBrowserEnabled( true);
            else
                setEventBrowserEnabled(false);
        }
    }

    class RefreshAction
        extends AbstractAction
    {
        public RefreshAction()
        {
            super(FabricTreeControl.getResource("menu.view.refresh"));
        }

        /**
         * Refreshes the fabric held by the frame; it is meaningful only while a fabric is held.
         */
        public void actionPerformed(ActionEvent ae)
        {
            fabric.refresh();
        }
    }

    class ConfigWizardAction
        extends AbstractAction
    {
        public ConfigWizardAction()
        {
            super(FabricTreeControl.getResource("menu.wizard.config"));
        }

        public void actionPerformed(ActionEvent ae)
        {
            showConfigWizard();
        }
    }

    /**
     * Runs the configuration wizard for this frame with the shared certificate checker.
     */
    public void showConfigWizard()
    {
        ConfigWizard cw = new ConfigWizard(this, certChecker);
        cw.start();
        if (cw.wasCanceled())
        {
            return;
        }
    }

    class UserPreferencesAction
        extends AbstractAction
    {
        public UserPreferencesAction()
        {
            super( FabricTreeControl.getResource( "menu.file.preferences" ));
        }

        public UserPreferencesAction( String iconFileName)
        {
            Image img = ImageLoader.getImage( iconFileName);
            putValue( SMALL_ICON, new ImageIcon( img));
        }

        public void actionPerformed( ActionEvent event)
        {
            UserPreferencesDialog dlg = new UserPreferencesDialog( ElementManagerFrame.this, true);
            dlg.setVisible( true);
        }
    }

    class NicknamesAction
        extends AbstractAction
    {
        public NicknamesAction()
        {
            super( FabricTreeControl.getResource( "menu.file.nicknames" ));
        }

        public void actionPerformed( ActionEvent event)
        {
            NicknamesDialog dlg = new NicknamesDialog(ElementManagerFrame.this);
            dlg.setVisible( true);
        }

    }

    class CallHomeSupportAction
        extends AbstractAction
    {
        public CallHomeSupportAction()
        {
            super( FabricTreeControl.getResource( "menu.file.callHomeSupport" ));
        }

        public CallHomeSupportAction( String iconFileName)
        {
            Image img = ImageLoader.getImage( iconFileName);
            putValue( SMALL_ICON, new ImageIcon( img));
        }

        /**
         * Requests the opposite of the integration's current state; if the setter reports failure,
         * the requested value is flipped back. Example: state false requests true; on failure the
         * box shows false, so the check box always shows the state the integration kept.
         */
        public void actionPerformed( ActionEvent event)
        {
            boolean newState = !efcmCallback.getCallHomeState();

            if (!efcmCallback.setCallHomeState(newState))
                newState = !newState;

            callHomeSupportMenuItem.setSelected(newState);
        }
    }

    class EmailSupportAction
        extends AbstractAction
    {
        public EmailSupportAction()
        {
            super( FabricTreeControl.getResource( "menu.file.emailSupport" ));
        }

        public EmailSupportAction( String iconFileName)
        {
            Image img = ImageLoader.getImage( iconFileName);
            putValue( SMALL_ICON, new ImageIcon( img));
        }

        /**
         * Same toggle-and-revert logic as call-home, applied to the e-mail state.
         */
        public void actionPerformed( ActionEvent event)
        {
            boolean newState = !efcmCallback.getEmailState();

            if (!efcmCallback.setEmailState(newState))
                newState = !newState;

            emailSupportMenuItem.setSelected(newState);
        }
    }

    class ExitAction extends AbstractAction
    {
        public ExitAction()
        {
            super( FabricTreeControl.getResource( "menu.file.exit" ));
        }

        /**
         * Uses the same teardown as closing the window, so the integration listener and fabric are
         * released.
         */
        public void actionPerformed( ActionEvent event)
        {
            terminate();
        }
    }

    class HelpAction
        extends AbstractAction
    {
        public HelpAction()
        {
            super( FabricTreeControl.getResource( "menu.help.helpTopics" ));
        }

        public HelpAction( String name, String iconPath)
        {
            super( name, new ImageIcon( ImageLoader.getImage( iconPath)));
        }

        public HelpAction( Image image)
        {
            putValue( SMALL_ICON, new ImageIcon( image));
        }

        public void actionPerformed( ActionEvent event)
        {
            showHelp();
        }
    }

    /**
     * An exception from the help system counts the same as a false return: both lead to the
     * localized failure popup.
     */
    private void showHelp()
    {
        boolean helpOk = false;
        try
        {
            helpOk = QHelpUtilities.displayTopic( HELP_MAIN_FILE);
        }
        catch (Exception e)
        {
        }

        if (!helpOk)
        {
            String msg = FabricTreeControl.getResource("FabricTreeControl.helpFailed");
            PopupDialog.showDialog(this, 3, msg);
        }
    }

    class HelpAboutAction
        extends AbstractAction
    {
        public HelpAboutAction()
        {
            super( FabricTreeControl.getResource( "menu.help.about" ));
        }

        public HelpAboutAction( String iconFileName)
        {
            Image img = ImageLoader.getImage( iconFileName);
            putValue( SMALL_ICON, new ImageIcon( img));
        }

        public HelpAboutAction( Image image)
        {
            putValue( SMALL_ICON, new ImageIcon( image));
        }

        public void actionPerformed( ActionEvent event)
        {
            showHelpAbout();
        }
    }

    /**
     * The About dialog is created on first use and reused after that.
     */
    private void showHelpAbout()
    {
        if ( helpAboutDialog == null)
        {
            helpAboutDialog = new HelpAboutDialog( this);
        }
        helpAboutDialog.show();
    }

    class ShowEventsAction
        extends AbstractAction
    {
        public ShowEventsAction()
        {
            super( FabricTreeControl.getResource( "menu.view.showEvents" ));
        }

        public ShowEventsAction( String name, String iconPath)
        {
            super( name, new ImageIcon( ImageLoader.getImage( iconPath)));
        }

        public void actionPerformed( ActionEvent event)
        {
            // Shows the shared event browser window.
            SANsurferEventListener.setEventBrowserVisible(true);
        }
    }

    class PerfmonAction
        extends AbstractAction
    {
        public PerfmonAction()
        {
            super( FabricTreeControl.getResource( "menu.fabric.perfmon" ));
        }

        public PerfmonAction( String name, String iconPath)
        {
            super( name, new ImageIcon( ImageLoader.getImage( iconPath)));
        }

        public void actionPerformed( ActionEvent event)
        {
            invokePerfmon();
        }
    }

    /**
     * Passes the held fabric and this frame as parent to the shared perfmon launcher.
     */
    private void invokePerfmon()
    {
        FabricTreeControl.invokePerfmon(fabric, this);
    }
}
