/*
 * Runs a bridge diagnostic session from a Swing tab and shows each logged test result as a table
 * row. The user chooses whether to stop on error and whether to log, then presses Start, confirms,
 * and supplies a password header. The run is a chain of asynchronous requests posted to the
 * bridge's COM queue, and each reply arrives in response(), which posts the next request. The
 * shared fields stopOnError, logEnable, iLogIndex and iLogEntries carry state between the button
 * handler and the reply callbacks. Start stays disabled from the first request until the chain
 * ends.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.rpc.QAPI_DIAG_LOG;
import com.rennemex.qms.bridge.rpc.QAPI_DIAG_PARAMETERS;
import com.rennemex.qms.bridge.rpc.QAPI_DIAG_RESULTS;
import com.rennemex.qms.bridge.rpc.QAPI_EXECUTE_DIAG_CMD;
import com.rennemex.qms.bridge.rpc.pqapiDiagLog_t;
import com.rennemex.qms.bridge.rpc.pqapiDiagResults_t;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

public class BridgeDiagnosticTabPanel extends JPanel
        implements ComResponse
{
    /**
     * Supplies the sequence number and the COM queue for every request in the chain.
     */
    private Bridge m_Bridge = null;

    private JPanel m_TestControljPanel = new JPanel(new GridBagLayout());
    private JButton okButton;
    private JCheckBox m_LogEnablejCheckBox;
    private JComboBox m_OnErrorjComboBox;
    private JLabel m_OnErrorjLabel;
    /**
     * Stays false until the user selects "Stop" and is sent as 1 or 0 in the parameters request.
     */
    private boolean stopOnError;
    private boolean logEnable;
    /**
     * Number of log entries reported by the final status reply, and the upper bound for iLogIndex.
     */
    private int iLogEntries;
    /**
     * One-based index of the next log entry to request, post-incremented on each request and reset
     * to 1 by every Start. With 3 entries, requests go out for 1, 2 and 3; after the third reply
     * the index is 4, which is greater than 3, so fetching stops.
     */
    private int iLogIndex = 1;

    private ResultTableModel resultModel;
    private JTable table;

    /**
     * The panels are built in this order and placed top, centre and bottom, with the result table
     * taking the spare height.
     */
    public BridgeDiagnosticTabPanel(Bridge bridge)
    {
        super(new BorderLayout());
        m_Bridge = bridge;
        add(createDiagnosticPanel(), BorderLayout.NORTH);
        add(createResultsPanel(), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
    }

    private JScrollPane createResultsPanel()
    {
        // resultModel is assigned inline so decodeDiagLog and the reply handler can reach the
        // model later. Columns 1 to 4 get equal min, max and preferred widths of 85, so only
        // column 0, the test name, grows with the table.
        table = new JTable(resultModel=new ResultTableModel(this));
        table.getColumnModel().getColumn(1).setWidth(85);
        table.getColumnModel().getColumn(1).setMinWidth(85);
        table.getColumnModel().getColumn(1).setMaxWidth(85);
        table.getColumnModel().getColumn(1).setPreferredWidth(85);
        table.getColumnModel().getColumn(2).setWidth(85);
        table.getColumnModel().getColumn(2).setMinWidth(85);
        table.getColumnModel().getColumn(2).setMaxWidth(85);
        table.getColumnModel().getColumn(2).setPreferredWidth(85);
        table.getColumnModel().getColumn(3).setWidth(85);
        table.getColumnModel().getColumn(3).setMinWidth(85);
        table.getColumnModel().getColumn(3).setMaxWidth(85);
        table.getColumnModel().getColumn(3).setPreferredWidth(85);
        table.getColumnModel().getColumn(4).setWidth(85);
        table.getColumnModel().getColumn(4).setMinWidth(85);
        table.getColumnModel().getColumn(4).setMaxWidth(85);
        table.getColumnModel().getColumn(4).setPreferredWidth(85);
        JScrollPane jp = new JScrollPane(table);
        // A width of -1 leaves the width to the layout and asks only for a viewport height of 200
        // pixels.
        jp.getViewport().setPreferredSize(new Dimension(-1, 200));
        return jp;
    }

    private JPanel createDiagnosticPanel()
    {
        JPanel paramPanel = new JPanel(new GridBagLayout());

        paramPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(142, 142, 142)), BridgeConstants.getString("Diagnostics_Configuration_Title")));

        m_OnErrorjLabel = new JLabel(BridgeConstants.getString("On_Error_"));
        m_OnErrorjComboBox = new JComboBox();
        m_OnErrorjComboBox.addItem(new String(BridgeConstants.getString("Ignore")));
        m_OnErrorjComboBox.addItem(new String(BridgeConstants.getString("Stop")));
        // The flag follows the text of whichever item the event carries. JComboBox reports the
        // deselected item before the newly selected one, so the flag ends up matching the current
        // selection.
        m_OnErrorjComboBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                String s = e.getItem().toString();
                String s1 = new String(BridgeConstants.getString("Stop"));
                if (s.equals(s1))
                    stopOnError = true;
                else
                    stopOnError = false;
            }
        });

        m_LogEnablejCheckBox = new JCheckBox(BridgeConstants.getString("Enable_Log_"));
        m_LogEnablejCheckBox.setSelected(false);
        // Mirrors the check box, which starts unselected so that it agrees with the field's
        // default of false.
        m_LogEnablejCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (m_LogEnablejCheckBox.isSelected())
                    logEnable = true;
                else
                    logEnable = false;
            }
        });

        // The label sits in column 0 and the combo box spans columns 1 to 5 on the same grid row,
        // with the check box on a lower row.
        m_TestControljPanel.add(m_OnErrorjLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        m_TestControljPanel.add(m_OnErrorjComboBox, new GridBagConstraints(1, 3, 5, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        m_TestControljPanel.add(m_LogEnablejCheckBox, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        // The controls stay in the top-left corner of the titled border.
        paramPanel.add(m_TestControljPanel, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));

        return paramPanel;
    }

    private JPanel createButtonPanel()
    {
        // Three empty labels on each side of Start fill a seven-cell row of equal widths, which
        // keeps the button in the centre cell.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 7));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

        buttonPanel.add(new JLabel());
        buttonPanel.add(new JLabel());
        buttonPanel.add(new JLabel());
        okButton = new JButton("Start");
        okButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                onOKAction();
            }
        });
        buttonPanel.add(okButton);
        buttonPanel.add(new JLabel());
        buttonPanel.add(new JLabel());
        buttonPanel.add(new JLabel());
        return buttonPanel;
    }

    /**
     * Starts a run: confirm, collect the password header, reset the table and counters, then post
     * the parameters request that opens the reply chain.
     */
    private void onOKAction()
    {
        // show warning dialog
        int res = JOptionPane.showOptionDialog(MainFrame.instance(), BridgeConstants.getString("confirm_diag"), BridgeConstants.getString("confirm_diag_title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
        // Any answer other than Yes, including closing the dialog, returns before anything is
        // sent.
        if (res != JOptionPane.YES_OPTION)
            return;

        QAPI_DIAG_PARAMETERS param = new QAPI_DIAG_PARAMETERS();
        // The dialog gets the same header object that is later sent with the parameters request,
        // so the header's contents at send time go with request 35.
        BridgePasswordDialog dlg = new BridgePasswordDialog(MainFrame.instance(), BridgeConstants.getString("secure_check_title"), true, param.sHeader);
        dlg.setLocationRelativeTo(MainFrame.instance());
        dlg.setVisible(true);
        // A zero first byte means an empty password. Returning here leaves Start enabled because
        // it has not been disabled yet.
        if (param.sHeader.acPassWord[0] == 0) {
            // no password entered
            return;
        }

        // The state is reset before posting, so replies from this run fill a clean table starting
        // at log entry 1.
        iLogIndex = 1;
        okButton.setEnabled(false);
        resultModel.clearResults();
        // Every request in the chain takes a fresh sequence number from the bridge.
        param.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
        param.iDiagStopOnErrorEnable = stopOnError ? 1 : 0;
        param.iDiagLogEnable = logEnable ? 1 : 0;
        // request 35: set diag parameters
        Com com = new Com(this, 35, 2, param);
        m_Bridge.getCOM().postRequest(com);
    }

    /**
     * Called once for each completed Com and dispatched on its request code. The branch taken
     * decides whether the chain goes on or Start is enabled again.
     */
    public void response(Com com)
    {
        // Replies with an error code or no output object end the chain and enable the Start
        // button again.
        if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
          // Each reply posts the next request: 35 sets the parameters, 36 starts the run, 37 polls
          // the status until the run finishes, and 38 fetches one log entry at a time. A failed
          // status at any step ends the chain and enables Start again.
          switch (com.getRequest()) {
          case 35:
          {
              // A null status value counts the same as a non-zero status.
              pqapiStatus_t response = (pqapiStatus_t) com.getOutputObject();
              if (response.value != null && response.value.iStatus == 0) {
                  System.out.println("SetDiagParams cmd success, now execute the diag");
                  QAPI_EXECUTE_DIAG_CMD executeCmd = new QAPI_EXECUTE_DIAG_CMD();
                  executeCmd.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
                  // run diag tests
                  executeCmd.iStartDiag = -1;
                  com = new Com(this, 36, 2,  executeCmd);
                  m_Bridge.getCOM().postRequest(com);
              }
              else
                  okButton.setEnabled(true);
              break;
          }
          case 36:
          {
              pqapiStatus_t response = (pqapiStatus_t) com.getOutputObject();
              if (response.value != null && response.value.iStatus == 0) {
                  System.out.println("ExecuteDiag cmd success, now polling for the status");
                  // poll diag status
                  QAPI_DIAG_RESULTS result = new QAPI_DIAG_RESULTS();
                  result.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
                  com = new Com(this, 37, 2,  result);
                  m_Bridge.getCOM().postRequest(com);
              }
              else
                  okButton.setEnabled(true);
              break;
          }
          case 37:
          {
              pqapiDiagResults_t diagResult = (pqapiDiagResults_t) com.getOutputObject();
              if (diagResult.value != null && diagResult.value.sStatus.iStatus == 0) {
                        System.out.println("GetDiagStatus cmd success, now polling for the status");
                  // check that the tests are actually finished
                  if (diagResult.value.iDiagActive == -1 ) {
                      // diag test in progress, wait for diag execution
                      try
                      {
                         // Blocks the thread that called response for 8 seconds before posting the
                         // next poll. An interrupt is only printed, and polling still continues.
                         Thread.sleep(8000);
                      }
                      catch (InterruptedException e) {
                         e.printStackTrace();
                      }
                      // send status request again
                      QAPI_DIAG_RESULTS result = new QAPI_DIAG_RESULTS();
                      result.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
                      com = new Com(this, 37, 2,  result);
                      m_Bridge.getCOM().postRequest(com);
                      break;
                  }
                  System.out.println("***Diag completed number of errors: " + diagResult.value.iNoOfDiagFailures);
                  System.out.println("***Diag completed number of logs: " + diagResult.value.iNoOfLogEntries);
                  // The reported count sizes the table's row array. Those rows appear at the next
                  // fireTableDataChanged, which comes from addResult.
                  iLogEntries = diagResult.value.iNoOfLogEntries;
                  resultModel.setNumberEntries(iLogEntries);
                  // if there are log entries, get log messages
                  if (iLogEntries > 0) {
                      System.out.println("Run Diag success, now getting the logs");
                      // The first log request uses index 1 and moves iLogIndex to 2.
                      com = new Com(this, 38, 2,  new Integer(iLogIndex++));
                      m_Bridge.getCOM().postRequest(com);
                  }
                  else
                      okButton.setEnabled(true);
              }
            else {
              System.out.println("GetDiagStatus cmd failed");
              okButton.setEnabled(true);
            }
              break;
          }
          case 38:
          {
              pqapiDiagLog_t diagLog = (pqapiDiagLog_t) com.getOutputObject();
              // A reply with a null value adds no row, but the next index is still requested, so
              // its pre-sized row stays blank.
              if (diagLog.value != null)
                  decodeDiagLog(diagLog.value);
              // After a reply, iLogIndex already points past the entry just fetched. Fetching
              // therefore continues while it is no greater than the reported count.
              if (iLogIndex <= iLogEntries)
              {
                  com = new Com(this, 38, 2,  new Integer(iLogIndex++));
                  m_Bridge.getCOM().postRequest(com);
              }
              else
                  okButton.setEnabled(true);
              break;
          }
          default:
              break;
          }
      }
      else
          okButton.setEnabled(true);
    }

    /**
     * Maps the test code to a localized name, with any code not listed shown as Unknown_Test, and
     * appends one result row.
     */
    private void decodeDiagLog(QAPI_DIAG_LOG value)
    {
        int faultCode = 0;
        String testName;
        switch(value.iDiagTestCode)
        {
            case 2:
              testName = BridgeConstants.getString("QAPI_FC_POST");
              break;
            case 4:
              testName = BridgeConstants.getString("QAPI_FC_EXTERNAL_LOOPBACK");
              break;
            case 8:
              testName = BridgeConstants.getString("QAPI_ISCSI_INTERNAL_LOOPBACK");
              break;
            case 9:
              testName = BridgeConstants.getString("QAPI_ISCSI_EXTERNAL_LOOPBACK");
              break;
            case 6:
              testName = BridgeConstants.getString("QAPI_ISCSI_SRAM_TEST");
              break;
            case 17:
              testName = BridgeConstants.getString("QAPI_DIAG_FC_SRAM_TEST");
              break;
            default:
              testName = BridgeConstants.getString("Unknown_Test");
              break;
        }
        int port = value.iPortNumber;
        // Any non-zero iFailed reads as FAILED, but the fault code is copied only when iFailed is
        // exactly 1. For example, iFailed 2 gives FAILED with fault code 0.
        String result = (value.iFailed == 0) ? BridgeConstants.getString("PASSED") : BridgeConstants.getString("FAILED");
        if (value.iFailed == 1)
            faultCode = value.iFaultCode;
        resultModel.addResult(testName, port, result, faultCode);
    }

    /**
     * Holds result rows in a fixed-size array that setNumberEntries allocates and addResult fills
     * in order. A null array means the table has zero rows.
     */
    private static class ResultTableModel extends AbstractTableModel
    {
        /**
         * Five localized column titles. The number of titles sets getColumnCount, and each row
         * array has the same five slots.
         */
        String[] HEADERS;

        private String[][] resultsArray;
        private int index;
        private final BridgeDiagnosticTabPanel panel;

        private ResultTableModel(BridgeDiagnosticTabPanel panel)
        {
            this.panel = panel;
            HEADERS = new String[] { BridgeConstants.getString("Test_name"), BridgeConstants.getString("Port"), BridgeConstants.getString("Status", "Status"), BridgeConstants.getString("Result"),
                    BridgeConstants.getString("Fault_Code") };
            resultsArray = null;
            index = 0;
        }

        /**
         * Writes the next row at index, so setNumberEntries must have allocated the array first.
         * Column 2 is always "Finished", and the numbers are stored as text.
         */
        public void addResult(String testName, int port, String result, int faultCode)
        {
            resultsArray[index][0] = testName;
            resultsArray[index][1] = "" + port;
            resultsArray[index][2] = "Finished";
            resultsArray[index][3] = result;
            resultsArray[index][4] = "" + faultCode;
            index++;
            fireTableDataChanged();
        }

        /**
         * Drops every row and refreshes the table. index is not reset here, because
         * setNumberEntries resets it when it allocates the new array.
         */
        public void clearResults()
        {
            resultsArray = null;
            fireTableDataChanged();
        }

        /**
         * Allocates one row per entry without firing a table event, so the table still shows its
         * old row count until the next fire.
         */
        public void setNumberEntries(int logEntries)
        {
            index = 0;
            resultsArray = new String[logEntries][5];
        }

        public int getColumnCount()
        {
            return HEADERS.length;
        }

        public String getColumnName(int col)
        {
            return HEADERS[col];
        }

        public int getRowCount()
        {
            if (resultsArray == null)
                return 0;
            else
                return resultsArray.length;
        }

        /**
         * Returns null for every cell while no array exists, although getRowCount then reports
         * zero rows.
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            if (resultsArray != null)
                return resultsArray[rowIndex][columnIndex];
            else
                return null;
        }

    }
}
