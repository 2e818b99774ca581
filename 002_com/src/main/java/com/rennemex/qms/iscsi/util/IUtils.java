/*
 * Static helpers for the iSCSI management code: copying and comparing arrays, turning dotted
 * version strings into comparable integers for feature checks, extracting and building zip
 * archives, clearing directories, filtering strings, checking hex text, running commands and
 * saving properties. Most public methods hold a private static lock object of their own for the
 * whole call, so two threads calling the same method run one after another while different methods
 * can overlap; getNumericVersion locks on the class instead, and formatStringToOutput, run and
 * writePropertiesFile take no lock. genericVersionSupportCheck depends on getNumericVersion to
 * compare versions. The zip extractors rely on isInsideDirectory to keep each entry under the
 * target directory and on closeQuietly to release streams after failures. run uses
 * drainInBackground so a process it waits for cannot stall on its output.
 */
package com.rennemex.qms.iscsi.util;
import java.util.Properties;

import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.model.iSNSTarget;
import com.rennemex.util.Trace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class IUtils {

	// Object array methods
	//////////////////////////////////////////////////////////////////
	
	static private volatile Object m_clone2DObjectArray = new Object();
	/**
	 * Makes a new outer array and a new copy of each row, but the element objects are shared with
	 * the source, so replacing a slot in the result leaves the source unchanged while mutating an
	 * element object affects both; a null source returns null.
	 */
	public static Object[][] clone2DObjectArray(Object[][] sourceArray)	{
		synchronized (m_clone2DObjectArray)	{
			Object[][] destArray = (Object[][])null;
			
			if (sourceArray != null)	{
				destArray = new Object[sourceArray.length][];
				for (int ii=0; ii < sourceArray.length; ii++)	{
					// Null rows stay null in the copy, because the new outer array starts with
					// every slot null.
					if (sourceArray[ii] != null)	{
						destArray[ii] = new Object[sourceArray[ii].length];
						System.arraycopy(sourceArray[ii], 0, destArray[ii], 0, sourceArray[ii].length);
					}
				}
			}
			return(destArray);
		}
	}
	
	// short array methods
	//////////////////////////////////////////////////////////////////
	static private volatile Object m_shortArrayCopy = new Object();
	/**
	 * Copies into the caller's array in place; the result is true only when both arrays have the
	 * same length, so false tells the caller the target received a truncated or zero-padded copy.
	 */
	public static boolean shortArrayCopy(short[] fromArray, short[] toArray)	{
		synchronized (m_shortArrayCopy) {
			boolean normalCopy = false;	// true when the whole of 'fromArray' was copied
			
			if (fromArray == null)	{
				toArray = null;
				return(normalCopy);		// 'fromArray' null, no action taken
			}
			if (toArray == null || fromArray == null)	{
				if (toArray == null && fromArray != null)	{
					normalCopy = false;
					toArray = new short[fromArray.length];
					for (int ii=0; ii < fromArray.length; ii++)	{
						toArray[ii] = fromArray[ii];
					}
				}
			}
			else if (toArray.length == fromArray.length)	{
				normalCopy = true;
				for (int ii=0; ii < fromArray.length; ii++)	{
					toArray[ii] = fromArray[ii];
				}
			}
			else if (toArray.length < fromArray.length)	{
				// Target shorter: only its own length is filled, e.g. copying 5 values into a
				// 3-element array keeps values 0 to 2.
				for (int ii=0; ii < toArray.length; ii++)	{
					toArray[ii] = fromArray[ii];
				}
			}
			else if (toArray.length > fromArray.length)	{
				for (int ii=0; ii < fromArray.length; ii++)	{
					toArray[ii] = fromArray[ii];
				}
				// Target longer: the tail past the source length is zeroed so no stale values
				// remain, e.g. 3 values into 5 slots gives v0, v1, v2, 0, 0.
				for (int ii=fromArray.length; ii < toArray.length; ii++)	{
					toArray[ii] = (short) 0;
				}
			}
			return(normalCopy);
		}
	}
	
	static private volatile Object m_shortArrayEquals = new Object();
	/**
	 * Two null arrays count as equal, one null or different lengths count as unequal, otherwise
	 * elements are compared in order and the scan stops at the first difference.
	 */
	public static boolean shortArrayEquals(short[] firstArray, short[] otherArray)	{
		synchronized (m_shortArrayEquals) {
			boolean returnValue = true;
			
			// Compare null then equal length
			if (otherArray == null && firstArray == null)	 {
				returnValue = true;
			}
			else if (otherArray == null || firstArray == null || otherArray.length != firstArray.length)	{
				returnValue = false;
			}
			else	{
				for (int ii=0; ii < firstArray.length; ii++)	{
					if (otherArray[ii] != firstArray[ii])	{
						returnValue = false;
						break;
					}
				}
			}
			return(returnValue);
		}
	}
	
	
	// byte array methods
	//////////////////////////////////////////////////////////////////
	
	static private volatile Object m_byteArrayEquals = new Object();
	/**
	 * Same rules as shortArrayEquals applied to bytes: both null is equal, a null or a length
	 * mismatch is unequal, else the first differing element ends the scan.
	 */
	public static boolean byteArrayEquals(byte[] firstArray, byte[] otherArray)	{
		synchronized (m_byteArrayEquals) {
			boolean returnValue = true;
			
			// Compare null then equal length
			if (otherArray == null && firstArray == null)	 {
				returnValue = true;
			}
			else if (otherArray == null || firstArray == null || otherArray.length != firstArray.length)	{
				returnValue = false;
			}
			else	{
				for (int ii=0; ii < firstArray.length; ii++)	{
					if (otherArray[ii] != firstArray[ii])	{
						returnValue = false;
						break;
					}
				}
			}
			 return(returnValue);
		}
	} 
	
	// Object array methods
	//////////////////////////////////////////////////////////////////
	
	static private volatile Object m_ObjectArrayEquals = new Object();
	/**
	 * Equality check with compareDialog false, so every element type uses its equals method.
	 */
	public static boolean objectArrayEquals(Object[] firstArray, Object[] otherArray)	{
		return(objectArrayEquals(firstArray, otherArray, false));
	}
	
	/**
	 * Picks the comparison from the exact runtime class of firstArray[0], so a subclass falls to
	 * the generic branch, and casts every element of both arrays to that class; both arrays are
	 * expected to hold one type with a non-null first element. When compareDialog is true,
	 * DevDBEntry, Target, CHAPTableEntry and HBA use compareEquals; iSNSTarget and
	 * SecurityPolicyEntry always use equals. Two empty arrays are equal.
	 */
	public static boolean objectArrayEquals(Object[] firstArray, Object[] otherArray, boolean compareDialog)	{
		
		synchronized (m_ObjectArrayEquals) {
			boolean returnValue = true;
			
			// Compare null then equal length
			if (otherArray == null && firstArray == null)	 {
				returnValue = true;
			}
			else if (otherArray == null || firstArray == null || otherArray.length != firstArray.length)	{
				returnValue = false;
			}
			else if (firstArray.length > 0)	{
					if (firstArray[0].getClass() == DevDBEntry.class)	{
						for (int ii = 0; ii < firstArray.length; ii++)	{
							if (compareDialog)	{
							// The other array's element is the receiver and the first array's
							// element the argument in every branch.
							if (!((DevDBEntry)otherArray[ii]).compareEquals((DevDBEntry)firstArray[ii])) {
								returnValue = false;
								break;
							}
						} else {
							if (!((DevDBEntry)otherArray[ii]).equals((DevDBEntry)firstArray[ii])) {
								returnValue = false;
								break;
							}
						}
					} 
				} else if (firstArray[0].getClass() == iSNSTarget.class)	{
					for (int ii = 0; ii < firstArray.length; ii++)	{
						if (!((iSNSTarget)otherArray[ii]).equals((iSNSTarget)firstArray[ii])) {
							returnValue = false;
							break;
						}
					}
				} else if (firstArray[0].getClass() == Target.class)	{
					for (int ii = 0; ii < firstArray.length; ii++)	{
						if (compareDialog)	{
							if (!((Target)otherArray[ii]).compareEquals((Target)firstArray[ii])) {
									returnValue = false;
									break;
								}
						} else {
								if (!((Target)otherArray[ii]).equals((Target)firstArray[ii])) {
								returnValue = false;
								break;
							}
						}
					}
				} else if (firstArray[0].getClass() == CHAPTableEntry.class)	{
					for (int ii = 0; ii < firstArray.length; ii++)	{
						if (compareDialog)	{
							if (!((CHAPTableEntry)otherArray[ii]).compareEquals((CHAPTableEntry)firstArray[ii])) {
									returnValue = false;
									break;
								}
						} else {
								if (!((CHAPTableEntry)otherArray[ii]).equals((CHAPTableEntry)firstArray[ii])) {
								returnValue = false;
								break;
							}
						}
					}
				} else if (firstArray[0].getClass() == HBA.class)	{
					for (int ii = 0; ii < firstArray.length; ii++)	{
						if (compareDialog)	{
							if (!((HBA)otherArray[ii]).compareEquals((HBA)firstArray[ii])) {
									returnValue = false;
									break;
								}
						} else {
							if (!((HBA)otherArray[ii]).equals((HBA)firstArray[ii])) {
								returnValue = false;
								break;
							}
						}
					}
				} else if (firstArray[0].getClass() == SecurityPolicyEntry.class)	{
					for (int ii = 0; ii < firstArray.length; ii++)	{
								if (!((SecurityPolicyEntry)otherArray[ii]).equals((SecurityPolicyEntry)firstArray[ii])) {
						            	  returnValue = false;
								  break;
							}
					}
				} else {
					// Any other element type falls back to equals element by element.
					for (int ii = 0; ii < firstArray.length; ii++)	{
						if (!otherArray[ii].equals(firstArray[ii])) {
							returnValue = false;
							break;
						}
					}
				} 
			}
			return(returnValue);
		}
	}	
	
	/**
	 * Return codes of decompressDirectory: GOOD when the archive opened, was read and held one of
	 * the two driver file names it checks for, BAD otherwise.
	 */
	public static final int DECOMPRESS_STATUS_GOOD = 0;
	public static final int DECOMPRESS_STATUS_BAD = -1;
  
	static private volatile Object m_ObjectGenericVersionSupportCheck = new Object();
	/**
	 * Same check as genericVersionSupportCheckPlusRqmt, keeping only the supported flag and
	 * dropping the recorded requirement.
	 */
	public static boolean genericVersionSupportCheck(String objVersionString, String[] PropRqmtKeys, 
            String platformRqmt, String model) {
		VersionCheckStatus status = genericVersionSupportCheckPlusRqmt(objVersionString, PropRqmtKeys,
				platformRqmt,model);
		return status.isFeatureSupported();
	}
	
	/**
	 * Scans the requirement keys in order and reports support as soon as a key that applies to the
	 * model, and to platformRqmt when given, has a version no higher than objVersionString. The
	 * result also records the last key compared, passed or not, so the caller can show the
	 * requirement that applied. A null or empty key array or a null model leaves the feature
	 * unsupported.
	 */
	public static VersionCheckStatus genericVersionSupportCheckPlusRqmt(String objVersionString, String[] PropRqmtKeys,
			 String platformRqmt, String model) {
		
		synchronized(m_ObjectGenericVersionSupportCheck) {
	   

	    int hbaObjVersion;  // int equivalent of objVersionString
	    int propObjVersion; // int equivalent of the requirement version
	    String rqmtWithOutModelNum = ""; 
	    VersionCheckStatus returnStatus = new VersionCheckStatus();
	   
	    returnStatus.setFeatureSupported(false);  // assume feature is NOT supported until proven otherwise
	   
	   if(PropRqmtKeys != null && PropRqmtKeys.length > 0  && model != null) { // valid array of Properties to check for successful comparison
		   for(int ii=0; ii < PropRqmtKeys.length; ii++) {	     			// iterate thru Properties looking for valid comparisons
			   String modelNumber = model;
			   // For a model other than all and longer than four characters the first three
			   // characters are dropped and the rest must appear in the key, e.g. model ABC1234
			   // matches keys containing 1234; a shorter model is searched for whole.
			   if (model != null && !model.equals("all") && model.length() > 4)
				   modelNumber = model.substring(3);
	    	
			   if(PropRqmtKeys[ii] != null && PropRqmtKeys[ii].length() > 0 && 
					   (PropRqmtKeys[ii].indexOf(modelNumber) != -1 || model.equals("all"))) {	// valid Property from array
				   // A null platformRqmt accepts every key; otherwise the key must contain it.
				   if(platformRqmt == null || (platformRqmt != null && PropRqmtKeys[ii].indexOf(platformRqmt) != -1)) {  // in PlatformRequirement OR don't care
					   // The object version is split on spaces and dots, so a word after a space,
					   // such as build5, becomes its own token and is dropped because it starts
					   // with a letter.
					   hbaObjVersion = IUtils.getNumericVersion(objVersionString, " .");
					   if (model.equals("all")) {
						   rqmtWithOutModelNum = PropRqmtKeys[ii];
					   }
					   else {
						   // substring off the UI Model Description (first four characters)
						   rqmtWithOutModelNum = PropRqmtKeys[ii].substring(4);
					  } 
					   
					   // Requirement text is split on dots only.
					   propObjVersion = IUtils.getNumericVersion(rqmtWithOutModelNum, ".");
	    		 
					   returnStatus.setMinRequirement(PropRqmtKeys[ii]);
					   // For example, a key whose text after its first four characters is 3.1
					   // gives 301, and an object version of 3.2 gives 302, so 302 >= 301 marks
					   // the feature supported and ends the scan.
					   if(hbaObjVersion >= propObjVersion) {
						   returnStatus.setFeatureSupported(true);
						   break;
					   }
				   }
			   }
		   }
		}
		
		return(returnStatus);
		}
	}
	
	/**
	 * Turns a version string into one integer by giving each numeric part two decimal digits, the
	 * last part lowest: 4.2.10 with delimiters " ." becomes 4*10000 + 2*100 + 10 = 40210. A
	 * token's leading digits are kept and the rest dropped (10b gives 10), a token that starts
	 * with a non-digit is skipped, and a null string gives 0.
	 */
	static public synchronized int getNumericVersion(String verString,String delimiters) {
	    int verVal = 0;
	    int lastChar = 0;
	    int index = 0;
	    Vector verNum = new Vector();
	    if (verString == null) {
	        return(0);
	    }
	    // The tokenizer starts with default delimiters, but each nextToken(delimiters) call
	    // switches it to the caller's delimiters before reading, so only those split the string.
	    StringTokenizer st = new StringTokenizer(verString);
	    while (st.hasMoreTokens()) {
	        boolean digits = true;
	        String token = st.nextToken(delimiters);
	        for (int j = 0; j<token.length();j++) {
	            Character ch = new Character(token.charAt(j));
	            if (Character.isDigit(token.charAt(j))) {
	                continue;
	            }else {
	                digits = false;
	                lastChar = j;
	                if (lastChar > 0) {
	                    digits = true;
	                    token = token.substring(0,lastChar);
	                }
	                break;
	            }
	            
	        }
	        if (digits) {
	            Integer numVal = new Integer(token);
	            verNum.add(index++,numVal);
	        }
	    }
	    String verStuff = verNum.toString();
	    // each version part takes two decimal digits, last part lowest
	    for (int k = verNum.size(); k > 0;k--) {
	        Integer newInt = new Integer(verNum.get(k-1).toString());
	        // The part k places from the end is multiplied by 100 to that power; the double sum is
	        // narrowed back to int by the compound assignment.
	        verVal += newInt.doubleValue() * Math.pow(10.0,(verNum.size()-k)*2);
	        
	    }
	    return(verVal);
	}
	
	static private volatile Object m_copyInputStream = new Object();
    /**
     * Copies until read reports end of stream, then closes both streams, so neither can be used by
     * the caller afterwards.
     */
    public static void copyInputStream(InputStream in, OutputStream out)
            throws IOException
    {
    	  synchronized (m_copyInputStream) {
    		byte[] buffer = new byte[1024];
    		int len;
    
            while((len = in.read(buffer)) >= 0) 
                	out.write(buffer, 0, len);
            
            in.close();
            out.close();
    	  }
    } // end copyInputStream()
    
    static private volatile Object m_decompressDirectory = new Object();
	/**
	 * Extracts every entry of the zip named by file into dirFile, creating dirFile if missing.
	 * Returns BAD if the archive cannot be opened or read, or if it held no file with either
	 * driver name checked below; extraction still happens in that last case.
	 */
	public static int decompressDirectory(File dirFile, String file)
	{  // This method uncompresses a zip file into a target directory
		synchronized (m_decompressDirectory) {
			int iStatus = DECOMPRESS_STATUS_GOOD;
			boolean bValidFile = false;
	         
	         // declare the zip file so we can crack the archive members
	         ZipFile zipFile = null;
	         try
	         {
	            // mkdir creates only the last path element, so the parent of dirFile must already
	            // exist or later writes fail and the result is BAD.
	            if (!dirFile.exists())
	               dirFile.mkdir();
	            else
	            {
	               // remove the oemsetup.inf and ql40xscs.inf if the directory exists
	               File oemFile = new File(dirFile.getAbsolutePath()+File.separator+"oemsetup.inf");
	               if (oemFile.exists())
	                  oemFile.delete();
	               oemFile = new File(dirFile.getAbsolutePath()+File.separator+"ql40xscs.inf");
	               if (oemFile.exists())
	                  oemFile.delete();
	            }
	            try
	            {
	               // Any failure to open the archive, not only an IOException, returns BAD before
	               // any entry is written.
	               zipFile = new ZipFile(file);
	            }
	            catch (Exception ex)
	            {
	               Trace.warn("Unable to open zip:  "+file+".");
	               iStatus = DECOMPRESS_STATUS_BAD;
	               return(iStatus);
	            }
	            Enumeration entries = zipFile.entries();
	            while (entries.hasMoreElements())
	            {
	               ZipEntry entry = (ZipEntry) entries.nextElement();
	               File entryFile = new File(dirFile.getAbsolutePath()+File.separator+entry.getName());
	               // Entry names are resolved against the absolute target directory, and any that
	               // land outside it, such as names with .. segments, are skipped with a warning
	               // instead of written.
	               if (!isInsideDirectory(dirFile.getAbsoluteFile(), entryFile))
	               {
	                  Trace.warn("Skipping zip entry outside of target directory:  "+entry.getName()+".");
	                  continue;
	               }
	               // mkdir creates one level only, so a directory entry whose parent was not
	               // created earlier is not created either.
	               if (entry.isDirectory())
	               {
	                     // Assume directories are stored parents first then children.
	                     System.err.println("Extracting directory: " + entry.getName());
	                        entryFile.mkdir();
	                        continue;
	               }
	               else
	               {
	                  // Only file entries can set bValidFile; the whole entry name is matched
	                  // ignoring case, so a matching file inside a subdirectory does not count.
	                  if (entry.getName().equalsIgnoreCase("ql4010.sys"))
	                     bValidFile = true;
	                  else if (entry.getName().equalsIgnoreCase("ql40xx.sys"))
	                     bValidFile = true;
	               }
	               System.err.println("Extracting file: " + entry.getName());
	              
	               InputStream entryIn = zipFile.getInputStream(entry);
	               OutputStream entryOut = null;
	               try {
	                  entryOut = new BufferedOutputStream(new FileOutputStream(entryFile));
	                  copyInputStream(entryIn, entryOut);
	               } finally {
	                  // copyInputStream closes both streams itself; these calls cover the case
	                  // where opening the output file or copying throws first.
	                  closeQuietly(entryIn);
	                  closeQuietly(entryOut);
	               }
	            }
	            zipFile.close();
	          }
	         catch(IOException ioe)
	         {
	            // On a read or write failure the archive is closed, ignoring any error from the
	            // close, before BAD is returned.
	            if (zipFile != null) {
	               try {
	                  zipFile.close();
	               } catch (IOException ce) {
	               }
	            }
	        	 Trace.warn("Unable to decompress zip:  "+file+".");
	            ioe.printStackTrace();
	            iStatus = DECOMPRESS_STATUS_BAD;
	            return(iStatus);
	         }
	         // A readable archive without either driver file still yields BAD.
	         if (!bValidFile)
	            iStatus = DECOMPRESS_STATUS_BAD;
	         return(iStatus);
		}
	} // end of decompressDirectory() method
	
	
	static private volatile Object m_CompressDirectory = new Object();
	/**
	 * Writes each regular file directly inside dirFile into a new zip at outfilename under its
	 * bare file name; subdirectories and their contents are left out. Returns true when an error
	 * occurred and false on success.
	 */
	public static boolean compressDirectory(File dirFile, String outfilename) {
		synchronized(m_CompressDirectory) {
			FileOutputStream os = null;
			ZipOutputStream zos = null;
			FileInputStream is = null;
			boolean errorInOperation = false;
	    		    
			try {
				// listFiles returns null when dirFile is not a readable directory; the loop then
				// throws, and the catch turns that into a true result.
				File[] files = dirFile.listFiles( );
				
				os = new FileOutputStream(outfilename);
				zos = new ZipOutputStream(os);
				for(int i=0; i < files.length; i++) {
					File file = files[i];
					if (!file.isDirectory())  {
						byte[] buf = new byte[4096];
						int retval;
						is = new FileInputStream(file.getAbsoluteFile( ));
						// Each entry is filled by 4096-byte reads until read returns -1, then
						// closed before the next entry starts.
						zos.putNextEntry(new ZipEntry(file.getName( ))); 
						do {
							retval = is.read(buf,0,4096);
							if (retval != -1) {
								zos.write(buf, 0, retval);
							}
						} while (retval != -1);
						zos.closeEntry( );
						is.close( );
					}
				}
				zos.close( );
		    
			}
			catch(Exception e) {
				errorInOperation = true;
				Trace.warn("Error Compressing directory (" + dirFile.getAbsolutePath( ) + ") to file ("
						           + outfilename + "): \n" + e.getMessage( ));
				e.printStackTrace( );
			}
			finally {
				// is holds the last opened input, so this only matters when a failure left a file
				// mid-copy; closing zos also closes os, so the last call closes it a second time.
				closeQuietly(is);
				closeQuietly(zos);
				closeQuietly(os);
			}
	    
			return(errorInOperation);
		}
	}
	
	static private volatile Object m_UnZipFile = new Object();
	/**
	 * Extracts each file entry of the zip into destDirectory and returns true when an error
	 * stopped the work, false when every entry was handled. Directory entries are not created, so
	 * each file entry's parent directory must already exist; the first entry that fails ends the
	 * loop and later entries are not extracted.
	 */
	public static boolean unZipFile(String zipFilePathString, String destDirectory) {
		int BUFFER_SIZE = 4096;
		synchronized(m_UnZipFile) {
			ZipFile zipFile = null;
			BufferedInputStream inputStream = null;
			BufferedOutputStream destFile = null;
			boolean errorInOperation = false;
	    			try {
				zipFile = new ZipFile(zipFilePathString);
				ZipEntry thisZipEntry = null;
		  	    
				for (Enumeration filesInZip = zipFile.entries( ); filesInZip.hasMoreElements( ); ) {
					thisZipEntry = (ZipEntry)filesInZip.nextElement( );
					String thisEntry = thisZipEntry.getName( );
			    
					if (thisZipEntry.isDirectory( )) {
						Trace.traceAt(Trace.LEVEL_TRACE,"Skipping Extraction of Zip Dir: " + thisZipEntry);
						continue;
					}
			    
					File outFile = new File(destDirectory + "/" + thisZipEntry.getName( ));
					// Entries whose canonical path falls outside destDirectory are skipped rather
					// than written.
					if (!isInsideDirectory(new File(destDirectory + "/"), outFile)) {
						Trace.warn("Skipping Zip entry outside of destination directory: " + thisZipEntry);
						continue;
					}
			    
					Trace.traceAt(Trace.LEVEL_TRACE,"Extracting Zip File: " + thisZipEntry);
					inputStream = new BufferedInputStream(zipFile.getInputStream(thisZipEntry));
					byte fileData[] = new byte[BUFFER_SIZE];
					FileOutputStream fileOutputStream = new FileOutputStream(outFile);
					destFile = new BufferedOutputStream(fileOutputStream,BUFFER_SIZE);
			    
					int count;
					while ((count = inputStream.read(fileData,0,BUFFER_SIZE)) != -1) {
						destFile.write(fileData,0,count);
					}
					// Each entry's streams are closed before the next is opened; the finally block
					// only closes the pair left open when an exception interrupts an entry.
					destFile.flush( );
					destFile.close( );
					inputStream.close( );
				}
			} 
			catch (ZipException ezip) {
				errorInOperation = true;
				Trace.warn("Error UnCompressing ZipFile (" + zipFilePathString + "), Error in zip file Format - "
					     + ezip.getMessage( ));
				ezip.printStackTrace( );
			}
			catch (Exception e) {
				errorInOperation = true;
				Trace.warn("Error UnCompressing ZipFile (" + zipFilePathString + ") to directory (" + destDirectory + "): "
					       + "\n" + e.getMessage( ));
			e.printStackTrace( );
			}
			finally {
				closeQuietly(inputStream);
				closeQuietly(destFile);
				if (zipFile != null) {
					try {
						zipFile.close( );
					} catch (IOException ec) {
					}
				}
			}
	    
			return(errorInOperation);
		}
	}
	
	/**
	 * Compares canonical paths, which resolve .. segments and symbolic links, and adds a trailing
	 * separator to the base so a sibling such as /data/outx is not taken as inside /data/out. The
	 * base itself is not inside, since its canonical path lacks that separator. Canonicalisation
	 * failures propagate as IOException.
	 */
	private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * Closes c if non-null and discards any IOException, so cleanup in finally blocks cannot
	 * replace the exception already being thrown.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * Reads and discards the stream on its own thread until end of stream or an I/O error, then
	 * closes it; this keeps a child process from blocking on a full output pipe while its exit is
	 * awaited.
	 */
	private static void drainInBackground(final InputStream in) {
		Thread t = new Thread() {
			public void run() {
				try {
					byte[] buf = new byte[1024];
					while (in.read(buf) >= 0) {
					}
				} catch (IOException e) {
				} finally {
					closeQuietly(in);
				}
			}
		};
		// A daemon thread does not keep the JVM running if the stream never ends.
		t.setDaemon(true);
		t.start();
	}
	
    static private volatile Object m_deleteDirFiles = new Object();
	/**
	 * Empties or removes the directory at dirPathString and returns true only when an exception
	 * was caught. With ensureDirExist set the path is left as a directory, made anew if it was a
	 * file, missing, or renamed away; without it the directory itself is deleted after its files.
	 */
	public static boolean deleteDirFiles(String dirPathString, boolean ensureDirExist) {
		synchronized (m_deleteDirFiles) {
			boolean errorInOperation = false;
			boolean deleteDirectory = (!ensureDirExist);
	    
			try {
				File dirPath = new File(dirPathString);

				// A plain file at the path is deleted and, when ensureDirExist is set, replaced by
				// a directory of the same name.
				if (dirPath.exists( ) && !dirPath.isDirectory( )) {
					
					// if pointing to a file, delete the file, create a new directory if ensureDirExist flag set
					dirPath.delete( );
					if (ensureDirExist) {
			    		dirPath.mkdir( );
					}
				} 
			
				else if (!dirPath.exists( )) {
					if (ensureDirExist) {
						dirPath.mkdir( );
					}
				} else {  // existing directory, delete the directory contained files
					File[] fileList = dirPath.listFiles( );                    
			
					if (fileList != null && fileList.length > 0) {
			    
						boolean notAllDeleted = false;
			    
						for(int i=0; i < fileList.length; i++) {
							try {
							
								// The non-short-circuit | makes delete() run for every entry even
								// after one fails, where || would skip the rest; a non-empty
								// subdirectory cannot be removed by File.delete and sets
								// notAllDeleted.
								notAllDeleted = (notAllDeleted | !(fileList[i].delete( )));
							}
							catch(Exception efile) {
								Trace.warn("Unable to delete driver file - " + fileList[i].getAbsolutePath( ));
							}
						}
						if (notAllDeleted) {
			    	    	// When something could not be deleted, the directory is moved aside to
			    	    	// its name plus an underscore and the millisecond clock value, so a
			    	    	// fresh directory can be made at the original path.
			    	    	File tempdirPath = new File(dirPathString + "_" + System.currentTimeMillis( ));
			    	    	
			    	    	dirPath.renameTo(tempdirPath); 
							if (ensureDirExist) {
								dirPath.mkdir( );
							}
						}
					}
					// Without ensureDirExist the emptied directory is deleted; after a rename the
					// original path no longer exists and this delete does nothing.
					if (deleteDirectory) {
						dirPath.delete( );
					}
				}
			}
			catch(Exception e) {
				errorInOperation = true;
				Trace.warn("IUtils.deleteDirFiles() Error " + e.getMessage( ) + "\nAttempting to continue");
				e.printStackTrace( );
			}
	    
			return(errorInOperation);
		}
	}
	
	
    static private volatile Object m_cleanString = new Object();
	/**
	 * Returns a copy keeping only characters Character.isDefined accepts, so unassigned code units
	 * are removed; null or empty input gives an empty string, and an unexpected exception returns
	 * the input unchanged.
	 */
	public static String cleanString(String inputString) {
		synchronized(m_cleanString) {
	    
			StringBuffer outString = new StringBuffer( );
	    
			try {
				if (inputString != null && inputString.length( ) > 0) {
					char inputChars[] = inputString.toCharArray( );
			    
					for(int i=0; i < inputChars.length; i++) {
						if (Character.isDefined(inputChars[i]))	{
							outString.append(inputChars[i]);
						}
					}
				}
			}
			catch(Exception e) {
				Trace.warn("Error extracting String - " + e.getMessage( ) + "\n   ... Returning Original String: " + inputString);
				return(inputString);
			}
		
			return(outString.toString( ));
		}
	}

	
   static private volatile Object m_areHexCharacters = new Object();
   /**
    * True when every character is a hexadecimal digit; a null or empty string also returns true,
    * and any exception during the scan returns false.
    */
   public static boolean areHexCharacters(String s) {
	   synchronized(m_areHexCharacters) {
		boolean areHexChar = true;
	
		try {
			if(s != null && s.length() > 0) {
				for(int ii=0; ii < s.length(); ii++) {
					char tempChar = s.toUpperCase().charAt(ii);
					// Character.digit gives -1 for a character that is not a radix-16 digit, so
					// letters past F or punctuation end the scan with false.
					if(Character.digit(tempChar, 16) == -1) {
						areHexChar = false;
						break;
					}
				}
			}
		} 
		catch (Exception e) {
			areHexChar = false;
		}
		return(areHexChar);
	   }
   } 

	/**
	 * Forwards to objectArrayEquals; an HBA[] is accepted as Object[] through array covariance.
	 */
	public static boolean objectArrayEqualsHBA(HBA[] firstArray, HBA[] otherArray, boolean compareDialog) {
		return objectArrayEquals(firstArray, otherArray, compareDialog);
	}

	/**
	 * One column of a text report: the text left-aligned in a field of the given width, then gap
	 * blanks before the next column.
	 */
	public static String formatStringToOutput(int width, int gap, String text) {
		StringBuffer out = new StringBuffer(text);
		// Pads with spaces to width + gap characters, e.g. width 10, gap 2 and abc give abc
		// followed by 9 spaces; text already that long is returned as is, without truncation or
		// gap.
		while (out.length() < width + gap)
			out.append(' ');
		return out.toString();
	}

	/** Runs a command line; when wait is set, returns its exit code, else 0 once it started. */
	public static int run(String command, boolean wait) {
		try {
			// Runtime.exec(String) splits the command on whitespace, so quoted arguments
			// containing spaces are not kept together.
			Process process = Runtime.getRuntime().exec(command);
			if (wait) {
				// Both output streams are drained while waiting so the child cannot stall writing
				// to a full pipe; when not waiting they are left unread.
				drainInBackground(process.getInputStream());
				drainInBackground(process.getErrorStream());
			}
			// Any exception, including an interrupt during waitFor, is logged and returns -1.
			return wait ? process.waitFor() : 0;
		} catch (Exception e) {
			Trace.warn("Unable to run \"" + command + "\": " + e.getMessage());
			return -1;
		}
	}

	/**
	 * Saves the properties to fileName and returns false if opening, writing or closing fails.
	 */
	public static boolean writePropertiesFile(String fileName, Properties properties) {
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			try {
				// With a null comment, store writes only its timestamp comment line before the
				// entries.
				properties.store(out, null);
			} finally {
				// Closing in finally releases the file even when store throws.
				out.close();
			}
			return true;
		} catch (IOException e) {
			Trace.warn("Unable to write " + fileName + ": " + e.getMessage());
			return false;
		}
	}
}
