package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.ui.actions.SupportAction;
import com.rennemex.util.AppProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * About Box class
 *
 * Defines a modal dialog which displays information about
 * the company and software version.
 */
public class MainFrame_AboutBox extends JDialog implements ActionListener, WindowListener 
{

	// Property keys for the version line index and the version number
	private static final String VERSION_INDEX_KEY = "about.version.line.index";
	private static final String VERSION_KEY  = "version_number";

	/**
	 * The text to display in the MainFrame_AboutBox dialog.
	 *
	 * Each element of the array is a separate line of the dialog text.
	 */
	private static final String[] ABOUT_TEXT = getAboutText();
	
	JPanel m_MainjPanel = new JPanel();
	JPanel m_AboutjPanel = new JPanel();
	JPanel m_ButtonjPanel = new JPanel();
	JPanel m_TextjPanel = new JPanel();

	JButton m_OKjButton = new JButton();
	JButton m_SupportjButton = new JButton();

	BorderLayout m_MainBorderLayout = new BorderLayout();
	BorderLayout m_AboutBorderLayout = new BorderLayout();
	FlowLayout m_FlowLayout = new FlowLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	private static AppProperties appProperties=new AppProperties();
	
	public MainFrame_AboutBox(Frame frame) 
	{
		// Passing true makes the dialog modal, so the owner frame takes no input until this dialog
		// is disposed.
		super(frame, QConstants.getVendorString("about_box_title"), true);
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			// A failure while building the components is only printed. The dialog is still packed
			// and shown with whatever was added before the exception.
			e.printStackTrace();
		}
		// This must run after jbInit so the window is sized to the components just added.
		pack();
		addWindowListener(this);
	}
	/**
	*  Component Initialization method.
	 * @throws Exception
	 */
	private void jbInit() throws Exception 
	{
		TitledBorder m_Border = new TitledBorder("");
		EmptyBorder m_emptyBorder = new EmptyBorder(5,5,5,5);
		CompoundBorder m_compoundBorder = new CompoundBorder(m_Border, m_emptyBorder);

		// Use a seperate label for the background image than the background text, 
		// specifiying an opaque background and a white fill color so that the 
		// background image is sufficiently bright to easily see.
		JLabel m_pictureLabel = new JLabel();
		m_pictureLabel.setBackground(Color.white);
		m_pictureLabel.setIcon(SkinConstants.ABOUT_DIALOG_IMAGE);
		m_pictureLabel.setBorder(m_Border);
		m_pictureLabel.setOpaque(true);

		m_MainjPanel.setLayout(m_MainBorderLayout);
		m_AboutjPanel.setLayout(m_AboutBorderLayout);
		m_TextjPanel.setLayout(gridBagLayout1);
		// The 60-pixel left inset keeps the text lines clear of the picture label placed to the
		// west.
		m_TextjPanel.setBorder(new EmptyBorder(10,60, 10, 10));

		m_OKjButton.setText(HBAConstants.getString("OK"));
		m_OKjButton.addActionListener(this);

		m_SupportjButton.setText(HBAConstants.getString("Support"));
		m_SupportjButton.addActionListener(new SupportAction(QConstants.getVendorString("vendor_support")));

		this.getContentPane().add(m_MainjPanel, null);

		m_AboutjPanel.add(m_pictureLabel, BorderLayout.WEST);
		m_AboutjPanel.add(m_TextjPanel, BorderLayout.CENTER);

		GridBagConstraints gbc = new GridBagConstraints();
		// Rows are numbered from gridy. It is incremented before each add, so the first text line
		// lands in row 1, with every line left-aligned in column 0.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		
		// When there are no text lines, the dialog shows only the picture and the buttons.
		if (ABOUT_TEXT != null)
		{
			for( int i=0; i < ABOUT_TEXT.length; i++ )
			{
				gbc.gridy++;
				m_TextjPanel.add( new JLabel( ABOUT_TEXT[i] ), gbc );
			}
		}
		// FlowLayout places components in the order they are added, so Support appears to the left
		// of OK.
		m_ButtonjPanel.add(m_SupportjButton, null);
		m_ButtonjPanel.add(m_OKjButton, null);
		m_MainjPanel.add(m_ButtonjPanel,BorderLayout.SOUTH);
		m_MainjPanel.add(m_AboutjPanel,BorderLayout.NORTH);
	}

	/** Returns the MainFrame_AboutBox text lines; currently there are none.
	*/
	private static String[] getAboutText()
	{
  
		return null;
	}

	/**
	 * Handles WindowsClosing for MainFrame_AboutBox.
	 */
	public void windowClosing(WindowEvent e)
	{
		this.dispose();
	}

	/**
	 * Handles ButtonPress for MainFrame_AboutBox.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Only the OK button is routed here; the Support button has its own listener.
		if(e.getSource() == m_OKjButton)
			this.dispose();
	}

	/**
	 * Handles WindowClosed for MainFrame_AboutBox.
	 */
	public void windowClosed(WindowEvent e)
	{
		// The empty window handlers exist only to satisfy the WindowListener interface.
		return;
	}

	/**
	 * Handles WindowOpened for MainFrame_AboutBox.
	 */
	public void windowOpened(WindowEvent e)
	{
		return;
	}

	/**
	 * Handles WindowActivated for MainFrame_AboutBox.
	 */
	public void windowActivated(WindowEvent e)
	{
		return;
	}

	/**
	 * Handles WindowDeactivate for MainFrame_AboutBox.
	 */
	public void windowDeactivated(WindowEvent e)
	{
		return;
	}

	/**
	 * Handles WindowIconification for MainFrame_AboutBox.
	 */
	public void windowIconified(WindowEvent e)
	{
		return;
	}

	/**
	 * Handles WindowDeiconification for MainFrame_AboutBox.
	 */
	public void windowDeiconified(WindowEvent e)
	{
		return;
	}
}
