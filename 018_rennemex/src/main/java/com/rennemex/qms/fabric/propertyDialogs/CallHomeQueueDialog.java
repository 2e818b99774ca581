package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>Description: Switch2 Call Home Queue Dialog</p>
 *<p>Title: Switch2 Call Home Queue Dialog</p>
 */
public class CallHomeQueueDialog
    extends QDialog
    implements ChassisEventListener {

  /** The switch that this dialog will communicate with. */
  protected Sanbox2 theSwitch = null;
  /** The frame associated with this dialog. */
  protected Frame frame = null;

  /*** GUI elements ***/

  /** Panel to contain buttons. */
  protected JPanel buttonPanel = null;
  /** Panel to contain statistics. */
  protected JPanel statsPanel = null;
  /** Panel to contain operations. */
  protected JPanel opsPanel = null;
  /** Label to identify callHome message queue disk usage. */
  protected JLabel diskUsageLabel =
      new JLabel(FabricTreeControl.getResource("CallHomeMsgQ.diskUsage"));
  /** Label to contain callHome message queue disk usage. */
  protected JLabel diskUsageContentLabel = new JLabel();
  /** Label to identify entries in callHome message queue. */
  protected JLabel entryCountLabel =
      new JLabel(FabricTreeControl.getResource("CallHomeMsgQ.entryCount"));
  /** Label to contain the entries in callHome message queue. */
  protected JLabel entryCountContentLabel = new JLabel();
  /** Text string representing the term Bytes. */
  protected String bytesStr =
      FabricTreeControl.getResource("CallHomeMsgQ.bytes");
  /** Flag to indicate whether we're waiting on message queue stats. */
  protected boolean waitingOnMsgQueueStats = false;
  /** Flag to indicate whether we're waiting on a clear queue operation. */
  protected boolean waitingOnClearQueue = false;
  /** Cancel (Close) button. */
  protected QButton cancelButton =
      new QButton(FabricTreeControl.getResource("CallHomeMsgQ.close"));
  /** Update button. */
  protected QButton updateButton =
      new QButton(FabricTreeControl.getResource("CallHomeMsgQ.updateStats"));
  /** Clear button. */
  protected QButton clearQButton =
      new QButton(FabricTreeControl.getResource("CallHomeMsgQ.clear"));

  /**
   * Only Close and Help go in the command row. Update and Clear sit in the operations panel.
   */
  protected QButton[] buttons = {cancelButton,
      this.helpContextButton};

  /**
   * Constructs the CallHomeQueueDialog
   * @param parent Frame that is creating this dialog.
   * @param modal boolean indicating whether this dialog should be modal or not.
   * @param theSwitch Sanbox2 object to communicate with.
   */
  public CallHomeQueueDialog(Frame parent, boolean modal, Sanbox2 theSwitch) {
    super(parent, modal);
    this.setTitle(FabricTreeControl.getResource("CallHomeMsgQ.title"));
    this.theSwitch = theSwitch;
    this.frame = parent;

    // Registered before the first request, so the 526 response to it is not missed.
    this.theSwitch.addChassisEventListener(this);

    /* request an initial update */
    this.theSwitch.updateCallHomeMsgQueue();

    clearQButton.addActionListener(new ClearQButtonListener(this));
    updateButton.addActionListener(new UpdateButtonListener(this));
    cancelButton.addActionListener(new CancelButtonListener(this));

    // install proper help context resource for this dialog
    this.setContextHelpFile(QHelpUtilities.getResource(
        "QDialog.CallHomeQueueDialogHelp"));

    // create the panels
    buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
    statsPanel = createStatsPanel();
    opsPanel = createOperationsPanel();

    // create the dialog
    buildPanel(statsPanel, opsPanel, buttonPanel);

    // fill in the stats labels
    updateStats();

    pack();
    validate();
    // Overrides the packed size with a fixed 360 by 270.
    setSize(new Dimension(360, 270));
    QUIUtils.center(this);
  }

  /**
   * Updates statistics of callHome message queue.
   */
  protected void updateStats() {
    /* update the disk usage content label */
    diskUsageContentLabel.setText(Long.toString(theSwitch.getQueueDiskUsage()) +
                                  " " + bytesStr);

    /* update the entry count content label */
    entryCountContentLabel.setText(Integer.toString(theSwitch.
        getCallHomeQueueCount()));
  }

  /**
   * Enable/Disable the controls on the panel.
   */
  protected void enableControls(boolean enable) {
    updateButton.setEnabled(enable);
    clearQButton.setEnabled(enable);
  }

  /**
   * Build the main panel.
   * @param statsPanel Panel containing the callhome messagequeue statistics.
   * @param opsPanel Panel containing the callhome messsage queue operations.
   * @param buttonPanel Panel containing the buttons.
   */
  protected void buildPanel(JPanel statsPanel, JPanel opsPanel,
                            JPanel buttonPanel) {
    getContentPane().setLayout(new BorderLayout());
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new GridBagLayout());

    // set the main panel constraints
    GridBagConstraints mainConstr = new GridBagConstraints();
    mainConstr.gridx = 0;
    mainConstr.gridy = 0;
    mainConstr.gridwidth = 1;
    mainConstr.gridheight = 2;
    mainConstr.weightx = 1.0;
    mainConstr.weighty = 1.0;
    mainConstr.anchor = GridBagConstraints.NORTHWEST;
    mainConstr.fill = GridBagConstraints.BOTH;
    mainConstr.insets = new Insets(2, 12, 5, 11);
    mainPanel.add(statsPanel, mainConstr);

    // set the main panel constraints
    mainConstr.gridx = 0;
    mainConstr.gridy = 2;
    mainConstr.gridwidth = 1;
    mainConstr.gridheight = 2;
    mainConstr.weightx = 1.0;
    mainConstr.weighty = 1.0;
    mainConstr.anchor = GridBagConstraints.NORTHWEST;
    mainConstr.fill = GridBagConstraints.BOTH;
    mainConstr.insets = new Insets(5, 12, 0, 11);
    mainPanel.add(opsPanel, mainConstr);

    mainConstr.gridy = 4;
    mainConstr.gridx = 0;
    mainConstr.gridheight = 1;
    mainConstr.gridwidth = 1;
    mainConstr.weightx = 0.0;
    mainConstr.weighty = 0.0;
    mainConstr.insets = new Insets(2, 2, 2, 2);
    mainConstr.anchor = GridBagConstraints.EAST;
    mainConstr.fill = GridBagConstraints.HORIZONTAL;
    mainPanel.add(buttonPanel, mainConstr);
    getContentPane().add(mainPanel, BorderLayout.CENTER);
  }

  /**
   * Leaves theSwitch null. resetDialog tolerates this and skips the listener removal.
   */
  public void clearReferences() {
    if (theSwitch != null) {
      theSwitch.removeChassisEventListener(this);
    }
    theSwitch = null;
  }

  /**
   * Moves the dialog to another switch. The old listener is removed first so events from the
   * previous switch stop arriving. The argument must not be null.
   */
  public void resetDialog(Sanbox2 theSwitch) {
    if (this.theSwitch != null) {
      this.theSwitch.removeChassisEventListener(this);
    }

    this.theSwitch = theSwitch;
    this.theSwitch.addChassisEventListener(this);

    /* request an initial update */
    this.theSwitch.updateCallHomeMsgQueue();

    // Buttons are enabled while the initial update request is still pending. Update and Clear
    // disable them while a request is pending.
    enableButtons();

    //  panels have not changed. only stats need update, and it is requested above
    updateStats();
    QUIUtils.twiddle(this);
  }

  /**
   * Creates the operations panel.
   * @return The panel containing the controls for operation.
   */
  protected JPanel createOperationsPanel() {
    JPanel opsPanel = new JPanel();
    opsPanel.setLayout(new GridBagLayout());

    // create panel and layout for buttons
    JPanel buttonGridPanel = new JPanel();
    // Two rows, one column and 10 pixel gaps, so Update and Clear get equal size.
    buttonGridPanel.setLayout(new GridLayout(2, 1, 10, 10));

    // add buttons to buttongrid panel
    buttonGridPanel.add(updateButton, 0);
    buttonGridPanel.add(clearQButton, 1);

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(5, 5, 5, 10);
    opsPanel.add(buttonGridPanel, c);

    opsPanel.setBorder(BorderFactory.createTitledBorder(
        FabricTreeControl.getResource("CallHomeMsgQ.operationsTitle")));

    return opsPanel;
  }

  /**
   * This method creates the stats panel for the callHome queue panel.
   * @return A panel with the statistics label and statistics content
   *       label added.
   */
  protected JPanel createStatsPanel() {
    JPanel statsPanel = new JPanel();
    statsPanel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 5, 5, 10);
    statsPanel.add(diskUsageLabel, c);

    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 10, 5, 10);
    statsPanel.add(diskUsageContentLabel, c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 5, 5, 10);
    statsPanel.add(entryCountLabel, c);

    c.gridx = 1;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 10, 5, 10);
    statsPanel.add(entryCountContentLabel, c);

    statsPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.
        getResource("CallHomeMsgQ.statsTitle")));

    return statsPanel;
  }

  /**
   * This method is used to handle the "x" button on the dialog.  The
   * dialog is only closed this way while the cancel button is enabled,
   * i.e. while no operation is pending on the switch.
   */
  protected void processWindowEvent(WindowEvent e) {
    // While Cancel is disabled, a clear or update is pending and the close request is ignored. The
    // listener is removed before hiding.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      /* if the cancel button is enabled ... allow window closing */
      if (cancelButton.isEnabled()) {
        theSwitch.removeChassisEventListener(this);
        shutdownDialog();
      }
    } else {
      super.processWindowEvent(e);
    }
  }

  /**
   * Get the failed ErrorType as a localized String.
   *  @param error ErrorType to translate into String.
   * @return String describing the failed ErrorType.
   */
  public String getFailedString(ErrorType error) {
    return FabricTreeControl.translateErrorType(error);
  }

  /** disable any buttons that could be reentered */
  public void disableButtons() {
    clearQButton.setEnabled(false);
    updateButton.setEnabled(false);
    cancelButton.setEnabled(false);
  }

  /** enable all buttons on the dialog */
  public void enableButtons() {
    clearQButton.setEnabled(true);
    updateButton.setEnabled(true);
    cancelButton.setEnabled(true);
  }

  /**
   * Handle the receipt of an update event from the switch.
   * @param evt the ChassisEvent indicating why we are being contacted.
   */
  public void receiveEvent(ChassisEvent evt) {
    // wrap event in runnable to enter the AWT event queue
    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
  }

  /** Clear button listener - Erase contents of the queue */
  class ClearQButtonListener
      implements ActionListener {
    /* the dialog that we are listening for */
    CallHomeQueueDialog theDialog = null;

    /** Constructor - setup the dialog to listen to */
    public ClearQButtonListener(CallHomeQueueDialog newDialog) {
      theDialog = newDialog;
    }

    /** Catch the button click and send command to the switch */
    public void actionPerformed(ActionEvent evt) {
      // Stays disabled until the 525 response. A later Clear or Update can then be sent.
      enableControls(false);
      disableButtons();

      /* clear the message queue */
      theSwitch.applyClearQueue();
    }
  }

  /** Update button listener - updates the values of the indicators. */
  class UpdateButtonListener
      implements ActionListener {
    /* the dialog that we are listening for */
    CallHomeQueueDialog theDialog = null;

    /** Constructor - setup the dialog to listen to */
    public UpdateButtonListener(CallHomeQueueDialog newDialog) {
      theDialog = newDialog;
    }

    /** Catch the button click and send command to the switch */
    public void actionPerformed(ActionEvent evt) {
      enableControls(false);
      disableButtons();

      /* request an update */
      theSwitch.updateCallHomeMsgQueue();
    }
  }

  /** Cancel button listener - stop listening to the switch and close the dialog */
  class CancelButtonListener
      implements ActionListener {
    /* the dialog that we are listening for */
    CallHomeQueueDialog theDialog = null;

    /** Constructor - setup the dialog to listen to */
    public CancelButtonListener(CallHomeQueueDialog newDialog) {
      theDialog = newDialog;
    }

    /** Catch the button click and close the dialog */
    public void actionPerformed(ActionEvent evt) {
      /* stop listening to the switch */
      theSwitch.removeChassisEventListener(theDialog);

      /* enable the buttons */
      enableButtons();

      /* dismiss the dialog */
      shutdownDialog();
    }
  }

  /**
   * Dismiss the dialog
   */
  public void shutdownDialog() {
    // Re-enables the buttons so a reshown dialog is usable. The hide itself is posted to the event
    // queue.
    enableButtons();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        CallHomeQueueDialog.this.setVisible(false);
      }
    });
  }

  /**
   * Handle the response to an operation that was issued to the switch.
   */
  class ApplyResponseHandler
      implements Runnable {
    /** Event from switch that we are going to handle */
    ChassisEvent evt = null;
    /* the dialog that we are listening for */
    CallHomeQueueDialog dialog = null;

    /**
     * Constructor - setup the dialog and operation to run in the Swing
     * event queue.
     */
    public ApplyResponseHandler(CallHomeQueueDialog newDialog,
                                ChassisEvent newEvent) {
      dialog = newDialog;
      evt = newEvent;
    }

    /* Handle the event dispatched from the switch */
    public void run() {
      // 525 answers a clear and 526 answers a stats request. Other types are ignored.
      switch (evt.getEventType()) {
        // clear queue response
        case 525:

          // The error popup is shown only on failure. The refresh request and button re-enable
          // below run either way.
          if (!evt.isSuccessful()) {
            PopupDialog.showDialog(dialog, 3,
                                   StringUtilities.formatString(
                                       FabricTreeControl.getResource(
                "CallHomeMsgQ.clearQFailed"),
                                       new Object[] {getFailedString(evt.
                getErrorType())}));
          }
          /* update the queue data */
          if (theSwitch != null) {
            theSwitch.updateCallHomeMsgQueue();
          }

          /* done */
          enableControls(true);
          enableButtons();
          break;

        // message queue stats response
        case 526:

          // Even after a failed request, updateStats below shows whatever values the switch object
          // currently holds.
          if (!evt.isSuccessful()) {
            PopupDialog.showDialog(dialog, 3,
                                   StringUtilities.formatString(
                                       FabricTreeControl.getResource(
                "CallHomeMsgQ.updateStatsFailed"),
                                       new Object[] {getFailedString(evt.
                getErrorType())}));
          }
          /* update the queue data */
          updateStats();

          /* done */
          enableControls(true);
          enableButtons();
          break;

        default:
          return;
      }
    }
  }
}
