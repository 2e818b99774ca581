package com.rennemex.qms.hba.report;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ui.ConfigWizardSelectCellRenderer;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 *
 * <p>Title: ReportableDialog</p>
 *
 * <p>Description: This class is used to display the set of available
 * reports to the user. </p>
 *
 *
 */
public class ReportableDialog extends JDialog
{

    private ConnectionManager m_Connections = ConnectionManager.instance();
    JTextArea m_DescriptionjTextArea = new JTextArea();
    JScrollPane m_jScrollPane = null;
    JTable m_ReportjTable = null;
    GridBagLayout m_gridBagLayout = new GridBagLayout();
    TitledBorder titledBorder1;
    JPanel m_ButtonjPanel = new JPanel();
    JButton m_OKjButton = new JButton();
    JButton m_ExecutejButton = new JButton();
    JButton m_CanceljButton = new JButton();

    // Model for the main table.
    ReportableTableModel m_ReportableTableModel = new ReportableTableModel(this);

    // POPUP item
    private JPopupMenu popup = null;
    Host m_Host = null;
    Adapter m_Adapter = null;

    // Constants
    private final String CLASS_NAME = "ReportableDialog";


	/**
	 * Builds the whole UI through jbInit(). An exception there is only printed, so the dialog is
	 * still returned, possibly half built.
	 */
	public ReportableDialog(JFrame owner, String title, boolean modal, Host host, Adapter adapter)
			throws HeadlessException
	{

		super(owner, title, modal);
		m_Host = host;
		m_Adapter = adapter;
		try
	    {
			jbInit();

	    }
		catch(Exception e)
	    {
			e.printStackTrace();
	    }
	}


	private void jbInit() throws Exception
    {

        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                          new
                                                                          Color(178, 178, 178)),
                                         "Detailed Description");
        m_DescriptionjTextArea.setBorder(titledBorder1);
        m_DescriptionjTextArea.setToolTipText("");
        // The blank lines of spaces give the area a preferred size before pack() runs. The text is
        // replaced when a row is selected.
        m_DescriptionjTextArea.setText(
            "                                   \n                                   \n                                   \n                                   \n");
        getContentPane().setLayout(m_gridBagLayout);
        m_OKjButton.setText("OK");
        m_OKjButton.addActionListener(new ReportableDialog_m_OKjButton_actionAdapter(this));
        m_ExecutejButton.setText("Generate");
        m_ExecutejButton.addActionListener(new ReportableDialog_m_ExecutejButton_actionAdapter(this));
        m_CanceljButton.setText("Cancel");
        m_CanceljButton.addActionListener(new ReportableDialog_m_CanceljButton_actionAdapter(this));
        // Setup SAN Model and View
        m_ReportjTable = new JTable();
        m_ReportjTable.setModel(m_ReportableTableModel);
        // Mouse releases on the header go to header_mouseReleased, which clears the row selection
        // when the click passes its button check.
        JTableHeader header = m_ReportjTable.getTableHeader();
        header.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e)
            {
                header_mouseReleased(e);
            }
        });
        m_ReportjTable.setModel(m_ReportableTableModel);
        // Renderer for the select column.
        m_ReportjTable.setDefaultRenderer(JRadioButton.class,
                                          new ConfigWizardSelectCellRenderer());
        m_ReportjTable.setBackground(Color.white);
        m_ReportjTable.setPreferredScrollableViewportSize(new Dimension(300,
                150));
        // Only one row can be selected. Generate and the description both work from
        // getSelectedRow().
        m_ReportjTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Disable column reordering
        JTableHeader table_header = m_ReportjTable.getTableHeader();
        table_header.setReorderingAllowed(false);
        // Description is read only; Generate stays disabled until a row is selected.
        m_DescriptionjTextArea.setEditable(false);
        m_ExecutejButton.setEnabled(false);
        ListSelectionModel rowSM = m_ReportjTable.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {

			// Runs when the row selection changes. A selection shows that row's description and
			// enables Generate. An empty selection disables Generate and leaves the last
			// description in place.
			public void valueChanged(ListSelectionEvent e)
            {
                //Ignore extra messages
                if (e.getValueIsAdjusting())
                {
                    // Only the final event of a selection change is handled, so a drag fills the
                    // description once.
                    return;
                }

                String strTrace = CLASS_NAME + ".ListSelectionListener.valueChanged";

                // Trace Begin Routine
                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                // Get the model of the selection
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                // Disable or Enable accordingly.
                if (!lsm.isSelectionEmpty())
                {
                    // Fill in the Detailed Description Text pane
                    int iSelectedRow = m_ReportjTable.getSelectedRow();
					// The selected item is marked enabled. Nothing here clears that when the
					// selection moves to another row.
					Reportable item = m_ReportableTableModel.getReportableItem(
                        iSelectedRow);
                    String description = item.getDetailedDescription();
                    m_DescriptionjTextArea.setText(description);
                    // Mark the item enabled
                    item.setEnabled(true);
                    // Enable the button
                    m_ExecutejButton.setEnabled(true);
                }
                else
                {
                    // Disable Button
                    m_ExecutejButton.setEnabled(false);
                }
                // Trace Exit Routine
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
            }
        });

		m_jScrollPane = new JScrollPane(m_ReportjTable);
		m_jScrollPane.setBackground(Color.white);
        // Grid rows 1, 3-4 and 6. The table and the description both have weight 1.0 and share
        // spare space equally, while the button row keeps its natural size.
        getContentPane().add(m_jScrollPane,
                             new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0, 0, 0, 0), 0,
                                                    0));
        getContentPane().add(m_DescriptionjTextArea,
                             new GridBagConstraints(0, 3, 1, 2, 1.0, 1.0,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0, 0, 0, 0), 0,
                                                    0));
        getContentPane().add(m_ButtonjPanel,
                             new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 0, 0), 0,
                                                    0));

        m_ButtonjPanel.add(m_ExecutejButton, null);
        m_ButtonjPanel.add(m_CanceljButton, null);

        m_ReportjTable.getColumnModel().getColumn(0).
            setCellEditor(new DefaultCellEditor(
                          new JCheckBox()));
        // Column 0 is pinned at 70 pixels. Width, min, max and preferred are all set so neither
        // the user nor auto-resize can change it.
        m_ReportjTable.getColumnModel().getColumn(0).setWidth(70);
        m_ReportjTable.getColumnModel().getColumn(0).setMinWidth(70);
        m_ReportjTable.getColumnModel().getColumn(0).setMaxWidth(70);
        m_ReportjTable.getColumnModel().getColumn(0).setPreferredWidth(70);
        // Sizes the dialog from the preferred sizes set above, including the 300x150 table
        // viewport.
        pack();
	}

    /**
     * This method will enable all the report items
     * and refresh the table.
     */
    private void enableAll()
    {

        int columnCount = m_ReportjTable.getColumnCount();
        int rowCount = m_ReportjTable.getRowCount();
        Object[] items = null;

        // Works on a new array, but the items in it are the model's own, so setEnabled changes the
        // rows themselves.
        items = m_ReportableTableModel.getAllReportableItems();
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] != null)
            {
				( (Reportable) items[i]).setEnabled(true);
            }
        }

        // Refresh the data
        m_ReportableTableModel.fireTableDataChanged();
        validate();
    }

    /*
     * Description: This section handles the header clicking
     */
    void header_mouseReleased(MouseEvent e)
    {
        // Get the column and row selected
        int iSelectedColumn = m_ReportjTable.columnAtPoint(e.getPoint());
        int iSelectedRow = m_ReportjTable.rowAtPoint(e.getPoint());
        // Let's erase if there are any popups.
        if (popup != null)
        {
            // Hide a popup left from an earlier click before handling this one.
            popup.setVisible(false);
        }

        // This is the status column
        int iColumn = 0;   // // MUST BE ZERO
        // A click counts only when its modifiers equal a mask exactly: the right button alone, or
        // on Mac OS X also the left button plus Ctrl. Holding any extra key makes the method
        // return.
        int iModifier = InputEvent.BUTTON3_MASK;

        if (System.getProperty("os.name").
            startsWith( "Mac OS X"))
        {
            iModifier = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK;
        }

        // Make sure right mouse button was implied.
        if ( ( e.getModifiers() != iModifier) &&
              ( e.getModifiers() != InputEvent.BUTTON3_MASK))
            return;

        // bEnableAll ends true if any row is unchecked, and bDisableAll ends true if any row is
        // checked. With mixed rows both are true.
        boolean bEnableAll = false;
        boolean bDisableAll = false;
        int rowCount = m_ReportjTable.getRowCount();
        Reportable item = null;
        for (int i = 0; i < rowCount; i++)
        {
            item = m_ReportableTableModel.getReportableItem(i);
            if (item != null)
            {
                if (!item.isEnabled())
                {
                    bEnableAll = true;
                }
                else
                    bDisableAll = true;
            }
        }

        // Check to see if we were pressed on the check box header
        if ( (iSelectedColumn < iColumn) && (iSelectedColumn != 0))
        {
            // With iColumn at 0 this returns only when columnAtPoint gave -1, that is, a click
            // outside every column.
            return;
        }
        // Let's execute
        popup = new JPopupMenu();


        /**
         * We only want to display the popup when we are on the correct cell
         */
        boolean bDisplay = false;
        if (iSelectedColumn == 0)
        {
            bDisplay = false;
        }

        // Clear the old selections.
        m_ReportjTable.clearSelection();

        /**
         * Show the popup
         */
        if (bDisplay)
        {
            // Let's actually draw the MENU
			popup.show(e.getComponent(),
                       (int) m_ReportjTable.getCellRect(iSelectedRow,
						iSelectedColumn, true).getX() + 20,
						(int) m_ReportjTable.getCellRect(iSelectedRow,
                iSelectedColumn, true).getCenterY());
        }
        return;
    }

	/**
	 * OK and Cancel only hide the dialog. It is not disposed, so the caller can show it again with
	 * its rows and checks as they were.
	 */
	void m_OKjButton_actionPerformed(ActionEvent e)
    {
		setVisible(false);
    }

    /**
     * Same as OK: hides without disposing.
     */
    void m_CanceljButton_actionPerformed(ActionEvent e)
    {
		setVisible(false);
	}

    /**
     * Runs the selected row's report; -1 means no selection and does nothing. The context is set
     * first so the report sees this dialog's host and adapter, which may be null as passed.
     */
    void m_ExecutejButton_actionPerformed(ActionEvent e)
    {
        int iSelectedRow = m_ReportjTable.getSelectedRow();
        if (iSelectedRow != -1)
        {
            // We have a valid selected row.
            Reportable item =
                m_ReportableTableModel.getReportableItem(iSelectedRow);
            item.setContext(m_Host, m_Adapter);
            item.action();
        }
    }



    /**
     * Table model holding the available report items.
     */
    public static class ReportableTableModel extends AbstractTableModel
	{
        /**
         * Filled once in the constructor. The order items are added below is the row order.
         */
        Vector m_Reportable;
        private String[] columnNames;
        private Class[] columnClasses;
        private final ReportableDialog dialog;


        public ReportableTableModel(ReportableDialog dialog)
		{
            this.dialog = dialog;

            m_Reportable = null;
            // Set column names and classes
            columnNames = new String[]
                {
                HBAConstants.getString("Report_Select"),
                HBAConstants.getString("Report_Description")
            };
            // Column 0 is declared as JRadioButton so the table picks the select-column renderer
            // for it, though getValueAt returns a Boolean there.
            columnClasses = new Class[]
                {
				JRadioButton.class,
				String.class
            };

            // Begin adding items
            // Vector data will be Reportable items

            m_Reportable = new Vector();
            // Create the host item
			HostCentricSANReportable hostCentricSANReport = new HostCentricSANReportable();
            m_Reportable.add(hostCentricSANReport);

            DeviceCentricSANReportable deviceCentricSANReport = new DeviceCentricSANReportable();
            m_Reportable.add(deviceCentricSANReport);

            // Create the host asset mgmt item
			HostAssetReportable hostAssetReport = new HostAssetReportable();
            m_Reportable.add(hostAssetReport);

            SANAssetReportable sanAssetReport = new SANAssetReportable();
            m_Reportable.add(sanAssetReport);

			HostAssestFlashVersionReportable flashAssetHost = new HostAssestFlashVersionReportable();
           	m_Reportable.add(flashAssetHost);

			HBAAssetByHostReportable hbaAssetHost = new HBAAssetByHostReportable();
            m_Reportable.add(hbaAssetHost);

            HBAAssetByTypeReportable hbaAssetType = new HBAAssetByTypeReportable();
            m_Reportable.add(hbaAssetType);

            HBAAssetByDataRateReportable hbaAssetDataRate = new HBAAssetByDataRateReportable();
            m_Reportable.add(hbaAssetDataRate);

			HBATransAssetByVendorReportable tranAssetHBA = new HBATransAssetByVendorReportable();
            m_Reportable.add(tranAssetHBA);

			LUNAssetByHBAReportable lunAssetByWWULN = new LUNAssetByHBAReportable();
            m_Reportable.add(lunAssetByWWULN);
        }


        public int getColumnCount()
		{
            return columnNames.length;
        }


        /**
         * Return all items.
         *
         */
        public Object[] getAllReportableItems()
        {
            // Returns a new array on each call. The Reportable objects in it are shared with the
            // model.
            return m_Reportable.toArray();
        }

		/**
		 * Return the number of items.
		 *
		 */
		public int getRowCount()
        {
            int iRow = 0;
            iRow = m_Reportable.size();
            return iRow;
        }

        /**
         * Return the object at the row specifed.
         *
         * @param iRow  index whose value should be returned.
         */
		public Reportable getReportableItem(int iRow)
        {
			// elementAt throws ArrayIndexOutOfBoundsException for any row outside 0..size-1,
			// including -1 from an empty selection.
			return (Reportable) m_Reportable.elementAt(iRow);

        }


        /**
         * Return the column name.
         *
         * @param col  column of the name.
         */
        public String getColumnName(int col)
        {
            // col must be 0 or 1. Any other value throws ArrayIndexOutOfBoundsException.
            return columnNames[col];
        }


        /**
         * Return the class of the column..
         *
         * @param col  column index.
         */
        public Class getColumnClass(int col)
        {
            return columnClasses[col];
        }


        /**
         * Return the value of the cell.
         *
         * @param row  row index.
         * @param col  column index.
         */
        public Object getValueAt(int row, int col)
        {
            // Get the runnable item
			Reportable item = (Reportable) m_Reportable.elementAt(row);
            // Check to see if the column is FALSE or TRUE
            switch (col)
            {
                case 0:

                    // SET THE VALUE TO BOOLEAN RATHER THAN THE INTERNAL OBJECT.
                    if (item.isEnabled())
                    {
                        return new Boolean(true);
                    }
                    else
                    {
                        return new Boolean(false);
                    }
                case 1:
                    return item.getBriefDescription();
                // Not reached through the table, since getColumnCount() is 2. A caller asking for
                // a higher column gets the item itself.
                default:
                    return item;
            }


        }

        public boolean isCellEditable(int row, int column)
        {
            // Cells are never editable.
            return false;
        }


        /**
         * Set the value of the cell; the item is always marked enabled.
         *
         * @param value  new value.
         * @param row  row index.
         * @param col  column index.
         */
        public void setValueAt(Object value, int row, int col)
        {


            // Get the runnable item
			Reportable item = (Reportable) m_Reportable.elementAt(row);
            // The passed value is only logged. The item is enabled whatever was passed, so false
            // never unchecks a row.
            Trace.warn("Got value:  " + value +  ".");


            // Update the selection
            item.setEnabled(true);


        }

    }
}
