/*
 * Presents a dialog where the user picks a loopback diagnostic mode for one adapter. It writes the
 * mode code (0, 1 or 2) into acReserved[0] of the caller's DiagnosticsParameter and saves the same
 * digit as a property, so the next dialog opens with it preselected. jbInit builds the radio
 * buttons: three for most adapters, or two for adapters that its subsystem ID lookup reports as
 * FCoE. It also registers the dialog as a configuration, connection and window listener. Pressing
 * OK, closing the window, a configuration change or a disconnect of this host all end in close,
 * which removes the listeners and hides the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

/**
 *
 * This class extends JDialog
 */

public class LoopBackDiagnosticsType
    extends
        JDialog
    implements
        ActionListener,
        ConfigurationListener,
        ConnectionListener,
        WindowListener
{
    /**
     * The caller's parameter object. The chosen mode code is written into its acReserved[0], so
     * the caller sees the choice after the dialog hides.
     */
    private DiagnosticsParameter 	m_LocalDiagParameter;
    private boolean							m_LoopbackTest;

    AdapterDiagnosticsPanel	m_DiagnosticsPanel;
    Host	                m_Host	= null;
    Adapter	                m_SelectedAdapter	= null;
    LoopbackTestResult 		m_LoopbackTestResult;
    ReadWriteBufferTestResult  m_ReadWriteBufferTestResult;
    
    JPanel			        m_DialogPanel	                  = new JPanel();
    BorderLayout	        m_DialogBorderLayout	          = new BorderLayout();
    JPanel			        m_ButtonjPanel	                  = new JPanel();
    FlowLayout		        m_ButtonFlowLayout	              = new FlowLayout();
    JButton			        m_OKjButton	                      = new JButton();
    int                     m_iNumberPasses                   = 0;
    boolean			        m_IsRandom	                      = false;
    private boolean			m_LoopOnError                     = false;
    private boolean			bErrorDetected                    = false;
    private ConnectionManager m_Connections                   = ConnectionManager.instance();
    JPanel				    m_OptionsjPanel                   = new JPanel();
    ButtonGroup			    m_ButtonGroup		              = new ButtonGroup();
    

    JRadioButton            m_jRadioButton10Int               = new JRadioButton();
    JRadioButton            m_jRadioButton1Int                = new JRadioButton();
    JRadioButton            m_jRadioButtonExt                 = new JRadioButton();
    GridLayout               m_OptionsgridLayout               = new GridLayout();

    private AdapterSubSystemIDs m_AdapterSubSystemIDs = 
        AdapterSubSystemIDs.instance();
    /**
     * Set in jbInit when the adapter's subsystem ID is found and reports an FCoE type. It decides
     * between two and three options, and how a stored code 0 is shown.
     */
    private boolean m_bFCoE = false;
    /**
     * Constructor with a frame parent.
     *
     * @param parent     The parent frame.
     * @param title      The title to display in the title bar.
     * @param modal      The mode of the dialog.
     * @param host       The host of the adapter being tested.
     * @param adapter    The adapter being tested.
     */
    public LoopBackDiagnosticsType(JFrame parent,
                           AdapterDiagnosticsPanel adapterDiagnosticsPanel,
                           String title, 
                           boolean modal, 
                           Host host, 
                           Adapter adapter,
                           DiagnosticsParameter diagParameter,
                           boolean loopbackTest,
                           boolean isRandom,
                           boolean loopOnError)
    {
        // The fields are assigned before jbInit because jbInit reads m_SelectedAdapter and m_Host.
        // An exception from jbInit is only printed, leaving a dialog that may be partly built.
        super(parent, title, modal);

        m_Host = host;
        m_SelectedAdapter = adapter;
        m_LocalDiagParameter = diagParameter;
        m_DiagnosticsPanel = adapterDiagnosticsPanel;
        m_LoopbackTest = loopbackTest;
        m_IsRandom = isRandom;
        m_LoopOnError = loopOnError;

        try
        {
            jbInit();
            
            this.pack();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Constructor with a dialog parent.
     *
     * @param parent     The parent dialog.
     * @param title      The title to display in the title bar.
     * @param modal      The mode of the dialog.
     * @param host       The host of the adapter being tested.
     * @param adapter    The adapter being tested.
     */
    public LoopBackDiagnosticsType(Dialog parent,
                           AdapterDiagnosticsPanel adapterDiagnosticsPanel,
                           String title, 
                           boolean modal, 
                           Host host, 
                           Adapter adapter,
                           DiagnosticsParameter diagParameter,
                           boolean loopbackTest,
                           boolean isRandom,
                           boolean loopOnError)
    {
        // Same as the frame constructor except for the parent type.
        super(parent, title, modal);

        m_Host = host;
        m_SelectedAdapter = adapter;
        m_LocalDiagParameter = diagParameter;
        m_DiagnosticsPanel = adapterDiagnosticsPanel;
        m_LoopbackTest = loopbackTest;
        m_IsRandom = isRandom;
        m_LoopOnError = loopOnError;
        
        try
        {
            jbInit();

            this.pack();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * This method does the basic component layout.
     *
     * @throws java.lang.Exception
     */
    private void jbInit() throws Exception
    {
        // A window close runs closeNow, which records the current selection before hiding, so
        // closing the window acts like pressing OK.
        addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    closeNow();
                }
            });

        // With DO_NOTHING_ON_CLOSE the window is not hidden automatically; the listeners
        // registered here and at the end of jbInit do the closing.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        

        // Create a Dialog Panel to contain everything.
        m_DialogPanel.setLayout(m_DialogBorderLayout);
        
        m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
        m_OKjButton.setText(HBAConstants.getString("OK"));
        m_OKjButton.addActionListener
            (
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        m_OKjButton_actionPerformed(e);
                    }
                }
            );

        // Looks up the adapter by subsystem device and vendor ID. A null result falls through to
        // the three-option layout.
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs
            .findAdapterSubSystemID(
                m_SelectedAdapter.getSubSystemDeviceID(),
                m_SelectedAdapter.getSubSystemVendorID());
        
        if ( (adapterSubSystemID != null) && (adapterSubSystemID.isSchultzFcOEHBA() || adapterSubSystemID.isP3PFcOEHBA() ) )
        {
           m_bFCoE = true;
           m_jRadioButton1Int.setText(HBAConstants.getString("Internal_Loopback"));
           m_jRadioButtonExt.setText(HBAConstants.getString("External_Loopback"));
           
           // In this layout the 10-bit button is neither grouped nor shown, and the shown code
           // never selects it when m_bFCoE is true.
           m_ButtonGroup.add(m_jRadioButton1Int);
           m_ButtonGroup.add(m_jRadioButtonExt);
        }
        else
        {        
           m_jRadioButton10Int.setText(HBAConstants.getString("10_bit_Internal_Loopback"));
           m_jRadioButton1Int.setText(HBAConstants.getString("1_bit_Serial_Internal_Loopback"));
           m_jRadioButtonExt.setText(HBAConstants.getString("External_Loopback"));
           
           m_ButtonGroup.add(m_jRadioButton10Int);
           m_ButtonGroup.add(m_jRadioButton1Int);
           m_ButtonGroup.add(m_jRadioButtonExt);
        }
        
        // Reads the last saved mode, defaulting to 2 (external) when no value is stored. Values
        // outside 0..2 become 2, so "5" gives 2. An unparsable value such as "x" logs a warning
        // and keeps the initial 2.
        int iType = 2;
        String typeString = Utilities.getProperty(
                HBAConstants.getString("node_diag_loopback_operation"),
                "2");
        
        try
        {
            iType = Integer.parseInt(typeString);
            if ( (iType > 2) || (iType < 0) )
                iType=2;
        }
        catch( Exception ex)
        {
            Trace.warn ( "Unable to parse Loopback operation." );
        }
        
        // Maps the saved code to a button. Code 0 selects 10-bit internal, but on FCoE, which has
        // no such button, it selects external. Code 1 selects the 1-bit or plain internal button,
        // and code 2 selects external.
        if ( (iType == 0) && (!m_bFCoE) )
        {
           m_jRadioButton10Int.setSelected(true);
        }
        else if ( (iType == 0) && (m_bFCoE) )
        {
           m_jRadioButtonExt.setSelected(true);
        }
        else if ( (iType == 1) )
        {
           m_jRadioButton1Int.setSelected(true);
        }
        else
           m_jRadioButtonExt.setSelected(true);
        
       // The options grid fills the center and the OK button sits in a bar at the bottom.
       getContentPane().add(m_DialogPanel, BorderLayout.CENTER);
       
       m_DialogPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
       m_ButtonjPanel.add(m_OKjButton, null);
       
       m_DialogPanel.add(m_OptionsjPanel, BorderLayout.CENTER);
       m_OptionsjPanel.setLayout(m_OptionsgridLayout);
       if (m_bFCoE)
       {
          // The number of grid rows matches the number of radio buttons added below.
          m_OptionsgridLayout.setRows(2);
          m_OptionsjPanel.add(m_jRadioButton1Int, null);
          m_OptionsjPanel.add(m_jRadioButtonExt, null);
       }
       else
       {
          m_OptionsgridLayout.setRows(3);
          m_OptionsjPanel.add(m_jRadioButton10Int, null);
          m_OptionsjPanel.add(m_jRadioButton1Int, null);
          m_OptionsjPanel.add(m_jRadioButtonExt, null);
       }
        
        // A configuration change or a host disconnect closes the dialog; close removes the
        // configuration and connection listeners again.
        m_Host.addConfigurationListener(this);
        // The dialog is also its own window listener, next to the adapter added at the start of
        // jbInit, so a window close reaches both closeNow and windowClosing.
        m_Connections.addConnectionListener(this);
        this.addWindowListener(this);
    }

    public void hostConnected(Host host)
    {
    
    }
    
    /**
     * Addresses are compared so that only a disconnect of the tested host closes the dialog;
     * disconnects of other hosts are ignored.
     */
    public void hostDisconnected(Host host)
    {
        if (host.getAddress().equals(m_Host.getAddress()) )
        {
            closeNow();
        }
    }
    
    /**
     * Any configuration change on the host closes the dialog, recording the current selection
     * first.
     */
    public void configurationChanged()
    {
        closeNow();
    }
    
    /**
     * Hides the dialog and unregisters it without recording the selection; the listener added
     * first in jbInit records it.
     */
    public void windowClosing(WindowEvent e)
    {
        close();
    }
    
    public void windowOpened(WindowEvent e)
    {
    }
    
    /**
     * When the window is closed, records the selection and runs close once more.
     */
    public void windowClosed(WindowEvent e)
    {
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

    /**
     * Writes the code for the selected button into acReserved[0] and stores the same digit; for
     * example, external writes 0x02 and "2". jbInit reads that digit back the next time. The
     * 10-bit branch also requires a non-FCoE adapter.
     */
    void m_OKjButton_actionPerformed(ActionEvent e)
    {
        if ( (m_jRadioButton10Int.isSelected()) && (!m_bFCoE) )
        {
           m_LocalDiagParameter.acReserved[0] = 0x00;
           Utilities.setProperty(
                    HBAConstants.getString("node_diag_loopback_operation"),
                    "0");
        }
        else if ( m_jRadioButton1Int.isSelected() )
        {
           m_LocalDiagParameter.acReserved[0] = 0x01;
           Utilities.setProperty(
                    HBAConstants.getString("node_diag_loopback_operation"),
                    "1");
        }
        else if ( m_jRadioButtonExt.isSelected() )
        {
           m_LocalDiagParameter.acReserved[0] = 0x02;
           Utilities.setProperty(
                    HBAConstants.getString("node_diag_loopback_operation"),
                    "2");
        }
        
        close();
    }
    
    /**
     * Unregisters from the host and the connection manager, then hides the dialog without
     * disposing it. m_Host is checked for null before use.
     */
    public void close()
    {
        if (m_Host != null)
            m_Host.removeConfigurationListener(this);
        m_Connections.removeConnectionListener(this);
        this.setVisible(false);
    }
 
    /**
     * Uses the same mapping as the OK handler and then calls close. Its 10-bit branch has no FCoE
     * check, but on FCoE that button is never selected, so the result matches.
     */
    public void closeNow()
    {
        if (m_jRadioButton10Int.isSelected())
        {
           m_LocalDiagParameter.acReserved[0] = 0x00;
           Utilities.setProperty(
                    HBAConstants.getString("node_diag_loopback_operation"),
                    "0");
        }
        else if ( m_jRadioButton1Int.isSelected() )
        {
           m_LocalDiagParameter.acReserved[0] = 0x01;
           Utilities.setProperty(
                    HBAConstants.getString("node_diag_loopback_operation"),
                    "1");
        }
        else if ( m_jRadioButtonExt.isSelected() )
        {
           m_LocalDiagParameter.acReserved[0] = 0x02;
           Utilities.setProperty(
                    HBAConstants.getString("node_diag_loopback_operation"),
                    "2");
        }
        close();
    }
 
    /**
     * Logs at trace level 900 and drops references to the parameter, panel, host, adapter, results
     * and layout parts before the superclass finalizer runs.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt (900, "In LoopBackDiagnosticsType.finalize." );
        m_LocalDiagParameter  = null;
        m_DiagnosticsPanel     = null;
        m_Host          = null;
        m_SelectedAdapter    = null;
    
        Frame m_Frame         = null;
    
        m_LoopbackTestResult  = null;
        m_ReadWriteBufferTestResult = null;
    
        m_DialogPanel         = null;
        m_DialogBorderLayout  = null;
        m_ButtonjPanel        = null;
        m_ButtonFlowLayout    = null;
        m_OKjButton           = null;
        super.finalize();
    }
}
