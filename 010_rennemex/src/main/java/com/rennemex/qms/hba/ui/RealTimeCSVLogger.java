/*
 * Writes rows of strings as comma-separated lines to a file opened for random access, either
 * emptying it first or continuing at its end. The constructor opens the file at once and only
 * warns through Trace if that fails. In that case logRowOfData does nothing and returns false
 * until openLoggerFile succeeds. closeLoggerFile drops the handle, so later rows are refused the
 * same way.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.RandomAccessFile;

public class RealTimeCSVLogger implements RealTimeLogger
{
	File					m_LoggerFile = null;
	boolean					m_bAppend = false;
	RandomAccessFile					m_RandomLoggerFile = null;

	public RealTimeCSVLogger(File loggerFile, boolean bAppend)
	{	
		m_LoggerFile = loggerFile;
		m_bAppend = bAppend;
		
		boolean result = openLoggerFile( m_LoggerFile,  m_bAppend);
		if ( result == false )
			Trace.warn( "Unable to open specified Logger file.");		
	}
	
	public boolean openLoggerFile( File loggerFile, boolean bAppend)
	{
		boolean result = false;
		
		try{
			m_RandomLoggerFile = new RandomAccessFile( loggerFile, HBAConstants.getString("File_Operaton_Read_Write"));
			
			if ( bAppend == false )
			{
				m_RandomLoggerFile.setLength( 0 );
			}
			else
			{
				// Seeking to the current file length makes each later write land after the
				// existing content instead of overwriting it from offset zero.
				long fileSize = loggerFile.length();
				m_RandomLoggerFile.seek( fileSize);					
			}				
			result = true;
		}
		catch ( Exception e )
		{
			Trace.warn( "Unable to open specifed file.  Exception:  " + e.toString() + ".");
		}
		
		return result;
	}
	
	public boolean closeLoggerFile()
	{
		boolean result = false;
		
		if ( m_RandomLoggerFile == null ) return result;
		
		try{
			m_RandomLoggerFile.close();
			m_RandomLoggerFile = null;
			result = true;
		}
		catch ( Exception e )
		{
			Trace.warn( "Unable to close specifed file.  Exception:  " + e.toString() + ".");
		}
		
		return result;
	}	
	
	public boolean logRowOfData( String[] dataItemsString )
	{
		boolean result = false;
		
		if ( m_RandomLoggerFile == null ) return result; 
		
		try{
			StringBuffer tempS = new StringBuffer( "");
			
			// The separator goes after every item but the last, and the line separator after the
			// last only. For {"a","b"} this writes "a" + separator + "b" + line end. An empty
			// array writes nothing yet still returns true.
			for ( int index=0; index<dataItemsString.length; index++)
			{
				tempS.append( dataItemsString[index]);
				
				if ( index < dataItemsString.length-1)				
					tempS.append( HBAConstants.getString( "Comma"));
				
				if ( index == dataItemsString.length-1)
					tempS.append( System.getProperty( HBAConstants.getString( "line_separator")));
			}
			
			// getBytes() encodes with the platform default charset.
			m_RandomLoggerFile.write( tempS.toString().getBytes());
			result = true;
		}
		catch ( Exception e )
		{
			Trace.warn( "Unable to close specifed file.  Exception:  " + e.toString() + ".");
		}
		
		return result;
			
	}

}
