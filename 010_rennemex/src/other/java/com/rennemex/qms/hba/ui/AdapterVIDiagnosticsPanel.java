/*
 * Provides a Swing panel for running a VI diagnostic test on one fibre adapter. The user sets a
 * remote host, an iteration count, a data size and a client or server role, and presses Start.
 * startDiag then posts request 36 through the host's COM object and opens a results dialog. The
 * panel, as the ComResponse callback, routes each reply to handleStartReply or handleStopReply.
 * Two flags, m_bStartActive and m_bStopActive, track the start and stop requests in flight and are
 * read and written only in synchronized methods. UI refreshes are queued to the Swing thread
 * through m_bUpdater, and the chosen parameters are saved to and restored from application
 * properties.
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
import java.awt.event.KeyAdapter;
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

public class AdapterVIDiagnosticsPanel extends JPanel 
implements RegistryChangeListener, ComResponse {
	/**
	 * Inclusive bounds for the iteration count, enforced by the text field key handler and by the
	 * scroll bar range set in jbInit.
	 */
	public final static int MAX_ITERATIONS = 10000;
	public final static int MIN_ITERATIONS = 1;
    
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
     * True from a successful start post until its reply or failure arrives; while true, Start
     * stays disabled and a second start is refused.
     */
    boolean m_bStartActive = false;
    /**
     * True while a stop request is outstanding; it blocks new starts and repeated stops until the
     * stop reply or failure clears it.
     */
    boolean m_bStopActive = false;
    /**
     * Results dialog created when a start is posted; handleStartReply writes the returned text
     * into it.
     */
    VIDiagnosticsResults m_dlg = null;
    Com m_CurrStartCom = null;
    /**
     * Shared refresh task so that any thread can queue updateInformation onto the Swing event
     * thread with invokeLater.
     */
    Runnable m_bUpdater = new Runnable() {
            public void run() {updateInformation();}
        };
    
    //Construct the panel
    public AdapterVIDiagnosticsPanel(VIFibreAdapter adapter) {
        m_ButtonGroup.add(m_ClientjRadioButton);
        m_ButtonGroup.add(m_ServerjRadioButton);

        m_Adapter = adapter;
        m_Address = m_Adapter.getHost().getAddress();
        m_vireg = m_Adapter.getAdapterVIRegistry();
        // Registering here makes every VI registry change call RegistryChangeNotify, which
        // refreshes the header, device name and Start state.
        m_vireg.addRegistryChangeListener(this);

        // Layout failures are only printed, so the panel is still built, possibly with some
        // components missing.
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //Component initialization
    private void jbInit() throws Exception  {
        m_TitledBorder = new TitledBorder("Parameters");
        m_DiagPanel.setBorder(m_TitledBorder);
        this.setLayout(borderLayout1);
        // Fills the size list with powers of two from 2^3 to 2^16, 14 entries: index 0 is "8",
        // index 3 is "64", and the last is "65536". The saved property stores the index into this
        // list, not the size itself.
        for(int x = 3; x <=16; x++)
            m_DataSizejComboBox.addItem(new Integer((int)Math.pow(2.0,x)).toString());
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter());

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
        this.add(m_HeaderPanel, BorderLayout.NORTH);
        this.add(m_DiagPanel, BorderLayout.CENTER);
        // The iteration box is 70 pixels wide and 10 pixels taller than a text field, which leaves
        // room for the scroll bar beside the text.
        m_IterationjPanel.setPreferredSize(new Dimension(70,((int)(m_TestDevicejTextField.getPreferredSize().getHeight()) + 10)));
        m_IterationjPanel.setLayout(m_IterationBorderLayout);
        // With an extent of 1 and a maximum of MAX_ITERATIONS + 1, the highest value the bar can
        // reach is 10001 - 1 = 10000, matching MAX_ITERATIONS.
        m_IterationjScrollBar.setVisibleAmount(1);
        // A negative unit increment reverses the arrows, so on this vertical bar the upper arrow
        // raises the count instead of lowering it.
        m_IterationjScrollBar.setUnitIncrement(-1);
        m_IterationjScrollBar.setMaximum(MAX_ITERATIONS + 1);
        m_IterationjScrollBar.setMinimum(MIN_ITERATIONS);
        m_IterationjScrollBar.setBlockIncrement(1);
        m_IterationjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {

                public void adjustmentValueChanged(AdjustmentEvent e) {
                    m_IterationjScrollBar_adjustmentValueChanged(e);
                }
            });
        m_IterationjTextField.setColumns(8);
        m_IterationjTextField.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    m_IterationjTextField_keyReleased(e);
                }
            });
        m_IterationjPanel.add(m_IterationjTextField,BorderLayout.CENTER);
        m_IterationjPanel.add(m_IterationjScrollBar,BorderLayout.EAST);
        m_StartjButton.setText("Start");

        // The grid uses column 1 for labels and column 3 for inputs, with rows 0 to 5 for device,
        // remote host, iterations, data size, client and server.
        m_DiagPanel.add(m_RemotejLabel,  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                                                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_TestDevicejTextField, new GridBagConstraints(3, 0, 1, 1, 0.25, 0.0
                                                                       ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        m_DiagPanel.add(m_IterationsjLabel,  new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                                                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_IterationjPanel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
                                                                  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        m_DiagPanel.add(m_TestDeviceStaticjLabel, new GridBagConstraints(1, 0, 1, 1, 0.25, 0.0
                                                                         ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_DataSizejLabel,  new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                                                                  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_DataSizejComboBox, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
                                                                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        m_DiagPanel.add(m_RemotejTextField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                                                                   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        m_DiagPanel.add(m_ClientjRadioButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                                                                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_ServerjRadioButton, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
                                                                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // The empty label in column 0 takes a quarter of the spare width, which pushes the label
        // and input columns away from the left edge.
        m_DiagPanel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.25, 0.0
                                                        ,GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


        this.add(m_ButtonPanel, BorderLayout.SOUTH);
        m_ButtonPanel.add(m_StartjButton, null);
        // Saved parameters are loaded before the first refresh, so the controls show the last used
        // values when the panel first appears.
        readDiagParamsFromProperties();
        updateInformation();
    }

    /**
     * This method will update the information shown to the user based on the state
     * of the test and the adapter.  It updates the start button and the header.
     *
     * Potential states:  a) Not Started + Not Stopped
     *                    b) Starting + Not Stopped
     *                    c) Stopping
     */
    private synchronized void updateInformation() {
        //first, update the buttons
        m_StartjButton.setEnabled(!m_bStartActive && !m_bStopActive);
        // The header and device name are read again on every call, so registry or adapter changes
        // show up on the next refresh.
        m_HeaderPanel.setHostName(m_Adapter.getHost().getHostName());
        m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNameString());
        m_HeaderPanel.setNodeName(m_Adapter.getNodeName());
        // Builds a device path from the NIC number; for example, NIC number 2 gives \\.\VINIC2.
        m_TestDevicejTextField.setText("\\\\.\\VINIC" + m_vireg.getAdapterNICNumber());
        // A disabled VI port overrides the flag check above, so Start stays off even when no
        // request is pending.
        if (!m_vireg.isAdapterEnabled()) // if VIPort is disabled
            m_StartjButton.setEnabled(false);
        m_HeaderPanel.setPortName(m_Adapter.getPortName());
        m_HeaderPanel.setPortID(m_Adapter.getPortID());
    }

    /**
     * This method is invoked by whoever wants to stop a running diagnostic test.
     * <p>
     * It is a public interface that can be invoked by any outside code.
     */
    public synchronized void StopButtonPressed() {
        // A stop goes out only while a start is pending and no earlier stop is still outstanding,
        // so at most one stop request is in flight.
        if(!m_bStopActive && m_bStartActive) {//don't allow multiple stops out
            VITestRequest tCmd = new VITestRequest();
            Com com = null;

            // It uses the same request code 36 as the start; only nStop = 1 marks it as a stop,
            // and response() tells the two replies apart by reading nStop back from the input
            // object.
            tCmd.nStop = 1;
            com = new Com(this, 36, 2, tCmd);
            // The stop goes through backdoorRequest, while the start uses postRequest.
            m_Adapter.getHost().getCOM().backdoorRequest(com);
            m_bStopActive = true;
        }
        // The refresh is queued even when no stop was sent, so callers on any thread get a
        // consistent button state.
        SwingUtilities.invokeLater(m_bUpdater); //update our UI, but in the swing thread
    }

    /**
     * This method launches the request to start the test.
     * It returns true if the request was posted.
     */
    synchronized boolean startDiag(ActionEvent e) {
        // first protect against the situation that it should be stopped but isn't...
        if (m_bStopActive)
            return false;
        // Only an action command equal to "Start", ignoring case, can launch a test; any other
        // command returns false without posting.
        boolean bIsStartCmd = e.getActionCommand().equalsIgnoreCase("Start");
        VITestRequest tCmd = new VITestRequest();
        Com com = null;
        int nCopyLen;

        // second, check that it is a start command:
        if (!bIsStartCmd)
            return false;
        //Now, we know it is a start command...
        if (m_bStartActive)
            return false;

        // get parameters:
        nCopyLen = 256;
        // Copies at most 256 characters of the remote name; for example, "hostA" copies 5. An
        // empty field shows an error and posts nothing.
        if(nCopyLen > m_RemotejTextField.getText().length()) {
            nCopyLen = m_RemotejTextField.getText().length();
        }
        if (nCopyLen == 0) {
        	JOptionPane.showMessageDialog(this, "Invalid Hostname specified.", 
        			"Diagnostics", JOptionPane.ERROR_MESSAGE);
        	return false;
        }
        System.arraycopy(m_RemotejTextField.getText().toCharArray(),
                         0,
                         tCmd.acRemoteName,
                         0,
                         nCopyLen);
        // The device name from updateInformation is copied the same way, up to 256 characters.
        nCopyLen = 256;
        if(nCopyLen > m_TestDevicejTextField.getText().length()) {
            nCopyLen = m_TestDevicejTextField.getText().length();
        }
        System.arraycopy(m_TestDevicejTextField.getText().toCharArray(),
                         0,
                         tCmd.acDeviceName,
                         0,
                         nCopyLen);
        tCmd.nStop = 0;
        // The key handler resets non-numeric input to 1, so the iteration text is normally a
        // number in range when it is read here.
        tCmd.packets = Integer.parseInt(m_IterationjTextField.getText());
        // Only the client role sets sending to 1; the server role leaves the field as the new
        // request object holds it.
        if (m_ClientjRadioButton.isSelected())
            tCmd.sending = 1; //sending
        // The size list holds decimal strings of powers of two, so parsing the selected item gives
        // the byte size directly.
        tCmd.size = Integer.parseInt((String)m_DataSizejComboBox.getSelectedItem());
        // create our job:
        com = new Com(this, 36, 2, tCmd);
        // This method and response() are both synchronized, so a reply cannot clear m_bStartActive
        // before the next lines set it.
        m_Adapter.getHost().getCOM().postRequest(com);
        // Parameters are saved only after a request is posted, so rejected attempts leave the
        // stored values unchanged.
        saveDiagParamsToProperties();
        // then say we have started:
        m_bStartActive = true;
        return true;
    }

    void m_StartjButton_actionPerformed(ActionEvent e) {
        // The results dialog is opened only when the request was actually posted; the refresh
        // below runs in every case.
        if (startDiag(e)) { //if it has launched
            m_dlg = new VIDiagnosticsResults(MainFrame.instance(), "Diagnostics Test Results", true, this);
            m_dlg.setLocationRelativeTo(MainFrame.instance());
            m_dlg.setVisible(true);
        }
        SwingUtilities.invokeLater(m_bUpdater);
    }

    /**
     * Ensures that the entered iteration count is a number within the allowed range
     * and keeps the scroll bar in step with it.
     */
    public void m_IterationjTextField_keyReleased(KeyEvent e) {
    	int iValue = 0;
    	try {
    		// Example: typing "12000" shows the range message, rewrites the field to "10000" and
    		// moves the bar to 10000. An empty or non-numeric entry falls into the catch and
    		// resets both to 1.
    		iValue = Integer.parseInt(m_IterationjTextField.getText());
			System.out.println("Got value:  " + iValue + ".");
    		//check to make sure it is in our range:
			if (iValue > MAX_ITERATIONS) {
				JOptionPane.showMessageDialog(this, "Iteration should be between 1-" + MAX_ITERATIONS + ".", 
						"Diagnostics", JOptionPane.ERROR_MESSAGE);
				iValue = MAX_ITERATIONS;
				m_IterationjTextField.setText(Integer.toString(iValue));
			} else if (iValue < MIN_ITERATIONS){
				JOptionPane.showMessageDialog(this, "Iteration should be between 1-" + MAX_ITERATIONS + ".", 
						"Diagnostics", JOptionPane.ERROR_MESSAGE);
				iValue = MIN_ITERATIONS;
				m_IterationjTextField.setText(Integer.toString(iValue));
			}
			// Setting the bar fires the adjustment listener, which writes the same value back into
			// the text field.
			m_IterationjScrollBar.setValue(iValue);
    	} catch (Exception ex){
			System.out.println("Got Exception ex:  " + ex + ".");
    		m_IterationjTextField.setText(
    				new Integer(MIN_ITERATIONS).toString());
    		m_IterationjScrollBar.setValue(MIN_ITERATIONS);
    	}
    }

    public void m_IterationjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        // Mirrors every bar movement into the text field, keeping the two controls in step in this
        // direction as well.
        m_IterationjTextField.setText(Integer.toString(m_IterationjScrollBar.getValue()));
    }

    /**
     * Callback invoked when the adapter's VI registry changes.
     */
    public void RegistryChangeNotify() {
        // This runs on the notifying thread rather than through m_bUpdater.
        updateInformation();
    }

    public synchronized void response(Com com) {
        int nIdx = 0;
        boolean bStartCmd = true;

        // A reply counts as a success only with error code 0 and a non-null output object;
        // anything else takes the failure branch below.
        if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
            switch (com.getRequest()) {
                case 36 :
                    try {
                        PVITestResults pResults = (PVITestResults)com.getOutputObject();
                        // The reply is matched to its request by reading nStop from the original
                        // input object.
                        if (((VITestRequest)com.getInputObject()).nStop == 1)
                            bStartCmd = false;
                        if (!bStartCmd) {
                            handleStopReply();
                        } else {
                            handleStartReply(pResults);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default : System.out.println("Unhandled com response!");
            }
        } else {
            // On failure, only the flag for the request that failed is cleared. A failed stop
            // therefore leaves the test marked as started, which keeps Start disabled.
            switch (com.getRequest()) {
                case 36 :
                    try {
                        if (((VITestRequest)com.getInputObject()).nStop == 1)
                            bStartCmd = false;
                        if (!bStartCmd) {
                            m_bStopActive = false;
                        } else {
                        	m_bStartActive = false;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default : System.out.println("Unhandled com response!");
            }
            if (com.getErrorCode() != 0)
            	System.out.println("Com request " + com.getRequest() + " Failed with error code:  " + 
            			com.getErrorCode() + ".");
        }
        // Every reply, whether it succeeded or failed, queues a UI refresh so Start can re-enable
        // once the flags clear.
        SwingUtilities.invokeLater(m_bUpdater);
    }

    /**
     * Walks the linked chunk list from pResults.value until pNextChunk is null, adding each chunk
     * whose first element is not zero. trim strips any padding made of characters at or below a
     * space.
     */
    void handleStartReply(PVITestResults pResults) {
        String tResults = new String();
        VITestResults tCurr;
        tCurr = pResults.value;
        while(tCurr != null) {
            // skip empty chunks
            if (tCurr.acChunk[0] != (byte)0)
                tResults = tResults.concat(String.valueOf(tCurr.acChunk).trim());
            tCurr = tCurr.pNextChunk;
        }
        // The dialog is updated only when some text was collected; the start flag is cleared in
        // either case, which ends the test.
        if (tResults.length() > 0)
            m_dlg.modifyResults(tResults);
        m_bStartActive = false;
    }

    void handleStopReply() {
        // Clearing only the stop flag lets the pending start reply still arrive and finish the
        // test through handleStartReply.
        m_bStopActive = false; //m_bStartActive is still true
    }

    /**
     * Each property is read in its own try block, so one bad stored value does not stop the others
     * from loading.
     */
    void readDiagParamsFromProperties() {
        String param;

        try {
            param = Utilities.getProperty("adapter_VI_diag_DataSizeComboIdx");
            if (param != null && !param.equals(""))
                m_DataSizejComboBox.setSelectedIndex(Integer.parseInt(param));
        } catch (Exception ex) {
        	System.out.println("Got Exception ex:  " + ex + ".");
        }
        try {
            param = Utilities.getProperty("adapter_VI_diag_ClientServer");
            if (param != null && !param.equals("")) {
                // Any stored value other than "client", ignoring case, selects the server role.
                if (param.equalsIgnoreCase("client"))
                    m_ClientjRadioButton.setSelected(true);
                else
                    m_ServerjRadioButton.setSelected(true);
            }
        } catch (Exception ex) {
        	System.out.println("Got Exception ex:  " + ex + ".");
        }
        try {
            param = Utilities.getProperty("adapter_VI_diag_Iterations");
            if (param != null && !param.equals(""))
            {
                // The text is set before parsing, so a non-numeric value stays in the field while
                // the bar keeps its value. The bar clamps numbers to its range; for example,
                // "20000" moves it to 10000, and its listener then rewrites the text to "10000".
                m_IterationjTextField.setText(param);
                m_IterationjScrollBar.setValue(Integer.parseInt(param));
            }
        } catch (Exception ex) {
        	System.out.println("Got Exception ex:  " + ex + ".");
        }
        try {
            param = Utilities.getProperty("adapter_VI_diag_RemoteHost");
            if (param!= null && !param.equals(""))
                m_RemotejTextField.setText(param);
        } catch (Exception ex) {
        	System.out.println("Got Exception ex:  " + ex + ".");
        }
    }

    /**
     * Each property is written in its own try block, so one failed write does not skip the rest.
     */
    void saveDiagParamsToProperties() {
        String param;

        try {
            // Stores the list index, not the byte size, which matches what
            // readDiagParamsFromProperties passes to setSelectedIndex.
            param = String.valueOf(m_DataSizejComboBox.getSelectedIndex());
            Utilities.setProperty("adapter_VI_diag_DataSizeComboIdx", param);
        } catch (Exception ex) {
        	System.out.println("Got Exception ex:  " + ex + ".");
        }
        try {
            if (m_ClientjRadioButton.isSelected())
                Utilities.setProperty("adapter_VI_diag_ClientServer", "client");
            else
                Utilities.setProperty("adapter_VI_diag_ClientServer", "server");
        } catch (Exception ex) {
        	System.out.println("Got Exception ex:  " + ex + ".");
        }
        try {
            // The raw iteration text is stored, so the range checks run again when it is reloaded.
            param = m_IterationjTextField.getText();
            Utilities.setProperty("adapter_VI_diag_Iterations", param);
        } catch (Exception ex) {
        	System.out.println("Got Exception ex:  " + ex + ".");
        }
        try {
            param = m_RemotejTextField.getText();
            Utilities.setProperty("adapter_VI_diag_RemoteHost", param);
        } catch (Exception ex) {
        	System.out.println("Got Exception ex:  " + ex + ".");
        }
    }
}
