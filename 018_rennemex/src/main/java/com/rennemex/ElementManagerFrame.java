/*
 * Hosts a single-switch device manager inside a host application, which supplies the address,
 * credentials, user role, nicknames and support settings through an ElementManagerIntegration
 * callback. The constructor loads the nicknames and the role. It then calls init, which registers
 * for fabric-list events and has jbInit show a connecting panel and queue Connect on the event
 * thread; Connect adds a fabric for the address and starts discovery. Fabric and chassis events
 * come back through the receiveEvent methods. The connection switch replaces the connecting panel
 * with a faceplate and menus through setSwitch, while connection errors go to handleError. Closing
 * the window, the Exit menu, a host shutdown and a connection error all end in terminate, which
 * unhooks listeners, stops the invoker started in init and disposes the frame.
 */
package com.rennemex;

import com.mcdata.mpi.fc.core.Wwn;
import com.mdsmp.alta.client.productmanager.WwnNickname;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.FeatureLog;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;
import com.rennemex.qms.fabric.CertChecker;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.FaceplatePanel;
import com.rennemex.qms.fabric.GuiTreeControl;
import com.rennemex.qms.fabric.HelpAboutDialog;
import com.rennemex.qms.fabric.NewElementDialog;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SANsurferEventListener;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.qms.fabric.propertyDialogs.UserPreferencesDialog;
import com.rennemex.qms.fabric.wizards.config.ConfigWizard;
import com.rennemex.ui.QCheckBoxMenuItem;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.WorkaroundCheckBoxMenuItemUI;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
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
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Main application Frame
 * 
 */
public class ElementManagerFrame extends JFrame implements ChassisEventListener, FabricListEventListener,
      FabricEventListener {

   /**
    * INITAL_* size the small connecting window and DEFAULT_* size the frame once a switch is
    * shown; both pairs go through centerWindow, which caps each side at the screen size.
    */
   public static final int INITAL_HEIGHT = 200;
   public static final int INITAL_WIDTH = 400;
   public static final int DEFAULT_HEIGHT = 600;
   public static final int DEFAULT_WIDTH = 840;

   /**
    * Topic opened by showHelp.
    */
   public static String HELP_MAIN_FILE = "frame_em.htm";

   /**
    * Used when the callback returns a null or empty user name; in that case the default password
    * also replaces whatever password the callback supplied.
    */
   public static String DEFAULT_USER = "admin";
   public static String DEFAULT_PASSWORD = "password";
   private JMenuBar menuBar;
   private NewElementDialog newElementDialog;
   private HelpAboutDialog helpAboutDialog;
   private com.rennemex.device.fcfabric.Fabric fabric;
   private com.rennemex.device.fcfabric.Sanbox2 currentSw;
   private FaceplatePanel faceplatePanel;
   /**
    * The switch whose faceplate is shown and whose chassis events this frame receives; assigned by
    * setSwitch, and cleared by terminate or by setSwitch(null).
    */
   private Sanbox2 sw;
   private InetAddress addr;
   private String user;
   private String password;
   private CertChecker certChecker;
   /**
    * Event browser item in the View menu; it is created by setupMenuBar, so setEventBrowserEnabled
    * needs the menus to have been built.
    */
   private QMenuItem ebItem;
   private JPanel connectingPanel;
   /**
    * Reused for each component added to the content pane; each add takes the constraints current
    * at that moment.
    */
   private GridBagConstraints gbc;
   private JProgressBar progressBar;
   private String applicationTitle;
   /**
    * Host callback; terminate sets it to null, so work that runs after termination must read it
    * beforehand, as ElementManagerNotifyRunnable does.
    */
   private ElementManagerIntegration efcmCallback = null;
   private UserRole userRole;
   /**
    * Kept as fields so the host status listener can resync their check marks; both stay null until
    * setupMenuBar runs.
    */
   QCheckBoxMenuItem callHomeSupportMenuItem;
   QCheckBoxMenuItem emailSupportMenuItem;
   private EfcmStatusListener efcmStatusListener;
   /**
    * Substring searched for in each feature-log entry; a match clears the faceplate watermark.
    */
   private static String EM_LICENSE_STR = "Switch Licensed for EFCM capability";

   /**
    * If true the application will use switch nicknames. Otherwise it will use nicknames sent by EFCM.
    */
   private boolean useTheSwitchNicknames = false;

   /**
    * Throws IllegalArgumentException for a null callback, and UnknownHostException when the
    * callback's address bytes are neither 4 nor 16 long.
    */
   public ElementManagerFrame(ElementManagerIntegration efcmCallback) throws UnknownHostException, IllegalArgumentException {
      // The callback object should not be null.
      if (efcmCallback == null) {
         throw new IllegalArgumentException();
      }
      try {
         // Take care of the nicknames sent by EFCM.
         Nicknames nn = new Nicknames();
         // Any exception while reading or converting the host nicknames lands in the catch and
         // switches the frame to switch-supplied nicknames, which are installed later when chassis
         // event 446 arrives.
         Collection<WwnNickname> nicknames = (Collection<WwnNickname>) efcmCallback.getAllNicknames();
         for (WwnNickname wnn : nicknames) {
            String nickname = wnn.getNickname();
            Wwn wwn = wnn.getWwn();
            nn.setNickName(new WorldWideName(wwn.toString()), nickname);
         }
         // Reached only after every entry has converted, so a failure partway leaves the
         // previously current nicknames in place.
         Nicknames.setCurrentNicknames(nn);
     } catch (Exception e) {
        // Fall back to the switch nicknames mechanism.
        useTheSwitchNicknames= true;
     }
     
      this.efcmCallback = efcmCallback;
      // getByAddress does no lookup; it only wraps the raw bytes from the callback.
      addr = InetAddress.getByAddress(efcmCallback.getIpAddress());

      // Set the user name and password.
      user = efcmCallback.getUserName();
      // The password is copied before the user-name check, so an empty user name discards it in
      // favour of the default.
      password = new String(efcmCallback.getPassword());

      // Use the default credentials when no user name is given.
      if ((user == null) || (user.equals(""))) {
         user = DEFAULT_USER;
         password = DEFAULT_PASSWORD;
      }
      userRole = efcmCallback.getUserRole();

      // Maps the host role onto DeviceUtilities' numeric level: SuperUser gives 3, Admin gives 2,
      // and any other role gives 1.
      if (userRole.equals(UserRole.SuperUser)) {
         DeviceUtilities.setElementManagerUserRole(3);
      } else {
         if (userRole.equals(UserRole.Admin)) {
            DeviceUtilities.setElementManagerUserRole(2);
         } else {
            DeviceUtilities.setElementManagerUserRole(1);
         }
      }
      // init builds the connecting view and queues the connection before the host status listener
      // is attached; terminate later detaches this same listener instance.
      init();
      efcmStatusListener = new EfcmStatusListenerImpl();
      this.efcmCallback.addEfcmStatusListener(efcmStatusListener);

   }

   /** Initialize the app */
   private void init() {
      // Sets application type 3 on the shared device layer before any fabric is created.
      DeviceUtilities.setAppType(3);

      Utilities.getProperty("node");

      // Set up the help file system
      QHelpUtilities.initHelpResources("EmCSHelp", addr);

      // Started here and stopped by shutdownInvoker in terminate, so the invoker runs for the
      // frame's lifetime.
      FabricUtilities.startInvoker();

      // A single checker serves both the fabric created in Connect and the configuration wizard.
      certChecker = CertChecker.getInstance(this);

      // Registered before jbInit queues Connect, so the fabric-added event from addFabric reaches
      // receiveEvent(FabricListEvent) and then setFabric.
      FabricList.getInstance().addEventListener(this);

      // Without this mask, processWindowEvent would not receive window events when no
      // WindowListener is attached, and closing the window would skip terminate.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);

      applicationTitle = VendorProperties.getFrameTitle();

      try {
         // Layout failures are only printed, and the constructor still completes.
         jbInit();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Sets the global event browser flag and the View menu item together; setupMenuBar calls this
    * at its end once ebItem exists.
    */
   public void setEventBrowserEnabled(boolean b) {
      SANsurferEventListener.setEventBrowserEnabled(b);
      ebItem.setEnabled(b);
   }

   private void jbInit() throws Exception {
      this.getContentPane().setLayout(new GridBagLayout());
      // This size is immediately replaced by centerWindow below.
      this.setSize(new Dimension(640, 480));
      this.setTitle(applicationTitle);
      String iconFile = VendorProperties.getTitleBarIconFile();
      if (iconFile != null) {
         this.setIconImage(ImageLoader.getImage(iconFile));
      }
      menuBar = new JMenuBar();

      // Display connection status...
      gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(300, 300, 0, 300), 0, 0);
      // Row 0 holds the connecting label and row 1 the indeterminate progress bar; the wide insets
      // keep both centred in the small window.
      JLabel stateLabel = new JLabel(
            FabricTreeControl.getResource("NewFabricDialog.statusInfoLabelConnecting"));
      connectingPanel = new JPanel();
      connectingPanel.add(stateLabel);
      getContentPane().add(connectingPanel, gbc);
      progressBar = new JProgressBar();
      progressBar.setIndeterminate(true);
      gbc = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 300, 300, 300), 0, 0);
      getContentPane().add(progressBar, gbc);

      // Caps 400x200 at the screen size and centres the frame.
      centerWindow(INITAL_WIDTH, INITAL_HEIGHT);

      // Connecting is deferred to the event thread, so the connecting view is laid out before
      // Connect adds the fabric and starts discovery.
      SwingUtilities.invokeLater(new Connect());
   }

   /**
    * Sizes the frame to the requested width and height, each capped at the screen's, then centres
    * and revalidates it. For example, a request of 840x600 stays 840x600 on a 1024x768 screen and
    * becomes 800x600 on an 800x600 screen.
    */
   private void centerWindow(int defaultWidth, int defaultHeight) {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      int width = (int) (screenSize.getWidth() > defaultWidth ? defaultWidth : screenSize.getWidth());
      int height = (int) (screenSize.getHeight() > defaultHeight ? defaultHeight : screenSize.getHeight());

      setSize(new Dimension(width, height));

      // Set frame size to be no larger than the screen size.
      Dimension fsize = getSize();
      if (fsize.height > screenSize.height) {
         fsize.height = screenSize.height;
      }
      if (fsize.width > screenSize.width) {
         fsize.width = screenSize.width;
      }
      QUIUtils.center(this);
      validate();
   }

   /**
    * Fabric Element Manager is terminating and asking frame window to terminate as well. Do all necessary cleanup, as
    * part of terminating frame window.
    */
   private void terminate() {
      // Detaches from the host first and drops the callback; ElementManagerNotifyRunnable copies
      // the callback before this point for that reason.
      efcmCallback.removeEfcmStatusListener(efcmStatusListener);
      efcmCallback = null;
      // Removes this frame's fabric from the shared FabricList, which Connect consults when it
      // picks a display name.
      FabricList.getInstance().removeFabric(fabric);
      if (fabric != null) {
         fabric.removeEventListener(this);
      }
      if (sw != null) {
         sw.removeChassisEventListener((ChassisEventListener) this);
         sw = null;
      }
      this.getContentPane().removeAll();
      // Stops the invoker started in init, then resets shared static state in SbmUtilities.
      FabricUtilities.shutdownInvoker();
      SbmUtilities.resetStatics();
      fabric = null;
      // Strips the menu bar before dropping it: while more than one top-level menu remains, it
      // trims the menu at index 1 down to one item and then removes the menu at index 0.
      while (menuBar.getComponentCount() > 1) {
         JMenu menu = menuBar.getMenu(1);
         while (menu.getItemCount() > 1) {
            menu.remove(0);
         }
         menuBar.remove(0);
      }
      setJMenuBar(null);
      if (faceplatePanel != null) {
         faceplatePanel.cleanup();
      }
      faceplatePanel = null;
      efcmStatusListener = null;
      // The frame is hidden and disposed here and is not reused afterwards.
      setVisible(false);
      dispose();
   }

   /**
    * Calls super first so normal close handling runs, then runs terminate on WINDOW_CLOSING; these
    * events arrive because init enabled WINDOW_EVENT_MASK.
    */
   protected void processWindowEvent(WindowEvent e) {
      super.processWindowEvent(e);

      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
         terminate();
      }
   }

   /**
    * Lets the host drive the frame. shutdown closes it just as the Exit menu does. stateChanged
    * copies the host's call-home and email states into the two check boxes, skipping any box that
    * setupMenuBar has not built yet.
    */
   class EfcmStatusListenerImpl implements EfcmStatusListener {
      public void shutdown() {
         terminate();
      }

      public void stateChanged() {
         if (callHomeSupportMenuItem != null) {
            callHomeSupportMenuItem.setSelected(efcmCallback.getCallHomeState());
         }
         if (emailSupportMenuItem != null) {
            emailSupportMenuItem.setSelected(efcmCallback.getEmailState());
         }
      }
   }

   /**
    * Runs on the event thread after jbInit queues it. It picks a display name, from the address's
    * string form, that no fabric in FabricList already uses. It then adds a fabric with the
    * frame's credentials and certificate checker, listens to it and starts it.
    */
   class Connect implements Runnable {

      public Connect() {
      }

      public void run() {
         SANsurferEventListener.getEventBrowserEnabled();

         //
         // Make sure that the name of the fabric is unique, by
         // using the endpoint
         // as a discriminator.
         //
         String displayName;
         int endPointDisambiguator = 0;

         displayName = addr.toString();
         // Appends (1), (2) and so on until the name is free; if the plain name and its "(1)" form
         // are both taken, the loop ends with endPointDisambiguator at 2 and the "(2)" suffix.
         while (FabricList.getInstance().getFabric(displayName) != null) {
            endPointDisambiguator++;
            displayName = addr.toString() + "(" + endPointDisambiguator + ")";
         }
         // addFabric takes a list of endpoint addresses; here the list holds only the host's
         // single address.
         fabric =
               FabricList.getInstance().addFabric(Arrays.asList(new Object[] { addr }),
                     displayName, user,
                     password, certChecker);
         // adding the Fabric Event Listener so it can receive Fabric events
         fabric.addEventListener(ElementManagerFrame.this);
         // And now, open the fabric and start discovering the switch...
         fabric.start();
      }
   }

   /**
    * Scans the feature log of sw from the first entry. The first entry containing EM_LICENSE_STR
    * clears the watermark and returns; otherwise, including for an empty log, the localized
    * watermark text is set. It needs sw and faceplatePanel to be non-null, which setSwitch ensures
    * before calling it.
    */
   private void setWatermarkIfUnlicensed() {
      FeatureLog fl = sw.getFeatureLog();
      int numentries = fl.getNumberOfEntries();
      // Only an EM_LICENSE_STR entry in the feature log
      // clears the watermark.
      for (int i = 0; i < numentries; ++i) {
         String entry_desc = fl.getEntry(i);
         if (entry_desc.indexOf(EM_LICENSE_STR) != -1) {
            // clear the watermark
            faceplatePanel.faceplateTopPanel.clearWatermark();
            return;
         }
      }
      String percentString = FabricTreeControl.getResource("ElementMgr.watermark");
      faceplatePanel.faceplateTopPanel.setWatermark(percentString);
   }

   /**
    * Type 405 reruns the license check, but only for the switch currently shown. Type 446 replaces
    * the current nicknames with the fabric's, but only when the host nicknames failed to load in
    * the constructor.
    */
   public void receiveEvent(ChassisEvent event) {
      switch (event.getEventType()) {
      case 405:
         if (event.getChassis() == sw) {
            setWatermarkIfUnlicensed();
         }
         break;
      case 446:
         if (useTheSwitchNicknames) {
            Nicknames.setCurrentNicknames(fabric.getNicknames());
         }
         break;
      default:
         break;
      }
   }

   /**
    * Type 5001 carries the newly added Fabric. The frame stops listening to FabricList only after
    * setFabric succeeds, so the first fabric accepted is the only one taken.
    */
   public void receiveEvent(FabricListEvent event) {
      switch (event.getEventType()) {
      case 5001:
         // Fabric added to the FabricList
         try {
            setFabric((Fabric) event.getValue());
            FabricList.getInstance().removeEventListener(this);
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      default:
         break;
      }
   }

   /**
    * Re-posts every fabric event to the event thread through invokeLater, so the handler's Swing
    * work (faceplate, dialogs, terminate) runs there whatever thread delivered the event.
    */
   public void receiveEvent(FabricEvent event) {
      SwingUtilities.invokeLater(new ReceiveFabricEventRunnable(event));
   }

   /**
    * Dispatches one fabric event by its type. For 2002, a value equal to the fabric's connection
    * switch is shown and any other value is ignored. Each listed error type pairs a localized
    * title and message with the ElementManagerMessage reported to the host, and then ends the
    * session through handleError. Unlisted types are ignored.
    */
   public class ReceiveFabricEventRunnable implements Runnable {
      FabricEvent evt;

      ReceiveFabricEventRunnable(FabricEvent evt) {
         this.evt = evt;
      }

      public void run() {
         switch (evt.getEventType()) {
         case 2002:
            // Comparing against getConnectionSwitch keeps the frame on the switch it connected to
            // and ignores other switches the fabric reports.
            Fabric f = evt.getFabric();
            if (f != null) {
               Sanbox2 cs = f.getConnectionSwitch();
               if ((cs != null) && (cs.equals(evt.getValue()))) {
                  // We only support a single switch per Fabric in Element Mgr
                  setSwitch((Sanbox2) evt.getValue());
               }
            }
            break;
         case 2015:
            String errorTitle =
                  FabricTreeControl.getResource("NewFabricDialog.unsupportedSwitchType");
            String errorMsg =
                  FabricTreeControl.getResource("NewFabricDialog.unsupportedSwitchTypeMsg");
            handleError(errorTitle, errorMsg, evt.getFabric(),
                  ElementManagerMessage.UnsupportedSwitchType);
            break;
         case 2016:
            errorTitle = FabricTreeControl.getResource("NewFabricDialog.tooManySessions");
            errorMsg = FabricTreeControl.getResource("NewFabricDialog.tooManySessionsMsg");
            handleError(errorTitle, errorMsg, evt.getFabric(), ElementManagerMessage.TooManySessions);
            break;
         case 2017:
            errorTitle = FabricTreeControl.getResource("NewFabricDialog.loginFailure");
            errorMsg = FabricTreeControl.getResource("NewFabricDialog.loginFailureMsg");
            handleError(errorTitle, errorMsg, evt.getFabric(), ElementManagerMessage.LoginFailure);
            break;
         case 2021:
            errorTitle = FabricTreeControl.getResource("NewFabricDialog.connectionFailure");
            errorMsg = FabricTreeControl.getResource("NewFabricDialog.unableToEstablishConnectionMsg");
            handleError(errorTitle, errorMsg, evt.getFabric(), ElementManagerMessage.ConnectionRefused);
            break;
         case 2022:
            errorTitle = FabricTreeControl.getResource("NewFabricDialog.connectionFailure");
            errorMsg = FabricTreeControl.getResource("NewFabricDialog.noResponseMsg");
            handleError(errorTitle, errorMsg, evt.getFabric(), ElementManagerMessage.SwitchNotResponding);
            break;
         case 2024:
            errorTitle = FabricTreeControl.getResource("NewFabricDialog.connectionFailure");
            errorMsg = FabricTreeControl.getResource("NewFabricDialog.unableToEstablishSslConnectionMsg");
            handleError(errorTitle, errorMsg, evt.getFabric(), ElementManagerMessage.SSLConnectionFailed);
            break;
         // 2029 and 2038 reuse UnsupportedSwitchType, and 2039 reuses SwitchNotResponding, so the
         // host gets the same message for causes whose dialog text differs.
         case 2029:
            errorTitle = FabricTreeControl.getResource("NewFabricDialog.unsupportedFCMode");
            errorMsg = FabricTreeControl.getResource("NewFabricDialog.unsupportedFCModeMsg");
            handleError(errorTitle, errorMsg, evt.getFabric(), ElementManagerMessage.UnsupportedSwitchType);
            break;
         case 2033:
            errorTitle = FabricTreeControl.getResource("NewFabricDialog.connectionFailure");
            errorMsg = FabricTreeControl.getResource("NewFabricDialog.unableToEstablishSslConnectionInvalidCertMsg");
            handleError(errorTitle, errorMsg, evt.getFabric(), ElementManagerMessage.InvalidSSLCertificate);
            break;
         case 2038:
            errorTitle = FabricTreeControl.getResource("NewFabricDialog.unsupportedTransparentMode");
            errorMsg = FabricTreeControl.getResource("NewFabricDialog.unsupportedTransparentModeMsg");
            handleError(errorTitle, errorMsg, evt.getFabric(), ElementManagerMessage.UnsupportedSwitchType);
            break;
         case 2039:
            errorTitle = FabricTreeControl.getResource("NewFabricDialog.connectionFailure");
            errorMsg = FabricTreeControl.getResource("NewFabricDialog.nonDemoSwitch");
            handleError(errorTitle, errorMsg, evt.getFabric(), ElementManagerMessage.SwitchNotResponding);
            break;
         default:
            break;
         }
      }
   }

   /**
    * Stops listening to the failing fabric so no further events reach the frame, then shows a
    * modal error. It next notifies the host on a separate thread and terminates. The notify
    * runnable is built before terminate runs, so it captures the callback before the field is set
    * to null.
    */
   private void handleError(String title, String msg, Fabric f, ElementManagerMessage emMsg) {
      f.removeEventListener(this);
      // The dialog blocks until dismissed, so the host is notified and the frame closes only after
      // the user acknowledges the error.
      JOptionPane.showMessageDialog(ElementManagerFrame.this, msg, title, JOptionPane.ERROR_MESSAGE);
      // Report EFCM we are quitting from the application due to this error.
      ElementManagerNotifyRunnable emNotify = new ElementManagerNotifyRunnable(emMsg);
      // The host call runs on its own thread, so terminate proceeds without waiting for it.
      new Thread(emNotify).start();
      // Terminate the QMS application.
      terminate();
   }

   public class ElementManagerNotifyRunnable implements Runnable {
      ElementManagerMessage emMsg;
      // Captured at construction, since terminate() clears efcmCallback.
      ElementManagerIntegration callback = efcmCallback;

      ElementManagerNotifyRunnable(ElementManagerMessage emMsg) {
         this.emMsg = emMsg;
      }

      public void run() {
         callback.elementManagerNotify(emMsg);
      }
   }

   /**
    * Throws if a fabric is already held. A non-null fabric gets this frame as a listener and, if
    * its connection switch is already known, that switch is shown at once; otherwise the switch
    * arrives later as event 2002. A null argument goes through the setSwitch(null) cleanup.
    */
   private void setFabric(Fabric f) throws Exception {
      if (fabric != null) {
         throw new Exception("Fabric object should be null");
      } else {
         fabric = f;
         if (fabric != null) {
            fabric.addEventListener(this);
            Sanbox2 sw = fabric.getConnectionSwitch();
            if (sw != null) {
               setSwitch(sw);
            }
         } else {
            // We're setting fabric to null -- this means Fabric
            // is terminating and trying to clean up all 'known' listeners
            // to prepare for closing down.
            setSwitch(null);
         }

      }
   }

   /**
    * A non-null switch takes the chassis listener over from the previous one and ends fabric
    * listening, then the faceplate is built or retargeted and the watermark applied. It replaces
    * the connecting view, builds menus, resizes to DEFAULT_WIDTH by DEFAULT_HEIGHT and offers a
    * password change. A null switch detaches from the current switch and removes the faceplate,
    * leaving menus and window size alone.
    */
   public void setSwitch(Sanbox2 sw) {
      if (sw != null) {

         if (this.sw != null) {
            this.sw.removeChassisEventListener(this);
         }
         // After a switch is shown, later fabric events, including the error types, no longer
         // reach this frame.
         fabric.removeEventListener(this);
         if (faceplatePanel == null) {
            faceplatePanel = new FaceplatePanel(sw);
         } else {
            faceplatePanel.setSelectedSwitch(sw);
         }
         this.sw = sw;
         this.sw.addChassisEventListener(this);
         // Must come after this.sw and faceplatePanel are set, since the license check reads both.
         setWatermarkIfUnlicensed();
         progressBar.setIndeterminate(false);
         // The progress bar goes with the connecting view, which removeAll clears next.
         progressBar = null;
         this.getContentPane().removeAll();
         this.setJMenuBar(menuBar);
         gbc =
               new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                     GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0,
                           0, 0, 0), 0, 0);
         this.getContentPane().add(faceplatePanel, gbc);
         // The switch's read-only flag decides whether the host support check boxes can be
         // toggled.
         setupMenuBar(faceplatePanel.getMenuBarExtension(), sw);
         // Caps 840x600 at the screen size and re-centres the frame.
         centerWindow(DEFAULT_WIDTH, DEFAULT_HEIGHT);
         // Let the user change the switch password if needed.
         GuiTreeControl.checkForPasswordChange(sw, this);
      } else {
         // Target switch will be gone -- all device views
         // will be destroyed as part of this Fabric
         // terminating.
         // Only do 'cleanup' type of data related items in here, as
         // opposed to trying to make visual changes about
         // the Frame being closed down directly.
         this.sw.removeChassisEventListener(this);
         this.sw = null;
         if (faceplatePanel != null) {
            getContentPane().remove(faceplatePanel);
         }
         faceplatePanel = null;
         getContentPane().repaint();
      }
      repaint();
   }

   /**
    * Removes any menus past index 0, then adds File (preferences, host support submenu, exit),
    * Wizards, View and Help. It then merges the plugin extensions and finally applies the saved
    * event browser preference.
    */
   private void setupMenuBar(Vector mnuv, Sanbox2 sw) {
      while (menuBar.getComponentCount() > 1) {
         menuBar.remove(1);
      }

      QMenu fileMenu = new QMenu(FabricTreeControl.getResource("menu.file"));
      menuBar.add(fileMenu);

      fileMenu.add(new QMenuItem(new UserPreferencesAction()));

      fileMenu.addSeparator();

      QMenu efcmSettings = new QMenu(FabricTreeControl.getResource("menu.file.efcmSettings"));
      fileMenu.add(efcmSettings);
      callHomeSupportMenuItem = new QCheckBoxMenuItem(new CallHomeSupportAction());
      callHomeSupportMenuItem.setSelected(efcmCallback.getCallHomeState());
      WorkaroundCheckBoxMenuItemUI ui = new WorkaroundCheckBoxMenuItemUI();
      callHomeSupportMenuItem.setUI(ui);
      efcmSettings.add(callHomeSupportMenuItem);
      emailSupportMenuItem = new QCheckBoxMenuItem(new EmailSupportAction());
      emailSupportMenuItem.setSelected(efcmCallback.getEmailState());
      ui = new WorkaroundCheckBoxMenuItemUI();
      emailSupportMenuItem.setUI(ui);
      efcmSettings.add(emailSupportMenuItem);
      if (sw.isReadOnly()) {
         callHomeSupportMenuItem.setEnabled(false);
         emailSupportMenuItem.setEnabled(false);
      }
      fileMenu.addSeparator();
      fileMenu.add(new QMenuItem(new ExitAction()));

      // The performance monitor item appears only outside an applet, and only when the property
      // perfmon.option is exactly "true".
      int perfmonFlag = 0;
      if (!Utilities.isApplet()) {
         String perfmon_opt = Utilities.getProperty("perfmon.option");
         if ((perfmon_opt != null) && (perfmon_opt.equals("true"))) {
            perfmonFlag = 1;
         }
      }

      QMenu helpMenu = new QMenu(FabricTreeControl.getResource("menu.help"));

      // And now, the viewMenu, which should always be present...
      QMenu viewMenu = new QMenu(FabricTreeControl.getResource("menu.view"));
      viewMenu.add(new QMenuItem(new RefreshAction()));

      ebItem = new QMenuItem(new ShowEventsAction());
      // Starts from the global flag; the preference read at the end of this method may override
      // it.
      ebItem.setEnabled(SANsurferEventListener.getEventBrowserEnabled());

      viewMenu.add(ebItem);

      if (perfmonFlag == 1) {
         viewMenu.addSeparator();
         viewMenu.add(new QMenuItem(new PerfmonAction()));
      }
      QMenu wizards = new QMenu(FabricTreeControl.getResource("menu.wizard"));
      QMenuItem configWizard = new QMenuItem(new ConfigWizardAction());
      wizards.add(configWizard);
      // For this vendor setting the wizard item is still listed but disabled.
      if (VendorProperties.isVendorIBM()) {
         configWizard.setEnabled(false);
      }
      menuBar.add(wizards);
      menuBar.add(viewMenu);
      menuBar.add(helpMenu);
      QMenuItem helpitem = new QMenuItem(new HelpAction());
      // F1 opens the help topics.
      helpitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
      helpMenu.add(helpitem);

      helpMenu.add(new QMenuItem(new HelpAboutAction()));

      // At this point, supply per-plugin menu extensions, etc.
      if (mnuv != null) {
         // Plugin will have supplied menu 'extensions' consisting of QMenu
         // objects...
         int nplacements = 1; // shouldn't place at position 0; must start at 1.
         // Plugin menus are matched to top-level menus by exact text. A match has all its items
         // moved into the existing menu, and unmatched menus are inserted in order from index 1.
         // For example, unmatched plugin menus A and B give File, A, B, Wizards, View, Help.
         for (int i = 0; i < mnuv.size(); i++) {
            boolean notfound = false;
            QMenu mnu = (QMenu) mnuv.elementAt(i);
            String matchstring = mnu.getText();
            // figure out if the menubar already contains the menu to be
            // extended..if it does, then should add to it.
            // Otherwise, should place the menu into the menu bar itself...
            for (int jj = 0; jj < menuBar.getMenuCount(); jj++) {
               QMenu mb = (QMenu) menuBar.getMenu(jj);
               String matchstring2 = mb.getText();
               // notfound is set true here, when a match exists; if it is still false after the
               // loop, the whole plugin menu is inserted.
               if (matchstring2.equals(matchstring)) {
                  notfound = true;
                  // Move items over.
                  while (mnu.getItemCount() > 0) {
                     // Always takes item 0, because adding a Swing component to another parent
                     // removes it from mnu; the count shrinks on each pass and the loop ends.
                     JMenuItem mi = mnu.getItem(0);
                     mb.add(mi);
                  }
                  break;
               }
            }
            if (notfound == false) {
               menuBar.add(mnu, nplacements);
               nplacements++;
            }

         }
      }

      // The saved preference overrides the initial state: "true" enables the event browser, any
      // other value disables it, and an absent property leaves the state as set above.
      String evb =
            UserPreferences.getInstance().getUserProperties()
                  .getProperty("eventBrowser");
      if (evb != null) {
         if (evb.equals("true")) {
            this.setEventBrowserEnabled(true);
         } else {
            this.setEventBrowserEnabled(false);
         }
      }
   }

   class RefreshAction extends AbstractAction {
      public RefreshAction() {
         super(FabricTreeControl.getResource("menu.view.refresh"));
      }

      public void actionPerformed(ActionEvent e) {
         // Refreshes the fabric this frame holds.
         fabric.refresh();
      }
   }

   class ConfigWizardAction extends AbstractAction {
      public ConfigWizardAction() {
         super(FabricTreeControl.getResource("menu.wizard.config"));
      }

      public void actionPerformed(ActionEvent ae) {
         showConfigWizard();
      }
   }

   /**
    * Runs the configuration wizard with the frame's certificate checker; a cancel does not change
    * what happens next.
    */
   public void showConfigWizard() {
      ConfigWizard conf = new ConfigWizard(this, certChecker);
      conf.start();
      if (conf.wasCanceled()) {
         conf = null;
         return;
      }
      conf = null;
   }

   class UserPreferencesAction extends AbstractAction {

      public UserPreferencesAction() {
         super(FabricTreeControl.getResource("menu.file.preferences"));
      }

      /**
       * Sets only a small icon and no text; setupMenuBar uses the no-argument form.
       */
      public UserPreferencesAction(String text) {
         Image image = ImageLoader.getImage(text);
         this.putValue("SmallIcon", new ImageIcon(image));
      }

      public void actionPerformed(ActionEvent e) {
         new UserPreferencesDialog(ElementManagerFrame.this, true).setVisible(true);
      }
   }

   class CallHomeSupportAction extends AbstractAction {
      public CallHomeSupportAction() {
         super(FabricTreeControl.getResource("menu.file.callHomeSupport"));
      }

      public CallHomeSupportAction(String text) {
         Image image = ImageLoader.getImage(text);
         this.putValue("SmallIcon", new ImageIcon(image));
      }

      /**
       * Requests the opposite of the host's current call-home state; if the host rejects it, the
       * value flips back so the check box shows the state that stands. Example: the current state
       * is false, true is requested, the host returns false, and the box stays unchecked.
       */
      public void actionPerformed(ActionEvent e) {
         // Update the efcm setting of call home support.
         boolean newState = !efcmCallback.getCallHomeState();
         // Set the efcm call home support status.
         if (!efcmCallback.setCallHomeState(newState)) {
            // Setting the state failed. Change the state back...
            newState = !newState;
         }
         // Update the check box menu item selection state.
         callHomeSupportMenuItem.setSelected(newState);
      }
   }

   class EmailSupportAction extends AbstractAction {
      public EmailSupportAction() {
         super(FabricTreeControl.getResource("menu.file.emailSupport"));
      }

      public EmailSupportAction(String text) {
         Image image = ImageLoader.getImage(text);
         this.putValue("SmallIcon", new ImageIcon(image));
      }

      /**
       * Same toggle-and-revert pattern as call-home, applied to the host's email state.
       */
      public void actionPerformed(ActionEvent e) {
         // Update the state of email support in EFCM to the opposite.
         boolean newState = !efcmCallback.getEmailState();
         // Update the efcm state of email support .
         if (!efcmCallback.setEmailState(newState)) {
            // Signal an error at adjusting the state in efcm.
            // Return the checked state to the original state.
            newState = !newState;
         }
         //  Update the check box menu item selection state.
         emailSupportMenuItem.setSelected(newState);
      }
   }
   class ExitAction extends AbstractAction {
      public ExitAction() {
         super(FabricTreeControl.getResource("menu.file.exit"));
      }

      public void actionPerformed(ActionEvent ae) {
         // Runs the same terminate as closing the window.
         terminate();
      }
   }

   class HelpAction extends AbstractAction {
      public HelpAction() {
         super(FabricTreeControl.getResource("menu.help.helpTopics"));
      }

      public HelpAction(String text, String icon) {
         super(text, new ImageIcon(ImageLoader.getImage(icon)));
      }

      public HelpAction(Image image) {
         this.putValue("SmallIcon", new ImageIcon(image));
      }

      public void actionPerformed(ActionEvent ae) {
         showHelp();
      }
   }

   /**
    * Opens HELP_MAIN_FILE. An exception from displayTopic counts as a failed load, and a failure
    * shows a popup whose text differs on macOS.
    */
   private void showHelp() {
      boolean bodyLoaded = false;
      try {
         bodyLoaded = QHelpUtilities.displayTopic(HELP_MAIN_FILE);
      } catch (Exception he) {
      }
      if (bodyLoaded == false) {
         String msg = "";
         if (QUIUtils.isOSX()) {
            msg = FabricTreeControl.getResource("FabricTreeControl.macHelpFailed");
         } else {
            msg = FabricTreeControl.getResource("FabricTreeControl.helpFailed");
         }
         PopupDialog.showDialog(this, 3, msg);
      }
   }

   class HelpAboutAction extends AbstractAction {

      public HelpAboutAction() {
         super(FabricTreeControl.getResource("menu.help.about"));
      }

      public HelpAboutAction(String text) {
         Image image = ImageLoader.getImage(text);
         this.putValue("SmallIcon", new ImageIcon(image));
      }

      public HelpAboutAction(Image image) {
         this.putValue("SmallIcon", new ImageIcon(image));
      }

      public void actionPerformed(ActionEvent e) {
         showHelpAbout();
      }
   }

   /**
    * The about dialog is created on first use and reused afterwards.
    */
   private void showHelpAbout() {
      if (helpAboutDialog == null) {
         helpAboutDialog = new HelpAboutDialog(this, VendorProperties.getFrameTitle());
      }
      helpAboutDialog.show();
   }

   class ShowEventsAction extends AbstractAction {
      public ShowEventsAction() {
         super(FabricTreeControl.getResource("menu.view.showEvents"));
      }

      public ShowEventsAction(String text, String icon) {
         super(text, new ImageIcon(ImageLoader.getImage(icon)));
      }

      public void actionPerformed(ActionEvent ae) {
         // Makes the shared event browser visible; the menu item itself is enabled or disabled
         // through setEventBrowserEnabled.
         SANsurferEventListener.setEventBrowserVisible(true);
      }
   }

   class PerfmonAction extends AbstractAction {
      public PerfmonAction() {
         // The menu text is the localized template with the application name substituted by
         // formatString1.
         super(StringUtilities.formatString1(FabricTreeControl.getResource("menu.fabric.perfmon"),
               VendorProperties.getSFVApplicationName()));
      }

      public PerfmonAction(String text, String icon) {
         super(text, new ImageIcon(ImageLoader.getImage(icon)));
      }

      public void actionPerformed(ActionEvent ae) {
         invokePerfmon();
      }
   }

   private void invokePerfmon() {
      // Passes the held fabric and this frame to FabricTreeControl; the menu item exists only when
      // setupMenuBar found the perfmon option set.
      FabricTreeControl.invokePerfmon(fabric, this);
   }
}
