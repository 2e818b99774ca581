/*
 * Checks the driver version of each adapter on a host as a schedulable task and records the
 * outcome in the HBA event log. setContext must supply the host before action() runs. action()
 * asks the DriverUpdate singleton to fetch each adapter's version, passing this object as the
 * callback, so the results arrive later in response(). response() takes the version from the
 * reply, or from a DriverVer entry in local inf files when the reply is empty, zips the local
 * driver folder, and queues a comparison against the adapter's installed version on the Swing
 * event thread. The enabled flag is a persisted property: the constructor reads it and setEnabled
 * writes it.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.util.Event_HBAManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class handles the functionality for the Driver Version Check Scheduler.<br>
 * It requests the driver version of each adapter, falls back to the local copies
 * of the driver files to find the version, <br>compares it with the installed
 * version and adds the result to the HBA event log.
 * <P>
 */

public class DriverVersionCheckSchedulableItem 
implements Schedulable, ComResponse, DriverUpdateStatus {

    /**
     * Host supplied by setContext; action() and response() both dereference it, so setContext must
     * run before either of them.
     */
    Host m_Host=null;
    Adapter m_Adapter=null;
    /**
     * Singleton fetched once at construction; action() sends its requests through it, while the
     * queued comparison in response() calls getInstance() again for the OS name prefix.
     */
    DriverUpdate driverUpdate=DriverUpdate.getInstance();
    /**
     * Cached copy of the persisted enable property, kept in step by setEnabled and returned by
     * isEnabled without reading the property again.
     */
    boolean m_bEnabled=false;
    
    /**
     * Default constructor.  Checks the stored property to see if this task is enabled.
     */
    public DriverVersionCheckSchedulableItem() {

        // Read the property to see if this is enabled.
        if (Utilities.getProperty(HBAConstants.getString("node_option_schedule_driver_check_enable")).
        equalsIgnoreCase(HBAConstants.getString("true"))) {
        
            // Only a case-insensitive match with the "true" constant enables the task; any other
            // stored value leaves it disabled.
            m_bEnabled=true;
        }
        else {
            m_bEnabled=false;
        }

    }
    
    /**
     * This method will read the given file looking for a specific string.
     * The string searched for (e.g. 'DriverVer') is found in an inf file of the driver
     * install path, which is something like:  "<user.dir>\\driver_<host_name>_2300"
     * 
     * @param driverPath path of the file to read
     * @param driverVer key to search for
     * @return the value following the key, or null if it was not found
     */
    public String fileGrep( String driverPath, String driverVer ) {
        
        // buffer stays null unless both the key and a following token are found, so null is the
        // single "no version" result that callers test for.
        String buffer = null;
        String search=null;
        String versionString=null;
        String delims=null;
        String token=null;
        int iIndex=0;
		int iLocation=0;
		int iSize=0;
        FileInputStream fs=null;
        BufferedInputStream bfs=null;
        
        // Open the file
        File file = new File( driverPath );
        // A missing or unreadable file returns null before any stream is opened, so response() can
        // fall back to the next inf file.
        if (!file.exists() || !file.canRead()) {
            return null;
        }
            
        try {
            
            fs=new FileInputStream(file);
            bfs=new BufferedInputStream(fs);
            
            iSize=0;
            iLocation=0;
            // The array is sized to the file length, so the whole file is held in memory and then
            // searched as one string.
            byte[] dataArray= new byte[(int)file.length()]; // Quick and dirty
			// Each pass asks the stream how many bytes are available, reads that many at the
			// current offset and moves the offset forward; the loop ends once available reports
			// zero.
			while ((iSize = bfs.available()) > 0) {
				bfs.read(dataArray,iLocation,iSize);
				iLocation+=iSize;
			}
            // Close
            if (bfs != null) { bfs.close(); }
            // Streams are closed and nulled on the success path, so the catch block's cleanup has
            // nothing left to close if a later step throws.
            if (fs != null) { fs.close(); }
            bfs=null;
            fs=null;
            
            // Now, we can go looking for the token.
            search = new String(dataArray);
            
            // Find the index of this driver
            iIndex=0;
            // Tries "key=" first and then "key = ". A key written with other spacing, such as a
            // tab or "key =", is not found and the method returns null.
            if ((iIndex = search.indexOf( new StringBuffer().append(driverVer+"=").toString() )) == -1) {
                if ((iIndex = search.indexOf( new StringBuffer().append(driverVer+" = ").toString() )) == -1) {
                    // Not found
                    Trace.warn(new StringBuffer().append("Unable to find Sting:  ").
                            append(driverVer).
                            append(" in string:  ").
                            append(search).
                            append(".").toString());
                    // buffer is still null here, so a missing key gives the same result as an
                    // unreadable file.
                    return buffer;
                }
            }
            
            // Split at commas and newlines
            delims=",\n";
            // The substring starts at the match, so the first token always begins with the key
            // itself.
            versionString = search.substring(iIndex);
            
            
            token = null;
            // Only commas and newlines split the text. For "DriverVer=A,B\r\n" the tokens are
            // "DriverVer=A" and "B\r"; the carriage return is kept, which is why the caller trims
            // the result.
            StringTokenizer tokenizer = new StringTokenizer( versionString, delims );
            // The first token holds the key and the text up to the first comma. The returned value
            // is therefore the field after the first comma, not the text right after the equals
            // sign.
            token = tokenizer.nextToken(delims);  // This will be the key token (Should be driverver)
            // If no second token follows the key, nextToken throws NoSuchElementException; the
            // catch below turns that into a null result.
            token = tokenizer.nextToken(delims);  // This will be the version token
            
            buffer = token;
            
        }
        catch (Exception e) {
            
            // Problem reading file.
            Trace.warn(new StringBuffer().append("Unable to process file:  ").
                    append(file).
                    append(".  Exception:  ").
                    append(e.toString()).
                    append(".").toString());
            
            // Closing is attempted again on the failure path because an exception can leave either
            // stream open.
            try {
                
                if (bfs != null) { bfs.close(); }
                if (fs != null) { fs.close(); }
                bfs=null;
                fs=null;
            }
            catch (Exception ex) {
                Trace.warn(new StringBuffer().append("Unable to close input streams.  Exception:  ").
                        append(ex.toString()).
                        append(".").toString());
                bfs=null;
                fs=null;
            }

            // Every exception, including a key with nothing after it, ends with null, so callers
            // never see the exception.
            return null;
        }
        
        return buffer;
    }
    
    /**
     * This is the view notification that a task is completed.
     * 
     * @param com COM Object for decoding
     */
    public void response( Com com ) {

        int iResponse=0;
        
        // Now evaluate the return and check for any updates
        if (com.getErrorCode()==0 && com.getOutputObject()!=null) {
            // The request code decides the handling; only the two codes below are processed, and
            // any other code is logged as unhandled.
            iResponse=com.getRequest();

            switch (iResponse) {

                // Both request codes share the same handling.
                case 44:
                case 60: {
                    // Get the adapter that is awaiting driver version information.
                    Adapter adapter=(Adapter)com.getContextObject();
                    // Installed version as reported by the adapter; it is final so the Runnable
                    // queued below can read it.
                    final String curVerString=adapter.getDeviceDriverVersion();

                    // Version returned with the response.
                    String fileVersion= new String(((PStatus)com.getOutputObject()).value.acStatus).trim();
                    
                    // Build the driver path and archive name from the adapter type.
                    boolean b23xx=false;
                    boolean b22xx=false;
                    boolean b21xx=false;
                    
                    // The path starts with a backslash because it is appended to user.dir. For a
                    // host named "srv1" it becomes "\driver_srv1_", and then "\driver_srv1_2300"
                    // for the default case.
                    String driverPath = new StringBuffer().append("\\driver_").
                    append(m_Host.getRawHostName()).
                    append("_").toString();
                    
                    // The zip name has no directory part, so as a File it resolves against the
                    // process working directory.
                    String driverZIPName = new StringBuffer().append("driver_").
                    append(m_Host.getRawHostName()).
                    append("_").toString();
                    
                    // The adapter type is matched by substring containment, and 22xx is tested
                    // before 21xx. Any type that matches neither, including unexpected ones, falls
                    // through to the 2300 suffix.
                    if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1) {
                        b22xx=true;
                        driverPath = new StringBuffer().append(driverPath).append("2200").toString();
                        driverZIPName = new StringBuffer().append(driverZIPName).append("2200.zip").toString();
                    }
                    else if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) {
                        b21xx=true;
                        driverPath = new StringBuffer().append(driverPath).append("2100").toString();
                        driverZIPName = new StringBuffer().append(driverZIPName).append("2100.zip").toString();
                    }
                    else {
                        b23xx=true;
                        driverPath = new StringBuffer().append(driverPath).append("2300").toString();
                        driverZIPName = new StringBuffer().append(driverZIPName).append("2300.zip").toString();
                    }
                    
                    // If no version was returned, read it from the local inf files.
                    if (fileVersion==null || fileVersion.length()==0) {
                        // The path about to be searched is logged at warn level, so the lookup
                        // shows in the trace even when it succeeds.
                        Trace.warn(new StringBuffer().append("Getting oemsetup file from path:  ").
                                append(System.getProperty("user.dir")).
                                append(driverPath).
                                append("\\oemsetup.inf").
                                append(".").toString());
                        // oemsetup.inf is searched first; ql2x00.inf is tried only when the first
                        // search returns null.
                        fileVersion=fileGrep(new StringBuffer().append(System.getProperty("user.dir")).
                                append(driverPath).
                                append("\\oemsetup.inf").toString(), 
                                "DriverVer");
                        if (fileVersion==null) {
                            fileVersion=fileGrep(new StringBuffer().append(System.getProperty("user.dir")).
                                    append(driverPath).
                                    append("\\ql2x00.inf").toString(), 
                                    "DriverVer");
                        }
                        if (fileVersion!=null) {
                            // Trimming removes the trailing carriage return that fileGrep leaves
                            // on values from files with CRLF line endings.
                            fileVersion=fileVersion.trim();
                        }
                        Trace.warn(new StringBuffer().append("Got Version:  ").append(fileVersion).append(".").toString());
                    }
                    // Final copy for the Runnable. It is null when the reply was empty and neither
                    // inf file produced a value.
                    final String verString=fileVersion; 
                    
                    // Compress the driver files into the archive.
                    final String OntapGxsDriverZIPName=driverZIPName;
                    final String OntapGxsDriverPath=new StringBuffer().append(System.getProperty("user.dir")).
                    append(driverPath).toString();
                    
                    // Compression runs on the calling thread before the comparison is queued. A
                    // failure is only logged and does not stop the version check.
                    boolean compressOk = Utilities.compress_files(OntapGxsDriverZIPName, OntapGxsDriverPath, false);
                    if (compressOk==false) {
                        Trace.warn(new StringBuffer().append("Schedule:  ").
                                append(HBAConstants.getString("driver_archive_compress_failure")).toString());
                    }
                    
                    try {
                        File finalDriverZIP = new File(OntapGxsDriverZIPName);
                        // The comparison and event logging are deferred to the Swing event
                        // dispatch thread, so response() returns before they run. The surrounding
                        // catch covers only the queuing, not exceptions thrown inside run().
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                
                                // Working copies receive display prefixes, while the Ori copies
                                // keep the unprefixed values that are passed to
                                // isDriverVersionNewer.
                                String intVerString=verString;
                                String intCurVerString=curVerString;

                                // Keep the raw versions for the comparison
                                String OriIntVerString = intVerString;
                                String OriIntCurVerString = intCurVerString;
                                // These flags record whether the new version (bNewStor) and the
                                // installed version (bOldStor) belong to the driver family tested
                                // by isStorPortDriverVersion. They stay false on non-Windows
                                // hosts.
                                boolean bNewStor=false;
                                boolean bOldStor=false;
                                // A null new version logs a warning only; no event-log entry is
                                // written in that case.
                                if (intVerString!=null) {
                                    intVerString=intVerString.trim();

                                    // Family prefixes and flags are applied only on Windows hosts;
                                    // on other hosts both flags stay false and the strings are
                                    // compared and shown without prefixes.
                                    if (m_Host.isWindowsHost()) {
                                        // The new version is labelled with the STORport_Name
                                        // constant when it belongs to that family, and with
                                        // SCSIport_Name otherwise.
                                        if (SupportedVersions.isStorPortDriverVersion(true, adapter.getHardwareType(), intVerString)) {
                                            intVerString = new StringBuffer().append(HBAConstants.getString("STORport_Name")).
                                            append(intVerString).toString();
                                            bNewStor=true;
                                        }
                                        else {
                                            intVerString = new StringBuffer().append(HBAConstants.getString("SCSIport_Name")).
                                            append(intVerString).toString();
                                        }

                                        // The installed version is classified the same way, but
                                        // from curVerString as the adapter returned it, without
                                        // trimming.
                                        if (SupportedVersions.isStorPortDriverVersion(true, adapter.getHardwareType(), curVerString)) {
                                            intCurVerString = new StringBuffer().append(HBAConstants.getString("STORport_Name")).
                                            append(intCurVerString).toString();
                                            bOldStor=true;
                                        }
                                        else {
                                            intCurVerString = new StringBuffer().append(HBAConstants.getString("SCSIport_Name")).
                                            append(intCurVerString).toString();
                                        }

                                        // Warn if W2K with a STORport driver
                                        if (DriverUpdate.getInstance().getOSNamePrefix(m_Host,null).equalsIgnoreCase("w2k")) {
                                            // On a host whose OS prefix is "w2k", a new version of
                                            // the STORport family only adds a trace warning; the
                                            // comparison and logging still go ahead.
                                            if (SupportedVersions.isStorPortDriverVersion(true, adapter.getHardwareType(), verString)) {
                                                Trace.warn(new StringBuffer().append("Schedule:  ").append(HBAConstants.
                                                        getString("driver_version_check_message_stor_w2k")).toString());
                                            }
                                        }
                                    }
                                    
                                    // This outer branch is taken when the two versions belong to
                                    // different families, and the else branch when they match.
                                    // Both call isDriverVersionNewer with the same arguments. Here
                                    // the message_3 text gets a trailing period, which the
                                    // same-family branch omits.
                                    if (bNewStor != bOldStor) {
                                        // The comparison uses the unprefixed originals. The final
                                        // addEntry argument is 1 when the result is newer and 0
                                        // otherwise.
                                        if (SupportedVersions.isDriverVersionNewer(true, bNewStor, bOldStor, 
                                                adapter.getHardwareType(), OriIntVerString, OriIntCurVerString)==true) {
                                            String description=new StringBuffer().
                                            append("Audit:  ").
                                            append(HBAConstants.getString("windows_driver_check_version_check_message_1")).
                                            append(intVerString).
                                            append(".  ").
                                            append(HBAConstants.getString("driver_check_version_check_message_2")).
                                            append(intCurVerString).
                                            append(".  ").
                                            append(HBAConstants.getString("driver_check_version_check_message_3")).
                                            append(".").toString();
                                            // The entry is stamped with the current time and the
                                            // host and adapter names; the description embeds both
                                            // prefixed version strings.
                                            Event_HBAManager.instance().addEntry(new Date(),m_Host.getHostName(),
                                                    adapter.getAdapterNameString(),0,description,1);
                                            
                                        }
                                        else {
                                            String description=new StringBuffer().
                                            append("Audit:  ").
                                            append(HBAConstants.getString("windows_driver_check_version_check_message_1")).
                                            append(intVerString).
                                            append(".  ").
                                            append(HBAConstants.getString("driver_check_version_check_message_2")).
                                            append(intCurVerString).
                                            append(".  ").
                                            append(HBAConstants.getString("driver_check_version_check_message_4")).toString();
                                            Event_HBAManager.instance().addEntry(new Date(),m_Host.getHostName(),
                                                    adapter.getAdapterNameString(),0,description,0);
                                        }
                                            
                                    }
                                    else {      
                                        // Same-family case: the same comparison, producing the
                                        // same entries without the extra period after message_3.
                                        if (SupportedVersions.isDriverVersionNewer(true, bNewStor, bOldStor, 
                                                adapter.getHardwareType(), OriIntVerString, OriIntCurVerString)==true) {
                                            String description=new StringBuffer().
                                            append("Audit:  ").
                                            append(HBAConstants.getString("windows_driver_check_version_check_message_1")).
                                            append(intVerString).
                                            append(".  ").
                                            append(HBAConstants.getString("driver_check_version_check_message_2")).
                                            append(intCurVerString).
                                            append(".  ").
                                            append(HBAConstants.getString("driver_check_version_check_message_3")).toString();
                                            Event_HBAManager.instance().addEntry(new Date(),m_Host.getHostName(),
                                                    adapter.getAdapterNameString(),0,description,1);
                                            
                                        }
                                        else {
                                            String description=new StringBuffer().
                                            append("Audit:  ").
                                            append(HBAConstants.getString("windows_driver_check_version_check_message_1")).
                                            append(intVerString).
                                            append(".  ").
                                            append(HBAConstants.getString("driver_check_version_check_message_2")).
                                            append(intCurVerString).
                                            append(".  ").
                                            append(HBAConstants.getString("driver_check_version_check_message_4")).toString();
                                            Event_HBAManager.instance().addEntry(new Date(),m_Host.getHostName(),
                                                    adapter.getAdapterNameString(),0,description,0);
                                        }
                                            
                                    }
                                    
                                    
                                    
                                }
                                else {
                                    // Reached when neither the reply nor the inf files produced a
                                    // version; nothing is added to the event log.
                                    Trace.warn(new StringBuffer().
                                            append("Schedule:  ").
                                            append(HBAConstants.getString("unable_to_get_version_from_sys_file")).toString());
                                }
                            }
                        });
                    }
                    catch (Exception fe) {
                        // Catches only failures in building the file or queuing the Runnable.
                        Trace.warn(new StringBuffer().append("Schedule:  ").append(HBAConstants.getString("unable_to_update_driver")).toString());
                    }

                    
                    break;
                } // Get Version
                
                // Any other request code reaching this callback is only traced.
                default: {
                    // Missed Response

                    Trace.warn( "Unhandled Com Response!" );
                    break;
                }
            }
            
        }
        else {
            // Error has occured
            if (com.getErrorCode()!=0) {
                // Both warnings can fire for one response when the error code is non-zero and the
                // output is also null.
                Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).
                        append(" Failed with error code:  ").append(com.getErrorCode()).
                        append(".").toString() );
            }
            if (com.getOutputObject()==null) {
                Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).
                        append(" Failed with no data returned.").toString() );
            }
        }
        return;
    }

    /**
     * This method returns true if the schedule is enabled and can be run.
     * 
     * @return true if scheduled
     */
    public boolean isEnabled() {
        // Returns the cached flag; a property changed elsewhere is not seen until a new instance
        // is constructed.
        return m_bEnabled;
    }

    /**
     * This method sets the ability of the task to run.
     * 
     * @param bEnabled determines if the task can run.
     */
    public void setEnabled( boolean bEnabled ) {
        // Store the property.
        if (bEnabled) {
            // The property is persisted before the field is updated, so the stored value and the
            // in-memory flag end up the same.
            Utilities.setProperty(HBAConstants.getString("node_option_schedule_driver_check_enable"),
                    HBAConstants.getString("true"));
        }
        else {
            Utilities.setProperty(HBAConstants.getString("node_option_schedule_driver_check_enable"),
                    HBAConstants.getString("false"));
        }
        m_bEnabled = bEnabled;
        
        return;
    }

    /**
     * This method activates the task.  It requests the driver version of every
     * adapter on the host except 21xx and 22xx adapters.
     */
    public void action() {
        
        // Requires setContext to have been called first; the task works through the host's full
        // adapter list, not the single adapter stored by setContext.
        Vector adapterVector = m_Host.getRealAdapterList();
        
        // For each adapter on this host, gather the current version.
        for (int i=0; i<adapterVector.size(); i++) {
            
            // Get adapter
            Adapter adapter=(Adapter)adapterVector.elementAt(i);
            // 21xx and 22xx adapters are skipped here, so the 2100 and 2200 branches in response()
            // are only reached through requests sent from elsewhere.
            if ((adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) ||
                    (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)){
                continue;
            }
            
            // Request the driver version; the result arrives through response()
            int iStatus=driverUpdate.installNetworkHBADriver(this, m_Host, adapter, true);
            // Status 0 or -4 means the answer will arrive later through response(). Any other
            // status is logged and the loop moves on to the next adapter.
            if ((iStatus==-4) ||
                    (iStatus==0)) {
                // Task is running, get the driver later.

            }
            else {
                Trace.warn("Schedule:  Unable to get the driver version for check.\n");
            }
            
        }
        return;
    }

    /**
     * Returns a brief one line description of this task
     *
     * @return BriefDescription
     */
    public String getBriefDescription() {
        return "Windows Driver Version Check";
    }

    /**
     * Returns a detailed descrption of the schedulable item
     *
     * @return  DetailedDescription
     */
    public String getDetailedDescription() {
        return "During host connection the Windows HBA driver\n" +
               "versions will be verified against the\n" +
               "online database to ensure the versions\n" +
               "are up to date.  All results are added\n" +
               "to the HBA event log.";
    }
    
    /**
     * Sets the context of this tasks actions.
     * 
     * @param host to get adapters from
     * @param adapter which adapter to use when updating.
     */
    public void setContext(Host host, Adapter adapter) {
        // Sets the state that action() and response() read; nothing here checks for a null host.
        m_Host=host;
        m_Adapter=adapter;
    }

    /**
     * Standard main method for testing.
     */
    public static void main(String args[]) {

    }
}
