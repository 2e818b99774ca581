/*
 * Shows a Yes/No confirmation dialog for a Host, with a localized warning banner that blinks above
 * a localized message. The constructor builds the component tree in jbInit, registers the dialog
 * as a configuration listener on the host and starts a Swing Timer. Each tick of that timer
 * reaches actionPerformed, which toggles the banner text. Yes and No record the choice in
 * m_bContinue and hide the dialog, so callers read shouldContinue afterwards. A configuration
 * change or a window close instead unregisters, stops the timer and disposes, leaving the flag at
 * false.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.HBAConstants;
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

public class FibreOptionRomConfirmDialog extends JDialog implements ActionListener, ConfigurationListener
{
	/**
	 * m_Host must be set before jbInit, because jbInit registers this dialog with the host. Any
	 * exception from jbInit is only printed, so construction still finishes and pack sizes
	 * whatever components were added.
	 */
	public FibreOptionRomConfirmDialog(Frame frame, String title, boolean modal, Host host) 
	{
		super(frame, title, modal);
		m_Host = host;
		try 
		{
			jbInit();
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
		pack();
	}

	/**
	 * Returns true only after Yes was pressed. No, a window close and a configuration change all
	 * leave it false, its starting value.
	 */
	public boolean shouldContinue()
	{
		return m_bContinue;
	}
	
	private void jbInit() throws Exception 
	{
	    // All three borders are the same: an outer bevel with a 10-pixel empty inset inside it.
	    m_MessageBorder = BorderFactory.createCompoundBorder(
	        BorderFactory.createBevelBorder(0, Color.lightGray, Color.darkGray, 
	        Color.white, Color.darkGray),
	        BorderFactory.createEmptyBorder(10,10,10,10));
	    	    
        m_MessageLayerBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(0, Color.lightGray, Color.darkGray, 
            Color.white, Color.darkGray),
            BorderFactory.createEmptyBorder(10,10,10,10));

        m_TextAreaBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(0, Color.lightGray, Color.darkGray, 
            Color.white, Color.darkGray),
            BorderFactory.createEmptyBorder(10,10,10,10));

        m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
        m_MessagejPanel.setBackground(SystemColor.textHighlight);
        m_MessagejPanel.setBorder(m_MessageBorder);
        m_MessagejPanel.setLayout(m_MessageGridLayout);

        m_YesjButton.setText(HBAConstants.getString("YES"));
        m_YesjButton.addActionListener(
            new FibreOptionRomConfirmDialog_m_YesjButton_actionAdapter(this));
        m_NojButton.setText(HBAConstants.getString("NO"));
        m_NojButton.addActionListener(
            new FibreOptionRomConfirmDialog_m_NojButton_actionAdapter(this));
        addWindowListener(new FibreOptionRomConfirmDialog_this_windowAdapter(this));

        m_MainjPanel.setLayout(m_MainBorderLayout);
        m_ImageCenterjTextField.setBackground(Color.yellow);
        // Style 1 is Font.BOLD, and the size is 20 points.
        m_ImageCenterjTextField.setFont(new java.awt.Font(HBAConstants.getString("Font_SansSerif"), 1, 20));
        m_ImageCenterjTextField.setHorizontalAlignment(SwingConstants.CENTER);
        m_ImageCenterjTextField.setText(HBAConstants.getString("OptionROM_Confirm_Warning"));
        m_ImageCenterjTextField.setColumns(15);

        m_ImageLeftjLabel.setIcon(SkinConstants.DIAG_WARN_LG_IMAGE);
    
        m_ImageRightjLabel.setIcon(SkinConstants.DIAG_WARN_LG_IMAGE);
    
        m_TitlejPanel.setLayout(m_TitleBorderLayout);
        m_MessagejTextArea.setBackground(Color.blue);
        m_MessagejTextArea.setBorder(m_TextAreaBorder);
        m_MessagejTextArea.setSelectionColor(Color.blue);
        m_MessagejTextArea.setForeground(Color.white);
        m_MessagejTextArea.setEditable(false);
        m_MessagejTextArea.setText(HBAConstants.getString("OptionROM_Confirm_Message"));
        m_MessageLayerjPanel.setBackground(new Color(0, 0, 132));
        m_MessageLayerjPanel.setBorder(m_MessageLayerBorder);

        // BorderLayout panels take the string constraints. The FlowLayout and GridLayout panels
        // take null and simply place children in the order they are added.
        m_MainjPanel.add(m_MessagejPanel, "Center");
        m_MessagejPanel.add(m_MessageLayerjPanel, null);
        m_MessageLayerjPanel.add(m_MessagejTextArea, null);
        m_MainjPanel.add(m_ButtonjPanel, "South");
        m_ButtonjPanel.add(m_YesjButton, null);
        m_ButtonjPanel.add(m_NojButton, null);
        m_MainjPanel.add(m_TitlejPanel, "North");
        m_TitlejPanel.add(m_ImageLeftjLabel, "West");
        m_TitlejPanel.add(m_ImageRightjLabel, "East");
        m_TitlejPanel.add(m_WarnMessagejPanel, "Center");
        m_WarnMessagejPanel.add(m_ImageCenterjTextField, null);
    
	    getContentPane().add(m_MainjPanel);

		// Registration and the timer start come last, so neither callback can fire against a
		// half-built dialog.
		m_Host.addConfigurationListener(this);		
		// The blink timer runs until the dialog closes.
		m_Timer.start();
    }

	/**
	 * Runs when the host reports a change while the dialog is open. It unregisters and stops the
	 * blink timer before disposing, and it never touches m_bContinue.
	 */
	public void configurationChanged()
	{
		m_Host.removeConfigurationListener(this);
		m_Timer.stop();
		dispose();
	}
	
    /**
     * Hiding the dialog without disposing it lets a caller blocked in a modal setVisible(true)
     * resume and query shouldContinue. The listener is removed so a later configuration change
     * cannot dispose the dialog under it.
     */
    void m_YesjButton_actionPerformed(ActionEvent e) 
    {
		m_Host.removeConfigurationListener(this);
		m_bContinue = true;
        setVisible(false);
        m_Timer.stop();
    }
    
    /**
     * Called on every timer tick, every 50 ms. The counter rises on ticks 1 to 10; on tick 11 it
     * reaches 11, which exceeds 10, so it resets to 0 and the banner toggles. The text therefore
     * flips about every 550 ms.
     */
    public void actionPerformed(ActionEvent e)
    {
    	m_FlashRate++;

    	// after 0.5s, switch on(or off) the message
        if (m_FlashRate > FLASH_MULTIPLY)
        {
        	m_FlashRate = 0;
        	if (m_TextShown)
        	{
        		m_ImageCenterjTextField.setText("");
				m_TextShown = false;        		
        	}
        	else
        	{
				m_ImageCenterjTextField.setText(HBAConstants.getString("OptionROM_Confirm_Warning"));
				m_TextShown = true;        		        		
        	}
        	
        }
    }

    /**
     * Mirrors the Yes handler but records false, so the caller sees the choice as declined.
     */
    void m_NojButton_actionPerformed(ActionEvent e) 
    {
		m_Host.removeConfigurationListener(this);
		m_bContinue = false;
        setVisible(false);
        m_Timer.stop();
    }

	/**
	 * Closing the window follows the same cleanup path as a configuration change. The result stays
	 * false.
	 */
	void this_windowClosing(WindowEvent e) {
		m_Host.removeConfigurationListener(this);
		m_Timer.stop();
		dispose();
	}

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
     * Timer period in milliseconds; the banner changes after FLASH_MULTIPLY + 1 of these ticks.
     */
    private static final int DEFAULT_DELAY = 50;
    private static final int FLASH_MULTIPLY = 10;
    
    /**
     * Starts true because jbInit puts the warning text in the banner before the first tick.
     */
    private boolean m_TextShown = true; 
	private int m_FlashRate = 0;
	/**
	 * Field initializers run before the constructor body, so the timer already exists when jbInit
	 * starts it.
	 */
	private Timer m_Timer = new Timer(DEFAULT_DELAY, this);

    private JPanel m_WarnMessagejPanel = new JPanel();
    private Border m_MessageBorder;
    private Border m_MessageLayerBorder;
    private Border m_TextAreaBorder;
    private JPanel m_MessageLayerjPanel = new JPanel();
    private GridLayout m_MessageGridLayout = new GridLayout();
    private boolean m_bContinue = false;
    private Host m_Host = null;
}
