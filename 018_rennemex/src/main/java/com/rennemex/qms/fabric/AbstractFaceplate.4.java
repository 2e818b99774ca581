package com.rennemex.qms.fabric;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.SwitchPort;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.qms.fabric.wizards.extCredits.ExtCreditWizard;
import com.rennemex.ui.QCheckBoxMenuItem;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.StringUtilities;
import java.awt.Frame;
import java.awt.IllegalComponentStateException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Vector;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

abstract public class AbstractFaceplate extends JPanel
  implements MouseListener, ChassisEventListener, ActionListener
{
  StackTopPanel stackTopPanel = null;
  /**
   * Selection indices are port numbers, not positions in the port list.
   */
  protected ListSelectionModel m_SelectionModel  = new DefaultListSelectionModel();  // selection model for switch ports
  Chassis fcSwitch;
  protected JPopupMenu popupMenu = new JPopupMenu();
  private QCheckBoxMenuItem toggleBeaconMenuItem = new QCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.toggleBeacon"));
  protected boolean resettingDefZoning;
  /**
   * Static and so shared by every faceplate instance.
   */
  protected static boolean poppedUpWarningAboutNonTransparentSwitch;

  protected ExtCreditWizard extCreditWizard = null;

  protected boolean portResetErrorMsgDisplayed = false;
  private boolean nameServerFirstReadComplete = false;

  class DisplayMessageRunnable implements Runnable {
    Frame frame;
    int msgType = JOptionPane.INFORMATION_MESSAGE;
    JOptionPane pane;
    String title = VendorProperties.getFrameTitle();

    String msg;
    public DisplayMessageRunnable(String msg) {
      // The owner frame is looked up when the runnable is built, not when it runs.
      this.frame = SbmUtilities.getFrame(AbstractFaceplate.this);
      this.msg = msg;
    }

    public DisplayMessageRunnable(String title, String message, int type) {
      this(message);
      this.title = title;
      this.msgType = type;
    }

    public void run()
    {
      // Long messages wrap at 64 characters per line instead of widening the dialog.
      pane = new JOptionPane(msg, msgType) {
        public int getMaxCharactersPerLineCount(){
          return 64;
        }
      };
      JDialog dialog = pane.createDialog(frame, title);
      dialog.setResizable(false);
      dialog.pack();
      QUIUtils.center(dialog);
      dialog.setVisible(true);
    }
  }

  class RepaintFaceplateClass implements Runnable {
    public void run() {
      repaint();
    }
  }

  public void receiveEvent(ChassisEvent event) {
    VendorProperties.getFrameTitle();


    // Events from any chassis other than the one this faceplate shows make it unregister itself
    // from that chassis, so stale registrations fall away on their first event. Returning here
    // also skips the repaint at the end.
    if (event.getChassis() != fcSwitch) {
      event.getChassis().getEventHandler().removeChassisEventListener(this);
      return;
    }

    switch (event.getEventType()) {

    case 219:
      // Falls through on purpose: the first name server read also has to refresh the menu enables,
      // like 269 and 449.
      nameServerFirstReadComplete = true;
    case 269:
      // enable/disable menu items
    case 449:
      SwingUtilities.invokeLater( new Runnable() {
        public void run() {
          setMenuEnables();
        }
      });
      break;

    // beacon status change events
    case 309:
    case 310:
      // Beacon events assume the chassis is a Sanbox2, and the cast fails otherwise.
      setBeaconStatus( (Sanbox2)fcSwitch );
      break;

    case 425:
      extCreditWizard = null; // drop the wizard
      break;
    default:
      break;
    }



    // Only result dialogs and status notifications depend on the faceplate being displayed. The
    // menu, beacon and wizard handling above runs for every event from this chassis.
    if (isCurrentlyDisplayed()) {
      switch (event.getEventType()) {
      // show the warning about an unsupported transparent mode at most once
      case 208:
        // After the check this case falls through to fireStatusChanged, so status listeners hear
        // of every 208 event, warned or not.
        if (DeviceUtilities.isTransparentApplet() &&
            !poppedUpWarningAboutNonTransparentSwitch &&  // I haven't popped up the warning
            ((Sanbox2)fcSwitch).getReasonForStatus().
            indexOf(Status.toString("unsupportedTransparentMode")) != -1) {
          
          // The flag is static, so the warning appears at most once across all faceplates. It is
          // set before the dialog is queued so that another 208 arriving first cannot queue a
          // second warning.
          poppedUpWarningAboutNonTransparentSwitch = true; // don't pop it up again
          SwingUtilities.invokeLater( new Runnable(){
            public void run(){
              warnForNonTransparentSwitch();
            }
          });
        }
        // notify status listeners
      case 378:
      case 386:
        fireStatusChanged();
        break;
      // result of a reset to factory defaults
      case 246:
        String msg;
        if (!event.isSuccessful()) {
          Object[] fmtArgs = new Object[]{ FabricTreeControl.translateErrorType(event.getErrorType()) };
          String key;
          if (event.getErrorType().getError() == 107) // timed out
            key = "AbstractFaceplate.resetToFactoryDefaultsTimedOut";
          else
            key = "AbstractFaceplate.resetToFactoryDefaultsFailed";
          MessageFormat mf = new MessageFormat(FabricTreeControl.getResource(key));
          msg = mf.format(fmtArgs);
        }
        else
          msg = FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaultsOK");
        SwingUtilities.invokeLater(new DisplayMessageRunnable(msg));
        break;


      // show the port reset error message only once
      case 259:
        if (!event.isSuccessful() && !portResetErrorMsgDisplayed) {
          Object[] fmtArgs = new Object[]{ FabricTreeControl.translateErrorType(event.getErrorType()) };

          String key;
          if (event.getErrorType().getError() == 107) // timed out
            key = "AbstractFaceplate.portResetTimedOutFmt";
          else
            key = "AbstractFaceplate.portResetFailedFmt";
          MessageFormat mf = new MessageFormat(FabricTreeControl.getResource(key));
          String errMsg = mf.format(fmtArgs);
          SwingUtilities.invokeLater(new DisplayMessageRunnable(errMsg));
          // Once set, later port reset failures are not reported while the flag stays true.
          portResetErrorMsgDisplayed = true;
        }
        break;

        // show status of deactivate
      case 260:
        String msgText;
        if (event.isSuccessful())
          msgText = FabricTreeControl.getResource("AbstractFaceplate.deactivateOk");
        else {
          msgText = FabricTreeControl.translateErrorType(event.getErrorType());
          msgText = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.deactivateFailed"),
                                                 new Object[]{msgText});
        }
        SwingUtilities.invokeLater(new DisplayMessageRunnable(msgText));
        break;

        // show status of a default zoning reset started from this faceplate
      case 276:
        // Only a default zoning reset started from this faceplate gets a result dialog. This
        // return also skips the repaint at the end of the method.
        if (!resettingDefZoning)
          return;
        String zoningTitle = FabricTreeControl.getResource("AbstractFaceplate.resetDefaultZoningTitle");
        String zoningMsg;
        int zoningMsgType;
        if (event.isSuccessful()) {
          zoningMsg = FabricTreeControl.getResource("AbstractFaceplate.resetDefZonesWorked");
          zoningMsgType = JOptionPane.INFORMATION_MESSAGE;
        }
        else {
          zoningMsg = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.resetDefZonesFailed"),
                                                   new Object[]{FabricTreeControl.translateErrorType(event.getErrorType())});
          zoningMsgType = JOptionPane.ERROR_MESSAGE;
        }
        SwingUtilities.invokeLater(new DisplayMessageRunnable(zoningTitle, zoningMsg, zoningMsgType));
        // Cleared once the result is queued, so one started reset yields one dialog and later 276
        // events are ignored.
        resettingDefZoning = false;
        break;

        // show status of trace clear
      case 289:
        if (event.isSuccessful())
          msgText = FabricTreeControl.getResource("AbstractFaceplate.traceClearOk");
        else
          msgText = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.traceClearFailed"),
                                                 new Object[] {FabricTreeControl.translateErrorType(event.getErrorType())});
        SwingUtilities.invokeLater(new DisplayMessageRunnable(msgText));
        break;

        // show status of port blade reset.
      case 338:
      case 477:
        String pbMsg = null;
        if (!event.isSuccessful()) {
          pbMsg = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.bladeResetFailed"),
                                               new Object[]{FabricTreeControl.translateErrorType(event.getErrorType())});
          SwingUtilities.invokeLater(new DisplayMessageRunnable(pbMsg));
        }
        else
          SwingUtilities.invokeLater(new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.bladeResetOk")));
        break;

        // show status of switch shutdown
      case 353:
        if (event.isSuccessful())
          msgText = FabricTreeControl.getResource("AbstractFaceplate.shutdownSwitchOk");
        else 
          msgText = FabricTreeControl.getResource("AbstractFaceplate.shutdownSwitchFailed");
        SwingUtilities.invokeLater(new DisplayMessageRunnable(msgText));
        break;

        // show status of security deactivation
      case 396:
        // Security deactivation results are not shown when running as element manager.
        if (!DeviceUtilities.isElementManager()) {
          String deactivateMsg;
          if (event.isSuccessful()) {
            // A successful deactivation can still carry a GuiError as the event value, and then
            // the alarm variant of the message is shown.
            GuiError err = (GuiError)event.getValue();
            if (err != null) {
              deactivateMsg = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.deactivateSecurityOkWithAlarm"),
                                                           new Object[]{FabricTreeControl.translateErrorType(err)});
            }
            else {
              deactivateMsg = FabricTreeControl.getResource("AbstractFaceplate.deactivateSecurityOk");
            }
          }
          else {
            msgText = FabricTreeControl.translateErrorType(event.getErrorType());
            deactivateMsg = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.deactivateSecurityFailed"),
                                                         new Object[]{msgText});
          }
          SwingUtilities.invokeLater(new DisplayMessageRunnable(deactivateMsg));
        }
        break;

        // show status of capture
      case 521:
        if (event.isSuccessful())
          msgText = FabricTreeControl.getResource("AbstractFaceplate.captureOk");
        else
          msgText = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.captureFailed"),
                                                 new Object[] {FabricTreeControl.translateErrorType(event.getErrorType())});
        SwingUtilities.invokeLater(new DisplayMessageRunnable(msgText));
        break;

        // show status of call home change over
      case 527:
        String resultMsg;
        if (!event.isSuccessful()) {
          resultMsg = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.callHomeChangeOverFailed"),
                                                   new Object[]{FabricTreeControl.translateErrorType(event.getErrorType())});
          SwingUtilities.invokeLater(new DisplayMessageRunnable(resultMsg));
        }
        else 
          SwingUtilities.invokeLater(new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.callHomeChangeOverOk")));
        break;

        // show status of restore
      case 528:
        if (event.isSuccessful())
          msgText = FabricTreeControl.getResource("AbstractFaceplate.restoreOk");
        else 
          msgText = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.restoreFailed"),
                                                 new Object[] {FabricTreeControl.translateErrorType(event.getErrorType())});
        SwingUtilities.invokeLater(new DisplayMessageRunnable(msgText));
        break;
      }

    }

    // Events that returned early above never reach this repaint.
    if (isVisible() ) {
      SwingUtilities.invokeLater( new RepaintFaceplateClass() );
    }

  }

  private void warnForNonTransparentSwitch() {
    JOptionPane.showMessageDialog(SbmUtilities.getFrame(this),
        FabricTreeControl.getResource("AbstractFaceplate.warningAboutNonTransparentSwitch"),
        FabricTreeControl.getResource("AbstractFaceplate.warningAboutNonTransparentSwitchTitle"),
        JOptionPane.ERROR_MESSAGE);
  }

  // keep the beacon menu item's selection in line with the beacon state of the switch;
  // the menu item is updated later on the event thread
  private void setBeaconStatus(Sanbox2 sb)
  {
    // Only 1 (on) and 0 (off) change the menu item, and any other status leaves it as it is. The
    // item is only set when it differs, so repeated events queue no work.
    int beaconStatus = sb.getSwitchBeaconStatus();
    if (beaconStatus == 1 && !toggleBeaconMenuItem.isSelected()) // beacon on
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          toggleBeaconMenuItem.setSelected(true);
        }
      });
    else if (beaconStatus == 0 && toggleBeaconMenuItem.isSelected()) // beacon off
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          toggleBeaconMenuItem.setSelected(false);
        }
      });
  }

  // MouseListener methods
  public void mouseClicked(MouseEvent e)  {}
  public void mouseEntered(MouseEvent e)  {}
  public void mouseExited(MouseEvent e)   {}
  /**
   * A context menu click sets no adjusting flag, which matches mouseReleased clearing the flag
   * only for non-menu clicks.
   */
  public void mousePressed(MouseEvent e){
    // context menu clicks are handled on release
    if (QUIUtils.isContextMenuClick(e))
      return;

    // mark the selection as adjusting until the mouse is released
    if (stackTopPanel != null)
      stackTopPanel.portSelectionModel.setValueIsAdjusting(true);
    else
      m_SelectionModel.setValueIsAdjusting(true);
  }

  public void mouseReleased(MouseEvent e) {
    // JPopupMenu.show throws IllegalComponentStateException when the faceplate is not showing on
    // screen, and such a click is dropped.
    try {
      // Stays -1 when no port was hit or the hit port is not viewable, and -1 means "clear
      // selection" further down.
      int ndx = -1;
      int x = e.getX();
      int y = e.getY();
      SwitchPort sp = getPort(x,y);
      if (isPortSelectable(sp))
        ndx = sp.getPortNumber();

      // in a stack the top panel handles the selection
      if (stackTopPanel != null) {
        if (QUIUtils.isActivationClick(e)) {
          Fabric fabric = FabricList.getFabric(fcSwitch);
          if (fabric != null) {
            if (!DeviceUtilities.isElementManager())
              FabricTreeControl.instance().focusSwitch(fabric,fcSwitch);
          }
        }
        else
          stackTopPanel.portSelection(this,e,sp); // let the stack top panel select the ports
        return;
      }

      // context menu?
      if (QUIUtils.isContextMenuClick(e)) {
        // The right-clicked port is selected before the menu opens, so menu actions work on it.
        if (isVisible()) {
          changeSelection(false, false, ndx, true);
          doPopupMenu(e);
        }
      }
      else {
        boolean ctrl = QUIUtils.isSelectMultipleClick(e);
        boolean shift = QUIUtils.isSelectRangeClick(e);

        changeSelection(ctrl, shift, ndx, false);
        // Ending the adjusting state lets selection listeners act on the final selection only.
        m_SelectionModel.setValueIsAdjusting(false);
      }
    } catch (IllegalComponentStateException ise) {
    }
  }

  protected SwitchPort getPort(int x, int y) {
    SwitchPort sp = null;
    // Only Sanbox2 chassis are hit-tested. For any other chassis no port is ever found.
    if (fcSwitch instanceof Sanbox2) {
      for (FCPort fcp = fcSwitch.getFirstPort(); fcp != null; fcp = fcSwitch.getNextPort(fcp)) {
        Rectangle r = getPortArea(fcp);
        // Ports without a drawn area (null rectangle) can never be hit.
        if (r != null && r.contains(x,y)) {
          sp = fcp;
          break;
        }
      }
    }
    return sp;
  }

  protected boolean isPortSelectable(SwitchPort sport) {
    return sport != null && sport.isViewable();
  }

  /**
   * Change the selected pel.
   *
   * @param ctrl control key is pressed
   * @param shift shift key is pressed
   * @param ndx new pel to select
   * @param isRightClick the click opens the context menu
   */
  void changeSelection(boolean ctrl, boolean shift, int ndx, boolean isRightClick) {
    // With shift but no anchor yet, the click acts as a plain click. A miss (-1) clears the
    // selection even with ctrl or shift held.
    int currentAnchor = m_SelectionModel.getAnchorSelectionIndex();
    if (ndx != -1) {
      if (ctrl)
        ctrlClickPort(ndx);
      else if (shift && currentAnchor != -1)
        shiftClickPort(currentAnchor, ndx);
      else
        clickPort(ndx, isRightClick);
    }
    else
      clickPort(ndx, isRightClick);

    // Fired on every call, even when the selection did not change.
    fireSelectionChanged();
  }

  protected void ctrlClickPort(int ndx) {
    if (m_SelectionModel.isSelectedIndex(ndx))
      m_SelectionModel.removeSelectionInterval(ndx,ndx);
    else m_SelectionModel.addSelectionInterval(ndx,ndx);
  }

  // not into the subtleties of shift-key selection
  protected void shiftClickPort(int firstPel, int pel) {
    // Replaces the whole selection with the range between anchor and click, in either order. For
    // example, anchor 3 and click 7 select ports 3 through 7.
    m_SelectionModel.setSelectionInterval(firstPel,pel);
  }

  protected void clickPort(int pel, boolean isRightClick) {
    if (pel != -1) {

      // left or right click in unselected pel just changes selection
      if (!m_SelectionModel.isSelectedIndex(pel))
        m_SelectionModel.setSelectionInterval(pel,pel);
      // a plain click on a selected pel makes it the only selection
      else if (!isRightClick) 
        m_SelectionModel.setSelectionInterval(pel,pel);
    }
    else
      // clear selection when no port was hit
      m_SelectionModel.clearSelection();
  }

  protected void doPopupMenu(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();
    setupPopmenu();
    popupMenu.show(this, x, y);
  }

  /*** selection methods ***/
  public void selectAllPorts() {
    // Adds to the current selection without clearing it first, and listeners are notified once
    // after the loop.
    for (FCPort fcp = fcSwitch.getFirstPort(); fcp != null; fcp = fcSwitch.getNextPort(fcp)) {
      if (isPortSelectable(fcp))
        m_SelectionModel.addSelectionInterval(fcp.getPortNumber(), fcp.getPortNumber());
    }
    fireSelectionChanged();
  }

  protected boolean isInternalPortNumber(int ndx) {
    // Assumes a Sanbox2 chassis and a port at that number.
    return ((Sanbox2)fcSwitch).getPort(ndx).isInternalPort();
  }

  protected Vector getSelectedPorts()
  {
    Vector selectedPorts = new Vector ();
    // Non-Sanbox2 chassis give an empty vector, never null.
    if (fcSwitch instanceof Sanbox2) {
      Sanbox2 sbx2 = (Sanbox2)fcSwitch;
      for (FCPort fcp = sbx2.getFirstPort(); fcp != null; fcp = sbx2.getNextPort(fcp)) {
        if (m_SelectionModel.isSelectedIndex(fcp.getPortNumber()))
          selectedPorts.addElement(fcp);
      }
    }
    return selectedPorts;
  }

  private Vector getSelectedPortsOnInstalledThunderBlades()
  {
    Vector selectedPorts = new Vector ();
    if (fcSwitch instanceof Thunder) {
      Thunder thunder = (Thunder)fcSwitch;
      for (FCPort fcp = thunder.getFirstPort(); fcp != null; fcp = thunder.getNextPort(fcp)) {
        if (m_SelectionModel.isSelectedIndex(fcp.getPortNumber())) {
          ThunderBlade thunderBlade = (ThunderBlade)thunder.getBlade(fcp);
          // Selected ports whose blade is missing or not installed are left out.
          if (thunderBlade != null && thunderBlade.isInstalled())
            selectedPorts.addElement(fcp);
        }
      }
    }
    return selectedPorts;
  }

  private Vector getSelectedConfigurablePorts()
  {
    Vector selectedPorts = new Vector ();
    if (fcSwitch instanceof Sanbox2) {
      Sanbox2 sbx2 = (Sanbox2)fcSwitch;
      // Only configurable ports are walked, so selected non-configurable ports are not returned.
      for (FCPort fcp = sbx2.getFirstConfigurablePort(); fcp != null; fcp = sbx2.getNextConfigurablePort(fcp)) {
        if (m_SelectionModel.isSelectedIndex(fcp.getPortNumber()))
          selectedPorts.addElement(fcp);
      }
    }
    return selectedPorts;
  }

  // any selected port not configurable?
  private boolean areViewableOnlyPortsSelected() {
    Vector selectedPorts = getSelectedPorts();
    // An empty selection gives false.
    for (int i = 0, icnt = selectedPorts.size(); i < icnt; i++)
      if (!((FCPort)selectedPorts.elementAt(i)).isConfigurable())
        return true;
    return false;
  }

  public class ActionPerformedRunnable implements Runnable {
    ActionEvent evt;
    public ActionPerformedRunnable(ActionEvent evt) {
      this.evt = evt;
    }
  }
  public void actionPerformed(ActionEvent evt) {
    SwingUtilities.invokeLater( new ActionPerformedRunnable(evt) );
  }
}
