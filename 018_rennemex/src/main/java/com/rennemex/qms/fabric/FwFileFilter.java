package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FwFile;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Serves both JFileChooser and java.io.File.listFiles. A file is accepted when FwFile.isCompatible
 * matches it to one of the given types.
 */
public class FwFileFilter extends FileFilter implements java.io.FileFilter {
    int[] fileTypes;

    public FwFileFilter(int[] fileTypes) {
        this.fileTypes = fileTypes;
    }

    public boolean accept(File f) {
        return FwFile.isCompatible(f, fileTypes);
    }

    public String getDescription() {
        return FabricTreeControl.getResource("FwFileFilter.description");
    }
}
