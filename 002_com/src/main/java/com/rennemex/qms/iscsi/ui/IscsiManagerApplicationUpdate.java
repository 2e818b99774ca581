/*
 * Fetches a plain-text update list from a URL or local path, parses its comma-separated key=value
 * lines into patch records, and then downloads and launches a chosen installer.
 * queryApplicationUpdateWebInformation must run first: it clears and refills m_PatchVector and the
 * m_Latest fields, which getPatchInfo, getPatchVersions and downloadPatch then read. downloadPatch
 * looks up the download URL for a version and hands it to DownloadFile. updatePatch builds a
 * platform-specific command line for the downloaded file and runs it. getInstance hands out one
 * shared instance, and the operation-listener callbacks do nothing.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.ui.ApplicationUpdateStatus;
import com.rennemex.ui.tools.WebUpdatesPatchInfo;
import com.rennemex.util.DownloadFile;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public class IscsiManagerApplicationUpdate implements ApplicationUpdateStatus, OperationListener {
														
	/**
	 * Every key in the update file starts with this prefix; keys for older versions add
	 * PREVIOUS_PREFIX and a 1-based index, e.g. patch_previous_1_hidden_ver.
	 */
	static final String PATCH_PREFIX = "patch_";
	static final String PREVIOUS_PREFIX = "previous_";
	
	// These are attached to PATCH_PREFIX + PREVIOUS_PREFIX + index
	static final String PREVIOUS_APPLICATION_SUFFIX = "_hidden_update";
	static final String PREVIOUS_VERSION_SUFFIX = "_hidden_ver";
	static final String PREVIOUS_SIZE_SUFFIX = "_hidden_size";
	static final String PREVIOUS_DESCRIPTION_SUFFIX = "_hidden_descr";
	static final String PREVIOUS_CRITICAL_SUFFIX = "_hidden_crit";
	static final String PREVIOUS_RESTART_SUFFIX = "_hidden_restart";
	
	/**
	 * Keys for the newest patch are the prefix, the word latest and the matching suffix, so
	 * HIDDEN_VERSION_SUFFIX is patch_latest_hidden_ver; despite the names, these are complete keys
	 * compared with equals.
	 */
	static final String HIDDEN_APPLICATION_SUFFIX = PATCH_PREFIX + "latest" + PREVIOUS_APPLICATION_SUFFIX;
	static final String HIDDEN_VERSION_SUFFIX = PATCH_PREFIX + "latest" + PREVIOUS_VERSION_SUFFIX;
	static final String HIDDEN_SIZE_SUFFIX = PATCH_PREFIX + "latest" + PREVIOUS_SIZE_SUFFIX;
	static final String HIDDEN_DESCRIPTION_SUFFIX = PATCH_PREFIX + "latest" + PREVIOUS_DESCRIPTION_SUFFIX;
	static final String HIDDEN_CRITICAL_SUFFIX = PATCH_PREFIX + "latest" + PREVIOUS_CRITICAL_SUFFIX;
	static final String HIDDEN_RESTART_SUFFIX = PATCH_PREFIX + "latest" + PREVIOUS_RESTART_SUFFIX;
	
	// Keys for the install command line options and the detached install process
	static final String COMMAND_LINE_OPTIONS_SUFFIX = "command_line_options";
	static final String DETACH_INSTALL_PROCESS_SUFFIX = "detach_install_process";
	
	//this marks a commented-out line in the update information file
	static final String COMMENT_LINE = "#";

	/**
	 * Shared instance, created lazily by getInstance.
	 */
	static IscsiManagerApplicationUpdate m_Application = null;
	
	// Maximum time allowed on the download
	private static final int MAX_WAIT_DOWNLOAD = 180;
	
	// Latest application values read from the update information file
	public String m_LatestApplicationVersion = null;
	public String m_LatestApplicationSize = null;
	public String m_LatestApplicationDescription = null;
	public String m_LatestApplicationCritical = null;
	public String m_LatestApplicationRestart = null;
	public String m_ApplicationUrl = null;
	/**
	 * Unlike the other latest values, these two reset to the empty string rather than null, so
	 * they log as blank when the file omits them.
	 */
	public String m_LatestApplicationCmdOptions = "";
	public String m_LatestApplicationDetachProc = "";
	
	// Holds the Application Update Information
	Vector m_PatchVector = new Vector();

	/**
	 * Private so that instances come only from getInstance.
	 */
	private IscsiManagerApplicationUpdate()
	{
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static IscsiManagerApplicationUpdate getInstance()
	{
		if (m_Application == null)
		{
		    m_Application = new IscsiManagerApplicationUpdate();
		}
		return m_Application;
	}
	
	/**
	 * Scans m_PatchVector in insertion order and returns the first record whose version equals
	 * versionString ignoring case, so 2.1A matches 2.1a. The bFound flag is needed because after
	 * an unsuccessful loop patchInfo still holds the last element; without a match, or with an
	 * empty vector, the result is null.
	 */
	public WebUpdatesPatchInfo getPatchInfo(String versionString)
	{
		boolean bFound = false;
		WebUpdatesPatchInfo patchInfo = null;
		
		for (int i=0; i<m_PatchVector.size(); i++)
		{
			patchInfo = (WebUpdatesPatchInfo) m_PatchVector.elementAt(i);
			if (patchInfo.m_ApplicationVersion.equalsIgnoreCase(versionString))
			{
				bFound = true;
				break;
			}
		}
		
		if (!bFound)
			patchInfo = null;
		
		return (patchInfo);
	}

	/**
	 * Returns 0 after a completed read and parse, and -1 when no URL is given or configured or
	 * when fetching or parsing throws. A null urlString falls back to the
	 * iscsi.web.supported.application.file.url property.
	 */
	public int queryApplicationUpdateWebInformation(String urlString)
	{
    	// Earlier results are discarded before anything is fetched, so after a failed fetch the
    	// vector is empty and the latest fields are null or blank.
    	m_PatchVector = new Vector();
    	m_LatestApplicationVersion = m_LatestApplicationSize = m_LatestApplicationDescription = null;
    	m_LatestApplicationCritical = m_LatestApplicationRestart = m_ApplicationUrl = null;
    	m_LatestApplicationCmdOptions = m_LatestApplicationDetachProc = "";

        int iStatus = 0;
        try
        {
            File tempWebFile = File.createTempFile("hidden",".txt");

            URL  hiddenFileUrl=null;
            
            if (urlString == null)
            	urlString = Utilities.getProperty("iscsi.web.supported.application.file.url");
            
            if (urlString == null)
            	return (-1);
            
            InputStream urlInStream=null;
          
            // A string containing neither http nor file: anywhere, case-insensitive, is treated as
            // a local path and turned into a file URI, resolved against the working directory if
            // relative; /opt/upd/list.txt becomes file:/opt/upd/list.txt. Anything else goes to
            // URL unchanged.
            if ((urlString.trim().toLowerCase().indexOf("http") < 0) &&
            	(urlString.trim().toLowerCase().indexOf("file:") < 0)) {
            	File file = new File(urlString);
            	
				// then, from the File object, create a URL object
				URL fileURL = file.toURI().toURL();
				
				urlString = fileURL.toString();
            }
                
            hiddenFileUrl = new URL(urlString);
            java.io.FileOutputStream outStream = null;
            FileReader asciiReader = null;
            String wholeFileString = "";
            try
            {
            // The content is first copied byte for byte to a temporary file and then read back as
            // characters with FileReader, which decodes with the platform default charset.
            urlInStream=hiddenFileUrl.openStream();

            //create a temp file output Stream, and write to it
            outStream = new java.io.FileOutputStream(tempWebFile);
            byte[] buf;
            int numberOfBytesRead;
            buf = new byte[1024];

            while ((numberOfBytesRead = urlInStream.read(buf)) > 0)
            {
                outStream.write(buf, 0, numberOfBytesRead);
            }

            urlInStream.close();
            outStream.close();

            //open that temp file as an ascii file and read it into a String
            asciiReader = new FileReader(tempWebFile);
            char[] charBuff = new char[1024];

            while ((numberOfBytesRead = asciiReader.read(charBuff)) > 0)
            {
                // Each chunk is appended to one String, so the whole file is held in memory before
                // any parsing starts.
                wholeFileString = wholeFileString + String.valueOf(charBuff, 0,numberOfBytesRead);
               
            }

            asciiReader.close();

            //delete the temp file
            tempWebFile.delete();
            }
            finally
            {
                // Closes whatever is still open and deletes the temporary file even when the copy
                // or read throws partway.
                if (urlInStream != null) try { urlInStream.close(); } catch (Exception closeEx) { }
                if (outStream != null) try { outStream.close(); } catch (Exception closeEx) { }
                if (asciiReader != null) try { asciiReader.close(); } catch (Exception closeEx) { }
                tempWebFile.delete();
            }

            //Tokenize on the line break characters
            StringTokenizer fileParser = new StringTokenizer(wholeFileString, "\n\r");
            StringTokenizer lineParser = null;
            StringTokenizer tokenParser = null;

            // i is the index expected for the next previous-version entry, starting at 1. It
            // advances only when a previous entry's description key is read, so the outer loop
            // ends after 500 previous entries have been recorded, not after 500 lines.
            int i=1;
            
            //read one line at a time
            while (fileParser.hasMoreTokens() && i <=500)
            {
                // Lines are trimmed, so a # after leading spaces still marks a comment. Splitting
                // on both CR and LF handles either line ending, and StringTokenizer skips the
                // empty tokens between consecutive breaks, so blank lines never arrive here.
                String currLine = fileParser.nextToken().trim();
                
              //check to see if line is commented out
                if (currLine.indexOf(COMMENT_LINE)==0) 
                {
                	continue;
                }
                	
                	
                // Each line holds comma-separated key=value pairs, so a value cannot contain a
                // comma.
                lineParser = new StringTokenizer(currLine, ",");
                String applicationHiddenName = null;
                String applicationHiddenVersion = null;
                
                // Previous-version values are locals reset on every line, so all keys of one
                // previous entry must sit on the same line as its description key.
                String previousApplication = "";
                String previousApplication_ver = "";
                String previousApplication_size = "";
                String previousApplication_descr = "";
                String previousApplication_critical = "";
                String previousApplication_restart = "";
                String previousApplication_CmdOptions = "";
                String previousApplication_DetachProc = "";

                
                //scan all of the tokens on this line.
                while (lineParser.hasMoreTokens())
                {
                    String currToken = lineParser.nextToken();

                    tokenParser = new StringTokenizer(currToken, "=");
                    // Pairs without an equals sign, or with an empty side, give fewer than two
                    // tokens and are skipped. Only the first two tokens are used, so a=b=c is read
                    // as key a with value b.
                    if (tokenParser.countTokens() < 2)
                    	continue;
                    String fieldName = tokenParser.nextToken().trim();
                    String fieldValue = tokenParser.nextToken().trim();

                    boolean bFound = false;
                    
                    com.rennemex.util.Trace.warn("Got Field Name:  " + fieldName + ".");
                    com.rennemex.util.Trace.warn("Got Field Value:  " + fieldValue + ".");
		
                    // Latest-entry values go straight into instance fields, so they persist from
                    // line to line and may be spread over several lines.
                    if (fieldName.equals(HIDDEN_APPLICATION_SUFFIX))
                    {
                    	bFound = true;
                        applicationHiddenName = fieldValue;
                        m_ApplicationUrl = applicationHiddenName;
                    }
                    else if (fieldName.equals(HIDDEN_VERSION_SUFFIX))
                    {
                    	bFound = true;
                    	applicationHiddenVersion = fieldValue;
                    	m_LatestApplicationVersion = applicationHiddenVersion;
                    }
                    else if (fieldName.equals(HIDDEN_SIZE_SUFFIX))
                    {
                    	bFound = true;
  	                    m_LatestApplicationSize = fieldValue;
                    }
                    else if (fieldName.equals(HIDDEN_RESTART_SUFFIX))
                    {
                    	bFound = true;
  	                    m_LatestApplicationRestart = fieldValue;
                    }
                    else if (fieldName.equals(HIDDEN_CRITICAL_SUFFIX))
                    {
                    	bFound = true;
  	                    m_LatestApplicationCritical = fieldValue;
                    }
                    else if (fieldName.equals(COMMAND_LINE_OPTIONS_SUFFIX))
                    {
                    	bFound = true;
  	                    m_LatestApplicationCmdOptions = fieldValue;
                    }
                    else if (fieldName.equals(DETACH_INSTALL_PROCESS_SUFFIX))
                    {
                    	bFound = true;
  	                    m_LatestApplicationDetachProc = fieldValue;
                    }
                    else if (fieldName.equals(HIDDEN_DESCRIPTION_SUFFIX))
                    {
                    	// The description key commits the latest entry: the record is built from
                    	// whatever version, size, URL, critical and restart values have been read
                    	// so far, so those keys must come before it. A second latest description
                    	// adds another record with the values current at that point.
                    	bFound = true;
  	                    m_LatestApplicationDescription = fieldValue;
  	                    m_PatchVector.add(new WebUpdatesPatchInfo(m_LatestApplicationVersion,m_LatestApplicationDescription,
  	                    											 m_LatestApplicationSize,m_ApplicationUrl,
  	                    											 m_LatestApplicationCritical, m_LatestApplicationRestart));
                    }
                    
                    // Continue looping for as many previous versions available
                    if (bFound == false)
                    {
                    	// Keys that are not latest keys are matched only against the index
                    	// currently in i. While i is 1, only patch_previous_1_ keys are
                    	// recognized, and a patch_previous_2_ key is ignored until entry 1 has
                    	// been committed.
                    	boolean bPreviousFound = false;
                    	
                        String keyApplication = PATCH_PREFIX+ PREVIOUS_PREFIX + i + PREVIOUS_APPLICATION_SUFFIX;
                        String keyApplication_ver = PATCH_PREFIX+ PREVIOUS_PREFIX + i + PREVIOUS_VERSION_SUFFIX;
                        String keyApplication_size = PATCH_PREFIX+ PREVIOUS_PREFIX + i +PREVIOUS_SIZE_SUFFIX;
                        String keyApplication_descr = PATCH_PREFIX+ PREVIOUS_PREFIX + i + PREVIOUS_DESCRIPTION_SUFFIX;
                        String keyApplication_critical = PATCH_PREFIX+ PREVIOUS_PREFIX + i + PREVIOUS_CRITICAL_SUFFIX;
                        String keyApplication_restart = PATCH_PREFIX+ PREVIOUS_PREFIX + i + PREVIOUS_RESTART_SUFFIX;
                       
                        
                        if (fieldName.equals(keyApplication))
                        {
                        	bPreviousFound = true;
                            previousApplication = fieldValue;
                        }
                        else if(fieldName.equals(keyApplication_ver))
                        {
                        	bPreviousFound = true;
                            previousApplication_ver = fieldValue;
                        }
                        else if(fieldName.equals(keyApplication_size))
                        {
                        	bPreviousFound = true;
                            previousApplication_size = fieldValue;
                        }
                        else if(fieldName.equals(keyApplication_restart))
                        {
                        	bPreviousFound = true;
                            previousApplication_restart = fieldValue;
                        }
                        else if(fieldName.equals(keyApplication_critical))
                        {
                        	bPreviousFound = true;
                            previousApplication_critical = fieldValue;
                        }
                        else if(fieldName.equals(COMMAND_LINE_OPTIONS_SUFFIX))
                        {
                        	bFound = true;
  	                    previousApplication_CmdOptions = fieldValue;
                        }
                        else if(fieldName.equals(DETACH_INSTALL_PROCESS_SUFFIX))
                        {
                        	bFound = true;
  	                    previousApplication_DetachProc = fieldValue;
                        }
                        else if(fieldName.equals(keyApplication_descr))
                        {
                        	// The description key commits a previous entry: the record gets the
                        	// values read so far on this line, i moves to the next index and the
                        	// locals are cleared. A line with patch_previous_1_hidden_ver=2.0
                        	// followed by patch_previous_1_hidden_descr=Fix adds version 2.0 and
                        	// sets i to 2.
                        	bPreviousFound = true;
                            previousApplication_descr = fieldValue;

                            com.rennemex.util.Trace.warn("Got the Application patch "+ i + "download URL:  " + previousApplication + ".");
                            com.rennemex.util.Trace.warn("Got Previous "+ i + " Application Version:  " + previousApplication_ver + ".");
                            com.rennemex.util.Trace.warn("Got Previous "+ i + " Application Size:  " + previousApplication_size + ".");
                            com.rennemex.util.Trace.warn("Got Previous "+ i + " Application Description:  " + previousApplication_descr + ".");
                            com.rennemex.util.Trace.warn("Got Previous "+ i + " Application Critical:  " + previousApplication_critical + ".");
                            com.rennemex.util.Trace.warn("Got Previous "+ i + " Application Restart:  " + previousApplication_restart + ".");
                            com.rennemex.util.Trace.warn("Got Previous "+ i + " Command Line Options:  " + previousApplication_CmdOptions + ".");
                            com.rennemex.util.Trace.warn("Got Previous "+ i + " Detached Process:  " + previousApplication_DetachProc + ".");
                              
                            m_PatchVector.add(new WebUpdatesPatchInfo(previousApplication_ver, previousApplication_descr,
                            							        	 previousApplication_size, previousApplication,
                            							        	 previousApplication_critical, previousApplication_restart));
                                i++;
                                previousApplication = "";
                                previousApplication_ver = "";
                                previousApplication_size = "";
                                previousApplication_descr = "";
                                previousApplication_critical = "";
                                previousApplication_restart = "";
                                previousApplication_CmdOptions = "";
                                previousApplication_DetachProc = "";
                        }
                        
                    	
                    }
                }

                com.rennemex.util.Trace.warn("Got the Application patch download URL:  " + applicationHiddenName + ".");
                com.rennemex.util.Trace.warn("Got Latest Application Version:  " + applicationHiddenVersion + ".");
                com.rennemex.util.Trace.warn("Got Latest Application Size:  " + m_LatestApplicationSize + ".");
                com.rennemex.util.Trace.warn("Got Latest Application Description:  " + m_LatestApplicationDescription + ".");
                com.rennemex.util.Trace.warn("Got Latest Application Critical:  " + m_LatestApplicationCritical + ".");
                com.rennemex.util.Trace.warn("Got Latest Application Restart:  " + m_LatestApplicationRestart + ".");
                com.rennemex.util.Trace.warn("Got Latest Application Command Options:  " + m_LatestApplicationCmdOptions + ".");
                com.rennemex.util.Trace.warn("Got Latest Application Detach Process:  " + m_LatestApplicationDetachProc + ".");
		
                // The check is per line, since applicationHiddenName and applicationHiddenVersion
                // are locals. Lines without a latest URL or version, such as lines that carry only
                // previous entries, are logged, but their records stay in the vector.
                if ((applicationHiddenName == null)||(applicationHiddenVersion == null))
                {
                    com.rennemex.util.Trace.warn("initialize() - could not parse line: " + currLine);
                }
             }
        }
         catch (Exception e)
         {
                // Any exception, including a malformed URL or an I/O failure, ends the parse with
                // -1; records added before the failure stay in m_PatchVector.
                com.rennemex.util.Trace.warn("queryApplicationUpdateWebInformation() failed" + e.toString());
                e.printStackTrace();
                iStatus=-1;
                return iStatus;
         }

         return iStatus;
		
	}

	/**
	 * Versions come out in m_PatchVector order, which is the order in which description keys
	 * appeared in the file; a record without a version gives a null element.
	 */
	public String [] getPatchVersions()
	{
		String [] versions = new String [m_PatchVector.size()];
		WebUpdatesPatchInfo info = null;
		for (int i=0; i<m_PatchVector.size(); i++)
		{
			info = (WebUpdatesPatchInfo) m_PatchVector.elementAt(i);
			versions [i] = info.m_ApplicationVersion;
		}
		
		return(versions);
	}
	
   /**
    * Synchronized, so only one call per instance runs at a time. Returns the local path of the
    * file when the download runs in the caller's thread. Returns null when it runs in a background
    * thread, when no record matches, or when anything throws.
    */
   public synchronized String downloadPatch(String VersionString) 
   {
	   int iStatus = 0;
	   String absolutepath = null;
	   
	   try 
	   {

	   String applicationURL = null;
	   
	   WebUpdatesPatchInfo info = null;
		// The loop does not stop at a match, so if several records share a version, ignoring case,
		// the last one's URL wins. With no match applicationURL stays null, the toLowerCase call
		// below throws, and the outer catch returns null.
		for (int i=0; i<m_PatchVector.size(); i++)
		{   	
			info = (WebUpdatesPatchInfo) m_PatchVector.elementAt(i);
			if (info.m_ApplicationVersion.equalsIgnoreCase(VersionString))
			{
				applicationURL = info.m_ApplicationDownloadUrl;
			}
		}
      
        // The local name is the version plus an extension chosen from the URL: .jar if the URL
        // contains .jar anywhere, otherwise .exe on Windows and .bin elsewhere. Version 2.1 with a
        // URL ending setup.bin on Linux gives iscsi_SSM_patch_2.1.bin.
        String filename = "iscsi_SSM_patch_" + VersionString;
         
        if (System.getProperty("os.name").startsWith("Windows"))
        {
        	if (applicationURL.toLowerCase().indexOf(".jar") >= 0)
        		filename += ".jar";
        	else
        		filename += ".exe";
        }
        else
        {
        	if (applicationURL.toLowerCase().indexOf(".jar") >= 0)
        		filename += ".jar";
        	else
        		filename += ".bin";
        }
       
        
        DownloadFile DLFInstance = null;
        
        // Detect the old WebUpdateSelectionFrame class, which needs the non-thread download
		Method instanceWebSelectFrame = null;
		boolean opThread = true;
		
		// The threaded download is used only if the selection frame class loads and has a public
		// no-argument instance method; a failed load or lookup throws, and the catch switches to
		// the blocking download.
		try
		{

			Class updateClass = Class.forName("com.rennemex.ui.WebUpdateSelectionFrame");
			instanceWebSelectFrame = updateClass.getMethod("instance", null);
			if  (updateClass == null || instanceWebSelectFrame == null )
			{
				opThread = false;
			}
		}
		catch (Exception ex)
		{
			//If we hit this, we are using old WebSelectionFrame class so set the operation Thread to False;
			com.rennemex.util.Trace.warn("IscsiManagerApplicationUpdate.update: Detected Old WebUpdateSelectionFrame Class, must use old non-thread method to download");
			opThread = false;
		}
		
		// The object returned by downLoadFile is the one later asked for the file name, so the
		// result of each call is kept.
		DLFInstance = DownloadFile.createInstance().setDownloadInThread(opThread);
		
		DLFInstance = DLFInstance.downLoadFile(applicationURL, filename, VersionString);
	   
		// In threaded mode no file name is requested and null is returned; only the blocking mode
		// calls getAbsoluteFilename.
		if (opThread)
		{
			absolutepath = null;
		}
		else
		{
			absolutepath = DLFInstance.getAbsoluteFilename();
		}
		}
       catch (Exception ex)
       {
    	   absolutepath = null;
    	   ex.printStackTrace();
       }
		
       return (absolutepath);
     
    }

	/**
	 * Builds and runs a command that starts the file at patchURLString. Returns false only when
	 * Utilities.run reports INVALID_EXIT_CODE; exceptions while starting the command are printed
	 * and the method still returns true.
	 */
	public boolean updatePatch(String patchURLString)
	{
		String cmdLine = "";
		String options = " ";
        String patchURLStringUpdated = "";
        
        try
        {
        	if (System.getProperty("os.name").startsWith("Windows"))
        	{
        		// On Windows the path is quoted, so a path with spaces stays one argument. The
        		// options come from iscsi.appupdate.windows.options and default to a single space.
        		patchURLStringUpdated = "\"" + patchURLString + "\"";
        		options = Utilities.getProperty("iscsi.appupdate.windows.options", " ");
        		
        		// A jar is started with the bundled java.exe under .\jre\bin, relative to the
        		// working directory, when it exists, and otherwise with the java found on the
        		// search path; any other file is run directly.
        		if (patchURLStringUpdated.toLowerCase().indexOf(".jar") >= 0)
        		{
        			File javaCmd = new File(".\\jre\\bin\\java.exe");
        			
        			if (javaCmd.exists())
        				cmdLine = ".\\jre\\bin\\java" + " -jar " + patchURLStringUpdated + " " + options;
        			else
        				cmdLine = "java" + " -jar " + patchURLStringUpdated + " " + options;
        		}
        		else
        		{
        			cmdLine = patchURLStringUpdated + " " + options;
        		}
        	}
        	else
        	{
        		// On other systems the path is used unquoted and the options come from
        		// iscsi.appupdate.unix.options.
        		patchURLStringUpdated = patchURLString;
        		options = Utilities.getProperty("iscsi.appupdate.unix.options", " ");
            	
        		if (patchURLStringUpdated.toLowerCase().indexOf(".jar") >= 0)
        		{
        			// The bundled runtime is looked up relative to the working directory and
        			// passed as an absolute path; if it is absent, java from the search path is
        			// used.
        			File javaCmd = new File("./jre/bin/java");
        			
        			if (javaCmd.exists())
        			{
	        			String javaFullPath = javaCmd.getAbsolutePath();
	        			cmdLine = javaFullPath + " -jar " + patchURLStringUpdated + " " + options;
        			}
        			else
        			{
        				cmdLine = "java" + " -jar " + patchURLStringUpdated + " " + options;
        			}
        		}
        		else
        		{
            		try
                    {
            			// Make the downloaded installer executable
            			Utilities.run("/bin/chmod 755 " + patchURLStringUpdated, false);
            			// Waits a second after chmod before the file is started. A failed chmod is
            			// only printed, and the command is still built and run.
            			Thread.sleep(1000);
                    }
                    catch (Exception chmodException)
                    {
            			chmodException.printStackTrace();
            			Thread.sleep(1000);
                    }
            		
                	cmdLine = patchURLStringUpdated + " " + options;
        		}
        	}
        }
		catch (Exception ex)
		{
			// Reached only if building the command throws, such as an interrupted sleep after a
			// failed chmod. The command is rebuilt with plain java or the bare path, using
			// whatever path and options were set before the exception.
			if (patchURLStringUpdated.toLowerCase().indexOf(".jar") >= 0)
			{
				cmdLine = "java" + " -jar " + patchURLStringUpdated + " " + options;
			}
			else
			{
	    		cmdLine = patchURLStringUpdated + " " + options;
			}
		}
    	
        try
        {
			// Try to execute the command line; a failure to start it is reported to the caller
	    	Trace.traceAt(Trace.LEVEL_TRACE, "Application Update Command Line: \"" + cmdLine + "\"");
	    	System.out.flush();
	    	
	    	try
	    	{
	    		// INVALID_EXIT_CODE is the only result treated as failure; any other return value,
	    		// and any exception from run itself, lead to a one-second pause and a true result.
	    		if (Utilities.run(cmdLine, false) == Utilities.INVALID_EXIT_CODE)
	    			return (false);
	    	}
	    	catch (Exception runException)
	    	{
	    		runException.printStackTrace();
	    	}
	    	
	    	Thread.sleep(1000);
	    } 
	    catch (Exception e) 
	    {
	    	Trace.warn("May be normal for exception here: " + e.getMessage());
	    	e.printStackTrace();
	    }
	    
        return (true);
        
    
       }

	
	
	/**
	 * Operation events are accepted but ignored; all three listener callbacks have empty bodies.
	 */
	public void operationStarted(OperationEvent e) {
	
    } /*  end operationStarted() */

	public void operationUpdate(OperationEvent e) 
	{
		
	} /*  end operationUpdate() */

	public void operationComplete(OperationEvent e) 
	{
		
    } /*  end operationComplete () */

	

}
