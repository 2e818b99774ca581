/*
 * Runs a host adapter diagnostic (a loopback test or a read/write buffer test) as a series of
 * requests driven by a Swing timer, and shows a flashing progress dialog with a Stop button while
 * it runs. On each 50 ms tick, the timer posts the next request through the host's COM object if
 * the previous result has arrived; otherwise it counts the tick as a skip and re-arms after too
 * many skips. Results come back through response(), which checks for errors, accumulates counters,
 * hands them to the diagnostics panel and sets the ready flag again for the next tick. The tick,
 * response and close paths all read and change the shared test parameter object. close() posts a
 * stop request, drops the host and connection listeners and stops the timer, and closeNow() also
 * hides the dialog.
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
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class DiagnosticsInProgressDialog extends JDialog
	implements ActionListener, ComResponse, ConfigurationListener,
	ConnectionListener, WindowListener
{
	/**
	 * Timer period in milliseconds; the skip limits below are counted in ticks of this length.
	 */
	private static final int DEFAULT_DELAY = 50;
	private static final int DEFAULT_MAX_SKIP_COUNT = 20 * DEFAULT_DELAY;
	private DiagnosticsParameter m_LocalDiagParameter;
	/* It starts out as being ready to test... */
	private boolean m_ReadyToTest = true;	
	/**
	 * Whether the flashing progress text is currently visible; the flash step of each tick toggles
	 * it.
	 */
	private boolean m_TextShown = true;
	private static final int FLASH_MULTIPLY = 10;
	/**
	 * Ticks since the last flash; it must pass FLASH_MULTIPLY before the label toggles, so the
	 * text flips every 11 ticks, roughly every 550 ms.
	 */
	private int m_FlashRate = 0;
	/**
	 * Consecutive ticks spent waiting for a result; it is reset whenever a request is posted or a
	 * lost result is given up on.
	 */
	private int m_SkipCount = 0;
	/**
	 * Multiplies the computed test duration; it grows by one after each lost result, so every
	 * retry gets a longer window, and response() sets it back to 1.
	 */
	private int m_RetryCount = 1;
	/**
	 * Number of skipped ticks allowed before a pending result is treated as lost; set each time a
	 * request is built.
	 */
	private int m_MaxSkipCount = 0;
	/**
	 * Chooses request code 22 (loopback) over 23 (read/write buffer) for every request this dialog
	 * posts, including the stop request.
	 */
	private boolean m_LoopbackTest;
	AdapterDiagnosticsPanel m_DiagnosticsPanel;
	Host m_Host = null;
	Adapter m_SelectedAdapter = null;
	Frame m_Frame = null;
	LoopbackTestResult m_LoopbackTestResult;
	ReadWriteBufferTestResult m_ReadWriteBufferTestResult;
	private Timer m_Timer = new Timer( DEFAULT_DELAY, this);
	
	JPanel m_DialogPanel = new JPanel();
	JPanel m_TextjPanel = new JPanel();
	BorderLayout m_DialogBorderLayout = new BorderLayout();
	JPanel m_ButtonjPanel = new JPanel();
	FlowLayout m_ButtonFlowLayout = new FlowLayout();
	GridBagLayout m_TextGridBagLayout = new GridBagLayout();
	JButton m_StopjButton = new JButton();
	/* The text of this label will flash in a title-ish sort of way... */
	JLabel m_TextjLabel = new JLabel();
	/* Shows the current test pattern in hex between the text label and */
	/* the buttons... */
	JLabel m_HexLabel = new JLabel();
	
	/**
	 * Count of requests posted so far.
	 */
	int m_iNumberPasses = 0;
	/**
	 * Tests still to run in fixed-count mode; it starts from the parameter's test count and drops
	 * by one panel increment per posted request.
	 */
	int m_iNumberPassesLeft = 0;
	/**
	 * Running loopback error totals from earlier results, added to each new result so the panel
	 * shows cumulative counts.
	 */
	int m_iLastCRCError = 0;
	int m_iLastDisparityError = 0;
	int m_iLastFrameLengthError = 0;
	/**
	 * Selects iStart 1 (start a new test) for the first request and 2 (run with previously used
	 * parameters) for every later one.
	 */
	boolean m_bFirstRequest = true;
	/**
	 * When set, a new random test pattern is generated before every request, the stop request
	 * included.
	 */
	boolean m_IsRandom = false;
	
	private ConnectionManager m_Connections = ConnectionManager.instance();
	
	public DiagnosticsInProgressDialog
	(
		Frame frame,
		AdapterDiagnosticsPanel adapterDiagnosticsPanel,
		String title,
		boolean modal,
		Host host,
		Adapter adapter,
		DiagnosticsParameter diagParameter,
		boolean loopbackTest,
		boolean isRandom
	)
	{
		super(frame, title, modal);
		m_Frame = frame;
		m_Host = host;
		m_SelectedAdapter = adapter;
		m_LocalDiagParameter = diagParameter;
		m_DiagnosticsPanel = adapterDiagnosticsPanel;
		m_LoopbackTest = loopbackTest;
		m_IsRandom = isRandom;
		// jbInit starts the timer and registers the listeners, so the first request goes out on
		// the first tick; an exception from it is only printed and the dialog is still built.
		try
		{
			jbInit();
			pack();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception
	{
		// The window frame's close control does not dispose the dialog; windowClosing calls
		// close() instead.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		m_DialogPanel.setLayout(m_DialogBorderLayout);
		m_TextjPanel.setLayout(m_TextGridBagLayout);
		m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
		m_StopjButton.setText(HBAConstants.getString("Stop"));
		m_StopjButton.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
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
		m_TextjPanel.add
		(
			m_TextjLabel,
			new GridBagConstraints
			(
				0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),0,0)
		);
		m_DialogPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
		m_ButtonjPanel.add(m_StopjButton, null);
		// Read before the timer starts, because later ticks overwrite iNumberOfTest with the
		// per-request count.
		m_iNumberPassesLeft = m_LocalDiagParameter.iNumberOfTest;
		
		// The timer was created with this dialog as its listener, so actionPerformed below runs on
		// each tick.
		m_Timer.start();
		
		m_Host.addConfigurationListener(this);
		m_Connections.addConnectionListener(this);
		addWindowListener(this);
	}
	
	public void hostConnected(Host host)
	{}
	/**
	 * Compares host addresses rather than host objects, so a disconnect reported for any host with
	 * the same address closes the dialog.
	 */
	public void hostDisconnected(Host host)
	{
		/* If it was this host which was disconnected, close the dialog.    */
		if (host.getAddress().equals(m_Host.getAddress()))
		{
			closeNow();
		}
	}
	/**
		This comes from the Host this dialog is associated with
		Close this window..
	*/
	public void configurationChanged()
	{
		// Any configuration change on the host stops the test and hides the dialog.
		closeNow();
	}

	/**
		This comes from the Dialog's Window Listener
		Stop the Diagnostics..
	*/
	public void windowClosing(WindowEvent e)
	{
		// close() stops the test but leaves the dialog visible, since the default close operation
		// does nothing.
		close();
	}
	
	public void windowOpened(WindowEvent e)
	{}
	public void windowClosed(WindowEvent e)
	{}
	public void windowActivated(WindowEvent e)
	{}
	public void windowDeactivated(WindowEvent e)
	{}
	public void windowIconified(WindowEvent e)
	{}
	public void windowDeiconified(WindowEvent e)
	{}

	public void actionPerformed(ActionEvent e)
	{	
		int iFactor = 0;
		
		// Posts a request only after the previous result has been handled; otherwise the tick
		// counts toward the lost-result limit further down.
		if(m_ReadyToTest)
		{
			m_SkipCount = 0;

			m_ReadyToTest = false;
			if(m_bFirstRequest)
			{
				m_LocalDiagParameter.iStart = 1; /* Start new Diagnostic Test    */
				
				/* Check if loopback test, for only 5 seconds.                  */
				if(m_LoopbackTest)
				{
					// Loopback requests always run for 5 seconds, and the skip limit of 100 ticks
					// gives the same 5 seconds to wait.
					m_LocalDiagParameter.iSeconds = 5;
					
					/*   The timer pops every 50 milliseconds, so 100 skips     */
					/* gives 5 seconds.                                         */
					m_MaxSkipCount = 100;
				}
				else
				{
					// The duration scales with the test count in units of 125, at one minute per
					// unit per device. For example, 1000 tests, retry count 1 and 2 devices give
					// factor 8 and 8*60*1*2 = 960 seconds, a client timeout of 960000 ms and a
					// skip limit of 960000/50 = 19200 ticks. On the first request iNumberOfTest is
					// still the total; on later ones it holds the previous request's count.
					if (m_LocalDiagParameter.iNumberOfTest > 125)
					{
						iFactor = m_LocalDiagParameter.iNumberOfTest / 125;
					}
					else
					{
						iFactor = 1;
					}
					Trace.warn("The factor is:  " + iFactor + ".");
					
					m_LocalDiagParameter.iSeconds =
						iFactor *
						60 *
						m_RetryCount *
						m_SelectedAdapter.getDeviceCount();

					Trace.warn("The number of seconds is:  " +
						m_LocalDiagParameter.iSeconds + ".");
						
					// The COM client timeout is stretched to the whole expected duration;
					// response() sets it back to 45 seconds when the result arrives.
					m_Host.getCOM()
						.setClientTimeout
						(
							m_LocalDiagParameter.iSeconds * 1000
						);
					
					/* This compensates for the delay set as being ~ 50ms.  */
					m_MaxSkipCount =
						(m_LocalDiagParameter.iSeconds * 1000) /
							DEFAULT_DELAY;

					Trace.warn("The max skip count is:  " + m_MaxSkipCount + ".");
				}
				m_bFirstRequest = false;
			}
			else
			{
				// Repeats the duration calculation because iNumberOfTest and m_RetryCount may have
				// changed since the first request.
				m_LocalDiagParameter.iStart = 2; /*   Start test with            */
				                                 /* previously used parameters.  */
				/* Check if loopback test, for only 5 seconds.                  */
				if (m_LoopbackTest)
				{
					m_LocalDiagParameter.iSeconds = 5;
					
					/*   The timer pops every 50 milliseconds, so 100 skips     */
					/* gives 5 seconds.                                         */
					m_MaxSkipCount = 100;
				}
				else
				{
					if (m_LocalDiagParameter.iNumberOfTest > 125)
					{
						iFactor = m_LocalDiagParameter.iNumberOfTest / 125;
					}
					else
					{
						iFactor = 1;
					}
					Trace.warn("The factor is:  " + iFactor + ".");
					
					m_LocalDiagParameter.iSeconds =
						iFactor *
						60 *
						m_RetryCount *
						m_SelectedAdapter.getDeviceCount();

					Trace.warn("The number of seconds is:  " +
						m_LocalDiagParameter.iSeconds + ".");

					m_Host.getCOM()
						.setClientTimeout
						(
							m_LocalDiagParameter.iSeconds * 1000
						);

					/* This compensates for the delay set as being ~ 50ms.  */
					m_MaxSkipCount =
						(m_LocalDiagParameter.iSeconds * 1000) /
							DEFAULT_DELAY;
						
					Trace.warn("The max skip count is:  " + m_MaxSkipCount + ".");
				}
			}
			// In fixed-count mode, once no passes are left, the next ready tick ends the test
			// instead of posting another request.
			if ((m_iNumberPassesLeft <= 0) && (m_LocalDiagParameter.iTestContinuous != 1))
			{
				if(m_iNumberPassesLeft > m_DiagnosticsPanel.getTestIncrement())
				{
					m_LocalDiagParameter.iNumberOfTest = m_DiagnosticsPanel
						.getTestIncrement(); /* number of tests to run per Com */
				}
				else
				{
					m_LocalDiagParameter.iNumberOfTest = m_iNumberPassesLeft; /* number of tests to run per Com */
				}
				 
				close(); /* close if passes finished and no continuous */
			}
			else
			{
				/* run more tests, or run continuous test */
				if(m_LocalDiagParameter.iTestContinuous != 1)
				{
					// Each request runs at most one panel increment, and the last batch is sent
					// with iStart 0. For example, 300 tests with an increment of 100 give requests
					// of 100, 100 and a final 100 with iStart 0. After that the passes left reach
					// 0, and the next ready tick closes.
					if(m_iNumberPassesLeft >
						m_DiagnosticsPanel.getTestIncrement())
					{
						m_LocalDiagParameter.iNumberOfTest =
							m_DiagnosticsPanel.getTestIncrement();
					}
					else
					{
						m_LocalDiagParameter.iNumberOfTest =
							m_iNumberPassesLeft;
						m_LocalDiagParameter.iStart = 0;
					}
				}
				else
				{
					/* continuous test is being run here */
					m_LocalDiagParameter.iNumberOfTest =
						m_DiagnosticsPanel.getTestIncrement();
				}
				/* if the test is random then we need to change the fill (pattern)
					   word */
				if(m_IsRandom)
				{
					// Builds a fresh random pattern in the shared parameter before it is posted.
					doRandom();
				}
				Trace.warn("Running " + m_LocalDiagParameter.iNumberOfTest + " tests.");
				// A negative count is clamped to 0 before it is sent.
				if(m_LocalDiagParameter.iNumberOfTest < 0)
				{
					Trace.warn("Invalid Number of Test(s) set!");
					m_LocalDiagParameter.iNumberOfTest = 0;
				}

				Com com = null;
				// Code 22 is the loopback test and 23 the read/write buffer test; response()
				// switches on the same codes, and this dialog is the response target.
				if( m_LoopbackTest)
				{
					com =
						new Com(
								this,
								22,
								2,
								m_LocalDiagParameter);
				}
				else
				{
					com =
						new Com(
								this,
								23,
								2,
								m_LocalDiagParameter);
				}
				if(com != null)
				{
					m_Host.getCOM().postRequest(com);
					m_iNumberPasses++;
					
					// Subtracts one increment, flooring at zero.
					if(m_DiagnosticsPanel.getTestIncrement() > m_iNumberPassesLeft)
					{
						m_iNumberPassesLeft = 0;
					}
					else
					{
						m_iNumberPassesLeft =
							m_iNumberPassesLeft -
							m_DiagnosticsPanel
							.getTestIncrement(); 
					}
				}
				else
				{
					Trace.warn("Unable to create a Com object");
				}
			}
		}
		else
		{
			m_SkipCount++;
			// Logs only every 100 skips, about every 5 seconds.
			if (( m_SkipCount % 100)==0)
				Trace.warn("Skip Count is: "+ m_SkipCount+".");
			// A result overdue past the skip limit is treated as lost: the next tick posts a new
			// request, and the raised retry count lengthens its duration.
			if(m_SkipCount > m_MaxSkipCount)
			{
				Trace.warn("Lost Test Result, Sending a new Request!");
				m_ReadyToTest = true;
				m_SkipCount = 0;
				m_RetryCount++;
			}
		}
			// The flash step runs on every tick, ready or not, and also refreshes the hex display
			// of the current pattern.
			m_FlashRate++;
			if(m_FlashRate > FLASH_MULTIPLY)
			{
				m_FlashRate = 0;
				m_HexLabel.setText(DiagnosticUtil
					.getHexString(m_LocalDiagParameter.acTestPattern));
				if(m_TextShown)
				{
					m_TextjLabel.setText(" ");
					m_TextShown = false;
				}
				else
				{
					m_TextjLabel.setText(HBAConstants
						.getString("Diagnostics_In_Progress"));
					m_TextShown = true;
				}
			}
		}

	/**
	 * Replaces the test pattern with 8 random values from DiagnosticUtil, converted to chars; the
	 * hex label shows them at the next flash.
	 */
	private void doRandom()
	{
		short[] test = DiagnosticUtil.createHexArray(8);
		m_LocalDiagParameter.acTestPattern =
			DiagnosticUtil.shortToChar(test);
	}

	/**
	 * Receives each completed request this dialog posted. Only responses with no error code and
	 * some output data are processed; a failed or empty response is logged and ends the test.
	 * Every path finishes by resetting the retry count and marking the dialog ready, so the next
	 * tick can post the following request.
	 */
	public void response(Com com)
	{		
		if(	com.getErrorCode() == 0 &&
			com.getOutputObject() != null)
		{
			switch(com.getRequest())
			{
				case 22:
				{
					LoopbackTestResultList lbList =
						(LoopbackTestResultList)com.getOutputObject();
					// The input object is the parameter object the request was posted with; its
					// iStart and test count decide whether the result is shown.
					DiagnosticsParameter diagParameter =
						(DiagnosticsParameter)com.getInputObject();
					
					m_LoopbackTestResult = lbList.value;
					
					if(lbList.value != null)
					{
						/* only update results if the request completed       */
						/* successfully.                                      */

						if(ComUtil.isGoodStatus(lbList.value.status))
						{
							/* Note:  We don't check for "The hardware does not support  */
							/* this test." below, since the loopback is not designed to  */
							/* return such an error message.  If and when it starts to,  */
							/* we'll have to start testing for it here.                  */
                                                        
							if(m_LocalDiagParameter.iStopOnError == 1)
							{
								// With stop on error set, any error, failure or loop-down text in
								// the message, or a nonzero CRC, disparity or frame length count,
								// shows the result at once and stops the test.
								String s1 =
									(new String (
										m_LoopbackTestResult
										.acLoopbackTestMessage));
									
								if
								(
									(s1.trim().indexOf(DiagnosticUtil.ERROR_STR) != -1) ||
									(s1.trim().indexOf(DiagnosticUtil.FAILED_STR) != -1) ||
									(s1.trim().indexOf(DiagnosticUtil.LOOP_DOWN_STR) != -1) ||
									(m_LoopbackTestResult.lCRCError != 0) ||
									(m_LoopbackTestResult.lDisparityError != 0) ||
									(m_LoopbackTestResult.lFrameLengthError != 0)
								)
								{
									m_DiagnosticsPanel
									.displayLoopbackTestResult
									(
										m_LoopbackTestResult
									);
									
									close();
								}
							}
							if (m_LoopbackTestResult != null)
							{
								// Adds the earlier totals to this result and keeps the sums as the
								// new totals. For example, CRC counts of 3 and then 2 are shown as
								// 3 and then 5.
								m_LoopbackTestResult.lCRCError +=
									m_iLastCRCError;
								m_LoopbackTestResult.lDisparityError +=
									m_iLastDisparityError;
								m_LoopbackTestResult.lFrameLengthError +=
									m_iLastFrameLengthError;

								m_iLastCRCError =
									m_LoopbackTestResult.lCRCError;
								m_iLastDisparityError =
									m_LoopbackTestResult.lDisparityError;
								m_iLastFrameLengthError =
									m_LoopbackTestResult.lFrameLengthError;
								
								// A request with iStart 0 and no tests to run is a stop request,
								// and its result is not shown.
								if((diagParameter.iStart != 0) || (diagParameter.iNumberOfTest > 0) )
								{
									m_DiagnosticsPanel
										.displayLoopbackTestResult
										(
											m_LoopbackTestResult
										);
								}
							}
							else
							{
								Runnable updateLoopBackBufferMessage =
									new Runnable()
								{
									public void run()
									{
										m_DiagnosticsPanel
											.updateLoopBackBufferMessage(4);
									}
								};
								try
								{
									SwingUtilities.invokeLater
									(
										updateLoopBackBufferMessage
									);
								}
								catch(Exception ex)
								{
									Trace.warn
									(
										"Unable to Update Loopback Buffer Test Result for Host:  " +
										m_Host.getHostName() +
										"."
									);
								}
							}
						}
						else
						{
							Trace.warn
							(
								"Com request " +
								com.getRequest() +
								" Failed."
							);
						}
					}
					else
					{
						Trace.warn
						(
							"Com request " +
							com.getRequest() +
							" Failed with no data returned."
						);
					}
					// Restores the 45 second client timeout after the long diagnostic request.
					m_Host.getCOM().setClientTimeout(45*1000);
					break;
				}
				case 23:
				{
					ReadWriteBufferTestResultList rwList =
						(ReadWriteBufferTestResultList)com.getOutputObject();
					m_ReadWriteBufferTestResult = rwList.value;
					DiagnosticsParameter diagParameter =
						(DiagnosticsParameter)com.getInputObject();
					
					if(rwList.value != null)
					{
						/* only update results if the request completed       */
						/* successfully.                                      */

						if(ComUtil.isGoodStatus(rwList.value.status))
						{
							// Walks the result chain. An entry whose message contains the
							// unsupported text is never counted as an error. Otherwise, error or
							// failure text, or any nonzero miscompare, CRC, link, signal or sync
							// count, shows the result and stops the test.
							if(m_LocalDiagParameter.iStopOnError == 1)
							{
								ReadWriteBufferTestResult entry = null;
								entry =
									m_ReadWriteBufferTestResult;
									
								boolean hasError = false;
								
								/* Chain down the list to see if any error.  */
								while(entry != null)
								{
									String s1 =
										(new String
										(
											entry
											.acReadWriteBufferTestMessage
										));								
									
									if
									(
										(s1
										.trim()
										.indexOf
										(
											DiagnosticUtil.UNSUPPORTED_STR) == -1) &&
										(
											(s1
											.trim()
											.indexOf
											(
												DiagnosticUtil.ERROR_STR) != -1) ||
											(s1.trim().indexOf(
												DiagnosticUtil.FAILED_STR) != -1) ||
											(entry.lDataMiscompare != 0 ) ||
											(entry.lInvalidCRC != 0) ||
											(entry.lLinkFailure != 0) ||
											(entry.lSignalLoss != 0) ||
											(entry.lSyncLoss != 0))
									)
									{
										hasError = true;
										break;
									}
									
									entry = entry.next;
								}
								if (hasError)
								{	
									m_DiagnosticsPanel
					    			.displayReadWriteBufferTestResult
					    			(
										m_ReadWriteBufferTestResult
									);
									
									close();
								}
							}
							/* Find the device whose loop ID appears in the results, */
							/* to accumulate its counters.                           */
							boolean bFound = false;
							Device device = null;									
							// Looks for the first device of the adapter whose loop ID appears
							// anywhere in the result chain; that device's saved counters are then
							// added to the first entry of the chain.
							Device[] devices = m_SelectedAdapter.getDeviceList();
							if (devices != null)
							{
								for(int i = 0; i < devices.length; i++)
								{
									device = devices[i];
									ReadWriteBufferTestResult entry = null;
									entry =
										m_ReadWriteBufferTestResult;
									while(entry != null)
									{
										if( entry.iLoopID ==
											device.getLoopId() )
										{
											bFound = true;
											break;
										}
										entry = entry.next;
									}
									if (bFound)
									{
										break;
									}
								}
							}
							if(m_ReadWriteBufferTestResult != null)
							{
								if(bFound)
								{
									// Adds the device's saved totals to the new counts and stores
									// the sums back on the device, so the totals build up across
									// requests.
									m_ReadWriteBufferTestResult.lDataMiscompare +=
										device.getLastDataMiscompare();
									m_ReadWriteBufferTestResult.lLinkFailure +=
										device.getLastLinkFailure();
									m_ReadWriteBufferTestResult.lSignalLoss +=
										device.getLastSyncLoss();
									m_ReadWriteBufferTestResult.lInvalidCRC +=
										device.getLastInvalidCRC();

									device.setLastDataMiscompare
									(
										m_ReadWriteBufferTestResult
										.lDataMiscompare
									);
									device.setLastLinkFailure
									(
										m_ReadWriteBufferTestResult.lLinkFailure
									);
									device.setLastSyncLoss
									(
										m_ReadWriteBufferTestResult.lSignalLoss
									);
									device.setLastInvalidCRC
									(
										m_ReadWriteBufferTestResult.lInvalidCRC
									);
								}
								else
								{
									Trace.warn
									(
										"Could not find Device with Loop ID:  " +
										m_ReadWriteBufferTestResult.iLoopID +
										"To save Last Counters."
									);
								}
								
								// As in the loopback case, the result of a stop request is not
								// shown.
								if((diagParameter.iStart != 0) || (diagParameter.iNumberOfTest > 0) )
                                	{
                 					m_DiagnosticsPanel
                                    	.displayReadWriteBufferTestResult
                                    	(
											m_ReadWriteBufferTestResult
                                   		);
                                	}
							}
							else
							{
								Runnable updateReadWriteBufferMessage =
									new Runnable()
								{
									public void run()
									{
										m_DiagnosticsPanel
											.updateReadWriteBufferMessage
											(
												4
											);
									}
								};
								try
								{
									SwingUtilities.invokeLater
									(
										updateReadWriteBufferMessage
									);
								}
								catch(Exception ex)
								{
									Trace.warn
									(
										"Unable to Update Read/Write Buffer Test Result for Host:  " +
										m_Host.getHostName() +
										"."
									);
								}
							}
						}
						else
						{
							Trace.warn
							(
								"Com request " +
								com.getRequest() +
								" Failed."
							);
						}
					}
					else
					{
						Trace.warn
						(
							"Com request " +
							com.getRequest() +
							" Failed with no data returned."
						);
					}
					// Restores the 45 second client timeout after the long diagnostic request.
					m_Host.getCOM().setClientTimeout(45*1000);
					break;
				}
				default:
				{
					// Only codes 22 and 23 are posted by this dialog; any other code is just
					// logged.
					Trace.warn("Got Unhandled COM response!");
					break;
				}
			}
		}
		else
		{
			if(com.getErrorCode() != 0)
			{
				Trace.warn
				(
					"Com request " +
					com.getRequest() +
					" Failed with error code:  " +
					com.getErrorCode() +
					"."
				);
			}
			if(com.getOutputObject() == null)
			{
				Trace.warn
				(
					"Com request " +
					com.getRequest() +
					" Failed with no data returned."
				);
			}
			// Any failed or empty response ends the test.
			close();
		}
		// Marking the dialog ready here is what lets the next timer tick post another request.
		m_RetryCount = 1;
		m_ReadyToTest = true;
	}

	void m_StopjButton_actionPerformed(ActionEvent e)
	{
		close();
	}

	/**
	 * Ends the test. Clearing the ready flag keeps later ticks from posting requests; it then
	 * posts a request with iStart 0 and no tests so the host stops the diagnostic. The stop
	 * request reports to the diagnostics panel rather than this dialog. Finally it removes both
	 * listeners and stops the timer, leaving the dialog visible.
	 */
	public void close()
	{
		m_ReadyToTest = false;
		m_LocalDiagParameter.iStart = 0; /* Stop Diagnostic Test         */
		m_LocalDiagParameter.iNumberOfTest = 0; /* number of tests to run */
		if (m_IsRandom)
		{
			doRandom();
		}
		
		Com com = null;
		
		if(m_LoopbackTest)
		{
			com =
				new Com(
						m_DiagnosticsPanel,
						22,
						2,
						m_LocalDiagParameter);
		}
		else
		{
			com =
				new Com(
						m_DiagnosticsPanel,
						23,
						2,
						m_LocalDiagParameter);
		}
		
		/* Only post the stop request if the host has a COM object.        */
		if ((m_Host != null) && (m_Host.getCOM() != null))
		{
			// The stop request goes out only when the host has a COM object.
			m_Host.getCOM().postRequest(com);
		}
			
		if(m_Host != null)
		{
			/* The host may be null, so check before removing the listener. */
			m_Host.removeConfigurationListener(this);
		}
		// Removing the listener keeps later disconnects from reaching this dialog.
		m_Connections.removeConnectionListener(this);
		m_Timer.stop();
	}

	public void closeNow()
	{
		close();
		// Same as close(), then hides the dialog; the host event handlers use this.
		setVisible(false);
	}
	
	protected void finalize() throws Throwable
	{
		// Runs when the dialog is garbage collected and drops its references to the parameter,
		// panel, host, adapter, results, timer and components.
		Trace.traceAt(900, "In DiagnosticsInProgress.finalize.");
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
		super.finalize();
	}
}
