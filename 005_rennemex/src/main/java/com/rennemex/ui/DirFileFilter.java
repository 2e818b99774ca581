package com.rennemex.ui;

import java.io.File;

import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders only, for choosing a folder.
 */
public class DirFileFilter extends FileFilter {

    public boolean accept(File f) {
        return f.isDirectory();
    }

    public String getDescription() {
        return UIManager.getString("FileChooser.directoryDescriptionText");
    }
}
