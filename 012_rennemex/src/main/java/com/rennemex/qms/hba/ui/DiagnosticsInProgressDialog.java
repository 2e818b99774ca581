/*
 * Runs a repeated host bus adapter diagnostic, either a loopback test or a read/write buffer test,
 * behind a small progress dialog with a Stop button. A Swing Timer fires every 50 ms. On a tick
 * with no request outstanding, actionPerformed fills the shared DiagnosticsParameter, posts a Com
 * request (22 for loopback, 23 for read/write buffer) through the host's COM object, and then
 * counts waiting ticks until response() arrives. response() checks the status and error counters,
 * keeps running totals, passes results to the AdapterDiagnosticsPanel, resets the client timeout
 * and sets the ready flag, so the next tick posts the next chunk. close() stops the timer, sends a
 * request with iStart and iNumberOfTest set to zero, and unregisters the listeners; closeNow()
 * also hides the dialog and is used when the host disconnects or the configuration changes.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.DiagnosticUtil;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;
import com.rennemex.qms.hba.rpc.LoopbackTestResultList;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResultList;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.InetAddress;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Acts as its own timer listener, Com response callback, configuration and connection listener,
 * and window listener. Test progress is therefore held in fields that both the timer ticks and the
 * response callback read and write.
 */
public class DiagnosticsInProgressDialog extends JDialog implements ActionListener, ComResponse, ConfigurationListener, ConnectionListener, WindowListener {
    private static final int DEFAULT_DELAY = 50; // In ms
    private static final int DEFAULT_MAX_SKIP_COUNT = 1000; // 50 seconds at DEFAULT_DELAY
    /**
     * The flash code resets m_FlashRate once it exceeds this value, so the label changes every 11
     * ticks, about 550 ms at the 50 ms delay.
     */
    private static final int FLASH_MULTIPLY = 10; // 1/2 Seconds = (10 * 50ms Default Delay)

    /**
     * The parameter object supplied by the caller. It is changed in place before every request
     * (start flag, chunk size, seconds, host text, random pattern) and is sent with each Com.
     */
    private DiagnosticsParameter m_LocalDiagParameter;
    /**
     * True means no request is outstanding. It starts true so the first tick posts at once.
     * response() sets it back to true, and close() sets it to false.
     */
    private boolean m_ReadyToTest = true;
    private boolean m_TextShown = true;
    private int m_FlashRate = 0;
    /**
     * Number of ticks spent waiting since the last post. It is compared against m_MaxSkipCount to
     * detect a lost response.
     */
    private int m_SkipCount = 0;
    /**
     * Multiplies the read/write buffer wait budget. Each lost response raises it by one, and any
     * reply in response() resets it to 1.
     */
    private int m_RetryCount = 1;
    /**
     * Wait budget in ticks, computed on each post as seconds * 1000 / DEFAULT_DELAY. It stays 0
     * until the first post.
     */
    private int m_MaxSkipCount = 0;
    private boolean m_LoopbackTest;
    AdapterDiagnosticsPanel m_DiagnosticsPanel;
    Host m_Host = null;
    Adapter m_SelectedAdapter = null;
    LoopbackTestResult m_LoopbackTestResult;
    ReadWriteBufferTestResult m_ReadWriteBufferTestResult;
    private Timer m_Timer = new Timer(DEFAULT_DELAY, this); // In ms
    JPanel m_DialogPanel = new JPanel();
    JPanel m_TextjPanel = new JPanel();
    BorderLayout m_DialogBorderLayout = new BorderLayout();
    JPanel m_ButtonjPanel = new JPanel();
    FlowLayout m_ButtonFlowLayout = new FlowLayout();
    GridBagLayout m_TextGridBagLayout = new GridBagLayout();
    JButton m_StopjButton = new JButton();
    JLabel m_TextjLabel = new JLabel();
    JLabel m_HexLabel = new JLabel();

    /**
     * Count of requests posted whose passes were charged against the budget.
     */
    int m_iNumberPasses = 0;
    /**
     * Passes still to run. jbInit seeds it from iNumberOfTest, and each charged post lowers it by
     * the panel's test increment.
     */
    int m_iNumberPassesLeft = 0;
    /**
     * Running loopback error totals carried from one reply to the next. The result of each pass is
     * added onto these totals.
     */
    int m_iLastCRCError = 0;
    int m_iLastDisparityError = 0;
    int m_iLastFrameLengthError = 0;
    /**
     * The first post sends iStart = 1 and later posts send iStart = 2. The final chunk and the
     * stop request use iStart = 0.
     */
    boolean m_bFirstRequest = true;
    boolean m_IsRandom = false;
    private boolean m_LoopOnError = false;  // Default is to not loop Diagnostics when error is detected
    /**
     * Set when loop-on-error finds an error in a reply. While it is set, the random pattern is not
     * regenerated and passes are not charged, so the same pattern is retried.
     */
    private boolean bErrorDetected = false; // Error flag
    private ConnectionManager m_Connections = ConnectionManager.instance();

    /**
     * Stores the arguments before jbInit, because jbInit reads the parameter object and the host
     * and starts the timer. The first request can therefore post within one tick of construction,
     * even before the dialog is shown. Any exception from jbInit is only printed.
     */
    public DiagnosticsInProgressDialog(JFrame parent, AdapterDiagnosticsPanel adapterDiagnosticsPanel, String title, boolean modal, Host host, Adapter adapter, DiagnosticsParameter diagParameter, boolean loopbackTest, boolean isRandom, boolean loopOnError) {
        super(parent, title, modal);

        m_Host = host;
        m_SelectedAdapter = adapter;
        m_LocalDiagParameter = diagParameter;
        m_DiagnosticsPanel = adapterDiagnosticsPanel;
        m_LoopbackTest = loopbackTest;
        m_IsRandom = isRandom;
        m_LoopOnError = loopOnError;

        try {
            jbInit();
            pack();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as the JFrame constructor, for a dialog parent.
     */
    public DiagnosticsInProgressDialog(Dialog parent, AdapterDiagnosticsPanel adapterDiagnosticsPanel, String title, boolean modal, Host host, Adapter adapter, DiagnosticsParameter diagParameter, boolean loopbackTest, boolean isRandom, boolean loopOnError) {
        super(parent, title, modal);

        m_Host = host;
        m_SelectedAdapter = adapter;
        m_LocalDiagParameter = diagParameter;
        m_DiagnosticsPanel = adapterDiagnosticsPanel;
        m_LoopbackTest = loopbackTest;
        m_IsRandom = isRandom;
        m_LoopOnError = loopOnError;

        try {
            jbInit();
            pack();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DO_NOTHING_ON_CLOSE makes the window's close button reach only windowClosing, which calls
     * close(). This sends the stop request but leaves the dialog visible.
     */
    private void jbInit() throws Exception {
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        m_DialogPanel.setLayout(m_DialogBorderLayout);
        m_TextjPanel.setLayout(m_TextGridBagLayout);
        m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
        m_StopjButton.setText(HBAConstants.getString("Stop"));
        m_StopjButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                m_StopjButton_actionPerformed(e);
            }

        });
        m_TextjLabel.setText(HBAConstants.getString("Diagnostics_In_Progress"));
        getContentPane().add(m_DialogPanel, BorderLayout.CENTER);
        m_DialogPanel.add(m_TextjPanel, BorderLayout.NORTH);
        m_HexLabel.setText(" ");
        m_HexLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        m_HexLabel.setHorizontalAlignment(SwingConstants.CENTER);
        m_DialogPanel.add(m_HexLabel, BorderLayout.CENTER);
        m_TextjPanel.add(m_TextjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DialogPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
        m_ButtonjPanel.add(m_StopjButton, null);

        // The overall pass budget is read before the timer starts, because every post later
        // overwrites iNumberOfTest with the size of a single chunk.
        m_iNumberPassesLeft = m_LocalDiagParameter.iNumberOfTest;
        // The timer starts before the listeners are registered. close() stops the timer and
        // removes the same listeners.
        m_Timer.start();
        m_Host.addConfigurationListener(this);

        m_Connections.addConnectionListener(this);
        addWindowListener(this);
    }

    public void hostConnected(Host host) {
    }

    /**
     * Hosts are matched by address, so only a disconnect of the host under test ends the run.
     */
    public void hostDisconnected(Host host) {
        if (host.getAddress().equals(m_Host.getAddress())) {
            closeNow();
        }
    }

    public void configurationChanged() {
        // stop the diagnostics and hide the dialog
        closeNow();
    }

    /**
     * Routes the window's close button to close(). The dialog stays open and is not hidden here.
     */
    public void windowClosing(WindowEvent e) {
        close();
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * Each tick either posts the next request, if the last reply has arrived, or counts one more
     * waiting tick. Either way it then advances the flashing label.
     */
    public void actionPerformed(ActionEvent e) {

        int iFactor = 0;

        // The ready flag is cleared before the request is built, so later ticks wait instead of
        // posting again until response() sets it.
        if (m_ReadyToTest == true) {
            m_SkipCount = 0;
            m_ReadyToTest = false;
            if (m_bFirstRequest) {
                // iStart = 1 marks the first request of a run.
                m_LocalDiagParameter.iStart = 1;
                // If the local address lookup fails, the literal "default" is copied into acHost
                // instead.
                String localhostIP = "default";
                try {
                    localhostIP = InetAddress.getLocalHost().getHostAddress();
                }
                catch (Exception ex) {
                    Trace.warn("Unable to get the Localhost IP, this will cause issues if disconnected after diags started.");
                }
                // Copies localhostIP.length() characters into the start of acHost. This needs
                // acHost to be at least that long; otherwise the copy throws.
                System.arraycopy(localhostIP.toCharArray(), 0, m_LocalDiagParameter.acHost, 0, localhostIP.length());


                if (m_LoopbackTest) // Loopback Test
                {
                    // The loopback test always gets 300 seconds, which is 300 * 1000 / 50 = 6000
                    // ticks of waiting.
                    m_LocalDiagParameter.iSeconds = 300;  //Overriding to default for the loopback test
                    m_MaxSkipCount = 6000; //--- 300000 ms (300 sec) = 6000 * 50 ms
                    //Extend the client timeout
                    m_Host.getCOM().setClientTimeout(m_LocalDiagParameter.iSeconds * 1000);
                }
                else // Read Write Buffer Test
                {
                    // Integer division gives one extra minute per 125 tests. For example, 300
                    // tests gives 300 / 125 = 2, and 125 or fewer gives 1.
                    if (m_LocalDiagParameter.iNumberOfTest > 125) {
                        iFactor = m_LocalDiagParameter.iNumberOfTest / 125;
                    }
                    else {
                        iFactor = 1;
                    }

                    //-------- We need to wait for more than one read write buffer test.
                    Trace.warn("The factor is:  " + iFactor + ".");
                    // Example: factor 2, retry 1 and 4 devices give 480 s, a client timeout of
                    // 480000 ms, and 480000 / 50 = 9600 ticks of waiting. After one lost reply the
                    // retry count is 2, so the budget becomes 960 s. With no devices the budget is
                    // 0, and the first waiting tick already counts the reply as lost.
                    m_LocalDiagParameter.iSeconds = 60 * (iFactor) * m_RetryCount * m_SelectedAdapter.getDeviceCount(); // the factor corresponds to how many 'minutes" per device on an adapter we will wait

                    Trace.warn("The number of seconds is:  " + m_LocalDiagParameter.iSeconds + ".");

                    //----- Extend the client timeout so we do not run out
                    m_Host.getCOM().setClientTimeout(m_LocalDiagParameter.iSeconds * 1000);
                    m_MaxSkipCount = (m_LocalDiagParameter.iSeconds * 1000) / DEFAULT_DELAY;

                    Trace.warn("The max skip count is:  " + m_MaxSkipCount + ".");
                }
                m_bFirstRequest = false;
            }
            else {
                // iStart = 2 marks a follow-on request. The budget is recomputed here because
                // m_RetryCount may have grown since the last post.
                m_LocalDiagParameter.iStart = 2;

                if (m_LoopbackTest) // Loopback Test
                {
                    m_LocalDiagParameter.iSeconds = 300;  //Overriding to default for the loopback test
                    m_MaxSkipCount = 6000; //--- 300000 ms (300 sec) = 6000 * 50 ms
                    m_Host.getCOM().setClientTimeout(m_LocalDiagParameter.iSeconds * 1000);
                }
                else // Read Write Buffer Test
                {
                    if (m_LocalDiagParameter.iNumberOfTest > 125) {
                        iFactor = m_LocalDiagParameter.iNumberOfTest / 125;
                    }
                    else {
                        iFactor = 1;
                    }

                    //-------- We need to wait for more than one read write buffer test.
                    Trace.warn("The factor is:  " + iFactor + ".");
                    m_LocalDiagParameter.iSeconds = 60 * (iFactor) * m_RetryCount * m_SelectedAdapter.getDeviceCount(); // the factor corresponds to how many 'minutes" per device on an adapter we will wait

                    Trace.warn("The number of seconds is:  " + m_LocalDiagParameter.iSeconds + ".");

                    //----- Extend the client timeout so we do not run out
                    m_Host.getCOM().setClientTimeout(m_LocalDiagParameter.iSeconds * 1000);
                    m_MaxSkipCount = (m_LocalDiagParameter.iSeconds * 1000) / DEFAULT_DELAY;

                    Trace.warn("The max skip count is:  " + m_MaxSkipCount + ".");
                }
            }

            // A run with a fixed count ends once no passes are left. In continuous mode this never
            // applies, so only Stop, an error, a failure or a disconnect ends that mode.
            if ((m_iNumberPassesLeft <= 0) && (m_LocalDiagParameter.iTestContinuous != 1)) {
                if (m_iNumberPassesLeft > m_DiagnosticsPanel.getTestIncrement()) {
                    m_LocalDiagParameter.iNumberOfTest = m_DiagnosticsPanel.getTestIncrement();
                }
                else {
                    m_LocalDiagParameter.iNumberOfTest = m_iNumberPassesLeft;
                }
                close();
            }
            else {
                //Dynamic test
                if (m_LocalDiagParameter.iTestContinuous != 1) {
                    if (m_iNumberPassesLeft > m_DiagnosticsPanel.getTestIncrement()) {
                        m_LocalDiagParameter.iNumberOfTest = m_DiagnosticsPanel.getTestIncrement();
                    }
                    else {
                        m_LocalDiagParameter.iNumberOfTest = m_iNumberPassesLeft;
                        m_LocalDiagParameter.iStart = 0;
                    }
                }
                else //Continuous
                {
                    // Continuous mode always sends a full increment. The pass counter still drops
                    // toward 0, but the end check above ignores it in this mode.
                    m_LocalDiagParameter.iNumberOfTest = m_DiagnosticsPanel.getTestIncrement();
                }

                //-- if random is checked, create a random pattern
                if (m_IsRandom) {
                    // A fresh pattern is made unless loop-on-error has flagged an error. In that
                    // case the failing pattern is sent again.
                    if ((!m_LoopOnError) || ((m_LoopOnError) && (!bErrorDetected))) {
                        doRandom();
                    }
                }
                Trace.warn("Running " + m_LocalDiagParameter.iNumberOfTest + " tests.");
                // A negative count is logged and clamped to 0 before the request is built.
                if (m_LocalDiagParameter.iNumberOfTest < 0) {
                    Trace.warn("Invalid Number of Test(s) set!");
                    m_LocalDiagParameter.iNumberOfTest = 0;
                }

                //-- create a new COM class and post a request
                Com com = null;
                if (m_LoopbackTest) {
                    // Request codes 22 and 23 are the ones response() switches on. Here the dialog
                    // itself is the callback, whereas close() registers the panel.
                    com = new Com(this, 22, 2, m_LocalDiagParameter);
                }
                else {
                    com = new Com(this, 23, 2, m_LocalDiagParameter);
                }
                if (com != null) {
                    m_Host.getCOM().postRequest(com);

                    //--- increment test count if we are not looping on errors.
                    if ((!m_LoopOnError) || ((m_LoopOnError) && (!bErrorDetected))) {
                        m_iNumberPasses++;
                        // The counter is clamped at 0 rather than going negative. For example, 50
                        // left with an increment of 100 gives 0, not -50.
                        if (m_DiagnosticsPanel.getTestIncrement() > m_iNumberPassesLeft) {
                            m_iNumberPassesLeft = 0;
                        }
                        else {
                            m_iNumberPassesLeft = m_iNumberPassesLeft - m_DiagnosticsPanel.getTestIncrement();
                        }
                    }
                }
                else {
                    Trace.warn("Unable to create a Com object");
                }
            }
        }
        else {
            m_SkipCount++;

            // Logs every 100 waiting ticks, which is about every 5 seconds.
            if (m_SkipCount % 100 == 0)
                Trace.warn("Skip Count is: " + m_SkipCount + ".");

            // Sending a new request to handle a lost test response
            if (m_SkipCount > m_MaxSkipCount) {
                Trace.warn("Lost Test Result, Sending a new Request!");
                m_ReadyToTest = true;
                m_SkipCount = 0;
                m_RetryCount++;
            }
        }

        //----- Update Text Flashing Timer
        m_FlashRate++;
        //Only update the string every FLASH_MULTIPLY, so that the user can read the pattern
        if (m_FlashRate > FLASH_MULTIPLY) {
            m_FlashRate = 0;

            // iReserved selects what the label shows. A positive value shows the pattern in hex,
            // and -1, -2 and -3 show named patterns. Zero or any other value leaves the label
            // unchanged.
            if (m_LocalDiagParameter.iReserved > 0) {
                m_HexLabel.setText(DiagnosticUtil.getHexString(m_LocalDiagParameter.acTestPattern));
            }
            else if (m_LocalDiagParameter.iReserved == -1) {
                m_HexLabel.setText(HBAConstants.getString("CRPAT"));
            }
            else if (m_LocalDiagParameter.iReserved == -2) {
                m_HexLabel.setText(HBAConstants.getString("CJTPAT"));
            }
            else if (m_LocalDiagParameter.iReserved == -3) {
                m_HexLabel.setText(HBAConstants.getString("CSPAT"));
            }

            // The label alternates between blank and the progress text to produce the flashing
            // effect.
            if (m_TextShown == true) {
                m_TextjLabel.setText(" ");
                m_TextShown = false;
            }
            else {
                m_TextjLabel.setText(HBAConstants.getString("Diagnostics_In_Progress"));
                m_TextShown = true;
            }
        }
    }

    /**
     * Replaces the acTestPattern array on the shared parameter with 8 new values. The next request
     * built from the parameter therefore carries the new pattern.
     */
    private void doRandom() {
        // create a random test pattern of 8 values.
        short[] test = DiagnosticUtil.createHexArray(8);
        m_LocalDiagParameter.acTestPattern = DiagnosticUtil.shortToChar(test);

    }

    /**
     * Handles the reply to a posted request. Success needs both a zero error code and an output
     * object; anything else is logged and closes the run. Every path ends by resetting the retry
     * count and the ready flag. After close() the timer is stopped, so the ready flag then starts
     * nothing.
     */
    public void response(Com com) {
        if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
            //--- we are good to continue
            bErrorDetected = false;
            DiagnosticsParameter diagParameter;
            switch (com.getRequest()) {
                //---- if this is a loopback test, display LoopbackTest results

                case 22:
                    // Request 22 is expected to return a LoopbackTestResultList. The input object
                    // is the parameter that was sent with the request.
                    LoopbackTestResultList lbList = (LoopbackTestResultList) com.getOutputObject();
                    diagParameter = (DiagnosticsParameter) com.getInputObject();
                    m_LoopbackTestResult = lbList.value;
                    if (lbList.value != null) {
                        if (ComUtil.isGoodStatus(lbList.value.status)) {
                            //---- check if there are errors as long as the user has stop on error checked
                            //---- or if looping on errors is checked
                            if (m_LocalDiagParameter.iStopOnError == 1 || m_LoopOnError) {
                                // A reply counts as an error if its message contains any of the
                                // three marker strings or if any of the three error counters is
                                // non-zero.
                                String message = new String(m_LoopbackTestResult.acLoopbackTestMessage);
                                //---- check if an error occurred in any way
                                if (message.trim().indexOf(DiagnosticUtil.ERROR_STR) != -1 ||
                                        message.trim().indexOf(DiagnosticUtil.FAILED_STR) != -1 ||
                                        message.trim().indexOf(DiagnosticUtil.LOOP_DOWN_STR) != -1 ||
                                        m_LoopbackTestResult.lCRCError != 0 ||
                                        m_LoopbackTestResult.lDisparityError != 0 ||
                                        m_LoopbackTestResult.lFrameLengthError != 0) {
                                    // display result
                                    m_DiagnosticsPanel.displayLoopbackTestResult(diagParameter, m_LoopbackTestResult);
                                    if (m_LoopOnError) {
                                        //--- if looping on errors is checked, we want to continue the diags
                                        bErrorDetected = true;
                                    } else {
                                        close();
                                    }
                                }
                            }
                            // Each reply carries the counts for its own pass, and the saved totals
                            // are added to them. Example: a CRC count of 2 on the first pass gives
                            // a total of 2; a count of 3 on the next pass is shown as 5, and 5 is
                            // saved.
                            if (m_LoopbackTestResult != null) {
                                //Running counter update
                                m_LoopbackTestResult.lCRCError += m_iLastCRCError;
                                m_LoopbackTestResult.lDisparityError += m_iLastDisparityError;
                                m_LoopbackTestResult.lFrameLengthError += m_iLastFrameLengthError;
                                // Save off the running counters for the next pass.
                                m_iLastCRCError = m_LoopbackTestResult.lCRCError;
                                m_iLastDisparityError = m_LoopbackTestResult.lDisparityError;
                                m_iLastFrameLengthError = m_LoopbackTestResult.lFrameLengthError;
                                //only display result if the Diagnostics was not stopped.
                                if (diagParameter.iStart != 0 || diagParameter.iNumberOfTest > 0) {
                                    // display result
                                    m_DiagnosticsPanel.displayLoopbackTestResult(diagParameter, m_LoopbackTestResult);
                                }
                            }
                            else {
                                // The error dialog is queued onto the Swing event thread with
                                // invokeLater.
                                Runnable updateLoopBackBufferMessage = new Runnable() {
                                    public void run() {
                                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Loopback_Not_Supported"),
                                                HBAConstants.getString("Loopback_Test_Error_Title"), JOptionPane.ERROR_MESSAGE);
                                    }
                                };
                                try {
                                    SwingUtilities.invokeLater(updateLoopBackBufferMessage);
                                }
                                catch (Exception ex) {
                                    Trace.warn("Unable to Update Loopback Buffer Test Result for Host:  " + m_Host.getHostName() + ".");
                                }
                            }
                        }
                        else {
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                        }
                    }
                    else {
                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    }
                    // After each reply the client timeout goes back to 45000 ms. Each request
                    // extends it again before posting.
                    m_Host.getCOM().setClientTimeout(45000);
                    break;

                //---- if this is a readwrite buffer test, display ReadWriteBufferTest results

                case 23:
                    // Request 23 returns a linked list of per-device entries, which is walked
                    // through each entry's next field.
                    ReadWriteBufferTestResultList rwList = (ReadWriteBufferTestResultList) com.getOutputObject();
                    m_ReadWriteBufferTestResult = rwList.value;
                    diagParameter = (DiagnosticsParameter) com.getInputObject();
                    if (rwList.value != null) {
                        if (ComUtil.isGoodStatus(rwList.value.status)) {
                            //---- check if there are errors as long as the user has stop on error checked
                            //---- or if looping on errors is checked
                            if (m_LocalDiagParameter.iStopOnError == 1 || m_LoopOnError) {
                                // The scan stops at the first entry with an error. An entry whose
                                // message contains the unsupported marker never counts as an
                                // error, even if its counters are non-zero.
                                ReadWriteBufferTestResult entry = null;
                                entry = m_ReadWriteBufferTestResult;
                                boolean hasError = false;
                                while (entry != null) {
                                    String message = new String(entry.acReadWriteBufferTestMessage);
                                    //---- check for error messages and if any counters have changed
                                    if (message.trim().indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1 &&
                                            (message.trim().indexOf(DiagnosticUtil.ERROR_STR) != -1 ||
                                                    message.trim().indexOf(DiagnosticUtil.FAILED_STR) != -1 ||
                                                    entry.lDataMiscompare != 0 ||
                                                    entry.lInvalidCRC != 0 ||
                                                    entry.lLinkFailure != 0 ||
                                                    entry.lSignalLoss != 0 ||
                                                    entry.lSyncLoss != 0)) {
                                        hasError = true;
                                        break;
                                    }
                                    entry = entry.next;
                                }
                                if (hasError) {
                                    // display result
                                    m_DiagnosticsPanel.displayReadWriteBufferTestResult(diagParameter, m_ReadWriteBufferTestResult);
                                    if (m_LoopOnError) {
                                        //--- if looping on errors is checked, we want to continue the diags
                                        bErrorDetected = true;
                                    } else {
                                        close();
                                    }
                                }
                            }
                            // Searches the adapter's devices in order and stops at the first one
                            // whose loop ID matches any result entry. That device is then used to
                            // hold the running totals.
                            boolean bFound = false;
                            Device device = null;
                            Device[] devices = m_SelectedAdapter.getDeviceList();
                            if (devices != null) {
                                for (int i = 0; i < devices.length; i++) {
                                    device = devices[i];
                                    ReadWriteBufferTestResult entry = null;
                                    entry = m_ReadWriteBufferTestResult;
                                    while (entry != null) {
                                        if (entry.iLoopID == device.getLoopId()) {
                                            bFound = true;
                                            break;
                                        }
                                        entry = entry.next;
                                    }
                                    if (bFound) {
                                        break;
                                    }
                                }
                            }
                            // The device's saved totals are added to the head entry's counters,
                            // and the sums are written back to the device, so the next pass and
                            // any later run on that device keep accumulating from them.
                            if (m_ReadWriteBufferTestResult != null) {
                                if (bFound) {
                                    // Save off the running counters for the next pass.
                                    m_ReadWriteBufferTestResult.lDataMiscompare = m_ReadWriteBufferTestResult.lDataMiscompare + device.getLastDataMiscompare();
                                    m_ReadWriteBufferTestResult.lLinkFailure = m_ReadWriteBufferTestResult.lLinkFailure + device.getLastLinkFailure();
                                    m_ReadWriteBufferTestResult.lSignalLoss = m_ReadWriteBufferTestResult.lSignalLoss + device.getLastSyncLoss();
                                    m_ReadWriteBufferTestResult.lInvalidCRC = m_ReadWriteBufferTestResult.lInvalidCRC + device.getLastInvalidCRC();
                                    device.setLastDataMiscompare(m_ReadWriteBufferTestResult.lDataMiscompare);
                                    device.setLastLinkFailure(m_ReadWriteBufferTestResult.lLinkFailure);
                                    device.setLastSyncLoss(m_ReadWriteBufferTestResult.lSignalLoss);
                                    device.setLastInvalidCRC(m_ReadWriteBufferTestResult.lInvalidCRC);
                                }
                                else {
                                    // Only the head entry's loop ID is reported when no device
                                    // matches. In that case the counters are displayed without any
                                    // running totals added.
                                    Trace.warn("Could not find Device with Loop ID:  " + m_ReadWriteBufferTestResult.iLoopID + "To save Last Counters.");
                                }
                                // only display result if the Diagnostics was not stopped.
                                if (diagParameter.iStart != 0 || diagParameter.iNumberOfTest > 0) {
                                    // display result
                                    m_DiagnosticsPanel.displayReadWriteBufferTestResult(diagParameter, m_ReadWriteBufferTestResult);
                                }
                            }
                            else {
                                Runnable updateReadWriteBufferMessage = new Runnable() {
                                    public void run() {
                                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Read_Write_Buffer_Not_Supported"),
                                                HBAConstants.getString("Read_Write_Buffer_Error_Title"), JOptionPane.ERROR_MESSAGE);
                                    }
                                };
                                try {
                                    SwingUtilities.invokeLater(updateReadWriteBufferMessage);
                                }
                                catch (Exception ex) {
                                    Trace.warn("Unable to Update Read/Write Buffer Test Result for Host:  " + m_Host.getHostName() + ".");
                                }
                            }
                        }
                        else {
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                        }
                    }
                    else {
                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    }
                    // Resets the client timeout after a read/write buffer reply, just as the
                    // loopback case does.
                    m_Host.getCOM().setClientTimeout(45000);
                    break;
                // Any other request code is only logged, and the ready flag is still restored
                // below.
                default:
                    Trace.warn("Got Unhandled COM response!");
                    break;
            }
        }
        else {
            // Both causes are logged independently, and either one ends the run through close().
            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
            close();
        }
        // Resetting the retry count means a later lost reply starts again from the base wait
        // budget.
        m_RetryCount = 1;

        m_ReadyToTest = true;
    }


    /**
     * The Stop button takes the same path as the window's close button: it stops the run and sends
     * the stop request without hiding the dialog.
     */
    void m_StopjButton_actionPerformed(ActionEvent e) {
        close();
    }

    //We close silently
    public void close() {
        m_ReadyToTest = false;
        m_Timer.stop();
        m_LocalDiagParameter.iStart = 0;
        m_LocalDiagParameter.iNumberOfTest = 0;

        //-- if random is checked, create a random pattern
        if (m_IsRandom) {
            if ((!m_LoopOnError) || ((m_LoopOnError) && (!bErrorDetected))) {
                doRandom();
            }

        }

        Com com = null;

        if (m_LoopbackTest) {
            com = new Com(m_DiagnosticsPanel, 22, 2, m_LocalDiagParameter);
        }
        else {
            com = new Com(m_DiagnosticsPanel, 23, 2, m_LocalDiagParameter);
        }
        // The stop request is sent only if a host and its COM object exist. The listener removal
        // below runs either way.
        if (m_Host != null && m_Host.getCOM() != null) {
            m_Host.getCOM().backdoorRequest(com);
        }
        // The listeners are removed here. close() does not hide the dialog.
        if (m_Host != null)
            m_Host.removeConfigurationListener(this);
        m_Connections.removeConnectionListener(this);
    }

    /**
     * Used by the disconnect and configuration listeners, where the dialog must both stop the run
     * and hide itself.
     */
    public void closeNow() {
        close();
        setVisible(false);
    }

    /**
     * Drops references to the parameter, the panel, the host, the adapter, the results and the
     * Swing parts when the collector finalizes the dialog. super.finalize() is called last.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_LOW, "In DiagnosticsInProgress.finalize.");

        m_LocalDiagParameter = null;

        m_DiagnosticsPanel = null;
        m_Host = null;
        m_SelectedAdapter = null;
        Frame m_Frame = null;
        m_LoopbackTestResult = null;
        m_ReadWriteBufferTestResult = null;

        m_Timer = null;
        m_DialogPanel = null;
        m_TextjPanel = null;
        m_DialogBorderLayout = null;
        m_ButtonjPanel = null;
        m_ButtonFlowLayout = null;
        m_TextGridBagLayout = null;
        m_StopjButton = null;
        m_TextjLabel = null;

        // this is last
        super.finalize();
    }
} // End DiagnosticsInProgressDialog.java
