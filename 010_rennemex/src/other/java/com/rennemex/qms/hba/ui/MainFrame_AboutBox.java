/*
 * Modal About dialog that shows an image on the left with a column of resource-bundle text lines
 * beside it and an OK button below. getAboutText builds the text once into a static array. Its
 * second line joins an edition label to the version string, and the label depends on
 * AppProperties.isStandardEdition. The constructor lays out the components in jbInit, packs the
 * dialog to fit them and registers the dialog as its own window listener. The OK button and the
 * window close box both dispose the dialog, and the other window events are ignored.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Trace;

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
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class MainFrame_AboutBox extends JDialog
implements ActionListener, WindowListener
{

	JPanel m_MainjPanel = new JPanel();
	JPanel m_AboutjPanel = new JPanel();
	JPanel m_ButtonjPanel = new JPanel();
	JPanel m_TextjPanel = new JPanel();
	
	JButton m_OKjButton = new JButton();	
	
	BorderLayout m_MainBorderLayout = new BorderLayout();
	BorderLayout m_AboutBorderLayout = new BorderLayout();

	FlowLayout m_FlowLayout = new FlowLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	private static final String VERSION_INDEX_KEY = "about.version.line.index";
	private static final String VERSION_KEY = "version_number";
	/**
	 * Filled during class initialization, so the resource lookups run once per class load and
	 * every dialog instance shows the same lines.
	 */
	private static final String[] ABOUT_TEXT = getAboutText();
	private static AppProperties appProperties = new AppProperties();

	public MainFrame_AboutBox(Frame parent)
	{

		// initialize the dialog 
		super(parent, QConstants.getVendorString("about_box_title"), true);

		// now configure it 
		try
		{
			// A failure while building the layout is printed, and the dialog is still packed and
			// listened to, so it may open partly or fully empty.
			jbInit();
		}
		catch (Exception e)
			{
				e.printStackTrace();
			}
		// pack runs after jbInit so the preferred sizes of the image and of every text label are
		// known when the dialog is sized.
		pack();
		this.addWindowListener( this );

	}

	private void jbInit() throws Exception
	{

		TitledBorder tb = new TitledBorder("");
		EmptyBorder topBorder = new EmptyBorder(5,5,5,5);
		CompoundBorder cb = new CompoundBorder(tb, topBorder);
		JLabel imageLabel = new JLabel();
		imageLabel.setBackground(Color.white);
		imageLabel.setIcon(SkinConstants.ABOUT_DIALOG_IMAGE);
		imageLabel.setBorder(tb);
		imageLabel.setOpaque(true);
		
		// set the main panel layout manager
		m_MainjPanel.setLayout(m_MainBorderLayout);

		// set the about panel layout manager
		m_AboutjPanel.setLayout(m_AboutBorderLayout);
			
		// set the text panel layout manager
		m_TextjPanel.setLayout(gridBagLayout1);
		// The 60-pixel left inset separates the text column from the image placed west of it.
		m_TextjPanel.setBorder(new EmptyBorder(10, 60, 10, 10));

		// set up the OK button
		m_OKjButton.setText(HBAConstants.getString("OK"));
		// The dialog handles the click itself, and actionPerformed disposes it.
		m_OKjButton.addActionListener(this);

		// place pieces of gui
		this.getContentPane().add(m_MainjPanel, null);
		m_AboutjPanel.add(imageLabel, BorderLayout.WEST);
		m_AboutjPanel.add(m_TextjPanel, BorderLayout.CENTER);

		
		
		GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        // gridy starts at 0 and is raised before each add, so six lines go into rows 1 through 6
        // of column 0, anchored west. One constraints object can be reused because GridBagLayout
        // copies the constraints on each add.
        for (int i = 0; i < ABOUT_TEXT.length; i++)
        	{
				constraints.gridy++;
				m_TextjPanel.add(new JLabel(ABOUT_TEXT[i]), constraints);
			}	
				
		m_ButtonjPanel.add(m_OKjButton, null);
		m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
		// The image and text sit in the north region of the main panel and the button row in the
		// south.
		m_MainjPanel.add(m_AboutjPanel, BorderLayout.NORTH);

	}

	private static String [] getAboutText()
	{
		String[] temp = null;
		try
		{
			// The two branches differ only in the edition label placed before the version string;
			// the other five lines are the same.
			if (appProperties.isStandardEdition())
			{
				return new String [] { 
					QConstants.getVendorString("aboutbox.app.name"),
					HBAConstants.getString("standard_ed") + HBAConstants.getString(VERSION_KEY),
				   	QConstants.getVendorString("aboutbox.copyright"), 
				   	QConstants.getVendorString("aboutbox.description.1"), 
				   	QConstants.getVendorString("aboutbox.description.2"), 
	               	QConstants.getVendorString("aboutbox.description.3") };
			}
			else
			{
				return new String [] { 
					QConstants.getVendorString("aboutbox.app.name"),
					HBAConstants.getString("ha_ed") + HBAConstants.getString(VERSION_KEY),
			   		QConstants.getVendorString("aboutbox.copyright"), 
			   		QConstants.getVendorString("aboutbox.description.1"), 
			   		QConstants.getVendorString("aboutbox.description.2"), 
               		QConstants.getVendorString("aboutbox.description.3") };
            }
		}			
		catch(MissingResourceException mre)
		{
			Trace.warn("About box text failed to load.");
			// If any key is missing, the dialog gets an empty array and shows only the image and
			// the OK button.
			temp = new String [0];
		}
		return temp;
	}

	/**
	 * Closing through the window frame disposes the dialog the same way OK does.
	 */
	public void windowClosing( WindowEvent event )
	{
		dispose();
	}
	
	public void actionPerformed( ActionEvent e )
	{
		// Only the OK button registers this listener in the shown code, so the check passes on
		// each click of that button.
		if (e.getSource() == m_OKjButton)
		{
			dispose();
		}
	}

	/**
	 * These empty handlers are there because WindowListener requires every method.
	 */
	public void windowClosed( WindowEvent event )
	{
	}

	public void windowOpened( WindowEvent event )
	{
	}

	public void windowActivated( WindowEvent event )
	{
	}

	public void windowDeactivated( WindowEvent event )
	{
	}

	public void windowIconified( WindowEvent event )
	{
	}

	public void windowDeiconified( WindowEvent event )
	{
	}


}
