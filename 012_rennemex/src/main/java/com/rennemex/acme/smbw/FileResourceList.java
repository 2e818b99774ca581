/*
 * Declares an indexed list of file names, each with a release and a debug variant.
 */
package com.rennemex.acme.smbw;

public interface FileResourceList {

  int RELEASE_FILE = 0;
  int DEBUG_FILE = 1;

  int getNumberOfFiles();

  String getFileName(int fileNumber, int fileType);
  
} // end FileResourceList
