package com.rennemex.acme.smbw;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Copies named resources out of the installer JAR into the user directory and removes them again,
 * using the installer proxy for variable substitution and resource lookup.
 */
public class FileExtractor {

  Object	   m_IAProxy 	   = null;
  FileResourceList m_FileList      = null;
  String 	   userDirKey 	   = "$prop.user.dir$$/$";
  String 	   filePathInJar   = "ia_working_files$/$";
  byte[]	   buffer	   = null; 
  final int	   bufferSize      = 4096;

  public static int STATUS_OK 	= 0;
  public static int STATUS_ERROR = -1;

  public FileExtractor(Object iaproxy, FileResourceList fl) {
    m_IAProxy = iaproxy;
    m_FileList = fl;
  }

  // Extracts all files from the file list. If a particular file extraction
  // fails, the next file will be extracted. The negated number of failed
  // extractions is returned
  public int extractFiles() {
    int numFiles = m_FileList.getNumberOfFiles();
    int cnt = 0;
    for(int i=0; i<numFiles; i++) {
      // Extract primary name
      String fileName = m_FileList.getFileName(i, m_FileList.RELEASE_FILE);
      // A missing primary name or a failed extraction falls back to the debug name. Each entry
      // counts at most one failure, only when both names fail.
      if(fileName == null || extractFile(fileName) != STATUS_OK) {
    	// Extract secondary name if primary name extraction fails
        fileName = m_FileList.getFileName(i, m_FileList.DEBUG_FILE);	
    	if(fileName == null || extractFile(fileName) != STATUS_OK) { 
          cnt--;
      	}
      }
    }
    // Zero means every entry succeeded. For example, with 3 entries and one whose release and
    // debug names both fail, the result is -1.
    return cnt; 
  }

  // Deletes all files from the file list. If a particular file deletion
  // fails, the next file will be tried. The negated number of failed
  // deletions is returned
  public int deleteFiles() {
    int numFiles = m_FileList.getNumberOfFiles();
    int cnt = 0;
    for(int i=0; i<numFiles; i++) {
      // Delete primary name
      String fileName = m_FileList.getFileName(i, m_FileList.RELEASE_FILE);
      // The same fallback as extractFiles. A primary file that is absent counts as a failed
      // deletion, so the debug name is then tried.
      if(fileName == null || deleteFile(fileName) != STATUS_OK) {
    	// Delete secondary name if primary name deletion fails
        fileName = m_FileList.getFileName(i, m_FileList.DEBUG_FILE);	
    	if(fileName == null || deleteFile(fileName) != STATUS_OK) { 
	  cnt--;
    	}
      }
    }
    return cnt; 
  }
 
  private String substitute(String s) {
    
    // Only these two proxy types are handled. Any other proxy object makes substitute return its
    // input unchanged and getResource return null, so every extraction then fails.
    if (m_IAProxy instanceof InstallerProxy) {
      return ((InstallerProxy) m_IAProxy).substitute(s);
    }
    if (m_IAProxy instanceof CustomCodePanelProxy) {
      return ((CustomCodePanelProxy) m_IAProxy).substitute(s);
    }
    return s;
  }

  private java.net.URL getResource(String s) {
    
    if (m_IAProxy instanceof InstallerProxy) {
      return ((InstallerProxy) m_IAProxy).getResource(s);
    }
    if (m_IAProxy instanceof CustomCodePanelProxy) {
      return ((CustomCodePanelProxy) m_IAProxy).getResource(s);
    }
    return null;
  }

  // Extract file from JAR
  public synchronized int extractFile(String fileName) {
    try {
  System.out.print("Extracting file: "+fileName+"\n");
      String sourceFile = substitute(filePathInJar+ fileName );
      URL url = getResource(sourceFile);
      String destFile = substitute(userDirKey + fileName);

      // Allocated on first use and then reused for every later extraction.
      if(buffer == null) {
        buffer = new byte[bufferSize];	
      }
      
      int byteCt = 0;
      // The destination is opened before the resource. A null URL, returned for an unknown
      // resource or proxy, throws here and ends in STATUS_ERROR.
      FileOutputStream fos = new FileOutputStream(destFile);
      try {
        InputStream is  = url.openStream();
        try {
          // read returns -1 at end of stream, which ends the loop.
          while( ( byteCt = is.read(buffer)) > 0  ) {
            fos.write(buffer, 0, byteCt);
          }
        } finally {
          // Close resources
          is.close();
        }
      } finally {
        fos.close();
      }

      // Delete file on exit
      File xferedFile = new File(destFile);
      // Extracted files last only until the JVM exits.
      xferedFile.deleteOnExit();
    } 
    catch(Exception e) {
      e.printStackTrace();
      return STATUS_ERROR;
    }
    
    return STATUS_OK;
  }

  // Delete file form local user space
  public int deleteFile(String fileName) {
    try {
      String destFile = substitute(userDirKey + fileName);
      File delFile= new File(destFile);
      if(delFile.exists()) {
        if(delFile.delete()){
          return STATUS_OK;
        }
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return STATUS_ERROR;
  }


} // End of FileExtractor class
