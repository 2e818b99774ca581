package com.rennemex.qms.hba;

import com.rennemex.ClassLoaderUtilities;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents the complete list of valid subsystem device ids and
 * subsystem vendor ids for all valid HBAs.  It holds the list and provides
 * a method to find a given Adapter based on a
 * subsystem device id and subsystem vendor id.
 */
public class AdapterSubSystemIDs
{
    /**
     * Instance Variable For This Singleton Class.  The adapters properties
     * file is only loaded once.
     */
    private static AdapterSubSystemIDs m_instance = null;

    /**
     * List of valid HBA IDs
     */
    public Vector m_AdapterIDVector = new Vector();

    /**
     * Each line must split into exactly six comma-separated fields, in order: subsystem device ID,
     * subsystem vendor ID, ISP, description, enable flag and native VI flag. StringTokenizer skips
     * empty fields, so "a,,b" counts as two tokens and the line is dropped.
     */
    private static int TOKEN_COUNT = 6;


    /**
     * AdapterSubSystemIDs (Constructor) reads in the file containing the
     * AdapterSubSystemIDs data and stores it in a vector of AdapterSubSystems.
     * The parameters are only loaded the first time.
     */
    private AdapterSubSystemIDs()
    {
        // The list is built once here and never reloaded. instance() keeps this object, so edits
        // to the file take effect only in a new process.
        Trace.traceAt(Trace.LEVEL_MEM, "IN adapterSubSystemID");

        // Any exception not caught below ends the whole load. Entries already added stay in the
        // vector, and the singleton is still created, so a failed load leaves a partial or empty
        // list.
        try
        {
            // The main File object we will work on...
            File    adaptersFile = null;

            // File used to read the lines...
            RandomAccessFile    adaptersRandomAccessFile = null;

            // Junk String...
            String  junk=null;

            // Delimeter for the String Tokenizer...
            String  delims = ",";

            // Temporary ISP String Number...
            String  ispString = null;

            // Temporary Description...
            String  descriptionString = null;

            // Temporary SubSystem ID...
            int iSubSystemDeviceID = 0x0000;

            // Temporary Subsystem Vendor...
            int iSubSystemVendorID = 0x0000;

            // Enable...
            boolean bEnable = false;

            // Native VI...
            boolean bNativeVI = false;

            // Temporary boolean to keep track of whether the line parsed...
            boolean bValid = true;

			// open the adapters properties file
			adaptersFile = new File(HBAConstants.getString("adapters_properties_file_name"));
			
			// if the file doesn't exist then copy it to the location that we need...
			if (!adaptersFile.exists()) {
				// create an inputStream so we can read it through the class loader
				ClassLoader cl = ClassLoaderUtilities.instance().getLoader();
				// The resource is looked up under the same name as the file path. When that path
				// is relative, the copy is written relative to the working directory.
				InputStream is = cl.getResourceAsStream(HBAConstants.getString("adapters_properties_file_name"));
				
				// open the file to write to locally
				adaptersFile = new File(HBAConstants.getString("adapters_properties_file_name"));
				FileOutputStream os = null;
				try {
				os = new FileOutputStream(adaptersFile);
				byte[] buffer = new byte[1024];
				long lPosition = 0;
				long readSize = 0;
				
				// copy the whole resource to the local file system
				while((readSize = is.read(buffer,0,1024)) > 0) {
					os.write(buffer,0, (int)readSize);
					lPosition += readSize;
				}
				os.flush();
				} finally {
					try {
						if (os != null) os.close();
					} finally {
						if (is != null) is.close();
					}
				}
				
				// open a file object to the local file
				adaptersFile = new File(HBAConstants.getString("adapters_properties_file_name"));
				// Logs the resolved absolute path so the copied file can be found when lookups
				// return nothing.
				Trace.warn("The full path to the adapters.properties is:  " + adaptersFile.getAbsolutePath() + ".");
	
				// make sure that the file exists
				if (!adaptersFile.exists()) {
				    Trace.warn("The full path to the adapters.properties is:  " + adaptersFile.getAbsolutePath() + ".");
					Trace.warn("The file does NOT exist.");
				}
			} else {
			    Trace.traceAt(Trace.LEVEL_LOW, "The adapters.properties file does exist.");
			}
			
			
			// is the file good?
            if (adaptersFile.exists() && !(adaptersFile.isDirectory()))
            {
				// yes, so open it up!
				adaptersRandomAccessFile = new RandomAccessFile(adaptersFile, "r");
				try {

				// if the file is not empty...
				if (adaptersRandomAccessFile.length() != 0)
				{
				    // line String...
				    String  lineString = null;

					// Prepare to read from the adapters.properties file...
					adaptersRandomAccessFile.seek(0);

					// Read a line...
					while ( (lineString = adaptersRandomAccessFile.readLine()) != null)
					{
						// Reset for every line. Otherwise one bad field would drop every later
						// line. The ID and flag variables keep values from earlier lines, but they
						// are only used when this line parsed fully.
						bValid = true;
						// Create the String Tokenizer...
						StringTokenizer tokenizer=new StringTokenizer(lineString, delims);

						// Display the number of tokens...
						Trace.traceAt(Trace.LEVEL_LOW, "The token count is:  " + tokenizer.countTokens() + ".");

						// if it contains all of the tokens...
						if (tokenizer.countTokens() == TOKEN_COUNT)
                        {
                            try
                            {
                                //Get Subsystem Device ID...
                                String numberString = tokenizer.nextToken().trim();
                                // Drops the first two characters, a prefix such as "0x", before
                                // parsing as hex. For example, "0x0100" becomes "0100", which is
                                // 256. A field shorter than two characters throws
                                // StringIndexOutOfBoundsException, which skips only this line.
                                numberString = numberString.substring(2, numberString.length());
                                iSubSystemDeviceID = Integer.parseInt(numberString, 16);
                                Trace.traceAt(Trace.LEVEL_LOW, "Parsed System Device ID:  " + iSubSystemDeviceID + ".");
                            }
                            catch (NumberFormatException nfe1)
                            {
                                //Failed to get Subsystem Device ID...
                                Trace.warn("Failed to parse Subsystem Device ID: " + nfe1.toString());
                                bValid = false;
                            }
                            catch (StringIndexOutOfBoundsException nfe1)
                            {
                                Trace.warn("Failed to parse Subsystem Device ID: " + nfe1.toString());
                                bValid = false;
                            }
                            try
                            {
                                //Get Subsystem Vendor ID...
                                String numberString = tokenizer.nextToken().trim();
                                // Same prefix rule as the device ID. For example, "0x1077" becomes
                                // "1077", which is 4215.
                                numberString = numberString.substring(2, numberString.length());
                                iSubSystemVendorID = Integer.parseInt(numberString, 16);
                                Trace.traceAt(Trace.LEVEL_LOW, "Parsed System Vendor ID:  " + iSubSystemVendorID + ".");
                            }
                            catch (NumberFormatException nfe2)
                            {
                                //Failed to get Subsystem Vendor ID...
                                Trace.warn("Failed to parse Subsystem Vendor ID: " + nfe2.toString());
                                bValid = false;
                            }
                            catch (StringIndexOutOfBoundsException nfe2)
                            {
                                Trace.warn("Failed to parse Subsystem Vendor ID: " + nfe2.toString());
                                bValid = false;
                            }
                            //Get ISP...
                            ispString = tokenizer.nextToken().trim();

                            //Get Description...
                            descriptionString = tokenizer.nextToken().trim();
                            Trace.traceAt(Trace.LEVEL_LOW, "Parsed Description: " + " " + descriptionString + ".");

                            //Get Enable...
                            try
                            {
                                String enableString = tokenizer.nextToken().trim();
                                // Any value other than the True_Upper text, compared ignoring
                                // case, means false. So a misspelled flag disables the entry
                                // instead of rejecting it.
                                if (enableString.equalsIgnoreCase(HBAConstants.getString("True_Upper")))
                                    bEnable = true;
                                else
                                    bEnable = false;
                                Trace.traceAt(Trace.LEVEL_LOW, "Parsed Enable: " + " " + bEnable + ".");
                            }
                            catch (NumberFormatException nfe3)
                            {
                                //Failed to get Enable flag...
                                Trace.warn("Failed to parse Enable flag: " + nfe3.toString());
                                bValid = false;
                            }
                            //Get Native VI...
                            try
                            {
                                    String nativeVI = tokenizer.nextToken().trim();
                                    // Same rule as the enable flag: anything but the True_Upper
                                    // text means false.
                                    if (nativeVI.equalsIgnoreCase(HBAConstants.getString("True_Upper")))
                                        bNativeVI = true;
                                    else
                                        bNativeVI = false;
                                Trace.traceAt(Trace.LEVEL_LOW, "Parsed NativeVI: " + " " + bNativeVI + ".");
                            }
                            catch (NumberFormatException nfe4)
                            {
                                //Failed to get NativeVI flag...
                                Trace.warn("Failed to parse NativeVI flag: " + nfe4.toString());
                                bValid = false;
                            }
                            if (bValid)
                            {
                                // Entries keep file order. Duplicate ID pairs are all stored, but
                                // lookups return only the first.
                                m_AdapterIDVector.add(new AdapterSubSystemID(iSubSystemDeviceID, iSubSystemVendorID, ispString, descriptionString, bEnable, bNativeVI));
                            }
                        }
						else
						{
							// warn the user that the line is invalid and ignore it...
							Trace.warn("Invalid adapters.properties entry (invalid token count) encountered and ignored.  Line:  '" + lineString + "'.");
						}
					}
				}
				else
				{
					// warn the user...
					Trace.warn("Invalid adapters.properties file size");
				}
				} finally {
					adaptersRandomAccessFile.close();
				}
            }
            else
            {
                // warn the user...
                Trace.warn("Invalid adapters.properties file");
            }

        }
        catch (Exception ex)
        {
            //If an exception occurs...
            Trace.warn("Unable to load adapters.properties");
        }

        Trace.traceAt(Trace.LEVEL_MEM, "OUT Adapter Created");
    }


    /**
     * return the AdapterSubSystemIDs instance...
     */
    public static AdapterSubSystemIDs instance()
    {
        String strTrace = "AdapterSubSystemIDs.instance";
        Trace.trace("IN " + strTrace + ".");
        // Created lazily on first use. Every later call returns the same instance and its
        // already-loaded list.
        if (m_instance == null)
        {
            m_instance = new AdapterSubSystemIDs();
        }

        Trace.trace("OUT " + strTrace + " Returning " + m_instance + ".");
        return m_instance;
    }

    /**
     * findAdapterSubSystemID (Accessor) - traverse the list of valid adapters, look for it..., if
     * it exist it returns a reference to the HBA, if not it returns
     * null.  It will search for matching subsystem device ids and
     * subsystem vendor ids.
     */
    public AdapterSubSystemID findAdapterSubSystemID(int iSubSystemDeviceID, int iSubSystemVendorID)
    {
        // Linear scan in file order. The first entry whose isMatch accepts the pair wins. Returns
        // null when the list is empty, for example after a failed load.
        int iSize = m_AdapterIDVector.size();
        AdapterSubSystemID adapterSubSystemIDEntry = null;
        boolean bFound = false;
        String strTrace = "AdapterSubSystemIDs.findAdapterSubSystemID";

        Trace.trace("IN " + strTrace + ".");
        for(int i=0;i< iSize; i++)
        {
            adapterSubSystemIDEntry = (AdapterSubSystemID)m_AdapterIDVector.elementAt(i);
            if (adapterSubSystemIDEntry.isMatch(iSubSystemDeviceID, iSubSystemVendorID))
            {
                bFound = true;
                break;
            }
        }
        if (bFound)
        {
            Trace.trace("OUT " + strTrace + " Returning " + adapterSubSystemIDEntry + ".");
            return adapterSubSystemIDEntry;
        }

        Trace.trace("OUT " + strTrace + " Returning " + null + ".");
        return null;
    }

}
