/*
 * Keeps one shared record of the application patches offered on the web and drives their download
 * and installation. queryApplicationUpdateWebInformation fetches a text file of comma-separated
 * key=value pairs, fills the public latest-patch fields and builds m_PatchVector with one
 * WebUpdatesPatchInfo per completed entry. getPatchInfo, getPatchVersions and downloadPatch all
 * read that vector, so the query must run first, and each new query discards the earlier results.
 * downloadPatch saves the chosen version's jar in the working directory and returns its path,
 * which updatePatch then launches with a java -jar command line.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.ApplicationUpdateStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.WebUpdateSelectionFrame;
import com.rennemex.ui.tools.WebUpdatesPatchInfo;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class FCManagerApplicationUpdate
	implements ApplicationUpdateStatus
{
	/**
	 * Keys are built from these parts: the latest patch uses patch_latest plus a suffix, and
	 * earlier patches use patch_previous_ plus a running number plus the same suffix, for example
	 * patch_previous_2_hidden_ver.
	 */
	static final String		PATCH_PREFIX	= "patch_";
	static final String		PREVIOUS_PREFIX	= "previous_";
	static final String		PREVIOUS_APPLICATION_SUFFIX		= "_hidden_update";
	static final String		PREVIOUS_VERSION_SUFFIX			= "_hidden_ver";
	static final String		PREVIOUS_SIZE_SUFFIX			= "_hidden_size";
	static final String		PREVIOUS_DESCRIPTION_SUFFIX		= "_hidden_descr";
	static final String		PREVIOUS_CRITICAL_SUFFIX		= "_hidden_crit";
	static final String		PREVIOUS_RESTART_SUFFIX			= "_hidden_restart";
	
	static final String		HIDDEN_APPLICATION_SUFFIX 		= PATCH_PREFIX + "latest" + PREVIOUS_APPLICATION_SUFFIX;
	static final String		HIDDEN_VERSION_SUFFIX	  		= PATCH_PREFIX + "latest" + PREVIOUS_VERSION_SUFFIX;
	static final String		HIDDEN_SIZE_SUFFIX				= PATCH_PREFIX + "latest" + PREVIOUS_SIZE_SUFFIX;
	static final String		HIDDEN_DESCRIPTION_SUFFIX 		= PATCH_PREFIX + "latest" + PREVIOUS_DESCRIPTION_SUFFIX;
	static final String		HIDDEN_CRITICAL_SUFFIX			= PATCH_PREFIX + "latest" + PREVIOUS_CRITICAL_SUFFIX;
	static final String		HIDDEN_RESTART_SUFFIX			= PATCH_PREFIX + "latest" + PREVIOUS_RESTART_SUFFIX;
		

	static final String		COMMENT_LINE 	= "#";
	
	/**
	 * Single shared instance, created on the first getInstance call and reused after that.
	 */
	static FCManagerApplicationUpdate m_Application   = null;
	

	/*
	 * Latest application patch information
	 */
	public String				m_LatestApplicationVersion  = null;			
	/**
	 * Values of the latest entry, set from the patch_latest keys. They keep their values from one
	 * line of the file to the next until the next query resets them to null.
	 */
	public String				m_LatestApplicationSize  = null;
	public String				m_LatestApplicationDescription  = null;
	public String				m_LatestApplicationCritical  = null;
	public String				m_LatestApplicationRestart  = null;
	public String				m_ApplicationUrl  = null;

	/**
	 * Patches in the order their description keys appear in the file; each query replaces it with
	 * a new empty Vector.
	 */
	Vector 						m_PatchVector = new Vector();
	/*
	** The constructor
	*/
	private FCManagerApplicationUpdate()
	{

	}
		
	/*
	** getInstance
	*/
	public static FCManagerApplicationUpdate getInstance()
	{
		if (m_Application == null)
			m_Application = new FCManagerApplicationUpdate();
			
		return m_Application;
	}

	/**
	 * getPatchInfo() - 
	 * 
	 * Get the patch information for the given version, or null if none. 
	 */
	public WebUpdatesPatchInfo getPatchInfo(String versionString)
	{
		// Linear case-insensitive search in which the first entry whose version matches wins; an
		// empty vector or no match yields null.
		boolean bFound = false;
		WebUpdatesPatchInfo    patchInfo = null;
		for (int i = 0; i < m_PatchVector.size(); i++)
		{
			patchInfo = (WebUpdatesPatchInfo)m_PatchVector.elementAt(i); 
			if (patchInfo.m_ApplicationVersion.equalsIgnoreCase(versionString))
			{
				bFound = true;
				break;
			}
		}
		
		if (!bFound)
			patchInfo = null;
			
		return patchInfo;
	}
	

	/**
	 * queryApplicationUpdateWebInformation() - 
	 * 
	 * Get the hidden file and parse the patch information from it. 
	 */
	public int queryApplicationUpdateWebInformation(String urlString)
	{
		// Returns 0 when the file was fetched and parsed and -1 when any exception was thrown;
		// entries parsed before the exception stay in m_PatchVector.
		int			iStatus		= 0;
		// Clear all results from the previous query first, so a failed fetch leaves no stale patch
		// list or latest values behind.
		m_PatchVector  = new Vector();
		m_LatestApplicationVersion = m_LatestApplicationSize = m_LatestApplicationDescription = null;
		m_LatestApplicationCritical = m_LatestApplicationRestart = m_ApplicationUrl = null;
		try
		{
			/*
			** Create a temp file and copy the web file into it.
			** Each line holds key=value pairs separated by commas.
			*/
			File tempWebFile = File.createTempFile("hidden",".txt");
			URL hiddenFileUrl = null;
			// A null argument falls back to the URL held in the web.supported.application.file.url
			// property.
			if (urlString == null)
				hiddenFileUrl = new URL(Utilities.getProperty("web.supported.application.file.url"));
			else
				hiddenFileUrl = new URL(urlString);

			InputStream urlInStream = null;
			FileOutputStream outStream = null;
			FileReader asciiReader = null;
			String wholeFileString = "";
			try
			{
			urlInStream = hiddenFileUrl.openStream();
			outStream = new FileOutputStream(tempWebFile);
			
			byte buf[] = new byte[1024];
			int	nread;
			// Copy the remote file into the temp file in 1 KB chunks until read reports the end of
			// the stream.
			while((nread = urlInStream.read(buf)) > 0) 
			{
				outStream.write(buf, 0, nread);
			}

			//
			// close the streams
			//
			urlInStream.close();
			outStream.close();
			
			
			//
			// read the entire file into a string
			//
			asciiReader = new FileReader(tempWebFile);
			char[] charBuff = new char[1024];
			int numberOfBytesRead = 0;
			// Read the temp file back as characters in the platform default encoding and join them
			// into one string.
			while ((numberOfBytesRead = asciiReader.read(charBuff)) > 0)
			{
				wholeFileString = wholeFileString + String.valueOf(charBuff, 0, numberOfBytesRead);
			}

			//
			// close stream
			//
			asciiReader.close();
			tempWebFile.delete();
			}
			finally
			{
				// Closes every stream that was opened and deletes the temp file again, so it is
				// removed even when the download or the read throws.
				if (urlInStream != null) try { urlInStream.close(); } catch (Exception closeEx) { }
				if (outStream != null) try { outStream.close(); } catch (Exception closeEx) { }
				if (asciiReader != null) try { asciiReader.close(); } catch (Exception closeEx) { }
				tempWebFile.delete();
			}
			
			//
			// traverse the entire web file and extract out the information
			//
			StringTokenizer fileParser = new StringTokenizer(wholeFileString, "\n\r");
			StringTokenizer lineParser = null;
			StringTokenizer tokenParser = null;
			
			// i is the number of the next previous entry expected. It starts at 1 and grows only
			// when that entry's description key is read, and no further lines are read once i
			// passes 500.
			int	i = 1;
			while(fileParser.hasMoreTokens() && (i <= 500))
			{
				// Lines are split on both CR and LF, so a blank line between them never becomes a
				// token. Each line is trimmed before the # test, so an indented comment line is
				// skipped too.
				String currLine = fileParser.nextToken().trim();

				// check to see if this line starts with a # in the first position
				if (currLine.indexOf(COMMENT_LINE) == 0)
					continue;

				// need to get this line broken into parts
				lineParser = new StringTokenizer(currLine, ",");
				
				// The previous_ holders below are declared inside the line loop, so all of an
				// earlier entry's fields must sit on the same line as its description key or they
				// are lost.
				String applicationHiddenName = null;
				String applicationHiddenVersion = null;
				
				String previousApplication = "";
				String previousApplication_ver = "";
				String previousApplication_size = "";
				String previousApplication_descr = "";
				String previousApplication_critical = "";
				String previousApplication_restart = "";
				
				while (lineParser.hasMoreTokens())
				{
					// isolate each key=value pair
					String currToken = lineParser.nextToken();
					
					// A pair needs text on both sides of '=': key= or =value each give one token
					// and are skipped.
					tokenParser = new StringTokenizer(currToken, "=");
					if (tokenParser.countTokens() < 2)
						continue;
					String fieldName = tokenParser.nextToken().trim();
					// The value is everything after the first '=', so a value that itself contains
					// '=' stays whole: u=a?b=c gives the name u and the value a?b=c.
					String fieldValue = currToken.substring(currToken.indexOf('=') + 1).trim();
					boolean bFound = false;

					Trace.warn("Got Field Name:  " + fieldName + ".");
					Trace.warn("Got Field Value:  " + fieldValue + ".");
					
					//
					// get the latest application URL
					//
					if ((fieldName.equals(HIDDEN_APPLICATION_SUFFIX)))
					{
						bFound = true;
						applicationHiddenName = fieldValue;
						m_ApplicationUrl = applicationHiddenName;
					}
					else if ((fieldName.equals(HIDDEN_VERSION_SUFFIX)))
					{
						bFound = true;
						applicationHiddenVersion = fieldValue;
						m_LatestApplicationVersion = applicationHiddenVersion;
					}
					else if ((fieldName.equals(HIDDEN_SIZE_SUFFIX)))
					{
						bFound = true;
						m_LatestApplicationSize = fieldValue;
					}
	 				else if ((fieldName.equals(HIDDEN_RESTART_SUFFIX)))
					{
						bFound = true;
						m_LatestApplicationRestart = fieldValue;
					}
					else if ((fieldName.equals(HIDDEN_CRITICAL_SUFFIX)))
					{
						bFound = true;
						m_LatestApplicationCritical = fieldValue;
					}
	 				else if ((fieldName.equals(HIDDEN_DESCRIPTION_SUFFIX)))
					{
						// The description key completes the latest entry. It is stored with
						// whatever latest URL, version, size, critical and restart values were
						// read so far, so those keys must come before it; any that come later
						// change only the public fields, not the stored entry.
						bFound = true;
						m_LatestApplicationDescription = fieldValue;
						m_PatchVector.add(new WebUpdatesPatchInfo(m_LatestApplicationVersion, 
																m_LatestApplicationDescription, 
																m_LatestApplicationSize, 
																m_ApplicationUrl,
																m_LatestApplicationCritical, 
																m_LatestApplicationRestart));
					}
					

					//
					// get the additional previous application URLs
					//
					if (!bFound)
					{
						boolean bPreviousFound = false;

						// Keys for entry number i only. An entry numbered out of sequence, for
						// example 3 while i is 2, matches none of them and is ignored.
						String keyApplication = PATCH_PREFIX + PREVIOUS_PREFIX + i + PREVIOUS_APPLICATION_SUFFIX;
						String keyApplication_ver = PATCH_PREFIX + PREVIOUS_PREFIX + i + PREVIOUS_VERSION_SUFFIX;
						String keyApplication_size = PATCH_PREFIX + PREVIOUS_PREFIX + i + PREVIOUS_SIZE_SUFFIX;
						String keyApplication_descr = PATCH_PREFIX + PREVIOUS_PREFIX + i + PREVIOUS_DESCRIPTION_SUFFIX;
						String keyApplication_critical = PATCH_PREFIX + PREVIOUS_PREFIX + i + PREVIOUS_CRITICAL_SUFFIX;
						String keyApplication_restart = PATCH_PREFIX + PREVIOUS_PREFIX + i + PREVIOUS_RESTART_SUFFIX;
		
						if ((fieldName.equals(keyApplication)))
						{
							bPreviousFound = true;
							previousApplication = fieldValue;
						}
						else if ((fieldName.equals(keyApplication_ver)))
						{
							bPreviousFound = true;
							previousApplication_ver = fieldValue;
						}
		 				else if ((fieldName.equals(keyApplication_size)))
						{
							bPreviousFound = true;
							previousApplication_size = fieldValue;
						}
						else if ((fieldName.equals(keyApplication_restart)))
						{
							bPreviousFound = true;
							previousApplication_restart = fieldValue;
						}
						else if ((fieldName.equals(keyApplication_critical)))
						{
							bPreviousFound = true;
							previousApplication_critical = fieldValue;
						}
		 				else if ((fieldName.equals(keyApplication_descr)))
		 				{
							// The description key closes entry i: the values gathered on this line
							// are stored, with unset ones as empty strings, then i moves on and
							// the holders are cleared. Example:
							// patch_previous_1_hidden_update=u1,patch_previous_1_hidden_ver=1.1,patch_previous_1_hidden_descr=d
							// stores version 1.1 with URL u1, and i becomes 2.
							bPreviousFound = true;
							previousApplication_descr = fieldValue;

	
							Trace.warn("Got the Application patch " + i + "download URL:  " + previousApplication + ".");
							Trace.warn("Got Previous " + i + " Application Version:  " + previousApplication_ver + ".");
							Trace.warn("Got Previous " + i + " Application Size:  " + previousApplication_size + ".");
							Trace.warn("Got Previous " + i + " Application Description:  " + previousApplication_descr + ".");
							Trace.warn("Got Previous " + i + " Application Critical:  " + previousApplication_critical + ".");
							Trace.warn("Got Previous " + i + " Application Restart:  " + previousApplication_restart + ".");

							m_PatchVector.add(new WebUpdatesPatchInfo(previousApplication_ver, 
																	previousApplication_descr, 
																	previousApplication_size,
																	previousApplication, 
																	previousApplication_critical, 
																	previousApplication_restart));

							i++;
							previousApplication = "";
							previousApplication_ver  = "";
							previousApplication_size  = "";
							previousApplication_descr  = "";
							previousApplication_critical  = "";
							previousApplication_restart  = "";
						}
		
					}
					
					
				}

				Trace.warn("Got the Application patch download URL:  " + applicationHiddenName + ".");
				Trace.warn("Got Latest Application Version:  " + applicationHiddenVersion + ".");
				Trace.warn("Got Latest Application Size:  " + m_LatestApplicationSize + ".");
				Trace.warn("Got Latest Application Description:  " + m_LatestApplicationDescription + ".");
				Trace.warn("Got Latest Application Critical:  " + m_LatestApplicationCritical + ".");
				Trace.warn("Got Latest Application Restart:  " + m_LatestApplicationRestart + ".");

				// A line without both the latest URL and the latest version is only logged;
				// previous entries read from it are still kept.
				if (applicationHiddenName != null
					&& applicationHiddenVersion != null)
				{
				}
				else
				{
					// badly formed line.  put warning message
					Trace.warn("initialize() - could not parse line: " + currLine);
				}
			}


		}
		
		catch (Exception e)
		{
			Trace.warn("queryApplicationUpdateWebInformation() failed" + e.toString());
			e.printStackTrace();
			iStatus		= -1;
		}
		return iStatus;
	}


	/**
	 * getPatchVersions() - 
	 * 
	 * Get the versions of all known patches. 
	 */
	public String[] getPatchVersions()
	{
		// Versions come out in m_PatchVector order, duplicates included; the array is empty before
		// any successful query.
		String[] versions = new String[m_PatchVector.size()];
		for (int i = 0; i < m_PatchVector.size(); i++)
		{
			WebUpdatesPatchInfo info = (WebUpdatesPatchInfo)m_PatchVector.elementAt(i); 
			versions[i] = info.m_ApplicationVersion;
		}
		return versions;
	}

	/**
	 * downloadPatch() - 
	 * 
	 * Download the patch for the given version and return the local file path, or null on failure. 
	 */
	public String downloadPatch(String VersionString)
	{
		int		iStatus = 0;
		String absolutePath = null;
		InputStream urlInStream = null;
		FileOutputStream outStream = null;
		JDialog dialogBox = null;

		try
		{
			// The jar is written to install<version>.jar relative to the working directory, for
			// example install2.1.jar, replacing any file of that name.
			File tempInstallFile = new File("install" + VersionString + ".jar");
			String applicationURL = null;
			// Unlike getPatchInfo, this loop does not stop at a match, so when versions repeat the
			// last matching entry's URL is used. With no match the URL stays null, new URL throws,
			// and control goes to the catch block.
			for (int i = 0; i < m_PatchVector.size(); i++)
			{
				WebUpdatesPatchInfo info = (WebUpdatesPatchInfo)m_PatchVector.elementAt(i); 
				if (info.m_ApplicationVersion.equalsIgnoreCase(VersionString))
				{
					applicationURL = info.m_ApplicationDownloadUrl;
				}
			}

			URL hiddenFileUrl =  new URL(applicationURL);

			urlInStream = hiddenFileUrl.openStream();
			outStream = new FileOutputStream(tempInstallFile);
			
			byte buf[] = new byte[1024];
			int	nread;

			
			// The only option is a hidden empty button, so the message box offers no usable
			// button, and with DO_NOTHING_ON_CLOSE the user cannot dismiss it while the copy runs.
			JButton button = new JButton("");
			Object[] option = {button};
			button.setVisible(false);
			JOptionPane messageBox = new JOptionPane("Downloading patch...",
					JOptionPane.INFORMATION_MESSAGE,
					JOptionPane.DEFAULT_OPTION,
					null,
					option,
					option[0]);

			dialogBox = messageBox.createDialog(MainFrame.instance(), "Update");
			// Non-modal, so setVisible returns at once and the copy loop below runs; a modal
			// dialog would block at this call.
			dialogBox.setModal(false);
			dialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			dialogBox.setVisible(true);
			
			while ((nread = urlInStream.read(buf)) > 0) 
			{
				outStream.write(buf, 0, nread);
			}

			dialogBox.setVisible(false);
			//
			// close the streams
			//
			urlInStream.close();
			outStream.close();
			// The path is set only after both streams have closed without error; every failure
			// path returns null.
			absolutePath = tempInstallFile.getAbsolutePath();
		}
		catch (Exception ex)
		{
			Trace.warn("downloadPatch() failed" + ex.toString());
			absolutePath = null;
			// Reported like a failed threaded download, so the frame's count of downloads is met.
			WebUpdateSelectionFrame.instance().downLoadComplete(null, null);
		}
		finally
		{
			// Hides the dialog and closes the streams on every path, including when opening the
			// URL failed.
			if (dialogBox != null) dialogBox.setVisible(false);
			if (urlInStream != null) try { urlInStream.close(); } catch (Exception closeEx) { }
			if (outStream != null) try { outStream.close(); } catch (Exception closeEx) { }
		}
		return absolutePath;				
	}


	/**
	 * updatePatch() - 
	 * 
	 * Run the downloaded patch installer. 
	 */
	public boolean updatePatch(String patchURLString)
	{
		// Builds a java -jar command for the given local file path and reports whether
		// Utilities.run accepted it.
		String cmdLine = "";

		try
		{
			// A bundled runtime under jre/bin in the working directory is preferred over the plain
			// java command, with the path separator matching the detected platform.
			if ((System.getProperty(QConstants.getString("os_name"))).startsWith(QConstants.getString("Windows_Name")))
			{
				if (new File(".\\jre\\bin\\java.exe").exists())
				{
					cmdLine = ".\\jre\\bin\\java" + " -jar " + patchURLString;
				}
				else
				{
					cmdLine = "java" + " -jar " + patchURLString;
				}
			}
			else
			{
				if (new File("./jre/bin/java").exists())
				{
					cmdLine = "./jre/bin/java" + " -jar " + patchURLString;
				}
				else
				{
					cmdLine = "java" + " -jar " + patchURLString;
				}
			}
		}
		catch (Exception ex)
		{
			// If detecting the platform throws, for example because the system property lookup
			// returned null, the plain java command is used.
			cmdLine = "java" + " -jar " + patchURLString;
		}			
		// Only INVALID_EXIT_CODE counts as failure; any other result from Utilities.run returns
		// true.
		if (Utilities.run(cmdLine, false) == Utilities.INVALID_EXIT_CODE)
			return false;

		return true;		
	}
}
