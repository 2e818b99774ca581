/*
 * Collects diagnostic test options in a dialog and, when Start is pressed, drives a chain of
 * bridge requests whose replies come back through response(). Request 35 sends the parameters, 36
 * starts the test, 37 polls status every 8 seconds while the test is active, and 38 fetches each
 * log entry by index. Each reply posts the next request, and a failed reply ends the chain
 * quietly. The item and action listeners keep stopOnError and logEnable current. The log replies
 * build up message through decodeDiagLog until a modal results window shows it.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConnectionListener;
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
import com.rennemex.qms.hba.ui.HexPanel;
import com.rennemex.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractSpinnerModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class BridgeDiagnosticDialog extends JDialog implements BridgeConnectionListener, ComResponse {
	private Bridge	m_Bridge		= null;

	private JPanel	m_DataPaneljPanel		= new JPanel(new GridBagLayout());
	private JPanel	m_TestControljPanel		= new JPanel(new GridBagLayout());

	private JButton 	okButton;
	private JButton		cancelButton;
	private JButton		helpButton;
			
	
	private JCheckBox 	m_LogEnablejCheckBox;

	private JComboBox	m_DataPatternjComboBox;
	private JComboBox 	m_DataSizejComboBox;	
	private JComboBox 	m_OnErrorjComboBox;
	
	private JLabel			m_PatternjLabel      ;
	private JLabel			m_CustomPatternjLabel;
	private JLabel			m_DataSizejLabel     ;
	private JLabel			m_OnErrorjLabel	     ;

	private HexPanel		m_HexPanel;
	
	private int m_DataSize;
	private boolean stopOnError;
	private boolean logEnable;
	
	public static final String MAX_TEST_CHUNK = "125";
	public static final String MIN_TEST_CHUNK = "1";

	/**
	 * Set from the final status reply; the log loop in response() requests indexes 1 through this
	 * value.
	 */
	private int	iLogEntries;			// number of logs for the test
	/**
	 * 1-based index of the next log entry to request; it is only ever incremented, never reset.
	 */
	private int	iLogIndex	= 1;
	/**
	 * Built lazily the first time all log entries are read; it is not rebuilt while non-null.
	 */
	private JDialog m_DiagResults = null;
	private JTextPane m_ResultTextPane = new JTextPane();	
	/**
	 * Text built up by decodeDiagLog across every log entry and shown in the results window.
	 */
	private String message = "";
	
	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param title
	 * @param modal
	 * @param bridge
	 */
	public BridgeDiagnosticDialog(Frame parent, String title, boolean modal, Bridge bridge) {

		// The three sections use BorderLayout constraint names, which the default content pane of
		// a JDialog accepts.
		super(parent, title, modal);
		this.m_Bridge 				= bridge;
		
		this.setBounds(100, 100, 550, 270);
		getContentPane().add("North", createHeaderPanel());
		getContentPane().add("Center", createDiagnosticPanel());
		getContentPane().add("South", createButtonPanel());		
	}
	
	private JPanel createHeaderPanel() {
		return new JPanel(new GridBagLayout());
	}

	private JPanel createDiagnosticPanel() {
		JPanel paramPanel = new JPanel(new GridBagLayout());
		paramPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(142, 142, 142)),BridgeConstants.getString("Diagnostics_Configuration_Title")));
		
		/* Data Pattern Panel  */
		m_PatternjLabel      = new JLabel(BridgeConstants.getString("Data_Pattern_"));		
		m_CustomPatternjLabel = new JLabel(BridgeConstants.getString("Customized_Pattern_"));
		m_DataSizejLabel     = new JLabel(BridgeConstants.getString("Data_Size_"));		
		m_OnErrorjLabel	     = new JLabel(BridgeConstants.getString("On_Error_"));

		m_DataPatternjComboBox = new JComboBox();
		m_DataPatternjComboBox.addItem(new String(BridgeConstants.getString("00")));
		m_DataPatternjComboBox.addItem(new String(BridgeConstants.getString("55")));
		m_DataPatternjComboBox.addItem(new String(BridgeConstants.getString("5A")));
		m_DataPatternjComboBox.addItem(new String(BridgeConstants.getString("A5")));
		m_DataPatternjComboBox.addItem(new String(BridgeConstants.getString("AA")));
		m_DataPatternjComboBox.addItem(new String(BridgeConstants.getString("FF")));
		m_DataPatternjComboBox.addItem(new String(BridgeConstants.getString("Customized")));
		m_DataPatternjComboBox.addItem(BridgeConstants.getString("random_"));
		// The item is selected before the listener is attached, so no event fires for it; the hex
		// panel's disabled state is instead set directly after it is created.
		m_DataPatternjComboBox.setSelectedItem(BridgeConstants.getString("random_"));
		// The hex panel is enabled only while the customized pattern is selected; a combo change
		// fires a deselect event for the old item and then a select event for the new one, so the
		// last call wins with the new item.
		m_DataPatternjComboBox.addItemListener(
		    new ItemListener() {
		      public void itemStateChanged(ItemEvent e) {
		    	  String customizedText = new String(BridgeConstants.getString("Customized"));
			      String item = e.getItem().toString();
			      if (item.equals(customizedText)) {
			    	  m_HexPanel.setEnabled(true);
			      }
			      else {
			    	  m_HexPanel.setEnabled(false);
			      }
			   }
		    }
		);

		m_DataSizejComboBox = new JComboBox();
		m_DataSizejComboBox.addItem(new String(BridgeConstants.getString("8_bytes")));
		m_DataSizejComboBox.addItem(new String(BridgeConstants.getString("16_bytes")));
		m_DataSizejComboBox.addItem(new String(BridgeConstants.getString("32_bytes")));
		m_DataSizejComboBox.addItem(new String(BridgeConstants.getString("64_bytes")));
		m_DataSizejComboBox.addItemListener(
			    new ItemListener() {
			      public void itemStateChanged(ItemEvent e) {
			    	  // Parses the displayed text of the chosen item after trimming, so the item's
			    	  // text must be a plain integer or parseInt throws NumberFormatException.
			    	  m_DataSize = Integer.parseInt(e.getItem().toString().trim());
			      }
			    }
			);		
		
		m_HexPanel = new HexPanel();
	    // Starts disabled to match the initial random selection, since the listener above did not
	    // fire for it.
	    m_HexPanel.setEnabled(false);

		m_OnErrorjComboBox = new JComboBox();
		m_OnErrorjComboBox.addItem(new String(BridgeConstants.getString("Ignore")));
		m_OnErrorjComboBox.addItem(new String(BridgeConstants.getString("Stop")));
		// Runs for both the deselected and the selected item, the selected one last, so
		// stopOnError ends up matching the new choice; its default of false matches the first
		// item, Ignore, being selected at start.
		m_OnErrorjComboBox.addItemListener(
			    new ItemListener() {
			      public void itemStateChanged(ItemEvent e) {

			    	  String item = e.getItem().toString();
			    	  String stopText = new String(BridgeConstants.getString("Stop"));
			    	  
			    	  if (item.equals(stopText)){
			    		  stopOnError = true;
			    	  }
			    	  else {
			    		  stopOnError = false;
			    	  }
			    	  	
			      }
			    }
			);						

		// Unchecked at start, which matches logEnable's default of false; the listener copies the
		// checked state on every click.
		m_LogEnablejCheckBox = new JCheckBox(BridgeConstants.getString("Enable_Log_"));
		m_LogEnablejCheckBox.setSelected(false);
		m_LogEnablejCheckBox.addActionListener(
				new ActionListener() {
				      public void actionPerformed(ActionEvent e) {
				    	  if (m_LogEnablejCheckBox.isSelected()){
				    		  logEnable = true;
				    	  }
				    	  else {
				    		  logEnable = false;			    
				    	  }
				      }
				});
									

//		--------------------------- Data Pattern Panel
		m_DataPaneljPanel.add(m_PatternjLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		// Pattern label and combo share row 0; the customized-pattern label and hex panel below
		// span both columns.
		m_DataPaneljPanel.add(m_DataPatternjComboBox, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));

		m_DataPaneljPanel.add(m_CustomPatternjLabel, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));
		m_DataPaneljPanel.add(m_HexPanel, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 5, 0), 0, 0));
//		--------------------------- Test Control Panel
		m_TestControljPanel.add(m_DataSizejLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
		m_TestControljPanel.add(m_DataSizejComboBox, new GridBagConstraints(1, 1, 5, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 0));
		
		m_TestControljPanel.add(m_OnErrorjLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		m_TestControljPanel.add(m_OnErrorjComboBox, new GridBagConstraints(1, 3, 5, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
		
		m_TestControljPanel.add(m_LogEnablejCheckBox, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		
		// Pattern settings go in column 0 and test control settings in column 1 of the titled
		// parameter panel.
		paramPanel.add(m_DataPaneljPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));

		paramPanel.add(m_TestControljPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));
		
		return paramPanel;
	}

	private JPanel createButtonPanel() {
		// Seven equal cells hold three buttons with blank labels between and around them.
		JPanel buttonPanel = new JPanel(new GridLayout(1, 7));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

		buttonPanel.add(new JLabel()); // blank space in button panel

		okButton = new JButton("Start");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Posts the first request and then disposes the dialog; the disposed dialog still
				// gets the replies as the ComResponse for every request in the chain.
				onOKAction();
				dispose();
			}
		});

		buttonPanel.add(okButton);
		buttonPanel.add(new JLabel());

		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPanel.add(cancelButton);
		buttonPanel.add(new JLabel());		
		
		helpButton = new JButton("Help");
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		helpButton.setEnabled(false);
		buttonPanel.add(helpButton);
		buttonPanel.add(new JLabel());				

		return buttonPanel;
	}

	private void onOKAction() {
	
		QAPI_DIAG_PARAMETERS	param 	= new QAPI_DIAG_PARAMETERS();
		// The password dialog is modal and gets the request header, so setVisible below blocks
		// until it closes; the request is then posted however the dialog was closed.
		BridgePasswordDialog dlg = new BridgePasswordDialog(MainFrame.instance(), BridgeConstants.getString("secure_check_title"), true, param.sHeader);
		dlg.setLocationRelativeTo(MainFrame.instance());
		dlg.setVisible(true);		
				
		// The sequence number is assigned after the password dialog returns, and each later
		// request in the chain gets a fresh number from the bridge.
		param.sHeader.iSequenceNumber = this.m_Bridge.getBridgeSeqNumber();
		param.iDiagStopOnErrorEnable = this.stopOnError ? 1 : 0;  
		param.iDiagLogEnable = this.logEnable ? 1 : 0;

		// request 35: set the diag parameters
		Com com = new Com(this, 35, 2, param);
		// add com to the process queue
		this.m_Bridge.getCOM().postRequest(com);
	}

	/* (non-Javadoc)
	 * @see com.rennemex.qms.hba.com.ComResponse#response(com.rennemex.qms.hba.com.Com)
	 */
	public void response(Com com) {
		// A reply with an error code or no output object ends the chain here; no later request is
		// posted and no results are shown.
		if ((com.getErrorCode() != 0) || (com.getOutputObject() == null))
			return;
		
		pqapiStatus_t			response;
		pqapiDiagResults_t		diagResult;
		pqapiDiagLog_t			diagLog;
		
		QAPI_EXECUTE_DIAG_CMD	executeCmd;
		QAPI_DIAG_RESULTS		result;
		
		
		switch (com.getRequest()) {
		case 35: // set diag parameters
			response = (pqapiStatus_t)com.getOutputObject();
			// Only a status of 0 moves on to the execute request; any other status, or a null
			// value, stops the chain.
			if (response.value != null){
				if (response.value.iStatus == 0){
					System.out.println("SetDiagParams cmd success, now execute the diag");
					
					executeCmd = new QAPI_EXECUTE_DIAG_CMD();
					executeCmd.sHeader.iSequenceNumber =this.m_Bridge.getBridgeSeqNumber();
					// 0xffffffff as a Java int is -1, all bits set.
					executeCmd.iStartDiag = 0xffffffff;
										
					com = new Com(this, 36, 2, executeCmd);
					// add com to the process queue
					this.m_Bridge.getCOM().postRequest(com);
				}				
			}
			break;

		case 36: // execute diag
			response = (pqapiStatus_t)com.getOutputObject();
			if (response.value != null){
				// A status of 0 starts the polling cycle that request 37 keeps going.
				if (response.value.iStatus == 0){
					System.out.println("ExecuteDiag cmd success, now polling for the status");
					
					result = new QAPI_DIAG_RESULTS();
					result.sHeader.iSequenceNumber =this.m_Bridge.getBridgeSeqNumber();
										
					com = new Com(this, 37, 2, result);
					// add com to the process queue
					this.m_Bridge.getCOM().postRequest(com);					
				}
			}
			break;

		case 37: // get diag status
			diagResult = (pqapiDiagResults_t)com.getOutputObject();
			if (diagResult.value != null && diagResult.value.sStatus.iStatus == 0){
				System.out.println("GetDiagStatus cmd success, now polling for the status");
				// The value is compared with 0xffffffff, which is -1 as an int; any other value
				// counts as finished.
				if (diagResult.value.iDiagActive == 0xffffffff){
					// diag still running: wait, then poll again
					try {
						// Blocks the thread that delivered this reply for 8 seconds before posting
						// the next poll.
						Thread.sleep(8000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					result = new QAPI_DIAG_RESULTS();
					result.sHeader.iSequenceNumber =this.m_Bridge.getBridgeSeqNumber();
										
					com = new Com(this, 37, 2, result);
					// add com to the process queue
					this.m_Bridge.getCOM().postRequest(com);		
				}
				else {
					System.out.println("Diag completed number of errors: " + diagResult.value.iNoOfDiagFailures);
					System.out.println("Diag completed number of logs: " + diagResult.value.iNoOfLogEntries);
					// With zero entries the chain stops here and no results window opens.
					iLogEntries = diagResult.value.iNoOfLogEntries;
											
					if ( iLogEntries > 0){
						System.out.println("Run Diag success, now getting the logs");
						// Posts index 1 and moves iLogIndex to 2; for example, with 3 entries,
						// later replies post 2 and 3, and the reply after index 3 finds 4 > 3 and
						// shows the results.
						com = new Com(this, 38, 2, new Integer(iLogIndex++));
						this.m_Bridge.getCOM().postRequest(com);
					}
				}
			}
			else {
				System.out.println("GetDiagStatus cmd failed");
			}
			break;
		case 38: // get diag log entry
			diagLog = (pqapiDiagLog_t)com.getOutputObject();
				
			// A null value skips decoding but still moves on to the next index, so one missing
			// entry does not end the loop.
			if (diagLog.value != null)
				decodeDiagLog(diagLog.value);
			
			if (iLogIndex <= iLogEntries) {
				com = new Com(this, 38, 2, new Integer(iLogIndex++));
				this.m_Bridge.getCOM().postRequest(com);
			}
			else {
				// Only the first finished run builds and shows the window; while the field is
				// non-null, later runs add to message but open nothing.
				if (m_DiagResults == null){
					m_DiagResults = new JDialog(MainFrame.instance(),BridgeConstants.getString("Diagnostic_Test_Results_Title"), true);
					m_DiagResults.getContentPane().setLayout(new BorderLayout());
					m_ResultTextPane.setText(this.message);	
					m_ResultTextPane.setEditable(false);
					m_DiagResults.getContentPane().add(new JScrollPane(m_ResultTextPane),"Center");	
					
					JPanel buttonPanel = new JPanel();
					JButton ok = new JButton("OK");
					ok.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Clears the pane but not message, so text from earlier runs stays in
							// the field.
							m_ResultTextPane.setText("");
							m_DiagResults.dispose();
						}
					});
					
					buttonPanel.add(ok);
					buttonPanel.setBackground(Color.WHITE);
					m_DiagResults.getContentPane().add(buttonPanel,"South");
					
					m_DiagResults.setBounds(100, 100, 500, 400);
					m_DiagResults.setLocationRelativeTo(MainFrame.instance());
					// The window is modal, so show() blocks the calling thread until OK disposes
					// it.
					m_DiagResults.show();					
				}	
			}
			
			break;
		}
		
	}

	/**
	 * Adds one block to message per log entry: a test name line chosen by the numeric test code
	 * (unlisted codes give "Unknown Test"), then port and result lines.
	 */
	private void decodeDiagLog(QAPI_DIAG_LOG value) {
		switch (value.iDiagTestCode) {
		case 2: {
			message += "Test: QAPI_FC_POST\n";
			break;
		}
		case 4: {
			message += "Test: QAPI_FC_EXTERNAL_LOOPBACK\n";
			break;
		}
		case 6: {
			message += "Test: QAPI_ISCSI_SRAM_TEST\n";
			break;
		}
		case 8: {
			message += "Test: QAPI_ISCSI_INTERNAL_LOOPBACK\n";
			break;
		}
		case 9: {
			message += "Test: QAPI_ISCSI_EXTERNAL_LOOPBACK\n";
			break;		
		}
		case 17: {
			message += "Test: QAPI_DIAG_FC_SRAM_TEST\n";
			break;
		}
			
		default: {
			message += "Unknown Test" + "\n";
		}

		}
		message += "\tPort number: " + value.iPortNumber + "\n";
		// Any non-zero iFailed prints FAILED, but the fault code and blank separator line are
		// added only when iFailed is exactly 1; for example, iFailed 2 gives FAILED with no fault
		// code, and the next entry follows with no blank line.
		message += "\tResult: " + ((value.iFailed == 0) ? "PASSED" : "FAILED") + "\n";
		if (value.iFailed == 1) {
			message += "\tFaultCode: " + value.iFaultCode + "\n\n";
		}	
			
		
	}
	
	
    /**
     * Spinner model whose next and previous calls change the stored value in place, rather than
     * only reporting the neighbouring value.
     */
    protected static class DiagTestSpinnerModel extends AbstractSpinnerModel{

        private int stepSize;
        private int value;
        private final BridgeDiagnosticDialog owner;

        protected DiagTestSpinnerModel(BridgeDiagnosticDialog owner){
        	this.owner = owner ;
            stepSize = 1;
            value = 1;
        }
        public Object getNextValue() {
        	// The increment happens while value is at most 10000, so the highest reachable value
        	// is 10001.
        	if ( value <= 10000 )
        		value = value+1 ;
            return new Integer( value ) ;

        }

        public Object getPreviousValue() {
        	// Stops at 0, so values never go below zero through this method.
        	if ( value > 0 )
            	value = value-1;
             return new Integer( value) ;
        }

        public Object getValue() {
            return new Integer( value);
        }

        public void setValue(Object value) {
            // Rejects null and non-numbers; a different value is then stored through an Integer
            // cast, so only Integer values can change it.
            if (value == null || !(value instanceof Number)) {
                throw new IllegalArgumentException("illegal value");
            } 
            else if ( ((Number)value).intValue() != this.value){
                this.value = ((Integer)value).intValue() ;
                System.out.println( "New value " + this.value );
            }
            // Listeners are told of a change even when the value is unchanged.
            fireStateChanged() ;
        }
        public Number getStepSize() {
            // Step size is fixed at 1 by the constructor and has no setter.
            return new Integer(stepSize);
        }

    }	
	
	
	/**
	 * Connection events are ignored, so a disconnect while a test is running does not change the
	 * dialog or the request chain.
	 */
	public void bridgeConnected(Bridge host) {
	}

	public void bridgeDisconnected(Bridge host) {
	}
	
}
