/*
 * File chooser filter that accepts directories, so the user can browse into them, and files whose
 * names end in .Z; each tested file is kept in f.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class SolarisFilterFileClass extends FileFilter 
{
   File f;

   public boolean accept( File file )
   {
     f = file;
     return(( file.getName().endsWith(".Z")) || ( file.isDirectory()));
   }
   public String getDescription() { return HBAConstants.getString("solaris_compressed_files"); }
}
