/*
 * Modal dialog that shows one editable table of target parameters, backed by a
 * TargetParametersModel built from the given HBA. The constructor builds the table, a tooltip
 * header and OK, Cancel and Help buttons, then sizes columns and calls setupEditors and
 * setupRenderers. Columns 25 and up are configured only for some HBA kinds, so those blocks must
 * agree with the columns the model exposes. A caller loads rows with setData, shows the dialog
 * with setVisible(), which blocks because the dialog is modal, and afterwards reads getState,
 * haveSettingsChanged and getData. m_State stays CANCEL_PRESSED unless OK is clicked.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SourceAddress;
import com.rennemex.qms.iscsi.ui.BooleanCellRenderer;
import com.rennemex.qms.iscsi.ui.HexFieldTableCellEditor;
import com.rennemex.qms.iscsi.ui.HexNumberField;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.NumberTableCellRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.ui.StringTableCellRenderer;
import com.rennemex.qms.iscsi.ui.ToolTipTableHeader;
import com.rennemex.qms.iscsi.util.iSCSIHelp;
import com.rennemex.util.Trace;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The dialog listens to its own buttons and window events, so every way of closing it passes
 * through actionPerformed or windowClosing.
 */
public class TargetParametersWindow extends JDialog
  implements WindowListener, ActionListener
{

  public TargetParametersWindow(JFrame parent, String title, HBA hba)
  {
    // The final true makes the dialog modal, so showing it blocks the caller until dispose runs.
    super(parent, title, true);
    // Starts as CANCEL_PRESSED (1), so any close other than OK reports a cancel.
    m_State = 1;
    m_Model = new TargetParametersModel(hba);
    m_Table = new ScrollingTable(m_Model);
    m_HBA = hba;
    JScrollPane pane = new JScrollPane(m_Table);
    ToolTipTableHeader header = new ToolTipTableHeader();
    header.setColumnModel(m_Table.getColumnModel());
    m_Table.setTableHeader(header);
    m_HelpButton = new JButton(iSCSIConstants.getExtString("iscsi.main.menuname.help"));
    // Mnemonics 72, 67 and 79 are the key codes for H, C and O, giving Alt+H, Alt+C and Alt+O.
    m_HelpButton.setMnemonic(72);
    m_CancelButton = new JButton("Cancel");
    m_CancelButton.setMnemonic(67);
    m_OKButton = new JButton("OK");
    m_OKButton.setMnemonic(79);
    m_OKButton.setDefaultCapable(true);
    Dimension helpSize = m_HelpButton.getPreferredSize();
    Dimension cancelSize = m_CancelButton.getPreferredSize();
    Dimension okSize = m_OKButton.getPreferredSize();
    // all buttons share the largest preferred size
    Dimension size = new Dimension();
    // Width and height are each the largest of the three preferred sizes. For example, OK 47x26,
    // Cancel 73x26 and Help 58x26 all become 73x26, so the buttons line up evenly.
    size.width = Math.max(cancelSize.width, okSize.width);
    size.width = Math.max(size.width, helpSize.width);
    size.height = Math.max(cancelSize.height, okSize.height);
    size.height = Math.max(size.height, helpSize.height);
    m_CancelButton.setPreferredSize(size);
    m_OKButton.setPreferredSize(size);
    m_HelpButton.setPreferredSize(size);
    JLabel dynamicLabel = new JLabel("");
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(m_OKButton);
    buttonPanel.add(m_CancelButton);
    buttonPanel.add(m_HelpButton);
    // The content pane uses BorderLayout, so the empty label, the scrolling table and the button
    // row fill north, center and south.
    getContentPane().add(dynamicLabel, "North");
    getContentPane().add(pane, "Center");
    getContentPane().add(buttonPanel, "South");
    // Matches WINDOW_WIDTH and WINDOW_HEIGHT.
    setSize(800, 450);
    TableColumnModel columnModel = m_Table.getColumnModel();
    // Preferred width and current width are set together so the starting layout uses these sizes,
    // while the minimum width sets how far the user can shrink a column.
    TableColumn column = columnModel.getColumn(0);
    column.setPreferredWidth(200);
    column.setWidth(200);
    column.setMinWidth(12);
    column = columnModel.getColumn(1);
    column.setPreferredWidth(60);
    column.setWidth(60);
    column.setMinWidth(20);
    column = columnModel.getColumn(2);
    column.setPreferredWidth(50);
    column.setWidth(50);
    column.setMinWidth(12);
    column = columnModel.getColumn(3);
    column.setPreferredWidth(50);
    column.setWidth(50);
    column.setMinWidth(12);
    column = columnModel.getColumn(4);
    column.setPreferredWidth(55);
    column.setWidth(55);
    column.setMinWidth(12);
    column = columnModel.getColumn(5);
    column.setPreferredWidth(50);
    column.setWidth(50);
    column.setMinWidth(20);
    // Column 1 is configured a second time here, and these values replace the earlier ones,
    // leaving it 55 wide with a minimum of 12.
    column = columnModel.getColumn(1);
    column.setPreferredWidth(55);
    column.setWidth(55);
    column.setMinWidth(12);
    // Columns 22 to 24 are sized for every HBA, so the model must always have at least 25 columns.
    // Otherwise getColumn throws an index exception.
    column = columnModel.getColumn(22);
    column.setPreferredWidth(55);
    column.setWidth(55);
    column.setMinWidth(12);
    column = columnModel.getColumn(23);
    column.setPreferredWidth(65);
    column.setWidth(65);
    column.setMinWidth(22);
    column = columnModel.getColumn(24);
    column.setPreferredWidth(115);
    column.setWidth(115);
    column.setMinWidth(22);
    // hba and m_HBA are the same object. The same three-way test guards columns 25 to 27 in
    // setupEditors and setupRenderers, which keeps all three places in step.
    if(hba.is4052() || hba.is4032() || m_HBA.is_SW_INITIATOR())
    {
      column = columnModel.getColumn(25);
      column.setPreferredWidth(70);
      column.setWidth(70);
      column.setMinWidth(12);
      column = columnModel.getColumn(26);
      column.setPreferredWidth(70);
      column.setWidth(70);
      column.setMinWidth(12);
      column = columnModel.getColumn(27);
      column.setPreferredWidth(65);
      column.setWidth(65);
      column.setMinWidth(22);
    }
    // Columns 28 to 31 exist only for an ACB-capable 4032 or a software initiator. Editors use
    // this same test.
    if(hba.is4032AndACB() || m_HBA.is_SW_INITIATOR())
    {
      column = columnModel.getColumn(29);
      column.setPreferredWidth(125);
      column.setWidth(125);
      column.setMinWidth(40);
      column = columnModel.getColumn(30);
      column.setPreferredWidth(55);
      column.setWidth(55);
      column.setMinWidth(12);
      column = columnModel.getColumn(31);
      column.setPreferredWidth(55);
      column.setWidth(55);
      column.setMinWidth(12);
      column = columnModel.getColumn(28);
      column.setPreferredWidth(65);
      column.setWidth(65);
      column.setMinWidth(22);
    }
    // 0 is DO_NOTHING_ON_CLOSE, so the title-bar close is handled only by windowClosing.
    setDefaultCloseOperation(0);
    // Both setup methods read m_HBA, so they must run after it is assigned above.
    setupEditors();
    setupRenderers();
    m_OKButton.addActionListener(this);
    m_CancelButton.addActionListener(this);
    m_HelpButton.addActionListener(this);
    m_Table.setCellSelectionEnabled(true);
    addWindowListener(this);
  }

  public boolean haveSettingsChanged()
  {
    return m_Model.hasChanged();
  }

  private void setupEditors()
  {
    TableColumnModel columnModel = m_Table.getColumnModel();
    // One editor instance is shared by columns 9, 10, 11 and 15. This works because a JTable edits
    // only one cell at a time.
    WholeNumberField field = new WholeNumberField(0, 5, 5, 0, 65535);
    PortTableCellEditor editor = new PortTableCellEditor(field);
    TableColumn column = columnModel.getColumn(9);
    // One multi-line header renderer is shared by every column that needs a wrapped heading.
    MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();
    column.setHeaderRenderer(headerRenderer);
    column.setCellEditor(editor);
    column = columnModel.getColumn(10);
    column.setHeaderRenderer(headerRenderer);
    column.setCellEditor(editor);
    column = columnModel.getColumn(11);
    column.setHeaderRenderer(headerRenderer);
    column.setCellEditor(editor);
    column = columnModel.getColumn(15);
    column.setHeaderRenderer(headerRenderer);
    column.setCellEditor(editor);
    field = new WholeNumberField(0, 5, 5, 0, 65535);
    editor = new PortTableCellEditor(field);
    column = columnModel.getColumn(5);
    column.setHeaderRenderer(headerRenderer);
    column.setCellEditor(editor);
    field = new WholeNumberField(10, 5, 5, 0, 65535);
    editor = new PortTableCellEditor(field);
    column = columnModel.getColumn(13);
    column.setHeaderRenderer(headerRenderer);
    column.setCellEditor(editor);
    field = new WholeNumberField(1, 2, 2, 0, 14);
    editor = new PortTableCellEditor(field);
    column = columnModel.getColumn(23);
    column.setHeaderRenderer(headerRenderer);
    column.setCellEditor(editor);
    // 0xffffffffffff is 48 bits, exactly 12 hex digits, which matches the field width of 12.
    HexNumberField hexField = new HexNumberField("0", 12, 12, 0L, 0xffffffffffffL, 0);
    HexFieldTableCellEditor hexEditor = new HexFieldTableCellEditor(hexField);
    column = columnModel.getColumn(24);
    column.setHeaderRenderer(headerRenderer);
    column.setCellEditor(hexEditor);
    if(m_HBA.is4032AndACB() || m_HBA.is_SW_INITIATOR())
    {
      // The combo box lists source-address strings for this HBA. DefaultCellEditor stores the
      // selected string as the cell value.
      String comboBoxStrings[] = SourceAddress.getJComboBoxStringArray(m_HBA, false);
      JComboBox comboBox = new JComboBox(comboBoxStrings);
      column = columnModel.getColumn(29);
      column.setCellEditor(new DefaultCellEditor(comboBox));
      field = new WholeNumberField(0, 5, 5, 0, 0xfffff);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(30);
      column.setHeaderRenderer(headerRenderer);
      column.setCellEditor(editor);
      // 0xfffff is five hex digits, which matches the field width of 5.
      hexField = new HexNumberField("0", 5, 5, 0L, 0xfffffL, 0);
      hexEditor = new HexFieldTableCellEditor(hexField);
      column = columnModel.getColumn(31);
      column.setHeaderRenderer(headerRenderer);
      column.setCellEditor(hexEditor);
      field = new WholeNumberField(0, 3, 3, 0, 255);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(28);
      column.setHeaderRenderer(headerRenderer);
      column.setCellEditor(editor);
    }
    if(m_HBA.is4052() || m_HBA.is4032() || m_HBA.is_SW_INITIATOR())
    {
      field = new WholeNumberField(0, 3, 3, 0, 255);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(27);
      column.setHeaderRenderer(headerRenderer);
      column.setCellEditor(editor);
    }
    // Columns 18 and 12 get only a header renderer here. With no editor of their own, JTable uses
    // the class-based defaults registered below.
    column = columnModel.getColumn(18);
    column.setHeaderRenderer(headerRenderer);
    field = new WholeNumberField(1, 5, 5, 1, 65535);
    column = columnModel.getColumn(12);
    column.setHeaderRenderer(headerRenderer);
    JTextField stringField = new JTextField();
    PortTableCellEditor portEditor = new PortTableCellEditor(field);
    DefaultCellEditor stringEditor = new DefaultCellEditor(stringField);
    // Any column without its own editor is edited with these, chosen by the column class the model
    // reports. Integers go to a 1 to 65535 field and strings go to a plain text field.
    m_Table.setDefaultEditor(Integer.class, portEditor);
    m_Table.setDefaultEditor(String.class, stringEditor);
    m_Table.setDefaultRenderer(Boolean.class, new BooleanCellRenderer());
  }

  private void setupRenderers()
  {
    // Shared renderers: numeric columns use numberRenderer and columns 0 and 29 use
    // stringRenderer.
    TableColumnModel columnModel = m_Table.getColumnModel();
    TableColumn column = columnModel.getColumn(8);
    MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();
    column.setHeaderRenderer(headerRenderer);
    NumberTableCellRenderer numberRenderer = new NumberTableCellRenderer();
    StringTableCellRenderer stringRenderer = new StringTableCellRenderer();
    column = columnModel.getColumn(0);
    column.setCellRenderer(stringRenderer);
    column = columnModel.getColumn(14);
    column.setHeaderRenderer(headerRenderer);
    column = columnModel.getColumn(16);
    column.setHeaderRenderer(headerRenderer);
    column = columnModel.getColumn(17);
    column.setHeaderRenderer(headerRenderer);
    column = columnModel.getColumn(19);
    column.setHeaderRenderer(headerRenderer);
    column = columnModel.getColumn(20);
    column.setHeaderRenderer(headerRenderer);
    column = columnModel.getColumn(21);
    column.setHeaderRenderer(headerRenderer);
    if(m_HBA.is4052() || m_HBA.is4032() || m_HBA.is_SW_INITIATOR())
    {
      column = columnModel.getColumn(25);
      column.setHeaderRenderer(headerRenderer);
      column = columnModel.getColumn(26);
      column.setHeaderRenderer(headerRenderer);
    }
    column = columnModel.getColumn(24);
    column.setHeaderRenderer(headerRenderer);
    // The renderer block for columns 28 to 31 uses the node's IPv6-and-ACB test, which is separate
    // from the is4032AndACB test used when sizing and editing those columns.
    if(m_HBA.getNodeInfo().isIPV6SupportedAndACB() || m_HBA.is_SW_INITIATOR())
    {
      column = columnModel.getColumn(29);
      column.setHeaderRenderer(headerRenderer);
      column.setCellRenderer(stringRenderer);
      column = columnModel.getColumn(30);
      column.setHeaderRenderer(headerRenderer);
      column.setCellRenderer(numberRenderer);
      column = columnModel.getColumn(31);
      column.setHeaderRenderer(headerRenderer);
      column = columnModel.getColumn(28);
      column.setHeaderRenderer(headerRenderer);
      column.setCellRenderer(numberRenderer);
    }
    column = columnModel.getColumn(15);
    column.setCellRenderer(numberRenderer);
    column = columnModel.getColumn(13);
    column.setCellRenderer(numberRenderer);
    column = columnModel.getColumn(12);
    column.setCellRenderer(numberRenderer);
    column = columnModel.getColumn(10);
    column.setCellRenderer(numberRenderer);
    column = columnModel.getColumn(11);
    column.setCellRenderer(numberRenderer);
    column = columnModel.getColumn(9);
    column.setCellRenderer(numberRenderer);
    column = columnModel.getColumn(1);
    column.setCellRenderer(numberRenderer);
    column = columnModel.getColumn(18);
    column.setCellRenderer(numberRenderer);
    column = columnModel.getColumn(22);
    column.setHeaderRenderer(headerRenderer);
    column = columnModel.getColumn(23);
    column.setCellRenderer(numberRenderer);
    if(m_HBA.is4052() || m_HBA.is4032() || m_HBA.is_SW_INITIATOR())
    {
      column = columnModel.getColumn(27);
      column.setHeaderRenderer(headerRenderer);
      column.setCellRenderer(numberRenderer);
    }
  }

  /**
   * Delegates entirely to the model with the caller's array.
   */
  public void getData(DevDBEntry entries[])
  {
    m_Model.getData(entries);
  }

  public void setData(DevDBEntry entries[])
  {
    m_Model.setData(entries);
    // Looks up the host selected in the main tree. If no host is selected, the table keeps
    // whatever enabled state it already had.
    FullHost fullHost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
    if(fullHost != null)
    {
      // the table is only editable for live hosts
      boolean protoHost = fullHost instanceof iProtoHost;
      m_Table.setEnabled(protoHost ? false : true);
    }
  }

  public void setVisible()
  {
    // Resets to CANCEL_PRESSED before showing, so a reused dialog cannot report an earlier OK. The
    // modal super call returns only after dispose.
    setState(1);
    super.setVisible(true);
  }

  public int getState()
  {
    return m_State;
  }

  private void setState(int state)
  {
    m_State = state;
  }

  public void actionPerformed(ActionEvent event)
  {
    Object src = event.getSource();
    if(src == m_OKButton)
    {
      // An edit still in progress is stopped first so the typed value reaches the model before the
      // dialog closes. Editors that are not DefaultCellEditor instances are not stopped, and only
      // a console line is printed.
      TableCellEditor cellEditor = m_Table.getCellEditor();
      if(cellEditor != null)
        if(cellEditor instanceof DefaultCellEditor)
          ((DefaultCellEditor)cellEditor).stopCellEditing();
        else
          System.out.println("Target Parameters window: edited results may not have been saved.");
      // Message type 1 is JOptionPane.INFORMATION_MESSAGE.
      JOptionPane.showMessageDialog(this, "Changes will take affect when\nthe Target Settings are saved.", iSCSIConstants.ISCSI_APP_NAME, 1);
      // This is the only place m_State becomes OK_PRESSED.
      setState(0);
      dispose();
    } else
    if(src == m_HelpButton)
    {
      iSCSIHelp help = new iSCSIHelp();
      // There are two failure paths. If a topic cannot be shown, the error box is parented to this
      // dialog. If help is not ready, it is parented to the main window. Both use ERROR_MESSAGE
      // (0).
      if(help.isReady())
      {
        if(!help.displayTopic(iSCSIConstants.getExtString("iscsi.help.html.targetsettings.file")))
        {
          Trace.warn((new StringBuffer("Unable to display topic:  ")).append(SkinConstants.getString("html.root.file")).append(".").toString());
          JOptionPane.showMessageDialog(this, iSCSIConstants.getExtString("iscsi.wizard.Online_Help_Topic"), iSCSIConstants.getExtString("iscsi.wizard.Topic_Not_Displayed"), 0);
        }
      } else
      {
        Trace.warn((new StringBuffer("Unable to display topic:  ")).append(iSCSIConstants.getExtString("iscsi.help.html.root.file")).append(".").toString());
        JOptionPane.showMessageDialog(IscsiTreeControl.instance().getMainWindow(), iSCSIConstants.getMsgString("iscsi.help.File_Not_Found"), iSCSIConstants.getMsgString("iscsi.help.Online_Help_Topic"), 0);
      }
    } else
    if(src == m_CancelButton)
    {
      // Cancel leaves the table edits in the model and only reports CANCEL_PRESSED. Callers decide
      // what to keep based on getState.
      setState(1);
      dispose();
    }
  }

  public void windowClosing(WindowEvent event)
  {
    // Because the close operation does nothing by default, this handler is what actually closes
    // the window, and it reports a cancel.
    setState(1);
    dispose();
  }

  /**
   * The remaining WindowListener callbacks need no work.
   */
  public void windowClosed(WindowEvent event)
  {
  }

  public void windowOpened(WindowEvent event)
  {
  }

  public void windowIconified(WindowEvent event)
  {
  }

  public void windowDeiconified(WindowEvent event)
  {
  }

  public void windowDeactivated(WindowEvent event)
  {
  }

  public void windowActivated(WindowEvent event)
  {
  }

  public static final int WINDOW_WIDTH = 800;
  public static final int WINDOW_HEIGHT = 450;
  /**
   * These are the two values getState can return.
   */
  public static final int OK_PRESSED = 0;
  public static final int CANCEL_PRESSED = 1;
  private JButton m_CancelButton;
  private JButton m_OKButton;
  private JButton m_HelpButton;
  private TargetParametersModel m_Model;
  private ScrollingTable m_Table;
  private int m_State;
  /**
   * Decides which optional columns, 25 to 31, receive sizes, editors and renderers.
   */
  private HBA m_HBA;
  public static final int PORT_COLUMN_WIDTH = 50;
  public static final int COLUMN_MIN_WIDTH = 20;

}
