/*
 * Provides a diagnostics tab for reading and writing a block of Menlo memory on one adapter, shown
 * in a hex editor. The Read and Write handlers first validate the address and size fields into
 * shared fields. Each then builds a management request with code 3003 and posts it on the host's
 * COM channel, naming this panel as the receiver. The reply comes back through response, which on
 * a good read refills the shared 32768-byte buffer the hex editor shows, reports success or
 * failure in a dialog, and re-enables both buttons. Every screen update in response is queued on
 * the Swing event thread.
 */
package com.rennemex.qms.hba.ui.menlo;

import com.jhe.hexed.JHexEditor;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.P_REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_ACCESS_PARAMETERS;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MANAGE_INFO;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MEMORY;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Title: Menlo Diagnostics Tab Panel<br>
 */
public class MenloDiagsTabPanel extends JPanel implements ComResponse
{
	/**
	 * Shows the host and adapter names; it is built in jbInit from the adapter's SCSI and virtual
	 * flags and filled by updateInformation.
	 */
	MenloInfoTopPanel	 m_HeaderPanel          = null;
	
	JPanel	             m_ButtonjPanel         = new JPanel();

	BorderLayout         borderLayout1          = new BorderLayout();
	Adapter               m_Adapter              = null;
	Host                  m_Host                 = null;

	JButton               m_ReadjButton          = new JButton();
	JButton               m_WritejButton         = new JButton();
	
	JHexEditor            m_HE                   = null;
	
	JPanel                m_Main                 = new JPanel();
	JPanel                m_Options              = new JPanel();
	
	JLabel                m_AddressjLabel        = new JLabel("Address:  0x");
	JLabel                m_SizejLabel           = new JLabel("Size(0-32768):  ");

	/**
	 * The label before this field ends in 0x because validateParams parses the address as
	 * hexadecimal, so the default 80000000 means 0x80000000.
	 */
	JTextField            m_AddressjTextField    = new JTextField("80000000");
	JTextField            m_SizejTextField       = new JTextField("4");
	
	/**
	 * Set by validateParams from the text fields and read by both button handlers, which narrow
	 * them to int; for example address 80000000 parses to 2147483648 and casts to the int with the
	 * same 32-bit pattern.
	 */
	long                  m_iAddress             = 0;
	long                  m_iSize                = 0;
	/**
	 * A single 32768-byte buffer (16 * 2048) shared by the hex editor, by the read reply, which
	 * overwrites it, and by the write handler, which sends it; its length matches the size field's
	 * upper bound and the cap on reply bytes.
	 */
	byte[]                m_Data                 = null;

	/**
	 * Menlo Diagnostics Tab Panel
	 * 
	 * @param viewHost
	 * @param viewAdapter
	 */
	public MenloDiagsTabPanel(Host viewHost, com.rennemex.qms.hba.Adapter viewAdapter)
	{
		m_Host = viewHost;
		m_Adapter = viewAdapter;
		// Any exception from jbInit is printed and not rethrown, so the constructor returns even
		// if the layout was not finished.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**initialize internal components
	 * @throws Exception
	 */
	private void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
		
		// Casts the adapter to FibreAdapter, so a non-fibre adapter raises ClassCastException
		// here, which the constructor catches and prints.
		m_HeaderPanel = new MenloInfoTopPanel(m_Adapter.isSCSIAdapter(), ((FibreAdapter)m_Adapter).isVirtualAdapter());
		
		m_ReadjButton.setText("Read");
		m_ReadjButton.addActionListener(new MenloDiagsTabPanel_m_ReadjButton_actionAdapter(this));
		m_WritejButton.setText("Write");
		m_WritejButton.addActionListener(new MenloDiagsTabPanel_m_WritejButton_actionAdapter(this));

		this.add(m_HeaderPanel, BorderLayout.NORTH);
		this.add(m_ButtonjPanel, BorderLayout.SOUTH);
		
		m_ButtonjPanel.add(m_ReadjButton, null);
		m_ButtonjPanel.add(m_WritejButton, null);
		
		m_Data = new byte[(16 * 2048)];
		Arrays.fill(m_Data, (byte)0);
		
		// The editor is built over m_Data; the read reply later rewrites that array and calls
		// updateUI so the editor repaints with the new bytes.
		m_HE = new JHexEditor(m_Data);
		m_HE.setEnabled(false);
		
		m_Options.add(m_AddressjLabel);
		m_Options.add(m_AddressjTextField);
		m_Options.add(m_SizejLabel);
		m_Options.add(m_SizejTextField);

		m_AddressjTextField.setColumns(15);
		m_SizejTextField.setColumns(10);
		
		m_Main.setLayout(new BorderLayout());
		m_Main.add(m_Options, BorderLayout.NORTH);
		m_Main.add(m_HE, BorderLayout.CENTER);
		this.add(m_Main, BorderLayout.CENTER);
		// Must come after m_HeaderPanel is created, since updateInformation writes into it.
		updateInformation();
	}
	
	/* (non-Javadoc)
	 * @see com.rennemex.qms.hba.com.ComResponse#response(com.rennemex.qms.hba.com.Com)
	 */
	public void response(Com responseCom)
	{
		// Only a reply with no error code and with an output object is decoded; otherwise the else
		// branch logs each problem without showing a dialog.
		if(responseCom.getErrorCode() == 0 && responseCom.getOutputObject() != null)
		{
			// 3003 is the code both button handlers post, so it is the only case decoded.
			switch (responseCom.getRequest())
			{ 
				case 3003 :
					{
						REMOTE_MENLO_MGT	menloRequest = null;
						final P_REMOTE_MENLO_MGT	menloReply = (P_REMOTE_MENLO_MGT)responseCom.getOutputObject();
						// The request is read back from the Com to learn whether this reply
						// answers a read or a write.
						menloRequest = (REMOTE_MENLO_MGT)responseCom.getInputObject();
						// The reply's byte count is capped at 32768, the length of m_Data, so the
						// copy loop stays within the buffer; a reported count of 40000 copies
						// 32768 bytes.
						int iBytes = menloReply.value.MenloManageInfo.TotalByteCount;
						if(iBytes > (32768))
						{
							iBytes = (32768);
						}
						// Values are copied into final locals so the anonymous Runnables can
						// capture them.
						final int iBytesFinal = iBytes;
						final Status status = new Status();
						final byte[] finalDataBytes = m_Data; 
						final Com responseComFinal = responseCom;
						// The agent's status code travels in the reply's iReserved field and is
						// wrapped in a Status so ComUtil.isGoodStatus can judge it.
						status.iStatus = menloReply.value.iReserved;
						if(ComUtil.isGoodStatus(status))
						{
							// Operation 0 is a memory read, 1 a memory write.
							if(menloRequest.MenloManageInfo.Operation == 0)
							{
								SwingUtilities.invokeLater(
                                        new Runnable() {                                        
                                        	public void run() {                                            
                                        		// Clears the whole buffer before copying, so a short
                                        		// read such as 4 bytes leaves bytes 4 onward zero
                                        		// rather than showing data from an earlier read.
                                        		Arrays.fill(m_Data, (byte)0);
                                        		for(int iCntr = 0;iCntr < iBytesFinal;iCntr++)
                                        		{
                                        			m_Data[iCntr] = (byte)(menloReply.value.MenloManageInfo.DataBytes[iCntr] & 0xFF);
                                        		}
                                        		m_HE.updateUI();
                                        		 JOptionPane.showMessageDialog(MainFrame.instance(), "Menlo read memory completed.", "Menlo Memory", JOptionPane.INFORMATION_MESSAGE);
                                        	}
                                        });
							}
							else if(menloRequest.MenloManageInfo.Operation == 1)
							{
								SwingUtilities.invokeLater(
									new Runnable() {                                             
									    public void run() 
									    {                                            
									    	JOptionPane.showMessageDialog(MainFrame.instance(), "Menlo memory write completed.", "Menlo Memory", JOptionPane.INFORMATION_MESSAGE);
									    }
									});
							}
						}
						else
						{
				            SwingUtilities.invokeLater(
						            new Runnable() {                                             
						                public void run() 
						                {             
						                    // Status -3 is treated as a bad password: the host's
						                    // security context is cleared before the error dialog;
						                    // any other failure status gets only the generic
						                    // message.
						                    if (status.iStatus == -3)
						                    {
						                        m_Host.setSecurityContext(null);
						                        JOptionPane.showMessageDialog(MainFrame.instance(), "Invalid password, Menlo memory operation failed.", "Menlo Memory", JOptionPane.ERROR_MESSAGE);
						                    }
						                    else
						                        JOptionPane.showMessageDialog(MainFrame.instance(), "Menlo memory operation failed.", "Menlo Memory", JOptionPane.ERROR_MESSAGE);
						                    // Logged inside the Runnable after the modal dialog
						                    // returns, so the warning appears once the user
						                    // dismisses it.
						                    Trace.warn("Com request " + responseComFinal.getRequest() + " Failed with status:  " + status.iStatus + ".");                        
						                }
						            });
						}						
					}
					break;											
				default :					
					{
						// Any request code other than 3003 is only logged.
						Trace.warn("Unhandled Com Response!");
					}
					break;
			}
		}
		else
		{
			if(responseCom.getErrorCode() != 0)
			{
				Trace.warn("Com request " + responseCom.getRequest() + " Failed with error code:  " + responseCom.getErrorCode() + ".");							    
			}				
			if(responseCom.getOutputObject() == null)
			{
				Trace.warn("Com request " + responseCom.getRequest() + " Failed with no data returned.");				
			}										
		}
		// Runs for every reply, good or bad, so both buttons end enabled whatever the outcome.
		SwingUtilities.invokeLater(
            new Runnable() {                                        
            	public void run() {                                            
            		m_ReadjButton.setEnabled(true);
            		m_WritejButton.setEnabled(true);
            	}
            });
	}

	/**Update tab panel to current Host data selected from the Tree panel.
	 * 
	 */
	public void updateInformation()
	{
		// Copies the host name and the adapter's hardware type into the header panel.
		boolean bSCSI = false;
		bSCSI = m_Adapter.isSCSIAdapter();		
		m_HeaderPanel.setHostName(m_Host.getHostName());
		if(bSCSI)
		{
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
		}
		else
		{
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
		}
	}
	
    /**
     * @return boolean
     */
    private boolean validateParams()
    {
    	// Parses both fields into m_iAddress and m_iSize, showing an error dialog and returning
    	// false at the first failure; size parsing runs only if the address parsed, and the range
    	// check only if the size parsed.
    	boolean bValid = true;

    	try
	    {
    		// Radix 16 is fixed, so a 0x prefix typed into the field makes parsing fail.
    		m_iAddress = Long.parseLong(m_AddressjTextField.getText(), 16);	    		    		    		
	    }
	    catch(Exception ex)
	    {
            Trace.warn("Unable to parse specified address:  " + m_AddressjTextField.getText() + ".");    		
            JOptionPane.showMessageDialog(this, "Unable to parse specified address:  " + m_AddressjTextField.getText() + ".", "Menlo Parameter Error", JOptionPane.ERROR_MESSAGE);
            bValid = false;	    		    		    		
	    }	    
    	if(bValid)
    	{
	    	try
		    {
	    		// Decimal is tried first, so 20 means twenty; only text that is not decimal, such
	    		// as 1F, is retried in hex and gives 31.
	    		m_iSize = Long.parseLong(m_SizejTextField.getText());	    		    		    		
		    }
		    catch(Exception ex)
		    {
	    		// Fall back to a hexadecimal size.
	    		try
	    	    {
	    			m_iSize = Long.parseLong(m_SizejTextField.getText(), 16);	    		    		    		    		
	    	    }
	    	    catch(Exception exc)
	    	    {
	                Trace.warn("Unable to parse specified size:  " + m_SizejTextField.getText() + ".");    		
	                JOptionPane.showMessageDialog(this, "Unable to parse specified size:  " + m_SizejTextField.getText() + ".", "Menlo Parameter Error", JOptionPane.ERROR_MESSAGE);
	                bValid = false;	    		    		    		    			    			    			
	    	    }	    		    		    			    			
		    }	        	
    	}
    	// Accepts 0 through 32768 inclusive; a negative decimal such as -1 parses above and is
    	// rejected here.
    	if(bValid && (m_iSize < 0 || m_iSize > 32768))
    	{
            Trace.warn("Specified size is out of range:  " + m_SizejTextField.getText() + ".");
            JOptionPane.showMessageDialog(this, "Specified size is out of range (0-32768):  " + m_SizejTextField.getText() + ".", "Menlo Parameter Error", JOptionPane.ERROR_MESSAGE);
            bValid = false;
    	}
    	return(bValid);
    }
    
	void m_ReadjButton_actionPerformed(ActionEvent e)
	{
		if(validateParams())
		{
	        P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
            menloMgt.value = new REMOTE_MENLO_MGT();
            menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
            // iParam 4 with Operation 0 selects a memory read; the write handler differs only in
            // Operation 1 and the data bytes it fills.
            menloMgt.value.iParam = 4;
            menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
            menloMgt.value.MenloManageInfo.Operation = 0;
            menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
            menloMgt.value.MenloManageInfo.Parameters.memory_param = new REMOTE_MENLO_MEMORY();
            menloMgt.value.MenloManageInfo.Parameters.memory_param.StartingAddr = (int)m_iAddress;
            // The size was checked to lie in 0..32768, so the int cast keeps its value.
            menloMgt.value.MenloManageInfo.TotalByteCount = (int)m_iSize;
            menloMgt.value.MenloManageInfo.Parameters.memory_param.Reserved2 = 0;
            menloMgt.value.MenloManageInfo.Parameters.memory_param.Reserved3 = 0;
            // The Com names this panel as its ComResponse, so the reply returns through response
            // under the same code 3003.
            Com menloCom = new Com(this, 3003, 2, menloMgt.value);
            m_Host.getCOM().postRequest(menloCom);
		}
		else
		{
			return;
		}				
	}

	void m_WritejButton_actionPerformed(ActionEvent e)
	{
		if(validateParams())
		{
	        P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
            menloMgt.value = new REMOTE_MENLO_MGT();
            menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
            menloMgt.value.iParam = 4;
            menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
            menloMgt.value.MenloManageInfo.Operation = 1;
            menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
            menloMgt.value.MenloManageInfo.Parameters.memory_param = new REMOTE_MENLO_MEMORY();
            menloMgt.value.MenloManageInfo.Parameters.memory_param.StartingAddr = (int)m_iAddress;
            menloMgt.value.MenloManageInfo.TotalByteCount = (int)m_iSize;
            // Copies all 32768 bytes of m_Data, not only the requested size, while TotalByteCount
            // carries the size the user entered.
            for(int iCntr = 0;iCntr < m_Data.length;iCntr ++)
            {
                menloMgt.value.MenloManageInfo.DataBytes[iCntr] = m_Data[iCntr];
            }
            // Same request code as a read; response tells the two apart by the Operation in the
            // input object.
            Com menloCom = new Com(this, 3003, 2, menloMgt.value);
            m_Host.getCOM().postRequest(menloCom);
		}
		else
		{
			return;
		}				
	}
}
