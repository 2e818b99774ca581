package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.Host;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;

/**
 * Confirmation dialog box for the Adapter Features tab commit
 * changes operation.
 */
public class AdapterFeaturesConfirmDialog
    extends JDialog implements ActionListener, ConfigurationListener
{

    private JPanel m_MainjPanel = new JPanel();
    private JPanel m_MessagejPanel = new JPanel();
    private JButton m_YesjButton = new JButton();
    private JButton m_NojButton = new JButton();
    private JPanel m_ButtonjPanel = new JPanel();
    private BorderLayout m_MainBorderLayout = new BorderLayout();
    private FlowLayout m_ButtonFlowLayout = new FlowLayout();
    private JPanel m_TitlejPanel = new JPanel();
    private JLabel m_ImageRightjLabel = new JLabel();
    private JTextField m_ImageCenterjTextField = new JTextField();
    private JLabel m_ImageLeftjLabel = new JLabel();
    private BorderLayout m_TitleBorderLayout = new BorderLayout();
    private JTextArea m_MessagejTextArea = new JTextArea();
    /**
     * Period of the flash timer in milliseconds.
     */
    private static final int DEFAULT_DELAY = 50;
    /**
     * The warning text toggles once the tick count exceeds this, so on every 11th tick. That gives
     * 11 x 50 ms = 550 ms shown, then 550 ms blank.
     */
    private static final int FLASH_MULTIPLY = 10;
    private boolean m_TextShown = true;
    private int m_FlashRate = 0;
	/**
	 * This dialog is the timer's only listener, so actionPerformed handles timer ticks alone. The
	 * Yes, No and close events reach the dialog through separate adapter classes. The timer starts
	 * at the end of jbInit.
	 */
	private Timer m_Timer = new Timer( DEFAULT_DELAY, this );
    private JPanel m_WarnMessagejPanel = new JPanel();
    private Border m_MessageBorder;
    private Border m_MessageLayerBorder;
    private Border m_TextAreaBorder;
    private JPanel m_MessageLayerjPanel = new JPanel();
    private GridLayout m_MessageGridLayout = new GridLayout();
    /**
     * Only the Yes handler sets this to true. No, closing the window and a configuration change
     * all leave it false.
     */
    private boolean m_bContinue = false;
    private Host m_Host = null;
    
    /**
     * Builds the dialog.
     *
     * @param frame the parent frame of the dialog
     * @param title title
     * @param modal true for a modal dialog
     * @param host the host the operation applies to
     */      
    public AdapterFeaturesConfirmDialog( Frame frame, String title, boolean modal, Host host )
    {
        super( frame, title, modal );

        // save the host object
        m_Host = host;
        
        // m_Host must be assigned before jbInit, which registers the dialog with it. With a null
        // host, jbInit throws after the layout is built and the exception is only printed, so the
        // flash timer never starts.
        try
        {
            jbInit();
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
        }
        // Sizes the dialog to the preferred sizes set up in jbInit. This runs even if jbInit
        // threw.
        pack();
    }

    /**
     * Returns true if the dialog was confirmed and the operation
     * should continue.
     *
     * @return true if confirmed, false if not
     */
    public boolean shouldContinue()
    {
        // Reads false until Yes is pressed, so callers should check it after the dialog is hidden.
        return m_bContinue;
    }
    
    /**
     * Initializes the GUI components
     *
     * @exception Exception
     */      
    private void jbInit() throws Exception
    {
		// Each border is a raised bevel (type 0) with 10 px of padding inside it. All three are
		// built the same way but are separate instances.
		m_MessageBorder = BorderFactory.createCompoundBorder(
                          BorderFactory.createBevelBorder(0, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),
                          BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		m_MessageLayerBorder = BorderFactory.createCompoundBorder(
                          BorderFactory.createBevelBorder(0, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),
                          BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		m_TextAreaBorder = BorderFactory.createCompoundBorder(
                          BorderFactory.createBevelBorder(0, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),
                          BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
        m_MessagejPanel.setBackground(SystemColor.textHighlight);
		m_MessagejPanel.setBorder( m_MessageBorder );
		// The no-argument GridLayout has a single row, so the one message layer fills the whole
		// panel.
		m_MessagejPanel.setLayout( m_MessageGridLayout );
        m_YesjButton.setText( "Yes" );
        m_YesjButton.addActionListener( new AdapterFeaturesConfirmDialog_m_YesjButton_actionAdapter( this ) );
        m_NojButton.setText( "No" );
        m_NojButton.addActionListener( new AdapterFeaturesConfirmDialog_m_NojButton_actionAdapter( this ) );
        this.addWindowListener( new AdapterFeaturesConfirmDialog_this_windowAdapter( this ) );
        m_MainjPanel.setLayout(m_MainBorderLayout);
        m_ImageCenterjTextField.setBackground( Color.yellow );
        m_ImageCenterjTextField.setFont(new Font( "SansSerif", Font.BOLD, 20 ) );
        m_ImageCenterjTextField.setHorizontalAlignment( SwingConstants.CENTER );
        m_ImageCenterjTextField.setText( "*** Warning ***" );
        // Fixes the field's preferred width, so blanking the text while flashing does not change
        // its size after pack.
        m_ImageCenterjTextField.setColumns( 15 );
        m_ImageLeftjLabel.setIcon( SkinConstants.DIAG_WARN_LG_IMAGE );
        m_ImageRightjLabel.setIcon( SkinConstants.DIAG_WARN_LG_IMAGE );
        m_TitlejPanel.setLayout( m_TitleBorderLayout );
        m_MessagejTextArea.setBackground( Color.blue );
        m_MessagejTextArea.setBorder( m_TextAreaBorder );
        // The selection colour matches the background, so selected text shows no highlight.
        m_MessagejTextArea.setSelectionColor( Color.blue );
        m_MessagejTextArea.setForeground( Color.white );
        m_MessagejTextArea.setEditable( false );
        // The text area does not wrap by default, so these line breaks fix its width and height
        // before pack.
        m_MessagejTextArea.setText( "You have requested to commit driver setting changes\nof the adapter. All adapters dependant on the same\ndriver will be affected by the change.\n\nDo you want to proceed with the operation?" );
        m_MessageLayerjPanel.setBackground( new Color( 0x0, 0x0, 0x84 ) );
        m_MessageLayerjPanel.setBorder( m_MessageLayerBorder );
        m_MainjPanel.add( m_MessagejPanel, BorderLayout.CENTER );
        m_MessagejPanel.add( m_MessageLayerjPanel, null );
        m_MessageLayerjPanel.add( m_MessagejTextArea, null );
        m_MainjPanel.add( m_ButtonjPanel, BorderLayout.SOUTH );
        m_ButtonjPanel.add( m_YesjButton, null );
        m_ButtonjPanel.add( m_NojButton, null );
        m_MainjPanel.add( m_TitlejPanel, BorderLayout.NORTH );
        m_TitlejPanel.add( m_ImageLeftjLabel, BorderLayout.WEST );
        m_TitlejPanel.add( m_ImageRightjLabel, BorderLayout.EAST );
        m_TitlejPanel.add( m_WarnMessagejPanel, BorderLayout.CENTER );
        m_WarnMessagejPanel.add( m_ImageCenterjTextField, null );
        getContentPane().add( m_MainjPanel );
        
        // add the listener
        m_Host.addConfigurationListener( this );
        
        // start the flash timer
        m_Timer.start();
    }
    
    /**
     * The host and configuration for this dialog
     * has changed.  The dialog should close.
     */      
    public void configurationChanged()
    {
        // remove/unregister the listener
        m_Host.removeConfigurationListener( this );

        // we can close this dialog
        dispose();

        // stop the image flash
        m_Timer.stop();
    }
    
    /**
     * Listener for the Yes button.
     *
     * @param actionevent the ActionEvent fired
     */      
    void m_YesjButton_actionPerformed( ActionEvent actionevent )
    {
        // remove/unregister the listener
        m_Host.removeConfigurationListener( this );
         
        // set the confirmed flag
        m_bContinue = true;

        // hide the dialog box
        setVisible( false );
        
        // stop the image flash
        m_Timer.stop();
    }
    
    /**
     * Timer listener that flashes the warning text.
     *
     * @param e the timer ActionEvent
     */      
    public void actionPerformed(ActionEvent e)
    {
      // Runs on the event dispatch thread for each 50 ms tick. The counter resets to 0 at every
      // toggle, so it never goes above 11.
      m_FlashRate++;
      if( m_FlashRate > FLASH_MULTIPLY )
      {
        m_FlashRate = 0;
        if ( m_TextShown )
        {
          m_ImageCenterjTextField.setText( "" );
          m_TextShown = false;
        }
        else
        {
          m_ImageCenterjTextField.setText( "*** Warning ***" );
          m_TextShown = true;
        }
      }  
    }

    /**
     * Listener for the No button.
     *
     * @param actionevent the ActionEvent fired
     */     
    void m_NojButton_actionPerformed( ActionEvent actionevent )
    {
        // remove/unregister the listener
        m_Host.removeConfigurationListener( this );

        // clear the confirmed flag
        m_bContinue = false;

        // hide the dialog box
        setVisible( false );
        
        // stop the image flash
        m_Timer.stop();
    }
    
    /**
     * Handles X out of the dialog.
     *
     * @param windowevent the window closing event
     */      
    void this_windowClosing( WindowEvent windowevent )
    {
        // stop the image flash
        m_Timer.stop();

        // close the dialog
        dispose();

        // remove/unregister the listener
        m_Host.removeConfigurationListener( this );
    }
}
