package com.rennemex.util;

import com.rennemex.ClassLoaderUtilities;

import java.applet.Applet;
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
 * This class provides utility methods that do not need to be in
 * any particular class but can be used by any class.
 */
public class Utilities {
	public static final int INVALID_EXIT_CODE = -1;
	public static final String LOCAL_PROPERTIES = "local.properties";
	private static long lLocalModified = -1;
	private static Properties localProperties = null;
	private static Properties oldLocalProperties = null;
	/**
	 * Resolved against user.dir once at class load. Later changes to user.dir do not move it.
	 */
	private static File localFile = new File(
			(System.getProperty("user.dir") //$NON-NLS-1$
					+ System.getProperty("file.separator")) //$ - Files Separator //$NON-NLS-1$
					+ LOCAL_PROPERTIES);
	/** Set when running inside an applet. */
	private static Applet applet;
	/** Class loader used to load the default local.properties. */
	private static ClassLoader loader;
	/** The system properties as they were before the first load. */
	private static Properties baseProperties = null;

	/**
	 * Gets the property from the system file or system first, defaulting to the given value.
	 *
	 * @param keyString - key to locate in system file
	 * @param defaultValue - default value if retrieval results in a null result
	 */
	public static synchronized String getProperty(String keyString,
			String defaultValue) {
		Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.getProperty (key, default)."); //$NON-NLS-1$
		// A value already in the system properties wins, and the file is only rechecked when the
		// key is absent.
		String valueString = System.getProperty(keyString);
		if (valueString == null) {
			readPropertiesFile();
			// The default applies only if the key is still absent after the reload.
			valueString = System.getProperty(keyString, defaultValue);
		}
		Trace.traceAt(Trace.LEVEL_LOW,
				"Out Utilities.getProperty (key, default).  Return:  " //$ - out getprop //$NON-NLS-1$
						+ valueString + "."); //$ - end of line //$NON-NLS-1$
		return valueString;
	}

	/**
	 * Return an external variable value string, reading the local.properties file again first
	 * when it has changed.
	 */
	public static synchronized String getPropertyReReadFile(String keyString, String defaultValue) {
		readPropertiesFile();
		return System.getProperty(keyString, defaultValue);
	}

	/**
	 * Gets the property from the local property file.
	 *
	 * @param keyString - key to locate in local property file
	 */
	public static synchronized String getProperty(String keyString) {
		Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.getProperty."); //$NON-NLS-1$
		String valueString = System.getProperty(keyString);
		if (valueString == null) {
			readPropertiesFile();
			valueString = System.getProperty(keyString);
			if (valueString == null)
				Trace.traceAt(Trace.LEVEL_LOW, "Unable to Read Properties File for Key: " //$ - get property //$NON-NLS-1$
						+ keyString);
		}
		Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.getProperty.  Return:  " //$ - out getprop key//$NON-NLS-1$
				+ valueString + "."); //$ - end of line //$NON-NLS-1$
		return valueString;
	}

	/**
	 * Sets the property in both local properties and system properties.
	 *
	 * @param keyString - key to set
	 * @param valueString - value to set
	 */
	public static synchronized void setProperty(String keyString,
			String valueString) {
		Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.setLocalProperty."); //$NON-NLS-1$
		try {
			if (localProperties != null) {
				localProperties.put(keyString, valueString);
				// After a successful read the system properties are localProperties itself, so
				// this put only matters if they were replaced elsewhere.
				System.getProperties().put(keyString, valueString);
				writePropertiesFile();
			} else {
				// The else branch relies on readPropertiesFile having installed localProperties as
				// the system properties, so the put below reaches System as well.
				readPropertiesFile();
				localProperties.put(keyString, valueString);
				writePropertiesFile();
			}
		} catch (Exception exception) {
			Trace.warn("Unable to update Local Properties File "); //$NON-NLS-1$
			Trace.warn("Exception:  " + exception.toString()); //$ - exception //$NON-NLS-1$
		}
		Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.setLocalProperty."); //$NON-NLS-1$

	}

	/**
	 * Loads local properties from the local.properties file into an instance of java.util.Properties.
	 * All new properties are added to the System properties.
	 */
	private static void readPropertiesFile() {
		// The lock is an interned string constant, so it is shared with any other code that
		// synchronizes on the same literal. It serializes file reads and writes.
		synchronized (LOCAL_PROPERTIES) {
			Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.readLocalPropertiesFile."); //$NON-NLS-1$
			if (baseProperties == null)
				baseProperties = System.getProperties();
			try {
				if (hasPropertiesFileChanged()) {
					oldLocalProperties = localProperties;
					// The new list uses the original system properties as its defaults and takes
					// over the previous list's entries, so a removed key does not live on in an
					// older list. Properties.store writes only its own entries, so the file keeps
					// just the keys read from it or set here, while lookups still fall through to
					// the JVM's values.
					localProperties = new Properties(baseProperties);
					if (oldLocalProperties != null)
						localProperties.putAll(oldLocalProperties);
					BufferedInputStream bis = null;
					if (isApplet() && !localFile.exists()) {
						// Running in an applet context and the file doesn't exist on disk yet,
						// so read the resource through the applet's class loader.
						InputStream in = applet.getClass().getClassLoader()
								.getResourceAsStream(Utilities.LOCAL_PROPERTIES);
						bis = new BufferedInputStream(in);
					} else {
						bis = new BufferedInputStream(new FileInputStream(
								localFile));
					}
					try {
						localProperties.load(bis);
					} finally {
						bis.close();
					}
					// This replaces the whole system property object, so from here on
					// System.getProperty and System.getProperties() go through localProperties.
					System.setProperties(localProperties);
				}

			} catch (Exception exception) {
				// Fallback when the file is unreadable, missing or fails to parse: load the
				// bundled resource, install it, and write it out as the new local file. The
				// warning below reports the first exception, not the second.
				try {
					// Properties File Not Found; Read, Add to System, and Write New from ClassLoader Stream
					localProperties = new Properties(System.getProperties());
					loader = ClassLoaderUtilities.instance().getLoader();
					try (InputStream rin = loader.getResourceAsStream(LOCAL_PROPERTIES)) {
						localProperties.load(rin);
					}
					System.setProperties(localProperties);
					writePropertiesFile();
					System.out
							.println("Loaded new local.properties from the ClassLoader Stream."); //$NON-NLS-1$

				} catch (Exception exc) {
					Trace.warn("Failed to Read Local Properties File."); //$ - failed to read local properties //$NON-NLS-1$
					Trace.warn("Exception:  " + exception.toString()); //$ - exception //$NON-NLS-1$
				}
			}
			Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.readLocalPropertiesFile."); //$NON-NLS-1$
		}
	}

	/**
	 * Writes the values of this property list (key and element pairs) to
	 * the local.properties file specified by the <code>localFile</code> field.
	 */
	private static void writePropertiesFile() {
		synchronized (LOCAL_PROPERTIES) {
			Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.writeLocalPropertiesFile."); //$NON-NLS-1$
			try {
				try (FileOutputStream fout = new FileOutputStream(localFile)) {
					localProperties.store(fout, "Properties File");
					fout.flush();
				}
				// Properties.store escapes line breaks inside values, so each entry is one line
				// and a line sort keeps entries whole. The leading '#' comment and timestamp lines
				// are sorted in with the entries.
				sortPropertyFile(LOCAL_PROPERTIES);
			} catch (Exception exception) {
				Trace.warn("Failed to write Local Properties File."); //$ - failed local properties write //$NON-NLS-1$
				Trace.warn("Exception:  " + exception.toString()); //$ - exception //$NON-NLS-1$
			}
			Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.writeLocalPropertiesFile."); //$NON-NLS-1$
		}
	}

	/**
	 * Sorts the properties list after writing
	 * @param propFileName
	 */
	public static synchronized void sortPropertyFile(String propFileName) {
		File file = null;
		try {
			// This always works on localFile, whatever name is passed.
			if (localFile.exists()) {
				// Get Existing Local Properties File Array, and Sort
				BufferedReader tmpIn = new BufferedReader(new FileReader(
						localFile));
				ArrayList propArray = new ArrayList();
				int index = 0;
				String inputLine = "";
				while ((inputLine = tmpIn.readLine()) != null) {
					propArray.add(index++, inputLine);
				}
				tmpIn.close();
				if (propArray.size() > 0) {
					List list = Arrays.asList(propArray.toArray());
					// Sort Array
					Collections.sort(list);
					Object[] sortedPropList = list.toArray();
					// Write Sorted List of Local Properties to File
					PrintWriter out = new PrintWriter(new BufferedWriter(
							new FileWriter(localFile)));
					for (int ii = 0; ii < sortedPropList.length; ii++) {
						out.println(sortedPropList[ii]);
					}
					out.flush();
					out.close();

				}
			}
		} catch (Exception e) {
			Trace.warn("Failed to sort file " + localFile //$NON-NLS-1$
					+ "\n  Error:  " + e.getMessage()); //$NON-NLS-1$
			e.printStackTrace();
		}
	}

	/**
	 * Queries the local.properties file to see if it has changed
	 * since the local.properties file was last read.
	 *
	 * @return True if a new local.properties file exists or if
	 * the local.properties file has changed since it was last read.
	 */
	private static boolean hasPropertiesFileChanged() {
		boolean bHasLocalPropertiesFileChanged = false;
		Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.hasLocalPropertiesFileChanged."); //$NON-NLS-1$
		long lLocalCheckModified = 0;
		if (isApplet() && !localFile.exists()) {
			// File is on server and not downloaded yet, fake a last-modified time.
			lLocalCheckModified = System.currentTimeMillis();
		} else {
			lLocalCheckModified = localFile.lastModified();
		}
		// lastModified returns 0 for a missing file and lLocalModified starts at -1, so the first
		// check always reports a change, and later checks on a still-missing file do not. In
		// applet mode with no file, the current time is used, so nearly every call counts as a
		// change and reloads.
		bHasLocalPropertiesFileChanged = lLocalModified != lLocalCheckModified;
		lLocalModified = lLocalCheckModified;
		Trace.traceAt(Trace.LEVEL_LOW,
				"Out Utilities.hasLocalPropertiesFileChanged.  Return:  " //$ - out check properties  //$NON-NLS-1$
						+ bHasLocalPropertiesFileChanged + "."); //$ - end of line  //$NON-NLS-1$
		return bHasLocalPropertiesFileChanged;
	}

	/**
	 * Compares a particular item of the local properties with its value
	 * in the previously loaded properties.
	 * @param sectionNameString - section name to check
	 * 
	 * @return False if the value differs from the old value, true otherwise.
	 */
	private static boolean hasSectionChanged(String sectionNameString) {
		String oldSectionValueString = null;
		String sectionValueString = null;
		boolean bLocalSectionChanged = false;
		Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.hasLocalSectionChanged."); //$NON-NLS-1$
		// Get Section from Current Local Properties
		sectionValueString = System.getProperty(sectionNameString);
		// Check Against Old Value of the Section Entry
		oldSectionValueString = oldLocalProperties
				.getProperty(sectionNameString);
		if (oldLocalProperties != null
				&& !sectionValueString.equalsIgnoreCase(oldSectionValueString)) {

			bLocalSectionChanged = false;
			Trace.traceAt(Trace.LEVEL_LOW,
					"Out Utilities.hasLocalSectionChanged.  Return:  " //$NON-NLS-1$
							+ bLocalSectionChanged + "."); //$NON-NLS-1$
			return bLocalSectionChanged;
		}
		bLocalSectionChanged = true;
		Trace.traceAt(Trace.LEVEL_LOW,
				"Out Utilities.hasLocalSectionChanged.  Return:  " //$NON-NLS-1$
						+ bLocalSectionChanged + "."); //$NON-NLS-1$
		return bLocalSectionChanged;
	}

	/**
	 * Runs a command line without waiting for the command
	 * to finish executing.
	 * 
	 * @param commandLineString - command
	 * 
	 * @return the exit code, 0 if it is not yet available, or INVALID_EXIT_CODE on failure
	 */
	public static int run(String commandLineString) {
		return run(commandLineString, false);
	}

	/**
	 * Runs a command line with optional control over waiting for result.
	 *
	 * @param commandLineString - command
	 * @param bWaitForProcessExit - wait for prompt return?
	 *
	 * @return the exit code, 0 if it is not available, or INVALID_EXIT_CODE on failure
	 */
	public static int run(String commandLineString, boolean bWaitForProcessExit) {
		return run(commandLineString, null, bWaitForProcessExit);
	}

	/**
	 * Starts notepad twice as a manual test of the run methods.
	 *
	 * @param args
	 */
	public static void main(String[] args) {
		Utilities.run("notepad.exe", "c:\\", false);
		Utilities.run("notepad.exe", "c:\\", true);
		System.out.print("Should never make it here.");

	}

	/**
	 * Runs a command line and optionally waits for it to finish.
	 *
	 * @param commandLineString - command line
	 * @param workingDirectory - Basically current directory
	 * @param bWaitForProcessExit - wait for prompt return?
	 */
	public static int run(String commandLineString, String workingDirectory,
			boolean bWaitForProcessExit) {
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExit = INVALID_EXIT_CODE;

		Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.run."); //$NON-NLS-1$
		try {
			File folder = null;
			if (workingDirectory != null)
				folder = new File(workingDirectory);
			Trace.traceAt(Trace.LEVEL_LOW, "Starting Command Line:  " //$NON-NLS-1$
					+ commandLineString + "."); //$NON-NLS-1$
			// Runtime.exec splits the command on whitespace, so a path containing spaces becomes
			// several arguments. A null environment inherits this process's environment, and a
			// null folder means the current directory.
			process = rt.exec(commandLineString, null, folder);
			drain(process.getInputStream());
			drain(process.getErrorStream());

			try {
				if (bWaitForProcessExit) {
					iExit = process.waitFor();
				} else {
					// exitValue throws if the process is still running, and the catch below then
					// returns 0. So 0 means either a clean exit or not finished yet, and -1 means
					// the launch failed.
					iExit = process.exitValue();
				}
			} catch (Exception exc) {
				Trace.traceAt(Trace.LEVEL_LOW,
						"Unable to get exit code from running proces, Exception:  " //$ - unable to get exit code //$NON-NLS-1$
								+ exc.toString() + "."); //$NON-NLS-1$
				iExit = 0;
			}
		} catch (Exception e) {
			Trace.warn("Unable to execute command line:  " //$ - unable to run command line //$NON-NLS-1$
					+ commandLineString + ", Exeception:  " + e.toString() //$NON-NLS-1$
					+ "."); //$ - end of line //$NON-NLS-1$ 
			e.printStackTrace();
		}
		Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.run."); //$NON-NLS-1$
		return iExit;
	}

	/**
	 * Reads a started command's output stream to its end on a daemon thread, then closes it, so
	 * the command never blocks on a full pipe.
	 */
	private static void drain(final InputStream in) {
		Thread t = new Thread() {
			public void run() {
				try {
					byte[] buf = new byte[1024];
					while (in.read(buf) != -1) {
					}
				} catch (Exception e) {
				} finally {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Runs a OS command and captures the output into a String object.
	 * @param commandLineString - command line string
	 * @return String[] command output text
	 */
	public static String[] runOutput(String commandLineString) {
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;
		// Starts at 512 lines and grows as needed. Unused slots stay null, and only standard output
		// is read.
		String[] output = new String[512];

		Trace.warn("Executing command line:  " + commandLineString + "."); //$NON-NLS-1$ //$NON-NLS-2$

		// Run the OS command.
		try {
			process = rt.exec(commandLineString);
			drain(process.getErrorStream());
			BufferedReader pOut = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			// Gather up all the output from the command(process)
			try {
				String s = pOut.readLine();
				int i = 0;
				while (s != null) {
					if (i == output.length)
						output = Arrays.copyOf(output, output.length * 2);
					output[i] = s;
					i++;
					System.out.println(s);
					s = pOut.readLine();
				}
				// No output at all gives null rather than an empty array.
				if (i == 0)
					output = null;

				return output;

			} catch (IOException e) {
				Trace.warn("Got Exception:  " + e + "."); //$ - exception //$NON-NLS-1$ //$NON-NLS-2$
				output = null;
			}
		} catch (Exception e) {
			Trace.warn(e.toString());
			iExitCode = INVALID_EXIT_CODE;
			output = null;
		}
		return output;
	}

	/**
	 * Removes path separators from the given string by replacing them with
	 * question mark characters (?).
	 * 
	 * @param pathString - path to remove separators from
	 * 
	 * @return String - Path string with path seperators replaced by question mark characters
	 */
	public static String removePathSeperator(String pathString) {
		Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.removePathSeperator."); //$NON-NLS-1$
		StringBuffer buffer = new StringBuffer(""); //$NON-NLS-1$
		// The literal holds two backslashes, but StringTokenizer treats each character as a
		// delimiter, so this splits on a single backslash. Runs of separators collapse, and
		// leading or trailing ones vanish. For example, C:\a\\b\ becomes C:?a?b.
		String delims = new String("\\\\"); //$NON-NLS-1$
		StringTokenizer tokenizer = new StringTokenizer(pathString, delims);
		while (tokenizer.hasMoreTokens()) {
			buffer.append(tokenizer.nextToken());
			// countTokens counts what remains, so '?' goes only between tokens, never at the end.
			if (tokenizer.countTokens() >= 1)
				buffer.append("?"); //$NON-NLS-1$
		}
		Trace.traceAt(
				Trace.LEVEL_LOW,
				"Out Utilities.removePathSeperator.  Returns:  " //$NON-NLS-1$
						+ buffer.toString() + "."); //$ - end of line  //$NON-NLS-1$
		return buffer.toString();
	}

	/**
	 * Adds path separators to the given string by replacing all question
	 * mark characters (?) with backslashes (\).
	 * @param pathString - path to add separators to
	 * @return String - String with question mark characters replaced by path seperators
	 */
	public static String addPathSeperator(String pathString) {
		Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.addPathSeperator."); //$NON-NLS-1$
		StringBuffer buffer = new StringBuffer(""); //$NON-NLS-1$
		String delims = new String("?"); //$NON-NLS-1$
		StringTokenizer tokenizer = new StringTokenizer(pathString, delims);
		while (tokenizer.hasMoreTokens()) {
			buffer.append(tokenizer.nextToken());
			// Same pattern as removePathSeperator: a??b becomes a\b, so doubled separators do not
			// survive a round trip.
			if (tokenizer.countTokens() >= 1)
				buffer.append("\\"); //$NON-NLS-1$
		}
		Trace.traceAt(Trace.LEVEL_LOW,
				"Out Utilities.addPathSeperator.  Returns:  " //$NON-NLS-1$
						+ buffer.toString() + "."); //$ - end of line //$NON-NLS-1$
		return buffer.toString();
	}

	/**
	 * Sets the applet reference and forces the local properties to be reloaded.
	 * @param applet the applet to set
	 */
	public static void setApplet(Applet applet) {
		Utilities.applet = applet;
		// With localProperties cleared and the timestamp forgotten, the next setProperty or
		// removeProperty reloads through readPropertiesFile.
		localProperties = null;
		lLocalModified = -1;
	}

	/**
	 * @return true if an applet has been set
	 */
	public static boolean isApplet() {
		return applet != null;
	}

	/**
	 * @return the applet
	 */
	public static Applet getApplet() {
		return applet;
	}

	/**
	 * Determines the index of a subset array within a data array.
	 *
	 * @param data contains array to search within
	 * @param subset contains array to search for
	 * @param startHere beginning of search within data
	 * @return index of subset within data or -1 if subset not found within data
	 */
	public static int indexof(byte[] data, byte[] subset, int startHere) {
		int retVal = startHere;

		if (data == null || subset == null)
			return -1;

		for (; retVal < data.length; retVal++) {
			boolean bFound = true;
			// An empty subset matches at startHere when startHere is inside data. When startHere
			// is at or past data.length, the result is -1.
			for (int tmpIdx = 0; tmpIdx < subset.length
					&& retVal + tmpIdx < data.length; tmpIdx++) {
				if (data[retVal + tmpIdx] != subset[tmpIdx]) {
					bFound = false;
					break;
				}
			}

			// A match running past the end of data is no match.
			if (bFound && retVal + subset.length <= data.length)
				return retVal;
		}

		return -1;
	}

	/**
	 * Used to retrieve the names of all system properties.
	 * 
	 * @return the property names
	 */
	public static Enumeration getKeys() {
		return System.getProperties().propertyNames();
	}

	/**
	 * Compresses any number of files specified by the inputFiles string to the outFile as a zip compression.
	 * If the inputFiles string points to a directory only, only the files directly in the directory are compressed
	 * in the zip file.  If the recurseSubfolders boolean flag is set, any subfolders of any files of the given folder
	 * directory are recursed into and all of its contained files are compressed into the same zip compressed file.
	 *
	 * @param outfile the file to put as the results of the compression
	 * @param inputFiles the file or folder to compress to the file
	 * @param recurseSubfolders flags whether to recurse into subfolder if inputFiles is a directory or not
	 * @return true if successful, false otherwise
	 */
	public static boolean compress_files(String outfile, String inputFiles,
			boolean recurseSubfolders) {
		try {
			File out = new File(outfile);
			File in = new File(inputFiles);
			if (!in.exists())
				return false;
			// Creating the file first lets the File overload's checks see an existing regular
			// file.
			if (!out.exists())
				out.createNewFile();
			return compress_files(out, in, recurseSubfolders);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same as compress_files from above with the exception of using File arguments
	 */
	public static boolean compress_files(File outfile, File inputFiles,
			boolean recurseSubfolders) {
		try {
			// Rejects an output path that is not a regular file, one equal to the input, or a
			// missing input. File.equals compares path strings, so a different spelling of the
			// same path is not caught.
			if ((outfile.exists() && !outfile.isFile())
					|| (outfile.exists() && outfile.equals(inputFiles))
					|| (!inputFiles.exists()))
				return false;
			boolean b;
			try (FileOutputStream fos = new FileOutputStream(outfile);
					ZipOutputStream zos = new ZipOutputStream(fos)) {
				// An empty top-level prefix stores a directory's files by their names relative to
				// it, without the directory's own name. A single file is stored under its bare name.
				b = recurseCompression(outfile, zos, inputFiles, "",
						recurseSubfolders);
			}
			// A failed run deletes the partial archive, so false never leaves a half-written zip.
			if (!b) {
				outfile.delete();
			}
			return b;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Recursively places files into a zip file.
	 *
	 * @param zipFile is the file to place all the files into
	 * @param zos is the output stream used for writing zip data
	 * @param folderToRecurse is the folder or file to place into zipfile
	 * @param pathPrefix is a prefix used for creating a file within the zipfile like a files original directory
	 * @param recurse is the flag for whether to recurse into sub folders or not
	 * @return true is successful, false otherwise
	 */
	private static boolean recurseCompression(File zipFile,
			ZipOutputStream zos, File folderToRecurse, String pathPrefix,
			boolean recurse) {
		boolean b = true;
		try {
			// Entry names are joined with '/', as the zip format requires, on every platform.
			if (!pathPrefix.equals("")
					&& !pathPrefix.endsWith("/"))
				pathPrefix += "/";
			if (folderToRecurse.isDirectory()) {
				File[] files = folderToRecurse.listFiles();

				// listFiles returns null for an unreadable directory, and that is treated like an
				// empty one, counting as success.
				if (files == null || files.length == 0)
					return true;

				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						if (recurse) {
							b = recurseCompression(zipFile, zos, files[i],
									pathPrefix + files[i].getName(), true);
							if (!b)
								return false;
						}
					} else {
						b = addFileToZipArchive(zipFile, zos, files[i],
								pathPrefix + files[i].getName());
						if (!b)
							return false;
					}
				}
				return true;
			} else {
				b = addFileToZipArchive(zipFile, zos, folderToRecurse,
						pathPrefix + folderToRecurse.getName());
				if (b)
					return true;
				else
					return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Place file into a zipped file.
	 * @param zipFile is the zip file being written to
	 * @param zos is the output stream to write
	 * @param addFile is the file to be zipped
	 * @param fileName is the name of the file for the zip entry
	 * @return true is successful, false otherwise
	 */
	private static boolean addFileToZipArchive(File zipFile,
			ZipOutputStream zos, File addFile, String fileName) {
		try {
			// Skips the archive itself when it lies inside the folder being compressed.
			if (zipFile.equals(addFile))
				return true;
			ZipEntry ze = new ZipEntry(fileName);
			// Keeps the source file's modification time in the archive.
			ze.setTime(addFile.lastModified());
			zos.putNextEntry(ze);
			byte[] buf = new byte[4096];
			try (FileInputStream is = new FileInputStream(addFile)) {
				int readBytes = 0;
				while ((readBytes = is.read(buf, 0, buf.length)) > 0) {
					zos.write(buf, 0, readBytes);
				}
			}
			zos.closeEntry();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Copies one file to another.
	 * @param src
	 * @param dst
	 * @return true if successful, false otherwise
	 */
	public static boolean copyFile(File src, File dst) {
		try {
			// Copying a file onto itself is refused, because opening the output would truncate the
			// source before it is read. An existing dst is overwritten.
			if (!(src.exists() && src.canRead()) || src.equals(dst))
				return false;
			try (FileInputStream fis = new FileInputStream(src);
					FileOutputStream fos = new FileOutputStream(dst)) {
				byte[] buf = new byte[4096];
				int readbytes = 0;
				while ((readbytes = fis.read(buf)) > 0) {
					fos.write(buf, 0, readbytes);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Removes a property from both System property list and the local properties.
	 * @param keyString - string unique identifier
	 */
	public static synchronized void removeProperty(String keyString) {
		Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.removeProperty."); //$NON-NLS-1$
		try {
			if (localProperties == null) {
				readPropertiesFile();
			}
			// Remove drops only the local entry. A key that also exists in the original system
			// properties still resolves through the defaults chain.
			localProperties.remove(keyString);
			writePropertiesFile();
		} catch (Exception exception) {
			Trace.warn("Unable to update Local Properties File "); //$NON-NLS-1$
			Trace.warn("Exception:  " + exception.toString()); //$ - error removing //$NON-NLS-1$
		}
	}
	/**
	 * Returns true when the installed driver version is newer than the one offered, compared
	 * field by field as VersionComparator does; versions that cannot be compared give false.
	 */
	public static boolean isDriverVersionNewer(String currentVersionString, String newVersionString) {
		return VersionComparator.compareVersions(currentVersionString, newVersionString) == VersionComparator.VERSION_1_NEWER;
	}
}
