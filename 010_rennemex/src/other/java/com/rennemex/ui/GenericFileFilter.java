package com.rennemex.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** 
 *
 *	A generic filter for file choosers. This filter allows the user to
 * 	specify a file extension. Allows the checking of the file against the
 *  entered extension.
 *
 */

public class GenericFileFilter extends FileFilter
{
  protected String extension;
  protected String description;

  /**
   *
   *	Creates a file filter. If no filter description is specified, a default
   *  description is supplied.
   *
   *	@param extension the file type extension to be accepted
   *  @param description the description for this file type
   *
   *	@exception IllegalArgumentException if both extension and description are null.
   */

  public GenericFileFilter(String extension, String description)
    throws IllegalArgumentException
  {
    // A null extension alone is allowed and makes the filter accept every file.
    if ((extension == null) && (description == null))
    {
      throw new IllegalArgumentException();
    }
    // Ensure the extension provided has a leading period.
    if ((extension != null) && (extension.charAt(0) != '.'))
    {
      extension = "." + extension;
    }

    if (description == null)
    {
      // Provide a default description
      description = "*" + extension + " file";
    }
    else
    if (extension != null)
    {
      // Append the extension to the end of the specified description
		
      description += " (*" + extension + ")";
    }

    this.extension = extension;
    this.description = description;
  }

  /**
   *
   *	Creates a file filter that will filter files based on the specified
   *  extension. If the file name ends in '.extension' or is a directory, it
   *  will be accepted. All others will be rejected. A default filter
   *  description is supplied.
   *
   *  @param extension the file type extension to be accepted
   *
   *  @exception IllegalArgumentException if the specified extension is null.
   */
  public GenericFileFilter(String extension)
  {
    this(extension, null);
  }

  /**
   *
   *  @return a string with the extension appended to fileName if the file
   *  name doesn't end with it already.
   */
  public String getNormalizedFileName(String fileName)
  {
   // "report" becomes "report.txt". The match is case-sensitive, so "A.TXT" becomes "A.TXT.txt".
   if ((this.extension != null) && !fileName.endsWith(this.extension))
   {
     return  fileName + this.extension;
   }
   else
   {
     return fileName;
   }
  }
  
  /**
   *
   *	Returns TRUE if this file should be shown in the directory pane
   *	false if it should not.
   *
   *	@see FileFilter
   */

  public boolean accept(File file)
  {
    // Directories are always accepted so the chooser can navigate. The name match is
    // case-sensitive.
    if (this.extension == null || file.isDirectory())
    {
      return true;
    }
    return file.getName().endsWith(this.extension);
  }

/**
 *
 *	Return the file filter description
 *
 *  @return The file description
 *
 */
  
  public String getDescription()
  {
    return this.description;
  }
}
