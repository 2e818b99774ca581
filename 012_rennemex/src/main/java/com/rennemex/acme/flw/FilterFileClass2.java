package com.rennemex.acme.flw;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/*
 * The Class FilterFileClass2 inherited from the FileFilter class
 * is used to filter the files which has the extensions .exe, .zip, .inf and
 * directory objects
 */
class FilterFileClass2 extends FileFilter {
    
    
    File f;
    
    /**
     * The extension test ignores case, so "SETUP.EXE" passes. Directories are always accepted so
     * the chooser can navigate.
     */
    public boolean accept(File file){
        f=file;
        
        if((file.getName().toLowerCase().endsWith(".exe"))
                || (file.getName().toLowerCase().endsWith(".zip"))
                    || (file.getName().toLowerCase().endsWith(".inf"))
                     || file.isDirectory()
                )
            
            return true;
        return false;
    }
    /**
     *
     * @return the description of filter
     */
    public String getDescription(){
        return "Executables(*.exe)/Zip files(*.zip)/inf files(*.inf)";
    }
    
    
}
