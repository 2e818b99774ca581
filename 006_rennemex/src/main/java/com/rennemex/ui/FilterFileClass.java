/*
 * Limits a file chooser to directories, so the user can browse, and to files ending in the
 * configured suffix.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class FilterFileClass extends FileFilter {
  File f;

  public boolean accept(File dir)
  {
    f=dir;
    // The name is lowercased first, so the suffix matches regardless of case.
    return  dir.getName().toLowerCase().endsWith(QConstants.getString("_txt"))||
            dir.isDirectory();
  }

  public String getDescription()
  {
    return   QConstants.getString("rennemex_update_lookup_file");
  }
}
