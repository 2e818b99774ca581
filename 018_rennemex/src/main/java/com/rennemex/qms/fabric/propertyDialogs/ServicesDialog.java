/*
 * Shows a dialog with one checkbox for each management service of a Sanbox2 switch and sends the
 * user's changes to the switch. The constructor (or resetDialog for a different switch) asks the
 * switch for its clock, parses the reply into the month/day/year/hour/min fields, builds the
 * checkbox panel from the switch's FeatureSet and ticks each box from the switch's current state.
 * Apply runs applyServices, which checks the clocks when SSL is being turned on, shows
 * confirmation warnings, and then sends a fixed sequence of requests only if some box differs from
 * the switch. Replies come back through receiveEvent, which passes them to ApplyResponseHandler on
 * the Swing event thread; a failure closes the dialog, and a successful release-admin reply opens
 * a WaitForUpdateDialog. The waitingOn flags and the blade reference are shared by the listeners,
 * the event handler and shutdownDialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.DeviceUtilities;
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
import java.awt.Frame;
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ServicesDialog extends QDialog implements ChassisEventListener {	
		
	/**
	 * The switch being configured; every checkbox state, feature check, clock read and request
	 * goes through it, so it must be non-null from construction or resetDialog until the dialog
	 * closes.
	 */
	protected Sanbox2 blade=null;
	protected ChassisEventAdapter eventAdapter=null;
	protected Frame frame=null;
	protected JPanel buttonPanel=null;
	protected JPanel servicesPanel=null;
	/**
	 * The checkbox objects are created once and reused: createServicesPanel adds the same
	 * instances to each new panel, so their selection survives a rebuild until it is overwritten
	 * from the switch.
	 */
	protected JCheckBox embeddedGuiChBox = new JCheckBox (FabricTreeControl.getResource ("ServicesDialog.embeddedGui"));
	protected JCheckBox externalGuiChBox = new JCheckBox (FabricTreeControl.getResource ("ServicesDialog.externalGui"));
	protected JCheckBox mgmtServerChBox = new JCheckBox (FabricTreeControl.getResource ("ServicesDialog.mgmtServer"));
	protected JCheckBox cimChBox = new JCheckBox (FabricTreeControl.getResource ("ServicesDialog.cim"));
	protected JCheckBox telnetChBox = new JCheckBox (FabricTreeControl.getResource ("ServicesDialog.telnet"));
	protected JCheckBox sshChBox = new JCheckBox (FabricTreeControl.getResource ("ServicesDialog.ssh"));
	protected JCheckBox sslChBox = new JCheckBox (FabricTreeControl.getResource ("ServicesDialog.ssl"));
	protected JCheckBox snmpChBox = new JCheckBox (FabricTreeControl.getResource ("ServicesDialog.snmp"));
	protected JCheckBox ntpChBox = new JCheckBox (FabricTreeControl.getResource ("ServicesDialog.ntp"));
	protected JCheckBox ftpChBox = new JCheckBox (FabricTreeControl.getResource ("ServicesDialog.ftp"));
        protected JCheckBox callHomeChBox = new JCheckBox (FabricTreeControl.getResource ("ServicesDialog.callHome"));
        protected JLabel explainLabel = new JLabel (FabricTreeControl.getResource("ServicesDialog.explain"));
        /**
         * Set together when applyServices sends requests and cleared one by one as replies arrive;
         * of these flags only waitingOnRequestAdmin is read, by the Apply listener straight after
         * applyServices returns.
         */
        protected boolean waitingOnRequestAdmin=false;
	protected boolean waitingOnReleaseAdmin=false;
	protected boolean waitingOnStartSetup=false;
	protected boolean waitingOnSaveSetup=false;
        protected boolean waitingOnActivateSetup=false;
	protected boolean waitingOnSetServices=false;
	QButton cancelButton = new QButton (FabricTreeControl.getResource ("ServicesDialog.cancel"));
	QButton applyButton = new QButton (FabricTreeControl.getResource ("ServicesDialog.apply"));
	/**
	 * Button order in this array is the order QUIUtils.createCmdBtnPanel receives them in the
	 * constructor.
	 */
	QButton[] buttons = {applyButton, cancelButton, helpContextButton};
        /**
         * Filled by parseDateTime from the switch clock; month is zero-based so it can go straight
         * into Calendar.set.
         */
        int month, day, year, hour, min;

        /**
         * Bounds for the clock comparisons, in milliseconds: 86,400,000 for a day and 300,000 for
         * five minutes.
         */
        final static long MILLIS_IN_24_HRS = 24 * 60 * 60 * 1000;
        final static long MILLIS_IN_5_MIN = 5 * 60 * 1000;

	public ServicesDialog(Frame owner, boolean modal, Sanbox2 blade) {
		super(owner,modal);
		this.setTitle(FabricTreeControl.getResource("ServicesDialog.title"));
		this.blade=blade;
		frame = owner;
		// Registered before the clock request below so the dialog is already listening when the
		// switch replies.
		this.blade.addChassisEventListener(this);
                this.blade.updateDateTime();
                // give the switch a moment to report its date and time
                try {
                    // wait needs this object's monitor; waiting releases it, and an interrupt or
                    // any other exception just ends the pause early, so the clock may still be
                    // unread when parsed.
                    synchronized (this) {
                        this.wait(1250);
                    }
                }
                catch (Exception e) {
                }
                // Whatever getDateTime returns after the pause is parsed; an unknown or malformed
                // value leaves the fallback fields set by parseDateTime.
                parseDateTime(this.blade.getDateTime());
		servicesPanel = createServicesPanel();
                applyButton.addActionListener(new ApplyButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));
		this.setContextHelpFile(QHelpUtilities.getResource("QDialog.ServicesDialogHelp"));
		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
		buildPanel(servicesPanel, buttonPanel);
		pack();
		validate();
		// Boxes are set after the panel is built so each reflects the switch's current state,
		// including boxes that createServicesPanel left off the panel; those keep the switch's
		// value and so never count as a change in applyServices.
		embeddedGuiChBox.setSelected (blade.isEmbeddedGuiEnabled ());
		externalGuiChBox.setSelected (blade.isExternalGuiEnabled ());
		telnetChBox.setSelected (blade.isTelnetEnabled ());
		sshChBox.setSelected (blade.isSSHEnabled ());
		sslChBox.setSelected (blade.isSSLEnabled());
		snmpChBox.setSelected (blade.getSnmpInfo().isSnmpEnabled ());
		ntpChBox.setSelected (blade.isNTPClientEnabled ());
		cimChBox.setSelected (blade.isCIMEnabled ());
		ftpChBox.setSelected (blade.isFTPEnabled ());
		mgmtServerChBox.setSelected (blade.isMgmtServerEnabled ());
		callHomeChBox.setSelected (blade.isCallHomeEnabled ());
		// Centers the packed dialog on the screen; getWidth and getHeight are only correct because
		// pack ran first.
		Dimension scrnsize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation( (scrnsize.width-getWidth())/2, (scrnsize.height-getHeight())/2 );
	}

	/**
	 * Replaces the whole content pane, so it can be called again after the services panel is
	 * rebuilt without leaving the old panel behind.
	 */
	protected void buildPanel(JPanel svcPanel, JPanel cmdPanel)
	{
		getContentPane().removeAll();
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints layoutConstrs = new GridBagConstraints();

		layoutConstrs.gridx = 0;
		layoutConstrs.gridy = 0;
		layoutConstrs.gridwidth=1;
		// The services panel spans grid rows 0 to 10 and takes all spare height (weighty 1.0), so
		// the command panel placed at row 11 stays at the bottom at its own height.
		layoutConstrs.gridheight=11;
		layoutConstrs.weightx=2.0;
		layoutConstrs.weighty=1.0;
		layoutConstrs.anchor = GridBagConstraints.NORTH;
		layoutConstrs.fill = GridBagConstraints.HORIZONTAL;
		layoutConstrs.insets=new Insets(2,12,0,11);
		getContentPane().add (svcPanel, layoutConstrs);

		layoutConstrs.gridy = 11;
		layoutConstrs.gridx = 0;
		layoutConstrs.gridheight=1;
		layoutConstrs.gridwidth=1;
		layoutConstrs.weightx=0.0;
		layoutConstrs.weighty=0.0;
		layoutConstrs.insets=new Insets(2,2,2,2);
		layoutConstrs.anchor=GridBagConstraints.EAST;
		layoutConstrs.fill=GridBagConstraints.HORIZONTAL;
		getContentPane().add(cmdPanel, layoutConstrs);

		pack();
		validate();
	}

	/**
	 * Drops the switch reference only; the listener registration is not removed here, and
	 * resetDialog handles a null blade before registering with a new one.
	 */
	public void clearReferences() {
		blade=null;
	}

	/**
	 * Reuses this dialog for another switch: the listener moves to the new switch, the services
	 * panel is rebuilt for its feature set, and the clock and checkbox states are read again
	 * exactly as the constructor does.
	 */
	public void resetDialog(Sanbox2 blade) {
		if (this.blade != null) {
			this.blade.removeChassisEventListener(this);
		}
		this.blade=blade;
		this.blade.addChassisEventListener(this);
		// The button panel and its listeners are kept; only the services panel depends on the
		// switch's features.
		servicesPanel = createServicesPanel();
		buildPanel(servicesPanel, buttonPanel);
                this.blade.updateDateTime();
                try {
                    synchronized (this) {
                        this.wait(1250);
                    }
                }
                catch (Exception e) {
                }
                parseDateTime(this.blade.getDateTime());
		embeddedGuiChBox.setSelected (blade.isEmbeddedGuiEnabled ());
		externalGuiChBox.setSelected (blade.isExternalGuiEnabled ());
		telnetChBox.setSelected (blade.isTelnetEnabled ());
		sshChBox.setSelected (blade.isSSHEnabled ());
		sslChBox.setSelected (blade.isSSLEnabled());
		snmpChBox.setSelected (blade.getSnmpInfo().isSnmpEnabled ());
		ntpChBox.setSelected (blade.isNTPClientEnabled ());
		cimChBox.setSelected (blade.isCIMEnabled ());
		ftpChBox.setSelected (blade.isFTPEnabled ());
		mgmtServerChBox.setSelected (blade.isMgmtServerEnabled ());
		callHomeChBox.setSelected (blade.isCallHomeEnabled ());
		QUIUtils.twiddle(this);
	}

        // expects MMDDhhmmYYYY
        protected void parseDateTime(String dateTime) {
            String sMonth, sDay, sYear, sHour, sMin;
            // Falls back to January 1, year 0, 12:00 when the switch reports the unknown text or
            // anything other than 12 characters; a year-0 value then fails the 24-hour clock check
            // in applyServices.
            if (dateTime.equals(FabricTreeControl.getResource("ServicesDialog.unknown")) || dateTime.length() != 12) {
                month = 0;
                day = 1;
                year = 0;
                hour = 12;
                min = 0;
                return;
            }
            // Fixed positions from the MMDDhhmmYYYY layout: characters 0-1 month, 2-3 day, 4-5
            // hour, 6-7 minute, 8-11 year.
            sMonth = dateTime.substring(0,2);
            sDay = dateTime.substring(2,4);
            sHour = dateTime.substring(4,6);
            sMin = dateTime.substring(6,8);
            sYear = dateTime.substring(8);
            try {
                // Calendar months start at 0, so a month field of "12" becomes 11.
                month = Integer.parseInt(sMonth) - 1;
                day = Integer.parseInt(sDay);
                hour = Integer.parseInt(sHour);
                min = Integer.parseInt(sMin);
                year = Integer.parseInt(sYear);
            }
            catch (NumberFormatException nfe) {
                month = 0;
                day = 1;
                year = 0;
                hour = 12;
                min = 0;
            }

        }

	/**
	 * Builds a new panel on each call: row 0 holds the explanation label and each checkbox that is
	 * added takes the next row, so boxes skipped for missing features leave no gaps.
	 */
	protected JPanel createServicesPanel()
	{
		JPanel servicesPanel = new JPanel();
		servicesPanel.setLayout(new GridBagLayout());
		GridBagConstraints layoutConstrs = new GridBagConstraints();

		layoutConstrs.gridx=0;
		layoutConstrs.gridy=0;
		layoutConstrs.gridwidth=1;
		layoutConstrs.gridheight=1;
		layoutConstrs.weightx=2.0;
		layoutConstrs.weighty=1.0;
		layoutConstrs.anchor=GridBagConstraints.WEST;
		layoutConstrs.fill=GridBagConstraints.HORIZONTAL;
		layoutConstrs.insets=new Insets(10,10,10,10);
		servicesPanel.add(explainLabel,layoutConstrs);

		int row=1;

		// Requires blade to be set; the feature set decides which optional boxes appear.
		FeatureSet featureSet = blade.getFeatureSet ();
		layoutConstrs.gridwidth=1;
		layoutConstrs.gridheight=1;
		layoutConstrs.weightx=2.0;
		layoutConstrs.weighty=1.0;

		if (featureSet.getEmbeddedGUIFeature ()) {
			layoutConstrs.gridx=0;
			layoutConstrs.gridy=row++;
			layoutConstrs.anchor=GridBagConstraints.WEST;
			layoutConstrs.fill=GridBagConstraints.NONE;
			layoutConstrs.insets=new Insets(4,40,2,40);
			servicesPanel.add(embeddedGuiChBox, layoutConstrs);
		}

		layoutConstrs.gridx=0;
		layoutConstrs.gridy=row++;
		layoutConstrs.anchor=GridBagConstraints.WEST;
		layoutConstrs.fill=GridBagConstraints.NONE;
		layoutConstrs.insets=new Insets(4,40,2,40);
		servicesPanel.add(externalGuiChBox, layoutConstrs);

		// SSL and SSH boxes are added only outside QuickTools; when shown they are disabled if the
		// switch lacks the feature, so they stay visible but cannot be changed.
		if (!DeviceUtilities.isQuickTools()) {
			layoutConstrs.gridx=0;
			layoutConstrs.gridy=row++;
			layoutConstrs.anchor=GridBagConstraints.WEST;
			layoutConstrs.fill=GridBagConstraints.NONE;
			layoutConstrs.insets=new Insets(4,40,2,40);
			servicesPanel.add(sslChBox, layoutConstrs);
			sslChBox.setEnabled(featureSet.getSSLFeature());
		}

		layoutConstrs.gridx=0;
		layoutConstrs.gridy=row++;
		layoutConstrs.anchor=GridBagConstraints.WEST;
		layoutConstrs.fill=GridBagConstraints.NONE;
		layoutConstrs.insets=new Insets(4,40,2,40);
		servicesPanel.add(telnetChBox, layoutConstrs);

		if (!DeviceUtilities.isQuickTools()) {
			layoutConstrs.gridx=0;
			layoutConstrs.gridy=row++;
			layoutConstrs.anchor=GridBagConstraints.WEST;
			layoutConstrs.fill=GridBagConstraints.NONE;
			layoutConstrs.insets=new Insets(4,40,2,40);
			servicesPanel.add(sshChBox, layoutConstrs);
			sshChBox.setEnabled(featureSet.getSSHFeature());
		}

		if (featureSet.getSNMPFeature ()) {
			layoutConstrs.gridx=0;
			layoutConstrs.gridy=row++;
			layoutConstrs.anchor=GridBagConstraints.WEST;
			layoutConstrs.fill=GridBagConstraints.NONE;
			layoutConstrs.insets=new Insets(4,40,2,40);
			servicesPanel.add(snmpChBox, layoutConstrs);
		}

		if (featureSet.getNTPFeature ()) {
			layoutConstrs.gridx=0;
			layoutConstrs.gridy=row++;
			layoutConstrs.anchor=GridBagConstraints.WEST;
			layoutConstrs.fill=GridBagConstraints.NONE;
			layoutConstrs.insets=new Insets(4,40,2,40);
			servicesPanel.add(ntpChBox, layoutConstrs);
		}

		if (featureSet.getCIMFeature ()) {
			layoutConstrs.gridx=0;
			layoutConstrs.gridy=row++;
			layoutConstrs.anchor=GridBagConstraints.WEST;
			layoutConstrs.fill=GridBagConstraints.NONE;
			layoutConstrs.insets=new Insets(4,40,2,40);
			servicesPanel.add(cimChBox, layoutConstrs);
		}

		// the last check box in the list gets the larger bottom inset
		int inset = 20;

                // This condition repeats the test used to add the management server box below, so
                // FTP gets the small inset only when another box follows it.
                if ((featureSet.getMSFeature () && blade.getTransparentMode() != 1) || featureSet.getCallHomeFeature ())
                    inset = 2;

		layoutConstrs.gridx=0;
		layoutConstrs.gridy=row++;
		layoutConstrs.anchor=GridBagConstraints.WEST;
		layoutConstrs.fill=GridBagConstraints.NONE;
		layoutConstrs.insets=new Insets(4,40,inset,40);
		servicesPanel.add(ftpChBox, layoutConstrs);

                inset = 20;

                if (featureSet.getCallHomeFeature ())
                    inset = 2;


		// The management server box is shown only when the switch has the feature and its
		// transparent mode is not 1.
		if (featureSet.getMSFeature () && blade.getTransparentMode() != 1){
			layoutConstrs.gridx=0;
			layoutConstrs.gridy=row++;
			layoutConstrs.anchor=GridBagConstraints.WEST;
			layoutConstrs.fill=GridBagConstraints.NONE;
			layoutConstrs.insets=new Insets(4,40,inset,40);
			servicesPanel.add(mgmtServerChBox, layoutConstrs);
		}

		if (featureSet.getCallHomeFeature ()) {
			layoutConstrs.gridx=0;
			layoutConstrs.gridy=row++;
			layoutConstrs.anchor=GridBagConstraints.WEST;
			layoutConstrs.fill=GridBagConstraints.NONE;
			// Call home is always last when present, so it always gets the 20-pixel bottom inset.
			layoutConstrs.insets=new Insets(4,40,20,40);
			servicesPanel.add(callHomeChBox, layoutConstrs);
		}

		servicesPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("ServicesDialog.borderTitle")));
		return servicesPanel;
	}

	/**
	 * Builds a one-row, four-column button grid with an 8-pixel gap; each call adds one more Apply
	 * and Cancel listener to the shared buttons, and the constructor builds its panel through
	 * QUIUtils instead.
	 */
	public JPanel createButtonPanel()
	{
		JPanel localButtonPanel = new JPanel();
		localButtonPanel.setLayout(new GridLayout(1,4,8,0));
		cancelButton.addActionListener(new CancelButtonListener(this));
		applyButton.addActionListener(new ApplyButtonListener(this));
		localButtonPanel.add(applyButton);
		localButtonPanel.add(cancelButton);
		localButtonPanel.add(helpContextButton);
		setContextHelpFile(QHelpUtilities.getResource("QDialog.ServicesDialogHelp"));
		return localButtonPanel;
	}

	/**
	 * The single event type handed to WaitForUpdateDialog after a successful release-admin reply.
	 */
	protected Vector getEventList() {
		Vector events = new Vector();
		events.add(new Integer(426));
		return events;
	}

        /**
         * Handles Apply; applyServices returns 1 when it finished, whether or not it sent
         * anything, and -1 when a check or a declined warning stopped it.
         */
        class ApplyButtonListener implements ActionListener
        {
            ServicesDialog theDialog = null;

            public ApplyButtonListener(ServicesDialog dialog) {
                theDialog = dialog;
            }

            public void actionPerformed(ActionEvent e) {
                // Turning SSL off while it is on and the RADIUS user-auth order is not 0 only
                // shows a warning and stops before applyServices runs.
                if (!(sslChBox.isSelected()) && blade.isSSLEnabled() && blade.getRadiusServerInfo().getUserAuthOrder() != 0) {
                    JOptionPane.showMessageDialog(theDialog,FabricTreeControl.getResource("ServicesDialog.SslOffWarning"));
                    return;
                }
                int ret = theDialog.applyServices();
                if (ret == 1) {
                    // waitingOnRequestAdmin is true only if requests were sent, so the controls
                    // stay locked until replies arrive; otherwise nothing changed and the dialog
                    // closes at once.
                    if (waitingOnRequestAdmin) {
                        disableButtons();
                    }
                    else {
                        enableButtons();
                        blade.removeChassisEventListener((ChassisEventListener)theDialog);
                        theDialog.shutdownDialog();
                    }
                }
                else {
                    // A stopped apply leaves the dialog open with its controls usable so the user
                    // can adjust the boxes.
                    enableButtons();
                }
                return;
            }

        }

        /**
         * Checks run in a fixed order, clock first and then each warning, and any declined dialog
         * returns -1 before anything is sent to the switch.
         */
        protected int applyServices()
	{
		int retval = 1;
		// All flags are cleared first so a run that sends nothing leaves waitingOnRequestAdmin
		// false for the Apply listener.
		waitingOnRequestAdmin=false;
		waitingOnReleaseAdmin=false;
		waitingOnStartSetup=false;
		waitingOnSaveSetup=false;
                waitingOnActivateSetup=false;
		waitingOnSetServices=false;
		boolean embeddedGuiChBoxValue = embeddedGuiChBox.isSelected();
		boolean externalGuiChBoxValue = externalGuiChBox.isSelected();
		boolean telnetChBoxValue = telnetChBox.isSelected();
		boolean sshChBoxValue = sshChBox.isSelected();
		boolean sslChBoxValue = sslChBox.isSelected();
		boolean snmpChBoxValue = snmpChBox.isSelected();
		boolean ntpChBoxValue = ntpChBox.isSelected();
		boolean cimChBoxValue = cimChBox.isSelected ();
		boolean ftpChBoxValue = ftpChBox.isSelected ();
		boolean mgmtServerChBoxValue = mgmtServerChBox.isSelected();
		boolean callHomeChBoxValue = callHomeChBox.isSelected();
                Calendar bladeCal, pcCal;

                // turning SSL on requires the switch clock to be close to the local clock
                if (sslChBoxValue && !blade.isSSLEnabled()) {
                    parseDateTime(blade.getDateTime());
                    parseDateTime(blade.getDateTime());
                    // The local calendar holds the current instant in the local default zone and
                    // locale.
                    pcCal = Calendar.getInstance((TimeZone.getDefault()),(Locale.getDefault()));
                    pcCal.setTimeInMillis(System.currentTimeMillis());
                    bladeCal = Calendar.getInstance(TimeZone.getTimeZone(blade.getTimeZone()));
                    // The switch's wall-clock fields are read in the switch's own time zone;
                    // seconds and milliseconds are not set here and keep the values
                    // Calendar.getInstance gave them.
                    bladeCal.set(year,month,day,hour,min);
                    DateFormat df = DateFormat.getDateInstance();
                    DateFormat tf = DateFormat.getTimeInstance();
                    String pcTimeDate = tf.format(pcCal.getTime()) + " " + df.format(pcCal.getTime());
                    String bladeTimeDate = tf.format(bladeCal.getTime()) + " " + df.format(bladeCal.getTime());

                    // A difference of a day or more is an error dialog with no choice, and the
                    // apply stops.
                    if (!areTimesWithin24Hours(bladeCal, pcCal)) {
                        String message = StringUtilities.formatString(
                            FabricTreeControl.getResource("ServicesDialog.timesDifferBy24Hours"),
                            new Object[] {bladeTimeDate, pcTimeDate});
                        PopupDialog.showDialog(this, 3, new QMultiLineLabel(this, message, 35),true);
                        return -1;
                    }

                    // A difference of five minutes or more but under a day asks the user, and
                    // declining stops the apply.
                    if (!areTimesWithin5Minutes(bladeCal, pcCal)) {
                        String message = StringUtilities.formatString(
                            FabricTreeControl.getResource("ServicesDialog.timesDifferBy5Minutes"),
                            new Object[] {bladeTimeDate, pcTimeDate});
                        if (!PopupDialog.showDialog(this, 2, new QMultiLineLabel(this, message, 35)))
                            return -1;
                    }
                }

		// Turning off both telnet and the external GUI asks for confirmation first.
		if ((!telnetChBoxValue) && (!externalGuiChBoxValue)) {
			if (!PopupDialog.showConfirmDialog(this,FabricTreeControl.getResource("ServicesDialog.disableAllMgmtWarning"), true)) {
				return -1;
			}
		}

		FeatureSet featureSet = blade.getFeatureSet ();

		// Without the SSL feature, turning off the external GUI gets one warning; with it, a
		// different warning appears only when SSL is also off.
		if ((!externalGuiChBoxValue) && (!featureSet.getSSLFeature())) {
			if (!PopupDialog.showDialog(this, 1,
			    FabricTreeControl.getResource("ServicesDialog.disableGuiMgmtWarning"))) {
				return -1;
			}
		}

		else if ((!externalGuiChBoxValue) && (!sslChBoxValue)) {
			if (!(PopupDialog.showDialog(this, 1,FabricTreeControl.getResource("ServicesDialog.disableGuiMgmtAndSSLWarning")))) {
				return -1;
			}
		}

		// These warnings appear only when the service is on now and is being turned off, not when
		// it was already off.
		if ((!telnetChBoxValue) && (blade.isTelnetEnabled ())) {
			if (!(PopupDialog.showDialog(this, 1,FabricTreeControl.getResource("ServicesDialog.telnetDisableWarning")))) {
				return -1;
			}
		}

		if ((!ftpChBoxValue) && (blade.isFTPEnabled ())) {
			if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("ServicesDialog.ftpDisableWarning"))) {
				return -1;
			}
		}

		// Any single box that differs from the switch's current value is enough to send the whole
		// service set.
		if ((embeddedGuiChBoxValue != blade.isEmbeddedGuiEnabled()) ||
		    (externalGuiChBoxValue != blade.isExternalGuiEnabled()) ||
		    (telnetChBoxValue != blade.isTelnetEnabled()) ||
		    (sshChBoxValue != blade.isSSHEnabled()) ||
		    (sslChBoxValue != blade.isSSLEnabled()) ||
		    (snmpChBoxValue != blade.getSnmpInfo().isSnmpEnabled()) ||
		    (ntpChBoxValue != blade.isNTPClientEnabled ()) ||
		    (cimChBoxValue != blade.isCIMEnabled ()) ||
		    (ftpChBoxValue != blade.isFTPEnabled ()) ||
		    (mgmtServerChBoxValue != blade.isMgmtServerEnabled ()) ||
                    (callHomeChBoxValue != blade.isCallHomeEnabled ())) {
			// Every flag is set before the first request so a fast reply cannot clear a flag that
			// is then set again afterwards.
			waitingOnRequestAdmin=true;
			waitingOnReleaseAdmin=true;
			waitingOnStartSetup=true;
			waitingOnSaveSetup=true;
                        waitingOnActivateSetup=true;
			waitingOnSetServices=true;
			// Requests go out in this fixed order: take admin, start setup, send all eleven
			// values, save, activate, then release admin; replies arrive later through
			// receiveEvent.
			blade.requestAdmin();
			blade.startServicesSetup();
			blade.applyServices(embeddedGuiChBoxValue, externalGuiChBoxValue, telnetChBoxValue, sshChBoxValue, sslChBoxValue,
			    snmpChBoxValue, ntpChBoxValue, cimChBoxValue, ftpChBoxValue, mgmtServerChBoxValue, callHomeChBoxValue);
			blade.saveServicesSetup();
                        blade.activateServicesSetup();
			blade.releaseAdmin();
		}
		// Always 1 here; the caller tells a sent change from no change by waitingOnRequestAdmin.
		return retval;
	}

        /**
         * Compares the two instants; both calendars are expected to already hold the times to
         * compare.
         */
        protected boolean areTimesWithin24Hours(Calendar cal1, Calendar cal2)
        {
            // workCal is the same object as cal2, not a copy, so setting the zone changes the
            // caller's calendar too; the zone change does not move the instant that
            // getTimeInMillis returns.
            Calendar workCal = cal2;
            workCal.setTimeZone(TimeZone.getTimeZone(blade.getTimeZone()));
            long diff = cal1.getTimeInMillis() - workCal.getTimeInMillis();
            // Both bounds are strict, so a difference of exactly 86,400,000 ms in either direction
            // counts as outside.
            return (diff < (MILLIS_IN_24_HRS)) && (diff > (-MILLIS_IN_24_HRS));
        }

         protected boolean areTimesWithin5Minutes(Calendar cal1, Calendar cal2)
        {
            Calendar workCal = cal2;
            workCal.setTimeZone(TimeZone.getTimeZone(blade.getTimeZone()));
            long diff = cal1.getTimeInMillis() - workCal.getTimeInMillis();
            // Strict bounds as well: a difference of exactly 300,000 ms is outside, 299,999 ms is
            // inside.
            return (diff < (MILLIS_IN_5_MIN)) && (diff > (-MILLIS_IN_5_MIN));
        }


        class CancelButtonListener implements ActionListener
        {
		ServicesDialog theDialog = null;

            public CancelButtonListener(ServicesDialog dialog) {
                theDialog = dialog;
            }

            /**
             * Unregisters first so no further switch replies reach a dialog that is closing.
             */
            public void actionPerformed(ActionEvent e) {
		blade.removeChassisEventListener((ChassisEventListener)theDialog);
		enableButtons();
                shutdownDialog();
            }
        }

	/**
	 * Clears every waiting flag and hides the dialog; it does not unregister the listener, which
	 * callers do themselves where needed.
	 */
	public void shutdownDialog() {
		enableButtons();
		waitingOnRequestAdmin=false;
		waitingOnReleaseAdmin=false;
		waitingOnStartSetup=false;
		waitingOnSaveSetup=false;
                waitingOnActivateSetup=false;
		waitingOnSetServices=false;
		// Hiding is queued on the Swing event thread, so it runs after the current event, which
		// lets callers off that thread use this method.
		SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        setVisible(false);
                    }
		});
	}

	/**
	 * super is not called, so this dialog does not pass window events to its window listeners or
	 * to the default close handling.
	 */
	protected void processWindowEvent(WindowEvent evt)
	{
	    // Closing the window is ignored while Cancel is disabled, which keeps the dialog open
	    // while requests are in flight.
	    if ((evt.getID() == WindowEvent.WINDOW_CLOSING) && (cancelButton.isEnabled())) {
	    	blade.removeChassisEventListener((ChassisEventListener)this);
		shutdownDialog();
	    }
	}

	public String getFailedString(ErrorType errType)
	{
		return (FabricTreeControl.translateErrorType(errType));
	}

	/**
	 * The help button is not touched, so help stays usable while requests are outstanding.
	 */
	public void disableButtons() {
		applyButton.setEnabled(false);
		cancelButton.setEnabled(false);
		enableControls(false);
	}

	public void enableButtons() {
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
		enableControls(true);
	}

	/**
	 * Shared by enableButtons and disableButtons for all eleven boxes.
	 */
	protected void enableControls(boolean en) {
		embeddedGuiChBox.setEnabled (en);
		externalGuiChBox.setEnabled(en);
		telnetChBox.setEnabled(en);
		// SSH and SSL also need their switch features, so enabling never unlocks a box that
		// createServicesPanel disabled for a missing feature.
		sshChBox.setEnabled(en && blade.getFeatureSet().getSSHFeature());
		sslChBox.setEnabled(en && blade.getFeatureSet().getSSLFeature());
		snmpChBox.setEnabled (en);
		ntpChBox.setEnabled (en);
		cimChBox.setEnabled (en);
		ftpChBox.setEnabled (en);
		mgmtServerChBox.setEnabled (en);
		callHomeChBox.setEnabled (en);
	}

	/**
	 * Called for every chassis event from the switch; only the six reply types for the requests
	 * sent by applyServices are handled and the rest are ignored.
	 */
	public void receiveEvent(ChassisEvent evt)
	{
		switch (evt.getEventType()) {
			case 238:
			case 239:
			case 427:
			case 428:
                        case 429:
			case 430:
				// On any failed reply the dialog unregisters right away, so later replies in the
				// sequence are not delivered to it.
				if (!evt.isSuccessful()) {
					blade.removeChassisEventListener((ChassisEventListener)this);
				}
				// Handling, including popups and closing, is moved to the Swing event thread.
				SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
				break;
			default:
				break;
		}
	}

	/**
	 * Runs one switch reply on the Swing event thread: each reply clears its waiting flag, and a
	 * failure shows the translated error and closes the dialog.
	 */
	class ApplyResponseHandler implements Runnable {
		ChassisEvent evt = null;
		ServicesDialog dialog = null;
		public ApplyResponseHandler(ServicesDialog theDialog, ChassisEvent theEvt) {
			dialog = theDialog;
			evt = theEvt;
		}

		public void run() {
			switch(evt.getEventType()) {
				case 238: // request admin
					waitingOnRequestAdmin=false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("ServicesDialog.reqAdminFailed"), new Object[] {getFailedString(evt.getErrorType())}));
						dialog.shutdownDialog();
					}
					break;
				case 239: // release admin
				waitingOnReleaseAdmin=false;
				if (!evt.isSuccessful()) {
					PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("ServicesDialog.relAdminFailed"),
					    new Object[] {getFailedString(evt.getErrorType())}));
					dialog.shutdownDialog();
				} else {
					// A successful release-admin reply is the one that moves on: the dialog stops
					// listening, hides, and the wait dialog is shown for the update event.
					blade.removeChassisEventListener((ChassisEventListener)dialog);
					// getInstance receives the owner frame, the switch, the event list from
					// getEventList and the updating message text.
					WaitForUpdateDialog updateDialog= WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("ServicesDialog.updating"));
					dialog.shutdownDialog();
					updateDialog.setVisible(true);
				}
				break;
				case 428: // start services setup
					waitingOnStartSetup=false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("ServicesDialog.startSetupFailed"),
						    new Object[] {getFailedString(evt.getErrorType())}));
						dialog.shutdownDialog();
					}
					break;
				case 429: // save services setup
					waitingOnSaveSetup=false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("ServicesDialog.saveSetupFailed"),
						    new Object[] {getFailedString(evt.getErrorType())}));
						dialog.shutdownDialog();
					}
					break;
				case 430: // activate services setup
					waitingOnActivateSetup=false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("ServicesDialog.activateSetupFailed"),
						    new Object[] {getFailedString(evt.getErrorType())}));
						dialog.shutdownDialog();
					}
                                        break;
				case 427: // set services
					waitingOnSetServices=false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("ServicesDialog.setServicesFailed"),
						    new Object[] {getFailedString(evt.getErrorType())}));
						dialog.shutdownDialog();
					}
					break;
				default:
					break;
			}
		}
	}
}
