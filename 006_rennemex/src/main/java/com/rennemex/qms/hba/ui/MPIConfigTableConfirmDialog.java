/*
 * Asks the user a yes/no question about the configuration table, showing a warning icon and a
 * localized message. The caller shows the dialog and then reads shouldContinue. Yes sets the flag
 * and No clears it, and both hide the dialog. A configuration change or closing the window
 * disposes it without setting the flag. The dialog registers with the host's configuration
 * listeners in jbInit, and every exit path removes that registration. A timer callback counts
 * ticks and toggles a shown/hidden flag.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class MPIConfigTableConfirmDialog	extends JDialog	implements ActionListener, ConfigurationListener
{
	private JPanel m_MainjPanel = new JPanel();
	private JPanel m_MessagejPanel = new JPanel();
	private JButton m_YesjButton = new JButton();
	private JButton m_NojButton = new JButton();
	private JPanel m_ButtonjPanel = new JPanel();
 	private BorderLayout m_MainBorderLayout = new BorderLayout();
 	private FlowLayout m_ButtonFlowLayout = new FlowLayout();
 	private JPanel m_TitlejPanel = new JPanel();
 	private JLabel m_ImageLeftjLabel = new JLabel();
	private BorderLayout m_TitleBorderLayout = new BorderLayout();
	private static final int DEFAULT_DELAY = 50;
	private static final int FLASH_MULTIPLY = 10;
	private boolean m_TextShown = true;
	private int m_FlashRate = 0;
	/**
	 * Once started, the timer calls this dialog's actionPerformed every DEFAULT_DELAY (50) ms.
	 */
	private javax.swing.Timer m_Timer = new javax.swing.Timer(DEFAULT_DELAY,this);
	private javax.swing.border.Border m_MessageBorder;
	private javax.swing.border.Border m_MessageLayerBorder;
	private javax.swing.border.Border m_TextAreaBorder;
	private boolean m_bContinue = false;
	private Host m_Host = null;
	
	
	public MPIConfigTableConfirmDialog(Frame frame, String title, boolean modal, Host host)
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
	 * True only after Yes; it stays false after No, a window close or a configuration change,
	 * since it starts false.
	 */
	public boolean shouldContinue()
	{
		return m_bContinue;
	}
	
	
	private void jbInit()
		throws Exception
	{
		m_MessageBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),BorderFactory.createEmptyBorder(10, 10, 10, 10));
		m_MessageLayerBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),BorderFactory.createEmptyBorder(10, 10, 10, 10));
		m_TextAreaBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),BorderFactory.createEmptyBorder(10, 10, 10, 10));

		m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
		m_MessagejPanel.setBackground(SystemColor.control);
		m_MessagejPanel.setBorder(null);        
		m_MessagejPanel.setLayout(flowLayout1);
		m_YesjButton.setText(HBAConstants.getString("YES"));
		m_YesjButton.addActionListener(new MPIConfigTableConfirmDialog_m_YesjButton_actionAdapter(this));
		m_NojButton.setText(HBAConstants.getString("NO"));
		m_NojButton.addActionListener(new MPIConfigTableConfirmDialog_m_NojButton_actionAdapter(this));
		addWindowListener(new MPIConfigTableConfirmDialog_this_windowAdapter(this));
  		m_MainjPanel.setLayout(m_MainBorderLayout);
  		// The warning icon comes from the current look-and-feel, so it matches that theme's option
  		// panes.
  		m_ImageLeftjLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
 		m_TitlejPanel.setLayout(m_TitleBorderLayout);
		m_MessagejTextArea.setBackground(SystemColor.control);		
		m_MessagejTextArea.setForeground(Color.black);
		m_MessagejTextArea.setBorder(m_MessageBorder);
		m_MessagejTextArea.setSelectionColor(Color.blue);
	
		m_MessagejTextArea.setEditable(false);
		m_MessagejTextArea.setText(HBAConstants.getString("MPIConfig_Table_Confirm_Message"));

		m_MainjPanel.add(m_MessagejPanel, BorderLayout.CENTER);
		m_MessagejPanel.add(m_MessagejTextArea, null);
		m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
		m_ButtonjPanel.add(m_YesjButton, null);
		m_ButtonjPanel.add(m_NojButton, null);
 		m_MainjPanel.add(m_TitlejPanel, BorderLayout.WEST);
 		m_TitlejPanel.add(m_ImageLeftjLabel, BorderLayout.WEST);

		getContentPane().add(m_MainjPanel);

 		// Requires a non-null host; the matching removal happens in each of Yes, No, windowClosing
 		// and configurationChanged.
 		m_Host.addConfigurationListener(this);
	}
	
	/**
	 * Disposes without touching m_bContinue, so a change in the host's configuration reads as a
	 * refusal.
	 */
	public void configurationChanged()
	{
		m_Host.removeConfigurationListener(this);
		dispose();
	}

	void m_YesjButton_actionPerformed(ActionEvent e)
	{
		m_Host.removeConfigurationListener(this);
		m_bContinue = true;
		// Hides rather than disposes so the caller can still query shouldContinue.
		setVisible(false);
	}
	
	public void actionPerformed(ActionEvent e)
	{		
		// The flag flips on the eleventh tick, after which the count restarts; at 50 ms per tick
		// that is one toggle every 550 ms.
		m_FlashRate++;
		if ( m_FlashRate > FLASH_MULTIPLY )
		{
			m_FlashRate = 0;
			if ( m_TextShown )
			{
				m_TextShown = false;
			}
			else
			{
	    		m_TextShown = true;
			}
		}
	}
    
	void m_NojButton_actionPerformed(ActionEvent e)
	{
		m_Host.removeConfigurationListener(this);
		m_bContinue = false;
		setVisible(false);
		
	}
	
	void this_windowClosing(WindowEvent e)
	{
		m_Host.removeConfigurationListener(this);
		dispose();	
	}
	/**
	 * Field initializers run before the constructor body, so these exist by the time jbInit uses
	 * them even though they are declared last.
	 */
	FlowLayout flowLayout1 = new FlowLayout();
	JTextArea m_MessagejTextArea = new JTextArea();
}
