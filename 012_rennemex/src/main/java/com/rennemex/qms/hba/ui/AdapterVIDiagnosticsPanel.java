/*
 * Builds a Swing panel that collects parameters for a VI diagnostic test on a virtual fibre
 * adapter, sends start or stop requests through the host's COM object, and passes the returned
 * text to a results dialog. The constructor subscribes to the adapter's VI registry and then lays
 * out the controls, reloading the last saved parameters from properties. Pressing Start runs
 * startDiag, which posts a request, saves the parameters and opens the results dialog. Replies
 * come back through response, which clears the two activity flags. Every path ends by scheduling
 * updateInformation, which re-derives the Start button state from those flags and the registry.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.VIFibreAdapter;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.PVITestResults;
import com.rennemex.qms.hba.rpc.VITestRequest;
import com.rennemex.qms.hba.rpc.VITestResults;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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
 *  This panel holds the information for the VI Diagnostic test for the virtual adapter.
 */
public class AdapterVIDiagnosticsPanel extends JPanel implements RegistryChangeListener, ComResponse
{
    /**
     * Top-level layout: header panel at NORTH, parameter grid at CENTER, button row at SOUTH.
     */
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Upper bound for the iteration count, enforced both by the key handler and by the scroll bar
     * range.
     */
    public final static int MAX_ITERATIONS = 10000;
    /**
     * Lower bound for the iteration count; non-numeric text in the iteration field falls back to
     * this value.
     */
    public final static int MIN_ITERATIONS = 1;

    private AdapterInfoTopPanel m_HeaderPanel = null;

    private VIFibreAdapter m_Adapter;
    /**
     * Registry that supplies the NIC number shown as the test device and the enabled flag that can
     * disable Start; this panel registers itself as its listener.
     */
    AdapterVIRegistry m_vireg = null;

    /**
     * Read-only field whose text, built in updateInformation, is copied into the request as the
     * device name.
     */
    JTextField m_TestDevicejTextField = new JTextField();

    JPanel m_ButtonPanel = new JPanel();
    JPanel m_DiagPanel = new JPanel();
    JButton m_StartjButton = new JButton();

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    JLabel m_TestDeviceStaticjLabel = new JLabel();
    JLabel m_RemotejLabel = new JLabel();
    JLabel m_IterationsjLabel = new JLabel();

    JLabel m_DataSizejLabel = new JLabel();
    /**
     * Holds the powers of two from 8 to 65536 as strings; startDiag parses the selected string
     * back into the request size, while the properties store only the selected index.
     */
    JComboBox m_DataSizejComboBox = new JComboBox();
    JTextField m_RemotejTextField = new JTextField();
    JRadioButton m_ClientjRadioButton = new JRadioButton();
    JRadioButton m_ServerjRadioButton = new JRadioButton();
    /**
     * Makes the client and server radio buttons mutually exclusive; the client button starts
     * selected.
     */
    ButtonGroup m_ButtonGroup = new ButtonGroup();

    JPanel m_IterationjPanel = new JPanel();
    /**
     * Spinner-like control paired with m_IterationjTextField; each listener writes the other's
     * value so the two stay equal.
     */
    JScrollBar m_IterationjScrollBar = new JScrollBar();
    BorderLayout m_IterationBorderLayout = new BorderLayout();
    JTextField m_IterationjTextField = new JTextField();

    private InetAddress m_Address;

    TitledBorder m_TitledBorder = null;
    JLabel jLabel1 = new JLabel();

    // control if anything is running so we know to pass data onward
    boolean m_bStartActive = false;
    /**
     * Set when a stop request is sent and cleared by handleStopReply or by a failed reply. While
     * either this flag or m_bStartActive is true, Start stays disabled and startDiag refuses.
     */
    boolean m_bStopActive = false;

    // the diag results dialog
    VIDiagnosticsResults m_dlg = null;

    Com m_CurrStartCom = null;

    /**
     * Wraps updateInformation so that reply and button handlers can queue the refresh with
     * SwingUtilities.invokeLater rather than touching the widgets directly.
     */
    Runnable m_bUpdater = new Runnable()
                        {
                            public void run()
                            {
                                updateInformation();
                            }
                        };

  /**
   *  The constructor for the Diagnostics panel, sets up the data needed to run the panel.
   *  @param adapter  The Fibre Adapter to gather the data for.
   */
    public AdapterVIDiagnosticsPanel(VIFibreAdapter adapter)
    {
      m_ButtonGroup.add(m_ClientjRadioButton);
      m_ButtonGroup.add(m_ServerjRadioButton);

        m_Adapter = adapter;
        // The host address is captured once here and never refreshed by this class.
        m_Address = m_Adapter.getHost().getAddress();

        m_vireg = m_Adapter.getAdapterVIRegistry();
        // Registration happens before jbInit, so a registry change can call updateInformation on a
        // panel whose layout may still be incomplete.
        m_vireg.addRegistryChangeListener(this);

        try
        {
            // Any failure during layout is only printed, which leaves the panel partly built
            // rather than failing the constructor.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

  /**
   *  jbInit():  Fills the panel with the Diagnostics Information
   */
    private void jbInit() throws Exception
    {
        m_TitledBorder = new TitledBorder( HBAConstants.getString("Parameters") );
        m_DiagPanel.setBorder( m_TitledBorder );
        this.setLayout(borderLayout1);

        // Exponents 3 through 16 give 14 entries, e.g. i=3 gives "8" and i=16 gives "65536"; saved
        // combo indexes refer to this order.
        for( int i = 3; i <= 16; i++ )
        {
        m_DataSizejComboBox.addItem( new Integer((int)Math.pow(2,i)).toString() );
        }

        m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter(), true,
                                                    m_Adapter.isVirtualAdapter() );

        m_TestDevicejTextField.setEditable(false);
        m_TestDevicejTextField.setBorder(null);

        m_StartjButton.addActionListener(new ActionListener()
                                        {
                                            public void actionPerformed(ActionEvent e)
                                            {
                                                m_StartjButton_actionPerformed(e);
                                            }
                                        });


        m_DiagPanel.setLayout(gridBagLayout1);

        m_TestDeviceStaticjLabel.setText(HBAConstants.getString("VI_Device_Number"));

        m_RemotejLabel.setText(HBAConstants.getString("Remote_System"));

        m_IterationsjLabel.setText(HBAConstants.getString("Iterations"));

        m_DataSizejLabel.setText(HBAConstants.getString("Data_Size_Bytes"));

        m_ClientjRadioButton.setSelected(true);
        m_ClientjRadioButton.setText(HBAConstants.getString("Client"));
        m_ServerjRadioButton.setText(HBAConstants.getString("Server"));

        m_IterationjTextField.setText(HBAConstants.getString("One"));
        m_RemotejTextField.setColumns(20);

        this.add(m_HeaderPanel, BorderLayout.NORTH);           
        this.add(m_DiagPanel, BorderLayout.CENTER);

        // Makes the iteration box 70 pixels wide and 10 pixels taller than a plain text field,
        // leaving room for the scroll bar arrows.
        m_IterationjPanel.setPreferredSize( new Dimension(70, (int)m_TestDevicejTextField.getPreferredSize().getHeight()+10) );
        m_IterationjPanel.setLayout( m_IterationBorderLayout );

        // With a visible amount of 1, the largest value a JScrollBar can reach is maximum minus 1.
        // Setting the maximum to MAX_ITERATIONS + 1 therefore gives a usable range of 1 to 10000.
        m_IterationjScrollBar.setVisibleAmount(1);
        m_IterationjScrollBar.setUnitIncrement(-1);
        m_IterationjScrollBar.setMaximum(MAX_ITERATIONS + 1);
        m_IterationjScrollBar.setMinimum(MIN_ITERATIONS);
        m_IterationjScrollBar.setBlockIncrement(1);

        m_IterationjScrollBar.addAdjustmentListener(new AdjustmentListener()
                                                    {
                                                        public void adjustmentValueChanged(AdjustmentEvent e)
                                                        {
                                                            m_IterationjScrollBar_adjustmentValueChanged(e);
                                                        }
                                                    });

        m_IterationjTextField.setColumns(8);
        // Only keyReleased is handled, so the field is validated after the keystroke has already
        // changed its text.
        m_IterationjTextField.addKeyListener(new KeyListener()
                                                {
                                                      public void keyPressed(KeyEvent e)
                                                      {
                                                      }

                                                      public void keyReleased(KeyEvent e)
                                                      {
                                                          m_IterationjTextField_keyReleased(e);
                                                      }

                                                      public void keyTyped(KeyEvent e)
                                                      {
                                                      }
                                                });

        m_IterationjPanel.add(m_IterationjTextField, BorderLayout.CENTER);
        m_IterationjPanel.add(m_IterationjScrollBar, BorderLayout.EAST);

        m_StartjButton.setText(HBAConstants.getString(HBAConstants.getString("Start")));

        // The grid uses column 1 for labels and column 3 for inputs, with rows 0 to 5 running
        // device, remote, iterations, data size, client and server. The empty jLabel1 in column 0
        // gets horizontal weight as a left spacer.
        m_DiagPanel.add(m_RemotejLabel,                 new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_TestDevicejTextField,         new GridBagConstraints(3, 0, 1, 1, 0.25, 0.0,
                                                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        m_DiagPanel.add(m_IterationsjLabel,             new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_IterationjPanel,              new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        m_DiagPanel.add(m_TestDeviceStaticjLabel,       new GridBagConstraints(1, 0, 1, 1, 0.25, 0.0,
                                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_DataSizejLabel,               new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_DataSizejComboBox,            new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        m_DiagPanel.add(m_RemotejTextField,             new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        m_DiagPanel.add(m_ClientjRadioButton,           new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(m_ServerjRadioButton,           new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DiagPanel.add(jLabel1,   new GridBagConstraints(0, 0, 1, 1, 0.25, 0.0,
                                                                        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        this.add(m_ButtonPanel,  BorderLayout.SOUTH);
        m_ButtonPanel.add(m_StartjButton,null);

        // Saved parameters must be loaded after the combo box is filled and the scroll bar range
        // is set; otherwise the saved index or iteration value could fall outside the range.
        readDiagParamsFromProperties();

        updateInformation();
    }

  /**
   *  updateInformation(): Fills the panel with updated information.
   */
    private synchronized void updateInformation()
    {
        // Start is enabled only when no start or stop request is pending. The registry check
        // further down can still override this to disabled.
        m_StartjButton.setEnabled(!m_bStartActive && !m_bStopActive);

        m_HeaderPanel.setHostName( m_Adapter.getHost().getHostName() );

        m_HeaderPanel.setAdapterName( m_Adapter.getAdapterNameString() );
        m_HeaderPanel.setNodeName( m_Adapter.getNodeName() );
        m_HeaderPanel.setPort( m_Adapter.getRealPortNumber()+"", m_Adapter.isVirtualAdapter() );

        // The device name is the localized VINIC_PATH prefix followed by the registry's NIC
        // number. It is rebuilt on every refresh, so startDiag always sends the current number.
        m_TestDevicejTextField.setText(HBAConstants.getString("VINIC_PATH") + m_vireg.getAdapterNICNumber() );
        if( !m_vireg.isAdapterEnabled() )
        {
            m_StartjButton.setEnabled(false);
        }
        m_HeaderPanel.setPortName( m_Adapter.getPortName() );
        m_HeaderPanel.setPortID( m_Adapter.getPortID() );
    }

  /**
   *  StopButtonPressed(): When the stop diagnostics button is pressed, the info is sent over to the
   *  module to stop the diagnostics tests.
   */
    public synchronized void StopButtonPressed()
    {
        // A stop request is sent only while a start is pending and no stop is already outstanding.
        // Otherwise the method just refreshes the display.
        if( !m_bStopActive && m_bStartActive )
        {
          VITestRequest tCmd = new VITestRequest();
          Com com = null;

          // nStop = 1 marks this request as a stop, and response later reads it back from the
          // input object to tell the two kinds of reply apart.
          tCmd.nStop = 1;

          // Uses the same request code 36 as the start request, so both replies arrive in the same
          // case in response.
          com = new Com(this, 36, 2, tCmd);
          m_Adapter.getHost().getCOM().backdoorRequest(com);

          m_bStopActive = true;
        }

        SwingUtilities.invokeLater(m_bUpdater);
    }

  /**
   *  startDiag(): When the start button is pressed, the info is sent over to the
   *  module to start the diagnostics test.
   */
    synchronized boolean startDiag(ActionEvent e)
    {
        boolean bIsStartCmd;
        VITestRequest tCmd = null;
        Com com = null;
        // While a stop is pending, no new start is accepted.
        if( m_bStopActive )
          return false;

        // Only an action command equal to "Start", ignoring case, counts as a start. Any other
        // command returns false, so no dialog opens.
        bIsStartCmd = e.getActionCommand().equalsIgnoreCase("Start");
        tCmd = new VITestRequest();

        if( bIsStartCmd )
        {
            if( m_bStartActive )
              return false;

            // Copies at most 256 characters of the remote host name. A 300-character entry sends
            // only its first 256, and an empty entry shows an error and returns false before
            // anything is sent.
            int nCopyLen = 256;
            if( nCopyLen > m_RemotejTextField.getText().length() )
              nCopyLen = m_RemotejTextField.getText().length();

            if( nCopyLen == 0 )
            {
                JOptionPane.showMessageDialog( this, "Invalid Hostname specified.",
											"Diagnostics", JOptionPane.ERROR_MESSAGE );
                return false;
            }

            System.arraycopy( m_RemotejTextField.getText().toCharArray(), 0,
                                tCmd.acRemoteName, 0, nCopyLen );

            // The device name uses the same 256-character cap. Its field is filled by
            // updateInformation rather than typed by the user.
            nCopyLen = 256;
            if( nCopyLen > m_TestDevicejTextField.getText().length() )
              nCopyLen = m_TestDevicejTextField.getText().length();

            System.arraycopy( m_TestDevicejTextField.getText().toCharArray(), 0,
                              tCmd.acDeviceName, 0, nCopyLen );

            tCmd.nStop = 0;
            // The iteration text is parsed as-is here. The key handler and scroll bar normally
            // keep it within 1 to 10000.
            tCmd.packets = Integer.parseInt(m_IterationjTextField.getText());
            // sending is set to 1 only in client mode; in server mode it is left untouched.
            if( m_ClientjRadioButton.isSelected() )
              tCmd.sending = 1;

            // The combo stores sizes as strings, so the selected item is parsed back, e.g. "1024"
            // becomes 1024.
            tCmd.size = Integer.parseInt((String)m_DataSizejComboBox.getSelectedItem());

            com = new Com(this, 36, 2, tCmd);
            m_Adapter.getHost().getCOM().postRequest(com);

            // Parameters are saved only after a start request has been posted, so rejected or
            // cancelled attempts leave the stored values as they were.
            saveDiagParamsToProperties();

            // The flag is set only after posting; it is cleared by handleStartReply or by a failed
            // reply in response.
            m_bStartActive = true;

            return true;
        }
        else
        {
            return false;
        }
    }

  /**
   *  m_StartjButton_actionPerformed(): Called once the Start Diagnostics button has been pressed.
   */
    void m_StartjButton_actionPerformed(ActionEvent e)
    {
        if(startDiag(e))
        {
            // The results dialog is created modal and gets this panel as an argument. It is shown
            // only when startDiag actually posted a request.
            m_dlg = new VIDiagnosticsResults(MainFrame.instance(), "Diagnostics Test Results", true, this);
            m_dlg.setLocationRelativeTo(MainFrame.instance());
            m_dlg.setVisible(true);
        }
        // Always refresh so the Start button reflects the flag that startDiag may have just set.
        SwingUtilities.invokeLater(m_bUpdater);
    }

    /**
     *  m_IterationjTextField_keyReleased(): Called once a key has been released.
     *  If the key pressed is a number or within the number of MAX and MIN iterations in
     *  the iteration text field, normal processing occurs.  If an invalid value is input,
     *  an error is displayed.
     */
    public void m_IterationjTextField_keyReleased(KeyEvent e)
    {
        int iValue = 0;
        try
        {
            // Backspacing the field empty makes parseInt throw, and the catch below resets the
            // field to "1".
            iValue = Integer.parseInt(m_IterationjTextField.getText() );

            Trace.traceAt( Trace.LEVEL_TRACE, "Got value:  " + iValue + "." );

            // Out-of-range values are clamped after the warning dialog: typing 12345 shows the
            // dialog and leaves 10000, and typing 0 leaves 1.
            if(iValue > MAX_ITERATIONS)
            {
                JOptionPane.showMessageDialog(this,
				    "Iteration should be between " + MIN_ITERATIONS + "-" + MAX_ITERATIONS + ".", "Diagnostics",
					JOptionPane.ERROR_MESSAGE);
                iValue = MAX_ITERATIONS;
                m_IterationjTextField.setText(Integer.toString(iValue));
            }
            else if(iValue < MIN_ITERATIONS)
            {
                JOptionPane.showMessageDialog(this,
					"Iteration should be between " + MIN_ITERATIONS + "-" + MAX_ITERATIONS + ".", "Diagnostics",
					JOptionPane.ERROR_MESSAGE);
                iValue = MIN_ITERATIONS;
                m_IterationjTextField.setText(Integer.toString(iValue));
            }
            // Setting the scroll bar fires its adjustment listener, which writes the value back
            // into the text field. A leading-zero entry such as "007" is therefore rewritten as
            // "7".
            m_IterationjScrollBar.setValue( iValue );
        }
        catch( Exception ex )
        {
            Trace.warn( "Got Exception ex:  " + ex + "." );
            m_IterationjTextField.setText((new Integer(MIN_ITERATIONS)).toString());
            m_IterationjScrollBar.setValue( 1 );
        }

    }

  /**
   *  m_IterationjScrollBar_adjustmentValueChanged(): Called once a change in value has been made to the scroll bar.
   */
    public void m_IterationjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {

        // Mirrors the scroll bar into the text field. Because the bar's range is 1 to 10000,
        // values entered here need no clamping.
        m_IterationjTextField.setText( Integer.toString( m_IterationjScrollBar.getValue() ) );
    }

  /**
   *  RegistryChangeNotify(): Called once a registry value has changed.
   */
    public void RegistryChangeNotify()
    {
        // Refreshes synchronously on the calling thread rather than through m_bUpdater.
        updateInformation();
    }

  /**
   *  response(): Called once the the diagnostics test has a response.
   *  gives the info to either STOP or START appropriately.
   */
    public synchronized void response(Com com)
    {
        PVITestResults pResults = null;
        int nIdx = 0;
        boolean bStartCmd = true;

        // A reply counts as successful only if its error code is 0 and it carries an output
        // object. Anything else takes the failure branch, which clears a flag without touching the
        // dialog.
        if( com.getErrorCode() == 0 && com.getOutputObject() != null )
        {
            switch (com.getRequest())
            {
              case 36:
              try
              {
                  pResults = (PVITestResults)com.getOutputObject();
                  // Tells a start reply from a stop reply by reading nStop from the original
                  // request object, not from the results.
                  if( ( (VITestRequest)com.getInputObject() ).nStop == 1 )
                      bStartCmd = false;
                  if( bStartCmd )
                      handleStartReply( pResults );
                  else
                      handleStopReply();
               }
               catch( Exception e )
               {
                  e.printStackTrace();
               }
               break;

              default:
                  Trace.warn( "Unhandled com response!"  );
            }
        }
        else
        {
            // On failure, only the flag matching the request kind is cleared, so the user can
            // retry a start or a stop.
            switch (com.getRequest())
            {
              case 36:
              try
              {
                  if( ( (VITestRequest)com.getInputObject() ).nStop == 1 )
                      bStartCmd = false;

                  if( bStartCmd )
                      m_bStartActive = false;
                  else
                      m_bStopActive = false;

               }
               catch( Exception e )
               {
                  e.printStackTrace();
               }
               break;

              default:
                  Trace.warn( "Unhandled com response!"  );
            }
            // The failure trace is written only for a non-zero error code; a zero code with a null
            // output is silent.
            if( com.getErrorCode() != 0 )
            {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
        }

        // Queues the refresh on the event thread whatever the outcome, so the Start button state
        // follows the flags changed above.
        SwingUtilities.invokeLater(m_bUpdater);
    }

  /**
   *  handleStartReply(): takes the information from the diagnostics reply and
   *  handles it appropriately.
   */
	void handleStartReply(PVITestResults pResults)
    {
        String tResults = new String();

        // Walks the linked chunk list through pNextChunk. Chunks whose first character is 0 are
        // skipped, and each remaining chunk is trimmed before being appended.
        for( VITestResults tCurr = pResults.value; tCurr != null; tCurr = tCurr.pNextChunk )
        {
            if( tCurr.acChunk[0] != 0 )
                tResults = tResults.concat( (String.valueOf(tCurr.acChunk)).trim() );
        }

        // The dialog is updated only when some chunk contained text, but the start flag is cleared
        // in either case.
        if( tResults.length() > 0 )
          m_dlg.modifyResults( tResults );

        m_bStartActive = false;
    }

  /**
   *  handleStopReply(): takes the information from the diagnostics reply once the test
   *  has stopped or quit.
   */
    void handleStopReply()
    {
      // Clearing this flag, together with a false m_bStartActive, re-enables Start on the next
      // refresh.
      m_bStopActive = false;
    }

  /**
   *  readDiagParamsFromProperties(): Gathers the last saved information from the diagnostics properties.
   */
    void readDiagParamsFromProperties()
    {
        String param = "";

        // Each property is read in its own try block, so one bad value, such as a non-numeric
        // index, is logged and skipped without blocking the others.
        try
        {
            param = Utilities.getProperty("adapter_VI_diag_DataSizeComboIdx");
            if(param != null && !param.equals(""))
              m_DataSizejComboBox.setSelectedIndex(Integer.parseInt(param));
        }
        catch( Exception ex )
        {
            Trace.warn( "Got Exception ex:  " + ex + "." );
        }

        try
        {
            param = Utilities.getProperty("adapter_VI_diag_ClientServer");
            if(param != null && !param.equals(""))
            {
                // Any stored value other than "client", ignoring case, selects server mode.
                if( param.equalsIgnoreCase( "client" ) )
                  m_ClientjRadioButton.setSelected(true);
                else
                  m_ServerjRadioButton.setSelected(true);
            }
        }
        catch( Exception ex )
        {
            Trace.warn( "Got Exception ex:  " + ex + "." );
        }

        try
        {
            param = Utilities.getProperty("adapter_VI_diag_Iterations");
            if(param != null && !param.equals(""))
            {
                // The text is set before the scroll bar. If the stored count lies outside the
                // bar's range, the bar clamps it, and its listener may overwrite the text with the
                // clamped value.
                m_IterationjTextField.setText(param);
                m_IterationjScrollBar.setValue(Integer.parseInt(param));
            }
        }
        catch( Exception ex )
        {
            Trace.warn( "Got Exception ex:  " + ex + "." );
        }

        try
        {
            param = Utilities.getProperty("adapter_VI_diag_RemoteHost");
            if(param != null && !param.equals(""))
              m_RemotejTextField.setText(param);
        }
        catch( Exception ex )
        {
            Trace.warn( "Got Exception ex:  " + ex + "." );
        }
    }

  /**
   *  saveDiagParamsToProperties(): saves the last input information to the diagnostics properties.
   */
      void saveDiagParamsToProperties()
      {
      // Mirrors readDiagParamsFromProperties key for key. The combo index and the client or server
      // choice are stored in the forms that method expects.
      String param = "";

        try
        {
            param = String.valueOf(m_DataSizejComboBox.getSelectedIndex());
            Utilities.setProperty("adapter_VI_diag_DataSizeComboIdx", param);
        }
        catch( Exception ex )
        {
            Trace.warn( "Got Exception ex:  " + ex + "." );
        }

        try
        {
            if( m_ClientjRadioButton.isSelected() )
              Utilities.setProperty("adapter_VI_diag_ClientServer", "client");
            else
              Utilities.setProperty("adapter_VI_diag_ClientServer", "server");
        }
        catch( Exception ex )
        {
            Trace.warn( "Got Exception ex:  " + ex + "." );
        }

        try
        {
            // Stores the iteration text exactly as shown, and on the next load it is fed back into
            // both the field and the scroll bar.
            param = m_IterationjTextField.getText();
            Utilities.setProperty("adapter_VI_diag_Iterations", param);
        }
        catch( Exception ex )
        {
            Trace.warn( "Got Exception ex:  " + ex + "." );
        }

        try
        {
            param = m_RemotejTextField.getText();
            Utilities.setProperty("adapter_VI_diag_RemoteHost", param);
        }
        catch( Exception ex )
        {
            Trace.warn( "Got Exception ex:  " + ex + "." );
        }

      }
}
