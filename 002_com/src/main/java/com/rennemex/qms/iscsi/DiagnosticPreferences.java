package com.rennemex.qms.iscsi;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the GUI logging preferences.
 * 
 */
public class DiagnosticPreferences

{
    public static final String PROPERTY_FILE        = "local.properties";

    public static final String GUI_LOG_LEVEL_KEY = "node.trace.level";

    public static final String GUI_LOG_MAXSIZE_KEY = "node.trace.output.file.maxsize";

    public static final String GUI_LOG_FILENAME_KEY = "node.trace.output.file.filename";

    public static final String GUI_SET_LEVEL_ONLY_KEY = "node.trace.output.setlevelonly";

    public static final String GUI_ENABLE_LOGFILE_KEY = "node.trace.output.file";

    /**
     * This default is parsed as a byte count like the stored value, so it reports as 1 KB.
     */
    private long                DEFAULT_MAX_GUI_SIZE_KB     = 10;

    private int DEFAULT_GUI_LOG_LEVEL = 100;

    /**
     * Sorts the lines of the given property file in place.
     */
    public static synchronized void sortPropertyFile(String propFileName)
    {
        File file = null;
        try
        {
            file = new File(propFileName);
            if (file.exists())
            {
                BufferedReader tmpIn = new BufferedReader( new FileReader( file ) );
                // read all of the lines in
                ArrayList propArray = new ArrayList( );

                int index = 0;
                String inputLine = "";
                while( ( inputLine = tmpIn.readLine( ) ) != null )
                    propArray.add( index++, inputLine );

                tmpIn.close( );
                // An empty file is not rewritten.
                if( propArray.size() > 0 )
                {
                    List list = Arrays.asList( propArray.toArray() );
                    Collections.sort( list );
                    Object[] sortedPropList = list.toArray();

                    // The sorted lines are written to a temporary file that then replaces the original.
                    File tmpFile = File.createTempFile( file.getName() + ".sort", ".tmp", file.getAbsoluteFile().getParentFile() );
                    PrintWriter out = new PrintWriter( new BufferedWriter(new FileWriter( tmpFile )) );
    
                    for( int ii = 0;ii < sortedPropList.length;ii++ )
                    {
                        out.println( sortedPropList[ii] );
                    }
                    out.flush( );
                    out.close( );
                    if( out.checkError( ) )
                    {
                        tmpFile.delete( );
                        throw new IOException( "Failed to write " + tmpFile );
                    }
                    if( !tmpFile.renameTo( file ) && !( file.delete( ) && tmpFile.renameTo( file ) ) )
                        throw new IOException( "Failed to replace file with " + tmpFile );
                }
            }
        } 
        catch( Exception e )
        {
            // Any error is only logged; the file is replaced only after the sorted lines were written in full.
            Trace.warn( new StringBuffer().append( "Failed to sort file " ).append( file ).append( "\n  Error:  " )
                .append( e.getMessage( ) ).toString( ) );
            e.printStackTrace( );
        }
    }

    /**
     * Gets the gUILoggingLevel attribute of this object
     * 
     * @return The gUILoggingLevel value
     */
    public int getGUILogLevel()
    {
        int logLevel = 0;
        // A missing property gives null, which makes parseInt throw NumberFormatException just as
        // a non-numeric value does. Both fall back to DEFAULT_GUI_LOG_LEVEL (100).
        String strLevel = Utilities.getProperty( GUI_LOG_LEVEL_KEY );
        try
        {
            logLevel = Integer.parseInt( strLevel );
        } 
        catch( NumberFormatException nfe )
        {
            logLevel = DEFAULT_GUI_LOG_LEVEL;
        }
        return logLevel;
    }

    /**
     * Sets the gUILoggingLevel attribute of this object
     * 
     * @param logLevel
     *            The new gUILoggingLevel value
     */
    public void setGUILogLevel( int logLevel )
    {
        String strLevel = Integer.toString( logLevel );
        Utilities.setProperty( GUI_LOG_LEVEL_KEY, strLevel );
    }

    /**
     * Gets the gUILogMaxSizeKB attribute of this object
     * 
     * @return The gUILogMaxSizeKB value
     */
    public int getGUILogMaxSizeKB()
    {
        long maxSize = DEFAULT_MAX_GUI_SIZE_KB;
        // The property holds bytes, counted as 1000 per KB. A missing or non-numeric value falls
        // back to the default.
        String size = Utilities.getProperty( GUI_LOG_MAXSIZE_KEY );
        try
        {
            maxSize = Long.parseLong( size );
        } 
        catch( NumberFormatException nfe )
        {
            maxSize = DEFAULT_MAX_GUI_SIZE_KB;
        }

        // convert to KB
        int returnSize = 1; // default to 1KB

        if( maxSize > 1000 )
        {
            returnSize = (int) ( maxSize / 1000 );
        }
        else if( maxSize <= 0 )
        {
            returnSize = 0;
        }
        return returnSize;
    }

    /**
     * Sets the gUILogMaxSizeKB attribute of this object
     * 
     * @param sizeInKB
     *            The new gUILogMaxSizeKB value
     */
    public void setGUILogMaxSizeKB( int sizeInKB )
    {
        // Multiplying by a long avoids int overflow; 3,000,000 KB becomes 3,000,000,000. A round
        // trip keeps whole KB values, so 5 is stored as "5000" and read back as 5.
        long maxSize = sizeInKB * 1000L;
        String strLogMaxSizeB = Long.toString( maxSize );
        Utilities.setProperty( GUI_LOG_MAXSIZE_KEY, strLogMaxSizeB );
    }

    /**
     * Gets the guiSetLogToFileEnabled attribute of this object
     * 
     * @return The gUISetLogToFileEnable value
     */
    public boolean getGuiSetLogToFileEnable()
    {
        boolean setLogLevel;
        // Get the gui log to file enable flag
        String strSetLogLevel = Utilities.getProperty( GUI_ENABLE_LOGFILE_KEY, "true" );
        if( strSetLogLevel != null && strSetLogLevel.trim().equalsIgnoreCase( "true" ) )
        {
            setLogLevel = true;
        }
        else
        {
            setLogLevel = false;
        }
        return setLogLevel;
    }

    /**
     * Sets the guilogToFileenabled attribute of this object
     * 
     * @param setLoggingToFileEnabled
     *            The new gUILogToFileEnable value
     */
    public void setGuiLogToFileEnable( boolean setLoggingToFileEnabled )
    {
        String strSetLogLevelOnly = Boolean.toString( setLoggingToFileEnabled );
        Utilities.setProperty( GUI_ENABLE_LOGFILE_KEY, strSetLogLevelOnly );
    }

    /**
     * Sets the guilogSetLevelOnly attribute of this object
     * 
     * @param setLogLevelOnlyEnabled
     *            The new gUILogSetLevelOnlyEnable value
     */
    public void setGuiLogSetLevelOnlyEnable( boolean setLogLevelOnlyEnabled )
    {
        String strSetLogLevelOnly = Boolean.toString( setLogLevelOnlyEnabled );
        Utilities.setProperty( GUI_SET_LEVEL_ONLY_KEY, strSetLogLevelOnly );
    }

    /**
     * Gets the gUILogFilename attribute of this object
     * 
     * @return The gUILogFilename value
     */
    public String getGuiLogFilename()
    {
        return Utilities.getProperty( GUI_LOG_FILENAME_KEY );
    }

    /**
     * Sets the gUILogFilename attribute of this object
     * 
     * @param dir
     *            The new gUILogFilename value
     */
    public void setGuiLogFilename( String dir )
    {
        Utilities.setProperty( GUI_LOG_FILENAME_KEY, dir );
    }

    public boolean getGuiLogSetLevelOnlyEnable()
    {
        boolean setLogLevel;
        // The flag defaults to true as well. Unlike the log-to-file flag, a null value also counts
        // as true.
        String strSetLogLevel = Utilities.getProperty( GUI_SET_LEVEL_ONLY_KEY,"true" );
        if( strSetLogLevel == null || strSetLogLevel.trim().equalsIgnoreCase( "true" ) )
        {
            setLogLevel = true;
        }
        else
        {
            setLogLevel = false;
        }
        return setLogLevel;
    }
}
