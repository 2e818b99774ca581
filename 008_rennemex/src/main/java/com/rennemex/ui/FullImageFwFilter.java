/*
 * Lets a Swing file chooser show every directory and only those files whose name begins with
 * "fullimage", with a description looked up through FabricTreeControl.getResource.
 */
package com.rennemex.ui;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FullImageFwFilter extends FileFilter {

    String filter = "fullimage";

    /**
     * Directories always pass so the user can still browse into them.
     */
    public boolean accept(File f) {
	if (f.isDirectory()) {
	    return true;
	}

	String filename = f.getName();
	if (filename.startsWith(filter)) {
	    return true;
	} else {
	    return false;
	}
    }

    public String getDescription() {
	return FabricTreeControl.getResource("FullImageFwFilter.description");
    }
}
