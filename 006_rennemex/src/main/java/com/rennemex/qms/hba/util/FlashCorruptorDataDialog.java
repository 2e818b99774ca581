package com.rennemex.qms.hba.util;

import com.jhe.hexed.JHexEditor;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 
 * This class is used to display flash data for NVRAM and VPD in a hex editor.
 * 
 */
public class FlashCorruptorDataDialog extends JDialog implements DataAvail
{
	
	Adapter m_Adapter = null;
	byte[] m_Data = null;
	JHexEditor m_HE = null;
	Host m_Host = null;
	boolean m_WC = false;
	private final JPanel panel = new JPanel();
	private final JButton okButton = new JButton();

	/**
	 * Constructor for the class
	 * @param host Host to be passed to all commands
	 * @param adapter Adapter to have data retrieved from
	 * @param bWC true if connecting via web client, otherwise false
	 */
	public FlashCorruptorDataDialog(Host host, Adapter adapter, boolean bWC)
	{
		m_Host = host;
		m_Adapter = adapter;
		
		// Only the position lasts, because jbInit later resizes the dialog to 650 by 650.
		setBounds(100, 100, 500, 375);

		// Fixed 65536-byte zeroed buffer. The hex editor and ParamsCom are given this same array,
		// so the editor shows whatever ends up in it.
		m_Data = new byte[65536];
		Arrays.fill(m_Data, (byte)0);

		// initialize the hex editor and disable it
		m_HE = new JHexEditor(m_Data);
		m_HE.setEnabled(false);
		m_WC = bWC;
		
		getContentPane().add(m_HE);

		// load the VPD and NVRAM data
		ParamsCom params = new ParamsCom(this, m_Host, m_Adapter, m_WC, m_Data);
		// Both requests are issued against the one shared buffer, and before jbInit has built the
		// OK button.
		params.issueGetVPD(adapter);
		params.issueGetNVRAM(adapter);

		try 
		{
			jbInit();
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();
		}
	}

	public void corrupt(Host host, Adapter adapter, byte[] data)
	{
	}

	/**
	 * Called back from the ParamCom class to handle data being returned
	 * @param host Host to be passed to all commands
	 * @param adapter Adapter to have data retrieved from
	 * @param data Byte array containing the vpd information
     * @param iRegion the flash region number
	 */
    public void dataReady(Host host, Adapter adapter, byte[] data, int iRegion)
    {
    }
    
	/**
	 * Called back from the ParamCom class to handle data being returned
	 * @param host Host to be passed to all commands
	 * @param adapter Adapter to have data retrieved from
	 * @param data Byte array containing the vpd information
	 */
	public void dataReady(Host host, Adapter adapter, byte[] data)
	{
		// Swing components may only be changed on the event dispatch thread, so showing the editor
		// is queued there rather than done on the callback's thread.
		SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						// show the component since we have data...
						m_HE.setVisible(true);
						m_HE.setEnabled(true);
						m_HE.updateUI();
					}
				}
		);
	}

	/**
	 * J build usage...
	 * @throws Exception When problems occur
	 */
	private void jbInit() throws Exception 
	{
		System.currentTimeMillis();
		
		setSize(new Dimension(650, 650));
		getContentPane().add(panel, BorderLayout.SOUTH);
		panel.add(okButton);
		
		okButton.addActionListener(new OkButtonActionListener());
		okButton.setText("OK");

		// The editor stays hidden and disabled until a dataReady callback turns it on.
		m_HE.setVisible(false);
		m_HE.setEnabled(false);
	}

	protected void okButton_actionPerformed(ActionEvent e) {
		dispose();
		setVisible(false);
	}
	
	private class OkButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			okButton_actionPerformed(e);
		}
	}

}
