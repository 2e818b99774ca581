package com.rennemex.util;

import com.rennemex.ClassLoaderUtilities;
import com.rennemex.qms.hba.gwt.client.FlashValidator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Properties;

/*!	\class Trace
	\brief Provides Routines for Node Tracing - Supports specification of Output
	of Tracing and of final Trace States either Supplied by the Application or
	retrieved from the 'local.properties' File */
public class Trace
{
	// trace keys
	public final static String TRACE_KEY = "node.trace.level";
	// header for various level of traces
	public final static String ABORT_HEADER = "ABORT: ";
	public final static String WARN_HEADER = "WARN : ";
	public final static String EVENT_HEADER = "Event: ";
	public final static String SPAWN_HEADER = "Spawn: ";
	public final static String TRACE_HEADER = "Trace: ";
	public final static String COM_HEADER = "Com: ";
	public final static String CONFIG_HEADER = "Config: ";
	public final static String MEM_HEADER = "Mem: ";
	public final static String LOW_HEADER = "Low: ";
	// Standard Tracing Levels
	public final static int LEVEL_NONE = 0;   // trace level none
	public final static int LEVEL_WARN = 100; // critical: Warnings and messages
	public final static int LEVEL_EVENT = 200;// Event : Administration events
	public final static int LEVEL_SPAWN = 300;// Spawn : Thread spawning
	public final static int LEVEL_TRACE = 400;// Trace : Routine level
	public final static int LEVEL_COM = 500;  // Communication level
	public final static int LEVEL_MEM = 600;  // Memory level
	public final static int LEVEL_CONFIG = 700;// Configuration level
	/**
	 * LEVEL_LOW and LEVEL_ALL have no header of their own. traceAt() labels them with LOW_HEADER.
	 */
	public final static int LEVEL_LOW = 900;
	public final static int LEVEL_ALL = 1000;
	public final static int INVALID_MODIFY = -1;
	public final static int NOT_TRACED = 0;
	public final static int TRACED = 1;

	// member properties
	public static int iLevel = LEVEL_NONE;
	public static long lModified = INVALID_MODIFY;
	public static boolean bLevelTranslated = false;

	// non-public tracking of TraceOptions
	static final String TRACE_OUTPUT_DATETIMEPREFIX_KEY = "node.trace.output.datetimeprefix";
	static final String TRACE_OUTPUT_CONSOLE_KEY = "node.trace.output.console";
	static final String TRACE_OUTPUT_FILE_KEY = "node.trace.output.file";
	static final String TRACE_OUTPUT_FILE_FILENAME_KEY = "node.trace.output.file.filename";
	static boolean	m_bTraceOutputDateTimePrefix = false;
	static boolean	m_bTraceOutputConsole = true;
	static boolean	m_bTraceOutputFile = false;
	static String	m_strTraceOutputFilename = null;
	// control tracing with these
	static final String TRACE_OUTPUT_ONLY_SET_LEVEL_KEY = "node.trace.output.setlevelonly";
	// set tracing with these
	static final String TRACE_OUTPUT_FILE_BUFFERED_KEY = "node.trace.output.file.buffered";
	static boolean	m_bTracingBegan = false;
	static boolean	m_bTracingPaused = false;
	static boolean	m_bTracingOnlySetLevel = false;
	static boolean	m_bTraceWithBufferedStream = false;//the order of initialization is sensitive!
	static PrintStream m_streamTraceOutput = null;//init after m_bTraceWithBufferedStream 

	//------------------------------------------------------------------------------------
	static ClassLoader trace_loader = null;

	protected final static String MAX_TRACE_FILE_SIZE_KEY = "node.trace.output.file.maxsize";
	protected static long m_maxTraceFileSize = 0;
	protected final static String TRACE_ARCHIVE_FILENAME_KEY = "node.trace.output.file.archive.filename";
	protected static String m_strTraceOutputArchiveFilename = "TraceOutputArchive.txt";

	private static ClassLoader loader;

	/**
	 * Tracing has not begun while the class initialises, so shouldOutput() is false and these
	 * warn() calls produce no output.
	 */
	static
	{
		try
		{
			// Any parse failure leaves the size at 0, and traceOutput() only archives when the
			// size is above 0, so archiving stays off.
			m_maxTraceFileSize = Long.parseLong(Utilities.getProperty(MAX_TRACE_FILE_SIZE_KEY));
		}
		catch(Exception e)
		{
			warn("Unable to Load Max Trace File Size Parameter -" + e.getMessage());
		}
		try
		{
			String archiveName = Utilities.getProperty(TRACE_ARCHIVE_FILENAME_KEY);
			// A null or empty name keeps the default archive filename.
			if (null != archiveName && 0 != archiveName.length())
				m_strTraceOutputArchiveFilename = archiveName;
		}
		catch(Exception e)
		{
			warn("Unable to Load Archive Filename Parameter -" + e.getMessage());
		}
	}

	//------------------------------------------------------------------------------------
	/** \brief Are we Tracing ?
	 * 
	 * @return True if Tracing has started
	 */
	public static boolean isTracing() { return (m_bTracingBegan); }
	public static boolean isTracingPaused() { return (m_bTracingPaused); }
	public static boolean isTracingOnlySetLevel() { return (m_bTracingOnlySetLevel); }
	public static boolean isTracingWithDateTimePrefix() { return (m_bTraceOutputDateTimePrefix); }
	public static boolean isTracingToConsole() { return (m_bTraceOutputConsole); }
	public static boolean isTracingToFile() { return (m_bTraceOutputFile); }
	public static boolean isTracingWithBufferedStream() { return (m_bTraceWithBufferedStream); }
	//------------------------------------------------------------------------------------
	/** \brief Get the current Tracing Level
	 * 
	 * @return current level
	 */
	public static int getLevel(){ return (iLevel); }
	
	/** \brief Set the Current Trace Level
	 * 
	 * @param iNewLevel
	 */
	public static void setLevel(int iNewLevel)
	{
		// Levels are clamped to 0..LEVEL_ALL. For example, -5 becomes 0 and 1500 becomes 1000.
		if(iNewLevel < 0)
			iNewLevel = 0;
		if (iNewLevel > LEVEL_ALL)
			iNewLevel = LEVEL_ALL;
		iLevel = iNewLevel;
	}
	
	/** \brief setting before call Trace trace function
	 * 
	 * @param bReadLocalProperties
	 * @return False if Already Tracing
	 */
	public static boolean begin(boolean bReadLocalProperties)
	{
		// Settings load before the file stream opens, because loading resets the file options.
		// Nothing happens if tracing has already begun.
		boolean bStarted = false;
		if (!isTracing())
		{
			bStarted = true;
			if (bStarted && bReadLocalProperties)
			{
				bStarted = loadSettingsFromPropertiesFile();
			}
			if (bStarted)
			{
				//has no effect if not set to trace to a file
				bStarted = startFileStream();
			}
			if (bStarted)
			{
				m_bTracingBegan = true;
				m_bTracingPaused = false;
			}
		}
		return (bStarted);
	}
	/** \brief Tracing ends, clean up and routine end.
	 * 
	 * @return
	 */
	public static boolean end()
	{
		// This returns false when tracing was not active. Otherwise the result is the outcome of
		// closing the file stream.
		boolean bEnded = false;
		if (isTracing())
		{
			m_bTracingBegan = false;
			m_bTracingPaused = false;
			//has no effect if not tracing to a file
			bEnded = stopFileStream();
		}
		return (bEnded);
	}
	/** \brief Temporarily Turn Off Trace Output ...
	 * \detail Has no effect if not active.  False if Already Paused.
	 * 
	 * @return
	 */
	public static boolean pause()
	{
		boolean bPaused = false;
		// Pausing only works while tracing. A second pause returns false.
		if (isTracing() && isTracingPaused() == false)
		{
			m_bTracingPaused = true;
			bPaused = true;
		}
		return (bPaused);
	}
	/** \brief Temporarily Turn On Trace Output Again ...
	 * \detail Has no effect if not active.
	 * 
	 * @return
	 */
	public static boolean resume()
	{
		boolean bResumed = false;
		if (isTracing() && isTracingPaused() == true)
		{
			m_bTracingPaused = false;
			bResumed = true;
		}
		return (bResumed);
	}
	
	/** \brief Only Trace at the Specified Level ?
	 * 
	 * @param bTraceOnlySetLevel
	 */
	public static void setTraceOnlySetLevel(boolean bTraceOnlySetLevel)
	{
		m_bTracingOnlySetLevel = bTraceOnlySetLevel;
	}
	/** \brief With Date/Time Prefix?
	 * 
	 * @param trace
	 */
	public static void setTraceWithDateTimePrefix(boolean trace)
	{
		m_bTraceOutputDateTimePrefix = trace;
	}
	/** \brief Send Trace Output to the Console ?
	 * 
	 * @param trace
	 */
	public static void setTraceToConsole(boolean trace)
	{
		m_bTraceOutputConsole = trace;
	}
	/** \brief Send Trace Output to a File ?
	 * 
	 * @param trace
	 * @param strFileName
	 * @param bUseBufferedStream
	 */
	public static void setTraceToFile(boolean trace, String strFileName, boolean bUseBufferedStream)
	{
		// An open trace file is closed before the name and mode change. It is reopened only if
		// tracing has begun; otherwise begin() opens it.
		boolean bEnded = true;
		if (isTracing() && isTracingToFile())
		{
			bEnded = stopFileStream();
		}
		m_bTraceOutputFile = trace;
		m_strTraceOutputFilename = strFileName;
		//the order of initialization is sensitive!
		m_bTraceWithBufferedStream = bUseBufferedStream;
		//has no effect if not set to trace to a file
		if (bEnded && isTracing())
		{
			bEnded = startFileStream();
		}
	}

	/** \brief Output the trace String
	 * \detail Calls isTracing() before outputting 
	 * @param msgString
	 * @return
	 */
	public static int trace(String msgString)
	{
		int iTraced = NOT_TRACED;
		try
		{
			if (shouldOutput(LEVEL_TRACE))
			{
				// TRACED is set before the output call, so a failure inside traceOutput() still
				// returns TRACED.
				iTraced = TRACED;
				traceOutput("Trace: " + msgString);
			}//-	if (shouldOutput(LEVEL_TRACE))
		}//-	try
		catch(Exception e)
		{
			System.out.println("Exception in Trace.trace(String) - " + e.getMessage());
			e.printStackTrace();
		}//-	catch(Exception e)
		return (iTraced);
	}
	
	/** \brief Output the trace String at Specified Level
	 * \detail Calls isTracing() before outputting Formats with appropriate
	 * header
	 * @param iSpecifiedLevel
	 * @param msgString
	 * @return
	 */
	public static int traceAt(int iSpecifiedLevel, String msgString)
	{
		int iTraced = NOT_TRACED;
		try
		{
			if (shouldOutput(iSpecifiedLevel))
			{
				String strTraceOutput;
				if (iSpecifiedLevel == LEVEL_WARN)
				{
					strTraceOutput = WARN_HEADER + msgString;
					iTraced = TRACED;
				}
				else if (iSpecifiedLevel == LEVEL_EVENT)
				{
					strTraceOutput = EVENT_HEADER + msgString;
					iTraced = TRACED;
				}
				else if (iSpecifiedLevel == LEVEL_SPAWN)
				{
					strTraceOutput = SPAWN_HEADER + msgString;
					iTraced = TRACED;
				}
				else if (iSpecifiedLevel == LEVEL_TRACE)
				{
					strTraceOutput = TRACE_HEADER + msgString;
					iTraced = TRACED;
				}
				else if (iSpecifiedLevel == LEVEL_COM)
				{
					strTraceOutput = COM_HEADER + msgString;
					iTraced = TRACED;
				}
				else if (iSpecifiedLevel == LEVEL_MEM)
				{
					strTraceOutput = MEM_HEADER + msgString;
					iTraced = TRACED;
				}
				else if (iSpecifiedLevel == LEVEL_CONFIG)
				{
					strTraceOutput = CONFIG_HEADER + msgString;
					iTraced = TRACED;
				}
				else
				{
					// Any level that is not one of the named constants gets the LOW header. This
					// includes LEVEL_LOW, LEVEL_ALL and values such as 250.
					strTraceOutput = LOW_HEADER + msgString;
					iTraced = TRACED;
				}
				if (iTraced == TRACED)
					traceOutput(strTraceOutput);
			}//-	if (shouldOutput(iSpecifiedLevel))
		}//-	try
		catch(Exception e)
		{
			System.out.println("Exception in Trace.traceAt(int,String) - " + e.getMessage());
			e.printStackTrace();
		}//-	catch(Exception e)
		return (iTraced);
	}
	/** \brief Output Warning
	 * \detail Calls isTracing()
	 * @param msgString
	 * @return
	 */
	public static int warn(String msgString)
	{
		int iTraced = NOT_TRACED;
		try
		{
			if (shouldOutput(LEVEL_WARN))
			{
				iTraced = TRACED;
				traceOutput(WARN_HEADER + msgString);
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception in Trace.warn(String) - " + e.getMessage());
			e.printStackTrace();
		}
		return (iTraced);
	}

	/** \brief Should Output this Level ?
	 * \par
	 * This method controls if outputting is allowed.  If we are not tracing,
	 * or if we only output at the set level, and we are not at the set level
	 * then return false (meaning no output). 
	 * @param iSpecifiedLevel
	 * @return True if Outputting should ensue
	 */
	public static boolean shouldOutput(int iSpecifiedLevel)
	{
		// Normally every level at or below iLevel is shown. With iLevel 400, WARN(100) through
		// TRACE(400) are output and COM(500) is not. In set-level-only mode, only 400 itself is
		// shown.
		boolean okToOutput = false;
		if (isTracing() && !isTracingPaused())
		{
			if (isTracingOnlySetLevel())
			{
				if (iSpecifiedLevel == iLevel)
					okToOutput = true; 
			}
			else if (iLevel >= iSpecifiedLevel)
				okToOutput = true;
		}//-	if (isTracing() && isTracingPaused() == false)
		return (okToOutput);
	}
	/** \brief Internal - Perform Final Output Routine as we wish
	 * \detail Sends Output to the Console and/or to a buffered File
	 * @param msgString
	 */
	private static void traceOutput(String msgString)
	{
		Date entryDate = new Date(System.currentTimeMillis());
		String strTraceEntry;
		if (isTracingWithDateTimePrefix())
			strTraceEntry = entryDate.toString() + " - "+msgString;
		else
			strTraceEntry = msgString;
		if (isTracingToConsole())
			System.out.println(strTraceEntry);
		if (isTracingToFile())
		{
			// The size is checked before every file write. An oversized file is archived first, so
			// this entry starts the fresh file. For example, with a max size of 1000000 and a file
			// of 1000050 bytes, the file is archived, then written.
			if(m_maxTraceFileSize > 0 && traceFileSize() > m_maxTraceFileSize)
			{
				archiveTraceFile();
			}
			if (isTracingWithBufferedStream())
			{
				//if the buffered stream could not be opened, the entry is
				// only written to the console
				if (m_streamTraceOutput != null)
				{
					m_streamTraceOutput.println(strTraceEntry);
				}
				if (m_streamTraceOutput != null)
				{
					// checkError() also flushes the PrintStream, so every buffered entry reaches
					// the file here. println() reports failures only through this flag, never by
					// throwing.
					if(m_streamTraceOutput.checkError())
					{
						System.out.println("Error: (traceOutput) cannot write to buffered Trace file stream: "+m_strTraceOutputFilename);
					}
				}
			}//-	 if (isTracingWithBufferedStream())
			else
			{
				PrintStream localTraceOutput;
				//throws FileNotFoundException
				//no need to check stream for error, exception occurs on open
				try
				{
					// The file is opened in append mode and closed after each entry.
					// startFileStream() truncated it once when tracing began.
					localTraceOutput = new PrintStream(
											new BufferedOutputStream(
												new FileOutputStream(m_strTraceOutputFilename,true)));
					localTraceOutput.println(strTraceEntry);
					//safe to close, we do not buffer ourselves
					localTraceOutput.close();
				}
				catch (Exception exception)
				{
					System.out.println("Error: (traceOutput) cannot write to unbuffered Trace file stream: "+m_strTraceOutputFilename);
					System.out.println("Exception:  "+exception.toString());				
				}
			}//-	 if (isTracingWithBufferedStream())
		}//-	if (isTracingToFile())
	}

	//
	/** \brief Sets all Trace Options, Parameters Back to Default ...
	 * \detail Resets the level and output options; the tracing state
	 * itself (begun/paused) is left unchanged
	 */
	private static void clearTraceOptionsSettings()
	{
		// The archive name and max size are not reset here.
		iLevel = 0;
		m_bTracingOnlySetLevel = false;
		//
		m_bTraceOutputDateTimePrefix = false;
		m_bTraceOutputConsole = true;
		m_bTraceOutputFile = false;
		//the order of initialization is sensitive!
		m_bTraceWithBufferedStream = false;
		m_strTraceOutputFilename = null;
	}//-	private static void clearTraceOptionsSettings()
	/** \brief Load Trace Options Settings from File in Current Directory
	 * \detail Falls back to the class loader if the file cannot be read
	 */
	private static boolean loadSettingsFromPropertiesFile()
	{
		// Options are cleared first, so any key missing from the file and the system properties
		// goes back to its default.
		clearTraceOptionsSettings();
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		InputStream is = null;
		try
		{
			fis = new FileInputStream(new File(FlashValidator.baseDir+"local.properties"));
			bis = new BufferedInputStream(fis);
			// Current system properties act as defaults. System.setProperties() then makes the
			// file's keys visible to System.getProperty() for the whole JVM. Keys set on the
			// command line still apply when the file is absent.
			Properties localProperties = new Properties(System.getProperties());
			localProperties.load(bis);
			fis.close();
			bis.close();
			System.setProperties(localProperties);
		}
		catch(Exception ex)
		{
			// handle 'getResourceAsStream' calls in HOSTED mode, eg. NODE-like APPLICATION
			try
			{
				if (fis != null)
				{
					fis.close();
				}
				if (bis != null)
				{
					bis.close();
				}
				// If the resource is not found, getResourceAsStream() returns null and load()
				// throws. The error is printed and the cleared defaults remain.
				Properties localProperties = new Properties(System.getProperties());
				loader = ClassLoaderUtilities.instance().getLoader();
				is = loader.getResourceAsStream(FlashValidator.baseDir+"local.properties");
				localProperties.load(is);
				if (is != null)
				{
					is.close();
				}
				System.setProperties(localProperties);
				System.out.println("Loaded local.properties from the ClassLoader Stream.");				
			}
			catch (Exception exc)
			{
				System.out.println("Error: File/Properties file (loadSettingsFromPropertiesFile) reading trace values from properties file");				
			}
		}
		finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
				if (fis != null)
				{
					fis.close();
				}
				if (bis != null)
				{
					bis.close();
				}
			}
			catch (Exception ex)
			{
				Trace.warn("Unable to clean up streams!");
			}
		}

		String valueString;
		//------------------------------------
		//trace level, default: Trace.LEVEL_NONE
		if((valueString = System.getProperty(TRACE_KEY)) != null)
		{
			// A non-numeric value throws NumberFormatException, and nothing here catches it.
			// Out-of-range values are clamped like in setLevel().
			iLevel = (new Integer(valueString)).intValue();
			if (iLevel < Trace.LEVEL_NONE)
				iLevel = Trace.LEVEL_NONE;
			if (iLevel > Trace.LEVEL_ALL)
				iLevel = Trace.LEVEL_ALL;
		}
		//------------------------------------
		//set tracing with this value, default false
		if((valueString = System.getProperty(TRACE_OUTPUT_ONLY_SET_LEVEL_KEY))!=null)
		{
			// Boolean.valueOf() is true only for "true" in any case. Any other text gives false.
			m_bTracingOnlySetLevel = Boolean.valueOf(valueString).booleanValue();
		}
		//------------------------------------
		//set tracing with any of these values
		if((valueString = System.getProperty(TRACE_OUTPUT_DATETIMEPREFIX_KEY))!=null)
		{
			m_bTraceOutputDateTimePrefix = Boolean.valueOf(valueString).booleanValue();
		}
		if((valueString = System.getProperty(TRACE_OUTPUT_CONSOLE_KEY))!=null)
		{
			m_bTraceOutputConsole = Boolean.valueOf(valueString).booleanValue();
		}
		if((valueString = System.getProperty(TRACE_OUTPUT_FILE_KEY))!=null)
		{
			m_bTraceOutputFile = Boolean.valueOf(valueString).booleanValue();
		}
		if((valueString = System.getProperty(TRACE_OUTPUT_FILE_BUFFERED_KEY))!=null)
		{
			m_bTraceWithBufferedStream = Boolean.valueOf(valueString).booleanValue();
		}
		// With no filename key, the name becomes "", which only matters if file output is on.
		if((valueString = System.getProperty(TRACE_OUTPUT_FILE_FILENAME_KEY))!=null)
		{
			m_strTraceOutputFilename = valueString;
		}
		else
		{
			// has no effect unless we are set to tracing via a file ...
			m_strTraceOutputFilename = "";
		}
		// This always returns true, even when neither source could be read, so begin() goes on
		// with the defaults.
		return (true);
	}//-	loadSettingsFromPropertiesFile
	/** \brief Open File Stream ?
	 * \detail Has no effect if not set to trace to a File
	 * @return
	 */
	private static boolean startFileStream()
	{
		boolean bOkay = true;
		if (m_bTraceOutputFile)
		{
			if (m_bTraceWithBufferedStream)
			{
				//throws FileNotFoundException
				try
				{
					// The buffered stream is opened without append, so an existing trace file is
					// truncated.
					m_streamTraceOutput = new PrintStream(
												new BufferedOutputStream(
													new FileOutputStream(m_strTraceOutputFilename)));
					if(m_streamTraceOutput != null)
					{
						if(m_streamTraceOutput.checkError())
						{
							bOkay = false;
							m_bTraceOutputFile = false;
							System.out.println("Error: (startFileStream) cannot open Trace file stream: "+m_strTraceOutputFilename);
						}
					}
				}
				catch (Exception ex)
				{
					// A failed open turns file output off and returns false, so begin() leaves
					// tracing not begun.
					bOkay = false;
					m_bTraceOutputFile = false;
					System.out.println("Error: (startFileStream) cannot open Trace file stream: "+m_strTraceOutputFilename);
				}
			}//-	 if (m_bTraceWithBufferedStream)
			else
			{
				try
				{
					// unbuffered output reopens the file per entry; just truncate it here
					m_streamTraceOutput = null;
					File localTraceFile = new File(m_strTraceOutputFilename);
					// The file is deleted first because createNewFile() does nothing when the file
					// already exists. Either way it starts empty.
					if(localTraceFile.exists()) {
						localTraceFile.delete();
					}
					localTraceFile.createNewFile();
				}
				catch (Exception ex)
				{
					bOkay = false;
					m_bTraceOutputFile = false;
					System.out.println("Error: (startFileStream) cannot truncate Trace file stream: "+m_strTraceOutputFilename);
				}
			}
		}//-	 if (m_bTraceOutputFile)
		return (bOkay);
	}
 	/**
 	 * File output is always switched off here. Only buffered mode has a stream to close. The
 	 * result is false only when closing reports an error.
 	 */
 	private static boolean stopFileStream()	
	{
 		boolean bOkay = true;
		if (m_bTraceWithBufferedStream)
		{
			if(m_streamTraceOutput != null)
			{
				m_streamTraceOutput.close();
			}
			if(m_streamTraceOutput != null)
			{
				if(m_streamTraceOutput.checkError())
				{
					bOkay = false;
					System.out.println("Error: (stopFileStream) cannot close Trace file stream: "+m_strTraceOutputFilename);
				}
			}
			m_bTraceOutputFile = false;
			m_streamTraceOutput = null;
		}
		else
		{
			m_bTraceOutputFile = false;
		}
		return(bOkay);
	}

	public static long traceFileSize()
	{
		File traceFile = new File(m_strTraceOutputFilename);
		// File.length() is 0 for a missing file, so a missing file never triggers archiving.
		long fileSize = traceFile.length();
		return fileSize;
	}

	/**
	 * The steps run in this order. The old archive is deleted so the rename target is free. The
	 * stream is closed before the file is renamed. stopFileStream() clears the file flag, so it is
	 * set back to what it was, and file output resumes.
	 */
	protected static void archiveTraceFile()
	{
		try
		{
			File oldArchive = new File(m_strTraceOutputArchiveFilename);
			if (oldArchive.exists()) 
				oldArchive.delete();
			boolean bWasTracingToFile = m_bTraceOutputFile;
			stopFileStream();
			File tf = new File(m_strTraceOutputFilename);
			tf.renameTo(new File(m_strTraceOutputArchiveFilename));

			m_bTraceOutputFile = bWasTracingToFile;
			startFileStream();
		}
		catch (Exception e)
		{
			warn("Error Archiving Trace Output File, "+m_strTraceOutputFilename+", Errror - "+e.getMessage());
		}
	}

	@Override
	protected void finalize() throws Throwable
	{
		stopFileStream();
		System.out.println("NOTE: (Trace.finalize) invoked");
		super.finalize();
	}
}//-	com.rennemex.util.Trace
