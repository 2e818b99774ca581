/*
 * Loads a table of adapter subsystem IDs from a comma-separated properties file and looks entries
 * up by device and vendor ID pair. The first call to instance() runs the private constructor,
 * which reads the file once and stores each valid line in m_AdapterIDVector as an
 * AdapterSubSystemID. Later calls return that same object, so the file is not reread.
 * findAdapterSubSystemID then scans the stored entries in file order. Failures while loading are
 * only traced, never thrown, so a missing or unreadable file leaves an empty table and every
 * lookup returns null.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Process-wide singleton; the constructor is private, so instance() is the only way to get one.
 */
public class AdapterSubSystemIDs {

    //////////////////////////////////////////////////////////////////////////////// 
    //
    // Members
    //
    //////////////////////////////////////////////////////////////////////////////// 
    static private AdapterSubSystemIDs   m_instance = null;
    /**
     * Holds AdapterSubSystemID objects in the order their lines appear in the file; the raw Vector
     * needs a cast on every read, and since the field is public, other code can change what
     * lookups see.
     */
    public Vector m_AdapterIDVector = new Vector();
    /**
     * Must match the six nextToken calls made per line, because the count check is the only guard
     * against NoSuchElementException.
     */
    static private int TOKEN_COUNT = 6;
    ////////////////////////////////////////////////////////////////////////////////// 
    //
    // Class Methods
    //
    //
    public static AdapterSubSystemIDs instance() {  
        String strTrace = "AdapterSubSystemIDs.instance";
        Trace.trace("IN " + strTrace + ".");
    
        // Lazy creation, so the file is parsed on the first call, not at class load.
        if (m_instance == null) {
            m_instance = new AdapterSubSystemIDs();
        }
        
        Trace.trace("OUT " + strTrace + " Returning " + m_instance + ".");
        
        return m_instance;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    ///////////////
    private AdapterSubSystemIDs() {
        Trace.traceAt(600, "IN adapterSubSystemID");        
            
        try {
            // Set up the variables needed to read the configuration file.
            File adaptersFile = null;
            RandomAccessFile adaptersRandomAccessFile = null;
                
                
            // Parses the various values from the adapters file.
            String junk = null;
            String delims = ",";  
            String ispString = null;
            String descriptionString = null;
            int iSubSystemDeviceID = 0;
            int iSubSystemVendorID = 0;
            boolean bEnable = false;
            boolean bNativeVI = false;
            boolean bValid = true;
            // The path comes from a constant key, and a relative value resolves against the
            // working directory, which is why the warning below prints the absolute path.
            adaptersFile = new File(HBAConstants.getString("adapters_properties_file_name"));

            if (adaptersFile.exists()) {
                Trace.traceAt(900, "The adapters.properties file does exist.");
            } else {
            	  Trace.warn("The full path to the adapters.properties is:  " + adaptersFile.getAbsolutePath() + ".");
                Trace.warn("The file does NOT exist.");
            }
            
            //  Check that the file exists and is not a directory.
            if ((adaptersFile.exists()) && (adaptersFile.isDirectory() != true)) {
                 
                // Opened read-only; an IOException here or later lands in the outer catch-all,
                // leaving whatever entries were already added.
                adaptersRandomAccessFile = new RandomAccessFile(adaptersFile, "r");
                try {
                
                // Make sure the file is not 0 length.
                if (adaptersRandomAccessFile.length() != 0) {
                    String lineString = null;
                          
                    adaptersRandomAccessFile.seek(0);
                    
                    // readLine strips the line terminator and returns null at end of file, which
                    // ends the loop.
                    while ((lineString = adaptersRandomAccessFile.readLine())!= null) {
                        
                        // Reset for each line, while the parsed ID fields keep their values from
                        // the previous line; a failed parse still sets bValid false, so no stale
                        // ID is ever stored.
                        bValid = true;
                        // StringTokenizer skips empty fields, so "a,,b" gives two tokens, and a
                        // line with a blank field fails the count check below.
                        StringTokenizer tokenizer = new StringTokenizer(lineString, delims);
                        Trace.traceAt(900,"The token count is:  " + tokenizer.countTokens() + ".");                        
                        // Layout: device ID, vendor ID, ISP string, description, enable flag,
                        // NativeVI flag. Blank lines and comment lines have the wrong count and
                        // are skipped with a warning.
                        if (tokenizer.countTokens() == TOKEN_COUNT) {
                        
                          try {
                            junk = tokenizer.nextToken();
                            junk = junk.trim();
                            // Drops a two-character prefix before the hex parse: "0x013F" becomes
                            // "013F", which is 319. A token shorter than two characters throws
                            // StringIndexOutOfBoundsException, which skips only this line.
                            junk = junk.substring(2, junk.length());
                            iSubSystemDeviceID = Integer.parseInt(junk, 16);
                            Trace.traceAt(900,"Parsed System Device ID:  " + iSubSystemDeviceID + ".");
                          } catch (NumberFormatException nfe1) {
                            Trace.warn("Failed to parse Subsystem Device ID: " +
                                          nfe1.toString());                            
                            bValid = false;
                          } catch (StringIndexOutOfBoundsException nfe1) {
                            Trace.warn("Failed to parse Subsystem Device ID: " +
                                          nfe1.toString());
                            bValid = false;
                          }

                          try {
                            junk = tokenizer.nextToken();
                            junk = junk.trim();
                            // Same prefix rule as the device ID: "0x0200" becomes "0200", which is
                            // 512.
                            junk = junk.substring(2, junk.length());
                            iSubSystemVendorID = Integer.parseInt(junk, 16);
                            Trace.traceAt(900,"Parsed System Vendor ID:  " + iSubSystemVendorID + ".");                                
                          } catch (NumberFormatException nfe2) {
                            Trace.warn("Failed to parse Subsystem Vendor ID: " +
                                          nfe2.toString());                            
                            bValid = false;                                
                          } catch (StringIndexOutOfBoundsException nfe2) {
                            Trace.warn("Failed to parse Subsystem Vendor ID: " +
                                          nfe2.toString());
                            bValid = false;
                          }
                            
                          // Taken verbatim after trimming, so the description cannot contain a
                          // comma without changing the token count.
                          ispString = tokenizer.nextToken();
                          ispString = ispString.trim();
     
                          descriptionString = tokenizer.nextToken();
                          descriptionString = descriptionString.trim();
                          Trace.traceAt(900,"Parsed Description:  " + descriptionString + ".");
                          
                          try {
                          
                          junk = tokenizer.nextToken();
                          junk = junk.trim();
                            
                          // Only a case-insensitive match with the True_Upper constant enables;
                          // any other text, including typos, gives false.
                          if (junk.equalsIgnoreCase(HBAConstants.getString("True_Upper"))) {
                                bEnable = true;
                          } else {
                                bEnable = false;
                          }
                          
                          Trace.traceAt(900,"Parsed Enable:  " + bEnable + ".");
                          } catch (NumberFormatException nfe3) {
                            Trace.warn("Failed to parse Enable flag: " +
                                          nfe3.toString());                            
                            bValid = false;                                
                          }
                          
                          try {
                          
                          junk = tokenizer.nextToken();
                          junk = junk.trim();
                            
                          if (junk.equalsIgnoreCase(HBAConstants.getString("True_Upper"))) {
                                bNativeVI = true;
                          } else {
                                bNativeVI = false;
                          }
                          
                          Trace.traceAt(900,"Parsed NativeVI:  " + bNativeVI + ".");
                          } catch (NumberFormatException nfe4) {
                            Trace.warn("Failed to parse NativeVI flag: " +
                                          nfe4.toString());                            
                            bValid = false;                                
                          }          
                          
                          // Add the line entry to the Vector.
                          if (bValid) {
                                // The entry is built from this line's parsed values plus its two
                                // flags; lines where either ID failed are dropped.
                                m_AdapterIDVector.add(new AdapterSubSystemID(iSubSystemDeviceID, iSubSystemVendorID, ispString, descriptionString, bEnable, bNativeVI));
                          }
                        } else {
                            // The whole line is echoed so the bad entry can be found in the file.
                            Trace.warn("Invalid adapters.properties entry (invalid token count) encountered and ignored.  Line:  '"
                                + lineString + "'.");
                        } // In if (tokenizer.countTokens() == TOKEN_COUNT).
                    } // In while ((lineString = adaptersRandomAccessFile.readLine())!= null)
                } else {
                    Trace.warn("Invalid adapters.properties file size");    
                } // End if (adaptersRandomAccessFile.length() != 0)
                } finally {
                    // Runs even when parsing throws, so the file handle is released before the
                    // outer catch logs.
                    adaptersRandomAccessFile.close();
                }
            } else {
                Trace.warn("Invalid adapters.properties file");
            } // In if ((adaptersFile.exists()) && (adaptersFile.isDirectory() != true)) 
        } catch (Exception ex) {
            // The exception detail is not logged; entries added before the failure stay in the
            // vector.
            Trace.warn("Unable to load adapters.properties");
        }
        
        Trace.traceAt(600, "OUT Adapter Created");
    }



    /**
     * Linear scan that returns the first entry whose isMatch accepts the pair, so if two lines
     * match, the one earlier in the file wins. Returns null when nothing matches or the file
     * loaded no entries.
     */
    public AdapterSubSystemID findAdapterSubSystemID(int iSubSystemDeviceID, int iSubSystemVendorID) {
        int iSize = m_AdapterIDVector.size();
        AdapterSubSystemID adapterSubSystemIDEntry = null;
        boolean bFound = false;
        String strTrace = "AdapterSubSystemIDs.findAdapterSubSystemID";
        Trace.trace("IN " + strTrace + ".");
         
        // The vector size is read once before the loop.
        for (int i=0;i<iSize;i++) {
            adapterSubSystemIDEntry = (AdapterSubSystemID) m_AdapterIDVector.elementAt(i);

            if (adapterSubSystemIDEntry.isMatch(iSubSystemDeviceID, iSubSystemVendorID)) {
                bFound = true;
                break;
            }
        }
        
        // bFound is needed because after a full loop with no match, adapterSubSystemIDEntry still
        // holds the last element checked, which must not be returned.
        if (bFound) {
            Trace.trace("OUT " + strTrace + " Returning " + adapterSubSystemIDEntry + ".");
            return adapterSubSystemIDEntry;
        } else {
            Trace.trace("OUT " + strTrace + " Returning " + null + ".");
            return null;
        }
    }
}
