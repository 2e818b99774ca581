/*
 * Fetches a patch description file from a URL, parses its comma-separated key=value lines into
 * WebUpdatesPatchInfo entries, and lets callers look up, list, download and launch those patches.
 * Callers get the one shared instance through getInstance and call
 * queryApplicationUpdateWebInformation first. That call fills m_PatchVector and the m_Latest
 * fields, which getPatchInfo, getPatchVersions and downloadPatch then read. downloadPatch returns
 * a local jar path, which updatePatch can pass to a java -jar command line. Each query resets the
 * earlier results before it parses the new file.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.ui.MainFrame;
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

public class FCManagerApplicationUpdate implements com.rennemex.ui.ApplicationUpdateStatus { 


	
	/**
	 * Keys for older patches are built as PATCH_PREFIX + PREVIOUS_PREFIX + index + one of the
	 * PREVIOUS_ suffixes; for example, index 1 gives patch_previous_1_hidden_ver.
	 */
	final static String PATCH_PREFIX =					"patch_";
	
	final static String PREVIOUS_PREFIX = 				"previous_";
	final static String PREVIOUS_APPLICATION_SUFFIX = 	"_hidden_update";
	final static String PREVIOUS_VERSION_SUFFIX =		"_hidden_ver";
	final static String PREVIOUS_SIZE_SUFFIX = 			"_hidden_size";
	final static String PREVIOUS_DECRIPTION_SUFFIX = 	"_hidden_descr";
	final static String PREVIOUS_CRITICAL_SUFFIX = 		"_hidden_crit";
	final static String PREVIOUS_RESTART_SUFFIX = 		"_hidden_restart";
	
	/**
	 * Despite the SUFFIX names, these are complete key names. Each is compared with equals against
	 * the trimmed field name of the latest patch.
	 */
	final static String HIDDEN_APPLICATION_SUFFIX = 	"patch_latest_hidden_update";
	final static String HIDDEN_VERSION_SUFFIX =			"patch_latest_hidden_ver";
	final static String HIDDEN_SIZE_SUFFIX = 			"patch_latest_hidden_size";
	final static String HIDDEN_DESCRIPTION_SUFFIX = 	"patch_latest_hidden_descr";
	final static String HIDDEN_CRITICAL_SUFFIX = 		"patch_latest_hidden_crit";
	final static String HIDDEN_RESTART_SUFFIX = 		"patch_latest_hidden_restart";
	
	/**
	 * A trimmed line that starts with this character is skipped whole.
	 */
	final static String COMMENT_LINE = "#";
	
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	static FCManagerApplicationUpdate m_Application = null;

	/** Proposed new code version number */
	public String m_LatestApplicationVersion 		= null;
	/**
	 * Values of the latest patch from the most recent query. Each is null until its key is read,
	 * and every query sets them back to null at its start.
	 */
	public String m_LatestApplicationSize 			= null;	
	public String m_LatestApplicationDesciption 	= null;
	public String m_LatestApplicationCritical 		= null;
	public String m_LatestApplicationRestart 		= null;
	public String m_ApplicationUrl 					= null;
	/**
	 * Entries in the order they were completed. An entry is appended only when its descr key is
	 * read, so a group with no descr key never becomes an entry.
	 */
	Vector m_PatchVector = new Vector();


	private FCManagerApplicationUpdate(){}
	
	
	public static FCManagerApplicationUpdate getInstance(){
		if(m_Application == null){
			
			m_Application = new FCManagerApplicationUpdate();
		}
		
		return(m_Application);
	}
	
	
	/**
	 * Linear search that compares versions without regard to case. It returns the first match, or
	 * null when nothing matches or the vector is empty.
	 */
	public WebUpdatesPatchInfo getPatchInfo(String versionString){
		
		boolean bFound = false;
		WebUpdatesPatchInfo patchInfo = null;
		for(int i = 0; i < m_PatchVector.size(); i++){
			
			patchInfo = (WebUpdatesPatchInfo)m_PatchVector.elementAt(i);
			if(patchInfo.m_ApplicationVersion.equalsIgnoreCase(versionString)){				
				bFound = true;
				break;
			}	
		}
		
		// Needed because, when the loop ends without a match, patchInfo still holds the last
		// element it examined.
		if(bFound != true){
			
			patchInfo = null;
		}
		
		return(patchInfo);
	}
	
	
	/**
	 * Get information about application patches from the web.
	 * @param urlString url of the patch information file, or null to use the
	 *        web.supported.application.file.url property.
	 * @return 0 on success, -1 on failure
	 */
	public int queryApplicationUpdateWebInformation(String urlString) {
		/*
		 * This method goes to the web and caches the pertinent application patch information. 
		 */
	 
		m_PatchVector = new Vector();
		m_LatestApplicationVersion = m_LatestApplicationSize = m_LatestApplicationDesciption = null;
		m_LatestApplicationCritical = m_LatestApplicationRestart = m_ApplicationUrl = null;

		String applicationHiddenName = null;
		String applicationHiddenVersion = null;
			 
		int iStatus = 0; 
		// Index of the next expected previous-patch group. It starts at 1, rises by one each time
		// a group's descr key completes it, and also stops the line loop after 500 completed
		// groups.
		int i = 1;
		File tempWebFile = null;
		InputStream urlInStream = null;
		FileOutputStream outStream = null;
		FileReader asciiReader = null;
		
		try {
			// The download is first copied byte by byte to a temp file. That file is then read
			// back as characters in the platform default charset.
			tempWebFile = File.createTempFile("hidden", ".txt");
		
			URL hiddenFileUrl = null;
			
			if(urlString == null){
				
				hiddenFileUrl = new URL(Utilities.getProperty("web.supported.application.file.url")); 
			}
			else{
				
				hiddenFileUrl = new URL(urlString);
			}
			
			urlInStream = hiddenFileUrl.openStream();
			outStream = new FileOutputStream(tempWebFile); 
			byte[] buf = new byte[1024]; 
			int read;
			
			while ((read = urlInStream.read(buf)) > 0) {
			
				outStream.write(buf, 
								0, 
								read);
			}	
			
			urlInStream.close();
			outStream.close();
			
			asciiReader = new FileReader(tempWebFile);
			char[] charBuff = new char[1024];
			int numberOfBytesRead; 
			String wholeFileString = new String();
			
			while ((numberOfBytesRead = asciiReader.read(charBuff)) > 0) {
			
				// Builds the whole file in memory, one chunk of up to 1024 chars at a time.
				wholeFileString += String.valueOf(charBuff, 
					     							   0, 
										   			   numberOfBytesRead);
			}
						
			asciiReader.close();
			tempWebFile.delete();
						
			// StringTokenizer drops empty tokens, so splitting on both CR and LF turns CRLF line
			// ends into single lines with no blank ones.
			StringTokenizer fileParser = new StringTokenizer(wholeFileString,"\n\r");
			StringTokenizer lineParser = null;
			StringTokenizer tokenParser = null;
			
			while (fileParser.hasMoreTokens() && (i <= 500)) {
				
				String currLine = fileParser.nextToken();
				currLine = currLine.trim();
				
				if (currLine.indexOf(COMMENT_LINE) == 0)
					continue;
		
				// Each line is a list of key=value pairs split on commas, so a value cannot hold a
				// comma.
				lineParser = new StringTokenizer(currLine,",");
								
				applicationHiddenName = null;
	
				applicationHiddenVersion = null;
				// These are declared inside the line loop and reset for each line, so a numbered
				// group must sit wholly on one line. Fields that never appear stay empty strings
				// rather than null.
				String previousApplication = new String("");
				String previousApplication_ver = new String("");
				String previousApplication_size = new String("");
				String previousApplication_descr = new String("");
				String previousApplication_critical = new String("");
				String previousApplication_restart = new String("");

				while (lineParser.hasMoreTokens()) {
					
					String currToken = lineParser.nextToken();
					tokenParser = new StringTokenizer(currToken, "=");
					String fieldName = tokenParser.nextToken().trim();
					// The key is the text before the first '=', and the value is everything after
					// it, so a value may itself contain '='. For a token with no '=', indexOf
					// gives -1 and the whole token becomes the value too.
					String fieldValue = currToken.substring(currToken.indexOf('=') + 1).trim();
					boolean bFound =  false;
					Trace.warn("Got Field Name:  " + fieldName + ".");
					Trace.warn("Got Field Value:  " + fieldValue + ".");

					if (fieldName.equals(HIDDEN_APPLICATION_SUFFIX)) {
						
						bFound = true;
						applicationHiddenName = fieldValue;
						m_ApplicationUrl = applicationHiddenName;
					} 
					else if (fieldName.equals(HIDDEN_VERSION_SUFFIX)) {
						
						bFound = true;
						applicationHiddenVersion = fieldValue;
						m_LatestApplicationVersion = applicationHiddenVersion;

					}
					else if (fieldName.equals(HIDDEN_SIZE_SUFFIX)) {
						
						bFound = true;
						m_LatestApplicationSize = fieldValue;
					}
					else if (fieldName.equals(HIDDEN_RESTART_SUFFIX)) {
						
						bFound = true;
						m_LatestApplicationRestart = fieldValue;
					}
					else if (fieldName.equals(HIDDEN_CRITICAL_SUFFIX)) {
						
						bFound = true;
						m_LatestApplicationCritical = fieldValue;
					}
					else if (fieldName.equals(HIDDEN_DESCRIPTION_SUFFIX)) {
						
						bFound = true;
						m_LatestApplicationDesciption = fieldValue;						
						// The latest entry is added when its descr key is read, using whatever
						// latest values have been seen up to that point. Latest fields that appear
						// after descr are not part of that entry.
						m_PatchVector.add(new WebUpdatesPatchInfo(m_LatestApplicationVersion, 
																  m_LatestApplicationDesciption,
																  m_LatestApplicationSize,
																  m_ApplicationUrl, 
																  m_LatestApplicationCritical, 
																  m_LatestApplicationRestart));
					}
					
					if(bFound == false){
					
						boolean bPreviousFound = false;
						// The keys are rebuilt for the current i on every token; with i = 2, for
						// example, the version key is patch_previous_2_hidden_ver. A key with any
						// other index matches nothing and is ignored, so groups are picked up only
						// in the order 1, 2, 3 and so on.
						String keyApplication =	new String(PATCH_PREFIX + PREVIOUS_PREFIX + i + PREVIOUS_APPLICATION_SUFFIX);
						String keyApplication_ver = new String(PATCH_PREFIX + PREVIOUS_PREFIX + i + PREVIOUS_VERSION_SUFFIX);
						String keyApplication_size = new String(PATCH_PREFIX + PREVIOUS_PREFIX + i + PREVIOUS_SIZE_SUFFIX);
						String keyApplication_descr = new String(PATCH_PREFIX + PREVIOUS_PREFIX + i + PREVIOUS_DECRIPTION_SUFFIX);
						String keyApplication_critical = new String(PATCH_PREFIX + PREVIOUS_PREFIX + i + PREVIOUS_CRITICAL_SUFFIX);
						String keyApplication_restart = new String(PATCH_PREFIX + PREVIOUS_PREFIX + i + PREVIOUS_RESTART_SUFFIX);
						
						if (fieldName.equals(keyApplication)) {
						
							bPreviousFound = true;
							previousApplication = fieldValue;
						}
						else if (fieldName.equals(keyApplication_ver)) {
						
							bPreviousFound = true;
							previousApplication_ver = fieldValue;						
						}
						else if (fieldName.equals(keyApplication_size)) {
					
							bPreviousFound = true;
							previousApplication_size = fieldValue;
						}
						else if (fieldName.equals(keyApplication_restart)) {
					
							bPreviousFound = true;
							previousApplication_restart = fieldValue;
						}
						else if (fieldName.equals(keyApplication_critical)) {
					
							bPreviousFound = true;
							previousApplication_critical = fieldValue;
						}
						else if (fieldName.equals(keyApplication_descr)) {
					
							bPreviousFound = true;
							previousApplication_descr = fieldValue;
							
							Trace.warn("Got the Application patch " + i + "download URL:  " + previousApplication + ".");
							Trace.warn("Got Previous " + i + " Application Version:  " + previousApplication_ver + ".");
							Trace.warn("Got Previous " + i + " Application Size:  " + previousApplication_size + ".");
							Trace.warn("Got Previous " + i + " Application Description:  " + previousApplication_descr + ".");
							Trace.warn("Got Previous " + i + " Application Critical:  " + previousApplication_critical+ ".");
							Trace.warn("Got Previous " + i + " Application Restart:  " + previousApplication_restart + ".");


							// A previous entry is closed by its descr key. Fields that come after
							// it on the same line are tested against the next index.
							m_PatchVector.add(new WebUpdatesPatchInfo(previousApplication_ver, 
																 	  previousApplication_descr,
																 	  previousApplication_size,
																 	  previousApplication,
																 	  previousApplication_critical,
																 	  previousApplication_restart));
								
							i++;
							
							previousApplication = new String("");
							previousApplication_ver = new String("");
							previousApplication_size = new String("");
							previousApplication_descr = new String("");
							previousApplication_critical = new String("");
							previousApplication_restart = new String("");
						}
					}
				}
		
				Trace.warn("Got the Application patch download URL:  " + applicationHiddenName + ".");
				Trace.warn("Got Latest Application Version:  " + applicationHiddenVersion + ".");
				Trace.warn("Got Latest Application Size:  " + m_LatestApplicationSize + ".");
				Trace.warn("Got Latest Application Description:  " + m_LatestApplicationDesciption + ".");
				Trace.warn("Got Latest Application Critical:  " + m_LatestApplicationCritical + ".");
				Trace.warn("Got Latest Application Restart:  " + m_LatestApplicationRestart + ".");
				
				// A line lacking the latest update or version key is only logged and parsing goes
				// on. A line that holds only previous groups is logged here as well.
				if (applicationHiddenName == null || applicationHiddenVersion == null) {

					Trace.warn("initialize() - could not parse line: "
						+ currLine);
				}
			}
	 
		} 
		catch (Exception e) {
				// Entries added before the failure stay in m_PatchVector, but the caller gets -1.
				Trace.warn("queryApplicationUpdateWebInformation() failed" + e.toString());
				e.printStackTrace();
				return(-1);

		}
		finally {
			// Repeats the closes for paths where an exception skipped the explicit ones. It also
			// deletes the temp file, so the file is removed on failure too.
			if (urlInStream != null) try { urlInStream.close(); } catch (Exception closeEx) { }
			if (outStream != null) try { outStream.close(); } catch (Exception closeEx) { }
			if (asciiReader != null) try { asciiReader.close(); } catch (Exception closeEx) { }
			if (tempWebFile != null) tempWebFile.delete();
		}
		
		return (iStatus);
	}


	/**
	 * Return the versions of all known patches
	 * 
	 * @return the versions of all known patches
	 */
	public String[] getPatchVersions() {
		
		// Same order as m_PatchVector, so index 0 is the first entry that was completed.
		String [] versions = new String[m_PatchVector.size()];

		for(int i = 0; i < m_PatchVector.size(); i++){			
		 WebUpdatesPatchInfo info = (WebUpdatesPatchInfo)m_PatchVector.elementAt(i);
		 versions[i] = info.m_ApplicationVersion;
		}

		return(versions);
	}



	/**
	 * Download the application patch 
	 * @param VersionString: name of the new patch version to Download
	 * @return Application absolute path to patch in case of Success or null otherwise
	 */
	public String downloadPatch(String VersionString) {

		int iStatus = 0;
		String absoltepath = null;
		InputStream urlInStream = null;
		FileOutputStream outStream = null;
		JDialog dialogBox = null;

		try {

			// The jar is written to the current working directory as install<version>.jar, e.g.
			// install2.1.jar for version 2.1, replacing any file already there.
			File tempInstallFile = new File("install" + VersionString + ".jar");

			URL hiddenFileUrl = null;

			String applicationURL = null;
			
			// The loop has no break, so when several entries share the version the last one's URL
			// wins. If none matches, applicationURL stays null, new URL throws, and the catch
			// returns null.
			for(int i = 0; i < m_PatchVector.size(); i++){
				
				WebUpdatesPatchInfo info = (WebUpdatesPatchInfo)m_PatchVector.elementAt(i);
				if (info.m_ApplicationVersion.equalsIgnoreCase(VersionString)){
				
					applicationURL = info.m_ApplicationDownloadUrl;
				}
			}
			
				
			hiddenFileUrl = new URL(applicationURL);
			urlInStream = hiddenFileUrl.openStream();
			
			outStream = new FileOutputStream(tempInstallFile);

			byte[] buf = new byte[1024];
			
			int read;
			
			// The only option button is hidden, so the dialog offers no way to dismiss it.
			// Together with DO_NOTHING_ON_CLOSE, it stays up until the code hides it.
			JButton button = new JButton("");
			Object[] option = { button };

			button.setVisible(false);

			JOptionPane messageBox = new JOptionPane("Downloading patch...",
					JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
					option, option[0]);

			dialogBox = messageBox.createDialog(MainFrame.instance(),
					"Update");

			// Non-modal, so setVisible returns at once and the download loop below runs on the
			// calling thread while the dialog is showing.
			dialogBox.setModal(false);
			dialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			dialogBox.setVisible(true);

			while ((read = urlInStream.read(buf)) > 0) {

				outStream.write(buf, 0, read);

			}
			
			dialogBox.setVisible(false);

			urlInStream.close();
			outStream.close();
			
			// The path is set only after every byte has been written and both streams are closed.
			absoltepath = tempInstallFile.getAbsolutePath();

		} catch (Exception ex) {
			Trace.warn("downloadPatch() failed" + ex.toString());
			absoltepath = null;
		} finally {
			// Hides the dialog when the download fails as well.
			if (dialogBox != null) dialogBox.setVisible(false);
			if (urlInStream != null) try { urlInStream.close(); } catch (Exception closeEx) { }
			if (outStream != null) try { outStream.close(); } catch (Exception closeEx) { }
		}
		return absoltepath;
	}

	
	/**
	 *  Runs the patch file passed as parameter
	 * @param patchURLString
	 *             path of the patch jar to run
	 */

	public boolean updatePatch(String patchURLString) {

	    // The jar path is joined straight onto the command. The result of Utilities.run is not
	    // examined, so this method always returns true.
	    String cmdLine = "java -jar " + patchURLString;
	    Utilities.run(cmdLine, false); 
	    return(true);
	}
}
