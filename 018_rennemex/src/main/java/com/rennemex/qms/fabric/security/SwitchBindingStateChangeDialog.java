/*
 * Shows a dialog that lets the user turn switch binding on or off for one Sanbox2 switch, choose
 * whether it restricts E ports, F ports or all ports, and push that choice to the switch. The
 * constructor reads the switch's current state into the controls and lays out three panels. OK
 * defers applySwitchBindingStateChange to the event thread. That method runs the admin, edit,
 * apply, save and activate calls only when the chosen values differ from the switch. Completion
 * arrives as chassis events that ApplyResponseHandler handles on the Swing thread, either
 * reporting a failure or closing the dialog and opening the update-wait dialog, while the
 * waitingOn flags and the enabled state of OK and Cancel track progress.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class SwitchBindingStateChangeDialog extends QDialog
{
  /**
   * Result codes; option starts as CANCEL_OPTION and no code shown here assigns it again.
   */
  public static final int ADD_OPTION = 1;
  public static final int CANCEL_OPTION = 2;
  private int option = CANCEL_OPTION;

  /**
   * Routes chassis events for sb2 to receiveChassisEvent by method name; a new adapter is built in
   * the constructor and again in resetDialog so that handlers follow the current switch.
   */
  protected ChassisEventAdapter eventAdapter = null;

  JPanel dataPanel = new JPanel();
  GridBagLayout dataLayout = new GridBagLayout();

  /**
   * Also read by bouncePortsForSwitchBindingToTakeEffect, so it reflects the check box rather than
   * what the switch reports.
   */
  protected boolean switchBindingEnabled = false; //Used by listener to track state of the Enable switch binding check box
  protected JCheckBox enableSwitchBindingCheckBox = new JCheckBox(FabricTreeControl.getResource("SwitchBindingDialog.enableSwitchBinding"));
  protected JLabel bindingStateLabel = new JLabel(FabricTreeControl.getResource("SwitchBindingDialog.bindingStateLabel"));
  protected ButtonGroup switchBindingRestrictButtonGroup = new ButtonGroup();
  protected JRadioButton disableSwitchBindingButton = new JRadioButton(FabricTreeControl.getResource("SwitchBindingDialog.disableButton"));
  protected JRadioButton restrictEPortsButton = new JRadioButton(FabricTreeControl.getResource("SwitchBindingDialog.eports"));
  protected JRadioButton restrictFPortsButton = new JRadioButton(FabricTreeControl.getResource("SwitchBindingDialog.fports"));
  protected JRadioButton restrictAllPortsButton = new JRadioButton(FabricTreeControl.getResource("SwitchBindingDialog.allports"));

  /**
   * OkAction is handed this dialog so that ApplyLater can call back into it; field initializers
   * run before the constructor body, so both buttons exist before initControls and the layout code
   * use them.
   */
  QButton okButton = new QButton(new OkAction(this));
  QButton cancelButton = new QButton(new CancelAction());

  String title;

  Fabric fabric;
  Sanbox2 sb2;
  protected Frame frame = null;
  protected JPanel buttonPanel = null;
  protected JPanel switchBindingPanel = null;
  /**
   * Set while a step of the apply sequence is outstanding; ApplyLater checks
   * waitingOnSwitchBindingStateChange right after applying to decide whether to keep the dialog
   * open with buttons disabled or close it at once.
   */
  protected boolean waitingOnSwitchBindingStateChange = false;
  protected boolean waitingOnRequestAdmin = false;
  protected boolean waitingOnReleaseAdmin = false;

  public static final int SWITCH_BINDING_NO_ERRORS = 0;
  public static final int SWITCH_BINDING_PREVIOUS_CONFIG = 1;
  public static final int SWITCH_BINDING_ERROR_READING = 2;
  public static final int SWITCH_BINDING_NOT_CURRENT_WITH_SWITCH = 3;

  /**
   * sb2, fabric and the event adapter are assigned before initControls because initControls reads
   * the switch. Any exception while building the layout is printed and not rethrown, so
   * construction still returns.
   */
  public SwitchBindingStateChangeDialog( Frame frame, boolean modal, Sanbox2 sb2)
  {
    super(frame, modal);

    setTitle(FabricTreeControl.getResource("SwitchBindingDialog.stateChangeTitle"));
    this.frame = frame;

    this.sb2 = sb2;
    fabric = FabricList.getFabric(sb2);

    eventAdapter = new ChassisEventAdapter(this, sb2);

    try
    {
      initControls();
      setResizable(false);
      Container contentPane = this.getContentPane();
      contentPane.setLayout(new BorderLayout());
      contentPane.add(createSwitchBindingPanel(), BorderLayout.NORTH);
      contentPane.add(createConnectionPolicyPanel(), BorderLayout.CENTER);
      contentPane.add(createButtonPanel(), BorderLayout.SOUTH);
      this.pack();
      QUIUtils.center(this);
      this.getRootPane().setDefaultButton(okButton);
      // QUIUtils.center is followed by an explicit centring on the full screen, so the final
      // position is screen-centred: a 1920x1080 screen and a 300x200 dialog give a location of
      // (810, 440).
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      this.setLocation((d.width - this.getWidth()) / 2,
              (d.height - this.getHeight()) / 2);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  //============================================================================
  public void initControls()
  {
    switchBindingEnabled = sb2.isSwitchBindingEnabled();
    setSwitchBindingStateButtons();
    enableRestrictionButtons();
  }

  //============================================================================
  public void resetDialog(Sanbox2 theSb2)
  {
    sb2 = theSb2;
    fabric = FabricList.getFabric(sb2);

    eventAdapter = new ChassisEventAdapter(this, sb2);;
    initControls();
    QUIUtils.twiddle(this);
  }

  //============================================================================
  // Binding states: 1 = restrict E ports, 2 = restrict F ports, 3 = restrict all ports
  private void setSwitchBindingStateButtons()
  {
    int switchBindingState = sb2.getSwitchBindingState();
    // Any value other than 1, 2 or 3, such as 0, falls back to selecting the E ports choice, so
    // one restriction button is selected after every call.
    if ( switchBindingState == 3)
      restrictAllPortsButton.setSelected(true);
    else if ( switchBindingState == 2)
      restrictFPortsButton.setSelected(true);
    else if ( switchBindingState == 1)
      restrictEPortsButton.setSelected(true);
    else
      restrictEPortsButton.setSelected(true);

    // The check box is set straight from the switch here, while createSwitchBindingPanel sets it
    // from the flag; both hold the same value right after initControls.
    enableSwitchBindingCheckBox.setSelected(sb2.isSwitchBindingEnabled());
  }

  //============================================================================
  // Returns the dialog's OK/Cancel button panel.
  private JPanel createButtonPanel()
  {
    return QUIUtils.createCmdBtnPanel(new QButton[] { okButton, cancelButton});
  }

  //============================================================================
  private JPanel createConnectionPolicyPanel()
  {
    JPanel restrictPolicyPanel = new JPanel(new GridBagLayout());
    GridBagConstraints ptsBtnCons = new GridBagConstraints();
    ptsBtnCons.anchor = GridBagConstraints.NORTHWEST;

    // The three choices share one ButtonGroup so selecting one clears the others;
    // applySwitchBindingStateChange relies on exactly this set to derive the state number.
    switchBindingRestrictButtonGroup.add(restrictEPortsButton);
    switchBindingRestrictButtonGroup.add(restrictFPortsButton);
    switchBindingRestrictButtonGroup.add(restrictAllPortsButton);

    // Only gridy changes between the adds; the first button uses the default relative row, and the
    // insets give the top and bottom buttons extra outer padding.
    ptsBtnCons.gridwidth = 1;
    ptsBtnCons.fill = GridBagConstraints.HORIZONTAL;
    ptsBtnCons.insets = new Insets(12, 12, 3, 11);
    restrictPolicyPanel.add(restrictEPortsButton, ptsBtnCons);
    ptsBtnCons.gridy = 2;
    ptsBtnCons.insets = new Insets(0, 12, 3, 11);
    restrictPolicyPanel.add(restrictFPortsButton, ptsBtnCons);
    ptsBtnCons.gridy = 3;
    ptsBtnCons.insets = new Insets(0, 12, 11, 11);
    restrictPolicyPanel.add(restrictAllPortsButton, ptsBtnCons);
    restrictPolicyPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), FabricTreeControl.getResource("SwitchBindingDialog.connectionPolicy")));
    // The titled box is wrapped in a second panel with weight 1 and BOTH fill so it stretches
    // across the centre area with 4-pixel margins.
    JPanel connectionPolicyPanel = new JPanel(new GridBagLayout());
    GridBagConstraints ptsBtnCons1 = new GridBagConstraints();
    ptsBtnCons1.anchor = GridBagConstraints.NORTHWEST;
    ptsBtnCons1.fill = GridBagConstraints.BOTH;
    ptsBtnCons1.insets = new Insets(4,4,4,4);
    ptsBtnCons1.weightx = 1;
    ptsBtnCons1.weighty = 1;
    connectionPolicyPanel.add(restrictPolicyPanel, ptsBtnCons1);
    return connectionPolicyPanel;
  }
  //============================================================================
  private JPanel createSwitchBindingPanel()
  {
    // The listener keeps switchBindingEnabled and the radio buttons' enabled state in step with
    // the check box; the fixed preferred size sets the width of the top panel.
    enableSwitchBindingCheckBox.setSelected(switchBindingEnabled);
    enableSwitchBindingCheckBox.setPreferredSize(new Dimension(200, 25));
    enableSwitchBindingCheckBox.addActionListener(new SwitchBindingEnableListener());
    JPanel enableSwitchBindingPanel = new JPanel(new GridBagLayout());
    GridBagConstraints ptsBtnCons = new GridBagConstraints();
    ptsBtnCons.anchor = GridBagConstraints.NORTHWEST;
    ptsBtnCons.gridwidth = 1;
    ptsBtnCons.fill = GridBagConstraints.HORIZONTAL;
    ptsBtnCons.insets = new Insets(12, 12, 3, 11);
    enableSwitchBindingPanel.add(enableSwitchBindingCheckBox, ptsBtnCons);
    return enableSwitchBindingPanel;
  }

  //============================================================================
  public void enableRestrictionButtons()
  {
    restrictEPortsButton.setEnabled(switchBindingEnabled);
    restrictFPortsButton.setEnabled(switchBindingEnabled);
    restrictAllPortsButton.setEnabled(switchBindingEnabled);
  }

  //============================================================================
  public void enableButtons()
  {
    okButton.setEnabled(true);
    cancelButton.setEnabled(true);
  }

  //============================================================================
  public void disableButtons()
  {
    okButton.setEnabled(false);
    cancelButton.setEnabled(false);
  }

  //============================================================================
  public String getFailedString( ErrorType type )
  {
    return FabricTreeControl.translateErrorType( type );
  }

  //============================================================================
  //============================================================================
  private int applySwitchBindingStateChange()
  {
    waitingOnSwitchBindingStateChange = false;

    // This local, read from the check box, shadows the field of the same name.
    boolean switchBindingEnabled = enableSwitchBindingCheckBox.isSelected();
    int switchBindingState = 1;

    if ( restrictAllPortsButton.isSelected() )
      switchBindingState = 3;
    else if ( restrictFPortsButton.isSelected() )
      switchBindingState = 2;


    if ( switchBindingEnabled != sb2.isSwitchBindingEnabled() ||
         switchBindingState != sb2.getSwitchBindingState() )
      waitingOnSwitchBindingStateChange = true;

    if ( waitingOnSwitchBindingStateChange )
    {
      registerForEvents();
      // waitingOnRequestAdmin is cleared by the 238 handler and waitingOnReleaseAdmin by the 264
      // handler.
      waitingOnRequestAdmin = true;
      sb2.requestAdmin();
      sb2.editConfig();
      sb2.applySwitchBindingState(switchBindingEnabled, switchBindingState);
      waitingOnReleaseAdmin = true;
      sb2.saveConfig();
      sb2.activateConfigAndReleaseAdmin();
    }
    return( 1 );
  }

  //============================================================================
  // Completion events of the admin/edit/apply/save/activate sequence
  protected void registerForEvents()
  {
    // Each code is mapped to receiveChassisEvent; unregisterForEvents removes the same five codes.
    eventAdapter.registerEventHandler(485, "receiveChassisEvent");
    eventAdapter.registerEventHandler(238, "receiveChassisEvent");
    eventAdapter.registerEventHandler(237, "receiveChassisEvent");
    eventAdapter.registerEventHandler(235, "receiveChassisEvent");
    eventAdapter.registerEventHandler(264, "receiveChassisEvent");
  }

  //============================================================================
  protected void unregisterForEvents()
  {
    // The null check lets this run even when no adapter has been built.
    if (eventAdapter != null)
    {
      eventAdapter.unregisterEventHandler(485);
      eventAdapter.unregisterEventHandler(238);
      eventAdapter.unregisterEventHandler(237);
      eventAdapter.unregisterEventHandler(235);
      eventAdapter.unregisterEventHandler(264);
    }
  }

  //============================================================================
  public void receiveChassisEvent(ChassisEvent event)
  {
    // A failure unregisters at once, before the UI work is queued, so later events of the failed
    // sequence no longer reach this dialog. The event is then handed to the Swing event thread
    // through invokeLater because the handler touches components.
    if (!event.isSuccessful())
      unregisterForEvents();

    SwingUtilities.invokeLater(new ApplyResponseHandler(this, event));
  }

  /**
   * Reacts to each completion by event type. On failure, every case unregisters, shows a popup
   * with the translated error type filled into a resource message, re-enables the buttons and
   * hides the dialog. Success of an intermediate step only breaks, and only a successful 264 ends
   * the sequence normally.
   */
  class ApplyResponseHandler implements Runnable
  {
    ChassisEvent evt = null;
    SwitchBindingStateChangeDialog dialog = null;

    public ApplyResponseHandler(SwitchBindingStateChangeDialog dialog, ChassisEvent evt)
    {
      this.dialog = dialog;
      this.evt = evt;
    }

    public void run()
    {
      switch (evt.getEventType())
      {
        case 238: // request admin done
        {
          waitingOnRequestAdmin = false;
          if (!evt.isSuccessful())
          {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchBindingDialog.adminFailed"), new Object[]{getFailedString(evt.getErrorType())}));
            enableButtons();
            dialog.setVisible(false);
            return;
          }
          break;
        }
        case 237: // edit config done
        {
          if (!evt.isSuccessful())
          {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchBindingDialog.editSwitchConfigFailed"), new Object[]{getFailedString(evt.getErrorType())}));
            enableButtons();
            dialog.setVisible(false);
            return;
          }
          break;
        }
        case 235: // save config done
        {
          if (!evt.isSuccessful())
          {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchBindingDialog.saveSwitchConfigFailed"), new Object[]{getFailedString(evt.getErrorType())}));
            enableButtons();
            dialog.setVisible(false);
            return;
          }
          break;
        }
        case 264: // activate config and release admin done
        {
          waitingOnReleaseAdmin = false;
          if (!evt.isSuccessful())
          {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchBindingDialog.saveAndActivateSwitchConfigFailed"), new Object[]{getFailedString(evt.getErrorType())}));
            enableButtons();
            dialog.setVisible(false);
            return;
          }
          // Unregistering and re-enabling come before hiding so the dialog is in a clean state
          // when reopened; the wait dialog is then opened on the parent frame for the events from
          // getEventList.
          unregisterForEvents();
          enableButtons();
          dialog.setVisible(false);

          WaitForUpdateDialog.getInstance(frame, sb2, getEventList(), FabricTreeControl.getResource("SwitchBindingDialog.updating")).setVisible(true);
          break;
        }
        case 485: // apply switch binding done
        {
          // Clears the flag ApplyLater reads; the failure branch has no return, but it falls
          // through to break with the same effect.
          waitingOnSwitchBindingStateChange = false;

          if (!evt.isSuccessful())
          {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchBindingDialog.changeAttemptFailed"), new Object[]{getFailedString(evt.getErrorType())}));
            enableButtons();
            dialog.setVisible(false);
          }
          break;
        }
      }
    }
  }

  //============================================================================
  private void bouncePortsForSwitchBindingToTakeEffect()
  {
    // Walks the switch's ports with getFirstPort and getNextPort until null and resets each chosen
    // port by number; a logged-in state of 1 counts as logged in, and the tracked flag reflects
    // the check box at the time of the call.
    FCPort fcPort = sb2.getFirstPort();
    while (null != fcPort)
    {
      // If we just enabled Switch Binding, we want to bounce all ports to bring them in line with Switch Binding
      // If we just disabled Switch Binding, then we only want to bounce ports that are not already logged in
      //   If they are already logged in to an authorized device, we aren't hurting anybody by leaving them logged in
      if ( (switchBindingEnabled) || (fcPort.getPortStates().getLoggedIn() != 1) )
          sb2.resetPort(fcPort.getPortNumber());
      fcPort = sb2.getNextPort(fcPort);
    }
  }

  //============================================================================
  private void doClose()
  {
    // Same steps as Cancel: hide the dialog and drop the switch reference.
    setVisible(false);
    sb2 = null;
  }

  //============================================================================
  protected Vector getEventList()
  {
    // Builds a new one-element Vector of event codes on each call, so no list is shared between
    // wait dialogs.
    Vector eventList = new Vector();

    // Event the update dialog waits for after the change is activated
    eventList.add(new Integer(442));

    return( eventList );
  }

  //============================================================================
  @Override
  protected void processWindowEvent(WindowEvent e)
  {
    // Only WINDOW_CLOSING is acted on; when allowed, closing hides the dialog and drops sb2 in the
    // same way as Cancel.
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      // Like Cancel, closing is unavailable while the apply sequence runs.
      if (!cancelButton.isEnabled())
        return;
      setVisible(false);
      sb2 = null;
    }
  }

  class SwitchBindingEnableListener implements ActionListener
  {
    public SwitchBindingEnableListener() {}
    /**
     * Runs on each click of the check box, so the restriction buttons grey out as soon as binding
     * is turned off, before anything is sent to the switch.
     */
    public void actionPerformed(ActionEvent e)
    {
      // Just keeping track of state
      switchBindingEnabled = enableSwitchBindingCheckBox.isSelected();
      enableRestrictionButtons();
    }
  }

  class OkAction     extends AbstractAction
  {
    SwitchBindingStateChangeDialog theDialog = null;
    public OkAction(SwitchBindingStateChangeDialog theDialog)
    {
      super(FabricTreeControl.getResource("SwitchBindingDialog.ok"));
      this.theDialog = theDialog;
    }
    public void actionPerformed(ActionEvent e)
    {
      // Defers the apply with invokeLater so the button's own action event finishes first.
      SwingUtilities.invokeLater(new ApplyLater(theDialog));
    }
  }

  private class ApplyLater implements Runnable
  {
    SwitchBindingStateChangeDialog theDialog;
    public ApplyLater(SwitchBindingStateChangeDialog dialog)
    {
      theDialog = dialog;
    }
    /**
     * If a change was sent, the buttons stay disabled until ApplyResponseHandler re-enables them;
     * if nothing differed from the switch, the dialog closes at once and drops sb2.
     */
    public void run()
    {
      int res = theDialog.applySwitchBindingStateChange();
      if ( res == 1 )
      {
        if (waitingOnSwitchBindingStateChange)
        {
          disableButtons();
        }
        else
        {
          enableButtons();
          theDialog.setVisible(false);
          sb2 = null;
        }
      }
    }
  }

  class CancelAction extends AbstractAction
  {
    public CancelAction()
    {
      super(FabricTreeControl.getResource("SwitchBindingDialog.cancel"));
    }
    /**
     * Hides without sending anything to the switch; clearing sb2 means the dialog needs a switch
     * from resetDialog before its controls can be reloaded.
     */
    public void actionPerformed(ActionEvent e)
    {
      setVisible(false);
      sb2 = null;
    }
  }

  /**
   * Pairs a world wide name with extra display text. Ordering compares the toString forms, so
   * entries sort by nickname or delimited name followed by the info text: an empty info string
   * shows the name alone, while info "host" shows the name followed by " (host)".
   */
  class MemberNameOption implements Comparable
  {
    WorldWideName wwn;
    String infoStr = "";

    public MemberNameOption(WorldWideName wwn, String infoStr)
    {
      this.wwn = wwn;
      this.infoStr = infoStr;
    }

    public WorldWideName getWWN()
    {
      return(this.wwn);
    }

    public String getWWNStr()
    {
      return(wwn.nicknameOrDelimit());
    }

    public int compareTo(Object obj)
    {
      return(this.toString().compareTo(obj.toString()));
    }

    public String toString()
    {
      // Add additional information here since this is only for view
      return (this.infoStr.equals("") ? wwn.nicknameOrDelimit() : wwn.nicknameOrDelimit() + " (" + this.infoStr + ")");
    }
  }
}
