/*
 * A file chooser filter that shows directories and any file named qlremote, ignoring case;
 * getDescription returns the given text.
 */
package com.rennemex.qms.hba.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFilterLinuxAgentUpdate extends FileFilter {
	protected String desc;
	protected String[] extensions;
	public ExtensionFilterLinuxAgentUpdate(String desc, String[] extensions) {
		this.desc = desc;
		// The array is cloned so changes the caller makes later do not reach the filter.
		this.extensions = extensions.clone();
	}
	public boolean accept(File f) {
		if(f.isDirectory()) return true;

		String name = f.getName();
		if (name.equalsIgnoreCase("qlremote")) 
		{  
		    return true; 
		}
		

		return false;
	}
	public String getDescription() {
		return desc;
	}

}
