/*
 * Builds a Swing window that compares two fabric version snapshots, each read from an XML file the
 * user picks. Once both sides are loaded, their dates decide which is older, and the older
 * snapshot's getDiff with the newer one as argument yields a map of Diff objects keyed by WWN.
 * That map drives three tabs: a side-by-side listing aligned by FC address with synchronized
 * scrolling, a per-element summary, and a report tab that shows either that summary or a detail
 * listing grouped into added, removed, changed and moved, and can export it as text. The
 * constructor builds the shared static text styles before laying out the panels that use them.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.fabricVersionSnapshot.Diff;
import com.rennemex.device.fcfabric.fabricVersionSnapshot.FabricVersionSnapshot;
import com.rennemex.device.fcfabric.fabricVersionSnapshot.NodeVersionElement;
import com.rennemex.device.fcfabric.fabricVersionSnapshot.SwitchVersionElement;
import com.rennemex.device.fcfabric.fabricVersionSnapshot.VersionElement;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Fabric Snapshot Analyzer.
 * </p>
 * Shows differences between two Fabric Version Snapshots (Element Trees).
 * </p>
 * 
 */
public class SnapshotAnalyzer extends JFrame
{
  /**
   * The Frame passed to the constructor; layoutDialog reads its bounds to centre this window over
   * it.
   */
  private Container parent;

  /* Dialog constants */
  private static final int NAME_FIELD_WIDTH = 24;
  /**
   * Help resource looked up once when the class loads and handed to QHelpUtilities.help by the
   * Help button.
   */
  private static final String CONTEXT_HELP_FILE = QHelpUtilities.getResource("QDialog.snapshotAnalyzerHelp");

  // Color Constants
  private static final Color V_LIGHT_GRAY = new Color(229, 229, 229);
  /**
   * Foreground colours of the diff styles: BLUE marks removed, RED moved, GREEN added and MAGENTA
   * moved-and-changed elements; V_LIGHT_GRAY is the older side's background.
   */
  private static final Color BLUE = new Color(0, 0, 205);
  private static final Color RED = new Color(240, 0, 0);
  private static final Color GREEN = new Color(0, 139, 37);
  private static final Color MAGENTA = new Color(205, 0, 205);

  /**
   * Format strings for a switch line and a node line, used by formatSwitch and formatNode in both
   * the differences tab and the detail report.
   */
  private static final String SW_FMT = FabricTreeControl.getResource("SnapAnalysisDlg.swDiffFmt");
  private static final String ND_FMT = FabricTreeControl.getResource("SnapAnalysisDlg.ndDiffFmt");
  /**
   * Format that joins a delimited WWN with its nickname, used only when a nickname exists.
   */
  private static final String WWN_NICK_FMT = FabricTreeControl.getResource("SnapAnalysisDlg.wwnNickFmt");

  // Panel components
  private JTextField leftName = new JTextField(NAME_FIELD_WIDTH);
  /**
   * Kept as a field so layoutDialog can give it the initial focus.
   */
  private JButton leftBrowse;
  private JLabel leftHeader = new JLabel(" ");
  /**
   * Left pane of the differences tab; displayDiff clears and refills it on each comparison.
   */
  private QTextPane leftText = new QTextPane();
  private JScrollPane leftScroll;

  /**
   * Null until a file loads on the left; the summary, diff and report views are rebuilt only when
   * both snapshots are non-null.
   */
  private FabricVersionSnapshot leftSnap;
  /**
   * Date of leftSnap, copied in setArrowAndDiffHeaders; compared with rightTs to choose the older
   * side and the arrow direction.
   */
  private Date leftTs;

  private JTextField rightName = new JTextField(NAME_FIELD_WIDTH);
  private JButton rightBrowse;
  private JLabel rightHeader = new JLabel(" ");
  private QTextPane rightText = new QTextPane();
  private JScrollPane rightScroll;

  private FabricVersionSnapshot rightSnap;
  private Date rightTs;

  /**
   * Keeps the two diff panes scrolled to the same position; created in createDiffPanel.
   */
  private ScrollSync scrollSync;

  /**
   * Holds the summary, differences and report panels, in that order.
   */
  private JTabbedPane tabs;

  // Arrow icons pointing toward the newer snapshot
  private ImageIcon noArrow = new ImageIcon(ImageLoader.getImage("LoweredSquare24.gif"));
  private ImageIcon leftArrow = new ImageIcon(ImageLoader.getImage("WestArrow24.gif"));
  private ImageIcon rightArrow = new ImageIcon(ImageLoader.getImage("EastArrow24.gif"));
  /**
   * Shows noArrow until both dates are known and differ.
   */
  private JLabel arrow = new JLabel(noArrow);

  /**
   * Target of the summary tab; displaySummary writes it with the screen styles.
   */
  private QTextPane summaryText;
  private QTextPane reportText;
  private QButton exportBtn;
  private JComboBox rptTypeSelect;
  /**
   * Starts as DETAIL, matching the first item of the report type combo box.
   */
  private ReportType reportType = ReportType.DETAIL;

  private QButton closeBtn;
  private QButton helpBtn;
  /**
   * Choosers are created lazily, on first browse or export, and then reused.
   */
  private QFileChooser oChooser;
  private QFileChooser sChooser;

  /**
   * Static, yet reassigned by createStyles every time an analyzer is constructed; every style uses
   * a 12 point monospaced font.
   */
  private static SimpleAttributeSet ADDED_STYLE;
  private static SimpleAttributeSet BOLD_STYLE;
  private static SimpleAttributeSet CHANGED_STYLE;
  private static SimpleAttributeSet MOVED_CHANGED_STYLE;
  private static SimpleAttributeSet MOVED_STYLE;
  private static SimpleAttributeSet NEWER_STYLE;
  private static SimpleAttributeSet NORMAL_STYLE;
  private static SimpleAttributeSet OLDER_STYLE;
  private static SimpleAttributeSet REMOVED_STYLE;
  private static SimpleAttributeSet REPORT_STYLE;

  /**
   * Constructor for SnapshotAnalyzer.
   * 
   * @param parent the parent Frame
   */
  public SnapshotAnalyzer(Frame parent)
  {
    // Must be set before layoutDialog, which reads the parent bounds for positioning.
    this.parent = parent;
    // The title bar icon is optional; with no icon file configured the default frame icon stays.
    String titleBarIconFile = VendorProperties.getTitleBarIconFile();
    if (titleBarIconFile != null)
      setIconImage(ImageLoader.getImage(titleBarIconFile));

    // Styles must exist before layoutDialog, because createKeyPanel inserts the legend text with
    // them.
    createStyles();
    layoutDialog();
  }

  /**
   * Initialize open XML file chooser.
   */
  private void initXmlOpenChooser()
  {
    // First call creates the chooser rooted at the user's working directory; later calls keep the
    // existing one.
    if (oChooser == null)
    {
      String fileName = UserPreferences.getInstance().getWorkingDirectory();
      oChooser = new QFileChooser(fileName);
    }
  }

  /**
   * Initialize save TXT file chooser.
   */
  private void initTxtSaveChooser()
  {
    // Same lazy creation as the open chooser, but a separate instance for saving the text report.
    if (sChooser == null)
    {
      String fileName = UserPreferences.getInstance().getWorkingDirectory();
      sChooser = new QFileChooser(fileName);
    }
  }

  /**
   * Create the styles for the various display types.
   */
  private void createStyles()
  {
    // Carries no colour or bold, so a summary written with it in the report tab is plain text
    // suitable for export.
    REPORT_STYLE = new SimpleAttributeSet();
    StyleConstants.setFontSize(REPORT_STYLE, 12);
    StyleConstants.setFontFamily(REPORT_STYLE, "monospaced");

    // Dark gray text for unchanged elements and for separators in the legend.
    NORMAL_STYLE = new SimpleAttributeSet();
    StyleConstants.setFontSize(NORMAL_STYLE, 12);
    StyleConstants.setFontFamily(NORMAL_STYLE, "monospaced");
    StyleConstants.setForeground(NORMAL_STYLE, Color.darkGray);

    BOLD_STYLE = new SimpleAttributeSet();
    StyleConstants.setFontSize(BOLD_STYLE, 12);
    StyleConstants.setFontFamily(BOLD_STYLE, "monospaced");
    StyleConstants.setBold(BOLD_STYLE, true);

    // Changed elements are shown bold in the default text colour.
    CHANGED_STYLE = new SimpleAttributeSet();
    StyleConstants.setBold(CHANGED_STYLE, true);
    StyleConstants.setFontSize(CHANGED_STYLE, 12);
    StyleConstants.setFontFamily(CHANGED_STYLE, "monospaced");

    MOVED_STYLE = new SimpleAttributeSet();
    StyleConstants.setForeground(MOVED_STYLE, RED);
    StyleConstants.setBold(MOVED_STYLE, true);
    StyleConstants.setFontSize(MOVED_STYLE, 12);
    StyleConstants.setFontFamily(MOVED_STYLE, "monospaced");

    MOVED_CHANGED_STYLE = new SimpleAttributeSet();
    StyleConstants.setForeground(MOVED_CHANGED_STYLE, MAGENTA);
    StyleConstants.setBold(MOVED_CHANGED_STYLE, true);
    StyleConstants.setFontSize(MOVED_CHANGED_STYLE, 12);
    StyleConstants.setFontFamily(MOVED_CHANGED_STYLE, "monospaced");

    REMOVED_STYLE = new SimpleAttributeSet();
    StyleConstants.setBold(REMOVED_STYLE, true);
    StyleConstants.setFontSize(REMOVED_STYLE, 12);
    StyleConstants.setFontFamily(REMOVED_STYLE, "monospaced");
    StyleConstants.setForeground(REMOVED_STYLE, BLUE);

    ADDED_STYLE = new SimpleAttributeSet();
    StyleConstants.setBold(ADDED_STYLE, true);
    StyleConstants.setFontSize(ADDED_STYLE, 12);
    StyleConstants.setFontFamily(ADDED_STYLE, "monospaced");
    StyleConstants.setForeground(ADDED_STYLE, GREEN);

    // Gray background matches the pane that displayDiff assigns to the older snapshot, so the
    // legend word shows which side is older.
    OLDER_STYLE = new SimpleAttributeSet();
    StyleConstants.setBold(OLDER_STYLE, true);
    StyleConstants.setFontSize(OLDER_STYLE, 12);
    StyleConstants.setFontFamily(OLDER_STYLE, "monospaced");
    StyleConstants.setBackground(OLDER_STYLE, V_LIGHT_GRAY);

    // White background matches the pane assigned to the newer snapshot.
    NEWER_STYLE = new SimpleAttributeSet();
    StyleConstants.setBold(NEWER_STYLE, true);
    StyleConstants.setFontSize(NEWER_STYLE, 12);
    StyleConstants.setFontFamily(NEWER_STYLE, "monospaced");
    StyleConstants.setBackground(NEWER_STYLE, Color.white);
  }

  /**
   * Lays out the dialog.
   */
  private void layoutDialog()
  {
    // Title combines a resource string with the frame title text from VendorProperties.
    setTitle(FabricTreeControl.getResource("SnapAnalysisDlg.title") + " - " + VendorProperties.getFrameTitle());
    Container contentPane = getContentPane();
    contentPane.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.CENTER;

    // Layout Top panel (file name selectors)
    gbc.gridy = 0;
    // Three rows in one column: file selectors, tabs and buttons; only the tabs row takes extra
    // height.
    gbc.gridx = 0;
    gbc.weighty = 0.0;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // The file panel stretches sideways only, since weighty is zero.
    contentPane.add(createFilePanel(), gbc);

    // Now layout TabsPanel
    gbc.gridy = 1;
    // All extra vertical space goes to the tabs, which fill both directions.
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    tabs = new JTabbedPane();

    // Summary Tab
    JPanel sumPanel = createSummaryPanel();
    // Each tab title comes from the name set on its panel by the create method.
    tabs.addTab(sumPanel.getName(), sumPanel);

    // Differences Tab
    JPanel dfPanel = createDiffPanel();
    tabs.addTab(dfPanel.getName(), dfPanel);

    // Report Tab
    JPanel rptPanel = createReportPanel();
    tabs.addTab(rptPanel.getName(), rptPanel);

    // Add to content panel
    contentPane.add(tabs, gbc);

    // Button Panel
    gbc.gridy = 2;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    contentPane.add(createButtonPanel(), gbc);

    // Components are sized before pack so pack computes the window size from those sizes.
    QUIUtils.setSizeOfComponents(contentPane);
    pack();

    // Size and Location
    Rectangle bounds = parent.getBounds();
    // Centres the window over the parent: a parent 1000 wide with a window 600 wide gives (1000 -
    // 600) / 2 = 200, so x = parent x + 200; a window larger than its parent gets a negative
    // offset and overhangs it evenly.
    int deltaWidth = (int) ((bounds.getWidth() - getWidth()) / 2);
    int deltaHeight = (int) ((bounds.getHeight() - getHeight()) / 2);
    setLocation(bounds.x + deltaWidth, bounds.y + deltaHeight);

    // Browsing the left file is the first step of any comparison, so that button starts with
    // focus.
    leftBrowse.requestFocus();
  }

  /**
   * @return the file panel
   */
  private JPanel createFilePanel()
  {
    // One row: left name, left browse, arrow, right name, right browse; the name fields share
    // horizontal space with weight 0.5 each.
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.weightx = 0.5;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.BOTH;

    leftName.setMargin(new Insets(3, 2, 3, 2));
    leftName.setBorder(BorderFactory.createLoweredBevelBorder());
    // Names are not typed by the user; only BrowseButtonAction sets them after a snapshot loads.
    leftName.setEditable(false);
    panel.add(leftName, gbc);

    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0;
    // Each action is bound to its name field, and that field's identity later decides which
    // snapshot side is set.
    leftBrowse = new JButton(new BrowseButtonAction(leftName));
    panel.add(leftBrowse, gbc);
    // The arrow sits between the two sides and points at the newer snapshot.
    panel.add(arrow, gbc);

    gbc.weightx = 0.5;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    gbc.fill = GridBagConstraints.BOTH;
    // RELATIVE makes rightName the next-to-last cell of the row; REMAINDER below makes rightBrowse
    // the last.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    rightName.setMargin(new Insets(3, 2, 3, 2));
    rightName.setBorder(BorderFactory.createLoweredBevelBorder());
    rightName.setEditable(false);
    panel.add(rightName, gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;

    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0;
    rightBrowse = new JButton(new BrowseButtonAction(rightName));
    panel.add(rightBrowse, gbc);

    TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
      FabricTreeControl.getResource("SnapAnalysisDlg.snapFiles"));
    // The empty border adds outer left and right margins around the titled etched border.
    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 12, 0, 11), border));
    return panel;
  }

  /**
   * Builds the differences tab: two halves, each a date header above a scrolling pane, in a split
   * pane with the full legend below.
   */
  private JPanel createDiffPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setName(FabricTreeControl.getResource("SnapAnalysisDlg.differences"));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(5, 5, 0, 5);

    // Left diff panel
    JPanel leftPanel = new JPanel(new GridBagLayout());
    gbc.anchor = GridBagConstraints.NORTH;
    // RELATIVE height puts the header above the scroll pane, which then takes REMAINDER height in
    // the same column.
    gbc.gridheight = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    leftPanel.add(leftHeader, gbc);

    gbc.insets = new Insets(5, 5, 5, 5);
    leftText.setEditable(false);
    leftText.setMargin(new Insets(3, 3, 3, 3));
    leftScroll = new JScrollPane(leftText);
    // A small preferred size lets the layout, not the text length, decide the pane size.
    leftScroll.setPreferredSize(new Dimension(100, 200));
    leftScroll.setWheelScrollingEnabled(true);
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1.0;
    leftPanel.add(leftScroll, gbc);

    // Right diff panel
    JPanel rightPanel = new JPanel(new GridBagLayout());
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.gridheight = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 5);
    rightPanel.add(rightHeader, gbc);

    gbc.insets = new Insets(5, 5, 5, 5);
    rightText.setEditable(false);
    // The right pane has a margin of 2, the left of 3.
    rightText.setMargin(new Insets(2, 2, 2, 2));

    rightScroll = new JScrollPane(rightText);
    rightScroll.setPreferredSize(new Dimension(100, 200));
    rightScroll.setWheelScrollingEnabled(true);
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1.0;
    rightPanel.add(rightScroll, gbc);

    // Scrolled panels have their scrolling syncronized.
    scrollSync = new ScrollSync(leftScroll, rightScroll);

    // The scroll panes were linked by ScrollSync just before this split pane is built.
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
    // A resize weight of .5 shares any extra width evenly between the two halves.
    splitPane.setResizeWeight(.5);
    splitPane.setOneTouchExpandable(true);

    // Add to panel
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1.0;
    gbc.weightx = 1.0;
    panel.add(splitPane, gbc);

    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.SOUTH;
    // Passing true adds the older, newer, unchanged and moved-changed entries that this tab's
    // colouring uses.
    panel.add(createKeyPanel(true), gbc);
    return panel;
  }

  /**
   * @return the Summary Panel
   */
  private JPanel createSummaryPanel()
  {
    // Builds the summary tab: a scrolling read-only pane above a legend.
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setName(FabricTreeControl.getResource("SnapAnalysisDlg.summary"));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.gridheight = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1.0;
    gbc.weightx = 1.0;

    summaryText = new QTextPane();
    summaryText.setText("");
    summaryText.setMargin(new Insets(3, 3, 3, 3));
    summaryText.setEditable(false);
    JScrollPane sumScroll = new JScrollPane(summaryText);
    sumScroll.setPreferredSize(new Dimension(100, 100));
    sumScroll.setWheelScrollingEnabled(true);
    panel.add(sumScroll, gbc);

    gbc.weighty = 0;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.SOUTH;
    // Passing false: summary lines use only the added, removed, moved and changed styles, since a
    // moved-and-changed diff is written as a move line followed by change lines.
    panel.add(createKeyPanel(false), gbc);
    return panel;
  }

  /**
   * Create a key panel.
   * 
   * @param hasOlderNewer include the "older", "newer", "unchanged" and moved/changed keys
   * @return key panel
   */
  private JPanel createKeyPanel(boolean hasOlderNewer)
  {
    // Builds the legend as one read-only styled line, each label in the style it describes,
    // separated by " - ".
    JPanel keyPanel = new JPanel();
    JTextPane txtPane = new JTextPane();
    txtPane.setEditable(false);
    txtPane.setMargin(new Insets(3, 3, 3, 3));

    Document doc = txtPane.getDocument();
    try
    {
      // With older and newer the order is older, newer, unchanged, added, removed, moved, changed,
      // moved-changed; without, only added, removed, moved and changed.
      if (hasOlderNewer)
      {
        String key = FabricTreeControl.getResource("SnapAnalysisDlg.older");
        doc.insertString(doc.getLength(), key, OLDER_STYLE);
        doc.insertString(doc.getLength(), " - ", NORMAL_STYLE);
        key = FabricTreeControl.getResource("SnapAnalysisDlg.newer");
        doc.insertString(doc.getLength(), key, NEWER_STYLE);
        doc.insertString(doc.getLength(), " - ", NORMAL_STYLE);
        key = FabricTreeControl.getResource("SnapAnalysisDlg.unchanged");
        doc.insertString(doc.getLength(), key, NORMAL_STYLE);
        doc.insertString(doc.getLength(), " - ", NORMAL_STYLE);
      }

      String key = FabricTreeControl.getResource("SnapAnalysisDlg.added");
      doc.insertString(doc.getLength(), key, ADDED_STYLE);
      doc.insertString(doc.getLength(), " - ", NORMAL_STYLE);

      key = FabricTreeControl.getResource("SnapAnalysisDlg.removed");
      doc.insertString(doc.getLength(), key, REMOVED_STYLE);
      doc.insertString(doc.getLength(), " - ", NORMAL_STYLE);

      key = FabricTreeControl.getResource("SnapAnalysisDlg.moved");
      doc.insertString(doc.getLength(), key, MOVED_STYLE);
      doc.insertString(doc.getLength(), " - ", NORMAL_STYLE);

      key = FabricTreeControl.getResource("SnapAnalysisDlg.changed");
      doc.insertString(doc.getLength(), key, CHANGED_STYLE);

      if (hasOlderNewer)
      {
        doc.insertString(doc.getLength(), " - ", NORMAL_STYLE);
        key = FabricTreeControl.getResource("SnapAnalysisDlg.movedChanged");
        doc.insertString(doc.getLength(), key, MOVED_CHANGED_STYLE);
      }

    }
    catch (BadLocationException e)
    {
    }
    // Set its color the same as the keyPanel color
    txtPane.setBackground(keyPanel.getBackground());
    // The text pane was given the panel background just above, so the legend reads as a label
    // rather than an input field.
    keyPanel.add(txtPane);
    return keyPanel;
  }

  /**
   * @return the Report Panel
   */
  private JPanel createReportPanel()
  {
    // Report tab: the type selector at the top left, the export button below it, and the report
    // text to their right spanning three rows.
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setName(FabricTreeControl.getResource("SnapAnalysisDlg.report"));

    exportBtn = new QButton(new ExportButtonAction());
    // Stays disabled until both snapshots are loaded; BrowseButtonAction enables or disables it
    // after each load.
    exportBtn.setEnabled(false);

    // Items are the two ReportType constants, whose toString supplies the display text.
    rptTypeSelect = new JComboBox(new Object[] {ReportType.DETAIL, ReportType.SUMMARY});
    rptTypeSelect.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Choosing a type re-renders at once; displayReport does nothing while either snapshot is
        // missing.
        reportType = (ReportType) rptTypeSelect.getSelectedItem();
        displayReport();
      }
    });

    // The button and combo box get equal sizes so the left column lines up.
    QUIUtils.equalizeComponentSizes(new JComponent[]{exportBtn, rptTypeSelect});

    // Now the panel widgets
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 5, 5, 5);

    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.gridy = 0;
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.NONE;
    panel.add(rptTypeSelect, gbc);

    gbc.weightx = 1.0;
    gbc.weighty = 1.0;

    // The report pane has all the weight, so it takes every bit of extra space.
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 3;
    gbc.fill = GridBagConstraints.BOTH;
    reportText = new QTextPane();
    reportText.setText("");
    reportText.setMargin(new Insets(3, 3, 3, 3));
    reportText.setEditable(false);

    JScrollPane repScroll = new JScrollPane(reportText);
    repScroll.setPreferredSize(new Dimension(100, 100));
    repScroll.setWheelScrollingEnabled(true);
    panel.add(repScroll, gbc);

    gbc.weighty = 1.0;
    gbc.weightx = 0.0;
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    panel.add(exportBtn, gbc);

    return panel;
  }

  /**
   * @return the button panel
   */
  private JPanel createButtonPanel()
  {
    // Horizontal glue before the buttons pushes Close and Help to the right edge.
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.setBorder(BorderFactory.createEmptyBorder(17, 12, 11, 11));

    closeBtn = new QButton(new CloseButtonAction());
    helpBtn = new QButton(new HelpButtonAction());

    // Add components
    panel.add(Box.createHorizontalGlue());
    panel.add(closeBtn);
    panel.add(Box.createRigidArea(new Dimension(5, 0)));
    panel.add(helpBtn);

    // Close and Help are given equal sizes.
    QUIUtils.equalizeComponentSizes(new JComponent[]{closeBtn, helpBtn});
    return panel;
  }

  /**
   * Hide the analyzer window.
   */
  private void close()
  {
    // Only hides the window; the loaded snapshots and views stay, so showing it again restores the
    // last comparison.
    hide();
  }

  /**
   * Close Action.
   */
  public class CloseButtonAction extends AbstractAction
  {
    /**
     * Constructor for CloseButtonAction.
     */
    public CloseButtonAction()
    {
      // The button text comes from a resource key, as for the other actions.
      super(FabricTreeControl.getResource("SnapAnalysisDlg.close"));
    }

    public void actionPerformed(ActionEvent e)
    {
      close();
    }
  }

  /**
   * Help Action.
   */
  public class HelpButtonAction extends AbstractAction
  {
    /**
     * Constructor for HelpButtonAction.
     */
    public HelpButtonAction()
    {
      super(FabricTreeControl.getResource("SnapAnalysisDlg.help"));
    }

    public void actionPerformed(ActionEvent e)
    {
      // Opens help with this window's title and the help resource read when the class loaded.
      QHelpUtilities.help(SnapshotAnalyzer.this, getTitle(), CONTEXT_HELP_FILE);
    }
  }

  /**
   * Export Action.
   */
  public class ExportButtonAction extends AbstractAction
  {
    /**
     * Constructor for ExportButtonAction.
     */
    public ExportButtonAction()
    {
      super(FabricTreeControl.getResource("SnapAnalysisDlg.export"));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // The save chooser is created on first export; getSaveFile is given the .txt extension and
      // returns null when the user cancels.
      initTxtSaveChooser();
      File file = QFileUtils.getSaveFile(getRootPane(), FabricTreeControl.getResource("SnapAnalysisDlg.title"),
        sChooser, ".txt");

      // Cancelling writes nothing.
      if (file != null)
        exportFile(file);
    }
  }

  /**
   * Export the report text to the specified file.
   * 
   * @param file the text file to export to
   */
  private void exportFile(File file)
  {
    try
    {
      PrintWriter writer = new PrintWriter(new FileWriter(file));

      // Write the report line by line
      String[] rptTxt = reportText.getText().split("\n");
      // The text is split on newlines and each piece written with println, so the file gets the
      // platform line separator.
      for (int i = 0; i < rptTxt.length; i++)
        writer.println(rptTxt[i]);
      writer.close();
    }
    catch (IOException e)
    {
      // Any IOException is shown in a modal error dialog that includes the exception message;
      // nothing is rethrown.
      String msg = StringUtilities.formatString(FabricTreeControl.getResource("SnapAnalysisDlg.errorWriting"),
        new Object[]{e.getMessage()});
      QMultiLineLabel mlMsg = new QMultiLineLabel(this, msg, 28);
      String title = FabricTreeControl.getResource("SnapAnalysisDlg.export.title");
      JOptionPane warn = new JOptionPane(mlMsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
      JDialog dialog = warn.createDialog(this, title);
      QUIUtils.setSizeOfComponents(dialog.getRootPane().getLayeredPane());
      dialog.pack();
      dialog.show();
    }
  }

  /**
   * Browse Action.
   */
  public class BrowseButtonAction extends AbstractAction
  {
    /**
     * The name field this action fills; compared by identity with leftName and rightName to pick
     * the side.
     */
    JTextField tf;
    
    /**
     * Constructor for BrowseButtonAction.
     */
    public BrowseButtonAction(JTextField tf)
    {
      super(FabricTreeControl.getResource("SnapAnalysisDlg.browse"));
      this.tf = tf;
    }

    public void actionPerformed(ActionEvent ae)
    {
      initXmlOpenChooser();
      JRootPane rp = getRootPane();
      File f = null;
      String msg = FabricTreeControl.getResource("SnapAnalysisDlg.title");
      // Loops so that a file that fails to load reopens the chooser; a cancel or a successful load
      // breaks out.
      do
      {
        // Only .xml files are offered; null means the user cancelled.
        f = QFileUtils.getOpenFile(rp, msg, oChooser, ".xml");

        if (f == null)
          break;

        // Create the snap
        FabricVersionSnapshot snap = null;
        try
        {
          // Any Throwable from opening or parsing is reported, and continue jumps to the
          // always-true condition, reopening the chooser; the snapshot field for this side stays
          // as it was.
          FileInputStream fi = new FileInputStream(f);
          snap = new FabricVersionSnapshot(fi);
        }
        catch (Throwable t)
        {
          handleSnapCreateException(t);
          continue;
        }

        // The new snapshot replaces the old one on that side; the other side is kept.
        if (tf == leftName)
          leftSnap = snap;
        else if (tf == rightName)
          rightSnap = snap;

        // The field shows the full path of the loaded file.
        tf.setText(f.toString());
        // Dates, headers and arrow are updated first, because displaySummary, displayDiff and
        // displayReport read leftTs and rightTs.
        setArrowAndDiffHeaders();

        // Reloading either side while the other is loaded rebuilds all three views against the new
        // pair.
        boolean valid = (leftSnap != null && rightSnap != null);
        if (valid)
        {
          displaySummary(summaryText, null);
          displayDiff();
          displayReport();
          exportBtn.setEnabled(true);
        }
        else
          exportBtn.setEnabled(false);

        break;
      }
      while (true);
    }
  }

  /**
   * Display the currently selected report type.
   */
  private void displayReport()
  {
    // Both snapshots are needed, since the display methods compare their dates and diff them.
    if (leftSnap == null || rightSnap == null)
      return;

    // Report types are compared by identity, since only the two constants exist.
    if (reportType == ReportType.DETAIL)
      displayDetail(reportText);
    else if (reportType == ReportType.SUMMARY)
      displaySummary(reportText, REPORT_STYLE);
  }

  /**
   * Handle a Snapshot creation exception.
   * 
   * @param t the throwable
   */
  private void handleSnapCreateException(Throwable t)
  {
    // Reports a failed load with the throwable's message in a modal error dialog titled like the
    // analyzer.
    String msg = StringUtilities.formatString(FabricTreeControl.getResource("SnapAnalysisDlg.errorReading"),
      new Object[]{t.getMessage()});
    QMultiLineLabel mlMsg = new QMultiLineLabel(this, msg, 28);
    String title = FabricTreeControl.getResource("SnapAnalysisDlg.title");
    JOptionPane warn = new JOptionPane(mlMsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
    JDialog dialog = warn.createDialog(this, title);
    QUIUtils.setSizeOfComponents(dialog.getRootPane().getLayeredPane());
    dialog.pack();
    dialog.show();
  }

  /**
   * Set the arrows and column headers of the corresponding dates.
   */
  private void setArrowAndDiffHeaders()
  {
    // Only a loaded side updates its date and header; an unloaded side keeps a null date and its
    // blank header.
    if (leftSnap != null)
    {
      leftTs = leftSnap.getDate();
      String ts = FabricVersionSnapshot.RFC822_FMT.format(leftTs);
      leftHeader.setText(ts);
    }

    if (rightSnap != null)
    {
      rightTs = rightSnap.getDate();
      String ts = FabricVersionSnapshot.RFC822_FMT.format(rightTs);
      rightHeader.setText(ts);
    }

    // With either date missing the arrow stays neutral.
    if (leftTs == null || rightTs == null)
      arrow.setIcon(noArrow);
    else
    {
      // Date.compareTo returns -1, 0 or 1: a left date earlier than the right gives -1 and the
      // east arrow toward the newer right side; equal dates show no arrow.
      switch (leftTs.compareTo(rightTs))
      {
        case -1:
          arrow.setIcon(rightArrow);
          break;
        case 0:
          arrow.setIcon(noArrow);
          break;
        case 1:
          arrow.setIcon(leftArrow);
          break;
      }
    }
  }

  /**
   * Display the differences between two snapshots.
   */
  private void displayDiff()
  {
    // Fills both diff panes row by row, walking the two snapshots in parallel like a merge.
    Map diffs;

    // Diff from the older snapshot to the newer one; the newer side gets the white background.
    if (leftTs.compareTo(rightTs) == 1)
    {
      // Equal dates take the else branch, so the left side is then treated as the older one.
      diffs = rightSnap.getDiff(leftSnap);
      leftText.setBackground(Color.white);
      rightText.setBackground(V_LIGHT_GRAY);
    }
    else
    {
      diffs = leftSnap.getDiff(rightSnap);
      rightText.setBackground(Color.white);
      leftText.setBackground(V_LIGHT_GRAY);
    }

    // Both panes are cleared, so a reload replaces rather than appends.
    leftText.setText("");
    rightText.setText("");

    Document ldoc = leftText.getDocument();
    Document rdoc = rightText.getDocument();

    Iterator<VersionElement> leftIt = leftSnap.iterator();
    Iterator<VersionElement> rightIt = rightSnap.iterator();
    // An empty snapshot yields null at once, and the loop then only drains the other side.
    VersionElement leftElement = leftIt.hasNext() ? leftIt.next() : null;
    VersionElement rightElement = rightIt.hasNext() ? rightIt.next() : null;

    while (leftElement != null || rightElement != null)
    {
      // The walk expects each iterator to give elements in ascending FC address order; the lower
      // address goes first. Example: left 10, 20 and right 10, 15, 20 give rows (10|10),
      // (blank|15), (20|20).
      if (leftElement == null || (rightElement != null && leftElement.getFcAddr() > rightElement.getFcAddr()))
      {
        // Right is next; pad left with a blank line
        insertBlankLine(ldoc);
        // Diffs are looked up by WWN; an element with no entry gets null, which getStyle turns
        // into the normal style.
        insertDiffElement(rdoc, rightElement, getStyle((Diff) diffs.get(rightElement.getWwn())));

        // Advance Right
        rightElement = rightIt.hasNext() ? rightIt.next() : null;
      }
      else if (rightElement == null || leftElement.getFcAddr() < rightElement.getFcAddr())
      {
        // Left is next; pad right with a blank line
        insertDiffElement(ldoc, leftElement, getStyle((Diff) diffs.get(leftElement.getWwn())));
        insertBlankLine(rdoc);

        // advance left..
        leftElement = leftIt.hasNext() ? leftIt.next() : null;
      }
      else
      {
        // Same address on both sides
        insertDiffElement(ldoc, leftElement, getStyle((Diff) diffs.get(leftElement.getWwn())));
        insertDiffElement(rdoc, rightElement, getStyle((Diff) diffs.get(rightElement.getWwn())));

        leftElement = leftIt.hasNext() ? leftIt.next() : null;
        rightElement = rightIt.hasNext() ? rightIt.next() : null;
      }
    }
    // Putting the caret at the start keeps the view at the top after the refill.
    leftText.select(0, 0);
  }

  /**
   * Display the summary differences between two snapshots.
   * 
   * @param pane the text pane to display into
   * @param style a style to use to format the report. If null, use the styles optimized for screen display.
   */
  private void displaySummary(JTextPane pane, SimpleAttributeSet style)
  {
    // Clears the pane, writes a header, then one or more styled lines per diff in sorted order.
    pane.setText("");

    JTextField n;
    FabricVersionSnapshot s;
    JTextField o;
    FabricVersionSnapshot m;

    try
    {
      // Get Names of files and determine which is older
      if (leftTs.compareTo(rightTs) == 1)
      {
        // s and n are the older snapshot and its file name, m and o the newer; with equal dates
        // the left side counts as older.
        n = rightName;
        s = rightSnap;
        o = leftName;
        m = leftSnap;
      }
      else
      {
        n = leftName;
        s = leftSnap;
        o = rightName;
        m = rightSnap;
      }

      Document doc = pane.getDocument();
      String fmt = FabricTreeControl.getResource("SnapAnalysisDlg.reptHeader");
      String ts = FabricVersionSnapshot.RFC822_FMT.format(new Date());
      String nts = FabricVersionSnapshot.RFC822_FMT.format(s.getDate());
      String ots = FabricVersionSnapshot.RFC822_FMT.format(m.getDate());
      // Header arguments: the current time, then the older file name and date, then the newer file
      // name and date.
      String txt = StringUtilities.formatString(fmt, new Object[]{ts, n.getText(), nts, o.getText(), ots});
      doc.insertString(doc.getLength(), txt, BOLD_STYLE);

      // getDiff is called on the older snapshot with the newer one, as in displayDiff.
      Map diffs = s.getDiff(m);
      List difflist = new ArrayList(diffs.values());
      // Sorting uses the natural ordering of Diff.
      Collections.sort(difflist); // sort in diff order

      boolean newNd = true;
      // WWN of the current node block
      WorldWideName lastWwn = null;
      // newNd is true when a diff's WWN differs from the previous diff's WWN; the first line for a
      // WWN then prints the element name and later lines print blanks of the same width.
      for (Iterator i = difflist.iterator(); i.hasNext();)
      {
        Diff d = (Diff) i.next();

        // Keep track of when a new node block starts.
        if (lastWwn == null || !lastWwn.equals(d.getWwn()))
        {
          newNd = true;
          lastWwn = d.getWwn();
        }
        else
          newNd = false;

        // An add is described by its new element, a remove by its old one.
        if (d.isAdd())
        {
          insertAdd(doc, d.getNewElement(), newNd, style);
        }
        else if (d.isRemove())
        {
          insertRem(doc, d.getOldElement(), newNd, style);
        }
        else
        {
          if (d.isMove())
          {
            insertMove(doc, d, newNd, style);
            // After a move line the change lines for the same diff blank the name, so they line up
            // under it.
            newNd = false;
          }

          if (d.isChange())
          {
            insertChanges(doc, d, newNd, style);
          }
        }
      }
    }
    catch (BadLocationException e)
    {
    }
    pane.select(0, 0);
  }

  /**
   * Format an element name for the summary report.
   * 
   * @param e the element
   * @param indent replace the name with blanks of the same width
   * @return the formatted element name
   */
  private String formatElementName(VersionElement e, boolean indent)
  {
    // Switches are named by delimited WWN and quoted name, nodes by WWN plus nickname; each is
    // inserted into its own resource format.
    String fmt;
    String name;

    if (e instanceof SwitchVersionElement)
    {
      fmt = FabricTreeControl.getResource("SnapAnalysisDlg.sumSwName");
      name = e.getWwn().delimit() + " \"" + e.getName() + "\"";
    }
    else if (e instanceof NodeVersionElement)
    {
      fmt = FabricTreeControl.getResource("SnapAnalysisDlg.sumNdName");
      name = getWwnNick(e.getWwn());
    }
    else
      throw new IllegalArgumentException("Unsupported Node Type");

    String res = StringUtilities.formatString(fmt, new Object[]{name});
    // Replaces every character except line terminators with a space, so "ab\n" becomes "  \n" and
    // the width is kept.
    if (indent)
      res = res.replaceAll(".", " ");
    return res;
  }

  /**
   * Insert an add into equivalent indent level. This only enumerates that this was added.
   */
  private void insertAdd(Document doc, VersionElement e, boolean indent, SimpleAttributeSet style)
    throws BadLocationException
  {
    // The flag is inverted for formatElementName: a true indent shows the name, false blanks it.
    String elementName = formatElementName(e, !indent);
    String fmt;
    Object[] parms;

    if (e instanceof SwitchVersionElement)
    {
      fmt = FabricTreeControl.getResource("SnapAnalysisDlg.sumSwAdded");
      parms = new Object[]{elementName};
    }
    else if (e instanceof NodeVersionElement)
    {
      fmt = FabricTreeControl.getResource("SnapAnalysisDlg.sumNdAdded");
      NodeVersionElement ne = (NodeVersionElement) e;
      // A node addition also names its switch, never blanked, and gives its FC address string.
      parms = new Object[]{elementName, formatElementName(ne.getSwitchElement(), false), e.getFcAddrStr()};
    }
    else
      throw new IllegalArgumentException("Unsupported Node Type");

    String res = StringUtilities.formatString(fmt, parms);
    // A null style means screen display in the added colour; the report tab passes REPORT_STYLE
    // for plain text.
    doc.insertString(doc.getLength(), res, style != null ? style : ADDED_STYLE);
  }

  /**
   * Insert a removal into equivalent indent level. This only enumerates that this was removed.
   */
  private void insertRem(Document doc, VersionElement e, boolean indent, SimpleAttributeSet style)
    throws BadLocationException
  {
    // Same scheme as insertAdd, using the removed formats and colour.
    String elementName = formatElementName(e, !indent);
    String fmt;
    Object[] parms;

    if (e instanceof SwitchVersionElement)
    {
      fmt = FabricTreeControl.getResource("SnapAnalysisDlg.sumSwRemed");
      parms = new Object[]{elementName};
    }
    else if (e instanceof NodeVersionElement)
    {
      fmt = FabricTreeControl.getResource("SnapAnalysisDlg.sumNdRemed");
      NodeVersionElement ne = (NodeVersionElement) e;
      parms = new Object[]{elementName, formatElementName(ne.getSwitchElement(), false), e.getFcAddrStr()};
    }
    else
      throw new IllegalArgumentException("Unsupported Node Type");

    String res = StringUtilities.formatString(fmt, parms);
    doc.insertString(doc.getLength(), res, style != null ? style : REMOVED_STYLE);
  }

  /**
   * Both elements are cast to NodeVersionElement, so a diff marked as a move must hold nodes; the
   * format gets the name, old switch, old address, new switch and new address.
   */
  private void insertMove(Document doc, Diff d, boolean indent, SimpleAttributeSet style) throws BadLocationException
  {
    NodeVersionElement oe = (NodeVersionElement) d.getOldElement();
    NodeVersionElement ne = (NodeVersionElement) d.getNewElement();

    String elementName = formatElementName(ne, !indent);
    String fmt = FabricTreeControl.getResource("SnapAnalysisDlg.sumMoved");
    Object sn = formatElementName(oe.getSwitchElement(), false);
    Object op = oe.getFcAddrStr();
    Object nsn = formatElementName(ne.getSwitchElement(), false);
    Object np = ne.getFcAddrStr();
    String res = StringUtilities.formatString(fmt, new Object[]{elementName, sn, op, nsn, np});
    doc.insertString(doc.getLength(), res, style != null ? style : MOVED_STYLE);
  }

  /**
   * Insert one line per changed attribute.
   */
  private void insertChanges(Document doc, Diff d, boolean indent, SimpleAttributeSet style)
    throws BadLocationException
  {
    // getChanges yields attribute keys; each key names its resource label and the attribute whose
    // old and new values are shown.
    VersionElement oe = d.getOldElement();
    VersionElement ne = d.getNewElement();
    String fmt = FabricTreeControl.getResource("SnapAnalysisDlg.sumChanged");

    // Each change is the key of a changed attribute.
    for (Iterator i = oe.getChanges(ne).iterator(); i.hasNext();)
    {
      // Computed inside the loop because indent turns false after the first line.
      String elementName = formatElementName(ne, !indent);
      String chg = (String) i.next();
      // The label key is "SnapAnalysisDlg." followed by the attribute key.
      String key = FabricTreeControl.getResource("SnapAnalysisDlg." + chg);
      String oldVal = oe.getAttrAsString(chg);
      String newVal = ne.getAttrAsString(chg);
      String txt = StringUtilities.formatString(fmt, new Object[]{elementName, key, oldVal, newVal});
      doc.insertString(doc.getLength(), txt, style != null ? style : CHANGED_STYLE);
      // Only the first change line can show the name. Example: two changed attributes with indent
      // true give one named line, then one line whose name is blanked.
      indent = false;
    }
  }

  /**
   * Display the full diff information between two snapshots.
   */
  private void displayDetail(JTextPane pane)
  {
    // Writes the same header as the summary, then four sections: added, removed, changed and
    // moved.
    pane.setText("");

    JTextField n;
    FabricVersionSnapshot s;
    JTextField o;
    FabricVersionSnapshot m;

    try
    {
      // Get Names of files and determine which is older
      if (leftTs.compareTo(rightTs) == 1)
      {
        // As in displaySummary, s and n are the older side and equal dates count the left as
        // older.
        n = rightName;
        s = rightSnap;
        o = leftName;
        m = leftSnap;
      }
      else
      {
        n = leftName;
        s = leftSnap;
        o = rightName;
        m = rightSnap;
      }

      Document doc = pane.getDocument();
      String fmt = FabricTreeControl.getResource("SnapAnalysisDlg.reptHeader");
      String ts = FabricVersionSnapshot.RFC822_FMT.format(new Date());
      String nts = FabricVersionSnapshot.RFC822_FMT.format(s.getDate());
      String ots = FabricVersionSnapshot.RFC822_FMT.format(m.getDate());
      String txt = StringUtilities.formatString(fmt, new Object[]{ts, n.getText(), nts, o.getText(), ots});
      doc.insertString(doc.getLength(), txt, BOLD_STYLE);

      // Sort the diffs into Additions, Removals, Changes and Moves.
      Map diffs = s.getDiff(m);
      List difflist = new ArrayList(diffs.values());
      Collections.sort(difflist); // sort in diff order

      // Added and removed hold elements; changed and moved hold Diffs, and a diff that is both
      // lands in both lists.
      List added = new ArrayList();
      List rem = new ArrayList();
      List changed = new ArrayList();
      List moved = new ArrayList();

      for (Iterator i = difflist.iterator(); i.hasNext();)
      {
        Diff d = (Diff) i.next();
        if (d.isAdd())
          added.add(d.getNewElement());
        else if (d.isRemove())
          rem.add(d.getOldElement());
        else
        {
          if (d.isChange())
            changed.add(d);
          if (d.isMove())
            moved.add(d);
        }
      }

      // Additions
      txt = "\n\n" + FabricTreeControl.getResource("SnapAnalysisDlg.added") + "\n";
      // Each section heading is written bold after two blank lines, except the moves heading,
      // which follows one newline.
      doc.insertString(doc.getLength(), txt, BOLD_STYLE);
      // Added elements print with a four-space indent through formatElement, so switches and nodes
      // use the same formats as the differences tab.
      for (Iterator i = added.iterator(); i.hasNext();)
        insertElement(doc, (VersionElement) i.next(), NORMAL_STYLE, "    ");
      // An empty section gets an indented placeholder line instead of staying blank.
      if (added.isEmpty())
      {
        txt = "    " + FabricTreeControl.getResource("SnapAnalysisDlg.noAdds") + "\n";
        doc.insertString(doc.getLength(), txt, NORMAL_STYLE);
      }

      // Removes
      txt = "\n\n" + FabricTreeControl.getResource("SnapAnalysisDlg.removed") + "\n";
      doc.insertString(doc.getLength(), txt, BOLD_STYLE);
      // Removed elements are listed like additions, from the older snapshot.
      for (Iterator i = rem.iterator(); i.hasNext();)
        insertElement(doc, (VersionElement) i.next(), NORMAL_STYLE, "    ");
      if (rem.isEmpty())
      {
        txt = "    " + FabricTreeControl.getResource("SnapAnalysisDlg.noRems") + "\n";
        doc.insertString(doc.getLength(), txt, NORMAL_STYLE);
      }

      // Changes
      txt = "\n\n" + FabricTreeControl.getResource("SnapAnalysisDlg.changed") + "\n";
      doc.insertString(doc.getLength(), txt, BOLD_STYLE);
      String fmt0 = FabricTreeControl.getResource("SnapAnalysisDlg.changedFmt");
      for (Iterator i = changed.iterator(); i.hasNext();)
      {
        Diff d = (Diff) i.next();
        // Change lines take the new element's text first, then the old element's.
        Object[] args = new Object[]{formatElement(d.getNewElement(), ""), formatElement(d.getOldElement(), "")};
        txt = "    " + StringUtilities.formatString(fmt0, args) + "\n";
        doc.insertString(doc.getLength(), txt, NORMAL_STYLE);
      }

      if (changed.isEmpty())
      {
        txt = "    " + FabricTreeControl.getResource("SnapAnalysisDlg.noChanges") + "\n";
        doc.insertString(doc.getLength(), txt, NORMAL_STYLE);
      }

      // Moves
      txt = "\n" + FabricTreeControl.getResource("SnapAnalysisDlg.moved") + "\n";
      doc.insertString(doc.getLength(), txt, BOLD_STYLE);
      String fmt1 = FabricTreeControl.getResource("SnapAnalysisDlg.movedFmt");
      for (Iterator i = moved.iterator(); i.hasNext();)
      {
        Diff d = (Diff) i.next();
        NodeVersionElement oe = (NodeVersionElement) d.getOldElement();
        NodeVersionElement ne = (NodeVersionElement) d.getNewElement();
        // Move lines take the node's new text, then its old switch, then its new switch.
        Object[] args = new Object[]{formatElement(ne, ""), formatElement(oe.getSwitchElement(), ""),
            formatElement(ne.getSwitchElement(), "")};
        txt = "    " + StringUtilities.formatString(fmt1, args) + "\n";
        doc.insertString(doc.getLength(), txt, NORMAL_STYLE);
      }
      if (moved.isEmpty())
      {
        txt = "    " + FabricTreeControl.getResource("SnapAnalysisDlg.noMoves") + "\n";
        doc.insertString(doc.getLength(), txt, NORMAL_STYLE);
      }

    }
    catch (BadLocationException e)
    {
    }
    // Caret to the start so the report opens at the top.
    pane.select(0, 0);
  }

  /**
   * @return a formatted World-Wide-Name - Nickname, if any.
   */
  private String getWwnNick(WorldWideName wwn)
  {
    // Starts from the delimited WWN; when Nicknames has a nickname for it, both go into
    // WWN_NICK_FMT.
    String result = wwn.delimit();
    String nick = Nicknames.getCurrentNickname(wwn);
    if (nick != null)
    {
      Object[] args = new Object[]{result, nick};
      result = StringUtilities.formatString(WWN_NICK_FMT, args);
    }
    return result;
  }

  /**
   * This returns the style information for a given diff status.
   * 
   * @param d the diff for the element, or null if it has no diff - and of course, it is normal text.
   * @return the style for the formatting, normal or a specific diff change.
   */
  private SimpleAttributeSet getStyle(Diff d)
  {
    // Checks in order: add, remove, change, move. A diff that is both changed and moved gets
    // MOVED_CHANGED_STYLE; null or none of these gives NORMAL_STYLE.
    if (d != null)
    {
      if (d.isAdd())
        return ADDED_STYLE;
      else if (d.isRemove())
        return REMOVED_STYLE;
      else if (d.isChange())
      {
        if (d.isMove())
          return MOVED_CHANGED_STYLE;
        else
          return CHANGED_STYLE;
      }
      else if (d.isMove())
        return MOVED_STYLE;
    }
    return NORMAL_STYLE;
  }

  /**
   * Pads the other pane with one newline for each element written on this side, keeping the rows
   * aligned.
   */
  private void insertBlankLine(Document doc)
  {
    try
    {
      doc.insertString(doc.getLength(), "\n", NORMAL_STYLE);
    }
    catch (BadLocationException e)
    {
    }
  }

  /**
   * Switches print flush left and nodes indented four spaces, as formatDiffElement decides;
   * insertion is always at the end.
   */
  private void insertDiffElement(Document doc, VersionElement e, SimpleAttributeSet style)
  {
    try
    {
      String txt = formatDiffElement(e);
      doc.insertString(doc.getLength(), txt, style);
    }
    catch (BadLocationException ex)
    {
    }
  }

  /**
   * Like insertDiffElement, but the caller chooses the indent.
   */
  private void insertElement(Document doc, VersionElement e, SimpleAttributeSet style, String indent)
  {
    try
    {
      String txt = formatElement(e, indent);
      doc.insertString(doc.getLength(), txt, style);
    }
    catch (BadLocationException ex)
    {
    }
  }

  /**
   * Format a switch at the current level.
   */
  public String formatSwitch(SwitchVersionElement e, String indent)
  {
    // Format arguments: switch name, WWN with nickname, FC address string and active firmware
    // version.
    String nk = getWwnNick(e.getWwn());
    Object[] args = new Object[]{e.getName(), nk, e.getFcAddrStr(), e.getActFwVer()};
    return indent + StringUtilities.formatString(SW_FMT, args);
  }

  /**
   * Format an element at the current level with indent.
   */
  public String formatElement(VersionElement e, String indent)
  {
    // Dispatches on element type; an unknown type throws IllegalArgumentException.
    if (e instanceof SwitchVersionElement)
      return formatSwitch((SwitchVersionElement) e, indent);
    else if (e instanceof NodeVersionElement)
      return formatNode((NodeVersionElement) e, indent);
    else
      throw new IllegalArgumentException();
  }

  /**
   * Format an element with the standard indent for its type.
   */
  public String formatDiffElement(VersionElement e)
  {
    // Fixed indents: none for switches, four spaces for nodes, so nodes appear nested under
    // switches in the differences tab.
    if (e instanceof SwitchVersionElement)
      return formatSwitch((SwitchVersionElement) e, "");
    else if (e instanceof NodeVersionElement)
      return formatNode((NodeVersionElement) e, "    ");
    else
      throw new IllegalArgumentException();
  }

  /**
   * Format a node at current level with specified indent.
   */
  public String formatNode(NodeVersionElement e, String indent)
  {
    // Both WWNs from getWwn and getNodeWwn get nickname lookup; the format also takes the FC
    // address and the firmware, driver and hardware versions.
    String nk = getWwnNick(e.getWwn());
    String nk1 = getWwnNick(e.getNodeWwn());
    Object[] args = new Object[]{nk, e.getFcAddrStr(), nk1, e.getFwVer(), e.getDrvVer(), e.getHwVer()};
    return indent + StringUtilities.formatString(ND_FMT, args);
  }

  // Customized TextPane for scroll
  public static class QTextPane extends JTextPane
  {
    /**
     * Tracks the viewport width only while narrower than it, so long lines widen the pane and
     * scroll sideways instead of wrapping.
     */
    @Override
    public boolean getScrollableTracksViewportWidth()
    {
      return (getSize().width < getParent().getSize().width);
    }

    @Override
    public void setSize(Dimension d)
    {
      // Expand to fill size so we can select as needed
      if (d.width < getParent().getSize().width)
        d.width = getParent().getSize().width;
      super.setSize(d);
    }
  }

  /**
   * Links the two viewports so scrolling either one moves the other.
   */
  public static class ScrollSync implements ChangeListener
  {
    JViewport leftViewport;
    JViewport rightViewport;

    public ScrollSync(JScrollPane left, JScrollPane right)
    {
      // Each viewport is captured once and gets this listener at construction.
      leftViewport = left.getViewport();
      leftViewport.addChangeListener(this);
      rightViewport = right.getViewport();
      rightViewport.addChangeListener(this);
    }

    /**
     * Events from any source other than the two viewports are ignored.
     */
    public void stateChanged(ChangeEvent e)
    {
      JViewport src;
      JViewport tgt;
      if (e.getSource() == leftViewport)
      {
        src = leftViewport;
        tgt = rightViewport;
      }
      else if (e.getSource() == rightViewport)
      {
        src = rightViewport;
        tgt = leftViewport;
      }
      else
        return;

      // De-register while updating the other viewport to avoid a circular call loop.
      tgt.removeChangeListener(this);
      // The whole view position is copied, so horizontal and vertical scrolling both stay in step.
      tgt.setViewPosition(src.getViewPosition());
      tgt.addChangeListener(this);
    }
  }

  /**
   * Type-safe choice between the two report types; the private constructor limits it to the
   * constants below, so identity comparison is enough.
   */
  public static class ReportType
  {
    private final String name;

    /**
     * Constructor for ReportType
     */
    private ReportType(String s)
    {
      name = s;
    }

    public String toString()
    {
      // The resource text returned here is what the combo box displays.
      return name;
    }

    /**
     * Display names are read from resources when the class loads.
     */
    public static final ReportType DETAIL = new ReportType(FabricTreeControl.getResource("SnapAnalysisDlg.detail"));
    public static final ReportType SUMMARY = new ReportType(FabricTreeControl.getResource("SnapAnalysisDlg.summary"));
  }
}
