/*
 * Static helpers that layer a local properties file over the JVM system properties, and also
 * launch processes, build zip archives, copy and delete files, search byte arrays and rewrite path
 * separators. Property lookups try System.getProperty first and, on a miss, call
 * readPropertiesFile, which reloads the file only when its modification time has moved and
 * installs the merged table with System.setProperties, so later plain lookups see file values. If
 * the file cannot be read, a copy is loaded through the class loader and written back to disk.
 * Writes store the table and then sort the file's lines. setProperty, removeProperty,
 * readPropertiesFile and writePropertiesFile share one lock on the LOCAL_PROPERTIES string; the
 * other helpers use no static state.
 */
package com.rennemex.util;

import com.rennemex.ClassLoaderUtilities;
import com.rennemex.qms.hba.gwt.client.FlashValidator;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Library of various utilities functions.
 */

public class Utilities {
	/**
	 * Returned by run when the command could not be started at all, so callers can tell it apart
	 * from a real exit code.
	 */
	public final static int INVALID_EXIT_CODE	= -1;

	public static final String LOCAL_PROPERTIES = "local.properties";	

	/**
	 * Modification time seen at the last check. File.lastModified returns 0 for a missing file, so
	 * the starting value of -1 makes the first check report a change whether or not the file
	 * exists.
	 */
	private static long lLocalModified = -1;

	/**
	 * Table most recently loaded from the file; after a successful load it is also the System
	 * properties object.
	 */
	private static Properties localProperties = null;
	/**
	 * Table in use before the current reload; it is put back when both the file and the
	 * class-loader fallback fail.
	 */
	private static Properties oldLocalProperties = null;
	/**
	 * System properties as they were at the first read. They are captured once and then serve as
	 * defaults for every reloaded table.
	 */
	private static Properties baseProperties = null;
	/**
	 * The file name is appended directly to FlashValidator.baseDir, with no separator inserted
	 * between them.
	 */
	private static File localFile = new File(FlashValidator.baseDir + LOCAL_PROPERTIES);

	/**
	 * Assigned only in the class-loader fallback of readPropertiesFile.
	 */
	private static ClassLoader loader;
	

	/******************************************************************************
	** Method getProperty:  Return an external variable value string.
	** @{
	******************************************************************************
	*/

	public static String getProperty (String keyString, String defaultValue) {
		Trace.traceAt(900, "In Utilities.getProperty (key, default).");
		System.out.println("In Utilities.getProperty keyString ." + keyString);
		// The first lookup does not pass the default, so a miss here still reaches the file, and a
		// value from the file wins over defaultValue.
		String valueString = System.getProperty(keyString);
		
		if (valueString == null){
			 readPropertiesFile();
	                 System.out.println("In Utilities.getProperty readPropertiesFile keyString ." + keyString);
			 valueString = System.getProperty(keyString,defaultValue);
			
		
		}

		System.out.println("Out Utilities.getProperty (key, default).  Return:  " + valueString + ".");

		return (valueString);
	}

/** @} */

	/**
	 * Re-reads the local properties file before looking up the key.
	 */
	public static String getPropertyReReadFile (String keyString, String defaultValue) {
		Trace.traceAt(900, "In Utilities.getProperty (key, default).");
		System.out.println("In getPropertyReReadFile keyString ." + keyString);
		String valueString;
		
		
			 // readPropertiesFile still reloads only when the file's modification time has
			 // changed, so an unchanged file is not parsed again.
			 readPropertiesFile();
			 valueString = System.getProperty(keyString,defaultValue);
		System.out.println("Out Utilities.getProperty (key, default).  Return:  " + valueString + ".");

		return (valueString);
	}

	/**
	******************************************************************************
	** Method getProperty:  Return an external variable value string.
	** @{
	******************************************************************************
	*/

	public static String getProperty (String keyString) {
		System.out.println("In Utilities.getProperty keyString ." + keyString);
		// No default is given, so a key found neither in the System properties nor in the file
		// yields null.
		String valueString = System.getProperty(keyString);

		if (valueString == null)
		{
			 readPropertiesFile();
			// After a successful reload the System properties are localProperties, whose default
			// chain holds the original system properties, so both sources answer this lookup.
			valueString = System.getProperty(keyString);
			if (valueString == null)
			{
				Trace.traceAt(900, "Unable to Read Properties File for Key: " + keyString);
			}
		}
		System.out.println("Out Utilities.getProperty."+"  Return:  " + valueString + ".");
		return (valueString);
	}

/** @} */


	/**
	******************************************************************************
	** Method setProperty: Sets a local property and saves the properties file.
	**
	** @param keyString - The key string to set.
	** @param valueString - The value string to set.
	******************************************************************************
	*/

	public static void setProperty (String keyString, String valueString) {

		Trace.traceAt(900, "In Utilities.setLocalProperty.");

		// The string constant is the shared lock object. Java monitors are re-entrant, so this
		// method can call readPropertiesFile and writePropertiesFile while holding it.
		synchronized (LOCAL_PROPERTIES) {
			try {

				if (localProperties != null)
				{
					localProperties.put(keyString, valueString);
                                        // The value also goes into the current System properties
                                        // object, so getProperty's first lookup finds it without
                                        // reading the file again.
                                        System.getProperties().put(keyString, valueString);
					writePropertiesFile();
				}
				else
				{
					 // When this load succeeds, readPropertiesFile has just installed
					 // localProperties as the System properties, so the single put below covers
					 // both. If both loads fail, localProperties stays null, the put throws, and
					 // the catch below reports it.
					 readPropertiesFile();
					localProperties.put(keyString, valueString);
					writePropertiesFile();
				}
			}

			catch (Exception exception) {
				Trace.warn("Unable to update Local Properties File ");
				Trace.warn("Exception:  " + exception.toString());
			}
		}

		Trace.traceAt(900, "Out Utilities.setLocalProperty.");
	}

	/**
	******************************************************************************
	** Method readPropertiesFile: Reloads the local properties file when it has
	**		changed; if it cannot be read, loads it from the class loader and
	**		writes it back to disk.
	**
	******************************************************************************
	*/

	private static void readPropertiesFile () {

		synchronized (LOCAL_PROPERTIES) {
			Trace.traceAt(900, "In Utilities.readLocalPropertiesFile.");
			// Only the first call captures this; later calls keep the same object even though
			// System.setProperties has replaced the live table.
			if (baseProperties == null) {
				baseProperties = System.getProperties();
			}
	
				try {
					// The stored timestamp is updated inside this check, even when the load that
					// follows fails.
					if (hasPropertiesFileChanged()) {
						oldLocalProperties = localProperties;
						// The original system properties become defaults and the previous table's
						// entries are carried over, so keys not in the file still resolve, and file
						// keys override them.
						localProperties = new Properties(baseProperties);
						if (oldLocalProperties != null) {
							localProperties.putAll(oldLocalProperties);
						}
						// A missing file raises FileNotFoundException here, which sends control to
						// the class-loader fallback below.
						InputStream in = new FileInputStream(localFile);
						BufferedInputStream bis = new BufferedInputStream(in);
						try {
							localProperties.load(bis);
						} finally {
							in.close();
						}
						// From here on, System.getProperty reads this table, with file keys first
						// and the original properties as defaults.
						System.setProperties(localProperties);
					}
				}
		
				catch (Exception exception) {
					InputStream in = null;
					try {
						// The defaults are whatever the System properties are now, which may be a
						// previously loaded local table.
						localProperties = new Properties(System.getProperties());
						loader = ClassLoaderUtilities.instance().getLoader();
						in = loader.getResourceAsStream(LOCAL_PROPERTIES);
						// getResourceAsStream returns null when the resource is absent, and
						// Properties.load(null) throws NullPointerException, which the inner catch
						// handles.
						localProperties.load(in);
						System.setProperties(localProperties);
						// This creates the file on disk. Writing it changes its modification time,
						// so the next check reports a change and reloads the file just written.
						writePropertiesFile();
						System.out.println("Loaded new local.properties from the ClassLoader Stream.");
					}
						
                			catch (Exception exc) {
                        			Trace.warn("Failed to Read Local Properties File.");
                        			Trace.warn("Exception:  " + exc.toString());
                        			// Restores the last good table. On a first call with no file
                        			// and no resource, this sets it back to null.
                        			localProperties = oldLocalProperties;
                			}
                        		finally	{
                				try {
                					if (in != null) {
                						in.close();
                					}
                				} catch (Exception e) {
                					Trace.warn("Unable to clean streams");
                				}
                			
                        	}
		}
		Trace.traceAt(900, "Out Utilities.readLocalPropertiesFile.");
	}
	}

	/**
	******************************************************************************
	** Method writePropertiesFile: Stores the local properties to disk and sorts
	**		the resulting file.
	**
	******************************************************************************
	*/

	private static void writePropertiesFile () {
		synchronized (LOCAL_PROPERTIES) {
			Trace.traceAt(900, "In Utilities.writeLocalPropertiesFile.");

			
				try {
					// FileOutputStream creates the file or truncates an existing one before the
					// table is stored.
					FileOutputStream fout = new FileOutputStream(localFile);
					try {
						localProperties.store(fout, "Properties File");
					} finally {
						fout.close();
					}
					// Properties.store writes each entry on one line, escaping embedded line
					// breaks, so sorting whole lines keeps every entry intact, and load does not
					// depend on line order.
					Utilities.sortPropertyFile(LOCAL_PROPERTIES);
				}

				catch (Exception exception) {
					Trace.warn("Failed to write Local Properties File.");
					Trace.warn("Exception:  " + exception.toString());
				}

			Trace.traceAt(900, "Out Utilities.writeLocalPropertiesFile.");
		}
	}

 // Sorts the lines of the local properties file; the file name argument is not used.
 public static void sortPropertyFile(String propFileName) {
  try {
    if (localFile.exists()) {
      BufferedReader tmpIn = new BufferedReader(new FileReader(localFile));
      // Holds each line of the file as a String, in file order.
      ArrayList propArray = new ArrayList();
      int index = 0;
      try {
        String inputLine = null;
        while ((inputLine = tmpIn.readLine()) != null) {
        	propArray.add(index++, inputLine);
        }
      } finally {
    	  tmpIn.close();
      }
      
      // An empty file is left untouched rather than rewritten.
      if (propArray.size() > 0) {
        List list = Arrays.asList(propArray.toArray());
        // This uses natural String order on whole lines. For example, the lines "b=2",
        // "#Properties File" and "a=1" become "#Properties File", "a=1", "b=2", because '#' sorts
        // before letters and digits.
        Collections.sort(list);
        Object[] sortedPropList = list.toArray();
        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(localFile)));
        for (int ii=0; ii<sortedPropList.length; ii++) {
          out.println(sortedPropList[ii]);
        }
        out.flush();
        out.close();
      }
    }
  } catch (Exception e) {
	  Trace.warn("Failed to sort file " + localFile + "\n  Error:  " + e.getMessage());
    e.printStackTrace();
  }
 }


	/**
	******************************************************************************
	** Method hasPropertiesFileChanged: Checks whether the modification time of
	**		the local properties file differs from the last check.
	**
	** @return - true if the file has changed since the last check.
	******************************************************************************
	*/

	private static boolean hasPropertiesFileChanged () {
		Trace.traceAt(900, "In Utilities.hasLocalPropertiesFileChanged.");

		boolean bHasLocalPropertiesFileChanged;
		// The value is 0 when the file does not exist, so a missing file counts as unchanged after
		// the first check has recorded 0.
		long lLocalCheckModified = localFile.lastModified();
		bHasLocalPropertiesFileChanged = lLocalModified != lLocalCheckModified;
		// Recording the new time on every call means each change is reported only once.
		lLocalModified = lLocalCheckModified;
		Trace.warn("Out Utilities.hasLocalPropertiesFileChanged.  Return:  " + bHasLocalPropertiesFileChanged + ".");
		return bHasLocalPropertiesFileChanged;
	}

	/**
	 *******************************************************************************
	 ** Method getExtInt: Return an external variable value int.  Takes a default
	 **		input, returns the default if the variable is not defined in the
	 **		external variable file.  Calls getProperty() above.
	 **
	 ** @param key - The key name string.
	 ** @param defaultValue - The default value int.
	 ** @return presult - The external int value or the default value.
	 *******************************************************************************
	 */

	public static int getExtInt (	String key, int defaultValue) {

		String valueString;
		int externalInt = defaultValue;

		// A missing key keeps the default, but a value that is not a valid integer makes
		// Integer.parseInt throw NumberFormatException to the caller.
		valueString = getProperty(key);

		if (valueString != null) {
			externalInt = Integer.parseInt (valueString);
		}

		return externalInt;
	}

	/**
	 * Same as the method above, with 0 as the default.
	 */
	public static int getExtInt (	String key) {

		String valueString;
		int externalInt = 0;

		valueString = getProperty(key);

		if (valueString != null) {
			externalInt = Integer.parseInt (valueString);
		}

		return externalInt;
	}

	/**
	 * Runs in the JVM's working directory and does not wait for the command to finish.
	 */
	public static int run (String commandLineString) {
          return Utilities.run (commandLineString,false);
        }

	public static int run (String commandLineString, boolean bWaitForProcessExit) {
	  return Utilities.run(commandLineString, null, bWaitForProcessExit); 
        }

        /**
         * Starts notepad.exe in c:\ twice, first without waiting and then waiting for it to exit.
         */
        public static void main (String args[]) {
          Utilities.run("notepad.exe", "c:\\",false);
          Utilities.run("notepad.exe", "c:\\",true);
          System.out.print("Should never make it here.");	
        }

      	public static int run (String commandLineString, String workingDirectory, boolean bWaitForProcessExit) {
		Runtime rt = Runtime.getRuntime();
		Process process;
		// This stays -1 only if exec itself fails.
		int iExit = INVALID_EXIT_CODE;
		Trace.traceAt(900, "In Utilities.run.");

		try {
                  File folder = null;
                  if (workingDirectory != null) {
                    folder = new File(workingDirectory);
                  }

		  Trace.traceAt(900,"Starting Command Line:  " + commandLineString + ".");
		  // Runtime.exec splits the command string on whitespace. A null environment inherits the
		  // JVM's environment, and a null folder uses the JVM's working directory.
		  process = rt.exec (commandLineString, null, folder);
		  
		  try {
				// When waiting, both output streams are drained first so the child cannot stall on
				// a full pipe before waitFor returns. Without waiting, exitValue throws if the
				// process is still running, and the catch then returns 0.
				if (bWaitForProcessExit) {
					drain(process.getInputStream());
					drain(process.getErrorStream());
					iExit = process.waitFor ();
				}
				else
					iExit = process.exitValue();
		  } 
		  
		  catch(Exception exc) {
		  	Trace.traceAt(900,"Unable to get exit code from running proces, Exception:  " + exc.toString() + ".");
		  	// Reached when exitValue finds the process still running, or when waitFor is
		  	// interrupted.
		  	iExit = 0;
		  	
		  }
		}  
		catch (Exception e) {
			Trace.warn("Unable to execute command line:  " + commandLineString + ", Exeception:  " + e.toString() + ".");
			e.printStackTrace();
		}
		
		Trace.traceAt(900, "Out Utilities.run.");
		return iExit;
	}

	// Reads a waited-for command's output to its end on a daemon thread, so it never blocks on a
	// full pipe.
	private static void drain(final InputStream in) {
		Thread t = new Thread() {
			public void run() {
				try {
					byte[] buf = new byte[1024];
					while (in.read(buf) != -1) {
					}
					in.close();
				} catch (IOException e) {
				}
			}
		};
		// A daemon thread does not keep the JVM alive if the child's streams never reach end of
		// file.
		t.setDaemon(true);
		t.start();
	}
	
	public static String[] runOutput (String commandLineString) {
		Runtime rt = Runtime.getRuntime();
		Process process;

        // Starts at 512 lines and grows as needed. Unused slots stay null.
        String output[] = new String[512];
        Trace.warn("Executing command line:  " + commandLineString + ".");
		try {
			// Only standard output is read; standard error is drained and dropped.
			process = rt.exec (commandLineString);
			// Standard error is read on its own thread, so reading standard output below cannot
			// stall while the child fills its error pipe.
			drain(process.getErrorStream());
			
			InputStream in = process.getInputStream();
            BufferedReader pOut = new BufferedReader(new InputStreamReader(in));
		    
		    try{
			    String s = pOut.readLine();
			    int i = 0;
			    while(s != null){
			      if (i == output.length) {
			        // Capacity doubles when full. For example, 513 lines grow the array from 512
			        // to 1024 slots, leaving slots 513 to 1023 null, so callers must stop at the
			        // first null.
			        output = Arrays.copyOf(output, output.length * 2);
			      }
			      output[i++] = s;
			      System.out.println(s);
			      s = pOut.readLine();
			    }
			    // A command that prints nothing yields null rather than an array of nulls.
			    if( i == 0){
			    	output = null;
			    }

		    }catch(IOException e){
		        Trace.warn("Got Exception:  " + e + ".");
		        output = null;
		     }
		    finally{
				if (in != null) {
					in.close();
				}
				pOut.close();
		     }

        }  
		catch (Exception e) {
			Trace.warn(e.toString());
			output = null;
		} 
		
		return output;
	}

	public static String removePathSeperator (String pathString) {

			Trace.traceAt(900, "In Utilities.removePathSeperator.");

			StringBuffer buffer = new StringBuffer("");
			String delims = "\\\\";
			// The two-character Java literal is one backslash, and StringTokenizer treats each
			// character as a delimiter. Repeated separators, and those at either end, are dropped:
			// "\a\\b\" gives "a?b".
			StringTokenizer tokenizer = new StringTokenizer(pathString, delims);

			while (tokenizer.hasMoreTokens()) {
				buffer.append(tokenizer.nextToken());
				// countTokens counts the tokens still left, so "?" is added between tokens but not
				// after the last one.
				if (tokenizer.countTokens() >= 1) {
					buffer.append("?");
				}
			}
			Trace.traceAt(900, "Out Utilities.removePathSeperator." + "  Returns:  " + buffer.toString() + ".");

			return (buffer.toString());
	}

	public static String addPathSeperator (String pathString) {

			Trace.traceAt(900, "In Utilities.addPathSeperator.");

			StringBuffer buffer = new StringBuffer("");
			String delims = "?";
			// This reverses removePathSeperator: "a?b" gives "a\b". Separators at either end of
			// the original path are not restored.
			StringTokenizer tokenizer = new StringTokenizer(pathString, delims);

			while (tokenizer.hasMoreTokens()) {
				buffer.append(tokenizer.nextToken());
				if (tokenizer.countTokens() >= 1) {
					buffer.append("\\");
				}
			}
			Trace.traceAt(900, "Out Utilities.addPathSeperator." + "  Returns:  " + buffer.toString() + ".");

			return (buffer.toString());
	}
	
	
	/**
	 * Returns the first index at or after startHere where subset matches, or -1. startHere must
	 * not be negative. A match must end inside data: data {1,2,3}, subset {3,4} gives -1. An empty
	 * subset matches at startHere.
	 */
	public static int indexof(byte[] data, byte[] subset, int startHere) {

		int tmpIdx, retVal = startHere;
		boolean bFound;
		// A null array on either side returns -1 before any scan.
		if (data == null || subset == null) { return -1; }

		// If startHere is at or past data.length the loop never runs, so even an empty subset
		// gives -1.
		while (retVal < data.length) {
			bFound = true;
			for (tmpIdx = 0; tmpIdx < subset.length; tmpIdx++) {
				// A candidate that would run past the end of data is rejected, which is why a
				// match must end inside data.
				if (retVal + tmpIdx < data.length) {
					if (data[retVal +tmpIdx] == subset[tmpIdx]) {
						continue;
					} else {
						bFound = false;
						break;
					}
				} else {
					bFound = false;
					break;
				}
			}
			if (bFound) {
				return retVal;
			} else {
				retVal++;
			}
		}
		return -1;
	}
	
	public static Enumeration getKeys() {
		// Properties.propertyNames includes keys from the default chain, so after a reload this
		// lists the file keys and the original system properties together.
		return System.getProperties().propertyNames();
	}
	
	public static boolean compress_files(String outfile, String inputFiles, boolean recurseSubfolders) {
		try {
			File out = new File(outfile);
			File in = new File(inputFiles);
			
			if (!in.exists()) {
				return false;
			}
			
			if (!out.exists()) {
				// Creating the output first means the overload below can compare it with the input
				// using equals, since that check applies only to an existing output.
				out.createNewFile();
			}
			
			return compress_files(out, in, recurseSubfolders);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean compress_files(File outfile, File inputFiles, boolean recurseSubfolders) {
		try {
			// Rejects an output path that is an existing directory or other non-regular file, an
			// output that is the input itself, and a missing input.
			if ((outfile.exists() && !outfile.isFile()) || 
				(outfile.exists() && outfile.equals(inputFiles)) || 
				!inputFiles.exists()) {

				return false;
			}
			
			boolean b;
			try (FileOutputStream fos = new FileOutputStream(outfile);
					ZipOutputStream zos = new ZipOutputStream(fos)) {
				b = recurseCompression(outfile, zos, inputFiles, "", recurseSubfolders);
			}
			
			if (!b) {
				// The try-with-resources block has already closed the streams, so the partial
				// archive is no longer open when it is deleted.
				outfile.delete();
			}
			
			return b;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private static boolean recurseCompression(File zipFile, ZipOutputStream zos, File folderToRecurse, String pathPrefix, boolean recurse) {
		try {
			// Entry names are joined with '/', as the zip format requires. Names are relative to the given
			// folder, and the folder's own name is not included; a single file is stored under its
			// own name.
			if (pathPrefix.length() != 0 && !pathPrefix.endsWith("/")) {;
				pathPrefix = pathPrefix + "/";
			}
			
			if (folderToRecurse.isDirectory()) {
				// listFiles returns null on an I/O error; that case is treated like an empty
				// folder.
				File[] files = folderToRecurse.listFiles();
				
				// Empty folders produce no zip entry, so they do not appear in the archive.
				if (files == null || files.length == 0) {
					return true;
				}
				
				for (int i=0; i<files.length; i++) {
					if (files[i].isDirectory()) {
						if (recurse) {
							// For a folder holding a.txt and sub/b.txt, the top call uses prefix
							// "" and stores "a.txt", and this call uses prefix "sub", which
							// becomes "sub/", giving "sub/b.txt". Subfolders are skipped when
							// recurse is false.
							boolean b = recurseCompression(zipFile, zos, files[i], pathPrefix + files[i].getName(), true);
							if (!b) {
								return false;
							}
						}
					} else {
						boolean b = addFileToZipArchive(zipFile, zos, files[i], pathPrefix + files[i].getName());
						if (!b) {
							return false;
						}
					}
				}
			} else {
				boolean b = addFileToZipArchive(zipFile, zos, folderToRecurse, pathPrefix + folderToRecurse.getName());
				if (!b) {
					return false;
				}
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private static boolean addFileToZipArchive(File zipFile, ZipOutputStream zos, File addFile, String fileName) {
		try {
			// If the file we want to add is the file that we're zipping to, don't do it.
			if (zipFile.equals(addFile)) {
				return true;
			}
			
			ZipEntry ze = new ZipEntry(fileName);
		
			// The entry keeps the source file's modification time instead of the time of
			// archiving.
			ze.setTime(addFile.lastModified());
			
			// The entry is opened before the file is read; the bytes written below belong to it
			// until closeEntry.
			zos.putNextEntry(ze);
			byte[] buf = new byte[4096];
			
			FileInputStream is = new FileInputStream(addFile);
			
			try {
				int readBytes = 0;
				while ((readBytes=is.read(buf, 0, buf.length)) > 0) {
					zos.write(buf, 0, readBytes);
				}
			} finally {
				// Closing the entry in the finally block lets the next putNextEntry start a fresh
				// entry even after a read error.
				is.close();
				zos.closeEntry();
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean copyFile(File src, File dst) {
		try {
			// File.equals compares path names, so this check catches the same path given twice,
			// which would otherwise truncate the source before it is read.
			if (!src.exists() || !src.canRead() || src.equals(dst)) {
				return false;
			}
			
			byte[] buf = new byte[4096];
			
			FileInputStream fis = null;
			FileOutputStream fos = null;
			
			try {
				fis = new FileInputStream(src);
				// An existing destination is truncated and overwritten.
				fos = new FileOutputStream(dst);
				int readbytes = 0;
				
				while ((readbytes=fis.read(buf)) > 0) {
					fos.write(buf, 0, readbytes);
				}
				
				// The finally block still closes both streams after this return; a failure while
				// closing is printed but does not change the true result.
				return true;
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static void removeProperty(String keyString) {
		
		synchronized (LOCAL_PROPERTIES) {
			Trace.traceAt(900, "In Utilities.removeProperty.");
			try {
	
				// This loads the table on first use. If the load fails, localProperties stays null
				// and the remove throws into the catch below.
				if (localProperties == null) {
					readPropertiesFile();
				}
				localProperties.remove(keyString);
				writePropertiesFile();
				}
	
			catch (Exception exception) {
				Trace.warn("Unable to update Local Properties File ");
				Trace.warn("Exception:  " + exception.toString());
				}
			}
	}

	
	public static boolean deleteFolder (File folder) {
		boolean empty = false;
		Trace.traceAt(900, "In Utilities.deleteFolder.");
		// A null folder is treated as already deleted.
		if (folder == null) {
			Trace.traceAt(900, "In Utilities.deleteFolder.  Folder is null.  exiting...");
			return true;
		}		
		try {
			if (folder.isDirectory() && (folder.list() != null)) {
				String[] files = folder.list();
			    if (files != null) {
			        if (files.length != 0) {
			            for (int i=0; i< files.length; i++) {
			            File fileDelete = new File(folder, files[i]);
			            // Each child's result is ignored; whether this folder can go is decided by
			            // listing it again below.
			            deleteFolder (fileDelete);
			            }
				            // Remove the folder itself once its contents are gone.
				            String[] remaining = folder.list();
				            // The folder is deleted only if nothing is left. For example, one
				            // child that cannot be deleted keeps the folder, and the method
				            // returns false.
				            if(remaining != null && remaining.length == 0){
								empty = folder.delete();
								System.out.println("Directory is deleted : " 
								                                     + folder.getAbsolutePath());
							}
				        } else {
							folder.delete();
							System.out.println("Directory is deleted : " 
								                                     + folder.getAbsolutePath());
						}
			      }
			 	} else {
					// Plain files, and paths that do not exist, are deleted directly.
					folder.delete();
					System.out.println("File is deleted : " 
						                                     + folder.getAbsolutePath());
				}
		}
		catch (Exception exception) {
			Trace.warn("Unable to delete a folder: " + folder);
			Trace.warn("Exception:  " + exception.toString());
		}
		// The result depends on whether the path is gone, so an empty folder or file deleted in
		// the branches above also returns true.
		if (!folder.exists()) {
			empty = true;
		}
		return empty;
	}


	public static String replaceFileSeparator (String name) {
		String originalName = name;
    		// Changes every separator to the platform's own. On a system that uses "/", "a\b/c"
    		// becomes "a/b/c"; on any other, it becomes "a\b\c".
    		if(System.getProperty("file.separator").equalsIgnoreCase("/")) {
       			originalName = originalName.replace('\\', '/');
			}
		else {
       			originalName = originalName.replace('/', '\\');
    		}
    		return originalName;
	}

}
