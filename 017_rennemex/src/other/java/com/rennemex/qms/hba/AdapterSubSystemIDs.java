/*
 * Loads adapter entries from a comma-separated adapters.properties file in the working directory
 * into a shared list, and answers lookups by subsystem device ID and vendor ID. The private
 * constructor does all of the reading and parsing. instance() creates the single object lazily, so
 * the file is read once, on the first call, and later edits to it are not seen.
 * findAdapterSubSystemID then scans the list that the constructor filled. Lines that fail to parse
 * are skipped with a warning, and any other failure leaves the list holding whatever was added
 * before it.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *    This class finds and reads in the contents of the adapters.properties
 *    into a vector of AdapterSubSystemID entries
 **/
public class AdapterSubSystemIDs
{
    /**
     * Vector holding the AdapterSubSystemIDs
     */
    public Vector                  m_AdapterIDVector = new Vector();

    /**
     * Class instance
     */
    private static AdapterSubSystemIDs m_instance = null;

    /**
     * Each accepted line must have exactly six comma-separated fields, in this order: device ID,
     * vendor ID, ISP string, description, enable flag and native VI flag.
     */
    private static int TOKEN_COUNT = 6;
    
    /***************************************
     * Constructor
     ******/
    private AdapterSubSystemIDs()
    {
        Trace.traceAt (600, "IN adapterSubSystemID");
        // Declared outside the try so the finally block can close the file on every path,
        // including when parsing throws.
        RandomAccessFile adaptersRandomAccessFile = null;
        try
        {
            File adaptersFile = null;
            String junk = null;
            String delims = ",";
            String ispString = null;
            String descriptionString = null;
            int iSubSystemDeviceID = 0;
            int iSubSystemVendorID = 0;
            boolean bEnable = false;
            boolean bNativeVI = false;
            // These values carry over between lines, but bValid is reset at the top of each line.
            // An entry is added only when both IDs parsed on that same line, so a stale ID left
            // from an earlier line is never stored.
            boolean bValid = true;
            
            // The adapters.properties file, relative to the working directory
            adaptersFile = new File("adapters.properties");

            // This check only decides what gets logged; the open below checks existence again and
            // also rejects a directory.
            if (adaptersFile.exists())
            {
                Trace.traceAt (900, "The adapters.properties file does exist.");
            }
            else
            {
                Trace.warn("The full path to the adapters.properties is:  " + adaptersFile.getAbsolutePath() + ".");
                Trace.warn("The file does NOT exist.");
            }
            
            // Open the file
            if (adaptersFile.exists() && !adaptersFile.isDirectory())
            {
                adaptersRandomAccessFile = new RandomAccessFile (adaptersFile, "r");
                
                // A zero-length file gets its own warning and leaves the list empty.
                if (adaptersRandomAccessFile.length() != 0)
                {
                    // The file exists and is not of zero length
                    String lineString = null;
                    adaptersRandomAccessFile.seek(0);
                    // RandomAccessFile.readLine turns each byte into one char, so only single-byte
                    // text reads as written. It strips the line end and returns null at end of
                    // file.
                    while((lineString = adaptersRandomAccessFile.readLine()) != null)
                    {
                        bValid = true;
                        
                        // StringTokenizer skips empty fields, so "a,,b" gives two tokens. A line
                        // with an empty field therefore fails the count check below, and no field
                        // can contain a comma.
                        StringTokenizer tokenizer = new StringTokenizer(lineString, delims);
                        
                        Trace.traceAt (900, "The token count is:  " + tokenizer.countTokens() + ".");
                        
                        // With exactly six tokens, every nextToken call below finds a token. A
                        // valid example is "0x10DF,0x1234,isp,desc,true,false".
                        if (tokenizer.countTokens() == TOKEN_COUNT)
                        {
                            try
                            {
                                
                                String numberString = tokenizer.nextToken().trim();
                                // Drops the first two characters, such as a 0x prefix, and parses
                                // the rest as hexadecimal, so "0x10DF" becomes "10DF", which is
                                // 4319. A one-character token throws
                                // StringIndexOutOfBoundsException. A two-character token leaves an
                                // empty string, which throws NumberFormatException.
                                numberString = numberString.substring(2, numberString.length());
                                iSubSystemDeviceID = Integer.parseInt(numberString, 16);
                                Trace.traceAt (900, "Parsed System Device ID:  " + iSubSystemDeviceID + ".");
                            }
                            catch (NumberFormatException exception)
                            {
                                Trace.warn("Failed to parse Subsystem Device ID: " +exception.toString());
                                // The rest of the line is still read, but no entry is added for
                                // it.
                                bValid = false;
                            }
                            catch (StringIndexOutOfBoundsException exception)
                            {
                                Trace.warn("Failed to parse Subsystem Device ID: " +exception.toString());
                                bValid = false;
                            }
                            
                            try                            
                            {
                                String numberString = tokenizer.nextToken().trim();
                                // Same two-character prefix rule as the device ID, so "0x1234"
                                // becomes 4660.
                                numberString = numberString.substring(2, numberString.length());
                                iSubSystemVendorID = Integer.parseInt(numberString, 16);
                                Trace.traceAt (900, "Parsed System Vendor ID:  " + iSubSystemVendorID + ".");
                            }
                            catch (NumberFormatException exception)
                            {
                                Trace.warn("Failed to parse Subsystem Vendor ID: " +exception.toString());
                                bValid = false;
                            }
                            catch (StringIndexOutOfBoundsException exception)
                            {
                                Trace.warn("Failed to parse Subsystem Vendor ID: " +exception.toString());
                                bValid = false;
                            }
                            
                            // The ISP string and the description are kept as trimmed text, with no
                            // further checks.
                            ispString = tokenizer.nextToken().trim();

                            descriptionString = tokenizer.nextToken().trim();
                            
                            Trace.traceAt (900, "Parsed Description:  " + descriptionString + ".");
                            
                            try
                            {
                                String enableString = tokenizer.nextToken().trim();
                                // Only "true", in any letter case, enables the entry. Any other
                                // text, such as "yes" or "1", gives false and does not mark the
                                // line invalid.
                                if (enableString.equalsIgnoreCase("TRUE"))
                                {
                                    bEnable = true;
                                }
                                else
                                {
                                    bEnable = false;
                                }
                                Trace.traceAt (900, "Parsed Enable:  " + bEnable + ".");
                            }
                            catch (NumberFormatException exception)
                            {
                                Trace.warn("Failed to parse Enable flag: " +exception.toString());
                                bValid = false;
                            }
                                
                            try
                            {
                                String nativeVI = tokenizer.nextToken().trim();
                                
                                
                                // Same rule as the enable flag: only "true", in any case, sets the
                                // native VI flag.
                                if (nativeVI.equalsIgnoreCase("TRUE"))
                                {
                                    bNativeVI = true;
                                }
                                else
                                {
                                    bNativeVI = false;
                                }
                                Trace.traceAt (900, "Parsed NativeVI:  " + bNativeVI + ".");
                            }
                            catch (NumberFormatException exception)
                            {
                                Trace.warn("Failed to parse NativeVI flag: " +exception.toString());
                                bValid = false;
                            }
                            
                            // Entries are appended in file order, and findAdapterSubSystemID
                            // searches them in that same order.
                            if (bValid)
                            {
                                m_AdapterIDVector.add(new AdapterSubSystemID (iSubSystemDeviceID,
                                                                              iSubSystemVendorID,
                                                                              ispString,
                                                                              descriptionString,
                                                                              bEnable,
                                                                              bNativeVI));
                            }
                        }
                        else
                        {
                            Trace.warn("Invalid adapters.properties entry (invalid token count) encountered and ignored.  Line:  '" + lineString + "'.");                           
                        }
                    }
                }
                else
                {
                    Trace.warn("Invalid adapters.properties file size");
                }
            }
            else
            {
                Trace.warn ("Invalid adapters.properties file");
            }
        }
        catch (Exception e)
        {
            // Any other exception, such as an IOException while opening or reading, ends parsing
            // here. Entries already added stay in the vector.
            Trace.warn("Unable to load adapters.properties");
        }
        finally
        {
            // Still null when the file was missing, was a directory, or failed to open.
            if (adaptersRandomAccessFile != null)
            {
                try
                {
                    adaptersRandomAccessFile.close();
                }
                catch (IOException e)
                {
                    Trace.warn("Unable to close adapters.properties");
                }
            }
        }
        Trace.traceAt (600, "OUT Adapter Created");
    }
    
    /**
        * A static class instance accessor method for this class.
        *
        * @return The instance.
        */
        public static AdapterSubSystemIDs instance()
        {
        String strTrace = "AdapterSubSystemIDs.instance";
        Trace.trace("IN " + strTrace + ".");
        
        // The first call reads the file. Every later call returns that same object, even if the
        // file was missing or empty at that time.
        if (m_instance == null)
        {
            m_instance = new AdapterSubSystemIDs();
        }
        
        Trace.trace("OUT " + strTrace + " Returning " + m_instance + ".");
        return m_instance;
    }
    
    /**
     * Returns the first entry, in file order, that isMatch accepts for the two IDs. Returns null
     * when none does or when the list is empty.
     */
    public AdapterSubSystemID findAdapterSubSystemID (int iSubSystemDeviceID, int iSubSystemVendorID)
    {
        int iSize = m_AdapterIDVector.size();
        AdapterSubSystemID adapterSubSystemIDEntry = null;
        boolean bFound = false;
        
        String strTrace = "AdapterSubSystemIDs.findAdapterSubSystemID";
        Trace.trace("IN " + strTrace + ".");
        for (int i=0;i<iSize;i++)
        {
            // The vector is untyped, so each element is cast back to AdapterSubSystemID.
            adapterSubSystemIDEntry = (AdapterSubSystemID)m_AdapterIDVector.elementAt(i);
            
            if (adapterSubSystemIDEntry.isMatch(iSubSystemDeviceID, iSubSystemVendorID))
            {
                bFound = true;
                break;
            }
        }
        
        // The flag is needed because adapterSubSystemIDEntry still holds the last element examined
        // even when nothing matched, so that variable alone cannot show whether a match was found.
        if (bFound)
        {
            Trace.trace("OUT " + strTrace + " Returning " + adapterSubSystemIDEntry + ".");
            return adapterSubSystemIDEntry;
        }
        else
        {
            Trace.trace("OUT " + strTrace + " Returning null.");
            return null;
        }
    }
}
