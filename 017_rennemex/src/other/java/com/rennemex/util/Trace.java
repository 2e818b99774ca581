/*
 * Writes level-filtered, header-prefixed messages to standard output and/or a trace file, keeping
 * all settings and the open file stream in static fields shared by every caller. Nothing is
 * written until begin has run; begin can reload settings from the local properties file and then
 * prepares the file. Each message call goes through shouldOutput, which checks the level and the
 * begun and paused flags, and then through traceOutput, which adds an optional date prefix and
 * writes to each enabled target. When a size limit is set, the trace file is renamed to an archive
 * file and restarted before a write once it grows past that limit.
 */
package com.rennemex.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Properties;

/**
 * Level based tracing to the console and/or a trace file.
 */
public class Trace
{
	// Constants 
	
	final static String TRACE_KEY = new String("node.trace.level");

	/**
	 * Each message call puts one of these before the text; traceAt uses LOW_HEADER for any level
	 * that has no header of its own.
	 */
	final static String ABORT_HEADER  = new String("ABORT: ");
	final static String WARN_HEADER   = new String("WARN : ");
	final static String EVENT_HEADER  = new String("Event: ");
	final static String SPAWN_HEADER  = new String("Spawn: ");
	final static String TRACE_HEADER  = new String("Trace: ");
	final static String COM_HEADER    = new String("Com: ");
	final static String CONFIG_HEADER = new String("Config: ");
	final static String MEM_HEADER    = new String("Mem: ");
	final static String LOW_HEADER    = new String("Low: ");

	/**
	 * A message at level L is written when the current level is at least L, so a higher current
	 * level lets more through; for example, level 400 passes WARN (100) and TRACE (400) but not
	 * COM (500).
	 */
	public final static int LEVEL_NONE   	= 0;
	public final static int LEVEL_WARN   	= 100;
	public final static int LEVEL_EVENT  	= 200;
	public final static int LEVEL_SPAWN  	= 300;
	public final static int LEVEL_TRACE  	= 400;
	public final static int LEVEL_COM    	= 500;
	public final static int LEVEL_MEM	  	= 600;
	public final static int LEVEL_CONFIG  = 700;
	public final static int LEVEL_LOW  		= 900;
	public final static int LEVEL_ALL  		= 1000;

	public final static int INVALID_MODIFY = -1;
	
	/**
	 * Return values of trace, warn and traceAt, telling the caller whether the message passed the
	 * filter.
	 */
	public final static int NOT_TRACED = 0;
	public final static int TRACED     = 1;
	
	
	// Class state
	
	static int     iLevel      = 0;
	static long    lModified   = INVALID_MODIFY;
	static boolean bLevelTranslated = false;
	
	final static String TRACE_OUTPUT_DATETIMEPREFIX_KEY = new String("node.trace.output.datetimeprefix");
	final static String TRACE_OUTPUT_CONSOLE_KEY        = new String("node.trace.output.console");
	final static String TRACE_OUTPUT_FILE_KEY           = new String("node.trace.output.file");
	final static String TRACE_OUTPUT_FILE_FILENAME_KEY  = new String("node.trace.output.file.filename");

	/**
	 * Defaults for output options; clearTraceOptionsSettings restores these same values before
	 * properties are read.
	 */
	static boolean m_bTraceOutputDateTimePrefix = false;
	static boolean m_bTraceOutputConsole        = true;
	static boolean m_bTraceOutputFile           = false;
	static String  m_strTraceOutputFilename     = null;
	
	final static String TRACE_OUTPUT_ONLY_SET_LEVEL_KEY = new String("node.trace.output.setlevelonly");
	final static String TRACE_OUTPUT_FILE_BUFFERED_KEY  = new String("node.trace.output.file.buffered");
	
	static boolean m_bTracingBegan             = false;
	static boolean m_bTracingPaused            = false;
	static boolean m_bTracingOnlySetLevel      = false;
	static boolean m_bTraceWithBufferedStream  = false;
	/**
	 * Only set while buffered file output is active; in unbuffered mode each write opens and
	 * closes its own stream.
	 */
	static PrintStream m_streamTraceOutput     = null;
	protected final static String MAX_TRACE_FILE_SIZE_KEY = "node.trace.output.file.maxsize";
	
	protected final static String TRACE_ARCHIVE_FILENAME_KEY = "node.trace.output.file.archive.filename";
	
	/**
	 * A value of 0 turns off archiving, because traceOutput only checks the size when this is
	 * greater than 0.
	 */
	protected static long m_maxTraceFileSize = 0;
	protected static String m_strTraceOutputArchiveFilename = "TraceOutputArchive.txt";

	// Load the trace file size limit and archive filename
	static
	{
		// If reading or parsing fails, the limit stays at 0. warn writes nothing here unless
		// tracing has begun, and at class load it has not, so shouldOutput returns false.
		try
		{
			m_maxTraceFileSize = Long.parseLong(Utilities.getProperty(MAX_TRACE_FILE_SIZE_KEY));
		}
		catch (Exception e)
		{
			warn("Unable to Load Max Trace File Size Parameter -" + e.getMessage());
		}
		
		try
		{
			String archiveName = Utilities.getProperty(TRACE_ARCHIVE_FILENAME_KEY);
			// An empty or null value keeps the default archive name.
			if (archiveName != null && !archiveName.equals(""))
				m_strTraceOutputArchiveFilename = archiveName;
		}
		catch (Exception e)
		{
			warn("Unable to Load Archive Filename Parameter -" + e.getMessage());
		}
	}

	public static boolean isTracing()
	{
		return m_bTracingBegan;
	}
	
	public static boolean isTracingPaused()
	{
		return m_bTracingPaused;
	}
	
	public static boolean isTracingOnlySetLevel()
	{
		return m_bTracingOnlySetLevel;
	}
	
	public static boolean isTracingWithDateTimePrefix()
	{
		return m_bTraceOutputDateTimePrefix;
	}
	
	public static boolean isTracingToConsole()
	{
		return m_bTraceOutputConsole;
	}

	public static boolean isTracingToFile()
	{
		return m_bTraceOutputFile;
	}
	
	public static boolean isTracingWithBufferedStream()
	{
		return m_bTraceWithBufferedStream; 
	}
	
	
	
	public static int getLevel()
	{
		return iLevel;
	}

	/**
	 * Out-of-range values are clamped rather than rejected; for example, 1500 becomes 1000 and -5
	 * becomes 0.
	 */
	public static void setLevel(int iNewLevel)
	{
		if (iNewLevel < LEVEL_NONE)
			iNewLevel = LEVEL_NONE;
			
		if (iNewLevel > LEVEL_ALL)
			iNewLevel = LEVEL_ALL;
			
		iLevel = iNewLevel;	
	}
		
	
	/**
	 * Returns false if tracing has already begun, without changing anything. Tracing is only
	 * marked begun when both the settings load and the file preparation succeed.
	 */
	public static boolean begin(boolean bReadLocalProperties)
	{
		boolean bOk = false;

		if ( ! isTracing())
		{
			bOk = true;

			// Loading settings first clears all options, so any earlier setter calls are replaced
			// by the property values or their defaults.
			if (bReadLocalProperties)
				bOk = loadSettingsFromPropertiesFile();			 
			
			if (bOk)
				bOk = startFileStream();
							
			if (bOk)
			{
				m_bTracingBegan   = true;
				m_bTracingPaused  = false;				
			}				
		}
		
		return bOk;
	}
	
	/**
	 * Returns false when tracing was not begun; otherwise the result comes from closing the
	 * buffered stream.
	 */
	public static boolean end()
	{
		boolean bOk = false;

		if (isTracing())
		{
			m_bTracingBegan   = false;
			m_bTracingPaused  = false;
			
			bOk = stopFileStream();
		}
		
		return bOk;
	}

	/**
	 * Only succeeds when tracing has begun and is not already paused; resume has the same rules
	 * the other way round.
	 */
	public static boolean pause()
	{
		boolean bOk = false;
		
		if (isTracing())
		{
			if ( ! isTracingPaused())
			{
				m_bTracingPaused = true;
				bOk = true;
			}
		}
		
		return bOk;
	}

	public static boolean resume()
	{
		boolean bOk = false;
		
		if (isTracing())
		{
			if (isTracingPaused())
			{
				m_bTracingPaused = false;
				
				bOk = true;
			}
		}
		
		return bOk;
	}
	
	// 
	// Set Settings Routines ======================
	//

	public static void setTraceOnlySetLevel(boolean bOn)
	{
		m_bTracingOnlySetLevel = bOn;
	}
	
	public static void setTraceWithDateTimePrefix(boolean bOn)
	{
		m_bTraceOutputDateTimePrefix = bOn;
	}
	
	public static void setTraceToConsole(boolean bOn)
	{
		m_bTraceOutputConsole = bOn;
	}

	/**
	 * The buffered stream is closed before the file fields change, so it never writes to a file it
	 * was not opened on. If tracing is active, the file is reopened afterwards, and reopening
	 * empties it (see startFileStream). If closing fails, the new settings are still stored but no
	 * stream is opened.
	 */
	public synchronized static void setTraceToFile(boolean bOn, String strFileName, boolean bUseBufferedStream)
	{
		boolean bOk = true;	
		
		if (isTracing() && isTracingToFile())
		{
			bOk = stopFileStream();			
		}
		
		m_bTraceOutputFile          = bOn;
		m_strTraceOutputFilename    = strFileName;
		m_bTraceWithBufferedStream  = bUseBufferedStream;
				
		if (bOk)
		{
			if (isTracing())
			{
				bOk = startFileStream();				
			}			
		}		
	}
		
	/**
	 * Held under the class lock, like warn and traceAt, so whole lines from different threads do
	 * not interleave. Any exception is printed to standard output and not passed on, and the
	 * method then returns NOT_TRACED.
	 */
	public synchronized static int trace(String msgString)
	{
		int iTraced = NOT_TRACED;
		
		try
		{
			if (shouldOutput(LEVEL_TRACE))
			{
				iTraced = TRACED;
				
				traceOutput(TRACE_HEADER + msgString);
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception in Trace.trace(String) - " + e.getMessage());
			e.printStackTrace();
		}
		
		return iTraced;
	}
	
	public synchronized static int traceAt(int iSpecifiedLevel, String msgString)
	{
		int iTraced = NOT_TRACED;
		
		try
		{
			if (shouldOutput(iSpecifiedLevel))
			{
				String strTraceOutput = null;

				// Only the header depends on the level; every branch marks the message as traced,
				// so the check below always passes once shouldOutput has allowed it.
				if (iSpecifiedLevel == LEVEL_WARN)
				{
					strTraceOutput = WARN_HEADER + msgString;
					iTraced        = TRACED;
				}
				
				else if (iSpecifiedLevel == LEVEL_EVENT)
				{
					strTraceOutput = EVENT_HEADER + msgString;
					iTraced        = TRACED;
				}
				
				else if (iSpecifiedLevel == LEVEL_SPAWN)
				{
					strTraceOutput = SPAWN_HEADER + msgString;
					iTraced        = TRACED;
				}
				
				else if (iSpecifiedLevel == LEVEL_TRACE)
				{
					strTraceOutput = TRACE_HEADER + msgString;
					iTraced        = TRACED;
				}
				
				
				else if (iSpecifiedLevel == LEVEL_COM)
				{
					strTraceOutput = COM_HEADER + msgString;
					iTraced        = TRACED;
				}

				else if (iSpecifiedLevel == LEVEL_MEM)
				{
					strTraceOutput = MEM_HEADER + msgString;
					iTraced        = TRACED;
				}
				
				else if (iSpecifiedLevel == LEVEL_CONFIG)
				{
					strTraceOutput = CONFIG_HEADER + msgString;
					iTraced        = TRACED;
				}
				
				else
				{
					// This covers LEVEL_NONE, LOW, ALL and any level that is not a named constant,
					// such as 650.
					strTraceOutput = LOW_HEADER + msgString;
					iTraced        = TRACED;
				}				
				
				if (iTraced == TRACED)
					traceOutput(strTraceOutput);
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception in Trace.traceAt(int,String) - " + e.getMessage());
			e.printStackTrace();
		}
		
		return iTraced;
	}
	
	public synchronized static int warn(String msgString)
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
		catch (Exception e)
		{
			System.out.println("Exception in Trace.warn(String) - " + e.getMessage());
			e.printStackTrace();
		}
		
		return iTraced;
	}
	
	
	// 
	// SupportingMethods ==========================
	//
	
	public static boolean shouldOutput(int iSpecifiedLevel)
	{
		boolean bOkToOutput = false;
		
		if (isTracing())
		{
			if ( ! isTracingPaused())
			{
				// In set-level-only mode a message must match the current level exactly; with
				// level 400, a WARN (100) message is dropped even though it is below the
				// threshold.
				if (isTracingOnlySetLevel())
				{
					if (iSpecifiedLevel == iLevel)
						bOkToOutput = true;
				}
				else
				{
					if (iLevel >= iSpecifiedLevel)
						bOkToOutput = true;
				}
			}
		}
		
		return bOkToOutput;
	}
	
	
	/**
	 * Callers hold the class lock, so the size check, the archiving and the write happen as one
	 * step.
	 */
	private static void traceOutput(String msgString)
	{ 
		Date entryDate = new Date(System.currentTimeMillis());
		String strTraceEntry = null;
		
		if (isTracingWithDateTimePrefix())
			strTraceEntry = new StringBuffer(entryDate.toString()).append(" - ").append(msgString).toString();			
		else
			strTraceEntry = msgString;	

		// Output trace to console
		if (isTracingToConsole())
			System.out.println(strTraceEntry);
		
		// Output trace to file
		if (isTracingToFile())
		{
			if(m_maxTraceFileSize > 0)
			{
				// File.length only counts bytes that have reached the file, so in buffered mode
				// any text still in the buffer is not counted.
				if( TraceFileSize() > m_maxTraceFileSize)
				{ 
					archiveTraceFile();
				}
			}
			
			if (isTracingWithBufferedStream())
			{
				m_streamTraceOutput.println(strTraceEntry);

				// PrintStream.checkError flushes the stream first, so each buffered entry is
				// pushed to the file here.
				if (m_streamTraceOutput.checkError())
				{
					System.out.println("Error: (traceOutput) cannot write to buffered Trace file stream: " + m_strTraceOutputFilename);														
				}																
			}
			else
			{
				// using unbuffered make sure to output error message to console.
				PrintStream localTraceOutput = null;
				
				try
				{
					// The append flag keeps earlier entries; startFileStream has already emptied
					// the file when tracing started.
					localTraceOutput = new PrintStream(new BufferedOutputStream(new FileOutputStream(m_strTraceOutputFilename, true)));
					localTraceOutput.println(strTraceEntry);
					localTraceOutput.close();
				}					
				catch (Exception e)
				{
					System.out.println("Error: (traceOutput) cannot write to unbuffered Trace file stream: " + m_strTraceOutputFilename);														
					System.out.println("Exception:  " + e.toString());
				}
			}
		}		
	}
	
	//
	// Internal settings routines
	//
	
		
	private static void clearTraceOptionsSettings()
	{
		// These match the field initializers, so settings left out of the properties file go back
		// to their defaults.
		iLevel                       = 0;
		m_bTracingOnlySetLevel       = false;
		m_bTraceOutputDateTimePrefix = false;
		m_bTraceOutputConsole        = true;
		m_bTraceOutputFile           = false;
		m_bTraceWithBufferedStream   = false;
		m_strTraceOutputFilename     = null;
	}
		
	private static boolean loadSettingsFromPropertiesFile() 
	{
		Properties localProperties = null;
		
		String valueString = null;

		clearTraceOptionsSettings();

		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(Utilities.LOCAL_PROPERTIES);
			BufferedInputStream bis = new BufferedInputStream(fis);						
			// Loaded keys take priority over existing system properties, which serve as fallbacks.
			// The merged set then replaces the JVM-wide system properties, so the keys below are
			// read through System.getProperty.
			localProperties = new Properties(System.getProperties());
			localProperties.load(bis);
			fis.close();
			bis.close();
			System.setProperties(localProperties);
		}
		catch (Exception ex)
		{
			// On a read failure the system properties are left unchanged and the values are still
			// read from them; this method returns true in either case.
			System.out.println("Error: (loadSettingsFromPropertiesFile) reading trace values from properties file");
		}
		finally
		{
			if (fis != null)
			{
				try { fis.close(); } catch (Exception e) { }
			}
		}
	
		// Set Tracing Values
		// ==================

		// Trace General Values

		// Level 
		if ((valueString = System.getProperty(TRACE_KEY)) != null) 
		{
			// A value that is not numeric throws NumberFormatException, which is not caught here
			// and leaves begin with it.
			iLevel = new Integer(valueString);
		
			if (iLevel < LEVEL_NONE)
				iLevel = LEVEL_NONE;
		
			if (iLevel > LEVEL_ALL)
				iLevel = LEVEL_ALL;
		}

		// Trace Only Set Level
		if ((valueString = System.getProperty(TRACE_OUTPUT_ONLY_SET_LEVEL_KEY)) != null) 
			m_bTracingOnlySetLevel = new Boolean(valueString).booleanValue();
		
		//  Trace DateTimePrefix
		if ((valueString = System.getProperty(TRACE_OUTPUT_DATETIMEPREFIX_KEY)) != null) 
			m_bTraceOutputDateTimePrefix = new Boolean(valueString).booleanValue();
		
		//  Trace to Console
		if ((valueString = System.getProperty(TRACE_OUTPUT_CONSOLE_KEY)) != null) 
			m_bTraceOutputConsole = new Boolean(valueString).booleanValue();

		// Trace to File
		if ((valueString = System.getProperty(TRACE_OUTPUT_FILE_KEY)) != null)
			m_bTraceOutputFile = new Boolean(valueString).booleanValue();

		// Trace to File uses Buffered Stream
		if ((valueString = System.getProperty(TRACE_OUTPUT_FILE_BUFFERED_KEY)) != null)
			m_bTraceWithBufferedStream = new Boolean(valueString).booleanValue();

		// Trace to File Filename
		if ((valueString = System.getProperty(TRACE_OUTPUT_FILE_FILENAME_KEY)) != null)			
			m_strTraceOutputFilename = new String(valueString);
		

		return true;	
	}
	
	
	//
	// File Output Support Methods
	//
	
	private static boolean startFileStream()
	{
		boolean bOk = true;

		// When file output is off, nothing happens and the result is true.
		if (m_bTraceOutputFile)
		{
			if (m_bTraceWithBufferedStream)
			{
				try
				{
					// Opening without append cuts any existing file to zero length, so each start
					// begins an empty trace file.
					m_streamTraceOutput = new PrintStream(new BufferedOutputStream(new FileOutputStream(m_strTraceOutputFilename)));

					if (m_streamTraceOutput.checkError())
					{
						bOk                = false;
						// Turning the file flag off on failure stops traceOutput from writing to a
						// stream that did not open.
						m_bTraceOutputFile = false;
						System.out.println("Error: (startFileStream) cannot open Trace file stream: " + m_strTraceOutputFilename);																
					}
				}
				catch (Exception e)
				{
					bOk                = false;
					m_bTraceOutputFile = false;
					System.out.println("Error: (startFileStream) cannot open Trace file stream: " + m_strTraceOutputFilename);																
				}
			}
			else
			{
				m_streamTraceOutput = null;
				
				// make sure the file is empty
				try
				{
					// In unbuffered mode the file is only emptied here; traceOutput reopens it in
					// append mode for each entry.
					File localTraceFile = new File(m_strTraceOutputFilename);
					
					if (localTraceFile.exists())
						localTraceFile.delete();
						
					localTraceFile.createNewFile();					
				}
				catch (Exception e)
				{
					bOk                = false;
					m_bTraceOutputFile = false;				
					System.out.println("Error: (startFileStream) cannot truncate Trace file stream: " + m_strTraceOutputFilename);
				}				
			}
		}
		
		return bOk;
	}

	private synchronized static boolean stopFileStream()
	{
		boolean bOk = true;

		if (m_bTraceWithBufferedStream && m_streamTraceOutput != null)
		{
			// close flushes any buffered entries before the error check.
			m_streamTraceOutput.close();
			
			if (m_streamTraceOutput.checkError())
			{	
				bOk = false;
				System.out.println("Error: (stopFileStream) cannot close Trace file stream: " + m_strTraceOutputFilename);							
			}
										
			// Both branches turn file output off, so callers that want it kept must set it again,
			// as archiveTraceFile and setTraceToFile do.
			m_bTraceOutputFile  = false;
			m_streamTraceOutput = null;
		}
		else
		{
			// using unbuffered (or no open stream) we're done
			m_bTraceOutputFile  = false;
		}

		return bOk;
	}	

	/**
	 * Returns 0 when the file does not exist; a null filename throws inside the try, which logs a
	 * warning and also returns 0.
	 */
	public static long TraceFileSize()
	{
		long fileLength = 0;
		try
		{	
			File traceFile = new File(m_strTraceOutputFilename);
			fileLength = traceFile.length();
		}
		catch (Exception e)
		{ 
			warn("Error Determining Size of Trace output file, " + m_strTraceOutputFilename + 
										", Error - " + e.getMessage());
		}
		
		return fileLength;
	}
	
	protected static void archiveTraceFile()
	{
		String valueString = null;
		
		try
		{
			// Only one archive is kept: the previous one is deleted before the current trace file
			// is renamed to take its place.
			File oldArchive = new File(m_strTraceOutputArchiveFilename);
			if(oldArchive.exists())
				oldArchive.delete();
				
			// Closes the buffered stream so the file can be renamed. This also clears
			// m_bTraceOutputFile, which is restored below so that startFileStream
			// reopens the file.
			boolean bWasTracingToFile = m_bTraceOutputFile;
			stopFileStream();
			File tf = new File(m_strTraceOutputFilename);
			tf.renameTo(new File(m_strTraceOutputArchiveFilename));

			m_bTraceOutputFile = bWasTracingToFile;
			
			// The reopened file starts empty, and the entry that set off archiving is written to
			// it afterwards.
			startFileStream();
		}
		catch(Exception e)
		{
			warn("Error Archiving Trace Output File, " + m_strTraceOutputFilename + 
										", Errror - " + e.getMessage());
		}
	}
	
	/**
	 * This is an instance method, but it closes the stream shared by the whole class when any
	 * instance is finalized.
	 */
	protected void finalize() throws Throwable
	{
		stopFileStream();
		System.out.println("NOTE: (Trace.finalize) invoked");
		super.finalize();
	}

}
