package com.rennemex.qms.hba.util;

import com.jhe.hexed.JHexEditor;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dialog that shows a byte buffer in a hex editor and offers to save it to a file. As a DataAvail
 * it is told when a requested flash region has been read.
 */
public class FlashDataDialog extends JDialog implements DataAvail
{
	Adapter m_Adapter = null;
	byte[] m_Data = null;
	JHexEditor m_HE = null;
	Host m_Host = null;
	boolean m_WC = false;

	/**
	 * Constructs a dialog for the given flash region.
	 *
	 * @param host Host
	 * @param adapter Adapter
	 * @param iRegion Region
	 * @param iSize Size
	 */

	public FlashDataDialog(Host host, Adapter adapter, int iRegion, int iSize)
	{
		m_Host = host;
		m_Adapter = adapter;
		setBounds(100, 100, 500, 375);
		// The editor wraps this array, and the same array is passed to ParamsCom below. It starts
		// zeroed, so it shows all zeros until data is reported.
		m_Data = new byte[iSize];
		java.util.Arrays.fill(m_Data, (byte)0x00);
		m_HE = new JHexEditor(m_Data);
		m_HE.setEnabled(false);
		getContentPane().add(m_HE);
		// issue getRegion command
		ParamsCom com = new ParamsCom(this, m_Host, m_Adapter, m_WC, m_Data);
		// The read is requested before jbInit. dataReady defers its work with invokeLater, so when
		// this constructor runs on the event thread, the editor is shown only after jbInit has
		// hidden it.
		com.issueGetRegion(adapter, iRegion, iSize, null);
		try
		{
			jbInit();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	public FlashDataDialog(Host host, Adapter adapter, byte[] data, int iSize)
	{
		m_Host = host;
		m_Adapter = adapter;
		setBounds(100, 100, 500, 375);
		m_Data = new byte[iSize];
		java.util.Arrays.fill(m_Data, (byte)0x00);
		// Throws if data is null or shorter than iSize. Bytes past iSize are dropped.
		System.arraycopy(data, 0, m_Data, 0, iSize);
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
		// Must follow jbInit, which hides and disables the editor.
		m_HE.setVisible(true);
		m_HE.setEnabled(true);
		m_HE.updateUI();
	}

	/*
	 * @see com.rennemex.qms.hba.util.DataAvail#corrupt(Host, Adapter, byte[])
	 */
	public void corrupt(Host host, Adapter adapter, byte[] data)
	{
	}

	/*
	 * @see com.rennemex.qms.hba.util.DataAvail#dataReady(com.rennemex.qms.hba.Host,
	 *      com.rennemex.qms.hba.Adapter,
	 *      byte[], int)
	 */
	public void dataReady(Host host, Adapter adapter, byte[] data, int iRegion)
	{
		// Copied to a final local so the anonymous Runnable can read it.
		final byte[] finalData = data;
		// Swing components are touched only on the event thread, whatever thread delivers this
		// callback.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Only null or empty counts as failure here. The contents are not checked, unlike
				// the three-argument overload.
				if (finalData != null && finalData.length > 0)
				{
					m_HE.setVisible(true);
					m_HE.setEnabled(true);
					m_HE.updateUI();
				}
				else
				{
					JOptionPane.showMessageDialog(MainFrame.instance(),
						"Unable to read OptionROM data.", "OptionROM",
					JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		);
	}
	/*
	 * @see com.rennemex.qms.hba.util.DataAvail#dataReady(com.rennemex.qms.hba.Host,
	 *      com.rennemex.qms.hba.Adapter,
	 *      byte[])
	 */
	public void dataReady(Host host, Adapter adapter, byte[] data)
	{
		final byte[] finalData = data;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// All-zero data is treated as a failed read, because the buffer starts zeroed and
				// would look the same if nothing had been read.
				boolean bIsZeros = true;
				// make sure it's not all zeros
				for(int i=0; finalData != null && i<finalData.length; i++)
				{
					if(finalData[i] != 0x00)
					{
						bIsZeros = false;
						break;
					}
				}
				if (finalData != null && finalData.length > 0 && !bIsZeros)
				{
					m_HE.setVisible(true);
					m_HE.setEnabled(true);
					m_HE.updateUI();
				}
				else
				{
					JOptionPane.showMessageDialog(MainFrame.instance(),
						"Unable to read OptionROM data.", "OptionROM",
					JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		);
	}
	private void jbInit() throws Exception
	{
		long m_lStartTime = System.currentTimeMillis();

		// Replaces the 500x375 size set by setBounds and keeps its 100,100 position.
		setSize(new Dimension(650, 650));
		getContentPane().add(panel, BorderLayout.SOUTH);
		panel.add(okButton);
		panel.add(saveButton);
		okButton.addActionListener(new OkButtonActionListener());
		okButton.setText("OK");
		saveButton.addActionListener(new SaveButtonActionListener());
		saveButton.setText("Save");
		m_HE.setVisible(false);
		m_HE.setEnabled(false);
	}
	private final JPanel panel = new JPanel();
	private final JButton okButton = new JButton();
	private final JButton saveButton = new JButton();

	protected void okButton_actionPerformed(ActionEvent e)
	{
		dispose();
		setVisible(false);
	}
	protected void saveButton_actionPerformed(ActionEvent e)
	{
		writeOptionROMToFile();
	}
	private class OkButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			okButton_actionPerformed(e);
		}
	}
	private class SaveButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			saveButton_actionPerformed(e);
		}
	}

/**
 * Validates the output file.
 * Appends the required suffix if the file name doesn't end with it.
 * Returns null if the file needs to be rechosen, including when the
 * file already exists and the user declines to replace it.
 *
 * @param outputFile File to validate
 * @param reqSuffix suffix the file name must end with
 * @return the File to use for writing
 */
File validateOutputFile(File outputFile, String reqSuffix)
{
	// fix up the output file, forcing it to .bin if nec.
	if (outputFile == null)
	{
		return null;
	}
	// see if the file suffix is valid
	if (reqSuffix != null && reqSuffix.length() > 0)
	{
		String fileSuffix = outputFile.getName();
		// The suffix must match case-insensitively at the very end of the name. With ".bin",
		// "rom.BIN" is kept as is, while "a.bin.old" becomes "a.bin.old.bin".
		if (fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) == -1
			|| fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) !=
		(fileSuffix.length() - reqSuffix.length()))
		{
			// not valid, append
			outputFile = new File(outputFile.getPath() + reqSuffix);
		}
	}
	// if the file is null, return null
	if (outputFile == null)
	{
		return null;
	}
	// see if it exists, if so, get confirm from user
	if (outputFile.exists())
	{
		// Starts as NO_OPTION, so if the confirm dialog throws, the answer counts as a refusal.
		int reply = 1;
		String messageString = new String(HBAConstants.getString ("would_you_like_to_replace"));
		messageString = messageString.concat (outputFile.getName());
		messageString = messageString.concat(HBAConstants.getString ("question"));
		try
		{
			reply = JOptionPane.showConfirmDialog( null, messageString, HBAConstants.getString ("file_exists"), JOptionPane.YES_NO_OPTION );
		}
		catch (Exception e)
		{
		}
		// YES_OPTION and APPROVE_OPTION are both 0, so only Yes keeps the existing file.
		if (reply != JFileChooser.APPROVE_OPTION)
		{
			// user wants to stay in chooser
			return null;
		}
	}
	return outputFile;
}
/**
 * Writes the option ROM data to a file chosen by the user.
 *
 * @return true if the file was saved
 */
boolean writeOptionROMToFile()
{
	Trace.traceAt(600, "in writeOptionROMToFile");
	// ask the user what file to use

	// display a file chooser
	JFileChooser chooser = new JFileChooser(
		System.getProperty(HBAConstants.getString ("user_home")));
	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

	javax.swing.filechooser.FileFilter[] fileFilters = null;
	String tSuffix = null;

	// add .bin filter
	fileFilters = new javax.swing.filechooser.FileFilter[1];
	fileFilters[0] = new com.rennemex.ui.ExtensionFilter(
		HBAConstants.getString ("Rennemex_Optionrom_File"),
	new String[]
	{
		HBAConstants.getString ("_bin"),
			HBAConstants.getString ("upper_bin")
	}
	);
	tSuffix = HBAConstants.getString ("_bin");

	chooser.resetChoosableFileFilters();
	for (int i = 0; i < fileFilters.length; i++)
	{
		chooser.addChoosableFileFilter(fileFilters[i]);
	}
	chooser.setFileFilter(fileFilters[0]);
	chooser.setMultiSelectionEnabled(false);
	int result = 1;
	boolean bFileSavedOK = false;
	// Reopens the chooser until a write succeeds or the user cancels. A null from
	// validateOutputFile goes straight back to the chooser.
	while (!bFileSavedOK && ((result = chooser.showSaveDialog(this)) == JFileChooser.APPROVE_OPTION))
	{
		File file = chooser.getSelectedFile();
		file = validateOutputFile(file, tSuffix);
		if (file == null)
		{
			// let the loop continue and the user can rechoose again
			continue;
		}
		FileOutputStream os = null;
		try
		{
			// An existing read-only file ends the loop with false and shows no message.
			if (file.exists() && !file.canWrite())
			{
				break;
			}
			else if (file.exists())
			{
				file.createNewFile();
			}
			os = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(os);
			// Writes the whole buffer, whose length was fixed at construction.
			bos.write(m_Data, 0, m_Data.length);
			bos.flush();
			bos.close();
			os.close();
			bFileSavedOK = true;
		}
		catch (Exception e)
		{
			Trace.warn("writeFlashFCodeToFile(): write failure failed, exception: " +
				e + e.toString() + ".");
			e.printStackTrace();
			if (os != null)
			{
				try
				{
					os.close();
				}
				catch (Exception ce)
				{
				}
			}
			// Any exception ends the save at once, without reopening the chooser.
			return false;
		}
	}
	Trace.traceAt(600, "out writeOptionROMToFile");
	return bFileSavedOK;
}
}
