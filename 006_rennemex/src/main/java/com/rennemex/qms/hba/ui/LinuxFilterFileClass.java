package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class LinuxFilterFileClass extends FileFilter {

	File f;

	/**
	 * Tests a pathname for membership in the file set. Used by the
	 * fileChooser.
	 * 
	 * @param file
	 *            pathname to test for membership in the file set.
	 * @return true if, and only if, file is to be included in the file set;
	 *         false otherwise.
	 */
	public boolean accept(File file) {
		f = file;
		// Directories are accepted so the chooser can navigate. The ".gz" test also matches
		// ".tar.gz".
		return (file.getName().endsWith(".tgz")
				|| file.getName().endsWith(".gz") || file.isDirectory());
	}

	public String getDescription() {
		return HBAConstants.getString("linux_compressed_files");
	}
}
