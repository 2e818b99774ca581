package com.rennemex.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The StringFileFilter class implements the AWT file filter for finding files
 * that contain a specified substring.  For instance, when applying a StringFileFilter
 * of "txt" to a file chooser, the file chooser will find all files that contain "txt"
 * in any part of their filenames, not just ones ending in ".txt"
 */

public class StringFileFilter extends FileFilter {

    String filter;

    public StringFileFilter(String filter) {
        this.filter = filter;
    }

    public boolean accept(File file) {

        // Directories are always accepted so the chooser can still navigate into them.
        if (file.isDirectory()) {
            return true;
        }

        // The match runs on the file's own name only, so a filter found only in a parent directory's
        // name does not accept the file.
        int index = file.getName().indexOf(filter);
        if (index >= 0) {
            return true;
        } else {
            return false;
        }
    }

    public String getDescription() {
        return ("*" + filter);
    }

}
