package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lists .tgz files plus directories, so the chooser can still navigate folders.
 */
class LinuxFilterFileClass extends FileFilter
{
	File f;

	/**
	 * Determine if the selected file should be viewed (TGZ files) or not.
	 *
	 * Function: LinuxFilterFileClass.accept
	 * Precondition: Class.
	 * Input: File.
	 * Postcondition: None.
	 *
	 */
	public boolean accept(File chooser)
	{
		f = chooser;

		// endsWith is case-sensitive, so a name ending in ".TGZ" is hidden.
		return chooser.getName().endsWith(".tgz") || chooser.isDirectory();
	}

	/**
	 * Return a description of the selections.
	 *
	 * Function: LinuxFilterFileClass.getDescription
	 * Precondition: Class.
	 * Input: None.
	 * Postcondition: Description string.
	 *
	 */
	public String getDescription()
	{
		return HBAConstants.getString("linux_compressed_files");
	}
}
