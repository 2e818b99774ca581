/*
 * Shows an HBA's firmware parameters in a wide editable table backed by HBAParametersModel. The
 * dialog is modal, so the caller fills it with setData, then setVisible(true) blocks until OK,
 * Cancel or the close box disposes it. Afterwards the caller reads getState, hasChanged, getData
 * and getAllTargetUpdateOption. The OK path first commits any open cell edit, then lets the model
 * validate the values, then shows one of three information messages before closing. Fixed column
 * indices tie the renderers and editors to the model's column order. The "update all targets"
 * choice is stored as a property so later dialogs start with it.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.ui.BooleanCellRenderer;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.NumberTableCellRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.ui.ToolTipTableHeader;
import com.rennemex.qms.iscsi.util.iSCSIHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The dialog listens to its own window, to its buttons and checkbox, and to its table model, so
 * all of its behavior runs through the listener methods below.
 */
public class HBAParametersWindow extends JDialog implements WindowListener,
                                                            ActionListener,
                                                            TableModelListener
{
   /**
    * Initial dialog width in pixels; the constructor applies it together with WINDOW_HEIGHT.
    */
   public final static int WINDOW_WIDTH = 800;

   public final static int WINDOW_HEIGHT = 300;

   /**
    * Result codes returned by getState; only the OK handler sets OK_PRESSED, and every other way
    * out leaves CANCEL_PRESSED.
    */
   public static final int OK_PRESSED = 0;

   public static final int CANCEL_PRESSED = 1;

   /**
    * Checkbox whose selection is mirrored into m_updateAllTargets and the
    * "iscsi.fw_save.update_all_targets" property.
    */
   private JCheckBox m_UpdateTargetsOption;

   private JButton m_CancelButton;

   private JButton m_OKButton;

   private JButton m_HelpButton;

   /**
    * Table model that holds the firmware values being edited; m_Table displays it.
    */
   private HBAParametersModel m_Model;

   private ScrollingTable m_Table;

   /**
    * Starts as CANCEL_PRESSED so a dialog closed by any route other than a successful OK reports a
    * cancel.
    */
   private int m_State = CANCEL_PRESSED;

   /**
    * Decides which message the OK handler shows; the constructor seeds it from the saved property.
    */
   private boolean m_updateAllTargets = false;

   /**
    * HBA passed to setData; it may be null, and the OK handler checks it before looking at its
    * boot information.
    */
   private HBA m_HBA;

   /**
    * Shown on OK when something changed and the update-all-targets option is off.
    */
   private static final String MESSAGE_FW_ONLY_UPDATE = iSCSIConstants
      .getMsgString("iscsi.fw.fw_only.change.message");

   /**
    * Built once at class load by joining two message parts; shown when targets are also updated
    * and boot is not enabled on the HBA.
    */
   private static final String MESSAGE_NORMAL_FW_PLUS_TARGET_UPDATE = new StringBuffer()
      .append(
         iSCSIConstants
            .getMsgString("iscsi.fw.fw_and_target.change.message_1")).append(
         iSCSIConstants
            .getMsgString("iscsi.fw.fw_and_target.change.message_2"))
      .toString();

   /**
    * Joins five message parts; shown when targets are also updated and the HBA's boot information
    * reports enabled.
    */
   private static final String MESSAGE_BOOT_FW_PLUS_TARGET_UPDATE = new StringBuffer()
      .append(
         iSCSIConstants
            .getMsgString("iscsi.fw.fw_and_target.boot.change.message_1"))
      .append(
         iSCSIConstants
            .getMsgString("iscsi.fw.fw_and_target.boot.change.message_2"))
      .append(
         iSCSIConstants
            .getMsgString("iscsi.fw.fw_and_target.boot.change.message_3"))
      .append(
         iSCSIConstants
            .getMsgString("iscsi.fw.fw_and_target.boot.change.message_4"))
      .append(
         iSCSIConstants
            .getMsgString("iscsi.fw.fw_and_target.boot.change.message_5"))
      .toString();

   public HBAParametersWindow( JFrame parent, String title )
   {
      // The third argument makes the dialog modal, so a setVisible(true) call blocks the caller
      // until the dialog is disposed.
      super(parent, title, true);

      m_Model = new HBAParametersModel();
      m_Table = new ScrollingTable(m_Model);

      JScrollPane pane = new JScrollPane(m_Table);

      // Replaces the table's default header with a tooltip-capable one; it must share the table's
      // column model so the headers stay aligned with the columns.
      ToolTipTableHeader header = new ToolTipTableHeader();
      header.setColumnModel(m_Table.getColumnModel());
      m_Table.setTableHeader(header);

      m_HelpButton = new JButton(iSCSIConstants
         .getExtString("iscsi.main.menuname.help"));
      m_HelpButton.setMnemonic('H');
      m_CancelButton = new JButton("Cancel");
      m_CancelButton.setMnemonic('C');
      m_OKButton = new JButton("OK");
      m_OKButton.setMnemonic('O');
      // Together with setDefaultButton below, this lets the Enter key trigger the OK handler.
      m_OKButton.setDefaultCapable(true);

      // Only the text "true", in any letter case, turns the option on; a missing property falls
      // back to "false".
      m_updateAllTargets = Utilities.getProperty(
         "iscsi.fw_save.update_all_targets", "false").equalsIgnoreCase("true");
      m_UpdateTargetsOption = new JCheckBox(
         "Update all targets with these new default Firmware settings",
         m_updateAllTargets);
      m_UpdateTargetsOption.addActionListener(this);

      // Give all buttons the same size
      Dimension helpSize = m_HelpButton.getPreferredSize();
      // The three buttons are sized to the widest and tallest of them, e.g. OK 50x25, Cancel 70x25
      // and Help 60x26 all become 70x26.
      Dimension cancelSize = m_CancelButton.getPreferredSize();
      Dimension okSize = m_OKButton.getPreferredSize();

      Dimension targetOptionSize = m_UpdateTargetsOption.getPreferredSize();
      // Pins the checkbox's minimum size to its preferred size.
      m_UpdateTargetsOption.setMinimumSize(targetOptionSize);

      Dimension size = new Dimension();
      size.width = Math.max(cancelSize.width, okSize.width);
      size.width = Math.max(size.width, helpSize.width);
      size.height = Math.max(cancelSize.height, okSize.height);
      size.height = Math.max(size.height, helpSize.height);
      m_CancelButton.setPreferredSize(size);
      m_OKButton.setPreferredSize(size);
      m_HelpButton.setPreferredSize(size);

      JPanel buttonPanel = new JPanel();
      buttonPanel.add(m_OKButton);
      buttonPanel.add(m_CancelButton);
      buttonPanel.add(m_HelpButton);

      JPanel optionPanel = new JPanel();
      optionPanel.add(m_UpdateTargetsOption);

      // The viewport asks for the table's minimum width and 50 pixels more than its minimum
      // height.
      Dimension defaultTableSize = new Dimension((int) m_Table
         .getMinimumSize().getWidth(), (int) m_Table.getMinimumSize()
         .getHeight() + 50);
      m_Table.setPreferredScrollableViewportSize(defaultTableSize);

      // Table on top, option checkbox in the middle, buttons at the bottom.
      getContentPane().add(pane, BorderLayout.NORTH);
      getContentPane().add(optionPanel, BorderLayout.CENTER);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);

      this.setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
      // The close box does nothing by itself; windowClosing handles it as a cancel.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      // Renderers must be installed before editors, because setupEditors puts its own header
      // renderer on the columns it edits, replacing the one set here.
      setupRenderers();
      setupEditors();

      m_OKButton.addActionListener(this);
      rootPane.setDefaultButton(m_OKButton);
      m_CancelButton.addActionListener(this);
      m_HelpButton.addActionListener(this);

      // From here on, every model event runs tableChanged, which reinstalls all renderers and
      // editors.
      m_Model.addTableModelListener(this);
      m_Table.setCellSelectionEnabled(true);

      this.addWindowListener(this);
   }

   /**
    * Installs cell and header renderers by fixed column index, so the model must expose at least
    * 51 columns (0 to 50) or getColumn fails. It is called again after model changes and header
    * updates, and each call creates fresh renderer instances.
    */
   private void setupRenderers()
   {
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      NumberTableCellRenderer numberRenderer = new NumberTableCellRenderer();
      // Column 0 gets right-aligned text on the look-and-feel "control" background color.
      renderer.setBackground(UIManager.getColor("control"));
      renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
      renderer.setHorizontalAlignment(SwingConstants.RIGHT);

      TableColumnModel tcm = m_Table.getColumnModel();
      TableColumn column = tcm.getColumn(0);
      column.setCellRenderer(renderer);

      // One multi-line header renderer instance is shared by every column listed below.
      MultiLineHeaderRenderer columnRenderer = new MultiLineHeaderRenderer();

      column = tcm.getColumn(10);
      column.setHeaderRenderer(columnRenderer);

      // Some columns also get the number cell renderer; the others get only the multi-line header.
      column = tcm.getColumn(6);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(7);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(13);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(15);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(4);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(20);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(8);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(9);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(11);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(14);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(16);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(3);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(5);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(17);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(18);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(19);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(21);
      column.setHeaderRenderer(columnRenderer);

      // The index order here does not matter; each block configures a single column on its own.
      column = tcm.getColumn(35);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(22);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(36);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(34);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(23);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(24);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(26);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(25);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(27);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(28);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(30);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(31);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(32);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(33);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(37);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(38);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(41);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(42);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(43);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(44);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(45);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(46);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(47);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(48);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(49);
      column.setHeaderRenderer(columnRenderer);
      column.setCellRenderer(numberRenderer);

      column = tcm.getColumn(29);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(39);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(40);
      column.setHeaderRenderer(columnRenderer);

      column = tcm.getColumn(50);
      column.setHeaderRenderer(columnRenderer);
      /*
       * The extra column 51 is only set up when both column name sets have the
       * same length.
       */
      if (m_Model.m_ColumnNames.length == m_Model.m_ColumnNames2.length)
      {
         column = tcm.getColumn(51);
         column.setHeaderRenderer(columnRenderer);
      }

      // booleanClass is loaded on first use and then reused. The Boolean entry makes JTable draw
      // every column whose model class is Boolean with BooleanCellRenderer.
      m_Table.setDefaultRenderer((booleanClass == null ? booleanClass = class$("java.lang.Boolean")
         : booleanClass), new BooleanCellRenderer());
   }// end of private void setupRenderers()

   /**
    * Attaches range-limited numeric editors to fixed column indices. Columns with the same
    * settings share one field and editor, e.g. columns 4, 6, 7 and 15. Each edited column also
    * gets a new multi-line header renderer, overriding the one from setupRenderers.
    */
   private void setupEditors()
   {
      TableColumnModel columnModel = m_Table.getColumnModel();
      TableColumn column;
      WholeNumberField field = new WholeNumberField(0, 5, 5, 0, 65535);
      PortTableCellEditor editor = new PortTableCellEditor(field);

      // Columns 4, 6, 7 and 15 share the editor made from the field just above.
      column = columnModel.getColumn(4);
      MultiLineHeaderRenderer columnRenderer = new MultiLineHeaderRenderer();

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      column = columnModel.getColumn(6);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);
      column = columnModel.getColumn(7);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);
      column = columnModel.getColumn(15);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      // Column 13 gets its own field, whose first and fourth arguments are 1 rather than 0.
      field = new WholeNumberField(1, 5, 5, 1, 65535);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(13);
      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      // Columns 8 and 20 share this field and editor.
      field = new WholeNumberField(0, 4, 4, 0, 2047);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(8);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      column = columnModel.getColumn(20);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      // Each of the following columns gets a new field and editor built from the arguments shown.
      field = new WholeNumberField(0, 2, 2, 0, 7);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(26);
      column.setHeaderRenderer(columnRenderer);

      column.setCellEditor(editor);

      field = new WholeNumberField(0, 4, 4, 0, 4095);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(25);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      field = new WholeNumberField(8, 2, 2, 1, 16);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(28);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      field = new WholeNumberField(1, 2, 2, 0, 14);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(31);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      field = new WholeNumberField(10, 5, 5, 0, 65535);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(32);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      field = new WholeNumberField(0, 3, 3, 0, 255);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(33);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      // Column 37 gets its own instances even though its arguments match column 33's.
      field = new WholeNumberField(0, 3, 3, 0, 255);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(37);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      field = new WholeNumberField(64, 3, 3, 0, 255);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(38);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      field = new WholeNumberField(0, 4, 4, 0, 4095);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(42);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      field = new WholeNumberField(0, 2, 2, 0, 7);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(43);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      field = new WholeNumberField(0, 2, 2, 0, 14);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(44);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      field = new WholeNumberField(10, 5, 5, 0, 65535);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(45);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

      // Columns holding values up to the unsigned 32-bit range.
      WholeNumberField fieldL = new WholeNumberField(30000L, 11, 11, 0L,
         4294967295L);
      // The long-based field uses PortTableCellEditorL; the int-range columns use
      // PortTableCellEditor.
      PortTableCellEditorL editor2 = new PortTableCellEditorL(fieldL);
      column = columnModel.getColumn(46);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor2);

      // Column 47 uses the same range as column 46 but a different first argument.
      fieldL = new WholeNumberField(1000L, 11, 11, 0L, 4294967295L);
      editor2 = new PortTableCellEditorL(fieldL);
      column = columnModel.getColumn(47);

      column.setHeaderRenderer(columnRenderer);

      column.setCellEditor(editor2);

      fieldL = new WholeNumberField(60000L, 11, 11, 0L, 4294967295L);
      editor2 = new PortTableCellEditorL(fieldL);
      column = columnModel.getColumn(48);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor2);

      // Column 49 goes back to the int-range editor class.
      field = new WholeNumberField(1, 3, 3, 0, 255);
      editor = new PortTableCellEditor(field);
      column = columnModel.getColumn(49);

      column.setHeaderRenderer(columnRenderer);
      column.setCellEditor(editor);

   }// end of private void setupEditors()

   /**
    * Reports the model's change tracking; the OK handler checks it only after committing any open
    * cell edit, so a value still being typed is counted.
    */
   public boolean hasChanged()
   {
      return (m_Model.hasChanged());
   }

   /**
    * Hands the caller's InitFW to the model; reading getState first tells whether the dialog was
    * confirmed.
    */
   public void getData( InitFW init )
   {
      m_Model.getData(init);
   } // end of public void getData()

   /**
    * Returns the checkbox choice as last set in the constructor or by the checkbox handler.
    */
   public boolean getAllTargetUpdateOption()
   {
      return m_updateAllTargets;
   }

   /**
    * The HBA is stored here as well as in the model, because the OK handler needs its boot
    * information to pick a message.
    */
   public void setData( String name, HBA baseHBA, InitFW init, String model )
   {
      m_HBA = baseHBA;
      m_Model.setData(name, init, model, m_HBA);
   } // end of public void setData()

   /**
    * The state is reset before showing, so an OK from an earlier showing cannot carry over into
    * this one.
    */
   public void setVisible( boolean visible )
   {
      setState(CANCEL_PRESSED);
      super.setVisible(visible);
   } // end of public void setVisible()

   public int getState()
   {
      return (m_State);
   } // end of getState()

   private void setState( int state )
   {
      m_State = state;
   } // end of private void setState()

   /**
    * Any model event reinstalls renderers and editors, so if the table rebuilds its columns from
    * the model they do not fall back to the defaults.
    */
   public void tableChanged( TableModelEvent e )
   {
      setupRenderers();
      setupEditors();
   }

   /**
    * Dispatches on the event source: OK, Cancel, Help and the update-all-targets checkbox.
    */
   public void actionPerformed( ActionEvent e )
   {
      Object src = e.getSource();

      if (src == m_OKButton)
      {
         // A cell still being edited is committed to the model before hasChanged is checked;
         // editors that are not DefaultCellEditor only produce a console message.
         TableCellEditor editor = m_Table.getCellEditor();

         if (editor != null)
         {
            if (editor instanceof DefaultCellEditor)
               ((DefaultCellEditor) editor).stopCellEditing();
            else
               System.out
                  .println("HBA Parameters window: edited results may not have been saved.");
         }

         // With no changes, OK closes at once with OK_PRESSED and shows no message.
         if (hasChanged() == true)
         {
            // The model validates with this dialog as the parent; a false result returns early, so
            // the dialog stays open and its state is unchanged.
            boolean continueExit = m_Model.validateFWParameters(this);

            if (!continueExit)
            {
               return;
            }
            else
            {
               // User has made some modification
               if (getAllTargetUpdateOption() == true)
               {
                  // The boot message is used only when the HBA is present, has boot info, and that
                  // info reports enabled; any other case falls to the normal message.
                  if ((m_HBA != null)
                     && (m_HBA.getBootInfo() != null)
                     && (m_HBA.getBootInfo().getEnabled()))
                  {
                     // This is Firmware and boot change
                     IscsiTreeControl.instance().showMessageDialogWithSyncWait(
                        IscsiTreeControl.instance().getMainWindow(),
                        MESSAGE_BOOT_FW_PLUS_TARGET_UPDATE,
                        iSCSIConstants.ISCSI_APP_NAME,
                        JOptionPane.INFORMATION_MESSAGE);
                  } // end of if((m_HBA!=null)&&(m_HBA.getBootInfo()!=null)&&(m_HBA.getBootInfo().getEnabled()))
                  else
                  {
                     // Firmware plus target settings
                     IscsiTreeControl.instance().showMessageDialogWithSyncWait(
                        IscsiTreeControl.instance().getMainWindow(),
                        MESSAGE_NORMAL_FW_PLUS_TARGET_UPDATE,
                        iSCSIConstants.ISCSI_APP_NAME,
                        JOptionPane.INFORMATION_MESSAGE);
                  } // end of else for if(m_HBA.getBootInfo().getEnabled())
               } // end of if(getAllTargetUpdateOption ()==true)
               else
               {
                  // Information Message to the user say that
                  // modifications are done only for the firmware
                  // parameters for the hba
                  IscsiTreeControl.instance().showMessageDialogWithSyncWait(
                     IscsiTreeControl.instance().getMainWindow(),
                     MESSAGE_FW_ONLY_UPDATE, iSCSIConstants.ISCSI_APP_NAME,
                     JOptionPane.INFORMATION_MESSAGE);
               }
            }// end of else for if((m_Model.validateFWParameters(this))==false )
         }// end of for if(hasChanged()==true)

         // Reached only when nothing changed or validation passed and a message was shown.
         setState(OK_PRESSED);
         this.dispose();

      } // end of if(src==m_OKButton)
      else if (src == m_CancelButton)
      {
         // Cancel leaves the model edits alone and only records the result.
         setState(CANCEL_PRESSED);
         this.dispose();
      }
      else if (src == m_HelpButton)
      {
         // Help opens the firmware topic. A topic that fails to display and help that is not ready
         // give two different error dialogs, the second parented to the main window.
         iSCSIHelp help = new iSCSIHelp();

         if (help.isReady())
         {
            if (!help.displayTopic(iSCSIConstants
               .getExtString("iscsi.help.html.initfw.file")))
            {
               // Report unable to open file.
               Trace.warn(new StringBuffer().append(
                  "Unable to display topic:  ").append(
                  SkinConstants.getString("html.root.file")).append(".")
                  .toString());
               // The dialog is the parent here, so the error appears over the parameters window.
               JOptionPane.showMessageDialog(this, iSCSIConstants
                  .getExtString("iscsi.wizard.Online_Help_Topic"),
                  iSCSIConstants.getExtString("iscsi.wizard.Topic_Not_Displayed"),
                  JOptionPane.ERROR_MESSAGE);
            }
         }
         else
         {
            // Report unable to open file.
            Trace
               .warn(new StringBuffer().append("Unable to display topic:  ")
                  .append(iSCSIConstants.getExtString("iscsi.help.html.root.file"))
                  .append(".").toString());
            // When help is not ready, the error is parented to the main window instead.
            JOptionPane.showMessageDialog(IscsiTreeControl.instance()
               .getMainWindow(), iSCSIConstants
               .getMsgString("iscsi.help.File_Not_Found"), iSCSIConstants
               .getMsgString("iscsi.help.Online_Help_Topic"),
               JOptionPane.ERROR_MESSAGE);
         } // end of else if (help.isReady() == true)
      } // end of else if (src == m_HelpButton)
      else if (src == m_UpdateTargetsOption)
      {
         // User has done some action
         if (m_UpdateTargetsOption.isSelected())
         {
            // The property is written as well as the field, so the next dialog built starts with
            // the same selection.
            m_updateAllTargets = true;
            Utilities.setProperty("iscsi.fw_save.update_all_targets", "true");
         } // end of if(UpdateTargetsOption.isSelected())
         else
         {
            m_updateAllTargets = false;
            Utilities.setProperty("iscsi.fw_save.update_all_targets", "false");
         } // end of else for if(UpdateTargetsOption.isSelected())
      }// end of else if (src == UpdateTargetsOption)
   }// end of actionPerformed()

   /**
    * Runs because close is set to do nothing; the close box counts as a cancel.
    */
   public void windowClosing( WindowEvent e )
   {
      setState(CANCEL_PRESSED);
      dispose();
   } // end of public void windowClosing()

   /**
    * Window closed. Empty method body to satisfy polymorphism.
    * 
    * @param e
    *           java.awt.event.WindowEvent -- the window event.
    */
   public void windowClosed( WindowEvent e )
   {
   } // end of public void windowClosed ()

   /**
    * Window opened. Empty method body to satisfy polymorphism.
    * 
    * @param e
    *           java.awt.event.WindowEvent -- the window event.
    */
   public void windowOpened( WindowEvent e )
   {
   } // end of public void windowOpened ()

   /**
    * Window iconified. Empty method body to satisfy polymorphism.
    * 
    * @param e
    *           java.awt.event.WindowEvent -- the window event.
    */
   public void windowIconified( WindowEvent e )
   {
   } // end of public void windowIconified ()

   /**
    * Window deiconified. Empty method body to satisfy polymorphism.
    * 
    * @param e
    *           java.awt.event.WindowEvent -- the window event.
    */
   public void windowDeiconified( WindowEvent e )
   {
   } // public void windowDeiconified ()

   /**
    * Window Deactivated. Empty method body to satisfy polymorphism.
    * 
    * @param e
    *           java.awt.event.WindowEvent -- the window event.
    */
   public void windowDeactivated( WindowEvent e )
   {
   } // end of public void windowDeactivated ()

   /**
    * Window Activated. Empty method body to satisfy polymorphism.
    * 
    * @param e
    *           java.awt.event.WindowEvent -- the window event.
    */
   public void windowActivated( WindowEvent e )
   {
   } // end of public void windowActivated ()

   /**
    * Replaces column 8's header text with the model's computed header. Renderers and editors are
    * then reinstalled so column 8 and the others keep their custom setup.
    */
   public void updateColHeader()
   {
      // The null and 0 arguments are passed to the model unchanged.
      m_Model.setColumnName(8, m_Model
         .getAddFwColHeader(null, 0));
      setupRenderers();
      setupEditors();
   } // end of public void updateColHeader()

   /**
    * Loads a class by name for the Boolean renderer lookup; a ClassNotFoundException is rethrown
    * as NoClassDefFoundError with the original exception as its cause.
    */
   static Class class$( String className )
   {
      try
      {
         return (Class.forName(className));
      }
      catch (ClassNotFoundException ex)
      {
         throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(ex));
      }
   } // end of static Class class$()

   // Cached Boolean class used for the default cell renderer lookup.
   static Class booleanClass;

} // end of class HBAParametersWindow
