/*
 * Runs a repeating write and read-back test against one diagnostic flash region of a fibre adapter
 * and shows each pass's timing and result. The start button resets the counters and calls
 * startTest. startTest builds an 8-byte pattern and a buffer from it, then issueSetRegionForDiag
 * splits the buffer into 64 KB chunks and sends it, asking for a password only when no security
 * context is available. On a successful write the callback asks FlashValidator to read the region
 * back. setDiagStatus records the timing and outcome and calls startTest again while
 * m_bTestIsRunning is set, so the test loops until stopTest clears that flag.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.DiagnosticUtil;
import com.rennemex.qms.hba.gwt.client.FibreAdapter;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.HBAConstants;
import com.rennemex.qms.hba.gwt.client.Host;
import com.rennemex.qms.hba.gwt.client.rpc.fc.DiagnosticsParameter;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FlashSequence;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMData;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.Security;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.util.Date;
import java.util.Vector;

public class DiagTabPanel
extends VerticalPanel
{
	/**
	 * Filled from the host's real adapter list in the constructor; nothing else in this panel
	 * reads it.
	 */
	private Vector m_AdapterList = null;
	public Host  m_Host = null;
	public Adapter m_Adapter = null;
	VerticalPanel m_TablePanel = null;
	private SANsurferValueLabel m_DiagStatusTextField = new SANsurferValueLabel();
	private SANsurferValueLabel m_DiagAvgTimeTextField = new SANsurferValueLabel();
	private SANsurferValueLabel m_DiagTimeTextField = new SANsurferValueLabel();
	private final SANsurferStaticLabel timesecondsLabel = new SANsurferStaticLabel();
	private final SANsurferStaticLabel avgmilisecondsLabel = new SANsurferStaticLabel();
	HexPanel m_HexPanel = new HexPanel();
	private final ListBoxGWT patternjComboBox = new ListBoxGWT();
	protected MessageDisplayDialog m_MessageDisplayDialog = new MessageDisplayDialog();
	SANsurferButton startButton = new SANsurferButton();
	SANsurferButton stopButton = new SANsurferButton();
	/**
	 * Holds the eight pattern bytes parsed from the hex panel or from a fixed combo entry, each in
	 * 0..255, before they are copied into the diagnostics parameter as chars.
	 */
	private short[] testDataPattern = new short[8];
	/**
	 * Loop flag: set by the start button and cleared by stopTest. setDiagStatus checks it to
	 * decide whether to time the pass as part of a run and whether to start the next iteration.
	 */
	boolean m_bTestIsRunning = false;
	boolean m_bSaveSecurity = false;
	/**
	 * Count of completed passes in the current run; it divides diffTotalTime to give the average,
	 * and it is reset to 0 on start, on a failed pass and on a password failure.
	 */
	long lTest = 0;
	Date startDate = null, endDate = null;
	/**
	 * Sum of elapsed milliseconds over the passes counted in lTest.
	 */
	long diffTotalTime = 0;
	private final SANsurferStaticLabel patternLabel = new SANsurferStaticLabel();
	/**
	 * Created for each iteration and set to null by stopTest; the write callback reads the region
	 * back only while it is non-null, so stopping ends the loop after the write in flight.
	 */
	DiagnosticsParameter m_DiagnosticsParameter;
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	Timer m_TimerContinueMsg;
	int m_nTiming = 0;
        byte[] m_Data;
        /**
         * Security context cached across iterations so that later passes reuse it without asking
         * for a password again; stopTest clears it.
         */
        Security m_Security;
	/**
	 * Creates a new instance of DiagTabPanel
	 */
	public DiagTabPanel(FibreAdapter adapter)
	{
		// The host and its adapter list come from the adapter, so the adapter must already be
		// attached to a host.
		m_Adapter = adapter;
		m_Host=adapter.getHost();
		m_AdapterList = m_Host.getRealAdapterList();
		m_MessageDisplayDialog.setTitle(HBAConstants.getString("Diagnostics_Configuration_Error"));    
		try { 
			// Builds the widget tree; any exception is only printed, so the panel may be left
			// partly built.
			jbInit(); 
		}
		catch (Exception ex) { ex.printStackTrace(); }
	}
	/**
	 * Lays out the start and stop buttons, the pattern combo box with its hex entry panel, and the
	 * time, average and status labels inside two nested box panels. Only the stop button starts
	 * disabled.
	 */
	private void jbInit() 
	{
		SansurferBoxPanel basePanel = new SansurferBoxPanel();
		basePanel.setHeight("97%");
		SansurferBoxPanel mainPanel = new SansurferBoxPanel();
		mainPanel.setSize("50%", "62%");

		VerticalPanel buttonVPanel = new VerticalPanel();
		HorizontalPanel buttonHPanel = new HorizontalPanel();
		buttonVPanel.setSize("100%", "50px");

		//-------------------
		// Start Button
		//-------------------
		startButton.setText("Start");
		buttonHPanel.add(startButton);
		startButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				startButton_actionPerformed(event);
			}
		});
		//-------------------
		// Stop Button
		//-------------------
		stopButton.setText("Stop");
		buttonHPanel.add(stopButton);
		stopButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				stopButton_actionPerformed(event);
			}
		});
		startButton.setEnabled(true);
		// Stop stays disabled until a run starts, so stopTest cannot be triggered before
		// startTest.
		stopButton.setEnabled(false);

		//-------------------
		//  center buttons
		//-------------------
		buttonHPanel.setCellHorizontalAlignment(startButton, HasHorizontalAlignment.ALIGN_CENTER);
		buttonHPanel.setCellHorizontalAlignment(stopButton, HasHorizontalAlignment.ALIGN_CENTER);
		buttonVPanel.add(buttonHPanel);
		buttonVPanel.setCellHorizontalAlignment(buttonHPanel,HasHorizontalAlignment.ALIGN_CENTER);
		mainPanel.add(buttonVPanel);
		mainPanel.setCellHorizontalAlignment(buttonVPanel,HasHorizontalAlignment.ALIGN_CENTER);
		buttonVPanel.setSpacing(6);

		//-------------------
		// Parameters Panel
		//-------------------
		VerticalPanel diagParamsjPanel = new VerticalPanel();
		diagParamsjPanel.setSize("100%", "30%");
		diagParamsjPanel.setSpacing(6);


		//---------------------------------
		// Pattern label and combo box
		//---------------------------------
		HorizontalPanel patternPanel = new HorizontalPanel();
		patternLabel.setText("Pattern:  ");
		patternPanel.add(patternLabel);
		patternPanel.setWidth("60%");
		//-Combo box
		patternjComboBox.setWidth("120px");
		patternjComboBox.addItem(HBAConstants.getString("00"));
		patternjComboBox.addItem(HBAConstants.getString("55"));
		patternjComboBox.addItem(HBAConstants.getString("5A"));
		patternjComboBox.addItem(HBAConstants.getString("A5"));
		patternjComboBox.addItem(HBAConstants.getString("AA"));
		patternjComboBox.addItem(HBAConstants.getString("FF"));
		patternjComboBox.addItem(HBAConstants.getString("Customized"));
		patternjComboBox.addItem(HBAConstants.getString("random_"));
		// Random is the default pattern, so the hex panel stays disabled until the user picks
		// Customized.
		patternjComboBox.setSelectedItem(HBAConstants.getString("random_"));

		patternjComboBox.addChangeHandler(new ChangeHandler(){
			public void onChange(ChangeEvent event) {
				patternjComboBox_itemStateChanged(event);
			}
		});
		patternPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		patternPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		patternPanel.add(patternjComboBox);
		patternPanel.setCellHorizontalAlignment(patternjComboBox,HasHorizontalAlignment.ALIGN_RIGHT);
		//-- End combo box
		patternPanel.setSpacing(6);
		diagParamsjPanel.add(patternPanel);
		diagParamsjPanel.setCellHorizontalAlignment(patternPanel,HasHorizontalAlignment.ALIGN_CENTER);
		//end pattern patternPanel
		m_HexPanel.setEnabled(false);
		m_HexPanel.setHeight("50px");
		diagParamsjPanel.add(m_HexPanel);
		diagParamsjPanel.setCellHorizontalAlignment(m_HexPanel,HasHorizontalAlignment.ALIGN_CENTER);

		//-----------------------------
		// Time Label and Text Field
		//-----------------------------
		HorizontalPanel timePanel = new HorizontalPanel();
		timePanel.setWidth("60%");
		timePanel.add(timesecondsLabel);
		timesecondsLabel.setText("Time (Milliseconds):");
		timePanel.add(m_DiagTimeTextField);
		timePanel.setCellWidth(m_DiagTimeTextField,"50%");
		diagParamsjPanel.add(timePanel);
		diagParamsjPanel.setCellHorizontalAlignment(timePanel,HasHorizontalAlignment.ALIGN_CENTER);
		timePanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		timePanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

		timePanel.setSpacing(3);
		//end time Panel

		//-----------------------------
		//  Avg Label and Text Field
		//-----------------------------
		HorizontalPanel avgPanel = new HorizontalPanel();
		avgPanel.setWidth("60%");
		avgPanel.add(avgmilisecondsLabel);
		avgmilisecondsLabel.setText("Avg (Milliseconds):  ");
		//------Text field
		avgPanel.add(m_DiagAvgTimeTextField);
		avgPanel.setCellWidth(m_DiagAvgTimeTextField,"50%");
		avgPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		avgPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

		diagParamsjPanel.add(avgPanel);
		diagParamsjPanel.setCellHorizontalAlignment(avgPanel,HasHorizontalAlignment.ALIGN_CENTER);
		avgPanel.setSpacing(3);
		//end avg Panel

		HorizontalPanel diagStatusHPanel = new HorizontalPanel();
		diagStatusHPanel.setWidth("60%");
		SANsurferStaticLabel statusLabel = new SANsurferStaticLabel();        
		statusLabel.setText("Status:  ");

		// Replaces the instance made by the field initializer; this new label is the one placed in
		// the panel and updated by the test.
		m_DiagStatusTextField = new SANsurferValueLabel();
		diagStatusHPanel.add(statusLabel);
		diagStatusHPanel.add(m_DiagStatusTextField);
		diagStatusHPanel.setCellWidth(m_DiagStatusTextField,"50%");
		
		diagParamsjPanel.add(diagStatusHPanel);
		diagParamsjPanel.setCellHorizontalAlignment(diagStatusHPanel,HasHorizontalAlignment.ALIGN_CENTER);

		// ------diag parameters
		mainPanel.add(diagParamsjPanel);
		mainPanel.setCellHorizontalAlignment(diagParamsjPanel,HasHorizontalAlignment.ALIGN_CENTER);
		//end param panel

		//-------------------------
		//Center all in a VPanel
		//-------------------------

		setCellHorizontalAlignment(basePanel, HasHorizontalAlignment.ALIGN_CENTER);
		setCellVerticalAlignment(basePanel, HasVerticalAlignment.ALIGN_TOP);

		basePanel.add(mainPanel);
		basePanel.setCellHorizontalAlignment(mainPanel,HasHorizontalAlignment.ALIGN_CENTER);
		basePanel.setCellVerticalAlignment(mainPanel,HasVerticalAlignment.ALIGN_MIDDLE);
		add(basePanel);

	}
    
	//----------------------------------------------------------------------------
	//
	//  Change Event for on Pattern Combo box
	//
	//----------------------------------------------------------------------------
	protected void patternjComboBox_itemStateChanged(ChangeEvent e)
	{        
		//Enable/Disable Text Field
		String customized = HBAConstants.getString("Customized");
		// The item text is compared with the localized Customized string, so the match depends on
		// the same HBAConstants lookup that filled the list.
		String selectedPattern = patternjComboBox.getSelectedItem();
		if(selectedPattern.equals(customized))
			m_HexPanel.setEnabled(true);
		else
			m_HexPanel.setEnabled(false);
	}
	
	/**
	 * Only replaces the adapter; the host and the adapter list keep the values from the
	 * constructor.
	 */
	public void setAdapter(Adapter adapter)
	{
		m_Adapter = adapter;
	}
	//----------------------------------------------------------------------------
	//
	//  Reset the parameters
	//
	//----------------------------------------------------------------------------
	public void clearPanel()
	{
		// Clears the displayed values and restores the idle button state; lTest and diffTotalTime
		// are reset only when the start button is pressed.
		m_DiagAvgTimeTextField.setText("");
		m_DiagStatusTextField.setText("");
		m_DiagTimeTextField.setText("");
		startButton.setEnabled(true);
		stopButton.setEnabled(false);
	}
	//----------------------------------------------------------------------------
	//
	//  Determine the diag region for selected adapter.
	//		Helga/Hilda FCoE or 32G HBA -> 132
	//		P3P FCoE HBA -> 0x3A
	//		default -> 8
	//
	//----------------------------------------------------------------------------
	public int getDiagSector()
	{        
		// The subsystem device and vendor IDs pick the model entry. A null result, meaning an
		// unknown model, falls through to the default of 8. Hilda, Helga and 32G models all return
		// 132, and P3P returns 0x3A.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),m_Adapter.getSubSystemVendorID());
		if((adapterSubSystemID != null) && ((adapterSubSystemID.isHelgaFCoEHBA()== true) || (adapterSubSystemID.is32GHBA()== true)))
		{
			return 132;
		}//P3P FCoE HBA
        else if((adapterSubSystemID != null) && (adapterSubSystemID.isP3PFcOEHBA()== true))
		{
			return 0x3A;
		}
		//Hilda FCoE HBA
		else if((adapterSubSystemID != null) && (adapterSubSystemID.isHildaFcOEHBA()== true))
				{
					return 132;
				}
		else
			return 8;
	}

	public void passwordFailed()
	{
		// Resetting the counter here means the next run's average starts fresh.
		lTest = 0;
		m_DiagStatusTextField.setText("Password incorrect.");
		// Stops the loop so that the failed password is not submitted again on the next iteration.
		stopTest();
	}
	
	//----------------------------------------------------------------------------
	//
	//  Complete the write and read for diagnositcs config
	//
	//----------------------------------------------------------------------------
	public void setDiagStatus(byte [] diagReadData, boolean bWriteFailed) 
	{           
		//Update timing fields
		if(m_bTestIsRunning == false)
		{            
			// With no run active, timing is recorded only when a start time exists, and start is
			// re-enabled so the user can begin a new run.
			endDate = new Date();
			if(startDate != null)
			{
				long iDiff=endDate.getTime()-startDate.getTime();
				diffTotalTime += iDiff;
				m_DiagTimeTextField.setText(new Long(iDiff).toString());
				lTest++;
				m_DiagAvgTimeTextField.setText(new Long(diffTotalTime/lTest).toString());
			}
			startButton.setEnabled(true);
		}
		else
		{
			endDate = new Date();
			// Elapsed time for this pass is added to the running total and averaged by integer
			// division. For example, passes of 120 ms and 80 ms give diffTotalTime 200, lTest 2
			// and an average of 100.
			long iDiff=endDate.getTime()-startDate.getTime();
			diffTotalTime += iDiff;
			m_DiagTimeTextField.setText(new Long(iDiff).toString());
			lTest++;
			m_DiagAvgTimeTextField.setText(new Long(diffTotalTime/lTest).toString());
		}
		//Compare        
		if(diagReadData == null)
		{
			if(m_bTestIsRunning == true)
			{
				// A failure during a run resets the pass count. A write failure names the region
				// from getDiagSector; otherwise a null read-back is reported as a miscompare.
				lTest = 0;
				if(bWriteFailed)
				{
					int region = getDiagSector();
					String regionStr = Integer.toString(region);
					m_DiagStatusTextField.setText("Test Failed, Write to Diag Region "+regionStr +" failed.");                
				}
				else
					m_DiagStatusTextField.setText("Test Failed, Data Miscompared.");
			}
			// A null read-back always ends the loop, even if no run was active.
			stopTest();
		}
		else
		{
           // Any non-null read-back counts as a pass here; this method does not compare the bytes
           // itself.
           m_DiagStatusTextField.setText("Test Passed, Data Compared, Test "+ lTest+".");
		}                
		//Run the next iteration while the test is active
        if (m_bTestIsRunning == true)
        {
            // Starts the next write, so a run continues pass by pass until stopTest clears the
            // flag or a failure occurs.
            startTest();
        }
    }
	public void stopTest()
	{
		// Dropping the parameter stops the callback from issuing a read-back, and dropping the
		// cached security makes the next run fetch or prompt for it again.
		m_bTestIsRunning = false;
		startButton.setEnabled(true);
		stopButton.setEnabled(false);
		m_DiagnosticsParameter = null;
		m_Security = null;

	}
	public void startTest()
	{
        // The pass is timed from this point, so setDiagStatus measures the build, the write and
        // the read-back together.
        startDate = new Date();//Start Date
        // A fresh random pattern is generated on every pass but used only when the Random entry is
        // selected.
        short[]  randomPattern =DiagnosticUtil.createHexArray(8);
		m_DiagnosticsParameter = new DiagnosticsParameter();
        
		boolean isRandom=false, isCustom=false;
		String text;
        //Customized Pattern - FF FF FF FF FF FF FF FF
		text = HBAConstants.getString("Customized");
        //Random Pattern
		String random = HBAConstants.getString("random_");
		String selectedPattern = patternjComboBox.getSelectedItem();        
		if(m_DiagnosticsParameter == null)
		{
			return;
		}
        //Pattern is selected
		if(selectedPattern.equals(text) == true)
		{
			//Get the data from panel
			text = m_HexPanel.getText();
			// The custom text must pass the format check before anything is written; on failure
			// the run stops and an error dialog is shown.
			boolean parameterOK = testDataPatternOK(text);
			if(parameterOK == false)
			{
				stopTest();
				return;
			}
			isRandom = false;
			isCustom = true;

		}
		else
			if(selectedPattern.equals(random) == true)
			{
				isRandom = true;
			}
            //Buffer
            
		if(isRandom == false)    
		{            
			if(isCustom == true)
			{
				for(int loop=0;loop<8;loop++)
					m_DiagnosticsParameter.acTestPattern[loop] = (char)testDataPattern[loop];
			}
			else
			{
				//Now have to populate all the array.
				text = selectedPattern.substring(0, 2);
				try
				{                    
					// Fixed entries take the first two characters of the item text as hex. For
					// "5A" this gives 0x5A (90), which is then copied to all eight pattern slots.
					testDataPattern[0] = Short.parseShort(text,16);
				}catch(Exception ex)
				{                    
					displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
				}

				for(int loop=1;loop<8;loop++)
				{
					testDataPattern[loop] =  testDataPattern[0];
				}      
				//Now set on the target.
				for(int loop=0;loop<8;loop++)
					m_DiagnosticsParameter.acTestPattern[loop] = (char)testDataPattern[loop];
			}

		}
		else
		{
			//Random Pattern:
			m_DiagnosticsParameter.acTestPattern = DiagnosticUtil.shortToChar(randomPattern);
			if(m_DiagnosticsParameter.acTestPattern != null)
			{
				// Shows the random pattern in the hex panel so the user can see what was written
				// on this pass.
				m_HexPanel.setText(m_DiagnosticsParameter.acTestPattern);
			}
		}        
        
		//64 KB
		int iSize=65536;        
		boolean bHilda=false, bHelga = false;
		//Hilda FCoE HBA
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),m_Adapter.getSubSystemVendorID());
		if((adapterSubSystemID != null) && (adapterSubSystemID.isHildaFcOEHBA()== true))
		{
			bHilda=true;
		}

		if((adapterSubSystemID != null) && ((adapterSubSystemID.isHelgaFCoEHBA()== true) || (adapterSubSystemID.is32GHBA()== true)))
		{
			bHelga=true;
		}

		byte[] data;
		// Hilda, Helga and 32G adapters use a 128 KB buffer; all others use 64 KB.
		if(bHilda == true)
		{
			//128 KB
			iSize=131072;        
			data = new byte[iSize];
		}
		else if(bHelga == true)
		{
			//128 KB
			iSize=131072;        
			data = new byte[iSize];
		}
		else
		{
			data = new byte[iSize];        
		}

		for(int i=0;i<iSize/8;i+=8)
		{
			for(int j=0;j<8;j++)
			{
				if(m_DiagnosticsParameter.acTestPattern != null)
					data[i+j] = (byte)m_DiagnosticsParameter.acTestPattern[j];
			}
		}
        
		// iReserved carries the region number to issueSetRegionForDiag, which reads it back as the
		// target region.
		m_DiagnosticsParameter.iReserved=getDiagSector();
		//Doing a Write.
		issueSetRegionForDiag(m_Adapter, data,iSize);    
	}

	//----------------------------------------------------------------------------
	//
	//  Issue region of the concerned adapter with data buffer input
	//   
	//
	//----------------------------------------------------------------------------
	public void issueSetRegionForDiag(Adapter adapter,byte[] fullData,int iSize)
	{                        
		// The region comes from the parameter set by startTest, but 32G models force region 132
		// and a total size of 131072 bytes regardless of the caller's size.
		int iRegion = m_DiagnosticsParameter.iReserved;
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),adapter.getSubSystemVendorID());
		if((adapterSubSystemID != null) && (adapterSubSystemID.is32GHBA()== true))
		{
			iRegion=132;//0x84
			iSize = 131072;        
		}

		OptionROMRequest optionROMRequest = new OptionROMRequest();
		optionROMRequest.iAdapter = adapter.getAdapterNumber();
		// The adapter's current flash sequence number goes with each write; the callback stores
		// the new number returned by a successful write.
		optionROMRequest.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();
		int iOffset=0;
		OptionROMData data = optionROMRequest.OptionROMData = new OptionROMData();        
		byte[] fullBuffer = fullData;
		// Each chained OptionROMData node carries exactly 65536 bytes. A 131072-byte buffer gives
		// two nodes and a 65536-byte buffer gives one; a remainder under 64 KB is not sent.
		int iBuffers = fullBuffer.length/65536;
		optionROMRequest.iReserved = ((FibreAdapter)adapter).isResetDisabled();
		optionROMRequest.OptionROMData.iType = iRegion;
		optionROMRequest.iSize = iSize;//size of whole buffer
		for(int i=0;i<iBuffers;i++)
		{
			data.iSize = 65536;           
			GeneralUtils.arrayCopy(fullBuffer,iOffset,data.data,0,65536);           
			iOffset += 65536;
			// A new node is linked only between chunks, so the chain ends with the last filled
			// node and has no empty tail.
			if(i+1 != iBuffers)
			{
				data.next = new OptionROMData();
				data.next.iType = iRegion;
				data = data.next;
			}
		}
                
        // The request object is shared by the password dialog path and the direct paths, and its
        // cleanUp stops the test.
        setOptionROMExIssueRequest ir = new setOptionROMExIssueRequest(optionROMRequest, callbackSetRegionForDiag);
        //---------------------------------------------------        
        // Create securityContext if not provided
        //---------------------------------------------------
        if (m_Host.getSecurityContext() == null)
        {
            // With no host context and no cached one, the user is prompted through a
            // PasswordDialog holding this request. Otherwise the cached context from an earlier
            // iteration is attached and the write is sent at once.
            if (m_Security == null)
            {
                PasswordDialog passDlg = new PasswordDialog(ir, m_Host,HBAConstants.getString("secure_check_title"),true, optionROMRequest.security, false);
                passDlg.setGlassEnabled(true);
                passDlg.center();
            }
            else 
            {
                optionROMRequest.security = m_Security;
                ir.issueRequest();
            }
        } 
        else 
        {
            // Keep the security context for the following iterations
            m_Security = m_Host.getSecurityContext();
            optionROMRequest.security = m_Host.getSecurityContext();
            ir.issueRequest();
        }                        
    }

    /******************************************************************************/
    /*                          Inner Classes                                     */
    /******************************************************************************/    
    
    private class setOptionROMExIssueRequest implements IssueRequest,
                                                        RestorePanel 
    {
        /**
         * Wraps one setOptionROMEx2 call so it can be sent directly or handed to the password
         * dialog, which sees it through the IssueRequest and RestorePanel interfaces.
         */
        public OptionROMRequest m_OptEx = null; 
        AsyncCallback m_Async=null;
        
        setOptionROMExIssueRequest(OptionROMRequest optEx,
                                   AsyncCallback async) 
        {
            m_OptEx = optEx;
            m_Async = async;
        }
        
        @Override
        public void issueRequest() 
        {
            // Only the first send of a run copies the host's security context into m_Security,
            // because the flag set by the start button is cleared here. Later passes then take the
            // cached path in issueSetRegionForDiag.
            if (m_bSaveSecurity == true) 
            {
                // save security context, for retry purposes
                m_Security = m_Host.getSecurityContext();
                m_bSaveSecurity = false;
            } //if (m_bSaveSecurity == true)
            
            // The remote call is asynchronous, and the outcome comes back through the callback
            // supplied to the constructor.
            FlashValidator.getService().setOptionROMEx2(m_Host.getHostName(), m_OptEx, m_Async);
        }
        
        @Override
        public void cleanUp() 
        {
            // Cleanup from the dialog side ends the run and restores the idle button state.
            stopTest();
        }
        
    } //private class setOptionROMExIssueRequest

    /******************************************************************************/
    /*                          Asynchronous Callback Classes                     */
    /******************************************************************************/
    /**
     * This call back is for setting the diag Region.
     */    
final AsyncCallback callbackSetRegionForDiag = new AsyncCallback() {
	// Handles the result of a diagnostic write. Status 0 stores the new sequence number and
	// requests a read-back while a parameter exists. Status -3 clears the host's security context
	// and reports a bad password. Any other status, or a null result, shows a message and records
	// a write failure through setDiagStatus, which also stops the loop.
	public void onSuccess(Object result) 
	{            
		FlashSequence fSequence = (FlashSequence)result;
		if (fSequence != null) 
		{                
			if(fSequence.status.iStatus == 0) 
			{                
//                update the new sequence number
				((FibreAdapter)m_Adapter).setFlashSequenceNumber(fSequence.iSequenceNumber);
//                read the diag region back
				if(m_DiagnosticsParameter != null)
					FlashValidator.instance().issueGetDiagRegion(m_Adapter,m_DiagnosticsParameter);
			}//if(fSequence.status.iStatus == 0) 
			else if(fSequence.status.iStatus == -3)
			{
				
				m_Host.setSecurityContext(null);	
				passwordFailed();
			}
			else 
			{                                                                      
				taskCompleted("Write Failed with status:  "+ fSequence.status.iStatus +
						", message:  " + new String(fSequence.status.acStatus).trim() + ".");
				setDiagStatus(null,true);
			}                
			return;
		} //if (fSequence != null)
		taskCompleted("Write Failed .");
		setDiagStatus(null,true);
	} //public void onSuccess(Object result)
        
	// A transport failure is treated as a write failure, so the loop stops and the status shows
	// the region that failed.
	public void onFailure(Throwable caught) 
	{
		caught.printStackTrace();
		setDiagStatus(null,true);
	} //public void onFailure(Throwable caught)
};

    /**
     * This method stops the wait message timer and displays a message
     */    
    public void taskCompleted( String txt)
    {
        // Stops the alternating wait text first so that the timer cannot overwrite the final
        // message.
        if(m_TimerContinueMsg != null)
        {
            m_TimerContinueMsg.cancel();
        }
        m_MessageDisplayDialog.enableCloseBtn(true);
        // An empty message hides the dialog instead of showing a blank one.
        if(txt.length() > 0)
        {
            m_MessageDisplayDialog.setTextToDisplay(txt);
            m_MessageDisplayDialog.center();
            m_MessageDisplayDialog.show();
            
        }
        else
        {
            m_MessageDisplayDialog.hide();
        }        
    }
        
    public void messageFlashing()
    {
        // Shows a modal wait message without a close button. It starts a timer that alternates the
        // text every 2000 ms and gives up after a fixed number of ticks.
        m_MessageDisplayDialog.setTextToDisplay("Data retrieval is in progress. Please wait...");
        m_MessageDisplayDialog.setVisible(true);
        m_MessageDisplayDialog.setGlassEnabled(true);
        m_MessageDisplayDialog.enableCloseBtn(false);
        m_MessageDisplayDialog.show();
        m_MessageDisplayDialog.center();
        if(m_TimerContinueMsg != null)
        {
            m_TimerContinueMsg=null;
            m_nTiming = 0;
        }
        m_TimerContinueMsg = new Timer()
        {
            public void run()
            {
                // The counter is post-incremented, so the first tick sees 0 and shows the
                // "continue" text. When it passes 300, on about the 301st tick or roughly 602
                // seconds, the timer stops and the close button returns.
                if(m_nTiming++%2 == 0)
                {
                    m_MessageDisplayDialog.setTextToDisplay("Please continue to wait....");
                }
                else
                {
                    m_MessageDisplayDialog.setTextToDisplay("Data retrieval is in progress. Please wait....");
                }
                if(m_nTiming > 300)
                {
                    m_TimerContinueMsg.cancel();
                    m_MessageDisplayDialog.enableCloseBtn(true);
                    m_MessageDisplayDialog.setTextToDisplay("Data retrieval should be done by now.\nPlease close this window. "); 
                }
                
            }
        };
        m_TimerContinueMsg.scheduleRepeating(2000);
        
    }
    
	//----------------------------------------------------------------------------
	//
	//  Valid the input pattern
	//
	//----------------------------------------------------------------------------

	private boolean testDataPatternOK(String s)
	{
		// Logs the raw input to the server before and after parsing.
		FlashValidator.getService().warn("testDataPatternOK isRandom s = "+s,CallBackUtil.callBackTrace);

		// Expects eight two-digit hex bytes separated by single spaces, as in "12 34 56 78 9A BC
		// DE F0", which is 23 characters. Characters after the 23rd are ignored.
		if(s.length()<23)
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		// Separators must sit at indices 2, 5, 8, 11, 14, 17 and 20, one after each pair.
		char c = s.charAt(2);
		if (c!=' ')
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		c = s.charAt(5);
		if (c!=' ')
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		c = s.charAt(8);
		if (c!=' ')
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		c = s.charAt(11);
		if (c!=' ')
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		c = s.charAt(14);
		if (c!=' ')
		{        	
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
        }
		c = s.charAt(17);
		if (c!=' ')
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		c = s.charAt(20);
		if (c!=' ')
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		// Each pair is parsed in base 16 into testDataPattern; for example "A5" becomes 165. The
		// first pair that fails to parse shows the format error and returns false, and earlier
		// slots keep their new values.
		String part = s.substring(0, 2);
		try
		{
			testDataPattern[0] = Short.parseShort(part,16);
		}catch(Exception ex)
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		part = s.substring(3, 5);
		try
		{
			testDataPattern[1] = Short.parseShort(part,16);
		}catch(Exception ex)
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		part = s.substring(6, 8);
		try
		{
			testDataPattern[2] = Short.parseShort(part,16);
		}catch(Exception ex)
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		part = s.substring(9, 11);
		try
		{
			testDataPattern[3] = Short.parseShort(part,16);
		}catch(Exception ex)
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		part = s.substring(12, 14);
		try
		{
			testDataPattern[4] = Short.parseShort(part,16);
		}catch(Exception ex)
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		part = s.substring(15, 17);
		try
		{
			testDataPattern[5] = Short.parseShort(part,16);
		}catch(Exception ex)
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		part = s.substring(18, 20);
		try
		{
			testDataPattern[6] = Short.parseShort(part,16);
		}catch(Exception ex)
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		part = s.substring(21, 23);
		try
		{
			testDataPattern[7] = Short.parseShort(part,16);
		}catch(Exception ex)
		{
			displayResult(HBAConstants.getString("Diagnostics_Invalid_Format"));
			return false;
		}
		FlashValidator.getService().warn("testDataPatternOK finish isRandom s = "+s,CallBackUtil.callBackTrace);

		return true;
	}

	protected void stopButton_actionPerformed(ClickEvent e)
	{
		// Only clears the flag and buttons; a write or read-back already in flight still finishes,
		// but it does not start a new pass.
		stopTest();		
	}

	protected void startButton_actionPerformed(ClickEvent e)
	{
		// Clearing the counters here starts a new average for each run.
		m_bTestIsRunning = true;
		lTest = 0;
		diffTotalTime = 0;
		startButton.setEnabled(false);
		stopButton.setEnabled(true);
		m_DiagStatusTextField.setText("");
		m_bSaveSecurity = true;// prevent subsequent prompts for security info
		//start test now
		startTest();
	}

	/**
	 * Display result msg
	 */
	public void displayResult( String msgContent)
	{
		// Shows the message modally with the glass overlay; the close button state is left as it
		// was set last.
		m_MessageDisplayDialog.setTextToDisplay(msgContent);
		m_MessageDisplayDialog.setVisible(true);
		m_MessageDisplayDialog.setGlassEnabled(true);
		m_MessageDisplayDialog.center();
		m_MessageDisplayDialog.show();
	}

	/*--------------------------------------------------*/
	//  Valid the data and the data is valid
	//  if at the end of the data , result is 0, then it is valid
	/*--------------------------------------------------*/
	public boolean validateChecksum2(byte [] data , int byteBufLen ){        
		// Adds the buffer as little-endian 16-bit words and accepts it when the low 16 bits of the
		// sum are zero. For example, bytes 01 00 FF FF give 0x0001 + 0xFFFF = 0x10000, whose low
		// 16 bits are 0, so it returns true.
		int checksum = 0;
		for (int i=0;i<byteBufLen;i+=2)
		{
			// The low byte comes first, so the pair 34 12 gives 0x1234.
			int iValue = (data[i] & 0xFF) |( (data[i+1] & 0xFF) << 8);
			if(i+2 < byteBufLen)
			{
				checksum += iValue&0xFFFF;
			}
			else
			{
				checksum += iValue &0xFFFF;				
			}
		}                        
		int realchecksum = checksum &0xFFFF;
		if(realchecksum  != 0 )
			return false;
		else
			return true;


	}        

	@Override
	protected void finalize() throws Throwable
	{
		// Drops the adapter, host and hex panel references before the superclass finalizer runs.
		m_Adapter = null;
		m_Host = null;
		m_HexPanel = null;
		super.finalize();
	}
}
