/*
 * File-chooser filter that shows directories plus files whose names end in .exe, .zip or .inf, in
 * any letter case, under a localized description.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class FilterFileClass extends FileFilter {

    /**
     * Set to every file passed to accept, whether that file is accepted or not.
     */
    File lastFile;

    public boolean accept (File file) {
        lastFile = file;
        return file.getName ().toLowerCase ().endsWith (".exe") || 
          file.getName ().toLowerCase ().endsWith (".zip") || 
          file.getName ().toLowerCase ().endsWith (".inf") || 
          file.isDirectory();
    }

    public String getDescription () {
        return (HBAConstants.getString("executables_/_zip_/_inf_files"));
    }

}
