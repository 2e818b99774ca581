/*
 * Shows a modal dialog where the user turns the management services of a Sanbox2 switch on or off,
 * and sends any changes to the switch. The constructor reads the switch's date/time and current
 * service states into the checkboxes. Pressing Apply runs applyServices, which checks clocks and
 * asks for confirmation before sending an admin/setup/apply/save/activate/release command
 * sequence. The dialog listens for chassis events from the blade, and receiveEvent hands each one
 * to ApplyResponseHandler on the Swing event thread. The waitingOn flags record which replies are
 * still pending, and a failure reply or the release reply closes the dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ServicesDialogSanbox2 extends QDialog
   implements ChassisEventListener {

   /**
    * The switch being configured. Every feature query, service read and command in this class goes
    * through it, so it must be non-null from construction until the dialog is shut down.
    */
   protected Sanbox2             blade          = null;
   protected ChassisEventAdapter eventAdapter   = null;
   /**
    * Kept as the parent window for the WaitForUpdateDialog opened after a successful admin
    * release.
    */
   protected JFrame  frame         = null;
   protected JPanel  buttonPanel   = null;
   protected JPanel  servicesPanel = null;
   /**
    * One checkbox per service. They are always created, but createServicesPanel only adds some of
    * them to the panel, depending on the blade's FeatureSet.
    */
   protected JCheckBox embeddedGuiChBox = new JCheckBox(
         FabricTreeControl.getResource("ServicesDialog.embeddedGui"));
   protected JCheckBox externalGuiChBox = new JCheckBox(
      FabricTreeControl.getResource("ServicesDialog.externalGui"));
   protected JCheckBox mgmtServerChBox = new JCheckBox(
      FabricTreeControl.getResource("ServicesDialog.mgmtServer"));
   protected JCheckBox cimChBox         = new JCheckBox(
      FabricTreeControl.getResource("ServicesDialog.cim"));
   protected JCheckBox telnetChBox      = new JCheckBox(
      FabricTreeControl.getResource("ServicesDialog.telnet"));
   protected JCheckBox sshChBox         = new JCheckBox(
      FabricTreeControl.getResource("ServicesDialog.ssh"));
   protected JCheckBox sslChBox         = new JCheckBox(
      FabricTreeControl.getResource("ServicesDialog.ssl"));
   protected JCheckBox snmpChBox        = new JCheckBox(
      FabricTreeControl.getResource("ServicesDialog.snmp"));
   protected JCheckBox ntpChBox         = new JCheckBox(
      FabricTreeControl.getResource("ServicesDialog.ntp"));
   protected JCheckBox ftpChBox         = new JCheckBox(
      FabricTreeControl.getResource("ServicesDialog.ftp"));
   protected JLabel  explainLabel       = new JLabel(
      FabricTreeControl.getResource("ServicesDialog.explain"));

   /**
    * Pending-reply flags for the command sequence. applyServices sets them all true just before
    * sending and ApplyResponseHandler clears each one when its event arrives; ApplyButtonListener
    * reads waitingOnRequestAdmin to decide whether to keep the dialog open.
    */
   protected boolean waitingOnRequestAdmin  = false;
   protected boolean waitingOnReleaseAdmin  = false;
   protected boolean waitingOnStartSetup    = false;
   protected boolean waitingOnSaveSetup     = false;
   protected boolean waitingOnActivateSetup = false;
   protected boolean waitingOnSetServices   = false;

   //button panel buttons
   QButton cancelButton = new QButton(
      FabricTreeControl.getResource("ServicesDialog.cancel"));
   QButton applyButton  = new QButton(
      FabricTreeControl.getResource("ServicesDialog.apply"));

   /**
    * Blade clock fields filled by parseDateTime, with month zero-based as Calendar expects;
    * applyServices uses them to build the blade-side Calendar.
    */
   int month;
   int day;
   int year;
   int hour;
   int min;

   /**
    * 24 h x 60 min x 60 s x 1000 ms = 86400000.
    */
   static final long MILLIS_IN_24_HRS = 86400000L;
   /**
    * 5 min x 60 s x 1000 ms = 300000.
    */
   static final long MILLIS_IN_5_MIN  = 300000L;


   /**
    * The order here matters: blade is assigned before createServicesPanel, because that method
    * reads blade.getFeatureSet().
    */
   public ServicesDialogSanbox2(JFrame frame, boolean modal,
         Sanbox2 blade) {
      super(frame, modal);
      setTitle( FabricTreeControl.getResource("ServicesDialog.title"));
      this.blade = blade;
      this.frame = frame;

      // Registers first so that chassis events caused by this dialog's later commands reach
      // receiveEvent.
      blade.addChassisEventListener(this);
      blade.updateDateTime();

      //wait for the date/time to be updated.
      try {
         // Pauses this thread for up to 1250 ms on its own monitor, with any exception ignored,
         // before the blade's date/time string is read.
         synchronized (this) {
            this.wait(1250);
         }
      } catch (Exception e) {
      }

      // If the string is unknown or malformed, this falls back to defaults rather than failing.
      parseDateTime(blade.getDateTime());

      // Both panels are built before the layout. The services panel spans grid rows 0 to 10
      // (gridheight 11) and stretches horizontally; the button panel sits alone in row 11,
      // centered and not stretched.
      servicesPanel = createServicesPanel();
      buttonPanel = createButtonPanel();
      getContentPane().setLayout( new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 11;
      gbc.weightx = 2.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(2, 2, 2, 2);
      getContentPane().add(servicesPanel, gbc);

      gbc.gridy = 11;
      gbc.gridx = 0;
      gbc.gridheight = 1;
      gbc.gridwidth = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(2, 2, 2, 2);
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      getContentPane().add(buttonPanel, gbc);

      // Checkbox states are set only after pack. They do not change the size, because the labels
      // are fixed.
      pack();
      validate();

      // Each checkbox is loaded from the blade, including checkboxes for features the panel does
      // not show. applyServices compares every checkbox with the blade, so a hidden box keeps the
      // blade's value and never counts as a change.
      embeddedGuiChBox.setSelected( blade.isEmbeddedGuiEnabled());
      externalGuiChBox.setSelected( blade.isExternalGuiEnabled());
      telnetChBox.setSelected( blade.isTelnetEnabled());
      sshChBox.setSelected( blade.isSSHEnabled());
      sslChBox.setSelected( blade.isSSLEnabled());
      snmpChBox.setSelected( blade.getSnmpInfo().isSnmpEnabled());
      ntpChBox.setSelected( blade.isNTPClientEnabled());
      cimChBox.setSelected( blade.isCIMEnabled());
      ftpChBox.setSelected( blade.isFTPEnabled());
      mgmtServerChBox.setSelected( blade.isMgmtServerEnabled());

      // Centers the dialog on screen; for example, a 1280-pixel-wide screen and a 400-pixel-wide
      // dialog give x = (1280 - 400) / 2 = 440.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      this.setLocation(
         (screenSize.width - this.getWidth()) / 2,
         (screenSize.height - this.getHeight()) / 2);
   }


   /**
    * Only drops the blade reference; the listener registered on the blade is left in place.
    */
   public void clearReferences() {
      blade = null;
   }


   /**
    * Rebinds an existing dialog to another blade: it moves the listener, rereads the clock and
    * reloads the checkboxes. The services panel is not rebuilt, so the rows shown still follow the
    * FeatureSet of the blade used at construction.
    */
   public void resetDialog( Sanbox2 blade) {

      // Unregisters from the previous blade so its events no longer reach this dialog.
      if (this.blade != null) {
         this.blade.removeChassisEventListener(this);
      }

      this.blade = blade;
      blade.addChassisEventListener(this);
      blade.updateDateTime();

      //wait for the date/time to be updated.
      try {
         synchronized (this) {
            this.wait(1250);
         }
      } catch (Exception e) {
      }

      // Same wait-then-parse sequence as the constructor.
      parseDateTime(blade.getDateTime());

      embeddedGuiChBox.setSelected( blade.isEmbeddedGuiEnabled());
      externalGuiChBox.setSelected( blade.isExternalGuiEnabled());
      telnetChBox.setSelected( blade.isTelnetEnabled());
      sshChBox.setSelected( blade.isSSHEnabled());
      sslChBox.setSelected( blade.isSSLEnabled());
      snmpChBox.setSelected( blade.getSnmpInfo().isSnmpEnabled());
      ntpChBox.setSelected( blade.isNTPClientEnabled());
      cimChBox.setSelected( blade.isCIMEnabled());
      ftpChBox.setSelected( blade.isFTPEnabled());
      mgmtServerChBox.setSelected( blade.isMgmtServerEnabled());

      QUIUtils.twiddle(this);
   }


   /**
    * Expects exactly 12 characters laid out as two digits each for month, day, hour and minute,
    * followed by four year digits. For example, month digits "01" become month 0. The resource
    * string for unknown, any other length, or any non-numeric part all give the defaults.
    */
   protected void parseDateTime(String dateTime) {
      String mon, da, hr, m, yr;

      // The defaults leave year 0, so any later clock comparison against the local time falls far
      // outside both tolerances.
      if (dateTime.equals( FabricTreeControl.getResource("ServicesDialog.unknown"))
            || dateTime.length() != 12) {
         month = 0;  //jan
         day = 1;
         year = 0;
         hour = 12;
         min = 0;
         return;
      }

      // substring(8) takes the rest of the string, which the length check guarantees is four
      // characters.
      mon = dateTime.substring(0, 2);
      da = dateTime.substring(2, 4);
      hr = dateTime.substring(4, 6);
      m = dateTime.substring(6, 8);
      yr = dateTime.substring(8);

      try {
         // The subtraction converts the one-based month on the blade to Calendar's zero-based
         // month.
         month = Integer.parseInt(mon) - 1;
         day = Integer.parseInt(da);
         hour = Integer.parseInt(hr);
         min = Integer.parseInt(m);
         year = Integer.parseInt(yr);
      } catch (NumberFormatException e) {
         month = 0;  //jan
         day = 1;
         year = 0;
         hour = 12;
         min = 0;
      }

   }


   /**
    * Builds one column: the explanation label in row 0, then one checkbox per row. External GUI,
    * telnet and FTP are always present; the others appear only when the FeatureSet reports that
    * feature.
    */
   protected JPanel createServicesPanel() {
      JPanel panel = new JPanel();
      panel.setLayout( new GridBagLayout());

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 2.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(10, 10, 10, 10);
      panel.add(explainLabel, gbc);

      FeatureSet fs = blade.getFeatureSet();
      // yPos advances only when a checkbox is actually added, so rows stay contiguous no matter
      // which features are missing.
      int yPos = 1;

      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 2.0;
      gbc.weighty = 1.0;

      if (fs.getEmbeddedGUIFeature()){
         gbc.gridx = 0;
         gbc.gridy = yPos++;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(4, 40, 2, 40);
         panel.add(embeddedGuiChBox, gbc);
      }

      gbc.gridx = 0;
      gbc.gridy = yPos++;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = new Insets(4, 40, 2, 40);
      panel.add(externalGuiChBox, gbc);

      if (fs.getSSLFeature()) {
         gbc.gridx = 0;
         gbc.gridy = yPos++;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(4, 40, 2, 40);
         panel.add(sslChBox, gbc);
      }

      gbc.gridx = 0;
      gbc.gridy = yPos++;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = new Insets(4, 40, 2, 40);
      panel.add(telnetChBox, gbc);

      if (fs.getSSHFeature()) {
         gbc.gridx = 0;
         gbc.gridy = yPos++;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(4, 40, 2, 40);
         panel.add(sshChBox, gbc);
      }

      if (fs.getSNMPFeature()) {
         gbc.gridx = 0;
         gbc.gridy = yPos++;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(4, 40, 2, 40);
         panel.add(snmpChBox, gbc);
      }

      if (fs.getNTPFeature()) {
         gbc.gridx = 0;
         gbc.gridy = yPos++;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(4, 40, 2, 40);
         panel.add(ntpChBox, gbc);
      }

      if (fs.getCIMFeature()) {
         gbc.gridx = 0;
         gbc.gridy = yPos++;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(4, 40, 2, 40);
         panel.add(cimChBox, gbc);
      }

      gbc.gridx = 0;
      gbc.gridy = yPos++;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = new Insets(4, 40, 2, 40);
      panel.add(ftpChBox, gbc);

      // The management server row, when present, is last and gets a bottom inset of 20 instead of
      // 2, which leaves space above the border.
      if (fs.getMSFeature()) {
         gbc.gridx = 0;
         gbc.gridy = yPos++;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(4, 40, 20, 40);
         panel.add(mgmtServerChBox, gbc);
      }

      panel.setBorder(BorderFactory.createTitledBorder(
         FabricTreeControl.getResource("ServicesDialog.borderTitle")));

      return panel;
   }


   /**
    * The GridLayout has one row and four columns with an 8-pixel horizontal gap. Three buttons are
    * added (Apply, Cancel, help), so the fourth cell stays empty.
    */
   public JPanel createButtonPanel() {

      JPanel panel = new JPanel();
      panel.setLayout( new GridLayout(1, 4, 8, 0));

      cancelButton.addActionListener( new CancelButtonListener(this));
      applyButton.addActionListener( new ApplyButtonListener(this));

      panel.add(applyButton);
      panel.add(cancelButton);
      // helpContextButton and setContextHelpFile are not declared in this class; the help file key
      // is set here so the help button opens the services help page.
      panel.add(helpContextButton);

      setContextHelpFile(
         QHelpUtilities.getResource("QDialog.ServicesDialogHelp"));

      return panel;
   }


   /**
    * Returns a one-element list holding event type 426. It is passed to WaitForUpdateDialog after
    * a successful admin release.
    */
   protected Vector getEventList() {

      Vector v = new Vector();

      v.add( new Integer(426));

      return v;
   }


   /**
    * Returns -1 when the user aborts or a check fails, and nothing is sent. Returns 1 otherwise,
    * whether or not commands were sent. The caller uses waitingOnRequestAdmin to tell the two
    * cases apart, because it is cleared at the top of this method and set true only when commands
    * go out.
    */
   protected int applyServices() {
      boolean embeddedGuiSelected = false;
      boolean externalGuiSelected = false;
      boolean telnetSelected = false;
      boolean sshSelected = false;
      boolean sslSelected = false;
      boolean snmpSelected = false;
      boolean ntpSelected = false;
      boolean cimSelected = false;
      boolean ftpSelected = false;
      boolean mgmtServerSelected = false;

      waitingOnRequestAdmin = false;
      waitingOnReleaseAdmin = false;
      waitingOnStartSetup = false;
      waitingOnSaveSetup = false;
      waitingOnActivateSetup = false;
      waitingOnSetServices = false;

      embeddedGuiSelected = embeddedGuiChBox.isSelected();
      externalGuiSelected = externalGuiChBox.isSelected();
      telnetSelected = telnetChBox.isSelected();
      sshSelected = sshChBox.isSelected();
      sslSelected = sslChBox.isSelected();
      snmpSelected = snmpChBox.isSelected();
      ntpSelected = ntpChBox.isSelected();
      cimSelected = cimChBox.isSelected();
      ftpSelected = ftpChBox.isSelected();
      mgmtServerSelected = mgmtServerChBox.isSelected();

      // The clock checks run only when SSL is being newly enabled. They compare the blade's clock
      // with this machine's clock.
      if (sslSelected && !blade.isSSLEnabled()) {
         parseDateTime(blade.getDateTime());
         parseDateTime(blade.getDateTime());

         Calendar now = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
         now.setTimeInMillis(System.currentTimeMillis());

         // The blade-side Calendar uses the blade's own time zone. set(year, month, day, hour,
         // min) leaves seconds and milliseconds at the current local values from getInstance.
         Calendar then = Calendar.getInstance(TimeZone.getTimeZone(blade.getTimeZone()));
         then.set(year, month, day, hour, min);

         DateFormat dateFmt = DateFormat.getDateInstance();
         DateFormat timeFmt = DateFormat.getTimeInstance();

         String nowStr = timeFmt.format(now.getTime()) + " " + dateFmt.format(now.getTime());
         String thenStr = timeFmt.format(then.getTime()) + " " + dateFmt.format(then.getTime());

         // A gap of 24 hours or more always aborts: the popup result is ignored and -1 is
         // returned. For example, with the parse defaults of year 0 the gap is far beyond 86400000
         // ms.
         if (!areTimesWithin24Hours(then, now)) {
            String message = StringUtilities.formatString(
               FabricTreeControl
                  .getResource("ServicesDialog.timesDifferBy24Hours"), new Object[] { thenStr, nowStr });
            PopupDialog.showDialog(this, 3,
               new QMultiLineLabel(this, message, 35), true);
            return -1;
         }
         // A gap between 5 minutes and 24 hours only asks for confirmation, and declining it
         // aborts the apply.
         if (!areTimesWithin5Minutes(then, now)) {
            String message = StringUtilities.formatString(
               FabricTreeControl
                  .getResource("ServicesDialog.timesDifferBy5Minutes"), new Object[] { thenStr, nowStr });
            if (!PopupDialog.showDialog(this, 2,
               new QMultiLineLabel(this, message, 35)))
                  return -1;
         }
      }

      // The next four checks each show a confirmation and abort with -1 if it is declined. Turning
      // off both telnet and the external GUI, turning off both the external GUI and SSL, or
      // switching off telnet or FTP that is currently on each asks first.
      if (!telnetSelected && !externalGuiSelected) {
         if (!PopupDialog.showDialog(
             this,
             1,
             FabricTreeControl.getResource("ServicesDialog.disableAllMgmtWarning")))
            return -1;
      }
      if (!externalGuiSelected && !sslSelected) {
         if (!PopupDialog.showDialog(
             this,
             1,
             FabricTreeControl.getResource("ServicesDialog.disableGuiMgmtWarning")))
            return -1;
      }

      if (!telnetSelected && blade.isTelnetEnabled()) {
         if (!PopupDialog.showDialog(
            this,
            1,
            FabricTreeControl.getResource("ServicesDialog.telnetDisableWarning")))
               return -1;
      }

      if (!ftpSelected && blade.isFTPEnabled()){
         if (!PopupDialog.showDialog(
             this,
             1,
             FabricTreeControl.getResource("ServicesDialog.ftpDisableWarning")))
            return -1;
      }

      // Commands are sent only if at least one checkbox differs from the blade's current state;
      // otherwise the method returns 1 without touching the blade.
      if (embeddedGuiSelected != blade.isEmbeddedGuiEnabled()
            || externalGuiSelected != blade.isExternalGuiEnabled()
            || telnetSelected != blade.isTelnetEnabled()
            || sshSelected != blade.isSSHEnabled()
            || sslSelected != blade.isSSLEnabled()
            || snmpSelected != blade.getSnmpInfo().isSnmpEnabled()
            || ntpSelected != blade.isNTPClientEnabled()
            || cimSelected != blade.isCIMEnabled()
            || ftpSelected != blade.isFTPEnabled()
            || mgmtServerSelected != blade.isMgmtServerEnabled()
         ) {

         // All flags are raised before any command is issued, so a reply handled on the event
         // thread always finds its flag already set.
         waitingOnRequestAdmin = true;
         waitingOnReleaseAdmin = true;
         waitingOnStartSetup = true;
         waitingOnSaveSetup = true;
         waitingOnActivateSetup = true;
         waitingOnSetServices = true;

         // The calls are issued in a fixed order: take admin, start setup, apply all ten values,
         // save, activate, then release admin. The release reply (event 239) is what finally
         // closes the dialog on success.
         blade.requestAdmin();

         blade.startServicesSetup();
         blade.applyServices( embeddedGuiSelected, externalGuiSelected,
               telnetSelected, sshSelected, sslSelected, snmpSelected,
               ntpSelected, cimSelected, ftpSelected, mgmtServerSelected);
         blade.saveServicesSetup();
         blade.activateServicesSetup();

         blade.releaseAdmin();

      }

      return 1;
   }


   /**
    * Returns true only for a gap strictly under 24 hours either way. For example, t1 ten hours
    * behind t2 gives -36000000, which is within the bounds.
    */
   protected boolean areTimesWithin24Hours(Calendar t1, Calendar t2) {
      // temp is the same object as t2, so the zone change applies to the caller's Calendar.
      Calendar temp = t2;
      temp.setTimeZone(TimeZone.getTimeZone(blade.getTimeZone()));
      long delta = t1.getTimeInMillis() - temp.getTimeInMillis();
      return (delta < MILLIS_IN_24_HRS && delta > -MILLIS_IN_24_HRS);
   }


   /**
    * Same as the 24-hour check but with a 300000 ms bound; a gap of exactly 300000 ms returns
    * false.
    */
   protected boolean areTimesWithin5Minutes(Calendar t1, Calendar t2) {
      Calendar temp = t2;
      temp.setTimeZone(TimeZone.getTimeZone(blade.getTimeZone()));
      long delta = t1.getTimeInMillis() - temp.getTimeInMillis();
      return (delta < MILLIS_IN_5_MIN && delta > -MILLIS_IN_5_MIN);
   }


   /**
    * Closing the window is honored only while Cancel is enabled. While replies are pending the
    * buttons are disabled, so a close request during the command sequence does nothing.
    */
   protected void processWindowEvent( WindowEvent evt) {
      if (evt.getID() == WindowEvent.WINDOW_CLOSING && cancelButton.isEnabled() ){
         blade.removeChassisEventListener(this);
         shutdownDialog();
      }
   }


   /**
    * Converts an event's error type into the text that is inserted into the failure messages.
    */
   public String getFailedString( ErrorType evtErr) {
      return FabricTreeControl.translateErrorType( evtErr);
   }


   /** Disables the apply and cancel buttons. */
   public void disableButtons() {
      applyButton.setEnabled(false);
      cancelButton.setEnabled(false);
   }


   /** Enables the apply and cancel buttons. */
   public void enableButtons() {
      applyButton.setEnabled(true);
      cancelButton.setEnabled(true);
   }


   /* ------------------------------ Implementations -- ChassisEventListener ------------------------------ */


   public void receiveEvent( ChassisEvent evt) {
      // Chassis events can arrive off the event thread, so each one is queued to run on the Swing
      // event thread, where it can safely touch the flags and the UI.
      SwingUtilities.invokeLater( new ApplyResponseHandler(this, evt));
   }


   /**
    * Holds the dialog so it can call applyServices and shutdownDialog on the same outer instance
    * whose fields it reads.
    */
   class ApplyButtonListener implements ActionListener{

      ServicesDialogSanbox2 theDialog = null;

      public ApplyButtonListener( ServicesDialogSanbox2 theDialog){
         this.theDialog = theDialog;
      }


      public void actionPerformed( ActionEvent e){
         // Refuses to turn SSL off while it is on and the RADIUS user auth order is non-zero; it
         // shows a message and sends nothing.
         if (!sslChBox.isSelected() && blade.isSSLEnabled()
               && blade.getRadiusServerInfo().getUserAuthOrder() != 0) {
            JOptionPane.showMessageDialog(theDialog,
               FabricTreeControl.getResource("ServicesDialog.SslOffWarning"));
            return;
         }

         int res = theDialog.applyServices();

         //if the user doesn't cancel the apply
         if (res == 1) {
            // waitingOnRequestAdmin is true only when commands were sent. In that case the buttons
            // are locked until the event handler closes the dialog; if nothing changed, the dialog
            // closes at once.
            if ( waitingOnRequestAdmin){
               disableButtons();
            } else {
               enableButtons();
               blade.removeChassisEventListener( theDialog);
               theDialog.shutdownDialog();
            }
         } else {
            // After an abort the dialog stays open with the buttons usable, so the user can adjust
            // and apply again.
            enableButtons();
         }

      }

   }


   /**
    * Cancel always unregisters from the blade and closes the dialog, without sending anything.
    */
   class CancelButtonListener implements ActionListener{

      ServicesDialogSanbox2 theDialog = null;

      public CancelButtonListener( ServicesDialogSanbox2 theDialog){
         this.theDialog = theDialog;
      }

      public void actionPerformed( ActionEvent e){
         blade.removeChassisEventListener( theDialog);
         enableButtons();
         shutdownDialog();
      }

   }


   /**
    * Resets every pending flag and re-enables the buttons, so a reused dialog starts clean. Hiding
    * is queued with invokeLater so it runs on the event thread after the current handler finishes.
    */
   public void shutdownDialog() {
      enableButtons();
      waitingOnRequestAdmin = false;
      waitingOnReleaseAdmin = false;
      waitingOnStartSetup = false;
      waitingOnSaveSetup = false;
      waitingOnActivateSetup = false;
      waitingOnSetServices = false;
      Runnable task = new Runnable() {
            public void run() {
               setVisible(false);      //you can't see me!
            }
      };

      SwingUtilities.invokeLater(task);
   }


   /** The EventHandler Runnable. */
   class ApplyResponseHandler implements Runnable {

      ChassisEvent evt = null;
      ServicesDialogSanbox2  dialog = null;

      public ApplyResponseHandler( ServicesDialogSanbox2 dialog, ChassisEvent evt){
         this.dialog = dialog;
         this.evt = evt;
      }

      /**
       * Each case clears the flag for its own reply. A failed reply unregisters the dialog, shows
       * the translated error and closes it; event types not listed here are ignored.
       */
      public void run() {

         // 238 clears waitingOnRequestAdmin, 239 waitingOnReleaseAdmin, 427 waitingOnSetServices,
         // 428 waitingOnStartSetup, 429 waitingOnSaveSetup and 430 waitingOnActivateSetup.
         switch(evt.getEventType()){

            case 238:
               waitingOnRequestAdmin = false;
               if (!evt.isSuccessful()){
                  blade.removeChassisEventListener( dialog);
                  PopupDialog.showDialog( dialog, 3,
                     StringUtilities.formatString(
                        FabricTreeControl.getResource("ServicesDialog.reqAdminFailed"),
                        new Object[] { getFailedString( evt.getErrorType()) }));

                        dialog.shutdownDialog();
               }
               break;

            // Unlike the other cases, 239 acts on success too: it is the last reply of the
            // sequence.
            case 239:
               waitingOnReleaseAdmin = false;
               if (!evt.isSuccessful()){
                  blade.removeChassisEventListener( dialog);
                  PopupDialog.showDialog( dialog, 3,
                        StringUtilities.formatString(
                              FabricTreeControl.getResource("ServicesDialog.relAdminFailed"),
                           new Object[] { getFailedString( evt.getErrorType()) }));

                  dialog.shutdownDialog();
               } else {
                  // The listener is removed before the wait dialog is created. The dialog is
                  // hidden before the wait dialog is shown, so the two windows are not visible
                  // together.
                  blade.removeChassisEventListener( dialog);

                  // WaitForUpdateDialog is given the parent frame, the blade and the event list
                  // from getEventList.
                  WaitForUpdateDialog dlg = WaitForUpdateDialog.getInstance(frame, blade,
                        getEventList(), FabricTreeControl.getResource("ServicesDialog.updating"));
                  dialog.shutdownDialog();
                  dlg.setVisible(true);
               }
               break;

            case 427:
               waitingOnSetServices = false;
               if (!evt.isSuccessful()){

                  blade.removeChassisEventListener( dialog);
                  PopupDialog.showDialog( dialog, 3,
                        StringUtilities.formatString(
                              FabricTreeControl.getResource("ServicesDialog.setServicesFailed"),
                           new Object[] { getFailedString( evt.getErrorType()) }));

                  dialog.shutdownDialog();
               }

               break;

            case 428:
               waitingOnStartSetup = false;
               if (!evt.isSuccessful()){
                  blade.removeChassisEventListener( dialog);
                  PopupDialog.showDialog( dialog, 3,
                        StringUtilities.formatString(
                              FabricTreeControl.getResource("ServicesDialog.startSetupFailed"),
                           new Object[] { getFailedString( evt.getErrorType()) }));

                  dialog.shutdownDialog();
               }
               break;

            case 429:
               waitingOnSaveSetup = false;
               if (!evt.isSuccessful()){
                  blade.removeChassisEventListener(dialog);
                  PopupDialog.showDialog( dialog, 3,
                        StringUtilities.formatString(
                              FabricTreeControl.getResource("ServicesDialog.saveSetupFailed"),
                           new Object[] { getFailedString( evt.getErrorType()) }));

                  dialog.shutdownDialog();
               }
               break;

            case 430:
               waitingOnActivateSetup = false;
               if (!evt.isSuccessful()){
                  blade.removeChassisEventListener( dialog);
                  PopupDialog.showDialog( dialog, 3,
                        StringUtilities.formatString(
                              FabricTreeControl.getResource("ServicesDialog.activateSetupFailed"),
                           new Object[] { getFailedString( evt.getErrorType()) }));

                  dialog.shutdownDialog();
               }
               break;

         }
      }
   }

}
