package com.rennemex.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 
 * A general file filter for use in JFileChoosers.
 * 
 */
public class GenericFileFilter extends FileFilter {
    protected String extension;

    protected String description;

    /**
     * Creates a GenericFileFilter for files ending in the given extension; a
     * leading '.' is added to the extension if it has none. <p>
     * <em>Note</em> At least one of extension and description is required. If no
     * description is supplied then "*&lt;extension&gt; file" is used, otherwise
     * " (*&lt;extension&gt;)" is appended to the description. <br>
     * @param extension
     * @param description
     */
    public GenericFileFilter(String extension, String description) throws IllegalArgumentException {
        // At least one of the two is required.
        if ((extension == null) && (description == null)) throw new IllegalArgumentException();

        // A missing dot is added, e.g. "txt" becomes ".txt". With no description this gives "*.txt
        // file"; with "Text" it gives "Text (*.txt)".
        if (extension != null && extension.charAt(0) != '.') extension = "." + extension;

        if (description == null) {

            description = "*" + extension + " file";

        } else {

            if (extension != null) description += " (*" + extension + ")";
        }
        this.extension = extension;
        this.description = description;
    }

    /**
     * Creates a GenericFileFilter for the given extension with a default
     * description.
     * @param extension - the specified extension to parse
     */
    public GenericFileFilter(String extension) {
        this(extension, null);
    }

    /**
     * Appends on an extension portion if the fileName doesn't have one.
     * @return The fileName appended with the extension - if it doesn't have one
     */
    public String getNormalizedFileName(String fileName) {
        // The match is case-sensitive, so "a.TXT" becomes "a.TXT.txt".
        if ((extension != null) && (!fileName.endsWith(extension)))
            return fileName + extension;
        else
            return fileName;
    }

    /**
     * Return true if this file should be shown in the directory pane, false if
     * it shouldn't. Directories are always shown.
     * @param file is the file encountered.
     * @return true if the name has the extension in it.
     */
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        // A filter with no extension shows every file.
        if (extension == null) {
            return true;
        } else {
            return (file.getName().endsWith(extension));
        }
    }

    public String getDescription() {
        return description;
    }

}
