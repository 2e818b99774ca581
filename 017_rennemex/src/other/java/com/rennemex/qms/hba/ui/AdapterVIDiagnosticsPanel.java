/*
 * Lets a user set up a VI diagnostics test for one fibre adapter, send it to the adapter's host,
 * and show the returned text in a results dialog. The constructor builds the form, restores the
 * last saved parameters, and registers for registry change notices. Pressing Start runs startDiag,
 * which fills a VITestRequest from the form, posts it, saves the parameters and opens the results
 * dialog. StopButtonPressed sends the same request code with the stop flag set. Replies arrive in
 * response, which clears the m_bStartActive or m_bStopActive flag and queues updateInformation on
 * the Swing thread to refresh the header and the Start button.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.VIFibreAdapter;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.PVITestResults;
import com.rennemex.qms.hba.rpc.VITestRequest;
import com.rennemex.qms.hba.rpc.VITestResults;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import java.net.InetAddress;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Implements RegistryChangeListener so registry changes refresh the display, and ComResponse so
 * replies to the start and stop requests come back through response.
 */
public class AdapterVIDiagnosticsPanel extends JPanel implements RegistryChangeListener, ComResponse {

	BorderLayout borderLayout1 = new BorderLayout();
	private VIFibreAdapter m_Adapter;
	private InetAddress m_Address;
	private AdapterInfoTopPanel m_HeaderPanel = null;
	AdapterVIRegistry m_vireg = null;
	JTextField m_TestDevicejTextField = new JTextField();
	JPanel m_ButtonPanel = new JPanel();
	JPanel m_DiagPanel = new JPanel();
	JButton m_StartjButton = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel m_TestDeviceStaticjLabel = new JLabel();
	JLabel m_RemotejLabel = new JLabel();
	JLabel m_IterationsjLabel = new JLabel();
	JLabel m_DataSizejLabel = new JLabel();
	JComboBox m_DataSizejComboBox = new JComboBox();
	JTextField m_RemotejTextField = new JTextField();
	JRadioButton m_ClientjRadioButton = new JRadioButton();
	JRadioButton m_ServerjRadioButton = new JRadioButton();
	ButtonGroup m_ButtonGroup = new ButtonGroup();
	JPanel m_IterationjPanel = new JPanel();
	JScrollBar m_IterationjScrollBar = new JScrollBar();
	BorderLayout m_IterationBorderLayout = new BorderLayout();
	JTextField m_IterationjTextField = new JTextField();
	TitledBorder m_TitledBorder = null;
	JLabel jLabel1 = new JLabel();

	/**
	 * m_bStartActive is true from posting a start until its reply or failure arrives;
	 * m_bStopActive is true from sending a stop until its reply arrives. While either is set,
	 * Start stays disabled and startDiag refuses to run.
	 */
	boolean m_bStartActive = false;
	boolean m_bStopActive = false;
	
	/**
	 * These bounds are shared by the scroll bar range and the text field check in
	 * m_IterationjTextField_keyReleased.
	 */
	public static final int MAX_ITERATIONS = 10000;
	public static final int MIN_ITERATIONS = 1;

	
	/**
	 * Replaced on each successful Start; handleStartReply writes the collected results into it.
	 */
	VIDiagnosticsResults m_dlg = null;
	Com m_CurrStartCom = null;
	
	/**
	 * The adapter must have a host and a VI registry, since both are dereferenced before the UI is
	 * built. Any exception from jbInit is only printed, so the panel may be left partly built.
	 */
	public AdapterVIDiagnosticsPanel(VIFibreAdapter adapter) {
		
        m_ButtonGroup.add(m_ClientjRadioButton);
        m_ButtonGroup.add(m_ServerjRadioButton);

        m_Adapter = adapter;
        m_Address = m_Adapter.getHost().getAddress();
        m_vireg = m_Adapter.getAdapterVIRegistry();
        m_vireg.addRegistryChangeListener(this);
        
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Places the header at the top, the parameter grid in the centre and the Start button at the
     * bottom. In the grid, column 1 holds the labels and column 3 the inputs with a 10-pixel left
     * inset; the empty jLabel1 in column 0 shares the spare width with the device field.
     */
    private void jbInit() throws Exception {
       	
        // Titled border around the parameter panel.
        m_TitledBorder = new TitledBorder("Parameters");
        m_DiagPanel.setBorder(m_TitledBorder);
    	this.setLayout(borderLayout1);
    	
    	// Data sizes are the powers of two from 8 to 65536 bytes.
    	for (int i = 3; i <= 16; i++)
    		m_DataSizejComboBox.addItem((new Integer((int)java.lang.Math.pow(2,i))).toString());

    	// The header panel is created with the adapter's SCSI flag.
    	m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter());
    	
        // set the text field to not be editable, look like a label
        m_TestDevicejTextField.setEditable(false);
        m_TestDevicejTextField.setBorder(null);
        
        m_StartjButton.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(ActionEvent e) {
					m_StartjButton_actionPerformed(e);
				}
        });
        m_DiagPanel.setLayout(gridBagLayout1);
        m_TestDeviceStaticjLabel.setText("VI Device Number:  ");
        m_RemotejLabel.setText("Remote System:  ");
        m_IterationsjLabel.setText("Iterations:  ");
        m_DataSizejLabel.setText("Data Size (bytes):  ");
        m_ClientjRadioButton.setSelected(true);
        m_ClientjRadioButton.setText("Client");
        m_ServerjRadioButton.setText("Server");
        m_IterationjTextField.setText("1");
        m_RemotejTextField.setColumns(20);
        this.add(m_HeaderPanel,  BorderLayout.NORTH);
        this.add(m_DiagPanel, BorderLayout.CENTER);

        // The panel is 70 pixels wide and 10 pixels taller than a text field, so the field and
        // scroll bar fit side by side.
        m_IterationjPanel.setPreferredSize(new Dimension(70, (int)m_TestDevicejTextField.getPreferredSize().getHeight()+10));
        m_IterationjPanel.setLayout(m_IterationBorderLayout);
        m_IterationjScrollBar.setVisibleAmount(1);
        m_IterationjScrollBar.setUnitIncrement(-1);
        // A scroll bar's value can reach at most its maximum minus the visible amount, so 10001 -
        // 1 lets the value reach exactly MAX_ITERATIONS.
        m_IterationjScrollBar.setMaximum(MAX_ITERATIONS + 1);
        m_IterationjScrollBar.setMinimum(MIN_ITERATIONS);
        m_IterationjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
        	
				public void adjustmentValueChanged(AdjustmentEvent e) {
					m_IterationjScrollBar_adjustmentValueChanged(e);
				}
        	
        });
        // A click on the track moves the count by one rather than by a page.
        m_IterationjScrollBar.setBlockIncrement(1);
        m_IterationjTextField.setColumns(8);
        // The count is checked after every key release, not only when focus leaves the field.
        m_IterationjTextField.addKeyListener(new java.awt.event.KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				m_IterationjTextField_keyReleased(e);
			}

        });
        m_IterationjPanel.add(m_IterationjTextField, BorderLayout.CENTER);
        m_IterationjPanel.add(m_IterationjScrollBar, BorderLayout.EAST);
        m_StartjButton.setText("Start");
        m_DiagPanel.add(m_RemotejLabel,      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_TestDevicejTextField,   new GridBagConstraints(3, 0, 1, 1, 0.25, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        m_DiagPanel.add(m_IterationsjLabel,                     new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_IterationjPanel,  new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        m_DiagPanel.add(m_TestDeviceStaticjLabel,   new GridBagConstraints(1, 0, 1, 1, 0.25, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_DataSizejLabel,           new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_DataSizejComboBox,        new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        m_DiagPanel.add(m_RemotejTextField,       new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        m_DiagPanel.add(m_ClientjRadioButton,        new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_ServerjRadioButton,        new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(jLabel1,           new GridBagConstraints(0, 0, 1, 1, 0.25, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        this.add(m_ButtonPanel,  BorderLayout.SOUTH);
        m_ButtonPanel.add(m_StartjButton, null);
        
        // Now read the saved test parameters
        readDiagParamsFromProperties();
  
        updateInformation();
    }
    
    /**
     * Start is enabled only when no start or stop is pending and the registry reports the adapter
     * enabled; the later check can only turn it off. The device text is the escaped prefix plus
     * the NIC number, so NIC 2 shows \\.\VINIC2. This is called from registry notices and, through
     * m_bUpdater, after every start, stop and reply.
     */
    final synchronized void updateInformation()
    {
    	m_StartjButton.setEnabled(!m_bStartActive && !m_bStopActive);
    	
        m_HeaderPanel.setHostName(m_Adapter.getHost().getHostName());
        m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNameString());
        m_HeaderPanel.setNodeName(m_Adapter.getNodeName());
        m_TestDevicejTextField.setText(
        		"\\\\.\\VINIC".concat(String.valueOf(m_vireg.getAdapterNICNumber())));
        if (!m_vireg.isAdapterEnabled())
            m_StartjButton.setEnabled(false);
        m_HeaderPanel.setPortName(m_Adapter.getPortName());
        m_HeaderPanel.setPortID(m_Adapter.getPortID());        	
    }

	/**
	 * Asks the host to stop the running VI test.
	 */
	public synchronized void StopButtonPressed()
	{
		// Stop goes out through backdoorRequest, whereas start goes through postRequest. Both use
		// request code 36, and response tells them apart by the nStop field of the request it gets
		// back. The refresh is queued even when no stop is sent.
		Com com = null;

		// only send a stop request if a test is running
		// and no stop request is in progress.
		if (!m_bStopActive && m_bStartActive) {
		
			// Initialize our temporary object.
			VITestRequest tCmd = new VITestRequest();

			// Signal this is a stop command.
			tCmd.nStop = 1;

			// Construct the outgoing request.
			com = new Com(this, 36, 2, tCmd);

			// Send the stop request.
			m_Adapter.getHost().getCOM().backdoorRequest(com);

			// Remember that we're stopping the test.
			m_bStopActive = true;
		}
		SwingUtilities.invokeLater(m_bUpdater);
	}

	/**
	 * Returns true only when a start request was posted. It returns false when a stop is pending,
	 * the action is not "Start", a test is already running, or the remote name is empty.
	 */
	synchronized boolean startDiag(ActionEvent e)
	{
		boolean bIsStartCmd = false;
		int nCopyLen = 0;
        VITestRequest tCmd = new VITestRequest();
        Com com = null;

        if (m_bStopActive)
        	return false;
        
        // A JButton with no explicit action command reports its text, so this matches the "Start"
        // label set in jbInit.
        bIsStartCmd = e.getActionCommand().equalsIgnoreCase("Start");
        
		if (bIsStartCmd)
		{
			// check to see if we're running already.
			if (m_bStartActive)
				return false;

			// At most 256 characters are copied: a 300-character host name copies its first 256, a
			// 12-character one copies 12. Array slots past the copied length keep whatever they
			// held.
			nCopyLen = 256;
			if (nCopyLen > m_RemotejTextField.getText().length())
				nCopyLen = m_RemotejTextField.getText().length();
			
			if (nCopyLen == 0) {
				JOptionPane.showMessageDialog(
						this,
						"Invalid Hostname specified.",
						"Diagnostics", JOptionPane.ERROR_MESSAGE);
				return false;
				
			}
			
			// The host name is copied character by character into the request's fixed char array.
			System.arraycopy(m_RemotejTextField.getText().toCharArray(), 0, tCmd.acRemoteName, 0, nCopyLen);

			nCopyLen = 256;
			if (nCopyLen > m_TestDevicejTextField.getText().length())
				nCopyLen = m_TestDevicejTextField.getText().length();
			
			System.arraycopy(m_TestDevicejTextField.getText().toCharArray(), 0, tCmd.acDeviceName, 0, nCopyLen);
			
			tCmd.nStop = 0;
			// The iteration text is normally kept within range by the key handler and the scroll
			// bar listener.
			tCmd.packets = Integer.parseInt(m_IterationjTextField.getText());
			
			// When Server is selected, sending is left at the value the new VITestRequest started
			// with.
			if (m_ClientjRadioButton.isSelected())
				tCmd.sending = 1;
			
			// The combo items are decimal strings such as "1024", so the byte size is parsed
			// straight from the selected item.
			tCmd.size = Integer.parseInt((String)m_DataSizejComboBox.getSelectedItem());
			
			com = new Com(this, 36, 2, tCmd);
			
			// Send the start request.
	        m_Adapter.getHost().getCOM().postRequest(com);
	        // Parameters are saved only when a start is actually posted, not when validation
	        // rejects it.
	        saveDiagParamsToProperties();

			// Remember that we've started the test.
			m_bStartActive = true;
		
			return true;
		}
		return false;
	}

	/**
	 * The dialog opens only after a successful start and is given this panel. The queued refresh
	 * then disables Start while the test runs.
	 */
	void m_StartjButton_actionPerformed(ActionEvent e) {
		if (startDiag(e)) {
		    m_dlg = new VIDiagnosticsResults(MainFrame.instance(), "Diagnostics Test Results", true, this);
		    m_dlg.setLocationRelativeTo(MainFrame.instance());
		    m_dlg.setVisible(true);
		}
		SwingUtilities.invokeLater(m_bUpdater);
	}

	/**
	 * Clamps the typed count into range. For example, "20000" shows an error and becomes 10000,
	 * and "0" becomes 1. Empty or non-numeric text throws on parse and silently resets to 1.
	 * Setting the scroll bar value fires its listener, which writes the same number back to the
	 * field.
	 */
	public void m_IterationjTextField_keyReleased(KeyEvent e) {
		int iValue = 0;
		try {
			iValue = Integer.parseInt(m_IterationjTextField.getText());
			System.out.println(
					new StringBuffer("Got value:  ").append(iValue).append("."));
			if (iValue > MAX_ITERATIONS) {
				JOptionPane.showMessageDialog(
						this,
						"Iteration should be between " + 
							MIN_ITERATIONS + "-" + MAX_ITERATIONS + ".",
						"Diagnostics", JOptionPane.ERROR_MESSAGE);
				m_IterationjTextField.setText(
						Integer.toString(iValue = MAX_ITERATIONS));
			}
			else {
				if (iValue < MIN_ITERATIONS) {
					JOptionPane.showMessageDialog(
							this,
							"Iteration should be between " + 
								MIN_ITERATIONS + "-" + MAX_ITERATIONS + ".",
							"Diagnostics", JOptionPane.ERROR_MESSAGE);
					m_IterationjTextField.setText(
							Integer.toString(iValue = MIN_ITERATIONS));
				}
			}
			
			m_IterationjScrollBar.setValue(iValue);
		}
		catch (Exception ex) {
			System.out.println(
					new StringBuffer("Got Exception ex:  ").append(ex).append("."));
			m_IterationjTextField.setText((new Integer(MIN_ITERATIONS)).toString());
			m_IterationjScrollBar.setValue(MIN_ITERATIONS);
		}
		
	}

	/**
	 * Keeps the text in step with the scroll bar, including changes made by setValue calls.
	 */
	public void m_IterationjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
		m_IterationjTextField.setText(Integer.toString(m_IterationjScrollBar.getValue()));
	}
	
	public void RegistryChangeNotify() {
		updateInformation();
	}

	/**
	 * A single shared Runnable handed to invokeLater, so every refresh runs on the Swing event
	 * thread.
	 */
	Runnable m_bUpdater = new Runnable() {
		public void run() {
			updateInformation();
		}
	};

	/**
	 * Callback for responses to the VI test requests.
	 */
	public synchronized void response(Com com) {
		PVITestResults pResults = null;
		boolean bStartCmd = true;
		VITestRequest tCmd = null;
		int nIdx = 0;

		if (com.getErrorCode() == 0 
				&& com.getOutputObject() != null) {
			switch (com.getRequest()) {
			case 36:
				try {
					pResults = (PVITestResults)com.getOutputObject();
					tCmd = (VITestRequest)com.getInputObject();
					if (tCmd.nStop == 1)
						bStartCmd = false;
					
					if (bStartCmd)
						handleStartReply(pResults);
					else
						handleStopReply();
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			default:
				System.out.println("Unhandled com response!");
				break;
			}
		}

		// Handle bad results.
		else {
			// This branch also covers a zero error code with no output object; in that case the
			// flag is still cleared but no error line is printed.
			switch (com.getRequest()) {
			case 36:
				try {
					tCmd = (VITestRequest)com.getInputObject();
					if (tCmd.nStop == 1)
						bStartCmd = false;
					
					if (bStartCmd)
						m_bStartActive = false;
					else
						m_bStopActive = false;
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			default:
				System.out.println("Unhandled com response!");
				break;
			}
			
			// Check to see if there was an error code.
			if (com.getErrorCode() != 0)
				System.out.println(new StringBuffer(
						"Com request ").append(com.getRequest())
					.append(" Failed with error code:  ")
					.append(com.getErrorCode()).append("."));
		} 

		SwingUtilities.invokeLater(m_bUpdater);
	}
	
	/**
	 * Walks the linked list of result chunks and skips any chunk whose first character is '\0'.
	 * Each remaining chunk is trimmed, which also drops trailing '\0' padding, and appended.
	 * Chunks "ab  " and "cd" give "abcd". The dialog is updated only when some text was gathered,
	 * and the start flag is cleared either way.
	 */
	void handleStartReply(PVITestResults pResults)
	{
		VITestResults tCurr = null;
		String tResults = new String();
		
		// Set the current iterator onto the first element on the list.
		tCurr = pResults.value;
		
		// loop until we no longer have a pointer to work with.
		while (tCurr != null) {
			
			// skip chunks that start with a null character.
			if (tCurr.acChunk[0] != '\0') {
				
				tResults = tResults.concat(String.valueOf(tCurr.acChunk).trim());
			}
			
			// Move the next element in the list.
			tCurr = tCurr.pNextChunk;
		}
		
		if (tResults.length() > 0)
			m_dlg.modifyResults(tResults);
		
		// we've handled a start request, so we're basically
		// no longer active.
		m_bStartActive = false;
	}
	
	/**
	 * Only the stop flag is cleared here; the start flag is cleared by the start reply or its
	 * failure.
	 */
	void handleStopReply()
	{
		m_bStopActive = false;
	}
	
	/**
	 * Each property is read in its own try block, so a bad value such as a non-numeric or
	 * out-of-range combo index only skips that setting.
	 */
	void readDiagParamsFromProperties() {
		String param = null;
		
		try {
	        param = Utilities.getProperty("adapter_VI_diag_DataSizeComboIdx");
	        if (param != null && !param.equals(""))
	        	m_DataSizejComboBox.setSelectedIndex(Integer.parseInt(param));
		}
		catch (Exception ex) {
			System.out.println(
					new StringBuffer("Got Exception ex:  ").append(ex).append("."));

		}

		try {
	        param = Utilities.getProperty("adapter_VI_diag_ClientServer");
	        if (param != null && !param.equals("")) {
	        	// Any non-empty value other than "client", in any case, selects Server.
	        	if (param.equalsIgnoreCase("client"))
	        		m_ClientjRadioButton.setSelected(true);
	        	else
	        		m_ServerjRadioButton.setSelected(true);
	        }
		}
		catch (Exception ex) {
			System.out.println(
					new StringBuffer("Got Exception ex:  ").append(ex).append("."));
		}

		try {
	        param = Utilities.getProperty("adapter_VI_diag_Iterations");
	        if (param != null && !param.equals("")) {
	        	m_IterationjTextField.setText(param);
	    		// The text is set first; the scroll bar then clamps an out-of-range count into its
	    		// range, and its listener rewrites the text when the value changes.
	    		m_IterationjScrollBar.setValue(Integer.parseInt(param));
	        }
		}
		catch (Exception ex) {
			System.out.println(
					new StringBuffer("Got Exception ex:  ").append(ex).append("."));
		}

		try {
	        param = Utilities.getProperty("adapter_VI_diag_RemoteHost");
	        if (param != null && !param.equals(""))
	        	m_RemotejTextField.setText(param);
		}
		catch (Exception ex) {
			System.out.println(
					new StringBuffer("Got Exception ex:  ").append(ex).append("."));
		}

	}
	
	/**
	 * The combo index, not the byte size, is stored, so readDiagParamsFromProperties restores the
	 * choice by position. Each property is written in its own try block.
	 */
	void saveDiagParamsToProperties() {
		String param = null;
		
		try {
			param = String.valueOf(m_DataSizejComboBox.getSelectedIndex());
			Utilities.setProperty("adapter_VI_diag_DataSizeComboIdx", param);
		}
		catch (Exception ex) {
			System.out.println(
					new StringBuffer("Got Exception ex:  ").append(ex).append("."));
		}

		try {
			if (m_ClientjRadioButton.isSelected())
				Utilities.setProperty("adapter_VI_diag_ClientServer", "client");
			else
				Utilities.setProperty("adapter_VI_diag_ClientServer", "server");
		}
		catch (Exception ex) {
			System.out.println(
					new StringBuffer("Got Exception ex:  ").append(ex).append("."));
		}

		try {
			param = m_IterationjTextField.getText();
			Utilities.setProperty("adapter_VI_diag_Iterations", param);
		}
		catch (Exception ex) {
			System.out.println(
					new StringBuffer("Got Exception ex:  ").append(ex).append("."));
		}

		try {
			param = m_RemotejTextField.getText();
			Utilities.setProperty("adapter_VI_diag_RemoteHost", param);
		}
		catch (Exception ex) {
			System.out.println(
					new StringBuffer("Got Exception ex:  ").append(ex).append("."));
		}
	}
	

}
