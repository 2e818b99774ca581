package com.rennemex.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows directories and the files whose names
 * end with one of the given extensions, matched as written (callers pass
 * the lower and the upper case form).
 */
public class ExtensionFilter extends FileFilter {
    protected String desc;
    protected String[] extensions;

    public ExtensionFilter(String desc, String[] extensions) {
        this.desc = desc;
        this.extensions = extensions.clone();
    }

    public boolean accept(File f) {
        if (f.isDirectory()) return true;
        String name = f.getName();
        for (int i = 0; i < extensions.length; i++) {
            if (name.endsWith(extensions[i])) return true;
        }
        return false;
    }

    public String getDescription() {
        return desc;
    }
}
