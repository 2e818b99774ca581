/*
 * Builds a modal dialog that shows an offline HBA on the left and an online HBA on the right in a
 * horizontal split pane, with a header split of larger-font labels above it and a Close button
 * below. The panel type and window size are chosen from the compare-type constant. For target and
 * CHAP comparisons the dialog keeps each side's scroll panes, combo boxes and table models in
 * fields, and hands itself to the panels through setCompareDialog. Through that reference the
 * panels can reach three hooks. SyncItems keeps the two entry boxes on matching entries,
 * setModelCompare flags each table row whose offline and online values differ, and
 * VertScrollListener scrolls the partner pane to the same position. These hooks read fields filled
 * by the matching branch of createCompareDetails, so they depend on the constructor having run
 * that branch.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.DevEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ui.CompareTableRenderer;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

/**
 * Modal dialog that shows offline and online settings of an HBA
 * side by side and highlights the differences.
 */
public class CompareDetailsDialog extends JDialog implements ActionListener {

  /**
   * Offline (left) and online (right) HBAs; every compare branch reads both, and setModelCompare
   * and SyncItems search their device database entries for a counterpart.
   */
  private HBA m_OfflineHba, m_OnlineHba;
  /**
   * Device database entries passed only by the six-argument constructor and read only by the
   * TARGET_SETTINGS branch; the five-argument constructor leaves them null.
   */
  private DevDBEntry m_OfflineDB, m_OnlineDB;
  /**
   * Table models of the two target panels, captured in the target branches; setModelCompare writes
   * row highlights into both, and SyncItems clears the one on the side left without a match.
   */
  private HBATargetParamModel m_OnlineModel, m_OfflineModel;
  /**
   * Entry selectors of the two target panels; SyncItems tells which side the user changed by
   * comparing the event source with these references.
   */
  private JComboBox m_OnlineBox, m_OfflineBox;
  /**
   * Main scroll panes of the side panels: the target table panes in the target branches, the CHAP
   * list panes in the CHAP branch; VertScrollListener pairs them with each other.
   */
  private JScrollPane m_OnlineScrollPane, m_OfflineScrollPane;
  /**
   * Extra scroll-pane pairs that are filled only in the CHAP branch, so VertScrollListener can
   * mirror the target-CHAP and DDB-CHAP lists as well.
   */
  private JScrollPane m_OnlineTargetChapScrollPane, m_OfflineTargetChapScrollPane;
  private JScrollPane m_OnlineDDBChapScrollPane, m_OfflineDDBChapScrollPane;
  /**
   * One shared listener instance, created eagerly so getVertScrollListener returns the same object
   * for every pane it is attached to.
   */
  private VertScrollListener m_VertScrollListener = new VertScrollListener();
  /**
   * Kept as fields because setModelCompare tells the sides apart by comparing its panel argument
   * with m_OfflinePanel.
   */
  HBATargetInformationPanel m_OfflinePanel, m_OnlinePanel;
  /**
   * CHAP panels, each linked to the other through setComparePanel in the CHAP branch.
   */
  CHAPInformationPanel m_OfflineCHAPPanel, m_OnlineCHAPPanel;
  /**
   * One of the seven compare-type constants below; it picks the branch taken in
   * createCompareDetails.
   */
  private int m_CompareType;
  private JButton m_ClosejButton = new JButton ("Close");
  private JPanel m_ButtonPanel = new JPanel ();
  private JPanel m_MainPanel = new JPanel();
  /**
   * Shared split pane whose left side holds the offline view and right side the online view in
   * every branch.
   */
  private JSplitPane m_SplitPane = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT);
  /**
   * Single item listener handed out by getItemListener; its placeholder flags live in this one
   * object, so both boxes need to share it for the flags to track both sides.
   */
  private SyncItems m_SyncItems = new SyncItems ();
  private final int FUDGE_FACTOR = 100;

  /**
   * Compare-type codes accepted by the constructors; any other value makes createCompareDetails
   * throw.
   */
  public static final int FIRMWARE_SETTINGS = 0;
  public static final int BIOS_INFO = 1;
  public static final int NETWORK_SETTINGS = 2;
  public static final int TARGET_INFORMATION = 3;
  public static final int CHAP_INFORMATION = 4;
  public static final int TARGET_SETTINGS = 5;
  public static final int ISNS_SETTINGS = 6;

  /**
   * Fixed size for the BIOS comparison; the content divider at 650 gives each BootPanel about half
   * of this 1300-pixel width.
   */
  public static final int BIOS_WINDOW_WIDTH = 1300;
  public static final int BIOS_WINDOW_HEIGHT = 350;
  public static final int COMPENSATION = 1;

  public static final int NETWORK_WINDOW_WIDTH = 1500;
  public static final int NETWORK_WINDOW_HEIGHT = 450;

  /**
   * Only the height is read: the iSNS branch sizes the dialog to 250 + 50 = 300 pixels high, with
   * its own width of 1020.
   */
  public static final int ISNS_WINDOW_WIDTH = 1200;
  public static final int ISNS_WINDOW_HEIGHT = 250;

  /**
   * Used in full by TARGET_SETTINGS; TARGET_INFORMATION takes only the 800-pixel height, and half
   * the width (700) also places the CHAP and TARGET_SETTINGS dividers.
   */
  public static final int TARGET_WINDOW_WIDTH = 1400;
  public static final int TARGET_WINDOW_HEIGHT = 800;

  /**
   * Final size of the CHAP comparison; its dividers still come from TARGET_WINDOW_WIDTH, which has
   * the same 1400 value.
   */
  public static final int CHAP_WINDOW_WIDTH = 1400;
  public static final int CHAP_WINDOW_HEIGHT = 600;


  /**
   * Builds the full comparison including the DB entries that the TARGET_SETTINGS branch passes to
   * each target panel; otherwise it matches the five-argument constructor step for step.
   */
  public CompareDetailsDialog (Frame parent, String title,
      HBA offlineHba, HBA onlineHba,
      DevDBEntry offlineDB, DevDBEntry onlineDB, int compareType) {
      // Modal dialog: once the caller shows it, input to the parent frame is blocked until Close
      // disposes it. The constructor itself only builds and sizes the dialog and never shows it.
      super (parent, title, true);

      Trace.traceAt (900, "In CompareDetailsDialog.");
      m_CompareType = compareType;
      m_OnlineDB = onlineDB;
      m_OfflineDB = offlineDB;
      m_OnlineHba = onlineHba;
      m_OfflineHba = offlineHba;

      getContentPane ().setLayout (new BorderLayout ());
      getContentPane ().add (m_MainPanel, BorderLayout.CENTER);
      m_MainPanel.setLayout (new BorderLayout ());
      // A 4-pixel border in CompareHostChangeStatus.CHANGE_COLOR frames the comparison content but
      // not the button row.
      m_MainPanel.setBorder ( BorderFactory.createLineBorder (
          CompareHostChangeStatus.CHANGE_COLOR, 4));
      // An unknown compare type throws from createCompareDetails. The exception is only printed,
      // so the dialog is still built with an empty main panel and the Close button, and it keeps
      // its default size because setSize is called only inside the branches.
      try {
        m_MainPanel.add (createCompareDetails ());
      } catch (Exception exc) {
        exc.printStackTrace ();
      }
      // The dialog itself listens to Close; actionPerformed filters on the event source.
      m_ClosejButton.addActionListener (this);
      m_ButtonPanel.add (m_ClosejButton);
      getContentPane ().add (m_ButtonPanel, BorderLayout.SOUTH);
      Trace.traceAt (600, "CompareDetailsDialog Created.");
      Trace.traceAt (900, "Out CompareDetailsDialog.");
    }

  /**
   * Variant without DB entries: m_OfflineDB and m_OnlineDB stay null, and the TARGET_SETTINGS
   * branch passes them on to setData unchanged.
   */
  public CompareDetailsDialog (Frame parent, String title,
      HBA offlineHba, HBA onlineHba, int compareType) {
      super (parent, title, true);

      Trace.traceAt (900, "In CompareDetailsDialog.");
      m_CompareType = compareType;
      m_OnlineHba = onlineHba;
      m_OfflineHba = offlineHba;

      getContentPane ().setLayout (new BorderLayout ());
      getContentPane ().add (m_MainPanel, BorderLayout.CENTER);
      m_MainPanel.setLayout (new BorderLayout ());
      m_MainPanel.setBorder ( BorderFactory.createLineBorder (
          CompareHostChangeStatus.CHANGE_COLOR, 4));
      try {
        m_MainPanel.add (createCompareDetails ());
      } catch (Exception exc) {
        exc.printStackTrace ();
      }
      m_ClosejButton.addActionListener (this);
      m_ButtonPanel.add (m_ClosejButton);
      getContentPane ().add (m_ButtonPanel, BorderLayout.SOUTH);
      Trace.traceAt (600, "CompareDetailsDialog Created.");
      Trace.traceAt (900, "Out CompareDetailsDialog.");
    }

  /**
   * Create Comparison between two HBA or DevDBs
   */
   private JComponent createCompareDetails ()
     throws Exception {

     // Each branch follows one pattern. It builds an offline view and an online view and has each
     // mark its values against the other side. It then places them left and right in m_SplitPane,
     // adds a header split with two 16-point labels, sizes the dialog and returns the wrapper
     // panel. Every branch returns from inside itself, so the throw at the end is reached only for
     // a value matching none of the constants.
     if (m_CompareType == FIRMWARE_SETTINGS) {
       JPanel offlineBasePanel = new JPanel(new BorderLayout());
       offlineBasePanel.setBorder (new EmptyBorder(10,10,10,10));
       JPanel onlineBasePanel = new JPanel(new BorderLayout());
       onlineBasePanel.setBorder (new EmptyBorder(10,10,10,10));
       JTable offlineTable = new JTable();
       // Each table's model is built from its own firmware block first and the other side's
       // second; the online table swaps the first two arguments. Both calls pass the online HBA
       // last, whichever side the table shows.
       offlineTable.setModel (ConfiguredParameterWindow.createModel (
         m_OfflineHba.getInitFW (), m_OnlineHba.getInitFW(), m_OfflineHba.getBoardModel (),
         m_OnlineHba));
       JTable onlineTable = new JTable();
       onlineTable.setModel (ConfiguredParameterWindow.createModel (
         m_OnlineHba.getInitFW (), m_OfflineHba.getInitFW(), m_OnlineHba.getBoardModel (),
         m_OnlineHba));
       // Paints the tables in the look-and-feel's control color so they match the surrounding
       // panel.
       offlineTable.setBackground(UIManager.getColor("control"));
       onlineTable.setBackground(UIManager.getColor("control"));
       offlineBasePanel.add (offlineTable, BorderLayout.CENTER);
       onlineBasePanel.add (onlineTable, BorderLayout.CENTER);

       TableColumnModel offlineModel = offlineTable.getColumnModel ();
       TableColumnModel onlineModel = onlineTable.getColumnModel ();
       // One renderer instance serves every column of both tables. The loop runs over the offline
       // column count, so the online model must have at least as many columns or getColumn throws.
       CompareTableRenderer compareRenderer = new CompareTableRenderer ();
       for (int i = 0; i < offlineModel.getColumnCount (); ++i) {
         offlineModel.getColumn (i).setCellRenderer (compareRenderer);
         onlineModel.getColumn (i).setCellRenderer (compareRenderer);
       }
       
       // With a 700-pixel dialog, both dividers sit at 700 / 2 = 350, so the header labels line up
       // over the two tables.
       int widthDoublePanel = 700;
       int heightDoublePanel = 680;
       JSplitPane headerPane = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT);
       headerPane.setDividerLocation (widthDoublePanel / 2);
       JLabel offlineLabel = new JLabel ("Offline Firmware Settings");
       // The 16-point font derived once here is shared by both header labels.
       Font largerFont = offlineLabel.getFont ().deriveFont (16.0f);
       offlineLabel.setFont (largerFont);
       headerPane.setLeftComponent (offlineLabel);
       JLabel onlineLabel = new JLabel ("Online Firmware Settings");
       onlineLabel.setFont (largerFont);
       headerPane.setRightComponent (onlineLabel);

       m_SplitPane.setLeftComponent (offlineBasePanel);
       m_SplitPane.setRightComponent (onlineBasePanel);
       m_SplitPane.setDividerLocation (widthDoublePanel / 2);

       // Only this branch wraps the split pane in a scroll pane, so tables taller than the
       // 680-pixel window scroll with both sides together.
       JScrollPane tablePane = new JScrollPane (m_SplitPane);
       JPanel fullPanel = new JPanel (new BorderLayout ());
       fullPanel.add (headerPane, BorderLayout.NORTH);
       fullPanel.add (tablePane, BorderLayout.CENTER);
       setSize (widthDoublePanel, heightDoublePanel); 
       return fullPanel;
     } else if (m_CompareType == BIOS_INFO) {
       // The boolean constructor argument is true for every panel in every branch. Each BootPanel
       // is filled from its own HBA and then given the other HBA's boot info for compareBIOSValue;
       // setData comes first in both, as in the other branches.
       BootPanel offlinePanel = new BootPanel (true);
       BootPanel onlinePanel = new BootPanel (true);
       offlinePanel.setData (m_OfflineHba);
       offlinePanel.compareBIOSValue (m_OnlineHba.getBootInfo ());

       onlinePanel.setData (m_OnlineHba);
       onlinePanel.compareBIOSValue (m_OfflineHba.getBootInfo ());

       JSplitPane headerPane = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT);
       // header divider sits one pixel past the content divider
       headerPane.setDividerLocation (651);
       JLabel offlineLabel = new JLabel ("Offline BIOS Settings");
       Font largerFont = offlineLabel.getFont ().deriveFont (16.0f);
       offlineLabel.setFont (largerFont);
       headerPane.setLeftComponent (offlineLabel);
       JLabel onlineLabel = new JLabel ("Online BIOS Settings");
       onlineLabel.setFont (largerFont);
       headerPane.setRightComponent (onlineLabel);
       
       m_SplitPane.setLeftComponent (offlinePanel);
       m_SplitPane.setRightComponent (onlinePanel);
       m_SplitPane.setDividerLocation (650);
       
       JPanel fullPanel = new JPanel (new BorderLayout ());
       fullPanel.add (headerPane, BorderLayout.NORTH);
       fullPanel.add (m_SplitPane, BorderLayout.CENTER);
       setSize (BIOS_WINDOW_WIDTH, BIOS_WINDOW_HEIGHT); 
       return fullPanel;
     } else if (m_CompareType == NETWORK_SETTINGS) {
       // Same fill-then-compare pairing as the BIOS branch, but compareNetworkSettings receives
       // the whole other HBA.
       NetworkPanel offlinePanel = new NetworkPanel (true);
       NetworkPanel onlinePanel = new NetworkPanel (true);
       offlinePanel.setData (m_OfflineHba);
       offlinePanel.compareNetworkSettings (m_OnlineHba);
       
       onlinePanel.setData (m_OnlineHba);
       onlinePanel.compareNetworkSettings (m_OfflineHba);
       // Both dividers sit at 1275 / 2 = 637 by integer division.
       int widthPanel = 1275;
       int heightPanel = 540;
       
       JSplitPane headerPane = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT);
       headerPane.setDividerLocation (widthPanel / 2);
       JLabel offlineLabel = new JLabel ("Offline Network Settings");
       Font largerFont = offlineLabel.getFont ().deriveFont (16.0f);
       offlineLabel.setFont (largerFont);
       headerPane.setLeftComponent (offlineLabel);
       JLabel onlineLabel = new JLabel ("Online Network Settings");
       onlineLabel.setFont (largerFont);
       headerPane.setRightComponent (onlineLabel);
       
       m_SplitPane.setLeftComponent (offlinePanel);
       m_SplitPane.setRightComponent (onlinePanel);
       m_SplitPane.setDividerLocation (widthPanel / 2);
       
       JPanel fullPanel = new JPanel (new BorderLayout ());
       fullPanel.add (headerPane, BorderLayout.NORTH);
       fullPanel.add (m_SplitPane, BorderLayout.CENTER);
       setSize (widthPanel, heightPanel); 
       return fullPanel;
     } else if (m_CompareType == ISNS_SETTINGS) {
       // The iSNS panels also use compareNetworkSettings with the other HBA; the 1020-pixel width
       // puts both dividers at 510.
       iSNSOptionPanel offlinePanel = new iSNSOptionPanel (true);
       iSNSOptionPanel onlinePanel = new iSNSOptionPanel (true);
       offlinePanel.setData (m_OfflineHba);
       offlinePanel.compareNetworkSettings (m_OnlineHba);
       
       onlinePanel.setData (m_OnlineHba);
       onlinePanel.compareNetworkSettings (m_OfflineHba);
       int widthPanel = 1020;
       int heightPanel = ISNS_WINDOW_HEIGHT + 50;
       
       JSplitPane headerPane = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT);
       headerPane.setDividerLocation (widthPanel / 2);
       JLabel offlineLabel = new JLabel ("Offline iSNS Settings");
       Font largerFont = offlineLabel.getFont ().deriveFont (16.0f);
       offlineLabel.setFont (largerFont);
       headerPane.setLeftComponent (offlineLabel);
       JLabel onlineLabel = new JLabel ("Online iSNS Settings");
       onlineLabel.setFont (largerFont);
       headerPane.setRightComponent (onlineLabel);
       
       m_SplitPane.setLeftComponent (offlinePanel);
       m_SplitPane.setRightComponent (onlinePanel);
       m_SplitPane.setDividerLocation (widthPanel / 2);
       
       JPanel fullPanel = new JPanel (new BorderLayout ());
       fullPanel.add (headerPane, BorderLayout.NORTH);
       fullPanel.add (m_SplitPane, BorderLayout.CENTER);
       setSize (widthPanel, heightPanel); 
       return fullPanel;
     } else if (m_CompareType == TARGET_INFORMATION) {
       // The panels get the dialog reference first. Their scroll panes, select boxes and table
       // models are captured before setData, so these fields are already set should filling a
       // panel reach any of the dialog's hooks.
       m_OfflinePanel = new HBATargetInformationPanel (true);
       m_OfflinePanel.setCompareDialog (this);
       m_OnlinePanel = new HBATargetInformationPanel (true);
       m_OnlinePanel.setCompareDialog (this);

       m_OnlineScrollPane = m_OnlinePanel.getScrollPane ();
       m_OfflineScrollPane = m_OfflinePanel.getScrollPane ();
       m_OnlineBox = m_OnlinePanel.getSelectBox ();
       m_OfflineBox = m_OfflinePanel.getSelectBox ();

       m_OfflineModel = m_OfflinePanel.getTableModel ();
       m_OnlineModel = m_OnlinePanel.getTableModel ();

       // The second argument is false here, whereas TARGET_SETTINGS passes the stored DB entry;
       // apart from sizes this is the only difference between the two target branches.
       m_OfflinePanel.setData (m_OfflineHba, false);
       m_OnlinePanel.setData (m_OnlineHba, false);
       
       // Target information uses a 1260-pixel width with both dividers at 630 and the 800-pixel
       // TARGET_WINDOW_HEIGHT.
       int panelWidth = 1260;
       int panelHeight = TARGET_WINDOW_HEIGHT;
       JSplitPane headerPane = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT);
       headerPane.setDividerLocation (panelWidth/2);
       JLabel offlineLabel = new JLabel ("Offline Target Settings");
       Font largerFont = offlineLabel.getFont ().deriveFont (16.0f);
       offlineLabel.setFont (largerFont);
       headerPane.setLeftComponent (offlineLabel);
       JLabel onlineLabel = new JLabel ("Online Target Settings");
       onlineLabel.setFont (largerFont);
       headerPane.setRightComponent (onlineLabel);
       
       m_SplitPane.setLeftComponent (m_OfflinePanel);
       m_SplitPane.setRightComponent (m_OnlinePanel);
       m_SplitPane.setDividerLocation (panelWidth/2);
       
       JPanel fullPanel = new JPanel (new BorderLayout ());
       fullPanel.add (headerPane, BorderLayout.NORTH);
       fullPanel.add (m_SplitPane, BorderLayout.CENTER);
       setSize (panelWidth, panelHeight); 
       return fullPanel;     
     } else if (m_CompareType == CHAP_INFORMATION) {
       // For CHAP the main scroll-pane pair is the CHAP list, and the target-CHAP and DDB-CHAP
       // pairs are captured too, so VertScrollListener can mirror all three.
       m_OfflineCHAPPanel = new CHAPInformationPanel (true);
       m_OfflineCHAPPanel.setCompareDialog (this);
       m_OfflineScrollPane = m_OfflineCHAPPanel.getChapScrollPane ();
       m_OfflineTargetChapScrollPane = m_OfflineCHAPPanel.getTargetScrollPane ();
       m_OfflineDDBChapScrollPane = m_OfflineCHAPPanel.getDDBScrollPane ();
       m_OnlineCHAPPanel = new CHAPInformationPanel (true);
       m_OnlineCHAPPanel.setCompareDialog (this);
       m_OnlineScrollPane = m_OnlineCHAPPanel.getChapScrollPane ();
       m_OnlineTargetChapScrollPane = m_OnlineCHAPPanel.getTargetScrollPane ();
       m_OnlineDDBChapScrollPane = m_OnlineCHAPPanel.getDDBScrollPane ();
       
       // Each panel is filled from its own HBA's device database entries and CHAP vector and then
       // linked to the opposite panel; the third setData argument is null for both.
       m_OfflineCHAPPanel.setData (m_OfflineHba.getDeviceDataBaseEntries (),
           m_OfflineHba.getCHAPVector (), null );
       m_OfflineCHAPPanel.setComparePanel (m_OnlineCHAPPanel);
       m_OnlineCHAPPanel.setData (m_OnlineHba.getDeviceDataBaseEntries (),
           m_OnlineHba.getCHAPVector (), null );
       m_OnlineCHAPPanel.setComparePanel (m_OfflineCHAPPanel);
       
       
       JSplitPane headerPane = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT);
       // header divider sits one pixel past the content divider
       headerPane.setDividerLocation ( (TARGET_WINDOW_WIDTH/2) + 1);
       JLabel offlineLabel = new JLabel ("Offline CHAP Settings");
       Font largerFont = offlineLabel.getFont ().deriveFont (16.0f);
       offlineLabel.setFont (largerFont);
       headerPane.setLeftComponent (offlineLabel);
       JLabel onlineLabel = new JLabel ("Online CHAP Settings");
       onlineLabel.setFont (largerFont);
       headerPane.setRightComponent (onlineLabel);
       
       
       m_SplitPane.setLeftComponent (m_OfflineCHAPPanel);
       m_SplitPane.setRightComponent (m_OnlineCHAPPanel);
       m_SplitPane.setDividerLocation ( (TARGET_WINDOW_WIDTH/2) );
       
       JPanel fullPanel = new JPanel (new BorderLayout ());
       fullPanel.add (headerPane, BorderLayout.NORTH);
       fullPanel.add (m_SplitPane, BorderLayout.CENTER);
       setSize (CHAP_WINDOW_WIDTH, CHAP_WINDOW_HEIGHT); 
       return fullPanel;
     } else if (m_CompareType == TARGET_SETTINGS) {
       // Same capture order as TARGET_INFORMATION; the differences are the DB entries passed to
       // setData and the full 1400 by 800 window with dividers at 700 and 701.
       m_OfflinePanel = new HBATargetInformationPanel (true);
       m_OfflinePanel.setCompareDialog (this);
       m_OnlinePanel = new HBATargetInformationPanel (true);
       m_OnlinePanel.setCompareDialog (this);

       m_OnlineScrollPane = m_OnlinePanel.getScrollPane ();
       m_OfflineScrollPane = m_OfflinePanel.getScrollPane ();
       m_OnlineBox = m_OnlinePanel.getSelectBox ();
       m_OfflineBox = m_OfflinePanel.getSelectBox ();

       m_OfflineModel = m_OfflinePanel.getTableModel ();
       m_OnlineModel = m_OnlinePanel.getTableModel ();

       m_OfflinePanel.setData (m_OfflineHba, m_OfflineDB);
       m_OnlinePanel.setData (m_OnlineHba, m_OnlineDB);
       
       JSplitPane headerPane = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT);
       // header divider sits one pixel past the content divider
       headerPane.setDividerLocation ( (TARGET_WINDOW_WIDTH/2) + 1);
       JLabel offlineLabel = new JLabel ("Offline Target Settings");
       Font largerFont = offlineLabel.getFont ().deriveFont (16.0f);
       offlineLabel.setFont (largerFont);
       headerPane.setLeftComponent (offlineLabel);
       JLabel onlineLabel = new JLabel ("Online Target Settings");
       onlineLabel.setFont (largerFont);
       headerPane.setRightComponent (onlineLabel);
       
       m_SplitPane.setLeftComponent (m_OfflinePanel);
       m_SplitPane.setRightComponent (m_OnlinePanel);
       m_SplitPane.setDividerLocation ( (TARGET_WINDOW_WIDTH/2) );
       
       JPanel fullPanel = new JPanel (new BorderLayout ());
       fullPanel.add (headerPane, BorderLayout.NORTH);
       fullPanel.add (m_SplitPane, BorderLayout.CENTER);
       setSize (TARGET_WINDOW_WIDTH, TARGET_WINDOW_HEIGHT); 
       return fullPanel;     
     }
     // Reached when m_CompareType matches none of the branches; both constructors catch and print
     // this exception.
     throw new Exception ("Bad compare Object passed to Compare Details Dialog");
  }

   /**
    * Any event whose source is not the Close button is ignored.
    */
   public void actionPerformed (ActionEvent e) {
     Object obj = e.getSource ();
	 
     if (obj == m_ClosejButton)
       closePressed ();

   }
   /**
    * Releases the dialog's native resources; for a modal dialog this also returns control to the
    * caller that showed it.
    */
   private void closePressed () {
     dispose ();
     setVisible (false);
   }

   /**
    * Returns the single SyncItems instance, whose placeholder flags must be shared by both entry
    * boxes.
    */
   public SyncItems getItemListener () {
     return m_SyncItems;
   }

   /**
    * Keeps the two target combo boxes on matching entries. Choosing an entry on one side selects
    * the entry on the other side that basicEquals it. When none exists, that side shows a colored
    * placeholder instead and its table is cleared.
    */
   public class SyncItems
     implements ItemListener {

      /**
       * Set once the online box holds its "Removed" placeholder; checked when the offline box is
       * the one changed.
       */
      boolean addedItemAdded = false;
      /**
       * Set once the offline box holds its "Added" placeholder; checked when the online box is the
       * one changed. Neither flag is ever reset, so each placeholder is added at most once.
       */
      boolean removedItemAdded = false;
     public void itemStateChanged (ItemEvent evt) {
       // Java interns string literals, so these locals are the same objects that were added to a
       // box as placeholders, and the identity checks below recognise them.
       String removedString = "Removed";
       String addedString = "Added";
       // A JComboBox change fires a DESELECTED event for the old item and a SELECTED event for the
       // new one; only the latter is acted on.
       if (evt.getStateChange () != ItemEvent.SELECTED)
         return;

       //return if string is chosen
       if (evt.getItem () == removedString || 
         evt.getItem () == addedString)
         return;
       
       // The placeholder check above has to come first: selecting a placeholder also fires this
       // listener, and its String item would fail this cast.
       DevDBEntry selectedItem = (DevDBEntry) evt.getItem ();
       DevDBEntry setItem = null;
       DevDBEntry[] dbList;
       boolean foundIt = false;
       JComboBox setBox;
       JComboBox selectedBox;
       HBATargetParamModel setModel;
       HBATargetParamModel selectedModel;
       String missingString;
       boolean newItemNeeded = false;
       Color setColor;
       // Roles follow the event source. A change in the online box drives the offline box and
       // searches the offline HBA's entries, marking a missing counterpart with "Added" in
       // ADD_COLOR. A change in the offline box mirrors this, using "Removed" and DELETE_COLOR.
       if (evt.getSource () == m_OnlineBox) {
         setBox = m_OfflineBox;
         selectedBox = m_OnlineBox;
         dbList = m_OfflineHba.getDeviceDataBaseEntries ();
         setModel = m_OfflineModel;
         selectedModel = m_OnlineModel;
         missingString = addedString;
         newItemNeeded = !removedItemAdded;
         setColor = CompareHostChangeStatus.ADD_COLOR;
       } else {
         setBox = m_OnlineBox;
         selectedBox = m_OfflineBox;
         dbList = m_OnlineHba.getDeviceDataBaseEntries ();
         setModel = m_OnlineModel;
         selectedModel = m_OfflineModel;
         missingString = removedString;
         newItemNeeded = !addedItemAdded;
         setColor = CompareHostChangeStatus.DELETE_COLOR;
       }
       // Linear search for the first entry that basicEquals the selected one; later duplicates are
       // never chosen.
       for (int i = 0; i < dbList.length; ++i) {
         if (dbList[i].basicEquals (selectedItem)) {
           foundIt = true;
           setItem = dbList[i];
           break;
         }
       }

       // Stops the echo: setting the other box's selection fires this listener again for that box,
       // which then finds the first box already on the matching entry and returns here. When no
       // match was found, setItem is null, and this returns only if the other box has no
       // selection.
       if (setItem == setBox.getSelectedItem ())
         return;
       // Example: picking online entry B when the offline HBA also has B selects B on the offline
       // side and resets both boxes to the control color. If the offline HBA lacks B, the offline
       // table is cleared and its box shows "Added" in ADD_COLOR.
       if (foundIt) {
         setBox.setSelectedItem (setItem);
         m_OfflineBox.setBackground(UIManager.getColor("control"));
         m_OnlineBox.setBackground(UIManager.getColor("control"));
         } else {
         // Empties the other side's table, since that side has no entry to show against the
         // selection.
         setModel.clear ();
         // Adds the placeholder only the first time; later misses just reselect the existing
         // placeholder item.
         if (newItemNeeded)
           setBox.addItem (missingString);
         setBox.setSelectedItem (missingString);
         if (setBox == m_OnlineBox)
            addedItemAdded = true;
           else
             removedItemAdded = true;
         // Only the box lacking the entry is colored; the box the user changed goes back to the
         // control color.
         setBox.setBackground (setColor);
         selectedBox.setBackground(UIManager.getColor("control"));
       }
     }
   }

   /**
    * Given the entry shown in one target panel, finds its basicEquals counterpart in the other
    * HBA's device database. It then sets the highlight flag of every compared row in both table
    * models, so both sides mark the same rows. Row indices come from rowCount, which advances in
    * the fixed order of the calls below. Rows that are not compared still advance the count, which
    * keeps the indices aligned with the models' rows.
    */
   public void setModelCompare (HBATargetInformationPanel panel, DevDBEntry dbEntry) {
       int rowCount = 0;
       DevDBEntry offlineDB = null;
       DevDBEntry onlineDB = null;
       boolean foundIt = false;
       boolean isIPv6DDB = false;
       DevDBEntry[] dbList;
       HBATargetParamModel thisModel;
       // Only the offline panel is recognised by identity; any other panel argument is treated as
       // the online side.
       if (panel == m_OfflinePanel) {
         thisModel = m_OfflineModel;
         offlineDB = dbEntry;
         dbList = m_OnlineHba.getDeviceDataBaseEntries ();
         for (int i = 0; i < dbList.length; ++i) {
           if (dbList[i].basicEquals (offlineDB)) {
             onlineDB = dbList[i];
             foundIt = true;
             break;
           }
         }
       } else {
         thisModel = m_OnlineModel;
         onlineDB = dbEntry;
         dbList = m_OfflineHba.getDeviceDataBaseEntries ();
         for (int i = 0; i < dbList.length; ++i) {
           if (dbList[i].basicEquals (onlineDB)) {
             offlineDB = dbList[i];
             foundIt = true;
             break;
           }
         }
       }
       // Without a counterpart there is nothing to compare against, so the method returns and any
       // earlier highlights stay as they were.
       if (!foundIt)
         return;
       DevEntry offlineEntry = offlineDB.getDeviceEntry ();
       offlineDB.getNodeInfo ();
       DevEntry onlineEntry = onlineDB.getDeviceEntry ();
       onlineDB.getNodeInfo ();
       
       // For each side, reads the options word from the DB entry and the iSCSI, IP and TCP option
       // words from its device entry; the bit rows below compare masked parts of these.
       short offlineOptions = offlineDB.getOptions ();
       int offlineiSCSIOptions = offlineEntry.getiSCSIOptions ();
       int offlineIPOptions = offlineEntry.getIPOptions ();
       int offlineTCPOptions = offlineEntry.getTCPOptions ();
       
       short onlineOptions = onlineDB.getOptions ();
       int onlineiSCSIOptions = onlineEntry.getiSCSIOptions ();
       int onlineIPOptions = onlineEntry.getIPOptions ();
       int onlineTCPOptions = onlineEntry.getTCPOptions ();
       
       int onlineOptionsReserved;
       int onlineIPReserved;
       int onlineTCPReserved;
       int offlineOptionsReserved;
       int offlineIPReserved;
       int offlineTCPReserved;
       int offlineTimerScale;
       int onlineTimerScale;
       boolean highlightTest;
       // The online entry's 0x100 option bit alone decides whether the traffic-class row or the
       // type-of-service row is compared further down; both sides use that one choice.
       if ( (onlineOptions & 0x100) != 0)
         isIPv6DDB = true;
       else 
         isIPv6DDB = false;
       
       onlineOptionsReserved = onlineOptions >> 4;
       onlineIPReserved = (onlineIPOptions & 0xFFFB) >> 2;
       onlineTCPReserved = (onlineTCPOptions & 0xFF80) >> 7;
       offlineOptionsReserved = offlineOptions >> 4;
       offlineIPReserved = (offlineIPOptions & 0xFFFB) >> 2;
       offlineTCPReserved = (offlineTCPOptions & 0xFF80) >> 7;
       
      // Timer scale is the three-bit field under mask 14, shifted right one place. For TCP options
      // 0x2B: 43 & 14 = 10, and 10 >> 1 = 5. Comparing the field as a whole highlights its single
      // row when any of those bits differ.
      offlineTimerScale = (offlineTCPOptions & 14) >> 1;
      onlineTimerScale = (onlineTCPOptions & 14) >> 1;
       
       // Rows are counted from 1: the target ID lands on row 1, row 2 is skipped, and the whole
       // options word lands on row 3.
       ++rowCount;
       highlightTest = offlineDB.getTargetID () != onlineDB.getTargetID ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       
       ++rowCount; // row not compared
       //Basic Options

       highlightTest = offlineOptions != onlineOptions;
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       // Each bit row is highlighted when iSCSIUtil.areBitsEqual reports the masked bits unequal;
       // masks 0x400 through 0x1 fill rows 4 to 10.
       highlightTest = !iSCSIUtil.areBitsEqual (offlineOptions, onlineOptions, 0x400);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineOptions, onlineOptions, 0x200);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineOptions, onlineOptions, 0x100);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //Target is an IPV6 entry (otherwise it is IPv4)
       highlightTest = !iSCSIUtil.areBitsEqual (offlineOptions, onlineOptions, 0x8);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineOptions, onlineOptions, 0x4);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineOptions, onlineOptions, 0x2);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineOptions, onlineOptions, 0x1);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       
      
       // Device type, execution throttle and first burst length take rows 11 to 13; row 14 is
       // skipped.
       highlightTest = offlineEntry.getDeviceType () != onlineEntry.getDeviceType ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //Device Type
       highlightTest = offlineEntry.getExecutionThrottle () != onlineEntry.getExecutionThrottle ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //Execution Throttle
       highlightTest = offlineEntry.getFirstBurstSize () != onlineEntry.getFirstBurstSize ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //First Burst Length
       ++rowCount; // row not compared
       // The IP options word takes row 15 and its two bit rows take 16 and 17; row 18 is then
       // skipped.
       highlightTest = offlineIPOptions != onlineIPOptions;
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //IP Addressing Options
       highlightTest = !iSCSIUtil.areBitsEqual (offlineIPOptions, onlineIPOptions, 0x4000);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineIPOptions, onlineIPOptions, 0x10);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       ++rowCount; // row not compared
       // The iSCSI options word takes row 19, followed by fourteen mask rows 20 to 33; the last
       // mask, 0x3, covers two bits in one row.
       highlightTest = offlineiSCSIOptions != onlineiSCSIOptions;
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //iSCSI Options
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x8000);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x4000);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x2000);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x1000);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x800);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x400);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x200);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x100);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x80);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x10);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x40);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x20);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x4);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineiSCSIOptions, onlineiSCSIOptions, 0x3);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       // Session values take rows 34 to 40. Max Transmit Data Segment Length is read from the DB
       // entries, while the other values come from the device entries.
       highlightTest = offlineEntry.getDefaultTime2Wait () != onlineEntry.getDefaultTime2Wait ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //Default Time To Wait
       highlightTest = offlineEntry.getDefaultTime2Retain () != onlineEntry.getDefaultTime2Retain ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //Default Time To Retain
       highlightTest = offlineEntry.getIntMaxBurstSize () != onlineEntry.getIntMaxBurstSize ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = offlineEntry.getMaxOutstandingR2T () != onlineEntry.getMaxOutstandingR2T ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = offlineEntry.getMaxRxDataSegmentLen () != onlineEntry.getMaxRxDataSegmentLen ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);  // Max Receive Data Segment length        
       highlightTest = offlineDB.getMaxTxDataSegmentLen () != onlineDB.getMaxTxDataSegmentLen ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);  // Max Transmit Data Segment Length      
       highlightTest = offlineEntry.getPortNumber () != onlineEntry.getPortNumber ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); // TCP Port
       ++rowCount; // row not compared
       // The TCP options word takes row 42 after skipped row 41. Bit 0x20 takes 43, the timer
       // scale 44, and bits 0x1 and 0x40 take 45 and 46.
       highlightTest = offlineTCPOptions != onlineTCPOptions;
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);  //TCP Options       
       highlightTest = !iSCSIUtil.areBitsEqual (offlineTCPOptions, onlineTCPOptions, 0x20);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = offlineTimerScale != onlineTimerScale;
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);  //Timer Scale
       highlightTest = !iSCSIUtil.areBitsEqual (offlineTCPOptions, onlineTCPOptions, 0x1);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       highlightTest = !iSCSIUtil.areBitsEqual (offlineTCPOptions, onlineTCPOptions, 0x40);
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       // From here the indices depend on the online HBA. This optional row takes 47 and pushes
       // every later row down by one, so the transmit window scale lands on 47 or 48. The ACB and
       // 4032 blocks below shift rows the same way, so the models' rows must follow the same
       // conditions for the highlights to land correctly.
       if (m_OnlineHba.is4052 ()) {
         highlightTest = !iSCSIUtil.areBitsEqual (offlineTCPOptions, onlineTCPOptions, 0x8000);
         m_OfflineModel.setRowHighlight (rowCount, highlightTest);
         m_OnlineModel.setRowHighlight (rowCount++, highlightTest);
       }
       highlightTest = offlineEntry.getTxTCPWindowScale () != onlineEntry.getTxTCPWindowScale ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //Transmit TCP Window Scale
       highlightTest = offlineEntry.getTaskManagementTimeout () != onlineEntry.getTaskManagementTimeout ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //Task Management Timeout     
       
       // Exactly one of these two rows is compared, chosen by isIPv6DDB.
       if (isIPv6DDB) {
         highlightTest = offlineEntry.getIPv6TC () != onlineEntry.getIPv6TC ();
         m_OfflineModel.setRowHighlight (rowCount, highlightTest);
         m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //Traffic Class
       } else {
         highlightTest = offlineEntry.getIPv4TypeOfService () != onlineEntry.getIPv4TypeOfService ();
         m_OfflineModel.setRowHighlight (rowCount, highlightTest);
         m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //IPv4 Type of Service         
       }
       highlightTest = offlineEntry.getSourceTCPPortNumber () != onlineEntry.getSourceTCPPortNumber ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //Source TCP Port Number
       // The redirect rows compare display strings with equals rather than raw values. Like the
       // IPv6 rows below, they are counted only when the online HBA reports support.
       if (m_OnlineHba.isACBSupported ()) {
         highlightTest = !offlineDB.getRedirectStateString ().equals (onlineDB.getRedirectStateString ());
         m_OfflineModel.setRowHighlight (rowCount, highlightTest);
         m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //Redirection State
         highlightTest = !offlineDB.getRedirectedIPString ().equals (onlineDB.getRedirectedIPString ());
         m_OfflineModel.setRowHighlight (rowCount, highlightTest);
         m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //Redirect IP
         
       }
       if (m_OnlineHba.is4032AndACB ()) {
           highlightTest = !offlineDB.getIPv6SourceAddressString ().equals (onlineDB.getIPv6SourceAddressString ());
           m_OfflineModel.setRowHighlight (rowCount, highlightTest);
           m_OnlineModel.setRowHighlight (rowCount++, highlightTest);  //IPv6 Source Address
           highlightTest = offlineEntry.getIPv6FlowLabel () != onlineEntry.getIPv6FlowLabel ();
           m_OfflineModel.setRowHighlight (rowCount, highlightTest);
           m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //IPv6 Flow Label
       }
       highlightTest = offlineEntry.getMaxSegmentSize () != onlineEntry.getMaxSegmentSize ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //Maximum Segment Size
       // ISID is the last row; its index ranges from 52 to 57, depending on how many of the five
       // optional rows were counted.
       highlightTest = offlineDB.getISID () != onlineDB.getISID ();
       m_OfflineModel.setRowHighlight (rowCount, highlightTest);
       m_OnlineModel.setRowHighlight (rowCount++, highlightTest); //ISID  
   }
   
   /**
    * Returns the single shared listener; it serves whichever registered pane pair raised the
    * event.
    */
   public VertScrollListener getVertScrollListener () {
     return m_VertScrollListener;
   }
   /**
    * Keeps paired scroll panes aligned: a vertical scroll on one side sets the same scrollbar
    * value on its partner.
    */
   public class VertScrollListener
     implements AdjustmentListener {

     public void adjustmentValueChanged (AdjustmentEvent e) {
       JScrollPane pane;
       // Finds the partner by comparing the event source with each pane's vertical scrollbar,
       // checking the main pair first. The target-CHAP and DDB-CHAP pairs are set only in the CHAP
       // branch. Unknown sources are ignored.
       if (e.getSource () == m_OfflineScrollPane.getVerticalScrollBar ()) 
         pane = m_OnlineScrollPane;
       else if (e.getSource () == m_OnlineScrollPane.getVerticalScrollBar ()) 
         pane = m_OfflineScrollPane;
       else if (e.getSource () == m_OnlineDDBChapScrollPane.getVerticalScrollBar ()) 
         pane = m_OfflineDDBChapScrollPane;
       else if (e.getSource () == m_OfflineDDBChapScrollPane.getVerticalScrollBar ()) 
         pane = m_OnlineDDBChapScrollPane;
       else if (e.getSource () == m_OnlineTargetChapScrollPane.getVerticalScrollBar ()) 
         pane = m_OfflineTargetChapScrollPane;
       else if (e.getSource () == m_OfflineTargetChapScrollPane.getVerticalScrollBar ()) 
         pane = m_OnlineTargetChapScrollPane;
       else
         return;
       // The raw value is copied rather than a proportion, so both panes show the same pixel
       // offset. The partner's own event carries the same value back, and the default bounded
       // range model fires nothing when the value is unchanged, which ends the exchange.
       int iPosition = e.getValue ();
       pane.getVerticalScrollBar ().setValue (iPosition);
       validate ();
     }
   }
}
