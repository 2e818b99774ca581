/*
 * Shows a Yes/No warning asking whether to commit driver setting changes, and records the answer
 * for the caller. jbInit builds a warning icon, a read-only message area and two buttons, then
 * registers the dialog as a configuration listener on the host. Yes and No hide the dialog and set
 * the flag that shouldContinue returns. Closing the window or a configuration change on the host
 * disposes the dialog and leaves that flag alone. Every exit path unregisters from the host first,
 * and a timer tick handler flips a text-shown flag at a slowed rate.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.Host;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Confirmation dialog message box.
 */

public class AdapterFeaturesConfirmDialog
extends JDialog
implements ActionListener, ConfigurationListener
{    
    //---------------- private Members ---------------------------------------------
    private JPanel                      m_MainjPanel        = new JPanel();
    private JPanel                      m_MessagejPanel     = new JPanel();
    private JButton                     m_YesjButton        = new JButton();
    private JButton                     m_NojButton        = new JButton();
    private JPanel                      m_ButtonjPanel      = new JPanel();
    private BorderLayout                m_MainBorderLayout  = new BorderLayout();
    private FlowLayout                  m_ButtonFlowLayout  = new FlowLayout();
    private JPanel                   	m_TitlejPanel       = new JPanel();
    private JLabel                   	m_ImageLeftjLabel   = new JLabel();
    private BorderLayout                m_TitleBorderLayout = new BorderLayout();
    /**
     * Timer period in milliseconds.
     */
    private static final int DEFAULT_DELAY =  50;
    /**
     * Number of ticks the counter must pass before the text-shown flag flips; see actionPerformed.
     */
    private static final int FLASH_MULTIPLY= 10;
    private boolean                     m_TextShown        = true;
    private int                         m_FlashRate        = 0;
    private Timer                       m_Timer             = new Timer(DEFAULT_DELAY,this);
    private Border                      m_MessageBorder;
    private Border                      m_MessageLayerBorder;
    private Border                      m_TextAreaBorder;
    /**
     * The answer returned by shouldContinue; it starts false, and only the Yes handler sets it
     * true.
     */
    private boolean                     m_bContinue = false;
    /**
     * The host whose listener list this dialog joins in jbInit.
     */
    private Host                        m_Host      = null;
    FlowLayout flowLayout1 = new FlowLayout();
    JTextArea m_MessagejTextArea = new JTextArea();


    /**
     * Constructor for the dialog message box.
     *
     * @param frame Parent Frame
     * @param title Dialog title
     * @param modal Dialog is modal
     * @param host Host whose configuration changes close the dialog
     */
    public AdapterFeaturesConfirmDialog(Frame frame, String title, boolean modal, Host host)
    {
        super( frame, title, modal);

        m_Host = host;

        try
        {
            jbInit();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }

        // Sizes the dialog to the components built by jbInit; it runs even if jbInit threw,
        // because that exception is only printed.
        pack();
    }

    /**
     * When the dialog is modal, a caller's setVisible(true) returns only after the dialog is
     * hidden or disposed, so the answer can be read right afterwards. It stays false after a
     * window close or a configuration change unless Yes ran earlier.
     */
    public boolean shouldContinue()
    {
        return m_bContinue;
    }

    /* Initialize components to display */
    private void
    jbInit() throws Exception
    {
        // Each border is a bevel with 10 pixels of empty padding inside it; the message area uses
        // m_MessageBorder.
        m_MessageBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(0,Color.lightGray, Color.darkGray,Color.white,Color.darkGray),
            BorderFactory.createEmptyBorder( 10, 10, 10, 10));

        m_MessageLayerBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(0,Color.lightGray, Color.darkGray,Color.white,Color.darkGray),
            BorderFactory.createEmptyBorder( 10, 10, 10, 10));

        m_TextAreaBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(0,Color.lightGray, Color.darkGray,Color.white,Color.darkGray),
            BorderFactory.createEmptyBorder( 10, 10, 10, 10));

        m_ButtonjPanel.setLayout( m_ButtonFlowLayout );
        m_MessagejPanel.setBackground( SystemColor.control );

        m_MessagejPanel.setBorder( null );
        m_MessagejPanel.setMaximumSize( new Dimension( 32767,32767 ) );
        m_MessagejPanel.setLayout(flowLayout1);

        m_YesjButton.setText( "Yes" );
        m_YesjButton.addActionListener( new AdapterFeaturesConfirmDialog_m_YesjButton_actionAdapter(this) );

        m_NojButton.setText( "No" );
        m_NojButton.addActionListener( new AdapterFeaturesConfirmDialog_m_NojButton_actionAdapter(this) );

        this.addWindowListener( new AdapterFeaturesConfirmDialog_this_windowAdapter(this) );

        m_MainjPanel.setLayout( m_MainBorderLayout );

        // Uses the current look and feel's standard option-pane warning icon.
        m_ImageLeftjLabel.setIcon( UIManager.getIcon("OptionPane.warningIcon")  );

        m_TitlejPanel.setLayout(  m_TitleBorderLayout  );

        m_ButtonjPanel.setAlignmentY( (float)0.5 );
        
        // textarea
        m_MessagejTextArea.setBackground( SystemColor.control );
        m_MessagejTextArea.setForeground( Color.black );
        m_MessagejTextArea.setBorder( m_MessageBorder );
        m_MessagejTextArea.setSelectionColor( Color.blue );
        // Read-only so that the user cannot change the fixed message.
        m_MessagejTextArea.setEditable( false );
        
        m_MessagejTextArea.setText("You have requested to commit driver setting changes\n" +
                                    "of the adapter. All adapters dependant on the same\n" +
                                    "driver will be affected by the change.\n\n" +
                                    "Do you want to proceed with the operation?");
                
        // Add components to main dialog
        m_MainjPanel.add( m_MessagejPanel, BorderLayout.CENTER );
        m_MessagejPanel.add(m_MessagejTextArea, null);

        m_ButtonjPanel.add( m_YesjButton, null );
        m_ButtonjPanel.add( m_NojButton, null );

        m_MainjPanel.add(m_TitlejPanel, BorderLayout.WEST);
        m_TitlejPanel.add(m_ImageLeftjLabel, BorderLayout.WEST);

        getContentPane().add( m_ButtonjPanel, BorderLayout.SOUTH );
        getContentPane().add( m_MainjPanel, BorderLayout.CENTER );
        
        // Registered last. Yes, No, closing the window and configurationChanged each remove this
        // listener before the dialog goes away.
        m_Host.addConfigurationListener( this );
        
    }

    //------------ Interface methods ---------------------------

    // ConfigurationListener implementation
    public void configurationChanged()
    {
        // Disposes rather than hides: a configuration change ends the question without an answer,
        // so shouldContinue keeps its current value.
        m_Host.removeConfigurationListener( this );
        dispose();
    }

    //-----------------------------------------------------------------
    // m_YesjButton event handler
    void m_YesjButton_actionPerformed(ActionEvent e)
    {
        // Hides rather than disposes, so the caller can still read the answer. The listener is
        // removed first, so configurationChanged is no longer called on this dialog.
        m_Host.removeConfigurationListener( this );
        m_bContinue = true;
        setVisible(false);
    }


    // Timer used for information text flashing
    public void actionPerformed(ActionEvent e)
    {
        // With a 50 ms period, the flag flips once m_FlashRate exceeds 10, that is on every 11th
        // tick or about every 550 ms, and the counter restarts at 0.
        m_FlashRate++;
        if( m_FlashRate > FLASH_MULTIPLY )
        {

            m_FlashRate=0;

            if( m_TextShown )
               m_TextShown = false;
            else
               m_TextShown = true;
        }
    }

    //-----------------------------------------------------------------
    // m_NojButton event handler
    void m_NojButton_actionPerformed(ActionEvent e)
    {
        // Same as the Yes handler, but records false.
        m_Host.removeConfigurationListener( this );
        m_bContinue = false;
        setVisible(false);
    }

    // This.this_windowClosing event handler
    void this_windowClosing(WindowEvent e)
    {
         // Disposes instead of hiding and leaves m_bContinue unchanged.
         m_Host.removeConfigurationListener( this );
         dispose();
    }
}

/**
 * Forwards window closing to the dialog's package-private handler; all other window events use the
 * empty defaults of WindowAdapter.
 */
class AdapterFeaturesConfirmDialog_this_windowAdapter extends java.awt.event.WindowAdapter
{
    private AdapterFeaturesConfirmDialog m_adaptee;

    AdapterFeaturesConfirmDialog_this_windowAdapter( AdapterFeaturesConfirmDialog adaptee)
    {
        m_adaptee = adaptee;
    }
    public void windowClosing(WindowEvent e)
    {
        m_adaptee.this_windowClosing(e);
    }
}

// AdapterFeaturesConfirmDialog m_YesjButton Handler
class AdapterFeaturesConfirmDialog_m_YesjButton_actionAdapter implements java.awt.event.ActionListener
{
    private AdapterFeaturesConfirmDialog m_adaptee;

    AdapterFeaturesConfirmDialog_m_YesjButton_actionAdapter( AdapterFeaturesConfirmDialog adaptee )
    {
        m_adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        // Each button adapter holds the dialog and forwards the click to the matching handler.
        m_adaptee.m_YesjButton_actionPerformed(e);
    }
}

// AdapterFeaturesConfirmDialog m_NojButton Handler
class AdapterFeaturesConfirmDialog_m_NojButton_actionAdapter implements java.awt.event.ActionListener
{
    private AdapterFeaturesConfirmDialog m_adaptee;

    AdapterFeaturesConfirmDialog_m_NojButton_actionAdapter( AdapterFeaturesConfirmDialog adaptee )
    {
        m_adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        // Routes clicks on No to m_NojButton_actionPerformed.
        m_adaptee.m_NojButton_actionPerformed(e);
    }
}
