/*
 * Runs an external minimapper command through cmd.exe and reads the ports it writes into a
 * temporary file named relative to the current working directory. One shared instance from
 * getInstance hands out sequence-numbered file names, and both lookup methods synchronize on it so
 * their runs don't overlap. Each lookup runs the command, drains its output, waits for it to exit,
 * parses the file, and then, if the file was opened, deletes it with a second cmd.exe del. Any
 * failure along this path is reported as a null return rather than an exception.
 */
package JRPC;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class Minimapper
{
	private static Minimapper minimapper = null; 


	// cannot be instantiated
	private Minimapper()
	{
	}


	public static synchronized Minimapper getInstance()
	{
		// The instance is created lazily on first use; the method is synchronized so two threads
		// can't each create one.
		if (minimapper == null)
		{
			minimapper = new Minimapper();
		}
		return minimapper;
	}


	public static String MINIMAP_TEMP_FILENAME_BASE = "javaTempMiniMap";
	private int m_TempFileSeqNum;


	// true if the value can be passed as a single argument on the
	// command line without being interpreted by the command processor
	private static boolean isPlainArgument( String value )
	{
		if( value == null || value.length() == 0 )
		{
			return false;
		}
		for( int i = 0; i < value.length(); i++ )
		{
			char c = value.charAt( i );
			if( c <= ' ' || c == 0x7f || "&|<>^\"()!".indexOf( c ) >= 0 )
			{
				return false;
			}
		}
		return true;
	}


	// reads and discards the output of a started process, then closes its streams
	private static void drainStreams( Process process ) throws IOException
	{
		// Standard input is closed first, then standard output and then standard error are each
		// read to end of stream, so this returns only after the child has closed both output
		// streams.
		process.getOutputStream().close();
		byte[] buffer = new byte[1024];
		InputStream in = process.getInputStream();
		while( in.read( buffer ) != -1 ) {}
		in.close();
		InputStream err = process.getErrorStream();
		while( err.read( buffer ) != -1 ) {}
		err.close();
	}


	public String getNextTempFilename()
	{
		// Once the counter has wrapped past Integer.MAX_VALUE it is negative, so it restarts at 0;
		// the names run javaTempMiniMap0, javaTempMiniMap1 and so on.
		if (m_TempFileSeqNum < 0)
		{
			m_TempFileSeqNum = 0;
		}
		return (MINIMAP_TEMP_FILENAME_BASE + (m_TempFileSeqNum++));
	}


	// returns:
	//
	//	* null						an error occurred
	//
	//	* otherwise the two ports read from the temp file
	//
	public synchronized int[] getPorts( String addressString )
	{
		if( !isPlainArgument( addressString ) )
		{
			return null;
		}

		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;

		String tempFilename = getNextTempFilename();
		String tempFilepath = System.getProperty( "java.io.tmpdir" );

		String command = 
			new StringBuffer()
				.append( "cmd.exe /C " )
				.append( "minimapper -g " )
				.append( addressString )
				.append( " " )
				.append( "." )
				.append( " " )
				.append( tempFilename )
				.toString();


		int[] ports = new int[2];


		// run a command and wait for it to end
		try
		{
			process = rt.exec( command );
			drainStreams( process );
			iExitCode = process.waitFor();
		}
		catch( Exception e )
		{
			return null;
		}


		// Only a negative exit code counts as failure; zero or positive codes go on to read the
		// file.
		if( iExitCode < 0 )
		{
			// error occured
			return null;
		}


		// Open the temp file
		BufferedReader fileIn = null;
		try 
		{
			fileIn = new BufferedReader( new FileReader( tempFilename ) );
			String lineIn;
			int i;
			// The first two lines must each parse as an int; a missing line makes readLine return
			// null, parseInt then throws NumberFormatException, and the method returns null.
			for( i = 0; i < 2; i++ )
			{
				lineIn = fileIn.readLine();
				ports[i] = Integer.parseInt( lineIn );
			}
		}
		catch( FileNotFoundException ex1 )
		{
			return null;
		}
		catch( IOException ex2 )
		{
			return null;
		}
		catch( NumberFormatException ex4 )
		{
			return null;
		}
		finally
		{
			// The del runs only when the file was opened; if launching or waiting on it throws,
			// the return in this finally block gives null even after a good parse.
			if( fileIn != null )
			{
				try
				{
					fileIn.close();
				}
				catch( IOException ex3 ) {}

				// delete temporary file
				command = new StringBuffer()
							.append( "cmd.exe /C " )
							.append( "del " )
							.append( tempFilename )
							.toString();
				try
				{
					process = rt.exec( command );
					iExitCode = process.waitFor();
				}
				catch( Exception e )
				{
					return null;
				}
			}
		}


		return ports;
	}


	// returns:
	//
	//	* null	an error occurred
	//
	//	* otherwise an ArrayList where each element is an Integer port
	//
	public synchronized ArrayList broadcastForMiniMapperPorts()
	{

		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;

		String tempFilename = getNextTempFilename();
		String tempFilepath = System.getProperty( "java.io.tmpdir" );

		String command = 
			new StringBuffer()
				.append( "cmd.exe /C " )
				.append( "minimapper -b " )
				.append( " " )
				.append( "." )
				.append( " " )
				.append( tempFilename )
				.toString();


		ArrayList ports = new ArrayList();


		// run a command
		try
		{
			process = rt.exec( command );
			drainStreams( process );
		}
		catch( IOException exc )
		{
			return null;
		}

		// wait for process to end
		boolean done = false;
		// exitValue throws IllegalThreadStateException while the process is still running, so the
		// loop polls every 200 ms, and interrupts during the sleep are ignored.
		while( ! done )
		{
			try
			{
				iExitCode = process.exitValue();
				done = true;
			}
			catch( IllegalThreadStateException e )
			{
				try { Thread.sleep( 200 ); } catch( InterruptedException except ) {}
			}

		}


		if( iExitCode < 0 )
		{
			// error occured
			return null;
		}


		// Open the temp file
		BufferedInputStream fileIn = null;
		try 
		{
			Properties tempFileProps = new Properties();
			fileIn =
				new BufferedInputStream(
					new FileInputStream(
						tempFilename ) );
			tempFileProps.load( fileIn );
			// Reads V4Port0, V4Port1 and so on, stopping at the first missing index; with only
			// V4Port0=5000 and V4Port2=6000 present, the list is [5000], and if V4Port0 is absent
			// the list is empty.
			for( int i =0; ; i++ )
			{
				String propertyName = "V4Port" + i;
				String property = tempFileProps.getProperty( propertyName );

				if( property == null )
				{
					break;
				}

				ports.add( new Integer( property ) );
			}
		}
		catch( FileNotFoundException ex1 )
		{
			return null;
		}
		catch( IOException ex2 )
		{
			return null;
		}
		catch( NumberFormatException ex4 )
		{
			return null;
		}
		finally
		{
			if( fileIn != null )
			{
				try
				{
					fileIn.close();
				}
				catch( IOException ex3 ) {}

				// delete temporary file
				command = new StringBuffer()
							.append( "cmd.exe /C " )
							.append( "del " )
							.append( tempFilename )
							.toString();
				try
				{
					process = rt.exec( command );
					iExitCode = process.waitFor();
				}
				catch( Exception e )
				{
					return null;
				}
			}
		}

		return ports;
	}

}
