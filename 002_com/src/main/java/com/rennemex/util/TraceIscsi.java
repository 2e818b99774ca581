/*
 * Loads trace options from a local.properties file in the working directory into the JVM system
 * properties, then copies the recognised keys into the trace fields it inherits.
 * loadSettingsFromPropertiesFile first resets those fields to defaults, so a key missing from both
 * sources keeps its default. Keys are read from System properties after the merge, so values set
 * on the command line still apply when the file cannot be read.
 */
package com.rennemex.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Properties;

public class TraceIscsi extends Trace
{
    /*    clear the began flag, then let the parent's begin(boolean)
     *    load the settings and start the tracing if optioned.
     */
    public static boolean begin(boolean bReadLocalProperties)
    {
        m_bTracingBegan               = false;
        return Trace.begin(bReadLocalProperties);
    }

    public static boolean loadSettingsFromPropertiesFile()
    {
        Properties localProperties = null;
        String     valueString     = null;

        // reset the trace options to their defaults
        clearTraceOptionsSettings();

        try
        {
            // A missing or unreadable file lands in the catch below, which only prints a message,
            // and the system properties are left unchanged.
            FileInputStream fis = new FileInputStream("local.properties");
            BufferedInputStream bis = new BufferedInputStream(fis);
            try
            {
                // Existing system properties become the defaults, so file entries override them
                // while other keys stay reachable through getProperty.
                localProperties = new Properties(System.getProperties());
                localProperties.load(bis);
            }
            finally
            {
                fis.close();
                bis.close();
            }
            System.setProperties(localProperties);
        }
        catch (Exception ex)
        {
            System.out.println("Error: (loadSettingsFromPropertiesFile) reading trace values from properties file");
        }

        //---------------------------------------------------------
        //-- set trace properties
        //---------------------------------------------------------
        if ((valueString = System.getProperty(TRACE_KEY)) != null)
        {
           // A non-numeric value throws NumberFormatException out of this method, since only the
           // file read is guarded.
           iLevel = new Integer(valueString).intValue();

           // check the bounds
           if(iLevel < 0) {
               iLevel = 0;
           }
           if(iLevel > 1000) {
               iLevel = 1000;
           }
        }

        if ((valueString = System.getProperty(TRACE_OUTPUT_ONLY_SET_LEVEL_KEY)) != null)
        {
            // Only "true", in any case, gives true, and any other text gives false.
            m_bTracingOnlySetLevel = new Boolean(valueString).booleanValue();
        }

        if ((valueString = System.getProperty(TRACE_OUTPUT_DATETIMEPREFIX_KEY)) != null)
        {
            m_bTraceOutputDateTimePrefix = new Boolean(valueString).booleanValue();
        }

        if ((valueString = System.getProperty(TRACE_OUTPUT_CONSOLE_KEY)) != null)
        {
            m_bTraceOutputConsole = new Boolean(valueString).booleanValue();
        }

        if ((valueString = System.getProperty(TRACE_OUTPUT_FILE_KEY)) != null)
        {
            m_bTraceOutputFile = new Boolean(valueString).booleanValue();
        }

        if ((valueString = System.getProperty(TRACE_OUTPUT_FILE_BUFFERED_KEY)) != null)
        {
            m_bTraceWithBufferedStream = new Boolean(valueString).booleanValue();
        }

        if ((valueString = System.getProperty(TRACE_OUTPUT_FILE_FILENAME_KEY)) != null)
        {
            m_strTraceOutputFilename = new String(valueString);
        }
        // m_maxTraceFileSize is not reset by clearTraceOptionsSettings, so it keeps its earlier
        // value when this key is absent.
        if((valueString = System.getProperty("node.trace.output.file.maxsize")) != null)
        {
            try
            {
                m_maxTraceFileSize = Long.parseLong(Utilities.getProperty("node.trace.output.file.maxsize"));
            }
            catch(Exception e)
            {
                warn("Unable to Load Max Trace File Size Parameter -" + e.getMessage());
                 m_maxTraceFileSize = 1000000L;
            }

        }
        // Returns true even when the file could not be read.
        return true;
    }

    /**
     * Console output is the only option on by default, with level 0.
     */
    private static void clearTraceOptionsSettings()
    {
        iLevel                             = 0;
        m_bTracingOnlySetLevel             = false;
        m_bTraceOutputDateTimePrefix       = false;
        m_bTraceOutputConsole              = true;
        m_bTraceOutputFile                 = false;
        m_bTraceWithBufferedStream         = false;
        m_strTraceOutputFilename           = null;
    }
}
