package com.rennemex.qms.hba.util;

import com.jhe.hexed.JHexEditor;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 *
 * This class is used to display flash data for NVRAM and VPD in a hex editor.
 *
 */
public class FlashDataDialog extends JDialog implements DataAvail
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
	 * @param iRegion flash region number
	 * @param iSize size of the data
	 */
	public FlashDataDialog (Host host, Adapter adapter, int iRegion, int iSize)
	{
		m_Host = host;
		m_Adapter = adapter;

		// Only the position lasts, because jbInit later resizes the dialog to 650 by 650.
		setBounds(100, 100, 500, 375);

		// The buffer length is iSize, and a negative size throws NegativeArraySizeException here.
		// The editor and ParamsCom share this array.
		m_Data = new byte[iSize];
		Arrays.fill(m_Data, (byte)0);

		// initialize the hex editor and disable it
		m_HE = new JHexEditor(m_Data);
		m_HE.setEnabled(false);

		getContentPane().add(m_HE);
                // load the data
		ParamsCom region = new ParamsCom(this, m_Host, m_Adapter, m_WC, m_Data);
                region.issueGetRegion(adapter, iRegion, iSize, null);

		try
		{
			jbInit();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Constructor for the class
	 * @param host Host to be passed to all commands
	 * @param adapter Adapter to have data retrieved from
	 * @param data the data
	 * @param iSize size of the data
	 */
	public FlashDataDialog(Host host, Adapter adapter, byte[] data, int iSize)
	{
		m_Host = host;
		m_Adapter = adapter;

		setBounds(100, 100, 500, 375);

		m_Data = new byte[iSize];
		Arrays.fill(m_Data, (byte)0);
		// Needs data.length of at least iSize, otherwise arraycopy throws
		// IndexOutOfBoundsException. A longer array is cut to its first iSize bytes.
		System.arraycopy(data,0,m_Data,0,iSize);
		
		// initialize the hex editor
		m_HE = new JHexEditor(m_Data);
		getContentPane().add(m_HE);

		try
		{
			jbInit();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		// show the component since we have data...
		m_HE.setVisible(true);
		m_HE.setEnabled(true);
		m_HE.updateUI();
	}

	public void corrupt(Host host, Adapter adapter, byte[] data) {}
	
	/**
	 * Called back from the ParamCom class to handle data being returned
	 * @param host Host to be passed to all commands
	 * @param adapter Adapter to have data retrieved from
     * @param data Byte array containing the vpd information
     * @param iRegion the flash region number
     */
    public void dataReady(Host host, Adapter adapter, final byte[] data, int iRegion)
    {
        // Queued on the event dispatch thread, since Swing components must only be changed there.
        SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        // show the component since we have data...
                        if(data != null && data.length > 0)
                        {
                            m_HE.setVisible(true);
                            m_HE.setEnabled(true);
                            m_HE.updateUI();
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                "Unable to read OptionROM data.",
                                "OptionROM",
                                JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
        );
    }

	/**
	 * Called back from the ParamCom class to handle data being returned
	 * @param host Host to be passed to all commands
	 * @param adapter Adapter to have data retrieved from
	 * @param data Byte array containing the vpd information
	 */
	public void dataReady(Host host, Adapter adapter, final byte[] data)
	{
		SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
                                            
                                                // Verify that the data is not all zeros...
                                                boolean bIsZeros = true;
						// The null test in the loop condition skips the scan when data is null.
						// bIsZeros then stays true, which also leads to the error below.
						for (int i=0; data != null && i < data.length; i++)
                                                {
							if(data[i] != 0)
                                                        {
								bIsZeros = false;
                                                                break;
                                                        }
                                                }
                                                
						// show the component since we have data...
						if(data != null && data.length > 0 && !bIsZeros)
						{
							m_HE.setVisible(true);
							m_HE.setEnabled(true);
							m_HE.updateUI();
						}
						else
						{
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                "Unable to read OptionROM data.",
                                "OptionROM",
                                JOptionPane.ERROR_MESSAGE);
                        }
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

		// Starts hidden and disabled; it is turned on only once data is present.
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
