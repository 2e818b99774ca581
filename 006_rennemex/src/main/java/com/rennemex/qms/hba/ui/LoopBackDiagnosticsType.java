/*
 * Lets the user pick one of three loopback modes for an adapter diagnostic and records the choice
 * in the shared DiagnosticsParameter. During setup, the dialog preselects a radio button from a
 * stored property and registers itself with the host's configuration listeners and the connection
 * manager. OK writes 0, 1 or 2 into acReserved[0], saves the same value back to the property and
 * closes. A configuration change, disconnection of this dialog's host or disposal of the window
 * goes through closeNow, which writes 0 before closing. Every close path removes both listener
 * registrations, and the host must be non-null for setup to finish.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class
LoopBackDiagnosticsType
	extends JDialog
	implements ActionListener, ConfigurationListener, ConnectionListener, WindowListener
{
	/**
	 * Diagnostics parameter that receives the selected loopback operation.
	 */
	private DiagnosticsParameter m_LocalDiagParameter;
	private boolean m_LoopbackTest;
    
	//Objects for interaction with the host.
	AdapterDiagnosticsPanel m_DiagnosticsPanel;
	Host					m_Host = null;
	Adapter				m_SelectedAdapter = null;
	
	//objects to keep track of what happening in the diaglayer.
	LoopbackTestResult			m_LoopbackTestResult;
	ReadWriteBufferTestResult	m_ReadWriteBufferTestResult;
    
    //objects to display the options to the user.
    JPanel m_DialogPanel = new JPanel();
    BorderLayout m_DialogBorderLayout = new BorderLayout();
    JPanel m_ButtonjPanel = new JPanel();
    FlowLayout m_ButtonFlowLayout = new FlowLayout();
    JButton m_OKjButton = new JButton();

    int m_iNumberPasses = 0;

    boolean m_IsRandom = false;
    private boolean m_LoopOnError = false;
    private boolean bErrorDetected = false;
    private ConnectionManager m_Connections = ConnectionManager.instance();
    
    JPanel m_OptionsjPanel = new JPanel();
    ButtonGroup m_ButtonGroup = new ButtonGroup();
    JRadioButton m_jRadioButton10Int = new JRadioButton();
    JRadioButton m_jRadioButton1Int = new JRadioButton();
    JRadioButton m_jRadioButtonExt = new JRadioButton();
    GridLayout m_OptionsgridLayout = new GridLayout();

    /**
     * Both constructors store the caller's objects before jbInit, because jbInit registers with
     * m_Host; an exception during setup is only printed, and pack is then skipped.
     */
    public LoopBackDiagnosticsType(JFrame frame, AdapterDiagnosticsPanel ADiagPanel, String title, boolean modal, Host host, Adapter adapter, DiagnosticsParameter diagParameter, boolean loopbackTest, boolean bIsRandom, boolean bLoopOnError)
    {
	    super(frame, title, modal);
	    
	    //Keep the host and adapter reference.
	    this.m_Host = host;
	    this.m_SelectedAdapter = adapter;
	
	    //keep parameterization.
	    this.m_LocalDiagParameter = diagParameter;

		m_DiagnosticsPanel = ADiagPanel;
	    
	    m_LoopbackTest = loopbackTest;
	    
	    m_IsRandom = bIsRandom;
	    m_LoopOnError = bLoopOnError;
        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Same as the Frame constructor, but the dialog is owned by another Dialog.
	 */
	public LoopBackDiagnosticsType(Dialog dialog, AdapterDiagnosticsPanel ADiagPanel, String title, boolean modal, Host host, Adapter adapter, DiagnosticsParameter diagParameter, boolean loopbackTest, boolean bIsRandom, boolean bLoopOnError)
    {
		super(dialog, title, modal);
	    
	    //Keep the host and adapter reference.
	    this.m_Host = host;
	    this.m_SelectedAdapter = adapter;
	
	    //keep parameterization.
	    this.m_LocalDiagParameter = diagParameter;

		m_DiagnosticsPanel = ADiagPanel;
	    
	    m_LoopbackTest = loopbackTest;
	    
	    m_IsRandom = bIsRandom;
	    m_LoopOnError = bLoopOnError;
        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
		// The close box does nothing by default, so closing is routed through windowClosing to
		// close(), which removes the listeners and hides the dialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
        m_DialogPanel.setLayout(m_DialogBorderLayout);
        m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
        m_OKjButton.setText(HBAConstants.getString("OK"));
		m_OKjButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                m_OKjButton_actionPerformed(e);
            }
        });

        m_jRadioButton10Int.setText(HBAConstants.getString("10_bit_Internal_Loopback"));
        m_jRadioButton1Int.setText(HBAConstants.getString("1_bit_Serial_Internal_Loopback"));
        m_jRadioButtonExt.setText(HBAConstants.getString("External_Loopback"));

        m_ButtonGroup.add(m_jRadioButton10Int);
        m_ButtonGroup.add(m_jRadioButton1Int);
        m_ButtonGroup.add(m_jRadioButtonExt);
        
        // Default 2 (external loopback) is kept when the property is missing, unparseable or out
        // of range.
        int iType = 2;
        
        //Get the loopback operation from the properties.
        String typeString = Utilities.getProperty(HBAConstants.getString("node_diag_loopback_operation"), "2");
		try
		{
			iType = Integer.parseInt(typeString);
			// For example "5" or "-1" becomes 2, while "abc" throws in parseInt, leaves iType at 2
			// and traces a warning.
			if ( (iType > 2) || (iType < 0) )
			{
				iType = 2;
			}
		}
		catch(Exception x)
		{
			Trace.warn("Unable to parse Loopback operation.");
		}

        // Maps 0 to 10-bit internal, 1 to 1-bit serial internal and anything else to external, the
        // same codes the OK handler stores.
        if ( iType == 0 )
        {
	        m_jRadioButton10Int.setSelected(true);
        }
        else if ( iType == 1 )
        {
	        m_jRadioButton1Int.setSelected(true);
        }
        else
        {
	        m_jRadioButtonExt.setSelected(true);
        }
        
		m_OptionsjPanel.setLayout(m_OptionsgridLayout);
		// Three rows with no fixed column count gives a single column of the three radio buttons.
		m_OptionsgridLayout.setRows(3);
		
        getContentPane().add(m_DialogPanel, BorderLayout.CENTER);
        m_DialogPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
		m_ButtonjPanel.add(m_OKjButton, null);
		
		m_DialogPanel.add(m_OptionsjPanel, BorderLayout.CENTER);
		
		m_OptionsjPanel.add(m_jRadioButton10Int, null);
		m_OptionsjPanel.add(m_jRadioButton1Int, null);
		m_OptionsjPanel.add(m_jRadioButtonExt, null);

	    // These registrations are undone in close(), so each path out of the dialog must pass
	    // through close().
	    m_Host.addConfigurationListener(this);
	    m_Connections.addConnectionListener(this);
	    addWindowListener(this);
	}

	public void hostConnected(Host host)  {
	}

	public void hostDisconnected(Host host)  {
		// Only a disconnection of this dialog's own host, matched by address, closes it; other
		// hosts are ignored.
		if ( host.getAddress().equals(m_Host.getAddress()) )
		{
			closeNow();
		}
	}

	public void configurationChanged()
	{
		closeNow();
	}

	/**
	 * Unlike closeNow, this leaves acReserved[0] at whatever value it already held.
	 */
	public void windowClosing(WindowEvent e)
	{
		close();
	}

	public void windowOpened(WindowEvent e)
	{
	}
	
	public void windowClosed(WindowEvent e)
	{
		// Runs only when the dialog is disposed, not when it is merely hidden; it forces the reset
		// to 0 and removes the listeners again.
		closeNow();
	}
	
	public void windowActivated(WindowEvent e)
	{
	}
	
	public void windowDeactivated(WindowEvent e)
	{
	}
	
	public void windowIconified(WindowEvent e)
	{
	}
	
	public void windowDeiconified(WindowEvent e)
	{
	}
	
	public void actionPerformed(ActionEvent e)
	{		
		int iFactor = 0;
	}
			
	void m_OKjButton_actionPerformed(ActionEvent e)
	{
         // Writing the code to both the parameter and the property means the next dialog
         // preselects the same mode.
         if ( m_jRadioButton10Int.isSelected() )
	     {
			m_LocalDiagParameter.acReserved[0] = 0;
	     	Utilities.setProperty(HBAConstants.getString("node_diag_loopback_operation"),"0");
	     }
	     else if ( m_jRadioButton1Int.isSelected() )
	     {
			m_LocalDiagParameter.acReserved[0] = 1;
	     	Utilities.setProperty(HBAConstants.getString("node_diag_loopback_operation"),"1");
	     }
	     else if ( m_jRadioButtonExt.isSelected() )
	     {
			m_LocalDiagParameter.acReserved[0] = 2;
	     	Utilities.setProperty(HBAConstants.getString("node_diag_loopback_operation"),"2");
	     }
		 close();
	}

	public void close()
	{
		// The connection manager registration is removed unconditionally because m_Connections is
		// set at construction.
		if ( m_Host != null )
		{
			m_Host.removeConfigurationListener(this);
		}
		m_Connections.removeConnectionListener(this);
		// Hides rather than disposes; for a modal dialog this returns control to the code that
		// showed it.
		setVisible(false);		
	}
	
	public void closeNow()
	{
		// Forced closes store 0, so the caller sees the 10-bit internal code rather than the
		// user's pending selection.
		m_LocalDiagParameter.acReserved[0] = 0;
		close();		
	}
	
	/**
	 * Drops references to the parameter, host, adapter and Swing components after tracing entry.
	 */
	protected void finalize()
		throws Throwable
	{
	    Trace.traceAt(Trace.LEVEL_LOW,"In LoopBackDiagnosticsType.finalize.");
		m_LocalDiagParameter = null;
		m_DiagnosticsPanel = null;
		m_Host = null;
		m_SelectedAdapter = null;
		Frame m_Frame=null;
		m_LoopbackTestResult = null;
		m_ReadWriteBufferTestResult = null;
		
	    m_DialogPanel = null;
	    m_DialogBorderLayout = null;
	    m_ButtonjPanel = null;
	    m_ButtonFlowLayout = null;
	    m_OKjButton = null;
	    
		super.finalize();
	}
	
	
	
}
