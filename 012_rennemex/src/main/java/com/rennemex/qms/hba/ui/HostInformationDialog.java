/*
 * Shows a dialog with read-only details of one Host: its host name, OS type, OS version and agent
 * version, each as a localized caption beside its value, with an image panel on the left and an OK
 * button below. The constructor stores the host, builds the component tree in jbInit, then packs
 * the dialog to fit. The OK button and the window-close event each go through a small adapter
 * class to a method that disposes the dialog. On finalization every component field is set to null
 * before the superclass finalizer runs.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class HostInformationDialog extends JDialog
{
	JPanel panel1 = new JPanel();
	JPanel panel2 = new JPanel();
	JButton okbutton = new JButton();
	Border border1;
	JPanel buttonjPanel = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel imagejPanel = new JPanel();
	JLabel imagejLabel = new JLabel();
	JPanel infojPanel = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();

	/**
	 * Must be set before jbInit runs, because jbInit reads all four values from it through its
	 * getters.
	 */
	Host m_Host = null;

	JScrollPane infojScrollPane = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	
	/**
	 * constructor 
	 * @param frame
	 * @param title
	 * @param modal
	 * @param h
	 */
	public HostInformationDialog(Frame frame, String title, boolean modal, Host h)
	{
		super(frame, title, modal);
		Trace.traceAt(Trace.LEVEL_MEM, "in HostInformationDialog");
		// The host is assigned before jbInit so the value labels can be filled; any exception from
		// jbInit is printed and construction goes on to pack whatever was added.
		m_Host = h;
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Sizes the dialog to the preferred sizes of the laid-out components, so it has to follow
		// jbInit.
		pack();
		Trace.traceAt(Trace.LEVEL_MEM, "out HostInformationDialog created");

	}
	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "in HostInformationDialog.finalize()");
		panel1 = null;
		panel2 = null;
		okbutton = null;
		border1 = null;
		buttonjPanel = null;
		borderLayout1 = null;
		imagejPanel = null;
		imagejLabel = null;
		infojPanel = null;
		gridBagLayout2 = null;
		m_HostNameStaticjLabel = null;
		m_HostNamejLabel = null;
		m_OSTypeStaticjLabel = null;
		m_OSTypejLabel = null;
		m_OSVersionStaticjLabel = null;
		m_OSVersionjLabel = null;
		m_AgentVersionStaticjLabel = null;
		m_AgentVersionjLabel = null;
		infojScrollPane = null;
		borderLayout2 = null;
		flowLayout1 = null;
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out HostInformationDialog.finalize()");
	}
	private void jbInit() throws Exception
	{
		imagejLabel.setIcon(SkinConstants.FIBRE_ADAPTER_IMAGE);
		border1 = BorderFactory.createRaisedBevelBorder();
		buttonjPanel.setLayout(flowLayout1);
		okbutton.setText(HBAConstants.getString("OK"));
		okbutton.addActionListener(new HostInformationDialog_okbutton_actionAdapter(this));
		
		this.addWindowListener(new com.rennemex.qms.hba.ui.HostInformationDialog_this_windowAdapter(this));
		panel1.setLayout(borderLayout2);
		panel2.setLayout(borderLayout1);
		imagejPanel.setBackground(Color.white);
		infojPanel.setLayout(gridBagLayout2);
		// Each caption label takes a localized string from HBAConstants by key, and the label
		// beside it takes the matching value from the host.
		m_HostNameStaticjLabel.setText(HBAConstants.getString("Host_"));
		m_HostNamejLabel.setText(m_Host.getHostName());
		m_OSTypeStaticjLabel.setText(HBAConstants.getString("OS_"));
		m_OSTypejLabel.setText(m_Host.getOSType());
		m_OSVersionStaticjLabel.setText(HBAConstants.getString("OS_Version_"));
		m_OSVersionjLabel.setText(m_Host.getOSVersion());
		m_AgentVersionStaticjLabel.setText(HBAConstants.getString("Agent_Version_"));
		m_AgentVersionjLabel.setText(m_Host.getAgentVersion());
		// Bevel type 0 is BevelBorder.RAISED, with black highlight and white shadow.
		imagejPanel.setBorder(new BevelBorder(0,Color.black, Color.white));
		infojPanel.setBorder(new EtchedBorder ( EtchedBorder.RAISED, Color.black, Color.white)); 
		panel1.add(buttonjPanel,  BorderLayout.SOUTH);
		buttonjPanel.add(okbutton, null);
		panel1.add(infojScrollPane,  BorderLayout.CENTER);
		// panel2 sits inside the scroll pane's viewport, so the image and details can be scrolled
		// if the dialog becomes smaller than its content.
		infojScrollPane.getViewport().add(panel2, null);
		panel2.add(imagejPanel, BorderLayout.WEST);
		imagejPanel.add(imagejLabel, null);
		panel2.add(infojPanel, BorderLayout.CENTER);
		// leftRow counts rows for the caption column 0 and rightRow for the value column 1; they
		// are incremented together so each caption shares a row with its value. Starting with one
		// increment gives rows 1 to 4 for host, OS, OS version and agent version; the empty row 0
		// holds no component and takes no height.
		int leftRow = 0;
		int rightRow = 0;
		leftRow++;
		rightRow++;
		int yOffset=0;
		// Zero weights, fill NONE and anchor WEST keep each label at its preferred size,
		// left-aligned in its grid cell.
		infojPanel.add(m_HostNameStaticjLabel, new GridBagConstraints(0, leftRow+yOffset, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(m_HostNamejLabel, new GridBagConstraints(1, rightRow+yOffset, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		leftRow++;
		rightRow++;

		infojPanel.add(m_OSTypeStaticjLabel, new GridBagConstraints(0, leftRow+yOffset, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(m_OSTypejLabel, new GridBagConstraints(1, rightRow+yOffset, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		leftRow++;
		rightRow++;
		
		infojPanel.add(m_OSVersionStaticjLabel, new GridBagConstraints(0, leftRow+yOffset, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(m_OSVersionjLabel, new GridBagConstraints(1, rightRow+yOffset, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		leftRow++;
		rightRow++;

		infojPanel.add(m_AgentVersionStaticjLabel, new GridBagConstraints(0, leftRow+yOffset, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(m_AgentVersionjLabel, new GridBagConstraints(1, rightRow+yOffset, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// panel1 holds everything and goes into the content pane, whose BorderLayout places it in
		// the center by default.
		getContentPane().add(panel1);
	}
	void okbutton_actionPerformed(ActionEvent e)
	{
		dispose();
	}
	void button2_actionPerformed(ActionEvent e)
	{
		dispose();
	}
	
	/**
	 * Closing the window disposes the dialog, the same as pressing OK.
	 */
	void this_windowClosing(WindowEvent e)
	{
	    dispose();
	}
	
	/**
	 * These labels are declared after the methods, but field initializers run before the
	 * constructor body, so they exist by the time jbInit sets their text.
	 */
	JLabel m_HostNameStaticjLabel = new JLabel();
	JLabel m_HostNamejLabel = new JLabel();
	JLabel m_OSTypeStaticjLabel = new JLabel();
	JLabel m_OSTypejLabel = new JLabel();
	JLabel m_OSVersionStaticjLabel = new JLabel();
	JLabel m_OSVersionjLabel = new JLabel();
	JLabel m_AgentVersionStaticjLabel = new JLabel();
	JLabel m_AgentVersionjLabel = new JLabel();
}

/**
 * Holds the dialog and forwards only windowClosing to it; the other window events keep
 * WindowAdapter's empty handlers.
 */
class HostInformationDialog_this_windowAdapter extends java.awt.event.WindowAdapter
{
  HostInformationDialog adaptee;

  HostInformationDialog_this_windowAdapter(HostInformationDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
/**
 * Holds the dialog and forwards each OK button action to okbutton_actionPerformed.
 */
class HostInformationDialog_okbutton_actionAdapter implements java.awt.event.ActionListener
{
  HostInformationDialog adaptee;

  HostInformationDialog_okbutton_actionAdapter(HostInformationDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.okbutton_actionPerformed(e);
  }
}
