/*
 * Shows one stack of switches as a vertical GridBag column, with one faceplate or backplate panel
 * and one status panel per switch. After the children are painted, it draws selection brackets and
 * link lines over them. Port, blade and switch selections live in three ListSelectionModels that
 * use stack-wide indexes, and fireSelectionChanged pushes them to the tab panel and works out
 * which menu actions are enabled. The panel listens to the fabric list, the stack's fabric, the
 * stack and each member switch, and setStack moves all of these registrations when the stack
 * changes. Reordering actions first ask every switch for admin and run only after all replies
 * arrive through receiveEvent; the property, zoning and reset actions open dialogs that are shared
 * across uses.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.ICCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.SwitchPort;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;
import com.rennemex.device.fcfabric.event.StackEvent;
import com.rennemex.device.fcfabric.event.StackEventListener;
import com.rennemex.device.fcfabric.zoning.Sanbox2Zones;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.propertyDialogs.DateTimeDialogStack;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.SecurityConsistencyChecklistDialog;
import com.rennemex.qms.fabric.propertyDialogs.SnmpDialogStack;
import com.rennemex.qms.fabric.propertyDialogs.StackResetDialog;
import com.rennemex.qms.fabric.propertyDialogs.SyslogDialogStack;
import com.rennemex.qms.fabric.propertyDialogs.UserAccountDialogStack;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.qms.fabric.zoning.SelectSourceDialog;
import com.rennemex.qms.fabric.zoning.ZoningConfigDialog;
import com.rennemex.qms.fabric.zoning.ZoningDialog;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QRadioButtonMenuItem;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * This panel draws and manages one stack. It draws the faceplates for every
 * switch in the stack and the links between them. You can change stacking order
 * and other properties of the stack in this panel.
 */
@SuppressWarnings("serial")
public class StackTopPanel
    extends JPanel
    implements ChassisEventListener, Scrollable, SwingConstants, FabricEventListener, StackEventListener, FabricListEventListener {

  public static final int MAX_SWITCHES = 10;

  /**
   * How wide to make a selection bracket.
   */
  private static final int BRACKET_WIDTH = 5;

  /**
   * How wide to make a highlighted link.
   */
  private static final int HIGHLIGHTED_WIDTH = 4;

  /**
   * The three link-type values classify a stacking link in drawAmazonLink: LEFT when both ends are
   * left stacking ports, RIGHT when neither is, and MIDDLE when exactly one is.
   */
  private static final int LINK_TYPE_LEFT = 0;

  private static final int LINK_TYPE_MIDDLE = 1;

  private static final int LINK_TYPE_RIGHT = 2;

  /**
   * Each draw method picks its colour from link.getState(): state 0 gets this green, state 2 gets
   * red, and every other state (4 included) gets blue.
   */
  private static final Color normalLinkColor = Color.green;

  private static final Color badStatusLinkColor = Color.red;

  private static final Color unknownStatusLinkColor = Color.blue;

  /**
   * paint uses this colour for the nested bracket rectangles drawn around each selected switch.
   */
  private static final Color switchHighlightColor = new Color(140, 140, 255);

  /**
   * Holds the panels currently added to the layout, in stack order, so element i belongs to
   * stack.toArray()[i]; paint skips all overlays while its size differs from stack.size().
   */
  private Vector faceplatePanels;

  /**
   * A cache of front faceplates keyed by switch identity (reference equality, not equals), reused
   * across rebuilds; entries are dropped by the fabric and fabric-list event handlers. The
   * synchronized wrapper makes each single get, put or remove atomic.
   */
  private Map faceplateTable = Collections.synchronizedMap(new IdentityHashMap());

  /**
   * Holds backplates by switch identity, replaced on every rebuild for switches whose UI has a
   * backplate; drawHyperLink reads panel bounds and port areas from here.
   */
  private Map backplateTable = Collections.synchronizedMap(new IdentityHashMap());

  private StackTabPanel stackTabPanel;

  private StackStatusPanel statusPanel;

  private Stack stack;

  private StackPanel stackPanel;

  /**
   * Set by AdminAction.actionPerformed and cleared once every admin reply has been counted; while
   * it is non-null, receiveEvent forwards events of type 238 to it.
   */
  private AdminAction actionAfterGettingAdmin;

  /**
   * The blade model is indexed by getStackBladeIndex, the port model by the numbering from
   * resetPortIndexes, and the switch model by position in stack.toArray().
   */
  protected ListSelectionModel bladeSelectionModel = new DefaultListSelectionModel();

  protected ListSelectionModel portSelectionModel = new DefaultListSelectionModel();

  protected ListSelectionModel switchSelectionModel = new DefaultListSelectionModel();

  protected JPopupMenu popupMenu = new JPopupMenu();

  /**
   * The popup items and the menu-bar items are separate instances of the same actions, because a
   * Swing component can sit in only one container at a time.
   */
  private QMenuItem removeSwitchesItem = new QMenuItem(new RemoveSwitchesAction());

  private QMenuItem removeLinksItem = new QMenuItem(new RemoveLinksAction());

  private QMenuItem moveSwitchesUpItem = new QMenuItem(new MoveSwitchesUpAction());

  private QMenuItem moveSwitchesDownItem = new QMenuItem(new MoveSwitchesDownAction());
  /**
   * The up and down moves each exist twice, and each instance is a separate AdminAction with its
   * own request counter and failure list.
   */
  private QMenuItem moveSwitchesUpMenuItem = new QMenuItem(new MoveSwitchesUpAction());

  private QMenuItem moveSwitchesDownMenuItem = new QMenuItem(new MoveSwitchesDownAction());

  /**
   * Both refresh variants run stackPanel.refresh() and differ only in label; setStack makes
   * exactly one of each pair visible, depending on isHyperStack().
   */
  private QMenuItem refreshStackItem = new QMenuItem(new RefreshStackAction(FabricTreeControl.getResource("StackTopPanel.refreshStack")));

  private QMenuItem refreshHyperStackItem = new QMenuItem(new RefreshStackAction(FabricTreeControl.getResource("StackTopPanel.refreshHyperStack")));

  private QMenuItem selectAllPortsItem = new QMenuItem(new SelectAllStackPortsAction());

  private QMenuItem selectAllBladesItem = new QMenuItem(new SelectAllStackBladesAction());

  private QMenuItem securityChecklistItem = new QMenuItem(new SecurityChecklistAction());

  private QMenuItem syslogItem = new QMenuItem(new SyslogAction());

  private QMenuItem dateTimeItem = new QMenuItem(new DateTimeAction());

  private QMenuItem userAccountsItem = new QMenuItem(new UserAccountAction());

  private QMenuItem snmpItem = new QMenuItem(new SnmpAction());

  protected QMenu zoningMenu = new QMenu(FabricTreeControl.getResource("StackTopPanel.zoning"));

  private QMenuItem editZoningMenuItem = new QMenuItem(new EditZoningAction());

  private QMenuItem editZoningConfigMenuItem = new QMenuItem(new EditZoningConfigAction());

  private QMenuItem activateZoningMenuItem = new QMenuItem(new ActivateZoningAction());

  private QMenuItem deactivateZoningMenuItem = new QMenuItem(new DeactivateZoningAction());

  protected QMenu stackMenu = new QMenu(FabricTreeControl.getResource("StackTopPanel.stack"));

  private QMenuItem removeSwitchesMenuItem = new QMenuItem(new RemoveSwitchesAction());

  private QMenuItem removeLinksMenuItem = new QMenuItem(new RemoveLinksAction());

  private QMenuItem refreshStackMenuItem = new QMenuItem(new RefreshStackAction(FabricTreeControl.getResource("StackTopPanel.refreshStack")));

  private QMenuItem refreshHyperStackMenuItem = new QMenuItem(new RefreshStackAction(FabricTreeControl.getResource("StackTopPanel.refreshHyperStack")));

  private QMenuItem selectAllPortsMenuItem = new QMenuItem(new SelectAllStackPortsAction());

  private QMenuItem selectAllBladesMenuItem = new QMenuItem(new SelectAllStackBladesAction());

  private QMenuItem securityChecklistMenuItem = new QMenuItem(new SecurityChecklistAction());

  private QMenuItem syslogMenuItem = new QMenuItem(new SyslogAction());

  private QMenuItem dateTimeMenuItem = new QMenuItem(new DateTimeAction());

  private QMenuItem userAccountsMenuItem = new QMenuItem(new UserAccountAction());

  private QMenuItem snmpMenuItem = new QMenuItem(new SnmpAction());

  private QMenuItem loadFwMenuItem = new QMenuItem(new LoadFwAction());

  protected QMenu resetMenu = new QMenu(FabricTreeControl.getResource("StackTopPanel.resetMenu"));

  private QMenuItem resetStackMenuItem = new QMenuItem(new ResetStackAction());

  private QMenuItem hotResetStackMenuItem = new QMenuItem(new HotResetStackAction());

  private QMenuItem hardResetStackMenuItem = new QMenuItem(new HardResetStackAction());

  /**
   * The dialogs below are static, so every panel shares one instance; each is created on first use
   * and later reset with the current stack.
   */
  private static SecurityConsistencyChecklistDialog securityChecklistDialog = null;

  protected static SyslogDialogStack syslogDialog = null;

  protected static SnmpDialogStack snmpDialog = null;

  protected static DateTimeDialogStack dateTimeDialog = null;

  /**
   * Unlike the static dialogs, this one is per panel; it is created by the first UserAccountAction
   * and reset on later uses.
   */
  protected UserAccountDialogStack userAccountsDialog = null;

  /**
   * Created lazily by whichever of the three reset actions runs first, then shared by all of them.
   */
  private StackResetDialog stackResetDlg;

  /**
   * These two radio items form an exclusive group (set up in jbInit), with the faceplate view
   * chosen at start; the choice is read through isFrontPlateView and
   * viewFaceplateItem.isSelected().
   */
  private QRadioButtonMenuItem viewFaceplateItem = new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewFaceplate"));

  private QRadioButtonMenuItem viewBackplateItem = new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewBackplate"));

  private ButtonGroup faceplateViewButtonGroup = new ButtonGroup();

  /**
   * Initialize stack panel.
   */
  public StackTopPanel(Stack aStack, StackPanel stackPanel, StackTabPanel stackTabPanel, StackStatusPanel statusPanel) {
    // The panel registers with the fabric list before any field is set, so fabric-list events can
    // reach it from construction on.
    FabricList.getInstance().addEventListener(this);
    this.stackPanel = stackPanel;
    this.statusPanel = statusPanel;
    this.stackTabPanel = stackTabPanel;
    try {
      // jbInit must run before setStack, because it creates faceplatePanels, which setFaceplates
      // clears and fills.
      jbInit();
    } catch (Exception e) {
      // A failure in jbInit is only printed, and construction goes on to setStack.
      e.printStackTrace();
    }
    setStack(aStack);
    // When the stack is null, setStack skips its own setupMenu call, so this call is what leaves
    // stackMenu emptied.
    setupMenu();
  }

  /**
   * Draw links between switches.
   */
  public void paint(Graphics g) {
    // super.paint draws the child faceplates first, so the brackets and link lines below land on
    // top of them.
    super.paint(g);
    if (stack != null) {
      // If faceplatePanels and the stack disagree in size, positions no longer line up with
      // switches, so nothing is overlaid.
      if (faceplatePanels.size() != stack.size()) {
        return;
      }
      g.setColor(switchHighlightColor);
      for (int i = 0; i < faceplatePanels.size(); i++) {
        AbstractFaceplate panel = (AbstractFaceplate) faceplatePanels.elementAt(i);
        if (isSwitchSelected(panel.getSwitch())) {
          Rectangle rect = panel.getBounds();
          // Draws BRACKET_WIDTH nested rectangles, each one pixel further in on every side. For
          // bounds x=10, width=100, j runs 0..4 and draws x=10 w=100 through x=14 w=92, which
          // gives a frame 5 px thick.
          for (int j = 0; j < BRACKET_WIDTH; j++) {
            g.drawRect(rect.x + j, rect.y + j, rect.width - 2 * j, rect.height - 2 * j);
          }
        }
      }
      Graphics2D g2 = (Graphics2D) g;
      // The antialiasing hint is saved here and put back at the end, so later painting on the same
      // Graphics keeps its original setting.
      Object currentHints = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // The bracket counters restart at zero on every paint, so nested brackets are numbered again
      // from the first link of each type.
      leftBrackets = rightBrackets = middleBrackets = 0;
      FabricLink links[] = stack.getLinks();
      for (int i = 0; i < links.length; i++) {
        FabricLink link = links[i];
        // Stacking links through ICC ports are drawn only in backplate view by drawHyperLink;
        // other stacking links are drawn only in front view by drawAmazonLink.
        if (link.isStackingLink()) {
          if (link.isICCLink()) {
            if (!isFrontPlateView()) {
              drawHyperLink(g, link);
            }
          } else {
            if (isFrontPlateView()) {
              drawAmazonLink(g, link);
            }
          }
        }
      }
      // This tests the radio item itself rather than isFrontPlateView, so when backplate is chosen
      // but some switch lacks one, the faceplates still show and non-stacking links are not drawn.
      if (viewFaceplateItem.isSelected()) {
        for (int i = 0; i < links.length; i++) {
          FabricLink link = links[i];
          if (!link.isStackingLink()) {
            drawNonStackingLink(g, link);
          }
        }
      }
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, currentHints);
    }
  }

  /**
   * Joins the centres of the two port areas by a straight line, after pulling each end out to the
   * port edge that faces the other end. A port area is relative to its faceplate, so the
   * faceplate's own bounds are added to put it in this panel's coordinates.
   */
  private void drawNonStackingLink(Graphics g, FabricLink link) {
    Vector ports = getSelectedPorts();
    Sanbox2 sw1 = (Sanbox2) link.getSwitch1();
    Sanbox2 sw2 = (Sanbox2) link.getSwitch2();
    // The non-short-circuit | evaluates both lookups; the link counts as selected when either end
    // port is selected.
    boolean selected = ports.contains(sw2.getPort(link.getPortNumber2()))
        | ports.contains(sw1.getPort(link.getPortNumber1()));
    AbstractFaceplate panel = (AbstractFaceplate) faceplateTable.get(sw1);
    AbstractFaceplate panel2 = (AbstractFaceplate) faceplateTable.get(sw2);
    // A switch with no cached faceplate (for example, one just removed from faceplateTable) has
    // its links skipped.
    if (panel == null || panel2 == null) {
      return;
    }
    Rectangle rect1 = panel.getBounds();
    Rectangle rect2 = panel.getPortArea(link.getPort1());
    Rectangle rect3 = panel2.getBounds();
    Rectangle rect4 = panel2.getPortArea(link.getPort2());
    if (rect1 == null || rect3 == null || rect2 == null || rect4 == null) {
      return;
    }
    int x1 = rect2.x + (rect2.width / 2) + rect1.x;
    int y1 = rect2.y + (rect2.height / 2) + rect1.y;
    int x2 = rect4.x + (rect4.width / 2) + rect3.x;
    int y2 = rect4.y + (rect4.height / 2) + rect3.y;
    boolean drawVertical = false;
    boolean drawHorizontal = false;
    // Port directions 0 and 2 move the ends vertically and 1 and 3 move them horizontally; any
    // other value throws, which aborts the rest of paint.
    switch (panel.getPortDirection(link.getPortNumber1())) {
    case 0:
    case 2:
      drawVertical = true;
      break;
    case 1:
    case 3:
      drawHorizontal = true;
      break;
    default:
      throw new IllegalArgumentException("port direction for port " + link.getPortNumber1() + " on sw =" + panel.getSwitch() + " is "
          + panel.getPortDirection(link.getPortNumber1()));
    }
    // If we have the same y we still need to draw out both sides of
    // the switch
    if (y1 == y2 || drawHorizontal) {
      // Example: centres x1=110 and x2=300 with port widths 20 give x1=120 and x2=290, so the line
      // starts and ends at the facing edges instead of the centres.
      if (x1 < x2) {
        x1 += rect2.width / 2;
        x2 -= rect4.width / 2;
      }
      if (x1 > x2) {
        x1 -= rect2.width / 2;
        x2 += rect4.width / 2;
      }
    }
    // If we have the same x we still need to draw out both sides of
    // the switch
    if (x1 == x2 || drawVertical) {
      if (y1 < y2) {
        y1 += rect2.height / 2;
        y2 -= rect4.height / 2;
      }
      if (y1 > y2) {
        y1 -= rect2.height / 2;
        y2 += rect4.height / 2;
      }
    }
    switch (link.getState()) {
    case 0:
      g.setColor(normalLinkColor);
      break;
    case 2:
      g.setColor(badStatusLinkColor);
      break;
    case 4:
      g.setColor(unknownStatusLinkColor);
      break;
    default:
      g.setColor(unknownStatusLinkColor);
    }

    // The final true thickens unselected non-stacking links to 2 px; stacking links stay 1 px
    // unless selected.
    drawLine(g, selected, x1, y1, x2, y2, true);
  }

  public boolean isFrontPlateView() {
    // Returns true unless backplate view is chosen and every switch supports a backplate, so a
    // single switch without one forces the whole stack into front view.
    return !viewBackplateItem.isSelected() || !allSwitchesSupportBackplate();
  }

  /**
   * Backplate ICC link: the ends sit on facing edges of the two port areas. With rect1.y=0,
   * rect3.y=150, a port-1 area at y=80 with height 10 and a port-2 area at y=5, y1=90 (bottom of
   * port 1) and y2=155 (top of port 2). Horizontally, the end with the smaller port x leaves from
   * its right edge; if both port x values are equal, both ends use the port centres.
   */
  private void drawHyperLink(Graphics g, FabricLink link) {
    Sanbox2 sw1 = (Sanbox2) link.getSwitch1();
    Sanbox2 sw2 = (Sanbox2) link.getSwitch2();
    AbstractFaceplate panel = (AbstractFaceplate) backplateTable.get(sw1);
    Rectangle rect1 = panel.getBounds();
    Rectangle rect2 = panel.getPortArea(link.getPort1());
    AbstractFaceplate panel2 = (AbstractFaceplate) backplateTable.get(sw2);
    Rectangle rect3 = panel2.getBounds();
    Rectangle rect4 = panel2.getPortArea(link.getPort2());
    int x1 = 0;
    int y1 = 0;
    int x2 = 0;
    int y2 = 0;
    if (rect1.y < rect3.y) {
      y1 = rect1.y + rect2.y + rect2.height;
      y2 = rect3.y + rect4.y;
    } else {
      y1 = rect1.y + rect2.y;
      y2 = rect3.y + rect4.y + rect4.height;
    }
    if (rect2.x < rect4.x) {
      x1 = rect1.x + rect2.x + rect2.width;
      x2 = rect3.x + rect4.x;
    } else if (rect2.x > rect4.x) {
      x1 = rect1.x + rect2.x;
      x2 = rect3.x + rect4.x + rect4.width;
    } else {
      x1 = rect1.x + rect2.x + rect2.width / 2;
      x2 = rect3.x + rect4.x + rect4.width / 2;
    }
    switch (link.getState()) {
    case 0:
      g.setColor(normalLinkColor);
      break;
    case 2:
      g.setColor(badStatusLinkColor);
      break;
    case 4:
      g.setColor(unknownStatusLinkColor);
      break;
    default:
      g.setColor(unknownStatusLinkColor);
    }
    // Uses the four-argument drawLine, so unselected hyper links are 1 px wide.
    drawLine(g, isSelected(link), x1, y1, x2, y2);
  }

  /**
   * A link is selected when the port at either end is in the port selection. Ports are found with
   * getSwitchPort here, whereas drawNonStackingLink uses getPort. RemoveLinksAction and
   * isAStackLinkSelected rely on this test for each link from stack.getLinks().
   */
  private boolean isSelected(FabricLink link) {
    Sanbox2 sw1 = (Sanbox2) link.getSwitch1();
    Sanbox2 sw2 = (Sanbox2) link.getSwitch2();
    Vector ports = getSelectedPorts();
    boolean selected = ports.contains(sw2.getSwitchPort(link.getPortNumber2()))
        | ports.contains(sw1.getSwitchPort(link.getPortNumber1()));
    return selected;
  }

  /**
   * These count the links of each type drawn so far in the current paint; each new bracket of a
   * type sits another BRACKET_WIDTH further out, so parallel brackets do not overlap. For example,
   * the third left link's vertical segment sits 15 px left of its port edge.
   */
  int leftBrackets = 0;

  int rightBrackets = 0;

  int middleBrackets = 0;

  /**
   * Draws a front-view stacking link as a three-segment bracket: out from the first port, along a
   * vertical line, then in to the second port. The side and depth come from the link type and from
   * the running counter for that type.
   */
  private void drawAmazonLink(Graphics g, FabricLink link) {
    Sanbox2 sw1 = (Sanbox2) link.getSwitch1();
    Sanbox2 sw2 = (Sanbox2) link.getSwitch2();
    boolean selected = isSelected(link);
    AbstractFaceplate panel = (AbstractFaceplate) faceplateTable.get(sw1);
    AbstractFaceplate panel2 = (AbstractFaceplate) faceplateTable.get(sw2);
    if (panel == null || panel2 == null) {
      return;
    }
    Rectangle rect1 = panel.getBounds();
    Rectangle rect2 = panel.getPortArea(link.getPort1());
    Rectangle rect3 = panel2.getBounds();
    Rectangle rect4 = panel2.getPortArea(link.getPort2());
    int x1 = rect2.x + rect2.width / 2 + rect1.x;
    int x2 = rect4.x + rect4.width / 2 + rect3.x;
    int y1 = rect2.y + rect2.height / 2 + rect1.y;
    int y2 = rect4.y + rect4.height / 2 + rect3.y;
    switch (link.getState()) {
    case 0:
      g.setColor(normalLinkColor);
      break;
    case 2:
      g.setColor(badStatusLinkColor);
      break;
    case 4:
      g.setColor(unknownStatusLinkColor);
      break;
    default:
      g.setColor(unknownStatusLinkColor);
    }
    int type = LINK_TYPE_MIDDLE;
    boolean p1LeftStackingPort = panel.isPortALeftStackingPort(link.getPortNumber1());
    boolean p2LeftStackingPort = panel2.isPortALeftStackingPort(link.getPortNumber2());
    if (p1LeftStackingPort) {
      if (p2LeftStackingPort) {
        type = LINK_TYPE_LEFT;
      } else {
        type = LINK_TYPE_MIDDLE;
      }
    } else {
      // When only port 2 is a left stacking port, the ends are swapped, so in the MIDDLE case
      // x1/y1 always belong to the left-stacking end; the port-area rectangles are not swapped
      // with them.
      if (p2LeftStackingPort) {
        type = LINK_TYPE_MIDDLE;
        // switch sides
        int tmp = x1;
        x1 = x2;
        x2 = tmp;
        tmp = y1;
        y1 = y2;
        y2 = tmp;
      } else {
        type = LINK_TYPE_RIGHT;
      }
    }
    switch (type) {
    case LINK_TYPE_LEFT:
      leftBrackets++;
      // LEFT example: port centres (50,20) and (50,120), width 10, first left link. x1a=45 and the
      // vertical runs at x=40, giving segments (45,20)-(40,20), (40,20)-(40,120) and
      // (40,120)-(45,120).
      int xoffset = x1 - (rect2.width / 2);
      int x1a = xoffset;
      int x2a = x2 - (rect4.width / 2);
      drawLine(g, selected, x1a, y1, x1a - leftBrackets * BRACKET_WIDTH, y1);
      drawLine(g, selected, x1a - leftBrackets * BRACKET_WIDTH, y1, x1a - leftBrackets * BRACKET_WIDTH, y2);
      drawLine(g, selected, x1a - leftBrackets * BRACKET_WIDTH, y2, x2a, y2);
      break;
    case LINK_TYPE_MIDDLE:
      middleBrackets++;
      xoffset = x1 + (rect2.width / 2);
      x1a = xoffset;
      x2a = x2 - (rect4.width / 2);
      // Because of operator precedence this subtracts (height/2 - 1): with a height of 10, y1
      // rises 4 px toward the top of its port and y2 drops 4 px toward the bottom of its port.
      y1 -= rect2.height / 2 - 1;
      y2 += (rect4.height / 2 - 1);
      drawLine(g, selected, x1a, y1, x1a + middleBrackets * BRACKET_WIDTH, y1);
      drawLine(g, selected, x1a + middleBrackets * BRACKET_WIDTH, y1, x1a + middleBrackets * BRACKET_WIDTH, y2);
      drawLine(g, selected, x1a + middleBrackets * BRACKET_WIDTH, y2, x2a, y2);
      break;
    case LINK_TYPE_RIGHT:
      rightBrackets++;
      xoffset = x1 + (rect2.width / 2);
      x1a = xoffset;
      // For RIGHT, both ends attach at the right edges of their ports (x2 plus half the width),
      // and the vertical sits rightBrackets*BRACKET_WIDTH to the right of port 1's edge.
      x2a = x2 + (rect4.width / 2);
      drawLine(g, selected, x1a, y1, x1a + rightBrackets * BRACKET_WIDTH, y1);
      drawLine(g, selected, x1a + rightBrackets * BRACKET_WIDTH, y1, x1a + rightBrackets * BRACKET_WIDTH, y2);
      drawLine(g, selected, x1a + rightBrackets * BRACKET_WIDTH, y2, x2a, y2);
      break;
    }
  }

  private void drawLine(Graphics g, boolean selected, int x1, int y1, int x2, int y2) {
    drawLine(g, selected, x1, y1, x2, y2, false);
  }

  /**
   * A selected segment is drawn as HIGHLIGHTED_WIDTH parallel lines offset -2..+1 from the true
   * position, shifted in x for vertical segments and in y for all others. An unselected segment is
   * one line, plus a second line one pixel right or below when thicken is set.
   */
  private void drawLine(Graphics g, boolean selected, int x1, int y1, int x2, int y2, boolean thicken) {
    if (selected) {
      for (int i = 0; i < HIGHLIGHTED_WIDTH; i++) {
        if (x1 == x2) {
          g.drawLine(x1 + i - HIGHLIGHTED_WIDTH / 2, y1, x2 + i - HIGHLIGHTED_WIDTH / 2, y2);
        } else {
          g.drawLine(x1, y1 + i - HIGHLIGHTED_WIDTH / 2, x2, y2 + i - HIGHLIGHTED_WIDTH / 2);
        }
      }
    } else {
      g.drawLine(x1, y1, x2, y2);
      // draw the link twice to make it thicker
      if (thicken) {
        if (x1 == x2) {
          g.drawLine(x1 + 1, y1, x2 + 1, y2);
        } else {
          g.drawLine(x1, y1 + 1, x2, y2 + 1);
        }
      }
    }
  }

  private class SelectAllStackPortsAction
      extends AbstractAction {

    public SelectAllStackPortsAction() {
      super(FabricTreeControl.getResource("StackTopPanel.selectAllPorts"));
    }

    /**
     * The first call selects only index 0, which makes it the anchor; the second call, as a range,
     * selects 0 through the last stack port index, covering every FC and ICC port. Both calls fire
     * selection events.
     */
    public void actionPerformed(ActionEvent e) {
      int lastIndex = getLastStackPortIndex();
      changePortSelection(false, false, 0, false);
      changePortSelection(false, true, lastIndex, false);
    }
  }

  private class SelectAllStackBladesAction
      extends AbstractAction {

    public SelectAllStackBladesAction() {
      super(FabricTreeControl.getResource("StackTopPanel.selectAllBlades"));
    }

    public void actionPerformed(ActionEvent e) {
      // This casts the last switch to Thunder; the item is added to menus only when
      // stack.isHyperStack() is true. The index of that switch's final blade is the highest blade
      // index, so the range from 0 covers every blade.
      Thunder thunder = (Thunder) stack.last();
      int lastIndex = getStackBladeIndex((ThunderBlade) thunder.getBlade(thunder.getNumberOfBlades() - 1));
      changeBladeSelection(false, false, 0, false);
      changeBladeSelection(false, true, lastIndex, false);
    }
  }

  private class EditZoningAction
      extends AbstractAction {

    public EditZoningAction() {
      super(FabricTreeControl.getResource("StackTopPanel.editZoning"));
    }

    public void actionPerformed(ActionEvent e) {
      doZoning();
    }
  }

  private class EditZoningConfigAction
      extends AbstractAction {

    public EditZoningConfigAction() {
      super(FabricTreeControl.getResource("StackTopPanel.editZoningConfig"));
    }

    public void actionPerformed(ActionEvent e) {
      // An IllegalArgumentException from the dialog constructor is shown as a missing-information
      // popup. clearReferences runs after setVisible returns.
      Frame frame = SbmUtilities.getFrame(StackTopPanel.this);
      try {
        ZoningConfigDialog dialog = new ZoningConfigDialog(frame, stack);
        dialog.setVisible(true);
        dialog.clearReferences();
      } catch (IllegalArgumentException ex) {
        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("AbstractFaceplate.missingInformation"));
      }

    }
  }

  private class ActivateZoningAction
      extends AbstractAction {

    public ActivateZoningAction() {
      super(FabricTreeControl.getResource("StackTopPanel.activateZoning"));
    }

    public void actionPerformed(ActionEvent e) {
      // Activation is delegated to the panel in the first position, and only when the stack
      // reports its zoning in sync; deactivation below has no such check.
      if (stack.isZoningInSync()) {
        ((AbstractFaceplate) faceplatePanels.get(0)).activateZoning();
      }
    }
  }

  private class DeactivateZoningAction
      extends AbstractAction {

    public DeactivateZoningAction() {
      super(FabricTreeControl.getResource("StackTopPanel.deactivateZoning"));
    }

    public void actionPerformed(ActionEvent e) {
      ((AbstractFaceplate) faceplatePanels.get(0)).deactivateZoning();
    }
  }

  public void doZoning() {
    doZoning(SbmUtilities.getFrame(this), stack);
  }

  /**
   * Refuses to run until the stack's zoning has been read in. It then compares the checksum of
   * each switch's E-port zoning database and stops at the first mismatch. If all checksums match,
   * the first switch is the source; otherwise the user picks one, and a null choice (no switch
   * selected) ends without opening the editor. The editor receives zones.clone() of the source
   * switch, together with the fabric and the stack.
   */
  public static void doZoning(Frame frame, Stack stack) {
    String checksum = null;
    Sanbox2 sw;
    Object[] stackSwitches = null;
    if (!stack.isZoningReadIn()) {
      PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("StackTopPanel.zoningNotReadinYet"));
      return;
    }
    boolean needToSelect = false;
    stackSwitches = stack.toArray();
    for (int i = 0; i < stackSwitches.length && !needToSelect; i++) {
      Sanbox2 sw1 = (Sanbox2) stackSwitches[i];
      Sanbox2Zones sw1Zones = (Sanbox2Zones) sw1.getEportZoningDb();
      if (checksum == null) {
        checksum = sw1Zones.getChecksum();
      } else if (!checksum.equals(sw1Zones.getChecksum())) {
        needToSelect = true;
      }
    }
    // Use the first switch as the source unless the zoning checksums differ,
    // in which case the user picks the source switch.
    sw = (Sanbox2) stack.first();
    if (needToSelect) {
      SelectSourceDialog dialog = new SelectSourceDialog(frame, stack);
      dialog.setVisible(true);
      sw = dialog.getSelectedSwitch();
    }
    if (sw == null) {
      return;
    }
    Zones zones = sw.getEportZoningDb();
    ZoningDialog dialog = ZoningDialog.zoningDialogFactory(frame, FabricList.getFabric(stack), stack, (Zones) zones.clone(),
        true);
    dialog.setContextHelpFile(QHelpUtilities.getResource("QDialog.zoningDialogSanbox2Help"));
    dialog.setStack(stack);
    dialog.setVisible(true);
    dialog.clearReferences();
  }

  private class RemoveSwitchesAction
      extends AbstractAction {

    public RemoveSwitchesAction() {
      super(FabricTreeControl.getResource("StackTopPanel.removeSwitches"));
    }

    public void actionPerformed(ActionEvent e) {
      Fabric fabric = FabricList.getFabric(stack);
      // The selected switches are gathered once before any removal, and each is then passed to the
      // fabric's removeSwitch.
      Vector selectedSwitches = getSelectedSwitches();
      for (int i = 0; i < selectedSwitches.size(); i++) {
        fabric.removeSwitch((Chassis) selectedSwitches.elementAt(i));
      }
    }
  }

  private class RemoveLinksAction
      extends AbstractAction {

    public RemoveLinksAction() {
      super(FabricTreeControl.getResource("StackTopPanel.removeLinks"));
    }

    public void actionPerformed(ActionEvent e) {
      FabricLink[] links = stack.getLinks();
      Fabric fabric = FabricList.getFabric(stack);
      for (int i = 0; i < links.length; i++) {
        if (isSelected(links[i])) {
          fabric.removeLink(links[i]);
        }
      }
    }
  }

  /**
   * Base for actions that need admin on every switch before they run. actionPerformed disables all
   * four move items, sends one admin request per switch and records itself in
   * actionAfterGettingAdmin. Each reply reaches adminAction through receiveEvent. When the last
   * reply is counted, run() is queued on the event thread if all succeeded; otherwise admin is
   * released on the switches that succeeded and an error lists the others. Subclasses supply
   * run().
   */
  abstract class AdminAction
      extends AbstractAction
      implements Runnable {

    /**
     * The number of admin replies still awaited; it starts at the stack size and reaches zero
     * after the final reply.
     */
    int adminRequests = 0;

    Vector adminFailures;

    public AdminAction(String name) {
      super(name);
    }

    public void actionPerformed(ActionEvent e) {
      moveSwitchesDownItem.setEnabled(false);
      moveSwitchesUpItem.setEnabled(false);
      moveSwitchesDownMenuItem.setEnabled(false);
      moveSwitchesUpMenuItem.setEnabled(false);
      actionAfterGettingAdmin = this;
      Object[] switchArray = stack.toArray();
      // The counter is set before any request is sent, so a reply that arrives during the loop is
      // still counted against the full total.
      adminRequests = switchArray.length;
      adminFailures = new Vector();
      for (int i = 0; i < switchArray.length; i++) {
        ((Sanbox2) switchArray[i]).requestAdmin();
      }

    }

    public void adminAction(ChassisEvent evt) {
      // Any event type other than 238 is reported with a stack trace and ignored, leaving the
      // counter unchanged.
      if (evt.getEventType() != 238) {
        new Exception("Call to adminAction for wrong chassis event").printStackTrace();
        return;
      }
      if (!evt.isSuccessful()) {
        adminFailures.add(evt.getChassis());
      }
      // Failed replies also decrement the counter, so the final branch runs once per action
      // whatever the mix of outcomes.
      adminRequests--;
      if (adminRequests == 0) {
        if (adminFailures.size() == 0) {
          SwingUtilities.invokeLater(this);
        } else {
          Object[] switchArray = stack.toArray();
          for (int i = 0; i < switchArray.length; i++) {
            Sanbox2 sw = (Sanbox2) switchArray[i];
            if (!adminFailures.contains(sw)) {
              // Only switches that granted admin are released; those that failed are skipped.
              sw.releaseAdmin();
            }
          }
          // Builds a comma-separated list of failed switches, such as "A, B" for two failures,
          // with no trailing separator.
          String failureString = new String();
          for (int i = 0; i < adminFailures.size(); i++) {
            Chassis sw = (Chassis) adminFailures.get(i);
            failureString += sw.toString();
            if (i < adminFailures.size() - 1) {
              failureString += ", ";
            }
          }
          if (!stack.isHyperStack()) {
            JOptionPane.showMessageDialog(StackTopPanel.this, StringUtilities.formatString(FabricTreeControl.getResource("StackTopPanel.failedToGetAdminOnSwitches"), new Object[] { failureString }), FabricTreeControl.getResource("StackTopPanel.StackTopPanel.failedToGetAdminTitle"),
                JOptionPane.ERROR_MESSAGE);
          } else {
            JOptionPane.showMessageDialog(StackTopPanel.this, StringUtilities.formatString(FabricTreeControl.getResource("StackTopPanel.failedToGetAdminOnSwitchesHyperStack"), new Object[] { failureString }), FabricTreeControl.getResource("StackTopPanel.StackTopPanel.failedToGetAdminTitle"),
                JOptionPane.ERROR_MESSAGE);
          }
          // Recomputes selection state, which restores the move items that actionPerformed
          // disabled; on the success path run() does the same through its own
          // fireSelectionChanged.
          fireSelectionChanged();
        }
        // The shared state is cleared on both paths, so later admin events are not forwarded and
        // the next action starts fresh.
        actionAfterGettingAdmin = null;
        adminRequests = 0;
        adminFailures = null;
      }
    }
  };

  private class MoveSwitchesUpAction
      extends AdminAction {

    public MoveSwitchesUpAction() {
      super(FabricTreeControl.getResource("StackTopPanel.moveUp"));
    }

    /**
     * Builds the new order in two passes from the bottom up. Selected switches each move one slot
     * up and are reselected there; each unselected switch then takes the first free slot at or
     * below its old position. Example: in [A,B,C,D] with B and C selected, C goes to 1 and B to 0;
     * D stays at 3; A tries 0 and 1, which are taken, and lands at 2, giving [B,C,A,D].
     */
    public void run() {
      Vector selectedSwitches = getSelectedSwitches();
      Object[] stackArray = stack.toArray();
      Object[] newStackArray = new Object[stackArray.length];
      switchSelectionModel.clearSelection();
      // Run through the selected switches bottom to top
      for (int i = stackArray.length - 1; i >= 0; i--) {
        if (selectedSwitches.contains(stackArray[i])) {
          // We have already ensured there is at least one free space
          // at the top
          if (i - 1 < 0) {
            // fireSelectionChanged disables Move Up when the top switch is selected; if this case
            // is reached anyway, nothing is applied.
            new Exception("Trying to move the top switch up").printStackTrace();
            return;
          }
          newStackArray[i - 1] = stackArray[i];
          switchSelectionModel.addSelectionInterval(i - 1, i - 1);
        }
      }
      // Now copy over the unselected ones and put them into the first
      // free slot at or below their old position
      for (int i = stackArray.length - 1; i >= 0; i--) {
        if (!selectedSwitches.contains(stackArray[i])) {
          int freeSlot = i;
          while (newStackArray[freeSlot] != null) {
            freeSlot++;
            if (freeSlot >= stackArray.length) {
              new Exception("Trying to move a switch off the bottom").printStackTrace();
              return;
            }
          }
          newStackArray[freeSlot] = stackArray[i];
        }
      }
      // After both passes every slot holds exactly one switch, so applyNewStackOrder sees no null
      // entries. The tab panel then receives the same switch objects that were selected before the
      // move.
      applyNewStackOrder(newStackArray);
      fireSelectionChanged();
      stackTabPanel.setSelectedSwitches(selectedSwitches);
      repaint();
    }
  };

  private class MoveSwitchesDownAction
      extends AdminAction {

    public MoveSwitchesDownAction() {
      super(FabricTreeControl.getResource("StackTopPanel.moveDown"));
    }

    /**
     * This mirrors the upward move, working from the top down. Example: in [A,B,C,D] with B
     * selected, B goes to 2; A stays at 0; C finds 2 taken and moves up to 1; D stays at 3, giving
     * [A,C,B,D].
     */
    public void run() {
      Vector selectedSwitches = getSelectedSwitches();
      Object[] stackArray = stack.toArray();
      Object[] newStackArray = new Object[stackArray.length];
      switchSelectionModel.clearSelection();
      // Run through the selected switches top to bottom
      for (int i = 0; i < stackArray.length; i++) {
        if (selectedSwitches.contains(stackArray[i])) {
          // We have already ensured there is at least one free space
          // at the bottom
          if (i + 1 >= stackArray.length) {
            // fireSelectionChanged disables Move Down when the bottom switch is selected; if this
            // case is reached anyway, nothing is applied.
            new Exception("Trying to move the bottom switch down").printStackTrace();
            return;
          }
          newStackArray[i + 1] = stackArray[i];
          switchSelectionModel.addSelectionInterval(i + 1, i + 1);
        }
      }
      // Now copy over the unselected ones and put them into the first
      // free slot at or above their old position
      for (int i = 0; i < stackArray.length; i++) {
        if (!selectedSwitches.contains(stackArray[i])) {
          int freeSlot = i;
          while (newStackArray[freeSlot] != null) {
            freeSlot--;
            if (freeSlot < 0) {
              new Exception("Trying to move a switch off the top").printStackTrace();
              return;
            }
          }
          newStackArray[freeSlot] = stackArray[i];
        }
      }
      applyNewStackOrder(newStackArray);
      fireSelectionChanged();
      stackTabPanel.setSelectedSwitches(selectedSwitches);
      repaint();
    }
  }

  /**
   * Gives each switch a stack priority equal to its new array index (0 for the top). Switches
   * without the scratch feature are skipped, which is why fireSelectionChanged limits moves to
   * switches whose neighbours also have that feature.
   */
  private void applyNewStackOrder(Object[] newStackArray) {
    for (int i = 0; i < newStackArray.length; i++) {
      Sanbox2 sw = (Sanbox2) newStackArray[i];
      if (sw.getFeatureSet().getScratchFeature()) {
        sw.applyStackPriority(i, false);
      }
    }
  }

  private class RefreshStackAction
      extends AbstractAction {

    public RefreshStackAction(String s) {
      super(s);
    }

    public void actionPerformed(ActionEvent e) {
      stackPanel.refresh();
    }
  }

  private class SyslogAction
      extends AbstractAction {

    public SyslogAction() {
      super(FabricTreeControl.getResource("StackTopPanel.syslog"));
    }

    public void actionPerformed(ActionEvent e) {
      doStackSysLog(SbmUtilities.getFrame(StackTopPanel.this), stack);
    }
  }

  /**
   * Needs at least one reachable switch. A stack with mixed IP capabilities gets a warning, and
   * its dialog hides the IP settings. The shared dialog is created on first use and otherwise
   * reset with this stack, its fabric and the IP flag.
   */
  public static void doStackSysLog(Frame frame, Stack stack) {
    Fabric fabric = FabricList.getFabric(stack);
    boolean stackHasOneReachableSwitch = false;
    for (Iterator iter = stack.iterator(); iter.hasNext();) {
      Sanbox2 element = (Sanbox2) iter.next();
      if (element.isReachable()) {
        stackHasOneReachableSwitch = true;
        break;
      }
    }
    if (!stackHasOneReachableSwitch) {
      PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("StackTopPanel.stackUnreachable"));
      return;
    }
    boolean showIPsettings = true;
    if (stack.isCapableIpFeaturesMixed()) {
      showIPsettings = false;
      Object[] strings = new Object[1];
      strings[0] = FabricTreeControl.getResource("StackTopPanel.mixedIpSupport.SyslogTitle");
      String s = FabricTreeControl.getResource("StackTopPanel.mixedIpSupportWarning");
      PopupDialog.showDialog(frame, 3, new QMultiLineLabel(frame, StringUtilities.formatString(s, strings),
          40), true);

    }
    if (syslogDialog == null) {
      syslogDialog = new SyslogDialogStack(frame, true, stack, fabric, showIPsettings);
    } else {
      syslogDialog.resetDialog(stack, fabric, showIPsettings);
    }
    syslogDialog.setVisible(true);
    syslogDialog.clearReferences();
  }

  private class DateTimeAction
      extends AbstractAction {

    public DateTimeAction() {
      super(FabricTreeControl.getResource("StackTopPanel.dateTime"));
    }

    public void actionPerformed(ActionEvent e) {
      doDateTimeDialog(SbmUtilities.getFrame(StackTopPanel.this), stack);
    }
  }

  /**
   * When IPv6 or DNS features are mixed across the stack, only a warning is shown and no dialog
   * opens. When IP capabilities are mixed, a warning is shown and the dialog opens without IP
   * settings.
   */
  public static void doDateTimeDialog(Frame frame, Stack stack) {
    Fabric fabric = FabricList.getFabric(stack);
    try {
      boolean showIPsettings = true;
      if (stack.areIPv6OrDnsFeaturesMixed()) {
        String s = FabricTreeControl.getResource("StackTopPanel.mixedIpv6OrDnsSupportWarning");
        PopupDialog.showDialog(frame, 3, new QMultiLineLabel(frame, s, 40), true);
        return;
      }
      if (stack.isCapableIpFeaturesMixed()) {
        Object[] strings = new Object[1];
        strings[0] = FabricTreeControl.getResource("StackTopPanel.mixedIpSupport.DateTimeTitle");
        String s = FabricTreeControl.getResource("StackTopPanel.mixedIpSupportWarning");
        PopupDialog.showDialog(frame, 3, new QMultiLineLabel(frame, StringUtilities.formatString(s, strings),
            40), true);
        showIPsettings = false;
      }
      if (dateTimeDialog == null) {
        dateTimeDialog = new DateTimeDialogStack(frame, true, stack, fabric, showIPsettings);
      } else {
        // The shared dialog is rebuilt rather than reset when the IPv6/DNS support it was built
        // with differs from this stack's, because resetDialog only swaps the stack, fabric and IP
        // flag.
        if (dateTimeDialog.getCreatedWithIpv6OrDnsSupport() != stack.stackIpv6OrDnsSupported()) {
          dateTimeDialog = new DateTimeDialogStack(frame, true, stack, fabric, showIPsettings);
        } else {
        dateTimeDialog.resetDialog(stack, fabric, showIPsettings);
        }
      }
      dateTimeDialog.setVisible(true);
      dateTimeDialog.clearReferences();
    } catch (DialogCreateException e1) {
      PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("StackTopPanel.dialogError"));
    }
  }

  private class SnmpAction
      extends AbstractAction {

    public SnmpAction() {
      super(FabricTreeControl.getResource("StackTopPanel.snmp"));
    }

    public void actionPerformed(ActionEvent e) {
      doStackSnmpProperties(SbmUtilities.getFrame(StackTopPanel.this), stack);
    }
  }

  /**
   * Each combination of the two mix flags shows at most one warning. Both mixed: SNMP warning, IP
   * settings hidden. Only IP mixed: IP warning, hidden. Only SNMP mixed: trap-community warning,
   * shown. Neither mixed: no warning, shown.
   */
  public static void doStackSnmpProperties(Frame frame, Stack stack) {
    Fabric fabric = FabricList.getFabric(stack);
    try {
      boolean showIPsettings = true;
      // if mixed IP support snmp, just show the snmp trap items
      if (stack.isCapableIpFeaturesMixed()) {
        if (stack.areSNMPFeaturesMixed()) {
          Object[] strings = new Object[1];
          strings[0] = FabricTreeControl.getResource("StackTopPanel.mixedIpSupport.SnmpTitle");
          String s = FabricTreeControl.getResource("StackTopPanel.mixedSnmpStackWarning");
          PopupDialog.showDialog(frame, 3, new QMultiLineLabel(frame, StringUtilities.formatString(s, strings),
              40), true);
          // This runs only inside the IP-mixed branch, so it always sets false.
          showIPsettings = !stack.isCapableIpFeaturesMixed();
        }

      }
      if (stack.isCapableIpFeaturesMixed() && !stack.areSNMPFeaturesMixed()) {
        Object[] strings = new Object[1];
        strings[0] = FabricTreeControl.getResource("StackTopPanel.mixedIpSupport.SnmpTitle");
        String s = FabricTreeControl.getResource("StackTopPanel.mixedIpSupportWarning");
        PopupDialog.showDialog(frame, 3, new QMultiLineLabel(frame, StringUtilities.formatString(s, strings),
            40), true);
        showIPsettings = false;
      }
      if (stack.areSNMPFeaturesMixed() && !stack.isCapableIpFeaturesMixed()) {
        Object[] strings = new Object[1];
        strings[0] = FabricTreeControl.getResource("StackTopPanel.mixedTrapComm.SnmpTitle");
        String s = FabricTreeControl.getResource("StackTopPanel.mixedTrapCommWarning");
        PopupDialog.showDialog(frame, 3, new QMultiLineLabel(frame, StringUtilities.formatString(s, strings),
            40), true);
        showIPsettings = true;
      }
      // The trap-community model is 3 for a stack with mixed SNMP features, 1 when the stack
      // supports a community per trap, and 2 otherwise; the shared dialog is rebuilt whenever its
      // model differs from the one computed here.
      int capabilityModel = 0;
      if (stack.areSNMPFeaturesMixed()) {
        capabilityModel = 3;
      } else if (stack.getTrapCommPerTrapFeature()) {
        capabilityModel = 1;
      } else {
        capabilityModel = 2;
      }
      if (snmpDialog == null) {
        snmpDialog = new SnmpDialogStack(frame, true, stack, fabric, showIPsettings);
      } else {
        if (snmpDialog.getTrapCommSupportModel() != capabilityModel) {
          snmpDialog = new SnmpDialogStack(frame, true, stack, fabric, showIPsettings);
        } else {
        snmpDialog.resetDialog(stack, fabric, showIPsettings);
        }
      }
      snmpDialog.setVisible(true);
      snmpDialog.clearReferences();
    } catch (DialogCreateException e1) {
      PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("StackTopPanel.dialogError"));
    }
  }

  private class UserAccountAction
      extends AbstractAction {

    public UserAccountAction() {
      super(FabricTreeControl.getResource("StackTopPanel.userAccounts"));
    }

    public void actionPerformed(ActionEvent e) {
      Frame frame = SbmUtilities.getFrame(StackTopPanel.this);
      // Like doStackSysLog, this needs at least one reachable switch before it opens anything.
      boolean stackHasOneReachableSwitch = false;
      for (Iterator iter = stack.iterator(); iter.hasNext();) {
        Sanbox2 element = (Sanbox2) iter.next();
        if (element.isReachable()) {
          stackHasOneReachableSwitch = true;
          break;
        }
      }
      if (!stackHasOneReachableSwitch) {
        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("StackTopPanel.stackUnreachable"));
        return;
      }
      Sanbox2 sw = (Sanbox2) stack.first();
      // Only the first switch is checked. Unless its isSuperUser() returns 1, a warning replaces
      // the dialog: the generic text when the OEM account is null or "admin", otherwise a text
      // that names that account.
      if (sw.isSuperUser() != 1) {
        String oemAccount = sw.getOemAccount();
        if (oemAccount == null || (oemAccount != null && oemAccount.equals("admin"))) {
          PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("UserAccountDialog.superUserWarning"));
        } else {
          PopupDialog.showDialog(frame, 3, StringUtilities.formatString(FabricTreeControl
              .getResource("UserAccountDialog.superUserWarning2"), new Object[] { oemAccount }));
        }
        return;
      }
      Fabric fabric = FabricList.getFabric(stack);
      if (userAccountsDialog == null) {
        userAccountsDialog = new UserAccountDialogStack(frame, true, stack, fabric);
      } else {
        userAccountsDialog.resetDialog(stack, fabric);
      }
      userAccountsDialog.setVisible(true);
      userAccountsDialog.clearReferences();
    }
  }

  private class SecurityChecklistAction
      extends AbstractAction {

    public SecurityChecklistAction() {
      super(FabricTreeControl.getResource("StackTopPanel.securityChecklist"));
    }

    public void actionPerformed(ActionEvent e) {
      doSecurityConsistencyCheck(SbmUtilities.getFrame(StackTopPanel.this), stack);
    }
  }

  /**
   * Has no reachability or read-only checks of its own; it only creates or resets the shared
   * dialog and shows it.
   */
  public static void doSecurityConsistencyCheck(Frame frame, Stack stack) {
    if (securityChecklistDialog == null) {
      securityChecklistDialog = new SecurityConsistencyChecklistDialog(frame, true, stack);
    } else {
      securityChecklistDialog.resetDialog(stack);
    }
    securityChecklistDialog.setVisible(true);
    securityChecklistDialog.clearReferences();
  }

  /**
   * Rebuilds the menus each time it is called. The zoning menu is left out for a read-only stack.
   * The View menu takes the view-mode items of the first faceplate, which moves them out of any
   * menu they were in before. The two view radio items appear only when every switch supports a
   * backplate.
   */
  public Vector getMenuBarExtension() {
    setupMenu();
    boolean readOnly = isReadOnly(stack);
    Vector menus = new Vector();
    menus.add(stackMenu);
    if (!readOnly) {
      menus.add(zoningMenu);
    }
    QMenu viewMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.view"));
    if (faceplatePanels.size() > 0) {
      AbstractFaceplate panel = (AbstractFaceplate) faceplatePanels.elementAt(0);
      viewMenu.add(panel.viewModesItem);
      viewMenu.add(panel.viewStatesItem);
      viewMenu.add(panel.viewSpeedsItem);
      viewMenu.add(panel.viewMediaItem);
      if (allSwitchesSupportBackplate()) {
        viewMenu.addSeparator();
        viewMenu.add(viewFaceplateItem);
        viewMenu.add(viewBackplateItem);
      }
    }
    menus.add(viewMenu);
    hotResetStackMenuItem.setEnabled(stack.canNdcla());
    return menus;
  }

  void changePortSelection(boolean multiple, boolean range, int index, boolean stretch) {
    changePortSelection(multiple, range, index, stretch, true);
  }

  /**
   * Maps click modifiers onto the port model. A multiple click toggles one index, and a range
   * click with an anchor selects anchor..index. A plain click selects only that index, unless
   * stretch is set and the index is already selected, which keeps the current selection. Index -1
   * clears all. Example: with 3..7 selected, a context click on 5 (stretch) keeps 3..7, while a
   * plain click on 5 leaves only 5.
   */
  void changePortSelection(boolean multiple, boolean range, int index, boolean stretch, boolean fireEvent) {
    int anchor = portSelectionModel.getAnchorSelectionIndex();
    if (multiple) {
      if (portSelectionModel.isSelectedIndex(index)) {
        portSelectionModel.removeSelectionInterval(index, index);
      } else {
        portSelectionModel.addSelectionInterval(index, index);
      }
    } else if (range && anchor != -1) {
      portSelectionModel.setSelectionInterval(anchor, index);
    } else if (index != -1) {
      if (!portSelectionModel.isSelectedIndex(index)) {
        portSelectionModel.setSelectionInterval(index, index);
      } else if (!stretch) {
        portSelectionModel.setSelectionInterval(index, index);
      }
    } else {
      portSelectionModel.clearSelection();
    }
    // setStack passes false for ports and blades and then lets changeSwitchSelection fire once, so
    // the tab panel is updated a single time.
    if (fireEvent) {
      fireSelectionChanged();
    }
  }

  void changeBladeSelection(boolean multiple, boolean range, int index, boolean stretch) {
    changeBladeSelection(multiple, range, index, stretch, true);
  }

  /**
   * Same rules as changePortSelection, applied to the blade model.
   */
  void changeBladeSelection(boolean multiple, boolean range, int index, boolean stretch, boolean fireEvent) {
    int anchor = bladeSelectionModel.getAnchorSelectionIndex();
    if (multiple) {
      if (bladeSelectionModel.isSelectedIndex(index)) {
        bladeSelectionModel.removeSelectionInterval(index, index);
      } else {
        bladeSelectionModel.addSelectionInterval(index, index);
      }
    } else if (range && anchor != -1) {
      bladeSelectionModel.setSelectionInterval(anchor, index);
    } else if (index != -1) {
      if (!bladeSelectionModel.isSelectedIndex(index)) {
        bladeSelectionModel.setSelectionInterval(index, index);
      } else if (!stretch) {
        bladeSelectionModel.setSelectionInterval(index, index);
      }
    } else {
      bladeSelectionModel.clearSelection();
    }
    if (fireEvent) {
      fireSelectionChanged();
    }
  }

  /**
   * Same rules again for the switch model, except that it always fires.
   */
  void changeSwitchSelection(boolean multiple, boolean range, int index, boolean stretch) {
    int anchor = switchSelectionModel.getAnchorSelectionIndex();
    if (multiple) {
      if (switchSelectionModel.isSelectedIndex(index)) {
        switchSelectionModel.removeSelectionInterval(index, index);
      } else {
        switchSelectionModel.addSelectionInterval(index, index);
      }
    } else if (range && anchor != -1) {
      switchSelectionModel.setSelectionInterval(anchor, index);
    } else if (index != -1) {
      if (!switchSelectionModel.isSelectedIndex(index)) {
        switchSelectionModel.setSelectionInterval(index, index);
      } else if (!stretch) {
        switchSelectionModel.setSelectionInterval(index, index);
      }
    } else {
      switchSelectionModel.clearSelection();
    }
    fireSelectionChanged();
  }

  private boolean isAStackLinkSelected() {
    FabricLink[] links = stack.getLinks();
    for (int i = 0; i < links.length; i++) {
      if (isSelected(links[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * Pushes the current selections to the tab panel (blades only for hyperstacks) and sets the
   * enabled state of the remove and move items. Moves need every selected switch to have the
   * scratch feature. Up also needs the first selected switch not to be at the top and the switch
   * above it to have the feature; Down checks the last selected switch and the one below it in the
   * same way.
   */
  public void fireSelectionChanged() {
    Vector selectedPorts = getSelectedPorts();
    stackTabPanel.setPortsSelected(selectedPorts);
    if (stack.isHyperStack()) {
      Vector selectedBlades = getSelectedBlades();
      stackTabPanel.setSelectedBlades(selectedBlades);
    }
    Vector selectedSwitches = getSelectedSwitches();
    removeSwitchesItem.setEnabled(selectedSwitches.size() > 0);
    removeSwitchesMenuItem.setEnabled(selectedSwitches.size() > 0);
    removeLinksItem.setEnabled(isAStackLinkSelected());
    removeLinksMenuItem.setEnabled(isAStackLinkSelected());
    boolean up = true;
    boolean down = true;
    boolean scratchFound = false;
    for (int i = 0; i < selectedSwitches.size(); i++) {
      Sanbox2 sw = (Sanbox2) selectedSwitches.get(i);
      // One selected switch without the feature resets scratchFound and ends the loop, which
      // disables both moves; with nothing selected the loop never runs, so both stay disabled as
      // well.
      if (!sw.getFeatureSet().getScratchFeature()) {
        scratchFound = false;
        break;
      } else {
        scratchFound = true;
      }
      if (i == 0) {
        // If this is the first switch, then it is not allowed to be
        // the first switch in the stack
        if (sw.equals(stack.first())) {
          up = false;
        } else {
          // Also it is not allowed to move up more than one switch
          // if this switch would move above a switch that does not
          // support stack priority
          if (!stack.prev(sw).getFeatureSet().getScratchFeature()) {
            up = false;
          }
        }
      }
      if (i == selectedSwitches.size() - 1) {
        // If this is the last switch, then it is not allowed to be
        // the last switch in the stack
        if (sw.equals(stack.last())) {
          down = false;
        } else {
          // Also it is not allowed to move down more than one switch
          // if this switch would move below a switch that does not
          // support stack priority
          if (!stack.next(sw).getFeatureSet().getScratchFeature()) {
            down = false;
          }
        }
      }
    }
    moveSwitchesDownItem.setEnabled(down && scratchFound);
    moveSwitchesDownMenuItem.setEnabled(down && scratchFound);
    moveSwitchesUpItem.setEnabled(up && scratchFound);
    moveSwitchesUpMenuItem.setEnabled(up && scratchFound);
    if (stack != null) {
      if (selectedSwitches.size() == 0) {
        // With no switch selected, the tab panel is given every switch in the stack instead of an
        // empty list.
        selectedSwitches = new Vector(stack);
      }
    }
    stackTabPanel.setSelectedSwitches(selectedSwitches);
    repaint();
  }

  /**
   * Walks each switch's FC ports and then, for Thunder switches, their ICC ports, which is the
   * same order resetPortIndexes uses to number them.
   */
  private Vector getSelectedPorts() {
    Vector selectedPorts = new Vector();
    if (stack != null) {
      Object[] stackArray = stack.toArray();
      if (stackArray != null) {
        for (int i = 0; i < stackArray.length; i++) {
          Sanbox2 sw = (Sanbox2) stackArray[i];
          for (FCPort port = sw.getFirstPort(); port != null; port = sw.getNextPort(port)) {
            if (isPortSelected(port)) {
              selectedPorts.addElement(port);
            }
          }
          if (sw instanceof Thunder) {
            Thunder thunder = (Thunder) sw;
            for (ICCPort port = thunder.getFirstICCPort(); port != null; port = thunder.getNextICCPort(port)) {
              if (isPortSelected(port)) {
                selectedPorts.addElement(port);
              }
            }
          }
        }
      }
    }
    return selectedPorts;
  }

  private Vector getSelectedBlades() {
    Vector selectedBlades = new Vector();
    if (stack != null) {
      Object[] stackArray = stack.toArray();
      if (stackArray != null) {
        for (int i = 0; i < stackArray.length; i++) {
          if (stackArray[i] instanceof Thunder) {
            Thunder thunder = (Thunder) stackArray[i];
            for (int j = 0; j < thunder.getNumberOfBlades(); j++) {
              ThunderBlade blade = (ThunderBlade) thunder.getBlade(j);
              if (isBladeSelected(blade)) {
                selectedBlades.addElement(blade);
              }
            }
          }
        }
      }
    }
    return selectedBlades;
  }

  private Vector getSelectedSwitches() {
    Vector selectedSwitches = new Vector();
    if (stack != null) {
      Object[] stackArray = stack.toArray();
      if (stackArray != null) {
        for (int i = 0; i < stackArray.length; i++) {
          Sanbox2 sw = (Sanbox2) stackArray[i];

          if (isSwitchSelected(sw)) {
            selectedSwitches.add(sw);
          }
        }
      }
    }
    return selectedSwitches;
  }

  /**
   * A blade counts as selected only when its index is in the model and it is selectable on the
   * side currently shown.
   */
  public boolean isBladeSelected(ThunderBlade blade) {
    int index = getStackBladeIndex(blade);
    if (bladeSelectionModel.isSelectedIndex(index)) {
      if (isFrontPlateView()) {
        return blade.isFrontBladeSelectable();
      } else {
        return blade.isBackBladeSelectable();
      }
    } else {
      return false;
    }
  }

  public boolean isPortSelected(SwitchPort port) {
    int index = getStackPortIndex(port);
    return portSelectionModel.isSelectedIndex(index);
  }

  public boolean isSwitchSelected(Chassis sw) {
    int index = getStackIndex(sw);
    return switchSelectionModel.isSelectedIndex(index);
  }

  /**
   * Returns the position of the switch by reference in stack.toArray(), or -1 if it is not in the
   * stack; a DefaultListSelectionModel reports -1 as not selected.
   */
  private int getStackIndex(Chassis sw) {
    int index = 0;
    Object[] stackArray = stack.toArray();
    if (stackArray != null) {
      for (int i = 0; i < stackArray.length; i++) {
        if ((Sanbox2) stackArray[i] == sw) {
          return index;
        }
        index++;
      }
    }
    return -1;
  }

  /**
   * Returns the stack index of the last switch's last FC port or, when that switch is a Thunder
   * with ICC ports, of its last ICC port, since resetPortIndexes numbers ICC ports after FC ports.
   * A null stack yields 0.
   */
  private int getLastStackPortIndex() {
    int index = 0;
    if (stack != null) {
      Sanbox2 sw = (Sanbox2) stack.last();
      SwitchPort port = sw.getPort(sw.getPortCount() - 1);
      if (sw instanceof Thunder) {// find the last ICC port
        Thunder thunder = (Thunder) sw;
        if (thunder.getFirstICCPort() != null) {
          for (port = thunder.getFirstICCPort(); thunder.getNextICCPort((ICCPort) port) != null; port = thunder.getNextICCPort((ICCPort) port))
            ;
        }
      }
      index = port.getStackPortIndex();
    }
    return index;
  }

  /**
   * Indexes are assigned lazily: a port still at -1 triggers a renumbering of every port in the
   * stack before its index is read again.
   */
  private int getStackPortIndex(SwitchPort port) {
    int index = port.getStackPortIndex();
    if (index == -1) {
      resetPortIndexes();
      index = port.getStackPortIndex();
    }
    return index;
  }

  /**
   * Reorders blade numbers 8..13 so that 10..13 come first: 10→8, 11→9, 12→10, 13→11, 8→12, 9→13.
   * Every other number is returned unchanged.
   */
  private int convertBladeToIndex(int i) {
    int result = i;
    switch (i) {
    case 8:
      result = 12;
      break;
    case 9:
      result = 13;
      break;
    case 10:
      result = 8;
      break;
    case 11:
      result = 9;
      break;
    case 12:
      result = 10;
      break;
    case 13:
      result = 11;
      break;
    }
    return result;
  }

  /**
   * When no index is cached, this adds the remapped blade number to the blade counts of every
   * Thunder before this blade's chassis, and non-Thunder switches add nothing. Example: blade 8 on
   * the second Thunder, after one with 14 blades, gets 12+14=26. The result is cached on the blade
   * until clearStackBladeIndexes resets it.
   */
  private int getStackBladeIndex(ThunderBlade blade) {
    int index = blade.getStackBladeIndex();
    if (index == -1) {
      index = convertBladeToIndex(blade.getBladeNumber());
      Thunder thunder = blade.getChassis();
      Object[] stackArray = stack.toArray();
      if (stackArray != null) {
        for (int i = 0; i < stackArray.length; i++) {
          if (stackArray[i] instanceof Thunder) {
            Thunder current = (Thunder) stackArray[i];
            if (current == thunder) {
              break;
            }
            index += current.getNumberOfBlades();
          }
        }
      }
      blade.setStackBladeIndex(index);
    }
    return index;
  }

  /**
   * Sets every cached blade index back to -1 so that the next lookup recomputes it against the
   * current stack order.
   */
  private void clearStackBladeIndexes() {
    Object[] stackArray = stack.toArray();
    for (int j = 0; j < stackArray.length; j++) {
      Sanbox2 sw = (Sanbox2) stackArray[j];
      if (sw instanceof Thunder) {
        Thunder thunder = (Thunder) sw;
        for (int i = 0; i < thunder.getNumberOfBlades(); i++) {
          ((ThunderBlade) thunder.getBlade(i)).setStackBladeIndex(-1);
        }
      }
    }
  }

  public void bladeSelection(AbstractFaceplate faceplate, MouseEvent e, ThunderBlade blade) {
    if (blade != null) {
      int stackBladeIndex = getStackBladeIndex(blade);
      // A context click selects with stretch set, so an existing multi-selection that includes the
      // blade survives, and then opens the popup.
      if (QUIUtils.isContextMenuClick(e)) {
        changeBladeSelection(false, false, stackBladeIndex, true);
        doPopupMenu(faceplate, e);
      } else {
        changeBladeSelection(QUIUtils.isSelectMultipleClick(e), QUIUtils.isSelectRangeClick(e), stackBladeIndex, false);
        bladeSelectionModel.setValueIsAdjusting(false);
      }
    }
  }

  /**
   * A click on a port changes the port selection; with a null port the click counts as a click on
   * the switch body, and a plain click there changes the switch selection.
   */
  public void portSelection(AbstractFaceplate faceplate, MouseEvent e, SwitchPort port) {
    if (port != null) {
      int stackPortIndex = getStackPortIndex(port);
      if (QUIUtils.isContextMenuClick(e)) {
        changePortSelection(false, false, stackPortIndex, true);
        doPopupMenu(faceplate, e);
      } else {
        changePortSelection(QUIUtils.isSelectMultipleClick(e), QUIUtils.isSelectRangeClick(e), stackPortIndex, false);
        portSelectionModel.setValueIsAdjusting(false);
      }
    } else {
      int stackIndex = getStackIndex(faceplate.getSwitch());
      if (QUIUtils.isContextMenuClick(e)) {
        doPopupMenu(faceplate, e);
      } else {
        changeSwitchSelection(QUIUtils.isSelectMultipleClick(e), QUIUtils.isSelectRangeClick(e), stackIndex, false);
        switchSelectionModel.setValueIsAdjusting(false);
      }
    }
  }

  private void doPopupMenu(AbstractFaceplate faceplate, MouseEvent evt) {
    int x = evt.getX();
    // Only the faceplate's y offset is added to the click position before the popup is shown at
    // this panel's coordinates.
    int y = evt.getY() + (faceplate.getBounds()).y;
    setupPopmenu();
    popupMenu.show(this, x, y);
  }

  /**
   * Builds a new popup each time from the same item instances. Read-only stacks lose the property
   * dialogs but keep refresh, select, remove and move items, and the blade item appears only for
   * hyperstacks.
   */
  protected void setupPopmenu() {
    if (stack != null) {
      boolean readOnly = isReadOnly(stack);
      popupMenu = new JPopupMenu();
      popupMenu.add(refreshStackItem);
      popupMenu.add(refreshHyperStackItem);
      popupMenu.add(selectAllPortsItem);
      if (stack.isHyperStack()) {
        popupMenu.add(selectAllBladesItem);
      }
      if (!readOnly) {
        popupMenu.add(syslogItem);
        popupMenu.add(snmpItem);
        popupMenu.add(dateTimeItem);
        popupMenu.add(userAccountsItem);
        popupMenu.add(securityChecklistItem);
      }
      popupMenu.add(removeSwitchesItem);
      popupMenu.add(removeLinksItem);
      popupMenu.add(moveSwitchesUpItem);
      popupMenu.add(moveSwitchesDownItem);
    }
  }

  /**
   * stackMenu is always emptied, and it is refilled only when a stack is set. Read-only stacks get
   * no property dialogs, reset submenu, firmware item or move items. The zoning menu is filled
   * regardless of read-only; getMenuBarExtension decides whether it is shown.
   */
  protected void setupMenu() {
    stackMenu.removeAll();
    if (stack != null) {
      boolean readOnly = isReadOnly(stack);
      zoningMenu.removeAll();
      zoningMenu.add(editZoningMenuItem);
      zoningMenu.add(editZoningConfigMenuItem);
      zoningMenu.add(activateZoningMenuItem);
      zoningMenu.add(deactivateZoningMenuItem);
      stackMenu.add(refreshStackMenuItem);
      stackMenu.add(refreshHyperStackMenuItem);
      stackMenu.add(selectAllPortsMenuItem);
      if (stack.isHyperStack()) {
        stackMenu.add(selectAllBladesMenuItem);
      }
      if (!readOnly) {
        stackMenu.add(syslogMenuItem);
        stackMenu.add(snmpMenuItem);
        stackMenu.add(dateTimeMenuItem);
        stackMenu.add(userAccountsMenuItem);
        stackMenu.add(securityChecklistMenuItem);
        resetMenu.removeAll();
        resetMenu.add(hotResetStackMenuItem);
        resetMenu.add(resetStackMenuItem);
        resetMenu.add(hardResetStackMenuItem);
        stackMenu.add(resetMenu);
        stackMenu.add(loadFwMenuItem);
        stackMenu.add(moveSwitchesUpMenuItem);
        stackMenu.add(moveSwitchesDownMenuItem);
      }
      stackMenu.add(removeSwitchesMenuItem);
      stackMenu.add(removeLinksMenuItem);
    }
  }

  /**
   * Detaches the panel from the old stack, its fabric and each of its switches, then attaches it
   * to the new ones. It then rebuilds the faceplates, renumbers ports, clears all three selections
   * and refreshes status, zoning items and menus. Layout is revalidated even when the new stack is
   * null.
   */
  public void setStack(Stack aStack) {
    int index = 0;
    if (stack != null) {
      stack.isHyperStack();
      Fabric fabric = FabricList.getFabric(stack);
      if (fabric != null) {
        fabric.removeEventListener(this);
      }
      stack.removeEventListener(this);
      Object[] stackArray = stack.toArray();
      if (stackArray != null) {
        for (int i = 0; i < stackArray.length; i++) {
          ((Sanbox2) stackArray[i]).getEventHandler().removeChassisEventListener(this);
        }
      }
    }
    this.stack = aStack;
    if (stack != null) {
      refreshHyperStackItem.setVisible(stack.isHyperStack());
      refreshStackItem.setVisible(!stack.isHyperStack());
      refreshHyperStackMenuItem.setVisible(stack.isHyperStack());
      refreshStackMenuItem.setVisible(!stack.isHyperStack());
      // Select All Ports is shown for hyperstacks, and for other stacks only when the owning
      // StackPanel is in front-plate view.
      selectAllPortsItem.setVisible(stack.isHyperStack() || (!stack.isHyperStack() && stackPanel.isFrontPlateView()));
      selectAllPortsMenuItem.setVisible(stack.isHyperStack() || (!stack.isHyperStack() && stackPanel.isFrontPlateView()));
      if (stack.isHyperStack()) {
        stackMenu.setText(FabricTreeControl.getResource("StackTopPanel.HyperStack"));
      } else {
        stackMenu.setText(FabricTreeControl.getResource("StackTopPanel.stack"));
      }
      stack.addEventListener(this);
      hotResetStackMenuItem.setEnabled(stack.canNdcla());
      Object[] stackArray = stack.toArray();
      if (stackArray != null) {
        for (int i = 0; i < stackArray.length; i++) {
          ((Sanbox2) stackArray[i]).getEventHandler().addChassisEventListener(this);
        }
      }
      Fabric fabric = FabricList.getFabric(stack);
      if (fabric != null) {
        fabric.addEventListener(this);
      }
      // Faceplates must exist before the selection reset below, because changeSwitchSelection
      // fires into fireSelectionChanged, which repaints over them.
      setFaceplates(false);
      resetPortIndexes();
      changePortSelection(false, false, -1, false, false);
      changeBladeSelection(false, false, -1, false, false);
      changeSwitchSelection(false, false, -1, false);
      statusPanel.setStackStatus(stack);
      statusPanel.setStackName(stack);
      statusPanel.validate();
      editZoningMenuItem.setEnabled(stack.isZoningReadIn());
      editZoningConfigMenuItem.setEnabled(stack.isZoningReadIn());
      activateZoningMenuItem.setEnabled(stack.isZoningInSync());
      setupMenu();
    }
    doLayout();
    validate();
  }

  /**
   * Removes every child and re-adds one panel per switch in stack order. Front faceplates come
   * from the cache or are created, registered for tooltips and cached. Backplates are fetched
   * again on each call when the switch's UI offers one; otherwise any earlier table entry stays.
   * Back view is chosen only when all switches have backplates, so the backplate added is never
   * null.
   */
  private void setFaceplates(boolean wakeUpLater) {
    faceplatePanels.removeAllElements();
    removeAll();
    AbstractFaceplate newPanel = null;
    if (stack != null) {
      Object[] stackArray = stack.toArray();
      if (stackArray != null) {
        for (int i = 0; i < stackArray.length; i++) {
          Sanbox2 sw = (Sanbox2) stackArray[i];
          newPanel = null;
          AbstractFaceplate fp = (AbstractFaceplate) faceplateTable.get(sw);
          if (fp == null) {
            fp = ChassisUI.factoryChassisUI(sw).getFaceplate();
            ToolTipManager.sharedInstance().registerComponent(fp);
            faceplateTable.put(sw, fp);
          }
          ChassisUI ui = ChassisUI.factoryChassisUI(sw);
          newPanel = null;
          AbstractFaceplate bp = (AbstractFaceplate) backplateTable.get(sw);
          if (ui.has(ChassisUI.BackplateItem)) {
            bp = ui.getBackplate();
            if (sw instanceof Sanbox2) {
              ToolTipManager.sharedInstance().registerComponent(bp);
            }
            backplateTable.put(sw, bp);
          }
          if (isFrontPlateView()) {
            newPanel = fp;
          } else {
            newPanel = bp;
          }
          setFaceplate(newPanel, i);
          if (i == 0) {
            fp.setMenuItems();
          }
        }
      }
    }
    // Only the event-driven rebuilds pass true, which also notifies stackPanel that the number of
    // switches changed.
    if (wakeUpLater) {
      stackPanel.numberOfSwitchesChanged();
    }
  }

  /**
   * Returns false for a null stack and true for an empty one, since the loop then finds no switch
   * without a backplate.
   */
  private boolean allSwitchesSupportBackplate() {
    if (stack == null) {
      return false;
    }
    for (Iterator iter = stack.iterator(); iter.hasNext();) {
      Sanbox2 element = (Sanbox2) iter.next();
      ChassisUI ui = ChassisUI.factoryChassisUI(element);
      if (!ui.has(ChassisUI.BackplateItem)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Numbers ports 0, 1, 2 across the whole stack in stack order, FC ports before ICC ports for
   * each switch. Example: two switches with 20 FC ports each, the second with 2 ICC ports, give
   * 0..19, 20..39 and 40..41.
   */
  private void resetPortIndexes() {
    int index = 0;
    if (stack != null) {
      Object[] stackArray = stack.toArray();
      for (int j = 0; j < stackArray.length; j++) {
        Sanbox2 sw = (Sanbox2) stackArray[j];
        for (FCPort port = sw.getFirstPort(); port != null; port = sw.getNextPort(port)) {
          port.setStackPortIndex(index++);
        }
        if (sw instanceof Thunder) {
          Thunder thunder = (Thunder) sw;
          for (ICCPort port = thunder.getFirstICCPort(); port != null; port = thunder.getNextICCPort(port)) {
            port.setStackPortIndex(index++);
          }
        }
      }
    }
  }

  class ViewListener
      implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      FabricTreeControl.instance().showStack(stack);
    }
  }

  private void jbInit() {
    faceplateViewButtonGroup.add(viewBackplateItem);
    faceplateViewButtonGroup.add(viewFaceplateItem);
    viewFaceplateItem.setSelected(true);
    viewFaceplateItem.addActionListener(new ViewListener());
    viewBackplateItem.addActionListener(new ViewListener());
    // GridBag rows follow stack positions; see setFaceplate.
    this.setLayout(new GridBagLayout());
    faceplatePanels = new Vector();
  }

  /**
   * Puts the faceplate in column 0 of row index, anchored west and taking all extra width, and its
   * status panel in column 1. The panel is registered to listen and bound to this stack panel each
   * time it is added.
   */
  private void setFaceplate(AbstractFaceplate newPanel, int index) {
    newPanel.registerToListen();
    newPanel.setInStack(this);
    add(newPanel, new GridBagConstraints(0, index, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5,
        0, 0), 0, 0));
    faceplatePanels.add(newPanel);
    FaceplateStatusPanel panel = new FaceplateStatusPanel(newPanel.getSwitch(), true);
    add(panel, new GridBagConstraints(1, index, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 3,
        0, 6), 0, 0));
  }

  // =================================================================
  // === Event Handling Methods ======================================
  // =================================================================
  public void receiveEvent(FabricEvent event) {
    // For event type 2003, the switch carried as the value loses its cached faceplate, so the next
    // rebuild creates a new one.
    switch (event.getEventType()) {
    case 2003: {
      Chassis sw = (Chassis) event.getValue();
      faceplateTable.remove(sw);
      break;
    }
    default: {
      break;
    }
    }
  }

  public void receiveEvent(FabricListEvent event) {
    switch (event.getEventType()) {
    // For event type 5002, every switch of the fabric carried as the value loses its cached
    // faceplate.
    case 5002: {
      Fabric fab = (Fabric) event.getValue();
      Chassis chass = fab.getFirstSwitch();
      while (chass != null) {
        faceplateTable.remove(chass);
        chass = fab.getNextSwitch(chass);
      }
      break;
    }
    default: {
      break;
    }
    }
  }

  public void receiveEvent(ChassisEvent event) {
    // Only successful events from switches in this stack refresh the status and zoning items, and
    // only for type 378.
    if (event.isSuccessful() && stack.contains(event.getChassis())) {
      if (event.getEventType() == 378) {
        stackPanel.statusChanged();
        editZoningMenuItem.setEnabled(stack.isZoningReadIn());
        editZoningConfigMenuItem.setEnabled(stack.isZoningReadIn());
        activateZoningMenuItem.setEnabled(stack.isZoningInSync());
      }
    }
    // Type 238 is forwarded whether or not it succeeded, because adminAction counts failures as
    // well as successes; it is forwarded only while an admin action is pending.
    switch (event.getEventType()) {
    case 238: {
      if (actionAfterGettingAdmin != null) {
        actionAfterGettingAdmin.adminAction(event);
      }
      break;
    }
    default: {
      break;
    }
    }
  }

  public void receiveEvent(StackEvent event) {
    // Only successful events for the current stack are handled, and the handling is queued on the
    // event thread with invokeLater.
    if (event.isSuccessful() && stack == event.getStack()) {
      SwingUtilities.invokeLater(new HandleStackEvent(event));
    }
  }

  private class HandleStackEvent
      implements Runnable {

    StackEvent evt;

    public HandleStackEvent(StackEvent e) {
      evt = e;
    }

    public void run() {
      switch (evt.getEventType()) {
      // For type 3000, the switch carried as the value gains this panel and the tab panel as
      // chassis listeners. The faceplates are rebuilt with the switch-count notice, then ports are
      // renumbered, port selection cleared, blade indexes reset and the selection state
      // republished.
      case 3000: {
        Sanbox2 sw = (Sanbox2) evt.getValue();
        sw.getEventHandler().addChassisEventListener(StackTopPanel.this);
        sw.getEventHandler().addChassisEventListener(stackTabPanel);
        stackTabPanel.setZones();
        statusPanel.setStackName(stack);
        setFaceplates(true);
        resetPortIndexes();
        changePortSelection(false, false, -1, false);
        clearStackBladeIndexes();
        stackPanel.statusChanged();
        fireSelectionChanged();
        break;
      }
      case 3001: {
        // For type 3001, the same rebuild runs after the switch's listeners for this panel and the
        // tab panel are removed.
        Sanbox2 sw = (Sanbox2) evt.getValue();
        sw.getEventHandler().removeChassisEventListener(StackTopPanel.this);
        sw.removeChassisEventListener(stackTabPanel);
        statusPanel.setStackName(stack);
        setFaceplates(true);
        resetPortIndexes();
        changePortSelection(false, false, -1, false);
        clearStackBladeIndexes();
        stackPanel.statusChanged();
        fireSelectionChanged();
        break;
      }
      case 3002:
      case 3003: {
        repaint();
        fireSelectionChanged();
        break;
      }
      case 3004: {
        statusPanel.setStackStatus(stack);
        fireSelectionChanged();
        break;
      }
      default: {
        break;
      }
      }
    }
  }

  class RepaintFaceplateClass
      implements Runnable {

    public void run() {
      invalidate();
      repaint();
    }
  }

  /**
   * Method sent to scroll panels to get maximum size required to hold all contents.
   */
  public Dimension getPreferredScrollableViewportSize() {
    JPanel panel = null;
    int maxWidth = 0;
    int sumHeight = 0;
    for (int i = 0; i < faceplatePanels.size(); i++) {
      panel = (JPanel) faceplatePanels.get(i);
      Dimension d = panel.getMinimumSize();
      if (maxWidth < d.getWidth()) {
        maxWidth = (int) d.getWidth();
      }
      sumHeight += (int) d.getHeight();
    }
    return new Dimension(maxWidth, sumHeight + 40);
  }

  /**
   * Find the minimum size for drawing the stack.
   */
  public Dimension getPreferredMinSize() {
    // Uses only the first faceplate, so the same three 600x100 faceplates give 600x140.
    JPanel panel = null;
    int maxWidth = 0;
    int sumHeight = 0;
    if (faceplatePanels.size() > 0) {
      panel = (JPanel) faceplatePanels.get(0);
      Dimension d = panel.getMinimumSize();
      if (maxWidth < d.getWidth()) {
        maxWidth = (int) d.getWidth();
      }
      sumHeight = (int) d.getHeight();
    }
    return new Dimension(maxWidth, sumHeight + 40);
  }

  /**
   * Scrolling moves 10 px per unit and per block in either direction.
   */
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    return 10;
  }

  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    return 10;
  }

  /**
   * Not tracking the viewport width or height keeps the panel at its preferred size, so an
   * enclosing scroll pane shows scroll bars instead of squeezing the faceplates.
   */
  public boolean getScrollableTracksViewportWidth() {
    return false;
  }

  public boolean getScrollableTracksViewportHeight() {
    return false;
  }

  class HotResetStackAction
      extends AbstractAction {

    public HotResetStackAction() {
      super(FabricTreeControl.getResource("StackTopPanel.hotReset"));
    }

    /**
     * The warning text depends on whether the stack is a hyperstack, and the hot-reset item is
     * enabled only when stack.canNdcla() is true.
     */
    public void actionPerformed(ActionEvent e) {
      if (stackResetDlg == null) {
        Frame frame = SbmUtilities.getFrame(StackTopPanel.this);
        stackResetDlg = new StackResetDialog(frame);
      }
      stackResetDlg.setHyper(stack.isHyperStack());
      String resetWarning = null;
      if (stack.isHyperStack()) {
        resetWarning = FabricTreeControl.getResource("StackResetDialog.hotResetHyperStackWarning");
      } else {
        resetWarning = FabricTreeControl.getResource("StackResetDialog.hotResetWarning");
      }
      String title = FabricTreeControl.getResource("StackResetDialog.hotResetTitle");
      stackResetDlg.hotReset(stack, resetWarning, title);
      stackResetDlg.clearReferences();
    }
  }

  class HardResetStackAction
      extends AbstractAction {

    public HardResetStackAction() {
      super(FabricTreeControl.getResource("StackTopPanel.hardReset"));
    }

    /**
     * Hard and warm reset share the same warning texts; they differ in title and in which dialog
     * method is called.
     */
    public void actionPerformed(ActionEvent e) {
      if (stackResetDlg == null) {
        Frame frame = SbmUtilities.getFrame(StackTopPanel.this);
        stackResetDlg = new StackResetDialog(frame);
      }
      stackResetDlg.setHyper(stack.isHyperStack());
      String resetWarning = null;
      if (stack.isHyperStack()) {
        resetWarning = FabricTreeControl.getResource("StackResetDialog.resetHyperStackWarning");
      } else {
        resetWarning = FabricTreeControl.getResource("StackResetDialog.resetWarning");
      }
      String title = FabricTreeControl.getResource("StackResetDialog.hardResetTitle");
      stackResetDlg.hardReset(stack, resetWarning, title);
      stackResetDlg.clearReferences();
    }
  }

  class ResetStackAction
      extends AbstractAction {

    public ResetStackAction() {
      super(FabricTreeControl.getResource("StackTopPanel.resetStack"));
    }

    public void actionPerformed(ActionEvent e) {
      if (stackResetDlg == null) {
        Frame frame = SbmUtilities.getFrame(StackTopPanel.this);
        stackResetDlg = new StackResetDialog(frame);
      }
      stackResetDlg.setHyper(stack.isHyperStack());
      String resetWarning = null;
      if (stack.isHyperStack()) {
        resetWarning = FabricTreeControl.getResource("StackResetDialog.resetHyperStackWarning");
      } else {
        resetWarning = FabricTreeControl.getResource("StackResetDialog.resetWarning");
      }
      String title = FabricTreeControl.getResource("StackResetDialog.warmResetTitle");
      stackResetDlg.warmReset(stack, resetWarning, title);
      stackResetDlg.clearReferences();

    }
  }

  class LoadFwAction
      extends AbstractAction {

    public LoadFwAction() {
      super(FabricTreeControl.getResource("StackTopPanel.loadFw"));
    }

    public void actionPerformed(ActionEvent e) {
      // The firmware dialog receives a new ArrayList built from the stack's switches, in stack
      // order.
      LoadFwDialog.instance(SbmUtilities.getFrame(StackTopPanel.this)).show(new ArrayList(stack));
    }
  }

  /**
   * Returns true when the stack or its fabric is null. Otherwise it returns true only when the
   * fabric has a connection switch that reports itself read-only, so a fabric with no connection
   * switch counts as writable.
   */
  boolean isReadOnly(Stack stack) {
    boolean onlyLocal = true;
    if (stack != null) {
      Fabric fab = stack.getFabric();
      if (fab != null) {
        Sanbox2 sw = fab.getConnectionSwitch();
        onlyLocal = sw != null && sw.isReadOnly();
      }
    }
    return onlyLocal;
  }
}
