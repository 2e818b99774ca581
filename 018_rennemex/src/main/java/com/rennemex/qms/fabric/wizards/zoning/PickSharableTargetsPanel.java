/*
 * A wizard page that lists fabric target nodes in a table and lets the user tick which ones are
 * sharable. The constructor stores the target Vector and builds the page. getData turns each
 * FCNode into a row of sharable flag, WWN nickname or delimited name, delimited FC address and
 * chassis text; PickTableModel holds these rows and PickTable shows them. Only the check-box
 * column can be edited, and saveData copies each row's flag back onto the FCNode at the same
 * index, so row order must match targetList order. setData swaps in a new list and rebuilds the
 * rows.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

public class PickSharableTargetsPanel extends JPanel implements ZoningPanel
{
    String        yesStr = FabricTreeControl.getResource("PickSharableTargetsPanel.yes");
    String        noStr = FabricTreeControl.getResource("PickSharableTargetsPanel.no");
    /**
     * Vector of FCNode; row i of the table describes element i, which saveData relies on when it
     * writes flags back.
     */
    Vector          targetList;
    PickTableModel  tableModel;
    PickTable       targetTable;
    ButtonPanel     buttonPanel;


    //------------------------------------------------------------------------
    //-----                            Constructor                       -----
    //------------------------------------------------------------------------

    public PickSharableTargetsPanel(Vector targetList)
    {
        // Must be set before jbInit, because jbInit calls getData, which reads this list.
        this.targetList = targetList;

        // Any failure while building is only printed, so the panel may come up partly built with
        // null fields.
        try
        {
            jbInit();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }


    //------------------------------------------------------------------------
    //-----                          ZoningPanel implementation          -----
    //------------------------------------------------------------------------

    /**
     * Get the button panel used for this panel.
     *
     * @return
     *     Button panel used for this panel.
     */
    public ButtonPanel getButtonPanel()
    {
        return buttonPanel;
    }
    
    
    /**
     * Set the list of data for this panel and set the data.
     *
     * @param targetList
     *     List of targets to choose
     */
    public void setData(Vector targetList)
    {
        this.targetList = targetList;
        // Rows are rebuilt from the new list, and the model fires a data-changed event so the
        // table redraws with the new row count.
        Object[][]data = getData();
        tableModel.setData(data);
        for (int row = 0; row < data.length; row++)
        {
            // Column 0 holds a Boolean, so its renderer is a check box; fetching the renderer
            // component with this row's value and selecting it keeps the shared renderer in step
            // with the data.
            Boolean isChecked = (Boolean)data[row][0];

            //update the renderer's check box to match the data
            JCheckBox cb = (JCheckBox)targetTable.getCellRenderer(row, 0).getTableCellRendererComponent(targetTable, isChecked, false, false, row, 0);
            cb.setSelected(isChecked);
        }//end for rows
    }
    
    
    /**
     * When “Next” is clicked, save the data in controls on panel to
     * member variables or objects in the Wizard.
     *
     * @return
     *     true -- there is valid data to save
     */
    public boolean saveData()
    {
        // Reads from the table's model, where the check-box editor has stored each edited value
        // through PickTableModel.setValueAt.
        TableModel model = targetTable.getModel();
        for (int row = 0; row < model.getRowCount(); row++)
        {
            Boolean isSharable = (Boolean)model.getValueAt(row, 0);
            // The row index is used as the list index, so unticking row 2 makes targetList element
            // 2 non-sharable.
            FCNode target = (FCNode)targetList.elementAt(row);
            target.setSharable(isSharable);
        }//end for rows
        // Nothing is validated, so the wizard can always move on from this page.
        return true;
    }


    /**
     * When this panel is “activated” (made visible), use information in
     * Wizard plus the information collected in this panel (if it was
     * visited before) to fill the controls on this panel.
     */
    public void fillDataControls()
    {
    }
    

    //-------------------------------------------------------------------
    //                               jbInit
    //-------------------------------------------------------------------

    public void jbInit()
    {
        // No button is disabled here, unlike pages that turn off Back or Next.
        buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();

        this.setLayout(new BorderLayout());
        this.add(new JLabel(FabricTreeControl.getResource("PickSharableTargetsPanel.title")), BorderLayout.NORTH);

        //prompt before targets table
        String line = FabricTreeControl.getResource("PickSharableTargetsPanel.text");
        JTextPane text = new JTextPane();
        Document doc = text.getDocument();
        SimpleAttributeSet sas = new SimpleAttributeSet();
        try
        {
            // If the insert fails, the catch puts the same text in as plain text.
            doc.insertString(doc.getLength(), line, sas);
        }
        catch(BadLocationException ex)
        {
            text.setText(line);
        }
        text.setBackground(this.getBackground());
        text.setEditable(false);
        JScrollPane txtScrollPane = new JScrollPane(text, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        txtScrollPane.setBorder(BorderFactory.createEmptyBorder());

        tableModel = new PickTableModel();
        // The model gets its rows before the table is built, because getRowCount reads data.length
        // and would fail on a null array.
        tableModel.setData(getData());
        targetTable = new PickTable(tableModel);

        //set column sizes
        TableColumn tableColumn  = targetTable.getColumn(FabricTreeControl.getResource("PickSharableTargetsPanel.col1"));
        // Columns are looked up by header text, which must match PickTableModel's column names
        // from the same resource keys. The first and third columns are pinned to 60 pixels by
        // equal min and max, the second gets at least 200, and the fourth takes the rest.
        tableColumn.setMaxWidth(60);
        tableColumn.setMinWidth(60);
        tableColumn = targetTable.getColumn(FabricTreeControl.getResource("PickSharableTargetsPanel.col2"));
        tableColumn.setMinWidth(200);
        tableColumn  = targetTable.getColumn(FabricTreeControl.getResource("PickSharableTargetsPanel.col3"));
        tableColumn.setMaxWidth(60);
        tableColumn.setMinWidth(60);

        // A height of 10 keeps the table's own preferred height small, so the 0.9 weight below
        // decides how much vertical room it gets.
        targetTable.setPreferredScrollableViewportSize(new Dimension(500, 10));

        //disable column dragging
        targetTable.getTableHeader().setReorderingAllowed(false);

        //set autosize to SUBSEQUENT_COLUMNS
        targetTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        JScrollPane targetScrollPane = new JScrollPane(targetTable);
        targetScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));


        // Weights of 0.1 and 0.9 split spare height about one part text to nine parts table.
        panel.add(txtScrollPane,   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
        panel.add(targetScrollPane,  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.9, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));

        this.add(panel, BorderLayout.CENTER);

        this.setBackground(this.getBackground());
    }


    //-------------------------------------------------------------------
    //                               getData
    //-------------------------------------------------------------------

    private Object[][] getData()
    {
        // One row per target with four columns; an empty list gives an empty array.
        Object[][] data = new Object[targetList.size()][4];

        for (int targetIndex = 0; targetIndex < targetList.size(); targetIndex++)
        {
            FCNode target = (FCNode)targetList.elementAt(targetIndex);

            // Column 0 is a Boolean, so the table shows and edits it as a check box.
            data[targetIndex][0] = new Boolean(target.isSharable());
            // Shows the port WWN nickname when there is one, else the delimited WWN;
            // getToolTipText maps this string back to a WWN.
            data[targetIndex][1] = target.getPortWWName().nicknameOrDelimit();
            data[targetIndex][2] = target.delimitFCAddress();

            Chassis chassis = target.getChassis();
            data[targetIndex][3] = chassis.toString();

        }//end for targets

        return data;
    }


    //-----------------------------------------------------------------
    //                               PickTable
    //-----------------------------------------------------------------

    class PickTable extends SmartScrollingTable
    {
        PickTable(PickTableModel model)
        {
            super(model);
        }


        //----------------------------------------------------------
        //                             getToolTipText
        //----------------------------------------------------------

        public String getToolTipText(MouseEvent event)
        {
            String tip = null;
            Point p = event.getPoint();
            int rowIndex = rowAtPoint(p);
            int colIndex = columnAtPoint(p);
            int realColumnIndex = convertColumnIndexToModel(colIndex);

            // The model index is checked, so the WWN column is found even if the view order
            // differs.
            if (realColumnIndex == 1)   //WWName
            {
                String wwn = (String)getValueAt(rowIndex, colIndex);

                // The shown text may be a nickname or a delimited WWN, and the lookup resolves it
                // to the current WorldWideName. When none is found, tip stays null and no tool tip
                // shows.
                WorldWideName wwName = Nicknames.getCurrentWWN(wwn);
                if (wwName != null)
                {
                    // The tip shows the full delimited WWN and the company name taken from that
                    // WWN.
                    wwn = WorldWideName.longToDelimited(wwName.getWWName());
                    tip = StringUtilities.formatString(FabricTreeControl.getResource
                                                       ("PickSharableTargetsPanel.WWN"),
                                                       new Object[]{wwn, wwName.getCompanyName()});
                }
            }
            return tip;
        }
    }




    class PickTableModel extends AbstractTableModel
    {
        /**
         * Rows given through setData; null until the first call, so setData must come before any
         * use.
         */
        Object [][] data;

        /**
         * Header texts also serve as the keys jbInit uses to look columns up.
         */
        final String[] columnNames =
        {
                FabricTreeControl.getResource("PickSharableTargetsPanel.col1"),
                FabricTreeControl.getResource("PickSharableTargetsPanel.col2"),
                FabricTreeControl.getResource("PickSharableTargetsPanel.col3"),
                FabricTreeControl.getResource("PickSharableTargetsPanel.col4")
        };


        //-------------------------------------------------------------
        //                           setData
        //-------------------------------------------------------------

        public void setData(Object[][] data)
        {
            this.data = data;
            fireTableDataChanged();
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            return data.length;
        }

        public String getColumnName(int col)
        {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col)
        {
            return data[row][col];
        }

        public Class getColumnClass(int c)
        {
            // The type comes from row 0's value, so the Boolean in column 0 gives a check-box
            // renderer and editor.
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col)
        {
            if (col == 0)  //column can be edited
            {
                return true;
            }
            return false;
        }

        public void setValueAt(Object value, int row, int col)
        {
            data[row][col] = value;
            // The event lets the table repaint the cell after the check box is toggled.
            fireTableCellUpdated(row, col);
        }
    }
}
