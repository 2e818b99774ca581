/*
 * Runs a loopback test and an optional read-write buffer test on each selected adapter, showing a
 * live status table in an installer wizard panel. setupUI builds one table row per selected
 * adapter and disables Next and Previous. panelIsDisplayed resets the run flags and starts a
 * worker thread that runs performDiagnostics. That thread walks the rows in order and writes
 * TESTING and then result strings into the model. It also stores a MyDiagResults per adapter and
 * starts a second thread that blinks the adapter id of the row under test. The worker, the blink
 * thread and the Stop button coordinate only through m_bKeepRunning, m_nLineToBlink and m_bFail.
 * Clicking an adapter id with a non-primary button opens a popup whose action shows a modal dialog
 * built from the stored results.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.ui.UiUtils;
import com.rennemex.ui.tools.MyDefaultTableModel;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.table.JTableHeader;

/**
 * Custom panel to perform diagnostics on selected HBAs.
 */

public class CustomPerformDiagnosticsPanel extends CustomCodePanel
{
    /**
     * Table in the detail dialog; a new one replaces it each time the popup action runs.
     */
    JTable m_DetailedJTable;
    JScrollPane m_ScrollPane;
    /**
     * Status label: setupUI sets it to the "please wait" text, and testFail or testSuccess
     * replaces that with the outcome.
     */
    JLabel m_JLabel1 = new JLabel();
    JTextArea m_DetailedResultsMessage;
    JTable m_DiagnosticsResultsJTable;
    /**
     * Rows are added in the same order as the selected-adapters vector, so performDiagnostics uses
     * the vector index directly as the row index.
     */
    MyDefaultTableModel m_TableModel;
    /**
     * The worker checks the flag this button clears only between adapters, so a test already
     * running on an adapter finishes before the run stops.
     */
    JButton m_StopDiagnosticsJButton = new JButton(FLWConstants.getString("stop_diagnostics"));

    /**
     * Status texts written into the result cells of the main table.
     */
    public static final String SUCCESS = FLWConstants.getString("upper_success");
    public static final String FAIL = FLWConstants.getString("upper_fail");
    public static final String TESTING = FLWConstants.getString("upper_testing");
    public static final String NO_TARGETS = FLWConstants.getString("no_targets");
    public static final String NOT_SUPPORTED = FLWConstants.getString("not_supported");

    String[] m_ColumnNames = {FLWConstants.getString("adapter_id"), FLWConstants.getString("loopback_test"),
                            FLWConstants.getString("read_write_buffer_test")};

    /**
     * Column indexes, matching the order of m_ColumnNames.
     */
    static final int ADAPTER_ID_COLUMN = 0;
    static final int LOOPBACK_RESULT_COLUMN = 1;
    static final int READWRITE_RESULT_COLUMN = 2;

    /**
     * Layout and the Stop listener are set up only on the first setupUI call; later calls remove
     * all components and rebuild, so the listener is attached once.
     */
    boolean firstRun = true;
    /**
     * Read by the worker loop and the blink loop and cleared by Stop or at the end of the run;
     * false ends both loops.
     */
    boolean m_bKeepRunning = true;
    /**
     * Index of the row being tested: the worker advances it and the blink thread reads it; it also
     * counts the adapters finished in this run.
     */
    int m_nLineToBlink = 0;
    CustomCodePanelProxy m_ip;
    GUIAccess gui = null;
    /**
     * Set when any test fails or the run is stopped; at the end it chooses testFail over
     * testSuccess.
     */
    boolean m_bFail = false;
    public static int TABLE_ROW_HEIGHT = 16; //in pixels
    /**
     * Cap on rows sized into the viewport; more rows scroll.
     */
    public static int NUMBER_OF_VIEABLE_ADAPTERS_IN_TABLE = 3;

    DiagnosticsPanelMenu m_DiagnosticsPanelMenu = new DiagnosticsPanelMenu();
    String selectedAdapter = null;
    /**
     * Keyed by the selected adapter string (the same text shown in column 0), valued by
     * MyDiagResults; only the three synchronized methods below touch it, since the worker writes
     * while the popup action reads.
     */
    Hashtable m_DiagnosticsResultsHashtable = new Hashtable();


    /**
     * Called at the start of each run, so the detail dialog finds nothing for adapters the current
     * run has not reached yet.
     */
    synchronized void emptyDiagnosticsResultsTable()
    {
        m_DiagnosticsResultsHashtable.clear();
        return;
    }


    /**
     * A duplicate key overwrites the earlier result. The worker calls this after both tests, so in
     * the log the adapter id line follows that adapter's test lines.
     */
    synchronized void setDiagnosticsResult(String adapter, MyDiagResults results)
    {
        m_DiagnosticsResultsHashtable.put(adapter, results);
        OSServer.getInstance().writetoLogFile(FLWConstants.getString("adapter_id_:")+adapter+ "\r\n");
        return;
    }

    /**
     * Returns null when the adapter has no entry in the current run.
     */
    synchronized MyDiagResults getDiagnosticsResults(String adapter)
    {
        return (MyDiagResults) m_DiagnosticsResultsHashtable.get(adapter);
    }


    /**
     * Returns false, after logging, when no adapters are selected; otherwise builds the model and
     * components and returns true.
     */
    public boolean setupUI(CustomCodePanelProxy ip)
    {
        boolean bResult;
        m_ip = ip;
        gui = (GUIAccess) ip.getService(com.zerog.ia.api.pub.GUIAccess.class);
        Vector selectedAdapters;
        int idx = 0;

        // Starts with zero rows; cells are made read-only so users cannot edit results.
        m_TableModel = new MyDefaultTableModel(m_ColumnNames, 0);
        m_TableModel.setCellEditableDefault(false);
        selectedAdapters = OSServer.getInstance().getSelectedAdapters();
        if (selectedAdapters != null && selectedAdapters.size() != 0)
        {
            for (idx=0; idx < selectedAdapters.size(); idx++)
            {
                // Column 0 holds the adapter entry from the vector; both result cells start empty
                // until the worker fills them.
                Object[] row = new Object[3];
                row[0] = selectedAdapters.get(idx) ;
                row[1] = "";
                row[2] = "";
                m_TableModel.addRow(row);
            }
            // The header override shows each column's full header text as its tooltip, which helps
            // when narrow columns cut the text off.
            m_DiagnosticsResultsJTable = new JTable(m_TableModel)
            {
                public JTableHeader createDefaultTableHeader()
                {
                    return new JTableHeader(getColumnModel())
                    {
                        public String getToolTipText(MouseEvent e)
                        {
                            java.awt.Point p = e.getPoint();
                            int index = getColumnModel().getColumnIndexAtX(p.x);
                            // getColumnIndexAtX returns -1 when the pointer is past the last
                            // column, so an empty tip is returned.
                            if (index < 0)
                                return "";
                            return (getColumnModel().getColumn(index).getHeaderValue()).toString();
                        }
                    };
                }
            };
            m_DiagnosticsResultsJTable.getTableHeader();

            if (firstRun)
            {
                setLayout(new GridBagLayout());
                m_StopDiagnosticsJButton.addActionListener(new ActionListener()
                                    {
                                        public void actionPerformed(ActionEvent e)
                                        {
                                            stopButtonPressed();
                                        }
                                     }
                                );
            }
            else
            {
                // On a repeat display the old label, scroll pane and text area are removed before
                // fresh ones are added below.
                removeAll();
            }

            // The listener goes on the newly built table, so each table has exactly one.
            m_DiagnosticsResultsJTable.addMouseListener(m_DiagnosticsPanelMenu);
            m_DiagnosticsResultsJTable.setToolTipText(FLWConstants.getString("right_click_adapter"));
            JScrollPane scrollPane = new JScrollPane(m_DiagnosticsResultsJTable);
            // Viewport height is rows times 16 px, capped at three rows: 2 adapters give 32, 5
            // give 48; the header height is then added so the scroll pane's minimum size fits
            // header plus visible rows.
            int height = getTableViewportHeight(selectedAdapters.size());
            m_DiagnosticsResultsJTable.setPreferredScrollableViewportSize(new Dimension(380,height));
            height = height + m_DiagnosticsResultsJTable.getTableHeader().getPreferredSize().height;
            System.out.print("SetupUI: "+height+"\n");
            scrollPane.setMinimumSize(new Dimension(380, height));
            scrollPane.setBorder(null);
            m_DiagnosticsResultsJTable.setBorder(null);
            // Column widths 140 + 100 + 140 add up to the 380 px viewport width.
            m_DiagnosticsResultsJTable.getColumnModel().getColumn(0).setPreferredWidth(140);
            m_DiagnosticsResultsJTable.getColumnModel().getColumn(1).
            setPreferredWidth(100);
            m_DiagnosticsResultsJTable.getColumnModel().getColumn(2).setPreferredWidth(140);
            m_DiagnosticsResultsJTable.setColumnSelectionAllowed(false);
            m_DiagnosticsResultsJTable.setRowSelectionAllowed(false);

            m_JLabel1.setText(FLWConstants.getString("running_diagnostics_please_wait"));
            // Grid rows 0, 1 and 3 are used: the label fills horizontally on top, the table keeps
            // its natural size in the middle, and the text area sits at the bottom.
            add(m_JLabel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

            add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

            m_DetailedResultsMessage = new JTextArea(FLWConstants.getString("right_click_adapter"));
            Font f = m_DetailedResultsMessage.getFont().deriveFont(11f);
            System.out.print("Setup panel: "+f+"\n");
            m_DetailedResultsMessage.setFont(f);
            m_DetailedResultsMessage.setEditable(false);
            m_DetailedResultsMessage.setLineWrap(true);
            m_DetailedResultsMessage.setWrapStyleWord(true);
            m_DetailedResultsMessage.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            // Matching the panel background makes the read-only text area look like a label.
            m_DetailedResultsMessage.setBackground(this.getBackground());
            add(m_DetailedResultsMessage, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

            // Navigation stays disabled while diagnostics run; testFail and testSuccess turn it
            // back on.
            gui.setNextButtonEnabled(false);
            gui.setPreviousButtonEnabled(false);
            firstRun = false;

            bResult = true;

        }
        else
        {
            OSServer.getInstance().logMessage(600, "CustomPerformDiagnosticsPanel: Invalid selected adapter.");
            OSServer.getInstance().writetoLogFile(FLWConstants.getString("invalid_selected_adapter"));

            bResult = false;
        }

        return (bResult);
    }

    /**
     * Resets per-run state so revisiting the panel starts a new run, then runs the tests on a
     * separate thread so the UI stays responsive while they execute.
     */
    public void panelIsDisplayed()
    {

        Date date = new Date();
        OSServer.getInstance().writetoLogFile(FLWConstants.getString("--"));
        OSServer.getInstance().writetoLogFile(FLWConstants.getString("->_perform_diagnostics") + date + "\r\n");
        m_StopDiagnosticsJButton.setEnabled(true);
        m_bFail = false;
        m_bKeepRunning = true;

        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
        m_nLineToBlink = 0;

        new Thread()
        {
            public void run()
            {
                performDiagnostics();
            }

        }.start();
    }


    /**
     * This function is run in a Thread
     * This function loops through the selected adapters and runs
     * the diagnostics on each adapter.  It also starts the blinking thread
     * that blinks the line currently being tested.
     */
    void performDiagnostics()
    {
        // Reads the selected adapters again from OSServer in the same order used to build the
        // rows; the system adapter list is used only to look up targets for the read-write test.
        Vector selectedAdapters;
        AdapterEntry[] adaptersInSystem ;

        selectedAdapters = OSServer.getInstance().getSelectedAdapters();

        adaptersInSystem = OSServer.getInstance().getAdapters();

        if (selectedAdapters != null && selectedAdapters.size() != 0)
        {

            //Create a thread that blinks the current line
            Thread thread= new Thread()
            {
                public void run()
                {
                    blinkLine();
                }
            };
            thread.start();

            emptyDiagnosticsResultsTable();
            m_nLineToBlink = 0 ;

            // One adapter per pass; m_nLineToBlink is both the vector index and the table row.
            while (m_nLineToBlink < selectedAdapters.size())
            {

                // Stopping counts as a failure and leaves the result cells of the remaining rows
                // empty.
                if (!m_bKeepRunning)
                {
                    m_bFail = true;
                    break;
                }



                scrollToCurrentLine();
                m_TableModel.setValueAt(TESTING, m_nLineToBlink, LOOPBACK_RESULT_COLUMN);

                MyDiagResults results = new MyDiagResults();
                // Null when no system adapter matches the display id; that only sends the
                // read-write step to its skip branch.
                results.adapter = getCorrectAdapter((String)selectedAdapters.get(m_nLineToBlink), adaptersInSystem);

                results.loopback = OSServer.getInstance().performLoopBackTest((String) selectedAdapters.get(m_nLineToBlink));

                // A failed loopback marks the run failed but does not stop testing the remaining
                // adapters.
                if (!DetailedDiagnosticsResultsTableModel.isLoopbackSuccessful(results.loopback))
                {
                    m_bFail = true;
                }

                OSServer.getInstance().writetoLogFile(FLWConstants.getString("loopback_test_:") + new String(results.loopback.acLoopbackTestMessage));

                System.out.println("Status = DetailedDiagnosticsResultsTableModel.getLoopbackResultString(results.loopback) = "+DetailedDiagnosticsResultsTableModel.getLoopbackResultString(results.loopback));
                m_TableModel.setValueAt(DetailedDiagnosticsResultsTableModel.getLoopbackResultString(results.loopback),
                                        m_nLineToBlink, LOOPBACK_RESULT_COLUMN);

                /*** Do read-write buffer test ****/
                m_TableModel.setValueAt(TESTING, m_nLineToBlink, READWRITE_RESULT_COLUMN);

                // The property is read on every pass; only the exact value "true" enables the
                // test, and a missing or any other value disables it.
                boolean bPerformReadWrite = false;
                String run_read_write = null;
                run_read_write = Utilities.getProperty("perform.read.write.buffer.test");
                if (run_read_write != null && run_read_write.equals("true"))
                    bPerformReadWrite = true;

                // All three are needed: for example, with the property "true" and an entry that
                // has a DeviceList, the test runs; if the entry was not found, the else branch
                // runs.
                if (results.adapter != null && results.adapter.DeviceList != null && bPerformReadWrite)
                {
                    //We found at least one target on this HBA so perform the read-write test
                    results.readWrite = OSServer.getInstance().performReadWriteBufferTest((String)selectedAdapters.get(m_nLineToBlink));
                    if (!DetailedDiagnosticsResultsTableModel.isRWBufferSuccessful(results.readWrite) )
                    {
                        m_bFail = true;
                    }
                    m_TableModel.setValueAt(DetailedDiagnosticsResultsTableModel.getRWBufferResultString(results.readWrite), m_nLineToBlink, READWRITE_RESULT_COLUMN);
                    OSServer.getInstance().writetoLogFile(FLWConstants.getString("read-write_buffer_test_:") +
                        DetailedDiagnosticsResultsTableModel.getRWBufferResultString(results.readWrite) );


                }
                else
                {
                    //no target or test disabled, don't run the R/W test.
                    results.readWrite = null;

                    // Worked cases: property absent gives NOT_SUPPORTED even if targets exist, and
                    // property "true" with no matching entry or DeviceList gives NO_TARGETS.
                    String msg = NOT_SUPPORTED;
                    // If the test is enabled but the adapter, or its DeviceList, is not found, the
                    // column shows NO_TARGETS instead.
                    if (bPerformReadWrite)
                        msg = NO_TARGETS;
                    // Column 2 is READWRITE_RESULT_COLUMN.
                    m_TableModel.setValueAt(msg, m_nLineToBlink, 2);
                    OSServer.getInstance().writetoLogFile(FLWConstants.getString("read-write_buffer_test_:") + msg );
                }

                // Stored under the same string the table shows, which is what the popup looks up.
                setDiagnosticsResult((String)selectedAdapters.get(m_nLineToBlink),results);



                // Moves the blink thread to the next row; after the last adapter it equals the
                // list size and the loop ends.
                m_nLineToBlink++;

            } //while
            // Ends the blink loop.
            m_bKeepRunning = false;

	    // Polls every 100 ms until the blink thread exits; since each blink pass restores the
	    // adapter id before sleeping, waiting here leaves the id visible before the final message
	    // is shown.
	    while (thread.isAlive())
	    {
		try{Thread.sleep(100);}catch(Exception e){}
	    }

            if (m_bFail)
            {
                testFail(FLWConstants.getString("diagnostics_fail"));
            }
            else
            {
                testSuccess();
            }
        } //if selectedAdapters != null
        else
        {
            // An empty or null list reports failure, which re-enables both Previous and Next.
            testFail(FLWConstants.getString("invalid_adapter_list"));
            OSServer.getInstance().writetoLogFile(FLWConstants.getString("diagnostics_result_:") + FLWConstants.getString("invalid_adapter_list"));
        }
    }

    /**
     * Re-enables both navigation buttons and shows the given failure text in the status label.
     */
    void testFail(String failMessage)
    {
        gui.setNextButtonEnabled(true);
        gui.setPreviousButtonEnabled(true);

        m_StopDiagnosticsJButton.setEnabled(false);
        m_JLabel1.setText(failMessage);

    }

    /**
     * Re-enables only Next; Previous stays disabled as set when the panel was displayed.
     */
    void testSuccess()
    {
        gui.setNextButtonEnabled(true);
        m_StopDiagnosticsJButton.setEnabled(false);
        m_JLabel1.setText(FLWConstants.getString("diagnostics_success"));
    }

    /**
     * This function blinks the adapter id on the current line being tested.
     * It only changes the text for the 0th column on the current line
     */
    void blinkLine()
    {
        String replacementString = "";
        while (m_bKeepRunning)
        {
            try
            {
                int currLineNumber = m_nLineToBlink;
                String currLine = (String) m_TableModel.getValueAt(currLineNumber, ADAPTER_ID_COLUMN);
                m_TableModel.setValueAt(replacementString, currLineNumber, ADAPTER_ID_COLUMN);
                Thread.sleep(100);
                m_TableModel.setValueAt(currLine, currLineNumber, ADAPTER_ID_COLUMN);
                Thread.sleep(900);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                OSServer.getInstance().logMessage(600, "blinkLine() failed");
            }
        }
    }

    /**
     * Disabling the button first means only the first press counts; the run ends once the current
     * adapter's tests finish.
     */
    void stopButtonPressed()
    {
        m_StopDiagnosticsJButton.setEnabled(false);
        m_bKeepRunning = false;
    }


    /**
     * Returns the height of the portion of the table that will be shown to the user.
     * @param numberOfAdapters: the table row count
     */
    int getTableViewportHeight(int numberOfAdapters)
    {
        if (numberOfAdapters > NUMBER_OF_VIEABLE_ADAPTERS_IN_TABLE)
        {
            numberOfAdapters = NUMBER_OF_VIEABLE_ADAPTERS_IN_TABLE;
        }
        return (numberOfAdapters * TABLE_ROW_HEIGHT);
    }

    void scrollToCurrentLine()
    {
    }

    /**
     * This function checks to see if the point <i>mousePoint</i> is in one of the cells in column 0
     * of the diagnostics table.
     * If it is, then it returns the Adapter that the row corresponds to
     * If not, then it return null
     * @param mousePoint The point that the menu was clicked
     * @return The adapter of the clicked row, or null
     */
    String findMouseAdapter(Point mousePoint)
    {
        int idx=0;
        OSServer.getInstance().logMessage(425, "findMouseAdapter(): point:" + mousePoint.getX() + " "+ mousePoint.getY());

        int numberOfRows = m_DiagnosticsResultsJTable.getRowCount();
        for (idx=0; idx < numberOfRows ; idx++)
        {
            if ( m_DiagnosticsResultsJTable.getCellRect(idx, 0, false).contains(mousePoint))
            {
                OSServer.getInstance().logMessage(425, "findMouseAdapter(): found" + (String)m_DiagnosticsResultsJTable.getValueAt(idx, 0));
                return (String)m_DiagnosticsResultsJTable.getValueAt(idx, 0);
            }

        }
        return null;
    }


    /**
     * It uses the adapterPort param to find the AdapterEntry object in
     * the <i>adapterList</i>
     * @param adapterPort The port that we're reading about
     * @param adapterList The list that we're loking in
     * @return The one AdapterEntry object if found otherwise it returns null
     */
    AdapterEntry getCorrectAdapter(String adapterPort, AdapterEntry[]  adapterList)
    {
        if (adapterPort == null || adapterList == null)
            return null;
        for (int idx=0; idx < adapterList.length; idx++)
        {
            if (OSServer.getPortIDToDisplay(adapterList[idx].acPortName).equals(adapterPort))
                return adapterList[idx];
        }

        return null;
    }

    public String getTitle()
    {
        return FLWConstants.getString("diagnostics_results");
    }



    /**
     * Remembers which adapter was clicked so the popup action can read it after the menu closes.
     */
    class DiagnosticsPanelMenu implements MouseListener
    {

        JPopupMenu m_menu = new JPopupMenu();
        ShowDetailedResultAction m_ShowDetailedResultAction = new ShowDetailedResultAction();
        String m_SelectedAdapter = null;

        public String getSelectedAdapter()
        {
            return m_SelectedAdapter;
        }

        DiagnosticsPanelMenu()
        {
            super();
            m_menu.add(new JMenuItem(m_ShowDetailedResultAction));
        }


        /**
         * Clicks with the primary button are ignored; any other button opens the menu at the click
         * point, but only over an adapter id cell.
         */
        public void mouseClicked(MouseEvent e)
        {
            OSServer.getInstance().logMessage(425, "Entered mouseClicked(): ");
            OSServer.getInstance().logMessage(425, "mouseClicked(): button is" +e.getButton());
            if (e.getButton() == MouseEvent.BUTTON1)
            {
                return;
            }

            String mouseAdapter = findMouseAdapter(e.getPoint());
            if (mouseAdapter == null)
                return;

            // Stored before the menu is shown so the action sees this adapter.
            m_SelectedAdapter = mouseAdapter;
            OSServer.getInstance().logMessage(425, "mouseClicked(): showing menu");
            m_menu.show(m_DiagnosticsResultsJTable, e.getX(), e.getY());
        }


        public void mouseEntered(MouseEvent e)
        {
        }


        public void mouseExited(MouseEvent e)
        {
        }


        public void mousePressed(MouseEvent e)
        {
        }


        public void mouseReleased(MouseEvent e)
        {
        }

    } //class


    /**
     * This class is simply a struct that holds the diagnostics results
     * of one adapter (their presentation is left to DetailedDiagnosticsResultsTableModel)
     * @see DetailedDiagnosticsResultsTableModel
     */
    private class MyDiagResults
    {
        public AdapterEntry adapter = null;
        public LoopbackTestResult loopback =  null;
        public ReadWriteBufferTestResult readWrite = null;
    }

    /**
     * Builds a new modal dialog on each invocation from the results stored for the clicked
     * adapter.
     */
    class ShowDetailedResultAction extends AbstractAction
    {
        JDialog m_dialog;

        public ShowDetailedResultAction()
        {
            super(FLWConstants.getString("show_detailed_diagnostics_info"));
            m_dialog = null;
            putValue(Action.SHORT_DESCRIPTION, FLWConstants.getString("show_detailed_diag..."));
        }

        public void actionPerformed(ActionEvent e)
        {
           String titleString;
            // Copies the menu's choice into the outer panel's selectedAdapter field.
            selectedAdapter = m_DiagnosticsPanelMenu.getSelectedAdapter();
            if (selectedAdapter == null)
               return;
            titleString = FLWConstants.getString("detailed_diag_results_for_adapter_") + selectedAdapter;
            // Modal, so setVisible(true) at the end blocks until Close hides the dialog.
            m_dialog = new JDialog(gui.getFrame(), titleString, true);
            JButton closeButton = new JButton(FLWConstants.getString("close"));
            closeButton.setMaximumSize(new Dimension(50,20));
            JPanel buttonJPanel = new JPanel();
            buttonJPanel.setLayout(new GridBagLayout());
            buttonJPanel.add(closeButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

            m_dialog.getContentPane().add(buttonJPanel, BorderLayout.SOUTH);

            closeButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        System.out.print("Position: "+m_dialog.getLocation().getX()+"  "+m_dialog.getLocation().getY());
                        m_dialog.setVisible(false);
                    }
                }
            );

            // Null when the adapter has not been tested in the current run; the action then logs
            // and returns without showing the dialog.
            MyDiagResults results = getDiagnosticsResults(selectedAdapter);
            if (results == null)
            {
                OSServer.getInstance().logMessage(600, "actionPerformed() did not find diag results");
                return;
            }

              // The detail model gets the system entry, both test results and the displayed id;
              // column widths below are set on four columns.
              MyDefaultTableModel tableModel = new DetailedDiagnosticsResultsTableModel(results.adapter,
                      results.loopback, results.readWrite, selectedAdapter);
            tableModel.setCellEditableDefault(false);
            m_DetailedJTable = new JTable(tableModel)
            {
                boolean m_created = false;
                public String getToolTipText(MouseEvent event)
                {
                    return UiUtils.getToolTipText(event, this);
                }


                public JTableHeader createDefaultTableHeader()
                {
                    System.out.print("Creating header\n");
                    return new JTableHeader(getColumnModel())
                    {
                        public String getToolTipText(MouseEvent e)
                        {
                            String tip = null;
                            java.awt.Point p = e.getPoint();
                            int index = getColumnModel().getColumnIndexAtX(p.x);
                            if (index < 0)
                                return "";
                            return (getColumnModel().getColumn(index).getHeaderValue()).toString();
                        }
                    };
                }
            };

            System.out.print("calling get header:\n");
            m_DetailedJTable.getTableHeader();

            m_ScrollPane = new JScrollPane(m_DetailedJTable);
            // Width 890 equals the minimum column widths 140 + 100 + 100 + 550; with auto-resize
            // off, columns keep those widths and the table scrolls horizontally if narrower.
            m_DetailedJTable.setPreferredScrollableViewportSize(new Dimension(890, getTableViewportHeight(tableModel.getRowCount())));
            m_DetailedJTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            m_DetailedJTable.getColumnModel().getColumn(0).setMinWidth(140);
            m_DetailedJTable.getColumnModel().getColumn(1).setMinWidth(100);
            m_DetailedJTable.getColumnModel().getColumn(2).setMinWidth(100);
            m_DetailedJTable.getColumnModel().getColumn(3).setMinWidth(550);
            m_DetailedJTable.setColumnSelectionAllowed(false);
            m_DetailedJTable.setRowSelectionAllowed(false);

            Object rend = m_DetailedJTable.getTableHeader().getDefaultRenderer();
            System.out.print("Table header renderer is: "+rend.getClass().getName()+"\n");


            // Viewport height plus 90 px for the rest of the dialog; for example, 5 rows give 48 +
            // 90 = 138.
            int dialogHeight = getTableViewportHeight(tableModel.getRowCount())+90;

            m_dialog.getContentPane().add(m_ScrollPane, BorderLayout.CENTER);
            m_dialog.setSize(new Dimension(890, dialogHeight));

            // The y coordinate comes from this panel's screen position; x is replaced below. If
            // either screen lookup throws, the exception is printed and whatever location was
            // reached is used.
            Point location= new Point();
            try
            {
                location = CustomPerformDiagnosticsPanel.this.getLocationOnScreen();
                Frame frame = gui.getFrame();


                //Center the dialog horizontally on the installer frame, but keep its
                //left edge from going off screen.
                int tempX = (int)( frame.getLocationOnScreen().getX() + (frame.getSize().getWidth() /2) - (890/2));
                // For example, a frame at x 100 and 600 px wide gives 100 + 300 - 445 = -45, which
                // is clamped to 0.
                if (tempX < 0)
                    tempX = 0;
                location.x = tempX;
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
            m_dialog.setLocation(location);
            // Blocks here until the Close button hides the modal dialog.
            m_dialog.setVisible(true);
        }
    }
}
