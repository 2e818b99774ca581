package com.rennemex.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Base of the log managers: one text file, opened for reading and writing, that the subclasses
 * read and write line by line through m_file.
 */
public abstract class EntryManager
{
	protected RandomAccessFile m_file = null;
	protected boolean m_open = false;
	protected boolean m_enabled = true;
	protected Vector entryVector = new Vector();
	private String m_path = null;

	/**
	 * Opens the file, creating it and its folders when missing, and places the file pointer at its
	 * end. A file already open is closed first. Returns false when the file can't be opened.
	 */
	public synchronized boolean open(String filePath)
	{
		return open(filePath, false);
	}

	/**
	 * As open(String); with overWrite the file is emptied first.
	 */
	public synchronized boolean open(String filePath, boolean overWrite)
	{
		close();
		try
		{
			File parent = new File(filePath).getAbsoluteFile().getParentFile();
			if (parent != null)
				parent.mkdirs();
			m_file = new RandomAccessFile(filePath, "rw");
			if (overWrite)
				m_file.setLength(0);
			m_file.seek(m_file.length());
			m_path = filePath;
			m_open = true;
		}
		catch (IOException ex)
		{
			Trace.warn("Unable to open " + filePath + ":  " + ex.toString());
		}
		return m_open;
	}

	public synchronized void close()
	{
		m_open = false;
		try
		{
			if (m_file != null)
				m_file.close();
		}
		catch (IOException ex)
		{
			Trace.warn("Unable to close " + m_path + ":  " + ex.toString());
		}
		m_file = null;
	}

	/**
	 * Empties the file; later writes start at its beginning.
	 */
	public synchronized void truncate()
	{
		if (!m_open)
			return;
		try
		{
			m_file.setLength(0);
			m_file.seek(0);
		}
		catch (IOException ex)
		{
			Trace.warn("Unable to truncate " + m_path + ":  " + ex.toString());
		}
	}

	/**
	 * The path given to the last successful open.
	 */
	public String getFile()
	{
		return m_path;
	}
}
